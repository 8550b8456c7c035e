// Stand-in for the slide-out menu library's helper, which is not served by a registry. It only
// closes the menu's activity with the given transition.
package com.korovyansk.android.slideout;

import android.app.Activity;

public class SlideoutHelper {
	private final Activity mActivity;
	private final int mEnterAnim, mExitAnim;

	public SlideoutHelper(Activity activity, int enterAnim, int exitAnim) {
		mActivity = activity;
		mEnterAnim = enterAnim;
		mExitAnim = exitAnim;
	}

	public void close() {
		mActivity.finish();
		mActivity.overridePendingTransition(mEnterAnim, mExitAnim);
	}
}
