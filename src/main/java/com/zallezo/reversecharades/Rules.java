/*
 * Shows the rules layout, which MenuTest expects to hold the rules image inside a scroll view.
 */
package com.zallezo.reversecharades;

import android.app.Activity;
import android.os.Bundle;

/**
 * Shows the rules of the game.
 */
public class Rules extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rules);
    }
}
