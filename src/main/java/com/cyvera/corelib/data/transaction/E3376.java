/*
 * Encodes the E3376 request and decodes two kinds of reply block into one OUTPUT. getPacketBuilder
 * writes the thirteen INPUT fields in a fixed order and width. setPacketBuilder first defers to
 * Transaction, then uses blockName to choose a branch. A block matching OB fills the scalar OUTPUT
 * fields. A block matching OB1 rebuilds OUTPUT.list from repeated E3376Item records, counted from
 * dataSize. Blocks with any other name leave OUTPUT untouched.
 */
package com.cyvera.corelib.data.transaction;

import com.cyvera.corelib.data.tr.base.PB;
import com.cyvera.corelib.data.tr.base.PBGenerator;
import com.cyvera.corelib.data.tr.base.Transaction;

import java.io.UnsupportedEncodingException;
import java.nio.charset.CharacterCodingException;
import java.util.ArrayList;

public class E3376 extends Transaction
{	
	/**
	 * Block names are compared with equalsIgnoreCase, so the letter case of the incoming name does
	 * not matter, but the whole string must match.
	 */
	private String OB = "E3376OutBlock0";
	private String OB1 = "E3376OutBlock1";
	
	public class INPUT extends Transaction.INPUT
	{
		public String	pcs_dit_cdz1;
		public String	act_noz11;
		public String	pc_nckz40;
		public String	mac_adrz256;
		public String	harddisk_ifoz256;
		public String	pswd_no_gbz1;
		public String	pswd_noz300;
		public String	trad_pswd_gb_1z1;
		public String	trad_pswd_no_1z300;
		public String	trad_pswd_gb_2z1;
		public String	trad_pswd_no_2z300;
		public String	trm_apm_ynz1;
		public String	rgs_mdi_ifoz20;
	}
	
	public class OUTPUT extends Transaction.OUTPUT
	{
		public String	pcs_dit_cdz1;
		public String	act_noz11;
		public String	ctc_sts_cdz1;
		public String	ctc_rgs_dtz8;
		public String	ctc_cct_dtz8;
		public String	azt_ctt_re_iss_trm_apm_ynz1;
		public String	azt_ctt_re_iss_apd_ctt_ynz1;
		public String	mny_tns_drn_trm_apm_ynz1;
		public String	mny_tns_drn_apd_ctt_ynz1;
		public String	trm_apm_ynz1;
		
		// 585 bytes per item
		public ArrayList<E3376Item> list = new ArrayList<E3376Item>();
	}
	
	/**
	 * E3376Item is a non-static inner class, so creating one needs an enclosing E3376 instance, as
	 * setPacketBuilder has. Its setPacketBuilder reads five fields with widths 8, 40, 256, 256 and
	 * 20, in declaration order.
	 */
	public class E3376Item
	{
		public String	rgs_dtz8;
		public String	pc_nckz40;
		public String	mac_adrz256;
		public String	harddisk_ifoz256;
		public String	rgs_mdi_ifoz20;
		
		public void setPacketBuilder(PB pb) throws UnsupportedEncodingException
		{
			rgs_dtz8 = pb.getString(8).trim();	
			pc_nckz40 = pb.getString(40).trim();	
			mac_adrz256 = pb.getString(256).trim();	
			harddisk_ifoz256 = pb.getString(256).trim();	
			rgs_mdi_ifoz20 = pb.getString(20).trim();	
		}
	}

	public E3376()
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
	
		// The order and widths of these add calls define the request layout. Reordering or
		// resizing one shifts every field after it.
		g.add(input.pcs_dit_cdz1,PBGenerator.Type.STRING, 1);		
		g.add(input.act_noz11,PBGenerator.Type.STRING, 11);
		
		g.add(input.pc_nckz40,PBGenerator.Type.STRING, 40);
		g.add(input.mac_adrz256,PBGenerator.Type.STRING, 256);
		g.add(input.harddisk_ifoz256,PBGenerator.Type.STRING, 256);
		g.add(input.pswd_no_gbz1,PBGenerator.Type.STRING, 1);
		g.add(input.pswd_noz300,PBGenerator.Type.STRING, 300);
		g.add(input.trad_pswd_gb_1z1,PBGenerator.Type.STRING, 1);
		g.add(input.trad_pswd_no_1z300,PBGenerator.Type.STRING, 300);
		g.add(input.trad_pswd_gb_2z1,PBGenerator.Type.STRING, 1);
		g.add(input.trad_pswd_no_2z300,PBGenerator.Type.STRING, 300);
		g.add(input.trm_apm_ynz1,PBGenerator.Type.STRING, 1);
		
		g.add(input.rgs_mdi_ifoz20,PBGenerator.Type.STRING, 20);

		return new PB(g, this.useAttr);
	}
	
	@Override
	public void setPacketBuilder(PB pb, int dataSize, String blockName)
		throws UnsupportedEncodingException,CharacterCodingException 
	{
		super.setPacketBuilder(pb, dataSize, blockName);
		pb.setAttr(this.useAttr);
		
		// blockName is dereferenced here, so a null name throws NullPointerException.
		if( blockName.equalsIgnoreCase(this.OB) )
		{
			OUTPUT output = (OUTPUT)this.output;	

			output.pcs_dit_cdz1 = pb.getString(1).trim();	
			output.act_noz11 = pb.getString(11).trim();	
			output.ctc_sts_cdz1 = pb.getString(1).trim();	
			output.ctc_rgs_dtz8 = pb.getString(8).trim();	
			output.ctc_cct_dtz8 = pb.getString(8).trim();	
			output.azt_ctt_re_iss_trm_apm_ynz1 = pb.getString(1).trim();	
			output.azt_ctt_re_iss_apd_ctt_ynz1 = pb.getString(1).trim();	
			output.mny_tns_drn_trm_apm_ynz1 = pb.getString(1).trim();	
			output.mny_tns_drn_apd_ctt_ynz1 = pb.getString(1).trim();	
			output.trm_apm_ynz1 = pb.getString(1).trim();	
		}
		else if( blockName.equalsIgnoreCase(this.OB1) )
		{
			OUTPUT output = (OUTPUT)this.output;	
			// Clearing first means a second OB1 block replaces the list rather than appending to
			// it.
			output.list.clear();
			// The item count uses integer division by 585. For example, a dataSize of 1170 gives 2
			// items. A dataSize of 1200 also gives 2, and its last 30 bytes are never read. Any
			// dataSize below 585 leaves the list empty.
			for(int inx = 0; inx < (dataSize / 585); inx++)
			{
				E3376Item item = new E3376Item();
				item.setPacketBuilder(pb);
				output.list.add(item);
			}
		}
	}
}
