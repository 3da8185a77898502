/*
 * Base receiver for a card pack: on any broadcast it replies with a CardsReceiver.Cards broadcast
 * that describes the pack through the subclass getters. It uses the same resource-named extra keys
 * that CardsReceiver reads. Only the content URI is sent, not the cards themselves. countCards
 * helps a subclass report how many lines a raw resource holds.
 */
package com.zallezo.reversecharadesshared;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public abstract class CardsRequestReceiver extends BroadcastReceiver
{
    public static final String RequestCards = "com.zallezo.reversecharadesshared.CardsRequest";

    protected abstract String getName(Context context);
    protected abstract int getID();
    protected abstract String getCardsUri();
    protected abstract CardBackground getBackground();
    protected abstract int getTextColor();
    protected abstract int getCount(Context context);

    @Override
    public void onReceive(Context context, Intent intent)
    {
        Resources resources = context.getResources();

        // Keys come from resources so that both receivers use identical extra names.
        String nameExtra = resources.getString(R.string.name);
        String idExtra = resources.getString(R.string.id);
        String cardsUriExtra = resources.getString(R.string.cards_uri);
        String backgroundExtra = resources.getString(R.string.background);
        String textColorExtra = resources.getString(R.string.text_color);
        String countExtra = resources.getString(R.string.count);

        String name = getName(context);
        int id = getID();
        String cardsUri = getCardsUri();
        CardBackground background = getBackground();
        int textColor = getTextColor();
        int count = getCount(context);

        Debug.show(context, "Card pack '" + name + "' received broadcast...");

        Intent cardsIntent = new Intent(CardsReceiver.Cards);
        cardsIntent.putExtra(nameExtra, name);
        cardsIntent.putExtra(idExtra, id);
        cardsIntent.putExtra(cardsUriExtra, cardsUri);
        // Sent as the enum name, which CardsReceiver turns back into the enum with valueOf.
        cardsIntent.putExtra(backgroundExtra, background.toString());
        cardsIntent.putExtra(textColorExtra, textColor);
        cardsIntent.putExtra(countExtra, count);

        Debug.show(context, "Card pack '" + name + "' sending card broadcast...");

        // The reply goes to every receiver registered for the action, not only to whoever sent the
        // request.
        context.sendBroadcast(cardsIntent);
    }

    protected int countCards(Context context, int resourceID)
    {
        // Open the raw card resource.
        InputStream inputStream = context.getResources().openRawResource(resourceID);
        InputStreamReader inputReader = new InputStreamReader(inputStream);
        BufferedReader bufferedReader = new BufferedReader(inputReader);

        // Count all lines.
        int count = 0;
        try
        {
            // Lines are counted the same way readCardResource collects them, so on the same
            // resource the result equals its card count.
            while (bufferedReader.readLine() != null)
                count++;
            bufferedReader.close();
        }
        catch (IOException e)
        {
            // Returns the lines counted before the error.
            Toast.makeText(context, R.string.no_cards, Toast.LENGTH_LONG).show();
        }

        return count;
    }
}
