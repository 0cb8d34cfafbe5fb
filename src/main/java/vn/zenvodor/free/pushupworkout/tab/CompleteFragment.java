/*
 * Shows the screen reached after a workout day is finished, reading the day number from its
 * arguments and offering four buttons. Share sends a plain-text message that names the day and
 * ends with a store link. Like opens the store page for this app, and upgrade opens the page for
 * the package with "free" replaced by "pro"; both try the market scheme first and then the web
 * page. The main button returns to the daily plan and shows an interstitial ad. The upgrade button
 * is hidden when Configs.isPro is set, and onResume shows a banner only for the non-pro build.
 */
package vn.zenvodor.free.pushupworkout.tab;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import vn.zenvodor.free.pushupworkout.MyApplication;
import vn.zenvodor.free.pushupworkout.R;
import vn.zenvodor.free.pushupworkout.customview.BaseFragment;
import vn.zenvodor.free.pushupworkout.utils.Configs;

public class CompleteFragment extends BaseFragment {
	private Button shareBtn, likeBtn, mainBtn, upgradeBtn;
	private int day_no;
	private Context mContext;

	public CompleteFragment() {
		super();
	}
	
	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// mContext falls back to mBaseActivity when mActivity is null, and the share, like and
		// upgrade handlers use it for the package name and toasts.
		if (mActivity != null) {
			mContext = mActivity;
		} else {
			mContext = mBaseActivity;
		}
		
		// Defaults to day 1 when the caller passed no day_no; getArguments() must return a Bundle,
		// so one has to be set before the fragment is created.
		day_no = getArguments().getInt("day_no", 1);
		
		mActivity.setActionbarTitle("GREAT!");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_complete, container, false);
		
		shareBtn = (Button) rootView.findViewById(R.id.complete_share_btn);
		likeBtn = (Button) rootView.findViewById(R.id.complete_like_btn);
		mainBtn = (Button) rootView.findViewById(R.id.complete_main_btn);
		upgradeBtn = (Button) rootView.findViewById(R.id.complete_upgrade_btn);
		
		shareBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				v.startAnimation(MyApplication.scaleAnim);
				
				String appPackageName = mContext.getPackageName(); // getPackageName() from Context or Activity object
				// The share text is the first string, a space, the day number, a space, the second
				// string, and then the store web address with this package id.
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
		
		mainBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				v.startAnimation(MyApplication.scaleAnim);
				
				mActivity.poptoDailyPlanFragment();
				mActivity.showInterstitialAdImmediately();
			}
		});
		
		likeBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				v.startAnimation(MyApplication.scaleAnim);
				
				Intent intent = new Intent(Intent.ACTION_VIEW);
				String appPackageName = mContext.getPackageName(); // getPackageName() from Context or Activity object
				intent.setData(Uri.parse("market://details?id=" + appPackageName));
				// MyStartActivity returns false instead of throwing when nothing handles the
				// intent, so the market scheme is tried first, then the web page, and only if both
				// fail a toast is shown.
				if (!MyStartActivity(intent)) {
					intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName));
					if (!MyStartActivity(intent)) {
						Toast.makeText(mContext, "Could not open Android market, please install the market app.", Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
		
		upgradeBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				v.startAnimation(MyApplication.scaleAnim);
				
				upgradeClick();
			}
		});
		
		if (Configs.isPro) {
			upgradeBtn.setVisibility(View.GONE);
		}
		
		return rootView;
	}
	
	/**
	 * Uses the same fallback chain as the like button, but aimed at the pro package id.
	 */
	private void upgradeClick() {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// String.replace swaps every "free" for "pro", e.g. vn.zenvodor.free.pushupworkout
		// becomes vn.zenvodor.pro.pushupworkout.
		String appPackageName = mContext.getPackageName().replace("free", "pro"); // getPackageName() from Context or Activity object
		Log.i("Seven:", appPackageName);
		intent.setData(Uri.parse("market://details?id=" + appPackageName));
		if (!MyStartActivity(intent)) {
			intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName));
			if (!MyStartActivity(intent)) {
				Toast.makeText(mContext, "Could not open Android market, please install the market app.", Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	/**
	 * Wraps startActivity so that a missing handler becomes a false result rather than an
	 * ActivityNotFoundException.
	 */
	private boolean MyStartActivity(Intent aIntent) {
        try {
                startActivity(aIntent);
                return true;
        } catch (ActivityNotFoundException e) {
                return false;
        }
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		// This screen passes false to setBackAction, while the plan and exercise screens pass
		// true.
		mActivity.setBackAction(false);
		
		if (!Configs.isPro) {
			mActivity.showBanner(true);
		}
	}	
}
