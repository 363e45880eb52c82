/*
 * Writes log lines to files on external storage, picks names for new log files, and parses entries
 * shaped like priority/tag: message. splitLogEntry fills a shared static cache that logPriority
 * and addToAdapter read through. createLogFile records each file it returns in a static list,
 * which deleteCreatedFiles later walks.
 */
package com.norsania.mi.ocr;

import android.os.Environment;
import android.util.Log;
import android.widget.ArrayAdapter;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Contains utility functions and temporary caches handy for logging.
 * 
 */
public class FileLogger {

	/**
	 * Cache of already split log entries
	 */
	static LinkedHashMap<String, String[]> parsedEntryCache = new LruMap<String, String[]>(
			101);

	/**
	 * Files made by createLogFile, removed by deleteCreatedFiles
	 */
	static ArrayList<File> createdFiles = new ArrayList<File>();

	// file related
	public static boolean writeLinesToFile(File f, ArrayList<String> logEntries) {

		// Stays false when an argument is null or a write fails, so a false return can also mean
		// the file was partly written.
		boolean ret = false;

		if (f == null || logEntries == null) {
			return ret;
		}

		try {
			// FileWriter replaces any existing content; each entry is followed by a newline, so
			// the file also ends with one.
			Writer out = new FileWriter(f);

			try {
				for (int i = 0; i < logEntries.size(); i++) {
					String line = logEntries.get(i);
					out.write(line);
					out.write('\n');
				}
			} finally {
				// Closing in finally releases the file even when a write throws; that exception
				// then reaches the catch blocks below.
				out.close();
			}

			ret = true;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return ret;
	}

	// file related
	public static boolean writeStringToFile(File f, String line) {

		boolean ret = false;
		// An empty string returns false without opening the file, so an existing file is left
		// untouched.
		if (f == null || line.length() == 0) {
			return ret;
		}

		try {
			Writer out = new FileWriter(f);

			try {
				out.write(line);
			} finally {
				out.close();
			}

			ret = true;
		} catch (IOException e) {
			e.printStackTrace();
		}

		return ret;
	}

	public static File createTimestampedLogFile(String tag) {

		// Returns null when the external storage directory is absent; otherwise only a File object
		// is built and nothing is created on disk, for example tag "run" gives run_<millis>.log.
		File dir = Environment.getExternalStorageDirectory();
		File logFile = null;
		if (dir.exists()) {
			String fname = tag + "_" + System.currentTimeMillis() + ".log";
			logFile = new File(dir, fname);
		}

		return logFile;
	}

	public static File createLogFile() {
		File dir = Environment.getExternalStorageDirectory();
		File logFile;
		int i = 1;
		if (dir.exists()) {
			// Probes indices 1, 2, 3 and so on until no file with that name exists; if the first
			// two exist, index 3 is chosen. The file itself is not created here.
			while (true) {
				String fname = "created_by_logtoaster#" + i + ".log";
				logFile = new File(dir, fname);
				if (logFile.exists()) {
					i++;
				} else {
					break;
				}
			}
		} else {
			return null;
		}

		// Recorded so deleteCreatedFiles can remove it later, even though nothing has been written
		// to it yet.
		createdFiles.add(logFile);
		return logFile;
	}

	/**
	 * Clearing created files
	 */
	public static void deleteCreatedFiles() {
		// Each delete result is ignored, so files that were never written or are already gone are
		// passed over silently; the list itself is kept.
		for (File file : createdFiles) {
			file.delete();
		}
	}

	/**
	 * For example, "E/Tag: boom" gives {"E", "Tag:", "boom"}. Splitting uses the first slash and
	 * the first colon after it. Input without both is returned as a single element. Cached arrays are
	 * shared between callers, so they must not be modified.
	 */
	public static String[] splitLogEntry(String logEntry) {

		String[] ret = parsedEntryCache.get(logEntry);

		if (ret != null) {
			return ret;
		}

		int slash = logEntry.indexOf("/");
		// The colon search starts after the slash, so a colon inside the priority part is ignored.
		int colon = logEntry.indexOf(":", slash + 1);

		if (slash >= 0 && colon >= 0) {

			ret = new String[3];

			ret[0] = logEntry.substring(0, slash); // priority
			ret[1] = logEntry.substring(slash + 1, colon + 1); // tag, including the colon
			ret[2] = logEntry.substring(colon + 1).trim(); // message
			parsedEntryCache.put(logEntry, ret);
		} else {
			ret = new String[1];
			ret[0] = logEntry;
			parsedEntryCache.put(logEntry, ret);
		}

		return ret;
	}

	public static int logPriority(String log) {
		String[] split = splitLogEntry(log);

		// Entries with no slash or colon still yield one element, the whole text, so its first
		// character is tested; for example "Error here" maps to ERROR.
		if (split.length < 1 || split[0].length() == 0) {
			return Log.VERBOSE;
		}
		switch (split[0].charAt(0)) {
		case 'V':
			return Log.VERBOSE;
		case 'D':
			return Log.DEBUG;
		case 'I':
			return Log.INFO;
		case 'W':
			return Log.WARN;
		case 'E':
			return Log.ERROR;
		}

		// Any other first character, such as 'A' or 'F', falls back to VERBOSE.
		return Log.VERBOSE;
	}

	public static void addToAdapter(String newLog, ArrayAdapter<String> adapter) {
		String[] newLogParsed = splitLogEntry(newLog);

		// Entries that don't split into three parts are dropped and never reach the adapter.
		if (newLogParsed.length != 3) {
			return;
		} else if (adapter.getCount() == 0) {
			adapter.add(newLog);
		} else {
			String backLog = adapter.getItem(adapter.getCount() - 1);
			String[] backLogParsed = splitLogEntry(backLog);

			// Only error entries merge, and only with a last item of the same tag. An already
			// merged item parses by its first line, so it keeps merging: last "E/Tag: boom" plus
			// new "E/Tag: again" leaves one item "E/Tag: boom\nagain".
			if (newLogParsed[0].equals("E") && newLogParsed[0].equals(backLogParsed[0])
					&& newLogParsed[1].equals(backLogParsed[1])) {
				int last = adapter.getCount() - 1;
				// The adapter is rebuilt without its last position instead of being changed by
				// value, because removing by value drops the first equal item, which may be an
				// earlier duplicate.
				ArrayList<String> kept = new ArrayList<String>();
				for (int i = 0; i < last; i++) {
					kept.add(adapter.getItem(i));
				}
				adapter.clear();
				for (String item : kept) {
					adapter.add(item);
				}
				String mergedString = backLog + "\n" + newLogParsed[2];
				adapter.add(mergedString);
			} else {
				adapter.add(newLog);
			}
		}
	}

}
