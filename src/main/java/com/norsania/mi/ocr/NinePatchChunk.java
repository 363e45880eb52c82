package com.norsania.mi.ocr;

import android.graphics.Bitmap;
import android.graphics.Rect;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;

/**
 * The nine-patch chunk of a raw .9.png bitmap, read from its one-pixel border: black pixels on
 * the top and left edges mark the stretch areas, those on the bottom and right edges the content
 * (padding). toBytes gives the chunk in the form that NinePatchDrawable takes.
 */
public class NinePatchChunk {
    private static final int NO_COLOR = 0x00000001;

    public final Rect padding = new Rect();
    private int[] xDivs;
    private int[] yDivs;

    /** The chunk of a bitmap that still has its border, or null when the top or left edge marks nothing. */
    public static NinePatchChunk parse(Bitmap bitmap) {
        int width = bitmap.getWidth(), height = bitmap.getHeight();
        NinePatchChunk chunk = new NinePatchChunk();
        chunk.xDivs = divs(bitmap, width, true, 0);
        chunk.yDivs = divs(bitmap, height, false, 0);
        if (chunk.xDivs.length == 0 || chunk.yDivs.length == 0) {
            return null;
        }
        int[] xPad = divs(bitmap, width, true, height - 1);
        int[] yPad = divs(bitmap, height, false, width - 1);
        if (xPad.length > 0) {
            chunk.padding.left = xPad[0];
            chunk.padding.right = width - 2 - xPad[xPad.length - 1];
        }
        if (yPad.length > 0) {
            chunk.padding.top = yPad[0];
            chunk.padding.bottom = height - 2 - yPad[yPad.length - 1];
        }
        return chunk;
    }

    /** Start and end pairs of the black runs along one edge, in the coordinates inside the border. */
    private static int[] divs(Bitmap bitmap, int length, boolean horizontal, int edge) {
        ArrayList<Integer> list = new ArrayList<>();
        boolean inRun = false;
        for (int i = 1; i < length - 1; i++) {
            int pixel = horizontal ? bitmap.getPixel(i, edge) : bitmap.getPixel(edge, i);
            boolean black = pixel == 0xFF000000;
            if (black != inRun) {
                list.add(i - 1);
                inRun = black;
            }
        }
        if (inRun) {
            list.add(length - 2);
        }
        int[] result = new int[list.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = list.get(i);
        }
        return result;
    }

    public byte[] toBytes() {
        int numColors = (xDivs.length + 1) * (yDivs.length + 1);
        ByteBuffer buffer = ByteBuffer.allocate(32 + 4 * (xDivs.length + yDivs.length + numColors))
                .order(ByteOrder.nativeOrder());
        buffer.put((byte) 1).put((byte) xDivs.length).put((byte) yDivs.length).put((byte) numColors);
        buffer.putInt(0).putInt(0);
        buffer.putInt(padding.left).putInt(padding.right).putInt(padding.top).putInt(padding.bottom);
        buffer.putInt(0);
        for (int div : xDivs) buffer.putInt(div);
        for (int div : yDivs) buffer.putInt(div);
        for (int i = 0; i < numColors; i++) buffer.putInt(NO_COLOR);
        return buffer.array();
    }
}
