/*
 * Hosts a second form, loaded from a link file, inside this control's own fixed layout, and
 * exposes its settings to form XML and scripts as named string properties. Property writes go
 * through setProperty, then a reflective lookup in m_SetFuncMap, then the matching public setter;
 * reads take the same path through m_GetFuncMap. The linked form is loaded by LoadLinkForm, first
 * from initAfterCreate and later from setLinkFile once the parent form's state is at least 2.
 * Every size or layout change ends in recalcFormSize, which resizes the child form to this
 * control's layout params.
 */
package com.cyvera.corelib.control;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.lanvatix.engine.form.FixedLayout;
import com.lanvatix.engine.parser.TBXML;
import com.norsania.mi.ocr.ControlData;
import com.norsania.mi.ocr.ControlDescriptor;
import com.norsania.mi.ocr.ControlManager;
import com.norsania.mi.ocr.ControlObject;
import com.norsania.mi.ocr.ImageManager;
import com.norsania.mi.ocr.AppLogger;
import com.norsania.mi.ocr.OwnerDelegate;
import com.norsania.mi.ocr.StyledTextPaint;
import com.norsania.mi.ocr.ViewIds;
import com.cyvera.corelib.form.FormLoader;
import com.cyvera.corelib.form.FormManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class CtlLinkForm extends FixedLayout implements ControlObject
{
	private static final String		LOG_TAG = "CtlLinkForm";

	/**
	 * Maps property keys to the public String setters and no-argument getters; filled once in the
	 * static block and shared by all instances.
	 */
	static Map<String, Method>		m_SetFuncMap = new HashMap<String, Method>();
	static Map<String, Method>		m_GetFuncMap = new HashMap<String, Method>();

	private final int				MSG_REMOVE_LINKFORM = 1;

	// Basic Properties
	private String							m_sCtlName = "";
	private boolean					m_isEnable = true;
	private LAYOUT							m_oLayout;
	int										m_nBoderColor;
	private String							m_sBackGroungImgFilePath = "";
	private String							m_sLinkFileName = ""; // Link form file name

	private FormManager				m_oLinkFormMgr; // Link form
	private ViewGroup.MarginLayoutParams 	m_oParam;
	char[]								m_cOutline;
	StyledTextPaint						m_oPaint = null;
		
	private FormManager				m_oFormMgr;
	private ControlManager			m_oCtrlMgr;

	
	/**
	 * All lookups share one try, so if getMethod fails for one name, the stack trace is printed
	 * and every put after it is skipped.
	 */
	static
	{
		try
		{
			m_SetFuncMap.put("name", CtlLinkForm.class.getMethod("setCtlName", String.class));
			m_SetFuncMap.put("left", CtlLinkForm.class.getMethod("setLeftPos", String.class));
			m_SetFuncMap.put("top", CtlLinkForm.class.getMethod("setTopPos", String.class));
			m_SetFuncMap.put("width", CtlLinkForm.class.getMethod("setWidthVal", String.class));
			m_SetFuncMap.put("height", CtlLinkForm.class.getMethod("setHeightVal", String.class));
			m_SetFuncMap.put("visible", CtlLinkForm.class.getMethod("setVisible", String.class));
			m_SetFuncMap.put("ly_vert", CtlLinkForm.class.getMethod("setLayoutVert", String.class));
			m_SetFuncMap.put("ly_horz", CtlLinkForm.class.getMethod("setLayoutHorz", String.class));
			m_SetFuncMap.put("enable", CtlLinkForm.class.getMethod("setEnable", String.class));
			m_SetFuncMap.put("btnimage", CtlLinkForm.class.getMethod("setBgImage", String.class));
			m_SetFuncMap.put("linkfile", CtlLinkForm.class.getMethod("setLinkFile", String.class));
			
			m_SetFuncMap.put("border", CtlLinkForm.class.getMethod("setBorder", String.class));
			m_SetFuncMap.put("bordercolor", CtlLinkForm.class.getMethod("setBorderColor", String.class));
			m_SetFuncMap.put("resize", CtlLinkForm.class.getMethod("setAutoResize", String.class));
			m_SetFuncMap.put("resizerate", CtlLinkForm.class.getMethod("setResizeRate", String.class));
			
			m_GetFuncMap.put("name", CtlLinkForm.class.getMethod("getCtlName", null));
			m_GetFuncMap.put("left", CtlLinkForm.class.getMethod("getLeftPos", null));
			m_GetFuncMap.put("top", CtlLinkForm.class.getMethod("getTopPos", null));
			m_GetFuncMap.put("width", CtlLinkForm.class.getMethod("getWidthVal", null));
			m_GetFuncMap.put("height", CtlLinkForm.class.getMethod("getHeightVal", null));
			m_GetFuncMap.put("visible", CtlLinkForm.class.getMethod("getVisible", null));
			m_GetFuncMap.put("linkfile", CtlLinkForm.class.getMethod("getLinkFile", null));		
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}
	
	/**
	 * The border colour set here stays the default until setBorderColor replaces it; the layout
	 * helper must exist before any position setter runs.
	 */
	public CtlLinkForm(Context context, FormManager p_oFormMgr, ControlManager p_oCtrlMgr)
	{
		super(context);
		
		m_oFormMgr = p_oFormMgr;
		m_oCtrlMgr = p_oCtrlMgr;
		
		// Layout
		m_oLayout = new LAYOUT(m_oCtrlMgr.layoutManager);
		
		m_nBoderColor = m_oFormMgr.getColor(50);
	}
	
	public static void createScriptMap() 
	{
		// The id 21 and type "LINKFORM" match getControlID and getControlType; properties
		// registered with a null getter can be written but not read.
		ControlDescriptor oDesc = new ControlDescriptor(21, "LINKFORM", CtlLinkForm.class);
		
		oDesc.addProperty("left", "getLeftPos", "setLeftPos");
		oDesc.addProperty("top", "getTopPos", "setTopPos");
		oDesc.addProperty("width", "getWidthVal", "setWidthVal");
		oDesc.addProperty("height", "getHeightVal", "setHeightVal");
		oDesc.addProperty("visible", "getVisible", "setVisible");
		oDesc.addProperty("linkfile", "getLinkFile", "setLinkFile");
		oDesc.addProperty("ly_vert", null, "setLayoutVert");
		oDesc.addProperty("ly_horz", null, "setLayoutHorz");
		oDesc.addProperty("enable", null, "setEnable");
		oDesc.addProperty("btnimage", null, "setBgImage");
		
		oDesc.addProperty("border", null, "setBorder");
		oDesc.addProperty("bordercolor", null, "setBorderColor");
		oDesc.addProperty("resize", null, "setAutoResize");

		oDesc.addFunction("getLoadingFormHeight", "I", "V");
	}
	
	// --------------------------------------------------------------- Implement ControlObject
	
	private String getPropMethod(String key, Object... args)
	{
		// Returns "" for a null or empty key, an unknown key, a null result or any reflective
		// failure, so callers never receive null.
		if ((key==null) || (key.isEmpty()) || (m_GetFuncMap==null))
			return "";
			
		Method fn = m_GetFuncMap.get(key);
		
		if (fn == null)
			return "";
		try
		{
			Object val;
			if (args == null || args.length == 0)
			{
				// With no arguments, the getter is invoked with a null argument array, which
				// reflection accepts for a no-argument method.
				val = fn.invoke(this, (Object[])null);
			}
			else
			{
				val = fn.invoke(this, args);
			}
			
			if (val != null)
				return val.toString();
			else
				return "";
		}
		catch(Exception ex)
		{
			if (ex instanceof InvocationTargetException)
			{
				InvocationTargetException exTarget = (InvocationTargetException)ex;
				Throwable causedEx = exTarget.getTargetException();
				if (causedEx != null)
					AppLogger.w(LOG_TAG, "=== getPropMethod Exception : [" + key + "] Cause [" + causedEx.getClass().getSimpleName() + "] > " + causedEx.getMessage());
				else
					AppLogger.w(LOG_TAG, "=== getPropMethod Exception : [" + key + "] Internal Cause is NULL > " + ex.getMessage());
			}
			else
				AppLogger.w(LOG_TAG, "=== getPropMethod Exception : No Get Method [" + key + "] - Reflection API Error [" + ex.getClass().getSimpleName() +"] > " + ex.getMessage());				
		}
		
		return "";
	}

	private void setPropMethod(String key, Object... args)
	{
		if ((key==null) || (key.isEmpty()) || (m_SetFuncMap==null))
			return;
			
		// Unknown keys are ignored silently, so a misspelled XML attribute has no effect.
		Method fn = m_SetFuncMap.get(key);
		
		if (fn == null)
			return;
		try
		{
			// setProperty passes the value as the only vararg, so each mapped setter must take
			// exactly one String.
			fn.invoke(this, args);
		}
		catch(Exception ex)
		{
			if (ex instanceof InvocationTargetException)
			{
				InvocationTargetException exTarget = (InvocationTargetException)ex;
				Throwable causedEx = exTarget.getTargetException();
				if (causedEx != null)
					AppLogger.w(LOG_TAG, "=== setPropMethod Exception : [" + key + "] Cause [" + causedEx.getClass().getSimpleName() + "] > " + causedEx);
				else
					AppLogger.w(LOG_TAG, "=== setPropMethod Exception : [" + key + "] Internal Cause is NULL > " + ex);				
			}
			else
				AppLogger.w(LOG_TAG, "=== setPropMethod Exception : No Set Method [" + key + "] - Reflection API Error [" + ex.getClass().getSimpleName() +"] > " + ex);				
		}
	}

	public boolean LoadLinkForm()
	{
		// An already loaded form is torn down first: it is told to close, detached from the parent
		// form manager, and the field is cleared at once.
		if (m_oLinkFormMgr != null)
		{
			m_oLinkFormMgr.onFormCloseWithChild();

			m_oFormMgr.removeChild(m_oLinkFormMgr);
			
			final FormManager oldLinkForm = m_oLinkFormMgr;

			// Destroying the old form and removing its layout view are posted to this view's
			// message queue, so they run after the current call returns, not during it.
			post(new Runnable() 
			{
				@Override
				public void run() 
				{
					oldLinkForm.destroy();
					CtlLinkForm.this.removeView(oldLinkForm.getLayout());
				}
			});
			m_oLinkFormMgr = null;
		}

		if (m_sLinkFileName == null || m_sLinkFileName.length() == 0)
			return false;
		
		// Extensions are stripped before loading, for example "sub.xmf" becomes "sub", since the
		// loader takes the bare form name.
		if (m_sLinkFileName.contains(".xms") ||  m_sLinkFileName.contains(".xmf"))
		{
			m_sLinkFileName = m_sLinkFileName.replace(".xms", "");
			m_sLinkFileName = m_sLinkFileName.replace(".xmf", "");
		}
		m_oLinkFormMgr = FormLoader.getFormManager(m_oFormMgr.getActivity(), m_oFormMgr, null, m_sLinkFileName);

		if (m_oLinkFormMgr == null)
		{
			return false;
		}
		
		// The child form is named after this control, so the control name must be set before
		// loading.
		m_oLinkFormMgr.setFormName(m_sCtlName);

		m_oLinkFormMgr.loadForm(null);

		addView(m_oLinkFormMgr.getLayout());
		
		// If this view has no layout params yet, recalcFormSize does nothing and the child keeps
		// the size it was loaded with.
		recalcFormSize();
		
		return true;
	}
	
	@Override
	public void changeLayoutMode(int layoutMode) 
	{
		setLayout(layoutMode);
		
		recalcFormSize();

		ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)getLayoutParams();
		if (params != null) 
		{
			if (m_oLinkFormMgr != null) 
			{
				// The child receives bounds at the origin, sized to this control, because its
				// coordinates are relative to this view.
				RectF bounds = new RectF(0, 0, params.width, params.height);
				m_oLinkFormMgr.changeLayoutMode(layoutMode, bounds);
			}
		}
	}
	
	@Override
	public void destroy() 
	{
		// Only drops references; after this, any method that dereferences m_oLayout or m_oFormMgr
		// throws, except setVisible, which checks for null.
		m_oLayout = null;
		
		m_sCtlName = null;
		m_sBackGroungImgFilePath = null;
		m_sLinkFileName = null;

		m_oLinkFormMgr = null;
		
		m_cOutline = null;
		m_oPaint = null;
		
		m_oFormMgr = null;
		m_oCtrlMgr = null;
		
		m_oParam = null;
	}

	@Override
	protected void dispatchDraw(Canvas canvas)
	{
		super.dispatchDraw(canvas);

		// m_oPaint is created only by setBorder, so no outline is drawn until a border property
		// has been set.
		if (m_oPaint != null)
			drawOutline(canvas);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) 
	{
		// The long-click detector stored in the view tag sees every event, but its result is
		// ignored and normal dispatch always continues.
		Object detector = getTag(ViewIds.control_long_click_detector);
		if (detector instanceof GestureDetector)
		{
			((GestureDetector) detector).onTouchEvent(ev);
		}
		
		return super.dispatchTouchEvent(ev); 
	}

	public void drawOutline(Canvas canvas) 
	{
		m_oPaint.setColor(m_nBoderColor);
        m_oPaint.setStyle(Paint.Style.STROKE);
        m_oPaint.setStrokeWidth(1);
        
        canvas.save();
        // The right and bottom edges sit one pixel inside the view, so a width of 200 puts the
        // right line at x=199, still within bounds.
        int l = 0;
        int t = 0;
        int r = getWidth() - 1;
        int b = getHeight() - 1;
        
        // Each of the four chars switches one side on only when it is '1'; chars left unset by a
        // shorter border string stay '\0' and their sides are skipped.
        if (m_cOutline[0] == '1')		// left line
        {
        	canvas.drawLine(l, t, l, b, m_oPaint);
        }
        
        if (m_cOutline[1] == '1')		// top line
        {
        	canvas.drawLine(l, t, r, t, m_oPaint);
        }
        
        if (m_cOutline[2] == '1')		// right line
        {
        	canvas.drawLine(r, 0, r, b, m_oPaint);
        }
        
        if (m_cOutline[3] == '1')		// bottom line
        {
        	canvas.drawLine(0, b, r, b, m_oPaint);
        }
        
		canvas.restore();
	}
	
	@Override
	public String getCaption() 
	{
		return null;
	}

	@Override
	public int getControlID() 
	{
		return 21;
	}

	@Override
	public String getControlType() 
	{
		return "LINKFORM";
	}

	@Override
	public String getCtlName() 
	{
		return m_sCtlName;
	}

	@Override
	public int getDesignPos(int type) 
	{
		return m_oLayout.getDesignPos(type);
	}

	@Override
	public String getDisplayCaption() 
	{
		return null;
	}

	@Override
	public String getHeightVal() 
	{
		return m_oLayout.getDesignStrPos(3);
	}

	@Override
	public String getLeftPos() 
	{
		return m_oLayout.getDesignStrPos(0);
	}

	public String getLinkFile()
	{
		return m_sLinkFileName;
	}
	
	/**
	 * Returns 0 while no linked form is loaded.
	 */
	public int getLoadingFormHeight()
	{
		if (m_oLinkFormMgr == null)
			return 0;
		return m_oLinkFormMgr.getHeight();
	}
	
	@Override
	public MarginLayoutParams getParams() 
	{
		// Width and height are fixed when the params object is first created; later calls only
		// refresh the left and top margins.
		if (m_oParam == null)
			m_oParam = new FixedLayout.FixedLayoutParams(m_oLayout.getPos(2),m_oLayout.getPos(3)); // width, height
		m_oParam.setMargins(m_oLayout.getPos(0),m_oLayout.getPos(1),0,0); // left, top
		return m_oParam;
	}

	@Override
	public String getProperty(String key) 
	{
		return getPropMethod(key);
	}

	@Override
	public String getTopPos() 
	{
		return m_oLayout.getDesignStrPos(1);
	}
	
	public String getVisible() 
	{
		if (m_oLayout.isVisible())
			return "1";
		else
			return "0";
	}

	@Override
	public String getWidthVal() 
	{
		return m_oLayout.getDesignStrPos(2);
	}
	
	@Override
	public void initAfterCreate() 
	{
		LoadLinkForm();
	}

	@Override
	public void initDone() 
	{
	}

	@Override
	public void initProperty(String key, String val) 
	{
		if (key == null)
			return;
		setProperty(key, val);
	}

	@Override
	public Boolean initWithXMLAttribute(TBXML xml, TBXML.TBXMLElement element)
	{
		TBXML.TBXMLAttribute attribute = element.firstAttribute;
		// Each XML attribute is applied as a property in document order, so an attribute that
		// depends on another must come after it.
		while (attribute != null)
		{
			String name = xml.attributeName(attribute);
			String val = xml.attributeValue(attribute);
			
			initProperty(name, val);
			
			attribute = attribute.next;
		}
		
		TBXML.TBXMLElement child = element.firstChild;
		// Child elements are walked over but not read, and the method returns true whatever the
		// attributes held.
		while(child != null)
		{
			child = child.nextSibling;
		}
		
		return true;
	}
	
	@Override
	public boolean isVisible() 
	{
		return (m_oLayout.isVisible());
	}
	
	@Override
	public void onChangeParentSize(int oldW, int oldH, int newW, int newH) 
	{
		// Parent size changes are ignored unless auto-resize was enabled through the "resize"
		// property.
		if (m_oLayout.isAutoResize() == false)
			return;
		
		m_oLayout.setAutoResizeRect(this, m_oFormMgr.getScreenType(), newW, newH);
		recalcFormSize();
	}

	@Override
	public String procMessage(String key, String val, Object extra) 
	{
		return null;
	}
	
	public void recalcFormSize()
	{
		ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)getLayoutParams();
		if (params != null)
		{
			if (m_oLinkFormMgr != null)
			{
				// Both branches call resetLayout with the same arguments, so scrollable and fixed
				// child forms are resized alike.
				if (m_oLinkFormMgr.getLayout().isScrollable())
				{
					//linkform is scrollable
					m_oLinkFormMgr.resetLayout(m_oFormMgr.getScreenType(), params.width, params.height);
				}
				else
				{
					//linkform is not scrollable
					m_oLinkFormMgr.resetLayout(m_oFormMgr.getScreenType(), params.width, params.height);
				}
			}
		}
	}
	
	@Override
	public void recalcLayout() 
	{
		m_oLayout.recalcLayout(this);
		
		// Recalculate form size
		
		recalcFormSize();
	}

	@Override
	public void reloaded() 
	{
	}

	public void setAutoResize(String p_sAutoResize)
	{
		m_oLayout.setResizeProps(p_sAutoResize);
	}
	
	public void setBgImage(String fileName)
	{
		m_sBackGroungImgFilePath = fileName;
		Drawable draw = ImageManager.getInstance(getContext()).getStateDrawableFromAsset(m_sBackGroungImgFilePath);
		setBackgroundDrawable(draw);
	}

	public void setBorder(String p_sBorder)
	{
		m_cOutline = new char[4];
		// Copies up to four chars, in left, top, right, bottom order, as drawOutline reads them.
		for (int i=0; i<p_sBorder.length(); i++)
			m_cOutline[i] = p_sBorder.charAt(i);
		
        if (m_oPaint == null)
        {
        	m_oPaint = new StyledTextPaint(getContext());
        }
	}
	
	public void setBorderColor(String p_sColor)
	{
		m_nBoderColor = m_oFormMgr.makeColor(p_sColor);
	}
	
	@Override
	public void setCaption(String str) 
	{
	}

	@Override
	public void setCtlName(String p_sCtlName) 
	{
		m_sCtlName = p_sCtlName;
	}

	public void setEnable(String p_sValue)
	{
		// Any value other than "1", including null, disables the control and dims the background
		// to alpha 100 of 255.
		if ("1".equals(p_sValue))
		{
			m_isEnable = true;
			if (this.getBackground() != null)
				this.getBackground().setAlpha(255);
		}
		else
		{
			m_isEnable = false;
			if (this.getBackground() != null)
				this.getBackground().setAlpha(100);
		}
		this.setEnabled(m_isEnable);
	}
	
	@Override
	public void setHeightVal(String height) 
	{
		m_oLayout.setDesignPos(3,height); // 0: x, 1: y, 2: width, 3: height
		// Height and width changes also resize the child form, while left and top changes only
		// move this view.
		setLayout(m_oFormMgr.getScreenType());
		
		recalcFormSize();
	}

	@Override
	public void setLayout(int layoutType) 
	{
		m_oLayout.changeLayout(this, layoutType);
	}
	
	@Override
	public void setLayoutHorz(String horz) 
	{
		m_oLayout.setLayoutProps(horz,1);
		
		// Index 1 holds the horizontal layout's visibility; the view is hidden only when the
		// current screen type is 1, so a hidden horizontal layout has no effect in vertical mode.
		if (!m_oLayout.m_isVisible[1]) 
		{
			if (m_oFormMgr.getScreenType() == 1)
				setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void setLayoutVert(String vert) 
	{
		m_oLayout.setLayoutProps(vert,0);
		
		// Index 0 holds the vertical layout's visibility; the view is hidden only when the current
		// screen type is 0.
		if (!m_oLayout.m_isVisible[0]) 
		{
			if (m_oFormMgr.getScreenType() == 0)
				setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void setLeftPos(String left) 
	{
		m_oLayout.setDesignPos(0,left); // 0: x, 1: y, 2: width, 3: height
		setLayout(m_oFormMgr.getScreenType());
	}

	public void setLinkFile(String p_sLinkFileName)
	{
		// Names are compared without extensions and ignoring case, so "Main.xmf" equals "main"; a
		// match does not reload the form and only asks its floating manager to reposition
		// controls.
		if (m_sLinkFileName != null && p_sLinkFileName != null
				&& m_sLinkFileName.replace(".xms", "").replace(".xmf", "").equalsIgnoreCase(p_sLinkFileName.replace(".xms", "").replace(".xmf", "")))
		{
			if (m_oLinkFormMgr != null && m_oLinkFormMgr.getFloatingManager() != null)
				m_oLinkFormMgr.getFloatingManager().postMoveContrrols();
		}
		else
		{
			m_sLinkFileName = p_sLinkFileName;
			// Before the parent form reaches state 2, the name is only stored, and initAfterCreate
			// loads it later.
			if (m_oFormMgr.getFormState() >= 2)
				LoadLinkForm();
		}
	}
	
	@Override
	public void setOwnerDelegate(OwnerDelegate delegate) 
	{
		
	}

	@Override
	public void setProperty(String key, String val) 
	{
		if (key == null)
			return;
		setPropMethod(key, val);
	}

	public void setResizeRate(String p_sResizeStr)
	{
		m_oLayout.setResizeRates(p_sResizeStr);
	}
	
	@Override
	public void setTopPos(String top) 
	{
		m_oLayout.setDesignPos(1,top); // 0: x, 1: y, 2: width, 3: height
		setLayout(m_oFormMgr.getScreenType());
	}	
	@Override
	public void setVisible(String str) 
	{
		if (m_oLayout != null)
		{
			m_oLayout.setVisible(str);
			m_oLayout.changeVisible(this, m_oFormMgr.getScreenType());
		}
	}

	@Override
	public void setWidthVal(String width) 
	{
		m_oLayout.setDesignPos(2,width); // 0: x, 1: y, 2: width, 3: height
		setLayout(m_oFormMgr.getScreenType());
		
		recalcFormSize();
	}

	@Override
	public boolean updateInputData(ControlData ctrlData) 
	{
		return false;
	}

	@Override
	public boolean updateOutputData(ControlData ctrlData) 
	{
		return false;
	}

	@Override
	public void updateRealData(ControlData conData) 
	{
		
		
	}

	// --------------------------------------------------------------- Handler for Link Form

	public class LinkFormHandler extends Handler 
	{	
		CtlLinkForm		m_Owner= null;
		
		public LinkFormHandler(CtlLinkForm p_oLinkForm) 
		{
			m_Owner = p_oLinkForm;	
		}
		
		@Override
		public void handleMessage(Message msg) 
		{
			// The message type is carried in arg1, not in what.
			if (msg.arg1 == MSG_REMOVE_LINKFORM)
			{
				FormManager p_oToBeRemoved = (FormManager)msg.obj;
			}
		}
	}
}
