/*
 * Builds and checks the JSON messages a client exchanges with an authentication server for
 * registration, login sessions, authentication and deregistration, delegating the authenticator
 * steps to AsmApi and the stored keys and certificates to NeoAuthStore. Each flow is split into
 * request, response and result calls, and the state they hand to one another is kept in this
 * object and in the key store: the hashed PIN, decrypted SRand, temporary RUID, device index,
 * session ID and token number. So the calls of a flow depend on order; procRegistResult, for
 * example, reads the RUID and SRand that procRegistResponse stored. Every public step reports
 * failure by returning null or false and writing a code into the shared errorStatus, which callers
 * read back through getErrorStatus. Server replies count as successful only when their statusCode
 * is 1200.
 */
package com.norsania.mi.ocr;

import android.app.Activity;
import android.content.Context;
import android.util.Base64;

import java.io.File;
import java.security.PublicKey;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NeoClient{

    /* Common */
    private Context context;
    /**
     * Assigned only in initialize; most methods dereference it without a null check, so initialize
     * must run before any flow method.
     */
    private NeoAuthStore keyStore;
    /**
     * Filled by responseSecretKey only when the server's uafRequest carries RCertRegDate; it stays
     * at the last value seen, or empty, otherwise.
     */
    private String rcertRegDate = "";
    /**
     * Filled by responseSecretKey only when the server's uafRequest carries RCertExpDate; it is
     * never cleared by the other flows.
     */
    private String rcertExpDate = "";
    /**
     * Null until initialize runs; most public methods check this and fail with
     * NEO_CLIENT_INIT_FAIL_API_NULL when it is still null.
     */
    private AsmApi asmApi = null;
    /**
     * Set by procRegistRequest and read by procAuthRequest, which Base64-encodes it into the
     * request context as userName.
     */
    private String userName = "";
    /**
     * Written by requestSecretKey, empty when no session ID was passed; procAuthRequest adds it as
     * SessionID only for PROC_LOGIN and only when it is non-empty.
     */
    String sessionId = "";
    /**
     * The statusCode of the last server reply parsed by any proc method; set to 0 when the reply
     * has no statusCode field, so a stale value from an earlier reply is not kept.
     */
    int statusCode = 0;
    /**
     * Built at the end of a successful procAuthResponse; it is set to null if building it throws,
     * while the auth response itself is still returned.
     */
    private String cmsSignData;

    /* [1] Registration */
    private String nickName = "";

    /* [2] Login */
    private String gmtTime = "";

    /**
     * The one error object for this client; methods overwrite its code rather than creating new
     * ones, so a caller must read it right after the call that failed.
     */
    private ErrorStatus errorStatus = new ErrorStatus(ErrorCode.NO_ERROR);
    /**
     * Set by procAuthResponse, procRegistResponse and procSessionResponse from
     * AsmApi.getTokenNumber; it holds the token of the most recent of these calls.
     */
    private String tokenNumber = null;
    /**
     * Set only by readHeader once every header field has been read; until then getAppID returns a
     * single space instead.
     */
    private String appID = null;

    /**
     * Compared with the server header version in readHeader and copied into the AsmRequest objects
     * that this class builds for the request steps.
     */
    private static int clientMajorVersion = 1;
    private static int clientMinorVersion = 0;

    /**
     * The three process types accepted by procAuthRequest and procAuthResponse; each of them
     * selects a different op and sub_op string in the messages.
     */
    public static int PROC_LOGIN = 1;
	public static int PROC_FULL_SIGNATURE = 2;
	public static int PROC_AUTHENTICATION = 3;

    /**
     * Protected, so instances come from a subclass or the same package; a new object has no
     * context, key store or AsmApi until initialize is called.
     */
    protected NeoClient() {}

    /**
     * Checks a decrypted RUID record of the form key.RUID.key: the part before the first dot must
     * equal the string HexUtil2.toHexString gives for the hash key. This matches how
     * procRegistResult and procSessionResult build the record, so a wrong key yields either null
     * from decryption or a first segment that does not match.
     */
    private boolean verifyToken(byte[] HashKey, String strRUID) {
        String sHashKey = HexUtil2.toHexString(HashKey);
        String[] arr = strRUID.split("\\.");
        Trace2.TraceStr("NeoClient", Trace2.LogLevel.DBG, "msg = " + arr[0]);

        String msg = arr[0];
        if(msg == null) {
            return false;
        }

        if(msg.equals(sHashKey)) {
            return true;
        } else {
            return false;
        }
    }

    private void setAppID(String appID) {
        this.appID = appID;
    }

    /**
     * Rebuilds a 14-character string from a 21-digit input read as seven groups of two digits plus
     * one digit. The first seven output characters come from the two-digit values and the last
     * seven are the single digits written in reverse order.
     */
    private void parseGmtTime(String loginKeyPair) {
        int i = 0;
        int k = 0;

        byte[] byResultBuffer = new byte[14];

        loginKeyPair.getBytes();

        // Anything other than exactly 21 characters (seven groups of three) clears gmtTime; a
        // non-digit inside a group throws NumberFormatException out of this method.
        if(loginKeyPair.length() != 21) {
            gmtTime = "";
            return;
        }

        String strValueStart = loginKeyPair.substring(0, 2);
        String strValueCount = loginKeyPair.substring(2, 3);

        // The starting offset comes from the first group itself: for an input beginning 523,
        // nStart = 52 - 3 - 2 = 47.
        int nStart = Integer.parseInt(strValueStart) - Integer.parseInt(strValueCount) - 2;

        for(i = 0; i < 7; i++) {
            String strTemp = "";
            String strTemp1 = "";

            int nTemp = 0;
            int nTemp1 = 0;
            int nNum2 = 0;

            strTemp = loginKeyPair.substring(k, k + 2);
            strTemp1 = loginKeyPair.substring(k + 2, k + 3);
            k += 3;

            nTemp = Integer.parseInt(strTemp);
            nTemp1 = Integer.parseInt(strTemp1);

            // Adding 48 turns a value 0-9 into the ASCII digit; with 52, 3 and nStart 47 the first
            // character is 52 - 3 - 47 + 48 = 50, which is the character 2.
            byResultBuffer[i] = (byte) (nTemp - nTemp1 - nStart + 48);

            nNum2 = 13 - i;
            // The single digit of group i goes to slot 13 - i, so the digit of group 0 ends up
            // last and the digit of group 6 lands at slot 7.
            byResultBuffer[nNum2] = (byte) (nTemp1 + 48);

            // nStart grows by i after each group, so the offsets subtracted in groups 0 to 6 are
            // the start value plus 0, 0, 1, 3, 6, 10 and 15.
            nStart += i;
        }
        gmtTime = new String(byResultBuffer);
    }

    private void setTokenNumber(String tokenNumber) {
        this.tokenNumber = tokenNumber;
    }

    /**
     * Decodes a URL-safe Base64 list of comma-separated index.AUID tokens into a map from index to
     * S when the AUID is the one in the key store, or O when it is another. For example the
     * decoded text 0.ABC,1.XYZ with stored AUID ABC gives {0=S, 1=O}.
     */
    Map<Integer, String> parseAuidTokens(String sAuidToken) {
        // Null or empty input sets NEO_CLIENT_SERVER_RESPONSE_NULL and returns null; an input that
        // decodes to no valid tokens gives an empty map instead.
        if (sAuidToken != null && !sAuidToken.equals("")) {

            String arrToken = new String(Base64.decode(sAuidToken, Base64.URL_SAFE));
            String arr[] = arrToken.split(",");
            if (arr == null) {
                return null;
            }

            Map<Integer, String> map = new HashMap<>();
            for (int i = 0; i < arr.length; i++) {
                String token = arr[i];

                Trace2.TraceStr("NeoClient", Trace2.LogLevel.DBG, "token[" + i + "] = " + token);
                if (token != null) {
                    String[] tokenArr = token.split("\\.");   // index + "." + AUID
                    // A token without a dot, or with a non-numeric index, throws here and is
                    // skipped without any error; a duplicate index keeps the value of the later
                    // token.
                    try {
                        Trace2.TraceStr("NeoClient", Trace2.LogLevel.DBG, "index = " + tokenArr[0]);
                        Trace2.TraceStr("NeoClient", Trace2.LogLevel.DBG, "AUID = " + tokenArr[1]);
                        Trace2.TraceStr("NeoClient", Trace2.LogLevel.DBG, "AUID = " + keyStore.getAUID());

                        int nListNo = Integer.parseInt(tokenArr[0]);

                        String strToken = "O";
                        if (tokenArr[1].equals(keyStore.getAUID())) {
                            strToken = "S";
                        }
                        map.put(Integer.valueOf(nListNo), strToken);
                    } catch (Exception e) {
                    }
                }
            }
            return map;
        }
        else{
            errorStatus.setError(ErrorCode.NEO_CLIENT_SERVER_RESPONSE_NULL);
            return null;
        }
    }

    /**
     * Copies the upv version, op, appID and serverData out of a server header into hHeader and
     * stores the appID for later getAppID calls. A missing field or a version older than the
     * client fails with an error code and false.
     */
    protected boolean readHeader(JSONObject jHeaderResult, AuthHeader hHeader) {
        try {
            JSONObject jVersionResult = jHeaderResult.getJSONObject("upv");
            Trace2.TraceStr("NeoClient", Trace2.LogLevel.DBG, "OptionHeader " + jVersionResult.toString());

            hHeader.upv.major = jVersionResult.getInt("major");
            hHeader.upv.minor = jVersionResult.getInt("minor");

            hHeader.op = jHeaderResult.getString("op");
            hHeader.appID = jHeaderResult.getString("appID");
            hHeader.serverData = jHeaderResult.getString("serverData");
            // Reached only after all four fields were read, so a header that fails part-way does
            // not change the stored appID.
            setAppID(hHeader.appID);
        } catch (JSONException e) {
            errorStatus.setError(ErrorCode.NEO_CLIENT_SERVER_RESPONSE_HEADER_CHECK_FAIL, e);
            Trace2.TraceStr("NeoClient", Trace2.LogLevel.ERR, "OptionHeader get failed...");
            return false;
        } catch (Exception e) {
            errorStatus.setError(ErrorCode.NEO_CLIENT_SERVER_RESPONSE_HEADER_CHECK_FAIL, e);
            Trace2.TraceStr("NeoClient", Trace2.LogLevel.ERR, "OptionHeader get failed...");
            return false;
        }

        /* Check Major Version */
        if (clientMajorVersion > hHeader.upv.major) {
            errorStatus.setError(ErrorCode.NEO_CLIENT_HEADER_MAJOR_VERSION_INVALID);
            Trace2.TraceStr("NeoClient", Trace2.LogLevel.ERR, "Major Verion is Invalid. [client:%d][server:%d]", clientMajorVersion, hHeader.upv.major);
            return false;
        }
        else if(clientMajorVersion == hHeader.upv.major)
        {
        	/* Check Minor Version */
        	if (clientMinorVersion > hHeader.upv.minor) {
        		errorStatus.setError(ErrorCode.NEO_CLIENT_HEADER_MINOR_VERSION_INVALID);
        		Trace2.TraceStr("NeoClient", Trace2.LogLevel.ERR, "Minor Verion is Invalid. [client:%d][server:%d]", clientMinorVersion, hHeader.upv.minor);
        		return false;
        	}
        }

        Trace2.TraceStr("NeoClient", Trace2.LogLevel.DBG, "Header.sOp        [%s]", hHeader.op);
        Trace2.TraceStr("NeoClient", Trace2.LogLevel.DBG, "Header.sServerData[%s]", hHeader.serverData);
        Trace2.TraceStr("NeoClient", Trace2.LogLevel.DBG, "Header.major      [%d.%d]", hHeader.upv.major, hHeader.upv.minor);
        Trace2.TraceStr("NeoClient", Trace2.LogLevel.DBG, "Header SUCCESS!");

        return true;
    }

    /**
     * Returns URL-safe Base64 of the AUID, a comma and the token number; with a null token the
     * text ends at the comma. Android's encoder without NO_WRAP also appends a line terminator to
     * the result.
     */
    public String checkRegistGet(String tokenNumber) {
        String strRet = keyStore.getAUID() + ",";
        if (tokenNumber != null) {
            strRet += tokenNumber;
        }

        return new String(Base64.encode(strRet.getBytes(), Base64.URL_SAFE));
    }

    /**
     * Resets this client's error and, when they exist, those of AsmApi and the key store, so a
     * following getErrorStatus does not report an older failure.
     */
    public void clearError() {
        errorStatus.setError(ErrorCode.NO_ERROR);

        if (asmApi != null) {
            asmApi.clearError();
        }

        if (keyStore != null) {
            keyStore.clearError();
        }
    }

    /**
     * Builds the header object in the same shape readHeader parses (appID, serverData, upv with
     * major and minor, op), with op replaced by strOp. Returns null and sets
     * NEO_CLIENT_HEADER_MAKE_HEADER_FAIL if building fails.
     */
    protected JSONObject buildHeader(AuthHeader hHeader, String strOp) {
        JSONObject jHeader;
        JSONObject jVersion;

        try {
            jHeader = new JSONObject();
            jVersion = new JSONObject();

            /* Make Header */
            jHeader.put("appID", hHeader.appID);
            jVersion = new JSONObject();
            jHeader.put("serverData", hHeader.serverData);
            jVersion.put("major", hHeader.upv.major);
            jVersion.put("minor", hHeader.upv.minor);
            jHeader.put("upv", jVersion);
            jHeader.put("op", strOp);

            return jHeader;
        } catch (JSONException e) {
            errorStatus.setError(ErrorCode.NEO_CLIENT_HEADER_MAKE_HEADER_FAIL, e);
            Trace2.TraceStr("NeoClient", Trace2.LogLevel.ERR, "jHeader exception error..");
            return null;
        } catch (Exception e) {
            errorStatus.setError(ErrorCode.NEO_CLIENT_HEADER_MAKE_HEADER_FAIL, e);
            Trace2.TraceStr("NeoClient", Trace2.LogLevel.ERR, "jHeader exception error..");
            return null;
        }
    }

    /* Clear current device uaf info
    1. [Secure Storage] File ( RCert, RUID )
    2. [Cache] Variables
     */
    public boolean deregDevice() {
        // Deletes the stored RCert and then the RUID for the current device index, then logs the
        // key store out. The steps stop at the first failure, so a failed RCert delete leaves the
        // RUID in place and the session logged in.
        try {
            if (keyStore.deleteRCert(keyStore.getDeviceIndex()) == false) {
                errorStatus.setError(ErrorCode.CRYPTO_DELETE_RCERT_FAIL);
                Trace2.TraceStr("NeoClient", Trace2.LogLevel.ERR, "delete RCert fail...");
                return false;
            }

            if (keyStore.deleteRUID(keyStore.getDeviceIndex()) == false) {
                errorStatus.setError(ErrorCode.CRYPTO_DELETE_RUID_FAIL);
                Trace2.TraceStr("NeoClient", Trace2.LogLevel.ERR, "delete RUID fail...");
                return false;
            }

            keyStore.logout();
            errorStatus.setError(ErrorCode.NO_ERROR);
            return true;

        } catch (Exception e) {
            errorStatus.setError(ErrorCode.EXCEPTION_UNKNOWN, e);
            return false;
        }
    }

    /**
     * Returns AsmApi's device map unchanged; before initialize it sets
     * NEO_CLIENT_INIT_FAIL_API_NULL and returns null.
     */
    public Map<Integer, String> discover() {
        if (asmApi == null){
            errorStatus.setError(ErrorCode.NEO_CLIENT_INIT_FAIL_API_NULL);
            return null;
        }

        return asmApi.discover();
    }

    /* Parsing UAFRequest > Policy */
    protected DevicePolicy parsePolicy(JSONObject jRequest) {
        // Flattens the policy's accepted field, an array of arrays of authenticator descriptions,
        // into one DevicePolicy.accepted array. Any JSON error, cast failure or non-numeric field
        // makes the whole policy parse return null with
        // NEO_CLIENT_SERVER_RESPONSE_POLICY_PARSING_FAIL.
        DevicePolicy dPolicy;
        try {
            dPolicy = new DevicePolicy();

            // The first pass sums the inner array lengths so the flat array is sized once: [[a,
            // b], [c]] gives nSize 3.
            int nSize = 0, nAarray=0;
            JSONArray jAccepted_array = jRequest.getJSONArray("accepted");
            for( int i = 0; i< jAccepted_array.length(); i++ ) {
            	nSize += jAccepted_array.getJSONArray(i).length();
            }
            
            dPolicy.accepted = new DevicePolicy.AcceptedAuthenticator[nSize];

            for( int n = 0; n< jAccepted_array.length(); n++ ){
            	JSONArray jAccepted = jAccepted_array.getJSONArray(n);
                if (jAccepted == null) {
                    errorStatus.setError(ErrorCode.NEO_CLIENT_POLICY_ACCEPTED_NULL);
                    Trace2.TraceStr("NeoClient", Trace2.LogLevel.ERR, "Json get failed.. [accepted]");
    
                    return null;
                }
    
                // One empty inner group rejects the whole policy, even when other groups contain
                // entries.
                if (jAccepted.length() <= 0) {
                    errorStatus.setError(ErrorCode.NEO_CLIENT_POLICY_ACCEPTED_NONE);
                    Trace2.TraceStr("NeoClient", Trace2.LogLevel.ERR, "accepted count is zero..");
    
                    return null;
                }
    
                for (int i = 0; i < jAccepted.length(); i++) {
                    JSONObject jAuthenticator = (JSONObject) jAccepted.get(i);
    
                    // nAarray is the count of entries written by the earlier groups, so in [[a,
                    // b], [c]] the entry c lands at index 0 + 2 = 2.
                    dPolicy.accepted[i+nAarray] = new DevicePolicy.AcceptedAuthenticator();
    
                    // Only the first element of the aaid array is kept; further aaids in the same
                    // entry are ignored.
                    dPolicy.accepted[i+nAarray].aaid = jAuthenticator.has("aaid") ? jAuthenticator.getJSONArray("aaid").getString(0) : null;
                    Trace2.TraceStr("NeoClient", Trace2.LogLevel.DBG, "aaid = " + dPolicy.accepted[i+nAarray].aaid);
    
                    // Without an aaid, the entry needs userVerification, authenticatorVersion and
                    // authenticationAlgorithms; if any of them is missing an error code is set but
                    // parsing goes on and the entry is not marked available.
                    if (dPolicy.accepted[i+nAarray].aaid == null) {
                        if (jAuthenticator.has("userVerification") == false) {
                            errorStatus.setError(ErrorCode.NEO_CLIENT_POLICY_ACCEPTED_ITEM_USER_VERIFICATION_NULL);
                            Trace2.TraceStr("NeoClient", Trace2.LogLevel.ERR, "accepted array item's userVerification is null..");
                        } else {
                            String strUserVerification = jAuthenticator.getString("userVerification");
                            if (strUserVerification == null) {
                                errorStatus.setError(ErrorCode.NEO_CLIENT_POLICY_ACCEPTED_ITEM_USER_VERIFICATION_NULL);
                                Trace2.TraceStr("NeoClient", Trace2.LogLevel.ERR, "accepted array item's userVerification is null..");
                            } else {
                                // The value is read as a string and parsed; a non-numeric value
                                // throws NumberFormatException into the outer handler, and the int
                                // is narrowed to short.
                                dPolicy.accepted[i+nAarray].userVerification = (short) Integer.parseInt(strUserVerification);

                                if (jAuthenticator.has("authenticatorVersion") == false) {
                                    errorStatus.setError(ErrorCode.NEO_CLIENT_POLICY_ACCEPTED_ITEM_AUTHENTICATOR_VERSION_NULL);
                                    Trace2.TraceStr("NeoClient", Trace2.LogLevel.ERR, "accepted array item's authenticatorVersion is null..");
                                } else {
                                    // A cast rather than getString, so a JSON number here throws
                                    // ClassCastException and the whole policy parse returns null.
                                    String strAuthenticatorVersion = (String) jAuthenticator.get("authenticatorVersion");
                                    if (strAuthenticatorVersion == null) {
                                        errorStatus.setError(ErrorCode.NEO_CLIENT_POLICY_ACCEPTED_ITEM_AUTHENTICATOR_VERSION_NULL);
                                        Trace2.TraceStr("NeoClient", Trace2.LogLevel.ERR, "accepted array item's authenticatorVersion is null..");
                                    } else {
                                        dPolicy.accepted[i+nAarray].authenticatorVersion = (short) Integer.parseInt(strAuthenticatorVersion);

                                        if (jAuthenticator.has("authenticationAlgorithms") == false) {
                                            errorStatus.setError(ErrorCode.NEO_CLIENT_POLICY_ACCEPTED_ITEM_AUTHENTICATOR_VERSION_NULL);
                                            Trace2.TraceStr("NeoClient", Trace2.LogLevel.ERR, "accepted array item's authenticatorVersion is null..");
                                        } else {
                                            String strAuthenticationAlgorithms = (String) jAuthenticator.get("authenticationAlgorithms");
                                            if (strAuthenticationAlgorithms == null) {
                                                errorStatus.setError(ErrorCode.NEO_CLIENT_POLICY_ACCEPTED_ITEM_AUTHENTICATOR_VERSION_NULL);
                                                Trace2.TraceStr("NeoClient", Trace2.LogLevel.ERR, "accepted array item's authenticatorVersion is null..");
                                            } else {
                                                dPolicy.accepted[i+nAarray].authenticationAlgorithms = (short) Integer.parseInt(strAuthenticationAlgorithms);

                                                Trace2.TraceStr("NeoClient", Trace2.LogLevel.DBG, "userVerification        [" + dPolicy.accepted[i+nAarray].userVerification + "]");
                                                Trace2.TraceStr("NeoClient", Trace2.LogLevel.DBG, "authenticatorVersion    [" + dPolicy.accepted[i+nAarray].authenticatorVersion + "]");
                                                Trace2.TraceStr("NeoClient", Trace2.LogLevel.DBG, "authenticationAlgorithms[" + dPolicy.accepted[i+nAarray].authenticationAlgorithms + "]");

                                                // Marked available only once all three numeric
                                                // fields were read into the entry.
                                                dPolicy.accepted[i+nAarray].available = true;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        // In the aaid branch authenticatorVersion is not read from the JSON, so
                        // the logged value is whatever the new entry started with.
                        Trace2.TraceStr("NeoClient", Trace2.LogLevel.DBG, "aaid                [" + dPolicy.accepted[i+nAarray].aaid + "]");
                        Trace2.TraceStr("NeoClient", Trace2.LogLevel.DBG, "authenticatorVersion[" + dPolicy.accepted[i+nAarray].authenticatorVersion + "]");
    
                        dPolicy.accepted[i+nAarray].available = true;
                    }
                }
            	// Advances the write offset past this group so the next group's entries follow it
            	// in the flat array.
            	nAarray += jAccepted.length();
            }

        } catch (JSONException e) {
            errorStatus.setError(ErrorCode.NEO_CLIENT_SERVER_RESPONSE_POLICY_PARSING_FAIL, e);
            Trace2.TraceStr("NeoClient", Trace2.LogLevel.ERR, "JSon 'Policy' get failed..");
            return null;
        } catch (Exception e) {
            errorStatus.setError(ErrorCode.NEO_CLIENT_SERVER_RESPONSE_POLICY_PARSING_FAIL, e);
            Trace2.TraceStr("NeoClient", Trace2.LogLevel.ERR, "JSon 'Policy' get failed..");
            return null;
        }
        return dPolicy;
    }

    public String getAUID() {
        return keyStore.getAUID();
    }

    /**
     * Never returns null: before readHeader has stored an appID it gives a single space, so the
     * appID null checks in the proc methods do not fire on that path.
     */
    public String getAppID() {
        if (appID != null) {
            return appID;
        } else {
            return " ";
        }
    }

    /**
     * Holds the signing data from the last successful procAuthResponse, or null if none was built
     * yet or building it failed.
     */
    public String getCMSSignData() {
        return cmsSignData;
    }

    public byte[] getCPubkey() {
        return keyStore.getCPubKey();
    }

    /* App Callerid */
    public String getCallerID() {
        String callerName;

        // The context passed to initialize must be an Activity; any other Context throws
        // ClassCastException here. Returns null when the launching intent has no callerId extra.
        callerName = ((Activity)context).getIntent().getStringExtra("callerId");

        return callerName;
    }

    public int getDeviceIndex() {
        return keyStore.getDeviceIndex();
    }

    public ErrorStatus getErrorStatus() {
        return errorStatus;
    }

    /* FacetID is the given app ID */
    public String getFacetID(String appID) {
        // The facet ID is the app ID passed in, unchanged.
        String packageName = "";

        packageName = appID;

        return packageName;
    }

    /**
     * Recomputes gmtTime from the given input and returns it; a 21-character input is needed,
     * otherwise the result is empty.
     */
    public String getGMTTime(String loginKeyPair) {
        parseGmtTime(loginKeyPair);

        return gmtTime;
    }

    // If true : using sharedPreferences
    // If false : using file strage
    public boolean getIsUsedSharedPreference() {
        return keyStore.getIsUsedSharedPreference();
    }

    public String getMDID() {
        return keyStore.getMDID();
    }

    public String getRCertExpDate() {
        return rcertExpDate;
    }

    public String getRCertRegDate() {
        return rcertRegDate;
    }

    /**
     * Reads versionName of this app's own package; any lookup failure is swallowed and the empty
     * string is returned.
     */
    public String getSoftwareVersion() {
        String ret = "";

        try {
            ret = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;

        } catch (Exception e) {
        }
        return ret;
    }

    /**
     * The statusCode of the last parsed server reply; 1200 marks success and 0 means the field was
     * missing.
     */
    public int getStatusCode() {
        return statusCode;
    }

    public String getTokenNumber() {
        return tokenNumber;
    }

    /**
     * Stores the context, obtains the key store for callerId and creates AsmApi from the
     * application context, in that order. If AsmApi.initialize fails its error is copied over and
     * false is returned, but the key store and AsmApi fields stay assigned.
     */
    public boolean initialize(Context context, String callerId, String svrDomain, String fcmToken) {
        Trace2.TraceStr("NeoClient", Trace2.LogLevel.DBG, "Function Start ");

        this.context = context;

        keyStore = NeoAuthStore.getInstance(this.context, callerId);
        asmApi = new AsmApi(this.context.getApplicationContext(), callerId);

        if (!asmApi.initialize()) {
            errorStatus.setError(asmApi.getErrorStatus());
            Trace2.TraceStr("NeoClient", Trace2.LogLevel.DBG, "Initialize failed... [Errcd:%s]", errorStatus.getError().name());
            return false;
        }
        Trace2.TraceStr("NeoClient", Trace2.LogLevel.DBG, "Function Success!");

        return true;
    }

    /**
     * Delegates to AsmApi; before initialize it sets NEO_CLIENT_INIT_FAIL_API_NULL and reports the
     * device as unavailable.
     */
    public boolean isDeviceAvailable(int devID) {
        if (asmApi == null) {
            errorStatus.setError(ErrorCode.NEO_CLIENT_INIT_FAIL_API_NULL);
            return false;
        }

        return asmApi.isDeviceAvailable(devID);
    }

    /**
     * With shared preferences the key store answers directly; with file storage the device counts
     * as registered only when its RCert and RUID files and the shared unique-key file all exist.
     */
    public boolean isDeviceReg(int index) {
        if (context == null) {
            errorStatus.setError(ErrorCode.NEO_CLIENT_INIT_FAIL_CONTEXT_NULL);
            return false;
        }

        if (keyStore.getIsUsedSharedPreference()) {
            return keyStore.isDeviceReg(index);
        } else {
            // File names are the SHA256 of the index joined with a fixed suffix, so each device
            // index gets its own RCert and RUID files under NeoAuthStore.BASE_PATH.
            String strRCertName = HashUtil.SHA256(index + "rcert") + ".pem";
            String strRCert = NeoAuthStore.BASE_PATH + strRCertName;

            String strRUIDName = HashUtil.SHA256(index + "ruid") + ".pem";
            String strRUID = NeoAuthStore.BASE_PATH + strRUIDName;

            // The unique-key file name has no index in it, so it is shared by all device indexes.
            String strUKeyName = HashUtil.SHA256("unique_key") + ".ukey";
            String strUKey = NeoAuthStore.BASE_PATH + strUKeyName;

            File fRCert = new File(strRCert);
            File fRUID = new File(strRUID);
            File fUKey = new File(strUKey);

            if (fRCert.exists() && fRUID.exists() && fUKey.exists()) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Calls AsmApi directly with no null check, so it needs a successful initialize first.
     */
    public boolean isRegFBbyPhone() {
        return asmApi.isRegFBbyPhone();
    }

    /**
     * Returns false before initialize; otherwise the key store decides the result.
     */
    public boolean logout() {
        if (keyStore == null) {
            return false;
        } else {
            return keyStore.logout();
        }
    }

    /**
     * Hashes text of the form yyyyMMdd.millis.value with SHA256, where the date uses the device's
     * default time zone and millis comes from the same Date. Two calls within the same millisecond
     * with the same value give the same token.
     */
    public String makeClientToken(String sValue) {
        Date dt = new Date();
        String datetime = new SimpleDateFormat("yyyyMMdd").format(dt);
        String sMsg = datetime + "." + dt.getTime() + "." + sValue;
        return HashUtil.SHA256(sMsg);
    }

    /**
     * Builds the first message of a login, authentication or full-signature flow: it runs the
     * AsmApi request step, then packs the client public key, MDID and op into an otp string. For
     * PROC_LOGIN it also adds the session ID from requestSecretKey and the encrypted temporary
     * RUID from responseSecretKey.
     */
    public String procAuthRequest(int type, int devIndex) {
        Trace2.TraceStr("NeoClient", Trace2.LogLevel.DBG, "Function Start proc[%d] device[%d]", type, devIndex);
        String jsonAuthRequest;

        // The device index is stored before any key lookup, so this and the following key-store
        // calls, and the later procAuthResponse, work with this device.
        keyStore.setDeviceIndex(devIndex);
        PublicKey pTmpRPubKey = keyStore.getTmpRPublicKey(true);
        // No temporary server public key means nothing can be encrypted for the server, so the key
        // store's error is copied and the flow stops here.
        if (pTmpRPubKey == null) {
            errorStatus.setError(keyStore.getErrorStatus());
            return null;
        }

        if (asmApi == null) {
            errorStatus.setError(ErrorCode.NEO_CLIENT_INIT_FAIL_API_NULL);
            return null;
        }

        AsmRequest aRequest;
        AuthenticateArgs aInAuthenticate = new AuthenticateArgs();

        aInAuthenticate.appID = getAppID();

        if (aInAuthenticate.appID == null) {
            errorStatus.setError(ErrorCode.NEO_CLIENT_GET_APPID_NULL);
            return null;
        }

        /* Make and send Authentication Request */
        AsmResponse outAuthenticate;
        aRequest = new AsmRequest();

        // PROC_LOGIN maps to asmType 3, the other two process types to asmType 2; any other type
        // returns null without setting an error code.
        if (type == PROC_LOGIN) {
            aRequest.asmType = 3;
        } else if (type == PROC_AUTHENTICATION || type == PROC_FULL_SIGNATURE) {
            aRequest.asmType = 2;
        } else {
            Trace2.TraceStr("NeoClient", Trace2.LogLevel.DBG, "unknown nProc");
            return null;
        }
        aRequest.asmStep = AsmStep.Request;


        aRequest.asmVersion.major = clientMajorVersion;
        aRequest.asmVersion.minor = clientMinorVersion;
        aRequest.authenticatorIndex = (short)devIndex;
        aRequest.args = aInAuthenticate;

        outAuthenticate = asmApi.authenticateRequest(aRequest);
        if (outAuthenticate == null) {
            errorStatus.setError(asmApi.getErrorStatus());
            Trace2.TraceStr("NeoClient", Trace2.LogLevel.ERR, "AsmAPI.RegisterRequest failed.. [Errcd:%s]", errorStatus.getError().name());
            return null;
        }

        // A non-zero ASM status code is reported as one generic error, so the ASM's own code is
        // not kept in errorStatus.
        if (outAuthenticate.statusCode != 0) {
            errorStatus.setError(ErrorCode.NEO_CLIENT_ASM_STATUSCODE_ERROR);
            Trace2.TraceStr("NeoClient", Trace2.LogLevel.ERR, "AsmAPI.RegisterRequest  UAFStatusCode not OK..");
            return null;
        }

        AssertionData aAssertionData = (AssertionData) outAuthenticate.responseData;

        /* Make Assertion Data */
        try {
            String strOp = "";
            String strSubOp = "";

            /* Make Authentication Request */
            JSONObject jContext = new JSONObject();
            // userName comes from procRegistRequest; without an earlier registration call in this
            // object the empty name is sent.
            String strUserId = userName;

            jContext.put("userName", Base64.encodeToString(strUserId.getBytes("utf-8"), Base64.URL_SAFE));

            JSONObject jOTP = new JSONObject();
            jOTP.put("CPubkey", Base64.encodeToString(keyStore.getCPubKey(), Base64.DEFAULT));
            jOTP.put("CPubtype", keyStore.getPublicKeyType());
            jOTP.put("MDID", getMDID());

            if (type == PROC_LOGIN) {
                // SessionID is added only when requestSecretKey received a non-empty session ID.
                if (sessionId.length() > 0) {
                    jOTP.put("SessionID", new String(Base64.encodeToString(sessionId.getBytes(), Base64.URL_SAFE)));
                }

                strOp = "Login";
                jOTP.put("op", strOp);

                // The RUID restored by responseSecretKey is RSA-encrypted with the temporary
                // server key; without it the login request goes out with no RUID field.
                String strRUID = keyStore.getTmpRUID();
                if (strRUID != null) {
                    jOTP.put("RUID", new String(RsaCipher.encrypt(pTmpRPubKey, strRUID.getBytes())));
                }

                strSubOp = "login_request";
            } else if (type == PROC_AUTHENTICATION) {
                strOp = "Auth";
                jOTP.put("op", strOp);

                strSubOp = "auth_request";
            } else if (type == PROC_FULL_SIGNATURE) {
                strOp = "Full";
                jOTP.put("op", strOp);

                strSubOp = "fullsig_request";
            }

            JSONObject jRequest = new JSONObject();
            // The outer op is always Auth; the otp string carries the specific op (Login, Auth or
            // Full) and sub_op names the step.
            jRequest.put("auth_api_version", (long)10002);
            jRequest.put("auid", keyStore.getAUID());
            jRequest.put("op", "Auth");
            jRequest.put("context", jContext);
            jRequest.put("otp", jOTP.toString());
            jRequest.put("sub_op", strSubOp);

            jsonAuthRequest = jRequest.toString();

        } catch (JSONException e) {
            errorStatus.setError(ErrorCode.NEO_CLIENT_MAKE_RESPONSE_DATA_FAIL, e);
            Trace2.TraceStr("NeoClient", Trace2.LogLevel.ERR, "jHeader exception error..");
            return null;
        } catch (Exception e) {
            errorStatus.setError(ErrorCode.NEO_CLIENT_MAKE_RESPONSE_DATA_FAIL, e);
            Trace2.TraceStr("NeoClient", Trace2.LogLevel.ERR, "jHeader exception error..");
            return null;
        }
        errorStatus.setError(ErrorCode.NO_ERROR);
        Trace2.TraceStr("NeoClient", Trace2.LogLevel.DBG, "Function Success!");
        return jsonAuthRequest;
    }

    /**
     * Second step of authentication or full signature. It validates the server reply, checks the
     * header and policy, runs the ASM authenticate step on the server challenge, then builds the
     * uafResponse and an otp carrying the encrypted CRand, token number and device data. On
     * success it also fills cmsSignData from the result.
     */
    public String procAuthResponse(int nProc, String strAuthResponse, byte[] contentData, String strPinNo) {
        Trace2.TraceStr("NeoClient", Trace2.LogLevel.DBG, "Function Start [%s]", strAuthResponse);

        String jsonAuthResponse;

        // Unlike procAuthRequest, this lookup passes no flag; it relies on the device index that
        // procAuthRequest stored.
        PublicKey tmpRPubKey = keyStore.getTmpRPublicKey();
        if (tmpRPubKey == null) {
            errorStatus.setError(keyStore.getErrorStatus());
            return null;
        }

        if (asmApi == null) {
            errorStatus.setError(ErrorCode.NEO_CLIENT_INIT_FAIL_API_NULL);
            return null;
        }

        if (strAuthResponse == null || strAuthResponse.trim().equals("")) {
            errorStatus.setError(ErrorCode.NEO_CLIENT_PARAMETER_SERVER_RESPONSE_NULL);
            return null;
        }

        String sHashPin = null;

        // Device index 2 uses the fingerprint ID instead of a PIN, so only other devices need a
        // PIN, which is SHA256-hashed before use.
        if (keyStore.getDeviceIndex() != 2) {
            if (strPinNo == null || strPinNo.equals("") || strPinNo.length() < 1) {
                errorStatus.setError(ErrorCode.NEO_CLIENT_PARAMETER_PINNO_NULL);
                return null;
            }

            sHashPin = HashUtil.SHA256(strPinNo);
        }

        Trace2.TraceStr("NeoClient", Trace2.LogLevel.DBG, "Function Start [%s]", strAuthResponse);

        JSONObject jUafRequest, jOTP;

        try {
            JSONObject jResponse = new JSONObject(strAuthResponse);

            // A reply without statusCode resets the stored status to 0 before failing, so
            // getStatusCode does not show a previous reply's value.
            if (jResponse.has("statusCode") == false) {
                statusCode = 0;
                errorStatus.setError(ErrorCode.NEO_CLIENT_SERVER_RESPONSE_STATUS_CODE_NULL);
                return null;
            }

            if (jResponse.has("uafRequest") == false) {
                errorStatus.setError(ErrorCode.NEO_CLIENT_SERVER_RESPONSE_UAF_REQUEST_NULL);
                return null;
            }

            statusCode = jResponse.getInt("statusCode");
            // Only 1200 counts as success; any other code is attached to the error code through
            // addValue before returning null.
            if (statusCode != 1200) {

                ErrorCode eErrorCode = ErrorCode.NEO_CLIENT_SERVER_RESPONSE_STATUS_CODE_ERROR;
                eErrorCode.addValue(statusCode);

                Trace2.TraceStr("NeoClient", Trace2.LogLevel.ERR, "Result failed.. [ statusCode = " + statusCode + "] [ error code = " + eErrorCode + "]");
                errorStatus.setError(eErrorCode);

                return null;
            }

            // uafRequest is a string holding a JSON array and only its first element is used; otp
            // is likewise a JSON object held in a string.
            jUafRequest = new JSONArray(jResponse.getString("uafRequest")).getJSONObject(0);
            jOTP = new JSONObject(jResponse.getString("otp"));
        } catch (JSONException e) {
            errorStatus.setError(ErrorCode.NEO_CLIENT_SERVER_RESPONSE_PARSING_FAIL, e);
            Trace2.TraceStr("NeoClient", Trace2.LogLevel.ERR, "Response get failed..");
            return null;
        } catch (Exception e) {
            errorStatus.setError(ErrorCode.NEO_CLIENT_SERVER_RESPONSE_PARSING_FAIL, e);
            Trace2.TraceStr("NeoClient", Trace2.LogLevel.ERR, "Response get failed..");
            return null;
        }

        /* Check Header */
        JSONObject jHeader;
        AuthHeader hHeader = new AuthHeader();
        try {
            if (jUafRequest.has("header") == false) {
                errorStatus.setError(ErrorCode.NEO_CLIENT_SERVER_RESPONSE_HEADER_NULL);
                Trace2.TraceStr("NeoClient", Trace2.LogLevel.ERR, "header null...");
                return null;
            }

            jHeader = jUafRequest.getJSONObject("header");
            // readHeader also stores the server's appID, which the fcParams and authenticate
            // arguments below read back through getAppID.
            if (readHeader(jHeader, hHeader) == false) {
                errorStatus.setError(ErrorCode.NEO_CLIENT_SERVER_RESPONSE_HEADER_CHECK_FAIL);
                Trace2.TraceStr("NeoClient", Trace2.LogLevel.ERR, "check failed..");
                return null;
            }
        } catch (JSONException e) {
            errorStatus.setError(ErrorCode.NEO_CLIENT_SERVER_RESPONSE_HEADER_CHECK_FAIL, e);
            Trace2.TraceStr("NeoClient", Trace2.LogLevel.ERR, "Header get failed..");
            return null;
        } catch (Exception e) {
            errorStatus.setError(ErrorCode.NEO_CLIENT_SERVER_RESPONSE_HEADER_CHECK_FAIL, e);
            Trace2.TraceStr("NeoClient", Trace2.LogLevel.ERR, "Header get failed..");
            return null;
        }

        /* Check Policy */
        DevicePolicy dPolicy;
        short nAuthenticatorIndex;
        try {
            JSONObject jPolicy = jUafRequest.getJSONObject("policy");
            if (jPolicy == null) {
                errorStatus.setError(ErrorCode.NEO_CLIENT_SERVER_RESPONSE_POLICY_NULL);
                Trace2.TraceStr("NeoClient", Trace2.LogLevel.ERR, "Json get failed.. [Policy]");
                return null;
            }

            dPolicy = parsePolicy(jPolicy);
            if (dPolicy == null) {
                errorStatus.setError(ErrorCode.NEO_CLIENT_SERVER_RESPONSE_POLICY_PARSING_FAIL);
                Trace2.TraceStr("NeoClient", Trace2.LogLevel.ERR, "Parse failed.. [Policy]");
                return null;
            }

            // A negative index means no local authenticator matches the policy, and the flow stops
            // with NEO_CLIENT_POLICY_DEVICE_NONE.
            nAuthenticatorIndex = asmApi.getAuthenticateDeviceByPolicy(dPolicy);
            if (nAuthenticatorIndex < 0) {
                errorStatus.setError(ErrorCode.NEO_CLIENT_POLICY_DEVICE_NONE);
                Trace2.TraceStr("NeoClient", Trace2.LogLevel.ERR, "Avaliable Device is none... [Policy]");
                return null;
            }
        } catch (JSONException e) {
            errorStatus.setError(ErrorCode.NEO_CLIENT_SERVER_RESPONSE_POLICY_PARSING_FAIL, e);
            Trace2.TraceStr("NeoClient", Trace2.LogLevel.ERR, "policy get failed..");
            return null;
        } catch (Exception e) {
            errorStatus.setError(ErrorCode.NEO_CLIENT_SERVER_RESPONSE_POLICY_PARSING_FAIL, e);
            Trace2.TraceStr("NeoClient", Trace2.LogLevel.ERR, "policy get failed..");
            return null;
        }

        if (dPolicy.accepted == null) {
            errorStatus.setError(ErrorCode.NEO_CLIENT_POLICY_NOT_AVAILABLE_DEVICE);
            Trace2.TraceStr("NeoClient", Trace2.LogLevel.ERR, "JSon 'Policy' not available DEVICE!");
            return null;
        }

        String strFcParams = null;

        try {
            // The final challenge is the JSON of appID, facetID and the server challenge,
            // Base64-encoded with DEFAULT flags; the same encoded string goes both to the ASM and
            // into the reply's fcParams.
            JSONObject jFcParams = new JSONObject();
            jFcParams.put("appID", getAppID());
            jFcParams.put("facetID", getFacetID(getAppID()));
            jFcParams.put("challenge", jUafRequest.getString("challenge"));

            Trace2.TraceStr("NeoClient", Trace2.LogLevel.DBG, "fcParam = %s", jFcParams.toString());

            String strFcParams1 = jFcParams.toString();
            if (strFcParams1 == null) {
                errorStatus.setError(ErrorCode.NEO_CLIENT_MAKE_FCPARAM_FAIL);
                Trace2.TraceStr("NeoClient", Trace2.LogLevel.ERR, "jFcParam is null..");
                return null;
            }

            strFcParams = strFcParams1;
            strFcParams = Base64.encodeToString(strFcParams.getBytes(), Base64.DEFAULT);
            if (strFcParams == null) {
                errorStatus.setError(ErrorCode.NEO_CLIENT_ENCODING_BASE64_FCPARAM_FAIL);
                Trace2.TraceStr("NeoClient", Trace2.LogLevel.ERR, "jFcParam base64 failed..");
                return null;
            }
        } catch (JSONException e) {
            errorStatus.setError(ErrorCode.NEO_CLIENT_MAKE_FCPARAM_FAIL, e);
            Trace2.TraceStr("NeoClient", Trace2.LogLevel.ERR, "jFcParam exception error..");
            return null;
        } catch (Exception e) {
            errorStatus.setError(ErrorCode.NEO_CLIENT_MAKE_FCPARAM_FAIL, e);
            Trace2.TraceStr("NeoClient", Trace2.LogLevel.ERR, "jFcParam exception error..");
            return null;
        }

        AsmRequest aRequest;
        AuthenticateArgs aInAuthenticate;
        String strSRand;

        try {
            aInAuthenticate = new AuthenticateArgs();
            aInAuthenticate.appID = getAppID();
            aInAuthenticate.finalChallenge = strFcParams;
            aInAuthenticate.transaction.contentData = contentData;

            aInAuthenticate.transaction.contentType = AuthenticateArgs.Transaction2.TransactionContentType.TR_STRING;

            if (jOTP.has("SRand") == false) {
                errorStatus.setError(ErrorCode.NEO_CLIENT_SERVER_RESPONSE_SRAND_NULL);
                return null;
            }

            // SRand arrives encrypted with the client key and is decrypted with the key store's
            // client key pair; the plain value is stored so procAuthResult and other steps can use
            // it, and it also feeds the token number below.
            byte[] decSrandMsg = RsaCipher.decrypt(keyStore.getCKeyPair(), jOTP.getString("SRand").getBytes());
            if (decSrandMsg == null) {
                errorStatus.setError(ErrorCode.NEO_CLIENT_SERVER_RESPONSE_SRAND_NULL);
                return null;
            }
            strSRand = new String(decSrandMsg);

            keyStore.setResSRand(strSRand);

            if (aInAuthenticate.appID == null) {
                errorStatus.setError(ErrorCode.NEO_CLIENT_GET_APPID_NULL);
                return null;
            }

            if (aInAuthenticate.finalChallenge == null) {
                errorStatus.setError(ErrorCode.NEO_CLIENT_GET_FINALCHALLENGE_NULL);
                return null;
            }

            // The transaction data to be signed is required; a null contentData stops the flow
            // before the ASM is called.
            if (aInAuthenticate.transaction.contentData == null) {
                errorStatus.setError(ErrorCode.NEO_CLIENT_PARAMETER_TRANDATA_NULL);
                return null;
            }

        } catch (JSONException e) {
            errorStatus.setError(ErrorCode.NEO_CLIENT_MAKE_INREGISTER_DATA_ERROR, e);
            Trace2.TraceStr("NeoClient", Trace2.LogLevel.ERR, "Json get failed.. [INREGISTER]");
            return null;
        } catch (Exception e) {
            errorStatus.setError(ErrorCode.NEO_CLIENT_EXCEPTION_UNKNOWN, e);
            Trace2.TraceStr("NeoClient", Trace2.LogLevel.DBG, "UNKNOWN ERROR");
            return null;
        }

        /* Make and send Authentication Request */
        aRequest = new AsmRequest();
        // asmType 2 is used here for both process types; the version copied below is the server
        // header's, not the client constants.
        aRequest.asmType = 2;

        aRequest.asmVersion.major = hHeader.upv.major;
        aRequest.asmVersion.minor = hHeader.upv.minor;
        aRequest.authenticatorIndex = nAuthenticatorIndex;
        aRequest.args = aInAuthenticate;

        JSONObject jUafResponse;
        AsmResponse outAuthenticate = asmApi.authenticateResponse(aRequest);
        // Both a response and its data are needed; when either is missing the error comes from
        // AsmApi.
        if (outAuthenticate != null && outAuthenticate.responseData != null) {
            if (outAuthenticate.statusCode != 0) {
                errorStatus.setError(ErrorCode.NEO_CLIENT_ASM_STATUSCODE_ERROR);
                Trace2.TraceStr("NeoClient", Trace2.LogLevel.ERR, "AsmAPI.AuthenticateRequest  UAFStatusCode not OK..");
                return null;
            }

            AssertionData aAssertionData = (AssertionData) outAuthenticate.responseData;

            /* Make Assertion Data */
            JSONArray jAssertion_array = new JSONArray();
            jUafResponse = new JSONObject();
            JSONObject jResponse = new JSONObject();
            JSONObject jOtp = new JSONObject();

            try {
                // The reply header repeats the parsed server header with op forced to Auth.
                jUafResponse.put("header", buildHeader(hHeader, "Auth"));
            } catch (JSONException e) {
                errorStatus.setError(ErrorCode.NEO_CLIENT_HEADER_MAKE_HEADER_FAIL, e);
                Trace2.TraceStr("NeoClient", Trace2.LogLevel.ERR, "jHeader exception error..");
                return null;
            } catch (Exception e) {
                errorStatus.setError(ErrorCode.NEO_CLIENT_HEADER_MAKE_HEADER_FAIL, e);
                Trace2.TraceStr("NeoClient", Trace2.LogLevel.ERR, "jHeader exception error..");
                return null;
            }

            try {
                jUafResponse.put("fcParams", strFcParams);
            } catch (JSONException e) {
                errorStatus.setError(ErrorCode.NEO_CLIENT_MAKE_FCPARAM_FAIL, e);
                Trace2.TraceStr("NeoClient", Trace2.LogLevel.ERR, "jFcParam exception error..");
                return null;
            } catch (Exception e) {
                errorStatus.setError(ErrorCode.NEO_CLIENT_MAKE_FCPARAM_FAIL, e);
                Trace2.TraceStr("NeoClient", Trace2.LogLevel.ERR, "jFcParam exception error..");
                return null;
            }


            try {
                JSONArray jAssertion_item_array = new JSONArray();
                JSONObject jAssertion_item = new JSONObject();
                jAssertion_item.put("assertion", aAssertionData.assertion);
                jAssertion_item.put("assertionScheme", aAssertionData.assertionScheme);
                jAssertion_item_array.put(jAssertion_item);

                jUafResponse.put("assertions", jAssertion_item_array);
                // uafResponse is a one-element array holding header, fcParams and the assertion,
                // sent as a string inside the outer JSON.
                jAssertion_array.put(jUafResponse);

                jResponse.put("uafResponse", jAssertion_array.toString());

                String strOp = "";
                String strSubOp = "";

                /* Authentication */
                if (nProc == PROC_AUTHENTICATION) {
                    strOp = "Auth";
                    jOtp.put("op", strOp);

                    strSubOp = "auth_response";
                } else if (nProc == PROC_FULL_SIGNATURE) {
                    strOp = "Full";
                    jOtp.put("op", strOp);

                    strSubOp = "fullsig_response";
                }

                /* Full Signature */
                if (nProc == PROC_FULL_SIGNATURE) {
                    // A full signature also sends the stored client certificate; without one the
                    // flow stops with NEO_CLIENT_CCERT_NULL.
                    byte[] cCert = keyStore.getCCert();
                    if (cCert == null) {
                        errorStatus.setError(ErrorCode.NEO_CLIENT_CCERT_NULL);
                        return null;
                    }

                    jOtp.put("CCert", Base64.encodeToString(cCert, Base64.DEFAULT));
                }

                /* Make Token Number for SSL Certification (OTPN) */
                String strTokenNumber = asmApi.getTokenNumber(strSRand, sHashPin, null);
                if (strTokenNumber == null) {
                    errorStatus.setError(asmApi.getErrorStatus());
                    return null;
                }

                setTokenNumber(strTokenNumber);

                /* Serialize */
                jOtp.put("CRand", new String(RsaCipher.encrypt(tmpRPubKey, keyStore.GetCRand().getBytes())));
                jOtp.put("OTPN", new String(RsaCipher.encrypt(tmpRPubKey, strTokenNumber.getBytes())));
                // OType tells the server which device index produced the response; index 2 also
                // sends the encrypted fingerprint ID.
                jOtp.put("OType", keyStore.getDeviceIndex());

                if (keyStore.getDeviceIndex() == 2) {
                    jOtp.put("FPIDX", new String(RsaCipher.encrypt(tmpRPubKey, keyStore.getFingerPrintUniqueID().getBytes())));
                }

                jResponse.put("auth_api_version", (long)10002);
                jResponse.put("auid", keyStore.getAUID());
                jResponse.put("otp", jOtp.toString());
                jResponse.put("sub_op", strSubOp);

                jsonAuthResponse = jResponse.toString();

            } catch (JSONException e) {
                errorStatus.setError(ErrorCode.NEO_CLIENT_MAKE_ASSERTION_ERROR, e);
                Trace2.TraceStr("NeoClient", Trace2.LogLevel.ERR, "Response exception error..");
                return null;
            } catch (Exception e) {
                errorStatus.setError(ErrorCode.NEO_CLIENT_MAKE_ASSERTION_ERROR, e);
                Trace2.TraceStr("NeoClient", Trace2.LogLevel.ERR, "Response exception error..");
                return null;
            }
        } else {
            errorStatus.setError(asmApi.getErrorStatus());
            Trace2.TraceStr("NeoClient", Trace2.LogLevel.ERR, "AsmAPI.AuthenticateRequest failed.. [Errcd:%s]", errorStatus.getError().name());
            return null;
        }
        errorStatus.setError(ErrorCode.NO_ERROR);
        Trace2.TraceStr("NeoClient", Trace2.LogLevel.DBG, "Function Success!");

        // The success code is already set at this point, so a failure in the signing data below
        // changes only cmsSignData and not the return value.
        AuthDevice authDevice = null;
        AuthDevice[] devices = asmApi.getDeviceList();

        // The device entry is picked by the key store's device index, not by the authenticator
        // index chosen from the policy.
        authDevice = devices[keyStore.getDeviceIndex()];
        try {

            JSONObject signdata = new JSONObject();
            JSONObject tmpJson = new JSONObject();

            tmpJson.put("uafResponse", jUafResponse.toString());
            signdata.put("ar", tmpJson.toString());
            signdata.put("aaid", authDevice.getAAID());
            String strPubKey = Base64.encodeToString(keyStore.getCPubKey(), Base64.DEFAULT);
            signdata.put("pubkey", strPubKey);
            // getCCert may be null for flows that never stored a client certificate; an exception
            // from the encoding here is caught and leaves cmsSignData null.
            signdata.put("cert", Base64.encodeToString(keyStore.getCCert(), Base64.DEFAULT));

            cmsSignData = signdata.toString();

        } catch (Exception ex) {
            cmsSignData = null;
        }

        return jsonAuthResponse;
    }


    /**
     * Accepts the server's final auth reply only when it has statusCode 1200 and an otp field; on
     * success it clears the temporary PIN hash held in the key store.
     */
    public boolean procAuthResult(int nProc, String strAuthResult) {
        Trace2.TraceStr("NeoClient", Trace2.LogLevel.DBG, "Function Start [%s]", strAuthResult);

        if (asmApi == null) {
            errorStatus.setError(ErrorCode.NEO_CLIENT_INIT_FAIL_API_NULL);
            return false;
        }

        if (strAuthResult == null || strAuthResult.trim().equals("")) {
            errorStatus.setError(ErrorCode.NEO_CLIENT_PARAMETER_SERVER_RESPONSE_NULL);
            Trace2.TraceStr("NeoClient", Trace2.LogLevel.ERR, "UserID is null...");
            return false;
        }

        /* Check Result */
        try {
            // Parse errors here set NEO_CLIENT_SERVER_RESPONSE_PARSING_FAIL without attaching the
            // exception, unlike most other handlers in this class.
            JSONObject jResult = new JSONObject(strAuthResult);
            if (jResult.has("statusCode") == false) {
                statusCode = 0;
                errorStatus.setError(ErrorCode.NEO_CLIENT_SERVER_RESPONSE_STATUS_CODE_NULL);
                return false;
            }

            statusCode = jResult.getInt("statusCode");
            if (statusCode != 1200) {

                ErrorCode eErrorCode = ErrorCode.NEO_CLIENT_SERVER_RESPONSE_STATUS_CODE_ERROR;
                eErrorCode.addValue(statusCode);

                Trace2.TraceStr("NeoClient", Trace2.LogLevel.ERR, "Result failed.. [ statusCode = " + statusCode + "] [ error code = " + eErrorCode + "]");
                errorStatus.setError(eErrorCode);

                return false;
            }
            if (jResult.has("otp") == false) {
                errorStatus.setError(ErrorCode.NEO_CLIENT_SERVER_RESPONSE_OTP_NULL);
                Trace2.TraceStr("NeoClient", Trace2.LogLevel.ERR, "Result failed.. OTP is null");
                return false;
            }

            keyStore.setTmpPinNo(null);
            return true;
        } catch (JSONException e) {
            errorStatus.setError(ErrorCode.NEO_CLIENT_SERVER_RESPONSE_PARSING_FAIL);
            Trace2.TraceStr("NeoClient", Trace2.LogLevel.ERR, "Result get failed..");
            return false;
        } catch (Exception e) {
            errorStatus.setError(ErrorCode.NEO_CLIENT_SERVER_RESPONSE_PARSING_FAIL);
            Trace2.TraceStr("NeoClient", Trace2.LogLevel.ERR, "Result get failed..");
            return false;
        }
    }


    /**
     * Builds a deregistration request for device devID: it runs the ASM deregister step with the
     * user ID as username and the hashed PIN, then sends the SHA256 of the stored RCert as keyid
     * with the device's aaid and either the encrypted PIN hash or fingerprint ID.
     */
    public String procDeregistRequest(int devID, String sUserID, String strPinNo){
        Trace2.TraceStr("NeoClient", Trace2.LogLevel.DBG, "Function Start [%s]", sUserID);
        String jsonDeregRequest;

        // The device index is stored first, so getRCert and the fingerprint lookups below read
        // this device's data.
        keyStore.setDeviceIndex(devID);
        PublicKey tmpRPubKey = keyStore.getTmpRPublicKey(true);

        if (asmApi == null) {
            errorStatus.setError(ErrorCode.NEO_CLIENT_INIT_FAIL_API_NULL);
            return null;
        }

        if (isDeviceAvailable(devID) == false) {
            errorStatus.setError(ErrorCode.NEO_CLIENT_EXCEPTION_DEIVCE_NOT_AVAILABLE);
            return null;
        }

        if (sUserID == null) {
            errorStatus.setError(ErrorCode.NEO_CLIENT_PARAMETER_USERID_NULL);
            Trace2.TraceStr("NeoClient", Trace2.LogLevel.ERR, "UserID is null...");
            return null;
        }

        String sHashPin = null;

        // As in the other flows, device 2 needs no PIN; for others an empty PIN stops the request.
        if (devID != 2) {
            if (strPinNo == null || strPinNo.equals("") || strPinNo.length() < 1) {
                errorStatus.setError(ErrorCode.NEO_CLIENT_PARAMETER_PINNO_NULL);
                return null;
            }

            sHashPin = HashUtil.SHA256(strPinNo);
        }

        AuthDevice authDevice = null;
        AuthDevice[] devices = asmApi.getDeviceList();

        // devices is indexed directly by devID, so devID must lie inside the array AsmApi returns.
        authDevice = devices[devID];
        if (authDevice == null) {
            errorStatus.setError(ErrorCode.NEO_CLIENT_EXCEPTION_DEIVCE_NOT_AVAILABLE);
            return null;
        }

        String sAaid = authDevice.getAAID();
        Trace2.TraceStr("NeoClient", Trace2.LogLevel.DBG, "sUserID = %s", sUserID);

        if(keyStore.getRCert() == null) {
            errorStatus.setError(ErrorCode.CRYPTO_GET_RCERT_FAIL);
            return null;
        }

        byte[] strRCert = keyStore.getRCert();

        // keyid identifies the registration on the server by the SHA256 of the stored RCert bytes.
        String strKeyId = HashUtil.SHA256(strRCert);
        RegisterInput inRegister = new RegisterInput();

        String strFacetID, strChallenge;

        try {
            strFacetID = getAppID();
            // The user ID is passed to the ASM as the username; no server challenge takes part in
            // this step.
            strChallenge = sUserID;

            inRegister.appID = strFacetID;
            inRegister.username = strChallenge;

            if (sHashPin == null) {
                inRegister.pinno = null;
            } else {
                inRegister.pinno = sHashPin.getBytes();
            }

            if (inRegister.appID == null) {
                errorStatus.setError(ErrorCode.NEO_CLIENT_GET_APPID_NULL);
                return null;
            }
        } catch (Exception e) {
            errorStatus.setError(ErrorCode.NEO_CLIENT_MAKE_INREGISTER_DATA_ERROR);
            return null;
        }

        /* Make and send Deregister Request */
        AsmResponse outRegister;
        AsmRequest aRequest;
        aRequest = new AsmRequest();
        // asmType 1 with the Request step, the same type and step that procRegistRequest uses,
        // sent to AsmApi.deregisterRequest.
        aRequest.asmType = 1;
        aRequest.asmStep = AsmStep.Request;
        aRequest.asmVersion.major = clientMajorVersion;
        aRequest.asmVersion.minor = clientMinorVersion;
        aRequest.authenticatorIndex = (short)devID;
        aRequest.args = inRegister;

        outRegister = asmApi.deregisterRequest(aRequest);
        if (outRegister == null) {
            errorStatus.setError(asmApi.getErrorStatus());
            Trace2.TraceStr("NeoClient", Trace2.LogLevel.ERR, "AsmAPI.RegisterRequest failed.. [Errcd:%s]", errorStatus.getError().name());
            return null;
        }

        if (outRegister.statusCode != 0) {
            errorStatus.setError(ErrorCode.NEO_CLIENT_ASM_STATUSCODE_ERROR);
            Trace2.TraceStr("NeoClient", Trace2.LogLevel.ERR, "AsmAPI.RegisterRequest  UAFStatusCode not OK..");
            return null;
        }

        RegisterResponseData aAssertionData = (RegisterResponseData) outRegister.responseData;

        /* Make Assertion Data */
        try {
            /* Make Deregistration Request */
            JSONObject jContext = new JSONObject();
            jContext.put("userName", Base64.encodeToString(sUserID.getBytes(), Base64.URL_SAFE));

            JSONObject jOTP = new JSONObject();
            jOTP.put("keyid", strKeyId);
            jOTP.put("aaid", sAaid);
            jOTP.put("op", "Dereg");

            // Device 2 sends the encrypted fingerprint ID only when one is known; other devices
            // always send the encrypted PIN hash as OPIN.
            if (devID == 2) {
                if (keyStore.getFingerPrintUniqueID() != null) {
                    jOTP.put("FPIDX", new String(RsaCipher.encrypt(tmpRPubKey, keyStore.getFingerPrintUniqueID().getBytes())));
                }
            } else {
                jOTP.put("OPIN", new String(RsaCipher.encrypt(tmpRPubKey, sHashPin.getBytes())));
            }

            JSONObject jRequest = new JSONObject();
            jRequest.put("auth_api_version", (long)10002);
            jRequest.put("auid", keyStore.getAUID());
            jRequest.put("context", jContext);
            jRequest.put("op", "Dereg");
            jRequest.put("otp", jOTP.toString());
            jRequest.put("sub_op", "dereg_request");

            jsonDeregRequest = jRequest.toString();
        } catch (JSONException e) {
            errorStatus.setError(ErrorCode.NEO_CLIENT_MAKE_RESPONSE_DATA_FAIL, e);
            Trace2.TraceStr("NeoClient", Trace2.LogLevel.ERR, "jContext, jOTP exception error..");
            return null;
        } catch (Exception e) {
            errorStatus.setError(ErrorCode.NEO_CLIENT_MAKE_RESPONSE_DATA_FAIL, e);
            Trace2.TraceStr("NeoClient", Trace2.LogLevel.ERR, "jContext, jOTP exception error..");
            return null;
        }

        errorStatus.setError(ErrorCode.NO_ERROR);
        Trace2.TraceStr("NeoClient", Trace2.LogLevel.DBG, "Function Success!");
        return jsonDeregRequest;
    }

    /**
     * Checks the server's deregistration reply and, on statusCode 1200, deletes the local RCert
     * and RUID through deregDevice, whose result becomes the return value.
     */
    public boolean procDeregistResult(String strRegisterResult) {
        Trace2.TraceStr("NeoClient", Trace2.LogLevel.DBG, "Function Start [%s]", strRegisterResult);

        if (asmApi == null) {
            errorStatus.setError(ErrorCode.NEO_CLIENT_INIT_FAIL_API_NULL);
            return false;
        }

        if (strRegisterResult == null || strRegisterResult.trim().equals("")) {
            errorStatus.setError(ErrorCode.NEO_CLIENT_PARAMETER_SERVER_RESPONSE_NULL);
            return false;
        }

        /* Check Result */
        try {
            JSONObject jResult = new JSONObject(strRegisterResult);
            if (jResult.has("statusCode") == false) {
                statusCode = 0;
                errorStatus.setError(ErrorCode.NEO_CLIENT_SERVER_RESPONSE_STATUS_CODE_NULL);
                return false;
            }

            statusCode = jResult.getInt("statusCode");
            if (statusCode != 1200) {

                ErrorCode eErrorCode = ErrorCode.NEO_CLIENT_SERVER_RESPONSE_STATUS_CODE_ERROR;
                eErrorCode.addValue(statusCode);

                Trace2.TraceStr("NeoClient", Trace2.LogLevel.ERR, "Result failed.. [ statusCode = " + statusCode + "] [ error code = " + eErrorCode + "]");
                errorStatus.setError(eErrorCode);

                return false;
            }

            // The local files are removed only after the server confirmed with 1200, so a rejected
            // deregistration keeps the device registered locally.
            return deregDevice();

        } catch (JSONException e) {
            // Only JSONException is caught here; other exceptions from deregDevice are caught
            // inside it.
            errorStatus.setError(ErrorCode.NEO_CLIENT_SERVER_RESPONSE_PARSING_FAIL, e);
            Trace2.TraceStr("NeoClient", Trace2.LogLevel.ERR, "Result get failed..");
            return false;
        }
    }

    /**
     * First message of registration: just the API version, the AUID as stored now and op Reg. The
     * server's reply is expected as jInitOTP in procRegistRequest.
     */
    public String procInitRequest() {
        String jsonOTP;

        try {
            JSONObject jRequest = new JSONObject();
            jRequest.put("auth_api_version", (long)10002);
            jRequest.put("auid", keyStore.getAUID());
            jRequest.put("op", "Reg");
            jsonOTP = jRequest.toString();
        } catch (JSONException e) {
            errorStatus.setError(ErrorCode.NEO_CLIENT_MAKE_RESPONSE_DATA_FAIL, e);
            Trace2.TraceStr("NeoClient", Trace2.LogLevel.ERR, "jContext, jOTP exception error..");
            return null;
        } catch (Exception e) {
            errorStatus.setError(ErrorCode.NEO_CLIENT_MAKE_RESPONSE_DATA_FAIL, e);
            Trace2.TraceStr("NeoClient", Trace2.LogLevel.ERR, "jContext, jOTP exception error..");
            return null;
        }
        return jsonOTP;
    }

    /**
     * Passes bInAssertion to the ASM order step and returns the assertion bytes it produces; it
     * needs the temporary server key to exist even though that key is not used here.
     */
    public byte[] procReduction(int nAAID, byte[] bInAssertion) {
        if (asmApi == null) {
            errorStatus.setError(ErrorCode.NEO_CLIENT_INIT_FAIL_API_NULL);
            return null;
        }

        PublicKey pRcertPubKey = keyStore.getTmpRPublicKey();
        if (pRcertPubKey == null) {
            errorStatus.setError(keyStore.getErrorStatus());
            return null;
        }

        // nAAID 값은 현재 사용되지 않음.
        OrderInput aInOrder = new OrderInput();
        aInOrder.orderData = bInAssertion;

        /* Make and send Order Request */
        AsmResponse outOrder;
        AsmRequest aRequest = new AsmRequest();
        // asmType 16 sent to AsmApi.orderRequest, on the authenticator that AsmApi reports as its
        // OTP device rather than on a caller-chosen index.
        aRequest.asmType = 16;
        aRequest.asmStep = AsmStep.Request;
        aRequest.asmVersion.major = clientMajorVersion;
        aRequest.asmVersion.minor = clientMinorVersion;
        aRequest.authenticatorIndex = asmApi.getAuthenticateOTPDevice();
        aRequest.args = aInOrder;

        outOrder = asmApi.orderRequest(aRequest);
        if (outOrder == null) {
            errorStatus.setError(asmApi.getErrorStatus());
            Trace2.TraceStr("NeoClient", Trace2.LogLevel.ERR, "AsmAPI.Proc_OrderProcess failed.. [Errcd:%s]", errorStatus.getError().name());
            return null;
        }

        OrderResponseData aAssertionData = (OrderResponseData) outOrder.responseData;
        // A response without data reports AsmApi's error, which may still be NO_ERROR if AsmApi
        // did not set one.
        if (aAssertionData == null) {
            errorStatus.setError(asmApi.getErrorStatus());
            Trace2.TraceStr("NeoClient", Trace2.LogLevel.ERR, "AsmAPI.Proc_OrderProcess failed.. [Errcd:%s]", errorStatus.getError().name());
            return null;
        }

        return aAssertionData.assertion;
    }

    /**
     * Second registration step: stores the nickname and user name, takes the AUID from the UKEY
     * field of jInitOTP's otp string, runs the ASM register request, and builds a reg_request
     * carrying the client public key, key type and MDID.
     */
    public String procRegistRequest(int nIndex, String sUserID, String strNickName, String jInitOTP) {
        Trace2.TraceStr("NeoClient", Trace2.LogLevel.DBG, "Function Start [%s]", sUserID);
        String jsonRegRequest;

        nickName = strNickName;

        userName = sUserID;

        /* Update AUID */
        try {
            // jInitOTP must hold an otp field whose string value is JSON with UKEY; without it the
            // method fails before any device check.
            JSONObject jInit = new JSONObject(jInitOTP);
            JSONObject jOTP = new JSONObject(jInit.getString("otp"));
            String strAUID = jOTP.getString("UKEY");
            // The AUID is replaced before the checks below, so a later failure still leaves the
            // new AUID in the key store.
            keyStore.setAUID(strAUID);
        } catch (JSONException e) {
            errorStatus.setError(ErrorCode.NEO_CLIENT_MAKE_RESPONSE_DATA_FAIL, e);
            return null;
        } catch (Exception e) {
            errorStatus.setError(ErrorCode.NEO_CLIENT_MAKE_RESPONSE_DATA_FAIL, e);
            return null;
        }

        if (asmApi == null) {
            errorStatus.setError(ErrorCode.NEO_CLIENT_INIT_FAIL_API_NULL);
            return null;
        }

        // The device index is checked for availability but not stored in the key store here;
        // procRegistResponse later uses whatever index the key store holds.
        if (isDeviceAvailable(nIndex) == false) {
            errorStatus.setError(ErrorCode.NEO_CLIENT_EXCEPTION_DEIVCE_NOT_AVAILABLE);
            return null;
        }

        if (sUserID == null) {
            errorStatus.setError(ErrorCode.NEO_CLIENT_PARAMETER_USERID_NULL);
            Trace2.TraceStr("NeoClient", Trace2.LogLevel.ERR, "UserID is null...");
            return null;
        }

        RegisterInput inRegister = new RegisterInput();
        String strFacetID = "";
        String strChallenge = "";

        try {
            strFacetID = getAppID();
            strChallenge = sUserID;

            inRegister.appID = strFacetID;
            inRegister.username = strChallenge;

            if (inRegister.appID == null) {
                errorStatus.setError(ErrorCode.NEO_CLIENT_GET_APPID_NULL);
                return null;
            }
        } catch (Exception e) {
            errorStatus.setError(ErrorCode.NEO_CLIENT_MAKE_INREGISTER_DATA_ERROR);
            return null;
        }

        /* Make and send Register Request */
        AsmResponse outRegister;
        AsmRequest aRequest;
        aRequest = new AsmRequest();
        aRequest.asmType = 1;
        aRequest.asmStep = AsmStep.Request;
        aRequest.asmVersion.major = clientMajorVersion;
        aRequest.asmVersion.minor = clientMinorVersion;
        aRequest.authenticatorIndex = (short)nIndex;
        aRequest.args = inRegister;

        // asmType 1 with the Request step; only the user ID and appID are passed, since the server
        // challenge arrives with procRegistResponse.
        outRegister = asmApi.registerRequest(aRequest);
        if (outRegister == null) {
            errorStatus.setError(asmApi.getErrorStatus());
            Trace2.TraceStr("NeoClient", Trace2.LogLevel.ERR, "AsmAPI.RegisterRequest failed.. [Errcd:%s]", errorStatus.getError().name());
            return null;
        }

        if (outRegister.statusCode != 0) {

            errorStatus.setError(ErrorCode.NEO_CLIENT_ASM_STATUSCODE_ERROR);
            Trace2.TraceStr("NeoClient", Trace2.LogLevel.ERR, "AsmAPI.RegisterRequest  UAFStatusCode not OK..");
            return null;
        }
        RegisterResponseData aAssertionData = (RegisterResponseData) outRegister.responseData;

        /* Make Assertion Data */
        try {
            /* Make Registration Request. JSON */
            JSONObject jContext = new JSONObject();

            String strUserId = sUserID;

            // The user name is sent as URL-safe Base64 of its UTF-8 bytes, the same encoding
            // procAuthRequest uses.
            jContext.put("userName", Base64.encodeToString(strUserId.getBytes("utf-8"), Base64.URL_SAFE));

            JSONObject jOTP = new JSONObject();
            jOTP.put("CPubkey", Base64.encodeToString(keyStore.getCPubKey(), Base64.DEFAULT));
            jOTP.put("CPubtype", keyStore.getPublicKeyType());
            jOTP.put("op", "Reg");
            jOTP.put("MDID", getMDID());

            JSONObject jRequest = new JSONObject();
            jRequest.put("auth_api_version", (long)10002);
            jRequest.put("auid", keyStore.getAUID());
            jRequest.put("context", jContext);
            jRequest.put("op", "Reg");
            jRequest.put("otp", jOTP.toString());
            jRequest.put("sub_op", "reg_request");

            jsonRegRequest = jRequest.toString();

        } catch (JSONException e) {
            errorStatus.setError(ErrorCode.NEO_CLIENT_MAKE_RESPONSE_DATA_FAIL, e);
            Trace2.TraceStr("NeoClient", Trace2.LogLevel.ERR, "jContext, jOTP exception error..");
            return null;
        } catch (Exception e) {
            errorStatus.setError(ErrorCode.NEO_CLIENT_MAKE_RESPONSE_DATA_FAIL, e);
            Trace2.TraceStr("NeoClient", Trace2.LogLevel.ERR, "jContext, jOTP exception error..");
            return null;
        }

        errorStatus.setError(ErrorCode.NO_ERROR);
        Trace2.TraceStr("NeoClient", Trace2.LogLevel.DBG, "Function Success!");
        return jsonRegRequest;
    }

    /**
     * Third registration step: validates the server's reg reply, checks header and policy,
     * decrypts SRand and RUID, runs the ASM register response with the server's RCert, then builds
     * the uafResponse and an otp with the encrypted CRand, token number, CIDs, PIN hash or
     * fingerprint ID, AUID, MDID and nickname.
     */
    public String procRegistResponse(String strRegReponse, String strPinNo, String jsonInitOTP) {
        Trace2.TraceStr("NeoClient", Trace2.LogLevel.DBG, "Function Start [%s]", strRegReponse);
        String jsonRegResponse;

        /* Initialize RUID */
        keyStore.setTmpRUID(null);

        // The temporary RUID was cleared just above, so a failure anywhere in this method leaves
        // no RUID for procRegistResult to store.
        if (asmApi == null) {
            errorStatus.setError(ErrorCode.NEO_CLIENT_INIT_FAIL_API_NULL);
            return null;
        }

        if (strRegReponse == null || strRegReponse.trim().equals("")) {
            errorStatus.setError(ErrorCode.NEO_CLIENT_PARAMETER_SERVER_RESPONSE_NULL);
            return null;
        }

        String sHashPin = null;

        // Device 2 registers by fingerprint; for other devices the PIN hash is needed here and is
        // also kept in the key store for procRegistResult.
        if (keyStore.getDeviceIndex() != 2) {
            if (strPinNo == null || strPinNo.equals("") || strPinNo.length() < 1) {
                errorStatus.setError(ErrorCode.NEO_CLIENT_PARAMETER_PINNO_NULL);
                return null;
            }

            sHashPin = HashUtil.SHA256(strPinNo);
        }

        JSONObject jUafRequest, jOTP;
        try {
            JSONObject jResponse = new JSONObject(strRegReponse);

            if (jResponse.has("statusCode") == false) {
                statusCode = 0;
                errorStatus.setError(ErrorCode.NEO_CLIENT_SERVER_RESPONSE_STATUS_CODE_NULL);
                return null;
            }

            statusCode = jResponse.getInt("statusCode");
            if (statusCode != 1200) {

                ErrorCode eErrorCode = ErrorCode.NEO_CLIENT_SERVER_RESPONSE_STATUS_CODE_ERROR;
                eErrorCode.addValue(statusCode);

                Trace2.TraceStr("NeoClient", Trace2.LogLevel.ERR, "Result failed.. [ statusCode = " + statusCode + "] [ error code = " + eErrorCode + "]");
                errorStatus.setError(eErrorCode);

                return null;
            }

            // Parse errors in this block are reported as NEO_CLIENT_MAKE_RESPONSE_DATA_FAIL, not
            // as the parsing code the auth flows use.
            jUafRequest = new JSONArray(jResponse.getString("uafRequest")).getJSONObject(0);
            jOTP = new JSONObject(jResponse.getString("otp"));
        } catch (JSONException e) {
            errorStatus.setError(ErrorCode.NEO_CLIENT_MAKE_RESPONSE_DATA_FAIL, e);
            Trace2.TraceStr("NeoClient", Trace2.LogLevel.ERR, "Response get failed..");
            return null;
        } catch (Exception e) {
            errorStatus.setError(ErrorCode.NEO_CLIENT_MAKE_RESPONSE_DATA_FAIL, e);
            Trace2.TraceStr("NeoClient", Trace2.LogLevel.ERR, "Response get failed..");
            return null;
        }

        /* Check Header */
        AuthHeader hHeader = new AuthHeader();
        try {
            if (jUafRequest.has("header") == false) {
                errorStatus.setError(ErrorCode.NEO_CLIENT_SERVER_RESPONSE_HEADER_NULL);
                Trace2.TraceStr("NeoClient", Trace2.LogLevel.ERR, "header null...");
                return null;
            }

            if (readHeader(jUafRequest.getJSONObject("header"), hHeader) == false) {
                errorStatus.setError(ErrorCode.NEO_CLIENT_SERVER_RESPONSE_HEADER_CHECK_FAIL);
                Trace2.TraceStr("NeoClient", Trace2.LogLevel.ERR, "check failed..");
                return null;
            }
        } catch (JSONException e) {
            errorStatus.setError(ErrorCode.NEO_CLIENT_HEADER_MAKE_HEADER_FAIL, e);
            Trace2.TraceStr("NeoClient", Trace2.LogLevel.ERR, "Header get failed..");
            return null;
        } catch (Exception e) {
            errorStatus.setError(ErrorCode.NEO_CLIENT_HEADER_MAKE_HEADER_FAIL, e);

            return null;
        }

        /* Check Policy */
        short nAuthenticatorIndex;
        try {

            // A missing policy sets the error but does not return here; the getJSONObject call
            // below then throws and the handler returns null.
            if (jUafRequest.has("policy") == false) {
                errorStatus.setError(ErrorCode.NEO_CLIENT_SERVER_RESPONSE_POLICY_NULL);
            }

            JSONObject jPolicy = jUafRequest.getJSONObject("policy");
            if (jPolicy == null) {
                errorStatus.setError(ErrorCode.NEO_CLIENT_SERVER_RESPONSE_POLICY_NULL);
                Trace2.TraceStr("NeoClient", Trace2.LogLevel.ERR, "Json get failed.. [Policy]");
                return null;
            }

            DevicePolicy dPolicy = parsePolicy(jPolicy);
            if (dPolicy == null) {
                Trace2.TraceStr("NeoClient", Trace2.LogLevel.ERR, "Parse failed.. [Policy]");
                return null;
            }

            // The policy is still checked by AsmApi, but its chosen index is discarded;
            // registration uses the device index stored in the key store.
            asmApi.getAuthenticateDeviceByPolicy(dPolicy);

            nAuthenticatorIndex = ((short) keyStore.getDeviceIndex());
            if (nAuthenticatorIndex < 0) {
                errorStatus.setError(ErrorCode.NEO_CLIENT_POLICY_DEVICE_NONE);
                Trace2.TraceStr("NeoClient", Trace2.LogLevel.ERR, "Avaliable Device is none... [Policy]");
                return null;
            }
        } catch (JSONException e) {
            errorStatus.setError(ErrorCode.NEO_CLIENT_SERVER_RESPONSE_POLICY_PARSING_FAIL, e);
            Trace2.TraceStr("NeoClient", Trace2.LogLevel.ERR, "Header get failed..");
            return null;
        } catch (Exception e) {
            errorStatus.setError(ErrorCode.NEO_CLIENT_SERVER_RESPONSE_POLICY_PARSING_FAIL, e);
            Trace2.TraceStr("NeoClient", Trace2.LogLevel.ERR, "Header get failed..");
            return null;
        }

        String strFcParams = null;

        try {
            JSONObject jFcParams = new JSONObject();
            jFcParams.put("appID", getAppID());
            jFcParams.put("facetID", getFacetID(getAppID()));
            jFcParams.put("challenge", jUafRequest.getString("challenge"));

            Trace2.TraceStr("NeoClient", Trace2.LogLevel.DBG, "fcParam = %s", jFcParams.toString());

            String strFcParams1 = jFcParams.toString();
            if (strFcParams1 == null) {
                errorStatus.setError(ErrorCode.NEO_CLIENT_MAKE_FCPARAM_FAIL);
                Trace2.TraceStr("NeoClient", Trace2.LogLevel.ERR, "jFcParam is null..");
                return null;
            }

            strFcParams = strFcParams1;
            strFcParams = Base64.encodeToString(strFcParams.getBytes(), Base64.DEFAULT);
            if (strFcParams == null) {
                errorStatus.setError(ErrorCode.NEO_CLIENT_ENCODING_BASE64_FCPARAM_FAIL);
                Trace2.TraceStr("NeoClient", Trace2.LogLevel.ERR, "jFcParam base64 failed..");
                return null;
            }
        } catch (JSONException e) {
            errorStatus.setError(ErrorCode.NEO_CLIENT_MAKE_FCPARAM_FAIL, e);
            Trace2.TraceStr("NeoClient", Trace2.LogLevel.ERR, "jFcParam exception error..");
            return null;
        }

        /* Send Register Argument */
        AsmRequest aRequest;
        RegisterInput inRegister;
        String inRCert;

        try {
            inRegister = new RegisterInput();
            // username and RCert are both required from the server; username is later decoded from
            // URL-safe Base64 before going to the ASM.
            if (jUafRequest.has("username") == false) {
                errorStatus.setError(ErrorCode.NEO_CLIENT_SERVER_RESPONSE_USERNAME_NULL);
                return null;
            }

            if (jOTP.has("RCert") == false) {
                errorStatus.setError(ErrorCode.NEO_CLIENT_SERVER_RESPONSE_RCERT_NULL);
                return null;
            }

            inRCert = (String) jOTP.get("RCert");
            String encSrandMsg = jOTP.getString("SRand");
            String encRuidMsg = jOTP.getString("RUID");

            Trace2.TraceStr("NeoClient", Trace2.LogLevel.DBG, "SRand = %s, RUID = %s", encSrandMsg, encRuidMsg);

            byte[] decSrandMsg;
            // SRand and RUID are both encrypted with the client key; each decrypt has its own
            // handler so the error code names which value failed.
            try {
                decSrandMsg = RsaCipher.decrypt(keyStore.getCKeyPair(), encSrandMsg.getBytes());
            } catch (Exception e) {
                Trace2.TraceStr("NeoClient", Trace2.LogLevel.ERR, "srand decript fail");
                decSrandMsg = null;
                errorStatus.setError(ErrorCode.NEO_CLIENT_SERVER_RESPONSE_SRAND_NULL, e);
                return null;
            }

            byte[] decRUIDMsg;
            try {
                decRUIDMsg = RsaCipher.decrypt(keyStore.getCKeyPair(), encRuidMsg.getBytes());
            } catch (Exception e) {
                Trace2.TraceStr("NeoClient", Trace2.LogLevel.ERR, "RUID decrypt fail");
                decRUIDMsg = null;
                errorStatus.setError(ErrorCode.NEO_CLIENT_RUID_NULL, e);
                return null;
            }

            String strSrandMsg = null;

            if (decSrandMsg != null) {
                strSrandMsg = new String(decSrandMsg);
            }


            String strRUIDMsg = null;
            if (decRUIDMsg != null) {
                strRUIDMsg = new String(decRUIDMsg);
            }


            /* Save RUID and Srand to global variables */
            keyStore.setResSRand(strSrandMsg);
            // SRand, RUID and the PIN hash are kept in the key store because procRegistResult, a
            // separate call, uses them to encrypt and store the RUID.
            keyStore.setTmpRUID(strRUIDMsg);
            keyStore.setTmpPinNo(sHashPin);

            inRegister.appID = getAppID();
            inRegister.username = new String(Base64.decode(jUafRequest.getString("username"), Base64.URL_SAFE));

            inRegister.finalChallenge = strFcParams;
            // attestationType 0, the server's RCert and the decrypted SRand go to the ASM together
            // with the final challenge.
            inRegister.attestationType = 0;
            inRegister.rcert = inRCert;

            inRegister.srand = strSrandMsg;

            // sHashPin is null for device 2, so getBytes throws and pinno is set to null instead.
            try {
                inRegister.pinno = sHashPin.getBytes();
            } catch (Exception e) {
                inRegister.pinno = null;
            }

            if (inRegister.appID == null) {
                errorStatus.setError(ErrorCode.NEO_CLIENT_GET_APPID_NULL);
                return null;
            }

            if (inRegister.finalChallenge == null) {
                errorStatus.setError(ErrorCode.NEO_CLIENT_GET_FINALCHALLENGE_NULL);
                return null;
            }

            Trace2.TraceStr("NeoClient", Trace2.LogLevel.ERR, "4");

        } catch (JSONException e) {
            errorStatus.setError(ErrorCode.NEO_CLIENT_MAKE_INREGISTER_DATA_ERROR, e);
            Trace2.TraceStr("NeoClient", Trace2.LogLevel.ERR, "Json get failed.. [INREGISTER]");
            return null;
        } catch (Exception e) {
            errorStatus.setError(ErrorCode.NEO_CLIENT_EXCEPTION_UNKNOWN, e);
            return null;
        }

        /* Make and send Register Request */
        AsmResponse outRegister;
        aRequest = new AsmRequest();
        // asmType 1 without a step set, with the server header's version and the key store's
        // device index, sent to AsmApi.registerResponse.
        aRequest.asmType = 1;
        aRequest.asmVersion.major = hHeader.upv.major;
        aRequest.asmVersion.minor = hHeader.upv.minor;
        aRequest.authenticatorIndex = nAuthenticatorIndex;
        aRequest.args = inRegister;

        outRegister = asmApi.registerResponse(aRequest);
        if (outRegister == null) {
            errorStatus.setError(asmApi.getErrorStatus());
            Trace2.TraceStr("NeoClient", Trace2.LogLevel.ERR, "AsmAPI.RegisterRequest failed.. [Errcd:%s]", errorStatus.getError().name());
            return null;
        }

        if (outRegister.statusCode != 0) {

            errorStatus.setError(ErrorCode.NEO_CLIENT_ASM_STATUSCODE_ERROR);
            Trace2.TraceStr("NeoClient", Trace2.LogLevel.ERR, "AsmAPI.RegisterRequest  UAFStatusCode not OK..");
            return null;
        }

        RegisterResponseData aAssertionData = (RegisterResponseData) outRegister.responseData;

        /* Make Assertion Data */

        /*
       Make the UAFReponse object.

           {
               "header"        : {
               },
               "fcParams"      : "<<Base64(fc_params)>>",
               "assertions"    : [

               ]
            }
         */
        try {
            // The uafResponse has the same shape as in the auth flows but with op Reg in the
            // header.
            JSONObject jCompositeHeader = buildHeader(hHeader, "Reg");

            JSONArray jAssertion_array = new JSONArray();
            JSONObject jAssertion_item = new JSONObject();
            jAssertion_item.put("assertion", aAssertionData.assertion);
            jAssertion_item.put("assertionScheme", aAssertionData.assertionScheme);
            jAssertion_array.put(jAssertion_item);

            JSONArray uafResponseArray = new JSONArray();
            JSONObject jCompositeResponse = new JSONObject();
            jCompositeResponse.put("header", jCompositeHeader);
            jCompositeResponse.put("fcParams", strFcParams);
            jCompositeResponse.put("assertions", jAssertion_array);
            uafResponseArray.put(jCompositeResponse);

			/* Make Token Number for register */
            Trace2.TraceStr("NeoClient", Trace2.LogLevel.DBG, "rcert length = " + inRCert.length() + ", rcert byte length =  " + inRCert.getBytes().length);
            // The key ID is the SHA256 of the RCert string as sent by the server; it feeds the
            // token number and the CID lookup below.
            String strValue = HashUtil.SHA256(inRCert.getBytes());
            Trace2.TraceStr("NeoClient", Trace2.LogLevel.DBG, "keyId length = " + strValue.length());

            // The token number here mixes in the key ID as its third argument, where the auth
            // flows pass null; its result is not null-checked, so a null would make the getBytes
            // call below throw.
            String strTokenNumber = asmApi.getTokenNumber(inRegister.srand, sHashPin, strValue);
            setTokenNumber(strTokenNumber); // save the TokenNumber

            // This key is used without a null check; if it is missing the encrypt calls below
            // throw and the generic handler returns null.
            PublicKey pRcertPubKey = keyStore.getTmpRPublicKey();

   			/* Make REG Argument data */
            JSONObject jResponse;
            JSONObject jOtp = new JSONObject();

            jOtp.put("CRand", new String(RsaCipher.encrypt(pRcertPubKey, keyStore.GetCRand().getBytes())));
            jOtp.put("OTPN", new String(RsaCipher.encrypt(pRcertPubKey, strTokenNumber.getBytes())));

            /* Add the encrypted CIDs */
            ArrayList<String> cInfo = keyStore.getCInfo(null, strValue);
            Trace2.TraceStr("NeoClient", Trace2.LogLevel.DBG, "cinfo = %s, keyId = %s", cInfo, strValue);
            // Empty or null entries are skipped but still use up a number, so with entries a,
            // empty and c the fields sent are CID1 and CID3.
            for (int i = 0; i < cInfo.size(); i++) {
                String strTemp = cInfo.get(i);
                Trace2.TraceStr("NeoClient", Trace2.LogLevel.DBG, "cid%d = %s", i, strTemp);
                if (strTemp != null && strTemp.equals("") == false) {
                    jOtp.put("CID" + (i + 1), new String(RsaCipher.encrypt(pRcertPubKey, strTemp.getBytes())));
                }
            }

            jOtp.put("op", "Reg");
            jOtp.put("OType", keyStore.getDeviceIndex());

            Trace2.TraceStr("NeoClient", Trace2.LogLevel.DBG, "deviceIndex = " + keyStore.getDeviceIndex() + ", FPIDX = " + keyStore.getFingerPrintUniqueID());
            // Device 2 sends the encrypted fingerprint ID only when it is non-empty; other devices
            // send the encrypted PIN hash as OPIN.
            if (keyStore.getDeviceIndex() == 2) {
                String strFPIDX = keyStore.getFingerPrintUniqueID();
                if (strFPIDX == null) {
                    strFPIDX = "";
                }
                if (!strFPIDX.equals("")) {
                    jOtp.put("FPIDX", new String(RsaCipher.encrypt(pRcertPubKey, strFPIDX.getBytes())));
                }

            } else {
                jOtp.put("OPIN", new String(RsaCipher.encrypt(pRcertPubKey, sHashPin.getBytes())));
            }

            jOtp.put("AUID", keyStore.getAUID());
            jOtp.put("MDID", keyStore.getMDID());
            // The nickname is encoded with the euc-kr charset before Base64, unlike the UTF-8 user
            // name; characters outside that charset are replaced by the encoder.
            jOtp.put("nickName", Base64.encodeToString(nickName.getBytes("euc-kr"), Base64.DEFAULT));

            // This reply carries no auth_api_version or auid at the top level, unlike the other
            // messages this class builds.
            jResponse = new JSONObject();
            jResponse.put("uafResponse", uafResponseArray.toString());
            jResponse.put("otp", jOtp.toString());
            jResponse.put("sub_op", "reg_response");

            jsonRegResponse = jResponse.toString();

        } catch (JSONException e) {
            errorStatus.setError(ErrorCode.NEO_CLIENT_MAKE_RESPONSE_DATA_FAIL, e);
            Trace2.TraceStr("NeoClient", Trace2.LogLevel.ERR, "jHeader exception error..");
            return null;
        } catch (Exception e) {
            errorStatus.setError(ErrorCode.NEO_CLIENT_EXCEPTION_UNKNOWN, e);
            return null;
        }

        errorStatus.setError(ErrorCode.NO_ERROR);
        Trace2.TraceStr("NeoClient", Trace2.LogLevel.DBG, "Function Success!");

        return jsonRegResponse;
    }

    /**
     * Final registration step: on a 1200 reply it saves the RCert, then stores the RUID encrypted
     * with AES256 under a key derived from the secret and the SRand, and clears the temporary PIN
     * hash.
     */
    public boolean procRegistResult(String strRegResult) {
        Trace2.TraceStr("NeoClient", Trace2.LogLevel.DBG, "Function Start [%s]", strRegResult);

        if (asmApi == null) {
            errorStatus.setError(ErrorCode.NEO_CLIENT_INIT_FAIL_API_NULL);
            return false;
        }

        if (strRegResult == null || strRegResult.trim().equals("")) {
            errorStatus.setError(ErrorCode.NEO_CLIENT_PARAMETER_SERVER_RESPONSE_NULL);
            return false;
        }

        /* Check Result */
        try {
            JSONObject jResult = new JSONObject(strRegResult);
            if (jResult.has("statusCode") == false) {
                statusCode = 0;
                errorStatus.setError(ErrorCode.NEO_CLIENT_SERVER_RESPONSE_STATUS_CODE_NULL);
                return false;
            }

            statusCode = jResult.getInt("statusCode");
            if (statusCode != 1200) {

                ErrorCode eErrorCode = ErrorCode.NEO_CLIENT_SERVER_RESPONSE_STATUS_CODE_ERROR;
                eErrorCode.addValue(statusCode);

                Trace2.TraceStr("NeoClient", Trace2.LogLevel.ERR, "Result failed.. [ statusCode = " + statusCode + "] [ error code = " + eErrorCode + "]");
                errorStatus.setError(eErrorCode);

                return false;
            }

            /* Save RCert to sharedPreference */
            if (!keyStore.putRCert()) {
                errorStatus.setError(keyStore.getErrorStatus().getError());
                Trace2.TraceStr("NeoClient", Trace2.LogLevel.ERR, "RCert save is failed...");
                return false;
            }

            // Both values were stored by procRegistResponse; calling this method without that step
            // leaves them at whatever an earlier flow wrote.
            String srand = keyStore.getResSRand();
            String sPinNo = keyStore.getTmpPinNo();

            byte[] hashKey = null;

            // The AES key is the raw SHA256 of the secret followed by SRand, where the secret is
            // the fingerprint ID for device 2 and the PIN hash otherwise; responseSecretKey
            // rebuilds the same key to decrypt the record.
            if (keyStore.getDeviceIndex() == 2) {
                hashKey = HashUtil.rawSHA256(keyStore.getFingerPrintUniqueID() + new String(srand));
            } else {
                hashKey = HashUtil.rawSHA256(sPinNo + new String(srand));
            }

            // This string form of the key is written on both sides of the RUID, so decryption can
            // be checked by comparing the first segment, as verifyToken does.
            String sHashKey = HexUtil2.toHexString(hashKey);
            Trace2.TraceStr("NeoClient", Trace2.LogLevel.DBG, "HashKey = " + hashKey);

            /* Save RUID to sharedPreference */
            if (keyStore.getTmpRUID() == null) {
                errorStatus.setError(ErrorCode.NEO_CLIENT_RUID_NULL);
                return false;
            }

            // The SRand index is reset to 0 for a new registration; responseSecretKey compares the
            // server's index with the stored one.
            keyStore.setTmpSRandIdx(0);

            // The stored record is key.RUID.key encrypted under the key itself; an RUID containing
            // dots would be cut at its first dot when responseSecretKey reads segment 1.
            String strRUID = keyStore.encryptAES256(hashKey, String.format("%s.%s.%s", sHashKey, keyStore.getTmpRUID(), sHashKey));

            if (!keyStore.putRUID(keyStore.getDeviceIndex(), strRUID)) {
                errorStatus.setError(keyStore.getErrorStatus().getError());
                Trace2.TraceStr("NeoClient", Trace2.LogLevel.DBG, "RUID write error");
                return false;
            }

            keyStore.setTmpPinNo(null);

            Trace2.TraceStr("NeoClient", Trace2.LogLevel.DBG, "RUID = " + strRUID);
            Trace2.TraceStr("NeoClient", Trace2.LogLevel.DBG, "Function Success!");
            errorStatus.setError(ErrorCode.NO_ERROR);

            return true;
        } catch (JSONException e) {
            errorStatus.setError(ErrorCode.NEO_CLIENT_SERVER_RESPONSE_PARSING_FAIL, e);
            Trace2.TraceStr("NeoClient", Trace2.LogLevel.ERR, "Result get failed..");
            return false;
        } catch (Exception e) {
            errorStatus.setError(ErrorCode.NEO_CLIENT_SERVER_RESPONSE_PARSING_FAIL, e);
            return false;
        }
    }

    /**
     * Same as the full procSessionResponse with all optional otp fields empty, so userDP, userDOP,
     * clientToken and userPHN are all left out.
     */
    public String procSessionResponse(String strAuthResponse, boolean isCertifying, byte[] contentData, String sPIN) {
        return procSessionResponse(strAuthResponse, isCertifying, contentData, sPIN, new String(""), new String(""), new String(""), new String(""));
    }

    /**
     * Final login step: requires statusCode 1200, an otp with CCert and username, saves the CCert,
     * re-encrypts the temporary RUID under the latest SRand, and returns the decoded user ID and
     * optional session ID.
     */
    public SessionResult procSessionResult(int nProc, String strAuthResult) {
        Trace2.TraceStr("NeoClient", Trace2.LogLevel.DBG, "Function Start [%s]", strAuthResult);

        if (asmApi == null) {
            errorStatus.setError(ErrorCode.NEO_CLIENT_INIT_FAIL_API_NULL);
            return null;
        }

        if (strAuthResult == null || strAuthResult.trim().equals("")) {
            errorStatus.setError(ErrorCode.NEO_CLIENT_PARAMETER_SERVER_RESPONSE_NULL);
            Trace2.TraceStr("NeoClient", Trace2.LogLevel.ERR, "UserID is null...");
            return null;
        }

        /* Check Result */
        try {
            JSONObject jResult = new JSONObject(strAuthResult);
            if (jResult.has("statusCode") == false) {
                statusCode = 0;
                errorStatus.setError(ErrorCode.NEO_CLIENT_SERVER_RESPONSE_STATUS_CODE_NULL);
                return null;
            }

            statusCode = jResult.getInt("statusCode");
            if (statusCode != 1200) {

                ErrorCode eErrorCode = ErrorCode.NEO_CLIENT_SERVER_RESPONSE_STATUS_CODE_ERROR;
                eErrorCode.addValue(statusCode);

                Trace2.TraceStr("NeoClient", Trace2.LogLevel.ERR, "Result failed.. [ statusCode = " + statusCode + "] [ error code = " + eErrorCode + "]");
                errorStatus.setError(eErrorCode);

                return null;
            }

            if (jResult.has("otp") == false) {
                errorStatus.setError(ErrorCode.NEO_CLIENT_SERVER_RESPONSE_OTP_NULL);
                Trace2.TraceStr("NeoClient", Trace2.LogLevel.ERR, "Result failed.. OTP is null");
                return null;
            }

            // otp is a JSON object held in a string, as in the other replies.
            JSONObject jOtp = new JSONObject(jResult.getString("otp"));

            if (jOtp.has("CCert") == false) {
                errorStatus.setError(ErrorCode.NEO_CLIENT_SERVER_RESPONSE_CCERT_NULL);
                Trace2.TraceStr("NeoClient", Trace2.LogLevel.ERR, "Result failed.. CCert is null");
                return null;
            }

            // An empty CCert string is treated the same as a missing one.
            String strCCert = jOtp.getString("CCert");
            if (strCCert == null || strCCert.equals("")) {
                errorStatus.setError(ErrorCode.NEO_CLIENT_SERVER_RESPONSE_CCERT_NULL);
                Trace2.TraceStr("NeoClient", Trace2.LogLevel.ERR, "Result failed.. CCert is null");
                return null;
            }

            if (jOtp.has("username") == false) {
                errorStatus.setError(ErrorCode.NEO_CLIENT_SERVER_RESPONSE_USER_ID_NULL);
                return null;
            }

            // username comes URL-safe Base64-encoded and is decoded with the default charset.
            String strUser = jOtp.getString("username");
            strUser = new String(Base64.decode(strUser.getBytes(), Base64.URL_SAFE));

            /* Save CCert to sharedPreference */
            if (!keyStore.putCCert(strCCert)) {
                errorStatus.setError(keyStore.getErrorStatus());
                Trace2.TraceStr("NeoClient", Trace2.LogLevel.ERR, "CCert Save failed..");
                return null;
            }

            // SRand was stored by procSessionResponse and the PIN hash by responseSecretKey, so
            // this method relies on that order of calls in the login flow.
            String srand = keyStore.getResSRand();
            String sPinNo = keyStore.getTmpPinNo();

            byte[] hashKey = null;

            if (keyStore.getDeviceIndex() == 2) {
                hashKey = HashUtil.rawSHA256(keyStore.getFingerPrintUniqueID() + new String(srand));
            } else {
                hashKey = HashUtil.rawSHA256(sPinNo + new String(srand));
            }

            String sHashKey = HexUtil2.toHexString(hashKey);

            /* Save RUID to sharedPreference */
            if (keyStore.getTmpRUID() == null) {
                errorStatus.setError(ErrorCode.NEO_CLIENT_RUID_NULL);
                return null;
            }

            // The RUID record is rewritten with the new SRand, so the next login derives its key
            // from this SRand; unlike procRegistResult, the SRand index is not reset here.
            String strRUID = keyStore.encryptAES256(hashKey, String.format("%s.%s.%s", sHashKey, keyStore.getTmpRUID(), sHashKey));
            if (!keyStore.putRUID(keyStore.getDeviceIndex(), strRUID)) {
                errorStatus.setError(keyStore.getErrorStatus());
                return null;
            }

            keyStore.setTmpPinNo(null);

            SessionResult sessionResult = new SessionResult();

            sessionResult.setUserID(strUser);
            Trace2.TraceStr("NeoClient", Trace2.LogLevel.DBG, "userName=" + strUser);

            // The session ID is optional and is decoded from URL-safe Base64 before being
            // returned; without it the result carries only the user ID.
            if (jOtp.has("SessionID")) {
                String strSessionName = new String(Base64.decode(jOtp.getString("SessionID"), Base64.URL_SAFE));
                sessionResult.setSessionID(strSessionName);
            }

            return sessionResult;
        } catch (JSONException e) {
            errorStatus.setError(ErrorCode.NEO_CLIENT_SERVER_RESPONSE_PARSING_FAIL);
            Trace2.TraceStr("NeoClient", Trace2.LogLevel.ERR, "Result get failed..");
            return null;
        } catch (Exception e) {
            errorStatus.setError(ErrorCode.NEO_CLIENT_SERVER_RESPONSE_PARSING_FAIL);
            Trace2.TraceStr("NeoClient", Trace2.LogLevel.ERR, "Result get failed..");
            return null;
        }
    }

    /**
     * First login step: stores the device index, checks that the temporary server key is
     * available, remembers the session ID for procAuthRequest, and returns a SecKey request with
     * sub_op login_init.
     */
    public String requestSecretKey(int deviceIndex, String sessionID) {
        keyStore.setDeviceIndex(deviceIndex);
        if (keyStore.getTmpRPublicKey(true) == null) {
            errorStatus.setError(keyStore.getErrorStatus().getError());
            return null;
        }

        String strKey = "000102030405060708090A0B0C0D0E0F101112131415161718191A1B1C1D1E1F";
        byte[] sbInfo = HexUtil2.toHexBytes(strKey);

        String strOriginal = "1234567890";
        String strResult = keyStore.encryptAES256(sbInfo, strOriginal);

        Trace2.LogLevel curLevel = Trace2.LogLevel.DBG;
        Trace2.TraceStr("NeoClient", curLevel, String.format("key - %s, original - %s, enc - %s", strKey, strOriginal, strResult));
        String strOTP = "";
        try {
            JSONObject jOTP = new JSONObject();
            jOTP.put("op", "SecKey");
            jOTP.put("AUID", keyStore.getAUID());
            Trace2.TraceStr("NeoClient", Trace2.LogLevel.ERR, "DeviceIndex = " + deviceIndex);

            // A null or empty sessionID clears the stored one, so a later login request sends no
            // SessionID.
            if (sessionID != null && sessionID.length() > 0) {
                sessionId = sessionID;
            } else {
                sessionId = "";
            }

            // OType tells the server which device index will answer; the same index is used by
            // responseSecretKey.
            jOTP.put("OType", deviceIndex);

            JSONObject jRequest = new JSONObject();
            jRequest.put("auth_api_version", (long)10002);
            jRequest.put("auid", keyStore.getAUID());
            jRequest.put("op", "SecKey");
            jRequest.put("otp", jOTP.toString());
            jRequest.put("sub_op", "login_init");

            strOTP = jRequest.toString();
        } catch (JSONException e) {
            errorStatus.setError(ErrorCode.NEO_CLIENT_MAKE_RESPONSE_DATA_FAIL, e);
            Trace2.TraceStr("NeoClient", Trace2.LogLevel.ERR, "jOTP exception error..");
            return null;
        } catch (Exception e) {
            errorStatus.setError(ErrorCode.NEO_CLIENT_MAKE_RESPONSE_DATA_FAIL, e);
            Trace2.TraceStr("NeoClient", Trace2.LogLevel.ERR, "jOTP exception error..");
            return null;
        }
        errorStatus.setError(ErrorCode.NO_ERROR);
        Trace2.TraceStr("NeoClient", Trace2.LogLevel.DBG, "Function Success!");
        return strOTP;
    }

    /**
     * Second login step, with results reported only through errorStatus and the key store. It asks
     * the device to certify the user, then derives up to five AES keys from the secret and the
     * server's SRand1..SRand5, and restores the temporary RUID from the first key whose decryption
     * passes verifyToken.
     */
    public void responseSecretKey(String strAuthResponse, String strPinNo) {
        Trace2.TraceStr("NeoClient", Trace2.LogLevel.DBG, "Function Start [%s]", strAuthResponse);

        /* Initialize RUID */
        keyStore.setTmpRUID(null);

        if (asmApi == null) {
            errorStatus.setError(ErrorCode.NEO_CLIENT_INIT_FAIL_API_NULL);
            return;
        }

        if (strAuthResponse == null || strAuthResponse.trim().equals("")) {
            errorStatus.setError(ErrorCode.NEO_CLIENT_PARAMETER_SERVER_RESPONSE_NULL);
            return;
        }

        if (isDeviceAvailable(keyStore.getDeviceIndex()) == false) {
            errorStatus.setError(ErrorCode.NEO_CLIENT_EXCEPTION_DEIVCE_NOT_AVAILABLE);
            return;
        }

        String sHashPin = null;
        // The PIN hash is stored in the key store as well, because procSessionResponse and
        // procSessionResult read it from there later.
        if (keyStore.getDeviceIndex() != 2) {
            if (strPinNo == null || strPinNo.equals("") || strPinNo.length() < 1) {
                errorStatus.setError(ErrorCode.NEO_CLIENT_PARAMETER_PINNO_NULL);
                return;
            }

            sHashPin = HashUtil.SHA256(strPinNo);
            keyStore.setTmpPinNo(sHashPin);
        }

        AuthDevice authDevice = null;
        AuthDevice[] devices = asmApi.getDeviceList();
        // devices is indexed by the stored device index, so that index must lie inside the array
        // AsmApi returns.
        authDevice = devices[keyStore.getDeviceIndex()];
        if (devices[keyStore.getDeviceIndex()] == null) {
            errorStatus.setError(ErrorCode.NEO_CLIENT_EXCEPTION_DEIVCE_NOT_AVAILABLE);
            return;
        }

        // A failed certification also clears the fingerprint index and ID, so the fingerprint path
        // cannot reuse a value from an earlier attempt.
        if (authDevice.processCertify(null) == false) {
            keyStore.setFingerPrintIndex(-1);
            keyStore.setFingerPrintUniqueID(null);

            if (authDevice.getErrorStatus().getError() != ErrorCode.NO_ERROR) {
                errorStatus.setError(authDevice.getErrorStatus());
            } else {
                errorStatus.setError(ErrorCode.DEVICE_PROCESS_AUTHENTICATION_FAIL);
            }
            return;
        }

        try {
            JSONObject jResponse = new JSONObject(strAuthResponse);
            jResponse.put("auth_api_version", (long)10002);
            jResponse.put("auid", keyStore.getAUID());

            if (jResponse.has("uafRequest") == false) {
                errorStatus.setError(ErrorCode.NEO_CLIENT_SERVER_RESPONSE_UAF_REQUEST_NULL);
                Trace2.TraceStr("NeoClient", Trace2.LogLevel.DBG, "uafRequest null");
                return;
            }

            // Here uafRequest is a single JSON object in a string, not an array as in the other
            // replies.
            JSONObject jUafRequest = new JSONObject(jResponse.getString("uafRequest"));

            // Each SRand is optional; a missing one gives a null hash key and that candidate is
            // skipped.
            String SRand1 = (jUafRequest.has("SRand1") ? jUafRequest.getString("SRand1") : null);
            String SRand2 = (jUafRequest.has("SRand2") ? jUafRequest.getString("SRand2") : null);
            String SRand3 = (jUafRequest.has("SRand3") ? jUafRequest.getString("SRand3") : null);
            String SRand4 = (jUafRequest.has("SRand4") ? jUafRequest.getString("SRand4") : null);
            String SRand5 = (jUafRequest.has("SRand5") ? jUafRequest.getString("SRand5") : null);

            if (jUafRequest.has("RCertRegDate")) {
                rcertRegDate = jUafRequest.getString("RCertRegDate");
            }

            if (jUafRequest.has("RCertExpDate")) {
                rcertExpDate = jUafRequest.getString("RCertExpDate");
            }

            byte[] hashkey1 = null;
            byte[] hashkey2 = null;
            byte[] hashkey3 = null;
            byte[] hashkey4 = null;
            byte[] hashkey5 = null;

            // Device 2 keys off the fingerprint ID, other devices off the PIN hash, matching how
            // procRegistResult and procSessionResult derived the key that encrypted the stored
            // record.
            if (keyStore.getDeviceIndex() == 2) {
                Trace2.TraceStr("NeoClient", Trace2.LogLevel.DBG, "FPIDX " + keyStore.getFingerPrintUniqueID());

                hashkey1 = (SRand1 != null ? HashUtil.rawSHA256(keyStore.getFingerPrintUniqueID() + SRand1) : null);
                hashkey2 = (SRand2 != null ? HashUtil.rawSHA256(keyStore.getFingerPrintUniqueID() + SRand2) : null);
                hashkey3 = (SRand3 != null ? HashUtil.rawSHA256(keyStore.getFingerPrintUniqueID() + SRand3) : null);
                hashkey4 = (SRand4 != null ? HashUtil.rawSHA256(keyStore.getFingerPrintUniqueID() + SRand4) : null);
                hashkey5 = (SRand5 != null ? HashUtil.rawSHA256(keyStore.getFingerPrintUniqueID() + SRand5) : null);

            } else {
                hashkey1 = (SRand1 != null ? HashUtil.rawSHA256(sHashPin + SRand1) : null);
                hashkey2 = (SRand2 != null ? HashUtil.rawSHA256(sHashPin + SRand2) : null);
                hashkey3 = (SRand3 != null ? HashUtil.rawSHA256(sHashPin + SRand3) : null);
                hashkey4 = (SRand4 != null ? HashUtil.rawSHA256(sHashPin + SRand4) : null);
                hashkey5 = (SRand5 != null ? HashUtil.rawSHA256(sHashPin + SRand5) : null);
            }

            // The stored, encrypted RUID record of the current device; null means nothing was
            // registered or it could not be read, and the key store's error is reported.
            String strRUID = keyStore.getRUID(keyStore.getDeviceIndex());
            String strDec = null;

            if (strRUID == null) {
                errorStatus.setError(keyStore.getErrorStatus().getError());
                return;
            }

            // SRandIdx window: with a stored index of 0 or more, a server index that is 5 or more
            // ahead fails. A stored 3 fails with server 8 and passes with server 7. A missing
            // SRandIdx leaves nTemp 0.
            int nNumber = keyStore.getSRandIdx();
            int nTemp = 0;

            if (jUafRequest.has("SRandIdx")) {
                nTemp = Integer.valueOf(jUafRequest.getString("SRandIdx")).intValue();

                if (nNumber >= 0) {
                    if (nTemp - nNumber >= 5) {
                        errorStatus.setError(ErrorCode.NEO_CLIENT_SECRET_KEY_DECRYPT_FAIL);
                        Trace2.TraceStr("NeoClient", Trace2.LogLevel.DBG, "NEO_CLIENT_SECRET_KEY_DECRYPT_FAIL " + errorStatus.getError());
                        return;
                    }
                }
            }

            // The server's index is kept as temporary only; this method writes nothing to the
            // stored index.
            keyStore.setTmpSRandIdx(nTemp);

            /* Decrypt RUID */
            Trace2.TraceStr("NeoClient", Trace2.LogLevel.DBG, "enc RUID = " + strRUID);

            String RUID1 = null;
            String RUID2 = null;
            String RUID3 = null;
            String RUID4 = null;
            String RUID5 = null;

            // Every present candidate is decrypted before checking, so up to five AES decryptions
            // run even when the first one matches.
            if (hashkey1 != null) {
                RUID1 = keyStore.decryptAES256(hashkey1, strRUID);
            }

            if (hashkey2 != null) {
                RUID2 = keyStore.decryptAES256(hashkey2, strRUID);
            }

            if (hashkey3 != null) {
                RUID3 = keyStore.decryptAES256(hashkey3, strRUID);
            }

            if (hashkey4 != null) {
                RUID4 = keyStore.decryptAES256(hashkey4, strRUID);
            }

            if (hashkey5 != null) {
                RUID5 = keyStore.decryptAES256(hashkey5, strRUID);
            }

            // Candidates are tried in order 1 to 5 and the first that verifies wins; segment 1 of
            // key.RUID.key is the RUID stored for procAuthRequest.
            if (RUID1 != null && verifyToken(hashkey1, RUID1)) {
                strDec = RUID1;
                keyStore.setTmpRUID(strDec.split("\\.")[1]);
            } else if (RUID2 != null && verifyToken(hashkey2, RUID2)) {
                strDec = RUID2;
                keyStore.setTmpRUID(strDec.split("\\.")[1]);
            } else if (RUID3 != null && verifyToken(hashkey3, RUID3)) {
                strDec = RUID3;
                keyStore.setTmpRUID(strDec.split("\\.")[1]);
            } else if (RUID4 != null && verifyToken(hashkey4, RUID4)) {
                strDec = RUID4;
                keyStore.setTmpRUID(strDec.split("\\.")[1]);
            } else if (RUID5 != null && verifyToken(hashkey5, RUID5)) {
                strDec = RUID5;
                keyStore.setTmpRUID(strDec.split("\\.")[1]);
            } else {
                // No candidate verified, which with a correct RUID record means the PIN or
                // fingerprint ID, or the SRand values, do not match those used when the record was
                // written.
                errorStatus.setError(ErrorCode.DEVICE_PROCESS_AUTHENTICATION_FAIL);
                Trace2.TraceStr("NeoClient", Trace2.LogLevel.DBG, "DEVICE_PROCESS_AUTHENTICATION_FAIL " + errorStatus.getError());
                return;
            }
        } catch (Exception ex) {
            errorStatus.setError(ErrorCode.NEO_CLIENT_SERVER_RESPONSE_PARSING_FAIL, ex);
            Trace2.TraceStr("NeoClient", Trace2.LogLevel.DBG, "NEO_CLIENT_SERVER_RESPONSE_PARSING_FAIL");
            return;
        }
    }

    /**
     * Login response step: validates the server reply, checks header and policy, decrypts SRand,
     * runs the ASM authenticate step, and builds a login_response with the uafResponse and an otp
     * carrying the encrypted CRand, token number and any optional user fields that are non-empty.
     */
    public String procSessionResponse(String strAuthResponse, boolean isCertifying, byte[] contentData, String sPin, String sRequestDP, String accountIndex, String clientToken, String sPhoneNumber) {
        Trace2.TraceStr("NeoClient", Trace2.LogLevel.DBG, "Function Start [%s]", strAuthResponse);

        PublicKey tmpRPubKey = keyStore.getTmpRPublicKey();
        if (tmpRPubKey == null) {
            errorStatus.setError(keyStore.getErrorStatus());
            return null;
        }

        if (asmApi == null) {
            errorStatus.setError(ErrorCode.NEO_CLIENT_INIT_FAIL_API_NULL);
            return null;
        }

        if (strAuthResponse == null || strAuthResponse.trim().equals("")) {
            errorStatus.setError(ErrorCode.NEO_CLIENT_PARAMETER_SERVER_RESPONSE_NULL);
            return null;
        }

        // PIN rule: when certifying, devices other than 2 need a PIN, which is hashed; when not
        // certifying, the hash stored by responseSecretKey is used and sPin is ignored; device 2
        // always ends with null.
        String sHashPin = sPin;

        if (isCertifying && keyStore.getDeviceIndex() != 2) {
            if (sPin == null || sPin.equals("") || sPin.length() < 1) {
                errorStatus.setError(ErrorCode.NEO_CLIENT_PARAMETER_PINNO_NULL);
                return null;
            }

            sHashPin = HashUtil.SHA256(sPin);
        }

        if (!isCertifying) {
            sHashPin = keyStore.getTmpPinNo();
        }

        if (keyStore.getDeviceIndex() == 2) {
            sHashPin = null;
        }

        Trace2.TraceStr("NeoClient", Trace2.LogLevel.DBG, "Function Start [%s]", strAuthResponse);

        // The certifying flag is handed to the key store before the reply is parsed, so it is set
        // even when this method later fails.
        keyStore.setCertifying(isCertifying);

        JSONObject jUafRequest, jOTP;
        try {
            JSONObject jResponse = new JSONObject(strAuthResponse);
            if (jResponse.has("statusCode") == false) {
                statusCode = 0;
                errorStatus.setError(ErrorCode.NEO_CLIENT_SERVER_RESPONSE_STATUS_CODE_NULL);
                return null;
            }

            statusCode = jResponse.getInt("statusCode");
            if (statusCode != 1200) {

                ErrorCode eErrorCode = ErrorCode.NEO_CLIENT_SERVER_RESPONSE_STATUS_CODE_ERROR;
                eErrorCode.addValue(statusCode);

                Trace2.TraceStr("NeoClient", Trace2.LogLevel.ERR, "Result failed.. [ statusCode = " + statusCode + "] [ error code = " + eErrorCode + "]");
                errorStatus.setError(eErrorCode);

                return null;
            }

            jUafRequest = new JSONArray(jResponse.getString("uafRequest")).getJSONObject(0);
            jOTP = new JSONObject(jResponse.getString("otp"));
        } catch (JSONException e) {
            errorStatus.setError(ErrorCode.NEO_CLIENT_SERVER_RESPONSE_PARSING_FAIL, e);
            Trace2.TraceStr("NeoClient", Trace2.LogLevel.ERR, "Response get failed..");
            return null;
        } catch (Exception e) {
            errorStatus.setError(ErrorCode.NEO_CLIENT_SERVER_RESPONSE_PARSING_FAIL, e);
            Trace2.TraceStr("NeoClient", Trace2.LogLevel.ERR, "Response get failed..");
            return null;
        }

        /* Check Header */
        AuthHeader hHeader = new AuthHeader();
        try {
            if (jUafRequest.has("header") == false) {
                errorStatus.setError(ErrorCode.NEO_CLIENT_SERVER_RESPONSE_HEADER_NULL);
                Trace2.TraceStr("NeoClient", Trace2.LogLevel.ERR, "header null...");
                return null;
            }

            // readHeader has already set the error code on failure, so only a log line is added
            // here.
            if (readHeader(jUafRequest.getJSONObject("header"), hHeader) == false) {
                Trace2.TraceStr("NeoClient", Trace2.LogLevel.ERR, "check failed..");
                return null;
            }
        } catch (JSONException e) {
            errorStatus.setError(ErrorCode.NEO_CLIENT_SERVER_RESPONSE_HEADER_CHECK_FAIL, e);
            Trace2.TraceStr("NeoClient", Trace2.LogLevel.ERR, "Header get failed..");

            return null;
        }

        /* Check Policy */
        short nAuthenticatorIndex;
        DevicePolicy dPolicy;
        try {
            JSONObject jPolicy = jUafRequest.getJSONObject("policy");
            if (jPolicy == null) {
                errorStatus.setError(ErrorCode.NEO_CLIENT_SERVER_RESPONSE_POLICY_NULL);
                Trace2.TraceStr("NeoClient", Trace2.LogLevel.ERR, "Json get failed.. [Policy]");
                return null;
            }

            dPolicy = parsePolicy(jPolicy);
            if (dPolicy == null) {
                errorStatus.setError(ErrorCode.NEO_CLIENT_SERVER_RESPONSE_POLICY_PARSING_FAIL);
                Trace2.TraceStr("NeoClient", Trace2.LogLevel.ERR, "Parse failed.. [Policy]");
                return null;
            }

            // The index chosen from the policy is used for the ASM call; the key store's device
            // index still decides OType and the PIN rules.
            nAuthenticatorIndex = asmApi.getAuthenticateDeviceByPolicy(dPolicy);
            if (nAuthenticatorIndex < 0) {
                errorStatus.setError(ErrorCode.NEO_CLIENT_POLICY_DEVICE_NONE);
                Trace2.TraceStr("NeoClient", Trace2.LogLevel.ERR, "Avaliable Device is none... [Policy]");
                return null;
            }

        } catch (JSONException e) {
            errorStatus.setError(ErrorCode.NEO_CLIENT_SERVER_RESPONSE_POLICY_PARSING_FAIL, e);
            Trace2.TraceStr("NeoClient", Trace2.LogLevel.ERR, "Header get failed..");
            return null;
        } catch (Exception e) {
            errorStatus.setError(ErrorCode.NEO_CLIENT_SERVER_RESPONSE_POLICY_PARSING_FAIL, e);
            return null;
        }

        if (dPolicy.accepted == null) {
            errorStatus.setError(ErrorCode.NEO_CLIENT_POLICY_NOT_AVAILABLE_DEVICE);
            Trace2.TraceStr("NeoClient", Trace2.LogLevel.ERR, "JSon 'Policy' not available DEVICE!");
            return null;
        }

        String strFcParams = null;

        try {
            JSONObject jFcParams = new JSONObject();
            jFcParams.put("appID", getAppID());
            jFcParams.put("facetID", getFacetID(getAppID()));
            jFcParams.put("challenge", jUafRequest.getString("challenge"));

            Trace2.TraceStr("NeoClient", Trace2.LogLevel.DBG, "fcParam = %s", jFcParams.toString());

            String strFcParams1 = jFcParams.toString();
            if (strFcParams1 == null) {
                errorStatus.setError(ErrorCode.NEO_CLIENT_MAKE_FCPARAM_FAIL);
                Trace2.TraceStr("NeoClient", Trace2.LogLevel.ERR, "jFcParam is null..");
                return null;
            }

            strFcParams = strFcParams1;
            strFcParams = Base64.encodeToString(strFcParams.getBytes(), Base64.DEFAULT);
            if (strFcParams == null) {
                errorStatus.setError(ErrorCode.NEO_CLIENT_ENCODING_BASE64_FCPARAM_FAIL);
                Trace2.TraceStr("NeoClient", Trace2.LogLevel.ERR, "jFcParam base64 failed..");
                return null;
            }
        } catch (JSONException e) {
            errorStatus.setError(ErrorCode.NEO_CLIENT_MAKE_FCPARAM_FAIL, e);
            Trace2.TraceStr("NeoClient", Trace2.LogLevel.ERR, "jFcParam exception error..");
            return null;
        } catch (Exception e) {
            errorStatus.setError(ErrorCode.NEO_CLIENT_MAKE_FCPARAM_FAIL, e);
            Trace2.TraceStr("NeoClient", Trace2.LogLevel.ERR, "jFcParam exception error..");
            return null;
        }

        AsmRequest aRequest;
        AuthenticateArgs aInAuthenticate;
        String strSRand;

        try {
            aInAuthenticate = new AuthenticateArgs();
            aInAuthenticate.appID = getAppID();
            aInAuthenticate.finalChallenge = strFcParams;
            aInAuthenticate.transaction.contentData = contentData;
            aInAuthenticate.transaction.contentType = AuthenticateArgs.Transaction2.TransactionContentType.TR_STRING;

            if (jOTP.has("SRand") == false) {
                errorStatus.setError(ErrorCode.NEO_CLIENT_SERVER_RESPONSE_SRAND_NULL);
                return null;
            }

            // The decrypted SRand is stored because procSessionResult uses it to re-encrypt the
            // RUID record.
            byte[] decSrandMsg = RsaCipher.decrypt(keyStore.getCKeyPair(), jOTP.getString("SRand").getBytes());
            if (decSrandMsg == null) {
                errorStatus.setError(ErrorCode.NEO_CLIENT_SERVER_RESPONSE_SRAND_NULL);
                return null;
            }
            strSRand = new String(decSrandMsg);

            keyStore.setResSRand(strSRand);

            if (aInAuthenticate.appID == null) {
                errorStatus.setError(ErrorCode.NEO_CLIENT_GET_APPID_NULL);
                return null;
            }

            if (aInAuthenticate.finalChallenge == null) {
                errorStatus.setError(ErrorCode.NEO_CLIENT_GET_FINALCHALLENGE_NULL);
                return null;
            }

            if (aInAuthenticate.transaction.contentData == null) {
                errorStatus.setError(ErrorCode.NEO_CLIENT_PARAMETER_TRANDATA_NULL);
                return null;
            }

        } catch (JSONException e) {
            errorStatus.setError(ErrorCode.NEO_CLIENT_MAKE_INREGISTER_DATA_ERROR, e);
            Trace2.TraceStr("NeoClient", Trace2.LogLevel.ERR, "Json get failed.. [INREGISTER]");
            return null;
        } catch (Exception e) {
            errorStatus.setError(ErrorCode.NEO_CLIENT_MAKE_INREGISTER_DATA_ERROR, e);
            Trace2.TraceStr("NeoClient", Trace2.LogLevel.ERR, "Json get failed.. [INREGISTER]");
            return null;
        }

        /* Make and send Authentication Request */
        aRequest = new AsmRequest();
        // asmType 3 here, the same type procAuthRequest uses for PROC_LOGIN.
        aRequest.asmType = 3;
        aRequest.asmVersion.major = hHeader.upv.major;
        aRequest.asmVersion.minor = hHeader.upv.minor;
        aRequest.authenticatorIndex = nAuthenticatorIndex;
        aRequest.args = aInAuthenticate;

        AsmResponse outAuthenticate = asmApi.authenticateResponse(aRequest);
        if (outAuthenticate != null && outAuthenticate.responseData != null) {
            if (outAuthenticate.statusCode != 0) {
                errorStatus.setError(ErrorCode.NEO_CLIENT_ASM_STATUSCODE_ERROR);
                Trace2.TraceStr("NeoClient", Trace2.LogLevel.ERR, "AsmAPI.AuthenticateRequest  UAFStatusCode not OK..");
                return null;
            }

            AssertionData aAssertionData = (AssertionData) outAuthenticate.responseData;
            JSONArray jAssertion_array = new JSONArray();
            JSONObject jUafResponse = new JSONObject();
            JSONObject jResponse = new JSONObject();
            JSONObject jOtp = new JSONObject();

            try {
                jUafResponse.put("header", buildHeader(hHeader, "Auth"));
            } catch (JSONException e) {
                errorStatus.setError(ErrorCode.NEO_CLIENT_HEADER_MAKE_HEADER_FAIL, e);
                Trace2.TraceStr("NeoClient", Trace2.LogLevel.ERR, "jHeader exception error..");
                return null;
            } catch (Exception e) {
                errorStatus.setError(ErrorCode.NEO_CLIENT_EXCEPTION_UNKNOWN, e);
                return null;
            }

            try {
                jUafResponse.put("fcParams", strFcParams);
            } catch (JSONException e) {
                errorStatus.setError(ErrorCode.NEO_CLIENT_MAKE_FCPARAM_FAIL, e);
                Trace2.TraceStr("NeoClient", Trace2.LogLevel.ERR, "jFcParam exception error..");
                return null;
            } catch (Exception e) {
                errorStatus.setError(ErrorCode.NEO_CLIENT_EXCEPTION_UNKNOWN, e);
                return null;
            }

            try {
                JSONArray jAssertion_item_array = new JSONArray();
                JSONObject jAssertion_item = new JSONObject();
                jAssertion_item.put("assertion", aAssertionData.assertion);
                jAssertion_item.put("assertionScheme", aAssertionData.assertionScheme);
                jAssertion_item_array.put(jAssertion_item);

                jUafResponse.put("assertions", jAssertion_item_array);
                jAssertion_array.put(jUafResponse);

                jResponse.put("uafResponse", jAssertion_array.toString());

                /* Make Token Number for SSL Certification (OTPN) */
                String strTokenNumber = asmApi.getTokenNumber(strSRand, sHashPin, null);

                // The token number is not null-checked; a null would make getBytes throw below,
                // which ends in NEO_CLIENT_MAKE_ASSERTION_ERROR.
                setTokenNumber(strTokenNumber);

                /* Make Certification Data */
                jOtp.put("op", "Login");
                // The otp op is Login although the uafResponse header says Auth.
                jOtp.put("MDID", getMDID());
                jOtp.put("CRand", new String(RsaCipher.encrypt(tmpRPubKey, keyStore.GetCRand().getBytes())));
                jOtp.put("OTPN", new String(RsaCipher.encrypt(tmpRPubKey, strTokenNumber.getBytes())));
                jOtp.put("OType", keyStore.getDeviceIndex());

                // Each optional field is RSA-encrypted with the temporary server key and sent only
                // when non-empty, which is why the short overload's empty strings omit them all.
                if (sRequestDP != null && sRequestDP.length() > 0) {
                    jOtp.put("userDP", new String(RsaCipher.encrypt(tmpRPubKey, sRequestDP.getBytes())));
                    Trace2.TraceStr("NeoClient", Trace2.LogLevel.DBG, "userDP=" + sRequestDP);
                }

                if (accountIndex != null && accountIndex.length() > 0) {
                    jOtp.put("userDOP", new String(RsaCipher.encrypt(tmpRPubKey, accountIndex.getBytes())));
                    Trace2.TraceStr("NeoClient", Trace2.LogLevel.DBG, "userDOP=" + accountIndex);
                }

                if (clientToken != null && clientToken.length() > 0) {
                    jOtp.put("clientToken", new String(RsaCipher.encrypt(tmpRPubKey, clientToken.getBytes())));
                }

                if (sPhoneNumber != null && sPhoneNumber.length() > 0) {
                    jOtp.put("userPHN", new String(RsaCipher.encrypt(tmpRPubKey, sPhoneNumber.getBytes())));
                }

                // Device 2 adds the encrypted fingerprint ID when one is known; other devices send
                // no PIN data in this message.
                if (keyStore.getDeviceIndex() == 2) {
                    String sFpIdx = keyStore.getFingerPrintUniqueID();
                    if (sFpIdx != null && sFpIdx.length() > 0) {
                        jOtp.put("FPIDX", new String(RsaCipher.encrypt(tmpRPubKey, keyStore.getFingerPrintUniqueID().getBytes())));
                    }
                }

                jResponse.put("auth_api_version", (long)10002);
                jResponse.put("auid", keyStore.getAUID());
                jResponse.put("otp", jOtp.toString());
                jResponse.put("sub_op", "login_response");

            } catch (JSONException e) {
                errorStatus.setError(ErrorCode.NEO_CLIENT_MAKE_ASSERTION_ERROR, e);
                Trace2.TraceStr("NeoClient", Trace2.LogLevel.ERR, "Response exception error..");

                return null;
            } catch (Exception e) {
                errorStatus.setError(ErrorCode.NEO_CLIENT_MAKE_ASSERTION_ERROR, e);
                Trace2.TraceStr("NeoClient", Trace2.LogLevel.ERR, "Response exception error..");

                return null;
            }

            // The success code is set only once the full reply has been built, so errorStatus
            // shows NO_ERROR only for a returned message.
            String jsonstr = jResponse.toString();

            errorStatus.setError(ErrorCode.NO_ERROR);
            Trace2.TraceStr("NeoClient", Trace2.LogLevel.DBG, "Function Success!");

            return jsonstr;
        } else {
            // Reached when the ASM gave no response or no data; the error is whatever AsmApi
            // recorded.
            errorStatus.setError(asmApi.getErrorStatus());
            Trace2.TraceStr("NeoClient", Trace2.LogLevel.ERR, "AsmAPI.AuthenticateResponse failed.. [Errcd:%s]", errorStatus.getError().name());
            return null;
        }
    }


}
