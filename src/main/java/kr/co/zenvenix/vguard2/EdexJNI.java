/*
 * Declares Java signatures for methods implemented in native code; the class holds no state or
 * logic of its own. Each call throws UnsatisfiedLinkError unless a native library providing these
 * methods has been loaded first.
 */
package kr.co.zenvenix.vguard2;

import android.content.Context;

class EdexJNI 
{
	public native int GetScanFileCount(int unType);
	public native String SystemCheck(int iGubun, String data);
	public native String CheckRootingEvidence(int iGubun, String data);
	public native String ScanObjectsEx(int unType, String strPath);
	public native String ScanObjectsThreadEx(int unType);
	public native String GetEngineStatus(int unType);
	public native String GetScanAppList(Context context, int scannerState);
	public native String ContextCallHIGHT(Context context, String data);
	public native String NativeEncrypt(String str);
}
