package com.norsania.mi.ocr;

import java.io.IOException;
import java.io.Writer;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * JSON Object, key value pairs are unordered. HashMap is used to store the values.
 * 
 */
public class JsonObject extends HashMap implements Map, JsonAware, JsonStreamAware {
	private static final long serialVersionUID = -503443796854799292L;

	/**
	 * Encode a map into JSON text and write it to out. 
	 * If this map is also a JsonAware, JsonAware specific behaviours will be omitted at this top level.
	 * 
	 * @see JsonValue#toJSONString(Object)
	 * 
	 * @param map
	 * @param out
	 */
	public static void writeJSONString(Map map, Writer out) throws IOException{
		if(map == null){
			out.write("null");
			return;
		}

		boolean first = true;
		Iterator iter=map.entrySet().iterator();
		
		out.write('{');
		while(iter.hasNext()){
			if(first)
				first = false;
			else
				out.write(',');
			Map.Entry entry=(Map.Entry)iter.next();
			out.write('\"');
			out.write(escape(String.valueOf(entry.getKey())));
			out.write('\"');
			out.write(':');
			JsonValue.writeJSONString(entry.getValue(), out);
		}
		out.write('}');
	}
	
	@Override
	public void writeJSONString(Writer out) throws IOException{
		writeJSONString(this, out);
	}
	
	/**
	 * Convert a map to JSON text. The result is a JSON object. 
	 * If this map is also a JsonAware, JsonAware specific behaviours will be omitted at this top level.
	 * 
	 * @see JsonValue#toJSONString(Object)
	 * 
	 * @param map
	 * @return JSON text, or "null" if map is null.
	 */
	public static String toJSONString(Map map){
		if(map == null)
			return "null";
		
		StringBuffer sb = new StringBuffer();
		boolean first = true;
		Iterator iter=map.entrySet().iterator();
		
		sb.append('{');
		while(iter.hasNext()){
			if(first)
				first = false;
			else
				sb.append(',');
			
			Map.Entry entry=(Map.Entry)iter.next();
			appendEntry( String.valueOf(entry.getKey()),entry.getValue(),sb);
		}
		sb.append('}');
		return sb.toString();
	}
	
	@Override
	public String toJSONString(){
		return toJSONString(this);
	}
	
	private static String appendEntry(String key,Object value,StringBuffer sb){
		sb.append('\"');
		if(key == null)
			sb.append("null");
		else
		JsonValue.appendEscaped(key, sb);
		sb.append('\"').append(':');

		sb.append(JsonValue.toJSONString(value));

		return sb.toString();
	}
	
	public static String toString(String key,Object value){
		StringBuffer sb = new StringBuffer();
		appendEntry(key, value, sb);
		return sb.toString();
	}
	
	@Override
	public String toString(){
		return toJSONString();
	}
	
	public static String escape(String s){
		return JsonValue.escape(s);
	}

}
