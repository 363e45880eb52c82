/*
 * Builds the fixed-width request for the E0940 transaction and turns each reply block into three
 * trimmed strings. getPacketBuilder writes the INPUT fields into a PBGenerator, in a fixed order
 * and width, and wraps it in a PB. setPacketBuilder reads OUTPUT back through successive
 * pb.getString calls. The useAttr flag set in the constructor is applied on both paths.
 */
package com.cyvera.corelib.data.transaction;

import com.cyvera.corelib.data.tr.base.PB;
import com.cyvera.corelib.data.tr.base.PBGenerator;
import com.cyvera.corelib.data.tr.base.Transaction;

import java.io.UnsupportedEncodingException;
import java.nio.charset.CharacterCodingException;

public class E0940 extends Transaction
{
	public class INPUT extends Transaction.INPUT
	{
		public String	data_gbz1;
		public String	useridz13;
		public String	trad_pswd_gb_1z1;
		public String	trad_pswd_no_1z300;
		public String	tf_gbz1;
		public String	work_cdz1;
		public String	screen_noz5;
		public String	com_gbz2;
		public String	ip_addrz15;
		public String	mac_addrz12;
	}
	
	
	public class OUTPUT extends Transaction.OUTPUT 
	{
		public String	messagez5;
		public String	fail_cntz8;
		public String	bs_lock_cntz8;
	}
	
	public E0940()
	{
		this.useAttr		= true;
		this.headerType = 3;
		this.setEncrypt(true);
	}

	@Override
	public PB getPacketBuilder() throws UnsupportedEncodingException
	{
		// The cast assumes input was created as this class's INPUT; any other Transaction.INPUT
		// subtype throws ClassCastException here.
		INPUT input = (INPUT)this.input;
		PBGenerator g = new PBGenerator();
		
		g.add(input.data_gbz1,PBGenerator.Type.STRING, 1);
		g.add(input.useridz13,PBGenerator.Type.STRING, 13);
		g.add(input.trad_pswd_gb_1z1,PBGenerator.Type.STRING, 1);
		g.add(input.trad_pswd_no_1z300,PBGenerator.Type.STRING, 300);
		g.add(input.tf_gbz1,PBGenerator.Type.STRING, 1);
		g.add(input.work_cdz1,PBGenerator.Type.STRING, 2);
		g.add(input.screen_noz5,PBGenerator.Type.STRING, 5);
		g.add(input.com_gbz2,PBGenerator.Type.STRING, 2);
		g.add(input.ip_addrz15,PBGenerator.Type.STRING, 15);
		g.add(input.mac_addrz12,PBGenerator.Type.STRING, 12);

		return new PB(g, this.useAttr);
	}
	
	@Override
	public void setPacketBuilder(PB pb, int dataSize, String blockName)
		throws UnsupportedEncodingException,CharacterCodingException 
	{
		super.setPacketBuilder(pb, dataSize, blockName);
		pb.setAttr(this.useAttr);
		OUTPUT output = (OUTPUT)this.output;

		// No block name is checked, so every block passed in overwrites all three fields. trim
		// removes surrounding blanks, so an all-blank field comes back as "".
		output.messagez5 = pb.getString(5).trim();	
		output.fail_cntz8 = pb.getString(8).trim();	
		output.bs_lock_cntz8 = pb.getString(8).trim();	
	}
}
