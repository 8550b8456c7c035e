/*
 * Creates the slide-out helper with the in and out animations before adding the menu fragment. The
 * fragment can then reach the helper through getSlideoutHelper once it runs.
 */
package app.pnd.superboost1;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.korovyansk.android.slideout.SlideoutHelper;

/**
 * Hosts the slide-out MenuFragment. The fragment closes the menu through getSlideoutHelper().
 */
public class MenuActivity extends FragmentActivity {
	private SlideoutHelper mSlideoutHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mSlideoutHelper = new SlideoutHelper(this, R.anim.in, R.anim.out);
		// On recreation the fragment manager restores the fragment itself; adding it again here
		// would stack a second copy.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(android.R.id.content, new MenuFragment()).commit();
		}
	}

	public SlideoutHelper getSlideoutHelper() {
		return mSlideoutHelper;
	}
}
