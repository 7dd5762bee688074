/*
 * Shows the details of the course selected in MainActivity and starts VideoActivity to play it.
 * onCreateView inflates the layout, and onActivityCreated then calls initdata. initdata finds
 * views through the host activity, fills them first from MainActivity's UserCourseInfo and then
 * from its CourseInfo, and wires the play icon to launch VideoActivity with that course's URL and
 * number. The back button clears both selections held by MainActivity but leaves this fragment's
 * fields and views as they are. The host must be a MainActivity, because initdata and the
 * listeners cast getActivity() to it.
 */
package cc.jalnotra.jy365.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cc.jalnotra.jy365.data.CourseInfo;
import cc.jalnotra.jy365.data.UserCourseInfo;

import com.jy365.huizhou.MainActivity;
import com.jy365.huizhou.R;
import com.jy365.huizhou.VideoActivity;

public class PlayCourseFragment extends Fragment 
{

	
	
	private Button mBackBt;
	private TextView mCoursenameTv,mCoursetypeTv,mCourseteacheTv;
	private TextView mScoreTv,mDurationTv;
	private TextView mCoursedetailTv;
	private ImageView mChooseplayIv;
	private ProgressBar mCourse_progress;
	private TextView mCourseprogressTv;
	
	private UserCourseInfo mUserCourseInfo;
	private CourseInfo mCourseInfo;
	

	/**
	 * The two branches below are independent. When MainActivity holds both objects, the CourseInfo
	 * branch runs second, so its text, progress and play target replace the ones set from
	 * UserCourseInfo.
	 */
	private void initdata()
	{
		mBackBt	=  (Button) getActivity().findViewById(R.id.palycourseback_bt);
		mCoursenameTv = (TextView) getActivity().findViewById(R.id.coursename_tv);
		mCoursetypeTv = (TextView) getActivity().findViewById(R.id.coursetype_tv);
		mCourseteacheTv = (TextView) getActivity().findViewById(R.id.courseteache_tv);
		mScoreTv = (TextView) getActivity().findViewById(R.id.score_tv);
		mDurationTv = (TextView) getActivity().findViewById(R.id.duration_tv);
		mCourse_progress = (ProgressBar) getActivity().findViewById(R.id.course_progress);
		mCourseprogressTv = (TextView) getActivity().findViewById(R.id.courseprogress_tv);
	
		mChooseplayIv = (ImageView) getActivity().findViewById(R.id.chooseplay_iv);
		mBackBt.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				((MainActivity)getActivity()).setUserCourseInfo(null);
				((MainActivity)getActivity()).setCourseInfo(null,0,0);
				
			}
		});
		if(((MainActivity)getActivity()).getUserCourseInfo()!=null)
		{
			mUserCourseInfo = ((MainActivity)getActivity()).getUserCourseInfo();
			mCoursenameTv.setText(mUserCourseInfo.getCourseName());
			mCoursetypeTv.setText(""+mUserCourseInfo.getCourseType());
			mCourseteacheTv.setText(mUserCourseInfo.getTeachername());
			mScoreTv.setText(mUserCourseInfo.getCourseCredit());
			mDurationTv.setText(mUserCourseInfo.getDuration());
			// A null or empty progress string is shown as 0% on both the bar and the label.
			if(mUserCourseInfo.getCurrentProgress()==null||mUserCourseInfo.getCurrentProgress().equals(""))
			{

				mCourse_progress.setProgress(0);
				mCourseprogressTv.setText("0%");
			}
			else
			{
				String progress = mUserCourseInfo.getCurrentProgress();
				// Progress may arrive as "45%". The text before the first percent sign, here "45",
				// is parsed for the bar, and the sign is added back for the label. A value without
				// a sign, such as "45", is used unchanged. Text that is not an integer makes
				// parseInt throw NumberFormatException.
				if(progress.contains("%"))
					progress = progress.substring(0,progress.indexOf("%"));
				mCourse_progress.setProgress(Integer.parseInt(progress));
				mCourseprogressTv.setText(progress+"%");
			}
			// The course's online URL and course number are passed to VideoActivity as the "url"
			// and "course_id" extras.
			mChooseplayIv.setOnClickListener(new View.OnClickListener()
			{
					@Override
					public void onClick(View v) 
					{
						Intent lInent = new Intent(getActivity(),VideoActivity.class);
						lInent.putExtra("url", mUserCourseInfo.getONLINE_URL());
						lInent.putExtra("course_id", mUserCourseInfo.getCourseNumber());
						startActivity(lInent);
					}
			});
			
		
		}
		if(((MainActivity)getActivity()).getCourseInfo()!=null)
		{
			mCourseInfo = ((MainActivity)getActivity()).getCourseInfo();
			mCoursenameTv.setText(mCourseInfo.getCourse_Name());
			mCoursetypeTv.setText(""+mCourseInfo.getCourse_Type());
			mCourseteacheTv.setText(mCourseInfo.getTeachername());
			// The score is turned into text by concatenating it with an empty string. The credit
			// in the UserCourseInfo branch is instead passed straight to setText.
			mScoreTv.setText(""+mCourseInfo.getScore());
			mDurationTv.setText(mCourseInfo.getDuration());
			if(mCourseInfo.getCurrentProgress()==null||mCourseInfo.getCurrentProgress().equals(""))
			{
				mCourse_progress.setProgress(0);
				mCourseprogressTv.setText("0%");
			}
			else
			{
				String progress = mCourseInfo.getCurrentProgress();
				if(progress.contains("%"))
					progress = progress.substring(0,progress.indexOf("%"));
				mCourse_progress.setProgress(Integer.parseInt(progress));
				mCourseprogressTv.setText(progress+"%");
			}
			mChooseplayIv.setOnClickListener(new View.OnClickListener()
			{
					@Override
					public void onClick(View v) 
					{
						Intent lInent = new Intent(getActivity(),VideoActivity.class);
						lInent.putExtra("url", mCourseInfo.getONLINE_URL());
						lInent.putExtra("course_id", mCourseInfo.getCourse_Number());
						startActivity(lInent);
					}
			});
			mCoursedetailTv.setText(mCourseInfo.getDESCRIPTION());
		
		}

		
		
		
	}
	
	
	

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
	}

	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) 
	{
		View view = inflater.inflate(R.layout.courseplaylayout, container, false);
		return view;
	}

	

	@Override
	public void onAttach(Activity activity) 
	{
		super.onAttach(activity);
	}

	@Override
	public void onPause() 
	{
		super.onPause();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) 
	{
		super.onActivityCreated(savedInstanceState);
	// initdata runs here, after onCreateView has returned the inflated layout, because it looks
	// its views up through the activity rather than through that view.
	initdata();
	}

	@Override
	public void onStop() 
	{
		super.onStop();
	}

	
	@Override
	public void onDestroy() 
	{
		super.onDestroy();
	}

	@Override
	public void onStart() 
	{
		super.onStart();
	}


}
