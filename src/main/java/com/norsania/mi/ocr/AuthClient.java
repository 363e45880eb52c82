package com.norsania.mi.ocr;

import android.content.Context;
import android.util.Base64;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * UAF Auth Client<br>
 * Implementation Class of AuthClientApi
 * @see AuthClientApi
 */
public class AuthClient implements AuthClientApi{
	/**
	 * Stays null until initialize() is called; every method that guards on it reports
	 * AUTH_CLIENT_INIT_NEO_CLIENT_FAIL instead of touching the engine.
	 */
	private NeoClient 		authEngine  				= null;
	private AuthListener 	listener;
	private Context  		context;

	/**
	 * Holds the result of the most recent call only. Each guarded method overwrites it with the
	 * engine's status after the call, so getError() must be read before the next call.
	 */
	private ErrorStatus 	errorState					= new ErrorStatus(ErrorCode.NO_ERROR);
	/**
	 * Set only after the engine initializes successfully. A failed initialize() leaves it false,
	 * so the next call builds a fresh engine.
	 */
	private boolean 		isInitialized 				= false;

	/**
	 * Not public, so instances come only from within this package.
	 */
	protected AuthClient(){}
	/**
	 * Add listener for using by the asynchronous method. <br>
	 * The asynchronous methods report their results through this listener.
	 * @see AuthListener
	 *
	 **/
	@Override
	public void addListener(AuthListener listener) {
		// Replaces any earlier listener. The worker threads read this field when they finish, so a
		// listener set later still gets results that are still pending.
		this.listener = listener;
	}
	
	/** 
	 * Get the registration information for the service.<br>
	 *
	 * @param CheckRegistGetRequest registration information request
	 * @return Service Registration information, or null if the client is not initialized
	 */
	@Override
	public String checkRegistGet(String CheckRegistGetRequest) {
		if(authEngine == null) {
			errorState.setError(ErrorCode.AUTH_CLIENT_INIT_NEO_CLIENT_FAIL);
			return null;
		}
		
		// The engine error is cleared before each call so the status copied back afterwards
		// reflects only this call.
		authEngine.clearError();
		String result = authEngine.checkRegistGet(CheckRegistGetRequest);
		errorState.setError(authEngine.getErrorStatus());
		return result;
	}

	/** Get the registered device information for the service.
	 *
	 * @param checkRegistListRequest information of registration request
	 * @return Device registration information, or null if the client is not initialized
	 */
	@Override
	public Map<Integer, String> checkRegistList(String checkRegistListRequest) {
		if(authEngine == null) {
			errorState.setError(ErrorCode.AUTH_CLIENT_INIT_NEO_CLIENT_FAIL);
			return null;
		}
		
		authEngine.clearError();
		Map<Integer, String> result = authEngine.parseAuidTokens(checkRegistListRequest);
		errorState.setError(authEngine.getErrorStatus());
		return result;
	}

	@Override
	public boolean closeSession() {
		return logout();
	}

	/**
	 * Calculates signature from ASM response. <br>
	 * @param asmResponseClientPayload ASM response
	 * @return signature
	 * <ul>
	 * returns null if the client is not initialized
	 * </ul>
	 */
	@Override
	public byte[] compSignature(byte[] asmResponseClientPayload) {
		if(authEngine == null) {
			errorState.setError(ErrorCode.AUTH_CLIENT_INIT_NEO_CLIENT_FAIL);
			return null;
		}
		
		authEngine.clearError();
		// The first argument is passed as 0. The reduction bytes are then parsed into an
		// assertion, and only its signature field is returned.
		byte[] reductionBytes = authEngine.procReduction(0, asmResponseClientPayload);
		ReductionAssertion ra = new ReductionAssertion();
		ra.read(reductionBytes);
		byte[] signature = ra.SIGNATURE.Signature;
		errorState.setError(authEngine.getErrorStatus());
		return signature;
	}

	/**
	 * Calculates signature from ASM response. <br>
	 * @param asmResponseClientPayload ASM response
	 * @return signature encoded as Base64
	 */
	@Override
	public String compSignatureBase64(byte[] asmResponseClientPayload) {
		//////////////////////////////////////////////////  byte array to Base64 String
		byte[] signature = compSignature(asmResponseClientPayload);
		// When compSignature returns null (not initialized), null is returned; errorState still
		// holds the init failure.
		if(signature == null) return null;
		return Base64.encodeToString(signature, 0, signature.length, Base64.DEFAULT);
	}

    /**
     * Deregisters the device when the given key is the current AUID and the device is registered.<br>
     *
     * @param AUIDType type of device
     * @param AUIDKey AUID of the registration to delete
     * @return true if nothing had to be deregistered or the deregistration succeeded
     */
    @Override
    public boolean deregDevice(int AUIDType, String AUIDKey)
    {
        if(authEngine == null) {
            errorState.setError(ErrorCode.AUTH_CLIENT_INIT_NEO_CLIENT_FAIL);
            return false;
        }

        authEngine.clearError();
        // A key that is not the current AUID, or a device type that is not registered, counts as
        // success without contacting the engine. errorState keeps the cleared status in that case.
        if(!AUIDKey.equals(authEngine.getAUID())) {
            return true;
        }
        if(!authEngine.isDeviceReg(AUIDType)) {
            return true;
        }

        boolean result = authEngine.deregDevice();
        errorState.setError(authEngine.getErrorStatus());
        return result;
    }

	/**
	 * Get the list of devices supported by the Auth service.<br>
	 * @return Support device information
	 * <ul>
	 * returns null if the client is not initialized
	 * </ul>
	 *
	 */
	@Override
	public Map<Integer, String> discover() {
		if(authEngine == null) {
			errorState.setError(ErrorCode.AUTH_CLIENT_INIT_NEO_CLIENT_FAIL);
			return null;
		}
		
		authEngine.clearError();
		Map<Integer, String> result = authEngine.discover();
		errorState.setError(authEngine.getErrorStatus());
		return result;
	}

	/** Get signdata
	 * 
	 * @return signdata
	 */
	@Override
	public String getCMSSignData() {
		// This method and the plain getters below report AUTH_CLIENT_INIT_NEO_CLIENT_FAIL and
		// return an empty value when called before initialize() succeeds.
		if(engineMissing()) return null;
		return authEngine.getCMSSignData();
	}

	private boolean engineMissing() {
		if(authEngine != null) return false;
		errorState.setError(ErrorCode.AUTH_CLIENT_INIT_NEO_CLIENT_FAIL);
		return true;
	}

	/**
	 * Returns the client public key.<br>
	 */
	@Override
	public byte[] getCPubkey() {
		if(engineMissing()) return null;
		return authEngine.getCPubkey();
	}

	/** Return the error status of the last API call. <br>
	 * @return ErrorCode
	 *
	 */
	@Override
	public ErrorCode getError() {
		return errorState.getError();
	}

	@Override
	public String getGMTTime(String gmtDate) {
		if(engineMissing()) return null;
		return authEngine.getGMTTime(gmtDate);
	}

	@Override
	public boolean getIsUsedSharedPreference() {
		if(engineMissing()) return false;
		return authEngine.getIsUsedSharedPreference();
	}

	/**
	 *  Get Client Registration Expired Date.<br>
	 * @return The expiration date of the client registration
	 */
	@Override
	public String getRCertExpDate() {
		if(engineMissing()) return null;
		return authEngine.getRCertExpDate();
	}

	@Override
	public String getRCertRegDate() {
		if(engineMissing()) return null;
		return authEngine.getRCertRegDate();
	}


	/**
	 *  return status code of currently result.<br>
	 * @return statusCode
	 *
	 */
	@Override
	public int getStatusCode() {
		if(engineMissing()) return 0;
		return authEngine.getStatusCode();
	}

	/** 
	 * Get AUIDKey 
	 * 
	 * @return AUIDKey
	 */
	@Override
	public String getUserKey() {
		if(engineMissing()) return null;
		return authEngine.getAUID();
	}

	/**
	 * Creates the initial request for service registration. <br>
	 * @return request data, or an empty string if none was created
	 * <ul>
	 * returns null if the client is not initialized
	 * </ul>
	 */
	@Override
	public String initRegistration() {
		if(authEngine == null) {
			errorState.setError(ErrorCode.AUTH_CLIENT_INIT_NEO_CLIENT_FAIL);
			return null;
		}
		
		authEngine.clearError();
		String RegInitData = authEngine.procInitRequest();
		errorState.setError(authEngine.getErrorStatus());
		return (RegInitData != null) ? RegInitData : "";
	}

	@Override
	public boolean initialize(Context context, String url, String password,
			String ssl) {
		// A repeated call returns true and ignores the new url, password and ssl arguments.
		if(isInitialized == true) return true;
		if(context == null) {
			errorState.setError(ErrorCode.AUTH_CLIENT_INIT_FAIL_PARAM_CONTEXT_NULL);
			return false;
		}

		// The context is stored before engine initialization can fail. The engine is stored only
		// after it initializes, so after a failure guarded methods report
		// AUTH_CLIENT_INIT_NEO_CLIENT_FAIL.
		this.context = context;
		NeoClient engine = new NeoClient();
		// Engine failure copies the engine's own status into errorState.
		if(!engine.initialize(context, url, password, ssl)) {
			errorState.setError(engine.getErrorStatus());
			return false;
		}
		authEngine = engine;
		
		isInitialized = true;
		return true;
	}

	/**
	 * Check whether the device is available.<br>
 	 * @param deviceType device type
	 * @return true if the device is available
	 */
	@Override
	public boolean isDeviceAvailable(int deviceType) {
		if(authEngine == null) {
			errorState.setError(ErrorCode.AUTH_CLIENT_INIT_NEO_CLIENT_FAIL);
			return false;
		}
		
		authEngine.clearError();
		boolean result = authEngine.isDeviceAvailable(deviceType);
		errorState.setError(authEngine.getErrorStatus());
		return result;
	}

 	/**
 	 * Check whether the device is registered
 	 * @param deviceType the type of device
  	 * @return Whether the device is registered
 	 */
	@Override
	public boolean isDeviceReg(int deviceType) {
		if(authEngine == null) {
			errorState.setError(ErrorCode.AUTH_CLIENT_INIT_NEO_CLIENT_FAIL);
			return false;
		}
		
		authEngine.clearError();
		boolean result = authEngine.isDeviceReg(deviceType);
		errorState.setError(authEngine.getErrorStatus());
		return result;
	}

	/**
	 * return initialized state.<br>
 	 * @return true if the initialize method is successful
	 */
	@Override
	public boolean isInitialized() {
		return isInitialized;
	}

	/** 
	 * Check if the registration was done by phone.<br>
	 * @return true if registered by phone
	 */
	@Override
	public boolean isRegFBbyPhone() {
		if(authEngine == null) {
			errorState.setError(ErrorCode.AUTH_CLIENT_INIT_NEO_CLIENT_FAIL);
			return false;
		}
		
		authEngine.clearError();
		boolean result = authEngine.isRegFBbyPhone();
		errorState.setError(authEngine.getErrorStatus());
		return result;
	}

	/** Logout the service in Auth Client library.<br>
 	 * @return true : success<br>
	 * false : fail
	 */
	@Override
	public boolean logout() {
		if(authEngine == null) {
			errorState.setError(ErrorCode.AUTH_CLIENT_INIT_NEO_CLIENT_FAIL);
			return false;
		}
		
		authEngine.clearError();
		boolean result = authEngine.logout();
		errorState.setError(authEngine.getErrorStatus());
		return result;
	}

	/** Creates a new ClientToken.
	 * @param otp Requests from Authentication Server
	 * @return client token, or null if the client is not initialized
	 */
	@Override
	public String makeClientToken(String otp) {
		if(authEngine == null) {
			errorState.setError(ErrorCode.AUTH_CLIENT_INIT_NEO_CLIENT_FAIL);
			return null;
		}
		
		authEngine.clearError();
		String result = authEngine.makeClientToken(otp);
		errorState.setError(authEngine.getErrorStatus());
		return result;
	}

	/** 
	 * Creates an authentication request. <br>
	 * @param deviceType device type
	 * @return request message, or null on error
	 */
	@Override
	public String requestAuthentication(int deviceType) {
		if(authEngine == null) {
			errorState.setError(ErrorCode.AUTH_CLIENT_INIT_NEO_CLIENT_FAIL);
			return null;
		}
		
		authEngine.clearError();
		String result = authEngine.procAuthRequest(NeoClient.PROC_AUTHENTICATION, deviceType);
		errorState.setError(authEngine.getErrorStatus());
		return result;
	}

	/**
	 * Creates a deregistration request for the AUIDKey. <br>
	 * @return deregistration request, or an empty string if none was created
	 */
    @Override
    public String requestDeregistration(int deviceType, String AUIDKey, String reason)
    {
		if(authEngine == null) {
			errorState.setError(ErrorCode.AUTH_CLIENT_INIT_NEO_CLIENT_FAIL);
			// On an uninitialized client this returns an empty string rather than null, unlike the
			// other request methods.
			return "";
		}
		
		authEngine.clearError();
		String deregRequest = authEngine.procDeregistRequest(deviceType, AUIDKey, reason);
		errorState.setError(authEngine.getErrorStatus());
		return (deregRequest != null) ? deregRequest : "";
    }

	/**
	 * Creates a full signature request. <br>
 	 * @param deviceType device type
	 * @return request message
	 */
	@Override
	public String requestFullSignature(int deviceType) {
		if(authEngine == null) {
			errorState.setError(ErrorCode.AUTH_CLIENT_INIT_NEO_CLIENT_FAIL);
			return null;
		}
		
		authEngine.clearError();
		String request = authEngine.procAuthRequest(NeoClient.PROC_FULL_SIGNATURE, deviceType);
		errorState.setError(authEngine.getErrorStatus());
		return request;
	}

	/**
	 * Creates a registration request. <br>
	 * @param deviceType device type
 	 * @param phoneNum mobile phone number
	 * @param teleCoProvider telecommunications provider
 	 * @param initRegData data from initRegistration
	 * @return registration request, or an empty string if none was created
	 * <ul>
	 * returns null if the client is not initialized
	 * </ul>
	 */
	@Override
	public String requestRegistration(int deviceType, String phoneNum, String teleCoProvider,
			String initRegData) {
		if(authEngine == null) {
			errorState.setError(ErrorCode.AUTH_CLIENT_INIT_NEO_CLIENT_FAIL);
			return null;
		}
		
		authEngine.clearError();
		String registRequest = authEngine.procRegistRequest(deviceType, phoneNum, teleCoProvider, initRegData);
		errorState.setError(authEngine.getErrorStatus());
		return (registRequest != null) ? registRequest : "";
	}

	/**
	 * Requests the secret key with empty device data.
	 * @param deviceType device type
	 * @return SecretKey request, or an empty string if none was created
	 * <ul>
	 * returns null if the client is not initialized
	 * </ul>
	 */
	@Override
	public String requestSecretKey(int deviceType ) {
		if(authEngine == null) {
			errorState.setError(ErrorCode.AUTH_CLIENT_INIT_NEO_CLIENT_FAIL);
			return null;
		}

			
		authEngine.clearError();
		String deviceData = "";

		// Delegates to the two-argument overload, which also clears and copies the error, so these
		// steps are repeated harmlessly.
		String secretKey = requestSecretKey(deviceType, deviceData );
		errorState.setError(authEngine.getErrorStatus());
		return (secretKey != null) ? secretKey : "";
	}

	/**
	 * Creates a session request. <br>
	 * @param deviceType device type
	 * @return session request, or an empty string if none was created
	 * <ul>
	 * returns null if the client is not initialized
	 * </ul>
	 */
	@Override
	public String requestSession(int deviceType) {
		if(authEngine == null) {
			errorState.setError(ErrorCode.AUTH_CLIENT_INIT_NEO_CLIENT_FAIL);
			return null;
		}

		authEngine.clearError();
		String request = authEngine.procAuthRequest(NeoClient.PROC_LOGIN, deviceType);
		errorState.setError(authEngine.getErrorStatus());
		return (request != null) ? request : "";
	}

	/**
	 * Processes the secret key response.<br>
 	 * @param authReqCMB	-Auth Server data
  	 * @param cmbData       -Input data for NEO Client
 	 * @return true if no error occurred
	 */
	@Override
	public boolean responseSecretKey(String authReqCMB, String cmbData) {
		if(authEngine == null) {
			errorState.setError(ErrorCode.AUTH_CLIENT_INIT_NEO_CLIENT_FAIL);
			return false;
		}

		authEngine.clearError();
		authEngine.responseSecretKey(authReqCMB, cmbData);
		errorState.setError(authEngine.getErrorStatus());
		// Success is judged only by the error status, not by any value returned from the engine.
		return (getError() == ErrorCode.NO_ERROR);
	}

	/**
	 * Creates the session response with an empty payload. <br>
	 * @param otp Session Request Message
	 * @return Session response message
	 */
	@Override
	public String responseSession(String otp) {
		// Passes an empty payload and null extension arguments. On failure it falls back to an OTP
		// error response like the full overload.
		return responseSession(otp, "".getBytes(), null, null, null, null);
	}

	/**
	 * Creates the authentication response.
 	 * @param akiOTP request message
 	 * @param payload ASM response
 	 * @param exArgs Extension Parameter
 	 * @return response message, or null on error
	 */
	@Override
	public String responseAuthentication(String akiOTP, byte[] payload, String exArgs) {
		if(authEngine == null) {
			errorState.setError(ErrorCode.AUTH_CLIENT_INIT_NEO_CLIENT_FAIL);
			return null;
		}

		authEngine.clearError();
		String result = authEngine.procAuthResponse(NeoClient.PROC_AUTHENTICATION, akiOTP, payload, exArgs);
		errorState.setError(authEngine.getErrorStatus());

		// 실패 시 OTP 응답 구성
		if(result == null) {
			    if (getError() == ErrorCode.NEO_CLIENT_PARAMETER_PINNO_NULL) {
                    return result;
                }
				// If buildOtpResponse fails, it returns null and replaces errorState with
				// NEO_CLIENT_SERVER_NETWORK_ERROR, which hides the original error.
				result = buildOtpResponse(akiOTP, "Auth", "Auth", authEngine.getDeviceIndex(), getError());
		}
		return result;
	}

	/**
	 * Creates the full signature response. <br>
	 * @param akiOTP request message
	 * @param payload ASM response
	 * @param exArgs Extension Parameter
	 * @return response message, or null on error
	 */
	@Override
	public String responseFullSignature(String akiOTP, byte[] payload, String exArgs) {
		if(authEngine == null) {
			errorState.setError(ErrorCode.AUTH_CLIENT_INIT_NEO_CLIENT_FAIL);
			return null;
		}
		
		authEngine.clearError();
		String result = authEngine.procAuthResponse(NeoClient.PROC_FULL_SIGNATURE, akiOTP, payload, exArgs);
		errorState.setError(authEngine.getErrorStatus());

		if(result == null) {
			if (getError() == ErrorCode.NEO_CLIENT_PARAMETER_PINNO_NULL) {
				return result;
			}

			result = buildOtpResponse(akiOTP, "Auth", "Full", authEngine.getDeviceIndex(), getError());

		}
		return result;
	}

	/**
	 * Creates the registration response.<br>
	 * @param otpRegInitRequest registration request message
	 * @param aaid AAID
 	 * @return response message, or an empty string if none was created
	 */
	@Override
	public String responseRegistration(String otpRegInitRequest, String aaid) {
		if(authEngine == null) {
			errorState.setError(ErrorCode.AUTH_CLIENT_INIT_NEO_CLIENT_FAIL);
			return null;
		}
		
		authEngine.clearError();
		// The synchronous form passes null for the backup data; only the asynchronous overload
		// forwards it.
		String response = authEngine.procRegistResponse(otpRegInitRequest, aaid, null);
		errorState.setError(authEngine.getErrorStatus());
		return (response != null) ? response : "";
	}

	/** 
	 * Creates the session response.
	 * @param akiOTP request message
	 * @param payload ASM response
	 * @param exArgs Extension Parameter
	 * @param exArgs2 Extension Parameter
	 * @param extra3 Extension Parameter
	 * @param extra4 Extension Parameter
	 * @return response message, or null on error
	 */
	@Override
	public String responseSession(String akiOTP, byte[] payload, String exArgs,
			String exArgs2, final String extra3,String extra4) {
		if(authEngine == null) {
			errorState.setError(ErrorCode.AUTH_CLIENT_INIT_NEO_CLIENT_FAIL);
			return null;
		}
		
		authEngine.clearError();
		// The fourth argument (null) occupies the position where the eight-argument async overload
		// passes AUIDKey.
		String result = authEngine.procSessionResponse(akiOTP, false, payload, null, exArgs, exArgs2, extra3,extra4);
		errorState.setError(authEngine.getErrorStatus());

		if(result == null) {
			if (getError() == ErrorCode.NEO_CLIENT_PARAMETER_PINNO_NULL) {
				return result;
			}

			result = buildOtpResponse(akiOTP, "Auth", "Login", authEngine.getDeviceIndex(), getError());

		}

		return result;
	}

	/**
	 * 실패 시 사용할 OTP Response Data 생성
	 * @param responseData uafRequest를 포함한 요청 데이터
	 * @param op Operation
	 * @param responseType ResponseType
	 * @param deviceIndex Device Index
	 * @param procResult 응답에 넣을 오류 코드
	 * @return OTP Response Data
	 */
	private String buildOtpResponse(String responseData, String op, String responseType, int deviceIndex, ErrorCode procResult) {
		JSONObject uafResponse 	        = null;
		JSONObject otpResponse 	        = null;
		JSONArray  uafResponseArray 	= null;
		JSONArray  uafRequestArray      = null;
		JSONObject responseDataJSONObject = null;
		JSONObject header = null;
		AuthHeader aHeader = new AuthHeader();
		JSONObject uafRequestObj = null;

		try {

			otpResponse 	= new JSONObject();
			uafResponse 	= new JSONObject();
			uafResponseArray = new JSONArray();

			responseDataJSONObject = new JSONObject(responseData);
			// uafRequest must be a string containing a JSON array. A nested array, a missing key
			// or an empty array throws JSONException and yields null.
			uafRequestArray = new JSONArray(responseDataJSONObject.getString("uafRequest"));
			uafRequestObj = uafRequestArray.getJSONObject(0);

			// A missing header, a header the engine rejects, and any parse error all map to
			// NEO_CLIENT_SERVER_NETWORK_ERROR and return null.
			if(uafRequestObj.has("header") == false) {
				errorState.setError(ErrorCode.NEO_CLIENT_SERVER_NETWORK_ERROR);
				Trace2.TraceStr("AUTHClient", Trace2.LogLevel.ERR, "header null...");
				return null;
			}

			header = uafRequestObj.getJSONObject("header");
			if(authEngine.readHeader(header, aHeader) == false) {
				errorState.setError(ErrorCode.NEO_CLIENT_SERVER_NETWORK_ERROR);
				Trace2.TraceStr("AUTHClient", Trace2.LogLevel.ERR, "check failed..");
				return null;
			}
			uafResponse.put("header", authEngine.buildHeader(aHeader, op));
			uafResponseArray.put(uafResponse);

			JSONObject otpData = new JSONObject();
			otpData.put("op", op);
			otpData.put("OType", deviceIndex);
			otpData.put("AUID", authEngine.getAUID());
			otpData.put("MDID", authEngine.getMDID());
			// The error code is taken from procResult as passed in, before any change this method
			// makes to errorState.
			otpData.put("errorCode", procResult.getValue());

			otpResponse.put("uafResponse", uafResponseArray.toString());
			otpResponse.put("otp", otpData.toString());

			return otpResponse.toString();
		} catch (JSONException je) {
			errorState.setError(ErrorCode.NEO_CLIENT_SERVER_NETWORK_ERROR, je);
			Trace2.TraceStr("AUTHClient", Trace2.LogLevel.ERR, "Header get failed..");
			return null;
		} catch (Exception ex) {
			errorState.setError(ErrorCode.NEO_CLIENT_SERVER_NETWORK_ERROR, ex);
			return null;
		}
	}

	/**
	 * Verifies the authentication result. <br>
	 * @param otp otp Response Data
	 * @return Success True if the verification
	 */
	@Override
	public boolean resultAuthentication(String otp) {
		if(authEngine == null) {
			errorState.setError(ErrorCode.AUTH_CLIENT_INIT_NEO_CLIENT_FAIL);
			return false;
		}

		authEngine.clearError();
		boolean result = authEngine.procAuthResult(NeoClient.PROC_AUTHENTICATION, otp);
		errorState.setError(authEngine.getErrorStatus());
		return result;
	}

	/**
	 * Verifies the deregistration result.
 	 * @param otpDeregData Response OTP for Request Deregistration
	 * @return true if successful
	 */
	@Override
	public boolean resultDeregistration(String otpDeregData) {
		if(authEngine == null) {
			errorState.setError(ErrorCode.AUTH_CLIENT_INIT_NEO_CLIENT_FAIL);
			return false;
		}
		
		authEngine.clearError();
		boolean result = authEngine.procDeregistResult(otpDeregData);
		errorState.setError(authEngine.getErrorStatus());
		return result;
	}

	/**
	 * Verifies the full signature result. <br>
	 * @param otp OTP Response
	 * @return true if successful
	 */
	@Override
	public boolean resultFullSignature(String otp) {
		if(authEngine == null) {
			errorState.setError(ErrorCode.AUTH_CLIENT_INIT_NEO_CLIENT_FAIL);
			return false;
		}
		
		authEngine.clearError();
		boolean result = authEngine.procAuthResult(NeoClient.PROC_FULL_SIGNATURE, otp);
		errorState.setError(authEngine.getErrorStatus());
		return result;
	}

	/**
	 * Verifies the registration result.
	 * @param otpRegData OTP Response Data
	 * @return true if successful
	 */
	@Override
	public boolean resultRegistration(String otpRegData) {
		if(authEngine == null) {
			errorState.setError(ErrorCode.AUTH_CLIENT_INIT_NEO_CLIENT_FAIL);
			return false;
		}
		
		authEngine.clearError();
		boolean result = authEngine.procRegistResult(otpRegData);
		errorState.setError(authEngine.getErrorStatus());
		return result;
	}

	/**
	 * Confirms the session creation response from the server. <br>
	 * @param otpSessionData OTP data for response from server
	 * @return SessionResult Session result
	 */
	@Override
	public SessionResult resultSession(String otpSessionData) {
		if(authEngine == null) {
			errorState.setError(ErrorCode.AUTH_CLIENT_INIT_NEO_CLIENT_FAIL);
			return null;
		}
		
		authEngine.clearError();
		SessionResult result = authEngine.procSessionResult(NeoClient.PROC_LOGIN, otpSessionData);
		errorState.setError(authEngine.getErrorStatus());
		return result;
	}

	/**
	 * Sets library debug mode.
	 * @param isDebug true to enable debugging
	 */
	@Override
	public void setDebug(boolean isDebug) {
		LogConfig.DEBUG = isDebug;
	}
	
	/**
	 * @see #requestDeregistration(int, String, String)
	 */
	@Override
	public void requestDeregistration(Object tag, final int deviceType, final String AUIDKey, final String reason){
	    if(authEngine == null) {
            errorState.setError(ErrorCode.AUTH_CLIENT_INIT_NEO_CLIENT_FAIL);
            return;
        }
		
		// The guard runs on the caller's thread, while clearError and the engine call run on a new
		// thread under a lock on this client; the listener gets the status captured there.
		new Thread() {
			@Override
			public void run() {
				String deregRequest;
				ErrorCode error;
				synchronized (AuthClient.this) {
					authEngine.clearError();
					deregRequest = authEngine.procDeregistRequest(deviceType, AUIDKey, reason);
					errorState.setError(authEngine.getErrorStatus());
					error = errorState.getError();
				}
				if(listener != null) {
					// A missing listener means the result is computed and dropped. The callback
					// runs on the worker thread, not the UI thread.
					listener.getRequestDeregistration(tag, deregRequest, error);
				}
			}
		}.start();
	}

	/**
	 * 특정 deviceType에 대해 SecretKey를 요청
	 * @param deviceType 장치타입
	 * @param deviceData 장치 데이터
	 * @return SecretKey 요청, 없으면 빈 문자열
	 */
	@Override
	public String requestSecretKey(int deviceType, String deviceData) {
		if(authEngine == null) {
			errorState.setError(ErrorCode.AUTH_CLIENT_INIT_NEO_CLIENT_FAIL);
			return null;
		}

		authEngine.clearError();
		String secretKey = authEngine.requestSecretKey(deviceType, deviceData);
		errorState.setError(authEngine.getErrorStatus());
		return (secretKey != null) ? secretKey : "";
	}


	/**
	 * @see #responseRegistration(String, String)
	 */
	@Override
	public void responseRegistration(final Object tag, final String otpRegInitRequest, final String aaid, final String tokenBinBackupData){
		if(authEngine == null) {
			errorState.setError(ErrorCode.AUTH_CLIENT_INIT_NEO_CLIENT_FAIL);
			return;
		}

		authEngine.clearError();
		new Thread() {
			@Override
			public void run() {
			    String response = null;
				// Unlike the synchronous form, this passes tokenBinBackupData through to the
				// engine.
				response = authEngine.procRegistResponse(otpRegInitRequest, aaid, tokenBinBackupData);
				errorState.setError(authEngine.getErrorStatus());

				if(listener != null) {
					listener.getResponseRegistration(tag, response, errorState.getError());
				}
			}
		}.start();
	}

	/**
	 * @see #responseSecretKey(String, String)
	 */
	@Override
	public void responseSecretKey(final Object tag, final String akiOTP, final String cperr){
	    if(authEngine == null) {
            errorState.setError(ErrorCode.AUTH_CLIENT_INIT_NEO_CLIENT_FAIL);
            return;
        }
		
		authEngine.clearError();
		new Thread() {
			@Override
			public void run() {
				authEngine.responseSecretKey(akiOTP, cperr);
				errorState.setError(authEngine.getErrorStatus());

				if(listener != null) {
					listener.getResponseSecretKey(tag, errorState.getError());
				}
			}
		}.start();
	}

	/**
	 * @see #responseAuthentication(String, byte[], String)
	 */
	@Override
	public void responseAuthentication(final Object tag, final String akiOTP, final byte[] assertions, final String exArgs){
		if(authEngine == null) {
			errorState.setError(ErrorCode.AUTH_CLIENT_INIT_NEO_CLIENT_FAIL);
			return;
		}
		
		authEngine.clearError();
		new Thread() {
			@Override
			public void run() {
				String response = authEngine.procAuthResponse(NeoClient.PROC_AUTHENTICATION, akiOTP, assertions, exArgs);
				errorState.setError(authEngine.getErrorStatus());

				if(response == null) {
                    // A missing PIN number is delivered as a null response with that error. Other
                    // failures get an OTP error response built for the server.
                    if (getError() != ErrorCode.NEO_CLIENT_PARAMETER_PINNO_NULL) {
                        response = buildOtpResponse(akiOTP, "Auth", "Auth", authEngine.getDeviceIndex(), getError());
                    }
                }

				if(listener != null) {
					listener.getResponseAuthentication(tag, response, errorState.getError());
				}
			}
		}.start();
	}

	/**
	 * @see #responseFullSignature(String, byte[], String)
	 */
	@Override
	public void responseFullSignature(final Object tag, final String akiOTP, final byte[] assertions, final String exArgs){
		if(authEngine == null) {
			errorState.setError(ErrorCode.AUTH_CLIENT_INIT_NEO_CLIENT_FAIL);
			return;
		}
		
		authEngine.clearError();
		new Thread() {
			@Override
			public void run() {
				String response = authEngine.procAuthResponse(NeoClient.PROC_FULL_SIGNATURE, akiOTP, assertions, exArgs);
				errorState.setError(authEngine.getErrorStatus());

				if(response == null) {
                    if (getError() != ErrorCode.NEO_CLIENT_PARAMETER_PINNO_NULL) {
                        response = buildOtpResponse(akiOTP, "Auth", "Full", authEngine.getDeviceIndex(), getError());
                    }
				}

				if(listener != null) {
					listener.getResponseFullSignature(tag, response, errorState.getError());
				}
			}
		}.start();
	}

	/**
	 * Calls the synchronous responseSession with an empty payload;
	 * the tag is not used and no listener is notified.
	 * @param tag caller tag
	 * @param akiOTP Session Request Message
	 * @see #responseSession(String)
	 */
	@Override
	public void responseSession(Object tag, String akiOTP) {
		// Runs synchronously on the caller's thread, and the result is discarded.
		responseSession(akiOTP, "".getBytes(), null, null, null, null);
	}

	/**
	 * responseSession 
	 * @param tag caller tag
	 * @param akiOTP request message
	 * @param assertions ASM response
	 * @param exArgs Extension Parameter
	 * @param exArgs2 Extension Parameter
	 * @param extra3 Extension Parameter
	 * @param transData Extension Parameter
	 * @see #responseSession(String, byte[], String, String, String, String)
	 */
	@Override
	public void responseSession(final Object tag, final String akiOTP, final byte[] assertions, final String exArgs, final String exArgs2, final String extra3, final String transData){
	    if(authEngine == null) {
            errorState.setError(ErrorCode.AUTH_CLIENT_INIT_NEO_CLIENT_FAIL);
            return;
        }

		authEngine.clearError();
		new Thread() {
			@Override
			public void run() {
				String response = authEngine.procSessionResponse(akiOTP, false, assertions, null, exArgs, exArgs2, extra3, transData);
				errorState.setError(authEngine.getErrorStatus());

				if(response == null) {
                    if (getError() != ErrorCode.NEO_CLIENT_PARAMETER_PINNO_NULL) {
                        response = buildOtpResponse(akiOTP, "Auth", "Login", authEngine.getDeviceIndex(), getError());
                    }
                }

				if(listener != null) {
					listener.getResponseSession(tag, response, errorState.getError());
				}
			}
		}.start();
	}

	/**
	 * responseSession 
	 * @param tag         caller tag
	 * @param akiOTP      Auth Session Data
	 * @param assertions  Assertion
	 * @param AUIDKey     AUIDKey
	 * @param AAID        AAID
	 * @param exArgs      Extension Parameter
	 * @param extra3      Extension Parameter
	 * @param transData   Extension Parameter
	 * @see #responseSession(String, byte[], String, String, String, String)
	 */
	@Override
	public void responseSession(final Object tag, final String akiOTP, final byte[] assertions, final String AUIDKey, final String AAID, final String exArgs, final String extra3, final String transData){
	     if(authEngine == null) {
	        errorState.setError(ErrorCode.AUTH_CLIENT_INIT_NEO_CLIENT_FAIL);
	        return;
	     }
		
		authEngine.clearError();
		new Thread() {
			@Override
			public void run() {
				// AUIDKey and AAID go into the positions that the seven-argument overload fills
				// with null and exArgs.
				String response = authEngine.procSessionResponse(akiOTP, false, assertions, AUIDKey, AAID, exArgs, extra3, transData);
				errorState.setError(authEngine.getErrorStatus());

				if(response == null) {
				    if (getError() != ErrorCode.NEO_CLIENT_PARAMETER_PINNO_NULL) {
                        response = buildOtpResponse(akiOTP, "Auth", "Login", authEngine.getDeviceIndex(), getError());
                    }
				}

				if(listener != null) {
					listener.getResponseSession(tag, response, errorState.getError());
				}
			}
		}.start();
	}
}
