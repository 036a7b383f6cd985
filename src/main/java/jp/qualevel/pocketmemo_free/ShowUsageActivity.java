/*
 * Shows a bundled usage page in a WebView built in code. It picks the Japanese or English HTML
 * asset from the default locale before making the WebView the content view.
 */
package jp.qualevel.pocketmemo_free;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebView;

import java.util.Locale;

public class ShowUsageActivity extends Activity {
    /**
     * The WebView is sized to its content in both directions.
     */
    private final int WC = ViewGroup.LayoutParams.WRAP_CONTENT;
    private WebView mWebView;

    private static final String URL_JA = "file:///android_asset/usage/index_ja.html";
    private static final String URL_EN = "file:///android_asset/usage/index_en.html";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mWebView = new WebView(this);
        // This needs an exact match on language and country, so plain "ja" with no region, or
        // Japanese with another region, gets the English page.
        if (Locale.JAPAN.equals(Locale.getDefault())) {
            mWebView.loadUrl(URL_JA);
        } else{
            mWebView.loadUrl(URL_EN);
        }
        setContentView(mWebView, new ViewGroup.LayoutParams(WC, WC));
    }
}
