/*
 * Derives byte keys and MD5 hex strings from text through bytewise AND, OR and XOR.
 * getNFilterPrivateCode splits a string into 8-character chunks, folds chunk pairs into one array
 * with generatorNFilterSecretCode, then MD5-hashes it. getAESKey XORs its data string with a
 * private-code string and the uuid before hashing, and getNFilterPublicCode XORs a URL with its
 * own MD5 hex. A lazily created shared instance comes from getInstance; the object holds no other
 * state.
 */
package com.norsania.mi.ocr;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

public class CryptoHelper {
   private static CryptoHelper instance;

   /**
    * Created on the first call and returned unchanged afterwards.
    */
   public static CryptoHelper getInstance() {
      if (instance == null) {
         instance = new CryptoHelper();
      }

      return instance;
   }

   /**
    * The result is as long as the longer input, but only indices present in both are ANDed;
    * lengths 3 and 5 give 5 bytes with the last two zero.
    */
   public byte[] AndCalculator(byte[] originKey, byte[] dataKey) {
      byte[] resultKey = new byte[originKey.length >= dataKey.length ? originKey.length : dataKey.length];

      for(int i = 0; i < originKey.length && i < dataKey.length; ++i) {
         resultKey[i] = (byte)(originKey[i] & dataKey[i]);
      }

      return resultKey;
   }

   /**
    * Same length rule as AndCalculator: positions past the shorter input stay zero.
    */
   public byte[] OrCalculator(byte[] originKey, byte[] dataKey) {
      byte[] resultKey = new byte[originKey.length >= dataKey.length ? originKey.length : dataKey.length];

      for(int i = 0; i < originKey.length && i < dataKey.length; ++i) {
         resultKey[i] = (byte)(originKey[i] | dataKey[i]);
      }

      return resultKey;
   }

   /**
    * Unlike AND and OR, the result takes the shorter length; both strings are encoded with the
    * platform default charset, so "ab" and "abc" yield 2 bytes.
    */
   public byte[] XorCalculator(String hexDataKey, String hexOriginKey) {
      byte[] originKey = hexDataKey.getBytes();
      byte[] dataKey = hexOriginKey.getBytes();
      byte[] resultKey = new byte[originKey.length >= dataKey.length ? dataKey.length : originKey.length];

      for(int i = 0; i < originKey.length && i < dataKey.length; ++i) {
         resultKey[i] = (byte)(originKey[i] ^ dataKey[i]);
         String tmp1 = Integer.toHexString(originKey[i] & 255);
         String tmp2 = Integer.toHexString(dataKey[i] & 255);
         String tmp3 = Integer.toHexString(resultKey[i] & 255);
      }

      return resultKey;
   }

   /**
    * Each byte becomes two lowercase hex digits plus a comma, so {0x0A, 0xFF} gives "0a,ff,"; null
    * or empty input returns null.
    */
   public String byteArrayToHex(byte[] ba) {
      if (ba != null && ba.length != 0) {
         StringBuffer sb = new StringBuffer(ba.length * 2);

         for(int x = 0; x < ba.length; ++x) {
            String plainText = Integer.toHexString(255 & ba[x]);
            // Prefixing "0" and keeping the last two characters pads single digits: "a" becomes
            // "0a", while "ff" becomes "0ff" and then "ff".
            plainText = "0" + plainText;
            sb.append(plainText.substring(plainText.length() - 2) + ",");
         }

         return sb.toString();
      } else {
         return null;
      }
   }

   public String generatorMD5(byte[] key) {
      StringBuffer hexMD5 = null;

      try {
         MessageDigest mdServer = MessageDigest.getInstance("MD5");
         mdServer.update(key);
         byte[] digest = mdServer.digest();
         hexMD5 = new StringBuffer();

         for(int i = 0; i < digest.length; ++i) {
            // Adding 256 forces a three-digit hex string whose leading 1 is dropped, so byte 0x05
            // gives "105" then "05"; the 16-byte digest yields 32 characters.
            String tmp = Integer.toString((digest[i] & 255) + 256, 16);
            tmp = tmp.substring(1);
            hexMD5.append(tmp);
         }
      } catch (NoSuchAlgorithmException e) {
         e.printStackTrace();
      }

      return hexMD5.toString();
   }

   // Combines chunk pairs (0,1) and (2,3) with AND, (4,5) and (6,7) with OR, then XORs the two results.
   public byte[] generatorNFilterSecretCode(String[] ChunkArray) {
      byte[] _return3 = null;
      byte[] _return4 = null;
      byte[] _return5 = null;
      byte[] _return6 = null;

      // Only indices 0, 2, 4 and 6 act, each also reading i+1, so at least eight entries are
      // needed; splitPubKey supplies nine and the ninth is ignored.
      for(int i = 0; i < ChunkArray.length; ++i) {
         switch (i) {
            case 0:
               _return5 = this.AndCalculator(ChunkArray[i].getBytes(), ChunkArray[i + 1].getBytes());
               break;
            case 2:
               _return6 = this.AndCalculator(ChunkArray[i].getBytes(), ChunkArray[i + 1].getBytes());
               break;
            case 4:
               _return3 = this.OrCalculator(ChunkArray[i].getBytes(), ChunkArray[i + 1].getBytes());
               break;
            case 6:
               _return4 = this.OrCalculator(ChunkArray[i].getBytes(), ChunkArray[i + 1].getBytes());
         }
      }

      byte[] _return7 = this.AndCalculator(_return5, _return6);
      byte[] _return8 = this.OrCalculator(_return3, _return4);
      // XorCalculator takes Strings, so both arrays are first turned back into text with the
      // default charset.
      return this.XorCalculator(new String(_return7), new String(_return8));
   }

   /**
    * Chains two XORs, each truncated to its shorter operand, then returns the 32-character
    * lowercase MD5 hex of the result.
    */
   public String getAESKey(String uuid, String getAESData, String getNFilterPrivateCode) {
      byte[] _returnXor = this.XorCalculator(getAESData, getNFilterPrivateCode);
      _returnXor = this.XorCalculator(new String(_returnXor), uuid);
      String returnMD5 = this.generatorMD5(_returnXor);
      return returnMD5;
   }

   public byte[] getNFilterPrivateCode(String nFilterPub) {
      String[] pubChunk = this.splitPubKey(nFilterPub);
      byte[] md5 = this.generatorNFilterSecretCode(pubChunk);
      // Returns the bytes of the 32 hex characters, not the raw 16-byte digest.
      return this.generatorMD5(md5).getBytes();
   }

   /**
    * XORs the URL's MD5 hex with the URL itself, so the result is at most 32 bytes long.
    */
   public byte[] getNFilterPublicCode(String url) {
      String hexMD5 = this.generatorMD5(url);
      return this.XorCalculator(hexMD5, url);
   }

   /**
    * Reads two hex digits per byte; an odd trailing digit is ignored, so "0af" gives {0x0A}; null
    * or empty input returns null.
    */
   public byte[] hexToByteArray(String hex) {
      if (hex != null && hex.length() != 0) {
         int binaryLength = hex.length() / 2;
         byte[] ba = new byte[binaryLength];

         for(int x = 0; x < binaryLength; ++x) {
            ba[x] = (byte)Integer.parseInt(hex.substring(x * 2, x * 2 + 2), 16);
         }

         return ba;
      } else {
         return null;
      }
   }

   // Splits the key into nine 8-character chunks.
   public String[] splitPubKey(String key) {
      // Consumes the first 72 characters; a shorter key makes substring throw
      // StringIndexOutOfBoundsException, and the chunks are printed to standard output.
      String[] array = new String[9];
      String remaining = key;

      for(int i = 0; i < array.length; ++i) {
         array[i] = remaining.substring(0, 8);
         remaining = remaining.substring(8);
      }

      System.out.println(Arrays.toString(array));
      return array;
   }

   /**
    * Same 32-character hex encoding as the byte-array overload, hashing the string's
    * default-charset bytes.
    */
   public String generatorMD5(String key) {
      StringBuffer hexMD5 = null;

      try {
         MessageDigest mdServer = MessageDigest.getInstance("MD5");
         mdServer.update(key.getBytes());
         byte[] digest = mdServer.digest();
         hexMD5 = new StringBuffer();

         for(int i = 0; i < digest.length; ++i) {
            String tmp = Integer.toString((digest[i] & 255) + 256, 16);
            tmp = tmp.substring(1);
            hexMD5.append(tmp);
         }
      } catch (NoSuchAlgorithmException e) {
         e.printStackTrace();
      }

      return hexMD5.toString();
   }
}
