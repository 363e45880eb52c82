/*
 * Holds short-lived launcher values in a private SharedPreferences file opened by init. Setters
 * only stage changes on one shared editor and saveData applies them together, so a getter keeps
 * returning the old stored value until saveData runs. The delete-MDN value is encrypted on write
 * when it carries a marker prefix and decrypted on read unless it carries that prefix.
 */
package com.pririra.launcher.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.norsania.mi.ocr.AesCrypto;
import com.norsania.mi.ocr.StringUtils2;

import app.bridge.StringDecoder;
import app.bridge.TemporaryDataHolder;

/**
 * 임시로 사용되는 데이터를 한곳에 모아 관리하는 클래스 임
 */
public class LauncherTemporaryData
{
	////////////////////////////////////////////////////////////////
	// shared preference keys
	private static final String TEMP_LAUNCHER_ID_KEY = StringDecoder.decode("");
	private static final String TEMP_BOINEN_SERVER_KEY = StringDecoder.decode("");
	private static final String TEMP_PNS_TOKEN_KEY = StringDecoder.decode("");
	private static final String TEMP_DELETE_MDN_KEY = StringDecoder.decode("");


	////////////////////////////////////////////////////////////////
	// private data variables
	private SharedPreferences sharedPreferences = null;
	/**
	 * Both stay null until init gets a non-null context; until then every getter returns null and
	 * every setter does nothing.
	 */
	private SharedPreferences.Editor preferencesEditor = null;


	private static final String TEMP_DELETE_MDN_CRYPTO_KEY = StringDecoder.decode("");

	public LauncherTemporaryData(){

	}//->LauncherTemporaryData()


	public void init(Context context)
	{
		if(context == null)
		{
			return;
		}

		String packageName = context.getApplicationContext().getPackageName();
		// Mode 0 is Context.MODE_PRIVATE; the name is the package name with fixed suffixes.
		sharedPreferences = context.getSharedPreferences(packageName + StringDecoder.decode("") + StringDecoder.decode(""), 0);
		preferencesEditor = sharedPreferences.edit();

	} // END ->init()


	/**
	 * Commits everything staged by the setters in one asynchronous apply, which reports no
	 * failure.
	 */
	public void saveData()
	{
		if(preferencesEditor == null || sharedPreferences == null)
		{
			return;
		}
		preferencesEditor.apply();
	} // END ->saveData()

	public String getTempLauncherID()
	{
		if(preferencesEditor != null && sharedPreferences != null)
		{
			return sharedPreferences.getString(TEMP_LAUNCHER_ID_KEY, null);
		}

		return null;

	} // END ->getTempLauncherID()

	/**
	 * Only stages the value on the editor; a null launcherID removes the entry once applied.
	 */
	public void setTempLauncherID(String launcherID)
	{
		if(preferencesEditor == null || sharedPreferences == null)
		{
			return;
		}

		preferencesEditor.putString(TEMP_LAUNCHER_ID_KEY, launcherID);

	} // END ->setTempLauncherID()

	public String getTempBoinenServer()
	{
		if(preferencesEditor != null && sharedPreferences != null)
		{
			return sharedPreferences.getString(TEMP_BOINEN_SERVER_KEY, null);
		}

		return null;
	} // END ->getTempBoinenServer()

	public void setTempBoinenServer(String server)
	{
		if(preferencesEditor == null || sharedPreferences == null)
		{
			return;
		}

		preferencesEditor.putString(TEMP_BOINEN_SERVER_KEY, server);

	} // END ->setTempBoinenServer()


	public String getTempPNSToken()
	{
		if(preferencesEditor != null && sharedPreferences != null)
		{
			return sharedPreferences.getString(TEMP_PNS_TOKEN_KEY, null);
		}

		return null;
	} // END ->getTempPNSToken()

	public void setTempPNSToken(String token)
	{
		if(preferencesEditor == null || sharedPreferences == null)
		{
			return;
		}

		preferencesEditor.putString(TEMP_PNS_TOKEN_KEY, token);

	} // END ->setTempPNSToken()


	/**
	 * Blank values come back unchanged, values starting with the marker prefix come back as
	 * stored, and anything else is passed through AES decoding.
	 */
	public String getTempDeleteMdn(){
		if(preferencesEditor != null && sharedPreferences != null)
		{
			String tempDeleteMdn = sharedPreferences.getString(TEMP_DELETE_MDN_KEY, null);

			if(StringUtils2.isBlank(tempDeleteMdn)){
				return tempDeleteMdn;
			}

			// 접두어로 시작하는 값은 암호화되지 않은 값
			if(tempDeleteMdn.startsWith(StringDecoder.decode(""))){
				return tempDeleteMdn;
			}

			String strDecrypt =  AesCrypto.AES_Decode(tempDeleteMdn, StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""));

			return strDecrypt;
		}

		return null;
	}

	public void setTempDeleteMdn(String mdn){
		if(preferencesEditor == null || sharedPreferences == null)
		{
			return;
		}

		// A blank value is staged as is; null removes the entry once applied.
		if(StringUtils2.isBlank(mdn)){

			preferencesEditor.putString(TEMP_DELETE_MDN_KEY, mdn);

			return;
		}

		// 접두어로 시작하는 값만 암호화하여 저장, 암호화 실패 시 원문 저장
		if(mdn.startsWith(StringDecoder.decode(""))){
			String strEncrypt =  AesCrypto.AES_Encode(mdn, StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), false);

			if(!StringUtils2.isBlank(strEncrypt)){
				preferencesEditor.putString(TEMP_DELETE_MDN_KEY, strEncrypt);

				return;
			}
		}

		preferencesEditor.putString(TEMP_DELETE_MDN_KEY, mdn);
	} // END ->setTempDeleteMdn()


	////////////////////////////////////////////////////////////////
	//
	// singleton holder class
	//
	////////////////////////////////////////////////////////////////

	static public LauncherTemporaryData getInstance()
	{
		// Returns the instance kept by TemporaryDataHolder.
		return TemporaryDataHolder.getInstance();

	} // END ->getInstance()


	
} // END ->class
