/*
 * Shows a list of submenu entries in a popup window that spans the full screen width and runs from
 * a given y position to the bottom of the screen. show stores the host controller, builds a
 * vertical container around a ListView fed by MenuAdapter, sizes and places the window, then opens
 * it over the host's target view, logging rather than throwing any failure. Each row is a
 * SubMenuView whose label shows the entry's screen name, coloured differently when its screen
 * number equals the host's current menu item. A tap on a row passes that entry's screen number to
 * the host's hideSubMenu. Rows read the host that show stores, so they are only built after show
 * has set it.
 */
package com.cyvera.mainlib.view.menu;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norsania.mi.ocr.AppLogger;
import com.norsania.mi.ocr.FontUtil;
import com.norsania.mi.ocr.MenuNode;
import com.norsania.mi.ocr.ResizeUtil;
import com.norsania.mi.ocr.SubMenuController;

import java.util.ArrayList;

public class SubMenuPopup extends PopupWindow
{
	/**
	 * Alias of the popup, used by the anonymous touch listener in show to dismiss this window.
	 */
	private final SubMenuPopup popup	= this;

	private final Context context;
	/**
	 * Row height in pixels computed by ResizeUtil.calcResize; it sets the height of every row's
	 * label and inner container.
	 */
	private final int itemHeight	= ResizeUtil.calcResize("70", 0, 0);
	private final int spacing		= ResizeUtil.calcResize("3", 0, 0);
	private final int textPadding	= ResizeUtil.calcResize("15", 0, 0);

	/**
	 * Set by show and read by theme lookups, row highlighting and row clicks; null until the first
	 * show.
	 */
	private SubMenuController menuHost = null;

	public SubMenuPopup(Context context) 
	{
		super(context);
		this.context = context;
		setupWindow();
	}

	private void setupWindow()
	{
		setOutsideTouchable(true);
		setFocusable(true);
		// The translucent grey background (alpha 120 of 255) also lets outside touches dismiss the
		// window on older Android releases, which ignore them without a background drawable.
		setBackgroundDrawable(new ColorDrawable(Color.argb(120, 50, 50, 50)));
	}	

	public int getThemeMode()
	{
		// Falls back to theme mode 0 before show has supplied a host.
		return menuHost != null ? menuHost.getThemeMode() : 0;
	}
	
	
	public void show(SubMenuController host, ArrayList<MenuNode> subItems, int x, int y)
	{
		try
		{
			this.menuHost = host;

			LinearLayout contentContainer = new LinearLayout(context);
			contentContainer.setOrientation(LinearLayout.VERTICAL);

			ListView listView = new ListView(context);
			
			listView.setCacheColorHint(Color.TRANSPARENT);
			listView.setScrollingCacheEnabled(false);
			listView.setDivider(new ColorDrawable(FontUtil.getColor(17, getThemeMode())));
			listView.setDividerHeight(2);
			listView.setAdapter(new MenuAdapter(subItems));
	
			Display display = ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
			int screenWidth = display.getWidth();
			int screenHeight = display.getHeight();
			int containerWidth = screenWidth;
			// The window fills the height left below y; for a 1920-pixel-high screen and y = 400
			// it is 1520 pixels tall.
			int containerHeight = screenHeight - y;
	
			// Shifts x left by half the window width so the window is centred on the requested x;
			// with a 1080-pixel screen and x = 540, x becomes 0 and the window covers the whole
			// width.
			x -= containerWidth / 2;
			
			// Hands the computed position and size to the window before showAtLocation opens it.
			update(x, y, containerWidth, containerHeight);
	
			contentContainer.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
	
			setContentView(contentContainer);
			
			// Touches that reach the container itself, such as the empty area below the
			// wrap-content list, dismiss the popup; returning false leaves the event unconsumed.
			contentContainer.setOnTouchListener(new View.OnTouchListener() {
				public boolean onTouch(View v, MotionEvent event) {
					popup.dismiss();
					return false;
				}
			});

			// TOP | LEFT gravity makes x and y offsets from the top-left corner; the anchor view
			// only supplies the window token.
			showAtLocation(host.getTargetView(), Gravity.TOP | Gravity.LEFT, x, y);	
		}
		catch (WindowManager.BadTokenException e) {
			AppLogger.w("SubMenuPopup", "=== show WindowManager.BadTokenException ["+e+"]");
		} catch (Exception e) {
			AppLogger.w("SubMenuPopup", "=== show Exception ["+e+"]");
		}
	}

	public class MenuAdapter extends BaseAdapter
	{
		private final ArrayList<MenuNode> menuItems;

		public MenuAdapter(ArrayList<MenuNode> subItems_) {
			menuItems = subItems_;
		}

		public int getCount() {
			// A null list gives an empty menu rather than an error.
			return menuItems == null ? 0 : menuItems.size();
		}

		public Object getItem(int position) {
			return menuItems == null ? null : menuItems.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View view, ViewGroup parent) 
		{
			SubMenuView subMenuView = null;
			
			MenuNode menuInfo = menuItems.get(position);

			// Recycled rows are reused; this adapter only ever returns SubMenuView instances, so
			// the cast holds.
			if (view == null) {
				subMenuView = new SubMenuView(context);
			} else {
				subMenuView = (SubMenuView) view;
			}

			// Rebinding on every call matters because a recycled row still holds the entry it
			// showed before.
			subMenuView.setMenuInfo(menuInfo);
			
			return subMenuView;
		}
	}

	public class SubMenuView extends LinearLayout
	{
		/**
		 * Entry currently bound to this row; the click listener reads it, so a recycled row
		 * reports its latest entry.
		 */
		private MenuNode menuInfo;
		private final TextView label;

		public SubMenuView(Context context)
		{
			super(context);

			setBackgroundColor(FontUtil.getColor(28, getThemeMode()));

			// The inner container is the clickable part of the row and takes clicks for the whole
			// row area.
			LinearLayout containerLayout = new LinearLayout(SubMenuPopup.this.context);
			containerLayout.setOrientation(LinearLayout.VERTICAL);
			containerLayout.setClickable(true);
			containerLayout.setBackgroundColor(FontUtil.getColor(28, getThemeMode()));
			containerLayout.setOnClickListener(clickListener);

			label = createLabel(context, Gravity.CENTER, 2, 206);
			
			// One set of params, full width and itemHeight tall, is shared by the label and the
			// inner container.
			LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, itemHeight);
			lp.gravity = Gravity.CENTER_HORIZONTAL;

			containerLayout.addView(label, lp);

			addView(containerLayout, lp);
		}
		
		/**
		 * Field initializers run right after super(), before the rest of the constructor body, so
		 * this listener is already set when the constructor registers it.
		 */
		OnClickListener clickListener = new OnClickListener()
		{
			public void onClick(View v) 
			{
				menuHost.hideSubMenu(menuInfo.m_infoMenu.m_strScreenNo);
			}
		};	
		
		private TextView createLabel(Context context, int gravity, int fontCode, int imgSize) 
		{
			TextView label = new TextView(context);

			label.setGravity(gravity);
			label.setSingleLine();
			label.setTypeface(FontUtil.getFont());
			label.setTextSize(TypedValue.COMPLEX_UNIT_PX, FontUtil.getFontSize(fontCode));
			// Default colour only; setMenuInfo replaces it whenever an entry is bound.
			label.setTextColor(Color.rgb(51, 51, 51));

			return label;
		}

		public void setMenuInfo(MenuNode menuInfo)
		{
			this.menuInfo = menuInfo;

			label.setText(menuInfo.m_infoMenu.m_strScreenName);

			// The entry matching the host's current menu item gets a different text colour; the
			// background is the same in both branches. Requires the host to have a current menu
			// item.
			if (menuHost.getMenuItem().m_strScreenNo.equals(menuInfo.m_infoMenu.m_strScreenNo)) 
			{
				label.setTextColor(FontUtil.getColor(22, getThemeMode()));
				label.setBackgroundColor(FontUtil.getColor(28, getThemeMode()));
			} 
			else 
			{
				label.setTextColor(FontUtil.getColor(4, getThemeMode()));
				label.setBackgroundColor(FontUtil.getColor(28, getThemeMode()));
			}
		}		
	}
}
