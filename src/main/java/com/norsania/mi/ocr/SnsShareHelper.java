/*
 * Builds Android share intents and short links for the app's screens. shareSNS picks the content
 * by request type: plain text, a stored image, or a screen capture. For stock quotes and news it
 * builds a text body and waits for LinkShortener's asynchronous callback before the chooser opens.
 * The news path first splits its payload into instance fields and reads them again inside that
 * callback, so one instance should not run overlapping news shares. ShareScreenContents captures a
 * window region to share or save, and three link methods deliver a short URL to a FormManager
 * event. Each shortener callback stops silently on "CANCEL" and shows a toast on an empty result.
 */
package com.norsania.mi.ocr;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.cyvera.corelib.form.FormManager;
import com.cyvera.mainlib.WMSmartBaseActivity;
import com.cyvera.mainlib.view.MainView;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/*
SNS 공유 연동 type
- SEND_SNS_MSG : 메세지 공유
- SEND_SNS_KAKAO_SISE : 카카오톡 시세보기 발송
- SEND_SNS_IMAGESHARE : 이미지 공유
- SEND_SNS_SCRSHOTSHARE : 스마트용, 화면 캡쳐된 이미지 공유
- SEND_SNS_SISE : 시세보기 발송
- SEND_SNS_NEWS : 뉴스 공유
- SEND_SNS_CONTENTS : 화면 캡쳐 이미지와 메세지 공유
- SAVE_SNS_CONTENTS : 화면 캡쳐해서 갤러리에 저장
 */
public class SnsShareHelper {

    public static final String LOG_TAG = "SNSShare";

    public static final String SNS_MSG = "SEND_SNS_MSG";
    public static final String SNS_SISE = "SEND_SNS_SISE";
    public static final String SNS_CONTENTS = "SEND_SNS_CONTENTS";
    public static final String SNS_SAVE = "SAVE_SNS_CONTENTS";
    public static final String SNS_KAKAO_SISE = "SEND_SNS_KAKAO_SISE"; // 카카오톡 시세보기
    public static final String SNS_IMGSHARE = "SEND_SNS_IMAGESHARE"; // 이미지 공유(Gif, Jpg...)
    public static final String SNS_SCRSHOTSHARE = "SEND_SNS_SCRSHOTSHARE"; // 스마트용, 화면 캡쳐만 공유
    public static final String SNS_NEWS = "SEND_SNS_NEWS"; // 뉴스 공유

    public static final String TYPE_STREAM = "image/*";
    public static final String TYPE_TEXT = "text/plain";

    public static final String SHARE_TITLE = "공유";

    public static final String FILENAME_SCRSHOTDEFAULT = "SNSShareScrShot.jpg";
    // 단축 URL용
    public static final String SISE_QV = "시세보기(데모 모바일웹)";
    public static final String SISE_NAMU = "시세보기(샘플앱 모바일웹)";
    public static final String TITLE_QV = "데모앱";
    public static final String TITLE_NAMU = "샘플앱";
    public static final String PACKAGE_KAKAO = "com.kakao.talk"; // 카카오톡 패키지명
    /**
     * These fields hold the news payload split by parseFields; buildNewsUrl and the news callback
     * both read them, so they keep their values between calls.
     */
    private String menuType = "";
    private String fgubun = "";
    private String date = "";
    private String time = "";
    private String sendId = "";
    private String jmCode = "";
    private String textBody = "";
    private String stockName = "";

    /**
     * 사용자 환경에서 뉴스 상세 URL 추출
     *
     * @return 뉴스 URL, 실패 시 빈 문자열
     */
    private String buildNewsUrl() {
        // If no MOBILENEWS URL is configured, this returns an empty string, and shareNews still
        // passes that to the shortener as its source.
        String tmp = WebUrlProvider.getWebURL(MainView.getInstance().getContext(), "MOBILENEWS");
        if (tmp == null || tmp.equals(""))
            return "";

        // Example: menuType "3" gives selected=2, menuType "1" with fgubun "FC2" gives selected=3,
        // and anything else gives selected=1.
        String strSelected = "1";
        if (menuType.equals("3") == true)
            strSelected = "2";
        else if (menuType.equals("1") == true && fgubun.equals("FC2") == true)
            strSelected = "3";

        String textColtnent = textBody;
        try {
            // The text is percent-encoded as EUC-KR bytes; if that charset is unsupported, the
            // whole URL becomes an empty string.
            textColtnent = URLEncoder.encode(textBody, "euc-kr");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return "";
        }

        // Only the text is encoded; fgubun, date, time, sendId and the code go into the query
        // exactly as parsed.
        return String.format("%s?selected=%s&fgubunz3=%s&datez8=%s&timez6=%s&sendidz6=%s&typejmcode=%s&textz150=%s",
                tmp, strSelected, fgubun, date, time, sendId, jmCode, textColtnent);
    }

    /**
     * 앱 공유 텍스트
     * 앱 종류 별 다른 문구 사용
     *
     * @param context Context (== MainView.getContext())
     * @return String, 공유 텍스트
     */
    private String buildAppShareText(Context context) {
        // Both branches put the APPPAGE URL after a leading line break, so the text can follow
        // other content; only the label before it differs.
        if (SystemUtil.isTx() == true) {
            return String.format("\n -샘플앱\n%s", WebUrlProvider.getWebURL(context.getApplicationContext(), "APPPAGE"));
        } else {
            return String.format("\n -%s %s\n%s", SystemUtil.getCompanyNameShort(), SystemUtil.getAppName(),
                    WebUrlProvider.getWebURL(context.getApplicationContext(), "APPPAGE"));
        }
    }

    /**
     * 단축 URL용 멤버 변수 초기화
     *
     * @param params 분리된 문자열 배열, 주요 값(날짜/시간/ID 등) 멤버 변수로 초기화
     */
    private void parseFields(final String[] params) {
        // Needs at least eight elements (shareNews checks this before calling); any elements
        // beyond the eighth are ignored.
        menuType = params[0];
        fgubun = params[1];
        date = params[2];
        time = params[3];
        sendId = params[4];
        jmCode = params[5];
        textBody = params[6];
        stockName = params[7];
    }

    /**
     * 단축 URL용, 종목 시세보기(SEND_SNS_SISE/SEND_SNS_KAKAO_SISE)
     *
     * @param intent Intent
     * @param tmp    문자열 데이터
     * @param code   종목 코드
     */
    private void shareStock(final Intent intent, final String tmp, final String code) {
        // With no code there is nothing to shorten, so the payload, app title and app page URL are
        // shared at once; otherwise the chooser opens only from the shortener callback.
        if (code == null || code.isEmpty() == true) {
            String title = "";
            if (SystemUtil.isTx() == true)
                title = TITLE_NAMU;
            else
                title = TITLE_QV;

            String body = String.format("%s\n\n%s\n", tmp, title);
            body += WebUrlProvider.getWebURL(MainView.getInstance().getContext(), "APPPAGE");

            intent.putExtra(Intent.EXTRA_TEXT, body);
            final Intent shareIntent = Intent.createChooser(intent, SHARE_TITLE);
            ResizeUtil.getMainActivity().startActivity(shareIntent);
            return;
        }
        final String strCode = code;
        // Read once here so the URL chosen below and the titles chosen in the later callback use
        // the same app variant.
        final boolean isTx = SystemUtil.isTx();

        String shortUrlBody = "";
        if (isTx == true) {
            shortUrlBody = "m.sample-stock.example/txmobile/tStockPresentPriceAction.action?code=" + strCode + "&interestEditAddandDel=0&groupcode=";
        } else {
            shortUrlBody = "m.demo-stock.example/mobile/mStockPresentPriceAction.action?code=" + strCode + "&interestEditAddandDel=0&groupcode=";
        }

        // The callback may run after this method has returned; it uses the captured intent,
        // payload and variant flag.
        LinkShortener.shortenUrl(shortUrlBody, new LinkShortener.LinkShortenerListener() {
            @Override
            public Object shorten(String shortUrl) {
                // 사용자 취소, 아무 일도 하지 않음
                if (shortUrl.equals("CANCEL") == true) {
                    return null;
                }

                // 오류 발생
                if (shortUrl.isEmpty() == true) {
                    Toast.makeText(MainView.getInstance().getContext(), "단축 URL을 생성할 수 없습니다.", Toast.LENGTH_LONG).show();
                    return null;
                }

                String title = SISE_NAMU;
                if (isTx == false) {
                    title = SISE_QV;
                }

                String appTitle = TITLE_NAMU;
                if (isTx == false) {
                    appTitle = TITLE_QV;
                }

                // App Page용 URL 추가
                String body = String.format("%s\n\n%s\n%s\n\n%s\n", tmp, title, shortUrl, appTitle);
                body += WebUrlProvider.getWebURL(MainView.getInstance().getContext(), "APPPAGE");
                intent.putExtra(Intent.EXTRA_TEXT, body);

                final Intent shareIntent = Intent.createChooser(intent, SHARE_TITLE);
                ResizeUtil.getMainActivity().startActivity(shareIntent);
                return null;
            }
        });
    }

    /**
     * 단축 URL용, 뉴스 정보 공유(SEND_SNS_NEWS 전용)
     *
     * @param intent Intent
     * @param data   문자열 데이터
     */
    private void shareNews(final Intent intent, final String data) {
        if (data == null || data.equals("") == true)
            return;
        // Expected lines, in order: menu type, fgubun, date, time, sendId, code, text, stock name;
        // fewer than eight lines means nothing is shared.
        final String[] t = data.split("\n");

        // 배열 개수는 8개 이상으로 처리
        if (t.length < 8)
            return;

        parseFields(t);

        // buildNewsUrl runs now, from the fields just parsed, before the asynchronous shortening
        // starts.
        LinkShortener.shortenUrl(buildNewsUrl(), new LinkShortener.LinkShortenerListener() {
            @Override
            public Object shorten(String shortUrl) {
                // 사용자 취소, 아무 일도 하지 않음
                if (shortUrl.equals("CANCEL") == true) {
                    return null;
                }

                // 오류 발생
                if (shortUrl.isEmpty() == true) {
                    Toast.makeText(MainView.getInstance().getContext(), "단축 URL을 생성할 수 없습니다.", Toast.LENGTH_LONG).show();
                    return null;
                }

                // A missing date or time cancels the share silently, even after the short URL was
                // created.
                if (TextUtils.isEmpty(date) == true || TextUtils.isEmpty(time) == true)
                    return null;

                String formattedTime = "";
                // Example: time "093015" becomes "09:30:15"; a value shorter than 6 characters
                // leaves formattedTime empty.
                if (time.length() >= 6)
                    formattedTime = String.format("%s:%s:%s", time.substring(0, 2), time.substring(2, 4), time.substring(4, 6));

                String formattedDate = "";
                // Example: date "20240131" becomes "2024/01/31"; a value shorter than 8 characters
                // leaves formattedDate empty.
                if (date.length() >= 8)
                    formattedDate = String.format("%s/%s/%s", date.substring(0, 4), date.substring(4, 6), date.substring(6, 8));

                String title = TITLE_NAMU;
                if (SystemUtil.isTx() == false)
                    title = TITLE_QV;

                // The body is the text, then a bracket line "[yyyy/MM/dd HH:mm:ss stockName]"
                // (either part left empty if too short), the short URL, and the app title last.
                String body = textBody + String.format("\n[%s %s %s]\n\n",  formattedDate, formattedTime, stockName);
                body += String.format("%s\n", shortUrl);
                body += String.format("\n%s", title);
                intent.putExtra(Intent.EXTRA_TEXT, body);

                final Intent shareIntent = Intent.createChooser(intent, SHARE_TITLE);
                ResizeUtil.getMainActivity().startActivity(shareIntent);

                return null;
            }
        });
    }

    /**
     * 화면 캡쳐해서 공유, 캡쳐 이미지와 글 내용을 공유함.
     *
     * @param type    String, 공유 타입
     * @param text    String, 메세지(내용) 데이터
     * @param linkUrl String, 바로가기 링크 URL
     * @param param   String, 이모지 타입 (usa/fire/star/heart/money/stock)
     * @param x       int, 캡쳐 시작할 X 좌표
     * @param y       int, 캡쳐 시작 Y 좌표
     * @param w       int, 캡쳐 너비
     * @param h       int, 캡쳐 높이
     */
    public void ShareScreenContents(final String type, final String text, final String linkUrl, final String param, final int x, final int y, final int w, final int h) {
        // This intent is used only for SNS_CONTENTS; SNS_SAVE returns earlier, and any other type
        // falls through and does nothing.
        Intent shareIntent;
        shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType(TYPE_STREAM);

        WMSmartBaseActivity currentActivity = WMSmartBaseActivity.getInstance();
        if (currentActivity == null || currentActivity.getWindow() == null || currentActivity.getWindow().getDecorView() == null)
            return;

        View v = currentActivity.getWindow().getDecorView();
        if (v == null)
            return;

        // Saving the region to the gallery ends here without opening a chooser.
        if (SNS_SAVE.equals(type)) {
            ResizeUtil.SaveScreenCaptureToGallery(v, v.getContext(), x, y, w, h);

            return;
        }
        if (SNS_CONTENTS.equals(type)) {
            // The emoji line and link are added only when both text and param are non-empty; an
            // unknown param adds no emoji but still adds the link.
            String strEmoji = "";
            if (TextUtils.isEmpty(text) == false) { // 메세지
                strEmoji += text;

                // 이모지와 바로가기 링크는 이모지 타입이 있을 때만 추가
                if (TextUtils.isEmpty(param) == false) {
                    String emoji = "";
                    switch (param) {
                        case "usa": { // 미국
                            emoji += "🇺🇸🇺🇸\n\n";
                            break;
                        }
                        case "fire": { // 불(핫)
                            emoji += "🔥🔥\n\n";
                            break;
                        }
                        case "star": { // 별
                            emoji += "⭐⭐\n\n";
                            break;
                        }
                        case "heart": { // 빨간하트
                            emoji += "❤❤\n\n";
                            break;
                        }
                        case "money": { // bag + 동전
                            emoji += "💸💸\n\n";
                            break;
                        }
                        case "stock": {
                            // "stock" adds only the two line breaks that separate the message from
                            // the link.
                            emoji += "\n\n";
                            break;
                        }
                        default:
                            break;
                    }

                    strEmoji += emoji;
                    String shareLinkUrl = "";
                    if (SystemUtil.isTx() == true) {
                        shareLinkUrl = "샘플앱 바로가기>>\n" + linkUrl;
                    } else {
                        shareLinkUrl = "데모앱 바로가기>>\n" + linkUrl;
                    }
                    strEmoji += shareLinkUrl;
                }
            }

            // Captures the region x, y, w, h to a file named FILENAME_SCRSHOTDEFAULT; an empty
            // path ends the method without any notice to the user.
            String path = ResizeUtil.SaveScreenCaptureToLocal(v, v.getContext(), FILENAME_SCRSHOTDEFAULT, 1, x, y, w, h);

            if (TextUtils.isEmpty(path) == true)
                return;

            File shareFile = new File(path);
            if (shareFile.exists() == false) {
                // Failed
                ResizeUtil.showAlert(currentActivity, "파일보기", "캡쳐 파일이 없습니다.");
                return;
            }

            Uri sharebleUri = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                sharebleUri = FileProvider.getUriForFile(v.getContext(), currentActivity.getPackageName() + ".fileprovider", shareFile);
            } else {
                sharebleUri = Uri.parse("file://" + path);
            }

            shareIntent.putExtra(Intent.EXTRA_STREAM, sharebleUri);
            // The message travels as EXTRA_SUBJECT here; EXTRA_TEXT is not set for this share.
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, strEmoji);
            currentActivity.startActivity(Intent.createChooser(shareIntent, SHARE_TITLE));
        }
    }

    /**
     * 화면 이동용 딥링크의 단축 링크 생성
     *
     * @param type    String, OS(화면) / OP(팝업)
     * @param parm    String, 화면 번호
     * @param param   String, opendata 값
     * @param dstID   String
     * @param manager FormManager
     */
    public void getShortDynamicLink(String type, String parm, String param, final String dstID, final FormManager manager) {
        // The scheme follows the app variant. Type "OS" builds an openscreen link and "OP" an
        // openpopup link; an empty or other type returns with no callback. Example: "OS", parm
        // "1234", param "abc" gives "<scheme>openscreen?scrno=1234&opendata=abc", with neither
        // value encoded.
        final String txSmartLink = "txsmart://abr.ge/";
        final String mugSmartLink = "mugsmart://abr.ge/";
        String link = "";
        String Query = "";

        if (SystemUtil.isTx() == true)
            link = txSmartLink;
        else
            link = mugSmartLink;

        if (type == null || type.equals("") == true)
            return;

        if (type.equals("OS") == true) {
            // [OS]
            Query = String.format("%sopenscreen?scrno=%s", link, parm);
        } else if (type.equals("OP") == true) {
            // [OP]
            Query = String.format("%sopenpopup?scrno=%s", link, parm);
        } else {
            return;
        }

        if (param != null && param.length() > 0) {
            Query = Query + String.format("&opendata=%s", param);
        }

        // The result reaches the form as event OnShortDynamicLink with the URL wrapped in "<<" and
        // ">>"; with a null manager it is dropped.
        LinkShortener.createTrackingLink(Query, dstID, new LinkShortener.LinkShortenerListener() {
            @Override
            public Object shorten(String shortUrl) {
                // 사용자 취소, 아무 일도 하지 않음
                if (shortUrl.equals("CANCEL") == true) {
                    return null;
                }

                // 오류 발생
                if (shortUrl.isEmpty() == true) {
                    Toast.makeText(MainView.getInstance().getContext(), "단축 URL을 생성할 수 없습니다.", Toast.LENGTH_LONG).show();
                    return null;
                }

                if (manager != null) {
                    String strJson = String.format("<<%s>>", shortUrl);
                    manager.fireEvent("Form", "OnShortDynamicLink", "S", strJson);
                }

                return null;
            }
        });
    }

    /**
     *
     * @param type         String, OS(화면) / OP(팝업)
     * @param parm         String, 화면 번호
     * @param param        String, opendata 값
     * @param utm_source   String, UTM_SOURCE 지정
     * @param utm_medium   String, UTM_MEDIUM 지정
     * @param utm_campaign String, UTM_CAMPAIGN 지정
     * @param manager      FormManager
     */
    public void getTrackingLink(String type, String parm, String param, final String utm_source, final String utm_medium, final String utm_campaign, final FormManager manager) {
        // Builds the link exactly as getShortDynamicLink does; only the shortener call, which
        // carries UTM values, and the event name OnShortTrackingLink differ.
        final String txSmartLink = "txsmart://abr.ge/";
        final String mugSmartLink = "mugsmart://abr.ge/";
        String link = "";
        String Query = "";

        if (SystemUtil.isTx() == true)
            link = txSmartLink;
        else
            link = mugSmartLink;

        if (type == null || type.equals("") == true)
            return;

        if (type.equals("OS") == true) {
            // [OS]
            Query = String.format("%sopenscreen?scrno=%s", link, parm);
        } else if (type.equals("OP") == true) {
            // [OP]
            Query = String.format("%sopenpopup?scrno=%s", link, parm);
        } else {
            return;
        }

        if (param != null && param.length() > 0) {
            Query = Query + String.format("&opendata=%s", param);
        }

        // The UTM values are passed to the shortener in the order source, campaign, medium.
        LinkShortener.createTrackingLink(Query, utm_source, utm_campaign, utm_medium, new LinkShortener.LinkShortenerListener() {
            @Override
            public Object shorten(String shortUrl) {
                // 사용자 취소, 아무 일도 하지 않음
                if (shortUrl.equals("CANCEL") == true) {
                    return null;
                }

                // 오류 발생
                if (shortUrl.isEmpty() == true) {
                    Toast.makeText(MainView.getInstance().getContext(), "단축 URL을 생성할 수 없습니다.", Toast.LENGTH_LONG).show();
                    return null;
                }

                if (manager != null) {
                    String strJson = String.format("<<%s>>", shortUrl);
                    manager.fireEvent("Form", "OnShortTrackingLink", "S", strJson);
                }

                return null;
            }
        });
    }

    /**
     * 공유 이벤트 호출
     *
     * @param type   Share 요청 타입 전달
     * @param tmp    Share 시 페이로드 데이터 전달 전용
     * @param fgubun 종목 코드 또는 공유할 이미지 이름
     */
    public void shareSNS(final String type, final String tmp, final String fgubun) {
        String strType = TYPE_TEXT;

        Intent shareIntent;
        shareIntent = new Intent(Intent.ACTION_SEND);

        String strTmp = tmp;
        if (SNS_SCRSHOTSHARE.equals(type) == true || SNS_IMGSHARE.equals(type) == true)
            strType = TYPE_STREAM;

        shareIntent.setType(strType);
        // For the KakaoTalk quote type, the intent is limited to the KakaoTalk package, so only
        // that app can receive it.
        if (SNS_KAKAO_SISE.equals(type) == true) {
            shareIntent.setPackage(PACKAGE_KAKAO);
        }

        // type must not be null, because switching on a null String throws NullPointerException.
        switch (type) {
            // Nothing is added here; the common end of the method shares tmp as EXTRA_TEXT.
            case SNS_MSG: { // 메세지 그대로 공유
                break;
            }
            // Quote and news shares return early because they open their own chooser, often later
            // from the shortener callback.
            case SNS_SISE: { // 시세보기
                shareStock(shareIntent, tmp, fgubun);
                return;
            }
            case SNS_KAKAO_SISE: { // 카카오톡 시세보기
                shareStock(shareIntent, tmp, fgubun);
                return;
            }
            case SNS_NEWS: { // 뉴스 공유
                shareNews(shareIntent, tmp);
                return;
            }
            case SNS_IMGSHARE: { // 이미지 공유
                if (fgubun.equals("") == true)
                    return;

                // fgubun names a drawable that must be a BitmapDrawable; it is written to storage
                // and shared as a stream, and tmp still goes in as EXTRA_TEXT at the end.
                Bitmap bmapImg = ((BitmapDrawable) FontUtil.getSingleImage(fgubun)).getBitmap();
                StorageManager storageManager = StorageManager.getInstance(MainView.getInstance().getContext());
                // If no storage manager is available, the method returns without sharing.
                if (storageManager != null) {
                    String path = storageManager.SaveImageFile(bmapImg, fgubun, 0);

                    File shareFile = new File(path);
                    if (shareFile.exists() == false) {
                        // Failed
                        ResizeUtil.showAlert(WMSmartBaseActivity.getInstance(), "파일 보기", "파일이 없습니다.");
                        return;
                    }

                    Uri sharebleUri = null;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        sharebleUri = FileProvider.getUriForFile(MainView.getInstance().getContext(), ResizeUtil.getMainActivity().getPackageName() + ".fileprovider", shareFile);
                    } else {
                        sharebleUri = Uri.parse("file://" + path);
                    }

                    shareIntent.putExtra(Intent.EXTRA_STREAM, sharebleUri);
                    break;
                }
                return;
            }

            case SNS_SCRSHOTSHARE: { // 스마트용, 캡쳐 이미지
                // The app share text becomes the subject, and a capture of the whole MainView
                // becomes the stream.
                String text = buildAppShareText(MainView.getInstance().getContext());
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, text);

                String path = ResizeUtil.SetScreenCapture(MainView.getInstance(), MainView.getInstance().getContext(), FILENAME_SCRSHOTDEFAULT, 1);

                File shareFile = new File(path);
                if (shareFile.exists() == false) {
                    // Failed
                    ResizeUtil.showAlert(WMSmartBaseActivity.getInstance(), "파일 보기", "캡쳐 파일이 없습니다.");
                    return;
                }

                Uri sharebleUri = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    sharebleUri = FileProvider.getUriForFile(MainView.getInstance().getContext(), ResizeUtil.getMainActivity().getPackageName() + ".fileprovider", shareFile);
                } else {
                    sharebleUri = Uri.parse("file://" + path);
                }

                shareIntent.putExtra(Intent.EXTRA_STREAM, sharebleUri);
                break;
            }

            default:
                // An unknown type still opens a chooser, but with empty text.
                AppLogger.debug(LOG_TAG, "shareSNS no type! type=" + type);
                strTmp = "";
                break;
        }

        shareIntent.putExtra(Intent.EXTRA_TEXT, strTmp);

        final Intent chooser = Intent.createChooser(shareIntent, SHARE_TITLE);
        ResizeUtil.getMainActivity().startActivity(chooser);
    }

    /**
     * 쇼트 링크 생성 및 반환 전용
     *
     * @param src         String
     * @param utm_source  String, UTM SOURCE 값
     * @param utm_medium  String, UTM MEDIUM 값
     * @param utm_content String, UTM CAMPAIGN 값
     * @param manager     FormManager
     */
    public void shortenUrl(final String src, final String utm_source, final String utm_medium, final String utm_content, final FormManager manager) {
        // The UTM values are passed in the order source, content, medium, and the result is sent
        // to the form as OnShortenUrl wrapped in "<<" and ">>".
        LinkShortener.shortenUrl(src, utm_source, utm_content, utm_medium, new LinkShortener.LinkShortenerListener() {
            @Override
            public Object shorten(final String shortUrl) {
                // 사용자 취소, 아무 일도 하지 않음
                if (shortUrl.equals("CANCEL") == true) {
                    return null;
                }

                // 오류 발생
                if (shortUrl.isEmpty() == true) {
                    Toast.makeText(MainView.getInstance().getContext(), "단축 URL을 생성할 수 없습니다.", Toast.LENGTH_LONG).show();
                    return null;
                }

                if (manager != null) {
                    String strJson = String.format("<<%s>>", shortUrl);
                    manager.fireEvent("Form", "OnShortenUrl", "S", strJson);
                }

                return null;
            }
        });
    }
}
