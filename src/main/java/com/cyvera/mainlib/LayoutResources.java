package com.cyvera.mainlib;

import com.cyvera.mugsmart.R;

/**
 * Layouts of the watch-list (gwansim) widget and its settings screen, under the names the widget
 * code reads them by.
 */
public class LayoutResources {
	public static final int widget_config = R.layout.widget_config;
	public static final int widget_config_fragment = R.layout.widget_config_fragment;
	public static final int widget_config_item_card = R.layout.widget_config_item_card;
	public static final int widget_gwansim_frame2x1 = R.layout.widget_gwansim_frame2x1;
	public static final int widget_gwansim_frame4x4 = R.layout.widget_gwansim_frame4x4;
	public static final int widget_gwansim_gwansimitem = R.layout.widget_gwansim_gwansimitem;
	public static final int widget_gwansim_item_4x4 = R.layout.widget_gwansim_item_4x4;
}
