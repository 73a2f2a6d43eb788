/*
 * Robolectric tests of the settings path. A double tap on a shown engine must open
 * ElectricPulseSettings unless the doubleTap preference is off. Edits made in the settings dialogs
 * must update the slider summary and reach the Unity log. Text that is not a colour must leave the
 * stored colour unchanged.
 */
package com.brinonia.electricPulse;

import static com.brinonia.electricPulse.StartWallpaper.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.service.wallpaper.IWallpaperEngine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ElectricPulseSettingsTest {

    @Test
    public void doubleTapOpensSettingsOnlyWhenOn() throws Exception {
        ElectricPulse service = startService().get();
        IWallpaperEngine engine = attach(service, false);
        show(engine, true);
        doubleTap(engine);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ElectricPulseSettings.class.getName(), started.getComponent().getClassName());
        // commit writes synchronously, so the second double tap already sees doubleTap false, and
        // no activity may start.
        service.getSharedPreferences(ElectricPulse.SHARED_PREFS_NAME, Context.MODE_PRIVATE).edit().putBoolean("doubleTap", false).commit();
        doubleTap(engine);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void settingsChangedOnScreenReachScene() throws Exception {
        attach(startService().get(), false);
        ElectricPulseSettings settings = Robolectric.buildActivity(ElectricPulseSettings.class).setup().get();
        // Expects Medium at the default value and Slow after sliding to 0.25, two different
        // entries of the summary array.
        assertEquals("Medium", settings.findPreference("mainSpeed_slider").getSummary());
        slide(settings, "mainSpeed_slider", 0.25f);
        assertEquals("Slow", settings.findPreference("mainSpeed_slider").getSummary());
        assertTrue(unity().contains("Cube updateSpeed 0.25"));
        setColour(settings, "#FF112233");
        assertTrue(unity().contains("Cube updatePulseColor #FF112233"));
        // Clears the log so the empty check below covers only the rejected colour.
        ShadowLog.clear();
        setColour(settings, "not a colour");
        assertTrue(unity().isEmpty());
        SharedPreferences prefs = settings.getSharedPreferences(ElectricPulse.SHARED_PREFS_NAME, Context.MODE_PRIVATE);
        // The colour from the earlier valid edit must still be stored after the invalid one.
        assertEquals(0xFF112233, prefs.getInt("pulseColor_picker", 0));
    }
}
