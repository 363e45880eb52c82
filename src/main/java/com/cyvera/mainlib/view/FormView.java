/*
 * FormView is a FrameLayout that shows the current form (a CtlForm), an optional wide side form
 * placed to its right, and a stack of layer screens drawn over it. changeView closes all layers,
 * swaps the current form, removes the previous one and schedules updateLayout. updateLayout runs
 * on the UI message queue, sizes the main form and each layer, then attaches, detaches and sizes
 * the wide form. Event, link-data, refresh, reload and request-cancel calls go to the current
 * form's FormManager first and then, where present, to the wide form's. initView must run before
 * touches arrive or layers close, because gestureDetector and viewManager start as null.
 */
package com.cyvera.mainlib.view;

import android.content.Context;
import android.content.Intent;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.norsania.mi.ocr.DataProcessManager;
import com.norsania.mi.ocr.GraphConstants;
import com.norsania.mi.ocr.ScreenNavigator;
import com.norsania.mi.ocr.ResizeUtil;
import com.cyvera.corelib.control.CtlForm;
import com.cyvera.corelib.form.FormManager;
import com.cyvera.corelib.form.FormLoader;
import com.cyvera.mainlib.WMSmartBaseActivity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Also listens for gestures so that large vertical scrolls animate the caption and bottom bars
 * through the ScreenNavigator.
 */
public class FormView extends FrameLayout implements GestureDetector.OnGestureListener {
	/**
	 * Owner passed to the constructor; it supplies viewManager and receives the deferred-close
	 * message in delayClearPrevScreen.
	 */
	private MainView mainView = null;

	/**
	 * Form now on screen; most forwarding methods do nothing while it is null.
	 */
	private CtlForm currView = null;
	/**
	 * Holds the outgoing form only during changeView and is reset to null before that method
	 * returns.
	 */
	private CtlForm prevView = null;
	/**
	 * Wide form currently attached beside the main form; only updateLayout assigns it.
	 */
	private CtlForm wideView = null;
	/**
	 * Stays null until initView runs; closeLayerScreen, onScroll and updateLayout dereference it
	 * without a check.
	 */
	private ScreenNavigator viewManager = null;

	/**
	 * Created in initView; dispatchTouchEvent feeds it every event without a null check.
	 */
	private GestureDetector gestureDetector = null;

	// 캐시양식.
	private final HashMap<String, CtlForm> formCache = new HashMap<String, CtlForm>();

	// LAYER SCREEN
	private final ArrayList<LayerScreen> layerScreens = new ArrayList<LayerScreen>();

	/** 와이드와 일반 * */
	private boolean wideState = false;

	public FormView(Context context, MainView mainView) {
		super(context);
		this.mainView = mainView;
	}

	/**
	 * Opens a form as an overlay, first closing existing layers when removePrev is set. If the
	 * FormManager cannot be created, nothing is added but the wide height is still recomputed.
	 */
	public void addLayerScreen(FormManager fromMng, String formFile,
			String param, boolean removePrev) {
		if (removePrev)
			closeAllLayerScreens();

		FormManager layerFormMng = createLayerFormManager(fromMng, formFile,
				param);
		if (layerFormMng != null) {
			LayerScreen layerScr = new LayerScreen(getContext(), layerFormMng);
			if (layerScreens != null)
				layerScreens.add(layerScr);
			// The layer reuses the current form's layout params so it covers the same area; it is
			// added last, so it draws above the form.
			if (currView != null && currView.getLayoutParams() != null)
				addView(layerScr, currView.getLayoutParams());
			else
				addView(layerScr);
		}
		// With a layer open isBottomMenuReserved is false, so the wide form grows by the bottom
		// menu height.
		resetWideControlHeight();
	}

	/**
	 * Layers are closed before the swap. A view that already has a parent is neither re-added nor
	 * re-laid out. Passing the current view again clears nothing, and passing null removes the
	 * previous form and leaves nothing shown.
	 */
	public void changeView(CtlForm view) { // 1: 뷰 변환
		closeAllLayerScreens();

		prevView = currView;
		currView = view;
		getFormManager();

		if (view != null) {
			if (view.getParent() == null) {
				addView(view);
				updateLayout();
			}
		}

		// 이전 양식이 전환된 양식과 다르면 화면에서 제거시킨다.
		if (prevView != currView)
			clearPrevScreen(prevView);
		prevView = null;
	}

	/**
	 * The wide form's requests are cancelled only when the current form has a data manager.
	 */
	public void clearAllRequest() { // 5. 모든 통신 Request를 cancel시킨다.
		if (currView != null) {
			FormManager fmanager = getFormManager();
			if (fmanager != null) {
				DataProcessManager dataMng = fmanager.getDataManager();
				if (dataMng != null) {
					dataMng.clearAllRequest(true);

					if (!(wideView == null || wideView.getFormManager() == null || wideView
							.getFormManager().getDataManager() == null))
						wideView.getFormManager().getDataManager()
								.clearAllRequest(true);
				}
			}
		}
	}

	/**
	 * Removes the view from the layout. For a form that the navigator reports as cached, it hides
	 * the form, closes its children, hides the wait cursor and cancels requests so it can be
	 * reused. Any other form's manager is destroyed.
	 */
	public void clearPrevScreen(View screen) { // 2.1:이전 화면을 지운다.
		if (screen != null) {
			removeView(screen);

			if (screen instanceof CtlForm) {
				FormManager fromMng = ((CtlForm) screen).getFormManager();
				if (fromMng != null) {
					if (MainView.getInstance().getViewManager()
							.isSavedCacheScreen(fromMng)) { // SAVE모드이면 버퍼에는
															// 그대로 남겨놓는다.
						screen.setVisibility(View.GONE);
						fromMng.onFormCloseWithChild();
						fromMng.hideWaitCursor();
						fromMng.clearAllRequest(true);
					} else
						fromMng.destroy();
				}
			}
		}
	}

	public void closeAllLayerScreens() { // 2. 열려있는 모든 LAYER SCREEN들을 닫는다.
		if (layerScreens.isEmpty())
			return;

		// Iterates over a copy because closeLayerScreen removes entries from layerScreens while
		// the loop runs.
		Object[] layerScreenList = layerScreens.toArray();
		for (int i = 0; i < layerScreenList.length; i++) {
			LayerScreen layerScr = (LayerScreen) layerScreenList[i];
			closeLayerScreen(layerScr);
		}
		resetWideControlHeight();
	}

	/**
	 * Returns whether a layer was actually closed.
	 */
	public boolean closeLastLayerScreen() {
		if (layerScreens.isEmpty())
			return false;

		LayerScreen layerScr = layerScreens
				.get(layerScreens.size() - 1);
		closeLayerScreen(layerScr);
		resetWideControlHeight();
		return true;
	}

	/**
	 * Unknown layers are ignored, but the bottom animation check still runs. Whenever the list is
	 * left empty, bottomStartAnimation(true) is called.
	 */
	public void closeLayerScreen(LayerScreen layerScr) { // 2.2: 열려있는 LAYER
															// SCREEN을 닫는다.
		if (layerScreens.contains(layerScr)) {
			removeView(layerScr);
			layerScr.destroy();
			layerScreens.remove(layerScr);
		}
		if (layerScreens.isEmpty())
			viewManager.bottomStartAnimation(true);
	}

	/**
	 * Matches on FormManager identity and closes only the first match. The break also prevents
	 * indexing past an element that has just been removed.
	 */
	public void closeLayerScreen(FormManager formMG) { // 2.3: 열려진 LAYER
														// SCREEN을 닫는다.
		for (int i = 0; i < layerScreens.size(); i++) {
			LayerScreen layerScreen = layerScreens.get(i);
			if (layerScreen.getFormManager() == formMG) {
				closeLayerScreen(layerScreen);
				break;
			}
		}
		resetWideControlHeight();
	}

	/**
	 * Unlike clearPrevScreen, this does not consult the cache. It cancels requests, then hands the
	 * FormManager to mainView with message code 30, and it expects both the FormManager and its
	 * data manager to be non-null.
	 */
	public void delayClearPrevScreen(View screen) {
		if (screen != null) {
			removeView(screen);

			if (screen instanceof CtlForm) {
				FormManager fromMng = ((CtlForm) screen).getFormManager();
				fromMng.getDataManager().clearAllRequest(true);
				mainView.sendMessage(30, fromMng);
			}
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// touching is cleared on down, cancel and outside, and set when a secondary pointer goes
		// down or up.
		int action = ev.getAction();
		if (action == MotionEvent.ACTION_DOWN
				|| action == MotionEvent.ACTION_CANCEL
				|| action == MotionEvent.ACTION_OUTSIDE) {
			touching = false;
		}
		// Pointer-down and pointer-up carry the pointer index in the high bits, so the action is
		// masked before comparing.
		if ((action & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_POINTER_DOWN
				|| (action & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_POINTER_UP) {
			touching = true;
		}
		// The detector sees each event before normal dispatch, and the super result is returned so
		// children still receive their touches.
		gestureDetector.onTouchEvent(ev);
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * Delivers through triggerEvent; the wide form gets the event only when the current form has a
	 * FormManager.
	 */
	public void fireEvent(String userKey, String userEventID, String param) { // 3: 화면들에 이벤트를 보낸다.
		if (currView != null) {
			FormManager fmanager = getFormManager();
			if (fmanager != null) {
				fmanager.triggerEvent(userKey, userEventID, param);

				if (!(wideView == null || wideView.getFormManager() == null))
					wideView.getFormManager().triggerEvent(userKey,
							userEventID, param);
			}
		}
	}

	public CtlForm getCurrView() {
		return currView;
	}

	public FormManager getFormManager() { // 현시형식에 대한 FormManager얻기
		if (currView == null)
			return null;
		return currView.getFormManager();
	}

	/**
	 * Wide forms are cached by file name. On first use the form is switched to wide content, given
	 * the main screen number and loaded with an empty parameter. Later uses only update the screen
	 * number and reload. A loader failure returns null and caches nothing, so the next call tries
	 * again.
	 */
	CtlForm loadWideForm(String orgScreenNo, String wideFormName) { // 양식을
																	// 얻어오던가
																	// 로드해들인다.
		CtlForm result = formCache.get(wideFormName);
		if (result == null) {
			FormManager frmMngWide = FormLoader.getFormManager(
					WMSmartBaseActivity.getInstance(), null, null,
					wideFormName);
			if (frmMngWide == null)
				return null;

			frmMngWide.layoutContext.setWideContentType(); // Wide로 변경
			frmMngWide.setMainScreenNo(orgScreenNo);
			frmMngWide.loadForm("");
			result = frmMngWide.getLayout();
			formCache.put(wideFormName, result);
		} else {
			result.getFormManager().setMainScreenNo(orgScreenNo);
			result.getFormManager().reloadForm("");
		}
		return result;
	}

	/**
	 * A layer inherits wide content when the current form is wide. Its close listener posts
	 * closeLayerScreen, so the layer is removed only after the form's close callback has returned.
	 */
	FormManager createLayerFormManager(FormManager parentFormMg, String formFile, String param) {
		FormManager formMng = FormLoader.getFormManager(WMSmartBaseActivity.getInstance(), null,
				parentFormMg, formFile);
		// 열린 화면이 Wide 일 때 Layer 화면도 Wide로 설정
		if (formMng != null
				&& getFormManager() != null
				&& getFormManager().layoutContext != null
				&& getFormManager().layoutContext.isWideContent()) {

			formMng.layoutContext.setWideContentType(); // Wide로 변경
		}
		if (formMng == null)
			return null;
		formMng.loadForm(param);
		formMng.setOnCloseFormListener(new FormManager.OnCloseFormListener() {
			@Override
			public void onCloseForm(final FormManager formManager) {
				post(new Runnable() {
					@Override
					public void run() {
						closeLayerScreen(formManager);
					}
				});
			}
		});
		return formMng;
	}

	public void initView() {
		Context context = getContext();
		setVisibility(View.VISIBLE);
		gestureDetector = new GestureDetector(this);
		viewManager = mainView.getViewManager();
	}

	private boolean touching = false;

	/**
	 * Always reports the result as unhandled.
	 */
	public boolean onActivityResult_2(int requestCode, int resultCode, Intent data) {
		return false;
	}

	public void onActiveReload(String param) { // 6.1. 화면을 다시 부른다.
		if (currView != null) {
			FormManager fmanager = getFormManager();
			if (fmanager != null) {
				fmanager.onActiveReload(param);

				// The wide form reloads only when the current form has a FormManager.
				if (!(wideView == null || wideView.getFormManager() == null))
					wideView.getFormManager().onActiveReload(param);
			}
		}
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	/**
	 * distanceY is the previous y minus the current y. Moves smaller than the resized 15-unit
	 * threshold are ignored, and false is always returned so the scroll is never consumed.
	 */
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		if (Math.abs(distanceY) < ResizeUtil.calcResize(15, 0))
			return false;

		// Tells the bottom bar animation whether a layer is open.
		boolean isOpenLayer = !layerScreens.isEmpty();
		// 내림
		if (distanceY > 0) {

			viewManager.captionStartAnimation(false);
			viewManager.bottomStartAnimation(false, isOpenLayer);

		} else { // 올림
			viewManager.captionStartAnimation(true);
			viewManager.bottomStartAnimation(true, isOpenLayer);

		}
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	/**
	 * Forwards link data to the current form, then the wide form, then every layer in order.
	 */
	public void postLinkData(String id, String key, FormManager srcFM) { // 4. linkdata(매개변수넘기기)를 보낸다.
		FormManager fromMG = getFormManager();
		if (fromMG != null) {
			fromMG.onLinkData(id, key, srcFM);

			if (wideView != null)
				wideView.getFormManager().onLinkData(id, key, srcFM);

			for (int i = 0; i < layerScreens.size(); i++)
				layerScreens.get(i).postLinkData(id, key, srcFM);
		}
	}

	// ------------------ 화면흐름처리--------------------------------
	public void refreshSession(int reloadMode, boolean clearAllRequest) {
		// The current form hides its wait cursor, cancels requests with the given flag and
		// refreshes; the wide form only refreshes.
		if (currView != null) {
			FormManager fmanager = getFormManager();
			if (fmanager != null) {
				fmanager.hideWaitCursor();
				fmanager.clearAllRequest(clearAllRequest);
				fmanager.onRefresh(reloadMode); // 4: 양식의 재현시수데이터명령을
												// 호출한다.

				if (!(wideView == null || wideView.getFormManager() == null))
					wideView.getFormManager().onRefresh(reloadMode);
			}
		}
	}

	/**
	 * Destroys the manager and forgets the form, but does not remove the view from the layout or
	 * touch the wide form.
	 */
	public void releaseView() { // 6. 현재 양식의 FormManager를 destroy시킨다.
		if (currView != null) {
			FormManager curFM = getFormManager();
			if (curFM != null)
				curFM.destroy();
			currView = null;
		}
	}

	public void resetLayout() { // 1: 양식 layout설정
		// Posted so that it runs on the UI message queue. For example, with a screen height of
		// 1920 and a visible caption of height 100, the top margin becomes 100 and the height
		// 1820.
		post(new Runnable() { // 메시지큐를 통하여 처리한다.
					@Override
					public void run() {
						boolean isLand = ResizeUtil.isLandscape();
						int nScreenWidth = ResizeUtil
								.GetScreenWidth(isLand);
						int nScreenHeight = ResizeUtil
								.GetScreenHeight(isLand);

						// The cast assumes that FormView's layout params are FrameLayout params.
						LayoutParams params = (LayoutParams) getLayoutParams();
						int captionViewHeight = 0;
						if (viewManager != null
								&& viewManager.getCaptionView() != null) {
							captionViewHeight = viewManager.getCaptionView()
									.getVisibility() == View.VISIBLE ? CaptionView.LAYOUT_HEIGHT
									: 0;
							params.topMargin = captionViewHeight;
						}

						params.height = nScreenHeight - params.topMargin;
						params.width = nScreenWidth;
						setLayoutParams(params);
						// 업데이트 UI
						updateLayout();
						// 와이드상태가 변화되였을때는 WideState 이벤트를 쏜다.
						if (wideState != GraphConstants.isWideState()) { 
							wideState = GraphConstants.isWideState();
							FormManager fmanager = getFormManager();
							if (fmanager != null) {
								getFormManager().triggerEvent("", "WideState",
										wideState ? "1" : "0");
							}
							if (wideView != null
									&& wideView.getFormManager() != null) {
								wideView.getFormManager().triggerEvent("",
										"WideState", wideState ? "1" : "0");
							}
						}
					}
				});
	}

	/**
	 * Sets the wide form's height to FormView's height minus the bottom menu height while the menu
	 * is reserved. For example, with a height of 1800 and no layer open it becomes 1800 minus
	 * BottomMenuView.LAYOUT_HEIGHT; with a layer open it stays 1800.
	 */
	public void resetWideControlHeight() {
		if (wideView != null) { // WideControl인 경우에는 하단통제가 와이드통제로 가리워지지 않도록 높이를 줄여준다.
			ViewGroup.MarginLayoutParams parent = (ViewGroup.MarginLayoutParams) getLayoutParams();
			int wideWidth = parent.width;
			int normalHeight = parent.height;

			ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) wideView.getLayoutParams();
			lp.height = normalHeight
					- (isBottomMenuReserved() ? BottomMenuView.LAYOUT_HEIGHT : 0);
			wideView.setLayoutParams(lp);
			if (getFormManager() != null) {
				int scrType = getFormManager().getScreenType(); // 1:가로, 0:세로
				if (wideView.getFormManager() != null) {
					wideView.getFormManager().resetLayout(scrType, lp.width,
							lp.height);
				}
			}
		}
	}

	/** 가로 세로 설정하는 함수는 여기에. */
	public void setLayoutMode(boolean isLandscape) {
		// Only forms in layout mode 3 follow the device orientation: landscape maps to 1 and
		// portrait to 0.
		if (currView != null) {
			FormManager fmanager = getFormManager();
			if (fmanager != null) {
				if (fmanager.getLayoutMode() == 3)
					fmanager.changeLayoutMode(isLandscape ? 1 : 0);
			}
		}
	}

	/**
	 * The bottom menu takes space only when no layer is open and the navigator reports the menu as
	 * fixed.
	 */
	boolean isBottomMenuReserved() {
		return layerScreens.isEmpty() && viewManager.isMenuFixed();
	}

	void updateLayout() {
		// Deferred to the UI queue. The local wideView shadows the field, and it is non-null only
		// when the form has wide content and the global wide state is on.
		post(new Runnable() {
			@Override
			public void run() {
				if (currView == null)
					return;
				FormManager fmanager = getFormManager();
				CtlForm wideView = null;
				if (fmanager.layoutContext.isWideContent() && GraphConstants.isWideState())
					wideView = loadWideForm(fmanager.getMainScreenNo(),
							fmanager.layoutContext.getWideFormFile());

				int wideAddWidth = 0;
				if (wideView != null)
					wideAddWidth = fmanager
							.calcHResize(GraphConstants.FORM_DESIGN_WIDE_ADD_WIDTH);
				int scrType = 0;// 1:가로, 0:세로
				if (fmanager.getLayoutMode() == 3)
					scrType = ResizeUtil.isLandscape() ? 1 : 0;
				else
					scrType = fmanager.getScreenType();

				ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) getLayoutParams();

				int width = 0, height = 0;
				// Negative widths such as MATCH_PARENT fall back to the screen size, minus the
				// caption height when the caption is visible.
				if (!(params == null || params.width < 0)) {
					width = params.width;
					height = params.height;
				} else {
					width = ResizeUtil.GetScreenWidth(ResizeUtil
							.isLandscape());
					height = ResizeUtil.GetScreenHeight(ResizeUtil
							.isLandscape())
							- (viewManager.getCaptionView().getVisibility() == View.VISIBLE ? CaptionView.LAYOUT_HEIGHT
									: 0);
				}
				// For example, a width of 1280 with wideAddWidth 320 gives the main form 960; the
				// wide form then sits at leftMargin 960 with width 320.
				int realDesignWidth = width - wideAddWidth;

				fmanager.resetLayout(scrType, realDesignWidth, height);
				for (int i = 0; i < layerScreens.size(); i++) {
					layerScreens.get(i).resetLayout(scrType, realDesignWidth,
							height);
					layerScreens.get(i)
							.getFormManager()
							.moveFloaingControls(
									viewManager.isBottomMenuShow(), false);
				}

				// Views are swapped only when the wide form has changed, which avoids re-adding an
				// attached child.
				if (FormView.this.wideView != wideView) {
					if (FormView.this.wideView != null)
						removeView(FormView.this.wideView);
					if (wideView != null)
						addView(wideView);
				}
				FormView.this.wideView = wideView;

				if (FormView.this.wideView != null) {
					LayoutParams lp = new LayoutParams(wideAddWidth, height
							- (isBottomMenuReserved() ? BottomMenuView.LAYOUT_HEIGHT
									: 0));
					lp.leftMargin = realDesignWidth;
					FormView.this.wideView.setLayoutParams(lp);
					FormView.this.wideView.getFormManager().resetLayout(
							scrType, lp.width, lp.height);
				}
				// Floating controls are repositioned for each layer and then for the main form,
				// according to whether the bottom menu is shown.
				getFormManager().moveFloaingControls(
						viewManager.isBottomMenuShow(), false);
			}
		});
	}

	/**
	 * Delivers two parameters through fireEvent rather than triggerEvent; the wide form receives
	 * the event only when the current form has a FormManager.
	 */
	public void fireEvent(String userKey, String userEventID, String param1,
			String param2) { // 3: 화면들에 이벤트를 보낸다.
		if (currView != null) {
			FormManager fmanager = getFormManager();
			if (fmanager != null) {
				fmanager.fireEvent(userKey, userEventID, param1, param2);

				if (!(wideView == null || wideView.getFormManager() == null))
					wideView.getFormManager().fireEvent(userKey, userEventID,
							param1, param2);
			}
		}
	}
}
