/*
 * Runs a Unity scene as an OpenGL live wallpaper and drives it from the user's saved settings.
 * onCreate builds the UnityPlayer, the renderer and the gesture listener, then registers for
 * preference changes. Each WallpaperEngine wires the renderer and gesture detector into its GL
 * surface and reads every stored preference once. Those values, and any later change, reach the
 * scene as UnityPlayer.UnitySendMessage string calls to the "Main Camera" and "Cube" objects. A
 * double tap opens the wallpaper's settings activity when that option is on.
 */
package com.brinonia.electricPulse;

import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.opengl.GLSurfaceView;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.widget.Toast;

import com.mirage.livewallpaper.glLibrary.ConfigChooser;
import com.mirage.livewallpaper.glLibrary.ContextFactory;
import com.mirage.livewallpaper.glLibrary.GLES20Unity;
import com.mirage.livewallpaper.glLibrary.GLWallpaperService;
import com.unity3d.player.UnityPlayer;

/**
 * The player, renderer, gesture objects and preference cache are shared by every engine this
 * service creates, so all engines drive the same Unity scene.
 */
public class ElectricPulse extends GLWallpaperService implements SharedPreferences.OnSharedPreferenceChangeListener {

    private GLES20Unity renderer;
    private UnityPlayer player;
    private GestureDetector gd;
    private GestureLstr simulateSwipe;
    private SharedPreferences pPrefs;
    /**
     * Replaced in onCreate by the player's "gles_mode" setting; both the renderer and each
     * engine's EGL context factory take this value.
     */
    private int glesVersion = 2;
    private boolean enableDoubleTap = true;
    private boolean rotateCubes = true;
    private boolean swipeEmul = false;
    private float  mainSpeed = 0.5f;
    private float pulseSpeed = 0.75f;
    private int pulseColor = 0xFF00806F;
    private float  pulseSpread = 0.9f;
    private float pulseDensity = 0.18f;
    public static final String SHARED_PREFS_NAME="ElectricPulseLWSettings";

    @Override
    public void onCreate() {
        super.onCreate();
        // Initialize Unity Player
        player = new UnityPlayer(this);
        // Check preferences
        glesVersion = player.getSettings().getInt("gles_mode", 2);
        // Set renderer
        renderer = new GLES20Unity(player, glesVersion);
        // Must exist before any preference is read, because getInitPref calls setEnabled on it.
        simulateSwipe = new GestureLstr();
        //Load Preferences
        pPrefs = getSharedPreferences(SHARED_PREFS_NAME, MODE_PRIVATE);
        // From here on, any change to this preference file resends all settings to the scene
        // through getInitPref.
        pPrefs.registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onDestroy() {
        pPrefs.unregisterOnSharedPreferenceChangeListener(this);
        if (renderer != null) {
            renderer.HideOpaqueToast();
        }
        // Unity is quit only after the service's own teardown has run.
        super.onDestroy();
        if (player != null) {
            player.quit();
        }
    }

    @Override
    public Engine onCreateEngine() {
		Engine myEngine = new WallpaperEngine(this);
		myEngine.setTouchEventsEnabled(true);
		
		
		// Shown each time an engine is created, so it can appear more than once, e.g. for a
		// preview and then for the real wallpaper.
		Toast.makeText(this, "For Wallpaper settings double tap on home screen. To turn this feature off, visit the settings screen.", Toast.LENGTH_LONG).show();
		
		
        return myEngine;
    }
    
    
	
    
	
	
	// REACT TO PREF CHANGE:
    @Override
	public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
		// The changed key is ignored; every preference is reread and resent, so one slider move
		// also resends rotation, color and the rest.
		getInitPref();
	}
    
    
    
    
    // FETCH INITIAL PREFERENCE VALUES:
    private void getInitPref(){
    	// does Double Tap Launch App?
    	enableDoubleTap = pPrefs.getBoolean("doubleTap", true);
    	
		//Should cubes rotate?
    	rotateCubes = pPrefs.getBoolean("rotate", true);
		if (rotateCubes){
			UnityPlayer.UnitySendMessage("Main Camera", "SetRotation", "yes");
		}
		else{
			UnityPlayer.UnitySendMessage("Main Camera", "SetRotation", "no");
		}

		//Simulate Swipe
		swipeEmul = pPrefs.getBoolean("swipeEmul", false);
		// When enabled, onOffsetsChanged stops forwarding launcher scroll offsets to the camera.
		simulateSwipe.setEnabled(swipeEmul);

		//Main Speed
		mainSpeed = pPrefs.getFloat("mainSpeed_slider", 0.5f);
		// Floats go to Unity as strings, e.g. the default 0.5f is sent as "0.5".
		UnityPlayer.UnitySendMessage("Cube", "updateSpeed", Float.toString(mainSpeed));
		
		//Pulse Speed
		pulseSpeed = pPrefs.getFloat("pulseSpeed_slider", 0.75f);
		UnityPlayer.UnitySendMessage("Cube", "updatePulseSpeed", Float.toString(pulseSpeed));
		
    	// Pulse Color
    	pulseColor = pPrefs.getInt("pulseColor_picker", 0xFF00806F);
		// The ARGB int is sent as hex text; the default 0xFF00806F becomes "#FF00806F".
		UnityPlayer.UnitySendMessage("Cube", "updatePulseColor", colorToHexString(pulseColor));
		
		//Pulse Spread
		pulseSpread = pPrefs.getFloat("pulseSpread_slider", 0.9f);
		UnityPlayer.UnitySendMessage("Cube", "updatePulseSpread", Float.toString(pulseSpread));

//pulseDensity
		pulseDensity = pPrefs.getFloat("pulseDensity_slider", 0.18f);
		UnityPlayer.UnitySendMessage("Cube", "updatePulseDensity", Float.toString(pulseDensity));
	
    }    
    
    
    
    
    
    
    
    
    
    
    
    
    
    // START APP:
    public void StartActivity() {
		// Returns without doing anything if no live wallpaper is reported or it declares no
		// settings activity.
		WallpaperManager wpman = (WallpaperManager) getSystemService(Context.WALLPAPER_SERVICE);
	    WallpaperInfo info = wpman.getWallpaperInfo();
	    if (info != null) {
	        String classString = info.getSettingsActivity();
	        if (classString != null) {
	            String pkg = info.getPackageName();
	            Intent i = new Intent();
	            ComponentName cn = new ComponentName(pkg, classString);
	            i.setComponent(cn);
	            // A service has no activity task of its own, so Android requires this flag to
	            // start an activity from it.
	            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); //Accessing activity from service
	            startActivity(i);
	        }
	    }
    }

    class WallpaperEngine extends GLEngine {

        public WallpaperEngine(GLWallpaperService wallpaperService) {
            super(wallpaperService);
            setEGLContextFactory(new ContextFactory(glesVersion));
            setEGLConfigChooser(new ConfigChooser(5, 6, 5, 0, 16, 0));
            setRenderer(renderer);
            // Frames are drawn without waiting for an explicit render request.
            setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
            // Create the GestureDetector
            gd = new GestureDetector(wallpaperService, simulateSwipe);
            
            gd.setOnDoubleTapListener(new GestureDetector.OnDoubleTapListener() {

				@Override
				public boolean onSingleTapConfirmed(MotionEvent e) {
					return false;
				}

				@Override
				public boolean onDoubleTap(MotionEvent e) {
					// The enableDoubleTap field is read at tap time, so toggling the preference
					// takes effect without rebuilding the engine.
					if (enableDoubleTap){StartActivity();}
					return false;
				}

				@Override
				public boolean onDoubleTapEvent(MotionEvent e) {
					return false;
				}
            	            
            });
            // Runs after the renderer and gesture detector are set, so the first message batch
            // goes to a scene whose engine is already wired.
            getInitPref();//this initializes all of the preferences upon start
        }

		
		@Override
		public void onVisibilityChanged(boolean visible) {
			// A hide event always passes through; a show event passes only while isVisible() also
			// reports the engine visible.
			if (isVisible() || !visible) {
				super.onVisibilityChanged(visible);
				if (player != null) {
					if (visible) {
						player.resume();
						renderer.PauseMediaVolume("401");
					}
					else {
						player.pause();
					}
				}
			}

		}

        @Override
        public void onSurfaceCreated(SurfaceHolder holder) {
            // The toast is only created for the settings preview, not for the wallpaper on the
            // home screen.
            if (isPreview()) {
                renderer.CreateOpaqueToast(getApplicationContext(), Gravity.BOTTOM);
            }
            if (player != null) {
                if (isVisible()) {
                    player.resume();
                }
                else {
                    player.pause();
                }
            }
            // Player state follows the engine's current visibility before the surface is handed to
            // the base engine.
            super.onSurfaceCreated(holder);
		}



        @Override
        public void onOffsetsChanged(float xOffset, float yOffset, float xOffsetStep, float yOffsetStep, int xPixelOffset, int yPixelOffset) {
			super.onOffsetsChanged(xOffset, yOffset, xOffsetStep, yOffsetStep, xPixelOffset, yPixelOffset);
            // Offsets are forwarded only on the real home screen and only while swipe emulation is
            // off.
            if (player != null && !isPreview() && !swipeEmul) {
				UnityPlayer.UnitySendMessage("Main Camera", "SetCamOffset", String.valueOf(xOffset));
			}
        }

        @Override
        public void onTouchEvent(MotionEvent event) {
            if (player != null) {
				// Coordinates are sent as one "x,y" string, e.g. "120.0,455.5".
				UnityPlayer.UnitySendMessage("Main Camera", "SendTouchXY", event.getX() + "," + event.getY());
			}
            // Every touch also goes to the gesture detector, which feeds both the swipe listener
            // and the double-tap handler.
            gd.onTouchEvent(event);
        }
    }
    
    //color wurk
    private String colorToHexString(int col){
	    // %X prints the int's 32 bits unsigned and %06 only pads shorter values, so opaque colors
	    // yield eight hex digits, e.g. 0xFF00806F gives "#FF00806F".
	    return String.format("#%06X", col);
	}


}
