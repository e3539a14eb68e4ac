/*
 * Message card with an optional icon, a heading, content text, a hide icon and one or two text
 * buttons. The constructors inflate nothing, so every child field starts null.
 * NewsEntryMessageView_ fills the fields after inflating its layout, and every setter here depends
 * on that binding. A click on the hide icon reaches onHideClick, which forwards it to the listener
 * from setHiddenClickedListener.
 */
package at.calnoren.merkur.gui.news.cells;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import at.calnoren.merkur.gui.base.DisplayUtil;

public class NewsEntryMessageView
    extends FrameLayout
{

    ImageView mImgIcon;
    TextView mTxtHeading;
    TextView mTxtContent;
    ImageView mImgHide;
    RelativeLayout mButtonLayout;
    TextView mTxtButtonLeft;
    TextView mTxtButtonRight;

    public void setIcon(Drawable icon) {
        mImgIcon.setImageDrawable(icon);
        // A null drawable collapses the icon with GONE, so it takes no space.
        mImgIcon.setVisibility(icon != null ? View.VISIBLE : View.GONE);
    }

    public void setHeading(String heading) {
        mTxtHeading.setText(heading);
    }

    public void setContent(String content) {
        mTxtContent.setText(content);
    }

    public void setButtons(String textLeft,
                           View.OnClickListener listenerLeft,
                           String textRight,
                           View.OnClickListener listenerRight)
    {
        mButtonLayout.setVisibility(View.VISIBLE);
        mTxtButtonLeft.setText(textLeft);
        mTxtButtonLeft.setOnClickListener(listenerLeft);

        // TextUtils.isEmpty is true for null or zero-length text. In that case the right button is
        // hidden and its listener cleared, so a listener from an earlier call cannot fire.
        if (!TextUtils.isEmpty(textRight)) {
            mTxtButtonRight.setVisibility(View.VISIBLE);
            mTxtButtonRight.setText(textRight);
            mTxtButtonRight.setOnClickListener(listenerRight);
        } else {
            mTxtButtonRight.setVisibility(View.GONE);
            mTxtButtonRight.setOnClickListener(null);
        }
    }

    public void hideButtons() {
        mButtonLayout.setVisibility(View.GONE);
    }

    private View.OnClickListener mHiddenClickedListener;

    void onHideClick() {
        // The listener receives this whole message view, not the hide icon, as the clicked view;
        // with no listener set the click is ignored.
        if (mHiddenClickedListener != null)
            mHiddenClickedListener.onClick(this);
    }

    public void setHiddenClickedListener(View.OnClickListener mHiddenClickedListener) {
        this.mHiddenClickedListener = mHiddenClickedListener;
    }

    public void setHideEnabled(boolean hideEnabled) {
        mImgHide.setVisibility(hideEnabled ? View.VISIBLE : View.GONE);
        // The cast assumes the content text sits in a LinearLayout. A shown hide icon means a 0
        // right margin, a hidden one gives the content a 10dp right margin, and the other margins
        // are kept.
        LinearLayout.LayoutParams contentLayout = (LinearLayout.LayoutParams) mTxtContent.getLayoutParams();
        contentLayout.setMargins(contentLayout.leftMargin,
                contentLayout.topMargin,
                hideEnabled ? 0 : DisplayUtil.dpiToPx(this.getContext(), 10),
                contentLayout.bottomMargin);
        mTxtContent.setLayoutParams(contentLayout);
    }

    public void setImageTopAligned(boolean aligned) {
        RelativeLayout.LayoutParams imageParams = (RelativeLayout.LayoutParams) mImgIcon.getLayoutParams();
        // Fresh params are built because addRule on the existing ones would keep an earlier call's
        // rule, leaving both CENTER_VERTICAL and ALIGN_PARENT_TOP set. Only width, height and left
        // margin carry over, and the top margin is 10dp when aligned, else 0.
        RelativeLayout.LayoutParams imageParamsNew = new RelativeLayout.LayoutParams(imageParams.width, imageParams.height);
        imageParamsNew.setMargins(imageParams.leftMargin, (aligned ? DisplayUtil.dpiToPx(this.getContext(), 10) : 0), 0, 0);
        imageParamsNew.addRule(!aligned ? RelativeLayout.CENTER_VERTICAL : RelativeLayout.ALIGN_PARENT_TOP );
        mImgIcon.setLayoutParams(imageParamsNew);
        mImgIcon.invalidate();
    }

    public NewsEntryMessageView(Context context) {
        super(context);
    }

    public NewsEntryMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NewsEntryMessageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

}
