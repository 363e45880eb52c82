package com.norsania.mi.ocr;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.cyvera.corelib.control.CtlLabel;
import com.cyvera.corelib.form.FormManager;
import com.cyvera.corelib.shared.watch.WatchListManager;
import com.lanvatix.engine.control.MVCtlForm;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The script's flip of a form part: the front turns away, then the back turns in. A part named
 * without a container flips in the form's own layer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FlipAnimatorTest {

    @Test
    public void backReplacesFrontOnlyWhenTheFirstHalfEnds() {
        WatchListManager.initInstance(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Map<String, ConnectionControl> controls = new HashMap<>();
        FormManager form = new FormManager() {
            @Override
            public ConnectionControl getControlObject(String ctlName) {
                return controls.get(ctlName);
            }
        };
        MVCtlForm box = new MVCtlForm(activity);
        activity.setContentView(box);
        ControlManager ctrlMgr = new ControlManager(activity, box, form, null);
        CtlLabel front = new CtlLabel(activity, form, ctrlMgr);
        CtlLabel back = new CtlLabel(activity, form, ctrlMgr);
        back.setVisible("0");
        controls.put("box", box);
        controls.put("box.front", front);
        controls.put("box.back", back);

        form.setAnimation("box.front", "box.back", 0, 0, 300);
        Animation firstHalf = box.getAnimation();
        firstHalf.initialize(100, 100, 100, 100);
        firstHalf.getTransformation(1000, new Transformation());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, front.getVisibility());
        assertEquals(View.GONE, back.getVisibility());

        firstHalf.getTransformation(1300, new Transformation());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, front.getVisibility());
        assertEquals(View.VISIBLE, back.getVisibility());
    }

    @Test
    public void aTopLevelPartFlipsInTheFormLayer() {
        WatchListManager.initInstance(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Map<String, ConnectionControl> controls = new HashMap<>();
        FormManager form = new FormManager() {
            @Override
            public ConnectionControl getControlObject(String ctlName) {
                return controls.get(ctlName);
            }
        };
        MVCtlForm layer = new MVCtlForm(activity);
        activity.setContentView(layer);
        ControlManager ctrlMgr = new ControlManager(activity, layer, form, null);
        CtlLabel front = new CtlLabel(activity, form, ctrlMgr);
        CtlLabel back = new CtlLabel(activity, form, ctrlMgr);
        back.setVisible("0");
        layer.addView(front);
        layer.addView(back);
        controls.put("front", front);
        controls.put("back", back);

        form.setAnimation("front", "back", 0, 0, 300);
        Animation firstHalf = layer.getAnimation();
        firstHalf.initialize(100, 100, 100, 100);
        firstHalf.getTransformation(1000, new Transformation());
        firstHalf.getTransformation(1300, new Transformation());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, front.getVisibility());
        assertEquals(View.VISIBLE, back.getVisibility());
    }
}
