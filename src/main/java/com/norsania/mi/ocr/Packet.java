/*
 * Serializes a request into a fixed-width byte record through PacketBuffer3 and reads a
 * one-character result back from a reply buffer. getPacketData writes the fields in order with
 * widths 1, 40, 1, 40 and 4, then 40 per declared item.
 */
package com.norsania.mi.ocr;

import java.io.UnsupportedEncodingException;
import java.util.Vector;

public class Packet {
	public Request send = new Request();
	public Response recv = new Response();
	
	public class Response {
		public String Result;
	}
	
	public class Request {
		public String sMediagb = "";
		public String UserID = "";
		public String sSortGb = "";
		public String sGroupNM = "";
		public String iCnt = "";
		public Vector<DataNameContainer> itemList = new Vector<DataNameContainer>();
	}
	
	public byte[] getPacketData() throws UnsupportedEncodingException {
		int iSendLength = 0;
		try
		{
			// iCnt sets both the buffer size and the loop count: "2" gives 86 + 80 = 166 bytes,
			// and non-numeric text counts as zero items, giving 86 bytes. List entries beyond the
			// count are not written.
			iSendLength = Integer.parseInt(send.iCnt );
		} catch (Exception exp ) {
			iSendLength = 0;
		}

		PacketBuffer3 lp = new PacketBuffer3(1+40+1+40+4+(iSendLength*40));
		
		lp.setString(send.sMediagb , 1 );
		lp.setString(send.UserID ,  40);

		lp.setString(send.sSortGb, 1);
		lp.setString(send.sGroupNM, 40);
		lp.setString(send.iCnt, 4 );
		
		for(int i=0 ; i < iSendLength; i++ )
		{
			// pad with empty names when fewer items than the declared count
			if (i < send.itemList.size())
			{
				lp.setString(send.itemList.get(i).DataNM, 40);
			} else {
				lp.setString("", 40);
			}
		}
		
		return lp.toBytes();
	}
	
	public void setPacketData(PacketBuffer3 lp) throws UnsupportedEncodingException {
		recv.Result = lp.getString(1).trim();
	}
}
