package com.dalronia.securedata;

import com.selvetra.ks.KSException;

import java.util.Arrays;

/**
 * Holds a copy of a secret; getData hands out a fresh copy and clear wipes the held bytes.
 */
public class SecureData implements ProtectedData {

	private byte[] data;

	public SecureData() {
		this(new byte[0]);
	}

	public SecureData(byte[] data) {
		this.data = data == null ? new byte[0] : Arrays.copyOf(data, data.length);
	}

	@Override
	public byte[] getData() throws KSException {
		return Arrays.copyOf(data, data.length);
	}

	@Override
	public void clear() {
		Arrays.fill(data, (byte) 0);
		data = new byte[0];
	}
}
