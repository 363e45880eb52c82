package com.nhn.android.maps.overlay;

import android.graphics.drawable.Drawable;

import com.nhn.android.maps.NMapOverlayItem;
import com.nhn.android.maps.maplib.NGeoPoint;
import com.nhn.android.maps.maplib.NMapConverter;

import java.util.ArrayList;
import java.util.List;

/**
 * NMapOverlay의 POI 데이터 클래스
 */
public class NMapPOIdata {

	private final List<NMapPOIitem> items;
	
	private final NMapPOIitem.ResourceProvider resourceProvider;
	
	private final boolean notSpreadable;
	
	/**
	 * 지정된 크기로 POI 데이터 클래스의 새 인스턴스를 만듭니다.
	 * 
	 * @param size
	 * 		항목 개수
	 * 
	 * @param resourceProvider
	 * 		마커 ID에 대응하는 리소스를 얻는다 
	 */
	public NMapPOIdata(int size, NMapPOIitem.ResourceProvider resourceProvider) {
		this(size, resourceProvider, false);
	}
	
	/**
	 * 지정된 크기로 POI 데이터 클래스의 새 인스턴스를 만듭니다.
	 * 
	 * @param size
	 * 		항목 개수
	 * 
	 * @param resourceProvider
	 * 		마커 ID에 대응하는 리소스를 얻는다 
	 * 
	 * @param notSpreadable
	 * 		등록되는 항목을 펼칠 수 없도록 할지 여부
	 */
	public NMapPOIdata(int size, NMapPOIitem.ResourceProvider resourceProvider, boolean notSpreadable) {
		this.items = new ArrayList<NMapPOIitem>(size);
		this.resourceProvider = resourceProvider;
		this.notSpreadable = notSpreadable;
	}

	/**
	 * POI의 내부 항목 등록
	 * 
	 * @param poiItem
	 * 		등록된 POI 항목
	 * 
	 * @param marker
	 * 		설정된 POI 마커
	 * 
	 * @return 등록 된 POI 항목
	 */
	private NMapPOIitem registerItem(NMapPOIitem poiItem, Drawable marker) {
		if (poiItem != null) {
			if (marker != null) {
				poiItem.setMarker(marker);
				// Markers without bounds are anchored at their bottom center, so the marker's tip
				// sits on the location.
				if (marker.getBounds().isEmpty()) {
					NMapOverlayItem.boundCenterBottom(marker);
				}
			}

			// Only items that use a resource ID get the provider; items built with a Drawable keep
			// it null.
			if (poiItem.getMarkerId() > 0) {
				poiItem.setResourceProvider(resourceProvider);
			}
			
			items.add(poiItem);
			// orderId is 1-based and equals the list size at insertion; removals do not renumber
			// the remaining items.
			poiItem.setOrderId(items.size());
			
			// notSpreadable only forces false; it never turns spreading back on for items with an
			// empty title.
			if (notSpreadable) {
				poiItem.setSpreadable(false);
			}
		}

		return poiItem;
	}

	/**
	 * POI 그룹에서 POI 항목 제거
	 * 
	 * @param poiItem
	 * 		POI 항목에 객체
	 * 
	 * @return 제거에 성공한 결과
	 */
	private boolean removeItem(NMapPOIitem poiItem) {

		return items.remove(poiItem);
	}

	/**
	 * POI 그룹간에 사용자 정의 개체와 POI 항목 추가
	 * 
	 * @param longitude
	 * 		항목의 경도
	 * 
	 * @param latitude
	 * 		항목의 위도
	 * 
	 * @param title
	 * 		항목에 제목
	 * 
	 * @param markerId
	 * 		항목 마커의 Resource ID
	 * 
	 * @param tag
	 * 		항목에 사용자 정의 객체
	 */
	public NMapPOIitem addPOIitem(double longitude, double latitude, String title, int markerId, Object tag) {
		return addPOIitem(new NGeoPoint(longitude, latitude), title, markerId, tag);
	}
	
	/**
	 * POI 그룹에 사용자 정의 ID와 POI 항목 추가
	 * 
	 * @param longitude
	 * 		항목의 경도
	 * 
	 * @param latitude
	 * 		항목의 위도
	 * 
	 * @param title
	 * 		항목에 제목
	 * 
	 * @param markerId
	 * 		항목 마커의 Resource ID
	 * 
	 * @param id
	 * 		항목의 사용자 ID
	 */
	public NMapPOIitem addPOIitem(double longitude, double latitude, String title, int markerId, int id) {
		return addPOIitem(new NGeoPoint(longitude, latitude), title, markerId, id);
	}

	/**
	 * POI 그룹에 사용자 정의 ID, 사용자 정의 객체와 POI 항목 추가
	 * 
	 * @param longitude
	 * 		항목의 경도
	 * 
	 * @param latitude
	 * 		항목의 위도
	 * 
	 * @param title
	 * 		항목에 제목
	 * 
	 * @param markerId
	 * 		항목 마커의 Resource ID
	 * 
	 * @param tag
	 * 		항목에 사용자 정의 객체
	 * 
	 * @param id
	 * 		항목의 사용자 ID
	 */
	public NMapPOIitem addPOIitem(double longitude, double latitude, String title, int markerId, Object tag, int id) {
		return addPOIitem(new NGeoPoint(longitude, latitude), title, markerId, tag, id);
	}

	/**
	 * POI 그룹에 항목 추가
	 * 
	 * @param longitude
	 * 		항목의 경도
	 * 
	 * @param latitude
	 * 		항목의 위도
	 * 
	 * @param title
	 * 		항목의 제목
	 * 
	 * @param marker
	 * 		항목의 마커
	 * 
	 * @param id
	 * 		항목의 사용자 ID
	 */
	public NMapPOIitem addPOIitem(double longitude, double latitude, String title, Drawable marker, int id) {
		return addPOIitem(new NGeoPoint(longitude, latitude), title, marker, id);
	}

	/**
	 * POI 그룹에 항목 추가
	 * 
	 * @param longitude
	 * 		항목의 경도
	 * 
	 * @param latitude
	 * 		항목의 위도
	 * 
	 * @param title
	 * 		항목의 제목
	 * 
	 * @param marker
	 * 		항목의 마커
	 * 
	 * @param tag
	 * 		항목에 사용자 정의 객체
	 */
	public NMapPOIitem addPOIitem(double longitude, double latitude, String title, Drawable marker, Object tag) {
		return addPOIitem(new NGeoPoint(longitude, latitude), title, marker, tag);
	}

	/**
	 * POI 그룹에 E6 좌표로 항목 추가
	 * 
	 * @param longitudeE6
	 * 		항목의 경도 (E6)
	 * 
	 * @param latitudeE6
	 * 		항목의 위도 (E6)
	 * 
	 * @param title
	 * 		항목의 제목
	 * 
	 * @param markerId
	 * 		항목 마커의 Resource ID
	 * 
	 * @param id
	 * 		항목의 사용자 ID
	 */
	public NMapPOIitem addPOIitemE6(int longitudeE6, int latitudeE6, String title, int markerId, int id) {
		return addPOIitem(new NGeoPoint(longitudeE6, latitudeE6), title, markerId, id);
	}

	/**
	 * POI 그룹에 E6 좌표로 항목 추가
	 * 
	 * @param longitudeE6
	 * 		항목의 경도 (E6)
	 * 
	 * @param latitudeE6
	 * 		항목의 위도 (E6)
	 * 
	 * @param title
	 * 		항목의 제목
	 * 
	 * @param markerId
	 * 		항목 마커의 Resource ID
	 * 
	 * @param tag
	 * 		항목에 사용자 정의 객체
	 */
	public NMapPOIitem addPOIitemE6(int longitudeE6, int latitudeE6, String title, int markerId, Object tag) {
		return addPOIitem(new NGeoPoint(longitudeE6, latitudeE6), title, markerId, tag);
	}

	/**
	 * POI 그룹에 E6 좌표로 항목 추가
	 * 
	 * @param longitudeE6
	 * 		항목의 경도 (E6)
	 * 
	 * @param latitudeE6
	 * 		항목의 위도 (E6)
	 * 
	 * @param title
	 * 		항목의 제목
	 * 
	 * @param marker
	 * 		항목의 마커
	 * 
	 * @param id
	 * 		항목의 사용자 ID
	 */
	public NMapPOIitem addPOIitemE6(int longitudeE6, int latitudeE6, String title, Drawable marker, int id) {
		return addPOIitem(new NGeoPoint(longitudeE6, latitudeE6), title, marker, id);
	}

	/**
	 * POI 그룹에 E6 좌표로 항목 추가
	 * 
	 * @param longitudeE6
	 * 		항목의 경도 (E6)
	 * 
	 * @param latitudeE6
	 * 		항목의 위도 (E6)
	 * 
	 * @param title
	 * 		항목의 제목
	 * 
	 * @param marker
	 * 		항목의 마커
	 * 
	 * @param tag
	 * 		항목에 사용자 정의 객체
	 */
	public NMapPOIitem addPOIitemE6(int longitudeE6, int latitudeE6, String title, Drawable marker, Object tag) {
		return addPOIitem(new NGeoPoint(longitudeE6, latitudeE6), title, marker, tag);
	}

	/**
	 * POI 그룹에 항목 추가
	 * 
	 * @param x
	 * 		항목 좌표의 x 축
	 * 
	 * @param y
	 * 		항목 좌표의 y 축
	 * 
	 * @param title
	 * 		항목의 제목
	 * 
	 * @param markerId
	 * 		항목 마커의 Resource ID
	 * 
	 * @param id
	 * 		항목의 사용자 ID
	 * 
	 * @see NMapPOIitem#NMapPOIitem(int, int, String, int, Object, int)
	 */
	public NMapPOIitem addPOIitem(int x, int y, String title, int markerId, int id) {
		// Coordinates are pixel (NGPoint) positions, not geographic ones.
		return registerItem(new NMapPOIitem(x, y, title, markerId, null, id), null);
	}

	/**
	 * POI 그룹에 항목 추가
	 * 
	 * @param x
	 * 		항목 좌표의 x 축
	 * 
	 * @param y
	 * 		항목 좌표의 y 축
	 * 
	 * @param title
	 * 		항목의 제목
	 * 
	 * @param markerId
	 * 		항목의 마커의 Resource ID
	 * 
	 * @param tag
	 * 		항목에 사용자 정의 객체
	 * 
	 * @see NMapPOIitem#NMapPOIitem(int, int, String, int, Object, int)
	 */
	public NMapPOIitem addPOIitem(int x, int y, String title, int markerId, Object tag) {
		// An item added without an id gets id 0, so findItemWith(0) matches the first such item.
		return registerItem(new NMapPOIitem(x, y, title, markerId, tag, 0), null);
	}
	
	/**
	 * POI 그룹에 항목 추가
	 * 
	 * @param x
	 * 		항목 좌표의 x 축
	 * 
	 * @param y
	 * 		항목 좌표의 y 축
	 * 
	 * @param title
	 * 		항목의 제목
	 * 
	 * @param markerId
	 * 		항목의 마커의 Resource ID
	 * 
	 * @param tag
	 * 		항목에 사용자 정의 객체
	 * 
	 * @param id
	 * 		항목의 사용자 ID
	 * 
	 * @see NMapPOIitem#NMapPOIitem(int, int, String, int, Object, int)
	 */
	public NMapPOIitem addPOIitem(int x, int y, String title, int markerId, Object tag, int id) {
		return registerItem(new NMapPOIitem(x, y, title, markerId, tag, id), null);
	}
	
	/**
	 * POI 그룹에 항목 추가
	 * 
	 * @param x
	 * 		항목 좌표의 x 축
	 * 
	 * @param y
	 * 		항목 좌표의 y 축
	 * 
	 * @param title
	 * 		항목의 제목
	 * 
	 * @param marker
	 * 		항목의 마커
	 * 
	 * @param tag
	 * 		항목에 사용자 정의 객체
	 * 
	 * @see NMapPOIitem#NMapPOIitem(int, int, String, Drawable, Object, int)
	 */
	public NMapPOIitem addPOIitem(int x, int y, String title, Drawable marker, Object tag) {
		return registerItem(new NMapPOIitem(x, y, title, marker, tag, 0), marker);
	}

	/**
	 * POI 그룹에 항목 추가
	 * 
	 * @param x
	 * 		항목 좌표의 x 축
	 * 
	 * @param y
	 * 		항목 좌표의 y 축
	 * 
	 * @param title
	 * 		항목의 제목
	 * 
	 * @param marker
	 * 		항목의 마커
	 * 
	 * @param id
	 * 		항목의 사용자 ID
	 * 
	 * @see NMapPOIitem#NMapPOIitem(int, int, String, Drawable, Object, int)
	 */
	public NMapPOIitem addPOIitem(int x, int y, String title, Drawable marker, int id) {
		return registerItem(new NMapPOIitem(x, y, title, marker, null, id), marker);
	}

	/**
	 * POI 그룹에 항목 추가
	 * 
	 * @param point
	 * 		항목의 위치 (NGeoPoint로 설정 위치)
	 * 
	 * @param title
	 * 		항목의 제목
	 * 
	 * @param markerId
	 * 		항목 마커의 Resource ID
	 * 
	 * @param tag
	 * 		항목에 사용자 정의 객체
	 * 
	 * @see NMapPOIitem#NMapPOIitem(NGeoPoint, String, int, Object, int)
	 */
	public NMapPOIitem addPOIitem(NGeoPoint point, String title, int markerId, Object tag) {
		return registerItem(new NMapPOIitem(point, title, markerId, tag, 0), null);
	}
	
	/**
	 * POI 그룹에 항목 추가
	 * 
	 * @param point
	 * 		항목의 위치 (NGeoPoint로 설정 위치)
	 * 
	 * @param title
	 * 		항목의 제목
	 * 
	 * @param markerId
	 * 		항목 마커의 Resource ID
	 * 
	 * @param id
	 * 		항목의 사용자 ID
	 * 
	 * @see NMapPOIitem#NMapPOIitem(NGeoPoint, String, int, Object, int)
	 */
	public NMapPOIitem addPOIitem(NGeoPoint point, String title, int markerId, int id) {
		return registerItem(new NMapPOIitem(point, title, markerId, null, id), null);
	}
	
	/**
	 * POI 그룹에 항목 추가
	 * 
	 * @param point
	 * 		항목의 위치 (NGeoPoint로 설정 위치)
	 * 
	 * @param title
	 * 		항목의 제목
	 * 
	 * @param markerId
	 * 		항목 마커의 Resource ID
	 * 
	 * @param tag
	 * 		항목에 사용자 정의 객체
	 * 
	 * @param id
	 * 		항목의 사용자 ID
	 * 
	 * @see NMapPOIitem#NMapPOIitem(NGeoPoint, String, int, Object, int)
	 */
	public NMapPOIitem addPOIitem(NGeoPoint point, String title, int markerId, Object tag, int id) {
		return registerItem(new NMapPOIitem(point, title, markerId, tag, id), null);
	}
	
	/**
	 * POI 그룹에 항목 추가
	 * 
	 * @param point
	 * 		항목의 위치 (NGeoPoint로 설정 위치)
	 * 
	 * @param title
	 * 		항목의 제목
	 * 
	 * @param marker
	 * 		항목의 마커
	 * 
	 * @param tag
	 * 		항목에 사용자 정의 객체
	 * 
	 * @see NMapPOIitem#NMapPOIitem(NGeoPoint, String, Drawable, Object, int)
	 */
	public NMapPOIitem addPOIitem(NGeoPoint point, String title, Drawable marker, Object tag) {
		return registerItem(new NMapPOIitem(point, title, marker, tag, 0), marker);
	}

	/**
	 * POI 그룹에 항목 추가
	 * 
	 * @param point
	 * 		항목의 위치 (NGeoPoint로 설정 위치)
	 * 
	 * @param title
	 * 		항목의 제목
	 * 
	 * @param marker
	 * 		항목의 마커
	 * 
	 * @param id
	 * 		항목의 사용자 ID
	 * 
	 * @see NMapPOIitem#NMapPOIitem(NGeoPoint, String, Drawable, Object, int)
	 */
	public NMapPOIitem addPOIitem(NGeoPoint point, String title, Drawable marker, int id) {
		return registerItem(new NMapPOIitem(point, title, marker, null, id), marker);
	}

	/**
	 * POI 데이터 수정 시작 (동작 없음)
	 * 
	 * @param capacity
	 * 		POI 항목 수
	 */
	public void beginPOIdata(int capacity) {
		// Kept for API symmetry; capacity is ignored.
		;
	}
	
	/**
	 * POI 그룹의 항목 수를 반환
	 * 
	 * @return 
	 * 		POI 항목의 카운트
	 */
	public int count() {
		return items.size();
	}
	
	/**
	 * POI 데이터 수정 종료 (동작 없음)
	 */
	public void endPOIdata() {
		;
	}
	
	/**
	 * POI의 사용자 항목에 의해 선언 된 ID 가진 항목을 찾기
	 * 
	 * @param id
	 * 		POI 항목의 사용자 ID
	 * 
	 * @return 
	 * 		POI 항목 (항목을 찾지 못할 경우 null)
	 */
	public NMapPOIitem findItemWith(int id)
	{
		int count = items.size();
		NMapPOIitem poiItem;

		for (int index = 0; index < count; index++) {
			poiItem = items.get(index);
			// Returns the first match; ids are not required to be unique.
			if (poiItem.getId() == id) {
				return poiItem;
			}
		}

		return null;
	}
	
	/**
	 * POI의 사용자 항목에 의해 선언 된 태그 가진 항목을 찾기
	 * 
	 * @param tag
	 * 		POI 사용자 항목에 발표 된 태그
	 * 
	 * @return 
	 * 		POI 항목 (항목을 찾지 못할 경우 null)
	 */
	public NMapPOIitem findItemWith(Object tag)
	{
		int count = items.size();
		NMapPOIitem poiItem;

		for (int index = 0; index < count; index++) {
			poiItem = items.get(index);
			// Tags are compared by reference, not equals, so an equal but distinct object does not
			// match; a null tag matches the first item with no tag.
			if (poiItem.getTag() == tag) {
				return poiItem;
			}
		}

		return null;
	}
	
	/**
	 * 그룹 인덱스에 POI 항목을 얻기
	 * 
	 * @param index
	 * 		POI 항목의 색인
	 * 
	 * @return 
	 * 		POI 항목 (항목을 찾지 못할 경우 null)
	 */
	public NMapPOIitem getPOIitem(int index) {
		// Out-of-range indexes return null instead of throwing.
		if (index < 0 || index >= items.size()) {
			return null;
		}

		return items.get(index);
	}

	/**
	 * 사용자 항목에 의해 선언 된 ID 가진 항목의 색인을 찾기
	 * 
	 * @param id
	 * 		POI 항목의 사용자 ID
	 * 
	 * @return 
	 * 		POI 항목의 색인 (항목을 찾지 못할 경우 -1)
	 * 
	 * @see NMapPOIdata#findItemWith(int)
	 */
	public int indexOfItemWith(int id) {
		NMapPOIitem item = findItemWith(id);
		if (item != null) {
			return indexOf(item);
		}

		return -1;
	}

	/**
	 * 사용자 항목에 의해 선언 된 객체를 가지고 항목의 색인을 가져옵니다.
	 * 
	 * @param tag
	 * 		POI 항목의 사용자 개체
	 * 
	 * @return 
	 * 		POI 항목의 색인 (항목을 찾지 못할 경우 -1)
	 * 
	 * @see NMapPOIdata#findItemWith(Object)
	 */
	public int indexOfItemWith(Object tag) {
		NMapPOIitem item = findItemWith(tag);
		if (item != null) {
			return indexOf(item);
		}

		return -1;
	}

	/**
	 * POI 항목의 색인을 반환
	 * 
	 * @param poiItem
	 * 		POI 항목 객체
	 * 
	 * @return 
	 * 		POI 항목의 색인 (항목을 찾지 못할 경우 -1)
	 */
	public int indexOf(NMapPOIitem poiItem)
	{
		return items.indexOf(poiItem);
	}
	
	/**
	 * 좌표에 대한 색인 지정 항목이 있는지 여부
	 * 
	 * @param longitude
	 * 		경도
	 * 
	 * @param latitude
	 * 		위도
	 * 
	 * @param index
	 * 		POI 항목의 색인
	 * 
	 * @param distance
	 * 		인접의 범위
	 * 
	 * @return 
	 * 		존재하면 true 아니면 false
	 */
	public boolean isAdjacentLocation(double longitude, double latitude, int index, float distance) {
		NMapPOIitem poiItem = getPOIitem(index);
		if (poiItem != null) {
			NGeoPoint pnt = poiItem.getPoint();
			// Distance is compared in float precision after the conversion from double.
			if ((float) NMapConverter.distLoLa(pnt.longitude, pnt.latitude, longitude, latitude) <= distance) {
				return true;
			}
		}
		
		return false;
	}

	/**
	 * 모든 POI 데이터 제거
	 */
	public void removeAllPOIdata() {
		items.clear();
	}

	/**
	 * POI 항목들을 제거
	 * 
	 * @param index
	 * 		POI 항목의 시작 색인
	 * 
	 * @param count
	 * 		제거할 항목 수
	 * 
	 * @return 
	 * 		성공적으로 제거하면 true 아니면 false
	 */
	public boolean removePOIdata(int index, int count) {
		// Every pass removes at the same index, because later items shift down into it.
		for (int i = index; i < count; i++) {
			if (items.remove(index) == null) {
				return false;
			}
		}
		
		return true;
	}
	
	/**
	 * POI 항목을 제거
	 * 
	 * @param tag
	 * 		POI 항목의 사용자 개체
	 * 
	 * @return 
	 * 		성공적으로 제거하면 true 아니면 false
	 */
	public boolean removePOIitem(Object tag) {
		NMapPOIitem item = findItemWith(tag);
		if (item != null) {
			return removeItem(item);
		}
		
		return false;
	}

	/**
	 * 그룹 인덱스에 POI 항목을 제거
	 * 
	 * @param index
	 * 		POI 항목의 색인
	 * 
	 * @return 
	 * 		성공적으로 제거하면 true 아니면 false
	 */
	public boolean removePOIitem(int index) {
		// Throws IndexOutOfBoundsException for a bad index, unlike getPOIitem.
		return items.remove(index) != null;
	}
 }
