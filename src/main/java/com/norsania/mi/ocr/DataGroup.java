/*
 * Parses and serializes a tag-length-value group. read walks tagged fields from a byte array into
 * six nested records, and write emits them back behind a header whose length is filled in last.
 * Both methods go through the inherited buffer helpers, which carry the current position from one
 * call to the next. setRPos picks the offset where read starts. The records are created once and
 * then assigned into, so a field missing from later input keeps its earlier value.
 */
package com.norsania.mi.ocr;

public class DataGroup extends BinaryBuffer {
    /**
     * Offset in the input array where read starts; zero until setRPos changes it.
     */
    private int readPos;
    public short Length;
    public AssertionInfo ASSERTION_INFO;
    public ClientPubKeyField PUB_KEY;
    public Counters COUNTERS;
    public KeyIdField KEYID;
    public FinalChallengeField FINAL_CHALLENGE;
    public short Tag;
    public TagDataRecord AAID;

    /**
     * All six records exist from construction, so read and write can assign into them directly;
     * write still checks each byte-array payload for null.
     */
    public DataGroup() {
        this.AAID = new TagDataRecord();
        this.ASSERTION_INFO = new AssertionInfo();
        this.FINAL_CHALLENGE = new FinalChallengeField();
        this.KEYID = new KeyIdField();
        this.COUNTERS = new Counters();
        this.PUB_KEY = new ClientPubKeyField();
    }

    @Override
    public int read(byte[] buf) {
        // A negative result from initRead aborts before any record is touched.
        if (this.initRead(buf, this.readPos) < 0) {
            return -1;
        }
        // The group's own tag and length are stored, but Length does not bound the loop; parsing
        // stops only when getTag yields -1 or an unknown tag appears.
        this.Tag = this.getValueShort();
        this.Length = this.getValueShort();
        int TagVal = this.getTag();
        while (TagVal != -1) {
            switch (TagVal) {
                // Each case reads the field's tag and length into its own record before the
                // payload; variable-length payloads take exactly Length bytes.
                case 11787: {
                    this.AAID.Tag = this.getValueShort();
                    this.AAID.Length = this.getValueShort();
                    this.AAID.AAID = this.getValueByte(this.AAID.Length);
                    break;
                }
                case 11790: {
                    this.ASSERTION_INFO.Tag = this.getValueShort();
                    this.ASSERTION_INFO.Length = this.getValueShort();
                    // Fixed layout read in this order: version, mode, signature encoding,
                    // public-key encoding, whatever the stored length says.
                    this.ASSERTION_INFO.AuthenticatorVersion = this.getValueShort();
                    this.ASSERTION_INFO.AuthenticationMode = this.getValueChar();
                    this.ASSERTION_INFO.SignatureAlgAndEncoding = this.getValueShort();
                    this.ASSERTION_INFO.PublicKeyAlgAndEncoding = this.getValueShort();
                    break;
                }
                case 11786: {
                    this.FINAL_CHALLENGE.Tag = this.getValueShort();
                    this.FINAL_CHALLENGE.Length = this.getValueShort();
                    this.FINAL_CHALLENGE.FinalChallenge = this.getValueByte(this.FINAL_CHALLENGE.Length);
                    break;
                }
                case 11785: {
                    this.KEYID.Tag = this.getValueShort();
                    this.KEYID.Length = this.getValueShort();
                    this.KEYID.KeyID = this.getValueByte(this.KEYID.Length);
                    break;
                }
                case 11789: {
                    this.COUNTERS.Tag = this.getValueShort();
                    this.COUNTERS.Length = this.getValueShort();
                    // The sign counter comes before the registration counter, the same order write
                    // uses.
                    this.COUNTERS.SignCounter = this.getValueInt();
                    this.COUNTERS.RegCounter = this.getValueInt();
                    break;
                }
                case 11788: {
                    this.PUB_KEY.Tag = this.getValueShort();
                    this.PUB_KEY.Length = this.getValueShort();
                    this.PUB_KEY.PublicKey = this.getValueByte(this.PUB_KEY.Length);
                    break;
                }
                default: {
                    // An unrecognized tag fails the whole read with -1, but records filled by
                    // earlier cases keep their new values.
                    return -1;
                }
            }
            TagVal = this.getTag();
        }
        // On success, the result is the buffer position reached after the last parsed field.
        return this.getCurrentPos();
    }

    public void setRPos(final int pos) {
        this.readPos = pos;
    }

    @Override
    public int write() {
        if (this.initWrite() < 0) {
            return -1;
        }
        // The header is the outer tag constant followed by a zero placeholder, which is
        // back-filled at offset 2. retSize adds up what each helper returns and serves as the next
        // write offset.
        int retSize = this.getValueShort(0, (short)15875);
        retSize += this.getValueShort(retSize, (short)0);
        // Optional fields are emitted only when the payload is non-null and non-empty, and Length
        // is refreshed from the array length cast to short. Write order is AAID, assertion info,
        // final challenge, key id, counters, public key.
        if (this.AAID.AAID != null && this.AAID.AAID.length > 0) {
            this.AAID.Length = (short)this.AAID.AAID.length;
            retSize += this.getValueShort(retSize, (short)11787);
            retSize += this.getValueShort(retSize, this.AAID.Length);
            retSize += this.setValueBytes(retSize, this.AAID.AAID, 0);
        }
        retSize += this.getValueShort(retSize, (short)11790);
        // The length is the literal 7, not derived from the four writes below, so it must be
        // changed together with those fields.
        retSize += this.getValueShort(retSize, (short)7);
        retSize += this.getValueShort(retSize, this.ASSERTION_INFO.AuthenticatorVersion);
        retSize += this.setValueChar(retSize, this.ASSERTION_INFO.AuthenticationMode);
        retSize += this.getValueShort(retSize, this.ASSERTION_INFO.SignatureAlgAndEncoding);
        retSize += this.getValueShort(retSize, this.ASSERTION_INFO.PublicKeyAlgAndEncoding);
        if (this.FINAL_CHALLENGE.FinalChallenge != null && this.FINAL_CHALLENGE.FinalChallenge.length > 0) {
            this.FINAL_CHALLENGE.Length = (short)this.FINAL_CHALLENGE.FinalChallenge.length;
            retSize += this.getValueShort(retSize, (short)11786);
            retSize += this.getValueShort(retSize, this.FINAL_CHALLENGE.Length);
            retSize += this.setValueBytes(retSize, this.FINAL_CHALLENGE.FinalChallenge, 0);
        }
        if (this.KEYID.KeyID != null && this.KEYID.KeyID.length > 0) {
            this.KEYID.Length = (short)this.KEYID.KeyID.length;
            retSize += this.getValueShort(retSize, (short)11785);
            retSize += this.getValueShort(retSize, this.KEYID.Length);
            retSize += this.setValueBytes(retSize, this.KEYID.KeyID, 0);
        }
        retSize += this.getValueShort(retSize, (short)11789);
        // The counters are always written, with Length fixed at 8 for their two int values.
        this.COUNTERS.Length = 8;
        retSize += this.getValueShort(retSize, this.COUNTERS.Length);
        retSize += this.setValueInt(retSize, this.COUNTERS.SignCounter);
        retSize += this.setValueInt(retSize, this.COUNTERS.RegCounter);
        if (this.PUB_KEY.PublicKey != null && this.PUB_KEY.PublicKey.length > 0) {
            this.PUB_KEY.Length = (short)this.PUB_KEY.PublicKey.length;
            retSize += this.getValueShort(retSize, (short)11788);
            retSize += this.getValueShort(retSize, this.PUB_KEY.Length);
            retSize += this.setValueBytes(retSize, this.PUB_KEY.PublicKey, 0);
        }
        // back-fill the body length that follows the 4-byte tag/length header
        this.getValueShort(2, (short)(retSize - 4));
        // The returned total includes the 4-byte header; for example, a final retSize of 40 stores
        // a body length of 36 and returns 40.
        return retSize;
    }
}
