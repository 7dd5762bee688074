/*
 * Adds, deletes, lists and finds rows in the user table, through the SQLite database that
 * VideoInfoBaseHandler opens, and maps the uid, userId and password columns onto User objects.
 * Each method opens its own database handle. The add, delete and list methods close it afterward,
 * while the two find methods close only their cursor.
 */
package cc.jalnotra.jy365.db.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cc.jalnotra.jy365.data.User;
import cc.jalnotra.jy365.db.VideoInfoBaseHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据库存取操作
 */
public class UserDao {
	VideoInfoBaseHandler db;

	public UserDao(Context c) {
		db = new VideoInfoBaseHandler(c);
	}

	// 添加用户
	public void addUser(User user) {
		SQLiteDatabase sd = db.getWritableDatabase();
		// Values are positional: null fills the first column and userId and password fill the next
		// two, so this depends on the table's column order.
		String sql = "insert into user values(null,?,?)";
		sd.execSQL(sql, new Object[] { user.getUserid(), user.getPassword() });
		sd.close();
	}

	// 根据uid删除用户
	public void delUser(Integer id) {
		SQLiteDatabase sd = db.getWritableDatabase();
		String sql = "delete from user where uid=?";
		sd.execSQL(sql, new Object[] { id });
		sd.close();
	}

	// 根据userID删除用户
	public void delUserByuserId(String userId) {
		SQLiteDatabase sd = db.getWritableDatabase();
		String sql = "delete from user where userId=?";
		sd.execSQL(sql, new Object[] { userId });
		sd.close();
	}

	// 列出所有用户
	public List<User> listUser() {
		List<User> listUser = new ArrayList<User>();
		SQLiteDatabase sd = db.getReadableDatabase();
		Cursor c = sd.query("user", new String[] { "uid", "userId", "password" }, null, null, null, null, null);
		while (c.moveToNext()) {
			User user = new User();
			user.setUid(c.getInt(c.getColumnIndex("uid")));
			user.setUserid(c.getString(c.getColumnIndex("userId")));
			user.setPassword(c.getString(c.getColumnIndex("password")));
			listUser.add(user);
		}
		c.close();
		sd.close();
		return listUser;
	}

	// 根据id查找固定用户
	public User findUserById(Integer infoId) {
		// Stays null when no row matches, so callers must check for null.
		User user = null;
		SQLiteDatabase sd = db.getReadableDatabase();
		Cursor c = sd.query("user", new String[] { "uid", "userId", "password" }, "uid=?",
				new String[] { infoId.toString() }, null, null, null);
		// Only the first matching row is read; any later rows are ignored.
		if (c.moveToNext()) {
			user = new User();
			user.setUid(c.getInt(c.getColumnIndex("uid")));
			user.setUserid(c.getString(c.getColumnIndex("userId")));
			user.setPassword(c.getString(c.getColumnIndex("password")));
		}
		c.close();
		return user;
	}

	// 根据userId查找固定用户
	public User findUserByName(String userId) {
		// Unlike findUserById, this User is created up front, so an unknown userId returns a
		// non-null User whose fields were never set, not null.
		User user = new User();
		SQLiteDatabase sd = db.getReadableDatabase();
		Cursor c = sd.query("user", new String[] { "uid", "userId", "password" }, "userId=?",
				new String[] { userId }, null, null, null);
		if (c.moveToNext()) {
			user.setUid(c.getInt(c.getColumnIndex("uid")));
			user.setUserid(c.getString(c.getColumnIndex("userId")));
			user.setPassword(c.getString(c.getColumnIndex("password")));
		}
		c.close();
		return user;
	}
}
