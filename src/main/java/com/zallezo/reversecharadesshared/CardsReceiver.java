/*
 * Base receiver for card pack announcements. It reads six extras whose keys come from string
 * resources, builds a CardPack backed by the announced content URI, and hands the pack to
 * onReceiveCards. Broadcasts that lack any of the extras are ignored.
 */
package com.zallezo.reversecharadesshared;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;

public abstract class CardsReceiver extends BroadcastReceiver
{
    public static final String Cards = "com.zallezo.reversecharadesshared.Cards";

    public abstract void onReceiveCards(Context context, CardPack cardPack);

    @Override
    public void onReceive(Context context, Intent intent)
    {
        Resources resources = context.getResources();

        String nameExtra = resources.getString(R.string.name);
        String idExtra = resources.getString(R.string.id);
        String cardsUriExtra = resources.getString(R.string.cards_uri);
        String backgroundExtra = resources.getString(R.string.background);
        String textColorExtra = resources.getString(R.string.text_color);
        String countExtra = resources.getString(R.string.count);

        // If all parameters are present, try to load the cards.
        if (intent.hasExtra(nameExtra) &&
            intent.hasExtra(idExtra) &&
            intent.hasExtra(cardsUriExtra) &&
            intent.hasExtra(backgroundExtra) &&
            intent.hasExtra(textColorExtra) &&
            intent.hasExtra(countExtra))
        {
            String name = intent.getStringExtra(nameExtra);
            // The defaults of 0 and -1 apply only when the extra exists but is not an int.
            int id = intent.getIntExtra(idExtra, 0);
            String cardsUri = intent.getStringExtra(cardsUriExtra);
            CardBackground background;
            try
            {
                background = CardBackground.valueOf(intent.getStringExtra(backgroundExtra));
            }
            catch (IllegalArgumentException e)
            {
                // A background that names no CardBackground adds nothing, as a missing one does.
                return;
            }
            int textColor = intent.getIntExtra(textColorExtra, -1);
            int count = intent.getIntExtra(countExtra, -1);

            // No query runs here; the provider is read when the pack is first initialized.
            CardUriIterator cardIterator = new CardUriIterator(context, Uri.parse(cardsUri));
            // The short constructor leaves the sample size at -1 and the package id null.
            CardPack cardPack = new CardPack(name, id, cardIterator, background, textColor, count);

            onReceiveCards(context, cardPack);
        }
    }
}
