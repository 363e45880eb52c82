/*
 * Holds one widget's display layout, data source, watch group and two flags, and persists them in
 * the private widget_config preferences under keys built from the widget id. saveConfig writes all
 * five fields and commits synchronously, and loadConfig reads them back with its own defaults. The
 * static isConfigValid only checks that a data type key exists, which the provider uses to decide
 * whether a widget has been configured. The two type checks for each field compare only against
 * the integer constants declared here.
 */
package com.cyvera.mainlib.view.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

public class GwansimWidgetConfigInfo
{
	public static final int WIDGET_DISPTYPE_2x1 = 0;
	public static final int WIDGET_DISPTYPE_4x4 = 1;
	
	public static final int WIDGET_DATATYPE_GWANSIM = 0;
	public static final int WIDGET_DATATYPE_JISU = 1;
	
	/**
	 * -1 means not set; it matches none of the constants, so both type checks return false until a
	 * value is loaded or assigned.
	 */
	public int m_nDispType = -1;
	public int m_nDataType = -1;
	public String m_strGroupId = "";
	public boolean m_isRecvReal = false;
	public boolean m_isAutoFlip = false;
	
	public boolean isDataTypeGwansim()
	{
		return m_nDataType == WIDGET_DATATYPE_GWANSIM;
	}
	
	public boolean isDataTypeJisu()
	{
		return m_nDataType == WIDGET_DATATYPE_JISU;
	}
	
	public boolean isDispType2x1()
	{
		return m_nDispType == WIDGET_DISPTYPE_2x1;
	}
	
	public boolean isDispType4x4()
	{
		return m_nDispType == WIDGET_DISPTYPE_4x4;
	}
	
	public boolean isAutoFlip()
	{
		return m_isAutoFlip;
	}
	
	/**
	 * Only the data type key is checked. Because saveConfig always writes that key, any widget
	 * saved once counts as valid unless the saved value was itself -1, and a widget id never saved
	 * returns false through the -1 fallback.
	 */
	public static boolean isConfigValid(int widgetId, Context context)
	{
		int retInt;
		SharedPreferences configPref;
		
		configPref = context.getSharedPreferences("widget_config", Context.MODE_PRIVATE);
		// For widget id 12 the key read is widget.gwansim.12.datatype. Every field uses this
		// pattern with a different suffix, so the formats here and in loadConfig and saveConfig
		// must stay in step.
		retInt = configPref.getInt(String.format("widget.gwansim.%d.datatype", widgetId), -1);
		
		if (retInt == -1) 
			return false;
		
		return true;
	}
	
	@SuppressLint("DefaultLocale")
	public boolean loadConfig(int widgetId, Context context)
	{
		SharedPreferences configPref;
		
		configPref = context.getSharedPreferences("widget_config", Context.MODE_PRIVATE);
		
		// These defaults differ from the field initialisers. A widget with nothing stored loads as
		// 2x1 with watch-list data, an empty group, real set to true and auto flip off, and the
		// method returns true either way.
		m_nDispType = configPref.getInt(String.format("widget.gwansim.%d.disptype", widgetId), WIDGET_DISPTYPE_2x1);	//default is 2x1
		m_nDataType = configPref.getInt(String.format("widget.gwansim.%d.datatype", widgetId), WIDGET_DATATYPE_GWANSIM);	//default is gwansim
		m_strGroupId = configPref.getString(String.format("widget.gwansim.%d.group", widgetId), "");
		m_isRecvReal = configPref.getBoolean(String.format("widget.gwansim.%d.real", widgetId), true);	//default is true;
		m_isAutoFlip = configPref.getBoolean(String.format("widget.gwansim.%d.autoflip", widgetId), false);	//default is false;
		
		return true;
	}
	
	@SuppressLint({ "DefaultLocale", "CommitPrefEdits" })
	public boolean saveConfig(int widgetId, Context context)
	{
		SharedPreferences configPref;
		SharedPreferences.Editor editor;
		
		configPref = context.getSharedPreferences("widget_config", Context.MODE_PRIVATE);
		editor = configPref.edit();
		
		editor.putInt(String.format("widget.gwansim.%d.disptype", widgetId), m_nDispType);
		editor.putInt(String.format("widget.gwansim.%d.datatype", widgetId), m_nDataType);
		editor.putString(String.format("widget.gwansim.%d.group", widgetId), m_strGroupId);
		editor.putBoolean(String.format("widget.gwansim.%d.real", widgetId), m_isRecvReal);
		editor.putBoolean(String.format("widget.gwansim.%d.autoflip", widgetId), m_isAutoFlip);
		
		// commit writes synchronously before returning, so code reading the same preferences right
		// after this call sees the new values. Its boolean result is ignored and true is always
		// returned.
		editor.commit();
		
		return true;
	}
}
