/*
 * Hosts a bottom-corner button that opens the main menu. In pension mode only, it also hosts a
 * second button that sends a fund-compare dialog return to the form showing at click time.
 * initView sizes the view, creates the menu button, and loads from a user file the screen numbers
 * on which floating is allowed, writing the file with a default entry when it is absent. Placement
 * and visibility of both buttons depend on the bottom menu view's bottom margin, read through the
 * screen navigator. releaseView removes both buttons and drops the list, after which loading does
 * nothing.
 */
package com.cyvera.mainlib.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.norsania.mi.ocr.FontUtil;
import com.norsania.mi.ocr.ResizeUtil;
import com.norsania.mi.ocr.ScreenNavigator;
import com.norsania.mi.ocr.StorageManager;
import com.norsania.mi.ocr.SystemUtil;
import com.cyvera.corelib.form.FormManager;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 * MainView에 하단에 포함되어 퀵메뉴버튼을 표시
 * </pre>
 */

public class QuickButtonView extends FrameLayout implements View.OnClickListener {
	public static final int FLOATING_BUTTON_TYPE_FUND_COMPARE = 0;
	/**
	 * Not final: initView overwrites it with a resized value, so reads before initView see 35.
	 */
	public static int LAYOUT_HEIGHT = 35;
	public static final String FLOATING_ON_SCREEN_FILENAME = "floating_on_screen.dat";
	public static final String DEFAULT_FLOATING_ON_SCREEN_NO = "1110";
	
	private Context context;
	private MainView mainView = null;
	private ScreenNavigator viewManager = null;
	private ImageView quickMenuButton = null;
	private ImageView pensionButton = null;
	/**
	 * Screen numbers matched against the current menu. releaseView sets it to null, which turns
	 * loadFloatingOnScreenList into a no-op.
	 */
	private List<String> floatingOnScreenNos = new ArrayList<String>();

	public QuickButtonView(Context context, MainView parent) {
		super(context);
		this.context = context;
		this.mainView = parent;
		// Cached once, so the parent must already hold its navigator when this view is built.
		this.viewManager = parent.getViewManager();
		this.quickMenuButton = null;
	}
	
	/**
	 * Any existing pension button is removed first, so repeated calls leave at most one. Outside
	 * pension mode the method ends with none.
	 */
	public void initPensionFloatingButton(final int type) {
		if(this.pensionButton != null) {
			removeView(this.pensionButton);
			this.pensionButton = null;
		}
		if(!SystemUtil.isPension()) return;
		
		//연금 플로팅 버튼
		this.pensionButton = new ImageView(getContext());
		Drawable btnCompImg = null;
		// Only type 0 gets an image. For any other type the button is added without a drawable.
		if(type == 0) btnCompImg = FontUtil.getSingleImage("icn_item_comp");
		if(btnCompImg != null) this.pensionButton.setImageDrawable(btnCompImg);
		// ImageView alpha is on a 0-255 scale, so 180 is about 70 percent opaque.
		this.pensionButton.setAlpha(180);
		LayoutParams lpQuickButton = new LayoutParams(
				ResizeUtil.calcResize(78, 1), 
				ResizeUtil.calcResize(78, 1), Gravity.BOTTOM|Gravity.RIGHT);
		this.pensionButton.setLayoutParams(lpQuickButton);
		
		//연금 플로팅 버튼에 리스너 등록
		this.pensionButton.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				if(viewManager != null) {
					// Looked up at click time, so it targets whatever form is showing then, not
					// the one present when the button was made.
					FormManager fm = viewManager.getFormView().getFormManager();
					if(type == FLOATING_BUTTON_TYPE_FUND_COMPARE) {
						String data1 = "";
						String data2 = "";
						fm.onCommonDialogReturn("FUND_COMPARE", data1, data2);
					}
				}
			}
		});
		addView(this.pensionButton);
	}

	// 퀵 메뉴 버튼 초기화
	public void initView () {
		LAYOUT_HEIGHT = ResizeUtil.calcResize(297, 0);

		//전체 레이아웃 초기화
		LayoutParams lpCenter = new LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		setLayoutParams(lpCenter);

		//퀵 메뉴 클릭버튼
		quickMenuButton = new ImageView(getContext());
		Drawable btnImg = FontUtil.getNorImage("allmenu");
		if(btnImg != null) quickMenuButton.setImageDrawable(btnImg);
		LayoutParams lpQuickButton = new LayoutParams(
				ResizeUtil.calcResize(78, 1),
				ResizeUtil.calcResize(78, 1), Gravity.BOTTOM | Gravity.LEFT);
		quickMenuButton.setLayoutParams(lpQuickButton);
		
		//퀵메뉴 클릭버튼에 리스너 등록
		quickMenuButton.setOnClickListener(this);
		addView(quickMenuButton);

		// The list is cleared before reading, so calling initView again does not duplicate
		// entries.
		loadFloatingOnScreenList();
	}

	public boolean isFloatingOnScreen() {
		if(viewManager != null && viewManager.getCurrentMenu() != null) {
			final String strCurScreenNo = viewManager.getCurrentMenu().m_strScreenNo;
			for(String strFloatingOnScreenNo:floatingOnScreenNos) {
				// A null or empty current screen number never matches any entry.
				if(strCurScreenNo != null && !strCurScreenNo.isEmpty() && strFloatingOnScreenNo.equals(strCurScreenNo)) {
					return true;
				}
			}
		}
		return false;
	}

	public boolean isQuickMenuViewVisible() {
		if(quickMenuButton == null) {
			return false;
		}
		return quickMenuButton.getVisibility() == View.VISIBLE;
	}

	public void loadFloatingOnScreenList() {
		if(floatingOnScreenNos == null) return;
		//Floating버튼이 표시될 화면번호 리스트 초기화
		floatingOnScreenNos.clear();
		StorageManager sm = StorageManager.getInstance(getContext());
		if(sm != null) {
			try {
				InputStream is = sm.getInputStreamFromSD("user/"+FLOATING_ON_SCREEN_FILENAME);
				// A missing file is treated as a first run: the default number is used and also
				// written, so later loads read it from the file.
				if(is == null) {
					floatingOnScreenNos.add(DEFAULT_FLOATING_ON_SCREEN_NO);
					OutputStream os = sm.getOutputStreamFromSD("user/"+FLOATING_ON_SCREEN_FILENAME);
					if(os != null) {
						// Written and read as EUC-KR, so both directions agree on the encoding.
						BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(os, "euc-kr"));
						bw.write(DEFAULT_FLOATING_ON_SCREEN_NO);
						bw.close();
					}
				} else {
					BufferedReader br = null;
					try {
						br = new BufferedReader(new InputStreamReader(is, "euc-kr"));
						for(;;) {
							String strLine = br.readLine();
							if(strLine == null) break;
							strLine = strLine.trim();
							// Lines are trimmed and blank ones skipped. For example, a file of
							// '1110', '' and ' 2200 ' yields two entries.
							if(strLine.length() <= 0) continue;
							floatingOnScreenNos.add(strLine);
						}
					} finally {
						// Closing the reader also closes the stream. The else branch covers a
						// failure while building the reader.
						if(br != null) br.close(); else is.close();
					}
				}
			} catch (IOException e) {}
		}		
	}
	
	/**
	 * bInit resets the bottom margin to the initial offset. Otherwise the current margin is kept,
	 * so only the side changes.
	 */
	public void onChangeMenuSide(boolean bLeftMode, boolean bInit) {
		int bottomMargine = 0;
		if(bInit) {
			bottomMargine = ResizeUtil.calcResize(8, 0);
		} else {
			// Requires initView to have run, since quickMenuButton is read here without a null
			// check.
			LayoutParams lpCurQuickButton = (LayoutParams)quickMenuButton.getLayoutParams();
			bottomMargine = lpCurQuickButton.bottomMargin;
		}
		LayoutParams lpQuickButton;
		LayoutParams lpPensionButton;
		// Left mode puts the menu button bottom-left and the pension layout bottom-right, and
		// right mode mirrors this, each 25 resized units in from its edge.
		if(bLeftMode) {
			lpQuickButton = new LayoutParams(
					ResizeUtil.calcResize(78, 1),
					ResizeUtil.calcResize(78, 1), Gravity.BOTTOM|Gravity.LEFT);
			lpQuickButton.leftMargin = ResizeUtil.calcResize(25, 1);
			lpPensionButton = new LayoutParams(
					ResizeUtil.calcResize(78, 1),
					ResizeUtil.calcResize(78, 1), Gravity.BOTTOM|Gravity.RIGHT);//펜션페이드맨 버튼
			lpPensionButton.rightMargin = ResizeUtil.calcResize(25, 1);
		} else {
			lpQuickButton = new LayoutParams(
					ResizeUtil.calcResize(78, 1),
					ResizeUtil.calcResize(78, 1), Gravity.BOTTOM|Gravity.RIGHT);
			lpQuickButton.rightMargin = ResizeUtil.calcResize(25, 1);
			lpPensionButton = new LayoutParams(
					ResizeUtil.calcResize(78, 1),
					ResizeUtil.calcResize(78, 1), Gravity.BOTTOM|Gravity.LEFT);//펜션페이드맨 버튼
			lpPensionButton.leftMargin = ResizeUtil.calcResize(25, 1);
		}
		lpQuickButton.bottomMargin = bottomMargine;

		LayoutParams lp = (LayoutParams)viewManager.getBottomMenuView().getLayoutParams();
		// When the bottom menu's margin is zero, the offset adds the bottom menu's height.
		// Otherwise only the fixed 56-unit gap is used.
		if (lp.bottomMargin == 0)
			lpPensionButton.bottomMargin = BottomMenuView.LAYOUT_HEIGHT + ResizeUtil.calcResize(56, 0);
		else
			lpPensionButton.bottomMargin = ResizeUtil.calcResize(56, 0);

		if(quickMenuButton != null) quickMenuButton.setLayoutParams(lpQuickButton);
	}
	
	// 퀵메뉴창 보여주기
	@Override
	public void onClick(View view) {
		// Opens the menu first, then starts the navigator's bottom animation.
		mainView.popupMainMenu();
		
		viewManager.bottomStartAnimation(true);
	}
	
	/**
	 * Each part is null-checked, so a second call does nothing.
	 */
	public void releaseView() {
		if(quickMenuButton != null) {
			removeView(quickMenuButton);
			quickMenuButton = null;
		}
		if(this.pensionButton != null) {
			removeView(this.pensionButton);
			this.pensionButton = null;
		}
		if(floatingOnScreenNos != null) {
			floatingOnScreenNos.clear();
			floatingOnScreenNos = null;
		}
	}

	public void showFloatingButton(boolean bShow) {
		if(SystemUtil.isPension() && this.pensionButton != null) {
			bShow = (this.pensionButton.getVisibility() == View.VISIBLE) ? true : false;
			showFloatingButton2(bShow);
		}
	}

	/**
	 * Outside pension mode the button is hidden whatever bShow says, and its side is forced to
	 * bottom-right in either case.
	 */
	public void showFloatingButton2(boolean bShow) {
		if(!SystemUtil.isPension()) bShow = false;
		
		if(this.pensionButton == null) return;

		LayoutParams lpPensionButton = (LayoutParams)this.pensionButton.getLayoutParams();
		lpPensionButton.gravity = Gravity.BOTTOM|Gravity.RIGHT;
		lpPensionButton.rightMargin = ResizeUtil.calcResize(25, 1);
		
		if(!bShow) {
			this.pensionButton.setVisibility(View.INVISIBLE);
		} else {
			this.pensionButton.setVisibility(View.VISIBLE);

			LayoutParams lp = (LayoutParams)viewManager.getBottomMenuView().getLayoutParams();
			// Same rule as in onChangeMenuSide, but with a 25-unit gap instead of 56.
			if (lp.bottomMargin == 0)
				lpPensionButton.bottomMargin = BottomMenuView.LAYOUT_HEIGHT + ResizeUtil.calcResize(25, 0);
			else
				lpPensionButton.bottomMargin = ResizeUtil.calcResize(25, 0);
			
			this.pensionButton.setLayoutParams(lpPensionButton);
		}
	}

	/**
	 * Showing still hides the button (INVISIBLE, keeping its space) while the bottom menu's margin
	 * is zero. Hiding uses GONE, which frees the space.
	 */
	public void showQuickView(boolean bShow) {
		if(quickMenuButton == null)
			return;

		if(bShow) {
			LayoutParams lp = (LayoutParams)viewManager.getBottomMenuView().getLayoutParams();
			if (lp.bottomMargin == 0)
				quickMenuButton.setVisibility(View.INVISIBLE);
			else
				quickMenuButton.setVisibility(View.VISIBLE);
		} else {
			quickMenuButton.setVisibility(View.GONE);
		}
	}
}
