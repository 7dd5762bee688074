/*
 * Creates an account from a phone number and a password. The register button checks that both
 * fields are filled, that the name is an eleven-digit number starting with 1, that the password
 * has no CJK ideographs, and that a network is available. CheckThread then calls GetCreateAccount
 * with a fixed code "1000", saves the credentials when the reply is "1", and passes the reply to
 * mHandler. mHandler shows a toast for each known reply and opens MainActivity on success.
 */
package com.jy365.huizhou;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import cc.jalnotra.jy365.appinterface.GetCreateAccount;
import cc.jalnotra.jy365.db.LightDBHelper;
import cc.jalnotra.jy365.util.NetworkStatus;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 注册
 */
public class RegisterActivity extends Activity {
	private EditText username;
	private EditText password;
	private Button registerButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		username = (EditText) findViewById(R.id.username_text);
		password = (EditText) findViewById(R.id.password_text);
		registerButton = (Button) findViewById(R.id.register_bt);
		registerButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(password.getText()!=null&&!password.getText().toString().equals("")&&
						username.getText()!=null&&!username.getText().toString().equals("")){
					boolean isPhone = checkPhone(username.getText().toString());
					// Counts CJK ideographs in the password; any count above zero rejects it.
					int i = checkPasswrod(password.getText().toString()); 
					if (isPhone) {
						if (i>0) {
							Toast.makeText(RegisterActivity.this, "密码不能使用汉字", Toast.LENGTH_SHORT).show();
						}else {
							if (NetworkStatus.getNetWorkStatus(RegisterActivity.this) > 0) {
								// The code sent is always "1000", so a reply of "1" from this call
								// reaches the success branch in mHandler.
								new CheckThread(
										username.getText().toString(),
										password.getText().toString(),
										"1000".toString()).start();
							} else {
								Toast.makeText(RegisterActivity.this,
										getString(R.string.no_network), Toast.LENGTH_SHORT)
										.show();
							}
						}
						
					} else {
						Toast.makeText(RegisterActivity.this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
					}
					
				
				}else {
					Toast.makeText(RegisterActivity.this, "请完善注册信息", Toast.LENGTH_LONG).show();
				}
				
			}
		});
	}
	class CheckThread extends Thread {
		private String MobileNo;
		private String PWD;
		private String SmgCode;

		public CheckThread(String MobileNo, String PWD, String SmgCode) {
			this.MobileNo = MobileNo;
			this.PWD = PWD;
			this.SmgCode = SmgCode;
		}

		@Override
		public void run() {
			String result = new GetCreateAccount(MobileNo, PWD, SmgCode)
					.connect();
			// Credentials are saved only for reply "1", and this happens before the message is
			// sent to the UI thread.
			if ("1".equals(result)) {
				LightDBHelper.setUserMail(RegisterActivity.this, MobileNo);
				LightDBHelper.setUserPassword(RegisterActivity.this, PWD);
			}
			Message message = mHandler.obtainMessage();
			message.what = 1;
			Bundle b = message.getData();
			// A null reply is sent as "0", so the handler shows the failure toast rather than
			// calling equals on null.
			b.putString("result", result == null ? "0" : result);
			b.putString("smgcode", SmgCode);
			mHandler.sendMessage(message);
			super.run();
		}
	}
	/**
	 * 注册处理消息
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			// Replies: "1" is success, or waiting for a code when the code is empty; "2" means the
			// number is already registered; "0" means failure; "3" means a wrong code. Any other
			// string shows nothing.
			switch (msg.what) {
			case 1:
				Bundle b = msg.getData();
				String result = b.getString("result");
				String smgcode = b.getString("smgcode");
				if (result.equals("1")) {
					if (smgcode.equals("")) {
						Toast.makeText(RegisterActivity.this, "等待验证码！",
								Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(RegisterActivity.this, "注册成功！",
								Toast.LENGTH_SHORT).show();
						
						Intent intent=new Intent();
						intent.setClass(RegisterActivity.this, MainActivity.class);
						startActivity(intent);
						finish();//跳转到MainActivity
					}
				} else if (result.equals("2")) {
					Toast.makeText(RegisterActivity.this, "该手机号已经注册过！",
							Toast.LENGTH_SHORT).show();
				} else if (result.equals("0")) {
					Toast.makeText(RegisterActivity.this, "注册失败！",
							Toast.LENGTH_SHORT).show();
				} else if (result.equals("3")) {
					Toast.makeText(RegisterActivity.this, "验证码错误！",
							Toast.LENGTH_SHORT).show();
				}
				break;
			}
		}
	};
	/**
	 * Matches the username field's current text against 1 followed by exactly ten digits; for
	 * example "13800000000" passes, while "2380000000" and a twelve-digit number fail.
	 */
	private boolean checkPhone(String phones) {
		String regExp = "^1[0-9]{10}$";
		Pattern p = Pattern.compile(regExp);
		Matcher m = p.matcher(username.getText().toString());
		return m.find();

	}
	/**
	 * Counts characters in the range U+4E00 to U+9FA5. The pattern has no groups, so groupCount is
	 * 0 and the inner loop adds one per match; for example "ab中文" gives 2.
	 */
	private int checkPasswrod(String password){
		int count = 0;
		String regEx="[\\u4e00-\\u9fa5]"; 
		Pattern p = Pattern.compile(regEx); 
		Matcher m = p.matcher(password); 
		while (m.find()){
			for(int i=0;i<=m.groupCount();i++){
				count = count+1;
			}
		}
		return count;
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_register, menu);
		// Returning true shows the inflated menu.
		return true;
	}

}
