/*
 * Maps Java objects to org.json trees and back by reflection over the fields of a class and all
 * its superclasses. toJsonObject and fromJson drive the walk and call writeField or readField for
 * each field. Both sides take the key from getJsonName, so a renamed field reads back under the
 * name it was written with. For each field a ValueConverter wins first, then scalars pass through
 * unchanged, then arrays go element by element with an optional FieldConverter, and any other type
 * recurses as a nested object.
 */
package com.seltavel.cloud.converter;

import java.lang.reflect.Array;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Modifier;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Stream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonMapper {

	/**
	 * Requires a non-null object; fields come from the whole class chain, except static ones and
	 * any that Object itself declares.
	 */
	public JSONObject toJsonObject(Object object) {
		JSONObject result = new JSONObject();
		collectFields(object.getClass(), Stream.empty())
				.filter(field -> !field.getDeclaringClass().equals(Object.class))
				.filter(field -> !Modifier.isStatic(field.getModifiers()))
				.forEach(field -> writeFieldSafely(result, object, field));
		return result;
	}

	/**
	 * Wraps checked exceptions in RuntimeException because the forEach lambda in toJsonObject
	 * cannot throw them.
	 */
	private void writeFieldSafely(JSONObject jsonObject, Object object, Field field) {
		try {
			writeField(jsonObject, object, field);
		} catch (JSONException | IllegalAccessException ex) {
			throw new RuntimeException(ex);
		}
	}

	/**
	 * Chooses one encoding per field, in this order: ValueConverter, plain scalar, array, and
	 * finally nested object.
	 */
	public final void writeField(JSONObject jsonObject, Object object, Field field) throws IllegalAccessException, JSONException {
		Class<?> type = field.getType();
		Converter converter;
		String key;
		Object value;

		key = getJsonName(field);

		field.setAccessible(true);
		value = field.get(object);

		// A null field leaves no key at all, so readField later keeps whatever value the
		// constructor set.
		if (value == null) {
			return;
		}

		converter = getValueConverter(field);
		if (converter != null) {
			// The converter's result replaces the value outright, even for arrays or nested
			// objects, and no further mapping is applied to it.
			value = converter.encode(value);
		} else {
			if (!isScalar(type)) {
				if (type.isArray()) {
					JSONArray array = new JSONArray();
					Class<?> componentType = type.getComponentType();
					Objects.requireNonNull(componentType);
					// Only array fields consult FieldConverter, which encodes each element on its
					// own.
					Converter componentConverter = getFieldConverter(field);

					if (componentConverter != null) {
						for (int i = 0; i < Array.getLength(value); i++) {
							array.put(componentConverter.encode(Array.get(value, i)));
						}
					} else if (isScalar(componentType)) {
						// Array.get boxes the elements, so primitive arrays such as int[] work as
						// well as boxed or reference arrays.
						for (int i = 0; i < Array.getLength(value); i++) {
							// primitive 타입은 Json 객체 전환없이 바로 JSONArray에 넣습니다.
							array.put(Array.get(value, i));
						}
					} else {
						// Elements of any other type are cast to Object[] and each one becomes a
						// nested JSON object through toJsonObject.
						for (Object it : (Object[]) value) {
							array.put(toJsonObject(it));
						}
					}

					value = array;
				} else {
					value = toJsonObject(value);
				}
			}
		}

		// A null value here, for example when Base64BytesConverter gets an empty array, removes
		// the key instead of storing JSON null.
		jsonObject.put(key, value);
	}

	/**
	 * Climbs getSuperclass and puts each class's own fields in front, so for Child extends Parent
	 * the order is Object, Parent, then Child; on writing, a shadowing subclass field therefore
	 * overwrites the parent's key.
	 */
	public final Stream<Field> collectFields(Class<?> clazz, Stream<Field> fieldStream) {
		fieldStream = Stream.concat(Arrays.stream(clazz.getDeclaredFields()), fieldStream);

		clazz = clazz.getSuperclass();
		if (clazz == null) {
			return fieldStream;
		} else {
			return collectFields(clazz, fieldStream);
		}
	}

	/** Primitives, numbers, strings, Boolean and Character go into JSON as plain values. */
	private static boolean isScalar(Class<?> type) {
		return type.isPrimitive() || Number.class.isAssignableFrom(type) || type.equals(String.class)
				|| type.equals(Boolean.class) || type.equals(Character.class);
	}

	/**
	 * Creates a new converter on every call, with no caching; returns null when the field has no
	 * annotation and turns reflective failures into RuntimeException.
	 */
	public static Converter getFieldConverter(Field field) {
		Class<? extends Converter> converterClazz = Optional.ofNullable(field.getAnnotation(FieldConverter.class))
				.map(FieldConverter::value)
				.orElse(null);
		if (converterClazz == null) {
			return null;
		} else {
			try {
				return converterClazz.getConstructor().newInstance();
			} catch (NoSuchMethodException ex) {
				throw new RuntimeException(
						String.format("No-args constructor for class [%s] does not exist.", converterClazz.getName()), ex);
			} catch (IllegalAccessException | InstantiationException | InvocationTargetException ex) {
				throw new RuntimeException(String.format("Failed to instantiate [%s].", converterClazz.getName()), ex);
			}
		}
	}

	/**
	 * Works like getFieldConverter but reads ValueConverter, which governs the whole field rather
	 * than its elements.
	 */
	public static Converter getValueConverter(Field field) {
		Class<? extends Converter> converterClazz = Optional.ofNullable(field.getAnnotation(ValueConverter.class))
				.map(ValueConverter::value)
				.orElse(null);
		if (converterClazz == null) {
			return null;
		} else {
			try {
				return converterClazz.getConstructor().newInstance();
			} catch (NoSuchMethodException ex) {
				throw new RuntimeException(
						String.format("No-args constructor for class [%s] does not exist.", converterClazz.getName()), ex);
			} catch (IllegalAccessException | InstantiationException | InvocationTargetException ex) {
				throw new RuntimeException(String.format("Failed to instantiate [%s].", converterClazz.getName()), ex);
			}
		}
	}


	/**
	 * Needs a public no-argument constructor, since getConstructor finds only public ones; unlike
	 * toJsonObject, no modifier filter is applied, so every field whose key is present gets
	 * assigned.
	 */
	public <T> T fromJson(JSONObject jsonObject, Class<T> clazz) {
		Object res;
		try {
			res = clazz.getConstructor().newInstance();
		} catch (NoSuchMethodException ex) {
			throw new RuntimeException(String.format("No-args constructor for class [%s] does not exist.", clazz.getName()), ex);
		} catch (IllegalAccessException | InstantiationException | InvocationTargetException ex) {
			throw new RuntimeException(String.format("Failed to instantiate [%s].", clazz.getName()), ex);
		}
		collectFields(clazz, Stream.empty())
				.forEach(field -> readFieldSafely(res, jsonObject, field));
		return (T) res;
	}

	private void readFieldSafely(Object object, JSONObject jsonObject, Field field) {

		try {
			readField(object, jsonObject, field);
		} catch (JSONException | IllegalAccessException ex) {
			throw new RuntimeException(ex);
		}
	}

	/**
	 * Falls back to the Java field name when JsonName is absent.
	 */
	private String getJsonName(Field field) {
		return Optional.ofNullable(field.getAnnotation(JsonName.class))
				.map(JsonName::value)
				.orElseGet(field::getName);
	}

	/**
	 * Leaves the field untouched when the key is missing or JSON null; otherwise it picks a
	 * decoder in the same order as writeField and assigns the result.
	 */
	public final void readField(Object object, JSONObject jsonObject, Field field) throws IllegalAccessException, JSONException {
		Class<?> type = field.getType();
		Converter converter;
		String key;
		Object value;

		key = getJsonName(field);
		if (!jsonObject.has(key)) {
			return;
		}
		if (jsonObject.isNull(key)) {
			return;
		}

		// Looked up before the date rewrite, so a ValueConverter on a certificate date field
		// receives the shifted text.
		converter = getValueConverter(field);

		try {
			// Certificate dates arrive in Korean time; convert them to the device's time zone
			if (key.equals("cert_end_date") || key.equals("cert_start_date")) {
				// Seoul runs at UTC+9, so 12:00:00 there reads as 03:00:00 on a UTC device; a
				// parse failure or a non-String value is swallowed and the original text is used
				// instead.
				String time = (String) jsonObject.get(key);
				DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
				// Works on a parsed copy, so the caller's JSONObject keeps its original text; the
				// reassignment affects only this call.
				jsonObject = new JSONObject(jsonObject.toString());
				jsonObject.put(key, LocalDateTime.parse(time, formatter)
						.atZone(ZoneId.of("Asia/Seoul"))
						.withZoneSameInstant(ZoneId.of("UTC"))
						.withZoneSameInstant(ZoneId.systemDefault())
						.format(formatter));
			}
		} catch (Exception e) {

		} finally {
			if (converter != null) {
				value = converter.decode(jsonObject.get(key));
			} else {
				if (type.equals(String.class)) {
					value = jsonObject.getString(key);
				} else if (isScalar(type)) {
					value = getObjectValue(jsonObject, key, type);
				} else if (type.isArray()) {
					Class<?> componentType = type.getComponentType();
					Objects.requireNonNull(componentType);
					JSONArray jsonArray = jsonObject.getJSONArray(key);
					Converter componentConverter = getFieldConverter(field);
					// A primitive component type gives a primitive array, and Array.set unboxes
					// each element into it.
					value = Array.newInstance(componentType, jsonArray.length());
					if (componentConverter != null) {
						for (int i = 0; i < jsonArray.length(); i++) {
							// Each decoded element must fit the component type, or Array.set
							// throws IllegalArgumentException.
							Array.set(value, i, componentConverter.decode(jsonArray.get(i)));
						}
					} else {
						if (componentType.equals(String.class)) {
							for (int i = 0; i < jsonArray.length(); i++) {
								Array.set(value, i, jsonArray.getString(i));
							}
						} else if (isScalar(componentType)) {
							for (int i = 0; i < jsonArray.length(); i++) {
								Array.set(value, i, getArrayValue(jsonArray, i, componentType));
							}
						} else {
							for (int i = 0; i < jsonArray.length(); i++) {
								// Object elements are rebuilt recursively and need the same public
								// no-argument constructor.
								Array.set(value, i, fromJson(jsonArray.getJSONObject(i), componentType));
							}
						}
					}
				} else {
					value = fromJson(jsonObject.getJSONObject(key), type);
				}
			}
			field.setAccessible(true);
			field.set(object, value);
		}
	}

	/**
	 * Converts a JSON scalar into the boxed form of the field type. Short and byte narrow an int,
	 * so 300 becomes the byte 44. BigDecimal keeps the exact digits of the JSON text, and
	 * BigInteger drops any fraction, so 12.7 becomes 12.
	 */
	public final Object getObjectValue(JSONObject jsonObject, String key, Class<?> primitiveType) throws JSONException {
		if (primitiveType.equals(long.class) || primitiveType.equals(Long.class)) {
			return Long.valueOf(jsonObject.getLong(key));
		}
		if (primitiveType.equals(int.class) || primitiveType.equals(Integer.class)) {
			return Integer.valueOf(jsonObject.getInt(key));
		}
		if (primitiveType.equals(short.class) || primitiveType.equals(Short.class)) {
			return Short.valueOf((short) jsonObject.getInt(key));
		}
		if (primitiveType.equals(byte.class) || primitiveType.equals(Byte.class)) {
			return Byte.valueOf((byte) jsonObject.getInt(key));
		}
		if (primitiveType.equals(double.class) || primitiveType.equals(Double.class)) {
			return Double.valueOf(jsonObject.getDouble(key));
		}
		if (primitiveType.equals(float.class) || primitiveType.equals(Float.class)) {
			return Float.valueOf((float) jsonObject.getDouble(key));
		}
		if (primitiveType.equals(boolean.class) || primitiveType.equals(Boolean.class)) {
			return Boolean.valueOf(jsonObject.getBoolean(key));
		}
		if (primitiveType.equals(BigDecimal.class)) {
			return new BigDecimal(jsonObject.get(key).toString());
		}
		if (primitiveType.equals(BigInteger.class)) {
			return new BigDecimal(jsonObject.get(key).toString()).toBigInteger();
		}
		// char is the only type left, and the JSON value is its one-letter string.
		assert primitiveType.equals(char.class) || primitiveType.equals(Character.class);
		// Longer strings keep only their first character, so "AB" gives 'A'; the assert above runs
		// only when assertions are enabled.
		return Character.valueOf(jsonObject.get(key).toString().charAt(0));
	}

	/**
	 * Per-element counterpart of getObjectValue with the same conversions, used for scalar array
	 * components.
	 */
	public final Object getArrayValue(JSONArray jsonArray, int index, Class<?> primitiveType) throws JSONException {
		if (primitiveType.equals(long.class) || primitiveType.equals(Long.class)) {
			return Long.valueOf(jsonArray.getLong(index));
		}
		if (primitiveType.equals(int.class) || primitiveType.equals(Integer.class)) {
			return Integer.valueOf(jsonArray.getInt(index));
		}
		if (primitiveType.equals(short.class) || primitiveType.equals(Short.class)) {
			return Short.valueOf((short) jsonArray.getInt(index));
		}
		if (primitiveType.equals(byte.class) || primitiveType.equals(Byte.class)) {
			return Byte.valueOf((byte) jsonArray.getInt(index));
		}
		if (primitiveType.equals(double.class) || primitiveType.equals(Double.class)) {
			return Double.valueOf(jsonArray.getDouble(index));
		}
		if (primitiveType.equals(float.class) || primitiveType.equals(Float.class)) {
			return Float.valueOf((float) jsonArray.getDouble(index));
		}
		if (primitiveType.equals(boolean.class) || primitiveType.equals(Boolean.class)) {
			return Boolean.valueOf(jsonArray.getBoolean(index));
		}
		if (primitiveType.equals(BigDecimal.class)) {
			return new BigDecimal(jsonArray.get(index).toString());
		}
		if (primitiveType.equals(BigInteger.class)) {
			return new BigDecimal(jsonArray.get(index).toString()).toBigInteger();
		}
		assert primitiveType.equals(char.class) || primitiveType.equals(Character.class);
		return Character.valueOf(jsonArray.get(index).toString().charAt(0));
	}


	/**
	 * Expects an Object[]; strings and Number instances go in unchanged, nested arrays recurse,
	 * and every other element becomes a JSON object.
	 */
	public JSONArray toJsonArray(Object object) {
		JSONArray result = new JSONArray();

		for (Object it : (Object[]) object) {
			Class<?> clazz = it.getClass();
			if (clazz.isArray()) {
				it = toJsonArray(it);
			} else if (!clazz.isPrimitive() && !Number.class.isAssignableFrom(clazz) && !clazz.equals(String.class)) {
				it = toJsonObject(it);
			}
			result.put(it);
		}

		return result;
	}

	/**
	 * Reverses toJsonArray for one component type: strings go through getString, primitives and
	 * Number types through getArrayValue, and anything else through fromJson; JSONException is
	 * rethrown unchecked.
	 */
	public <T> T[] toArray(JSONArray jsonArray, Class<T> componentClazz) {
		Object res = Array.newInstance(componentClazz, jsonArray.length());

		try {
			if (componentClazz.equals(String.class)) {
				for (int i = 0; i < jsonArray.length(); i++) {
					Array.set(res, i, jsonArray.getString(i));
				}
			} else if (componentClazz.isPrimitive() || Number.class.isAssignableFrom(componentClazz)) {
				for (int i = 0; i < jsonArray.length(); i++) {
					Array.set(res, i, getArrayValue(jsonArray, i, componentClazz));
				}
			} else {
				for (int i = 0; i < jsonArray.length(); i++) {
					Array.set(res, i, fromJson(jsonArray.getJSONObject(i), componentClazz));
				}
			}
		} catch (JSONException ex) {
			throw new RuntimeException(ex);
		}

		return (T[]) res;
	}
}
