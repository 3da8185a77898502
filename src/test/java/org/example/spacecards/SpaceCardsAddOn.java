package org.example.spacecards;

import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Color;

import com.zallezo.reversecharadesshared.CardBackground;
import com.zallezo.reversecharadesshared.CardsProvider;
import com.zallezo.reversecharadesshared.CardsRequestReceiver;

import java.util.Arrays;
import java.util.List;

import org.robolectric.Robolectric;

/**
 * An example add-on card pack built on the shared library: it answers the app's card request and
 * serves its cards through its provider. It is an installed package of its own, not part of the app.
 */
public final class SpaceCardsAddOn {
	public static final String Name = "Space Trip";
	public static final String Authority = "org.example.spacecards";
	public static final List<String> Cards = Arrays.asList("Floating in zero gravity",
			"Planting a flag on the moon", "Fixing a satellite", "Landing a rocket");

	/** Registers the receiver and the provider, as Android does when the add-on is installed. */
	public static void install(Context context) {
		// The provider is registered under Authority, and getCardsUri builds its address from the
		// same constant. The two must stay matched.
		Robolectric.setupContentProvider(Provider.class, Authority);
		// Listening for RequestCards is what lets the app's card request reach this add-on.
		context.registerReceiver(new RequestReceiver(), new IntentFilter(CardsRequestReceiver.RequestCards));
	}

	public static class RequestReceiver extends CardsRequestReceiver {
		protected String getName(Context context) {
			return Name;
		}

		protected int getID() {
			return 10;
		}

		protected String getCardsUri() {
			return "content://" + Authority + "/cards";
		}

		protected CardBackground getBackground() {
			return CardBackground.Holiday;
		}

		protected int getTextColor() {
			return Color.WHITE;
		}

		protected int getCount(Context context) {
			// The count comes from the same list the provider serves, so the count the app is told
			// matches the cards it can read.
			return Cards.size();
		}
	}

	public static class Provider extends CardsProvider {
		protected Iterable<String> getCards(Context context) {
			return Cards;
		}

		protected CardBackground getBackground() {
			return CardBackground.Holiday;
		}

		protected int getTextColor() {
			return Color.WHITE;
		}
	}
}
