package com.norsania.mi.ocr;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The message bar: a message that could not be shown leaves the next one free to show. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MessagePopupTest {

    @Test
    public void aMessageShowsAfterOneThatCouldNotBeShown() {
        Application app = RuntimeEnvironment.getApplication();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout screen = new FrameLayout(activity);
        activity.setContentView(screen);
        shadowOf(Looper.getMainLooper()).idle();

        MessagePopup.getInstance(app, false).showMessage(new View(app), "조회 중입니다.");
        MessagePopup.getInstance(activity, false).showMessage(screen, "조회가 완료되었습니다.");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(MessagePopup.getInstance(activity, true).isShowing());
    }
}
