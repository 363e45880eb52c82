package com.fenvevia.ocrlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.cyvera.corelib.form.FormManager;
import com.cyvera.mugsmart.MugSmartActivity;
import com.fenvevia.ocrlib.idcard.CameraPreviewActivity;
import com.cyvera.mugsmart.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * A form's Form.RequestOCRCommand("CALL_CAMERA") from the program's start: the main activity hands
 * it to OCRManager, which opens the ID-card camera screen; the recognition engine's licence check
 * (its stand-in always refuses) closes the screen, and the result comes back to the form as its
 * OnOCRComplete event.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OcrCommandTest {

    @Test
    public void callCameraOpensTheCameraScreenAndAnswersTheForm() throws Exception {
        MugSmartActivity main = Robolectric.buildActivity(MugSmartActivity.class).setup().get();
        List<String> events = new ArrayList<>();
        FormManager form = new FormManager() {
            @Override
            public void fireEvent(String name, String event, String type, String data) {
                events.add(name + "." + event + ":" + data);
            }
        };

        form.RequestOCRCommand("CALL_CAMERA", "IMG_IDCARD", "");

        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(CameraPreviewActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(OCRManager.REQUEST_CAMERA, started.requestCode);

        ActivityController<CameraPreviewActivity> camera = Robolectric.buildActivity(CameraPreviewActivity.class, started.intent).setup();
        View root = camera.get().getWindow().getDecorView();
        StandIn.shot(root, "target/ocr-camera.png");
        // the licence check refuses: "package licence failed" (1) is the screen's result
        assertTrue(camera.get().isFinishing());
        int resultCode = shadowOf(camera.get()).getResultCode();
        assertEquals(1, resultCode);

        shadowOf(main).receiveResult(started.intent, resultCode, shadowOf(camera.get()).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of("Form.OnOCRComplete:<<CALL_CAMERA>><<NO>>"), events);
    }
}
