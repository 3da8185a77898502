package com.zallezo.reversecharades;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Stats screen for one team, chosen by the "team_index" intent extra and shown inside SummaryTabs.
 */
public class Summary extends Activity {
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.summary);

    ReverseCharades application =
        (ReverseCharades) getApplicationContext();
    // Get the team index from the intent.
    int teamIndex =
        getIntent().getIntExtra("team_index", 0);
    // A missing extra falls back to index 0, so without it the first team's summary is shown.
    Team team = application.getTeamByIndex(teamIndex);

    Typeface font = Typeface.createFromAsset(getAssets(),
                                             "vag_rounded_bt.ttf");

    // Set the team name.
    TextView teamName =
        (TextView) findViewById(R.id.team_name);
    teamName.setText(team.getName(this));
    teamName.setTypeface(font);

    // Set the completed stats.
    TextView completedCardsHeader =
        (TextView) findViewById(R.id.completed_cards);
    completedCardsHeader.setTypeface(font);
    TextView completedCards =
        (TextView) findViewById(R.id.completed_value);
    // The score is completed cards minus fouls, so it can be lower than the completed list or even
    // negative.
    completedCards.setText(Integer.toString(team.getScore()));
    completedCards.setTypeface(font);

    // Set the passed stats.
    TextView passedCardsHeader =
        (TextView) findViewById(R.id.passed_cards);
    passedCardsHeader.setTypeface(font);
    TextView passedCards =
        (TextView) findViewById(R.id.passed_value);
    passedCards.setText(
        Integer.toString(team.getPassedCards().size()));
    passedCards.setTypeface(font);

    // Set the average score.
    TextView averageCardsHeader =
        (TextView) findViewById(R.id.average_cards);
    averageCardsHeader.setTypeface(font);
    TextView averageValue =
        (TextView) findViewById(R.id.average_value);
    // Round number minus one is taken as the count of finished rounds; for example 7 points after
    // round 4 gives 7 / 3 = 2.333, times 10 rounds to 23, then 2.3. In round 1 the score is taken
    // over the one round under way.
    double average = Math.round(
        (double) team.getScore() /
        Math.max(application.getRoundNumber() - 1, 1) * 10.0) / 10.0;
    averageValue.setText(Double.toString(average));
    averageValue.setTypeface(font);
  }
}
