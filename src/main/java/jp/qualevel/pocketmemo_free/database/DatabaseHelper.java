/*
 * Provides the app's SQLite database by copying a prebuilt file from assets to the app's database
 * path, because onCreate and onUpgrade create nothing. initializeDatabase must run before the
 * helper opens the database. Otherwise SQLiteOpenHelper creates an empty file, the existence check
 * then succeeds and the copy never happens.
 */
package jp.qualevel.pocketmemo_free.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import jp.qualevel.pocketmemo_free.util.Logger;

public class DatabaseHelper extends SQLiteOpenHelper {

	private static final String DB_NAME = "pocketmemo_free.db";
	private static final int DB_VERSION = 1;

	private static final String ASSET_DB_FILE = "pocketmemo_free.db";
	/**
	 * The file the helper opens for DB_NAME, so that the copy from assets is the one it opens.
	 */
	private final String DB_PATH;

	private Context mContext;

	public DatabaseHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
		this.mContext = context;
		DB_PATH = context.getDatabasePath(DB_NAME).getPath();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// 利用しない
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// 利用しない
	}

	private boolean isDataBaseExists() {
		// The database counts as present only if it opens read-only; a failed or null open gives
		// false, and a handle that does open is closed at once.
		boolean flag = true;
		SQLiteDatabase db = null;

		try {
			db = SQLiteDatabase.openDatabase(DB_PATH, null, SQLiteDatabase.OPEN_READONLY);
		} catch (SQLiteException e) {
			flag = false;
		}

		if (db != null) {
			db.close();
		} else {
			flag = false;
		}

		return flag;
	}

	public void initializeDatabase() throws IOException {
		if (!isDataBaseExists()) {
			copyDataBaseFromAssets();
		}
	}

	public boolean deleteDatabase() {
		// Removes only the main file at DB_PATH and returns false when it is missing or cannot be
		// deleted; the next initializeDatabase then copies the asset again.
		boolean flag = true;
		File file = new File(DB_PATH);
		if (file.delete()) {
			Logger.d("delete database OK");
		} else {
			flag = false;
			Logger.e("delete database Failed");
		}
		return flag;
	}

	private void copyDataBaseFromAssets() throws IOException {
		// DBフォルダ作成
		File dbFile = new File(DB_PATH);
		dbFile.getParentFile().mkdirs();

		// assetsにあるDBを読み込み
		InputStream inputStream = this.mContext.getAssets().open(ASSET_DB_FILE);

		// 空っぽのDBに書き込み
		OutputStream outputStream = new FileOutputStream(DB_PATH);

		// 4KBずつ読み込み
		byte[] buffer = new byte[1024 * 4];

		int size;
		// read returns -1 at the end of the stream, which ends the loop.
		while ((size = inputStream.read(buffer)) > 0) {
			outputStream.write(buffer, 0, size);
		}

		outputStream.flush();
		outputStream.close();
		inputStream.close();
	}
}
