/*
 * Lists the exercises from the database and opens an ExerciseDetailFragment for the tapped one.
 * loadListData runs the query on a background task the first time, then reuses mListExercises, and
 * binds a new ExercisesAdapter on the UI thread. A tap passes the exercise id under "ex_di" and
 * pushes the detail fragment onto the exercise tab. onResume shows an interstitial once after a
 * detail screen has set the shared flag, and a banner unless the build is pro.
 */
package vn.zenvodor.free.pushupworkout.tab;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.List;

import vn.zenvodor.free.pushupworkout.MainTabActivity;
import vn.zenvodor.free.pushupworkout.MyApplication;
import vn.zenvodor.free.pushupworkout.R;
import vn.zenvodor.free.pushupworkout.adapter.ExercisesAdapter;
import vn.zenvodor.free.pushupworkout.customview.BaseFragment;
import vn.zenvodor.free.pushupworkout.databasehelper.DatabaseHelper;
import vn.zenvodor.free.pushupworkout.model.ExerciseModel;
import vn.zenvodor.free.pushupworkout.utils.Configs;

public class ExercisesFragment extends BaseFragment {

    private ListView mListViewExercises;

    private List<ExerciseModel> mListExercises;
    private ExercisesAdapter adapter;

    private Context mContext;

    private AsyncTask taskLoading;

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
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_tab_exercises, container, false);
        // Set on each view creation, so the title returns after the detail screen has replaced it
        // with an exercise name.
        mActivity.setActionbarTitle(R.string.title_exercises);
        mListViewExercises = (ListView) rootView.findViewById(R.id.listExercises);
        mListViewExercises.setVerticalScrollBarEnabled(false);
        mListViewExercises.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                // The position indexes the list directly, relying on the adapter being built from
                // this same list in the same order.
                ExerciseModel em = mListExercises.get(position);
                ExerciseDetailFragment fragment = new ExerciseDetailFragment();
                Bundle bundle = new Bundle();
                // Must match the key ExerciseDetailFragment.onCreate reads.
                bundle.putInt("ex_di", em.getEx_id());
                fragment.setArguments(bundle);
                mActivity.pushFragments(MainTabActivity.TAB_EXERCISE, fragment, true, true);
            }
        });

        loadListData();

        return rootView;
    }

    private void loadListData() {
        // A list kept from an earlier view of this fragment instance is bound again without
        // another query.
        if (mListExercises != null) {
            adapter = new ExercisesAdapter(mActivity, mListExercises);
            mListViewExercises.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        } else {
            if (taskLoading != null) {
                // A cancelled task skips onPostExecute, so only the newest load binds an adapter.
                taskLoading.cancel(true);
            }
            taskLoading = new AsyncTask<String, String, String>() {

                @Override
                protected String doInBackground(String... arg0) {
                    DatabaseHelper db = new DatabaseHelper(mActivity);
                    mListExercises = db.getExercises();

                    Log.i("Seven: totalEx:", "" + mListExercises.size());

                    return null;
                }

                @Override
                protected void onPostExecute(String result) {
                    // Binding happens here on the UI thread, because doInBackground runs on a
                    // worker thread.
                    if (mListExercises != null) {
                        adapter = new ExercisesAdapter(mActivity, mListExercises);
                        mListViewExercises.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    }
                }
            }.execute();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (MyApplication.shoulShowFullAdd) {
            mActivity.showInterstitialAd();
            // Clearing the flag limits the interstitial to one per detail visit.
            MyApplication.shoulShowFullAdd = false;
        }
        // The banner is requested only when Configs.isPro is false.
        if (!Configs.isPro) {
            mActivity.showBanner(true);
        }
    }
}
