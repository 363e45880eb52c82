package com.nhn.android.maps.nmapdata;

import android.util.Log;

import com.nhn.android.maps.nmapmodel.NMapError;
import com.nhn.android.maps.nmapmodel.NMapPlacemark;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Reads a whole map server reply as a document and hands it to the handler of its request type:
 * type 1 the tile URL reply (TileUrlXmlParser), type 2 the reverse geocoder's reply.
 */
public class DocumentParser
{
	private final InputStream stream;
	private final int type;

	public DocumentParser(InputStream stream, int type)
	{
		this.stream = stream;
		this.type = type;
	}

	/** The model the reply describes; null for a type without a handler or a reply that fails to parse. */
	public Object parse2()
	{
		BaseXmlHandler handler = ParserFactory.create(type);
		if (handler == null)
			return null;
		try {
			Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(stream);
			handler.parse(doc);
		} catch (Exception e) {
			Log.e("DocumentParser", "parse failed: type=" + type, e);
			return null;
		}
		return handler.getModel();
	}

	public static class ParserFactory
	{
		public static BaseXmlHandler create(int type)
		{
			switch (type) {
			case 1:
				return new TileUrlXmlParser();
			case 2:
				return new PlacemarkXmlHandler();
			}
			return null;
		}

		/**
		 * The error a reply without data reports: the code and message children of its error
		 * element, or of the root itself; code 0 when the reply names none.
		 */
		public static NMapError buildError(Element root, BaseXmlHandler handler)
		{
			Element error = handler.findChild(root, "error");
			if (error == null)
				error = root;
			int code = 0;
			String codeText = handler.getText(handler.findChild(error, "code"));
			if (codeText != null) {
				try {
					code = Integer.parseInt(codeText);
				} catch (NumberFormatException e) {
					Log.w("DocumentParser", "error code: " + codeText);
				}
			}
			return new NMapError(code, handler.getText(handler.findChild(error, "message")));
		}
	}

	/** The reverse geocoder's reply: a placemark, or its error when the reply has no result element. */
	private static class PlacemarkXmlHandler extends BaseXmlHandler
	{
		private NMapPlacemark model;

		@Override
		public Object getModel()
		{
			return model;
		}

		@Override
		public void parse(Document doc)
		{
			model = new NMapPlacemark();
			Element root = doc.getDocumentElement();
			if (findChild(root, "result") == null)
				model.errInfo = ParserFactory.buildError(root, this);
		}
	}
}
