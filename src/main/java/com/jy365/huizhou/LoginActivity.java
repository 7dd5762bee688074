/*
 * Signs a user in, online against a remote validation service or offline against users saved in a
 * local database. onCreate stores the device id in LightDBHelper and refills the mail and password
 * fields when the remember flag is set. The login button takes one of two paths. With a network,
 * LoginThread validates on a worker thread and posts the result back to the UI thread; on success
 * it uploads cached time nodes, saves the user locally and opens MainActivity. Without a network,
 * checkLogin compares against the saved user. Login state is kept in LightDBHelper preferences,
 * and userDao and pathInfoDao are replaced on each use.
 */
package com.jy365.huizhou;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import cc.jalnotra.jy365.activitytemplate.BaseActivity;
import cc.jalnotra.jy365.appinterface.UpdateLoginStatus;
import cc.jalnotra.jy365.appinterface.UploadTimeNode;
import cc.jalnotra.jy365.appinterface.ValidateUser;
import cc.jalnotra.jy365.application.UserAllInfoApplication;
import cc.jalnotra.jy365.data.PathInfo;
import cc.jalnotra.jy365.data.User;
import cc.jalnotra.jy365.db.LightDBHelper;
import cc.jalnotra.jy365.db.dao.PathInfoDao;
import cc.jalnotra.jy365.db.dao.UserDao;
import cc.jalnotra.jy365.util.GobalConstants;
import cc.jalnotra.jy365.util.NetworkStatus;

import java.util.List;

public class LoginActivity extends BaseActivity {
	private Button mLoginButton;
	private ImageView mRemerberPwIv;
	/**
	 * Toggled only by the remember image's listener; its current value is written back with
	 * setUserIsRememeberPw on every login attempt, online or offline.
	 */
	private boolean remerberPw;

	private EditText mMailEt;
	private EditText mPwEt;
	private ProgressDialog progressDialog;
	private PathInfoDao pathInfoDao;

	private UserAllInfoApplication userAllInfoApplication;
	private UserDao userDao;



	/**
	 * The device id is also stored through LightDBHelper.setImei, and the worker threads read it
	 * from there rather than from this field.
	 */
	String imei ;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loginactivity);
		userAllInfoApplication = (UserAllInfoApplication) getApplication();
		mLoginButton = (Button) findViewById(R.id.login_bt);
		
		mRemerberPwIv = (ImageView) findViewById(R.id.rememberpw_iv);
		

		mMailEt = (EditText) findViewById(R.id.mail_et);
		mPwEt = (EditText) findViewById(R.id.password_et);
		
		progressDialog = new ProgressDialog(this);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setIndeterminate(false);
		progressDialog.setTitle("正在登录.....");
		
		//获取手机特征值，以识别手机
		TelephonyManager tm = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);  
		//取出IMSI  
		tm.getSubscriberId();
		 imei = tm.getDeviceId();
		System.out.println("imei:"+imei);
		LightDBHelper.setImei(this, imei);
		remerberPw = LightDBHelper.getUserIsRememeberPw(this);
		// Fields are refilled only when the remember flag is stored as true; setSelection puts the
		// cursor after the restored text, and a null mail or password leaves that field empty.
		if (remerberPw) {
			mRemerberPwIv.setImageResource(R.drawable.btn_on);
			String mail = LightDBHelper.getUserMail(this);
			String password = LightDBHelper.getUsePassword(this);
			if (mail != null) {
				mMailEt.setText(mail);
				mMailEt.setSelection(mail.length());
			}
			
			if (password != null) {
				mPwEt.setText(password);
				mPwEt.setSelection(password.length());
			}
			
			
		}
		
		mLoginButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A positive network status selects server validation; zero or below falls through
				// to local validation against the saved user.
				if (NetworkStatus.getNetWorkStatus(LoginActivity.this) > 0) {
					new GetArticleInfoListThread(6, 1, "新闻报道",
							LightDBHelper.getUserMail(LoginActivity.this)).start();
					// Both fields must be non-empty before anything is saved or sent. The mail and
					// remember flag are saved here, and the password is saved in the LoginThread
					// constructor.
					if (mMailEt.getText()!=null&&!mMailEt.getText().toString().equals("")&&
							mPwEt.getText()!=null&&!mPwEt.getText().toString().equals("")) {

							LightDBHelper.setUserMail(LoginActivity.this, mMailEt.getText()
									.toString());
							LightDBHelper.setUserIsRememeberPw(LoginActivity.this, remerberPw);	
						new LoginThread(mMailEt.getText().toString(), mPwEt
								.getText().toString()).start();
					} else {
						Toast.makeText(LoginActivity.this,
								getString(R.string.notnull), Toast.LENGTH_SHORT)
								.show();
					}
				}else {//本地验证登录
					// Result codes come from checkLogin: 1 means the password matches, 2 means no
					// password is stored for that name, and 3 means a different password is
					// stored.
					int i =  checkLogin(mMailEt.getText().toString(), mPwEt.getText().toString());
					// Offline, the mail, password and remember flag are saved whatever the
					// outcome, before the result is shown.
					LightDBHelper.setUserIsRememeberPw(LoginActivity.this, remerberPw);
					LightDBHelper.setUserMail(LoginActivity.this, mMailEt.getText()
							.toString());
					LightDBHelper.setUserPassword(LoginActivity.this, mPwEt
							.getText().toString());
					if (i==0) {
						Toast.makeText(LoginActivity.this,R.string.loginerror,Toast.LENGTH_SHORT).show();
					}else if (i==1) {
						startActivity(MainActivity.class);
						finish();
					}else if (i==2) {
						Toast.makeText(LoginActivity.this,R.string.usernamenotfind,Toast.LENGTH_SHORT).show();
					}else if (i==3) {
						Toast.makeText(LoginActivity.this,R.string.passworderror,Toast.LENGTH_SHORT).show();
					}
				}
				
			

			}
		});

		

		mRemerberPwIv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (remerberPw) {
					remerberPw = false;
					mRemerberPwIv.setImageResource(R.drawable.btn_off);
				} else {
					remerberPw = true;
					mRemerberPwIv.setImageResource(R.drawable.btn_on);
				}
			}
		});
		
	}
	/**
	 * Shown when the server answers 6. The button labelled cancel only closes the dialog. The
	 * other button saves the user, then starts updateLoginThread, which opens MainActivity once
	 * the server accepts this device, and sendLocalInfo.
	 */
	protected void dialog(final String userId,final String password) {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(R.string.loginstate));
		builder.setPositiveButton(getString(R.string.cancel),
		new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.setNegativeButton(getString(R.string.out),
		new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				addUser(userId, password);
				 new updateLoginThread().start();
				 new sendLocalInfo().start();
				dialog.dismiss();

			}

		});

		builder.create().show();

	}
	/**
	 * Looks the name up in UserDao and decides from the stored password alone. For example, with
	 * "abc" stored, typing "abc" gives 1, typing "abd" gives 3, and a user with no stored password
	 * gives 2.
	 */
	private int checkLogin(String userId,String password){
		 int i = 0;
		userDao = new UserDao(this);
		User user = userDao.findUserByName(userId);
	    	if (user.getPassword()!=null) {
				if (user.getPassword().equals(password)) {
					i = 1;
				}else {
					i = 3;
				}
			}else {
				i = 2;
			}
	    	return i;
	}
	/**
	 * Sets the global user id, then rewrites the local record only when it has no password or a
	 * different one. Deleting before adding keeps one row per user id; for example, stored "old"
	 * and login "new" removes the row and adds it again with "new".
	 */
	private void addUser(String userid,String password){
		GobalConstants.UserHelper.userId = userid;
		userDao = new UserDao(this);
		User user = userDao.findUserByName(userid);
	    	if (user.getPassword()==null||!user.getPassword().equals(password)) {//第一次登陆，或密码已更改
				userDao.delUserByuserId(userid);
				user.setUserid(userid);
				user.setPassword(password);
				userDao.addUser(user);
			}
	    
	}
	/**
	 * 上传本地数据库中保存的时间节点，上传成功后删除
	 */
	class sendLocalInfo extends Thread{
		@Override
		public void run() {
			super.run();
			pathInfoDao = new PathInfoDao(LoginActivity.this);
			List<PathInfo> list = pathInfoDao.getTimeNodeList();
			// Each saved node is uploaded on its own, and a node is deleted only when the reply is
			// longer than four characters and starts with "true". Nodes that fail stay in the
			// database for the next upload.
			if (list!=null) {
				for (int i = 0; i < list.size(); i++) {
					String results = new UploadTimeNode(list.get(i).getUserId(), list.get(i).getCourseId(), list.get(i).getTimeNode()).connect();
					if (results.length()>4&&results.substring(0, 4).equals("true")) {
						pathInfoDao.deleteTimeNode(list.get(i).getId());
					}
				}
			}
		}
		
	}
	/**
	 * 设置该用户当前登录的设备
	 */
	class updateLoginThread extends Thread {
		@Override
		public void run() {
			// Reports status "1" for the saved mail and device id. Spaces are removed from the
			// reply, and only a reply equal to "1" opens MainActivity.
			UpdateLoginStatus r = new UpdateLoginStatus(LightDBHelper
					.getUserMail(LoginActivity.this), "1",LightDBHelper.getImei(LoginActivity.this));
			String results = r.connect();
			
			if (results.toString().replace(" ", "").equals("1")) {
				startActivity(MainActivity.class);
				finish();
			} 
		}
	}
	/**
	 * 用户登录
	 *
	 */
	class LoginThread extends Thread {
		/**
		 * The constructor runs on the UI thread when the login button is clicked. It saves the
		 * credentials, shows the progress dialog and disables the button before run starts the
		 * network call.
		 */
		String userId;
		String password;
		private int result = -1;
		/**
		 * Created when the thread object is built on the UI thread, so the Runnable posted from
		 * run executes on the UI thread, where views and toasts may be touched.
		 */
		private Handler handler = new Handler();

		public LoginThread(String userId, String password) {
			super();
			this.userId = userId;
			this.password = password;
			LightDBHelper.setUserMail(LoginActivity.this, mMailEt.getText()
					.toString());
			LightDBHelper.setUserPassword(LoginActivity.this, mPwEt
					.getText().toString());
			progressDialog.show();
			mLoginButton.setClickable(false);
			mLoginButton.setSelected(true);
			
		}

		@Override
		public void run() {
			
			userAllInfoApplication.setUserid(userId);
			// A blocking call made on this worker thread; the user id is already set on the
			// application before the answer arrives.
			result = new ValidateUser(userId, password,LightDBHelper.getImei(LoginActivity.this)).connect();
			handler.post(new Runnable() {
				@Override
				public void run() {
					progressDialog.dismiss();
					// Codes: 1 success, 2 wrong password, 3 bad user name, 4 user not found, 6 ask
					// through the dialog; any other value, including the initial -1, shows a
					// generic error. The button is re-enabled after every branch.
					if (result == 1) {
						// The upload thread is started first, then the user is saved locally, then
						// MainActivity replaces this screen.
						new sendLocalInfo().start();
						addUser(userId, password);
						startActivity(MainActivity.class);
						finish();
					} else if (result == 2) {
						Toast.makeText(LoginActivity.this,
								R.string.passworderror, Toast.LENGTH_SHORT)
								.show();
					} else if (result == 3) {
						Toast.makeText(LoginActivity.this,
								R.string.usernameerror, Toast.LENGTH_SHORT)
								.show();
					} else if (result == 4) {
						Toast.makeText(LoginActivity.this,
								R.string.usernamenotfind, Toast.LENGTH_SHORT)
								.show();
					}else if (result==6) {
						dialog(userId,password);
					} else {
						Toast.makeText(LoginActivity.this, R.string.loginerror,
								Toast.LENGTH_SHORT).show();
					}
					mLoginButton.setClickable(true);
					mLoginButton.setSelected(false);
				}
			});
		}

	}

	class GetArticleInfoListThread extends Thread {

		private int PageCount;
		private int Page;
		private String channelname;
		private String userId;

		public GetArticleInfoListThread(int PageCount, int Page,
				String ChannelName, String userId) {
			this.channelname = ChannelName;
			this.PageCount = PageCount;
			this.Page = Page;
			this.userId = userId;
		}

		@Override
		public void run() {
			
		}

	}
}
