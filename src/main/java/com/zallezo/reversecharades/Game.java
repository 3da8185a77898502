/*
 * Runs the scoreboard between turns: it shows each team's name and score, whose turn is next, the
 * round number and, once the rounds are over, either a winner or a tie-breaker. onCreate builds
 * lists of two to four name and score views in team order and hides the rows of unused teams.
 * onResume does the per-visit work. It decides whether play passes to the next team, checks the
 * round against the round count and refreshes every score. The _continuing flag links the
 * lifecycle callbacks: onStop sets it, and a turn result or onResume clears it, so only a return
 * from a finished turn advances the team.
 */
package com.zallezo.reversecharades;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

public class Game extends ReverseCharadesMenuActivity
{
	/**
	 * Used both as the request code when the turn screen is launched and as the result code that
	 * onActivityResult compares against. 0 is also the value of Activity.RESULT_CANCELED, so a
	 * turn screen that finishes without setting a result matches it too.
	 */
	private final int TurnResult = 0;
	
	private TextView _roundNumber;
	private TextView _teamStatus;
	private TextView _gameStatus;
	/**
	 * Holds the score views in team order, so index i matches getTeamByIndex(i) and onResume can
	 * write each team's score by position.
	 */
	private ArrayList<TextView> _scoreTextViews;
	private Button _turnButton;

	private int _currentRound;
	private boolean _gameOver;
	private int _clappingID;
	/**
	 * When true, the next onResume keeps the current team instead of passing play to the next one.
	 */
	private boolean _continuing;
	
    /** Called when the activity is first created. */
    @Override
	public void onCreate(Bundle savedInstanceState)
    {
    	super.onCreate(savedInstanceState);
        setContentView(R.layout.game);
        
        // Main's continue button passes true here, so the first onResume resumes the current team
        // rather than advancing.
        _continuing = this.getIntent().getBooleanExtra("continue", false);

        _application.updatePreferences(this);
        int teamCount = _application.getTeamCount();

        ArrayList<TextView> nameTextViews = new ArrayList<TextView>();
        nameTextViews.add((TextView)findViewById(R.id.team_one_name));
        nameTextViews.add((TextView)findViewById(R.id.team_two_name));
        
        _scoreTextViews = new ArrayList<TextView>();
        _scoreTextViews.add((TextView)findViewById(R.id.team_one_score));
        _scoreTextViews.add((TextView)findViewById(R.id.team_two_score));
        
        // Team three and four views are added only when the count reaches them, so both lists are
        // exactly teamCount long and the naming loop below stays in range.
        if (teamCount > 2)
        {
        	nameTextViews.add((TextView)findViewById(R.id.team_three_name));
        	_scoreTextViews.add((TextView)findViewById(R.id.team_three_score));
        }

        if (teamCount > 3)
        {
        	nameTextViews.add((TextView)findViewById(R.id.team_four_name));
        	_scoreTextViews.add((TextView)findViewById(R.id.team_four_score));
        }
        
        TextView roundLabel = (TextView)this.findViewById(R.id.round_label);
        _roundNumber = (TextView)this.findViewById(R.id.round_number);
        _teamStatus = (TextView)this.findViewById(R.id.team_status);
        _gameStatus = (TextView)this.findViewById(R.id.game_status);
        _turnButton = (Button)this.findViewById(R.id.turn_button);
        
        Typeface typeface = Typeface.createFromAsset(this.getAssets(), "vag_rounded_bt.ttf");
        
        for (int i = 0; i < teamCount; i++)
        {
        	Team team = _application.getTeamByIndex(i);
        	
        	nameTextViews.get(i).setTypeface(typeface);
        	nameTextViews.get(i).setText(team.getName(this));
        	_scoreTextViews.get(i).setTypeface(typeface);
        }
        
        LinearLayout teamThreeLayout = (LinearLayout)this.findViewById(R.id.team_three_layout);
        LinearLayout teamFourLayout = (LinearLayout)this.findViewById(R.id.team_four_layout);
        
        // Rows for unused teams are hidden with INVISIBLE rather than GONE, so they keep their
        // space; with four teams nothing is hidden.
        if (teamCount == 2)
        {
        	teamThreeLayout.setVisibility(View.INVISIBLE);
        	teamFourLayout.setVisibility(View.INVISIBLE);
        }
        else if (teamCount == 3)
        {
        	teamFourLayout.setVisibility(View.INVISIBLE);
        }

        roundLabel.setTypeface(typeface);
        _roundNumber.setTypeface(typeface);
        _teamStatus.setTypeface(typeface);
        _gameStatus.setTypeface(typeface);
        _turnButton.setTypeface(typeface);

        _gameOver = false;
        
        // The clapping sound is loaded once here and played by onResume each time play passes to
        // the next team.
        _clappingID = _application.loadSound(this, R.raw.clapping_crowd);
        _application.playCheering();
    }

	@Override
	protected void onStop()
	{
		super.onStop();
		
		// Whenever this screen is hidden, by a summary screen, the turn screen or leaving the app,
		// the flag is set so that coming back does not advance the turn. A finished turn clears it
		// again in onActivityResult, which Android calls before onResume.
		_continuing = true;
	}
    
    @Override
    protected void onResume()
    {
    	super.onResume();
    	
        _application.updatePreferences(this);
        _application.stopMusic();

        Team currentTeam;
        
        // Play passes to the next team only when all three hold: the screen is not continuing, a
        // game is under way and no turn is half-finished.
        if (_continuing == false && _application.gameInProgress() && !_application.turnInProgress())
        {
        	_application.playSound(_clappingID, false);
        	currentTeam = _application.nextTeam();
        	_turnButton.setText(this.getResources().getString(R.string.start_turn));
        }
        else
        {
        	// The flag is reset so that later resumes are judged afresh. The button text shows
        	// whether the current team is resuming a turn or starting one.
        	_continuing = false;
        	currentTeam = _application.currentTeam();
        	
        	if (_application.turnInProgress())
        		_turnButton.setText(this.getResources().getString(R.string.continue_turn));
        	else
        		_turnButton.setText(this.getResources().getString(R.string.start_turn));
        }

        _application.saveCardPacks();
    	_currentRound = _application.getRoundNumber();

    	// These start at the opposite extremes so that the first team's score becomes both the
    	// maximum and the minimum.
    	int maximumScore = Integer.MIN_VALUE;
    	int minimumScore = Integer.MAX_VALUE;
    	HashMap<Integer, Integer> scoreDictionary = new HashMap<Integer, Integer>();
        
        // While a tie-breaker is running, the round checks are skipped, so no final-round notice
        // or winner is chosen here.
        if (!_application.isTieBreaker())
        {
        	// The round equal to the round count is announced as the last one. Once the round
        	// number passes it, the scores decide between a winner and a tie-breaker.
        	if (_currentRound == _application.getRoundsCount())
        	{
        		_gameStatus.setVisibility(View.VISIBLE);
        		_gameStatus.setText(this.getResources().getString(R.string.final_round));
        	}
        	else if (_currentRound > _application.getRoundsCount())
        	{
	    		// Counts how many teams hold each score. For example, scores 7, 5, 5 give {7:1,
	    		// 5:2}, a maximum of 7 and a minimum of 5.
	    		for (int i = 0; i < _application.getTeamCount(); i++)
	        	{
	        		Team team = _application.getTeamByIndex(i);
	        		int score = team.getScore();
	        		
	        		if (!scoreDictionary.containsKey(score))
	        			scoreDictionary.put(score, 0);
	        		
	        		int oldCount = scoreDictionary.get(score);
	        		scoreDictionary.put(score, oldCount + 1);
	        		maximumScore = Math.max(maximumScore, score);
	        		minimumScore = Math.min(minimumScore, score);
	        	}
	         		
	    		// A single team must hold the top score. 7, 5, 5 ends the game with 7 winning,
	    		// while 7, 7, 3 (two teams at the top) or 4, 4 (maximum equals minimum) start a
	    		// tie-breaker instead.
	    		if (maximumScore != minimumScore && scoreDictionary.get(maximumScore) <= 1)
	    		{
	    			int[] messages =
	    			{
	    				R.string.congrats,
	    				R.string.wahoo,
	    				R.string.yippee,
	    				R.string.amazing,
	    				R.string.hooray,
	    				R.string.oh_yeah,
	    				R.string.wow,
	    				R.string.holy_cow,
	    				R.string.way_to_go,
	    				R.string.you_rule,
	    				R.string.rockin,
	    				R.string.whoa,
	    			};
	    			
	    			// One of the twelve messages is picked at random as the victory headline.
	    			Random random = new Random();
	    			
	    			// The status line takes the team status text size, in pixels, for the victory message.
	    			_gameStatus.setTextSize(TypedValue.COMPLEX_UNIT_PX, _teamStatus.getTextSize());
	    			_gameStatus.setText(this.getResources().getString(messages[random.nextInt(messages.length)]));
	        		// Setting this disables the turn button now; below, it hides the round
	        		// controls and makes the team loop write the win message.
	        		_gameOver = true;
	        		_turnButton.setEnabled(false);
	    		}
	    		else
	    		{
	    			_gameStatus.setVisibility(View.VISIBLE);
	    			_gameStatus.setText(this.getResources().getString(R.string.tie_breaker));
	    			_application.startTieBreaker();
	    		}
        	}
        }
        
        // After the game ends, the round number is left unchanged, since it is hidden below.
        if (!_gameOver)
        	_roundNumber.setText(Integer.toString(_currentRound));
        
        for (int i = 0; i < _application.getTeamCount(); i++)
    	{
    		Team team = _application.getTeamByIndex(i);
    		
    		if (_gameOver)
    		{
    			// Only the team with the top score gets the win message, and the check above
    			// ensured that just one team holds it.
    			if (team.getScore() == maximumScore)
    				_teamStatus.setText(this.getResources().getString(R.string.team_wins, team.getName(this)));
    		}
    		else if (team.equals(currentTeam))
    		{
    			// The suffix is passed as its own format argument so that a name already ending in
    			// s is not doubled: "Bears" gets an empty string, "Lion" gets "s".
    			String s = "s";
    			String name = team.getName(this);
    			
    			if (name.endsWith("s"))
    				s = "";
    			
        		_teamStatus.setText(this.getResources().getString(R.string.team_turn, name, s));
        	}
    		
    		// Every team's score is refreshed on each resume, including after the game ends.
    		_scoreTextViews.get(i).setText(Integer.toString(team.getScore()));
    	}
        
        // The end screen hides the round and turn controls, plays cheering and slides the crowd
        // picture in from the bottom.
        if (_gameOver)
        {
        	_application.playCheering();
        	
        	TextView roundLabel = (TextView)this.findViewById(R.id.round_label);
        	roundLabel.setVisibility(View.INVISIBLE);
        	
        	_roundNumber.setVisibility(View.INVISIBLE);
        	_turnButton.setVisibility(View.INVISIBLE);

        	ImageView crowdView = (ImageView)this.findViewById(R.id.rc_title_crowd);
		    Animation crowdAnimation = AnimationUtils.loadAnimation(this, R.anim.in_slide_bottom);

		    crowdView.setVisibility(View.VISIBLE);
		    crowdView.startAnimation(crowdAnimation);
        }
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
    	super.onActivityResult(requestCode, resultCode, data);
    	
    	// Only result code 0 clears the flag set by onStop, so onResume hands play to the next
    	// team; any other result resumes the same team.
    	if (resultCode == TurnResult)
    	{
    		_continuing = false;
    	}
    }
    
    @Override
    public void onBackPressed()
    {
    	super.onBackPressed();
    	
    	// super.onBackPressed finishes this screen first. startOver is called only after a
    	// finished game; backing out mid-game leaves the game state untouched here.
    	if (_gameOver)
    		_application.startOver();
    }
    
    /**
     * Opens the summary of the team whose row was tapped; each row's tag is its team index.
     */
    public void handleTeamClick(View view)
    {
    	Intent summaryIntent = new Intent(this, SummaryTabs.class);
    	// The tag must be a String holding an integer, otherwise the cast or parse throws. Opening
    	// the summary stops this screen, so onStop's flag keeps the same team on return.
    	summaryIntent.putExtra("team_index", Integer.parseInt((String)view.getTag()));
    	startActivity(summaryIntent);
    }
    
    public void handleStartTurnClick(View view)
    {
    	_application.playClick();
    	// startGame is called at the start of every turn, not only the first. The turn screen is
    	// then opened for a result so that its outcome reaches onActivityResult.
    	_application.startGame();
    	
    	Intent turnIntent = new Intent(this, Turn.class);
    	this.startActivityForResult(turnIntent, TurnResult);
    }
}
