/*
 * Shows a swipeable pager built in code with no layout file: page 0 is FirstFragmentBackShare and
 * page 1 is MoreFragment. The adapter's getItem is asked only for a page the fragment manager
 * doesn't already hold. getCount must stay 2 to match getItem, since every position other than 0
 * gets MoreFragment.
 */
package backup.share;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import app.pnd.superboost1.MoreFragment;
import app.pnd.superboost1.R;

/**
 * Two pages: the installed apps to back up or share, then the promoted apps.
 */
public class MainActivityBackupShare extends FragmentActivity {
    ViewPager mPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPager = new ViewPager(this);
        // A fixed id lets the pager find its fragments again when the activity is recreated.
        mPager.setId(R.id.pager);
        mPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return position == 0 ? new FirstFragmentBackShare() : new MoreFragment();
            }

            @Override
            public int getCount() {
                return 2;
            }
        });
        setContentView(mPager);
    }
}
