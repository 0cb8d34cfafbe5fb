/*
 * Lists workout levels from ListLevelAdapter and opens a DailyPlanFragment for the tapped level on
 * the workout tab's stack. When Configs.isPro is false, rows after index 3 instead show a confirm
 * dialog whose action opens the store page of the pro package. On resume, a banner is shown only
 * when Configs.isPro is false.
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
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import vn.zenvodor.free.pushupworkout.BaseActivity;
import vn.zenvodor.free.pushupworkout.MainTabActivity;
import vn.zenvodor.free.pushupworkout.R;
import vn.zenvodor.free.pushupworkout.adapter.ListLevelAdapter;
import vn.zenvodor.free.pushupworkout.customview.BaseFragment;
import vn.zenvodor.free.pushupworkout.utils.Configs;

public class WorkoutFragment extends BaseFragment {
    private ListView mListLevel;

    private ListLevelAdapter adapter;

    private Context mContext;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Prefers mActivity and falls back to mBaseActivity. mContext builds the adapter and is
        // used for the package name and the toast.
        if (mActivity != null) {
            mContext = mActivity;
        } else {
            mContext = mBaseActivity;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_tab_workout, container, false);
        // The title and action-bar type are set when the view is created, not in onResume.
        mActivity.setActionbarTitle(R.string.title_workout);
        mActivity.setActionBarType(BaseActivity.ACTIONBAR_TYPE_WORKOUT);

        mListLevel = (ListView) rootView.findViewById(R.id.listLevel);
        mListLevel.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Indices 0–3 always open; for example, index 4 (the fifth row) in the free build
                // shows the upgrade dialog instead.
                if (!Configs.isPro && position > 3) {

                    mActivity.showConfirmDialog(R.string.confirm_title, R.string.confirm_content, new Runnable() {
                        @Override
                        public void run() {
                            upgradeProVersion();
                        }
                    });
                } else {
                    // The chosen item's name and level go to the new fragment as arguments under
                    // the keys "title" and "level".
                    ListLevelAdapter.LevelItem item = adapter.getItem(position);
                    DailyPlanFragment dailyPlanFragment = new DailyPlanFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("title", item.getName());
                    bundle.putInt("level", item.getLevel());
                    dailyPlanFragment.setArguments(bundle);

                    mActivity.pushFragments(MainTabActivity.TAB_WORKOUT, dailyPlanFragment, true, true);
                }
            }
        });
        // The click listener reads the adapter field only at click time, so creating the adapter
        // after attaching the listener is fine.
        adapter = new ListLevelAdapter(mContext);
        mListLevel.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        return rootView;
    }

    /**
     * The target package is this app's name with every "free" replaced by "pro". For example,
     * vn.zenvodor.free.pushupworkout becomes vn.zenvodor.pro.pushupworkout.
     */
    private void upgradeProVersion() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        String rate_id = mContext.getPackageName();
        rate_id = rate_id.replace("free", "pro");
        Log.i("Seven:", rate_id);
        // Tries the market: scheme first, then the https store URL, and shows a toast only when
        // neither intent finds a handler.
        intent.setData(Uri.parse("market://details?id=" + rate_id));
        if(!MyStartActivity(intent)) {
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + rate_id));
            if(!MyStartActivity(intent)) {
                Toast.makeText(mContext,"Could not open Android market, please install the market app.", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Returns false only on ActivityNotFoundException; any other exception from startActivity
     * propagates.
     */
    private boolean MyStartActivity(Intent aIntent) {
        try
        {
            startActivity(aIntent);
            return true;
        }
        catch (ActivityNotFoundException e)
        {
            return false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (!Configs.isPro) {
            mActivity.showBanner(true);
        }
    }

}
