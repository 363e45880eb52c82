/*
 * Reads a tile-URL XML document into a TileUrlInfo. Under the root's newTileURL element, each URL
 * group becomes one comma-joined string on model.urls. parse must run before getModel returns
 * anything but null, and each call starts a fresh model and builder. A root without newTileURL
 * yields a model whose errInfo is built from the root.
 */
package com.nhn.android.maps.nmapdata;

import com.nhn.android.maps.maplib.MapTileType;
import com.nhn.android.maps.nmapmodel.TileUrlInfo;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class TileUrlXmlParser extends BaseXmlHandler
{
	private StringBuilder urlBuilder = null;
	private TileUrlInfo model = null;
	
	/**
	 * Joins the text of every url element under parent, at any depth, with commas;
	 * <url>a</url><url>b</url> gives "a,b". A null parent gives an empty string, and url elements
	 * without text are skipped, so no empty entries appear.
	 */
	private String joinUrls(Element parent)
	{
		// The builder is shared by every group, so it is reset before each one.
		urlBuilder.setLength(0);
		if (parent ==null)
		{
			return urlBuilder.toString();
		}
		NodeList nodes = parent.getElementsByTagName("url");
		
		for(int i=0; i<nodes.getLength() ; i++)
		{
			Element node = (Element)nodes.item(i);
			
			String text = getText(node);
			if (text == null)
			{
				continue;
			}
			if (urlBuilder.length() > 0)
			{				
				urlBuilder.append(",");
			}
			urlBuilder.append(text);
		}	
		
		return urlBuilder.toString();
	}
	
	@Override
	public Object getModel()
	{
		return model;
	}

	@Override
	public void parse(Document doc) 
	{
		urlBuilder = new StringBuilder();
		model = new TileUrlInfo();
		
		Element root = doc.getDocumentElement();
		Element node = findChild(root, "newTileURL");
		if (node != null)
		{
			Element vector =findChild(node,"vectorURL");
			model.urls.vectorUrls = joinUrls(vector);
			
			Element overlay = findChild(node,"overlayURL");
			model.urls.overlayUrls = joinUrls(overlay);
			
			Element sat = findChild(node,"satelliteURL");
			model.urls.satelliteUrls = joinUrls(sat);

			Element traffic = findChild(node,"trafficURL");					
			model.urls.trafficUrls = joinUrls(traffic);
			
			Element bicycle = findChild(node,"bicycleURL");			
			model.urls.bicycleUrls = joinUrls(bicycle);
			
			Element panorama = findChild(node,"panoramaURL");						
			model.urls.panoramaUrls = joinUrls(panorama);
			// With mergedTileEnabled off, mergedUrls is not set here; otherwise oneTileEnabled
			// picks onetileURL over mergedURL as the source.
			if (MapTileType.mergedTileEnabled)
			{
				if (MapTileType.oneTileEnabled)
				{
					Element merged = findChild(node,"onetileURL");								
					model.urls.mergedUrls = joinUrls(merged);
				}
				else
				{
					Element merged = findChild(node,"mergedURL");								
					model.urls.mergedUrls = joinUrls(merged);
					
				}
			}
		}
		else
		{
			model.errInfo = DocumentParser.ParserFactory.buildError(root, this);
		}				
	}

}
