/*
 * Encodes a sixteen-field fixed-width request and decodes its reply into a LoginOutput, in the
 * same shape as E9242 but with a 256-wide field first and a 400-wide token field near the end.
 * getPacketBuilder writes the INPUT fields in declaration order. setPacketBuilder runs once per
 * reply block: it sends block 0 to lout and turns block 1 into a rebuilt list of LoginAccItem
 * records, each parsed with the "E9243" code. Encryption and the attribute flag are fixed in the
 * constructor.
 */
package com.cyvera.corelib.data.transaction;

import com.cyvera.corelib.data.tr.base.PB;
import com.cyvera.corelib.data.tr.base.PBGenerator;
import com.cyvera.corelib.data.tr.base.Transaction;

import java.io.UnsupportedEncodingException;
import java.nio.charset.CharacterCodingException;

public class E9243 extends Transaction
{
    /**
     * Each field's width is the number after the last z in its name, matching the add calls below.
     */
    public class INPUT extends Transaction.INPUT
    {
        public String dnz256;
        public String serialz20;
        public String tf_gbz1;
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
     * Compared with equalsIgnoreCase, so a null blockName throws NullPointerException before
     * either branch is reached.
     */
    private String OB = "E9243OutBlock0";
    private String OB1 = "E9243OutBlock1";

    /**
     * The useAttr value set here is reused by both getPacketBuilder and setPacketBuilder, so
     * requests and replies agree on it.
     */
    public E9243()
    {
        super();
        useAttr = true;
        headerType = 3;
        setEncrypt(true);
    }

    @Override
    public PB getPacketBuilder() throws UnsupportedEncodingException {

        // The cast fails with ClassCastException if input is not this class's INPUT.
        INPUT input = (INPUT) this.input;

        PBGenerator gen = new PBGenerator();
        // The 16 widths sum to 1089, and reordering these calls reorders the record.
        gen.add(input.dnz256          , PBGenerator.Type.STRING,256);
        gen.add(input.serialz20       , PBGenerator.Type.STRING,20);
        gen.add(input.tf_gbz1         , PBGenerator.Type.STRING,1);
        gen.add(input.hostnamez8      , PBGenerator.Type.STRING,8);
        gen.add(input.com_gbz2        , PBGenerator.Type.STRING,2);
        gen.add(input.ip_addrz15      , PBGenerator.Type.STRING,15);
        gen.add(input.ip_addr2z15     , PBGenerator.Type.STRING,15);
        gen.add(input.mac_addrz12     , PBGenerator.Type.STRING,12);
        gen.add(input.dev_serialz60   , PBGenerator.Type.STRING,60);
        gen.add(input.dev_modelz24    , PBGenerator.Type.STRING,24);
        gen.add(input.os_verz10       , PBGenerator.Type.STRING,10);
        gen.add(input.app_verz8       , PBGenerator.Type.STRING,8);
        gen.add(input.log_gbz1        , PBGenerator.Type.STRING,1);
        gen.add(input.cy_gbz1         , PBGenerator.Type.STRING,1);
        gen.add(input.tokenz400       , PBGenerator.Type.STRING,400);
        gen.add(input.fillerz256      , PBGenerator.Type.STRING,256);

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
            output.lout.setPacketBuilder("E9243",pb);
        }
        else if(blockName.equalsIgnoreCase(OB1))
        {
            OUTPUT output = (OUTPUT) this.output;
            // Emptied before refilling so the list only ever holds the current block's items.
            output.lout.list.clear();

            // Truncating division: a dataLength of 408 yields 2 items, 410 also yields 2, and 0
            // yields an empty list.
            int count = dataLength / 204;
            for (int i= 0 ; i < count ; i++) {//204 origin size
                LoginAccItem item = new LoginAccItem();
                item.setPacketBuilder("E9243", pb);
                output.lout.list.add(item);
            }
        }
    }
}
