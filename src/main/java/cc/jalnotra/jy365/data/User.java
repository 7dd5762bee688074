/*
 * Holds a row of the local user table: the autoincrement uid, the user id and the password; uid
 * can be set but has no getter.
 */
package cc.jalnotra.jy365.data;

/**
 * 本地用户表中的用户，用于无网络时登录
 */
public class User {

	private int uid;

	private String userid;

	private String password;

	public void setUid(int uid) {
		this.uid = uid;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}
}
