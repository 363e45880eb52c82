package com.nhn.android.maps;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.nhn.android.maps.maplib.NGPoint;
import com.nhn.android.maps.maplib.NGeoPoint;
import com.nhn.android.maps.maplib.NMapConverter;

/**
 * 지도 뷰 위에 표시될 오버레이 아이템.
 */
public class NMapOverlayItem {

	/**
	 * 아이템이 화면에서 보이도록 설정.
	 */
	public static final int VISIBLE = 0x0000;
	
	/**
	 * 아이템이 화면에서 보여질 수는 있지만 안보여지게 설정.
	 */
	public static final int INVISIBLE = 0x0004;
	
	/**
	 * 아이템이 화면에서 보여지지 않도록 설정.
	 */
	public static final int GONE = 0x0008;	


	/**
	 * 포커스 받음 상태
	 */
	public final static int ITEM_STATE_FOCUSED_MASK = 1 << 2;
	/**
	 * 선택 상태
	 */
	public final static int ITEM_STATE_SELECTED_MASK = 1 << 1;
	/**
	 * 눌림 상태
	 */
	public final static int ITEM_STATE_PRESSED_MASK = 1 << 0;


	/**
	 * Row index is the state bitmask: focused is 4, selected is 2, pressed is 1, so focused and
	 * pressed picks row 5. A negative attribute means that state must be absent. Rows must stay in
	 * this order for the masks to line up.
	 */
	private static final int[][] DRAWABLE_STATES = new int[][] {
		{-android.R.attr.state_focused, -android.R.attr.state_selected, -android.R.attr.state_pressed},
		{-android.R.attr.state_focused, -android.R.attr.state_selected, android.R.attr.state_pressed},
		{-android.R.attr.state_focused, android.R.attr.state_selected, -android.R.attr.state_pressed},
		{-android.R.attr.state_focused, android.R.attr.state_selected, android.R.attr.state_pressed},
		{android.R.attr.state_focused, -android.R.attr.state_selected, -android.R.attr.state_pressed},
		{android.R.attr.state_focused, -android.R.attr.state_selected, android.R.attr.state_pressed},
		{android.R.attr.state_focused, android.R.attr.state_selected, -android.R.attr.state_pressed},
		{android.R.attr.state_focused, android.R.attr.state_selected, android.R.attr.state_pressed}
	};

	public static boolean isFocusedState(int itemState) {
		return (itemState & ITEM_STATE_FOCUSED_MASK) != 0;
	}

	public static boolean isPressedState(int itemState) {
		return (itemState & ITEM_STATE_PRESSED_MASK) != 0;
	}

	public static boolean isSelectedState(int itemState) {
		return (itemState & ITEM_STATE_SELECTED_MASK) != 0;
	}

	/**
	 * Drawable의 state를 설정한다.
	 *
	 * @param d Drawable
	 * @param stateSet {@link #ITEM_STATE_FOCUSED_MASK} 등에 정의된 state set
	 * @see #ITEM_STATE_FOCUSED_MASK
	 * @see #ITEM_STATE_SELECTED_MASK
	 * @see #ITEM_STATE_PRESSED_MASK
	 */
	public static void setState(Drawable d, int stateSet) {
		// stateSet must be 0..7, an OR of the mask constants. Any other value throws
		// ArrayIndexOutOfBoundsException.
		d.setState(DRAWABLE_STATES[stateSet]);
	}

	/**
	 * Drawable의 중앙을 (0, 0)으로 계산한다.
	 */
	public static Drawable boundCenter(Drawable drawable) {
		// With an odd size the extra pixel goes right and down. Width 21 gives bounds -10..11.
		int width = drawable.getIntrinsicWidth();
		int left = width / 2;

		int height = drawable.getIntrinsicHeight();
		int top = height / 2; 

		drawable.setBounds(-left, -top, width - left, height - top);
		return drawable;    	
	}

	/**
	 * Drawable의 중앙-하단을 (0, 0)으로 계산한다. (geo-point는 하단)
	 */
	public static Drawable boundCenterBottom(Drawable drawable) {
		int width = drawable.getIntrinsicWidth();
		int left = width / 2;

		int height = drawable.getIntrinsicHeight();
		// Android Rect bottom is exclusive, so height 30 gives top -29 and bottom 1. The last
		// pixel row then lands exactly on the anchor row.
		int bottom = 1;
		int top = bottom - height;
		
		drawable.setBounds(-left, top, width - left, bottom);		
		return drawable;
	}
	
	/**
	 * Drawable의 중앙-상단을 (0, 0)으로 계산한다. (geo-point는 상단)
	 */
	public static Drawable boundCenterTop(Drawable drawable) {
		int width = drawable.getIntrinsicWidth();
		int left = width / 2;

		int height = drawable.getIntrinsicHeight();
		// The top edge sits on the anchor and the drawable hangs below it.
		int bottom = height;
		int top = 0;
		
		drawable.setBounds(-left, top, width - left, bottom);
		return drawable;
	}


	/**
	 * 아이템의 제목.
	 */
	protected String mTitle;

	/**
	 * 아이템의 부제목.
	 */
	protected String mSnippet;

	/**
	 * 아이템 위치
	 */
	protected NGeoPoint mPoint;

	/**
	 * 아이템 위치
	 */
	protected NGPoint mUtmk;

	/**
	 * 아이템의 비주얼
	 */
	protected Drawable mMarker;

	/**
	 * 아이템의 visibility. 위치가 설정된 경우에만 기본으로 보여진다.
	 */
	protected int mVisibility;

	/**
	 * Head and tail texts are only stored here; this class never draws them.
	 */
	private String mTailText;
	private String mHeadText;

	/**
	 * Zero until setAnchorRatio is called. No range is enforced.
	 */
	private float mAnchorXRatio;
	private float mAnchorYRatio;

	/**
	 * 인포 레이어 그림
	 */
	protected Drawable mInfoLayer;

	/**
	 * 인포 레이어 visibility.
	 */
	private int mInfoLayerVisibility;

	/**
	 * 인포 레이어 풍선의 확장 영역
	 */
	private Rect mInfoLayerBounds = new Rect();

	/**
	 * Optional. When null, the info layer is not shifted beyond the marker position.
	 */
	private Point mInfoLayerOffset;

	/**
	 * 화면상의 bounding 사각형
	 */
	private Rect mBoundsInScreen = new Rect();


	/**
	 * Leaves mVisibility, the anchor ratios, mInfoLayer and the info layer offset untouched.
	 */
	private void clearFields() {
		mPoint = null;
		mTitle = null;
		mSnippet = null;
		mMarker = null;
		mTailText = null;
		mHeadText = null;
		mUtmk = null;
		mInfoLayerVisibility = GONE;
	}

	private void updateVisibility() {
		// Any value given to setVisibility is overwritten here whenever the position changes.
		mVisibility = (mPoint != null || mUtmk != null) ? VISIBLE : GONE;
	}

	/**
	 * 오버레이 아이템 생성자.
	 *
	 * @param point 화면에 표시할 위치 좌표 값(longitude, latitude)
	 * @param title 타이틀
	 * @param snippet 부연설명
	 * @param marker 해당 아이템의 커스텀 마커
	 */
	public NMapOverlayItem(NGeoPoint point, String title, String snippet, Drawable marker){
		clearFields();
		mPoint = point;
		mTitle = title;
		mSnippet = snippet;
		mMarker = marker;
		updateVisibility();
	}

	/**
	 * 오버레이 아이템 생성자.
	 *
	 * @param utmk 화면에 표시할 위치 좌표 값(utm-k)
	 * @param title 타이틀
	 * @param snippet 부연설명
	 * @param marker 해당 아이템의 커스텀 마커
	 */
	public NMapOverlayItem(NGPoint utmk, String title, String snippet, Drawable marker){
		clearFields();
		mTitle = title;
		mSnippet = snippet;
		mMarker = marker;
		mUtmk = utmk;
		updateVisibility();
	}

	protected void clearMarker(){
		mMarker = null;
	}

	/**
	 * 주어진 bounds 정보 및 추가 옵셋 정보를 이용해 화면 좌표 정보를 업데이트.
	 * 
	 * @param boundsInLayer 인포레이어의 각 아이템을 기준으로한 인포레이어 사각형
	 * @param markerOffset 화면 좌표에서의 이 아이템의 마커 좌표
	 * @return 인포레이어의 좌표 정보를 반환한다.
	 */
	protected Rect getInfoLayerBoundsInScreen(Rect boundsInLayer, Point markerOffset) { 
		// Returns the shared mInfoLayerBounds, which the next call overwrites. markerOffset must
		// be non-null here. It is also shifted in place by the info layer offset, so the caller
		// sees the moved point.
		if (boundsInLayer != null) {
			mInfoLayerBounds.set(boundsInLayer);
			mInfoLayerBounds.offset(markerOffset.x, markerOffset.y);
			if (mInfoLayerOffset != null) {
				mInfoLayerBounds.offset(mInfoLayerOffset.x, mInfoLayerOffset.y);
				markerOffset.x += mInfoLayerOffset.x;
				markerOffset.y += mInfoLayerOffset.y;
			}
			return mInfoLayerBounds;
		}
		return null;
	}

	/**
	 * Half-transparent black (alpha 0x7f). A new Paint is allocated on every call.
	 */
	protected void drawBounds(Canvas canvas) {
		Rect bounds = mBoundsInScreen;
		Paint p = new Paint();
		p.setColor(0x7f000000);
		canvas.drawRect(bounds, p);
	}

	/**
	 * 이 아이템의 앵커 좌표를 반환한다.
	 * 
	 * @return
	 */
	public float getAnchorXRatio() {
		return mAnchorXRatio;
	}

	/**
	 * 이 아이템의 앵커 좌표를 반환한다.
	 * 
	 * @return
	 */
	public float getAnchorYRatio() {
		return mAnchorYRatio;
	}

	/**
	 * 마커의 화면상 최대 사각형을 반환한다.
	 *
	 * @return 아이템의 마커 이미지가 화면에 그려지는 최대 사각형
	 */
	public Rect getBoundsInScreen() {
		// The same Rect instance is returned each time and is rewritten by setBoundsInScreen.
		return mBoundsInScreen;
	}

	/**
	 * 이 아이템의 헤드 텍스트를 반환한다.
	 * 
	 * @return
	 */	
	public String getHeadText() {
		return mHeadText;
	}

	/**
	 * 속성 설정시 등록된 Drawable를 반환.
	 * @hide
	 * @return Drawable를 반환.
	 */
	protected Drawable getInfoLayer() {
		return mInfoLayer;
	}


	/**
	 * 속성 설정시 등록된 visibility값을 반환.
	 * @hide
	 * @return visibility값을 반환.
	 */
	protected int getInfoLayerVisibility() {
		return mInfoLayerVisibility;
	}

	/**
	 * 해당 OverlayItem에 등록된 Drawable를 반환.
	 *
	 * @return Drawable를 반환.
	 */
	public Drawable getMarker() {
		return mMarker;
	}

	/**
	 * @param ItemState {@link #ITEM_STATE_FOCUSED_MASK} 등에 정의된 상태 값으로 이 아이템이
	 * 	갖고 있는 Drawable의 state를 설정한다.
	 * @see #ITEM_STATE_FOCUSED_MASK
	 * @see #ITEM_STATE_SELECTED_MASK
	 * @see #ITEM_STATE_PRESSED_MASK
	 * @return 설정된 Drawable을 반환한다.
	 */
	public Drawable getMarker(int ItemState) {
		// Changes the state of the shared marker drawable, which affects every other user of that
		// drawable.
		if (mMarker != null) {
			setState(mMarker, ItemState);
		}
		return mMarker;
	}

	/**
	 * 해당 OverlayItem에 등록된 위치를 반환.
	 *
	 * @return 해당 아이템의 좌표를 반환한다.
	 */
	public NGeoPoint getPoint() {
		// The converted value is cached until the next setPoint.
		if (mPoint == null && mUtmk != null) {
			mPoint = NMapConverter.utmK2Grs(mUtmk);
		}
		return mPoint;
	}

	/**
	 * 해당 OverlayItem에 등록된 위치를 utm-k 좌표로 반환.
	 *
	 * @return utm-k 좌표로 해당 아이템의 좌표를 반환한다.
	 */
	public NGPoint getPointInUtmk() {
		// The converted value is cached until the next setPoint.
		if (mUtmk == null && mPoint != null) {
			mUtmk = NMapConverter.grs2UtmK(mPoint);
		}
		return mUtmk;
	}


	/**
	 * 해당 OverlayItem에 등록된 제목을 반환.
	 *
	 * @return 해당 아이템의 타이틀을 반환한다.
	 */
	public String getTitle() {
		return mTitle;
	}

	/**
	 * 해당 OverlayItem에 등록된 부연설명을 반환.
	 *
	 * @return 해당 아이템의 부제목을 반환한다.
	 */
	public String getSnippet() {
		return mSnippet;
	}

	/**
	 * 이 아이템의 테일 텍스트를 반환한다.
	 * 
	 * @return
	 */
	public String getTailText() {
		return mTailText;
	}

	public int getVisibility() {
		return mVisibility;
	}

	/**
	 * 해당 OverlayItem의 제목이 비어 있는지에 대한 결과를 반환.
	 *
	 * @return 해당 아이템의 제목이 길이가 0 인가? {@code true} 이면 아이템의 제목 없음
	 */
	public boolean isTitleEmpty() {
		// A null title and an empty title both count as empty.
		return this.mTitle == null || this.mTitle.length() == 0;
	}


	public void setAnchorRatio(float xRatio, float yRatio) {
		mAnchorXRatio = xRatio;
		mAnchorYRatio = yRatio;
	}

	/**
	 * 인포레이어 드로잉시 필요한 정보를 구성한다.
	 * 
	 * @param boundsInScreen 레이어 기준으로하는 아이템의 사각
	 * @param markerOffset 이 아이템의 마커 좌표
	 * 
	 * @return 인포레이어 기준으로 하는 이 아이템의 사각형 좌표
	 */
	protected Rect setBoundsInScreen(Rect boundsInScreen, Point markerOffset) {
		// Returns the shared mBoundsInScreen. markerOffset must be non-null when boundsInScreen
		// is.
		if (boundsInScreen != null) {
			mBoundsInScreen.set(boundsInScreen);
			mBoundsInScreen.offset(markerOffset.x, markerOffset.y);
			return mBoundsInScreen;
		}
		return null;
	}

	/**
	 * 이 아이템의 헤드 텍스트를 설정한다.
	 * 
	 * @param headText
	 */
	public void setHeadText(String headText) {
		mHeadText = headText;
	}

	/**
	 * 인포레이어 속성을 등록한다.
	 * @hide
	 * @param infoLayer Drawable Object
	 */
	protected void setInfoLayer(Drawable infoLayer) {
		mInfoLayer = infoLayer;
	}

	public void setInfoLayerOffset(Point infoLayerOffset) {
		mInfoLayerOffset = infoLayerOffset;
	}

	/**
	 * 인포레이어 속성을 등록한다.
	 * @hide
	 * @param visibility visibility값
	 */
	protected void setInfoLayerVisibility(int visibility) {
		mInfoLayerVisibility = visibility;
	}

	/**
	 * 해당 OverlayItem에 Drawable를 설정.
	 *
	 * @param marker 설정하고자 하는 Drawable object
	 */
	public void setMarker(Drawable marker) {
		mMarker = marker;
	}

	/**
	 * 해당 OverlayItem에 위치를 설정.
	 *
	 * @param point 설정하고자 하는 좌표 값
	 */
	public void setPoint(NGeoPoint point) {
		mPoint = point;

		// 이전 값을 무효화
		mUtmk = null;

		updateVisibility();
	}

	/**
	 * 해당 OverlayItem에 위치를 utm-k 좌표로 설정.
	 *
	 * @param utmk 설정하고자 하는 좌표 값
	 */
	public void setPoint(NGPoint utmk) {
		// Clears the GRS value so getPoint recomputes it from the new UTM-K value.
		mPoint = null;
		mUtmk = utmk;

		updateVisibility();
	}

	/**
	 * 해당 아이템의 부제목을 설정한다.
	 * @param snippet 설정하고자 하는 부제목
	 */
	public void setSnippet(String snippet) {
		mSnippet = snippet;
	}

	/**
	 * 이 아이템의 테일 텍스트를 설정한다.
	 * 
	 * @param tailText
	 */
	public void setTailText(String tailText) {
		mTailText = tailText;
	}

	/**
	 * 해당 아이템의 타이틀을 설정한다.
	 * @param title 설정하고자 하는 타이틀 제목
	 */
	public void setTitle(String title) {
		mTitle = title;
	}

	/**
	 * Lasts only until the next setPoint, which recomputes visibility from the position.
	 */
	public void setVisibility(int visibility) {
		mVisibility = visibility;
	}

	@Override
	public String toString() {
		// Goes through getPoint, so an item given only a UTM-K position is converted first.
		NGeoPoint point = getPoint();
		return (float) point.getLongitude() + "," + (float) point.getLatitude();
	}
}
