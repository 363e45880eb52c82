/*
 * Holds one certificate record: an id, an update time and several byte fields. Each field is bound
 * through annotations to a JSON key and a converter, and is read back only through getters.
 */
package com.seltavel.cloud.request;

import java.util.Date;

import com.seltavel.cloud.converter.Base64BytesConverter;
import com.seltavel.cloud.converter.DateTimeConverter;
import com.seltavel.cloud.converter.JsonName;
import com.seltavel.cloud.converter.ValueConverter;

public class CertificateData {
	@JsonName("cert_id")
	private String id;

	@JsonName("last_update_date")
	@ValueConverter(DateTimeConverter.class)
	private Date updatedAt;

	@JsonName("cert")
	@ValueConverter(Base64BytesConverter.class)
	private byte[] certificate;

	@JsonName("key")
	@ValueConverter(Base64BytesConverter.class)
	private byte[] key;

	@JsonName("kmcert")
	@ValueConverter(Base64BytesConverter.class)
	private byte[] kmCertificate;

	@JsonName("kmkey")
	@ValueConverter(Base64BytesConverter.class)
	private byte[] kmKey;

	@ValueConverter(Base64BytesConverter.class)
	private byte[] seed;

	/**
	 * The byte getters return the stored arrays themselves, not copies, so a caller that edits a
	 * returned array changes this record too.
	 */
	public byte[] getCertificate() {
		return certificate;
	}

	public String getId() {
		return id;
	}

	public byte[] getKey() {
		return key;
	}

	public byte[] getKmCertificate() {
		return kmCertificate;
	}

	public byte[] getKmKey() {
		return kmKey;
	}

	public byte[] getSeed() {
		return seed;
	}

	public Date getUpdatedAt() {
		return updatedAt;
	}
}
