/*
 * Holds the text and optional bitmap for one store detail list entry. The one-argument constructor
 * leaves the image null until setImage supplies one.
 */
package at.calnoren.merkur.gui.entities;

import android.graphics.Bitmap;

public class StoreDetailListEntry {

    private Bitmap mImg;
    private String mTxt;

    public StoreDetailListEntry(String text) {
        this(text, null);
    }

    public StoreDetailListEntry(String text, Bitmap img) {
        mTxt = text;
        mImg = img;
    }

    public void setImage(Bitmap image) {
        mImg = image;
    }

    public Bitmap getImage() {
        return mImg;
    }

    public String getTxt() {
        return mTxt;
    }

    public void setTxt(String txt) {
        mTxt = txt;
    }

}
