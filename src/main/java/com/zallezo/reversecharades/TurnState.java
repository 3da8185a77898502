package com.zallezo.reversecharades;

import com.zallezo.reversecharadesshared.Card;

/**
 * A wrapper for the incomplete turn data. Contains the current Card, number of passes left and the remaining turn time.
 */
public class TurnState {

    private Card _card;
    private int _passes;
    /**
     * Whole seconds, as reported by TurnTimer.getRemainingTime.
     */
    private int _remainingTime;
    
    public TurnState(Card card, int passes, int remainingTime) {
       _card = card;
       _passes = passes;
       _remainingTime = remainingTime;
    }

    public Card getCard() {
        return _card;
    }

    public int getPasses() {
        return _passes;
    }

    public int getRemainingTime() {
        return _remainingTime;
    }
}
