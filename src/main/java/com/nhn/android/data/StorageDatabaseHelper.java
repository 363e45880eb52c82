/*
 * Extends SQLiteOpenHelper so a database may live under external storage. The constructor picks
 * the internal or external databases directory. Internal helpers use the platform's own opening,
 * while external ones open the file at path themselves, create or upgrade it by version, and cache
 * the open handle. Both directories are computed once into static fields, and existing files are
 * moved in when the external directory is first created.
 */
package com.nhn.android.data;

import android.content.Context;
import android.database.sqlite.SQLiteClosable;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;
import android.util.Log;

import com.norsania.mi.ocr.Preconditions;

import java.io.File;

public abstract class StorageDatabaseHelper extends SQLiteOpenHelper {

	private final SQLiteDatabase.CursorFactory cursorFactory;
	private final String name;
	private final String path;
	private final int version;

	private static String internalDatabasePath;
	private static String externalDatabasePath;
	/** Whether the opening of a database under external storage is logged. */
	private static boolean logEnabled = false;

	private boolean useInternalPath = true;
	private SQLiteDatabase cachedDatabase = null;
	private boolean opening = false;

	public StorageDatabaseHelper(Context context, String name,
			SQLiteDatabase.CursorFactory factory, int version,
			boolean preferExternal) {
		super(context, name, factory, version);
		cursorFactory = factory;
		this.version = version;
		this.name = name;

		if (name == null) {
			this.path = null;
		} else {
			String dir = getDatabaseDirectory(preferExternal);
			this.path = (dir != null) ? dir + name : null;
			// Compares references, which works because getDatabaseDirectory returns the static
			// field itself; a null dir leaves path null and keeps the internal route.
			if ((dir != null) && (dir == externalDatabasePath)) {
				useInternalPath = false;
			}
		}
	}

	private static void initInternalPath() {
		String packageName = RequestHeaders.getAuthToken();

		File dir = Environment.getDataDirectory();
		File output = new File(dir, "data/" + packageName + "/databases/");

		output.mkdirs();
		internalDatabasePath = (output.exists()) ? output.getAbsolutePath()
				+ "/" : null;
	}

	private static void initExternalPath() {
		if (StorageUtils.isExternalStorageMounted() == false) {
			return;
		}
		String packageName = RequestHeaders.getAuthToken();

		File dir = Environment.getExternalStorageDirectory();
		File output = new File(dir, "Android/data/" + packageName
				+ "/databases/");

		// move files to external storage if necessary
		boolean shouldMoveToExternal = output.mkdirs();

		if (shouldMoveToExternal == true) {
			File inputPath = new File(dir, "data/" + packageName
					+ "/databases/");
			if ((inputPath.exists() == true)
					&& (inputPath.isDirectory() == true)) {
				File[] files = inputPath.listFiles();
				if (!Preconditions.checkNotNull(files)) {
					return;
				}

				for (File file : files) {
					File dest = new File(output, file.getName());
					file.renameTo(dest);
				}
			}
		}

		// Null when the directory still does not exist, which makes getDatabaseDirectory retry on
		// its next call.
		externalDatabasePath = (output.exists()) ? output.getAbsolutePath()
				+ "/" : null;
	}

	public String getPath() {
		return path;
	}

	@Override
	public synchronized SQLiteDatabase getWritableDatabase() {

		if (useInternalPath) {
			return super.getWritableDatabase();
		}

		if (cachedDatabase != null && cachedDatabase.isOpen()
				&& !cachedDatabase.isReadOnly()) {
			return cachedDatabase; // The database is already opened for
									// business.
		}

		// Set while opening, so a nested call from onCreate, onUpgrade or onOpen fails instead of
		// opening the file twice.
		if (opening) {
			throw new IllegalStateException(
					"getWritableDatabase called recursively");
		}

		boolean success = false;
		SQLiteDatabase db = null;
		try {
			opening = true;

			db = SQLiteDatabase.openOrCreateDatabase(path, cursorFactory);

			// Version 0 means a new file, so onCreate runs; any other mismatch runs onUpgrade from
			// the stored to the wanted version, e.g. 2 to 3. The version is written in the same
			// transaction, so a failure leaves it unchanged.
			int version = db.getVersion();
			if (version != this.version) {
				try {
					db.beginTransaction();
					if (version == 0) {
						onCreate(db);
					} else {
						onUpgrade(db, version, this.version);
					}
					db.setVersion(this.version);
					db.setTransactionSuccessful();
				} finally {
					db.endTransaction();
				}
			}
			onOpen(db);
			success = true;
			if (logEnabled) {
				Log.d("StorageDatabaseHelper", "opened " + path);
			}
			return db;
		} finally {
			opening = false;
			// On success the previous handle is closed and replaced; on failure the newly opened
			// one is closed so no handle is left open.
			if (success) {
				SQLiteClosable sqLiteClosable = cachedDatabase;
				if (sqLiteClosable != null) {
					try {
						sqLiteClosable.close();
					} catch (Exception e) {
					}
				}
				cachedDatabase = db;
			} else {
				if (db != null) {
					db.close();
				}
			}
		}
	}

	public static void setLogEnabled(boolean enabled) {
		logEnabled = enabled;
	}

	public static String getDatabaseDirectory(boolean preferExternal) {
		// Retries setup while either path is null, e.g. on each call while external storage is
		// unmounted, in which case preferExternal yields null.
		if ((internalDatabasePath == null) || (externalDatabasePath == null)) {
			initDirectories(preferExternal);
		}

		return preferExternal ? externalDatabasePath : internalDatabasePath;
	}

	public static void initDirectories(boolean preferExternal) {
		if (externalDatabasePath == null) {
			initExternalPath();
		}

		if (internalDatabasePath == null) {
			initInternalPath();
		}
	}

}
