package com.cyvera.mainlib;

import com.cyvera.mugsmart.R;

/**
 * Images of the watch-list widget (up/down signs) and the app icon of its service notification.
 */
public class DrawableResources {
	public static final int icon = R.drawable.icon;
	public static final int widget_img_fall = R.drawable.widget_img_fall;
	public static final int widget_img_lowerlimit = R.drawable.widget_img_lowerlimit;
	public static final int widget_img_nochange = R.drawable.widget_img_nochange;
	public static final int widget_img_raise = R.drawable.widget_img_raise;
	public static final int widget_img_upperlimit = R.drawable.widget_img_upperlimit;
}
