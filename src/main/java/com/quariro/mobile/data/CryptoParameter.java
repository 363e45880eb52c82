package com.quariro.mobile.data;

/**
 * The cipher settings of the reader's image encryption (MIDReaderProfile.ENC_PARAM): block size,
 * padding mode and chaining mode.
 */
public class CryptoParameter {

    private int blockSize;
    private int blockPaddingMode;
    private int chaningOperMode;

    public void setBlockSize(int blockSize) {
        this.blockSize = blockSize;
    }

    public void setBlockPaddingMode(int blockPaddingMode) {
        this.blockPaddingMode = blockPaddingMode;
    }

    public void setChaningOperMode(int chaningOperMode) {
        this.chaningOperMode = chaningOperMode;
    }
}
