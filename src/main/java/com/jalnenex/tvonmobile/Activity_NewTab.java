/*
 * Hosts one web page in a WebView opened from the "contents_url" extra, and links that page to
 * native features through a JavaScript bridge exposed as "Android". Navigation to intent: URLs
 * becomes a confirm dialog that either launches the target app or opens its store page, and popups
 * opened by the page are sent to an external viewer. When a load fails and the device is offline,
 * a snackbar sends the user to wireless settings, and the return under request code 5555 reloads
 * the page six seconds later. Ad popups started from the page return under request code 1111, and
 * their result is passed back to the page's MyActivityForResult function.
 */
package com.jalnenex.tvonmobile;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebSettings.PluginState;
import android.webkit.WebSettings.RenderPriority;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.onesignal.OneSignal;

import java.net.URISyntaxException;

public class Activity_NewTab extends AppCompatActivity {

    /**
     * Holds this activity so anonymous listeners and bridge methods can use it as a Context and
     * dialog owner; it is set at the start of onCreate, before any callback that reads it can run.
     */
    public Activity Main_Activity;
    private WebView my_webView;
    /**
     * Set by Set_ClearHistory and consumed by the next doUpdateVisitedHistory call, so history is
     * wiped a second time once the newly loaded page has been recorded.
     */
    private boolean clearHistory = false;
    /**
     * Created when the activity is constructed, so it is bound to the main thread's looper; bridge
     * methods, which WebView calls on its own background thread, post through it to touch views
     * and start activities on the UI thread.
     */
    Handler js_handler = new Handler();

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newtab);

        Main_Activity = this;

        my_webView = findViewById(R.id.my_webview);

        WebSettings set = my_webView.getSettings();
        // JavaScript must be on for the page to call the bridge object added below.
        set.setJavaScriptEnabled(true);
        set.setRenderPriority(RenderPriority.HIGH);
        my_webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        // Together with multiple-window support, this lets window.open and target links reach
        // onCreateWindow in the chrome client instead of replacing the current page.
        set.setJavaScriptCanOpenWindowsAutomatically(true);
        set.setSupportZoom(false);
        set.setBuiltInZoomControls(true);
        // Wide viewport with overview mode lays the page out at its viewport width and zooms out
        // so it fits the screen.
        set.setLoadWithOverviewMode(true);
        set.setUseWideViewPort(true);
        set.setSupportMultipleWindows(true);
        set.setDomStorageEnabled(true);
        set.setAllowFileAccessFromFileURLs(true);
        set.setAllowUniversalAccessFromFileURLs(true);
        set.setLoadsImagesAutomatically(true);
        my_webView.setSoundEffectsEnabled(true);
        set.setPluginState(PluginState.ON);
        MyJavascriptInterface myInterface = new MyJavascriptInterface();
        // Page script reaches the bridge as window.Android, for example Android.tab_close(); only
        // methods annotated with @JavascriptInterface are visible to it.
        my_webView.addJavascriptInterface(myInterface, "Android");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From Lollipop on, WebView blocks http subresources on https pages by default; this
            // setting lets them load, and the version check guards an API that does not exist
            // earlier.
            set.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        // Main-frame client: takes over intent: links and shows an offline snackbar when loads
        // fail.
        my_webView.setWebViewClient(new WebViewClient() {
            @SuppressWarnings("deprecation")
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Only intent: URLs are handled here; returning false for everything else lets the
                // WebView load http, https and other schemes itself.
                if (url.startsWith("intent:")) {
                    try {
                        // URI_INTENT_SCHEME parses the intent:...#Intent;...;end form into an
                        // Intent carrying its package, action and extras.
                        Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        // Adding BROWSABLE and clearing the component and selector makes the
                        // intent resolve only to activities that accept browser links, not to a
                        // component the URL names directly.
                        intent.setComponent(null);
                        intent.setSelector(null);
                        // A non-null launch intent means the package is installed, so the dialog
                        // offers to run it; otherwise the else branch offers its store page.
                        if (getPackageManager().getLaunchIntentForPackage(intent.getPackage()) != null) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(Main_Activity);
                            builder.setMessage("이 링크와 연결되는 앱을 실행합니다.");
                            builder.setPositiveButton("확인", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    // The app starts only when the user confirms; the cancel
                                    // button just closes the dialog.
                                    startActivity(intent);
                                }
                            });
                            builder.setNegativeButton("취소", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                }
                            });
                            AlertDialog alertDialog = builder.create();
                            alertDialog.show();
                        } else {
                            AlertDialog.Builder builder = new AlertDialog.Builder(Main_Activity);
                            builder.setMessage("이 링크와 연결되는 앱을 설치합니다.");
                            builder.setPositiveButton("확인", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    Intent marketIntent = new Intent(Intent.ACTION_VIEW);
                                    marketIntent.setData(Uri.parse("market://details?id=" + intent.getPackage()));
                                    marketIntent.addCategory(Intent.CATEGORY_BROWSABLE);
                                    marketIntent.setComponent(null);
                                    marketIntent.setSelector(null);
                                    startActivity(marketIntent);
                                }
                            });
                            builder.setNegativeButton("취소", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                }
                            });
                            AlertDialog alertDialog = builder.create();
                            alertDialog.show();
                        }
                    } catch (URISyntaxException e1) {
                        // A malformed intent: URL or any failure while resolving it is only
                        // logged, and no dialog appears.
                        e1.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // True is returned even after a failure, so the WebView never tries to load
                    // the intent: URL as a page.
                    return true;
                } else {
                    return false;
                }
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

                // 공개전 History 초기화
                if (clearHistory) {
                    // Runs after the new page has entered history; clearHistory keeps only the
                    // current entry, so the page just loaded becomes the sole entry. The flag is
                    // reset first so only the first update after Set_ClearHistory clears.
                    clearHistory = false;
                    my_webView.clearHistory();
                }
            }

            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler sslHandler, SslError error) {
                AlertDialog.Builder builder = new AlertDialog.Builder(Main_Activity);
                builder.setMessage("이 사이트의 보안 인증서는 신뢰할 수 없습니다.\n(영상시청을 위해 동의가 필요합니다)");
                builder.setPositiveButton("동의함", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        sslHandler.cancel();
                    }
                });
                builder.setNegativeButton("동의안함", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        sslHandler.cancel();
                    }
                });
                AlertDialog alertDialog = builder.create();
                alertDialog.show();
            }

            @SuppressWarnings("deprecation")
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Legacy error callback used before Marshmallow; the snackbar appears only when
                // Common.isConnected reports no connection, so errors while online show nothing
                // extra.
                super.onReceivedError(view, errorCode, description, failingUrl);

                // Build.VERSION_CODES.M 버전과 M 버전 이하에 따라 각각 처리한다.
                if (!Common.isConnected(Main_Activity)) {
                    try {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // LENGTH_INDEFINITE keeps the message up until the action is
                                // tapped or the snackbar is dismissed.
                                final Snackbar snackBar = Snackbar.make(findViewById(android.R.id.content), getString(R.string.webview_receive_error_3), Snackbar.LENGTH_INDEFINITE);
                                snackBar.setAction(getString(R.string.webview_receive_error_4), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // Request code 5555 routes the return from settings to
                                        // onActivityResult, which shows a toast and reloads after
                                        // six seconds.
                                        startActivityForResult(new Intent(Settings.ACTION_WIRELESS_SETTINGS), 5555);
                                        // Also asks the page to reload at once through script,
                                        // before the user has changed anything in settings.
                                        my_webView.loadUrl("javascript:window.location.reload( true )");
                                        if (snackBar.isShown())
                                            snackBar.dismiss();
                                    }
                                });
                                snackBar.show();
                            }
                        });
                    } catch (IllegalArgumentException e) {
                        // Do nothing.
                    }
                }
            }

            // On Marshmallow and later this callback fires per resource, so failed images or
            // scripts trigger the same offline check as the main page.
            @RequiresApi(api = android.os.Build.VERSION_CODES.M)
            @Override
            public void onReceivedError(WebView view, WebResourceRequest req, WebResourceError rerr) {
                if (!Common.isConnected(Main_Activity)) {
                    try {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                final Snackbar snackBar = Snackbar.make(findViewById(android.R.id.content), getString(R.string.webview_receive_error_3), Snackbar.LENGTH_INDEFINITE);
                                snackBar.setAction(getString(R.string.webview_receive_error_4), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        startActivityForResult(new Intent(Settings.ACTION_WIRELESS_SETTINGS), 5555);
                                        my_webView.loadUrl("javascript:window.location.reload( true )");
                                        if (snackBar.isShown())
                                            snackBar.dismiss();
                                    }
                                });
                                snackBar.show();
                            }
                        });
                    } catch (IllegalArgumentException e) {
                        // Do nothing.
                    }
                }

                super.onReceivedError(view, req, rerr);
            }

            @RequiresApi(api = android.os.Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest req, WebResourceResponse rerr) {
                if (!Common.isConnected(Main_Activity)) {
                    try {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                final Snackbar snackBar = Snackbar.make(findViewById(android.R.id.content), getString(R.string.webview_receive_error_3), Snackbar.LENGTH_INDEFINITE);
                                snackBar.setAction(getString(R.string.webview_receive_error_4), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        startActivityForResult(new Intent(Settings.ACTION_WIRELESS_SETTINGS), 5555);
                                        my_webView.loadUrl("javascript:window.location.reload( true )");
                                        snackBar.dismiss();
                                    }
                                });
                                snackBar.show();
                            }
                        });
                    } catch (IllegalArgumentException e) {
                        // Do nothing.
                    }
                }

                super.onReceivedHttpError(view, req, rerr);
            }
        });

        my_webView.setWebChromeClient(new WebChromeClient() {
            // Each popup gets a new WebView handed back through the transport message, so WebView
            // loads the popup's first URL into it and its client sends that URL elsewhere; the
            // view is not added to any layout here.
            public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
                WebView newWebView = new WebView(getApplicationContext());
                WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
                transport.setWebView(newWebView);
                // sendToTarget must follow setWebView so the WebView receives the new view when
                // the message is handled.
                resultMsg.sendToTarget();

                newWebView.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        // intent: URLs get the same launch-or-install dialog as in the main page's
                        // client.
                        if (url.startsWith("intent:")) {
                            try {
                                Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                                intent.setComponent(null);
                                intent.setSelector(null);
                                if (getPackageManager().getLaunchIntentForPackage(intent.getPackage()) != null) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(Main_Activity);
                                    builder.setMessage("이 링크와 연결되는 앱을 실행합니다.");
                                    builder.setPositiveButton("확인", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int whichButton) {
                                            startActivity(intent);
                                        }
                                    });
                                    builder.setNegativeButton("취소", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int whichButton) {
                                        }
                                    });
                                    AlertDialog alertDialog = builder.create();
                                    alertDialog.show();
                                } else {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(Main_Activity);
                                    builder.setMessage("이 링크와 연결되는 앱을 설치합니다.");
                                    builder.setPositiveButton("확인", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int whichButton) {
                                            Intent marketIntent = new Intent(Intent.ACTION_VIEW);
                                            marketIntent.setData(Uri.parse("market://details?id=" + intent.getPackage()));
                                            marketIntent.addCategory(Intent.CATEGORY_BROWSABLE);
                                            marketIntent.setComponent(null);
                                            marketIntent.setSelector(null);
                                            startActivity(marketIntent);
                                        }
                                    });
                                    builder.setNegativeButton("취소", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int whichButton) {
                                        }
                                    });
                                    AlertDialog alertDialog = builder.create();
                                    alertDialog.show();
                                }
                            } catch (URISyntaxException e1) {
                                e1.printStackTrace();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            return true;
                        } else {
                            // Every other popup URL goes to whichever external app handles
                            // ACTION_VIEW, for example a browser; NEW_TASK starts it in its own
                            // task.
                            Intent myIntent = new Intent(Intent.ACTION_VIEW);
                            myIntent.addCategory(Intent.CATEGORY_BROWSABLE);
                            myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            myIntent.setComponent(null);
                            myIntent.setSelector(null);
                            myIntent.setData(Uri.parse(url));
                            startActivity(myIntent);
                            return true;
                        }
                    }
                });

                // The return value tells WebView whether a window was created; here it follows
                // whether the user triggered the popup.
                return isUserGesture;
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }

        });

        // set webView & 뒤로가기 버튼 처리
        my_webView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only key-down events are examined; other actions fall to the final return true,
                // which consumes them too.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_BACK:
                            // Back first forces portrait, undoing the landscape set by
                            // full_Screen, then closes the tab through onBackPressed.
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                            if (my_webView.canGoBack()) {
                                onBackPressed();
                            } else {
                                onBackPressed();
                            }
                            return true;
                    }
                    // Keys other than back on key-down are left for the WebView and the system to
                    // handle.
                    return false;
                }
                return true;
            }
        });

        // Open 지정 페이지 (개별 웹페이지)
        Intent mainIntent = getIntent();
        // The caller must supply contents_url; New_Tab in this class passes the URL a page
        // requested.
        String contentUrl = mainIntent.getStringExtra("contents_url");
        if (contentUrl.contains("http")) {
            my_webView.loadUrl(contentUrl);
        } else {
            Toast.makeText(this, getString(R.string.web_page_error), Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes this tab instead of stepping back in WebView history;
        // overridePendingTransition after finish plays a slide to the right on the way out.
        super.onBackPressed();
        finish();
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }

    // 웹페이지 공개전 히스토리 초기화
    public void Set_ClearHistory() {
        // Clears now, then again through the flag in doUpdateVisitedHistory once the next page is
        // recorded; callers load a page right after this, as Web_Load does.
        my_webView.clearHistory();
        clearHistory = true;
    }


    // 광고창에서 반환
    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent intent) {
        // Request code 1111 comes from Adsense_Popup; the popup activity returns up to four result
        // strings.
        if (requestCode == 1111) {
            if (resultCode == Activity.RESULT_OK) {
                Handler mHandler = new Handler();
                // These extras are read from the returned Intent and spliced into the script call
                // as single-quoted JavaScript strings.
                final String strFinishCode_1 = intent.getStringExtra("result_1");
                final String strFinishCode_2 = intent.getStringExtra("result_2");
                final String strFinishCode_3 = intent.getStringExtra("result_3");
                final String strFinishCode_4 = intent.getStringExtra("result_4");
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Calls the page's MyActivityForResult with the four codes, for example
                        // ('a','b','c','d'); the page must define that global function to receive
                        // them.
                        my_webView.loadUrl("javascript:MyActivityForResult('" + strFinishCode_1 + "','" + strFinishCode_2 + "','" + strFinishCode_3 + "','" + strFinishCode_4 + "')");
                    }
                });
            }
            if (resultCode == Activity.RESULT_CANCELED) {
                Handler mHandler = new Handler();
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Cancellation sends a single argument, 'RESULT_CANCELED', so the page's
                        // function has to tell the two call shapes apart by their arguments.
                        my_webView.loadUrl("javascript:MyActivityForResult('RESULT_CANCELED')");
                    }
                });
            }
        } else if (requestCode == 5555) {
            // Request code 5555 is the return from the wireless settings screen opened by the
            // offline snackbar.
            if (my_webView != null) {
                Toast.makeText(Main_Activity, getString(R.string.webview_receive_error_5), Toast.LENGTH_SHORT).show();
                Handler mHandler = new Handler();
                // Reloads 6000 ms after returning rather than at once, so the network has that
                // long to reconnect first.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        my_webView.reload();
                    }
                }, 6000);
            }
        }
    }

    // Adsense 팝업창 띄우기
    public void Adsense_Popup(String finishType1, String finishType2, String finishType3, String finishType4, String popupUrl, final ProgressDialog mLoadingDialog) {
        // Nothing happens, not even the loading dialog, unless the popup URL contains "http".
        if (popupUrl.contains("http")) {
            mLoadingDialog.show();
            Handler loadingDialog = new Handler();
            // The loading dialog closes on its own after 2500 ms if the user has not cancelled it
            // already.
            loadingDialog.postDelayed(new Runnable() {
                public void run() {
                    if (mLoadingDialog.isShowing()) {
                        mLoadingDialog.dismiss();
                    }
                }
            }, 2500);
            // Passes the URL and the four finish types to PopupAdActivity_Web; its result comes
            // back to onActivityResult under request code 1111.
            Intent destinationIntent = new Intent(Activity_NewTab.this, PopupAdActivity_Web.class);
            destinationIntent.putExtra("popup_url", popupUrl);
            destinationIntent.putExtra("finish_type_1", finishType1);
            destinationIntent.putExtra("finish_type_2", finishType2);
            destinationIntent.putExtra("finish_type_3", finishType3);
            destinationIntent.putExtra("finish_type_4", finishType4);
            startActivityForResult(destinationIntent, 1111);
            overridePendingTransition(R.anim.slide_in_right_delay, R.anim.slide_out_left_delay);
        }
    }


    // Admob 팝업창 띄우기
    public void Admob_Popup(String finish_Text_1, String finish_Text_2, String finish_Text_3, String finish_Text_4, String popupUrl, final ProgressDialog mLoadingDialog) {
    }


    // Page Javascript & App
    public class MyJavascriptInterface {

        /**
         * Switches to landscape on the page's request; the back key returns the screen to
         * portrait.
         */
        @JavascriptInterface
        public void full_Screen() {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        @JavascriptInterface
        public void tab_close() {
            // Posted through js_handler because bridge methods run off the UI thread and
            // onBackPressed must run on it.
            js_handler.post(new Runnable() {
                @Override
                public void run() {
                    onBackPressed();
                }
            });
        }

        @JavascriptInterface
        public void App_Play(final String strVideoUrl, final String strType) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The type is matched by substring with web checked first, so "webvideo" goes
                    // to PlayWebContents; other types do nothing. Both calls reach the
                    // MainActivity held in MainActivity.mContext.
                    if (strType.contains("web")) {
                        ((MainActivity) MainActivity.mContext).PlayWebContents(strVideoUrl);
                    } else if (strType.contains("video")) {
                        ((MainActivity) MainActivity.mContext).PlayVideoContents(strVideoUrl);
                    }
                }
            });
        }

        @JavascriptInterface
        public void New_Tab(final String strPageUrl, final String strTitle) {
            js_handler.post(new Runnable() {
                @Override
                public void run() {
                    // Opens another instance of this activity; the page URL must contain "http" or
                    // the new tab closes at once with a toast.
                    Intent intent = new Intent(Main_Activity, Activity_NewTab.class);
                    intent.putExtra("contents_url", strPageUrl);
                    intent.putExtra("title", strTitle);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }
            });
        }

        @JavascriptInterface
        public void Web_Load(final String strPageUrl, String strType) {
            js_handler.post(new Runnable() {
                @Override
                public void run() {
                    // History is cleared before loading so the new page replaces the tab's history
                    // instead of adding to it.
                    Set_ClearHistory();
                    my_webView.loadUrl(strPageUrl);
                }
            });
        }

        @JavascriptInterface
        public void Video_Tab(final String strPageUrl, final String strTitle) {
            js_handler.post(new Runnable() {
                @Override
                public void run() {
                    // Same extras as New_Tab, but sent to Activity_VideoTab.
                    Intent intent = new Intent(Main_Activity, Activity_VideoTab.class);
                    intent.putExtra("contents_url", strPageUrl);
                    intent.putExtra("title", strTitle);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }
            });
        }

        @JavascriptInterface
        public void Toast_String(final String strMsg) {
            runOnUiThread(new Runnable() {
                public void run() {
                    Toast.makeText(Main_Activity, strMsg, Toast.LENGTH_SHORT).show();
                }
            });
        }

        @JavascriptInterface
        public void Snackbar_String(final String strMsg) {
            runOnUiThread(new Runnable() {
                public void run() {
                    // The snackbar lasts LENGTH_LONG; tapping its confirm action only dismisses
                    // it.
                    Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), strMsg, Snackbar.LENGTH_LONG).setAction(getString(R.string.confirm_text), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Do nothing
                        }
                    });
                    snackbar.show();
                }
            });
        }

        @JavascriptInterface
        public void Set_OneSignal_Tag(final String strTagName, final String strTagValue) {
            js_handler.post(new Runnable() {
                @Override
                public void run() {
                    // Forwards the page's tag name and value to OneSignal, for example ("level",
                    // "3").
                    OneSignal.sendTag(strTagName, strTagValue);
                }
            });
        }

        @JavascriptInterface
        public void Start_Ad(final String strType, final String strPopupUrl, final String strFinishCode_1, final String strFinishCode_2, final String strFinishCode_3, final String strFinishCode_4) {
            js_handler.post(new Runnable() {
                @Override
                public void run() {
                    // 광고 Loading 화면 (팝업화면 나타나기 전)
                    final ProgressDialog mLoadingDialog = new ProgressDialog(Main_Activity);
                    // Cancelable so the user can close the spinner before the 2500 ms auto-dismiss
                    // in Adsense_Popup.
                    mLoadingDialog.setMessage("Loading..");
                    mLoadingDialog.setCancelable(true);
                    mLoadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

                    // Types are matched exactly and case-sensitively: "admob" goes to Admob_Popup
                    // and "web" to Adsense_Popup, and any other value starts no popup.
                    if (strType.equals("admob")) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Admob 광고 띄우기
                                Admob_Popup(strFinishCode_1, strFinishCode_2, strFinishCode_3, strFinishCode_4, strPopupUrl, mLoadingDialog);
                            }
                        });
                    } else if (strType.equals("web")) {
                        // Adsense 광고 띄우기
                        Adsense_Popup(strFinishCode_1, strFinishCode_2, strFinishCode_3, strFinishCode_4, strPopupUrl, mLoadingDialog);
                    } else if (strType.equals("reward")) {
                    }
                }
            });
        }
    }
}
