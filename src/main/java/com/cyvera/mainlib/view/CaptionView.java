/*
 * Title bar view whose height is the static LAYOUT_HEIGHT, scaled from 60 through ResizeUtil in
 * initView and again in resetLayout; resetLayout also writes it into the layout params.
 */
package com.cyvera.mainlib.view;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.FrameLayout;

import com.lanvatix.engine.form.FixedLayout;
import com.norsania.mi.ocr.ScreenNavigator;
import com.norsania.mi.ocr.ResizeUtil;

public class CaptionView extends FixedLayout implements OnClickListener {
	/**
	 * Holds the unscaled 60 until initView or resetLayout replaces it. Static, so all instances
	 * share it.
	 */
	public static int LAYOUT_HEIGHT = 60; // 타이틀바 높이
	private MainView mainView;
	private int index = -1;
	private ScreenNavigator viewManager = null; // 변동선형데이터의 자료관리 및 코어 라이브러리의
												// 화면변경관리를 위해 ViewManager의 레퍼런스를 보관한다.

	public CaptionView(Context context, MainView pMainView) {
		super(context);
		mainView = pMainView;
		viewManager = mainView.getViewManager();
	}// CaptionView()
	
	/**
	 * Empty body with no super call, so the superclass size-change handling does not run.
	 */
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
	}
	
	public void initView() {
		LAYOUT_HEIGHT =  ResizeUtil.calcResize(60, 0);
	}
	
	public void resetLayout() {
		post(new Runnable() {
			@Override
			public void run() {
				LAYOUT_HEIGHT =  ResizeUtil.calcResize(60, 0);

				// The cast assumes FrameLayout params; only the height is changed.
				FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) getLayoutParams();
				lp.height = LAYOUT_HEIGHT;
				setLayoutParams(lp);
			}
		});
	}

	public void onClick(View view) {
	}// onClick
	
	/**
	 * Integer half of the handset width, e.g. 540 for a width of 1080.
	 */
	public int getTitleCenter(){
		return ResizeUtil.GetHandsetWidth()/2;
	}
	
	public void releaseView() {
	}
}// CaptionView
