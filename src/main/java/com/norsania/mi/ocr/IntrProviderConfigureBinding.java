/*
 * Binds the widget configuration layout by inflating it, looking up five required child views by
 * id and keeping them with the LinearLayout root. Inflation never lets the inflater attach to the
 * parent; it adds the view itself only when asked, so bind always receives the inflated root.
 * Lookup stops at the first view that is not found and reports that view's resource name in a
 * NullPointerException.
 */
package com.norsania.mi.ocr;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class IntrProviderConfigureBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final Button saveButton;

  public final ImageButton widgetClose;

  public final TextView widgetIntrItem;

  public final LinearLayout widgetIntrItemSelect;

  public final ImageView widgetPreview;

  private IntrProviderConfigureBinding(LinearLayout rootView, Button saveButton,
      ImageButton widgetClose, TextView widgetIntrItem,
      LinearLayout widgetIntrItemSelect, ImageView widgetPreview) {
    this.rootView = rootView;
    this.saveButton = saveButton;
    this.widgetClose = widgetClose;
    this.widgetIntrItem = widgetIntrItem;
    this.widgetIntrItemSelect = widgetIntrItemSelect;
    this.widgetPreview = widgetPreview;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static IntrProviderConfigureBinding inflate(LayoutInflater inflater) {
    // No parent and no attachment, so the layout is inflated standalone.
    return inflate(inflater, null, false);
  }

  public static IntrProviderConfigureBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // With false the inflater returns the layout's own root rather than the parent. The parent
    // must be non-null whenever attachToParent is true.
    View root = inflater.inflate(LayoutIds.intr_provider_configure, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static IntrProviderConfigureBinding bind(View rootView) {
    // Holds the id last looked up so that the failure path can name the missing view.
    int id;
    // Any break leaves this labelled block, skips the constructor and falls through to the throw
    // below.
    missingId: {
      id = ViewIds2.save_button;
      Button saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }
      id = ViewIds2.widget_close;
      ImageButton widgetClose = ViewBindings.findChildViewById(rootView, id);
      if (widgetClose == null) {
        break missingId;
      }
      id = ViewIds2.widget_intr_item;
      TextView widgetIntrItem = ViewBindings.findChildViewById(rootView, id);
      if (widgetIntrItem == null) {
        break missingId;
      }
      id = ViewIds2.widget_intr_item_select;
      LinearLayout widgetIntrItemSelect = ViewBindings.findChildViewById(rootView, id);
      if (widgetIntrItemSelect == null) {
        break missingId;
      }
      id = ViewIds2.widget_preview;
      ImageView widgetPreview = ViewBindings.findChildViewById(rootView, id);
      if (widgetPreview == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout, otherwise it throws
      // ClassCastException.
      return new IntrProviderConfigureBinding((LinearLayout) rootView, saveButton, widgetClose,
          widgetIntrItem, widgetIntrItemSelect, widgetPreview);
    }
    // Turns the failed id into its resource name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
