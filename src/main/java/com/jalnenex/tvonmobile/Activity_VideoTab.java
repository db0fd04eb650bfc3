/*
 * Shows a web page that controls video playback through a JavaScript bridge named Android, and
 * plays the video either in a PlayerView driven by PlayerManager or in a second WebView that wraps
 * the stream address in an iframe. Page script calls Load_Video, which picks one of three routes:
 * direct playback, an iframe page, or loading the address into an off-screen parser WebView. That
 * parser view sends its finished HTML back through getHtml, where it is cut apart with three
 * marker strings and then played. Lifecycle callbacks pause, reset and re-create the player around
 * the last stream address kept in strContentsVideoUrl. Orientation changes switch between a
 * portrait layout that shows the page and a fullscreen landscape layout that hides it. Bridge
 * methods run on a WebView background thread, so most of them hop to the main thread through
 * js_handler or runOnUiThread before touching views.
 */
package com.jalnenex.tvonmobile;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerControlView;
import com.google.android.exoplayer2.ui.PlayerView;
import com.onesignal.OneSignal;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.Map;

/**
 * One screen that owns three WebViews (the page, the iframe player and the off-screen parser) plus
 * one PlayerManager. The marker fields and m_bIMA_Ads are written by Load_Video and read later by
 * the parser callback and by player init, so they are state shared between bridge calls and
 * lifecycle callbacks.
 */
public class Activity_VideoTab extends AppCompatActivity {

    // 메인 엑티비티
    public Activity Main_Activity;
    // 웹뷰 변수
    private WebView my_webView;
    /**
     * Set by Set_ClearHistory and consumed once in doUpdateVisitedHistory, so history is wiped
     * again after the next page is recorded, not only before it loads.
     */
    private boolean clearHistory = false;
    /**
     * Created in onCreate and set to null in onDestroy; the lifecycle paths check it for null
     * before use.
     */
    private PlayerManager player = null;

    // 자바스크립트 핸들러
    Handler js_handler = new Handler();

    // 최상단 상태바
    private Toolbar mToolbar;

    /**
     * Hosts the native player. The fullscreen methods move it between the layout frame and
     * mFullScreenDialog, so its parent changes at run time.
     */
    private PlayerView playerView;
    /**
     * Ad flag string from the page's last Load_Video call, passed unchanged to each player.init
     * call, including re-inits from initializePlayer.
     */
    private String m_bIMA_Ads;
    public static final String CURRENT_WINDOW_INDEX = "current_window_index";
    public static final String PLAYBACK_POSITION = "playback_position";
    public static final String AUTOPLAY = "autoplay";
    /**
     * Bundle key under which the current stream address survives recreation; onCreate reads it
     * back with an empty-string default.
     */
    public static final String Contents_VIDEO_URL = "contents_video_url";
    Map<String, String> extraHeaders = new HashMap<>();
    private long playbackPosition;
    private int currentWindow;
    private boolean autoPlay = false;
    /**
     * Last stream address handed to the player; an empty value means there is nothing to resume,
     * which initializePlayer checks first. releasePlayer refreshes it from the player before
     * pausing.
     */
    private String strContentsVideoUrl = "";

    /**
     * Spinner shown while a parsed or iframe video loads. It is dismissed by getHtml, by an iframe
     * page finishing, or by an iframe SSL error, and it is cancelable so the user can close it if
     * none of these arrives.
     */
    ProgressDialog m_ContentsProgressDialog;
    /**
     * Off-screen WebView that is not added to the layout; it loads a host page only so that its
     * rendered HTML can be read back through getHtml.
     */
    WebView m_Parser_WebView;
    /**
     * Player for streams that must play inside an iframe; it stays GONE until Check_Player(true)
     * shows it.
     */
    private WebView m_IframeWebview;
    /**
     * Start marker: the parser methods cut the HTML from its first occurrence onward, and getHtml
     * requires it before choosing a parser.
     */
    String m_strParserParam_1;

    /**
     * Marker that ends right before the stream address; the address starts just after its first
     * occurrence following the start marker.
     */
    String m_strParserParam_2;

    /**
     * End marker; the address runs up to its occurrence, which must come after the second marker.
     */
    String m_strParserParam_3;

    /**
     * Sets up the page WebView with its clients and bridge, the toolbar, the player view with
     * fullscreen controls, the iframe WebView and the parser WebView. Requires the contents_url
     * and title extras, because both are dereferenced here without a null check.
     */
    @Override
    protected void onCreate(Bundle savedinstanceState) {
        super.onCreate(savedinstanceState);
        setContentView(R.layout.activity_videotab);

        Main_Activity = this;

        // Only the stream address is restored; onStart then re-creates playback from it through
        // initializePlayer.
        if (savedinstanceState != null) {
            strContentsVideoUrl = savedinstanceState.getString(Contents_VIDEO_URL,"");
        }

        // Built up front so Load_Video normally finds it ready; Load_Video rebuilds it only if it
        // is null.
        m_ContentsProgressDialog = new ProgressDialog(Main_Activity);
        m_ContentsProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        m_ContentsProgressDialog.setMessage(getString(R.string.videodown_prodlg_message));
        m_ContentsProgressDialog.setCancelable(true);

        my_webView = findViewById(R.id.my_webview);
        WebSettings my_webSettings = my_webView.getSettings();
        my_webSettings.setJavaScriptEnabled(true);
        my_webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        my_webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        // Letting scripts open windows, together with multiple-window support, routes window.open
        // through onCreateWindow below instead of loading the target in place.
        my_webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        my_webSettings.setSupportZoom(false);
        my_webSettings.setBuiltInZoomControls(true);
        my_webSettings.setLoadWithOverviewMode(true);
        my_webSettings.setUseWideViewPort(true); // 화면 사이즈 맞추기 허용 여부
        my_webSettings.setSupportMultipleWindows(true); // 새창 띄우기 허용
        my_webSettings.setDomStorageEnabled(true);
        my_webSettings.setAllowFileAccessFromFileURLs(false);
        my_webSettings.setAllowUniversalAccessFromFileURLs(false);
        my_webSettings.setLoadsImagesAutomatically(true);
        my_webView.setSoundEffectsEnabled(true);
        my_webSettings.setPluginState(WebSettings.PluginState.ON);
        // Exposes MyJavascriptInterface to page script as window.Android; its methods are called
        // on a WebView background thread, not on the main thread.
        my_webView.addJavascriptInterface(new MyJavascriptInterface(), "Android");


        my_webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView webview, String url) {

                if(url.startsWith("intent:")) {
                    try {
                        // URI_INTENT_SCHEME parses the intent: syntax into action, package and
                        // extras; a malformed URL lands in the URISyntaxException branch.
                        Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);

                        PackageManager packageManager = getPackageManager();

                        // A non-null launch intent means the package is installed and launchable,
                        // which picks the run dialog over the install dialog.
                        if(packageManager.getLaunchIntentForPackage(intent.getPackage()) != null) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(Main_Activity);
                            builder.setMessage("이 링크와 연결되는 앱을 실행합니다.");
                            builder.setPositiveButton("확인", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    startActivity(intent);
                                }
                            });
                            builder.setNegativeButton("취소", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            });
                            builder.create().show();
                        }
                        else {
                            AlertDialog.Builder builder = new AlertDialog.Builder(Main_Activity);
                            builder.setMessage("이 링크와 연결되는 앱을 설치합니다.");
                            builder.setPositiveButton("확인", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent marketIntent = new Intent(Intent.ACTION_VIEW);
                                    marketIntent.setData(Uri.parse("market://details?id=" + intent.getPackage()));
                                    marketIntent.addCategory(Intent.CATEGORY_BROWSABLE);
                                    marketIntent.setComponent(null);
                                    marketIntent.setSelector(null);
                                    startActivity(marketIntent);
                                }
                            });
                            builder.setNegativeButton("취소", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            });
                            builder.create().show();
                        }
                    } catch (URISyntaxException e) {
                        e.printStackTrace();
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }

                    // The URL counts as handled even after a parse failure or any other exception,
                    // so the WebView does not try to load an intent: URL as a page.
                    return true;
                }

                return false;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);


            }

            @Override
            public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
                super.doUpdateVisitedHistory(view, url, isReload);
                if(clearHistory) {
                    clearHistory = false;
                    my_webView.clearHistory();
                }
            }

            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {

                AlertDialog.Builder builder = new AlertDialog.Builder(Main_Activity);
                builder.setMessage("이 사이트의 보안 인증서는 신뢰할 수 없습니다.\n(영상시청을 위해 동의가 필요합니다)");
                builder.setPositiveButton("동의함", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        handler.cancel();
                    }
                });
                builder.setNegativeButton("동의안함", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        handler.cancel();
                    }
                });
                builder.create().show();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);

                if (!Common.isConnected(Main_Activity)) {// 인터넷 연결 여부 확인
                    try {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The indefinite Snackbar stays until its action is tapped. The
                                // action opens wireless settings with request code 5555, whose
                                // return is handled in onActivityResult.
                                final Snackbar snackBar = Snackbar.make(findViewById(android.R.id.content), getString(R.string.webview_receive_error_3), Snackbar.LENGTH_INDEFINITE);
                                snackBar.setAction(getString(R.string.webview_receive_error_4), new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        // 인터넷 설정화면으로 이동
                                        Intent it = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
                                        startActivityForResult(it, 5555);
                                        // Asks the page to reload at once through script;
                                        // onActivityResult schedules another reload 6000 ms after
                                        // the user comes back from settings.
                                        my_webView.loadUrl("javascript:window.location.reload( true )");
                                        if (snackBar.isShown()) {
                                            snackBar.dismiss();
                                        }
                                    }

                                });
                                snackBar.show();
                            }
                        });
                    } catch (IllegalArgumentException e) {
                    }
                }
            }

            @RequiresApi(api = Build.VERSION_CODES.M)
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {

                if (!Common.isConnected(Main_Activity)) {// 인터넷 연결 여부 확인
                    try {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                final Snackbar snackBar = Snackbar.make(findViewById(android.R.id.content), getString(R.string.webview_receive_error_3), Snackbar.LENGTH_INDEFINITE);
                                snackBar.setAction(getString(R.string.webview_receive_error_4), new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        // 인터넷 설정화면으로 이동
                                        Intent it = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
                                        startActivityForResult(it, 5555);
                                        my_webView.loadUrl("javascript:window.location.reload( true )");
                                        if (snackBar.isShown()) {
                                            snackBar.dismiss();
                                        }
                                    }

                                });
                                snackBar.show();
                            }
                        });
                    } catch (IllegalArgumentException e) {
                    }
                }
                super.onReceivedError(view, request, error);
            }

            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {

                if (!Common.isConnected(Main_Activity)) {// 인터넷 연결 여부 확인
                    try {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                final Snackbar snackBar = Snackbar.make(findViewById(android.R.id.content), getString(R.string.webview_receive_error_3),
                                        Snackbar.LENGTH_INDEFINITE);
                                snackBar.setAction(getString(R.string.webview_receive_error_4),
                                        new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // 인터넷 설정화면으로 이동
                                                Intent it = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
                                                startActivityForResult(it, 5555);
                                                my_webView.loadUrl("javascript:window.location.reload( true )");
                                                snackBar.dismiss();
                                            }
                                        });
                                snackBar.show();
                            }
                        });
                    } catch (IllegalArgumentException e) {
                    }
                }
                super.onReceivedHttpError(view, request, errorResponse);
            }
        });

        my_webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public boolean onCreateWindow(WebView view, boolean boolIsDialog, boolean boolIsUserGesture, final Message result_msg) {

                WebView child_webView = new WebView(getApplicationContext());
                ((WebView.WebViewTransport)result_msg.obj).setWebView(child_webView);
                // The view must be set on the transport before the message is sent, or the new
                // window has no WebView behind it.
                result_msg.sendToTarget();
                child_webView.setWebViewClient(new WebViewClient(){

                    @Override
                    public boolean shouldOverrideUrlLoading(WebView webview, String url)
                    {
                        // intent: URLs get the same run-or-install dialogs as the main page.
                        if(url.startsWith("intent:")) {
                            try {
                                Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                                PackageManager packageManager = getPackageManager();

                                if(packageManager.getLaunchIntentForPackage(intent.getPackage()) != null) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(Main_Activity);
                                    builder.setMessage("이 링크와 연결되는 앱을 실행합니다.");
                                    builder.setPositiveButton("확인", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            startActivity(intent);
                                        }
                                    });
                                    builder.setNegativeButton("취소", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                        }
                                    });
                                    builder.create().show();
                                }
                                else {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(Main_Activity);
                                    builder.setMessage("이 링크와 연결되는 앱을 설치합니다.");
                                    builder.setPositiveButton("확인", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            Intent marketIntent = new Intent(Intent.ACTION_VIEW);
                                            marketIntent.setData(Uri.parse("market://details?id=" + intent.getPackage()));
                                            marketIntent.addCategory(Intent.CATEGORY_BROWSABLE);
                                            marketIntent.setComponent(null);
                                            marketIntent.setSelector(null);
                                            startActivity(marketIntent);
                                        }
                                    });
                                    builder.setNegativeButton("취소", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                        }
                                    });
                                    builder.create().show();
                                }
                            } catch (URISyntaxException e) {
                                e.printStackTrace();
                            }
                            catch (Exception e) {
                                e.printStackTrace();
                            }

                            return true;
                        }
                        else {
                            // Any other URL is handed to the system as a browsable VIEW intent in
                            // a new task, with no component or selector, so another app opens it.
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.addCategory(Intent.CATEGORY_BROWSABLE);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.setComponent(null);
                            intent.setSelector(null);
                            intent.setData(Uri.parse(url));
                            startActivity(intent);
                        }

                        return true;
                    }

                });

                // Reports the window as created only when the page opened it from a user gesture.
                return boolIsUserGesture;
            }

            public void onProgressChanged(WebView view, int progress) {
                super.onProgressChanged(view, progress);
            }
        });

        my_webView.setOnKeyListener(new View.OnKeyListener() {

            // Consumes every key event that is not ACTION_DOWN, for all keys, so each press acts
            // once. Back requests portrait and then calls onBackPressed. The configuration still
            // reports the old orientation at that moment, so in landscape onBackPressed only
            // requests portrait again and the screen stays open.
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction()!= KeyEvent.ACTION_DOWN)
                    return true;

                if (keyCode == KeyEvent.KEYCODE_BACK) { // 뒤로가기 키
                    // 세로 방향으로 고정
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

                    if (my_webView.canGoBack()) {
                        onBackPressed();
                    } else {
                        onBackPressed();
                    }
                    return true;
                }
                return false;
            }
        });

        String strWebUrl = getIntent().getStringExtra("contents_url");

        // The extra only has to contain http somewhere. Otherwise a toast is shown and finish is
        // called, but onCreate keeps running to its end, so the setup below still happens.
        if (strWebUrl.contains("http"))
            my_webView.loadUrl(strWebUrl);
        else
        {
            Toast.makeText(this,getString(R.string.web_page_error),Toast.LENGTH_SHORT).show();
            finish();
        }

        // 상단바 생성
        mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        mToolbar.setTitleTextColor(Color.WHITE);

        getSupportActionBar().setHomeButtonEnabled(true); // 홈버튼 다시 나오게
        getSupportActionBar().setDisplayHomeAsUpEnabled(true); // 메뉴 버튼을 '<'로 바꾸기
        getSupportActionBar().setTitle(getIntent().getStringExtra("title")); // 상단바 텍스트 항목 설정
        getSupportActionBar().setDisplayShowTitleEnabled(true); // 텍스트 나오게 설정

        // An empty title extra hides the toolbar; any other value shows it with that text.
        if (getIntent().getStringExtra("title").equals("")) {
            getSupportActionBar().hide();
        }
        else {
            getSupportActionBar().show();
        }

        playerView = findViewById(R.id.player_view);

        // PlayerManager starts with no stream; playback begins later through init from Load_Video,
        // ExoPlayerStart or initializePlayer.
        player = new PlayerManager(this);

        // The buffering spinner shows only while playback is requested, and the controls do not
        // pop up on their own when playback starts or ends.
        playerView.setShowBuffering(PlayerView.SHOW_BUFFERING_WHEN_PLAYING);
        playerView.setControllerAutoShow(false);

        // Button setup comes first because it stores mFullScreenIcon, which the dialog open and
        // close methods update.
        initFullscreenButton();
        initFullscreenDialog();

        ((ImageView)playerView.findViewById(R.id.exo_artwork)).setImageDrawable(ContextCompat.getDrawable(this,R.drawable.exo_artwork));

        m_IframeWebview = findViewById(R.id.iframe_webview);
        m_IframeWebview.setLayerType(WebView.LAYER_TYPE_HARDWARE,null);
        // Settings for the iframe player: no cache, DOM storage, file access, scripts and
        // auto-opening windows, with a black background so empty space around the video stays
        // dark.
        m_IframeWebview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        m_IframeWebview.getSettings().setUseWideViewPort(true); // 화면 사이즈 맞추기 허용 여부
        m_IframeWebview.getSettings().setDatabaseEnabled(true);
        m_IframeWebview.getSettings().setSupportMultipleWindows(true); // 새창 띄우기 허용 여부
        m_IframeWebview.getSettings().setLoadWithOverviewMode(true);
        m_IframeWebview.getSettings().setAllowFileAccessFromFileURLs(false);
        m_IframeWebview.getSettings().setAllowUniversalAccessFromFileURLs(false);
        m_IframeWebview.getSettings().setLoadsImagesAutomatically(true);
        m_IframeWebview.getSettings().setAllowFileAccess(true);
        m_IframeWebview.getSettings().setDomStorageEnabled(true);
        m_IframeWebview.getSettings().setSaveFormData(true);
        m_IframeWebview.getSettings().setBuiltInZoomControls(false);
        m_IframeWebview.getSettings().setJavaScriptEnabled(true);
        m_IframeWebview.getSettings().setLoadsImagesAutomatically(true);
        m_IframeWebview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        m_IframeWebview.getSettings().setAllowFileAccess(true);
        m_IframeWebview.setBackgroundColor(Color.BLACK);
        // Keeps the screen on for the whole life of this activity, not only while a video plays.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // A fixed desktop-style user agent string replaces the WebView default for every request
        // this view makes.
        m_IframeWebview.getSettings().setUserAgentString("Mozilla/5.0 (Windows; U; Windows NT 6.1; en-GB; rv:1.9.1.2) Gecko/20090729 Firefox/3.5.2 (.NET CLR 3.5.30729)");

        m_IframeWebview.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);

        // Mixed content is allowed so that an https wrapper can load http media inside the iframe;
        // the setting exists only from Lollipop onward.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            m_IframeWebview.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        m_IframeWebview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                // Skips about:blank, which Check_Player(false) loads to clear the view, so
                // clearing the view does not dismiss a spinner shown for a new load.
                if (!url.contains("about:blank"))
                {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (m_ContentsProgressDialog != null && m_ContentsProgressDialog.isShowing())
                            {
                                m_ContentsProgressDialog.dismiss();
                            }
                        }
                    });
                }
            }

            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {

                if (m_ContentsProgressDialog != null && m_ContentsProgressDialog.isShowing())
                {
                    m_ContentsProgressDialog.dismiss();
                }

                AlertDialog.Builder builder = new AlertDialog.Builder(Main_Activity);
                builder.setMessage("이 사이트의 보안 인증서는 신뢰할 수 없습니다.\n(영상시청을 위해 동의가 필요합니다)");
                builder.setPositiveButton("동의함", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        handler.cancel();
                    }
                });
                builder.setNegativeButton("동의안함", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        handler.cancel();
                    }
                });
                builder.create().show();
            }
        });
        // Starts hidden; Check_Player decides whether the iframe view or the player view is
        // visible.
        m_IframeWebview.setVisibility(View.GONE);

        // Built with the activity context and kept off-screen. It shares the bridge name Android
        // with the page WebView but exposes only getHtml.
        m_Parser_WebView = new WebView(Main_Activity);
        WebSettings parser_webSettings = m_Parser_WebView.getSettings();
        parser_webSettings.setJavaScriptEnabled(true);
        parser_webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        m_Parser_WebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        parser_webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        parser_webSettings.setUseWideViewPort(true); // 화면 사이즈 맞추기 허용 여부
        parser_webSettings.setDatabaseEnabled(true);
        parser_webSettings.setSupportMultipleWindows(true); // 새창 띄우기 허용 여부
        parser_webSettings.setLoadWithOverviewMode(true);
        parser_webSettings.setDomStorageEnabled(true);
        parser_webSettings.setAllowFileAccessFromFileURLs(false);
        parser_webSettings.setAllowUniversalAccessFromFileURLs(false);
        parser_webSettings.setLoadsImagesAutomatically(true);
        parser_webSettings.setAllowFileAccess(false);
        parser_webSettings.setSaveFormData(true);
        parser_webSettings.setSupportZoom(false);
        parser_webSettings.setBuiltInZoomControls(true);
        m_Parser_WebView.setSoundEffectsEnabled(true);
        m_Parser_WebView.addJavascriptInterface(new MyJavascriptInterface_parser(), "Android");
        m_Parser_WebView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {

                super.onPageFinished(view, url);

                // Each finished load, including intermediate pages, sends the inner HTML of the
                // html element to getHtml through the parser bridge.
                view.loadUrl("javascript:window.Android.getHtml(document.getElementsByTagName('html')[0].innerHTML);");
            }
        });
    }

    /**
     * Bridge methods that the page calls as window.Android.*. They run on a WebView thread, so
     * anything that touches views, the WebView or the player is posted to js_handler (created with
     * the activity on the main thread) or to runOnUiThread first.
     */
    public class MyJavascriptInterface {
        @JavascriptInterface
        public void full_Screen() {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        @JavascriptInterface
        public void tab_close() {

            js_handler.post(new Runnable() {
                public void run() {

                    onBackPressed();
                }
            });
        }

        @JavascriptInterface
        public void App_Play(final String strVideoUrl, final String strType) {

            runOnUiThread(new Runnable() {
                @Override
                public void run()
                {
                    if (strType.contains("web"))
                    {
                        ((MainActivity)MainActivity.mContext).PlayWebContents(strVideoUrl);
                    }
                    else if (strType.contains("video"))
                    {
                        ((MainActivity)MainActivity.mContext).PlayVideoContents(strVideoUrl);
                    }
                }
            });

        }

        @JavascriptInterface
        public void New_Tab(String contentsUrl, String title) {

            Intent newTabIntent = new Intent(Main_Activity, Activity_NewTab.class);
            newTabIntent.putExtra("contents_url", contentsUrl);
            newTabIntent.putExtra("title", title);
            startActivity(newTabIntent);

            Main_Activity.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        }

        @JavascriptInterface
        public void Web_Load(final String strPageUrl, final String strTitle) {

            js_handler.post(new Runnable() {
                public void run() {

                    Set_ClearHistory();
                    my_webView.loadUrl(strPageUrl);

                    if (!strTitle.equals(""))
                    {
                        getSupportActionBar().setTitle(strTitle); // 상단바 텍스트 항목 설정
                    }
                }
            });
        }

        @JavascriptInterface
        public void Video_Tab(final String strPageUrl, final String strTitle) {

            js_handler.post(new Runnable() {
                public void run() {

                    Intent VideoTabIntent = new Intent(Main_Activity, Activity_VideoTab.class);
                    VideoTabIntent.putExtra("contents_url", strPageUrl);
                    VideoTabIntent.putExtra("title", strTitle);
                    startActivity(VideoTabIntent);

                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }
            });
        }

        @JavascriptInterface
        public void Toast_String(final String strMsg) {

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(Main_Activity, strMsg, Toast.LENGTH_SHORT).show();
                }
            });
        }

        @JavascriptInterface
        public void Snackbar_String(final String strMsg) {

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Snackbar.make(findViewById(android.R.id.content), strMsg, Snackbar.LENGTH_LONG)
                            .setAction(getString(R.string.confirm_text), new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {

                                }
                            }).show();
                }
            });
        }

        @JavascriptInterface
        public void Set_OneSignal_Tag(final String strTagName, final String strTagValue) {

            js_handler.post(new Runnable() {
                @Override
                public void run() {
                    OneSignal.sendTag(strTagName,strTagValue);
                }
            });
        }

        @JavascriptInterface
        public void Start_Ad(final String strType, final String strPopupUrl, final String strFinishCode_1,
                             final String strFinishCode_2, final String strFinishCode_3, final String strFinishCode_4) {

            Send_Fb_Content_Event("Start_Ad_video","Start_Ad");

            js_handler.post(new Runnable() {
                public void run() {

                    // A new loading dialog is made for each call; Adsense_Popup shows it and
                    // closes it after 2500 ms.
                    final ProgressDialog mLoadingDialog = new ProgressDialog(Main_Activity);
                    mLoadingDialog.setMessage("Loading..");
                    mLoadingDialog.setCancelable(true);
                    mLoadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

                    if (strType.equals("admob")) { /// 애드몹 광고 시작

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run()
                            {
                                Send_Fb_Content_Event("Start_Ad_video","admob");
                                Admob_Popup(strFinishCode_1,strFinishCode_2,strFinishCode_3,strFinishCode_4,strPopupUrl,mLoadingDialog);
                            }
                        });

                    }
                    else if (strType.equals("web")) { /// 웹 광고 시작

                        Send_Fb_Content_Event("Start_Ad_video","web");
                        Adsense_Popup(strFinishCode_1,strFinishCode_2,strFinishCode_3,strFinishCode_4,strPopupUrl,mLoadingDialog);
                    }
                    else if (strType.equals("reward")) { /// 리워드 광고 시작

                        Send_Fb_Content_Event("Start_Ad_video","reward");
                    }
                }
            });
        }

        @JavascriptInterface
        public void Load_Video(final String strType, final String strStreamUrl, final String bAds, final String bParser,
                               final String strParam_1, final String strParam_2, final String strParam_3) {

            m_bIMA_Ads = bAds;
            m_strParserParam_1 = strParam_1;
            m_strParserParam_2 = strParam_2;
            m_strParserParam_3 = strParam_3;

            player.reset();

            js_handler.post(new Runnable() {
                public void run() {

                    m_bIMA_Ads = bAds;
                    m_strParserParam_1 = strParam_1;
                    m_strParserParam_2 = strParam_2;
                    m_strParserParam_3 = strParam_3;

                    ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

                    // Only a warning: on a mobile connection a toast is shown and loading
                    // continues.
                    if (cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().getTypeName().equals("MOBILE"))
                    {
                        Toast.makeText(getApplicationContext(),getString(R.string.lte_message),Toast.LENGTH_LONG).show();
                    }

                    if (bParser.equals("true"))
                    {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run()
                            {
                                // Rebuilt only if it is null; otherwise the instance from onCreate
                                // is reused.
                                if (m_ContentsProgressDialog == null) {
                                    m_ContentsProgressDialog = new ProgressDialog(Main_Activity);
                                    m_ContentsProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                                    m_ContentsProgressDialog.setMessage(getString(R.string.videodown_prodlg_message));
                                    m_ContentsProgressDialog.setCancelable(true);
                                }

                                if (m_ContentsProgressDialog != null && !m_ContentsProgressDialog.isShowing())
                                {
                                    m_ContentsProgressDialog.show();
                                }
                            }
                        });

                        // The three host types share one route: the native player is shown, the
                        // iframe is cleared, and the address is loaded in the parser view. getHtml
                        // later extracts the stream address and plays it.
                        if (strType.contains("openload"))
                        {
                            Check_Player(false);
                            Setting_webview(strStreamUrl);
                        }
                        else if (strType.contains("streamango"))
                        {
                            Check_Player(false);
                            Setting_webview(strStreamUrl);
                        }
                        else if (strType.contains("rapidvideo"))
                        {
                            Check_Player(false);
                            Setting_webview(strStreamUrl);
                        }
                        else if (strType.contains("web"))
                        {
                            // The web type shows the iframe view and resets the native player
                            // instead.
                            Check_Player(true);

                            extraHeaders.put("X-Requested-With", "");

                            if ("4.4.3".equals(Build.VERSION.RELEASE) || "4.4.4".equals(Build.VERSION.RELEASE)) {
                                extraHeaders.put("X-Requested-With  ", "");
                            }

                            final String iframe = "<!doctype html>\n" +
                                    "<html lang=\"ko\" class=\"svgless\" style=\"margin:0px; padding:0px; width:100%; height:100%;\">\n" +
                                    "<head>\n" +
                                    "  <title></title>\n" +
                                    "  <meta charset=\"utf-8\"/>\n" +
                                    "  <meta name=\"viewport\" content=\"width=device-width, initial-scale=1, maximum-scale=1, user-scalable=no\">\n" +
                                    "</head>\n" +
                                    "<body style=\"margin:0px; padding:0px; width:100%; height:100%;\">\n" +
                                    "<iframe src=\"MY_VIDEO_URL\" frameborder=\"no\" scrolling=\"no\" style=\"width:100%; height:100%;\"></iframe>\n" +
                                    "</body>\n" +
                                    "</html>";

                            // The stream address is pasted as is into the src attribute of a
                            // full-size iframe inside an otherwise empty page.
                            final String finalurl = iframe.replace("MY_VIDEO_URL",strStreamUrl);

                            // With a null base URL the wrapper page gets the about:blank origin;
                            // the iframe fetches its content from its own address.
                            m_IframeWebview.loadDataWithBaseURL(null, finalurl, "text/html", "UTF-8", null);
                        }
                    }
                    else
                    {
                        // Direct route: the player is shown, the iframe cleared and the player
                        // reset, then init runs with the stream address. An address without http
                        // leaves the player reset and strContentsVideoUrl unchanged.
                        if (player != null)
                        {
                            Check_Player(false);
                            player.reset();

                            if (strStreamUrl != null && strStreamUrl.contains("http")) {
                                strContentsVideoUrl = strStreamUrl;

                                player.init(Main_Activity, playerView, strStreamUrl, m_bIMA_Ads);
                            }
                        }
                    }
                }
            });

        }
    }

    /**
     * true shows the iframe view and resets the native player. false shows the native player,
     * loads about:blank into the iframe to stop its media, and tries a hidden onStop on it by
     * reflection. The view of the other mode is only hidden, not destroyed.
     */
    public void Check_Player(boolean boolCheck) {

        if (boolCheck)
        {
            playerView.setVisibility(View.GONE);
            m_IframeWebview.setVisibility(View.VISIBLE);

            player.reset();
        }
        else
        {
            playerView.setVisibility(View.VISIBLE);
            m_IframeWebview.setVisibility(View.GONE);
            m_IframeWebview.loadUrl("about:blank");

            callHiddenWebViewMethod("onStop");
        }

    }

    public void Adsense_Popup(String finish_type_1, String finish_type_2, String finish_type_3, String finish_type_4,
                              String adsense_popup_url, ProgressDialog mDialog) {

        if (adsense_popup_url.contains("http"))
        {
            mDialog.show();

            // Bound to the current thread's looper; this method is reached from a js_handler post,
            // which runs on the main thread.
            Handler Main_Handler = new Handler();
            Main_Handler.postDelayed(new Runnable() {
                public void run() {

                    if(mDialog.isShowing()){
                        mDialog.dismiss();
                    }
                }
            }, 2500);

            Intent adsense_Intent = new Intent(this, PopupAdActivity_Web.class);
            adsense_Intent.putExtra("popup_url", adsense_popup_url);
            adsense_Intent.putExtra("finish_type_1", finish_type_1);
            adsense_Intent.putExtra("finish_type_2", finish_type_2);
            adsense_Intent.putExtra("finish_type_3", finish_type_3);
            adsense_Intent.putExtra("finish_type_4", finish_type_4);
            startActivityForResult(adsense_Intent,1111);
            overridePendingTransition(R.anim.slide_in_right_delay, R.anim.slide_out_left_delay);
        }
        else
        {
            Send_Fb_Content_Event("Adsense_Popup_video","fail_1");
        }

    }

    public void Admob_Popup(String finish_type_1, String finish_type_2, String finish_type_3, String finish_type_4,
                            String admob_popup_url, ProgressDialog mDialog) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
        if (requestCode == 1111)
        {
            if(resultCode == RESULT_OK){
                final Handler handler = new Handler();
                final String strFinishCode_1 = intent.getStringExtra("result_1");
                final String strFinishCode_2 = intent.getStringExtra("result_2");
                final String strFinishCode_3 = intent.getStringExtra("result_3");
                final String strFinishCode_4 = intent.getStringExtra("result_4");
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        my_webView.loadUrl("javascript:MyActivityForResult('" + strFinishCode_1 + "','" + strFinishCode_2 + "','" +
                                strFinishCode_3 + "','" + strFinishCode_4 + "')");
                    }
                });
            }
            if(resultCode== RESULT_CANCELED){
                final Handler handler = new Handler();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        my_webView.loadUrl("javascript:MyActivityForResult('RESULT_CANCELED')");
                    }
                });
            }
        }
        else if (requestCode == 5555) // 설정화면에서 인터넷 연결해주고 돌아왔을때 처리
        {
            if (my_webView != null)
            {
                Toast.makeText(Main_Activity, getString(R.string.webview_receive_error_5), Toast.LENGTH_SHORT).show();

                Handler mHandler = new Handler();
                mHandler.postDelayed(new Runnable() {
                    public void run() {
                        my_webView.reload();
                    }
                }, 6000);
            }
        }
    }

    public void Send_Fb_Content_Event(String contentsID, String contentsType) {

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if (player != null)
        {
            outState.putLong(PLAYBACK_POSITION, playbackPosition);
            outState.putInt(CURRENT_WINDOW_INDEX, currentWindow);
            outState.putBoolean(AUTOPLAY, autoPlay);
            outState.putString(Contents_VIDEO_URL, strContentsVideoUrl);
        }

    }

    @Override
    public void onStart() {
        super.onStart();

        initializePlayer();

    }

    @Override
    public void onResume() {
        super.onResume();

        if (m_IframeWebview != null)
        {
            // Resumes the iframe WebView through the reflective call, so its media and timers
            // restart after onPause.
            callHiddenWebViewMethod("onResume");
        }

        initializePlayer();
    }

    @Override
    public void onPause() {
        super.onPause();

        if (m_IframeWebview != null)
        {
            callHiddenWebViewMethod("onPause");
        }

        // Pauses or resets the player and records its address, so onResume can bring it back.
        releasePlayer();
    }

    @Override
    protected void onStop() {
        super.onStop();

        if (m_Parser_WebView != null)
        {
            callHiddenWebViewMethod("onStop"); // 웹뷰 백그라운드로 이동시 멈춤
        }

        releasePlayer();
    }

    @Override
    public void onDestroy() {

        m_Parser_WebView.destroy();

        if (player != null)
        {
            player.release();
            player = null;
        }

        finish();

        super.onDestroy();
    }

    /**
     * Starts the parser load; results arrive later through onPageFinished and getHtml.
     */
    public void Setting_webview(String strParserUrl) {

        m_Parser_WebView.loadUrl(strParserUrl);
    }

    /**
     * Cuts the stream id out of the HTML with the three markers and wraps it in the fixed stream
     * address with ?mime=true appended. Example: HTML x id="k">ABC</a> with markers id=, "> and
     * </: the cut from id= is id="k">ABC</a>, "> sits at 5 so the id starts at 7, and </ sits at
     * 10, giving ABC. Returns an empty string when a marker is missing, the end marker comes
     * first, or the id is empty.
     */
    public String ParserUrlData_OpenLoad(String strHtmlData) {

        String strHtmlResult = "";

        int start_1 = 0;
        int end_1 = 0;

        int start_3 = 0;

        if (!strHtmlData.contains(m_strParserParam_1)) {
            return "";
        }

        start_1 = strHtmlData.indexOf(m_strParserParam_1);

        strHtmlResult = strHtmlData.substring(start_1);

        // If the second marker is absent, indexOf gives -1 and end_1 becomes its length minus one;
        // the contains check below rejects that case before end_1 is used.
        end_1 = strHtmlResult.indexOf(m_strParserParam_2)+m_strParserParam_2.length();

        // Searched from the start of the cut, not from end_1, so an end marker that also appears
        // before the id makes the start_3 < end_1 test reject the HTML.
        start_3 = strHtmlResult.indexOf(m_strParserParam_3);

        if (!strHtmlResult.contains(m_strParserParam_2) || start_3 < end_1) {
            return "";
        }

        strHtmlResult = strHtmlResult.substring(end_1,start_3);

        if (strHtmlResult.length() == 0) {
            return "";
        }
        else {
            strHtmlResult = "https://openload.co/stream/" + strHtmlResult + "?mime=true";
        }

        return strHtmlResult;
    }

    public String ParserUrlData_Streamango(String strHtmlData) {

        String strHtmlResult = "";

        int start_1 = 0;
        int end_1 = 0;

        if (!strHtmlData.contains(m_strParserParam_1)) {
            return "";
        }

        start_1 = strHtmlData.indexOf(m_strParserParam_1);

        strHtmlResult = strHtmlData.substring(start_1);

        end_1 = strHtmlResult.indexOf(m_strParserParam_2)+m_strParserParam_2.length();

        // Checks that an end marker exists after end_1 before cutting, so the later substring(0,
        // start_1) does not get -1.
        if (!strHtmlResult.contains(m_strParserParam_2) || strHtmlResult.indexOf(m_strParserParam_3, end_1) < 0) {
            return "";
        }

        strHtmlResult = strHtmlResult.substring(end_1);

        // After the cut at end_1, the first end marker is the one found by the check above, so
        // this index is never negative.
        start_1 = strHtmlResult.indexOf(m_strParserParam_3);

        strHtmlResult = strHtmlResult.substring(0,start_1);

        if (strHtmlResult.length() == 0) {
            return "";
        }
        else {
            strHtmlResult = "https:" + strHtmlResult;
        }

        return strHtmlResult;
    }

    /**
     * Same extraction as the Streamango parser, but the text between the markers is returned
     * unchanged. It must already be a full address containing http for ExoPlayerStart to play it.
     */
    public String ParserUrlData_RapidVideo(String strHtmlData) {

        String strHtmlResult = "";

        int start_1 = 0;
        int end_1 = 0;

        if (!strHtmlData.contains(m_strParserParam_1)) {
            return "";
        }

        start_1 = strHtmlData.indexOf(m_strParserParam_1);

        strHtmlResult = strHtmlData.substring(start_1);

        end_1 = strHtmlResult.indexOf(m_strParserParam_2)+m_strParserParam_2.length();

        if (!strHtmlResult.contains(m_strParserParam_2) || strHtmlResult.indexOf(m_strParserParam_3, end_1) < 0) {
            return "";
        }

        strHtmlResult = strHtmlResult.substring(end_1);

        start_1 = strHtmlResult.indexOf(m_strParserParam_3);

        strHtmlResult = strHtmlResult.substring(0,start_1);

        if (strHtmlResult.length() == 0) {
            return "";
        }

        return strHtmlResult;
    }

    /**
     * Uses fixed markers: the first jw-video jw-reset text, then the value of the first src="
     * after it, up to the closing quote. Example: class="jw-video jw-reset" src="abc" yields abc,
     * because the +5 skips the five characters of src=".
     */
    public String ParserUrlData_gdriveplayer(String strHtmlData) {

        String strHtmlResult = "";

        int start_1 = 0;
        int end_1 = 0;

        if (!strHtmlData.contains("jw-video jw-reset")) {
            return "";
        }

        start_1 = strHtmlData.indexOf("jw-video jw-reset");

        strHtmlResult = strHtmlData.substring(start_1);

        end_1 = strHtmlResult.indexOf("src=\"")+5;

        if (!strHtmlResult.contains("src=\"") || strHtmlResult.indexOf("\"", end_1) < 0) {
            return "";
        }

        strHtmlResult = strHtmlResult.substring(end_1);

        start_1 = strHtmlResult.indexOf("\"");

        strHtmlResult = strHtmlResult.substring(0,start_1);

        if (strHtmlResult.length() == 0) {
            return "";
        }

        return strHtmlResult;
    }

    /**
     * Bridge exposed only to the parser view; its getHtml receives the rendered HTML each time a
     * parser page finishes.
     */
    public class MyJavascriptInterface_parser {
        @JavascriptInterface
        public void getHtml(final String strHtmlData) {

            runOnUiThread(new Runnable() {
                @Override
                public void run()
                {
                    if (m_ContentsProgressDialog != null && m_ContentsProgressDialog.isShowing())
                    {
                        m_ContentsProgressDialog.dismiss();
                    }
                }
            });

            // Host checks run in a fixed order, so HTML that mentions more than one host goes to
            // the first parser that matches.
            if ((strHtmlData.contains(m_strParserParam_1)) && (strHtmlData.contains("openload.co")))
            {
                final String strResult = ParserUrlData_OpenLoad(strHtmlData);

                if (!strResult.equals(""))
                {
                    ExoPlayerStart(strResult);
                } else {
                    Toast.makeText(Main_Activity,getString(R.string.video_load_error),Toast.LENGTH_LONG).show();
                }
            }
            else if ((strHtmlData.contains(m_strParserParam_1)) && (strHtmlData.contains("streamango.com")))
            {
                final String strResult = ParserUrlData_Streamango(strHtmlData);

                if (!strResult.equals(""))
                {
                    ExoPlayerStart(strResult);
                } else {
                    Toast.makeText(Main_Activity,getString(R.string.video_load_error),Toast.LENGTH_LONG).show();
                }
            }
            else if ((strHtmlData.contains(m_strParserParam_1)) && (strHtmlData.contains("rapidvideo.com")))
            {
                final String strResult = ParserUrlData_RapidVideo(strHtmlData);

                if (!strResult.equals(""))
                {
                    ExoPlayerStart(strResult);
                } else {
                    Toast.makeText(Main_Activity,getString(R.string.video_load_error),Toast.LENGTH_LONG).show();
                }
            }
            else
            {
                Toast.makeText(Main_Activity,getString(R.string.video_load_error),Toast.LENGTH_LONG).show();
            }

        }
    }

    /**
     * Posted to js_handler so that reset and init run on the main thread. A result without http
     * leaves the player reset and strContentsVideoUrl unchanged.
     */
    public void ExoPlayerStart(final String strVideoUrl) {

        js_handler.post(new Runnable() {
            public void run() {

                player.reset();

                if (strVideoUrl != null && strVideoUrl.contains("http")) {
                    strContentsVideoUrl = strVideoUrl;

                    player.init(Main_Activity, playerView, strVideoUrl, m_bIMA_Ads);
                }
            }
        });
    }

    /**
     * Re-creates playback from strContentsVideoUrl when a PlayerManager exists and the address is
     * non-empty. If PlayerManager holds no player, it is initialized; if it holds one, init runs
     * again only for a contents_url containing /liv/main/view. A NullPointerException from any
     * step is swallowed, leaving playback as it was.
     */
    void initializePlayer() {
        try {
            if (player != null && !strContentsVideoUrl.equals(""))
            {
                if (player.GetPlayer() == null) {
                    player.init(Main_Activity, playerView, strContentsVideoUrl, m_bIMA_Ads);
                }
                else
                {
                    // Live pages re-initialize only when the existing player is not set to play,
                    // such as after releasePlayer paused it.
                    if (getIntent().getStringExtra("contents_url").contains("/liv/main/view"))
                    {
                        if (!player.GetPlayer().getPlayWhenReady()) {
                            player.init(Main_Activity, playerView, strContentsVideoUrl, m_bIMA_Ads);
                        }
                    }
                }
            }
        } catch (NullPointerException e) {

        }
    }

    /**
     * Saves the player's current address into strContentsVideoUrl so initializePlayer can restart
     * it. A ready player that is playing is only paused; a player in any other state (idle,
     * buffering or ended) is reset.
     */
    private void releasePlayer() {

        if (player != null && player.GetPlayer() != null) {
            try {

                strContentsVideoUrl = player.GetContentsVideoUrl();

                if (player.GetPlayer().getPlaybackState() == Player.STATE_READY) {
                    if (player.GetPlayer().getPlayWhenReady()) {
                        player.GetPlayer().setPlayWhenReady(false);
                    }
                } else {
                    player.reset();
                }
            } catch (NullPointerException e) {

            }
        }
    }

    /**
     * Immersive fullscreen: content is laid out under the status and navigation bars and both bars
     * are hidden; IMMERSIVE keeps them hidden until the user swipes from an edge.
     */
    private void hideSystemUI() {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_IMMERSIVE
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }

    /**
     * Restores the flags that MainActivity keeps in m_uiOptions. If MainActivity.mContext is null,
     * reading the field throws NullPointerException and a fixed stable-layout set is used instead.
     */
    private void showSystemUI() {
        try {

            getWindow().getDecorView().setSystemUiVisibility(((MainActivity)MainActivity.mContext).m_uiOptions);
        } catch (NullPointerException e) {

            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    @Override
    public void onBackPressed() {

        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) { /// 가로보기 일때 세로보기로 전환
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) { /// 세로보기 일때 엑티비티 종료

            try {
                if (player != null || player.GetPlayer() != null) {
                    player.reset();
                }
            } catch (NullPointerException e) {

            }

            finish();
            overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        }
        else { /// 기타 모드 엑티비티 종료

            finish();
            overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {

            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Clears the current history now and arms clearHistory, so doUpdateVisitedHistory clears again
     * once the next load is recorded; call it just before loadUrl, as Web_Load does.
     */
    public void Set_ClearHistory() {

        my_webView.clearHistory();
        clearHistory = true;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) { /// 세로보기 일때

            // Portrait
            getWindow().clearFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            showSystemUI();

            if (m_IframeWebview.getVisibility() == View.VISIBLE) {
                m_IframeWebview.invalidate();
                m_IframeWebview.requestLayout();
            }

            if (playerView.getVisibility() == View.VISIBLE) {
                playerView.invalidate();
                playerView.requestLayout();
            }

            my_webView.setVisibility(View.VISIBLE);
        }
        else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) { /// 가로보기 일때 - 전체화면

            // Landscape
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            hideSystemUI();

            if (m_IframeWebview.getVisibility() == View.VISIBLE) {
                m_IframeWebview.invalidate();
                m_IframeWebview.requestLayout();
            }

            if (playerView.getVisibility() == View.VISIBLE) {
                playerView.invalidate();
                playerView.requestLayout();
            }

            my_webView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    // 숨겨진 WebView 생명주기 메서드를 리플렉션으로 호출
    private void callHiddenWebViewMethod(String name) {
        // Looks up a public no-argument WebView method by name and invokes it on the iframe view.
        // A missing method or a failed call is swallowed, so an unknown name does nothing.
        if (m_IframeWebview != null) {
            try {
                Method method = WebView.class.getMethod(name);
                method.invoke(m_IframeWebview);
            } catch (NoSuchMethodException | IllegalArgumentException | IllegalAccessException | InvocationTargetException e) {
            }
        }
    }

    /**
     * Creates a fullscreen black dialog with no title. Its back handler first moves the player
     * back into the layout when fullscreen is on, then lets the dialog dismiss itself.
     */
    private void initFullscreenDialog() {

        mFullScreenDialog = new Dialog(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen) {
            public void onBackPressed() {
                if (mExoPlayerFullscreen)
                    closeFullscreenDialog();
                super.onBackPressed();
            }
        };
    }

    /**
     * Detaches playerView from its current parent, since a view can have only one parent, and adds
     * it to the dialog at full size, switching portrait to sensor landscape. Setting
     * mExoPlayerFullscreen makes the button and the dialog's back key close it next.
     */
    private void openFullscreenDialog() {

        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE); // 풀스크린 버튼 눌렀을때 자동 센서로 전환

        ((ViewGroup) playerView.getParent()).removeView(playerView);
        mFullScreenDialog.addContentView(playerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mFullScreenIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_fullscreen_skrink));
        mExoPlayerFullscreen = true;
        mFullScreenDialog.show();
    }

    /**
     * Reverse of openFullscreenDialog: puts playerView into main_media_frame, whatever parent it
     * had before, and switches landscape to sensor portrait.
     */
    private void closeFullscreenDialog() {

        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT); // 풀스크린 버튼 눌렀을때 자동 센서로 전환

        ((ViewGroup) playerView.getParent()).removeView(playerView);
        ((FrameLayout) findViewById(R.id.main_media_frame)).addView(playerView);
        mExoPlayerFullscreen = false;
        mFullScreenDialog.dismiss();
        mFullScreenIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_fullscreen_expand));
    }

    /**
     * Finds the fullscreen button and icon inside the controller layout, which must contain both
     * ids; the button opens or closes the dialog depending on mExoPlayerFullscreen.
     */
    private void initFullscreenButton() {

        PlayerControlView controlView = playerView.findViewById(R.id.exo_controller);
        mFullScreenIcon = controlView.findViewById(R.id.exo_fullscreen_icon);

        FrameLayout mFullScreenButton = controlView.findViewById(R.id.exo_fullscreen_button);
        mFullScreenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!mExoPlayerFullscreen)
                    openFullscreenDialog();
                else
                    closeFullscreenDialog();
            }
        });
    }

    /**
     * Switched between the shrink and expand drawables by the open and close methods.
     */
    ImageView mFullScreenIcon;

    Dialog mFullScreenDialog;

    /**
     * True while playerView lives in mFullScreenDialog; read by the button and by the dialog's
     * back handler.
     */
    boolean mExoPlayerFullscreen = false;


}
