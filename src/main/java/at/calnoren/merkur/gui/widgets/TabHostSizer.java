/*
 * Gives each tab of a TabHost at least the given height by setting the minimum height on every tab
 * view in its widget.
 */
package at.calnoren.merkur.gui.widgets;

import android.view.View;
import android.widget.TabHost;

public class TabHostSizer {

	public static void setTabHostMinSize( TabHost tabHost, int minHeight) {
		for(int i=0;i<tabHost.getTabWidget().getTabCount();i++) {
			View tab = tabHost.getTabWidget().getChildTabViewAt(i);
			tab.setMinimumHeight(minHeight);
		} 
	}
}
