/*
 * Persists the account and a uuid in private SharedPreferences, storing every value as Base64 of
 * bytes encrypted by the shared KeyStoreCipher. Writes go through EncryptedEditor, which batches
 * keys into one commit. Reads go through readEncrypted, and readString decodes those bytes as
 * UTF-8. Building an instance first copies a complete account from the legacy preferences file
 * into the current one. KeyStoreCipher.instance must be set before any encrypted read or write,
 * since its getInstance only asserts.
 */
package com.seltavel.cloud;

import static java.nio.charset.StandardCharsets.UTF_8;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Base64;

import java.util.Objects;
import java.util.Optional;

public class CloudPrefs {
	final public SharedPreferences preferences;

	static public CloudPrefs instance;

	public CloudPrefs(Context context) {
		preferences = context.getSharedPreferences("com.seltavel.cloud.j",
				Context.MODE_PRIVATE);
		// Runs after preferences is assigned, because saveAccount writes through it.
		migrateLegacyPrefs(context);
	}

	public String readString(SharedPreferences preferences, String key) {
		final var value = readEncrypted(preferences, key);
		// Null means the key is absent or its value could not be decoded or decrypted, and an
		// empty stored string maps to "".
		if (value == null)  return null;
		if (value.length == 0) return "";
		return new String(value, UTF_8);
	}

	public void saveUuid(String uuid) {
		//noinspection SpellCheckingInspection
		new EncryptedEditor().putEncrypted("uuid", Optional.ofNullable(uuid)
				.filter(Objects::nonNull)
				.map(v -> v.getBytes(UTF_8))
				.orElse(null))
				.editor.commit();

	}

	public static CloudPrefs getInstance() {
		// Only an assert guards this, so with assertions off it returns null until instance is
		// assigned.
		assert instance != null;
		return instance;
	}

	public String getUuid() {
		//noinspection SpellCheckingInspection
		return Optional.ofNullable(readString(preferences, "uuid"))
				.filter(it -> it != null && it.length() > 0)
				.orElse(null);
	}

	public CloudAccount loadAccount() {
		final var userId = readString(preferences, "userId");
		final var deviceId = readString(preferences, "deviceId");
		final var publicKey = readEncrypted(preferences, "publicKey");
		final var privateKey = readEncrypted(preferences, "privateKey");
		// Any missing or unreadable field gives null rather than a partial account, and a full one
		// comes back as LOADED and active.
		if (userId == null || deviceId == null
				|| publicKey == null || privateKey == null) {
			return null;
		}

		return new CloudAccount(userId, deviceId,
				new SigningKey(publicKey, privateKey),
				CloudAccount.LOADED, true);
	}

	public byte[] readEncrypted(SharedPreferences preferences, String key) {
		final var value = preferences.getString(key, null);
		if (value == null) return null;
		// putEncrypted stores an empty array as an empty string, so that case maps back to zero
		// bytes without using the cipher.
		if (value.length() == 0) return new byte[0];

		//noinspection SpellCheckingInspection
		return Optional.of(value)
				.flatMap(v -> {
					try {
						return Optional.ofNullable(Base64.decode(value, Base64.DEFAULT));
					} catch (Exception e) {
						return Optional.empty();
					}
				})
				.filter(it -> it.length > 0)
				.flatMap(it -> {
					try {
						return Optional.ofNullable(
								KeyStoreCipher.getInstance().decrypt(it));
					} catch (Exception e) {
						return Optional.empty();
					}
				})
				.orElse(null);
	}

	public final void migrateLegacyPrefs(Context context) {
		final var legacyPreferences = context.getSharedPreferences(
				"com.seltavel.cloud.i",
				Context.MODE_PRIVATE);
		final var userId = readString(legacyPreferences, "userId");
		final var deviceId = readString(legacyPreferences, "deviceId");
		final var publicKey = readEncrypted(legacyPreferences, "publicKey");
		final var privateKey = readEncrypted(legacyPreferences, "privateKey");

		final var account = Optional.ofNullable(userId)
				.filter(it -> deviceId != null
						&& publicKey != null
						&& privateKey != null)
				.map(uid -> new CloudAccount(
						uid, deviceId,
						new SigningKey(publicKey, privateKey),
						CloudAccount.LOADED, true))
				.orElse(null);

		// The legacy file is deleted only after a complete account was saved, and only on API 24
		// and above, where deleteSharedPreferences exists.
		if (account != null) {
			saveAccount(account);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				context.deleteSharedPreferences("com.seltavel.cloud.i");
			}
		}

	}

	public void saveAccount(CloudAccount account) {
		// A null account removes all four keys, because putEncrypted removes a key when given
		// null. A non-null account needs non-null fields, or these maps throw.
		final var userId = Optional.ofNullable(account)
				.map(a -> a.userId.getBytes(UTF_8))
				.orElse(null);
		final var deviceId = Optional.ofNullable(account)
				.map(a -> a.deviceId.getBytes(UTF_8))
				.orElse(null);
		final var publicKey = Optional.ofNullable(account)
				.map(a -> a.keyPair.publicKey)
				.orElse(null);
		final var privateKey = Optional.ofNullable(account)
				.map(a -> a.keyPair.privateKey)
				.orElse(null);

		new EncryptedEditor()
				.putEncrypted("userId", userId)
				.putEncrypted("deviceId", deviceId)
				.putEncrypted("publicKey", publicKey)
				.putEncrypted("privateKey", privateKey)
				.editor.commit();
	}

	public class EncryptedEditor {
		/**
		 * One editor is taken per EncryptedEditor, so chained puts are written by a single commit.
		 */
		public final SharedPreferences.Editor editor = preferences.edit();

		@SuppressLint("CommitPrefEdits")
		public EncryptedEditor() {
		}

		public EncryptedEditor putEncrypted(String key, byte[] value) {
			// Null removes the key. An empty array is stored as "" without encryption, and
			// anything else is encrypted and then Base64-encoded without line breaks.
			if (value == null) {
				editor.remove(key);
				return this;
			}

			//noinspection SpellCheckingInspection
			final var base64 = Optional.of(value)
					.filter(it -> it.length > 0)
					.map(it -> KeyStoreCipher.getInstance().encrypt(it))
					.map(it -> Base64.encodeToString(it, Base64.NO_WRAP))
					.orElse("");

			editor.putString(key, base64);
			return this;
		}
	}
}
