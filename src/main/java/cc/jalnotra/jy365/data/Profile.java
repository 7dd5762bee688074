/*
 * Holds one user's credit totals, result, name, rank, group, learn count and UserZW, all as
 * Strings. Any arithmetic on them needs the caller to parse them first.
 */
package cc.jalnotra.jy365.data;

public class Profile {
	/**
	 * These fields have no access modifier, so classes in cc.jalnotra.jy365.data can read and
	 * write them directly without going through the setters.
	 */
	String TotalCredit;
	String RequiredCredit;
	String ElectiveCredit;
	String NeedCredit;
	String NeedRequiredCredit;
	String Result;
	String Username;
	
	String ScoreRank;
	
	String Usergroup;
	
	String Learncount;
	String UserZW;
	/**
	 * No constructor is declared, so Java supplies a public no-argument one that leaves every
	 * field null. The accessor pairs here do not follow field declaration order.
	 */
	public String getTotalCredit() {
		return TotalCredit;
	}
	public void setTotalCredit(String totalCredit) {
		TotalCredit = totalCredit;
	}
	
	public String getResult() {
		return Result;
	}
	public void setResult(String result) {
		Result = result;
	}
	public String getLearncount() {
		return Learncount;
	}
	public void setLearncount(String learncount) {
		Learncount = learncount;
	}
	
	public String getScoreRank() {
		return ScoreRank;
	}
	public void setScoreRank(String scoreRank) {
		ScoreRank = scoreRank;
	}
	public String getUsername() {
		return Username;
	}
	public void setUsername(String username) {
		Username = username;
	}
	public String getUsergroup() {
		return Usergroup;
	}
	public void setUsergroup(String usergroup) {
		Usergroup = usergroup;
	}
	public String getUserZW() {
		return UserZW;
	}
	public void setUserZW(String userZW) {
		UserZW = userZW;
	}
	public String getNeedCredit() {
		return NeedCredit;
	}
	public void setNeedCredit(String needCredit) {
		NeedCredit = needCredit;
	}
	public String getNeedRequiredCredit() {
		return NeedRequiredCredit;
	}
	public void setNeedRequiredCredit(String needRequiredCredit) {
		NeedRequiredCredit = needRequiredCredit;
	}
	public String getRequiredCredit() {
		return RequiredCredit;
	}
	public void setRequiredCredit(String requiredCredit) {
		RequiredCredit = requiredCredit;
	}
	public String getElectiveCredit() {
		return ElectiveCredit;
	}
	public void setElectiveCredit(String electiveCredit) {
		ElectiveCredit = electiveCredit;
	}
	
	
}
