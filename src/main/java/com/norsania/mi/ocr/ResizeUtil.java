/*
 * Gathers static helpers for a forms-based Android screen layer. It holds process-wide references
 * to the main activity, the active activity and the main view, plus a cached landscape flag and a
 * display density that the resize and screen-size helpers read. Callers run initDisplayInfo first
 * and setIMainView before getMainGlobalVisibleRect, and clean drops those references at teardown.
 * Resize helpers pass design coordinates to GraphConstants with an axis (0 vertical, 1 horizontal)
 * and an orientation. Other helpers parse "<<param>>" script strings, "id:color" color specs and
 * zero-terminated numeric buffers, show alert popups, capture views to images, and send analytics,
 * Crashlytics keys and packet-capture dumps.
 */
package com.norsania.mi.ocr;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Debug;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.util.Size;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.cyvera.corelib.baseintrf.BaseActivity;
import com.cyvera.corelib.form.FormManager;
import com.cyvera.corelib.util.exception.ScriptErrorException;
import com.cyvera.corelib.view.FormPopupEx;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Every member is static, so all callers share the same activity references, cached flags,
 * analytics map and packet buffer, and no member is synchronized.
 */
public class ResizeUtil {
	public static final int FILEIO_BUFFERSIZE=1024*8;
	public static final int VERTICAL=0;
	public static final int HORIZONTAL=1;
	/**
	 * Integer division, so the value is 43.
	 */
	public static final int CHECKBOX_DEFSIZE=(129/3);
	public static final int DEFAULTALPHA=255;

	/**
	 * Holds the last total PSS seen by LogMemory, in kilobytes. A value of 0 means there is no
	 * reading yet, so the first call only records a baseline and never logs.
	 */
	public static 		int 	g_nLastMemory=0;//debug memory
	/**
	 * Scratch map shared by sendScreenToGA and sendEventToGA. Each fills it, hands it to Analytics
	 * and then clears it, so entries never carry over from one send to the next.
	 */
	public static Map<String, String> 	g_GAMap=new HashMap<String, String>();
	
	/**
	 * Stays 240 until initDisplayInfo replaces it with the real density factor, for example 3.0.
	 * PixelFromDip divides by it.
	 */
	public static float g_fDisplayDensity=240;
	public static float DEFAULT_HDIP_DENSITY_SCALE=1.5f;
	public static BaseActivity g_MainActivity=null;
	/**
	 * The activity that getScreenOrientation asks for orientation. setActiveActivity(null) falls
	 * back to the main activity.
	 */
	public static Activity g_ActiveActivity = null;
	public static MainViewInterface	g_MainViewInterface=null;
	
	/**
	 * Set and read only through setOrientationEx and getOrientationEx. getScreenOrientation
	 * neither reads nor updates it.
	 */
	private static 		int 	orientation 		= 0;
	
	/**
	 * Cached orientation, refreshed by each getScreenOrientation or isLandscape call while an
	 * activity is known, and kept at its last value after clean. The float resize helpers read it
	 * without refreshing it.
	 */
	public static boolean g_isDisplayLandscape=false;
	
	/**
	 * Read cursor shared by every getNextIntValue sequence, relative to the offset passed in.
	 * Interleaving two sequences mixes their positions.
	 */
	public static int g_nNextOffset=0;

	/**
	 * Created on the first writePacketData call and emptied once hexaReport appends its contents
	 * to the saved packet data.
	 */
	private static ArrayList<String> packetBuffer = null;

	public static final String NOUSE_FDS="NOUSE_FDS_ANDROID";

	// set function 
	public static void setIMainView(MainViewInterface lIMainView)
	{
		g_MainViewInterface=lIMainView;
	}

	public static MainViewInterface getIMainView()
	{
		return g_MainViewInterface;
	}

	public static BaseActivity getMainActivity()
	{
		return g_MainActivity;
	}

	/**
	 * g_ActiveActivity is set before getScreenOrientation runs, so the orientation comes from this
	 * activity and not a stale one. GraphConstants is then initialised from the same activity.
	 */
	public static void initDisplayInfo(BaseActivity mainActivity)
	{
		g_MainActivity = mainActivity;
		g_ActiveActivity = mainActivity;
		g_isDisplayLandscape = getScreenOrientation() == Configuration.ORIENTATION_LANDSCAPE;
		g_fDisplayDensity = mainActivity.getResources().getDisplayMetrics().density;
		GraphConstants.initDisplayInfo(mainActivity);
	}

	/**
	 * Dereferences g_MainViewInterface directly, so setIMainView must have been called with a
	 * non-null view first. The rectangle is the part of the window left visible by system
	 * decorations.
	 */
	public static Rect getMainGlobalVisibleRect()
	{
		Rect rect = new Rect();
		g_MainViewInterface.getView().getWindowVisibleDisplayFrame(rect);
		return rect;
	}
	
	/**
	 * Any text that Integer.parseInt rejects gives 0, including null and padded input, so " 5"
	 * yields 0 while "5" yields 5. A real 0 and a failure look the same to the caller.
	 */
	public static int getSafeInt(String s) {
		try {
			return Integer.parseInt(s);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/**
	 * Unparsable text gives 0. Float.parseFloat trims surrounding whitespace itself, so " 1.5"
	 * still parses, unlike getSafeInt.
	 */
	public static float getSafeFloat(String s) {
		try {
			return Float.parseFloat(s);
		} catch (NumberFormatException e) {
			return 0;
		}
	}
	
	public static long getSafeLong(String s) {
		try {
			return Long.parseLong(s);
		} catch (NumberFormatException e) {
			return 0;
		}
	}
	
	public static double getSafeDouble(String s) {
		try {
			return Double.parseDouble(s);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	// params : xxx.xxx 형식에서 뒤에 붙는 자릿수를 지정
	public static String InsertDot(int nValue, int nParams, boolean isPercent)
	{
		// Splits the decimal digits of nValue so that the last nParams digits become the fraction.
		// With nParams 2, 12345 becomes "123.45" and 1234567 becomes "12,345.67".
		int nCount=0;
		String strReturn="";
		
		// Zero yields an empty string, not "0.00".
		if(nValue == 0)
			return "";

		// pad with leading zeros
		String strSrc=Integer.toString(nValue);
		// Short values get leading zeros until one integer digit remains: nValue 5 with nParams 2
		// pads to "005", giving "0.05".
		if(strSrc.length() <= nParams)
		{
			int nToPlus = nParams - (strSrc.length()-1);
			StringBuffer buff = new StringBuffer();
			for(int i=0; i<nToPlus; i++)
			{
				buff.append("0");
				buff.append(strSrc);
				strSrc = buff.toString();
				buff = new StringBuffer();
			}
		}
		
		String strFront = strSrc.substring(0,strSrc.length()-nParams);
		String strBack = strSrc.substring(strSrc.length() - nParams);
		
		int nAbsLen = strFront.length();
		// Up to three integer digits need no grouping, and here a fraction of "00" is kept, so 100
		// with nParams 2 gives "1.00".
		if( nAbsLen <= 3)
		{
			strReturn +=  strFront+"."+strBack;
			if(isPercent)
				strReturn += "%";
			return strReturn;
		}
	        
        // Walks the integer part from right to left, inserting a comma before every third digit,
        // then reverses the result; "12345" becomes "12,345".
        StringBuffer inputSb = new StringBuffer();
         for(int i=nAbsLen-1 ;i>=0 ;i--){
            if(nCount != 0 && nCount%3 == 0)
            		inputSb.append(",");
            inputSb.append(strFront.charAt(i));
            nCount++;
         }
         
         // Only the grouped form drops a "00" fraction: 123400 with nParams 2 gives "1,234".
         if("00".equals(strBack))
         {
        	 strReturn = inputSb.reverse().toString();
         }
         else
         {
        	 strReturn = inputSb.reverse().toString()+"."+strBack;
         }
         
         if(isPercent)
        	 strReturn += "%";
         
         return strReturn;
	}

	/**
	 * Drops the activity and view references and empties the analytics map. The landscape flag,
	 * density and packet buffer are left as they are.
	 */
	public static void clean()
	{
		g_MainActivity=null;
		g_MainViewInterface=null;
		g_ActiveActivity = null;
		if (g_GAMap != null)
			g_GAMap.clear();
	}

	public static void setOrientationEx(int o){
		orientation = o;
	}
	public static int getOrientationEx(){
		return orientation;
	}

	/**
	 * Samples this process's total PSS in kilobytes and logs an error only when it has grown by
	 * 700 or more since the previous call. A drop or smaller growth just updates the baseline, and
	 * a null context skips sampling.
	 */
	public static void LogMemory(Context context, String tag)
	{
		if (context == null)
			return;
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		activityManager.getMemoryInfo(new ActivityManager.MemoryInfo());
		android.os.Process.myPid();
		Debug.MemoryInfo[] myMemInfo = activityManager.getProcessMemoryInfo(new int[] { android.os.Process.myPid() });
		for (Debug.MemoryInfo pidMemoryInfo : myMemInfo)
		{
			int nTotalPss = pidMemoryInfo.getTotalPss();
			if (g_nLastMemory != 0 && nTotalPss - g_nLastMemory >= 700)
			{
				Log.e("MEMORY", "   pidMemoryInfo.getTotalPss():          " + nTotalPss + "\n");
			}
			g_nLastMemory = nTotalPss;
			pidMemoryInfo.getTotalPrivateDirty();
			pidMemoryInfo.getTotalSharedDirty();
		}
	}
	
	public static int getStatusBarHeight()
	{
		return GraphConstants.STATUSBAR_HEIGHT;
	}
	
	public static int getInt( final char cnum)
	{
		return cnum-'0';
	}
	public static int getInt(final String value)
	{
		return Integer.parseInt(value);
	}
	public static byte getAttrByte(final int n)
	{
		return (byte)(n&0xFF);
	}
	public static int getIntX2(final String value)	//n<<1
	{
		return (Integer.parseInt(value)<<1);
	}
	
	/**
	 * Collects the text between each "<<" and its closing ">>", so "<<a>><<b>>" gives ["a","b"]
	 * and text outside the markers is dropped. In a run of three ">" the first is kept as data, so
	 * "<<a>>>" gives ["a>"].
	 */
	public static String[] getScriptParamList(final String script)
	{
		ArrayList<String> list = new ArrayList<String>();
		char[] tData = script.toCharArray();
		
		int nStartOffset = 0;
		int nDataLen	 = 0;
		for(int i = 0;i<tData.length-1;)
		{
			// An opening "<<" counts only when no parameter is open. A parameter always starts at
			// index 2 or later, so 0 marks the closed state, and inside an open parameter "<<" is
			// plain data.
			if (tData[i] == '<' && tData[i+1] == '<' && nStartOffset ==0)
			{
				nStartOffset=i+2;
				i=nStartOffset;
				nDataLen = 0;
			}
			else if (tData[i] == '>' && tData[i+1] == '>')
			{
				// Looks one character past the closing pair. If another ">" follows, the current
				// ">" is data and the scan moves on by one, so the last two characters of a ">"
				// run close the parameter.
				if((i+2) != tData.length && tData[i+2] == '>' )
				{
					i++;
					nDataLen++;
				}
				else
				{
					i+=2;
					list.add(new String(tData, nStartOffset, nDataLen));
					nStartOffset = 0;
					nDataLen = 0;
				}
			}
			else
			{
				i++;
				nDataLen++;
			}
		}
		
		String arParam[] = new String[list.size()];
		list.toArray(arParam);
		
		return arParam;
	}
	
	public static float getDisplayDensity()
	{
		return GraphConstants.DISPLAY_DENSITY;
	}

	/**
	 * Passing null restores the main activity as the orientation source.
	 */
	public static void setActiveActivity(Activity activity){
		if(activity == null)
			g_ActiveActivity = g_MainActivity;
		else
			g_ActiveActivity = activity;
	}

	/**
	 * Only the left padding changes; the other three sides are copied from the box's current
	 * padding.
	 */
	public static void setCheckBoxPadding(CheckBox checkBox, int nLeft)
	{
		int nRight = checkBox.getPaddingRight();
		checkBox.setPadding(nLeft, checkBox.getPaddingTop(), nRight, checkBox.getPaddingBottom());
	}

	/**
	 * True only for a non-empty string of ASCII digits 0-9. An empty string returns false, and a
	 * null string throws.
	 */
	public static boolean isDigit(String str)
	{
		boolean bReturn = false;
		for(int i= 0;i<str.length(); i++)
		{
			char ch =str.charAt(i);
			if('0'<=ch && ch <= '9')
				bReturn = true;
			else
				return false;
		}
		
		return bReturn;
		
	}
	
	/**
	 * True only for a non-empty string of ASCII letters and digits. Any other character, including
	 * a space or a non-ASCII letter, returns false at once.
	 */
	public static boolean isAlphaNum(final String strParam)
	{
		boolean bReturn = false;
		for(int i= 0;i<strParam.length(); i++)
		{
			char ch =strParam.charAt(i);
			if('0'<=ch && ch <= '9')
				bReturn = true;
			else if('a'<=ch && ch <= 'z')
				bReturn = true;
			else if('A'<=ch && ch <= 'Z')
				bReturn = true;
			else
				return false;
		}
		
		return bReturn;
	}
	public static boolean isAlphaNum(final char cnum)
	{
		
		if('0'<=cnum && cnum <= '9')
			return true;
		else if('a'<=cnum && cnum <= 'z')
			return true;
		else if('A'<=cnum && cnum <= 'Z')
			return true;

		return false;
	}

	/**
	 * Null or empty input gives false. Otherwise the value must be one or more digits with no sign
	 * or point, so "007" passes and "-7" fails.
	 */
	public static boolean isNumber(String value){
	    if (!TextUtils.isEmpty(value)) {
	        return value.matches("^\\d+$");
	    }
	    return false;
	}
	
	/**
	 * Accepts an optional sign, optional integer digits, an optional point and at least one
	 * trailing digit. "-1.5", "+.5" and "3" pass, while "1." and "." fail.
	 */
	public static boolean isNumeric(String value){
	    if (!TextUtils.isEmpty(value)) {
	        return value.matches("^[-+]?\\d*\\.?\\d+$");
	    }
	    return false;
	}

	/**
	 * Builds the screen title as "[group] name : title", with null parts turned into empty text;
	 * group "home", name "main" and a null title give "[home] main : ". The map entries are added
	 * after the title, so an entry with the title key replaces it.
	 */
	public static void sendScreenToGA(String name, String group, String title, Map<String, String> map) {

		if (group == null)
			group = "";
		if (name == null)
			name = "";
		if (title == null)
			title = "";
		
		String param = String.format("[%s] %s : %s", group, name, title);
		
		if (param.isEmpty())
			return ;
		
		if (g_GAMap == null)
			return ;
		
		g_GAMap.put(Analytics.AnalyticsScreenKey.Title.getValue(), param);
		if (map != null) {
			g_GAMap.putAll(map);
		}
		Analytics.Instance().GADataSend_Screen(g_GAMap);
		// Clearing after the send keeps this call's keys out of the next screen or event send that
		// reuses the map.
		g_GAMap.clear();
		
	}
	
	public static void sendEventToGA(String category, String action, String label, Map<String, String> map) {

		if (category == null)
			category = "";
		if (action == null)
			action = "";
		if (label == null)
			label = "";
		
		if (g_GAMap == null)
			return ;
		
		// Category, action and label are written first and map is merged after them, so map can
		// override any of the three.
		g_GAMap.put(Analytics.AnalyticsEventKey.EventCategory.getValue(), category);
		g_GAMap.put(Analytics.AnalyticsEventKey.EventAction.getValue(), action);
		g_GAMap.put(Analytics.AnalyticsEventKey.EventLabel.getValue(), label);
		if (map != null) {
			g_GAMap.putAll(map);
		}
		
		Analytics.Instance().GADataSend_Event(g_GAMap);
		g_GAMap.clear();
	}
	
	public static void sendEventToCustomGA(Object param) {
		Analytics.Instance().GADataSend_CustomEvent(param);
	}

	/**
	 * Sends one parameter whose key is paramName and whose value is paramValue. It does nothing before
	 * initDisplayInfo has set the main activity.
	 */
	public static void sendEventToFirebase(String eventName, String paramName, String paramValue) {
		
		FirebaseAnalytics mFirebaseAnalytics = null;
		Bundle bundle = null;
		
		// Null arguments become empty strings, so Bundle.putString and logEvent always receive
		// non-null values.
		if (eventName == null)
			eventName = "";
		if (paramName == null)
			paramName = "";
		if (paramValue == null)
			paramValue = "";
		
		if (ResizeUtil.g_MainActivity != null)
		{
			mFirebaseAnalytics = ResizeUtil.g_MainActivity.getFirebaseAnalytics();
			
			if (mFirebaseAnalytics != null)
			{
				bundle = new Bundle();
				bundle.putString(paramName, paramValue);
				mFirebaseAnalytics.logEvent(eventName, bundle);
			}
		}
	}

	/**
	 * Both handset-size helpers refresh the orientation through isLandscape and then read the
	 * matching GraphConstants display size.
	 */
	public static int GetHandsetHeight()
	{
		return GetHandsetHeight(isLandscape());
	}

	public static int GetHandsetWidth()
	{
		return GetHandsetWidth(isLandscape());
	}

	public static int GetHandsetHeight(boolean bLandscape)
	{
		if( bLandscape)
		{
			return GraphConstants.DISPLAY_LANDSCAPE_SIZE.y;
		}
		else
		{
			return GraphConstants.DISPLAY_PORTRAIT_SIZE.y;
		}
	}
	
	public static int GetHandsetWidth(boolean bLandscape)
	{
		if( bLandscape)
		{
			return GraphConstants.DISPLAY_LANDSCAPE_SIZE.x;
		}
		else
		{
			return GraphConstants.DISPLAY_PORTRAIT_SIZE.x;
		}
	}

	// in portrait the status bar height is added
	public static int GetPopupFullHeight(boolean bLandscape)
	{
		if( bLandscape)
		{
			return GraphConstants.DISPLAY_LANDSCAPE_SIZE.y;
		}
		else
		{
			return GraphConstants.DISPLAY_PORTRAIT_SIZE.y + GraphConstants.STATUSBAR_HEIGHT;
		}
	}

	public static int GetFormDesignHeight()
	{
		return GetFormDesignHeight(isLandscape());
	}

	public static int GetFormDesignWidth()
	{
		return GetFormDesignWidth(isLandscape());
	}
	
	public static int GetFormDesignHeight(boolean bLandscape)
	{
		if(bLandscape)
		{
			return (int)(GraphConstants.FORM_DESIGN_LANDSCAPE_HEIGHT);
		}
		else
		{
			return (int)(GraphConstants.FORM_DESIGN_PORTRAIT_HEIGHT);
		}
	}
	
	public static int GetFormDesignWidth(boolean bLandscape)
	{
		if(bLandscape)
		{
			return (int)(GraphConstants.FORM_DESIGN_LANDSCAPE_WIDTH);
		}
		else
		{
			return (int)(GraphConstants.FORM_DESIGN_PORTRAIT_WIDTH);
		}
	}
	
	public static int DipFromPixel(float fPixel_len){
		return GraphConstants.DipFromPixel(fPixel_len);
	}
	
	/**
	 * Scales a length by 1.5 divided by the device density and truncates the result. With density
	 * 3.0, 90 becomes 90 / 3.0 * 1.5 = 45.
	 */
	public static int PixelFromDip(final int PixelFromDip_dip_len)
	{
		return (int)(PixelFromDip_dip_len/g_fDisplayDensity*DEFAULT_HDIP_DENSITY_SCALE);
	}

	/**
	 * Copies the object by writing it through Java serialization and reading it back, which gives
	 * an independent copy of the whole object graph. Any failure, such as a non-Serializable
	 * member, prints the stack trace and returns null.
	 */
	public static Object deepCopy(Object object)
	{
		try
		{
		    ByteArrayOutputStream baos = new ByteArrayOutputStream();
		    ObjectOutputStream oos = new ObjectOutputStream(baos);
		    oos.writeObject(object);
		    oos.flush();

		    ByteArrayInputStream bais = new ByteArrayInputStream(baos.toByteArray());
		    ObjectInputStream ois = new ObjectInputStream(bais);
		       
		    return ois.readObject();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

		return null;
	}
	
	public static int GetScreenWidth(boolean bLandscape)
	{
		return GetHandsetWidth(bLandscape);	
	}
	
	public static int GetScreenHeight(boolean bLandscape)
	{
		return GetHandsetHeight(bLandscape);
	}

	/**
	 * Renders the whole view into an ARGB_8888 bitmap, crops a rectangle given in design
	 * coordinates and inserts the crop into the media store. An unmeasured view returns without a
	 * toast, and any exception is ignored.
	 */
	public static void SaveScreenCaptureToGallery(View view, Context context, int nX, int nY, int nWidth, int nHeight)
	{
		try
		{
			if (view == null || view.getWidth() == 0 || view.getHeight() == 0)
				return;
			Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
			if (bitmap == null)
				return;
			view.draw(new Canvas(bitmap));
			// Each design coordinate is scaled on its own axis, and the top is shifted down by the
			// status bar height. A rectangle that reaches past the bitmap makes createBitmap
			// throw, and the empty catch ends the call.
			Bitmap cropped = Bitmap.createBitmap(bitmap, calcHResize(nX), calcVResize(nY) + getStatusBarHeight(),
					calcHResize(nWidth), calcVResize(nHeight));
			// The image title is the current date and time in the default format. A null or empty
			// URI means the insert failed, and the failure toast is shown.
			String strUri = MediaStore.Images.Media.insertImage(context.getContentResolver(), cropped,
					DateFormat.getInstance().format(new Date()), "");
			if (TextUtils.isEmpty(strUri))
			{
				Toast.makeText(context, "사진 저장에 실패했습니다.", Toast.LENGTH_SHORT).show();
				return;
			}
			Toast.makeText(context, "사진을 저장하였습니다.", Toast.LENGTH_SHORT).show();
		}
		catch (Exception e)
		{
		}
	}

	/**
	 * Uses the same capture and crop as SaveScreenCaptureToGallery, but saves through
	 * StorageManager and returns its result. An unmeasured view, a missing manager or any
	 * exception returns an empty string.
	 */
	public static String SaveScreenCaptureToLocal(View view, Context context, String strFileName, int nSaveType,
			int nX, int nY, int nWidth, int nHeight)
	{
		try
		{
			if (view != null && view.getWidth() != 0 && view.getHeight() != 0)
			{
				Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
				if (bitmap != null)
				{
					view.draw(new Canvas(bitmap));
					Bitmap cropped = Bitmap.createBitmap(bitmap, calcHResize(nX),
							calcVResize(nY) + getStatusBarHeight(), calcHResize(nWidth), calcVResize(nHeight));
					StorageManager manager = StorageManager.getInstance(context);
					if (manager != null)
						return manager.SaveImageFile(cropped, strFileName, nSaveType);
				}
			}
		}
		catch (Exception e)
		{
		}
		return "";
	}

	/**
	 * Saves the view's drawing cache without cropping, and leaves the cache enabled on the view
	 * afterwards. A null view, a missing manager or an exception returns an empty string.
	 */
	public static String SetScreenCapture(View view, Context context, String strFileName, int nSaveType)
	{
		if (view != null)
		{
			try
			{
				view.setDrawingCacheEnabled(true);
				Bitmap drawingCache = view.getDrawingCache();
				StorageManager manager = StorageManager.getInstance(context);
				if (manager != null)
					return manager.SaveImageFile(drawingCache, strFileName, nSaveType);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		return "";
	}

	/**
	 * Picks an amplitude from the configured light, medium or heavy setting, and an unknown level
	 * is treated as medium. When bUseLevel is false, strLevel is ignored and the configured haptic
	 * level is used instead.
	 */
	public static void doHaptic(Context context, boolean bUseLevel, String strLevel)
	{
		Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		if (!bUseLevel)
			strLevel = AppConfig.getTransKeyHapticLevel();

		int nAmplitude;
		if (TextUtils.equals(strLevel, "light"))
			nAmplitude = getSafeInt(AppConfig.getTransKeyHapticLevelDL());
		else if (TextUtils.equals(strLevel, "medium"))
			nAmplitude = getSafeInt(AppConfig.getTransKeyHapticLevelDM());
		else if (TextUtils.equals(strLevel, "heavy"))
			nAmplitude = getSafeInt(AppConfig.getTransKeyHapticLevelDH());
		else
			nAmplitude = getSafeInt(AppConfig.getTransKeyHapticLevelDM());

		try
		{
			// Amplitudes above 255 are capped at the VibrationEffect maximum. An unparsable
			// setting gives 0, which createOneShot rejects with an IllegalArgumentException that
			// is logged below.
			if (nAmplitude > 255)
				nAmplitude = 255;
			// 5000 ms is both the fallback and the ceiling: a configured term of 300 gives 300 ms,
			// while 8000 keeps 5000. API 26 and later use a one-shot effect with an amplitude, and
			// older versions vibrate for a duration only, taken from a separate setting.
			int nDuration = 5000;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
			{
				int nTerm = getSafeInt(AppConfig.getTransKeyHapticVibeTerm());
				if (nTerm <= 5000)
					nDuration = nTerm;
				if (vibrator != null)
					vibrator.vibrate(VibrationEffect.createOneShot(nDuration, nAmplitude));
			}
			else
			{
				int nTerm = getSafeInt(AppConfig.getTransKeyHapticVibeTermUnderVer());
				if (nTerm <= 5000)
					nDuration = nTerm;
				if (vibrator != null)
					vibrator.vibrate(nDuration);
			}
		}
		catch (IllegalArgumentException e)
		{
			Log.e("Util", e.getMessage());
		}
		catch (Exception e)
		{
			Log.e("Util", e.getMessage());
		}
	}

	/**
	 * Emits data one newline-terminated line at a time, each line keeping its newline, and logs a
	 * final unterminated piece as it is. ByteCharUtils.search returns the index of the next
	 * newline, or a negative value when there is none.
	 */
	public static void full_log(final char level, final String lstrTag, final String data)
	{
		char		chunk[] = data.toCharArray();
		int			a, s, len = chunk.length, log_count = 0;
		int			chunk_len;

		for (a = 0 ; a < len ;)
		{
			s = ByteCharUtils.search(chunk, a, '\n');
			if (s < 0)
			{
				chunk_len = len-a;
			}
			else
			{
				chunk_len = s-a+1;
				if (10 > ++log_count)
				{
					continue;
				}
			}
			String log_chunk = new String(chunk, a, chunk_len);

			// Only levels 'e' and 'w' reach logcat. Any other level, such as the 'd' used by
			// hexaReport, writes nothing there but still feeds packet capture below.
			switch (level)
			{
				case 'e':		Log.e(lstrTag, log_chunk);	break;
				case 'w':		Log.w(lstrTag, log_chunk);	break;
				default: break;
			}
			
			// In capture mode each line is also queued in packetBuffer, and hexaReport later saves
			// the queue.
			if(isPacketCapureMode()){
				writePacketData(log_chunk);
			}
			
			if ((s) < 0)
			{
				break;
			}
			a = s+1;
		}
		System.gc();
	}

	/**
	 * Refreshes the cached flag from the active activity before returning it.
	 */
	static public boolean isLandscape()
	{
		getScreenOrientation();
		return g_isDisplayLandscape;
	}
	
	static public void setLandscape(boolean bLandscape)
	{
		g_isDisplayLandscape = bLandscape;
	}
	
	/**
	 * Falls back to the main activity when no active one is set. With neither, the cached flag is
	 * returned unchanged, and it reads as portrait until something sets it.
	 */
	public static int getScreenOrientation()
	{
		Activity activity = g_ActiveActivity;
		if(activity == null){
			activity = getMainActivity();
		}
		
		if(activity != null){
			g_isDisplayLandscape = ActivityUtils.isLandscape(activity);
		}

		if (g_isDisplayLandscape)
		{
			return Configuration.ORIENTATION_LANDSCAPE;
		}
		else
		{
			return Configuration.ORIENTATION_PORTRAIT;
		}
	}
	
	/**
	 * The float unresize and resize variants without an orientation argument use the cached
	 * g_isDisplayLandscape as it is, without calling isLandscape, so they follow the last refresh.
	 */
	public static float calcUnResize(float OriNum, int flg)
	{
    	return GraphConstants.calcUnResize(OriNum, flg, (g_isDisplayLandscape)?1:0);    	
	}
	
	public static float calcUnResizeV(float OriNum)
	{
		return calcUnResize(OriNum, 0, (g_isDisplayLandscape)?1:0);
	}
	
	public static float calcUnResizeH(float OriNum)
	{
		return calcUnResize(OriNum, 1, (g_isDisplayLandscape)?1:0);
	}

	public static float calcUnResizeV(float OriNum, int isLandscape)
	{
		return calcUnResize(OriNum, 0, isLandscape);
	}
	
	public static float calcUnResizeH(float OriNum, int isLandscape)
	{
		return calcUnResize(OriNum, 1, isLandscape);
	}
	
	/**
	 * flg 0 is the vertical axis and 1 the horizontal, matching VERTICAL and HORIZONTAL.
	 * isLandscape is 1 for landscape and 0 for portrait.
	 */
	public static float calcUnResize(float OriNum, int flg, int isLandscape)
	{
    	return GraphConstants.calcUnResize(OriNum, flg, isLandscape);    	
	}

	public static float calcFloatResize(float OriNum, int flg)
	{
		return calcFloatResize(OriNum, flg, (g_isDisplayLandscape)?1:0);
	}

	public static float calcFloatResize(float OriNum, int tag, int isLandscape)
	{
	   	return GraphConstants.calcFloatResize(OriNum, tag, isLandscape);
	}

	public static float calcFloatResize(final String OriNum, int tag, int isLandscape)
	{
		return calcFloatResize(Float.parseFloat(OriNum), tag, isLandscape);
	}
	
	/**
	 * The int and String variants without an orientation argument go through isLandscape, so they
	 * refresh the orientation on every call.
	 */
	public static int calcVResize(final int OriNum)
	{
		return calcResize(OriNum, 0);
	}
	
	public static int calcHResize(final int OriNum)
	{
		return calcResize(OriNum, 1);
	}
	
	public static float calcVResize(final float OriNum)
	{
		return calcFloatResize(OriNum, 0);
	}
	
	public static float calcHResize(final float OriNum)
	{
		return calcFloatResize(OriNum, 1);
	}

	
	public static float calcVResize(final float OriNum, int isLandscape)
	{
		return calcFloatResize(OriNum, 0, isLandscape);
	}
	
	public static float calcHResize(final float OriNum, int isLandscape)
	{
		return calcFloatResize(OriNum, 1, isLandscape);
	}
	
	public static int calcSquareResize(final int OriNum)
	{
		return (int)GraphConstants.calcSquareResize(OriNum, (ResizeUtil.isLandscape())?1:0);
	}
	
	public static int calcResize(final String original, final int nFlag)
	{
		if(isLandscape())
		{
			return calcResize(Integer.parseInt(original), nFlag, 1);
		}
		else
		{
			return calcResize(Integer.parseInt(original), nFlag, 0);
		}
	}

	public static int calcResize(final String original, final int nFlag, int isLandscape)
	{
		return calcResize(Integer.parseInt(original), nFlag, isLandscape);
	}

	public static int calcResize(final int OriNum, int flg)
	{
		return calcResize(OriNum, flg, (isLandscape())?1:0);
	}
	
	/**
	 * The cast truncates toward zero, so a scaled 10.9 becomes 10 and -2.7 becomes -2.
	 */
	public static int calcResize(final int OriNum, int flg, int isLandscape)
	{	
		return (int) calcFloatResize(OriNum, flg, isLandscape);
	}
	
	public static int calcHResize(final String OriNum)
	{
		return calcResize(OriNum, 1);
	}
	
	public static int calcVResize(final String OriNum)
	{
		return calcResize(OriNum, 0);
	}
	
	public static int calcHResize(final int OriNum, int isLandscape)
	{
		return calcResize(OriNum, 1, isLandscape);
	}
	
	public static int calcVResize(final int OriNum, int isLandscape)
	{
		return calcResize(OriNum, 0, isLandscape);
	}
	
	/**
	 * Scales the width on the horizontal axis and the height on the vertical one.
	 */
	public static Size calcSize(Size d)
	{

		return new Size(calcHResize(d.getWidth()), calcVResize(d.getHeight()));
	}
	
	/**
	 * Resolves a color spec of the form "id:literal"; "-1" means transparent and a null spec gives
	 * 0. A positive id with a non-zero FontUtil palette color wins, and nAlpha replaces its alpha
	 * unless nAlpha is -1. Otherwise the text after the last ':' is read as a literal color.
	 */
	public static int makeColor(int nAlpha, final String data, int nIndex)
	{
		if( data != null )
		{
			if( data.equals("-1") )
				return Color.TRANSPARENT;
			
			String varData = data;
			String vars[] = data.split("\\:");
			if(vars.length >=1 )
			{
				int nID = Integer.parseInt(vars[0]);
	
				if (nID > 0) {
					int nColor = FontUtil.getColor(nID, nIndex);
					if (nColor != 0)
					{
						if (nAlpha == -1)
						{
							return nColor;
						}
						return Color.argb(nAlpha, Color.red(nColor), Color.green(nColor), Color.blue(nColor));
					}
				}
				
				// Falls back to the last ':'-separated piece. A spec without ':' keeps the whole
				// string, so a bare id whose palette color is 0 ends up as white below.
				varData = vars[vars.length-1];
			}
			else 
			{
				int nID=Integer.parseInt(data);
				if (nID > 0)
				{
					int nColor=FontUtil.getColor(nID, nIndex);
					if (nColor != 0)
					{
						if (nAlpha==-1)
						{
							return nColor;
						}
						return Color.argb(nAlpha, Color.red(nColor), Color.green(nColor), Color.blue(nColor));
					}
				}

			}

			// Nine or more characters are read as three 3-digit decimal channels, so "255000128"
			// gives red 255, green 0 and blue 128 with alpha nAlpha.
			if( varData.length() >= 9) //Take the first element if the input is RGB
			{
				return Color.argb(nAlpha, 
						Integer.parseInt(varData.substring(0,3)), 
						Integer.parseInt(varData.substring(3,6)), 
						Integer.parseInt(varData.substring(6,9)));
			}
			else if (varData.length() >= 6)
			{
				// Six to eight characters go to Color.parseColor, which accepts forms such as
				// "#RRGGBB" or a color name and throws IllegalArgumentException on anything else.
				return Color.parseColor(varData);
			}

			// Shorter literals, including an empty one, fall back to white with the requested
			// alpha.
			return Color.argb(nAlpha, 255, 255, 255);
		}

		return 0;
	}

	public static int makeColor(String cColor)
	{
		return makeColor(cColor, 0);
	}

	/**
	 * Passes -1 as the alpha, so palette colors keep their own alpha.
	 */
	public static int makeColor(String cColor, int nIndex)
	{
		if( cColor != null )
		{
			if( cColor.equals("-1") )
				return Color.TRANSPARENT;
		}
		else
		{
			return 0;
		}
		
		return makeColor(-1, cColor, nIndex);
	}
	
	public static int makeColor(String strIndex, String cColor)
	{
		return makeColor(strIndex, cColor, 0);
	}
	
	/**
	 * strIndex is parsed with Integer.parseInt and used as the alpha for the spec. If either
	 * argument is null the result is 0.
	 */
	public static int makeColor(String strIndex, String cColor, int nIndex)
	{
		if( cColor != null && strIndex != null)
		{		
			if( cColor.equals("-1") )
				return Color.TRANSPARENT;
			else 
			{
				return makeColor(getInt(strIndex), cColor, nIndex);
			}
		}
		else
		{
			return 0;
		}
	}
	
	/**
	 * Replaces the alpha of the resolved color. When the char version returns TRANSPARENT or 0,
	 * all channels are 0 and the result is black at nAlpha.
	 */
	public static int makeColor(int nAlpha, final char[] data, int offset)
	{
		int nColor = makeColor(data, offset);
		return Color.argb(nAlpha, Color.red(nColor), Color.green(nColor), Color.blue(nColor));
	}

	public static int makeColor(final char[] data, int offset)
	{
		return makeColor(data, offset, 0);
	}
	
	/**
	 * Reads a color spec from a char buffer, which must hold a '\0' after the spec because both
	 * scans stop only at ':' or '\0'. Unlike the String version, an id of -1 means transparent, a
	 * spec with no ':' returns 0, and literal colors come out fully opaque.
	 */
	public static int makeColor(final char[] data, int offset, int nIndex)
	{
		int index = 0;

		// Skips leading spaces; the id then runs up to the first ':' or '\0'.
		for(; data[offset+index] == ' '; index++);

		int nColorIdx = index;
		while(data[offset+index] != ':')
		{
			if(data[offset+index] == '\0')
				break;
			index++;
		}

		int nColor = getInteger(data, offset +nColorIdx, index - nColorIdx);

		if( nColor > 0)
		{
			nColor = FontUtil.getColor(nColor, nIndex);
			if(nColor!=0)
			{
				return nColor;
			}
		}
		else if ( nColor == -1)
			return Color.TRANSPARENT;
		
		if(data[offset+index] == '\0')
			return 0;

		index++;
		int nStart = offset+index;
		while(data[offset+index]!='\0')
		{
			index++;
		}

		String character = new String(data, nStart, (offset+index)-nStart);

		// Uses the same literal rules as the String version: nine or more characters become three
		// decimal channels, six to eight go through Color.parseColor, and anything shorter gives
		// white.
		if( character.length() >= 9) //Take the first element if the input is RGB
		{
			return Color.rgb(Integer.parseInt(character.substring(0,3)), 
					Integer.parseInt(character.substring(3,6)), 
					Integer.parseInt(character.substring(6,9)));
		}
		else if (character.length() >= 6)
		{
			return Color.parseColor(character);
		}

		return Color.rgb(255,255,255);
	}

	/**
	 * Wraps each value as "<<value>>" and joins them, which is the form getScriptParamList reads
	 * back; ["a","b"] gives "<<a>><<b>>".
	 */
	public static String  makeScriptParamString(final String value[])
	{
		StringBuffer strBuffer = new StringBuffer();
		
		for(int i = 0 ; i< value.length; i++)
		{
			strBuffer.append("<<" + value[i] + ">>");
		}
		
		return strBuffer.toString();
	}
	
	/**
	 * Parses decimal digits without checking them, each character adding its distance from '0'. A
	 * leading '-' negates the result and is taken out of length, so "-42" with length 3 gives -42.
	 * A negative length means reading up to a '\0' in the buffer instead.
	 */
	public static int getInteger(final char[] data, int offset, int length)
	{
		int factor = 1;
		int number = 0;

		int i = 0;
		if (data[offset] == '-')
		{
			factor = -1;
			offset++;
			length--;
		}

		if (length < 0)
		{
			for (i = offset; 0 != data[i];i++)
			{
				if (offset != i)
				{
					number *= 10;
				}
				number += (data[i]-'0');
			}
		}
		else
		{
			for (i = offset; i < offset+length;i++)
			{
				if (offset != i)
				{
					number *= 10;
				}
				number += (data[i]-'0');
			}
		}
		return factor < 0? number*factor: number;
	}

	// spaces are skipped only when reading up to a terminating zero
	public static int getInteger(final byte[] data, int offset, int length)
	{
		// Uses the same sign and length rules as the char version, reading bytes as ASCII digits,
		// so bytes "-7" with length 2 give -7.
		int factor = 1;
		int number = 0;

		int i = 0;
		if (data[offset] == '-')
		{
			factor = -1;
			offset++;
			length--;
		}

		if (length < 0)
		{
			for (i = offset; 0 != data[i];i++)
			{
				if (data[i] == ' ')
				{
					continue;
				}
				if (offset != i)
				{
					number *= 10;
				}
				number += (data[i]-'0');
			}
		}
		else
		{
			for (i = offset; i < offset+length;i++)
			{
				if (offset != i)
				{
					number *= 10;
				}
				number += (data[i]-'0');
			}
		}
		return factor < 0? number*factor: number;
	}

	/**
	 * Parses a decimal number by collecting all its digits as one integer and then dividing by 10
	 * for each digit after the point: "12.5" collects 125, counts one fraction digit and returns
	 * 12.5. Spaces are skipped in both modes, a leading '-' negates, and a negative length reads
	 * up to a '\0'.
	 */
	public static double getDouble(final byte[] data, int offset, int length)
	{
		int factor = 1;
		double number = 0;
		int nDecimalCount = 0;
		boolean bDecimal = false;

		int i = 0;
		if (data[offset] == '-')
		{
			factor = -1;
			offset++;
			length--;
		}

		if (length < 0)
		{
			for (i = offset; 0 != data[i];i++)
			{
				if (data[i] == ' ')
				{
					continue;
				}
				if (bDecimal)
				{
					nDecimalCount++;
				}
				if (data[i] == '.')
				{
					bDecimal = true;
				}
				else
				{
					if (offset != i)
					{
						number *= 10;
					}
					number += (data[i]-'0');
				}
			}
		}
		else
		{
			for (i = offset; i < offset+length;i++)
			{
				if (data[i] == ' ')
				{
					continue;
				}
				if (bDecimal)
				{
					nDecimalCount++;
				}
				if (data[i] == '.')
				{
					bDecimal = true;
				}
				else
				{
					if (offset != i)
					{
						number *= 10;
					}
					number += (data[i]-'0');
				}
			}
		}

		if (nDecimalCount > 0)
		{
			long divisor = 1L;
			for (int n = 0; n < nDecimalCount; n++)
			{
				divisor *= 10L;
			}
			number /= divisor;
		}
		return factor < 0? number*-1.0: number;
	}

	// reads the next integer up to the delimiter; nIndex 0 restarts from the beginning
	public static int getNextIntValue(final char[] data, int offset, char delim, int nIndex)
	{
		// Example with "10,20" followed by '\0' and delimiter ',': the first call, with nIndex 0,
		// returns 10 and leaves the cursor at 3, past the comma. The next call returns 20 and
		// stops at the '\0', and a further call returns 0. Leading spaces are skipped only on the
		// restart call.
		if (nIndex == 0)
		{
			g_nNextOffset = 0;
			while (data[offset+g_nNextOffset] == ' ')
			{
				g_nNextOffset++;
			}
		}

		int nStart = offset+g_nNextOffset;
		// Running off the end of the array or reaching '\0' returns 0, the same value that a real
		// 0 field gives.
		if (nStart < data.length && data[nStart] != '\0')
		{
			int nEnd = nStart;
			while (data[nEnd] != delim && data[nEnd] != '\0')
			{
				nEnd++;
				g_nNextOffset++;
			}
			int nValue = getInteger(data, nStart, nEnd-nStart);
			// The cursor steps over the delimiter but not over '\0', so later calls stay at the
			// end and keep returning 0.
			if (data[nEnd] == delim)
			{
				g_nNextOffset++;
			}
			return nValue;
		}
		return 0;
	}

	/**
	 * Builds the popup data map and shows it with the form manager. The map holds the message, the
	 * event key and the OK label, plus a title only when one is non-empty and an align entry only
	 * for Gravity.LEFT or Gravity.RIGHT.
	 */
	public static void showAlertWithForm(Context context, FormManager mflmgr, String title, String msg, String strEvent, int isLeft){
		HashMap<String, String> alertdata = new HashMap<String, String>();
		if (title != null && title.isEmpty() == false){
			alertdata.put("title", title);
		}
		alertdata.put("msg", msg);
		
		if (isLeft == Gravity.LEFT) // 왼쪽정렬
			alertdata.put("align", "left");
		else if (isLeft == Gravity.RIGHT) // 오른쪽정렬
			alertdata.put("align", "right");
		
		alertdata.put("key", strEvent);
		alertdata.put("ok", "확인");
		AlertPopup ap = new AlertPopup();
		ap.showPopup(context, mflmgr, alertdata, 0);
	}
	
	public static void showAlert(Context context, String title, String msg) {
		showAlert(context, title, msg, Gravity.CENTER);
	}

	/**
	 * Passes a null title, so no title entry is set; the four-argument showAlert still adds the OK
	 * label.
	 */
	public static void showAlertNoTitleNoOk(Context context, String msg) {
		showAlert(context, null, msg, Gravity.CENTER);
	}
	
	public static void showAlert(Context context, HashMap<String, String> alertdata) {
		AlertPopup ap = new AlertPopup();
		ap.showPopup(context, null, alertdata, 0);
	}
	
	public static void showAlert(Context context, HashMap<String, String> alertdata, FormPopupEx.ResultListener resultListener) {
		AlertPopup ap = new AlertPopup();
		ap.showPopup(context, null, alertdata, resultListener);
	}
	
	/**
	 * Any other gravity, such as the CENTER default from the three-argument showAlert, adds no
	 * align entry and leaves alignment to the popup.
	 */
	public static void showAlert(Context context, String title, String msg, int isLeft) {
		HashMap<String, String> alertData = new HashMap<String, String>();
		if (title != null && title.isEmpty() == false){
			alertData.put("title", title);
		}
		alertData.put("msg", msg);
		
		if (isLeft == Gravity.LEFT) // 왼쪽정렬
			alertData.put("align", "left");
		else if (isLeft == Gravity.RIGHT) // 오른쪽정렬
			alertData.put("align", "right");
		
		alertData.put("ok", "확인");
		AlertPopup ap = new AlertPopup();
		ap.showPopup(context, null, alertData, 0);
	}

	/**
	 * Walks the view tree depth-first, recycling the bitmaps behind backgrounds and ImageView
	 * drawables and detaching their callbacks. The views must not be drawn afterwards, and any
	 * other holder of those bitmaps loses them as well.
	 */
	public static void unbindDrawables(View view)
	{
		if (view != null)
		{
			if (view.getBackground() != null)
			{
				recycleDrawable(view.getBackground());
				view.setBackgroundDrawable(null);
			}

			if (view instanceof ImageView) {
				ImageView imageView = (ImageView) view;
				recycleBitmap(imageView);
			}

			ViewGroup viewGroup = null;
			if (view instanceof ViewGroup) {
				viewGroup = (ViewGroup) view;
				for (int i = 0; i < viewGroup.getChildCount(); i++) {
					unbindDrawables(viewGroup.getChildAt(i));
				}
				// AdapterView does not support removeAllViews and throws
				// UnsupportedOperationException, so its children are only unbound and not removed.
				if (! (view instanceof AdapterView)) {
					viewGroup.removeAllViews();
				}
			}
		}
		
		return ;
	}

	/**
	 * Fills nLength_II bytes from offset onward with the low 8 bits of fill_byte_II and returns
	 * the same array. Offset plus length must fit in the array, or it throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public static byte[] memset(byte[] beII, int fill_byte_II, int offset, int nLength_II)
	{
		for (int i = 0; i < nLength_II; i++)
		{
			beII[i + offset] = (byte)fill_byte_II;
		}
		return beII;
	}

	public static byte[] memset(byte[] beII, int fill_byte_II, int nLength_II)
	{
		for (int i = 0; i < nLength_II; i++)
		{
			beII[i] = (byte)fill_byte_II;
		}
		return beII;
	}

	/**
	 * Recycles the bitmap of a BitmapDrawable and clears the callback of any drawable; other
	 * drawable types keep their content.
	 */
	public static void recycleDrawable(Drawable drawable) {

		if (drawable == null)
			return ;

		if (drawable instanceof BitmapDrawable)
		{
			Bitmap b = ((BitmapDrawable)drawable).getBitmap();
			if (b != null) {				
				b.recycle();
			}
		}

		drawable.setCallback(null);
	}

	public static void recycleBitmap(ImageView imageView) {

		Drawable drawable = imageView.getDrawable();
		if (drawable == null)
			return ;

		if (drawable instanceof BitmapDrawable)
		{
			Bitmap b = ((BitmapDrawable)drawable).getBitmap();
			if (b != null) {
				b.recycle();
			}
		}

		drawable.setCallback(null);
	}

	public static byte[] toBytes(final char[] data)
	{
		return toBytes(data, false);
	}

	/**
	 * Keeps only the low 8 bits of each char, so 'A' becomes 0x41 but characters above 0xFF lose
	 * their high bits. With bDataLock_II the source array is zeroed after copying, and null input
	 * gives an empty array.
	 */
	public static byte[] toBytes(final char[] data, boolean bDataLock_II)
	{
		if(null == data)
		{
			return "".getBytes();
		}
		byte buffer[] = new byte[data.length];
		for(int i = 0; i < data.length; i++)
		{
			buffer[i] = (byte)data[i];
		}
		if (bDataLock_II)
		{
			Arrays.fill(data, (char)0);
		}
		return buffer;
	}

	public static char[] toChars(final byte[] data)
	{
		return toChars(data, false);
	}

	/**
	 * The byte-to-char cast sign-extends, so byte 0x41 gives 'A' but a negative byte such as 0xE9
	 * gives char 0xFFE9. With bDataLock_II the source bytes are zeroed, and null input gives an
	 * empty array.
	 */
	public static char[] toChars(final byte[] data, boolean bDataLock_II)
	{
		if(null == data)
		{
			return "".toCharArray();
		}
		char buffer[] = new char[data.length];
		for(int i = 0; i < data.length; i++)
		{
			buffer[i] = (char)data[i];
		}
		if (bDataLock_II)
		{
			Arrays.fill(data, (byte)0);
		}
		return buffer;
	}

	/**
	 * Capture mode is on only while LinkData holds exactly "ON" under EP_PACKET_CAPTURE_FLAG.
	 */
	public static boolean isPacketCapureMode(){
		if (TextUtils.equals(LinkData.getData("EP_PACKET_CAPTURE_FLAG"), "ON")) return true;
		return false;
	}
	
	public static void writePacketData(String data){
		if(packetBuffer == null){
			packetBuffer = new ArrayList<String>();
		}
		packetBuffer.add(data);
	}
	
	public static void hexaReport(String tag, String description, final byte []data)
	{
		if (data == null)
		{
			return ;
		}

		ResizeUtil.hexaReport(tag, description, data, 0, data.length);
	}

	/**
	 * Outside capture mode the dump goes only to full_log at level 'd'. In capture mode it queues
	 * a start banner, the description, the length, the hex lines and an end banner, then appends
	 * the queue to the saved packetdata entry and empties it. The length is the smaller of plength
	 * and the array length.
	 */
	public static void hexaReport(String tag, String description, final byte []data, final int poffset, final int plength)
	{
		if (!isPacketCapureMode()) {
			full_log('d', tag, HexCodec.tohexa_report(data, poffset, (Math.min(plength, data.length))));
			return;
		}
		writePacketData("======= Packet Capture START =================================================\n");
		writePacketData(description + "\n");
		writePacketData((String.format("length=%d\n", (Math.min(plength, data.length)))));
		full_log('d', tag, HexCodec.tohexa_report(data, poffset, (Math.min(plength, data.length))));
		writePacketData("======= Packet Capture E N D =================================================\n");
		
		// Without a main activity or base context, the queued lines stay in packetBuffer and are
		// written by a later call that has one.
		if(ResizeUtil.g_MainActivity != null && ResizeUtil.g_MainActivity.getBaseContext() != null)
		{
			String savedPacketData = loadConfigDataImpl(ResizeUtil.g_MainActivity.getBaseContext(), "packetinfo", "packetdata") + "\n";
			
			if(packetBuffer != null)
			{
				int i;
				for(i=0; i<packetBuffer.size(); i++){
					savedPacketData += packetBuffer.get(i);
				}
				
				AppConfig.saveConfigData(ResizeUtil.g_MainActivity.getBaseContext(), "packetinfo", "packetdata", savedPacketData);
				packetBuffer.clear();
			}
		}
	}
	
	/**
	 * Looks up a key in system/appconfig.dat, read as EUC-KR from external storage first and from
	 * assets when that file is missing. Each non-blank line is key=value, the key match ignores
	 * case, and the first match wins. A missing file, a missing key or an IOException gives an
	 * empty string.
	 */
	public static String getAppConfig(Context context, String caption)
	{
			String result = "";
			StorageManager manager = StorageManager.getInstance(context);
			if (manager == null) return result;
			
			InputStream ins = manager.getInputStreamFromSD("system/appconfig.dat");
			if (ins == null)
			{
				ins = manager.getInputStreamFromAsset("system/appconfig.dat");
				if (ins == null)
					return result;
			}
			
			BufferedReader reader = null;
			try {
				reader = new BufferedReader(new InputStreamReader(ins, "euc-kr"), 8192); 
				String lineText = null;
				while((lineText = reader.readLine()) != null){
					if(lineText.trim().equals("")) { continue; }
					// each line is key=value
					String s[] = lineText.split("=");
					// A line with nothing after '=' splits into one piece and is skipped, so
					// "key=" never matches.
					if (s.length < 2) { continue; }
					if (s[0].compareToIgnoreCase(caption) == 0)
					{
						// The value is everything after "key=" in the trimmed line, so it may
						// itself contain '='; "Server=a=b" gives "a=b".
						result = lineText.trim().substring(caption.length()+1);
						break;
					}
				}
				reader.close();
				ins.close();
			} catch (IOException e) {
			}

			return result;
	}
	
	public static String loadConfigDataImpl(Context c_, String a, String p){
		return AppConfig.loadConfigData(c_, a, p);
	}
	
	/**
	 * Returns a new array of exactly nFinalLen bytes: longer input is cut, shorter input is
	 * zero-padded, and null gives all zeros. Five bytes into length 3 keep the first three, and
	 * into length 8 they gain three zeros.
	 */
	public static byte[] reSizeBytes(byte[] datain, int nFinalLen)
	{
		byte[] aReturn = new byte[nFinalLen];
		
		if(datain != null)
		{
			for(int i=0; i<datain.length; i++)
			{
				if(aReturn.length <= i)
					break;
				aReturn[i] = datain[i];
			}
		}
		return aReturn;
	}

	/**
	 * Sets the common device and login keys first, then the form name, version, category, a local
	 * timestamp and the error text, and records a ScriptErrorException.
	 */
	public static void recordScriptError(String sFormName, String sFormVer, String a_sError)
	{
		try{
			setCrashlyticsLogDefault();

			FirebaseCrashlytics fb_crash = FirebaseCrashlytics.getInstance();
			fb_crash.setCustomKey("screen_name", sFormName);
			fb_crash.setCustomKey("file_name", sFormVer);
			fb_crash.setCustomKey("event_category", "ScriptError");
			
		    String strTime = new SimpleDateFormat("yyyy년 MM월 dd일 HH시 mm분 ss초").format(new Date());
		    fb_crash.setCustomKey("error_timestamp", strTime);
		    
		    String strError = String.format("파일명 : %s, 화면명 : %s, 에러 : %s", sFormVer, sFormName, a_sError);
		    fb_crash.setCustomKey("error_key", strError);
		    
		    fb_crash.setCustomKey("error_msg", a_sError);
		    
		    ScriptErrorException sc_except = new ScriptErrorException(a_sError);
		    StackTraceElement[] se_array = new StackTraceElement[1];
		    se_array[0] = new StackTraceElement(sFormName, sFormVer, sFormVer, 1);
		    sc_except.setStackTrace(se_array);
		    
		    fb_crash.recordException(sc_except);
		}
		catch(Exception e){
			AppLogger.w("Util", "=== recodeException Exception [" + e + "]");
		}
	}
	
	/**
	 * Follows the same pattern for native-side logs: the function and line strings become the
	 * class and method keys and the single stack frame, with a_line as its line number.
	 */
	public static void recordLogforNative(String sFunction, String sLine, String a_sError, int a_line)
	{
		try{
			setCrashlyticsLogDefault();

			FirebaseCrashlytics fb_crash = FirebaseCrashlytics.getInstance();
			fb_crash.setCustomKey("class_name", sFunction);
			fb_crash.setCustomKey("function_name", sLine);
			fb_crash.setCustomKey("event_category", "NativeLog");
			
		    String strTime = new SimpleDateFormat("yyyy년 MM월 dd일 HH시 mm분 ss초").format(new Date());
		    fb_crash.setCustomKey("error_timestamp", strTime);
		    
		    String strError = String.format("클래스명 : %s, 함수명 : %s, 에러 : %s", sFunction, sLine, a_sError);
		    fb_crash.setCustomKey("error_key", strError);
		    
		    fb_crash.setCustomKey("error_msg", a_sError);
		    
		    Exception n_except = new Exception(a_sError);
		    StackTraceElement[] se_array = new StackTraceElement[1];		    
		    se_array[0] = new StackTraceElement(sFunction, sLine, sLine, a_line);
		    
		    n_except.setStackTrace(se_array);
		    
		    fb_crash.recordException(n_except);
		}
		catch(Exception e){
			AppLogger.w("Util", "=== recodeException Exception [" + e + "]");
		}
	}
	
	/**
	 * Writes the device, app and session keys used by every report. An exception while gathering
	 * them is logged and stops the remaining keys from being set.
	 */
	public static void setCrashlyticsLogDefault()
	{
		try{
			FirebaseCrashlytics fb_crash = FirebaseCrashlytics.getInstance();
			fb_crash.setCustomKey("app_version", SystemUtil.getAppVersion2());
			fb_crash.setCustomKey("os_version", SystemUtil.getOSVersion());
			fb_crash.setCustomKey("device_model", SystemUtil.getDeviceModel());
			fb_crash.setCustomKey("device_id", SystemUtil.getDeviceId());
			fb_crash.setCustomKey("android_id", SystemUtil.getAndroidId());
			fb_crash.setCustomKey("network_status", SystemUtil.getNetEnvText());
			fb_crash.setCustomKey("session_id", NetConstants.getUserID());
			fb_crash.setCustomKey("cust_no", NetConstants.getUserNumber());
			fb_crash.setCustomKey("login_user", NetConstants.isLoginUser());

			// The first true check in the order below picks the login label; if none is true, the
			// default label stays.
			String loginParam = "비로그인";
			if (NetConstants.isFidoLogin())
			{
				loginParam = "바이오인증";
			}
			else if (NetConstants.isPinLogin())
			{
				loginParam = "간편비밀번호";
			}
			else if (NetConstants.isNHAuthLogin())
			{
				loginParam = "NH투자인증";
			}
			else if (NetConstants.isFinCertLogin())
			{
				loginParam = "금융인증";
			}
			else if (NetConstants.isCertLogin())
			{
				loginParam = "공동인증";
			}
			else if (NetConstants.isSiseOnly())
			{
				loginParam = "조회전용";
			}

			fb_crash.setCustomKey("login_type", loginParam);
		}
		catch(Exception e){
			AppLogger.w("Util", "=== setCrashlyticsLogDefault Exception [" + e + "]");
		}
	}
	
	/**
	 * Null or empty keys are skipped, and a null value is passed to setCustomKey as it is.
	 */
	public static void addCustomLog(String sKey, String sValue)
	{
		if(TextUtils.isEmpty(sKey) != true)
		{
			try{
				FirebaseCrashlytics fb_crash = FirebaseCrashlytics.getInstance();
				fb_crash.setCustomKey(sKey, sValue);
			}
			catch(Exception e){
				AppLogger.w("Util", "=== setCustomLog Exception [" + e + "]");
			}
		}
	}
	
	// casted direct value so always success or shutdown
	public static int intValue(String str){
		// Unlike getSafeInt, surrounding spaces are trimmed and null or blank input gives 0. Any
		// other unparsable text throws NumberFormatException to the caller, and floatValue and
		// doubleValue follow the same rules.
		if (str == null || str.length() == 0)
		{
			return 0;
		}
		
		str = str.trim();
		
		if (str.length() == 0)
		{
			return 0;
		}
		
		return Integer.valueOf(str).intValue();

	}
	
	// casted direct value so always success or shutdown
	public static float floatValue(String str){
		if (str == null || str.length() == 0)
		{
			return 0;
		}
		
		str = str.trim();
		
		if (str.length() == 0)
		{
			return 0;
		}
		
		return Float.valueOf(str).floatValue();

	}
	
	// casted direct value so always success or shutdown
	public static double doubleValue(String str){
		if (str == null || str.length() == 0)
		{
			return 0;
		}
		
		str = str.trim();
		
		if (str.length() == 0)
		{
			return 0;
		}
		
		return Double.valueOf(str).doubleValue();

	}
	
	/**
	 * Splits on every occurrence of the literal token and keeps empty pieces, including a trailing
	 * one, so "a,,b," with "," gives ["a","","b",""]. Null or empty data or token gives null, not
	 * an empty list.
	 */
	public static ArrayList<String> split(String aData, final String aToken) {

		if (null == aData || aData.length() <= 0 || null == aToken || aToken.length() <=0
				)
		{
			return null;
		}
		ArrayList<String> vector = new ArrayList<String>();
		int startOffset = 0, endOffset = 0;
		int aDataLen = aData.length();
		int len = aToken.length();
		while (true)
		{
			endOffset = aData.indexOf(aToken, startOffset);
			if (endOffset < 0)	// is not exist token
			{
				vector.add(aData.substring(startOffset, aDataLen));
				return vector;
			}
			else
			{
				if (endOffset >= aDataLen)
					endOffset = aDataLen;
				vector.add(aData.substring(startOffset, endOffset));
			}

			startOffset = endOffset + len;
		}
	}

	/**
	 * Removes every "<<" and splits on ">>", so "<<a>><<b>>" gives ["a","b"]. String.split drops
	 * trailing empty pieces, and unlike getScriptParamList, a value containing "<<" loses it.
	 */
	public static String[] splitEventParam(String aData){
		aData = aData.trim();
		String temp = aData.replace("<<","");
		return temp.split(">>");
	}
}
