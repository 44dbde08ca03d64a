// Stand-in for the tracking component bundled with the second ad SDK (not served): its address macro rules
// are not rebuilt, so it hands each tracking address back unchanged, whatever config it is given.
package com.tencent.ams.a.a.a;

import android.content.Context;

public class a {
    private static final a instance = new a();

    public static a a() {
        return instance;
    }

    public void b(Context context, String config) {
    }

    public String a(String url) {
        return url;
    }
}
