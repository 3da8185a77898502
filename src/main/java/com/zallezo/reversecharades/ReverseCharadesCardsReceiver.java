/*
 * Adds each card pack delivered through the shared CardsReceiver base to the application's pack
 * table; addCardPack keys packs by name, so a pack with an existing name replaces the earlier one.
 */
package com.zallezo.reversecharades;

import android.content.Context;

import com.zallezo.reversecharadesshared.CardPack;
import com.zallezo.reversecharadesshared.CardsReceiver;
import com.zallezo.reversecharadesshared.Debug;

/**
 * Receives card packs and adds them to the application.
 */
public class ReverseCharadesCardsReceiver extends CardsReceiver {

	@Override
	public void onReceiveCards(Context context, CardPack cardPack) {
		Debug.show(context, "Received card pack '" + cardPack.getName() + "'...");
		ReverseCharades application = (ReverseCharades) context.getApplicationContext();

		application.addCardPack(cardPack);
	}
}
