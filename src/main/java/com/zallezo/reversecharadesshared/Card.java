/*
 * Holds, without setters, one card's text, the background it is drawn on and its text color as an
 * int; CardUriIterator builds these from cursor rows.
 */
package com.zallezo.reversecharadesshared;

public class Card
{
    private String _text;
    private CardBackground _background;
    private int _textColor;

    public Card(String text, CardBackground background, int textColor)
    {
        _text = text;
        _background = background;
        _textColor = textColor;
    }

    public String getText()
    {
        return _text;
    }

    public CardBackground getBackground()
    {
        return _background;
    }

    public int getTextColor()
    {
        return _textColor;
    }
}
