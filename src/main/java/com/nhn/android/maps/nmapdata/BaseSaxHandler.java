package com.nhn.android.maps.nmapdata;

import org.xml.sax.helpers.DefaultHandler;

/**
 * A SAX handler that builds a model from the reply; getResult returns it after the parse.
 */
public abstract class BaseSaxHandler extends DefaultHandler
{
	public abstract Object getResult();
}
