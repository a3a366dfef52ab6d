/*
 * Stand-in for the cocos2d-x engine's Cocos2dxGLSurfaceView (the engine and its renderer are not
 * rebuilt here): it keeps the last instance for getInstance() and runs queueEvent's runnables on the
 * UI looper in place of the GL thread.
 */
package org.cocos2dx.lib;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;

public class Cocos2dxGLSurfaceView extends GLSurfaceView {

    private static Cocos2dxGLSurfaceView instance;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public Cocos2dxGLSurfaceView(Context context) {
        super(context);
        instance = this;
    }

    public static Cocos2dxGLSurfaceView getInstance() {
        return instance;
    }

    @Override
    public void queueEvent(Runnable r) {
        // Runnables posted here have no current GL context, unlike GLSurfaceView's render-thread
        // events.
        handler.post(r);
    }
}
