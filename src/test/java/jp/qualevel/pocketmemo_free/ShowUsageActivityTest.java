/*
 * Checks which help page the help menu loads for the default locale. helpPage opens help from the
 * folder screen and reads the URL the WebView last loaded. It returns that URL, a newline and the
 * asset file's text, so each test asserts both the file name and a phrase from the page. The
 * default locale is global to the JVM, so it is captured and restored after each test.
 */
package jp.qualevel.pocketmemo_free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import java.io.InputStream;
import java.util.Locale;
import java.util.Scanner;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 10: Help shows the usage page in English, or in Japanese under ja_JP. */
@RunWith(RobolectricTestRunner.class)
public class ShowUsageActivityTest {
    /**
     * Captured when the test instance is created, before the test changes the locale.
     */
    private final Locale mLocale = Locale.getDefault();

    @After
    public void restoreLocale() {
        Locale.setDefault(mLocale);
    }

    private static String helpPage() throws Exception {
        MemoFolderActivity folders = Robolectric.setupActivity(MemoFolderActivity.class);
        shadowOf(folders).clickMenuItem(R.id.menu_help);
        ShowUsageActivity usage = TestSupport.next(folders, ShowUsageActivity.class);
        WebView webView = (WebView) ((android.view.ViewGroup) usage.findViewById(android.R.id.content)).getChildAt(0);
        String url = shadowOf(webView).getLastLoadedUrl();
        // Removing the android_asset URL prefix leaves the path that the AssetManager opens.
        String asset = url.substring("file:///android_asset/".length());
        try (InputStream in = usage.getAssets().open(asset)) {
            // The \A delimiter matches only at the start of input, so Scanner returns the whole
            // file as one token.
            return url + "\n" + new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }

    @Test
    public void helpShowsEnglishPage() throws Exception {
        Locale.setDefault(Locale.US);
        String page = helpPage();
        assertTrue(page.startsWith("file:///android_asset/usage/index_en.html\n"));
        assertTrue(page.contains("How to use"));
    }

    @Test
    public void helpShowsJapanesePageUnderJaJp() throws Exception {
        Locale.setDefault(Locale.JAPAN);
        String page = helpPage();
        assertTrue(page.startsWith("file:///android_asset/usage/index_ja.html\n"));
        assertTrue(page.contains("使い方"));
    }
}
