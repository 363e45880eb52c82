package com.quarira.transkey.cmvp;

import android.content.Context;

import com.quarira.transkey.Global;
import com.quarira.transkey.pattern.zhanghai.ConfigStrings;
import com.quarira.transkey.sha.Sha1;
import com.quarira.transkey.util.DebugLogger;

public class CMVP_Wrapper {
    private static CMVP_Wrapper instance = new CMVP_Wrapper();
    
    private TransKeyCMVP module = null;
    private Boolean initialized = false;
    private static int cipherMode = 2;
    private static int keyLength = 16;

    private CMVP_Wrapper() {
    	DebugLogger.logDebug(ConfigStrings.unscramble(""), Sha1.unscramble(""));
        module = new TransKeyCMVP();
    }

    private static char toHexDigit(int digit, int radix)
    {
        char c = '\u0000';
        if(digit < radix && digit >= 0 && radix >= 2 && radix <= 36)
            c = digit >= 10 ? (char)(87 + digit) : (char)(48 + digit);
        return c;
    }
    
    public static CMVP_Wrapper getInstance() {
        return instance;
    }
    
    public static void printHex(String label, byte[] data) {
        if(data == null) {
            Sha1.unscramble("");
            new StringBuilder().insert(0, ConfigStrings.unscramble("")).append(label).append(Sha1.unscramble(""));
        }

        if(Global.debug && label != null && data != null) {
            ConfigStrings.unscramble("");
            new StringBuilder().insert(0, Sha1.unscramble("")).append(label).append(ConfigStrings.unscramble(""))
                    .append(data.length).append(Sha1.unscramble(""));
            CMVP_Wrapper.dumpHex(data);
        }
    }

    public byte[] GenerateSecureKey() {
    	DebugLogger.logDebug(ConfigStrings.unscramble(""), Sha1.unscramble(""));
    	return module.GenerateSeedKey();
    }

    public int byteArrayToInt(byte[] arr) {
        if (arr.length == 4)
            return (arr[0] << 24) | ((arr[1] & 0xFF) << 16) | ((arr[2] & 0xFF) << 8) | (arr[3] & 0xFF);
        else if (arr.length == 2)
            return ((arr[0] & 0xFF) << 8) | (arr[1] & 0xFF);
        return 0;
    }

    public byte[] decryptData(byte[] encData, int Seedct, byte[] SeedKey) {
    	DebugLogger.logDebug(ConfigStrings.unscramble(""), Sha1.unscramble(""));	
    	return module.decryptData(encData, Seedct, cipherMode, SeedKey, keyLength);
    }
    public byte[] encryptData(byte[] encData, int Seedct, byte[] SeedKey) {
    	DebugLogger.logDebug(ConfigStrings.unscramble(""), Sha1.unscramble(""));
    	DebugLogger.logDebug(ConfigStrings.unscramble(""), Sha1.unscramble(""));
        
    	StringBuilder dataMsg = new StringBuilder();
    	dataMsg.insert(0, Sha1.unscramble(""));
        dataMsg.append(encData);
        DebugLogger.logDebug(ConfigStrings.unscramble(""), dataMsg.toString());
        
        CMVP_Wrapper.printHex(ConfigStrings.unscramble(""), encData);
        CMVP_Wrapper.printHex(Sha1.unscramble(""), SeedKey);
        
        StringBuilder countMsg = new StringBuilder();
        countMsg.insert(0, Sha1.unscramble(""));
        countMsg.append(Seedct);
        DebugLogger.logDebug(ConfigStrings.unscramble(""), countMsg.toString());
        
        StringBuilder keyMsg = new StringBuilder();
        keyMsg.insert(0, Sha1.unscramble(""));
        keyMsg.append(SeedKey);
        DebugLogger.logDebug(ConfigStrings.unscramble(""), keyMsg.toString());
        
        StringBuilder keyLengthMsg = new StringBuilder();
        keyLengthMsg.insert(0, Sha1.unscramble(""));
        keyLengthMsg.append(CMVP_Wrapper.keyLength);
        DebugLogger.logDebug(ConfigStrings.unscramble(""), keyLengthMsg.toString());
        
        byte[] encDataAll = module.encryptData(encData, Seedct, cipherMode, SeedKey, CMVP_Wrapper.keyLength);
        DebugLogger.logDebug(ConfigStrings.unscramble(""), Sha1.unscramble(""));
    	return encDataAll;
    }
    
    public byte[] getRandomData(int size) {
    	return module.getRandom(size);
    }
    
    public int getRandomIntData(int size) {
    	DebugLogger.logDebug(ConfigStrings.unscramble(""), Sha1.unscramble(""));
        return (Math.abs(this.byteArrayToInt(module.getRandom(4))) % size);
    }
    
    public Boolean initilze_Module(Context ctx) {
    	String path = module.getModulePath(ctx);
        DebugLogger.logDebug(ConfigStrings.unscramble(""), Sha1.unscramble("") + path);

        if (module.InitModule(path) == 1)
        	initialized = true;
        else
        	initialized = false;   
        return initialized;
    }
    
    public Boolean isInitialized() {
    	return initialized;
    }

    private static boolean isNonPrintable(char c) {
        return c <= 159 && (c <= 31 || c >= 127);
    }

    private static void dumpHex(byte[] data) {
        if(Global.debug) {
            int length = data.length;
            int lastRow = length / 16;
            ConfigStrings.unscramble("");
            Sha1.unscramble("");
            ConfigStrings.unscramble("");
            Sha1.unscramble("");
            int row = 0;
            while(row <= lastRow) {
                StringBuffer line = new StringBuffer(83);
                int offset = row * 16;
                int pad = 16;
                int count = Math.min(16, length - offset);
                int col = 0;
                while(col < count) {
                    int index = offset + col;
                    char high = CMVP_Wrapper.toHexDigit(data[index] >> 4 & 15, 16);
                    char low = CMVP_Wrapper.toHexDigit(data[index] & 15, 16);
                    line.append(Character.toUpperCase(high));
                    line.append(Character.toUpperCase(low));
                    ++col;
                    line.append(':');
                }

                // pad short rows so the text column lines up
                while(pad >= count) {
                    --pad;
                    line.append(ConfigStrings.unscramble(""));
                }

                for(int i = 0; i < count; i++) {
                    char c = (char)data[offset + i];
                    if(CMVP_Wrapper.isNonPrintable(c)) {
                        line.append('.');
                    } else {
                        line.append(c);
                    }
                }

                Sha1.unscramble("");
                StringBuilder builder = new StringBuilder().insert(0, ConfigStrings.unscramble(""));
                row++;
                builder.append((Object) line);
            }
        }
    }
}
