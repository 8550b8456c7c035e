// Stand-in for the lazy list image loader, not served by a registry: it shows an installed app's
// icon, looked up by package name in the package manager.
package com.fedorvlasov.lazylist;

import android.content.Context;
import android.content.pm.PackageManager;
import android.widget.ImageView;

public class ImageLoader {
	private final PackageManager packageManager;

	public ImageLoader(Context context) {
		packageManager = context.getPackageManager();
	}

	/**
	 * LazyList's DisplayImage fetches the string as an image URL in the background; this sets an
	 * app icon at once.
	 */
	public void DisplayImage(String packageName, ImageView imageView) {
		try {
			imageView.setImageDrawable(packageManager.getApplicationIcon(packageName));
		} catch (PackageManager.NameNotFoundException e) {
			imageView.setImageDrawable(packageManager.getDefaultActivityIcon());
		}
	}
}
