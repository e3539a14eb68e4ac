/*
 * Creates CardImageUpdater objects through the static getInstance_ factories. Each path copies the
 * given context into mContext and then runs injection. rebind swaps the context and repeats the
 * whole init, which also re-injects both repositories.
 */
package at.calnoren.merkur.gui.base;

import android.content.Context;

public final class CardImageUpdater_ extends CardImageUpdater {
    private Context context;
    private Object rootFragment;
    
    private CardImageUpdater_(Context context) {
        this.context = context;
        init_();
    }
    
    private CardImageUpdater_(Context context, Object rootFragment) {
        this.context = context;
        this.rootFragment = rootFragment;
        init_();
    }
    
    
    public static CardImageUpdater_ getInstance_(Context context) {
    	return new CardImageUpdater_(context);
    }
    
    public static CardImageUpdater_ getInstance_(Context context, Object rootFragment) {
    	return new CardImageUpdater_(context, rootFragment);
    }
    
    /**
     * mContext is assigned before afterInject, so the inherited fields are complete once
     * construction returns.
     */
    private void init_() {
        mContext = context;
        afterInject();
    }

    public void rebind(Context context) {
        this.context = context;
        init_();
    }
    
}
