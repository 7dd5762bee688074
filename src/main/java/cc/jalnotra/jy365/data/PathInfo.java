/*
 * Mutable record for a row of the pathInfo or timenode table: a path name, course name and id, a
 * time node, the owning user id and an integer state. The fields match the pathInfo columns
 * created in VideoInfoBaseHandler; the timenode table has only the id, courseId, timeNode, userId
 * and state columns.
 */
package cc.jalnotra.jy365.data;

/**
 * 已下载课程的播放记录（pathInfo 表）及离线保存的时间节点（timenode 表）
 */
public class PathInfo {

	private int id;

	private String pathName;

	private String courseName;

	private String courseId;

	private String timeNode;

	private String userId;

	private int state;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getPathName() {
		return pathName;
	}

	public void setPathName(String pathName) {
		this.pathName = pathName;
	}

	public String getCourseName() {
		return courseName;
	}

	public void setCourseName(String courseName) {
		this.courseName = courseName;
	}

	public String getCourseId() {
		return courseId;
	}

	public void setCourseId(String courseId) {
		this.courseId = courseId;
	}

	public String getTimeNode() {
		return timeNode;
	}

	public void setTimeNode(String timeNode) {
		this.timeNode = timeNode;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}
}
