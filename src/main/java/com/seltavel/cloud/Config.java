/*
 * Gathers the cloud certificate client's settings into one object with final fields. The values
 * come from the app's manifest meta-data, from device build information and from fixed protocol
 * and library versions. init creates the object only when none exists, under a class lock, and
 * hands back the same object on later calls whatever flag they pass. getInstance returns that
 * shared object and only asserts that it exists. Most settings fall back to built-in defaults when
 * their meta-data key is absent.
 */
package com.seltavel.cloud;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.seltavel.cloud.core.Cloud;

import java.util.Optional;

public class Config {
	
	public final String appId;
	
	/**
	 * Cloud NPKI customer ID
	 */
	public final String customerId;
	
	/**
	 * Cloud NPKI site code
	 */
	public final String siteCode;
	
	/**
	 * Cloud NPKI API key
	 */
	public final String apiKey;
	
	public final String serverHost;
	
	public final int serverPort;
	
	public final int serverConnectTimeout;
	
	public final int serverSocketTimeout;
	
	public final long deviceAuthWaitingTime;
	
	/**
	 * milliseconds
	 */
	public final long deviceAuthPollingInterval;

	/**
	 * milliseconds
	 */
	public final long deviceAuthTimeout;
	
	public final PhoneNumberProofMethod phoneNumberProofMethod;
	
	public final String cacheDir;
	
	public final String deviceModel;
	
	public final String osVersion;
	
	public final String deviceName;
	
	public final String libraryVersion;
	public final String protocolVersion;
	
	public final int cacheCertificateListLifeCycle;
	
	public final int cacheCertificateLimitErrorCount;
	
	public final boolean useAcceptanceCertificate;
	
	public final String delegateClauseText;
	
	public final boolean userInfoMaskingEnabled;
	
	public static Config instance;
	
	/**
	 * Set by each construction; it chooses between the production and test host keys.
	 */
	public static boolean isRealCloudServer;
	
	public static Config getInstance() {
		assert(instance != null);
		return instance;
	}

	@SuppressWarnings("OptionalGetWithoutIsPresent")
	public Config(Context context, boolean withRealCloudServer) throws PackageManager.NameNotFoundException {
		appId = context.getPackageName();
		protocolVersion = "1.1.0";
		libraryVersion = "1.2.7";
		
		// A missing package throws NameNotFoundException, which leaves the constructor unfinished.
		ApplicationInfo app = context.getPackageManager().getApplicationInfo(appId, PackageManager.GET_META_DATA);
		
		customerId = app.metaData.getString("Cloud NPKI customer ID");
		
		siteCode = app.metaData.getString("Cloud NPKI site code");
		
		apiKey = app.metaData.getString("Cloud NPKI API key");

		isRealCloudServer = withRealCloudServer;
		// The host key depends on the flag: "Cloud NPKI server host" for the real server, the
		// "test" key otherwise. When that key is absent, the built-in host for the same flag is
		// used, and those hosts match Const.
		serverHost = app.metaData.getString(isRealCloudServer ? "Cloud NPKI server host" : "Cloud NPKI server host test") != null ? app.metaData.getString(isRealCloudServer ? "Cloud NPKI server host" : "Cloud NPKI server host test") : (isRealCloudServer ?  "cert.dalronia.com" : "twas.dalronia.com");
		
		// Defaults when a key is absent: port 8500, both server timeouts 5000, waiting time 5000,
		// polling 3000, and device auth timeout 300000 milliseconds.
		serverPort = app.metaData.getInt("Cloud NPKI server port", 8500);

		serverConnectTimeout = app.metaData.getInt("Cloud NPKI server Connection Timeout",5000);
		
		serverSocketTimeout = app.metaData.getInt("Cloud NPKI server Socket Timeout",5000);
		
		deviceAuthWaitingTime = app.metaData.getInt("Cloud NPKI Device Authentication Waiting Time",5000);
		
		deviceAuthPollingInterval = app.metaData.getInt("Cloud NPKI Device Authentication Polling Interval",3000);
		
		deviceAuthTimeout = app.metaData.getInt("Cloud NPKI Device Authentication Timeout",300000);
		
		// The configured value is trimmed and matched without regard to case. For example " Mobile
		// " gives Mobile. A blank, missing or unknown value falls through to the device check.
		phoneNumberProofMethod =
			Optional.ofNullable(app.metaData.getString("Cloud NPKI Phone Number Proof Method"))
					.map(String::trim)
					.filter(v -> !v.isEmpty())
					.flatMap(v -> {
						if (v.equalsIgnoreCase("pc")) {
							return Optional.of(PhoneNumberProofMethod.Pc);
						} else if (v.equalsIgnoreCase("mobile")) {
							return Optional.of(PhoneNumberProofMethod.Mobile);
						}
						return Optional.empty();
					})
			.orElseGet(() -> {
				TelephonyManager manager =
						(TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
				// A device with telephony and a ready SIM gets Mobile; every other case gets Pc.
				if (manager.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE) {
					if (manager.getSimState() == TelephonyManager.SIM_STATE_READY) {
						return PhoneNumberProofMethod.Mobile;
					}
				}
				return PhoneNumberProofMethod.Pc;
			});

		cacheDir = context.getCacheDir().getAbsolutePath();
		
		String model = Build.MODEL;
		String manufacturer = Build.MANUFACTURER;
		// Avoids repeating the maker: maker "Maker" with model "Maker M1" gives "Maker M1", and
		// with model "M1" gives "Maker M1".
		if(model.toLowerCase().startsWith(manufacturer.toLowerCase())){
			deviceModel = model;
		}
		else{
			deviceModel = manufacturer + " " + model;
		}
		
		osVersion = "Android " + Build.VERSION.RELEASE;
		
		// Settings.Global.getString returns null when no device name is stored.
		deviceName = Settings.Global.getString(context.getContentResolver(), "device_name");
		
		// Defaults: list cache life cycle 30, error limit 5, acceptance certificates included,
		// masking off.
		cacheCertificateListLifeCycle = app.metaData.getInt("Cloud NPKI Cache CertificateList Life Cycle", 30);
		
		cacheCertificateLimitErrorCount = app.metaData.getInt("Cloud NPKI Cache Certificate Limit Error Count", 5);
		
		useAcceptanceCertificate = app.metaData.getBoolean("Cloud NPKI Cert List Including Acceptance", true);
		
		delegateClauseText = app.metaData.getString("Cloud NPKI Delegate Clause Text");
		
		userInfoMaskingEnabled = app.metaData.getBoolean("Cloud NPKI User Info Masking Enabled", false);
	}
	
	public static Config init(Context context, boolean withRealCloudServer) throws PackageManager.NameNotFoundException {
		synchronized (Config.class) {
			if (instance == null) {
				instance = new Config(context, withRealCloudServer);
			}
			return instance;
		}
	}
	
	public boolean hasValidLicense() {
		// The null checks short-circuit, so Cloud.verifyLicense runs only when all three values
		// exist.
		return
			apiKey != null &&
			appId != null &&
			customerId != null &&
			Cloud.verifyLicense(apiKey, appId, customerId);
	}
}
