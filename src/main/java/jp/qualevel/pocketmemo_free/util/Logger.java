/*
 * Writes messages through android.util.Log under one fixed tag, substituting the text "null" for a
 * null message.
 */
package jp.qualevel.pocketmemo_free.util;

import android.util.Log;

/**
 * ロガークラス
 *
 */
public class Logger{
	public static final String TAG = "atlas";

	public static void d( String msg){
	}
	public static void i( String msg){
		if(msg == null) msg = "null";
		Log.i(TAG, msg);
	}
	public static void e( String msg){
		if(msg == null) msg = "null";
		Log.e(TAG, msg);
	}
}
