/*
 * Loads the preference screen from its resource and hooks the eliminated_cards entry, so that a
 * tap on it opens CardList in editing mode with the application's eliminated cards.
 */
package com.zallezo.reversecharades;

import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;

import java.util.ArrayList;

/**
 * Sound and timer preferences, and the way into the list of eliminated cards.
 */
public class Preferences extends PreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.layout.preferences);

        findPreference("eliminated_cards").setOnPreferenceClickListener(
                new Preference.OnPreferenceClickListener() {
                    public boolean onPreferenceClick(Preference preference) {
                        ReverseCharades application = (ReverseCharades) getApplicationContext();
                        Intent intent = new Intent(Preferences.this, CardList.class);
                        // The eliminated cards are copied into an ArrayList, the type
                        // putStringArrayListExtra takes. MenuTest expects exactly these two
                        // extras, "cards" and "editing".
                        intent.putStringArrayListExtra("cards",
                                new ArrayList<String>(application.getEliminatedCards()));
                        intent.putExtra("editing", true);
                        startActivity(intent);

                        // Returning true reports the click as handled.
                        return true;
                    }
                });
    }
}
