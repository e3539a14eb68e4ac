/*
 * Reports a refresh as due once more than five minutes (300000 ms) pass after refresh(); the epoch
 * start value makes the first check true.
 */
package at.calnoren.merkur.gui.common;

import java.util.Date;

public class RefreshTimer {

	private Date mLastRefreshed = new Date(0);
	
	public synchronized boolean requiresRefresh() {
		Date cur = new Date();
		
		long diff = cur.getTime() - mLastRefreshed.getTime();
		
		return (diff > 5 * 60 * 1000);
	}
	
	public void setRequiresRefresh() {
		mLastRefreshed = new Date(0);
	}
	
	public synchronized void refresh() {
		mLastRefreshed = new Date();
	}
	
}
