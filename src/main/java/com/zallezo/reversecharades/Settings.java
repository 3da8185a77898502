/*
 * Lets the player choose team count, rounds, seconds per turn and passes per turn from groups of
 * toggle buttons, then move on to team names. Each button's label is its value: onResume parses
 * the labels to check the button matching the stored preference, and each click handler parses the
 * clicked label and commits it under the same key. Labels must therefore stay numeric, except the
 * unlimited passes button. Values go to the default shared preferences that
 * ReverseCharades.updatePreferences reads.
 */
package com.zallezo.reversecharades;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.ToggleButton;

import java.util.ArrayList;

public class Settings extends ReverseCharadesMenuActivity {
	/**
	 * Button groups in on-screen order; each group acts as a single choice, with one button
	 * checked after its click handler runs.
	 */
	private ArrayList<ToggleButton> _teamsButtons;
	private ArrayList<ToggleButton> _roundsButtons;
	private ArrayList<ToggleButton> _secondsButtons;
	private ArrayList<ToggleButton> _passesButtons;
	private SharedPreferences _preferences;
	/**
	 * Label text of the unlimited passes button, used to tell it apart from the numeric labels; it
	 * maps to the stored value -1.
	 */
	private String _unlimited;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings);

		Typeface typeface = Typeface.createFromAsset(getAssets(),
				"vag_rounded_bt.ttf");
		TextView numberOfTeamsLabel = (TextView) findViewById(R.id.number_of_teams);
		TextView numberOfRoundsLabel = (TextView) findViewById(R.id.number_of_rounds);
		TextView secondsLabel = (TextView) findViewById(R.id.seconds_per_turn);
		TextView passesLabel = (TextView) findViewById(R.id.passes_per_turn);
		Button nextButton = (Button) findViewById(R.id.next_button);

		numberOfTeamsLabel.setTypeface(typeface);
		numberOfRoundsLabel.setTypeface(typeface);
		secondsLabel.setTypeface(typeface);
		passesLabel.setTypeface(typeface);
		nextButton.setTypeface(typeface);

		_teamsButtons = new ArrayList<ToggleButton>();
		_teamsButtons.add((ToggleButton) findViewById(R.id.two_teams));
		_teamsButtons.add((ToggleButton) findViewById(R.id.three_teams));
		_teamsButtons.add((ToggleButton) findViewById(R.id.four_teams));

		for (ToggleButton button : _teamsButtons) {
			button.setTypeface(typeface);
		}

		_roundsButtons = new ArrayList<ToggleButton>();
		_roundsButtons.add((ToggleButton) findViewById(R.id.three_rounds));
		_roundsButtons.add((ToggleButton) findViewById(R.id.five_rounds));
		_roundsButtons.add((ToggleButton) findViewById(R.id.eight_rounds));
		_roundsButtons.add((ToggleButton) findViewById(R.id.ten_rounds));

		for (ToggleButton button : _roundsButtons) {
			button.setTypeface(typeface);
		}

		_secondsButtons = new ArrayList<ToggleButton>();
		_secondsButtons.add((ToggleButton) findViewById(R.id.thirty_seconds));
		_secondsButtons.add((ToggleButton) findViewById(R.id.sixty_seconds));
		_secondsButtons.add((ToggleButton) findViewById(R.id.ninety_seconds));

		for (ToggleButton button : _secondsButtons) {
			button.setTypeface(typeface);
		}

		_passesButtons = new ArrayList<ToggleButton>();
		_passesButtons.add((ToggleButton) findViewById(R.id.zero_passes));
		_passesButtons.add((ToggleButton) findViewById(R.id.one_pass));
		_passesButtons.add((ToggleButton) findViewById(R.id.two_passes));
		_passesButtons.add((ToggleButton) findViewById(R.id.unlimited_passes));

		for (ToggleButton button : _passesButtons) {
			button.setTypeface(typeface);
		}

		// Same default preference store that the application reads its settings from.
		_preferences = PreferenceManager.getDefaultSharedPreferences(this);
		_unlimited = getResources().getString(R.string.unlimited);
	}

	@Override
	protected void onResume() {
		super.onResume();

		ReverseCharades application = (ReverseCharades) getApplicationContext();

		// Finish this activity when a game is already in progress.
		if (application.gameInProgress()) {
			// finish() does not return, so the buttons below are still refreshed before the
			// activity closes.
			finish();
		}

		// Fallbacks match those in ReverseCharades.updatePreferences, so an unset preference shows
		// the same choice the game would use; for example 2 teams checks only the button whose
		// label parses to 2.
		int teams = _preferences.getInt("teams", 2);
		int rounds = _preferences.getInt("rounds", 3);
		int seconds = _preferences.getInt("seconds", 60);
		int passes = _preferences.getInt("passes", 1);

		for (ToggleButton button : _teamsButtons) {
			button.setChecked(Integer.parseInt(button.getText().toString()) == teams);
		}

		for (ToggleButton button : _roundsButtons) {
			button.setChecked(Integer.parseInt(button.getText().toString()) == rounds);
		}

		for (ToggleButton button : _secondsButtons) {
			button.setChecked(Integer.parseInt(button.getText().toString()) == seconds);
		}

		for (ToggleButton button : _passesButtons) {
			// The unlimited button is matched by its text instead of parsed, and is checked only
			// when the stored passes value is -1.
			if (button.getText().toString().compareTo(_unlimited) == 0) {
				button.setChecked(passes == -1);
			} else {
				button.setChecked(Integer.parseInt(button.getText().toString()) == passes);
			}
		}

	}

	public void handleTeamsClick(View v) {
		_application.playClick();

		// Clear all toggle buttons and then check the clicked one.
		for (ToggleButton button : _teamsButtons) {
			button.setChecked(false);
		}

		// A ToggleButton flips its own state on click, so re-checking it here keeps a second click
		// on the selected button from leaving the group empty.
		ToggleButton clickedButton = (ToggleButton) v;
		clickedButton.setChecked(true);

		// Update preferences
		SharedPreferences.Editor editor = _preferences.edit();

		// commit writes synchronously; the application's own team count changes only when
		// updatePreferences reads this key again.
		editor.putInt("teams", Integer.parseInt(clickedButton.getText()
				.toString()));
		editor.commit();
	}

	public void handleRoundsClick(View v) {
		_application.playClick();

		// Clear all toggle buttons and then check the clicked one.
		for (ToggleButton button : _roundsButtons) {
			button.setChecked(false);
		}

		ToggleButton clickedButton = (ToggleButton) v;
		clickedButton.setChecked(true);

		// Update preferences
		SharedPreferences.Editor editor = _preferences.edit();

		// Stores the parsed label under the key that updatePreferences loads into the value
		// getRoundsCount returns.
		editor.putInt("rounds", Integer.parseInt(clickedButton.getText()
				.toString()));
		editor.commit();
	}

	public void handleSecondsClick(View v) {
		_application.playClick();

		// Clear all toggle buttons and then check the clicked one.
		for (ToggleButton button : _secondsButtons) {
			button.setChecked(false);
		}

		ToggleButton clickedButton = (ToggleButton) v;
		clickedButton.setChecked(true);

		// Update preferences
		SharedPreferences.Editor editor = _preferences.edit();

		// Read back by updatePreferences as the value getTimerLength returns.
		editor.putInt("seconds", Integer.parseInt(clickedButton.getText()
				.toString()));
		editor.commit();
	}

	public void handlePassesClick(View v) {
		_application.playClick();

		// Clear all toggle buttons and then check the clicked one.
		for (ToggleButton button : _passesButtons) {
			button.setChecked(false);
		}

		ToggleButton clickedButton = (ToggleButton) v;
		clickedButton.setChecked(true);
		String value = clickedButton.getText().toString();

		// The unlimited choice is stored as -1, the value onResume maps back to this button; every
		// other label is parsed as it stands.
		if (value.contentEquals(_unlimited)) {
			value = "-1";
		}

		// Update preferences
		SharedPreferences.Editor editor = _preferences.edit();

		editor.putInt("passes", Integer.parseInt(value));
		editor.commit();
	}

	public void handleNextClick(View v) {
		_application.playClick();
		// Opens team naming without finishing, so going back returns to these settings.
		Intent intent = new Intent(this, TeamNames.class);
		startActivity(intent);
	}
}
