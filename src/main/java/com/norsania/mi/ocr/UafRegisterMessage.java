/*
 * Encodes and decodes a register message as tag-length-value elements on top of BinaryBuffer, with
 * one public field object per element. read takes an outer tag and length, then elements in any
 * order until getTag returns -1, and fails on an unknown tag. write emits an outer tag with a
 * placeholder length, then each element in a fixed order, skipping empty optional ones, and
 * finally patches the outer length. The field objects are created once in the constructor and used
 * in both directions, so a read followed by a write re-encodes the decoded values.
 */
package com.norsania.mi.ocr;

public class UafRegisterMessage extends BinaryBuffer{
    public PacketHeader AUTHENTICATOR_INDEX;
    public AppIdField APPID;
    public FinalChallengeField FINAL_CHALLENGE;
    public UsernameField USERNAME;
    public AttestationTypeField ATTESTATION_TYPE;
    public ClientPubKeyField CLIENT_PUBKEY;
    public ClientRandTlv SERVER_RAND;
    public AttestationCertificate R_CERT;
    public PinNoField PINNO;

    /**
     * Outer header as decoded by read; write emits its own fixed tag and computed length and
     * leaves these two fields unchanged.
     */
    public short Tag;
    public short Length;

    public UafRegisterMessage() {
        AUTHENTICATOR_INDEX = new PacketHeader();
        APPID = new AppIdField();
        FINAL_CHALLENGE = new FinalChallengeField();
        USERNAME = new UsernameField();
        ATTESTATION_TYPE = new AttestationTypeField();
        CLIENT_PUBKEY = new ClientPubKeyField();
        SERVER_RAND = new ClientRandTlv();
        R_CERT = new AttestationCertificate();
        PINNO = new PinNoField();
    }

    @Override
    public int read(byte data[]) {
        int tag;
        int nCount = 0;

        // A negative result from initRead rejects the buffer before any field is touched.
        nCount = initRead(data, 0);
        if (nCount < 0) {
            return -1;
        }

        this.Tag = getValueShort();
        this.Length = getValueShort();
        // Each case reads its own tag and length shorts before the value. Variable-size values
        // take exactly Length bytes, and a repeated tag overwrites the values from its earlier
        // occurrence.
        tag = getTag();
        while (tag != -1) {
            switch (tag) {
                case 10253:
                    AUTHENTICATOR_INDEX.Tag = getValueShort();
                    AUTHENTICATOR_INDEX.Length = getValueShort();
                    AUTHENTICATOR_INDEX.AuthenticatorIndex = getValueChar();
                    break;
                case 10244:
                    APPID.Tag = getValueShort();
                    APPID.Length = getValueShort();
                    APPID.AppID = getValueByte(APPID.Length);
                    break;
                case 10246:
                    USERNAME.Tag = getValueShort();
                    USERNAME.Length = getValueShort();
                    USERNAME.Username = getValueByte(USERNAME.Length);
                    break;
                case 11786:
                    FINAL_CHALLENGE.Tag = getValueShort();
                    FINAL_CHALLENGE.Length = getValueShort();
                    FINAL_CHALLENGE.FinalChallenge = getValueByte(FINAL_CHALLENGE.Length);
                    break;
                case 10247:
                    ATTESTATION_TYPE.Tag = getValueShort();
                    ATTESTATION_TYPE.Length = getValueShort();
                    ATTESTATION_TYPE.AttestationType = getValueShort();
                    break;
                case 11788:
                    CLIENT_PUBKEY.Tag = getValueShort();
                    CLIENT_PUBKEY.Length = getValueShort();
                    CLIENT_PUBKEY.PublicKey = getValueByte(CLIENT_PUBKEY.Length);
                    break;
                case 24066:
                    PINNO.Tag = getValueShort();
                    PINNO.Length = getValueShort();
                    PINNO.PINNo = getValueByte(PINNO.Length);
                    break;
                case 15889:
                    SERVER_RAND.Tag = getValueShort();
                    SERVER_RAND.Length = getValueShort();
                    SERVER_RAND.Extension = getValueByte(SERVER_RAND.Length);
                    break;
                case 11781:
                    R_CERT.Tag = getValueShort();
                    R_CERT.Length = getValueShort();
                    R_CERT.Certificate = getValueByte(R_CERT.Length);
                    break;
                default:
                    // One unrecognised tag fails the whole parse with -1, though fields filled
                    // before it keep their new values.
                    return -1;
            }
            tag = getTag();
        }
        // On success, returns the buffer position reached, which is how many bytes were consumed.
        return getCurrentPos();
    }

    @Override
    public int write() {
        int len = 0;
        int pos = 0;

        // A negative result from initWrite aborts before anything is written.
        len = initWrite();
        if (len < 0)
            return -1;
        // getValueShort(pos, value) writes a short at pos and returns its size, and pos advances
        // by that size. The zero here is a placeholder that the outer length replaces at the end.
        pos += getValueShort(pos, (short) 13314);
        pos += getValueShort(pos, (short) 0x0000);

        // AuthenticatorIndex
        AUTHENTICATOR_INDEX.Length = 0x01;
        // The authenticator index is always written, with length fixed at 1, even when its value
        // was never set.
        pos += getValueShort(pos, (short) 10253);
        pos += getValueShort(pos, AUTHENTICATOR_INDEX.Length);
        pos += setValueChar(pos, AUTHENTICATOR_INDEX.AuthenticatorIndex);

        // Optional elements are written only when their array is non-null and non-empty. Each
        // Length is taken from the array size and cast to short, so arrays over 32767 bytes would
        // be stored with a wrapped length.
        if (APPID.AppID != null && APPID.AppID.length > 0) {
            APPID.Length = (short) APPID.AppID.length;
            pos += getValueShort(pos, (short) 10244);
            pos += getValueShort(pos, APPID.Length);
            pos += setValueBytes(pos, APPID.AppID, 0);
        }

        if (FINAL_CHALLENGE.FinalChallenge != null && FINAL_CHALLENGE.FinalChallenge.length > 0) {
            FINAL_CHALLENGE.Length = (short) FINAL_CHALLENGE.FinalChallenge.length;
            pos += getValueShort(pos, (short) 11786);
            pos += getValueShort(pos, FINAL_CHALLENGE.Length);
            pos += setValueBytes(pos, FINAL_CHALLENGE.FinalChallenge, 0);
        }

        if (USERNAME.Username != null && USERNAME.Username.length > 0) {
            USERNAME.Length = (short) USERNAME.Username.length;
            pos += getValueShort(pos, (short) 10246);
            pos += getValueShort(pos, USERNAME.Length);
            pos += setValueBytes(pos, USERNAME.Username, 0);
        }

        // AttestationType
        ATTESTATION_TYPE.Length = 2;
        // The attestation type is always written, as a two-byte value with length 2.
        pos += getValueShort(pos, (short) 10247);
        pos += getValueShort(pos, ATTESTATION_TYPE.Length);
        pos += getValueShort(pos, ATTESTATION_TYPE.AttestationType);

        if (CLIENT_PUBKEY.PublicKey != null && CLIENT_PUBKEY.PublicKey.length > 0) {
            CLIENT_PUBKEY.Length = (short) CLIENT_PUBKEY.PublicKey.length;
            pos += getValueShort(pos, (short) 11788);
            pos += getValueShort(pos, CLIENT_PUBKEY.Length);
            pos += setValueBytes(pos, CLIENT_PUBKEY.PublicKey, 0);
        }

        if (SERVER_RAND.Extension != null && SERVER_RAND.Extension.length > 0) {
            SERVER_RAND.Length = (short) SERVER_RAND.Extension.length;
            pos += getValueShort(pos, (short) 15889);
            pos += getValueShort(pos, SERVER_RAND.Length);
            pos += setValueBytes(pos, SERVER_RAND.Extension, 0);
        }
        if (R_CERT.Certificate != null && R_CERT.Certificate.length > 0) {
            R_CERT.Length = (short) R_CERT.Certificate.length;
            pos += getValueShort(pos, (short) 11781);
            pos += getValueShort(pos, R_CERT.Length);
            pos += setValueBytes(pos, R_CERT.Certificate, 0);
        }

        if (PINNO.PINNo != null && PINNO.PINNo.length > 0) {
            PINNO.Length = (short) PINNO.PINNo.length;
            pos += getValueShort(pos, (short) 24066);
            pos += getValueShort(pos, PINNO.Length);
            pos += setValueBytes(pos, PINNO.PINNo, 0);
        }

        // Writes the outer length at offset 2 as every byte after the four header bytes: if pos
        // ends at 40, the stored length is 36. The return value is ignored because pos is already
        // final.
        getValueShort(2, (short) (pos - 4));


        return pos;
    }
}
