/*
 * Copies a bundled asset into the app's private storage and deletes file trees. The constructor
 * keeps the application context, a main-looper Handler, the listener and a target path under the
 * files directory. copyAsset and deleteRecursively are static and need no instance. copyAsset
 * first wipes and recreates the target's parent directory, creates the target file, then streams
 * the asset through an 8 KB buffer, reporting the outcome as a boolean instead of throwing.
 */
package com.vivo.unionsdk.plugin;

import android.content.Context;
import android.os.Handler;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import u6b1au8070u77d8u6b1au7e92.u8975u8070u77d8u7e92u6b1a.u8975u8070u77d8u7e92u6b1a.u8975u8070u77d8u6b1au7e92.u8975u8070u77d8u6b1au7e92.u8975u8070u77d8u6b1au7e92_2;
import u6b1au8070u77d8u6b1au7e92.u8975u8070u77d8u7e92u6b1a.u8975u8070u77d8u7e92u6b1a.u8975u8070u77d8u6b1au7e92.u8975u8070u77d8u6b1au7e92.u8975u8070u77d8u7e92u6b1a_2;
import com.vivo.unionsdk.utils.Logger;

public final class AssetExtractor {
    private Context context = null;
    private Handler handler = null;
    private StateListener callback;
    private String filePath;

    public AssetExtractor(Context context, StateListener callback) {
        // Keeps the application context so the extractor does not hold on to an Activity passed
        // in.
        this.context = context.getApplicationContext();
        this.callback = callback;
        this.handler = new Handler(this.context.getMainLooper());
        // The target path is the app's private files directory joined with a fixed name.
        this.filePath = this.context.getFilesDir().getAbsolutePath() + File.separator
                + u8975u8070u77d8u6b1au7e92_2.襵聰矘欚纒(new byte[]{}, 71);
    }

    /**
     * Deletes a file or a whole directory tree depth-first; a null or nonexistent path does
     * nothing, and results of File.delete are ignored.
     */
    public static void deleteRecursively(File f) {
        if (f == null) {
            return;
        }

        if (f.isFile()) {
            f.delete();
            return;
        }

        if (f.isDirectory()) {
            File[] files = f.listFiles();
            // listFiles returns null when the directory cannot be read; like an empty directory,
            // only the directory itself is then deleted.
            if (files == null || files.length == 0) {
                f.delete();
                return;
            }

            for (int i = 0; i < files.length; i++) {
                deleteRecursively(files[i]);
            }
            // Removed only after its children, because File.delete fails on a non-empty directory.
            f.delete();
        }
    }

    public static boolean copyAsset(Context context, String assetName, File f) {
        File parent = f.getParentFile();
        if (parent != null) {
            // Clears everything under the parent, sibling files included, so the target ends up
            // alone in a fresh directory.
            deleteRecursively(parent);
            if (!parent.exists()) {
                parent.mkdirs();
            }
        }
        if (!f.exists()) {
            try {
                f.createNewFile();
            } catch (IOException e) {
                Logger.error(u8975u8070u77d8u7e92u6b1a_2.襵聰矘欚纒(new byte[]{}, 130),
                        u8975u8070u77d8u7e92u6b1a_2.襵聰矘欚纒(new byte[]{}, 53), e);
            }
        }
        // Checked again because a createNewFile failure above is only logged.
        if (!f.exists()) {
            Logger.error(u8975u8070u77d8u6b1au7e92_2.襵聰矘欚纒(new byte[]{}, 77),
                    u8975u8070u77d8u7e92u6b1a_2.襵聰矘欚纒(new byte[]{}, 9) + f.getAbsolutePath());
            return false;
        }

        InputStream assetInput = null;
        BufferedInputStream input = null;
        BufferedOutputStream output = null;

        boolean success = false;
        try {
            // The asset is read from a fixed subfolder of assets joined with assetName.
            assetInput = context.getAssets()
                    .open(u8975u8070u77d8u6b1au7e92_2.襵聰矘欚纒(new byte[]{}, 45) + File.separator
                            + assetName);
            input = new BufferedInputStream(assetInput);
            output = new BufferedOutputStream(new FileOutputStream(f));

            final byte data[] = new byte[8 * 1024];
            int count;
            // read returns -1 at end of stream, so the loop stops on any count that is not above
            // 0.
            while ((count = input.read(data, 0, data.length)) > 0) {
                output.write(data, 0, count);
            }
            output.flush();
            output.close();
            input.close();
            // Set only after both streams are flushed and closed, so a failing flush or close
            // leaves the result false.
            success = true;
        } catch (Exception e) {
            Logger.warn(u8975u8070u77d8u6b1au7e92_2.襵聰矘欚纒(new byte[]{}, 170),
                    u8975u8070u77d8u6b1au7e92_2.襵聰矘欚纒(new byte[]{}, 148), e);
        } finally {
            // Closes whatever was opened and ignores close errors; closing an already-closed
            // stream again has no effect.
            if (output != null) {
                try {
                    output.close();
                } catch (IOException e) {
                }
            }
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                }
            }
            if (assetInput != null) {
                try {
                    assetInput.close();
                } catch (IOException e) {
                }
            }
        }

        return success;
    }

    public String getFilePath() {
        return null;
    }

    public interface StateListener {
    }
}
