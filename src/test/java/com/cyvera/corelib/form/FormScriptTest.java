package com.cyvera.corelib.form;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.cyvera.corelib.control.CtlButton;
import com.cyvera.corelib.control.CtlCalendar;
import com.cyvera.corelib.control.CtlChkButton;
import com.cyvera.corelib.control.CtlLabel;
import com.cyvera.mugsmart.ScriptForm;
import com.cyvera.mugsmart.StandIn;
import com.norsania.mi.ocr.LinkData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * A screen form with a script, opened as a popup from the running program: its Form_OnFormInit
 * sets a label, its event TR is sent when it opens (the data manager's OnSendTranBefore reaches
 * the script), the button's OnClick sets the label through GM, and a watch-list call brings its
 * callback back into the script. A check box with only a caption keeps it when ticked and
 * unticked, a time field starts at the host's hour and minute, and a label types its text
 * under a blinking cursor and calls back once.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FormScriptTest {

	private static final String FORM =
			"<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
			+ "<ROOT>\n"
			+ " <MAP_INFO formclass=\"\"/>\n"
			+ " <FORM_INFO name=\"T9001\" eventtr=\"TR1\" ly_vert=\"0,0,540,900,1\"/>\n"
			+ " <CONTROL_INFO>\n"
			+ "  <LABEL name=\"Msg\" left=\"10\" top=\"10\" width=\"300\" height=\"40\" visible=\"1\" bgcolor=\"0:255255255\" fgcolor=\"0:000000000\" fontsize=\"10\" caption=\"-\"/>\n"
			+ "  <LABEL name=\"Groups\" left=\"10\" top=\"60\" width=\"300\" height=\"40\" visible=\"1\" bgcolor=\"0:255255255\" fgcolor=\"0:000000000\" fontsize=\"10\" caption=\"-\"/>\n"
			+ "  <BUTTON name=\"Go\" left=\"10\" top=\"110\" width=\"300\" height=\"60\" visible=\"1\" bgcolor=\"0:000096192\" fgcolor=\"0:255255255\" fontsize=\"10\" caption=\"Go\"/>\n"
			+ "  <CHKBUTTON name=\"Chk\" left=\"10\" top=\"180\" width=\"300\" height=\"50\" visible=\"1\" fontsize=\"10\" caption=\"NXT\"/>\n"
			+ "  <CALENDAR name=\"Time\" left=\"10\" top=\"240\" width=\"300\" height=\"50\" visible=\"1\" fontsize=\"10\" dispmode=\"3\"/>\n"
			+ "  <LABEL name=\"Typed\" left=\"10\" top=\"300\" width=\"300\" height=\"40\" visible=\"1\" bgcolor=\"0:255255255\" fgcolor=\"0:000000000\" fontsize=\"10\" caption=\"-\"/>\n"
			+ "  <BUTTON name=\"Type\" left=\"10\" top=\"350\" width=\"300\" height=\"60\" visible=\"1\" bgcolor=\"0:000096192\" fgcolor=\"0:255255255\" fontsize=\"10\" caption=\"Type\"/>\n"
			+ " </CONTROL_INFO>\n"
			+ " <DATAIO_INFO>\n"
			+ "  <TRIO_INFO>\n"
			+ "   <TR name=\"Q1001\" attribute=\"0\" blockmode=\"1\" realdata=\"0\" dataheadertype=\"3\">\n"
			+ "    <BLOCK name=\"InRec1\" inout=\"in\" occurs=\"0\">code^x^6^0^0</BLOCK>\n"
			+ "   </TR>\n"
			+ "  </TRIO_INFO>\n"
			+ "  <TRID_INFO>\n"
			+ "   <TRAN tranid=\"TR1\" trcode=\"Q1001\"/>\n"
			+ "  </TRID_INFO>\n"
			+ " </DATAIO_INFO>\n"
			+ " <SCRIPT_INFO><![CDATA[\n"
			+ "function Form_OnFormInit()\n"
			+ "  Msg.caption = 'init ' .. Form.theme .. ' ' .. Form.diffDate('20261201', '20261214')\n"
			+ "end\n"
			+ "function DATAMANAGER_OnSendTranBefore(tr)\n"
			+ "  Groups.caption = 'sent ' .. tr\n"
			+ "end\n"
			+ "function Go_OnClick()\n"
			+ "  Msg.caption = Msg.caption .. ' ' .. GM:TrimDecimalZero('12.500')\n"
			+ "  Intr.getMixGroupWithCloud(function(groups) Groups.caption = 'back ' .. type(groups) end)\n"
			+ "end\n"
			+ "n = 0\n"
			+ "function Type_OnClick()\n"
			+ "  Typed:runTypingEffect('Typed text', function(r) n = n + 1; Type.caption = r .. n end)\n"
			+ "end\n"
			+ "]]></SCRIPT_INFO>\n"
			+ "</ROOT>\n";

	@Test
	public void scriptRunsOnInitOnClickAndCallback() throws Exception {
		String before = LinkData.getHostTimeStr().substring(0, 4);
		ScriptForm f = ScriptForm.openForm("T9001", FORM);
		String after = LinkData.getHostTimeStr().substring(0, 4);
		FormManager form = f.form;
		assertEquals("T9001", form.getScreenFile());
		CtlLabel msg = (CtlLabel) form.getControlObject("Msg");
		assertEquals("init 0 13", msg.getCaption());
		// the form's event TR goes out once the form is open
		assertEquals("sent TR1", ((CtlLabel) form.getControlObject("Groups")).getCaption());

		f.tap();
		assertEquals("init 0 13 12.5", msg.getCaption());
		assertEquals("back string", ((CtlLabel) form.getControlObject("Groups")).getCaption());

		CtlChkButton chk = (CtlChkButton) form.getControlObject("Chk");
		chk.performClick();
		assertEquals("true NXT", chk.isChecked() + " " + chk.getText());
		chk.performClick();
		assertEquals("false NXT", chk.isChecked() + " " + chk.getText());
		String time = ((CtlCalendar) form.getControlObject("Time")).getCaption();
		assertTrue(time, time.equals(before) || time.equals(after));

		// a label types its text under a blinking cursor, ends on the whole text and calls back once
		CtlLabel typed = (CtlLabel) form.getControlObject("Typed");
		String text = "Typed text";
		List<String> shown = new ArrayList<>();
		typed.addTextChangedListener(new TextWatcher() {
			@Override public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
			@Override public void onTextChanged(CharSequence s, int start, int before, int count) { shown.add(s.toString()); }
			@Override public void afterTextChanged(Editable s) { }
		});
		((View) form.getControlObject("Type")).performClick();
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		assertEquals(text, typed.getText().toString());
		assertEquals("COMPLETE1", ((CtlButton) form.getControlObject("Type")).getCaption());
		boolean withCursor = false, withoutCursor = false;
		for (String t : shown) {
			withCursor |= t.length() > 1 && t.endsWith("\u258C") && text.startsWith(t.substring(0, t.length() - 1));
			withoutCursor |= t.length() > 0 && t.length() < text.length() && text.startsWith(t);
		}
		assertTrue("the cursor blinks while the text is typed: " + shown, withCursor && withoutCursor);

		View root = f.activity.getWindow().getDecorView();
		StandIn.shot(root, "target/form-script.png");
	}
}
