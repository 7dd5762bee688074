/*
 * Binds CourseInfo items to rows that show a cover image, name, teacher, creation date and credit
 * hours, reusing row views through a HolderView stored in the view's tag. Each cover is cached as
 * a jpg named after the course number in the directory from SystemSetting.GetCqDownImage().
 * getView decodes that file when it exists; otherwise it shows the bundled course drawable and, if
 * the course has an image URL, starts a DownloadThread to fetch the file. ThreadCount rises on the
 * UI thread for each started download and ThreadIndex rises as each one ends, so the last download
 * to finish posts notifyDataSetChanged and the rows rebind from the cache.
 */
package cc.jalnotra.jy365.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cc.jalnotra.jy365.data.CourseInfo;
import cc.jalnotra.jy365.util.DateHelper;
import cc.jalnotra.jy365.util.SystemSetting;

import com.jy365.huizhou.R;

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

public class CourseAdapter extends BaseAdapter {
	private List<CourseInfo> mCourseInfoList ;
	private Context mContext ;
	/**
	 * Counts downloads started and finished since the adapter was created; neither is reset, so
	 * the refresh fires whenever the totals meet, e.g. after 3 starts the third completion makes
	 * both 3.
	 */
	private int ThreadCount = 0;
	private int ThreadIndex = 0;

	public CourseAdapter(List<CourseInfo> pTaskList, Context pContext) {
		this.mCourseInfoList = pTaskList ;
		this.mContext = pContext ;
	}

	@Override
	public int getCount() {
		return mCourseInfoList.size();
	}

	@Override
	public Object getItem(int position) {
		return mCourseInfoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		final CourseInfo lCourseInfo = mCourseInfoList.get(position) ;
		HolderView lHolderView ;
		if (view == null) {
			view = LayoutInflater.from(mContext).inflate(R.layout.courseadapter, null) ;
			lHolderView = new HolderView() ;
			lHolderView.setCourseNameTv((TextView) view.findViewById(R.id.coursename_tv)) ;
			lHolderView.setTeachernameTv((TextView) view.findViewById(R.id.teachername_tv)) ;
			lHolderView.setTimeTv((TextView) view.findViewById(R.id.time_tv)) ;
			lHolderView.setScoreTv((TextView) view.findViewById(R.id.score_tv)) ;
			lHolderView.setArrowIv((ImageView) view.findViewById(R.id.arrow_iv)) ;
			lHolderView.setImages((ImageView) view.findViewById(R.id.images));
			lHolderView.setLayout((RelativeLayout) view.findViewById(R.id.layout)) ;
			view.setTag(lHolderView) ;
		} else {
			lHolderView = (HolderView) view.getTag() ;
		}

		if (lCourseInfo != null) {
			// DownloadThread writes to this same path, so an existing file means the cover was
			// fetched earlier.
			String imageUrl=SystemSetting.GetCqDownImage()+"/"+ lCourseInfo.getCourse_Number()+".jpg";
			File file=new File(imageUrl);
			if(file.exists()){
				lHolderView.getImages().setImageBitmap(BitmapFactory.decodeFile(imageUrl));
			}else{

				// An empty image URL has nothing to fetch, so only the default drawable is used; a
				// non-empty one shows the default until the download finishes and the list
				// refreshes. A row whose file is still missing starts another download on each
				// getView.
				if(lCourseInfo.getCourse_img().equals("")){
					lHolderView.getImages().setImageBitmap(BitmapFactory.decodeResource(mContext.getResources(),R.drawable.course));
				}else{
					lHolderView.getImages().setImageBitmap(BitmapFactory.decodeResource(mContext.getResources(),R.drawable.course));
					// Incremented before start, so a download cannot finish and compare against a
					// total that does not yet include it.
					ThreadCount++;
					new DownloadThread(lCourseInfo).start();
				}
			}
			lHolderView.getCourseNameTv().setText(lCourseInfo.getCourse_Name()) ;
			lHolderView.getTeachernameTv().setText(mContext.getString(R.string.course_teachername) +":"+ lCourseInfo.getTeachername()) ;
			// Dashes become slashes so a yyyy-MM-dd HH:mm:ss value matches the yyyy/MM/dd HH:mm:ss
			// parse pattern; the result is shown as yyyy.MM.dd.
			String time = DateHelper.getDateText(lCourseInfo.getCourse_CreateDate().replace("-","/"),"yyyy/MM/dd HH:mm:ss","yyyy.MM.dd");
			lHolderView.getTimeTv().setText(time) ;
			lHolderView.getScoreTv().setText(mContext.getString(R.string.course_score) + ":" + lCourseInfo.getCredit_hour());
		}
		return view;
	}

	class HolderView implements Serializable {

		private static final long serialVersionUID = 8202294968497901240L;
		
		private ImageView images ;

		private RelativeLayout layout ;

		private TextView courseNameTv ;

		private TextView teachernameTv ;

		private TextView timeTv ;

		private TextView scoreTv ;

		private ImageView arrowIv ;


		public ImageView getImages() {
			return images;
		}

		public void setImages(ImageView images) {
			this.images = images;
		}

		public RelativeLayout getLayout() {
			return layout;
		}

		public void setLayout(RelativeLayout layout) {
			this.layout = layout;
		}

		public TextView getCourseNameTv() {
			return courseNameTv;
		}

		public void setCourseNameTv(TextView courseNameTv) {
			this.courseNameTv = courseNameTv;
		}

		public TextView getTeachernameTv() {
			return teachernameTv;
		}

		public void setTeachernameTv(TextView teachernameTv) {
			this.teachernameTv = teachernameTv;
		}

		public TextView getTimeTv() {
			return timeTv;
		}

		public void setTimeTv(TextView timeTv) {
			this.timeTv = timeTv;
		}

		public TextView getScoreTv() {
			return scoreTv;
		}

		public void setScoreTv(TextView scoreTv) {
			this.scoreTv = scoreTv;
		}

		public ImageView getArrowIv() {
			return arrowIv;
		}

		public void setArrowIv(ImageView arrowIv) {
			this.arrowIv = arrowIv;
		}

	}

	class DownloadThread extends Thread {

		/**
		 * Constructed in getView on the UI thread, so this Handler posts back to that thread,
		 * where notifyDataSetChanged must run.
		 */
		private Handler handler = new Handler();
		private CourseInfo courseInfo ;

		public DownloadThread(CourseInfo pCourseInfo) {
			this.courseInfo = pCourseInfo;
		}

		public void run() {
			DefaultHttpClient lClient = new DefaultHttpClient() ;
			HttpGet lHttpGet = new HttpGet(courseInfo.getCourse_img()) ;
			try {
				HttpResponse lRes = lClient.execute(lHttpGet) ;
				// Any status other than 200 writes nothing, which leaves the cache file absent.
				if (lRes.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
					InputStream lIs = lRes.getEntity().getContent();
					File file=new File(SystemSetting.GetCqDownImage()+"/"+ courseInfo.getCourse_Number()+".jpg");
					FileOutputStream out=new FileOutputStream(file);
					// Copies the response body to the cache file in 1024-byte chunks until read
					// returns -1.
					byte[] b=new byte[1024];
					int l=0;
					while((l=lIs.read(b))!=-1){
						out.write(b, 0, l);
					}
					out.flush();
					out.close();
				}

			} catch (IOException e) {
				// Deletes a partly written file, so a later getView downloads the cover again
				// instead of decoding a truncated image.
				new File(SystemSetting.GetCqDownImage()+"/"+ courseInfo.getCourse_Number()+".jpg").delete();
			}finally{
				// Incremented in finally, so successful, non-200 and failed downloads all count
				// toward reaching ThreadCount.
				ThreadIndex++ ;
				// refresh the list once every started download has finished
				if (ThreadCount == ThreadIndex) {
					handler.post(new Runnable() {
						public void run() {
							notifyDataSetChanged();
						}
					});
				}
			}
		}
	}
}
