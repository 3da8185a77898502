/*
 * Extends a frame animation with an optional callback, set through setOnFinishCallback, that is
 * posted once the last frame has shown for its full duration.
 */
package com.zallezo.reversecharades;

import android.graphics.drawable.AnimationDrawable;
import android.os.SystemClock;

public class CallbackAnimationDrawable extends AnimationDrawable {
    private Runnable _callback;
    
    public CallbackAnimationDrawable() {
    	_callback = null;
    }
    @Override
    public void run() {
        super.run();
        
        // Asks which frame run() has just shown, as the host may unschedule between frames.
        int lastFrame = getNumberOfFrames() - 1;
        
        // Posting after the last frame's duration keeps that frame visible before the callback
        // runs.
        if(getCurrent() == getFrame(lastFrame) && _callback != null)
        	scheduleSelf(_callback, SystemClock.uptimeMillis() + getDuration(lastFrame));
    }

    public void setOnFinishCallback(Runnable callback)
    {    	
    	_callback = callback;
    }
    
    public Runnable getOnFinishCallback()
    {
    	return _callback;
    }
}
