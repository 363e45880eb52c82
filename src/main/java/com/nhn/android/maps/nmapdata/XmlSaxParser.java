package com.nhn.android.maps.nmapdata;

import android.util.Log;

import com.nhn.android.maps.nmapmodel.NMapError;
import com.nhn.android.maps.nmapmodel.PlacemarkResult;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

import java.io.InputStream;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

/**
 * Streams a map server reply through the SAX handler of its request type. Type 1, the version
 * reply, gives a PlacemarkResult: each layer element (see VersionData.LAYERS) lists its tile
 * servers as url children, and an error element with code and message children gives errInfo.
 */
public class XmlSaxParser
{
	private final InputStream stream;
	private final int type;

	public XmlSaxParser(InputStream stream, int type)
	{
		this.stream = stream;
		this.type = type;
	}

	/** The model the reply describes; null for a type without a handler or a reply that fails to parse. */
	public Object parse()
	{
		BaseSaxHandler handler = createHandler(type);
		if (handler == null)
			return null;
		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			factory.setNamespaceAware(true);
			SAXParser parser = factory.newSAXParser();
			parser.parse(new InputSource(stream), handler);
		} catch (Exception e) {
			Log.e("XmlSaxParser", "parse failed: type=" + type, e);
			return null;
		}
		return handler.getResult();
	}

	private static BaseSaxHandler createHandler(int type)
	{
		if (type == 1)
			return new VersionInfoHandler();
		return null;
	}

	private static class VersionInfoHandler extends NmapSaxHandler<PlacemarkResult>
	{
		VersionInfoHandler()
		{
			tracker = new TagPath();
		}

		@Override
		public void startDocument() throws SAXException
		{
			super.startDocument();
			result = new PlacemarkResult();
		}

		@Override
		public XmlEnum<PlacemarkResult> getElementHandler(String name)
		{
			if (name == null)
				return null;
			if (name.equals("error/code") || name.equals("error/message"))
				return errorHandler(name.endsWith("code"));
			for (final String layer : VersionData.LAYERS) {
				if (name.equals(layer + "/url")) {
					return new XmlEnum<PlacemarkResult>() {
						public boolean startElement(PlacemarkResult target, Attributes attributes)
						{
							return true;
						}

						public void endElement(PlacemarkResult target, String text)
						{
							target.versionData.addUrl(layer, text);
						}
					};
				}
			}
			return null;
		}

		private XmlEnum<PlacemarkResult> errorHandler(final boolean code)
		{
			return new XmlEnum<PlacemarkResult>() {
				public boolean startElement(PlacemarkResult target, Attributes attributes)
				{
					if (target.errInfo == null)
						target.errInfo = new NMapError(0, null);
					return true;
				}

				public void endElement(PlacemarkResult target, String text)
				{
					if (code)
						target.errInfo.code = Integer.parseInt(text.trim());
					else
						target.errInfo.message = text.trim();
				}
			};
		}
	}
}
