/*
 * Shows the More tab's list and maps each clicked position to an action: an about alert, a
 * feedback mail, store pages for the publisher, this app and the pro edition, or a share text.
 * Store links go through openStore, which tries the market: address, then the web page, and shows
 * a toast when both fail. onCreate picks the context used by the adapter and the toast. Each
 * resume shows the banner, since Configs.isPro is false in this edition.
 */
package vn.zenvodor.free.pushupworkout.tab;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import vn.zenvodor.free.pushupworkout.R;
import vn.zenvodor.free.pushupworkout.adapter.MoreAdapter;
import vn.zenvodor.free.pushupworkout.customview.BaseFragment;
import vn.zenvodor.free.pushupworkout.utils.Configs;

/**
 * More tab: about, feedback, more apps, rate, share and upgrade, in the order of R.array.mores.
 */
public class MoreFragment extends BaseFragment {
    private Context mContext;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mContext is whichever base-fragment activity is set, mActivity first; the title, alert
        // and banner calls still go through mActivity itself.
        if (mActivity != null) {
            mContext = mActivity;
        } else {
            mContext = mBaseActivity;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_tab_more, container, false);
        mActivity.setActionbarTitle(R.string.more);

        ListView listMore = (ListView) rootView.findViewById(R.id.listMore);
        listMore.setAdapter(new MoreAdapter(mContext));
        listMore.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String appPackageName = mContext.getPackageName();
                // Positions follow the rows of R.array.mores; any position past 5 does nothing.
                switch (position) {
                case 0:
                    mActivity.showAlert(getString(R.string.app_name), getString(R.string.about_content));
                    break;
                case 1:
                    Intent email = new Intent(Intent.ACTION_SENDTO,
                            Uri.parse("mailto:" + getString(R.string.feedback_email)));
                    email.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.feedback_subject));
                    // The mail and share intents go through a chooser, so the user picks the app
                    // that handles them.
                    startActivity(Intent.createChooser(email, "send"));
                    break;
                case 2:
                    String publisher = getString(R.string.publisher_name);
                    openStore("market://search?q=pub:" + publisher,
                            "https://play.google.com/store/apps/developer?id=" + publisher);
                    break;
                case 3:
                    openStore("market://details?id=" + appPackageName,
                            "https://play.google.com/store/apps/details?id=" + appPackageName);
                    break;
                case 4:
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_app_content)
                            + " https://play.google.com/store/apps/details?id=" + appPackageName);
                    shareIntent.setType("text/plain");
                    startActivity(Intent.createChooser(shareIntent, "send"));
                    break;
                case 5:
                    // The pro edition's package is this one with "free" replaced by "pro".
                    String proPackageName = appPackageName.replace("free", "pro");
                    openStore("market://details?id=" + proPackageName,
                            "https://play.google.com/store/apps/details?id=" + proPackageName);
                    break;
                default:
                    break;
                }
            }
        });

        return rootView;
    }

    /**
     * Tries the market: address first, then the web store page, and shows a toast when neither
     * can be opened.
     */
    private void openStore(String marketUri, String webUri) {
        // The && short-circuits: the web address is tried only when no activity took the market:
        // one, and the toast shows only when both failed.
        if (!MyStartActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(marketUri)))
                && !MyStartActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(webUri)))) {
            Toast.makeText(mContext, "Could not open Android market, please install the market app.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Turns ActivityNotFoundException into false so openStore can chain attempts; any other
     * exception still propagates.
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
        if (!Configs.isPro) {
            mActivity.showBanner(true);
        }
    }
}
