/*
 * Reads and writes playback records in two SQLite tables through a VideoInfoBaseHandler. The
 * pathInfo table holds path, course name, course id, time node, user id and state; the timenode
 * table holds course id, time node, user id and state. Each write method opens a writable
 * database, runs one parameterised statement and closes it. Each read method turns cursor rows
 * into PathInfo objects by column name. The list methods filter on the shared
 * GobalConstants.UserHelper.userId and yield null when there are no rows, while single lookups
 * yield an unpopulated PathInfo.
 */
package cc.jalnotra.jy365.db.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cc.jalnotra.jy365.data.PathInfo;
import cc.jalnotra.jy365.db.VideoInfoBaseHandler;
import cc.jalnotra.jy365.util.GobalConstants;

import java.util.ArrayList;
import java.util.List;

public class PathInfoDao {
	VideoInfoBaseHandler db;

	/**
	 * Each DAO builds its own VideoInfoBaseHandler from the given Context, and every later call
	 * goes through it.
	 */
	public PathInfoDao(Context c) {
		if (db == null) {
			db = new VideoInfoBaseHandler(c);
		}

	}

	/**
	 * 添加播放记录
	 * 
	 */
	public void addPathInfo(PathInfo pathInfo) {
		SQLiteDatabase sd = db.getWritableDatabase();
		// No column list is given, so the first column takes null and the six values must stay in
		// the table's column order: pathName, courseName, courseId, timeNode, userId, state.
		String sql = "insert into pathInfo values(null,?,?,?,?,?,?)";
		sd.execSQL(sql,
				new Object[] { pathInfo.getPathName(), pathInfo.getCourseName(), pathInfo.getCourseId(),
						pathInfo.getTimeNode(), pathInfo.getUserId(), pathInfo.getState() });
		sd.close();
	}

	/**
	 * 更新
	 */
	public void update(PathInfo pathInfo) {
		SQLiteDatabase sqldb = db.getWritableDatabase();
		// Overwrites every column of the row whose id matches, so any field left unset on pathInfo
		// replaces the stored value too.
		String sql = "update pathInfo set state=?,pathName=?,courseName=?,courseId=?,timeNode=?,userId=? where id=?";
		sqldb.execSQL(sql, new Object[] { pathInfo.getState(), pathInfo.getPathName(), pathInfo.getCourseName(),
				pathInfo.getCourseId(), pathInfo.getTimeNode(), pathInfo.getUserId(), pathInfo.getId() });
		sqldb.close();
	}

	/**
	 * 更新(状态及时间节点)
	 */
	public void updatePathInfo(PathInfo pathInfo) {
		SQLiteDatabase sqldb = db.getWritableDatabase();
		// Changes only state and timeNode, and only when both userId and id match; a PathInfo
		// whose userId differs from the stored one updates nothing.
		String sql = "update pathInfo set state=?,timeNode=? where userId=? and id=?";
		sqldb.execSQL(sql, new Object[] { pathInfo.getState(), pathInfo.getTimeNode(), pathInfo.getUserId(),
				pathInfo.getId() });
		sqldb.close();
	}

	/**
	 * 删除单个播放记录
	 * 
	 * @param id
	 */
	public void delPathInfo(Integer id) {
		SQLiteDatabase sd = db.getWritableDatabase();
		// Matches on id alone, regardless of user.
		String sql = "delete from pathInfo where id=?";
		sd.execSQL(sql, new Object[] { id });
		sd.close();
	}

	/**
	 * 列出当前用户的所有播放记录，没有记录时返回null
	 */
	public List<PathInfo> listPathInfo() {
		List<PathInfo> listemp = new ArrayList<PathInfo>();
		SQLiteDatabase sd = db.getReadableDatabase();
		// Filters on the global userId, which must be set before calling; index counts the rows,
		// so it equals the list size when the loop ends.
		Cursor c = sd.query("pathInfo",
				new String[] { "id", "pathName", "courseName", "courseId", "timeNode", "userId", "state" },
				"userId=?", new String[] { GobalConstants.UserHelper.userId }, null, null, null);
		int index = 0;
		while (c.moveToNext()) {
			PathInfo pathInfo = new PathInfo();
			pathInfo.setId(c.getInt(c.getColumnIndex("id")));
			pathInfo.setPathName(c.getString(c.getColumnIndex("pathName")));
			pathInfo.setCourseName(c.getString(c.getColumnIndex("courseName")));
			pathInfo.setCourseId(c.getString(c.getColumnIndex("courseId")));
			pathInfo.setTimeNode(c.getString(c.getColumnIndex("timeNode")));
			pathInfo.setUserId(c.getString(c.getColumnIndex("userId")));
			pathInfo.setState(c.getInt(c.getColumnIndex("state")));
			listemp.add(pathInfo);
			++index;
		}
		c.close();
		// With zero rows the empty list is replaced by null, so callers must test for null rather
		// than for an empty list.
		if (index <= 0) {
			listemp = null;
		}
		return listemp;
	}

	/**
	 * 根据courseId 查询播放记录
	 */
	public PathInfo findPathInfoByName(String courseId) {
		PathInfo pathInfo = new PathInfo();
		SQLiteDatabase sd = db.getReadableDatabase();
		// Filters on courseId alone, across all users. With several matches, the first row the
		// cursor yields is used, and no ORDER BY fixes which row that is.
		Cursor c = sd.query("pathInfo",
				new String[] { "id", "pathName", "courseName", "courseId", "timeNode", "userId", "state" },
				"courseId=?", new String[] { courseId }, null, null, null);
		if (c.moveToNext()) {
			pathInfo.setId(c.getInt(c.getColumnIndex("id")));
			pathInfo.setPathName(c.getString(c.getColumnIndex("pathName")));
			pathInfo.setCourseName(c.getString(c.getColumnIndex("courseName")));
			pathInfo.setCourseId(c.getString(c.getColumnIndex("courseId")));
			pathInfo.setTimeNode(c.getString(c.getColumnIndex("timeNode")));
			pathInfo.setUserId(c.getString(c.getColumnIndex("userId")));
			pathInfo.setState(c.getInt(c.getColumnIndex("state")));
		}
		c.close();
		// A miss still returns a PathInfo, one whose fields were never set.
		return pathInfo;
	}

	/**
	 * 获取时间节点
	 * 
	 * @param courseId
	 * @param userid
	 */
	public PathInfo getTimeNode(String courseId, String userid) {
		PathInfo pathInfo = new PathInfo();
		SQLiteDatabase sd = db.getReadableDatabase();
		// Matches on both courseId and userid, as find_Id_Name does, and reads only the first
		// matching row.
		Cursor c = sd.query("pathInfo",
				new String[] { "id", "pathName", "courseName", "courseId", "timeNode", "userId", "state" },
				"courseId=? and userId=?", new String[] { courseId, userid }, null, null, null);
		if (c.moveToNext()) {
			pathInfo.setId(c.getInt(c.getColumnIndex("id")));
			pathInfo.setPathName(c.getString(c.getColumnIndex("pathName")));
			pathInfo.setCourseName(c.getString(c.getColumnIndex("courseName")));
			pathInfo.setCourseId(c.getString(c.getColumnIndex("courseId")));
			pathInfo.setTimeNode(c.getString(c.getColumnIndex("timeNode")));
			pathInfo.setUserId(c.getString(c.getColumnIndex("userId")));
			pathInfo.setState(c.getInt(c.getColumnIndex("state")));
		}
		c.close();
		return pathInfo;
	}

	/**
	 * 根据infoId 查询播放记录
	 */
	public PathInfo findPathInfoById(Integer infoId) {
		PathInfo pathInfo = new PathInfo();
		SQLiteDatabase sd = db.getReadableDatabase();
		Cursor c = sd.query("pathInfo",
				new String[] { "id", "pathName", "courseName", "courseId", "timeNode", "userId", "state" }, "id=?",
				new String[] { infoId.toString() }, null, null, null);
		if (c.moveToNext()) {
			pathInfo.setId(c.getInt(c.getColumnIndex("id")));
			pathInfo.setPathName(c.getString(c.getColumnIndex("pathName")));
			pathInfo.setCourseName(c.getString(c.getColumnIndex("courseName")));
			pathInfo.setCourseId(c.getString(c.getColumnIndex("courseId")));
			pathInfo.setTimeNode(c.getString(c.getColumnIndex("timeNode")));
			pathInfo.setUserId(c.getString(c.getColumnIndex("userId")));
			pathInfo.setState(c.getInt(c.getColumnIndex("state")));
		}
		c.close();
		return pathInfo;
	}

	/**
	 * 根据课程id和用户id查找播放路径
	 * 
	 * @param courseId 课程id
	 * @param userId 用户id
	 * @return pathInfo
	 */
	public PathInfo find_Id_Name(String courseId, String userId) {
		PathInfo pathInfo = new PathInfo();
		SQLiteDatabase sd = db.getReadableDatabase();
		// String.valueOf turns a null argument into the text "null", so a null courseId or userId
		// searches for that literal instead of failing.
		Cursor c = sd.rawQuery("select * from pathInfo where courseId=? and userId=?",
				new String[] { String.valueOf(courseId), String.valueOf(userId) });
		if (c.moveToNext()) {
			pathInfo.setId(c.getInt(c.getColumnIndex("id")));
			pathInfo.setPathName(c.getString(c.getColumnIndex("pathName")));
			pathInfo.setCourseName(c.getString(c.getColumnIndex("courseName")));
			pathInfo.setCourseId(c.getString(c.getColumnIndex("courseId")));
			pathInfo.setTimeNode(c.getString(c.getColumnIndex("timeNode")));
			pathInfo.setUserId(c.getString(c.getColumnIndex("userId")));
			pathInfo.setState(c.getInt(c.getColumnIndex("state")));
		}
		c.close();
		return pathInfo;
	}

	/**
	 * 查找最大的插入id，用来找最近一次的播放路径
	 * 
	 * @param courseId 课程id
	 * @param userId 用户id
	 */
	public PathInfo find_MaxID(String courseId, String userId) {
		PathInfo pathInfo = new PathInfo();
		SQLiteDatabase sd = db.getReadableDatabase();
		// The inner query picks the largest id among rows for this course and user, and the outer
		// query loads that row: rows with ids 3, 7 and 12 yield row 12. With no match, max(id) is
		// NULL, id=NULL matches nothing, and an unpopulated PathInfo comes back. SQLite names are
		// case-insensitive, so pathinfo and courseid are the same table and columns used
		// elsewhere.
		Cursor c = sd.rawQuery(
				"select * from pathInfo where id=(select max(id) from pathinfo where courseid=? and userid=?)",
				new String[] { String.valueOf(courseId), String.valueOf(userId) });
		if (c.moveToNext()) {
			pathInfo.setId(c.getInt(c.getColumnIndex("id")));
			pathInfo.setPathName(c.getString(c.getColumnIndex("pathName")));
			pathInfo.setCourseName(c.getString(c.getColumnIndex("courseName")));
			pathInfo.setCourseId(c.getString(c.getColumnIndex("courseId")));
			pathInfo.setTimeNode(c.getString(c.getColumnIndex("timeNode")));
			pathInfo.setUserId(c.getString(c.getColumnIndex("userId")));
			pathInfo.setState(c.getInt(c.getColumnIndex("state")));
		}
		c.close();
		return pathInfo;
	}

	/**
	 * 插入新的视频详情播放
	 * 
	 * @param pinfo
	 */
	public void insertTimeNode(PathInfo pinfo) {
		SQLiteDatabase sd = db.getWritableDatabase();
		// Writes to timenode, not pathInfo. The first column takes null, and only courseId,
		// timeNode, userId and state are stored, in that order; pathName and courseName are
		// dropped.
		String sql = "insert into timenode values(null,?,?,?,?)";
		sd.execSQL(sql,
				new Object[] { pinfo.getCourseId(), pinfo.getTimeNode(), pinfo.getUserId(), pinfo.getState() });
		sd.close();
	}

	/**
	 * 根据id删除指定的播放记录
	 * 
	 * @param id
	 */
	public void deleteTimeNode(Integer id) {
		SQLiteDatabase sd = db.getWritableDatabase();
		// Deletes from timenode by id only; pathInfo rows are untouched.
		String sql = "delete from timenode where id=?";
		sd.execSQL(sql, new Object[] { id });
		sd.close();
	}

	/**
	 * 列出当前用户的所有视频详情播放记录，没有记录时返回null
	 */
	public List<PathInfo> getTimeNodeList() {
		List<PathInfo> listemp = new ArrayList<PathInfo>();
		SQLiteDatabase sd = db.getReadableDatabase();
		// Only five columns are read, so pathName and courseName stay unset on each returned
		// PathInfo; as in listPathInfo, no rows yields null.
		Cursor c = sd.query("timenode", new String[] { "id", "courseId", "timeNode", "userId", "state" }, "userId=?",
				new String[] { GobalConstants.UserHelper.userId }, null, null, null);
		int index = 0;
		while (c.moveToNext()) {
			PathInfo pathInfo = new PathInfo();
			pathInfo.setId(c.getInt(c.getColumnIndex("id")));
			pathInfo.setCourseId(c.getString(c.getColumnIndex("courseId")));
			pathInfo.setTimeNode(c.getString(c.getColumnIndex("timeNode")));
			pathInfo.setUserId(c.getString(c.getColumnIndex("userId")));
			pathInfo.setState(c.getInt(c.getColumnIndex("state")));
			listemp.add(pathInfo);
			++index;
		}
		c.close();
		if (index <= 0) {
			listemp = null;
		}
		return listemp;
	}
}
