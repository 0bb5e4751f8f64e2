/*
 * Opens workplan.db through OrmLite and owns its schema, which is one table for StudyPlan and one
 * for WorkLog, both created the first time the database is opened.
 */
package cn.bellavex.workplan.bean;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

/**
 * 数据库帮助类：计划表和日志表
 */
public class ORMDataHelper extends OrmLiteSqliteOpenHelper {

	private static final String DATABASE_NAME = "workplan.db";
	/**
	 * Raising this number makes onUpgrade run on existing installs, which drops both tables and so
	 * deletes all stored plans and logs.
	 */
	private static final int DATABASE_VERSION = 1;

	public ORMDataHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
		try {
			TableUtils.createTable(connectionSource, StudyPlan.class);
			TableUtils.createTable(connectionSource, WorkLog.class);
		} catch (SQLException e) {
			// The exception is rethrown unchecked because the overridden method cannot declare
			// SQLException.
			throw new RuntimeException(e);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource,
			int oldVersion, int newVersion) {
		try {
			// The true flag ignores errors for a missing table, so an upgrade still proceeds when
			// only one table exists.
			TableUtils.dropTable(connectionSource, StudyPlan.class, true);
			TableUtils.dropTable(connectionSource, WorkLog.class, true);
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
		// The tables are recreated empty after the drop; without this, later queries would find no
		// tables.
		onCreate(database, connectionSource);
	}
}
