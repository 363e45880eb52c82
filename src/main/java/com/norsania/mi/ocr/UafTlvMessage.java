/*
 * Reads and writes a binary tag-length-value message that holds a user name, attestation type,
 * assertion info, client info, client public key, signature, random extension and device
 * certificate. read takes a two-short header, then dispatches on each tag until the 0xFFFF end
 * marker and fills the matching public field object. write serializes those same objects in a
 * fixed order and patches the header length last. The field objects are shared state: read fills
 * them and write consumes them, so callers set arrays and values before write and inspect them
 * after read.
 */
package com.norsania.mi.ocr;

public class UafTlvMessage extends BinaryBuffer {

    /**
     * Header tag and the byte count of the body after the four-byte header, as filled by read.
     */
    public short Tag;
    public short Length;

    public UsernameField USER_ID = new UsernameField();
    public AttestationTypeField ATTESTATION_TYPE = new AttestationTypeField();
    public AssertionInfo ASSERTION_INFO = new AssertionInfo();
    public ClientInfoTlv CLIENT_INFO = new ClientInfoTlv();
    public ClientPubKeyField CLIENT_PUBKEY = new ClientPubKeyField();
    public AttestationSignature CLIENT_SIGN = new AttestationSignature();
    public AttestationCertificate DEVICE_CERT = new AttestationCertificate();
    public ClientRandTlv CLIENT_RAND = new ClientRandTlv();

    @Override
    public int read(byte[] buffer) {
        int pos;

        pos = initRead(buffer, 0);
        if (pos < 0) return -1;

        Tag = getValueShort();
        Length = getValueShort();

        // Tags may come in any order; each case reads its field's tag and length again as its
        // first two shorts, then a body whose size is that length.
        short nextTag = getTag();

        // The loop ends only on the end marker; cast to short it is -1, and without the cast the
        // promoted short could never equal 65535.
        while (nextTag != (short) 0xFFFF) {
            switch (nextTag) {
                case (short) 11790:
                    // This field's layout is fixed at short, short, short, char,
                    // short, short.
                    ASSERTION_INFO.Tag = getValueShort();
                    ASSERTION_INFO.Length = getValueShort();
                    ASSERTION_INFO.AuthenticatorVersion = getValueShort();
                    ASSERTION_INFO.AuthenticationMode = getValueChar();
                    ASSERTION_INFO.SignatureAlgAndEncoding = getValueShort();
                    ASSERTION_INFO.PublicKeyAlgAndEncoding = getValueShort();
                    break;

                case (short) 10247:
                    ATTESTATION_TYPE.Tag = getValueShort();
                    ATTESTATION_TYPE.Length = getValueShort();
                    ATTESTATION_TYPE.AttestationType = getValueShort();
                    break;

                case (short) 11781:
                    DEVICE_CERT.Tag = getValueShort();
                    DEVICE_CERT.Length = getValueShort();
                    // Variable-length bodies use the just-read Length as the byte count; for
                    // example, a Length of 5 reads five certificate bytes.
                    DEVICE_CERT.Certificate = getValueByte(DEVICE_CERT.Length);
                    break;

                case (short) 11788:
                    CLIENT_PUBKEY.Tag = getValueShort();
                    CLIENT_PUBKEY.Length = getValueShort();
                    CLIENT_PUBKEY.PublicKey = getValueByte(CLIENT_PUBKEY.Length);
                    break;

                case (short) 15889:
                    CLIENT_RAND.Tag = getValueShort();
                    CLIENT_RAND.Length = getValueShort();
                    CLIENT_RAND.Extension = getValueByte(CLIENT_RAND.Length);
                    break;

                case (short) 11782:
                    CLIENT_SIGN.Tag = getValueShort();
                    CLIENT_SIGN.Length = getValueShort();
                    CLIENT_SIGN.Signature = getValueByte(CLIENT_SIGN.Length);
                    break;

                case (short) 24065:
                    CLIENT_INFO.Tag = getValueShort();
                    CLIENT_INFO.Length = getValueShort();
                    CLIENT_INFO.ClientInfo = getValueByte(CLIENT_INFO.Length);
                    break;

                case (short) 10246:
                    USER_ID.Tag = getValueShort();
                    USER_ID.Length = getValueShort();
                    USER_ID.Username = getValueByte(USER_ID.Length);
                    break;

                default:
                    // An unknown tag stops parsing with -1, and fields already filled by earlier
                    // cases keep their values.
                    return -1;
            }

            nextTag = getTag();
        }

        return getCurrentPos();
    }

    @Override
    public int write() {
        int offset, pos;

        pos = initWrite();
        if (pos < 0) return -1;

        // message tag followed by a length placeholder, patched at the end
        offset = getValueShort(0, (short) 24064);
        offset += getValueShort(offset, (short) 0);

        // Optional byte-array fields are emitted only when non-null and non-empty, and their
        // Length is recomputed from the array, so callers need only set the array.
        if ((USER_ID.Username != null) && (USER_ID.Username.length > 0)) {
            USER_ID.Length = (short) USER_ID.Username.length;

            // The two-argument getValueShort writes a short at the given offset, and its return
            // value is added to offset to advance past it.
            offset += getValueShort(offset, (short) 10246);
            offset += getValueShort(offset, USER_ID.Length);
            offset += setValueBytes(offset, USER_ID.Username, 0);
        }

        // Attestation type is always written and its body is a single short, so its Length is
        // fixed at 2 whatever read stored.
        ATTESTATION_TYPE.Length = 2;

        offset += getValueShort(offset, (short) 10247);
        offset += getValueShort(offset, ATTESTATION_TYPE.Length);
        offset += getValueShort(offset, ATTESTATION_TYPE.AttestationType);

        // Assertion info is always written using its stored Length, so that field must be set
        // before write, for example by an earlier read.
        offset += getValueShort(offset, (short) 11790);
        offset += getValueShort(offset, ASSERTION_INFO.Length);
        offset += getValueShort(offset, ASSERTION_INFO.AuthenticatorVersion);
        offset += setValueChar(offset, ASSERTION_INFO.AuthenticationMode);
        offset += getValueShort(offset, ASSERTION_INFO.SignatureAlgAndEncoding);
        offset += getValueShort(offset, ASSERTION_INFO.PublicKeyAlgAndEncoding);

        // Optional fields are written in a fixed order (client info, public key, signature, random
        // extension, certificate), whatever order read accepted them in.
        if ((CLIENT_INFO.ClientInfo != null) && (CLIENT_INFO.ClientInfo.length > 0)) {
            CLIENT_INFO.Length = (short) CLIENT_INFO.ClientInfo.length;

            offset += getValueShort(offset, (short) 24065);
            offset += getValueShort(offset, CLIENT_INFO.Length);
            offset += setValueBytes(offset, CLIENT_INFO.ClientInfo, 0);
        }

        if ((CLIENT_PUBKEY.PublicKey != null) && (CLIENT_PUBKEY.PublicKey.length > 0)) {
            CLIENT_PUBKEY.Length = (short) CLIENT_PUBKEY.PublicKey.length;

            offset += getValueShort(offset, (short) 11788);
            offset += getValueShort(offset, CLIENT_PUBKEY.Length);
            offset += setValueBytes(offset, CLIENT_PUBKEY.PublicKey, 0);
        }

        if ((CLIENT_SIGN.Signature != null) && (CLIENT_SIGN.Signature.length > 0)) {
            CLIENT_SIGN.Length = (short) CLIENT_SIGN.Signature.length;

            offset += getValueShort(offset, (short) 11782);
            offset += getValueShort(offset, CLIENT_SIGN.Length);
            offset += setValueBytes(offset, CLIENT_SIGN.Signature, 0);
        }

        if ((CLIENT_RAND.Extension != null) && (CLIENT_RAND.Extension.length > 0)) {
            CLIENT_RAND.Length = (short) CLIENT_RAND.Extension.length;

            offset += getValueShort(offset, (short) 15889);
            offset += getValueShort(offset, CLIENT_RAND.Length);
            offset += setValueBytes(offset, CLIENT_RAND.Extension, 0);
        }

        if ((DEVICE_CERT.Certificate != null) && (DEVICE_CERT.Certificate.length > 0)) {
            DEVICE_CERT.Length = (short) DEVICE_CERT.Certificate.length;

            offset += getValueShort(offset, (short) 11781);
            offset += getValueShort(offset, DEVICE_CERT.Length);
            offset += setValueBytes(offset, DEVICE_CERT.Certificate, 0);
        }

        // patch the total length, excluding the 4-byte header
        getValueShort(2, (short) (offset - 4));

        // Returns the total bytes written; for example, an offset of 60 stores 56 in the header
        // length at byte 2.
        return offset;
    }
}
