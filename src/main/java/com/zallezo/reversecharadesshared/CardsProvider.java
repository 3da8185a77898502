/*
 * Base for a content provider that serves a read-only card list. Subclasses supply the card texts,
 * one background and one text color, and query turns them into a CardCursor. readCardResource lets
 * a subclass load texts from a raw resource, one card per line. Insert, update and delete all
 * throw.
 */
package com.zallezo.reversecharadesshared;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

public abstract class CardsProvider extends ContentProvider
{
    @Override
    public boolean onCreate()
    {
        // There is nothing to set up, so the provider always reports a successful start.
        return true;
    }

    @Override
    public String getType(Uri uri)
    {
        return null;
    }

    /**
     * Called on every query, so the list is rebuilt each time.
     */
    protected abstract Iterable<String> getCards(Context context);

    protected abstract CardBackground getBackground();

    protected abstract int getTextColor();

    protected ArrayList<String> readCardResource(Context context, int resourceID)
    {
        ArrayList<String> cards = new ArrayList<String>();

        // Open the raw card resource.
        InputStream inputStream = context.getResources().openRawResource(resourceID);
        InputStreamReader inputReader = new InputStreamReader(inputStream);
        BufferedReader bufferedReader = new BufferedReader(inputReader);

        // Read all lines.
        String line;
        try
        {
            // Every line becomes a card, including an empty one.
            while ((line = bufferedReader.readLine()) != null)
                cards.add(line);
            bufferedReader.close();
        }
        catch (IOException e)
        {
            // The cards read before the error are still returned.
            Toast.makeText(context, R.string.no_cards, Toast.LENGTH_LONG).show();
        }

        return cards;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder)
    {
        // Only the URI form of query is supported; the URI itself is never inspected, so every URI
        // gets the full list.
        if (projection != null || selection != null || selectionArgs != null || sortOrder !=null )
            throw new UnsupportedOperationException("Only the URI parameter is valid when querying a CardsProvider.");

        Context context = getContext();
        Iterable<String> cards = getCards(context);
        CardBackground background = getBackground();
        int textColor = getTextColor();

        CardCursor cursor = new CardCursor();
        // All rows share the same background and text color.
        for (String card : cards)
            cursor.addCard(card, background, textColor);

        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values)
    {
        throw new UnsupportedOperationException("Cards provider does not support modification operations.");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs)
    {
        throw new UnsupportedOperationException("Cards provider does not support modification operations.");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs)
    {
        throw new UnsupportedOperationException("Cards provider does not support modification operations.");
    }
}
