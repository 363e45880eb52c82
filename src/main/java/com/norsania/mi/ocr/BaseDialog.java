/*
 * Builds a fixed-width dialog whose window is a vertical stack: a header holding a centred title,
 * a close button and a thin bottom rule, placed over a content container. Both constructors build
 * this tree through initDialog. Both setContentView overrides put the caller's view into the
 * container instead of replacing the whole window, so the header stays. Sizes come from
 * AppUtil2.calcResize, and colours, fonts and the close image come from ResourceManager.
 */
package com.norsania.mi.ocr;

import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvera.corelib.form.FormManager;

public class BaseDialog extends Dialog {
    protected Context context;
    protected int titleHeight = AppUtil2.calcResize(67, 0);
    protected int closeSize = AppUtil2.calcResize(30, 1);
    protected int contentMargin = AppUtil2.calcResize(57, 0);
    protected int padding = 10;

    private LinearLayout rootLayout;
    private LinearLayout contentContainer;
    protected TextView titleView;
    protected Button closeButton;
    private FormManager formManager = null;


    public static int LAYOUT_WIDTH = AppUtil2.calcResize(422,1);

    /**
     * Sets the behind-window dim amount to 0.7. The themed constructor below does not do this, so
     * that window keeps whatever dim its theme gives.
     */
    public BaseDialog(Context context) {
        super(context, ResourceIds.Theme_CustomMessageDialog);
        this.context = context;
        WindowManager.LayoutParams lpWindow = getWindow().getAttributes();
        lpWindow.dimAmount = 0.7f;
        getWindow().setAttributes(lpWindow);
        initDialog();
    }

    /**
     * The same dialog with the theme the subclass gives.
     */
    public BaseDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
        initDialog();
    }

    /**
     * Rebuilds the whole view tree and reassigns titleView, closeButton and both layouts. Calling
     * it again therefore drops earlier content, the title text and any close-button visibility
     * setting.
     */
    public void initDialog() {
        int paddingBase = AppUtil2.calcResize(15,1);
        rootLayout = new LinearLayout(getContext());
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        rootLayout.setLayoutParams(new ViewGroup.LayoutParams(LAYOUT_WIDTH, ViewGroup.LayoutParams.MATCH_PARENT));
        contentContainer = new LinearLayout(getContext());
        contentContainer.setBackgroundColor(ResourceManager.getColor(28));
        contentContainer.setGravity(Gravity.CENTER);
        contentContainer.setLayoutParams(new ViewGroup.LayoutParams(LAYOUT_WIDTH, ViewGroup.LayoutParams.MATCH_PARENT));

        // The header is a FrameLayout, so its children overlap. The title fills the width, the
        // close button sits right-centred with a right margin of paddingBase, and the rule lies
        // along the bottom edge.
        FrameLayout hd = new FrameLayout(getContext());
        hd.setBackgroundColor(ResourceManager.getColor(89));
        FrameLayout.LayoutParams lpTitle = new FrameLayout.LayoutParams(LAYOUT_WIDTH, titleHeight);
        lpTitle.gravity = Gravity.CENTER;
        titleView = new TextView(getContext());
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceManager.getFontSize(3));
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextColor(ResourceManager.getColor(63));
        titleView.setTypeface(ResourceManager.getFontBold());
        titleView.setBackgroundColor(ResourceManager.getColor(89));

        FrameLayout.LayoutParams lpClose = new FrameLayout.LayoutParams(closeSize, closeSize);
        lpClose.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        lpClose.setMargins(0, 0, paddingBase, 0);
        closeButton = new Button(getContext());
        closeButton.setBackgroundDrawable(ResourceManager.getSingleNineImage("popclose"));
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        View hrView = new View(getContext());
        hrView.setBackgroundColor(ResourceManager.getColor(70));
        FrameLayout.LayoutParams lpBorder = new FrameLayout.LayoutParams(LAYOUT_WIDTH, AppUtil2.calcResize(2, 0), Gravity.BOTTOM);


        hd.addView(titleView, lpTitle);
        hd.addView(closeButton, lpClose);
        hd.addView(hrView, lpBorder);
        rootLayout.addView(hd);
        rootLayout.addView(contentContainer);

        // Calls the superclass directly because this class's own setContentView override only
        // fills contentContainer.
        super.setContentView(rootLayout);
    }

    @Override
    public void setContentView(View view) {
        // Earlier content is removed first, so the container holds at most one child view.
        contentContainer.removeAllViews();
        contentContainer.addView(view);
    }

    /**
     * GONE rather than INVISIBLE, so the hidden button takes no layout space. The title stays
     * centred either way because it spans the full header width.
     */
    public void setShowClose(boolean show) {
        if(show) {
            closeButton.setVisibility(View.VISIBLE);
        }
        else {
            closeButton.setVisibility(View.GONE);
        }
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        contentContainer.removeAllViews();
        contentContainer.addView(view, params);
    }

}
