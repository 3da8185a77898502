/*
 * Lists card names in the app font and greys each row by its eliminated state. That state is read
 * from the application object on every getView call, so the rows track eliminations made while the
 * list is open.
 */
package com.zallezo.reversecharades;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

public class CardArrayAdapter extends ArrayAdapter<String> {
    private ReverseCharades _application;    
    private Typeface        _typeface;
    private boolean 		_editingEliminatedCards;
    
   public CardArrayAdapter(Context context, int textViewResourceId, String[] cardArray, boolean editingEliminatedCards) {
        super(context, textViewResourceId, cardArray);
        
        _editingEliminatedCards = editingEliminatedCards;
        _application = (ReverseCharades)context.getApplicationContext();
        _typeface = Typeface.createFromAsset(context.getAssets(), "vag_rounded_bt.ttf");
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      // ArrayAdapter fills the row from the resource id given to the constructor, which must be a
      // TextView for this cast; the text it sets is the card name looked up below.
      TextView v = (TextView)super.getView(position, convertView, parent);
      
      v.setTypeface(_typeface);
      
      String card = v.getText().toString();
      
      boolean eliminated = _application.isCardEliminated(card);
      
      // Drawn as CardList.onContextItemSelected leaves the row: greyed when restored in the
      // eliminated cards list, and when eliminated in any other list.
      v.setEnabled(_editingEliminatedCards == eliminated);
      
      return v;
    }
}
