/*
 * Holds one article's fields as a mutable bean, with one getter and one setter per field and no
 * logic between them. The id and channel are ints and the rest are Strings. imageLocalPath is kept
 * apart from Articleimg, so a caller can store both values side by side.
 */
package cc.jalnotra.jy365.data;

public class ArticleInfo {
	private int Articleid;
	
	private String Articletitle;
	
	private String articleContent;
	
	private int Articlechannel;
	
	private String Articlecreatedate;
	
	private String Articleimg;
	
	private String ArticleAuthor;
	
	private String imageLocalPath;
	
	public String getImageLocalPath() {
		return imageLocalPath;
	}
	
	
	public void setImageLocalPath(String imageLocalPath) {
		this.imageLocalPath = imageLocalPath;
	}


	/**
	 * Package-private, so only classes in cc.jalnotra.jy365.data can create an instance directly.
	 * A new instance has both ints at 0 and every String null.
	 */
	ArticleInfo(){}

	public int getArticleid() {
		return Articleid;
	}

	public void setArticleid(int articleid) {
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

	public int getArticlechannel() {
		return Articlechannel;
	}

	public void setArticlechannel(int articlechannel) {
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
