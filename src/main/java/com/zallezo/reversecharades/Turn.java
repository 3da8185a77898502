/*
 * Runs one team's timed turn, showing cards one at a time from the application and letting the
 * player mark each one completed, passed or fouled, with a single undo of the last result.
 * onCreate restores a saved partial turn (card, passes left, seconds left) when the application
 * reports one, fills the score board for up to four teams, shows the first card and starts the
 * inner TurnTimer. TurnTimer counts down on the progress bar, alerts at halfway and near the end,
 * and finishes the activity at zero. Each result click records the outcome on the Team, then
 * animateCardOff flies a snapshot of the card off screen while showCard draws the next card
 * underneath; handleBackClick reverses the record and animateCardOn flies that same snapshot back.
 * Leaving early goes through saveTurn, which hands a TurnState to the application, and the timer's
 * remaining seconds (zeroed by stop and onFinish) decide whether onPause saves.
 */
package com.zallezo.reversecharades;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Vibrator;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zallezo.reversecharadesshared.Card;

import java.util.ArrayList;
import java.util.Random;

public class Turn extends Activity {
	
	/**
	 * Dialog id passed to showDialog in onBackPressed and matched in onCreateDialog to build the
	 * save-or-quit prompt.
	 */
	static final int BackButtonDialog = 0;

    private ReverseCharades _application;
    private Team _team;
    private Random _random;
    private TurnTimer _timer;
    /**
     * Full turn length in seconds. It is the progress bar maximum and TurnTimer's base for elapsed
     * progress, while a resumed turn counts down from fewer seconds.
     */
    private int _timerLength;
    /**
     * Passes left this turn, saved in TurnState so a resumed turn continues the count;
     * handlePassFoulClick switches to foul mode only when a decrement lands exactly on 0.
     */
    private int _passes;

    private int _beepID;
    private int _buzzerID;
    private int _foulID;
    private int _completeID;
    private Vibrator _vibrator;

    private View _cardView;
    private RelativeLayout _cardImageLayout;
    private ImageView _cardImageView;
    private ImageView _cardBackground;
    private TextView _cardText;
    private TextView _scoreTextView;
    /**
     * True while the shared pass/foul button records passes, false while it records fouls; every
     * place that flips it also swaps the button's drawable and label to match.
     */
    private boolean _passEnabled;

    private Button _backButton;
    private Button _pauseButton;
    private Button _passFoulButton;
    private Button _nextButton;
    private TextProgressBar _progressBar;

    /**
     * Card shown just before _currentCard, which handleBackClick restores. showCard clears it
     * whenever a specific card is shown, so only one undo is possible and none right after a turn
     * resumes.
     */
    private Card _lastCard;
    private Card _currentCard;

    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
        setContentView(R.layout.turn);

        // Get the application and cache some values.
        _application = (ReverseCharades) getApplicationContext();
        _passes = _application.getPassesPerTurn();
        _timerLength = _application.getTimerLength();
        // Countdown start in seconds; it equals the full length unless a partial turn is restored
        // below.
        int timeRemaining = _timerLength;
        Card partialCard = null;

        _team = _application.currentTeam();

        // Check for partially completed turn on app.
        if (_application.turnInProgress()) {
            // The restored card is shown instead of drawing a new one, and the countdown restarts
            // from the saved seconds rather than the full length.
            TurnState partialTurn = _application.getTurnState();
            partialCard = partialTurn.getCard();
            _passes = partialTurn.getPasses();
            timeRemaining = partialTurn.getRemainingTime();
        }

        // Get UI elements.
        _cardImageLayout = (RelativeLayout) findViewById(R.id.card_image_layout);
        _cardView = findViewById(R.id.card);
        _cardText = (TextView) findViewById(R.id.card_text);
        _cardBackground = (ImageView) findViewById(R.id.card_background);
        _backButton = (Button) findViewById(R.id.back_button);
        _pauseButton = (Button) findViewById(R.id.pause_button);
        _passFoulButton = (Button) findViewById(R.id.pass_button);
        _nextButton = (Button) findViewById(R.id.next_button);
        _progressBar = (TextProgressBar) findViewById(R.id.progress_bar);

        _vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

        // Use custom style fonts.
        Typeface font = Typeface
                .createFromAsset(getAssets(), "vag_rounded_bt.ttf");
        _cardText.setTypeface(font);
        _backButton.setTypeface(font);
        _pauseButton.setTypeface(font);
        _passFoulButton.setTypeface(font);
        _nextButton.setTypeface(font);

        // Move some elements to front so they are drawn above other elements.
        _cardImageLayout.bringToFront();
        RelativeLayout scoresLayout = (RelativeLayout) findViewById(R.id.scores);
        RelativeLayout controlsLayout = (RelativeLayout) findViewById(R.id.controls);
        _backButton.bringToFront();
        _pauseButton.bringToFront();
        scoresLayout.bringToFront();
        controlsLayout.bringToFront();

        // Set number of team labels and match all labels and score fields by
        // shared index.
        int teamCount = _application.getTeamCount();
        // Label and score lists are index-aligned with getTeamByIndex, so entry i belongs to team
        // i; views exist for at most four teams.
        ArrayList<TextView> teamList = new ArrayList<TextView>();
        teamList.add((TextView) findViewById(R.id.team_one_name));
        teamList.add((TextView) findViewById(R.id.team_two_name));
        ArrayList<TextView> scoreList = new ArrayList<TextView>();
        scoreList.add((TextView) findViewById(R.id.team_one_score));
        scoreList.add((TextView) findViewById(R.id.team_two_score));
        if (teamCount > 2) {
            teamList.add((TextView) findViewById(R.id.team_three_name));
            scoreList.add((TextView) findViewById(R.id.team_three_score));
        }

        if (teamCount > 3) {
            teamList.add((TextView) findViewById(R.id.team_four_name));
            scoreList.add((TextView) findViewById(R.id.team_four_score));
        }

        // Fill in labels and scores and remember the active team's score
        // TextView.
        for (int i = 0; i < teamCount; ++i) {
            Team team = _application.getTeamByIndex(i);
            teamList.get(i).setTypeface(font);
            teamList.get(i).setText(team.getName(this));
            scoreList.get(i).setTypeface(font);
            scoreList.get(i).setText(Integer.toString(team.getScore()));
            // _scoreTextView has to be set here before showCard runs below, because showCard
            // writes the active team's score into it.
            if (team.equals(_team)) {
                _scoreTextView = scoreList.get(i);
            }
        }

        // Hides the teams/score TextViews that are not being used.
        LinearLayout teamThreeLayout = (LinearLayout) findViewById(R.id.team_three_layout);
        LinearLayout teamFourLayout = (LinearLayout) findViewById(R.id.team_four_layout);
        if (teamCount == 2) {
            teamThreeLayout.setVisibility(View.GONE);
            teamFourLayout.setVisibility(View.GONE);
        } else if (teamCount == 3) {
            teamFourLayout.setVisibility(View.GONE);
        }

        // Get a random number generator.
        _random = new Random();

        // Load sounds through the application.
        _beepID = _application.loadSound(this, R.raw.beep);
        _buzzerID = _application.loadSound(this, R.raw.buzzer);
        _foulID = _application.loadSound(this, R.raw.foul_button);
        _completeID = _application.loadSound(this, R.raw.bell_ding);

        // Show the first card of the turn.
        showCard(partialCard);

        // Create timer, set progress maximum and detail text
        // 0-based from timeRemaining to full length.
        _progressBar.setMax(_timerLength);
        _timer = new TurnTimer(_timerLength, timeRemaining);
        _timer.start();

        // If there are 0 passes per turn or none left, disable the passes and make the button the foul
        // button.
        if ((_application.getPassesPerTurn() == 0) || (_passes == 0)) {
            _passFoulButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.foul_button));
            _passFoulButton.setText(getResources().getString(R.string.foul_card));
            _passEnabled = false;
        } else {
            _passEnabled = true;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    	super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onBackPressed() {
        // The countdown is paused while the prompt is up; both answers end the activity, so the
        // timer is not restarted here.
        _timer.pause();
        showDialog(BackButtonDialog);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saves only while seconds remain. stop and onFinish zero the remaining time, so after
        // saveTurn, a declined prompt or an expired timer, the onPause caused by finish does not
        // save again; any other departure saves through saveTurn, which also finishes the
        // activity.
        if (_timer.getRemainingTime() > 0)
            saveTurn();
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case BackButtonDialog:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                // Not cancelable, so the user must choose: Yes keeps the turn for later, No stops
                // the timer (zeroing its time so onPause skips saving) and closes the turn.
                builder.setMessage(getResources().getString(R.string.continue_turn_later))
                        .setCancelable(false)
                        .setPositiveButton(getResources().getString(R.string.yes),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                            int id) {
                                        saveTurn();
                                    }
                                })
                        .setNegativeButton(getResources().getString(R.string.no),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                            int id) {
                                        _timer.stop();
                                        finish();
                                    }
                                });
                return builder.create();
            default:
                return null;
        }
    }

    /**
     * Pausing ends the activity as well; the turn continues later from the saved TurnState.
     */
    public void handlePauseClick(View view) {
        _application.playClick();
        saveTurn();
    }

    /**
     * Expects _lastCard to be set; animateCardOff re-enables the back button only in that case.
     * The card on screen is replaced without any result recorded for it.
     */
    public void handleBackClick(View view) {
        // Undo the result of the last card and show it again.
        _application.playClick();
        ArrayList<String> completed = _team.getCompletedCards();
        ArrayList<String> passed = _team.getPassedCards();
        // Order matters: the passed list is checked first, then completed, and anything else is
        // taken to be a foul. A pass is refunded only when the passes per turn are counted (1 or 2).
        if (passed.remove(_lastCard.getText())) {
            if (_application.getPassesPerTurn() > 0)
                ++_passes;
            // Counted passes were at least 0 before the increment, so this always holds and
            // restores the pass button; unlimited passes stay below zero.
            if (_passes > 0) {
                _passFoulButton.setBackgroundDrawable(
                        getResources().getDrawable(R.drawable.button));
                _passFoulButton.setText(getResources().getString(R.string.pass_card));
                _passEnabled = true;
            }
        } else if (completed.remove(_lastCard.getText())) {
            // Do nothing it has already been removed from the list.
        } else {
            // Neither list held the card's text, so its result was a foul and the team's foul is
            // taken back.
            _team.removeFoul();
        }
        // When the flight in ends, showCard(_lastCard) makes that card current and clears
        // _lastCard, so the back button stays disabled until the next card leaves.
        animateCardOn();
    }

    /**
     * With 2 passes, the first pass leaves 1 and the button keeps passing; the second leaves 0 and
     * the button turns into the foul button. A count below zero only moves further from 0 and
     * never flips.
     */
    public void handlePassFoulClick(View view) {
        if (_passEnabled) {
            _application.playClick();
            _team.passCard(_currentCard.getText());
            --_passes;
            if (_passes == 0) {
                _passFoulButton.setBackgroundDrawable(
                        getResources().getDrawable(R.drawable.foul_button));
                _passFoulButton.setText(getResources().getString(R.string.foul_card));
                _passEnabled = false;
            }
        } else {
            // In foul mode the card is charged as a foul with its own sound in place of the click.
            _application.playSound(_foulID, false);
            _team.foul();
        }
        animateCardOff();
    }

    public void handleNextClick(View view) {
        // Remember completed card and get the next card
        _team.completeCard(_currentCard.getText());
        // The completion bell plays here in place of the click sound used by the other buttons.
        _application.playSound(_completeID, false);
        animateCardOff();
    }

    /**
     * Saves the turn state to the application, stops the timer and ends the
     * Activity.
     */
    private void saveTurn() {
        // Remaining time is read before stop because stop sets it to 0; that zero then keeps the
        // onPause triggered by finish from saving a second time.
        _application.saveTurn(new TurnState(_currentCard, _passes, _timer.getRemainingTime()));
        _timer.stop();
        finish();
    }

    /**
     * Picks a random edge offset in card-size fractions: one axis is fixed at -1 or 1, the other
     * lies in (-1, 1). Example: case 3 with nextFloat 0.3 and nextBoolean true gives (1, -0.3),
     * one card width right and 0.3 of its height up.
     */
    private XYWrapper getRandomXY() {
        float xValue = 0.0f, yValue = 0.0f;  // assignments for compiler.
        switch (_random.nextInt(4)) {
            case 0:  // Top
                xValue = _random.nextFloat();
                if (_random.nextBoolean())
                    xValue *= -1;
                yValue = -1;
                break;
            case 1:  // Bottom
                xValue = _random.nextFloat();
                if (_random.nextBoolean())
                    xValue *= -1;
                yValue = 1;
                break;
            case 2:  // Left
                xValue = -1;
                yValue = _random.nextFloat();
                if (_random.nextBoolean())
                    yValue *= -1;
                break;
            case 3:  // Right
                xValue = 1;
                yValue = _random.nextFloat();
                if (_random.nextBoolean())
                    yValue *= -1;
                break;
        }
        return new XYWrapper(xValue, yValue);
    }

    private float getRandomRotation() {
        // nextInt(45) yields 0 to 44, so with the random sign the tilt ranges from -44 to 44
        // degrees.
        float rotateValue = _random.nextInt(45);
        if (_random.nextBoolean())
            rotateValue *= -1;
        return rotateValue;
    }

    /**
     * The snapshot needs the card view laid out with a nonzero size, since Bitmap.createBitmap
     * rejects a zero width or height.
     */
    private void animateCardOff() {
        // Create a bitmap of the card view hierarchy to animate off screen.
        Bitmap cardBitMap = Bitmap.createBitmap(_cardView.getWidth(),
                _cardView.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas cardCanvas = new Canvas(cardBitMap);
        _cardView.draw(cardCanvas);

        // Remove the previous overlay view and create a new one.
        _cardImageLayout.removeView(_cardImageView);
        _cardImageView = new ImageView(this);
        _cardImageView.setImageBitmap(cardBitMap);
        _cardImageView.setVisibility(View.VISIBLE);

        // Create layout component.
        RelativeLayout.LayoutParams iconLayoutParam = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);

        iconLayoutParam.addRule(RelativeLayout.CENTER_IN_PARENT);

        // Insert into layout, bring to front and start animation.
        _cardImageLayout.addView(_cardImageView, iconLayoutParam);
        _cardImageLayout.bringChildToFront(_cardImageView);
        // Buttons stay disabled during the flight so no result can be recorded while the card is
        // being swapped.
        _backButton.setEnabled(false);
        _pauseButton.setEnabled(false);
        _nextButton.setEnabled(false);
        _passFoulButton.setEnabled(false);
        // The next card is drawn underneath while the old card's snapshot flies away, and the old
        // card becomes _lastCard for undo.
        showCard(null);

        Animation.AnimationListener offAnimationListener = new Animation.AnimationListener() {
            public void onAnimationEnd(Animation animation) {
                _cardImageView.setVisibility(View.GONE);
                // Back is offered only when there is a previous card to restore.
                if (_lastCard != null) {
                    _backButton.setEnabled(true);
                }
                _pauseButton.setEnabled(true);
                _nextButton.setEnabled(true);
                _passFoulButton.setEnabled(true);
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationStart(Animation animation) {
            }
        };

        // Create an animation.
        AnimationSet offAnimationSet = new AnimationSet(true);

        // Translate by up to one card size in a random direction.
        XYWrapper coordinates = getRandomXY();
        // RELATIVE_TO_SELF values are fractions of the overlay's own size, so the coordinate fixed
        // at -1 or 1 moves it one full card width or height.
        TranslateAnimation offTranslate = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, coordinates.getX(),
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, coordinates.getY());

        // Translate and rotate share the 500 ms duration so they end together; AnimationSet(true)
        // gives them one shared interpolator.
        offTranslate.setDuration(500);
        offAnimationSet.addAnimation(offTranslate);

        // Add an equally random rotation.
        float rotateValue = getRandomRotation();
        // Pivot at 0.5, 0.5 of the overlay's own size, so the card turns about its center while it
        // slides.
        RotateAnimation offRotate = new RotateAnimation(0.0f, rotateValue,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        offRotate.setDuration(500);
        offAnimationSet.addAnimation(offRotate);

        // Add the on completion listener.
        offAnimationSet.setAnimationListener(offAnimationListener);

        // Start the animation.
        _cardImageView.startAnimation(offAnimationSet);
    }

    /**
     * Use the bitmap created with the last animateCardOff.
     */
    private void animateCardOn() {
        // Reuses _cardImageView from the last animateCardOff; that snapshot shows the card now
        // held in _lastCard, so the image matches the card restored when the shorter 300 ms flight
        // ends.
        _cardImageView.setVisibility(View.VISIBLE);
        _backButton.setEnabled(false);
        _pauseButton.setEnabled(false);
        _nextButton.setEnabled(false);
        _passFoulButton.setEnabled(false);

        Animation.AnimationListener onAnimationListener = new Animation.AnimationListener() {
            public void onAnimationEnd(Animation animation) {
                _cardImageView.setVisibility(View.GONE);
                // Back is not re-enabled here, which limits undo to one step.
                showCard(_lastCard);
                _pauseButton.setEnabled(true);
                _nextButton.setEnabled(true);
                _passFoulButton.setEnabled(true);
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationStart(Animation animation) {
            }
        };

        // Create an animation.
        AnimationSet onAnimationSet = new AnimationSet(true);

        // Translate from up to one card size away in a random direction.
        XYWrapper coordinates = getRandomXY();

        // Create a translate in a random direction
        TranslateAnimation onTranslate = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, coordinates.getX(),
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, coordinates.getY(),
                Animation.RELATIVE_TO_SELF, 0.0f);

        onTranslate.setDuration(300);
        onAnimationSet.addAnimation(onTranslate);

        // Add an equally random rotation.
        float rotateValue = getRandomRotation();
        RotateAnimation onRotate = new RotateAnimation(rotateValue, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        onRotate.setDuration(300);
        onAnimationSet.addAnimation(onRotate);

        // Add the on completion listener, which shows the last card again.
        onAnimationSet.setAnimationListener(onAnimationListener);

        // Start the animation.
        _cardImageView.startAnimation(onAnimationSet);
    }

    /**
     * Null advances: the current card becomes _lastCard and the application supplies the next one.
     * A given card is shown as is and clears _lastCard.
     */
    private void showCard(Card card) {
        if (card == null) {
            _lastCard = _currentCard;
        } else {
            _lastCard = null;
        }

        if (card != null) {
            _currentCard = card;
        } else {
            _currentCard = _application.nextCard();
        }

        // Fill in the card
        _cardBackground.setImageDrawable(_application.getCardBackground(_currentCard.getBackground()));
        _cardText.setTextColor(_currentCard.getTextColor());
        _cardText.setText(_currentCard.getText());

        // Update team score.
        _scoreTextView.setText(Integer.toString(_team.getScore()));
    }

    /**
     * Counts down in whole seconds, showing the seconds left as text and the elapsed seconds as
     * progress.
     */
    public class TurnTimer extends CountDownTimer {

        /**
         * _seconds is the full turn length; _remaining is the shown seconds left, which
         * getRemainingTime reports and onPause uses to decide on saving.
         */
        private int _seconds;
        private int _remaining;

        public TurnTimer(int secondsPerTurn, int timeRemaining) {
            // Tick every 100 ms so the text changes close to each full second.
            super(timeRemaining * 1000, 100);
            _progressBar.setText(Integer.toString(timeRemaining));
            _seconds = secondsPerTurn;
            _remaining = timeRemaining;
            // Progress is elapsed time: a 60 s turn with 45 left sets progress 15.
            _progressBar.setProgress(_seconds - _remaining);
        }

        /**
         * Cancels without zeroing, so getRemainingTime still reports the seconds left and a later
         * save keeps them.
         */
        public void pause() {
            cancel();
        }

        public void stop() {
            // Zeroed before cancelling so the activity's onPause sees no time left and does not
            // save.
            _remaining = 0;
            cancel();
        }

        @Override
        public void onFinish() {
            _progressBar.setText("0");
            _progressBar.setProgress(_seconds);
            if (_application.getBuzzerNotify()) {
                _application.playSound(_buzzerID, false);
            }
            if (_application.getVibrateNotify()) {
                _vibrator.vibrate(1000);
            }
            // Zeroed so the onPause that follows finish does not save the expired turn; finish
            // here resolves to the activity's finish, since CountDownTimer has none.
            _remaining = 0;
            finish();
        }

        public int getRemainingTime() {
            return _remaining;
        }

        @Override
        public void onTick(long millisRemaining) {
            // Integer division plus one rounds up for display: 4999 ms gives 5, 3999 ms gives 4,
            // so the text reaches 1 before onFinish sets "0".
            int secondsRemaining = (int) (millisRemaining / 1000) + 1;
            // Ticks come every 100 ms, so this check limits text, sound and vibration updates to
            // once per second.
            if (secondsRemaining != _remaining) {
                _remaining = secondsRemaining;
                _progressBar.setText(Integer.toString(_remaining));
                // Alerts at the halfway second (integer division, so 45 gives 22) and at each of
                // the last four seconds.
                if ((secondsRemaining == _seconds / 2) || (secondsRemaining < 5)) {
                    if (_application.getBeepNotify()) {
                        _application.playSound(_beepID, false);
                    }
                    if (_application.getVibrateNotify()) {
                        _vibrator.vibrate(100);
                    }
                }
                _progressBar.setProgress(_seconds - secondsRemaining);
            }
        }
    }
    
    /**
     * Carries the x and y fractions from getRandomXY to the translate animations.
     */
    private class XYWrapper {
    	
    	private float _x;
    	private float _y;
    	
    	public XYWrapper(float x, float y) {
    		_x = x;
    		_y = y;
    	}
    	
    	public float getX() {
    		return _x;
    	}
    	    	
    	public float getY() {
    		return _y;
    	}
    }
}
