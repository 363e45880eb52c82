/*
 * Wraps an inflated configuration layout, holding typed references to its root LinearLayout and
 * four child views: a save button, a text item, a selectable LinearLayout and a close image
 * button. Callers get an instance through inflate, which inflates the layout and then hands it to
 * bind, or by calling bind directly on an existing view. bind looks up each child by id and throws
 * a NullPointerException naming the first id it cannot find, so every public field is non-null
 * once an instance exists.
 */
package com.norsania.mi.ocr;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Binding class for layout {@code widget_balance_provider_configure}.
 */
public final class WidgetBalanceProviderConfigureBinding implements ViewBinding {

    private final LinearLayout root;

    public final Button saveButton;

    public final TextView widgetBalanceItem;

    public final LinearLayout widgetBalanceItemSelect;

    public final ImageButton widgetClose;

    private WidgetBalanceProviderConfigureBinding(LinearLayout root, Button saveButton,
            TextView widgetBalanceItem, LinearLayout widgetBalanceItemSelect, ImageButton widgetClose) {
        this.root = root;
        this.saveButton = saveButton;
        this.widgetBalanceItem = widgetBalanceItem;
        this.widgetBalanceItemSelect = widgetBalanceItemSelect;
        this.widgetClose = widgetClose;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    /**
     * Inflates with no parent and without attaching, so the returned root is detached and the
     * caller must add it to a view hierarchy.
     */
    public static WidgetBalanceProviderConfigureBinding inflate(
            LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static WidgetBalanceProviderConfigureBinding inflate(
            LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        // Always passes false to the inflater and attaches by hand afterwards, so root is the
        // inflated layout itself rather than the parent; when attachToParent is true, parent must
        // be non-null.
        View root = inflater.inflate(LayoutIds.widget_balance_provider_configure, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static WidgetBalanceProviderConfigureBinding bind(View rootView) {
        // Each lookup sets id first so the error below can name the missing view.
        int id;
        // The labeled block lets any failed lookup jump straight to the error path below, skipping
        // construction.
        missingId: {
            id = ViewIds2.save_button;
            Button saveButton = (Button) ViewBindings.findChildViewById(rootView, id);
            if (saveButton == null) {
                break missingId;
            }

            id = ViewIds2.widget_balance_item;
            TextView widgetBalanceItem = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (widgetBalanceItem == null) {
                break missingId;
            }

            id = ViewIds2.widget_balance_item_select;
            LinearLayout widgetBalanceItemSelect = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (widgetBalanceItemSelect == null) {
                break missingId;
            }

            id = ViewIds2.widget_close;
            ImageButton widgetClose = (ImageButton) ViewBindings.findChildViewById(rootView, id);
            if (widgetClose == null) {
                break missingId;
            }

            // The cast assumes the layout's root is a LinearLayout; a root of any other type
            // throws ClassCastException here.
            return new WidgetBalanceProviderConfigureBinding((LinearLayout) rootView, saveButton,
                    widgetBalanceItem, widgetBalanceItemSelect, widgetClose);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
