/*
 * Lists a fixed set of apps by passing three parallel static arrays to a MoreAdaptor, which backs
 * the applistview list. onAttach stores the activity as the context before onCreateView builds the
 * adapter, so the adapter receives that activity.
 */
package app.pnd.superboost1;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

public class MoreFragment extends Fragment {
private static final String TAG = "FirstFragment";
LinearLayout adslayout1;
ViewPager mPager;
ListView listView;
/**
 * The three arrays are read by the same index: entry i of drawable_ids, app_names and app_packs
 * describe one app. All three must keep the same order and length (11).
 */
public static int[] drawable_ids={R.drawable.icon_cache,R.drawable.icon_callblack,R.drawable.icon_applock,R.drawable.icon_root_unist,R.drawable.icon_chat,R.drawable.icon_who_calling,R.drawable.icon_light,R.drawable.icon_gallery
             ,R.drawable.icon_app_tosd,R.drawable.icon_share_myapp,R.drawable.icon_sms};
public static String[] app_names={"Cache Cleaner","Call Blacklist","App Lock","Root Uninstaller","Chat Lock","Call Tracker","LED Light","Gallery Lock ","App 2 SdCard","Apps Back","SMS Lock"};
public static String[] app_packs={"app.pnd.cache","com.pnd.black","app.pnd.appslock","com.pnd.uninstall1","app.pnd.chatall","app.caller.model1","com.pnd.flash1","app.pnd.gallery"
	                                    ,"com.pnd.movetosd1","com.pnd.share1","app.pnd.smsmail"};

MoreAdaptor moreAdaptor;
Context context;
@Override
public View onCreateView(LayoutInflater inflater, ViewGroup container,
		Bundle savedInstanceState) {
	// attachToRoot is false because the fragment manager adds the returned view to the container
	// itself.
	View view=inflater.inflate(R.layout.morelayout, container, false);
	// The arrays are passed in name, icon, package order, and context is the activity saved in
	// onAttach, which the fragment lifecycle calls before onCreateView.
	moreAdaptor=new MoreAdaptor(app_names, drawable_ids, app_packs, context);
	listView=(ListView)view.findViewById(R.id.applistview);
	listView.setAdapter(moreAdaptor);
	
	return view;
}

@Override
public void onAttach(Activity activity) {
	super.onAttach(activity);
	context=activity;
}
}
