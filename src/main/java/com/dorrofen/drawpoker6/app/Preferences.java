package com.dorrofen.drawpoker6.app;

import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Bundle;
import android.preference.PreferenceFragment;

public class Preferences extends PreferenceFragment  {

	private Context myContext;

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// As in the bet fragment, a re-created instance removes itself instead of restoring its
		// state.
		if (savedInstanceState != null){
	    	// fragment has been re-created by rotating screen 
	    	// so we can get rid of the previous fragment	    	
            FragmentTransaction ft = getActivity().getFragmentManager().beginTransaction();
            ft.remove(this);
            ft.commit();	    	
	    } else {	    	    
		    addPreferencesFromResource(R.xml.preferences);
		    myContext = getActivity();
		    // setting the theme to apply to the spinners
		    myContext.setTheme(android.R.style.Theme_DeviceDefault);
	    }
	}
   
 	/**
 	 * Removes this fragment through the activity's fragment manager, so getActivity must be
 	 * non-null when this is called.
 	 */
 	public void ClosePreferences() {
        FragmentTransaction ft = getActivity().getFragmentManager().beginTransaction();
        ft.remove(this);
        ft.commit();
	}    



 }
