package com.shockwave.pdfium.util;

/** Stand-in for pdfium-android's SizeF (the served library's core needs native code this host can't load): a page's scaled width and height. */
public class SizeF {
    private final float width;
    private final float height;

    public SizeF(float width, float height) {
        this.width = width;
        this.height = height;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }
}
