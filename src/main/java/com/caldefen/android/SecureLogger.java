/*
 * Persists three kinds of data in one SQLite database opened by the constructor: threat records,
 * queued HTTP requests and log rows. Every table name, column name, SQL statement and format
 * pattern is produced at run time by decode from DATA. Sensitive text fields pass through
 * encryptString on the way in and decryptString on the way out. Both use EngineConfig.publicKey
 * and base64, so those columns hold base64 ciphertext. The data methods are synchronized on the
 * helper, so callers share the database handle and dateFormat one at a time. Methods that insert,
 * update or execute statements check database.isOpen first and swallow exceptions from that step.
 */
package com.caldefen.android;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.caldefen.android.internal.vguard.cache.HttpRequest;
import com.caldefen.android.internal.vguard.util.SHAMode;
import com.caldefen.android.internal.vguard.util.Utility;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * SecureLogger is the database helper that stores threat records,
 * queued HTTP requests and log entries, partly encrypted.
 */
public final class SecureLogger extends SQLiteOpenHelper implements LogSink {
	/**
	 * SEED is a mutable public field that feeds decode arguments in onCreate, insertRecord,
	 * readRecord and log. Changing it changes the names and statements produced there.
	 */
	public static int SEED = 156;
	/**
	 * decode treats these bytes as a chain of steps. After a start value, each byte from position
	 * offset+5 onward lowers the running value by that byte minus one, so a string depends on
	 * every byte in its span. The same span can serve several call sites, and many calls also read
	 * single entries as decode arguments. Editing, inserting or removing any entry can therefore
	 * alter many names and SQL statements at once, including those of tables that already exist on
	 * a device.
	 */
	public static final byte[] DATA = {115, 36, -77, -18, 3, 4, -5, 20, -9, 8, -13, 12, -6, 1, -4, 12, -4, 8, 9, -9, 6,
			-12, 12, -20, 13, -9, 14, 5, -18, 22, -3, -8, 12, -17, 1, -11, 1, 5, 18, -13, 9, -14, 13, -6, 12, -5, 12,
			12, -4, -9, 4, 2, 6, -9, 15, 70, -84, 6, 13, 4, -18, 16, 18, -19, -9, 14, 5, -18, 44, -36, 9, -8, 39, -42,
			16, -7, 78, -83, 6, 14, -2, 70, -82, -5, 12, 12, -4, -9, 4, 2, 6, -9, 15, 70, -82, 0, 20, -18, 0, 3, 58, -5,
			12, 12, -4, -9, 4, 2, 6, -9, 15, 70, -64, -2, 1, 17, -19, -9, 14, 5, -18, 44, -36, 9, -8, 39, -42, 16, -7,
			78, -83, 6, 14, -2, 70, -72, -4, -4, 15, -12, -1, 85, -68, -8, 12, -14, -6, 10, -3, 16, 2, 17, -19, -9, 14,
			5, -18, 44, -36, 9, -8, 54, 6, -2, 9, -11, 15, -6, 8, 3, -16, 53, 1, -9, 11, -37, -11, 4, 3, 46, -81, 14,
			-11, -3, 17, -13, 0, 2, 84, -54, 16, 4, -12, 14, 38, -40, 6, 37, -28, 30, -7, -42, 15, -6, 8, 3, -16, 53,
			-44, 5, -4, 39, -32, 6, 28, 10, -37, -11, 4, 3, 46, -81, 14, -11, -3, 17, -13, 0, 2, 75, -17, -14, 14, 5,
			-18, 16, 38, -51, 20, 0, -9, 8, 38, -75, -2, 9, -11, 76, -64, 6, 69, -40, -4, -5, 16, -1, 3, -12, 51, -47,
			-1, 10, -3, 13, -16, -6, 58, -42, 7, -19, 46, -71, 3, 4, -5, 20, -9, 8, -13, 12, -6, 1, -4, 12, -4, 8, 9,
			-9, 6, 69, -51, 16, -18, 5, 41, -66, -3, 30, -14, -12, 83, -51, 16, -18, 5, 41, -70, 16, -6, 22, -14, -12,
			83, -40, -4, -5, 16, -1, 3, -12, 39, -63, -2, 9, 72, -51, 16, -18, 5, 41, -71, 12, -3, 9, -13, 0, 20, -11,
			-2, 81, -35, 4, -18, 16, -14, 12, -3, 9, 38, -35, 0, 0, 6, -19, 10, -7, 53, -34, -17, 4, 1, 14, -8, -5, -10,
			12, 12, -3, 9, -13, 0, 20, -11, -2, 40, -14, 14, 5, -18, 16, 38, -51, 20, 0, -9, 8, 38, -83, 13, -9, 14, 5,
			-18, 22, -9, -4, 9, -8, 72, -64, 6, 69, -40, -4, -5, 16, -1, 3, -12, 51, -47, -1, 10, -3, 13, -16, -6, 58,
			-42, 7, -19, 58, -32, -19, 2, 6, 7, -4, 12, -14, 14, -7, 9, -8, -5, 41, -71, 13, -9, 14, 5, -18, 22, -3, -8,
			12, -17, 1, 84, -51, 16, -18, 5, 41, -71, 13, -9, 14, 5, -18, 22, -14, 14, -11, 9, 70, -51, 16, -18, 5, 41,
			-59, 8, -17, 12, 73, -51, 16, -18, 5, 53, -52, 8, 6, -7, -3, 17, 26, -71, 13, -9, 14, 5, -18, 22, -9, -4, 9,
			-8, 80, -51, 16, -18, 5, 41, -71, 13, -9, 14, 5, -18, 22, -16, 16, -1, -7, 11, -5, 3, 70, -51, 16, -18, 5,
			41, -52, -1, -16, 12, -12, 18, 70, -51, 16, -18, 5, 41, -69, 14, -7, 13, -16, 8, 76, -51, 16, -18, 5, 41,
			-70, -5, 12, 12, -4, -9, 4, 2, 6, -9, 15, 2, 69, -33, -12, 1, 4, 8, 5, -12, 38, 2, 15, 26, -10, -1, -16, 12,
			-12, 18, 6, 69, -28, 30, -30, -5, 12, 12, -4, -9, 4, 2, 6, -9, 15, 70, -64, -2, 1, 17, -19, -9, 14, 5, -18,
			44, -36, 9, -8, 39, -42, 16, -7, 78, -83, 6, 14, -2, 70, -72, -4, -4, 15, -12, -1, 85, -51, -19, -9, 14, 5,
			-18, 44, -36, 9, -8, 80, -79, 5, 12, -7, -4, 79, -83, 16, -18, 5, 59, 0, -6, 8, -14, 16, 70, -69, -11, 4, 3,
			78, -75, -2, 9, -11, 84, -86, 16, 4, -12, 14, 70, -72, 6, 69, -29, 2, 30, -7, -74, 15, -6, 8, 3, -16, 85,
			-76, 5, -4, 71, -64, 6, 60, 10, -69, -11, 4, 3, 78, -7, -74, 15, -6, 8, 3, -16, 85, -72, 6, 69, -69, -11, 4,
			3, 78, -75, -2, 9, -11, 84, -86, 16, 4, -12, 14, 70, -72, 6, 69, -29, 31, -7, -74, 15, -6, 8, 3, -16, 85,
			-76, 13, -22, 81, -64, 6, 60, 10, -69, -11, 4, 3, 78, -75, -2, 9, -11, 84, -86, 16, 4, -12, 14, 70, -75, -2,
			9, 72, -75, 4, -1, 7, 70, -6, -5, 1, 1, -30, -2, 9, 40, -50, 0, 20, -16, -1, 40, 1, 1, 7, -1, 10, -64, -12,
			11, 69, -75, -2, 9, 72, -75, 4, -1, 7, 70, -6, -5, 1, 1, -37, -1, 20, 22, -30, -2, 9, 40, -50, 0, 20, -16,
			-1, 40, 1, 1, 7, 8, -78, -2, 15, 0, -12, 83, -65, -22, 90, -72, 6, 69, -64, -17, 17, 68, -75, 4, -3, 5, -10,
			85, -16, 9, 1, 10, -64, -12, 11, 69, -72, 6, 69, -27, 29, -7, -74, 15, -6, 8, 3, -16, 85, -76, 5, -4, 71,
			-64, 6, 60, 10, -69, -11, 4, 3, 78, -7, -74, 15, -6, 8, 3, -16, 85, -72, 6, 69, -69, -11, 4, 3, 78, -75, -2,
			9, -11, 84, -86, 16, 4, -12, 14, 70, -72, 6, 69, -29, 31, -7, -74, 15, -6, 8, 3, -16, 85, -76, 13, -22, 81,
			-64, 6, 60, 10, -69, -11, 4, 3, 78, -75, -2, 9, -11, 84, -86, 16, 4, -12, 14, 70, -75, -2, 9, 72, -75, 4,
			-1, 7, 70, -6, -5, 1, 1, -30, -2, 9, 40, -50, 0, 20, -16, -1, 40, 1, 1, 7, -1, 10, -64, -12, 11, 69, -75,
			-2, 9, 72, -75, 4, -1, 7, 70, -6, -5, 1, 1, -37, -1, 20, 22, -30, -2, 9, 40, -50, 0, 20, -16, -1, 40, 1, 1,
			7, 8, -78, -2, 15, 0, -12, 83, -65, -22, 90, -72, 6, 69, -67, 0, -13, 17, 68, -75, 4, -3, 5, -10, 85, -19,
			12, 1, 8, -17, 12, 73, -28, 30, -30, -1, -2, 8, 6, -4, 8, 72, -82, -1, 20, 67, -75, -2, 9, -11, 84, -82, 0,
			6, 0, 81, -7, -69, 14, -12, 0, -3, 15, 3, -11, 2, 11, -14, 75, -16, 27, 0, -6, 8, -14, 16, 70, -69, -11, 4,
			3, 78, -75, -2, 9, -11, 84, -86, 16, 4, -12, 14, 70, -72, 6, 69, -27, 29, -7, -74, 15, -6, 8, 3, -16, 85,
			-76, 5, -4, 71, -64, 6, 60, 10, -69, -11, 4, 3, 78, -7, -74, 15, -6, 8, 3, -16, 85, -72, 6, 69, -69, -11, 4,
			3, 78, -75, -2, 9, -11, 84, -86, 16, 4, -12, 14, 70, -75, -2, 9, 72, -28, 30, -6, -5, 1, 1, -30, -2, 9, 40,
			-50, 0, 20, -16, -1, 40, 1, 1, 7, 8, -78, -2, 15, 0, -12, 83, -65, -22, 90, -72, 6, 69, -67, 0, -13, 17, 68,
			-75, 4, -3, 5, -10, 85, -16, 2, 8, 1, -1, -2, 8, 6, -4, 8, 72, -76, 13, -7, -4, 79, -75, -2, 9, -11, 84,
			-67, -16, 4, 18, -18, 12, -5, 2, 53, 27, -7, -74, 15, 3, -11, 2, 11, -14, 75, -16, 27, -1, -2, 8, 6, -4, 8,
			72, -82, -1, 20, 67, -75, -2, 9, -11, 84, -82, 0, 20, -16, -1, 85, -7, -69, 14, -12, 0, -3, 15, 3, -11, 2,
			11, -14, 75, -16, 27, 0, -16, 14, 7, -1, 8, -17, 12, 0, 0, 0, 0, 0, 0, 0, 0, 0, -7, 0, 0, 0, 0, 0, -5, 12,
			12, -4, -9, 4, 2, 6, -9, 15, 70, -84, 6, 13, 4, -18, 16, 18, -19, -9, 14, 5, -18, 44, -36, 9, -8, 39, -42,
			16, -7, 78, -51, -19, -9, 14, 5, -18, 44, -36, 9, -8, 80, -79, 5, 12, -7, -4, -5, 16, -18, 5, 59, -2, 9, 15,
			-6, 8, 3, -16, 85, -9, 11, -69, -11, 4, 3, 78, -83, 13, -9, 14, 5, -18, 22, -9, -4, 9, -8, 15, -6, 8, 3,
			-16, 53, 1, -9, 11, -37, -11, 4, 3, 46, -81, 14, -11, -3, 17, -13, 0, 2, 14, -7, 13, -16, 8, -14, 14, 5,
			-18, 16, 38, -51, 20, 0, -9, 8, 38, -68, -8, -7, 79, -59, 0, -16, 14, 7, -1, 70, -51, 16, -18, 5, 44, 14,
			-11, -3, 17, -13, 0, 2, -1, -2, 8, 6, -4, 8, 72, -82, -1, 20, 67, -75, -2, 9, -11, 84, -67, -16, 4, 18, -18,
			12, -5, 2, 53, 27, -7, -74, 15, 3, -11, 2, 11, -14, 75, -16, 27, -3, 30, -14, -12, 16, -13, 21, -16, 15, 13,
			-9, 14, 5, -18, 22, -9, -4, 9, -8, -5, 12, 12, -4, -9, 4, 2, 6, -9, 15, 70, -64, -2, 1, 17, -19, -9, 14, 5,
			-18, 44, -36, 9, -8, 39, -42, 16, -7, 78, -83, 6, 14, -2, 70, -72, -4, -4, 15, -12, -1, 85, -83, 13, -9, 14,
			5, -18, 13, 8, -17, 12, 73, -79, 5, 12, -7, -4, 79, -83, 16, -18, 5, 59, 1, 1, 1, 77, -31, 1, 33, -54, 1,
			69, -39, 1, 15, -50, 1, 52, -56, 1, -28, -18, 20, 0, 2, -17, 15, 30, -24, -12, 11, -7, 8, -12, -5, 12, 12,
			-4, -9, 4, 2, 6, -9, 15, 2, 23, -90, -8, 12, -14, -6, 10, -3, 16, 2, 23, -18, -11, 9, 44, 12, -3, 9, -13, 0,
			20, -11, -2, -5, 12, 12, -4, -9, 4, 2, 6, -9, 15, 70, -84, 6, 13, 4, -18, 16, 18, -19, -9, 14, 5, -18, 44,
			-36, 9, -8, 39, -42, 16, -7, 78, -83, 13, -9, 14, 5, -18, 45, -24, -17, 12, 73, -83, 6, 14, -2, 70, -84, 6,
			13, 4, -18, 16, 2, 43, -1, -2, 8, 6, -4, 8, 72, -76, 13, -7, -4, 79, -75, -2, 9, -11, 84, -82, 0, 20, -16,
			-1, 85, -7, -69, 14, -12, 0, -3, 15, 3, -11, 2, 11, -14, 75, -16, 27, -8, -7, 15, -6, 8, 3, -16, 53, -34,
			-11, -5, 8, -5, 45, -1, 2, 10, -37, -11, 4, 3, 46, -68, -8, -7, 4, 7, -14, 14, 5, -18, 16, 38, -51, 20, 0,
			-9, 8, 38, -81, 14, -11, -3, 17, -13, 0, 2, 76, -64, 6, 69, -40, -4, -5, 16, -1, 3, -12, 51, -47, -1, 10,
			-3, 13, -16, -6, 58, -42, 7, -19, 46, -72, 4, 7, 77, -51, 16, -18, 5, 41, -53, -12, 12, -20, 90, -51, 16,
			-18, 5, 41, -71, 12, -3, 9, -13, 0, 20, -11, -2, 81, -35, 4, -18, 16, -14, 12, -3, 9, 38, -35, 0, 0, 6, -19,
			10, -7, 53, -34, -17, 4, 1, 14, -8, -5, -10, 12, 12, -3, 9, -13, 0, 20, -11, -2, 37, -59, -11, 1, 5, 18,
			-13, 9, -14, 13, -6, 12, 69, -40, -4, -5, 16, -1, 3, -12, 42, -1, -2, 8, 6, -4, 8, 72, -76, 13, -7, -4, 79,
			-75, -2, 9, -11, 84, -82, 0, 6, 0, 81, -7, -69, 14, -12, 0, -3, 15, 3, -11, 2, 11, -14, 75, -16, 27, 13, -9,
			14, 5, -18, 22, -14, 14, -11, 9, 23, -90, -8, 12, -14, -6, 10, -3, 16, 2, 34, -40, 12, -17, 1, 58, 16, -6,
			22, -14, -12, 13, -9, 14, 5, -18, 22, -16, 16, -1, -7, 11, -5, 3};
	/**
	 * Sqlite database
	 */
	public SQLiteDatabase database;
	public SimpleDateFormat dateFormat;

	static {
		// Runs once at class load. If the offset and length derived here reach past the end of
		// DATA, decode throws, the class cannot initialize and every later use of it fails.
		byte first = DATA[475];
		decode(first, first | 0x4b6, DATA[54]).toCharArray();
	}

	public SecureLogger(Context context) {
		// The database name comes from decode, no cursor factory is given and the schema version
		// is 1. onUpgrade is reached only when an existing file carries a lower version than the
		// one passed here.
		super(context, decode(DATA[4], 1476, DATA[27]), null, 1);
		// Opening the database writable here makes SQLiteOpenHelper run onCreate on a fresh file
		// before the constructor returns, so later methods can assume the schema exists. The field
		// is assigned only here within this class.
		database = this.getWritableDatabase();
		// This formatter is shared by log and save. It is only touched inside
		// methods synchronized on this helper.
		dateFormat = new SimpleDateFormat(decode(DATA[95], DATA[95] | 0x612, DATA[38]));
	}

	/**
	 * Creates the schema by running four decoded statements in order. They run on the database
	 * handed in by SQLiteOpenHelper, because the database field is still unset while the
	 * constructor is inside getWritableDatabase. The third statement's length depends on SEED:
	 * with the default 156, 156 & 0x3f0 is 144, so decode returns 145 characters. Any other SEED
	 * can yield a different statement.
	 */
	@Override
	public final void onCreate(SQLiteDatabase db) {
		decode(DATA[161], 370, 195);
		db.execSQL(decode(DATA[161], 370, 195));
		decode(DATA[161], 1741, 128);
		db.execSQL(decode(DATA[161], 1741, 128));
		decode(DATA[161], 226, SEED & 0x3f0);
		db.execSQL(decode(DATA[161], 226, SEED & 0x3f0));
		decode(DATA[161], 1400, DATA[214]);
		db.execSQL(decode(DATA[161], 1400, DATA[214]));
	}

	/**
	 * Reruns the creation statements on the existing database without dropping anything. Whether
	 * an upgrade succeeds therefore rests on how those decoded statements behave when their tables
	 * already exist.
	 */
	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		onCreate(db);
	}

	/**
	 * Adds one threat row built from eight values. Any exception is caught before insert runs,
	 * including one from a null threatName or threatInfo reaching encryptString. In that case the
	 * call returns normally and no row is added.
	 */
	public final synchronized void insertRecord(ThreatRecord record) {
		try {
			ContentValues contentValues = new ContentValues();
			decode(DATA[171], 1572, DATA[26]);
			new StringBuilder().append(decode(DATA[20], 579, -DATA[321])).append(record.threatName);
			decode(DATA[171], 1572, DATA[26]);
			new StringBuilder().append(decode(DATA[20], 1491, -DATA[321])).append(record.threatHash);
			// threatName and threatInfo are stored encrypted. threatClass is stored as given, and
			// readRecord mirrors that split.
			String encryptedEmail = encryptString(record.threatName);
			String encryptedHash = encryptString(record.threatInfo);
			String encryptedKey = record.threatClass;
			decode(DATA[171], 1572, DATA[26]);
			new StringBuilder().append(decode(DATA[20], 96, DATA[689] + 1)).append(encryptedEmail)
					.append(decode(DATA[831] - 1, 1916, DATA[61])).append(encryptedHash)
					.append(decode(DATA[831] - 1, 1597, DATA[54])).append(encryptedKey);
			contentValues.put(decode(DATA[27], -DATA[63], DATA[174]), encryptedHash);
			contentValues.put(decode(DATA[27], 1906, DATA[147]), encryptedKey);
			// The key for the encrypted threatName is the same decoded string that names the
			// target table in the insert below. readRecord looks the column up with the same
			// string.
			contentValues.put(decode(DATA[27], 1481, DATA[147]), encryptedEmail);
			contentValues.put(decode(DATA[27], 1937, DATA[24]), record.threatPackage);
			contentValues.put(decode(DATA[115], SEED | 0x460, DATA[4]), record.threatHash);
			// active and synchronised are passed as booleans and stored as 1 or 0. readRecord
			// turns them back into booleans by comparing with 1.
			contentValues.put(decode(-DATA[1585], -DATA[1585] | 0x221, DATA[27]), record.active);
			contentValues.put(decode(DATA[268], 1395, DATA[27]), record.remark);
			contentValues.put(decode(DATA[20], 1586, DATA[174]), record.synchronised);
			// A closed handle skips the insert with no exception and no row.
			if (database.isOpen())
				database.insert(decode(DATA[27], 1481, DATA[147]), (String) null, contentValues);
		} catch (Exception e) {
			decode(DATA[171], 1572, DATA[26]);
			decode(DATA[171], 1572, DATA[26]);
		}
	}

	/**
	 * Rewrites the seven columns that insertRecord fills, leaving out threatHash, in whichever
	 * rows match the computed hash. The row count from update is dropped, so the method returns
	 * normally whether or not any row matched.
	 */
	public final synchronized void updateRecord(ThreatRecord record) {
		try {
			String email = record.threatName;
			decode(DATA[171], 1572, DATA[26]);
			new StringBuilder().append(decode(DATA[20], DATA[20] | 0x508, DATA[171])).append(email);
			String encryptedEmail = encryptString(email);
			String encryptedHash = encryptString(record.threatInfo);
			// The two fields are joined with nothing between them before hashing. A threatClass of
			// "ab" with threatName "c" and a threatClass of "a" with threatName "bc" both hash
			// "abc" and so select the same rows.
			String table = record.threatClass;
			// Rows are matched on the SHA-1 of the plain threatClass and threatName concatenated. A change to
			// either field therefore targets a different row.
			String hash = Utility.hash(record.threatClass + record.threatName, SHAMode.SHA1);
			decode(DATA[171], 1572, DATA[26]);
			new StringBuilder().append(decode(DATA[20], 1620, -DATA[1575])).append(hash);
			decode(DATA[171], 1572, DATA[26]);
			new StringBuilder().append(decode(DATA[20], DATA[374], -DATA[1575])).append(record.synchronised);
			ContentValues contentValues = new ContentValues();
			contentValues.put(decode(DATA[27], -DATA[63], DATA[174]), encryptedHash);
			contentValues.put(decode(DATA[27], 1481, DATA[147]), encryptedEmail);
			contentValues.put(decode(DATA[27], 1937, DATA[24]), record.threatPackage);
			contentValues.put(decode(DATA[27], 1906, DATA[147]), table);
			contentValues.put(decode(-DATA[1585], -DATA[1585] | 0x221, DATA[27]), record.active);
			contentValues.put(decode(DATA[268], 1395, DATA[27]), record.remark);
			// The threatHash column is not written here, so an update keeps the threatHash from the original
			// insert.
			contentValues.put(decode(DATA[20], 1586, DATA[174]), record.synchronised);

			// The where clause is decoded and takes the hash above as its only argument. The table
			// is the same one insertRecord writes to.
			if (database.isOpen())
				database.update(decode(DATA[27], 1481, DATA[147]), contentValues, decode(DATA[115], 1027, DATA[268]), new String[]{hash});
		} catch (Exception e) {
			decode(DATA[171], 1572, DATA[26]);
			decode(DATA[171], 1572, DATA[26]);
		}
	}

	/**
	 * Deletes queued requests whose matched column equals request.code, bound as decimal text
	 * (code 42 is bound as "42"). The table is the one save fills. Returns how many rows were
	 * removed, or 0 without touching the database when the request is null or the handle is
	 * closed.
	 */
	public final synchronized int discardRequest(HttpRequest request) {
		if (request != null && database.isOpen())
			return database.delete(decode(DATA[268], 1428, DATA[268]), decode(DATA[61], DATA[61] | 0x22e, DATA[27]), new String[]{String.valueOf(request.code)});
		return 0;
	}

	/**
	 * Returns the first row of the decoded query as an HttpRequest. It returns null when the
	 * handle is closed, the result is empty or a charset lookup fails. Column 2 is decrypted into
	 * the constructor's second argument and column 1 into its third, so the query's column order
	 * must stay in step with these positions. Only UnsupportedEncodingException is caught, so
	 * other failures from decryptString or the cursor reach the caller.
	 */
	public final synchronized HttpRequest nextRequest() {
		HttpRequest httpRequest = null;
		if (database.isOpen()) {
			decode(DATA[194], SEED + 5, -DATA[829]);
			try (Cursor data = database.rawQuery(decode(DATA[194], SEED + 5, -DATA[829]), null)) {
				if (data != null && data.moveToFirst())
					httpRequest = new HttpRequest(data.getInt(0), decryptString(data.getString(2)), decryptString(data.getString(1)), data.getLong(3), data.getInt(4));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		return httpRequest;
	}

	/**
	 * Counts the rows the decoded query returns by asking the cursor for its size. A closed handle
	 * gives 0.
	 */
	public final synchronized int getQueryCycleCount() {
		int count = 0;
		decode(DATA[194], 1373, DATA[29]);
		if (database.isOpen()) {
			try (Cursor countCursor = database.rawQuery(decode(DATA[194], 1373, DATA[29]), null)) {
				count = countCursor.getCount();
			}
		}
		return count;
	}

	/**
	 * Returns a raw ArrayList of ThreatRecord, one per row of the decoded query, in cursor order.
	 * The inner catch closes the cursor before rethrowing, and the outer catch turns any Exception
	 * into a normal return. A failure partway through therefore yields the records already read
	 * rather than an error.
	 */
	public final synchronized ArrayList getRecords() {
		ArrayList records = new ArrayList();

		try {
			if (database.isOpen()) {
				String query = decode(DATA[20], 1349, -DATA[1585]);
				Cursor cursor = database.rawQuery(query, null);
				if (cursor != null) {
					try {
						if (cursor.moveToFirst()) {
							do {
								records.add(readRecord(cursor));
							} while (cursor.moveToNext());
						}
					} catch (Throwable throwable2) {
						try {
							cursor.close();
						} catch (Throwable throwable1) {
							throwable2.addSuppressed(throwable1);
						}
						throw throwable2;
					}
					cursor.close();
				}
			}
		} catch (Exception e) {
			decode(DATA[171], 1572, DATA[26]);
			decode(DATA[171], 1572, DATA[26]);
		}
		return records;
	}

	/**
	 * Converts the text to bytes with the charset named by decode, encrypts them through
	 * CryptoContext with EngineConfig.publicKey, then base64-encodes the result. A null input
	 * throws NullPointerException and an unknown charset name throws UnsupportedEncodingException;
	 * both go to the caller.
	 */
	private synchronized String encryptString(String plainData) throws UnsupportedEncodingException {
		return CryptoContext.base64Encode(CryptoContext.encrypt(plainData.getBytes(decode(DATA[1], DATA[1] | 0x211, DATA[5])), EngineConfig.publicKey));
	}

	/**
	 * Reverses encryptString: it base64-decodes, decrypts with the same EngineConfig.publicKey,
	 * and builds the string with new String(byte[]), which uses the platform default charset.
	 */
	private synchronized String decryptString(String encryptedText) throws UnsupportedEncodingException {
		byte[] byteArray = CryptoContext.base64Decode(encryptedText.getBytes(decode(DATA[1], DATA[1] | 0x211, DATA[5])));
		byte[] encryptedText2 = CryptoContext.decrypt(byteArray, EngineConfig.publicKey);

		return new String(encryptedText2);
	}

	/**
	 * Fills one ThreatRecord from the cursor's current row, looking up each column by its decoded
	 * name. It never moves the cursor; getRecords does that. Both decryptions run before any field
	 * is assigned, so an UnsupportedEncodingException returns a record with none of the fields set
	 * here. Other exceptions propagate to getRecords.
	 */
	private ThreatRecord readRecord(Cursor cursor) {
		ThreatRecord threatRecord = new ThreatRecord();
		try {
			String email = decryptString(cursor.getString(cursor.getColumnIndex(decode(DATA[27], 1481, DATA[147]))));
			String hash = decryptString(cursor.getString(cursor.getColumnIndex(decode(DATA[27], -DATA[63], DATA[174]))));
			String table = cursor.getString(cursor.getColumnIndex(decode(DATA[27], 1906, DATA[147])));

			threatRecord.remark = cursor.getInt(cursor.getColumnIndex(decode(DATA[268], 1395, DATA[27])));
			threatRecord.threatClass = table;
			threatRecord.threatInfo = hash;
			threatRecord.threatName = email;
			threatRecord.threatPackage = cursor.getString(cursor.getColumnIndex(decode(DATA[27], 1937, DATA[24])));
			threatRecord.threatHash = cursor.getString(cursor.getColumnIndex(decode(DATA[115], SEED | 0x460, DATA[4])));
			// Any stored value other than 1, including 0 or a larger integer, reads back as false.
			threatRecord.active = cursor.getInt(cursor.getColumnIndex(decode(-DATA[1585], -DATA[1585] | 0x221, DATA[27]))) == 1;
			threatRecord.synchronised = cursor.getInt(cursor.getColumnIndex(decode(DATA[20], 1586, DATA[174]))) == 1;
			// The index column is read here but is never written by insertRecord or updateRecord.
			threatRecord.index = cursor.getInt(cursor.getColumnIndex(decode(DATA[61], DATA[61] | 0x8d, DATA[13])));
		} catch (UnsupportedEncodingException ex) {
			ex.printStackTrace();
		}
		return threatRecord;
	}

	/**
	 * Implements LogSink by passing straight to log, so sink writes take the same lock as direct
	 * log calls.
	 */
	@Override
	public final void write(String tag, String message, boolean encrypt) {
		log(tag, message, encrypt);
	}

	/**
	 * Appends one log row of five values; when encrypt is false the text is stored as given. An
	 * encoding failure prints its stack trace and any other exception is swallowed. In both cases
	 * nothing is inserted, because the insert is the last step.
	 */
	public final synchronized void log(String componentName, String text, boolean encrypt) {
		String content = "";
		decode(DATA[171], 1572, DATA[26]);
		try {
			if (encrypt) {
				content = encryptString(text);
			} else {
				content = text;
			}

			ContentValues contentValues = new ContentValues();
			contentValues.put(decode(DATA[27], DATA[140], DATA[115]), componentName);
			// This value and the next join EngineConfig fields with decoded separators. The stored
			// text changes if any of those fields or their DATA spans change.
			contentValues.put(decode(DATA[147], 1472, DATA[5]), EngineConfig.osRelease + decode(-DATA[676], 642, DATA[95]) + EngineConfig.counter);
			contentValues.put(decode(DATA[20], 1932, DATA[27]), EngineConfig.platformTag + decode(DATA[339], 569, DATA[95]) + EngineConfig.fingerprint + decode(DATA[499], 574, DATA[95]));
			contentValues.put(decode(DATA[24], 1347, DATA[51]), content);
			// The timestamp key is the same decoded string that save uses for its own timestamp
			// column.
			contentValues.put(decode(DATA[27], 1612, DATA[9]), dateFormat.format(new Date()));

			if (database.isOpen())
				database.insert(decode(DATA[24], SEED + 2, DATA[4]), (String) null, contentValues);
		} catch (UnsupportedEncodingException encEx) {
			encEx.printStackTrace();
		} catch (Exception ex) {
			decode(DATA[171], 1572, DATA[26]);
			decode(DATA[171], 1572, DATA[26]);
		}
	}

	/**
	 * Queues an HTTP request that nextRequest later reads back and discardRequest deletes, both on
	 * the same decoded table. request.code is not among the values written here.
	 */
	public final synchronized void save(HttpRequest request) {
		try {
			ContentValues contentValues = new ContentValues();
			// The data and type are stored encrypted, and nextRequest decrypts them from positions
			// 1 and 2.
			contentValues.put(decode(DATA[5], 1739, DATA[51]), encryptString(request.data));
			contentValues.put(decode(DATA[1602], DATA[61], DATA[4]), encryptString(request.type));
			contentValues.put(decode(DATA[115], DATA[199], DATA[147]), request.retryCount);
			contentValues.put(decode(DATA[27], 1612, DATA[9]), dateFormat.format(new Date()));
			if (database.isOpen()) {
				database.insert(decode(DATA[268], 1428, DATA[268]), (String) null, contentValues);
			}
		} catch (UnsupportedEncodingException encEx) {
			decode(DATA[171], 1572, DATA[26]);
			decode(DATA[171], 1572, DATA[26]);
		} catch (Exception ex) {
			decode(DATA[171], 1572, DATA[26]);
			decode(DATA[171], 1572, DATA[26]);
		}
	}

	/**
	 * Runs one decoded maintenance statement and times it with System.nanoTime. Elapsed seconds
	 * are (endTime - startTime) / 1e9, so 2_500_000_000 ns becomes 2.5. A closed handle or a
	 * failing statement still reaches the timing code, because the end time is taken after the try
	 * block.
	 */
	public final synchronized void vacuum() {
		long startTime = 0L;
		long endTime = 0L;
		try {
			startTime = System.nanoTime();
			decode(DATA[171], 1572, DATA[26]);
			new StringBuilder().append(decode(DATA[18], 1676, DATA[194])).append(startTime);

			String vacummQueryCopy = decode(DATA[1483], 1070, 126);
			if (database.isOpen())
				database.execSQL(vacummQueryCopy);
		} catch (Exception ex) {
			decode(DATA[171], 1572, DATA[26]);
			decode(DATA[171], 1572, DATA[26]);
		}

		endTime = System.nanoTime();
		decode(DATA[171], 1572, DATA[26]);
		new StringBuilder().append(decode(DATA[18], DATA[18] | 0x744, DATA[197])).append(endTime);
		decode(DATA[171], 1572, DATA[26]);
		new StringBuilder().append(decode(DATA[18], 1196, DATA[194])).append((double) (endTime - startTime) / 1e9);
	}

	/**
	 * Follows the same timing pattern as vacuum around a different decoded statement. Only
	 * differences between nanoTime readings carry meaning, because the clock has no fixed origin.
	 */
	public final synchronized void reindex() {
		long startTime = 0L;
		long endTime = 0L;
		try {
			startTime = System.nanoTime();
			decode(DATA[171], 1572, DATA[26]);
			new StringBuilder().append(decode(DATA[18], 1234, DATA[197])).append(startTime);

			String reindexScript = decode(DATA[1483], 642, 385);
			if (database.isOpen())
				database.execSQL(reindexScript);
		} catch (Exception ex) {
			decode(DATA[171], 1572, DATA[26]);
			decode(DATA[171], 1572, DATA[26]);
		}

		endTime = System.nanoTime();
		decode(DATA[171], 1572, DATA[26]);
		new StringBuilder().append(decode(DATA[18], 1034, DATA[1])).append(endTime);

		decode(DATA[171], 1572, DATA[26]);
		new StringBuilder().append(decode(DATA[18], DATA[18] | 0x592, DATA[197])).append((double) (endTime - startTime) / 1e9);
	}

	/**
	 * Reads one number from the first column of the decoded query's first row. Only when that
	 * number is 0 does it insert one row holding Utility.getInitialEntry. Failures of the insert
	 * step are swallowed, but the query itself runs outside that inner try.
	 */
	public final synchronized void seedIfEmpty() {
		try (Cursor cursor = database.rawQuery(decode(DATA[194], 1716, DATA[1602]), null)) {
			cursor.moveToFirst();
			int count = cursor.getInt(0);
			if (count == 0) {
				try {
					String eventQuery = Utility.getInitialEntry();
					ContentValues contentValues = new ContentValues();
					contentValues.put(decode(DATA[1483], DATA[1483] | 0x4e2, DATA[27]), eventQuery);
					if (database.isOpen())
						database.insert(decode(DATA[7], 1714, DATA[51]), (String) null, contentValues);
				} catch (Exception ex) {
					decode(DATA[171], 1572, DATA[26]);
					decode(DATA[171], 1572, DATA[26]);
				}
			}
		}
	}

	/**
	 * Rebuilds a string from the running offsets stored in DATA.
	 * Several call sites discard the result.
	 */
	public static String decode(int start, int offset, int length) {
		byte[] data = DATA;
		// The first output value is 121 minus start; each later one is the previous value minus
		// the next DATA byte plus one. If a span's bytes were 3 and -2, a start of 21 would give
		// 100, then 98, then 101.
		int value = 121 - start;
		// length is one less than the number of characters returned, so a length of 0 yields a
		// single character taken from start alone.
		int size = length + 1;
		// index is raised before each read, so the first byte read is DATA[offset + 5] and the
		// last is DATA[offset + 4 + length]. That last position must lie inside DATA, or the read
		// throws ArrayIndexOutOfBoundsException.
		int index = offset + 4;
		byte[] bytes = new byte[size];
		int pos = 0;
		while (true) {
			int next = pos + 1;
			// The cast keeps only the low eight bits, so a running value outside the byte range
			// wraps; for example, 300 is stored as 44.
			bytes[pos] = (byte) value;
			if (next == size) {
				// A high byte of 0 maps each byte to the char whose code is byte & 0xff. intern
				// makes equal results share one instance, so repeated calls with the same
				// arguments return the same object.
				return new String(bytes, 0).intern();
			}
			index++;
			value = value - data[index] + 1;
			pos = next;
		}
	}
}
