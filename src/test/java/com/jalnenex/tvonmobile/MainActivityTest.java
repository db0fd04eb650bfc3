/*
 * Builds MainActivity under Robolectric with a connected mobile network. It then drives it through
 * the Android bridge of a separately started Activity_NewTab, the way a tab page would. The tests
 * check the home page load and that App_Play with type video or web ends up in MainActivity's
 * player or iframe view. They also check that OneSignal init and tag calls reach the SDK.
 */
package com.jalnenex.tvonmobile;

import static com.jalnenex.tvonmobile.TestSupport.call;
import static com.jalnenex.tvonmobile.TestSupport.field;
import static com.jalnenex.tvonmobile.TestSupport.idle;
import static com.jalnenex.tvonmobile.TestSupport.reaches;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.google.android.exoplayer2.Player;
import com.onesignal.OneSignal;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.MockedStatic;
import org.mockito.Mockito;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// 앱 시작 (MainActivity): README 의 실행 명령이 이 테스트를 돌린다
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity main;
    /**
     * This is the Android bridge object taken from the tab's WebView. Its methods are invoked by
     * name through TestSupport.call.
     */
    private Object tabBridge;

    @Before
    public void setUp() {
        // The network is set before the activity is built, so the activity starts with a connected
        // mobile network active.
        TestSupport.useMobileNetwork(RuntimeEnvironment.getApplication());
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent intent = new Intent(main, Activity_NewTab.class).putExtra("contents_url", "http://127.0.0.1/tab");
        Activity_NewTab tab = Robolectric.buildActivity(Activity_NewTab.class, intent).setup().get();
        // MainActivity is built first, so MainActivity.mContext already holds it when the tab's
        // App_Play calls arrive.
        tabBridge = shadowOf((WebView) tab.findViewById(R.id.my_webview)).getJavascriptInterface("Android");
    }

    @Test
    public void launcherOpensHomePage() {
        assertEquals(main.getString(R.string.main_url), shadowOf((WebView) main.findViewById(R.id.my_webview)).getLastLoadedUrl());
        assertFalse(main.getSupportActionBar().isShowing());
        assertSame(main, MainActivity.mContext);
    }

    @Test
    public void appPlayVideoPlaysInMainPlayer() throws Exception {
        try (TestSupport.WavServer server = new TestSupport.WavServer()) {
            call(tabBridge, "App_Play", server.url(), "video");
            idle();
            // field reads the private player field declared on Activity_VideoTab, which
            // MainActivity inherits.
            PlayerManager player = (PlayerManager) field(main, "player");
            // reaches records every state change, so the short clip passing through READY still
            // counts even if it has ended by the time the wait returns.
            assertTrue(reaches(player.GetPlayer(), Player.STATE_READY));
            assertEquals(server.url(), player.GetContentsVideoUrl());
            // A request count above zero proves the player really fetched the clip from the local
            // server instead of only storing the URL.
            assertTrue(server.requests.get() > 0);
        }
    }

    @Test
    public void appPlayWebShowsIframeView() throws Exception {
        call(tabBridge, "App_Play", "http://127.0.0.1/embed/7", "web");
        idle();
        WebView iframe = main.findViewById(R.id.iframe_webview);
        assertEquals(View.VISIBLE, iframe.getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.player_view).getVisibility());
        // The embed URL is expected inside HTML given to loadDataWithBaseURL, not loaded directly
        // as the page URL.
        assertTrue(shadowOf(iframe).getLastLoadDataWithBaseURL().data.contains("http://127.0.0.1/embed/7"));
    }

    @Test
    public void oneSignalTagReachesTheSdk() throws Exception {
        // CALLS_REAL_METHODS keeps OneSignal's real behaviour while recording static calls. The
        // mock only applies inside this try block, so a new MainActivity is built here so that
        // startInit can be seen.
        try (MockedStatic<OneSignal> sdk = Mockito.mockStatic(OneSignal.class, Mockito.CALLS_REAL_METHODS)) {
            MainActivity started = Robolectric.buildActivity(MainActivity.class).setup().get();
            sdk.verify(() -> OneSignal.startInit(started));
            call(tabBridge, "Set_OneSignal_Tag", "channel", "news");
            idle();
            // verify confirms that the bridge forwards exactly the key and value it was given.
            sdk.verify(() -> OneSignal.sendTag("channel", "news"));
        }
    }
}
