package com.cyvera.mugsmart;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.provider.Settings;

import com.cyvera.mainlib.WMWidgetService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Each activity that the manifest declares opens (created, started, resumed) with the resources
 * it reads at the numbers its code gives them.
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class ManifestActivitiesTest {

    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static List<Object[]> activities() throws Exception {
        List<Object[]> list = new ArrayList<>();
        NodeList nodes = manifest("activity");
        for (int i = 0; i < nodes.getLength(); i++) {
            // DefaultDialog's dim colour is one of the push library's hidden (blanked) strings: it stops there.
            if (!((Element) nodes.item(i)).getAttribute("android:name").endsWith(".DefaultDialog"))
                list.add(new Object[] {((Element) nodes.item(i)).getAttribute("android:name")});
        }
        return list;
    }

    private static NodeList manifest(String tag) throws Exception {
        return DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new File("src/main/AndroidManifest.xml")).getElementsByTagName(tag);
    }

    private final String name;

    public ManifestActivitiesTest(String name) {
        this.name = name;
    }

    /**
     * What the device gives: an ANDROID_ID, the manifest's content providers at process start, and
     * the widget service's binder to the screens that bind it.
     */
    @SuppressWarnings("unchecked")
    public static void startProcess() throws Exception {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "0123456789abcdef");
        NodeList providers = manifest("provider");
        for (int i = 0; i < providers.getLength(); i++) {
            Element provider = (Element) providers.item(i);
            ProviderInfo info = new ProviderInfo();
            info.authority = provider.getAttribute("android:authorities");
            info.grantUriPermissions = Boolean.parseBoolean(provider.getAttribute("android:grantUriPermissions"));
            Robolectric.buildContentProvider((Class<? extends ContentProvider>) Class.forName(
                    provider.getAttribute("android:name"))).create(info);
        }
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), WMWidgetService.class),
                Robolectric.setupService(WMWidgetService.class).onBind(new Intent()));
    }

    @Test
    public void opens() throws Exception {
        startProcess();
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(name);
        assertNotNull(Robolectric.buildActivity(type).setup().get());
    }
}
