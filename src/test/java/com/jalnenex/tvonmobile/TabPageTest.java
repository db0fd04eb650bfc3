/*
 * Runs every test twice, once on Activity_NewTab and once on Activity_VideoTab, to check the page
 * behaviour both tabs share. This covers which contents_url values load, intent links and pop-up
 * windows, and SSL and offline errors. It also covers the Android bridge calls that open tabs,
 * drive the page and run web ads. start builds a fresh activity from an intent and caches its
 * WebView and shadow, so later assertions read state through page. Dialog buttons are pressed
 * through clickDialog, which idles the main looper so that work posted by the click finishes
 * before anything is asserted.
 */
package com.jalnenex.tvonmobile;

import static com.jalnenex.tvonmobile.TestSupport.call;
import static com.jalnenex.tvonmobile.TestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collection;

// 두 탭 (Activity_NewTab, Activity_VideoTab) 이 함께 가진 페이지 동작
@RunWith(ParameterizedRobolectricTestRunner.class)
public class TabPageTest {

    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static Collection<Object[]> tabs() {
        // Each row is the single constructor argument. The name pattern puts the tab class into
        // the test name, so a failure shows which tab broke.
        return Arrays.asList(new Object[][]{{Activity_NewTab.class}, {Activity_VideoTab.class}});
    }

    private final Class<? extends Activity> tabClass;
    private Activity activity;
    private WebView webView;
    private ShadowWebView page;

    public TabPageTest(Class<? extends Activity> tabClass) {
        this.tabClass = tabClass;
    }

    /**
     * Each call replaces activity, webView and page, so assertions after a second start see only
     * the newest activity.
     */
    private void start(String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), tabClass)
                .putExtra("contents_url", url).putExtra("title", "제목");
        activity = Robolectric.buildActivity(tabClass, intent).setup().get();
        webView = activity.findViewById(R.id.my_webview);
        page = shadowOf(webView);
    }

    private void clickDialog(int which) {
        // Only the most recently shown dialog is taken, so this must run right after the action
        // that opens the dialog being tested.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(which).performClick();
        idle();
    }

    @Test
    public void loadsContentsUrlAndRejectsOtherAddresses() {
        start("http://127.0.0.1/page");
        assertEquals("http://127.0.0.1/page", page.getLastLoadedUrl());

        // about:blank is expected to be refused: the tab shows the web_page_error toast and
        // finishes instead of loading it.
        start("about:blank");
        assertEquals(activity.getString(R.string.web_page_error), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void intentLinksAskToOpenOrInstallTheApp() {
        start("http://127.0.0.1/page");
        WebViewClient client = page.getWebViewClient();
        ShadowActivity tab = shadowOf(activity);

        // 설치된 앱 (이 앱 자신): 실행
        assertTrue(client.shouldOverrideUrlLoading(webView,
                "intent://open#Intent;scheme=tvon;package=com.jalnenex.tvonmobile;end"));
        // The package in this link is the app under test, which is installed under Robolectric, so
        // the dialog offers to launch it. The true return from shouldOverrideUrlLoading means the
        // WebView itself does not load the link.
        assertEquals("이 링크와 연결되는 앱을 실행합니다.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        assertEquals("com.jalnenex.tvonmobile", tab.getNextStartedActivity().getPackage());

        // 설치되지 않은 앱: 마켓
        client.shouldOverrideUrlLoading(webView, "intent://open#Intent;scheme=foo;package=com.example.none;end");
        assertEquals("이 링크와 연결되는 앱을 설치합니다.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        // For a package that is not installed, the positive button is expected to open a market
        // details URL built from the package name, here com.example.none.
        assertEquals("market://details?id=com.example.none", tab.getNextStartedActivity().getDataString());

        // 페이지가 연 새 창의 링크는 브라우저로
        Message msg = Message.obtain(new Handler(Looper.getMainLooper()));
        // onCreateWindow is expected to place its new WebView into the WebViewTransport held in
        // msg.obj, which is how the child window is read back below.
        msg.obj = webView.new WebViewTransport();
        page.getWebChromeClient().onCreateWindow(webView, false, true, msg);
        WebView child = ((WebView.WebViewTransport) msg.obj).getWebView();
        // The child window's client should hand the link to an ACTION_VIEW intent and report it as
        // handled, instead of loading it in the child.
        assertTrue(shadowOf(child).getWebViewClient().shouldOverrideUrlLoading(child, "https://example.com/x"));
        Intent view = tab.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://example.com/x", view.getDataString());
    }

    @Test
    public void badCertificateIsCancelledEvenOnConsent() {
        start("http://127.0.0.1/page");
        SslErrorHandler agree = mock(SslErrorHandler.class);
        page.getWebViewClient().onReceivedSslError(webView, agree, null);
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        // Even after the positive button, proceed must never be called on the handler.
        verify(agree, never()).proceed();

        SslErrorHandler disagree = mock(SslErrorHandler.class);
        page.getWebViewClient().onReceivedSslError(webView, disagree, null);
        clickDialog(DialogInterface.BUTTON_NEGATIVE);
        // The negative button must cancel the request.
        verify(disagree).cancel();
    }

    @Test
    @SuppressWarnings("deprecation")
    public void offlineErrorOffersNetworkSettingsThenReloads() {
        start("http://127.0.0.1/page");
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clearing the active network makes the device look offline, and in that state the
        // snackbar is expected to show webview_receive_error_3.
        shadowOf(cm).setActiveNetworkInfo(null);

        // This uses the deprecated four-argument onReceivedError, hence the suppressed warning on
        // the method.
        page.getWebViewClient().onReceivedError(webView, WebViewClient.ERROR_HOST_LOOKUP, "offline", "http://127.0.0.1/page");
        idle();
        TextView text = activity.findViewById(R.id.snackbar_text);
        assertEquals(activity.getString(R.string.webview_receive_error_3), text.getText().toString());
        activity.findViewById(R.id.snackbar_action).performClick();

        ShadowActivity.IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, settings.intent.getAction());
        // The settings screen is expected to be started for a result with request code 5555, and
        // the result below is delivered under that same intent.
        assertEquals(5555, settings.requestCode);

        // Even a cancelled return from settings should show webview_receive_error_5. It should
        // schedule a reload for later instead of reloading at once.
        shadowOf(activity).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        assertEquals(activity.getString(R.string.webview_receive_error_5), ShadowToast.getTextOfLatestToast());
        assertEquals(0, page.getReloadInvocations());
        // Advancing the looper clock by 6 seconds runs the delayed reload, so the reload count
        // goes from 0 to exactly 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(1, page.getReloadInvocations());
    }

    @Test
    public void bridgeOpensTabs() throws Exception {
        start("http://127.0.0.1/page");
        // The bridge is looked up under the name Android, as registered on the tab's WebView.
        Object bridge = page.getJavascriptInterface("Android");

        for (Class<?> opened : Arrays.asList(Activity_NewTab.class, Activity_VideoTab.class)) {
            String method = opened == Activity_NewTab.class ? "New_Tab" : "Video_Tab";
            call(bridge, method, "http://127.0.0.1/" + method, "새 탭");
            idle();
            // getNextStartedActivity removes the intent it returns, so the second pass sees only
            // the intent started by Video_Tab.
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(opened.getName(), started.getComponent().getClassName());
            assertEquals("http://127.0.0.1/" + method, started.getStringExtra("contents_url"));
            assertEquals("새 탭", started.getStringExtra("title"));
        }
    }

    @Test
    public void bridgeDrivesThePage() throws Exception {
        start("http://127.0.0.1/page");
        Object bridge = page.getJavascriptInterface("Android");

        call(bridge, "Web_Load", "http://127.0.0.1/other", "다른 페이지");
        idle();
        assertEquals("http://127.0.0.1/other", page.getLastLoadedUrl());
        // Web_Load is expected to clear the WebView history as well as load the new page.
        assertTrue(page.wasClearHistoryCalled());
        // The title check applies only to Activity_VideoTab. Nothing is asserted about
        // Activity_NewTab's title.
        if (activity instanceof Activity_VideoTab) {
            assertEquals("다른 페이지", ((Activity_VideoTab) activity).getSupportActionBar().getTitle());
        }

        call(bridge, "full_Screen");
        // No idle runs before this check, so the orientation request is expected to happen during
        // the bridge call itself.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());

        call(bridge, "Toast_String", "안녕하세요");
        idle();
        assertEquals("안녕하세요", ShadowToast.getTextOfLatestToast());

        call(bridge, "Snackbar_String", "스낵바");
        idle();
        assertEquals("스낵바", ((TextView) activity.findViewById(R.id.snackbar_text)).getText().toString());

        call(bridge, "tab_close");
        idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void webAdOpensPopupAndAnswersThePage() throws Exception {
        start("http://127.0.0.1/page");
        Object bridge = page.getJavascriptInterface("Android");

        // An address without a scheme, such as nohost, must start nothing, which the null check
        // below proves.
        call(bridge, "Start_Ad", "web", "nohost", "a", "b", "c", "d");
        idle();
        assertNull(shadowOf(activity).getNextStartedActivityForResult());

        call(bridge, "Start_Ad", "web", "http://127.0.0.1/ad", "a", "b", "c", "d");
        idle();
        ShadowActivity.IntentForResult popup = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(PopupAdActivity_Web.class.getName(), popup.intent.getComponent().getClassName());
        // The popup is expected to be started for a result with request code 1111, and the results
        // below are delivered under that same intent.
        assertEquals(1111, popup.requestCode);
        assertEquals("http://127.0.0.1/ad", popup.intent.getStringExtra("popup_url"));
        assertEquals("d", popup.intent.getStringExtra("finish_type_4"));

        Intent result = new Intent().putExtra("result_1", "a").putExtra("result_2", "b")
                .putExtra("result_3", "c").putExtra("result_4", "d");
        shadowOf(activity).receiveResult(popup.intent, Activity.RESULT_OK, result);
        idle();
        // An OK result passes the four result_N values, in order, to the page's
        // MyActivityForResult function through a javascript: URL.
        assertEquals("javascript:MyActivityForResult('a','b','c','d')", page.getLastLoadedUrl());

        shadowOf(activity).receiveResult(popup.intent, Activity.RESULT_CANCELED, null);
        idle();
        // A cancelled result with no data passes the single string RESULT_CANCELED instead of four
        // values.
        assertEquals("javascript:MyActivityForResult('RESULT_CANCELED')", page.getLastLoadedUrl());
    }
}
