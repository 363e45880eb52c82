package com.cyvera.mainlib.dialog.CommonDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.ListView;

import com.cyvera.mugsmart.MugSmartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The certificate picker (a form's CertCheckPwd): shown again after its first popup closed, it opens with one list. */
@RunWith(RobolectricTestRunner.class)
public class CertListViewTest {

    @Test
    public void opensAgainAfterItsPopupClosed() {
        MugSmartActivity main = Robolectric.buildActivity(MugSmartActivity.class).setup().get();
        CertListView certs = new CertListView(main, null, "certlist", "");
        certs.showPopup();
        Dialog first = ShadowDialog.getLatestDialog();
        first.dismiss();

        certs.showPopup();
        Dialog second = ShadowDialog.getLatestDialog();
        assertNotSame(first, second);
        assertTrue(second.isShowing());
        assertEquals(1, certs.getChildCount());
        assertTrue(certs.getChildAt(0) instanceof ListView);
    }
}
