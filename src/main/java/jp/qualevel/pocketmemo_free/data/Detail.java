/*
 * Holds one row of the details table: the constants give its SQL column names and the fields
 * mirror them through plain getters and setters. memo_id links a detail to a memo, body holds
 * text, and the two image columns hold raw byte arrays. Those arrays are stored and returned as
 * the same references.
 */
package jp.qualevel.pocketmemo_free.data;

public class Detail {

	public static final String TABLE_NAME = "details";
	public static final String COLUMN_ID = "_id";
	public static final String COLUMN_MEMO_ID = "memo_id";
	public static final String COLUMN_BODY = "body";
	public static final String COLUMN_IMAGE_1 = "image_1";
	public static final String COLUMN_IMAGE_2 = "image_2";

	private Long mId;
	private long mMemoId;
	private String mBody;
	private byte[] mImage_1;
	private byte[] mImage_2;

	public Long getId() {
		return mId;
	}

	public void setId(Long id) {
		this.mId = id;
	}

	public long getMemoId() {
		return mMemoId;
	}

	public void setMemoId(long memoId) {
		this.mMemoId = memoId;
	}

	public String getBody() {
		return mBody;
	}

	public void setBody(String body) {
		this.mBody = body;
	}

	public byte[] getImage_1() {
		return mImage_1;
	}

	public void setImage_1(byte[] image_1) {
		this.mImage_1 = image_1;
	}

	public byte[] getImage_2() {
		return mImage_2;
	}

	public void setImage_2(byte[] image_2) {
		this.mImage_2 = image_2;
	}

}
