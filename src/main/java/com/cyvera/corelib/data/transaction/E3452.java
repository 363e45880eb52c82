/*
 * Encodes the E3452 request from four INPUT strings and decodes its reply. setPacketBuilder first
 * calls the Transaction version, then branches on blockName. A block matching OB fills four
 * customer-level OUTPUT fields. A block matching OB1 replaces OUTPUT.list with E3452Item records,
 * counted from dataSize. Any other block name leaves OUTPUT as it was.
 */
package com.cyvera.corelib.data.transaction;

import com.cyvera.corelib.data.tr.base.PB;
import com.cyvera.corelib.data.tr.base.PBGenerator;
import com.cyvera.corelib.data.tr.base.Transaction;

import java.io.UnsupportedEncodingException;
import java.nio.charset.CharacterCodingException;
import java.util.ArrayList;

public class E3452 extends Transaction
{	
	/**
	 * Both names are matched case-insensitively against the whole blockName string.
	 */
	private String OB = "E3452OutBlock0";
	private String OB1 = "E3452OutBlock1";

	public class INPUT extends Transaction.INPUT
	{
		public String	gubunz1;
		public String	reg_no_engbz1;
		public String	cust_no;
		public String	txgubunz1;
	}
	
	public class OUTPUT extends Transaction.OUTPUT
	{
		public String	cust_noz13;
		public String	cust_namez40;
		public String	gubunz1;
		public String	exp01z30;
		
		// 162 bytes per item
		public ArrayList<E3452Item> list = new ArrayList<E3452Item>();
	}
	
	/**
	 * Each E3452Item is filled by eleven successive getString reads in field order. Every value is
	 * trimmed text; nothing is converted to a number here.
	 */
	public class E3452Item
	{
		public String	accnt_noz11;
		public String	accnt_namez40;
		public String	pswd_noz44;
		public String	expr_datez8;
		public String	dpsit_ttamtz14;
		public String	dpsit_cash_amtz14;
		public String	act_pdt_cdz3;
		public String	amn_tab_cdz4;
		public String	act_pdt_cd2z1;
		public String	mbl_orr_mnd_ynz1;
		public String	cnv_act_noz11;
		
		public void setPacketBuilder(PB pb) throws UnsupportedEncodingException
		{
			accnt_noz11 = pb.getString(11).trim();	
			accnt_namez40 = pb.getString(40).trim();	
			pswd_noz44 = pb.getString(44).trim();	
			expr_datez8 = pb.getString(8).trim();	
			dpsit_ttamtz14 = pb.getString(14).trim();	
			dpsit_cash_amtz14 = pb.getString(14).trim();	
			act_pdt_cdz3 = pb.getString(3).trim();	
			amn_tab_cdz4 = pb.getString(4).trim();	
			act_pdt_cd2z1 = pb.getString(1).trim();	
			mbl_orr_mnd_ynz1 = pb.getString(1).trim();	
			cnv_act_noz11 = pb.getString(11).trim();	
		}
	}

	public E3452()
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
		
		// gubunz1
		g.add(input.gubunz1,PBGenerator.Type.STRING, 1);		
		
		// reg_no_engbz1
		g.add(input.reg_no_engbz1,PBGenerator.Type.STRING, 1);	
			
		// cust_no has no width suffix in its name and is written with width 560.
		g.add(input.cust_no,PBGenerator.Type.STRING, 560);
			
		g.add(input.txgubunz1,PBGenerator.Type.STRING, 1);

		return new PB(g, this.useAttr);
	}
	
	@Override
	public void setPacketBuilder(PB pb, int dataSize, String blockName)
		throws UnsupportedEncodingException,CharacterCodingException 
	{
		// The Transaction version runs before any field is read, for every block name.
		super.setPacketBuilder(pb, dataSize, blockName);
		pb.setAttr(this.useAttr);
		
		if( blockName.equalsIgnoreCase(this.OB))
		{
			OUTPUT output = (OUTPUT)this.output;			
			
			output.cust_noz13 = pb.getString(13).trim();
			output.cust_namez40 = pb.getString(40).trim();
			output.gubunz1 = pb.getString(1).trim();
			output.exp01z30 = pb.getString(30).trim();
		}
		else if( blockName.equalsIgnoreCase(this.OB1))
		{
			OUTPUT output = (OUTPUT)this.output;			
			// Clearing before the loop keeps earlier replies from piling up when the same E3452
			// object handles another OB1 block.
			output.list.clear();
			
			// Integer division by 162 sets the item count. For example, a dataSize of 486 gives 3
			// items, 500 also gives 3, and 100 gives none.
			for(int inx = 0; inx < (dataSize / 162); inx++)
			{
				E3452Item item = new E3452Item();
				item.setPacketBuilder(pb);
				output.list.add(item);
			}			
		}
	}
}
