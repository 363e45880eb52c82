/*
 * Encodes the E3522 request and decodes a reply made of a summary block and a repeated item block.
 * getPacketBuilder writes twelve INPUT fields, which default to "", in a fixed order and width.
 * setPacketBuilder calls the Transaction version first. A block named OB0 then fills the TotInfo
 * held by OUTPUT. A block named OB1 rebuilds OUTPUT.list with ItemInfo records, counted from
 * dataSize. Other block names change nothing beyond what the super call does.
 */
package com.cyvera.corelib.data.transaction;

import com.cyvera.corelib.data.tr.base.PB;
import com.cyvera.corelib.data.tr.base.PBGenerator;
import com.cyvera.corelib.data.tr.base.Transaction;

import java.io.UnsupportedEncodingException;
import java.nio.charset.CharacterCodingException;
import java.util.ArrayList;

public class E3522 extends Transaction
{	
	/**
	 * OB0 and OB1 are matched against blockName with equalsIgnoreCase, so case is ignored but the
	 * full name must match.
	 */
	private String OB0 = "E3522OutBlock0";
	private String OB1 = "E3522OutBlock1";

	public class INPUT extends Transaction.INPUT 
	{
		/**
		 * Every INPUT field starts as "", so a field the caller never sets is passed to g.add as
		 * an empty string rather than null.
		 */
		public String	act_noz11 					= "";
		public String	pswd_no_gbz1				= "";
		public String	pwdz300 					= "";
		public String	bnc_bse_cdz1 				= "";
		public String	eal_aly_cdz1 				= "";
		public String	iqr_dtz8 					= "";
		public String	iem_llf_cdz2 				= "";
		public String	trs_eal_ynz1 				= "";
		public String	ltg_aot_dit_cdz1			= "";
		public String	aet_bsez1 					= "";
		public String	is_page_upz1 				= "";
		public String	ctsz137						= "";
	}
	public class OUTPUT extends Transaction.OUTPUT 
	{
		/**
		 * totInfo and list are created along with OUTPUT, so neither is null. An OB0 block
		 * overwrites the fields of this same TotInfo object instead of replacing it.
		 */
		public TotInfo					totInfo = new TotInfo();
	    public ArrayList<ItemInfo>		list 	= new ArrayList<ItemInfo>(); 
	}

	/**
	 * TotInfo holds the OB0 summary values as trimmed text in declaration order; no numeric
	 * parsing happens in this class.
	 */
	public class TotInfo
	{
	    public String	act_amn_tab_cdz4		= "";
	    public String	dcaz18 					= "";
	    public String	nxt_dd_dcaz15 			= "";
	    public String	nxt2_dd_dcaz18 			= "";
	    public String	fc_dcaz18 				= "";
	    public String	fc_mgg_amtz18 			= "";
	    public String	fc_orr_pbl_amtz18 		= "";
	    public String	drn_pbl_amtz18 			= "";
	    public String	fnn_amtz18 				= "";
	    public String	mgg_rtz11 				= "";
	    public String	rit_eal_amtz18 			= "";
	    public String	orr_pbl_amtz18 			= "";
	    public String	tot_aet_amtz18 			= "";
	    public String	nas_amtz18 				= "";
	    public String	tot_byn_amtz18 			= "";
	    public String	tot_eal_amtz18 			= "";
	    public String	tot_eal_plsz18 			= "";
	    public String	pft_rtz15 				= "";
	    public String	rbaz18 					= "";
	    public String	int_ny_pmt_amtz18 		= "";
	    public String	ect_lgaz18 				= "";
	    public String	lon_amtz18 				= "";
	    public String	sba_amtz18 				= "";
	    public String	orr_pbl_amt1z18 		= "";
	    public String	cfd_pdt_tp_nmz20 		= "";
	    public String	csh_wtmz18 				= "";
	    public String	sbi_dcaz18 				= "";
	}

	/**
	 * One ItemInfo is built per repeated record in an OB1 block, and its fields are read in the
	 * order declared here.
	 */
	public class ItemInfo
	{
	     	public String	pdt_tp_nmz50 			= "";
	     	public String	iem_nmz60 				= "";
	     	public String	iem_cdz12 				= "";
	     	public String	iem_cd2z12 				= "";
	     	public String	tp_cd_nmz30 			= "";
	     	public String	itg_bnc_qtyz21 			= "";
	     	public String	phs_prz15 				= "";
	     	public String	now_prz15 				= "";
	     	public String	byn_amtz18 				= "";
	     	public String	eal_amtz18 				= "";
	     	public String	eal_pls_amtz18 			= "";
	     	public String	sll_pls_amtz18 			= "";
	     	public String	pft_rtz15 				= "";
	     	public String	int_rtz11 				= "";
	     	public String	byn_dtz8 				= "";
	     	public String	xrn_dtz8 				= "";
	     	public String	lon_xrn_dtz8 			= "";
	     	public String	iem_mlf_cdz5 			= "";
	     	public String	byn_cim_qtyz18 			= "";
	     	public String	ctc_int_rt2z11 			= "";
	     	public String	fc_sec_trd_nat_cdz3 	= "";
	     	public String	nat_cd_nmz40 			= "";
	     	public String	itg_bnc_tp_cdz3 		= "";
	     	public String	cur_cdz3 				= "";
	}
	

	/**
	 * The same useAttr value set here is passed to the request PB and applied to every reply PB,
	 * keeping both directions consistent.
	 */
	public E3522()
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
		
		// The order and widths of these add calls define the request layout; changing one shifts
		// all later fields.
		g.add(input.act_noz11,PBGenerator.Type.STRING, 11);			
		g.add(input.pswd_no_gbz1,PBGenerator.Type.STRING, 1);			
		g.add(input.pwdz300,PBGenerator.Type.STRING, 300);			
		g.add(input.bnc_bse_cdz1,PBGenerator.Type.STRING, 1);			
		g.add(input.eal_aly_cdz1,PBGenerator.Type.STRING, 1);			
		g.add(input.iqr_dtz8,PBGenerator.Type.STRING, 8);			
		g.add(input.iem_llf_cdz2,PBGenerator.Type.STRING, 2);			
		g.add(input.trs_eal_ynz1,PBGenerator.Type.STRING, 1);		
		g.add(input.ltg_aot_dit_cdz1,PBGenerator.Type.STRING, 1);			
		g.add(input.aet_bsez1,PBGenerator.Type.STRING, 1);			
		g.add(input.is_page_upz1,PBGenerator.Type.STRING, 1);			
		g.add(input.ctsz137,PBGenerator.Type.STRING, 137);		
		
		return new PB(g, this.useAttr);
	}
	
	@Override
	public void setPacketBuilder(PB pb, int dataSize, String blockName) throws UnsupportedEncodingException,CharacterCodingException
	{
		super.setPacketBuilder(pb, dataSize, blockName);
		pb.setAttr(this.useAttr);
		
		// The cast runs before the block name is checked, so an OUTPUT of the wrong type fails
		// even for a block this method would ignore.
		OUTPUT output = (OUTPUT)this.output;			
		// The OB0 branch makes 27 getString calls. Their widths match the numeric suffix of each
		// TotInfo field, for example 11 for mgg_rtz11 and 20 for cfd_pdt_tp_nmz20. Because the
		// reads run in sequence, the order of the assignments is the layout. Moving one line would
		// put text into the wrong fields.
		if(blockName.equalsIgnoreCase(this.OB0) == true)
		{
			// totInfo
			TotInfo totInfo = output.totInfo;	
			
			// act_amn_tab_cdz4
			totInfo.act_amn_tab_cdz4 = pb.getString(4).trim();		

			// dcaz18
			totInfo.dcaz18 = pb.getString(18).trim();
			
			// nxt_dd_dcaz15
			totInfo.nxt_dd_dcaz15 = pb.getString(15).trim();
			
			// nxt2_dd_dcaz18
			totInfo.nxt2_dd_dcaz18 = pb.getString(18).trim();	
			
			// fc_dcaz18
			totInfo.fc_dcaz18 = pb.getString(18).trim();
			
			// fc_mgg_amtz18
			totInfo.fc_mgg_amtz18 = pb.getString(18).trim();
			
			// fc_orr_pbl_amtz18
			totInfo.fc_orr_pbl_amtz18 = pb.getString(18).trim();
			
			// drn_pbl_amtz18
			totInfo.drn_pbl_amtz18 = pb.getString(18).trim();
			
			// fnn_amtz18
			totInfo.fnn_amtz18 = pb.getString(18).trim();
			
			// mgg_rtz11
			totInfo.mgg_rtz11 = pb.getString(11).trim();
			
			// rit_eal_amtz18
			totInfo.rit_eal_amtz18 = pb.getString(18).trim();
			
			// orr_pbl_amtz18
			totInfo.orr_pbl_amtz18 = pb.getString(18).trim();
			
			// tot_aet_amtz18
			totInfo.tot_aet_amtz18 = pb.getString(18).trim();
			
			// nas_amtz18
			totInfo.nas_amtz18 = pb.getString(18).trim();
			
			// tot_byn_amtz18
			totInfo.tot_byn_amtz18 = pb.getString(18).trim();
			
			// tot_eal_amtz18
			totInfo.tot_eal_amtz18 = pb.getString(18).trim();
			
			// tot_eal_plsz18
			totInfo.tot_eal_plsz18 = pb.getString(18).trim();
			
			// pft_rtz15
			totInfo.pft_rtz15 = pb.getString(15).trim();
			
			// rbaz18
			totInfo.rbaz18 = pb.getString(18).trim();
			
			// int_ny_pmt_amtz18
			totInfo.int_ny_pmt_amtz18 = pb.getString(18).trim();
			
			// ect_lgaz18
			totInfo.ect_lgaz18 = pb.getString(18).trim();
			
			// lon_amtz18
			totInfo.lon_amtz18 = pb.getString(18).trim();
			
			// sba_amtz18
			totInfo.sba_amtz18 = pb.getString(18).trim();
			
			// orr_pbl_amt1z18
			totInfo.orr_pbl_amt1z18 = pb.getString(18).trim();
			
			// cfd_pdt_tp_nmz20
			totInfo.cfd_pdt_tp_nmz20 = pb.getString(20).trim();
			
			// csh_wtmz18
			totInfo.csh_wtmz18 = pb.getString(18).trim();
			
			// sbi_dcaz18
			totInfo.sbi_dcaz18 = pb.getString(18).trim();				
		}
		else if(blockName.equalsIgnoreCase(this.OB1) == true)
		{
			// 444 bytes per item
			int repeatCnt = dataSize / 444;                 
			// Before clearing, repeatCnt takes dataSize divided by 444 with integer division. For
			// example, 888 gives 2 records, 900 also gives 2 and leaves the tail unread, and
			// anything below 444 gives 0, so the list ends up empty.
			output.list.clear();
			// Each pass makes 24 getString calls, one for each ItemInfo field, with widths that
			// match the field suffixes.
			for(int i=0; i<repeatCnt; i++)	
			{
				// A fresh ItemInfo per pass keeps each list entry a separate object.
				ItemInfo item = new ItemInfo();
				
				// pdt_tp_nmz50
				item.pdt_tp_nmz50 = pb.getString(50).trim();	
				
				// iem_nmz60
				item.iem_nmz60 = pb.getString(60).trim();	

				// iem_cdz12
				item.iem_cdz12 = pb.getString(12).trim();	
				
				// iem_cd2z12
				item.iem_cd2z12 = pb.getString(12).trim();	

				// tp_cd_nmz30
				item.tp_cd_nmz30 = pb.getString(30).trim();	
				
				// itg_bnc_qtyz21
				item.itg_bnc_qtyz21 = pb.getString(21).trim();	

				// phs_prz15
				item.phs_prz15 = pb.getString(15).trim();	
				
				// now_prz15
				item.now_prz15 = pb.getString(15).trim();	
				
				// byn_amtz18
				item.byn_amtz18 = pb.getString(18).trim();	

				// eal_amtz18
				item.eal_amtz18 = pb.getString(18).trim();	

				// eal_pls_amtz18
				item.eal_pls_amtz18 = pb.getString(18).trim();	

				// sll_pls_amtz18
				item.sll_pls_amtz18 = pb.getString(18).trim();	

				// pft_rtz15
				item.pft_rtz15 = pb.getString(15).trim();	

				// int_rtz11
				item.int_rtz11 = pb.getString(11).trim();	

				// byn_dtz8
				item.byn_dtz8 = pb.getString(8).trim();	

				// xrn_dtz8
				item.xrn_dtz8 = pb.getString(8).trim();	

				// lon_xrn_dtz8
				item.lon_xrn_dtz8 = pb.getString(8).trim();	

				// iem_mlf_cdz5
				item.iem_mlf_cdz5 = pb.getString(5).trim();	

				// byn_cim_qtyz18
				item.byn_cim_qtyz18 = pb.getString(18).trim();	

				// ctc_int_rt2z11
				item.ctc_int_rt2z11 = pb.getString(11).trim();	

				// fc_sec_trd_nat_cdz3
				item.fc_sec_trd_nat_cdz3 = pb.getString(3).trim();	

				// nat_cd_nmz40
				item.nat_cd_nmz40 = pb.getString(40).trim();	

				// itg_bnc_tp_cdz3
				item.itg_bnc_tp_cdz3 = pb.getString(3).trim();	

				// cur_cdz3
				item.cur_cdz3 = pb.getString(3).trim();	
				
				// The item is added only after all its fields are read. If a read throws part way
				// through, the list keeps only the records completed before it.
				output.list.add(item);
			}			
		}
	}
}
