/*
 * Names a Converter for a whole field value; JsonMapper checks it before FieldConverter or its
 * default handling.
 */
package com.seltavel.cloud.converter;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.FIELD })
public @interface ValueConverter {
	Class<? extends Converter> value();
}
