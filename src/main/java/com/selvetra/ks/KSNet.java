package com.selvetra.ks;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;

/**
 * A TCP connection to a certificate server. Tokens travel as frames: a 4-byte big-endian length
 * that counts the flag byte, one flag byte, then the data.
 */
public class KSNet {

	private static final int MAX_TOKEN_LENGTH = 32768;

	/**
	 * The host every connection of the library goes to; the address a caller names only tells
	 * which server it means. This machine unless a setting says otherwise
	 * (KSCertificateManagerExt.init reads the manifest meta-data "Cloud NPKI Server Host").
	 */
	public static String serverHost = "127.0.0.1";

	private final Socket socket;
	private final DataInputStream in;
	private final OutputStream out;

	public KSNet(String host, int port) throws KSNetException {
		try {
			socket = new Socket(serverHost != null ? serverHost : host, port);
			in = new DataInputStream(socket.getInputStream());
			out = socket.getOutputStream();
		} catch (IOException e) {
			throw new KSNetException(e.getMessage());
		}
	}

	public void readFully(byte[] buffer) throws IOException {
		in.readFully(buffer);
	}

	public void write(byte[] buffer) throws IOException {
		out.write(buffer);
		out.flush();
	}

	public void writeToken(byte[] data, byte flag) throws IOException {
		int len = data.length + 1;
		byte[] buffer = new byte[5 + data.length];
		buffer[0] = (byte) (len >>> 24);
		buffer[1] = (byte) (len >>> 16);
		buffer[2] = (byte) (len >>> 8);
		buffer[3] = (byte) len;
		buffer[4] = flag;
		System.arraycopy(data, 0, buffer, 5, data.length);
		write(buffer);
	}

	public byte[] readToken() throws IOException {
		byte[] header = new byte[5];
		readFully(header);
		int len = ((header[0] & 0xFF) << 24) | ((header[1] & 0xFF) << 16) | ((header[2] & 0xFF) << 8) | (header[3] & 0xFF);
		if (len < 1 || len > MAX_TOKEN_LENGTH) {
			throw new IOException("Invalid token length : " + len);
		}
		byte[] data = new byte[len - 1];
		readFully(data);
		return data;
	}

	public void close() throws KSNetException {
		try {
			socket.close();
		} catch (IOException e) {
			throw new KSNetException(e.getMessage());
		}
	}
}
