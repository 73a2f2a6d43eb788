/*
 * Robolectric tests of the ElectricPulse wallpaper service, driven through the engine binder
 * interface. They check what reaches the Unity log and the fields kept by the GL classes. setUp
 * starts a fresh service for each test, and engines are attached with StartWallpaper's helpers.
 * Fields are read by reflection: mEngine gives the engine object behind the binder. Expected log
 * lists are exact, so ShadowLog.clear is called where only later messages should count.
 */
package com.brinonia.electricPulse;

import static com.brinonia.electricPulse.StartWallpaper.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.getField;

import android.content.Context;
import android.content.SharedPreferences;
import android.opengl.GLSurfaceView;
import android.service.wallpaper.IWallpaperEngine;
import android.view.Gravity;
import android.view.IWindow;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.Toast;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ElectricPulseTest {

    private ServiceController<ElectricPulse> controller;
    private ElectricPulse service;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        controller = startService();
        service = controller.get();
        prefs = service.getSharedPreferences(ElectricPulse.SHARED_PREFS_NAME, Context.MODE_PRIVATE);
    }

    /** The launcher scrolls a shown engine to x. */
    private static void offset(IWallpaperEngine engine, float x) throws Exception {
        show(engine, true);
        // Delivers offsets through the engine's window binder, as the system does. An x step of
        // 0.25 puts home screens a quarter apart.
        IWindow window = getField(getField(engine, "mEngine"), "mWindow");
        window.dispatchWallpaperOffsets(x, 0f, 0.25f, 0f, 1f, false);
        idle();
    }

    @Test
    public void engineIsSetUpAndPushesEverySetting() throws Exception {
        Object engine = getField(attach(service, false), "mEngine");
        // The FLAG_NOT_TOUCHABLE bit must be clear, so touch events reach the engine.
        assertEquals(0, (int) getField(engine, "mWindowFlags") & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        assertNotNull(getField(engine, "contextFactory"));
        assertNotNull(getField(engine, "configChooser"));
        // The engine must be handed the very renderer object the service holds.
        assertSame(getField(service, "renderer"), getField(engine, "renderer"));
        assertEquals(GLSurfaceView.RENDERMODE_CONTINUOUSLY, (int) getField(engine, "renderMode"));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("For Wallpaper settings double tap"));
        // Expects the player to be created first, then rotation and the five scene values in this
        // order. With fresh preferences these are the values sent when nothing is stored.
        assertEquals(Arrays.asList("created", "Main Camera SetRotation yes", "Cube updateSpeed 0.5",
                "Cube updatePulseSpeed 0.75", "Cube updatePulseColor #FF00806F", "Cube updatePulseSpread 0.9",
                "Cube updatePulseDensity 0.18"), unity().subList(0, 7));
    }

    @Test
    public void everySettingsChangeResendsEverySetting() throws Exception {
        attach(service, false);
        ShadowLog.clear();
        // One commit changes three keys. The 18 expected messages are three rounds of six, and the
        // last round carries all the new values. The int 0x00806F, with zero alpha, is expected as
        // the six-digit #00806F.
        prefs.edit().putBoolean("rotate", false).putFloat("pulseSpread_slider", 0.4f)
                .putInt("pulseColor_picker", 0x00806F).commit();
        List<String> sent = unity();
        assertEquals(18, sent.size());
        assertEquals(Arrays.asList("Main Camera SetRotation no", "Cube updateSpeed 0.5", "Cube updatePulseSpeed 0.75",
                "Cube updatePulseColor #00806F", "Cube updatePulseSpread 0.4", "Cube updatePulseDensity 0.18"),
                sent.subList(12, 18));
    }

    @Test
    public void playerFollowsVisibilityButIgnoresShowWhileNotVisible() throws Exception {
        IWallpaperEngine engine = attach(service, false);
        ShadowLog.clear();
        ((ElectricPulse.WallpaperEngine) getField(engine, "mEngine")).onVisibilityChanged(true);
        assertTrue(unity().isEmpty());
        show(engine, true);
        // Showing through the binder must first call PauseMediaVolume with 401 on the renderer.
        assertEquals("PauseMediaVolume 401", ShadowLog.getLogsForTag("GLES20Unity").get(0).msg);
        show(engine, false);
        assertEquals(Arrays.asList("resume", "pause"), unity());
    }

    @Test
    public void previewSurfaceShowsOpaqueToastAtBottom() throws Exception {
        attach(service, true);
        assertEquals(Gravity.BOTTOM, ShadowToast.getLatestToast().getGravity());
        // A preview engine must end its attach with the player paused.
        assertEquals("pause", unity().get(unity().size() - 1));
    }

    @Test
    public void launcherOffsetMovesCamera() throws Exception {
        offset(attach(service, false), 0.75f);
        assertTrue(unity().contains("Main Camera SetCamOffset 0.75"));
    }

    @Test
    public void launcherOffsetIgnoredInPreviewAndDuringSwipeEmulation() throws Exception {
        // The preview engine is offset first. Then, with swipeEmul on, a normal engine is offset.
        // Neither may move the camera.
        offset(attach(service, true), 0.75f);
        prefs.edit().putBoolean("swipeEmul", true).commit();
        offset(attach(service, false), 0.75f);
        assertFalse(unity().contains("Main Camera SetCamOffset 0.75"));
    }

    @Test
    public void swipeMovesCameraWhenEmulated() throws Exception {
        IWallpaperEngine engine = attach(service, false);
        prefs.edit().putBoolean("swipeEmul", true).commit();
        long t = 0;
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            // A leftward drag: x goes 800, 720, 640 at 16 ms steps, i.e. 5000 px/s, so the
            // emulated offset moves from 0.5 to 0.75.
            touch(engine, t, action, 800 - 5 * t);
            t += 16;
        }
        assertTrue(unity().contains("Main Camera SetCamOffset 0.75"));
    }

    @Test
    public void emulatedOffsetSentOnlyWhenOnAndStaysWithinBounds() {
        // Clears earlier log lines, so only the flings below are counted.
        ShadowLog.clear();
        GestureLstr swipes = new GestureLstr();
        MotionEvent left = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 900, 0);
        MotionEvent right = MotionEvent.obtain(0, 32, MotionEvent.ACTION_UP, 260, 900, 0);
        // Sent before setEnabled, so it must not move the offset.
        swipes.onFling(left, right, 5000, 0);
        swipes.setEnabled(true);
        for (int i = 0; i < 3; i++) {
            swipes.onFling(left, right, 5000, 0);
        }
        // Vertical velocity beats horizontal here, so nothing is sent. The three earlier flings
        // give 0.25, 0.0 and 0.0.
        swipes.onFling(right, left, 0, 5000);
        assertEquals(Arrays.asList("Main Camera SetCamOffset 0.25", "Main Camera SetCamOffset 0.0",
                "Main Camera SetCamOffset 0.0"), unity());
    }

    @Test
    public void touchGoesToScene() throws Exception {
        touch(attach(service, false), 0, MotionEvent.ACTION_DOWN, 120.5f);
        // The scene gets the touch as "x,y" text. The y is the 900 that touch always uses.
        assertTrue(unity().contains("Main Camera SendTouchXY 120.5,900.0"));
    }

    @Test
    public void teardownHidesToastAndQuitsPlayer() throws Exception {
        attach(service, true);
        Toast opaque = ShadowToast.getLatestToast();
        controller.destroy();
        // Destroying the service must cancel the toast shown at attach, and quit must be the
        // player's last call.
        assertTrue(shadowOf(opaque).isCancelled());
        assertEquals("quit", unity().get(unity().size() - 1));
    }
}
