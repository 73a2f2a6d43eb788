/*
 * Shows the settings screen built from R.xml.settings and keeps its values in ElectricPulse's
 * shared preferences file.
 */
package com.brinonia.electricPulse;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import com.brinonia.electricPulsePro.R;

/** The wallpaper's settings screen, named in res/xml/wallpaper.xml; edits the preferences ElectricPulse reads. */
public class ElectricPulseSettings extends PreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before addPreferencesFromResource, so the inflated preferences read and write
        // that file rather than the default one.
        getPreferenceManager().setSharedPreferencesName(ElectricPulse.SHARED_PREFS_NAME);
        addPreferencesFromResource(R.xml.settings);
    }
}
