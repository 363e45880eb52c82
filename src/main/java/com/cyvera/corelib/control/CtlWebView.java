/*
 * Hosts web content as a scriptable form control: the constructor configures the WebView, installs
 * script bridges and nested scrolling, and attaches a WebViewClient that sends custom URL schemes
 * (intent, app scheme, hybrid, chatbot, pdf) to form or main-view actions instead of loading them.
 * Form scripts and XML attributes set properties by name, and static reflection maps turn each
 * name into a setter or getter call. Bound field data arrives through updateOutputData, which
 * joins the rows into HTML and hands them to setLoadData for display and a temp-file copy.
 * m_isShowingWaitCursor keeps each wait-cursor add paired with one remove across page start, page
 * finish, loadHtmlData and destroy. The PDF download task and overlay view are released by
 * destroyPdfResources before every new URL, on back key and on destroy.
 */
package com.cyvera.corelib.control;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.PermissionRequest;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.view.MotionEventCompat;
import androidx.core.view.NestedScrollingChild;
import androidx.core.view.NestedScrollingChildHelper;

import com.lanvatix.engine.form.FixedLayout;
import com.lanvatix.engine.parser.TBXML;
import com.norsania.mi.ocr.ControlData;
import com.norsania.mi.ocr.Analytics;
import com.norsania.mi.ocr.ControlDescriptor;
import com.norsania.mi.ocr.SystemUtil;
import com.norsania.mi.ocr.AppLogger;
import com.norsania.mi.ocr.FormOpenInfo;
import com.norsania.mi.ocr.ScreenOpenInfo;
import com.norsania.mi.ocr.FieldDataHolder;
import com.norsania.mi.ocr.ViewIds;
import com.norsania.mi.ocr.ControlManager;
import com.norsania.mi.ocr.AppUtil2;
import com.norsania.mi.ocr.ConnectionControl;
import com.norsania.mi.ocr.OwnerDelegate;
import com.norsania.mi.ocr.StorageManager;
import com.norsania.mi.ocr.NotificationCenter;
import com.norsania.mi.ocr.LinkData;
import com.cyvera.corelib.control.DataCard.CardLayout;
import com.cyvera.corelib.control.pdf.PdfDownloadAndSetupTask;
import com.cyvera.corelib.control.pdf.PdfView;
import com.cyvera.corelib.data.DataManager;
import com.cyvera.corelib.form.FormManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;
import java.util.Observable;
import java.util.Observer;

import lombok.SneakyThrows;

import org.json.JSONException;
import org.json.JSONObject;

public class CtlWebView extends WebView implements ConnectionControl, NestedScrollingChild {
	private final String LOG_TAG = "CtlWebView";
	private Context m_oContext;
	private LAYOUT m_oLayout;
	private FormManager m_oFormMgr;
	private ControlManager m_oCtrlMgr;
	private String m_sCtlName;
	private MarginLayoutParams m_oParam;
	private boolean m_isEnable;
	private FieldDataHolder m_oData;
	/**
	 * Prefix put in front of an http(s) PDF address when setURLPath records it in m_sUrlPath.
	 */
	private final String PDF_URL = "https://docs.google.com/viewerng/viewer?url=";
	/**
	 * Same viewer address without its scheme; shouldOverrideUrlLoading leaves PDF links that
	 * already contain it alone, so a PDF is not routed twice.
	 */
	private final String PDF_CHK = "docs.google.com/viewerng/viewer?url=";
	private String m_sUrlPath;
	private WebSettings m_oWebSettings;
	/**
	 * 1 makes updateOutputData strip every "\n" from each field value; 0 keeps them.
	 */
	private int m_NewLine = 0;
	private boolean m_isUseHorzScroll = true;
	private boolean m_isUseVertScroll = true;
	/**
	 * Starts true, so any link not claimed by a scheme handler is opened in an outside browsable
	 * activity until "viewtype" is set to something other than "1".
	 */
	private boolean m_isExplorer = true;
	/**
	 * Set by setLoadData; once true, onPageStarted no longer shows the wait cursor for later
	 * loads.
	 */
	private boolean m_isLoadData; 					// 데이터가 로드된적이 있는지
	private StorageManager m_oFileUtil; 			// 파일처리
	private String m_sTempPath;						// 임시생성파일 가져오기
	private String m_sNewsGubun; // 기사구분
	/**
	 * Built from the "import" attribute in initProperty; while null, connectDataInfo does nothing
	 * and updateOutputData returns false.
	 */
	private TRInfo m_oImport = null;
	private boolean m_isDisableBackKey = false;		// 디바이스에서 백키를 막는다.
	/**
	 * Stays 0 until onScaleChanged reports a scale; getHtmlScrollHeight falls back to getScale()
	 * while it is still 0 or less.
	 */
	private float m_fScale = 0.0f;					// 축소, 확대 배율
	private boolean m_isWaitCursor = true;
	/**
	 * True while this control holds one wait cursor on the top form manager; showWaitCursor reads
	 * it so adds and removes never stack.
	 */
	private boolean m_isShowingWaitCursor = false;
	private boolean m_isPdfViewInner = false;		// pdf파일보기를 내부 뷰어가 아닌 외부 뷰어로 본다.
	private PdfView mPdfView = null;				//PDF뷰어
	private PdfDownloadAndSetupTask mPdfDownloadTask = null;
	/**
	 * Single-URI file callback kept by openFileChooser; the chooser observer answers it with null
	 * when the pick fails and then clears it.
	 */
	private ValueCallback<Uri> mUploadMessage;
	/**
	 * Multi-URI file callback from onShowFileChooser; each one must get exactly one
	 * onReceiveValue, so an older one is answered with null before it is replaced.
	 */
	private ValueCallback<Uri[]> mFilePathCallback;
	/**
	 * Read only by getResultUri, as the fallback when the result intent carries no data string.
	 */
	private String mCameraPhotoPath;

	//터치이벤트 유무를 처리
	private boolean m_curTouchEvent = false;        // 터치이벤트발생처리 기본은 안함
	private boolean m_isSkipFocusOnFinish = false;        // 페이지 로드 후 포커스 생략 여부

	/**
	 * Needs cmgr non-null because its layoutManager is read here, and formMgr non-null because the
	 * touch listener's field initializer calls calcHResize during construction.
	 */
	@SuppressLint("SetJavaScriptEnabled")
	public CtlWebView(Context context, FormManager formMgr, ControlManager cmgr) {
		super(context);
		this.m_oContext = context;
		this.m_oFormMgr = formMgr;
		this.m_oCtrlMgr = cmgr;
		this.m_oLayout = new LAYOUT(cmgr.layoutManager);
		m_oFileUtil = StorageManager.getInstance(m_oContext);

		// The settings object is kept in m_oWebSettings so the font, zoom and media setters can
		// change it later.
		m_oWebSettings = this.getSettings();
		//기본 글자크기는 100%
		m_oWebSettings.setTextZoom(100);
		m_oWebSettings.setJavaScriptEnabled(true);
		m_oWebSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		// euc-kr 모드를 기본으로 한다
		m_oWebSettings.setDefaultTextEncodingName("euc-kr");
		//javascript localStorage 사용할수 있도록
		m_oWebSettings.setDomStorageEnabled(true);

		m_oWebSettings.setAllowFileAccess(true);
		m_oWebSettings.setAllowContentAccess(true);
		// 기존 ua 에 GA_Android 추가
		m_oWebSettings.setUserAgentString(m_oWebSettings.getUserAgentString() + "/GA_Android");
		// 웹 전용 js interface 추가
		addJavascriptInterface(new Analytics.JsBridge(), "Android");
		// Exposes GAInterface.sendGAData to page scripts under the window name "gascriptAndroid".
		addJavascriptInterface(new GAInterface(), "gascriptAndroid");

		// webview 에서 스크롤을 처리하기 위한 모듈
		setClickable(true);
		// The helper must exist before setNestedScrollingEnabled, which forwards to it; if the two
		// lines were swapped the constructor would throw a NullPointerException.
		mChildHelper = new NestedScrollingChildHelper(this);
		setNestedScrollingEnabled(true);
		ViewConfiguration.get(getContext());


		this.setWebViewClient(new WebViewClient() {

			// Hides the wait cursor for real pages only, then fires OnPageFinished with the URL
			// wrapped as "<<url>>", the argument format every fireEvent call in this class uses.
			public void onPageFinished(WebView view, String url) {
				if (!url.equalsIgnoreCase("about:blank")) {
					if (m_isWaitCursor ) {
						showWaitCursor(false);
					}
				}

				if(m_oFormMgr != null && m_oFormMgr != null)
				{
					m_oFormMgr.fireEvent(m_oCtrlMgr.getFullEventCtlName(m_sCtlName), "OnPageFinished", "S", String.format("<<%s>>",  url));	
				}

				// setSkipFocusOnFinish(true) makes a finished load drop focus instead of taking
				// it, for example so the page does not pull focus away from a field.
				if(!m_isSkipFocusOnFinish){
					view.requestFocus();
				}else{
					view.clearFocus();
				}

				super.onPageFinished(view, url);
			}
			// The cursor is shown only for non-blank pages, and only before any setLoadData call,
			// because data loads clear it themselves through loadHtmlData or onPageFinished.
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				if (!url.equalsIgnoreCase("about:blank")) {
					if (m_isWaitCursor && !m_isLoadData) {
						showWaitCursor(true);
					}
				}
				super.onPageStarted(view, url, favicon);
			}

			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) 
			{	
				if(failingUrl.contains("android_asset/"))
				{
					String baseData;
					String subPath = "";
					int pos = failingUrl.indexOf("?");
					// Only a "?" after index 0 splits off the query; a URL that begins with "?"
					// keeps it.
					if (pos > 0)
					{
						subPath = failingUrl.substring(pos);
						failingUrl = failingUrl.substring(0, pos);
					}
					String tmp_failingUrl = failingUrl.substring(failingUrl.indexOf( "android_asset/") + 14 );
					StorageManager filemgr = StorageManager.getInstance(m_oContext);
					// Without a storage manager the asset cannot be copied, so the method returns
					// before the default error handling.
					if (filemgr == null) {
						return;
					}
					filemgr.copyFileFromAssetToSD(tmp_failingUrl, tmp_failingUrl);
					baseData = "file:///" + StorageManager.PKG_DEFAULT_UPDATE_SDPATH + tmp_failingUrl + subPath;
					loadUrl(baseData); 	//assets 폴더에있는 파일 찾을수 있도록함
				}
				else if(failingUrl.contains("intent://") == true)
				{
				}
				super.onReceivedError(view, errorCode, description, failingUrl);
			}

			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				super.onReceivedSslError(view, handler, error);
			}

			@Override
			public void onScaleChanged(WebView view, float oldScale, float newScale) {
				// Keeps the newest zoom so getHtmlScrollHeight can scale the content height
				// without querying the view.
				m_fScale = newScale;
				super.onScaleChanged(view, oldScale, newScale);
			}

			// The checks run in a fixed order and the first scheme that claims the URL returns;
			// true means the app handled it and the WebView does not load it.
			public boolean shouldOverrideUrlLoading(WebView view, String url) {	
				/**** Hybrid App구현부분 ***/
				if (url == null) {
					return false;
				}
				
				Uri mUrl = Uri.parse(url);

				// intent 타입으로 날라오는 경우 처리 
				if(mUrl.getScheme() != null && mUrl.getScheme().equalsIgnoreCase("intent")){
					try {
						Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
						intent.addCategory(Intent.CATEGORY_BROWSABLE);
						intent.setComponent(null);
						intent.setSelector(null);
						// Activity 호출
						AppUtil2.getMainActivity().startActivity(intent);
					} catch (URISyntaxException | ActivityNotFoundException e) {
						AppLogger.error(LOG_TAG, "=== shouldOverrideUrlLoading intent Exception ["+e+"]");
					}
					return true;
				}

				// 앱 스키마 처리
				if(mUrl.getScheme() != null && mUrl.getScheme().equalsIgnoreCase(SystemUtil.getAppScheme())) {
					if("web".equalsIgnoreCase(mUrl.getHost())){
						// hostname(web), path(/openscreen/scrno/opendata)
						FormOpenInfo screenInfo = new FormOpenInfo();
						// Example: path "/openscreen/1234/abc" splits into ["", "openscreen",
						// "1234", "abc"], so ar[2] is the screen number and ar[3] the optional
						// open data.
						String[] ar = mUrl.getPath().split("/");
						if(ar.length >= 3){
							if(ar[1].equalsIgnoreCase("openscreen")) {
								screenInfo.m_strScreenNo = ar[2];
								if (ar.length >= 4) {
									screenInfo.m_strOpenData = ar[3];
								}
							}
						}
						if(screenInfo.m_strScreenNo.length() > 0) {
							screenInfo.m_nOpenType = 0;
							AppUtil2.getIMainView().openScreenByScript(screenInfo);
							return true;
						}
					}
					else {
						// Query form, for example "/openscreen?scrno=1234&opendata=x"; a missing
						// opendata becomes "" before the screen is opened.
						if ("/openscreen".equalsIgnoreCase(mUrl.getPath())) {
							FormOpenInfo screenInfo = new FormOpenInfo();
							screenInfo.m_strScreenNo = mUrl.getQueryParameter("scrno");
							screenInfo.m_strOpenData = mUrl.getQueryParameter("opendata");
							if (screenInfo.m_strOpenData == null) {
								screenInfo.m_strOpenData = "";
							}

							if (screenInfo.m_strScreenNo != null && screenInfo.m_strScreenNo.length() > 0) {
								screenInfo.m_nOpenType = 0;
								AppUtil2.getIMainView().openScreenByScript(screenInfo);
								return true;
							}
						} else if ("/openpopup".equalsIgnoreCase(mUrl.getPath())) {
							String scrno = mUrl.getQueryParameter("scrno");
							String opendata = mUrl.getQueryParameter("opendata");
							if (opendata == null) {
								opendata = "";
							}
							// A popup needs both a screen number and a form manager; without them
							// the URL is still taken by the return true below.
							if (!TextUtils.isEmpty(scrno) && m_oFormMgr != null) {
								m_oFormMgr.openPopup(scrno, opendata, "");
								return true;
							}
						}
						return true;
					}
					return true;
				}

				// 마이데이터 스키마 처리
				if(mUrl.getScheme() != null && "https".equalsIgnoreCase(mUrl.getScheme())) {
					if (SystemUtil.isMyDataHost(mUrl.getHost()) && SystemUtil.isMyDataPath(mUrl.getPath())) {
						if(AppUtil2.getIMainView() != null) {
							String queryData;
							if(mUrl.getPath().contains("/cryptocurrency")){
								queryData = "type=cryptocurrency" + "&" + mUrl.getQuery();
								if(m_oFormMgr != null) {
									m_oFormMgr.fireEvent(m_sCtlName,
											"OnReceiveQueryData", "SSS",
											String.format("<<%s>><<%s>><<%s>>",
													mUrl.getHost(), mUrl.getPath(), queryData));
								}
							}
							else {
								queryData = "type=individual" + "&" + mUrl.getQuery();
								AppUtil2.getIMainView().openScreen("7851", queryData, null, false);
							}
						}
						return true;
					}
				}

				// hybrid 타입의 경우 화면쪽으로 데이터를 전달
				if(mUrl.getScheme() != null && mUrl.getScheme().equalsIgnoreCase("hybrid")){
					//scheme(hybrid), hostname(senddatatoform), path(/{"FunctionName":..., "Data":...})
					if("senddatatoform".equalsIgnoreCase(mUrl.getHost())){
						try {
							String sTempMsg = "";
							try {
								// The path is decoded as UTF-8 first; if no Hangul character
								// appears, it is decoded again as EUC-KR, so either page encoding
								// yields readable text.
								sTempMsg = URLDecoder.decode(mUrl.getPath(), "UTF-8");
								// 한글이 없으면 EUC-KR로 다시 디코딩한다 (.*[\u3131-\u314e\u314f-\u3163\uac00-\ud7a3]+.*) = 한글검사
								if (!sTempMsg.matches(".*[\u3131-\u314e\u314f-\u3163\uac00-\ud7a3]+.*")) {
									sTempMsg = URLDecoder.decode(mUrl.getPath(), "EUC-KR");
								}
							}catch (UnsupportedEncodingException e){
								AppLogger.error(LOG_TAG, "=== shouldOverrideUrlLoading UnsupportedEncodingException ["+e+"]");
							}
							// The path always starts with "/", which substring(1) removes.
							// Example: "/{"FunctionName":"f","Data":"d"}" fires event f with
							// argument "<<d>>".
							if (TextUtils.isEmpty(sTempMsg) || sTempMsg.length() < 2){
								return false;
							}
							sTempMsg = sTempMsg.substring(1);
							JSONObject jObj = new JSONObject(sTempMsg);
							String FunctionName = jObj.getString("FunctionName");
							String Data = jObj.getString("Data");

							if(m_oFormMgr != null) {
								m_oFormMgr.fireEvent(m_sCtlName, FunctionName, "S", String.format("<<%s>>", Data));
							}
							return true;
						}catch (Exception e){
							AppLogger.error(LOG_TAG, "=== shouldOverrideUrlLoading hybrid Exception ["+e+"]");
						}
					}
					else if("sendjsontoform".equalsIgnoreCase(mUrl.getHost())){
						String sTempMsg = "";
						try {
							sTempMsg = URLDecoder.decode(mUrl.getPath(), "UTF-8");
							if (!sTempMsg.matches(".*[\u3131-\u314e\u314f-\u3163\uac00-\ud7a3]+.*")) {
								sTempMsg = URLDecoder.decode(mUrl.getPath(), "EUC-KR");
							}
						}catch (Exception e){
							AppLogger.error(LOG_TAG, "=== shouldOverrideUrlLoading hybrid json Exception ["+e+"]");
						}
						if (TextUtils.isEmpty(sTempMsg) || sTempMsg.length() < 2){
							return false;
						}
						sTempMsg = sTempMsg.substring(1);


						if(m_oFormMgr != null) {
							m_oFormMgr.fireEvent(m_sCtlName, "OnReceiveJSON", "S", String.format("<<%s>>", sTempMsg));
						}
					}
					else if("RequestTRtoFORM".equalsIgnoreCase(mUrl.getHost())){
						//hybrid://RequestTRtoFORM/trcall/{"TRCODE":"TEST1","INBLOCKNAME":"go_input","DETAIL":{"TEST":"A"}}
						try {
							String sTempMsg;
							sTempMsg = URLDecoder.decode(mUrl.getPath(), "UTF-8");
							if (!sTempMsg.matches(".*[\u3131-\u314e\u314f-\u3163\uac00-\ud7a3]+.*")) {
								sTempMsg = URLDecoder.decode(mUrl.getPath(), "EUC-KR");
							}
							if (TextUtils.isEmpty(sTempMsg)){
								return false;
							}
							// Removes the "/trcall/" action segment so only the JSON object is
							// left to parse.
							sTempMsg = sTempMsg.replace("/trcall/", "");
							sTempMsg = sTempMsg.trim();


							JSONObject detailObject = new JSONObject(sTempMsg);
							if (detailObject.has("TRCODE") && detailObject.has("INBLOCKNAME") && detailObject.has("DETAIL") == true){
								String trcode = detailObject.getString("TRCODE");
								String inblockname = detailObject.getString("INBLOCKNAME");
								JSONObject detailAttrObject = detailObject.getJSONObject("DETAIL");
								if (detailAttrObject != null && detailAttrObject.length() > 0 ) {
									Iterator<String> iter = detailAttrObject.keys();
									if (iter != null) {
										if (m_oFormMgr != null) {
											DataManager oDataMgr = m_oFormMgr.getDataManager();
											if (oDataMgr != null) {
												if (!TextUtils.isEmpty(trcode)) {
													String value = "";
													String key = "";

													while (iter.hasNext()) {
														key = iter.next();
														if (detailAttrObject.has(key)) {
															value = detailAttrObject.getString(key);
														} else {
															value = "";
														}
														oDataMgr.setDataValue(0, trcode, inblockname, key, 0, value);
													}
													oDataMgr.requestData(trcode);
												}
											}
										}
									}
								}
							}
						}catch (Exception e){
							AppLogger.error(LOG_TAG, "=== shouldOverrideUrlLoading trcall Exception ["+e+"]");
						}

					}
					return true;
				}

				//scheme(chatbot), path(/openpopup) -> 화면리스트처럼 처리
				if (mUrl.getScheme() != null && "chatbot".equalsIgnoreCase(mUrl.getScheme())) {
					if ("/openscreen".equalsIgnoreCase(mUrl.getPath())) {
						ScreenOpenInfo screenInfo = new ScreenOpenInfo();
						screenInfo.m_strScreenNo = mUrl.getQueryParameter("scrno");
						screenInfo.m_strOpenData = mUrl.getQueryParameter("opendata");
						if (TextUtils.isEmpty(screenInfo.m_strOpenData)) {
							screenInfo.m_strOpenData = "";
						}

						if (!TextUtils.isEmpty(screenInfo.m_strScreenNo)){
							screenInfo.m_nOpenType = 0;
							// 챗봇에서 넘어오는 경우는 레이어 UI를 닫는다.
							AppUtil2.getIMainView().sendMessage(38, null);
							AppUtil2.getIMainView().sendMessage(35, screenInfo);
							return true;
						}
					}
					else if ("/openpopup".equalsIgnoreCase(mUrl.getPath())) {
						String scrno = mUrl.getQueryParameter("scrno");
						String opendata = mUrl.getQueryParameter("opendata");
						if(opendata == null){ opendata = "";}
						if (!TextUtils.isEmpty(scrno) && m_oFormMgr != null) {
							m_oFormMgr.openPopup(scrno, opendata, "");
							return true;
						}
					}
				}
				// PDF links are taken unless they are already wrapped in the viewer prefix. The
				// decoded text is kept only when it contains Hangul; otherwise the raw URL is
				// used. If anything throws, the URL falls through to the browser handling below.
				if(mUrl.getPath() != null && mUrl.getPath().contains(".pdf")) {
					if(!url.contains(PDF_CHK)) {
						try {
							String sTempUrl = "";
							// URL을 디코딩하여 한글을 처리한다.
							sTempUrl = URLDecoder.decode(url, "UTF-8");
							if (!sTempUrl.matches(".*[\u3131-\u314e\u314f-\u3163\uac00-\ud7a3]+.*")) {
								sTempUrl = URLDecoder.decode(url, "EUC-KR");
							}
							if (!sTempUrl.matches(".*[\u3131-\u314e\u314f-\u3163\uac00-\ud7a3]+.*")) {
								sTempUrl = url;
							}
							if (m_isPdfViewInner == true) {
								//내부 PDF File 처리
								int pos = sTempUrl.indexOf("?");
								if (pos > 0) {
									sTempUrl = sTempUrl.substring(0, pos);
								}
								if (sTempUrl.indexOf(".") > 0 && sTempUrl.contains(".pdf")) {
									if(m_oFormMgr != null) {
										LinkData.setData("USE_PDFVIEWER_DOWNLOAD", "1");
										m_oFormMgr.openPdfViewer(sTempUrl, "");
									}
								}
								return true;
							} else {
								// 외부 URL Link Call처리
								AppUtil2.getMainActivity().openExternalLink(9, "", sTempUrl, AppUtil2.getMainActivity());
								return true;
							}
						} catch (Exception e) {
							AppLogger.error(LOG_TAG, "=== shouldOverrideUrlLoading pdf Exception [" + e + "]");
						}
					}
				}

				// With the outside-browser flag set, every URL left over is launched as a
				// browsable ACTION_VIEW intent tagged with this app's package id. If that launch
				// fails, false is returned so the WebView loads the URL itself.
				if (m_isExplorer == true) {
					try {
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
						intent.addCategory(Intent.CATEGORY_BROWSABLE);
						intent.putExtra("com.android.browser.application_id", AppUtil2.getMainActivity().getPackageName());
						AppUtil2.getMainActivity().startActivity(intent);
						return true;
					} catch (Exception e) {
						AppLogger.error(LOG_TAG, "=== shouldOverrideUrlLoading explorer Exception [" + e + "]");
					}
					return false;
				}
				return super.shouldOverrideUrlLoading(view, url);
			}
		});
		
		// A touch counts as a click when the finger lifts within 500 ms and moved less than
		// checkDistance on both axes; then OnClick fires. Example: down at (100,100) at 0 ms, up
		// at (102,101) at 300 ms, with checkDistance 5, fires OnClick. A false return lets the
		// view run its own onTouchEvent override next.
		this.setOnTouchListener(new OnTouchListener() {
			long downTime;
			float x,y; 
			private static final long MAX_TOUCH_DURATION = 500; 
			// Five design units converted to screen pixels by the form manager; it is fixed when
			// the listener is built.
			final int checkDistance = m_oFormMgr.calcHResize(5);
			public boolean onTouch(View v, MotionEvent event) {
				switch(event.getAction()) 
				{ 
				case MotionEvent.ACTION_DOWN: 
					downTime = event.getEventTime();
					x = event.getX();
					y = event.getY();
					break;
				case MotionEvent.ACTION_UP: 
					float resultX = Math.abs(x - event.getX());
					float resultY = Math.abs(y - event.getY());
					if (event.getEventTime()- downTime > MAX_TOUCH_DURATION || resultX >= checkDistance || resultY >= checkDistance)
					{;}
					else
					{
						//webview에서는 onClick,onTouch이벤트 처리가 안되서 임시처리함
						if (m_oFormMgr != null) {
							m_oFormMgr.fireEvent(m_oCtrlMgr.getFullEventCtlName(m_sCtlName), "OnClick", "", "");
						}
					}
					break;
				} 
				if(m_curTouchEvent) {
					return CtlWebView.super.onTouchEvent(event);
				}else{
					return false;
				}
			}
		});

		// setCameraPermission may later replace this client with a subclass that also answers page
		// permission requests.
		this.setWebChromeClient(new FullscreenableChromeClient());
	}

	/**
	 * Any earlier PDF work is released first. The downloaded file is shown in a PdfView added as a
	 * full-size child over the web content.
	 */
	private void showPdfFile(String url) {
		destroyPdfResources();
		mPdfDownloadTask = new PdfDownloadAndSetupTask(getContext(), m_oFormMgr, new PdfDownloadAndSetupTask.OnPdfDownloadedListener() {
			@Override
			public void onComplete(File downloadedFile) {
				// The task reference is cleared before anything else so that destroyPdfResources
				// will not cancel a task that has already finished.
				mPdfDownloadTask = null;
				if (getContext() == null) {
					return;
				}
				mPdfView = new PdfView(getContext());
				mPdfView.setUseApplyingPdfState(false);
				addView(mPdfView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
				mPdfView.displayPdf(downloadedFile);
			}

			@Override
			public void onError() {
				mPdfDownloadTask = null;
				Toast.makeText(getContext(), "PDF를 처리하는 중 오류가 발생했습니다.", Toast.LENGTH_SHORT).show();
			}
		});
		mPdfDownloadTask.execute(url);
	}

	/**
	 * Registers the script-visible properties and functions under id 20 and type "WEBVIEW", the
	 * same values getControlID and getControlType return. Each property names its getter and
	 * setter, and null marks a direction that is not supported.
	 */
	public static void createScriptMap() {
		ControlDescriptor desc = new ControlDescriptor(20, "WEBVIEW", CtlWebView.class);
		// 1. 속성(변수)등록 2. 함수 등록
		desc.addProperty("left", "getLeftPos", "setLeftPos");
		desc.addProperty("top", "getTopPos", "setTopPos");
		desc.addProperty("width", "getWidthVal", "setWidthVal");
		desc.addProperty("height", "getHeightVal", "setHeightVal");
		desc.addProperty("visible", "getVisible", "setVisible");
		desc.addProperty("savefilepath", "getSaveFilePath", null);
		desc.addProperty("ly_vert", null, "setLayoutVert");
		desc.addProperty("ly_horz", null, "setLayoutHorz");
		desc.addProperty("enable", null, "setEnable");
		desc.addProperty("urlpathplayer", null, "setURLPath");
		desc.addProperty("urlpathex", null, "setURLPath");
		desc.addProperty("urlpath", null, "setURLPath");
		desc.addProperty("usehorzscroll", null, "setUseHorzScroll");
		desc.addProperty("usevertscroll", null, "setUseVertScroll");
		desc.addProperty("fontsize", null, "setFontSize");
		desc.addProperty("fontsizeadj", null, "setFontSizeAdj");
		desc.addProperty("viewtype", null, "setViewType");
		desc.addProperty("inithistory", null, "initHistoryCount");
		desc.addProperty("loaddata", null, "setLoadData");
		desc.addProperty("resize", null, "setAutoResize");
		desc.addProperty("newlinegubun", null, "setNewLineGubun");
		desc.addProperty("disablebackkey", null, "setDisableBackKey");
		desc.addProperty("supportzoom", null, "setSupportZoom");
		desc.addProperty("initialscale", null, "setInitialScaleValue");
		desc.addProperty("senddatatoweb", null, "setSendDataToWeb");
		desc.addFunction("loadHtmlData", "V", "SSS");
		desc.addFunction("setCurTouchEvent", "V", "B");
		desc.addFunction("setSkipFocusOnFinish", "V", "B");
		desc.addFunction("focusableInTouchModeSet", "V", "B");
		desc.addFunction("runJavaScript", "V", "SSSP");
		desc.addFunction("setPdfInnerView", "V", "B");
		desc.addFunction("setMediaPlaybackRequiresUser", "V", "B");
		desc.addFunction("getHtmlScrollHeight", "S", "V");
		desc.addFunction("loadUrlWithHeader", "V", "ST");

		// webrtc setting
		desc.addFunction("setCameraPermission", "V", "V");
	}

	/**
	 * Binds the imported TR fields to this control; with no "import" attribute it does nothing.
	 */
	public void connectDataInfo() {
		DataManager oDataMgr = m_oFormMgr.getDataManager();
		if (m_oImport != null) {
			m_oImport.connectDataInfo(oDataMgr, this);
		}
	}

	/**
	 * Example: "a\r\nb" and "a\nb" both become "a<BR>\r\nb". When any "\r\n" is present, a lone
	 * "\n" elsewhere in the text is left unchanged.
	 */
	public String convertNewLine(String strText) {
		if (strText.contains("\r\n")) {
			strText = strText.replace("\r\n", "<BR>\r\n");
		} else if (strText.contains("\n")) {
			strText = strText.replace("\n", "<BR>\r\n");
		}

		return strText;
	}

	/**
	 * PDF resources and the wait cursor are released before super.destroy, so the top form manager
	 * does not keep a cursor for a dead view.
	 */
	public void destroy() {
		destroyPdfResources();
		showWaitCursor(false); // 리소스 해제시 waitcursor도 해제한다
		super.destroy();
	}

	/**
	 * On back-key down, unless the key is disabled, an open PDF overlay is closed and the WebView
	 * goes back one page. It returns true only when goBack ran; otherwise the key goes to the
	 * default handling.
	 */
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			//속성값으로 back key처리
			if (!m_isDisableBackKey) {
				if (mPdfView != null && mPdfView.getVisibility() == View.VISIBLE) {
					destroyPdfResources();
				}
				WebBackForwardList history = this.copyBackForwardList();
				if (history != null) {
					// 뒤로갈수 있는 히스토리가 있는지 확인
					int position = history.getCurrentIndex();
					if (position > 0) {
						// Example: with history [about:blank, page1, page2] at index 2, the
						// previous entry is page1, so goBack runs. At index 1 the previous entry
						// is blank, so the key is passed on.
						String strBackPageUrl = history.getItemAtIndex(position - 1).getOriginalUrl();// 되돌아갈 페이지 주소
						if (strBackPageUrl != null && !strBackPageUrl.equals("about:blank")) {
							goBack();
							return true;
						}
					}
				}

			}
		}
		return super.dispatchKeyEvent(event);
	}

	/**
	 * The nested-scroll methods below pass straight to mChildHelper, which tracks the parent
	 * taking part in the current gesture.
	 */
	@Override
	public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
		return mChildHelper.dispatchNestedFling(velocityX, velocityY, consumed);
	}

	@Override
	public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
		return mChildHelper.dispatchNestedPreFling(velocityX, velocityY);
	}

	@Override
	public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
		return mChildHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
	}

	@Override
	public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow) {
		return mChildHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
	}

	/**
	 * A long-click GestureDetector stored as a view tag sees every event; its result is ignored so
	 * normal dispatch always continues.
	 */
	public boolean dispatchTouchEvent(MotionEvent e) {
		Object detector = getTag(ViewIds.control_long_click_detector);
		if (detector instanceof GestureDetector) {
			((GestureDetector) detector).onTouchEvent(e);
		}
		return super.dispatchTouchEvent(e);
	}

	// 포커스를 포커시블상태로 전환한다.
	public void focusableInTouchModeSet(boolean isFocusable) {
		this.setFocusableInTouchMode(isFocusable);
	}

	public String getCaption() {
		return null;
	}

	/**
	 * Must match the id given to the ControlDescriptor in createScriptMap.
	 */
	public int getControlID() {
		return 20;
	}

	public String getControlType() {
		return "WEBVIEW";
	}

	public String getCtlName() {
		return m_sCtlName;
	}

	public int getDesignPos(int posId) {
		return m_oLayout.getDesignPos(posId);
	}

	public String getDisplayCaption() {
		return null;
	}

	/**
	 * Layout slots: 0 left, 1 top, 2 width, 3 height, in the same order the setters below use.
	 */
	public String getHeightVal() {
		return m_oLayout.getDesignStrPos(3);
	}

	/**
	 * Scales the content height by the current zoom, then converts it back to design units.
	 * Example: content height 1000 at scale 1.5 gives 1500 px before calcUnResize.
	 */
	public String getHtmlScrollHeight() {
		//확대 축소 배율계산해서 전문길이 가져오도록 함
		int contentHeight = getContentHeight(); //scroll height 길이
		if (m_fScale <= 0.0f) {
			m_fScale = getScale();//확대,축소 배율
		}
		contentHeight = (int) (contentHeight * m_fScale);
		return String.valueOf(AppUtil2.calcUnResize(contentHeight, 0));
	}

	public String getLeftPos() {
		return m_oLayout.getDesignStrPos(0);
	}

	/**
	 * The params object is created once with the first width and height; later calls refresh only
	 * the left and top margins.
	 */
	public MarginLayoutParams getParams() {
		if (m_oParam == null) {
			// Controls의 경우 FixedLayoutParams를 사용한다.
			m_oParam = new FixedLayout.FixedLayoutParams(m_oLayout.getPos(2), m_oLayout.getPos(3));
		}
		m_oParam.setMargins(m_oLayout.getPos(0), m_oLayout.getPos(1), 0, 0);
		return m_oParam;
	}

	/**
	 * Unknown names, and getters that throw, both give "".
	 */
	public String getProperty(String strName) {
		return getPropMethod(strName, (Object[]) null);
	}

	/**
	 * Keys are lower-case and HashMap lookups are case-sensitive, so setProperty("URLPath", ...)
	 * finds no setter.
	 */
	static Map<String, Method>	m_SetFuncMap	= new HashMap<String, Method>();
	static Map<String, Method>	m_GetFuncMap	= new HashMap<String, Method>();
	
	/**
	 * If a getMethod call fails, the puts after it never run and those names stay unknown; the
	 * failure is only printed.
	 */
	static
	{
		try
		{
			m_SetFuncMap.put("name", CtlWebView.class.getMethod("setCtlName", String.class));
			m_SetFuncMap.put("left", CtlWebView.class.getMethod("setLeftPos", String.class));
			m_SetFuncMap.put("top", CtlWebView.class.getMethod("setTopPos", String.class));
			m_SetFuncMap.put("width", CtlWebView.class.getMethod("setWidthVal", String.class));
			m_SetFuncMap.put("height", CtlWebView.class.getMethod("setHeightVal", String.class));
			m_SetFuncMap.put("visible", CtlWebView.class.getMethod("setVisible", String.class));

			m_SetFuncMap.put("ly_vert", CtlWebView.class.getMethod("setLayoutVert", String.class));
			m_SetFuncMap.put("ly_horz", CtlWebView.class.getMethod("setLayoutHorz", String.class));
			m_SetFuncMap.put("enable", CtlWebView.class.getMethod("setEnable", String.class));
			m_SetFuncMap.put("urlpathplayer", CtlWebView.class.getMethod("setURLPath", String.class));
			m_SetFuncMap.put("urlpathex", CtlWebView.class.getMethod("setURLPath", String.class));
			m_SetFuncMap.put("urlpath", CtlWebView.class.getMethod("setURLPath", String.class));
			m_SetFuncMap.put("usehorzscroll", CtlWebView.class.getMethod("setUseHorzScroll", String.class));
			m_SetFuncMap.put("usevertscroll", CtlWebView.class.getMethod("setUseVertScroll", String.class));
			m_SetFuncMap.put("fontsize", CtlWebView.class.getMethod("setFontSize", String.class));
			m_SetFuncMap.put("fontsizeadj", CtlWebView.class.getMethod("setFontSizeAdj", String.class));
			m_SetFuncMap.put("viewtype", CtlWebView.class.getMethod("setViewType", String.class));
			m_SetFuncMap.put("inithistory", CtlWebView.class.getMethod("initHistoryCount", String.class));
			m_SetFuncMap.put("loaddata", CtlWebView.class.getMethod("setLoadData", String.class));
			m_SetFuncMap.put("resize", CtlWebView.class.getMethod("setAutoResize", String.class));
			m_SetFuncMap.put("resizerate", CtlWebView.class.getMethod("setResizeRate", String.class));
			m_SetFuncMap.put("newlinegubun", CtlWebView.class.getMethod("setNewLineGubun", String.class));
			m_SetFuncMap.put("disablebackkey", CtlWebView.class.getMethod("setDisableBackKey", String.class));
			m_SetFuncMap.put("supportzoom", CtlWebView.class.getMethod("setSupportZoom", String.class));
			m_SetFuncMap.put("initialscale", CtlWebView.class.getMethod("setInitialScaleValue", String.class));
			m_SetFuncMap.put("senddatatoweb", CtlWebView.class.getMethod("setSendDataToWeb", String.class));
			m_SetFuncMap.put("nowaitcursor", CtlWebView.class.getMethod("setNoWaitCursor", String.class));

			// get 속성들.
			m_GetFuncMap.put("name", CtlWebView.class.getMethod("getCtlName"));
			m_GetFuncMap.put("left", CtlWebView.class.getMethod("getLeftPos"));
			m_GetFuncMap.put("top", CtlWebView.class.getMethod("getTopPos"));
			m_GetFuncMap.put("width", CtlWebView.class.getMethod("getWidthVal"));
			m_GetFuncMap.put("height", CtlWebView.class.getMethod("getHeightVal"));
			m_GetFuncMap.put("visible", CtlWebView.class.getMethod("getVisible"));
			m_GetFuncMap.put("savefilepath", CtlWebView.class.getMethod("getSaveFilePath"));
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}
	
	/**
	 * Example: getProperty("visible") looks up getVisible and returns "1" or "0". A null result
	 * gives "". Invocation failures are logged with the cause thrown inside the getter.
	 */
	private String getPropMethod(String strPropName, Object... objParams)
	{
		String strResult = "";
		
		if(strPropName == null  ||  strPropName.isEmpty()  ||  m_GetFuncMap == null)
			return strResult;

		//속성을 가져오는 메소드를 구한다.
		Method m = m_GetFuncMap.get(strPropName);
		
		if(m != null)
		{
			Object objResult = null;

			try
			{
				// getProperty passes a null array, so getters run with no arguments.
				if (objParams != null && objParams.length != 0) {
					objResult = m.invoke(this, objParams);
				} else {
					objResult = m.invoke(this);
				}
				
				if(objResult != null)
					strResult = objResult.toString();
			}
			catch (Exception e)
			{
				if(e instanceof InvocationTargetException)
				{
					Throwable tCause = ((InvocationTargetException)e).getTargetException();
					
					if(tCause != null)
						AppLogger.warn(LOG_TAG, "=== getPropMethod Exception : [" + strPropName + "] Cause [" + tCause.getClass().getSimpleName() + "] > " + tCause.getMessage());
					else
						AppLogger.warn(LOG_TAG, "=== getPropMethod Exception : [" + strPropName + "] Internal Cause is NULL > " + e.getMessage());
				}
				else
					AppLogger.warn(LOG_TAG, "=== getPropMethod Exception : No Get Method [" + strPropName + "] - Reflection API Error [" + e.getClass().getSimpleName() + "] > " + e.getMessage());
			}
		}
		
		return strResult;
	}

	/**
	 * Every mapped setter takes one String, so the single value from setProperty becomes that
	 * argument. Names with no setter are ignored without a log.
	 */
	private void setPropMethod(String strPropName, Object... objParams)
	{
		if(strPropName == null  ||  strPropName.isEmpty()  ||  m_SetFuncMap == null)
			return;

		//속성을 설정하는 메소드를 구한다.
		Method m = m_SetFuncMap.get(strPropName);

		if(m != null)
		{
			try
			{
				m.invoke(this, objParams);
			}
			catch (Exception e)
			{
				if(e instanceof InvocationTargetException)
				{
					Throwable tCause = ((InvocationTargetException)e).getTargetException();

					if(tCause != null)
						AppLogger.warn(LOG_TAG, "=== setPropMethod Exception : [" + strPropName + "] Cause [" + tCause.getClass().getSimpleName() + "] > " + tCause);
					else
						AppLogger.warn(LOG_TAG, "=== setPropMethod Exception : [" + strPropName + "] Internal Cause is NULL > " + e);
				}
				else
					AppLogger.warn(LOG_TAG, "=== setPropMethod Exception : No Set Method [" + strPropName + "] - Reflection API Error [" + e.getClass().getSimpleName() + "] > " + e);
			}
		}
	}
	
	public String getSaveFilePath() {
		return m_sTempPath;
	}

	public String getTopPos() {
		return m_oLayout.getDesignStrPos(1);
	}

	public String getVisible() {
		if (m_oLayout.isVisible() == true) {
			return "1";
		}
		return "0";
	}

	public String getWidthVal() {
		return m_oLayout.getDesignStrPos(2);
	}

	@Override
	public boolean hasNestedScrollingParent() {
		return mChildHelper.hasNestedScrollingParent();
	}

	public void initAfterCreate() {
		connectDataInfo();
	}

	public void initDone() {
	}

	// 히스토리를 초기화한다
	public void initHistoryCount(String strValue) {
		clearHistory();
	}

	/**
	 * "import" is handled only here, case-insensitively, and never reaches the setter map; all
	 * other attributes go to setProperty.
	 */
	public void initProperty(String strName, String strValue) {
		if (strName != null) {
			if (strName.equalsIgnoreCase("import")) {
				if (strValue != null) {
					m_oImport = new TRInfo(strValue, false);
				}
			} else {
				setProperty(strName, strValue);
			}
		}
	}

	/**
	 * Attributes are applied in document order, so a setter sees state left by earlier attributes.
	 * The result is always TRUE.
	 */
	public Boolean initWithXMLAttribute(TBXML pXml, TBXML.TBXMLElement pTagEle) {
		// XML에서 속성값들을 읽어들인다.
		TBXML.TBXMLAttribute pAttribute = pTagEle.firstAttribute;
		while (pAttribute != null) {
			String strName = pXml.attributeName(pAttribute);
			String strValue = pXml.attributeValue(pAttribute);

			// 속성 처리
			initProperty(strName, strValue);
			pAttribute = pAttribute.next;
		}

		return Boolean.TRUE;
	}

	/**
	 * Returns true on a fast match of a few tags in all-lower or all-upper case, or when any "<"
	 * is followed, in any case, by "img", "a" or "table". Because only the first letter is
	 * checked, "<abbr" also matches "a". Example: "1 < 2" gives false; "x <Table>" gives true.
	 */
	public boolean isHTML(String strData) {
		if (strData.indexOf("<font") != -1 || strData.indexOf("<FONT") != -1) {
			return true;
		} else if (strData.indexOf("<embed") != -1 || strData.indexOf("<EMBED") != -1) {
			return true;
		} else if (strData.indexOf("<br") != -1 || strData.indexOf("<BR") != -1) {
			return true;
		} else if (strData.indexOf("<style") != -1 || strData.indexOf("<STYLE") != -1) {
			return true;
		} else if (strData.indexOf("<head") != -1 || strData.indexOf("<HEAD") != -1) {
			return true;
		}

		int nLocate = 0;
		while (nLocate >= 0) {
			nLocate = strData.indexOf("<", nLocate);
			if (nLocate < 0) {
				break;
			}
			// Moving past "<" both sets where the tag name is compared and makes the next indexOf
			// search start after it, so the loop always moves forward.
			nLocate += 1;
			// 태그명 체크
			if (strData.regionMatches(true, nLocate, "img", 0, 3) == true) {
				return true;
			} else if (strData.regionMatches(true, nLocate, "a", 0, 1) == true) {
				return true;
			} else if (strData.regionMatches(true, nLocate, "table", 0, 5) == true) {
				return true;
			}
		}
		return false;
	}

	public boolean isNestedScrollingEnabled() {
		return mChildHelper.isNestedScrollingEnabled();
	}

	/**
	 * Report codes are compared case-insensitively against the "newsgubun" value that setProperty
	 * stores; with no value set, the answer is false.
	 */
	public boolean isReport() {
		if (m_sNewsGubun == null) {
			return false;
		}
		switch (m_sNewsGubun.toUpperCase()) {
			case "F07":
				return true;
			case "F14":
				return true;
			case "F15":
				return true;
			case "F16":
				return true;
			case "F17":
				return true;
			case "F18":
				return true;
		}
		return false;
	}

	public boolean isVisible() {
		return m_oLayout.isVisible();
	}

	/**
	 * The cursor is removed first because this load path bypasses the setLoadData flag; the base
	 * URL is null.
	 */
	public void loadHtmlData(String strData, String strMimeType, String strEncoding) {
		showWaitCursor(false);
		loadDataWithBaseURL(null, strData, strMimeType, strEncoding, null);
	}

	/**
	 * Headers apply only when the object is a HashMap, which is assumed to map String to String;
	 * any other object loads nothing.
	 */
	public void loadUrlWithHeader(String strUrl, Object oObject) {
		if (oObject instanceof HashMap<?,?>) {
			loadUrl(strUrl, (HashMap<String,String>)oObject);
		}
	}

	/**
	 * Resizes only controls marked auto-resize, using the screen type now current on the form.
	 */
	@Override
	public void onChangeParentSize(int sx, int sy, int width, int height) {
		if (m_oLayout.isAutoResize() == false) {
			return;
		}
		// 변경되는 현재 스크린타입을 넘겨준다.
		m_oLayout.setAutoResizeRect(this, m_oFormMgr.getScreenType(), width, height);
	}

	/**
	 * With vertical scrolling off, events go straight to WebView. With nested scroll off, the
	 * parent is only kept from intercepting. Otherwise a copy of the event, shifted by how far the
	 * view itself has moved during the gesture, drives both the nested parent and the WebView.
	 */
	public boolean onTouchEvent(MotionEvent event) {
		// 수직 스크롤을 사용하지 않으면 기본 처리
		if (!m_isUseVertScroll) {
			return super.onTouchEvent(event);
		}

		// webview 컨트롤 내부에서 스크롤이 동작하도록 처리
		if (!mEnableNestedScroll) {
			requestDisallowInterceptTouchEvent(true);
			return super.onTouchEvent(event);
		}

		final MotionEvent vtev = MotionEvent.obtain(event);
		final int actionMasked = MotionEventCompat.getActionMasked(vtev);

		// A new gesture starts with no accumulated offset.
		if (actionMasked == MotionEvent.ACTION_DOWN) {
			mNestedOffsetY = 0;
		}

		int eventY = (int) vtev.getY();
		vtev.offsetLocation(0, mNestedOffsetY);

		switch (actionMasked) {
			// The parent is asked not to intercept, so it does not take the gesture from the page,
			// and a vertical nested scroll begins.
			case MotionEvent.ACTION_DOWN: {
				boolean result = super.onTouchEvent(vtev);

				ViewParent parent = getParent();
				if (parent != null) {
					parent.requestDisallowInterceptTouchEvent(true);
				}

				mLastY = eventY;
				mActivePointerId = event.getPointerId(0);
				startNestedScroll(View.SCROLL_AXIS_VERTICAL);
				return result;
			}
			case MotionEvent.ACTION_MOVE: {
				int activePointerIndex = event.findPointerIndex(mActivePointerId);
				if (activePointerIndex == -1) {
					AppLogger.debug(LOG_TAG, "Invalid pointerId=" + mActivePointerId + " in onTouchEvent");
					return super.onTouchEvent(vtev);
				}
				// Positive when the finger moves up. Example: mLastY 500 and eventY 480 give 20;
				// if the parent consumes 15 in pre-scroll, 5 is left for the WebView.
				int deltaY = mLastY - eventY;
				int scrollOffsetY = 0;
				// NestedPreScroll
				if (dispatchNestedPreScroll(0, deltaY, mScrollConsumed, mScrollOffset)) {
					deltaY -= mScrollConsumed[1];
					vtev.offsetLocation(0, -mScrollOffset[1]);
					scrollOffsetY = mScrollOffset[1];
					mNestedOffsetY += mScrollOffset[1];
				}
				boolean result = false;
				if (deltaY != 0) {
					requestDisallowInterceptTouchEvent(true);
					result = super.onTouchEvent(vtev);
				}
				// After the WebView moves, the remaining delta is reported to the parent as
				// unconsumed, but only when the pre-scroll consumed something.
				if (mScrollConsumed[1] != 0 && dispatchNestedScroll(0, 0, 0, deltaY, mScrollOffset)) {
					vtev.offsetLocation(0, mScrollOffset[1]);
					scrollOffsetY += mScrollOffset[1];
					mNestedOffsetY += mScrollOffset[1];
				}
				// The view's own movement is subtracted so the next delta is measured in the
				// shifted coordinates.
				mLastY = eventY - scrollOffsetY;
				return result;
			}
			case MotionEvent.ACTION_UP: {
				boolean result = super.onTouchEvent(vtev);
				stopNestedScroll();
				return result;
			}
			// A new finger takes over as the active pointer from its own Y.
			case MotionEvent.ACTION_POINTER_DOWN: {
				boolean result = super.onTouchEvent(vtev);

				final int index = event.getActionIndex();
				final int y = (int) event.getY(index);
				mLastY = y;
				mActivePointerId = event.getPointerId(index);

				return result;
			}
			case MotionEvent.ACTION_POINTER_UP: {
				boolean result = super.onTouchEvent(vtev);

				// If the lifting finger was the active one, tracking moves to another finger
				// before mLastY is read from it.
				onSecondaryPointerUp(event);
				mLastY = (int) event.getY(event.findPointerIndex(mActivePointerId));

				return result;
			}
			case MotionEvent.ACTION_CANCEL: {
				boolean result = super.onTouchEvent(vtev);

				stopNestedScroll();
				return result;
			}
		}
		return super.onTouchEvent(vtev);
	}

	/**
	 * mLastY is the active pointer's last Y; mNestedOffsetY is the view offset added up during the
	 * current gesture.
	 */
	private int		mLastY;
	private int		mNestedOffsetY;
	private NestedScrollingChildHelper mChildHelper;
	/**
	 * Output arrays reused on every move for the helper to fill in.
	 */
	private final int[] mScrollOffset = new int[2];
	private final int[] mScrollConsumed = new int[2];
	private int		mActivePointerId = INVALID_POINTER;
	private static final int INVALID_POINTER = -1;
	private boolean mEnableNestedScroll = true;

	/**
	 * Example: when pointer index 0 is active and lifts, index 1 becomes active and its Y becomes
	 * the new baseline; any other index picks 0.
	 */
	private void onSecondaryPointerUp(MotionEvent ev) {
		final int pointerIndex = ev.getActionIndex();
		final int pointerId = ev.getPointerId(pointerIndex);
		if (pointerId == mActivePointerId) {
			// This was our active pointer going up. Choose a new
			// active pointer and adjust accordingly.
			final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
			mLastY = (int) ev.getY(newPointerIndex);
			mActivePointerId = ev.getPointerId(newPointerIndex);
		}
	}

	public String procMessage(String strEventName, String strPara, Object oObject) {
		return null;
	}

	public void recalcLayout() {
		m_oLayout.recalcLayout(this);
	}

	public void reloaded() {
	}

	/**
	 * Type "1" runs the value through JSONObject to normalise the object text, and a parse failure
	 * keeps the raw text. The value is inserted unquoted, so string arguments must carry their own
	 * quotes. Example: name "show", value {"a":1} runs show({"a":1}). A nonzero callback id
	 * receives the result wrapped as "<<value>>".
	 */
	public void runJavaScript(final String strFuncName, final String strValueType, final String strValue, final int nCallbackId) {
		if (TextUtils.isEmpty(strFuncName) == true) {
			return;
		}
		String sTempValue = strValue;
		// value type이 json일 경우 JSON코드를 string으로 파싱해서 전송
		if ("1".equals(strValueType)) {
			try {
				JSONObject jObj = new JSONObject(sTempValue);
				sTempValue = jObj.toString();
			}catch (JSONException e){
			}
		}

		String sScript = TextUtils.isEmpty(sTempValue) ? String.format("javascript:%s()", strFuncName) : String.format("javascript:%s(%s)", strFuncName, sTempValue);
		evaluateJavascript(sScript, new ValueCallback<String>() {
			@Override
			public void onReceiveValue(String value) {
				if (m_oFormMgr != null && nCallbackId != 0) {
					m_oFormMgr.fireCallback(nCallbackId, "S", String.format("<<%s>>", value));
				}
			}
		});
	}

	public void setAutoResize(String strSet) {
		m_oLayout.setResizeProps(strSet);
	}

	public void setCaption(String strCap) {
	}

	public void setCtlName(String strName) {
		m_sCtlName = strName;
	}

	// 터치 리스너에서 onTouchEvent를 직접 처리할지 설정
	public void setCurTouchEvent(boolean enable) {
		m_curTouchEvent = enable;
	}

	// 디바이스 백키버튼 사용 안함 설정
	public void setDisableBackKey(String strSet) {
		// Only "1" disables the back key; any other value enables it again.
		m_isDisableBackKey = "1".equals(strSet) == true ? true : false;
	}

	/**
	 * The background stays visible but its alpha drops to 100 of 255 when disabled.
	 */
	public void setEnable(String strSet) {
		m_isEnable = false;
		if ("1".equals(strSet) == true) {
			m_isEnable = true;
			if (getBackground() != null) {
				getBackground().setAlpha(255);
			}
		} else {
			m_isEnable = false;
			if (getBackground() != null) {
				getBackground().setAlpha(100);
			}
		}
		this.setEnabled(m_isEnable);
	}

	/**
	 * Levels -3 to 3 step the text zoom by 10 percent around 100. Example: "2" gives 120, and 7
	 * gives 100. A value that is not a number throws NumberFormatException, which setPropMethod
	 * catches and logs.
	 */
	public void setFontSize(String strVal) {
		int fontSize = Integer.valueOf(strVal);
		switch(fontSize){
			case -3:
				m_oWebSettings.setTextZoom(70);
				break;
			case -2:
				m_oWebSettings.setTextZoom(80);
				break;
			case -1:
				m_oWebSettings.setTextZoom(90);
				break;
			case 0:
				m_oWebSettings.setTextZoom(100);
				break;
			case 1:
				m_oWebSettings.setTextZoom(110);
				break;
			case 2:
				m_oWebSettings.setTextZoom(120);
				break;
			case 3:
				m_oWebSettings.setTextZoom(130);
				break;
			default:
				m_oWebSettings.setTextZoom(100);
				break;
		}
	}

	/**
	 * "1" steps up by 10 and anything else steps down by 10, limited to the range 70 to 130.
	 * Example: at 120 "1" gives 130; at 130 it has no effect.
	 */
	public void setFontSizeAdj(String strVal) {
		int nTextZoom = m_oWebSettings.getTextZoom();
		if ("1".equals(strVal) == true) { 			//크게
			if (nTextZoom < 130) {
				m_oWebSettings.setTextZoom(nTextZoom + 10);
			}
		} else { 									// 작게
			if (nTextZoom > 70) {
				m_oWebSettings.setTextZoom(nTextZoom - 10);
			}
		}
	}

	/**
	 * Each position setter stores its design value and then re-lays out the control for the
	 * current screen type.
	 */
	public void setHeightVal(String strPos) {
		m_oLayout.setDesignPos(3, strPos);
		setLayout(m_oFormMgr.getScreenType());
	}

	/**
	 * Negative values are ignored; text that is not a number throws.
	 */
	public void setInitialScaleValue(String strValue) {
		int nValue = Integer.parseInt(strValue);
		if (nValue >= 0) {
			this.setInitialScale(nValue);
		}
	}

	public void setLayout(int nScrType) {
		m_oLayout.changeLayout(this, nScrType);
	}

	/**
	 * Slot 1 is the horizontal layout. The view is hidden only when that layout is invisible and
	 * the screen is horizontal now; it is never shown again here.
	 */
	public void setLayoutHorz(String strSet) {
		m_oLayout.setLayoutProps(strSet, 1);
		if (m_oLayout.m_isVisible[1] == false && m_oFormMgr.getScreenType() == 1) {
			setVisibility(View.INVISIBLE);
		}
	}

	public void setLayoutVert(String strSet) {
		m_oLayout.setLayoutProps(strSet, 0);
		// 세로모드인 경우 visibility가 False인 경우 InVisible처리
		if (m_oLayout.m_isVisible[0] == false && m_oFormMgr.getScreenType() == 0) {
			setVisibility(View.INVISIBLE);
		}
	}

	public void setLeftPos(String strPos) {
		m_oLayout.setDesignPos(0, strPos);
		setLayout(m_oFormMgr.getScreenType());
	}

	/**
	 * Empty input becomes a placeholder message. Report data, and text longer than 6 characters
	 * with an html or xml marker, load as-is; anything else is wrapped in a white styled page with
	 * line breaks turned into <BR>. Example: "hello\nworld" has no marker, so it is wrapped. The
	 * final content is also written to html/newsContent.tmp when storage is readable.
	 */
	public void setLoadData(String strData) {
		String baseUrl = null;
		String strMiMetype = "text/html";
		String strEncoding = "UTF-8";

		if (strData == null || strData.length() < 1) {
			strData = "자료가 없습니다.";
		}

		if (isReport() == true && strData.length() > 6 && strData.substring(0, 4).equals("<?xml ") == true) {
			strData = String.format("<?xml version=\"1.0\" encoding=\"UTF-8\" ?> %s", strData);
		}

		// Reads as: report, or (longer than 6 and holding an <html>, <HTML> or <?xml marker).
		if ((isReport() == true || strData.length() > 6) && (isReport() == true || strData.contains("<html>") || strData.contains("<HTML>") || strData.contains("<?xml"))) {
			// html 또는 xml 이 포함된 경우 그대로 처리한다.
		} else {
			setBackgroundColor(Color.rgb(255, 255, 255));
			String bgColor = "#FFFFFF";
			String fntColor = "#555555";
			String htmlStartStyle = "<style>#detailStyle{background-color:"+bgColor+";color:"+fntColor+";}</style>";
			strData = htmlStartStyle + "<html><head></head><div id=\"detailStyle\"><body>" + convertNewLine(strData) + "</body></div></html>";
		}

		loadDataWithBaseURL(baseUrl, strData, strMiMetype, strEncoding, null);
		// Set after the load call so later page starts skip the wait cursor.
		m_isLoadData = true;
		String strFilePath = StorageManager.PKG_DEFAULT_UPDATE_SDPATH + "html/";

		if (m_oFileUtil.getSDReadable() == false) {
			return;
		}
		File s_hFile = new File(strFilePath + "newsContent.tmp");
		// The path is stored before writing, so "savefilepath" returns it even if the write then
		// fails.
		m_sTempPath = s_hFile.getAbsolutePath();
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(s_hFile);
			fos.write(strData.getBytes(StandardCharsets.UTF_8)); // 기본은 UTF-8
		} catch (IOException e) {
			AppLogger.error(LOG_TAG, "=== setLoadData IOException [" + e + "]");
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					AppLogger.error(LOG_TAG, "=== setLoadData finally IOException [" + e + "]");
				}
			}
		}
	}

	public void setMediaPlaybackRequiresUser(boolean isRequire) {
		m_oWebSettings.setMediaPlaybackRequiresUserGesture(isRequire);
	}

	/**
	 * Called by the constructor only after mChildHelper exists.
	 */
	public void setNestedScrollingEnabled(boolean enabled) {
		mChildHelper.setNestedScrollingEnabled(enabled);
	}

	public void setNewLineGubun(String strSet) {
		m_NewLine = 0;
		if ("1".equals(strSet) == true) {
			m_NewLine = 1;
		}
	}

	// "1"이면 WaitCursor를 사용하지 않는다.
	public void setNoWaitCursor(String strSet) {
		boolean isDoNotWaitCursor = false;
		if ("1".equals(strSet) == true) {
			isDoNotWaitCursor = true;
		}
		m_isWaitCursor = !isDoNotWaitCursor;

		try {
			if (isDoNotWaitCursor == true) {
				if (m_oCtrlMgr != null) {
					View oCurrentView = m_oCtrlMgr.getViewLayout();
					if (oCurrentView != null && oCurrentView instanceof CardLayout) {
						this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
					}
				}
			}
		}
		catch (Exception ex) {
			AppLogger.error(LOG_TAG, "=== setNoWaitCursor Exception ["+ex+"]");
		}
	}

	public void setOwnerDelegate(OwnerDelegate poDelegate) {
	}

	// pdf viewer를 App 내부뷰어로 설정한다 (true:내부뷰어, false: 외부뷰어)
	// 기본은 외부뷰어로 처리한다.
	public void setPdfInnerView(boolean isPdfInner) {
		m_isPdfViewInner = isPdfInner;
	}

	/**
	 * "newsgubun" is stored directly, matched case-insensitively; all other names go through the
	 * case-sensitive setter map.
	 */
	public void setProperty(String strName, String strValue) {
		if (strName != null) {
			if (strName.equalsIgnoreCase("newsgubun") == true) {
				m_sNewsGubun = strValue;
			}
			else
			{
				setPropMethod(strName, strValue);
			}
		}
	}

	public void setResizeRate(String strSet) {
		m_oLayout.setResizeRates(strSet);
	}

	// "함수명,값" 형식의 데이터로 웹페이지의 Javascript 함수를 호출한다.
	// 사용예: Test("문자열 값") 형식으로 전달
	public void setSendDataToWeb(String strData) {
		if( strData == null || strData.isEmpty()) return;
		String[] strSplit = {"", ""};
		String[] retStr = strData.split(",", 2);
		strSplit[0] = retStr[0].trim();
		if(retStr.length > 1) {
			strSplit[1] = retStr[1].trim();
		}
		loadUrl(String.format("javascript:%s('%s')", strSplit[0], strSplit[1]));
	}

	/**
	 * Pinch zoom and built-in zoom follow the flag, while the on-screen zoom buttons stay hidden.
	 */
	public void setSupportZoom(String strSet) {
		boolean support = "1".equals(strSet) == true? true:false;
		m_oWebSettings.setSupportZoom(support);
		m_oWebSettings.setBuiltInZoomControls(support);
		m_oWebSettings.setDisplayZoomControls(false);
	}

	public void setTopPos(String strPos) {
		m_oLayout.setDesignPos(1, strPos);
		setLayout(m_oFormMgr.getScreenType());
	}

	public void setURLPath(String strPath) throws IOException {
		destroyPdfResources();
		if (strPath != null)
		{
			String subPath = "";
			int pos = strPath.indexOf("?");

			if (pos > 0)
			{
				subPath = strPath.substring(pos);
				strPath = strPath.substring(0, pos);
			}

			if (strPath.indexOf(".") > 0) // .이 있으면 URL
			{
				if (strPath.startsWith("http://") || strPath.startsWith("https://")) {
					if (strPath.contains(".pdf")) {
						m_sUrlPath = PDF_URL + strPath;

						showPdfFile(strPath);
						return;
					} else {
						m_sUrlPath = strPath;
					}
				} else {
					m_sUrlPath = "http://" + strPath;
				}
			}
			else
			{
				m_sUrlPath = urlPathCheck(strPath);
			}
			loadUrl(m_sUrlPath + subPath);
		}
	}

	/**
	 * Also turns the matching scrollbar on or off.
	 */
	public void setUseHorzScroll(String strSet) {
		m_isUseHorzScroll = false;
		if ("1".equals(strSet) == true) {
			m_isUseHorzScroll = true;
		} else {
			m_isUseHorzScroll = false;
		}
		this.setHorizontalScrollBarEnabled(m_isUseHorzScroll);
	}

	/**
	 * Apart from the scrollbar, this flag decides whether onTouchEvent runs its nested-scroll
	 * handling.
	 */
	public void setUseVertScroll(String strSet) {
		m_isUseVertScroll = false;
		if ("1".equals(strSet) == true) {
			m_isUseVertScroll = true;
		} else {
			m_isUseVertScroll = false;
		}
		this.setVerticalScrollBarEnabled(m_isUseVertScroll);
	}

	// 외부 PEXplorer로 표시한다 (1: 설정, 0: 설정하지 않음)
	public void setViewType(String strSet) {
		m_isExplorer = false;
		if ("1".equals(strSet) == true) {
			m_isExplorer = true;
		}
	}

	/**
	 * Stores the visibility and applies it for the current screen type.
	 */
	public void setVisible(String strSet)
	{
		m_oLayout.setVisible(strSet);
		m_oLayout.changeVisible(this, m_oFormMgr.getScreenType());
	}

	public void setWidthVal(String strPos) {
		m_oLayout.setDesignPos(2, strPos);
		setLayout(m_oFormMgr.getScreenType());
	}

	@Override
	public boolean startNestedScroll(int axes) {
		return mChildHelper.startNestedScroll(axes);
	}

	@Override
	public void stopNestedScroll() {
		mChildHelper.stopNestedScroll();
	}

	@SneakyThrows
	private String urlPathCheck(String strPath) {
		String loadUrl;
		if ("about:blank".equals(strPath)) {
			loadUrl = strPath;
		} else {
			strPath = "html/" + strPath + ".htm";

			StorageManager filemgr = StorageManager.getInstance(m_oContext);
			// SD카드에 없으면 asset에서 읽는다.
			InputStream input = filemgr.getInputStreamFromSD(strPath);
			loadUrl = "file:///" + StorageManager.PKG_DEFAULT_UPDATE_SDPATH + strPath;
			if (input == null) {
				input = filemgr.getInputStreamFromAsset(strPath);
				loadUrl = "file:///android_asset/" + strPath;
			}

			if (input != null) {
				input.close();
			}
		}

		return loadUrl;
	}

	@Override
	public void changeLayoutMode(int nMode)
	{
		setLayout(nMode);
	}

	// Horz스크롤 클릭 체크
	public boolean checkHorzScrollClick(int nScrX, int nScrY) {
		int[] pos = new int[2];
		getLocationOnScreen(pos);
		if (nScrX > pos[0] && nScrX < pos[0] + getWidth()) {
			if (nScrY > pos[1] && nScrY < pos[1] + getHeight()) {
				if (computeHorizontalScrollRange() > ((MarginLayoutParams) getLayoutParams()).width + 10)
				{
					return true;
				}
			}
		}
		return false;
	}

	public boolean updateInputData(ControlData oECD) {
		return false;
	}

	/**
	 * Joins nCount rows of the bound field, turning "<p>" into "<br>" and "</p>" or "<br />" into
	 * "<br/>". Example: "a<p>b</p>" and "c" become "a<br>b<br/>c". Zero rows give "", which
	 * setLoadData shows as the placeholder. The temp file is then rewritten with this unwrapped
	 * text, replacing the copy setLoadData wrote. The result is always false.
	 */
	public boolean updateOutputData(ControlData oECD) {
		if (m_oImport == null) {
			return false;
		}
		TRInfo.TRBlockField oFindFieldInfo = m_oImport.findIndex(oECD.nTranIndex, oECD.nBlockIndex);

		if (oFindFieldInfo != null) {
			int nCount = oECD.nCount;
			StringBuffer strCaption = new StringBuffer();
			if (m_oData == null) {
				m_oData = new FieldDataHolder();
			}
			DataManager oDataMgr = m_oFormMgr.getDataManager();
			for (int i = 0; i < nCount; i++) {
				boolean isTrue = oDataMgr.getFieldData(false, i, oFindFieldInfo.m_nTRIndex, oFindFieldInfo.m_nBlockIndex, oFindFieldInfo.m_nFieldIndex, m_oData);
				if (isTrue == true) {
					String curTemp = m_oData.strData;
					curTemp = curTemp.replace("<br />", "<br/>");
					if (m_NewLine == 1) {
						curTemp = curTemp.replace("\n", "");
					}
					curTemp = curTemp.replace("<p>", "<br>");
					curTemp = curTemp.replace("</p>", "<br/>");
					strCaption.append(curTemp);
				}
			}
			// 리포트인 경우 xml 헤더를 붙인다.
			String makeUrlHtml = isReport() ? "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>"+ strCaption : strCaption.toString();

			setLoadData(makeUrlHtml);
			String strFilePath = StorageManager.PKG_DEFAULT_UPDATE_SDPATH + "html/";

			if (m_oFileUtil.getSDReadable() == false) {
				return false;
			}
			FileOutputStream fos = null;
			File s_hFile = new File(strFilePath + "newsContent.tmp");
			m_sTempPath = s_hFile.getAbsolutePath();
			try {
				fos = new FileOutputStream(s_hFile);
				fos.write(makeUrlHtml.getBytes(StandardCharsets.UTF_8)); // 기본은 UTF-8
			} catch (IOException e) {
				AppLogger.error(LOG_TAG, "=== updateOutputData IOException [" + e + "]");
			} finally {
				if (fos != null) {
					try {
						fos.close();
					}catch (IOException e){
						AppLogger.error(LOG_TAG, "=== updateOutputData finally IOException [" + e + "]");
					}
				}
			}
		}
		return false;
	}

	public void updateRealData(ControlData oReceive){
	}

	/**
	 * Does nothing without a form manager. The flag lets repeated shows or hides call the top form
	 * manager only once each.
	 */
	private void showWaitCursor(boolean bShow) {
		if (m_oFormMgr != null) {
			if (bShow) {
				if (m_isShowingWaitCursor == false) {
					m_oFormMgr.getTopFormManager().addWaitCursor();
					m_isShowingWaitCursor = true;
				}
			} else {
				if (m_isShowingWaitCursor == true) {
					m_oFormMgr.getTopFormManager().removeWaitCursor();
					m_isShowingWaitCursor = false;
				}
			}
		}
	}

	/**
	 * Methods callable from page scripts; missing keys become "" and malformed JSON is swallowed
	 * without sending.
	 */
	public static class GAInterface {
		private static final String LOG_TAG = "CtlWebView.GAInterface";
		@JavascriptInterface
		public void sendGAData(String jsonStr) {
			try {
				JSONObject jObj = new JSONObject(jsonStr);
				String category = jObj.has("category") ? jObj.getString("category") : "";
				String action = jObj.has("action") ? jObj.getString("action") : "";
				String label = jObj.has("label") ? jObj.getString("label") : "";
				AppUtil2.sendEventToGA(category, action, label, null);
			} catch (JSONException e) {
				//여기서 처리는 딱히 없다.
				Objects.requireNonNull(e.getMessage());
			}
		}
	}
	
	/**
	 * Shows page video fullscreen on the main activity's decor view, routes file choosing to
	 * postimageChooser, and asks the user before geolocation access.
	 */
	private class FullscreenableChromeClient extends WebChromeClient 
	{
		private View mCustomView;
		private FrameLayout mFullscreenContainer;
		private CustomViewCallback mCustomViewCallback;

		private final ViewGroup.LayoutParams COVER_SCREEN_PARAMS = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

		public FullscreenableChromeClient() {
		}

		/**
		 * The user's answer is given for this request only; the false third argument keeps it from
		 * being remembered.
		 */
		public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
			super.onGeolocationPermissionsShowPrompt(origin, callback);
			confirmPermission(origin, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					callback.invoke(origin, true, false);
				}
			}, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					callback.invoke(origin, false, false);
				}
			});
		}

		/**
		 * A fresh 10x10 ARGB bitmap is fully transparent, so no poster image appears before video
		 * playback.
		 */
		@Override
		public Bitmap getDefaultVideoPoster() 
		{
			return Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
		}

		/**
		 * Undoes onShowCustomView: leaves fullscreen, removes the holder, tells the page the view
		 * is hidden, and forces portrait. The fields are cleared only when the decor view is a
		 * ViewGroup.
		 */
		public void onHideCustomView() {
			if (mCustomView == null)
				return;
			try {
				setFullscreen(false);
				Activity mMainActivity = AppUtil2.getMainActivity();
				if (mMainActivity != null) {
					View decorView = mMainActivity.getWindow().getDecorView();
					if (decorView instanceof ViewGroup) {
						((ViewGroup) mMainActivity.getWindow().getDecorView()).removeView(this.mFullscreenContainer);
						this.mFullscreenContainer = null;
						this.mCustomView = null;
						if (this.mCustomViewCallback != null) {
							this.mCustomViewCallback.onCustomViewHidden();
						}
						mMainActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
					}
				}
			}
			catch (Exception e){
				AppLogger.error(LOG_TAG, "=== onHideCustomView Exception ["+e+"]");
			}
		}

		@Override
		public void onShowCustomView(View view, CustomViewCallback callback) {

			// Only one custom view is allowed at a time; a second request is hidden straight away.
			if (this.mCustomView != null) {
				callback.onCustomViewHidden();
				return;
			}
			try {
				Activity mMainActivity = AppUtil2.getMainActivity();
				if (mMainActivity != null) {
					View decorView = mMainActivity.getWindow().getDecorView();
					if (decorView instanceof ViewGroup) {
						ViewGroup decor = (ViewGroup) mMainActivity.getWindow().getDecorView();
						// The video view sits inside a black holder that takes every touch, and
						// the holder covers the whole decor view in landscape.
						this.mFullscreenContainer = new FullscreenHolder(mMainActivity);
						this.mFullscreenContainer.addView(view, COVER_SCREEN_PARAMS);
						decor.addView(mFullscreenContainer, COVER_SCREEN_PARAMS);
						this.mCustomView = view;
						setFullscreen(true);
						this.mCustomViewCallback = callback;
						mMainActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
					}
				}
			}
			catch (Exception e){
				AppLogger.error(LOG_TAG, "=== onShowCustomView Exception ["+e+"]");
			}

			super.onShowCustomView(view, callback);
		}

		// 파일 선택
		public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) 
		{
			if (mFilePathCallback != null) {
				mFilePathCallback.onReceiveValue(null);
				mFilePathCallback = null;
			}
			mFilePathCallback = filePathCallback;
			CtlWebView.this.postimageChooser();

			return true;
		}
		
		public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
			openFileChooser(uploadMsg, acceptType, "");
		}

		/**
		 * Keeps the single-URI callback and opens the same chooser as onShowFileChooser.
		 */
		public void openFileChooser( ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
			mUploadMessage = uploadMsg;
			CtlWebView.this.postimageChooser();
		}

		public void onShowCustomView(View view, int requestOrientation, CustomViewCallback callback) {
			onShowCustomView(view, callback);
		}

		/**
		 * Entering fullscreen also hides the navigation and status bars on the custom view;
		 * leaving keeps only the stable-layout flags.
		 */
		private void setFullscreen(boolean enabled) {
			Activity mAmainActiity = AppUtil2.getMainActivity();
			if(mAmainActiity == null) return;
			Window window = mAmainActiity.getWindow();
			if (enabled) {
				window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
				if (mCustomView != null) {
					mCustomView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
							| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
							| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
							| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
							| View.SYSTEM_UI_FLAG_FULLSCREEN);
				}
			} 
			else {
				window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
				if (mCustomView != null) {
					mCustomView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
							| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
							| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
				}
			}
		}

		/**
		 * Swallows all touches so they do not reach views under the video.
		 */
		private class FullscreenHolder extends FrameLayout {

			public FullscreenHolder(Context ctx) {
				super(ctx);
				setBackgroundColor(ContextCompat.getColor(ctx, android.R.color.black));
			}

			@Override
			public boolean onTouchEvent(MotionEvent evt) {
				return true;
			}
		}	
	}

	/**
	 * Prefers the intent's data string, then mCameraPhotoPath; a null result means neither was
	 * available or parsing failed.
	 */
	private Uri getResultUri(Intent data) {
		Uri result = null;
		try {
			if (data != null && !TextUtils.isEmpty(data.getDataString())) {
				result = Uri.parse(data.getDataString());
			} else if (mCameraPhotoPath != null) {
				result = Uri.parse(mCameraPhotoPath);
			}
		}
		catch (Exception e){
			AppLogger.error(LOG_TAG, "=== getResultUri Exception ["+e+"]");
		}
		return result;
	}

	/**
	 * Registers a one-time observer for the chooser result, then starts a chooser for any openable
	 * file. On a matching OK result only the multi-URI callback gets the parsed URIs; any other
	 * result answers both pending callbacks with null. The observer removes itself after its first
	 * notification.
	 */
	private void postimageChooser()	{
		try {
			NotificationCenter.getInstance().addObserver("WEBVIEW_FILE_CHOOSER", new Observer() {
				@Override
				public void update(Observable o, Object arg) {
					if (arg != null && arg instanceof NotificationCenter.ActivityResult) {
						NotificationCenter.ActivityResult result = (NotificationCenter.ActivityResult) arg;
						if (CtlWebView.REQUEST_ACTIVITY_IMAGE_WEBVIEW == result.requestCode && Activity.RESULT_OK == result.resultCode) {
							Intent data = null;
							if (result.resultData instanceof Intent) {
								data = (Intent) result.resultData;
							}

							if (mFilePathCallback != null) {
								mFilePathCallback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(result.resultCode, data));
							}
							mFilePathCallback = null;
						} else {
							if (mFilePathCallback != null) {
								mFilePathCallback.onReceiveValue(null);
							}

							if (mUploadMessage != null) {
								mUploadMessage.onReceiveValue(null);
							}
							mUploadMessage = null;
							mFilePathCallback = null;
						}
					}

					//한번호출 되면 옵저버를 해제 한다.
					NotificationCenter.getInstance().removeObserver("WEBVIEW_FILE_CHOOSER", null);
				}
			});
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.addCategory(Intent.CATEGORY_OPENABLE);
			intent.setType("*/*");
			Intent intentChooser = new Intent(Intent.ACTION_CHOOSER);
			intentChooser.putExtra(Intent.EXTRA_INTENT, intent);
			if (AppUtil2.getMainActivity() != null) {
				AppUtil2.getMainActivity().startActivityForResult(intentChooser, REQUEST_ACTIVITY_IMAGE_WEBVIEW);
			}

		}
		catch (Exception e){
			AppLogger.error(LOG_TAG, "=== postimageChooser Exception ["+e+"]");
		}
	}

	/**
	 * Request code passed to startActivityForResult and compared in the chooser observer.
	 */
	public static final int REQUEST_ACTIVITY_IMAGE_WEBVIEW = 2110031;
	private static final String TYPE_IMAGE = "image/*";

	/**
	 * Acts only if camera permission is already granted. It then replaces the chrome client with a
	 * fresh one that also asks the user about page permission requests and grants every requested
	 * resource on OK.
	 */
	private void setCameraPermission() {
		if (ContextCompat.checkSelfPermission(m_oContext, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
			setWebChromeClient(new FullscreenableChromeClient() {
				@Override
				public void onPermissionRequest(final PermissionRequest request) {
					confirmPermission(String.valueOf(request.getOrigin()), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							request.grant(request.getResources());
						}
					}, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							request.deny();
						}
					});
				}
			});
		}
	}

	/**
	 * With no activity the request is denied at once with a null dialog. The dialog cannot be
	 * cancelled, so the user must press one of the two buttons.
	 */
	private void confirmPermission(String origin, DialogInterface.OnClickListener onAllow, DialogInterface.OnClickListener onDeny) {
		Activity activity = AppUtil2.getMainActivity();
		if (activity == null) {
			onDeny.onClick(null, DialogInterface.BUTTON_NEGATIVE);
			return;
		}
		new AlertDialog.Builder(activity)
				.setMessage(origin)
				.setCancelable(false)
				.setPositiveButton(android.R.string.ok, onAllow)
				.setNegativeButton(android.R.string.cancel, onDeny)
				.show();
	}

	/**
	 * The listener is cleared before cancelling so a late completion cannot add a view; the
	 * overlay is released before it is removed. Failures are logged, not thrown.
	 */
	private void destroyPdfResources() {
		try {
			if (mPdfDownloadTask != null) {
				mPdfDownloadTask.setListener(null);
				mPdfDownloadTask.cancel(true);
				mPdfDownloadTask = null;
			}
			if (mPdfView != null) {
				mPdfView.release();
				removeView(mPdfView);
				mPdfView = null;
			}
		}
		catch (Exception e){
			AppLogger.error(LOG_TAG, "===destroyPdfResources Exception ["+e.getMessage()+"]");
		}
	}
}
