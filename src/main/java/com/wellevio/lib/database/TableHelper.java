package com.wellevio.lib.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;

/**
 * 以数据类为表的 SQLite 助手：表名为类的简单名，每个 int/String/Bitmap/float/boolean 字段为一列。
 */
public abstract class TableHelper extends SQLiteOpenHelper {
	protected String classPath;

	public TableHelper(Context context, String dataBaseName, int dbVersion, Class<?> clazz) {
		super(context, dataBaseName, null, dbVersion);
		classPath = clazz.getName();
	}

	private static String columnType(Class<?> type) {
		String n = type.getName();
		if (n.indexOf("int") != -1 || n.indexOf("boolean") != -1) {
			return "INTEGER";
		} else if (n.indexOf("String") != -1) {
			return "TEXT";
		} else if (n.indexOf("Bitmap") != -1) {
			return "BLOB";
		} else if (n.indexOf("float") != -1) {
			return "REAL";
		}
		return null;
	}

	/** 建表语句（表已存在则不建） */
	protected String SqlCreateTableBuilder() throws ClassNotFoundException {
		Class<?> cls = Class.forName(classPath);
		StringBuilder sb = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(cls.getSimpleName()).append(" (");
		boolean first = true;
		for (Field f : cls.getDeclaredFields()) {
			String type = columnType(f.getType());
			if (type == null) {
				continue;
			}
			sb.append(first ? "" : ", ").append(f.getName()).append(' ').append(type);
			first = false;
		}
		return sb.append(")").toString();
	}

	private static Field field(String name, Object obj) throws NoSuchFieldException {
		Field f = obj.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f;
	}

	protected Object getFieldValueByName(String name, Object obj) {
		try {
			return field(name, obj).get(obj);
		} catch (Exception e) {
			return null;
		}
	}

	private void set(String name, Object obj, Object value) {
		try {
			field(name, obj).set(obj, value);
		} catch (Exception e) {
			e.getMessage();
		}
	}

	protected void setFieldIntegerValueByName(String name, Object obj, int value) {
		set(name, obj, value);
	}

	protected void setFieldStringValueByName(String name, Object obj, String value) {
		set(name, obj, value);
	}

	protected void setFieldFloatValueByName(String name, Object obj, float value) {
		set(name, obj, value);
	}

	protected void setFieldBooleanValueByName(String name, Object obj, int value) {
		set(name, obj, value != 0);
	}

	protected void setFieldBitmapValueByName(String name, Object obj, Bitmap value) {
		set(name, obj, value);
	}

	protected byte[] bitmap2Bytes(Object bitmap) {
		if (!(bitmap instanceof Bitmap)) {
			return null;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		((Bitmap) bitmap).compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}

	protected Bitmap Bytes2Bimap(byte[] bytes) {
		if (bytes == null || bytes.length == 0) {
			return null;
		}
		return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
	}

	protected void closeDB(SQLiteDatabase db, Cursor cursor) {
		if (cursor != null) {
			cursor.close();
		}
		if (db != null) {
			db.close();
		}
	}
}
