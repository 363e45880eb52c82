/*
 * Builds the request for one exchange from five fixed-width INPUT strings and reads repeated
 * 171-byte OUTPUT_0 records from blocks named M0604OutBlock0 into block0. An attribute byte
 * follows every field in both directions, and the record count is blockNo divided by
 * getSizeBlock0.
 */
package com.cyvera.corelib.data.transaction;

import com.cyvera.corelib.data.tr.base.PB;
import com.cyvera.corelib.data.tr.base.PBGenerator;
import com.cyvera.corelib.data.tr.base.Transaction;

import java.io.UnsupportedEncodingException;
import java.nio.charset.CharacterCodingException;
import java.util.ArrayList;

public class M0604 extends Transaction {

	private String OB_0   = "M0604OutBlock0";
		
	public M0604() {
		// useAttr makes the request append a 0x20 byte after each field and makes response reads
		// skip one byte after each field.
		useAttr = true;
		headerType = 3;
		setEncrypt(true);
	}
	
	public class INPUT extends Transaction.INPUT {	
	   	public String reg_no_engbz1;	    //등록번호_영문 REG-NO-ENG
	   	public String rnm_cfm_noz560;	    //실명확인번호 RNM-CFM-NO
	   	public String act_pdt_cdz3;	        //계좌상품코드 ACT-PDT-CD
	   	public String act_atv_tp_cdz1;	    //계좌활성화유형코드 ACT-ATV-TP-CD
	   	public String pln_sts_dit_cdz2;	    //설계상태구분코드 PLN-STS-DIT-CD

	}	
	
	public class OUTPUT_0 {	
		
		public String syn_act_noz11;	//단체실손설계계약계좌번호 SYN-ACT-NO
		public String cus_fnmz40;	    //고객성명 CUS-FNM
		public String act_noz11;	    //계좌번호 ACT-NO
		public String act_pdt_cdz3;	    //계좌상품코드 ACT-PDT-CD
		public String hts_ctc_ynz1;	    //홈택스연계여부 HTS-CTC-YN
		public String smrt_ctc_ynz1;	//스마트실손금보연계여부 SMRT-CTC-YN
		public String rgm_dit_cdz1;	    //등록구분코드 RGM-DIT-CD
		public String pln_ctn_ynz1;	    //설계계속여부 PLN-CTN-YN
		public String pln_sts_dit_cdz2;	//설계상태구분코드 PLN-STS-DIT-CD
		public String pln_sts_dit_cd_nmz100;//설계상태구분코드명 PLN-STS-DIT-CD-NM
		
		
		public OUTPUT_0() {			
		}

		/**
		 * act_noz11 is read before cus_fnmz40, unlike the declaration order. The ten widths sum to
		 * 171, and the skipped attribute bytes make each record 181 bytes.
		 */
		public void setPacketBuilder(PB pb) throws UnsupportedEncodingException {
			this.syn_act_noz11  = pb.getString(11).trim();		//단체실손설계계약계좌번호 SYN-ACT-NO
			this.act_noz11      = pb.getString(11).trim();		//계좌번호 ACT-NO
			this.cus_fnmz40     = pb.getString(40).trim();	    //고객성명 CUS-FNM
			this.act_pdt_cdz3   = pb.getString(3).trim();		//계좌상품코드 ACT-PDT-CD
			this.hts_ctc_ynz1   = pb.getString(1).trim();	    //홈택스연계여부 HTS-CTC-YN
			this.smrt_ctc_ynz1  = pb.getString(1).trim();	    //스마트실손금보연계여부 SMRT-CTC-YN
			this.rgm_dit_cdz1   = pb.getString(1).trim();		//등록구분코드 RGM-DIT-CD
			this.pln_ctn_ynz1   = pb.getString(1).trim();	    //설계계속여부 PLN-CTN-YN
			this.pln_sts_dit_cdz2 = pb.getString(2).trim();		//설계상태구분코드 PLN-STS-DIT-CD
			this.pln_sts_dit_cd_nmz100 = pb.getString(100).trim();//설계상태구분코드명 PLN-STS-DIT-CD-NM
		}
	}

	public class OUTPUT extends Transaction.OUTPUT {
		public ArrayList<OUTPUT_0>  block0  = new ArrayList<M0604.OUTPUT_0>();
			
		public OUTPUT() {			
		}
	}
	
	
	/**
	 * Must stay equal to the widths read in OUTPUT_0.setPacketBuilder.
	 */
	public int getSizeBlock0() {
		return 171;
	}	
	
	@Override
	public PB getPacketBuilder() throws UnsupportedEncodingException{		
		
		// The request holds 567 bytes of text plus five attribute bytes, 572 in total.
		INPUT in = ( INPUT )input;
		PBGenerator gEn = new PBGenerator();
		
		gEn.add( in.reg_no_engbz1, PBGenerator.Type.STRING, 1);
		gEn.add( in.rnm_cfm_noz560, PBGenerator.Type.STRING, 560);
		gEn.add( in.act_pdt_cdz3, PBGenerator.Type.STRING, 3);
		gEn.add( in.act_atv_tp_cdz1, PBGenerator.Type.STRING, 1);
		gEn.add( in.pln_sts_dit_cdz2, PBGenerator.Type.STRING, 2);		

		return new PB(gEn, useAttr);
	}


	@Override
	public void setPacketBuilder(PB pb, int blockNo, String blockName) throws UnsupportedEncodingException, CharacterCodingException {
		super.setPacketBuilder(pb, blockNo, blockName);
		// Enabled before reading, so each getString skips its trailing attribute byte.
		pb.setAttr( useAttr);
		
		OUTPUT out = (OUTPUT)output;
		if( blockName.equalsIgnoreCase( OB_0)) {
			
			int input_size = getSizeBlock0();
			// Integer division: blockNo 342 gives 2 records, and blocks with other names are
			// ignored.
			int out_size = blockNo/input_size;
			
			for(int i=0; i< out_size; i++) {
				
				OUTPUT_0 ob = new OUTPUT_0();				
				ob.setPacketBuilder( pb);
				
				out.block0.add(ob);
				
			}
		}
		
	}
	

}
