/* Stand-in for the Cocos2d-x engine's activity (the engine is a host program we don't have).
 * It shows the view the game makes in onCreateView() and loads the small native library
 * (stubs/jni/gamestub.c) that receives the game's native callbacks. */
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;

public abstract class Cocos2dxActivity extends Activity {
    static {
        System.loadLibrary("gamestub");
    }

    public abstract Cocos2dxGLSurfaceView onCreateView();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(onCreateView());
    }
}
