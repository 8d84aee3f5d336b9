/*
 * Preference screen built from R.xml.preferences. onCreate loads that XML and then looks up the
 * "version" and "textSize" entries, so both keys must exist in it. It then attaches a click
 * listener to the text-size entry.
 */
package com.rallerel.filemanager.activities;

import android.app.Activity;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;

import com.rallerel.filemanager.R;

/**
 * Applies user preferences
 */
public class EditPreferencesActivity extends PreferenceActivity{
	
	Activity activity;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    
	    super.onCreate(savedInstanceState);
	    activity = this;
	    addPreferencesFromResource(R.xml.preferences);
	    
	    Preference version = findPreference("version");
	    version.setTitle("Version - 1.0.0");
	    
	    Preference textSize = findPreference("textSize");
	    textSize.setOnPreferenceClickListener(new PreferenceClickListener(this));
	}
}
