// Stand-in for the material design library's floating button, not served by a registry: a
// framework Button whose ripple takes the given colour.
package com.gc.materialdesign.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.RippleDrawable;
import android.util.AttributeSet;
import android.widget.Button;

public class ButtonFloat extends Button {
	public ButtonFloat(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setRippleColor(int color) {
		setBackground(new RippleDrawable(ColorStateList.valueOf(color), getBackground(), null));
	}
}
