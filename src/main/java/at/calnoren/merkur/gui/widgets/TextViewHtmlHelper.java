/*
 * Replaces the link spans in a TextView's text with a subclass that draws without an underline.
 */
package at.calnoren.merkur.gui.widgets;

import android.text.Spannable;
import android.text.TextPaint;
import android.text.style.URLSpan;
import android.widget.TextView;

public class TextViewHtmlHelper {

    /**
     * Strips underline from URLs in the TextView
     *
     * @param textView the textview
     */
    public static void stripUnderlinesFromUrls(TextView textView) {

        // Text that is not Spannable is left as is, so plain strings are not changed.
        if( textView.getText() instanceof Spannable) {
            Spannable s = (Spannable) textView.getText();
            // The array is a snapshot taken before the loop, so spans added inside the loop are
            // not visited again.
            URLSpan[] spans = s.getSpans(0, s.length(), URLSpan.class);
            for (URLSpan span: spans) {
                int start = s.getSpanStart(span);
                int end = s.getSpanEnd(span);
                s.removeSpan(span);
                // The old span's URL and range are read before the swap, so the link target and
                // the covered text stay the same.
                span = new URLSpanNoUnderline(span.getURL());
                s.setSpan(span, start, end, 0);
            }
        }
    }

    /**
     * URLSpan without underline
     */
    private static class URLSpanNoUnderline extends URLSpan {
        public URLSpanNoUnderline(String url) {
            super(url);
        }
        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
        }
    }
}
