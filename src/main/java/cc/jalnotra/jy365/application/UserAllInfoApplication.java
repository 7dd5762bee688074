/*
 * Holds app-wide state shared between screens: user identity, course, article and channel lists,
 * credit figures and paging indexes, each behind a getter and setter that store or return the
 * reference as given, with no checks. onCreate starts crash reporting and configures the shared
 * ImageLoader, which has to be done before any image is loaded through it. A static list keeps
 * Activity references so removeAllActivity can finish them together, and getSingleton hands out
 * one lazily built instance.
 */
package cc.jalnotra.jy365.application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import cc.jalnotra.jy365.data.ArticleInfo;
import cc.jalnotra.jy365.data.ChannelInfo;
import cc.jalnotra.jy365.data.CourseInfo;
import cc.jalnotra.jy365.data.UserCourseInfo;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.ArrayList;
import java.util.List;

public class UserAllInfoApplication extends Application {
	private static final String NAME = "UserAllInfoApplication";
	/** 四位数科目选中项索引 */
	private List selectIndexList;
	/** 用户id */
	private String userid;
	/** 用户名 */
	private String username;
	/** 获取第几页在线学习的课程数据 */
	private int number = 0;
	/** 存放所有用户Activity引用 */
	public static List<Activity> activityList = new ArrayList<Activity>();
	/** 课程列表数据 */
	private List<CourseInfo> mCourseInfoList;
	/** 用户课程套数据 */
	private List<UserCourseInfo> mALLUserCourseInfo;
	/**
	 * Kept apart from mALLUserCourseInfo though both hold UserCourseInfo items; each stays null
	 * until its setter is called.
	 */
	private List<UserCourseInfo> mUserCourseInfoList;
	/** 考试信息 */
	private String needCredit, totalCredit;
	/** 信息模块数据 */
	private List<ArticleInfo> mArticleInfoList;
	/**
	 * Channel list for the course module; null until setmCourseChannelList is called.
	 */
	private List<ChannelInfo> mCourseChannelList;

	/** 信息对象 */
	private UserCourseInfo userCourseInfo;
	/** 信息频道ID */
	private Integer channelID = 0;
	/** 信息状态 */
	private Integer infoState = 0;
	// 用来第几页模拟考试
	private Integer seekindex=0;
	/**
	 * Volatile so that a thread seeing a non-null reference under the double-checked locking in
	 * getSingleton also sees a fully constructed object.
	 */
	private static volatile UserAllInfoApplication singleton = null;

	/**
	 * The first null check skips the lock once the instance exists; the second, inside the lock,
	 * stops two threads that both saw null from each creating an instance.
	 */
	public static UserAllInfoApplication getSingleton() {
		if (singleton == null) {
			synchronized (UserAllInfoApplication.class) {
				if (singleton == null) {
					singleton = new UserAllInfoApplication();
				}
			}
		}
		return singleton;
	}

	/**
	 * Finishes every non-null activity but does not clear the list, so the finished activities
	 * stay referenced in it.
	 */
	public void removeAllActivity() {
		for (Activity activity : activityList) {
			if (activity != null) {
				activity.finish();
			}
		}
	}

	/**
	 * Each setter call writes a field's current value back, so fields keep their declared defaults
	 * (0 for number, channelID, infoState and seekindex, null for the rest) before crash reporting
	 * and the image loader are set up with the application context.
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		setNeedCredit(needCredit);
		setTotalCredit(totalCredit);
		setmCourseInfoList(mCourseInfoList);
		setmALLUserCourseInfo(mALLUserCourseInfo);
		setmUserCourseInfoList(mUserCourseInfoList);
		setmArticleInfoList(mArticleInfoList);
		setmCourseChannelList(mCourseChannelList);
		setNumber(number);
		setUserid(userid);
		setSelectIndexList(selectIndexList);
		setUserCourseInfo(userCourseInfo);
		setChannelID(channelID);
		setInfoState(infoState);
		setSeekindex(seekindex);
		CrashReport.initCrashReport(this.getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
        initImageLoader(this.getApplicationContext());
	}
	public void initImageLoader(Context context) {
        // Thread priority 3 is below the normal 5; LIFO runs the most recently requested images
        // first; only one decoded size per image is kept in memory; disk cache files are named by
        // MD5 of the image URI; debug logs are written.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .threadPriority(3) // 设置当前线程的优先级
                .denyCacheImageMultipleSizesInMemory()
                .discCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .writeDebugLogs()
                .build();
        // Initialize ImageLoader with configuration.
        ImageLoader.getInstance().init(config);
    }
	/** 获取信息状态 */
	public Integer getInfoState() {
		return infoState;
	}

	/** 设置信息状态 */
	public void setInfoState(Integer infoState) {
		this.infoState = infoState;
	}

	/** 获取信息频道ID */
	public Integer getChannelID() {
		return channelID;
	}

	/** 设置信息频道ID */
	public void setChannelID(Integer channelID) {
		this.channelID = channelID;
	}

	/** 获取信息对象 */
	public UserCourseInfo getUserCourseInfo() {
		return userCourseInfo;
	}

	/** 设置信息对象 */
	public void setUserCourseInfo(UserCourseInfo userCourseInfo) {
		this.userCourseInfo = userCourseInfo;
	}

	/** 获取四位数科目选中项索引 */
	public List getSelectIndexList() {
		return selectIndexList;
	}

	/** 设置四位数科目选中项索引 */
	public void setSelectIndexList(List selectIndexList) {
		this.selectIndexList = selectIndexList;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	/**
	 * number is a primitive int, so unlike the boxed index fields it can never be null.
	 */
	public int getNumber() {
		return number;
	}

	public void setNumber(int number) {
		this.number = number;
	}

	public List<ChannelInfo> getmCourseChannelList() {
		return mCourseChannelList;
	}

	public void setmCourseChannelList(List<ChannelInfo> mCourseChannelList) {
		this.mCourseChannelList = mCourseChannelList;
	}

	public List<ArticleInfo> getmArticleInfoList() {
		return mArticleInfoList;
	}

	public void setmArticleInfoList(List<ArticleInfo> mArticleInfoList) {
		this.mArticleInfoList = mArticleInfoList;
	}

	public List<UserCourseInfo> getmALLUserCourseInfo() {
		return mALLUserCourseInfo;
	}

	public void setmALLUserCourseInfo(List<UserCourseInfo> mALLUserCourseInfo) {
		this.mALLUserCourseInfo = mALLUserCourseInfo;
	}

	public List<UserCourseInfo> getmUserCourseInfoList() {
		return mUserCourseInfoList;
	}

	public void setmUserCourseInfoList(List<UserCourseInfo> mUserCourseInfoList) {
		this.mUserCourseInfoList = mUserCourseInfoList;
	}

	public String getNeedCredit() {
		return needCredit;
	}

	public void setNeedCredit(String needCredit) {
		this.needCredit = needCredit;
	}

	public String getTotalCredit() {
		return totalCredit;
	}

	public void setTotalCredit(String totalCredit) {
		this.totalCredit = totalCredit;
	}

	public List<CourseInfo> getmCourseInfoList() {
		return mCourseInfoList;
	}

	public void setmCourseInfoList(List<CourseInfo> mCourseInfoList) {
		this.mCourseInfoList = mCourseInfoList;
	}

	/**
	 * seekindex starts at 0 and is boxed, so unboxing the result fails only after
	 * setSeekindex(null).
	 */
	public Integer getSeekindex() {
		return seekindex;
	}

	public void setSeekindex(Integer seekindex) {
		this.seekindex = seekindex;
	}
}
