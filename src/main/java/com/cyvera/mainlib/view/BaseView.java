/*
 * FrameLayout that stacks popups above a main view kept as child 0. The one-argument addView
 * appends on top and marks a popup present, while the LayoutParams variant inserts at index 0 and
 * leaves the flag alone. Each removeViewAt recomputes m_isHavePopup from the remaining child
 * count. Back handling lets a top FormPopup handle the key before the topmost child is removed.
 */
package com.cyvera.mainlib.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.cyvera.corelib.control.CtlStockFind;
import com.cyvera.corelib.view.FormPopup;

public class BaseView extends FrameLayout{
	public boolean m_isHavePopup = false;
	public boolean m_isAnimationing = false;
	public boolean m_isFormPopup = true;
	
	final int animDuration = 200;
	
	public BaseView(Context context) {
		super(context);
	}

	public void initView(){
		setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}
	
	public void hideMain ()
	{
		if(this.getChildCount() >= 2 )
		{
			this.getChildAt(0).setVisibility(View.GONE);
		}
	}
	
	public void showMain ()
	{
		if(this.getChildCount() == 2 )
		{
			this.getChildAt(0).setVisibility(View.VISIBLE);
		}
	}
	
	
	@Override
	public void addView(View child) 
	{
		m_isHavePopup = true;
		super.addView(child, getChildCount());
	}
	
	@Override
	public void addView(View child, ViewGroup.LayoutParams params) 
	{
		// Inserts at index 0, beneath every existing child, so a view added this way becomes the
		// bottom layer rather than a popup.
		super.addView(child, 0, params);
	}
	
	@Override
	public void addView(View child, int width, int height) 
	{
		m_isHavePopup = true;
		m_isFormPopup = false;
		super.addView(child, width, height);
	}
	
	/**
	 * Child 0 is never removed here. A FormPopup on top is released through releasePopup(true)
	 * instead of being removed directly.
	 */
	public void removeCurView() {
		// PC호환 Back키 사용 함수
		if (getChildCount() > 1) {
			if(getChildAt(getChildCount() - 1) instanceof FormPopup){
				((FormPopup) getChildAt(getChildCount() - 1)).releasePopup(true);
			} else {
				removeViewAt(getChildCount() - 1);				
			}
		}
	}

	public void closeAllPopup() {
		// Walks from the top child down to index 1 so the remaining indices stay valid while
		// removing; child 0 remains.
		for (int ii = getChildCount() - 1; ii >= 1; ii--) {
			removeViewAt(ii);
		}
	}

	@Override
	public void removeViewAt(int index) {
		View view = this.getChildAt(index);
		super.removeViewAt(index);

		// More than one child left means at least one popup is still above the main view.
		if (getChildCount() > 1) {
			m_isHavePopup = true;
		} else {
			m_isHavePopup = false;
		}
	}
	
	/**
	 * Returns false only when nothing is above the main view, so the caller can handle back
	 * itself. A top FormPopup or FormPopupEx may consume the key, unless isChildDelete is true.
	 * Any other top view first lets CtlStockFind close its search. Otherwise the top child is
	 * removed and true is returned.
	 */
	public boolean onBackPressed(boolean isChildDelete) {
		if (getChildCount() <= 1) {
			m_isHavePopup = false;
			return false;
		} 
		String className = getChildAt(getChildCount()-1).getClass().getSimpleName();
		
		if("FormPopup".equals(className) || "FormPopupEx".equals(className) ){ //팝업일때는 팝업이 먼저 처리해야 하므로
			
			FormPopup popup = (FormPopup)getChildAt(getChildCount()-1);
			
			if(!isChildDelete && popup.onBackPressed()){
				return true;
			}
		} else if(CtlStockFind.checkBackPressed()){ //종목검색 닫기
			return true;
		}
		//최상위 그룹 팝업이 아닐때 아래 하위 그룹 팝업 처리를 위해
		removeCurView();
		return true;
	} // onBackPressed()
	
	public void releaseView() {
	} // releaseView()
}// BaseView
