/*
 * Stand-in for the push SDK's MQTT log helper, which the Paho client library does not ship:
 * it turns the text of an MqttException, whose reason code stands in parentheses, into the
 * library's message for that code.
 */
package org.eclipse.paho.client.mqttv3.logging;

import org.eclipse.paho.client.mqttv3.internal.MessageCatalog;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MLog {

    private static final Pattern REASON_CODE = Pattern.compile("\\((\\d+)\\)");

    /** The library's message for the reason code in text, or text itself when it has none. */
    public static String getMessageByResponseCode(String text) {
        if (text == null) return null;
        Matcher m = REASON_CODE.matcher(text);
        if (!m.find()) return text;
        String message = MessageCatalog.getMessage(Integer.parseInt(m.group(1)));
        return message == null ? text : m.group(1) + " " + message;
    }
}
