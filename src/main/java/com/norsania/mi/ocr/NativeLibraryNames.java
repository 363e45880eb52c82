package com.norsania.mi.ocr;

/**
 * The native libraries that the integrity engine (dorlato MainService) loads, in order, by their
 * System.loadLibrary names: the engine itself (MainService.ENGINE_NAME, libCodeGuard.so) and its
 * manager (libEngineManager.so), both in CodeGuardFacade's library list.
 */
public class NativeLibraryNames {
    public static String getFirstLibrary() {
        return "CodeGuard";
    }

    public static String getSecondLibrary() {
        return "EngineManager";
    }
}
