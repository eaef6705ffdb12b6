/*
 * Maps model beans onto SQLite tables through one shared DBHelper. The bean's simple class name is
 * the table, and in the reflective paths each declared field name is a column. Writes take the
 * private uuid of the bean's superclass as the row key and copy String, long, int and double
 * fields into ContentValues; several readers fill beans back the same way. Every database method
 * takes the static lock, opens a writable database and closes it before returning, so calls in
 * this process run one at a time. Higher-level save methods build on these steps for
 * deduplication, fixed caps on search history and type-0 addresses, and add/remove toggles for
 * shop info and favorites.
 */
package com.telmerex.ringvisit.modle;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.Toast;

import com.telmerex.ringvisit.util.Logger;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class DefaultDao {
	/**
	 * Tag passed to Logger for every log line written by this class.
	 */
	private final String tag = "DefaultDao";
	
	/**
	 * Application context recorded by getInstance. getInstance compares against it to decide
	 * whether to rebuild, and saveFavoritesShop uses it for its Toast messages.
	 */
	private static Context mContext;

	/**
	 * Static monitor shared by all instances, so a DefaultDao rebuilt for a new context still
	 * waits on calls running through the old one.
	 */
	private static final Object lock = new Object();

	private static DefaultDao instance;
	/**
	 * Static, so each run of the constructor replaces it; getHelper returns whichever helper the
	 * latest instance created.
	 */
	private static DBHelper helper;

	/**
	 * Returns null until getInstance has built an instance at least once.
	 */
	public static DBHelper getHelper() {
		return helper;
	}

	private DefaultDao(Context context) {
		// Builds the helper from the application context, not from the context the caller passed.
		helper = new DBHelper(context.getApplicationContext());
	}

	/**
	 * Builds a new instance when none exists or when the caller's application context differs from
	 * the stored one; otherwise returns the cached instance.
	 */
	public static DefaultDao getInstance(Context context) {
		if (instance == null
				|| mContext == null
				|| context.getApplicationContext() != mContext
						.getApplicationContext()) {
			mContext = context.getApplicationContext();
			instance = new DefaultDao(context);
		}

		return instance;
	}
	
	/**
	 * dataSave 将 BaseData 对象插入数据库
	 */
	public boolean DataSave(BaseData baseData) {
		// Returns true only when insert produced a row. A missing uuid field on the direct
		// superclass, a failed cast or any other exception while building the values is caught and
		// yields false. The uuid is put first, then each declared field of the concrete class, so
		// column names must equal field names exactly: a field keyword fills column keyword.
		SQLiteDatabase db = null;
		boolean result = false;
		Field field = null;

		synchronized (lock) {
			try {
				Logger.log(tag, baseData.getClass().getSimpleName());
				
				// 获取基本字段UUID，保存到数据库的第一个字段，作唯一标识
				field = baseData.getClass().getSuperclass().getDeclaredField("uuid");// 获取父类private变量
				field.setAccessible(true);// 允许访问private变量
				// The uuid is looked up on the immediate superclass only. A bean two levels below
				// the class that declares uuid fails here and ends in the outer catch with false.
				String uuid = (String) field.get(baseData);
				
				ContentValues cv = new ContentValues();
				cv.put(field.getName(), uuid);
				
				// 保存子类数据
				Field[] fields = baseData.getClass().getDeclaredFields();// 获取子类变量
				Logger.log(tag, "subclass:" + fields.length);
				Logger.log(tag, "uuid:" + uuid);
				// A field is put only when getType().toString() equals one of the compared
				// strings. A String field prints as "class java.lang.String" and primitives print
				// bare as long, int or double; fields of any other type are left out of the row.
				for (int i = 0; i < fields.length; i++) {

					field = fields[i];
					field.setAccessible(true);
					String type = field.getType().toString();
					if ("class java.lang.String".equals(type)) {
						// A null String value is put as a null column value rather than skipped.
						cv.put(field.getName(), (String) field.get(baseData));// baseData调用private变量的值
						Logger.log(tag,
								field.getName() + " type is:"
										+ field.getType() + " value is "
										+ field.get(baseData));
					} else if ("long".equals(type) || "Long".equals(type)) {
						cv.put(field.getName(), (Long) field.get(baseData));
						Logger.log(tag,
								field.getName() + " type is:"
										+ field.getType() + " value is "
										+ field.get(baseData));
					} else if ("int".equals(type) || "Int".equals(type)) {
						cv.put(field.getName(), (Integer) field.get(baseData));
						Logger.log(tag,
								field.getName() + " type is:"
										+ field.getType() + " value is "
										+ field.get(baseData));
					} else if ("double".equals(type) || "Double".equals(type)) {
						cv.put(field.getName(), (Double) field.get(baseData));
						Logger.log(tag,
								field.getName() + " type is:"
										+ field.getType() + " value is "
										+ field.get(baseData));
					}
				}

				// The insert has its own try, so a failure there still falls through to closing
				// the database below.
				try {
					db = helper.getWritableDatabase();
					// The table name is the bean's simple class name; for example, a
					// SearchHistoryBean goes into the SearchHistoryBean table.
					// insert returns -1 when no row was stored.
					result = db.insert(baseData.getClass().getSimpleName(), null, cv) != -1;
				} catch (Exception e) {
					result = false;
					e.printStackTrace();
				}
				// Closing is tried whether the insert succeeded or failed; an error while closing
				// is only logged and does not change result.
				try {
					if (db != null && db.isOpen()) {
						db.close();
					}
				} catch (Exception e) {
					e.printStackTrace();
					Logger.log(tag, e.toString());
				}
				return result;
			} catch (Exception e) {
				e.printStackTrace();
				Logger.log(tag, e.toString());
				// Reached for reflection failures before any database was opened, so result is
				// still false here.
				return result;
			}
		}
	}
	
	/**
	 * Updates the row whose uuid column equals the bean's uuid, writing every supported declared
	 * field of the concrete class with the same type matching as DataSave. Returns true only when
	 * at least one row changed; an unmatched uuid or any caught exception gives false. The close
	 * sits after the catch, so it runs on both paths.
	 */
	public boolean DataModify(BaseData baseData) {
		SQLiteDatabase db = null;
		boolean result = false;
		Field field = null;

		synchronized (lock) {
			try {
				Logger.log(tag, baseData.getClass().getSimpleName());
				
				// 获取基本字段UUID，作为更新条件
				field = baseData.getClass().getSuperclass().getDeclaredField("uuid");// 获取父类private变量
				field.setAccessible(true);// 允许访问private变量
				String uuid = (String) field.get(baseData);
				
				// The database is opened before the values are built, so an exception in the field
				// loop still reaches the close below with db set.
				db = helper.getWritableDatabase();
				ContentValues cv = new ContentValues();
				
				// 保存子类数据
				Field[] fields = baseData.getClass().getDeclaredFields();// 获取子类变量
				Logger.log(tag, "subclass:" + fields.length);
				Logger.log(tag, "uuid:" + uuid);
				for (int i = 0; i < fields.length; i++) {

					field = fields[i];
					field.setAccessible(true);
					String type = field.getType().toString();
					if ("class java.lang.String".equals(type)) {
						cv.put(field.getName(), (String) field.get(baseData));// baseData调用private变量的值
						Logger.log(tag,
								field.getName() + " type is:"
										+ field.getType() + " value is "
										+ field.get(baseData));
					} else if ("long".equals(type) || "Long".equals(type)) {
						cv.put(field.getName(), (Long) field.get(baseData));
						Logger.log(tag,
								field.getName() + " type is:"
										+ field.getType() + " value is "
										+ field.get(baseData));
					} else if ("int".equals(type) || "Int".equals(type)) {
						cv.put(field.getName(), (Integer) field.get(baseData));
						Logger.log(tag,
								field.getName() + " type is:"
										+ field.getType() + " value is "
										+ field.get(baseData));
					} else if ("double".equals(type) || "Double".equals(type)) {
						cv.put(field.getName(), (Double) field.get(baseData));
						Logger.log(tag,
								field.getName() + " type is:"
										+ field.getType() + " value is "
										+ field.get(baseData));
					}
				}
				// The where clause binds uuid as a parameter. String.valueOf on a null uuid gives
				// the text null, which matches only a row storing that text.
				int rows = db.update(baseData.getClass().getSimpleName(),
						cv, " uuid=?", new String[] { String.valueOf(uuid) });
				if (rows > 0) {
					result = true;
				}
			} catch (Exception e) {
				e.printStackTrace();
				Logger.log(tag, e.getMessage());
			}
			if (db != null && db.isOpen()) {
				db.close();
			}
		}
		return result;
	}

	/**
	 * dataDelete 删除数据库内BaseData单个数据
	 */
	public boolean DataDelete(BaseData baseData) {
		// Deletes by the superclass uuid in the table named after the bean's class. Returns true
		// only when at least one row was removed; no match or a caught exception gives false.
		SQLiteDatabase db = null;
		boolean result = false;
		Field field = null;

		synchronized (lock) {
			try {
				Logger.log(tag, baseData.getClass().getSimpleName());
				
				// 获取基本字段UUID，作为删除条件
				field = baseData.getClass().getSuperclass().getDeclaredField("uuid");// 获取父类private变量
				field.setAccessible(true);// 允许访问private变量
				String uuid = (String) field.get(baseData);
				
				db = helper.getWritableDatabase();

				int rows = db.delete(baseData.getClass().getSimpleName(),
						" uuid=?", new String[] { String.valueOf(uuid) });
				if (rows > 0) {
					result = true;
				}
			} catch (Exception e) {
				e.printStackTrace();
				Logger.log(tag, e.getMessage());
			}
			if (db != null && db.isOpen()) {
				db.close();
			}
		}
		return result;
	}
	
	/**
	 * Logs every SearchHistoryBean row. It reads columns 0 and 1 as text and column 2 as a long by
	 * position, not by name, so it depends on the table's column order. There is no try here, so a
	 * query error reaches the caller, and the database is closed only when the cursor is non-null.
	 */
	public void DataTest() {
		synchronized (lock) {
			SQLiteDatabase db = helper.getWritableDatabase();
			String sql = "select * from "
					+ SearchHistoryBean.class.getSimpleName();
			Cursor cursor = db.rawQuery(sql, null);

			if (cursor != null) {
				while (cursor.moveToNext()) {
					Logger.log(tag,
							"====================START=======================");
					Logger.log(tag,
							cursor.getColumnName(0) + "="
									+ cursor.getString(0));
					Logger.log(tag,
							cursor.getColumnName(1) + "="
									+ cursor.getString(1));
					Logger.log(tag,
							cursor.getColumnName(2) + "="
									+ cursor.getLong(2));
					Logger.log(tag,
							cursor.getColumnName(0) + "="
									+ cursor.getString(0));
					Logger.log(tag,
							"====================END=======================");
				}
				if (!cursor.isClosed()) {
					cursor.close();
				}
				if (db != null && db.isOpen()) {
					db.close();
				}
			}
		}
	}

	/**
	 * 清除全部搜索历史
	 */
	public boolean deleteAllSearchHistory() {

		synchronized (lock) {
			boolean result = false;

			try {
				// A null where clause deletes every row. result becomes true whenever no exception
				// occurs, even if the table was already empty.
				SQLiteDatabase db = helper.getWritableDatabase();
				db.delete(SearchHistoryBean.class.getSimpleName(), null,
						null);
				result = true;
				if (db != null && db.isOpen()) {
					db.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
				result = false;
			}

			return result;
		}
	}

	/**
	 * 查询搜索历史，按搜索时间升序获取全部记录
	 */
	public List getAllSearchHistory() {

		// Builds one SearchHistoryBean per row, earliest searchtime first, reading uuid, keyword
		// and searchtime by column name. On an error the stack trace is printed and the list built
		// so far is returned; an empty table gives an empty list.
		synchronized (lock) {
			List list = new ArrayList<SearchHistoryBean>();

			try {
				SQLiteDatabase db = helper.getWritableDatabase();
				String sql = "select * from "
						+ SearchHistoryBean.class.getSimpleName() + " order by searchtime asc";
				Cursor cursor = db.rawQuery(sql, null);

				if (cursor != null) {
					while (cursor.moveToNext()) {
						SearchHistoryBean history = new SearchHistoryBean();
						history.setUuid(cursor.getString(cursor.getColumnIndex("uuid")));
						history.setKeyword(cursor.getString(cursor
								.getColumnIndex("keyword")));
						history.setSearchtime(cursor.getLong(cursor
								.getColumnIndex("searchtime")));

						list.add(history);
					}
					if (!cursor.isClosed()) {
						cursor.close();
					}
				}
				if (db != null && db.isOpen()) {
					db.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			return list;

		}
	}

	/**
	 * 查询最早的一条搜索历史
	 */
	private SearchHistoryBean getOldestSearchHistory() {

		// Sorting by searchtime descending and then moving to the last row picks the smallest
		// searchtime. For times 300, 100 and 200 the order is 300, 200, 100, and the last row is
		// 100. Returns null when the table is empty or an error occurs.
		synchronized (lock) {
			SearchHistoryBean result = null;
			SQLiteDatabase db = null;
			try {
				db = helper.getWritableDatabase();
				String sql = "select * from "
						+ SearchHistoryBean.class.getSimpleName() + " order by searchtime desc";
				Cursor cursor = db.rawQuery(sql, null);

				if (cursor != null) {
					if (cursor.moveToLast()) {
						result = new SearchHistoryBean();

						result.setUuid(cursor.getString(cursor
								.getColumnIndex("uuid")));
						
						// Fills the bean reflectively from columns named like its declared fields,
						// using the same type matching as the writers. uuid was set separately
						// because it is declared on the superclass, not here.
						Field[] fields = result.getClass().getDeclaredFields();// 获取变量
						for (int i = 0; i < fields.length; i++) {
							Field field = fields[i];
							String name = field.getName();
							field.setAccessible(true);
							String type = field.getType().toString();
							if ("class java.lang.String".equals(type)) {
								field.set(result,
										cursor.getString(cursor.getColumnIndex(name)));
							} else if ("long".equals(type) || "Long".equals(type)) {
								field.set(result, cursor.getLong(cursor
										.getColumnIndex(name)));
							} else if ("int".equals(type) || "Int".equals(type)) {
								field.set(result, cursor.getInt(cursor.getColumnIndex(name)));
							} else if ("double".equals(type) || "Double".equals(type)) {
								field.set(result, cursor.getDouble(cursor
										.getColumnIndex(name)));
							}
						}
					}
					if (!cursor.isClosed()) {
						cursor.close();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (db != null && db.isOpen()) {
				db.close();
			}
			return result;

		}
	}

	/**
	 * 获取搜索历史的数量
	 */
	public int getSearchHistoryCount() {

		// Counts rows by loading the whole table into a cursor and reading getCount; returns 0
		// when the query fails.
		synchronized (lock) {
			int size = 0;
			SQLiteDatabase db = null;
			try {
				db = helper.getWritableDatabase();
				String sql = "select * from "
						+ SearchHistoryBean.class.getSimpleName();
				Cursor cursor = db.rawQuery(sql, null);

				if (cursor != null) {
					size = cursor.getCount();
					if (!cursor.isClosed()) {
						cursor.close();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (db != null && db.isOpen()) {
				db.close();
			}

			return size;
		}
	}

	/**
	 * 判断搜索历史是否已经存在。以关键字为判断标准
	 */
	private boolean checkSearchHistoryIsExist(SearchHistoryBean history) {

		// Scans every row and stops at the first whose keyword equals the bean's keyword, copying
		// that row's uuid into the bean. equals is called on the stored value, so a row with a
		// null keyword throws inside the loop; the catch then returns false.
		synchronized (lock) {
			boolean result = false;

			SQLiteDatabase db = null;
			String uuid = "";
			try {
				db = helper.getWritableDatabase();
				String sql = "select * from "
						+ SearchHistoryBean.class.getSimpleName();
				Cursor cursor = db.rawQuery(sql, null);

				if (cursor != null) {
					while (cursor.moveToNext()) {
						if (cursor
								.getString(cursor.getColumnIndex("keyword"))
								.equals(history.getKeyword())) {
							uuid = cursor.getString(cursor
									.getColumnIndex("uuid"));
							// The update in saveSearchHistory goes by this row's uuid.
							history.setUuid(uuid);
							result = true;
							break;
						}
					}
					if (!cursor.isClosed()) {
						cursor.close();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (db != null && db.isOpen()) {
				db.close();
			}
			return result;
		}
	}

	/**
	 * When the keyword is already stored, the bean now carries the stored uuid from the check and
	 * is modified instead of inserted. Otherwise the table is capped at 10: with 10 rows present,
	 * the row with the earliest searchtime is deleted, and the new one is saved only if that
	 * delete succeeded, so the count stays 10. A null oldest row means nothing is saved. Each step
	 * takes the lock on its own, so the whole sequence is not one locked unit.
	 */
	public void saveSearchHistory(SearchHistoryBean history) {
		if (this.checkSearchHistoryIsExist(history)) {
			// 存在，更新
			history.modify();
		} else {
			// 不存在，保存
			if (this.getSearchHistoryCount() >= 10) {
				// 超过最大容量
				SearchHistoryBean oldest = this.getOldestSearchHistory();
				if (oldest != null) {
					if (oldest.delete()) {
						history.save();
					}
				}
			} else {
				history.save();
			}
		}
	}
	
	/**
	 * Returns true when the MyShopInfoBean table has at least one row. The loop walks all rows,
	 * but the first one already decides the result.
	 */
	public boolean checkMyShopInfoIsExist() {
		synchronized (lock) {
			boolean result = false;

			SQLiteDatabase db = null;
			try {
				db = helper.getWritableDatabase();
				String sql = "select * from "
						+ MyShopInfoBean.class.getSimpleName();
				Cursor cursor = db.rawQuery(sql, null);

				if (cursor != null) {
					while (cursor.moveToNext()) {
						result = true;
					}
					if (!cursor.isClosed()) {
						cursor.close();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (db != null && db.isOpen()) {
				db.close();
			}
			return result;
		}
	}
	
	/**
	 * Returns null for an empty table; otherwise returns a bean filled from the row's columns.
	 * With several rows each pass overwrites the fields, so the last row read wins. If the query
	 * throws, the empty bean created at the start is returned instead of null.
	 */
	public MyShopInfoBean getMyShopInfoBean(){
		MyShopInfoBean result = new MyShopInfoBean();

		synchronized (lock) {
			try {
				SQLiteDatabase db = helper.getWritableDatabase();
				String sql = "select * from "
						+ MyShopInfoBean.class.getSimpleName();
				Cursor cursor = db.rawQuery(sql, null);

				if (cursor != null) {
					if(cursor.getCount() == 0){
						result = null;
					}
					while (cursor.moveToNext()) {
						result.setUuid(cursor.getString(cursor
								.getColumnIndex("uuid")));
						result.setShopid(cursor.getString(cursor
								.getColumnIndex("shopid")));
						result.setShopname(cursor.getString(cursor
								.getColumnIndex("shopname")));
						result.setShoptel(cursor.getString(cursor
								.getColumnIndex("shoptel")));
						result.setShopaddr(cursor.getString(cursor
								.getColumnIndex("shopaddr")));
						result.setX(cursor.getDouble(cursor
								.getColumnIndex("x")));
						result.setY(cursor.getDouble(cursor
								.getColumnIndex("y")));
						result.setMainbusiness(cursor.getString(cursor
								.getColumnIndex("mainbusiness")));
						result.setClasses(cursor.getString(cursor
								.getColumnIndex("classes")));
						result.setLabels(cursor.getString(cursor
								.getColumnIndex("labels")));
						result.setOpenhours(cursor.getString(cursor
								.getColumnIndex("openhours")));
						result.setIsdoor(cursor.getInt(cursor
								.getColumnIndex("isdoor")));
						result.setDoordistance(cursor.getString(cursor
								.getColumnIndex("doordistance")));
						result.setMinmoney(cursor.getString(cursor
								.getColumnIndex("minmoney")));
						result.setDoorcost(cursor.getString(cursor
								.getColumnIndex("doorcost")));
						result.setDoorhours(cursor.getString(cursor
								.getColumnIndex("doorhours")));
						result.setMemo(cursor.getString(cursor
								.getColumnIndex("memo")));
						
					}
					if (!cursor.isClosed()) {
						cursor.close();
					}
				}
				if (db != null && db.isOpen()) {
					db.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			return result;
		}
	}
	
	/**
	 * Matches by shoptel, not uuid, and returns true at the first row whose shoptel equals the
	 * bean's.
	 */
	private boolean checkMyShopInfoIsExist(MyShopInfoBean shopInfo) {

		synchronized (lock) {
			boolean result = false;

			SQLiteDatabase db = null;
			try {
				db = helper.getWritableDatabase();
				String sql = "select * from "
						+ MyShopInfoBean.class.getSimpleName();
				Cursor cursor = db.rawQuery(sql, null);

				if (cursor != null) {
					while (cursor.moveToNext()) {
						if (cursor
								.getString(cursor.getColumnIndex("shoptel"))
								.equals(shopInfo.getShoptel())) {
							result = true;
							break;
						}
					}
					if (!cursor.isClosed()) {
						cursor.close();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (db != null && db.isOpen()) {
				db.close();
			}
			return result;
		}
	}
	
	/**
	 * 保存或删除店铺信息
	 * @param shopInfoBean 需要保存或删除的店铺信息
	 */
	public void saveMyShopInfo(MyShopInfoBean shopInfoBean){
		// Works as a toggle: a bean whose shoptel is already stored is deleted, and any other bean
		// is saved. The caller gets no report of which branch ran or whether it succeeded.
		if(this.checkMyShopInfoIsExist(shopInfoBean)){
			//如果当前记录已经存在，则删除之
			shopInfoBean.delete();
		}else{
			//如果当前记录不存在，则保存之
			shopInfoBean.save();
		}
	}

	/**
	 * 判断当前查询地址是否存在
	 */
	public boolean checkLocationIsExist(int type, LocationBean location) {

		// A type of -1 drops the type filter and searches all locations; any other value is joined
		// into the where clause as a number. Returns true at the first row whose address equals
		// the bean's address.
		synchronized (lock) {
			boolean result = false;

			SQLiteDatabase db = null;
			String uuid = "";
			try {
				db = helper.getWritableDatabase();
				String sql = "select * from "
						+ LocationBean.class.getSimpleName() + " where type = " + type;
				if(type == -1){
					sql = "select * from "
							+ LocationBean.class.getSimpleName();
				}
				Cursor cursor = db.rawQuery(sql, null);

				if (cursor != null) {
					while (cursor.moveToNext()) {
						if (cursor.getString(cursor.getColumnIndex("address")).equals(
								location.getAddress())) {
							uuid = cursor.getString(cursor
									.getColumnIndex("uuid"));
							result = true;
							break;
						}
					}
					if (!cursor.isClosed()) {
						cursor.close();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (db != null && db.isOpen()) {
				db.close();
			}
			return result;
		}
	}

	/**
	 * 修改用户地址
	 * @param location
	 */
	private void modifyLocation(int type, LocationBean location) {
		// Runs the same query as checkLocationIsExist. On the first address match it copies that
		// row's uuid into the bean and calls modify while this method still holds the lock and has
		// its cursor open. Java monitors are reentrant, so a locked method that modify reaches on
		// this same thread does not block.
		synchronized (lock) {
			SQLiteDatabase db = null;
			String uuid = "";
			try {
				db = helper.getWritableDatabase();
				String sql = "select * from "
						+ LocationBean.class.getSimpleName() + " where type = " + type;
				if(type == -1){
					sql = "select * from "
							+ LocationBean.class.getSimpleName();
				}
				Cursor cursor = db.rawQuery(sql, null);

				if (cursor != null) {
					while (cursor.moveToNext()) {
						if (cursor.getString(cursor.getColumnIndex("address")).equals(
								location.getAddress())) {
							uuid = cursor.getString(cursor
									.getColumnIndex("uuid"));
							location.setUuid(uuid);
							location.modify();
							break;
						}
					}
					if (!cursor.isClosed()) {
						cursor.close();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (db != null && db.isOpen()) {
				db.close();
			}
		}
	}
	
	/**
	 * 获取当前address数据
	 * 
	 * @param address
	 */
	public LocationBean getAddressLocation(int type, String address) {
		// Returns the first location of the given type (all types for -1) whose address equals the
		// argument, with its fields filled reflectively. Returns null when nothing matches or an
		// error occurs.
		LocationBean result = null;
		SQLiteDatabase db = null;
		synchronized (lock) {
			try {
				db = helper.getWritableDatabase();
				String sql = "select * from "
						+ LocationBean.class.getSimpleName() + " where type = " + type;
				if(type == -1){
					sql = "select * from "
							+ LocationBean.class.getSimpleName();
				}
				Cursor cursor = db.rawQuery(sql, null);
				if (cursor != null) {
					while (cursor.moveToNext()) {
						if (cursor.getString(cursor.getColumnIndex("address")).equals(
								address)) {
							result = new LocationBean();
							result.setUuid(cursor.getString(cursor
									.getColumnIndex("uuid")));
							
							Field[] fields = result.getClass().getDeclaredFields();// 获取变量
							for (int i = 0; i < fields.length; i++) {
								Field field = fields[i];
								String name = field.getName();
								field.setAccessible(true);
								String dataType = field.getType().toString();
								if ("class java.lang.String".equals(dataType)) {
									field.set(result,
											cursor.getString(cursor.getColumnIndex(name)));
								} else if ("long".equals(dataType) || "Long".equals(dataType)) {
									field.set(result, cursor.getLong(cursor
											.getColumnIndex(name)));
								} else if ("int".equals(dataType) || "Int".equals(dataType)) {
									field.set(result, cursor.getInt(cursor.getColumnIndex(name)));
								} else if ("double".equals(dataType) || "Double".equals(dataType)) {
									field.set(result, cursor.getDouble(cursor
											.getColumnIndex(name)));
								}
							}
							break;
						}
					}
					if (!cursor.isClosed()) {
						cursor.close();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (db != null && db.isOpen()) {
				db.close();
			}
			return result;
		}
		
	}

	/**
	 * 查询当前用户地址
	 */
	public List getLocations(int type) {

		// Returns locations of the given type, or of every type for -1, earliest creattime first.
		// Each one is filled reflectively from columns named like its declared fields. The handle
		// opened before the try is replaced by the one opened inside it before any use.
		synchronized (lock) {
			List list = new ArrayList<LocationBean>();

			SQLiteDatabase db = helper.getWritableDatabase();
			try {
				db = helper.getWritableDatabase();
				String sql = "select * from "
						+ LocationBean.class.getSimpleName() + " where type = " + type + " order by creattime asc";
				if(type == -1){
					sql = "select * from "
							+ LocationBean.class.getSimpleName() + " order by creattime asc";
				}
				Cursor cursor = db.rawQuery(sql, null);

				if (cursor != null) {
					while (cursor.moveToNext()) {
						LocationBean location = new LocationBean();
						location.setUuid(cursor.getString(cursor
								.getColumnIndex("uuid")));
						
						Field[] fields = location.getClass().getDeclaredFields();// 获取变量
						for (int i = 0; i < fields.length; i++) {
							Field field = fields[i];
							String name = field.getName();
							field.setAccessible(true);
							String dataType = field.getType().toString();
							if ("class java.lang.String".equals(dataType)) {
								field.set(location,
										cursor.getString(cursor.getColumnIndex(name)));
							} else if ("long".equals(dataType) || "Long".equals(dataType)) {
								field.set(location, cursor.getLong(cursor
										.getColumnIndex(name)));
							} else if ("int".equals(dataType) || "Int".equals(dataType)) {
								field.set(location, cursor.getInt(cursor.getColumnIndex(name)));
							} else if ("double".equals(dataType) || "Double".equals(dataType)) {
								field.set(location, cursor.getDouble(cursor
										.getColumnIndex(name)));
							}
						}
						
						list.add(location);
					}
					if (!cursor.isClosed()) {
						cursor.close();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (db != null && db.isOpen()) {
				db.close();
			}
			return list;

		}
	}
	
	/**
	 * 查询用户地址，最早保存的一条记录
	 */
	private LocationBean getOldestLocation(int type) {

		// As in getOldestSearchHistory, descending creattime plus moveToLast picks the row with
		// the smallest creattime for the type. For creattime 5, 9 and 7 it returns the row with 5.
		// Returns null when no rows of that type exist.
		synchronized (lock) {
			LocationBean result = null;
			SQLiteDatabase db = null;
			try {
				db = helper.getWritableDatabase();
				String sql = "select * from "
						+ LocationBean.class.getSimpleName() + " where type = " + type + " order by creattime desc";
				if(type == -1){
					sql = "select * from "
							+ LocationBean.class.getSimpleName() + " order by creattime desc";
				}
				Cursor cursor = db.rawQuery(sql, null);

				if (cursor != null) {
					if (cursor.moveToLast()) {
						result = new LocationBean();

						result.setUuid(cursor.getString(cursor
								.getColumnIndex("uuid")));
						
						Field[] fields = result.getClass().getDeclaredFields();// 获取变量
						for (int i = 0; i < fields.length; i++) {
							Field field = fields[i];
							String name = field.getName();
							field.setAccessible(true);
							String dataType = field.getType().toString();
							if ("class java.lang.String".equals(dataType)) {
								field.set(result,
										cursor.getString(cursor.getColumnIndex(name)));
							} else if ("long".equals(dataType) || "Long".equals(dataType)) {
								field.set(result, cursor.getLong(cursor
										.getColumnIndex(name)));
							} else if ("int".equals(dataType) || "Int".equals(dataType)) {
								field.set(result, cursor.getInt(cursor.getColumnIndex(name)));
							} else if ("double".equals(dataType) || "Double".equals(dataType)) {
								field.set(result, cursor.getDouble(cursor
										.getColumnIndex(name)));
							}
						}
					}
					if (!cursor.isClosed()) {
						cursor.close();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (db != null && db.isOpen()) {
				db.close();
			}
			return result;

		}
	}

	/**
	 * 获取地址记录的数量
	 */
	public int getLocationCount(int type) {

		// Counts locations of the given type, or all locations for -1, by cursor row count;
		// returns 0 on error.
		synchronized (lock) {
			int size = 0;
			SQLiteDatabase db = null;
			try {
				db = helper.getWritableDatabase();
				String sql = "select * from "
						+ LocationBean.class.getSimpleName() + " where type = " + type;
				if(type == -1){
					sql = "select * from "
							+ LocationBean.class.getSimpleName();
				}
				Cursor cursor = db.rawQuery(sql, null);

				if (cursor != null) {
					size = cursor.getCount();
					if (!cursor.isClosed()) {
						cursor.close();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (db != null && db.isOpen()) {
				db.close();
			}

			return size;
		}
	}
	
	/**
	 * 判断当前常用地址别名是否存在
	 * 
	 * @param alias
	 */
	public boolean checkLocationAliasIsExist(String alias) {

		// Compares only rows with type 1, against the argument with surrounding spaces trimmed.
		// The stored alias is not trimmed, so a stored " home" does not match "home". A null
		// argument throws inside the try and yields false.
		synchronized (lock) {
			boolean result = false;

			SQLiteDatabase db = null;
			try {
				db = helper.getWritableDatabase();
				String sql = "select * from "
						+ LocationBean.class.getSimpleName() + " where type = 1";
				Cursor cursor = db.rawQuery(sql, null);

				if (cursor != null) {
					while (cursor.moveToNext()) {
						if (cursor.getString(cursor.getColumnIndex("alias")).equals(
								alias.trim())) {
							result = true;
							break;
						}
					}
					if (!cursor.isClosed()) {
						cursor.close();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (db != null && db.isOpen()) {
				db.close();
			}
			return result;
		}
	}
	
	/**
	 * 保存或更新位置信息
	 * 	type = 0 的地址最多保存三条记录
	 * 	type = 1 的常用地址不限定
	 * @param type 	地址类型，0 或 1
	 * 
	 * @param location 需要保存或更新的位置信息
	 */
	public void saveLocation(int type, LocationBean location){
		// Type 1 is always inserted with no duplicate check. For any other type an address that is
		// already stored is updated in place. A new address is inserted only when type is 0, and
		// type 0 holds at most 3: with 3 present the oldest is deleted first, and the new one is
		// saved only if that delete succeeded. A new address of any other type is not stored.
		if(type != 1){
			//判断当前地址是否已经存在
			if(this.checkLocationIsExist(type, location)){
				// 存在，更新
				this.modifyLocation(type, location);
			}else{
				// 不存在，保存
				if(type == 0){
					// 最多保存3条
					if(this.getLocationCount(0) >= 3){
						LocationBean oldest = this.getOldestLocation(0);
						if(oldest != null){
							if(oldest.delete()){
								location.save();
							}
						}
					}else{
						location.save();
					}
				}
			}
		}else{
			// 常用地址，不限制
			location.save();
		}
	}
	
	/**
	 * Counts call history rows by cursor size; returns 0 if the query fails.
	 */
	public int getCallHistoryCount() {

		int size = 0;
		SQLiteDatabase db = null;
		synchronized (lock) {
			try {
				db = helper.getWritableDatabase();
				String sql = "select * from "
						+ CallHistoryBean.class.getSimpleName();
				Cursor cursor = db.rawQuery(sql, null);

				if (cursor != null) {
					size = cursor.getCount();
					if (!cursor.isClosed()) {
						cursor.close();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (db != null && db.isOpen()) {
				db.close();
			}

			return size;
		}
	}
	
	/**
	 * 查询呼叫历史记录
	 * @param number 指定条数，查询最新历史记录，按时间；-1 表示全部
	 */
	public List getCallHistory(int number) {

		// Returns call history newest first by creattime. number goes into a LIMIT clause, so 5
		// gives at most five rows and 0 gives none, while -1 switches to the query with no limit.
		synchronized (lock) {
			List list = new ArrayList<CallHistoryBean>();

			SQLiteDatabase db = helper.getWritableDatabase();
			try {
				db = helper.getWritableDatabase();
				String sql = "select * from "
						+ CallHistoryBean.class.getSimpleName() + " order by creattime desc limit " + number + " ";
				if(number == -1){
					sql = "select * from " + CallHistoryBean.class.getSimpleName() + " order by creattime desc";
				}
				Cursor cursor = db.rawQuery(sql, null);

				if (cursor != null) {
					while (cursor.moveToNext()) {
						CallHistoryBean history = new CallHistoryBean();
						
						history.setUuid(cursor.getString(cursor.getColumnIndex("uuid")));
						history.setContactId(cursor.getString(cursor.getColumnIndex("contactid")));
						history.setContactName(cursor.getString(cursor.getColumnIndex("contactname")));
						history.setContactNum(cursor.getString(cursor.getColumnIndex("contactnum")));
						history.setCreatTime(cursor.getLong(cursor.getColumnIndex("creattime")));
						
						list.add(history);
					}
					if (!cursor.isClosed()) {
						cursor.close();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (db != null && db.isOpen()) {
				db.close();
			}
			return list;

		}
	}
	
	/**
	 * 判断呼叫历史记录是否已经存在，存在时返回其uuid，否则返回空字符串
	 * 
	 * @param history
	 */
	public String checkCallHistoryIsExist(CallHistoryBean history) {

		// Matches on contactid and returns the first matching row's uuid. Returns the empty string
		// when no row matches or an error occurs.
		synchronized (lock) {
			String result = "";

			SQLiteDatabase db = null;
			try {
				db = helper.getWritableDatabase();
				String sql = "select * from "
						+ CallHistoryBean.class.getSimpleName();
				Cursor cursor = db.rawQuery(sql, null);

				if (cursor != null) {
					while (cursor.moveToNext()) {
						if (cursor.getString(cursor.getColumnIndex("contactid"))
								.equals(history.getContactId())) {
							result = cursor.getString(cursor.getColumnIndex("uuid"));
							break;
						}
					}
					if (!cursor.isClosed()) {
						cursor.close();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (db != null && db.isOpen()) {
				db.close();
			}
			return result;
		}
	}
	
	/**
	 * An empty result from the check means no stored row, so the bean is inserted. Otherwise the
	 * bean takes the stored uuid, so modify targets the existing row for that contact.
	 */
	public void saveCallHistory(CallHistoryBean history) {
		String uuid = this.checkCallHistoryIsExist(history);
		if ("".equals(uuid)) {
			// 不存在，保存
			history.save();
		} else {
			// 存在，更新
			history.setUuid(uuid);
			history.modify();
		}
	}

	/**
	 * Counts favorites rows by cursor size; returns 0 on error.
	 */
	public int getFavoriteShopCount() {
		synchronized (lock) {
			int size = 0;
			SQLiteDatabase db = null;
			try {
				db = helper.getWritableDatabase();
				String sql = "select * from "
						+ FavoritesBean.class.getSimpleName();
				Cursor cursor = db.rawQuery(sql, null);

				if (cursor != null) {
					size = cursor.getCount();
					if (!cursor.isClosed()) {
						cursor.close();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (db != null && db.isOpen()) {
				db.close();
			}

			return size;
		}
	}
	
	/**
	 * The bean's contact id is joined with an empty string before the comparison, so a null id
	 * becomes the text null. Returns true at the first row with the same contactid.
	 */
	public boolean checkFavoritesShopIsExist(FavoritesBean favoritesBean) {

		synchronized (lock) {
			boolean result = false;

			SQLiteDatabase db = null;
			try {
				db = helper.getWritableDatabase();
				String sql = "select * from "
						+ FavoritesBean.class.getSimpleName();
				Cursor cursor = db.rawQuery(sql, null);

				if (cursor != null) {
					while (cursor.moveToNext()) {
						if (cursor.getString(cursor.getColumnIndex("contactid"))
								.equals(favoritesBean.getContactid()+"")) {
							result = true;
							break;
						}
					}
					if (!cursor.isClosed()) {
						cursor.close();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (db != null && db.isOpen()) {
				db.close();
			}
			return result;
		}
	}
	
	/**
	 * Reads every favorite, newest creattime first, into FavoritesBean objects by column name.
	 */
	public List getFavoritesShop() {

		synchronized (lock) {
			List list = new ArrayList<FavoritesBean>();

			SQLiteDatabase db = helper.getWritableDatabase();
			try {
				db = helper.getWritableDatabase();
				String sql = "select * from "
						+ FavoritesBean.class.getSimpleName() + " order by creattime desc";
				Cursor cursor = db.rawQuery(sql, null);

				if (cursor != null) {
					while (cursor.moveToNext()) {
						FavoritesBean favorite = new FavoritesBean();
						
						favorite.setUuid(cursor.getString(cursor.getColumnIndex("uuid")));
						favorite.setContactid(cursor.getString(cursor.getColumnIndex("contactid")));
						favorite.setContactname(cursor.getString(cursor.getColumnIndex("contactname")));
						favorite.setContactnum(cursor.getString(cursor.getColumnIndex("contactnum")));
						favorite.setMainbusiness(cursor.getString(cursor.getColumnIndex("mainbusiness")));
						favorite.setShopaddr(cursor.getString(cursor.getColumnIndex("shopaddr")));
						favorite.setIsdoor(cursor.getInt(cursor.getColumnIndex("isdoor")));
						favorite.setIsverify(cursor.getInt(cursor.getColumnIndex("isverify")));
						favorite.setCreattime(cursor.getLong(cursor.getColumnIndex("creattime")));
						
						list.add(favorite);
					}
					if (!cursor.isClosed()) {
						cursor.close();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (db != null && db.isOpen()) {
				db.close();
			}
			return list;

		}
	}
	
	/**
	 * Toggle on contactid. A stored contact is removed and the removal message shown; otherwise
	 * the bean is saved and the saved message shown. Both Toasts use the application context
	 * stored by getInstance.
	 */
	public void saveFavoritesShop(FavoritesBean bean){
		if(this.checkFavoritesShopIsExist(bean)){
			//如果当前记录已经存在，操作取消收藏
			SQLiteDatabase db = null;
			
			synchronized (lock) {
				try {
					db = helper.getWritableDatabase();
					// Deletes by contactid, not uuid, so every row with that contact id is
					// removed; the id is bound as a parameter.
					db.delete(bean.getClass().getSimpleName(), " contactid=?",
							new String[] { String.valueOf(bean.getContactid()) });
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Shown once the delete attempt finishes, after the try.
				Toast.makeText(mContext, "取消收藏成功", Toast.LENGTH_SHORT).show();
				if (db != null && db.isOpen()) {
					db.close();
				}
				
			}
			
		}else{
			//如果当前记录不存在，收藏之
			bean.save();
			Toast.makeText(mContext, "收藏成功", Toast.LENGTH_SHORT).show();
		}
	}

	
	/**
	 * An empty where clause deletes every row, and the result follows the deleted count. Clearing
	 * a table that is already empty returns false even though nothing failed.
	 */
	public Boolean cleanCallHistory(){
		SQLiteDatabase db = null;
		boolean result = false;

		synchronized (lock) {
			try {
				db = helper.getWritableDatabase();

				int rows = db.delete(CallHistoryBean.class.getSimpleName(),
						"", null);
				if (rows > 0) {
					result = true;
				}
			} catch (Exception e) {
				e.printStackTrace();
				Logger.log(tag, e.getMessage());
			}
			if (db != null && db.isOpen()) {
				db.close();
			}
		}
		return result;
	}
	
	/**
	 * Queries sqlite_master for tables with the given name, bound as a parameter. count(name)
	 * returns one row, and a value above 0 means the table exists. Returns false if the query
	 * fails.
	 */
	public boolean isTableExist(String tableName){
		boolean result = false;
		SQLiteDatabase db = null;
		synchronized (lock) {
			try {
				db = helper.getWritableDatabase();
				String sql = "select count(name) from sqlite_master where type='table' and name=?";
				
				Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(tableName) });

				if (cursor != null && cursor.getCount() > 0) {
					cursor.moveToFirst();
					if (cursor.getInt(0) > 0){
						result = true;
					}
				}
				if (cursor != null && !cursor.isClosed()) {
					cursor.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (db != null) {
				db.close();
			}

		}
		return result;
	}

}
