/*
 * Keeps one Google Analytics tracker for the app process: onCreate builds it, and getTracker hands
 * it out, building it again under the instance lock only if the field is still null.
 */
package jp.obraro.tracker;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import jp.qualevel.pocketmemo_free.R;

/**
 * (ポケットメモ)
 *
 *<b>AnalyticsTrackerApp.java</b>
 *
 *
 *(処理内容)
 * Android用のGoogleAnalyticsトラッカー
 */
public class AnalyticsTrackerApp extends Application {


    private Tracker mTracker;

    @Override
    public void onCreate() {
        super.onCreate();

        mTracker = createTracker();
    }

    synchronized Tracker getTracker() {
        if (mTracker == null) mTracker = createTracker();
        return mTracker;
    }


    /**
     * (処理内容)
     * <p>
     * xmlに定義されたトラッカーIDをもとにトラッカーを生成
     * </p>
     *
     * @return ADIDを許可したトラッカーを返す
     */
    private Tracker createTracker() {
        // The tracker's settings come from the app_tracker XML resource instead of being set in
        // code.
        Tracker tracker = GoogleAnalytics.getInstance(this).newTracker(R.xml.app_tracker);
        // 広告IDの取得を許可する
        tracker.enableAdvertisingIdCollection(true);
        return tracker;
    }
}
