/*
 * Shows the title screen: a splash view for three seconds, then either a chained slide-in of the
 * title pieces or, with the small layout, the title at once, and finally the menu buttons. Two
 * handlers drive the timing. onCreate posts the splash-end message, and the last title animation
 * posts the button message. onResume brings the menu in line with the shared game state in
 * _application, showing the continue button only while a game is in progress. New game resets the
 * state and opens card-pack selection; continue reopens the scoreboard with its continue flag set.
 */
package com.zallezo.reversecharades;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class Main extends ReverseCharadesMenuActivity
{
	/**
	 * These are message codes and delays in milliseconds. The splash stays up for SplashTime, and
	 * the buttons appear ButtonsTime after the last title animation ends.
	 */
	private static final int StopSplash = 0;
	private static final int ShowButtons = 1;
	private static final long ButtonsTime = 500;
	private static final long SplashTime = 3000;
	
	/**
	 * False when the full layout failed to load and the small one is used; the end of the splash
	 * then shows the title without animation.
	 */
	private boolean _animate;
	private View _splashView;
	private Button _continueButton;
	private int _cheeringID;
	
	/**
	 * This handler is created on the thread that constructs the activity, so its messages run on
	 * the UI thread and may touch views.
	 */
	private Handler _splashHandler = new Handler()
	{
        public void handleMessage(Message msg)
        {
        	switch (msg.what)
        	{
	        	case StopSplash:
	        		_splashView.setVisibility(View.GONE);
	        		// Unlike onResume, this starts the music whether or not a game is in progress.
	        		_application.startMusic();

	        		if (_animate)
	        			animateTitle();
	        		else
	        			Main.this.findViewById(R.id.title_view).setVisibility(View.VISIBLE);
	        		
	        		break;
        	}
            
            super.handleMessage(msg);
        }
	};

	private Handler _buttonsHandler = new Handler()
	{
        public void handleMessage(Message msg)
        {
        	switch (msg.what)
        	{
        		case ShowButtons:
        			Main.this.findViewById(R.id.button_view).setVisibility(View.VISIBLE);
        			break;
        	}
        }
	};
    
    /** Called when the activity is first created. */
    @Override
	public void onCreate(Bundle savedInstanceState)
    {
    	// Set before inflation; the catch below clears it when the full layout throws, falling
    	// back to main_small without the title animation.
    	_animate = true;
    	super.onCreate(savedInstanceState);
    	
    	try
    	{
   	        setContentView(R.layout.main);
    	}
    	catch (Exception e)
    	{
    		_animate = false;
   	        setContentView(R.layout.main_small);
    	}

	    _splashView = this.findViewById(R.id.splash_view);

        RelativeLayout buttonView = (RelativeLayout)this.findViewById(R.id.button_view);
        DisplayMetrics metrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // The button area gets a minimum size in proportion to the screen: on a 480 by 800 pixel
        // display that is 189 by 350 pixels.
        buttonView.setMinimumWidth((int)(metrics.widthPixels * 0.3958));
        buttonView.setMinimumHeight((int)(metrics.heightPixels * 0.4375));

        Button newGameButton = (Button)this.findViewById(R.id.new_game);
        _continueButton = (Button)this.findViewById(R.id.continue_game);

        Typeface typeface = Typeface.createFromAsset(this.getAssets(), "vag_rounded_bt.ttf");

        newGameButton.setTypeface(typeface);
        _continueButton.setTypeface(typeface);
        
        _cheeringID = _application.loadSound(this, R.raw.cheering_crowd);
        
        // The splash timer starts here; onBackPressed removes this message if the user leaves
        // first.
        Message splash = new Message();
        splash.what = StopSplash;
        _splashHandler.sendMessageDelayed(splash, SplashTime);
    }

    /**
     * Each piece is made visible just before its own animation starts, and the end of each
     * animation starts the next: reverse, charades, crowd with the cheering sound, tagline, burst,
     * then a delayed message that shows the buttons.
     */
    private void animateTitle()
	{
	    final View titleView = findViewById(R.id.title_view);
	    final ImageView reverseView = (ImageView)this.findViewById(R.id.rc_title_reverse);
	    final ImageView charadesView = (ImageView)this.findViewById(R.id.rc_title_charades);
	    final ImageView crowdView = (ImageView)this.findViewById(R.id.rc_title_crowd);
	    final ImageView taglineView = (ImageView)this.findViewById(R.id.rc_tagline);
	    final ImageView burstView = (ImageView)this.findViewById(R.id.rc_burst);
	    final Animation reverseAnimation = AnimationUtils.loadAnimation(this, R.anim.in_slide_left);
	    final Animation charadesAnimation = AnimationUtils.loadAnimation(this, R.anim.in_slide_right);
	    final Animation crowdAnimation = AnimationUtils.loadAnimation(this, R.anim.in_slide_bottom);
	    final Animation taglineAnimation = AnimationUtils.loadAnimation(this, R.anim.in_slide_left);
	    final Animation burstAnimation = AnimationUtils.loadAnimation(this, R.anim.in_slide_right);

	    reverseAnimation.setAnimationListener(new AnimationListener()
	    {
				public void onAnimationRepeat(Animation animation) {}
				public void onAnimationStart(Animation animation) {}

				public void onAnimationEnd(Animation animation)
				{
					charadesView.setVisibility(View.VISIBLE);
					charadesView.startAnimation(charadesAnimation);
				}
	    });

	    charadesAnimation.setAnimationListener(new AnimationListener()
	    {
			public void onAnimationRepeat(Animation animation) {}
			public void onAnimationStart(Animation animation) {}

			public void onAnimationEnd(Animation animation)
			{
				crowdView.setVisibility(View.VISIBLE);
			    crowdView.startAnimation(crowdAnimation);
			    _application.playSound(_cheeringID, false);
			}
	    });

	    crowdAnimation.setAnimationListener(new AnimationListener()
	    {
			public void onAnimationRepeat(Animation animation) {}
			public void onAnimationStart(Animation animation) {}

			public void onAnimationEnd(Animation animation)
			{
			    taglineView.setVisibility(View.VISIBLE);
			    taglineView.startAnimation(taglineAnimation);
			}
	    });

	    taglineAnimation.setAnimationListener(new AnimationListener()
	    {
			public void onAnimationRepeat(Animation animation) {}
			public void onAnimationStart(Animation animation) {}

			public void onAnimationEnd(Animation animation)
			{
			    burstView.setVisibility(View.VISIBLE);
			    burstView.startAnimation(burstAnimation);
			}
	    });

	    burstAnimation.setAnimationListener(new AnimationListener()
	    {
			public void onAnimationRepeat(Animation animation) {}
			public void onAnimationStart(Animation animation) {}

			public void onAnimationEnd(Animation animation)
			{
			    Message showButtons = new Message();
			    showButtons.what = ShowButtons;
			    _buttonsHandler.sendMessageDelayed(showButtons, ButtonsTime);
			}
	    });

	    titleView.setVisibility(View.VISIBLE);
	    reverseView.setVisibility(View.VISIBLE);
	    reverseView.startAnimation(reverseAnimation);
	}

    @Override
    protected void onResume()
    {
    	super.onResume();
    	
    	// A pending start-over resets the game state before the menu reads gameInProgress below.
    	if (_application.startingOver())
    	{
    		_application.initialize();
    	}
    	
    	if (_application.gameInProgress())
    	{
    		_continueButton.setVisibility(View.VISIBLE);
    	}
    	else
    	{
    		_continueButton.setVisibility(View.GONE);
    	}

    	// Music plays on the menu only when no game is in progress.
    	if (!_application.gameInProgress())
    	{
    		_application.startMusic();
    	}
    	
    	// Card packs are refreshed on every return to the menu.
    	_application.updateCardPacks();
    }
    
    public void onBackPressed()
    {
    	super.onBackPressed();
    	// A splash still showing would start the music again once the screen is gone.
    	_splashHandler.removeMessages(StopSplash);
    	_application.stopMusic();
    }
    
    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
    	super.onConfigurationChanged(newConfig);
    }
    
    public void handleNewGameClick(View view)
    {
    	_application.playClick();
    	// The game state is reset and the music started before card-pack selection opens.
    	_application.initialize();
    	_application.startMusic();

    	Intent cardsIntent = new Intent(this, CardPacks.class);
    	startActivity(cardsIntent);
    }
    
    public void handleContinueClick(View view)
    {
    	Intent gameIntent = new Intent(this, Game.class);
    	// Game reads this extra into its continue flag, so its first onResume shows the current
    	// team rather than passing play to the next one.
    	gameIntent.putExtra("continue", true);
    	startActivity(gameIntent);
    }
}
