/*
 * Shared static helpers and constants: storage paths, the preferences file name, a web address
 * chosen by locale, parsing of ARGB hex strings into colors, memory logging, UTC timestamps for
 * database rows, and a dialog that sends the user to the store page of the full edition. No method
 * keeps state between calls; each one builds its formatter, builder or intent fresh.
 */
package jp.qualevel.pocketmemo_free.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

import jp.qualevel.pocketmemo_free.R;
import jp.qualevel.pocketmemo_free.util.Logger;

public class Common {
	public final static String APP_TAG = "atlas";
	public final static String SAVE_PATH				= "PocketMemoFree";
	public final static int MAX_MAKE_FOLDER = 3;

	public final static String PACKAGE_NAME = "jp.qualevel.pocketmemo_free";
	/**
	 * Names the same directory as LOCAL_FILE_DIR but ends in a slash, so a file name can be
	 * appended directly; change the two together.
	 */
	public final static String DATA_ROOT_DIR = "/data/data/jp.qualevel.pocketmemo_free/files/";
	public final static String LOCAL_FILE_DIR = "/data/data/jp.qualevel.pocketmemo_free/files";


	/** 設定ファイル用のキー **/
	public final static String SETTING_FILENAME = "APP_SETTINGS";
	/** タイトル画像名 **/
	public final static String THUMBNAIL_FILENAME = "title.png";

	/** 広告テストモード **/
	public final static boolean AD_MEDIBA_TEST_MODE = false;
	
	/** フリー版のみ完全版ダウンロードダイアログ */
	public final static String MARKET_TO_POCKET_MEMO = "market://details?id=jp.qualevel.pocketmemo";

	
	/**
	 * Only a default locale equal to Locale.JAPAN (language ja with country JP) gets ja. A plain
	 * ja locale with no country gets en.
	 */
	public static String getAtlasAppsUrl( ) {
		String retUrl = "http://apps.example/";
		if (Locale.JAPAN.equals(Locale.getDefault( ))) {
			retUrl += "?l=ja";
		} else {
			retUrl += "?l=en";
		}
		return retUrl;
	}

	/**
	 * SharedPreferencesの取得
	 * @param pCon
	 * @return SharedPreferences
	 */
	public static SharedPreferences getSetting(Context pCon) {
		// Every caller gets the same private file, so a key written on one screen is seen on the
		// others.
		return pCon.getSharedPreferences(SETTING_FILENAME, Context.MODE_PRIVATE);
	}
	/**
	 * 共有で使用する画像の保存先ディレクトリを取得する 
	 * @return 保存先ディレクトリ
	 */
	public static String getShareImageFileDirectoryPath( ) {
	    return Environment.getExternalStorageDirectory( ).getPath( ) + "/" + "jp.qualevel.pocketmemo_free"; 

	}
	/**
	 * フォーマットから上手いこと分岐して適切なマイムタイプを取得する 
	 * @param compressFormat 圧縮フォーマット
	 * @return マイムタイプ
	 */
	private static String getContentType(final Bitmap.CompressFormat compressFormat) {
	    // Returns null for any format other than JPEG or PNG, for example WEBP.
	    String ret = null;
	    if (compressFormat == Bitmap.CompressFormat.JPEG)
	    {
	        ret = "image/jpeg";
	    }
	    else if (compressFormat == Bitmap.CompressFormat.PNG)
	    {
	        ret = "image/png";
	    }
	    
	    
	    return ret;
	}

	public static int getColorFromString(String pStr) {
		// Once every 0x is removed, the string must be eight hex digits in AARRGGBB order. For
		// 0xFF336699 the parts are FF, 33, 66 and 99, giving alpha 255, red 51, green 102 and blue
		// 153. A shorter string makes substring throw, and a non-hex digit makes Integer.decode
		// throw NumberFormatException.
		pStr = pStr.replace("0x", "");
		String a = pStr.substring(0, 2);
		String r = pStr.substring(2, 4);
		String g = pStr.substring(4, 6);
		String b = pStr.substring(6, 8);
		int ia = Integer.decode("0x" + a);
		int ir = Integer.decode("0x" + r);
		int ig = Integer.decode("0x" + g);
		int ib = Integer.decode("0x" + b);

		return Color.argb(ia, ir, ig, ib);
	}

	/**
	 * deviceの使用メモリ数値をlogに吐き出す
	 */
	public static void setMemoryLog() {
		Runtime rt = Runtime.getRuntime( );
		// Byte counts are divided by 1024 and truncated to whole kilobytes.
		Logger.i( "Runtime totalMemory[KB] = " + (int)(rt.totalMemory( ) / 1024 ) );
		Logger.i( "Runtime freeMemory[KB] = " + (int)(rt.freeMemory( ) / 1024 ) );
		Logger.i( "Runtime usedMemory[KB] = " + (int)((rt.totalMemory( ) - rt.freeMemory( ) ) / 1024 ) );
		Logger.i( "Runtime usedMemory(Dalvic)[KB] = " + (int)((rt.maxMemory( ) - rt.freeMemory( ) ) / 1024 ) );
		Logger.i( "Runtime maxMemory[KB] = " + (int)(rt.maxMemory( ) / 1024 ) );
	}

	public static String getSystemDate() {
		Calendar cal = Calendar.getInstance();
		
		//Calenderクラスから日付を取得
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// 協定世界時(UTC)にタイムゾーンを設定する
		TimeZone tz = TimeZone.getTimeZone("UTC");
		sdf.setTimeZone(tz);
		// The time is formatted in UTC whatever the device zone is. The zero-padded pattern makes
		// these strings sort in time order, which suits the created_at and updated_at columns that
		// FolderDao fills.
		return sdf.format(cal.getTime());
	}
	
	
	/**
	 * pMessage is a string resource id for the body text. FLAG_ACTIVITY_NEW_TASK lets the store
	 * page open from a context that is not an Activity. If no app handles the store link,
	 * startActivity throws ActivityNotFoundException.
	 */
	public static void showCommonFreeEditionDialog(final Context con, final int pMessage) {
		AlertDialog.Builder builder = new AlertDialog.Builder(con);
		builder.setIcon(android.R.drawable.ic_dialog_alert);
		builder.setTitle(R.string.dialog_only_not_free_title);
		builder.setMessage(pMessage);
		builder.setPositiveButton(
				R.string.btn_to_market,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Uri uri = Uri.parse(MARKET_TO_POCKET_MEMO);
						Intent intent = new Intent(Intent.ACTION_VIEW, uri);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						con.startActivity(intent);
					}
				});
		builder.setNegativeButton(R.string.btn_cancel,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// なにもしない
						dialog.dismiss();
					}
				});
		builder.create().show();
	}
}
