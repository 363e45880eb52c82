package com.cyvera.mainlib;

import com.cyvera.mugsmart.R;

/**
 * View ids of the watch-list (gwansim) widget and its settings screen.
 */
public class IdResources {
	public static final int widget_config_apply = R.id.widget_config_apply;
	public static final int widget_config_item_cardview = R.id.widget_config_item_cardview;
	public static final int widget_config_item_code = R.id.widget_config_item_code;
	public static final int widget_config_item_name = R.id.widget_config_item_name;
	public static final int widget_config_recyclerview = R.id.widget_config_recyclerview;
	public static final int widget_config_tablayout = R.id.widget_config_tablayout;
	public static final int widget_config_toolbar = R.id.widget_config_toolbar;
	public static final int widget_config_viewpager = R.id.widget_config_viewpager;
	public static final int widget_gwansim_item_4x4 = R.id.widget_gwansim_item_4x4;
	public static final int widget_gwansim_item_link = R.id.widget_gwansim_item_link;
	public static final int widget_gwansim_item_name = R.id.widget_gwansim_item_name;
	public static final int widget_gwansim_item_price = R.id.widget_gwansim_item_price;
	public static final int widget_gwansim_item_updown = R.id.widget_gwansim_item_updown;
	public static final int widget_gwansim_item_updownratio = R.id.widget_gwansim_item_updownratio;
	public static final int widget_gwansim_item_updownsign = R.id.widget_gwansim_item_updownsign;
	public static final int widget_gwansim_name = R.id.widget_gwansim_name;
	public static final int widget_gwansim_navi_next = R.id.widget_gwansim_navi_next;
	public static final int widget_gwansim_navi_page = R.id.widget_gwansim_navi_page;
	public static final int widget_gwansim_navi_prev = R.id.widget_gwansim_navi_prev;
	public static final int widget_gwansim_refresh = R.id.widget_gwansim_refresh;
	public static final int widget_gwansim_setting = R.id.widget_gwansim_setting;
	public static final int widget_gwansim_table = R.id.widget_gwansim_table;
	public static final int widget_gwansim_time = R.id.widget_gwansim_time;
}
