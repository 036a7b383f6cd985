/*
 * Reads and writes rows of the folders table on a database that the caller supplies and owns. save
 * inserts new folders and updates stored ones in a single transaction, checking each row after
 * writing it. deleteFolder removes the folder's memos through MemoDao and then the folder itself,
 * also in one transaction. The lookups turn rows into Folder objects through getFolder. Failures
 * are logged and reported as null or false rather than thrown.
 */
package jp.qualevel.pocketmemo_free.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import java.util.ArrayList;
import java.util.List;

import jp.qualevel.pocketmemo_free.app.Common;
import jp.qualevel.pocketmemo_free.data.Folder;
import jp.qualevel.pocketmemo_free.database.DatabaseHelper;
import jp.qualevel.pocketmemo_free.util.Logger;

public class FolderDao {

	private SQLiteDatabase mDatabase;
	private DatabaseHelper mDatabaseHelper;
	private Context mContext;
	
	private String mNowDate;

	/**
	 * The context is kept to build Folder objects and the MemoDao used during deletion. This class
	 * does not open or close the database.
	 */
	public FolderDao(SQLiteDatabase pDb, Context pContext) {
		super();
		mDatabase = pDb;
		mDatabaseHelper = new DatabaseHelper(pContext);
		mContext = pContext;
	}

	/**
	 * 指定されたアイテムをfoldersテーブルに保存する 
	 * @param saveFolderList 保存するデータ
	 * @return true:成功,false:失敗
	 */
	public boolean save(List<Folder> saveFolderList) {
		boolean returnFlag = false;
		Long insertId = null;
		String sql = null;
		Cursor cursor = null;
		// Any exception skips setTransactionSuccessful, so endTransaction in finally rolls back
		// every row in the list and the method returns false. An empty list commits nothing and
		// returns true.
		mDatabase.beginTransaction();
		try {
			// Taken once per call, so every row written by one save gets the same timestamp.
			mNowDate = Common.getSystemDate( );
			
			// 引数のarrayListを順次セーブ
			for (Folder folder : saveFolderList) {
				ContentValues cv = new ContentValues();
				cv.put("title", folder.getTitle( ));
				cv.put("color_no", folder.getColorNo( ));
				cv.put("x", folder.getPoint_x( ));
				cv.put("y", folder.getPoint_y( ));
				cv.put("sort_order", folder.getSortOrder( ));

				insertId = folder.getId( );
				// A null id marks a folder that is not stored yet. insertOrThrow throws
				// SQLException on failure, and the new id is written back into the Folder so that
				// a later save updates that row.
				if (insertId == null) {
					// insert
					cv.put("created_at", mNowDate);
					cv.put("updated_at", mNowDate);
					insertId = mDatabase.insertOrThrow("folders", null, cv);
					folder.setId(insertId);
				} else {
					// update
					if (folder.getCreated_at( ) != null) {
						cv.put("created_at", folder.getCreated_at( ));
					} else {
						cv.put("created_at", mNowDate);
					}
					if (folder.getUpdated_at( ) != null) {
						cv.put("updated_at", folder.getUpdated_at( ));
					} else {
						cv.put("updated_at", mNowDate);
					}
					mDatabase.update("folders", cv, "_id=?",
							new String[] { String.valueOf(insertId) });
				}
				
				// Confirms the row now exists; any count other than one throws, and the generic
				// catch rolls back. Each cursor is closed before the next pass opens another, and
				// finally closes the last one on failure.
				sql = "select _id from folders where _id = " + insertId;
				cursor = mDatabase.rawQuery(sql, null);
				int recordCount = cursor != null ? cursor.getCount() : 0;
				if( recordCount == 1 ) {
					cursor.close();
				} else {
					throw new Exception(getClass() + "save failed!");
				}
				
			}

			mDatabase.setTransactionSuccessful();
			returnFlag = true;

		} catch (SQLException sqle) {
			Logger.e(getClass() + "#save, sql error=" + sqle.getMessage()
					+ ", stackTrace=" + sqle.getStackTrace());
			StackTraceElement[] elements = sqle.getStackTrace( );
			for (StackTraceElement elem : elements) {
				Logger.e(elem.toString( ));
			}
			returnFlag = false;
		} catch (Exception e) {
			Logger.e(getClass() + "#save, error=" + e.getMessage());
			returnFlag = false;
		} finally {
			try {
				if (cursor != null) {
					cursor.close();
				}
			} catch (Exception e2) {
			}
			mDatabase.endTransaction();
		}
		return returnFlag;
	}

	/**
	 * foldersテーブルの全件を取得する
	 * @param pColumnName　指定カラム名
	 * @param pOrderType 指定ソート順
	 * @return ArrayList<Folder> 取得結果
	 */
	public ArrayList<Folder> findAll(String pColumnName, String pOrderType) {
		ArrayList<Folder> items = null;
		Cursor cursor = null;
		try {
			// Column and order go into the SQL as given, so sort_order and asc produce "order by
			// sort_order asc". They must be a real column and asc or desc.
			String sql = "select * from folders order by "
					+ pColumnName  + " " + pOrderType;
			cursor = mDatabase.rawQuery(sql, null);           
			cursor.moveToFirst();
			// The list is created only after the query succeeds. A failed query returns null,
			// while a table with no rows returns an empty list.
			items = new ArrayList<Folder>();
			while (!cursor.isAfterLast()) {
				items.add(getFolder(cursor));
				cursor.moveToNext();
			}
			cursor.close();
		} catch (SQLException sqle) {
			Logger.e(getClass() + "#findAll, error=" + sqle.getMessage()
					+ ", stackTrace=" + sqle.getStackTrace());
		} catch (Exception e) {
			Logger.e(getClass() + "#findAll, error=" + e.getMessage());
			if (cursor != null) {
				try {
					cursor.close();
				} catch (Exception e2) {
				}
			}
		} finally {
			try {
				if (cursor != null) {
					cursor.close();
				}
			} catch (Exception e2) {
			}
		}
		return items;
	}

	/**
	 * 指定されたポイントのフォルダレコードを取得する
	 * @param pX
	 * @param pY
	 * @return 該当データ。該当なければnull
	 */
	public Folder findByXY(float pX, float pY) {
		Folder folder = null;
		Cursor cursor = null;
		try {
			// save stores the floats widened to double, so they are compared in that form; a
			// fractional place matches too. Only the first matching row is returned.
			cursor = mDatabase.query("folders", null,
					"x=? and y=?",
					new String[] { String.valueOf((double) pX), String.valueOf((double) pY) },
					null, null, null);
			if (cursor.getCount() == 0) {
				// 対象なし
				cursor.close();
				folder = null;
			} else {
				cursor.moveToFirst();
				folder = getFolder(cursor);
				cursor.close();
			}
		} catch (Exception e) {
			Logger.e(getClass() + "#findByXY, error=" + e.getMessage());
			try {
				if (cursor != null) {
					cursor.close();
				}
			} catch (Exception e2) {
			}
			folder = null;
		}

		return folder;
	}
	
	/**
	 * 指定されたフォルダを削除する
	 * フォルダが持っているメモらも全て削除する
	 * @param deleteFolder
	 * @return
	 */
	public boolean deleteFolder(Folder deleteFolder) {
		if( deleteFolder == null ) {
			return false;
		}
	
		boolean returnFlag = false;
		Cursor cursor = null;
		mDatabase.beginTransaction();
		try {
			// フォルダに含まれるメモを削除
			MemoDao mdao = new MemoDao(mDatabase, mContext, deleteFolder.getId());
			// Memos are deleted first, inside the same transaction. A failure reported by MemoDao
			// throws, which rolls back and returns false.
			if( !mdao.deleteMemoByFolderId() ) {
				throw new Exception("delete MemoById Missing!!");
			}
			
			String sql = "select * from folders where _id = ?";
			cursor = mDatabase.rawQuery(sql, new String[]{String.valueOf(deleteFolder.getId())});
			// When the folder row is already gone, no commit is made, so endTransaction undoes the
			// memo deletions above; the method still returns true.
			if (cursor.getCount() == 0) {
				// 対象なし（トランザクションは確定しない）
				cursor.close();
				returnFlag = true;
			} else {
				// 対象あり
				cursor.close();
				
				int affectedLines = mDatabase.delete("folders", 
						"_id = ?",
						new String[] { String.valueOf(deleteFolder.getId( )) } );
				// Exactly one row must be deleted. This SQLException is not an SQLiteException, so
				// the generic catch handles it and rolls back.
				if (affectedLines != 1) { 
					throw new SQLException( "affectedRows must be 1. affectedRows=" + affectedLines);
				}

				mDatabase.setTransactionSuccessful();
				returnFlag = true;
			}

		} catch (SQLiteException sqle) {
			Logger.e(getClass() + "#save, sql error=" + sqle.getMessage()
					+ ", stackTrace=" + sqle.getStackTrace());
			StackTraceElement[] elements = sqle.getStackTrace( );
			for (StackTraceElement elem : elements) {
				Logger.e(elem.toString( ));
			}
			returnFlag = false;
		} catch (Exception e) {
			Logger.e(getClass() + "#save, error=" + e.getMessage());
			returnFlag = false;
		} finally {
			try {
				if (cursor != null) {
					cursor.close();
				}
			} catch (Exception e2) {
			}
			mDatabase.endTransaction();
		}
		return returnFlag;
	}

	private Folder getFolder(Cursor pCursor) {
		// Reads by position _id, title, color_no, x, y, sort_order, created_at and updated_at.
		// This order must match the table, because the queries select every column.
		Folder folder = new Folder(mContext);
		folder.setId(pCursor.getLong(0));
		folder.setTitle(pCursor.getString(1));
		folder.setColorNo(pCursor.getInt(2));
		folder.setPoint_x(pCursor.getFloat(3));
		folder.setPoint_y(pCursor.getFloat(4));
		folder.setSortOrder(pCursor.getInt(5));
		folder.setCreated_at(pCursor.getString(6));
		folder.setUpdated_at(pCursor.getString(7));
		return folder;
	}

	/**
	 * 指定されたフォルダを取得する
	 * @param pId
	 * @return 該当データ。該当なければnull
	 */
	public Folder findById(Long pId) {
		Folder folder = null;
		Cursor cursor = null;

		try {
			// A null pId becomes the string null and matches no row, giving null.
			cursor = mDatabase.query("folders", null,
					"_id=?", new String[] { String.valueOf(pId) }, null, null, null);
			if (cursor.getCount() == 0) {
				// 対象なし
				cursor.close();
				folder = null;
			} else {
				cursor.moveToFirst();
				folder = getFolder(cursor);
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
			folder = null;
		}


		return folder;
	}
}
