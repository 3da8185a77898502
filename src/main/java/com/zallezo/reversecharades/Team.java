/*
 * Holds one team's results: passed and completed cards as strings in the order added, plus a foul
 * count. The score is completed cards minus fouls, so it can drop below zero. The display name is
 * read from default shared preferences under the key, falling back to the key itself.
 */
package com.zallezo.reversecharades;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.ArrayList;

public class Team {
  public Team(String nameKey) {
    _nameKey = nameKey;

    _passedCards = new ArrayList<String>();
    _completedCards = new ArrayList<String>();
    _fouls = 0;
  }

  public String getName(Context context) {
    SharedPreferences preferences =
        PreferenceManager.getDefaultSharedPreferences(context);
    // Return nameKey if no stored preference was found.
    return preferences.getString(_nameKey, _nameKey);
  }

  public int getScore() {
    // For example, 5 completed cards and 2 fouls give a score of 3; passed cards don't count.
    return _completedCards.size() - _fouls;
  }

  /**
   * Duplicates are kept; the returned value is the count after adding.
   */
  public int passCard(String card) {
    _passedCards.add(card);
    return _passedCards.size();
  }

  public int completeCard(String card) {
    _completedCards.add(card);
    return _completedCards.size();
  }

  public void foul() {
    ++_fouls;
  }

  public void removeFoul() {
    --_fouls;
  }

  /**
   * Returns the live list rather than a copy, so changes made by callers alter this team's score.
   */
  public ArrayList<String> getCompletedCards() {
    return _completedCards;
  }

  public ArrayList<String> getPassedCards() {
    return _passedCards;
  }

  private String _nameKey;
  private ArrayList<String> _passedCards;
  private ArrayList<String> _completedCards;
  private int _fouls;
}
