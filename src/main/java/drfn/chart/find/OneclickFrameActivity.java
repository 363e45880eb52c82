/*
 * Hosts a two-tab screen whose first tab runs OneclickView and whose second tab, tab_exit, runs
 * MyBlankActivity. The frame layout and the tab icons are looked up by resource name at run time.
 * Choosing tab_exit finishes this activity instead of showing the blank one, so that tab acts as
 * an exit button.
 */
package drfn.chart.find;

import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.TabHost;

public class OneclickFrameActivity extends TabActivity
 {   
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
      
        Context context = getApplicationContext();
        setContentView(context.getResources().getIdentifier("find_tabframe",   "layout", context.getPackageName()));
        
        TabHost tabs = getTabHost();
        
        Drawable icon1 = getResources().getDrawable( context.getResources().getIdentifier("mainbtn01", "drawable", context.getPackageName()));        
        Drawable icon4 = getResources().getDrawable( context.getResources().getIdentifier("mainbtn04", "drawable", context.getPackageName()));

        tabs.addTab(tabs.newTabSpec("tab1")
                        .setIndicator("", icon1)
                        .setContent(new Intent(this, OneclickView.class)));
                
        tabs.addTab(tabs.newTabSpec("tab_exit")
                .setIndicator("", icon4)
                .setContent(new Intent(this, MyBlankActivity.class)));
        
        // Registered after both tabs are added, so setting up the tabs does not trigger it; after
        // that, selecting tab_exit closes the whole tab frame.
        tabs.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
    		public void onTabChanged(String tabId)
			{
				if( tabId.equals("tab_exit"))  finish();
			}
		});
    }

}
