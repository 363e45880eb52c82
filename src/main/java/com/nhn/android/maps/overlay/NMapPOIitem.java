package com.nhn.android.maps.overlay;

import android.graphics.drawable.Drawable;

import com.nhn.android.maps.NMapOverlayItem;
import com.nhn.android.maps.maplib.NGPoint;
import com.nhn.android.maps.maplib.NGeoPoint;

/**
 * POI item 클래스
 */
public class NMapPOIitem extends NMapOverlayItem {

	/**
	 * 플로팅 모드 : 고정
	 */
	public static final int FLOATING_FIXED = 0;
	/**
	 * 플로팅 모드 : 터치
	 */
	public static final int FLOATING_TOUCH = 4;
	/**
	 * 플로팅 모드 : 드레그
	 */
	public static final int FLOATING_DRAG = 8;
	/**
	 * 플로팅 모드 : 디스패치
	 */
	public static final int FLOATING_DISPATCH = 128;
	private Object tag;
	private int id;
	private int markerId;
	
	private int floatingMode;
	private boolean rightButton;
	
	private boolean hasRightAccessory;
	private int rightAccessoryId;
	
	private int orderId;
	private boolean spreadable;
	private boolean keepSelected;
	
	private ResourceProvider resourceProvider;
	
	private Drawable marker;
	private Drawable focusedMarker;
	
	/**
	 * 좌표를 설정하기 위해 새로운 NMapPOIitem 객체의 인스턴스 설정
	 * 
	 * @param longitude
	 * 				경도
	 * @param latitude
	 * 				위도
	 * @param title
	 * 				이름
	 * @param marker
	 * 				marker
	 * @param tag
	 * 				tag
	 * @param id
	 * 				id
	 */
	public NMapPOIitem(double longitude, double latitude, String title, Drawable marker, Object tag, int id) {
		// The description is always null for this constructor.
		this(new NGeoPoint(longitude, latitude), title, null, marker, tag, id);
	}
	
	/**
	 * 픽셀로 좌표를 설정하기 위해 새로운 NMapPOIitem 객체의 인스턴스 설정
	 * 
	 * @param x
	 * 	픽셀 좌표의 x 축
	 * @param y
	 * 픽셀 좌표의 y 축
	 * @param title
	 * 				이름
	 * @param marker
	 * 				마커
	 * @param tag
	 * 				tag
	 * @param id
	 * 				id
	 */
	public NMapPOIitem(int x, int y, String title, Drawable marker, Object tag, int id) {
		this(new NGPoint(x, y), title, null, marker, tag, id);
	}

	/**
	 * 픽셀로 좌표를 설정하기 위해 새로운 NMapPOIitem 객체의 인스턴스 설정
	 * 
	 * @param x
	 * 			픽셀 좌표의 x축
	 * @param y
	 * 			픽셀 좌표의 y축
	 * @param title
	 * 			이름
	 * @param markerId
	 * 			마커의 Res ID
	 * @param tag
	 * 			tag
	 * @param id
	 * 			id
	 */
	public NMapPOIitem(int x, int y, String title, int markerId, Object tag, int id) {
		this(new NGPoint(x, y), title, null, null, tag, id);
		// markerId must be set after the delegated constructor, because initialize resets it to 0.
		this.markerId = markerId;
	}
	
	/**
	 * 좌표와 이름으로 새로운 NMapPOIitem 객체의 인스턴스 설정
	 * 
	 * @param point
	 * 		좌표
	 * @param title
	 * 		이름
	 */
	public NMapPOIitem(NGeoPoint point, String title) {
		this(point, title, null, null, null, 0);
	}
	
	/**
	 * 좌표와 마커 ID로 새로운 NMapPOIitem 객체의 인스턴스 설정
	 * 
	 * @param point
	 * 		좌표
	 * @param title
	 * 		이름
	 * @param markerId
	 * 		마커의 Res ID
	 * @param tag
	 * 		Tag
	 * @param id
	 * 		id
	 */
	public NMapPOIitem(NGeoPoint point, String title, int markerId, Object tag, int id) {
		this(point, title, null, null, tag, id);
		this.markerId = markerId;
	}
	
	/**
	 * 좌표를 설정하기 위해 새로운 NMapPOIitem 객체의 인스턴스 설정
	 * 
	 * @param point
	 * 				좌표
	 * @param title
	 * 				이름
	 * @param marker
	 * 				마커
	 * @param tag
	 * 				tag
	 * @param id
	 * 				id
	 */
	public NMapPOIitem(NGeoPoint point, String title, Drawable marker, Object tag, int id) {
		this(point, title, null, marker, tag, id);
	}

	/**
	 * NMapPOIitem 클래스의 새 인스턴스를 생성
	 * 
	 * @param point
	 * 				좌표
	 * @param title
	 * 				이름
	 * @param desc
	 * 				설명
	 */
	public NMapPOIitem(NGeoPoint point, String title, String desc) {
		this(point, title, desc, null, null, 0);
	}

	/**
	 * NMapPOIitem 클래스의 새 인스턴스를 생성
	 * 
	 * @param point
	 * 				좌표
	 * @param title
	 * 				이름
	 * @param desc
	 * 				설명
	 * @param marker
	 * 				마커 Drawable
	 * @param tag
	 * 				tag
	 * @param id
	 * 				id
	 */
	public NMapPOIitem(NGeoPoint point, String title, String desc, Drawable marker, Object tag, int id) {
		super(point, title, desc, marker);
		initialize(tag, id);
	}

	/**
	 * NMapPOIitem 클래스의 새 인스턴스를 생성
	 * 
	 * @param point
	 * 				좌표
	 * @param title
	 * 				이름
	 * @param desc
	 * 				설명
	 * @param tag
	 * 				tag
	 * @param id
	 * 				id
	 */
	public NMapPOIitem(NGeoPoint point, String title, String desc, Object tag, int id) {
		this(point, title, desc, null, tag, id);
	}

	/**
	 * 픽셀 좌표로 NMapPOIitem 클래스의 새 인스턴스를 생성
	 */
	public NMapPOIitem(NGPoint point, String title, String desc, Drawable marker, Object tag, int id) {
		super(point, title, desc, marker);
		initialize(tag, id);
	}

	private void initialize(Object tag, int id) {

		this.tag = tag;
		this.id = id;
		
		markerId = 0;
		resourceProvider = null;
		floatingMode = FLOATING_FIXED;
		rightButton = false;
		hasRightAccessory = false;
		rightAccessoryId = 0;
		
		// Items without a title start as not spreadable.
		if (super.isTitleEmpty()) {
			spreadable = false;
		} else {
			spreadable = true;
		}
		// Items keep their selection by default.
		keepSelected = true;
	}
	
	/**
	 * 마커 ID 설정
	 * 
	 * @param markerId
	 * 		마커 ID
	 */
	public void setMarkerId(int markerId) {
		this.markerId = markerId;
		marker = null;
		focusedMarker = null;
	}

	protected void setResourceProvider(ResourceProvider resourceProvider) {
		this.resourceProvider = resourceProvider;
	}

	@Override
	protected void clearMarker() {
		/* 캐시된 마커 리소스 해제 */
		resourceProvider.clearCachedDrawable(markerId, this);

		super.clearMarker();
	}

	/**
	 * 플로팅 모드를 반환
	 * 
	 * @return 
	 * 		플로팅 모드
	 */
	public int getFloatingMode() {
		return floatingMode;
	}

	/**
	 * POI 항목의 ID를 반환
	 * 
	 * @return
	 * 		POI 항목의 ID
	 */
	public int getId() {
		return id;
	}

	@Override
	protected Drawable getInfoLayer() {
		// The info layer is fetched once and cached; getMarker(0) runs first so the unfocused
		// marker is loaded before the provider is asked.
		if (mInfoLayer == null) {
			getMarker(0);

			Drawable layer = resourceProvider.getDrawableForInfoLayer(this);
			if (layer != null && layer != mInfoLayer) {
				super.setInfoLayer(layer);

				if (layer.getBounds().isEmpty()) {
					NMapOverlayItem.boundCenterBottom(layer);
				}
			}
		}

		return super.getInfoLayer();
	}

	@Override
	public Drawable getMarker(int focusedState) {
		// Resource lookup applies only with a positive markerId and a provider; otherwise the base
		// class marker is used as is.
		if (markerId > 0 && resourceProvider != null) {
			Drawable drawable;
			boolean focused = isFocusedState(focusedState);

			// Focused and unfocused drawables are cached separately, so the provider is asked at
			// most until each state has a non-null result.
			drawable = focused ? focusedMarker : marker;
			if (drawable != null) {
				// The base marker is swapped only when the state changes, which avoids rebinding
				// on every draw.
				if (drawable != mMarker) {
					super.setMarker(drawable);

					if (drawable.getBounds().isEmpty()) {
						NMapOverlayItem.boundCenterBottom(drawable);
					}
				}

				return super.getMarker(focusedState);
			}

			// A null result is not cached, so the provider will be asked again next time.
			drawable = resourceProvider.getDrawable(markerId, focusedState, this);
			if (drawable != null) {
				if (focused) {
					focusedMarker = drawable;
				} else {
					marker = drawable;
				}
			}
			
			if (drawable != null && drawable != mMarker) {
				super.setMarker(drawable);

				if (drawable.getBounds().isEmpty()) {
					NMapOverlayItem.boundCenterBottom(drawable);
				}
			}
		}

		return super.getMarker(focusedState);
	}

	/**
	 * 표시하는 마커 ID를 반환
	 * 
	 * @return 
	 * 		마커 ID
	 */
	public int getMarkerId() {
		return markerId;
	}

	/**
	 * POI 항목의 순서 ID를 반환
	 * 
	 * @return 
	 * 		POI 항목의 순서 ID
	 */
	public int getOrderId() {
		return orderId;
	}

	/**
	 * POI 항목의 오른쪽 부속 리소스를 ID 얻기
	 * 
	 * @return 
	 * 		오른쪽 부속 리소스의 ID
	 */
	public int getRightAccessoryId() {
		return rightAccessoryId;
	}

	/**
	 * POI 항목의 사용자 데이터를 가져옵니다.
	 * 
	 * @return 
	 * 		POI 항목의 사용자 데이터
	 */
	public Object getTag() {
		return tag;
	}

	/**
	 * 항목을 오른쪽 부속품의 여부 확인
	 * 
	 * @return 
	 * 		오른쪽 부속품 있으면 true 아니면 false
	 */
	public boolean hasRightAccessory() {
		return hasRightAccessory;
	}

	/**
	 * 항목 디스패치 여부 확인
	 * 
	 * @return 
	 * 		디스패치 가능하면 true 아니면 false
	 */
	public boolean isDispatchable() {

		// Each FLOATING_* mode other than FIXED is a bit flag, and FIXED is 0, so these tests
		// check whether a single bit is set.
		return (floatingMode & FLOATING_DISPATCH) != FLOATING_FIXED;
	}

	/**
	 * 항목 끌어 가능 여부 확인
	 * 
	 * @return 
	 * 		드래그 가능하면 true 아니면 false
	 */
	public boolean isDraggable() {

		return (floatingMode & FLOATING_DRAG) != FLOATING_FIXED;
	}

	/**
	 * POI 항목의 선택 상태 유지 여부 확인
	 * 
	 * @return 
	 * 		선택 상태를 유지하면 true
	 */
	public boolean isKeepSelected() {
		return keepSelected;
	}

	/**
	 * 항목을 펼칠 수 있는 여부 확인
	 * 
	 * @return 
	 * 		펼칠 수 있으면 true 아니면 false
	 */
	public boolean isSpreadable() {
		return spreadable;
	}

	/**
	 * 항목은 터치가 여부 확인
	 * 
	 * @return 
	 * 		접촉하면 true 아니면 false
	 */
	public boolean isTouchable() {

		return (floatingMode & FLOATING_TOUCH) != FLOATING_FIXED;
	}

	/**
	 * 플로팅 모드 설정
	 */
	public void setFloatingMode(int floatingMode) {
		this.floatingMode = floatingMode;
	}
	
	/**
	 * POI 항목의 선택 상태 유지 여부 설정
	 * 
	 * @param keepSelected
	 * 		선택 상태 유지 여부
	 */
	public void setKeepSelected(boolean keepSelected) {
		this.keepSelected = keepSelected;
	}

	/**
	 * POI 항목의 순서 ID 설정
	 * 
	 * @param orderId
	 * 		POI 항목의 색인
	 */
	public void setOrderId(int orderId) {
		this.orderId = orderId;
	}

	/**
	 * 리소스의 오른쪽 부속 ID를 사용할 수 있는지 여부 설정
	 * 
	 * @param valid
	 * 		가능한지 여부
	 * 
	 * @param resId
	 * 		부속품의 Drawable 리소스의 ID (0이면 마커 ID 사용)
	 */
	public void setRightAccessory(boolean valid, int resId) {
		hasRightAccessory = valid;
		// A resId of 0 falls back to the markerId current at the time of the call; a later
		// setMarkerId does not update it.
		rightAccessoryId = (resId != 0) ? resId : markerId;
	}

	/**
	 * 오른쪽 버튼은 POI 항목의 표시된는지 여부를 나타냅니다.
	 * 
	 * @param rightButton
	 * 		오른쪽 버튼 표시 여부
	 */
	public void setRightButton(boolean rightButton) {
		this.rightButton = rightButton;
	}

	/**
	 * POI 항목 확산 여부 설정
	 * 
	 * @param spreadable
	 * 		POI 항목이 펼쳐 있든지
	 */
	public void setSpreadable(boolean spreadable) {
		this.spreadable = spreadable;
	}

	@Override
	public void setTitle(String title) {
		super.setTitle(title);
		// Clearing the title turns spreading off, but setting a non-empty title does not turn it
		// back on.
		if (super.isTitleEmpty()) {
			spreadable = false;
		}
	}

	/**
	 * 오른쪽 버튼 표시가 POI 항목의 여부 확인
	 * 
	 * @return 
	 * 		오른쪽 버튼은 표시가 true 아니면 false
	 */
	public boolean showRightButton() {
		return rightButton;
	}

	/**
	 * 마커 ID를 대응하는 리소스를 제공
	 */
	public static interface ResourceProvider {

		/**
		 * Called when the item clears its marker so the provider can release the drawable it
		 * cached for that marker ID.
		 */
		void clearCachedDrawable(int markerId, NMapOverlayItem item);
		Drawable getDrawable(int markerId, int focusedState, NMapOverlayItem item);
		Drawable getDrawableForInfoLayer(NMapOverlayItem item);
	}
}
