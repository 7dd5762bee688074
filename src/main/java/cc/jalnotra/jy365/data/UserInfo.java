/*
 * Holds a user's details as a bean: a total credit as int, a result and a learn count as text, and
 * eight further values as NodeList. Each value is reached only through its getter and setter, with
 * no checking or derivation.
 */
package cc.jalnotra.jy365.data;

@SuppressWarnings("all")
public class UserInfo
{
	/**
	 * 用户详细信息
	 */
	private int TotalCredit;
	private String Result;
	private String Learncount;
	private NodeList ScoreRank;
	private NodeList Username;
	private NodeList Usergroup;
	private NodeList UserZW;
	private NodeList NeedCredit;
	private NodeList NeedRequiredCredit;
	private NodeList RequiredCredit;
	private NodeList ElectiveCredit;

	/**
	 * Package-private, so only code in cc.jalnotra.jy365.data can create an instance; fields start
	 * as 0 or null, and unlike UserCourseInfo this class is not Serializable.
	 */
	UserInfo()
	{

	}

	
	public int getTotalCredit()
	{
		return TotalCredit;
	}


	public void setTotalCredit(int totalCredit)
	{
		TotalCredit = totalCredit;
	}

	public String getResult()
	{
		return Result;
	}

	public void setResult(String result)
	{
		Result = result;
	}

	public String getLearncount()
	{
		return Learncount;
	}

	public void setLearncount(String learncount)
	{
		Learncount = learncount;
	}

	public NodeList getScoreRank()
	{
		return ScoreRank;
	}

	/**
	 * Each NodeList setter keeps the given reference itself, so later changes made to that object
	 * through other references show up through the getter.
	 */
	public void setScoreRank(NodeList scoreRank)
	{
		ScoreRank = scoreRank;
	}

	public NodeList getUsername()
	{
		return Username;
	}

	public void setUsername(NodeList username)
	{
		Username = username;
	}

	public NodeList getUsergroup()
	{
		return Usergroup;
	}

	public void setUsergroup(NodeList usergroup)
	{
		Usergroup = usergroup;
	}

	public NodeList getUserZW()
	{
		return UserZW;
	}

	public void setUserZW(NodeList userZW)
	{
		UserZW = userZW;
	}

	public NodeList getNeedCredit()
	{
		return NeedCredit;
	}

	public void setNeedCredit(NodeList needCredit)
	{
		NeedCredit = needCredit;
	}

	public NodeList getNeedRequiredCredit()
	{
		return NeedRequiredCredit;
	}

	public void setNeedRequiredCredit(NodeList needRequiredCredit)
	{
		NeedRequiredCredit = needRequiredCredit;
	}

	public NodeList getRequiredCredit()
	{
		return RequiredCredit;
	}

	public void setRequiredCredit(NodeList requiredCredit)
	{
		RequiredCredit = requiredCredit;
	}

	public NodeList getElectiveCredit()
	{
		return ElectiveCredit;
	}

	public void setElectiveCredit(NodeList electiveCredit)
	{
		ElectiveCredit = electiveCredit;
	}

}
