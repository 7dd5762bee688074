/*
 * Holds one channel's id, name, parent id, status and counts, plus three ArticleInfo slots and
 * three ChannelInfoList slots that are filled through setters. No method reads one field to
 * compute another, so each value is whatever the last setter or constructor stored. The three
 * constructors differ only in how many of id, name and parent id they set up front.
 */
package cc.jalnotra.jy365.data;

public class ChannelInfo {
	/**
	 * Declared ahead of the ChildCount field it returns, which Java allows. The value stays 0
	 * until setChildCount is called.
	 */
	public int getChildCount() {
		return ChildCount;
	}
	public void setChildCount(int childCount) {
		ChildCount = childCount;
	}

	// columm
	private int Channel_id;
	
	private String Channel_name;
	
	private int Parent_ID;
	
	private int status;
	
	private int Course_Count;

	private int ChildCount;
	
	/**
	 * Leaves every int at 0 and every reference null, including the six article and list slots.
	 */
	public ChannelInfo(){
		
	}
	
	public int getCourse_Count() {
		return Course_Count;
	}



	public void setCourse_Count(int course_Count) {
		Course_Count = course_Count;
	}

	private ArticleInfo firstArticleInfo;
	
	private ArticleInfo secondArticleInfo;
	
	private ArticleInfo thirdArticleInfo;
	
	private ChannelInfoList firstchannelinfoList;
	
	private ChannelInfoList secondchannelinfoList;
	
	private ChannelInfoList thirdchannelinfoList;
	
	
	
	
	public ChannelInfoList getFirstchannelinfoList() {
		return firstchannelinfoList;
	}

	public void setFirstchannelinfoList(ChannelInfoList firstchannelinfoList) {
		this.firstchannelinfoList = firstchannelinfoList;
	}

	public ChannelInfoList getSecondchannelinfoList() {
		return secondchannelinfoList;
	}

	public void setSecondchannelinfoList(ChannelInfoList secondchannelinfoList) {
		this.secondchannelinfoList = secondchannelinfoList;
	}

	public ChannelInfoList getThirdchannelinfoList() {
		return thirdchannelinfoList;
	}

	public void setThirdchannelinfoList(ChannelInfoList thirdchannelinfoList) {
		this.thirdchannelinfoList = thirdchannelinfoList;
	}

	public ArticleInfo getFirstArticleInfo() {
		return firstArticleInfo;
	}

	public void setFirstArticleInfo(ArticleInfo firstArticleInfo) {
		this.firstArticleInfo = firstArticleInfo;
	}

	public ArticleInfo getSecondArticleInfo() {
		return secondArticleInfo;
	}

	public void setSecondArticleInfo(ArticleInfo secondArticleInfo) {
		this.secondArticleInfo = secondArticleInfo;
	}

	public ArticleInfo getThirdArticleInfo() {
		return thirdArticleInfo;
	}

	public void setThirdArticleInfo(ArticleInfo thirdArticleInfo) {
		this.thirdArticleInfo = thirdArticleInfo;
	}

	public int getChannel_id() {
		return Channel_id;
	}

	public void setChannel_id(int channel_id) {
		Channel_id = channel_id;
	}

	public String getChannel_name() {
		return Channel_name;
	}

	public void setChannel_name(String channel_name) {
		Channel_name = channel_name;
	}

	public int getParent_ID() {
		return Parent_ID;
	}

	public void setParent_ID(int parent_ID) {
		Parent_ID = parent_ID;
	}
	
	
	
	
	
	
	
	
	
	

	/**
	 * Parent_ID is not set here and stays 0, so a channel built this way cannot be told apart from
	 * one whose parent id really is 0.
	 */
	public ChannelInfo(int channel_id, String channel_name) {
		Channel_id = channel_id;
		Channel_name = channel_name;
	}


	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}





	/**
	 * Same as the two-argument form, but also stores the parent id. Status, counts and all six
	 * slots keep their defaults.
	 */
	public ChannelInfo(int channel_id, String channel_name, int parent_ID) {
		Channel_id = channel_id;
		Channel_name = channel_name;
		Parent_ID = parent_ID;
	}

	
	
	
    
	  

	

}
