package com.qq.e.comm.plugin.image;

import android.widget.ImageView;

import com.qq.e.comm.plugin.util.ExecutorHolder;

/** The plugin's image loader: loads an address into a view (an ImageLoadTask on a pool). */
public class PayProcess {
    private static final PayProcess instance = new PayProcess();

    public static PayProcess getInstance() {
        return instance;
    }

    public void load(String url, ImageView view) {
        ExecutorHolder.cachedThreadPoolRef.execute(new ImageLoadTask(url, view, null, false, null));
    }
}
