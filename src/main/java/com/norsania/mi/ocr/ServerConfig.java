/*
 * Holds the connection settings for one named server and module: identity key, token, host, port,
 * optional X.509 certificate and tag, location and extras. Callers construct or reset the
 * identity, then feed a "::"-separated string to parseServerConfig, and read values back through
 * getters and public fields.
 */
package com.norsania.mi.ocr;

import android.location.Location;

import java.io.ByteArrayInputStream;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.TreeMap;

public class ServerConfig {
	public String name = null;
	public String target = null;

	
	public String serviceTag = null;

	private X509Certificate certificate = null;
	public String certificateData = null;
	

	public String serviceHost = null;
	public String servicePort = null;

	public String token = null;
	
	
	
	public String summary = null;

	// the device status that the code-guard service adds to its response
	public String extraInfo = null;
	
	private Location location = null;
	
	
	public String key = null;
	
	public String prefix = "";
	
	private TreeMap extras = null;
	
	
	public String appVersion = "0.0";

	/**
	 * Builds key from name and target, so "srv" and "m1" give "srv::m1".
	 */
	public ServerConfig(String serverName, String moduleId, String serverToken) {
		name = serverName;
		target = moduleId;
		key = name + "::" + target;
		token = serverToken;
	}
	
	public String getKey() {
		return key;
	}
	
	/**
	 * Returns serviceHost, or an empty string while it is still null. The port is not included.
	 */
	public String getEncodedValue() {
		StringBuffer value = new StringBuffer();
		if (serviceHost != null) {
			value.append(serviceHost);
		}
		String encoded = value.toString();
		Logger2.debug("encoded value: " + encoded);
		return encoded;
	}
	
	public String getLocationString() {
		// Returns "latitude##longitude", or an empty string when no location has been set.
		return (location == null) ? "" : (location.getLatitude() + "##" + location.getLongitude());
	}
	
	public void setLocation(Location location) {
		this.location = location;
	}

	public String buildLocationKey(String serviceId) {
		// With latitude 1.5, longitude 2.0 and id "s" this gives "1.5##2.0##s", and with no
		// location just "s".
		return ((location == null) ? "" : (location.getLatitude() + "##" + location.getLongitude() + "##")) + serviceId;
	}

	public void parseServerConfig(String serviceConfig) {
		// "h::443::CERT::tag" splits into four parts. A string with no "::" gives one part and
		// leaves every field unchanged.
		String[] services = serviceConfig.split("::");
		if (services.length == 2) {
			serviceHost = services[0];
			servicePort = services[1];
		} else if (services.length >= 3) {
			serviceHost = services[0];
			servicePort = services[1];
			
			try {
				CertificateFactory cf = CertificateFactory.getInstance("X.509");
				// certificateData keeps the raw Base64 text even when decoding or certificate
				// parsing then fails.
				certificateData = services[2];
				byte[] der = Base64Decoder.decode(certificateData);
				certificate = (X509Certificate)cf.generateCertificate(new ByteArrayInputStream(der));
				Logger2.info("CodeGuard Server Cert: " + certificate.getSubjectDN().toString()
						+ "(SN:" + certificate.getSerialNumber().toString(16)
						+ " NotAfter: " + certificate.getNotAfter() + ")");
			} catch (Exception e) {
			}
			
			// The tag is read only when there are exactly four parts, so five or more leave
			// serviceTag as it was.
			if (services.length == 4) {
				serviceTag = services[3];
			}
		}
	}

	public void putExtra(String key, String value) {
		// The TreeMap is created on first use and keeps keys sorted, and a repeated key overwrites
		// its earlier value.
		if (extras == null) {
			extras = new TreeMap();
		}
		extras.put(key, value);
	}

	/**
	 * Resets the identity the same way the constructor does, recomputing key from the new name and
	 * target.
	 */
	public void setIdentity(String serverName, String moduleId, String serverToken) {
		name = serverName;
		target = moduleId;
		key = name + "::" + target;
		token = serverToken;
	}
}
