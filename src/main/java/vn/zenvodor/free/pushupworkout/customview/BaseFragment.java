/*
 * Common base for this app's fragments. In onCreate it records the host as either a
 * MainTabActivity or a plain BaseActivity and switches the action bar to the screen style.
 * onResume resets the host's buttons, banner and tab bar. Progress dialogs can be shown and hidden
 * directly or queued through postHandler, and YouTube playback launches a separate activity.
 */
package vn.zenvodor.free.pushupworkout.customview;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;

import vn.zenvodor.free.pushupworkout.BaseActivity;
import vn.zenvodor.free.pushupworkout.MainTabActivity;
import vn.zenvodor.free.pushupworkout.YoutubeActivity;

public class BaseFragment extends Fragment {

    protected ProgressDialog mProgress;
    protected ProgressDialog mSimpleProgress;
    /**
     * Created without a Looper, so it uses the looper of the thread that builds the fragment;
     * posted work runs there after the current message finishes.
     */
    protected Handler postHandler = new Handler();

    protected MainTabActivity mActivity;
    protected BaseActivity mBaseActivity;

    @Override
    public void onCreate(Bundle savedInstanstate) {
        super.onCreate(savedInstanstate);
        // Only one of mActivity and mBaseActivity is set. A host that is not a BaseActivity fails
        // the casts here and below with ClassCastException.
        if (getActivity() instanceof MainTabActivity) {
            this.mActivity = (MainTabActivity) getActivity();
        } else {
            this.mBaseActivity = (BaseActivity) getActivity();
        }

        ((BaseActivity) getActivity()).setActionBarType(BaseActivity.ACTIONBAR_TYPE_SCREEN);

        mSimpleProgress = new ProgressDialog(getActivity());
        mSimpleProgress.setCancelable(false);
    }

    public void showProgress() {
        // Each call replaces mProgress, so hideProgress dismisses only the most recently shown
        // dialog.
        mProgress = ProgressDialog.show(getActivity(), null, null);
    }

    public void hideProgress() {
        if (mProgress != null) {
            mProgress.dismiss();
        }
    }

    public void showProgressByPostHandler() {
        postHandler.post(new Runnable() {

            @Override
            public void run() {
                showProgress();
            }
        });
    }

    public void hideProgressByPostHandler() {
        postHandler.post(new Runnable() {

            @Override
            public void run() {
                hideProgress();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // Every resume resets the host chrome. Subclasses change it after calling
        // super.onResume(). Only a MainTabActivity has a banner and a tab bar.
        BaseActivity host = (BaseActivity) getActivity();
        host.setBackAction(false);
        if (mActivity != null) mActivity.showBanner(false);
        host.showRightButton(false);
        host.showRefreshButton(false);
        if (mActivity != null) mActivity.showTabbar(true);
    }

    public void playYoutubeVideo(String videoId) {
        Intent intent = new Intent(getActivity(), YoutubeActivity.class);
        intent.putExtra("video_id", videoId);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * By default the back press is left unhandled.
     */
    public boolean onBackPressed() {
        return false;
    }
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		
	}
}
