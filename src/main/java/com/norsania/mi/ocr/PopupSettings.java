package com.norsania.mi.ocr;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class PopupSettings implements Externalizable {

	private static final long serialVersionUID = 1L;

	private Context context = null;
	private String packageName = "";
	/**
	 * preferences is transient, and context is not restored either, so after deserialization
	 * setParmSetting must be called again.
	 */
	private transient SharedPreferences preferences = null;

	/**
	 * Holds every setting under a fixed string key. Getters cast to the type their setter stored,
	 * so each key must always hold the same type.
	 */
	public HashMap<String, Object> mResData = new HashMap<>();

	/**
	 * Invoked when a bottom button is clicked.
	 * 
	 */
	public interface ButtonClickListener extends Serializable {
		void onClick();
	}

	/**
	 * Invoked when a TouchEvent has been notified.
	 * 
	 */
	public interface TouchListener extends Serializable {
		void onTouch();
	}

	/**
	 * Flatten convert viewGroup to arraylist
	 * 
	 */
	private List<View> flattenViews(View root) {
		List<View> viewList = new ArrayList<View>();
		List<View> workList = new ArrayList<View>();
		workList.add(root);
		while (!workList.isEmpty()) {
			// Taking from the front and appending children at the back makes this a breadth-first
			// walk; each level is listed before the next. remove(0) shifts the list, so the cost
			// grows with the number of pending views.
			View current = workList.remove(0);
			viewList.add(current);
			if (!(current instanceof ViewGroup))
				continue;
			ViewGroup v = (ViewGroup) current;
			int sz = v.getChildCount();
			for (int i = 0; i < sz; ++i) {
				workList.add(v.getChildAt(i));
			}
		}
		return viewList;
	}

	/**
	 * Checks whether the view's tag equals the given name
	 * 
	 */
	private Boolean matchesTag(View view, String tagName) {

		Boolean findFlag = false;

		if (null != view.getTag()) {
			// Any tag object is compared through its toString(), so a non-String tag matches when
			// its text equals tagName.
			if (view.getTag().toString().equals(tagName)) {
				findFlag = true;
			}
		}
		return findFlag;
	}

	/**
	 * Activity 정보를 가져온다
	 * 
	 * @return Activity
	 */

	public Activity getActivity() {
		return (Activity) mResData.get("popup_activity");
	}

	/**
	 * BottomBackColor 정보를 가져온다
	 * 
	 * @return BottomBackColor
	 */

	public String getBottomBackColor() {
		return (String) mResData.get("bottom_Background_color");
	}

	/**
	 * BottomBackImgResource 정보를 가져온다
	 * 
	 * @return BottomBackImgResource
	 */

	public int getBottomBackImgResource() {
		// Unboxing a missing key throws NullPointerException, so the resource must be set before
		// this is read. The same holds for every int getter here that has no default.
		return (int) mResData.get("bottom_Background_res_id");
	}

	/**
	 * BottomBtnImageResource 정보를 가져온다
	 * 
	 * @return BottomBtnImageResource
	 */

	public int[] getBottomBtnImageResource() {
		return (int[]) mResData.get("bottom_btn_res_id");
	}

	/**
	 * BottomBtnTextColor 정보를 가져온다
	 * 
	 * @return BottomBtnTextColor
	 */
	public String getBottomBtnTextColor() {
		return (String) mResData.get("bottom_btn_text_color");
	}

	/**
	 * BottomBtnTextName 정보를 가져온다
	 * 
	 * @return BottomBtnTextName
	 */
	public String[] getBottomBtnTextName() {
		return (String[]) mResData.get("bottom_btn_text_name");
	}

	/**
	 * BottomBtnTextSize 정보를 가져온다
	 * 
	 * @return BottomBtnTextSize
	 */
	public int getBottomBtnTextSize() {
		// 15 is used only when the key is absent; a stored null would still throw when unboxed.
		int btnTextSize = 15;
		if (mResData.containsKey("bottom_btn_text_size")) {
			btnTextSize = (Integer) mResData.get("bottom_btn_text_size");
		}
		return btnTextSize;
	}

	/**
	 * getBottomRichBtnCount 정보를 가져온다
	 * 
	 * @return getBottomRichBtnCount
	 */
	public int getBottomRichBtnCount() {
		int richBtnCount;
		try {
			// Any failure, including a missing key that unboxes null, falls back to 1.
			// getBottomTextBtnCount uses 2 the same way.
			richBtnCount = (Integer) mResData.get("bottom_rich_btn_count");
		} catch (Exception e) {
			richBtnCount = 1;
		}
		return richBtnCount;
	}

	/**
	 * getBottomTextBtnCount 정보를 가져온다
	 * 
	 * @return getBottomTextBtnCount
	 */
	public int getBottomTextBtnCount() {
		int textBtnCount;
		try {
			textBtnCount = (Integer) mResData.get("bottom_text_btn_count");
		} catch (Exception e) {
			textBtnCount = 2;
		}
		return textBtnCount;
	}

	/**
	 * getBottomTextViewFlag 정보를 가져온다
	 * 
	 * @return getBottomTextViewFlag
	 */
	public Boolean getBottomTextViewFlag() {
		return (Boolean) mResData.get("bottom_btn_text_state");
	}

	/**
	 * ContentBackColor 정보를 가져온다
	 * 
	 * @return ContentBackColor
	 */

	public String getContentBackColor() {
		return (String) mResData.get("content_background_color");
	}

	/**
	 * ContentBackImgResource 정보를 가져온다
	 * 
	 * @return ContentBackImgResource
	 */

	public int getContentBackImgResource() {
		return (int) mResData.get("content_background_res_id");
	}

	/**
	 * getContentTextColor 정보를 가져온다
	 * 
	 * @return getContentTextColor
	 */

	public String getContentTextColor() {
		return (String) mResData.get("content_text_color");
	}

	/**
	 * getContentTextSize 정보를 가져온다
	 * 
	 * @return getContentTextSize
	 */
	public int getContentTextSize() {
		int contentBtnTextSize = 15;
		if (mResData.containsKey("content_text_size")) {
			contentBtnTextSize = (Integer) mResData.get("content_text_size");
		}
		return contentBtnTextSize;
	}

	/**
	 * LayoutXMLRichResId 정보를 가져온다
	 * 
	 * @return LayoutXMLRichResId
	 */
	public int getLayoutXMLRichResId() {
		return (int) mResData.get("layout_rich_res_id");
	}

	/**
	 * LayoutXMLTextResId 정보를 가져온다
	 * 
	 * @return LayoutXMLTextResId
	 */
	public int getLayoutXMLTextResId() {
		return (int) mResData.get("layout_text_res_id");
	}

	public String getMsgId() {
		return (String) mResData.get("read_list");
	}

	/**
	 * PackageName 정보를 가져온다
	 * 
	 * @return PackageName
	 */

	public String getPackageName() {
		// preferences is only set by setParmSetting, so that must run before this call and before
		// setPackageName.
		return preferences.getString("packagename", "");
	}

	/**
	 * PopUpBackColor 정보를 가져온다
	 * 
	 * @return PopUpBackColor
	 */
	public String getPopUpBackColor() {
		return (String) mResData.get("popup_background_color");
	}

	/**
	 * BgPopupImgResource 정보를 가져온다
	 * 
	 * @return BgPopupImgResource
	 */
	public int getPopupBackImgResource() {
		return (int) mResData.get("popup_background_res_id");
	}

	/**
	 * RichBottomBtnClickListener 정보를 가져온다
	 * 
	 * @return RichBottomBtnClickListener
	 */

	public ButtonClickListener getRichBottomBtnClickListener(int pos) {
		ButtonClickListener result = null;

		if (mResData.containsKey("bottom_btn_rich_clickListener")) {
			Object[] btnRichLink = (Object[]) mResData
					.get("bottom_btn_rich_clickListener");
			// pos must be below the number of listeners passed to setRichBottomBtnClickListener.
			// The setter accepts Object..., which yields an Object[], so each element is cast on
			// its own.
			result = (ButtonClickListener) btnRichLink[pos];
		}
		return result;
	}

	/**
	 * RichLinkTouchListener 정보를 가져온다
	 * 
	 * @return RichLinkTouchListener
	 */
	public TouchListener getRichLinkTouchListener() {
		TouchListener result = null;
		if (mResData.containsKey("web_link_rich_touchListener")) {
			result = (TouchListener) mResData.get("web_link_rich_touchListener");
		}
		return result;
	}
	
	/**
	 * The in-memory map is replaced with the stored copy before it is returned, so unsaved puts
	 * are lost unless the load fails.
	 */
	public HashMap<String,Object> getSaveMapData(){
		readOnPreference();
		return mResData;
	}

	/**
	 * Finds the view of the given type whose tag matches the given name
	 * 
	 */
	public View getSerachView(View frontView, int viewType, String name) {
		// The list is breadth-first from frontView, with frontView itself at index 0, so the root
		// can match its own tag.
		List<View> viewList = flattenViews(frontView);
		int numViews = viewList.size();
		int calculationNum = 0;
		Boolean findFlag = false;
		for (int i = 0; i < numViews; i++) {
			View currentView = viewList.get(i);
			// viewType must be one of the codes 1 to 8 that getViewType returns; 0 or any other
			// value never sets findFlag, and null is returned.
			switch (viewType) {
			case 1: // textView
				if (currentView instanceof TextView) {
					findFlag = matchesTag(currentView, name);
				}
				break;
			case 2: // linearlayout
				if (currentView instanceof LinearLayout) {
					findFlag = matchesTag(currentView, name);
				}
				break;
			case 3: // webview
				if (currentView instanceof WebView) {
					findFlag = matchesTag(currentView, name);
				}
				break;
			case 4: // progressbar
				if (currentView instanceof ProgressBar) {
					findFlag = matchesTag(currentView, name);
				}
				break;
			case 5: // imageview
				if (currentView instanceof ImageView) {
					findFlag = matchesTag(currentView, name);
				}
				break;
			case 6: // button
				if (currentView instanceof Button) {
					findFlag = matchesTag(currentView, name);
				}
				break;
			case 7: // imagebutton
				if (currentView instanceof ImageButton) {
					findFlag = matchesTag(currentView, name);
				}
				break;
			case 8: // relativelayout
				if (currentView instanceof RelativeLayout) {
					findFlag = matchesTag(currentView, name);
				}
				break;
			}
			// findFlag is only assigned for views of the requested type, so a true value always
			// comes from the current view.
			if (findFlag) {
				break;
			}
			calculationNum++;
		}

		// If no view matches, the loop ends with calculationNum equal to numViews, and null is
		// returned. A match stops the scan at
		// the first view in breadth-first order, so a shallower view wins over a deeper one with
		// the same tag.
		return findFlag ? viewList.get(calculationNum) : null;
	}

	/**
	 * TextBottomBtnClickListener 정보를 가져온다
	 * 
	 * @return TextBottomBtnClickListener
	 */
	public ButtonClickListener getTextBottomBtnClickListener(int pos) {
		ButtonClickListener result = null;

		if (mResData.containsKey("bottom_btn_text_clickListener")) {
			Object[] btnTextLink = (Object[]) mResData
					.get("bottom_btn_text_clickListener");
			result = (ButtonClickListener) btnTextLink[pos];
		}
		return result;
	}

	/**
	 * TopBackColor 정보를 가져온다
	 * 
	 * @return TopBackColor
	 */
	public String getTopBackColor() {
		return (String) mResData.get("top_background_color");
	}

	/**
	 * TopBackImgResource 정보를 가져온다
	 * 
	 * @return TopBackImgResource
	 */
	public int getTopBackImgResource() {
		return (int) mResData.get("top_background_res_id");
	}

	/**
	 * TopLayoutFlag 정보를 가져온다
	 * 
	 * @return TopLayoutFlag
	 */
	public Boolean getTopLayoutFlag() {
		return (Boolean) mResData.get("top_layout_flag");
	}

	/**
	 * TopTitleImgResource 정보를 가져온다
	 * 
	 * @return TopTitleImgResource
	 */
	public int getTopTitleImgResource() {
		return (int) mResData.get("top_title_res_id");
	}

	/**
	 * TopTitleName 정보를 가져온다
	 * 
	 * @return TopTitleName
	 */
	public String getTopTitleName() {
		return (String) mResData.get("top_title_text_data");
	}

	/**
	 * TopTitleTextColor 정보를 가져온다
	 * 
	 * @return TopTitleTextColor
	 */
	public String getTopTitleTextColor() {
		return (String) mResData.get("top_text_color");
	}

	/**
	 * TopTitleTextSize 정보를 가져온다
	 * 
	 * @return TopTitleTextSize
	 */
	public int getTopTitleTextSize() {
		int btnSize = 25;
		if (mResData.containsKey("top_text_size")) {
			btnSize = (Integer) mResData.get("top_text_size");
		}
		return btnSize;
	}

	/**
	 * TopTitleType 정보를 가져온다
	 * 
	 * @return TopTitleType
	 */

	public String getTopTitleType() {
		return (String) mResData.get("top_title_type");
	}
	
	/**
	 * getViewType : switch xml button type
	 * 
	 */
	@SuppressLint("DefaultLocale")
	public int getViewType(String buttonType) {
		// A type name not in the list stays 0, which getSerachView treats as no match. The
		// comparison ignores case, so "TextView" and "textview" both give 1.
		int viewType = 0;
		Logger3.e(buttonType);
		if (buttonType.equalsIgnoreCase("textview")) {
			viewType = 1;
		} else if (buttonType.equalsIgnoreCase("linearlayout")) {
			viewType = 2;
		} else if (buttonType.equalsIgnoreCase("webview")) {
			viewType = 3;
		} else if (buttonType.equalsIgnoreCase("progressbar")) {
			viewType = 4;
		} else if (buttonType.equalsIgnoreCase("imageview")) {
			viewType = 5;
		} else if (buttonType.equalsIgnoreCase("button")) {
			viewType = 6;
		} else if (buttonType.equalsIgnoreCase("imagebutton")) {
			viewType = 7;
		} else if (buttonType.equalsIgnoreCase("relativelayout")) {
			viewType = 8;
		}
		return viewType;
	}

	/**
	 * getWebLinkUrl 정보를 가져온다
	 * 
	 * @return getWebLinkUrl
	 */
	public String getWebLinkUrl() {
		return (String) mResData.get("pref_web_link_url");
	}

	/**
	 * RichButtonTagName 정보를 가져온다
	 * 
	 * @return XMLRichButtonTagName
	 */
	public String[] getXMLRichButtonTagName() {
		return (String[]) mResData.get("xml_rich_button_tag_name");
	}

	/**
	 * XMLRichButtonType 정보를 가져온다
	 * 
	 * @return XMLRichButtonType
	 */
	public String[] getXMLRichButtonType() {
		return (String[]) mResData.get("xml_rich_button_type");
	}

	/**
	 * TextButtonTagName 정보를 가져온다
	 * 
	 * @return XMLTextButtonTagName
	 */
	public String[] getXMLTextButtonTagName() {
		return (String[]) mResData.get("xml_text_button_tag_name");
	}

	/**
	 * XMLTextButtonType 정보를 가져온다
	 * 
	 * @return XMLTextButtonType
	 */
	public String[] getXMLTextButtonType() {
		return (String[]) mResData.get("xml_text_button_type");
	}

	/**
	 * XmlAndDefaultFlag 정보를 가져온다
	 * 
	 * @return XmlAndDefaultFlag
	 */
	public Boolean getXmlAndDefaultFlag() {
		// An absent flag reads as false; the other Boolean getters return null when their key is
		// missing.
		return (Boolean) (mResData.get("xml_and_default_flag") != null ? mResData
				.get("xml_and_default_flag") : false);
	}

	/**
	 * SaveObject method
	 * 
	 */
	@Override
	public void readExternal(ObjectInput in) throws IOException,
			ClassNotFoundException {
		// The stream holds the single JSON String written by writeExternal. If parsing fails,
		// mResData keeps its current contents.
		String objString = (String) in.readObject();
		try {
			mResData = JsonUtils
					.fromJson(new JSONObject(objString));
		} catch (JSONException e) {
			Logger3.e(e.getMessage());
		}
	}

	/**
	 * SaveObject read method
	 * 
	 */
	@SuppressWarnings("resource")
	public void readOnPreference() {

		SharedPrefs pref = new SharedPrefs(context);
		String objStringBuffer = null;
		ObjectInputStream oi = null;
		// The stored text is Base64 of a serialized JSON String, as written by writeOnPreference.
		// On any decode or parse failure mResData is left as it was before the call.
		objStringBuffer = pref.getString("pref_popup_setting");
		try {
			try {

				// A missing preference or bad Base64 makes this line fail before oi is set; the
				// finally block then has nothing to close.
				oi = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(
						objStringBuffer, Base64.DEFAULT)));
				try {
					mResData = JsonUtils
							.fromJson(new JSONObject((String) oi.readObject()));
				} catch (JSONException e) {
					Logger3.e(e.getMessage());
					if (oi != null) {
						try {
							oi.close();
						} catch (IOException e2) {
						}
					}
					return;
				} catch (IOException e) {
					Logger3.e(e.getMessage());
					if (oi != null) {
						try {
							oi.close();
						} catch (IOException e2) {
						}
					}
					return;
				} catch (ClassNotFoundException e) {
					Logger3.e(e.getMessage());
					if (oi != null) {
						try {
							oi.close();
						} catch (IOException e2) {
						}
					}
					return;
				}
				try {
					oi.close();
				} catch (IOException e2) {
				}
			} catch (IOException e) {
				Logger3.e(e.getMessage());
				if (oi != null) {
					try {
						oi.close();
					} catch (IOException e2) {
					}
				}
				return;
			}
		} finally {
			// oi may already have been closed on the paths above; closing it a second time here is
			// harmless.
			if (oi != null) {
				try {
					oi.close();
				} catch (IOException e2) {
				}
			}
		}
	}

	/**
	 * SaveObject save (mResData)
	 * 
	 */
	public void saveMapData() {
		writeOnPreference();
		
	}

	/**
	 * Set Activity Info
	 * 
	 */
	public void setActivity(Activity activity) {
		mResData.put("popup_activity", activity);

	}

	/**
	 * Set BottomBackColor Info
	 * 
	 */
	public void setBottomBackColor(int r, int g, int b, int a) {
		// The color is built as #AARRGGBB, with alpha first even though it is the last argument.
		// For example, r=255, g=0, b=0, a=128 gives "#80FF0000", assuming intToHex yields two
		// digits per channel.
		String bottomBackColor = "#" + JsonUtils.intToHex(a)
				+ JsonUtils.intToHex(r) + JsonUtils.intToHex(g)
				+ JsonUtils.intToHex(b);
		mResData.put("bottom_Background_color", bottomBackColor);

	}

	/**
	 * Set BottomBackImgResource Info
	 * 
	 */
	public void setBottomBackImgResource(String bottomBackImgResource) {
		// packageName is only the value from the last setPackageName on this object. getIdentifier
		// returns 0 when no drawable has that name, and 0 is stored as is.
		int imgRes = context.getResources().getIdentifier(bottomBackImgResource,
				"drawable", packageName);
		mResData.put("bottom_Background_res_id", imgRes);

	}

	/**
	 * Set BottomBtnImageResource Info
	 * 
	 */
	public void setBottomBtnImageResource(String... bottomBtnImageResource) {
		// An empty argument list leaves any previously stored ids untouched instead of storing an
		// empty array.
		if (bottomBtnImageResource.length != 0) {
			int[] resId = new int[bottomBtnImageResource.length];
			for (int i = 0; i < bottomBtnImageResource.length; i++) {
				resId[i] = context.getResources().getIdentifier(
						bottomBtnImageResource[i], "drawable", packageName);
			}
			mResData.put("bottom_btn_res_id", resId);
		}
	}

	/**
	 * Set BottomBtnTextColor Info
	 * 
	 */
	public void setBottomBtnTextColor(int r, int g, int b) {
		// The text colors carry no alpha, so they are #RRGGBB; r=0, g=128, b=255 gives "#0080FF".
		String bottomBtnTextColor = "#" + JsonUtils.intToHex(r)
				+ JsonUtils.intToHex(g) + JsonUtils.intToHex(b);
		mResData.put("bottom_btn_text_color", bottomBtnTextColor);

	}

	/**
	 * Set BottomBtnTextName Info
	 * 
	 */
	public void setBottomBtnTextName(String... bottomBtnTextName) {
		mResData.put("bottom_btn_text_name", bottomBtnTextName);

	}

	/**
	 * Set BottomBtnTextSize Info
	 * 
	 */
	public void setBottomBtnTextSize(int size) {
		mResData.put("bottom_btn_text_size", size);
	}

	/**
	 * Set BottomRichBtnCount Info
	 * 
	 */
	public void setBottomRichBtnCount(int count) {
		mResData.put("bottom_rich_btn_count", count);
	}

	/**
	 * Set BottomTextBtnCount Info
	 * 
	 */
	public void setBottomTextBtnCount(int count) {
		mResData.put("bottom_text_btn_count", count);
	}

	/**
	 * Set BottomTextViewFlag Info
	 * 
	 */
	public void setBottomTextViewFlag(Boolean textViewFlag) {
		mResData.put("bottom_btn_text_state", textViewFlag);
	}

	/**
	 * Set ContentBackColor Info
	 * 
	 */
	public void setContentBackColor(int r, int g, int b, int a) {
		String contentBackColor = "#" + JsonUtils.intToHex(a)
				+ JsonUtils.intToHex(r) + JsonUtils.intToHex(g)
				+ JsonUtils.intToHex(b);
		mResData.put("content_background_color", contentBackColor);

	}

	/**
	 * Set ContentBackImgResource Info
	 * 
	 */
	public void setContentBackImgResource(String contentBackImgResource) {
		int imgRes = context.getResources().getIdentifier(
				contentBackImgResource, "drawable", packageName);
		mResData.put("content_background_res_id", imgRes);

	}

	/**
	 * Set ContentTextColor Info
	 * 
	 */
	public void setContentTextColor(int r, int g, int b) {
		String ContentTextColor = "#" + JsonUtils.intToHex(r)
				+ JsonUtils.intToHex(g) + JsonUtils.intToHex(b);
		mResData.put("content_text_color", ContentTextColor);

	}

	/**
	 * Set ContentTextSize Info
	 * 
	 */
	public void setContentTextSize(int size) {
		mResData.put("content_text_size", size);
	}

	/**
	 * Set LayoutXMLRichResId Info
	 * 
	 */
	public void setLayoutXMLRichResId(String layoutXMLRichResId) {
		int imgRes = context.getResources().getIdentifier(layoutXMLRichResId,
				"layout", packageName);
		mResData.put("layout_rich_res_id", imgRes);
	}

	/**
	 * Set LayoutXMLTextResId Info
	 * 
	 */
	public void setLayoutXMLTextResId(String layoutXMLTextResId) {
		int imgRes = context.getResources().getIdentifier(layoutXMLTextResId,
				"layout", packageName);
		mResData.put("layout_text_res_id", imgRes);
	}

	public void setMsgId(String id) {
		mResData.put("read_list", id);

	}

	/**
	 * Set PackageName Info
	 * 
	 */
	public void setPackageName(String packageName) {
		SharedPreferences.Editor editor = preferences.edit();
		this.packageName = packageName;
		editor.putString("packagename", packageName);
		// commit() writes synchronously, on the calling thread.
		editor.commit();
	}

	/**
	 * Set PopupSettings Info
	 * 
	 */
	public void setParmSetting(Context context) {
		this.context = context;
		// Mode 0 is Context.MODE_PRIVATE. This must run before any setter that resolves resources
		// or touches preferences, since those use context or preferences.
		preferences = this.context.getSharedPreferences("popupUI", 0);
	}

	/**
	 * Set PopUpBackColor Info
	 * 
	 */
	public void setPopUpBackColor(int r, int g, int b, int a) {
		String popUpBackColor = "#" + JsonUtils.intToHex(a)
				+ JsonUtils.intToHex(r) + JsonUtils.intToHex(g)
				+ JsonUtils.intToHex(b);
		mResData.put("popup_background_color", popUpBackColor);

	}

	/**
	 * Set BgPopupImgResource Info Type : "drawable"
	 * 
	 */
	public void setPopupBackImgResource(String popupBackImgResource) {
		int imgRes = context.getResources().getIdentifier(
				popupBackImgResource, "drawable", packageName);
		mResData.put("popup_background_res_id", imgRes);

	}
	
	/**
	 * Set setRichBottomBtnClickListener Info
	 * 
	 */
	public void setRichBottomBtnClickListener(
			Object... richBottomBtnClickListener) {

		mResData.put("bottom_btn_rich_clickListener", richBottomBtnClickListener);

	}

	/**
	 * Set RichLinkTouchListener Info
	 * 
	 */
	public void setRichLinkTouchListener(Object richLinkTouchListener) {
		mResData.put("web_link_rich_touchListener", richLinkTouchListener);
	}

	/**
	 * Set TextBottomBtnClickListener Info
	 * 
	 */
	public void setTextBottomBtnClickListener(
			Object... textBottomBtnClickListener) {

		mResData.put("bottom_btn_text_clickListener",textBottomBtnClickListener);

	}
	
	/**
	 * Set TopBackColor Info
	 * 
	 */
	public void setTopBackColor(int r, int g, int b, int a) {
		String mainBackColor = "#" + JsonUtils.intToHex(a)
				+ JsonUtils.intToHex(r) + JsonUtils.intToHex(g)
				+ JsonUtils.intToHex(b);
		mResData.put("top_background_color", mainBackColor);
	}

	/**
	 * Set TopBackImgResource Info Type : "drawable"
	 * 
	 */
	public void setTopBackImgResource(String topBackImgResource) {
		int imgRes = context.getResources().getIdentifier(topBackImgResource,
				"drawable", packageName);
		mResData.put("top_background_res_id", imgRes);

	}

	/**
	 * Set TopLayoutFlag Info
	 * 
	 */
	public void setTopLayoutFlag(Boolean topLayoutFlag) {
		mResData.put("top_layout_flag", topLayoutFlag);
	}

	/**
	 * Set TopTitleImgResource Info Type : "drawable"
	 * 
	 */
	public void setTopTitleImgResource(String topTitleImgResource) {
		int imgRes = context.getResources().getIdentifier(topTitleImgResource,
				"drawable", packageName);
		mResData.put("top_title_res_id", imgRes);

	}

	/**
	 * Set TopTitleName Info
	 * 
	 */
	public void setTopTitleName(String topTitleName) {
		mResData.put("top_title_text_data", topTitleName);

	}

	/**
	 * Set TopTitleTextColor Info
	 * 
	 */
	public void setTopTitleTextColor(int r, int g, int b) {
		String topTitleTextColor = "#" + JsonUtils.intToHex(r)
				+ JsonUtils.intToHex(g) + JsonUtils.intToHex(b);
		mResData.put("top_text_color", topTitleTextColor);

	}

	/**
	 * Set TopTitleTextSize Info
	 * 
	 */
	public void setTopTitleTextSize(int size) {
		mResData.put("top_text_size", size);
	}

	/**
	 * Set TopTitleType Info
	 * 
	 */
	public void setTopTitleType(String topTitleType) {
		mResData.put("top_title_type", topTitleType);

	}

	/**
	 * Set WebLinkUrl Info
	 * 
	 */
	public void setWebLinkUrl(String url) {
		mResData.put("pref_web_link_url", url);
	}

	/**
	 * Set RichButtonTagName Info
	 * 
	 */
	public void setXMLRichButtonTagName(String... getXMLRichButtonTagName) {
		mResData.put("xml_rich_button_tag_name",
				getXMLRichButtonTagName);

	}

	/**
	 * Set RichButtonType Info
	 * 
	 */
	public void setXMLRichButtonType(String... getXMLRichButtonType) {
		mResData.put("xml_rich_button_type",
				getXMLRichButtonType);

	}

	/**
	 * Set TextButtonTagName Info
	 * 
	 */
	public void setXMLTextButtonTagName(String... getXMLTextButtonTagName) {
		mResData.put("xml_text_button_tag_name",
				getXMLTextButtonTagName);

	}

	/**
	 * Set TextButtonType Info
	 * 
	 */
	public void setXMLTextButtonType(String... getXMLTextButtonType) {
		mResData.put("xml_text_button_type",
				getXMLTextButtonType);

	}

	/**
	 * Set XmlAndDefaultFlag Info
	 * 
	 */
	public void setXmlAndDefaultFlag(Boolean xmlAndDefaultFlag) {
		mResData.put("xml_and_default_flag", xmlAndDefaultFlag);
	}

	/**
	 * SaveObject method
	 * 
	 */
	@Override
	public void writeExternal(ObjectOutput out) throws IOException {
		// On a JSONException nothing is written and serialization fails with an IOException.
		try {
			out.writeObject(JsonUtils.toJson(mResData));
		} catch (JSONException e) {
			Logger3.e(e.getMessage());
			throw new IOException(e.getMessage());
		}
	}

	/**
	 * SaveObject save method
	 * 
	 */
	public void writeOnPreference() {
		ObjectOutputStream oos = null;
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			oos = new ObjectOutputStream(bos);

			// The map is turned into a JSON string first, and that String is what gets
			// Java-serialized and Base64-encoded; readOnPreference reverses these three steps in
			// the opposite order. Values that JsonUtils cannot express in JSON, such as the
			// Activity or the listeners, depend on how toJson handles them.
			oos.writeObject(JsonUtils.toJson(mResData));
			String objString = new String(Base64.encodeToString(
					bos.toByteArray(), Base64.DEFAULT));

			// Nothing is stored when toJson or the stream fails, so the preference keeps its
			// previous value.
			new SharedPrefs(context).putString("pref_popup_setting", objString);
		} catch (JSONException e) {
			Logger3.e(e.getMessage());
		} catch (IOException e) {
			Logger3.e(e.getMessage());
		} finally {
			if (oos != null) {
				try {
					oos.close();
				} catch (IOException e) {
				}
			}
		}
	}

}
