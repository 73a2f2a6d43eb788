/*
 * Drives ElectricPulse under Robolectric as the Android wallpaper system would, and holds the
 * helpers the other tests import statically. startService must run first: it turns the default
 * display on, makes ElectricPulse the wallpaper component and creates the service. attach then
 * binds the service and returns the engine binder. show, touch and the settings helpers act on
 * that engine or on the settings activity. Each helper idles the main looper afterwards, so posted
 * work has run before the caller reads the logs through unity.
 */
package com.brinonia.electricPulse;

import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.ClassParameter.from;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.hardware.display.DisplayManagerGlobal;
import android.os.Binder;
import android.os.Looper;
import android.os.SystemClock;
import android.service.wallpaper.IWallpaperConnection;
import android.service.wallpaper.IWallpaperEngine;
import android.service.wallpaper.IWallpaperService;
import android.service.wallpaper.WallpaperService;
import android.view.Display;
import android.view.DisplayInfo;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.SeekBar;

import com.brinonia.electricPulsePro.R;

import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

/**
 * The start: does the Android wallpaper system's part for ElectricPulse under Robolectric and prints
 * what the Unity stand-in receives. Run by: mvn -q test -Dtest=StartWallpaper
 */
@RunWith(RobolectricTestRunner.class)
public class StartWallpaper {

    @Test
    public void start() throws Exception {
        // Routing ShadowLog to standard output is what makes a run print every message.
        ShadowLog.stream = System.out;
        IWallpaperEngine engine = attach(startService().get(), false);
        show(engine, true);
        doubleTap(engine);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Builds the activity from the very intent the double tap started.
        ElectricPulseSettings settings = Robolectric.buildActivity(ElectricPulseSettings.class, started).setup().get();
        slide(settings, "pulseSpeed_slider", 0.3f);
        click(settings, "rotate");
        setColour(settings, "#FF2060C0");
    }

    /** Turns the display on, makes ElectricPulse the current wallpaper and starts its service. */
    static ServiceController<ElectricPulse> startService() {
        DisplayManagerGlobal displays = DisplayManagerGlobal.getInstance();
        DisplayInfo info = displays.getDisplayInfo(Display.DEFAULT_DISPLAY);
        // The changed info is handed to the DisplayManagerGlobal shadow's changeDisplay by
        // reflection, so the default display is reported as on.
        info.committedState = Display.STATE_ON;
        ReflectionHelpers.callInstanceMethod(Shadow.extract(displays), "changeDisplay",
                from(int.class, Display.DEFAULT_DISPLAY), from(DisplayInfo.class, info));
        Application app = RuntimeEnvironment.getApplication();
        // setWallpaperComponent requires this permission, so it is granted first.
        shadowOf(app).grantPermissions(Manifest.permission.SET_WALLPAPER_COMPONENT);
        WallpaperManager.getInstance(app).setWallpaperComponent(new ComponentName(app, ElectricPulse.class));
        // Only create runs here. Binding is left to attach, which one test calls twice on the same
        // service.
        return Robolectric.buildService(ElectricPulse.class).create();
    }

    /** Binds the service and attaches an engine as the wallpaper system does. */
    static IWallpaperEngine attach(ElectricPulse service, boolean preview) throws Exception {
        // A one-slot array lets the anonymous connection hand the engine back, because inner
        // classes can capture only effectively final locals.
        IWallpaperEngine[] engine = new IWallpaperEngine[1];
        IWallpaperConnection connection = new IWallpaperConnection.Default() {
            @Override
            public void attachEngine(IWallpaperEngine e, int displayId) {
                engine[0] = e;
            }
        };
        // Mirrors the system's attach call: window type wallpaper, the preview flag, a 1080 by
        // 1920 size, an empty Rect, the default display and the system wallpaper flag.
        IWallpaperService.Stub.asInterface(service.onBind(new Intent(WallpaperService.SERVICE_INTERFACE)))
                .attach(connection, new Binder(), WindowManager.LayoutParams.TYPE_WALLPAPER, preview, 1080, 1920,
                        new Rect(), Display.DEFAULT_DISPLAY, WallpaperManager.FLAG_SYSTEM, null);
        // attachEngine comes from work posted to the main looper, so engine[0] is set only after
        // idle.
        idle();
        return engine[0];
    }

    static void show(IWallpaperEngine engine, boolean visible) throws Exception {
        engine.setVisibility(visible);
        idle();
    }

    static void touch(IWallpaperEngine engine, long time, int action, float x) throws Exception {
        engine.dispatchPointer(MotionEvent.obtain(time, time, action, x, 900, 0));
        idle();
    }

    static void doubleTap(IWallpaperEngine engine) throws Exception {
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < 4; i++) {
            // Gives down at t, up at t+50, down at t+150 and up at t+200. i % 2 alternates
            // ACTION_DOWN (0) and ACTION_UP (1), and (i/2)*50 adds the gap between the taps.
            touch(engine, t + 50 * i + (i / 2) * 50, i % 2, 500);
        }
        // Moves the clock a second ahead, so delayed messages from gesture handling have fired
        // before the caller checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    static void slide(ElectricPulseSettings settings, String key, float value) {
        AlertDialog dialog = click(settings, key);
        // 10000 matches SliderPreference's SEEKBAR_RESOLUTION, so 0.3 becomes progress 3000.
        dialog.<SeekBar>findViewById(R.id.slider_preference_seekbar).setProgress((int) (value * 10000));
        // The positive button closes the dialog with a positive result, which is what stores the
        // value.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    static void setColour(ElectricPulseSettings settings, String hex) {
        AlertDialog dialog = click(settings, "pulseColor_picker");
        ((EditText) dialog.findViewById(R.id.hex_val)).setText(hex);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Clicks a preference on the settings screen; returns the dialog then showing, if any. */
    static AlertDialog click(ElectricPulseSettings settings, String key) {
        settings.findPreference(key).performClick(settings.getPreferenceScreen());
        idle();
        // For a preference that opens no dialog, this returns the last dialog shown earlier, or
        // null. start ignores the result for "rotate".
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** What the Unity stand-in has received: "object method text", "resume", "pause", "quit". */
    static List<String> unity() {
        // Only lines under the tag Unity, in log order, so the GLES20Unity lines are left out.
        return ShadowLog.getLogsForTag("Unity").stream().map(item -> item.msg).collect(Collectors.toList());
    }

    static void idle() {
        // Runs the tasks already due on the main looper, without moving the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
