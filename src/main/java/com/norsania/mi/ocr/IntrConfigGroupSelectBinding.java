/*
 * View binding for the widget_intr_config_group_select layout, exposing its LinearLayout root, the
 * intr_item_list RecyclerView and the widget_close button. Both inflate overloads end in bind,
 * which looks up the two children by ID and fails if either one is absent.
 */
package com.norsania.mi.ocr;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public final class IntrConfigGroupSelectBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView intrItemList;

  @NonNull
  public final ImageButton widgetClose;

  private IntrConfigGroupSelectBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView intrItemList, @NonNull ImageButton widgetClose) {
    this.rootView = rootView;
    this.intrItemList = intrItemList;
    this.widgetClose = widgetClose;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IntrConfigGroupSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IntrConfigGroupSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching and adds the root by hand only when attachToParent is true, so
    // bind always receives the inflated root itself.
    View root = inflater.inflate(LayoutIds.widget_intr_config_group_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IntrConfigGroupSelectBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block exits at the first missing child, with id still holding that child's ID,
    // and the code after the block turns it into the error message.
    missingId: {
      id = ViewIds2.intr_item_list;
      RecyclerView intrItemList = ViewBindings.findChildViewById(rootView, id);
      if (intrItemList == null) {
        break missingId;
      }

      id = ViewIds2.widget_close;
      ImageButton widgetClose = ViewBindings.findChildViewById(rootView, id);
      if (widgetClose == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so a layout with a different root type fails at this
      // cast.
      return new IntrConfigGroupSelectBinding((LinearLayout) rootView, intrItemList, widgetClose);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
