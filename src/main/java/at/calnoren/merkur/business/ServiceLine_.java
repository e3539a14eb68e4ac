/*
 * Builds ServiceLine objects through static getInstance_ factories, each call making a new object,
 * and copies the supplied Context into the inherited mContext field; rebind later replaces that
 * Context.
 */
package at.calnoren.merkur.business;

import android.content.Context;

public final class ServiceLine_ extends ServiceLine {

    private Context context_;

    private Object rootFragment_;

    private ServiceLine_(Context context) {
        super();
        context_ = context;
        init_();
    }

    private ServiceLine_(Context context, Object rootFragment) {
        super();
        context_ = context;
        rootFragment_ = rootFragment;
        init_();
    }

    public static ServiceLine_ getInstance_(Context context) {
        return new ServiceLine_(context);
    }

    public static ServiceLine_ getInstance_(Context context, Object rootFragment) {
        return new ServiceLine_(context, rootFragment);
    }

    /**
     * Shared by both constructors and rebind, so mContext always matches context_ after any of
     * them.
     */
    private void init_() {
        mContext = context_;
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
