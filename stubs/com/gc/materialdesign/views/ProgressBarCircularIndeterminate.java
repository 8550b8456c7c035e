// Stand-in for the material design library's circular progress, not served by a registry: the
// framework's indeterminate spinner.
package com.gc.materialdesign.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class ProgressBarCircularIndeterminate extends ProgressBar {
	public ProgressBarCircularIndeterminate(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
