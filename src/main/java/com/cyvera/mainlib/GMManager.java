/*
 * Exposes native helpers to the form script engine under the name GM. addScriptFunction registers
 * each callable name with a one-letter return code and a string of one-letter parameter codes, and
 * the public methods below carry out those calls. initInstance must run first: it creates the
 * single instance, stores it in both _instance and the inherited GM field, and performs the
 * registration, and getInstance returns null until then. Most methods are thin bridges to the
 * current script form from FormManager, the shared LinkData key store, AppConfig, ItemMaster, or
 * the account and menu managers, and they return strings often joined with '^' and '#'.
 * Interest-group calls all go through the one watch-list manager fetched at construction, while
 * the arithmetic helpers step order prices by ticks, shift dates and compute check digits without
 * touching shared state.
 */
package com.cyvera.mainlib;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.hardware.fingerprint.FingerprintManager;
import android.text.TextUtils;
import android.text.format.Time;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import com.lanvatix.engine.parser.TBXML;
import com.norsania.mi.ocr.ImageManager;
import com.norsania.mi.ocr.DateFormatUtils;
import com.norsania.mi.ocr.MobileIdAppManager;
import com.norsania.mi.ocr.BalanceWidgetManager;
import com.norsania.mi.ocr.OverseaOption;
import com.norsania.mi.ocr.ControlDescriptor;
import com.norsania.mi.ocr.UrlDownloader;
import com.norsania.mi.ocr.SportsNewsModels;
import com.norsania.mi.ocr.OverseaOptionItem;
import com.norsania.mi.ocr.SystemUtil;
import com.norsania.mi.ocr.SecureChannelManager;
import com.norsania.mi.ocr.ScriptManagerBase;
import com.norsania.mi.ocr.MenuEntry;
import com.norsania.mi.ocr.PushTokenManager;
import com.norsania.mi.ocr.CategoryManager;
import com.norsania.mi.ocr.WatchGroup;
import com.norsania.mi.ocr.SnsShareHelper;
import com.norsania.mi.ocr.DisplayInfo;
import com.norsania.mi.ocr.SpeechPlayer;
import com.norsania.mi.ocr.WatchItem;
import com.norsania.mi.ocr.CheatCheckApi;
import com.norsania.mi.ocr.CloudConfigManager;
import com.norsania.mi.ocr.SessionInfo2;
import com.norsania.mi.ocr.ResourceManager;
import com.norsania.mi.ocr.PinMotpConstants;
import com.norsania.mi.ocr.AccountManager;
import com.norsania.mi.ocr.ContactPicker;
import com.norsania.mi.ocr.ActivityResultDispatcher;
import com.norsania.mi.ocr.XFutureItem;
import com.norsania.mi.ocr.Account;
import com.norsania.mi.ocr.ItemMaster;
import com.norsania.mi.ocr.FilterInfo;
import com.norsania.mi.ocr.AppNotificationManager;
import com.norsania.mi.ocr.SpeechRunner;
import com.norsania.mi.ocr.MusicPlayerManager;
import com.norsania.mi.ocr.MiscUtils;
import com.norsania.mi.ocr.SnackBarManager;
import com.norsania.mi.ocr.LinkShortener;
import com.norsania.mi.ocr.MainMenuItem;
import com.norsania.mi.ocr.PlanInfo;
import com.norsania.mi.ocr.PlanManager;
import com.norsania.mi.ocr.MenuManager;
import com.norsania.mi.ocr.HogaPriceList;
import com.norsania.mi.ocr.CommonUtil;
import com.norsania.mi.ocr.ConfigDataManager;
import com.norsania.mi.ocr.ConnectionControl;
import com.norsania.mi.ocr.AppConfig;
import com.norsania.mi.ocr.InfotechScraper;
import com.norsania.mi.ocr.StockItem2;
import com.norsania.mi.ocr.StorageManager;
import com.norsania.mi.ocr.StockInfo;
import com.norsania.mi.ocr.NetSession;
import com.norsania.mi.ocr.LinkData;
import com.norsania.mi.ocr.CodeItem;
import com.norsania.mi.ocr.OcrRequestManager;
import com.norsania.mi.ocr.TransactionHandler;
import com.cyvera.corelib.control.CtlImage;
import com.cyvera.corelib.control.CtlLabel;
import com.cyvera.corelib.control.common.CommonLayout;
import com.cyvera.corelib.form.FormLoader;
import com.cyvera.corelib.form.FormManager;
import com.cyvera.corelib.security.sms.NHSmsHelper;
import com.cyvera.corelib.shared.watch.WatchConstants;
import com.cyvera.corelib.shared.watch.WatchMixManager;
import com.cyvera.corelib.util.AppUtil;
import com.cyvera.mainlib.branch.BranchManager;
import com.cyvera.mainlib.view.BottomMenuView;
import com.cyvera.mainlib.view.MainView;
import com.cyvera.mainlib.view.config.CCloudInfoView;
import com.cyvera.mainlib.view.config.CCloudOnView;
import com.cyvera.mainlib.view.intr.IntrData;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.simple.parser.JSONParser;

public class GMManager extends ScriptManagerBase {
	private final String LOG_TAG = "GMManager";

	/**
	 * Set only by initInstance and stays null before that call, so getInstance callers that run
	 * early receive null.
	 */
	private static GMManager _instance;

	/**
	 * Fetched once in the constructor; every interest-group method in this class reads or changes
	 * groups and items through this same manager, so its state is shared by all of them.
	 */
	private com.cyvera.corelib.shared.watch.WatchListManager _iman;
	private ArrayList<CodeItem> _history = new ArrayList<>();

	public static GMManager getInstance() {
		return _instance;
	}

	/**
	 * Each call builds a fresh instance and replaces both _instance and the inherited GM field. It
	 * then registers the script functions, so scripts can reach these methods only after this has
	 * run. The returned value is the object just stored in GM, cast back to this type.
	 */
	public static GMManager initInstance(Context ctx) {
		GM = _instance = new GMManager(ctx);
		_instance.addScriptFunction();
		return (GMManager) GM;
	}

	/**
	 * The context given at construction; it serves system services, shared preferences, storage
	 * lookups, dialogs and the SMS helper.
	 */
	public Context _ctx;

	private GMManager(Context ctx) {
		_ctx = ctx;
		_iman = com.cyvera.corelib.shared.watch.WatchListManager.get();
	}

	public void AddGtsDecimalHistory(String symbol) {
		LinkData.addGtsSliceHistory(symbol);
	}

	/**
	 * items holds '^'-joined codes, so "A^B" adds two entries. A pos of -1 means append: it is
	 * replaced by the group's current item count, so with three items present the new ones go in
	 * at index 3. For that case the group under key must exist, because its item list is read
	 * directly.
	 */
	public boolean AddInterestItems(int pos, String items, String key, boolean dateAdd) {
		ArrayList<String> arrItems = new ArrayList<>();
		String[] strItems = items.split("\\^");
		Collections.addAll(arrItems, strItems);
		if (pos == -1) {
			WatchGroup group = _iman.getGroup(key);
			pos = group.getItems().size();
		}
		return _iman.addItems(key, arrItems, pos);
	}

	/**
	 * Returns false without changes when no group exists under key. Otherwise the group is deleted
	 * and the '^'-split codes are added under the same key at position -1. The call therefore
	 * replaces the group's contents rather than adding to them.
	 */
	public boolean AddNewInterestList(String str_code, String key, boolean bService) {
		WatchGroup group = _iman.getGroup(key);
		if (group == null)
			return false;
		ArrayList<String> arrItems = new ArrayList<>();
		String[] strItems = str_code.split("\\^");
		Collections.addAll(arrItems, strItems);

		_iman.deleteGroup(key);
		return _iman.addItems(key, arrItems, -1);
	}

	/**
	 * data is accepted only when its runtime class's simple name is HashMap. The test compares
	 * names rather than using instanceof, so a LinkedHashMap is ignored. control_name is split on
	 * commas, empty ids are skipped, and only controls that are CtlLabel receive the skeleton
	 * settings.
	 */
	public void ApplySkeleton(String control_name, Object data) {
		if (data == null) {
			return;
		}

		String simpleName = data.getClass().getSimpleName();
		if (!simpleName.equalsIgnoreCase("HashMap")) {
			return;
		}

		FormManager currentScriptForm = FormManager.getCurrentScriptForm();
		if (currentScriptForm == null) {
			return;
		}

		String[] controlIds = control_name.split(",");
		if (controlIds == null || controlIds.length <= 0) {
			return;
		}

		for (String controlId : controlIds) {
			if (TextUtils.isEmpty(controlId)) {
				continue;
			}
			ConnectionControl controlObject = currentScriptForm.getControlObject(controlId);
			if (controlObject != null && controlObject instanceof CtlLabel) {
				((CtlLabel)controlObject).applySkeleton(data);
			}
		}
	}

	public void CallGallery(String data) {
		ImageManager.getInstance(_ctx).callGallery(data);
	}

	public void ChangeAppIcon(String action) {
		AppUtil.changeAppIconImage(action);
	}

	/**
	 * Parses with the old pattern and formats with the new one, both in the default locale. For
	 * example, "yyyyMMdd" to "yyyy.MM.dd" puts dots into an eight-digit day. SimpleDateFormat is
	 * lenient by default, so out-of-range fields roll over instead of failing. Text that cannot be
	 * parsed at all gives "".
	 */
	public String ChangeDateFormat(String strDate, String oldPattern, String newPattern) {
		DateFormat formatter = new SimpleDateFormat(oldPattern);
		Date dateInstance;
		try {
			dateInstance = formatter.parse(strDate);

			formatter = new SimpleDateFormat(newPattern);
			return formatter.format(dateInstance);
		} catch (ParseException e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * The checks run in order and the first failure decides the code. "-1" means the permission is
	 * missing or the service is absent, "1" means no sensor hardware, "2" means hardware but no
	 * enrolled fingerprint, and "0" means ready to use.
	 */
	public String CheckFingerPrint() {
		if (ContextCompat.checkSelfPermission(_ctx, "android.permission.USE_FINGERPRINT") != PackageManager.PERMISSION_GRANTED) {
			return "-1";
		}

		FingerprintManager fingerprintManager = (FingerprintManager) _ctx.getSystemService("fingerprint");
		if (fingerprintManager == null) {
			return "-1";
		}

		if (!fingerprintManager.isHardwareDetected()) {
			return "1";
		}

		if (!fingerprintManager.hasEnrolledFingerprints()) {
			return "2";
		}

		return "0";
	}

	/**
	 * Returns "" when either argument is null, when the decoded reply is empty, or when it does
	 * not parse as JSON. The keyword pair is sent through CheatCheckApi and the encrypted reply is
	 * AES-decoded. Any crypto exception is treated like an empty reply.
	 */
	public String CheckTheCheat(String keywordType, String keyword) {
		String strEncoded = "";

		if (keywordType == null || keyword == null) {
			return "";
		}

		HashMap<String, Object> params = new HashMap<>();
		params.put("keyword_type", keywordType);
		params.put("keyword", keyword);

		try {
			strEncoded = CheatCheckApi.checkTheCheat(params);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		String strDecoded;
		try {
			strDecoded = CheatCheckApi.AES_Decode(strEncoded);
		} catch (UnsupportedEncodingException | NoSuchAlgorithmException | NoSuchPaddingException
				| InvalidKeyException | InvalidAlgorithmParameterException | IllegalBlockSizeException
				| BadPaddingException e) {
			e.printStackTrace();
			strDecoded = null;
		}

		if (TextUtils.isEmpty(strDecoded)) {
			return "";
		}

		// json-simple is used here rather than org.json. A parse failure leaves parsed null, which
		// the null check below turns into "".
		Object parsed = null;
		JSONParser parser = new JSONParser();
		try {
			parsed = parser.parse(strDecoded);
		} catch (org.json.simple.parser.ParseException e) {
			e.printStackTrace();
		}

		org.json.simple.JSONObject result = (org.json.simple.JSONObject) parsed;
		if (result == null) {
			return "";
		}
		params.put("SELL_CUS_CHECK_YN", String.valueOf(result.get("caution")));
		// String.valueOf yields the text "null" when the reply object has no caution key.
		return String.valueOf(result.get("caution"));
	}

	/**
	 * True only when the menu manager exists and the key names a main-menu item, so a key that
	 * exists only as a sub-menu gives false.
	 */
	public boolean CheckValidationMenu(String menuKey) {
		MenuManager instance = MenuManager.getInstance();
		return (instance != null && instance.getMainMenuItem(menuKey) != null);
	}

	/**
	 * The stored download-image paths are cleared only when the folder removal reports success.
	 * This keeps them pointing at files that still exist after a failed clear.
	 */
	public boolean ClearCacheFolder() {
		boolean removed = StorageManager.getInstance().clearFolderOnSD("cache/");
		if (removed) {
			LinkData.clearDownloadImagePath();
		}
		return removed;
	}

	public void ClearSharedData(String key) {
		LinkData.clearData(key);
	}

	/**
	 * Does nothing when no main view is registered; otherwise the main view receives message code
	 * 38 with no payload.
	 */
	public void CloseAllSubView() {
		if (CommonUtil.getIMainView() != null) {
			CommonUtil.getIMainView().sendMessage(38, null);
		}
	}

	public void CloseSlidePopup() {
		CommonLayout.closeReplaceControlViewPopup();
	}

	public void CopyToClipboard(String data) {
		MiscUtils.copyToClipboard(data);
	}

	/**
	 * The current script form is passed along with the link fields and may be null when no script
	 * form is active.
	 */
	public void CreateDynamicLink(String link, String title, String description, String imgUrl) {
		FormManager currentScriptForm = FormManager.getCurrentScriptForm();
		new SnsShareHelper().getShortDynamicLink(link, title, description, imgUrl, currentScriptForm);
	}

	public void CreateTrackingLink(String link, String android, String windows, String ios, String longLink) {
		FormManager currentScriptForm = FormManager.getCurrentScriptForm();
		new SnsShareHelper().getTrackingLink(link, android, windows, ios, "", longLink, currentScriptForm);
	}

	/**
	 * strDate must be yyyyMMdd. If parsing fails, the calendar keeps the current time, so the
	 * offset is applied to today. mode "y" adds years, "m" adds months, and anything else,
	 * including null, adds days. Calendar clamps month ends, so adding one month to the 31st of a
	 * month that precedes a 30-day month lands on the 30th.
	 */
	public String DayDiff(String strDate, int nDay, String mode) {

		SimpleDateFormat sdfCurrent = new SimpleDateFormat("yyyyMMdd");
		Calendar cal = Calendar.getInstance();

		try {
			Date dateStart = sdfCurrent.parse(strDate);
			cal.setTime(dateStart);

		} catch (Exception e) {
			e.printStackTrace();
		}

		if (mode != null) {
			if (mode.equals("y"))
				cal.add(Calendar.YEAR, nDay);
			else if (mode.equals("m"))
				cal.add(Calendar.MONTH, nDay);
			else
				cal.add(Calendar.DATE, nDay);
		} else
			cal.add(Calendar.DATE, nDay);
		
		return sdfCurrent.format(cal.getTime());
	}

	/**
	 * Null or empty input, and input that Base64 rejects, both give "", because the exception is
	 * swallowed. The bytes go through the platform default charset in both directions.
	 */
	public String DecodeBase64(String strText) {
		String decodeText = "";

		if (!TextUtils.isEmpty(strText)) {
			try {
				byte[] data = Base64.decode(strText.getBytes(), Base64.DEFAULT);
				decodeText = new String(data);
			} catch (Exception e) {
			}
		}

		return decodeText;
	}

	/**
	 * nOption is handed straight to android.util.Base64 as its flag set, so a value such as
	 * Base64.NO_WRAP or URL_SAFE changes how the input is read.
	 */
	public String DecodeBase64WithOption(String strText, int nOption) {
		String decodeText = "";

		if (!TextUtils.isEmpty(strText)) {
			try {
				byte[] data = Base64.decode(strText.getBytes(), nOption);
				decodeText = new String(data);
			} catch (Exception e) {
			}
		}

		return decodeText;
	}

	public String DecryptAES(String strIV, String strSalt, String strPassPhrase, String strInputText, String strEncodeType) {
		return SecureChannelManager.decryptAES(strIV, strSalt, strPassPhrase, strInputText, strEncodeType);
	}

	public String DecryptHtsAES(String strInput) {
		return SecureChannelManager.decryptHtsAES(strInput);
	}

	public void DelCodeHistory(String key) {
		LinkData.removeCodeData(key);
	}

	public boolean DeleteIntrGroup(String key, boolean sortGroupflag, boolean serverFlag) {
		return _iman.deleteGroup(key);
	}

	/**
	 * Arguments are reordered to the manager's key-first form. The trailing false is passed for
	 * every deletion made from script.
	 */
	public boolean DeleteIntrItem(int pos, String key) {
		return _iman.deleteItem(key, pos, false);
	}

	public boolean DeleteItemAll(String key) {
		return _iman.deleteItemAll(key, false);
	}

	/**
	 * Two storage modes are chosen by the PIN constants flag. In file mode, both a folder and a
	 * file at NPKI/NHAuth are removed, so whichever form is present goes. In preference mode, the
	 * preference files named "10" and "AUID" are emptied with commit, which writes synchronously
	 * before the method returns.
	 */
	public void DeleteNHAuthFolder() {
		if (!PinMotpConstants.isPinUseSharedPreference()) {
			StorageManager.getInstance().removeFolderOnSdRoot("NPKI/NHAuth");
			StorageManager.getInstance().removeFileOnSdRoot("NPKI/NHAuth");
		} else {
			SharedPreferences settings = _ctx.getSharedPreferences(Integer.toString(10), 0);
			SharedPreferences.Editor editor = settings.edit();
			editor.clear();
			editor.commit();

			SharedPreferences sp_auid = _ctx.getSharedPreferences("AUID", 0);
			SharedPreferences.Editor editor_auid = sp_auid.edit();
			editor_auid.clear();
			editor_auid.commit();
		}
	}

	/**
	 * Rejects any name with a ".." path segment, so the delete stays under user/. "a/../b" is
	 * refused while "a..b" is allowed. A null name is not rejected and becomes the path
	 * "user/null".
	 */
	public boolean DeleteUserFile(String fileName) {
		if (fileName != null && hasParentSegment(fileName)) {
			return false;
		}
		String filePath = "user/" + fileName;
		return StorageManager.getInstance().removeFileFromSD(filePath);
	}

	/**
	 * Splits on both '/' and '\' so either separator style is checked, and compares whole segments
	 * rather than searching for the substring.
	 */
	private static boolean hasParentSegment(String path) {
		for (String segment : path.split("[/\\\\]")) {
			if ("..".equals(segment)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * A null context makes this a no-op; the duration stays text and is handed to the haptic
	 * helper unparsed.
	 */
	public void DoVibe(String minisecond) {
		if (_ctx == null) {
			return;
		}

		CommonUtil.doHaptic(_ctx, true, minisecond);
	}

	/**
	 * The download runs asynchronously, and only a successful emission posts
	 * INTEREST_GROUP_DOWNLOAD=TRUE to the main view. Scripts must wait for that link data rather
	 * than reading groups right after this call returns.
	 */
	public void DownloadFromServer(int nCloudAccountPeriod) {
		_iman.downloadCloud()
						.subscribe(success -> {
							CommonUtil.getIMainView().postLinkData("INTEREST_GROUP_DOWNLOAD", "TRUE", null);
						});
	}

	/**
	 * Does nothing when no script form is active. The downloader is bound to the form's activity
	 * only when one exists, while the form and authType are always set. The target directory is
	 * the update root plus dirPath with a trailing slash ensured, so "img" becomes root + "img/".
	 */
	public void DownloadFromUrl(String url, String dirPath, String fileName, int authType) {
		FormManager currentScriptForm = FormManager.getCurrentScriptForm();
		if (currentScriptForm != null) {
			if (currentScriptForm.getActivity() != null) {
				UrlDownloader.getInstance().init(currentScriptForm.getActivity());
			}
			UrlDownloader.getInstance().setFormManager(currentScriptForm, authType);

			String pkgDir = StorageManager.PKG_DEFAULT_UPDATE_SDPATH + dirPath;
			if (!TextUtils.isEmpty(pkgDir) && !pkgDir.endsWith("/")) {
				pkgDir = pkgDir + "/";
			}
			UrlDownloader.getInstance().downloadFromUrlHttp(url, pkgDir, fileName);
		}
	}

	/**
	 * Base64.DEFAULT wraps output at 76 characters and ends it with a newline; use
	 * EncodeBase64WithOption with NO_WRAP for a single line. Null or empty input gives "".
	 */
	public String EncodeBase64(String strText) {
		String encodeText = "";

		if (!TextUtils.isEmpty(strText)) {
			try {
				encodeText = Base64.encodeToString(strText.getBytes(), Base64.DEFAULT);
			} catch (Exception e) {
			}
		}

		return encodeText;
	}

	public String EncodeBase64WithOption(String strText, int nOption) {
		String encodeText = "";
		if (!TextUtils.isEmpty(strText)) {
			try {
				String data = Base64.encodeToString(strText.getBytes(), nOption);
				encodeText = data;
			} catch (Exception e) {
			}
		}

		return encodeText;
	}

	/**
	 * A null image gives "", and compression or encoding failures are swallowed the same way. For
	 * PNG the quality argument is ignored by Bitmap.compress because the format is lossless.
	 */
	public String EncodeBitmapToBase64(Bitmap image, Bitmap.CompressFormat compressFormat, int quality) {
		String base64String = "";
		if (image != null) {
			try {
				ByteArrayOutputStream byteArrayOS = new ByteArrayOutputStream();
				image.compress(compressFormat, quality, byteArrayOS);
				base64String = Base64.encodeToString(byteArrayOS.toByteArray(), Base64.DEFAULT);
			} catch (Exception e) {
			}
		}

		return base64String;
	}

	public String EncryptAES(String strIV, String strSalt, String strPassPhrase, String strInputText, String strDecodeType) {
		return SecureChannelManager.encryptAES(strIV, strSalt, strPassPhrase, strInputText, strDecodeType);
	}

	public String EncryptHtsAES(String strInput) {
		return SecureChannelManager.encryptHtsAES(strInput);
	}

	public String EncryptSHA256(String input, String charsetName) {
		return SecureChannelManager.encryptSHA256(input, charsetName);
	}

	public String ErrorMsgData() {
		return _iman.getErrMsg();
	}

	public void ExitApplication(boolean confirm) {
		WMSmartBaseActivity.getInstance().exitApplication(confirm);
	}

	public String GetAID() {
		return SystemUtil.getAID();
	}

	/**
	 * A non-empty account number selects that account and strOption picks one field. Unknown
	 * options or accounts give "", and flag options give "1" or "0". Only "overseastockmit" is
	 * matched case-insensitively. An empty number instead returns the first account's number, and
	 * only when strOption is "first". A null number takes the lookup branch because
	 * "".equals(null) is false.
	 */
	public String GetAccountInfo(String strAccountNo, String strOption) {
		String strReturnText = "";

		if (!"".equals(strAccountNo)) {
			Account theAccount = AccountManager.getInstance().getAccount(strAccountNo);
			if (theAccount != null) {
				if ("name".equals(strOption)) {
					strReturnText = theAccount.m_strName;
				} else if ("productname".equals(strOption)) {
					strReturnText = theAccount.getProductName();
				} else if ("pwd".equals(strOption)) {
					strReturnText = theAccount.getAccountPwd();
				} else if ("branchcode".equals(strOption)) {
					strReturnText = theAccount.getBranchCode();
				} else if ("producttypecode".equals(strOption)) {
					strReturnText = theAccount.getAccountProductTypeCode();

				} else if ("productcode".equals(strOption)) {
					strReturnText = theAccount.getProductCode();

				} else if ("octogb".equals(strOption)) {
					strReturnText = String.valueOf(theAccount.getJonghapGubun());

				} else if ("issmart".equals(strOption)) {
					if (theAccount.isUseSmart()) {
						strReturnText = "1";
					} else {
						strReturnText = "0";
					}

				} else if ("istx".equals(strOption)) {
					if (theAccount.isTxAccount()) {
						strReturnText = "1";
					} else {
						strReturnText = "0";
					}

				} else if ("nickname".equals(strOption)) {
					strReturnText = theAccount.getAccountNickName();

				} else if ("isquickloan".equals(strOption)) {
					if (theAccount.isQuickLoanAcc()) {
						strReturnText = "1";
					} else {
						strReturnText = "0";
					}

				} else if ("isfree".equals(strOption)) {
					strReturnText = String.valueOf(theAccount.getAccountFreeType());

				} else if ("productkey".equals(strOption)) {
					strReturnText = theAccount.getProductNameKey();

				} else if ("act_pdt_plt_ifo".equals(strOption)) {
					strReturnText = theAccount.getPenInfo();

				} else if ("overseastockmit".equalsIgnoreCase(strOption)) {
					if (theAccount.bUseOverseaStockMit()) {
						strReturnText = "1";
					} else {
						strReturnText = "0";
					}

				} else if ("mandate".equals(strOption)) {
					if (theAccount.isMandate() == true) {
						strReturnText = "1";
					} else {
						strReturnText = "0";
					}

				} else if ("filler2".equals(strOption)) {
					strReturnText = theAccount.getGjFiller2();
				} else if ("filler3".equals(strOption)) {
					strReturnText = theAccount.getGjFiller3();
				}
			}
		} else {
			Account firstAccount = AccountManager.getInstance().getFirstAccount();

			if (firstAccount != null && "first".equals(strOption))
				strReturnText = firstAccount.m_strAccountNo;
		}

		return strReturnText;
	}

	public String GetAccountProductName(String key) {
		return AccountManager.getInstance().getAccountProductNamefromKey(key);
	}

	/**
	 * All three prices must be numeric text, or Float.valueOf throws. Each level from
	 * HogaPriceList is written as price, '#', rate, then '^'. The separator also follows the last
	 * level, so two levels give "p1#r1^p2#r2^".
	 */
	public String GetAllHogaInfo(String itemCode, String marketType, String refPrice, String maxPrice, String minPrice) {
		String result = "";
		HogaPriceList hogaInfo;
		
		float refPriceTemp = Float.valueOf(refPrice);
		float maxPriceTemp = Float.valueOf(maxPrice);
		float minPriceTemp = Float.valueOf(minPrice);

		hogaInfo = new HogaPriceList(itemCode, marketType, refPriceTemp, maxPriceTemp, minPriceTemp);
		
		ArrayList<HogaPriceList.PriceLevel> hogaList = hogaInfo.getHogaPrice();
		StringBuffer sb = new StringBuffer();
		
		for (int i = 0; i < hogaList.size(); i++) {
			
			HogaPriceList.PriceLevel hoga = hogaList.get(i);
			sb.append(hoga.getPrice() + "#" + hoga.getRate()+"^");
		}
		result = sb.toString();

		return result;
	}

	public String GetAppSignature() {
		return NHSmsHelper.getAppSignature(CommonUtil.getMainActivity());
	}

	/**
	 * Resizing happens only for 1 to 100 percent, so 0 or any larger value keeps the full size; 50
	 * turns 200x100 into 100x50. The result is always PNG, and a missing control gives "".
	 */
	public String GetBase64FromCtl(String name, int percentage) {
		
		Bitmap image = GetControlBitmap(name);


		if (image != null && percentage > 0 && percentage <= 100) {

			image = resizeBitmapByPercentage(image, percentage);
		}

		return EncodeBitmapToBase64(image, Bitmap.CompressFormat.PNG, 100);
	}

	/**
	 * Uses the same percentage rule as GetBase64FromCtl but captures the whole form layout, which
	 * must exist and have been laid out.
	 */
	public String GetBase64FromScreenshot(int percentage) {

		Bitmap image = GetScreenshotBitmap();

		if (percentage > 0 && percentage <= 100){

			image = resizeBitmapByPercentage(image, percentage);
		}

		return EncodeBitmapToBase64(image, Bitmap.CompressFormat.PNG, 100);
	}

	public String GetBlankItemMemo(int pos, String key) {
		String memo = "";

		memo = _iman.getItemMemo(key, pos);

		return memo;
	}
	
	/**
	 * The history is rebuilt through makeHistory().getHistory() first, and that result is
	 * discarded, so the count read next reflects the rebuilt list.
	 */
	public int GetCodeHistoryCount() {
		int nCnt = 0;
		_iman.makeHistory().getHistory();
		nCnt = _iman.getHistoryCount();
		return nCnt;
	}

	/**
	 * A null default is turned into "" before the lookup, so callers never receive null through
	 * this default.
	 */
	public String GetConfigData(String key, String basic) {
		Log.e("getConfigData:", "key:" + key + " basic:" + basic);
		String strReturn = basic;
		strReturn = AppConfig.getEnvData(key, basic == null? "" : basic);
		return strReturn;
	}

	/**
	 * Renders the control by drawing its View into a new ARGB_8888 bitmap of its current size. The
	 * control must be a View that has been laid out, because Bitmap.createBitmap throws for a zero
	 * width or height. A missing control gives null.
	 */
	public Bitmap GetControlBitmap(String name) {
		FormManager currentScriptForm = FormManager.getCurrentScriptForm();
		ConnectionControl controlObject = currentScriptForm.getControlObject(name);

		if (controlObject != null) {

			View view = (View) controlObject;

			Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(),
					Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			view.draw(canvas);

			return bitmap;
		}

		return null;
	}

	/**
	 * Keys are 1-based positions, so the list [A, B] becomes {1=A, 2=B}. A null or empty list
	 * returns null rather than an empty map.
	 */
	public Object GetDecimalCodeList() {
		HashMap<Integer, String> map = new HashMap<>();
		ArrayList<String> decimalCodeList = ItemMaster.getKorDecimalItemList();
		if (decimalCodeList != null && !decimalCodeList.isEmpty()) {
			for (int i = 0; i < decimalCodeList.size(); i++) {
				map.put((i + 1), decimalCodeList.get(i));
			}
			return map;
		}
		return null;
	}

	public String GetEmojiString(String str) {
		return DateFormatUtils.unicodeToString(str);
	}

	/**
	 * The certificate DN key is served by its own accessor; every other key reads the string store
	 * with basic as the default.
	 */
	public String GetEnvData(String key, String basic) {
		String strReturn = "";
		
		if ("login.cert.dn".equals(key)) {
			strReturn = AppConfig.getUserCertDN();
		} else {
			strReturn = AppConfig.getString(key, basic);
		}
		return strReturn;
	}

	/**
	 * A null or empty type keeps every StockInfo entry. "stock" keeps those whose kind code is not
	 * "12", "etf" keeps only kind "12", and any other type matches nothing. Matches are stored
	 * under keys "1", "2", … plus a "count" entry, so no match gives {"count":"0"}.
	 */
	public String GetGTSDecimalCodeList(String strDecimalType) {
		ArrayList<StockItem2> stockItemList = ItemMaster.getGTSDecimalItemList();

		org.json.simple.JSONObject rootData = new org.json.simple.JSONObject();

		int nCnt = 0;

		if (stockItemList != null) {
			for (StockItem2 tempStockItem : stockItemList) {
				if (tempStockItem instanceof StockInfo) {
					StockInfo gtsStockInfo = (StockInfo) tempStockItem;

					if (strDecimalType == null
							|| strDecimalType.isEmpty()
							|| ("stock".equals(strDecimalType) && !"12".equals(gtsStockInfo.getKindCode()))
							|| ("etf".equals(strDecimalType) && "12".equals(gtsStockInfo.getKindCode()))) {
						org.json.simple.JSONObject tempData = new org.json.simple.JSONObject();
						tempData.put("symbol", gtsStockInfo.getSymbol());
						tempData.put("nationCode", gtsStockInfo.getNationCode());
						tempData.put("isinCode", gtsStockInfo.getStandardCode());

						nCnt++;
						rootData.put(String.valueOf(nCnt), tempData);
					}
				}
			}
		}

		rootData.put("count", String.valueOf(nCnt));

		return rootData.toString();
	}

	public String GetGtsNationCode(String strInput) {
		return ItemMaster.getGtsNationCode(strInput);
	}

	/**
	 * Builds one "index`name" line per nation, joined with CRLF, so two nations give "0`A\r\n1`B".
	 * A nation count of zero gives "".
	 */
	public String GetGtsNationList() {
		String str = "";
		for (int i = 0; i < ItemMaster.getGtsNationCnt(); i++) {
			if (i == 0) {
				str = String.format("%d`%s", i, ItemMaster.getGtsNation(i).getName());
			} else {
				str = String.format("%s\r\n%d`%s", str, i, ItemMaster.getGtsNation(i).getName());
			}
		}
		return str;
	}

	public String GetGtsNationName(String nation) {
		return ItemMaster.getGtsNationKor(nation);
	}

	public String GetGtsNationNumber(String strIndex) {
		return ItemMaster.getGtsNationNumber(strIndex);
	}

	public String GetHangleNumberText(String strText) {
		return MiscUtils.getHangleNumberText(strText);
	}

	/**
	 * Hash mode 1 is requested with an empty second argument, and only strText varies per call.
	 */
	public String GetHashData(String strText) {
		return SecureChannelManager.getHashText(1, "", strText);
	}

	/**
	 * Counts the entries in the main view's menu back-history; MainView.getInstance() must already
	 * be set.
	 */
	public int GetHistoryScreenCount() {
		MainView mainView = MainView.getInstance();
		return mainView.getViewManager().getMenuBackHistory().size();
	}

	/**
	 * Returns "0.00" when any of the last, reference, maximum or minimum prices is null or empty,
	 * or when no level qualifies. baseHogaPrice must be integer text, and hogaType "1" selects the
	 * upward walk.
	 */
	public String GetHogaWithTicCount(String baseHogaPrice, String hogaType, String lastPrice, String itemCode,
			String marketType, String refPrice, String maxPrice, String minPrice) {
		String result = "0.00";
		HogaPriceList hogaInfo;

		if (lastPrice == null || lastPrice.equals("") || refPrice == null || refPrice.equals("")
				|| maxPrice == null || maxPrice.equals("") || minPrice == null || minPrice.equals("")) {
			return result;
		}

		float refPriceTemp = Float.valueOf(refPrice);
		float maxPriceTemp = Float.valueOf(maxPrice);
		float minPriceTemp = Float.valueOf(minPrice);

		float lPrice = Float.valueOf(lastPrice);
		int upDownHoga = Integer.valueOf(baseHogaPrice);
		boolean isUpHoga = hogaType.equals("1");

		hogaInfo = new HogaPriceList(itemCode, marketType, refPriceTemp, maxPriceTemp, minPriceTemp);
		ArrayList<HogaPriceList.PriceLevel> hogaList = hogaInfo.getHogaPrice();

		float comparePrice = 0f;
		boolean applyFlag = false;
		int cnt = 0;
		
		// Walks the levels from the front, counting those priced strictly below the last price,
		// and takes the level where the count reaches the tick count. For example, with tick count
		// 1, levels 100, 99, 98 and last price 101, the first level qualifies and "100.00" is
		// returned.
		if(isUpHoga) {
			for(int i = 0 ; i < hogaList.size() ; i++) {
				HogaPriceList.PriceLevel hoga = hogaList.get(i);
				if(hoga != null && lPrice > hoga.getPrice()){
					cnt++;
					if(cnt >= upDownHoga) {
						comparePrice = hoga.getPrice();
						applyFlag = true;
						break;
					}
				}
			}
			
			// When the walk ends short, a last price at or above the maximum still yields the
			// maximum if the one extra step completes the count.
			if(!applyFlag && lPrice >= maxPriceTemp && (cnt+1) >= upDownHoga){
				comparePrice = maxPriceTemp;
				applyFlag = true;
			}
		}else {
			// The downward walk runs from the back, counting levels strictly above the last price;
			// its fallback below returns the reference price.
			for(int i = (hogaList.size()-1) ; i >= 0  ; i--) {
				HogaPriceList.PriceLevel hoga = hogaList.get(i);
				if(hoga != null && lPrice < hoga.getPrice()){
					cnt++;
					if(cnt >= upDownHoga) {
						comparePrice = hoga.getPrice();
						applyFlag = true;
						break;
					}
				}
			}
			
			if(!applyFlag && lPrice <= refPriceTemp && (cnt+1) >= upDownHoga){
				comparePrice = refPriceTemp;
				applyFlag = true;
			}
		}
		
		if(applyFlag) {
			// Formatted with two decimals in the default locale.
			result = String.format("%.2f", comparePrice);
		}

		return result;
	}

	/**
	 * Starts from the server time held in LinkData, not the device clock. mode "year" or "month",
	 * matched case-insensitively, shifts those fields, and any other non-empty mode shifts days. A
	 * null or empty mode leaves the date unshifted. The month is printed +1 because Calendar
	 * months start at 0.
	 */
	public String GetHostDiffDate(String mode, int diff) {
		String result = "";

		Time time = LinkData.getHostTime();
		Date now = new Date();
		now.setTime(time.toMillis(false));
		Calendar tempTime = Calendar.getInstance();
		tempTime.setTime(now);

		if (mode != null && !mode.isEmpty()) {
			if (mode.equalsIgnoreCase("year")) {
				tempTime.add(Calendar.YEAR, diff);
			} else if (mode.equalsIgnoreCase("month")) {
				tempTime.add(Calendar.MONTH, diff);
			} else {
				tempTime.add(Calendar.DAY_OF_MONTH, diff);
			}
		}

		result = String.format("%04d%02d%02d", tempTime.get(Calendar.YEAR), tempTime.get(Calendar.MONTH) + 1,
				tempTime.get(Calendar.DAY_OF_MONTH));
		return result;
	}

	public String GetISINCodeGTS(String strShortCode) {
		return ItemMaster.getStandardCodeGTS(strShortCode);
	}

	public String GetInfotechData(int nJoinFlag) {
		return InfotechScraper.getInfotechData(nJoinFlag);
	}

	/**
	 * Only a map whose class is named HashMap is passed on; anything else, including null, reaches
	 * the scraper as null.
	 */
	public void GetInfotechScraping(Object data) {
		HashMap<String, String> infoData = null;

		if(data != null) {
			String simpleName = data.getClass().getSimpleName();
			if(!TextUtils.isEmpty(simpleName) && "HashMap".equalsIgnoreCase(simpleName)) {
				infoData = (HashMap<String, String>)data;
			}
		}

		InfotechScraper.startScrapingByInfotech(infoData);
	}

	public int GetIntrGroupCount() {
		return _iman.getGroupList().size();
	}

	/**
	 * The group id and name are concatenated with no separator, so the caller must know the id's
	 * width to split them. An unknown position gives "".
	 */
	public String GetIntrGroupInfo(int pos) {
		WatchGroup group = _iman.getGroup(pos);
		if (group == null)
			return "";
		return String.format("%s%s", group.getGrpid(), group.getName());
	}

	public int GetIntrItemCount(String key) {
		WatchGroup group = _iman.getGroup(key);
		return (group != null) ? group.getItems().size() : 0;
	}

	@SuppressLint("DefaultLocale")
	public String GetIntrItemInfo(String key, int pos) {
		WatchItem interestItem = _iman.getItemInGroup(key, pos);
		if (interestItem == null)
			return "";
		return String.format("%d^%s^%s^%s", interestItem.getType(), interestItem.getMarket(), interestItem.getCode(), interestItem.getName());
	}

	public boolean GetIntrinfo(int id) {
		return IntrData.getData_boolean(id);
	}

	/**
	 * Returns the code of the first entry whose name equals itemName exactly. An empty argument,
	 * an unknown market key, or no match gives "".
	 */
	public String GetItemCode(String marketTypeKey, String itemName) {
		String itemCode = "";

		FormManager currentForm = FormManager.getCurrentScriptForm();
		if (TextUtils.isEmpty(marketTypeKey) || TextUtils.isEmpty(itemName)) {
			return itemCode;
		}

		ArrayList<? extends CodeItem> codeItemList = ItemMaster.getMarketTypeList(marketTypeKey);
		if (codeItemList != null) {
			for (int i = 0; i < codeItemList.size(); i++) {
				final CodeItem codeItem = codeItemList.get(i);
				if (codeItem != null) {
					if (TextUtils.equals(codeItem.getName(), itemName)) {
						itemCode = codeItem.getCode();
						break;
					}
				}
			}
		}

		return itemCode;
	}

	public Object GetItemCodeList(String marketTypeKey) {
		return ItemMaster.getItemCodeList(marketTypeKey);
	}

	/**
	 * Falls back to the code itself when the master has no name for it, so callers always get
	 * displayable text.
	 */
	public String GetItemName(String code) {
		String temp = ItemMaster.getItemName(code);
		if (temp.equals("")) {
			temp = code;
		}
		return temp;
	}

	public String GetLoginEtcInfo(int loginSection, int requestValue) {
		return SessionInfo2.getLoginEtcInfo(loginSection, requestValue);
	}

	public String GetMainConfig(String key) {
		return AppConfig.getMainConfig(key, "");
	}

	public String GetMainMenuAsJson(int aFilter, int aSubFilter) {
		return MenuManager.getInstance().getMainMenuAsJson(aFilter, aSubFilter);
	}

	public String GetMarketType(String code) {
		String result = "";

		CodeItem item = ItemMaster.getCodeItem(code);
		if (item == null)
			return result;
		else
			result = String.valueOf(item.getMarketType());

		return result;
	}

	public String GetMarketTypeText(String marketType) {
		return ItemMaster.getMarketTypeText(marketType);
	}

	/**
	 * Only key "4" produces output, and any non-numeric key throws NumberFormatException. The list
	 * is read from index 1, so its first entry is skipped. Each entry becomes code, '#', and
	 * characters 2 to 7 of its name, so a name "ABCDEFGHIJ" contributes "CDEFGH". Entries are
	 * joined with '^', and names shorter than 8 characters throw.
	 */
	public String GetMasterCodeData(String strKey) {
		String strResult = "";
		if (Integer.valueOf(strKey) == 4) {
			for (int i = 1; i < ItemMaster.m_arrFutureList.size(); i++) {
				StockItem2 tempStockItem = ItemMaster.m_arrFutureList.get(i);
				if (!strResult.isEmpty())
					strResult += "^";
				strResult += tempStockItem.getCode() + "#";
				strResult += tempStockItem.getName().substring(2, 8);
			}
		}
		return strResult;
	}

	public String GetMasterFileHash(String fileName) {
		String strResult = ItemMaster.getMasterFileHash(fileName);
		return strResult != null ? strResult : "";
	}

	/**
	 * The player is set up with the form's activity only on first use, but it is rebound to the
	 * current form on every call. Outside 0 to 3, or without a script form, the result is "".
	 */
	public String GetMediaPlayerList(int keyValue) {
		FormManager currentScriptForm =	FormManager.getCurrentScriptForm();
		if(currentScriptForm != null) {

			MusicPlayerManager mediaPlayer = MusicPlayerManager.getInstance();
			if(!mediaPlayer.isInit()) {
				mediaPlayer.init(currentScriptForm.getActivity());
			}
			mediaPlayer.setFormManager(currentScriptForm);

			// 목록이 없으면 다음 case의 목록으로 이어서 조회
			switch(keyValue) {
				// The cases fall through on purpose, as the Korean note says, so 0 tries assets,
				// then SD card, media and play list in turn. A start of 2 tries only media, then
				// the play list.
				case 0: {
					JSONObject assetsList = mediaPlayer.getAssetsList();
					if(assetsList != null) {
						return assetsList.toString();
					}
				}
				case 1:
				{
					JSONObject sdCardList = mediaPlayer.getSDCardList();
					if(sdCardList != null) {
						return sdCardList.toString();
					}
				}
				case 2:
				{
					JSONObject mediaList = mediaPlayer.getMediaList();
					if (mediaList != null) {
						return mediaList.toString();
					}
				}
				case 3:
				{
					JSONArray json = mediaPlayer.getPlayList();
					if(json != null) {
						return json.toString();
					}
				}
				break;
			}
		}

		return "";
	}

	public String GetNewGroupKey() {
		return _iman.getNewGroupId();
	}

	public String GetNewsApiKey() {
		return SportsNewsModels.apiKey;
	}

	/**
	 * Returns nothing directly. The answer arrives as the form event PHONE_PUSH_CHECK with "1"
	 * when notifications are enabled and "0" otherwise, and a current script form is required.
	 */
	public void GetNotificationState() {
		FormManager currentScriptForm =	FormManager.getCurrentScriptForm();
		AppNotificationManager notificationManagerCompat = AppNotificationManager.from(_ctx.getApplicationContext());
		currentScriptForm.triggerEvent("Form", "PHONE_PUSH_CHECK", notificationManagerCompat.areNotificationsEnabled() ? "1" : "0");
	}

	/**
	 * A tick count of 0 returns price unchanged, even when it is empty. A price that is "0" or
	 * empty, or an empty code, gives "". A code found in neither the futures nor the options
	 * master also gives "".
	 */
	public String GetOSFOHogaPrice(String code, String price, int nTicCount, boolean isUpper) {
		String returnValue = "";
		if (nTicCount == 0) {
			return price;
		}

		if (price.equals("0") || price.isEmpty() || code.isEmpty()) {
			return returnValue;
		}

		String pind = ItemMaster.getPind(code);

		// For futures, the price moves by tick size times tick count. With tick 0.25, price "100",
		// two ticks up and 2 decimals, the result is "100.50". Decimals come from the code's pind
		// value, and grouping is off so no thousands separators appear.
		if (ItemMaster.m_mapOverseaFuture.get(code) != null) {
			float nResultPrice = 0;
			float fTickQty = CommonUtil.getSafeFloat(ItemMaster.m_mapOverseaFuture.get(code).getTickSize());

			float fPrice = CommonUtil.getSafeFloat(price);
			if (isUpper) {
				nResultPrice = fPrice + (fTickQty * nTicCount);
			} else {
				nResultPrice = fPrice - (fTickQty * nTicCount);
			}

			DecimalFormat format = new DecimalFormat();
			format.setGroupingUsed(false);
			format.setMinimumFractionDigits(CommonUtil.getSafeInt(pind));
			format.setMaximumFractionDigits(CommonUtil.getSafeInt(pind));

			return format.format(nResultPrice);
		} else if (ItemMaster.m_mapOverseaOption.get(code) != null) {

			OverseaOption overseaOption = ItemMaster.m_mapOverseaOption.get(code);
			if (overseaOption == null) {
				return "";
			}

			OverseaOptionItem optionitem = ItemMaster.m_mapOverseaOptionItem.get(overseaOption.getInrt());
			if (optionitem == null) {
				return "";
			}

			float fDirection = isUpper ? 1.0f : -1.0f;
			float fPrice = CommonUtil.getSafeFloat(price);
			float nResultPrice = CommonUtil.getSafeFloat(price);

			// Each step recomputes from the original price. The step size is picked by comparing
			// the previous result with the opbr threshold: oppo at or above it, oppb below. With
			// opbr 3, oppo 0.5, oppb 0.25 and price 2.75 moving up two ticks, step 1 gives 3.0 and
			// step 2 gives 0.5 × 2 + 2.75 = 3.75.
			for (int nIdx = 1; nIdx <= nTicCount; nIdx++) {
				if (nResultPrice >= CommonUtil.getSafeFloat(optionitem.getOpbr())) {
					nResultPrice = CommonUtil.getSafeFloat(optionitem.getOppo()) * nIdx * fDirection + fPrice;
				} else {
					nResultPrice = CommonUtil.getSafeFloat(optionitem.getOppb()) * nIdx * fDirection + fPrice;
				}
			}

			// A downward move can go below zero, so the result is floored at 0 before formatting;
			// DecimalFormat then rounds half-even to pind decimals.
			if (nResultPrice < 0) {
				nResultPrice = 0f;
			}

			DecimalFormat format = new DecimalFormat();
			format.setGroupingUsed(false);
			format.setMinimumFractionDigits(CommonUtil.getSafeInt(pind));
			format.setMaximumFractionDigits(CommonUtil.getSafeInt(pind));

			return format.format(nResultPrice);

		}

		return returnValue;

	}

	/**
	 * Characters are weighted 7, 3, 1 in a repeating cycle, their values are summed, and the sum
	 * is taken mod 10. For "AB<", that is 10×7 + 11×3 + 0×1 = 103, giving "3". Empty input gives
	 * "0".
	 */
	public String GetPassportCheckSum(String strCalc) {

		final int multipiers[] = { 7, 3, 1 };
		int val = 0;
		for (int i = 0; i < strCalc.length(); i++) {
			int mod = i % 3;
			char ch = strCalc.charAt(i);
			val += multipiers[mod] * getPassportMRZValue(ch);
						
		}

		val %= 10;

		String ret = Integer.toString(val);

		return ret; 

	}

	/**
	 * MRZ 문자의 체크섬 값을 반환한다. '<'와 알 수 없는 문자는 0으로 계산한다.
	 */
	private int getPassportMRZValue(char ch) {
		int ival;

		if (ch == '<') {
			ival = 0;
		} else { 
			// A character's position in this digits-then-letters string is its value, so '7' is 7,
			// 'A' is 10 and 'Z' is 35. Lowercase letters are not in the string and count as 0.
			ival = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ".indexOf(ch);
			if (ival < 0) {
				ival = 0; 
			}
		}

		return ival;
	}

	public Object GetPlanInfos(String szPlanNo) {
		PlanInfo planInfo = PlanManager.getInstance().getPlan(szPlanNo);

		if (planInfo != null) {
			return planInfo.getPlanInfos();
		}

		return null;
	}

	public String GetPushToken() {
		return PushTokenManager.getToken();
	}

	/**
	 * Gives "0" unless the menu manager, view manager and bottom menu view all exist. key "exist"
	 * answers "1" when value is a user menu, and "count" answers the user-menu count as text. Both
	 * keys are case-insensitive, and anything else gives "0".
	 */
	public String GetQuickMenuInfo(String key, String value) {
		MenuManager instance = MenuManager.getInstance();
		if(instance == null) {
			return "0";
		}

		MainView mainView = MainView.getInstance();
		if(mainView == null || mainView.getViewManager() == null || mainView.getViewManager().getBottomMenuView() == null) {
			return "0";
		}

		if("exist".equalsIgnoreCase(key)) {
			if(instance.getUserMenuExist(value)) {
				return "1";
			}
		} else if("count".equalsIgnoreCase(key)) {
			ArrayList<MenuEntry> userMenus = instance.getUserMenus();
			if(userMenus != null && userMenus.size() > 0) {
				return String.valueOf(instance.getUserMenus().size());
			}
		}

		return "0";
	}

	public String GetRSAEncodeData(String strInput, String strKey) {
		return SecureChannelManager.encryptRSA(strInput, strKey);
	}

	public String GetRotateProperty(String name, String propertyName) {
		return CategoryManager.instance().getProperty(name, propertyName);
	}

	/**
	 * Draws the current form's layout at its present size. A current script form is required, and
	 * it must be laid out, since a zero size makes createBitmap throw.
	 */
	public Bitmap GetScreenshotBitmap() {
		FormManager currentScriptForm = FormManager.getCurrentScriptForm();


		View formLayout = currentScriptForm.getFormLayout();
		Bitmap bitmap = Bitmap.createBitmap(formLayout.getWidth(),
				formLayout.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		formLayout.draw(canvas);

		return bitmap;
	}

	/**
	 * A null default is turned into "" before loading, and the section is read through the main
	 * activity.
	 */
	public String GetSectionData(String section, String key, String subKey, String basic)
			throws UnsupportedEncodingException {
		String strReturn = basic;
		
		strReturn = AppConfig.loadSectionData(CommonUtil.getMainActivity(), section, key, subKey, basic == null? "" : basic);
		return strReturn;
	}

	public String GetSectionDataCount(String section) {
		Log.e("getSectionDataCount:", "section:" + section);
		return AppConfig.loadSectionDataCount(CommonUtil.getMainActivity(), section);
	}

	public String GetServerTempData() {
		return _iman.getDownloadedGroupList();
	}

	/**
	 * A stored value under key wins over basicValue. When basicValue is null or empty, the store
	 * is always asked, even if nothing is saved there. Otherwise basicValue is returned untouched.
	 */
	public String GetSharedData(String key, String basicValue) {
		if (basicValue == null || basicValue.isEmpty() || LinkData.isSavedData(key))
			return LinkData.getDataClear(key, false);
		return basicValue;
	}

	public String GetShortCodeGTS(String code, String strMarketType) {
		return ItemMaster.getShortCodeGTS(code, strMarketType);
	}

	/**
	 * The server falls back to the network session's IP when no server name is set. The map holds
	 * seven text entries and is registered with the "T" return code, unlike the string returns.
	 */
	public Object GetSystemInfo() {
		String s = SessionInfo2.getServerName();
		if (s.equals("")) {
			s = NetSession.getSvrIP();
		}

		HashMap<String, String> map = new HashMap<String, String>();
		map.put("server", s);
		map.put("appver", SystemUtil.getAppVersionText2());
		map.put("netenv", SystemUtil.getNetEnvText());
		map.put("model", SystemUtil.getDeviceModel());
		map.put("deviceid", SystemUtil.getDeviceId());
		map.put("ssaid", SystemUtil.getAndroidId());
		map.put("osver", SystemUtil.getOSVersion());
		return map;
	}

	public String GetTextClipboard() {
		return MiscUtils.getTextClipboard();
	}

	public boolean GetUseGlobal() {
		return true;
	}

	/**
	 * The selector is matched case-insensitively, and an unknown code or selector gives "".
	 */
	public String GetXFutureAssetInfo(String code, String strGubun) {
		String ret = "";
		XFutureItem item = ItemMaster.getXFutureItemCode(code);

		if (item != null) {
			if ("id".equalsIgnoreCase(strGubun)) {
				ret = item.assetID;
			} else if ("code".equalsIgnoreCase(strGubun)) {
				ret = item.assetCode;
			} else if ("name".equalsIgnoreCase(strGubun)) {
				ret = item.assetName;
			}
		}
		return ret;
	}

	/**
	 * Unlike ShowSkeleton and ApplySkeleton, empty ids from the comma split are not skipped; they
	 * are looked up like any other id.
	 */
	public void HideSkeleton(String control_name) {
		final FormManager currentScriptForm =	FormManager.getCurrentScriptForm();
		if(currentScriptForm != null) {
			String[] controlIds = control_name.split(",");
			if(controlIds != null && controlIds.length > 0) {
				for(String controlId : controlIds) {
					ConnectionControl controlObject = currentScriptForm.getControlObject(controlId);
					if(controlObject != null && controlObject instanceof CtlLabel) {
						((CtlLabel)controlObject).hideSkeleton();
					}
				}
			}
		}
	}

	public void HideSnackBar() {
		SnackBarManager.getInstance().HideSnackBar();
	}

	/**
	 * Every chart database in the list is deleted from the application context. A failure on one
	 * name is logged and the loop still moves on to the rest.
	 */
	public void InitChartConfig() {
		String[] db_name = { "stock.db", "stock2.db", "stock3.db", "elw.db", "future.db", "gts_stock.db",
				"stock_multi.db", "multi_future.db", "future_multi.db", "gts_stock_multi.db" , "multi_cme.db"};
		for (int i = 0; i < db_name.length; i++) {
			String dbName = db_name[i];
			try {
				WMSmartBaseActivity.getInstance().getApplicationContext().deleteDatabase(dbName);
			} catch (Exception e) {
				Log.e("InitChartConfig", e.getMessage());
			}
		}
	}

	/**
	 * Imports one cloud group asynchronously; only success posts INTEREST_ITEM_DOWNLOAD=TRUE to
	 * the main view.
	 */
	public void IntrSelectGrpItemImport(int nNumber, String grpKey) {
		_iman.importCloud(grpKey)
						.subscribe(success -> {
							CommonUtil.getIMainView().postLinkData("INTEREST_ITEM_DOWNLOAD", "TRUE", null);
						});
	}

	public boolean IsAndroid() {
		return true;
	}

	private boolean IsAppCanBeLaunched(String scheme, String packageName, String option) {
		return AppUtil.isAppCanBeLaunched(scheme, packageName, option);
	}

	private boolean IsAppInstalled(String packageName) {
		return AppUtil.isAppInstalled(packageName);
	}

	/**
	 * Looks for an exact short-code match. Unlike GetDecimalCodeList, this assumes the master list
	 * is not null.
	 */
	public boolean IsDecimal(String code) {
		ArrayList<String> decimalCodeList = ItemMaster.getKorDecimalItemList();
		if (decimalCodeList.contains(code))
			return true;

		return false;
	}

	/**
	 * strCode is split on '^', and the manager decides over the whole list whether its items are
	 * already in group strKey.
	 */
	public boolean IsDuplicated(String strCode, String strKey) {
		ArrayList<String> arrItems = new ArrayList<String>();
		String[] strItems = strCode.split("\\^");
		Collections.addAll(arrItems, strItems);
		return _iman.isItemsInGroup(arrItems, strKey);
	}

	/**
	 * With a subDir the name becomes "subDir/name.ext", even when ext is empty; without one,
	 * ".ext" is added only when ext is non-empty. fileCode 0 checks image resources, 1 looks under
	 * system/ and 2 under user/, and any other code is false. "a", "png", 2, "" therefore probes
	 * "user/a.png".
	 */
	public boolean IsExistFile(String strFileName, String ext, int fileCode, String subDir) {
		StorageManager storageManager = StorageManager.getInstance(_ctx);
		if (storageManager == null) {
			return false;
		}

		if (subDir != null && !subDir.isEmpty()) {
			strFileName = String.format("%s/%s.%s", subDir, strFileName, ext);
		} else {
			if (ext != null && !ext.isEmpty()) {
				strFileName = String.format("%s.%s", strFileName, ext);
			}
		}

		if (fileCode == 0) {
			return ResourceManager.isExistImageFile(strFileName);
		}

		String folder;
		switch (fileCode) {
			case 1:
				folder = "system/";
				break;
			case 2:
				folder = "user/";
				break;
			default:
				return false;
		}

		String resName = folder + strFileName;

		// The SD card copy takes precedence over the packaged asset. The stream is only opened to
		// test existence and is closed straight away.
		InputStream inputStream = storageManager.getInputStreamFromSD(resName);
		if (inputStream == null) {
			inputStream = storageManager.getInputStreamFromAsset(resName);
		}

		if (inputStream == null) {
			return false;
		}
		try {
			inputStream.close();
		} catch (IOException e) {
		}
		return true;
	}

	/**
	 * Empty or null names give false. A name starting with '/' is first tried as a user image, and
	 * without a current form that result alone decides. Names containing ".9" are looked up as
	 * nine-patch images in the form's theme mode.
	 */
	public boolean IsExistImage(String imageName) {
		if(!TextUtils.isEmpty(imageName)) {
			FormManager formManager = FormManager.getCurrentScriptForm();
			Drawable image = null;

			if(imageName.startsWith("/")) {
				image = ResourceManager.getUserImage(imageName);
			}

			if (imageName.contains(".9")) {
				if (formManager != null) {
					image = ResourceManager.getSingleNineImage(imageName, formManager.getThemeMode());
				}
			} else {
				if (formManager != null) {
					image = ResourceManager.getSingleImage(imageName, formManager.getThemeMode());
				}
			}

			if(image != null) {
				return true;
			}
		}

		return false;
	}

	/**
	 * True as soon as any group contains the code; the groups are checked in list order.
	 */
	public boolean IsExistItemInInterestGroup(String code) {
		ArrayList<WatchGroup> groupList = _iman.getGroupList();
		for (WatchGroup gbean : groupList) {
			if (_iman.isItemExistInGroup(gbean.getGrpid(), code))
				return true;
		}
		return false;
	}

	/**
	 * strNode is a '^' path in which every part but the last must name a nested object. For
	 * example, '{"a":{"b":[1]}}' with "a^b" gives true. Parse errors, missing keys, or a path
	 * through a non-object all give false.
	 */
	public boolean IsJsonArray(String strResult, String strNode) {
		boolean retValue = false;
		
		if(TextUtils.isEmpty(strResult) || TextUtils.isEmpty(strNode)) {
			return retValue;
		}
		
		try {
			
			JSONObject json = new JSONObject(strResult);
			
			String[] nodex = strNode.split("\\^");
			
			for(int i = 0; i < nodex.length-1; i++) {
				json = json.getJSONObject(nodex[i]);
			}
			
			Object data = json.get(nodex[nodex.length-1]);
			
			if(data instanceof JSONArray) {
				retValue = true;
			}
		}
		catch(Exception e){
			

		}
		
		
		return retValue;
	}

	public boolean IsLandscape() {
		return CommonUtil.isLandscape();
	}

	public boolean IsLoginUser() {
		return SessionInfo2.isLoginUser();
	}

	private boolean IsMobileIDAppInstalled() {
		FormManager currentForm = FormManager.getCurrentScriptForm();

		if(MobileIdAppManager.getInstance() == null) {
			MobileIdAppManager.initInstance(currentForm);
		}

		return MobileIdAppManager.getInstance(currentForm).isMobileIDAppInstalled();
	}

	public boolean IsNasdaqBasic() {
		return SystemUtil.isNasdaqBasic();
	}

	public boolean IsRealSiseGlobal(String symbol) {
		if (LinkData.getRealGBL(symbol) > 0)
			return true;
		return false;
	}

	public boolean IsRealVip() {
		return SessionInfo2.isRealVip();
	}

	public boolean IsSettingMarketUserColor() {
		return IntrData.getData_boolean(IntrData.USECOLOR);
		
	}

	public boolean IsTx() {
		return SystemUtil.isTx();
	}

	public boolean IsUseCloud() {
		return _iman.getUseCloud();
	}

	public boolean IsValidEmail(String email) {
		boolean isValid = false;

		if (TextUtils.isEmpty(email)) {
			return false;
		}

		String expression = "[a-zA-Z0-9!#$%&'*+/=?^_`{|}~-]+(?:\\.[a-zA-Z0-9!#$%&'*+/=?^_`{|}~-]+)*@(?:[a-zA-Z0-9](?:[a-zA-Z0-9-]*[a-zA-Z0-9])?\\.)+[a-zA-Z0-9](?:[a-zA-Z0-9-]*[a-zA-Z0-9])";

		if (email.matches(expression)) {
			isValid = true;
		}

		return isValid;
	}

	public void LaunchApp(String packageName, String activityName, String screenNo, String scriptXML) {
		WMSmartBaseActivity.getInstance().launchApp(packageName, activityName, "", screenNo, scriptXML,
				1, false);
	}

	/**
	 * Same launch as LaunchApp except that the final flag is true.
	 */
	public void LaunchAppInstant(String packageName, String activityName, String screenNo, String scriptXML) {
		WMSmartBaseActivity.getInstance().launchApp(packageName, activityName, "", screenNo, scriptXML,
				1, true);
	}

	/**
	 * The file name is saved to link data before any check, so it is stored even when there is no
	 * main activity or it is empty. The menu manager is then released and initialized again on the
	 * main activity, and a failure there is only logged.
	 */
	public void LoadMainMenu(String strMenuFile) {
		LinkData.setData("&MAINMENU_FILENAME_SCRIPT", strMenuFile);

		if (CommonUtil.getMainActivity() == null) {
			return;
		}
		
		if(TextUtils.isEmpty(strMenuFile)) {
			return;
		}
		
		try {
			MenuManager.releaseUnderInit();
			MenuManager.underInit(CommonUtil.getMainActivity());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Loads the named form file and returns the text of the root's child element named
	 * FilterInfo.FILTER_TREE[4]; any failure gives "".
	 */
	public String LoadScript(String fileName) {
		try {
			TBXML lTBXML;
			lTBXML = FormLoader.loadTBXML(WMSmartBaseActivity.getInstance(), fileName);

			TBXML.TBXMLElement oRoot = lTBXML.rootXMLElement();
			TBXML.TBXMLElement oElement = lTBXML.childElement(FilterInfo.FILTER_TREE[4], oRoot);

			return lTBXML.textForElement(oElement);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * cloudUpload "0" marks the new group as cloud state 0, and any other value gives -1; a null
	 * value throws. The returned id is zero-padded to two digits for the mix manager, so 7 becomes
	 * "07" and 123 stays "123". The group-list refresh is posted to the main view, and success
	 * means an id above 0.
	 */
	public boolean MakeIntrGroupFromGrpKey(String strItemList, String grpKey, boolean bShow, String cloudUpload) {
		int cloudState = -1;
		if(cloudUpload.equals("0")) {
			cloudState = 0;
		}

		int copyKey = _iman.addGroup(strItemList, cloudState, cloudState, false);
		String key = String.format("%02d", copyKey);
		WatchMixManager.get().insert(WatchConstants.Companion.getTYPEGROUP(), key, strItemList, cloudState == 0, "", "", "1");

		MainView.getInstance().post(() -> MainView.getInstance().postLinkData("INTRCLOUD_GRPLIST", "", null));

		return (copyKey > 0);
	}

	/**
	 * A known account is masked by the account itself. An unknown number of 11 or more characters
	 * is formatted 3-2-6 from its first 11, so "12345678901" gives "123-45-678901" and any extra
	 * characters are dropped. Shorter input is returned unchanged, and null stays null.
	 */
	public String MaskAccountCodeName(boolean blank, boolean hasName, String accountNo) {
		String strCodeName = "";

		Account account;
		AccountManager manager = AccountManager.getInstance();

		account = manager.getAccount(accountNo);
		if (account != null) {
			strCodeName = account.getAccountNoMask(blank, hasName);
		} else {
			if (accountNo != null && accountNo.length() >= 11) {
				strCodeName = accountNo.substring(0, 3) + "-" + accountNo.substring(3, 5) + "-"
						+ accountNo.substring(5, 11);
			} else {
				strCodeName = accountNo;
			}
		}
		return strCodeName;
	}

	/**
	 * The rename is applied to both the watch-list manager and the mix manager before the
	 * group-list refresh is posted.
	 */
	public boolean ModifyIntrGroupName(String key, String strGroupName) {
		boolean ret = _iman.editGroup(key, strGroupName, false);
		WatchMixManager.get().updateGroupName(key, strGroupName);
		MainView.getInstance().post(() -> MainView.getInstance().postLinkData("INTRCLOUD_GRPLIST", "", null));

		return ret;
	}

	/**
	 * Empty price or limit gives "". The price is first snapped down to a tick multiple, then one
	 * tick is added: "1234" with tick 5 becomes 1230 and then "1235". When the limit is non-zero
	 * and the snapped price is at or above it, the limit itself is returned, so a limit of 1230
	 * gives "1230".
	 */
	public String NextHogaPrice(String price, String consPrice, String strMarketType) {
		String retCode = "";
		if (price.isEmpty() || consPrice.isEmpty()) {
			return "";
		}

		int result = CommonUtil.getSafeInt(price);
		int tickUnit = HogaPriceList.getBaseHogaUnit(CommonUtil.getSafeFloat(price), strMarketType);
		int checkVal = result % tickUnit;

		if (checkVal > 0) {
			result = (result - checkVal);
		}

		retCode = String.valueOf(result + tickUnit);

		if (CommonUtil.getSafeInt(consPrice) != 0) {
			if (result >= CommonUtil.getSafeInt(consPrice)) {
				retCode = String.valueOf(CommonUtil.getSafeInt(consPrice));
			}
		}

		return retCode;

	}

	/**
	 * No snapping here; the float prices are truncated to int and one tick is added. "100.7" with
	 * tick 1 gives "101". A non-zero top price that the current price has reached caps the result,
	 * so a top of 100 gives "100".
	 */
	public String NextHogaPriceWithItemCode(String strCode, String strCurPrice, String strTopPrice, String strMarketType) {
		String retCode = "";
		if (strCode.isEmpty() || strCurPrice.isEmpty() || strTopPrice.isEmpty()) {
			return "";
		}

		int result = (int) CommonUtil.getSafeFloat(strCurPrice);
		int topPrice = (int) CommonUtil.getSafeFloat(strTopPrice);
		int tickUnit = HogaPriceList.getNewBaseHogaUnitWithItemCode(strCode, CommonUtil.getSafeFloat(strCurPrice), strMarketType);

		retCode = String.valueOf(result + tickUnit);

		if (topPrice != 0) {
			if (result >= topPrice) {
				retCode = String.valueOf(topPrice);
			}
		}

		return retCode;

	}

	/**
	 * Empty text counts as 0, so "" gives "1".
	 */
	public String NextPlusNum(String str) {
		long ret = 0;

		if ("".equals(str)) {
			str = "0";
		}

		ret = CommonUtil.getSafeLong(str);

		return String.valueOf(ret + 1);
	}

	public void NotificationTest(String title, String body, String option, String mainTypeColor) {
		MiscUtils.NotificationTest(_ctx, title, body, option, mainTypeColor);
	}

	/**
	 * The reopen is queued through MainView.post rather than run inline.
	 */
	public void OpenBackHistoryScreen() {
		MainView.getInstance().post(new Runnable() {

			@Override
			public void run() {
				MainView.getInstance().getViewManager().openBackHistoryScreen();
			}
		});
	}

	/**
	 * true opens the cloud-on dialog. false first turns the interest-cloud setting off in
	 * AppConfig, then opens the info dialog in mode 3.
	 */
	public void OpenCloudView(boolean bPwsync) {

		if (bPwsync == true) {
			CCloudOnView dialog = new CCloudOnView(_ctx);
			dialog.openDialog("common.cloud.interest");
		} else {
			// 미사용중인 경우 클라우드 설정 변경 불러
			AppConfig.setInterestCloudUse(false);
			CCloudInfoView dialog = new CCloudInfoView(_ctx);
			dialog.openDialog("common.cloud.interest", 3);
		}
	}

	/**
	 * Moves the group to toPos.
	 */
	public boolean PosChangeGroup(String key, int fromPos, int toPos, boolean needUpdate) {
		return _iman.moveGroup(key, toPos, false);

	}

	/**
	 * An empty key selects the index-based move of code; otherwise code moves into group key at
	 * index2. A null key throws.
	 */
	public boolean PosChangeIntrItem(String key, int index1, int index2, String code) {
		if (key.isEmpty()) {
			return _iman.moveItem(code, index1, index2, false);
		} else {
			return _iman.moveItem(code, key, index2, false);
		}
	}

	/**
	 * When the previous-range tick unit is positive it replaces the normal one. The price is
	 * snapped up to a multiple of that tick before one tick is taken off. "1232" with tick 5 snaps
	 * to 1235 and gives "1230". With no limit the result is floored at 0; with a limit, a snapped
	 * price at or below it returns the limit.
	 */
	public String PrevHogaPrice(String price, String consPrice, String strMarketType) {
		String retCode = "";
		if (price.isEmpty() || consPrice.isEmpty()) {
			return "";
		}

		int result = CommonUtil.getSafeInt(price);
		int tickUnit = HogaPriceList.getBaseHogaUnit(CommonUtil.getSafeFloat(price), strMarketType);
		int prevTickUnit = HogaPriceList.getPrevBaseHogaUnit(CommonUtil.getSafeFloat(price));
		int checkVal = 0;

		if (prevTickUnit > 0) {
			tickUnit = prevTickUnit;
		}

		checkVal = result % tickUnit;

		if (checkVal > 0) {
			result = result + (tickUnit - checkVal);
		}

		if (CommonUtil.getSafeInt(consPrice) == 0) {
			retCode = String.valueOf(((result - tickUnit) >= 0) ? (result - tickUnit) : 0);
		} else {
			if (result <= CommonUtil.getSafeInt(consPrice)) {
				retCode = String.valueOf(CommonUtil.getSafeInt(consPrice));
			} else {
				retCode = String.valueOf(result - tickUnit);
			}
		}

		return retCode;

	}

	/**
	 * With no top price, one tick is taken off and the result floored at 0; so is a current price
	 * above the top. Otherwise the top is returned, so current 100, tick 1 and top 90 give "99",
	 * while current 90 and top 90 give "90". Only the one market-type literal below switches to
	 * the previous-range tick.
	 */
	public String PrevHogaPriceWithItemCode(String strCode, String strCurPrice, String strTopPrice, String strMarketType) {
		String retCode = "";
		if (strCode.isEmpty() || strCurPrice.isEmpty() || strTopPrice.isEmpty()) {
			return "";
		}

		int topPrice = (int) CommonUtil.getSafeFloat(strTopPrice);
		int curPrice = (int) CommonUtil.getSafeFloat(strCurPrice);

		int tickUnit = HogaPriceList.getNewBaseHogaUnitWithItemCode(strCode, CommonUtil.getSafeFloat(strCurPrice), strMarketType);
		if ("주식선물".equals(strMarketType)) {
			int prevTic = HogaPriceList.getPrevBaseHogaUnit(
					CommonUtil.getSafeFloat(strCurPrice));
			if (prevTic > 0) {
				tickUnit = prevTic;
			}
		}

		if (topPrice == 0) {
			retCode = String.valueOf(((curPrice - tickUnit) >= 0) ? (curPrice - tickUnit) : 0);
		} else {
			if (curPrice > topPrice) {
				retCode = String.valueOf(curPrice - tickUnit);
			} else {
				retCode = String.valueOf(topPrice);
			}
		}

		return retCode;

	}

	/**
	 * Never goes below zero: "0", "" and negative counts all give "0".
	 */
	public String PrevMinusNum(String str) {
		long ret = 0;

		if ("".equals(str)) {
			str = "0";
		}

		ret = CommonUtil.getSafeLong(str);

		if (ret > 0) {
			return String.valueOf(ret - 1);
		}

		return "0";
	}

	/**
	 * Acts only for a logged-in user with a live activity and transaction handler. Opening
	 * registers only on the change from closed to open, so repeated opens send nothing. Closing
	 * always clears the flag and re-sends.
	 */
	public void RegGTSScreenOpen(boolean open) {
		if (SessionInfo2.isLoginUser()) {
			WMSmartBaseActivity activity = WMSmartBaseActivity.getInstance();
			if (activity != null) {
				TransactionHandler tranProc = activity.getTranProc();
				if (tranProc != null) {
					if (open) {
						if (!SessionInfo2.isCurrScrGTS()) {
							SessionInfo2.setCurrScrGTS(true);
							tranProc.registerGtsScreenOnOff(true);
						}
					} else {
						SessionInfo2.setCurrScrGTS(false);
						tranProc.registerGtsScreenOnOff(false);
					}
				}
			}
		}
	}

	public void ReloadGroupData(int nNumber) {
	}

	/**
	 * Clears the background of every comma-listed control that is a View, and needs a current
	 * script form.
	 */
	public void RemoveGradientBackground(String control_name) {
		FormManager currentScriptForm = FormManager.getCurrentScriptForm();
		if(currentScriptForm == null) {
			return;
		}

		String[] controlIds = control_name.split(",");
		if(controlIds == null || controlIds.length <= 0) {
			return;
		}

		for(String controlId : controlIds) {
			ConnectionControl controlObject = currentScriptForm.getControlObject(controlId);
			if(controlObject != null && controlObject instanceof View) {
				((View)controlObject).setBackground(null);
			}
		}
	}

	public void RemoveSlidePopupView() {
		CommonLayout.removeReplaceControlViewPopup();
	}

	/** The picked contact ("number^name") goes back to the form that asked, as its Form OnTriggerEvent REQUEST_CONTACT. */
	public void RequestContact() {
		// The form is captured now, so the reply reaches the form that asked even if another form
		// is current when the picker returns.
		final FormManager form = FormManager.getCurrentScriptForm();
		// The result handler is registered before the picker starts, so the dispatcher already
		// knows this request code when the result arrives. A cancelled pick or null data fires no
		// event, and a picked contact fires "<<REQUEST_CONTACT>><<number^name>>".
		ActivityResultDispatcher.getInstance().register(ContactPicker.REQUEST_CONTACT, (requestCode, resultCode, data) -> {
			if (resultCode == Activity.RESULT_OK && data != null)
				form.fireEvent("Form", "OnTriggerEvent", "SS", String.format("<<%s>><<%s>>", "REQUEST_CONTACT",
						ContactPicker.getNumberFromContact(CommonUtil.getMainActivity(), data)));
		});
		ContactPicker.getInstance().requestContact();
	}

	/**
	 * The mobile-ID manager is created with the current form only when none exists yet, then the
	 * request goes through the instance fetched for that form.
	 */
	public void RequestMobileIDApp(String scope, String strXMLData, String reqName, String sidCode,
			String package_Name, String strWorkCode) {
		
		FormManager currentForm = FormManager.getCurrentScriptForm();
		
		if(MobileIdAppManager.getInstance() == null) {
			MobileIdAppManager.initInstance(currentForm);
		}
		
		MobileIdAppManager.getInstance(currentForm).RequestMobileIDApp(scope, strXMLData, reqName, sidCode, package_Name, strWorkCode);
	}

	public void RequestOCRCommand(String strCommand, String strJsonData, String strSSAID) 
	{
		// The main activity's own commands (branch finder and map, input lock) go to its extra
		// commands with the asking form; the ID-card module's go on to OcrRequestManager.
		if (strCommand.matches("(?i)FIND_BRANCH|BRANCH_MAP|LOCK_INPUT|UNLOCK_INPUT")) {
			FormManager.getCurrentScriptForm().RequestOCRCommand(strCommand, strJsonData, strSSAID);
			return;
		}
		// initInstance is called with the current form on every request before the command is
		// forwarded.
		OcrRequestManager.initInstance(FormManager.getCurrentScriptForm());
		OcrRequestManager.getInstance().RequestOCRCommand(strCommand, strJsonData, strSSAID);
	}

	/**
	 * Restart is refused while no transaction handler exists.
	 */
	public void RestartApp() {
		if (WMSmartBaseActivity.getInstance().getTranProc() == null)
			return;
		WMSmartBaseActivity.getInstance().restartApp();
	}

	/**
	 * Skipped without an activity instance or its main view.
	 */
	public void RunConfig(String action) {
		if (WMSmartBaseActivity.getInstance() == null
				|| WMSmartBaseActivity.getInstance().getMainView() == null)
			return;
		WMSmartBaseActivity.getInstance().getMainView().runConfig(action);
	}

	/**
	 * Runs only when the registered main view is a MainView with a view manager, and triggers the
	 * event on global forms only.
	 */
	public void RunGlobalScreenEvent(String screenName, String scriptXML) {
		if (CommonUtil.getIMainView() != null) {
			if (CommonUtil.getIMainView() instanceof MainView) {
				MainView mainView = (MainView) CommonUtil.getIMainView();
				if (mainView.getViewManager() != null) {
					mainView.getViewManager().postTriggerEventOnlyGlobalForm(screenName, scriptXML);
				}
			}
		}
	}

	/**
	 * Media actions are case-sensitive names, and unknown names or a missing script form give
	 * false. The player is set up lazily and rebound to the current form on every call, just as in
	 * GetMediaPlayerList.
	 */
	public boolean RunMediaPlayer(String action, String data1, String data2, String data3) {
		FormManager currentScriptForm = FormManager.getCurrentScriptForm();
		if(currentScriptForm != null) {

			MusicPlayerManager mediaPlayer = MusicPlayerManager.getInstance();
			if(!mediaPlayer.isInit()) {
				mediaPlayer.init(currentScriptForm.getActivity());
			}
			mediaPlayer.setFormManager(currentScriptForm);

			switch(action) {
				case "clearPlayList":{
					return mediaPlayer.clearPlayList();
				}
				case "stopSong":{
					return mediaPlayer.stopSong();
				}
				case "playSong":{
					return mediaPlayer.playSong(CommonUtil.getSafeInt(data1));
				}
				case "pauseSong":{
					return mediaPlayer.pauseSong();
				}
				case "playPrevSong":{
					return mediaPlayer.playPrevSong();
				}
				case "playNextSong":{
					return mediaPlayer.playNextSong();
				}
				case "resumeSong":{
					return mediaPlayer.resumeSong();
				}
				case "seekTo":{
					return mediaPlayer.seekTo(CommonUtil.getSafeInt(data1));
				}
				// "true" or "1", in any case, turns repeat on. This case then breaks out, so the
				// method returns false even though the setting was applied.
				case "repeat":{
					if("true".equalsIgnoreCase(data1) || "1".equalsIgnoreCase(data1)) {
						mediaPlayer.repeat(true);
					} else {
						mediaPlayer.repeat(false);
					}
				}
				break;
				case "changeVolume":{
					return mediaPlayer.changeVolume(CommonUtil.getSafeInt(data1));
				}
				case "checkDuplicated":{
					return mediaPlayer.checkDuplicatedPlayListItem(data1);
				}
				case "removePlayList":{
					return mediaPlayer.removePlayList(CommonUtil.getSafeInt(data1));
				}
				case "addPlayListByIndex":{
					return mediaPlayer.addPlayList(CommonUtil.getSafeInt(data1), data2, data3);
				}
				case "addPlayList":{
					return mediaPlayer.addPlayList(data1, data2);
				}
				case "checkExistFile":{
					return mediaPlayer.checkExistFile(data1);
				}
				case "release":{
					return mediaPlayer.release();
				}
				case "removeDownload":{
					return mediaPlayer.removeDownload(data1);
				}
				case "removeDownloadAll":{
					return mediaPlayer.removeDownloadAll();
				}
				default:{
					return false;
				}
			}
		}

		return false;
	}

	/**
	 * Runs only when a script form is active, speaking data through the main activity.
	 */
	public void RunTTS(Object data) {
		FormManager currentScriptForm = FormManager.getCurrentScriptForm();
		if (currentScriptForm != null) {
			SpeechRunner.INSTANCE.runSpeak(CommonUtil.getMainActivity(), currentScriptForm, data);
		}
	}

	/**
	 * The local save always happens. 1 means the cloud copy was saved as well, and -1 means cloud
	 * use is off.
	 */
	public int SaveChangedCloudIntrInfo() {
		_iman.save();

		if (_iman.getUseCloud()) {
			_iman.saveCloud();
			return 1;
		}

		return -1;
	}

	public String SearchMenu(String searchText) {
		MenuManager instance = MenuManager.getInstance();
		if(instance != null) {
			return instance.searchMenu(searchText);
		}
		return "";
	}

	public String SearchSubMenuList(String subMenuId) {
		MenuManager instance = MenuManager.getInstance();
		if(instance != null) {
			return instance.searchSubMenuList(subMenuId);
		}
		return "";
	}

	/**
	 * Tracking is sent only when SystemUtil.isTx() is true; SendEventToAppsFlyer below applies the
	 * same rule and tracker call.
	 */
	public void SendEventToAirbridge(String category, String action, String label) {
		if (!SystemUtil.isTx()) {
			return;
		}

		LinkShortener.trackEvent(category, action, label);
	}

	public void SendEventToAppsFlyer(String category, String action, String label) {
		if (!SystemUtil.isTx()) {
			return;
		}

		LinkShortener.trackEvent(category, action, label);
	}

	public void SendEventToCustom(Object data) {
		CommonUtil.sendEventToCustomGA(data);
	}

	public void SendEventToFirebase(String category, String action, String label) {
		CommonUtil.sendEventToFirebase(category, action, label);
	}

	/**
	 * data is cast straight to a string map, so a non-map argument throws ClassCastException,
	 * while null sends no extra parameters.
	 */
	public void SendEventToGA(String category, String action, String label, Object data) {
		HashMap<String, String> param = null;
		if(data != null) {
			param = (HashMap<String, String>) data;
		}
		CommonUtil.sendEventToGA(category, action, label, param);
	}

	/**
	 * The whole group-and-item list is serialized to one string and handed to the other app; which
	 * package is targeted depends on SystemUtil.isTx().
	 */
	public void SendInterestInfo() {
		String grpStr = _iman.getGroupAndItemByString();
		WMSmartBaseActivity.getInstance().launchApp((SystemUtil.isTx() ? "com.cyvera.mugsmart" : "com.cyvera.txsmart"),
				"X03m0969", grpStr, "", "", 4, true);
	}

	public void SendScreenToGA(String screenName, String extraName, String contentType, Object data) {
		HashMap<String, String> param = null;
		if(data != null) {
			param = (HashMap<String, String>) data;
		}
		CommonUtil.sendScreenToGA(screenName, extraName, contentType, param);
	}

	/**
	 * Actions are matched case-insensitively; "init" binds the player to the application context,
	 * and unknown actions are ignored.
	 */
	public void SendTTS(String action, String parameter) {
		if (action.equalsIgnoreCase("init")) {
			SpeechPlayer.getInstance().init(_ctx.getApplicationContext());
		} else if (action.equalsIgnoreCase("start")) {
			SpeechPlayer.getInstance().play(parameter);
		} else if (action.equalsIgnoreCase("stop")) {
			SpeechPlayer.getInstance().stop();
		} else if (action.equalsIgnoreCase("unload")) {
			SpeechPlayer.getInstance().unload();
		}
	}

	/**
	 * Exports str asynchronously; only success posts INTEREST_GROUP_SEND=TRUE through the main
	 * view's view manager.
	 */
	public void SendToServer(int nParam, String str) {
		_iman.exportCloud(str)
						.subscribe(success -> {
							MainView.getInstance().getViewManager().postLinkData("INTEREST_GROUP_SEND", "TRUE", null);
						});
		
	}

	/**
	 * An empty or unknown account number leaves every nickname unchanged.
	 */
	public void SetAccountNickName(String accountNo, String nickname) {
		if(!"".equals(accountNo)) {
			Account theAccount =  AccountManager.getInstance().getAccount(accountNo);
			if(theAccount != null) {
				theAccount.setAccountNickName(nickname);
			}
		}
	}

	/**
	 * The value is always stored. For the interest-cloud key, "1" opens the cloud-on dialog and
	 * anything else opens the info dialog, which also turns cloud use off. The watch-list
	 * manager's state is then reset.
	 */
	public void SetConfigData(int index, String key, String value) {
		ConfigDataManager.instance().setConfigData(index, key, value);
		if (key.equals("common.cloud.interest")) {
			OpenCloudView(value.equals("1"));
			_iman.resetState();
		}
	}

	/**
	 * Mirrors GetEnvData, sending the certificate DN key to its own setter.
	 */
	public void SetEnvData(String key, String value) {
		if("login.cert.dn".equals(key)) {
			AppConfig.setUserCertDN(value);
		} else {
			AppConfig.setString(key, value);
		}
	}

	/**
	 * Accepts only a map whose class is named HashMap. The whole control_name string is passed to
	 * ResourceManager, which resolves the controls against the current form.
	 */
	public void SetGradientBackground(final String control_name, Object data) {
		if(data == null) {
			return;
		}

		String simpleName = data.getClass().getSimpleName();
		if(!simpleName.equalsIgnoreCase("HashMap")) {
			return;
		}

		final HashMap<String, String> colorMap = (HashMap<String, String>)data;

		FormManager currentScriptForm = FormManager.getCurrentScriptForm();
		if(currentScriptForm != null) {
			ResourceManager.applyGradientBackground(currentScriptForm, control_name, colorMap);
		}
	}

	public void SetGrpOrderChanged(boolean isChanged) {
		_iman.changeGroupOrder(false);
	}

	public void SetImageFromBase64(String control_name, String strBase64) {
		FormManager currentScriptForm = FormManager.getCurrentScriptForm();
		
		// Both arguments must be non-empty; a current script form is also assumed, since its
		// controls are looked up.
		if(TextUtils.isEmpty(control_name) || TextUtils.isEmpty(strBase64)) {
			return;
		}
		
		ConnectionControl controlObject = currentScriptForm.getControlObject(control_name);
		
		if(controlObject != null && controlObject instanceof CtlImage) {

			CtlImage ctlImage = (CtlImage)controlObject;

			// An undecodable image still calls setBitmap, passing null.
			byte[] decodeByte = Base64.decode(strBase64, Base64.DEFAULT);
			Bitmap bitmap = BitmapFactory.decodeByteArray(decodeByte, 0, decodeByte.length);
			
			ctlImage.setBitmap(bitmap);


		}
	}

	/**
	 * Reorders the arguments to the manager's key, position, memo form.
	 */
	public boolean SetIntrItemMemo(String strMark, int pos, String key) {
		return _iman.setItemMemo(key, pos, strMark);
	}

	public void SetIntrinfo(int index, boolean enable) {
		IntrData.setData(index, enable);
	}

	public void SetMyMenuShowHideByScript(boolean isShow) {
		if (CommonUtil.getIMainView() != null) {
			if (CommonUtil.getIMainView() instanceof MainView) {
				MainView mainView = (MainView) CommonUtil.getIMainView();
				if (mainView.getViewManager() != null) {
					mainView.getViewManager().setMyMenuShowHideByScript(isShow);
				}
			}
		}
	}

	/**
	 * Gives false unless the menu manager, view manager and bottom menu view all exist. "insert"
	 * refuses a menu that is already a user menu, and also one that is not a main-menu item. A
	 * successful insert or delete notifies the cloud config and refreshes the bottom bar. Other
	 * actions give false.
	 */
	public boolean SetQuickMenuInfo(String strAction, int nIndex, String strMenuId) {
		
		MenuManager instance = MenuManager.getInstance();
		if(instance == null) {
			return false;
		}
		
		MainView mainView = MainView.getInstance();
		if(mainView == null || mainView.getViewManager() == null || mainView.getViewManager().getBottomMenuView() == null) {
			return false;
		}
		
		BottomMenuView bottomMenuView = mainView.getViewManager().getBottomMenuView();

		if("insert".equalsIgnoreCase(strAction)) {
			if(instance.getUserMenuExist(strMenuId)) {
				return false;
			}
			
			MainMenuItem mainMenuItem = instance.getMainMenuItem(strMenuId);
			if (mainMenuItem != null) {
				
				instance.addUserMenu(this._ctx, nIndex, new MenuEntry(false, mainMenuItem), true);

				CloudConfigManager.getInstance(_ctx).onChangedQuickMenu();

				if (bottomMenuView != null) {
					bottomMenuView.refreshMenuList();
				}
				
				return true;
			}
		} else if("delete".equalsIgnoreCase(strAction)) {
			if(instance.deleteUserMenu(this._ctx, strMenuId, true)) {
				CloudConfigManager.getInstance(_ctx).onChangedQuickMenu();
			
				if (bottomMenuView != null) {
					bottomMenuView.refreshMenuList();
				}
				
				return true;
			}
		}
		
		
		return false;
	}

	public void SetRotateProperty(String name, String propertyName, String propertyValue) {
		CategoryManager.instance().setProperty(name, propertyName, propertyValue);
	}

	/**
	 * true clears FLAG_SECURE, which allows captures, and false adds it, which blocks them.
	 */
	public void SetScreenCapture(boolean bAllow) {
		// Relies on the main activity being set, since its window flags are changed directly.
		if (bAllow) {
			CommonUtil.getMainActivity().getWindow()
					.clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
		} else {
			CommonUtil.getMainActivity().getWindow()
					.addFlags(WindowManager.LayoutParams.FLAG_SECURE);
		}
	}

	public void SetSettingMarketUserColor(boolean isON) {
		IntrData.setData(IntrData.USECOLOR, isON);
	}

	public void SetSharedData(String key, String value) {
		LinkData.setData(key, value);
	}

	public void SetUseGlobal(boolean enable) {
	}

	/**
	 * Prices are handled in hundredths. The dot is removed and the digits are scaled by how many
	 * followed it: "1.2" gives 120, "1." gives 100, "1.25" stays 125, and "3" without a dot gives
	 * 300. Values of 1000 or more are snapped down to a multiple of 5. Any throwable yields "".
	 */
	public String SettingFuOpHoga(String strOrgPrice, String strUpDownValue, String strMarketType) {
		try {
			// The default step is strMarketType read as an integer. It is replaced by 5 at 1000
			// and above, and by 1 below that for market "6".
			int nUpDownValue = CommonUtil.getSafeInt(strMarketType);
			int nMultiply = 100;
			
			float fCurPrice = 0.0f;
			
			if (!(strOrgPrice.equals(""))) {
				if (strOrgPrice.contains(".")) {
					int nIndex = strOrgPrice.indexOf(".");
					strOrgPrice = strOrgPrice.replace(".", "");
					fCurPrice = CommonUtil.getSafeFloat(strOrgPrice);
					if (strOrgPrice.length() - nIndex == 1) {
						fCurPrice *= 10;
					} else if(strOrgPrice.length() - nIndex == 0) {
						fCurPrice *= nMultiply;
					}

					if (fCurPrice >= 1000) {
						for(int i= 1 ; i < 5 ; ++i) {
							if((fCurPrice % 5) == i) {
								fCurPrice = fCurPrice - i;
							}
						}
					}
					
				} else {
					fCurPrice = CommonUtil.getSafeFloat(strOrgPrice) * nMultiply;
				}

				if (fCurPrice >= 1000) {
					nUpDownValue = 5;
				} else if ("6".equals(strMarketType) && fCurPrice < 1000) {
					nUpDownValue = 1;
				}
			}
			
			float fTargetPrice = 0.f;
			
			// strUpDownValue "1" steps up; anything else steps down. Market "6" at exactly 1000
			// steps down by 1, because the price below 1000 uses the smaller step. Tracing "12.37"
			// upward: 1237 snaps to 1235, adds 5 to get 1240, and prints "12.4". Results below
			// zero become 0 before dividing back by 100.
			if ("1".equals(strUpDownValue)) {
				fTargetPrice = fCurPrice + nUpDownValue;
			} else {
				if ("6".equals(strMarketType) && fCurPrice == 1000) {
					nUpDownValue = 1;
				}
				fTargetPrice = fCurPrice - nUpDownValue;
			}

			if (fTargetPrice <= 0) {
				fTargetPrice = 0.f;
			}

			fTargetPrice = fTargetPrice / nMultiply;
			return String.valueOf(fTargetPrice);
		} catch (Throwable e) {
			
		}
		
		return "";
	}

	/**
	 * Same hundredths scheme as SettingFuOpHoga, with the step and snapping chosen per market
	 * code. Codes outside the four handled groups, and any throwable, give "".
	 */
	public String SettingHoga(String strMarketCode, String strOrgPrice, String strUpDownValue,
			String strMarketType) {
		try {
			int nUpDownValue = CommonUtil.getSafeInt(strMarketType);

			int nMultiply = 100;
			float fCurPrice = 0.0f;
			
			// FUTURE, OPTION and W-OPT follow SettingFuOpHoga's rules, with OPTION and W-OPT in
			// the role of market "6": step 5 from 1000 up, step 1 below it for those two.
			if (strMarketCode.equals("FUTURE") || strMarketCode.equals("OPTION")
					|| strMarketCode.equals("W-OPT")) {
				
				if (!(strOrgPrice.equals(""))) {
					if (strOrgPrice.contains(".")) {
						int nIndex = strOrgPrice.indexOf(".");
						strOrgPrice = strOrgPrice.replace(".", "");
						fCurPrice = CommonUtil.getSafeFloat(strOrgPrice);
						if (strOrgPrice.length() - nIndex == 1) {
							fCurPrice *= 10;
						} else if(strOrgPrice.length() - nIndex == 0) {
							fCurPrice *= nMultiply;
						}

						if (fCurPrice >= 1000) {
							for(int i= 1 ; i < 5 ; ++i) {
								if((fCurPrice % 5) == i) {
									fCurPrice = fCurPrice - i;
								}
							}
						}
						
					} else {
						fCurPrice = CommonUtil.getSafeFloat(strOrgPrice) * nMultiply;
					}
					
					if (fCurPrice >= 1000) {
						nUpDownValue = 5;
						
					} else if ((strMarketCode.equals("OPTION") || strMarketCode.equals("W-OPT")) && fCurPrice < 1000) {
						nUpDownValue = 1;
					}
					
				}
				
				float fTargetPrice = 0.f;
				
				if ("1".equals(strUpDownValue)) {

					fTargetPrice = fCurPrice + nUpDownValue;
					
				} else {

					if ((strMarketCode.equals("OPTION") || strMarketCode.equals("W-OPT")) && fCurPrice == 1000) {
						nUpDownValue = 1;
					}

					fTargetPrice = fCurPrice - nUpDownValue;
					
				}
				
				if (fTargetPrice <= 0) {
					fTargetPrice = 0.f;
				}
				
				fTargetPrice = fTargetPrice / nMultiply;
				
				return String.valueOf(fTargetPrice);
				
			} else if (strMarketCode.equals("M-FUT") 
					|| strMarketCode.equals("Q-FUT")
					|| strMarketCode.equals("X-FUT")) {
				
				
				if (!(strOrgPrice.equals(""))) {
					if (strOrgPrice.contains(".")) {
						int nIndex = strOrgPrice.indexOf(".");
						strOrgPrice = strOrgPrice.replace(".", "");
						fCurPrice = CommonUtil.getSafeFloat(strOrgPrice);
						if (strOrgPrice.length() - nIndex == 1) {
							fCurPrice *= 10;
						} else if(strOrgPrice.length() - nIndex == 0) {
							fCurPrice *= nMultiply;
						}

						for(int i= 1 ; i < nUpDownValue ; ++i) {
							if((fCurPrice % nUpDownValue) == i) {
								fCurPrice = fCurPrice - i;
							}
						}
						
					} else {
						fCurPrice = CommonUtil.getSafeFloat(strOrgPrice) * nMultiply;
					}
				}
				
				float fTargetPrice = 0.f;
				
				if ("1".equals(strUpDownValue)) {
					
					fTargetPrice = fCurPrice + nUpDownValue;
					
				} else {
					
					fTargetPrice = fCurPrice - nUpDownValue;
				}
				
				if (fTargetPrice <= 0) {
					fTargetPrice = 0.f;
				}
				
				fTargetPrice = fTargetPrice / nMultiply;
				
				return String.valueOf(fTargetPrice);
			} else if (strMarketCode.equals("M-OPT")) {

				if (!(strOrgPrice.equals(""))) {
					if (strOrgPrice.contains(".")) {
						int nIndex = strOrgPrice.indexOf(".");
						strOrgPrice = strOrgPrice.replace(".", "");
						fCurPrice = CommonUtil.getSafeFloat(strOrgPrice);
						
						if (strOrgPrice.length() - nIndex == 1) {
							fCurPrice *= 10;
						} else if(strOrgPrice.length() - nIndex == 0) {
							fCurPrice *= nMultiply;
						}

					} else {
						fCurPrice = CommonUtil.getSafeFloat(strOrgPrice) * nMultiply;
					}

					// Above 1000 the step is 5. Exactly 1000 uses 5 going up and 2 going down.
					// Between 300 and 1000 the step is 2, and exactly 300 uses 2 going up and 1
					// going down. Below 300 the step is 1.
					if (fCurPrice > 1000) {
						nUpDownValue = 5;
					} else {
						nUpDownValue = 2;
						
						if(fCurPrice == 1000) {
							if ("1".equals(strUpDownValue)) {
								nUpDownValue = 5;
							}
						} else if(!((fCurPrice < 1000) && (fCurPrice > 300))
								&& !(fCurPrice == 300 && "1".equals(strUpDownValue))) {
							nUpDownValue = 1;
						}
					}
					
					// Snaps down to the chosen step, so "3.01" becomes 301, then 300, and moving
					// up gives "3.02".
					for(int i= 1 ; i < nUpDownValue ; ++i) {
						if((fCurPrice % nUpDownValue) == i) {
							fCurPrice = fCurPrice - i;
						}
					}
					
				}
				
				float fTargetPrice = 0.f;
				
				if ("1".equals(strUpDownValue)) {
					
					fTargetPrice = fCurPrice + nUpDownValue;
					
				} else {
					
					fTargetPrice = fCurPrice - nUpDownValue;
				}
				
				if (fTargetPrice <= 0) {
					fTargetPrice = 0.f;
				}
				
				fTargetPrice = fTargetPrice / nMultiply;
				
				return String.valueOf(fTargetPrice);
			} else if (strMarketCode.equals("Q-OPT") || strMarketCode.equals("QW-OPT")) {
				
				if (!(strOrgPrice.equals(""))) {
					if (strOrgPrice.contains(".")) {
						int nIndex = strOrgPrice.indexOf(".");
						strOrgPrice = strOrgPrice.replace(".", "");
						fCurPrice = CommonUtil.getSafeFloat(strOrgPrice);
						
						if (strOrgPrice.length() - nIndex == 1) {
							fCurPrice *= 10;
						} else if(strOrgPrice.length() - nIndex == 0) {
							fCurPrice *= nMultiply;
						}

					} else {
						fCurPrice = CommonUtil.getSafeFloat(strOrgPrice) * nMultiply;
					}
					
					// Above 5000 the step is 50. Exactly 5000 uses 50 going up and 10 going down.
					// Below that the step is 10. Tracing "12.34" upward: 1234 snaps to 1230, adds
					// 10 to get 1240, and prints "12.4".
					nUpDownValue = 50;
					if(fCurPrice > 5000){
						nUpDownValue = 50;
					} else if(fCurPrice == 5000){
						if(("1").equals(strUpDownValue)) {
							nUpDownValue = 50;
						} else {
							nUpDownValue = 10;
						}
					} else {
						nUpDownValue = 10;
					}
					
					for(int i= 1 ; i < nUpDownValue ; ++i) {
						if((fCurPrice % nUpDownValue) == i) {
							fCurPrice = fCurPrice - i;
						}
					}
				}
				
				float fTargetPrice = 0.f;
				
				if ("1".equals(strUpDownValue)) {
					
					fTargetPrice = fCurPrice + nUpDownValue;
					
				} else {
					
					fTargetPrice = fCurPrice - nUpDownValue;
				}
				
				if (fTargetPrice <= 0) {
					fTargetPrice = 0.f;
				}
				
				fTargetPrice = fTargetPrice / nMultiply;
				
				return String.valueOf(fTargetPrice);
				
			}

		} catch (Throwable e) {

		}

		return "";
	}

	public void ShareSNS(String strSubject, String strContents, String strImgPath) {
		new SnsShareHelper().shareSNS(strSubject, strContents, strImgPath);
	}

	public void ShareScreenContents(String strSMSText, String strTitle, String strKeyword, String strLink, int nX, int nY, int nWidth, int nHeight) {
		new SnsShareHelper().ShareScreenContents(strSMSText, strTitle, strKeyword, strLink, nX, nY, nWidth, nHeight);
	}

	public void ShortenUrl(String url, String description, String option) {
		FormManager currentScriptForm = FormManager.getCurrentScriptForm();
		// The empty third argument is fixed; the current script form goes along so the helper has
		// a form to work with.
		new SnsShareHelper().shortenUrl(url, description, "", option, currentScriptForm);
	}

	/**
	 * Empty ids from the comma split are skipped, and only CtlLabel controls are switched to
	 * skeleton display.
	 */
	public void ShowSkeleton(String control_name) {
		final FormManager currentScriptForm =	FormManager.getCurrentScriptForm();
		if(currentScriptForm != null) {
			String[] controlIds = control_name.split(",");
			if(controlIds != null && controlIds.length > 0) {
				for(String controlId : controlIds) {
					if(TextUtils.isEmpty(controlId)) {
						continue;
					}
					
					ConnectionControl controlObject = currentScriptForm.getControlObject(controlId);
					
					if(controlObject != null && controlObject instanceof CtlLabel) {
						((CtlLabel)controlObject).showSkeleton(true);
					}
				}
			}
		}
	}

	public void ShowSlidePopup(String title, String scriptName, String height) {
		// Title and height are written to link data before the popup opens, so they are in place
		// when it loads. The file and control names are read back from link data and fall back to
		// built-in defaults when unset.
		LinkData.setData("NATIVE_SLIDE_TITLE", title);
		LinkData.setData("NATIVE_SLIDE_HEIGHT", height);

		String fileName = LinkData.getData("NATIVE_SLIDE_FILENAME");
		String controlName = LinkData.getData("NATIVE_SLIDE_CONTROLNAME");

		if (TextUtils.isEmpty(fileName)) {
			fileName = "X92sCOMS";
		}

		if (TextUtils.isEmpty(controlName)) {
			controlName = "C1.LinkForm1";
		}

		FormManager currentScriptForm = FormManager.getCurrentScriptForm();
		CommonLayout.showReplaceControlViewPopup(currentScriptForm, scriptName, fileName, controlName);
	}

	public void ShowSnackBar(Object data, int nDuration) {
		// data must not be null, as its class is read before any check, and only a map whose class
		// is named HashMap is shown.
		String simpleName = data.getClass().getSimpleName();

		FormManager currentScriptForm = FormManager.getCurrentScriptForm();

		if (!simpleName.equalsIgnoreCase("HashMap")) {
			return;
		}

		if (currentScriptForm == null) {
			return;
		}

		HashMap<String, String> map = (HashMap<String, String>) data;
		SnackBarManager snackBar = SnackBarManager.getInstance();
		MainView mainV = WMSmartBaseActivity.getInstance().getMainView();
		// The snack bar is initialized only while not yet set up, so the duration, form and main
		// view from that first call are what init receives.
		if(!snackBar.isInit()) {
			snackBar.init(_ctx, mainV, currentScriptForm, nDuration);
		}
		
		snackBar.ShowSnackBar(map);
	}

	public void ShowSubMenu() {
		MainView.getInstance().getViewManager().getCaptionManager().showSubMenu();
	}

	public void StartBranchRequest(boolean largeSizeImage) {
		BranchManager.getInstance(_ctx, null).startBranchRequest(largeSizeImage);
	}

	public void StartLogin(boolean allowBiometric) {
		WMSmartBaseActivity.getInstance().startLogin(false);
	}

	public void StartNHAuthLoginAuto(String certPWD) {
		if (WMSmartBaseActivity.getInstance() == null)
			return;

		WMSmartBaseActivity.getInstance().startNHAuthLoginAuto(certPWD);
	}

	/**
	 * Auto PIN login is attempted only when the session is not a certificate login.
	 */
	public void StartPinLoginAuto(String strPin) {
		if(!SessionInfo2.isCertLogin()) {
			WMSmartBaseActivity.getInstance().startPinLoginAuto(strPin);
		}
	}

	public void StartRotate(String categoryName) {
		MainView.getInstance().getViewManager().startRotateView(categoryName);
	}

	public void StartRotateSpeed() {
		MainView.getInstance().getViewManager().startRotateSpeedView();
	}

	/**
	 * One SMS helper is kept across calls so that a new retrieval can cancel the one still
	 * running.
	 */
	private NHSmsHelper _smsHelper;

	/**
	 * The first call creates the helper for the current form. Later calls cancel the pending
	 * retrieval instead, and every call rebinds to the current form before starting again.
	 */
	public void StartSmsRetriever() {
		FormManager scriptForm =	FormManager.getCurrentScriptForm();
		if(_smsHelper == null) {
			_smsHelper = new NHSmsHelper(scriptForm);
		} else {
			_smsHelper.cancel();
		}

		_smsHelper.setFormManager(scriptForm);
		_smsHelper.startSmsRetriever();
	}

	public void StopRotate() {
		MainView.getInstance().getViewManager().stopRotateView();
	}

	public void StopRotateSpeed() {
		MainView.getInstance().getViewManager().stopRotateSpeedView();
	}

	public void StopTTS() {
		SpeechRunner.INSTANCE.release();
	}

	/**
	 * Skipped while no transaction handler exists, and the request goes to TransactionHandler
	 * directly.
	 */
	public void SyncAccountAdd(int nCount, String accountInfo) {
		if (WMSmartBaseActivity.getInstance().getTranProc() == null)
			return;
		TransactionHandler.requestSyncAccountAdd(nCount, accountInfo);
	}

	public void SyncAccountList(int nCount, String accountInfo) {
		if (WMSmartBaseActivity.getInstance().getTranProc() == null)
			return;

		// Count and list are stored in link data before the sync request, so they can be read
		// while it runs.
		LinkData.setData("SYNC_ACCOUNT_COUNT", String.valueOf(nCount));
		LinkData.setData("SYNC_ACCOUNT_LIST", accountInfo);
		TransactionHandler.requestSyncAccountList(nCount, accountInfo);
	}

	/**
	 * A plan record with this number is created whenever none exists. This happens even when data
	 * is not a map and no info is added. Map data is then added, and failures are only logged.
	 */
	public void SyncPlanInfoList(String szPlanNo, Object data) {
		
		if(data != null) {

			if (PlanManager.getInstance().getPlan(szPlanNo) == null) {
				PlanManager.getInstance();
				PlanInfo plan = PlanManager.newPlan();
				plan.act_noz11 = szPlanNo;
				PlanManager.getInstance().addPlan(plan);
			}
			
			String simpleName = data.getClass().getSimpleName();
			if(simpleName.equalsIgnoreCase("HashMap")) {
				try {
					PlanManager.getInstance().addPlanInfo((HashMap<String, Object>)data);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Same plan-creation rule as SyncPlanInfoList, but the map is added as state information.
	 */
	public void SyncPlanStateList(String szPlanNo, Object data) {
		if(data != null) {
			if (PlanManager.getInstance().getPlan(szPlanNo) == null) {
				PlanManager.getInstance();
				PlanInfo plan = PlanManager.newPlan();
				plan.act_noz11 = szPlanNo;
				PlanManager.getInstance().addPlan(plan);
			}
			
			String simpleName = data.getClass().getSimpleName();
			if(simpleName.equalsIgnoreCase("HashMap")) {
				try {
					PlanManager.getInstance().addPlanStateInfo((HashMap<String, Object>)data);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	public void SyncPrivateNumber(String strJuminNum,
			String strJuminNumEncrypted_C) {
		
		if (WMSmartBaseActivity.getInstance().getTranProc() == null) {
			return;
		}
		
		// Both arguments empty clears the stored values and sends a request with the true flag.
		// Otherwise both values are stored and sent with false. Null arguments throw here.
		if (strJuminNum.isEmpty() && strJuminNumEncrypted_C.isEmpty()) {
			LinkData.setData("SYNC_JUMINNUM", "");
			LinkData.setData("SYNC_JUMINNUM_ENC", "");
			TransactionHandler.requestSyncJuminNum(true, "", "");
		} else {
			LinkData.setData("SYNC_JUMINNUM", strJuminNum);
			LinkData.setData("SYNC_JUMINNUM_ENC", strJuminNumEncrypted_C);
			TransactionHandler.requestSyncJuminNum(false, strJuminNum, strJuminNumEncrypted_C);
		}
		
	}

	/**
	 * The user ID is stored in link data, then the sync is requested, and only when a transaction
	 * handler exists.
	 */
	public void SyncUserID(String strUserID) {
		if (WMSmartBaseActivity.getInstance().getTranProc() == null)
			return;
		
		LinkData.setData("SYNC_USERID", strUserID);
		TransactionHandler.requestSyncUserID(strUserID);
	}

	public String Trim(String str) {
		if (TextUtils.isEmpty(str))
			return "";

		// strip removes all Unicode whitespace from both ends, unlike trim, which only removes
		// characters at or below U+0020. Null or empty gives "".
		return str.strip();
	}

	/**
	 * Only text containing a dot is changed: trailing zeros go first, then a trailing dot. "1.500"
	 * gives "1.5" and "10.0" gives "10", while "100" keeps its zeros.
	 */
	public String TrimDecimalZero(String org_str) {
		if (!TextUtils.isEmpty(org_str)) {
			int nIndex = org_str.indexOf(".");
			String result = "";
			if (nIndex < 0) {
				return org_str;
			}
			result = org_str.replaceAll("0*$", "");
			result = result.replaceAll("\\.$", "");
			return result;
		}
		return org_str;
	}

	/**
	 * strDate must be yyyyMMdd, and a parse failure falls back to today's weekday. DAY_OF_WEEK
	 * runs from 1 for Sunday, so the result runs from 0 for Sunday to 6 for Saturday.
	 */
	public int WeekDay(String strDate) {
		SimpleDateFormat sdfCurrent = new SimpleDateFormat("yyyyMMdd");
		Calendar cal = Calendar.getInstance();
		int result = 0;
		try {
			Date dateStart = sdfCurrent.parse(strDate);
			cal.setTime(dateStart);

		} catch (Exception e) {
			e.printStackTrace();
		}

		result = cal.get(Calendar.DAY_OF_WEEK);
		return result - 1;
	}

	/**
	 * Each registration gives a script-visible name, a one-letter return code, and one letter per
	 * parameter ("V" when there are none). For example, GetIntrItemInfo(String, int) returning
	 * String is registered as "S", "SI". All of them are bound to control id 54 under the name
	 * "GM".
	 */
	public void addScriptFunction() {
		final int ControlManagerID = 54;
		ControlDescriptor cd = new ControlDescriptor(ControlManagerID, "GM", GMManager.class);

		cd.addFunction("GetIntrGroupCount", "I", "V");
		// 관심그룹 개수 조회 (설정된 전체 관심그룹 개수) -> I

		cd.addFunction("GetIntrGroupInfo", "S", "I");
		// 관심그룹 정보 조회 -> S

		cd.addFunction("GetIntrItemCount", "I", "S");
		// 관심그룹내 등록된 항목의 개수 조회 -> I

		cd.addFunction("GetIntrItemInfo", "S", "SI");
		// 특정 그룹내의 특정 순서의 항목정보 조회 -> S

		cd.addFunction("GetNewGroupKey", "S", "V");
		// 새로 생성할그룹의 키 취득 -> S

		cd.addFunction("MakeIntrGroupFromGrpKey", "B", "SSBS");
		// 특정그룹의 선택된 항목을 이용하여 그룹생성 -> B

		cd.addFunction("ModifyIntrGroupName", "B", "SS");
		// 관심그룹명 수정 -> B

		/* 클라우드 작업용 */
		cd.addFunction("IsUseCloud", "B", "V");
		// 관심 클라우드 사용 여부 확인 -> B

		cd.addFunction("ReloadGroupData", "V", "I");

		// The int result matches SaveChangedCloudIntrInfo's 1 or -1 return.
		cd.addFunction("SaveChangedCloudIntrInfo", "I", "V");
		// 변경된 클라우드 관심정보 저장 -> I

		cd.addFunction("ErrorMsgData", "S", "V");
		// error메세지 가져오기

		cd.addFunction("IsDuplicated", "B", "SS");
		// 그룹에 같은 item 이 있는지 유무 판별

		/* 관심그룹/항목 관리 작업용 */
		cd.addFunction("AddInterestItems", "B", "ISSB");
		// 특정관심그룹에 항목을 특정 순서로 추가!

		cd.addFunction("AddNewInterestList", "B", "SSB");
		// 새로운 그룹을 만들어 선택한 아이템들로 추가!

		cd.addFunction("PosChangeGroup", "B", "SIIB");
		// 관심그룹의 순서를 변경!

		cd.addFunction("PosChangeIntrItem", "B", "SIIS");
		// 관심항목의 순서를 바꿉니다.

		cd.addFunction("SetGrpOrderChanged", "V", "B");
		// 관심그룹의 순서 변경!

		cd.addFunction("DeleteIntrGroup", "B", "SBB");
		// 관심그룹을 삭제

		cd.addFunction("DeleteIntrItem", "B", "IS");
		// 그룹내 지정항목 삭제

		cd.addFunction("DeleteItemAll", "B", "S");
		// 그룹내 전항목 삭제

		cd.addFunction("SetIntrItemMemo", "B", "SIS");
		// 그룹내 항목 메모 설정

		cd.addFunction("GetBlankItemMemo", "S", "IS");
		// 그룹내 항목 메모 가져오기

		cd.addFunction("OpenCloudView", "V", "B");
		// 클라우드설정뷰 띄우기

		cd.addFunction("DownloadFromServer", "V", "I");
		// 서버에서 관심그룹 받아오기

		cd.addFunction("IntrSelectGrpItemImport", "V", "IS");
		// 관심그룹 개별 가져오기

		cd.addFunction("SendToServer", "V", "IS");
		// 클라우드에 관심그룹 보내기

		cd.addFunction("GetServerTempData", "S", "V");
		// 서버 리스트 임시 스트링!

		cd.addFunction("GetSharedData", "S", "SS");
		// link link data key/basic value 값으로 불러오기

		cd.addFunction("SetSharedData", "V", "SS");
		// link link data key/ value 값으로 설정하기
		
		cd.addFunction("ClearSharedData", "V", "S");
		// link link data key 값으로 데이터 삭제하기

		cd.addFunction("SetEnvData", "V", "SS");
		// Config data 설정용

		cd.addFunction("GetEnvData", "S", "SS");
		// Config data default value 불러오기용

		cd.addFunction("IsLoginUser", "B", "V");
		// 로그인된 사용자인가 알려주는 함수!!!

		cd.addFunction("StartLogin", "V", "B");
		// 로그인 화면을 띄웁니다.

		// 테마 사용자 설정
		cd.addFunction("IsSettingMarketUserColor", "B", "V");
		// 시세 종목별구분 색상설정 ON/OFF 사용자설정여부

		cd.addFunction("SetSettingMarketUserColor", "V", "B");
		// 시세 종목별구분 색상설정 ON/OFF 사용자설정변경

		// 관심정보 설정 불러오기
		cd.addFunction("GetIntrinfo", "B", "I");
		// 관심정보 표시 조건 불러오기

		cd.addFunction("SetIntrinfo", "V", "IB");
		// 관심정보 표시 조건 설정

		// 종목명 검색
		cd.addFunction("GetItemName", "S", "S");
		// 종목명 불러오기

		cd.addFunction("GetMarketType", "S", "S");
		// 종목코드로 마켓타입을 불러옴

		cd.addFunction("GetMarketTypeText", "S", "S");
		// 마켓타입으로 마켓타입명을 불러옴

		cd.addFunction("GetGtsNationList", "S", "V");
		// 모든 해외 시세 국가명 불러오기

		cd.addFunction("GetGtsNationName", "S", "S");
		// 해당 인덱스의 국가명 불러오기

		cd.addFunction("GetGtsNationNumber", "S", "S");
		// 해당 인덱스의 국가명 레코드 번호 불러오기

		cd.addFunction("GetGtsNationCode", "S", "S");
		// 해당 코드값으로 국가명 표시

		cd.addFunction("MaskAccountCodeName", "S", "BBS");
		// 계좌를 마스킹 처리 해줌

		cd.addFunction("IsExistItemInInterestGroup", "B", "S");
		// 관심그룹에 해당 범용코드가 있는지 확인

		cd.addFunction("GetCodeHistoryCount", "I", "V");
		// 검색 히스토리 개수 가져오기
		
		cd.addFunction("NextHogaPrice", "S", "SSS");
		//다음 호가 구하기 
		
		cd.addFunction("PrevHogaPrice", "S", "SSS");
		//이전 호가 구하기
		
		cd.addFunction("GetAllHogaInfo", "S", "SSSSS");
		//상한가,하한가 기준으로 전체 호가 정보 조회하기.
		
		cd.addFunction("NextPlusNum", "S", "S");
		//수량설정 1씩 증가 
		
		cd.addFunction("PrevMinusNum", "S", "S");
		//수량설정 1씩 감소

		cd.addFunction("SettingFuOpHoga", "S", "SSS");
		// 선물옵션 11단계 호가출력용

		cd.addFunction("GetMasterCodeData", "S", "S");
		// 마스터코드 불러오기

		// 안드로이드 전용 스크립트 함수
		cd.addFunction("GetAccountInfo", "S", "SS");
		// 계좌 정보 조회

		cd.addFunction("SetAccountNickName", "V", "SS");
		// 계좌 별칭 설정

		cd.addFunction("StartBranchRequest", "V", "B");
		// 브런치 요청을 돌립니다.

		cd.addFunction("StartRotate", "V", "S");
		// 회전이미지를 후잉 돌립니다.

		cd.addFunction("StopRotate", "V", "V");
		// 회전이미지를 중지합니다.

		cd.addFunction("SetRotateProperty", "V", "SSS");
		// 회전이미지 옵션 설정합니다.

		cd.addFunction("GetRotateProperty", "S", "SS");
		// 회전이미지 옵션 불러옵니다.

		cd.addFunction("SetConfigData", "V", "ISS");
		// entry 설정값 수정용 (key 값은 개발팀에서 용처가 있는것 이외 사용 금지!!!)

		cd.addFunction("GetConfigData", "S", "SS");
		// entry 설정값 기본값 불러오기용

		cd.addFunction("GetSectionDataCount", "S", "S");
		// section 설정값 key 갯수 불러오기용!

		cd.addFunction("GetSectionData", "S", "SSSS");
		// section 설정값 value 불러오기용!

		cd.addFunction("ShareSNS", "V", "SSS");
		// 지정된 sns 로 공유를 하기 위한 명령어

		cd.addFunction("ShareScreenContents", "V", "SSSSIIII");
		// 선택된 영역을 스크린 shot

		cd.addFunction("GetSystemInfo", "T", "V");
		// 현재 시스템의 정보 가져오는 함수

		cd.addFunction("LaunchApp", "V", "SSSS");
		// 앱을 띄워주는 함수!

		cd.addFunction("LaunchAppInstant", "V", "SSSS");
		// 앱을 띄워주는 함수!

		cd.addFunction("CopyToClipboard", "V", "S");
		// 클리보드에 내용을 복사 시켜줍니다.

		cd.addFunction("GetTextClipboard", "S", "V");
		// 클리보드에 내용을 가져옵니다.

		cd.addFunction("ExitApplication", "V", "B");
		// App을 종료 시킵니다.

		cd.addFunction("GetAccountProductName", "S", "S");
		// 계좌 상품명 불러오기 연동

		cd.addFunction("GetHistoryScreenCount", "I", "V");
		// 히스토리 스크린 정보 불러오기

		cd.addFunction("OpenBackHistoryScreen", "V", "V");
		// 메뉴 히스토리 스크린 여는 함수

		cd.addFunction("ShowSubMenu", "V", "V");
		// 서브 메뉴 보기

		cd.addFunction("SetUseGlobal", "V", "B");

		// Always answers true, whatever SetUseGlobal was given.
		cd.addFunction("GetUseGlobal", "B", "V");
		// 글로벌차트 사용여부 가져오기

		cd.addFunction("GetHangleNumberText", "S", "S");
		// 변동값에 대한 한국어 텍스트값 불러오기

		cd.addFunction("GetShortCodeGTS", "S", "SS");
		// GTS 정보 불러오기 용도(심볼 -> 단축코드, Original Code명 -> 단축코드)

		cd.addFunction("SendTTS", "V", "SS");
		// TTS 사용

		cd.addFunction("RegGTSScreenOpen", "V", "B");
		// GTS화면이 열린 경우와 닫힌 경우에 대해서 알려주는 명령어

		cd.addFunction("GetHostDiffDate", "S", "SI");
		//서버 시간에 따른 년, 월, 일 별 더하거나 빼서 날짜 구하기

		cd.addFunction("GetPushToken", "S", "V");
		//PUSH TOKEN 가져오기

		cd.addFunction("IsTx", "B","V");
		//tx 여부인지 판별

		cd.addFunction("DelCodeHistory", "V", "S");
		// 코드로 히스토리 삭제

		cd.addFunction("IsAndroid", "B","V");
		//안드로이드 여부 리턴 (이쪽은 항상 true로 응답됨)

		cd.addFunction("RestartApp", "V", "V");
		//앱을 완전히 재시작(프로세스적으로)

		cd.addFunction("IsRealSiseGlobal", "B", "S");
		//실시간 시세 조회 여부 가져오기 기능 (true:실시간, false:시간외)

		cd.addFunction("GetLoginEtcInfo", "S", "II");
		//로그인 부가 정보 가져오는 함수

		cd.addFunction("SendInterestInfo", "V", "V");
		//관심정보를 다른 앱으로 전송하는 함수

		cd.addFunction("DeleteNHAuthFolder", "V", "V");
		//NPKI/NHAuth 폴더 삭제

		cd.addFunction("IsLandscape", "B", "V");
		//가로 모드 여부 반환

		cd.addFunction("SyncAccountList", "V", "IS");
		//계좌 동기화 함수

		cd.addFunction("SyncAccountAdd", "V", "IS");
		//계좌 동기화 추가 함수

		cd.addFunction("SyncPrivateNumber", "V", "SS");
		//주민번호 동기화 함수

		cd.addFunction("SyncUserID", "V", "S");
		//사용자 ID 동기화 함수

		cd.addFunction("SettingHoga", "S", "SSSS");
		//선물옵션 호가 출력

		cd.addFunction("SendEventToGA", "V", "SSST");
		//Google Analytics 이벤트 사용

		cd.addFunction("SendScreenToGA", "V", "SSST");
		//Google Analytics 스크린 사용

		cd.addFunction("SendEventToAppsFlyer", "V", "SSS");
		//apps flyer Event 값 사용

		cd.addFunction("SendEventToFirebase", "V", "SSS");
		//fireBase Event 값 사용

		cd.addFunction("SendEventToCustom", "V", "T");
		//커스텀 GA 이벤트 전송

		cd.addFunction("GetHogaWithTicCount", "S", "SSSSSSSS");
		//틱수 차이만큼 호가 얻어오기 용도.

		cd.addFunction("InitChartConfig", "V", "V");
		//차트 컨피그 초기화 스크립트 함수 추가

		cd.addFunction("LoadScript", "S", "S");
		//파라미터 값이 파일이름일때 해당 스크립트 컨피그로 내용을 뽑아옴.

		cd.addFunction("StartRotateSpeed", "V", "V");
		//인덱스의 회전이미지를 돌립니다.

		cd.addFunction("StopRotateSpeed", "V", "V");
		//반대로 멈춥니다.

		cd.addFunction("NextHogaPriceWithItemCode", "S", "SSSS");
		//종목코드 파라메터를 받는 다음 호가 구하기
		
		cd.addFunction("PrevHogaPriceWithItemCode", "S", "SSSS");
		//종목코드 파라메터를 받는 이전 호가 구하기
		
		cd.addFunction("DeleteUserFile", "B", "S");
		// /user/에 저장된 파일 삭제
		
		cd.addFunction("applyTheme", "V", "S");
		//테마 적용.

		cd.addFunction("StartPinLoginAuto", "V", "S");
		//자동로그인 실행

		cd.addFunction("StartNHAuthLoginAuto", "V", "S");
		//자동로그인 실행

		cd.addFunction("getEuckrByteCount", "I", "S");
		// euc-kr 한글 개수 얻기
		
		cd.addFunction("getEuckrSubString", "S", "SII");
		//euc-kr 한글 길이 맞는 문자열 얻기.

		cd.addFunction("RunConfig", "V", "S");
		//설정을 수시로 돌립니다.

		cd.addFunction("CheckTheCheat", "S", "SS");
		//키워드 조회 결과의 caution 값 반환

		cd.addFunction("CreateDynamicLink", "V", "SSSS");
		//파이어베이스 동적 링크 만들기

		cd.addFunction("CreateTrackingLink", "V", "SSSSS");
		//앱스 플라이어 트래킹 링크 만들기

		cd.addFunction("ShortenUrl", "V", "SSS");
		//짧은 주소 만들기

		cd.addFunction("IsNasdaqBasic", "B", "V");
		//네스닥 기초 정보 사용 여부 확인

		cd.addFunction("IsExistImage", "B", "S");
		//해딩 img파일이 존재하는지 여부 확인 함수

		cd.addFunction("LoadMainMenu", "V", "S");
		// Menu Config 몽땅 불러오는 코드

		cd.addFunction("ShowSlidePopup", "V", "SSS");
		// 슬라이드 팝업 보기

		cd.addFunction("RemoveSlidePopupView", "V", "V");
		// 슬라이드 팝업 제거

		cd.addFunction("CloseSlidePopup", "V", "V");
		// 슬라이드 팝업 닫기

		cd.addFunction("CloseAllSubView", "V", "V");
		//스크립트로 전체 오픈뷰를 닫는다.

		cd.addFunction("GetPlanInfos", "T", "S");
		//플랜 정보를 가져오는 함수.
		
		cd.addFunction("SyncPlanInfoList", "V", "ST");
		// 플랜 리스트를 동기화 하는 함수.
		
		cd.addFunction("SyncPlanStateList", "V", "ST");
		// 플랜 상태 정보를 동기화 하는 함수.
		
		cd.addFunction("GetInfotechScraping", "V", "T");
		// 인포텍용 scraping 스크립트로 실행해주는 기능.

		cd.addFunction("GetInfotechData", "S", "I");
		// 인포텍 사용전 셋팅 값.

		cd.addFunction("AddGtsDecimalHistory", "V", "S");
		//gts decimal 종목 히스토리 추가 기능

		cd.addFunction("ChangeDateFormat", "S", "SSS");
		// 날짜 형식 변경용 function

		cd.addFunction("removePrevHistoryScreen", "V", "V");
		// 이전 화면을 히스토리에서 삭제하는 함수

		cd.addFunction("DayDiff", "S", "SIS");
		//날짜 더 해주는 함수

		cd.addFunction("WeekDay", "I", "S");
		//무슨 요일? 반환

		cd.addFunction("IsExistFile", "B", "SSIS");

		// Takes and returns text, with behavior as in TrimDecimalZero.
		cd.addFunction("TrimDecimalZero", "S", "S");
		//소수점 이하 끝자리 0 및 . 제거

		cd.addFunction("IsValidEmail", "B", "S");
		//이메일 형식 체크(정규식)

		//AES 함수
		cd.addFunction("EncryptAES", "S", "SSSSS");
		// Both AES calls take the same five strings: IV, salt, passphrase, input, and the encoding
		// type of the text.
		cd.addFunction("DecryptAES", "S", "SSSSS");

		//SHA256 함수
		cd.addFunction("EncryptSHA256", "S", "SS");

		//갤러리에서 이미지 불러오기
		cd.addFunction("CallGallery", "V", "S");

		// 퀵메뉴 데이터 처리를 담당하는 함수
		cd.addFunction("SetQuickMenuInfo", "B", "SIS");
		//퀵메뉴 삽입 or 삭제

		cd.addFunction("GetQuickMenuInfo", "S", "SS");
		//퀵메뉴 데이터 확인 용도

		cd.addFunction("GetEmojiString", "S", "S");
		// Unicode 이모지 형태로 read

		cd.addFunction("GetDecimalCodeList", "T", "V");
		//소수점 종목 리스트 가져오기

		cd.addFunction("IsDecimal", "B", "S");
		//소수점 여부 가져오기(prp_id 파라미터 - 해당 파라미터는 shortcode 값을 갖고 있어야 함)

		cd.addFunction("GetGTSDecimalCodeList", "S", "S");
		//해외 소수점 종목 리스트 가져오기

		cd.addFunction("ClearCacheFolder", "B", "V");
		//cache 폴더 비우기 (다운로드 이미지 경로도 초기화)

		cd.addFunction("EncodeBase64", "S", "S");
		//base64 인코드

		cd.addFunction("DecodeBase64", "S", "S");
		//base64 디코드

		cd.addFunction("EncodeBase64WithOption", "S", "SI");
		//옵션을 추가한 반환값을 가지는 base64 인코드

		cd.addFunction("DecodeBase64WithOption", "S", "SI");
		//옵션을 추가한 반환값을 가지는 base64 디코드

		cd.addFunction("EncryptHtsAES", "S", "S");
		// The Hts pair takes only the input text; the other values stay inside
		// SecureChannelManager.
		cd.addFunction("DecryptHtsAES", "S", "S");
		//신 AES 함수

		cd.addFunction("CheckValidationMenu", "B", "S");
		//MAIN MENU 인지 SUB MENU 인지 구분하기

		cd.addFunction("IsJsonArray", "B", "SS");
		//Json Array여부 판별

		cd.addFunction("GetPassportCheckSum", "S", "S");
		//여권 조회를 위한 용도로 필요 str와, 체크섬 값 반환

		cd.addFunction("openLayerScreen", "V", "SSB");
		// 임시 화면을 추가해서 보여주는 API(s_src, s_key, asFull)

		cd.addFunction("closeAllLayerScreen", "V", "V");
		// 임시 화면을 모두 닫는 API

		cd.addFunction("getLastCode", "S", "I");
		// 코드 히스토리 기반으로 close종목, open 종목 구분하여 요청하기 위한 코드

		cd.addFunction("sendBalanceToWidget", "V", "V");
		// 위젯에 잔고를 전해주기 위한 코드

		cd.addFunction("isWideState", "B", "V");
		// wideState 상태이면 true 반환

		cd.addFunction("DoVibe", "V", "S");
		// 진동을 주는 무엇

		cd.addFunction("CheckFingerPrint", "S", "V");
		// 핑거프린트확인

		cd.addFunction("GetAID", "S", "V");
		//AID 가져오기

		cd.addFunction("RunMediaPlayer", "B", "SSSS");
		//멀티미디어를 실행합니다.

		cd.addFunction("GetMediaPlayerList", "S", "I");
		//미디어재생을 위한 json형태의 리스트를 내보냅니다.

		cd.addFunction("GetISINCodeGTS", "S", "S");
		//ISIN 코드를 단축코드타입으로 변환해줌.

		cd.addFunction("DownloadFromUrl", "V", "SSSP");
		//스크립트로 URL Download 조지기.

		cd.addFunction("GetItemCodeList", "T", "S");
		//종목리스트 가져오기!

		cd.addFunction("GetItemCode", "S", "SS");
		// 종목코드 가져오기

		cd.addFunction("IsRealVip", "B", "V");
		// VIP 전용 여부 확인 -> B

		cd.addFunction("SearchMenu", "S", "S");
		// 메뉴 검색

		cd.addFunction("SearchSubMenuList", "S", "S");
		// 서브 메뉴 검색

		cd.addFunction("GetNotificationState", "V", "V");
		// 알림 설정 상태 조회

		cd.addFunction("GetOSFOHogaPrice", "S", "SSIB");
		// 해외선옵 호가 연산

		cd.addFunction("RequestMobileIDApp", "V", "SSSSSS");
		//모바일 ID 연동 요청

		cd.addFunction("GetMainConfig", "S", "S");
		//메인 Config 조회

		cd.addFunction("GetHashData", "S", "S");
		//해시 함수

		cd.addFunction("GetRSAEncodeData", "S", "SS");
		//RSA ENCODE 함수

		cd.addFunction("RequestContact", "V", "V");
		//연락처 선택 함수

		cd.addFunction("RequestOCRCommand", "V", "SSS");
		//증권사별OCR 요청 함수

		//보안 프로텍션
		cd.addFunction("SetScreenCapture", "V", "B");
		// 캡쳐 허용 유무

		cd.addFunction("SendEventToAirbridge", "V", "SSS");
		// Airbridge 트래킹 부분

		cd.addFunction("SetGradientBackground", "V", "ST");
		//그라데이션이 적용된 배경색 입력 함수(control_name, {String -> Json(color,radius,fromX,fromY,toX,toY,strokeColor,strokeWidth)})

		// 입력값 예시 : sv.GM.SetGradientBackground('C1.BT_CONT_OPTION', {'color':['#FFFFCC33', '#FFFFCC33']})
		// 안드로이드용 옵션 (Y, X Point만 입력가능, 0,0 : 왼쪽 위 하나에 대한 투명, 1,0 : 오른쪽하단 투명)

		cd.addFunction("RemoveGradientBackground", "V", "S");
		//그라데이션 배경 삭제

		cd.addFunction("ApplySkeleton", "V", "ST");
		//스켈레톤 적용(control_name, {String => Json(color & duration [FromColor, ToColor, Duration])})

		// 입력값 예시 : sv.GM.ApplySkeleton('C1.LB_LINEDATA12_02!C1.LB_LINEDATA12_20!C1.LB01_1', {'color':['#44A3A3A3', '#66A3A3A3'], 'duration':1000})

		cd.addFunction("ShowSkeleton", "V", "S");
		//스켈레톤 화면 출력

		cd.addFunction("HideSkeleton", "V", "S");
		//스켈레톤 화면 숨기기

		cd.addFunction("GetBase64FromScreenshot", "S", "I");
		//스샷 base64로 추출

		cd.addFunction("GetBase64FromCtl", "S", "SI");
		//스샷 특정 컨트롤만 추출

		cd.addFunction("SetImageFromBase64", "V", "SS");

		// Returns the key held in SportsNewsModels.
		cd.addFunction("GetNewsApiKey", "S", "V");
		// news api key값

		cd.addFunction("Trim", "S", "S");

		// Selectors are "id", "code" or "name", matched case-insensitively.
		cd.addFunction("GetXFutureAssetInfo", "S", "SS");
		// 해외 선물 settle 종목 메인 head 불러오기

		cd.addFunction("IsMobileIDAppInstalled", "B", "V");
		//모바일 ID 설치 여부 리턴

		cd.addFunction("ChangeAppIcon", "V", "S");
		// 앱 아이콘 변경하기

		cd.addFunction("RunGlobalScreenEvent", "V", "SS");
		//Global Screen의 스크립트엔진 추가 구동.

		cd.addFunction("RunTTS", "V", "T");
		//문자열 받아서 process 돌리는 TTS

		cd.addFunction("StopTTS", "V", "V");
		//틀고있는 TTS 스탑하는 process

		cd.addFunction("IsAppCanBeLaunched", "B", "SSS");
		//custom scheme 이 실행 가능한지 확인하기.

		cd.addFunction("IsAppInstalled", "B", "S");
		//app (PackageName)이 설치되어 있는지 확인하기.

		cd.addFunction("NotificationTest", "V", "SSSS");
		//푸시 이미지 생성할 수 있는 함수

		cd.addFunction("SetMyMenuShowHideByScript", "V", "B");
		//내메뉴 강제 Show Hide 처리

		cd.addFunction("ShowSnackBar", "V", "TP");
		//스낵바 띄우기

		cd.addFunction("HideSnackBar", "V", "V");
		//스낵바 강제 중지

		cd.addFunction("GetMasterFileHash", "S", "S");
		//Master파일 Hash값 반환

		cd.addFunction("StartSmsRetriever", "V", "V");
		//SMS Retriever 시작 함수

		cd.addFunction("GetAppSignature", "S", "V");
		//SMS Retriever App Signature 반환함수

		cd.addFunction("GetMainMenuAsJson", "S", "II");
		//json으로 현재 Menu의 설정값을 반환
	}

	/**
	 * An empty string selects theme 0; other text must be an integer or Integer.valueOf throws.
	 */
	public void applyTheme(String strTheme) {
		int nTheme = strTheme.isEmpty() ? 0 : Integer.valueOf(strTheme).intValue();
		MainView.getInstance().getViewManager().applyTheme(nTheme);
	}

	/**
	 * Closes every layer screen on the main view's form view.
	 */
	public void closeAllLayerScreen() {
		MainView.getInstance().getViewManager().getFormView().closeAllLayerScreens();
	}

	/**
	 * Counts EUC-KR bytes, where Hangul syllables take two bytes and ASCII takes one, so "가a"
	 * gives 3. A null string throws, and an unsupported charset gives 0.
	 */
	public int getEuckrByteCount(String str) {
		try {
			return str.getBytes("euc-kr").length;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return 0;
		}
	}

	/**
	 * Offset and length are byte positions in EUC-KR, so "가a" with 0 and 2 gives "가". A cut
	 * through the middle of a two-byte character decodes to a replacement character, and a range
	 * past the end throws IndexOutOfBoundsException.
	 */
	public String getEuckrSubString(String str, int nOffset, int nLength) {
		try {
			byte[] bytes = str.getBytes("euc-kr");
			return new String(bytes, nOffset, nLength, "euc-kr");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return str;
		}
	}

	/**
	 * Reads the code stored at this index in the LinkData code history.
	 */
	public String getLastCode(int index) {
		return LinkData.getCodeData(index);
	}

	public boolean isWideState() {
		return DisplayInfo.isWideState();
	}

	/**
	 * Adds a layer screen owned by the current script form; asFull selects full-screen display.
	 */
	public void openLayerScreen(String strSrc, String strKey, boolean asFull) {
		FormManager currentScriptForm = FormManager.getCurrentScriptForm();
		MainView.getInstance().getViewManager().getFormView().addLayerScreen(currentScriptForm, strSrc, strKey, asFull);
	}

	/**
	 * Queued through MainView.post, like OpenBackHistoryScreen.
	 */
	public void removePrevHistoryScreen() {
		MainView.getInstance().post(new Runnable() {

			@Override
			public void run() {
				MainView.getInstance().getViewManager().removePrevHistoryScreen();
			}
		});
	}

	/**
	 * Allows 0 to 100 inclusive. At 0 the target size is zero, which createScaledBitmap rejects,
	 * so callers in this class pass only 1 to 100. Sizes are rounded, so a 333-pixel width at 50
	 * percent becomes 167, and filtering is on for smoother scaling.
	 */
	public Bitmap resizeBitmapByPercentage(Bitmap image, int percentage) {
		if (percentage < 0 || percentage > 100) {
			throw new IllegalArgumentException("Percentage must be between 0 and 100.");
		}

		float scale = percentage / 100.0f;
		return Bitmap.createScaledBitmap(image, Math.round(image.getWidth() * scale),
				Math.round(image.getHeight() * scale), true);
	}

	/**
	 * Hands the balance push to the balance widget manager and returns nothing.
	 */
	public void sendBalanceToWidget() {
		BalanceWidgetManager.get().sendBalanceToWidget();
	}
}
