/*
 * Wraps a form's layout in a frame, optionally topped by a caption strip that the caption manager
 * builds and fills. On each real size change, the caption gets its height and the form is shrunk
 * and pushed down below it. Link data and events are passed on to the form manager.
 */
package com.cyvera.mainlib.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lanvatix.engine.form.FixedLayout;
import com.norsania.mi.ocr.CaptionManager;
import com.norsania.mi.ocr.FontUtil;
import com.cyvera.corelib.form.FormManager;

public class LayerScreen extends FrameLayout
{
	protected Context	context;

	/**
	 * Owned form. destroy() tears it down, and every layout, link and event call delegates to it.
	 */
	protected FormManager		formManager;

	public CaptionManager m_captionManager;
	/**
	 * Null when the caption is hidden, so resetLayout checks it before sizing.
	 */
	public ViewGroup m_titleFrame;

	public LayerScreen(Context context, FormManager formManager)
	{
		super(context);
		this.context = context;
		this.formManager = formManager;

		// Runs from the constructor, so the formManager field must be assigned first because
		// initialize reads it.
		initialize();
	}

	public void destroy()
	{
		formManager.destroy();
	}

	public FormManager getFormManager()
	{
		return formManager;
	}

	public void initialize()
	{
		m_titleFrame = new FixedLayout(getContext());
		m_captionManager = new CaptionManager(context, m_titleFrame, formManager);
		m_captionManager.setScreenInfo(formManager);
		// The title frame is attached only when the caption shows. Otherwise it is dropped, and
		// later layout passes give the caption zero height.
		if(m_captionManager.isCaptionShow())
		{
			m_titleFrame.setBackgroundColor(FontUtil.getColor(18));

			addView(m_titleFrame);
		}
		else
			m_titleFrame = null;

		// The form layout is always a child, and resetLayout offsets it by the caption height
		// through topMargin so the two do not overlap.
		addView(formManager.getLayout());

		// Swallows clicks on the layer without doing anything
		setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
	}



	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom)
	{
		super.onLayout(changed, left, top, right, bottom);

		// Skips the relayout when the bounds did not change, so sizing only happens on real size
		// changes.
		if (changed == false)
			return;

		int screenStatus = formManager.getScreenType();
		int w = getWidth();
		int h = getHeight();

		resetLayout(screenStatus, w, h);
	}

	public void postLinkData(String trCode, String linkedData, FormManager parentManager)
	{
		if (formManager != null)
			formManager.onLinkData(trCode, linkedData, parentManager);
	}

	public void resetLayout()
	{
	}

	public void triggerEvent(String type, String param1, String param2)
	{
		if (formManager != null)
			formManager.triggerEvent(type, param1, param2);
	}

	/**
	 * Example: a height of 800 with a 60-pixel caption gives the form 740 and a top margin of 60,
	 * placing it directly under the caption.
	 */
	public void resetLayout(int screenStatus, int width, int height)
	{
		int captionheight = 0;
		if(m_captionManager.isCaptionShow())
			captionheight = m_captionManager.getHeight();

		if(m_titleFrame != null)
		{
			LayoutParams params = new FrameLayout.LayoutParams(width, captionheight);
			m_titleFrame.setLayoutParams(params);
		}
		formManager.resetLayout(screenStatus, width, height - captionheight);
		// The cast holds because addView in initialize gave the form layout FrameLayout params.
		LayoutParams params = (LayoutParams) formManager.getLayout().getLayoutParams();
		params.topMargin = captionheight;
		formManager.getLayout().setLayoutParams(params);
		m_captionManager.resetLayout();
	}

}
