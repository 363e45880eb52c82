package com.cyvera.corelib.form;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.Application;

import com.lanvatix.engine.parser.TBXML;
import com.norsania.mi.ocr.BlockInfo;
import com.norsania.mi.ocr.FieldDescriptor;
import com.norsania.mi.ocr.FilterInfo;
import com.norsania.mi.ocr.IoLayoutManager;
import com.norsania.mi.ocr.StorageManager;
import com.norsania.mi.ocr.TranInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A screen file from the update folder through FormLoader.loadTBXML, walked as the loader and the
 * data manager walk it: the form section's attribute, the transaction layouts (attributes, block
 * siblings, the field records of each block's text) and the transaction list's trcode.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FormLoaderTBXMLTest {

	private static final String FORM =
			"<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
			+ "<ROOT>\n"
			+ " <MAP_INFO formclass=\"\"/>\n"
			+ " <FORM_INFO name=\"T0001\" titlebar=\"1\" resizerule=\"2\"/>\n"
			+ " <DATAIO_INFO>\n"
			+ "  <TRIO_INFO>\n"
			+ "   <TR name=\"Q1001\" attribute=\"0\" blockmode=\"1\" realdata=\"0\" dataheadertype=\"3\">\n"
			+ "    <BLOCK name=\"InRec1\" inout=\"in\" occurs=\"0\">\n"
			+ "code^x^6^0^0\n"
			+ "qty^x^9^0^2</BLOCK>\n"
			+ "    <BLOCK name=\"OutRec1\" inout=\"out\" occurs=\"20\">\n"
			+ "price^x^10^2^5</BLOCK>\n"
			+ "   </TR>\n"
			+ "  </TRIO_INFO>\n"
			+ "  <TRID_INFO>\n"
			+ "   <TRAN trcode=\"Q1001\"/>\n"
			+ "  </TRID_INFO>\n"
			+ " </DATAIO_INFO>\n"
			+ "</ROOT>\n";

	@Test
	public void screenFileParsesIntoSectionsLayoutsAndFieldRecords() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		StorageManager.getInstance(activity);
		File file = new File(StorageManager.PKG_DEFAULT_UPDATE_SDPATH + FormLoader.FORM_FILE_FOLDER + "T0001.xmf");
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(FORM.getBytes(StandardCharsets.UTF_8));
		}

		TBXML xml = FormLoader.loadTBXML(activity, "T0001");
		assertNotNull(xml);
		TBXML.TBXMLElement root = xml.rootXMLElement();
		TBXML.TBXMLElement form = xml.childElement(FilterInfo.FILTER_TREE[1], root);
		assertEquals("1", xml.valueOfAttributeForElement("titlebar", form));
		assertEquals("2", xml.valueOfAttributeForElement("resizerule", form));
		assertNull(xml.valueOfAttributeForElement("title", form));
		assertEquals("", xml.valueOfAttributeForElement("formclass", xml.childElement(FilterInfo.FILTER_TREE[0], root)));

		TBXML.TBXMLElement data = xml.childElement(FilterInfo.FILTER_TREE[3], root);
		IoLayoutManager layouts = new IoLayoutManager();
		layouts.setXmlInfo(xml, xml.childElement("TRIO_INFO", data));
		TranInfo tran = layouts.getTranInfoMap("Q1001");
		assertNotNull(tran);
		assertEquals(false, tran.bRealMode);
		assertEquals(2, tran.getBlockInfoList().size());

		BlockInfo in = tran.getBlockInfoMap("InRec1");
		assertEquals(BlockInfo.BT_INPUT, in.m_nInOutType);
		assertEquals(2, in.getFieldCount());
		FieldDescriptor qty = in.getFieldInfo(1);
		assertEquals("qty", qty.szFieldName);
		assertEquals(9, qty.nLength);
		assertEquals(2, qty.nDataType);
		assertEquals(15, in.getRecordFieldSize());

		BlockInfo out = tran.getBlockInfoList().get(1);
		assertEquals("OutRec1", out.m_szBlockName);
		assertEquals(BlockInfo.BT_OUTPUT, out.m_nInOutType);
		assertEquals(20, out.m_nRepeatCount);
		assertEquals("price", out.getFieldInfo(0).szFieldName);
		assertEquals(2, out.getFieldInfo(0).nDecimalLen);

		TBXML.TBXMLElement trans = xml.childElement("TRID_INFO", data).firstChild;
		assertEquals("Q1001", xml.valueOfAttributeForElement("trcode", trans));
		assertNull(trans.nextSibling);
	}
}
