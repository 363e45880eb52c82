/*
 * Callback interface for hover entering and leaving an appcompat menu item, receiving both the
 * menu and the item.
 */
package com.norsania.mi.ocr;

import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.view.menu.MenuBuilder;

public interface MenuHoverListener {
    void onItemHoverEnter(@NonNull MenuBuilder menuBuilder, @NonNull MenuItem menuItem);

    void onItemHoverExit(@NonNull MenuBuilder menuBuilder, @NonNull MenuItem menuItem);
}
