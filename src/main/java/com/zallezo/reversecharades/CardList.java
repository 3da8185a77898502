/*
 * Shows a list of cards passed in the starting intent and lets the user eliminate or restore each
 * card from a long-press context menu. The intent supplies the card names under "cards" and, under
 * "editing", whether this is the eliminated cards list. That flag decides both how
 * CardArrayAdapter greys rows and how onContextItemSelected redraws a row after a change. The
 * eliminated state itself is kept by the application object, so the adapter and this activity read
 * the same state.
 */
package com.zallezo.reversecharades;

import android.app.ListActivity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import java.util.List;

public class CardList extends ListActivity {
    
    private ReverseCharades _application;    
    private boolean 		_editingEliminatedCards;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);        
        setContentView(R.layout.card_list);
        
        _application = (ReverseCharades)getApplicationContext();
        
        Intent intent = getIntent();
        
        List<String> cards = intent.getStringArrayListExtra("cards");

        Typeface typeface = Typeface.createFromAsset(getAssets(), "vag_rounded_bt.ttf");
        
        TextView emptyLabel = (TextView)findViewById(android.R.id.empty);
        
        emptyLabel.setTypeface(typeface);
        
        _editingEliminatedCards = intent.getBooleanExtra("editing", false);
        
        String[] cardArray = cards.toArray(new String[0]);
        
        setListAdapter(new CardArrayAdapter(this, android.R.layout.simple_list_item_1, cardArray, _editingEliminatedCards));
        
        // Long-pressing a row opens the menu built in onCreateContextMenu.
        registerForContextMenu(getListView());
    }
     
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
    	getMenuInflater().inflate(R.menu.card, menu);

    	AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo)menuInfo;
        
        String card = (String) getListAdapter().getItem(info.position);
    	
        MenuItem eliminate = menu.findItem(R.id.eliminate);
        MenuItem restore = menu.findItem(R.id.restore);
        
        eliminate.setTitle(getResources().getString(R.string.eliminate_card, card));
        restore.setTitle(getResources().getString(R.string.restore_card, card));
                
        // Only one of the two entries is shown: eliminate for a card still in play, restore for
        // one already eliminated.
        boolean cardEliminated = _application.isCardEliminated(card);
        
        eliminate.setVisible(!cardEliminated);
        restore.setVisible(cardEliminated);
    }
    
    @Override
    public boolean onContextItemSelected(MenuItem item) {
    	boolean success = true;
    	
    	AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
    	
        String card = (String) getListAdapter().getItem(info.position);
      
    	switch(item.getItemId()) {
        	case R.id.eliminate:
        		// The row is redrawn at once instead of rebuilding the adapter: eliminating greys
        		// it in an ordinary list (setEnabled(false)) but leaves it active in the
        		// eliminated list (setEnabled(true)).
        		info.targetView.setEnabled(_editingEliminatedCards);
        		_application.eliminateCard(card);
        		break;
        	case R.id.restore:
        		info.targetView.setEnabled(!_editingEliminatedCards);
        		_application.restoreCard(card);
        		break;
        	
            default: 
            	success = super.onContextItemSelected(item);
            	break;
    	}
    	 
    	return success;
    }
}
