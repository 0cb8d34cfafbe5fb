/*
 * Lists the exercises of one day and level, loads them from DatabaseHelper in a background
 * AsyncTask, and lets the user tick them off in order. Each tick comes back through
 * onClickDailyExercise, is written to the database, mirrored in the in-memory list, and then
 * checkDayComplete marks the whole day done once no row has status 0. That step also shows a
 * share/save dialog and updates notifications. A footer start button, shown only when the first
 * row has a non-zero ex_id, pushes a PlayFragment for the same day and level, and tapping a row
 * with a non-zero ex_id opens its detail screen.
 */
package vn.zenvodor.free.pushupworkout.tab;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.List;

import vn.zenvodor.free.pushupworkout.MainTabActivity;
import vn.zenvodor.free.pushupworkout.MyApplication;
import vn.zenvodor.free.pushupworkout.R;
import vn.zenvodor.free.pushupworkout.adapter.DailyExercisesAdapter;
import vn.zenvodor.free.pushupworkout.customview.BaseFragment;
import vn.zenvodor.free.pushupworkout.databasehelper.DatabaseHelper;
import vn.zenvodor.free.pushupworkout.model.DayModel;
import vn.zenvodor.free.pushupworkout.utils.Configs;
import vn.zenvodor.free.pushupworkout.utils.MyNotificationManager;

public class DailyExerciseFragment extends BaseFragment implements ClickDailyExerciseListener{
	/**
	 * Filled by the background task and read on the UI thread afterwards; it is kept when the view
	 * is recreated, so a later onCreateView binds it without querying the database again.
	 */
	private List<DayModel>mListExercises;
	private DailyExercisesAdapter adapter;
	private ListView mListView;
	/**
	 * Kept so that a new load can cancel one that is still running.
	 */
	private AsyncTask<String, String, String> taskLoading;
	private int day_no, level;
	private Context mContext;
	private Button startButton;
	private View footerView;
	
	public DailyExerciseFragment() {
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
		day_no = bundle.getInt("day_no", 1);
		level = bundle.getInt("level", 1);
		
		// Pads single-digit days, so day 7 gives "Day 07 OF 30" and day 12 gives "Day 12 OF 30".
		mActivity.setActionbarTitle("Day " + (day_no < 10 ? "0" + day_no : day_no) + " OF 30");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_daily_exercise, container, false);
		
		mListView = (ListView) rootView.findViewById(R.id.listDailyExercises);
		mListView.setVerticalScrollBarEnabled(false);
		
		// The footer starts hidden, and loadListData shows it only when the first row carries an
		// exercise id.
		footerView = inflater.inflate(R.layout.list_footer, null, false);
		footerView.setVisibility(View.GONE);
		mListView.addFooterView(footerView);
		
		startButton = (Button)footerView.findViewById(R.id.loadMoreBtn);
		startButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PlayFragment fragment = new PlayFragment();
				Bundle bundle = new Bundle();
				bundle.putInt("day_no", day_no);
				bundle.putInt("level", level);
				fragment.setArguments(bundle);
				mActivity.pushFragments(MainTabActivity.TAB_WORKOUT, fragment, true, true);
			}
		});
		
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				DayModel dm = mListExercises.get(position);
				if (dm.getEx_id() != 0) {
					ExerciseDetailFragment fragment = new ExerciseDetailFragment();
					Bundle bundle = new Bundle();
					// The detail fragment receives the id under the key "ex_di".
					bundle.putInt("ex_di", dm.getEx_id());
					fragment.setArguments(bundle);
					mActivity.pushFragments(MainTabActivity.TAB_WORKOUT, fragment, true, true);
				}
			}
		});
		
		loadListData();
		
		return rootView;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		mActivity.setBackAction(true);
		
		// The shoulShowFullAdd flag is used up here: the interstitial is shown once and the flag
		// is reset, so the next resume skips it.
		if (MyApplication.shoulShowFullAdd) {
			mActivity.showInterstitialAd();
			MyApplication.shoulShowFullAdd = false;
		}
		
		if (!Configs.isPro) {
			mActivity.showBanner(true);
		}
	}	
	
	/**
	 * Returns early for day 0. If the list is already loaded, the adapter is rebuilt at once;
	 * otherwise any running load is cancelled and the query runs on a background thread, with the
	 * result bound in onPostExecute on the UI thread.
	 */
	private void loadListData() {
		if (day_no == 0) {
			return;
		}
		
		if (mListExercises != null) {
			adapter = new DailyExercisesAdapter(mActivity, mListExercises);
			adapter.setClickDailyExerciseListener(this);
			mListView.setAdapter(adapter);
			adapter.notifyDataSetChanged();
			
			// Whether the start footer is shown depends only on the ex_id of the first row.
			DayModel dm = mListExercises.get(0);
			if (dm.getEx_id() != 0) {
				footerView.setVisibility(View.VISIBLE);
			}
		} else {
			if (taskLoading != null) {
				taskLoading.cancel(true);
			}
			
			taskLoading = new AsyncTask<String, String, String>() {
				@Override
				protected String doInBackground(String... params) {
					DatabaseHelper db = new DatabaseHelper(mActivity);
					mListExercises = db.getListDailyExercises(day_no, level);
					Log.i("Seven:", "mListExercisesSize=" + mListExercises.size());
					return null;
				}
				
				@Override
				protected void onPostExecute(String result) {
					if (mListExercises != null) {
						adapter = new DailyExercisesAdapter(mActivity, mListExercises);
						adapter.setClickDailyExerciseListener(DailyExerciseFragment.this);
						mListView.setAdapter(adapter);
						adapter.notifyDataSetChanged();
						
						DayModel dm = mListExercises.get(0);
						if (dm.getEx_id() != 0) {
							footerView.setVisibility(View.VISIBLE);
						}
					}
				}
			};
			
			taskLoading.execute();
		}
	}

	@Override
	public void onClickDailyExercise(int dayNo, int level, int ex_id) {
		// canCheck gates the update, so a tap on an exercise whose predecessor is still undone
		// changes nothing.
		if (canCheck(dayNo, level, ex_id)) {
			DatabaseHelper db = new DatabaseHelper(mActivity);
			// Status 1 marks the exercise done, and the in-memory row changes only if the database
			// reports success, which keeps the list and the table in step.
			boolean update = db.updateStatusDay(dayNo, level, ex_id, 1);
			if (update) {
				// Stops at the first row that matches day, level and exercise id.
				for (DayModel dm : mListExercises) {
					if (dm.getDay_no() == dayNo && dm.getLevel() == level && dm.getEx_id() == ex_id) {
						dm.setStatus(1);
						break;
					}
				}
				adapter.notifyDataSetChanged();
				
				checkDayComplete();
			}
		}
	}
	
	/**
	 * Any row still at status 0 ends the check. Only when every row is non-zero is the day-level
	 * row set to 1, the dialog shown and the notification manager told.
	 */
	private void checkDayComplete() {
		for (DayModel dm : mListExercises) {
			if (dm.getStatus() == 0) {
				return;
			}
		}
		
		DatabaseHelper db = new DatabaseHelper(mActivity);
		db.updateStatusDayLevel(day_no, level, 1);
		showDialog();
		
		MyNotificationManager.getInstant().updateForDailyExerciseComplete();
	}
	
	// An exercise can be checked only when the one before it is already done
	private boolean canCheck(int dayNo, int level, int ex_id) {
		// i tracks the index of the current row so that the previous one can be read: a match at
		// index 2 checks index 1, a match at index 0 returns true, and no match returns false.
		int i = 0;
		for (DayModel dm : mListExercises) {
			if (dm.getDay_no() == dayNo && dm.getLevel() == level && dm.getEx_id() == ex_id) {
				if (i > 0) {
					DayModel dm2 = mListExercises.get(i - 1);
					if (dm2.getStatus() != 1) {
						return false;
					}
				}
				
				return true;
			}
			
			i++;
		}
		
		return false;
	}
	
	/**
	 * The dialog offers share, which sends the same text as the completion screen, and save, which
	 * pops back to the previous fragment and shows an interstitial; both dismiss the dialog first.
	 */
	private void showDialog() {
		final Dialog dialog = new Dialog(mContext);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_custom);
		
		LinearLayout shareBtn = (LinearLayout) dialog.findViewById(R.id.dialogShareButton);
		LinearLayout saveBtn = (LinearLayout) dialog.findViewById(R.id.dialogSaveButton);
		
		shareBtn.setOnClickListener(new View.OnClickListener() {
	        @Override
	        public void onClick(View arg0) {
	        	dialog.dismiss();
	        	
				String appPackageName = mContext.getPackageName(); // getPackageName() from Context or Activity object
				Intent shareIntent = new Intent();
				shareIntent.setAction(Intent.ACTION_SEND);
				shareIntent.putExtra(Intent.EXTRA_TEXT, 
						getResources().getString(R.string.share_day_complete_first_content) + " " +
				day_no + " " + getResources().getString(R.string.share_day_complete_content) + " https://play.google.com/store/apps/details?id=" + appPackageName);
		        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "A Good Android Application");
		        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		        shareIntent.setType("text/plain");
		        startActivity(Intent.createChooser(shareIntent, "send"));
	        }
	    });
		
		saveBtn.setOnClickListener(new View.OnClickListener() {
	        @Override
	        public void onClick(View arg0) {
	        	dialog.dismiss();
	        	
	        	mActivity.popFragments();
	        	mActivity.showInterstitialAd();
	        }
	    });
		
		dialog.show();
	}
}
