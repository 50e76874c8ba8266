/*
 * Stores SearchHistory records in SQLite through TableHelper. Each declared field of the class
 * named by the inherited classPath maps to a same-named column, in a table named after that
 * class's simple name. Every public method opens a database, calls onCreate so the table exists,
 * works out the table name and fields by reflection, and closes the database in a finally block.
 * Readers and writers pick a conversion from the field's type name: booleans travel as 0/1 ints
 * and bitmaps as blobs. Rows are looked up and updated by keyword, and searchTime drives the
 * minimum-time query and delete. Exceptions are swallowed and show only as default return values.
 */
package net.ralrivel.dayi.im.httplayer.both.search.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;

import com.wellevio.lib.database.TableHelper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import net.ralrivel.dayi.im.httplayer.both.search.dataobject.SearchHistory;

public class SearchHistoryTableHelper extends TableHelper {

	public SearchHistoryTableHelper(Context context, String dataName,
			int dataVersion, Class<?> dataObjectClass) {
		super(context, dataName, dataVersion, dataObjectClass);
	}

	/**
	 * Runs the statement from SqlCreateTableBuilder and swallows any exception, so the other
	 * methods can call it before every access without that call ever failing them.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		try {
			String sql = SqlCreateTableBuilder();
			db.execSQL(sql);
		} catch (Exception ex) {
			String err = ex.getMessage();
		}
	}

	/**
	 * Left empty: a version change leaves the existing table as it is.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}
	
	/**
	 * Returns one SearchHistory per row, sorted by orderby, which is passed as the ORDER BY clause
	 * (null for no ordering); on an exception it returns the rows read so far, possibly none.
	 */
	public List<SearchHistory> GetAllSearchHistoryKeywords(String orderby){
		List<SearchHistory> results = new ArrayList<SearchHistory>();
        Cursor cursor = null;
        SQLiteDatabase db = null;
        try{
	        db = getReadableDatabase();
	        // Called before each query so a missing table is created instead of failing the query.
	        onCreate(db);
	        // The table name is the simple class name, e.g. a classPath ending in ".SearchHistory"
	        // reads table SearchHistory.
	        Class<?> cls = Class.forName(classPath);
	        String className = cls.getName();
	        className = className.substring(className.lastIndexOf(".") + 1);
	        Field[] fieldlist = cls.getDeclaredFields();
	        
	        cursor = db.query(className, null, null, null, null, null, orderby);
	        while (cursor.moveToNext()) {
	            SearchHistory result = new SearchHistory();
			    for (int fieldIndex = 0; fieldIndex < fieldlist.length; fieldIndex++) {
			        Field fld = fieldlist[fieldIndex];
			        // Types are matched by substring of the type name in this order, first match
			        // winning, so any type name containing "int" is read as an int; booleans are
			        // read back from 0/1 ints.
			        if (fld.getType().getName().indexOf("int")!=-1) { 
			        	setFieldIntegerValueByName(fld.getName(), (Object) result,
				        		cursor.getInt(cursor.getColumnIndex(fld.getName())));
			        } else if(fld.getType().getName().indexOf("String")!=-1){ 
			        	setFieldStringValueByName(fld.getName(), (Object) result,
				        		cursor.getString(cursor.getColumnIndex(fld.getName())));	           
			        } else if(fld.getType().getName().indexOf("Bitmap")!=-1){ 
			        	byte[] bytes = cursor.getBlob(cursor.getColumnIndex(fld.getName()));
			        	// A null or empty blob skips the field, which keeps the value a new
			        	// SearchHistory starts with.
			        	if(bytes==null || bytes.length<=0){
			        		continue;
			        	}
			        	Bitmap bitmap = Bytes2Bimap(bytes);
			        	
			        	setFieldBitmapValueByName(fld.getName(), (Object) result,
								bitmap);
			        } else if(fld.getType().getName().indexOf("float")!=-1){ 
			        	setFieldFloatValueByName(fld.getName(), (Object) result,
				        		cursor.getFloat(cursor.getColumnIndex(fld.getName())));	           
			        } else if(fld.getType().getName().indexOf("boolean")!=-1){
			    		setFieldBooleanValueByName(fld.getName(), (Object) result,
			    				cursor.getInt(cursor.getColumnIndex(fld.getName())));
			    	}else {
			    		// Fields of any other type are not read from the cursor.
			    		continue;
			    	}
	            }
			    // The row is added even when some of its fields were skipped.
			    results.add(result);
        	}
        }catch (Exception e) {
        	e.getMessage();
        }
        finally {
		    closeDB(db, cursor);
		}
	    
        return results;
	}
	
	/**
	 * Returns the row id from insert, -1 if SQLite rejects the row, or 0 if an exception occurs
	 * before insert runs.
	 */
	public long AddSearchHistory(SearchHistory searchHistory){
		SQLiteDatabase db = null;
		long row = 0;
	    try {
            db = getWritableDatabase();
            onCreate(db);
	            
	        // Columns come from the declared fields of the class named by classPath, read by
	        // reflection from searchHistory with the same type-name matching as the readers.
	        Class<?> cls = Class.forName(classPath);
            Field[] fieldlist = cls.getDeclaredFields();
            
            ContentValues cv = new ContentValues();  
            
		    for (int fieldIndex = 0; fieldIndex < fieldlist.length; fieldIndex++) {
		        Field fld = fieldlist[fieldIndex];
		        if (fld.getType().getName().indexOf("int")!=-1) { 
		        	cv.put(fld.getName(), (Integer) getFieldValueByName(fld.getName(),(Object) searchHistory));
		        } else if(fld.getType().getName().indexOf("String")!=-1){ 
		        	cv.put(fld.getName(), (String) getFieldValueByName(fld.getName(),(Object) searchHistory));	           
		        } else if(fld.getType().getName().indexOf("Bitmap")!=-1){ 
		        	cv.put(fld.getName(), bitmap2Bytes(getFieldValueByName(fld.getName(),(Object) searchHistory)));
		        } else if(fld.getType().getName().indexOf("float")!=-1){  
		        	cv.put(fld.getName(), (Float) getFieldValueByName(fld.getName(),(Object) searchHistory));	           
		        } else if(fld.getType().getName().indexOf("boolean")!=-1){  	
		        	// Booleans are stored as 1 for true and 0 for false, the form the readers
		        	// convert back.
		        	boolean bValue = (Boolean) getFieldValueByName(fld.getName(),(Object) searchHistory);	
		        	if(bValue){
		        		cv.put(fld.getName(), 1);
		        	}
		        	else {
		        		cv.put(fld.getName(), 0);
		        	}  
		        }
	        }
		    
            String className = cls.getName();
            className = className.substring(className.lastIndexOf(".") + 1);
	        // With no nullColumnHack, an empty set of values makes insert fail and return -1.
	        row = db.insert(className, null, cv);  
            
		}catch (Exception ex){
			String err = ex.getMessage();
		}
		finally{
			closeDB(db, null);
		}
        
		return row;
	    
	}
	
	/**
	 * Fills the result from the first row whose keyword column equals keyword. When no row
	 * matches, or on error, it returns a fresh SearchHistory rather than null, so a miss shows
	 * only in the object's field values.
	 */
	public SearchHistory GetSearchHistoryKeyword(String keyword){
	    Cursor cursor = null;
	    SQLiteDatabase db = null;
	    
	    SearchHistory result = new SearchHistory();
	    try {
	        db = getReadableDatabase();
	        onCreate(db);
	        Class<?> cls = Class.forName(classPath);
	        String className = cls.getName();
	        className = className.substring(className.lastIndexOf(".") + 1);
	        Field[] fieldlist = cls.getDeclaredFields();
		    cursor = db.query(className, null, "keyword = ?", new String[]{keyword}
		        ,null,null,null);
		    if(cursor.moveToNext()){
		    	for (int fieldIndex = 0; fieldIndex < fieldlist.length; fieldIndex++) {
			        Field fld = fieldlist[fieldIndex];
			        if (fld.getType().getName().indexOf("int")!=-1) { 
			        	setFieldIntegerValueByName(fld.getName(), (Object) result,
				        		cursor.getInt(cursor.getColumnIndex(fld.getName())));
			        } else if(fld.getType().getName().indexOf("String")!=-1){ 
			        	setFieldStringValueByName(fld.getName(), (Object) result,
				        		cursor.getString(cursor.getColumnIndex(fld.getName())));	           
			        } else if(fld.getType().getName().indexOf("Bitmap")!=-1){ 
			        	byte[] bytes = cursor.getBlob(cursor.getColumnIndex(fld.getName()));
			        	Bitmap bitmap = Bytes2Bimap(bytes);
			        	setFieldBitmapValueByName(fld.getName(), (Object) result,
								bitmap);
			        } else if(fld.getType().getName().indexOf("float")!=-1){ 
			        	setFieldFloatValueByName(fld.getName(), (Object) result,
				        		cursor.getFloat(cursor.getColumnIndex(fld.getName())));	           
			        } else if(fld.getType().getName().indexOf("boolean")!=-1){ 	
			    		setFieldBooleanValueByName(fld.getName(), (Object) result,
			    				cursor.getInt(cursor.getColumnIndex(fld.getName())));
			    	}else {
			    		continue;
			    	}
	            }
		    }
	    } catch (Exception ex) {
	        ex.getMessage();
	    }
	    finally {
		    closeDB(db, cursor);
		}
	    
	    return result;
	}
	
	/**
	 * Returns the smallest searchTime as a string, or null when the table is empty (SQL min yields
	 * NULL) or the query fails.
	 */
	public String GetSearchHistoryMinTime(){
	    Cursor cursor = null;
	    SQLiteDatabase db = null;
	    String result = null;
	    try {
	        db = getReadableDatabase();
	        onCreate(db);
	        Class<?> cls = Class.forName(classPath);
	        String className = cls.getName();
	        className = className.substring(className.lastIndexOf(".") + 1);
	        Field[] fieldlist = cls.getDeclaredFields();
		    cursor = db.rawQuery("select min(searchTime) from " + className
		    		,null);
		    if(cursor.moveToNext()){
		    	result = cursor.getString(0);
		    }
	    } catch (Exception ex) {
	        ex.getMessage();
	    }
	    finally {
		    closeDB(db, cursor);
		}
	    
	    return result;
	}
	
	/**
	 * Overwrites the mapped columns of every row whose keyword equals the object's keyword and
	 * returns the number of rows changed; it returns 0 when nothing matches or on error, and never
	 * inserts.
	 */
	public long updateSearchHistoryKeywordTime(SearchHistory _searchHistory) 
	{  
	    long row = 0;  
	    SQLiteDatabase db = null;
	    try {
            db = getWritableDatabase();
            onCreate(db);
            
            Class<?> cls = Class.forName(classPath);
            Field[] fieldlist = cls.getDeclaredFields();
            
            ContentValues cv = new ContentValues();  
		    for (int fieldIndex = 0; fieldIndex < fieldlist.length; fieldIndex++) {
		        Field fld = fieldlist[fieldIndex];
		        if (fld.getType().getName().indexOf("int")!=-1) { 
		        	cv.put(fld.getName(), (Integer) getFieldValueByName(fld.getName(),(Object) _searchHistory));
		        } else if(fld.getType().getName().indexOf("String")!=-1){ 
		        	cv.put(fld.getName(), (String) getFieldValueByName(fld.getName(),(Object) _searchHistory));	           
		        } else if(fld.getType().getName().indexOf("Bitmap")!=-1){ 
		        	cv.put(fld.getName(), bitmap2Bytes(getFieldValueByName(fld.getName(),(Object) _searchHistory)));
		        } else if(fld.getType().getName().indexOf("float")!=-1){  
		        	cv.put(fld.getName(), (Float) getFieldValueByName(fld.getName(),(Object) _searchHistory));	           
		        } else {
		        	continue;
		        }  
	        }
            
		    String className = cls.getName();
            className = className.substring(className.lastIndexOf(".") + 1);
            row = db.update(className, cv, "keyword = ?", new String[]{_searchHistory.getKeyword()});  
	    } catch (Exception ex) {
	    	ex.getMessage();
	    }
	    finally {
		    closeDB(db, null);
		}
	    return row;
	}  
	
	/**
	 * Returns the count(*) result, or 0 when no row comes back or the query fails; finally still
	 * closes the database after the early return.
	 */
	public int getCountOfSearchHistory(){
		SQLiteDatabase db = null;
	    try {
    		db = getWritableDatabase();
        	onCreate(db);
        	
        	Class<?> cls = Class.forName(classPath);
	        String className = cls.getName();
	        className = className.substring(className.lastIndexOf(".") + 1);
        	Cursor c = db.rawQuery("select count(*) from " + className, null);
        	if(c.moveToNext()){
        		return c.getInt(0);
        	}
        	
	    } catch (Exception ex) {
	    	ex.getMessage();
	    	return 0;
	    }
	    finally {
		    closeDB(db, null);
		}
	    return 0;
	}
	
	/**
	 * Deletes every row whose searchTime equals the table minimum, so rows tied for the oldest
	 * time all go. It returns 0 when the delete ran and -1 on an exception, not the number of rows
	 * removed.
	 */
	public int deleteSearchHistoryByMinTime(){
	    int count = 0;  
	    SQLiteDatabase db = null;
	    try {
	        db = getWritableDatabase();
	        onCreate(db);
	        
	        Class<?> cls = Class.forName(classPath);
	        String className = cls.getName();
	        className = className.substring(className.lastIndexOf(".") + 1);
	        
	        // removes the oldest entry; the table name cannot be a bound argument
            db.delete(className, "searchTime = (select min(searchTime) from " + className + ")", null);
	    }catch (Exception ex){
	    	ex.getMessage();
	    	return -1;
	    }
	    finally {
		    closeDB(db, null);
		}
        
	    return count;
	}
	
	/**
	 * Passes condition and args straight to delete, where each ? in condition binds to args in
	 * order, and a null condition removes all rows. It returns 0 when the delete ran and -1 on an
	 * exception.
	 */
	public int deleteSearchHistory(String condition,String[] args){
	    SQLiteDatabase db = null;
	    try {
	        db = getWritableDatabase();
	        onCreate(db);
	        
	        Class<?> cls = Class.forName(classPath);
	        String className = cls.getName();
	        className = className.substring(className.lastIndexOf(".") + 1);
	        
            db.delete(className, condition, args);
	    }catch (Exception ex){
	    	ex.getMessage();
	    	return -1;
	    }
	    finally {
		    closeDB(db, null);
		}
        
	    return 0;
	}
}
