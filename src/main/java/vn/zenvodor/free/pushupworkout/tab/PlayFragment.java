/*
 * Runs one day's workout as a timed sequence. A background database load fills the exercise list,
 * then each exercise goes through a get-ready countdown followed by a play countdown. Both
 * countdowns are runnables that repost themselves on one Handler. mState records the active phase,
 * and mOldState keeps the phase saved on pause so onResume can restore it. killTimer must run
 * before a new countdown is posted so that only one runnable chain ticks at a time. Finishing the
 * last exercise marks the day done and pushes CompleteFragment.
 */
package vn.zenvodor.free.pushupworkout.tab;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import java.util.List;

import vn.zenvodor.free.pushupworkout.MainTabActivity;
import vn.zenvodor.free.pushupworkout.MyApplication;
import vn.zenvodor.free.pushupworkout.R;
import vn.zenvodor.free.pushupworkout.customview.BaseFragment;
import vn.zenvodor.free.pushupworkout.customview.DonutProgress;
import vn.zenvodor.free.pushupworkout.customview.MyCustomTextView;
import vn.zenvodor.free.pushupworkout.databasehelper.DatabaseHelper;
import vn.zenvodor.free.pushupworkout.model.DayModel;
import vn.zenvodor.free.pushupworkout.model.ExerciseModel;
import vn.zenvodor.free.pushupworkout.utils.Configs;
import vn.zenvodor.free.pushupworkout.utils.MyNotificationManager;

public class PlayFragment extends BaseFragment {
    //view
    private DonutProgress mProgress;
    private MyCustomTextView mNextExerciseTv;
    private MyCustomTextView mExerciseNameTv;
    private ImageView mPlayBtn;
    private ImageView mNextBtn;
    private ImageView mBackBtn;
    private ImageView mImv;

    private AsyncTask taskLoading;
    private Context mContext;

    private List<DayModel> mListExercises;
    /**
     * Index into mListExercises of the exercise shown; back and next keep it between 0 and size -
     * 1.
     */
    private int mCurrentExIndex;

    private int day_no;
    private int level;
    /**
     * Play counter and its full length; the counter starts one above the total, so the first run
     * shows the total at 100%.
     */
    private int mNumOfSecondGetPlay, mTotalSecondPlay;
    /**
     * Get-ready counter and its full length, set up the same way as the play pair.
     */
    private int mNumOfSecondGetReady, mTotalSecondGetReady;
    /**
     * True until the first get-ready countdown of this screen, which lasts 10 seconds instead of
     * the level-based length.
     */
    private boolean mFirstTime;

    /**
     * Seconds between play ticks: 2 by default, 1 when the exercise name contains "sec".
     */
    private int mPlayTimeInterval;      //1 sec or 2 sec ex.

    private enum State {
        StateGetReady,
        StatePlaying,
        StatePause;
    }

    private State mState;
    /**
     * Phase saved by pause() and read in onResume to decide whether to restart the get-ready
     * countdown.
     */
    private State mOldState;

    private Handler mCustomHandler = new Handler();

    MediaPlayer mediaPlayer = null;

    /**
     * Each run counts the play timer down by one and reposts itself after mPlayTimeInterval
     * seconds; with count 10 the counter goes 11, 10, down to 1, and the run that finds it at 1
     * ends the exercise.
     */
    private Runnable playTimerThread = new Runnable() {
        public void run() {

            if (mNumOfSecondGetPlay > 1) {
                // The tick is skipped only on the run where the counter equals the total, which is
                // the second run of a fresh countdown.
                if (mNumOfSecondGetPlay != mTotalSecondPlay)
                    playSound(mContext, "tick.mp3");

                mNumOfSecondGetPlay--;

                mProgress.setText(mNumOfSecondGetPlay + "");
                // Integer percentage of time left, e.g. 7 of 10 gives 70.
                mProgress.setProgress((mNumOfSecondGetPlay) * 100 / (mTotalSecondPlay));

                // From 3 onward the label previews the next exercise; on the last exercise it
                // keeps the text set by setupForPlay.
                if (mNumOfSecondGetPlay <= 3) {
                    if (mCurrentExIndex < mListExercises.size() - 1) {
                        DayModel day = mListExercises.get(mCurrentExIndex + 1);
                        mNextExerciseTv.setText("NEXT: " + day.getEx().getName());
                    }
                }

                // Plays time3.mp3, time2.mp3 and time1.mp3 as the counter reaches 3, 2 and 1.
                if (mNumOfSecondGetPlay < 4)
                    playSound(mContext, "time" + mNumOfSecondGetPlay + ".mp3");

                mCustomHandler.postDelayed(this, mPlayTimeInterval * 1000);
            } else {
                // The counter reached 1 on the previous run, so the exercise is over.
                playSound(mContext, "whistleShort.mp3");

                killTimer();

                // Moves to the next exercise's get-ready phase, or after the last one records the
                // day and shows the completion screen for day_no.
                if (mCurrentExIndex < mListExercises.size() - 1) {
                    mCurrentExIndex++;
                    setupForGetReady();
                } else {
                    dayComplete();
                    CompleteFragment fm = new CompleteFragment();
                    Bundle bundle = new Bundle();
                    bundle.putInt("day_no", day_no);
                    fm.setArguments(bundle);
                    mActivity.pushFragments(MainTabActivity.TAB_WORKOUT, fm, true, true);
                }
            }
        }
    };


    /**
     * Counts the get-ready timer down once a second and beeps at 3, 2 and 1; the run after
     * reaching 1 switches to the play phase.
     */
    private Runnable getReadyTimerThread = new Runnable() {
        public void run() {

            if (mNumOfSecondGetReady > 1) {
                mNumOfSecondGetReady--;
                mProgress.setText(mNumOfSecondGetReady + "");
                mProgress.setProgress((mNumOfSecondGetReady) * 100 / (mTotalSecondGetReady));

                if (mNumOfSecondGetReady < 4)
                    playSound(mContext, "beep.mp3");

                mCustomHandler.postDelayed(this, 1000);
            } else {
                killTimer();
                setupForPlay();
            }
        }
    };

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display awake during the workout; onDestroy clears the flag.
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Context used for sounds and resources: mActivity when set, otherwise mBaseActivity.
        if (mActivity != null)
            mContext = mActivity;
        else
            mContext = mBaseActivity;

        mActivity.showTabbar(false);

        Bundle bundle = this.getArguments();

        // Both values default to 1 when the arguments lack them.
        day_no = bundle.getInt("day_no", 1);
        level = bundle.getInt("level", 1);

        // Day numbers under 10 get a leading zero, e.g. day 5 shows "Day 05 OF 30".
        mActivity.setActionbarTitle("Day " + (day_no < 10 ? ("0" + day_no) : day_no) + " OF 30");

        mFirstTime = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_play, container,
                false);

        mImv = (ImageView) rootView.findViewById(R.id.play_imv);
        mBackBtn = (ImageView) rootView.findViewById(R.id.play_previous_bt);
        mPlayBtn = (ImageView) rootView.findViewById(R.id.play_play_bt);
        mNextBtn = (ImageView) rootView.findViewById(R.id.play_forward_bt);
        mExerciseNameTv = (MyCustomTextView) rootView.findViewById(R.id.play_exerciseNameTv);
        mNextExerciseTv = (MyCustomTextView) rootView.findViewById(R.id.play_nextexcerciseTv);
        mProgress = (DonutProgress) rootView.findViewById(R.id.donut_progress);

        mBackBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                arg0.startAnimation(MyApplication.scaleAnim);
                backButtonClick();
            }
        });

        mPlayBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                arg0.startAnimation(MyApplication.scaleAnim);
                playButtonClick();
            }
        });

        mNextBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                arg0.startAnimation(MyApplication.scaleAnim);
                nextButtonClick();
            }
        });

        // The action bar's refresh button plays the video of whichever exercise is at
        // mCurrentExIndex when it is tapped.
        mActivity.setRefreshButtonAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(MyApplication.scaleAnim);
                DayModel day = mListExercises.get(mCurrentExIndex);

                playYoutubeVideo(day.getEx().getVideoId());
            }
        });

        // Starts the background load; the first countdown begins only when it finishes.
        loadListData();

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        mActivity.setBackAction(true);
        mActivity.showTabbar(false);

        if(!Configs.isPro)
            mActivity.showBanner(true);

        // mOldState is set by pause(), which onPause calls, so this restores the phase that was
        // active when the fragment was paused.
        if (mOldState == State.StateGetReady) {
            resumeGetReady();
        } else if (mOldState == State.StatePlaying) {
            // A paused play phase is not restarted; mState stays StatePause and the play icon is
            // shown, so the play button resumes it.
            killTimer();

            changePlayButtonState(false);
        }

        // The list is null until loading finishes, so a resume before that skips this.
        if(mListExercises!= null){
            DayModel day = mListExercises.get(mCurrentExIndex);
            checkShowVideoButtonForEx(day.getEx());
        }
    }

    /**
     * Hides the refresh button for any exercise passed in.
     */
    public void checkShowVideoButtonForEx(ExerciseModel ex){
        mActivity.showRefreshButton(false);
    }

    private void loadListData() {
        // A day_no of 0 loads nothing, leaving the screen without a countdown.
        if (day_no != 0) {
            taskLoading = new AsyncTask<String, String, String>() {
                @Override
                protected String doInBackground(String... params) {
                    DatabaseHelper db = new DatabaseHelper(mActivity);

                    // Assigned on the background thread and read by onPostExecute on the main
                    // thread after this returns.
                    mListExercises = db.getListDailyExercises(day_no, level);

                    return null;
                }

                @Override
                protected void onPostExecute(String result) {
                    // A null result leaves the timers idle; otherwise the workout starts at the
                    // first exercise.
                    if (mListExercises != null) {
                        mCurrentExIndex = 0;
                        setupForGetReady();
                    }
                }
            }.execute();
        }
    }

    /**
     * Turns an exercise image name into a drawable name: lower-case, & becomes and, spaces become
     * underscores, e.g. "Wide Push Ups" gives "wide_push_ups".
     */
    private String rename(String name) {
        String eName = name.toLowerCase().replace("&", "and").replace(" ", "_");
        Log.i("Seven:  hehe", eName);
        return eName;
    }

    /**
     * Resets the ring to empty in the blue get-ready colour; the runnable's first run fills it to
     * 100%.
     */
    public void setupTimerViewForGetReady(int currentValue) {
        mProgress.setProgress(0);
        mProgress.setTextColor(mContext.getResources().getColor(R.color.timer_color_blue));
        mProgress.setText(currentValue + "");
    }

    public void setupTimerViewForPlay(int currentValue) {
        mProgress.setProgress(0);
        mProgress.setTextColor(mContext.getResources().getColor(R.color.yerllow_color));
        mProgress.setText(currentValue + "");
    }

    /**
     * Shows name, count and image for the current exercise and resets the play counter to count +
     * 1, so each call restarts the play countdown from the full count.
     */
    private void setupUIforCurrentEx() {
        DayModel day = mListExercises.get(mCurrentExIndex);

        mExerciseNameTv.setText(day.getCount_ex() + " " + day.getEx().getName());

        mNumOfSecondGetPlay = day.getCount_ex() + 1;
        mTotalSecondPlay = day.getCount_ex();
        setupTimerViewForPlay(mNumOfSecondGetPlay);

        // Looks up the drawable by its renamed image name in this app's package.
        int resourceId = mContext.getResources().getIdentifier(rename(day.getEx().getImage()), "drawable", MyApplication.getAppContext().getPackageName());
        mImv.setImageDrawable(mContext.getResources().getDrawable(resourceId));

        mPlayTimeInterval = 2;

        if (day.getEx().getName().contains("sec")) {
            mPlayTimeInterval = 1;
        }

        checkShowVideoButtonForEx(day.getEx());
    }

    /**
     * Plays an asset sound asynchronously on a new MediaPlayer; the field holds only the latest
     * one. On any exception the stack trace is printed and that player released, so a missing file
     * just stays silent.
     */
    public void playSound(Context context, String fileName) {

        mediaPlayer = new MediaPlayer();

        try {
            AssetFileDescriptor afd = context.getAssets().openFd(fileName);
            mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(),
                    afd.getLength());
            afd.close();
            mediaPlayer.prepare();
            // Each sound has its own player, released when it ends.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.release();
                }
            });
            mediaPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
            mediaPlayer.release();
        }

    }

    private void killTimer() {
        if (mCustomHandler != null) {
            // Removes both runnables so no countdown chain keeps posting.
            mCustomHandler.removeCallbacks(getReadyTimerThread);
            mCustomHandler.removeCallbacks(playTimerThread);
        }
    }

    /**
     * Back is disabled on the first exercise and next on the last.
     */
    private void updateButtonState() {
        mBackBtn.setEnabled(mCurrentExIndex > 0);
        mNextBtn.setEnabled(mCurrentExIndex < mListExercises.size() - 1);
    }

    /**
     * Stops the running countdown, then steps back and restarts that exercise's get-ready phase.
     */
    private void backButtonClick() {
        killTimer();

        if (mCurrentExIndex > 0) {
            mCurrentExIndex--;
            setupForGetReady();
        }
    }

    private void nextButtonClick() {
        killTimer();

        if (mCurrentExIndex < mListExercises.size() - 1) {
            mCurrentExIndex++;
            setupForGetReady();
        }
    }

    /**
     * Play during get-ready skips the rest of the countdown; during play it pauses, and in pause
     * it resumes from the current count.
     */
    private void playButtonClick() {
        if (mState == State.StateGetReady) {
            killTimer();
            setupForPlay();
        } else if (mState == State.StatePlaying) {
            pause();
        } else if (mState == State.StatePause) {
            resume();
        }
    }

    /**
     * setupUIforCurrentEx must run first because it loads the exercise and resets the play
     * counter; then the get-ready length is chosen and its countdown posted.
     */
    private void setupForGetReady() {
        updateButtonState();
        setupUIforCurrentEx();

        // The first countdown of the screen is 10 seconds; later ones are 20 for levels 1 to 4 and
        // 30 for any other level, each counter starting at length + 1.
        if (mFirstTime) {
            mNumOfSecondGetReady = 10 + 1;
            mTotalSecondGetReady = 10;

            mFirstTime = false;
        } else {
            if (level == 1 || level == 2) {
                mNumOfSecondGetReady = 20 + 1;
                mTotalSecondGetReady = 20;
            } else if (level == 3 || level == 4) {
                mNumOfSecondGetReady = 20 + 1;
                mTotalSecondGetReady = 20;
            } else {
                mNumOfSecondGetReady = 30 + 1;
                mTotalSecondGetReady = 30;
            }
        }

        mNextExerciseTv.setText("GET READY");
        setupTimerViewForGetReady(mNumOfSecondGetReady);

        changePlayButtonState(false);

        mState = State.StateGetReady;

        // The asset name follows the length, e.g. get_ready_20.mp3.
        playSound(mContext, "get_ready_" + mTotalSecondGetReady + ".mp3");

        // Delay 0 runs the first tick at once, showing the full length at 100%.
        mCustomHandler.postDelayed(getReadyTimerThread, 0);
    }

    /**
     * Called when get-ready ends or is skipped; setupUIforCurrentEx resets the play counter, so
     * the play countdown always starts full.
     */
    private void setupForPlay() {
        mNextExerciseTv.setText("");
        setupUIforCurrentEx();

        killTimer();

        mState = State.StatePlaying;

        changePlayButtonState(true);

        playSound(mContext, "whistleLong.mp3");

        mCustomHandler.postDelayed(playTimerThread, 0);
    }

    /**
     * Keeps the counter values so resume() continues from the same count, and stores the phase
     * being left in mOldState.
     */
    private void pause() {
        killTimer();

        changePlayButtonState(false);

        mOldState = mState;
        mState = State.StatePause;
    }

    /**
     * Reposts the play runnable without resetting mNumOfSecondGetPlay.
     */
    private void resume() {
        mState = State.StatePlaying;
        changePlayButtonState(true);

        mCustomHandler.postDelayed(playTimerThread, 0);
    }

    /**
     * Continues the get-ready countdown from its stored counter.
     */
    private void resumeGetReady() {
        mCustomHandler.postDelayed(getReadyTimerThread, 0);

        changePlayButtonState(false);

        mState = State.StateGetReady;
    }

    /**
     * Shows the play icon when false and the pause icon when true.
     */
    private void changePlayButtonState(boolean isPlay) {
        if (!isPlay) {
            int resourceId = mContext.getResources().getIdentifier("ic_play_selected", "drawable", MyApplication.getAppContext().getPackageName());
            mPlayBtn.setImageDrawable(mContext.getResources().getDrawable(resourceId));
        } else {
            int resourceId = mContext.getResources().getIdentifier("ic_pause_selected", "drawable", MyApplication.getAppContext().getPackageName());
            mPlayBtn.setImageDrawable(mContext.getResources().getDrawable(resourceId));
        }
    }

    /**
     * Stores status 1 for this day and level, then updates the daily notification.
     */
    private void dayComplete() {
        DatabaseHelper db = new DatabaseHelper(mActivity);
        db.updateStatusDayLevel(day_no, level, 1);

        MyNotificationManager.getInstant().updateForDailyExerciseComplete();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i("Seven", "asdfjdsaflhkdsahjfl");
        // A list still loading must not start the timers once the fragment is gone.
        if (taskLoading != null) {
            taskLoading.cancel(true);
        }
        // Stops any countdown before the fragment goes away.
        pause();

        // Undoes the keep-screen-on flag set in onCreate.
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the countdown when leaving the screen and saves the phase in mOldState for
        // onResume.
        pause();
    }
}
