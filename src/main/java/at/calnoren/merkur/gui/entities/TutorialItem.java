package at.calnoren.merkur.gui.entities;

import java.io.Serializable;

/**
 * One element of the tutorial overlay: a text placed at a screen area (x, y, width, height in
 * pixels), either cut out of the overlay with the text beside it, or as text alone.
 * Serializable, as the list travels to the overlay activity as an intent extra.
 */
public class TutorialItem implements Serializable {

    /**
     * With no explicit serialVersionUID, changing the fields changes the serialized form.
     */
    private final String mText;
    private final int mWidth;
    private final int mHeight;
    private final int mX;
    private final int mY;
    private final Type mType;
    private final TextAlignment mTextAlignment;
    /**
     * Boxed so that null can mean "no arrow".
     */
    private final Integer mArrowImage;

    /**
     * Note the argument order: size (width, height) comes before position (x, y).
     */
    public TutorialItem(String text, int width, int height, int x, int y, Type type,
                        TextAlignment textAlignment, Integer arrowImage) {
        mText = text;
        mWidth = width;
        mHeight = height;
        mX = x;
        mY = y;
        mType = type;
        mTextAlignment = textAlignment;
        mArrowImage = arrowImage;
    }

    public String getText() {
        return mText;
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }

    public int getX() {
        return mX;
    }

    public int getY() {
        return mY;
    }

    public Type getType() {
        return mType;
    }

    public TextAlignment getTextAlignment() {
        return mTextAlignment;
    }

    /**
     * Drawable resource of the arrow pointing at the area; may be null.
     */
    public Integer getArrowImage() {
        return mArrowImage;
    }

    /**
     * CUTOUT clears the area from the overlay with text beside it; TEXT shows the text alone.
     */
    public enum Type {
        CUTOUT,
        TEXT
    }

    /**
     * Where the text sits relative to the cut-out area.
     */
    public enum TextAlignment {
        TOP,
        CENTER,
        BOTTOM
    }
}
