package com.norsania.mi.ocr;

/** The timing trace of screen actions under the name the form loader uses; its members are those of {@link Profiler}. */
public class ActionTracer extends Profiler {
}
