/*
 * Shows a floating copy of a dragged grid row as a transparent popup window. The constructor
 * stacks the row bitmap at 0.9 alpha in a FrameLayout. For type 2 it also adds a top border line,
 * an arrow image and a shadow strip, and may make the popup taller than the row so the arrow fits.
 * showDrag places the window and moveDrag repositions it; both shift it up by half of the extra
 * height so the row image stays at the given y. hideDrag dismisses the window, releases its views
 * and recycles the bitmap, so the instance cannot be shown again.
 */
package com.cyvera.corelib.control.grid;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.norsania.mi.ocr.AppLogger;
import com.norsania.mi.ocr.FontUtil;
import com.norsania.mi.ocr.ResizeUtil;
import com.cyvera.corelib.control.CtlGrid;
import com.cyvera.corelib.control.common.CommonLayout;
import com.cyvera.corelib.form.FormManager;

public class GridDragView extends PopupWindow
{
	private static final String	LOG_TAG	= "GridDragView";

	private FrameLayout _frameLayout;
	private ImageView _drawImageBack;
	private ImageView _drawImage;
	private ImageView _drawShadow;

	
	/**
	 * Reference row height: fScale = row height / DEFAULT_H scales the arrow and shadow sizes. If
	 * DEFAULT_H resolves to 75 and the row is 150 tall, the arrow is drawn at twice its base size.
	 */
	private float DEFAULT_H	= ResizeUtil.calcFloatResize(75, 0);
	private int DRAG_IMAGE_H	= ResizeUtil.calcVResize(110);
	private int DRAG_IMAGE_W	= ResizeUtil.calcHResize(140);
	private int SHADOW_IMAGE_H	= ResizeUtil.calcVResize(16);

	private String DRAG_IMAGE = "nds_img_intr_dragarrow01";
	private String SHADOW_IMAGE = "nds_list_shadow";

	private int m_nWidth;
	private int m_nHeight;
	
	private Bitmap	m_bitmapDrag;
	
	private View m_viewDragger;
	
	public GridDragView(Context c, int type, View v, Bitmap oBitDrag, int nWidth, int nHeight)
	{
		super(c);
		m_viewDragger = v;
		// Theme mode stays 0 unless v is a GridLayoutRow whose grid has a form manager.
		int nThemeMode;
		if(v != null)
		{
			if(v instanceof GridLayoutRow)
			{
				GridLayoutRow row = (GridLayoutRow)v;
				if(row != null && row.getCtlGrid() != null)
				{
					CtlGrid oParent = row.getCtlGrid();
					if (oParent != null)
					{
						FormManager m_oFormMgr = oParent.m_oFormMgr;
						if (m_oFormMgr != null)
						{
							nThemeMode = m_oFormMgr.getThemeMode();
						}
						else
						{
							nThemeMode = 0;
						}
					}
					else 
					{
						nThemeMode = 0;
					}
				}
				else
				{
					nThemeMode = 0;
				}
			}
			else
			{
				nThemeMode = 0;
			}
		}
		else
		{
			nThemeMode = 0;
		}

		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		m_nWidth = nWidth;
		m_nHeight = nHeight;
		float fScale = m_nHeight / DEFAULT_H;

		_frameLayout = new FrameLayout(c);

		_drawImageBack = new ImageView(c);
		_drawImageBack.setImageBitmap(oBitDrag);
		_drawImageBack.setVisibility(View.VISIBLE);
		_drawImageBack.setAlpha(0.9f);
		m_bitmapDrag = oBitDrag;
		_frameLayout.addView(_drawImageBack);
		CommonLayout.setLayoutParams(_drawImageBack, m_nWidth, m_nHeight, Gravity.CENTER);

		if (2 == type)
		{
			// For example, a row height of 60 and an arrow height of 88 give nNewHeight 88 and
			// nStartTop 14; the centred row bitmap and the border then start 14 below the top.
			int nNewHeight = (int) Math.max(m_nHeight, DRAG_IMAGE_H * fScale);
			int nStartTop;
			if (nNewHeight > m_nHeight)
			{
				nStartTop = (nNewHeight - m_nHeight) / 2;
			}
			else
			{
				nStartTop = 0;
			}

			/* get dragger image */
			Drawable bitDragger = FontUtil.getSingleImage(DRAG_IMAGE, true, nThemeMode);
			_drawImage = new ImageView(c);
			_drawImage.setImageDrawable(bitDragger);
			_drawImage.setScaleType(ImageView.ScaleType.FIT_CENTER);

			/* border top */
			View borderTop = new View(c);
			// Picks one of two palette colours for the border, depending on whether the theme mode
			// is 0.
			borderTop.setBackgroundColor(FontUtil.getColor((nThemeMode == 0) ? 71 : 23));

			/* get shadow image */
			Drawable bitDraggerShadow = FontUtil.getSingleImage(SHADOW_IMAGE);
			_drawShadow = new ImageView(c);
			_drawShadow.setImageDrawable(bitDraggerShadow);
			_drawShadow.setScaleType(ImageView.ScaleType.FIT_XY);

			_frameLayout.addView(borderTop);
			CommonLayout.setLayoutParams(borderTop, ViewGroup.LayoutParams.MATCH_PARENT, ResizeUtil.calcVResize(1), 0, nStartTop, 0, 0, Gravity.TOP);

			_frameLayout.addView(_drawImage);
			// A left margin of half the width minus the arrow width puts the arrow's right edge at
			// the horizontal centre.
			CommonLayout.setLayoutParams(_drawImage, (int) (DRAG_IMAGE_W * fScale), (int) Math.ceil(DRAG_IMAGE_H * fScale), (int) (m_nWidth / 2 - DRAG_IMAGE_W * fScale), 0, 0, 0, Gravity.LEFT | Gravity.CENTER_VERTICAL);

			_frameLayout.addView(_drawShadow);
			// The shadow starts at the row's bottom edge, moved up by the border thickness.
			CommonLayout.setLayoutParams(_drawShadow, ViewGroup.LayoutParams.MATCH_PARENT, (int) (SHADOW_IMAGE_H * fScale), 0, nStartTop + m_nHeight - ResizeUtil.calcVResize(1), 0, 0);

			// Reassigned so that the frame and window layout below use the enlarged height.
			nHeight = nNewHeight;
		}
		CommonLayout.setLayoutParams(_frameLayout, ViewGroup.LayoutParams.MATCH_PARENT, nHeight);

		setContentView(_frameLayout);
		// With clipping off, the window may extend past the screen edges while dragging.
		setClippingEnabled(false);

		setWindowLayoutMode(m_nWidth, nHeight);

	}
	
	/**
	 * 팝업 윈도우을 보여준다.
	 */
	public void showDrag(View v, int x, int y)
	{
		// Errors from showing or updating, such as BadTokenException when the anchor has no valid
		// window, are logged and not rethrown.
		try
		{
			showAtLocation(v, Gravity.LEFT | Gravity.TOP, x, y);
			
			float fScale = m_nHeight / DEFAULT_H;
			// _drawImage exists only for type 2 and before hideDrag; otherwise the height stays at
			// the row height and the offset is zero.
			int nNewHeight = (_drawImage != null) ? (int) Math.max(m_nHeight, DRAG_IMAGE_H * fScale) : m_nHeight;
			int hScrollView = 0;
			if (nNewHeight > m_nHeight)
			{
				hScrollView = (nNewHeight - m_nHeight) / 2;
			}

			update(x, y - hScrollView, m_nWidth, nNewHeight);
		}
		catch (WindowManager.BadTokenException e)
		{
			AppLogger.w(LOG_TAG, "=== showPopup WindowManager.BadTokenException [" + e + "]");
		}
		catch (Exception e)
		{
			AppLogger.w(LOG_TAG, "=== showPopup Exception [" + e + "]");
		}
	}
	
	public void hideDrag()
	{
		dismiss();
		
		if (_drawImageBack != null)
		{
			_drawImageBack.setImageDrawable(null);
			_drawImageBack = null;
		}
		if (_drawImage != null)
		{
			_drawImage.setImageDrawable(null);
			_drawImage = null;
		}
		if (_drawShadow != null)
		{
			_drawShadow.setImageDrawable(null);
			_drawShadow = null;
		}
		// Recycles the bitmap given to the constructor, so the caller must not draw it after
		// hideDrag.
		if (m_bitmapDrag != null && m_bitmapDrag.isRecycled() == false)
		{
			m_bitmapDrag.recycle();
			m_bitmapDrag = null;
		}
		if (_frameLayout != null)
		{
			_frameLayout.removeAllViews();
			_frameLayout = null;
		}

	}

	public void moveDrag(int x, int y)
	{
		// Repeats the showDrag offset on every move so the row image tracks y; after hideDrag the
		// offset falls to zero.
		float fScale = m_nHeight / DEFAULT_H;
		int nNewHeight = (_drawImage != null) ? (int) Math.max(m_nHeight, DRAG_IMAGE_H * fScale) : m_nHeight;
		int hScrollView = 0;
		if (nNewHeight > m_nHeight)
		{
			hScrollView = (nNewHeight - m_nHeight) / 2;
		}

		update(x, y - hScrollView, m_nWidth, nNewHeight);
	}

}
