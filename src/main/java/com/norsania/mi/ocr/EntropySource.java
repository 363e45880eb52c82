package com.norsania.mi.ocr;

/**
 * Source of entropy data.
 */
public interface EntropySource
{
    /**
     * Return true if this source is regarded as prediction resistant, false otherwise.
     *
     * @return boolean, true if the source is prediction resistant.
     */
    boolean isPredictionResistant();

    /**
     * Return a block of entropy data.
     *
     * @return byte[] of entropy data.
     */
    byte[] getEntropy();

    /**
     * Return the size of the entropy this source generates.
     *
     * @return the size of the entropy this source generates.
     */
    int entropySize();
}
