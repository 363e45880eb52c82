/*
 * Holds one cloud account's identity (user id, device id, signing key) with a mutable state code,
 * active flag and revision, and keeps a process-wide current account in a volatile static field.
 * getInstance lazily fills that field with an empty account, and activate replaces it.
 */
package com.seltavel.cloud;

import java.util.Optional;

public class CloudAccount {
	static public final int NOT_READY = 0;
	static public final int LOADED = 1;
	static public final int AUTHORIZED = 2;
	static public final int VERIFIED = 3;

	final public String userId;
	final public String deviceId;
	final public SigningKey keyPair;

	public int state;
	public boolean active;
	public int revision;

	// static
	static public volatile CloudAccount instance;

	/**
	 * Double-checked locking: the volatile field makes the unlocked first read see a fully built
	 * object, and the locked recheck stops two threads from each creating one.
	 */
	static public CloudAccount getInstance() {
		if (instance == null) {
			synchronized (CloudAccount.class) {
				if (instance == null) instance = new CloudAccount();
			}
		}
		return instance;
	}

	public CloudAccount() {
		this.userId = null;
		this.deviceId = null;
		this.keyPair = null;

		this.state = LOADED;
		this.active = false;
	}

	public boolean isReady() {
		return state == AUTHORIZED || state == VERIFIED;
	}

	public boolean isVerified() {
		return state == VERIFIED;
	}

	public boolean isComplete() {
		return userId != null && deviceId != null && keyPair != null;
	}

	public CloudAccount activate() {
		synchronized (CloudAccount.class) {
			CloudAccount.instance = this;
			return this;
		}
	}

	public CloudAccount(String userId, String deviceId,
						SigningKey keyPair, int state, boolean active) {
		this.userId = userId;
		this.deviceId = deviceId;
		this.keyPair = keyPair;
		this.state = state;
		this.active = active;
	}

	/**
	 * Null or empty input returns null; any other input is passed to the key pair's sign method,
	 * so keyPair must be non-null here.
	 */
	public byte[] decryptData(byte[] encdata) {
		return Optional.ofNullable(encdata)
				.filter(it -> it.length > 0)
				.map(keyPair::sign)
				.orElse(null);
	}
}
