package com.norsania.mi.ocr;

/**
 * Options handed to ExecutorServiceFactoryImpl, which sizes its pools itself and reads none.
 */
final class ExecutorOptions {
}
