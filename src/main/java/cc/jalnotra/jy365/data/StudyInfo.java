/*
 * Holds one article's fields with every value as a String, including the id and channel.
 * ArticleInfo keeps those two as ints, so moving data between the classes needs the caller to
 * parse or format them. This class adds a second content field, a source and ArticleTpye. No
 * constructor is declared, so Java supplies a public no-argument one with all fields null.
 */
package cc.jalnotra.jy365.data;

public class StudyInfo {
	private String Articleid;
	
	private String Articletitle;
	
	private String articleContent;
	
	/**
	 * Stored separately from articleContent; setting one leaves the other unchanged. A caller that
	 * needs both in step must set both.
	 */
	private String articleContenttxt;
	
	private String Articlechannel;
	
	private String Articlecreatedate;
	
	private String Articleimg;
	
	private String ArticleAuthor;
	
	
	private String ArticleSource;
	
	private String ArticleTpye;

	
	
	public String getArticleSource() {
		return ArticleSource;
	}

	public void setArticleSource(String articleSource) {
		ArticleSource = articleSource;
	}

	public String getArticleTpye() {
		return ArticleTpye;
	}

	public void setArticleTpye(String articleTpye) {
		ArticleTpye = articleTpye;
	}

	public String getArticleid() {
		return Articleid;
	}

	public void setArticleid(String articleid) {
		Articleid = articleid;
	}

	public String getArticletitle() {
		return Articletitle;
	}

	public void setArticletitle(String articletitle) {
		Articletitle = articletitle;
	}

	public String getArticleContent() {
		return articleContent;
	}

	public void setArticleContent(String articleContent) {
		this.articleContent = articleContent;
	}

	public String getArticleContenttxt() {
		return articleContenttxt;
	}

	public void setArticleContenttxt(String articleContenttxt) {
		this.articleContenttxt = articleContenttxt;
	}

	public String getArticlechannel() {
		return Articlechannel;
	}

	public void setArticlechannel(String articlechannel) {
		Articlechannel = articlechannel;
	}

	public String getArticlecreatedate() {
		return Articlecreatedate;
	}

	public void setArticlecreatedate(String articlecreatedate) {
		Articlecreatedate = articlecreatedate;
	}

	public String getArticleimg() {
		return Articleimg;
	}

	public void setArticleimg(String articleimg) {
		Articleimg = articleimg;
	}

	public String getArticleAuthor() {
		return ArticleAuthor;
	}

	public void setArticleAuthor(String articleAuthor) {
		ArticleAuthor = articleAuthor;
	}

}
