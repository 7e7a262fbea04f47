package com.shockwave.pdfium.util;

/** Stand-in for pdfium-android's Size (the served library's core needs native code this host can't load): a page's width and height. */
public class Size {
    private final int width;
    private final int height;

    public Size(int width, int height) {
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
