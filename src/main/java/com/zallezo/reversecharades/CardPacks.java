/*
 * Lets the player pick card packs before a game. onCreate fills a CardPackOptionAdapter with one
 * option per pack from the application. handleNextClick collects the ticked names, hands them to
 * the application and opens Settings, or shows a toast if none is ticked. Returning from a pack
 * purchase shows a dialog whose OK closes this screen, and onResume also closes it once the
 * application reports a game in progress. Music is paused in onStop and resumed in onRestart.
 */
package com.zallezo.reversecharades;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ListActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.zallezo.reversecharadesshared.CardPack;

import java.util.ArrayList;
import java.util.List;

public class CardPacks extends ListActivity {
	
		/**
		 * StartOver is the dialog id passed to showDialog and handled by onCreateDialog; BuyFull
		 * is the request code the adapter's buy button uses, matched in onActivityResult.
		 */
		static final int StartOver = 0;
        public final int BuyFull = 1;
        
        private CardPackOptionAdapter	_listAdapter;
        private ReverseCharades			_application;
        
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.card_packs);
                        
            TextView       cardsLabel = (TextView)findViewById(R.id.pick_cards);            
            TextView       emptyLabel = (TextView)findViewById(android.R.id.empty);            
            Button         nextButton = (Button)findViewById(R.id.next_button);
            
            Typeface typeface = Typeface.createFromAsset(getAssets(), "vag_rounded_bt.ttf");
            
            cardsLabel.setTypeface(typeface);
            emptyLabel.setTypeface(typeface);
            nextButton.setTypeface(typeface);
            
            _application = (ReverseCharades)getApplicationContext();
          
            _listAdapter = new CardPackOptionAdapter(this);
            
            // Pack order follows getCardPacks, and each option starts ticked or not from the
            // selection the application keeps by pack name.
            for (CardPack cardPack : _application.getCardPacks())
            	_listAdapter.add(new CardPackOption(cardPack, _application.isCardPackSelected(cardPack.getName())));
            
            setListAdapter(_listAdapter);
        }
        
        @Override
        protected void onStop() {
           ActivityManager am = (ActivityManager)getSystemService(ACTIVITY_SERVICE);
           // Checks whether the top activity of the foremost running task belongs to another
           // package; if so the app has left the foreground and music pauses, while moving to
           // another screen of this app keeps it playing.
           boolean screenIsOff = !am.getRunningTasks(1).get(0).topActivity.getPackageName().equals(getPackageName());
           
           if(screenIsOff)
        	   _application.pauseMusic();
           
           super.onStop();
        }
        
        @Override
        protected void onRestart()
        {
        	// Runs on every return from a stopped state, whether or not onStop paused the music.
        	_application.startMusic();
        	
        	super.onRestart();
        }
        
        @Override
        protected void onResume()
        {
        	super.onResume();
        	
        	// A game already in progress makes this screen close itself whenever it comes to the
        	// front.
        	if(_application.gameInProgress())
    		{
    			finish();
    		} 
        }
        
        @Override
        public boolean onCreateOptionsMenu(Menu menu) {
            MenuInflater inflater = getMenuInflater();
            inflater.inflate(R.menu.main, menu);
            return true;
        }
        
    	@Override
    	public boolean onOptionsItemSelected(MenuItem item) {
    		boolean success = true;
    		
    		switch(item.getItemId()) {
    			case R.id.preferences: 
                    Intent settings = new Intent(this, Preferences.class);
                    startActivity(settings);
                    break;
    			case R.id.rules: 
                    Intent rules = new Intent(this, Rules.class);
                    startActivity(rules);
                    break;
    			case R.id.about:            	
                    Intent about = new Intent(this, About.class);
                    startActivity(about);
                    break;
    			default: 
    				success = super.onContextItemSelected(item);
    				break;
    		}
    		
    		return success;
    	}
    	
        public void handleNextClick(View view) {
        	_application.playClick();
        	
            List<String> selectedCardPacks = new ArrayList<String>();
            
        	for(int i = 0; i < _listAdapter.getCount(); ++i)
        	{	 
        		CardPackOption cardPackOption = ((CardPackOption)_listAdapter.getItem(i)); 
        		
        		if(cardPackOption.getChecked())
        			selectedCardPacks.add(cardPackOption.getName());        		
        	}
        	
        	// At least one pack must be ticked before the selection is passed on; with none ticked
        	// the user stays here.
        	if(selectedCardPacks.size() > 0)
        	{
        		_application.initializeSelectedCardPacks(this, selectedCardPacks);
        		
        		Intent settings = new Intent(this, Settings.class);
        		startActivity(settings);
        	} else {
        		Toast.makeText(this, R.string.select_cards, Toast.LENGTH_SHORT).show();
        	}
        }
        
        @Override
        protected Dialog onCreateDialog(int id) {
            Dialog dialog;
            AlertDialog.Builder builder;
            
            switch(id) {
            case StartOver:
            	builder = new AlertDialog.Builder(this);
            	// Not cancelable, so the only way out is OK, which finishes this activity.
            	builder.setMessage(getResources().getString(R.string.start_new_game))
            	       .setCancelable(false)
            	       .setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
            	           public void onClick(DialogInterface dialog, int id) {
            	               finish();
            	           }
            	       });
            	dialog = builder.create();
            	break;
            default:
                dialog = null;
            }
            return dialog;
        }

        @Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        	// The dialog appears for any result code, since the market app's result is not
        	// checked.
        	if(requestCode == BuyFull)
        		showStartOverDialog();
		}

        public void showStartOverDialog() {
		   showDialog(StartOver);    	
        }
}
