/*
 * Shows one image inside a form, with its properties set by name from XML attributes or script
 * calls through reflective setter and getter maps. The image can come from a themed resource name,
 * a user path starting with "/", a ":"-separated list of names drawn side by side, or an HTTP(S)
 * URL. URL images are first looked up in a disk cache; if none is found they are downloaded on a
 * shared pool, applied on the main thread and then saved to the cache. The chosen drawable lives
 * in m_oDrawbleImage, and m_nFlag with m_sImgData switches dispatchDraw to the list mode. Scale
 * type, outline shape, alpha and rotation are applied on top, and click and download events go to
 * the owner delegate if one is set, else to the form manager.
 */
package com.cyvera.corelib.control;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;

import com.lanvatix.engine.form.FixedLayout;
import com.lanvatix.engine.parser.TBXML;
import com.norsania.mi.ocr.ControlData;
import com.norsania.mi.ocr.ControlDescriptor;
import com.norsania.mi.ocr.AppLogger;
import com.norsania.mi.ocr.DisplayInfo;
import com.norsania.mi.ocr.FontUtil;
import com.norsania.mi.ocr.FieldDataHolder;
import com.norsania.mi.ocr.ViewIds;
import com.norsania.mi.ocr.ControlManager;
import com.norsania.mi.ocr.ResizeUtil;
import com.norsania.mi.ocr.StyledTextPaint;
import com.norsania.mi.ocr.ConnectionControl;
import com.norsania.mi.ocr.ChartDrawUtils;
import com.norsania.mi.ocr.OwnerDelegate;
import com.norsania.mi.ocr.StorageManager;
import com.norsania.mi.ocr.LinkData;
import com.cyvera.corelib.control.common.PathDrawable;
import com.cyvera.corelib.control.common.ShapeItem;
import com.cyvera.corelib.form.FormManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class CtlImage extends AppCompatImageView implements ConnectionControl {

    private static final String LOG_TAG = "CtlImage";

    /**
     * Shared by every instance, so at most four downloads run at once across all image controls;
     * further submits wait in the pool's queue.
     */
    private static final ExecutorService DOWNLOAD_EXECUTOR = Executors.newFixedThreadPool(4);
    /**
     * Scale codes read by applyScaleType; codes 2 and 3 are handled there as plain literals.
     */
    private static final int IMGTYPE_FIXED = 0;
    private static final int IMGTYPE_STRETCH = 1;
    /**
     * Download results are posted to the main looper so that drawables are set and events fired on
     * the UI thread.
     */
    private static final Handler UI_HANDLER = new Handler(Looper.getMainLooper());
    /**
     * Property name to method maps, filled once in the static block; setters take one String
     * argument and getters take none.
     */
    static Map<String, Method> m_SetFuncMap;
    static Map<String, Method> m_GetFuncMap;

    static {
        // If a getMethod lookup throws, the remaining puts are skipped and only the keys
        // registered before it stay in the maps.
        m_SetFuncMap = new HashMap<String, Method>();
        m_GetFuncMap = new HashMap<String, Method>();
        try {
            // Keys are matched exactly by setPropMethod and getPropMethod, so an attribute name
            // must use this lowercase spelling to reach its setter.
            m_SetFuncMap.put("name", CtlImage.class.getMethod("setCtlName", String.class));
            m_SetFuncMap.put("left", CtlImage.class.getMethod("setLeftPos", String.class));
            m_SetFuncMap.put("top", CtlImage.class.getMethod("setTopPos", String.class));
            m_SetFuncMap.put("width", CtlImage.class.getMethod("setWidthVal", String.class));
            m_SetFuncMap.put("height", CtlImage.class.getMethod("setHeightVal", String.class));
            m_SetFuncMap.put("visible", CtlImage.class.getMethod("setVisible", String.class));
            m_SetFuncMap.put("ly_vert", CtlImage.class.getMethod("setLayoutVert", String.class));
            m_SetFuncMap.put("ly_horz", CtlImage.class.getMethod("setLayoutHorz", String.class));
            m_SetFuncMap.put("enable", CtlImage.class.getMethod("setEnable", String.class));
            m_SetFuncMap.put("imagefilepth", CtlImage.class.getMethod("setImagePath", String.class));
            m_SetFuncMap.put("autosize", CtlImage.class.getMethod("setImageAutosize", String.class));
            m_SetFuncMap.put("resize", CtlImage.class.getMethod("setAutoResize", String.class));
            m_SetFuncMap.put("resizerate", CtlImage.class.getMethod("setResizeRate", String.class));
            m_SetFuncMap.put("useaction", CtlImage.class.getMethod("setUseAction", String.class));
            m_SetFuncMap.put("bringchildtofront", CtlImage.class.getMethod("bringChildToFront", String.class));
            m_SetFuncMap.put("alpha", CtlImage.class.getMethod("setBgAlpha", String.class));
            m_SetFuncMap.put("rotate", CtlImage.class.getMethod("setRotate", String.class));
            m_SetFuncMap.put("shapeinfo", CtlImage.class.getMethod("setShapeInfo", String.class));
            // Only these eight keys can be read back; a key that exists only in the setter map
            // makes getProperty return "".
            m_GetFuncMap.put("name", CtlImage.class.getMethod("getCtlName"));
            m_GetFuncMap.put("left", CtlImage.class.getMethod("getLeftPos"));
            m_GetFuncMap.put("top", CtlImage.class.getMethod("getTopPos"));
            m_GetFuncMap.put("width", CtlImage.class.getMethod("getWidthVal"));
            m_GetFuncMap.put("height", CtlImage.class.getMethod("getHeightVal"));
            m_GetFuncMap.put("visible", CtlImage.class.getMethod("getVisible"));
            m_GetFuncMap.put("enable", CtlImage.class.getMethod("getEnable"));
            m_GetFuncMap.put("alpha", CtlImage.class.getMethod("getBgAlpha"));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Holds design positions and per-orientation visibility; indices 0 to 3 are left, top, width
     * and height, as used by the position getters and setters below.
     */
    LAYOUT m_oLayout;
    /**
     * Written only by setEnable and kept equal to the clickable state it sets.
     */
    boolean m_isEnable;
    /**
     * Passed to drawBitmap for each image drawn in the list mode of dispatchDraw.
     */
    StyledTextPaint m_oPaint;
    String m_sCtlName;
    /**
     * Last single image name or URL given; download warnings include it in their message.
     */
    String m_sImageFilePath;
    /**
     * Drawable chosen for this control; null means nothing is loaded, which together with a
     * nonzero m_nFlag selects the list drawing mode.
     */
    Drawable m_oDrawbleImage;
    int m_nImageType;
    private FormManager m_oFormMgr;
    private ControlManager m_oCtrlMgr;
    /**
     * Created on the first getParams call and reused afterwards.
     */
    private ViewGroup.MarginLayoutParams m_oParam;

    private OwnerDelegate m_oOwnerDelegate;
    /**
     * Created by the first setCheckable call, used as the background and toggled by
     * startAnimation.
     */
    private PathDrawable _check;
    /**
     * Running download, kept so that a newer download or destroy can cancel it.
     */
    private Future<?> m_downloadFuture = null;
    /**
     * Raised for each download started; each task captures its number so that results of a
     * download that has since been replaced are dropped.
     */
    private int m_nDownloadSeq = 0;
    /**
     * Scale code from 0 to 3, see setImageAutosize.
     */
    int m_nScaleType = IMGTYPE_FIXED;

    boolean m_isUrlImage = false;

    /** ':' 로 나뉜 이미지 이름 목록. dispatchDraw 에서 가로로 이어서 그린다. */
    String[] m_sImgData = {""};
    /**
     * Set to 1 when image data or a path arrives as a ":" list, and also for any non-empty data in
     * procMessage; reset to 0 when empty data clears the image.
     */
    int m_nFlag = 0;

    /**
     * Null means no outline shape; otherwise its _useShape flag moves drawing into dispatchDraw.
     */
    private ShapeItem m_oShapeItem;
    /**
     * Kept within 0 to 255 by setBgAlpha.
     */
    int m_nBgAlpha = 255;
    /**
     * Set by setImagePathWithGrid and not cleared anywhere in this class; once true, empty data in
     * procMessage clears the image even while a drawable is held.
     */
    boolean isGridMode = false;

    /**
     * ctrlManager must not be null, since its layoutManager is read here; the starting
     * CENTER_INSIDE matches the default scale code 0.
     */
    public CtlImage(Context context, FormManager mgr, ControlManager ctrlManager) {
        super(context);
        this.m_oFormMgr = mgr;
        this.m_oCtrlMgr = ctrlManager;
        m_oLayout = new LAYOUT(ctrlManager.layoutManager);
        m_oPaint = new StyledTextPaint(context);
        setScaleType(ScaleType.CENTER_INSIDE);

        this.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Inside an owner such as a row container, the plain control name is sent to the
                // delegate; otherwise the form manager gets the full event name built by the
                // control manager.
                if (m_oOwnerDelegate != null) {
                    m_oOwnerDelegate.fireEvent(m_sCtlName, "OnClick", "", "");
                } else if (m_oFormMgr != null) {
                    m_oFormMgr.fireEvent(m_oCtrlMgr.getFullEventCtlName(m_sCtlName), "OnClick", "", "");
                }

            }
        });
    }

    /**
     * Registers type id 19 and type name "IMAGE", the same values returned by getControlID and
     * getControlType, with the script-visible getter and setter names. Unlike the static setter
     * map, it does not list name, resizerate or useaction. In the four functions, the first code
     * is "I" exactly for the two int-returning size getters.
     */
    public static void createScriptMap() {
        ControlDescriptor descriptor = new ControlDescriptor(19, "IMAGE", CtlImage.class);
        descriptor.addProperty("left", "getLeftPos", "setLeftPos");
        descriptor.addProperty("top", "getTopPos", "setTopPos");
        descriptor.addProperty("width", "getWidthVal", "setWidthVal");
        descriptor.addProperty("height", "getHeightVal", "setHeightVal");
        descriptor.addProperty("visible", "getVisible", "setVisible");
        descriptor.addProperty("ly_vert", null, "setLayoutVert");
        descriptor.addProperty("ly_horz", null, "setLayoutHorz");
        descriptor.addProperty("enable", "getEnable", "setEnable");
        descriptor.addProperty("imagefilepth", null, "setImagePath");
        descriptor.addProperty("autosize", null, "setImageAutosize");
        descriptor.addProperty("resize", null, "setAutoResize");
        descriptor.addProperty("bringchildtofront", null, "bringChildToFront");
        descriptor.addProperty("alpha", "getBgAlpha", "setBgAlpha");
        descriptor.addProperty("rotate", null, "setRotate");
        descriptor.addProperty("shapeinfo", null, "setShapeInfo");
        descriptor.addFunction("setCheckable", "V", "V");
        descriptor.addFunction("startAnimation", "V", "V");
        descriptor.addFunction("getRealImageWidth", "I", "V");
        descriptor.addFunction("getRealImageHeight", "I", "V");
    }

    /**
     * 다운로드한 이미지를 캐시 폴더에 "상위폴더/파일명" 경로로 저장한다.
     */
    private void downloadImageSaveByUserFolder(String url, CtlImage control) {
        // Saves the drawable that has already been applied, not the downloaded bytes, so it must
        // run after applyImageDrawable has stored the result, as it does in executeDownloadTask.
        // Only a BitmapDrawable with a bitmap can be saved, and for any other drawable it returns
        // without firing an event.
        if (TextUtils.isEmpty(url) || control == null) return;

        // 캐시 저장 전 먼저 Drawable이 BitmapDrawable인지 확인
        if (!(control.m_oDrawbleImage instanceof BitmapDrawable)) {
            AppLogger.warn(LOG_TAG, "=== downloadImageSaveByUserFolder Warning: Drawable is not a BitmapDrawable, cannot save.");
            return;
        }

        // Bitmap 객체 얻기
        Bitmap bitmap = ((BitmapDrawable) control.m_oDrawbleImage).getBitmap();
        if (bitmap == null) {
            AppLogger.warn(LOG_TAG, "=== downloadImageSaveByUserFolder Warning: Bitmap is null, cannot save.");
            return;
        }

        try {
            StorageManager fileManager = StorageManager.getInstance();
            if (fileManager == null) {
                // A missing storage instance goes to the catch below, so it ends in the fail path
                // with a null cache mapping.
                throw new IllegalStateException("FileIOUtil instance is null.");
            }

            // 파일명 경로 추출 로직
            String nPath = "";
            // For a URL ending in "/b/pic.png", pathPart ends in "/b", nPath becomes "b" and the
            // cache name becomes "b/pic.png"; a URL with no slash after its first character is
            // used whole as the name.
            String strPureFileName;
            int lastSlash = url.lastIndexOf("/");
            if (lastSlash > 0) {
                String pathPart = url.substring(0, lastSlash);
                strPureFileName = url.substring(lastSlash + 1);

                if (!TextUtils.isEmpty(pathPart)) {
                    int secondLastSlash = pathPart.lastIndexOf("/");
                    if (secondLastSlash >= 0) {
                        nPath = pathPart.substring(secondLastSlash + 1);
                    }
                }
            } else {
                strPureFileName = url;
            }

            // The last folder segment is prefixed only when it is non-empty, so a cached name has
            // at most one folder level.
            if (!TextUtils.isEmpty(nPath) && !nPath.contains("/") && !nPath.contains("\\")) {
                strPureFileName = String.format("%s/%s", nPath, strPureFileName);
            }

            // The code is 0 when the URL ends in ".png" in any letter case and 1 for every other
            // ending; it is passed to the save call together with the quality value 100.
            int nFormat = 0;
            if (url.toLowerCase().endsWith(".png")) {
                nFormat = 0;
            } else {
                // png 가 아니면 jpg, jpeg 및 기타 모두 1
                nFormat = 1;
            }

            fileManager.SaveImageFileToCacheFolder(bitmap, strPureFileName, 100, nFormat);
            // Stores the URL to relative-name mapping that getDownloadImageByUserFolder resolves
            // under the cache folder; the success event fires only after both the save and the
            // mapping.
            LinkData.putDownloadImagePath(url, strPureFileName);

            fireDownloadSuccessEvent(url);
        } catch (Exception ex) {
            // The image stays on screen because it was applied before saving, but the mapping is
            // cleared and scripts get OnDownloadFailed.
            LinkData.putDownloadImagePath(url, null);
            fireDownloadFailEvent(url);

            AppLogger.error(LOG_TAG, "=== downloadImageSaveByUserFolder Error: Failed to save or process path [" + url + "] > " + ex);
        }
    }


    private void executeDownloadTask(final String strUrl) {
        // Cancels with interruption, so the earlier task can stop at its interruption checks or in
        // blocking I/O.
        if (m_downloadFuture != null && !m_downloadFuture.isDone()) {
            m_downloadFuture.cancel(true);
        }
        // Captured by the task and compared again on the main thread.
        final int nSeq = ++m_nDownloadSeq;

        m_downloadFuture = DOWNLOAD_EXECUTOR.submit(() -> {

            InputStream inputStream = null;
            Drawable result_drawable = null;
            HttpURLConnection connection = null;

            try {

                connection = (HttpURLConnection) new URL(strUrl).openConnection();

                // Connect timeout of 3 s and read timeout of 5 s, so a stalled server releases a
                // pool thread after a few seconds.
                connection.setConnectTimeout(3000);
                connection.setReadTimeout(5000);
                connection.setRequestMethod("GET");

                // Checking for interruption before connect and before reading lets a cancelled
                // task stop early; the InterruptedException goes to the quiet catch below.
                if (Thread.currentThread().isInterrupted()) {
                    throw new InterruptedException("Thread cancelled before connection.");
                }

                connection.connect();

                if (Thread.currentThread().isInterrupted()) {
                    throw new InterruptedException("Thread cancelled during connection.");
                }

                // Only HTTP 200 is decoded; any other status leaves the result null, which leads
                // to the fail path.
                if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    inputStream = connection.getInputStream();

                    // Gives null when the bytes cannot be decoded, which is handled like a failed
                    // download.
                    result_drawable = Drawable.createFromResourceStream(getContext().getResources(), null, inputStream, null);
                }
            } catch (InterruptedException | InterruptedIOException e) {
                // Cancellation is not logged, because a replaced download is expected.
                result_drawable = null;
            } catch (Exception ex) {
                result_drawable = null;
                AppLogger.warn(LOG_TAG, "=== DownloadImageTask Exception: Network download failed: ctlName[" + m_sCtlName + "] fileName[" + m_sImageFilePath + "] exception [" + ex + "]");
            } finally {

                // The stream and the connection are released on every path, including
                // cancellation.
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) { /* ignore */ }
                }

                if (connection != null) {
                    connection.disconnect();
                }
            }

            final Drawable final_drawable = result_drawable;

            UI_HANDLER.post(() -> {
                // A newer download was started after this one, so this result is dropped.
                if (nSeq != m_nDownloadSeq) {
                    return;
                }

                // The form has been torn down, or destroy cleared m_oFormMgr, so nothing is
                // applied to the view.
                if (m_oFormMgr == null ||
                    m_oFormMgr.getActivity() == null ||
                    m_oFormMgr.getActivity().isFinishing()) {
                    return;
                }

                // Applied even when null, so a failed download shows a transparent placeholder in
                // place of the old image.
                applyImageDrawable(false, final_drawable);

                if (final_drawable == null) {
                    LinkData.putDownloadImagePath(strUrl, null);
                    fireDownloadFailEvent(strUrl);
                } else {
                    downloadImageSaveByUserFolder(strUrl, CtlImage.this);
                }

                // Cleared only here, on the main thread, after the result has been handled.
                m_downloadFuture = null;
            });
        });
    }

    /**
     * With an owner delegate, the delegate's current row is refreshed before the event fires with
     * the plain name; otherwise the form manager gets the full event name. The URL is wrapped as
     * <<url>> with type "S", and any exception is only logged.
     */
    private void fireDownloadFailEvent(String data) {
        try {
            if (m_oOwnerDelegate != null) {
                m_oOwnerDelegate.refreshRowAt(m_oOwnerDelegate.getIndex());
                m_oOwnerDelegate.fireEvent(m_sCtlName, "OnDownloadFailed", "S", String.format("<<%s>>", data));
            } else if (m_oFormMgr != null) {
                m_oFormMgr.fireEvent(m_oCtrlMgr.getFullEventCtlName(m_sCtlName), "OnDownloadFailed", "S", String.format("<<%s>>", data));
            }
            return;
        } catch (Exception ex) {
            AppLogger.warn(LOG_TAG, "=== fireDownloadFailEvent Exception [" + ex.getMessage() + "]");
        }
    }

    /**
     * Mirrors fireDownloadFailEvent with the event name OnDownloadSuccessed, including the row
     * refresh on the delegate path.
     */
    private void fireDownloadSuccessEvent(String data) {
        try {
            if (m_oOwnerDelegate != null) {
                m_oOwnerDelegate.refreshRowAt(m_oOwnerDelegate.getIndex());
                m_oOwnerDelegate.fireEvent(m_sCtlName, "OnDownloadSuccessed", "S", String.format("<<%s>>", data));
            } else if (m_oFormMgr != null) {
                m_oFormMgr.fireEvent(m_oCtrlMgr.getFullEventCtlName(m_sCtlName), "OnDownloadSuccessed", "S", String.format("<<%s>>", data));
            }
            return;
        } catch (Exception ex) {
            AppLogger.warn(LOG_TAG, "=== fireDownloadSuccessEvent Exception [" + ex.getMessage() + "]");
        }
    }

    /**
     * Returns a drawable only when LinkData marks the URL as downloaded and a non-empty file
     * exists under the cache folder at the mapped name. Files whose dimensions cannot be read are
     * rejected, and read failures give null, so callers can treat null as no usable cached copy.
     */
    private Drawable getDownloadImageByUserFolder(String strUrl) {
        if (!LinkData.isDownloadImage(strUrl)) {
            return null;
        }

        // The mapped name is the relative one written by downloadImageSaveByUserFolder, such as
        // "b/pic.png".
        String imgPath = StorageManager.PKG_DEFAULT_UPDATE_SDPATH + "cache/" + LinkData.getDownloadImagePath(strUrl);
        File img = new File(imgPath);

        if (!img.exists() || !img.isFile() || img.length() <= 0) {
            return null;
        }

        Drawable result = null;
        InputStream in = null;

        try {
            in = new FileInputStream(img);

            // 크기만 먼저 읽어 유효한 이미지인지 확인
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Decodes only the header and returns no bitmap; when decoding fails the out sizes are
            // not positive, which the check below catches.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(in, null, options);
            int width = options.outWidth;
            int height = options.outHeight;

            if (width <= 0 || height <= 0) {
                AppLogger.warn(LOG_TAG, "=== getDownloadImageByUserFolder Warning: Invalid image dimensions [" + width + "x" + height + "]");
                return null;
            }

            // The first stream has been read past the header, so it is closed and the file is
            // opened again for the full decode.
            try {
                in.close();
            } catch (IOException e) { /* ignore */ }

            /* 실제 Drawable 객체 생성 (오버헤드) */
            in = new FileInputStream(img);
            result = Drawable.createFromResourceStream(getContext().getResources(), null, in, null);

        } catch (FileNotFoundException e) {
            AppLogger.warn(LOG_TAG, "=== getDownloadImageByUserFolder Warning - FileNotFound: Cache file missing [" + img.getAbsolutePath() + "]");
            return null;
        } catch (IOException e) {
            AppLogger.warn(LOG_TAG, "=== getDownloadImageByUserFolder Warning - IOException: Stream read/close failed [" + e + "]");
        } catch (StackOverflowError e) {
            AppLogger.error(LOG_TAG, "=== getDownloadImageByUserFolder Error - StackOverflowError [" + e + "]");
        } catch (Exception e) {
            AppLogger.warn(LOG_TAG, "=== getDownloadImageByUserFolder Warning - Unexpected Exception [" + e + "]");
        } finally {
            // Closes whichever stream is open, the second one or the first one if the bounds check
            // threw.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    AppLogger.warn(LOG_TAG, "=== getDownloadImageByUserFolder Warning - finally Close failed [" + e + "]");
                }
            }
        }

        return result;
    }

    /**
     * Picks a loader by name: a leading "/" means a user image path, a name containing ".9" is
     * loaded as a nine-patch, and anything else as a single image, both of those using the form's
     * theme mode. strValue must not be null; the callers check this first.
     */
    private Drawable getImageDrawable(String strValue) {
        Drawable image = null;

        if (strValue.startsWith("/")) {
            image = FontUtil.getUserImage(strValue);
        } else if (strValue.contains(".9")) {
            image = FontUtil.getSingleNineImage(strValue, m_oFormMgr.getThemeMode());
        } else {
            image = FontUtil.getSingleImage(strValue, m_oFormMgr.getThemeMode());
        }
        return image;
    }

    /**
     * Returns the getter result as a string, or "" for an empty or unknown name, a null result or
     * a failed call; getter failures are logged with the getter's own exception when it threw, or
     * as a reflection error otherwise.
     */
    private String getPropMethod(String strName, Object... oData) {
        if ((strName == null) || strName.isEmpty()) {
            return "";
        }

        if (m_GetFuncMap == null) {
            return "";
        }

        Method getter = m_GetFuncMap.get(strName);

        if (getter == null) {
            return "";
        }

        try {
            Object result;
            // getProperty passes no extra arguments, so this invokes the no-argument getters
            // registered in the map.
            if (oData == null || oData.length == 0) {
                result = getter.invoke(this);
            } else {
                result = getter.invoke(this, oData);
            }

            if (result != null) {
                return result.toString();
            }
        } catch (Exception ex) {
            if (ex instanceof InvocationTargetException) {
                Throwable cause = ((InvocationTargetException) ex).getTargetException();
                if (cause != null) {
                    AppLogger.warn(LOG_TAG, "=== getPropMethod Exception : [" + strName + "] Cause [" + cause.getClass().getSimpleName() + "] > " + cause.getMessage());
                } else {
                    AppLogger.warn(LOG_TAG, "=== getPropMethod Exception : [" + strName + "] Internal Cause is NULL > " + ex.getMessage());
                }
            } else {
                AppLogger.warn(LOG_TAG, "=== getPropMethod Exception : No Get Method [" + strName + "] - Reflection API Error [" + ex.getClass().getSimpleName() + "] > " + ex.getMessage());
            }
        }

        return "";
    }

    /**
     * oData becomes the argument array; setProperty passes a single String, which matches the
     * one-String setters in the map. Unknown names are ignored without logging.
     */
    private void setPropMethod(String strName, Object... oData) {
        if ((strName == null) || strName.isEmpty()) {
            return;
        }

        if (m_SetFuncMap == null) {
            return;
        }

        Method setter = m_SetFuncMap.get(strName);
        if (setter == null) {
            return;
        }

        try {
            setter.invoke(this, oData);
        } catch (Exception ex) {
            if (ex instanceof InvocationTargetException) {
                Throwable cause = ((InvocationTargetException) ex).getTargetException();
                if (cause != null) {
                    AppLogger.warn(LOG_TAG, "=== setPropMethod Exception : [" + strName + "] Cause [" + cause.getClass().getSimpleName() + "] > " + cause);
                } else {
                    AppLogger.warn(LOG_TAG, "=== setPropMethod Exception : [" + strName + "] Internal Cause is NULL > " + ex);
                }
            } else {
                AppLogger.warn(LOG_TAG, "=== setPropMethod Exception : No Set Method [" + strName + "] - Reflection API Error [" + ex.getClass().getSimpleName() + "] > " + ex);
            }
        }
    }

    public void applyImageDrawable(boolean _isGridMode, Drawable d) {
        // Stored before the branch, so passing null also clears the held image, which lets
        // dispatchDraw use the list mode when m_nFlag is set.
        m_oDrawbleImage = d;

        if (m_oDrawbleImage != null) {
            applyScaleType();
        } else {
            setImageDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    /**
     * Code 1 gives FIT_XY, 2 FIT_CENTER, 3 CENTER_CROP, and 0 or any other value CENTER_INSIDE;
     * the background is then cleared, which also removes a background set by setCheckable.
     */
    public void applyScaleType() {
        try {
            switch (m_nScaleType) {
                case IMGTYPE_STRETCH:
                    setScaleType(ScaleType.FIT_XY);
                    break;

                case 2: // FIT_CENTER (Scale 적용)
                    setScaleType(ScaleType.FIT_CENTER);
                    break;

                case 3: // CENTER_CROP (Scale 적용)
                    setScaleType(ScaleType.CENTER_CROP);
                    break;

                case 0: // CENTER_INSIDE
                default:
                    setScaleType(ScaleType.CENTER_INSIDE);
                    break;
            }
        } catch (Exception ex) {
            AppLogger.warn(LOG_TAG, "=== applyScaleType Exception [" + ex.getMessage() + "]");
        }

        setBackground(null);
        setImageDrawable(m_oDrawbleImage);
    }

    public void bringChildToFront(String _strFront) {
        // Only the exact value "1" moves the view to the front.
        if (!TextUtils.isEmpty(_strFront) && "1".equals(_strFront)) {
            bringToFront();
        }
    }

    @Override
    public void changeLayoutMode(int mode) {
        setLayout(mode);
    }

    @Override
    public void destroy() {

        // Interrupts a running download; a task that already posted its result exits there because
        // m_oFormMgr is cleared below.
        if (m_downloadFuture != null && !m_downloadFuture.isDone()) {
            m_downloadFuture.cancel(true);
            m_downloadFuture = null;
        }

        // After this, setLayout, setVisible and setHeightVal return early because m_oLayout is
        // null.
        m_oLayout = null;
        m_sCtlName = null;
        m_sImageFilePath = null;

        m_oPaint = null;
        m_sImgData = null;
        m_oFormMgr = null;
        m_oCtrlMgr = null;
        m_oParam = null;

        Drawable temp_d;
        /* m_oDrawbleImage 콜백 해제 */
        if (m_oDrawbleImage != null) {
            // Detaching the callbacks stops the drawables from keeping a reference to this view.
            m_oDrawbleImage.setCallback(null);
            m_oDrawbleImage = null;
        }

        /* 현재 Drawable 콜백 해제 */
        if ((temp_d = getDrawable()) != null) {
            temp_d.setCallback(null);
        }

        if (m_oShapeItem != null) {
            m_oShapeItem = null;
        }

        setImageDrawable(null);

        destroyDrawingCache();
    }

    /**
     * In list mode (m_nFlag set and no drawable held), the names in m_sImgData are drawn left to
     * right and vertically centred, stopping at the first null or empty entry and skipping names
     * with no bitmap. With bounds 40 and 30 wide, the first image starts at x 0 and the second at
     * 40 plus the scaled gap for 6. Otherwise an active shape is drawn by the chart helper,
     * falling back to super.onDraw when it returns false, and plain images use the default
     * drawing.
     */
    @Override
    public void dispatchDraw(Canvas canvas) {
        if (m_nFlag != 0 && m_oDrawbleImage == null) {
            if (m_sImgData != null && m_sImgData.length > 0) {
                Rect rtImageBound = null;
                Bitmap bmpImage = null;
                int width = 0;

                canvas.save();
                for (int i = 0, n = m_sImgData.length; i < n; i++) {
                    if (m_sImgData[i] == null || m_sImgData[i].equals("")) {
                        break;
                    }

                    // With a shape set, only bitmap images are outlined and other drawables are
                    // skipped; the outline is drawn into an offscreen bitmap of the shape's
                    // intrinsic size.
                    if (m_oShapeItem != null) {
                        Drawable drawable = FontUtil.getSingleImage(m_sImgData[i], m_oFormMgr.getThemeMode());
                        if (drawable != null && drawable instanceof BitmapDrawable) {
                            ShapeDrawable shaped = (ShapeDrawable) ChartDrawUtils.createOutlineShapedrawable(drawable, m_oShapeItem);

                            bmpImage = Bitmap.createBitmap(shaped.getIntrinsicWidth(), shaped.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
                            Canvas c = new Canvas(bmpImage);
                            shaped.draw(c);
                        } else {
                            bmpImage = null;
                        }
                    } else {
                        bmpImage = FontUtil.getBitmapSingle(m_sImgData[i], m_oFormMgr.getThemeMode());
                    }
                    if (bmpImage == null) {
                        continue;
                    }
                    // Bounds are scaled by the layout's smallest rate and then offset: x is the
                    // running width, and y is half the leftover height, so a 60-high bound in a
                    // 100-high view sits at y 20.
                    rtImageBound = DisplayInfo.getValidBitmapBound(bmpImage, m_oCtrlMgr.layoutManager.getMinRate());
                    rtImageBound.offset(width, (getHeight() - rtImageBound.height()) / 2);
                    canvas.drawBitmap(bmpImage, null, rtImageBound, m_oPaint);

                    // The next image starts after this one's width plus a gap of 6 scaled by
                    // calcHResize.
                    width += rtImageBound.width() + m_oFormMgr.calcHResize(6F);
                }
                canvas.restore();
            }
        } else {
            // onDraw skips the default drawing while a shape is in use, so the shaped image is
            // drawn only here.
            if (m_oShapeItem != null && m_oShapeItem._useShape) {
                if (!ChartDrawUtils.drawOutLineBitmap(this, canvas, getScaleType(), m_oDrawbleImage, m_oShapeItem)) {
                    super.onDraw(canvas);
                }
            } else {
                super.dispatchDraw(canvas);
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // A detector stored under this tag is fed every event first; its result is ignored, so
        // normal dispatch and click handling still run.
        Object g = getTag(ViewIds.control_long_click_detector);
        if (g instanceof GestureDetector) {
            ((GestureDetector) g).onTouchEvent(event);
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Decimal string from "0" to "255".
     */
    public String getBgAlpha() {
        return String.valueOf(m_nBgAlpha);
    }

    @Override
    public String getCaption() {
        return null;
    }

    @Override
    public int getControlID() {
        return 19;
    }

    @Override
    public String getControlType() {
        return "IMAGE";
    }

    @Override
    public String getCtlName() {
        return m_sCtlName;
    }

    /**
     * Reads the design position for the given index from m_oLayout.
     */
    @Override
    public int getDesignPos(int type) {
        return m_oLayout.getDesignPos(type);
    }

    @Override
    public String getDisplayCaption() {
        return null;
    }

    /**
     * "1" when enabled, else "0".
     */
    public String getEnable() {
        return m_isEnable ? "1" : "0";
    }

    @Override
    public String getHeightVal() {
        // Index 3 is the height in the layout's design positions.
        return m_oLayout.getDesignStrPos(3);
    }

    @Override
    public String getLeftPos() {
        return m_oLayout.getDesignStrPos(0);
    }

    @Override
    public ViewGroup.MarginLayoutParams getParams() {
        // Width and height are taken from layout positions 2 and 3 only when the params are first
        // created; later calls keep that object and refresh only the left and top margins from
        // positions 0 and 1.
        if (m_oParam == null) {
            m_oParam = new FixedLayout.FixedLayoutParams(m_oLayout.getPos(2), m_oLayout.getPos(3));
        }
        m_oParam.setMargins(m_oLayout.getPos(0), m_oLayout.getPos(1), 0, 0);
        return m_oParam;
    }

    @Override
    public String getProperty(String strType) {
        return getPropMethod(strType);
    }

    /**
     * Prefers the drawable on screen; when one is shown, a non-positive height gives 0 without
     * falling back to m_oDrawbleImage. The transparent ColorDrawable placeholder has no intrinsic
     * size, so it gives 0.
     */
    public int getRealImageHeight() {
        if (getDrawable() != null) {
            if (getDrawable().getIntrinsicHeight() > 0) {
                return getDrawable().getIntrinsicHeight();
            }
        } else if (m_oDrawbleImage != null && m_oDrawbleImage.getIntrinsicHeight() > 0) {
            return m_oDrawbleImage.getIntrinsicHeight();
        }

        return 0;
    }

    /**
     * Same rule as getRealImageHeight, applied to the width.
     */
    public int getRealImageWidth() {
        if (getDrawable() != null) {
            if (getDrawable().getIntrinsicWidth() > 0) {
                return getDrawable().getIntrinsicWidth();
            }
        } else if (m_oDrawbleImage != null && m_oDrawbleImage.getIntrinsicWidth() > 0) {
            return m_oDrawbleImage.getIntrinsicWidth();
        }

        return 0;
    }

    @Override
    public String getTopPos() {
        return m_oLayout.getDesignStrPos(1);
    }

    public String getVisible() {
        // "1" or "0" from the layout's visibility.
        return m_oLayout.isVisible() ? "1" : "0";
    }

    @Override
    public String getWidthVal() {
        return m_oLayout.getDesignStrPos(2);
    }

    @Override
    public void initAfterCreate() {
        // Applies the stored drawable again once all attributes are set, so an autosize value that
        // came after the image path still takes effect.
        applyImageDrawable(false, m_oDrawbleImage);
    }

    @Override
    public void initDone() {

    }

    @Override
    public void initProperty(String strName, String strValue) {
        // Null names are ignored; values are passed on unchanged.
        if (strName != null) {
            setProperty(strName, strValue);
        }
    }

    @Override
    public Boolean initWithXMLAttribute(TBXML xml, TBXML.TBXMLElement element) {
        String attrName, attrValue;
        TBXML.TBXMLAttribute attr = element.firstAttribute;

        while (attr != null) {
            attrName = xml.attributeName(attr);
            attrValue = xml.attributeValue(attr);
            initProperty(attrName, attrValue);
            attr = attr.next;
        }

        TBXML.TBXMLElement child = element.firstChild;
        while (child != null) {
            child = child.nextSibling;
        }

        return true;
    }

    @Override
    public boolean isVisible() {
        return m_oLayout.isVisible();
    }

    @Override
    public void onChangeParentSize(int oldWidth, int oldHeight, int width, int height) {
        // Does nothing unless auto-resize was turned on through the resize property.
        if (!m_oLayout.isAutoResize()) {
            return;
        }

        m_oLayout.setAutoResizeRect(this, m_oFormMgr.getScreenType(), width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // 도형을 사용하는 경우 dispatchDraw 에서 그린다
        if (m_oShapeItem == null || !m_oShapeItem._useShape) {
            super.onDraw(canvas);
        }
    }

    @Override
    public String procMessage(String strCommand, String strEvent, Object oData) {
        if (strCommand.equals("data") && oData != null) {
            FieldDataHolder ctl = (FieldDataHolder) oData;
            if (ctl.strData == null || ctl.strData.equals("")) {
                if (isGridMode) {// 그리드 모드에서는 데이터가 없으면 이미지를 지운다
                    setImageDrawable(new ColorDrawable(Color.TRANSPARENT));
                    m_nFlag = 0;
                } else if (m_oDrawbleImage == null) {
                    setImageDrawable(new ColorDrawable(Color.TRANSPARENT));
                    m_nFlag = 0;
                }
            } else {
                m_nFlag = 1;
                if (ctl.strData.indexOf(":") != -1) {
                    m_sImgData = ctl.strData.split(":");
                    applyImageDrawable(false, null);
                    invalidate();
                } else {
                    if (!ctl.strData.equals("")) {
                        // With m_nFlag at 1 and no list, dispatchDraw draws nothing in list mode
                        // if the single image fails to load.
                        m_sImgData = null;
                        setImagePathWithGrid(ctl.strData);
                    }
                }
            }
        }
        return null;
    }

    @Override
    public void recalcLayout() {
        m_oLayout.recalcLayout(this);
    }

    @Override
    public void reloaded() {

    }

    public void setAutoResize(String strSet) {
        // Parsing of the resize settings is done by the layout.
        m_oLayout.setResizeProps(strSet);
    }

    public void setBgAlpha(String strAlpha) {
        // Any value outside 0 to 255 becomes 255, so "300" and "-1" both give fully opaque.
        m_nBgAlpha = ResizeUtil.getSafeInt(strAlpha);

        if (m_nBgAlpha > 0xFF || m_nBgAlpha < 0) {
            m_nBgAlpha = 0xFF;
        }

        // Only the drawable held at the time of this call receives the alpha; images drawn in list
        // mode use m_oPaint, which this does not change.
        if (m_oDrawbleImage != null) {
            m_oDrawbleImage.setAlpha(m_nBgAlpha);
        }
        invalidate();
    }

    public void setBitmap(Bitmap bm) {

        // A null bitmap shows the transparent placeholder but leaves m_oDrawbleImage as it was.
        if (bm == null) {
            setImageDrawable(new ColorDrawable(Color.TRANSPARENT));
            return;
        }

        m_oDrawbleImage = new BitmapDrawable(bm);

        applyScaleType();
    }

    @Override
    public void setCaption(String caption) {

    }

    /**
     * The background stays only until the next applyScaleType, which sets the background to null.
     */
    public void setCheckable() {
        if (_check == null) {
            _check = new PathDrawable();
        }
        setBackground(_check);
    }

    @Override
    public void setCtlName(String name) {
        m_sCtlName = name;
    }

    public void setEnable(String strEnable) {
        // Only the exact value "1" enables; anything else, including null, disables clicks.
        m_isEnable = "1".equals(strEnable);
        setClickable(m_isEnable);
    }

    @Override
    public void setHeightVal(String strVal) {
        // Changes the design height and then lays the view out again for the current screen type.
        if (m_oLayout == null) {
            return;
        }

        m_oLayout.setDesignPos(3, strVal);
        setLayout(m_oFormMgr.getScreenType());
    }

    /**
     * {@link #m_nScaleType}
     * <li/>0 : fixed
     * <li/>1 : stretch
     * <li/>2 : fit_center
     * <li/>3 : center_cropped
     */
    public void setImageAutosize(String strVal) {
        // Only stored here; the code takes effect at the next applyScaleType. A non-numeric value
        // throws, which setPropMethod catches and logs.
        m_nScaleType = Integer.parseInt(strVal);
    }

    /**
     * Checks for a URL before ":" splitting, so the colon in "http:" does not start the list mode.
     * For a URL, a cached copy is used if one loads; when LinkData reports the URL as downloaded
     * but nothing usable loads, a fail event fires and no new download starts; otherwise a
     * download is queued.
     */
    public void setImagePath(String strName) {
        m_isUrlImage = false;
        // Clears only what is displayed; m_oDrawbleImage and the list data keep their values.
        if (strName == null || strName.isEmpty()) {
            setImageDrawable(null);
            return;
        }

        if (strName.startsWith("http://") || strName.startsWith("https://")) {
            m_isUrlImage = true;
            m_sImageFilePath = strName;

            Drawable result = getDownloadImageByUserFolder(strName);
            if (result == null) {
                if (LinkData.isDownloadImage(strName)) {
                    fireDownloadFailEvent(strName);
                } else {
                    executeDownloadTask(strName);
                }
            } else {
                applyImageDrawable(false, result);
            }
            return;
        }

        // A ":" list is stored and the held drawable cleared, so dispatchDraw draws the list.
        if (strName.indexOf(":") != -1) {
            m_nFlag = 1;
            m_sImgData = strName.split(":");
            applyImageDrawable(false, null);
            invalidate();
            return;
        }

        // Clearing the list makes a later failed load draw nothing in list mode.
        m_sImgData = null;
        m_sImageFilePath = strName;

        if (strName.length() > 0) {
            // Nine-patch names force stretch, overriding any autosize value set earlier.
            if (strName.contains(".9")) {
                m_nScaleType = IMGTYPE_STRETCH;
            }
            applyImageDrawable(false, getImageDrawable(strName));
        } else {
            setImageDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    public void setImagePathWithGrid(String strName) {
        // Grid data has no URL or ":" handling; the flag set here changes how procMessage treats
        // later empty data.
        isGridMode = true;
        m_sImageFilePath = strName;

        if (strName == null || strName.length() <= 0) {
            setImageDrawable(new ColorDrawable(Color.TRANSPARENT));
            return;
        }

        if (strName.contains(".9")) {
            m_nScaleType = IMGTYPE_STRETCH;
        }
        Drawable image = getImageDrawable(strName);
        applyImageDrawable(true, image);
    }

    @Override
    public void setLayout(int type) {
        if (m_oLayout == null) {
            return;
        }

        m_oLayout.changeLayout(this, type);
    }

    @Override
    public void setLayoutHorz(String strLayout) {
        if (m_oLayout != null) {
            m_oLayout.setLayoutProps(strLayout, 1);
            if (!m_oLayout.m_isVisible[1]) {
                if (m_oFormMgr.getScreenType() == 1) {
                    setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    @Override
    public void setLayoutVert(String strLayout) {
        if (m_oLayout != null) {
            m_oLayout.setLayoutProps(strLayout, 0);
            if (!m_oLayout.m_isVisible[0]) {
                if (m_oFormMgr.getScreenType() == 0) {
                    setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    @Override
    public void setLeftPos(String strVal) {
        m_oLayout.setDesignPos(0, strVal);
        setLayout(m_oFormMgr.getScreenType());
    }

    @Override
    public void setOwnerDelegate(OwnerDelegate delegate) {
        m_oOwnerDelegate = delegate;

    }

    @Override
    public void setProperty(String strName, String strValue) {
        if (strName != null) {
            setPropMethod(strName, strValue);
        }
    }

    /**
     * The layout parses the rate string.
     */
    public void setResizeRate(String strSet) {
        m_oLayout.setResizeRates(strSet);
    }

    /**
     * Adds the angle to the current image matrix, so rotations add up: two calls with 90 give 180.
     * The centre comes from the view's size at call time, so before layout it is at the top-left
     * corner.
     */
    public void setRotate(String _strAngle) {
        setScaleType(ScaleType.MATRIX);
        Matrix matrix = new Matrix(getImageMatrix());
        matrix.postRotate(ResizeUtil.getSafeInt(_strAngle), getWidth() / 2, getHeight() / 2);
        setImageMatrix(matrix);
    }

    /**
     * An empty value removes the shape; otherwise the shape is created once and its attributes
     * parsed again, and the stored drawable is applied again so the view redraws.
     */
    public void setShapeInfo(String _strShapeAttr) {
        if (TextUtils.isEmpty(_strShapeAttr)) {
            m_oShapeItem = null;
        } else {
            if (m_oShapeItem == null) {
                m_oShapeItem = new ShapeItem();
            }
            m_oShapeItem.setShapeAttribute(_strShapeAttr, 0);
        }
        applyImageDrawable(false, m_oDrawbleImage);
    }

    @Override
    public void setTopPos(String strTop) {
        m_oLayout.setDesignPos(1, strTop);
        setLayout(m_oFormMgr.getScreenType());
    }

    public void setUseAction(String strAction) {
        // Only "1" makes the view clickable; unlike setEnable it does not change m_isEnable.
        setClickable("1".equals(strAction));
    }

    @Override
    public void setVisible(String strVisible) {
        if (m_oLayout == null)
            return;

        // Stores the visibility and then applies it for the current screen type.
        m_oLayout.setVisible(strVisible);
        m_oLayout.changeVisible(this, m_oFormMgr.getScreenType());
    }

    @Override
    public void setWidthVal(String strVal) {
        m_oLayout.setDesignPos(2, strVal);
        setLayout(m_oFormMgr.getScreenType());
    }

    public void startAnimation() {
        // Does nothing until setCheckable has created the drawable; otherwise it flips the checked
        // state with animation.
        if (_check != null) {
            _check.setChecked(!_check.isChecked(), true);
        }
    }

    @Override
    public boolean updateInputData(ControlData data) {
        // The image control exchanges no field data, so both update methods report false.
        return false;
    }

    @Override
    public boolean updateOutputData(ControlData data) {
        return false;
    }

    @Override
    public void updateRealData(ControlData data) {

    }
}
