// Stand-in for the second ad SDK's ad size (the host part is not served): a width (-1: full width) and a
// height (-2: auto height) in dp.
package com.qq.e.ads.nativ;

public class ADSize {
    private final int width;
    private final int height;

    public ADSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
