/*
 * Dispatches each SAX element to a per-element XmlEnum callback found through getElementHandler,
 * which subclasses override. startElement looks up the handler and lets it decide whether the
 * element's text is collected. characters then buffers that text, and endElement hands it to the
 * handler found the same way, clears the buffer and pops the tag path. startDocument must run
 * before any element, since it creates the text buffer.
 */
package com.nhn.android.maps.nmapdata;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class NmapSaxHandler<E> extends BaseSaxHandler
{
	public interface XmlEnum<E>
	{
		boolean startElement(E target, Attributes attributes);
		void endElement(E target, String text);		
	}
	
	private StringBuilder 	childTextBuffer = null;
	private boolean 		childElement = false;
	protected E				result = null;
	/**
	 * Optional; when set, it records the open tag path so handlers can also be found by joined
	 * parent paths.
	 */
	TagPath					tracker;
	
	public XmlEnum<E> getElementHandler(String name)
	{
		return null;
	}
	
	int getLookAheadDepth()
	{
		// With the default of 2, findHandler tries only joinPath(1) after the plain local name.
		return 2;
	}
	
	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException
	{
		super.characters(ch, start, length);
		if (childElement) {
			childTextBuffer.append(ch, start, length);
		}
	}

	@Override
	public void endElement(String uri, String localName, String name)
			throws SAXException 
	{
		super.endElement(uri, localName, name);
		
		XmlEnum<E> handler = findHandler(localName);
		if (handler != null)
		{
			// Any handler exception is rethrown unchecked, which ends the parse.
			try {
				handler.endElement(result, childTextBuffer.toString());	
			} catch (Exception e) {
				e.printStackTrace();
				throw new RuntimeException(e);
			}			
		}		
		// Capture is switched off and the buffer cleared at every end tag, so a captured element's
		// text holds only what came after the last closing tag inside it.
		childElement = false;
		childTextBuffer.setLength(0);
		if (tracker!= null)
		{
			tracker.pop();
		}
	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		childTextBuffer = new StringBuilder();		
	}

	@Override
	public void startElement(String uri, String localName, String name,
			Attributes attributes) throws SAXException {
		
		super.startElement(uri, localName, name,attributes);
		
		if (tracker != null)
		{
			tracker.push(localName);
		}
							
		XmlEnum<E> handler = findHandler(localName);
		if (handler == null)
		{
			childElement = false;
			return;
		}
		try {
			// The handler's return value decides whether this element's text is buffered.
			boolean cache = handler.startElement(result, attributes);
			childElement = cache;
		} catch (Exception e) {
			e.printStackTrace();		
			throw new RuntimeException(e);
		}			
	}
	
	// falls back to the joined parent paths when the local name has no handler
	private XmlEnum<E> findHandler(String key)
	{
		XmlEnum<E> handler = getElementHandler(key);
		if (handler == null && tracker != null)
		{
			int max = getLookAheadDepth();
			for(int i=1; i< max; i++)
			{
				handler = getElementHandler(tracker.joinPath(i));
				if (handler!=null)
				{
					return handler;
				}
			}
		}
		return handler;
	}

	@Override
	public Object getResult() {
		return result;
	}
	
}
