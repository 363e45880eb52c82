/*
 * Handles one request/response exchange. getPacketBuilder serialises the INPUT fields as
 * fixed-width, space-padded EUC-KR strings, each followed by an attribute byte. setPacketBuilder
 * fills OUTPUT from response blocks chosen by name: blocks named M0599OutBlock0 hold repeated
 * 961-byte records read into block0, and M0599OutBlock_IN is read once into block1. Both
 * directions depend on these widths matching the message exactly, since PB reads strictly in
 * sequence.
 */
package com.cyvera.corelib.data.transaction;

import com.cyvera.corelib.data.tr.base.PB;
import com.cyvera.corelib.data.tr.base.PBGenerator;
import com.cyvera.corelib.data.tr.base.Transaction;

import java.io.UnsupportedEncodingException;
import java.nio.charset.CharacterCodingException;
import java.util.ArrayList;

public class M0599 extends Transaction {


	private String OB_0   = "M0599OutBlock0";
	private String OB_IN  = "M0599OutBlock_IN";
		
	public M0599() {
		// useAttr drives both directions: the request gets a 0x20 byte after each field, and
		// responses are read skipping one byte after each field.
		useAttr = true;
		headerType = 3;
		setEncrypt(true);
	}
	
	public class INPUT extends Transaction.INPUT {	
  
	   	public String act_noz11;		//계좌번호 ACCT-NO
	   	public String pswd_no_gbz1;		//비밀번호사용구분 PSWD-NO-GB
	   	public String pswd_noz300;		//비밀번호 PSWD-NO
	   	public String reg_no_engbz1;	//등록번호_영문 REG-NO-ENG
	   	public String rnm_cfm_noz560;	//실명확인번호 RNM-CFM-NO
	   	public String iqr_dit_cdz1;	    //당일조회구분코드 IQR-DIT-CD
	   	public String pln_noz14;	    //설계번호 PLN-NO
	   	public String pln_sts_dit_cdz2;	//설계상태구분코드 PLN-STS-DIT-CD
	   	public String rtp_sbr_sts_dit_cdz2;	//실손의료비 정상여부 RTP-SBR-STS-DIT-CD
	   	public String FILLERz100;	    //예비 FILLER
	   	public String is_page_upz1;	    //is_page_up
	   	public String ctsz149;	
	}	
	
	public class OUTPUT_0 {		// 실손의료비 설계계좌 정보 2-APPEND
		
		public String act_noz11;       //계좌번호 ACCT-NO
		public String pln_noz14;       //설계번호 PLN-NO
		public String pln_nmz50;       //설계명 PLN-NM
		public String rgm_dit_cdz1;    //등록구분코드 RGM-DIT-CD
		public String rgm_dit_cd_nmz20;//등록구분코드명 RGM-DIT-CD-NM
		public String pln_sts_dit_cdz2;//설계상태구분코드 PLN-STS-DIT-CD
		public String pln_sts_dit_cd_nmz20;//설계상태구분코드명 PLN-STS-DIT-CD-NM
		public String rtp_sbr_sts_dit_cdz2;
		public String rtp_sbr_sts_dit_cd_nmz20;  //실손의료비정상여부명 RTP-SBR-STS-DIT-CD-NM
		public String biz_reg_noz10;	
		public String epr_nmz60;
		public String usr_act_noz11;
		public String jin_dtz8;
		public String agm_dtz8;
		public String lmt_amtz18;
		public String pns_oum_ynz1;    //pns_oum_yn
		public String mir_ynz1;        //mir_yn
		public String act_pdt_plt_ifoz2;
		public String syn_act_noz11;
		public String act_atv_tp_cdz1;
		
		public String cus_noz9;        //고객번호
		public String cus_fnmz40;      //고객이름
		public String cus_agez3;       //연령
		public String rtp_usr_dit_cdz1;  //피보험자구분코드 RTP-USR-DIT-CD

		public String FILLERz637;
		
		public OUTPUT_0() {			
		}
		
		/**
		 * Fields are read in wire order, which differs from declaration order. The 25 widths sum
		 * to 961, and each read also skips one attribute byte, so one record consumes 986 bytes.
		 */
		public void setPacketBuilder(PB pb) throws UnsupportedEncodingException {

			this.act_noz11 = pb.getString(11).trim();
			this.cus_fnmz40 = pb.getString(40).trim();			// cus_nm
	    	this.cus_noz9 = pb.getString(9).trim();            // cus_no
	    	this.rtp_usr_dit_cdz1 = pb.getString(1).trim();    // rtp_usr        
	    	this.pln_noz14 = pb.getString(14).trim();          // pln_no 
			this.pln_nmz50 = pb.getString(50).trim();      	  // pln_nm
    		this.rgm_dit_cdz1 = pb.getString(1).trim();     	  // rgm_dit_cd
    		this.rgm_dit_cd_nmz20 = pb.getString(20).trim();   // rgm_dit_cd_nm
			this.pln_sts_dit_cdz2 = pb.getString(2).trim();    // pln_sts_dit_cd            
			this.pln_sts_dit_cd_nmz20 = pb.getString(20).trim();  // pln_sts_dit_cd_nm
			this.rtp_sbr_sts_dit_cdz2 = pb.getString(2).trim();  
			this.rtp_sbr_sts_dit_cd_nmz20 = pb.getString(20).trim();  
			this.biz_reg_noz10 = pb.getString(10).trim();
			this.epr_nmz60 = pb.getString(60).trim();
			this.usr_act_noz11 = pb.getString(11).trim();		
			this.jin_dtz8 = pb.getString(8).trim();
			this.agm_dtz8 = pb.getString(8).trim();
			this.lmt_amtz18 = pb.getString(18).trim();			
			this.pns_oum_ynz1 = pb.getString(1).trim();
			this.mir_ynz1 = pb.getString(1).trim();
			this.act_pdt_plt_ifoz2 = pb.getString(2).trim();
			this.syn_act_noz11 = pb.getString(11).trim();
			this.act_atv_tp_cdz1 = pb.getString(1).trim();
			this.cus_agez3 = pb.getString(3).trim();
			this.FILLERz637 = pb.getString(637).trim();
			
		}
	}
	
	
	public class OUTPUT_IN extends Transaction.OUTPUT { // 실손의료비물보상 출력2
		
		public String ctsz149;
		public String prev_button;   //prev_button_yn	이전버튼여부 PREV-BUTTON-YN
		public String next_button;   //next_button_yn	다음버튼여부 NEXT-BUTTON-YN
		
		public OUTPUT_IN() {			
			
		}
		
		/**
		 * Reads 149 + 1 + 1 = 151 content bytes plus three attribute bytes.
		 */
		public void setPacketBuilder(PB pb) throws UnsupportedEncodingException {
			
			this.ctsz149 = pb.getString(149).trim();
			this.prev_button = pb.getString(1).trim();
			this.next_button = pb.getString(1).trim();
			
		}
		
	}
	
	public class OUTPUT extends Transaction.OUTPUT {
		
		public OUTPUT_IN block1 = new OUTPUT_IN();
		public ArrayList<OUTPUT_0>  block0  = new ArrayList<M0599.OUTPUT_0>();
		
		public OUTPUT() {
			
		}
	}
	
	/**
	 * Must equal the sum of widths read by OUTPUT_0.setPacketBuilder; changing one requires
	 * changing the other.
	 */
	public int getSizeBlock0() {
		return 961;
	}


	@Override
	public PB getPacketBuilder() throws UnsupportedEncodingException{		
		
		// The cast expects input to hold this class's INPUT. The widths below total 1143 bytes of
		// text plus one attribute byte for each of the 13 add calls, 1156 in all.
		INPUT in = ( INPUT )input;
		PBGenerator gEn = new PBGenerator();
		
		gEn.add( in.act_noz11, PBGenerator.Type.STRING, 11);
		gEn.add( in.pswd_no_gbz1, PBGenerator.Type.STRING, 1);
		gEn.add( in.pswd_noz300, PBGenerator.Type.STRING, 300);
		gEn.add( in.reg_no_engbz1, PBGenerator.Type.STRING, 1);
		gEn.add( in.rnm_cfm_noz560, PBGenerator.Type.STRING, 560);
		gEn.add( in.iqr_dit_cdz1, PBGenerator.Type.STRING, 1);
		gEn.add( in.pln_noz14, PBGenerator.Type.STRING, 14);
		gEn.add( in.pln_sts_dit_cdz2, PBGenerator.Type.STRING, 2);
		gEn.add( in.rtp_sbr_sts_dit_cdz2, PBGenerator.Type.STRING, 2);
		gEn.add( in.FILLERz100, PBGenerator.Type.STRING, 100);
		gEn.add( in.is_page_upz1, PBGenerator.Type.STRING, 1);
		gEn.add( in.is_page_upz1, PBGenerator.Type.STRING, 1);
		gEn.add( in.ctsz149, PBGenerator.Type.STRING, 149);
		
		return new PB(gEn, useAttr);
	}


	@Override
	public void setPacketBuilder(PB pb, int blockNo, String blockName) throws UnsupportedEncodingException, CharacterCodingException {
		super.setPacketBuilder(pb, blockNo, blockName);
		// Attribute mode is set before any field is read, so each getString also skips its
		// trailing byte.
		pb.setAttr( useAttr);
		
		OUTPUT out = (OUTPUT)output;
		// Names match case-insensitively, and any other name leaves the output unchanged.
		if( blockName.equalsIgnoreCase( OB_0)) {
			
			int input_size = getSizeBlock0();
			// Integer division gives the record count: 1922 gives 2, and 960 gives none.
			int out_size = blockNo/input_size;
			
			for(int i=0; i< out_size; i++) {
				
				OUTPUT_0 ob = new OUTPUT_0();				
				ob.setPacketBuilder( pb);
				
				out.block0.add(ob);
				
			}
			
		}else if( blockName.equalsIgnoreCase( OB_IN)) {
			out.block1.setPacketBuilder( pb);		
		}

		
	}
	

}
