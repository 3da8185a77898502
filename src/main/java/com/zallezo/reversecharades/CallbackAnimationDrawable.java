package com.zallezo.reversecharades;

import android.graphics.drawable.AnimationDrawable;
import android.os.SystemClock;

/**
 * Animation that runs a callback once the last frame has shown for its full duration.
 */
public class CallbackAnimationDrawable extends AnimationDrawable {
    private int 	_currentFrame;
    private Runnable _callback;
    
    public CallbackAnimationDrawable() {
    	// start() shows frame 0 without calling run(); each run() then advances to the next frame.
    	_currentFrame = 0;
    	_callback = null;
    }
    @Override
    public void run() {
        super.run();
        
        _currentFrame++;
        
        // Schedules the callback at the end of the last frame, e.g. 100 ms after it appears when
        // its duration is 100.
        if(_currentFrame == getNumberOfFrames() - 1 && _callback != null)
        	scheduleSelf(_callback, SystemClock.uptimeMillis() + getDuration(_currentFrame));
    }
    
    @Override
    public void unscheduleSelf(Runnable what) {
    	super.unscheduleSelf(what);
        // Unscheduling resets the count so the next start begins again from frame 0.
        _currentFrame = 0;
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
