/*
 * Wraps a native scanning engine behind one shared instance. createInstance or
 * createClosureInstance checks the network, the license key asset, a permission and the engine
 * files, loads the engine once and runs license authorization; only then is the singleton stored.
 * Instance methods for file scans, realtime scans, rooting checks and updates share the static
 * context. They coordinate through four busy flags kept in VGuardSettings, taken by
 * getVGuardStatus and released by setVGuardStatus, so only one engine operation runs at a time.
 * Most native calls that fail with UnsatisfiedLinkError reload the engine through EngineManager
 * and retry once. A file scan needs Checkup_TotalFile first, then Checkup_ScanThread, then polling
 * of Checkup_CurrentStatus until it reports completion.
 */
package kr.co.zenvenix.vguard2;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.AssetManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

public class VGuard {
	public enum UpdateType {
		VERSION_CHECK, UPDATE, AUTO, NONUI, BackgroundNonUI
	}

	/**
	 * Outcome of Update, closureUpdate and CheckVersion; ERROR_UNKNOWN is also returned when a
	 * reply code has no mapping, and by the update methods when the engine is busy.
	 */
	public enum UpdateResult {
		OK, OLD_VERSION, LAST_VERSION, ERROR_UNKNOWN, ERROR_SOCKET, ERROR_TIMEOUT, ERROR_LICENSE
	}

	/**
	 * Default server host, decoded at class load from a hex constant; loadHostInfo overwrites it
	 * and both port fields from the properties asset in closure mode.
	 */
	public static String hostIP = StringCrypto
			.decryptHex("9e006f59fb8ae2cb92cfe189de02d5f7b06ebee6dfa9e7a61904b40e5170aa64");

	public static int hostPort = 8080;

	public static int hostClosureSSLPort = 8443;

	/**
	 * License key, 36 characters once loaded from the asset; empty means not loaded, the init
	 * methods read the asset only while it is empty, and Update treats empty as a license error.
	 */
	public static String AuthKey = "";

	public static String VerSDK = "2.000.20200917.40006";

	public static byte realscan_state = 0;

	public static String ServiceName = "";

	public static boolean NonUIScanActivityMode = false;

	public static boolean isFirstRealscanEnded = false;

	/**
	 * Singleton returned by getInstance; stays null until an init method completes, and is shared
	 * by normal and closure creation, so whichever create call succeeds first decides which kind
	 * every later call gets.
	 */
	private static VGuard instance;

	/**
	 * Context saved by the init methods and used by most instance methods, including some that
	 * also take a context argument.
	 */
	private static Context context;

	private static ServiceConnection serviceConnection;

	/**
	 * Takes bindService's return value first, then follows the connection callbacks;
	 * stopRealtimeScanningService and isRunningRealtimeScaningService both check it.
	 */
	private static boolean realtimeBound;

	/**
	 * 0 until the engine database has been loaded once; after that, later init calls skip loading.
	 */
	private static int dbaLoaded;

	private static Intent intent;

	/**
	 * File total from the last Checkup_TotalFile; Checkup_ScanThread refuses to start while it is
	 * 0, and Checkup_CurrentStatus resets it when the scan completes.
	 */
	private static int scanFileCount = 0;

	/**
	 * Scan option masks used by VarietyAppList. ENTIRE (29, binary 11101) equals USER | SYSTEM |
	 * ROOT (17 | 9 | 4). USER, SYSTEM and RUNNING share the low bit, so each test compares against
	 * the full mask rather than checking for nonzero.
	 */
	public static final int SCAN_OPT_ENTIRE = 29;

	public static final int SCAN_OPT_SDCARD = 2; // SDCARD

	public static final int SCAN_OPT_ROOT = 4; // ROOT

	public static final int SCAN_OPT_SYSTEM = 9;

	public static final int SCAN_OPT_USER = 17;

	public static final int SCAN_OPT_RUNNING = 33;

	public static final int NETWORK_OPT_INTERNAL = 0; // INTERNAL NETWORK

	public static final int NETWORK_OPT_EXTERNAL = 1; // EXTERNAL NETWORK

	/**
	 * Argument passed to the native ContextCallHIGHT at the end of both init methods.
	 */
	private static String hightParam = "invalid";

	public static String hostAppname = "SDK";

	/**
	 * Makes the null check and initialization in both create methods one step, so two threads
	 * cannot both build the instance.
	 */
	private static Lock lock = new ReentrantLock();

	private VGuard() {
	}

	/**
	 * Looks in the asset root for a file whose lowercased name is vguard.key, reads it into one
	 * buffer sized by available(), strips CR and LF, and keeps the key only when exactly 36
	 * characters remain. Return codes: 1 valid, 0 null context, -1 wrong length, -2 no such file,
	 * -3 IOException; the 0, -1 and -3 paths set AuthKey to empty. Example: a 38-byte file ending
	 * in CR LF shrinks to 36 characters and returns 1.
	 */
	private static int loadAuthKey(Context context_) {
		if (context_ == null) {
			AuthKey = "";
			return 0;
		}
		String keyFileName = "";
		String errMsg = "";
		int res = -2;
		AssetManager asmgr = context_.getResources().getAssets();
		try {
			// A null listing keeps res at -2, which is reported as not found.
			String[] fileList = asmgr.list("");
			if (fileList == null)
				res = -2;
			else {
				// The loop does not stop at a match; every name that lowercases to vguard.key is
				// read in turn.
				for (int i = 0; i < fileList.length; i++) {
					keyFileName = fileList[i];
					String str = fileList[i].toLowerCase();
					if (str.equals("vguard.key")) {
						InputStream inputstream = asmgr.open(keyFileName,
								AssetManager.ACCESS_BUFFER);
						int size = (int) inputstream.available();

						byte[] buffer = new byte[size];
						inputstream.read(buffer);
						inputstream.close();
						AuthKey = new String(buffer, 0, size);
						AuthKey = AuthKey.replace("\r", "");
						AuthKey = AuthKey.replace("\n", "");

						if (!AuthKey.equals("") && AuthKey.length() == 36)
							res = 1;
						else {
							AuthKey = "";
							res = -1;
						}
					}
				}
			}
		} catch (IOException e) {
			errMsg = e.getMessage();
			AuthKey = "";
			res = -3;
		}
		// Only -2 and -3 are logged here; the callers turn each code into an exception.
		if (res == -2)
			System.err
					.println("[VGuard-CheckKey] Cannot Found vguard license key file.");
		else if (res == -3)
			System.err.println("[VGuard-CheckKey] IOException Occured by "
					+ errMsg);

		return res;
	}

	/**
	 * Builds the shared instance through initClosureInstance only when none exists yet, under the
	 * lock; an existing instance, closure or not, is returned as it is. Exceptions from
	 * initialization pass straight out after the lock is released. On every successful call the
	 * realtime, update and root-check busy flags are then cleared, while the file-scan flag is
	 * left as it was.
	 */
	public static VGuard createClosureInstance(Context context_, int opt)
			throws TimeoutException, IOException, NullPointerException,
			LicenseExpireException, IntegrityCheckException,
			ConnectivityException, EssentialPermissionException,
			LicenseKeyNotFoundException, LicenseInvalidException {
		try {
			lock.lock();
			if (instance == null) {
				instance = initClosureInstance(context_, opt);
			}
		} finally {
			lock.unlock();
		}
		VGuardSettings.setRealtimeScanBusy(false);
		VGuardSettings.setUpdateBusy(false);
		VGuardSettings.setRootCheckBusy(false);
		return instance;
	}

	/**
	 * Same pattern as createClosureInstance, using initInstance. A TimeoutException, IOException
	 * or NullPointerException from initialization is replaced by a new exception of the same type
	 * without the original message; the license, permission and connectivity exceptions pass
	 * through unchanged.
	 */
	public static VGuard createInstance(Context context_)
			throws TimeoutException, IOException, NullPointerException,
			EssentialPermissionException, ConnectivityException,
			IntegrityCheckException, LicenseExpireException,
			LicenseOverException, LicenseInvalidException,
			LicenseKeyNotFoundException {
		try {
			lock.lock();
			if (instance == null) {
				instance = initInstance(context_);
			}
		} catch (TimeoutException e) {
			throw new TimeoutException();
		} catch (IOException e) {
			throw new IOException();
		} catch (NullPointerException e) {
			throw new NullPointerException();
		} finally {
			lock.unlock();
		}
		VGuardSettings.setRealtimeScanBusy(false);
		VGuardSettings.setUpdateBusy(false);
		VGuardSettings.setRootCheckBusy(false);
		return instance;
	}

	/**
	 * Takes a user name but forwards only the option to Checkup_ScanThread(int).
	 */
	public void Checkup_ScanThread(int opt, String username)
			throws NullPointerException {
		Checkup_ScanThread(opt);
	}

	/**
	 * Forwards only the option to Checkup_TotalFile(int).
	 */
	public int Checkup_TotalFile(int opt, String username) {
		return Checkup_TotalFile(opt);
	}

	/**
	 * Returns null until createInstance or createClosureInstance has succeeded.
	 */
	public static VGuard getInstance() {
		return instance;
	}

	// Returns true when another engine call is already running; otherwise marks the given one as busy.
	private synchronized boolean getVGuardStatus(int flag) {
		// The flags live in VGuardSettings; the method is synchronized on this object, so the test
		// and the set happen as one step for callers sharing the instance. Flag codes: 1 root
		// check, 2 file scan, 4 realtime scan, 8 update. Any other code marks nothing, yet still
		// returns false when all four are clear.
		boolean rootBusy = VGuardSettings.isRootCheckBusy();
		boolean fileBusy = VGuardSettings.isFileScanBusy();
		boolean realtimeBusy = VGuardSettings.isRealtimeScanBusy();
		boolean updateBusy = VGuardSettings.isUpdateBusy();
		if ((rootBusy == true) || (fileBusy == true) || (realtimeBusy == true) || (updateBusy == true)) {
			System.out.println("[VGSync] get : " + flag + "- already using");
			return true;
		} else {
			if (flag == 1) {
				VGuardSettings.setRootCheckBusy(true);
			} else if (flag == 2) {
				VGuardSettings.setFileScanBusy(true);
			} else if (flag == 4) {
				VGuardSettings.setRealtimeScanBusy(true);
			} else if (flag == 8) {
				VGuardSettings.setUpdateBusy(true);
			}
			System.out.println("[VGSync] get " + flag + " - can using");
			return false;
		}
	}

	/**
	 * Sets or clears one busy flag using the codes of getVGuardStatus. Engine paths call it with
	 * false on the way out, except a started file scan, which Checkup_CurrentStatus releases.
	 */
	private synchronized void setVGuardStatus(int flag, boolean busy) {
		if (flag == 1) {
			VGuardSettings.setRootCheckBusy(busy);
		} else if (flag == 2) {
			VGuardSettings.setFileScanBusy(busy);
		} else if (flag == 4) {
			VGuardSettings.setRealtimeScanBusy(busy);
		} else if (flag == 8) {
			VGuardSettings.setUpdateBusy(busy);
		}
	}

	/**
	 * Runs normal-mode startup in this order: null context, active network, settings load with
	 * closure mode off, license key, READ_PHONE_STATE, engine check, engine load, authorization,
	 * then the license flags. A failing step throws, so instance is assigned only after all of
	 * them pass.
	 */
	private static VGuard initInstance(Context context_)
			throws TimeoutException, IOException, NullPointerException,
			EssentialPermissionException, ConnectivityException,
			IntegrityCheckException, LicenseExpireException,
			LicenseOverException, LicenseInvalidException,
			LicenseKeyNotFoundException {
		if (context_ == null) {
			System.err
					.println("Context is null, returning NullpointerException");
			throw new NullPointerException(
					"Context is null, returning NullpointerException");
		}
		ConnectivityManager conMgr = (ConnectivityManager) context_
				.getApplicationContext().getSystemService(
						Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = conMgr.getActiveNetworkInfo();
		if (netInfo == null || !netInfo.isConnected()) {// if network
														// undetecting
			System.err
					.println("Network is net Connected, returning ConnectivityException");
			throw new ConnectivityException(
					"Network is net Connected, returning ConnectivityException");
		}
		// Context and settings are set before the key and engine steps, which read them. The three
		// busy flags are cleared after load, whatever load set them to.
		context = context_;
		VGuardSettings.setClosureMode(false);
		VGuardSettings.load(context);
		VGuardSettings.setRealtimeScanBusy(false);
		VGuardSettings.setUpdateBusy(false);
		VGuardSettings.setRootCheckBusy(false);
		scanFileCount = 0;
		// A key already set through setAuthKey or an earlier init skips the asset read. Codes map
		// to exceptions: 0 NullPointerException, -1 LicenseInvalidException, -2 and -3
		// LicenseKeyNotFoundException.
		if (AuthKey.equals("")) {
			int res = loadAuthKey(context_);
			if (res == 0) {
				System.err
						.println("Context is checked to null, returning NullpointerException");
				throw new NullPointerException(
						"Context is checked to null, returning NullpointerException");
			} else if (res == -1) {
				System.err
						.println("License key file's contents is Invalid condition 1, returning LicenseInvalidException");
				throw new LicenseInvalidException(
						"License key file's contents is Invalid condition 1, returning LicenseInvalidException");
			} else if (res <= -2) {
				System.err
						.println("License key file is not found, returning LicenseKeyNotFoundException");
				throw new LicenseKeyNotFoundException(
						"License key file is not found, returning LicenseKeyNotFoundException");
			}
		}
		if (!VGuardUtil.hasReadPhoneStatePermission(context))
			throw new EssentialPermissionException(
					"Essential Permission 'READ_PHONE_STATE' is not granted !");

		int result = 1;
		// checkEngine codes: 0 continues, 1 throws TimeoutException, 2 adds the engine, 3 throws
		// IOException, 4 throws IntegrityCheckException, 5 throws NullPointerException; any other
		// code continues like 0.
		result = EngineManager.checkEngine(context);

		if (result == 0) {
			System.err.println("CheckEngine OK");
		} else if (result == 1) {
			System.err.println("CheckEngine Failed, returning TimeoutException");
			throw new TimeoutException();
		} else if (result == 2) {
			Log.i("VGuard2", "Add Engine");
			// addEngine runs a second time only when the first call returns 0, and IOException is
			// thrown only when both calls return 0.
			if ((EngineManager.addEngine(context, 1) == 0) && (EngineManager.addEngine(context, 1) == 0)) {
				System.err
						.println("AddEngine Failed, returning IOException");
				throw new IOException("AddEngine Failed");
			}
		} else if (result == 3) {
			System.err.println("CheckEngine Failed, returning IOException");
			throw new IOException("CheckEngine Failed");
		} else if (result == 4) {
			System.err
					.println("CheckEngine Failed, returning IntegrityCheckException");
			throw new IntegrityCheckException(
					"Can not checking V-Guard2.0 Files Integrity");
		} else if (result == 5) {
			System.err
					.println("CheckEngine Failed, returning NullPointerException");
			throw new NullPointerException();
		}

		int loaded = 1;
		// Loading is tried at most twice and only while dbaLoaded is 0; once it is set to 1, later
		// inits skip this block. A second 0 from loadEngine throws IOException.
		if (dbaLoaded == 0) {
			loaded = EngineManager.loadEngine(context);
			if (loaded == 0) {
				loaded = EngineManager.loadEngine(context);
				if (loaded == 0) {
					System.err
							.println("loading dba Failed, returning IOException");
					throw new IOException("LoadDBA Failed");
				}
			}
			dbaLoaded = 1;
		}
		System.out.println("getLastcheckauth = " + VGuardSettings.getLastCheckAuth());
		// The default HTTPS socket factory is saved here and put back as the process-wide default
		// once the wait for authorization ends, on both the waiting and the non-waiting path.
		SSLSocketFactory pSslSocketFactory = HttpsURLConnection
				.getDefaultSSLSocketFactory();
		AuthTask fi = null;
		// Authorization runs when the device is not authorized, or the stored last-check time is
		// empty, or a day or more has passed. Within the day it also runs when the license is
		// marked expired or over, or when the Gingerbread or Oreo check is unrecorded on a device
		// at API 9 or 26 and above. Each matching condition starts its own AuthTask; fi keeps the
		// last one, and only that one is waited on.
		if (VGuardSettings.isAuthorized() != true) {
			Log.i("VGuard2", "Auth Start");
			fi = (AuthTask) new AuthTask(
					context).execute();
		} else {
			if ("".equals(VGuardSettings.getLastCheckAuth())) {
				Log.i("VGuard2", "Retry Auth");
				fi = (AuthTask) new AuthTask(
						context).execute();
			} else {
				Log.i("VGuard2", "Normal Start, Engine OK");
				Date today = new Date();
				// The stored value is compared with Date.getTime(), so it is read as milliseconds;
				// integer division gives whole days. Example: 30 hours is 108,000,000 ms, and
				// dividing by 86,400,000 gives 1, so authorization runs; 20 hours gives 0. A
				// non-numeric stored value throws NumberFormatException out of this method.
				long lastcheckauth = Long.parseLong(VGuardSettings.getLastCheckAuth());
				long cnt = (today.getTime() - lastcheckauth)
						/ (1000 * 60 * 60 * 24);
				if (cnt > 0) {
					fi = (AuthTask) new AuthTask(
							context).execute();
				} else {
					if (VGuardSettings.isLicenseExpired() == true) {
						fi = (AuthTask) new AuthTask(
								context).execute();
					}
					if (VGuardSettings.isLicenseOver() == true) {
						fi = (AuthTask) new AuthTask(
								context).execute();
					}
					if ((VGuardSettings.isGingerbreadChecked() != true)
							&& (Build.VERSION.SDK_INT >= 9)) {
						fi = (AuthTask) new AuthTask(
								context).execute();
					}
					if ((VGuardSettings.isOreoChecked() != true)
							&& (Build.VERSION.SDK_INT >= 26)) {
						fi = (AuthTask) new AuthTask(
								context).execute();
					}
				}
			}
		}
		if (fi != null) {
			// Waits 4 seconds below API 23 and 2 seconds otherwise. Interruption, task failure and
			// timeout are only logged, so startup goes on with whatever license flags the settings
			// hold at that moment.
			try {
				if (Build.VERSION.SDK_INT < 23) {
					fi.get(4000, TimeUnit.MILLISECONDS);
				} else {
					fi.get(2000, TimeUnit.MILLISECONDS);
				}
			} catch (InterruptedException e) {
				System.out
						.println("license authrizing interrupt Exception");
			} catch (ExecutionException e) {
				System.out
						.println("license authrizing Execution Exception");
			} catch (TimeoutException e) {
				System.out.println("license authrizing Timeout Exception");
			} finally {
				if (pSslSocketFactory != null) {
					HttpsURLConnection
							.setDefaultSSLSocketFactory(pSslSocketFactory);
				}
			}
		} else {
			if (pSslSocketFactory != null) {
				HttpsURLConnection
						.setDefaultSSLSocketFactory(pSslSocketFactory);
			}
		}
		// The flags are checked in the order expired, over, invalid, and only the first one set is
		// thrown. With none set, ContextCallHIGHT is called, a missing native link is only
		// printed, and the instance is created.
		if (loaded == 1) {
			System.out.println("expire, " + VGuardSettings.isLicenseExpired());
			System.out.println("Over, " + VGuardSettings.isLicenseOver());
			System.out.println("Invalid, " + VGuardSettings.isLicenseInvalid());
			if (VGuardSettings.isLicenseExpired()) {
				System.err.println("LicenseExpireException");
				throw new LicenseExpireException("License expire!!");
			} else if (VGuardSettings.isLicenseOver()) {
				System.err.println("LicenseOverException");
				throw new LicenseOverException("License used count over!!");
			} else if (VGuardSettings.isLicenseInvalid()) {
				System.err
						.println("License key file's contents is Invalid condition 2, returning LicenseInvalidException");
				throw new LicenseInvalidException(
						"License key file's contents is Invalid condition 2, returning LicenseInvalidException!!");
			} else {
				try {
					new EdexJNI().ContextCallHIGHT(context, hightParam);
				} catch (UnsatisfiedLinkError e) {
					e.printStackTrace();
				}
				instance = new VGuard();
				System.out.println("returning vg instance");
			}
		} else {
			System.out.println("loadlibrary failed, returning Null instance");
		}
		return instance;
	}

	/**
	 * Closure-mode counterpart of initInstance; opt must be 0 or 1, otherwise
	 * NullPointerException, and it picks which host from the properties asset is used. It loads
	 * host info before the key and authorizes with ClosureAuthTask. It never looks at the
	 * over-used flag and always waits 2 seconds. It neither saves nor restores the HTTPS socket
	 * factory, and throws for an expired license only.
	 */
	private static VGuard initClosureInstance(Context context_, int opt)
			throws TimeoutException, IOException, NullPointerException,
			LicenseExpireException, IntegrityCheckException,
			ConnectivityException, EssentialPermissionException,
			LicenseKeyNotFoundException, LicenseInvalidException {
		if (context_ == null) {
			System.err
					.println("Context is null, returning NullpointerException");
			throw new NullPointerException(
					"Context is null, returning NullpointerException");
		} else if ((opt != 0) && (opt != 1)) {
			System.err
					.println("Opt Param is Invalid, returning NullpointerException");
			throw new NullPointerException(
					"Opt Param is Invalid, returning NullpointerException");
		}
		ConnectivityManager conMgr = (ConnectivityManager) context_
				.getApplicationContext().getSystemService(
						Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = conMgr.getActiveNetworkInfo();
		if (netInfo == null || !netInfo.isConnected()) {// if network
														// undetecting
			System.err
					.println("Network is net Connected, returning ConnectivityException");
			throw new ConnectivityException(
					"Network is net Connected, returning ConnectivityException");
		}
		context = context_;
		VGuardSettings.setClosureMode(true);
		VGuardSettings.load(context);
		VGuardSettings.setRealtimeScanBusy(false);
		VGuardSettings.setUpdateBusy(false);
		VGuardSettings.setRootCheckBusy(false);
		// Sets hostIP and both ports from the properties asset before any authorization in this
		// method.
		loadHostInfo(context, opt);
		// Same mapping as initInstance: 0 NullPointerException, -1 LicenseInvalidException, -2 or
		// -3 LicenseKeyNotFoundException.
		if (AuthKey.equals("")) {
			int res = loadAuthKey(context_);

			if (res == 0) {
				System.err
						.println("Context is checked to null, returning NullpointerException");
				throw new NullPointerException(
						"Context is checked to null, returning NullpointerException");
			} else if (res == -1) {
				System.err
						.println("License key file's contents is Invalid, returning LicenseInvalidException");
				throw new LicenseInvalidException(
						"License key file's contents is Invalid, returning LicenseInvalidException");
			} else if (res <= -2) {
				System.err
						.println("License key file's contents is Invalid condition 1, returning LicenseInvalidException");
				throw new LicenseKeyNotFoundException(
						"License key file's contents is Invalid condition 1, returning LicenseInvalidException");
			}
		}
		if (!VGuardUtil.hasReadPhoneStatePermission(context))
			throw new EssentialPermissionException(
					"Essential Permission 'READ_PHONE_STATE' is not granted !_1");
		int result = 1;
		result = EngineManager.checkEngine(context);
		if (result == 0) {
			System.err.println("CheckEngine OK");
		} else if (result == 1) {
			System.err.println("CheckEngine Failed, returning TimeoutException");
			throw new TimeoutException();
		} else if (result == 2) {
			Log.i("VGuard2", "Add Engine");
			// Same retry rule as initInstance: addEngine is called a second time only after a 0,
			// and IOException follows only when both calls return 0.
			if ((EngineManager.addEngine(context, 1) == 0) && (EngineManager.addEngine(context, 1) == 0)) {
				System.err
						.println("AddEngine Failed, returning IOException");
				throw new IOException("AddEngine Failed");
			}
		} else if (result == 3) {
			System.err.println("CheckEngine Failed, returning IOException");
			throw new IOException("CheckEngine Failed");
		} else if (result == 4) {
			System.err
					.println("CheckEngine Failed, returning IntegrityCheckException");
			throw new IntegrityCheckException(
					"Can not checking V-Guard2.0 Files Integrity");
		} else if (result == 5) {
			System.err
					.println("CheckEngine Failed, returning NullPointerException");
			throw new NullPointerException();
		}
		int loaded = 1;
		if (dbaLoaded == 0) {
			loaded = EngineManager.loadEngine(context);
			if (loaded == 0) {
				loaded = EngineManager.loadEngine(context);
				if (loaded == 0) {
					System.err
							.println("loading dba Failed, returning IOException");
					throw new IOException("LoadDBA Failed");
				}
			}
			dbaLoaded = 1;
		}
		ClosureAuthTask fi = null;
		// Same triggers as initInstance, except that an over-used license does not start
		// authorization here.
		if (VGuardSettings.isAuthorized() != true) {
			Log.i("VGuard2", "Auth Start");
			fi = (ClosureAuthTask) new ClosureAuthTask(
					context).execute();
		} else {
			if ("".equals(VGuardSettings.getLastCheckAuth())) {
				Log.i("VGuard2", "Retry Auth");
				fi = (ClosureAuthTask) new ClosureAuthTask(
						context).execute();
			} else {
				Log.i("VGuard2", "Normal Start, Engine OK");
				Date today = new Date();
				long lastcheckauth = Long.parseLong(VGuardSettings.getLastCheckAuth());
				long cnt = (today.getTime() - lastcheckauth)
						/ (1000 * 60 * 60 * 24);
				if (cnt > 0) {
					fi = (ClosureAuthTask) new ClosureAuthTask(
							context).execute();
				} else {
					if (VGuardSettings.isLicenseExpired() == true) {
						fi = (ClosureAuthTask) new ClosureAuthTask(
								context).execute();
					}
					if ((VGuardSettings.isGingerbreadChecked() != true)
							&& (Build.VERSION.SDK_INT >= 9)) {
						fi = (ClosureAuthTask) new ClosureAuthTask(
								context).execute();
					}
					if ((VGuardSettings.isOreoChecked() != true)
							&& (Build.VERSION.SDK_INT >= 26)) {
						fi = (ClosureAuthTask) new ClosureAuthTask(
								context).execute();
					}
				}
			}
		}
		if (fi != null) {
			try {
				// Fixed 2-second wait on every API level; the three exceptions are only logged.
				fi.get(2000, TimeUnit.MILLISECONDS);
			} catch (InterruptedException e) {
				System.out
						.println("license authrizing interrupt Exception");
			} catch (ExecutionException e) {
				System.out
						.println("license authrizing Execution Exception");
			} catch (TimeoutException e) {
				System.out.println("license authrizing Timeout Exception");
			}
		}
		if (loaded == 1) {
			System.out.println("expire, " + VGuardSettings.isLicenseExpired());
			// Only expiry stops closure startup; an UnsatisfiedLinkError from ContextCallHIGHT is
			// swallowed without any output.
			if (VGuardSettings.isLicenseExpired()) {
				System.err.println("LicenseExpireException");
				throw new LicenseExpireException("License expire!!");
			} else {
				try {
					new EdexJNI().ContextCallHIGHT(context, hightParam);
				} catch (UnsatisfiedLinkError e) {
				}
				instance = new VGuard();
				System.out.println("returning vg instance");
			}
		} else {
			System.out.println("loadlibrary failed, returning Null instance");
		}
		return instance;
	}

	/**
	 * Checkup_TotalFile must run first and return a nonzero count, because a zero scanFileCount is
	 * rejected. The busy flag for the scan (2) is not cleared here once the scan starts;
	 * Checkup_CurrentStatus clears it once the progress shows the scan is complete.
	 */
	public void Checkup_ScanThread(int option) throws NullPointerException {
		if (scanFileCount == 0)
			throw new NullPointerException(
					"Checkup_TotalFiles() needs to call first before Checkup_ScanThread() call.");
		// When another operation holds a busy flag, the call returns without scanning and without
		// an error.
		int flag = 2;
		if (!getVGuardStatus(flag)) {
			try {
				// When the native library is not bound, the engine is loaded again and the call is
				// retried once. A second UnsatisfiedLinkError clears the flag and reaches the caller.
				new EdexJNI().ScanObjectsThreadEx(option);
			} catch (UnsatisfiedLinkError e) {
				EngineManager.loadEngine(context);
				try {
					new EdexJNI().ScanObjectsThreadEx(option);
				} catch (UnsatisfiedLinkError e2) {
					setVGuardStatus(flag, false);
					throw e2;
				}
			}
		}
	}

	/**
	 * Returns -1 while a file scan is running, so the count of a running scan is not replaced.
	 * Otherwise it asks the engine, retrying once after a reload on UnsatisfiedLinkError; a second
	 * error propagates. This method does not take a busy flag. Whatever count comes back becomes
	 * scanFileCount, so a zero result keeps Checkup_ScanThread blocked.
	 */
	public int Checkup_TotalFile(int inopt) {
		if (VGuardSettings.isFileScanBusy()) {
			return -1;
		}
		int count = 0;
		try {
			count = new EdexJNI().GetScanFileCount(inopt);
		} catch (UnsatisfiedLinkError e) {
			EngineManager.loadEngine(context);
			count = new EdexJNI().GetScanFileCount(inopt);
		}
		scanFileCount = count;
		return count;
	}

	public boolean getScanStatus() {
		return false;
	}

	public void setScanStatus(String username, boolean opt, int gubun) {
	}

	/**
	 * Appends one line, made of a timestamp, a comma and the text, to VLog.txt for which 0 or
	 * ELog.txt for which 1 in the app data directory. It returns true on the early exits (another
	 * which value, no context, null or empty log). After a write attempt it returns false whether
	 * the write succeeded or not; open and write failures are only printed.
	 */
	public boolean LogtoFile(int which, String log) {
		if ((which != 0) && (which != 1)) {
			return true;
		}
		if (context == null) {
			return true;
		}
		String path = context.getApplicationInfo().dataDir + "/";
		if (which == 0) {
			path += "VLog.txt";
		} else if (which == 1) {
			path += "ELog.txt";
		}
		if ((log == null) || (log.length() == 0)) {
			return true;
		}
		log = new StringBuilder(String.valueOf(VGuardUtil.getTimeStamp())).append(",")
				.append(log).append("\n").toString();

		FileOutputStream fos = null;
		File f = new File(path);
		boolean result = false;
		try {
			// Append mode keeps earlier lines; finally closes the stream even after a failed
			// write.
			fos = new FileOutputStream(f, true);
			fos.write(log.getBytes());
		} catch (Exception e) {
			System.out.println("creating Logfile is failed");
		} finally {
			if (fos != null)
				try {
					fos.close();
				} catch (Exception e) {
					System.out.println("file output stream closing failed");
				}
		}
		return result;
	}

	/**
	 * Turns the comma-split engine reply into a code. Two fields with the second equal to 0 give
	 * 0, and with the second equal to 1 give 1. Six fields give the digits 10, fields 2 to 4, 0
	 * and field 5 joined and parsed. Example: [a, b, 1, 2, 3, 4] becomes 1012304. Any other shape
	 * gives 0; a non-digit field makes parseInt throw, and RootedCheck wraps that.
	 */
	private int parseRootingResult(String[] rooting) {
		int returnVal = 0;
		String systemReturn;
		if ((rooting.length == 2) && (rooting[1].equals("0"))) {
			returnVal = Integer.parseInt("0");
		} else if ((rooting.length == 2) && (rooting[1].equals("1"))) {
			returnVal = 1;
		} else if (rooting.length == 6) {
			systemReturn = "10";
			systemReturn = systemReturn + rooting[2] + rooting[3] + rooting[4];
			systemReturn = systemReturn + "0" + rooting[5];
			returnVal = Integer.parseInt(systemReturn);
		} else {
			returnVal = 0;
		}
		return returnVal;
	}

	/**
	 * Returns 0 without checking when there is no context, opt is not 0 or 1, or another engine
	 * operation is busy. Otherwise it runs the native SystemCheck on Build.TAGS and returns
	 * parseRootingResult of the reply.
	 */
	public int RootedCheck(int opt, int AScanType) throws Exception {
		String returnVal = "";
		int flag = 1;
		if (context == null)
			return 0;
		if ((opt != 0) && (opt != 1)) {
			System.out
					.println("RootedCheck2 - commanded option is not granted");
			return 0;
		}
		if (getVGuardStatus(flag)) {
			return 0;
		}
		try {
			String systemCheckInput = Build.TAGS;
			// The rooting-check state is 1 while running, then 2 on failure or 4 on success, and
			// it is saved on both outcomes.
			VGuardSettings.setRootingCheckState(1);
			try {
				returnVal = new EdexJNI().SystemCheck(opt, systemCheckInput);
			} catch (UnsatisfiedLinkError e) {
				EngineManager.loadEngine(context);
				try {
					returnVal = new EdexJNI().SystemCheck(opt, systemCheckInput);
				} catch (UnsatisfiedLinkError e2) {
					setVGuardStatus(flag, false);
					throw e2;
				}
			}
			// An empty reply, or one starting with '*', means the engine could not run the check;
			// for a '*' reply the fifth character picks the message, 's' or 'o'. A '*' reply
			// shorter than five characters throws StringIndexOutOfBoundsException instead. All of
			// these are caught below and rethrown with the prefix Cannot RootingCheck.
			if (returnVal.length() == 0) {
				VGuardSettings.setRootingCheckState(2);
				VGuardSettings.save(context);
				setVGuardStatus(flag, false);
				if (opt == 1) {
					throw new Exception(
							"Cannot RootingCheck by EngineLoading, dlsym fail");
				} else {
					throw new Exception(
							"Cannot RootingCheck by EngineLoading fail");
				}
			} else if (returnVal.charAt(0) == '*') {
				VGuardSettings.setRootingCheckState(2);
				VGuardSettings.save(context);
				setVGuardStatus(flag, false);
				if (returnVal.charAt(4) == 's') {
					throw new Exception("Cannot RootingCheck by dlsym fail");
				} else if (returnVal.charAt(4) == 'o') {
					throw new Exception("Cannot RootingCheck by dlopen fail");
				} else {
					throw new Exception("Cannot RootingCheck by Unknown");
				}
			} else {
				VGuardSettings.setRootingCheckState(4);
				VGuardSettings.save(context);
				String rooting[] = returnVal.split(",");

				int res = parseRootingResult(rooting);
				setVGuardStatus(flag, false);
				return res;
			}
		} catch (Exception e) {

			System.out.println("result rooting = exception");
			// Failure paths above may already have cleared the flag; clearing it again also covers
			// exceptions from parsing the reply.
			setVGuardStatus(flag, false);
			throw new Exception("Cannot RootingCheck : " + e.getMessage());
		}
	}

	/**
	 * Runs a synchronous native scan of the keyword target with opt 1, 2, 4 or 5; any other opt,
	 * or a busy engine, returns an empty string. The realtime flag is released in finally, so even
	 * a second UnsatisfiedLinkError after the reload leaves it clear.
	 */
	public String RealAsync_ScanThread(int opt, String keyword) {
		String result = "";
		int flag = 4;
		if ((opt != 1) && (opt != 2) && (opt != 4) && (opt != 5)) {
			System.out
					.println("RealAsync_ScanThread - commanded option is not granted");
			return "";
		}
		if (!getVGuardStatus(flag)) {
			try {
				result = new EdexJNI().ScanObjectsEx(opt, keyword);
			} catch (UnsatisfiedLinkError e) {
				EngineManager.loadEngine(context);
				result = new EdexJNI().ScanObjectsEx(opt, keyword);
			} finally {
				setVGuardStatus(flag, false);
			}
		}
		return result;
	}

	/**
	 * Same guards and failure handling as RootedCheck(int, int), but the result is whether the
	 * second comma field of the reply parses to a number above 0. Example: the reply ,1 splits
	 * into an empty field and 1 and returns true; ,0 returns false. A one-field reply or a
	 * non-number there throws, wrapped like the other failures. Early exits return false.
	 */
	public boolean RootedCheck(int opt) throws Exception {
		String returnVal = "";
		int flag = 1;
		if (context == null)
			return false;
		if ((opt != 0) && (opt != 1)) {
			System.out
					.println("RootedCheck1 - commanded option is not granted");
			return false;
		}
		if (getVGuardStatus(flag)) {
			return false;
		}
		try {
			String systemCheckInput = Build.TAGS;
			VGuardSettings.setRootingCheckState(1);
			try {
				returnVal = new EdexJNI().SystemCheck(opt, systemCheckInput);
			} catch (UnsatisfiedLinkError e) {
				EngineManager.loadEngine(context);
				try {
					returnVal = new EdexJNI().SystemCheck(opt, systemCheckInput);
				} catch (UnsatisfiedLinkError e2) {
					setVGuardStatus(flag, false);
					throw e2;
				}
			}
			if (returnVal.length() == 0) {
				VGuardSettings.setRootingCheckState(2);
				VGuardSettings.save(context);
				setVGuardStatus(flag, false);
				if (opt == 1) {
					throw new Exception(
							"Cannot RootingCheck by EngineLoading, dlsym fail");
				} else {
					throw new Exception(
							"Cannot RootingCheck by EngineLoading fail");
				}
			} else if (returnVal.charAt(0) == '*') {
				VGuardSettings.setRootingCheckState(2);
				VGuardSettings.save(context);
				setVGuardStatus(flag, false);
				if (returnVal.charAt(4) == 's') {
					throw new Exception("Cannot RootingCheck by dlsym fail");
				} else if (returnVal.charAt(4) == 'o') {
					throw new Exception("Cannot RootingCheck by dlopen fail");
				} else {
					throw new Exception("Cannot RootingCheck by Unknown");
				}
			} else {
				VGuardSettings.setRootingCheckState(4);
				VGuardSettings.save(context);
				String rooting[] = returnVal.split(",");
				boolean res = false;
				if (Integer.parseInt(rooting[1]) > 0) {
					res = true;
				} else {
					res = false;
				}
				setVGuardStatus(flag, false);
				return res;
			}
		} catch (Exception e) {
			System.out.println("result rooting = exception");
			setVGuardStatus(flag, false);
			throw new Exception("Cannot RootingCheck : " + e.getMessage());
		}
	}

	/**
	 * Same guards and failure handling as the rooting checks, but it calls CheckRootingEvidence.
	 * The reply ,0 counts as no evidence and becomes an empty string; any other successful reply
	 * is returned as it is. Early exits also return an empty string.
	 */
	public String checkForRootingEvidence(int opt) throws Exception {
		String returnVal = "";
		String evidence = "";
		int flag = 1;
		if (context == null)
			return "";
		if ((opt != 0) && (opt != 1)) {
			System.out
					.println("RootedCheck3 - commanded option is not granted");
			return "";
		}
		if (getVGuardStatus(flag)) {
			return "";
		}
		try {
			VGuardSettings.setRootingCheckState(1);
			String systemCheckInput = Build.TAGS;
			try {
				returnVal = new EdexJNI().CheckRootingEvidence(opt,
						systemCheckInput);
			} catch (UnsatisfiedLinkError e) {
				EngineManager.loadEngine(context);
				try {
					returnVal = new EdexJNI().CheckRootingEvidence(opt,
							systemCheckInput);
				} catch (UnsatisfiedLinkError e2) {
					setVGuardStatus(flag, false);
					throw e2;
				}
			}
			if (returnVal.length() == 0) {
				VGuardSettings.setRootingCheckState(2);
				VGuardSettings.save(context);
				setVGuardStatus(flag, false);
				if (opt == 1) {
					throw new Exception(
							"Cannot RootingCheck by EngineLoading, dlsym fail");
				} else {
					throw new Exception(
							"Cannot RootingCheck by EngineLoading fail");
				}
			} else if (returnVal.charAt(0) == '*') {
				VGuardSettings.setRootingCheckState(2);
				VGuardSettings.save(context);
				setVGuardStatus(flag, false);
				if (returnVal.charAt(4) == 's') {
					throw new Exception("Cannot RootingCheck by dlsym fail");
				} else if (returnVal.charAt(4) == 'o') {
					throw new Exception("Cannot RootingCheck by dlopen fail");
				} else {
					throw new Exception("Cannot RootingCheck by Unknown");
				}
			} else {
				VGuardSettings.setRootingCheckState(4);
				VGuardSettings.save(context);
				if (!returnVal.equals(",0")) {
					evidence = returnVal;
				}
				setVGuardStatus(flag, false);
				return evidence;
			}
		} catch (Exception e) {
			System.out.println("result rooting = exception");
			setVGuardStatus(flag, false);
			throw new Exception("Cannot RootingCheck : " + e.getMessage());
		}
	}

	/**
	 * Polls progress of the file scan started by Checkup_ScanThread. Only flag 0 or 1 is accepted,
	 * and any other value returns an empty string; when no file scan is busy it returns the text
	 * NULL.
	 */
	public String Checkup_CurrentStatus(int flag) {
		String log = "";
		String result = "";
		if (flag == 0) {
		} else if (flag == 1) {
		} else {
			return log;
		}
		if (VGuardSettings.isFileScanBusy()) {
			try {
				result = new EdexJNI().GetEngineStatus(flag);
			} catch (UnsatisfiedLinkError e) {
				EngineManager.loadEngine(context);
				result = new EdexJNI().GetEngineStatus(flag);
			}
			// With flag 0, the scan counts as finished when the second-to-last field equals
			// scanFileCount. Example: with scanFileCount 120, the reply x,y,120,z has 120 at index
			// 2 of 4, so the file-scan flag is released and the count reset to 0. With flag 1, the
			// flag is released on any reply.
			int maxfilecnt = scanFileCount;
			String resultToken[] = result.split(",");
			if ((flag == 0)
					&& (resultToken.length > 2)
					&& (resultToken[(resultToken.length - 2)]
							.equals(Integer.toString(maxfilecnt)))) {
				setVGuardStatus(2, false);
				scanFileCount = 0;
			} else if (flag == 1) {
				setVGuardStatus(2, false);
			}
		} else {
			return "NULL";
		}
		return result;
	}

	/**
	 * Converts a scan result string into ScanData entries through VGuardUtil, using the saved
	 * context.
	 */
	public ArrayList<ScanData> Checkup_ResultToList(String result) {
		return VGuardUtil.toScanDataList(context, result);
	}

	/**
	 * Uses the context saved at initialization; the context argument is not passed on.
	 */
	public String GetAppList(Context context, int opt) {
		return VGuardUtil.getAppList(VGuard.context, opt);
	}

	/**
	 * Picks an app-list mode from opt by mask tests, first match wins: USER, SYSTEM and ROOT
	 * together give mode 8, USER and SYSTEM give 2, USER gives 0, SYSTEM gives 1, RUNNING gives 4,
	 * and otherwise the result is an empty string. Example: opt 17 gives user 17, system 17 & 9 =
	 * 1 and summary 17, so mode 0. opt 33 leaves user 1 and system 1 and reaches the RUNNING test,
	 * giving 4. SDCARD (2) alone matches nothing.
	 */
	public String VarietyAppList(int opt) {
		String result = "";
		int user = (opt & VGuard.SCAN_OPT_USER);
		int system = (opt & VGuard.SCAN_OPT_SYSTEM);
		int summary = user | system;
		if (((opt & VGuard.SCAN_OPT_ROOT) | summary) == VGuard.SCAN_OPT_ENTIRE)
			result = VGuardUtil.getAppList(context, 8);
		else if (summary == (VGuard.SCAN_OPT_USER | VGuard.SCAN_OPT_SYSTEM))
			result = VGuardUtil.getAppList(context, 2);
		else if (user == VGuard.SCAN_OPT_USER)
			result = VGuardUtil.getAppList(context, 0);
		else if (system == VGuard.SCAN_OPT_SYSTEM)
			result = VGuardUtil.getAppList(context, 1);
		else if ((opt & VGuard.SCAN_OPT_RUNNING) == VGuard.SCAN_OPT_RUNNING)
			result = VGuardUtil.getAppList(context, 4);
		return result;
	}

	public String DeviceId() {
		return VGuardUtil.getDeviceId(context);
	}

	/**
	 * Sends the scan list through VirusLogger with the current AuthKey, the device id from the
	 * singleton and the caller's deviceId, with the last argument set to true.
	 */
	public void LogVirus(String value1, String value2, ArrayList<ScanData> scanList,
			String deviceId) {
		new VirusLogger(context).sendLog(AuthKey,
				VGuard.getInstance().DeviceId(), scanList, deviceId, true);
	}

	/**
	 * Reads the local version text and drops the dots to get a number; for example, 3.1.05 becomes
	 * 3105. Returns 0 for an empty string, text starting with '*', or anything parseInt rejects,
	 * including values too large for an int.
	 */
	public int GetLocalVersion() {
		int version = 0;
		VersionChecker upvg = new VersionChecker(
				context);
		String vstr = upvg.getLocalVersion();

		if (((vstr.length() == 0) || (vstr.startsWith("*")))) {
		} else {
			try {
				vstr = vstr.replace(".", "");
				version = Integer.parseInt(vstr);
			} catch (NumberFormatException nfe) {
			}
		}
		return version;
	}

	public boolean deleteContentProvider(Context context, String result) {
		return VGuardUtil.deleteContentProvider(context, result);
	}

	/**
	 * True only when some running service belongs to a package whose name equals this app's
	 * process name and realtimeBound is set. It returns false otherwise, and also when a
	 * NullPointerException occurs while reading the list.
	 */
	public boolean isRunningRealtimeScaningService(Context context) {
		try {
			String servicefullname = "";
			ActivityManager am = (ActivityManager) context
					.getSystemService(Context.ACTIVITY_SERVICE);

			Iterator<ActivityManager.RunningServiceInfo> iter = am
					.getRunningServices(Integer.MAX_VALUE).iterator();
			ActivityManager.RunningServiceInfo info = null;
			while (iter.hasNext()) {
				info = iter.next();
				servicefullname = info.service.getPackageName();
				if (context.getApplicationInfo().processName
						.equals(servicefullname)) {
					if (realtimeBound == true)
						return true;
				}
			}
		} catch (NullPointerException e) {
			System.out
					.println("[VG isRunningRealtimeScaningService] IsRealtimeScaning NullPointerException!");
		}
		return false;
	}

	/**
	 * Binds the given service class with BIND_AUTO_CREATE and the extra VGuard set to
	 * START_VGUARD_SERVICE. A single ServiceConnection is created lazily and reused on later
	 * calls; its callbacks keep realtimeBound in step with connect and disconnect. Any exception
	 * is only printed.
	 */
	public void startRealtimeScanningService(Context context, Class<?> service) {
		try {
			if (serviceConnection == null)
				serviceConnection = new android.content.ServiceConnection() {
					public void onServiceConnected(ComponentName name,
							IBinder iBinder) {
						System.out
								.println("[VG StartRealtimeScan] Service Connected : "
										+ name.getClassName());
						realtimeBound = true;
					}

					public void onServiceDisconnected(ComponentName name) {
						System.out
								.println("[VG StartRealtimeScan] Service DisConnected : "
										+ name.getClassName());
						realtimeBound = false;
					}
				};

			Intent intent = new Intent(context.getApplicationContext(), service);
			intent.putExtra("VGuard", "START_VGUARD_SERVICE");

			// realtimeBound takes bindService's return value at once, before any connection
			// callback has arrived.
			realtimeBound = context.getApplicationContext().bindService(intent,
					serviceConnection, Context.BIND_AUTO_CREATE);

			if (realtimeBound)
				System.out
						.println("[VG StartRealtimeScan]  : Start to VGuard RealtimeScanningService!");
			else
				System.out
						.println("[VG StartRealtimeScan]  : StartRealtimeScan Failed by Not Support Binding.");

		} catch (Exception e) {
			System.out.println("[VG StartRealtimeScan] StartRealtimeScan Failed : "
					+ e.getMessage());
		}
	}

	/**
	 * Unbinds through the application context only while a connection exists and realtimeBound is
	 * set, then clears the flag. If unbinding throws, the failure is only printed and the flag
	 * keeps its value.
	 */
	public void stopRealtimeScanningService(Context context) {
		try {
			if (serviceConnection != null) {
				if (realtimeBound == true) {
					context.getApplicationContext().unbindService(
							serviceConnection);
					System.out
							.println("[VG StopRealtimeScan]  : Stop to VGuard RealtimeScanningService!");
					realtimeBound = false;
				}
			}
		} catch (Exception e) {
			System.out.println("[VG StopRealtimeScan] StopRealtimeScan Failed : "
					+ e.getMessage());
		}
	}

	/**
	 * Update with the wifi argument set to false.
	 */
	public UpdateResult Update(Context context) {
		return Update(context, false);
	}

	/**
	 * Holds the update flag (8) for the whole request; while another operation is busy it returns
	 * ERROR_UNKNOWN at once. An expired, over-used or invalid license, or an empty AuthKey, gives
	 * ERROR_LICENSE and clears the last auth time, which makes the next initInstance run
	 * authorization again. Request codes: 0 ERROR_SOCKET, 1 OK, 2 LAST_VERSION, anything else
	 * ERROR_UNKNOWN. Settings are saved and the flag is released in finally.
	 */
	public UpdateResult Update(Context context, boolean wifi) {
		UpdateResult uret = UpdateResult.ERROR_UNKNOWN;
		int flag = 8;

		if (!getVGuardStatus(flag)) {
			try {
				VGuardSettings.setUpdateRequested(true);
				if ((VGuardSettings.isLicenseExpired() == true) || (VGuardSettings.isLicenseOver() == true)
						|| (VGuardSettings.isLicenseInvalid() == true) || (AuthKey.equals(""))) {
					uret = UpdateResult.ERROR_LICENSE;
					VGuardSettings.setLastCheckAuth("");
				} else {
					UpdateRequester rq = new UpdateRequester();
					int ret = rq.requestUpdate(context, AuthKey, wifi);
					if (ret == 0) {
						uret = UpdateResult.ERROR_SOCKET;
					} else if (ret == 1) {
						uret = UpdateResult.OK;
					} else if (ret == 2) {
						uret = UpdateResult.LAST_VERSION;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				Log.e("EXCEPTION", "Update Exception");
				uret = UpdateResult.ERROR_UNKNOWN;
			} finally {
				VGuardSettings.save(context);
				setVGuardStatus(flag, false);
			}
		}
		return uret;
	}

	/**
	 * Closure-mode update: opt 0 or 1 picks the host from the properties asset, which is loaded
	 * before the busy check; any other opt returns ERROR_UNKNOWN. Settings are saved right after
	 * the update is marked requested, only expiry counts as a license error, and the request codes
	 * map as in Update. The finally block releases the flag but does not save again.
	 */
	public UpdateResult closureUpdate(Context context, boolean wifi, int opt) {
		UpdateResult uret = UpdateResult.ERROR_UNKNOWN;

		int flag = 8;
		if ((opt != 0) && (opt != 1)) {
			System.err
					.println("Opt Param is Invalid, returning UpdateResult.ERROR_UNKNOWN");
			return uret;
		}
		loadHostInfo(context, opt);
		if (!getVGuardStatus(flag)) {
			try {
				VGuardSettings.setUpdateRequested(true);
				VGuardSettings.save(context);
				if (VGuardSettings.isLicenseExpired()) {
					uret = UpdateResult.ERROR_LICENSE;
				} else {
					UpdateRequester requester = new UpdateRequester();
					int ret = requester.requestUpdate(context, AuthKey, wifi);
					if (ret == 0) {
						uret = UpdateResult.ERROR_SOCKET;
					} else if (ret == 1) {
						uret = UpdateResult.OK;
					} else if (ret == 2) {
						uret = UpdateResult.LAST_VERSION;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				Log.e("EXCEPTION", "Update Exception");

				uret = UpdateResult.ERROR_UNKNOWN;
			} finally {
				setVGuardStatus(flag, false);
			}
		}
		return uret;
	}

	/**
	 * 버전을 체크합니다
	 */
	public UpdateResult CheckVersion() {
		// A network type of 0 returns ERROR_SOCKET without asking the version checker.
		UpdateResult uret = UpdateResult.ERROR_UNKNOWN;

		// network
		if (VGuardUtil.getNetworkType(context) == 0) {
			return UpdateResult.ERROR_SOCKET;
		}

		VersionChecker upvg = new VersionChecker(
				context);
		// checkVersion codes: 0 ERROR_SOCKET, 1 OLD_VERSION, 2 LAST_VERSION, -2 ERROR_TIMEOUT; any
		// other code stays ERROR_UNKNOWN.
		int res = upvg.checkVersion(true);

		if (res == 0) {
			uret = UpdateResult.ERROR_SOCKET;
		} else if (res == 1) {
			uret = UpdateResult.OLD_VERSION;
		} else if (res == 2) {
			uret = UpdateResult.LAST_VERSION;
		} else if (res == -2) {
			uret = UpdateResult.ERROR_TIMEOUT;
		}
		return uret;
	}

	/**
	 * Replaces the key used by Update and LogVirus. A non-empty key set before initialization
	 * makes the init methods skip reading vguard.key, including its 36-character check.
	 */
	public void setAuthKey(String key) {
		AuthKey = key;
	}

	/**
	 * Without a context, resets the host and ports to the built-in defaults. Otherwise it reads
	 * the asset named vguard.properties in any letter case, strips CR and LF, and decrypts it with
	 * StringCrypto. The result must have at least four comma-separated fields: host for opt 0,
	 * host for opt 1, port, SSL port. With no such file or fewer fields, the current values stay;
	 * any exception, such as a non-numeric port, restores the defaults.
	 */
	private static void loadHostInfo(Context context_, int opt) {
		if (context_ == null) {
			hostIP = StringCrypto
					.decryptHex("9e006f59fb8ae2cb92cfe189de02d5f7b06ebee6dfa9e7a61904b40e5170aa64");
			hostPort = 8080;
			hostClosureSSLPort = 8443;
			return;
		}
		String hostInfoFileName = "";
		AssetManager asmgr = context_.getResources().getAssets();
		try {
			String[] fileList = asmgr.list("");
			for (int i = 0; i < fileList.length; i++) {
				hostInfoFileName = fileList[i];
				String str = fileList[i].toLowerCase(Locale.getDefault());
				if (str.equals("vguard.properties")) {
					InputStream inputstream = asmgr.open(hostInfoFileName,
							AssetManager.ACCESS_BUFFER);
					int size = (int) inputstream.available();

					byte[] buffer = new byte[size];
					inputstream.read(buffer);
					inputstream.close();
					String hostInfoStr = new String(buffer, 0, size);
					hostInfoStr = hostInfoStr.replace("\r", "");
					hostInfoStr = hostInfoStr.replace("\n", "");
					hostInfoStr = StringCrypto
							.decrypt(hostInfoStr);
					if ((hostInfoStr != null) && (!hostInfoStr.equals(""))) {
						String hostInfoStrSplit[] = hostInfoStr.split(",");
						if (hostInfoStrSplit.length >= 4) {

							// Example: a decrypted h0,h1,8080,8443 with opt 1 sets hostIP to h1,
							// hostPort to 8080 and hostClosureSSLPort to 8443.
							if (opt == 0) {
								hostIP = hostInfoStrSplit[0];
							} else {
								hostIP = hostInfoStrSplit[1];
							}
							hostPort = Integer.parseInt(hostInfoStrSplit[2]);
							hostClosureSSLPort = Integer
									.parseInt(hostInfoStrSplit[3]);

							System.err
									.println("[VG SetHostInformation] host Setting : "
											+ hostIP
											+ " , public Port="
											+ Integer.toString(hostPort)
											+ " , ssl Port="
											+ Integer
													.toString(hostClosureSSLPort));
						}
					}
				}
			}
		} catch (Exception e) {

			hostIP = StringCrypto
					.decryptHex("9e006f59fb8ae2cb92cfe189de02d5f7b06ebee6dfa9e7a61904b40e5170aa64");
			hostPort = 8080;
			hostClosureSSLPort = 8443;
		}
	}
}
