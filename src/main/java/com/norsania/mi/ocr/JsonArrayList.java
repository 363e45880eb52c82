/*
 * Renders a list as JSON array text, either as a String or streamed to a Writer. The instance
 * methods delegate to the static versions, which accept any List. Both versions emit the brackets
 * and commas themselves, write null elements as null, and hand every other element to JsonValue.
 */
package com.norsania.mi.ocr;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * JSON array.
 * It is just a simple extension of java.util.ArrayList and implements JsonAware/JsonStreamAware with json encoding features.
 */
public class JsonArrayList extends ArrayList<Object> implements List<Object>,JsonAware,JsonStreamAware{

    private static final long serialVersionUID = 3957988303675231981L;

    @Override
    public String toJSONString(){
        return JsonArrayList.toJSONString(this);
    }

    @Override
    public String toString(){
        // Returns JSON text, so logging or concatenating the list produces JSON.
        return toJSONString();
    }
    @Override
    public void writeJSONString(Writer out) throws IOException{
        writeJSONString(this, out);
    }

    /**
     * A null list yields the text null rather than an empty array, and an empty list yields [].
     */
    public static String toJSONString(List collection){
        if(collection == null)
            return "null";
        boolean first = true;
        StringBuffer sb = new StringBuffer();
        Iterator iter=collection.iterator();
        sb.append('[');
        while(iter.hasNext()) {
            // The first flag puts a comma before every element except the first, so a two-element
            // list gets exactly one separator.
            if(first)
                first = false;
            else
                sb.append(',');

            Object value=iter.next();
            // Null elements are written directly and never reach JsonValue, so a list of two nulls
            // becomes [null,null].
            if(value == null) {
                sb.append("null");
                continue;
            }
            sb.append(JsonValue.toJSONString(value));

        }
        sb.append(']');
        return sb.toString();
    }

    /**
     * Gives the same output as toJSONString, but writes it piece by piece to out with no buffer,
     * so an IOException from out can leave a partial array written.
     */
    public static void writeJSONString(List collection, Writer out) throws IOException {
        if(collection == null){
            out.write("null");
            return;
        }

        boolean first = true;
        Iterator iter=collection.iterator();

        out.write('[');
        while(iter.hasNext())
        {
            if(first)
                first = false;
            else
                out.write(',');
            Object value=iter.next();
            if(value == null)
            {
                out.write("null");
                continue;
            }
            JsonValue.writeJSONString(value, out);

        }
        out.write(']');
    }



}
