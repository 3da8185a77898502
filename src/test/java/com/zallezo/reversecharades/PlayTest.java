/*
 * Robolectric tests of the Game and Turn screens and of card dealing. newGame runs before each
 * test, storing the settings, selecting the Original pack and opening Game. startTurn taps the
 * turn button, keeps the intent Game started Turn with, stops Game and opens Turn. backToGame then
 * delivers Turn's result code so Game resumes as after a real turn. Later tests drive the
 * application directly, through startGame, nextTeam and nextCard, to reach the final round, a win,
 * a tie and an exhausted pack.
 */
package com.zallezo.reversecharades;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** The Game screen, a team's turn and continuing a game. */
@RunWith(RobolectricTestRunner.class)
public class PlayTest {
	private ReverseCharades _application;
	/**
	 * The Game screen under test. openGameAfter replaces it with a freshly opened one.
	 */
	private ActivityController<Game> _game;
	/**
	 * The intent Game started Turn with. startTurn stores it so that backToGame can deliver Turn's
	 * result against the same request.
	 */
	private Intent _turnIntent;

	/** Two teams, three rounds, 30 seconds and one pass, with the original pack, as TeamNames leaves it. */
	@Before
	public void newGame() {
		_application = Screens.application();
		android.preference.PreferenceManager.getDefaultSharedPreferences(_application).edit()
				.putInt("teams", 2).putInt("rounds", 3).putInt("seconds", 30).putInt("passes", 1)
				.putString("team_one_name", "Owls").putString("team_two_name", "Foxes").commit();
		// Runs after the commit, so the application starts from the values just stored.
		_application.initialize();
		_application.initializeSelectedCardPacks(_application, Arrays.asList("Original"));
		_game = Screens.open(Game.class, null);
	}

	private String text(int id) {
		return Screens.text(_game.get(), id);
	}

	private ActivityController<Turn> startTurn() {
		_game.get().findViewById(R.id.turn_button).performClick();
		// The intent is peeked rather than taken, so it stays queued for Screens.follow to consume
		// below.
		_turnIntent = shadowOf(_game.get()).peekNextStartedActivityForResult().intent;
		// Game is paused and stopped as it would be behind Turn, so that backToGame can restart it
		// through the normal lifecycle.
		_game.pause().stop();
		ActivityController<Turn> turn = Screens.follow(_game.get(), Turn.class);
		// Runs the work Turn posted while starting, so its first card and timer are set before the
		// test reads them.
		ShadowLooper.idleMainLooper();
		return turn;
	}

	/** Leaves the turn and brings Game back with the turn's result, as the host does. */
	private void backToGame(ActivityController<Turn> turn) {
		turn.pause().stop().destroy();
		_game.restart();
		// The result is delivered between restart and resume, with null data; Game decides from
		// the result code alone.
		shadowOf(_game.get()).receiveResult(_turnIntent, shadowOf(turn.get()).getResultCode(), null);
		_game.resume();
	}

	private static String card(Turn turn) {
		return Screens.text(turn, R.id.card_text);
	}

	/** Clicks a turn button and lets the card fly off. */
	private static void click(Turn turn, int id) {
		turn.findViewById(id).performClick();
		// One second covers the card's fly-off, so the next card is in place when it is read.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
	}

	private List<String> originalSample() throws Exception {
		BufferedReader reader = new BufferedReader(new InputStreamReader(_application.getResources().openRawResource(R.raw.standard_cards)));
		List<String> cards = new ArrayList<String>();
		// Collects at most the first 50 lines of the Original pack's raw file; the loop ends at
		// end of file or at 50 entries. The first dealt card must be among them.
		for (String line; (line = reader.readLine()) != null && cards.size() < 50;) {
			cards.add(line);
		}
		return cards;
	}

	@Test
	public void turnDealsScoresPassesFoulsAndUndoes() throws Exception {
		assertEquals("Owls' turn", text(R.id.team_status));
		assertEquals("1", text(R.id.round_number));
		Turn turn = startTurn().get();
		Team owls = _application.getTeamByIndex(0);
		String first = card(turn);
		assertTrue(originalSample().contains(first));

		// Next scores the card: it joins the Owls' completed cards and the shown score becomes 1.
		click(turn, R.id.next_button);
		assertEquals(Arrays.asList(first), owls.getCompletedCards());
		assertEquals("1", Screens.text(turn, R.id.team_one_score));
		String second = card(turn);
		assertNotEquals(first, second);

		// The one allowed pass is spent, so the pass button now reads as the foul button.
		click(turn, R.id.pass_button);
		Button passFoul = (Button) turn.findViewById(R.id.pass_button);
		assertEquals(Arrays.asList(second), owls.getPassedCards());
		assertEquals(turn.getString(R.string.foul_card), passFoul.getText().toString());

		String fouled = card(turn);
		// Fouling the third card takes the score from 1 to 0 and enables Back.
		click(turn, R.id.pass_button);
		assertEquals(0, owls.getScore());
		assertTrue(turn.findViewById(R.id.back_button).isEnabled());
		// Back undoes the foul: the score returns to 1 and the fouled card shows again. Back is
		// then disabled, so only the last step can be undone.
		click(turn, R.id.back_button);
		assertEquals(1, owls.getScore());
		assertEquals(fouled, card(turn));
		assertFalse(turn.findViewById(R.id.back_button).isEnabled());

		// Back over a pass gives the pass back and the button is Pass again.
		click(turn, R.id.pass_button);
		click(turn, R.id.back_button);
		assertEquals(turn.getString(R.string.foul_card), passFoul.getText().toString());
		// Next lifts the score to 2 and Back takes it to 1 again, so Back also undoes a scored
		// card.
		click(turn, R.id.next_button);
		click(turn, R.id.back_button);
		assertEquals(1, owls.getScore());
	}

	@Test
	public void backOverAPassWithUnlimitedPassesOnlyUndoesThePass() {
		// -1 stands for unlimited passes. updatePreferences makes the application read it before
		// the turn starts.
		android.preference.PreferenceManager.getDefaultSharedPreferences(_application).edit().putInt("passes", -1).commit();
		_application.updatePreferences(_application);
		Turn turn = startTurn().get();
		click(turn, R.id.next_button);
		// Three passes, beyond the usual one, are all allowed. Back then undoes only the last one,
		// leaving two passed cards and the single point from Next.
		for (int i = 0; i < 3; i++) {
			click(turn, R.id.pass_button);
		}
		click(turn, R.id.back_button);
		assertEquals(1, _application.getTeamByIndex(0).getScore());
		assertEquals(2, _application.getTeamByIndex(0).getPassedCards().size());
	}

	/** Drawn as the turn layout first shows it, before the timer gives it a text: it must not throw. */
	@Test
	public void theTimerBarDrawsBeforeItIsGivenText() {
		// The bar is inflated straight from the layout, with no Turn and no text set, then laid
		// out and drawn at 200 by 40 pixels.
		View bar = LayoutInflater.from(_application).inflate(R.layout.turn, null).findViewById(R.id.progress_bar);
		bar.layout(0, 0, 200, 40);
		bar.draw(new Canvas(Bitmap.createBitmap(200, 40, Bitmap.Config.ARGB_8888)));
	}

	@Test
	public void countdownEndsTheTurnAndTheOtherTeamIsUp() throws Exception {
		ActivityController<Turn> turn = startTurn();
		String first = card(turn.get());
		click(turn.get(), R.id.next_button);
		ProgressBar bar = (ProgressBar) turn.get().findViewById(R.id.progress_bar);
		// The bar's maximum is the turn length in seconds, and its progress follows the seconds
		// used.
		assertEquals(30, bar.getMax());
		Screens.sounds().clearPlayed();
		// Halfway through, at 15 of 30 seconds, the beep has played and the turn is still running.
		ShadowLooper.idleMainLooper(15, TimeUnit.SECONDS);
		assertEquals(15, bar.getProgress());
		assertTrue(Screens.sounds().wasResourcePlayed(R.raw.beep));
		assertFalse(turn.get().isFinishing());

		// At 30 seconds the buzzer has played, the vibrator has run for 1000 ms and Turn is
		// finishing itself.
		ShadowLooper.idleMainLooper(15, TimeUnit.SECONDS);
		assertEquals(30, bar.getProgress());
		assertTrue(Screens.sounds().wasResourcePlayed(R.raw.buzzer));
		assertEquals(1000, shadowOf((Vibrator) _application.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
		assertTrue(turn.get().isFinishing());

		backToGame(turn);
		// Game now shows the Foxes up, the Owls' one point, the Foxes' zero and Start Turn.
		assertEquals("Foxes' turn", text(R.id.team_status));
		assertEquals("1", text(R.id.team_one_score));
		assertEquals("0", text(R.id.team_two_score));
		assertEquals(_game.get().getString(R.string.start_turn), text(R.id.turn_button));
		// The card the Owls completed is written to used_0.txt and is read back as its first line.
		BufferedReader used = new BufferedReader(new InputStreamReader(_application.openFileInput("used_0.txt")));
		assertEquals(first, used.readLine());
	}

	@Test
	public void pauseOrBackKeyKeepsTheTurnForLater() {
		ActivityController<Turn> turn = startTurn();
		click(turn.get(), R.id.pass_button);
		String card = card(turn.get());
		// With the second idled by the pass click, 11 s of the turn have passed when Pause is
		// tapped.
		ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
		turn.get().findViewById(R.id.pause_button).performClick();
		// Pause finishes Turn, but Game stays on the Owls and offers to continue the turn.
		assertTrue(turn.get().isFinishing());
		backToGame(turn);
		assertEquals("Owls' turn", text(R.id.team_status));
		assertEquals(_game.get().getString(R.string.continue_turn), text(R.id.turn_button));

		turn = startTurn();
		// Continuing shows the same card, and still the foul button, because the pass was spent
		// before the pause.
		assertEquals(card, card(turn.get()));
		assertEquals(turn.get().getString(R.string.foul_card), ((Button) turn.get().findViewById(R.id.pass_button)).getText().toString());
		// 11 s had passed: 20 whole seconds were left.
		assertEquals(10, ((ProgressBar) turn.get().findViewById(R.id.progress_bar)).getProgress());

		// Back asks whether to continue the turn later. The positive button keeps the turn, so
		// Game again offers to continue it.
		turn.get().onBackPressed();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(turn.get().getString(R.string.continue_turn_later), shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		backToGame(turn);
		assertEquals(_game.get().getString(R.string.continue_turn), text(R.id.turn_button));

		turn = startTurn();
		// The negative button ends the turn instead, so play passes to the Foxes and Game offers
		// Start Turn.
		turn.get().onBackPressed();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(turn.get().isFinishing());
		backToGame(turn);
		assertEquals("Foxes' turn", text(R.id.team_status));
		assertEquals(_game.get().getString(R.string.start_turn), text(R.id.turn_button));
	}

	/** Opens Game on a running game after the given number of turns; Game then moves on to the next team. */
	private void openGameAfter(int turns) {
		// Each nextTeam call advances play as one finished turn would, before Game is opened.
		_application.startGame();
		for (int i = 0; i < turns; i++) {
			_application.nextTeam();
		}
		_game = Screens.open(Game.class, null);
	}

	@Test
	@Config(qualifiers = "hdpi")
	public void finalRoundThenOneTopScoreWinsAndBackStartsOver() {
		// Three turns, plus the one Game moves on by, complete two rounds of two teams. Round 3,
		// the last of three, is up and marked as the final round.
		openGameAfter(3);
		assertEquals("3", text(R.id.round_number));
		assertEquals(View.VISIBLE, _game.get().findViewById(R.id.game_status).getVisibility());
		assertEquals(_game.get().getString(R.string.final_round), text(R.id.game_status));

		// One completed card gives the Foxes the only point, so they alone hold the top score when
		// the last round ends.
		_application.getTeamByIndex(1).completeCard("Scoring a goal");
		openGameAfter(1);
		assertEquals("Foxes wins!", text(R.id.team_status));
		// The victory message takes the team status size, in pixels, on a high density screen too.
		assertEquals(((TextView) _game.get().findViewById(R.id.team_status)).getTextSize(),
				((TextView) _game.get().findViewById(R.id.game_status)).getTextSize(), 0.01f);
		// With a winner, the turn button is hidden but keeps its space, and the crowd picture
		// shows.
		assertEquals(View.INVISIBLE, _game.get().findViewById(R.id.turn_button).getVisibility());
		assertEquals(View.VISIBLE, _game.get().findViewById(R.id.rc_title_crowd).getVisibility());

		// Back from a won game leaves nothing to continue on Main and puts the round number back
		// to 1.
		_game.get().onBackPressed();
		Main main = Screens.open(Main.class, null).get();
		assertEquals(View.GONE, main.findViewById(R.id.continue_game).getVisibility());
		assertEquals(1, _application.getRoundNumber());
	}

	@Test
	public void equalTopScoresAfterTheLastRoundStartATieBreaker() {
		// Five turns plus Game's move make six, the end of three rounds for two teams. Both teams
		// are level at zero, so a tie-breaker starts with the Owls and the turn button stays
		// visible.
		openGameAfter(5);
		assertEquals(_game.get().getString(R.string.tie_breaker), text(R.id.game_status));
		assertTrue(_application.isTieBreaker());
		assertEquals("Owls' turn", text(R.id.team_status));
		assertEquals(View.VISIBLE, _game.get().findViewById(R.id.turn_button).getVisibility());
	}

	@Test
	public void continueOnMainReopensTheGameOnTheSameTeam() {
		ActivityController<Turn> turn = startTurn();
		// Pausing keeps the Owls' turn for later, so Main shows Continue, and that reopens Game on
		// the same team.
		turn.get().findViewById(R.id.pause_button).performClick();
		turn.pause().stop().destroy();
		Main main = Screens.open(Main.class, null).get();
		assertEquals(View.VISIBLE, main.findViewById(R.id.continue_game).getVisibility());
		main.findViewById(R.id.continue_game).performClick();
		_game = Screens.follow(main, Game.class);
		assertEquals("Owls' turn", text(R.id.team_status));
		assertEquals(_game.get().getString(R.string.continue_turn), text(R.id.turn_button));
	}

	private List<String> deal(int count) {
		List<String> dealt = new ArrayList<String>();
		for (int i = 0; i < count; i++) {
			dealt.add(_application.nextCard().getText());
		}
		return dealt;
	}

	@Test
	public void usedCardsComeBackOnlyWhenThePackRunsOut() {
		// The pack name comes from the sports_cards string resource, as a list of one.
		List<String> sports = Arrays.asList(_application.getString(R.string.sports_cards));
		_application.initializeSelectedCardPacks(_application, sports);
		List<String> dealt = deal(4);
		// saveCardPacks stores the four dealt cards as used, and reselecting the pack must skip
		// them.
		_application.saveCardPacks();
		_application.initializeSelectedCardPacks(_application, sports);
		// Four saved plus six new give ten distinct cards. The eleventh deal repeats one of them,
		// so used cards return only once the pack has run out.
		for (String card : deal(6)) {
			assertFalse(card, dealt.contains(card));
			dealt.add(card);
		}
		assertEquals(10, new java.util.HashSet<String>(dealt).size());
		assertTrue(dealt.contains(_application.nextCard().getText()));
	}

	@Test
	public void eliminatedCardsAreNeverDealt() {
		_application.initializeSelectedCardPacks(_application, Arrays.asList(_application.getString(R.string.sports_cards)));
		List<String> sample = deal(10);
		// Nine of the ten dealt cards are eliminated, leaving only sample.get(0) to deal, so all
		// twelve deals must give it.
		for (String card : sample.subList(1, 10)) {
			_application.eliminateCard(card);
		}
		assertEquals(java.util.Collections.nCopies(12, sample.get(0)), deal(12));
	}

	@Test
	public void withEveryCardOfThePacksEliminatedCardsAreStillDealt() throws Exception {
		_application.initializeSelectedCardPacks(_application, Arrays.asList(_application.getString(R.string.sports_cards)));
		List<String> sample = deal(10);
		for (String card : sample) {
			_application.eliminateCard(card);
		}
		// Dealt on a thread of its own, so that a deal that never ends fails the test.
		FutureTask<List<String>> dealing = new FutureTask<List<String>>(() -> deal(3));
		Thread thread = new Thread(dealing);
		// A daemon thread does not keep the JVM alive if the deal never returns.
		thread.setDaemon(true);
		thread.start();
		// The wait is bounded at ten seconds. With every sampled card eliminated, the three deals
		// must still come from that sample.
		assertTrue(sample.containsAll(dealing.get(10, TimeUnit.SECONDS)));
	}
}
