/*
 * Holds one selected course's details as a plain bean. Every field is a String, int or long, and
 * each is read and written only through its matching getter and setter. The class is Serializable,
 * so an instance can be passed or stored as a whole. No method checks or derives a value: each
 * setter overwrites its field exactly as given.
 */
package cc.jalnotra.jy365.data;

import java.io.Serializable;

@SuppressWarnings("all")
public class UserCourseInfo implements Serializable {
	/**
	 * 用户已选课程详细信息
	 */
	private String ChannelID;
	public String getChannelID() {
		return ChannelID;
	}

	/**
	 * The field is ChannelID and the parameter is channelID; Java is case-sensitive, so this
	 * assigns the field without this., and renaming either side to match the other would turn it
	 * into a self-assignment.
	 */
	public void setChannelID(String channelID) {
		ChannelID = channelID;
	}

	private String RelateCourse;
	private String ExamString;

	/**
	 * Package-private, so only code in cc.jalnotra.jy365.data can construct an instance with new;
	 * all fields start as null, 0 or 0L.
	 */
	UserCourseInfo() {
	}

	public String getRelateCourse() {
		return RelateCourse;
	}

	public void setRelateCourse(String relateCourse) {
		RelateCourse = relateCourse;
	}

	public String getExamString() {
		return ExamString;
	}

	public void setExamString(String examString) {
		ExamString = examString;
	}

	/**
	 * DOWNLOAD_URL_LOW is declared further down; field order does not matter to Java, so these
	 * accessors may come before it.
	 */
	public String getDOWNLOAD_URL_LOW() {
		return DOWNLOAD_URL_LOW;
	}

	public void setDOWNLOAD_URL_LOW(String dOWNLOAD_URL_LOW) {
		DOWNLOAD_URL_LOW = dOWNLOAD_URL_LOW;
	}

	private String DOWNLOAD_URL_LOW;

	/**
	 * index is not linked to any other field here; it holds whatever position the caller sets and
	 * defaults to 0.
	 */
	private int index;

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}
	private String CourseNumber;
	private String CourseName;
	/**
	 * CourseType is the only int among the course fields; credit, times, duration and progress are
	 * all kept as text, so callers must parse them if they need numbers.
	 */
	private int CourseType;
	private String CourseCredit;
	private String BeginTime;
	private String EndTime;
	private String currentProgress;
	private String LastNodeid;
	private String LastLocation;
	private String Teachername;
	private String DESCRIPTION;
	private String Duration;
	private String DOWNLOAD_URL;
	private String ONLINE_URL;
	private String localFilePath;
	/**
	 * Both sizes default to 0 and are set independently, and nothing here keeps currentSize at or
	 * below totalSize. Dividing 512 by 2048 gives 25 percent, but long division by a totalSize
	 * still at 0 throws ArithmeticException.
	 */
	private long totalSize;//文件的全部大小
	private long currentSize;//当前下载的进度

	
	public String getCourseNumber() {
		return CourseNumber;
	}

	public void setCourseNumber(String courseNumber) {
		CourseNumber = courseNumber;
	}

	public String getCourseName() {
		return CourseName;
	}

	public void setCourseName(String courseName) {
		CourseName = courseName;
	}

	public int getCourseType() {
		return CourseType;
	}

	public void setCourseType(int courseType) {
		CourseType = courseType;
	}

	public String getCourseCredit() {
		return CourseCredit;
	}

	public void setCourseCredit(String courseCredit) {
		CourseCredit = courseCredit;
	}

	public String getBeginTime() {
		return BeginTime;
	}

	public void setBeginTime(String beginTime) {
		BeginTime = beginTime;
	}

	public String getEndTime() {
		return EndTime;
	}

	public void setEndTime(String endTime) {
		EndTime = endTime;
	}

	public String getCurrentProgress() {
		return currentProgress;
	}

	public void setCurrentProgress(String currentProgress) {
		this.currentProgress = currentProgress;
	}

	public String getLastNodeid() {
		return LastNodeid;
	}

	public void setLastNodeid(String lastNodeid) {
		LastNodeid = lastNodeid;
	}

	public String getLastLocation() {
		return LastLocation;
	}

	public void setLastLocation(String lastLocation) {
		LastLocation = lastLocation;
	}

	public String getTeachername() {
		return Teachername;
	}

	public void setTeachername(String teachername) {
		Teachername = teachername;
	}

	public String getDESCRIPTION() {
		return DESCRIPTION;
	}

	public void setDESCRIPTION(String dESCRIPTION) {
		DESCRIPTION = dESCRIPTION;
	}

	public String getDuration() {
		return Duration;
	}

	public void setDuration(String duration) {
		Duration = duration;
	}

	public String getDOWNLOAD_URL() {
		return DOWNLOAD_URL;
	}

	public void setDOWNLOAD_URL(String dOWNLOAD_URL) {
		DOWNLOAD_URL = dOWNLOAD_URL;
	}

	public String getONLINE_URL() {
		return ONLINE_URL;
	}

	public void setONLINE_URL(String oNLINE_URL) {
		ONLINE_URL = oNLINE_URL;
	}

	public String getLocalFilePath() {
		return localFilePath;
	}

	public void setLocalFilePath(String localFilePath) {
		this.localFilePath = localFilePath;
	}

	public long getTotalSize() {
		return totalSize;
	}

	public void setTotalSize(long totalSize) {
		this.totalSize = totalSize;
	}
	
	public long getCurrentSize() {
		return currentSize;
	}

	public void setCurrentSize(long currentSize) {
		this.currentSize = currentSize;
	}
}
