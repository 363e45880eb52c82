/*
 * Holds the numeric layout of a framed packet protocol: header lengths per data type, command
 * codes, flag bits and frame markers. Static helpers read a packet's 16-bit length field, map a
 * data type to its header length, test whether a command is one of two data commands, and label a
 * packet's position flag. The helpers depend only on these constants and their arguments and share
 * no state.
 */
package com.norsania.mi.ocr;

public class PacketUtil {
   public static final int REAL_BCCODE_SIZE = 2;
   public static final int INVTR_HEADER_LENGTH = 187;
   public static final int NEXSYS_HEADER_LENGTH = 119;
   public static final int MSR_HEADER_LENGTH = 75;
   public static final int IFLG_HEADER_LENGTH = 65;
   public static final int PACKET_PREFIX_SIZE = 3;
   public static final int PACKET_POSTFIX_SIZE = 1;
   public static final byte REAL_BCDATA_TRAILER = 59;
   public static final byte REAL_BCCODE_DELIMITER = 124;
   public static final byte PACKET_DATA_TYPE_NONE = 0;
   public static final byte PACKET_DATA_TYPE_NEXSYS = 1;
   public static final byte PACKET_DATA_TYPE_MSR = 2;
   public static final byte PACKET_DATA_TYPE_IFLG = 3;
   public static final byte PACKET_DATA_TYPE_INVTR = 6;
   public static final byte PACKET_COMMAND_SISE_ADV = 65;
   public static final byte PACKET_COMMAND_SISE_UNADV = 66;
   public static final byte PACKET_COMMAND_SISE_REQ = 67;
   public static final byte PACKET_COMMAND_SISE_DATA = 68;
   public static final byte PACKET_COMMAND_TRANSACTION = 69;
   public static final byte PACKET_COMMAND_RELEASEDATA = 70;
   public static final byte PACKET_COMMAND_PUSH_ADV = 71;
   public static final byte PACKET_COMMAND_PUSH_UNADV = 72;
   public static final byte PACKET_COMMAND_PUSH_DATA = 73;
   public static final byte PACKET_COMMAND_JUMIN_NUM = 78;
   public static final byte PACKET_COMMAND_LOGIN_DATA = 79;
   public static final byte PACKET_COMMAND_MESSAGE_DATA = 80;
   public static final byte PACKET_COMMAND_SYSTEM_ERROR = 81;
   public static final byte PACKET_COMMAND_POLLING = 122;
   public static final byte PACKET_COMMAND_GET_FILE = 120;
   public static final byte PACKET_COMMAND_PASS_FLAG = 87;
   public static final byte PACKET_COMMAND_SET_KEY = 88;
   public static final byte PACKET_COMMAND_ACCOUNT_DATA = 84;
   public static final byte PACKET_COMMAND_SET_PUBKEY = 89;
   public static final byte PACKET_COMMAND_WEB_PCIPKEY = 90;
   public static final byte WM_SET_PUBLIC_KEY_ETC = 77;
   public static final int DATA_BLOCK_NAME_SIZE = 16;
   public static final int DATA_MODE_NONE = 0;
   public static final int DATA_MODE_BLOCK = 1;
   public static final int DATA_MODE_NON_BLOCK = 2;
   /**
    * MASK_1 (-16, bits 0xF0) selects the high nibble, where DEFAULT, AP_COMPRESS, COMPRESS and
    * ENCRYPT sit; MASK_2 (15) selects the low nibble that holds the FIRST, MID, LAST and RELEASE
    * position codes.
    */
   public static final byte PACKET_FLAG_MASK_1 = -16;
   public static final byte PACKET_FLAG_MASK_2 = 15;
   public static final byte PACKET_FLAG_FIRST_DATA = 1;
   public static final byte PACKET_FLAG_MID_DATA = 2;
   public static final byte PACKET_FLAG_LAST_DATA = 3;
   public static final byte PACKET_FLAG_RELEASE_DATA = 4;
   public static final byte PACKET_FLAG_DEFAULT = -128;
   public static final byte PACKET_FLAG_COMPRESS = 32;
   public static final byte PACKET_FLAG_ENCRYPT = 16;
   public static final byte PACKET_FLAG_AP_COMPRESS = 64;
   public static final byte TR_FLAG_ORDER_TR = 1;
   public static final byte TR_FLAG_BLOCK_MODE = 4;
   public static final byte TR_FLAG_ELECTRO_SIGN = 8;
   public static final byte PACKET_STX = 2;
   public static final byte PACKET_ETX = 3;
   protected int headerSize = 0;

   public PacketUtil(PacketBuffer builder) {
      this.setPacketBuilder(builder);
   }

   public PacketUtil() {
   }

   public void setPacketBuilder(PacketBuffer builder) {
   }

   public void getPacketBuilder(PacketBuffer builder) {
   }

   public PacketBuffer getPacketBuilder() {
      return null;
   }

   /**
    * True only for SISE_DATA and PUSH_DATA; every other command byte returns false.
    */
   public static boolean isRealData(byte command) {
      return command == PACKET_COMMAND_SISE_DATA || command == PACKET_COMMAND_PUSH_DATA;
   }

   /**
    * Reads the length field at index 1 and adds 4, which equals PACKET_PREFIX_SIZE plus
    * PACKET_POSTFIX_SIZE.
    */
   public static int getPacketSize(byte[] packet) {
      return 4 + getPacketSize(packet, 1);
   }

   public static int getPacketSize(byte[] packet, int offset) {
      // Reads a big-endian unsigned value, masking each byte with 255 so negative bytes count as
      // 128..255. Bytes 0x01, 0x2C give 256 + 44 = 300, and the one-argument overload returns 304.
      // The array needs at least offset + 2 bytes.
      return ((255 & packet[offset]) << 8) + ((255 & packet[offset + 1]) << 0);
   }

   public int getHeaderSize() {
      return this.headerSize;
   }

   /**
    * Unknown types, including PACKET_DATA_TYPE_NONE, yield 0 instead of failing.
    */
   public static int getDataHeaderSize(byte dataType) {
      int size;
      switch(dataType) {
      case PACKET_DATA_TYPE_NEXSYS:
         size = NEXSYS_HEADER_LENGTH;
         break;
      case PACKET_DATA_TYPE_MSR:
         size = MSR_HEADER_LENGTH;
         break;
      case PACKET_DATA_TYPE_IFLG:
         size = IFLG_HEADER_LENGTH;
         break;
      case PACKET_DATA_TYPE_INVTR:
         size = INVTR_HEADER_LENGTH;
         break;
      default:
         size = 0;
      }

      return size;
   }

   public static String getPacketFlagInfo(byte flag) {
      // Only the low nibble picks the label, so high-nibble flags are ignored: DEFAULT with
      // LAST_DATA (byte -125) masks to 3 and gives the last-packet label. The Korean labels mean
      // start, middle, completed and unknown, and RELEASE_DATA (4) falls into unknown.
      flag = (byte)(flag & PACKET_FLAG_MASK_2);
      String info;
      if (flag == PACKET_FLAG_FIRST_DATA) {
         info = new String("시작패킷");
      } else if (flag == PACKET_FLAG_MID_DATA) {
         info = new String("중간패킷");
      } else if (flag == PACKET_FLAG_LAST_DATA) {
         info = new String("완료패킷");
      } else {
         info = new String("알수없음");
      }

      return info;
   }
}
