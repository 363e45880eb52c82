package com.norsania.mi.ocr;

import java.util.List;

/**
 * Read-only view of a named list of config entries; deprecated, so new code should not depend on
 * it.
 */
@Deprecated
public interface ConfigEntriesView extends
    MessageOrBuilder {

  /**
   * Name of the config using the config entries.
   *
   * @return The configName.
   */
  String getConfigName();
  /**
   * Name of the config using the config entries.
   *
   * @return The bytes for configName.
   */
  com.google.crypto.tink.shaded.protobuf.ByteString
      getConfigNameBytes();

  /**
   * List of config entries.
   */
  List<ConfigEntry> 
      getEntryList();
  /**
   * List of config entries.
   */
  ConfigEntry getEntry(int index);
  /**
   * List of config entries.
   */
  int getEntryCount();

  @Override
  com.google.crypto.tink.shaded.protobuf.MessageLite getDefaultInstanceForType();

  @Override
  boolean isInitialized();
}
