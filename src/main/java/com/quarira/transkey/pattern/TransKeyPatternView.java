/*
 * Extends PatternView so that each cell the user adds is encrypted into a 16-byte block appended
 * to the shared viewData's cipherData. When random padding is enabled, a decoy block may be
 * written before a real one. handleActionUp resets viewData and the block counter for the next
 * gesture. setTransKeyCipher and setTransKeyViewData must be called before any cell is added.
 */
package com.quarira.transkey.pattern;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.quarira.transkey.TransKeyCipher;
import com.quarira.transkey.TransKeyViewData;
import com.quarira.transkey.pattern.zhanghai.Cell;
import com.quarira.transkey.pattern.zhanghai.PatternView;
import com.quarira.transkey.util.DebugLogger;
import com.quarira.transkey.util.RandomSource;

public class TransKeyPatternView extends PatternView {
    private final String logTag = this.getClass().getSimpleName();

    public TransKeyCipher getTransKeyCipher() {
        return cipher;
    }

    public TransKeyViewData getTransKeyViewData() {
        return viewData;
    }

    /**
     * Set pattern color and alpha
     *
     * @param tkDG
     *            pattern color
     * @param tkAlpha
     *            pattern alpha
     */
    public void setPatternColor(int tkDG, int tkAlpha) {
        patternColor = tkDG;
        patternAlpha = tkAlpha;
    }

    public void setLineColor(int tkLineColor) {
        this.lineColor = tkLineColor;
        // The alternate line color is set to the same value, so both line colors match.
        lineColorAlt = tkLineColor;
    }

    public void setTalkBack(boolean tkTalkBack) {
        this.talkBack = tkTalkBack;
    }

    /**
     * Number of encrypted blocks in viewData's cipherData since the last action up
     */
    private int cellCount = 0;
    private View self;
    public TransKeyCipher cipher;
    private final int fixedCount = 5;
    public TransKeyViewData viewData;

    public TransKeyPatternView(Context context) {
        this(context, null);
    }

    public TransKeyPatternView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TransKeyPatternView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        self = this;
    }

    /**
     * Decoy blocks are written only when random padding is enabled; real blocks are always
     * written.
     */
    private void recordCell(Cell cell, Boolean isFixed) {
        if (!isFixed || viewData.randomPaddingEnabled) {
            // Negative indices other than -4 produce no block.
            if (cell.index < 0 && cell.index != -4) {
                return;
            }

            // plain block: two marker bytes followed by padding
            byte[] tempCipherData = new byte[16];

            if (isFixed) {
                tempCipherData[0] = (byte) (0xff);
                tempCipherData[1] = (byte) (0xff);
            } else {
                tempCipherData[0] = (byte) (0x0b);
                // A real block stores the one-based index, so cell 0 gives 0x01 and cell 8 gives
                // 0x09.
                tempCipherData[1] = (byte) ((cell.index + 1) & 0xff);
            }
            // Without random padding, bytes 2 to 15 stay zero from the new array.
            if (viewData.randomPaddingEnabled) {
                RandomSource rs = RandomSource.getInstance();

                byte[] seed = new byte[14];
                rs.nextBytes(seed);

                System.arraycopy(seed, 0, tempCipherData, 2, 14);
            }
            try {
                // append the encrypted block to viewData's cipherData
                byte[] encData = cipher.encryptData(tempCipherData, 16);
                // The array grows by copying and assumes each encrypted block is 16 bytes and that
                // cellCount matches the blocks already stored; for example, after 2 blocks the new
                // array is 48 bytes.
                if (cellCount > 0) {
                    byte[] tempcipher = new byte[16 * (cellCount + 1)];
                    System.arraycopy(viewData.cipherData, 0, tempcipher, 0, viewData.cipherData.length);
                    System.arraycopy(encData, 0, tempcipher, viewData.cipherData.length, encData.length);
                    viewData.cipherData = tempcipher;
                } else {
                    viewData.cipherData = encData;
                }
                if (!isFixed) {
                    // Only real blocks increase dataLength, which the manager later uses to decide
                    // padding.
                    viewData.dataLength++;
                }

                cellCount++;

            } catch (Exception e) {
                DebugLogger.logDebug(logTag, e.getStackTrace().toString());
                // On failure the block is dropped and cellCount is left unchanged.
                return;
            }

        }
    }

    @Override
    public void addCellToPattern(Cell newCell) {
        // nextInt(10) below 5 gives a 50% chance of a decoy block, which is always recorded before
        // the real block and before the superclass adds the cell.
        int randomCount = RandomSource.getInstance().nextInt(10);
        // fixed value disk
        if (randomCount < 5) {

            recordCell(newCell, true);
        }
        // Real disk
        recordCell(newCell, false);

        super.addCellToPattern(newCell);
    }

    @Override
    public void handleActionUp() {
        super.handleActionUp();
        // viewData and cellCount are reset together, because recordCell's copy relies on cellCount
        // matching the stored cipherData.
        viewData.reset();
        cellCount = 0;
    }

    @Override
    public void setInStealthMode(boolean inStealthMode) {

        super.setInStealthMode(inStealthMode);
    }

    /**
     * @param cipher the cipher to set
     */
    public void setTransKeyCipher(TransKeyCipher cipher) {
        this.cipher = cipher;
    }

    /**
     * @param viewData the viewData to set
     */
    public void setTransKeyViewData(TransKeyViewData viewData) {
        this.viewData = viewData;
    }
}
