/*
 * Shows a full-screen certificate-management view with two tab buttons over one content frame.
 * Construction inflates the layout into this view, styles the caption, title, close button and
 * tabs from the ResourceManager, and then selects tab 0. selectTab restyles both buttons and hands
 * off to setView. setView creates the page for that index, adds it to the content frame, and
 * removes and releases the page shown before, so after a switch only the shown page is held in
 * pages. Close clicks finish the hosting activity, activity results go to the shown page, and
 * releaseView frees whatever pages remain.
 */
package com.cyvera.mainlib.view.cert;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.norsania.mi.ocr.DimenIds;
import com.norsania.mi.ocr.LayoutIds;
import com.norsania.mi.ocr.ResourceManager;
import com.norsania.mi.ocr.ViewIds2;
import com.cyvera.mainlib.WMCertManageActivity;

public class CertManageView extends FrameLayout implements View.OnClickListener {
	public static final String LOG_TAG = "인증서관리";

	private WMCertManageActivity activity;
	/**
	 * Indexed by tab number. A slot is filled when its tab is shown and nulled when another tab
	 * replaces it or releaseView runs.
	 */
	private CertManagePage[] pages;
	/**
	 * Starts at -1 so the first setView(0) passes the same-tab check. getPage(-1) then returns
	 * null, so there is no old page to remove.
	 */
	private int currentTab = -1;
	
	/**
	 * Only titleColor keeps its default. The tab colours, drawables and paddings below are all
	 * overwritten in initViews.
	 */
	private int titleColor = Color.WHITE;
	
	private int tabSelectedTextColor = Color.BLACK;
	private int tabSelectedShadowColor = Color.TRANSPARENT;
	private int tabTextColor = Color.WHITE;
	private int tabShadowColor = Color.GRAY;
	private Drawable tabNormalBackground = null;
	private Drawable tabSelectedBackground = null;
	/**
	 * Pixel paddings read from dimension resources. selectTab reapplies them after each background
	 * change, because setting a background drawable also applies that drawable's own padding.
	 */
	private int tabPaddingH = 0;
	private int tabPaddingV = 0;
	
	public WMCertManageActivity getActivity() {
		return activity;
	}
	
	// 서브페이지 조회
	private CertManagePage getPage(int type) {
		if(pages == null) return null;
		// Out-of-range indexes, including the -1 stored before any tab is shown, give null rather
		// than throwing.
		if(type < 0 || type >= pages.length) return null;
		return pages[type];
	}
	
	public CertManageView(Context context, WMCertManageActivity activity) {
		super(context);
		this.activity = activity;
		initViews(context);
	}

	private void initViews(Context context) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// attachToRoot is true, so the inflated views become children of this FrameLayout, and
		// findViewById on this finds them.
		inflater.inflate(LayoutIds.view_cert_manage, this, true);
        setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        // Two slots, one per tab button. selectTab and setView reject any index outside 0..1.
        pages = new CertManagePage[2];
        
        Resources res = context.getResources();
        ResourceManager mgr = ResourceManager.getInstance(context);
        
        FrameLayout caption = (FrameLayout) this.findViewById(ViewIds2.view_cert_manage_caption);
        // Caption, title and close button are null-checked and optional, but the two tab buttons
        // below are not, so the layout must contain both.
        if(caption != null) {
            Drawable bgCaption = mgr.getSingleNineImage("allpopup_bg");
    		caption.setBackgroundDrawable(bgCaption);
        }
        
        TextView title = (TextView) this.findViewById(ViewIds2.view_cert_manage_title);
        if(title != null) {
        	title.setTypeface(mgr.getFont());
        	title.setTextColor(this.titleColor);
        }
        
        ImageButton btnClose = (ImageButton) this.findViewById(ViewIds2.view_cert_manage_close);
        if(btnClose != null) {
	        Drawable imgClose = mgr.getImage("bottom_btn_close");
	        btnClose.setImageDrawable(imgClose);
	        btnClose.setScaleType(ImageView.ScaleType.CENTER);
	        btnClose.setBackgroundColor(Color.TRANSPARENT);
	        btnClose.setOnClickListener(this);
        }
        
        // 탭 관련 변수 설정
        this.tabPaddingH = res.getDimensionPixelSize(DimenIds.main_popup_tab_padding_h);
        this.tabPaddingV = res.getDimensionPixelSize(DimenIds.main_popup_tab_padding_v);
        
        this.tabNormalBackground = mgr.getImage("ctl_tab_hdr");
        // The selected background is a nine-patch and stretches to the button; the normal one is a
        // plain image.
        this.tabSelectedBackground = mgr.getSingleNineImage("ctl_tab_hdr_o");
        
        this.tabSelectedTextColor = mgr.getColor(61);
        this.tabSelectedShadowColor = Color.TRANSPARENT;
        this.tabTextColor = mgr.getColor(49);
        this.tabShadowColor = mgr.getColor(86);
        
        Button tab = (Button) this.findViewById(ViewIds2.view_cert_manage_tab1);
        tab.setBackgroundDrawable(this.tabNormalBackground);
        tab.setTypeface(mgr.getFont());
        tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, mgr.getFontSize(2));
        tab.setOnClickListener(this);
        
        tab = (Button) this.findViewById(ViewIds2.view_cert_manage_tab2);
        tab.setBackgroundDrawable(this.tabNormalBackground);
        tab.setTypeface(mgr.getFont());
        tab.setOnClickListener(this);
        tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, mgr.getFontSize(2));

        // Runs last because selectTab needs the tab drawables, colours and paddings set above.
        this.selectTab(0);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Before any page is shown, currentTab is -1, so the result is dropped.
		CertManagePage page = this.getPage(this.currentTab);
		if(page == null)
			return;
		page.onActivityResult_2(requestCode, resultCode, data);
	}
	
	@Override
	public void onClick(View v) {
		int vId = v.getId();
		if(vId == ViewIds2.view_cert_manage_close) {
			if(this.activity != null )
				this.activity.finish();
			return;
		}
		if(vId == ViewIds2.view_cert_manage_tab1) {
			this.selectTab(0);
			return;
		}
		if(vId == ViewIds2.view_cert_manage_tab2) {
			this.selectTab(1);
			return;
		}
	}
	
	public void releaseView() {
		if(this.pages != null) {
			for(int i = 0; i < this.pages.length; i++) {
				CertManagePage page = this.pages[i];
				if(page != null) {
					page.releasePage();
					// Nulling the slot means a later setView for this tab builds a fresh page.
					this.pages[i] = null;
				}
			}
		}
		
		this.tabNormalBackground = null;
		this.tabSelectedBackground = null;
	}

	public void selectTab(int tabIndex) {
		if(this.pages == null)
			return;
		if(tabIndex < 0 || tabIndex >= this.pages.length)
			return;
		
		Button tab1 = (Button) this.findViewById(ViewIds2.view_cert_manage_tab1);
		Button tab2 = (Button) this.findViewById(ViewIds2.view_cert_manage_tab2);
		// For example, selectTab(1) gives tab2 the nine-patch, the selected colour and a
		// zero-radius shadow, while tab1 gets the plain image with a radius-1 shadow offset 2 px
		// down.
		if(tabIndex == 0) {
			tab1.setBackgroundDrawable(tabSelectedBackground);
	        tab1.setTextColor(this.tabSelectedTextColor);
	        tab1.setShadowLayer(0.0f, 0f, 0f, this.tabSelectedShadowColor);
	        tab2.setBackgroundDrawable(tabNormalBackground);
	        tab2.setTextColor(tabTextColor);
	        tab2.setShadowLayer(1.0f, 0f, 2f, this.tabShadowColor);

	        tab1.setSelected(true);
	        tab2.setSelected(false);
		} 
		else if(tabIndex == 1) {
			tab1.setBackgroundDrawable(tabNormalBackground);
	        tab1.setTextColor(tabTextColor);
	        tab1.setShadowLayer(1.0f, 0f, 2f, this.tabShadowColor);
	        tab2.setBackgroundDrawable(tabSelectedBackground);
	        tab2.setTextColor(this.tabSelectedTextColor);
	        tab2.setShadowLayer(0.0f, 0f, 0f, this.tabSelectedShadowColor);

	        tab1.setSelected(false);
	        tab2.setSelected(true);
		} else {
			tab1.setBackgroundDrawable(tabNormalBackground);
	        tab1.setTextColor(tabTextColor);
	        tab1.setShadowLayer(1.0f, 0f, 2f, this.tabShadowColor);
	        tab2.setBackgroundDrawable(tabNormalBackground);
	        tab2.setTextColor(tabTextColor);
	        tab2.setShadowLayer(1.0f, 0f, 2f, this.tabShadowColor);

	        tab1.setSelected(false);
	        tab2.setSelected(false);
		}
        
		// Must follow the background calls above, which replace padding with the drawable's own.
		tab1.setPadding(tabPaddingH, tabPaddingV, tabPaddingH, tabPaddingV);
		tab2.setPadding(tabPaddingH, tabPaddingV, tabPaddingH, tabPaddingV);
		
		tab1.invalidate();
		tab2.invalidate();
		
		// setView returns early when the tab is already current, so selecting the shown tab again
		// only restyles the buttons.
		this.setView(tabIndex);
	}

	public void setView(int tabIndex) {
		FrameLayout container = (FrameLayout) this.findViewById(ViewIds2.view_cert_manage_content);
		if(container == null)
			return;
		if(this.pages == null)
			return;
		if(tabIndex < 0 || tabIndex >= this.pages.length)
			return;
		if(this.currentTab == tabIndex)
			return;

		CertManagePage newPage = getPage(tabIndex);
		if(newPage == null) {
			// If no page exists for the index, the method returns here with the buttons already
			// restyled and currentTab unchanged.
			newPage = CertManagePage.newInstance(tabIndex, getContext(), this);
			if(newPage == null)
				return;
			newPage.onCreate(this.getContext());
			container.addView(newPage);
			this.pages[tabIndex] = newPage;
		} 
		// Because replaced pages are released and nulled, each page shown here is usually freshly
		// created before initPage runs.
		newPage.initPage();
		
		// The old page is removed only after the new one is in the container. Its slot is cleared,
		// so returning to that tab creates it again.
		CertManagePage oldPage = getPage(this.currentTab); 
		if(oldPage != null) {
			container.removeView(oldPage);
			oldPage.releasePage();
			this.pages[this.currentTab] = null;
		}
		this.currentTab = tabIndex;
	}
}
