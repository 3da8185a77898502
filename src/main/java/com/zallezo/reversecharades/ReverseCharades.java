package com.zallezo.reversecharades;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.zallezo.reversecharadesshared.Card;
import com.zallezo.reversecharadesshared.CardBackground;
import com.zallezo.reversecharadesshared.CardPack;
import com.zallezo.reversecharadesshared.CardsRequestReceiver;
import com.zallezo.reversecharadesshared.Debug;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.Set;

/**
 * The <code>ReverseCharades</code> class is the application class for the
 * Reverse Charades game.
 */
public class ReverseCharades extends Application {

	/**
	 * Determines whether a game is in progress or not.
	 */
	private boolean _gameInProgress;

	/**
	 * Current round of the game.
	 */
	private int _currentRound;

	/**
	 * Current team playing or waiting.
	 */
	private int _teamIndex;

	/**
	 * List of team names and scores.
	 */
	private List<Team> _teams;

	/**
	 * Number of teams playing the game.
	 */
	private int _teamCount;

	/**
	 * Number of rounds that will be played.
	 */
	private int _rounds;

	/**
	 * Number of passes per turn.
	 */
	private int _passes;

	/**
	 * Number of seconds per turn.
	 */
	private int _seconds;

	/**
	 * Flag indicating whether beeps should be played.
	 */
	private boolean _beepNotify;

	/**
	 * Flag indicating whether a buzzer should be played.
	 */
	private boolean _buzzerNotify;

	/**
	 * Flag indicating whether the device should vibrate.
	 */
	private boolean _vibrateNotify;

	/**
	 * Flag indicating that a tie breaker will take precedence over whatever is
	 * going on round wise.
	 */
	private boolean _tieBreaker;

	/**
	 * Saved state of the current turn.
	 */
	private TurnState _turnState;

	/**
	 * Flag indicating that the current game is starting over.
	 */
	private boolean _startingOver;

	/**
	 * Full set of available card packs keyed by card pack names.
	 */
	private Hashtable<String, CardPack> _cardPacks;

	/**
	 * Set of selected card pack names.
	 */
	private Set<String> _selectedCardPackNames;

	/**
	 * List of card packs currently selected.
	 */
	private List<CardPack> _selectedCardPacks;

	/**
	 * Stores all of the eliminated cards.
	 */
	private HashSet<String> _eliminatedCards;

	/**
	 * Contains all of the available card backgrounds.
	 */
	private HashMap<CardBackground, Drawable> _cardBackgroundMap;

	/**
	 * Contains all of the available card background resources for the card
	 * pack indicators.
	 */
	private HashMap<CardBackground, Drawable> _cardPackBackgroundMap;

	/**
	 * Random number generator.
	 */
	private Random _random;

	/**
	 * Stores the file name of the eliminated cards file.
	 */
	private String _eliminatedCardsFile = "eliminated.txt";

	/**
	 * Media player used to play background music.
	 */
	private MediaPlayer _musicPlayer;

	/**
	 * Audio manager used to play sounds.
	 */
	private AudioManager _audioManager;

	/**
	 * Sound pool used to play sounds.
	 */
	private SoundPool _soundPool;

	/**
	 * Used to identify the click sound.
	 */
	private int _clickID;

	/**
	 * Used to identify the cheering sound.
	 */
	private int _cheeringID;

	/**
	 * Sets the initial internal state of the application and loads saved
	 * information.
	 */
	@Override
	public void onCreate() {
		// Create data objects
		_cardPacks = new Hashtable<String, CardPack>();
		// Names loaded from preferences are added to this set, so it must exist before
		// updatePreferences runs.
		_selectedCardPackNames = new HashSet<String>();
		_random = new Random();

		// Fill it with default values
		_rounds = 3;
		_passes = 1;
		_beepNotify = true;
		_buzzerNotify = true;
		_vibrateNotify = true;

		// Order matters: initialize creates the team list, updatePreferences fills the selected
		// names, and updateCardPacks only defaults to the original pack when that set is still
		// empty afterwards.
		initialize();
		updatePreferences(this);
		updateCardPacks();

		_eliminatedCards = new HashSet<String>();

		// A missing eliminated cards file on first launch raises an IOException that is ignored,
		// leaving the set empty.
		try {
			// Read in eliminated cards
			InputStream stream = openFileInput(_eliminatedCardsFile);
			InputStreamReader inputReader = new InputStreamReader(stream);
			BufferedReader bufferedReader = new BufferedReader(inputReader);
			String card = null;

			// One card text per line, matching the format written by saveEliminatedCards.
			while ((card = bufferedReader.readLine()) != null) {
				_eliminatedCards.add(card);
			}

			bufferedReader.close();
		} catch (IOException e) {
		}

		// With readAgain false, defaults from the preferences layout are applied only once, on the
		// first run.
		PreferenceManager.setDefaultValues(this, R.layout.preferences, false);

		_musicPlayer = MediaPlayer.create(this, R.raw.bright_chords);
		// Looping is set here once, so startMusic and stopMusic only have to start, pause and
		// seek.
		_musicPlayer.setLooping(true);

		_audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

		// Up to four sounds can play at once on the music stream, so the device media volume
		// controls them.
		_soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);

		_clickID = loadSound(this, R.raw.button_pressed);
		_cheeringID = loadSound(this, R.raw.cheering_crowd);

		// Both maps are keyed by every CardBackground value used by the stock packs; a background
		// missing here makes the getters return null.
		_cardBackgroundMap = new HashMap<CardBackground, Drawable>();
		_cardBackgroundMap.put(CardBackground.Original, getResources()
				.getDrawable(R.drawable.rc_card_blue));
		_cardBackgroundMap.put(CardBackground.Sports, getResources()
				.getDrawable(R.drawable.rc_card_sports));
		_cardBackgroundMap.put(CardBackground.Eighties, getResources()
				.getDrawable(R.drawable.rc_card_80s));
		_cardBackgroundMap.put(CardBackground.Junior, getResources()
				.getDrawable(R.drawable.rc_card_junior));
		_cardBackgroundMap.put(CardBackground.Holiday, getResources()
				.getDrawable(R.drawable.rc_card_holiday));
		_cardBackgroundMap.put(CardBackground.GNI, getResources().getDrawable(
				R.drawable.rc_card_gni));

		_cardPackBackgroundMap = new HashMap<CardBackground, Drawable>();
		_cardPackBackgroundMap.put(CardBackground.Original, getResources()
				.getDrawable(R.drawable.original_bar));
		_cardPackBackgroundMap.put(CardBackground.Sports, getResources()
				.getDrawable(R.drawable.sports_bar));
		_cardPackBackgroundMap.put(CardBackground.Eighties, getResources()
				.getDrawable(R.drawable.eighties_bar));
		_cardPackBackgroundMap.put(CardBackground.Junior, getResources()
				.getDrawable(R.drawable.junior_bar));
		_cardPackBackgroundMap.put(CardBackground.Holiday, getResources()
				.getDrawable(R.drawable.holiday_bar));
		_cardPackBackgroundMap.put(CardBackground.GNI, getResources()
				.getDrawable(R.drawable.gni_bar));
	}

	/**
	 * Rebuilds the pack table from the bundled raw files and then asks other installed packages to
	 * send theirs through the cards broadcast.
	 */
	public void updateCardPacks() {
		// Clearing first drops packs received from earlier broadcasts; they are added back only if
		// their senders answer the new request.
		_cardPacks.clear();

		Resources resources = getResources();

		// Add stock card packs to pack list.
		addSampleCardPack(R.raw.standard_cards, 0, R.string.original_cards,
				CardBackground.Original, Color.WHITE, 50, "original");
		// White text for every pack except junior, which gets an explicit dark blue.
		addSampleCardPack(R.raw.sports_cards, 1, R.string.sports_cards,
				CardBackground.Sports, Color.WHITE, 10, "sports");
		addSampleCardPack(R.raw.eighties_cards, 2, R.string.eighties_cards,
				CardBackground.Eighties, Color.WHITE, 10, "eighties");
		addSampleCardPack(R.raw.junior_cards, 3, R.string.junior_cards,
				CardBackground.Junior, Color.argb(255, 25, 32, 104), 10,
				"junior");
		addSampleCardPack(R.raw.holiday_cards, 4, R.string.holiday_cards,
				CardBackground.Holiday, Color.WHITE, 10, "holiday");
		addSampleCardPack(R.raw.gni_cards, 5, R.string.gni_cards,
				CardBackground.GNI, Color.WHITE, 10, "gni");

		// Default the original card pack to selected.
		if (_selectedCardPackNames.size() == 0) {
			String originalName = resources.getString(R.string.original_cards);
			_selectedCardPackNames.add(originalName);
		}

		Debug.show(this, "Sending card request broadcast...");

		// Broadcast a request for additional card packs.
		Intent request = new Intent(CardsRequestReceiver.RequestCards);
		// Without this flag, packages that have never been launched or were force stopped would
		// not receive the request.
		request.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
		sendBroadcast(request);
	}

	/**
	 * Reads up to maxCards lines from a raw resource as cards; count keeps the full line total so
	 * the pack knows how many exist beyond the limit.
	 */
	private void addSampleCardPack(int resource, int id, int name,
			CardBackground background, int textColor, int maxCards,
			String packageID) {
		String packName = getResources().getString(name);
		ArrayList<Card> cards = new ArrayList<Card>();
		int count = 0;

		try {
			InputStream stream = getResources().openRawResource(resource);
			InputStreamReader inputReader = new InputStreamReader(stream);
			BufferedReader bufferedReader = new BufferedReader(inputReader);
			String currentCard = null;

			while ((currentCard = bufferedReader.readLine()) != null) {
				count++;

				// Lines past the limit are still counted but not added, so for a 60 line file with
				// maxCards 50 the pack holds 50 cards and count is 60.
				if (count > maxCards) {
					continue;
				}

				cards.add(new Card(currentCard, background, textColor));
			}

			bufferedReader.close();
		} catch (IOException e) {
			// On a read failure the pack is still added, holding whatever cards were read before
			// the error.
			Toast.makeText(this, R.string.no_cards, Toast.LENGTH_LONG).show();
		}

		CardPack pack = new CardPack(packName, id, cards, background,
				textColor, count, maxCards, packageID);

		addCardPack(pack);
	}

	/**
	 * Sets the game to its initial state.
	 */
	public void initialize() {
		_teams = new ArrayList<Team>();

		// These strings are names passed to Team; the list always holds four entries, which caps
		// getTeamMaximum at 4.
		_teams.add(new Team("team_one_name"));
		_teams.add(new Team("team_two_name"));
		_teams.add(new Team("team_three_name"));
		_teams.add(new Team("team_four_name"));

		_teamIndex = 0;
		_currentRound = 1;
		_tieBreaker = false;
		_turnState = null;
		_gameInProgress = false;
		_startingOver = false;
	}

	/**
	 * Updates the internal preference values based on the actual preference
	 * values.
	 */
	public void updatePreferences(Context context) {
		// Read in preferences
		SharedPreferences preferences = PreferenceManager
				.getDefaultSharedPreferences(context);

		// Keys and defaults must match those used by the Settings screen, which writes the same
		// keys.
		_teamCount = preferences.getInt("teams", 2);
		_rounds = preferences.getInt("rounds", 3);
		_passes = preferences.getInt("passes", 1);
		_seconds = preferences.getInt("seconds", 60);
		_beepNotify = preferences.getBoolean("beep", true);
		_buzzerNotify = preferences.getBoolean("buzzer", true);
		_vibrateNotify = preferences.getBoolean("vibrate", true);

		// Pack names are stored joined with semicolons, so a pack name that contains ';' would be
		// split apart here.
		String[] selectedCardPackNames = preferences
				.getString("selected_card_packs", "").split(";");

		for (String name : selectedCardPackNames) {
			// Small sanity check...
			if (name.length() > 0) {
				_selectedCardPackNames.add(name);
			}

		}
	}

	/**
	 * Returns the next card to be displayed.
	 * 
	 * @return Card to be displayed.
	 */
	public Card nextCard() {
		// Picks a random selected pack and then a card from it, retrying while the card text is
		// eliminated, unless every card of the selected packs is eliminated. Fails if no pack is
		// selected.
		Card card = null;
		boolean allEliminated = true;

		for (CardPack pack : _selectedCardPacks) {
			for (Card packCard : pack.getCards()) {
				allEliminated &= isCardEliminated(packCard.getText());
			}
		}

		while (true) {
			int cardPackIndex = _random.nextInt(_selectedCardPacks.size());
			CardPack currentPack = _selectedCardPacks.get(cardPackIndex);
			card = currentPack.nextCard(this, _random);

			if (allEliminated || !isCardEliminated(card.getText())) {
				break;
			}
		}

		return card;
	}

	/**
	 * Returns the maximum number of teams a game can have.
	 * 
	 * @return Maximum number of teams a game can have.
	 */
	public int getTeamMaximum() {
		return _teams.size();
	}

	/**
	 * Returns the current number of teams.
	 * 
	 * @return Current number of teams.
	 */
	public int getTeamCount() {
		return _teamCount;
	}

	/**
	 * Returns the team's index, or offset in the list of team names to return
	 * the actual name.
	 * 
	 * @return Team's name index.
	 */
	public int getTeamIndex() {
		// The index only grows, so the modulo maps it back onto the four-team list.
		return _teamIndex % _teams.size();
	}

	/**
	 * Gets the team object associated with the given index.
	 * 
	 * @param index
	 *            Index of the desired team.
	 * @return Team object associated with the given index.
	 */
	public Team getTeamByIndex(int index) {
		return _teams.get(index);
	}

	/**
	 * Returns the current team based on the current turn number.
	 * 
	 * @return Current team.
	 */
	public Team currentTeam() {
		return _teams.get(_teamIndex % _teams.size());
	}

	/**
	 * Increments the internal turn tracking and returns the team currently
	 * referenced.
	 * 
	 * @return Team coming up next.
	 */
	public Team nextTeam() {
		// get the next team index by going up, wrapping and checking...
		do {
			// Skips slots at or above the team count, for example with 3 teams and index 2 it goes
			// to 3, then to 4, which is slot 0.
			_teamIndex++;
		} while (_teamIndex % _teams.size() >= _teamCount);

		// Returning to slot 0 marks a full cycle through the playing teams, so the round advances
		// and any tie breaker ends.
		if ((_teamIndex % _teams.size() == 0)) {
			_currentRound++;
			_tieBreaker = false;
		}

		return _teams.get(_teamIndex % _teams.size());
	}

	/**
	 * Starts a tie breaker.
	 */
	public void startTieBreaker() {
		_tieBreaker = true;
	}

	/**
	 * Indicates whether it is tie breaking time or not.
	 * 
	 * @return Whether this is a tie breaker or not.
	 */
	public boolean isTieBreaker() {
		return _tieBreaker;
	}

	/**
	 * Returns the number of rounds to play.
	 * 
	 * @return Number of rounds to play.
	 */
	public int getRoundsCount() {
		return _rounds;
	}

	/**
	 * Gets the number of passes per turn.
	 * 
	 * @return Number of passes per turn.
	 */
	public int getPassesPerTurn() {
		return _passes;
	}

	/**
	 * Returns the round number of the current round. (Ex: If on round 3 of four
	 * rounds, this method will return 3).
	 * 
	 * @return Round number of the current round.
	 */
	public int getRoundNumber() {
		return _currentRound;
	}

	/**
	 * Indicates whether or not a game is in progress.
	 * 
	 * @return <code>true</code> if a game is in progress
	 *         <code>false<code> otherwise
	 */
	public boolean gameInProgress() {
		return _gameInProgress;
	}

	/**
	 * Adds a card pack to the application.
	 * 
	 * @param cardPack
	 *            Card pack to add.
	 */
	public synchronized void addCardPack(CardPack cardPack) {
		// Packs are keyed by name, so a pack with the same name as an existing one replaces it;
		// synchronized because broadcasts also add packs.
		_cardPacks.put(cardPack.getName(), cardPack);
	}

	/**
	 * Returns the size of the card pack list.
	 * 
	 * @return Card pack list size.
	 */
	public int getCardPackCount() {
		return _cardPacks.size();
	}

	/**
	 * Returns a sorted list of card packs.
	 * 
	 * @return Sorted list of card packs.
	 */
	public List<CardPack> getCardPacks() {
		ArrayList<CardPack> sortedList = new ArrayList<CardPack>();

		// Copied into a new list so sorting does not touch the table; order is set by
		// CardPackComparator.
		for (CardPack pack : _cardPacks.values()) {
			sortedList.add(pack);
		}

		Collections.sort(sortedList, new CardPackComparator());

		return sortedList;
	}

	/**
	 * Indicates whether the given name is currently selected.
	 * 
	 * @param name
	 *            Name of the name to check.
	 * @return <code>true</code> if the given name is currently selected,
	 *         <code>false</code> otherwise.
	 */
	public boolean isCardPackSelected(String name) {
		return _selectedCardPackNames.contains(name);
	}

	/**
	 * Sets up the selected pack for the game.
	 * 
	 * @param names
	 *            Names of the selected card packs.
	 */
	public void initializeSelectedCardPacks(Context context, Iterable<String> names) {
		// The previous selection is replaced entirely. Each name must exist in _cardPacks,
		// otherwise currentPack is null and initialize throws.
		_selectedCardPacks = new ArrayList<CardPack>();
		_selectedCardPackNames.clear();

		for (String currentName : names) {
			_selectedCardPackNames.add(currentName);

			CardPack currentPack = _cardPacks.get(currentName);
			currentPack.initialize(this);

			_selectedCardPacks.add(currentPack);
		}

		// Save the selected card pack names.
		SharedPreferences preferences = PreferenceManager
				.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = preferences.edit();

		// Stored with the same ';' separator that updatePreferences splits on.
		editor.putString("selected_card_packs",
				join(_selectedCardPackNames, ";"));
		editor.commit();
	}

	public void saveCardPacks() {
		for (CardPack pack : _selectedCardPacks) {
			pack.save(this);
		}
	}

	/**
	 * Joins a <code>Set</code> with a delimiter into a single string.
	 * 
	 * @param set
	 *            <code>Set</code> to join.
	 * @param delim
	 *            Delimiter to use between each entry.
	 * @return A string consisting of all of the entries in the set delimited by
	 *         the <code>delim</code> string.
	 */
	public static String join(Set<String> set, String delim) {
		// Order follows the set's iterator, so for a HashSet the joined order is not stable; an
		// empty set gives an empty string.
		StringBuffer sb = new StringBuffer();
		Iterator<String> iter = set.iterator();

		while (iter.hasNext()) {
			sb.append(iter.next());

			if (iter.hasNext()) {
				sb.append(delim);
			}
		}

		return sb.toString();
	}

	/**
	 * Returns the number of seconds per turn.
	 * 
	 * @return Number of seconds per turn.
	 */
	public int getTimerLength() {
		return _seconds;
	}

	/**
	 * Notifies the caller whether beeps should be played.
	 * 
	 * @return <code>true</code> if beeps should be played, <code>false</code>
	 *         otherwise.
	 */
	public boolean getBeepNotify() {
		return _beepNotify;
	}

	/**
	 * Notifies the caller whether a buzzer should be played.
	 * 
	 * @return <code>true</code> if a buzzer should be played,
	 *         <code>false</code> otherwise.
	 */
	public boolean getBuzzerNotify() {
		return _buzzerNotify;
	}

	/**
	 * Notifies the caller whether the device should vibrate.
	 * 
	 * @return <code>true</code> if the device should vibrate,
	 *         <code>false</code> otherwise.
	 */
	public boolean getVibrateNotify() {
		return _vibrateNotify;
	}

	/**
	 * Adds a card to the list of cards to be eliminated.
	 * 
	 * @param card
	 *            Card to add to the elimination list.
	 */
	public void eliminateCard(String card) {
		_eliminatedCards.add(card);
		saveEliminatedCards();

		Toast.makeText(this,
				getResources().getString(R.string.card_eliminated, card),
				Toast.LENGTH_LONG).show();
	}

	/**
	 * Restores a card, thereby removing it from the list of cards to be
	 * eliminated.
	 * 
	 * @param card
	 *            Card to remove from the elimination list.
	 */
	public void restoreCard(String card) {
		_eliminatedCards.remove(card);
		saveEliminatedCards();

		Toast.makeText(this,
				getResources().getString(R.string.card_restored, card),
				Toast.LENGTH_LONG).show();
	}

	/**
	 * Indicates whether the specified card is eliminated or not.
	 * 
	 * @param card
	 *            Card to check.
	 * @return <code>true</code> if the specified card is eliminated,
	 *         <code>false</code> otherwise.
	 */
	public boolean isCardEliminated(String card) {
		return _eliminatedCards.contains(card);
	}

	/**
	 * Returns the list of eliminated cards.
	 * 
	 * @return List of eliminated cards.
	 */
	public HashSet<String> getEliminatedCards() {
		return _eliminatedCards;
	}

	/**
	 * Saves the list of eliminated cards.
	 */
	public void saveEliminatedCards() {
		try {
			// MODE_PRIVATE overwrites the whole file with the current set each time, and write
			// errors are ignored.
			OutputStream stream = openFileOutput(_eliminatedCardsFile,
					Context.MODE_PRIVATE);
			OutputStreamWriter outputWriter = new OutputStreamWriter(stream);
			BufferedWriter bufferedWriter = new BufferedWriter(outputWriter);

			for (String card : _eliminatedCards) {
				bufferedWriter.write(card);
				bufferedWriter.newLine();
			}

			bufferedWriter.close();
		} catch (IOException e) {
		}
	}

	/**
	 * Saves the state of the game for later retrieval when the game resumes.
	 * 
	 * @param state
	 *            State of the game.
	 */
	public void saveTurn(TurnState state) {
		_turnState = state;
	}

	/**
	 * Indicates whether a turn is in progress or not.
	 * 
	 * @return <code>true</code> if a turn is in progress, <code>false</code>
	 *         otherwise.
	 */
	public boolean turnInProgress() {
		// If there is something saved, then this turn should resume.
		return (_turnState != null);
	}

	/**
	 * Returns the turn state and clears it.
	 * 
	 * @return Turn state.
	 */
	public TurnState getTurnState() {
		// The saved state can be taken only once; turnInProgress is false after this call.
		TurnState returnValue = _turnState;
		_turnState = null;

		return returnValue;
	}

	/**
	 * Starts the game.
	 */
	public void startGame() {
		_gameInProgress = true;
	}

	/**
	 * Indicates that the game is starting over.
	 */
	public void startOver() {
		_startingOver = true;
	}

	/**
	 * Returns the starting over flag.
	 * 
	 * @return <code>true</code> if the game is starting over,
	 *         <code>false</code> otherwise.
	 */
	public boolean startingOver() {
		return _startingOver;
	}

	public Drawable getCardBackground(CardBackground background) {
		return _cardBackgroundMap.get(background);
	}

	public Drawable getCardPackBackground(CardBackground background) {
		return _cardPackBackgroundMap.get(background);
	}

	/**
	 * Begins playing the background music if its preference is enabled and it
	 * has not started yet.
	 */
	public void startMusic() {
		SharedPreferences preferences = PreferenceManager
				.getDefaultSharedPreferences(this);
		boolean isEnabled = preferences.getBoolean("music", true);

		// The music preference is checked on every call, so turning it off stops new starts but
		// does not pause music already playing.
		if (isEnabled && !_musicPlayer.isPlaying()) {
			_musicPlayer.start();
		}
	}

	/**
	 * Pauses the background music.
	 */
	public void pauseMusic() {
		if (_musicPlayer.isPlaying()) {
			_musicPlayer.pause();
		}
	}

	/**
	 * Stops the background music.
	 */
	public void stopMusic() {
		if (_musicPlayer.isPlaying()) {
			_musicPlayer.pause();
		}
		// Rewinding, also when already paused, makes the next startMusic begin from the start
		// rather than resume.
		_musicPlayer.seekTo(0);
	}

	public int loadSound(Context context, int resID) {
		// The returned ID is needed by playSound; loading finishes in the background, so playing
		// right after loading may be silent.
		return _soundPool.load(context, resID, 0);
	}

	public void playSound(int soundID, boolean loop) {
		SharedPreferences preferences = PreferenceManager
				.getDefaultSharedPreferences(this);
		boolean isEnabled = preferences.getBoolean("sounds", true);

		if (isEnabled) {
			// Scale the volume to the current music stream volume.
			float actualVolume = _audioManager
					.getStreamVolume(AudioManager.STREAM_MUSIC);
			float maxVolume = _audioManager
					.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			// Volume is a 0 to 1 ratio, for example 5 of 15 steps gives about 0.33 for both
			// channels.
			float volume = actualVolume / maxVolume;
			// SoundPool treats -1 as loop forever and 0 as play once; a looping stream must later
			// be stopped with stopSound using the stream ID from play.
			int loopNumber = loop ? -1 : 0;

			_soundPool.play(soundID, volume, volume, 1, loopNumber, 1);
		}
	}

	public void stopSound(int streamID) {
		_soundPool.stop(streamID);
	}

	public void playClick() {
		playSound(_clickID, false);
	}

	public void playCheering() {
		playSound(_cheeringID, false);
	}
}
