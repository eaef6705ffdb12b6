/*
 * Opens the SQLite database "RV" at version 7 and derives its schema from bean classes by
 * reflection. onCreate hands a fixed array of classes to OrmDataBase, which calls
 * ClassToDataBaseTable for each one. That method checks for the table with isTableExist, creates a
 * table named after the class's simple name with a uuid column, then adds a column for every
 * declared field the table lacks. onUpgrade reruns the same path, so schema changes only add
 * tables and columns.
 */
package com.telmerex.ringvisit.modle;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.telmerex.ringvisit.util.AppUtils;
import com.telmerex.ringvisit.util.Logger;

import java.lang.reflect.Field;

/**
 * 创建、升级数据库辅助类
 */
public class DBHelper extends SQLiteOpenHelper {

	private Context ctx = null;
	
	
	/**
	 * Raising this makes SQLiteOpenHelper run onUpgrade on databases opened at an older version,
	 * which is where fields newly added to the beans get their columns.
	 */
	private final static int ver = 7;
	private final static String DBNAME = "RV";
	
    private final String tag = "DBHelper";
	
	public DBHelper(Context context) {
		super(context, DBNAME, null, ver);
		this.ctx = context;
		Logger.debug(tag,"init database");
	}
	
	
	public void ClassToDataBaseTable(Class clazz,SQLiteDatabase dbAdapter){
		
			try {
				
				Logger.debug(tag,"ClassName;"+clazz.getSimpleName());
				
				boolean isExist = isTableExist(clazz.getSimpleName(), dbAdapter);
				Logger.debug(tag,"Table " + isExist);
				
				String SQL = "";
				if(!isExist)
				{
					// getDeclaredFields returns only the class's own fields, not the uuid
					// inherited from BaseData, so the uuid column has to be written here at
					// creation.
					SQL = "CREATE TABLE IF NOT EXISTS [" + clazz.getSimpleName() + "]([uuid] CHAR NOT NULL)";
					dbAdapter.execSQL(SQL);
					Logger.debug(tag,SQL);
				}
								
				// The query is used only for its column set: getColumnIndex returns -1 for a name
				// the table lacks, and that is what triggers an ALTER below.
				Cursor cursor = dbAdapter.rawQuery("select * from " + clazz.getSimpleName(), null);
				Field [] fields = clazz.getDeclaredFields();
				// 为类中表里还没有的字段补加列
				for(int i = 0;i < fields.length;i++){
					
					if(cursor == null)
						break;
					
					if(cursor.getColumnIndex(fields[i].getName()) == -1)
					{
						// The argument is Class.toString of the field type, e.g. "int" or "long"
						// for primitives and "class java.lang.String" for strings.
						String type = AppUtils.getSqlColumnType(fields[i].getType().toString());
						try{
							// Column names equal Java field names. A failing ALTER is logged and
							// the loop moves on to the next field.
							SQL = "alter table " + clazz.getSimpleName() + " ADD COLUMN " + fields[i].getName() + " " + type;
							dbAdapter.execSQL(SQL);
							Logger.debug(tag,SQL);
						}catch(Exception ex){ex.printStackTrace();}
					}
				}
				
				if(cursor != null && !cursor.isClosed()){
					cursor.close();
				}
				
			} catch (Exception e) {
				e.printStackTrace();
				Logger.debug(tag,"ClassToDataBaseTable Exception;" + e.getMessage());
			}
			
	}
	
	/**
	 * 一次性写入表结构
	 * @param data
	 */
	public boolean OrmDataBase(Class[] data,final SQLiteDatabase dbAdapter){
		try{
			// Null or empty input returns false. Otherwise the result is true once every class has
			// been passed on, because ClassToDataBaseTable catches its own exceptions.
			if(data == null || data.length<=0)
				return false;
				
			for(int i = 0;i<data.length;i++)
				ClassToDataBaseTable(data[i],dbAdapter);

			return true;
		}catch(Exception ex){ex.printStackTrace();}
		
		return false;
	}
	
	/**
	 * 查看表是否存在
	 * @param tableName 表名
	 * @param dbAdapter 数据库适配器
	 * @return
	 */
	public boolean isTableExist(String tableName,final SQLiteDatabase dbAdapter){
		
			boolean isExist = false;
			
			try {
				// count(name) yields one row holding 1 when the table exists and 0 when it does
				// not. Any exception leaves the result false.
				String sql = "select count(name) from sqlite_master where type='table' and name='" + tableName + "'";	
				Cursor cursor = dbAdapter.rawQuery(sql, null);
				if (cursor != null && cursor.getCount() > 0) {
					cursor.moveToFirst();
					int tablecount = cursor.getInt(0);
					Logger.debug(tag,tableName + " tablecount:" + tablecount);
					
					isExist = (tablecount > 0 ? true : false);
				}
				
				if(cursor != null && !cursor.isClosed()){
					cursor.close();
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			
		return isExist;
	}
	

	@Override
	public void onCreate(SQLiteDatabase db) {
		Logger.debug(tag,"create database");
		// A class left out of this array gets no table from this helper.
		Class [] data = new Class[]{
	    		  			SearchHistoryBean.class,
	    		  			LocationBean.class,
	    		  			CallHistoryBean.class,
	    		  			FavoritesBean.class,
	    		  			MyShopInfoBean.class
    					};
		
		OrmDataBase(data, db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Logger.debug(tag,"upgrad database");
		// Rerunning creation keeps existing tables and rows, since they are detected and only
		// missing columns are added; nothing is dropped or converted.
		onCreate(db);
	}
}
