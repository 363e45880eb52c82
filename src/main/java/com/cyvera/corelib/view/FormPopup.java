package com.cyvera.corelib.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.RectF;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.lanvatix.engine.form.FixedLayout;
import com.norsania.mi.ocr.CaptionManager;
import com.norsania.mi.ocr.FontUtil;
import com.norsania.mi.ocr.ResizeUtil;
import com.norsania.mi.ocr.ScreenOpenInfo;
import com.cyvera.corelib.baseintrf.BaseActivity;
import com.cyvera.corelib.control.CtlForm;
import com.cyvera.corelib.form.FormManager;
import com.cyvera.mainlib.view.BaseView;
import com.cyvera.mainlib.view.MainView;

/**
 * A form shown as a popup over the main view: a view over the screen, dimmed behind the form.
 * A normal popup centres the form, a frame popup fills the screen under the form's caption, and
 * a moving popup lays the form along the bottom, or from the form's "overlaptoppos" down. Once
 * closed it tells the screen navigator, which drops it from its popup list.
 */
public class FormPopup extends FrameLayout
{
	public static final int TYPE_NORMAL = 0;
	public static final int TYPE_MOVING = 1;
	public static final int TYPE_FRAME  = 2;

	/** The popup shown last, while it is open. */
	private static FormPopup ms_oInstance = null;

	/** Told when the popup that holds an account list closes. */
	public interface OnAccountListDismissListener
	{
		public void onDismissFormPopup();
	}

	protected BaseActivity    m_oActivity;
	protected FormManager     m_mgrForm;
	protected CtlForm         m_oForm;
	public CaptionManager     m_captionManager;
	protected ViewGroup       m_titleFrame;

	private int     m_nPopupType      = TYPE_NORMAL;
	private int     m_nOverlapTopPos  = -1;
	private boolean m_isReleased      = false;

	private PopupWindow.OnDismissListener m_oDismissListener;
	private OnAccountListDismissListener  m_oAccountListDismissListener;

	public FormPopup(Context context)
	{
		super(context);
		if (context instanceof BaseActivity)
			m_oActivity = (BaseActivity) context;
		else
			m_oActivity = ResizeUtil.getMainActivity();
		setBackgroundColor(Color.argb(100, 0, 0, 0));
		// Taps on the dimmed area are taken here so they do not reach the screen underneath.
		setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
	}

	public static FormPopup getInstance()
	{
		return ms_oInstance;
	}

	/** A screen or form centred over the dimmed screen. */
	public void initPopup(Context context, ScreenOpenInfo info, CtlForm form)
	{
		m_nPopupType = TYPE_NORMAL;
		setForm(form);
	}

	/** A screen or form filling the screen under its caption. */
	public void initFramePopup(Context context, ScreenOpenInfo info, CtlForm form)
	{
		m_nPopupType = TYPE_FRAME;
		m_titleFrame = new FixedLayout(context);
		m_captionManager = new CaptionManager(context, m_titleFrame, form.getFormManager());
		m_captionManager.setScreenInfo(form.getFormManager());
		if (m_captionManager.isCaptionShow())
		{
			m_titleFrame.setBackgroundColor(FontUtil.getColor(18));
			addView(m_titleFrame);
		}
		else
			m_titleFrame = null;
		setForm(form);
	}

	/** A form laid along the bottom of the screen, or from its overlap top position down. */
	public void initMovingPopup(Context context, ScreenOpenInfo info, CtlForm form)
	{
		m_nPopupType = TYPE_MOVING;
		setForm(form);
	}

	private void setForm(CtlForm form)
	{
		m_oForm = form;
		m_mgrForm = form.getFormManager();
		if (form.getParent() instanceof ViewGroup)
			((ViewGroup) form.getParent()).removeView(form);
		form.setVisibility(View.VISIBLE);
		addView(form);
	}

	public FormManager getFormManager()
	{
		return m_mgrForm;
	}

	/**
	 * Adds the popup over the parent view, on top of what it shows: over the main view, on the base
	 * view that holds it, where the top popup takes the back key.
	 */
	public void showPopup(View parent)
	{
		if (!(parent instanceof ViewGroup))
			return;
		if (getParent() instanceof ViewGroup)
			((ViewGroup) getParent()).removeView(this);
		((ViewGroup) (parent.getParent() instanceof BaseView ? parent.getParent() : parent)).addView(this);
		ms_oInstance = this;
		resetLayout();
	}

	/** Closes the popup once its form has been closed. */
	public void hidePopup()
	{
		releasePopup(true);
	}

	/** Closes the popup and its form. */
	public void dismiss()
	{
		if (m_mgrForm != null)
			m_mgrForm.destroy();
		releasePopup(true);
	}

	/** Called once the popup has closed. */
	public void onDismiss()
	{
		if (m_oDismissListener != null)
			m_oDismissListener.onDismiss();
		if (m_oAccountListDismissListener != null)
			m_oAccountListDismissListener.onDismissFormPopup();
	}

	/**
	 * Takes the popup off the screen. With bCallEvent the popup's dismiss listeners and the
	 * screen navigator are told.
	 */
	public void releasePopup(boolean bCallEvent)
	{
		if (m_isReleased)
			return;
		m_isReleased = true;

		if (getParent() instanceof ViewGroup)
			((ViewGroup) getParent()).removeView(this);
		if (ms_oInstance == this)
			ms_oInstance = null;

		if (bCallEvent)
		{
			onDismiss();
			MainView mainView = MainView.getInstance();
			if (mainView != null && mainView.getViewManager() != null)
				mainView.getViewManager().notifyClosedFormPopup(this);
		}
	}

	/** The back key closes the popup's form, as its caption's back button does, so its owner hears it. */
	public boolean onBackPressed()
	{
		m_mgrForm.closeForm();
		return true;
	}

	public void postLinkData(String key, String value, Object opener)
	{
		if (m_mgrForm != null)
			m_mgrForm.onLinkData(key, value, opener);
	}

	public void triggerEvent(String name, String event, String value)
	{
		if (getFormManager() != null)
			getFormManager().triggerEvent(name, event, value);
	}

	public void setOnDismissListener(PopupWindow.OnDismissListener listener)
	{
		m_oDismissListener = listener;
	}

	public void setOnAccountListDismissListener(OnAccountListDismissListener listener)
	{
		m_oAccountListDismissListener = listener;
	}

	/** Top of a moving popup, in design units of the form. */
	public void setOverlapTopPos(int pos)
	{
		m_nOverlapTopPos = pos;
		resetLayout();
	}

	/** Lays the popup out again, as after a rotation. */
	public void resetLayout()
	{
		if (m_mgrForm != null)
			arrangePopupSize(m_mgrForm.getScreenType() == 1, false);
	}

	/** Places and sizes the form for the popup type in the given orientation. */
	public void arrangePopupSize(boolean isHorz, boolean bAnimation)
	{
		if (m_oForm == null || m_mgrForm == null)
			return;

		int screenWidth = ResizeUtil.GetHandsetWidth(isHorz);
		int screenHeight = ResizeUtil.GetScreenHeight(isHorz);
		RectF rect = m_mgrForm.getFormRect();
		int formWidth = (int) rect.width();
		int formHeight = (int) rect.height();

		FrameLayout.LayoutParams params;
		if (m_nPopupType == TYPE_FRAME)
		{
			int captionHeight = 0;
			if (m_titleFrame != null)
			{
				captionHeight = m_captionManager.getHeight();
				m_titleFrame.setLayoutParams(new FrameLayout.LayoutParams(screenWidth, captionHeight));
			}
			m_mgrForm.resetLayout(m_mgrForm.getScreenType(), screenWidth, screenHeight - captionHeight);
			params = new FrameLayout.LayoutParams(screenWidth, screenHeight - captionHeight);
			params.topMargin = captionHeight;
			m_captionManager.resetLayout();
		}
		else if (m_nPopupType == TYPE_MOVING)
		{
			params = new FrameLayout.LayoutParams(screenWidth, formHeight);
			if (m_nOverlapTopPos >= 0)
			{
				params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
				params.topMargin = m_mgrForm.calcResize(m_nOverlapTopPos, 0);
				params.height = Math.max(0, screenHeight - params.topMargin);
			}
			else
				params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
		}
		else
		{
			// Centred: a 1080x1920 screen and a 1000x1600 form give margins 40 and 160.
			params = new FrameLayout.LayoutParams(formWidth, formHeight);
			params.gravity = Gravity.NO_GRAVITY;
			params.leftMargin = Math.max(0, (screenWidth - formWidth) / 2);
			params.topMargin = Math.max(0, (screenHeight - formHeight) / 2);
		}
		m_oForm.setLayoutParams(params);
	}
}
