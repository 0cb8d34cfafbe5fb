/*
 * Shows one exercise as a set of images paged one at a time by back and next buttons or by
 * horizontal flings, with a "current/total" page label. onCreate reads the exercise id from the
 * "ex_di" argument. onCreateView wires the controls and calls loadListData, which reuses the
 * cached model or loads it on a background task, then hands off to renderLayout to add one
 * ImageView per image. currentIndex is shared by the buttons, the fling handler and
 * updateStateButton, and it must stay in step with the flipper's displayed child. onResume can run
 * before loading finishes, while mExerciseModel is still null.
 */
package vn.zenvodor.free.pushupworkout.tab;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import vn.zenvodor.free.pushupworkout.MyApplication;
import vn.zenvodor.free.pushupworkout.R;
import vn.zenvodor.free.pushupworkout.customview.BaseFragment;
import vn.zenvodor.free.pushupworkout.customview.MyCustomTextView;
import vn.zenvodor.free.pushupworkout.databasehelper.DatabaseHelper;
import vn.zenvodor.free.pushupworkout.model.ExerciseModel;
import vn.zenvodor.free.pushupworkout.utils.Configs;

public class ExerciseDetailFragment extends BaseFragment {

    private int mEx_id;
    private Context mContext;
    private ViewFlipper mViewFlipper;
    private ImageView backBtn, nextBtn;
    private MyCustomTextView pageTv;
    /**
     * One-based page of the shown image, kept between 1 and getCount_images() by the button
     * visibility and the fling bounds checks.
     */
    private int currentIndex = 1;
    private ExerciseModel mExerciseModel;
    private Animation.AnimationListener mAnimationListener;

    private AsyncTask taskLoading;

    /**
     * Minimum horizontal travel of a fling, in pixels, measured between its down and up events.
     */
    private static final int SWIPE_MIN_DISTANCE = 120;
    /**
     * Minimum horizontal fling speed, in pixels per second, as GestureDetector reports it.
     */
    private static final int SWIPE_THRESHOLD_VELOCITY = 200;
    private final GestureDetector detector = new GestureDetector(new SwipeGestureDetector());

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

        // The key must match the one ExercisesFragment puts in the bundle, and the id falls back
        // to 1 if it is absent; arguments must be set before the fragment is created.
        mEx_id = getArguments().getInt("ex_di", 1);
        // ExercisesFragment.onResume checks this flag, so returning to the list after a detail
        // screen triggers one interstitial.
        MyApplication.shoulShowFullAdd = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_exercise_detail, container, false);
        mViewFlipper = (ViewFlipper) rootView.findViewById(R.id.ed_viewFlipper);
        mViewFlipper.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                detector.onTouchEvent(event);
                // Returning true consumes every touch, so the detector receives the down event as
                // well as the moves a fling is built from.
                return true;
            }
        });

        backBtn = (ImageView) rootView.findViewById(R.id.ed_back_btn);
        nextBtn = (ImageView) rootView.findViewById(R.id.ed_next_btn);
        pageTv = (MyCustomTextView) rootView.findViewById(R.id.ed_page_tv);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(MyApplication.scaleAnim);
                // The slide direction is set before showPrevious so this transition uses the
                // right-side animations; the button is invisible at page 1, so currentIndex cannot
                // drop below 1 from here.
                setRightInAnimation();
                mViewFlipper.showPrevious();
                currentIndex--;
                updateStateButton();
            }
        });

        nextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(MyApplication.scaleAnim);
                // Forward moves use the left-in and left-out pair; next is hidden on the last
                // page, so currentIndex cannot pass the image count from here.
                setLeftInAnimation();
                mViewFlipper.showNext();
                currentIndex++;
                updateStateButton();
            }
        });

        // The activity's refresh button is reused to open this exercise's video, but
        // checkShowVideoButtonForEx hides it both after loading and on every resume.
        mActivity.setRefreshButtonAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation(MyApplication.scaleAnim);
                playYoutubeVideo(mExerciseModel.getVideoId());
            }
        });

        // Called last so all views are found before renderLayout fills the flipper.
        loadListData();

        return rootView;
    }

    private void setFlipperImage(String imageName) {
        Log.i("seven", imageName);
        ImageView image = new ImageView(mContext);
        image.setAdjustViewBounds(true);
        image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        LinearLayout.LayoutParams ivL = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ivL.gravity = Gravity.CENTER;
        image.setLayoutParams(ivL);
        image.setPadding(20, 20, 20, 20);
        // The drawable is looked up by name at runtime; if no drawable has that name the id is 0
        // and getDrawable throws Resources.NotFoundException.
        int resourceId = mContext.getResources().getIdentifier(imageName, "drawable", MyApplication.getAppContext().getPackageName());
        image.setImageDrawable(mContext.getResources().getDrawable(resourceId));
        mViewFlipper.addView(image);
    }

    private void updateStateButton() {
        // For example, page 2 of 5 shows "2/5" with both buttons visible, and at page 5 only back
        // stays visible.
        pageTv.setText(currentIndex + "/" + mExerciseModel.getCount_images());
        if (currentIndex > 1) {
            backBtn.setVisibility(View.VISIBLE);
        } else {
            backBtn.setVisibility(View.INVISIBLE);
        }

        if (currentIndex < mExerciseModel.getCount_images()) {
            nextBtn.setVisibility(View.VISIBLE);
        } else {
            nextBtn.setVisibility(View.INVISIBLE);
        }
    }

    private void setLeftInAnimation() {
        // The animations are loaded again on each move because the same flipper goes in both
        // directions.
        mViewFlipper.setInAnimation(AnimationUtils.loadAnimation(mContext, R.anim.left_in));
        mViewFlipper.setOutAnimation(AnimationUtils.loadAnimation(mContext, R.anim.left_out));
        mViewFlipper.getInAnimation().setAnimationListener(mAnimationListener);
    }

    private void setRightInAnimation() {
        mViewFlipper.setInAnimation(AnimationUtils.loadAnimation(mContext, R.anim.right_in));
        mViewFlipper.setOutAnimation(AnimationUtils.loadAnimation(mContext, R.anim.right_out));
        mViewFlipper.getInAnimation().setAnimationListener(mAnimationListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        mActivity.setBackAction(true);
        checkShowVideoButtonForEx(mExerciseModel);
        if (!Configs.isPro) {
            mActivity.showBanner(true);
        }
    }

    public void checkShowVideoButtonForEx(ExerciseModel ex) {
        // Ignores its argument and hides the activity's refresh button.
        mActivity.showRefreshButton(false);
    }

    private void loadListData() {
        // A model kept from an earlier view of this same fragment instance is reused without
        // querying the database again.
        if (mExerciseModel != null) {
            renderLayout();
        } else {
            if (taskLoading != null) {
                // A cancelled task skips onPostExecute, so an older load cannot render after a
                // newer one starts.
                taskLoading.cancel(true);
            }
            taskLoading = new AsyncTask<String, String, String>() {

                @Override
                protected String doInBackground(String... arg0) {
                    DatabaseHelper db = new DatabaseHelper(mActivity);
                    // Written on the worker thread and read on the UI thread only from
                    // onPostExecute onward.
                    mExerciseModel = db.loadExerciseById(mEx_id);
                    return null;
                }

                @Override
                protected void onPostExecute(String result) {
                    // With no row for this id the flipper stays empty and the page label is never
                    // set.
                    if (mExerciseModel != null) {
                        checkShowVideoButtonForEx(mExerciseModel);
                        renderLayout();
                    }
                }
            }.execute();
        }
    }

    private void renderLayout() {
        mActivity.setActionbarTitle(mExerciseModel.getName());
        // A new flipper shows its first image, so the page starts again at 1.
        currentIndex = 1;
        for (int i = 1; i <= mExerciseModel.getCount_images(); i++) {
            // For example, an image value "Wide & Push" becomes "wide_and_push", and the loop then
            // requests "wide_and_push1", "wide_and_push2" and so on.
            String eName = mExerciseModel.getImage().toLowerCase().replace("&", "and").replace(" ", "_");
            setFlipperImage(eName + i);
        }
        // Runs after all images are added so the label and buttons reflect the full count.
        updateStateButton();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    class SwipeGestureDetector extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // Before the model loads, reading the image count throws; the catch logs it and the
            // fling is reported as not handled.
            try {
                // right to left swipe
                if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
                    // Flings can come at either end, unlike taps on the hidden buttons, so the
                    // bounds are checked here.
                    if (currentIndex < mExerciseModel.getCount_images()) {
                        setLeftInAnimation();
                        mViewFlipper.showNext();
                        currentIndex++;
                        updateStateButton();
                    }
                    // The fling is consumed even when the last page blocks the move.
                    return true;

                } else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) { // left to right swipe
                    if (currentIndex > 1) {
                        setRightInAnimation();
                        mViewFlipper.showPrevious();
                        currentIndex--;
                        updateStateButton();
                    }
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }
    }
}
