/*
 * Holds an index, name and value for one entry, plus the course fields also found in CourseInfo,
 * minus its local image and file paths, sizes, RelateCourse and ExamString. The two groups are
 * independent: the three-argument constructor fills only the first group, and the course fields
 * are set one by one through setters. Nothing here takes or builds a CourseInfo, so copying
 * between the two goes field by field.
 */
package cc.jalnotra.jy365.data;

public class RankInfo {
	
	/**
	 * An int that starts at 0. It holds whatever the constructor or setIndex stored; the class
	 * neither assigns nor checks it.
	 */
	private int index;
	private String name;
	private String value;
	
	private String Course_Number;
	
	private String Course_Name;
	
	private int Course_Type;
	
	private String Credit_hour;
	
	private String Course_CreateDate;
	
	private String DOWNLOAD_URL;
	
	private String DOWNLOAD_URL_LOW;
	
	private String ONLINE_URL;
	
	private String DESCRIPTION;
	
	private String Duration;
	
	private int SCO_Count;
	
	private String Teachername;
	
	private String Course_img;
	
	private String Exam_id;
	
	private String Score;
	
	/**
	 * selectIdentifier and currentProgress are plain Strings with no link to each other or to
	 * Score. The class stores exactly what it is given.
	 */
	private String selectIdentifier;
	
	private String currentProgress;

	/**
	 * Package-private, and leaves every field null or 0. Outside this package, only the
	 * three-argument constructor creates instances.
	 */
	RankInfo(){}
	
	/**
	 * Course fields are left null, with Course_Type and SCO_Count at 0, so an entry built this way
	 * carries no course data until its setters run.
	 */
	public RankInfo(int ind, String name, String value) {
		this.index = ind;
		this.name = name;
		this.value = value;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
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

	public String getDOWNLOAD_URL_LOW() {
		return DOWNLOAD_URL_LOW;
	}

	public void setDOWNLOAD_URL_LOW(String dOWNLOAD_URL_LOW) {
		DOWNLOAD_URL_LOW = dOWNLOAD_URL_LOW;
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

	public String getDuration() {
		return Duration;
	}

	public void setDuration(String duration) {
		Duration = duration;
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

	
	

}
