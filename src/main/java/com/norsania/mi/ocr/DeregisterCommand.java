package com.norsania.mi.ocr;

/**
 * The deregister command that the authenticator-specific module hands to the authenticator: the
 * fields of the register command (TlvRequestMessage) and the hashed PIN number, tag 24066, which
 * is left out when empty.
 */
public class DeregisterCommand extends TlvRequestMessage {
    private static final short TAG_PINNO = 24066;

    public PinNoField PINNO = new PinNoField();

    @Override
    public int write() {
        int n = super.write();
        if (n < 0) {
            return -1;
        }
        if (PINNO.PINNo != null && PINNO.PINNo.length > 0) {
            PINNO.Length = (short) PINNO.PINNo.length;
            n += getValueShort(n, TAG_PINNO);
            n += getValueShort(n, PINNO.Length);
            n += setValueBytes(n, PINNO.PINNo, 0);
            // The message length at offset 2 excludes the 4-byte header.
            getValueShort(2, (short) (n - 4));
        }
        return n;
    }

    /** Reads the register command's fields and the PIN number; any other tag fails with -1. */
    @Override
    public int read(byte[] szBuf) {
        if (initRead(szBuf, 0) < 0) {
            return -1;
        }
        Tag = getValueShort();
        Length = getValueShort();
        short tag;
        while ((tag = getTag()) != -1) {
            switch (tag) {
                case 10247:
                    ATTESTATION_TYPE.Tag = getValueShort();
                    ATTESTATION_TYPE.Length = getValueShort();
                    ATTESTATION_TYPE.AttestationType = getValueShort();
                    break;
                case 10253:
                    AUTHENTICATOR_INDEX.Tag = getValueShort();
                    AUTHENTICATOR_INDEX.Length = getValueShort();
                    AUTHENTICATOR_INDEX.AuthenticatorIndex = getValueChar();
                    break;
                case 10246:
                    USERNAME.Tag = getValueShort();
                    USERNAME.Length = getValueShort();
                    USERNAME.Username = getValueByte(USERNAME.Length);
                    break;
                case 10244:
                    APPID.Tag = getValueShort();
                    APPID.Length = getValueShort();
                    APPID.AppID = getValueByte(APPID.Length);
                    break;
                case TAG_PINNO:
                    PINNO.Tag = getValueShort();
                    PINNO.Length = getValueShort();
                    PINNO.PINNo = getValueByte(PINNO.Length);
                    break;
                default:
                    return -1;
            }
        }
        return getCurrentPos();
    }
}
