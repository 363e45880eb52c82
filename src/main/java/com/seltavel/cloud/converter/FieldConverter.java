/*
 * Names a Converter that JsonMapper applies to each element of an array field; the class needs a
 * public no-argument constructor.
 */
package com.seltavel.cloud.converter;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.FIELD })
public @interface FieldConverter {
	Class<? extends Converter> value();
}
