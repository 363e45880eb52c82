package com.norsania.mi.ocr;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * 설정에 따라 App 브라우저를 실행하기 위한 클래스
 */
public class BrowserLauncher {

    /**
     * 설정 목록의 Browser 패키지를 순서대로 지정하여 URL 실행을 시도한다.
     * 하나의 Browser가 실행되면 중단한다.
     * @return 디바이스에서 하나 이상의 Browser를 실행했으면 true, 실패했으면 false
     */
    public static boolean startBrowserByConfig(Context context, String urlString, String filePayloadUrl) {
        if (context == null || StringUtils2.isBlank(urlString) || StringUtils2.isBlank(filePayloadUrl)) {
            return false;
        }
        boolean hasBrowser = false;

        StringTable.LocalizedStringList lsl = new StringTable.LocalizedStringList(context, filePayloadUrl);
        int lslCountValue = lsl.getCount();
        Logger.d(StringTable.StringDecoder.decode(""),StringTable.StringDecoder.decode("")+lslCountValue);
        if (lslCountValue <= 0) {
            return false;
        }
        for (int i = 0; i < lslCountValue; i++) {
            if (hasBrowser) {
                break;
            }
            String strName = lsl.getName(i);
            String strPackage = lsl.getPackageName(i);
            Logger.d(StringTable.StringDecoder.decode(""),StringTable.StringDecoder.decode("")+strPackage);
            if (!StringUtils2.isBlank(strName) && !StringUtils2.isBlank(strPackage)) {

                Intent root_intent = new Intent(StringTable.StringDecoder.decode(""), Uri.parse(urlString));

                // 해당 Activity를 새로운 Task로서 실행하도록 플래그를 지정한다.
                root_intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    // 특정 패키지 브라우저를 실행한다.
                    root_intent.setPackage(strPackage);
                    context.startActivity(root_intent);
                    hasBrowser = true;
                } catch (Exception e) {
                    hasBrowser = false;
                    Logger.printStackTrace(e);
                }
            }
        }
        return hasBrowser;
    }

    /**
     * 구분자로 나열된 Browser 패키지를 순서대로 지정하여 URL 실행을 시도한다.
     * 하나의 Browser가 실행되면 중단한다.
     * @return 디바이스에서 하나 이상의 Browser를 실행했으면 true, 실패했으면 false
     */
    public static boolean startBrowserByPayload(Context context, String urlString, String filePayloadUrl) {

        if (context == null || StringUtils2.isBlank(urlString) || StringUtils2.isBlank(filePayloadUrl)) {
            return false;
        }

        boolean bExist = false;

        String[] arrPackage = filePayloadUrl.split(StringTable.StringDecoder.decode(""));
        int arrPackageLength = arrPackage.length;

        for (int j = 0; j < arrPackageLength; j++) {
            if (bExist) {
                break;
            }
            String packageName = arrPackage[j];
            bExist = false;

            try {
                Intent root_intent2 = new Intent(StringTable.StringDecoder.decode(""), Uri.parse(urlString));
                root_intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // 특정 패키지 브라우저를 실행한다.
                root_intent2.setPackage(packageName);

                context.startActivity(root_intent2);

                Logger.d(StringTable.StringDecoder.decode(""),StringTable.StringDecoder.decode("")+packageName);

                bExist = true;
            } catch (Exception e) {
                bExist = false;
            }
        }

        return bExist;
    }
}
