package com.norsania.mi.ocr;

/** The command APDUs sent to a card, each with its class, instruction and parameter bytes. */
public enum ApduInstruction {
    /** GET RESPONSE: fetches the response data that the card holds after status 61xx. */
    GET_RESPONSE(0x00, 0xC0, 0x00, 0x00);

    private final int cla;
    private final int ins;
    private final int p1;
    private final int p2;

    ApduInstruction(int cla, int ins, int p1, int p2) {
        this.cla = cla;
        this.ins = ins;
        this.p1 = p1;
        this.p2 = p2;
    }

    public int getCla() {
        return cla;
    }

    public int getIns() {
        return ins;
    }

    public int getP1() {
        return p1;
    }

    public int getP2() {
        return p2;
    }
}
