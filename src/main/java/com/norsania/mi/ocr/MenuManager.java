/*
 * Loads the app's menu definitions from files on external storage, falling back to bundled assets,
 * into one shared manager: two main-menu trees (ui_version 2 and 3) with a screen-number index for
 * each, caption buttons, a landscape list, the group menu, global and premium lists, and
 * per-screen event counts. initManager rebuilds everything in a fixed order, because the group,
 * global and premium loaders resolve each screen number through the index that the main-menu load
 * fills. Loading can run on a background thread through underInit, and waitInit joins that thread
 * before use. Afterwards callers read the tree or index picked by the common.menu.ui_version
 * setting. They can also edit the group menu, persist it as an EUC-KR file headed by [N], and get
 * menus as JSON strings for search and display.
 */
package com.norsania.mi.ocr;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MenuManager {

	public static final String MENU_SEPARATOR = "@MENU@";

	public static final String FUNCTION_EXIT = "EXIT";
	public static final String FUNCTION_MAINMENU = "MENU";
	public static final String FUNCTION_LOGINLOGOUT = "LOGIN";
	public static final String FUNCTION_LINKBANKING = "BANKING";
	public static final String FUNCTION_DIR_CALL_ORD = "DIRCALLO";
	public static final String FUNCTION_INFO = "INFO";
	public static final String FUNCTION_CERT = "CERT";
	public static final String FUNCTION_CONFIG = "CONFIG";
	public static final String FUNCTION_TICKER = "TICKER";

	public static final String FUNCTION_ALLONE = "ALLONE";

	public static final String FUNCTION_INTRM0 = "INTRM0";
	public static final String FUNCTION_INTRH0= "INTRH0";	
	public static final String FUNCTION_SNSSCR= "SNSSCR";

	public static final String SCRNO_TOTALSEARCH = "0400";
	public static final String SCRNO_STOCK_CURRENT = "1210";
	public static final String SCRNO_INTEREST = "1110";
	public static final String SCRNO_MICHEALLIM = "9711";
	public static final String SCRNO_GLOBAL_CURRENT = "3510";
	public static final String SCRNO_NAMUMEMBERS = "5101";
	public static final String MENU_SYSTEM_FOLDER = "system/";
	public static final String MENU_USERS_FOLDER = "user/";

	public static final String MAINMENU_FILENAME_A_LAND = "mainmenu_a_spl.dat";
	public static final String MAINMENU_FILENAME_A_MUG_V2 = "main_qv_and_v2.mnu";
	public static final String MAINMENU_FILENAME_A_TX_V2 = "main_nm_and_v2.mnu";
	public static final String GROUPMENU_FILENAME = "groupmenu.dat";
	public static final String GLOBALMENU_FILENAME = "globalmenu.dat";
	public static final String CAPTIONBUTTON_FILENAME_SP = "btnmenu_sp.dat";
	public static final String EMPLOYEE_MENU_FILENAME = "empl_menu.mnu";
	public static final String PREMIUMMENU_FILENAME = "premiummenu.dat";

	public static final int MODE_GENERAL = 0;
	public static final int MODE_GLOBAL = 1;
	public static final int MODE_PREMIUM = 2;
	
	public static int MAX_GROUP_MENU = 3;
	public static int MAX_QUICK_MENU_COUNT = 20;

	
	/**
	 * Volatile so that a thread which passes the unlocked null check in getInstance sees a fully
	 * constructed manager.
	 */
	private static volatile MenuManager instance = null;
	/**
	 * Set by init once initManager returns, whatever it reports, and cleared by releaseUnderInit;
	 * volatile because waitInit and underInit read it from other threads without a lock.
	 */
	protected static volatile boolean initialized = false;
	/**
	 * Non-null while the underInit loader runs; the loader's finally block sets it back to null
	 * whether or not loading succeeded.
	 */
	protected static Thread initThread = null;

	/**
	 * Lazy creation with double-checked locking, so threads calling this at the same time share
	 * one instance.
	 */
	public static MenuManager getInstance() {
		if (instance == null) {
			synchronized (MenuManager.class) {
				if (instance == null) {
					instance = new MenuManager();
				}
			}
		}
		return instance;
	}

	public final int FILEIO_BUFFERSIZE = 16384;
	/**
	 * Screen number to node index filled from the ui_version 2 main-menu file. Group menus, lines
	 * hidden by a version rule, and tablet-only lines when SystemUtil.isRealTablet is false never
	 * enter it. A later line with the same screen number replaces the earlier one.
	 */
	private HashMap<String, MenuNode> menuInfoMap = null;
	/**
	 * Index filled from the ui_version 3 file; getMainMenuInfo returns it instead of menuInfoMap
	 * when the configured version is 3 and it holds at least one entry.
	 */
	private HashMap<String, MenuNode> menuInfoMapV2 = null;
	/**
	 * Keyed by the two-character id that starts each caption line.
	 */
	private HashMap<String, CaptionButton> captionButtons = null;
	/**
	 * Roots of the version 2 and version 3 trees. Each root wraps no menu item, and initManager
	 * sets a root to null when its file does not load.
	 */
	private MenuNode screenMenuRoot = null;
	private MenuNode screenMenuRootV3 = null;	
	/**
	 * Event counts by screen number, summed over duplicate lines; buildMenuJson reports them as
	 * gaEventCount.
	 */
	private Map<String, GaEventInfo> gaEventCounts = null;
	private ArrayList<MainMenuItem> landscapeMenu = null;
	/**
	 * The group menu in display order; saveUserMenu and getUserMenuString emit entries in this
	 * order.
	 */
	private ArrayList<MenuEntry> userMenus = null;
	/**
	 * Tree nodes whose file name field equals FUNCTION_LOGINLOGOUT, kept so resetLoginMenuText can
	 * relabel them in place; when several lines match, the last one parsed wins.
	 */
	private MenuNode loginMenu = null;
	private MenuNode loginMenuV3 = null;
	/**
	 * Test-mode CSV rows, one per visible or popup-type main-menu line. loadMainMenu clears it
	 * before each parse, so exportMenuList writes the rows of the last file that opened.
	 */
	private ArrayList<String> exportLines = new ArrayList<String>();
	private ArrayList<String> exportScreenNos = new ArrayList<String>();
	/**
	 * Only initManager sets this, and nothing in this class clears it.
	 */
	private boolean testMode = false;
	private ArrayList<MenuEntry> globalMenus = null;
	private ArrayList<MenuEntry> premiumMenus = null;
	
	private int modeUserMenu = 0;

	private Context context = null;

	private MenuManager() {
	}

	/**
	 * Sets initialized even when initManager returns false, because that method catches loader
	 * exceptions itself; only an exception escaping initManager leaves the flag false.
	 */
	public static void init(Context context) {
		getInstance().initManager(context);
		initialized = true;
	}

	/**
	 * Returns at once when loading has finished; otherwise it joins the running loader if there is
	 * one. The thread is copied to a local because the loader nulls initThread in its finally
	 * block, which could happen between the check and the join. After an interrupt the flag is
	 * restored and the current state returned, so false means loading has not finished or was
	 * never started.
	 */
	public static boolean waitInit() {
		if (initialized) {
			return true;
		}
		Thread thread = initThread;
		if (thread != null) {
			try {
				thread.join();
			} catch (InterruptedException e) {
				AppLogger.w("메뉴관리자", "=== Initialization thread was interrupted. [" + e + "]");
				Thread.currentThread().interrupt();
			}
		}
		return initialized;
	}

	/**
	 * Starts loading on a thread named MenuManager unless loading is done or already running. The
	 * main config loads first because initManager and the loaders read AppConfig values. If
	 * loading throws, the finally block still frees initThread so a later call can retry, and
	 * initialized stays false.
	 */
	public static void underInit(Context context) {
		if (initialized || initThread != null) {
			return;
		}
		AppLogger.d("메뉴관리자", "=== MenuManager underInit Start");
		RunnableTask t = new RunnableTask();
		t.setOnRunListener(new RunnableTask.OnRunListener() {
			@Override
			public void onRun() {
				try {
					AppConfig.loadMainConfig(context);
					MenuManager.init(context);
				} finally {
					initThread = null;
				}
			}			
		});
		initThread = new Thread(t);
		initThread.setName("MenuManager");
		initThread.start();
	}

	/**
	 * Waits for a running loader first, so it cannot set initialized back to true after this
	 * clears it; the next underInit call then loads again.
	 */
	public static void releaseUnderInit() {
		if (initThread != null) {
			waitInit();
		}
		initialized = false;
	}

	/**
	 * Each collection is emptied before its field is dropped, so a caller still holding a list
	 * from a getter sees it empty rather than stale. landscapeMenu, the login nodes and the export
	 * lists are not touched; initManager replaces the first two right after.
	 */
	private void clearMenus() {
		if (menuInfoMap != null) {
			menuInfoMap.clear();
		}
		menuInfoMap = null;
		if (menuInfoMapV2 != null) {
			menuInfoMapV2.clear();
		}
		menuInfoMapV2 = null;
		
		if (captionButtons != null) {
			captionButtons.clear();
		}
		captionButtons = null;
		if (userMenus != null) {
			userMenus.clear();
		}
		userMenus = null;
		if (globalMenus != null) {
			globalMenus.clear();
		}
		globalMenus = null;
		if (premiumMenus != null) {
			premiumMenus.clear();
		}
		premiumMenus = null;
		
		if (gaEventCounts != null) {
			gaEventCounts.clear();
		}
		gaEventCounts = null;
		
		screenMenuRoot = null;
		screenMenuRootV3 = null;
	}

	/**
	 * Rebuilds every structure from storage and returns false only when an exception leaves the
	 * try block. Apart from the two tree loads, each loader's result is ignored. Order matters:
	 * the group, global and premium loaders look up screen numbers through getMainMenuInfo, so
	 * both main-menu indexes must be filled first.
	 */
	public boolean initManager(Context context) {
		if (AppConfig.ms_isFormdeTest) {
			testMode = true;
		}
		clearMenus();
		captionButtons = new HashMap<String, CaptionButton>();
		menuInfoMap = new HashMap<String, MenuNode>();
		menuInfoMapV2 = new HashMap<String, MenuNode>();
		screenMenuRoot = new MenuNode(null);
		screenMenuRootV3 = new MenuNode(null);
		
		landscapeMenu = new ArrayList<MainMenuItem>();
		userMenus = new ArrayList<MenuEntry>();
		globalMenus = new ArrayList<MenuEntry>();
		premiumMenus = new ArrayList<MenuEntry>();
		gaEventCounts = new LinkedHashMap<>();

		// These sizes are static fields shared by every CaptionButton, so they are set before any
		// caption line is parsed.
		CaptionButton.CAPTION_HEIGHT = ResizeUtil.calcResize(54, 0);
		CaptionButton.BUTTON_WIDTH = ResizeUtil.calcResize(54, 0);
		CaptionButton.BUTTON_HEIGHT = ResizeUtil.calcResize(54, 0);

		loginMenu = null;
		loginMenuV3 = null;
		
		try {
			loadCaptionButtons(context);
			// A failed version 3 load nulls its root, and the getters that prefer version 3 then
			// fall back to the version 2 tree. A failed version 2 load leaves getScreenMenuInfoV2
			// returning null.
			if(loadMainMenu(context, 2, screenMenuRoot) == false) {
				screenMenuRoot = null;
			}
			if(loadMainMenu(context, 3, screenMenuRootV3) == false) {
				screenMenuRootV3 = null;
			}
			// Runs after both trees load, so exportLines already holds the rows gathered during
			// parsing.
			if(testMode) {
				exportMenuList(context);
			}
			loadLandscapeMenu(context);
			loadGroupMenu(context);
			loadGlobalMenu(context);
			loadPremiumMenu(context);
			loadMainMenuGAEvents(context);
		} catch (Exception e) {
			Log.w("메뉴관리자", "=== Failed to initialize MenuManager. [" + e + "]");
			return false;
		}

		return true;
	}

	public void releaseManager() {
		releaseUnderInit();
		clearMenus();
	}

	/**
	 * Cuts a fixed-width field of len characters at off and drops its trailing spaces. An empty
	 * string comes back for a null line, a negative offset, a non-positive length, or a line too
	 * short to hold the whole field. Example: off 4 and len 8 on "abcdMAIN    Name" give "MAIN".
	 */
	private String readFixedField(String line, int off, int len) {
		if (line == null || off < 0 || len <= 0) {
			return "";
		}

		int strLen = line.length();
		int offset = off + len;

		if (strLen < offset) {
			return "";
		}

		// Stops at off, so an all-space field yields an empty string; leading spaces are kept.
		while (offset > off && line.charAt(offset - 1) == ' ') {
			--offset;
		}

		return line.substring(off, offset);
	}

	/**
	 * Returns false when the storage manager or the file is unavailable or the read throws; bad
	 * individual lines are skipped inside parseCaptionButtons instead.
	 */
	private boolean loadCaptionButtons(Context context) {
		StorageManager storageManager = StorageManager.getInstance(context);
		if (null == storageManager)
			return false;
		// 파일 가져오기 / stream.
		try (InputStream stream = openMenuStream(storageManager, MenuManager.MENU_SYSTEM_FOLDER + MenuManager.CAPTIONBUTTON_FILENAME_SP)) {
			if (stream == null) {
				AppLogger.w("메뉴관리자", "=== Caption button file not found: " + MenuManager.MENU_SYSTEM_FOLDER + MenuManager.CAPTIONBUTTON_FILENAME_SP);
				return false;
			}
			parseCaptionButtons(context, stream);
			return true;
		} catch (Exception e) {
			AppLogger.w("메뉴관리자", "Failed to load caption button: " + MenuManager.MENU_SYSTEM_FOLDER + MenuManager.CAPTIONBUTTON_FILENAME_SP + " >> " + e);
			return false;
		}
	}

	private void parseCaptionButtons(Context context, InputStream stream) throws IOException {
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(stream, "euc-kr"), FILEIO_BUFFERSIZE)) {
			while (true) {
				String line = reader.readLine();
				if (line == null) {
					return;
				}
				line = line.trim();
				if (line.length() <= 0) {
					continue;
				}
				try {
					CaptionButton button = new CaptionButton();
					// Layout: a two-character id, then the name up to the first ';' after it.
					// Fixed columns are counted from that ';' at index dot: a 16-character image
					// name, a link type digit at dot+17, an 8-character link field and an open
					// type digit at dot+26. Example: with dot 10, the image spans 11..26, the link
					// type is at 27, the link field spans 28..35 and the open type is at 36.
					button.m_strButtonId = line.substring(0, 2);
					int dot = line.indexOf(';', 2);
					if (dot == -1) {
						continue;
					}
					button.m_strButtonName = line.substring(2, dot);
					button.m_strImageFileName = readFixedField(line, dot + 1, 16);
					// Digits are taken as the character minus '0'. A line too short for the open
					// type column throws at a charAt, and the catch below logs and skips it.
					button.m_nLinkType = line.charAt(dot + 17) - '0';
					button.m_strLinkInfo = readFixedField(line, dot + 18, 8);
					button.m_nOpenType = line.charAt(dot + 26) - '0';
					// A later line with the same id replaces the earlier button.
					captionButtons.put(button.m_strButtonId, button);
				} catch (Exception e) {
					AppLogger.w("메뉴관리자", "=== Failed to parse caption button line: " + line + " >> " + e);
				}
			}
		}
	}

	/**
	 * Tries the storage copy first. It falls back to the bundled asset when that copy is absent,
	 * throws, or yields no entry; the result tells whether any entry was added.
	 */
	private boolean loadGlobalMenu(Context context) {
		StorageManager storageManager = StorageManager.getInstance(context);
		if (null == storageManager)
			return false;
		try (InputStream stream = storageManager.getInputStreamFromSD(MenuManager.MENU_SYSTEM_FOLDER + MenuManager.GLOBALMENU_FILENAME)) {
			if (stream != null && parseGlobalMenu(stream)) {
				stream.close();
				return true;
			}
		} catch (Exception e) {
			AppLogger.w("메뉴관리자", "=== No system global menu found, trying asset. [" + e + "]");
		}
		try (InputStream stream = storageManager.getInputStreamFromAsset(MenuManager.MENU_SYSTEM_FOLDER + MenuManager.GLOBALMENU_FILENAME)) {
			if (stream != null) {
				boolean parsed = parseGlobalMenu(stream);
				stream.close();
				return parsed;
			}
		} catch (Exception e) {
			AppLogger.w("메뉴관리자", "=== Failed to load global menu from assets. [" + e + "]");
		}
		return false;
	}

	/**
	 * Each line is a marker character followed by a screen number; '0' marks a system entry and
	 * anything else a non-system one. The number must be in the active main-menu index, so lines
	 * for screens left out of it are dropped. The result is true when at least one entry was
	 * added.
	 */
	private boolean parseGlobalMenu(InputStream stream) throws IOException {
		boolean isResult = false;
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(stream, "euc-kr"), FILEIO_BUFFERSIZE)) {
			while (true) {
				String line = reader.readLine();
				if (line == null) {
					break;
				}
				
				try {
					line = line.trim();
					if(line.length() > 1) {
						boolean isSystemMenu = line.charAt(0) == '0';
						MainMenuItem mn = getMainMenuItem(line.substring(1));
						if(mn != null) {
							addGlobalMenu(new MenuEntry(isSystemMenu, mn));
							isResult = true;
						}
					}
				} catch (Exception e) {
					AppLogger.w("메뉴관리자", "=== Failed to parse global menu line: " + line + " >> " + e);
				}
			}
		}
		return isResult;
	}

	/**
	 * Same storage-then-asset fallback as loadGlobalMenu, filling the premium list instead.
	 */
	private boolean loadPremiumMenu(Context context) {
		StorageManager storageManager = StorageManager.getInstance(context);
		if (null == storageManager)
			return false;
		try (InputStream stream = storageManager.getInputStreamFromSD(MenuManager.MENU_SYSTEM_FOLDER + MenuManager.PREMIUMMENU_FILENAME)) {
			if (stream != null && parsePremiumMenu(stream)) {
				stream.close();
				return true;
			}
		} catch (Exception e) {
			AppLogger.w("메뉴관리자", "=== No system premium menu found, trying asset. [" + e + "]");
		}
		try (InputStream stream = storageManager.getInputStreamFromAsset(MenuManager.MENU_SYSTEM_FOLDER + MenuManager.PREMIUMMENU_FILENAME)) {
			if (stream != null) {
				boolean parsed = parsePremiumMenu(stream);
				stream.close();
				return parsed;
			}
		} catch (Exception e) {
			AppLogger.w("메뉴관리자", "=== Failed to load premium menu from assets. [" + e + "]");
		}
		return false;
	}

	/**
	 * Same line format as parseGlobalMenu; addPremiumMenu also flags each resolved item as
	 * premium.
	 */
	private boolean parsePremiumMenu(InputStream stream) throws IOException {
		boolean isResult = false;
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(stream, "euc-kr"), FILEIO_BUFFERSIZE)) {
			while (true) {
				String line = reader.readLine();
				if (line == null) {
					break;
				}
				
				try {
					line = line.trim();
					if(line.length() > 1) {
						boolean isSystemMenu = line.charAt(0) == '0';
						MainMenuItem mn = getMainMenuItem(line.substring(1));
						if(mn != null) {
							addPremiumMenu(new MenuEntry(isSystemMenu, mn));
							isResult = true;
						}
					}
				} catch (Exception e) {
					AppLogger.w("메뉴관리자", "=== Failed to parse premium menu line: " + line + " >> " + e);
				}
			}
		}
		return isResult;
	}

	/**
	 * Parses one main-menu file into the given root and the index for ui_version, returning false
	 * when no file opens or reading fails. An optional employee file is appended so its lines
	 * extend the same tree.
	 */
	private boolean loadMainMenu(Context context, int ui_version, MenuNode menuTreeRoot) {
		String filename = null;
		StorageManager storageManager = StorageManager.getInstance(context);
		if (null == storageManager)
			return false;

		// LinkData를 통해 메뉴 파일명을 확인합니다.
		String filename_script = LinkData.getData("&MAINMENU_FILENAME_SCRIPT");
		
		// A file name from LinkData overrides the default and gets a .mnu suffix when it lacks
		// one. It serves both ui_versions, so both trees then come from the same file.
		if (!TextUtils.isEmpty(filename_script)) {
			filename = MenuManager.MENU_SYSTEM_FOLDER + (filename_script.endsWith(".mnu") ? filename_script : String.format("%s.mnu", filename_script));
		} else {
			// 기본 메뉴 파일명 구성
			String defaultFilename = MenuManager.MENU_SYSTEM_FOLDER + ( (SystemUtil.isTx()) ? MenuManager.MAINMENU_FILENAME_A_TX_V2 : MenuManager.MAINMENU_FILENAME_A_MUG_V2 );
			// Every '2' in the default path becomes the version digit. The defaults hold a single
			// '2', so version 3 turns main_nm_and_v2.mnu into main_nm_and_v3.mnu, and version 2
			// leaves the name unchanged.
			filename = defaultFilename.replace("2", Integer.toString(ui_version));
		}

		if (TextUtils.isEmpty(filename)) {
			return false;
		}

		// loadMainMenu 전체를 try-with-resources로 감싸 스트림 자원 누수를 방지합니다.
		try (InputStream stream = openMenuStream(storageManager, filename)) {
			if (null == stream) {
				AppLogger.w("메뉴관리자", "=== Main menu file is null: " + filename);
				return false;
			}
			// The whole file is read into a string so the employee file can be appended to it, and
			// so parseMainMenuLines reads from a StringReader while it marks and resets for
			// look-ahead.
			String inputString = readStreamToString(stream);
			stream.close();

			// 직원용 메뉴 파일을 추가로 읽어옵니다.
			int emplMenu = ResizeUtil.getSafeInt(AppConfig.getEnvData("common.empl.menu", "0"));
			// Only the value 1 for common.empl.menu adds the employee file; an absent employee
			// file is skipped without failing the load.
			if (emplMenu == 1) {
				try (InputStream employeeStream = openMenuStream(storageManager, MenuManager.MENU_SYSTEM_FOLDER + MenuManager.EMPLOYEE_MENU_FILENAME)) {
					if (employeeStream != null) {
						String employeeMenuStr = readStreamToString(employeeStream);
						inputString += System.getProperty("line.separator", "\n") + employeeMenuStr;
					}
				}
			}

			// Cleared per parse, so when both versions load the export holds only the last parsed
			// file's rows.
			if (testMode) {
				exportLines.clear();
			}
			try (BufferedReader reader = new BufferedReader(new StringReader(inputString))) {
				// Level 1 is the depth the top lines are expected to carry; deeper look-ahead
				// digits nest under the previous line.
				parseMainMenuLines(ui_version, reader, menuTreeRoot, 1);
			}

			return true;

		} catch (Exception e) {
			AppLogger.w("메뉴관리자", "===  Failed to load or process main_menu file: " + filename + " >>" + e);
			return false;
		}
	}

	/**
	 * Decodes as EUC-KR and rejoins the lines with the platform line separator, adding one after
	 * the last line; a null stream gives an empty string.
	 */
	private String readStreamToString(InputStream stream) throws IOException {
		if (stream == null) {
			return "";
		}
		StringBuilder builder = new StringBuilder();
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(stream, "euc-kr"))) {
			String line;
			while ((line = reader.readLine()) != null) {
				builder.append(line);
				builder.append(System.getProperty("line.separator", "\n"));
			}
		}
		return builder.toString();
	}
	
	/**
	 * Reads the event file from master/ on storage, or from system/ in the assets, and rebuilds
	 * gaEventCounts from it. When neither file opens, the previous counts stay in place; read
	 * errors are only logged.
	 */
	private void loadMainMenuGAEvents(Context context) {
		StorageManager storageManager = StorageManager.getInstance(context);
		if (null == storageManager)
			return;
		InputStream inputStream = storageManager.getInputStreamFromSD("master/mtsmenu_j.mst");
		if (null == inputStream) {
			inputStream = storageManager.getInputStreamFromAsset(MenuManager.MENU_SYSTEM_FOLDER + "mtsmenu_j.mst");
			if (null == inputStream) {
				return;
			}
		}

		if (gaEventCounts == null) {
			gaEventCounts = new HashMap<>();
		}
		gaEventCounts.clear();

		try (java.io.BufferedReader br = new java.io.BufferedReader(new InputStreamReader(inputStream, "EUC-KR"))) {
			String strLine;
			while ((strLine = br.readLine()) != null) {
				strLine = strLine.trim();
				if (strLine.isEmpty()) {
					continue;
				}

				// Lines are screen number|file name|count, and only the first field is required.
				// Example: "A|x|3" followed by "A|y|2" leaves one entry for A with file name x
				// and, when the counts parse as 3 and 2, a count of 5.
				String[] lineData = strLine.split("\\|");
				if (lineData.length > 0 && !TextUtils.isEmpty(lineData[0])) {
					GaEventInfo gaEventInfo = new GaEventInfo();
					gaEventInfo.setScrNumber(lineData[0].trim()); 
					if(lineData.length > 1 && !TextUtils.isEmpty(lineData[1])) {
						gaEventInfo.setScrFileName(lineData[1].trim()); 
					}
					if(lineData.length > 2 && !TextUtils.isEmpty(lineData[2])) {
						if(!TextUtils.isEmpty(lineData[2])) {
							int eventCount = ResizeUtil.getSafeInt(lineData[2].trim());
							gaEventInfo.setEventCount(eventCount);
						}else {
							gaEventInfo.setEventCount(0);
						}
					}
					String screenNumber = gaEventInfo.getScrNumber();
					int eventCount = gaEventInfo.getEventCount();

					// The first line for a screen keeps its file name; later lines only add their
					// counts to it.
					if (gaEventCounts.containsKey(screenNumber)) {
						GaEventInfo existingGaEventInfo = gaEventCounts.get(screenNumber);
						if (existingGaEventInfo != null) {
							existingGaEventInfo.setEventCount(existingGaEventInfo.getEventCount() + eventCount);
						}
					} else {
						gaEventCounts.put(screenNumber, gaEventInfo);
					}
				}
			}

		} catch (UnsupportedEncodingException e) {
			AppLogger.w("메뉴관리자", "=== loadMainMenuGAEventList UnsupportedEncodingException 읽기 실패 ["+ e +"]" );
		} catch (Exception e) {
			AppLogger.w("메뉴관리자", "=== loadMainMenuGAEventList Exception 읽기 실패 ["+ e +"]" );
		}
	}

	// 현재 깊이의 메뉴 줄을 읽어 트리에 추가하고, 다음 줄의 깊이를 반환합니다.
	private int parseMainMenuLines(int menu_version, BufferedReader br, MenuNode parentNode, int nNextlevel) throws IOException {
		// Placement follows the depth digit of the next non-blank line, not the item's own
		// m_nDepth. A deeper digit makes a recursive call with the current node as parent, an
		// equal one keeps reading siblings here, and a shallower one returns that digit to the
		// caller. strTopScreenNo is local, so an owner set by an 'O' line is inherited only by
		// later 'B' lines parsed in the same call.
		int nResultlevel = 0;
		String strTopScreenNo = "";
		String tempString = "";
		while (true) {
			String line = br.readLine();
			if (line == null) {
				break;
			}

			line = line.trim();
			if (line.isEmpty()) {
				continue;
			}
			if (line.endsWith("|")) {
				line = line.substring(0, line.length() - 1);
			}

			// The -1 limit keeps trailing empty cells so every cell index stays fixed, and lines
			// with fewer than two cells are skipped. A first or second cell too short for its
			// columns throws out of this method, and loadMainMenu then reports the whole file as
			// failed.
			String[] cells = line.split(";", -1);
			if (cells.length < 2) {
				continue;
			}

			boolean extensionBasedVisibility = false;

			MainMenuItem mn = new MainMenuItem();
			// First cell, fixed columns: a depth digit at 0, a four-character screen number at
			// 1..4, an eight-character file name at 5..12 with trailing spaces dropped, and the
			// screen name from 13. Example: "2abcdMAIN    Price" gives depth 2, screen abcd, file
			// MAIN and name Price.
			mn.m_nDepth = cells[0].charAt(0) - '0';
			mn.m_strScreenNo = cells[0].substring(1, 5);
			mn.m_strFileName = readFixedField(cells[0], 5, 8);

			tempString = cells[0].substring(13).trim();

			// The name text may hold a literal backslash-n; the screen name drops it, while the
			// button name turns it into a real line break.
			mn.m_strScreenName = tempString.replace("\\n", "");
			mn.m_strButtonName = tempString.replace("\\n", "\n");

			// Second cell flags by position: a show flag ('1' shows), then screen type, auth and
			// my-menu-fix digits, then an optional special flag at 4 and an optional category
			// character at 5.
			mn.m_isShowMenu = cells[1].charAt(0) == '1';
			mn.m_nScreenType = cells[1].charAt(1) - '0';
			mn.m_nScreenAuth = cells[1].charAt(2) - '0';
			mn.m_nMyMenuFix = cells[1].charAt(3) - '0';
			
			int extparam = 4;
			if (cells[1].length() >= 5) {
				mn.m_nIsSpecialMenu = cells[1].charAt(extparam++) == '1';
			}
			if(cells[1].length() >= 6) {
				mn.m_nScreenCat = cells[1].charAt(extparam);
			}
						
			if (cells.length >= 3) {
				mn.m_sHiddenPopupType = cells[2]; 
			}
			
			try {
				// The fifth cell is a version rule written as flag,op,version. The version has its
				// dots removed and is compared with the app version as an integer. Example: for
				// "0,-,1.5.0" the menu version is 150, and an app version of 140 is lower, so the
				// show flag becomes false.
				if(cells.length >= 5 && !cells[4].isEmpty()) {
					String[] versionInfo = cells[4].split(",");
					if (versionInfo.length >= 3) {						
						int iAppVersion = SystemUtil.getAppVersionInt();
						int iMenuVersion = ResizeUtil.getSafeInt(versionInfo[2].replace(".", ""));
						if(versionInfo[1].equals("+")) {							
							if (iAppVersion >= iMenuVersion) {
								mn.m_isShowMenu = versionInfo[0].charAt(0) == '1';										
							}
						}else if(versionInfo[1].equals("-")) {					
							if (iAppVersion < iMenuVersion) {
								mn.m_isShowMenu = versionInfo[0].charAt(0) == '1';									
							}
						}
						// Set from the final show flag whenever a three-part rule is present, even
						// when the comparison did not apply. Such a line that ends up not shown is
						// left out of the tree and index below unless its tag is 'O' or 'B'.
						extensionBasedVisibility = mn.m_isShowMenu ? false : true; 
					}
				}
			}catch(Exception e) {
				AppLogger.w("메뉴관리자", "=== Failed to process version info: " + line + "  >> " + e);
			}

			if (cells.length >= 6) {
				if (!cells[5].isEmpty()) {
					mn.m_isCacheScreen = cells[5].charAt(0) == '1';
				}
			}

			if (cells.length >= 7) {
				if (!cells[6].isEmpty()) {
					mn.m_cScreenTag = cells[6].charAt(0);
					// Tag 'O' makes the line its own owner, records its number for the following
					// 'B' lines and is then stored as 'B'; 'B' lines take the last recorded owner.
					// Either tag keeps the line placed even when a version rule hid it.
					if (mn.m_cScreenTag == 'O') {
						strTopScreenNo = mn.m_strOwnerScrNo = mn.m_strScreenNo;
						mn.m_cScreenTag = 'B';
						extensionBasedVisibility = false;
					} else if (mn.m_cScreenTag == 'B') {
						mn.m_strOwnerScrNo = strTopScreenNo;
						extensionBasedVisibility = false;
					}
				}
			}

			
			if (cells.length >= 8) {
				if (!cells[7].isEmpty()) {
					mn.m_sIconImage = cells[7].trim();
				}
			}
			
			if (cells.length >= 9) {
				if (!cells[8].isEmpty()) {
					mn.m_sUpdateDate = cells[8];
				}
			}
			
			// Only shown lines and hidden popup types 1 and 2 get tags. Their list starts with the
			// screen name, followed by the comma-separated fourth cell; all other lines get an
			// empty list.
			if(mn.m_isShowMenu || "1".equals(mn.m_sHiddenPopupType) || "2".equals(mn.m_sHiddenPopupType)) {
				mn.m_arrHashTagList.add(mn.m_strScreenName);
				if (cells.length >= 4 && !cells[3].isEmpty()) {
					String[] hashTagList = cells[3].split(",");
					for(int iTag = 0; iTag < hashTagList.length; iTag++) {
						mn.m_arrHashTagList.add(hashTagList[iTag]);
					}
				}
			}else {
				mn.m_arrHashTagList.clear();
			}

			MenuNode curMenuEntry = new MenuNode(mn);
			
			// A line is placed unless a version rule hid it, and tablet-only lines are placed only
			// on a real tablet. A line that is not placed still becomes the parent of the deeper
			// lines after it, so its whole subtree is cut off from the tree, though those lines
			// can still enter the index.
			if (!extensionBasedVisibility && (!mn.isTabletMenu() || (mn.isTabletMenu() && SystemUtil.isRealTablet()))) {
				if (!mn.isGroupMenu()) {
					// Version 3 lines go to menuInfoMapV2 and all others to menuInfoMap. put
					// replaces any earlier node with the same screen number and returns it for the
					// check below.
					HashMap<String, MenuNode> menuInfoMapObj = (menu_version == 3) ? menuInfoMapV2 : menuInfoMap;
					MenuNode oldMenuNode = menuInfoMapObj.put(mn.m_strScreenNo, curMenuEntry);
					// In test mode, a replaced entry at depth 5 or deeper with a different file
					// name is sent to the main activity, wrapped in a new node whose parent is the
					// replaced one.
					if(AppConfig.ms_isFormdeTest) {
						if(oldMenuNode != null && mn.m_nDepth >= 5 && !mn.m_strFileName.equals(oldMenuNode.m_infoMenu.m_strFileName)) {
							MenuNode duplMenuNode = new MenuNode(mn);
							duplMenuNode.m_infoParent = oldMenuNode;
							ResizeUtil.getMainActivity().sendMessage(8881, 0, 0, duplMenuNode);
						}
					}
					// Non-group lines join both the tree and the index; group lines below join the
					// tree only, so getMainMenuItem cannot resolve them.
					parentNode.addChild(curMenuEntry);
					if (testMode) {
						if( mn.m_isShowMenu || "1".equals(mn.m_sHiddenPopupType) || "2".equals(mn.m_sHiddenPopupType)) {
							String hierarchyInfo = curMenuEntry.toStringHierachy("");
							hierarchyInfo = hierarchyInfo.replace(",", "/");
							String txt = String.format("\t%s,%s,%s", mn.m_strScreenNo, mn.m_strScreenName.replace(",", "/"), hierarchyInfo);
							exportLines.add(txt);
							exportScreenNos.add(mn.m_strScreenNo);
						}
					}
					// The file name field, not the screen number, marks the login line, and each
					// version keeps its own node.
					if (MenuManager.FUNCTION_LOGINLOGOUT.equals(mn.m_strFileName)) {
						if(menu_version == 3) {
							loginMenuV3 = curMenuEntry;
						}else {
							loginMenu = curMenuEntry;
						}
					}
				} else {
					parentNode.addChild(curMenuEntry);
				}
			}

			// Looks ahead past blank lines to the next line, then resets, so that line is read
			// again either by this loop or by the recursive call. The mark allows 512 characters
			// of look-ahead. At the end of input the last level seen is returned.
			br.mark(512);
			while (true) {
				line = br.readLine();
				if (line == null) {
					return nResultlevel;
				} else if (0 == line.trim().length()) {
					continue;
				}
				break;
			}

			br.reset();

			// Example with depth digits 1,2,2,1 and a top call at level 1: line A is read and the
			// next digit 2 recurses with A as parent. That call reads B, sees 2 and reads C as a
			// sibling, then sees 1 and returns 1. Back at level 1 the loop goes on and reads the
			// last line as A's sibling.
			nResultlevel = line.trim().charAt(0) - '0';
			if (nResultlevel > nNextlevel) {
				nResultlevel = parseMainMenuLines(menu_version, br, curMenuEntry, nResultlevel);
				// A recursive call that stopped on a level above this one also ends this call,
				// passing the level up until the matching depth is reached.
				if (nResultlevel < nNextlevel) {
					break;
				}
			} else if (nResultlevel < nNextlevel) {
				break;
			}
		}

		return nResultlevel;
	}

	/**
	 * Tries the user-saved file, then the system file on storage, then the bundled asset, stopping
	 * at the first that adds an entry. Entries accumulate in userMenus, so when one source adds
	 * nothing the next source fills the same list.
	 */
	private boolean loadGroupMenu(Context context) {
		StorageManager storageManager = StorageManager.getInstance(context);
		if (null == storageManager)
			return false;
		try (InputStream stream = storageManager.getInputStreamFromSD(MENU_USERS_FOLDER + GROUPMENU_FILENAME)) {
			if (stream != null && parseGroupMenu(stream)) {
				stream.close();
				return true;
			}
		} catch (Exception e) {
			AppLogger.w("메뉴관리자", "=== No user-saved group menu found or failed to read, trying system. [" + e + "]");
		}
		try (InputStream stream = storageManager.getInputStreamFromSD(MENU_SYSTEM_FOLDER + GROUPMENU_FILENAME)) {
			if (stream != null && parseGroupMenu(stream)) {
				stream.close();
				return true;
			}
		} catch (Exception e) {
			AppLogger.w("메뉴관리자", "=== No system group menu found, trying asset. [" + e + "]");
		}
		try (InputStream stream = storageManager.getInputStreamFromAsset(MENU_SYSTEM_FOLDER + GROUPMENU_FILENAME)) {
			if (stream != null) {
				boolean parsed = parseGroupMenu(stream);
				stream.close();
				return parsed;
			}
		} catch (Exception e) {
			AppLogger.w("메뉴관리자", "=== Failed to load group menu from assets. [" + e + "]");
		}
		return false;
	}

	private boolean parseGroupMenu(InputStream stream) throws IOException {
		boolean isResult = false;
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(stream, "euc-kr"), FILEIO_BUFFERSIZE)) {
			while (true) {
				String curLine = reader.readLine();
				if (curLine == null) {
					break;
				}
				
				try {
					curLine = curLine.trim();
					if (curLine.length() <= 0)
						continue;
					else if (curLine.charAt(0) == '[') {
						// A bracketed header ends the read unless it is [N]; lines after any other
						// header are ignored, so only the N group is loaded.
						String headerTValue = new String(curLine.substring(1, curLine.length() - 1).getBytes("euc-kr"), "euc-kr");
						if ("N".equals(headerTValue)) {
							continue;
						} else {
							break; // N-Group만 사용
						}
					}
					if(curLine.length() >= 2) {
						// The marker follows the same rule as the global file, where '0' means a
						// system entry. Screen numbers missing from the active index or already in
						// the group are skipped, and the result is true when at least one entry
						// was added.
						boolean isSystemMenu = curLine.charAt(0) == '0';
						String menuCode = curLine.substring(1);
						MainMenuItem mn = getMainMenuItem(menuCode);
						if(mn == null) {
							continue;
						}
						if (getUserMenuExist(menuCode) == false) {
							isResult = true;
							addUserMenu(new MenuEntry(isSystemMenu, mn));
						}
					}					
				} catch (Exception e) {
					AppLogger.w("메뉴관리자", "=== Failed to parse user menu line: " + curLine + " >> " + e);
				}
			}
		}
		return isResult;
	}

	/**
	 * Rewrites the whole user file with an "[N]" header and one marker-plus-number line per entry.
	 * Returns false when the write fails.
	 */
	private boolean saveUserMenu(Context context) {
		// Nothing is written when neither tree loaded or the group list is absent, so the saved
		// file is not replaced from an unloaded state.
		if (screenMenuRoot == null && screenMenuRootV3 == null) {
			return false;
		}
		if(userMenus == null) {
			return false;
		}

		StorageManager storageManager = StorageManager.getInstance(context);
		if (null == storageManager)
			return false;

		try (OutputStream outputStream = storageManager.getOutputStreamFromSD(MENU_USERS_FOLDER + GROUPMENU_FILENAME)) {
			try (BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(outputStream, "euc-kr"), FILEIO_BUFFERSIZE)) {
				writer.write("[N]");
				writer.newLine();
				
				for(int i=0; i< userMenus.size(); i++) {
					MenuEntry menuEntry = userMenus.get(i);
					if(menuEntry == null || menuEntry.m_infoMenu == null)
						continue;
					String systemMarker = menuEntry.m_isSystem ? "0" : "1";
					writer.write(systemMarker + menuEntry.m_infoMenu.m_strScreenNo);
					writer.newLine();
				}
			}
		} catch (Exception e) {
			Log.e("메뉴관리자", "=== Failed to write save menu. [" + e + "]");
			return false;
		}
		return true;
	}


	/**
	 * Appends parsed lines to landscapeMenu and returns true on every path. When no file opens,
	 * the reader wrapping the null stream raises the NullPointerException handled below; other
	 * failures are logged.
	 */
	private boolean loadLandscapeMenu(Context context) {
		StorageManager storageManager = StorageManager.getInstance(context);
		if (null == storageManager)
			return false;

		// 파일 가져오기 / stream.
		// BufferedReader를 try-with-resources와 함께 중첩하여 한 번에 관리합니다.
		try (InputStream stream = openMenuStream(storageManager, MenuManager.MENU_SYSTEM_FOLDER + MenuManager.MAINMENU_FILENAME_A_LAND);
			 BufferedReader reader = new BufferedReader(new InputStreamReader(stream, "euc-kr"), FILEIO_BUFFERSIZE)) {
			parseLandscapeMenu(reader, landscapeMenu);
		} catch (NullPointerException e) { 
			// InputStream이 null일 경우를 처리
			AppLogger.w("메뉴관리자", "=== Landscape menu file not found: " + MenuManager.MENU_SYSTEM_FOLDER + MenuManager.MAINMENU_FILENAME_A_LAND + " >> " + e);
		} catch (Exception e) {
			AppLogger.w("메뉴관리자", "=== Failed to load landscape menu: " + MenuManager.MENU_SYSTEM_FOLDER + MenuManager.MAINMENU_FILENAME_A_LAND + " >> " + e);
		}
		return true;
	}

	private void parseLandscapeMenu(BufferedReader br, ArrayList<MainMenuItem> arrLandscapeMenu) throws IOException {
		int dot = -1;

		while (true) {
			String line = br.readLine();
			if (line == null) {
				break;
			}
			try {
				line = line.trim();
				if (line.length() <= 0)
					continue;

				MainMenuItem mn = new MainMenuItem();
				// Layout: a four-character screen number, an eight-character file name at 4..11,
				// then the screen name from 12 up to the first ';'. A line without that ';' is
				// skipped, and a line shorter than four characters throws and is logged.
				mn.m_strScreenNo = line.substring(0, 4);
				mn.m_strFileName = readFixedField(line, 4, 8);

				if ((dot = line.indexOf(';', 12)) == -1) {
					continue;
				}

				mn.m_strScreenName = line.substring(12, dot).trim().replace("\\n", "");

				arrLandscapeMenu.add(mn);

			} catch (Exception e) {
				AppLogger.w("메뉴관리자", "=== Failed to process landscape menu line: " + line + " >> " + e);
			}
		}
	}

	public boolean addUserMenu(MenuEntry entry) {
		ArrayList<MenuEntry> arrMenuList = getUserMenus();
		if (arrMenuList == null || entry == null) {
			return false;
		}
		arrMenuList.add(entry);
		return true;
	}
	
	/**
	 * A negative or too large index appends at the end; otherwise the entry is inserted before the
	 * one at index. Example: with three entries, index 3 and index 9 both append, while index 0
	 * puts the entry first. With bSaveMenu false nothing is written and the result is true.
	 */
	public boolean addUserMenu(Context context, int index, MenuEntry entry, boolean bSaveMenu) {
		ArrayList<MenuEntry> arrMenuList = getUserMenus();
		if (arrMenuList == null || entry == null) {
			return false;
		}

		try {
			if (index < 0 || index > arrMenuList.size()) {
				arrMenuList.add(entry);
			} else {
				arrMenuList.add(index, entry);
			}
		} catch (IndexOutOfBoundsException e) {
			Log.e("메뉴관리자", "=== Index out of bounds when adding user menu. [" + e + "]");
			arrMenuList.add(entry);
		}

		if (!bSaveMenu) {
			return true;
		}		
		try {
			return saveUserMenu(context);
		} catch (Exception e) {
			AppLogger.w("메뉴관리자", "=== Failed to save user menu after adding. [" + e + "]");
			return false;
		}	
	}

	public boolean addPremiumMenu(MenuEntry entry) {
		ArrayList<MenuEntry> arrMenuList = getPremiumMenus();
		if (arrMenuList == null || entry == null) {
			return false;
		}
		arrMenuList.add(entry);
		// The item is the same object the main-menu index holds, so the premium flag also shows
		// through the tree and getMainMenuItem.
		if (entry.m_infoMenu != null) {
			entry.m_infoMenu.m_isPremiumMenu = true;
		}
		return true;
	}

	public boolean addGlobalMenu(MenuEntry entry) {
		ArrayList<MenuEntry> arrMenuList = getGlobalMenus();
		if (arrMenuList == null || entry == null) {
			return false;
		}
		arrMenuList.add(entry);
		return true;
	}

	/**
	 * Removes the first entry whose screen number matches, ignoring case. A number that matches
	 * nothing is not an error, so the result then depends only on the save.
	 */
	public boolean deleteUserMenu(Context context, String strScreenNo, boolean bSaveMenu) {
		ArrayList<MenuEntry> arrMenuList = getUserMenus();
		if (arrMenuList == null || TextUtils.isEmpty(strScreenNo)) {
			return false;
		}
		MenuEntry menulist = null;
		
		if (arrMenuList.size() > 0) {
			for (int i = 0; i < arrMenuList.size(); i++) {
				menulist = arrMenuList.get(i);
				if (menulist != null && menulist.m_infoMenu != null && strScreenNo.equalsIgnoreCase(menulist.m_infoMenu.m_strScreenNo)) {
					break;
				}
				menulist = null;				
			}
		}

		if (menulist != null) {
			arrMenuList.remove(menulist);
		}
		
		if (!bSaveMenu) {
			return true;
		}
		
		try {
			return saveUserMenu(context);
		} catch (Exception e) {
			AppLogger.w("메뉴관리자", "=== Failed to save user menu after deleting. [" + e + "]");
			return false;
		}
	}

	/**
	 * Matches exactly, including case, unlike deleteUserMenu.
	 */
	public boolean getUserMenuExist(String strScreenNo) {
		ArrayList<MenuEntry> arrMenuList = getUserMenus();
		if (arrMenuList == null || TextUtils.isEmpty(strScreenNo)) {
			return false;
		}
		boolean bResult = false;
		MenuEntry menulist = null;
		for (int i = 0; i < arrMenuList.size(); i++) {
			menulist = arrMenuList.get(i);
			if (menulist != null && menulist.m_infoMenu != null && strScreenNo.equals(menulist.m_infoMenu.m_strScreenNo)) {
				bResult = true;
				break;
			}
		}
		return bResult;
	}

	/**
	 * Replaces the group contents with the given entries, keeping the same list object for callers
	 * that hold it, then saves. Returns false when the list is null or the write fails.
	 */
	public boolean setUserMenuList(Context context, ArrayList<MenuEntry> groupMenu) {
		if (groupMenu == null) {
			return false;
		}
		try {
			if (userMenus == null) {
				userMenus = new ArrayList<MenuEntry>();
			}
			userMenus.clear();
			userMenus.addAll(groupMenu);
			return saveUserMenu(context);
		} catch (Exception e) {
			AppLogger.w("메뉴관리자", "=== Failed to set user menu list. [" + e + "]");
			return false;
		}
	}

	/**
	 * Clears the group and optionally deletes the user file, then reloads; with the user file
	 * gone, loadGroupMenu falls back to the system file or the asset.
	 */
	public void resetUserMenu(Context context, boolean isDeleteFile) {
		if (userMenus != null) {
			userMenus.clear();
		}
		if (isDeleteFile) {
			StorageManager storageManager = StorageManager.getInstance(context);
			if (storageManager != null) {
				storageManager.removeFileFromSD(MENU_USERS_FOLDER + GROUPMENU_FILENAME);
			}
		}
		try {
			loadGroupMenu(context);
		}catch (Exception e) {
			Log.e("메뉴관리자", "=== Failed to reset and load user menu. [" + e + "]");
		}
	}

	/**
	 * Relabels the login nodes of both trees in place, with the logout caption when logged in and
	 * the login caption otherwise; screen and button names change together.
	 */
	public void resetLoginMenuText(boolean isLogin) {
		if ((loginMenu == null || loginMenu.m_infoMenu == null) && (loginMenuV3 == null || loginMenuV3.m_infoMenu == null)) {
			return;
		}
		String strMenuText = isLogin ? "로그아웃" : "로그인";
		if (loginMenu != null && loginMenu.m_infoMenu != null) {
			loginMenu.m_infoMenu.m_strScreenName = strMenuText;
			loginMenu.m_infoMenu.m_strButtonName = strMenuText;
		}
		if (loginMenuV3 != null && loginMenuV3.m_infoMenu != null) {
			loginMenuV3.m_infoMenu.m_strScreenName = strMenuText;
			loginMenuV3.m_infoMenu.m_strButtonName = strMenuText;
		}
	}

	public ArrayList<MenuEntry> getUserMenus() {
		return userMenus;
	}

	public ArrayList<MenuEntry> getPremiumMenus() {
		return premiumMenus;
	}

	public ArrayList<MenuEntry> getGlobalMenus() {
		return globalMenus;
	}

	public ArrayList<MainMenuItem> getLandscapeMenu() {
		return landscapeMenu;
	}

	/**
	 * Writes a group menu given as comma-separated codes, keeping only the part before the first
	 * '|'. Each code is written as it stands on its own line under the [N] header, so each must
	 * already carry its marker character; empty codes are skipped. The codes are not checked
	 * against the main menu here; parseGroupMenu does that on the next load.
	 */
	public void setUserMenuString(Context context, String strMenu) {
		if (TextUtils.isEmpty(strMenu)) {
			return;
		}

		StorageManager storageManager = StorageManager.getInstance(context);
		if (null == storageManager)
			return;

		OutputStream outputStream;

		// 파일에 쓰는 로직을 try-with-resources로 감싸 자원 누수를 방지합니다.
		try {			
			outputStream = storageManager.getOutputStreamFromSD(MENU_USERS_FOLDER + GROUPMENU_FILENAME);
			try (BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(outputStream, "euc-kr"))) {
				String[] arrFullMenuList = strMenu.split("\\|");
				if (arrFullMenuList.length == 0) {
					return;
				}
				String[] arrMenuList = arrFullMenuList[0].split(",");

				if (arrMenuList.length == 0) {
					return;
				}

				writer.write("[N]");
				writer.newLine();
				// An input matching the legacy code list exactly is swapped for the target list
				// before writing.
				arrMenuList = normalizeMenuCodes(arrMenuList);
				for (int i = 0; i < arrMenuList.length; i++) {
					if (TextUtils.isEmpty(arrMenuList[i])) {
						continue;
					}
					writer.write(arrMenuList[i]);
					writer.newLine();
				}
			}
		} catch (Exception e) {
			AppLogger.w("메뉴관리자", "=== Failed to set user menu from string. [" + e + "]");
		}
	}

	/**
	 * Builds the comma-separated string that setUserMenuString accepts. The first non-null entry
	 * carries 'N' in place of its marker, and later ones carry '0' or '1'. Example: a system entry
	 * a followed by a non-system entry b gives "Na,1b". An empty or absent group, or no loaded
	 * tree, gives an empty string.
	 */
	public String getUserMenuString() {
		if( (screenMenuRoot == null && screenMenuRootV3 == null) || userMenus == null || userMenus.isEmpty()) {
			return "";
		}
		StringBuilder strResult = new StringBuilder();
		String strSystem = null;
		boolean isNuhHeader = true;
		MenuEntry menuEntry = null;
		String strNuhHeader = "N";
		
		for(int i=0; i< userMenus.size(); i++) {
			menuEntry = userMenus.get(i);
			if(menuEntry == null || menuEntry.m_infoMenu == null)
				continue;
			
			if(!isNuhHeader) {
				strResult.append(",");
			}
			strSystem = menuEntry.m_isSystem ? "0" : "1";
			
			if (isNuhHeader) {
				isNuhHeader = false;
				strSystem = strNuhHeader;
			}
			String strScreenNo = menuEntry.m_infoMenu.m_strScreenNo == null ? "" : menuEntry.m_infoMenu.m_strScreenNo;

			strResult.append(strSystem);
			strResult.append(strScreenNo);
		}		
		return strResult.toString();
	}

	/**
	 * Picks the version 3 index when common.menu.ui_version is 3, the default, and that index is
	 * not empty. Otherwise it returns the version 2 index, which is null before initManager runs.
	 */
	public HashMap<String, MenuNode> getMainMenuInfo() {
		if(3 == ResizeUtil.getSafeInt(AppConfig.getString("common.menu.ui_version", "3"))) {
			if(menuInfoMapV2 != null && !menuInfoMapV2.isEmpty()) {
				return menuInfoMapV2;			
			}	
		}
		return menuInfoMap;
	}

	/**
	 * With version 3 selected, the version 3 root is returned whenever it loaded, even with no
	 * children; otherwise the version 2 root is returned.
	 */
	public MenuNode getScreenMenuInfo() {
		if(3 == ResizeUtil.getSafeInt(AppConfig.getString("common.menu.ui_version", "3"))) {
			if(screenMenuRootV3 != null) {
				return screenMenuRootV3;			
			}	
		}		
		return screenMenuRoot;
	}

	/**
	 * Ignores the configured version and returns the version 2 tree, which is null if it failed to
	 * load.
	 */
	public MenuNode getScreenMenuInfoV2() {
		return screenMenuRoot;
	}

	public MenuNode getLoginMenuInfo() {
		if(3 == ResizeUtil.getSafeInt(AppConfig.getString("common.menu.ui_version", "3"))) {
			if(loginMenuV3 != null) {
				return loginMenuV3;			
			}	
		}			
		return loginMenu;
	}

	/**
	 * Collects, depth first, every node whose show flag equals visibilityFlag. A node's children
	 * are visited when the node itself matched or its screen type is 7. So a non-matching type-7
	 * node is left out while its matching children are still collected. Example: with
	 * visibilityFlag true, a hidden type-7 parent is skipped but its shown child is added.
	 */
	public static void flattenMenuTree(ArrayList<MenuNode> candidateList, ArrayList<MenuNode> outputList, boolean visibilityFlag) {
		if (candidateList == null || outputList == null) {
			return;
		}
		for (MenuNode node : candidateList) {
			if (node == null || node.m_infoMenu == null) {
				continue;
			}

			boolean visibilityMatch = (visibilityFlag == node.m_infoMenu.m_isShowMenu);
			if (visibilityMatch) {
				outputList.add(node);
			}

			boolean isPopupCategory = (node.m_infoMenu.m_nScreenType == 7);
			if (visibilityMatch || isPopupCategory) {
				flattenMenuTree(node.m_arrChildren, outputList, visibilityFlag);
			}
		}
	}
	
	public int getUserMenuCount() {
		ArrayList<MenuEntry> arrMenuList = getUserMenus();
		if (arrMenuList != null) {
			return arrMenuList.size();
		}
		return 0;
	}

	/**
	 * Looks the number up in the index that getMainMenuInfo selects and returns null when either
	 * is absent; screens left out of the index, group menus included, resolve to null.
	 */
	public MainMenuItem getMainMenuItem(String strScreenNo) {
		MainMenuItem mn = null;
		HashMap<String, MenuNode> menuMap = getMainMenuInfo();
		if (strScreenNo == null || menuMap == null) {
			return mn;
		}

		if (menuMap.containsKey(strScreenNo)) {
			MenuNode node = menuMap.get(strScreenNo);
			if (node != null) {
				mn = node.m_infoMenu;
			}
		}
		return mn;
	}

	/**
	 * Returns a JSON array of screenNo and screenName for each indexed screen whose name or number
	 * contains the keyword. Whitespace is removed from the keyword and the name, and matching is
	 * lowercase, so a null or empty keyword matches every entry. There is no show-flag filter
	 * here.
	 */
	public String searchMenu(String Keyword) {
		JSONArray jsonMenuArray = new JSONArray();
		HashMap<String, MenuNode> mtsMenuMap = getMainMenuInfo();

		if (mtsMenuMap == null) {
			return jsonMenuArray.toString();
		}

		String ScreenName = "";
		String ScreenNo = "";

		// 검색어 공백 제거 및 소문자 변환
		String processedKeyword = TextUtils.isEmpty(Keyword) ? "" : Keyword.replaceAll("\\p{Z}", "").toLowerCase();

		// HashMap iteration order is unspecified, so results come back in no set order.
		for (MenuNode mnl : mtsMenuMap.values()) {
			if (mnl.m_infoMenu == null) {
				continue;
			}

			// 화면명 및 번호 공백 제거
			ScreenName = (mnl.m_infoMenu.m_strScreenName != null)
					? mnl.m_infoMenu.m_strScreenName.replaceAll("(\r\n|\r|\n|\n\r|\\p{Z}|\\t)", "")
					: "";
			ScreenNo = (mnl.m_infoMenu.m_strScreenNo != null) ? mnl.m_infoMenu.m_strScreenNo : "";

			// 화면명 또는 화면번호에 키워드가 포함되어 있는지 확인합니다.
			if (ScreenName.toLowerCase().contains(processedKeyword) || ScreenNo.toLowerCase().contains(processedKeyword)) {
				try {
					JSONObject jsonObjectitem = new JSONObject();
					jsonObjectitem.put("screenNo", ScreenNo);
					jsonObjectitem.put("screenName", ScreenName);

					jsonMenuArray.put(jsonObjectitem);
				} catch (JSONException e) {
					AppLogger.w("메뉴관리자", "=== Error creating JSON object for search result. [" + e + "]");
				}
			}
		}

		return jsonMenuArray.toString();
	}

	/**
	 * Returns as JSON the menus beside the first node with this screen number: the children of its
	 * parent that share its m_nDepth, the node itself included. The result is an empty array when
	 * no such node is found.
	 */
	public String searchSubMenuList(String ScrNumber) {
		if (TextUtils.isEmpty(ScrNumber)) {
			return new JSONArray().toString();
		}

		String stSearch = ScrNumber.replaceAll("\\p{Z}", "");
		MenuNode topNode = getScreenMenuInfo();
		ArrayList<MenuNode> subMenuNodes = new ArrayList<>();

		collectMenusAtSameLevel(topNode, stSearch, subMenuNodes);

		JSONArray jSubMenuArr = new JSONArray();
		for (MenuNode node : subMenuNodes) {
			if (node != null && node.m_infoMenu != null) {
				// buildMenuJson already handles the try-catch and logging
				buildMenuJson(node, jSubMenuArr);
			}
		}

		return jSubMenuArr.toString();
	}

	/**
	 * Searches depth first and stops at the first matching node that has a parent with a child
	 * list. If a match lacks one, the search goes on into the match's own children.
	 */
	private static boolean collectMenusAtSameLevel(MenuNode node, String targetScreenNo, List<MenuNode> resultList) {
		if (node == null) {
			return false;
		}

		MainMenuItem info = node.m_infoMenu;
		if (info != null && targetScreenNo.equals(info.m_strScreenNo)) {
			MenuNode parentNode = node.m_infoParent;
			int targetDepth = node.m_infoMenu.m_nDepth;

			if (parentNode != null && parentNode.m_arrChildren != null) {
				for (MenuNode sibling : parentNode.m_arrChildren) {
					if (sibling != null && sibling.m_infoMenu != null && sibling.m_infoMenu.m_nDepth == targetDepth) {
						resultList.add(sibling);
					}
				}
				return true;
			}
		}

		if (node.m_arrChildren != null) {
			for (MenuNode child : node.m_arrChildren) {
				if (collectMenusAtSameLevel(child, targetScreenNo, resultList)) {
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * Returns as JSON each node exactly menuDepth levels below the chosen root, counting the
	 * root's children as level 1, with its whole subtree under children. Version 3 uses the
	 * version 3 tree when it loaded, and any other value uses the version 2 tree. A depth of 0 or
	 * less, or no tree, gives an empty array. Example: menuDepth 2 lists the root's grandchildren
	 * with their descendants nested.
	 */
	public String getMainMenuAsJson(int ui_version, int menuDepth) {
		JSONArray rootMenusArray = new JSONArray();
		MenuNode currentScreenMenuRoot = this.screenMenuRoot;
		if(3 == ui_version) {
			if(this.screenMenuRootV3 != null) {
				currentScreenMenuRoot = this.screenMenuRootV3;
			}
		}
		if (currentScreenMenuRoot != null && currentScreenMenuRoot.m_arrChildren != null && menuDepth > 0) {
			appendMenuJsonAtDepth(currentScreenMenuRoot.m_arrChildren, menuDepth, 1, rootMenusArray);
		}

		return rootMenusArray.toString();
	}

	/**
	 * Levels are counted from the tree structure, not from each item's m_nDepth. Recursion stops
	 * at the target level, and nodes without an item are skipped along with their subtrees.
	 */
	private void appendMenuJsonAtDepth(ArrayList<MenuNode> currentLevelNodes, int targetDepth, int currentLoopDepth, JSONArray collectionArray) {
		if (currentLevelNodes == null || currentLevelNodes.isEmpty() || currentLoopDepth > targetDepth) {
			return;
		}

		for (MenuNode node : currentLevelNodes) {
			if (node == null || node.m_infoMenu == null) {
				continue;
			}

			if (currentLoopDepth == targetDepth) {
				try {
					appendMenuNodeJson(node, collectionArray);
				} catch (JSONException e) {
					AppLogger.w("메뉴관리자", "=== Error creating JSON object for menu item and its children. [" + e + "]");
				}
			} else {
				appendMenuJsonAtDepth( node.m_arrChildren, targetDepth, currentLoopDepth + 1, collectionArray );
			}
		}
	}

	/**
	 * Appends the object to collectionArray as soon as its fields are set and returns it, so the
	 * caller can still add children to that same object. A node without an item gives an empty
	 * object that is not appended. Screen type, category and tag are written as strings, and
	 * gaEventCount is 0 for screens with no event entry.
	 */
	private JSONObject buildMenuJson( MenuNode node, JSONArray collectionArray ) {
		JSONObject menuObj = new JSONObject();
		try {
			if (node.m_infoMenu != null) {
				menuObj.put( "depth", node.m_infoMenu.m_nDepth );
				menuObj.put( "screenNo", node.m_infoMenu.m_strScreenNo );
				menuObj.put( "fileName", node.m_infoMenu.m_strFileName );
				menuObj.put( "screenName", node.m_infoMenu.m_strScreenName );
				menuObj.put( "isShow", node.m_infoMenu.m_isShowMenu );
				menuObj.put( "screenType", String.valueOf(node.m_infoMenu.m_nScreenType) );
				menuObj.put( "screenAuth", node.m_infoMenu.m_nScreenAuth );
				menuObj.put( "myMenuFix", node.m_infoMenu.m_nMyMenuFix );
				menuObj.put( "isSpecial", node.m_infoMenu.m_nIsSpecialMenu );
				menuObj.put( "isCache", node.m_infoMenu.m_isCacheScreen );
				menuObj.put( "screenCategory", String.valueOf(node.m_infoMenu.m_nScreenCat) );
				menuObj.put( "screenTag", String.valueOf(node.m_infoMenu.m_cScreenTag) );
				menuObj.put("iconImage", node.m_infoMenu.m_sIconImage);
				menuObj.put("updateDate", node.m_infoMenu.m_sUpdateDate);
				menuObj.put( "screenHashTag", new JSONArray(node.m_infoMenu.m_arrHashTagList) );
				menuObj.put( "hiddenPopupType", node.m_infoMenu.m_sHiddenPopupType);
				
				int gaEventCount = 0;
				
				if (gaEventCounts != null && gaEventCounts.containsKey( node.m_infoMenu.m_strScreenNo)  ) {
					GaEventInfo gaInfo = gaEventCounts.get(node.m_infoMenu.m_strScreenNo);
					if (gaInfo != null) {
						gaEventCount = gaInfo.getEventCount();
					}
				}
				menuObj.put("gaEventCount", gaEventCount);				
				collectionArray.put(menuObj);
			}
		} catch (JSONException e) {
			AppLogger.w("메뉴관리자", "=== Error creating JSON object for menu item at depth. [" + e + "]");
		}
		return menuObj;
	}

	/**
	 * Builds the node's object and nests each child's object under children by recursion. Children
	 * without an item are dropped, and the children key appears only when the node has at least
	 * one child.
	 */
	private JSONObject appendMenuNodeJson( MenuNode node, JSONArray currentCollectionArray ) throws JSONException {
		if (node == null || node.m_infoMenu == null) {
			return null;
		}

		JSONObject menuObj = buildMenuJson( node, currentCollectionArray );

		// Process children if they exist
		if (node.m_arrChildren != null && !node.m_arrChildren.isEmpty()) {
			JSONArray childrenArray = new JSONArray();
			for (MenuNode childNode : node.m_arrChildren) {
				appendMenuNodeJson(childNode, childrenArray); // Recursive call
			}
			menuObj.put("children", childrenArray);
		}
		return menuObj;
	}

	public void setModeUserMenu(int modeUserMenu) {
		this.modeUserMenu = modeUserMenu;
	}

	public int getModeUserMenu() {
		return modeUserMenu;
	}
	
	/**
	 * Null items and group menus cannot be quick menus; every other item can.
	 */
	public static boolean isAvailableQuickMenu(MainMenuItem quickMenuInfo) {
		if(quickMenuInfo == null) {
			return false;
		}
		if(quickMenuInfo.isGroupMenu()){
			return false;
		}
		return true;
	}
	
	/**
	 * 테스트 모드에서 수집한 메뉴 목록을 CSV 파일로 저장합니다.
	 * @param context
	 */
	private void exportMenuList(Context context) {
		// The CSV goes to the user folder under a name that starts with the app name.
		final String FILENAME = MENU_USERS_FOLDER + SystemUtil.getAppNameForGA() +"_MTS_menulist.csv";
		final String CHARSET = "euc-kr";
		StorageManager storageManager = StorageManager.getInstance(context);
		if (null == storageManager)
			return;

		// 파일에 쓰는 로직을 try-with-resources로 감싸 자원 누수를 방지합니다.
		try (OutputStream outputStream = storageManager.getOutputStreamFromSD(FILENAME, false)) {
			try (BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(outputStream, CHARSET))) {
				for(int i=0; i< exportLines.size(); i++) {
					writer.write(exportLines.get(i));
					writer.newLine();
				}
			}
		} catch (Exception e) {
			Log.e("메뉴관리자", "=== Failed to write dev menu. [" + e + "]");
		}
	}
	
	/**
	 * Returns the storage copy when present, else the bundled asset, or null when neither opens.
	 */
	private InputStream openMenuStream(StorageManager storageManager, String path) {
		InputStream stream = storageManager.getInputStreamFromSD(path);
		if (stream == null) {
			stream = storageManager.getInputStreamFromAsset(path);
		}
		return stream;
	}

	/**
	 * Returns targetMenus only when the input has the same length as the legacy list and every
	 * element equals the legacy code at the same position; any difference returns the input
	 * unchanged.
	 */
	private String[] normalizeMenuCodes(String[] menuCodes) {
		String[] legacyMenus = new String[] { "N0500", "01110", "02110", "04110", "04120", "04731", "05310", "05210", "09310", "09998", "09999" };
		String[] targetMenus = new String[] { "N0500", "01110", "01210", "02110", "04210", "04731", "05310", "05210", "09310", "09998", "09999" };
		if (menuCodes.length == legacyMenus.length) {
			for (int i = 0; i < legacyMenus.length; i++) {
				if (!menuCodes[i].equals(legacyMenus[i])) {
					return menuCodes;
				}
			}
			return targetMenus;
		}
		return menuCodes;
	}

}
