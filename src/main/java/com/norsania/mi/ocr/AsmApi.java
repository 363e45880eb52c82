/*
 * Wraps an Authenticator behind request-level operations that turn an AsmRequest into a binary
 * command and the device reply into an AsmResponse. Each request method follows the same path: it
 * checks asmType, casts request.args to the expected input type, and fills a TLV command object.
 * It then serializes that object with write() and getBytes(), hands the bytes to one Authenticator
 * call, and parses the reply with a matching reader. The assertion is wrapped with the reply's
 * status code. The shared errorStatus records the last outcome: failures set a code and return
 * null, -1 or false.
 */
package com.norsania.mi.ocr;

import android.content.Context;
import android.util.Base64;

import com.norsania.mi.ocr.Trace2.LogLevel;

import java.util.Map;

public class AsmApi {

	
	private Context context = null;
	/**
	 * Created once in the constructor and never reassigned in this class. Every method except
	 * getErrorStatus, getTokenNumber and isRegFBbyPhone checks it for null before use.
	 */
	private Authenticator authenticator = null;
	/**
	 * Never replaced, so a reference obtained from getErrorStatus keeps showing later outcomes.
	 * Failures overwrite it with a specific code or with the authenticator's own status.
	 * Successful request methods and initialize reset it to NO_ERROR.
	 */
	private ErrorStatus errorStatus = new ErrorStatus(ErrorCode.NO_ERROR);
	
	public AsmApi(Context cont, String licenseKey)
	{
		context = cont;
		// The authenticator receives the same context and the license key unchanged.
		authenticator = new Authenticator(cont, licenseKey);
	}
	
	/**
	 * Sends only attestation type, authenticator index and appID through buildRegisterAssertion.
	 * It parses the reply as a TlvResponse and returns AssertionData.
	 */
	public AsmResponse authenticateRequest(AsmRequest request) {
		
		Trace2.TraceStr("AsmAPI", LogLevel.DBG, "Start");

		if(authenticator == null){
			errorStatus.setError(ErrorCode.ASM_INIT_FAIL_AUTHENTICATOR_NULL);
			return null;
		}
		
		// Only 2, 3 and 32 pass. For example, 1 (the registration methods) and 16 (orderRequest)
		// are rejected with ASM_AUTH_TYPE_NOT_AUTHENTICATE.
		if( request.asmType != 3 && 
		    request.asmType != 2 && 
		    request.asmType != 32 ){
			errorStatus.setError(ErrorCode.ASM_AUTH_TYPE_NOT_AUTHENTICATE);
			Trace2.TraceStr("AsmAPI", LogLevel.ERR, "ASMRequest.requestType error [%d]", request.asmType);
			return null;
		}
		
		// Only a null args is turned into an error code. An args of another class throws
		// ClassCastException from the cast instead.
		AuthenticateArgs inAuthenticate =  (AuthenticateArgs)request.args;
		if(inAuthenticate == null){
			errorStatus.setError(ErrorCode.ASM_AUTH_AUTHENTICATEIN_NULL);
			Trace2.TraceStr("AsmAPI", LogLevel.ERR, "inAuthenticate is null...");
			return null;
		}


		TlvRequestMessage request_cmd = new TlvRequestMessage();
		request_cmd.ATTESTATION_TYPE.AttestationType = request.asmType;
		// The char cast keeps only the low 16 bits of the index as an unsigned value.
		request_cmd.AUTHENTICATOR_INDEX.AuthenticatorIndex = (char)request.authenticatorIndex;
		// String.getBytes() uses the platform default charset, so the appID bytes depend on it.
		request_cmd.APPID.AppID = inAuthenticate.appID.getBytes();

		// write() serializes the fields and returns the length that getBytes copies out. Here only
		// a null array counts as failure. The length itself is not tested as it is in
		// registerResponse.
		byte[] inSignData = request_cmd.getBytes(request_cmd.write());
		if(inSignData == null){
			errorStatus.setError(ErrorCode.ASM_AUTH_SIGN_CMD_GET_FAILED);
			Trace2.TraceStr("AsmAPI", LogLevel.ERR, "cmdSign.GetBytes is null...");
			return null;
		}

		// A null reply copies the authenticator's own error code, so callers see the device-level
		// reason rather than a generic one.
		byte[] result = authenticator.buildRegisterAssertion(inSignData);
		if(result == null){
			errorStatus.setError(authenticator.getErrorStatus());
			Trace2.TraceStr("AsmAPI", LogLevel.ERR, "m_AuthDev.CommandAuthenticate is null... [errcd:%s]", errorStatus.getError().name());
			return null;
		}

		TlvResponse cmdResponse = new TlvResponse();
		// A negative result from read means the reply could not be parsed. Zero or more is
		// accepted.
		int results = cmdResponse.read(result);
		if ( results < 0) {
			errorStatus.setError(ErrorCode.ASM_AUTH_SIGN_CMD_RESPONSE_READ_FAILED);
			Trace2.TraceStr("AsmAPI", LogLevel.ERR, "cmdResponse.Read error...");
			return null;
		}

		// Only the first Length bytes of the Assertion buffer are encoded, for example 3 bytes
		// become 4 characters. URL_SAFE uses '-' and '_' in place of '+' and '/'. Without NO_WRAP
		// or NO_PADDING, Android's encoder also keeps '=' padding and line breaks.
		String assertion = Base64.encodeToString(cmdResponse.AUTHENTICATOR_ASSERTION.Assertion, 0, cmdResponse.AUTHENTICATOR_ASSERTION.Length, Base64.URL_SAFE);
		if ( assertion == null){
			errorStatus.setError(ErrorCode.ASM_AUTH_SIGN_CMD_RESPONSE_ASERR_BASE64_FAILED);
			Trace2.TraceStr("AsmAPI", LogLevel.ERR, "Assert Base64.encodeToString error...");
			return null;
		}				

		AssertionData assertionData = new AssertionData();
		assertionData.assertion = assertion;
		assertionData.assertionScheme = "UAFV1TLV";

		AsmResponse response = new AsmResponse();
		// The device status code is passed through unchanged. errorStatus is reset to NO_ERROR
		// below whatever that value is.
		response.statusCode = cmdResponse.STATUS_CODE.Value;
		response.responseData = assertionData;

		errorStatus.setError(ErrorCode.NO_ERROR);
    	Trace2.TraceStr("AsmAPI", LogLevel.DBG, "Success! [%s]", response.responseData.toString() );
		return response;
	}

	/**
	 * Accepts asmType 2 or 3 but not 32. Besides type, index and appID, it sends the final
	 * challenge and transaction content through buildAuthenticateResponse, and parses the reply as
	 * AuthResponseResult.
	 */
	public AsmResponse authenticateResponse(AsmRequest request) {
		
		Trace2.TraceStr("AsmAPI", LogLevel.DBG, "Start");
		
		if(authenticator == null){
			errorStatus.setError(ErrorCode.ASM_INIT_FAIL_AUTHENTICATOR_NULL);
			return null;
		}

		if( request.asmType != 3 && 
		    request.asmType != 2 ){
			errorStatus.setError(ErrorCode.ASM_AUTH_TYPE_NOT_AUTHENTICATE);
			Trace2.TraceStr("AsmAPI", LogLevel.ERR, "ASMRequest.requestType not 'Certificate' [%d]", request.asmType);
			return null;
		}
		
		AuthenticateArgs inAuthenticate =  (AuthenticateArgs)request.args;
		if(inAuthenticate == null){
			errorStatus.setError(ErrorCode.ASM_AUTH_AUTHENTICATEIN_NULL);
			Trace2.TraceStr("AsmAPI", LogLevel.ERR, "inAuthenticate is null...");
			return null;
		}

		TlvAuthMessage request_cmd = new TlvAuthMessage();
		request_cmd.ATTESTATION_TYPE.AttestationType = request.asmType;
		request_cmd.AUTHENTICATOR_INDEX.AuthenticatorIndex = (char)request.authenticatorIndex;
		request_cmd.APPID.AppID = inAuthenticate.appID.getBytes();
		// finalChallenge and transaction must be non-null here, or these dereferences throw
		// NullPointerException.
		request_cmd.FINAL_CHALLENGE.FinalChallenge = inAuthenticate.finalChallenge.getBytes();
		request_cmd.TRANSACTION_CONTENT.TransactionContent = inAuthenticate.transaction.contentData;
		request_cmd.KEYHANDLE_ACCESS_TOKEN.KHAccessToken = null;
		request_cmd.USERVERIFY_TOKEN.VerificationToken = null;
		request_cmd.KEYHANDLE.KeyHandle = null;


		byte[] inSignData = request_cmd.getBytes(request_cmd.write());
		if(inSignData == null){
			errorStatus.setError(ErrorCode.ASM_AUTH_SIGN_CMD_GET_FAILED);
			Trace2.TraceStr("AsmAPI", LogLevel.ERR, "cmdSign.GetBytes is null...");
			return null;
		}
		
		byte[] result = authenticator.buildAuthenticateResponse(inSignData);
		if(result == null){
			errorStatus.setError(authenticator.getErrorStatus());
			Trace2.TraceStr("AsmAPI", LogLevel.ERR, "m_AuthDev.CommandAuthenticate is null... [errcd:%s]", errorStatus.getError().name());
			return null;
		}
		
			
		
		AuthResponseResult cmdResponse = new AuthResponseResult();
		int results = cmdResponse.read(result);
		if ( results < 0) {
			errorStatus.setError(ErrorCode.ASM_AUTH_SIGN_CMD_RESPONSE_READ_FAILED);
			Trace2.TraceStr("AsmAPI", LogLevel.ERR, "cmdResponse.Read error...");
			return null;
		}

		String assertion = Base64.encodeToString( cmdResponse.AUTHENTICATOR_ASSERTION.Assertion, 0, cmdResponse.AUTHENTICATOR_ASSERTION.Length, Base64.URL_SAFE);
		if ( assertion == null){
			errorStatus.setError(ErrorCode.ASM_AUTH_SIGN_CMD_RESPONSE_ASERR_BASE64_FAILED);
			Trace2.TraceStr("AsmAPI", LogLevel.ERR, "Assert Base64.encodeToString error...");
			return null;
		}				

		AssertionData assertionData = new AssertionData();
		assertionData.assertion = assertion;
		assertionData.assertionScheme = "UAFV1TLV";

		AsmResponse response = new AsmResponse();
		response.statusCode = cmdResponse.STATUS_CODE.Value;
		response.responseData = assertionData;


		errorStatus.setError(ErrorCode.NO_ERROR);
    	Trace2.TraceStr("AsmAPI", LogLevel.DBG, "Success! [%s]", response.responseData.toString() );
		return response;
	}

	/**
	 * Also clears the authenticator's status, so a later failure that copies it does not report an
	 * earlier error.
	 */
	public void clearError(){
		errorStatus.setError(ErrorCode.NO_ERROR);
		
		if(authenticator != null){
			authenticator.clearError();
		}
	}

	/**
	 * Gated by asmType 1 like the registration methods, and it reuses their RegisterInput and
	 * ASM_REG error codes. It sends appID, username and pinno through cmdDeregistRequest and
	 * returns RegisterResponseData.
	 */
	public AsmResponse deregisterRequest(AsmRequest request) {
				
		if(authenticator == null){
			errorStatus.setError(ErrorCode.ASM_INIT_FAIL_AUTHENTICATOR_NULL);
			return null;
		}
		
		if( request.asmType != 1 ){
			errorStatus.setError(ErrorCode.ASM_ATTESTATION_TYPE_NOT_REGISTER);
			Trace2.TraceStr("AsmAPI", LogLevel.ERR, "ASMRequest.requestType not 'Register' [%d]", request.asmType);
			return null;
		}
		
		RegisterInput inRegister =  (RegisterInput)request.args;
		if(inRegister == null){
			errorStatus.setError(ErrorCode.ASM_REG_REGISTERIN_NULL);
			Trace2.TraceStr("AsmAPI", LogLevel.ERR, "inRegister is null...");
			return null;
		}

		DeregisterCommand request_cmd = new DeregisterCommand();
		request_cmd.ATTESTATION_TYPE.AttestationType = request.asmType;
		request_cmd.AUTHENTICATOR_INDEX.AuthenticatorIndex = (char)request.authenticatorIndex;
		request_cmd.APPID.AppID = inRegister.appID.getBytes();
		request_cmd.USERNAME.Username = inRegister.username.getBytes();
		request_cmd.PINNO.PINNo = inRegister.pinno;

		byte[] inDeregisterData = request_cmd.getBytes(request_cmd.write());
		if(inDeregisterData == null){
			errorStatus.setError(ErrorCode.ASM_REG_REGISTER_CMD_GET_FAILED);
			Trace2.TraceStr("AsmAPI", LogLevel.ERR, "request_cmd.GetBytes is null...");
			return null;
		}

		byte[] result = authenticator.cmdDeregistRequest(inDeregisterData);
		if(result == null){
			errorStatus.setError(authenticator.getErrorStatus());
			Trace2.TraceStr("AsmAPI", LogLevel.ERR, "m_AuthDev.CommandRegister is null... [errcd:%s]", errorStatus.getError().name());
			return null;
		}

		DeregisterResponse response_cmd = new DeregisterResponse();
		int results = response_cmd.read(result);
		if ( results < 0) {
			errorStatus.setError(ErrorCode.ASM_REG_REGISTER_CMD_RESPONSE_READ_FAILED);
			Trace2.TraceStr("AsmAPI", LogLevel.ERR, "response_cmd.Read error...");
			return null;
		}

		String assertion = Base64.encodeToString(response_cmd.AUTHENTICATOR_ASSERTION.Assertion, 0, response_cmd.AUTHENTICATOR_ASSERTION.Length, Base64.URL_SAFE);
		if ( assertion == null){
			errorStatus.setError(ErrorCode.ASM_REG_REGISTER_CMD_RESPONSE_ASERR_BASE64_FAILED);
			Trace2.TraceStr("AsmAPI", LogLevel.ERR, "Assert Base64.encodeToString error...");
			return null;
		}				

		RegisterResponseData registerData = new RegisterResponseData();
		registerData.assertion = assertion;
		registerData.assertionScheme = "UAFV1TLV";

		AsmResponse response = new AsmResponse();
		response.statusCode = response_cmd.STATUS_CODE.Value;
		response.responseData = registerData;


		errorStatus.setError(ErrorCode.NO_ERROR);
    	Trace2.TraceStr("AsmAPI", LogLevel.DBG, "Success! [%s]", response.responseData.toString() );
		return response;
	}

	/**
	 * The map comes straight from the authenticator. errorStatus is set only when the
	 * authenticator is null and is not reset on success.
	 */
	public Map<Integer, java.lang.String> discover() {
		
		if(authenticator == null){
			errorStatus.setError(ErrorCode.ASM_INIT_FAIL_AUTHENTICATOR_NULL);
			return null;
		}
		return authenticator.discover();
	}
	 
	
	/**
	 * The outer loop runs over policy.accepted in order, so the first accepted entry with any
	 * match wins. Within it, the device earliest in the list wins. Returns -1 when nothing
	 * matches.
	 */
	public short getAuthenticateDeviceByPolicy(DevicePolicy policy) {
				
		if(authenticator == null){
			errorStatus.setError(ErrorCode.ASM_INIT_FAIL_AUTHENTICATOR_NULL);
			return -1;
		}
		
		AuthDevice[] deviec = authenticator.getDeviceList();
		// A null device list returns -1 without setting errorStatus.
		if(deviec == null)return -1;

		for (int j = 0; j < policy.accepted.length; j++) {
			for (int i = 0; i < deviec.length; i++) {
				if(deviec[i] == null)continue;
				
				boolean isSupported = false;
				
				// An entry with an aaid matches by exact string equality. Otherwise the device
				// type's bits must all be present in userVerification. For example, mask 0x06
				// matches type 0x02 (0x06 & 0x02 == 0x02) but not type 0x08. A device type of 0
				// matches any mask.
				if( policy.accepted[j].aaid != null ){
					if(deviec[i].getAAID().equals(policy.accepted[j].aaid)) {
						isSupported = true;				
					}
				}else{
					if( (policy.accepted[j].userVerification & deviec[i].getDeviceType()) == 
						deviec[i].getDeviceType() ){
						isSupported = true;
					}
				}
				
				if(isSupported){
					return deviec[i].getDeviceIndex();
				}
			}
		}

		return -1;
	}
	
	public short getAuthenticateOTPDevice(){
		if(authenticator == null){
			errorStatus.setError(ErrorCode.ASM_INIT_FAIL_AUTHENTICATOR_NULL);
			return -1;
		}
		
		AuthDevice[] deviceList = authenticator.getDeviceList();
		
		if(deviceList == null)return -1;
		
		// This compares for exact equality, not bit inclusion as the policy search does. So a
		// device of type 514 (512 plus 2) is not returned here.
		for (int i = 0; i < deviceList.length; i++) {

			if(deviceList[i] == null)continue;
			
			// 512 is the OTP device type
			if(deviceList[i].getDeviceType() == 512){
				return deviceList[i].getDeviceIndex();
			}
		}
		return -1;		
	}

	public AuthDevice[] getDeviceList() {
		if(authenticator == null){
			errorStatus.setError(ErrorCode.ASM_INIT_FAIL_AUTHENTICATOR_NULL);
			return null;
		}
		return authenticator.getDeviceList();
	}
	public ErrorStatus getErrorStatus() {
		return errorStatus;
	}
	/**
	 * Forwards the three strings to generateOtpKey and leaves errorStatus untouched.
	 */
	public String getTokenNumber(String userId, String apId, String transData) {
		return authenticator.generateOtpKey(userId, apId, transData);
	}

    /**
     * On failure, the authenticator's own error code is copied and logged. On success, errorStatus
     * is reset to NO_ERROR.
     */
    public boolean initialize(){
		if(authenticator == null){
			errorStatus.setError(ErrorCode.ASM_INIT_FAIL_AUTHENTICATOR_NULL);
			return false;
		}
		
		if(! authenticator.initialize() ){
			errorStatus.setError(authenticator.getErrorStatus());
			Trace2.TraceStr("AsmAPI", LogLevel.ERR, "Initialize failed... [errcd:%s]", errorStatus.getError().name());
			
			return false;
		}
		errorStatus.setError(ErrorCode.NO_ERROR);
		Trace2.TraceStr("AsmAPI", LogLevel.DBG, "Initialize OK!");
		return true;
	}
	

	/**
	 * The index goes to the authenticator as is. errorStatus changes only when the authenticator
	 * is null.
	 */
	public boolean isDeviceAvailable(int index) {
		if(authenticator == null){
			errorStatus.setError(ErrorCode.ASM_INIT_FAIL_AUTHENTICATOR_NULL);
			return false;
		}
		return authenticator.isDeviceAvailable(index);
	}

	
	/**
	 * Always returns false, whatever the device state.
	 */
	public boolean isRegFBbyPhone() {
		return false;
	}

	/**
	 * Accepts asmType 16 only. It sends just the index and orderData through cmdReductionRequest,
	 * with no attestation type or appID, and parses the reply as OrderResponse.
	 */
	public AsmResponse orderRequest(AsmRequest request) {
		
		Trace2.TraceStr("AsmAPI", LogLevel.DBG, "Start");
		
		if(authenticator == null){
			errorStatus.setError(ErrorCode.ASM_INIT_FAIL_AUTHENTICATOR_NULL);
			return null;
		}

		if( request.asmType != 16 ){
			errorStatus.setError(ErrorCode.ASM_AUTH_TYPE_NOT_AUTHENTICATE);
			Trace2.TraceStr("AsmAPI", LogLevel.ERR, "ASMRequest.requestType not 'Certificate' [%s]", request.asmType);
			return null;
		}
		
		OrderInput inAuthenticate =  (OrderInput)request.args;
		if(inAuthenticate == null){
			errorStatus.setError(ErrorCode.ASM_AUTH_AUTHENTICATEIN_NULL);
			Trace2.TraceStr("AsmAPI", LogLevel.ERR, "inAuthenticate is null...");
			return null;
		}

		OrderCommand request_cmd = new OrderCommand();
		request_cmd.AUTHENTICATOR_INDEX.AuthenticatorIndex = (char)request.authenticatorIndex;
		request_cmd.TRANSACTION_CONTENT.TransactionContent = inAuthenticate.orderData;

		byte[] inSignData = request_cmd.getBytes(request_cmd.write());
		if(inSignData == null){
			errorStatus.setError(ErrorCode.ASM_AUTH_SIGN_CMD_GET_FAILED);
			Trace2.TraceStr("AsmAPI", LogLevel.ERR, "cmdSign.GetBytes is null...");
			return null;
		}
		

		byte[] result = authenticator.cmdReductionRequest(inSignData);
		if(result == null){
			errorStatus.setError(authenticator.getErrorStatus());
			Trace2.TraceStr("AsmAPI", LogLevel.ERR, "m_AuthDev.CommandAuthenticate is null... [errcd:%s]", errorStatus.getError().name());
			return null;
		}				
		
		OrderResponse cmdResponse = new OrderResponse();
		int results = cmdResponse.read(result);
		if ( results < 0) {
			errorStatus.setError(ErrorCode.ASM_AUTH_SIGN_CMD_RESPONSE_READ_FAILED);
			Trace2.TraceStr("AsmAPI", LogLevel.ERR, "cmdResponse.Read error...");
			return null;
		}

		OrderResponseData orderData = new OrderResponseData();
		// Unlike the other request methods, the assertion is stored as read from the reply. It is
		// not Base64-encoded or trimmed to its Length.
		orderData.assertion  = cmdResponse.AUTHENTICATOR_ASSERTION.Assertion;		
		orderData.assertionScheme = "UAFV1TLV";
		
		
		AsmResponse response = new AsmResponse();
		response.statusCode = cmdResponse.STATUS_CODE.Value;
		response.responseData = orderData;

		errorStatus.setError(ErrorCode.NO_ERROR);
    	Trace2.TraceStr("AsmAPI", LogLevel.DBG, "Success! [%s]", response.responseData.toString() );
		return response;
	}
	
	/**
	 * Sends attestation type, index, appID and username, but not pinno, through cmdRegistRequest.
	 */
	public AsmResponse registerRequest(AsmRequest request) {
		
		if(authenticator == null){
			errorStatus.setError(ErrorCode.ASM_INIT_FAIL_AUTHENTICATOR_NULL);
			return null;
		}

		if( request.asmType != 1 ){
			errorStatus.setError(ErrorCode.ASM_ATTESTATION_TYPE_NOT_REGISTER);
			Trace2.TraceStr("AsmAPI", LogLevel.ERR, "ASMRequest.requestType not 'Register' [%d]", request.asmType);
			return null;
		}
		
		RegisterInput inRegister =  (RegisterInput)request.args;
		if(inRegister == null){
			errorStatus.setError(ErrorCode.ASM_REG_REGISTERIN_NULL);
			Trace2.TraceStr("AsmAPI", LogLevel.ERR, "inRegister is null...");
			return null;
		}

		RegisterCommand request_cmd = new RegisterCommand();
		request_cmd.ATTESTATION_TYPE.AttestationType = request.asmType;
		request_cmd.AUTHENTICATOR_INDEX.AuthenticatorIndex = (char)request.authenticatorIndex;
		request_cmd.APPID.AppID = inRegister.appID.getBytes();
		request_cmd.USERNAME.Username = inRegister.username.getBytes();

		byte[] inRegisterData = request_cmd.getBytes(request_cmd.write());
		if(inRegisterData == null){
			errorStatus.setError(ErrorCode.ASM_REG_REGISTER_CMD_GET_FAILED);
			Trace2.TraceStr("AsmAPI", LogLevel.ERR, "request_cmd.GetBytes is null...");
			return null;
		}

		byte[] result = authenticator.cmdRegistRequest(inRegisterData);
		if(result == null){
			errorStatus.setError(authenticator.getErrorStatus());
			Trace2.TraceStr("AsmAPI", LogLevel.ERR, "m_AuthDev.CommandRegister is null... [errcd:%s]", errorStatus.getError().name());
			return null;
		}

		// The reply is parsed with the same DeregisterResponse reader that deregisterRequest uses,
		// so both replies are read with one layout.
		DeregisterResponse response_cmd = new DeregisterResponse();
		int results = response_cmd.read(result);
		if ( results < 0) {
			errorStatus.setError(ErrorCode.ASM_REG_REGISTER_CMD_RESPONSE_READ_FAILED);
			Trace2.TraceStr("AsmAPI", LogLevel.ERR, "response_cmd.Read error...");
			return null;
		}

		String assertion = Base64.encodeToString(response_cmd.AUTHENTICATOR_ASSERTION.Assertion, 0, response_cmd.AUTHENTICATOR_ASSERTION.Length, Base64.URL_SAFE);
		if ( assertion == null){
			errorStatus.setError(ErrorCode.ASM_REG_REGISTER_CMD_RESPONSE_ASERR_BASE64_FAILED);
			Trace2.TraceStr("AsmAPI", LogLevel.ERR, "Assert Base64.encodeToString error...");
			return null;
		}				

		RegisterResponseData registerData = new RegisterResponseData();
		registerData.assertion = assertion;
		registerData.assertionScheme = "UAFV1TLV";

		AsmResponse response = new AsmResponse();
		response.statusCode = response_cmd.STATUS_CODE.Value;
		response.responseData = registerData;

		errorStatus.setError(ErrorCode.NO_ERROR);
    	Trace2.TraceStr("AsmAPI", LogLevel.DBG, "Success! [%s]", response.responseData.toString() );
		return response;
	}

	/**
	 * Builds the full registration message: index, appID, final challenge, username, attestation
	 * type, server random, certificate and pinno. It sends it through handleRegisterResponse and
	 * parses the reply as RegisterFinalResponse.
	 */
	public AsmResponse registerResponse(AsmRequest request) {

		Trace2.TraceStr("AsmAPI", LogLevel.DBG, "Start");

		if(authenticator == null){
			errorStatus.setError(ErrorCode.ASM_INIT_FAIL_AUTHENTICATOR_NULL);
			return null;
		}

		if( request.asmType != 1 ){
			errorStatus.setError(ErrorCode.ASM_ATTESTATION_TYPE_NOT_REGISTER);
			Trace2.TraceStr("AsmAPI", LogLevel.ERR, "ASMRequest.requestType not 'Register' [%d]", request.asmType);
			return null;
		}
		
		RegisterInput inRegister =  (RegisterInput)request.args;
		if(inRegister == null){
			errorStatus.setError(ErrorCode.ASM_REG_REGISTERIN_NULL);
			Trace2.TraceStr("AsmAPI", LogLevel.ERR, "inRegister is null...");
			return null;
		}


		UafRegisterMessage request_cmd = new UafRegisterMessage();
		request_cmd.AUTHENTICATOR_INDEX.AuthenticatorIndex = (char)request.authenticatorIndex;
		// appID, finalChallenge, username, srand and rcert must all be non-null strings, or the
		// getBytes calls throw NullPointerException.
		request_cmd.APPID.AppID = inRegister.appID.getBytes();
		request_cmd.FINAL_CHALLENGE.FinalChallenge = inRegister.finalChallenge.getBytes();
		request_cmd.USERNAME.Username = inRegister.username.getBytes();
		// The attestation type sent comes from the input, not from request.asmType, which only
		// gates entry and must be 1.
		request_cmd.ATTESTATION_TYPE.AttestationType = inRegister.attestationType;
		request_cmd.SERVER_RAND.Extension = inRegister.srand.getBytes();
		request_cmd.R_CERT.Certificate = inRegister.rcert.getBytes();
		request_cmd.PINNO.PINNo = inRegister.pinno;

		// Only this method tests the written length. Zero or negative stops with
		// ASM_REG_REGISTER_CMD_WRITE_FAILED before any bytes are copied.
		int dataLen = request_cmd.write();
		if(dataLen <= 0){
			errorStatus.setError(ErrorCode.ASM_REG_REGISTER_CMD_WRITE_FAILED);
			Trace2.TraceStr("AsmAPI", LogLevel.ERR, "request_cmd.Write error...");
			return null;
		}
		


		byte[] inRegisterData = request_cmd.getBytes(dataLen);
		if(inRegisterData == null){
			errorStatus.setError(ErrorCode.ASM_REG_REGISTER_CMD_GET_FAILED);
			Trace2.TraceStr("AsmAPI", LogLevel.ERR, "request_cmd.GetBytes is null...");
			return null;
		}

		byte[] result = authenticator.handleRegisterResponse(inRegisterData);
		if(result == null){
			errorStatus.setError(authenticator.getErrorStatus());
			Trace2.TraceStr("AsmAPI", LogLevel.ERR, "m_AuthDev.CommandRegister is null... [errcd:%s]", errorStatus.getError().name());
			return null;
		}

		RegisterFinalResponse response_cmd = new RegisterFinalResponse();
		int results = response_cmd.read(result);
		if ( results < 0) {
			errorStatus.setError(ErrorCode.ASM_REG_REGISTER_CMD_RESPONSE_READ_FAILED);
			Trace2.TraceStr("AsmAPI", LogLevel.ERR, "response_cmd.Read error...");
			return null;
		}

		String assertion = Base64.encodeToString(response_cmd.AUTHENTICATOR_ASSERTION.Assertion, 0, response_cmd.AUTHENTICATOR_ASSERTION.Length, Base64.URL_SAFE);
		if ( assertion == null){
			errorStatus.setError(ErrorCode.ASM_REG_REGISTER_CMD_RESPONSE_ASERR_BASE64_FAILED);
			Trace2.TraceStr("AsmAPI", LogLevel.ERR, "Assert Base64.encodeToString error...");
			return null;
		}				

		RegisterResponseData registerData = new RegisterResponseData();
		registerData.assertion = assertion;
		registerData.assertionScheme = "UAFV1TLV";

		AsmResponse response = new AsmResponse();
		response.statusCode = response_cmd.STATUS_CODE.Value;
		response.responseData = registerData;

		errorStatus.setError(ErrorCode.NO_ERROR);
    	Trace2.TraceStr("AsmAPI", LogLevel.DBG, "Success! [%s]", response.responseData.toString() );
		return response;
	}


}
