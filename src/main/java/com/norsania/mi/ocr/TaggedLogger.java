/*
 * Wraps android.util.Log with a fixed tag and an optional bracketed prefix, and formats messages
 * with String.format in Locale.US. The constructor finds the lowest level that Log.isLoggable
 * allows for the tag and keeps it, so isLoggable answers from that stored value. e, w and wtf pass
 * their text to Log, while d, i and v only build the formatted string.
 */
package com.norsania.mi.ocr;

import android.util.Log;

import java.util.Locale;

public class TaggedLogger {

  private final String tag;
  private final String prefix;
  private final int minLevel;
  private final TagBoundLogger logSink;
  
  public TaggedLogger(String tag, String... prefixes) {
	  // Prefixes ("A","B") give "[A,B] "; an empty first prefix adds no comma, so ("","B") gives
	  // "[B] ".
	  if (prefixes.length == 0) {
		  this.prefix = "";
	  } else {
		  StringBuilder sb = new StringBuilder();
		  sb.append('[');
		  for (String pre : prefixes) {
			  if (sb.length() > 1) {
				  sb.append(",");
			  }
			  sb.append(pre);
		  }
		  sb.append("] ");
		  prefix = sb.toString();	  
	  }
	  this.tag = tag;
	  this.logSink = new TagBoundLogger(tag);

	  int level = Log.VERBOSE;
	  // If no level up to ASSERT is loggable, minLevel ends at ASSERT plus one and isLoggable
	  // returns false for every level.
	  while (level <= Log.ASSERT && !Log.isLoggable(tag, level)) {
		  level++;
	  }
	  minLevel = level;
  }
  
  protected String formatMessage(String format, Object... args) {
	  String message;
	  // Without args the format is used as it is, so a literal percent sign is not parsed.
	  if (args == null || args.length <= 0) {
		  message = format;			
	  } else {
		  message = String.format(Locale.US, format, args);
	  }		 
	  return prefix.concat(message);
  }
  
  public void d(String format, Object... args) {
	  if (isLoggable(Log.DEBUG)) {
		  formatMessage(format, args);
	  }
  }
  
  public void e(String format, Throwable exc, Object... args) {
	  Log.e(tag, formatMessage(format, args), exc);
  }
  
  public String getTag() {
	  return tag;
  }
  
  public void i(String format, Object... args) {
	  formatMessage(format, args);
  }
  
  public boolean isLoggable(int level) {
	  return minLevel <= level;
  }
  
  public void v(String format, Throwable throwable, Object... args) {
	  if (isLoggable(Log.VERBOSE)) {
		  formatMessage(format, args);
	  }
  }
  
  public void w(String format, Object... args) {
	  Log.w(tag, formatMessage(format, args));
  }
  
  public void wtf(String format, Throwable exc, Object... args) {
	  Log.wtf(tag, formatMessage(format, args), exc);
  }

public void e(String format, Object... args) {
	Log.e(tag, formatMessage(format, args));
}

public void wtf(Throwable throwable) {
	Log.wtf(tag, throwable);
}

public void v(String format, Object... args) {
	 if (isLoggable(Log.VERBOSE)) {
		  formatMessage(format, args);
	  }	
}
}
