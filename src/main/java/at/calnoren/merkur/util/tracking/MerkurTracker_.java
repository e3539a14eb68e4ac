/*
 * Builds tracker instances. Each `getInstance_` call makes a new object. The superclass
 * constructor injects the user repository first, and then `init_` copies the given context into
 * the inherited `mContext`. `rebind` swaps that context for later use.
 */
package at.calnoren.merkur.util.tracking;

import android.content.Context;

public final class MerkurTracker_
		extends MerkurTracker {
	private Context context_;

	private Object rootFragment_;

	private MerkurTracker_(Context context) {
		context_ = context;
		init_();
	}

	private MerkurTracker_(Context context, Object rootFragment) {
		context_ = context;
		rootFragment_ = rootFragment;
		init_();
	}

	public static MerkurTracker_ getInstance_(Context context) {
		return new MerkurTracker_(context);
	}

	public static MerkurTracker_ getInstance_(Context context, Object rootFragment) {
		return new MerkurTracker_(context, rootFragment);
	}

	private void init_() {
		mContext = context_;
	}

	public void rebind(Context context) {
		context_ = context;
		init_();
	}
}
