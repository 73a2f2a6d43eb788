/*
 * Stand-in for the GL live-wallpaper library's service: its GLEngine keeps the GL parts it is given
 * and renders nothing.
 */
package com.mirage.livewallpaper.glLibrary;

import android.service.wallpaper.WallpaperService;

public abstract class GLWallpaperService extends WallpaperService {

    public class GLEngine extends Engine {
        ContextFactory contextFactory;
        ConfigChooser configChooser;
        GLES20Unity renderer;
        int renderMode;

        public GLEngine(GLWallpaperService service) {
        }

        public void setEGLContextFactory(ContextFactory factory) {
            contextFactory = factory;
        }

        public void setEGLConfigChooser(ConfigChooser chooser) {
            configChooser = chooser;
        }

        public void setRenderer(GLES20Unity renderer) {
            this.renderer = renderer;
        }

        public void setRenderMode(int mode) {
            renderMode = mode;
        }
    }
}
