// Stand-in for LitePal (org.litepal), which no registry serves: only the members this app calls.
package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.LitePal;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

/**
 * Base class of the models: one table per class, named after it, with an "id" primary key and
 * a column for each non-static field of a plain type (text, whole number, real number, boolean).
 * A field named "id" in the model holds the row id. Every value is bound as a parameter.
 */
public class DataSupport {

	public static ClusterQuery where(String... conditions) {
		return new ClusterQuery(conditions);
	}

	public static int update(Class<?> modelClass, ContentValues values, long id) {
		return database(modelClass).update(modelClass.getSimpleName(), values, "id = ?",
				new String[]{String.valueOf(id)});
	}

	/** The row id, from the model's "id" field (UserInfoDB, the one caller, has it). */
	public long getId() {
		try {
			return ((Number) idField(getClass()).get(this)).longValue();
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Inserts a new row. */
	public boolean save() {
		// Always inserts a new row, even for a model that was already saved or found, whereas
		// LitePal's save() updates that model's existing row.
		long id = database(getClass()).insert(getClass().getSimpleName(), null, values(false));
		if (id == -1) {
			return false;
		}
		setId(this, id);
		return true;
	}

	/** Writes the fields that differ from a new instance's into row id; returns the rows changed. */
	public int update(long id) {
		ContentValues values = values(true);
		if (values.size() == 0) {
			return 0;
		}
		return database(getClass()).update(getClass().getSimpleName(), values, "id = ?",
				new String[]{String.valueOf(id)});
	}

	static <T> List<T> find(Class<T> modelClass, String[] conditions) {
		String selection = conditions.length > 0 ? conditions[0] : null;
		String[] args = conditions.length > 1 ? Arrays.copyOfRange(conditions, 1, conditions.length) : null;
		List<T> models = new ArrayList<T>();
		Cursor cursor = database(modelClass).query(modelClass.getSimpleName(), null, selection, args,
				null, null, "id");
		try {
			while (cursor.moveToNext()) {
				T model = newInstance(modelClass);
				for (Field field : columns(modelClass)) {
					int index = cursor.getColumnIndex(field.getName());
					if (index >= 0 && !cursor.isNull(index)) {
						field.set(model, read(cursor, index, field.getType()));
					}
				}
				setId((DataSupport) model, cursor.getLong(cursor.getColumnIndex("id")));
				models.add(model);
			}
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		} finally {
			cursor.close();
		}
		return models;
	}

	private ContentValues values(boolean changedOnly) {
		ContentValues values = new ContentValues();
		try {
			Object defaults = changedOnly ? newInstance(getClass()) : null;
			for (Field field : columns(getClass())) {
				Object value = field.get(this);
				if (changedOnly && Objects.equals(value, field.get(defaults))) {
					continue;
				}
				if (value == null) {
					values.putNull(field.getName());
				} else if (value instanceof Boolean) {
					values.put(field.getName(), (Boolean) value ? 1 : 0);
				} else if (value instanceof Character) {
					values.put(field.getName(), value.toString());
				} else if (value instanceof Double || value instanceof Float) {
					values.put(field.getName(), ((Number) value).doubleValue());
				} else if (value instanceof Number) {
					values.put(field.getName(), ((Number) value).longValue());
				} else {
					values.put(field.getName(), (String) value);
				}
			}
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
		return values;
	}

	private static Object read(Cursor cursor, int index, Class<?> type) {
		if (type == String.class) {
			return cursor.getString(index);
		} else if (type == boolean.class || type == Boolean.class) {
			return cursor.getInt(index) != 0;
		} else if (type == char.class || type == Character.class) {
			return cursor.getString(index).charAt(0);
		} else if (type == int.class || type == Integer.class) {
			return cursor.getInt(index);
		} else if (type == long.class || type == Long.class) {
			return cursor.getLong(index);
		} else if (type == short.class || type == Short.class) {
			return cursor.getShort(index);
		} else if (type == byte.class || type == Byte.class) {
			return (byte) cursor.getInt(index);
		} else if (type == float.class || type == Float.class) {
			return cursor.getFloat(index);
		}
		return cursor.getDouble(index);
	}

	private static SQLiteDatabase database(Class<?> modelClass) {
		StringBuilder columnsSql = new StringBuilder();
		for (Field field : columns(modelClass)) {
			Class<?> type = field.getType();
			String sqlType = type == String.class || type == char.class || type == Character.class ? "TEXT"
					: type == double.class || type == Double.class || type == float.class || type == Float.class
					? "REAL" : "INTEGER";
			columnsSql.append(", ").append(field.getName()).append(' ').append(sqlType);
		}
		// The table is built from the fields only when it does not yet exist, so a field added to
		// a model later never gets a column in an existing table, whereas LitePal upgrades its
		// tables when the version in litepal.xml rises.
		return LitePal.getDatabase(modelClass.getSimpleName(), columnsSql.toString());
	}

	/** Non-static fields of a plain type declared below DataSupport, "id" aside. */
	private static List<Field> columns(Class<?> modelClass) {
		List<Field> fields = new ArrayList<Field>();
		for (Class<?> c = modelClass; c != null && c != DataSupport.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				Class<?> type = field.getType();
				boolean plain = type.isPrimitive() || type == String.class || Number.class.isAssignableFrom(type)
						|| type == Boolean.class || type == Character.class;
				if (plain && !field.isSynthetic() && !Modifier.isStatic(field.getModifiers())
						&& !Modifier.isTransient(field.getModifiers()) && !"id".equalsIgnoreCase(field.getName())) {
					field.setAccessible(true);
					fields.add(field);
				}
			}
		}
		return fields;
	}

	private static Field idField(Class<?> modelClass) {
		for (Class<?> c = modelClass; c != null && c != DataSupport.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				Class<?> type = field.getType();
				if ("id".equals(field.getName()) && (type == long.class || type == int.class)) {
					field.setAccessible(true);
					return field;
				}
			}
		}
		return null;
	}

	private static void setId(DataSupport model, long id) {
		Field idField = idField(model.getClass());
		try {
			if (idField != null) {
				idField.set(model, idField.getType() == int.class ? (Object) (int) id : (Object) id);
			}
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	private static <T> T newInstance(Class<T> modelClass) {
		try {
			java.lang.reflect.Constructor<T> constructor = modelClass.getDeclaredConstructor();
			constructor.setAccessible(true);
			return constructor.newInstance();
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException("a model needs a no-argument constructor: " + modelClass, e);
		}
	}
}
