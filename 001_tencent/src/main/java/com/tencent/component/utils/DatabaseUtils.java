package com.tencent.component.utils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

/**
 * <p>
 * 数据库相关工具函数
 * </p>
 * 
 */
public final class DatabaseUtils {
	private static final String TAG = "DatabaseUtils";

	private DatabaseUtils() {
	}

	/**
	 * 查询数据库表项数
	 * 
	 * @param db
	 *            数据库对象
	 * @param table
	 *            数据表名
	 * @param selection
	 *            to select
	 * @return 表项数
	 */
	public static long queryNumEntries(SQLiteDatabase db, String table, String selection) {
		return queryNumEntries(db, table, selection, null, null);
	}

	/**
	 * 查询数据库表项数
	 * 
	 * @param db
	 *            数据库对象
	 * @param table
	 *            数据表名
	 * @param selection
	 *            to select
	 * @param limit
	 *            to limit
	 * @return 表项数
	 */
	public static long queryNumEntries(SQLiteDatabase db, String table, String selection, String limit) {
		return queryNumEntries(db, table, selection, limit, null);
	}

	/**
	 * 查询数据库表项数
	 * 
	 * @param db
	 *            数据库对象
	 * @param table
	 *            数据表名
	 * @param selection
	 *            to select
	 * @param selectionArgs
	 *            to search
	 * @return 表项数
	 */
	public static long queryNumEntries(SQLiteDatabase db, String table, String selection, String[] selectionArgs) {
		return queryNumEntries(db, table, selection, null, selectionArgs);
	}

	/**
	 * 查询数据库表项数
	 * 
	 * @param db
	 *            数据库对象
	 * @param table
	 *            数据表名
	 * @param selection
	 *            to select
	 * @param limit
	 *            to limit
	 * @param selectionArgs
	 *            to search
	 * @return 表项数
	 */
	public static long queryNumEntries(SQLiteDatabase db, String table, String selection, String limit,
			String[] selectionArgs) {
		// The table, selection and limit are concatenated verbatim, e.g. "t", "a=?", "10" gives
		// "select count(*) from t where a=? limit 10". An empty selection or limit adds no clause.
		String s = "";
		if (!TextUtils.isEmpty(selection)) {
			s = s + " where " + selection;
		}

		if (!TextUtils.isEmpty(limit)) {
			s = s + " limit " + limit;
		}

		// selectionArgs bind in order to the '?' placeholders in selection.
		return android.database.DatabaseUtils.longForQuery(db, "select count(*) from " + table + s, selectionArgs);
	}

	/**
	 * 查询数据库表项数
	 * 
	 * @param context
	 *            application context
	 * @param uri
	 *            to query
	 * @param projection
	 *            to query
	 * @param selection
	 *            to query
	 * @return 表项数，如果为异常情况返回0
	 */
	public static long queryNumEntries(Context context, Uri uri, String[] projection, String selection) {
		return queryNumEntries(context, uri, projection, selection, null);
	}

	/**
	 * 查询数据库表项数
	 * 
	 * @param context
	 *            application context
	 * @param uri
	 *            to query
	 * @param projection
	 *            to query
	 * @param selection
	 *            to query
	 * @param selectionArgs
	 *            to search
	 * @return 表项数，如果为异常情况返回0
	 */
	public static long queryNumEntries(Context context, Uri uri, String[] projection, String selection,
			String[] selectionArgs) {
		// Returns 0 when the provider returns a null cursor or any Throwable is raised. The count
		// is the number of rows the full query returns.
		long entries = 0;
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
			if (cursor != null) {
				entries = cursor.getCount();
			}
		} catch (Throwable e) {
			LogUtils.w(TAG, e);
		} finally {
			// Runs on every path, including after an exception.
			IOUtils.closeSilently(cursor);
		}

		return entries;
	}
}
