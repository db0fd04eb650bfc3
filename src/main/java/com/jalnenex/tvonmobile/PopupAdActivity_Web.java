/*
 * Shows the page named by popup_url in a WebView with JavaScript enabled. When back is pressed, it
 * returns the four finish codes as its result and slides out.
 */
package com.jalnenex.tvonmobile;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;

// 웹 광고 팝업: popup_url 페이지를 보여주고, 닫으면 finish_type_1..4 를 result_1..4 로 돌려준다
public class PopupAdActivity_Web extends AppCompatActivity {

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newtab);

        WebView my_webView = findViewById(R.id.my_webview);
        my_webView.getSettings().setJavaScriptEnabled(true);
        my_webView.loadUrl(getIntent().getStringExtra("popup_url"));
    }

    @Override
    public void onBackPressed() {
        Intent resultIntent = new Intent();
        // The result code is always RESULT_OK here. A missing finish_type_N extra comes back as a
        // null result_N.
        for (int i = 1; i <= 4; i++) {
            resultIntent.putExtra("result_" + i, getIntent().getStringExtra("finish_type_" + i));
        }
        setResult(RESULT_OK, resultIntent);
        finish();
        // This is called after finish so the slide transition replaces the default closing
        // animation.
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }
}
