/*
 * Shows a study item: an HTML page in a WebView, a screenshot image, and a play image that opens
 * the video in an external player. All URLs and the local image path come from the intent extras
 * "html", "video", "image" and "local". LoadImageThread decodes the screenshot from the local path
 * if a file exists there. Otherwise it downloads the image to that path first and falls back to a
 * bundled drawable on any exception. It then sets the image and dismisses the progress dialog on
 * the UI thread.
 */
package com.jy365.huizhou;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class StudyPlayerActivity extends Activity {

	private ImageView imageView_Screenshot;
	private ImageView imageView_Play;
	private WebView webView1;
	private Bitmap bitmap;
	private String url_html, url_video, url_image, url_local;
	// 加载loading
	private ProgressDialog progressDialog = null;

	public class MovieInfo {
		String displayName;
		String path;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_study_player);
		imageView_Screenshot = (ImageView) findViewById(R.id.imageView_Screenshot);
		imageView_Play = (ImageView) findViewById(R.id.imageView_Play);

		webView1 = (WebView) findViewById(R.id.webview1);
		webView1.requestFocus();
		WebSettings setting = webView1.getSettings();
		setting.setJavaScriptEnabled(true); 
		setting.setSupportZoom(true);
		setting.setBuiltInZoomControls(true);
		setting.setPluginState(WebSettings.PluginState.ON);
		setting.setDefaultZoom(WebSettings.ZoomDensity.FAR);
		setting.setCacheMode(WebSettings.LOAD_NO_CACHE);
		setting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
		// This second setCacheMode call overrides LOAD_NO_CACHE above, so pages load from cache
		// when available and from the network otherwise.
		setting.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		// GBK is used to decode pages that do not declare their own encoding.
		setting.setDefaultTextEncodingName("gbk");
		final String mUserAgent = "Mozilla/5.0 (Macintosh; U; Intel Mac OS X 10_6_4; zh-tw) AppleWebKit/533.16 (KHTML, like Gecko) Version/5.0 Safari/533.16";
		// Every request from this WebView sends this fixed desktop Safari user-agent string.
		setting.setUserAgentString(mUserAgent);
		webView1.setWebChromeClient(new WebChromeClient());
		webView1.setHorizontalScrollBarEnabled(true);
		
		// 加载对话框初始化
		progressDialog = new ProgressDialog(this);
		progressDialog.setTitle("提示信息");
		progressDialog.setMessage("正在加载...");
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setIndeterminate(false);
		// The dialog shown here is dismissed only at the end of LoadImageThread.run.
		progressDialog.show();
		

		Intent i = getIntent();
		if (i == null) {
			finish();
		} else {
			this.url_html = i.getStringExtra("html");
			this.url_video = i.getStringExtra("video");
			this.url_image = i.getStringExtra("image");
			this.url_local = i.getStringExtra("local");
			
			webView1.loadUrl(url_html);
			LoadImageThread loadImageThread = new LoadImageThread(url_image,url_local);
			loadImageThread.start();
		}

		imageView_Play.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_VIEW);
				// The video URL is parsed and tagged video/mp4, so the system offers apps that can
				// play MP4 from that URI.
				Uri uri = Uri.parse(url_video);
				intent.setDataAndType(uri, "video/mp4");
				startActivityForResult(intent, 1);
			}
		});
	}

	class LoadImageThread extends Thread {
		String imageUrl;
		String localImage;

		LoadImageThread(String image, String local) {
			imageUrl = image;
			localImage = local;
		}

		public void run() {
			super.run();
			// The "local" extra must be non-null, since new File(null) throws before the try block
			// is reached.
			File imageFileNew = new File(localImage);
			// An existing file at the local path is used as the cached screenshot, and no download
			// is made.
			if (imageFileNew.exists()) {
				bitmap = BitmapFactory.decodeFile(localImage);
			} else {
				try {
					URL myUrl = new URL(imageUrl);
					HttpURLConnection conn = (HttpURLConnection) myUrl
							.openConnection();
					conn.setDoInput(true);
					// The read timeout is 20000 ms; no connect timeout is set.
					conn.setReadTimeout(20000);
					conn.connect();
					InputStream is = conn.getInputStream();
					File outfile = new File(localImage);

					FileOutputStream out = new FileOutputStream(outfile);
					// The image is copied in 1024-byte chunks, and only the i bytes that read
					// returned are written on each pass.
					byte[] b = new byte[1024];

					int i = -1;
					while ((i = is.read(b)) != -1) {
						out.write(b, 0, i);

					}

					out.flush();
					out.close();
					bitmap = BitmapFactory.decodeFile(localImage);

				} catch (Exception e) {
					// On any failure, the partly written file is deleted so a later run does not
					// decode it as a cached image, and the bundled play drawable is shown instead.
					new File(localImage).delete();
					bitmap = BitmapFactory.decodeResource(getResources(),
							R.drawable.play);
				}
			}

			// The bitmap field is written on this worker thread and read in the runnable on the UI
			// thread.
			runOnUiThread(new Runnable() {
				public void run() {
					imageView_Screenshot.setImageBitmap(bitmap);
					progressDialog.dismiss();

				}

			});

		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key finishes the activity and reports the key as handled without calling the
		// superclass; all other keys go to the default handling.
		boolean i = true;
		if (keyCode == KeyEvent.KEYCODE_BACK)
			finish();
		else {
			i = super.onKeyDown(keyCode, event);
		}
		return i;
	}
}
