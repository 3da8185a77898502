/*
 * Pairs a card pack with whether the user has ticked it on the pack selection screen, and sorts
 * options by pack name.
 */
package com.zallezo.reversecharades;

import com.zallezo.reversecharadesshared.CardPack;

public class CardPackOption implements Comparable<CardPackOption> {

    private CardPack  _cardPack;
    private boolean _checked;
    
    public CardPackOption(CardPack cardPack, boolean checked) {
            _cardPack = cardPack;
            _checked = checked;
    }
    
    public void setChecked(boolean checked)
    {
    	_checked = checked;
    }
    
    public boolean getChecked()
    {
    	return _checked;
    }
    
    public String getName() {
            return _cardPack.getName();
    }
    
    public CardPack getCardPack() {
        return _cardPack;
    }
    
    @Override
    public int compareTo(CardPackOption other) {
        // Names compare with String.compareTo, so the order is case-sensitive; an option without a
        // pack throws IllegalArgumentException instead of comparing.
        if(this._cardPack != null)
        {
            return this.getName().compareTo(other.getName()); 
        } else {
            throw new IllegalArgumentException();
        }
    }

}
