/*
 * Checks Android permissions for a caller and hands back the outcome as an activity result.
 * onCreate reads the PER_PROCESS extra. PER_NEED_CHECK shows a layout whose button checks the list
 * of required permissions. PER_CHECK maps the PER_TYPE name to runtime permissions, write-settings
 * access or overlay access, and checks right away. Missing permissions go through a rationale
 * dialog or a direct system request, then onRequestPermissionsResult, then an optional deny dialog
 * that can open app settings, and finally onActivityResult, which re-checks the state after a
 * settings screen closes. Outcomes go through permissionGranted or permissionDenied, which set the
 * result intent and finish.
 */
package com.cyvera.corelib.permission;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.norsania.mi.ocr.DrawableResources;
import com.norsania.mi.ocr.AppLogger;
import com.norsania.mi.ocr.LayoutIds;
import com.norsania.mi.ocr.ViewIds;
import com.norsania.mi.ocr.ActivityUtils;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import com.cyvera.corelib.util.AppUtil;

import java.util.ArrayList;

public class PermissionActivity extends AppCompatActivity{
    private final String logTag = "PermissionActivity";
    /**
     * Request code for the runtime request, passed to ActivityCompat.requestPermissions;
     * onRequestPermissionsResult does not compare it. The other codes tag settings screens started
     * for result, and onActivityResult tells them apart.
     */
    public static final int REQ_CODE_PERMISSION_REQUEST = 10100;
    public static final int REQ_CODE_REQUEST_SETTING = 10200;
    public static final int REQ_CODE_WRITE_SETTINGS_PERMISSION_REQUEST = 10300;
    public static final int REQ_CODE_WRITE_SETTINGS_PERMISSION_REQUEST_SETTING = 10310;
    public static final int REQ_CODE_WRITE_SETTINGS_PERMISSION_OVERLAY = 10400;

    public static final int RET_CODE_NEEDPERMISSION = 10010;
    public static final int RET_CODE_CHECKPERMISSION = 10020;

    /**
     * Static, and set to the application context in onCreate; canWriteSettings and the toast in
     * permissionDenied read it.
     */
    public static Context m_oContext = null;
    public String m_strDrawOverlayMsg = "보이는 ARS를 사용하기 위해서는 전화번호 및 '다른앱 위에 그리기'권한이 필요합니다.";
    /**
     * Created empty in onCreate and refilled by each checkNeededPermissions call with the
     * permissions not yet granted; the dialogs and the system request get this list.
     */
    public ArrayList<String> needPermissions = null;
    /**
     * Filled by setPermission from checkPermissionState and read only on the PER_CHECK path; until
     * then it is null.
     */
    private String[] requestedPermissions = null;   // 확인할 권한 목록
    /**
     * true : 안내 대화상자 없이 바로 권한을 요청한다.
     * false : 권한 요청 전에 안내 대화상자를 보여준다.
     */
    public boolean m_bPerNeedCheck = false;
    public String m_strProcessType = ""; // 호출한 외부앱에서 보낸 작업 타입, PER_NEED_CHECK 또는 PER_CHECK 임
    /**
     * Besides choosing the check, this value prefixes the denial toast and is returned as PER_TYPE
     * for PER_CHECK. For PER_NEED_CHECK with PER_NEED present, onCreate replaces it with a fixed
     * label.
     */
    public String m_strCheckPerType = "";    // 체크할 권한 타입
    /**
     * Six blank defaults that onCreate replaces; checkNeededPermissions skips blank entries, so
     * leftover slots never reach the system request.
     */
    public String[] m_strNeedPermissions = new String[]{"", "", "", "", "", ""};   // 호출한 외부앱에서 설정한 권한 타입
    /**
     * Default rationale text; checkPermissionState overwrites it with type-specific wording before
     * any PER_CHECK dialog appears.
     */
    public String m_strRationaleMessage = "시세, 투자정보 확인, 주문 및 잔고조회, 알림 등 앱의 주요 기능을 사용하기 위해서는 다음의 접근 권한 허용이 필요합니다.\n" +
            " - 전화, 저장공간\n\n고객 확인 및 알림, 보이는 ARS등의 서비스 제공을 위해 다음의 정보를 당사 서버와 콜게이트에 전송하고 저장 하는 것에 동의합니다.\n" +
            " - 전화번호, 앱푸시정보";

    public String m_strDenyMessage = "시세, 투자정보 확인, 주문 및 잔고조회, 알림 등 앱의 주요 기능을 사용하기 위해 접근 권한 허용이 필요합니다.\n[ 설정 > 앱 정보 > 권한 ]에서 접근 권한을 허용해 주세요.\n" +
            " - 전화, 저장공간";

    public String m_strDlgTitle = "알림";
    public String m_strAppName = "";
    /**
     * Set in onCreate. It builds the package URIs for every settings screen and selects the image
     * and button color in initLayout.
     */
    public String m_strPackageName = "";

    public PermissionActivity() {
    }

    /**
     * Rebuilds needPermissions from the list for the current process type, then settles the flow:
     * nothing missing reports granted. Otherwise the first pass asks, and showDenied true (after
     * returning from app settings) reports denied.
     */
    private void checkNeededPermissions(final boolean showDenied) {
        // 이전 확인 결과를 지우고 현재 허용 상태로 다시 확인한다
        needPermissions.clear();
        // If m_strProcessType matches neither branch, the list stays empty and the check below
        // reports granted.
        if (m_strProcessType.equals("PER_NEED_CHECK")) {
            // PER_PROCESS 가 PER_NEED_CHECK 인 경우 에만 해당 권한 변수 셋팅(PER_NEED)
            String[] permissionList = getNeedPermissions();
            for (String permission : permissionList) {
                // Skips the blank slots of the default six-entry array or of a partly filled
                // PER_NEED array.
                if (TextUtils.isEmpty(permission))
                    continue;
                if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                    needPermissions.add(permission);
                }
            }
        } else if (m_strProcessType.equals("PER_CHECK")) {
            // checkPermissionState calls setPermission before this runs, so on this path the array
            // is set; unlike the PER_NEED path, entries are not checked for blanks.
            String[] permissionList = getPermissions();

            for (String permission : permissionList) {
                if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                    needPermissions.add(permission);
                }
            }
        }
        if (needPermissions.isEmpty()) {
            permissionGranted();
        } else {
            // The first pass shows the rationale dialog or requests directly. A re-check after
            // returning from settings (showDenied true) ends as denied instead of asking again.
            if (!dialogShown && !showDenied) {
                // PER_NEED_CHECK already explained itself through its layout, so it requests
                // directly; PER_CHECK (m_bPerNeedCheck false) shows the rationale dialog first.
                if (m_bPerNeedCheck) {
                    requestPermissions(needPermissions);
                } else {
                    showRationaleDialog(needPermissions);
                }
            } else {
                if (showDenied) {
                    permissionDenied(needPermissions);
                } else {
                    // Once a dialog has been shown, a later check without showDenied skips the
                    // rationale and goes straight to the system request.
                    requestPermissions(needPermissions);
                }
            }
        }
    }

    /**
     * Below Android 6.0 there is no write-settings grant to check, so the method returns true;
     * from API 23 it asks Settings.System.canWrite.
     */
    private boolean canWriteSettings() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return Settings.System.canWrite(m_oContext);
        }
        return true;
    }

    /**
     * Set when the rationale or write-settings dialog opens, so checkNeededPermissions shows the
     * rationale at most once per activity instance.
     */
    boolean dialogShown = false;

    /**
     * A non-cancelable dialog whose single button opens the system write-settings screen for this
     * package. The return arrives in onActivityResult under
     * REQ_CODE_WRITE_SETTINGS_PERMISSION_REQUEST.
     */
    private void showWriteSettingsDialog() {
        Uri packageUri = Uri.fromParts("package", m_strPackageName, null);

        final Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, packageUri);
        AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        builder.setMessage(m_strRationaleMessage).setCancelable(false)
                .setNegativeButton("확인", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startActivityForResult(intent, REQ_CODE_WRITE_SETTINGS_PERMISSION_REQUEST);
                    }
                });
        builder.show();
        dialogShown = true;
    }

    /**
     * Opens the overlay permission screen for this package. If no activity handles that intent, it
     * retries without the package data. Both routes return under
     * REQ_CODE_WRITE_SETTINGS_PERMISSION_OVERLAY, where the state is re-read.
     */
    private void requestOverlayPermission() {
        if (!checkDrawOverlayPermission(getApplicationContext())) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                try {
                    startActivityForResult(
                            new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION).setData(Uri.parse("package:" + m_strPackageName)),
                            REQ_CODE_WRITE_SETTINGS_PERMISSION_OVERLAY);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                    startActivityForResult(
                            new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION),
                            REQ_CODE_WRITE_SETTINGS_PERMISSION_OVERLAY);
                }
            }
        }
    }
    /**
     * Non-cancelable, so the user must pick. The negative button reports denied at once, and the
     * positive button starts the system request for the same list.
     */
    private void showRationaleDialog(final ArrayList<String> permissionsRequired) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        builder.setTitle(m_strDlgTitle);
        builder.setMessage(m_strRationaleMessage);
        builder.setCancelable(false);
        builder.setNegativeButton("거부", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                permissionDenied(permissionsRequired);
            }
        });
        builder.setPositiveButton("동의", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                requestPermissions(permissionsRequired);
            }
        });
        builder.show();
        dialogShown = true;
    }

    // 시스템 설정 변경 권한 거부를 결과로 전달
    private void denyWriteSettingsPermission() {
        ArrayList<String> permissionsRequired = new ArrayList<>();
        permissionsRequired.add(Manifest.permission.WRITE_SETTINGS);
        permissionDenied(permissionsRequired);
    }

    /**
     * Below API 23, overlay drawing needs no grant, so the method returns true; otherwise the
     * result of Settings.canDrawOverlays decides.
     */
    public boolean checkDrawOverlayPermission(Context context) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(context))
                return false;
            else
                return true;
        } else
            return true;
    }

    /**
     * Dispatches a PER_CHECK type. The write-settings and overlay types return early with their
     * own flows. The runtime types set requestedPermissions and both messages, then call
     * checkNeededPermissions(false). Any other name, including the empty default, ends as denied.
     * Below API 23 everything is granted.
     */
    public void checkPermissionState(String strCheckPerType) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (strCheckPerType.equals("WRITE_SETTINGS")) {
                // Both messages get the same text because a failed first trip shows
                // showWriteSettingsPermissionDenyDialog, which reads m_strDenyMessage.
                setRationaleMessage(String.format("해당 서비스를 사용하기 위해서는\n%s정보에 접근할 수 있도록 허용되어 있어야 합니다.", "시스템 설정 변경"));
                setDeniedMessage(String.format("해당 서비스를 사용하기 위해서는\n%s정보에 접근할 수 있도록 허용되어 있어야 합니다.", "시스템 설정 변경"));

                if (!canWriteSettings()) {
                    showWriteSettingsDialog();
                } else {
                    permissionGranted();
                }
                return;
            } else if (strCheckPerType.equals("OVERLAY_SHOW")) {
                if (!checkDrawOverlayPermission(getApplicationContext())) {
                    requestOverlayPermission();
                } else {
                    // When the overlay is already allowed, OVERLAY_SHOW reports granted, like the
                    // other branches.
                    permissionGranted();
                }
                return;
            } else if (strCheckPerType.equals("OVERLAY_CHECK")) {
                if (checkDrawOverlayPermission(getApplicationContext()))
                    permissionGranted();
                else {
                    Bundle bundle = new Bundle();
                    Intent oResultIntent = new Intent();
                    if (m_strProcessType.equals("PER_CHECK")) {
                        bundle.putString("PER_TYPE", m_strCheckPerType);
                    }
                    oResultIntent.putExtras(bundle);
                    // The same result as permissionDenied, but without the toast.
                    setResult(RESULT_CANCELED, oResultIntent);
                    finish();
                    overridePendingTransition(0, 0);
                }
                return;
            }

            String title = "";
            // For example, LOCATION stores {ACCESS_FINE_LOCATION} and a title for the messages.
            // CALENDAR stores two permissions, which go to the user in one system request.
            if (strCheckPerType.equals("LOCATION")) {
                setPermission(Manifest.permission.ACCESS_FINE_LOCATION);
                title = "위치";
            } else if (strCheckPerType.equals("CALENDAR")) {
                setPermission(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
                title = "캘린더";
            } else if (strCheckPerType.equals("SMS")) {
                setPermission(Manifest.permission.RECEIVE_SMS);
                title = "SMS";
            } else if (strCheckPerType.equals("CAMERA")) {
                setPermission(Manifest.permission.CAMERA);
                title = "카메라";
            } else if (strCheckPerType.equals("MICROPHONE")) {
                setPermission(Manifest.permission.RECORD_AUDIO);
                title = "마이크";
            } else if (strCheckPerType.equals("CONTACT")) {
                setPermission(Manifest.permission.READ_CONTACTS);
                title = "연락처";
            } else if (strCheckPerType.equals("MEDIA_AUDIO")) {
                // READ_MEDIA_AUDIO exists only from API 33 (TIRAMISU); on older versions, this
                // type counts as granted with no request.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                    permissionGranted();
                    return;
                } else {
                    setPermission(Manifest.permission.READ_MEDIA_AUDIO);
                    title = "음악 및 오디오";
                }
            } else {
                // An unrecognised type is reported as denied. The toast and the returned PER_TYPE
                // carry the name as received, e.g. "FOO" gives a toast starting with FOO.
                ArrayList<String> deniedPermission = new ArrayList<String>();
                deniedPermission.add(strCheckPerType);
                permissionDenied(deniedPermission);
                return;
            }
            // Messages are built before the check, so the rationale and deny dialogs show the
            // type's title, e.g. the camera title for CAMERA.
            setRationaleMessage(String.format("해당 서비스를 사용하기 위해서는\n%s정보에 접근할 수 있도록 허용되어 있어야 합니다.", title));
            setDeniedMessage(String.format("해당 서비스를 사용하기 위해서는 %s정보에 접근할 수 있도록 허용되어 있어야 합니다.\n[ 설정 > 앱 정보 > 권한 > %s ]로 이동해 접근 권한을 허용해 주세요", title, title));
            checkNeededPermissions(false);
        } else
            permissionGranted();
    }

    public String[] getNeedPermissions() {
        return m_strNeedPermissions;
    }

    public String[] getPermissions() {
        return requestedPermissions;
    }

    /**
     * Used only for PER_NEED_CHECK; the OK button starts needPermissionsCheck. The null checks let
     * the layout lack either view. The image and button color depend on whether the package name
     * contains "txsmart".
     */
    public void initLayout() {
        setContentView(LayoutIds.permission_layout);
        ActivityUtils.applyEdgeToEdgeOtherAcitivty(this, false);

        Button btnOK = (Button) findViewById(ViewIds.btn_ok);
        if (btnOK != null) {
            btnOK.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    needPermissionsCheck();
                }
            });
        }

        ImageView oImage = (ImageView) findViewById(ViewIds.pms_main_image);
        if (m_strPackageName.contains("txsmart")) {
            if (oImage != null)
                oImage.setImageResource(DrawableResources.nds_img_authority_nm01);
            if (btnOK != null) {
                btnOK.setBackgroundColor(Color.parseColor("#84c13d"));
            }
        } else {
            if (oImage != null)
                oImage.setImageResource(DrawableResources.nds_img_authority_qv01);
            if (btnOK != null) {
                btnOK.setBackgroundColor(Color.parseColor("#ffaa1a"));
            }
        }
    }

    /**
     * Below API 23, runtime permissions are granted at install, so the method reports granted
     * without checking.
     */
    public void needPermissionsCheck() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkNeededPermissions(false);
        } else {
            permissionGranted();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        switch (requestCode) {
            case REQ_CODE_REQUEST_SETTING:
                // showDenied true makes a still-missing permission end as denied instead of
                // prompting again after the user visited app settings.
                checkNeededPermissions(true);
                break;
            case REQ_CODE_WRITE_SETTINGS_PERMISSION_REQUEST:
                // On the first trip, missing access opens a deny dialog that offers a second trip.
                // That second trip returns under
                // REQ_CODE_WRITE_SETTINGS_PERMISSION_REQUEST_SETTING and ends as denied if access
                // is still missing.
                boolean canWriteSettings = canWriteSettings();
                if (!canWriteSettings)
                    showWriteSettingsPermissionDenyDialog();
                else
                    permissionGranted();
                break;
            case REQ_CODE_WRITE_SETTINGS_PERMISSION_REQUEST_SETTING:
                canWriteSettings = canWriteSettings();
                if (!canWriteSettings)
                    denyWriteSettingsPermission();
                else
                    permissionGranted();
                break;
            case REQ_CODE_WRITE_SETTINGS_PERMISSION_OVERLAY:
                boolean bOverLayPM = checkDrawOverlayPermission(getApplicationContext());
                if (bOverLayPM)
                    permissionGranted();
                else
                    permissionDenied(null);
                break;

            default:
                super.onActivityResult(requestCode, resultCode, intent);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        m_strNeedPermissions = AppUtil.getNeedPermissions();

        m_oContext = getApplicationContext();
        m_strPackageName = m_oContext.getPackageName();
        m_strAppName = m_oContext.getApplicationInfo().loadLabel(m_oContext.getPackageManager()).toString();
        needPermissions = new ArrayList<>();

        Bundle bundle = getIntent().getExtras();
        // When PER_PROCESS is absent, empty or any other value, neither branch runs.
        if (bundle.getString("PER_PROCESS") != null && !bundle.getString("PER_PROCESS").isEmpty()) {

            m_strProcessType = bundle.getString("PER_PROCESS"); //"PER_NEED_CHECK" 또는 "PER_CHECK"
            if (m_strProcessType.equals("PER_NEED_CHECK")) {
                if (bundle.getStringArray("PER_NEED") != null) {
                    m_strCheckPerType = "필수권한 ";
                    setNeedPermissions(bundle.getStringArray("PER_NEED"));
                }
                // Makes checkNeededPermissions skip the rationale dialog for this flow.
                m_bPerNeedCheck = true;

                initLayout();
            } else if (m_strProcessType.equals("PER_CHECK")) {
                // Without PER_TYPE, m_strCheckPerType stays empty, so checkPermissionState reaches
                // its unknown-type branch and reports denied.
                if (bundle.getString("PER_TYPE") != null && !bundle.getString("PER_TYPE").isEmpty()) {  //단일 권한 체크
                    m_strCheckPerType = bundle.getString("PER_TYPE");
                }
                m_bPerNeedCheck = false;

                m_strDlgTitle = "알림";
                checkPermissionState(m_strCheckPerType);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        ArrayList<String> deniedPermission = new ArrayList<String>();
        // The permissions and grantResults arrays are index-aligned. Any denied entry opens the
        // deny dialog, empty arrays (an interrupted request) finish as denied, and all granted
        // finishes with RESULT_OK.
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                deniedPermission.add(permissions[i]);
            }
        }
        if (!deniedPermission.isEmpty()) {
            // The deny dialog lets the user close, which reports denied, or open app settings,
            // which leads to a re-check on return.
            showPermissionDenyDialog(deniedPermission);
        } else if (permissions.length == 0) {
            permissionDenied(needPermissions);
        } else {
            permissionGranted();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Shows a toast of m_strCheckPerType plus a fixed suffix, except for OVERLAY_SHOW. It then
     * returns RESULT_CANCELED, with PER_TYPE only for PER_CHECK, and finishes.
     * overridePendingTransition(0, 0) after finish suppresses the close animation.
     */
    public void permissionDenied(ArrayList<String> deniedPermissions) {
        if (!m_strCheckPerType.equals("OVERLAY_SHOW")) {
            String strMsg = m_strCheckPerType + "권한 거부";
            Toast.makeText(m_oContext, strMsg, Toast.LENGTH_SHORT).show();
        }
        Bundle bundle = new Bundle();
        Intent oResultIntent = new Intent();
        if (m_strProcessType.equals("PER_CHECK")) {
            bundle.putString("PER_TYPE", m_strCheckPerType);
        }
        oResultIntent.putExtras(bundle);
        setResult(Activity.RESULT_CANCELED, oResultIntent);
        finish();
        overridePendingTransition(0, 0);
    }

    /**
     * The same result shape as permissionDenied but with RESULT_OK and no toast, so the caller
     * reads PER_TYPE from either outcome the same way.
     */
    public void permissionGranted() {
        Bundle bundle = new Bundle();
        Intent oResultIntent = new Intent();
        if (m_strProcessType.equals("PER_CHECK")) {
            bundle.putString("PER_TYPE", m_strCheckPerType);
        }
        oResultIntent.putExtras(bundle);
        setResult(Activity.RESULT_OK, oResultIntent);
        finish();
        overridePendingTransition(0, 0);
    }

    /**
     * Converts the list to an array sized to the list and tags the request with
     * REQ_CODE_PERMISSION_REQUEST; an IllegalStateException is logged as a warning instead of
     * propagating.
     */
    public void requestPermissions(ArrayList<String> permissionsRequired) {
        try {
            ActivityCompat.requestPermissions(this, permissionsRequired.toArray(new String[permissionsRequired.size()]), REQ_CODE_PERMISSION_REQUEST);
        } catch (IllegalStateException e) {
            AppLogger.w(logTag, "=== requestPermissions [" + e.getMessage() + "]");
        }
    }

    public void setDeniedMessage(String message) {
        m_strDenyMessage = message;
    }

    /**
     * onCreate calls this only when PER_NEED is given; otherwise the list from
     * AppUtil.getNeedPermissions stays.
     */
    public void setNeedPermissions(String[] sParamPers) {
        m_strNeedPermissions = sParamPers;
    }

    /**
     * The varargs array is stored as given and read by the PER_CHECK path of
     * checkNeededPermissions.
     */
    public void setPermission(String... permission) {
        requestedPermissions = permission;
    }

    public void setRationaleMessage(String message) {
        m_strRationaleMessage = message;
    }

    /**
     * Non-cancelable. Closing reports denied. Settings opens this app's details screen, or the
     * application list when that screen can't be resolved; both return under
     * REQ_CODE_REQUEST_SETTING for a final re-check.
     */
    public void showPermissionDenyDialog(final ArrayList<String> deniedPermissions) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        builder.setMessage(m_strDenyMessage).setTitle(m_strDlgTitle).setCancelable(false)
                .setNegativeButton("닫기", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        permissionDenied(deniedPermissions);
                    }
                });
        builder.setPositiveButton("설정", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).setData(Uri.parse("package:" + m_strPackageName));
                    startActivityForResult(intent, REQ_CODE_REQUEST_SETTING);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                    final Intent intent = new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
                    startActivityForResult(intent, REQ_CODE_REQUEST_SETTING);
                }
            }
        });
        builder.show();
    }

    /**
     * Unlike the other dialogs, this one doesn't call setCancelable(false). Its settings button
     * reopens the write-settings screen under REQ_CODE_WRITE_SETTINGS_PERMISSION_REQUEST_SETTING,
     * where failure ends as denied without another dialog.
     */
    public void showWriteSettingsPermissionDenyDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        builder.setMessage(m_strDenyMessage).setTitle(m_strDlgTitle).setNegativeButton("닫기", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                denyWriteSettingsPermission();
            }
        });
        builder.setPositiveButton("설정", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Uri packageUri = Uri.fromParts("package", m_strPackageName, null);
                final Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, packageUri);
                startActivityForResult(intent, REQ_CODE_WRITE_SETTINGS_PERMISSION_REQUEST_SETTING);
            }
        });
        builder.show();
    }

}
