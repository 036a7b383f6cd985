/*
 * Reads, writes and deletes rows of the SQLite "memos" table for one folder, whose id is fixed
 * when the object is built. Memos form a tree: level 0 rows are roots, and a child points at its
 * parent through parent_unique_memo_id, which matches the parent's unique_memo_id. Reads turn each
 * row into a Memo through getMemo, and findAllChildMemo rebuilds whole subtrees by recursion. save
 * swaps out the folder's stored tree inside one transaction by calling deleteAll and then the
 * recursive saveMemo. deleteMemo loads a memo's subtree and then deletes it from the deepest level
 * upward before removing the memo itself.
 */
package jp.qualevel.pocketmemo_free.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jp.qualevel.pocketmemo_free.app.Common;
import jp.qualevel.pocketmemo_free.data.Memo;
import jp.qualevel.pocketmemo_free.database.DatabaseHelper;
import jp.qualevel.pocketmemo_free.util.Logger;

public class MemoDao {
	private SQLiteDatabase mDatabase;
	private DatabaseHelper mDatabaseHelper;
	/**
	 * Folder that scopes most queries here; it is set once in the constructor and never changed.
	 */
	private long mNowFolderId;
	/**
	 * Written only by updateMemo, which stores the current time here and uses it as the row's
	 * updated_at.
	 */
	private String mNowDate;
	private Context mContext;

	public MemoDao(SQLiteDatabase db, Context context, long folderId) {
		mDatabase = db;
		mDatabaseHelper = new DatabaseHelper(context);
		mNowFolderId = folderId;
		mContext = context;
	}

	// memoテーブルのそのメモを取得
	public Memo findById(Long id) {
        // Matches on both _id and the current folder, so an id that belongs to another folder
        // gives null.
        Cursor cursor = null;
        try {
            final String where = "_id=? and folder_id=?";
        	cursor = mDatabase.query("memos", null,
        			where, new String[] { String.valueOf(id), String.valueOf(mNowFolderId)}, null, null, null);

            if (cursor.getCount() == 0) {
                return null;
            }
            cursor.moveToFirst();
            Memo memo = getMemo(cursor);
            return memo;
        } catch (Exception e) {
        	Logger.e(getClass() + "#findById, error=" + e.getMessage());
            return null;
        } finally {
        	if (cursor != null) {
        		try {
        			cursor.close();
        		} catch (Exception e) {}
        	}
        }
	}

	// UniqueMemoIdからそのメモを取得
	public Memo findByUniqueMemoId(int uniqueMemoId) {
        // Looks up by the tree key unique_memo_id rather than the row _id, limited to the current
        // folder.
        Cursor cursor = null;
        try {
            cursor = mDatabase.query("memos", null,
            		"unique_memo_id=? and folder_id=?", new String[] { String.valueOf(uniqueMemoId), String.valueOf(mNowFolderId)}, null, null, null);

            if (cursor.getCount() == 0) {
                return null;
            }
            cursor.moveToFirst();
            Memo memo = getMemo(cursor);
            return memo;
        } catch (Exception e) {
        	Logger.e(getClass() + "#findByUniqueMemoId, error=" + e.getMessage());
            return null;
        } finally {
        	if (cursor != null) {
        		try {
        			cursor.close();
        		} catch (Exception e) {}
        	}
        }
	}

	// 最上位階層（level=0）のメモを全取得する
	public List<Memo> findAllParentMemo() {
        Cursor cursor = null;
        // Starts out empty and is returned even on error, so callers get an empty or partial list
        // and never null.
        List<Memo> rtn = Collections.synchronizedList(new ArrayList<Memo>());

        try {
        	String sql = "select * from memos where level=0 and folder_id=" + String.valueOf(mNowFolderId) + " order by _id asc";
            cursor = mDatabase.rawQuery(sql, null);

            // On an empty result moveToFirst leaves the cursor after the last row, so the loop
            // below runs zero times.
            cursor.moveToFirst();

            Memo memo;
            while (cursor.isAfterLast() == false) {
            	memo = getMemo(cursor);
        		rtn.add(memo);
        		cursor.moveToNext();
            }
            return rtn;
        } catch (SQLException se) {
        	Logger.e(getClass() + "#findAllParentMemo, error=" + se.getMessage() + ", stackTrace=" + se.getStackTrace());
            return rtn;
        } catch (Exception e) {
        	Logger.e(getClass() + "#findAllParentMemo, error=" + e.getMessage());
            return rtn;
        } finally {
        	if (cursor != null) {
        		try {
        			cursor.close();
        		} catch (Exception e) {}
        	}
        }
	}

	public List<Memo> findAllChildMemo(int parentUniqueMemoId) {
        // Loads the direct children of the given unique id in _id order, then calls itself for
        // each one, so the result is the full subtree. A leaf's query finds no rows, which ends
        // the recursion. This level's cursor stays open until finally, which runs after all the
        // nested calls.
        Cursor cursor = null;
        List<Memo> rtn = Collections.synchronizedList(new ArrayList<Memo>());

        try {
        	String sql = "select * from memos where parent_unique_memo_id=" + parentUniqueMemoId + " and folder_id=" + mNowFolderId + " order by _id asc";
            cursor = mDatabase.rawQuery(sql, null);

            cursor.moveToFirst();

            Memo memo;
            while (cursor.isAfterLast() == false) {
            	memo = getMemo(cursor);
        		rtn.add(memo);
        		cursor.moveToNext();
            }

            if (rtn.size() > 0) {
                for (Memo item : rtn) {
                	// Example: parent 5 has children 7 and 9, and 7 has child 12; the result is [7
                	// with children [12], 9 with children []].
                	item.setChildMemos(findAllChildMemo(item.getUniqueMemoId()));
                }
            }
            return rtn;
        } catch (SQLException se) {
        	Logger.e(getClass() + "#findAllParentMemo, error=" + se.getMessage() + ", stackTrace=" + se.getStackTrace());
            return rtn;
        } catch (Exception e) {
        	Logger.e(getClass() + "#findAllParentMemo, error=" + e.getMessage());
            return rtn;
        } finally {
        	if (cursor != null) {
        		try {
        			cursor.close();
        		} catch (Exception e) {}
        	}
        }
	}

	// ソートつきメモ検索
	public ArrayList<Memo> findAllOrderBy(String field,String sort) {

        Cursor cursor = null;
        // Stays null if rawQuery throws before the list is created below, so this method can
        // return null as well as a list.
        ArrayList<Memo> resultSet = null;
        Memo memo;

        String sql;

        try {
        	// field and sort are joined into the SQL text unchanged, so the caller must pass a
        	// column name and a direction such as "asc" or "desc".
        	sql = "select * from memos where folder_id=" + mNowFolderId + " order by " + field + " " +sort;
            cursor = mDatabase.rawQuery(sql, null);

                cursor.moveToFirst();
                resultSet = new ArrayList<Memo>();

            while (cursor.isAfterLast() == false) {
            	memo = getMemo(cursor);
            	resultSet.add(memo);
        		cursor.moveToNext();
            }

        } catch (SQLException se) {
        	Logger.e(getClass() + "#findAll, error=" + se.getMessage() + ", stackTrace=" + se.getStackTrace());
            return resultSet;
        } catch (Exception e) {
        	Logger.e(getClass() + "#findAll, error=" + e.getMessage());
            return resultSet;
        } finally {
        	if (cursor != null) {
        		try {
        			cursor.close();
        		} catch (Exception e) {}
        	}
        }

        return resultSet;
    }

	/**
	 * Reads columns by position, which matches the order of select * only while the table keeps
	 * this layout: _id, folder_id, unique_memo_id, parent_unique_memo_id, title, level, x, y,
	 * image_mark, body, created_at, updated_at.
	 */
	private Memo getMemo(Cursor cursor) {
		Memo memo = new Memo(mContext);
        memo.setId(cursor.getLong(0));
        memo.setFolderId(cursor.getLong(1));
        memo.setUniqueMemoId(cursor.getInt(2));
        memo.setParentUniqueMemoId(cursor.getLong(3));
        memo.setTitle(cursor.getString(4));
        memo.setLevel(cursor.getInt(5));
        memo.setPoint_x(cursor.getFloat(6));
        memo.setPoint_y(cursor.getFloat(7));
    	
		memo.setImage_mark(cursor.getBlob(8));

        memo.setBody(cursor.getString(9));
        memo.setCreatedAt(cursor.getString(10));
        memo.setUpdatedAt(cursor.getString(11));

        return memo;
	}

	// 再帰的にメモを保存していく
	public boolean saveMemo(List<Memo> saveMemoList, String nowDate) throws Exception, SQLException {
        // Inserts each memo as a new row under this DAO's folder, whatever folder the memo holds.
        // It writes the generated _id back onto the memo, checks that the row can be read back,
        // and then recurses into the children before moving to the next sibling. Any exception is
        // rethrown so that save can roll back.
        Cursor cursor = null;
		try {
			Long aId;
			for (Memo item : saveMemoList) {
				Long id;

				ContentValues values = new ContentValues();
				values.put("folder_id", mNowFolderId);
				values.put("unique_memo_id", item.getUniqueMemoId());
				values.put("parent_unique_memo_id", item.getParentUniqueMemoId());
				values.put("title", item.getTitle());
				values.put("level", item.getLevel());
				values.put("x", item.getPoint_x());
				values.put("y", item.getPoint_y());
				values.put("image_mark", item.getImage_mark());
				values.put("body", item.getBody());

				id = item.getId();

				// A null id means the memo was never stored, so both timestamps get the time of
				// this save. A stored memo keeps its own timestamps, and nowDate only fills a
				// missing one.
				if (id == null) {
					values.put("created_at", nowDate);
					values.put("updated_at", nowDate);
				} else {
					if (item.getCreatedAt() != null) {
						values.put("created_at", item.getCreatedAt());
					} else {
						values.put("created_at", nowDate);
					}

					if (item.getUpdatedAt() != null) {
						values.put("updated_at", item.getUpdatedAt());
					} else {
						values.put("updated_at", nowDate);
					}
				}

				// _id is not put into values, so the database assigns a new one; ids change on
				// every save. insertOrThrow raises SQLException on failure instead of returning
				// -1.
				aId = mDatabase.insertOrThrow("memos",
						null, values);

				// From here on, the memo refers to the new row, and its earlier _id is dropped.
				item.setId(aId);

				String sql = "select _id from memos where _id = " + aId
						 + " and folder_id=" + mNowFolderId;

				cursor = mDatabase.rawQuery(sql, null);

				int count = 0;
				if (cursor != null) {
					count = cursor.getCount();
				}

				// _id is unique, so a count other than 1 means the insert cannot be confirmed, and
				// this throws.
				if (count != 1) {
					throw new Exception(getClass() + "save failed!");
				}

				// getChildMemos must not return null here. The nested call works with its own
				// local cursor while this one is still open.
				if (item.getChildMemos().size() > 0) {
					// 子Elementがある場合は再帰的に呼び出す
					saveMemo(item.getChildMemos(), nowDate);
				}

				// Setting the cursor to null after closing it keeps finally from closing it a
				// second time. If an exception comes first, finally closes it.
				cursor.close();
				cursor = null;
			}

			return true;

		} catch (SQLException e) {
			throw e;
		} catch (Exception e) {
			throw e;
		} finally {
			if (cursor != null) {
				try {
					cursor.close();
				} catch (Exception e) {}
			}
		}
	}

	public boolean save(List<Memo> saveMemoList) {
		// Result stays false unless every step before setTransactionSuccessful completes.
		boolean result = false;

		try {
			// endTransaction in finally commits only if setTransactionSuccessful was reached. A
			// failure in deleteAll or saveMemo therefore rolls back, and the folder keeps its
			// earlier memos.
			mDatabase.beginTransaction();

			// 既存のメモデータをすべて削除
			if (deleteAll() == false) {
				throw new Exception("delete all failed!");
			}

			// One timestamp is shared by every newly created memo in this save, children included.
			String nowDate = Common.getSystemDate();

			saveMemo(saveMemoList, nowDate);

			mDatabase.setTransactionSuccessful();

			result = true;
		}
		catch (SQLException sqle) {
			Logger.e(this.getClass() + "#save, sql error=" + sqle.getMessage() + ", stackTrace=" +sqle.getStackTrace());
			StackTraceElement[] element = sqle.getStackTrace();
			for (StackTraceElement item : element) {
				Logger.e(item.toString());
			}

		} catch (Exception e) {
			Logger.e(this.getClass() + "#save, error=" + e.getMessage());
		} finally {
			mDatabase.endTransaction();
		}

		return result;
	}

	// メモデータ更新メソッド
	public boolean updateMemo(Memo upMemo) {
        // Updates the row matched by _id alone; folder_id comes from the memo itself rather than
        // from the DAO. created_at is copied as the memo holds it, and updated_at is set to now.
        Cursor cursor = null;
		boolean result = false;
		try {
			mNowDate = Common.getSystemDate();

			ContentValues values = new ContentValues();
			values.put("folder_id", upMemo.getFolderId());
			values.put("unique_memo_id", upMemo.getUniqueMemoId());
			values.put("parent_unique_memo_id", upMemo.getParentUniqueMemoId());
			values.put("title", upMemo.getTitle());
			values.put("level", upMemo.getLevel());
			values.put("x", upMemo.getPoint_x());
			values.put("y", upMemo.getPoint_y());
			values.put("image_mark", upMemo.getImage_mark());
			values.put("body", upMemo.getBody());
			values.put("created_at", upMemo.getCreatedAt());
			values.put("updated_at", mNowDate);

			// The affected row count is ignored, so true is returned even when no row matched the
			// id.
			mDatabase.update("memos", values, "_id=?", new String[] {String.valueOf(upMemo.getId())});

			result = true;
		}
		catch (SQLiteException sqle) {
			Logger.e(this.getClass() + "#save, sql error=" + sqle.getMessage() + ", stackTrace=" +sqle.getStackTrace());
			StackTraceElement[] element = sqle.getStackTrace();
			for (StackTraceElement item : element) {
				Logger.e(item.toString());
			}
		} catch (Exception e) {
			Logger.e(this.getClass() + "#save, error=" + e.getMessage());
		} finally {
        	if (cursor != null) {
        		try {
        			cursor.close();
        		} catch (Exception e) {}
        	}
		}

		return result;
	}


	/**
	 * A null memo returns false without opening a transaction.
	 */
	public boolean deleteMemo(Memo deleteMemo) {
		boolean result = false;

		if (deleteMemo == null) {
			return result;
		}

        Cursor cursor = null;

		// The transaction begins before try, so endTransaction in finally always has a matching
		// begin.
		mDatabase.beginTransaction();
		try {
			// Example: for memo 5 with children 7 and 9, where 7 has child 12, the steps are:
			// delete the children of 12 (none), then those of 7 (12), then those of 9 (none), then
			// those of 5 (7 and 9), and finally row 5 itself.
			List<Memo> list = findAllChildMemo(deleteMemo.getUniqueMemoId());
			deleteAllChildMemosByParentUniqueId(list);
			deleteMemoByParentUniqueId(deleteMemo.getUniqueMemoId());

			String sql = "select * from memos where _id = ?";
			// This check uses _id only, not folder_id.
			cursor = mDatabase.rawQuery(sql, new String[] { String.valueOf(deleteMemo.getId())});

			int count = cursor.getCount();

			if (count == 0) {
				result = true;
				return result;
			}

			cursor.close();
			cursor = null;

			int cnt = mDatabase
					.delete("memos",
							"_id = ?",
							new String[] { String.valueOf(deleteMemo.getId()) });

			// _id is unique, so exactly one deleted row is expected. Any other count throws, and
			// the transaction is left uncommitted.
			if (cnt != 1) {
				throw new SQLException("affectedRows must be 1. affectedRows=" + cnt);
			} else {
				mDatabase.setTransactionSuccessful();
				result = true;
				return result;
			}

		} catch (SQLiteException sqle) {
			Logger.e(this.getClass() + "#save, sql error=" + sqle.getMessage()
					+ ", stackTrace=" + sqle.getStackTrace());
			StackTraceElement[] element = sqle.getStackTrace();
			for (StackTraceElement item : element) {
				Logger.e(item.toString());
			}
		} catch (Exception e) {
			Logger.e(this.getClass() + "#save, error=" + e.getMessage());
		} finally {
			if (cursor != null) {
				try {
					cursor.close();
				} catch (Exception e) {
				}
			}
			mDatabase.endTransaction();
		}

		return result;
	}

	// ParentUniqueIdが紐付くメモをすべて削除する（再帰）
	public void deleteAllChildMemosByParentUniqueId(List<Memo> deleteMemos) throws Exception {
		// Works depth-first: each item's own descendants are removed before the item's children
		// are deleted. Exceptions pass through to the caller, such as deleteMemo, which then does
		// not commit.
		for (Memo item : deleteMemos) {
			if (item.getChildMemos().size() > 0) {
				deleteAllChildMemosByParentUniqueId(item.getChildMemos());
			}
			deleteMemoByParentUniqueId(item.getUniqueMemoId());
		}
	}

	// 指定したParentUniqueIdに紐付く対象メモを削除
	public boolean deleteMemoByParentUniqueId(int parentUniqueId)
			throws Exception {
        // Counts the rows with this parent in the current folder, deletes them, and throws if the
        // two counts differ. With no matching rows, both counts are 0 and it returns true. It
        // never returns false; every failure comes out as an exception.
        Cursor cursor = null;

		try {
			String sql = "select count(*) from memos where parent_unique_memo_id="
					+ parentUniqueId + " and folder_id=" + mNowFolderId;
			cursor = mDatabase.rawQuery(sql, null);

			cursor.moveToFirst();
			// select count(*) always gives exactly one row, so moveToFirst succeeds and column 0
			// holds the count.
			int count = cursor.getInt(0);

			cursor.close();
			cursor = null;

			int cnt = mDatabase
					.delete("memos",
							"parent_unique_memo_id=? and folder_id=" + mNowFolderId,
							new String[] { String.valueOf(parentUniqueId) });

			Logger.d("count=" + count + ", delete count=" + cnt);

			if (count != cnt) {
				Logger.e("deleteMemoByParentUniqueId Missing! uniqueId: "
						+ parentUniqueId);
				throw new Exception(
						"deleteMemoByParentUniqueId Missing!! uniqueId: "
								+ parentUniqueId);
			}

		} finally {
			if (cursor != null) {
				try {
					cursor.close();
				} catch (Exception e) {
				}
			}
		}

		return true;
	}

	// 現在開いているフォルダに紐付く対象メモをすべて削除
	public boolean deleteMemoByFolderId()
			throws Exception {
        // Same count-then-delete check as above, but across the whole folder. It returns early
        // when the folder is empty and throws if the counts differ.
        Cursor cursor = null;

		try {
			String sql = "select count(*) from memos where folder_id=" + mNowFolderId;
			cursor = mDatabase.rawQuery(sql, null);

			cursor.moveToFirst();
			int count = cursor.getInt(0);

			cursor.close();
			cursor = null;

			if (count == 0) {
				Logger.i("no delete memodata");
				return true;
			}

			int cnt = mDatabase
					.delete("memos",
							"folder_id=?",
							new String[] { String.valueOf(mNowFolderId) });

			Logger.d("count=" + count + ", delete count=" + cnt);

			if (count != cnt) {
				throw new Exception(
						"deleteMemoByFolderId Missing!! folderId: "
								+ mNowFolderId);
			}

		} finally {
			if (cursor != null) {
				try {
					cursor.close();
				} catch (Exception e) {
				}
			}
		}

		return true;
	}

	public boolean deleteAll() {
        // Unlike deleteMemoByFolderId, this catches every exception and reports failure as false,
        // which save turns into a rollback. An empty folder gives 0 == 0 and returns true.
        Cursor cursor = null;

		boolean result = false;
		try {
			String sql = "select count(*) from memos where folder_id=" + mNowFolderId;
			cursor = mDatabase.rawQuery(sql, null);

			cursor.moveToFirst();
			int getCount = cursor.getInt(0);

			cursor.close();
			cursor = null;

			int delCount = mDatabase.delete("memos",
					"folder_id= ?", new String[] { String.valueOf(mNowFolderId)});

			// True only when the number deleted equals the number counted just before; for
			// example, 4 counted and 4 deleted gives true.
			result = (getCount == delCount);
		} catch (Exception e) {
			Logger.e(this.getClass() + "#delteAll, error=" + e.getMessage() + ", stackTrace=" + e.getStackTrace());
		} finally {
			if (cursor != null) {
				try {
					cursor.close();
				} catch (Exception e) {}
			}
		}

		return result;
	}
}
