// Stand-in for the ad service, which is not rebuilt here: the banner is an empty view and the
// full-screen ad shows nothing.
package app.ads;

import android.content.Context;
import android.view.View;

public class Ads {
	public Ads(Context context) {
	}

	public View getBannerAds(Context context, String adUnitId) {
		return new View(context);
	}

	public void initFullAds(Context context) {
	}

	public void showFullAds(Context context) {
	}
}
