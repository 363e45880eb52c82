/*
 * One-method interface that supplies a cache directory as a File.
 */
package com.norsania.mi.ocr;

import java.io.File;

public interface CacheDirProvider {
  File getCacheDir();
}
