package com.telsarix.v3mobileplus.interfaces.patch;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.telsarix.v3mobileplus.interfaces.V3MobilePlusResultListener;
import com.telsarix.v3mobileplus.interfaces.V3MobilePlusResultWithTimeoutListener;
import com.telsarix.v3mobileplus.interfaces.http.HttpConnectionMgr;
import com.telsarix.v3mobileplus.interfaces.parser.IniParser;

import java.io.InputStream;
import java.util.ArrayList;

public class PatchManager
{
	private static final String BLDINFO_URL			= "http://update.example/v3mobileplus/BldInfo.ini";
	private static final String SECTION_NAME		= "Build";
	private static final String KEY_NAME			= "BuildNumber";

	private static final int TIMEOUT_MAX			= 20000;
	private static final String DELIM				= "\\.";

	private static final String	V3_M_P_PACKAGE		= "com.telsarix.v3mobileplus";

	private ThreadDownLoadVerFile mThreadDnFile		= null;

	private int mTimeOut							= TIMEOUT_MAX;

	public PatchManager ()
	{
		
	}
	
	// 패치 리스너 전달
	private ArrayList<V3MobilePlusResultListener> mListener = null;

	// with timeout 패치 리스너 전달
	private ArrayList<V3MobilePlusResultWithTimeoutListener> mTimeoutListener = null;
	
	/**
	 * 패치 필요 여부를 확인하여 리스너에 true / false 값 전달
	 * @param arg_Listener	- 리스너
	 */

	public void checkPatch(Context arg_Ctx, ArrayList<V3MobilePlusResultListener> arg_Listener)
	{
		mListener = arg_Listener;

		mThreadDnFile	= new ThreadDownLoadVerFile(arg_Ctx);
		mThreadDnFile.start();
	}
	
	public void checkPatchWithTimeout(Context arg_Ctx, ArrayList<V3MobilePlusResultWithTimeoutListener> arg_TimeoutListener)
	{
		mTimeoutListener = arg_TimeoutListener;

		mThreadDnFile	= new ThreadDownLoadVerFile(arg_Ctx);
		mThreadDnFile.start();		
	}
	
	public void setTimeout(int arg_Timeout)
	{
		mTimeOut	= arg_Timeout;
	}
	
	/**
	 * 패치 Thread가 실행되고 있다면 중지 및 리스너 통보
	 */
	public void stopPatch()
	{
		if (null != mThreadDnFile && mThreadDnFile.isAlive())
		{
			mThreadDnFile.interrupt();
			
			// 패치 리스너 통보.
			notify(false);

		}
	}

	/**
	 * @param args_Patched	- true, false
	 */
	private void notify(boolean args_Patched)
	{
		if (null != mListener && mListener.size() > 0)
		{
			for (V3MobilePlusResultListener listener : mListener)
			{
				listener.OnPatchState(args_Patched);
			}
		}
		
        if(null != mTimeoutListener && mTimeoutListener.size() > 0)
        {
        	for (V3MobilePlusResultWithTimeoutListener listener : mTimeoutListener)
			{
        		listener.OnPatchState(args_Patched);
			}
        }
	}
	
	/**
	 *	BldInfo.ini 파일 다운로드 및 버전 비교하는 스레드 클래스 
	 */
	class ThreadDownLoadVerFile extends Thread
	{
		private Context	mContext;

		ThreadDownLoadVerFile(Context arg_Ctx)
		{
			mContext = arg_Ctx;
		}
		
		/**
		 * 설치된 V3 Mobile Plus 패키지의 버전 코드를 구하는 함수 
		 * @return 버전에 대한 정수값이 리턴됨.
		 */
		private int getCurrentVersion()
		{
			int vr_currentBuildNum = 0;

			PackageInfo			packageInfo	= null;

			try
			{
				packageInfo = mContext.getPackageManager().getPackageInfo(V3_M_P_PACKAGE, PackageManager.GET_META_DATA);

				vr_currentBuildNum = packageInfo.versionCode;
			}
			catch (Exception e)
			{
				vr_currentBuildNum = 0;
			}

			return vr_currentBuildNum;
		}

		/**
		 * BldInfo.ini를 내려받아 IniParser에 load를 하고
		 * BuildNumber 값의 네 번째 자리를 정수로 구함.
		 * @return Build Number. (InputStream -> key : BuildNumber -> Value)
		 */
		private int getNewVersion()
		{
			int vr_ResultNewVersion = 0;
			
			IniParser		 iniParser  = null;
			InputStream		 inputStream = null;
			
			int resultDN = 0;

			try
			{
				// 예외처리 장역 
				HttpConnectionMgr httpConnectionMgr = new HttpConnectionMgr();
				resultDN = httpConnectionMgr.setUrlAndConnection(BLDINFO_URL, mTimeOut);
				
				if(resultDN < 0)
					return 0;
				// end
				
				inputStream = httpConnectionMgr.getInputStreamFromInternet();
				if(null == inputStream)
					return vr_ResultNewVersion;

				// get the version string from "BuildNumber" location.
				iniParser = new IniParser();

				// Load a properties file from the downloaded stream
				iniParser.load(inputStream);
				String strVersion = iniParser.getProperty(SECTION_NAME, KEY_NAME);
				String buffers[] = null;

				if(strVersion != null && strVersion.length() > 0)
					buffers = strVersion.split(DELIM);

				if(buffers == null)
					return vr_ResultNewVersion;

				for(int i = 0; buffers != null && i < buffers.length; i++ )
				{
					switch(i)
					{
						case 3:
							vr_ResultNewVersion = Integer.valueOf(buffers[i]);
							break;
						default:
							break;
					}
				}
			}
			catch (Exception e)
			{
			}
			finally
			{
				if (null != inputStream)
				{
					try
					{
						inputStream.close();
					}
					catch (Exception e)
					{
					}
				}
			}

			return vr_ResultNewVersion;
		}
		
		/**
		 * 버전 비교 스레드 실행해야함!
		 * */
		@Override
		public void run()
		{
			try
			{
				int newVersion = getNewVersion();
				int currentVersion = getCurrentVersion();
				boolean patched = (newVersion > currentVersion);
				
				if(Thread.currentThread().isInterrupted() == false)
					PatchManager.this.notify(patched);
			}
			catch(Exception e)
			{
				
			}
			
		}
	}
}
