/*
 * Supplies the widget's colors and drawable resource ids, choosing each from one light/dark flag
 * held in the companion object. initialize sets that flag from the context's night-mode bits.
 * Every getter reads the flag when called, so a value fetched before initialize uses light mode
 * and a value cached by a caller does not follow a later change. valueColor and singColor turn a
 * numeric change or a sign code into the up, down or steady color. quickImage picks a menu icon
 * from the light or the dark half of the icon array.
 */
package com.cyvera.mainlib.view.widget.view

import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.widget.ImageView
import com.norsania.mi.ocr.DrawableIds
import com.norsania.mi.ocr.FontUtil
import com.cyvera.mainlib.view.widget.WidgetSystem

class Theme {

    companion object {
        /**
         * Starts as light, and stays light until initialize runs or isLight is assigned.
         */
        private var lightMode = true
        var isLight: Boolean
            get() = lightMode
            set(value) {
                lightMode = value
            }

        /**
         * The first four entries are the light icons and the last four are the dark icons in the
         * same order, because quickImage adds 4 to reach the dark variant.
         */
        private val menuIcons = arrayOf(
            DrawableIds.widget_icon_01,
            DrawableIds.widget_icon_02,
            DrawableIds.widget_icon_03,
            DrawableIds.widget_icon_04,
            DrawableIds.widget_icon_01_dark,
            DrawableIds.widget_icon_02_dark,
            DrawableIds.widget_icon_03_dark,
            DrawableIds.widget_icon_04_dark,
        )

        val groupColor: Int
            get() {
                // Depends only on WidgetSystem.isTx() and not on the light/dark flag.
                return if (WidgetSystem.isTx()) Color.parseColor("#84c13d") else Color.parseColor("#ffaa1a")
            }

        val menuIcon: Array<Int>
            get() {
                return menuIcons
            }

        /**
         * Light unless the night bits equal UI_MODE_NIGHT_YES, so an undefined night mode counts
         * as light; a null resources or configuration also falls back to light.
         */
        fun initialize(ctx: Context) {
            lightMode = ctx.resources?.configuration?.run {
                (uiMode and Configuration.UI_MODE_NIGHT_MASK) != Configuration.UI_MODE_NIGHT_YES
            } ?: true
        }

        val logo: Int
            get() {
                return if (isLight) DrawableIds.widget_logo else DrawableIds.widget_logo_dark
            }

        val quick_logo: Int
            get() {
                return if (isLight) DrawableIds.widget_icon_logo else DrawableIds.widget_icon_logo_dark
            }

        val quick_search: Int
            get() {
                return if (isLight) {
                    DrawableIds.widget_icon_search
                } else {
                    DrawableIds.widget_icon_search_dark
                }
            }

        val textColor: Int
            get() {
                return if (isLight) Color.parseColor("#333333") else Color.WHITE
            }

        val textSubColor: Int
            get() {
                return if (isLight) Color.parseColor("#999999") else Color.parseColor("#999999")
            }

        val valueColor: Int
            get() {
                return if (isLight) Color.BLACK else Color.WHITE
            }

        val upColor: Int
            get() {
                return if (isLight) Color.parseColor("#ef2d26") else Color.parseColor("#ef2d26")
            }

        val downColor: Int
            get() {
                return if (isLight) Color.parseColor("#0079FF") else Color.parseColor("#0079FF")
            }

        val steadyColor: Int
            get() {
                return if (isLight) Color.parseColor("#009f83") else Color.parseColor("#009f83")
            }

        val balanceBgColor: Int
            get() {
                return if (isLight) Color.parseColor("#ffffff") else Color.parseColor("#181818")
            }

        val balanceBgShape: Int
            get() {
                return if (isLight) DrawableIds.widget_bottom_rounded_b else DrawableIds.widget_bottom_rounded_b_dark
            }

        val bgColor: Int
            get() {
                return if (isLight) Color.parseColor("#ebedf1") else Color.BLACK
            }

        val quickButtonColor: Int
            get() {
                return if (isLight) Color.parseColor("#ffffff") else Color.parseColor("#191919")
            }

        val quickTextColor: Int
            get() {
                return if (isLight) Color.parseColor("#808080") else Color.parseColor("#999999")
            }

        val quickSearchBgColor: Int
            get() {
                return if (isLight) Color.parseColor("#dfe1e5") else Color.parseColor("#191919")
            }

        val bgShape: Int
            get() {
                return if (isLight) DrawableIds.widget_rounded else DrawableIds.widget_rounded_dark
            }

        val topBgShape: Int
            get() {
                return if (isLight) DrawableIds.widget_top_rounded else DrawableIds.widget_top_rounded_dark
            }

        val bottomBgShape: Int
            get() {
                return if (isLight) DrawableIds.widget_bottom_rounded else DrawableIds.widget_bottom_rounded_dark
            }

        val dividerColor: Int
            get() {
                return if (isLight) Color.parseColor("#f1f1f1") else Color.parseColor("#292929")
            }

        /**
         * Positive infinity returns the neutral color, positive values return upColor and negative
         * values (negative infinity included) return downColor. Zero and NaN fail both comparisons
         * and also get the neutral color.
         */
        fun valueColor(d: Double): Int {
            if (d == Double.POSITIVE_INFINITY) {
                return valueColor
            } else if (d > 0) {
                return upColor
            } else if (d < 0) {
                return downColor
            }
            return valueColor
        }

        /**
         * Matches exact strings: "1" and "2" give upColor, "4" and "5" give downColor, and any
         * other string gives steadyColor.
         */
        fun singColor(sign: String): Int {
            return when (sign) {
                "1" -> upColor
                "4" -> downColor
                "2" -> upColor
                "5" -> downColor
                else -> steadyColor
            }
        }

        /**
         * Builds a new ImageView on each call and shows whatever FontUtil.getImage returns for the
         * name.
         */
        fun themeImage(ctx: Context, name: String) : ImageView {
            val image = ImageView(ctx)
            image.setImageDrawable(FontUtil.getImage(name))
            return image
        }

        /**
         * In dark mode the index moves into the second half of menuIcons, so i = 2 becomes index
         * 6, which is widget_icon_03_dark. In light mode index 2 stays widget_icon_03.
         */
        fun quickImage(i: Int) : Int {
            var _i = i
            if (!isLight) {
                _i += 4
            }
            return Theme.menuIcon[_i]
        }
    }
}
