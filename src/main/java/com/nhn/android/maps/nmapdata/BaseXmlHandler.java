package com.nhn.android.maps.nmapdata;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Builds a model from a parsed reply document; getModel returns it after parse.
 */
public abstract class BaseXmlHandler
{
	public abstract Object getModel();

	public abstract void parse(Document doc);

	/** The first child element of parent with the name; null when there is none. */
	protected Element findChild(Element parent, String name)
	{
		if (parent == null)
			return null;
		for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
			if (node.getNodeType() == Node.ELEMENT_NODE && name.equals(node.getNodeName()))
				return (Element) node;
		}
		return null;
	}

	/** The element's text, trimmed; null for no element or an empty one. */
	protected String getText(Element element)
	{
		if (element == null)
			return null;
		String text = element.getTextContent();
		if (text == null)
			return null;
		text = text.trim();
		return text.length() > 0 ? text : null;
	}
}
