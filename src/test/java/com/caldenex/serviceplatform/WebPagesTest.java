/*
 * Tests the web page screen and the web tabs by calling the registered WebViewClient,
 * WebChromeClient and DownloadListener callbacks directly instead of loading real pages. The
 * static helpers reach the view holding the title bar and web view, take the client from the
 * WebView shadow and check the intent the screen started last; other test classes reuse them. The
 * tests cover login and logout by URL, title lookup, the loading and retry views, back navigation,
 * the file chooser and downloads.
 */
package com.caldenex.serviceplatform;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.caldenex.healthhandan.R;
import com.caldenex.serviceplatform.Business.MessageManager;
import com.caldenex.serviceplatform.Business.PageUrls;
import com.caldenex.serviceplatform.Business.UserSession;
import com.caldenex.serviceplatform.activities.MainActivity;
import com.caldenex.serviceplatform.activities.WebActivity;
import com.caldenex.serviceplatform.db.MessageDao;
import com.caldenex.serviceplatform.utils.SpUtils;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class WebPagesTest extends AppTestBase {
    static WebActivity openPage(String url) {
        // The URL to show travels in the activity_url extra, the same key that assertStarted reads
        // back.
        return start(WebActivity.class, new Intent().putExtra("activity_url", url));
    }

    static WebView webView(View screen) {
        return (WebView) screen.findViewById(R.id.webview);
    }

    static WebViewClient client(View screen) {
        // Reads the client registered on the web view so that tests can call its callbacks
        // directly.
        return shadowOf(webView(screen)).getWebViewClient();
    }

    static View page(Activity activity) {
        return activity.findViewById(R.id.title_webview);
    }

    static void assertStarted(Activity from, Class<?> type, String url) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        // A null url checks only the target class, for screens started without a page.
        if (url != null) {
            assertEquals(url, next.getStringExtra("activity_url"));
        }
    }

    @Test
    public void loginPageSavesTheUserAndOpensTheMainScreen() {
        UserSession.markFirstUseDone();
        // show_back set to false hides the back control in the title bar.
        WebActivity login = start(WebActivity.class, new Intent().putExtra("activity_url", PageUrls.loginUrl)
                .putExtra("show_back", false));
        assertEquals(View.GONE, page(login).findViewById(R.id.Lback).getVisibility());

        WebView web = webView(page(login));
        // A family health URL with a user id in its query completes login. The method returns
        // false so the page still loads, while the id goes to the session and preferences, one
        // welcome message is stored, the JPush alias is set and the main screen replaces this one.
        assertFalse(client(page(login)).shouldOverrideUrlLoading(web, PageUrls.familyHealthUrl + "?appquyl_userinfo=u9"));
        assertEquals("u9", UserSession.userId);
        assertEquals("u9", SpUtils.get("user_id", ""));
        assertEquals(1, MessageDao.getInstance().queryMessages().size());
        assertTrue(ShadowLog.getLogsForTag("JPush").stream().anyMatch(log -> log.msg.equals("alias u9")));
        assertStarted(login, MainActivity.class, null);
        assertTrue(login.isFinishing());

        // Clearing the id and logging in again as u9 adds no second welcome message, so it is
        // given once per user.
        UserSession.setUserId("");
        WebActivity again = openPage(PageUrls.loginUrl);
        client(page(again)).shouldOverrideUrlLoading(webView(page(again)), PageUrls.familyHealthUrl + "?appquyl_userinfo=u9");
        assertEquals(1, MessageDao.getInstance().queryMessages().size());
    }

    @Test
    public void pagesGetTheirTitlesFromTheTable() {
        WebActivity screen = openPage(PageUrls.newsUrl);
        TextView title = (TextView) page(screen).findViewById(R.id.title_name);
        // The title is looked up from the URL, on opening and again in each onPageStarted; the
        // query string does not prevent a match, and an unknown page gets an empty title.
        assertEquals("资讯", title.getText().toString());
        client(page(screen)).onPageStarted(webView(page(screen)), "http://health-portal.example/member-record-12.htm?x=1", null);
        assertEquals("健康档案", title.getText().toString());
        client(page(screen)).onPageStarted(webView(page(screen)), "http://health-portal.example/unknown.htm", null);
        assertEquals("", title.getText().toString());
    }

    @Test
    public void tabPageLinksOpenNewScreensAndLoginLinksLogOut() {
        savedLogin("u3");
        MainActivity main = MainScreenTest.openMain();
        View tab = main.getFragmentManager().findFragmentByTag("WebFragment").getView();
        String link = "http://health-portal.example/news-detail-3.htm";
        // A link opened from a tab returns true, so the tab keeps its page and the link opens in a
        // new page screen; the session stays logged in.
        assertTrue(client(tab).shouldOverrideUrlLoading(webView(tab), link));
        assertStarted(main, WebActivity.class, link);
        assertTrue(UserSession.isLoggedIn());

        // The login URL from a tab instead ends the session before opening the login page.
        assertTrue(client(tab).shouldOverrideUrlLoading(webView(tab), PageUrls.loginUrl));
        assertStarted(main, WebActivity.class, PageUrls.loginUrl);
        assertFalse(UserSession.isLoggedIn());
    }

    @Test
    public void logoutClearsTheSessionAndShowsTheLoginPage() {
        savedLogin("u4");
        UserSession.setHasNewMessage(true);
        // Each part is set beforehand so the logout below can be seen clearing it.
        CookieManager.getInstance().setCookie("http://health-portal.example", "sid=1");
        MessageManager.getMessagesByType().put(1, new java.util.LinkedList());
        WebActivity screen = openPage(PageUrls.setupUrl);
        // Following the logout URL clears the session, preferences, flag, cookies and message
        // lists, stops JPush, opens login and closes this screen.
        client(page(screen)).shouldOverrideUrlLoading(webView(page(screen)), PageUrls.logoutUrl);
        assertEquals("", UserSession.userId);
        assertEquals("", SpUtils.get("user_id", "x"));
        assertFalse(UserSession.hasNewMessage);
        assertNull(CookieManager.getInstance().getCookie("http://health-portal.example"));
        assertTrue(ShadowLog.getLogsForTag("JPush").stream().anyMatch(log -> log.msg.equals("stop")));
        assertTrue(MessageManager.getMessagesByType().isEmpty());
        assertStarted(screen, WebActivity.class, PageUrls.loginUrl);
        assertTrue(screen.isFinishing());

        savedLogin("u4");
        MainActivity main = MainScreenTest.openMain();
        View tab = main.getFragmentManager().findFragmentByTag("WebFragment").getView();
        // A tab that finishes loading the login page is also treated as logged out.
        client(tab).onPageFinished(webView(tab), PageUrls.loginUrl);
        assertFalse(UserSession.isLoggedIn());
        assertStarted(main, WebActivity.class, PageUrls.loginUrl);
    }

    @Test
    public void pageScreenShowsLoadingAndRetryAndGoesBack() {
        WebActivity screen = openPage(PageUrls.newsUrl);
        WebView web = webView(page(screen));
        WebViewClient client = client(page(screen));
        View loading = page(screen).findViewById(R.id.loading_view);
        View retry = page(screen).findViewById(R.id.refresh_text);

        // Start shows the loading view and hides retry; an error before finish leaves retry shown.
        client.onPageStarted(web, PageUrls.newsUrl, null);
        assertEquals(View.VISIBLE, loading.getVisibility());
        assertEquals(View.GONE, retry.getVisibility());
        client.onReceivedError(web, WebViewClient.ERROR_CONNECT, "down", PageUrls.newsUrl);
        client.onPageFinished(web, PageUrls.newsUrl);
        assertTrue(retry.isShown());
        for (int i = 0; i < 3; i++) {
            System.gc();
        }

        // No network is active. The web view moves to about:blank so the URL check below proves
        // that retry reloaded the failed page.
        shadowOf((ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        web.loadUrl("about:blank");
        // Retry reloads even when offline and also shows the network-unavailable toast.
        retry.performClick();
        assertEquals(PageUrls.newsUrl, shadowOf(web).getLastLoadedUrl());
        assertEquals("网络不可用，请检查网络设置", ShadowToast.getTextOfLatestToast());
        client.onPageStarted(web, PageUrls.newsUrl, null);
        client.onPageFinished(web, PageUrls.newsUrl);
        assertEquals(View.GONE, loading.getVisibility());

        // With history, a back press goes back in the web view once and keeps the screen; without
        // history the screen finishes.
        shadowOf(web).setCanGoBack(true);
        screen.onBackPressed();
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(screen.isFinishing());
        shadowOf(web).setCanGoBack(false);
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void fileChooserReturnsTheCameraFileOrNothing() throws Exception {
        WebActivity screen = openPage(PageUrls.setupUrl);
        WebView web = webView(page(screen));
        Uri[][] answer = new Uri[1][];
        ValueCallback<Uri[]> callback = value -> answer[0] = value;

        // Returning true means the callback must be answered later. The chooser is started for
        // result with request code 20012 and carries a camera intent among its initial intents.
        assertTrue(shadowOf(web).getWebChromeClient().onShowFileChooser(web, callback, null));
        ShadowActivity.IntentForResult chooser = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(20012, chooser.requestCode);
        Intent camera = (Intent) chooser.intent.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)[0];
        Uri photo = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The camera's output file is created here so that an empty result intent is answered with
        // its Uri.
        new File(photo.getPath()).createNewFile();
        screen.onActivityResult(20012, Activity.RESULT_OK, new Intent());
        assertArrayEquals(new Uri[]{photo}, answer[0]);

        Robolectric.buildContentProvider(PickerProvider.class).create("picker");
        Uri picked = Uri.parse("content://picker/image/1");
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, callback, null);
        // A picked content Uri whose provider gives no file path is handed back as it is.
        screen.onActivityResult(20012, Activity.RESULT_OK, new Intent().setData(picked));
        assertArrayEquals(new Uri[]{picked}, answer[0]);

        shadowOf(web).getWebChromeClient().onShowFileChooser(web, callback, null);
        // Cancelling answers the callback with null, so the page is not left waiting.
        screen.onActivityResult(20012, Activity.RESULT_CANCELED, null);
        assertNull(answer[0]);
    }

    /** A document provider: it knows no file path for its images. */
    public static class PickerProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Answers any query with one row of nulls in whatever columns are asked for, so a path
            // lookup finds none.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[projection.length]);
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Writes change nothing; the tests only read from this provider.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void downloadOpensTheUrlInTheViewer() {
        WebActivity screen = openPage(PageUrls.newsUrl);
        String file = "http://health-portal.example/report.pdf";
        // Starting a download opens the file's URL with ACTION_VIEW from the application context
        // instead of downloading it in the page.
        shadowOf(webView(page(screen))).getDownloadListener().onDownloadStart(file, "agent", "", "application/pdf", 10);
        Intent view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse(file), view.getData());
    }
}
