/*
 * Builds the "more" tab as a fragment: a menu panel for profile details, rankings, help, about,
 * version check and personal settings. A tap on a menu row hides the menu panel, shows the back
 * button, and puts a freshly built page into a second container. Network work runs on background
 * threads. Each thread creates its Handler when it is constructed on the UI thread, and posts its
 * result back there to update views and dismiss the shared loading dialog. The currentType field
 * tracks whether the settings page is showing its password pane, and that decides what the back
 * and save buttons do.
 */
package cc.jalnotra.jy365.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cc.jalnotra.jy365.activity.dialog.LoadingDialog;
import cc.jalnotra.jy365.adapter.CourserankAdapter;
import cc.jalnotra.jy365.adapter.CoursewareRankAdapter;
import cc.jalnotra.jy365.adapter.ScoreRankAdapter;
import cc.jalnotra.jy365.appinterface.CheckVersion;
import cc.jalnotra.jy365.appinterface.GetProfileInfo;
import cc.jalnotra.jy365.appinterface.GetRankInfoList;
import cc.jalnotra.jy365.appinterface.GetUserCosureInfo;
import cc.jalnotra.jy365.appinterface.SetUserPassword;
import cc.jalnotra.jy365.data.Profile;
import cc.jalnotra.jy365.data.RankInfo;
import cc.jalnotra.jy365.data.User;
import cc.jalnotra.jy365.data.UserCourseInfo;
import cc.jalnotra.jy365.db.LightDBHelper;
import cc.jalnotra.jy365.db.dao.UserDao;
import cc.jalnotra.jy365.handler.DownloadThread;
import cc.jalnotra.jy365.handler.NotifyHandler;
import cc.jalnotra.jy365.handler.NotifyThread;
import cc.jalnotra.jy365.util.FileHelper;
import cc.jalnotra.jy365.util.GobalConstants;
import cc.jalnotra.jy365.util.NetworkStatus;

import com.jy365.huizhou.MainActivity;
import com.jy365.huizhou.R;

import java.util.ArrayList;
import java.util.List;

public class MoreFragment extends Fragment {

	/**
	 * Menu panel shown when no sub page is open; each row click hides it and the back button shows
	 * it again.
	 */
	private RelativeLayout mBiglayout;
	/**
	 * Container for whichever sub page is open; its children are removed before each new page is
	 * added, so it only ever holds one page.
	 */
	private RelativeLayout mSmalllayout;
	private RelativeLayout mProfileInfoLayout;
	private RelativeLayout mAboutlayout;
	private RelativeLayout mHelplayout;
	private RelativeLayout mUpgradelayoutLayout;
	private RelativeLayout mSettingLayout;
	private Button mBackBt;
	private Button mSaveBt;
	private TextView mTitleTv;
	private RelativeLayout mScoreRankLayout;
	private RelativeLayout mCourserankLayout;
	private RelativeLayout mCoursewareRankLayout;
	private ListView mScoreRankListView;
	private ListView mCourserankListView;
	private ListView mCoursewareRankListView;
	private ScoreRankAdapter mScoreRankAdapter;
	private CourserankAdapter mCourserankAdapter;
	private CoursewareRankAdapter mCoursewareRankAdapter;
	private List<RankInfo> mScoreRankList;
	private List<RankInfo> mCourserankList;
	private List<RankInfo> mCoursewareRankList;
	/**
	 * Created empty in initdata and filled by getCourseInfoThread, whose UI step reads its first
	 * entry.
	 */
	List<UserCourseInfo> UserCourseInfoList;// 用户选修课程列表

	/**
	 * One dialog instance shared by every fetch thread and both web pages; each shows it when work
	 * starts and dismisses it when done.
	 */
	private Dialog loadingDialog;
	// 切换布局类型
	private int currentType = 0;
	/**
	 * These three fields and the two layout fields below are reassigned each time
	 * getProfileSettingLayout inflates a new settings page, so the save handler always reads the
	 * most recently built page.
	 */
	private EditText oldPwEt;
	private EditText mPwEt;
	private EditText mSurePwEt;
	// 当前可操作布局
	RelativeLayout mOperateLayout;
	// 密码设置布局
	RelativeLayout mPwSettingLayout;
	/**
	 * Assigned inside addUser on each call.
	 */
	private UserDao userDao;

	// 初始化页面数据
	private void initdata() {

		// Views are found through the activity rather than this fragment's own view, so this must
		// run only after the fragment's layout is attached; onActivityCreated guarantees that.
		loadingDialog = LoadingDialog.createLoadingDialog(getActivity());
		UserCourseInfoList = new ArrayList<UserCourseInfo>();
		mProfileInfoLayout = (RelativeLayout) getActivity().findViewById(
				R.id.profileinfolayout);
		mBiglayout = (RelativeLayout) getActivity()
				.findViewById(R.id.big_layout);
		mSmalllayout = (RelativeLayout) getActivity().findViewById(
				R.id.small_layout);
		mSettingLayout = (RelativeLayout) getActivity().findViewById(
				R.id.settinglayout);
		mHelplayout = (RelativeLayout) getActivity()
				.findViewById(R.id.helplayout);
		mUpgradelayoutLayout = (RelativeLayout) getActivity().findViewById(
				R.id.upgradelayout);
		mCourserankLayout = (RelativeLayout) getActivity().findViewById(
				R.id.courselayout);
		mScoreRankLayout = (RelativeLayout) getActivity().findViewById(
				R.id.scorelayout);

		mCoursewareRankLayout = (RelativeLayout) getActivity().findViewById(
				R.id.coursewarelayout);

		mAboutlayout = (RelativeLayout) getActivity().findViewById(
				R.id.aboutlayout);
		mBackBt = (Button) getActivity().findViewById(R.id.moreback_bt);
		mSaveBt = (Button) getActivity().findViewById(R.id.moresave_bt);
		mTitleTv = (TextView) getActivity().findViewById(R.id.title_tv);

		// Rank rows share one pattern: if any network is reported, show back, hide save, swap the
		// menu for the sub page container and insert a freshly built page. Otherwise only a toast
		// appears and the menu stays.
		mCourserankLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Any status above zero is treated as connected.
				if (NetworkStatus.getNetWorkStatus(getActivity()) > 0) {
					mBackBt.setVisibility(View.VISIBLE);
					mSaveBt.setVisibility(View.GONE);
					mBiglayout.setVisibility(View.GONE);
					mSmalllayout.setVisibility(View.VISIBLE);
					mTitleTv.setText(getString(R.string.courserank));
					mSmalllayout.removeAllViewsInLayout();
					mSmalllayout.addView(getCourserankLayout());
				} else {
					Toast.makeText(getActivity(),
							getString(R.string.no_network), Toast.LENGTH_SHORT)
							.show();
				}

			}
		});
		// 版本升级
		mUpgradelayoutLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (NetworkStatus.getNetWorkStatus(getActivity()) > 0) {
					// The thread itself shows a dialog or toast once the server answers; nothing
					// changes on screen until then.
					CheckVersionThread checkVersionThread = new CheckVersionThread();
					checkVersionThread.start();
				} else {
					Toast.makeText(getActivity(),
							getActivity().getString(R.string.no_network),
							Toast.LENGTH_SHORT).show();
				}

			}
		});
		// 帮助
		mHelplayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Help is opened without a network check here; getHelpLayout does its own check
				// before loading the page.
				mBackBt.setVisibility(View.VISIBLE);
				mSaveBt.setVisibility(View.GONE);
				mBiglayout.setVisibility(View.GONE);
				mSmalllayout.setVisibility(View.VISIBLE);
				mTitleTv.setText(getString(R.string.help));
				mSmalllayout.removeAllViewsInLayout();
				mSmalllayout.addView(getHelpLayout());
			}

		});
		// 个性化设置
		mSettingLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mBackBt.setVisibility(View.VISIBLE);
				mSaveBt.setVisibility(View.GONE);
				mBiglayout.setVisibility(View.GONE);
				mSmalllayout.setVisibility(View.VISIBLE);
				mTitleTv.setText(getString(R.string.profilesetting));
				mSmalllayout.removeAllViewsInLayout();
				// Opening settings always starts in its normal pane, because the page is inflated
				// anew each time.
				mSmalllayout.addView(getProfileSettingLayout());

			}

		});
		// 个人资料页面
		mProfileInfoLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				mBackBt.setVisibility(View.VISIBLE);
				mSaveBt.setVisibility(View.GONE);
				mBiglayout.setVisibility(View.GONE);
				mSmalllayout.setVisibility(View.VISIBLE);
				mTitleTv.setText(getString(R.string.profileinfo));
				mSmalllayout.removeAllViewsInLayout();
				// The page is shown at once with empty fields, and GetProfileInfoThread fills them
				// in later.
				mSmalllayout.addView(getProfileInfoLayout());
			}

		});
		// 关于我们
		mAboutlayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mBackBt.setVisibility(View.VISIBLE);
				mSaveBt.setVisibility(View.GONE);
				mBiglayout.setVisibility(View.GONE);
				mSmalllayout.setVisibility(View.VISIBLE);
				mTitleTv.setText(getString(R.string.aboutus));
				mSmalllayout.removeAllViewsInLayout();
				mSmalllayout.addView(getAboutUsLayout());

			}

		});
		// 学分排行
		mScoreRankLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (NetworkStatus.getNetWorkStatus(getActivity()) > 0) {
					mBackBt.setVisibility(View.VISIBLE);
					mSaveBt.setVisibility(View.GONE);
					mBiglayout.setVisibility(View.GONE);
					mSmalllayout.setVisibility(View.VISIBLE);
					mTitleTv.setText(getString(R.string.scorerank));
					mSmalllayout.removeAllViewsInLayout();
					mSmalllayout.addView(getScoreRankLayout());
				} else {
					Toast.makeText(getActivity(),
							getString(R.string.no_network), Toast.LENGTH_SHORT)
							.show();
				}

			}

		});
		// 课件排行
		mCoursewareRankLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (NetworkStatus.getNetWorkStatus(getActivity()) > 0) {
					mBackBt.setVisibility(View.VISIBLE);
					mSaveBt.setVisibility(View.GONE);
					mBiglayout.setVisibility(View.GONE);
					mSmalllayout.setVisibility(View.VISIBLE);
					mTitleTv.setText(getString(R.string.coursewarerank));
					mSmalllayout.removeAllViewsInLayout();
					// Only this caller checks the network before getCoursewareRankLayout runs,
					// because that method starts its fetch without a check of its own.
					mSmalllayout.addView(getCoursewareRankLayout());

				} else {
					Toast.makeText(getActivity(),
							getString(R.string.no_network), Toast.LENGTH_SHORT)
							.show();
				}

			}

		});

		// 返回更多
		mBackBt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A currentType of 0 means an ordinary sub page is showing, so back returns to the
				// menu. Any other value means the password pane is open, so back returns to the
				// settings options, keeps the settings title and resets the type to 0.
				if (currentType == 0) {
					mBackBt.setVisibility(View.GONE);
					mSaveBt.setVisibility(View.GONE);
					mBiglayout.setVisibility(View.VISIBLE);
					mSmalllayout.setVisibility(View.GONE);
					mTitleTv.setText(getString(R.string.setting));
				} else {
					mOperateLayout.setVisibility(View.VISIBLE);
					mPwSettingLayout.setVisibility(View.GONE);
					mBackBt.setVisibility(View.VISIBLE);
					mSaveBt.setVisibility(View.GONE);
					mBiglayout.setVisibility(View.GONE);
					mSmalllayout.setVisibility(View.VISIBLE);
					mTitleTv.setText(getString(R.string.profilesetting));
					currentType = 0;
				}

			}

		});

		// 保存更多
		mSaveBt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Save only acts while the password pane is open (currentType 2). The checks run
				// in order: network, old password against the stored one, then both new fields
				// non-empty and equal. For example, new "abc" with confirm "abd" gets the mismatch
				// toast.
				if (currentType == 2) {
					// The network check uses below 1, which matches the above-zero test used
					// elsewhere.
					if (NetworkStatus.getNetWorkStatus(getActivity()) < 1) {
						Toast.makeText(getActivity(),
								getString(R.string.no_network),
								Toast.LENGTH_SHORT).show();
					} else if (!oldPwEt.getText().toString()
							.equals(LightDBHelper.getUsePassword(getActivity()))) {
						Toast.makeText(getActivity(), "旧密码错误",
								Toast.LENGTH_SHORT).show();
					} else if (mPwEt.getText() != null
							&& !mPwEt.getText().toString().equals("")
							&& mSurePwEt.getText() != null
							&& !mSurePwEt.getText().toString().equals("")
							&& mSurePwEt.getText().toString()
									.equals(mPwEt.getText().toString())) {
						// The change is sent only after the user confirms the dialog.
						confirmUpdatePassword();

					} else {
						Toast.makeText(getActivity(), "两次密码不一致或密码为空",
								Toast.LENGTH_SHORT).show();
					}

				}
			}

		});

	}

	/**
	 * 确认是否修改密码
	 */
	private void confirmUpdatePassword() {

		// Confirming starts the update; cancelling just closes the dialog, and the typed fields
		// remain.
		final AlertDialog alertDialog = new AlertDialog.Builder(getActivity())
				.create();
		alertDialog.setMessage("确定要修改密码？");
		alertDialog.setButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialogs, int arg1) {
				dialogs.dismiss();
				// The confirm field is passed as the new password, which the save checks have
				// already matched to the first field. The save button is passed so the thread can
				// lock it.
				UpdatePassworeThread mPwThread = new UpdatePassworeThread(
						mSurePwEt.getText().toString(), mSaveBt, oldPwEt
								.getText().toString());
				mPwThread.start();

			}

		});
		alertDialog.setButton2("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialogs, int arg1) {
				dialogs.cancel();

			}

		});
		alertDialog.show();
	}

	/**
	 * 个人设置页面
	 */
	private View getProfileSettingLayout() {

		// The page is inflated without a parent and is added to the container by the caller. Its
		// listeners close over the local check-mark views, so each copy of the page updates only
		// its own marks.
		View settingLayout = LayoutInflater.from(getActivity()).inflate(
				R.layout.profilesettinglayout, null);
		mOperateLayout = (RelativeLayout) settingLayout
				.findViewById(R.id.operate_layout);
		mPwSettingLayout = (RelativeLayout) settingLayout
				.findViewById(R.id.pwsetting_layout);
		RelativeLayout lPwLayout = (RelativeLayout) settingLayout
				.findViewById(R.id.pw_layout);
		RelativeLayout lNormalSizeLayout = (RelativeLayout) settingLayout
				.findViewById(R.id.normalsize_layout);
		RelativeLayout lSize32Layout = (RelativeLayout) settingLayout
				.findViewById(R.id.size32_layout);
		RelativeLayout lSize21Layout = (RelativeLayout) settingLayout
				.findViewById(R.id.size21_layout);
		RelativeLayout lSize31Layout = (RelativeLayout) settingLayout
				.findViewById(R.id.size31_layout);
		RelativeLayout lSize41Layout = (RelativeLayout) settingLayout
				.findViewById(R.id.size41_layout);
		RelativeLayout lSize61Layout = (RelativeLayout) settingLayout
				.findViewById(R.id.size61_layout);
		final ImageView lNormalSizeIv = (ImageView) settingLayout
				.findViewById(R.id.normalsize_iv);
		final ImageView lSize32Iv = (ImageView) settingLayout
				.findViewById(R.id.size32_iv);
		final ImageView lSize21Iv = (ImageView) settingLayout
				.findViewById(R.id.size21_iv);
		final ImageView lSize31Iv = (ImageView) settingLayout
				.findViewById(R.id.size31_iv);
		final ImageView lSize41Iv = (ImageView) settingLayout
				.findViewById(R.id.size41_iv);
		final ImageView lSize61Iv = (ImageView) settingLayout
				.findViewById(R.id.size61_iv);
		oldPwEt = (EditText) settingLayout.findViewById(R.id.oldpw_et);
		mPwEt = (EditText) settingLayout.findViewById(R.id.pw_et);
		mSurePwEt = (EditText) settingLayout.findViewById(R.id.surepw_et);
		// The stored size is read once per branch, and exactly one check mark is made visible for
		// the six known sizes. A stored value matching none of them leaves the marks as the layout
		// file sets them.
		if (LightDBHelper.getScreenSize(getActivity()) == GobalConstants.ScreenSize.NORMALSIZE) {
			lNormalSizeIv.setVisibility(View.VISIBLE);
			lSize32Iv.setVisibility(View.GONE);
			lSize21Iv.setVisibility(View.GONE);
			lSize31Iv.setVisibility(View.GONE);
			lSize41Iv.setVisibility(View.GONE);
			lSize61Iv.setVisibility(View.GONE);
		} else if (LightDBHelper.getScreenSize(getActivity()) == GobalConstants.ScreenSize.SIZE32) {
			lNormalSizeIv.setVisibility(View.GONE);
			lSize32Iv.setVisibility(View.VISIBLE);
			lSize21Iv.setVisibility(View.GONE);
			lSize31Iv.setVisibility(View.GONE);
			lSize41Iv.setVisibility(View.GONE);
			lSize61Iv.setVisibility(View.GONE);
		} else if (LightDBHelper.getScreenSize(getActivity()) == GobalConstants.ScreenSize.SIZE21) {
			lNormalSizeIv.setVisibility(View.GONE);
			lSize32Iv.setVisibility(View.GONE);
			lSize21Iv.setVisibility(View.VISIBLE);
			lSize31Iv.setVisibility(View.GONE);
			lSize41Iv.setVisibility(View.GONE);
			lSize61Iv.setVisibility(View.GONE);
		} else if (LightDBHelper.getScreenSize(getActivity()) == GobalConstants.ScreenSize.SIZE31) {
			lNormalSizeIv.setVisibility(View.GONE);
			lSize32Iv.setVisibility(View.GONE);
			lSize21Iv.setVisibility(View.GONE);
			lSize31Iv.setVisibility(View.VISIBLE);
			lSize41Iv.setVisibility(View.GONE);
			lSize61Iv.setVisibility(View.GONE);
		} else if (LightDBHelper.getScreenSize(getActivity()) == GobalConstants.ScreenSize.SIZE41) {
			lNormalSizeIv.setVisibility(View.GONE);
			lSize32Iv.setVisibility(View.GONE);
			lSize21Iv.setVisibility(View.GONE);
			lSize31Iv.setVisibility(View.GONE);
			lSize41Iv.setVisibility(View.VISIBLE);
			lSize61Iv.setVisibility(View.GONE);
		} else if (LightDBHelper.getScreenSize(getActivity()) == GobalConstants.ScreenSize.SIZE61) {
			lNormalSizeIv.setVisibility(View.GONE);
			lSize32Iv.setVisibility(View.GONE);
			lSize21Iv.setVisibility(View.GONE);
			lSize31Iv.setVisibility(View.GONE);
			lSize41Iv.setVisibility(View.GONE);
			lSize61Iv.setVisibility(View.VISIBLE);
		}

		// Switching to the password pane sets currentType to 2 and shows save, which turns on the
		// save handler's checks.
		lPwLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				currentType = 2;
				mTitleTv.setText(getString(R.string.pwsetting));
				mSaveBt.setVisibility(View.VISIBLE);
				mOperateLayout.setVisibility(View.GONE);
				mPwSettingLayout.setVisibility(View.VISIBLE);

			}
		});
		// Each size row saves its choice right away through LightDBHelper and moves the single
		// visible check mark to itself; no save button is involved.
		lNormalSizeLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				LightDBHelper.setScreenSize(getActivity(), GobalConstants.ScreenSize.NORMALSIZE);
				lNormalSizeIv.setVisibility(View.VISIBLE);
				lSize32Iv.setVisibility(View.GONE);
				lSize21Iv.setVisibility(View.GONE);
				lSize31Iv.setVisibility(View.GONE);
				lSize41Iv.setVisibility(View.GONE);
				lSize61Iv.setVisibility(View.GONE);

			}
		});
		lSize32Layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				LightDBHelper.setScreenSize(getActivity(), GobalConstants.ScreenSize.SIZE32);
				lNormalSizeIv.setVisibility(View.GONE);
				lSize32Iv.setVisibility(View.VISIBLE);
				lSize21Iv.setVisibility(View.GONE);
				lSize31Iv.setVisibility(View.GONE);
				lSize41Iv.setVisibility(View.GONE);
				lSize61Iv.setVisibility(View.GONE);

			}
		});
		lSize21Layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				LightDBHelper.setScreenSize(getActivity(), GobalConstants.ScreenSize.SIZE21);
				lNormalSizeIv.setVisibility(View.GONE);
				lSize32Iv.setVisibility(View.GONE);
				lSize21Iv.setVisibility(View.VISIBLE);
				lSize31Iv.setVisibility(View.GONE);
				lSize41Iv.setVisibility(View.GONE);
				lSize61Iv.setVisibility(View.GONE);

			}
		});
		lSize31Layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				LightDBHelper.setScreenSize(getActivity(), GobalConstants.ScreenSize.SIZE31);
				lNormalSizeIv.setVisibility(View.GONE);
				lSize32Iv.setVisibility(View.GONE);
				lSize21Iv.setVisibility(View.GONE);
				lSize31Iv.setVisibility(View.VISIBLE);
				lSize41Iv.setVisibility(View.GONE);
				lSize61Iv.setVisibility(View.GONE);

			}
		});
		lSize41Layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				LightDBHelper.setScreenSize(getActivity(), GobalConstants.ScreenSize.SIZE41);
				lNormalSizeIv.setVisibility(View.GONE);
				lSize32Iv.setVisibility(View.GONE);
				lSize21Iv.setVisibility(View.GONE);
				lSize31Iv.setVisibility(View.GONE);
				lSize41Iv.setVisibility(View.VISIBLE);
				lSize61Iv.setVisibility(View.GONE);

			}
		});
		lSize61Layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				LightDBHelper.setScreenSize(getActivity(), GobalConstants.ScreenSize.SIZE61);
				lNormalSizeIv.setVisibility(View.GONE);
				lSize32Iv.setVisibility(View.GONE);
				lSize21Iv.setVisibility(View.GONE);
				lSize31Iv.setVisibility(View.GONE);
				lSize41Iv.setVisibility(View.GONE);
				lSize61Iv.setVisibility(View.VISIBLE);

			}
		});
		return settingLayout;
	}

	// 获取个人详细信息
	private View getProfileInfoLayout() {

		// The layout is returned right away. If there is no network, it stays unfilled and the
		// loading dialog is never shown.
		View prfileinfoLayout = LayoutInflater.from(getActivity()).inflate(
				R.layout.profileinfolayout, null);
		if (NetworkStatus.getNetWorkStatus(getActivity()) > 0) {
			GetProfileInfoThread getProfileInfoThread = new GetProfileInfoThread(
					prfileinfoLayout, loadingDialog);
			getProfileInfoThread.start();
		} else {
			Toast.makeText(getActivity(),
					getActivity().getString(R.string.no_network),
					Toast.LENGTH_SHORT).show();
		}

		return prfileinfoLayout;
	}

	private View getHelpLayout() {
		// Help and about use the same layout and identical WebView setup, and differ only in the
		// article they load.
		View aboutusLayout = LayoutInflater.from(getActivity()).inflate(
				R.layout.connectionuslayout, null);
		WebView aboutUsWebview = (WebView) aboutusLayout
				.findViewById(R.id.aboutUsWebview);
		WebSettings setting = aboutUsWebview.getSettings();
		setting.setJavaScriptEnabled(true);// 设置是否允许执行JavaScript脚本
		setting.setSupportZoom(true); // 设置是否支持变焦
		setting.setBuiltInZoomControls(true);
		setting.setPluginState(WebSettings.PluginState.ON);
		setting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN); // 支持内容重新布局
		setting.setCacheMode(WebSettings.LOAD_NO_CACHE);
		// Pages are decoded as GBK when they don't declare a charset themselves.
		setting.setDefaultTextEncodingName("gbk");// 设置编码格式
		aboutUsWebview
				.getSettings()
				.setUserAgentString(
						"Mozilla/5.0 (Macintosh; U; Intel Mac OS X 10_6_4; zh-tw) AppleWebKit/533.16 (KHTML, like Gecko) Version/5.0 Safari/533.16");
		aboutUsWebview.setWebChromeClient(new WebChromeClient());

		// 访问网页
		// 设置webview中网页访问不跳出系统
		aboutUsWebview.setWebViewClient(new WebViewClient() {
			// Every link is loaded in this same WebView, and returning true stops the system from
			// handing the link to another app.
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				// Each page load, including followed links, shows the shared loading dialog, and
				// onPageFinished dismisses it.
				loadingDialog.show();
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);

				loadingDialog.dismiss();

			}

		});
		// The base host comes from the jy365.host system property when it is set, otherwise from
		// the built-in default, with the article path appended.
		if (NetworkStatus.getNetWorkStatus(getActivity()) > 0) {
			aboutUsWebview
					.loadUrl(System.getProperty("jy365.host", "http://study.example") + "/article/padarticle.aspx?id=878");
		} else {
			Toast.makeText(getActivity(),
					getActivity().getString(R.string.no_network),
					Toast.LENGTH_SHORT).show();
		}

		return aboutusLayout;
	}

	// 获取关于我们布局
	private View getAboutUsLayout() {
		View aboutusLayout = LayoutInflater.from(getActivity()).inflate(
				R.layout.connectionuslayout, null);
		WebView aboutUsWebview = (WebView) aboutusLayout
				.findViewById(R.id.aboutUsWebview);
		WebSettings setting = aboutUsWebview.getSettings();
		setting.setJavaScriptEnabled(true);// 设置是否允许执行JavaScript脚本
		setting.setSupportZoom(true); // 设置是否支持变焦
		setting.setBuiltInZoomControls(true);
		setting.setPluginState(WebSettings.PluginState.ON);
		setting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN); // 支持内容重新布局
		setting.setCacheMode(WebSettings.LOAD_NO_CACHE);
		setting.setDefaultTextEncodingName("gbk");// 设置编码格式
		aboutUsWebview
				.getSettings()
				.setUserAgentString(
						"Mozilla/5.0 (Macintosh; U; Intel Mac OS X 10_6_4; zh-tw) AppleWebKit/533.16 (KHTML, like Gecko) Version/5.0 Safari/533.16");
		aboutUsWebview.setWebChromeClient(new WebChromeClient());

		// 访问网页
		// 设置webview中网页访问不跳出系统
		aboutUsWebview.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				loadingDialog.show();
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				loadingDialog.dismiss();
			}

		});
		if (NetworkStatus.getNetWorkStatus(getActivity()) > 0) {
			// Same host rule as the help page, but with a different built-in default and article.
			aboutUsWebview
					.loadUrl(System.getProperty("jy365.host", "http://203.0.113.10:8181") + "/article/padarticle.aspx?id=196");
		} else {
			Toast.makeText(getActivity(),
					getActivity().getString(R.string.no_network),
					Toast.LENGTH_SHORT).show();
		}

		return aboutusLayout;
	}

	// 获取排行榜布局
	private View getScoreRankLayout() {
		View scorerankLayout = LayoutInflater.from(getActivity()).inflate(
				R.layout.scoreranklayout, null);

		// A new list and adapter are made on every open, so the fetch thread fills the list that
		// belongs to the page now showing.
		mScoreRankList = new ArrayList<RankInfo>();
		mScoreRankListView = (ListView) scorerankLayout
				.findViewById(R.id.scoreranklistview);
		mScoreRankAdapter = new ScoreRankAdapter(mScoreRankList, getActivity());
		mScoreRankListView.setAdapter(mScoreRankAdapter);
		if (NetworkStatus.getNetWorkStatus(getActivity()) > 0) {
			// Asks for 20 entries of the score ranking. The thread's constructor shows the loading
			// dialog before the thread starts.
			GetRankInfoListThread mRankInfoListThread = new GetRankInfoListThread(
					GobalConstants.Ranktype.scorerank, 20, loadingDialog);
			mRankInfoListThread.start();
		} else {
			Toast.makeText(getActivity(),
					getActivity().getString(R.string.no_network),
					Toast.LENGTH_SHORT).show();
		}

		return scorerankLayout;
	}

	// 获取课程排行榜布局
	private View getCourserankLayout() {
		View courseranklayout = LayoutInflater.from(getActivity()).inflate(
				R.layout.courseranklayout, null);
		mCourserankList = new ArrayList<RankInfo>();
		mCourserankListView = (ListView) courseranklayout
				.findViewById(R.id.courserlistview);
		mCourserankAdapter = new CourserankAdapter(mCourserankList,
				getActivity());
		mCourserankListView.setAdapter(mCourserankAdapter);
		if (NetworkStatus.getNetWorkStatus(getActivity()) > 0) {
			GetRankInfoListThread mRankInfoListThread = new GetRankInfoListThread(
					GobalConstants.Ranktype.Course, 20, loadingDialog);
			mRankInfoListThread.start();
		} else {
			Toast.makeText(getActivity(),
					getActivity().getString(R.string.no_network),
					Toast.LENGTH_SHORT).show();
		}
		return courseranklayout;
	}

	// 获取课件排行页面
	private View getCoursewareRankLayout() {
		View coursewarerankLayout = LayoutInflater.from(getActivity()).inflate(
				R.layout.coursewareranklayout, null);
		mCoursewareRankList = new ArrayList<RankInfo>();
		mCoursewareRankListView = (ListView) coursewarerankLayout
				.findViewById(R.id.coursewarelistview);
		mCoursewareRankAdapter = new CoursewareRankAdapter(mCoursewareRankList,
				getActivity());
		mCoursewareRankListView.setAdapter(mCoursewareRankAdapter);
		// No network check here, so the caller must have already tested the connection.
		GetRankInfoListThread mRankInfoListThread = new GetRankInfoListThread(
				GobalConstants.Ranktype.coursewarerank, 20, loadingDialog);
		mRankInfoListThread.start();
		return coursewarerankLayout;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The layout is inflated without attaching it, because the fragment manager adds the
		// returned view itself.
		return inflater.inflate(R.layout.morefragment, container, false);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onPause() {
		super.onPause();

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// initdata is called here, not in onCreateView, because its lookups go through the
		// activity, which only contains this fragment's layout by now.
		initdata();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	/**
	 * 添加用户
	 * 
	 * @param userid
	 *            用户名
	 * @param password
	 *            密码
	 */
	private void addUser(String userid, String password) {
		// Sets the global user id, deletes any stored user row under the current mail, saves the
		// password in preferences, then inserts a fresh user row. The delete comes first so the
		// insert leaves a single row for this user.
		GobalConstants.UserHelper.userId = userid;
		userDao = new UserDao(getActivity());
		userDao.delUserByuserId(LightDBHelper.getUserMail(getActivity())
				.toString());
		LightDBHelper.setUserPassword(getActivity(), password);
		User user = new User();
		user.setUserid(userid);
		user.setPassword(password);
		userDao.addUser(user);

	}

	/**
	 * Queries the server for the newest version off the UI thread, then compares it with the
	 * installed version name on the UI thread.
	 */
	class CheckVersionThread extends Thread {

		/**
		 * Created when the thread object is constructed on the UI thread, so the posted runnable
		 * runs on the UI thread.
		 */
		private Handler handler = new Handler();
		String result;
		String version;
		String url;

		public CheckVersionThread() {

		}

		@Override
		public void run() {

			// The reply is expected as version;url. For example, "2.1;x" gives version "2.1" and
			// url "x". A null or empty reply leaves both null, so neither a dialog nor a toast
			// appears.
			result = new CheckVersion().connect();
			if (result != null && !result.equals("")) {
				String[] versionAndUrl = result.split(";");
				version = versionAndUrl[0];
				url = versionAndUrl[1];
			}

			handler.post(new Runnable() {

				@Override
				public void run() {

					String versionName = null;
					try {
						// The fragment may already be detached when this runs; versionName then
						// stays null and no dialog is shown.
						if (getActivity() != null) {
							versionName = getActivity().getPackageManager()
									.getPackageInfo(
											getActivity().getPackageName(), 0).versionName;
						}
					} catch (PackageManager.NameNotFoundException e) {

						e.printStackTrace();
					}

					// Versions are compared as strings, character by character. For example, "2.1"
					// against an installed "2.0" gives a positive result, so the update dialog
					// opens.
					if (version != null && versionName != null
							&& version.compareTo(versionName) > 0) {
						final AlertDialog alertDialog = new AlertDialog.Builder(
								getActivity()).create();
						alertDialog.setTitle(getString(R.string.version_release));
						alertDialog.setMessage("当前最新版本为" + version + "是否更新?");
						alertDialog.setButton(getString(R.string.update_now),
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										// The upgrade row is disabled so a second tap can't start
										// another download.
										mUpgradelayoutLayout.setEnabled(false);
										NotifyHandler lNotifyHandler = new NotifyHandler(
												getActivity());
										// Sends a message with what 0 to the notify handler before
										// the download and notify threads start. Both threads
										// share that handler.
										FileHelper
												.sendMsg(
														0,
														lNotifyHandler);
										new DownloadThread(getActivity(),
												lNotifyHandler, url).start();
										new NotifyThread(getActivity(),
												lNotifyHandler).start();

										alertDialog.cancel();
									}
								});
						alertDialog.setButton2(
								getString(R.string.remind_me_later),
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										alertDialog.cancel();

									}
								});

						alertDialog.show();

					} else if (version != null) {
						Toast.makeText(getActivity(), "当前已是最新版本",
								Toast.LENGTH_SHORT).show();
					}

				}
			});

		}
	}

	/**
	 * Sends the password change off the UI thread and applies the result on the UI thread through
	 * a Handler made at construction.
	 */
	class UpdatePassworeThread extends Thread {
		private int result = -1;
		private Handler handler = new Handler();;
		private String password;
		private String oldPwd;
		Button button;

		public UpdatePassworeThread(String password, Button button, String oldPwd) {
			this.password = password;
			this.oldPwd = oldPwd;
			this.button = button;
			// The constructor runs on the UI thread, so the button is locked before the request
			// starts. The posted runnable unlocks it once the server's answer is handled.
			button.setClickable(false);
			button.setSelected(true);

		}

		@Override
		public void run() {
			try {
				// The request carries the stored mail, the new password and the old password as
				// typed.
				result = new SetUserPassword(
						LightDBHelper.getUserMail(getActivity()), password,
						oldPwd).connect();
				handler.post(new Runnable() {

					@Override
					public void run() {

						// Only a result of 1 counts as success; the initial -1 or any other value
						// shows the failure toast.
						if (result == 1) {

							LightDBHelper.setUserPassword(getActivity(),
									password);
							Toast.makeText(getActivity(), "修改成功",
									Toast.LENGTH_SHORT).show();
							// After success the stored user record is rebuilt under the current
							// mail with the new password.
							addUser(LightDBHelper.getUserMail(getActivity()),
									password);
						} else {
							Toast.makeText(getActivity(), "修改失败",
									Toast.LENGTH_SHORT).show();
						}
						button.setClickable(true);
						button.setSelected(false);
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Loads the profile for the stored mail and password, then fills the given page's text views
	 * on the UI thread.
	 */
	class GetProfileInfoThread extends Thread {

		private Handler handler = new Handler();;
		private Profile profile;
		private View view;
		private Dialog dialog;

		public GetProfileInfoThread(View view, Dialog dialog) {

			this.view = view;
			this.dialog = dialog;
			// The shared loading dialog is shown while still on the UI thread, before start is
			// called.
			dialog.show();
		}

		@Override
		public void run() {
			profile = new GetProfileInfo(LightDBHelper.getUserMail(getActivity()),
					LightDBHelper.getUsePassword(getActivity())).connect();
			handler.post(new Runnable() {

				@Override
				public void run() {

					// A null profile leaves the page blank, but the dialog is still dismissed
					// below.
					if (profile != null) {
						TextView pfusername_tv = (TextView) view
								.findViewById(R.id.pfusername_tv);
						TextView pfunit_tv = (TextView) view
								.findViewById(R.id.pfunit_tv);
						TextView pfjob_tv = (TextView) view
								.findViewById(R.id.pfjob_tv);
						TextView applyTv = (TextView) view
								.findViewById(R.id.applyTv);
						TextView pfapplytotalscore_tv = (TextView) view
								.findViewById(R.id.pfapplytotalscore_tv);
						TextView pfhadtotalscore_tv = (TextView) view
								.findViewById(R.id.pfhadtotalscore_tv);
						TextView pfchoosecoursecount_tv = (TextView) view
								.findViewById(R.id.pfchoosecoursecount_tv);
						TextView pfscorerank_tv = (TextView) view
								.findViewById(R.id.pfscorerank_tv);
						pfusername_tv.setText(profile.getUsername());
						pfunit_tv.setText(profile.getUsergroup());
						pfjob_tv.setText(profile.getUserZW());
						// The required credit text is parsed as a float. For example, "120" is at
						// least 110, so that value is shown with the first label. "100" is below
						// it, so the other label and a fixed "80.0" are shown instead.
						if (Float.valueOf(profile.getNeedCredit()) >= Float.valueOf(110)) {
							applyTv.setText("应修总分：");
							pfapplytotalscore_tv.setText(profile
									.getNeedCredit());
						} else {
							applyTv.setText("网络应修总分：");
							pfapplytotalscore_tv.setText("80.0");
						}
						pfhadtotalscore_tv
								.setText(profile.getTotalCredit());
						pfchoosecoursecount_tv.setText(profile
								.getLearncount());
						pfscorerank_tv.setText(profile.getScoreRank());
						view.invalidate();

					}
					// The dismiss runs whether or not a profile arrived, so the dialog never stays
					// open after the request returns.
					dialog.dismiss();

				}
			});

		}
	}

	/**
	 * Fetches one ranking list and copies it into whichever of the three rank lists matches the
	 * type, on the UI thread.
	 */
	class GetRankInfoListThread extends Thread {

		private int ranktype;
		private int totalCount;

		private Handler handler = new Handler();;
		private Dialog dialog;

		public GetRankInfoListThread(int ranktype, int totalCount, Dialog dialog) {
			this.ranktype = ranktype;
			this.totalCount = totalCount;
			this.dialog = dialog;
			// Showing the dialog in the constructor puts it on screen before the request runs; the
			// posted runnable always dismisses it.
			dialog.show();
		}

		@Override
		public void run() {

			// The type is sent as its decimal string, together with the entry count and the stored
			// mail.
			final List<RankInfo> lRankInfoList = new GetRankInfoList(String.valueOf(ranktype),
					totalCount, LightDBHelper.getUserMail(getActivity()))
					.connect();

			handler.post(new Runnable() {

				@Override
				public void run() {

					// 1: 学分排行, 2: 课程排行, 3: 课件排行（列表数据只在主线程修改）
					if (lRankInfoList != null && lRankInfoList.size() > 0) {
						if (ranktype == GobalConstants.Ranktype.scorerank) {
							mScoreRankList.clear();
							mScoreRankList.addAll(lRankInfoList);
						} else if (ranktype == GobalConstants.Ranktype.coursewarerank) {
							mCoursewareRankList.clear();
							mCoursewareRankList.addAll(lRankInfoList);
						} else if (ranktype == GobalConstants.Ranktype.Course) {
							mCourserankList.clear();
							mCourserankList.addAll(lRankInfoList);
						}

					}

					// The adapter is refreshed only when its list holds entries. An empty or null
					// reply leaves the list, and the ranking page, as they were.
					if (ranktype == GobalConstants.Ranktype.scorerank) {
						if (mScoreRankList != null && mScoreRankList.size() > 0) {

							mScoreRankAdapter.notifyDataSetChanged();

						}
					} else if (ranktype == GobalConstants.Ranktype.coursewarerank) {
						if (mCoursewareRankList != null
								&& mCoursewareRankList.size() > 0) {
							mCoursewareRankAdapter.notifyDataSetChanged();
						}

					} else if (ranktype == GobalConstants.Ranktype.Course) {
						if (mCourserankList != null
								&& mCourserankList.size() > 0) {
							mCourserankAdapter.notifyDataSetChanged();
						}
					}
					dialog.dismiss();

				}

			});

		}
	}

	/**
	 * 获取用户选修课程信息
	 * 
	 */

	class getCourseInfoThread extends Thread {

		/**
		 * Created on the constructing thread; when that is the UI thread, the posted step runs
		 * there.
		 */
		private Handler handler = new Handler();;
		private String courseNmuber;

		public getCourseInfoThread(String courseNmuber) {

			this.courseNmuber = courseNmuber;

		}

		@Override
		public void run() {
			System.out.println("courseNmuber:" + courseNmuber);
			// Looks up the stored user's course info for the given course number.
			List<UserCourseInfo> lusercCourseInfo = new GetUserCosureInfo(LightDBHelper.getUserMail(getActivity()),courseNmuber).connect();
			// Only a non-empty result replaces the list, so an empty or null reply leaves the
			// earlier entries in place.
			if (lusercCourseInfo != null && lusercCourseInfo.size() > 0) {
				UserCourseInfoList.clear();
				UserCourseInfoList.addAll(lusercCourseInfo);
			}
			handler.post(new Runnable() {
				@Override
				public void run() {

					// Opens the play page with the first entry whenever the list is non-empty; the
					// host activity must be MainActivity for the cast to succeed.
					if (UserCourseInfoList != null
							&& UserCourseInfoList.size() > 0) {

						((MainActivity) getActivity())
								.toPlayPage(UserCourseInfoList.get(0));

					}
				}
			});
		}

	}

}
