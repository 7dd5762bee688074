/*
 * Holds one course's catalog fields together with local download state: an image path and a file
 * path, a total size and a current size as longs, and a progress string. Getters and setters only
 * store and return values, so this class keeps none of these fields consistent with each other.
 * Instances come from the package-private no-argument constructor or from the public
 * seventeen-argument one, which leaves six fields at their defaults.
 */
package cc.jalnotra.jy365.data;

public class CourseInfo {
	
	private String Course_Number;
	
	private String Course_Name;
	
	private int Course_Type;
	
	private String Credit_hour;
	
	private String Course_CreateDate;
	
	private String DOWNLOAD_URL;
	
	private String ONLINE_URL;
	
	private String DESCRIPTION;
	
	private int SCO_Count;
	
	private String Teachername;
	
	private String Course_img;
	
	private String Exam_id;
	
	private String Score;
	
    private String selectIdentifier;
	
	private String currentProgress;
	
	private String imageLocalPath;
	
	/**
	 * totalSize and currentSize are stored independently of currentProgress. Changing a size does
	 * not update the progress string, and changing the progress string does not update the sizes.
	 */
	private long totalSize;
	
	private long currentSize;
	
	private String localFilePath;
	
	/**
	 * Separate from DOWNLOAD_URL and not set by the long constructor, so it stays null until
	 * setDOWNLOAD_URL_LOW is called.
	 */
	private String DOWNLOAD_URL_LOW;
	
	/**
	 * These accessors sit before the RelateCourse field they use. Like ExamString, that field is
	 * set only through its setter.
	 */
	public String getRelateCourse() {
		return RelateCourse;
	}

	public void setRelateCourse(String relateCourse) {
		RelateCourse = relateCourse;
	}

	private String RelateCourse;
	
	private String ExamString;

	public String getExamString() {
		return ExamString;
	}

	public void setExamString(String examString) {
		ExamString = examString;
	}

	public String getDOWNLOAD_URL_LOW() {
		return DOWNLOAD_URL_LOW;
	}

	public void setDOWNLOAD_URL_LOW(String dOWNLOAD_URL_LOW) {
		DOWNLOAD_URL_LOW = dOWNLOAD_URL_LOW;
	}

	public String getImageLocalPath() {
		return imageLocalPath;
	}

	public void setImageLocalPath(String imageLocalPath) {
		this.imageLocalPath = imageLocalPath;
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

	public String getSelectIdentifier() {
		return selectIdentifier;
	}

	public void setSelectIdentifier(String selectIdentifier) {
		this.selectIdentifier = selectIdentifier;
	}

	public String getCurrentProgress() {
		return currentProgress;
	}

	public void setCurrentProgress(String currentProgress) {
		this.currentProgress = currentProgress;
	}

	public String getDuration() {
		return Duration;
	}

	public void setDuration(String duration) {
		Duration = duration;
	}

	/**
	 * Declared after its accessors, but the long constructor does assign it.
	 */
	private String Duration;
	
	

	/**
	 * Package-private, so callers outside this package must use the seventeen-argument
	 * constructor. This one leaves every field null or 0.
	 */
	CourseInfo(){
	}

	public String getCourse_Number() {
		return Course_Number;
	}

	public void setCourse_Number(String course_Number) {
		Course_Number = course_Number;
	}

	public String getCourse_Name() {
		return Course_Name;
	}

	public void setCourse_Name(String course_Name) {
		Course_Name = course_Name;
	}

	public int getCourse_Type() {
		return Course_Type;
	}

	public void setCourse_Type(int course_Type) {
		Course_Type = course_Type;
	}

	public String getCredit_hour() {
		return Credit_hour;
	}

	public void setCredit_hour(String credit_hour) {
		Credit_hour = credit_hour;
	}

	public String getCourse_CreateDate() {
		return Course_CreateDate;
	}

	public void setCourse_CreateDate(String course_CreateDate) {
		Course_CreateDate = course_CreateDate;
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

	public String getDESCRIPTION() {
		return DESCRIPTION;
	}

	public void setDESCRIPTION(String dESCRIPTION) {
		DESCRIPTION = dESCRIPTION;
	}

	public int getSCO_Count() {
		return SCO_Count;
	}

	public void setSCO_Count(int sCO_Count) {
		SCO_Count = sCO_Count;
	}

	public String getTeachername() {
		return Teachername;
	}

	public void setTeachername(String teachername) {
		Teachername = teachername;
	}

	public String getCourse_img() {
		return Course_img;
	}

	public void setCourse_img(String course_img) {
		Course_img = course_img;
	}

	public String getExam_id() {
		return Exam_id;
	}

	public void setExam_id(String exam_id) {
		Exam_id = exam_id;
	}

	public String getScore() {
		return Score;
	}

	public void setScore(String score) {
		Score = score;
	}

	/**
	 * Arguments are positional and most are Strings, so swapping two of them still compiles.
	 * duration comes between dESCRIPTION and sCO_Count, which is not the field declaration order.
	 * totalSize, currentSize, localFilePath, DOWNLOAD_URL_LOW, RelateCourse and ExamString are not
	 * parameters, so they keep 0 or null.
	 */
	public CourseInfo(String course_Number, String course_Name,
			int course_Type, String credit_hour, String course_CreateDate,
			String dOWNLOAD_URL, String oNLINE_URL, String dESCRIPTION,
			String duration, int sCO_Count, String teachername,
			String course_img, String exam_id, String score,String selectIdentifier,String currentProgress,String imageLocalPath) {
		Course_Number = course_Number;
		Course_Name = course_Name;
		Course_Type = course_Type;
		Credit_hour = credit_hour;
		Course_CreateDate = course_CreateDate;
		DOWNLOAD_URL = dOWNLOAD_URL;
		ONLINE_URL = oNLINE_URL;
		DESCRIPTION = dESCRIPTION;
		Duration = duration;
		SCO_Count = sCO_Count;
		Teachername = teachername;
		Course_img = course_img;
		Exam_id = exam_id;
		Score = score;
		// These last three parameters have the same names as their fields, so the this prefix is
		// required. Without it, each assignment would set the parameter to itself and leave the
		// field unchanged.
		this.selectIdentifier = selectIdentifier;
		this.currentProgress =  currentProgress;
		this.imageLocalPath = imageLocalPath;
	}

	
	
	

}
