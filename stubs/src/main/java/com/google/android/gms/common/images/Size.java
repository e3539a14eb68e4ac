/*
 * Stands in for com.google.android.gms.common.images.Size (Google Play services base, dropped
 * with the services it came with; see GoogleApiClient): a width and a height in pixels.
 */
package com.google.android.gms.common.images;

public final class Size {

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

    @Override
    public String toString() {
        return width + "x" + height;
    }
}
