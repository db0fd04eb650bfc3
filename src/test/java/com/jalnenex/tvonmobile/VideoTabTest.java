/*
 * Tests Activity_VideoTab while a local WavServer runs for each test and is closed afterwards. It
 * covers the toolbar, and Load_Video for the stream, parser-page and web types. It also covers the
 * ParserUrlData_ methods, the fullscreen button and rotation, and how the played URL survives
 * pause, recreate and back. The private player is read through TestSupport.field, and real
 * playback is awaited with reaches.
 */
package com.jalnenex.tvonmobile;

import static com.jalnenex.tvonmobile.TestSupport.call;
import static com.jalnenex.tvonmobile.TestSupport.field;
import static com.jalnenex.tvonmobile.TestSupport.idle;
import static com.jalnenex.tvonmobile.TestSupport.reaches;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.widget.ImageView;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class VideoTabTest {

    private TestSupport.WavServer server;
    private ActivityController<Activity_VideoTab> controller;
    private Activity_VideoTab tab;
    private Object bridge;

    @Before
    public void setUp() throws Exception {
        server = new TestSupport.WavServer();
        // The mobile network is set before start, so the tab built in start sees it from creation
        // on.
        TestSupport.useMobileNetwork(RuntimeEnvironment.getApplication());
        start("영상");
    }

    @After
    public void tearDown() {
        server.close();
    }

    private void start(String title) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Activity_VideoTab.class)
                .putExtra("contents_url", "http://127.0.0.1/video").putExtra("title", title);
        // setup runs create, start and resume. The controller is kept so tests can later pause,
        // rotate or recreate the same activity.
        controller = Robolectric.buildActivity(Activity_VideoTab.class, intent).setup();
        tab = controller.get();
        bridge = shadowOf((WebView) tab.findViewById(R.id.my_webview)).getJavascriptInterface("Android");
    }

    private PlayerManager player() throws Exception {
        return (PlayerManager) field(tab, "player");
    }

    private void loadVideo(String type, String url, String parser, String p1, String p2, String p3) throws Exception {
        // Load_Video takes seven strings: the third is always false here, and the argument named
        // parser goes fourth. For example, loadVideo("video", url, "false", "", "", "") calls
        // Load_Video("video", url, "false", "false", "", "", "").
        call(bridge, "Load_Video", type, url, "false", parser, p1, p2, p3);
        idle();
    }

    @Test
    public void toolbarShowsTitleHidesForEmptyTitleAndUpCloses() {
        assertEquals("영상", tab.getSupportActionBar().getTitle());
        assertTrue(tab.getSupportActionBar().isShowing());
        // Pressing the up button is expected to finish the tab.
        shadowOf(tab).clickMenuItem(android.R.id.home);
        assertTrue(tab.isFinishing());

        start("");
        // A tab started with an empty title is expected to hide its action bar.
        assertFalse(tab.getSupportActionBar().isShowing());
    }

    @Test
    public void loadVideoPlaysStreamUrl() throws Exception {
        loadVideo("video", server.url(), "false", "", "", "");
        // On the mobile network set in setUp, starting a stream is expected to show the
        // lte_message toast.
        assertEquals(tab.getString(R.string.lte_message), ShadowToast.getTextOfLatestToast());
        assertTrue(reaches(player().GetPlayer(), Player.STATE_READY));
        assertTrue(server.requests.get() > 0);
        assertEquals(View.VISIBLE, tab.findViewById(R.id.player_view).getVisibility());
    }

    @Test
    public void parserPageGivesStreamUrlToPlayer() throws Exception {
        // With type rapidvideo and parser true, the URL goes to the hidden parser WebView instead
        // of the player. The last three arguments are the markers used to cut the stream URL from
        // the page.
        loadVideo("rapidvideo", "http://127.0.0.1/host", "true", "<video", "src=\"", "\"");
        ShadowWebView parser = shadowOf(tab.m_Parser_WebView);
        assertEquals("http://127.0.0.1/host", parser.getLastLoadedUrl());
        // Calling onPageFinished by hand stands for the page finishing. The tab is expected to
        // answer by loading a javascript: URL that returns the HTML through getHtml.
        parser.getWebViewClient().onPageFinished(tab.m_Parser_WebView, "http://127.0.0.1/host");
        assertTrue(parser.getLastLoadedUrl().startsWith("javascript:window.Android.getHtml("));

        Object page = parser.getJavascriptInterface("Android");
        // Here the src value has no closing quote, so no URL can be cut. The tab is expected to
        // show video_load_error and leave the player null.
        call(page, "getHtml", "<p>rapidvideo.com</p><video src=\"삭제된 영상");
        idle();
        assertEquals(tab.getString(R.string.video_load_error), ShadowToast.getTextOfLatestToast());
        assertNull(player().GetPlayer());

        // The same markers with a closed quote yield the server URL, which then plays and becomes
        // the stored contents URL.
        call(page, "getHtml", "<p>rapidvideo.com</p><video id=\"v\" src=\"" + server.url() + "\"></video>");
        idle();
        assertTrue(reaches(player().GetPlayer(), Player.STATE_READY));
        assertEquals(server.url(), player().GetContentsVideoUrl());
    }

    @Test
    public void webTypeShowsIframeView() throws Exception {
        loadVideo("video", server.url(), "false", "", "", "");
        // Switching to web after a stream must hide the player view, show the iframe view and
        // release the player, which the null check at the end proves.
        loadVideo("web", "http://127.0.0.1/embed/1", "true", "", "", "");
        WebView iframe = tab.findViewById(R.id.iframe_webview);
        assertEquals(View.GONE, tab.findViewById(R.id.player_view).getVisibility());
        assertEquals(View.VISIBLE, iframe.getVisibility());
        assertTrue(shadowOf(iframe).getLastLoadDataWithBaseURL().data.contains("<iframe src=\"http://127.0.0.1/embed/1\""));
        SslErrorHandler agree = mock(SslErrorHandler.class);
        shadowOf(iframe).getWebViewClient().onReceivedSslError(iframe, agree, null);
        // The iframe view must not proceed on a certificate error either, even after the positive
        // button.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        verify(agree, never()).proceed();
        assertNull(player().GetPlayer());
    }

    @Test
    public void parsersCutStreamUrls() {
        // The three marker fields are set directly before the parsers are called. For example, in
        // <p id="streamurl">abc~123</p> the text after streamurl and then "> up to </p> is
        // abc~123, which ParserUrlData_OpenLoad places into its stream URL.
        tab.m_strParserParam_1 = "streamurl";
        tab.m_strParserParam_2 = "\">";
        tab.m_strParserParam_3 = "</p>";
        assertEquals("https://openload.co/stream/abc~123?mime=true", tab.ParserUrlData_OpenLoad("<p id=\"streamurl\">abc~123</p>"));
        String html = "<div><p id=\"streamurl\">//host/a.mp4</p></div>";
        // ParserUrlData_Streamango is expected to add https: to a //host result, while
        // ParserUrlData_RapidVideo returns the cut text unchanged.
        assertEquals("https://host/a.mp4", tab.ParserUrlData_Streamango(html));
        assertEquals("//host/a.mp4", tab.ParserUrlData_RapidVideo(html));
        // ParserUrlData_gdriveplayer ignores the three fields and is expected to cut the src of a
        // video tag with this class.
        assertEquals("https://g/v.mp4", tab.ParserUrlData_gdriveplayer("<video class=\"jw-video jw-reset\" src=\"https://g/v.mp4\">"));

        // Without any marker, every parser must return an empty string rather than null.
        assertEquals("", tab.ParserUrlData_OpenLoad("<p>none</p>"));
        assertEquals("", tab.ParserUrlData_Streamango("<p>none</p>"));
        assertEquals("", tab.ParserUrlData_RapidVideo("<p>none</p>"));
        assertEquals("", tab.ParserUrlData_gdriveplayer("<p>none</p>"));

        // The first input lacks the closing </p> and the second lacks the "> marker after
        // streamurl. Both must give an empty string, not partial text.
        for (String cut : new String[] {"<p id=\"streamurl\">abc", "<p>streamurl</p>"}) {
            assertEquals("", tab.ParserUrlData_OpenLoad(cut));
            assertEquals("", tab.ParserUrlData_Streamango(cut));
            assertEquals("", tab.ParserUrlData_RapidVideo(cut));
        }
        // A src without its closing quote must also give an empty string.
        assertEquals("", tab.ParserUrlData_gdriveplayer("<video class=\"jw-video jw-reset\" src=\"https://g/v.mp4"));
    }

    @Test
    public void fullscreenButtonAndRotation() {
        PlayerView playerView = tab.findViewById(R.id.player_view);
        ImageView icon = playerView.findViewById(R.id.exo_fullscreen_icon);
        // The first click is expected to move the player view into a shown dialog and switch the
        // icon to the shrink drawable.
        playerView.findViewById(R.id.exo_fullscreen_button).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(dialog.getWindow().getDecorView(), playerView.getRootView());
        assertEquals(R.drawable.ic_fullscreen_skrink, shadowOf(icon.getDrawable()).getCreatedFromResId());

        // The second click must close the dialog, put the view back into main_media_frame and
        // restore the expand icon.
        playerView.findViewById(R.id.exo_fullscreen_button).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(tab.findViewById(R.id.main_media_frame), playerView.getParent());
        assertEquals(R.drawable.ic_fullscreen_expand, shadowOf(icon.getDrawable()).getCreatedFromResId());

        Configuration config = new Configuration(tab.getResources().getConfiguration());
        config.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // In landscape, my_webview is expected to be hidden. Back is then expected to request
        // portrait instead of finishing.
        controller.configurationChange(config);
        assertEquals(View.GONE, tab.findViewById(R.id.my_webview).getVisibility());
        tab.onBackPressed();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, tab.getRequestedOrientation());
        assertFalse(tab.isFinishing());
        config.orientation = Configuration.ORIENTATION_PORTRAIT;
        // Returning to portrait must show my_webview again.
        controller.configurationChange(config);
        assertEquals(View.VISIBLE, tab.findViewById(R.id.my_webview).getVisibility());
    }

    @Test
    public void lifeCycleKeepsAndReplaysTheUrl() throws Exception {
        // Playback of this URL is never awaited; only the player's presence and the stored URL are
        // checked.
        loadVideo("video", "http://127.0.0.1:1/never.mp4", "false", "", "", "");
        // Stopping must release the player. Starting and resuming again must rebuild one for the
        // same URL.
        controller.pause().stop();
        assertNull(player().GetPlayer());
        controller.start().resume();
        assertNotNull(player().GetPlayer());
        assertEquals("http://127.0.0.1:1/never.mp4", player().GetContentsVideoUrl());

        // recreate replaces the activity instance, so tab is read again, and the URL is expected
        // to carry over.
        controller.recreate();
        tab = controller.get();
        assertEquals("http://127.0.0.1:1/never.mp4", player().GetContentsVideoUrl());

        // Back in portrait must release the player and finish the tab.
        tab.onBackPressed();
        assertNull(player().GetPlayer());
        assertTrue(tab.isFinishing());
    }
}
