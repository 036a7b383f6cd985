/*
 * Reads one row of the memos table, holding the text and two image blobs, from a database that the
 * caller opens and owns.
 */
package jp.qualevel.pocketmemo_free.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import jp.qualevel.pocketmemo_free.data.Detail;
import jp.qualevel.pocketmemo_free.database.DatabaseHelper;
import jp.qualevel.pocketmemo_free.util.Logger;

public class DetailDao {

	private SQLiteDatabase mDatabase;
	private DatabaseHelper mDatabaseHelper;


	public DetailDao(SQLiteDatabase pDb) {
		super();
		this.mDatabase = pDb;
	}

	/**
	 * Returns null when no row has the id, or when any exception occurs, which is only logged. A
	 * null pId becomes the string null and so matches no row.
	 */
	public Detail findById(Long pId) {
		Detail detail = null;
		Cursor cursor = null;

		try {
			cursor = mDatabase.query("memos", null,
					"_id=?", new String[] { String.valueOf(pId) }, null, null, null);
			if (cursor.getCount() == 0) {
				// 対象なし
				cursor.close();
				detail = null;
			} else {
				cursor.moveToFirst();
				detail = getDetail(cursor);
				cursor.close();
			}
		} catch (Exception e) {
			Logger.e(getClass() + "#findById, error=" + e.getMessage());
			try {
				if (cursor != null) {
					cursor.close();
				}
			} catch (Exception e2) {
			}
			detail = null;
		}

		return detail;
	}

	/**
	 * Columns are read by position, so the memos table must hold _id, memo id, body and the two
	 * images in this order.
	 */
	private Detail getDetail(Cursor pCursor) {
		Detail detail = new Detail();
		detail.setId(pCursor.getLong(0));
		detail.setMemoId(pCursor.getLong(1));
		detail.setBody(pCursor.getString(2));
		detail.setImage_1(pCursor.getBlob(3));
		detail.setImage_2(pCursor.getBlob(4));
		
		return detail;
	}

}
