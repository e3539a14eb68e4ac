/*
 * Counts progress requests per string id and passes showing and hiding to handlers registered per
 * integer progress type. startInProgress shows the progress on an id's first start, and
 * stopInProgress dismisses it once the count drops to zero or below. The handler is looked up by
 * the type recorded at that first start. One handler can cover several types, and registering
 * another handler for a type replaces the earlier one.
 */
package at.calnoren.merkur.gui.common;

import at.calnoren.merkur.legacy.interfaces.util.Log;

import java.util.HashMap;
import java.util.Map;

public class ProgressHelper {

	private static class ProgressInfo {
		
		private String mId;
		private int mProgressType;
		private int mCount = 0;
		
		public ProgressInfo(final String id, final int progressType) {
			mId = id;
			mProgressType = progressType;
		}
		
		public String getId() {
			return mId;
		}

		public int getCount() {
			return mCount;
		}

		public void setCount(int count) {
			mCount = count;
		}

		public int getProgressType() {
			return mProgressType;
		}
		
	}
	
	public interface ProgressHandler {
		
		void dismissProgress(final String id, final int progressType);
		
		void showProgress(final String id, final int progressType);
		
		int[] getProgressTypes();
		
	}

	public static final int PROGRESSTYPE_NONE = 0;

	private Map<String, ProgressInfo> mProgressInfo = new HashMap<String, ProgressInfo>();
	
	private Map<Integer, ProgressHandler> mProgressHandler = new HashMap<Integer, ProgressHelper.ProgressHandler>();
	
	public ProgressHelper() {
	}
	
	/**
	 * Drops all counts without calling dismissProgress on any handler.
	 */
	public void reset() {
		mProgressInfo.clear();
	}
	
	public void reset(final String id) {
		mProgressInfo.remove(id);		
	}

	public ProgressHandler getProgressHandler(final int progressType) {
		return mProgressHandler.get(progressType);
	}
	
	public void removeProgressHandler(final ProgressHandler progressHandler) {
		// Removes every listed type from the map, whichever handler is currently registered under
		// it.
		for (int type: progressHandler.getProgressTypes()) {
			mProgressHandler.remove(type);
		}
	}
	
	public void setProgressHandler(final ProgressHandler progressHandler) {
		for (int type: progressHandler.getProgressTypes()) {
			mProgressHandler.put(type, progressHandler);
		}
	}
	
	protected void handleProgressInfoStart(final ProgressInfo info) {
		final ProgressHandler handler = mProgressHandler.get(info.getProgressType());
		
		if (handler != null) {
			handler.showProgress(info.getId(), info.getProgressType());
		}
	}
	
	protected void handleProgressInfoStop(final ProgressInfo info) {
		final ProgressHandler handler = mProgressHandler.get(info.getProgressType());
		
		if (handler != null) {
			handler.dismissProgress(info.getId(), info.getProgressType());
		}
	}
	
	// reference counted: the progress is shown on the first start and dismissed when the last stop arrives
	public synchronized void startInProgress(final String id, final int progressType) {
		ProgressInfo pi = mProgressInfo.get(id);
		
		// A repeat start only increments the count and ignores its progressType. For example,
		// start("a",1) then start("a",2) gives count 2 with type 1, and two stops dismiss through
		// the type-1 handler.
		if (pi != null) {
			pi.setCount(pi.getCount() + 1);
		} else {
			pi = new ProgressInfo(id, progressType);
			mProgressInfo.put(id, pi);

			// With no handler for the type nothing is shown, but the id is still counted.
			handleProgressInfoStart(pi);

			pi.setCount(1);
		}

		Log.d(getClass().getName(), "startInProgress - id: " + id + " type: " + progressType + " rc: " + pi.getCount());
	}
	
	public synchronized void stopInProgress(final String id) {
		ProgressInfo pi = mProgressInfo.get(id);
		
		// A stop for an unknown or already finished id does nothing.
		if (pi != null) {
			pi.setCount(pi.getCount() - 1);

			Log.d(getClass().getName(), "stopInProgress - id: " + id + " rc: " + pi.getCount());

			if (pi.getCount() <= 0) {
				// The entry is removed before the handler runs, so a handler that restarts the
				// same id gets a fresh entry.
				mProgressInfo.remove(pi.getId());
	
				handleProgressInfoStop(pi);
			}
		}
	}
	
}
