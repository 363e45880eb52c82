/*
 * Java front end to a native library that opens a session with a fixed identifier, runs commands,
 * dumps or resets data, and runs migration and removal steps. The constructor builds a MAPAgent
 * that registers the app's files directory. Connect opens the session and sets the open flag that
 * IsValid reads, while Disconnect, DumptData and ResetData clear it. Most operations hold one
 * static lock shared by every instance and pass the files directory path to native code before
 * each native call, so native work from different instances does not interleave while the lock is
 * held.
 */
package com.lorvadex.secure.map;

import android.content.Context;

import com.lorvadex.secure.util.ByteUtils;

import java.util.concurrent.locks.ReentrantLock;

public class MAPClient {

	private static String TAG = "MAPClient";

	private MAPAgent mAgent = null;

	/**
	 * Static, so it serializes native calls across all MAPClient instances, not per object.
	 */
	protected static final ReentrantLock lock = new ReentrantLock();

	protected Context m_Context;

	/**
	 * Set true only when sbOpen returns 0; cleared by Disconnect, DumptData and ResetData.
	 */
	private Boolean m_nOpenDevice = false;

	private final static String AID_AUTH_STR = "5321ae9d725454dcaac41a47ddeb1a2d";
	private final static byte[] AID_AUTH = { (byte) 0xA0, 0x00, 0x00, 0x05,
			(byte) 0x82, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00,
			0x00, 0x16 };

	static {
		// Must run before any native method here is called; AtonTLV loads the same library.
		System.loadLibrary("MAPJavaClient");
	}

	private native int sbOpen(Context context, String aid, String name);

	private native void sbClose();
	
	private native int sbDumpData(byte[] ret_value);

	private native int sbExecute(byte[] in_value, byte[] out_value, int number);

	private native int sbResetData();

	private native void sbRegisterFolder(String folder);

	private native void sbSetRegisterFolder(String folder);

	private native void sbSetFRegisterFolder(String folder);

	private native void sbSetResetDataRegisterFolder(String folder);

	private native int sbMOTPMigration();

	private native boolean sbDataNameListMigration();

	private native boolean sbKeyInfoListMigration();

	private native void sbRemoveTeeMain();

	private native void sbRemoveDataNameList();

	private native void sbRemoveAllList();

	private native int sbMSafeKeyMigration();

	public MAPClient(Context context) {
		this.m_Context = context;
		mAgent = new MAPAgent(m_Context);
		// Registers the files directory with native code as soon as the client exists, before
		// Connect is called.
		mAgent.initialize();
	}

	private int openTEE(String name) {
		int ret;

		ret = sbOpen(m_Context, AID_AUTH_STR, name);

		// Any nonzero result, negative or positive, leaves the client marked as not open.
		m_nOpenDevice = (ret == 0) ? true : false;

		return ret;
	}

	public final int Connect(String name) {
		return openTEE(name);
	}

	public void Disconnect() {
		sbClose();
		m_nOpenDevice = false;
	}


	/**
	 * Returns the dumped bytes followed by encoded 0x9000; on a negative native result it returns
	 * the encoded result code followed by encoded 0x6A82 instead of data.
	 */
	public byte[] DumptData(int nMaxSize){
	
		byte[] oDataRet = null;
		
		try {
				lock.lock();
		
				// Native code fills this buffer of nMaxSize bytes and returns how many it wrote,
				// or a negative code.
				byte[] oResult = new byte[nMaxSize];
		
				int nRet = sbDumpData(oResult);
		
				if(nRet < 0)
				{
					byte[] oResultRet = ByteUtils.ByteArray(nRet);
					byte[] oResultVal 	 = ByteUtils.ByteArray((short) 0x6A82);
					
					oDataRet = new byte[oResultRet.length + oResultVal.length];
					
					System.arraycopy(oResultRet, 0, oDataRet, 0, oResultRet.length);
					System.arraycopy(oResultVal,  0, oDataRet, oResultRet.length,  oResultVal.length);
					
					// Zeroes the scratch buffer so dumped data does not stay in memory after the
					// copy.
					ByteUtils.resetByteArray(oResult);
					m_nOpenDevice = false;
				}else
				{
					byte[] oResultVal = ByteUtils.ByteArray((short) 0x9000);
					
					// For example, nRet of 10 gives 10 data bytes followed by the encoded status
					// bytes.
					oDataRet = new byte[nRet+oResultVal.length];
					
					System.arraycopy(oResult, 	  0, oDataRet, 0, nRet);
					System.arraycopy(oResultVal,  0, oDataRet, nRet, oResultVal.length);
					
					ByteUtils.resetByteArray(oResult);
					m_nOpenDevice = false;
				}
		} finally {
			lock.unlock();
		}

		return oDataRet;
	}
	
	/**
	 * Takes no lock itself; the public Execute holds the lock around it. The files directory is
	 * registered again before every run.
	 */
	protected int Execute(int nMode, byte[] input, byte[] output) {

		sbRegisterFolder(m_Context.getFilesDir().getAbsolutePath());
		return sbExecute(input, output, nMode);
	}

	public boolean IsValid() {
		return m_nOpenDevice;
	}

	public byte[] ResetData() {
		byte[] output = null;

		try {
			lock.lock();

			sbSetResetDataRegisterFolder(m_Context.getFilesDir()
					.getAbsolutePath());
			// Converts the native int result to bytes through ByteUtils; the open flag is cleared
			// whatever the result.
			output = ByteUtils.ByteArray(sbResetData());
			m_nOpenDevice = false;
		} finally {
			lock.unlock();
		}

		return output;
	}									

	public int mOTPMigration() {
		int nRet = 0;
		try {
			lock.lock();

			sbSetRegisterFolder(m_Context.getFilesDir().getAbsolutePath());
			nRet = sbMOTPMigration();
		} finally {
			lock.unlock();
		}

		return nRet;
	}

	public boolean mSafeBoxDataNameListMigration() {
		boolean nRet = false;
		try {
			lock.lock();

			sbSetRegisterFolder(m_Context.getFilesDir().getAbsolutePath());
			nRet = sbDataNameListMigration();
		} finally {
			lock.unlock();
		}

		return nRet;
	}

	public boolean mSafeBoxKeyInfoListMigration() {
		boolean nRet = false;
		try {
			lock.lock();

			sbSetRegisterFolder(m_Context.getFilesDir().getAbsolutePath());
			nRet = sbKeyInfoListMigration();
		} finally {
			lock.unlock();
		}

		return nRet;
	}

	public void mSafeBoxRemoveAllList() {

		try {
			lock.lock();
			sbSetRegisterFolder(m_Context.getFilesDir().getAbsolutePath());
			sbRemoveAllList();
		} finally {
			lock.unlock();
		}
	}

	public void mSafeBoxRemoveDataNameList() {

		try {
			lock.lock();
			sbSetRegisterFolder(m_Context.getFilesDir().getAbsolutePath());
			sbRemoveDataNameList();

		} finally {
			lock.unlock();
		}
	}

	public void mSafeBoxRemoveTeeMain() {

		try {
			lock.lock();
			sbSetRegisterFolder(m_Context.getFilesDir().getAbsolutePath());
			sbRemoveTeeMain();

		} finally {
			lock.unlock();
		}
	}

	public int mSafeKeyMigration() {
		int nRet = 0;
		try {
			lock.lock();

			// Unlike the other migration and removal methods, this one registers the folder
			// through sbSetFRegisterFolder.
			sbSetFRegisterFolder(m_Context.getFilesDir().getAbsolutePath());
			nRet = sbMSafeKeyMigration();
		} finally {
			lock.unlock();
		}

		return nRet;
	}

	/**
	 * Runs a native command and returns its output bytes. It is synchronized on the instance and
	 * also takes the static lock shared with the other operations.
	 */
	public final synchronized byte[] Execute(int mode, byte[] input,
			int maxsize) {
		byte[] errCode = null;

		try {

			lock.lock();

			// Null or empty input is replaced by a single zero byte, so native code always
			// receives an array.
			if (input == null || input.length == 0) {
				input = new byte[1];
			}

			// A zero or negative maxsize becomes 1, so the output buffer is never empty.
			if (maxsize <= 0) {
				maxsize = 1;
			}
			byte[] result_data = new byte[maxsize];
			int nRet = Execute(mode, input, result_data);

			if (nRet < 0) { // > APImpl 응답값이 정상이 아닐경우
				// Bitwise inversion turns the negative code back into a non-negative word. For
				// example, native -327681 inverts to 0x00050000, whose upper 16 bits give a length
				// of 5, so the first 5 output bytes are returned.
				nRet = ~nRet;

				// the upper 16 bits of the inverted result hold the error data length
				short length = (short) (nRet >> 16);
				errCode = new byte[length];
				if (errCode.length != 0) {
					System.arraycopy(result_data, 0, errCode, 0, errCode.length);
				}

				ByteUtils.resetByteArray(result_data);
			} else { // > APImpl 응답값이 정상인경우

				// A non-negative result is the count of valid bytes at the start of the buffer;
				// for example, 3 returns a three-byte copy before the buffer is zeroed.
				errCode = new byte[nRet];
				System.arraycopy(result_data, 0, errCode, 0, nRet);

				ByteUtils.resetByteArray(result_data);

			}

		} finally {
			lock.unlock();
		}

		return errCode;
	}

}
