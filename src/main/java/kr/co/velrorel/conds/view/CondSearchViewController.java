/*
 * Inflates the "cond_search" layout, adds it to the given container so it fills the container, and
 * keeps its root in condSearchView for callers; the container is also stored in the layout field
 * inherited from PopupBaseView.
 */
package kr.co.velrorel.conds.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class CondSearchViewController extends PopupBaseView {
   
    Context context;
    public View condSearchView = null;
    
    
    public CondSearchViewController (Context context, ViewGroup viewGroup) {
        super(context);
        this.context = context;
        layout = viewGroup;
        
        int rootViewID=context.getResources().getIdentifier("cond_search", "layout", this.getContext().getPackageName());
        // The root of cond_search must be a LinearLayout, or this cast throws.
        condSearchView = (LinearLayout)LayoutInflater.from(context).inflate(rootViewID, null);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        viewGroup.addView(condSearchView, layoutParams);
    }
    
    
}
