package com.norsania.mi.ocr;

/**
 * Implemented by classes that can provide a DrawerToggleDelegate.
 */
public interface DrawerToggleHost {
    DrawerToggleDelegate getDrawerToggleDelegate();
}
