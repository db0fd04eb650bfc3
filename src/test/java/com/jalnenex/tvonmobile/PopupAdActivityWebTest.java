/*
 * Launches PopupAdActivity_Web with a page URL and four distinct finish codes, and checks that the
 * page is loaded into its WebView. It then presses back and checks that the activity finishes with
 * RESULT_OK and that each finish_type_N comes back as result_N.
 */
package com.jalnenex.tvonmobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class PopupAdActivityWebTest {

    @Test
    public void showsAdPageAndBackAnswersFinishCodes() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PopupAdActivity_Web.class)
                .putExtra("popup_url", "http://127.0.0.1/ad")
                .putExtra("finish_type_1", "a").putExtra("finish_type_2", "b")
                .putExtra("finish_type_3", "c").putExtra("finish_type_4", "d");
        PopupAdActivity_Web popup = Robolectric.buildActivity(PopupAdActivity_Web.class, intent).setup().get();
        assertEquals("http://127.0.0.1/ad", shadowOf((WebView) popup.findViewById(R.id.my_webview)).getLastLoadedUrl());

        // onBackPressed is called directly. Robolectric records the result and the finish on the
        // shadow, since no real caller receives them.
        popup.onBackPressed();
        ShadowActivity shadow = shadowOf(popup);
        assertTrue(popup.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        // The distinct values a to d catch any mix-up of indexes between the finish_type and
        // result keys. For example, a swapped 1 and 2 would fail here.
        assertEquals("a", shadow.getResultIntent().getStringExtra("result_1"));
        assertEquals("b", shadow.getResultIntent().getStringExtra("result_2"));
        assertEquals("c", shadow.getResultIntent().getStringExtra("result_3"));
        assertEquals("d", shadow.getResultIntent().getStringExtra("result_4"));
    }
}
