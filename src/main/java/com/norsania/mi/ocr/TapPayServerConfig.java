/*
 * Builds payment key-service URLs from launcher configuration singletons, turns Base64 key text
 * into a PublicKey and encrypts bytes with it, and turns a JSON request into TransactionParams.
 * The URL methods init LauncherServiceConfigData or LauncherTemporaryData with the context and
 * read stored API data. When that data is non-blank they init LauncherApiData with it before
 * reading server or domain URLs, and blank data falls back to decoded constants.
 * getPublicKeyFromBase64Encrypted yields the kind of PublicKey that encryptRSA takes. jsonToString
 * fills defaults wherever a field is blank or parsing fails.
 */
package com.norsania.mi.ocr;

import app.bridge.StringDecoder;

import android.content.Context;
import android.os.Build;

import com.pririra.launcher.LauncherServiceType;
import com.pririra.launcher.data.LauncherApiData;
import com.pririra.launcher.data.LauncherServiceConfigData;
import com.pririra.launcher.data.LauncherTemporaryData;

import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.json.JSONException;
import org.json.JSONObject;

public class TapPayServerConfig {

    /**
     * Returns the PAY_KEY call-quest server URL taken from the given API data, or a decoded
     * fallback when the data or the looked-up URL is blank; it re-inits the shared LauncherApiData
     * singleton with that data.
     */
    private static String getPayKeyServerUrl(Context context, String launcherApiDATA)
    {
        Logger.d( StringDecoder.decode(""),
                StringDecoder.decode("") );

        if( !StringUtils2.isBlank(launcherApiDATA) == true ) {
            LauncherApiData launcherServiceApiData = LauncherApiData.getInstance();
            launcherServiceApiData.init( context, launcherApiDATA );

            String payKeyServerUrl = launcherServiceApiData.getCallQuestServerUrl(LauncherServiceType.PAY_KEY);
            if( !StringUtils2.isBlank(payKeyServerUrl) == true ) {
                return payKeyServerUrl;
            }
        }

        return StringDecoder.decode("");
    }

    /**
     * Returns null both when the key is absent and when getString throws, so callers cannot tell a
     * missing key from an unreadable value.
     */
    private static String getJsonStringOrNull( String subKey, JSONObject jsonObject )
    {
        if( jsonObject.has(subKey) == false ) {
            return null;
        }

        try {
            return jsonObject.getString(subKey);

        } catch( JSONException e ) {
            // The exception is printed rather than rethrown, so the method falls through to null.
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Encrypts the whole message in one doFinal call, with a cipher whose transformation name
     * comes from a decoded constant, then Base64-encodes the bytes; exceptions from getInstance,
     * init and doFinal propagate to the caller.
     */
    public static String encryptRSA( byte [] message, PublicKey publicKey ) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException
    {
        Cipher cipher = Cipher.getInstance( StringDecoder.decode("") );
        cipher.init( Cipher.ENCRYPT_MODE, publicKey );

        byte[] encryptedMessageBytes = cipher.doFinal( message );

        // Below API 26 no encoder is used and null is returned.
        String encodedMessage = null;
        if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ) {
            encodedMessage = Base64.getEncoder().encodeToString( encryptedMessageBytes );
        }

        return encodedMessage;
    }

    /**
     * Parses Base64 key text into a PublicKey through an X.509 spec and a KeyFactory named by a
     * decoded constant. If the text contains a decoded marker, three decoded substrings are
     * removed first, because the basic decoder rejects any leftover character outside its alphabet
     * with IllegalArgumentException.
     */
    public static PublicKey getPublicKeyFromBase64Encrypted(String base64PublicKey) throws NoSuchAlgorithmException, InvalidKeySpecException
    {
        // Stays empty below API 26, where neither branch decodes, so the key spec is then built
        // from zero bytes.
        byte [] publicKeyBytes = {};
        if( base64PublicKey.contains( StringDecoder.decode("") ) ) {
            String pemBase64 = base64PublicKey.replace( StringDecoder.decode(""), "" )
                    .replace( StringDecoder.decode(""), "" )
                    .replace( StringDecoder.decode(""), "" );

            if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ) {
                publicKeyBytes = Base64.getDecoder().decode( pemBase64 );
            }

        } else {
            if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ) {
                publicKeyBytes = Base64.getDecoder().decode( base64PublicKey );
            }
        }

        X509EncodedKeySpec keySpec = new X509EncodedKeySpec( publicKeyBytes );
        KeyFactory keyFactory = KeyFactory.getInstance( StringDecoder.decode("") );

        return keyFactory.generatePublic( keySpec );
    }

    /**
     * Reads API data from LauncherServiceConfigData, gets the key server URL through
     * getPayKeyServerUrl, then looks up the PAY_KEY call-quest API URL. If that URL is non-blank,
     * the result is key server URL plus a decoded separator plus that URL; otherwise the key
     * server URL alone is returned.
     */
    public static String getTapPayKMSServiceURL( Context context )
    {

        Logger.d( StringDecoder.decode(""), StringDecoder.decode("") );

        LauncherServiceConfigData serviceConfig = LauncherServiceConfigData.getInstance();
        serviceConfig.init( context );

        String launcherApiDATA = serviceConfig.getCallQuestAPIData();

        // Runs before the lookup below, and both init the same LauncherApiData singleton with the
        // same data.
        String keyServerURL = getPayKeyServerUrl(context, launcherApiDATA);
        String defaultServiceURL;
        if( !StringUtils2.isBlank(launcherApiDATA) == true ) {
            LauncherApiData launcherServiceApiData = LauncherApiData.getInstance();
            launcherServiceApiData.init( context, launcherApiDATA );

            defaultServiceURL = launcherServiceApiData.getCallQuestAPIUrl(LauncherServiceType.PAY_KEY);

        } else {
            // Without API data this URL comes from a decoded constant, which can still be
            // non-blank and so take the concatenation branch.
            defaultServiceURL = StringDecoder.decode("");
        }

        if( !StringUtils2.isBlank( defaultServiceURL ) == true ) {

            StringBuilder sb = new StringBuilder();
            // insert(0, ...) on an empty builder acts like append, so the order is key server URL,
            // separator, then service URL.
            final String PAY_KEY_SERVICE_URL = sb.insert( 0, keyServerURL ).append(StringDecoder.decode("")).append( defaultServiceURL ).toString();

            Logger.i( StringDecoder.decode(""), new StringBuilder().insert( 0, StringDecoder.decode("") ).append( PAY_KEY_SERVICE_URL ).append(StringDecoder.decode("")).toString() );

            return PAY_KEY_SERVICE_URL;

        } else {

            return keyServerURL;
        }
    }

    /**
     * Picks one of two decoded base URLs depending on whether serviceTypeUrl contains a decoded
     * marker, then appends two decoded constants. serviceTypeUrl must be non-null, or contains
     * throws NullPointerException.
     */
    public static String getTapPayServiceURL(Context context, String serviceTypeUrl)
    {
        Logger.d( StringDecoder.decode(""), StringDecoder.decode("") );

        String keyServerURL;

        if( serviceTypeUrl.contains( StringDecoder.decode("") ) ) {
            keyServerURL = StringDecoder.decode("");

        } else {
            keyServerURL = StringDecoder.decode("");
        }

        final String PAY_KEY_SERVICE_URL = new StringBuilder().insert( 0, keyServerURL ).append(StringDecoder.decode(""))
                .append( StringDecoder.decode("")).toString();

        Logger.i( StringDecoder.decode(""), new StringBuilder().insert( 0, StringDecoder.decode("") ).append( PAY_KEY_SERVICE_URL ).append(StringDecoder.decode("")).toString() );

        return PAY_KEY_SERVICE_URL;
    }

    /**
     * Reads the temporary server JSON from LauncherTemporaryData and returns the value under one
     * decoded key. The result is an empty string when the stored JSON is blank and null when the
     * key is absent or unreadable. Malformed JSON throws a RuntimeException wrapping the
     * JSONException.
     */
    public static String getTapPayTestDomainServerUrl( Context context )
    {
        String domainUrl = "";

        if( true ) {
            LauncherTemporaryData launcherTemporaryData = LauncherTemporaryData.getInstance();
            launcherTemporaryData.init( context );
            String apiDataJson = launcherTemporaryData.getTempBoinenServer();
            if( !StringUtils2.isBlank( apiDataJson ) == true ) {

                try {

                    JSONObject jsonObject = new JSONObject( apiDataJson );
                    domainUrl = getJsonStringOrNull( StringDecoder.decode(""), jsonObject );

                } catch( JSONException e ) {
                    // Malformed stored JSON becomes an unchecked exception instead of the empty
                    // default being returned.
                    throw new RuntimeException( e );
                }
            }
        }

        return domainUrl;
    }

    /**
     * Works like getTapPayTestDomainServerUrl but reads a different decoded key, with the same
     * empty, null and exception outcomes.
     */
    public static String getTapPayTestKeyServerUrl( Context context )
    {
        String keyServerUrl = "";

        if( true ) {
            LauncherTemporaryData launcherTemporaryData = LauncherTemporaryData.getInstance();
            launcherTemporaryData.init( context );
            String apiDataJson = launcherTemporaryData.getTempBoinenServer();
            if( !StringUtils2.isBlank( apiDataJson ) == true ) {

                try {

                    JSONObject jsonObject = new JSONObject( apiDataJson );
                    keyServerUrl = getJsonStringOrNull( StringDecoder.decode(""), jsonObject );

                } catch( JSONException e ) {
                    throw new RuntimeException( e );
                }
            }
        }

        return keyServerUrl;
    }

    /**
     * Returns false when the default domain URL contains a decoded marker, and true otherwise. The
     * URL starts as a decoded default and is replaced by getDefaultDomainUrl(0) when API data is
     * stored. If that lookup is blank, it falls back to a decoded constant again.
     */
    public static Boolean isProductDefaultURL(Context context)
    {
        Logger.d( StringDecoder.decode(""), StringDecoder.decode("") );

        String defaultServiceURL = StringDecoder.decode("");

        LauncherServiceConfigData serviceConfig = LauncherServiceConfigData.getInstance();
        serviceConfig.init( context );

        String launcherApiDATA = serviceConfig.getCallQuestAPIData();
        if( !StringUtils2.isBlank(launcherApiDATA) == true ) {
            LauncherApiData launcherServiceApiData = LauncherApiData.getInstance();
            launcherServiceApiData.init( context, launcherApiDATA );

            defaultServiceURL = launcherServiceApiData.getDefaultDomainUrl( 0 );
            if( StringUtils2.isBlank(defaultServiceURL) == true ) {
                defaultServiceURL = StringDecoder.decode("");
            }
        }

        if( defaultServiceURL.contains( StringDecoder.decode("") ) ) {
            return false;

        } else {
            return true;
        }
    }

    /**
     * Parses a JSON request into TransactionParams, reading five fields by decoded key names and
     * fixing every remaining field to a constant; the caught exception guarantees a populated
     * result even for malformed input.
     */
    public static TransactionParams jsonToString(String sRequest)
    {
        // These decoded values are the JSON key names for the five lookups below.
        String strTotalAmount = StringDecoder.decode("");
        String strStoreNum = StringDecoder.decode("");
        String strStoreName = StringDecoder.decode("");
        String strStoreCatId = StringDecoder.decode("");
        String strProd = StringDecoder.decode("");

            TransactionParams transParam = new TransactionParams();

            try {

                JSONObject jsonObject = new JSONObject(sRequest);

                // totalAmount
                String totalAmount = getJsonStringOrNull( strTotalAmount, jsonObject );
                // Blank or non-positive amounts become 1, so "0" and "-5" give 1 while "250" gives
                // 250. A non-numeric value such as "abc" makes parseInt throw
                // NumberFormatException, which the catch below handles.
                if (StringUtils2.isBlank(totalAmount)) {
                    transParam.setInTotalAmount(1);

                } else {

                    int amount = Integer.parseInt( totalAmount );
                    if (amount <= 0) {
                        transParam.setInTotalAmount( 1 );

                    } else {
                        transParam.setInTotalAmount(amount);
                    }
                }

                String storeNum = getJsonStringOrNull( strStoreNum, jsonObject );
                if( StringUtils2.isBlank( storeNum ) ) {
                    transParam.setInStoreNum( StringDecoder.decode("") );

                } else {
                    transParam.setInStoreNum( storeNum );
                }
                
                String storeName = getJsonStringOrNull( strStoreName, jsonObject );
                if( StringUtils2.isBlank( storeName ) ) {
                    transParam.setInStoreName( StringDecoder.decode("") );

                } else {
                    transParam.setInStoreName( storeName );
                }

                String storeCatId = getJsonStringOrNull( strStoreCatId, jsonObject );
                if( StringUtils2.isBlank( storeCatId ) ) {
                    transParam.setInStoreCatId( StringDecoder.decode("") );

                } else {
                    transParam.setInStoreCatId( storeCatId );
                }

                // Production is true when the value is blank or equals the decoded constant, and
                // false for any other value.
                String strIsProd = getJsonStringOrNull( strProd, jsonObject );
                if( StringUtils2.isBlank( strIsProd ) ) {
                    transParam.setInProd(true);

                } else {

                    if (strIsProd.equals( StringDecoder.decode("") ) == true) {
                        transParam.setInProd( true );

                    } else {
                        transParam.setInProd( false );
                    }
                }

            } catch( Exception e ) {

                // Any exception, including malformed JSON or a non-numeric amount, resets all five
                // parsed fields to their defaults and overwrites whatever was already set before
                // the failure.
                transParam.setInTotalAmount( 1 );
                transParam.setInStoreNum( StringDecoder.decode("") );
                transParam.setInStoreName( StringDecoder.decode("") );
                transParam.setInStoreCatId( StringDecoder.decode("") );

                transParam.setInProd( true );

                e.printStackTrace();
            }

            // These fields are set after the try block whatever the request held, so they hold
            // their constants even when parsing failed.
            int inPayType = 1;
            transParam.setInPayType( inPayType );

            int inEntryMode = 7;
            transParam.setInEntryMode( inEntryMode );

            final String inApprovalNum = "";
            transParam.setInApprovalNum( inApprovalNum );

            final String inApprovalDate = "";
            transParam.setInApprovalDate( inApprovalDate );

            final int inInstallment = 0;
            transParam.setInInstallment(inInstallment);

            final int inSupply = 0;
            transParam.setInSupply(inSupply);

            final int inVat = 0;
            transParam.setInVat(inVat);

            final int inTax = 0;
            transParam.setInTax(inTax);

            final int inSvc = 0;
            transParam.setInSvc(inSvc);

        return transParam;
    }

}
