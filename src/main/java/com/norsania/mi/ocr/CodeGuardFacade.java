/*
 * Manages one lazily created facade that holds a CodeGuardTokenTask agent. Either initCG overload
 * creates the facade under a class lock, closes any prior agent, then builds a new one with app
 * info, server URL, a timeout, a sanitized user ID and the order value before executing it with
 * the activity as Context. getToken reads from the current agent or returns a formatted error
 * token, so initCG must run first. closeCG closes the agent and drops the facade, while initialize
 * only drops the facade reference.
 */
package com.norsania.mi.ocr;

import android.content.Context;
import android.os.Handler;

import com.cyvera.corelib.baseintrf.BaseActivity;

public class CodeGuardFacade
{
	public static final String LOG_TAG = "코드가드";
	/**
	 * Volatile so the double-checked creation in initCG publishes a fully constructed facade to
	 * other threads.
	 */
	private static volatile CodeGuardFacade instance = null;
	private static final String libraryNames[] =
	{
			"lib54750013000100010000000000000016.so",
			"libaton_cmp.so",
			"libaton_pki.so",
			"libauthmanager.so",
			"libCodeGuard.so",
			"libEngineManager.so",
			"libFaceprint.so",
			"libfincubeOCR.so",
			"libg7221_jni.so",
			"libMAPJavaClient.so",
			"libINISAFE_WB_JNI_v1.0.1.so",
			"libINISAFE_WB_v1.0.1.so",
			"libIWAndroid.so",
			"libmcert.so",
			"libnperm.so",
			"libNSaferJNI.so",
			"libTAPJavaClient.so",
			"libTee.so",
			"libTeeJni.so",
			"libvpx8_jni.so",
			"libWbClient.so",
			"libCloud_Android_Core.so",
			"libiftCoreEngine.so",
			"libKeySharp_Android_Core.so",
			"libluascript.so",
			"libomniDoc.so",
			"libIZMobileReader-jni.so",
			"libtesswrapper.so",
			"libtensorflowLite.so",
			"libJPEG2kIO.so",
			"libTIFFIO.so",
			"libInziiscFileCrypt.so",
			"libTfLiteWrapper.so",
			"libInziImageProcess.so",
			"libJPEGIO.so",
			"libInziImage2Image.so",
			"libImageIO.so",
			"libInziImage2ImageJNI.so",
			"libInziiSecuCryptoCore.so",
			"libInziImageUtil.so",
			"libDIB.so",
			"libBMPIO.so",
			"libInziiscFileCryptJNI.so",
			"libml_initializer.so",
	};

	private static final String[] codeGuardLibraryNames =
	{
		"libCodeGuard.so"
	};
	/**
	 * Holds the task from the latest initCG; closeCG and each new initCG close and replace it.
	 */
	private CodeGuardTokenTask agent = null;

	public static void closeCG()
	{
		if (instance == null)
			return;

		if (instance.agent != null)
			instance.agent.close();

		instance.agent = null;
		instance = null;
	}

	/**
	 * Returns an error token with code CG_CONN_ENGINE01 rather than throwing when initCG never ran
	 * or the agent was cleared.
	 */
	public static String getToken()
	{
		if (instance == null)
			return CodeGuardManager.formatToken("CG_CONN_ENGINE01", "CodeGuardManager is null", "CG_CONN_ENGINE");
		else if (instance.agent == null)
			return CodeGuardManager.formatToken("CG_CONN_ENGINE01", "AgentManager is null", "CG_CONN_ENGINE");
		else
			return instance.agent.getToken();
	}

	/**
	 * Uses a 3000 ms timeout and no handler; true means only that setup and execute raised no
	 * exception.
	 */
	public static boolean initCG(BaseActivity activity, int order)
	{
		boolean result = true;
		if (instance == null)
		{
			synchronized (CodeGuardFacade.class)
			{
				if (instance == null)
					instance = new CodeGuardFacade();
			}
		}
		if (instance == null)
			return false;

		if (instance.agent != null)
		{
			// AgentManager 가 있는 경우 일단 종료시켜야 한다.
			instance.agent.close();
			instance.agent = null;
		}

		String codeGuardServer = SystemUtil.getCodeGuardTokenServer();

		try
		{
			instance.agent = CodeGuardTokenTask.getInstance();
			instance.agent.setAppInfo(activity.getApplicationContext(), SystemUtil.getAppNameForCG(), SystemUtil.getAppVersionForCG());
			instance.agent.setServerUrl(codeGuardServer, true);
			instance.agent.setMaxTimeout(3000);

			// Each candidate ID has every "/" and "^" removed, e.g. "ab/c^1" becomes "abc1"; an
			// empty result falls through to the next source, and a null from any source throws and
			// makes the method return false.
			String userID = SessionInfo2.getUserID().replace("/", "").replace("^", "");
			if (userID.length() == 0)
			{
				userID = AppConfig.getSessionUserId().replace("/", "").replace("^", "");
				if (userID.length() == 0)
					userID = AppConfig.getSaveUserId().replace("/", "").replace("^", "");
			}

			instance.agent.setEtcData(userID);
			instance.agent.setRootingInfo(String.valueOf(order));
			instance.agent.execute(new Context[]{activity});
		}
		catch (Exception e)
		{
			// On failure the agent field may still hold the partly configured task.
			result = false;
		}
		return result;
	}

	/**
	 * Unlike closeCG, leaves the current agent open.
	 */
	public static void initialize()
	{
		instance = null;
	}

	/**
	 * Same flow with a 500 ms timeout; a non-empty strOCRUserID is used unchanged, and the handler
	 * with nextStep is set only when handler is non-null.
	 */
	public static boolean initCG(BaseActivity activity, Handler handler, int nextStep, int order, String strOCRUserID)
	{
		boolean result = true;
		if (instance == null)
		{
			synchronized (CodeGuardFacade.class)
			{
				if (instance == null)
					instance = new CodeGuardFacade();
			}
		}
		if (instance == null)
			return false;

		if (instance.agent != null)
		{
			// AgentManager 가 있는 경우 일단 종료시켜야 한다.
			instance.agent.close();
			instance.agent = null;
		}

		String codeGuardServer = SystemUtil.getCodeGuardTokenServer();

		try
		{
			instance.agent = CodeGuardTokenTask.getInstance();
			instance.agent.setAppInfo(activity.getApplicationContext(), SystemUtil.getAppNameForCG(), SystemUtil.getAppVersionForCG());
			instance.agent.setServerUrl(codeGuardServer, true);
			instance.agent.setMaxTimeout(500);

			String userID = strOCRUserID;
			if (userID == null || userID.length() <= 0)
			{
				userID = SessionInfo2.getUserID().replace("/", "").replace("^", "");
				if (userID.length() == 0)
				{
					userID = AppConfig.getSessionUserId().replace("/", "").replace("^", "");
					if (userID.length() == 0)
						userID = AppConfig.getSaveUserId().replace("/", "").replace("^", "");
				}
			}

			instance.agent.setEtcData(userID);
			instance.agent.setRootingInfo(String.valueOf(order));
			if (handler != null)
				instance.agent.setHandler(handler, nextStep);
			instance.agent.execute(new Context[]{activity});
		}
		catch (Exception e)
		{
			result = false;
		}
		return result;
	}
}
