package com.norsania.mi.ocr;

/**
 * The settings manager under the name the general manager's script calls use; instance() and the
 * members are ConfigManager's.
 */
public class ConfigDataManager extends ConfigManager {
}
