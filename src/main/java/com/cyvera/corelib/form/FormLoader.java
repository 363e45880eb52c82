/*
 * Builds form managers from screen definition files. loadTBXML first looks for a packed .xms
 * variant, in StorageManager's storage and then in the app assets under screen/, and unpacks its
 * zip entry; if there is none it reads the plain .xmf bytes, and either way the bytes go to a
 * TBXML parser. getFormManager and getDataManager wrap that parse. The first builds a plain
 * FormManager or a reflectively loaded subclass named by the form node's formclass attribute, and
 * the second binds a DataManager to a data node. initLibrary records the package prefix used for
 * those subclasses, and initControl loads the shared script and calls createScriptMap on the form,
 * data, animation and control classes. Failures are logged and returned as null or false rather
 * than thrown.
 */
package com.cyvera.corelib.form;

import android.app.Activity;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.util.Log;

import com.lanvatix.engine.form.ScriptObject;
import com.lanvatix.engine.parser.TBXML;
import com.norsania.mi.ocr.ActionTracer;
import com.norsania.mi.ocr.ByteCharUtils;
import com.norsania.mi.ocr.TextCodec;
import com.norsania.mi.ocr.FilterInfo;
import com.norsania.mi.ocr.AnimationController;
import com.norsania.mi.ocr.ResizeUtil;
import com.norsania.mi.ocr.StorageManager;
import com.cyvera.corelib.control.CtlAccount;
import com.cyvera.corelib.control.CtlAccountLabel;
import com.cyvera.corelib.control.CtlButton;
import com.cyvera.corelib.control.CtlCalendar;
import com.cyvera.corelib.control.CtlCellBong;
import com.cyvera.corelib.control.CtlChange;
import com.cyvera.corelib.control.CtlChart;
import com.cyvera.corelib.control.CtlChartEx;
import com.cyvera.corelib.control.CtlChkButton;
import com.cyvera.corelib.control.CtlCombo;
import com.cyvera.corelib.control.CtlContainer;
import com.cyvera.corelib.control.CtlDataCard;
import com.cyvera.corelib.control.CtlEditText;
import com.cyvera.corelib.control.CtlForm;
import com.cyvera.corelib.control.CtlFormTab;
import com.cyvera.corelib.control.CtlFormTabPage;
import com.cyvera.corelib.control.CtlGesture;
import com.cyvera.corelib.control.CtlGraph;
import com.cyvera.corelib.control.CtlGrid;
import com.cyvera.corelib.control.CtlGridIntr;
import com.cyvera.corelib.control.CtlHogaTable;
import com.cyvera.corelib.control.CtlHorzList;
import com.cyvera.corelib.control.CtlImage;
import com.cyvera.corelib.control.CtlItemCode;
import com.cyvera.corelib.control.CtlItemLabel;
import com.cyvera.corelib.control.CtlLabel;
import com.cyvera.corelib.control.CtlLayoutTbl;
import com.cyvera.corelib.control.CtlLinkForm;
import com.cyvera.corelib.control.CtlLottie;
import com.cyvera.corelib.control.CtlMultiBong;
import com.cyvera.corelib.control.CtlRadioGroup;
import com.cyvera.corelib.control.CtlSlider;
import com.cyvera.corelib.control.CtlStockFind;
import com.cyvera.corelib.control.CtlTab;
import com.cyvera.corelib.control.CtlTabPage;
import com.cyvera.corelib.control.CtlTable;
import com.cyvera.corelib.control.CtlTradingView;
import com.cyvera.corelib.control.CtlWebView;
import com.cyvera.corelib.data.DataManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.util.zip.ZipInputStream;

public class FormLoader
{

    /**
     * Relative folder prefix for screen files, used both as a path under StorageManager's storage
     * and as an asset path; the trailing slash lets a screen name be appended directly.
     */
    public static final String FORM_FILE_FOLDER = "screen/";

    /**
     * Cache filled by loadCommonScript: null means not loaded yet, or a read threw before caching,
     * and an empty string means system/common.lua was not found.
     */
    public static String ms_sCommonScript = null; //공통 스크립트


    /**
     * Chooses the class from the formclass attribute of the root's child
     * FilterInfo.FILTER_TREE[0]. With no attribute, a plain FormManager is built, copies the
     * owner's theme mode and then runs initForm. Otherwise the class <prefix>.form.<formclass> is
     * loaded, with ms_sFormClasssPath as the prefix, or the activity's package name if that is
     * null, and its (Activity, FormManager, TBXML) constructor is called. Example: prefix com.x
     * and formclass Main load com.x.form.Main.
     */
    private static FormManager createFormManager(Activity activity,
                                                 FormManager owner, TBXML xml)
    {

        TBXML.TBXMLElement node = xml.rootXMLElement();// 최상위 트리

        node = xml.childElement(FilterInfo.FILTER_TREE[0], node); //Form 트리

        String sFormClassName = xml.valueOfAttributeForElement("formclass", node);

        if (sFormClassName == null || sFormClassName.length() == 0)
        {
            FormManager formManager = new FormManager();

            if (owner != null)
                formManager.setThemeMode(owner.getThemeMode());

            formManager.initForm(activity, owner, xml);

            return formManager;
        }

        ClassLoader loader = activity.getClassLoader();

        // A missing class, no matching public constructor, a throwing constructor or a class that
        // is not a FormManager are all caught below and yield null.
        try
        {
            Class<?> forname = null;
            if (ms_sFormClasssPath == null)
                forname = loader.loadClass(activity.getPackageName() + ".form." + sFormClassName);
            else
                forname = loader.loadClass(ms_sFormClasssPath + ".form." + sFormClassName);

            if (forname == null)
                return null;

            Constructor<?> constructor = forname.getConstructor(
                    new Class[] { Activity.class, FormManager.class,
                            TBXML.class });

            if (constructor == null)
                return null;

            return (FormManager) constructor.newInstance(
                    new Object[] { activity, owner, xml });
        } catch (Exception e)
        {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Returns the byte length of a screen file, preferring the copy in storage and otherwise
     * reading the asset's length through openFd. openFd fails for some assets, such as ones stored
     * compressed; the asset is then copied to storage and the copy's length is used. 0 means
     * neither source exists, and the caller then allocates an empty buffer.
     */
    private static int getFileSize(Activity activity, String screenName)
    {
        if( activity == null )
        {
            return 0;
        }

        StorageManager sManager = StorageManager.getInstance(activity);

        String fullPath = String.format("%s", sManager.getFileOnSD(FORM_FILE_FOLDER + screenName));
        File file = new File(fullPath);
        if( !file.exists() )
        {
            AssetManager mgr = activity.getAssets();
            try
            {
                AssetFileDescriptor afd = mgr.openFd(FORM_FILE_FOLDER + screenName);
                int nLength = (int)afd.getLength();
                afd.close();
                return nLength;
            }
            catch(IOException e)
            {

                e.printStackTrace();

                // After this copy, openInputStream finds the file in storage and reads it from
                // there on later loads instead of from the asset.
                sManager.copyFileFromAssetToSD(FORM_FILE_FOLDER + screenName, FORM_FILE_FOLDER + screenName);

                fullPath = String.format("%s", sManager.getFileOnSD(FORM_FILE_FOLDER + screenName));
                file = new File(fullPath);
                if( !file.exists() )
                    return 0;

                return (int)(file.length());
            }
        }
        else
        {
            return (int)(file.length());
        }
    }

    /**
     * Opens a screen file from storage first and falls back to the bundled asset with
     * ACCESS_BUFFER, so a file in storage overrides the asset of the same name. Returns null when
     * the activity is null or neither source opens, and the caller must close any stream returned.
     */
    private static InputStream openInputStream(Activity activity, String screenName)
    {
        if( activity == null )
        {
            return null;
        }
        StorageManager sManager = StorageManager.getInstance(activity);
        InputStream is = sManager.getInputStreamFromSD(FORM_FILE_FOLDER + screenName);
        if( is != null )
        {
            return is;
        }
        AssetManager mgr = activity.getAssets();

        try
        {
            return mgr.open(FORM_FILE_FOLDER + screenName, AssetManager.ACCESS_BUFFER);
        }
        catch(IOException e)
        {

            e.printStackTrace();
            return null;
        }
    }

    /**
     * Parses the screen and binds a new DataManager, built with a null argument, to the root's
     * child FilterInfo.FILTER_TREE[3]. No FormManager is created. Returns null for a missing
     * screen or on any exception.
     */
    public static DataManager getDataManager(Activity activity,
                                             String sScreenName)
    {
        DataManager dataManager = null;
        TBXML tbxml = null;
        try
        {
            tbxml = loadTBXML(activity, sScreenName);

            if (tbxml == null)
                return null;

            TBXML.TBXMLElement rootNode = tbxml.rootXMLElement();

            TBXML.TBXMLElement dataNode = tbxml.childElement(
                    FilterInfo.FILTER_TREE[3], rootNode);

            dataManager = new DataManager(null);
            dataManager.setXmlInfo(tbxml, dataNode);
        } catch (Exception e)
        {
            Log.e("TBXML", String.format("Exception : %s", e.getMessage()));
            e.printStackTrace();
            return null;
        }

        return dataManager;
    }

    /**
     * Parses the screen and constructs its form manager without loading it; getFormManagerWithLoad
     * adds the loadForm step. Tracing starts for every form with a null owner. For an owned form
     * it starts only when the owner's m_nActionTraceState is 1, and that state then becomes 2, so
     * later forms of the same owner do not restart it. A parent whose getFormState() is 3 or more
     * is dropped, so the form gets a null owner form manager.
     */
    public static FormManager getFormManager(Activity activity,
                                             FormManager owner, FormManager parent, String sScreenName)
    {
        TBXML tbxml = null;
        FormManager formManager = null;

        long start = 0;

        try
        {
            if( owner == null )
            {
                ActionTracer.start();
            }
            else if( owner.m_nActionTraceState == 1 )
            {
                ActionTracer.start();
                owner.m_nActionTraceState = 2;
            }

            if (parent != null)
            {
                int nFormState = parent.getFormState();
                if( nFormState >= 3 )
                {
                    parent = null;
                }
            }

            tbxml = loadTBXML(activity, sScreenName);

            if (tbxml == null)
                return null;


            // start is taken after loadTBXML, so the FormCreate trace point times only
            // createFormManager and not the reading or parsing.
            start = System.currentTimeMillis();

            formManager = createFormManager(activity, owner, tbxml);

            if (formManager == null)
                return null;

            ActionTracer.addPoint("FormCreate", sScreenName, start, 255);

            // The stored screen file name loses its extension: "A100.xmf" becomes "A100", and a
            // name passed without the extension is stored unchanged.
            String pFile = sScreenName.replaceAll(".xmf", "");
            formManager.setScreenFile(pFile);
            formManager.setOwnerFormMngr(parent);
        } catch (Exception e)
        {
            Log.e("TBXML", String.format("Exception : %s", e.getMessage()));
            e.printStackTrace();
            return null;
        }

        return formManager;
    }

    /**
     * sScreenPath selects the file to parse and sScreenName is passed to FormManager.loadForm. If
     * loadForm returns false or anything throws, the constructed manager is discarded and null is
     * returned.
     */
    public static FormManager getFormManagerWithLoad(Activity activity,
                                                     FormManager owner, FormManager parent, String sScreenPath,
                                                     String sScreenName)
    {
        try
        {
            FormManager formManager = null;

            formManager = getFormManager(activity, owner, parent, sScreenPath);

            if (formManager == null)
                return null;

            boolean suc = formManager.loadForm(sScreenName);

            if (suc == false)
                return null;
            return formManager;

        } catch (Exception e)
        {
            Log.e("TBXML", String.format("Exception : %s", e.getMessage()));
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Package prefix for custom form classes, set through setFormClassPath; while it is null,
     * createFormManager uses the activity's package name.
     */
    public static String ms_sFormClasssPath = null;

    /**
     * Loads and caches the shared script first, so when the file is found
     * ScriptObject.setCommonScript has already run before ScriptObject.initInstance. Each listed
     * class then builds its own script map through its static createScriptMap.
     */
    public static void initControl()
    {
        loadCommonScript();

        ScriptObject.initInstance();

        FormManager.createScriptMap();

        DataManager.createScriptMap();

        AnimationController.createScriptMap();

        CtlButton.createScriptMap();
        CtlChkButton.createScriptMap();
        CtlCombo.createScriptMap();

        CtlGrid.createScriptMap();
        CtlGridIntr.createScriptMap();

        CtlEditText.createScriptMap();

        CtlForm.createScriptMap();

        CtlLabel.createScriptMap();

        CtlTab.createScriptMap();
        CtlTabPage.createScriptMap();

        CtlFormTab.createScriptMap();
        CtlFormTabPage.createScriptMap();

        CtlLinkForm.createScriptMap();

        CtlTable.createScriptMap();
        CtlHogaTable.createScriptMap();

        CtlItemCode.createScriptMap();
        CtlItemLabel.createScriptMap();

        CtlCalendar.createScriptMap();

        CtlWebView.createScriptMap();

        CtlImage.createScriptMap();

        CtlChart.createScriptMap();
        CtlChartEx.createScriptMap();

        CtlAccount.createScriptMap();
        CtlAccountLabel.createScriptMap();

        CtlRadioGroup.createScriptMap();

        CtlChange.createScriptMap();

        CtlContainer.createScriptMap();

        CtlMultiBong.createScriptMap();
        CtlCellBong.createScriptMap();
        CtlGraph.createScriptMap();
        CtlHorzList.createScriptMap();
        CtlLayoutTbl.createScriptMap();
        CtlDataCard.createScriptMap();
        CtlGesture.createScriptMap();
        CtlStockFind.createScriptMap();
        CtlLottie.createScriptMap();

        CtlSlider.createScriptMap();
        CtlTradingView.createScriptMap();
    }

    /**
     * Returns false when the native library fails to load.
     */
    public static boolean initLibrary( Activity mainActivity, String sClassPath )
    {
        // The class path is recorded even when the native library then fails to load.
        setFormClassPath(sClassPath);

        try
        {
            // System.loadLibrary maps "luascript" to the platform file name, e.g. libluascript.so
            // on Android. UnsatisfiedLinkError is an Error rather than an Exception, which is why
            // the catch names it separately.
            System.loadLibrary("luascript");
        }
        catch (Exception | UnsatisfiedLinkError e)
        {
            return false;
        }

        return true;
    }

    /**
     * Reads system/common.lua through StorageManager, decodes it with TextCodec and passes it to
     * ScriptObject; later calls return the cached string. A missing file caches an empty string
     * without calling setCommonScript. An exception while reading leaves the cache null, so the
     * next call tries again.
     */
    public static String loadCommonScript() {

        if (ms_sCommonScript != null)
            return ms_sCommonScript;

        try {
            InputStream is = StorageManager.getInstance().getInputStreamFromFile("system/common.lua");
            if (is == null) {
                ms_sCommonScript = "";
                return "";
            }

            byte[] read = StorageManager.GetBytesFromInputStream(is);
            ms_sCommonScript = TextCodec.toString(read, 0, read.length);

            ScriptObject.setCommonScript(ms_sCommonScript);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ms_sCommonScript;
    }

    /**
     * Derives both names from one screen name: "A100" or "A100.xmf" gives the packed name
     * "A100.xms" and the plain name "A100.xmf". The packed file is read whole into a buffer sized
     * by getFileSize, its first five bytes are XORed with 0xff, and its zip entry is inflated in
     * 10 KB chunks. Without a packed file the plain bytes are used as read. Returns null when no
     * file exists or on any exception.
     */
    public static TBXML loadTBXML(Activity activity, String sScreenName)
    {
        try
        {
            byte[] tbxmlBytes = null;
            int nRead = 0;
            String sExt = "";

            if( sScreenName.contains(".xmf") )
                sExt = sScreenName.replaceAll(".xmf", ".xms");
            else
                sExt = sScreenName + ".xms";

            if( sScreenName.contains(".xmf") )
            {

            }
            else
            {
                sScreenName += ".xmf";
            }

            InputStream inputStream = openInputStream(activity, sExt);

            if( inputStream != null )
            {
                int nSize = getFileSize(activity, sExt);
                byte[] data = new byte[nSize];
                ResizeUtil.memset(data, 0, nSize);

                try
                {
                    inputStream.read(data, 0, nSize);
                }
                finally
                {
                    inputStream.close();
                }

                // the first five bytes of a .xms file are inverted before unzipping
                for(int i = 0; i < 5; i++)
                    data[i] = (byte)(0xff ^ data[i]);

                // The zip stream reads the patched copy in memory. getNextEntry is called once, so
                // only the first entry is inflated and any later entries are ignored.
                ByteArrayInputStream bais = new ByteArrayInputStream(data);
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                ZipInputStream zis = new ZipInputStream(bais);

                zis.getNextEntry();
                byte[] buff = new byte[10 * 1024];
                int ret;
                nRead = 0;

                // zis.read returns -1 at the end of the entry, which ends the loop; nRead totals
                // the inflated bytes and so equals the length of tbxmlBytes.
                while ((ret = zis.read(buff)) > 0)
                {
                    baos.write(buff, 0, ret);
                    nRead += ret;
                }

                zis.closeEntry();
                tbxmlBytes = baos.toByteArray();
            }
            else
            {
                inputStream = openInputStream(activity, sScreenName);
                if( inputStream != null )
                {
                    int nSize = getFileSize(activity, sScreenName);
                    tbxmlBytes = new byte[nSize];
                    try
                    {
                        nRead = inputStream.read(tbxmlBytes, 0, nSize);
                    }
                    finally
                    {
                        inputStream.close();
                    }
                    ByteCharUtils.memset(tbxmlBytes, 0, nRead, nRead);
                }
                else
                {

                    return null;
                }
            }

            // nRead tells TBXML how many bytes are valid: the inflated length on the packed path,
            // or the count returned by read on the plain path.
            return new TBXML(tbxmlBytes, nRead);
        } catch (Exception e)
        {
            Log.e("TBXML", String.format("Exception : %s", e.getMessage()));
            e.printStackTrace();

            return null;
        }

    }

    /**
     * Affects only createFormManager calls made after it.
     */
    public static void setFormClassPath(String sPath)
    {
        ms_sFormClasssPath = sPath;
    }

}
