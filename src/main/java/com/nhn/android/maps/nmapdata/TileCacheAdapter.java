/*
 * Keeps downloaded map tile HTTP responses in a SQLite table keyed by tile id, which
 * CacheTileProcessor reads through getTile. putTile stores the whole response buffer with the
 * offset where its body starts, and getTile rebuilds an HttpResponse covering only the body.
 * tileCount starts at the row count read in the constructor and grows with each put; once it
 * reaches 100, the next put deletes the database file and reopens an empty one. Public methods are
 * synchronized on the adapter.
 */
package com.nhn.android.maps.nmapdata;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.nhn.android.data.DBAdapter;
import com.nhn.android.data.HttpResponse;
import com.nhn.android.data.StorageUtils;
import com.nhn.android.maps.nmapmodel.TileCacheEntry;

import java.io.File;

public class TileCacheAdapter extends DBAdapter {

    /**
     * Columns read back by queries; the created timestamp is written but not read.
     */
    private static final String[] columns = new String[] {
        "uid",
        "imgsize",
        "bodyindex",
        "tileimg",
    };

    private static final String[] keyColumns = new String[] {
        "uid"
    };

    private int tileCount = 0;
    private Context context = null;
    private String dbName = null;

    public TileCacheAdapter(Context context, String name) {
        int version = 0;

        // Schema version is 1 for these five names and 0 for any other.
        if (name.equals("mapTile.db") || name.equals("SatelliteTile.db")
                || name.equals("OverlayTile.db") || name.equals("TrafficTile.db")
                || name.equals("BicycleTile.db"))
            version = 1;

        super.init(context, name, version, false);

        this.context = context;
        dbName = name;

        if (this.database != null) {
            // Reading every row just to count them sets the starting tileCount.
            Cursor cursor = this.query(TileTable.MapTile, columns, null, null, null, null, null, null);
            if (cursor != null) {
                tileCount = cursor.getCount();
                cursor.close();
            }
        }
    }

    @Override
    protected void upgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    @Override
    protected Table[] getTables() {
        return TileTable.values();
    }

    private enum TileTable implements Table {
        MapTile("create table if not exists MapTile (uid integer primary key, created long, imgsize int, bodyindex int, tileimg blob);");

        String createSql;

        TileTable(String sql) {
            this.createSql = sql;
        }

        @Override
        public String tableName() {
            return this.name();
        }

        @Override
        public String getCreateTableSql() {
            return createSql;
        }

        @Override
        public String getCreateIndexSql() {
            return null;
        }
    }

    /**
     * Returns null when no row matches, when the cursor is null, or when an exception is caught
     * and printed. Body length is imgsize minus bodyindex. putTile stored imgsize as fileLength
     * plus bodyindex, so a 5000 byte put with bodyindex 200 stores 5200 and reads back length 5000
     * from offset 200.
     */
    public synchronized TileCacheEntry getTile(int tileId) {
        TileCacheEntry tile = null;

        try {
            database.beginTransaction();

            StringBuilder query = new StringBuilder();
            query.append("uid=").append(tileId);

            Cursor cursor = this.query(TileTable.MapTile, columns, query.toString(), null, null, null, null, null);
            if (cursor == null) {
                // Returning here still runs endTransaction in the finally block, without marking
                // the transaction successful.
                return null;
            }

            try {
                if (cursor.getCount() != 0) {
                    cursor.moveToFirst();

                    byte[] img = cursor.getBlob(cursor.getColumnIndexOrThrow("tileimg"));
                    int bodyindex = cursor.getInt(cursor.getColumnIndexOrThrow("bodyindex"));
                    int imgsize = cursor.getInt(cursor.getColumnIndexOrThrow("imgsize"));

                    tile = new TileCacheEntry();
                    tile.length = imgsize - bodyindex;
                    tile.data = new HttpResponse(img, bodyindex, tile.length);
                }
            } finally {
                cursor.close();
            }

            database.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            database.endTransaction();
        }

        return tile;
    }

    /**
     * Does nothing when the database file does not exist. Otherwise it closes, deletes and reopens
     * the file with version 1, whatever version the constructor chose, then resets tileCount.
     */
    public synchronized void clearCache() {
        final String path = super.getDatabaseName();

        if (path == null) {
            return;
        }
        
        final File file = new File(path);
        if (file.exists()) {
            this.close();
            file.delete();
            super.init(context, dbName, 1, false);
            tileCount = 0;
        }
    }

    /**
     * Refuses when StorageUtils reports too little space, and returns false on every path,
     * including after the row is written.
     */
    public synchronized boolean putTile(int tileId, Object file, int fileLength) {
        if (!StorageUtils.hasEnoughSpace(fileLength, false)) {
            return false;
        }
        
        if (tileCount >= 100) {
            if (super.getDatabaseName() == null) {
                return false;
            }
            clearCache();
        }

        final HttpResponse response = (HttpResponse)file;
        
        byte[] img = response.getBuffer();
        int bodyindex = response.offset;
        
        // the body starts after the blank line (CR LF CR LF) ending the header
        if (bodyindex == 0) {
            // Each step sets bodyindex to i plus 4 and stops at the marker or once that value
            // reaches fileLength; that bound is checked first, so img is never read past
            // fileLength-1. For "HTTP/1.1 200 OK\r\n\r\n" the marker starts at i 15, giving
            // bodyindex 19. With no marker, bodyindex ends at fileLength, or at 4 if fileLength is
            // below 4.
            int i = 0;
            while (true) {
                bodyindex = i + 4;
                if (bodyindex >= fileLength || img[i] == '\r' && img[i + 1] == '\n' && img[i + 2] == '\r' && img[i + 3] == '\n') {
                    break;
                }
                i++;
            }
        }
        
        final SQLiteStatement statement = database.compileStatement("INSERT OR REPLACE INTO MapTile (uid,created,imgsize,bodyindex,tileimg) VALUES (?,?,?,?,?)");
        statement.bindLong(1, tileId);
        statement.bindLong(2, System.currentTimeMillis());
        // imgsize holds fileLength plus bodyindex, so getTile can subtract bodyindex to recover
        // fileLength.
        statement.bindLong(3, fileLength + bodyindex);
        statement.bindLong(4, bodyindex);
        // The whole buffer from index 0 is stored, and getTile starts its body view at bodyindex.
        statement.bindBlob(5, img);
        statement.execute();
        statement.close();
        
        // INSERT OR REPLACE on an existing uid still increments the counter, so tileCount can
        // exceed the row count and trigger the clear earlier.
        tileCount++;
        
        return false;
    }
}
