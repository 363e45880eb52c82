/*
 * Floating tooltip bubble: a rounded box holding a multi-line text view, with a small image pinned
 * bottom right. Colours and images switch when the env setting 0500.form.blacktheme is "1".
 * runMoveAnimation scales the view in or out around its bottom-right corner. A click saves the
 * shown text under common.floating.tooltip. With a ScreenNavigator, it then fires
 * HOME_TOOLTIP_CLICK and asks the navigator to hide the tooltip; without one, the view tears
 * itself down.
 */
package com.cyvera.mainlib.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.norsania.mi.ocr.DateFormatUtils;
import com.norsania.mi.ocr.ScreenNavigator;
import com.norsania.mi.ocr.ResourceManager;
import com.norsania.mi.ocr.ResizeUtil;
import com.norsania.mi.ocr.AppConfig;
import com.cyvera.corelib.control.common.CommonLayout;

public class FloatingTooltipView extends FrameLayout implements OnClickListener {

	private final String tag = "FloatingTooltipView";
	ScreenNavigator viewManager;
	LinearLayout container;
	AppCompatTextView textView;
	public static int DIFF_H = ResizeUtil.calcVResize(-1);

	public FloatingTooltipView(Context context, ScreenNavigator pViewManager) {
		super(context);
		viewManager = pViewManager;
		initViews();

	}

	/**
	 * The radii array holds eight values, an x and a y radius for each of the four corners. The 32
	 * is raw pixels, not scaled through ResizeUtil.
	 */
	private Drawable createRoundedBackground(int color) {
		GradientDrawable drawable = new GradientDrawable();
		drawable.setColor(color);
		float px = 32;
		drawable.setCornerRadii(new float[] { px, px, px, px, px, px, px, px });
		return drawable;
	}

	private void initViews() {
		container = new LinearLayout(getContext());
		container.setOrientation(LinearLayout.HORIZONTAL);
		// Default background, replaced just below when dark mode is on.
		container.setBackground(createRoundedBackground(ResourceManager.getColor(4)));
		
		// Read once at construction, so a later change to this setting only affects tooltips built
		// afterwards.
		String blackMode = AppConfig.getEnvData("0500.form.blacktheme", "0");
		if("1".equals(blackMode)){
			container.setBackground(createRoundedBackground(ResourceManager.getColor(13)));
		}

		textView = CommonLayout.makeTextView(getContext(), false, false, LayoutParams.WRAP_CONTENT, 74, 3);
		if("1".equals(blackMode)){
			textView.setTextColor(ResourceManager.getColor(63));
		}
		textView.setSingleLine(false);
		textView.setIncludeFontPadding(false);
		
		// Weight 1, plus scaled margins of 24 horizontally and 20 vertically, pads the text inside
		// the bubble.
		LinearLayout.LayoutParams tvLp =
				new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1f);
		tvLp.setMargins(ResizeUtil.calcHResize(24), ResizeUtil.calcVResize(20),
				ResizeUtil.calcHResize(24), ResizeUtil.calcVResize(20));
		tvLp.gravity = Gravity.CENTER;
		container.addView(textView, tvLp);
		addView(container);
		CommonLayout.setLayoutParams(container, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				0, 0, 0, ResizeUtil.calcVResize(10), Gravity.RIGHT);

		ImageView img = new ImageView(getContext());
		img.setScaleType(ImageView.ScaleType.FIT_CENTER);
		img.setBackground( ResourceManager.getSingleImage("nds_img_guidepolygon_d01"));
		if("1".equals(blackMode)){
			img.setBackground( ResourceManager.getSingleImage("nds_img_guidepolygon_d03"));
		}
		addView(img);
		CommonLayout.setLayoutParams(img, ResizeUtil.calcHResize(20), ResizeUtil.calcVResize(11),
				0, 0, ResizeUtil.calcHResize(17), 0, Gravity.BOTTOM | Gravity.RIGHT);

		this.setOnClickListener(this);
	}

	/**
	 * Text passes through DateFormatUtils.unicodeToString before display. After releaseView this
	 * does nothing, because textView is then null.
	 */
	public void setToolTipText(String text) {
		if (this.textView != null) {
			this.textView.setText(DateFormatUtils.unicodeToString(text));
		}

	}
	
	/**
	 * show true scales from 0 to 1 and false from 1 to 0, on both axes. The pivot is the
	 * bottom-right corner (1.0 relative to self).
	 */
	public void runMoveAnimation(final boolean show ) {

		int height = BottomMenuView.LAYOUT_HEIGHT;

		Animation animation = new ScaleAnimation(!show?1.0f:0.0f,!show?0.0f:1.0f,
				!show?1.0f:0.0f,!show?0.0f:1.0f,
				Animation.RELATIVE_TO_SELF, 1.0f,
				Animation.RELATIVE_TO_SELF, 1.0f);
		animation.setDuration(200);
		animation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				// Made visible at start so a hidden tooltip can be seen while it grows.
				setVisibility(VISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// After clearAnimation drops the filled end state, visibility alone keeps the
				// result: GONE after hiding, VISIBLE after showing.
				if (!show)
					setVisibility(GONE);
				else
					setVisibility(VISIBLE);
				clearAnimation();
			}
		});
		// Fill before and after hold the start and end scales, so the view does not show at full
		// size just before or after the run.
		animation.setFillEnabled(true);
		animation.setFillBefore(true);
		animation.setFillAfter(true);
		startAnimation(animation);

	}

	@Override
	public void onClick(View v) {
		// Empty text is not stored, so any value saved earlier stays.
		if(this.textView != null && !TextUtils.isEmpty(textView.getText().toString())){
			AppConfig.setString("common.floating.tooltip", textView.getText().toString());
		}
		
		// With a navigator, it is told of the click and asked to hide the tooltip. Otherwise
		// releaseView detaches the view directly.
		if( this.viewManager != null){
			viewManager.triggerEvent("Form", "HOME_TOOLTIP_CLICK", "");
			viewManager.hideFloatingToolTip();
		}else {
			releaseView();
		}
	}

	/**
	 * Each step checks for null, so a repeat call only runs removeAllViews and the parent check.
	 * The last step detaches this view from its parent when that parent is a ViewGroup.
	 */
	public void releaseView() {
		if (this.container != null && this.textView != null) {
			this.container.removeView(this.textView);
		}
		this.textView = null;

		if (container != null) {
			removeView(container);
		}
		container = null;
		removeAllViews();

		if (getParent() != null && getParent() instanceof ViewGroup) {
			((ViewGroup) getParent()).removeView(this);
		}
	}

}
