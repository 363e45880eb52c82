/*
 * Shows the detail of one news item in a web view, with a strip of related names (panel C1) below
 * it. On OnFormInit the form reads the calling screen's key and a comma list of category, section
 * and UID from the open-link data. It arranges the layout for that category and asks NewsRequester
 * for the content. The answer comes back through onNewsRequestCompleted, and displayResult renders
 * the first document. The summary button flips the persisted flag "etc.news.summmary", and both
 * displayResult and arrangeCodelist share the form's stored fields.
 */
package com.cyvera.mainlib.form;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.provider.Browser;

import com.lanvatix.engine.parser.TBXML;
import com.norsania.mi.ocr.SportsNewsModels;
import com.norsania.mi.ocr.NewsRequester;
import com.norsania.mi.ocr.IndexedMap;
import com.norsania.mi.ocr.AppUtil2;
import com.norsania.mi.ocr.AppConfig;
import com.cyvera.corelib.control.CtlWebView;
import com.cyvera.corelib.form.FormManager;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Implements NewsCallback, so content requested with `this` is delivered to
 * onNewsRequestCompleted.
 */
public class FormViewNewsDetail extends FormManager  implements NewsRequester.NewsCallback {
	private CtlWebView m_ctrlWebView = null;
	/**
	 * Filled from the document's content_url by displayResult; until then it is empty and a PDF
	 * button click does nothing.
	 */
	private String m_sContentUrl = "";
	/**
	 * Key of the screen that opened this form: PREV, NEXT and CLOSE link data are posted to it,
	 * and it decides how a selected name is searched.
	 */
	private String m_sCallScr = "";
	
	/**
	 * Starts true so the layout is taken to include panel C1; arrangeCodelist changes sizes only
	 * when this flag differs from the request, so repeated calls never shift by 68 twice.
	 */
	private boolean m_isCodelistVisible = true;
	/* 요약 보기 눌렀을 때 다시 Show */
	private String m_sOrgTitle = "";
	private String m_sOrgContent = "";
	/* 영문 뉴스 번역 보기에 필요.  */
	private String m_sTransTitle = "";
	/**
	 * Kept with m_sOrgContent so the English toggle can swap bodies locally without a new request.
	 */
	private String m_sTransContent = "";
	private String m_sCategory = "";
	private String m_sSection = "";
	/**
	 * The three request keys are kept so the summary button can repeat the same request.
	 */
	private String m_sUID = "";
	
	/**
	 * Construct
	 * @param owner
	 * @param parent
	 * @param layout
	 */
	public FormViewNewsDetail(Activity owner, FormManager parent, TBXML layout) {
		super(owner, parent, layout);
	}


	@Override
	public void destroy(){
		super.destroy();
		
		/* Release items */
		m_ctrlWebView = null;
	}

	@Override
	public void fireEvent(String ctl, String evt, String extra, String param) {
		super.fireEvent(ctl, evt, extra, param);
		
		if( ctl.equals("Form") ){
			if( evt.equals("OnFormInit") ){
				m_sCallScr = getFormSharedData(SportsNewsModels.KEY_CALL_SCR);
				
				String sParam = getOpenLinkData();
				// Expects at least three comma-separated parts, e.g. "A,B,C" gives category A,
				// section B, UID C; extra parts are ignored, and with fewer nothing is requested
				// and the form stays empty.
				String[] sUID = sParam.split(",");
				
				if (sUID.length >= 3){
					m_sCategory = sUID[0];
					m_sSection = sUID[1];
					m_sUID = sUID[2];
					
					/* 카테고리에 따라 Layout 정리 */
					initScreenLayout();
					
					/* Do Request */
					NewsRequester.getInstance(this).requestContent(sUID[0], sUID[1], sUID[2]);
				}
			}
			else if( evt.equals("OnLinkData") ){
				// ss[1] carries the same comma list as the open-link data, but the layout is not
				// rearranged here, so the previous category's layout is kept.
				String[] ss = AppUtil2.splitEventParam(param);
				if( ss[0].equals("REQUEST_NEWS") ){
					String sUID = ss[1];
					String[] sUIDParam = sUID.split(",");
					
					if (sUIDParam.length >= 3){
						m_sCategory = sUIDParam[0];
						m_sSection = sUIDParam[1];
						m_sUID = sUIDParam[2];
						
						/* Do Request */
						NewsRequester.getInstance(this).requestContent(sUIDParam[0], sUIDParam[1], sUIDParam[2]);
					}
				}
			}
		}
		else if( ctl.equals("C0_ButtonPdf") ){	/* PDF Open */
			if( evt.equals("OnClick") ){
				// Any ActivityNotFoundException below is swallowed, so with no app to open the URL
				// the click simply has no effect.
				if( m_sContentUrl != null && !m_sContentUrl.isEmpty() ){
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(m_sContentUrl));
					intent.addCategory(Intent.CATEGORY_BROWSABLE);
					// With the browser application ID set, the browser can reuse one window for
					// every link opened from this package.
					intent.putExtra(Browser.EXTRA_APPLICATION_ID, AppUtil2.getMainActivity().getPackageName());
					
					try{
						AppUtil2.getMainActivity().startActivity(intent);
					}
					catch(ActivityNotFoundException e){
					}
				}
			}
		} else if(ctl.equals("C0_ButtonPrev")) { /* 전일뉴스 */
			if (evt.equals("OnClick")) {
				postLinkData(m_sCallScr, "PREV");
			}
		} else if(ctl.equals("C0_ButtonNext")) {/* 익일뉴스 */
			if (evt.equals("OnClick")) {
				postLinkData(m_sCallScr, "NEXT");
			}
		} else if (ctl.equals("C0_ButtonSum")) {
			if (evt.equals("OnClick")) {
				// Defaults to true. For English news, true means the translation is showing, so a
				// click shows the original and stores false; the caption then names the other
				// view.
				boolean bOn = AppConfig.getBoolean("etc.news.summmary", true);
				String sContent = "";
				
				if (m_sCategory.equalsIgnoreCase(SportsNewsModels.CAT_ENGLISH)) {
					if (bOn) {
						setCtlProp("C0.ButtonSum", "caption", "번역 보기 -");
						AppConfig.setBoolean("etc.news.summmary", false);
						sContent = m_sOrgContent; 
					} else {
						setCtlProp("C0.ButtonSum", "caption", "원문 보기 +");
						AppConfig.setBoolean("etc.news.summmary", true);
						sContent = m_sTransContent;
					}
					// Re-renders from the stored body without the image tag that displayResult may
					// append, and without a new request.
					String sBody = String.format(SportsNewsModels.htmltag, sContent) + SportsNewsModels.lastTag;
					m_ctrlWebView.setLoadData(sBody);				
				} else {
					if (bOn) {
						setCtlProp("C0.ButtonSum", "caption", "요약 보기 -");
						AppConfig.setBoolean("etc.news.summmary", false);
					} else {
						setCtlProp("C0.ButtonSum", "caption", "자세히 보기 +");
						AppConfig.setBoolean("etc.news.summmary", true);
					}				
					
					/* Do Request */
					NewsRequester.getInstance(this).requestContent(m_sCategory, m_sSection, m_sUID);
				}
			}
		} else if (ctl.equals("C1_HList0")) {
			if (evt.equals("OnSelected")) {
				String currentValue = getCtlProp("C1.HList0", "currentvalue");
				// A search caller receives the name as a new keyword; any other caller gets a
				// search popup. In every case the form closes, and a topic caller is first told to
				// CLOSE.
				if (m_sCallScr.equals(SportsNewsModels.CALL_SCR_SEARCH)){
					/* 새로운 리스트로 다시 검색요청. */
					postLinkData("NEW_KEYWORD", currentValue);
				} else {
					/* 해당 키워드로 뉴스 검색 팝업 열기. */	
					openPopup(SportsNewsModels.SCR_NEWSSEARCH, currentValue, "");
				}
				
				/* Control OneTopic list */
				if (m_sCallScr.equals(SportsNewsModels.CALL_SCR_TOPIC)){
					postLinkData(m_sCallScr, "CLOSE");
				}
				closeForm();
			}
		}	
	}
	
	@Override
	public void triggerEvent(String ctl, String evt, String extra) {
		super.triggerEvent(ctl, evt, extra);	
	}

	@Override
	public void onInitialUpdate() {
		super.onInitialUpdate();
		
		/* Get items */
		m_ctrlWebView = (CtlWebView)getControlObject("C0.WebView0");
	}
	
	@Override
	public void onNewsRequestCompleted(boolean completed, int cmd, boolean append, Object obj) {
		// Failed requests are ignored. On success obj is cast to SearchResponse, so any other type
		// would throw ClassCastException.
		if (completed) {
			SportsNewsModels.SearchResponse res = (SportsNewsModels.SearchResponse)obj;
			displayResult(res);
		}
	}
	
	public void initScreenLayout() {
		// Positions are absolute layout values. Research moves the divider and web view down
		// (178/179 instead of 129/130) to make room for the PDF button, and other categories only
		// get a taller view (665) with both buttons hidden.
		if (m_sCategory.equals(SportsNewsModels.CAT_NEWS)) {
			setCtlProp("C0.ButtonSum", "visible", "1");
			setCtlProp("C0.ButtonPdf", "visible", "0");
			
			setCtlProp("C0.TableLine", "top", "129");
			setCtlProp("C0.WebView0", "top", "130");
			setCtlProp("C0.WebView0", "height", "620");
			
			/* 자세히 보기로 시작. */
			if (AppConfig.getBoolean("etc.news.summmary", true)) {
				setCtlProp("C0.ButtonSum", "caption", "자세히 보기 +");
			} else {
				setCtlProp("C0.ButtonSum", "caption", "요약 보기 -");	
			}
			
			
		} else if (m_sCategory.equals(SportsNewsModels.CAT_ENGLISH)) {
			setCtlProp("C0.ButtonSum", "visible", "1");
			setCtlProp("C0.ButtonPdf", "visible", "0");
			
			setCtlProp("C0.TableLine", "top", "129");
			setCtlProp("C0.WebView0", "top", "130");
			setCtlProp("C0.WebView0", "height", "620");
			
			/* 영문 번역보기 첫 화면 처리 */
			if (AppConfig.getBoolean("etc.news.summmary", true)) {
				/* 원문보기 */
				setCtlProp("C0.ButtonSum", "caption", "원문 보기 +");	
			} else {
				/* 번역보기 */
				setCtlProp("C0.ButtonSum", "caption", "번역 보기 -");	
			}
			
			/* 영문  항목 */
			arrangeCodelist(false);
			
		} else if (m_sCategory.equals(SportsNewsModels.CAT_RESEARCH)) {
			setCtlProp("C0.ButtonSum", "visible", "0");
			setCtlProp("C0.ButtonPdf", "visible", "1");
			
			setCtlProp("C0.TableLine", "top", "178");
			setCtlProp("C0.WebView0", "top", "179");
			setCtlProp("C0.WebView0", "height", "620");
			
		} else {
			setCtlProp("C0.ButtonSum", "visible", "0");
			setCtlProp("C0.ButtonPdf", "visible", "0");
			
			setCtlProp("C0.WebView0", "height", "665");
		}
	}
	
	/**
	 * Only the first document of the response is used. An empty docs list shows nothing, and the
	 * previous content stays on screen.
	 */
	private void displayResult(SportsNewsModels.SearchResponse resp) {
		
		if( m_ctrlWebView == null || resp == null || resp.data == null || resp.data.docs == null || resp.data.docs.isEmpty() )
			return;
		
		String sCategory = resp.data.docs.get(0).category;
		String sTitle = resp.data.docs.get(0).title;
		String sContent = resp.data.docs.get(0).content;
		
		/* 요약 기능 시작할 때 원문 title content 저장.*/
		m_sOrgTitle = sTitle;
		m_sOrgContent = sContent;
		// The title switches to the translation whenever one exists, and the body follows the
		// flag. Without a translation the stored translation fields are cleared, and they are what
		// the English toggle later loads.
		if (sCategory.equalsIgnoreCase(SportsNewsModels.CAT_ENGLISH) 
				&& resp.data.docs.get(0).translations != null && !resp.data.docs.get(0).translations.isEmpty()) {
			
			sTitle = resp.data.docs.get(0).translations.get(0).title;
			sContent = resp.data.docs.get(0).translations.get(0).content;
			
			m_sTransTitle = sTitle;
			m_sTransContent = sContent;
			
			if (AppConfig.getBoolean("etc.news.summmary", true)) {
				/* 영문 번역보기 첫 화면 처리 */
				sContent = m_sTransContent;
			} else {
				sContent = m_sOrgContent;
			}
			
		} else {
			m_sTransTitle = "";
			m_sTransContent = "";
		}
		
		String sDate = resp.data.docs.get(0).created_at;
		
		// Returns an empty string when the timestamp cannot be parsed, leaving the time label
		// blank.
		String sDateTime = formatDateTime(sDate);
		
		String sPublisher = resp.data.docs.get(0).publisher;
		m_sContentUrl = resp.data.docs.get(0).content_url;
		List<String> imgUrl = resp.data.docs.get(0).image_urls;
		
		setCtlProp("C0.LabelTitle", "caption", sTitle);
		setCtlProp("C0.LabelTime", "caption", sDateTime);
		setCtlProp("C0.LabelPub", "caption", sPublisher);
		
		try {
		// These three categories are built as HTML: the body wrapped by htmltag, then the first
		// image if any, then lastTag. Any other category loads content_url directly in the web
		// view.
		if( sCategory.equalsIgnoreCase(SportsNewsModels.CAT_NEWS) ||
				sCategory.equalsIgnoreCase(SportsNewsModels.CAT_RESEARCH) ||
				sCategory.equalsIgnoreCase(SportsNewsModels.CAT_ENGLISH) ){
			
			String sBody = String.format(SportsNewsModels.htmltag, sContent);
			if (imgUrl != null && imgUrl.size() > 0) {
				String img = String.format(SportsNewsModels.imgTag, imgUrl.get(0));
				sBody = sBody + img;
			}
			sBody += SportsNewsModels.lastTag;
			
			m_ctrlWebView.setLoadData(sBody);
			
			if (sCategory.equalsIgnoreCase(SportsNewsModels.CAT_RESEARCH)) {
				/* PDF Open Button Caption */
				int index = m_sContentUrl.lastIndexOf('/');
				String sPdfName = m_sContentUrl.substring(index + 1);
				setCtlProp("C0.ButtonPdf", "caption", sPdfName);
			}
		} else {
			m_ctrlWebView.setURLPath(m_sContentUrl);
		}
		} catch (IOException e) {
			e.printStackTrace();
			// A load failure closes the form, but the steps below still run on the closed form.
			closeForm();
		}
				
		/* Clear H List */
		setCtlProp("C1.HList0", "clear", "");
		
		/* Page Up */
		m_ctrlWebView.pageUp(true);
		
		if( !sCategory.equalsIgnoreCase(SportsNewsModels.CAT_ENGLISH) ){
			// Security names go in first, then entity names, all as keys with null values;
			// keyAt(i) later supplies the list items.
			IndexedMap<String, String> mapCodes = new IndexedMap<String,String>();
			
			int secCnt = resp.data.docs.get(0).securities.size();
			int entCnt = resp.data.docs.get(0).entities.size();

			for (int i = 0; i < secCnt; i++) {
				mapCodes.put(resp.data.docs.get(0).securities.get(i).name, null);
			}

			for (int i = 0; i < entCnt; i++) {
				mapCodes.put(resp.data.docs.get(0).entities.get(i).name, null);
			}

			if (mapCodes.size() > 0) {
				
				/* 종목, 키워드 정리 */
				arrangeCodelist(true);
				
				/* Append the codes */
				for( int i=0; i<mapCodes.size(); i++ ){
					// Each item is sent as "index`name", e.g. "0`X" for the first name X.
					setCtlProp("C1.HList0", "appenditems", String.format("%d`%s", i, mapCodes.keyAt(i)));
				}
			} else {
				arrangeCodelist(false);
			}

		}
	}
	 /**
	  * Reads the current heights and the button top, then shows panel C1 by shrinking C0 and the
	  * web view by 68 and raising ButtonSum by 68; hiding reverses this, e.g. a web view height of
	  * 620 becomes 688. The state only changes when it differs from m_isCodelistVisible.
	  */
	 void arrangeCodelist(boolean bShow)  {
		/* Control views */
		int ht0 = Integer.parseInt(getCtlProp("C0", "height"));
		int ht1 = Integer.parseInt(getCtlProp("C0.WebView0", "height"));
		int t20 = Integer.parseInt(getCtlProp("C0.ButtonSum", "top"));
		
		if (bShow) {
			if (!m_isCodelistVisible){
				setCtlProp("C1", "visible", "1");
				
				ht0 -= 68;
				setCtlProp("C0", "height", String.format("%d", ht0));
				
				ht1 -= 68;
				setCtlProp("C0.WebView0", "height", String.format("%d", ht1));
				
				t20 -= 68;
				setCtlProp("C0.ButtonSum", "top", String.format("%d", t20));
				
				m_isCodelistVisible = true;
			}
		} else {
			if (m_isCodelistVisible){
				setCtlProp("C1", "visible", "0");
				
				ht0 += 68;
				setCtlProp("C0", "height", String.format("%d", ht0));
				
				ht1 += 68;
				setCtlProp("C0.WebView0", "height", String.format("%d", ht1));
				
				t20 += 68;
				setCtlProp("C0.ButtonSum", "top", String.format("%d", t20));
				
				m_isCodelistVisible = false;
			}
		}
	}
	
	private String formatDateTime(String sDate) {
		// Expects a timestamp with a literal 'T' between date and time, and reformats it as
		// slash-separated date, two spaces, then time; a ParseException prints a trace and returns
		// "".
		SimpleDateFormat FORMAT = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
		Date date;
		String newFormat = "";
		
		try {
			date = FORMAT.parse(sDate);
			SimpleDateFormat newFORMAT = new SimpleDateFormat("yyyy/MM/dd  HH:mm:ss");
			newFormat = newFORMAT.format(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		return newFormat;
	}
}
