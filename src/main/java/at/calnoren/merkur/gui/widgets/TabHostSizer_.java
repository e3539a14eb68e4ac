/*
 * Subclass of TabHostSizer that holds a context and, optionally, a root fragment object. Each
 * getInstance_ call builds a new instance. rebind replaces the stored context and runs init_
 * again, which has an empty body.
 */
package at.calnoren.merkur.gui.widgets;

import android.content.Context;

public final class TabHostSizer_ extends TabHostSizer {

    private Context context_;

    private Object rootFragment_;

    private TabHostSizer_(Context context) {
        context_ = context;
        init_();
    }

    private TabHostSizer_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
        init_();
    }

    public static TabHostSizer_ getInstance_(Context context) {
        return new TabHostSizer_(context);
    }

    public static TabHostSizer_ getInstance_(Context context, Object rootFragment) {
        return new TabHostSizer_(context, rootFragment);
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    private void init_() {
    }

}
