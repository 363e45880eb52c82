/*
 * Builds a nineteen-field fixed-width request and decodes its reply the same way as E9242. The
 * request is led by a 64-wide field and a 560-wide field and ends with a 400-wide token and a
 * 256-wide filler. Block 0 goes into lout, and block 1 into a rebuilt LoginAccItem list parsed
 * with the "E9257" code. getPacketBuilder needs this class's INPUT in this.input, and
 * setPacketBuilder needs this class's OUTPUT in this.output, or the casts fail.
 */
package com.cyvera.corelib.data.transaction;

import com.cyvera.corelib.data.tr.base.PB;
import com.cyvera.corelib.data.tr.base.PBGenerator;
import com.cyvera.corelib.data.tr.base.Transaction;

import java.io.UnsupportedEncodingException;
import java.nio.charset.CharacterCodingException;

public class E9257 extends Transaction
{
    /**
     * Widths come from the number after the last z in each name; work_seqz10 here is 10 wide,
     * unlike the 8-wide work_seqz8 in E9262.
     */
    public class INPUT extends Transaction.INPUT
    {
        public String trm_idz64;
        public String trm_osz1;
        public String reg_no_engbz1;
        public String hash_cust_r_noz560;
        public String work_datez8;
        public String work_seqz10;
        public String hostnamez8;
        public String com_gbz2;
        public String ip_addrz15;
        public String ip_addr2z15;
        public String mac_addrz12;
        public String dev_serialz60;
        public String dev_modelz24;
        public String os_verz10;
        public String app_verz8;
        public String log_gbz1;
        public String cy_gbz1;
        public String tokenz400;
        public String fillerz256;
    }

    public class OUTPUT extends Transaction.OUTPUT
    {
        public LoginOutput lout;
        public OUTPUT() {
            super();
            lout = new LoginOutput();
        }
    }

    /**
     * Block names are matched case-insensitively; a block matching neither still passes through
     * the base decoding.
     */
    private String OB = "E9257OutBlock0";
    private String OB1 = "E9257OutBlock1";

    /**
     * Same settings as the sibling transactions: attribute flag on, header type 3, encryption on.
     */
    public E9257()
    {
        super();
        useAttr = true;
        headerType = 3;
        setEncrypt(true);
    }

    @Override
    public PB getPacketBuilder() throws UnsupportedEncodingException
    {

        INPUT input = (INPUT) this.input;

        PBGenerator gen = new PBGenerator();
        // Widths sum to 1456: 64+1+1+560+8+10 = 644 before the shared device fields, then 156 for
        // hostnamez8 through cy_gbz1, then 400+256.
        gen.add(input.trm_idz64              , PBGenerator.Type.STRING,64);
        gen.add(input.trm_osz1               , PBGenerator.Type.STRING,1);
        gen.add(input.reg_no_engbz1          , PBGenerator.Type.STRING,1);
        gen.add(input.hash_cust_r_noz560     , PBGenerator.Type.STRING,560);
        gen.add(input.work_datez8            , PBGenerator.Type.STRING,8);
        gen.add(input.work_seqz10            , PBGenerator.Type.STRING,10);
        gen.add(input.hostnamez8             , PBGenerator.Type.STRING,8);
        gen.add(input.com_gbz2               , PBGenerator.Type.STRING,2);
        gen.add(input.ip_addrz15             , PBGenerator.Type.STRING,15);
        gen.add(input.ip_addr2z15            , PBGenerator.Type.STRING,15);
        gen.add(input.mac_addrz12            , PBGenerator.Type.STRING,12);
        gen.add(input.dev_serialz60          , PBGenerator.Type.STRING,60);
        gen.add(input.dev_modelz24           , PBGenerator.Type.STRING,24);
        gen.add(input.os_verz10              , PBGenerator.Type.STRING,10);
        gen.add(input.app_verz8              , PBGenerator.Type.STRING,8);
        gen.add(input.log_gbz1               , PBGenerator.Type.STRING,1);
        gen.add(input.cy_gbz1                , PBGenerator.Type.STRING,1);
        gen.add(input.tokenz400              , PBGenerator.Type.STRING,400);
        gen.add(input.fillerz256             , PBGenerator.Type.STRING,256);

        return new PB(gen, useAttr);
    }

    @Override
    public void setPacketBuilder(PB pb, int dataLength, String blockName) throws UnsupportedEncodingException, CharacterCodingException
    {
        super.setPacketBuilder(pb, dataLength, blockName);
        pb.setAttr(useAttr);

        if(blockName.equalsIgnoreCase(OB))
        {
            OUTPUT output = (OUTPUT) this.output;
            output.lout.setPacketBuilder("E9257",pb);
        }
        else if(blockName.equalsIgnoreCase(OB1))
        {
            OUTPUT output = (OUTPUT) this.output;
            // Clearing first means an OB1 block shorter than 204 leaves lout with no items rather
            // than stale ones.
            output.lout.list.clear();

            // For example, a 1020-long block gives 5 items; the loop reads exactly count items and
            // no more.
            int count = dataLength / 204;
            for (int i= 0 ; i < count ; i++) { //204 origin size
                LoginAccItem item = new LoginAccItem();
                item.setPacketBuilder("E9257", pb);
                output.lout.list.add(item);
            }
        }
    }
}
