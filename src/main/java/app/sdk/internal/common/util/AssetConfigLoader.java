package app.sdk.internal.common.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads a config list from the assets: the text of each XML asset whose name starts with the list's
 * name.
 */
public class AssetConfigLoader {

    public static List<String> load(Context context, String name) throws IOException {
        List<String> texts = new ArrayList<>();
        String[] files = context.getAssets().list("");
        if (files == null) {
            return texts;
        }
        for (String file : files) {
            if (file.startsWith(name) && file.endsWith(".xml")) {
                texts.add(read(context, file));
            }
        }
        return texts;
    }

    /** The text (UTF-8) of one asset file. */
    public static String read(Context context, String file) throws IOException {
        try (InputStream in = context.getAssets().open(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        }
    }
}
