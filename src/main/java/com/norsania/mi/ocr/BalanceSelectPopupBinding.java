package com.norsania.mi.ocr;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * View binding of layout balance_select_popup: the list of balance items to choose from and the
 * close button.
 */
public final class BalanceSelectPopupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView balanceItemList;

  @NonNull
  public final ImageButton widgetClose;

  private BalanceSelectPopupBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView balanceItemList, @NonNull ImageButton widgetClose) {
    this.rootView = rootView;
    this.balanceItemList = balanceItemList;
    this.widgetClose = widgetClose;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BalanceSelectPopupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BalanceSelectPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.balance_select_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BalanceSelectPopupBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = ViewIds2.balance_item_list;
      RecyclerView balanceItemList = ViewBindings.findChildViewById(rootView, id);
      if (balanceItemList == null) {
        break missingId;
      }

      id = ViewIds2.widget_close;
      ImageButton widgetClose = ViewBindings.findChildViewById(rootView, id);
      if (widgetClose == null) {
        break missingId;
      }

      return new BalanceSelectPopupBinding((LinearLayout) rootView, balanceItemList, widgetClose);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
