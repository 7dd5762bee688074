/*
 * SQLiteOpenHelper that creates the three local tables on first open and, when DB_VERSION changes,
 * drops and recreates all of them.
 */
package cc.jalnotra.jy365.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 本地数据库：用户表、已下载课程的播放记录表、离线时间节点表
 */
public class VideoInfoBaseHandler extends SQLiteOpenHelper {
	private static final String DB_NAME = "jy365.db";
	private static final int DB_VERSION = 1;

	public VideoInfoBaseHandler(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// userId has no unique constraint, so the same user can be inserted more than once; uid is
		// assigned by autoincrement.
		db.execSQL("create table if not exists user(uid integer primary key autoincrement, userId text, password text)");
		db.execSQL("create table if not exists pathInfo(id integer primary key autoincrement, pathName text, courseName text, "
				+ "courseId text, timeNode text, userId text, state integer)");
		db.execSQL("create table if not exists timenode(id integer primary key autoincrement, courseId text, timeNode text, "
				+ "userId text, state integer)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// An upgrade discards every stored user, play record and time node, so raising DB_VERSION
		// wipes all local data.
		db.execSQL("drop table if exists user");
		db.execSQL("drop table if exists pathInfo");
		db.execSQL("drop table if exists timenode");
		onCreate(db);
	}
}
