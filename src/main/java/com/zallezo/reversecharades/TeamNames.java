package com.zallezo.reversecharades;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Edits and stores the four team names, then starts a Game.
 */
public class TeamNames extends ReverseCharadesMenuActivity {
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.team_names);

    _teamOneValue =
        (EditText) findViewById(R.id.team_one_value);
    _teamTwoValue =
        (EditText) findViewById(R.id.team_two_value);
    _teamThreeValue =
        (EditText) findViewById(R.id.team_three_value);
    _teamFourValue =
        (EditText) findViewById(R.id.team_four_value);

    TextView namesLabel =
        (TextView) findViewById(R.id.team_names);
    TextView teamOneName =
        (TextView) findViewById(R.id.team_one_name);
    TextView teamTwoName =
        (TextView) findViewById(R.id.team_two_name);
    TextView teamThreeName =
        (TextView) findViewById(R.id.team_three_name);
    TextView teamFourName =
        (TextView) findViewById(R.id.team_four_name);
    Button playButton =
        (Button) findViewById(R.id.play_button);

    Typeface font = Typeface.createFromAsset(getAssets(),
                                             "vag_rounded_bt.ttf");
    _teamOneValue.setTypeface(font);
    _teamTwoValue.setTypeface(font);
    _teamThreeValue.setTypeface(font);
    _teamFourValue.setTypeface(font);
    namesLabel.setTypeface(font);
    teamOneName.setTypeface(font);
    teamTwoName.setTypeface(font);
    teamThreeName.setTypeface(font);
    teamFourName.setTypeface(font);
    playButton.setTypeface(font);

    _preferences =
        PreferenceManager.getDefaultSharedPreferences(this);

    _teamOneValue.setText(
        _preferences.getString("team_one_name", "Team One"));
    _teamTwoValue.setText(
        _preferences.getString("team_two_name", "Team Two"));
    _teamThreeValue.setText(
        _preferences.getString("team_three_name", "Team Three"));
    _teamFourValue.setText(
        _preferences.getString("team_four_name", "Team Four"));

    // Hide the team three and four views when fewer teams play.
    LinearLayout teamThreeLayout =
        (LinearLayout) findViewById(R.id.team_three_layout);
    LinearLayout teamFourLayout =
        (LinearLayout) findViewById(R.id.team_four_layout);

    // Only the values 2 and 3 hide rows; any other count leaves all four rows visible.
    int teams = _preferences.getInt("teams", 2);
    if (teams == 2) {
      // INVISIBLE keeps the space taken by the hidden rows, so the layout does not move.
      teamThreeLayout.setVisibility(View.INVISIBLE);
      teamFourLayout.setVisibility(View.INVISIBLE);
    } else if (teams == 3) {
      teamFourLayout.setVisibility(View.INVISIBLE);
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    
    ReverseCharades application = 
        (ReverseCharades) getApplicationContext();
    // Close this activity if a game is already in progress.
    if (application.gameInProgress()) {
      finish();
    }
  }

  @Override
  public void onBackPressed() {
    // Stay on this activity until the preferences are valid (i.e. not empty).
    if (updatePreferences()) {
      super.onBackPressed();
    }
  }

  // onClick handler for the "Play" button.
  public void handlePlayClick(View view) {
    // _application is not set in this class, so a superclass must supply it before any click.
    _application.playClick();

    // Stay on this activity until the preferences are valid (i.e. not empty).
    if (updatePreferences()) {
      Intent gameIntent = new Intent(this, Game.class);
      startActivity(gameIntent);
    }
  }

  // Returns true if the preferences are valid, otherwise displays an error
  // message.
  private boolean updatePreferences() {
    boolean result = true;

    // Validate that no value is empty.
    if (_teamOneValue.getText().toString().length() == 0 ||
        _teamTwoValue.getText().toString().length() == 0 ||
        _teamThreeValue.getText().toString().length() == 0 ||
        _teamFourValue.getText().toString().length() == 0) {
      Toast.makeText(this, R.string.provide_names, Toast.LENGTH_LONG).show();

      // Failed validation, so no need to update.
      result = false;
    } else {
      // Nothing is saved unless all four names are valid.
      SharedPreferences.Editor preferenceEditor = _preferences.edit();
      preferenceEditor.putString(
          "team_one_name", _teamOneValue.getText().toString());
      preferenceEditor.putString(
          "team_two_name", _teamTwoValue.getText().toString());
      preferenceEditor.putString(
          "team_three_name", _teamThreeValue.getText().toString());
      preferenceEditor.putString(
          "team_four_name", _teamFourValue.getText().toString());

      // commit() writes synchronously, so Game reads the new names right after this.
      preferenceEditor.commit();
    }

    return result;
  }


  // Preferences used to store the count and names of the teams.
  private SharedPreferences _preferences;

  // UI elements to store team names.
  private EditText _teamOneValue;
  private EditText _teamTwoValue;
  private EditText _teamThreeValue;
  private EditText _teamFourValue;
}
