package com.norsania.mi.ocr;

/**
 * The name that the form manager uses for Profiler, which records the timed spans of loading a
 * form for the tester.
 */
public class PerfMonitor extends Profiler {
}
