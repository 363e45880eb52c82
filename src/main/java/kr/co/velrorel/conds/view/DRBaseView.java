/*
 * A View base class that stores a CondTabBarController for subclasses whose handlers fetch it
 * later, such as the home screen's button listeners.
 */
package kr.co.velrorel.conds.view;

import android.content.Context;
import android.view.View;

public class DRBaseView extends View {
    private Context context;
    /**
     * Stays null until setCondTabBarController is called; the getter returns it without any
     * checks.
     */
    CondTabBarController tabBarController;
    
    public DRBaseView(Context context) {
        super(context);
        this.context = context;
    }
    public CondTabBarController getCondTabBarController() {
        return tabBarController;
    }
    
    public void setCondTabBarController(CondTabBarController tabBarController) {
        this.tabBarController = tabBarController;
    }

}
