/*
 * Preference whose summary shows the app's version name, read from the package manager for the
 * context's own package when the preference is inflated.
 */
package com.dorrofen.drawpoker6.app;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.preference.Preference;
import android.util.AttributeSet;

public class VersionPreference extends Preference {
	public VersionPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		// just handling the summary
		
		PackageManager packageManager = context.getPackageManager();
		if (packageManager == null) return; // ideally this will never happen	    		

        // Stays null if the package lookup fails, so setSummary then receives null rather than a
        // version string.
        String version = null;
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            version = "Version " + packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        
		setSummary(version);


	}

}
