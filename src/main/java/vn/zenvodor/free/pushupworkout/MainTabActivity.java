/*
 * Hosts four tabs (workout, exercises, settings, more) that share one content container, and keeps
 * a separate back stack of fragments for each tab in mStacks, keyed by tab tag. Switching tabs
 * runs the tab-change listener, which either creates a tab's root fragment or shows the top of its
 * existing stack. Forward navigation goes through pushFragments, and back navigation goes through
 * popFragments or poptoDailyPlanFragment. All of these swap the fragment in R.id.tab_content.
 * Unless Configs.isPro is set, it also loads a banner and two interstitial sources, which
 * fragments trigger through the show methods.
 */
package vn.zenvodor.free.pushupworkout;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TabHost;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;
import com.startapp.android.publish.splash.SplashConfig;

import java.util.HashMap;
import java.util.Stack;

import vn.zenvodor.free.pushupworkout.customview.BaseFragment;
import vn.zenvodor.free.pushupworkout.customview.MyCustomTextView;
import vn.zenvodor.free.pushupworkout.tab.ExercisesFragment;
import vn.zenvodor.free.pushupworkout.tab.MoreFragment;
import vn.zenvodor.free.pushupworkout.tab.SettingsFragment;
import vn.zenvodor.free.pushupworkout.tab.WorkoutFragment;
import vn.zenvodor.free.pushupworkout.utils.Configs;

public class MainTabActivity extends BaseActivity {

	private TabHost mTabHost;

	/**
	 * Maps tab tag (string) to a specific stack of pages
	 */
	private HashMap<String, Stack<Fragment>> mStacks;
	/**
	 * Tag of the selected tab, set by the tab-change listener; the back, pop and result methods
	 * look up the current stack with it.
	 */
	private String mCurrentTab;

	public final static String TAB_WORKOUT = "tab_workout";
	public final static String TAB_EXERCISE = "tab_exercise";
	public final static String TAB_SETTING = "tab_setting";
	public final static String TAB_MORE = "tab_more";

	public final static int TAB_INDEX_WORKOUT = 0;
	public final static int TAB_INDEX_EXERCISE = 1;
	public final static int TAB_INDEX_SETTING = 2;
	public final static int TAB_INDEX_MORE = 3;

	private FrameLayout mBannerView;
	private ImageView mMyAd;

	/**
	 * Overwritten by every constructed instance, so getInstant returns the most recently created
	 * activity, until it is destroyed.
	 */
	private static MainTabActivity instant;

	public static MainTabActivity getInstant() {
		return instant;
	}

	public MainTabActivity() {
		super(R.string.workout_title);

		instant = this;
	}

	InterstitialAd mInterstitialAd;

	/**
	 * Built at field initialisation with this activity; the interstitial methods use it as the
	 * fallback when the AdMob interstitial is not loaded.
	 */
	private StartAppAd startAppAd = new StartAppAd(this);

	private void requestNewInterstitial() {
		AdRequest adRequest = new AdRequest.Builder()
				.addTestDevice("YOUR_TEST_DEVICE_ID").build();

		mInterstitialAd.loadAd(adRequest);
	}

	/**
	 * Counts calls to showInterstitialAd and decides which call shows an ad.
	 */
	private int numberViewed = 0;

	private boolean isFirstTime = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (!Configs.isPro) {
			StartAppSDK.init(MainTabActivity.this, "YOUR_STARTAPP_APP_ID", true);
		}

		setContentView(R.layout.main_tab_activity);

		setActionBarHidden(false);

		if (!Configs.isPro) {
			StartAppAd
					.showSplash(
							this,
							savedInstanceState,
							new SplashConfig()
									.setTheme(SplashConfig.Theme.USER_DEFINED)
									.setCustomScreen(R.layout.activity_splash));
		}

		// The stacks must exist before initializeTabs, because adding the first tab to the TabHost
		// selects it and fires the listener, which reads mStacks.
		mStacks = new HashMap<String, Stack<Fragment>>();
		mStacks.put(TAB_WORKOUT, new Stack<Fragment>());
		mStacks.put(TAB_EXERCISE, new Stack<Fragment>());
		mStacks.put(TAB_SETTING, new Stack<Fragment>());
		mStacks.put(TAB_MORE, new Stack<Fragment>());

		mTabHost = (TabHost) findViewById(android.R.id.tabhost);
		mBannerView = (FrameLayout) findViewById(R.id.bannerView);

		// The listener is set before the tabs are added, so that the automatic selection of the
		// first tab pushes the workout root fragment.
		mTabHost.setOnTabChangedListener(listener);
		mTabHost.setup();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			mTabHost.getTabWidget().setDividerDrawable(null);
		}
		initializeTabs();

		if (!Configs.isPro) {
			mMyAd = (ImageView) findViewById(R.id.myAd);

			AdView mAdView = (AdView) findViewById(R.id.adView);

			AdRequest adRequest = new AdRequest.Builder().build();

			// Start loading the ad in the background.
			mAdView.loadAd(adRequest);
			// Until the banner loads, the mMyAd image fills the slot; on load the image is hidden
			// and the banner frame is shown.
			mAdView.setAdListener(new AdListener() {

				@Override
				public void onAdLoaded() {
					super.onAdLoaded();
					mMyAd.setVisibility(View.GONE);
					mBannerView.setVisibility(View.VISIBLE);
				}
			});

			startAppAd.loadAd();

			mInterstitialAd = new InterstitialAd(this);
			mInterstitialAd.setAdUnitId(getResources().getString(
					R.string.full_ad_unit_id));
			requestNewInterstitial();

			// Reloading on close means a fresh interstitial is requested after each one the user
			// dismisses.
			mInterstitialAd.setAdListener(new AdListener() {
				@Override
				public void onAdClosed() {
					requestNewInterstitial();
				}

				@Override
				public void onAdLoaded() {
					super.onAdLoaded();
				}
			});

		}

	}

	/**
	 * Shows an ad without the view count, preferring the AdMob interstitial and falling back to
	 * StartApp. After a StartApp ad it loads the next one, and if neither is ready nothing is
	 * shown.
	 */
	public void showInterstitialAdImmediately() {
		if (!Configs.isPro) {
			if (mInterstitialAd.isLoaded()) {
				mInterstitialAd.show();
			} else if (startAppAd.isReady()) {
				startAppAd.showAd();
				startAppAd.loadAd();
			}
		}
	}

	/**
	 * Shows an ad only on listed call counts: the 1st call makes 1 with no ad, the 2nd makes 2 and
	 * shows one. If neither source is ready, the count steps back, so at 4 it returns to 3 and the
	 * next call reaches 4 again. Past 50, no count matches.
	 */
	public void showInterstitialAd() {
		numberViewed++;
		if (!Configs.isPro
				&& (numberViewed == 2 || numberViewed == 4 || numberViewed == 7
						|| numberViewed == 11 || numberViewed == 16
						|| numberViewed == 19 || numberViewed == 22
						|| numberViewed == 26 || numberViewed == 30
						|| numberViewed == 33 || numberViewed == 37
						|| numberViewed == 40 || numberViewed == 43
						|| numberViewed == 47 || numberViewed == 50)) {
			if (mInterstitialAd.isLoaded()) {
				mInterstitialAd.show();
			} else if (startAppAd.isReady()) {
				startAppAd.showAd();
				startAppAd.loadAd();
			} else {
				// Not shown: count this view again next time
				numberViewed--;
			}
		}
	}

	public void showBanner(Boolean isShow) {
	}

	public void showTabbar(boolean isShow) {
		if (!isShow) {
			mTabHost.getTabWidget().setVisibility(View.GONE);
		} else {
			mTabHost.getTabWidget().setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (instant == this) {
			instant = null;
		}
	}

	/**
	 * Inflates the tab indicator layout with no parent and fills its icon and title from the given
	 * resource ids.
	 */
	private View createTabView(int idImage, int idTitle) {
		View view = LayoutInflater.from(this).inflate(R.layout.item_tab_layout,
				null);

		ImageView imageView = (ImageView) view.findViewById(R.id.icon_tab);
		imageView.setImageDrawable(getResources().getDrawable(idImage));

		MyCustomTextView title = (MyCustomTextView) view
				.findViewById(R.id.title_tab);
		title.setText(idTitle);

		return view;
	}

	/**
	 * Adds all the tabs to the tab host.
	 */
	public void initializeTabs() {
		initTab(TAB_INDEX_WORKOUT);
		initTab(TAB_INDEX_EXERCISE);
		initTab(TAB_INDEX_SETTING);
		initTab(TAB_INDEX_MORE);
	}

	/**
	 * Returns the top of the workout stack if it is a WorkoutFragment, else null. An empty stack
	 * makes get(-1) throw.
	 */
	public WorkoutFragment getWorkoutFragment() {
		Stack<Fragment> workoutStack = mStacks.get(MainTabActivity.TAB_WORKOUT);

		Fragment fragment = workoutStack.get(workoutStack.size() - 1);
		return fragment != null && fragment instanceof WorkoutFragment ? (WorkoutFragment) fragment
				: null;
	}

	public SettingsFragment getSettingsFragment() {
		Stack<Fragment> settingStack = mStacks
				.get(MainTabActivity.TAB_SETTING);

		Fragment fragment = settingStack.get(settingStack.size() - 1);
		return fragment != null && fragment instanceof SettingsFragment ? (SettingsFragment) fragment
				: null;
	}

	/**
	 * The top of the exercise stack must be an ExercisesFragment, or the cast throws
	 * ClassCastException.
	 */
	public ExercisesFragment getExercisesFragment() {
		Stack<Fragment> exerciseStack = mStacks
				.get(MainTabActivity.TAB_EXERCISE);
		return (ExercisesFragment) exerciseStack
				.get(exerciseStack.size() - 1);
	}

	/**
	 * Maps a tab index to its icon, title and tag; an unknown index falls through with the workout
	 * defaults.
	 */
	private void initTab(int index) {

		int idImg = R.drawable.ic_tab_workout, idTitle = R.string.workout;
		String tabIndicator = TAB_WORKOUT;

		switch (index) {
		case TAB_INDEX_WORKOUT:
			idImg = R.drawable.ic_tab_workout;
			idTitle = R.string.workout;
			tabIndicator = TAB_WORKOUT;
			break;

		case TAB_INDEX_EXERCISE:
			idImg = R.drawable.ic_tab_exercise;
			idTitle = R.string.exercises;
			tabIndicator = TAB_EXERCISE;
			break;

		case TAB_INDEX_SETTING:
			idImg = R.drawable.ic_tab_settings;
			idTitle = R.string.settings;
			tabIndicator = TAB_SETTING;
			break;

		case TAB_INDEX_MORE:
			idImg = R.drawable.ic_tab_info;
			idTitle = R.string.more;
			tabIndicator = TAB_MORE;
			break;

		default:
			break;
		}

		TabHost.TabSpec tabSpec = mTabHost.newTabSpec(tabIndicator);
		// Every tab returns the same tab_content view, so tabs differ only by which fragment
		// pushFragments places in it.
		tabSpec.setContent(new TabHost.TabContentFactory() {

			@Override
			public View createTabContent(String tag) {
				return findViewById(R.id.tab_content);
			}
		});

		View tabView = createTabView(idImg, idTitle);
		tabSpec.setIndicator(tabView);
		mTabHost.addTab(tabSpec);
	}

	public void setCurrentTab(int val) {
		mTabHost.setCurrentTab(val);
	}

	/**
	 * The tag must be one of the four stack keys, or get returns null and the push throws. With
	 * shouldAdd false, the fragment is shown without being pushed; tab switching uses this to
	 * re-show a stack's top.
	 */
	public void pushFragments(String tag, Fragment fragment,
			boolean shouldAnimate, boolean shouldAdd) {
		if (shouldAdd)
			mStacks.get(tag).push(fragment);

		FragmentManager manager = getSupportFragmentManager();
		FragmentTransaction ft = manager.beginTransaction();
		if (shouldAnimate) {
			ft.setCustomAnimations(R.anim.slide_in_right,
					R.anim.slide_out_left);
		}
		ft.replace(R.id.tab_content, fragment);
		ft.commit();
	}

	/**
	 * Needs at least two fragments in the current stack, since elementAt(size - 2) throws
	 * otherwise. It reads the target before popping, so the target is the new top after the pop.
	 */
	public void popFragments() {
		/*
		 * Select the second last fragment in current tab's stack.. which will
		 * be shown after the fragment transaction given below
		 */
		Fragment fragment = mStacks.get(mCurrentTab).elementAt(
				mStacks.get(mCurrentTab).size() - 2);

		/* pop current fragment from stack.. */
		mStacks.get(mCurrentTab).pop();

		/*
		 * We have the target fragment in hand.. Just show it.. Show a standard
		 * navigation animation
		 */
		FragmentManager manager = getSupportFragmentManager();
		FragmentTransaction ft = manager.beginTransaction();
		ft.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right);
		ft.replace(R.id.tab_content, fragment);
		ft.commit();
	}

	/**
	 * Shows element 1 and pops every fragment above it, so element 1 is the new top.
	 */
	public void poptoDailyPlanFragment() {

		// Needs at least two fragments in the current stack; the pops leave exactly elements 0 and
		// 1.
		Fragment fragment = mStacks.get(mCurrentTab).elementAt(1);
		while (mStacks.get(mCurrentTab).size() > 2)
			mStacks.get(mCurrentTab).pop();
		/*
		 * We have the target fragment in hand.. Just show it. Show a standard
		 * navigation animation
		 */
		FragmentManager manager = getSupportFragmentManager();
		FragmentTransaction ft = manager.beginTransaction();
		ft.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right);
		ft.replace(R.id.tab_content, fragment);
		ft.commit();
	}

	@Override
	protected void onBackClick() {
		super.onBackClick();

		// The top fragment gets the first chance to consume back. If it does not, a root-only
		// stack falls to the superclass back handling, and a deeper stack pops one level.
		if (!((BaseFragment) mStacks.get(mCurrentTab).lastElement()).onBackPressed()) {
			if (mStacks.get(mCurrentTab).size() == 1) {
				super.onBackPressed();
			} else {
				popFragments();
			}
		}
	}

	/**
	 * Left empty so the system back key does nothing here; back navigation runs only through
	 * onBackClick.
	 */
	@Override
	public void onBackPressed() {
	}

	/*
	 * Forwards the result to the fragment on top of the current tab's stack.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// lastElement throws on an empty stack, so an empty stack drops the result.
		if (mStacks.get(mCurrentTab).size() == 0) {
			return;
		}

		mStacks.get(mCurrentTab).lastElement()
				.onActivityResult(requestCode, resultCode, data);
	}

	TabHost.OnTabChangeListener listener = new TabHost.OnTabChangeListener() {
		@Override
		public void onTabChanged(String tabId) {
			mCurrentTab = tabId;

			// An empty stack means the tab has never been shown, so its root fragment is created
			// and pushed without animation.
			if (mStacks.get(tabId).size() == 0) {
				/*
				 * First time this tab is selected. So add first fragment of
				 * that tab.
				 */
				if (tabId.equals(TAB_WORKOUT)) {
					pushFragments(tabId, new WorkoutFragment(), false, true);
				} else if (tabId.equals(TAB_EXERCISE)) {
					pushFragments(tabId, new ExercisesFragment(), false, true);
				} else if (tabId.equals(TAB_SETTING)) {
					pushFragments(tabId, new SettingsFragment(), false, true);
				} else if (tabId.equals(TAB_MORE)) {
					pushFragments(tabId, new MoreFragment(), false, true);
				}
			} else {
				/*
				 * We are switching tabs, and target tab is already has atleast
				 * one fragment. No need of animation, no need of stack pushing.
				 * Just show the target fragment
				 */
				pushFragments(tabId, mStacks.get(tabId).lastElement(), false,
						false);
			}
		}
	};

}
