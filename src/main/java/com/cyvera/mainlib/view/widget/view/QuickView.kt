/*
 * Builds a quick-launch widget with a logo and a search box, each opening a fixed link code, plus
 * one menu button per _menuInfo entry. makeView creates the RemoteViews, applies Theme images,
 * shapes and text colours, and pushes the result with updateView. updateWidgetContent only calls
 * makeView, and initialize does nothing. Theme.initialize has to run before any Theme value is
 * read, so the two click intents set ahead of it use no Theme values.
 */
package com.cyvera.mainlib.view.widget.view

import android.annotation.SuppressLint
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.widget.RemoteViews
import com.norsania.mi.ocr.DrawableIds
import com.norsania.mi.ocr.LayoutIds
import com.norsania.mi.ocr.ViewIds2
import com.cyvera.mainlib.view.widget.vm.setBackgroundDrawable
import com.cyvera.mainlib.view.widget.vm.setDrawable

class QuickView(widgetId: Int, ctx: Context, providerClass: Class<out AppWidgetProvider>?): BaseView(widgetId, ctx, providerClass) {
	companion object {
		const val LOG_TAG = "QuickView"
	}

	/**
	 * Each entry pairs a label with the link code passed to getLinkPendingIntent. The entry's
	 * index also picks its icon through Theme.quickImage.
	 */
	private var _menuInfo  = arrayOf(
		arrayOf("관심종목","1110"),
		arrayOf("현재가","1210"),
		arrayOf("주문", "2110"),
		arrayOf("잔고", "4110")
	)

	override fun initialize() {

	}

	@SuppressLint("UnspecifiedImmutableFlag")
	fun makeView() {
		val views = RemoteViews(_ctx.packageName, LayoutIds.widget_quick_provider)

		views.setOnClickPendingIntent(ViewIds2.widget_icon_logo, getLinkPendingIntent("0500"))

		views.setOnClickPendingIntent(ViewIds2.widget_search_container, getLinkPendingIntent("0400"))

		Theme.initialize(_ctx)

		views.setImageViewResource(ViewIds2.widget_icon_logo, Theme.quick_logo)
		views.setDrawable(_ctx, ViewIds2.widget_icon_search, Theme.quick_search)

		views.setBackgroundDrawable(ViewIds2.widget_quick_frame, Theme.bgShape)

		// Theme.isLight picks between the light and dark rounded search shapes.
		views.setBackgroundDrawable(ViewIds2.widget_search_container, if(Theme.isLight) DrawableIds.widget_search_rounded else DrawableIds.widget_search_rounded_dark)

		views.setTextColor(ViewIds2.widget_search_text, Theme.quickTextColor)

		// Clears the container so it holds only the buttons the loop below adds, one per entry.
		views.removeAllViews(ViewIds2.widget_quick_menus)

		_menuInfo.forEachIndexed { index, arr ->
			val menu = RemoteViews(_ctx.packageName, LayoutIds.widget_quick_menu)
			menu.setOnClickPendingIntent(ViewIds2.widget_quick_menu, getLinkPendingIntent(arr[1]))

			menu.setTextViewText(ViewIds2.widget_quick_menu_text, arr[0])
			menu.setTextColor(ViewIds2.widget_quick_menu_text, Theme.quickTextColor)

			menu.setDrawable(_ctx, ViewIds2.widget_quick_icon, Theme.quickImage(index))

			// The light or dark rounded shape for each button follows Theme.isLight, like the
			// search box.
			menu.setBackgroundDrawable(ViewIds2.widget_quick_menu, if(Theme.isLight) DrawableIds.widget_menu_rounded else DrawableIds.widget_menu_rounded_dark)

			views.addView(ViewIds2.widget_quick_menus, menu)
		}

		updateView(views)
	}

	override suspend fun updateWidgetContent() {
		makeView()
	}
}
