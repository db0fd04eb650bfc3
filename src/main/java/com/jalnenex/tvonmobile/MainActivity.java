package com.jalnenex.tvonmobile;

import android.content.Context;
import android.os.Bundle;

import com.onesignal.OneSignal;

public class MainActivity extends Activity_VideoTab {

    // 탭에서 App_Play 로 호출하기 위한 메인 엑티비티
    public static Context mContext;
    // 세로보기 복귀시 되돌릴 시스템 UI 상태
    public int m_uiOptions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 홈 페이지 (설정: main_url), 상단바 숨김
        getIntent().putExtra("contents_url", getString(R.string.main_url));
        getIntent().putExtra("title", "");

        super.onCreate(savedInstanceState);

        mContext = this;
        m_uiOptions = getWindow().getDecorView().getSystemUiVisibility();

        // OneSignal 초기화 (앱 ID: manifest meta-data onesignal_app_id)
        OneSignal.startInit(this).init();
    }

    // 웹 영상 (iframe 웹뷰)
    public void PlayWebContents(String strVideoUrl) {
        new MyJavascriptInterface().Load_Video("web", strVideoUrl, "false", "true", "", "", "");
    }

    // 스트림 영상 (플레이어)
    public void PlayVideoContents(String strVideoUrl) {
        new MyJavascriptInterface().Load_Video("video", strVideoUrl, "false", "false", "", "", "");
    }
}
