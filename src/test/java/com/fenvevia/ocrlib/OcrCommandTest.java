package com.fenvevia.ocrlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;

import com.cyvera.corelib.form.FormManager;
import com.cyvera.mugsmart.MugSmartActivity;
import com.cyvera.mugsmart.StandIn;
import com.fenvevia.ocrlib.idcard.CameraPreviewActivity;
import com.quariro.mobile.data.RecognizeResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * A form's Form.RequestOCRCommand("CALL_CAMERA") from the program's start: the main activity hands
 * it to OCRManager, which opens the ID-card camera screen; the recognition engine's licence check
 * (its stand-in always refuses) closes the screen, and the result comes back to the form as its
 * OnOCRComplete event. Behind the check (the picture the camera would take put in place, the
 * recognition screen started as the camera screen starts it), the card is recognized as a resident
 * card with its photo area, and the result goes back through the main activity to OCRManager, whose
 * image codec is not here, so the form hears that the camera step failed.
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

        Bitmap picture = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.DKGRAY);
        Paint card = new Paint();
        card.setColor(Color.rgb(230, 235, 240));
        Rect cardRect = new Rect(107, 139, 533, 408);
        new Canvas(picture).drawRect(cardRect, card);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.JPEG, 95, jpeg);
        RecognizeResult.getInstance().storeOrigin(main, jpeg.toByteArray());
        Intent shot = new Intent(main, RecognizeActivity.class);
        shot.putExtra("picture_roi", cardRect);
        shot.putExtra("recog_type", 1);

        ActivityController<RecognizeActivity> recognize = Robolectric.buildActivity(RecognizeActivity.class, shot).setup();
        shadowOf(Looper.getMainLooper()).idle();
        StandIn.shot(recognize.get().getWindow().getDecorView(), "target/ocr-recognize.png");

        assertTrue(recognize.get().isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(recognize.get()).getResultCode());
        RecognizeResult result = RecognizeResult.getInstance();
        assertEquals(10, result.getRecogType());
        assertEquals(cardRect.width(), result.getRecogResultImage(false).getWidth());
        assertTrue(result.getIDCardRecognizeResult().getPhotoFaceRect().width() > 0);

        shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(recognize.get()).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of("Form.OnOCRComplete:<<CALL_CAMERA>><<NO>>", "Form.OnOCRComplete:<<CALL_CAMERA>><<FAIL>>"), events);

        // The paper camera is left without a picture and the paper is sent all the same: the
        // upload can't be built, and the form hears that it failed instead of waiting.
        form.RequestOCRCommand("CALL_CAMERA_PAPER", "0", "");
        ShadowActivity.IntentForResult paper = shadowOf(main).getNextStartedActivityForResult();
        shadowOf(main).receiveResult(paper.intent, Activity.RESULT_CANCELED, null);
        form.RequestOCRCommand("UPLOAD_ATTATCH_PAPER", "", "");
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Form.OnOCRComplete:<<UPLOAD_ATTATCH_PAPER>><<FAIL>>", events.get(events.size() - 1));
    }
}
