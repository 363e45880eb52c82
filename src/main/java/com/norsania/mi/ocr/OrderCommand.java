/*
 * Encodes and decodes a tag-length-value record holding attestation type, authenticator index and
 * transaction content. read takes the outer tag and length, then dispatches on each tag from
 * getTag until it returns -1. write emits outer tag 24065 and a zero length, then each field, and
 * patches the length once the total is known. In write, each return value is added to nPos as the
 * number of bytes used.
 */
package com.norsania.mi.ocr;

public class OrderCommand extends BinaryBuffer {
   public short Tag;
   public short Length;

   public AttestationTypeField ATTESTATION_TYPE = new AttestationTypeField();
   public PacketHeader AUTHENTICATOR_INDEX = new PacketHeader();
   public TransactionData TRANSACTION_CONTENT = new TransactionData();

   @Override
   public int
   read(byte[] cByte) {
      // Returns -1 when the buffer cannot be prepared for reading.
      if (this.initRead(cByte, 0) < 0) {
         return -1;
      }
      this.Tag = this.getValueShort();
      this.Length = this.getValueShort();
      short tmp_tag = this.getTag();
      while (tmp_tag != -1) {
         switch (tmp_tag)
         {
            // Each case reads the field's own tag and length shorts before its value and stores
            // them on the field object.
            case 10247: {
               this.ATTESTATION_TYPE.Tag = this.getValueShort(); // short
               this.ATTESTATION_TYPE.Length = this.getValueShort(); // short
               this.ATTESTATION_TYPE.AttestationType = this.getValueShort(); // short
            }
            break;
            case 10253: {
               this.AUTHENTICATOR_INDEX.Tag = this.getValueShort(); // short
               this.AUTHENTICATOR_INDEX.Length = this.getValueShort(); // short
               this.AUTHENTICATOR_INDEX.AuthenticatorIndex = this.getValueChar(); //char
            }
            break;
            case 10256: {
               this.TRANSACTION_CONTENT.Tag = this.getValueShort(); // short
               this.TRANSACTION_CONTENT.Length = this.getValueShort(); // short
               // The value size comes from the declared Length, not from the remaining buffer.
               this.TRANSACTION_CONTENT.TransactionContent = this.getValueByte(this.TRANSACTION_CONTENT.Length); // byte[]
            }
            break;
            default:
            // An unrecognised tag stops parsing with -1, even if earlier fields were already
            // filled.
            return -1;
         }
         tmp_tag = this.getTag();
      }
      // On success, returns the position reached after the last field.
      return this.getCurrentPos();
   }

   @Override
   public int
   write()
   {
      if (this.initWrite() < 0) {
         return -1;
      }
      int nPos = 0;
      int nRet = 0;
      nRet = this.getValueShort(nPos, (short)24065);
      nPos += nRet;

      // Length placeholder, filled in at the end
      nRet = this.getValueShort(nPos, (short)0);
      nPos += nRet;

      // ATTESTATION_TYPE
      nRet = this.getValueShort(nPos, (short)10247);
      nPos += nRet;
      // This Length is written as stored and not computed, unlike the other two fields.
      nRet = this.getValueShort(nPos, this.ATTESTATION_TYPE.Length);
      nPos += nRet;
      nRet = this.getValueShort(nPos, this.ATTESTATION_TYPE.AttestationType);
      nPos += nRet;

      // Fixed at 1 for the single char value that follows.
      this.AUTHENTICATOR_INDEX.Length = 1;
      nRet = this.getValueShort(nPos, (short)10253);
      nPos += nRet;
      nRet = this.getValueShort(nPos, this.AUTHENTICATOR_INDEX.Length);
      nPos += nRet;
      nRet = this.setValueChar(nPos, this.AUTHENTICATOR_INDEX.AuthenticatorIndex);
      nPos += nRet;

      // Transaction content is left out entirely when null or empty, and its length comes from the
      // array size.
      if (this.TRANSACTION_CONTENT.TransactionContent != null && this.TRANSACTION_CONTENT.TransactionContent.length > 0)
      {
         this.TRANSACTION_CONTENT.Length = (short)(this.TRANSACTION_CONTENT.TransactionContent.length);
         nRet = this.getValueShort(nPos, (short)10256);
         nPos += nRet;
         nRet = this.getValueShort(nPos, this.TRANSACTION_CONTENT.Length);
         nPos += nRet;

         nRet = this.setValueBytes(nPos, this.TRANSACTION_CONTENT.TransactionContent, 0);
         nPos += nRet;
      }

      // The outer length counts the bytes after the 4-byte outer header. For example, if nPos is
      // 15, then 11 is written at offset 2.
      this.getValueShort(2, (short)(nPos - 4)); // update Length
      // Returns the total number of bytes written, outer header included.
      return nPos;
   }
}
