/*
 * Shows the about screen and opens outside web pages from it. onCreate inflates the about layout
 * and gives every text view and the buy button the one typeface loaded from the app assets. The
 * public handle...Click(View) methods each pass a fixed address to startUriIntent, which sends a
 * view intent so another installed app opens the page. Their View parameter matches the signature
 * Android needs for click handlers named in a layout.
 */
package com.zallezo.reversecharades;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class About extends Activity {
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about);
        
        TextView aboutView1 = (TextView)findViewById(R.id.about_one);
        TextView aboutView2 = (TextView)findViewById(R.id.about_two);               
        TextView aboutView3 = (TextView)findViewById(R.id.about_three);
        TextView aboutView4 = (TextView)findViewById(R.id.about_four);
        TextView aboutView5 = (TextView)findViewById(R.id.about_five);
        TextView aboutView6 = (TextView)findViewById(R.id.about_six);
        TextView connectWithUsView = (TextView)findViewById(R.id.connect_with_us);
        
        Button buyNowButton = (Button)findViewById(R.id.buy_now_button);    
        
        TextView siteView = (TextView)findViewById(R.id.site);               
        TextView emailView = (TextView)findViewById(R.id.email);               
                
        // Loaded once and shared by all ten views below rather than read from the assets for each
        // view.
        Typeface typeface = Typeface.createFromAsset(getAssets(), "vag_rounded_bt.ttf");
        
        aboutView1.setTypeface(typeface);
        aboutView2.setTypeface(typeface);
        aboutView3.setTypeface(typeface);
        aboutView4.setTypeface(typeface);
        aboutView5.setTypeface(typeface);
        aboutView6.setTypeface(typeface);
        connectWithUsView.setTypeface(typeface);
        buyNowButton.setTypeface(typeface);
        siteView.setTypeface(typeface);
        emailView.setTypeface(typeface);
    }
    
    /**
     * The browsable category limits the match to activities that accept links from a browser; if
     * none is installed, startActivity throws ActivityNotFoundException.
     */
    private void startUriIntent(String uri)
    {
		Intent i = new Intent();
		i.setAction(Intent.ACTION_VIEW);
		i.addCategory(Intent.CATEGORY_BROWSABLE);
		i.setData(Uri.parse(uri));
		
		startActivity(i);
    }
    
    public void handleBuyClick(View view)
    {
    	startUriIntent("http://shop.example/cmd.php?gid=PRODUCT_ID");
    }
    
    public void handleFacebookClick(View view)
    {
    	startUriIntent("http://www.facebook.com/examplegames");
    }

    public void handleTwitterClick(View view)
    {
    	startUriIntent("http://twitter.com/#!/examplegames");
    }    

    public void handleYouTubeClick(View view)
    {
    	startUriIntent("http://www.youtube.com/user/examplegames");
    }    
}
