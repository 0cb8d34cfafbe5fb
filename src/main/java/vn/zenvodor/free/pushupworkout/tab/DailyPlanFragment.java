/*
 * Shows the 30-day plan for one level as a six-column grid, with a progress bar and text that
 * count completed days. Day rows come from DatabaseHelper.getListDayLevel in a background
 * AsyncTask and are bound to DailyPlanAdapter, which reports taps through onClickDay. A tapped day
 * opens DailyExerciseFragment only if no earlier day is still incomplete; otherwise an alert is
 * shown. The action-bar refresh button asks for confirmation, resets the level in the database and
 * reloads, and the progress indicator is hidden once the new list is bound.
 */
package vn.zenvodor.free.pushupworkout.tab;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import java.text.DecimalFormat;
import java.util.List;

import vn.zenvodor.free.pushupworkout.MainTabActivity;
import vn.zenvodor.free.pushupworkout.MyApplication;
import vn.zenvodor.free.pushupworkout.R;
import vn.zenvodor.free.pushupworkout.adapter.DailyPlanAdapter;
import vn.zenvodor.free.pushupworkout.customview.BaseFragment;
import vn.zenvodor.free.pushupworkout.customview.MyCustomTextView;
import vn.zenvodor.free.pushupworkout.customview.MyGridView;
import vn.zenvodor.free.pushupworkout.databasehelper.DatabaseHelper;
import vn.zenvodor.free.pushupworkout.model.DayLevelModel;
import vn.zenvodor.free.pushupworkout.utils.Configs;

public class DailyPlanFragment extends BaseFragment implements ClickDayLevelListener{
	private int level = 1;
	private List<DayLevelModel>mListDayLevel;
	private AsyncTask<String, String, String> taskLoading;
	private DailyPlanAdapter adapter;
	private ProgressBar mProgressBar;
	private MyCustomTextView mProgressTv;
	private MyGridView mGridView;
	private Context mContext;
	/**
	 * The column count also sets the item width by splitting the screen width evenly, so a width
	 * of 1080 pixels gives 180 per cell.
	 */
	private int numOfColumm = 6;
	
	public DailyPlanFragment() {
		super();
	}
	
	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		if (mActivity != null) {
			mContext = mActivity;
		} else {
			mContext = mBaseActivity;
		}
		
		Bundle bundle = getArguments();
		// The title is optional, and level defaults to 1.
		String title = bundle.getString("title");
		level = bundle.getInt("level", 1);

		if (title != null) {
			mActivity.setActionbarTitle(title);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_dailyplan, container, false);
		
		mGridView = (MyGridView) rootView.findViewById(R.id.grid_view);
		mProgressTv = (MyCustomTextView) rootView.findViewById(R.id.progressTv);
		mProgressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
		
		mGridView.setNumColumns(numOfColumm);
		
		mGridView.setExpanded(true);
		
		DisplayMetrics displaymetrics = new DisplayMetrics();
		mActivity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		MyApplication.setGridItemWidth(displaymetrics.widthPixels/numOfColumm);
		
		mActivity.setRefreshButtonAction(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				v.startAnimation(MyApplication.scaleAnim);
				
				mActivity.showConfirmDialog(R.string.confirm_title, R.string.confirm_refresh_title, new Runnable() {
					@Override
					public void run() {
						// This showProgress is matched by hideProgress in onPostExecute once the
						// reloaded list is bound.
						mActivity.showProgress();
						DatabaseHelper db = new DatabaseHelper(mActivity);
						db.refreshLevel(level);
						loadListData();
					}
				});
			}
		});
		
		loadListData();
		
		return rootView;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		mActivity.setBackAction(true);
		mActivity.showRefreshButton(true);
		
		// Looks up the refresh drawable by name at run time; getIdentifier returns 0 when no such
		// drawable exists.
		int resourceId=mContext.getResources().getIdentifier("btn_refresh","drawable",MyApplication.getAppContext().getPackageName());
		mActivity.setActionBarIconRight(resourceId);
		
		if (!Configs.isPro) {
			mActivity.showBanner(true);
		}
	}	
	
	/**
	 * Cancels any earlier load so that only the latest one is in flight; mListDayLevel is replaced
	 * on the background thread and read in onPostExecute.
	 */
	private void loadListData() {
		if (taskLoading != null) {
			taskLoading.cancel(true);
		}
		
		taskLoading = new AsyncTask<String, String, String>() {
			@Override
			protected String doInBackground(String... params) {
				DatabaseHelper db = new DatabaseHelper(mActivity);
				mListDayLevel = db.getListDayLevel(level);
				return null;
			}
			
			@Override
			protected void onPostExecute(String result) {
				if (mListDayLevel != null) {
					adapter = new DailyPlanAdapter(mActivity, mListDayLevel);
					adapter.setClickDayLevelListener(DailyPlanFragment.this);
					mGridView.setAdapter(adapter);
					adapter.notifyDataSetChanged();
					updateProgress();
					mActivity.hideProgress();
				}
			}
		};
		
		taskLoading.execute();
	}

	@Override
	public void onClickDay(int dayNo, int level) {
		if (canNext(dayNo)) {
			DailyExerciseFragment fragment = new DailyExerciseFragment();
			Bundle bundle = new Bundle();
			bundle.putInt("day_no", dayNo);
			bundle.putInt("level", level);
			fragment.setArguments(bundle);
			mActivity.pushFragments(MainTabActivity.TAB_WORKOUT, fragment, true, true);
		} else {
			mActivity.showAlert("Error", getResources().getString(R.string.error_can_next));
		}
	}
	
	// A day can be opened only when every earlier day is completed
	private boolean canNext(int dayNo) {
		// For a tap on day 3, status 0 on day 1 or day 2 blocks it, while the status of the tapped
		// day itself and of later days is ignored.
		for (DayLevelModel dl : mListDayLevel) {
			if (dl.getStatus() == 0 && dl.getDay_no() < dayNo) {
				return false;
			}
		}
		
		return true;
	}
	
	/**
	 * Counts rows with status 1 against a fixed total of 30. For example, 7 done gives 7/30.0*100
	 * ≈ 23.33, which shows as "Progress 23% | 23 days left" and sets the bar to 23 after the int
	 * cast.
	 */
	private void updateProgress() {
		int numOFCompleteDay = 0;
		for (DayLevelModel dl : mListDayLevel) {
			if (dl.getStatus() == 1) {
				numOFCompleteDay++;
			}
		}
		Log.i("Seven:", "numOFCompleteDay=" + numOFCompleteDay);
		mProgressTv.setText("Progress " + new DecimalFormat("##").format((numOFCompleteDay / 30.0) * 100) + "% | " + (30 - numOFCompleteDay) + " days left");
		mProgressBar.setProgress((int)((numOFCompleteDay / 30.0) * 100));
	}
}
