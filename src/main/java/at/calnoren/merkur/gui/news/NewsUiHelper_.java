/*
 * Creates NewsUiHelper objects bound to a context. Each getInstance_ call builds a new helper,
 * copies the context into mContext and runs init(), so userRepository is injected before use.
 * rebind swaps the context and repeats both steps.
 */
package at.calnoren.merkur.gui.news;

import android.content.Context;

public final class NewsUiHelper_
    extends NewsUiHelper
{

    private Context context_;
    private Object rootFragment_;

    private NewsUiHelper_(Context context) {
        context_ = context;
        init_();
    }

    private NewsUiHelper_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
        init_();
    }

    /**
     * No caching: every call returns a new helper with its own injection.
     */
    public static NewsUiHelper_ getInstance_(Context context) {
        return new NewsUiHelper_(context);
    }

    public static NewsUiHelper_ getInstance_(Context context, Object rootFragment) {
        return new NewsUiHelper_(context, rootFragment);
    }

    /**
     * mContext must be set before init(), so the helper is usable as soon as construction ends.
     */
    private void init_() {
        mContext = context_;
        init();
    }

    /**
     * Replaces the context and injects the repository again.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
