/*
 * Builds and manages a caption bar of five child views created in code: a title text, back,
 * setting and etc buttons, and a submenu icon. Each child is placed with FixedLayout params
 * computed from the caption's pixel width and height. The constructor creates the views and posts
 * a first layout to the main looper. setScreenInfo or resetApplyState copy the form's caption
 * settings into state, then applyState posts the visibility, image and color updates. Clicks are
 * forwarded to the form as "OnClickCaptionBtn" events, and notify reacts to "orderpwd" and
 * "orientation" commands.
 */
package com.norsania.mi.ocr;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvatix.engine.form.FixedLayout;
import com.cyvera.corelib.control.common.ShapeItem;
import com.cyvera.corelib.form.FormManager;

/*
 * captionView layout을 관리한다 
 * */
public class CaptionView implements View.OnClickListener, CaptionListener
{
	/**
	 * Bar container passed in. Its layout-params width is used for m_captionWidth when targetView
	 * is null, and the children are attached to it while the caption is shown.
	 */
	protected ViewGroup captionView;
	/**
	 * Parent last given to setParent, either captionView or the form layout. In layoutViews its
	 * width takes priority over captionView's.
	 */
	protected ViewGroup targetView;

	/**
	 * applyState and layoutViews post their work here, so view changes run on the main thread
	 * after anything already queued.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());

	/**
	 * Static, so it is shared by every instance and rewritten by each setBackColor call.
	 */
	public static int m_lastStatusBarColor = FontUtil.getColor(18);
	/**
	 * Pixel height set by calcHeight. It is 0 until layoutViews or getHeight runs, and children
	 * are centred vertically with (m_captionHeight - childHeight) / 2.
	 */
	public int m_captionHeight = 0;


	/**
	 * Sizes in design units, converted to pixels through ResizeUtil before use.
	 */
	public int	   LAYOUT_HEIGHT		= 60;
	public int	   BACKBTN_WIDTH		= 34;
	public int	   BACKBTN_HEIGHT		= 34;
	public int     SETTINGBTN_WIDTH     = 34;
	public int     SETTINGBTN_HEIGHT    = 34;
	public int	   ETCBTN_WIDTH			= 90;
	public int	   ETCBTN_HEIGHT		= 38;
	public int	   ETCHOTBTN_WIDTH		= 76;
	public int     ORDERBTN_WIDTH       = 34;
	public int     ORDERBTN_HEIGHT      = 34;
	public int     SUBMENUBTN_WIDTH		= 24;
	public int     SUBMENUBTN_HEIGHT	= 24;

	/**
	 * Pixel width the children are laid out against. It stays 0 until layoutViews runs.
	 */
	public      int m_captionWidth = 0;

	private int titleColor  = FontUtil.getColor(19);
	private int fallbackColor = Color.BLACK;

	/**
	 * View ids assigned in createView and matched in onClick to route each click.
	 */
	public final int TITLE_ID = 100;
	public final int BACK_ID = 101;
	public final int SUBMENU_ID = 102;
	public final int SETTING_ID = 103;
	public final int ETC_ID = 104;

	protected TextView titleView = null;
	protected ImageView backButton = null;
	protected ImageView settingButton = null;
	protected Button etcButton = null;
	protected ImageView submenuButton = null;

	protected Drawable hotImage = null;

	protected Context context = null;
	protected CaptionBarConfig state = new CaptionBarConfig();
	protected FormManager formManager = null;

	/**
	 * True only while the etc type is 4. It switches the etc button to password images, lets an
	 * etc click open a password dialog and enables "orderpwd" notifications.
	 */
	protected boolean orderPwd = false;
	/**
	 * Set by showOrderPwd and reset by setScreenInfo. While it is true, updateEtcButton leaves the
	 * etc button's visibility alone.
	 */
	protected boolean orderPwdShown = false;

	protected int captionColor;



	/**
	 * formManager stays null here, so images load with theme 0 and clicks fire no form events
	 * until setScreenInfo supplies a form.
	 */
	public CaptionView(Context context, ViewGroup captionView)
	{
		captionColor = FontUtil.getColor(18);

		this.context = context;
		this.captionView = captionView;
		createView();
	}
	public CaptionView(Context context, ViewGroup captionView, FormManager form)
	{
		captionColor = FontUtil.getColor(18);

		this.context = context;
		this.captionView = captionView;
		formManager = form;
		createView();
	}

	/**
	 * Returns 1 in landscape and 0 in portrait, the index passed to the ResizeUtil helpers.
	 */
	private int orientationIndex()
	{
		int idx = ResizeUtil.isLandscape() ? 1: 0;
		return idx;
	}

	/**
	 * Right-aligns the etc button and centres it vertically. The gap from the right edge is the
	 * scaled SETTINGBTN_WIDTH + 36 = 70 units when the setting button is shown, which leaves room
	 * for it, and 16 units otherwise.
	 */
	private void layoutEtcButton()
	{
		Rect buttonSize = getEtcButtonSize();

		FixedLayout.FixedLayoutParams params
				= new FixedLayout.FixedLayoutParams(buttonSize.width(), buttonSize.height());

		// Left
		params.leftMargin = m_captionWidth - buttonSize.width();

		if (state.isSettingShow)
			params.leftMargin -= ResizeUtil.calcSquareResize(SETTINGBTN_WIDTH + 36);
		else
			params.leftMargin -= ResizeUtil.calcSquareResize(16);


		params.width = buttonSize.width();
		params.height = buttonSize.height();

		// top
		params.topMargin = (m_captionHeight - buttonSize.height()) / 2;

		etcButton.setLayoutParams(params);
	}
	
	/**
	 * Measures the title text with its own paint, adds 10 scaled units, centres the result across
	 * the caption and puts the submenu icon right after it. For example, with a width of 1080 and
	 * a 200-pixel title, the title's left edge is 440 and the icon's left edge is 640.
	 */
	private void layoutTitle()
	{
		if(null != titleView)
		{
			Rect bounds = new Rect();
			Paint paint = titleView.getPaint();
			// The measurement uses the paint's current text size, which is why layoutViews sets
			// the size before calling here.
			paint.getTextBounds(titleView.getText().toString(), 0, titleView.getText().length(), bounds);

			bounds.right += ResizeUtil.calcHResize(10, orientationIndex());

			FixedLayout.FixedLayoutParams params = new FixedLayout.FixedLayoutParams(bounds.width(), m_captionHeight);
			params.width = bounds.width();

			// center
			if (orientationIndex() == 1)
			{
				params.leftMargin = (m_captionWidth - bounds.width()) / 2;
			}
			else
			{
				params.leftMargin = (m_captionWidth - bounds.width()) / 2;
			}

			titleView.setLayoutParams(params);

			params = new FixedLayout.FixedLayoutParams(ResizeUtil.calcSquareResize(SUBMENUBTN_WIDTH), ResizeUtil.calcSquareResize(SUBMENUBTN_HEIGHT));
			params.leftMargin = (m_captionWidth + bounds.width()) / 2;

			// center
			params.topMargin = (m_captionHeight - params.height) / 2;

			submenuButton.setLayoutParams(params);
		}
	}

	/**
	 * Posted to the main thread. The children are reparented into captionView when the caption is
	 * shown, or into the form's layout when it is hidden; then colors, the back button, the title,
	 * the setting image and the etc button are refreshed from state.
	 */
	public void applyState(final boolean useDelete)
	{
		handler.post(new Runnable()
		{
			public void run()
			{
				if (state.showCaptionView)
				{
					captionView.setVisibility(View.VISIBLE);
					setParent(captionView);
				}
				else
				{
					captionView.setVisibility(View.GONE);
					setParent((ViewGroup) formManager.getFormLayout());
				}

				updateCaptionColors();
				updateBackButton();
				updateTitleVisibility();

				// useDelete takes precedence over state.imgSetting. When neither applies, the
				// setting button keeps its earlier image.
				if (useDelete)
				{
					Drawable img = FontUtil.getSingleImage("ss_btn_delete", true, getThemeMode());
					settingButton.setImageDrawable(img);
				}
				else if (state != null && !TextUtils.isEmpty(state.imgSetting))
				{
					settingButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
					settingButton.setImageDrawable(FontUtil.getSingleImage(state.imgSetting, true, CaptionView.this.getThemeMode()));
				}

				settingButton.setVisibility(state.isSettingShow ? View.VISIBLE : View.GONE);
				updateEtcButton(state.etcType);
			}
		});
	}

	/**
	 * The back image is replaced only when state names one. The button is visible only when
	 * state.isBackShow is set and canShowBack returns true.
	 */
	protected void updateBackButton()
	{
		if (state != null && !TextUtils.isEmpty(state.imgBack))
		{
			backButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
			backButton.setImageDrawable(FontUtil.getSingleImage(state.imgBack, false, getThemeMode()));
		}

		if (state.isBackShow && canShowBack())
		{
			backButton.setVisibility(View.VISIBLE);
		}
		else
		{
			backButton.setVisibility(View.GONE);
		}
	}

	public void calcHeight()
	{
		m_captionHeight = ResizeUtil.calcVResize(LAYOUT_HEIGHT, orientationIndex());
	}

	/**
	 * Returns at once when the caption view is configured to show. Otherwise landscape hides all
	 * five children, and portrait reapplies visibility and colors from state and re-lays out the
	 * title.
	 */
	public void changeOrientation(boolean bLand)
	{
		if (state.showCaptionView) return;

		// Land
		if (bLand)
		{
			backButton.setVisibility(View.GONE);
			submenuButton.setVisibility(View.GONE);
			titleView.setVisibility(View.GONE);
			etcButton.setVisibility(View.GONE);
			settingButton.setVisibility(View.GONE);
		}
		else
		{
			updateCaptionColors();
			updateBackButton();
			updateTitleVisibility();
			layoutTitle();
			settingButton.setVisibility(state.isSettingShow ? View.VISIBLE : View.GONE);
			etcButton.setVisibility(state.etcType > 0 ? View.VISIBLE : View.GONE);
		}
	}

	/**
	 * Must run before any update method, since those dereference the child views. Default images
	 * are set only when the lookup returns non-null; layoutViews then runs.
	 */
	public void createView()
	{
		titleView = new TextView(context);
		backButton = new ImageView(context);
		settingButton = new ImageView(context);
		etcButton = new Button(context);
		submenuButton = new ImageView(context);

		titleView.setId(TITLE_ID);
		backButton.setId(BACK_ID);
		settingButton.setId(SETTING_ID);
		etcButton.setId(ETC_ID);
		submenuButton.setId(SUBMENU_ID);

		titleView.setClickable(true);

		backButton.setOnClickListener(this);
		settingButton.setOnClickListener(this);
		etcButton.setOnClickListener(this);
		submenuButton.setOnClickListener(this);
		titleView.setOnClickListener(this);

		titleView.setTypeface(FontUtil.getFont());
		titleView.setTextColor(titleColor);
		titleView.setGravity(Gravity.CENTER);

		backButton.setBackground(FontUtil.getTransparentDrawable());
		Drawable imgBack = FontUtil.getSingleImage("nds_icon_header_back", true, getThemeMode());
		if (null != imgBack)
		{
			backButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
			backButton.setImageDrawable(imgBack);
		}

		settingButton.setBackground(FontUtil.getTransparentDrawable());
		Drawable img = FontUtil.getSingleImage("nds_icon_header_kebab", true, getThemeMode());
		if (null != img)
		{
			settingButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
			settingButton.setImageDrawable(img);
		}

		etcButton.setBackground(FontUtil.getTransparentDrawable());

		submenuButton.setBackground(FontUtil.getTransparentDrawable());
		img = FontUtil.getSingleImage("nds_icon_header_drop", true, getThemeMode());
		if (null != img)
		{
			submenuButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
			submenuButton.setImageDrawable(img);
		}

		hotImage = FontUtil.getSingleImage("ss_img_hot", true, getThemeMode());

		layoutViews();
	}

	/**
	 * Posted to the main thread. The width comes from targetView's params, else captionView's,
	 * else the display width for the current orientation; for example, a MATCH_PARENT width of -1
	 * is ≤ 0 and falls through to the display size.
	 */
	void layoutViews()
	{
		handler.post(new Runnable()
		{
			public void run()
			{
				calcHeight();

				// Width
				if (null != targetView)
				{
					ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)targetView.getLayoutParams();
					if (null != params)
						m_captionWidth = params.width;
				}
				else if (null != captionView)
				{
					ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)captionView.getLayoutParams();
					if (null != params)
						m_captionWidth = params.width;
				}

				if (m_captionWidth <= 0)
				{
					m_captionWidth = ResizeUtil.isLandscape() ? GraphConstants.DISPLAY_LANDSCAPE_SIZE.x : GraphConstants.DISPLAY_PORTRAIT_SIZE.x;
				}


				// The back button sits 16 scaled units from the left edge, centred vertically.
				FixedLayout.FixedLayoutParams params = new FixedLayout.FixedLayoutParams(ResizeUtil.calcSquareResize(BACKBTN_WIDTH), ResizeUtil.calcSquareResize(BACKBTN_HEIGHT));
				// top
				params.topMargin = (m_captionHeight - params.height) / 2;
				params.leftMargin = ResizeUtil.calcSquareResize(16);

				backButton.setLayoutParams(params);

				// left
				params = new FixedLayout.FixedLayoutParams(ResizeUtil.calcSquareResize(SETTINGBTN_WIDTH), ResizeUtil.calcSquareResize(SETTINGBTN_HEIGHT));
				// top
				params.topMargin = (m_captionHeight - params.height) / 2;
				// right
				params.leftMargin = m_captionWidth - params.width - ResizeUtil.calcHResize(16);

				settingButton.setLayoutParams(params);

				layoutEtcButton();

				if (null != titleView)
				{
					// The text size is set before layoutTitle because title measurement depends on
					// it.
					titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, FontUtil.getFontSize(3));
				}

				layoutTitle();
			}
		});
	}
	
	/**
	 * The submenu icon is shown only when the title is visible and isTitleSuffixed returns true,
	 * which is false here. Its image is swapped only when state sets isRelationChange and names
	 * imgRelation.
	 */
	protected void updateTitleVisibility()
	{
		if (state.isTitleShow)
		{
			titleView.setVisibility(View.VISIBLE);
			if (state != null && state.isRelationChange && !TextUtils.isEmpty(state.imgRelation))
			{
				submenuButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
				submenuButton.setImageDrawable(FontUtil.getSingleImage(state.imgRelation, false, getThemeMode()));
			}

			if (isTitleSuffixed())
				submenuButton.setVisibility(View.VISIBLE);
			else
				submenuButton.setVisibility(View.GONE);
		}
		else
		{
			titleView.setVisibility(View.GONE);
			submenuButton.setVisibility(View.GONE);
		}
	}

	/**
	 * The background goes through setBackColor, so the status bar changes too, and only while
	 * captionView is visible; it is transparent when bTransferColorCaption is set.
	 */
	protected void updateCaptionColors()
	{
		if (state != null)
		{
			if (captionView != null && captionView.getVisibility() == View.VISIBLE)
				setBackColor(state.bTransferColorCaption ? Color.TRANSPARENT : state.backColorCaption);

			if (titleView != null)
				titleView.setTextColor(state.fontColorCaption);
		}
	}

	/**
	 * Overridable hook that updateBackButton checks before showing the back button.
	 */
	protected boolean canShowBack()
	{
		return true;
	}

	/**
	 * Returns early when v is already in parent. Otherwise v is detached first, because addView
	 * throws IllegalStateException for a view that still has a parent; a null parent leaves v
	 * detached and hidden.
	 */
	protected void attachView(View v, ViewGroup parent)
	{
		if ( v.getParent() == parent )
		{
			return;
		}

		if ( v.getParent() != null )
		{
			((ViewGroup)v.getParent()).removeView(v);
		}

		if ( parent != null )
		{
			parent.addView(v);
		}
		else
		{
			v.setVisibility(View.GONE);
		}
	}    

	/**
	 * Recomputes the height first, so the result matches the current orientation even before any
	 * layout has run.
	 */
	public int getHeight()
	{
		calcHeight();

		return m_captionHeight;
	}
	public ViewGroup getTargetView()
	{
		return targetView;
	}
	public int getThemeMode()
	{
		if (formManager != null)
			return formManager.getThemeMode();

		return 0;
	}
	@Override
	public boolean getUseOrderPassword()
	{
		return orderPwd;
	}

	/**
	 * The parameter is wrapped as, for example, "<<back>><<>>". No event is fired without a form.
	 */
	protected void fireCaptionEvent(String parameter)
	{
		if (formManager != null)
			formManager.fireEvent("Form", "OnClickCaptionBtn", "SS", String.format("<<%s>><<>>", parameter));
	}

	// Calculate etc button size
	Rect getEtcButtonSize()
	{
		// Type 1 gives 76 × 38 units, type 4 gives 34 × 34, and types 2, 3 or any other value keep
		// 90 × 38, all scaled to pixels.
		int width = ETCBTN_WIDTH;
		int height = ETCBTN_HEIGHT;

		switch (state.etcType)
		{
			case 2 :
			case 3 :
				break;
			case 1 :
				width = ETCHOTBTN_WIDTH;
				break;
			case 4 :
				width = ORDERBTN_WIDTH;
				height = ORDERBTN_HEIGHT;
				break;
		}

		width = ResizeUtil.calcSquareResize(width);
		height = ResizeUtil.calcSquareResize(height);

		return new Rect(0, 0, width, height);
	}
	public boolean isCaptionShow()
	{
		return state.showCaptionView;
	}
	/**
	 * Overridable hook. When it returns true, setScreenTitle appends a space and
	 * updateTitleVisibility shows the submenu icon.
	 */
	protected boolean isTitleSuffixed()
	{
		return false;
	}

	/**
	 * Type 0 hides the button and returns, and a negative type also hides it. Otherwise the button
	 * is re-laid out and cleared, type 4 hands off to showOrderPwdBtn(false), and other types are
	 * styled as a labelled text button on a shape background.
	 */
	protected void updateEtcButton(int etcType)
	{
		if (null == etcButton) return;

		if (etcType == 0)
		{
			etcButton.setVisibility(View.GONE);
			return;
		}

		if (!orderPwdShown)
		{
			etcButton.setVisibility(etcType > 0 ? View.VISIBLE : View.GONE);
		}

		// type 4 shows the order password button
		orderPwd = etcType == 4;

		// Layout comes first because the button's size depends on etcType.
		layoutEtcButton();

		etcButton.setText("");
		etcButton.setCompoundDrawables(null, null, null, null);
		etcButton.setBackground(null);

		if (orderPwd)
		{
			showOrderPwdBtn(false);
			return;
		}

		int defaultColor = FontUtil.getColor(19);
		String text = "";

		etcButton.setPadding(0, 0, 0, 0);
		etcButton.setCompoundDrawablePadding(ResizeUtil.calcHResize(5, orientationIndex()));
		etcButton.setTextColor(Color.WHITE);
		etcButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, FontUtil.getFontSize(-3));

		switch (etcType)
		{
			case 2 :
			{
				text = "현재가";
			}
				break;
			case 1 :
			{
				// On non-Tx builds, the HOT text takes color 22, and defaultColor is also passed
				// to the shape below.
				if (!SystemUtil.isTx())
				{
					defaultColor = FontUtil.getColor(22);
					etcButton.setTextColor(defaultColor);
				}

				// setCompoundDrawables draws with the drawable's own bounds, so they are set
				// explicitly: the intrinsic size, offset 12 scaled units from the left.
				int cy = hotImage.getIntrinsicHeight();
				int cx = hotImage.getIntrinsicWidth();
				int x = ResizeUtil.calcHResize(12, orientationIndex());

				hotImage.setBounds(x, 0, x + cx, cy);
				etcButton.setCompoundDrawables(hotImage, null, null, null);

				etcButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, FontUtil.getFontSize(-5));

				text = "HOT";
			}
				break;
			case 3 :
			{
				text = "주문하기";
			}
				break;
		}

		ShapeItem shape = new ShapeItem();

		if (SystemUtil.isTx())
		{
			shape.setShape(Color.BLACK, Color.BLACK, GraphConstants.LINE_WIDTH, GraphConstants.DEF_RADIUS, 15);
		}
		else
		{
			shape.setShape(Color.TRANSPARENT, defaultColor, GraphConstants.LINE_WIDTH, GraphConstants.DEF_RADIUS, 15);
		}

		etcButton.setBackground(shape.getShapeDrawable());

		etcButton.setText(text);
	}

	/**
	 * "orderpwd" is honoured only while orderPwd is set, and "entering" selects the left-side
	 * images. For "orientation", "1" means landscape.
	 */
	@Override
	public void notify(String eventCmd, String param1)
	{
		if (eventCmd.equals("orderpwd") && orderPwd)
		{
			showOrderPwdBtn(param1.equals("entering"));
		}

		if (eventCmd.equals("orientation"))
		{
			changeOrientation(param1.equals("1"));
		}
	}

	/**
	 * Each case fires the form event before its local action. An etc click in order-password mode
	 * opens SecureOrderPwdDialog in landscape and OrderPasswordDialog in portrait.
	 */
	@Override
	public void onClick(View v)
	{
		switch(v.getId())
		{
			case BACK_ID:
				fireCaptionEvent("back");
				onClickBackBtn();
				break;
			case SETTING_ID:
			{
				fireCaptionEvent("config");
			}
			break;
			case ETC_ID:
			{
				fireCaptionEvent("etc");
				if (orderPwd)
				{
					if (orientationIndex() == 1)
						new SecureOrderPwdDialog(context, formManager, true).show();
					else
						new OrderPasswordDialog(context, formManager, true).show();
				}
			}
			break;
			case TITLE_ID:
			case SUBMENU_ID:
				fireCaptionEvent("title");
				onClickSubMenu();
				break;
		}
	}
	/**
	 * Requires formManager to be set, since it is dereferenced directly.
	 */
	public void onClickBackBtn()
	{
		// 현재 창 닫기
		formManager.closeForm();
	}
	public void onClickSubMenu()
	{

	}

	/**
	 * Reapplies the last color, which also refreshes the status bar.
	 */
	public void refreshColor()
	{
		setBackColor(captionColor);
	}

	public void releaseView()
	{
	}

	/*
                 Apply status which is changed dynamically
             */
	public void resetApplyState()
	{
		// Reloads state from the form and reapplies it. Unlike setScreenInfo, it keeps the title
		// and listener, and it does nothing without a form.
		if (state != null && formManager != null)
		{
			state.setFormManager(formManager);
			state.setState(formManager.getCaptionState());
			state.setTitleColor(formManager.getCaptionColor());
			state.setImage(formManager.getCaptionImage());

			applyState(false);
		}
	}

	public void resetLayout()
	{
		layoutViews();
	}

	/**
	 * Stores the color in captionColor so refreshColor can restore it, and in the shared static.
	 */
	@Override
	public void setBackColor(int color)
	{
		if (null != captionView)
			captionView.setBackgroundColor(color);

		if (null != ResizeUtil.getMainActivity())
			ResizeUtil.getMainActivity().setStatusColor(color);

		m_lastStatusBarColor = color;
		captionColor = color;
	}
	/**
	 * Moves all five children into parent and remembers it as targetView for width lookup.
	 */
	public void setParent(ViewGroup parent)
	{
		targetView = parent;

		attachView(titleView, parent);
		attachView(backButton, parent);
		attachView(settingButton, parent);
		attachView(etcButton, parent);
		attachView(submenuButton, parent);
	}
	/**
	 * Binds a form, reapplies the current color, registers this as the form's caption listener,
	 * then loads state and the title before applyState posts the view updates.
	 */
	public void setScreenInfo(FormManager form)
	{
		orderPwdShown = false;
		formManager = form;

		setBackColor(captionColor);

		if (formManager != null)
		{
			formManager.setCaptionListenr(this);
		}

		state.setFormManager(formManager);
		state.setState(formManager.getCaptionState());
		state.setTitleColor(formManager.getCaptionColor());
		state.setImage(formManager.getCaptionImage());
		setScreenTitle(formManager.getScreenName());

		applyState(false);
	}
	public void setScreenTitle(String title)
	{
		if (isTitleSuffixed()) title = title + " ";

		titleView.setText(title);
		layoutTitle();
	}

	/**
	 * Stores the flag in state, so a later applyState keeps it.
	 */
	public void showBackButton(boolean show)
	{
		state.isBackShow = show;
		updateBackButton();
	}

	/**
	 * Overrides visibility directly; the next applyState or changeOrientation recomputes it from
	 * state.
	 */
	public void showButtons(boolean bShow)
	{
		int show_type = bShow ? View.VISIBLE : View.GONE;
		backButton.setVisibility(show_type);
		settingButton.setVisibility(show_type);
		etcButton.setVisibility(show_type);
		titleView.setVisibility(show_type);
		submenuButton.setVisibility(show_type);
	}

	/**
	 * Does nothing when the caption is not configured to show.
	 */
	public void showMainCaptionView(boolean show)
	{
		// 표시되지 않는경우
		if (!state.showCaptionView) return;

		if (show)
			captionView.setVisibility(View.VISIBLE);
		else
			captionView.setVisibility(View.GONE);

		updateCaptionColors();
	}

	/**
	 * orderPwdShown stays true until the next setScreenInfo.
	 */
	@Override
	public void showOrderPwd(boolean show)
	{
		// logic to show order password button
		orderPwdShown = true;
		etcButton.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	/**
	 * The local orderPwd is the form's shared string, not the boolean field. The image depends on
	 * leftSide, on whether a password is present (setImagePass) and on whether it is valid: the
	 * left side picks the save or open "_sn" image, and otherwise it is "_nn" save when present
	 * and valid, no-save when present but invalid, and open when absent.
	 */
	public void showOrderPwdBtn(boolean leftSide)
	{
		etcButton.setText("");

		String orderPwd = formManager.getFormSharedData(FormManager.ORDERPWD_KEY);

		boolean isPwdValid = LinkData.isOrderPwdCorrect();
		boolean setImagePass = (orderPwd != null && !orderPwd.isEmpty());
		// A valid password with non-empty "&ORDER_ENCPWD" data also counts as present.
		if (isPwdValid && !LinkData.getData("&ORDER_ENCPWD").isEmpty())
		{
			setImagePass = true;
		}

		String keyValue = "";

		if (leftSide)
		{
			if (setImagePass)
				keyValue = "ms_btn_pwsave_sn";
			else
				keyValue = "ms_btn_pwopen_sn";
		}
		else
		{
			if (setImagePass)
			{
				if (isPwdValid)
					keyValue = "ms_btn_pwsave_nn";
				else
					keyValue = "ss_btn_pwnosave";
			}
			else
				keyValue = "ms_btn_pwopen_nn";
		}

		etcButton.setBackground(FontUtil.getSingleImage(keyValue));
	}
}
