// Stand-in for the material design library's dialog, not served by a registry: a framework
// AlertDialog whose Accept and Cancel buttons call the given listeners.
package com.gc.materialdesign.widgets;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

public class Dialog extends AlertDialog {
	View.OnClickListener onAccept, onCancel;

	public Dialog(Context context, String title, String message) {
		super(context);
		setTitle(title);
		setMessage(message);
		setButton(BUTTON_POSITIVE, "Accept", forward());
		setButton(BUTTON_NEGATIVE, "Cancel", forward());
	}

	private DialogInterface.OnClickListener forward() {
		return new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				View.OnClickListener listener = which == BUTTON_POSITIVE ? onAccept : onCancel;
				if (listener != null) listener.onClick(getButton(which));
			}
		};
	}

	public void setOnAcceptButtonClickListener(View.OnClickListener listener) {
		onAccept = listener;
	}

	public void setOnCancelButtonClickListener(View.OnClickListener listener) {
		onCancel = listener;
	}
}
