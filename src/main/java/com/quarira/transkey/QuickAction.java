/*
 * Shows a popup of caller-added views next to an anchor view, with an arrow pointing at the anchor
 * and an entry animation. The constructor builds the root through setRootViewId, which also finds
 * the item container, both arrows and the arrow container; addActionItem and removeAllActionItem
 * then edit that container. show calls the inherited showPopup and measures the root. It then
 * picks a spot above or below the anchor, sets the arrow through positionArrow, chooses the
 * animation through applyAnimStyle and finally displays the window.
 */
package com.quarira.transkey;

import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quarira.transkey.sha.Sha1;

/**
 * Popup that shows action items next to an anchor view.
 */
public class QuickAction extends PopupWindows {
    /**
     * Both arrows stay in the root view. positionArrow shows one and hides the other, and
     * downArrow's measured width is used to center whichever one is shown.
     */
    private ImageView upArrow;
    private ImageView downArrow;
    private ViewGroup itemContainer;

    /**
     * The constructor's context, used for every resource id lookup by name.
     */
    private Context actionContext;

    /**
     * Holds one of the ANIM_ constants. Only values 1 to 5 change the popup animation.
     */
    private int animStyle;
    private LayoutInflater inflater;

    private View rootView;

    private LinearLayout arrowContainer;
    /**
     * show checks only for ANCHOR_IN_WINDOW, so any other mode value, not just ANCHOR_IN_SCREEN,
     * uses screen coordinates.
     */
    public static final int ANCHOR_IN_SCREEN = 0;
    public static final int ANCHOR_IN_WINDOW = 1;
    /**
     * These values match the cases in applyAnimStyle, and the constructor sets ANIM_AUTO as the
     * default.
     */
    public static final int ANIM_GROW_FROM_LEFT = 1;
    public static final int ANIM_GROW_FROM_RIGHT = 2;
    public static final int ANIM_GROW_FROM_CENTER = 3;
    public static final int ANIM_REFLECT = 4;
    public static final int ANIM_AUTO = 5;

    /**
     * Constructor
     *
     * @param context Context
     */
    public QuickAction(Context context) {
        super(context);

        this.actionContext = context;
        // The inflater must exist before setRootViewId runs, because that method uses it to build
        // the root view.
        inflater = (LayoutInflater) context.getSystemService(MessageStrings.decode(""));
        setRootViewId(context.getResources().getIdentifier(Sha1.unscramble(""),
                MessageStrings.decode(""), context.getPackageName()));
        animStyle = ANIM_AUTO;
    }

    /**
     * Apply the animation style to the popup
     *
     * @param screenWidth  the current screen width
     * @param requestedX   the current anchor's x coordinate
     * @param onTop        if we are displaying the popup on the top of the anchor view
     */
    private void applyAnimStyle(int screenWidth, int requestedX, boolean onTop) {
        // arrowPos is the left edge of an arrow centered on requestedX, so requestedX 300 with an
        // arrow 40 wide gives 280.
        int arrowPos = requestedX - (downArrow.getMeasuredWidth()
                / 2);

        // Each fixed style resolves one of two animation resources, chosen by onTop. A value that
        // matches no case leaves the current animation style unchanged.
        switch (animStyle) {
            case ANIM_GROW_FROM_LEFT:
                super.popupWindow
                        .setAnimationStyle((onTop) ? actionContext.getResources().getIdentifier(
                                MessageStrings.decode(""), Sha1.unscramble(""),
                                actionContext.getPackageName()) : actionContext.getResources()
                                .getIdentifier(MessageStrings.decode(""), Sha1.unscramble(""),
                                        actionContext.getPackageName()));
                break;

            case ANIM_GROW_FROM_RIGHT:
                super.popupWindow
                        .setAnimationStyle((onTop) ? actionContext.getResources().getIdentifier(
                                MessageStrings.decode(""), Sha1.unscramble(""),
                                actionContext.getPackageName()) : actionContext.getResources()
                                .getIdentifier(MessageStrings.decode(""), Sha1.unscramble(""),
                                        actionContext.getPackageName()));
                break;

            case ANIM_GROW_FROM_CENTER:
                super.popupWindow
                        .setAnimationStyle((onTop) ? actionContext.getResources().getIdentifier(
                                MessageStrings.decode(""), Sha1.unscramble(""),
                                actionContext.getPackageName()) : actionContext.getResources()
                                .getIdentifier(MessageStrings.decode(""), Sha1.unscramble(""),
                                        actionContext.getPackageName()));

                break;

            case ANIM_REFLECT:
                super.popupWindow
                        .setAnimationStyle((onTop) ? actionContext.getResources().getIdentifier(
                                MessageStrings.decode(""), Sha1.unscramble(""),
                                actionContext.getPackageName()) : actionContext.getResources()
                                .getIdentifier(MessageStrings.decode(""), Sha1.unscramble(""),
                                        actionContext.getPackageName()));
                break;

            case ANIM_AUTO:
                // ANIM_AUTO splits the width into quarters with integer division. On a 1080 px
                // screen, arrowPos up to 270 takes this first branch, 271 to 809 the second, and
                // 810 or more the last; the earlier example of 280 lands in the second.
                if (arrowPos <= screenWidth / 4) {
                    super.popupWindow
                            .setAnimationStyle((onTop) ? actionContext.getResources().getIdentifier(
                                    MessageStrings.decode(""), Sha1.unscramble(""),
                                    actionContext.getPackageName()) : actionContext.getResources()
                                    .getIdentifier(MessageStrings.decode(""),
                                            Sha1.unscramble(""), actionContext.getPackageName()));
                } else if (arrowPos > screenWidth / 4
                        && arrowPos < 3 * (screenWidth / 4)) {
                    super.popupWindow
                            .setAnimationStyle((onTop) ? actionContext.getResources().getIdentifier(
                                    MessageStrings.decode(""), Sha1.unscramble(""),
                                    actionContext.getPackageName()) : actionContext.getResources()
                                    .getIdentifier(MessageStrings.decode(""),
                                            Sha1.unscramble(""), actionContext.getPackageName()));
                } else {
                    super.popupWindow
                            .setAnimationStyle((onTop) ? actionContext.getResources().getIdentifier(
                                    MessageStrings.decode(""), Sha1.unscramble(""),
                                    actionContext.getPackageName()) : actionContext.getResources()
                                    .getIdentifier(MessageStrings.decode(""),
                                            Sha1.unscramble(""), actionContext.getPackageName()));
                }

                break;
        }
    }

    /**
     * Add action item
     *
     * @param action view to add to the item container
     */
    public void addActionItem(View action) {
        // itemContainer comes from the latest setRootViewId call, so items added before a later
        // call stay in the old root.
        itemContainer.addView(action);
    }

    /**
     * Get the root view of the popup.
     *
     * @return the inflated root view
     */
    public View getRootView() {
        return rootView;
    }

    /**
     * Check if popup window is showing.
     *
     * @return the popup status
     */
    public boolean isShowing() {
        return super.popupWindow.isShowing();
    }

    /**
     * Set animation style
     *
     * @param animStyle animation style, default is set to ANIM_AUTO
     */
    public void setAnimStyle(int animStyle) {
        this.animStyle = animStyle;
    }

    private void positionArrow(int arrowResId, int requestedArrowX) {
        // arrowResId is compared with this id: on a match downArrow is shown, otherwise upArrow
        // is.
        int arrowDownResId = actionContext.getResources().getIdentifier(
                MessageStrings.decode(""), Sha1.unscramble(""), actionContext.getPackageName());
        View sourceArrow =
                (arrowResId == arrowDownResId) ? downArrow : upArrow;
        View destArrow =
                (arrowResId == arrowDownResId) ? upArrow : downArrow;

        final int arrow_width = downArrow.getMeasuredWidth();

        // The left margin starts the arrow half its width before requestedArrowX so that it
        // centers there. With requestedArrowX 120 and a 30 px arrow, the margin is 105.
        sourceArrow.setVisibility(View.VISIBLE);
        ((ViewGroup.MarginLayoutParams) sourceArrow.getLayoutParams()).leftMargin =
                requestedArrowX - arrow_width / 2;

        // INVISIBLE, not GONE, so the hidden arrow keeps its space in the layout.
        destArrow.setVisibility(View.INVISIBLE);
    }

    /**
     * Set root view.
     *
     * @param id Layout resource id
     */
    public void setRootViewId(int id) {
        // Each call replaces the root and all four child references, then installs the new root as
        // content. A child id missing from the layout leaves its reference null.
        rootView = (ViewGroup) inflater.inflate(id, null);
        itemContainer = (ViewGroup) rootView
                .findViewById(actionContext
                        .getResources()
                        .getIdentifier(MessageStrings.decode(""), Sha1.unscramble(""),
                                actionContext.getPackageName()));

        upArrow = (ImageView) rootView
                .findViewById(actionContext
                        .getResources()
                        .getIdentifier(MessageStrings.decode(""), Sha1.unscramble(""),
                                actionContext.getPackageName()));
        downArrow = (ImageView) rootView
                .findViewById(actionContext
                        .getResources()
                        .getIdentifier(MessageStrings.decode(""), Sha1.unscramble(""),
                                actionContext.getPackageName()));

        arrowContainer = (LinearLayout) rootView
                .findViewById(actionContext
                        .getResources()
                        .getIdentifier(MessageStrings.decode(""), Sha1.unscramble(""),
                                actionContext.getPackageName()));

        setContentView(rootView);
    }

    /**
     * Show quickaction popup. Popup is automatically positioned, on top or bottom of anchor view.
     *
     * @param anchor the view on which to pin the popup window
     * @param mode_anchor the anchor mode to use.In window mode, the coordinates are relative to the content
     *					view of the window. In screen mode, the coordinates are relative to the screen
     * @param width the desired width for the popup in pixels. If width is smaller or equal to 0, it will be
     *			calculated from content view, if it's bigger than 0, width passed has priority.
     */
    public void show(final View anchor, final int mode_anchor, final int width) {
        // showPopup runs first so the window has its content, background, size and touch settings
        // before measuring; it throws if no content view was set.
        showPopup(width);

        int xPos, yPos, arrowPos;

        int[] location = new int[2];

        // location receives the anchor's top-left corner, taken from the window or the screen
        // according to mode_anchor.
        if (mode_anchor == ANCHOR_IN_WINDOW) {
            anchor.getLocationInWindow(location);
        } else {
            anchor.getLocationOnScreen(location);
        }

        Rect anchorRect =
                new Rect(location[0], location[1], location[0]
                        + anchor.getWidth(), location[1] + anchor.getHeight());

        rootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        rootView.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // The measured size of the popup content, used for both placement and the overflow checks.
        int rootHeight = rootView.getMeasuredHeight();
        int rootWidth = rootView.getMeasuredWidth();

        int screenWidth = super.windowManager.getDefaultDisplay().getWidth();
        int screenHeight = super.windowManager.getDefaultDisplay().getHeight();

        // automatically get X coord of popup (top left)
        if ((anchorRect.left + rootWidth) > screenWidth) {
            // On right overflow, for example a 1080 px screen with an anchor at left 900 that is
            // 100 wide and a popup 300 wide, 900 + 300 exceeds 1080. Then xPos = 900 - (300 - 100)
            // = 700, and the popup's right edge lines up with the anchor's at 1000.
            xPos = anchorRect.left - (rootWidth - anchor.getWidth());
        } else {
            // Otherwise a popup narrower than the anchor is centered on it, and one at least as
            // wide starts at the anchor's left edge.
            if (anchor.getWidth() > rootWidth) {
                xPos = anchorRect.centerX() - (rootWidth / 2);
            } else {
                xPos = anchorRect.left;
            }
        }

        int dyTop = anchorRect.top;
        int dyBottom = screenHeight - anchorRect.bottom;

        // The popup goes above only when there is more room above the anchor than below it, so
        // equal room puts it below.
        boolean onTop = (dyTop > dyBottom) ? true : false;

        if (onTop) {
            // When the popup is too tall for the room above, it is pinned 15 px from the top
            // instead of ending at the anchor.
            if (rootHeight > dyTop) {
                yPos = 15;
                arrowContainer.getLayoutParams();
            } else {
                // When it fits above, its bottom edge meets the anchor's top: an anchor top of 800
                // with a height of 300 gives yPos 500.
                yPos = anchorRect.top - rootHeight;
            }
        } else {
            // Below the anchor, the popup starts at the anchor's bottom edge regardless of its
            // height.
            yPos = anchorRect.bottom;

            if (rootHeight > dyBottom) {
                arrowContainer.getLayoutParams();
            }
        }

        // positionArrow compares the id chosen here with its own lookup to decide which arrow to
        // show.
        int arrowPosId = (onTop) ? actionContext.getResources().getIdentifier(
                Sha1.unscramble(""), MessageStrings.decode(""),
                actionContext.getPackageName()) : actionContext.getResources().getIdentifier(
                Sha1.unscramble(""), MessageStrings.decode(""),
                actionContext.getPackageName());

        // arrowPos is measured from the popup's left edge, so an anchor center of 950 with xPos
        // 700 gives 250.
        arrowPos = anchorRect.centerX() - xPos;

        positionArrow(arrowPosId, arrowPos);
        // applyAnimStyle receives the anchor's absolute center, not the relative arrowPos, so its
        // quarter test compares that x against the display width.
        applyAnimStyle(screenWidth, anchorRect.centerX(), onTop);

        // With NO_GRAVITY, xPos and yPos are offsets from the top-left corner.
        super.popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, xPos,
                yPos);
    }

    /**
     * Removes all action items.
     */
    public void removeAllActionItem() {
        // Clears only the current root's item container; the arrows and the root view stay in
        // place.
        itemContainer.removeAllViews();
    }
}
