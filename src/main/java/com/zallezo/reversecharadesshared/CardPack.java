/*
 * Deals cards from a pack at random without repeats, and remembers across runs which card texts
 * have been dealt. initialize must run first: it copies the source cards into a list, reads the
 * dealt texts from a private file named by the pack id, and keeps the rest as available. nextCard
 * removes a random available card and records its text; once none remain, it clears the record and
 * refills from the full list. Callers persist progress by calling save.
 */
package com.zallezo.reversecharadesshared;

import android.content.Context;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Random;

public class CardPack
{
    private String _name;
    private int _id;
    private String _packageID;
    private CardBackground _background;
    private int _textColor;
    private int _count;
    /**
     * Set to -1 by the shorter constructor; otherwise stored as given.
     */
    private int _sampleSize;
    private ArrayList<Card> _allCards;
    private Iterable<Card> _iterableCards;
    private ArrayList<String> _usedCards;
    private ArrayList<Card> _availableCards;

    public CardPack(String name, int id, Iterable<Card> iterableCards, CardBackground background, int textColor, int count)
    {
        _name = name;
        _id = id;
        _packageID = null;
        _iterableCards = iterableCards;
        _background = background;
        _textColor = textColor;
        _count = count;
        _sampleSize = -1;
        _allCards = null;
    }

    public CardPack(String name, int id, Iterable<Card> iterableCards, CardBackground background, int textColor, int count, int sampleSize, String packageID)
    {
        _name = name;
        _id = id;
        _packageID = packageID;
        _iterableCards = iterableCards;
        _background = background;
        _textColor = textColor;
        _count = count;
        _sampleSize = sampleSize;
        _allCards = null;
    }

    public String getName()
    {
        return _name;
    }

    public int getID()
    {
        return _id;
    }

    public String getPackageID()
    {
        return _packageID;
    }

    public CardBackground getBackground()
    {
        return _background;
    }

    public int getTextColor()
    {
        return _textColor;
    }

    public int getCount()
    {
        return _count;
    }

    public int getSampleSize()
    {
        return _sampleSize;
    }

    /**
     * Returns null until initialize has run.
     */
    public ArrayList<Card> getCards()
    {
        return _allCards;
    }

    public void initialize(Context context)
    {
        _availableCards = new ArrayList<Card>();
        _usedCards = new ArrayList<String>();

        // The source is iterated only on the first initialize, so a single-pass source such as
        // CardUriIterator is enough; later calls reuse the copied list.
        if (_allCards == null)
        {
            _allCards = new ArrayList<Card>();
            for (Card card : _iterableCards)
                _allCards.add(card);
        }

        // A missing or unreadable file, as on first use, leaves the used list holding whatever
        // lines were read, possibly none.
        try
        {
            InputStream inputStream = context.openFileInput(String.format("used_%d.txt", _id));
            InputStreamReader inputReader = new InputStreamReader(inputStream);
            BufferedReader bufferedReader = new BufferedReader(inputReader);
            while (true)
            {
                String card = bufferedReader.readLine();
                if (card == null)
                    break;
                _usedCards.add(card);
            }
            bufferedReader.close();
        }
        catch (IOException e)
        {}

        // Matching is by text, so every card that shares a dealt text is left out; for example, 3
        // cards with one of their texts in the file leave 2 available.
        for (Card card : _allCards)
            if (!_usedCards.contains(card.getText()))
                _availableCards.add(card);
    }

    /**
     * Overwrites the pack's file with one dealt text per line; write errors are ignored.
     */
    public void save(Context context)
    {
        try
        {
            OutputStream outputStream = context.openFileOutput(String.format("used_%d.txt", _id), Context.MODE_PRIVATE);
            OutputStreamWriter outputWriter = new OutputStreamWriter(outputStream);
            BufferedWriter bufferedWriter = new BufferedWriter(outputWriter);
            for (String card : _usedCards)
            {
                bufferedWriter.write(card);
                bufferedWriter.newLine();
            }
            bufferedWriter.close();
        }
        catch (IOException e)
        {}
    }

    /**
     * Needs initialize first and at least one available card, because nextInt(0) throws
     * IllegalArgumentException.
     */
    public Card nextCard(Context context, Random rnd)
    {
        int randomIndex = rnd.nextInt(_availableCards.size());
        Card card = _availableCards.remove(randomIndex);
        _usedCards.add(card.getText());
        // Example: with 3 cards and 1 left, drawing it empties the list, so the record is cleared,
        // saved as an empty file and reloaded, which makes all 3 available again.
        if (_availableCards.size() == 0)
        {
            _usedCards.clear();
            save(context);
            initialize(context);
        }
        return card;
    }
}
