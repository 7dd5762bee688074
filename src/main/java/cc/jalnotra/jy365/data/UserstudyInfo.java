/*
 * Holds one study record as a mutable bean: a course number, a start time and a progress value
 * kept as text, plus a NodeList, each with its own getter and setter.
 */
package cc.jalnotra.jy365.data;

@SuppressWarnings("all")
public class UserstudyInfo
{
	/**
	 * 学习详细信息
	 */
	private int CourseNumber;
	private String StartTime;
	private String CurrentProgress;
	private NodeList NodeList;

	/**
	 * Package-private, so only code in this package can create instances directly.
	 */
	UserstudyInfo()
	{

	}

	public int getCourseNumber()
	{
		return CourseNumber;
	}

	public void setCourseNumber(int courseNumber)
	{
		CourseNumber = courseNumber;
	}

	public String getStartTime()
	{
		return StartTime;
	}

	public void setStartTime(String startTime)
	{
		StartTime = startTime;
	}

	public String getCurrentProgress()
	{
		return CurrentProgress;
	}

	public void setCurrentProgress(String currentProgress)
	{
		CurrentProgress = currentProgress;
	}

	public NodeList getNodeList()
	{
		return NodeList;
	}

	public void setNodeList(NodeList nodeList)
	{
		NodeList = nodeList;
	}

}
