/*
 * Encodes the E9223 request from nineteen INPUT fields and routes the reply blocks into a
 * LoginOutput. getPacketBuilder writes the fields in a fixed order and width. setPacketBuilder
 * calls the Transaction version, then branches on blockName. A block matching OB is handed to
 * lout.setPacketBuilder along with the code string "E9223". A block matching OB1 refills lout.list
 * with LoginAccItem records, each also given "E9223".
 */
package com.cyvera.corelib.data.transaction;

import com.cyvera.corelib.data.tr.base.PB;
import com.cyvera.corelib.data.tr.base.PBGenerator;
import com.cyvera.corelib.data.tr.base.Transaction;

import java.io.UnsupportedEncodingException;
import java.nio.charset.CharacterCodingException;

public class E9223 extends Transaction
{
	/**
	 * equalsIgnoreCase compares the whole string, so "E9223OutBlock1" matches only OB1 and never
	 * OB, even though OB is its prefix.
	 */
	private String OB = "E9223OutBlock";
	private String OB1 = "E9223OutBlock1";

	public class INPUT extends Transaction.INPUT
	{
		public String	gubunz1; 
		public String	useridegbz1; 
		public String	useridz300; 		
		public String	id_pwdegbz1; 
		public String	id_pwdz560; 
		public String	comgbz2; 
		public String	ip_addrz15; 
		public String	ip_addr2z15; 
		public String	mac_addrz12; 
		public String	dev_serialz60; 
		public String	dev_modelz24; 
		public String	os_verz10; 
		public String	app_verz8; 
		public String	cy_gbz1; 
		public String	log_gbz1; 
		public String	multilogin_gbz1; 
		public String	open_api_gbz1; 
		public String	tokenz400; 
		public String	fillerz24; 
	}
	
	public class OUTPUT extends Transaction.OUTPUT
	{	
		public LoginOutput		lout 				= new LoginOutput();
	}
	
	public E9223()
	{
		this.useAttr		= true;
		this.headerType = 3;
		this.setEncrypt(true);
	}
	
	@Override
	public PB getPacketBuilder() throws UnsupportedEncodingException
	{
		INPUT input = (INPUT)this.input;
		PBGenerator g = new PBGenerator();
		
		// The order and widths of these add calls form the request layout; resizing one field
		// shifts every field after it.
		g.add(input.gubunz1,PBGenerator.Type.STRING, 1);
		g.add(input.useridegbz1,PBGenerator.Type.STRING, 1);
		g.add(input.useridz300,PBGenerator.Type.STRING, 300);
		g.add(input.id_pwdegbz1,PBGenerator.Type.STRING, 1);
		g.add(input.id_pwdz560,PBGenerator.Type.STRING, 560);
		g.add(input.comgbz2,PBGenerator.Type.STRING, 2);
		g.add(input.ip_addrz15,PBGenerator.Type.STRING, 15);
		g.add(input.ip_addr2z15,PBGenerator.Type.STRING, 15);

		g.add(input.mac_addrz12,PBGenerator.Type.STRING, 12);
		g.add(input.dev_serialz60,PBGenerator.Type.STRING, 60);
		g.add(input.dev_modelz24,PBGenerator.Type.STRING, 24);
		g.add(input.os_verz10,PBGenerator.Type.STRING, 10);
		g.add(input.app_verz8,PBGenerator.Type.STRING, 8);
		g.add(input.cy_gbz1,PBGenerator.Type.STRING, 1);
		g.add(input.log_gbz1,PBGenerator.Type.STRING, 1);
		g.add(input.multilogin_gbz1,PBGenerator.Type.STRING, 1);
		g.add(input.open_api_gbz1,PBGenerator.Type.STRING, 1);
		g.add(input.tokenz400,PBGenerator.Type.STRING, 400);
		g.add(input.fillerz24,PBGenerator.Type.STRING, 24);
		
		return new PB(g, this.useAttr);
	}
	
	@Override
	public void setPacketBuilder(PB pb, int dataSize, String blockName) throws UnsupportedEncodingException,CharacterCodingException
	{
		super.setPacketBuilder(pb, dataSize, blockName);
		pb.setAttr(this.useAttr);
		
		if(blockName.equalsIgnoreCase(this.OB) == true)
		{
			OUTPUT output = (OUTPUT)this.output;
			// Reading this block is left entirely to lout.setPacketBuilder. This method passes
			// only the code string and pb, not dataSize.
			output.lout.setPacketBuilder("E9223", pb);
		}
		else if(blockName.equalsIgnoreCase(this.OB1) == true)
		{
			OUTPUT output = (OUTPUT)this.output;
			// The list is cleared first, so a repeated OB1 block replaces the earlier accounts
			// instead of adding duplicates.
			output.lout.list.clear();
			// The record count is dataSize divided by 204 with integer division. For example, 612
			// gives 3 records, 700 also gives 3, and under 204 gives none, which leaves the list
			// empty.
			for( int inx = 0 ; inx < (dataSize / 204) ; inx ++ ) {
				LoginAccItem lit = new LoginAccItem();
				lit.setPacketBuilder("E9223", pb);
				output.lout.list.add(lit);
			}
		}
	}
}
