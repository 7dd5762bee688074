/*
 * Holds one notice's id, title, content, creation date, image and author as a mutable bean. The
 * all-argument constructor fills every field in declaration order. The package-private no-argument
 * one leaves the id at 0 and the Strings null, for package code to fill through setters.
 */
package cc.jalnotra.jy365.data;

public class NoticeInfo {
	
	private int Noticeid;
	
	private String Noticetitle;
	
	private String NoticeContent;
	
	private String Noticecreatedate;
	
	private String Noticeimg;
	
	private String NoticeAuthor;
	
	NoticeInfo(){}

	public int getNoticeid() {
		return Noticeid;
	}

	public void setNoticeid(int noticeid) {
		Noticeid = noticeid;
	}

	public String getNoticetitle() {
		return Noticetitle;
	}

	public void setNoticetitle(String noticetitle) {
		Noticetitle = noticetitle;
	}

	public String getNoticeContent() {
		return NoticeContent;
	}

	public void setNoticeContent(String noticeContent) {
		NoticeContent = noticeContent;
	}

	public String getNoticecreatedate() {
		return Noticecreatedate;
	}

	public void setNoticecreatedate(String noticecreatedate) {
		Noticecreatedate = noticecreatedate;
	}

	public String getNoticeimg() {
		return Noticeimg;
	}

	public void setNoticeimg(String noticeimg) {
		Noticeimg = noticeimg;
	}

	public String getNoticeAuthor() {
		return NoticeAuthor;
	}

	public void setNoticeAuthor(String noticeAuthor) {
		NoticeAuthor = noticeAuthor;
	}

	/**
	 * Parameter order matches field order. The five Strings sit next to each other, so mixing them
	 * up still compiles.
	 */
	public NoticeInfo(int noticeid, String noticetitle,
			String noticeContent, String noticecreatedate, String noticeimg,
			String noticeAuthor) {
		Noticeid = noticeid;
		Noticetitle = noticetitle;
		NoticeContent = noticeContent;
		Noticecreatedate = noticecreatedate;
		Noticeimg = noticeimg;
		NoticeAuthor = noticeAuthor;
	}
	
	

}
