/*
 * Supplies the rows of the card pack selection list, one per CardPackOption added through add.
 * Each row shows the pack name and card count with a checkbox. A tap on the checkbox or on the row
 * writes the new state back into the option, which CardPacks later reads to see which packs were
 * picked. A pack with a nonzero sample size gets a buy button that opens its market page through
 * the hosting CardPacks activity, whose onActivityResult handles the return.
 */
package com.zallezo.reversecharades;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.zallezo.reversecharadesshared.CardPack;

import java.util.ArrayList;
import java.util.List;

public class CardPackOptionAdapter extends BaseAdapter {
	
    /**
     * The options in display order; positions passed to getItem, getView and setChecked index
     * straight into it.
     */
    private List<CardPackOption> _list = new ArrayList<CardPackOption>();
    private LayoutInflater _inflater;

    private CardPacks _cardPacksActivity;
    
    public CardPackOptionAdapter(CardPacks cardPacksActivity) {
        _cardPacksActivity = cardPacksActivity;
        _inflater = (LayoutInflater) _cardPacksActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    
    public void add(CardPackOption cardPackOption){
            _list.add(cardPackOption);
    }
    
    public int getCount() {
            return _list.size();
    }
    
    public Object getItem(int position) {
        return _list.get(position);
    }
 
    /**
     * Changes only the stored option; a checkbox already on screen keeps its old state until its
     * row is built again.
     */
    public void setChecked(boolean value, int position) {
    	_list.get(position).setChecked(value);
    }
    
    public long getItemId(int position) {
            return position;
    }
    
    public View getView(int position, View convertView, ViewGroup parent) {                                                 
    	ReverseCharades      application = (ReverseCharades)_cardPacksActivity.getApplicationContext();
            	
    	// A new row is inflated on each call rather than reusing convertView, so the listeners set
    	// below always belong to this position's option.
    	View row = _inflater.inflate(R.layout.card_pack, null);
        
        final CardPackOption cardPackOption = _list.get(position);
        
        final CheckBox     checkBox = (CheckBox) row.findViewById(R.id.checkbox);
        
        final CardPack   cardPack = cardPackOption.getCardPack();
                
        checkBox.setChecked(cardPackOption.getChecked());
        
        checkBox.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The checkbox has already toggled itself when this runs, so its current state is
                // copied into the option.
                boolean checked = checkBox.isChecked();
                cardPackOption.setChecked(checked);
            }
        });                 
        
        Typeface typeface = Typeface.createFromAsset(_cardPacksActivity.getAssets(), "vag_rounded_bt.ttf");
                
        TextView packNameTextview = (TextView) row.findViewById(R.id.pack_name);
            
        packNameTextview.setText(cardPack.getName());
        
        configureTextView(packNameTextview, typeface);
        
        TextView countTextView = (TextView) row.findViewById(R.id.card_count);
        
        configureTextView(countTextView, typeface);
        
        // Sample packs show the sample label and a count formatted from the sample size and the
        // full count; full packs skip this and get their own background instead.
        if(cardPack.getSampleSize() > 0)
    	{
        	TextView sampleTextView = (TextView) row.findViewById(R.id.sample_pack);
        	
        	configureTextView(sampleTextView, typeface);
        	
    		sampleTextView.setVisibility(View.VISIBLE);
    		
    		countTextView.setText( _cardPacksActivity.getResources().getString(R.string.sample_cards, cardPack.getSampleSize(), cardPack.getCount()));
    		
    		Button buyButton = (Button) row.findViewById(R.id.buy_button);
            
    		buyButton.setVisibility(View.VISIBLE);
    		
    		buyButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Uri uri = Uri.parse(_cardPacksActivity.getResources().getString(R.string.market_details, cardPack.getPackageID()));
                	
                	Intent buyIntent = new Intent(Intent.ACTION_VIEW, uri);
                	
                	try {
                		// Started for a result with BuyFull so that CardPacks is called back when
                		// the market screen closes; a device with no app for the link gets a toast
                		// instead of an uncaught exception.
                		_cardPacksActivity.startActivityForResult(buyIntent, _cardPacksActivity.BuyFull);
                	} catch (ActivityNotFoundException exception) {
                		Toast.makeText(_cardPacksActivity, R.string.market_failed, Toast.LENGTH_LONG).show();
                	}
                }
            });
    	} else {
    		row.setBackgroundDrawable(application.getCardPackBackground(cardPack.getBackground()));
    		countTextView.setText(_cardPacksActivity.getResources().getString(R.string.cards, cardPack.getCount()));
    	}            
        
        row.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				boolean checked = checkBox.isChecked();
				
				// Tapping elsewhere on the row flips the checkbox and the option together, keeping
				// the two equal.
				checkBox.setChecked(!checked);	
				cardPackOption.setChecked(!checked);
			}        	
        });
        
        return row;
    }
    
    private void configureTextView(TextView textView, Typeface typeface)
    {
    	textView.setTypeface(typeface);
    	// Text views that neither take clicks nor focus let taps fall through to the row's click
    	// listener.
    	textView.setClickable(false);
    	textView.setFocusable(false);
    	textView.setFocusableInTouchMode(false);    	
    }
}
