/*
 * Stand-in for the cocos2d-x engine's Cocos2dxActivity (the engine is not rebuilt here): it only puts
 * the view that onCreateGLSurfaceView() makes on screen.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;

public abstract class Cocos2dxActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No renderer is attached, unlike cocos2d-x, which gives its GL view a Cocos2dxRenderer
        // here.
        setContentView(onCreateGLSurfaceView());
    }

    public abstract Cocos2dxGLSurfaceView onCreateGLSurfaceView();
}
