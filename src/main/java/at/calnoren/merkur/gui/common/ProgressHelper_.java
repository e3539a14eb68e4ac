/*
 * Keeps a context and an optional root fragment alongside the helper. Every getInstance_ call
 * builds a new instance, so only callers holding the same object share counts; rebind swaps the
 * context.
 */
package at.calnoren.merkur.gui.common;

import android.content.Context;

public final class ProgressHelper_
    extends ProgressHelper
{

    private Context context_;
    private Object rootFragment_;

    private ProgressHelper_(Context context) {
        context_ = context;
        init_();
    }

    private ProgressHelper_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
        init_();
    }

    public static ProgressHelper_ getInstance_(Context context) {
        return new ProgressHelper_(context);
    }

    public static ProgressHelper_ getInstance_(Context context, Object rootFragment) {
        return new ProgressHelper_(context, rootFragment);
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    private void init_() {
    }

}
