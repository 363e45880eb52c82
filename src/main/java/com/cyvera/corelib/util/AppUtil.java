package com.cyvera.corelib.util;

import android.Manifest;
import android.app.ActivityManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.norsania.mi.ocr.AppLogger;
import com.norsania.mi.ocr.AppIconType;
import com.norsania.mi.ocr.ResizeUtil;
import com.norsania.mi.ocr.SystemUtil;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;

/**
 * 앱 유틸리티
 */
public class AppUtil {
    public final static String LOG_TAG = "AppUtil";

    // 상수 데이터 //
    public final static int APP_STATUS_NONE = -1;                       // 앱 상태 : 없음
    public final static int APP_STATUS_ACTIVATED = 0;                   // 앱 상태 : 활성화(Foreground)
    public final static int APP_STATUS_INACTIVATED = 1;                 // 앱 상태 : 비활성화(Background)

    // 멤버 변수 //
    private static String runAppClassName;						// 실행 앱 클래스 명
    private static int lastAppStatus = APP_STATUS_NONE;			// 앱 마지막 상태(APP_STATUS_XXXX 값), APP_STATUS_NONE:전원Off or App 종료.

    /**
     * 컴포넌트 활성/비활성화 처리
     * @param enabledClsName 활성화 컴포넌트 클래스 명
     * @param ecSetting 컴포넌트 설정 값
     * @return 설정 성공 여부
     */
    private static boolean setComponentEnabled(final String enabledClsName
            , final int ecSetting
    ) {
        final Context mainActivity = ResizeUtil.getMainActivity();
        if (mainActivity != null) {
            final PackageManager pm = mainActivity.getPackageManager();
            if (pm != null) {
                try {
                    pm.setComponentEnabledSetting(new ComponentName(mainActivity, enabledClsName), ecSetting, PackageManager.DONT_KILL_APP);
                    return true;
                } catch (RuntimeException e) {
                    AppLogger.w(LOG_TAG, "=== changeAppIconImage RuntimeException [" + e.getMessage() + "]");
                } catch (Exception e) {
                    AppLogger.w(LOG_TAG, "=== changeAppIconImage Exception [" + e.getMessage() + "]");
                }
            }
        }
        return false;
    }

    /**
     * 앱 아이콘 이미지 변경
     * @param theme 테마
     */
    public static void changeAppIconImage(final String theme) {
        final boolean isTx = SystemUtil.isTx();
        AppIconType enabledIcon = null;
        switch (theme) {
            case "DARK":
                enabledIcon = isTx ? AppIconType.TX_DARK : AppIconType.QV_DARK;
                break;
            case "BASIC":
                enabledIcon = isTx ? AppIconType.TX_BASIC : AppIconType.QV_BASIC;
                break;
            default:
                enabledIcon = isTx ? AppIconType.TX_DEFAULT : AppIconType.QV_DEFAULT;
                break;
        }

        if (enabledIcon != null) {
            for (final AppIconType icon : AppIconType.values()) {
                // Only icons of the current flavour, as given by isTx versus isNamuh, are touched,
                // so the other flavour's components keep their state.
                if ((SystemUtil.isTx() && icon.isNamuh()) || (!SystemUtil.isTx() && !icon.isNamuh())) {
                    if (enabledIcon != icon) {
                        setComponentEnabled(icon.getName(), PackageManager.COMPONENT_ENABLED_STATE_DISABLED);
                    } else if (!setComponentEnabled(icon.getName(), PackageManager.COMPONENT_ENABLED_STATE_ENABLED)) {
                        final AppIconType defaultIcon = isTx ? AppIconType.TX_DEFAULT : AppIconType.QV_DEFAULT;
                        setComponentEnabled(defaultIcon.getName(), PackageManager.COMPONENT_ENABLED_STATE_ENABLED);
                    }
                }
            }
        }
    }

    /**
     * 화면 상태 변경 감지
     * @param context Context
     * @return 이전 대비 변경된 상태 값(-1:유지, 0:Activate, 1:Inactivate)
     */
    public static int checkAppStatusChanged(final Context context) {
        final int curStatus = getAppStatusChanged(context);

        int changedStatus = APP_STATUS_NONE;	// 앱 상태 변경 : 없음
        if (lastAppStatus == curStatus)
            return changedStatus;

        if (lastAppStatus == APP_STATUS_ACTIVATED && curStatus == APP_STATUS_INACTIVATED)
            changedStatus = APP_STATUS_INACTIVATED;		// 앱 상태 변경 : 비활성화(Background)
        else if(lastAppStatus == APP_STATUS_INACTIVATED && curStatus == APP_STATUS_ACTIVATED)
            changedStatus = APP_STATUS_ACTIVATED;		// 앱 상태 변경 : 활성화(Foreground)

        // Updated only on a real change; equal states return early above.
        lastAppStatus = curStatus;
        return changedStatus;
    }

    /**
     * 앱 상태 텍스트 반환
     * @param appStatus 앱 상태 값
     * @return 앱 상태 텍스트
     */
    public static String getAppStatusText(final int appStatus) {
        if (appStatus == APP_STATUS_ACTIVATED) {
            return "활성";
        } else if (appStatus == APP_STATUS_INACTIVATED) {
            return "비활성";
        }
        return "없음";
    }

    /**
     * 현재 앱 상태 반환
     * @return appStatus 앱 상태 값(0:Activate, 1:Inactivate)
     */
    @SuppressWarnings("deprecation")
    public static int getAppStatusChanged(final Context context) {
        int appStatus = APP_STATUS_INACTIVATED;	// 앱이 비활성화 상태일 경우 초기화

        final PowerManager pManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);

        if (pManager.isScreenOn()) {							// 디바이스 화면이 켜져있을 때
            final String myPackage = context.getApplicationInfo().packageName;
            final ActivityManager aManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // Only the first entry is checked, the top task.
            final List<ActivityManager.RunningTaskInfo> runningTasks = aManager.getRunningTasks(10);
            if (runningTasks.size() > 0) {
                final ActivityManager.RunningTaskInfo runningTask = runningTasks.get(0);
                if (runningTask != null && runningTask.baseActivity.getPackageName().equals(myPackage)) {
                    appStatus = APP_STATUS_ACTIVATED;			// 활성화 상태
                }
            }
        }

        return appStatus;
    }

    /**
     * 마지막 앱 상태 값 반환
     * @return the lastAppStatus
     */
    public static int getLastAppStatus() {
        return lastAppStatus;
    }

    /**
     * 권한 목록 반환
     * @return 권한 목록
     */
    public static String[] getNeedPermissions() {
        final String[] needPermissions = { "", "", "", "", "", "" };
        final int sdkVersion = Build.VERSION.SDK_INT;
        if (sdkVersion >= Build.VERSION_CODES.TIRAMISU) {				// Android 13 이상일 경우
            Array.set(needPermissions, 0, Manifest.permission.CALL_PHONE);
            Array.set(needPermissions, 1, Manifest.permission.READ_PHONE_NUMBERS);
            Array.set(needPermissions, 2, Manifest.permission.READ_PHONE_STATE);
        } else if(sdkVersion > Build.VERSION_CODES.Q) {				// Android 11 ~ 12 일 경우
            Array.set(needPermissions, 0, Manifest.permission.CALL_PHONE);
            Array.set(needPermissions, 1, Manifest.permission.READ_PHONE_NUMBERS);
            Array.set(needPermissions, 2, Manifest.permission.READ_PHONE_STATE);
            Array.set(needPermissions, 3, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            Array.set(needPermissions, 4, Manifest.permission.READ_EXTERNAL_STORAGE);
        } else {													// Android 10 이하일 경우
            Array.set(needPermissions, 0, Manifest.permission.CALL_PHONE);
            Array.set(needPermissions, 1, Manifest.permission.READ_PHONE_STATE);
            Array.set(needPermissions, 2, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            Array.set(needPermissions, 3, Manifest.permission.READ_EXTERNAL_STORAGE);
        }

        return needPermissions;
    }

    /**
     * 실행 앱 클래스 명 반환
     * @return the runAppClassName
     */
    public static String getRunAppClassName() {
        return runAppClassName;
    }

    /**
     * 기준 액티비티 클래스 명으로 Task Id 반환
     * @param context Context
     * @param className 클래스 명
     * @return Task Id(못찾을 경우 -1 반환)
     */
    public static int getTaskId(final Context context, final String className) {
        final ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        final List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(100);
        for (ActivityManager.RunningTaskInfo el : tasks) {
            if (el.baseActivity.getClassName().equals(className)) {
                return el.id;
            }
        }

        return -1;
    }

    /**
     * Home 화면 이동
     */
    public static void goHome() {
        goHome(ResizeUtil.getMainActivity());
    }

    /**
     * Play Store 이동
     *
     * @param context Context
     */
    public static void goPlayStore(final Context context) {
        if (context == null) {
            return;
        }

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // If no market handler is found, the web store address is used, and it is started only if
        // some activity resolves it.
        try {
            intent.setData(Uri.parse("market://details?id=" + context.getPackageName()));
            context.startActivity(intent);
        } catch (Exception e) {
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName()));
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(intent);
            }
        }
    }

    /**
     * 직전 실행 앱으로 이동
     * @param context Context
     */
    @SuppressWarnings("TryWithIdenticalCatches")
    public static void goToPreviousApp(final Context context) {
        final ActivityManager aManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        final List<ActivityManager.RunningTaskInfo> runningTasks = aManager.getRunningTasks(10);
        ActivityManager.RunningTaskInfo runningTask = null;
        if (runningTasks.size() >= 2) {

            if ((runningTask = runningTasks.get(1)) != null) {
                final ClassLoader cl = ClassLoader.getSystemClassLoader();
                if (cl != null && runningTask.topActivity != null) {
                    Intent newApp = null;
                    try {
                        final String strRunClass = runningTask.topActivity.getPackageName();
                        String.format("goToPreviousApp > [%s]", strRunClass); // 테스트 로그
                        newApp = context.getPackageManager().getLaunchIntentForPackage(strRunClass);
                    } catch (RuntimeException e) {
                        e.printStackTrace();
                    } // catch

                    // 찾은 실행 인텐트가 있는 경우
                    if (newApp != null) {
                        newApp.addFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);

                        // 액티비티 실행 시도
                        final PendingIntent pi = PendingIntent.getActivity(context, 0, newApp, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_MUTABLE);
                        try {
                            pi.send();
                        } catch (PendingIntent.CanceledException e) {
                            e.printStackTrace();
                        }
                    }

                }
            }

        }

    }

    /**
     * 실행 앱 정보 초기화
     * @param className 실행 앱 클래스 명
     */
    public static void initAppInfo(final String className) {
        // 실행 앱 클래스 명 설정
        runAppClassName = className;

    }

    /**
     * 스크린 상태 변경 이벤트 수신자 생성 및 등록
     * @param context Context
     * @return ScreenStateReceiver
     */
    public static ScreenStateReceiver initScreenStateReceiver(final Context context) {
        final ScreenStateReceiver receiver = new ScreenStateReceiver();
        final IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);		// 화면 켜짐
        filter.addAction(Intent.ACTION_SCREEN_OFF);		// 화면 꺼짐
        context.registerReceiver(receiver, filter);

        return receiver;
    }

    /**
     * 어플리케이션이 실행 될 수 있는지 검사한다.
     *
     * @param actionNo 액션 No
     * @param targetUrl 타겟 Url
     * @param targetPkg 타겟 패키지
     *
     * @return 실행가능 여부
     */
    public static boolean isAppCanBeLaunched(final String actionNo, final String targetUrl, final String targetPkg) {
        if (TextUtils.isEmpty(targetUrl) || TextUtils.isEmpty(targetPkg)) {
            return false;
        }

        final Context mainActivity = ResizeUtil.getMainActivity();
        if (mainActivity != null) {
            final PackageManager pm = mainActivity.getPackageManager();
            if (pm != null) {
                String action = actionNo;	// 전달받은 Action No 설정
                if (TextUtils.isEmpty(action)) {
                    // 전달받은 Action No가 없다면 VIEW로 설정
                    action = Intent.ACTION_VIEW;
                }

                // 응용프로그램 실행 요청
                final Intent i = new Intent(action, Uri.parse(targetUrl));

                i.setPackage(targetPkg);

                ComponentName cn = null;

                // 응용프로그램 설치여부 체크
                try {
                    cn = i.resolveActivity(pm);	// 컴포넌트를 가져올 수 없다면 실행할 수 없음
                } catch (RuntimeException e) {
                }

                return cn != null;
            } // if
        } // if

        return false;
    }

    /**
     * 어플리케이션이 Foreground인지 Background인지를 return 값을 통해 전달한다.
     * @param context Context
     * @return true : Foreground, false : Background
     */
    public static boolean isAppForeground(final Context context) {
        final ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        final List<ActivityManager.RunningAppProcessInfo> appProcesses = am.getRunningAppProcesses();
        if (appProcesses == null) {
            return false;
        }
        final String myPackage = context.getApplicationInfo().packageName;
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            // Matches only a process whose name equals the package name, so processes with a
            // suffix are not counted.
            if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND && appProcess.processName.equals(myPackage)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 어플리케이션 설치 여부 확인
     *
     * @param pkgName 패키지 명
     * @return isAppInstalled 설치 여부
     */
    public static boolean isAppInstalled(final String pkgName) {
        if (TextUtils.isEmpty(pkgName)) {
            return false;
        }

        boolean isAppInstalled = false;		// 어플리케이션 설치 여부

        final Context mainActivity = ResizeUtil.getMainActivity();
        if (mainActivity != null) {
            final PackageManager pm = mainActivity.getPackageManager();
            if (pm != null) {
                try {
                    pm.getPackageInfo(pkgName, 0);
                    isAppInstalled = true;
                } catch (PackageManager.NameNotFoundException e){
                }
            }
        }

        return isAppInstalled;
    }

    /**
     * 어플리케이션 실행 확인
     * @param context Context
     * @return isAppRunning 실행되면 true 반환
     */
    public static boolean isAppRunning(final Context context) {
        final ActivityManager aManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        final List<ActivityManager.RunningTaskInfo> runningTasks = aManager.getRunningTasks(10);
        boolean isAppRunning = false;	// 어플리케이션 실행 여부
        for (ActivityManager.RunningTaskInfo runningTask : runningTasks) {
            final String strRunClass = runningTask.baseActivity.getClassName();
            // A null runAppClassName never matches, so this returns false until initAppInfo has
            // been called.
            if (strRunClass != null && strRunClass.equals(runAppClassName)) {
                isAppRunning = true;
                break;
            } // if
        } // for

        return isAppRunning;
    }

    /**
     * 필수 권한 반영 여부
     * @param context Context
     * @return 반영여부
     */
    public static boolean isNeedPermissionGranted(final Context context) {
        boolean isNeedPermissionGranted = true;

        // Android 6.0 이상일 경우
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            final String[] needPermissions = getNeedPermissions();
            final ArrayList<String> deniedPermissions = new ArrayList<>();

            for (final String permission : needPermissions) {
                if (!TextUtils.isEmpty(permission)) {
                    if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                        deniedPermissions.add(permission);
                    }
                }
            }

            isNeedPermissionGranted = deniedPermissions.isEmpty();
        }

        return isNeedPermissionGranted;
    }

    /**
     * 스크린 상태 변경 Receiver 해제
     * @param context Context
     * @param receiver ScreenStateReceiver
     */
    public static void releaseScreenStateReceiver(final Context context, final ScreenStateReceiver receiver) {
        if (receiver == null) {
            return;
        }

        context.unregisterReceiver(receiver);
    }

    /**
     * 앱 상태를 활성화로 변경
     */
    public static void setAppStatusActivated() {
        lastAppStatus = APP_STATUS_ACTIVATED;
    }

    /**
     * 어플 종료 처리
     */
    public static void setAppStatusClosed() {
        lastAppStatus = APP_STATUS_NONE;
    }

    /**
     * Home 화면 이동
     */
    public static void goHome(final Context context) {
        if (context == null) {
            return;
        }

        final Intent intent = new Intent();
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);

        Log.e(LOG_TAG, "!--------------- goHome --------------!");
    }

    /**
     * 스크린 상태 변경 이벤트 수신자 클래스
     * <p>
     * ACTION_SCREEN_ON : 화면이 켜졌을 때
     * ACTION_SCREEN_OFF : 화면이 꺼졌을 때
     * <p>
     */
    public static class ScreenStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            String action = intent.getAction();
            // A null action would throw here; this filter registers only the screen on and off
            // actions.
            if (action.equals(Intent.ACTION_SCREEN_ON)) {
                onScreenOn(context, intent);
            } else if (action.equals(Intent.ACTION_SCREEN_OFF)) {
                onScreenOff(context, intent);
            }
        }

        private void onScreenOff(final Context context, final Intent intent) {
            // 스크린 오프 이벤트 처리 (현재 처리 없음)
        }

        private void onScreenOn(final Context context, final Intent intent) {
            // 스크린 온 이벤트 처리 (현재 처리 없음)
        }
    }
}
