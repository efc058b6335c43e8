package cn.sinata;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class JSONHelper {

	/**
	 * One new item per JSON object, each declared field (static and final ones aside) set from the
	 * key of the same name. Absent or null keys keep the field's initial value; a null array gives
	 * an empty list. collectionType is not used, the result is always a list.
	 */
	public static <T> List<T> parseCollection(JSONArray array, Class<?> collectionType,
			Class<T> itemType) {
		List<T> list = new ArrayList<T>();
		if (array == null) {
			return list;
		}
		try {
			Constructor<T> constructor = itemType.getDeclaredConstructor();
			constructor.setAccessible(true);
			for (int i = 0; i < array.length(); i++) {
				JSONObject json = array.optJSONObject(i);
				if (json == null) {
					continue;
				}
				T item = constructor.newInstance();
				for (Field field : itemType.getDeclaredFields()) {
					int modifiers = field.getModifiers();
					String name = field.getName();
					if (Modifier.isStatic(modifiers) || Modifier.isFinal(modifiers)
							|| json.isNull(name)) {
						continue;
					}
					field.setAccessible(true);
					Class<?> type = field.getType();
					if (type == String.class) {
						field.set(item, json.optString(name));
					} else if (type == int.class || type == Integer.class) {
						field.set(item, json.optInt(name));
					} else if (type == long.class || type == Long.class) {
						field.set(item, json.optLong(name));
					} else if (type == double.class || type == Double.class) {
						field.set(item, json.optDouble(name));
					} else if (type == boolean.class || type == Boolean.class) {
						field.set(item, json.optBoolean(name));
					}
				}
				list.add(item);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
}
