/*
 * Hosts CertManageView as a portrait-locked screen, playing a zoom-in transition on open and a
 * zoom-out one in finish, and forwards activity results to that view.
 */
package com.cyvera.mainlib;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.norsania.mi.ocr.ActivityUtils;
import com.norsania.mi.ocr.AnimationIds;
import com.cyvera.mainlib.view.cert.CertManageView;

public class WMCertManageActivity extends AppCompatActivity
{
    public static final int REQUEST_CERTMANAGER_ACTIVITY = 55;

    private CertManageView certManageView = null;

    /**
     * The exit transition is set right after super.finish so it applies to this activity closing.
     */
    @Override
    public void finish()
    {
        super.finish();

        // 액티비티 닫기 애니메이션 효과
        overridePendingTransition(AnimationIds.anim_zoom_none, AnimationIds.anim_zoom_hide);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Results arriving after onDestroy has cleared the view are dropped by this check.
        if (certManageView != null)
        {
            certManageView.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // 액티비티 열기 애니메이션 효과
        overridePendingTransition(AnimationIds.anim_zoom_show, AnimationIds.anim_zoom_none);

        // 세로 방향 고정
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // 메인 레이아웃 설정
        certManageView = new CertManageView(this, this);
        // The view is built with this activity, and onActivityResult relays results to it.
        setContentView(certManageView);

        ActivityUtils.applyEdgeToEdgeOtherAcitivty(this, false);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();

        certManageView = null;
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

}
