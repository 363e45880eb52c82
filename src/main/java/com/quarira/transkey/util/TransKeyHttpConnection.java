/*
 * Sends a JSON body over HTTP and returns the response text only when the server answers 200 and
 * the body parses as a JSON object. Every other outcome, including any caught exception, returns
 * null. The request method and headers come from decoded strings, and the connection is
 * disconnected in finally.
 */
package com.quarira.transkey.util;

import com.quarira.transkey.MessageStrings;
import com.quarira.transkey.pbkdf.PBKDF;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class TransKeyHttpConnection
{
  private static void init()
  {
}


public static String sendJson(final String url, final String json)
  {
    init();
    HttpURLConnection connection = null;

    try
    {
      URL u = new URL(url);
      connection = (HttpURLConnection)u.openConnection();
      connection.setRequestMethod(MessageStrings.unscramble(""));


      connection.setRequestProperty(PBKDF.unscramble(""), MessageStrings.unscramble(""));
      connection.setRequestProperty(PBKDF.unscramble(""), MessageStrings.unscramble(""));
      connection.setRequestProperty(PBKDF.unscramble(""), MessageStrings.unscramble(""));

      // Connecting and reading each time out after 7 seconds; a timeout arrives as an IOException,
      // so the method returns null.
      connection.setConnectTimeout(7000);
      connection.setReadTimeout(7000);
      
      connection.setDoOutput(true);
      connection.setDoInput(true);
      OutputStream os = connection.getOutputStream();
      // json.getBytes() encodes the body with the platform default charset.
      os.write(json.getBytes());
      os.flush();
      os.close();

      // Any other response code falls through to return null without reading the body.
      if (connection.getResponseCode() == HttpURLConnection.HTTP_OK)
      {

        InputStream is = connection.getInputStream();
        
        int n = 0;
        
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // Reads in 1024-byte chunks until read returns -1, so the whole body is held in memory.
        byte buffer[] = new byte[1024];
        while ((n = is.read(buffer, 0, buffer.length)) != -1) {
            bos.write(buffer, 0, n);
        }
        byte[] bytearr = bos.toByteArray();
        
        // The bytes are decoded with the platform default charset.
        String jsonText = new String(bytearr);
        
        // Only returned if it parses as a JSON object
        new JSONObject(jsonText);

        return jsonText;
      }

      return null;

    }
    catch (MalformedURLException mue)
    {
      // Each caught failure prints its stack trace and returns null, so callers cannot tell a
      // network error from a reply that is not a JSON object.
      mue.printStackTrace();
      return null;
    }
    catch (ProtocolException pe)
    {
      pe.printStackTrace();
      return null;
    }
    catch (IOException ioe)
    {
      ioe.printStackTrace();
      return null;
    }
    catch (JSONException je)
    {
      je.printStackTrace();
      return null;
    }

    finally
    {
      // finally runs after every return path, including the early nulls, so an opened connection
      // is always disconnected.
      if (connection != null) {
        connection.disconnect();
      }
    }
  }

}
