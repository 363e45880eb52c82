/*
 * Downloads a service configuration over HTTP on a background thread. It stores the configuration
 * through the LauncherServiceConfigData singleton when it differs from what is already saved. The
 * silent flag picks the path in run: silent runs only download and signal message 6000 to the
 * handler, while other runs download, reload the config, save a timestamp in shared preferences
 * and signal message 4000. Failed downloads are also reported with code -201 to the
 * LauncherPririRa singleton.
 */
package com.pririra.launcher;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

import com.pririra.launcher.data.LauncherServiceConfigData;
import com.norsania.mi.ocr.Logger;
import com.norsania.mi.ocr.StringUtils2;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;

import app.bridge.StringDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public class LauncherConfigDownload extends Thread {


    /**
     * Used for both the connect and the read timeout, in milliseconds.
     */
    private static final int CONNECTION_TIMEOUT = 3000;

    private final Context context;
    private Handler handler;
    private final String url;

    /**
     * When true, run skips the config reload and timestamp, and completion is signalled from
     * downloadConfig with 6000 instead of 4000.
     */
    private final Boolean silent;

    public LauncherConfigDownload(Context context, String url, Handler handler, boolean silent){
        this.context = context;
        this.handler = handler;
        this.url = url;

        this.silent = silent;
    }

    private void reportResult(int code, String message){
        LauncherPririRa launcherPririRa = LauncherPririRa.getInstance();
        launcherPririRa.sendResult(code, message);
    }

    /**
     * Runs after the download in the non-silent path, so init reads the freshly stored config
     * before its debug mode is passed to Logger.
     */
    private void initConfig(){
        if( context == null ) {
            return;
        }

        LauncherServiceConfigData configData = LauncherServiceConfigData.getInstance();
        configData.init( context );
        Logger.debugOn( configData.getDebugMode() );
    }

    @Override
    public void run() {

        if( this.silent == true ) {
            downloadConfig();
            return;
        }

        // The download must finish before initConfig so the debug flag comes from the new data; a
        // failed download still continues to the timestamp and message 4000.
        downloadConfig();
        initConfig();
        SharedPreferences pref = context.getSharedPreferences(context.getApplicationContext().getPackageName() + StringDecoder.decode("") + StringDecoder.decode(""), 0);
        SharedPreferences.Editor editor = pref.edit();
        if( editor != null ){
            Logger.i( StringDecoder.decode(""), StringDecoder.decode("") + System.currentTimeMillis());
            // Records the wall-clock time of this run in milliseconds, whether or not the download
            // succeeded.
            editor.putLong( StringDecoder.decode(""), System.currentTimeMillis() );
            editor.apply();
        }

        if( (handler != null) ) {
            handler.sendEmptyMessage( 4000 );
        }
    }

    private void logMessage( String message ) {
        Logger.d( StringDecoder.decode(""),  StringDecoder.decode("") + getClass().getName() + StringDecoder.decode("") + message );
    }

    /**
     * Does nothing when the url is blank or context is null, so no handler message or result
     * report is sent in that case.
     */
    private void downloadConfig( ) {
        if( (!StringUtils2.isBlank(url)) && (context != null ) ){
            Logger.d(StringDecoder.decode(""), StringDecoder.decode("") + url);
            logMessage(StringDecoder.decode("") + url );

            BufferedInputStream bis = null;
            HttpURLConnection conn = null;
            // The whole body is buffered in memory, appended in 1024-byte chunks until read
            // returns -1.
            ByteArrayOutputStream outStr = new ByteArrayOutputStream();
            boolean downloaded = false;

            try {
                URL httpUrl = new URL( url );

                conn = (HttpURLConnection) httpUrl.openConnection();
                conn.setConnectTimeout(CONNECTION_TIMEOUT);
                conn.setReadTimeout(CONNECTION_TIMEOUT);

                bis = new BufferedInputStream( conn.getInputStream() );

                final byte[] buffer = new byte[1024];
                int readCount;
                while(( readCount = bis.read( buffer )) != -1 ) {
                    outStr.write( buffer, 0, readCount );
                }

                logMessage( StringDecoder.decode("") + outStr);
                downloaded = true;

            } catch (SocketTimeoutException e) {
                logMessage( StringDecoder.decode("") + e.getMessage() );
            }  catch (IOException e) {
                Logger.printStackTrace( e );
                logMessage( StringDecoder.decode("") + e.getMessage() );
            } catch( Exception e ) {
                logMessage( StringDecoder.decode("") + e.getMessage() );
            }finally{
                if(bis != null){
                    try{
                        bis.close();
                    }catch(Exception e){
                        Logger.printStackTrace(e);
                    }
                }

                if(conn != null){
                    conn.disconnect();
                }
            }

            // Any exception leaves downloaded false; the -201 report is sent whatever the silent
            // flag is, but message 6000 only in silent mode.
            if( !downloaded ) {
                if( (handler != null) && (this.silent == true) ) {
                    handler.sendEmptyMessage( 6000 );
                }
                reportResult( -201, StringDecoder.decode("") );

                return;
            }

            String responseData =  outStr.toString();

            // Only checks that the response is valid JSON.
            try{
                // On invalid JSON it returns without storing, reporting or sending 6000.
                new JSONObject( responseData );
            }catch(JSONException e){
                return;
            }

            LauncherServiceConfigData configData = LauncherServiceConfigData.getInstance();

            configData.init( context );
            String configJSONString = configData.readData();

            // Writes only when nothing is stored or the text differs exactly, so an identical
            // response leaves the stored config untouched.
            if( ( configJSONString == null )
                    || ( configJSONString.equals(responseData) == false ) ) {

                Logger.d( StringDecoder.decode(""), StringDecoder.decode("") );
                configData.setServiceConfig( responseData );
            }

            Logger.d(StringDecoder.decode(""), StringDecoder.decode("") + configData.getNotificationMessage() );
            Logger.d(StringDecoder.decode(""), StringDecoder.decode("") + configData.getNotificationMessageDetail() );

            // On success, silent callers learn of completion here rather than through message 4000
            // in run.
            if( (handler != null) && (this.silent == true) ) {
                handler.sendEmptyMessage( 6000 );
            }
        }
    }

}
