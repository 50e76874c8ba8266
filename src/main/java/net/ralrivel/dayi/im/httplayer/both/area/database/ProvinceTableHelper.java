/*
 * Stores and loads Province objects in a SQLite table whose name is the simple name of the class
 * found at classPath. Columns are matched to that class's declared fields by name through
 * reflection. Every public method opens a database, calls onCreate on it, and then either reads
 * rows into fresh Province objects or gathers a Province's values into a ContentValues for insert.
 * The branch for each field is chosen by a substring of its type name, covering int, String,
 * Bitmap, float and boolean, with booleans kept as 1 or 0. Errors are swallowed inside each
 * method, and the finally block always hands the database to closeDB.
 */
package net.ralrivel.dayi.im.httplayer.both.area.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;

import com.wellevio.lib.database.TableHelper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import net.ralrivel.dayi.im.httplayer.both.area.dataobject.Province;

public class ProvinceTableHelper extends TableHelper
{
	public ProvinceTableHelper(Context context, String dataBaseName, int dbVersion, Class<?> clazz) 
	{
		super(context, dataBaseName, dbVersion, clazz);
	}

	/**
	 * Executes the statement from SqlCreateTableBuilder, and the query and insert methods call it
	 * themselves before touching the table. Exceptions are caught and ignored, so it returns
	 * normally even when the statement fails.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) 
	{
		try
		{
			String createTableSql = SqlCreateTableBuilder();
			db.execSQL(createTableSql);
		}
		catch(Exception ex)
		{
			ex.getMessage();
		}		
	}
	
	/**
	 * Empty body: raising dbVersion leaves the existing table untouched by this helper.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) 
	{
		
	}
		
	/**
	 * Builds one Province per table row into a new list. A row is appended only once all its
	 * fields are set, so an exception leaves the provinces read so far. The result may be empty
	 * but is never null.
	 */
	public List<Province> GetAllProvince()
	{
		List<Province> results = new ArrayList<Province>();
		
		Cursor cursor = null;
		Class<?> cls = null;
		Field[]  fieldlist = null;
		SQLiteDatabase db = null;
		try 
		{
			db = this.getReadableDatabase();
			// 创建表(会判断是否存在，存在则不创建)
			this.onCreate(db);
			
			// 通过反射获取对象的属性的迭代器
			cls = Class.forName(this.classPath);
			String tableName = cls.getName();
			// For "x.Province" the last dot is at index 1, so substring(2) yields "Province". A
			// dot-free name gives 0 and stays whole.
			tableName = tableName.substring(tableName.lastIndexOf(".")+1);
			fieldlist = cls.getDeclaredFields();
			// No selection, grouping or ordering: every column of every row, in whatever order
			// SQLite returns them.
			cursor = db.query(tableName, null, null, null, null, null, null);
			while(cursor.moveToNext())
			{
				Province result = new Province();
				// The first matching branch wins for each declared field. A type name containing
				// none of the listed substrings is not read, and that field keeps its default.
				for (int i = 0; i < fieldlist.length ; i++) 
				{
					Field fld = fieldlist[i];
					if (fld.getType().getName().indexOf("int") != -1) 
				    {
						int intValue = cursor.getInt(cursor.getColumnIndex(fld.getName()));	
						setFieldIntegerValueByName(fld.getName(), result, intValue);
				    }
					else if (fld.getType().getName().indexOf("String") != -1)
					{
						String strValue = cursor.getString(cursor.getColumnIndex(fld.getName()));
						setFieldStringValueByName(fld.getName(), result, strValue);
					}
					else if (fld.getType().getName().indexOf("Bitmap") != -1)
					{
						byte[] bitmapByte = cursor.getBlob(cursor.getColumnIndex(fld.getName()));
						// Empty or null blobs are not decoded, so the Bitmap field stays at its
						// default for such rows.
						if(bitmapByte!=null && bitmapByte.length>0)
						{
							Bitmap bitmap = Bytes2Bimap(bitmapByte);
							setFieldBitmapValueByName(fld.getName(), result, bitmap);
						}
					}
					else if (fld.getType().getName().indexOf("float") != -1)
					{
						float floatValue = cursor.getFloat(cursor.getColumnIndex(fld.getName()));
						setFieldFloatValueByName(fld.getName(), result, floatValue);
					}
					else if (fld.getType().getName().indexOf("boolean") != -1)
					{
						// The stored 1 or 0 from AddProvince is passed on as an int rather than
						// converted here.
						int boolValue = cursor.getInt(cursor.getColumnIndex(fld.getName())); 
						setFieldBooleanValueByName(fld.getName(), result, boolValue);
					}
				}
				results.add(result);
			}
		} 
		catch (Exception e) 
		{
			e.getMessage();
		} 
		finally 
		{
			closeDB(db, cursor);
		}
		
		return results;
	}
	
	/**
	 * Matches on the column named pro, not on a column named provinceId. The Province is created
	 * up front, so a missing row or an exception returns one with default values, never null.
	 */
	public Province GetProvinceById(String provinceId)
	{
		Province result = null;
		Cursor cursor = null;
		Class<?> cls = null;
		Field[]  fieldlist = null;
		SQLiteDatabase db = null;

		result = new Province();
		
		try 
		{
			db = this.getReadableDatabase();
			// 创建表(会判断是否存在，存在则不创建)
			this.onCreate(db);
			
			// 通过反射获取对象的属性的迭代器
			cls = Class.forName(this.classPath);
			String tableName = cls.getName();
			tableName = tableName.substring(tableName.lastIndexOf(".")+1);
			fieldlist = cls.getDeclaredFields();
			cursor = db.query(tableName, null, "pro = ?", new String[]{provinceId}, null, null, null);
			// Reads just the first row of the result, and any duplicates are not examined.
			if(cursor.moveToNext())
			{
				for (int i = 0; i < fieldlist.length ; i++) 
				{
					Field fld = fieldlist[i];
					if (fld.getType().getName().indexOf("int") != -1) 
				    {
						int intValue = cursor.getInt(cursor.getColumnIndex(fld.getName()));	
						setFieldIntegerValueByName(fld.getName(), result, intValue);
				    }
					else if (fld.getType().getName().indexOf("String") != -1)
					{
						String strValue = cursor.getString(cursor.getColumnIndex(fld.getName()));
						setFieldStringValueByName(fld.getName(), result, strValue);
					}
					else if (fld.getType().getName().indexOf("Bitmap") != -1)
					{
						byte[] bitmapByte = cursor.getBlob(cursor.getColumnIndex(fld.getName()));
						Bitmap bitmap = Bytes2Bimap(bitmapByte);
						setFieldBitmapValueByName(fld.getName(), result, bitmap);
					}
					else if (fld.getType().getName().indexOf("float") != -1)
					{
						float floatValue = cursor.getFloat(cursor.getColumnIndex(fld.getName()));
						setFieldFloatValueByName(fld.getName(), result, floatValue);
					}
					else if (fld.getType().getName().indexOf("boolean") != -1)
					{
						int boolValue = cursor.getInt(cursor.getColumnIndex(fld.getName())); 
						setFieldBooleanValueByName(fld.getName(), result, boolValue);
					}
				}	
			}
		} 
		catch (Exception e) 
		{
			e.getMessage();
		} 
		finally 
		{
			closeDB(db, cursor);
		}
		
		return result;
	}
	
	/**
	 * Puts each supported field of province into ContentValues under its field name and inserts
	 * the row. The result is the id from insert, -1 when insert reports failure, or 0 when an
	 * exception comes first.
	 */
	public long AddProvince(Province province)
	{
		SQLiteDatabase db = null;
		long row = 0;
		
		try 
		{
			db = this.getWritableDatabase();
			this.onCreate(db);
			// 通过反射获取对象的属性的迭代器
			Class<?> cls = Class.forName(classPath);
			Field[] fieldlist = cls.getDeclaredFields();
			
			ContentValues cv = new ContentValues();
	
			for (int i = 0; i < fieldlist.length ; i++) 
			{
				Field fld = fieldlist[i];
				
				if (fld.getType().getName().indexOf("int") != -1) 
			    {
					cv.put(fld.getName(), (Integer)getFieldValueByName(fld.getName(), province));
			    }
				else if (fld.getType().getName().indexOf("String") != -1)
				{
					cv.put(fld.getName(), (String)getFieldValueByName(fld.getName(), province));
				}
				else if (fld.getType().getName().indexOf("Bitmap") != -1)
				{
					// Bitmaps are stored as the bytes from bitmap2Bytes, and the readers pass the
					// blob to Bytes2Bimap.
					cv.put(fld.getName(), bitmap2Bytes(getFieldValueByName(fld.getName(), province)));	
				}
				else if (fld.getType().getName().indexOf("float") != -1)
				{
					cv.put(fld.getName(), (Float)getFieldValueByName(fld.getName(), province));
				}
				else if (fld.getType().getName().indexOf("boolean") != -1)
				{
					// Written as 1 for true and 0 for false, since the column holds an integer.
					boolean bValue = (Boolean)getFieldValueByName(fld.getName(), province);
					if(bValue)
					{
						cv.put(fld.getName(), 1);
					}
					else
					{
						cv.put(fld.getName(), 0);
					}
				}
			}
			
			String tableName = cls.getName();
			tableName = tableName.substring(tableName.lastIndexOf(".")+1);
			// With a null second argument, a ContentValues left empty because no field had a
			// supported type makes insert fail and return -1.
			row = db.insert(tableName, null, cv);
		} 
		catch (Exception ex) 
		{
			ex.getMessage();
		}
		finally
		{
			// Only the database needs closing, since no cursor was opened here.
			closeDB(db, null);
		}

		return row;
	}
}
