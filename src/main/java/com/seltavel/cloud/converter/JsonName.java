/*
 * Gives a field a JSON key other than its own name; JsonMapper uses it both when writing and when
 * reading.
 */
package com.seltavel.cloud.converter;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.FIELD })
public @interface JsonName {
	String value();
}
