/*
 * Groups the app's fixed values into nested holder classes by topic: intent actions, update keys,
 * remote method names, course and rank codes, preference keys, screen sizes and URLs. All are
 * compile-time constants except two. UserHelper.userId is a mutable static shared by every caller.
 * URL.UPDATEURL is computed from a system property when the class loads.
 */
package cc.jalnotra.jy365.util;

public class GobalConstants {
	/*
	 * 页面跳转需要的key名
	 */
	public static class IntentFilterAction{
		public static final String UPDATEVERSION = "updateversion";
	}
	
	/*
	 * 版本更新需要的key名
	 */
	public static class Version{
		public static final String url = "url";
		public static final String note = "note";
	}
	
	/**
	 * 接口方法名
	 */
	public class Method {
		/**
		 * Method is a non-static inner class, but its fields are compile-time constants, so
		 * GobalConstants.Method.X can be read without any instance.
		 */
		public static final String ValidateUser = "ValidateUser";
		public static final String getCourseInfoList = "getCourseInfoList";
		public static final String getParentChannelName = "getParentChannelName";
		public static final String getCourseChannelName = "getCourseChannelName";
		
		public static final String getUserCourseInfo = "getUserCourseInfo";
		public static final String getRankInfoList = "getRankInfoList";
		public static final String getArticleChannelInfoList = "getArticleChannelInfoList";
		public static final String getArticleInfoList = "getArticleInfoList";
		public static final String getArticleInfoContent = "getArticleInfoContent";
		public static final String getNoticeInfoList = "getNoticeInfoList";
		public static final String getNoticeInfoContent = "getNoticeInfoContent";
		/**
		 * The Java name and the string differ here: this constant yields getArticleInfoDayList.
		 * Likewise getChannelInfoList yields the ByPid variant.
		 */
		public static final String getStudyInfoList = "getArticleInfoDayList";
		public static final String SyncUserStudyData = "SyncUserStudyData";
		public static final String UploadTimeNode = "UploadTimeNode";
		public static final String SetUserPassword = "SetUserPassword";
		public static final String getChannelInfoList = "getChannelInfoListByPid";
		public static final String getChannelInfoIndexPageList = "getChannelInfoIndexPageList";
		/**
		 * These values begin with a capital letter while the constant names do not, so use the
		 * constant rather than retyping the string.
		 */
		public static final String getPosts = "GetPosts";
		public static final String getCreateAccount = "CreateAccount";
		public static final String UpdateLoginStatus="UpdateLoginStatus";
		
		public static final String CheckLoginStatus="CheckLoginStatus";
	}

	/**
	 * 我的课程分类列表
	 * */
	public static class MyCourseType {
		// 全部
		public static final byte all = 0;
		// 未完成
		public static final byte unfinish = 1;
		// 已完成
		public static final byte finish = 2;
	}

	public static class sharedPreference {
		public static final String sharedpreference_name = "jy365";
		// 用户名
		public static final String KEY_USERMAIL = "usermail";
		// 密码
		public static final String KEY_USERPASSWORD = "userpassword";
		// 记住密码
		public static final String KEY_USERISREMEMEBERPW = "userisrememeberpw";
		// 自动登录
		public static final String KEY_USERISAUTOLOGIN = "userisautologin";
		// 设备imei码
		public static final String KEY_IMEI = "imei";
		// 屏幕尺寸
		public static final String KEY_SCREENSIZE = "screensize";
	}

	/**
	 * Codes are plain ints from 0 to 5, and their order does not follow the names. For example,
	 * NORMALSIZE is 2, between SIZE32 (1) and SIZE31 (3), so compare against the constants rather
	 * than ranges of values.
	 */
	public static class ScreenSize {
		public static final int SIZE21 = 0;
		public static final int SIZE32 = 1;
		public static final int NORMALSIZE = 2;
		public static final int SIZE31 = 3;
		public static final int SIZE41 = 4;
		public static final int SIZE61 = 5;
	}

	public static class UserHelper {
		/**
		 * Not final: this global starts as an empty string and holds whatever id code last stored
		 * in it, visible to all readers.
		 */
		public static String userId = "";
	}

	public static class URL {
		public static final String PlatformNo = "1";
		 public static final String DEFAULTPREFIX = "http://portal.example/ipad/default.aspx";
		 /**
		  * Reads the JVM property jy365.host, falling back to the default host, once during class
		  * initialization. The property must be set before this class is first used, or the
		  * default sticks.
		  */
		 public static final String UPDATEURL= System.getProperty("jy365.host", "http://update.example:8080") + "/update/app/androidupdate.ini";
		 public static final String HELPURL = "http://help.example/article/padarticle.aspx?id=955";
		public static final String NEWCOURSECHANNEL = "微课程";
		public static final String NEWARTICLECHANNEL = "新闻报道";
	}

	/**
	 * Study type codes are Strings, not numbers, so compare them with equals.
	 */
	public static class StudyType {
		public static final String historyType = "3";
		public static final String VideoType = "2";
		public static final String imageType = "1";
	}

	/**
	 * 课程学习来源
	 */
	public static class Coursefrom {
		/** 首页课程 */
		public static final String HOMECOURSE = "HOMECOURSE";
		/** 首页我的课程 */
		public static final String HOMEMYCOURSE = "HOMEMYCOURSE";
		/** 课程库 */
		public static final String COURSELIBRARY = "COURSELIBRARY";
		/** 我的课程全部 */
		public static final String MYCOURSEALL = "MYCOURSEALL";
		/** 我的课程未完成 */
		public static final String MYCOURSEUNFINISH = "MYCOURSEUNFINISH";
		/** 我的课程已完成 */
		public static final String MYCOURSEFINISH = "MYCOURSEFINISH";
	}

	/**
	 * Rank codes run from 1 to 5, with no 0 entry.
	 */
	public static class Ranktype {
		public static final int scorerank = 1;
		public static final int Course = 2;
		public static final int coursewarerank = 3;
		public static final int studyrank = 4;
		public static final int Stocks = 5;		
	}
}
