/*
 * Shows a five-row menu list and turns a tap into the matching Utils action on the attached
 * activity, then closes the slide-out through MenuActivity. onAttach must run before any click,
 * because it supplies both the activity and the Utils object that the click handler uses.
 */
package app.pnd.superboost1;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import app.ads.Utils;

import com.app.datahub.MainActivityCache;

public class MenuFragment extends ListFragment {
	MainActivityCache mainActivity;
	Utils utils;
	Activity activity;
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setListAdapter(new ArrayAdapter<String>(getActivity(),
				android.R.layout.simple_list_item_1, new String[] {"Share App","Rate Us",
					"Whats App","Top Aps"," Feedback" }));
		mainActivity=new MainActivityCache();
		getListView().setCacheColorHint(0);
	}

	@Override
	public void onListItemClick(ListView lv, View v, int position, long id) {
		super.onListItemClick(lv, v, position, id);
	
		// Positions follow the order of the adapter's string array, so reordering that array
		// changes which action each row runs.
		if (position == 0) {
			utils.shareUrl(activity);
		}else if (position == 1) {
			utils.rateUs(activity);
		}else if (position == 2) {
			utils.shareOnWhatsApp(activity);
		}else if (position == 3) {
			utils.moreApps(activity);
		}else if (position == 4) {
			utils.sendFeedback(activity);
		}


		((MenuActivity) getActivity()).getSlideoutHelper().close();
	}
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity=activity;
		utils=new Utils();
	}
}
