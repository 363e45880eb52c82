/*
 * Builds a horizontally scrolling row of text tabs with a thin divider along the bottom edge, and
 * tracks which tab is selected. Callers add tabs by name with addTab, then pick one by click,
 * index or name; each path ends in onClick, which clears every tab, highlights the chosen one and
 * reports its index to the registered listener. The tab buttons live only as children of the inner
 * LinearLayout, so child order is the tab index.
 */
package kr.co.velrorel.conds.comp;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.norsania.mi.ocr.ViewUtils;

/**
 * 가로 스크롤 선택 탭 뷰
 */
@SuppressLint("NewApi")
public class DRHorzList extends RelativeLayout implements View.OnClickListener {

	/**
	 * 탭 선택 이벤트 등록을 위한 리스너 
	 */
	public interface OnTabChangeListener {
		/**
		 * Receives the selected tab's position in the container and the button itself; called
		 * after the selection styling has been applied.
		 */
		void onTabChange(int index, Button selectedButton);
	}

	private final int unselectedTextColor = Color.parseColor("#999999");
	private final int selectedTextColor = Color.parseColor("#112C74");
	/**
	 * Selected text colour used instead of selectedTextColor when ViewUtils.isTX is set.
	 */
	private final int selectedTextColorTx = Color.parseColor("#84C13D");
	private final int dividerColor = Color.parseColor("#DDDDDD");

	private HorizontalScrollView scrollView;
	private LinearLayout tabContainer;
	private View divider;
	private OnTabChangeListener tabChangeListener;
	private Context context;

	/**
	 * 생성자
	 * @param context  컨텍스트
	 */
	public DRHorzList(Context context) {
		super(context);
		this.context = context;
		initViews();
	}

	/**
	 * 자식 뷰 초기화 및 이벤트 등록 설정을 진행한다.
	 */
	private void initViews() {
		// One height value shared by the divider and the scroll view's bottom margin, so the
		// divider sits in the strip the scroll view leaves free.
		final int controlHeight = (int) ViewUtils.getPixel(1);
		MarginLayoutParams params = new LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		params.setMargins(0, 0, 0, controlHeight);

		this.scrollView = new HorizontalScrollView(context);
		scrollView.setLayoutParams(params);
		scrollView.setVerticalScrollBarEnabled(false);
		scrollView.setHorizontalScrollBarEnabled(false);

		tabContainer = new LinearLayout(context);
		ViewGroup.LayoutParams linearParams = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		tabContainer.setLayoutParams(linearParams);

		tabContainer.setOrientation(LinearLayout.HORIZONTAL);
		// The container wraps its content in width, so tabs wider than this view scroll instead of
		// being squeezed.
		scrollView.addView(tabContainer);

		LayoutParams divParams = new LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, controlHeight);
		divParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

		divider = new View(context);
		divider.setBackgroundColor(dividerColor);
		divider.setLayoutParams(divParams);

		//서브뷰 등록
		this.addView(scrollView);
		this.addView(divider);

	}

	private void notifyTabChange(int index, Button selectedButton) {
		// A null listener means selection changes are applied silently.
		if (tabChangeListener != null) {
			tabChangeListener.onTabChange(index, selectedButton);
		}
	}

	/**
	 * 클래스 외부에서 호출되는 메소드. 탭 추가용
	 */
	public void addTab(String tabName) {

		final Button tabButton = new Button(context);

		LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(
	            LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.MATCH_PARENT);

		tabButton.setLayoutParams(linearParams);
		tabButton.setText(tabName);
		// Clearing the transformation method shows the tab name exactly as given rather than in
		// the button's default transformed form.
		tabButton.setTransformationMethod(null);
		ViewUtils.setTextSize(tabButton,15);
		tabButton.setTextColor(unselectedTextColor);

		String tabImage = "btn_cond_tab_change";
		if(ViewUtils.isTX) {
			tabImage =  "btn_cond_tab_change_tx";
		}

		// The background drawable is looked up by name at run time, with a separate drawable when
		// ViewUtils.isTX is set.
		tabButton.setBackgroundResource(context.getResources().getIdentifier(tabImage, "drawable",
				context.getPackageName()));
		tabButton.setStateListAnimator(null);
		tabButton.setPadding((int) ViewUtils.getPixel(10), 0,
				(int) ViewUtils.getPixel(10), (int)ViewUtils.getPixel(1));
		// A zero minimum width lets each tab be only as wide as its text plus the horizontal
		// padding.
		tabButton.setMinWidth(0);
		tabButton.setOnClickListener(this);

		// New tabs start unselected and no listener call is made; the index of this tab equals the
		// number of tabs added before it.
		tabContainer.addView(tabButton);

	}

	@Override
	public void onClick(View v) {
	
		for (int i = 0; i < tabContainer.getChildCount(); i++) {
			final View child = tabContainer.getChildAt(i);
			// The exact class check skips any child that is a Button subclass, so only the plain
			// buttons made by addTab are reset.
			if (child.getClass() == Button.class) {
				final Button tabButton = (Button) child;
				tabButton.setSelected(false);
				tabButton.setTextColor(unselectedTextColor);
			}
		}
		Button selectedButton = (Button) v;
		selectedButton.setSelected(true);
		
		if(ViewUtils.isTX) {
			selectedButton.setTextColor(selectedTextColorTx);
		}
		else {
			selectedButton.setTextColor(selectedTextColor);
		}

		// The index is read back from the container rather than stored, so it reflects the
		// button's current position.
		notifyTabChange(tabContainer.indexOfChild(selectedButton), selectedButton);
	}

	/**
	 * 인덱스에 해당하는 탭 버튼에 대해 선택 처리한다. 
	 * @param index : 선택 처리를 위한 인덱스
	 */
	public void selectTabByIndex(int index) {

		// Indexes at or beyond the tab count are ignored; a valid index goes through onClick, so
		// the listener fires as for a real click.
		if (index < tabContainer.getChildCount()) {
			final View child = tabContainer.getChildAt(index);
			if (child.getClass() == Button.class) {
				onClick(child);
			}
		}
	}

	/**
	 * Selects only the first tab whose text equals the given name; if none matches, nothing
	 * changes and no listener call is made.
	 */
	public void selectTabByName(String tabName) {
		for (int i = 0; i < tabContainer.getChildCount(); i++) {
			final View child = tabContainer.getChildAt(i);
			if (child.getClass() == Button.class) {
				final Button tabButton = (Button) child;
				if (tabButton.getText().equals(tabName)) {
					onClick(child);
					break;
				}
			}
		}
	}

	public void setOnChangeListener(OnTabChangeListener listener) {
		this.tabChangeListener = listener;
	}
	
	public DRHorzList(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
		initViews();
	}

}
