/*
 * Builds a three-tab screen for one team, picked by the "team_index" extra (0 when absent) and
 * looked up from the application. The first tab hosts the Summary activity and forwards it the
 * same index. The other two host CardList activities, fed with the team's completed and passed
 * card lists. The summary tab is then selected.
 */
package com.zallezo.reversecharades;

import android.app.TabActivity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.widget.TabHost;

public class SummaryTabs extends TabActivity {
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.summary_tabs);

    ReverseCharades application = 
        (ReverseCharades) getApplicationContext();
    // Get the team index from the intent.
    int teamIndex =
        getIntent().getIntExtra("team_index", 0);
    Team team = application.getTeamByIndex(teamIndex);

    Resources resources = getResources();
    TabHost tabHost = getTabHost();
    String label;
    Intent intent;
    TabHost.TabSpec tabSpec;


    // Add summary stats tab.
    intent = new Intent().setClass(this, Summary.class);
    // Summary reads this same "team_index" extra to look up the team on its own, so the key and
    // value must match what this activity received.
    intent.putExtra("team_index", teamIndex);

    label = resources.getString(R.string.summary);
    tabSpec = tabHost.newTabSpec("summary")
        .setIndicator(label)
        .setContent(intent);
    tabHost.addTab(tabSpec);

    // Add CardList activity for completed cards.
    intent = new Intent().setClass(this, CardList.class);
    // Both card tabs use the same extra key "cards"; only the list passed differs.
    intent.putExtra("cards", team.getCompletedCards());

    label = resources.getString(R.string.completed);
    tabSpec = tabHost.newTabSpec("completed")
        .setIndicator(label)
        .setContent(intent);
    tabHost.addTab(tabSpec);

    // Add CardList activity for passed cards.
    intent = new Intent().setClass(this, CardList.class);
    intent.putExtra("cards", team.getPassedCards());

    label = resources.getString(R.string.passed);
    tabSpec = tabHost.newTabSpec("passed")
        .setIndicator(label)
        .setContent(intent);
    tabHost.addTab(tabSpec);

    // Set the first tab.
    tabHost.setCurrentTab(0);
  }
}
