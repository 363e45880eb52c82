/*
 * Delivers a loaded drawable into an ImageView that is held only through a weak reference, so a
 * pending load does not keep the view alive. The base class receives either a Uri or a resource id
 * paired with Uri.EMPTY. Two callbacks are equal when they target the same view.
 */
package com.norsania.mi.ocr;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.google.android.gms.internal.base.zal;

import java.lang.ref.WeakReference;

public final class ImageViewLoadCallback extends com.google.android.gms.common.images.f {
  private final WeakReference imageViewRef;

  public ImageViewLoadCallback(ImageView imageView, Uri uri) {
    super(uri, 0);
    Preconditions.checkNotNull(imageView);
    this.imageViewRef = new WeakReference<>(imageView);
  }

  public ImageViewLoadCallback(ImageView imageView, int resId) {
    super(Uri.EMPTY, resId);
    Preconditions.checkNotNull(imageView);
    this.imageViewRef = new WeakReference<>(imageView);
  }

  @Override
  protected final void a(Drawable drawable, boolean drawableSet, boolean skipFade, boolean isStillLoading) {
    ImageView imageView = (ImageView) imageViewRef.get();
    // The view may already have been collected; in that case the result is dropped.
    if (imageView == null) return;
    if (!skipFade && !isStillLoading && (imageView instanceof zal)) {
      zal zal = (zal) imageView;
      throw null;
    }
    // When fading applies, the new drawable cross-fades from whatever is currently shown;
    // otherwise it is set directly.
    if (!skipFade && !drawableSet) {
      // Cross-fade from the drawable currently shown to the new one
      Drawable currentDrawable = imageView.getDrawable();
      if (currentDrawable != null) {
        // If a CrossFadeDrawable is already showing, the new fade starts from its target, so
        // repeated loads do not nest transitions.
        if (currentDrawable instanceof CrossFadeDrawable) {
          currentDrawable = ((CrossFadeDrawable) currentDrawable).getTargetDrawable();
        }
      } else {
        currentDrawable = null;
      }
      CrossFadeDrawable transition = new CrossFadeDrawable(currentDrawable, drawable);
      imageView.setImageDrawable(transition);
      if (imageView instanceof zal) {
        zal zal = (zal) imageView;
        throw null;
      }
      if (transition != null) {
        transition.startTransition(250);
      }
    } else {
      imageView.setImageDrawable(drawable);
      if ((imageView instanceof zal)) {
        zal zal = (zal) imageView;
        throw null;
      }
    }
  }

  @Override
  public final boolean equals(Object obj) {
    if (this == obj) return true;
    if (!(obj instanceof ImageViewLoadCallback)) return false;
    ImageViewLoadCallback other = (ImageViewLoadCallback) obj;
    ImageView view1 = (ImageView) imageViewRef.get();
    ImageView view2 = (ImageView) other.imageViewRef.get();
    // Callbacks whose views have both been collected compare unequal unless they are the same
    // object.
    return view2 != null && view1 != null && BundleUtils.equal(view2, view1);
  }

  @Override
  public final int hashCode() {
    // A constant hash stays consistent with equals even after the referenced views are collected.
    return 0;
  }
}
