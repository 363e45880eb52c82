/*
 * Builds the ClientHello message in two forms, a JSON object and a list of form name-value pairs,
 * with the same thirteen fields in the same order. Fixed protocol values sit beside the otpCaId
 * and reqType given to the constructor. Three device values (carrier letter, model and line
 * number) are read fresh from Build and the TelephonyManager on every call, so the two forms can
 * differ if device state changes between calls.
 */
package com.norsania.mi.ocr;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class ClientHelloBuilder {

	private Context context;
	/**
	 * Both are copied into each message unchanged, under the keys OtpCaId and reqType.
	 */
	private String otpCaId;
	private String reqType;
	
	public ClientHelloBuilder(Context context, String otpCaId, String reqType){
		this.context    = context;
		this.otpCaId    = otpCaId;
		this.reqType    = reqType;
	}
	
	private String passThrough(String input){
		return input;
	}
	
	/**
	 * Returns Build.MODEL, or "NONE" when it is null, and logs the result.
	 */
	private String getPhoneModel(){
		String res = Build.MODEL;
		if(res == null) res = "NONE";
		
		NhSdkLogger.logError("phoneModel = " + res);
		return res;
	}
	
	/**
	 * Falls back to eleven zeros when the SIM operator name is null or empty, or when
	 * getLine1Number returns null; otherwise returns the line number as reported.
	 */
	private String getPhoneNumber(){
		String res = "00000000000";
		
		TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		
		if(tm.getSimOperatorName() != null && !tm.getSimOperatorName().equals("")){
			res = tm.getLine1Number();
			if(res == null) res = "00000000000";
			NhSdkLogger.logError("if .. phoneNumber = " + res);
		}
		
		NhSdkLogger.logError("phoneNumber = " + res);
		
		return res;
	}
	
	private String getProviderCode(){
		String res = "N";
		
		TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		
		if(tm.getSimOperatorName() != null && !tm.getSimOperatorName().equals("")){
			// Only the first character of the operator name matters: S, K or L pass through, and
			// any other letter leaves the default N.
			String provider = tm.getSimOperatorName().substring(0,1);
			
			if(provider.equals("S"))    res = "S";
			else if( provider.equals("K")) res = "K";
			else if(provider.equals("L"))  res = "L";
		}
		
		NhSdkLogger.logInfo("provider = " + res);
		
		return res;
	}
	
	/**
	 * Values are put in a fixed key order; if a put throws JSONException, the object built up to
	 * that point is returned.
	 */
	public JSONObject toJson(){
		JSONObject o = new JSONObject();
		
		try{
			o.put("ProtocolVersion", passThrough("2_0"));
			o.put("MessageCode", passThrough("ClientHello"));
			o.put("OtpCaId", passThrough(otpCaId));
			o.put("EncAlgorithm", passThrough("RSA-OAEP"));
			o.put("EncKeySize", passThrough("1024"));
			o.put("TokenName", passThrough("ANDOTP2"));
			o.put("CommId", passThrough(getProviderCode()));
			o.put("Platform", passThrough("Android"));
			o.put("PhoneModel", passThrough(getPhoneModel()));
			o.put("PhoneNumber", passThrough(getPhoneNumber()));
			o.put("SupportImageFormat", passThrough("PNG"));
			o.put("SupportImageSize", passThrough("3"));
			o.put("reqType",reqType);
			
		} catch(JSONException e){
		}
		
		return o;
	}
    
    /**
     * Same fields and values as toJson, as plain strings for a form-encoded request.
     */
    public List<NameValuePair> toNameValuePairs(){
        List<NameValuePair> lop = new ArrayList<NameValuePair>(2);
        
        lop.add(new BasicNameValuePair("ProtocolVersion", "2_0"));
        lop.add(new BasicNameValuePair("MessageCode", "ClientHello"));
        lop.add(new BasicNameValuePair("OtpCaId", otpCaId));
        lop.add(new BasicNameValuePair("EncAlgorithm", "RSA-OAEP"));
        lop.add(new BasicNameValuePair("EncKeySize", "1024"));
        lop.add(new BasicNameValuePair("TokenName", "ANDOTP2"));
        lop.add(new BasicNameValuePair("CommId", getProviderCode()));
        lop.add(new BasicNameValuePair("Platform", "Android"));
        lop.add(new BasicNameValuePair("PhoneModel", getPhoneModel()));
        lop.add(new BasicNameValuePair("PhoneNumber", getPhoneNumber()));
        lop.add(new BasicNameValuePair("SupportImageFormat", "PNG"));
        lop.add(new BasicNameValuePair("SupportImageSize", "3"));
        lop.add(new BasicNameValuePair("reqType", reqType));
        
        return lop;
    }
}
