/*
 * Builds the navigation drawer: the user's name and picture, a profile button, and a menu whose
 * titles and click handling depend on whether the app has been purchased. Menu titles come from a
 * map keyed by the "purchased" preference, and the same flag picks the free or pro click listener.
 * The fragment listens on the application's event bus from onCreate to onDestroy and reloads the
 * picture when a profile update succeeds. The profile button posts on that same bus before opening
 * the profile screen.
 */
package com.sb.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sb.common.adapters.NavDrawerListAdapter;
import com.sb.common.imageloader.ImageLoad;
import com.sb.common.listeners.DrawerItemClickListenerFree;
import com.sb.common.listeners.DrawerItemClickListenerPro;
import com.sb.common.model.NavDrawerItem;
import com.sb.common.utils.AppPreferences;
import com.sb.common.utils.FontManager;
import com.sb.common.utils.Utils;
import com.sb.common.views.CircularImageView;
import com.sb.fitness.ProfileActivity;
import com.sb.fitness.R;
import com.sb.fitness.UltraFitnessApplication;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;

public class NavigationDrawerFragment extends BaseFragment {

	ListView drawerList; 
	DrawerLayout drawerLayout;
	LinearLayout sideMenu;
	private ArrayList<NavDrawerItem> navDrawerItems;
	private NavDrawerListAdapter adapter;
	CircularImageView profileImage;
	Button button;
	public ListView getmDrawerList() {
		return drawerList;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UltraFitnessApplication.getEventBus().register(this);

	}

	TextView menuUsername;
	public NavigationDrawerFragment() {
		// Empty constructor required for fragment subclasses
	}
	/**
	 * Use this factory rather than the empty constructor. It hands over the drawer layout and side
	 * menu that the click listeners and viewProfile need, and these are held only in fields.
	 */
	public static NavigationDrawerFragment getNavigationDrawerFragmentInstance(DrawerLayout drawerLayout, LinearLayout sideMenu) {
		NavigationDrawerFragment drawerFrag = new NavigationDrawerFragment();
		drawerFrag.drawerLayout = drawerLayout;
		drawerFrag.sideMenu = sideMenu;
		return drawerFrag;
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Matches the register call in onCreate, so the bus stops delivering strings once the
		// fragment is destroyed.
		UltraFitnessApplication.getEventBus().unregister(this);

	}
	@Override
	public View onCreateView(LayoutInflater inflater, 
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.navigation_drawer, container, false);
		HashMap<Boolean, String[]> navData = Utils.getNavigationData();
		menuUsername = (TextView) rootView.findViewById(R.id.username);
		// The stored first name is shown in upper case; when none is stored the label is empty.
		menuUsername.setText(AppPreferences.readPreferences("FirstName", "").toUpperCase());
		menuUsername.setTypeface(FontManager.getInstance(getActivity()).loadFont("fonts/UnitedSansRgHv.otf"));
		button = (Button) rootView.findViewById(R.id.button_view_profile);
		button.setTypeface(FontManager.getInstance(getActivity()).loadFont("fonts/OpenSans-Semibold.ttf"));
		button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				viewProfile();
			}
		});
		navDrawerItems = new ArrayList<NavDrawerItem>();
		UltraFitnessApplication app =(UltraFitnessApplication) getActivity().getApplicationContext();
		
		profileImage = (CircularImageView) rootView.findViewById(R.id.img_profile_menu);

		setProfileImage();
		// The map's boolean key selects the menu: true gives the purchased titles, false the free
		// ones. Each title becomes one drawer row.
		String []navMenuTitles = navData.get(AppPreferences.readBooleanPreferences("purchased",false));
		for(int i=0;i<navMenuTitles.length;i++) {
			navDrawerItems.add(new NavDrawerItem(navMenuTitles[i]));
		}

		drawerList = (ListView) rootView.findViewById(R.id.list_slidermenu);

		adapter = new NavDrawerListAdapter(getActivity().getApplicationContext(),
				navDrawerItems);

		drawerList.setAdapter(adapter);
		if(!AppPreferences.readBooleanPreferences("purchased", false)){
			drawerList.setOnItemClickListener(new DrawerItemClickListenerFree(drawerLayout, getActivity(), sideMenu,app));
		}else{
			drawerList.setOnItemClickListener(new DrawerItemClickListenerPro(drawerLayout, getActivity(), sideMenu,app));
		}
		return rootView;
	}
	
	/**
	 * Event bus subscriber (registered in onCreate). It reacts only to the profile update success
	 * message, compared ignoring case.
	 */
	@Subscribe
	public void profileUpdated(String message){
		// Every string posted on the bus reaches this method, including the "closeProfile" message
		// from viewProfile, which fails this comparison and is ignored.
		if(message.equalsIgnoreCase(getString(R.string.update_profile_success_message))){
			setProfileImage();
			
		}
	}

	@Override
	public void refreshToLoadPurchaseChanges(){
		// Re-sets the existing adapter so the list redraws. The items built in onCreateView from
		// the purchase flag are not rebuilt here.
		drawerList.setAdapter(adapter);
	}
	
	private void setProfileImage(){
		// A default picture is set first, chosen by gender. Only "male", in any case, gets the
		// male image; any other value, including an unset one, gets the female image.
		if(AppPreferences.readPreferences("gender", "").equalsIgnoreCase("male")){
			profileImage.setImageDrawable(getResources().getDrawable(R.drawable.profile_image_default_m));
		}
		else
			profileImage.setImageDrawable(getResources().getDrawable(R.drawable.profile_image_default_f));
		
		// A remote picture is then loaded over the default. A Facebook login uses the stored
		// Facebook image address, otherwise the stored profile image is used; an empty value keeps
		// the default.
		if(AppPreferences.readBooleanPreferences("IsFacebookLoggedIn", false)){
			if(!AppPreferences.readPreferences("facebookProfileImage", "").isEmpty()){
				ImageLoad imageLoader = ImageLoad.getImageLoader();
				imageLoader.loadImage(AppPreferences.readPreferences("facebookProfileImage", ""), profileImage);
			}
		}else{
			// A NullPointerException while loading is swallowed, leaving the default picture in
			// place.
			try{
				ImageLoad imageLoader = ImageLoad.getImageLoader();
				if(!AppPreferences.readPreferences("profileImage", "").isEmpty()){
					imageLoader.loadImage(AppPreferences.readPreferences("profileImage", ""), profileImage);
				}
			}
			catch(NullPointerException e){

			}
		}
	}
	public void viewProfile(){
		// Posts "closeProfile" on the bus and closes the drawer before starting the profile
		// screen.
		UltraFitnessApplication.getEventBus().post("closeProfile");
		drawerLayout.closeDrawers();
		Intent intent = new Intent(getActivity(), ProfileActivity.class);
		startActivity(intent);
		
		
	}


}
