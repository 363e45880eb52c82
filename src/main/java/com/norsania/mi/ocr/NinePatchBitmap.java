/*
 * Pairs a bitmap with optional nine-patch chunk data and builds a NinePatchDrawable from them,
 * returning null when there is no bitmap.
 */
package com.norsania.mi.ocr;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;

public class NinePatchBitmap {
   public final Bitmap bitmap;
   public final NinePatchChunk chunk;

   protected NinePatchBitmap(Bitmap bitmap, NinePatchChunk chunk) {
      this.bitmap = bitmap;
      this.chunk = chunk;
   }

   public NinePatchDrawable getNinePatchDrawable(Resources res, String srcName) {
      if (this.bitmap == null) {
         return null;
      } else {
         // Without a chunk the drawable gets no chunk bytes and an empty padding rectangle;
         // otherwise the chunk supplies its serialized bytes and padding.
         return this.chunk == null ? new NinePatchDrawable(res, this.bitmap, (byte[])null, new Rect(), srcName) : new NinePatchDrawable(res, this.bitmap, this.chunk.toBytes(), this.chunk.padding, srcName);
      }
   }
}
