/*
 * Sends a fifteen-field fixed-width request and reads a single fixed layout of 25 reply fields
 * straight into OUTPUT, with no nested list. getPacketBuilder writes the INPUT fields in
 * declaration order, with widths summing to 759. setPacketBuilder does not branch on blockName:
 * after the base decoding and the attribute flag, it reads the reply fields one after another, 113
 * units of width in all. Both field orders must match the record layout exactly, since each add
 * and each read is positional.
 */
package com.cyvera.corelib.data.transaction;

import com.cyvera.corelib.data.tr.base.PB;
import com.cyvera.corelib.data.tr.base.PBGenerator;
import com.cyvera.corelib.data.tr.base.Transaction;

import java.io.UnsupportedEncodingException;
import java.nio.charset.CharacterCodingException;

public class E9256 extends Transaction
{
    /**
     * mb_rcnn_kyz18 is sent here, and a field with the same name and width comes back in OUTPUT.
     */
    public class INPUT extends Transaction.INPUT
    {
        public String user_id_engbz1;
        public String user_idz560;
        public String com_gbz2;
        public String hostnamez8;
        public String ip_addrz15;
        public String ip_addr2z15;
        public String mac_addrz12;
        public String dev_serialz60;
        public String dev_modelz24;
        public String os_verz10;
        public String app_verz8;
        public String log_gbz1;
        public String cy_gbz1;
        public String mb_rcnn_kyz18;
        public String fillerz24;

    }

    /**
     * Plain string holder; every field is overwritten by each setPacketBuilder call and stays null
     * until the first one.
     */
    public class OUTPUT extends Transaction.OUTPUT
    {
        public String datez14;
        public String servernamez15;
        public String messagez5;
        public String login_ymdz8;
        public String login_timez10;
        public String ca_enrl_gbz1;
        public String fido_crt_enrl_gbz1;
        public String pin_crt_enrl_gbz1;
        public String multi_login_gbz1;
        public String filler1z1;
        public String filler2z1;
        public String filler3z1;
        public String etc1z13;
        public String trpwd_fail_cntz3;
        public String idpwd_fail_cntz3;
        public String ca_fail_cntz3;
        public String filler_cnt1z3;
        public String filler_cnt2z3;
        public String filler_cnt3z3;
        public String own_wigjz1;
        public String gj_cloud_gbz1;
        public String gj_cloud_nm_gbz1;
        public String gsjm_cloud_gbz1;
        public String memo_cloud_gbz1;
        public String mb_rcnn_kyz18;

    }

    private String OB = "E9256OutBlock0";

    public E9256()
    {
        super();
        useAttr = true;
        headerType = 3;
        setEncrypt(true);
    }

    @Override
    public PB getPacketBuilder() throws UnsupportedEncodingException {

        // The cast fails unless input is an E9256.INPUT.
        INPUT input = (INPUT) this.input;

        // Widths: 1+560+2+8+15+15+12+60+24+10+8+1+1+18+24 = 759.
        PBGenerator gen = new PBGenerator();
        gen.add(input.user_id_engbz1         , PBGenerator.Type.STRING,1);
        gen.add(input.user_idz560            , PBGenerator.Type.STRING,560);
        gen.add(input.com_gbz2               , PBGenerator.Type.STRING,2);
        gen.add(input.hostnamez8             , PBGenerator.Type.STRING,8);
        gen.add(input.ip_addrz15             , PBGenerator.Type.STRING,15);
        gen.add(input.ip_addr2z15            , PBGenerator.Type.STRING,15);
        gen.add(input.mac_addrz12            , PBGenerator.Type.STRING,12);
        gen.add(input.dev_serialz60          , PBGenerator.Type.STRING,60);
        gen.add(input.dev_modelz24           , PBGenerator.Type.STRING,24);
        gen.add(input.os_verz10              , PBGenerator.Type.STRING,10);
        gen.add(input.app_verz8              , PBGenerator.Type.STRING,8);
        gen.add(input.log_gbz1               , PBGenerator.Type.STRING,1);
        gen.add(input.cy_gbz1                , PBGenerator.Type.STRING,1);
        gen.add(input.mb_rcnn_kyz18          , PBGenerator.Type.STRING,18);
        gen.add(input.fillerz24             , PBGenerator.Type.STRING,24);

        return new PB(gen, useAttr);
    }

    @Override
    public void setPacketBuilder(PB pb, int dataLength, String blockName) throws UnsupportedEncodingException, CharacterCodingException
    {
        // blockName is passed to the base class but not tested here, so every block is decoded
        // with this one layout.
        super.setPacketBuilder(pb, dataLength, blockName);
        pb.setAttr(useAttr);

        // The cast fails unless output is an E9256.OUTPUT.
        OUTPUT out = (OUTPUT) output;

        // Each getString takes the next field of the given width, and trim strips surrounding
        // spaces, so an all-blank field becomes an empty string.
        out.datez14                      = pb.getString(14).trim();
        out.servernamez15                = pb.getString(15).trim();
        out.messagez5                    = pb.getString(5).trim();
        out.login_ymdz8                  = pb.getString(8).trim();
        out.login_timez10                = pb.getString(10).trim();
        // Seven one-wide flags in a row; moving any of them shifts every later field.
        out.ca_enrl_gbz1                 = pb.getString(1).trim();
        out.fido_crt_enrl_gbz1           = pb.getString(1).trim();
        out.pin_crt_enrl_gbz1            = pb.getString(1).trim();
        out.multi_login_gbz1             = pb.getString(1).trim();
        out.filler1z1                    = pb.getString(1).trim();
        out.filler2z1                    = pb.getString(1).trim();
        out.filler3z1                    = pb.getString(1).trim();
        // The reads above take 14+15+5+8+10+7 = 59 units of width, so this 13-wide field starts
        // after them.
        out.etc1z13                      = pb.getString(13).trim();
        // Six 3-wide count fields follow; they are kept as trimmed strings and not parsed to
        // numbers.
        out.trpwd_fail_cntz3             = pb.getString(3).trim();
        out.idpwd_fail_cntz3             = pb.getString(3).trim();
        out.ca_fail_cntz3                = pb.getString(3).trim();
        out.filler_cnt1z3                = pb.getString(3).trim();
        out.filler_cnt2z3                = pb.getString(3).trim();
        out.filler_cnt3z3                = pb.getString(3).trim();
        out.own_wigjz1                   = pb.getString(1).trim();
        out.gj_cloud_gbz1                = pb.getString(1).trim();
        out.gj_cloud_nm_gbz1             = pb.getString(1).trim();
        out.gsjm_cloud_gbz1              = pb.getString(1).trim();
        out.memo_cloud_gbz1              = pb.getString(1).trim();
        // Last field; the widths read in this method total 113.
        out.mb_rcnn_kyz18                = pb.getString(18).trim();
    }
}
