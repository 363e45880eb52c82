package com.norsania.mi.ocr;

/**
 * The name that part of the callers use for ResourceUtils.
 */
public class ResourceResolver extends ResourceUtils {
}
