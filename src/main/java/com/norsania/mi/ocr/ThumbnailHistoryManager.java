package com.norsania.mi.ocr;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.cyvera.corelib.form.FormManager;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 최근 사용 화면 썸네일 히스토리 및 최근/빠른 메뉴 목록 관리 클래스.
 * <ul>
 * <li>썸네일 정보(화면번호, 이미지 인덱스)는 JSON 문자열 하나로 설정에 저장</li>
 * <li>썸네일 이미지는 메모리에 보관하지 않고 파일로 저장 -> 표시할 때만 로드하고, 해제 시 배경을 null 로 설정</li>
 * <li>화면 Bitmap 캡쳐 -> 목표 크기 Bitmap 변환 -> 파일 저장 -> Bitmap 해제 순으로 처리</li>
 * <li>thumbnailSlots map 은 최대 개수를 넘으면 가장 오래된 항목과 해당 파일을 자동 제거</li>
 * <li>썸네일 파일 이름(thumbnailHistory0, thumbnailHistory1, ...)은 슬롯 인덱스로 재사용</li>
 * </ul>
 */
@SuppressWarnings("unused")
public class ThumbnailHistoryManager {

	/*****************************************************************************************************************************/

	/** 싱글턴 인스턴스 */
	private static volatile ThumbnailHistoryManager sharedInstance;

	/*****************************************************************************************************************************/

	/** 썸네일 파일 슬롯 인덱스 목록 */
	private final Map<Integer, Integer> slotIndexes = new LinkedHashMap<Integer, Integer>();

	/** 스레드 풀 */
	private final ExecutorService ioExecutor = Executors.newFixedThreadPool(2);

	/** 화면번호 -> 썸네일 슬롯 인덱스(최대 개수 초과 시 가장 오래된 항목과 파일 제거) */
	private final Map<String, Integer> thumbnailSlots = new LinkedHashMap<String, Integer>() {
		// Capacity is half of MenuManager.MAX_QUICK_MENU_COUNT; once a put pushes size past it,
		// the eldest entry is evicted and its image file is deleted asynchronously unless
		// another entry still uses the same slot index. A
		// remove-then-put moves a key to the newest position, so eviction follows last capture
		// rather than first insertion.
		@Override
		protected boolean removeEldestEntry(Map.Entry<String, Integer> eldest) {
			boolean isRemove = (size() > MenuManager.MAX_QUICK_MENU_COUNT / 2);
			if (isRemove && Collections.frequency(values(), eldest.getValue()) == 1) {
				deleteThumbnailFile(eldest.getValue());
			}
			return isRemove;
		}
	};

	/**
	 * Higher use count comes first. When counts tie, the later timestamp comes first. A null
	 * element compares as equal.
	 */
	private final Comparator<JSONObject> recentlyOrder = (o1, o2) -> {
		if (o1 == null || o2 == null) {
			return 0;
		}
		//count
		int count1 = o1.optInt(JsonKey.count.name());
		int count2 = o2.optInt(JsonKey.count.name());
		//currentTimeMillis
		long currentTimeMillis1 = o1.optLong(JsonKey.currentTimeMillis.name());
		long currentTimeMillis2 = o2.optLong(JsonKey.currentTimeMillis.name());
		//사용 횟수 내림차순
		int ret = Integer.compare(count2, count1);
		if (ret != 0) {
			return ret;
		}
		//횟수가 같으면 최근 시간이 앞자리가 되도록 정렬함.
		ret = Long.compare(currentTimeMillis2, currentTimeMillis1);
		return ret;
	};

	// 설정 및 JSON key 상수 목록
	private static enum JsonKey {
		thumbnailHistoryList,
		recentlyScreenCount,
		screen_no,
		count,
		currentTimeMillis,
		imageIndex,

	}

	/*****************************************************************************************************************************/
	/** 권한이 없는 화면에 표시할 기본 이미지(재사용) */
	private Bitmap defaultBitmap;
	/** 썸네일 캐시 구성 정보 */
	private int thumbnailWidth;
	/** 썸네일 캐시 구성 정보 */
	private int thumbnailHeight;
	/** 화면별 사용 횟수/시각 정보 */
	private JSONObject recentlyScreenCounts;
	/** 정렬된 최근 사용 항목 목록 */
	private ArrayList<JSONObject> recentlyList;
	/** 메뉴 목록 재사용 */
	private ArrayList<MenuEntry> quickMenus;
	/** 메뉴 목록 재사용 */
	private ArrayList<MenuEntry> globalMenus;

	/** 싱글턴 패턴 적용 생성자. */
	private ThumbnailHistoryManager() {
		loadThumbnailHistory();
	}

	/**
	 * A view background is released only when it holds a bitmap. The shared default bitmap is
	 * never recycled here, because other views may still draw it.
	 */
	private void releaseBackground(View v) {
		Drawable oldBg = v.getBackground();
		if (oldBg instanceof RoundedBitmapDrawable) {
			RoundedBitmapDrawable    rbd    = (RoundedBitmapDrawable) oldBg;
			Bitmap oldBmp = rbd.getBitmap();
			// 실제 썸네일 Bitmap만 recycle (공용 defaultBitmap은 제외)
			if (oldBmp != null && !oldBmp.isRecycled() && oldBmp != defaultBitmap) {
				oldBmp.recycle();
			}
		} else if (oldBg instanceof BitmapDrawable) {
			BitmapDrawable bd     = (BitmapDrawable) oldBg;
			Bitmap         oldBmp = bd.getBitmap();
			if (oldBmp != null && !oldBmp.isRecycled() && oldBmp != defaultBitmap) {
				oldBmp.recycle();
			}
		}
		// recycle 후 배경 제거
		v.setBackground(null);
	}

	/**
	 * Reuses the slot already owned by the screen. Otherwise it takes the lowest free slot index,
	 * then the eldest entry's slot, then 0. When the eldest slot is reused, the caller's put
	 * evicts that eldest entry without deleting its file, because the same file index is about
	 * to be rewritten.
	 */
	private int allocateSlot(String screenNo) {
		if (thumbnailSlots.containsKey(screenNo)) {
			Integer existing = thumbnailSlots.get(screenNo);
			if (existing != null) {
				return existing;
			}
		}
		// Free slots are all indexes from slotIndexes minus those in use. For example, with 0..4
		// defined and {0,2} used, slots 1,3,4 remain and 1 is returned.
		ArrayList<Integer> freeIndexes = new ArrayList<>(slotIndexes.keySet());
		freeIndexes.removeAll(thumbnailSlots.values());
		if (!freeIndexes.isEmpty()) {
			return freeIndexes.get(0);
		} else {
			if (!thumbnailSlots.isEmpty()) {
				return thumbnailSlots.values().iterator().next(); // 빈 슬롯이 없으면 가장 오래된 항목의 슬롯
			}
			return 0; // 할당 가능한 슬롯 없음
		}
	}

	private Bitmap getDefaultBitmap() {
		if (defaultBitmap == null || defaultBitmap.isRecycled()) {
			Drawable defaultDrawable = FontUtil.getAutoImage("ss_img_2021home_history_bg", true);
			if (defaultDrawable instanceof BitmapDrawable) {
				defaultBitmap = ((BitmapDrawable) defaultDrawable).getBitmap();
			}
		}
		return defaultBitmap;
	}

	/** 자원(싱글톤) 생성. */
	public static ThumbnailHistoryManager getInstance() {
		if (sharedInstance == null) {
			synchronized (ThumbnailHistoryManager.class) {
				if (sharedInstance == null) {
					sharedInstance = new ThumbnailHistoryManager();
				}
			}
		}
		return sharedInstance;
	}

	/**
	 * 저장된 이미지 InputStream 취득 처리
	 * @param fileName
	 * @return InputStream
	 */
	private InputStream openThumbnailStream(String fileName) {
		InputStream is = null;
		try {
			String    filePath = "user/ThumbNailHistory" + File.separator + fileName + ".jpg";
			is     = StorageManager.getInstance().getInputStreamFromSD(filePath);
			// Streams reporting zero available bytes are treated as missing files.
			if (is != null && is.available() > 0) {
				return is;
			}
		} catch (Exception e) {
			// 에러 처리
			AppLogger.warn("ThumbnailHistoryManager", "=== Error getting InputStream from SD card. [" + e + "]");
		}
		StorageManager.closeQuietly(is);
		return null;
	}

	private Bitmap loadThumbnailBitmap(int idx) {
		String thumbnailName = "thumbnailHistory" + idx;
		// InputStream을 try-with-resources로 자동 닫기
		try (InputStream is = openThumbnailStream(thumbnailName)) {
			if (is != null) {
				return BitmapFactory.decodeStream(is);
			}
		} catch (IOException e) {
			AppLogger.warn("ThumbnailHistoryManager", "=== IOException while getting thumbnail bitmap. [" + e + "]");
		} catch (OutOfMemoryError e) {
			AppLogger.warn("ThumbnailHistoryManager", "OutOfMemoryError while decoding thumbnail bitmap: " + e.getMessage());
		}
		return null;
	}

	/**
	 * 썸네일 정보 복원 실행
	 * <ul>
	 * <li>설정에서 썸네일 정보를 불러옴</li>
	 * <li>불러온 정보를 기반으로 thumbnailSlots를 초기화</li>
	 * <li>썸네일 저장 폴더 준비</li>
	 * </ul>
	 */
	private void loadThumbnailHistory() {
		// Slots are built once, 0..MAX_QUICK_MENU_COUNT/2-1. Saved history is reread only while
		// the map is empty, so later calls are cheap.
		if (!isUsedSwitcher()) {
			return;
		}
		if (slotIndexes.isEmpty()) {
			for (int i = 0; i < MenuManager.MAX_QUICK_MENU_COUNT / 2; i++) {
				slotIndexes.put(i, i);
			}
		}
		if (thumbnailSlots.isEmpty()) {
			final String jsonSettings = AppConfig.getString(JsonKey.thumbnailHistoryList.name(), "");
			if (!TextUtils.isEmpty(jsonSettings)) {
				try {
					JSONArray  jsonArray = new JSONArray(jsonSettings);
					JSONObject jsonData  = null;
					for (int i = 0; i < jsonArray.length(); i++) {
						jsonData = jsonArray.optJSONObject(i);
						if (jsonData != null) {
							String screenNo = jsonData.optString(JsonKey.screen_no.name());
							int imageIndex = jsonData.optInt(JsonKey.imageIndex.name(), -1);
							// Entries without a screen number or an imageIndex, which defaults to
							// -1, are skipped. Screens that are hidden or whose type is not 0 or 2
							// are also dropped.
							if (TextUtils.isEmpty(screenNo) || imageIndex == -1) {
								continue;
							}
							MainMenuItem menuItemInfo = MenuManager.getInstance().getMainMenuItem(screenNo);
							if (menuItemInfo != null && menuItemInfo.m_isShowMenu) {
								switch (menuItemInfo.m_nScreenType) {
								case 0:
								case 2:
									// Puts during restore also trigger eviction, so a stored list
									// longer than the capacity keeps only its newest entries.
									thumbnailSlots.put(screenNo, imageIndex);
									break;
								default:
									break;
								}
							}
						}
					}
				} catch (JSONException e) {
					// JSON 파싱 오류 처리
					AppLogger.warn("ThumbnailHistoryManager", "=== Error parsing thumbnail history list from config. [" + e + "]");
				}
			}
		}

		// 저장 처리 폴더 준비
		if (ResizeUtil.getMainActivity() != null) {
			StorageManager.getInstance(ResizeUtil.getMainActivity()).makeFolderOnSD("user/ThumbNailHistory");
		}
	}

	/** 화면별 카운트 정보 로드 */
	private void loadRecentlyCounts() {
		if (!isUsedSwitcher()) {
			recentlyScreenCounts = new JSONObject();
			return;
		}
		// A missing setting gives "{}". After clearRecentlyList, the setting is "", which fails to
		// parse and falls back to an empty object.
		final String jsonString = AppConfig.getString(JsonKey.recentlyScreenCount.name(), "{}");
		try {
			recentlyScreenCounts = new JSONObject(jsonString);
		} catch (JSONException e) {
			AppLogger.warn("ThumbnailHistoryManager", "=== Failed to parse recently screen count data. [" + e + "]");
			recentlyScreenCounts = new JSONObject();
		}
	}
	/*****************************************************************************************************************************/

	/**
	 * 썸네일 파일 비동기 삭제
	 * @param imageIndex
	 */
	private void deleteThumbnailFile(int imageIndex) {
		ioExecutor.submit(() -> {
			try {
				final String fileNm       = "thumbnailHistory" + imageIndex + ".jpg";
				String       thumbnailPath = "user/ThumbNailHistory" + File.separator + fileNm;
				StorageManager.getInstance().removeFileFromSD(thumbnailPath);
			} catch (Exception e) {
				// 에러 처리
				AppLogger.warn("ThumbnailHistoryManager", "=== Error removing thumbnail image file. [" + e + "]");
			}
		});
	}

	/**
	 * 썸네일 이미지를 파일로 비동기 저장: Lambda 표현식 적용.
	 * @param bitmap 저장할 Bitmap
	 * @param idx    Bitmap의 인덱스
	 */
	private void saveThumbnailFile(Bitmap bitmap, int idx) {
		// The task takes ownership of the bitmap and recycles it after writing, so callers must
		// not use it after submission. The path here has no "user/" prefix, unlike the read and
		// delete paths.
		ioExecutor.submit(() -> {
			// 저장 경로 준비 및 파일 저장 처리.
			String thumbnailNm = "thumbnailHistory" + idx + ".jpg";
			String fPath       = "ThumbNailHistory" + File.separator + thumbnailNm;
			StorageManager.getInstance().SaveImageFile(bitmap, fPath, 70, 1);
			if (!bitmap.isRecycled()) {
				bitmap.recycle();
			}
		});
	}
	/*****************************************************************************************************************************/

	private void setViewAlpha(View drawLayout, int alphaValue) {
		Drawable backgroundDrawable = drawLayout.getBackground();
		if (backgroundDrawable != null) {
			backgroundDrawable.setAlpha(alphaValue);
		}
	}

	/*****************************************************************************************************************************/

	/**
	 * 썸네일 히스토리에 새 이미지를 추가
	 * @param mn          메뉴 정보
	 * @param drawLayout  이미지를 그릴 뷰
	 */
	public void addThumbnailHistory(MainMenuItem mn, View drawLayout) {
		// 값 유효성 검사
		if (!isUsedSwitcher()) {
			return;
		}
		if (drawLayout == null) {
			return;
		}
		if (drawLayout.getWidth() <= 0 || drawLayout.getHeight() <= 0) {
			return;
		}
		if (!mn.m_isShowMenu) {
			return;
		}
		switch (mn.m_nScreenType) {
		case 0:
		case 2:
			break;
		default:
			return;
		}
		// 썸네일 정보 로드
		loadThumbnailHistory();
		// 썸네일 크기 초기화
		if (thumbnailWidth <= 0 || thumbnailHeight <= 0) {
			// Default base size is 315x538 before the ratio and resize scaling.
			initThumbnailHistorySize("315", "538");
		}
		// 캡처/저장 중 예외 처리
		try {
			// The capture uses the view's full size. The checks above reject zero sizes, which
			// createBitmap would throw on.
			Bitmap originalBitmap = Bitmap.createBitmap(drawLayout.getWidth(), drawLayout.getHeight(), Bitmap.Config.ARGB_8888);
			Canvas canvas         = new Canvas(originalBitmap);
			drawLayout.draw(canvas);
			// 썸네일 크기로 리사이즈
			Bitmap scaledBitmap = Bitmap.createScaledBitmap(originalBitmap, thumbnailWidth, thumbnailHeight, true);
			// 원본 Bitmap 메모리 해제 (필수)
			if (originalBitmap != scaledBitmap) {
				originalBitmap.recycle();
			}
			// 슬롯을 할당하고 해당 화면을 맵의 가장 최근 위치로 이동함.
			// 최대 개수를 넘으면 가장 오래된 항목과 그 이미지 파일이 제거됨.
			int idx = allocateSlot(mn.m_strScreenNo);
			// Removing first moves the screen to the newest position; a plain put on an existing
			// key would keep its old access order.
			thumbnailSlots.remove(mn.m_strScreenNo);
			thumbnailSlots.put(mn.m_strScreenNo, idx);
			// 새 Bitmap 파일 저장 비동기 처리
			saveThumbnailFile(scaledBitmap, idx);
			// The JSON is saved right away, while the file write may still be pending on the
			// executor, so the stored index can point to a file that is not yet written.
			save();
		} catch (OutOfMemoryError e) {
			// 메모리 부족 처리
			AppLogger.warn("ThumbnailHistoryManager", "=== OutOfMemoryError while creating thumbnail: " + e);
			System.gc();
		} catch (Exception e) {
			AppLogger.warn("ThumbnailHistoryManager", "=== Exception in addThumbnailHistory: " + e);
		}
	}

	public void clearRecentlyList() {
		recentlyScreenCounts = new JSONObject();
		if (recentlyList != null) {
			recentlyList.clear();
		}
		AppConfig.setString(JsonKey.recentlyScreenCount.name(), "");
	}

	/*****************************************************************************************************************************/

	/*****************************************************************************************************************************/

	/**
	 * 썸네일 히스토리를 화면에 그림
	 * @param manager   폼 매니저
	 * @param name      이미지 뷰 이름
	 * @param value     썸네일 인덱스
	 */
	public void drawThumbnailHistory(FormManager manager, String name, String value) {
		if (!isUsedSwitcher()) {
			return;
		}
		// 함수 인자 전달에 대한 유효성 검사
		if (manager == null || TextUtils.isEmpty(name) || TextUtils.isEmpty(value)) {
			return;
		}
		// 대상 컨트롤 조회
		ConnectionControl cOjb = manager.getControlObject(name.trim());
		if (cOjb instanceof View) {
			View view     = (View) cOjb;
			int  intValue = 0;
			// 함수 인자 전달에 대한 데이터 전처리
			try {
				intValue = Integer.parseInt(value);
				// 기존 배경 이미지는 메모리 누수 방지를 위해 우선 해제.
				releaseBackground(view);
				// 유효하지 않은 인덱스는 투명 배경 처리
				if (intValue < 0 || intValue >= thumbnailSlots.size()) {
					view.setBackground(new ColorDrawable(Color.TRANSPARENT));
					return;
				}
				// 인덱스에 해당하는 화면번호 및 슬롯 인덱스
				String plusScreenNo = (String) thumbnailSlots.keySet().toArray()[intValue];
				Integer thumbNailIndex = thumbnailSlots.get(plusScreenNo);
				if (thumbNailIndex == null) {
					view.setBackground(new ColorDrawable(Color.TRANSPARENT));
					return;
				}
				MainMenuItem infoMenu = MenuManager.getInstance().getMainMenuItem(plusScreenNo);
				if (infoMenu != null) {
					Bitmap bitmap = null;
					// 권한에 따른 이미지 분기 처리
					if (NetConstants.getMenuLevel() >= infoMenu.m_nScreenAuth) {
						// 실제 썸네일 이미지
						bitmap = loadThumbnailBitmap(thumbNailIndex);
					} else {
						// 권한이 없으면 캐싱된 기본 이미지
						bitmap = getDefaultBitmap();
					}
					// 썸네일 등록 또는 기본 배경색 처리
					if (bitmap != null) {
						RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(ResizeUtil.getMainActivity().getResources(), bitmap);
						circularBitmapDrawable.setCornerRadius(ResizeUtil.calcFloatResize(25f, 0)); // 모서리 반경 설정
						circularBitmapDrawable.setAntiAlias(true); // 안티앨리어싱 설정
						view.setBackground(circularBitmapDrawable);
					} else {
						view.setBackground(new ColorDrawable(Color.TRANSPARENT));
					}
					// 알파값을 불투명으로 초기화
					setViewAlpha(view, 255);
				}
			} catch (NumberFormatException ne) {
				AppLogger.warn("ThumbnailHistoryManager", "=== Invalid index format for drawing thumbnail [" + ne + "]");
			} catch (Exception e) {
				AppLogger.warn("ThumbnailHistoryManager", "=== Error drawing thumbnail. [" + e + "]");
			}
		}
	}

	/*****************************************************************************************************************************/

	/**
	 * 썸네일의 알파값 설정
	 * @param manager   폼 매니저
	 * @param name      뷰의 이름
	 * @param value     알파값 (0-255)
	 */
	public void drawThumbnailHistoryAlpha(FormManager manager, String name, String value) {
		if (!isUsedSwitcher()) {
			return;
		}
		if (manager == null || TextUtils.isEmpty(name) || TextUtils.isEmpty(value)) {
			return;
		}
		// 대상 컨트롤 조회
		ConnectionControl cOjb = manager.getControlObject(name.trim());
		if (cOjb instanceof View) {
			setViewAlpha((View) cOjb, ResizeUtil.getSafeInt(value));
		}
	}

	/*****************************************************************************************************************************/

	/*****************************************************************************************************************************/

	/**
	 * recently 모드일 때는 최근 사용 메뉴 목록을, quick 모드일 때는 유저 빠른 메뉴 목록을,
	 * global 모드일 때는 글로벌 빠른 메뉴 목록을 반환함.
	 * @param strMode 모드 문자열: "recently", "quick" 또는 "global"
	 * @return 해당 모드에 따른 메뉴 항목 목록
	 */
	public ArrayList<MenuEntry> getList(String strMode) {
		if (!isUsedSwitcher()) {
			return new ArrayList<MenuEntry>();
		}
		if (TextUtils.isEmpty(strMode)) {
			return new ArrayList<MenuEntry>();
		}
		MenuManager cMenuMgr = MenuManager.getInstance();
		if (cMenuMgr == null) {
			return new ArrayList<MenuEntry>();
		}
		ArrayList<MenuEntry> retListView = null;
		if ("recently".equalsIgnoreCase(strMode)) {
			if (recentlyList == null) {
				getRecentlyParseCountList();
			}
			if (recentlyList == null) {
				return new ArrayList<>();
			}
			retListView = new ArrayList<>();
			for (JSONObject jObject : recentlyList) {
				final String screenNo = jObject.optString(JsonKey.screen_no.name());
				if (TextUtils.isEmpty(screenNo)) {
					continue;
				}
				MainMenuItem cInfo = cMenuMgr.getMainMenuItem(screenNo);
				if (cInfo == null) {
					continue;
				}
				MenuEntry cData = new MenuEntry(false, cInfo);
				retListView.add(cData);
			}
		} else if ("quick".equalsIgnoreCase(strMode)) {
			if (quickMenus == null) {
				// These lists are cached and returned directly, so caller changes affect later
				// results and the release() clear.
				quickMenus = cMenuMgr.getUserMenus();
			}
			if (quickMenus == null) {
				return new ArrayList<>();
			}
			retListView = quickMenus;
		} else if ("global".equalsIgnoreCase(strMode)) {
			if (globalMenus == null) {
				globalMenus = cMenuMgr.getGlobalMenus();
			}
			if (globalMenus == null) {
				return new ArrayList<>();
			}
			retListView = globalMenus;
		} else {
			retListView = new ArrayList<>();
		}
		return retListView;
	}

	/**
	 * 빠른 메뉴 화면번호 목록을 ★ 구분자로 연결하여 반환함
	 * @param global 글로벌 사용 여부: true일 때 글로벌 빠른 메뉴 목록, false일 때 유저 빠른 메뉴 목록
	 * @return ★ 구분자로 연결된 메뉴 목록(화면번호)
	 */
	public String getQuickMenuParseList(boolean global) {
		if (!isUsedSwitcher()) {
			return "";
		}
		MenuManager cMenuMgr = MenuManager.getInstance();
		if (cMenuMgr == null) {
			return "";
		}
		if (global) {
			globalMenus = cMenuMgr.getGlobalMenus();
		} else {
			quickMenus = cMenuMgr.getUserMenus();
		}
		ArrayList<MenuEntry> listData;
		if (global) {
			listData = globalMenus;
		} else {
			listData = quickMenus;
		}
		if (listData == null || listData.isEmpty()) {
			return "";
		}
		StringBuilder quickMenuList = new StringBuilder();
		MainMenuItem  mn            = null;
		for (MenuEntry data : listData) {
			if (data == null || (mn = data.m_infoMenu) == null) {
				continue;
			}
			if (quickMenuList.length() > 0) {
				quickMenuList.append("★");
			}
			quickMenuList.append(mn.m_strScreenNo);
		}
		return quickMenuList.toString();
	}

	/**
	 * 빠른 메뉴 화면명 목록을 ★ 구분자로 연결하여 반환함
	 * @param global 글로벌 사용 여부: true일 때 글로벌 빠른 메뉴 목록, false일 때 유저 빠른 메뉴 목록
	 * @return ★ 구분자로 연결된 메뉴 목록(화면명)
	 */
	public String getQuickMenuParseNameList(boolean global) {
		if (!isUsedSwitcher()) {
			return "";
		}
		ArrayList<MenuEntry> listData;
		if (global) {
			listData = globalMenus;
		} else {
			listData = quickMenus;
		}
		if (listData == null) {
			// Called only for its side effect of refreshing the cached menu list.
			getQuickMenuParseList(global);
			if (global) {
				listData = globalMenus;
			} else {
				listData = quickMenus;
			}
		}
		if (listData == null || listData.isEmpty()) {
			return "";
		}
		StringBuilder quickMenuList = new StringBuilder();
		MainMenuItem  mn            = null;
		for (MenuEntry data : listData) {
			if (data == null || (mn = data.m_infoMenu) == null) {
				continue;
			}
			if (quickMenuList.length() > 0) {
				quickMenuList.append("★");
			}
			quickMenuList.append(mn.m_strButtonName);
		}
		return quickMenuList.toString();
	}

	/**
	 * 최근 사용 화면번호 목록을 사용 횟수/시각 순으로 정렬하여 ★ 구분자로 연결하여 반환함
	 * @return ★ 구분자로 연결된 메뉴 목록(화면번호)
	 */
	public String getRecentlyParseCountList() {
		if (!isUsedSwitcher()) {
			return "";
		}
		loadRecentlyCounts();
		if (recentlyScreenCounts == null) {
			return "";
		}
		recentlyList = new ArrayList<>();
		//목록으로 정렬하기 위해 기록된 최신 화면 목록은 따로 뽑아서 보관한다.
		Iterator<String> keys   = recentlyScreenCounts.keys();
		MenuManager      cMenu  = MenuManager.getInstance();
		JSONObject       obj    = null;
		String           screen = null;
		MainMenuItem     info   = null;
		while (keys.hasNext()) {
			screen = keys.next();
			obj = recentlyScreenCounts.optJSONObject(screen);
			//데이터 내용이 망가진경우 처리
			if (obj == null) {
				continue;
			}
			//메뉴에 없거나 표시하지 않는 화면은 제외
			info = cMenu.getMainMenuItem(screen);
			if (info == null || !info.m_isShowMenu) {
				continue;
			}
			switch (info.m_nScreenType) {
			case 0:
			case 2:
				try {
					//screen_no 정보가 없으면 추가한다.
					if (!obj.has(JsonKey.screen_no.name())) {
						obj.put(JsonKey.screen_no.name(), screen);
					}
					recentlyList.add(obj);
				} catch (JSONException e) {
					AppLogger.warn("ThumbnailHistoryManager", "=== Failed to add screen_no to JSON object [" + e + "]");
				}
				break;
			default:
				break;
			}
		}
		//사용 횟수, 최근 시각 순으로 정렬
		Collections.sort(recentlyList, recentlyOrder);
		StringBuilder recentlyScreenNoList = new StringBuilder();
		// At most MAX_QUICK_MENU_COUNT entries are joined, even though recentlyList keeps all of
		// them.
		final int     size          = Math.min(recentlyList.size(), MenuManager.MAX_QUICK_MENU_COUNT);
		JSONObject    jObject       = null;
		for (int ix = 0; ix < size; ix++) {
			jObject = recentlyList.get(ix);
			if (jObject == null) {
				continue;
			}
			if (recentlyScreenNoList.length() > 0) {
				recentlyScreenNoList.append("★");
			}
			recentlyScreenNoList.append(jObject.optString(JsonKey.screen_no.name()));
		}
		return recentlyScreenNoList.toString();
	}

	/**
	 * 최근 사용 화면명 목록을 ★ 구분자로 연결하여 반환함
	 * @return ★ 구분자로 연결된 메뉴 목록(화면명)
	 */
	public String getRecentlyParseNameList() {
		if (!isUsedSwitcher()) {
			return "";
		}
		//데이터 없으면 재생성한다.
		if (recentlyList == null || recentlyList.isEmpty()) {
			getRecentlyParseCountList();
		}
		//재생성한 경우도 실패면 넘어간다.
		if (recentlyList == null || recentlyList.isEmpty()) {
			return "";
		}
		//getRecentlyParseCountList 로 구성된 화면 목록을 기준으로 이름을 찾는다.
		StringBuilder recentlyNameList = new StringBuilder();
		MenuManager   cMenuManager     = MenuManager.getInstance();
		final int     size             = Math.min(recentlyList.size(), MenuManager.MAX_QUICK_MENU_COUNT);
		MainMenuItem  cInfo            = null;
		JSONObject    jObject          = null;
		String        screenNo         = null;
		for (int ix = 0; ix < size; ix++) {
			jObject = recentlyList.get(ix);
			if (jObject == null) {
				continue;
			}
			screenNo = jObject.optString(JsonKey.screen_no.name());
			if (TextUtils.isEmpty(screenNo)) {
				continue;
			}
			cInfo = cMenuManager.getMainMenuItem(screenNo);
			if (cInfo == null) {
				continue;
			}
			if (recentlyNameList.length() > 0) {
				recentlyNameList.append("★");
			}
			recentlyNameList.append(cInfo.m_strButtonName);
		}
		return recentlyNameList.toString();
	}


	/**
	 * 현재 관리 중인 썸네일 이미지 목록의 크기를 반환합니다.
	 * @return 이미지 목록의 크기
	 */
	public int getThumbnailListSize() {
		loadThumbnailHistory();
		return thumbnailSlots.size(); // 저장된 썸네일 이미지의 개수를 반환
	}

	/**
	 * 현재 썸네일 리스트에 등록된 화면 명을 index 기준으로 반환합니다.
	 * 없는 경우 공백을 반환합니다.
	 * @param index 목록 인덱스
	 * @return 등록된 화면 이름 또는 공백 문자열
	 */
	public String getThumbnailScreenNameByIndex(String index) {
		final String thumbnailScreenNm = getThumbnailScreenNoByIndex(index);
		if (TextUtils.isEmpty(thumbnailScreenNm)) {
			return "";
		}
		final MainMenuItem infoMenu = MenuManager.getInstance().getMainMenuItem(thumbnailScreenNm);
		if (infoMenu != null) {
			return infoMenu.m_strButtonName;
		}
		return "";
	}

	public String getThumbnailScreenNoByIndex(String strIndex) {
		if (TextUtils.isEmpty(strIndex)) {
			return "";
		}
		if (thumbnailSlots.isEmpty()) {
			return "";
		}
		int intIndex = ResizeUtil.getSafeInt(strIndex);
		if (intIndex < 0 || intIndex >= thumbnailSlots.size()) {
			return "";
		}
		// 인덱스에 해당하는 화면번호
		return (String) thumbnailSlots.keySet().toArray()[intIndex];
	}

	/** 썸네일 초기 관리 정보 설정. */
	public void initThumbnailHistorySize(String w, String h) {
		try {
			// The portrait y is divided by the base height and x by the base width. The smaller
			// ratio is taken so both dimensions fit.
			float fullWidthSize = GraphConstants.DISPLAY_PORTRAIT_SIZE.y / GraphConstants.FONT_BASE_SCREEN_HEIGHT;
			float fullHeightSize = GraphConstants.DISPLAY_PORTRAIT_SIZE.x / GraphConstants.FONT_BASE_SCREEN_WIDTH;
			float ratio = Math.min(fullWidthSize, fullHeightSize);
			thumbnailWidth = (int) ResizeUtil.calcHResize(Integer.parseInt(w) * ratio);
			thumbnailHeight = (int) ResizeUtil.calcVResize(Integer.parseInt(h) * ratio);
		} catch (NumberFormatException e) {
			AppLogger.warn("ThumbnailHistoryManager", "=== Invalid width/height format for thumbnail size. [" + e + "]");
			thumbnailWidth = ResizeUtil.calcHResize(315);
			thumbnailHeight = ResizeUtil.calcVResize(538);
		}
	}

	/**
	 * 전환 지원 처리 대상 여부
	 * @return
	 */
	public boolean isUsedSwitcher() {
		// The switcher is enabled for type 0, or for type 1 with typeitem SY01. A missing typeitem
		// counts as SY01.
		int functionKeyType = ResizeUtil.getSafeInt(AppConfig.getString("common.functionkey.type", String.valueOf(0)));
		//common.functionkey.type=0 or (1 + SY01)
		if (functionKeyType == 0 ||
				(1 == functionKeyType && "SY01".equals(AppConfig.getString("common.functionkey.typeitem", "SY01")))) {
			return true;
		}
		return false;
	}

	/** 리소스 해제 처리. */
	public void release() {
		slotIndexes.clear();
		thumbnailSlots.clear();
		recentlyScreenCounts = null;
		if (recentlyList != null) {
			recentlyList.clear();
		}
		if (quickMenus != null) {
			quickMenus.clear();
		}
		if (globalMenus != null) {
			globalMenus.clear();
		}
		// After shutdown, further deletes or saves are rejected. The singleton is cleared, so the
		// next getInstance builds a new manager with a new executor.
		ioExecutor.shutdown();
		if (defaultBitmap != null && !defaultBitmap.isRecycled()) {
			defaultBitmap.recycle();
			defaultBitmap = null;
		}
		sharedInstance = null;
	}

	public void removeThumbnailHistory(FormManager manager, String name, String value) {
		if (!isUsedSwitcher()) {
			return;
		}
		if (manager == null || TextUtils.isEmpty(name) || TextUtils.isEmpty(value)) {
			return;
		}
		int intValue;
		try {
			intValue = ResizeUtil.getSafeInt(value);
			if (intValue < 0 || intValue >= thumbnailSlots.size()) {
				return;
			}
			// Index is a position in insertion order, same as in drawThumbnailHistory.
			// Out-of-range values return early, with no change to the view.
			String thumbnailNoKey       = (String) thumbnailSlots.keySet().toArray()[intValue];
			Integer thumbnailNameIndex = thumbnailSlots.remove(thumbnailNoKey);
			// 제거된 슬롯의 이미지 파일 삭제
			if (thumbnailNameIndex != null) {
				deleteThumbnailFile(thumbnailNameIndex);
			}
			ConnectionControl cOjb = manager.getControlObject(name.trim());
			if (cOjb instanceof View) {
				View drawLayout = (View) cOjb;
				// 기존 배경 이미지는 메모리 누수 방지를 위해 우선 해제.
				releaseBackground(drawLayout);
				drawLayout.setBackground(new ColorDrawable(Color.TRANSPARENT));
			}
			save();
		} catch (Exception e) {
			AppLogger.warn("ThumbnailHistoryManager", "=== Error removing thumbnail. [" + e + "]");
			return;
		}
	}

	/** 썸네일 정보 저장(JSON) */
	public void save() {
		if (!isUsedSwitcher()) {
			return;
		}
		JSONArray jsonArray = new JSONArray();
		// Entries are written in map order, so restoring them rebuilds the same oldest-to-newest
		// order.
		if (!thumbnailSlots.isEmpty()) {
			for (Map.Entry<String, Integer> entry : thumbnailSlots.entrySet()) {
				JSONObject jsonData = new JSONObject();

				try {
					jsonData.put(JsonKey.screen_no.name(), entry.getKey());
					jsonData.put(JsonKey.imageIndex.name(), entry.getValue());
					jsonArray.put(jsonData);
				} catch (JSONException e) {
					// JSON 객체 생성 오류 처리
					AppLogger.warn("ThumbnailHistoryManager", "=== Error creating JSON object for saving thumbnail history. [" + e + "]");
				}
			}
		}
		// 저장 처리
		AppConfig.setString(JsonKey.thumbnailHistoryList.name(), jsonArray.toString());

	}

	/**
	 * 최근 사용 화면번호별로 사용 횟수와 시각 등록 처리
	 * @param screenNo
	 */
	public void updateRecentlycreenCount(String screenNo) {
		if (!isUsedSwitcher()) {
			return;
		}
		if (TextUtils.isEmpty(screenNo)) {
			return;
		}
		MainMenuItem menuItemInfo = MenuManager.getInstance().getMainMenuItem(screenNo);
		if (menuItemInfo == null || !menuItemInfo.m_isShowMenu) {
			return;
		}
		switch (menuItemInfo.m_nScreenType) {
		case 0:
		case 2:
			break;
		default:
			return;
		}
		// The counts are loaded lazily; otherwise the first update would dereference null.
		if (recentlyScreenCounts == null) {
			loadRecentlyCounts();
		}
		try {
			JSONObject jsonObj = recentlyScreenCounts.optJSONObject(screenNo);
			if (jsonObj == null) {
				jsonObj = new JSONObject();
				jsonObj.put(JsonKey.screen_no.name(), screenNo);
			}
			//기존 등록값에 증가 처리 등록
			int  newCount         = jsonObj.optInt(JsonKey.count.name(), 0) + 1;
			long currentTimeMills = System.currentTimeMillis();
			jsonObj.put(JsonKey.count.name(), newCount);
			jsonObj.put(JsonKey.currentTimeMillis.name(), currentTimeMills);
			recentlyScreenCounts.put(screenNo, jsonObj);
			AppConfig.setString(JsonKey.recentlyScreenCount.name(), recentlyScreenCounts.toString());
		} catch (JSONException e) {
			AppLogger.warn("ThumbnailHistoryManager", "=== Failed to update recently screen count. [" + e + "]");
		}
	}

}
