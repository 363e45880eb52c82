/*
 * Sends two 11-wide fields and a 32-wide filler, 54 wide in all, and reads back a 5-wide messagez5
 * and a 1-wide valid_gbz1 from every reply block, whatever its name, trimming both.
 */
package com.cyvera.corelib.data.transaction;

import com.cyvera.corelib.data.tr.base.PB;
import com.cyvera.corelib.data.tr.base.PBGenerator;
import com.cyvera.corelib.data.tr.base.Transaction;

import java.io.UnsupportedEncodingException;
import java.nio.charset.CharacterCodingException;

public class E9259 extends Transaction
{
    public class INPUT extends Transaction.INPUT
    {
        public String act_noz11;
        public String n_act_noz11;
        public String fillerz32;
    }

    public class OUTPUT extends Transaction.OUTPUT
    {
        public String messagez5;
        public String valid_gbz1;
    }

    public E9259()
    {
        super();
        // useAttr is handed to the outgoing PB and reapplied to each incoming one.
        useAttr = true;
        headerType = 3;
        setEncrypt(true);
    }

    @Override
    public PB getPacketBuilder() throws UnsupportedEncodingException {

        INPUT input = (INPUT) this.input;

        PBGenerator gen = new PBGenerator();
        gen.add(input.act_noz11    , PBGenerator.Type.STRING,11);
        gen.add(input.n_act_noz11  , PBGenerator.Type.STRING,11);
        gen.add(input.fillerz32   , PBGenerator.Type.STRING,32);

        return new PB(gen, useAttr);
    }

    @Override
    public void setPacketBuilder(PB pb, int dataLength, String blockName) throws UnsupportedEncodingException, CharacterCodingException
    {
        // blockName goes only to the base class, and there is no per-block branching here.
        super.setPacketBuilder(pb, dataLength, blockName);
        pb.setAttr(useAttr);

        OUTPUT out = (OUTPUT) output;

        // Reads 6 units of width in total; trim turns an all-blank field into an empty string.
        out.messagez5           = pb.getString(5).trim();
        out.valid_gbz1          = pb.getString(1).trim();
    }
}
