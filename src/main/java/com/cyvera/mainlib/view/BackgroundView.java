/*
 * Full-screen backdrop view placed behind popups. Its static width and height are scaled from 1080
 * and 1920 through ResizeUtil.calcResize. resetLayout recomputes them and shifts the view left by
 * its own width. The view also records the last touch-down point and tracks which side (left or
 * right) it is laid out for. As background it uses either a translucent black fill or an "alpha"
 * image.
 */
package com.cyvera.mainlib.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.FrameLayout;

import com.norsania.mi.ocr.ScreenNavigator;
import com.norsania.mi.ocr.ResourceManager;
import com.norsania.mi.ocr.ResizeUtil;

// 팝업창을 위한 백그라운드 뷰
public class BackgroundView extends FrameLayout implements OnClickListener {
	/**
	 * Static, so every instance shares these values, and each resetLayout overwrites both.
	 * VERLAYOUT_WIDTH becomes the view's width and HORLAYOUT_WIDTH its height.
	 */
	public static int VERLAYOUT_WIDTH  = ResizeUtil.calcResize(1080, 1);
	public static int HORLAYOUT_WIDTH = ResizeUtil.calcResize(1920, 1);

	/**
	 * Last ACTION_DOWN position in this view's coordinates, set in dispatchTouchEvent.
	 */
	protected float touchX;
	protected float touchY;
	private ScreenNavigator viewManager = null;
	private MainView mainView;
	private Context context;
	private final String tag = "BackgroundView";
	private boolean ltoR = false; // 왼쪽 열림 유무(왼쪽, 오른쪽 설정 시 좌표 변경을 위함)
	private boolean active = false;

	// 변동선형데이터의 자료관리 및 코어 라이브러리의 화면변경관리를 위해 ViewManager의 레퍼런스를 보관한다.
	
	public BackgroundView(Context context, MainView pMainView) {
		super(context);
		mainView = pMainView;
		this.context = context;
		viewManager = mainView.getViewManager();
		active = false;
	}// BackgroundView()

	/**
	 * Records the down point and then passes every event on unchanged to the normal dispatch.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent arg0) {
		int m_nEventX = (int) arg0.getX();
		int m_nEventY = (int) arg0.getY();
		switch (arg0.getAction()) {
		case MotionEvent.ACTION_DOWN:
			touchX = arg0.getX();
			touchY = arg0.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			break;
		case MotionEvent.ACTION_UP:
			m_nEventX = (int) arg0.getX();
			m_nEventY = (int) arg0.getY();
			break;
		}
		return super.dispatchTouchEvent(arg0);
	}

	public void initLayout(boolean bLtoR) { // 왼쪽(false), 오른쪽(true) 트리열기 변경 시
		// A changed side clears the children and stores the new side in ltoR.
		if (this.ltoR == bLtoR) {
			Log.e(tag, "initView() : ctrlForm == null");
		} else {
			this.removeAllViews();
			this.ltoR = bLtoR;
		}
	} // initLayout()

	public void resetLayout() {
		// Posted so it runs later on the UI thread, after the view has layout params. The cast
		// assumes they are FrameLayout params.
		post(new Runnable() {
			@Override
			public void run() {
				VERLAYOUT_WIDTH  = ResizeUtil.calcResize(1080, 1);
				HORLAYOUT_WIDTH = ResizeUtil.calcResize(1920, 1);

				LayoutParams lpMain = (LayoutParams) getLayoutParams();
				// 동적배율
				lpMain.leftMargin = -VERLAYOUT_WIDTH;
				lpMain.width = VERLAYOUT_WIDTH;
				lpMain.height = HORLAYOUT_WIDTH;

				setLayoutParams(lpMain);
			}
		});
	}

	public void setBackGround(boolean runAnimation) {
		if (runAnimation) {
			// (int)(256 * 0.7) gives alpha 179 of 255, about 70% opaque black.
			this.setBackgroundColor(Color.argb((int) (256 * 0.7), 0, 0, 0));
		} else {
			// If ResourceManager has no "alpha" image, the current background stays as it is.
			Drawable bg = ResourceManager.getSingleImage("alpha");
			if (bg != null) {
				this.setBackgroundDrawable(bg);
			}
		}
	}

	/**
	 * The no-op listener makes the view clickable, so taps on the backdrop are consumed here
	 * rather than reaching views behind it.
	 */
	public void initView() {
		this.setOnClickListener(this);
	} // initView()

	public void onClick(View view) {
	} // onClick()

	// *************************************************************
	// LtoR(좌, 우에 따라 백그라운드 좌표 셋팅)
	// *************************************************************
	public boolean isLtoR() {
		return ltoR;
	} // isLtoR()
}// BackgroundView
