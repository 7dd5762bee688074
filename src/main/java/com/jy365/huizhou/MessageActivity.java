/*
 * Shows one post's content in a WebView under a header title chosen by the incoming fid. onCreate
 * reads the pid and fid extras, wires the back and comments views, then sends GET_DATA to the
 * handler. The handler shows a loading dialog and fetches the post on a worker thread. The fetch
 * replaces channelInfoList and posts r, which loads the first item's message into the WebView on
 * the UI thread and closes the dialog. The comments link later reads the same shared list.
 */
package com.jy365.huizhou;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import cc.jalnotra.jy365.activity.dialog.LoadingDialog;
import cc.jalnotra.jy365.appinterface.GetArticleChannelMessage;
import cc.jalnotra.jy365.data.ChannelInfoList;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 信息页面
 * 
 */
public class MessageActivity extends Activity {
	private WebView messageTextView;
	private ImageView infobackImageView;
	private TextView infoTitle;
	private int pid;
	private int fid;
	private TextView lookComments;
	private static final int GET_DATA = 1;//从网络加载数据
	private static final int GET_DATA_SUCCESS = 2;//转换成功
	private Dialog dialog;

	private List<ChannelInfoList> channelInfoList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message);
		dialog = LoadingDialog.createLoadingDialog(this);
		messageTextView = (WebView) findViewById(R.id.messageTextView);
		infobackImageView = (ImageView) findViewById(R.id.infobackImageView);
		infoTitle = (TextView) findViewById(R.id.infoTitle);
		lookComments = (TextView) findViewById(R.id.lookComments);
		channelInfoList = new ArrayList<ChannelInfoList>();

		// Both extras must be decimal strings; Integer.valueOf throws NumberFormatException on
		// anything else, and a missing extra fails at toString.
		Intent intent = this.getIntent();
		// 接收传递过来的值
		pid = Integer.valueOf(intent.getStringExtra("pid").toString());
		fid = Integer.valueOf(intent.getStringExtra("fid").toString());
		// Only fids 2 to 5 set a title; any other value keeps the title from the layout.
		switch (fid) {
		case 2:
			infoTitle.setText("内部交流");
			break;
		case 3:
			infoTitle.setText("好书推荐");
			break;
		case 4:
			infoTitle.setText("精彩分享");
			break;
		case 5:
			infoTitle.setText("学习交流");

			break;

		default:
			break;
		}
		infobackImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();

			}
		});
		lookComments.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(MessageActivity.this,
						InfoCommentsActivity.class);
				// Passes the tid of the first fetched item, so it relies on the fetch having
				// already filled channelInfoList.
				intent.putExtra("pid", String.valueOf(channelInfoList.get(0)
						.getTid()));
				startActivity(intent);

			}
		});
		handler.sendEmptyMessage(GET_DATA);
	}

	/**
	 * Created during field setup on the UI thread, so its messages are handled there; GET_DATA is
	 * the only case acted on.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GET_DATA:
				dialog.show();
				new Thread(new Runnable() {

					@Override
					public void run() {
						// The worker replaces the whole list, then posts r to this handler so the
						// WebView is updated on the UI thread.
						channelInfoList = new GetArticleChannelMessage(pid, 0,
								1, 1).connect();
						handler.post(r);
					}
				}).start();
				
			}
			super.handleMessage(msg);
		}
	};

	Runnable r = new Runnable() {

		@Override
		public void run() {
			// The base URL comes from the system property "jy365.host" with a built-in default, so
			// relative links and images in the message resolve against that server. The message is
			// wrapped in an html body.
			messageTextView.loadDataWithBaseURL(System.getProperty("jy365.host", "http://203.0.113.10:9099") + "/ipad/default.aspx?method=GetPosts&pid="+pid+"&layer=0&pageindex=1&pagesize=1&Portal=1", 
					"<html><body>"+channelInfoList.get(0).getMessage()+"</body></html>", "text/html", "UTF-8", null);
			dialog.dismiss();
	
		}
	};
	/**
	 * Downloads and decodes the image on the calling thread and gives it fixed 200 by 300 bounds;
	 * any exception is printed and null is returned.
	 */
	final Html.ImageGetter imageGetter = new Html.ImageGetter() {
		@Override
		public Drawable getDrawable(String source) {
			Drawable d = null;
			try {
				InputStream is = new DefaultHttpClient()
						.execute(new HttpGet(source)).getEntity().getContent();
				Bitmap bm = BitmapFactory.decodeStream(is);
				d = new BitmapDrawable(bm);
				d.setBounds(0, 0, 200, 300);

			} catch (Exception e) {
				e.printStackTrace();
			}
			return d;
		}
	};

}
