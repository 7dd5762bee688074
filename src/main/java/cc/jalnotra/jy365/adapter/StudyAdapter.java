/*
 * Lists study articles as clickable rows with a title and a thumbnail, and opens the chosen
 * article in a player or a web view. getView shows a cached thumbnail file when one exists.
 * Otherwise it shows a placeholder and starts a DownloadStudyThread, which saves the image under
 * the path GetLocalImageName builds. Started and finished downloads are counted in ThreadCount and
 * ThreadIndex; when the two meet, the list is redrawn through a Handler so rows pick up the new
 * files. typeId both names the cached files and decides which screen a click opens.
 */
package cc.jalnotra.jy365.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cc.jalnotra.jy365.data.StudyInfo;
import cc.jalnotra.jy365.util.GobalConstants;
import cc.jalnotra.jy365.util.NetworkStatus;
import cc.jalnotra.jy365.util.SystemSetting;

import com.jy365.huizhou.Html2Activity;
import com.jy365.huizhou.R;
import com.jy365.huizhou.StudyPlayerActivity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class StudyAdapter extends BaseAdapter {

	private List<StudyInfo> mList;
	private Context mContext;
	/**
	 * "home" selects the study_list_item2 layout; any other value selects study_list_item.
	 */
	private String FromType = "home";
	/**
	 * Number of downloads started. It is compared with ThreadIndex, the number finished, to decide
	 * when to redraw.
	 */
	private int ThreadCount = 0;
	private int ThreadIndex = 0;
	private String typeId = "";
	public String getFromType() {
		return FromType;
	}

	public void setFromType(String FromType) {
		this.FromType = FromType;
	}

	public String getTypeId() {
		return typeId;
	}

	public void setTypeId(String id) {
		this.typeId = id;
	}

	public StudyAdapter(List<StudyInfo> list, Context context) {
		this.mList = list;
		this.mContext = context;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final StudyInfo studyInfo = mList.get(position);
		HolderView holderView;
		if (null == convertView) {
			holderView = new HolderView();
			
			// FromType is checked only when inflating, so recycled rows keep the layout they were
			// created with even if FromType changes later.
			if (getFromType().equals("home")) {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.study_list_item2, null);
			} else {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.study_list_item, null);
			}

			holderView
					.setTextView_name((TextView) convertView
							.findViewById(R.id.textView_studyName));
			holderView.setImage_view((ImageView) convertView
					.findViewById(R.id.imageView_View));
			holderView.setLayout_studyItem((RelativeLayout) convertView
					.findViewById(R.id.layout_studyItem));
			convertView.setTag(holderView);
		} else {
			holderView = (HolderView) convertView.getTag();
		}

		holderView.getTextView_name().setText(studyInfo.getArticletitle());

		// An empty image URL shows the placeholder and never starts a download.
		if (studyInfo.getArticleimg().equals("")) {
			holderView.getImage_view().setImageResource(R.drawable.nopicture);
		} else {
			File file = new File(GetLocalImageName(studyInfo));
			if (file.exists()) {
				// 显示本地的图片
				holderView.getImage_view().setImageBitmap(
						BitmapFactory.decodeFile(file.getPath()));
			} else {
				holderView.getImage_view().setImageResource(R.drawable.nopicture);
				// Incremented before the thread starts, so that thread's own completion can match
				// the count and trigger the redraw.
				ThreadCount++;
				// 线程下载图片
				new DownloadStudyThread(studyInfo).start();
			}
		}
		holderView.getLayout_studyItem().setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// A status below 1 is treated as offline, and the click only shows a
						// toast.
						if (NetworkStatus.getNetWorkStatus(mContext) < 1) {
							Toast.makeText(mContext, "请链接网络！",
									Toast.LENGTH_SHORT).show();
						} else {
							// The choice depends on the adapter's typeId, not on the item, so
							// every row in one adapter opens the same kind of screen.
							if (getTypeId().equals(GobalConstants.StudyType.VideoType)) {
								// 视频
								Intent intent = new Intent(mContext,
										StudyPlayerActivity.class);
								intent.putExtra("video",
										studyInfo.getArticleSource());
								intent.putExtra("html",
										studyInfo.getArticleContent());
								intent.putExtra("image",
										studyInfo.getArticleimg());
								// Passes the cached thumbnail path, which may not exist yet if the
								// download has not finished.
								intent.putExtra("local",
										GetLocalImageName(studyInfo));
								mContext.startActivity(intent);
							} else {
								Intent intent = new Intent(mContext,
										Html2Activity.class);
								
								intent.putExtra("url",
										studyInfo.getArticleContent());
								mContext.startActivity(intent);
							}
						}
					}
				});

		return convertView;
	}

	// 获取本地图片名称
	private String GetLocalImageName(StudyInfo studyInfo) {
		// For example, articleid 42 and typeId "3" give <download dir>/42-3.jpg. The download
		// thread builds the same path on its own, so the two formats must stay in step.
		String imageName = studyInfo.getArticleid() + "-" + getTypeId()
				+ ".jpg";

		return SystemSetting.GetCqDownImage() + "/" + imageName;

	}

	// 异步下载图片
	class DownloadStudyThread extends Thread {
		private StudyInfo studyInfo;
		/**
		 * Created in the constructor, which runs on the thread that calls getView, so posted work
		 * runs on that thread rather than on the download thread.
		 */
		private Handler handler = new Handler();

		public DownloadStudyThread(StudyInfo studyInfo) {
			this.studyInfo = studyInfo;
		}

		@Override
		public void run() {

			if (this.studyInfo.getArticleimg() != null) {
				DefaultHttpClient lClient = new DefaultHttpClient();
				InputStream lIs = null;
				HttpGet lHttpGet = new HttpGet(this.studyInfo.getArticleimg());

				HttpResponse lRes;
				try {
					// Runs the blocking request on this worker thread. Only a 200 response is
					// written to disk; any other status leaves no file.
					lRes = lClient.execute(lHttpGet);
					// 判断访问的状态码
					if (lRes.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
						// 得到服务端返回的数据输入流
						lIs = lRes.getEntity().getContent();

						// 把返回的数据保冲到本地文件中
						File file = new File(SystemSetting.GetCqDownImage()
								+ "/" + this.studyInfo.getArticleid() + "-"
								+ getTypeId() + ".jpg");

						FileOutputStream out = new FileOutputStream(file);
						// Copies the body in 1 KB chunks until read returns -1 at the end of the
						// stream.
						byte[] b = new byte[1024];
						int l = -1;
						while ((l = lIs.read(b)) != -1) {
							out.write(b, 0, l);
						}

						out.flush();
						out.close();
					}
				} catch (IOException e) {
					// Removes a partly written file, so getView will not decode a truncated image
					// and will download it again on the next redraw.
					new File(GetLocalImageName(studyInfo)).delete();
					return;

				} finally {
					// 全部下载结束后刷新界面
					ThreadIndex++;
					// This runs after success, a non-200 status and IOException alike, because
					// finally executes even after the return. For example, three missing images
					// make ThreadCount 3, and the third thread to finish posts the redraw.
					if (ThreadCount == ThreadIndex) {
						handler.post(new Runnable() {

							@Override
							public void run() {
								// The redraw calls getView again, which now finds the saved files
								// and decodes them.
								notifyDataSetChanged();
							}

						});
					}
				}

			}

		}

	}

	// 对图片进行压缩
	private Bitmap compressImage(Bitmap image) {

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		image.compress(Bitmap.CompressFormat.JPEG, 100, baos);// 质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中
		int options = 100;

		while (baos.toByteArray().length / 1024 > 500) { // 循环判断如果压缩后图片是否大于500kb,大于继续压缩
			baos.reset();// 重置baos即清空baos
			options -= 10;// 每次都减少10
			image.compress(Bitmap.CompressFormat.JPEG, options, baos);// 这里压缩options%，把压缩后的数据存放到baos中

		}

		ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());// 把压缩后的数据baos存放到ByteArrayInputStream中

		Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, null);// 把ByteArrayInputStream数据生成图片

		return bitmap;

	}

	/**
	 * Cached per row as the view tag, so recycled rows skip findViewById.
	 */
	class HolderView implements Serializable {
		private static final long serialVersionUID = 1L;
		private RelativeLayout layout_studyItem;
		private TextView textView_name;
		private ImageView image_view;

		public RelativeLayout getLayout_studyItem() {
			return layout_studyItem;
		}

		public void setLayout_studyItem(RelativeLayout layout_studyItem) {
			this.layout_studyItem = layout_studyItem;
		}

		public TextView getTextView_name() {
			return textView_name;
		}

		public void setTextView_name(TextView textView_name) {
			this.textView_name = textView_name;
		}

		public ImageView getImage_view() {
			return image_view;
		}

		public void setImage_view(ImageView image_view) {
			this.image_view = image_view;
		}
	}
}
