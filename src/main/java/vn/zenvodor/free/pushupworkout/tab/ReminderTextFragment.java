/*
 * Lets the user edit a reminder message, where MyApplication.isSettingForEveryDay picks which of
 * two stored texts is loaded and saved. The keyboard opens on the field once it is shown. The
 * action bar's right button hides the keyboard, saves the text to the matching preference and pops
 * the fragment.
 */
package vn.zenvodor.free.pushupworkout.tab;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;

import vn.zenvodor.free.pushupworkout.MyApplication;
import vn.zenvodor.free.pushupworkout.R;
import vn.zenvodor.free.pushupworkout.customview.BaseFragment;
import vn.zenvodor.free.pushupworkout.customview.MyCustomEditText;
import vn.zenvodor.free.pushupworkout.utils.SharedPrefrerenceFactory;

public class ReminderTextFragment extends BaseFragment {
    private WebView mWebView;
    private MyCustomEditText mEditText;
    private Context mContext;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // mActivity when set, otherwise mBaseActivity; used to reach the input method service.
        if (mActivity != null)
            mContext = mActivity;
        else
            mContext = mBaseActivity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_reminder_text, container,
                false);

        mActivity.setActionbarTitle(R.string.title_reminder_text);

        mEditText = (MyCustomEditText) rootView.findViewById(R.id.reminderText);

        // The same flag picks the save method below, so the text is written back to the setting it
        // came from.
        if (MyApplication.isSettingForEveryDay) {
            mEditText.setText(SharedPrefrerenceFactory.getInstant().getEText());
        } else {
            mEditText.setText(SharedPrefrerenceFactory.getInstant().getLText());
        }

        // The field is made focusable before the keyboard is requested for it, once it is shown.
        mEditText.setFocusable(true);

        // Posted so it runs after the view is attached to a window, which showSoftInput needs.
        mEditText.post(new Runnable() {
            @Override
            public void run() {
                mEditText.requestFocus();
                InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(mEditText, InputMethodManager.SHOW_IMPLICIT);
            }
        });

        mActivity.setRightButtonAction(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                // The keyboard is hidden before popping, while the field still has its window
                // token.
                imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);

                if (MyApplication.isSettingForEveryDay) {
                    SharedPrefrerenceFactory.getInstant().saveEText(mEditText.getText().toString());
                } else {
                    SharedPrefrerenceFactory.getInstant().saveLText(mEditText.getText().toString());
                }
                mActivity.popFragments();
            }
        });


        return rootView;
    }

    /**
     * Shows the back action and the right button that saves the text.
     */
    @Override
    public void onResume() {
        super.onResume();
        mActivity.setBackAction(true);
        mActivity.showRightButton(true);
    }

}
