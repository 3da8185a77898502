/*
 * Iterates cards read from a content URI and is its own Iterable, so it supports a single pass.
 * The first hasNext runs the query and moves to the first row; next reads the current row and
 * advances.
 */
package com.zallezo.reversecharadesshared;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.util.Iterator;

public class CardUriIterator implements Iterator<Card>, Iterable<Card>
{

    private Context _context;
    private Uri _cardUri;
    private Cursor _cursor;

    public CardUriIterator(Context context, Uri cardUri)
    {
        _context = context;
        _cardUri = cardUri;
        _cursor = null;
    }

    @Override
    public Iterator<Card> iterator()
    {
        return this;
    }

    @Override
    public boolean hasNext()
    {
        boolean hasNext = false;
        
        // If the query returns null, the cursor stays null, and the next call queries again.
        if (_cursor == null)
        {
            _cursor = _context.getContentResolver().query(_cardUri, null, null, null, null);
            if (_cursor != null)
                hasNext = _cursor.moveToFirst();
        }
        else
        {
            if (_cursor.isClosed() || _cursor.isAfterLast())
                hasNext = false;
            else
                hasNext = true;
        }

        // The cursor is closed once the cards run out.
        if (_cursor != null && !hasNext)
            _cursor.close();

        return hasNext;
    }

    @Override
    public Card next()
    {
        // Columns 1 to 3 follow CardCursor's layout; hasNext must have been called first, or the
        // cursor is still null.
        String cardText = _cursor.getString(1);
        CardBackground background = CardBackground.valueOf(_cursor.getString(2));
        int textColor = Integer.parseInt(_cursor.getString(3));
        _cursor.moveToNext();
        return new Card(cardText, background, textColor);
    }

    @Override
    public void remove()
    {
        throw new UnsupportedOperationException("CardIterator does not support 'remove'.");
    }
}
