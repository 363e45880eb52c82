package com.cyvera.mainlib.kakaopay_cert;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import com.cyvera.mugsmart.ManifestActivitiesTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

/** KakaoPay login whose sign-in service fails to start: the failure goes to Crashlytics and back to the caller. */
@RunWith(RobolectricTestRunner.class)
public class KakaopayCertActivityTest {

    @Test
    public void failedInitReturnsItsError() throws Exception {
        ManifestActivitiesTest.startProcess();
        ComponentName talk = new ComponentName("com.kakao.talk", "com.kakao.talk.Main");
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(talk);
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(talk, launcher);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), KakaopayCertActivity.class)
                .putExtra("KAKAOPAY_PROCESS", 12);
        ShadowActivity activity = Shadows.shadowOf(Robolectric.buildActivity(KakaopayCertActivity.class, intent).setup().get());

        assertEquals(Activity.RESULT_CANCELED, activity.getResultCode());
        assertEquals("카카오페이 초기화 실패하였습니다.", activity.getResultIntent().getStringExtra("KAKAOPAY_ERRMSG"));
    }
}
