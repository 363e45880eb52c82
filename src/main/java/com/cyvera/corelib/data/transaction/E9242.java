/*
 * Encodes a request record from fixed-width string fields and decodes the reply blocks into a
 * LoginOutput. getPacketBuilder lays the thirteen INPUT fields out in declaration order.
 * setPacketBuilder is then called per reply block: block 0 fills lout's own fields, and block 1
 * fills a freshly cleared list of LoginAccItem records. The constructor's flags hold for both
 * directions, since useAttr goes into the outgoing PB and is set again on each incoming one.
 */
package com.cyvera.corelib.data.transaction;

import com.cyvera.corelib.data.tr.base.PB;
import com.cyvera.corelib.data.tr.base.PBGenerator;
import com.cyvera.corelib.data.tr.base.Transaction;

import java.io.UnsupportedEncodingException;
import java.nio.charset.CharacterCodingException;

public class E9242 extends Transaction
{
    /**
     * The number after the last z in each field name equals its width in getPacketBuilder, so keep
     * the two in step.
     */
    public class INPUT extends Transaction.INPUT
    {
        public String ciz88;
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
     * Matched case-insensitively; any other block name gets only the base decoding and the
     * attribute flag.
     */
    private String OB = "E9242OutBlock0";
    private String OB1 = "E9242OutBlock1";

    public E9242()
    {
        super();
        useAttr = true;
        headerType = 3;
        setEncrypt(true);
    }

    @Override
    public PB getPacketBuilder() throws UnsupportedEncodingException {

        // Throws ClassCastException unless input holds an E9242.INPUT.
        INPUT input = (INPUT) this.input;

        PBGenerator gen = new PBGenerator();
        // The add order is the field order in the record, and the widths sum to 500.
        gen.add(input.ciz88               , PBGenerator.Type.STRING,88);
        gen.add(input.hostnamez8          , PBGenerator.Type.STRING,8);
        gen.add(input.com_gbz2            , PBGenerator.Type.STRING,2);
        gen.add(input.ip_addrz15          , PBGenerator.Type.STRING,15);
        gen.add(input.ip_addr2z15         , PBGenerator.Type.STRING,15);
        gen.add(input.mac_addrz12         , PBGenerator.Type.STRING,12);
        gen.add(input.dev_serialz60       , PBGenerator.Type.STRING,60);
        gen.add(input.dev_modelz24        , PBGenerator.Type.STRING,24);
        gen.add(input.os_verz10           , PBGenerator.Type.STRING,10);
        gen.add(input.app_verz8           , PBGenerator.Type.STRING,8);
        gen.add(input.log_gbz1            , PBGenerator.Type.STRING,1);
        gen.add(input.cy_gbz1             , PBGenerator.Type.STRING,1);
        gen.add(input.fillerz256          , PBGenerator.Type.STRING,256);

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
            output.lout.setPacketBuilder("E9242",pb);
        }
        else if(blockName.equalsIgnoreCase(OB1))
        {
            OUTPUT output = (OUTPUT) this.output;
            // Cleared first so a repeated block 1 does not keep items from an earlier reply.
            output.lout.list.clear();

            // Integer division: 612 gives 3 items, 300 gives 1 and leaves 96 unread here, and
            // anything under 204 gives none.
            int count = dataLength / 204;
            for (int i= 0 ; i < count ; i++) {  //204 origin size
                LoginAccItem item = new LoginAccItem();
                item.setPacketBuilder("E9242", pb);
                output.lout.list.add(item);
            }
        }
    }
}
