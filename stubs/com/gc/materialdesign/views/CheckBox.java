// Stand-in for the material design library's check box, not served by a registry: a framework
// CheckBox that tells its OnCheckListener when the user toggles it.
package com.gc.materialdesign.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class CheckBox extends android.widget.CheckBox {
	public interface OnCheckListener {
		void onCheck(boolean check);
	}

	public CheckBox(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOncheckListener(final OnCheckListener listener) {
		setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onCheck(isChecked());
			}
		});
	}
}
