package com.norsania.mi.ocr;

import org.json.simple.parser.ContainerFactory;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

import java.util.List;
import java.util.Map;

/**
 * The json-simple parser, giving each JSON object it reads as a {@link SimpleJsonObject}.
 */
public class SimpleJsonParser extends JSONParser {

    private static final ContainerFactory CONTAINERS = new ContainerFactory() {
        @Override
        public Map createObjectContainer() {
            return new SimpleJsonObject();
        }

        @Override
        public List creatArrayContainer() {
            return null;
        }
    };

    @Override
    public Object parse(String text) throws ParseException {
        return parse(text, CONTAINERS);
    }
}
