/*
 * Grid teaser card that shows a news entry's title, teaser text, a "more" link and an
 * asynchronously loaded preview image. setNewsEntry is the entry point. It adjusts the inner
 * margin for the grid column and switches between an image layout with the title below and an
 * imageless layout with the title over a green background. It then fills the texts and starts the
 * image load. The view fields are assigned by NewsSmallTeaserCell_ after inflation, so
 * setNewsEntry needs that binding first.
 */
package at.calnoren.merkur.gui.news.cells;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import at.calnoren.merkur.business.model.News;
import at.calnoren.merkur.gui.base.DisplayUtil;
import at.calnoren.merkur.gui.widgets.EllipsizingTextView;
import at.lordenex.merkurapp.R;

import com.joooonho.SelectableRoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class NewsSmallTeaserCell
        extends FrameLayout
        implements NewsEntryCell {

    /**
     * Exact pixel size of a bitmap that is shown whole rather than cropped; onLoadingComplete
     * compares against it.
     */
    protected static final int TEASER_IMAGE_WIDTH =475;
    protected static final int TEASER_IMAGE_HEIGHT =345;

    SelectableRoundedImageView mItemImage;
    TextView mTxtHeadingTop;
    EllipsizingTextView mTxtHeadingBottom;
    ConstraintLayout mConstraintLayoutImg;
    ConstraintLayout mConstraintLayoutRoot;
    EllipsizingTextView mTxtContent;
    SelectableRoundedImageView mHeadingBackground;
    TextView txtMore;


    private ImageLoader mImageLoader = ImageLoader.getInstance();
    private Context mContext;

    public NewsSmallTeaserCell(Context context) {
        super(context);
        this.mContext = context;
    }

    public NewsSmallTeaserCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }

    public NewsSmallTeaserCell(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
    }

    @Override
    public void setNewsEntry(News newsEntry, int indexInList) {

        // With a null context the whole call does nothing; the constructors store whatever context
        // they received.
        if(mContext != null){
            minimizeMarginInGrid(indexInList);

            // Only a null URI selects the imageless layout; any non-null value keeps the image
            // container visible.
            String imageUri = newsEntry.getPreviewImageUri();

            //hide image -> set heading in image background
            if(imageUri == null){
                mConstraintLayoutImg.setVisibility(View.GONE);
                mTxtHeadingTop.setVisibility(View.VISIBLE);
                mHeadingBackground.setVisibility(View.VISIBLE);
                mTxtHeadingBottom.setVisibility(View.GONE);

                mTxtHeadingTop.setText(newsEntry.getTitle());

                mHeadingBackground.setImageResource(0);
                mHeadingBackground.setImageResource(R.color.green);
            }
            else{
                mConstraintLayoutImg.setVisibility(View.VISIBLE);
                mTxtHeadingTop.setVisibility(View.GONE);
                mHeadingBackground.setVisibility(View.GONE);
                mTxtHeadingBottom.setVisibility(View.VISIBLE);

                mTxtHeadingBottom.setText(newsEntry.getTitle());

            }

            mTxtContent.setText(newsEntry.getTeaser());

            // Rebuilds the link text with an underline over its full current length, from 0 to
            // length(); on a reused cell the same text is simply wrapped again.
            SpannableString underlinedMoreText = new SpannableString(txtMore.getText());
            underlinedMoreText.setSpan(new UnderlineSpan(), 0, underlinedMoreText.length(), 0);
            txtMore.setText(underlinedMoreText);

            txtMore.setVisibility(newsEntry.isSpecial() ? View.GONE : View.VISIBLE);

            // For a null URI this clears the image's bitmap, so a reused cell shows no earlier
            // picture.
            loadTitleImage(newsEntry.getPreviewImageUri());
        }
    }


    private void minimizeMarginInGrid(int indexInList){
        FrameLayout.LayoutParams layout = (FrameLayout.LayoutParams)mConstraintLayoutRoot.getLayoutParams();
        int smallmargin = DisplayUtil.dpiToPx(mContext, 3);

        // Only indices 0 and 1 change anything, each shrinking the margin that faces the other
        // cell to 3dp; any other index leaves the existing margins unchanged.
        switch (indexInList){
            case 0 :
                //lhs small
                layout.setMarginEnd(smallmargin);
                break;

            case 1 :
                //rhs small
                layout.setMarginStart(smallmargin);
                break;
        }

        mConstraintLayoutRoot.setLayoutParams(layout);
    }


    private void loadTitleImage(String url) {
        if(url != null) {

            mImageLoader.displayImage(url, mItemImage, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {
                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                    // Example: a 475x345 bitmap gets CENTER_INSIDE and is shown whole. A 476x345
                    // bitmap, or any other size, gets CENTER_CROP, which fills the view and crops
                    // the overflow.
                    if (bitmap.getWidth() == TEASER_IMAGE_WIDTH && bitmap.getHeight() == TEASER_IMAGE_HEIGHT) {
                        mItemImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    } else {
                        mItemImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    }
                    mItemImage.setImageBitmap(bitmap);
                }

                @Override
                public void onLoadingCancelled(String s, View view) {
                }
            });
        }

        else{
            mItemImage.setImageBitmap(null);
        }
    }
}
