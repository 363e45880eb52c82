package com.norsania.mi.ocr;

import androidx.appcompat.app.ActionBarDrawerToggle;

/**
 * Implemented by classes that can provide an ActionBarDrawerToggle.Delegate.
 */
public interface DrawerToggleHost {
    ActionBarDrawerToggle.Delegate getDrawerToggleDelegate();
}
