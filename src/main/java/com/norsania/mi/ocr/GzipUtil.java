/*
 * Converts between text and GZIP-compressed bytes in memory; each method logs and returns null
 * when an I/O error or out-of-memory error occurs.
 */
package com.norsania.mi.ocr;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class GzipUtil {
	
	public static String decompress(byte[] bytes){
		try {
			ByteArrayInputStream  byteArrayInputStream = new ByteArrayInputStream(bytes);
			GZIPInputStream gzipInputStream = new GZIPInputStream(byteArrayInputStream);
			BufferedInputStream bufferedInputStream = new BufferedInputStream(gzipInputStream);
			ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
			
			byte[] buffer = new byte[100];
			int readCnt = 0;
			
			// read returns -1 at the end of the stream, which ends the loop; with a non-empty
			// buffer it does not return 0.
			while( (readCnt = bufferedInputStream.read(buffer)) > 0 ){
				byteArrayOutputStream.write(buffer, 0, readCnt);
			}
			
			bufferedInputStream.close();
			gzipInputStream.close();
			byteArrayInputStream.close();
			byteArrayOutputStream.close();
			
			// Decodes with the platform default charset, so text from compress round-trips only
			// when its encoding matches that default.
			return byteArrayOutputStream.toString();
		}catch (OutOfMemoryError | IOException e) {
			Logger6.logError(e.toString());
			return null;
		}
	}
	
	public static byte[] compress(String text,String encoding){
		try{
			ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
			OutputStream gzipOutputStream = new GZIPOutputStream(byteArrayOutputStream);
			OutputStream bufferedOutputStream = new BufferedOutputStream(gzipOutputStream);
			
			// An unknown encoding name throws UnsupportedEncodingException, an IOException, so
			// null is returned.
			bufferedOutputStream.write(text.getBytes(encoding));
			
			// Closing the buffered stream flushes it and closes the GZIP stream beneath, which
			// writes the GZIP trailer before toByteArray is read.
			bufferedOutputStream.close();
			gzipOutputStream.close();
			byteArrayOutputStream.close();
			
			return byteArrayOutputStream.toByteArray();
		} catch (OutOfMemoryError | IOException e){
			Logger6.logError(e.toString());
			return null;
		}
	}
}
