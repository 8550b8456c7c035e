// Stand-in for appcompat-v7's PopupMenu, served only inside an AAR that clashes with support-v4 r7:
// it hands everything on to the framework's PopupMenu, whose OnMenuItemClickListener it inherits.
package android.support.v7.widget;

import android.content.Context;
import android.view.View;

/**
 * Unlike appcompat's PopupMenu, a separate class with its own listener type, this is the framework
 * PopupMenu.
 */
public class PopupMenu extends android.widget.PopupMenu {
	public PopupMenu(Context context, View anchor) {
		super(context, anchor);
	}
}
