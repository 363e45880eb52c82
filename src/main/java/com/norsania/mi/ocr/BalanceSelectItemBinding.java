package com.norsania.mi.ocr;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * View binding of layout balance_select_item: one row of the balance widget's item choice.
 */
public final class BalanceSelectItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView balanceItem;

  @NonNull
  public final TextView balanceItemcode;

  private BalanceSelectItemBinding(@NonNull LinearLayout rootView, @NonNull TextView balanceItem,
      @NonNull TextView balanceItemcode) {
    this.rootView = rootView;
    this.balanceItem = balanceItem;
    this.balanceItemcode = balanceItemcode;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BalanceSelectItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BalanceSelectItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.balance_select_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BalanceSelectItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = ViewIds2.balance_item;
      TextView balanceItem = ViewBindings.findChildViewById(rootView, id);
      if (balanceItem == null) {
        break missingId;
      }

      id = ViewIds2.balance_itemcode;
      TextView balanceItemcode = ViewBindings.findChildViewById(rootView, id);
      if (balanceItemcode == null) {
        break missingId;
      }

      return new BalanceSelectItemBinding((LinearLayout) rootView, balanceItem, balanceItemcode);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
