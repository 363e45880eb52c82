/*
 * Keeps process-wide mutable static display metrics and helpers that convert design-space values
 * to pixels for the current window. The design spaces are 540×922.5 for portrait, 960×505 for
 * landscape and 1024×768 for tablet. calcDisplayScreenSize measures the activity window and its
 * insets, then caches the portrait, landscape and tablet sizes. After that it calls calcFontRate
 * and updateDerivedSizes, which read those cached sizes and so must run after them. Every resize,
 * rate and font helper reads these statics, so its results shift after each successful
 * recalculation. The inset queries all read root window insets from the content view's first
 * child, or from the decor view if there is no child.
 */
package com.norsania.mi.ocr;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowMetrics;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.window.layout.WindowMetricsCalculator;

public class GraphConstants {
    /**
     * Reference screen in pixels; it seeds the default display sizes below.
     */
    public static float DESIGN_STANDARD_WIDTH = 1080;
    public static float DESIGN_STANDARD_HEIGHT = 1920;
    /**
     * Design-space extents that the resize helpers divide the real display sizes by.
     */
    public static float FORM_DESIGN_PORTRAIT_WIDTH = 540;
    public static float FORM_DESIGN_PORTRAIT_HEIGHT = 922.5f;
    public static float FORM_DESIGN_LANDSCAPE_WIDTH = 960;
    public static float FORM_DESIGN_LANDSCAPE_HEIGHT = 505;
    public static float FORM_DESIGN_WIDE_ADD_WIDTH = 360;
    public static float FORM_DESIGN_TABLET_WIDTH = 1024;
    public static float FORM_DESIGN_TABLET_HEIGHT = 768;
    /**
     * Defaults to 1080×1920 for portrait and the swapped 1920×1080 for landscape, until
     * calcDisplayScreenSize replaces them.
     */
    public static Point DISPLAY_PORTRAIT_SIZE = new Point((int) DESIGN_STANDARD_WIDTH, (int) DESIGN_STANDARD_HEIGHT);
    public static Point DISPLAY_LANDSCAPE_SIZE = new Point((int) DESIGN_STANDARD_HEIGHT, (int) DESIGN_STANDARD_WIDTH);
    public static float DISPLAY_TABLET_WIDTH = FORM_DESIGN_TABLET_WIDTH;
    public static float DISPLAY_TABLET_HEIGHT = FORM_DESIGN_TABLET_HEIGHT;
    /**
     * Written by initDisplayInfo and by calcDisplayScreenSize; the latter sets 0 where a bar is
     * excluded.
     */
    public static int STATUSBAR_HEIGHT = 0;
    public static int NAVIGATIONBAR_HEIGHT = 0;

    public static float FONT_BASE_SCREEN_WIDTH = 1080;
    public static float FONT_BASE_SCREEN_HEIGHT = 1920;
    public static float FONT_DEFAULT_BASE_SIZE = 42;
    public static float FONT_BASE_INC_UNIT = 2;
    /**
     * getFontSize starts from this value and adds FONT_BASE_INC_UNIT for each level.
     */
    public static float FONT_BASE_SIZE = FONT_DEFAULT_BASE_SIZE;
    public static float FONT_RATE_BASE = 1;
    public static float FONT_RATE = 1;
    /**
     * 2 is the neutral mode. calcFontRate parses it from the "common.fontsize" setting; values
     * below 2 shrink fonts and values above 2 enlarge them.
     */
    public static int FONT_SIZE_MODE = 2;
    public static boolean IS_LANDSCAPE = false;
    public static final int PORTRAIT = 0;
    public static final int LANDSCAPE = 1;
    public static final int VERTICAL = 0;
    public static final int HORIZONTAL = 1;
    /**
     * Reset to false at the start of every calcDisplayScreenSize call, and set to true only when
     * the sizes were actually recomputed.
     */
    public static boolean isChanged = false;
    /**
     * initDisplayInfo overwrites this with DisplayMetrics.density.
     */
    public static float DISPLAY_DENSITY = 240;
    public static float DEFAULT_HDIP_DENSITY_SCALE = 1.5f;

    /**
     * These are defaults; updateDerivedSizes replaces them from the portrait square resize.
     */
    public static int LINE_WIDTH = 3;
    public static int INLINE_WIDTH = 2;
    public static float INLINE_WIDTH_F = 2;
    public static int DEF_RADIUS = 12;
    public static int DEF_PADDING = 30;
    public static int QUICKMENU_HEIGHT = 0;
    public static boolean TABLET_MODE = false;

    /**
     * Computes value / 1.5 * density; for example, 30 at density 3 gives 60.
     */
    public static int DipFromPixel(float value) {
        return (int) (value / DEFAULT_HDIP_DENSITY_SCALE * DISPLAY_DENSITY);
    }

    /**
     * The int value is divided as a float, so with density 3, 60 gives 60 / 3 * 1.5 = 30, the
     * reverse of DipFromPixel.
     */
    public static int PixelFromDip(int value) {
        return (int) (value / DISPLAY_DENSITY * DEFAULT_HDIP_DENSITY_SCALE);
    }

    /**
     * At the default 1080×1920 portrait size the factor is min(1920/922.5 ≈ 2.081, 1080/540 = 2) =
     * 2. This gives LINE_WIDTH 3 (1.5*2 + 0.5 truncated), INLINE_WIDTH 2 (never below 1),
     * INLINE_WIDTH_F 2.0, DEF_RADIUS 12 and DEF_PADDING 30, the same as the initial field values.
     */
    static void updateDerivedSizes() {
        LINE_WIDTH = (int) (GraphConstants.calcSquareResize(1.5f, PORTRAIT) + 0.5);
        INLINE_WIDTH = (int) Math.max(1, GraphConstants.calcSquareResize(1, PORTRAIT));
        INLINE_WIDTH_F = GraphConstants.calcSquareResize(1, PORTRAIT);
        DEF_RADIUS = (int) (GraphConstants.calcSquareResize(6, PORTRAIT));
        DEF_PADDING = (int) (GraphConstants.calcSquareResize(15, PORTRAIT));
    }

    /**
     * Returns false, changing no sizes, when the measured window matches the cached size plus the
     * bars. Returns true after recomputing. When bForce is true, the equality check is skipped and
     * the portrait branch runs even in landscape.
     */
    public static boolean calcDisplayScreenSize(boolean bForce, Activity act, Insets insets) {
        isChanged = false;

        boolean isLand = ActivityUtils.isLandscape(act);
        boolean isGesture = isGestureNavigationEnabled(act);
        boolean isMultiwindow = false;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            isMultiwindow = act.isInMultiWindowMode();
        }

        // A window top above 0 means the window does not start at the top of the screen, for
        // example the lower pane of a split screen.
        Point pt = GraphConstants.getWindowStartPosition(act);
        Point ptDis = GraphConstants.getDisplayScreenSize(act);
        // Once the content's first child has been laid out with a nonzero size, that size replaces
        // the whole-window bounds.
        ViewGroup contentView = act.findViewById(android.R.id.content);
        if (contentView != null && contentView.getChildCount() > 0) {
            View child = contentView.getChildAt(0);
            if (child != null && child.getWidth() > 0 && child.getHeight() > 0) {
                ptDis = new Point(child.getWidth(), child.getHeight());
            }
        }

        // The status bar is counted when forced or in portrait, unless a multi-window pane starts
        // below the screen top. An unforced landscape call gets 0.
        int statusBarHeight = (bForce || !isLand) && !(isMultiwindow && pt.y > 0)
                ? getStatusBarHeight(act) : 0;
        // A multi-window pane starting at the top of the screen gets no navigation bar; every
        // other case takes the bottom inset.
        int navigationBarHeight = (isMultiwindow && pt.y <= 0) ? 0 : insets.bottom;

        STATUSBAR_HEIGHT = statusBarHeight;
        NAVIGATIONBAR_HEIGHT = navigationBarHeight;

        // Example: 2400×1080 measured, 0 side insets and a 44 navigation bar give landscape
        // 2400×1036. Portrait becomes 1080×2356, because the status bar is 0 on this path.
        if (!bForce && isLand) {
            if (ptDis.x == DISPLAY_LANDSCAPE_SIZE.x + insets.left + insets.right
                    && ptDis.y == DISPLAY_LANDSCAPE_SIZE.y + navigationBarHeight) {
                return false;
            }
            DISPLAY_LANDSCAPE_SIZE = new Point(ptDis.x - insets.left - insets.right, ptDis.y - NAVIGATIONBAR_HEIGHT);
            DISPLAY_PORTRAIT_SIZE = new Point(ptDis.y, ptDis.x - STATUSBAR_HEIGHT - NAVIGATIONBAR_HEIGHT);
        } else {
            // Example: 1080×2400 measured, status 63 and navigation 44 give portrait 1080×2293.
            // Landscape becomes 2400×1036 with gesture navigation, or 2356×1080 without it, so the
            // bar falls on the short or the long side.
            if (!bForce && ptDis.x == DISPLAY_PORTRAIT_SIZE.x
                    && ptDis.y == DISPLAY_PORTRAIT_SIZE.y + statusBarHeight + navigationBarHeight) {
                return false;
            }
            DISPLAY_PORTRAIT_SIZE = new Point(ptDis.x, ptDis.y - STATUSBAR_HEIGHT - NAVIGATIONBAR_HEIGHT);
            DISPLAY_LANDSCAPE_SIZE = new Point(
                    ptDis.y - (isGesture ? 0 : NAVIGATIONBAR_HEIGHT),
                    ptDis.x - (isGesture ? NAVIGATIONBAR_HEIGHT : 0)
            );
        }

        // Tablet sizes always mirror the new landscape size.
        DISPLAY_TABLET_WIDTH = DISPLAY_LANDSCAPE_SIZE.x;
        DISPLAY_TABLET_HEIGHT = DISPLAY_LANDSCAPE_SIZE.y;

        // Both calls read the sizes set just above, so they must come after them.
        calcFontRate();
        updateDerivedSizes();

        isChanged = true;
        return true;
    }

    /**
     * If no main view is available, getLocationOnMain leaves the new array as {0, 0}.
     */
    public static int[] getLocationOnMain(View view) {
        int[] xy = new int[2];
        GraphConstants.getLocationOnMain(view, xy);
        return xy;
    }

    /**
     * Example with FONT_RATE_BASE 1: at level 3, 42 + 2*3 = 48, and mode 3 adds ×1.1 to give 52.8.
     * In mode 1, level 0 gives 42*0.95 = 39.9, level -3 gets ×0.97, and levels below -4 get no
     * extra factor. This uses FONT_RATE_BASE, not FONT_RATE.
     */
    public static float getFontSize(int nLevel) {
        float fFontSize = FONT_BASE_SIZE + (FONT_BASE_INC_UNIT * nLevel);
        float fRate = FONT_RATE_BASE;
        if (FONT_SIZE_MODE < 2) {
            if (nLevel >= -2) {
                fRate *= 0.95f;
            } else if (nLevel >= -4) {
                fRate *= 0.97f;
            }
        } else if (FONT_SIZE_MODE > 2) {
            if (nLevel <= 3) {
                fRate *= 1.1f;
            } else if (nLevel <= 5) {
                fRate *= 1.05f;
            }
        }
        return fFontSize * fRate;
    }

    public static void calcFontRate() {
        try {
            // An unparsable setting falls back to mode 2 and is logged.
            FONT_SIZE_MODE = Integer.parseInt(AppConfig.getString("common.fontsize", "2"));
        } catch (Exception e) {
            FONT_SIZE_MODE = 2;
            AppLogger.w("DisplayDefine", "=== Could not parse font size from ConfigUtil. Using default. [" + e + "]");
        }

        // Example: portrait 1080×2293 gives min(2293/1920 ≈ 1.194, 1080/1080 = 1.0) = 1.0 as the
        // base rate.
        float portraitHeightRate = (float) DISPLAY_PORTRAIT_SIZE.y / FONT_BASE_SCREEN_HEIGHT;
        float portraitWidthRate = (float) DISPLAY_PORTRAIT_SIZE.x / FONT_BASE_SCREEN_WIDTH;
        FONT_RATE_BASE = Math.min(portraitHeightRate, portraitWidthRate);

        float fScale = 1;
        if (FONT_SIZE_MODE < 2) {
            fScale = 0.95f;
        } else if (FONT_SIZE_MODE > 2) {
            fScale = 1.1f;
        }
        FONT_RATE = FONT_RATE_BASE * fScale;
    }

    /**
     * Divides by the widened design width 540 + 360 = 900.
     */
    public static float getPortrateHorzRateForWide() {
        return ((float) DISPLAY_PORTRAIT_SIZE.x) / (FORM_DESIGN_PORTRAIT_WIDTH + FORM_DESIGN_WIDE_ADD_WIDTH);
    }

    public static float getPortrateHorzRate() {
        return ((float) DISPLAY_PORTRAIT_SIZE.x) / FORM_DESIGN_PORTRAIT_WIDTH;
    }

    public static float getPortrateVertRate() {
        return ((float) DISPLAY_PORTRAIT_SIZE.y) / FORM_DESIGN_PORTRAIT_HEIGHT;
    }

    public static float getLandscapeHorzRate() {
        return ((float) DISPLAY_LANDSCAPE_SIZE.x) / FORM_DESIGN_LANDSCAPE_WIDTH;
    }

    public static float getLandscapeVertRate() {
        return ((float) DISPLAY_LANDSCAPE_SIZE.y) / FORM_DESIGN_LANDSCAPE_HEIGHT;
    }

    /**
     * Any orientation other than PORTRAIT uses the tablet or landscape sizes, and any side other
     * than VERTICAL uses width. Example: portrait height 2293 turns a vertical value of 100 into
     * 2293 * 100 / 922.5 ≈ 248.6.
     */
    public static float calcFloatResize(float fValue, int nOrigSide, int nOrientation) {
        try {
            if (nOrientation == PORTRAIT) {
                if (nOrigSide == VERTICAL) {
                    return ((float) DISPLAY_PORTRAIT_SIZE.y) * fValue / FORM_DESIGN_PORTRAIT_HEIGHT;
                } else {
                    return ((float) DISPLAY_PORTRAIT_SIZE.x) * fValue / FORM_DESIGN_PORTRAIT_WIDTH;
                }
            } else {
                if (TABLET_MODE) {
                    if (nOrigSide == VERTICAL) {
                        return DISPLAY_TABLET_HEIGHT * fValue / FORM_DESIGN_TABLET_HEIGHT;
                    } else {
                        return DISPLAY_TABLET_WIDTH * fValue / FORM_DESIGN_TABLET_WIDTH;
                    }
                } else {
                    if (nOrigSide == VERTICAL) {
                        return ((float) DISPLAY_LANDSCAPE_SIZE.y) * fValue / FORM_DESIGN_LANDSCAPE_HEIGHT;
                    } else {
                        return ((float) DISPLAY_LANDSCAPE_SIZE.x) * fValue / FORM_DESIGN_LANDSCAPE_WIDTH;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return 0.0f;
        }
    }

    // Scales by the smaller of the vertical and horizontal design ratios of the given orientation.
    public static float calcSquareResize(float fValue, int nOrientation) {
        // Example: portrait 1080×2293 gives min(2.486, 2.0) = 2, so 10 becomes 20.
        return fValue * Math.min(nOrientation == PORTRAIT ? getPortrateVertRate() : getLandscapeVertRate(),
                nOrientation == PORTRAIT ? getPortrateHorzRate() : getLandscapeHorzRate());
    }

    /**
     * Does the reverse of calcFloatResize, with the same branch choice. A zero cached size gives
     * Infinity or NaN under float division.
     */
    public static float calcUnResize(float fValue, int nOrigSide, int nOrientation) {
        try {
            if (nOrientation == PORTRAIT) {
                if (nOrigSide == VERTICAL) {
                    return FORM_DESIGN_PORTRAIT_HEIGHT * fValue / ((float) DISPLAY_PORTRAIT_SIZE.y);
                } else {
                    return FORM_DESIGN_PORTRAIT_WIDTH * fValue / ((float) DISPLAY_PORTRAIT_SIZE.x);
                }
            } else {
                if (TABLET_MODE) {
                    if (nOrigSide == VERTICAL) {
                        return FORM_DESIGN_TABLET_HEIGHT * fValue / DISPLAY_TABLET_HEIGHT;
                    } else {
                        return FORM_DESIGN_TABLET_WIDTH * fValue / DISPLAY_TABLET_WIDTH;
                    }
                } else {
                    if (nOrigSide == VERTICAL) {
                        return FORM_DESIGN_LANDSCAPE_HEIGHT * fValue / ((float) DISPLAY_LANDSCAPE_SIZE.y);
                    } else {
                        return FORM_DESIGN_LANDSCAPE_WIDTH * fValue / ((float) DISPLAY_LANDSCAPE_SIZE.x);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return 0.0f;
        }
    }

    /**
     * outXY is left untouched when the target, the array, or the main view is missing. Otherwise
     * it gets the target's screen position minus the main view's screen position.
     */
    public static void getLocationOnMain(View targetView, int[] outXY) {
        if (targetView == null || outXY == null || outXY.length < 2) return;
        int[] targetPos = new int[2];
        targetView.getLocationOnScreen(targetPos);
        int[] mainPos = new int[2];
        if (ResizeUtil.getIMainView() != null && ResizeUtil.getIMainView().getView() != null) {
            ResizeUtil.getIMainView().getView().getLocationOnScreen(mainPos);
            outXY[0] = targetPos[0] - mainPos[0];
            outXY[1] = targetPos[1] - mainPos[1];
        }
    }

    /**
     * On API 30 and later this uses the current window's bounds; before that, it uses the default
     * display's real size. It returns (0, 0) when the activity or the window manager is null.
     */
    public static Point getDisplayScreenSize(Activity activity) {
        Point outSize = new Point(0, 0);
        if (activity == null) return outSize;

        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        if (wm == null) return outSize;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowMetrics windowMetrics = wm.getCurrentWindowMetrics();
            Rect bounds = windowMetrics.getBounds();
            outSize.x = bounds.width();
            outSize.y = bounds.height();
        } else {
            Display display = wm.getDefaultDisplay();
            display.getRealSize(outSize);
        }

        return outSize;
    }

    /**
     * Resets TABLET_MODE to false on every call before the tablet check.
     */
    public static void initDisplayInfo(Activity activity) {
        if (activity == null) return;

        DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();
        DISPLAY_DENSITY = displayMetrics.density;

        STATUSBAR_HEIGHT = getStatusBarHeight(activity);
        NAVIGATIONBAR_HEIGHT = getNavigationBarHeight(activity);

        TABLET_MODE = false;
        if (ActivityUtils.isTablet(activity.getApplicationContext())) {
            SystemUtil.setRealTablet();
        }
    }

    /**
     * A rate of 2 or more keeps the intrinsic size; smaller rates scale it by rate / 2. For
     * example, an intrinsic size of 48 at rate 1.5 gives 36.
     */
    public static void setIconDrawableBound(Drawable icDrawable, float fRate) {
        int w = icDrawable.getIntrinsicWidth();
        int h = icDrawable.getIntrinsicHeight();
        if (fRate < 2) {
            w = (int) (w / 2.0 * fRate);
            h = (int) (h / 2.0 * fRate);
        }
        icDrawable.setBounds(0, 0, w, h);
    }

    public static void setIconDrawableBound(Drawable icDrawable) {
        // Uses the smaller of the portrait and landscape horizontal rates.
        GraphConstants.setIconDrawableBound(icDrawable, Math.min(GraphConstants.getPortrateHorzRate(), GraphConstants.getLandscapeHorzRate()));
    }

    /**
     * Uses the same rate rule as setIconDrawableBound, applied to the bitmap's pixel size.
     */
    public static Rect getValidBitmapBound(Bitmap bitmap, float resize) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (resize < 2) {
            width = (int) (width / 2.0 * resize);
            height = (int) (height / 2.0 * resize);
        }
        return new Rect(0, 0, width, height);
    }

    /**
     * True only on foldables whose portrait height-to-width ratio is below 1.5. For example,
     * 1768×2208 gives 1.25, which counts as wide. A zero width returns false first.
     */
    public static boolean isWideState() {
        if (ActivityUtils.IS_FOLDABLE) {
            if (DISPLAY_PORTRAIT_SIZE.x == 0) {
                return false;
            }
            if ((float) DISPLAY_PORTRAIT_SIZE.y / (float) DISPLAY_PORTRAIT_SIZE.x < 1.5) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only an Activity context is examined. Any other context, missing insets or a zero top inset
     * gives 0.
     */
    public static int getStatusBarHeight(Context context) {
        if (context == null) return 0;

        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            ViewGroup contentView = activity.findViewById(android.R.id.content);
            View target = (contentView != null && contentView.getChildCount() > 0)
                    ? contentView.getChildAt(0) : null;

            if (target == null && activity.getWindow() != null) {
                target = activity.getWindow().getDecorView();
            }

            if (target != null) {
                WindowInsetsCompat insets = ViewCompat.getRootWindowInsets(target);
                if (insets != null) {
                    int statusBarTop = insets.getInsets(WindowInsetsCompat.Type.statusBars()).top;
                    if (statusBarTop > 0) return statusBarTop;
                }
            }
        }

        return 0;
    }

    /**
     * Uses the live inset first; if that is 0, it falls back to the platform
     * "navigation_bar_height" dimension, and returns 0 if that resource is not found.
     */
    public static int getNavigationBarHeight(Context context) {
        if (context == null) return 0;

        int insetHeight = getNavigationBarInsetHeight(context);
        if (insetHeight > 0) return insetHeight;

        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        if (resourceId > 0) return resources.getDimensionPixelSize(resourceId);

        return 0;
    }

    /**
     * Returns the window's top-left corner, taken from Jetpack WindowManager's current window
     * bounds.
     */
    public static Point getWindowStartPosition(Activity activity) {
        Rect bounds = WindowMetricsCalculator.getOrCreate().computeCurrentWindowMetrics(activity).getBounds();
        return new Point(bounds.left, bounds.top);
    }

    /**
     * Picks its target the same way as getStatusBarHeight, but returns the bottom navigation-bar
     * inset.
     */
    public static int getNavigationBarInsetHeight(Context context) {
        if (context == null) return 0;

        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            ViewGroup contentView = activity.findViewById(android.R.id.content);
            View target = (contentView != null && contentView.getChildCount() > 0)
                    ? contentView.getChildAt(0) : null;

            if (target == null && activity.getWindow() != null) {
                target = activity.getWindow().getDecorView();
            }

            if (target != null) {
                WindowInsetsCompat insets = ViewCompat.getRootWindowInsets(target);
                if (insets != null) {
                    int navigationBarBottom = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom;
                    if (navigationBarBottom > 0) return navigationBarBottom;
                }
            }
        }

        return 0;
    }

    /**
     * Returns true whenever the bottom tappable-element inset is 0. Returns false for non-Activity
     * contexts, when no target view is found, or when insets are unavailable.
     */
    public static boolean isGestureNavigationEnabled(Context context) {
        if (context == null) return false;

        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            ViewGroup contentView = activity.findViewById(android.R.id.content);
            View target = (contentView != null && contentView.getChildCount() > 0)
                    ? contentView.getChildAt(0) : null;

            if (target == null && activity.getWindow() != null) {
                target = activity.getWindow().getDecorView();
            }

            if (target != null) {
                WindowInsetsCompat insets = ViewCompat.getRootWindowInsets(target);
                if (insets != null) {
                    int tappableBottom = insets.getInsets(WindowInsetsCompat.Type.tappableElement()).bottom;
                    if (tappableBottom == 0) {
                        return true;
                    }
                }
            }
        }

        return false;
    }
}
