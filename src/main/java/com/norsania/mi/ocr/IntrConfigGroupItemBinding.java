/*
 * Binds a row layout whose root is a LinearLayout holding two TextViews looked up by id. It can
 * inflate the layout first or wrap an existing view. Both inflate overloads end in bind, which
 * resolves the two children in order and throws on the first one that is absent.
 */
package com.norsania.mi.ocr;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class IntrConfigGroupItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView intrItem;

  @NonNull
  public final TextView intrItemcode;

  private IntrConfigGroupItemBinding(@NonNull LinearLayout rootView, @NonNull TextView intrItem,
      @NonNull TextView intrItemcode) {
    this.rootView = rootView;
    this.intrItem = intrItem;
    this.intrItemcode = intrItemcode;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IntrConfigGroupItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IntrConfigGroupItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching and then adds the view by hand when attachToParent is true, so
    // parent must be non-null in that case.
    View root = inflater.inflate(LayoutIds.widget_intr_config_group_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IntrConfigGroupItemBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out of this labeled block leaves id holding the id of the view not found, so the
    // exception names that resource.
    missingId: {
      id = ViewIds2.intr_item;
      TextView intrItem = ViewBindings.findChildViewById(rootView, id);
      if (intrItem == null) {
        break missingId;
      }

      id = ViewIds2.intr_itemcode;
      TextView intrItemcode = ViewBindings.findChildViewById(rootView, id);
      if (intrItemcode == null) {
        break missingId;
      }

      // The cast requires the root view to be a LinearLayout; any other view type throws
      // ClassCastException here.
      return new IntrConfigGroupItemBinding((LinearLayout) rootView, intrItem, intrItemcode);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
