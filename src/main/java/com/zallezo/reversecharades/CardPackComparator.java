/*
 * Orders card packs by ascending ID, taking the difference of the two IDs as the result.
 */
package com.zallezo.reversecharades;

import com.zallezo.reversecharadesshared.CardPack;

import java.util.Comparator;

public class CardPackComparator implements Comparator<CardPack> {

	@Override
	public int compare(CardPack cardPackOne, CardPack cardPackTwo) {
		return cardPackOne.getID() - cardPackTwo.getID();
	}

}
