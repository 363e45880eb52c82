/*
 * Android SQLite store for pushed messages, their groups, log entries and key/value pairs, reached
 * through one shared instance and built on inherited helpers (rawQuery, query, insert, update,
 * delete, statementSQL). onCreate defines the four tables. Single messages are soft-deleted by
 * setting DEL_YN to 'Y', and most list and count queries filter on DEL_YN='N'; group-level and
 * expiry deletes remove rows outright. A group row's NEW_MSG_CNT is derived from TBL_MSG when
 * insertMsgGrp, updateRecentMsgGrp or updateNewMsgCnt run, so it reflects only messages already
 * stored at that moment. Group code '999999' is kept apart: many counts and lists exclude it,
 * while isDuplicateMsg looks only inside it. Methods that return a Cursor leave closing it to the
 * caller; methods that open a cursor only to read a value close it themselves.
 */
package com.norsania.mi.ocr;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.ArrayList;

public class MsgDatabase extends BaseDatabase {

	/**
	 * Created lazily by getInstance and never reset in this class, so every later call gets this
	 * same object.
	 */
	private static MsgDatabase instance = null;

	/**
	 * Private so that getInstance is the only way to build one; the database name and version go
	 * into inherited fields after super(ctx) returns.
	 */
	private MsgDatabase(Context ctx) {
		super(ctx);

		// CURRENT DB 정보
		dbName = "tms_1.0.db";
		dbVersion = 1;
	}

	/**
	 * Creates the instance on the first call only; once it exists, the ctx passed in later calls
	 * is not used.
	 */
	public static MsgDatabase getInstance(Context ctx) {
		if (instance == null)
			instance = new MsgDatabase(ctx);

		return instance;
	}

	/**
	 * Reads a column by name from the cursor's current row. getColumnIndexOrThrow throws
	 * IllegalArgumentException when the column is absent, so a misspelled key fails at once
	 * instead of reading a bad index.
	 */
	public static String getStringFromCursor(Cursor c, String key) {
		return c.getString(c.getColumnIndexOrThrow(key));
	}

	/**
	 * Creates the four tables on first creation, reusing one StringBuilder that is emptied with
	 * delete(0, length) before each statement. TBL_MSG and TBL_MSG_GRP share the MSG_GRP_CD column
	 * the group queries match on, and neither table declares it unique.
	 */
	@Override
	protected void onCreate(SQLiteDatabase db) {
		Logger3.i("onDBCreate");
		StringBuilder sb = new StringBuilder();

		sb.append("CREATE TABLE TBL_MSG_GRP( "); // *****메시지 그룹 정보*******
		sb.append("_id INTEGER PRIMARY KEY AUTOINCREMENT, ");
		sb.append("USER_MSG_ID INTEGER, ");
		sb.append("MSG_GRP_NM TEXT, ");
		sb.append("MSG_TEXT TEXT, ");
		sb.append("MSG_GRP_CD TEXT, ");
		sb.append("MSG_ID INTEGER, ");
		sb.append("MSG_TYPE TEXT, ");
		sb.append("NEW_MSG_CNT INTEGER DEFAULT 0, ");
		sb.append("REG_DATE TEXT, ");
		sb.append("SEND_ID TEXT, ");
		sb.append("SCHD_ID TEXT, ");
		sb.append("TRACKING_CLOSE TEXT, ");
		sb.append("MEMBER TEXT, ");
		sb.append("WC TEXT");
		sb.append(");");
		db.execSQL(sb.toString());

		sb.delete(0, sb.length());

		sb.append("CREATE TABLE TBL_MSG( ");
		sb.append("_id INTEGER PRIMARY KEY AUTOINCREMENT, ");
		sb.append("USER_MSG_ID INTEGER, ");
		sb.append("MSG_GRP_NM TEXT, ");
		sb.append("APP_LINK TEXT, ");
		sb.append("ICON_NAME TEXT, ");
		sb.append("MSG_ID INTEGER, ");
		sb.append("PUSH_TITLE TEXT, ");
		sb.append("PUSH_MSG TEXT, ");
		sb.append("PUSH_IMG TEXT, ");
		sb.append("MSG_TEXT TEXT, ");
		sb.append("MAP1 TEXT, ");
		sb.append("MAP2 TEXT, ");
		sb.append("MAP3 TEXT, ");
		sb.append("MSG_TYPE TEXT, ");
		sb.append("READ_YN TEXT, "); // 읽음, 안읽음
		sb.append("DEL_YN TEXT, "); // 삭제값 (default: N)
		sb.append("EXPIRE_DATE TEXT, "); // 만료날짜
		sb.append("REG_DATE TEXT, ");
		sb.append("MSG_GRP_CD TEXT, "); // 메시지 그룹 번호
		sb.append("SEND_ID TEXT, ");
		sb.append("SCHD_ID TEXT, ");
		sb.append("TRACKING_CLOSE TEXT, ");
		sb.append("MEMBER TEXT, ");
		sb.append("WC TEXT");
		sb.append(");");
		db.execSQL(sb.toString());

		// 로그 테이블
		sb.delete(0, sb.length());
		sb.append("CREATE TABLE TBL_LOGS("); // ****** 로그 테이블 *******
		sb.append("_ID INTEGER PRIMARY KEY AUTOINCREMENT, ");
		sb.append("_DATE TEXT, "); // 로그 발생 (날자)
		sb.append("_TIME TEXT, "); // 로그 발생 (시간)
		sb.append("LOG_TYPE_FLAG TEXT, "); // 로그 타입( A: API, P: Private Log)
		sb.append("API TEXT, "); // 로그 타입이 API 일때 URL 명
		sb.append("PARAM TEXT, "); // 로그 타입이 API 일때 전송할 파라미터
		sb.append("RESULT TEXT, "); // 로그 타입이 API 일때 받은 결과 값
		sb.append("PRIVATELOG TEXT "); // 로그타입이 Private Log 일때 로그값
		sb.append(");");
		db.execSQL(sb.toString());

		// Key/Value 데이터 테이블
		sb.delete(0, sb.length());
		// No primary key or uniqueness on KEY, so inserting an existing key adds a second row, and
		// updateDataValue then rewrites every row with that key.
		sb.append("CREATE TABLE TBL_DATA( ");
		sb.append("KEY TEXT, ");
		sb.append("VALUE TEXT );");
		db.execSQL(sb.toString());
	}

	/**
	 * Only logs the two versions; the tables are left as they are.
	 */
	@Override
	protected void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Logger3.i("onUpgrade:" + "Upgrading database from version "
				+ oldVersion + " to " + newVersion);
	}

	/**
	 * Empties the message, group and log tables; TBL_DATA keeps its key/value rows.
	 */
	public void deleteAll() {
		delete("TBL_MSG_GRP", null, null);
		delete("TBL_MSG", null, null);
		delete("TBL_LOGS", null, null);
	}

	/**
	 * For each group row, deletes it when no TBL_MSG row carries its code. The count has no DEL_YN
	 * filter, so a group whose messages are all soft-deleted is kept. Both arguments are the same
	 * code: the first feeds the subquery, the second the outer WHERE.
	 */
	public void deleteEmptyMsgGrp() {
		String msgGrpCode = null;
		Cursor c = selectMsgGrpList();
		c.moveToFirst();
		while (!c.isAfterLast()) {
			msgGrpCode = getStringFromCursor(c, "MSG_GRP_CD");
			ArrayList<String> args = new ArrayList<String>();
			args.add(msgGrpCode);
			args.add(msgGrpCode);
			statementSQL("DELETE FROM TBL_MSG_GRP WHERE (SELECT COUNT(0) FROM TBL_MSG WHERE MSG_GRP_CD = ?) <= 0  AND MSG_GRP_CD = ?", args);
			c.moveToNext();
		}
		if (!c.isClosed())
			c.close();
	}

	/**
	 * Removes rows outright, not by DEL_YN. Integer division by 100 drops the last two digits of
	 * both sides, e.g. 987654321 becomes 9876543, and a row goes when its shortened EXPIRE_DATE is
	 * below the shortened current value. A NULL EXPIRE_DATE makes the comparison NULL, so that row
	 * stays. Long.parseLong throws NumberFormatException if getNowDate returns a non-numeric
	 * string.
	 */
	public long deleteExpireMsg() {
		long beforeOneMonth = Long.parseLong(DateUtil.getNowDate()) / 100;
		String query = "CAST(EXPIRE_DATE AS LONG) / 100 < CAST(? AS LONG)";
		return delete("TBL_MSG", query, new String[] { "" + beforeOneMonth });
	}

	/**
	 * Removes every log row whose _DATE string equals date exactly and returns the count reported
	 * by delete.
	 */
	public long deleteLog(String date) {
		String query = "_DATE=?";
		return delete("TBL_LOGS", query, new String[] { date });
	}

	/**
	 * Removes the group row and all its messages, soft-deleted ones included, and returns the two
	 * counts added together: 1 group row and 5 messages give 6. An unknown code gives 0.
	 */
	public long deleteMsgGrp(String msgGrpCode) {
		long msgRetVal = 0;
		long msgGrpRetVal = 0;
		String query = "MSG_GRP_CD=?";
		msgGrpRetVal = (delete("TBL_MSG_GRP", query, new String[] { msgGrpCode }));
		msgRetVal = (delete("TBL_MSG", query, new String[] { msgGrpCode }));
		return msgGrpRetVal + msgRetVal;
	}

	/**
	 * Soft delete: sets DEL_YN to 'Y' on every row with this MSG_ID, in any group. The row stays
	 * in TBL_MSG, so deleteEmptyMsgGrp still counts it, but queries filtering on DEL_YN='N' no
	 * longer return it.
	 */
	public long deleteMsgId(String messageId) {
		long retVal = 0;
		ContentValues args = new ContentValues();
		args.put("DEL_YN", "Y");
		retVal = update("TBL_MSG", args, "MSG_ID=?", new String[] { messageId });
		return retVal;
	}

	/**
	 * Same soft delete keyed by USER_MSG_ID; returns the number of rows marked.
	 */
	public long deleteUserMsgId(String userMessageId) {
		long retVal = 0;
		ContentValues args = new ContentValues();
		args.put("DEL_YN", "Y");
		retVal = update("TBL_MSG", args, "USER_MSG_ID=?",
				new String[] { userMessageId });
		return retVal;
	}

	/**
	 * Logs the exception message and prints its stack trace; nothing is rethrown here.
	 */
	@Override
	protected void onError(Exception e) {
		Logger3.e("printError:" + e.getMessage());
		e.printStackTrace();
	}

	/**
	 * Counts undeleted messages outside group '999999'. Any exception, including a null cursor
	 * failing at moveToFirst inside the try, yields 0, so 0 can mean either no rows or a failed
	 * query.
	 */
	public int getAllMsgsCount() {
		int rtv = 0;
		String query = "SELECT COUNT(0)  FROM TBL_MSG WHERE DEL_YN= 'N' AND MSG_GRP_CD!='999999'";
		Cursor c = rawQuery(query, null);
		try {
			if (c.moveToFirst())
				rtv = c.getInt(0);
		} catch (Exception e) {
			rtv = 0;
		} finally {
			if (c != null && !c.isClosed())
				c.close();
		}

		return rtv;
	}

	// MSG count by message group code
	public int getAllMsgsCountByMsgGrpCode(String msgGroupCode) {
		// Same counting and 0-on-error rule as getAllMsgsCount, restricted to one code; group
		// '999999' is counted here when passed explicitly.
		int rtv = 0;
		StringBuilder sb = new StringBuilder();
		sb.append("SELECT COUNT(0) ");
		sb.append(" FROM TBL_MSG ");
        sb.append("WHERE DEL_YN= 'N'");
        sb.append(" AND MSG_GRP_CD=?");
		Cursor c = rawQuery(sb.toString(), new String[] { msgGroupCode });
		try {
			if (c.moveToFirst())
				rtv = c.getInt(0);
		} catch (Exception e) {
			rtv = 0;
		} finally {
			if (c != null && !c.isClosed())
				c.close();
		}
		return rtv;
	}

	/**
	 * Counts messages that are both unread (READ_YN='N') and undeleted, outside group '999999',
	 * with the same 0-on-error rule.
	 */
	public int getAllOfUnreadMsgCount() {
		int rtv = 0;
		StringBuilder sb = new StringBuilder();
		sb.append("SELECT COUNT(0) ");
		sb.append(" FROM TBL_MSG ");
		sb.append("WHERE READ_YN='N' ");
		sb.append("AND DEL_YN= 'N' ");
		sb.append("AND MSG_GRP_CD!='999999'");
		Cursor c = rawQuery(sb.toString(), null);
		try {
			if (c.moveToFirst())
				rtv = c.getInt(0);
		} catch (Exception e) {
			rtv = 0;
		} finally {
			if (c != null && !c.isClosed())
				c.close();
		}
		return rtv;
	}

	/**
	 * The WHERE on b.MSG_ID drops the NULL-padded rows a LEFT JOIN would add, so a message whose
	 * group row is missing from TBL_MSG_GRP also yields "". Soft-deleted messages still match.
	 */
	public String getMsgGrpCodeByMsgId(String msgId) {
		String retVal = null;
		// This returns the group code of message msgId, "" when there is no such message, or null
		// on error.
		String query = "SELECT a.MSG_GRP_CD FROM TBL_MSG_GRP as a LEFT JOIN TBL_MSG as b ON a.MSG_GRP_CD = b.MSG_GRP_CD WHERE b.MSG_ID = ?";
		Cursor c = rawQuery(query, new String[] { msgId });
		try {
			if (c.moveToFirst())
				retVal = c.getString(0);
			else
				retVal = "";

		} catch (Exception e) {
			retVal = null;
			Logger3.e(e.toString());
		} finally {
			if (c != null && !c.isClosed())
				c.close();
		}
		return retVal;
	}

	/**
	 * Unread and undeleted count for one group; 0 when nothing matches or the query fails.
	 */
	public int getUnreadMsgCountByMsgGrpCode(String msgGrpCode) {
		int rtv = 0;
		StringBuilder sb = new StringBuilder();
		sb.append("SELECT COUNT(0) ");
		sb.append(" FROM TBL_MSG ");
		sb.append("WHERE READ_YN='N' ");
		sb.append("AND DEL_YN= 'N'");
		sb.append(" AND MSG_GRP_CD=?");
		Cursor c = rawQuery(sb.toString(), new String[] { msgGrpCode });
		try {
			if (c.moveToFirst())
				rtv = c.getInt(0);
		} catch (Exception e) {
			rtv = 0;
		} finally {
			if (c != null && !c.isClosed())
				c.close();
		}
		return rtv;
	}

	/**
	 * Inserts caller-built values into TBL_DATA and returns what insert reports for the new row.
	 */
	public long insertData(ContentValues cv) {
		return insert("TBL_DATA", null, cv);
	}

	/**
	 * Maps the record's key and value to the two TBL_DATA columns; no check for an existing key is
	 * made.
	 */
	public long insertDataValue(KeyValueRecord keyValueRecord) {
		ContentValues cv = new ContentValues();
		cv.put("KEY", keyValueRecord.key);
		cv.put("VALUE", keyValueRecord.value);

		return insertData(cv);
	}

	/**
	 * Date, time and flag are always stored. The API, PARAM and RESULT columns are filled only for
	 * flag "A", and PRIVATELOG only for "P"; any other flag, or null, leaves all four NULL.
	 */
	public long insertLog(LogEntry logEntry) {
		ContentValues cv = new ContentValues();
		cv.put("_DATE", logEntry.date);
		cv.put("_TIME", logEntry.time);
		cv.put("LOG_TYPE_FLAG", logEntry.logFlag);
		if ("A".equals(logEntry.logFlag)) {
			cv.put("API", logEntry.api);
			cv.put("PARAM", logEntry.param);
			cv.put("RESULT", logEntry.result);
		} else if ("P".equals(logEntry.logFlag)) {
			cv.put("PRIVATELOG", logEntry.privateLog);
		}
		return insert("TBL_LOGS", null, cv);
	}

	/**
	 * Inserts the values as given; columns missing from cv take their defaults.
	 */
	public long insertMsg(ContentValues cv) {
		return insert("TBL_MSG", null, cv);
	}

	/**
	 * Inserts caller-built values without recounting; NEW_MSG_CNT falls back to its default of 0
	 * when cv omits it.
	 */
	public long insertMsgGrp(ContentValues cv) {
		return insert("TBL_MSG_GRP", null, cv);
	}

	/**
	 * True when any row in group '999999' has this MSG_ID. Rows of other groups and the DEL_YN
	 * flag are not checked. A null cursor or an exception while counting gives false.
	 */
	public boolean isDuplicateMsg(String msgId) {
		boolean bIsDuplicate = false;
		StringBuilder sb = new StringBuilder();
		sb.append("SELECT *  FROM TBL_MSG ");
		sb.append("WHERE MSG_ID=? AND MSG_GRP_CD='999999'");
		Cursor c = rawQuery(sb.toString(), new String[] { msgId });
		if (c == null)	{
			if (c != null && !c.isClosed())
				c.close();
			return false;
		}
		try {
			int iCount = c.getCount();
			if (iCount >= 1)
				bIsDuplicate = true;
			else
				bIsDuplicate = false;
		} catch (Exception ex) {
			if (!c.isClosed())
				c.close();
			return false;
		} finally {
			if (!c.isClosed())
				c.close();
		}

		return bIsDuplicate;
	}

	/**
	 * Binds arguments in placeholder order: the group code first when given, then one pattern per
	 * column. A null or empty column array returns null instead of a cursor. There is no '999999'
	 * exclusion here, so with a null group code that group is searched too.
	 */
	private Cursor buildSearchQuery(String msgGrpCode, String[] columnArray, String searchWord) {
		Cursor cursor = null;
		String queryCondition = "";

		if (columnArray == null || columnArray.length == 0) // check parameter
			return null;

		ArrayList<String> args = new ArrayList<String>();
		if (msgGrpCode != null) {
			queryCondition += "AND MSG_GRP_CD = ?";
			args.add(msgGrpCode);
		}

		StringBuilder sb = new StringBuilder();
		String columnCondition = "";
		for (String column : columnArray) {
			// Columns are joined with OR inside one parenthesized group, which is joined to the
			// rest with AND. With no group code the result is " AND (PUSH_TITLE LIKE ? OR
			// MSG_TEXT LIKE ?)". With a group code it starts "AND MSG_GRP_CD = ?".
			columnCondition += (columnCondition.length() > 0 ? " OR " : "") + column;
			if (!JsonUtils.isEmpty(searchWord)) {
				// 검색어는 LIKE 패턴 인자로 전달한다
				columnCondition += " LIKE ?";
				// The word is wrapped in %, so "abc" matches any text containing abc; a % or _
				// inside the word still acts as a LIKE wildcard.
				args.add("%" + searchWord + "%");
			}
		}
		queryCondition += " AND (" + columnCondition + ")";

		sb.append("SELECT * FROM TBL_MSG WHERE DEL_YN = 'N' ");
		if (!TextUtils.isEmpty(queryCondition))
			sb.append(queryCondition);
		// This list casts REG_DATE to integer and sorts USER_MSG_ID without a cast, the reverse of
		// the other message lists, which compare REG_DATE as text.
		sb.append(" ORDER BY CAST(REG_DATE AS INTEGER)DESC" + ", USER_MSG_ID DESC");

		// toArray keeps args in insertion order, and that order must match the placeholders read
		// left to right.
		cursor = rawQuery(sb.toString(), args.toArray(new String[0]));

		return cursor;
	}

	/**
	 * Matches the word in either the push title or the message text; a null group code searches
	 * all groups.
	 */
	public Cursor searchMsgListOnAllFieldWithGrpCode(String msgGroupCode, String searchWord) {
		return buildSearchQuery(msgGroupCode, new String[] {"PUSH_TITLE", "MSG_TEXT"}, searchWord);
	}

	/**
	 * Matches the word in the message text only; a null group code searches all groups.
	 */
	public Cursor searchMsgListOnMsgTextWithGrpCode(String msgGroupCode, String searchWord) {
		return buildSearchQuery(msgGroupCode, new String[] {"MSG_TEXT"}, searchWord);
	}

	/**
	 * Matches the word in the push title only; a null group code searches all groups.
	 */
	public Cursor searchMsgListOnTitleWithGrpCode(String msgGroupCode, String searchWord) {
		return buildSearchQuery(msgGroupCode, new String[] {"PUSH_TITLE"}, searchWord);
	}

	/**
	 * 전체 메시지 리스트를 읽음상태에 따라 조회 한다.
	 *
	 * @param readState
	 *            읽음 상태
	 * @return
	 */
	public Cursor selectAllMsgByReadYN(String readState) {
		// readState is compared exactly, so it must be "Y" or "N" as stored. REG_DATE sorts as
		// text and USER_MSG_ID numerically, so among equal dates 10 comes before 9.
		Cursor c = null;
		StringBuilder sb = new StringBuilder();
		sb.append("SELECT *  FROM TBL_MSG ");
		sb.append("WHERE MSG_GRP_CD!='999999' ");
		sb.append("AND DEL_YN='N' ");
		sb.append("AND READ_YN=? ");
		sb.append("ORDER BY REG_DATE DESC, CAST(USER_MSG_ID AS INTEGER) DESC");
		c = rawQuery(sb.toString(), new String[] { readState });
		return c;
	}

	public Cursor selectAllMsgByReadYNWithMsgGrpCode(String readState,
			String msgGroupCode) {
		// Same filter within one group; the arguments bind group code first, then readState,
		// matching the placeholder order.
		Cursor c = null;
		StringBuilder sb = new StringBuilder();
		sb.append("SELECT *  FROM TBL_MSG ");
		sb.append("WHERE MSG_GRP_CD=? ");
		sb.append("AND DEL_YN='N' ");
		sb.append("AND READ_YN=? ");
		sb.append("ORDER BY REG_DATE DESC, CAST(USER_MSG_ID AS INTEGER) DESC");
		c = rawQuery(sb.toString(), new String[] { msgGroupCode, readState });
		return c;
	}

	/**
	 * 전체 메시지 리스트 조회 한다.
	 *
	 * @return
	 */
	public Cursor selectAllOfMsg() {
		// All undeleted messages outside group '999999', newest REG_DATE first; the caller closes
		// the cursor.
		Cursor c = null;
		StringBuilder sb = new StringBuilder();
		sb.append("SELECT *  FROM TBL_MSG ");
		sb.append("WHERE MSG_GRP_CD!='999999' ");
		sb.append("AND DEL_YN='N' ");
		sb.append("ORDER BY REG_DATE DESC, CAST(USER_MSG_ID AS INTEGER) DESC");
		c = rawQuery(sb.toString(), null);
		return c;
	}

	/**
	 * 메시지 그룹 코드(message group code)로 전체 메시지 조회 한다.
	 *
	 * @param msgGrpCd
	 * @return
	 */
	public Cursor selectAllOfMsgByMsgGrpCode(String msgGrpCd) {
		// Undeleted messages of one code, '999999' included when passed; same rows and order as
		// selectMsgList(String).
		Cursor c = null;
		StringBuilder sb = new StringBuilder();
		sb.append("SELECT *  FROM TBL_MSG ");
		sb.append("WHERE MSG_GRP_CD=? ");
		sb.append("AND DEL_YN='N' ");
		sb.append("ORDER BY REG_DATE DESC, CAST(USER_MSG_ID AS INTEGER) DESC");
		c = rawQuery(sb.toString(), new String[] { msgGrpCd });
		return c;
	}

	/**
	 * Group rows except '999999'. TBL_MSG_GRP has no DEL_YN column, so no group row is filtered
	 * out by deletion.
	 */
	public Cursor selectAllOfMsgGrp() {
		Cursor c = null;
		StringBuilder sb = new StringBuilder();
		sb.append("SELECT *  FROM TBL_MSG_GRP ");
		sb.append("WHERE MSG_GRP_CD!='999999' ");
		sb.append("ORDER BY REG_DATE DESC, CAST(USER_MSG_ID AS INTEGER) DESC");
		c = rawQuery(sb.toString(), null);
		return c;
	}

	/**
	 * Returns every TBL_DATA row with this key, which is more than one if the key was inserted
	 * twice.
	 */
	public Cursor selectKey(String key) {
		Cursor c = null;
		StringBuilder sb = new StringBuilder();
		sb.append("SELECT *  FROM TBL_DATA ");
		sb.append("WHERE KEY=?");
		c = rawQuery(sb.toString(), new String[] { key });
		return c;
	}

	/**
	 * Number of rows holding key, 0 on error; a count above 0 means updateDataValue has a row to
	 * change.
	 */
	public int selectKeyData(String key) {
		Cursor c = null;
		int rtv = 0;
		StringBuilder sb = new StringBuilder();
		sb.append("SELECT COUNT(0) FROM TBL_DATA ");
		sb.append("WHERE KEY=?");
		c = rawQuery(sb.toString(), new String[] { key });
		try {
			if (c.moveToFirst())
				rtv = c.getInt(0);
		} catch (Exception e) {
			rtv = 0;
		} finally {
			if (c != null && !c.isClosed())
				c.close();
		}
		return rtv;
	}

	/**
	 * Highest USER_MSG_ID among undeleted messages outside '999999', returned as a string, with
	 * numeric ordering from the INTEGER column. Returns "-1" when there is no row, the value is
	 * empty, the cursor is null, or the query throws.
	 */
	public String selectLastUserMsgId() {
		String query = "SELECT USER_MSG_ID FROM TBL_MSG WHERE DEL_YN='N' AND MSG_GRP_CD!='999999' ORDER BY USER_MSG_ID DESC LIMIT 1";
		String rtv;
		Cursor c = rawQuery(query, null);

		if (c == null) {
			if (c != null && !c.isClosed())
				c.close();
			return "-1";
		}
		try {
			if (c.moveToFirst())
				rtv = c.getString(0);
			else	rtv = "";

			if (TextUtils.isEmpty(rtv)) {
				if (!c.isClosed())
					c.close();
				return "-1";
			}
		} catch (Exception e) {
			if (c != null && !c.isClosed())
				c.close();
			return "-1";
		} finally {
			if (!c.isClosed())
				c.close();
		}

		return rtv;
	}

	/**
	 * Log rows of one type on one date, oldest first by _ID.
	 */
	public Cursor selectLog(String type, String date) {
		Cursor c = null;
		StringBuilder sb = new StringBuilder();
		sb.append("SELECT *  FROM TBL_LOGS ");
		sb.append("WHERE LOG_TYPE_FLAG=? AND _DATE=?"
				+ " ORDER BY _ID ASC ");
		c = rawQuery(sb.toString(), new String[] { type, date });
		return c;
	}

	/**
	 * Smallest group code as a number. MIN over no rows is NULL, which IFNULL turns into -1, so an
	 * empty table gives -1; a code that is not numeric casts to 0.
	 */
	public int selectMinMsgCode() {
		int rtv = -1;
		StringBuilder sb = new StringBuilder();
		sb.append("SELECT IFNULL(MIN(CAST(MSG_GRP_CD AS INTEGER)), -1) ");
		sb.append(" FROM TBL_MSG_GRP");

		String query = sb.toString();

		Cursor c = rawQuery(query, null);

		c.moveToFirst();

		rtv = c.getInt(0);

		if(!c.isClosed())   c.close();

		return rtv;
	}

	/**
	 * 해당 메시지 그룹 코드(message group code)의 메시지 중
	 * 첫 번째 USER MESSAGE ID와 마지막 USER MESSAGE ID 사이의 메시지를 가져 온다.
	 *
	 * @param msgGrpCd
	 * @param firstMsgId
	 * @param lastMsgId
	 * @return
	 */
	public Cursor selectMsgByFirstUserMsgIdAndLastUserMsgId(String msgGrpCd, String firstMsgId, String lastMsgId) {
		// Inclusive range within one group. The string bounds take numeric affinity against the
		// INTEGER column, so "9" to "12" returns 9, 10, 11 and 12. DEL_YN is not checked, so
		// soft-deleted rows are included.
		StringBuilder sb = new StringBuilder();
		sb.append("SELECT * FROM TBL_MSG ");
		sb.append("WHERE MSG_GRP_CD=? ");
		sb.append("AND USER_MSG_ID >= ? ");
		sb.append("AND USER_MSG_ID <= ? ");
		sb.append("ORDER BY REG_DATE DESC, CAST(USER_MSG_ID AS INTEGER) DESC ");

		return rawQuery(sb.toString(), new String[] { msgGrpCd, firstMsgId, lastMsgId });
	}

	/**
	 * 메시지 리스트를 읽음상태에 따라 페이지별로 조회 한다.
	 *
	 * @param readState
	 *            읽음 상태
	 * @param page
	 *            조회할 페이지 번호
	 * @param pageRows
	 *            리스트에 보여줄 아이템 수
	 * @return
	 */
	public Cursor selectMsgByReadYNPerPage(String readState, int page, int pageRows) {
		Cursor c = null;
		// Pages start at 1: offset is (page - 1) * pageRows, so page 3 with 20 rows skips 40 and
		// returns rows 41 to 60. Both numbers are concatenated into the SQL, not bound.
		int offset = (page - 1) * pageRows;
		StringBuilder sb = new StringBuilder();
		sb.append("SELECT * FROM TBL_MSG ");
		sb.append("WHERE DEL_YN='N' ");
		sb.append("AND MSG_GRP_CD!='999999' ");
		sb.append("AND READ_YN=? ");
		sb.append("ORDER BY REG_DATE DESC, CAST(USER_MSG_ID AS INTEGER) DESC ");
		sb.append("LIMIT " + pageRows + " OFFSET " + offset);

		String query = sb.toString();
		c = rawQuery(query, new String[] { readState });
		return c;
	}

	public Cursor selectMsgByReadYNWithMsgGrpCodePerPage(String readState, String msgGroupCode, int page, int pageRows) {
		Cursor c = null;
		// Same page arithmetic for one group; the bind order is group code, then readState.
		int offset = (page - 1) * pageRows;
		StringBuilder sb = new StringBuilder();
		sb.append("SELECT * FROM TBL_MSG ");
		sb.append("WHERE DEL_YN='N' ");
		sb.append("AND MSG_GRP_CD=? ");
		sb.append("AND READ_YN=? ");
		sb.append("ORDER BY REG_DATE DESC, CAST(USER_MSG_ID AS INTEGER) DESC ");
		sb.append("LIMIT " + pageRows + " OFFSET " + offset);

		String query = sb.toString();
		c = rawQuery(query, new String[] { msgGroupCode, readState });
		return c;
	}

	/**
	 * 해당하는 메시지 그룹 코드(message group code)의 그룹 메시지 데이터를 읽는다.
	 *
	 * @param msgGrpCd
	 * @return
	 */
	public MsgGroup selectMsgGrp(String msgGrpCd) {

		// Builds a MsgGroup from the first matching row only; null when the code is unknown or
		// reading the row throws.
		MsgGroup msgGrp = null;
		StringBuilder sb = new StringBuilder();
		sb.append("SELECT *  FROM TBL_MSG_GRP ");
		sb.append("WHERE MSG_GRP_CD=?");
		Cursor cursor = rawQuery(sb.toString(), new String[] { msgGrpCd });
		try {
			if (cursor.moveToFirst()) {
				msgGrp = new MsgGroup(cursor);
			}
		} catch (Exception ex) {
			if (cursor != null && !cursor.isClosed())
				cursor.close();
			return null;
		} finally {
			if (!cursor.isClosed())
				cursor.close();
		}
		return msgGrp;
	}

	/**
	 * 전체 메시지 그룹 리스트를 조회 한다.
	 *
	 * @return
	 */
	public Cursor selectMsgGrpList() {
		// Every group row, group '999999' included; deleteEmptyMsgGrp and updateNewMsgCnt walk
		// this list.
		Cursor c = null;
		StringBuilder sb = new StringBuilder();
		sb.append("SELECT *  FROM TBL_MSG_GRP ");
		sb.append("ORDER BY REG_DATE DESC, CAST(USER_MSG_ID AS INTEGER) DESC");
		c = rawQuery(sb.toString(), null);
		return c;
	}

	/**
	 * 메시지 리스트를 페이지별로 조회 한다.
	 *
	 * @param page
	 *            조회할 페이지 번호
	 * @param pageRows
	 *            리스트에 보여줄 아이템 수
	 * @return
	 */
	public Cursor selectMsgList(int page, int pageRows) {
		Cursor c = null;
		// Paged form of selectAllOfMsg with the same 1-based page arithmetic, e.g. page 1 gives
		// offset 0.
		int offset = (page - 1) * pageRows;
		StringBuilder sb = new StringBuilder();
		sb.append("SELECT * FROM TBL_MSG ");
		sb.append("WHERE DEL_YN='N' ");
		sb.append("AND MSG_GRP_CD!='999999' ");
		sb.append("ORDER BY REG_DATE DESC, CAST(USER_MSG_ID AS INTEGER) DESC ");
		sb.append("LIMIT " + pageRows + " OFFSET " + offset);

		String query = sb.toString();

		c = rawQuery(query, null);
		return c;
	}

	/**
	 * 해당하는 메시지 ID(message id)의 메시지 데이터를 읽는다.
	 *
	 * @param msgId
	 * @return
	 */
	public MessageRecord selectMsgWhereMsgId(String msgId) {
		// First undeleted message with this MSG_ID outside '999999', or null; the finally block
		// closes the cursor on every path.
		MessageRecord msg = null;
		StringBuilder sb = new StringBuilder();
		sb.append("SELECT *  FROM TBL_MSG ");
		sb.append("WHERE MSG_ID=? AND DEL_YN='N' AND MSG_GRP_CD!='999999'");
		Cursor cursor = rawQuery(sb.toString(), new String[] { msgId });
		try {
			if (cursor.moveToFirst()) {
				msg = new MessageRecord(cursor);
			}
		} catch (Exception ex) {
			return null;
		} finally {
			if (cursor != null && !cursor.isClosed())
				cursor.close();
		}
		return msg;
	}

	/**
	 * 해당하는 사용자 메시지 ID(User message id)의 메시지 데이터를 읽는다.
	 *
	 * @param userMsgId
	 * @return
	 */
	public MessageRecord selectMsgWhereUserMsgId(String userMsgId) {
		// First undeleted message with this USER_MSG_ID outside '999999', or null when none
		// matches or reading fails.
		MessageRecord msg = null;
		StringBuilder sb = new StringBuilder();
		sb.append("SELECT *  FROM TBL_MSG ");
		sb.append("WHERE USER_MSG_ID=? AND DEL_YN='N' AND MSG_GRP_CD!='999999'");
		Cursor cursor = rawQuery(sb.toString(), new String[] { userMsgId });
		try {
			if(cursor.moveToFirst()){
				msg = new MessageRecord(cursor);
			} else {
				msg = null;
			}
		} catch(Exception ex) {
			msg = null;
		} finally {
			if(cursor != null && !cursor.isClosed())
				cursor.close();
		}
		return msg;
	}

	/**
	 * Runs sql exactly as given, with no bound arguments; the caller closes the cursor.
	 */
	public Cursor selectQuery(String sql) {
		Cursor cursor = rawQuery(sql, null);

		return cursor;
	}

	/**
	 * For each table name, logs the column names joined by "|", then one line per row with every
	 * value read as a string. The cursor starts before the first row, so moveToNext visits each
	 * row.
	 */
	public void showAllTable(String... tableNames) {
		StringBuilder sb = null;
		for (String tableName : tableNames) {
			Logger3.d("-----------------------------------table name:" + tableName + "-----------------------------------");
			Cursor c = query(tableName, null, null, null, null, null, null);
			Logger3.d("======== column ========");
			sb = new StringBuilder();
			for (String cmlun : c.getColumnNames()) {
				sb.append(cmlun + "|");
			}

			Logger3.d(sb.toString());

			sb = new StringBuilder();
			Logger3.d("========  data  ========");
			while (c.moveToNext()) {
				for (String cmlun : c.getColumnNames()) {
					sb.append(getStringFromCursor(c, cmlun) + "|");
				}
				sb.append("\n");
				Logger3.d(sb.toString());
				sb = new StringBuilder();
			}
			c.close();
			Logger3.d("----------------------------------------------------------------------");
			Logger3.d(" ");
		}
	}

	/**
	 * Calls deleteLog and drops its count.
	 */
	public void testDelectLogs(String date) {
		deleteLog(date);
	}

	/**
	 * Inserts insertCnt log rows of the given type with fixed sample payloads. Each time is a
	 * fixed prefix with the loop index appended, so i = 3 gives "141223".
	 */
	public void testInsertLogs(String type, int insertCnt) {
		LogEntry logEntry;
		for (int i = 0; i < insertCnt; i++) {
			logEntry = new LogEntry();
			logEntry.date = "20140204";
			logEntry.time = "14122" + i;
			logEntry.logFlag = type;
			if ("A".equals(type)) {
				logEntry.api = "deviceCert";
				logEntry.param = "{\"asdasdasdasdasd\"}";
				logEntry.result = "{\"asdasd\":\"asdasdasd\"}";
			} else if ("P".equals(type)) {
				logEntry.privateLog = "1";
			}

			insertLog(logEntry);
		}
	}

	/**
	 * Inserts insertCnt sample messages into one group, then adds one group row from the last
	 * message through insertMsgGrp(MessageRecord), which counts the unread ones itself. insertCnt
	 * must be at least 1, or msg is still null when the group row is built. msgId is "1000" with
	 * the index appended, e.g. "100012" for i = 12.
	 */
	public void testInsertMsgGrp(String msgGroupCode, int insertCnt) {
		MessageRecord msg = null;
		for (int i = 0; i < insertCnt; i++) {
			msg = new MessageRecord();
			msg.userMsgId = String.valueOf(i);
			msg.msgGrpNm = "테스트";
			msg.pushTitle = "push title";
			msg.pushMsg = "push message" + i;
			msg.msgText = "message text";
			msg.msgGrpCd = msgGroupCode;
			msg.msgId = "1000" + i;
			msg.msgType = "A";
			// Math.random() * 2 truncated to int is 0 or 1, so each message is read ("Y") with
			// even odds.
			String isRead = (int) (Math.random() * 2) > 0 ? "Y" : "N";
			msg.readYn = isRead;
			msg.expireDate = "20140224000000";
			msg.regDate = "20140211215500";
			insertMsg(msg);
		}

		MsgGroup group = new MsgGroup();
		group.msgGrpNm = msg.msgGrpNm;
		group.msgText = msg.msgText;
		group.msgGrpCd = msg.msgGrpCd;
		group.msgId = msg.msgId;
		group.msgType = msg.msgType;
		group.newMsgCnt = "" + insertCnt;
		group.regDate = msg.regDate;

		insertMsgGrp(msg);
	}

	/**
	 * Collects every row of selectLog as "|"-joined values and closes the cursor before logging
	 * the whole block.
	 */
	public void testSelectLogs(String type, String date) {
		Cursor c = selectLog(type, date);
		StringBuilder sb = new StringBuilder();
		while (c.moveToNext()) {
			StringBuilder row = new StringBuilder();
			for (String cmlun : c.getColumnNames()) {
				row.append(getStringFromCursor(c, cmlun) + "|");
			}
			sb.append(row.toString() + "\n");
		}
		c.close();

		Logger3.d("========  data  ========");
		Logger3.d(sb.toString());
	}

	/**
	 * Sets _TIME on the log row with this _ID and returns the number of rows updated.
	 */
	public long testUpdate(String id, String time) {
		ContentValues cv = new ContentValues();
		cv.put("_TIME", time);
		String query = "_ID=?";
		return update("TBL_LOGS", cv, query, new String[] { id });
	}

	/**
	 * Rewrites each log time that begins with "24" so that it begins with "00", e.g. "241530"
	 * becomes "001530", and saves it through testUpdate, logging each step.
	 */
	public void testUpdateLogs() {
		Cursor c = rawQuery("SELECT *  FROM TBL_LOGS", null);
		String count = "" + c.getCount();
		Logger3.e(count);
		while (c.moveToNext()) {
			LogEntry e = new LogEntry(c);
			Logger3.e(e.id + " " + e.time);
			int idx = e.time.indexOf("24");
			if (idx != -1 && idx == 0) {
				String t = e.time;
				t = t.substring(2, t.length());
				t = "00" + t;
				e.time = t;
				Logger3.e(e.id + " " + e.time);
				count = "" + testUpdate(e.id, e.time);
				Logger3.e(count);
			}
		}
		c.close();
	}

	/**
	 * Changes VALUE on every row with key. An absent key changes nothing and returns 0, so new
	 * keys need insertDataValue.
	 */
	public long updateDataValue(String key, String value) {
		ContentValues cv = new ContentValues();
		cv.put("VALUE", value);
		String query = "KEY=?";
		return update("TBL_DATA", cv, query, new String[] { key });
	}

	/**
	 * Writes every column except MSG_ID onto the rows matched by USER_MSG_ID. The stored group
	 * code is kept when msg.msgGrpCd is empty or "-1". An empty delYn is written as "N", unlike
	 * insertMsg(MessageRecord), which stores delYn as given.
	 */
	public long updateMsg(MessageRecord msg) {
		ContentValues cv = null;

		cv = new ContentValues();
		cv.put("USER_MSG_ID", msg.userMsgId);
		cv.put("MSG_GRP_NM", msg.msgGrpNm);
		cv.put("APP_LINK", msg.appLink);
		cv.put("ICON_NAME", msg.iconName);
		cv.put("PUSH_TITLE", msg.pushTitle);
		cv.put("PUSH_MSG", msg.pushMsg);
		cv.put("PUSH_IMG", msg.pushImg);
		cv.put("MSG_TEXT", msg.msgText);
		cv.put("MAP1", msg.map1);
		cv.put("MAP2", msg.map2);
		cv.put("MAP3", msg.map3);
		if (!TextUtils.isEmpty(msg.msgGrpCd) && !"-1".equals(msg.msgGrpCd)) {
			cv.put("MSG_GRP_CD", msg.msgGrpCd);
		}

		cv.put("MSG_TYPE", msg.msgType);
		cv.put("DEL_YN", JsonUtils.isEmpty(msg.delYn) ? "N" : msg.delYn);
		cv.put("READ_YN", msg.readYn);
		cv.put("EXPIRE_DATE", msg.expireDate);
		cv.put("REG_DATE", msg.regDate);
		cv.put("SEND_ID", msg.sendId);
		cv.put("SCHD_ID", msg.schdId);
		cv.put("TRACKING_CLOSE", msg.trackingClose);
		cv.put("MEMBER", msg.member);
		cv.put("WC", msg.wc);

		return updateMsg(msg.userMsgId, cv);
	}

	/**
	 * Writes NEW_MSG_CNT from the object, so the count is not recomputed here. Rows are matched by
	 * msg.msgGrpCd, and MSG_GRP_CD is rewritten to that same value.
	 */
	public long updateMsgGrp(MsgGroup msg) {
		ContentValues cv = null;

		cv = new ContentValues();
		cv.put("USER_MSG_ID", msg.userMsgId);
		cv.put("MSG_GRP_NM", msg.msgGrpNm);
		cv.put("MSG_TEXT", msg.msgText);
		cv.put("MSG_GRP_CD", msg.msgGrpCd);
		cv.put("MSG_ID", msg.msgId);
		cv.put("MSG_TYPE", msg.msgType);
		cv.put("REG_DATE", msg.regDate);
		cv.put("NEW_MSG_CNT", msg.newMsgCnt);

		return updateMsgGrp(msg.msgGrpCd, cv);
	}

	/**
	 * Recomputes NEW_MSG_CNT with one UPDATE per group row. An exception ends the loop and is only
	 * printed; groups already handled keep their new counts.
	 */
	public void updateNewMsgCnt() {
		String msgGrpCode = null;
		Cursor c = selectMsgGrpList();
		try {
			c.moveToFirst();
			while(!c.isAfterLast()) {
				msgGrpCode = getStringFromCursor(c, "MSG_GRP_CD");
				ArrayList<String> args = new ArrayList<String>();
				args.add(msgGrpCode);
				args.add(msgGrpCode);
				// NEW_MSG_CNT is recounted from unread rows of the group. Soft-deleted rows are
				// not counted. The first argument feeds the subquery
				// and the second feeds the WHERE clause.
				statementSQL("UPDATE TBL_MSG_GRP SET "
						+ "NEW_MSG_CNT = CAST (( SELECT COUNT(0) "
						+ " FROM TBL_MSG WHERE READ_YN = 'N' AND DEL_YN = 'N' AND MSG_GRP_CD =" +
						" ? ) AS INTEGER) " +
						"WHERE MSG_GRP_CD=?", args);

				c.moveToNext();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if(c != null && !c.isClosed())	c.close();
		}
	}

	/**
	 * Sets READ_YN to 'Y' over an inclusive USER_MSG_ID range within one group, compared
	 * numerically as in selectMsgByFirstUserMsgIdAndLastUserMsgId; soft-deleted rows are marked
	 * too. NEW_MSG_CNT is left unchanged until a later recount.
	 */
	public long updateReadMsg(String msgGrpCode, String startMsgId,
							  String endMsgId) {
		ContentValues args = null;
		long retVal = 0;

		args = new ContentValues();
		args.put("READ_YN", "Y");
		String query = "MSG_GRP_CD=? AND USER_MSG_ID>=? AND USER_MSG_ID<=?";

		retVal = update("TBL_MSG", args, query, new String[] { msgGrpCode,
				startMsgId, endMsgId });

		return retVal;
	}

	/**
	 * Marks read every row with this MSG_ID in any group, '999999' included, and returns the
	 * count.
	 */
	public long updateReadMsgWhereMsgId(String messageId) {
		long retVal = 0;
		ContentValues args = new ContentValues();
		args.put("READ_YN", "Y");
		retVal = update("TBL_MSG", args, "MSG_ID=?", new String[] { messageId });
		return retVal;
	}

	/**
	 * Marks read every row with this USER_MSG_ID and returns the count.
	 */
	public long updateReadMsgWhereUserMsgId(String userMessageId) {
		long retVal = 0;
		ContentValues args = new ContentValues();
		args.put("READ_YN", "Y");
		retVal = update("TBL_MSG", args, "USER_MSG_ID=?",
				new String[] { userMessageId });
		return retVal;
	}

	/**
	 * Copies the message's fields onto its group row and recounts NEW_MSG_CNT in one statement.
	 * The fourteen arguments bind in order: twelve SET values, the group code for the subquery,
	 * then the group code for WHERE. When no group row has that code nothing is written, so a new
	 * group needs insertMsgGrp.
	 */
	public void updateRecentMsgGrp(MessageRecord msg) {
		ArrayList<String> arrayStr = new ArrayList<>();

		arrayStr.add(msg.userMsgId);
		arrayStr.add(msg.msgGrpNm);
		arrayStr.add(msg.msgText);
		arrayStr.add(msg.msgGrpCd);
		arrayStr.add(msg.msgId);
		arrayStr.add(msg.msgType);
		arrayStr.add(msg.regDate);
		arrayStr.add(msg.sendId);
		arrayStr.add(msg.schdId);
		arrayStr.add(msg.trackingClose);
		arrayStr.add(msg.member);
		arrayStr.add(msg.wc);
		arrayStr.add(msg.msgGrpCd);
		arrayStr.add(msg.msgGrpCd);

		String sql = "UPDATE TBL_MSG_GRP SET " +
				"USER_MSG_ID=?, " +
				"MSG_GRP_NM=?, " +
				"MSG_TEXT=?, " +
				"MSG_GRP_CD=?, " +
				"MSG_ID=?, " +
				"MSG_TYPE=?, " +
				"REG_DATE=?, " +
				"SEND_ID=?, " +
				"SCHD_ID=?, " +
				"TRACKING_CLOSE=?, " +
				"MEMBER=?, " +
				"WC=?, " +
				"NEW_MSG_CNT = CAST (( SELECT COUNT(0) FROM TBL_MSG WHERE READ_YN = 'N' AND DEL_YN = 'N' AND MSG_GRP_CD =" +
				" ? ) AS INTEGER) " +
				"WHERE MSG_GRP_CD=? ";

		statementSQL(sql, arrayStr);
	}

	/**
	 * Maps each MessageRecord field to its TBL_MSG column and inserts through
	 * insertMsg(ContentValues). A null delYn leaves DEL_YN NULL, and no DEL_YN='N' filter matches
	 * such a row, so it is missing from those lists and counts.
	 */
	public long insertMsg(MessageRecord msg) {
		ContentValues cv = null;

		cv = new ContentValues();
		cv.put("USER_MSG_ID", msg.userMsgId);
		cv.put("MSG_GRP_NM", msg.msgGrpNm);
		cv.put("APP_LINK", msg.appLink);
		cv.put("ICON_NAME", msg.iconName);
		cv.put("MSG_ID", msg.msgId);
		cv.put("PUSH_TITLE", msg.pushTitle);
		cv.put("PUSH_MSG", msg.pushMsg);
		cv.put("PUSH_IMG", msg.pushImg);
		cv.put("MSG_TEXT", msg.msgText);
		cv.put("MAP1", msg.map1);
		cv.put("MAP2", msg.map2);
		cv.put("MAP3", msg.map3);
		cv.put("MSG_TYPE", msg.msgType);
		cv.put("DEL_YN", msg.delYn);
		cv.put("READ_YN", msg.readYn);
		cv.put("EXPIRE_DATE", msg.expireDate);
		cv.put("REG_DATE", msg.regDate);
		cv.put("MSG_GRP_CD", msg.msgGrpCd);
		cv.put("SEND_ID", msg.sendId);
		cv.put("SCHD_ID", msg.schdId);
		cv.put("TRACKING_CLOSE", msg.trackingClose);
		cv.put("MEMBER", msg.member);
		cv.put("WC", msg.wc);

		return insertMsg(cv);
	}

	/**
	 * Always adds a row. MSG_GRP_CD is not unique, so calling this for an existing code creates a
	 * second row for it, and selectMsgGrp then returns only one of them.
	 */
	public void insertMsgGrp(MessageRecord msg) {
		ArrayList<String> arrayStr = new ArrayList<String>();

		arrayStr.add(msg.userMsgId);
		arrayStr.add(msg.msgGrpNm);
		arrayStr.add(msg.msgText);
		arrayStr.add(msg.msgGrpCd);
		arrayStr.add(msg.msgId);
		arrayStr.add(msg.msgType);
		arrayStr.add(msg.regDate);
		arrayStr.add(msg.sendId);
		arrayStr.add(msg.schdId);
		arrayStr.add(msg.trackingClose);
		arrayStr.add(msg.member);
		arrayStr.add(msg.wc);
		arrayStr.add(msg.msgGrpCd);

		// NEW_MSG_CNT here counts only unread, undeleted messages of the group, as updateRecentMsgGrp and
		// updateNewMsgCnt do. The thirteenth argument
		// is the group code for this subquery.
		String sql = "INSERT INTO TBL_MSG_GRP(USER_MSG_ID,MSG_GRP_NM,MSG_TEXT,MSG_GRP_CD,MSG_ID,MSG_TYPE,REG_DATE,SEND_ID,SCHD_ID,TRACKING_CLOSE,MEMBER,WC,NEW_MSG_CNT)  " +
				"VALUES ( ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, (SELECT COUNT(0) FROM TBL_MSG WHERE READ_YN = 'N' AND DEL_YN = 'N' AND MSG_GRP_CD = ?))";

		statementSQL(sql, arrayStr);
	}

	/**
	 * 메시지 그룹 코드(message group code)로 메시지 리스트를 조회 한다.
	 *
	 * @param msgGroupCode
	 * @return
	 */
	public Cursor selectMsgList(String msgGroupCode) {
		// Undeleted messages of one group, newest first; same rows as selectAllOfMsgByMsgGrpCode.
		Cursor c = null;
		StringBuilder sb = new StringBuilder();
		sb.append("SELECT *  FROM TBL_MSG ");
		sb.append("WHERE MSG_GRP_CD=? ");
		sb.append("AND DEL_YN='N' ");
		sb.append("ORDER BY REG_DATE DESC, CAST(USER_MSG_ID AS INTEGER) DESC");

		c = rawQuery(sb.toString(), new String[] { msgGroupCode });
		return c;
	}

	/**
	 * Applies cv to every TBL_MSG row with this USER_MSG_ID and returns the number changed.
	 */
	public long updateMsg(String userMsgId, ContentValues cv) {
		long retVal = 0;
		String query = "USER_MSG_ID=?";
		retVal = update("TBL_MSG", cv, query, new String[] { userMsgId });

		return retVal;
	}

	/**
	 * Applies cv to every TBL_MSG_GRP row with this code and returns the number changed.
	 */
	public long updateMsgGrp(String msgGrpCd, ContentValues cv) {
		long retVal = 0;
		String query = "MSG_GRP_CD=?";
		retVal = update("TBL_MSG_GRP", cv, query, new String[] { msgGrpCd });

		return retVal;
	}

	/**
	 * 메시지 그룹 코드에 해당하는 메시지를 가져 온다.
	 *
	 * @param msgGroupCode
	 * @param page
	 * @param pageRows
	 * @return
	 */
	public Cursor selectMsgList(String msgGroupCode, int page, int pageRows) {
		Cursor c = null;
		// Paged list for one group: page 2 with 10 rows gives offset 10, rows 11 to 20.
		int offset = (page - 1) * pageRows;
		StringBuilder sb = new StringBuilder();
		sb.append("SELECT *  FROM TBL_MSG ");
		sb.append("WHERE MSG_GRP_CD=? ");
		sb.append("AND DEL_YN='N' ");
		sb.append("ORDER BY REG_DATE DESC, CAST(USER_MSG_ID AS INTEGER) DESC ");
		sb.append("LIMIT " + pageRows + " OFFSET " + offset);

		c = rawQuery(sb.toString(), new String[] { msgGroupCode });
		return c;
	}

	// parameter as a code array
	public Cursor selectMsgList(String[] msgGroupCodes) {
		// One placeholder per code, so three codes give " AND MSG_GRP_CD IN(?,?,?)" and the array
		// binds directly as the arguments. An empty array drops the group filter and passes null
		// arguments, returning all undeleted messages, '999999' included. A null array throws
		// NullPointerException at length.
		StringBuffer sb = new StringBuffer();
		StringBuffer groupSb = new StringBuffer();
		String queryCondition = "";

		if (msgGroupCodes.length > 0) {
			groupSb.append(String.format(" AND %s IN(", "MSG_GRP_CD"));
			for (int i = 0; i < msgGroupCodes.length; i++) {
				groupSb.append("?,");
			}
			// 마지막 쉼표를 닫는 괄호로 바꾼다
			groupSb.replace(groupSb.length() - 1, groupSb.length(), ")");
		}

		queryCondition = groupSb.toString();

		sb.append("SELECT * FROM TBL_MSG");
		// String.format inlines only fixed literals here, giving " WHERE DEL_YN='N'"; the group
		// codes stay bound.
		sb.append(String.format(" WHERE %s='%s'", "DEL_YN", "N"));
		sb.append(queryCondition);
		sb.append(String.format(" ORDER BY %s DESC, CAST(%s AS INTEGER) DESC", "REG_DATE", "USER_MSG_ID"));

		Cursor cursor = rawQuery(sb.toString(), msgGroupCodes.length > 0 ? msgGroupCodes : null);

		return cursor;
	}

	// Pagination, Parameter as a code array
	public Cursor selectMsgList(String[] msgGroupCodes, int page, int pageRows) {
		// Builds the same IN list as the unpaged version, then formats LIMIT and OFFSET in as
		// integers using the 1-based page arithmetic.
		StringBuffer sb = new StringBuffer();
		StringBuffer groupSb = new StringBuffer();
		String queryCondition = "";

		if (msgGroupCodes.length > 0) {
			groupSb.append(String.format(" AND %s IN(", "MSG_GRP_CD"));
			for (int i = 0; i < msgGroupCodes.length; i++) {
				groupSb.append("?,");
			}
			// 마지막 쉼표를 닫는 괄호로 바꾼다
			groupSb.replace(groupSb.length() - 1, groupSb.length(), ")");
		}

		queryCondition = groupSb.toString();

		int offset = (page - 1) * pageRows;
		sb.append("SELECT * FROM TBL_MSG");
		sb.append(String.format(" WHERE %s='%s'", "DEL_YN", "N"));
		sb.append(queryCondition);
		sb.append(String.format(" ORDER BY %s DESC, CAST(%s AS INTEGER) DESC LIMIT %d OFFSET %d", "REG_DATE", "USER_MSG_ID", pageRows, offset));

		Cursor cursor = rawQuery(sb.toString(), msgGroupCodes.length > 0 ? msgGroupCodes : null);

		return cursor;
	}
}
