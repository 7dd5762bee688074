/*
 * Read-only holder for one forum post: thread, post and forum ids, title, poster, posting time and
 * message. There are no setters, so only code that writes the fields directly can fill them.
 */
package cc.jalnotra.jy365.data;

/**
 * 论坛帖子（GetPosts 接口返回的一条）
 */
public class ChannelInfoList {

	private int tid;

	private int pid;

	private int fid;

	private String title;

	private String poster;

	private String postdatetime;

	private String message;

	public int getTid() {
		return tid;
	}

	public int getPid() {
		return pid;
	}

	public int getFid() {
		return fid;
	}

	public String getTitle() {
		return title;
	}

	public String getPoster() {
		return poster;
	}

	public String getPostdatetime() {
		return postdatetime;
	}

	public String getMessage() {
		return message;
	}
}
