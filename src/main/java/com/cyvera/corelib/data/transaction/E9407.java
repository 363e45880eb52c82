/*
 * Encodes a twenty-field fixed-width request that carries an 8192-wide signDataz8192 and a
 * 2048-wide orgMsgz2048 ahead of the device fields, and decodes the reply into a LoginOutput.
 * Unlike the other LoginOutput transactions here, block 0 is handed to lout.setPacketBuilderE9407
 * rather than to setPacketBuilder with a code string. Block 1 still yields one LoginAccItem,
 * parsed with the "E9407" code, per 204 units of dataLength. This request has no trailing filler
 * field.
 */
package com.cyvera.corelib.data.transaction;

import com.cyvera.corelib.data.tr.base.PB;
import com.cyvera.corelib.data.tr.base.PBGenerator;
import com.cyvera.corelib.data.tr.base.Transaction;

import java.io.UnsupportedEncodingException;
import java.nio.charset.CharacterCodingException;

public class E9407 extends Transaction
{
    /**
     * signDataLenz4 is a separate 4-wide string; nothing in this class derives it from
     * signDataz8192, so the caller sets both.
     */
    public class INPUT extends Transaction.INPUT
    {
        public String svceTypez1;
        public String reUsegbz1;
        public String enCodingz1;
        public String signTypez1;
        public String charSetz10;
        public String signDataLenz4;
        public String signDataz8192;
        public String orgMsgz2048;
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
     * Block names are compared ignoring case.
     */
    private String OB = "E9407OutBlock0";
    private String OB1 = "E9407OutBlock1";

    public E9407()
    {
        super();
        useAttr = true;
        headerType = 3;
        setEncrypt(true);
    }

    @Override
    public PB getPacketBuilder() throws UnsupportedEncodingException {

        // Throws ClassCastException unless input is an E9407.INPUT.
        INPUT input = (INPUT) this.input;

        PBGenerator gen = new PBGenerator();
        // Widths sum to 10415: 1+1+1+1+10+4 = 18, then 8192+2048, then 1 for tf_gbz1 and 156 for
        // hostnamez8 through cy_gbz1.
        gen.add(input.svceTypez1           , PBGenerator.Type.STRING,1);
        gen.add(input.reUsegbz1            , PBGenerator.Type.STRING,1);
        gen.add(input.enCodingz1           , PBGenerator.Type.STRING,1);
        gen.add(input.signTypez1           , PBGenerator.Type.STRING,1);
        gen.add(input.charSetz10           , PBGenerator.Type.STRING,10);
        gen.add(input.signDataLenz4        , PBGenerator.Type.STRING,4);
        gen.add(input.signDataz8192        , PBGenerator.Type.STRING,8192);
        gen.add(input.orgMsgz2048          , PBGenerator.Type.STRING,2048);
        gen.add(input.tf_gbz1              , PBGenerator.Type.STRING,1);
        gen.add(input.hostnamez8           , PBGenerator.Type.STRING,8);
        gen.add(input.com_gbz2             , PBGenerator.Type.STRING,2);
        gen.add(input.ip_addrz15           , PBGenerator.Type.STRING,15);
        gen.add(input.ip_addr2z15          , PBGenerator.Type.STRING,15);
        gen.add(input.mac_addrz12          , PBGenerator.Type.STRING,12);
        gen.add(input.dev_serialz60        , PBGenerator.Type.STRING,60);
        gen.add(input.dev_modelz24         , PBGenerator.Type.STRING,24);
        gen.add(input.os_verz10            , PBGenerator.Type.STRING,10);
        gen.add(input.app_verz8            , PBGenerator.Type.STRING,8);
        gen.add(input.log_gbz1             , PBGenerator.Type.STRING,1);
        gen.add(input.cy_gbz1              , PBGenerator.Type.STRING,1);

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
            // Uses a method specific to this transaction instead of the code-string form that the
            // list items below still use.
            output.lout.setPacketBuilderE9407(pb);
        }
        else if(blockName.equalsIgnoreCase(OB1))
        {
            OUTPUT output = (OUTPUT) this.output;
            // Cleared before the loop, so an OB1 block with dataLength under 204 leaves an empty
            // list.
            output.lout.list.clear();

            // Example: 816 gives 4 items, and 1000 gives 4 as well, with the last 184 units unread
            // here.
            int count = dataLength / 204;
            for (int i= 0 ; i < count ; i++) { //204 origin size
                LoginAccItem item = new LoginAccItem();
                item.setPacketBuilder("E9407", pb);
                output.lout.list.add(item);
            }
        }
    }
}
