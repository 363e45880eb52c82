package com.norsania.mi.ocr;

import org.json.simple.JSONObject;

/**
 * A JSON object of the json-simple library, under the name the script manager uses.
 */
public class SimpleJsonObject extends JSONObject {
}
