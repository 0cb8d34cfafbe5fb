/*
 * Shows two reminder rows, each with an on/off toggle, a time and a text, all backed by values in
 * SharedPrefrerenceFactory. Toggles write their state to preferences as soon as they change. Time
 * rows open a TimePickerDialog whose shared listener saves the chosen time and reschedules a
 * notification. Text rows push ReminderTextFragment. Every row's click handler sets the static
 * MyApplication.isSettingForEveryDay before opening anything, and that flag alone tells the shared
 * listener which row to update; updateUI then re-reads all six stored values on resume and after
 * each time pick.
 */
package vn.zenvodor.free.pushupworkout.tab;

import android.app.TimePickerDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TimePicker;
import android.widget.ToggleButton;

import java.util.Calendar;

import vn.zenvodor.free.pushupworkout.BaseActivity;
import vn.zenvodor.free.pushupworkout.MainTabActivity;
import vn.zenvodor.free.pushupworkout.MyApplication;
import vn.zenvodor.free.pushupworkout.R;
import vn.zenvodor.free.pushupworkout.customview.BaseFragment;
import vn.zenvodor.free.pushupworkout.customview.MyCustomTextView;
import vn.zenvodor.free.pushupworkout.utils.MyNotificationManager;
import vn.zenvodor.free.pushupworkout.utils.SharedPrefrerenceFactory;

public class SettingsFragment extends BaseFragment {
    BaseActivity mContext;
    /**
     * Filled in onCreate from the hosting activity's intent extra "insert_to_contact_number";
     * stays null when the intent has no extras.
     */
    String mNumberIntent;

    private ToggleButton eToggleButton;
    private ToggleButton lToggleButton;
    private RelativeLayout eTimeRootView, eTextRootView;
    private RelativeLayout lTimeRootView, lTextRootView;
    private MyCustomTextView eTimeTv, eTextTv;
    private MyCustomTextView lTimeTv, lTextTv;

    /**
     * Set to the current date and time in onCreateView. The hour and minutes seed the picker and
     * are overwritten by each pick, so the dialog reopens at the last chosen time, not at the
     * stored preference value.
     */
    private int mSelectedYear;
    private int mSelectedMonth;
    private int mSelectedDay;
    private int mSelectedHour;
    private int mSelectedMinutes;

    Calendar mDateAndTime = Calendar.getInstance();

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Prefers mActivity and falls back to mBaseActivity. mContext then supplies the intent,
        // the action-bar title and the dialog's context.
        if (mActivity != null) {
            mContext = mActivity;
        } else {
            mContext = mBaseActivity;
        }

        Bundle bundle = mContext.getIntent().getExtras();
        if (bundle != null) {
            mNumberIntent = bundle.getString("insert_to_contact_number");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_tab_settings, container, false);

        eToggleButton = (ToggleButton) rootView.findViewById(R.id.eToggleButton);
        lToggleButton = (ToggleButton) rootView.findViewById(R.id.lToggleButton);

        // Only the stored on/off flag is written here; no notification is rescheduled when a
        // toggle changes.
        eToggleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                SharedPrefrerenceFactory.getInstant().saveEOn(b);
            }
        });

        lToggleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                SharedPrefrerenceFactory.getInstant().saveLOn(b);
            }
        });

        eTimeRootView = (RelativeLayout) rootView.findViewById(R.id.eTimeRootView);
        eTextRootView = (RelativeLayout) rootView.findViewById(R.id.eTextRootView);
        lTimeRootView = (RelativeLayout) rootView.findViewById(R.id.lTimeRootView);
        lTextRootView = (RelativeLayout) rootView.findViewById(R.id.lTextRootView);

        eTimeTv = (MyCustomTextView) rootView.findViewById(R.id.eTimeTv);
        eTextTv = (MyCustomTextView) rootView.findViewById(R.id.eTextTv);
        lTimeTv = (MyCustomTextView) rootView.findViewById(R.id.lTimeTv);
        lTextTv = (MyCustomTextView) rootView.findViewById(R.id.lTextTv);

        eTimeRootView.setClickable(true);
        eTextRootView.setClickable(true);
        lTimeRootView.setClickable(true);
        lTextRootView.setClickable(true);

        // The flag must be set before the dialog opens, because both time rows share
        // mOnTimeSetListener and it branches on this flag.
        eTimeRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyApplication.isSettingForEveryDay = true;
                showTimePickerDialog(mSelectedHour, mSelectedMinutes, false, mOnTimeSetListener);
            }
        });

        // Sets the same flag before opening the text screen.
        eTextRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyApplication.isSettingForEveryDay = true;
                goReminderText();

            }
        });

        lTimeRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyApplication.isSettingForEveryDay = false;
                // Both time rows start the picker from the same mSelectedHour and
                // mSelectedMinutes, whichever row was picked last.
                showTimePickerDialog(mSelectedHour, mSelectedMinutes, false, mOnTimeSetListener);
            }
        });

        lTextRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyApplication.isSettingForEveryDay = false;
                goReminderText();
            }
        });

        // Re-run on every view creation, so a recreated view starts the picker at the current
        // clock time again.
        Calendar calendar = Calendar.getInstance();
        mSelectedYear = calendar.get(Calendar.YEAR);
        mSelectedMonth = calendar.get(Calendar.MONTH);
        mSelectedDay = calendar.get(Calendar.DAY_OF_MONTH);
        mSelectedHour = calendar.get(Calendar.HOUR_OF_DAY);
        mSelectedMinutes = calendar.get(Calendar.MINUTE);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshing here makes values changed in ReminderTextFragment show up after navigating
        // back to this tab.
        mContext.setActionbarTitle(R.string.settings);

        updateUI();
    }

    public void goReminderText() {
        ReminderTextFragment reminderTextFragment = new ReminderTextFragment();
        // Uses mActivity directly rather than mContext, pushing onto the TAB_SETTING stack.
        mActivity.pushFragments(MainTabActivity.TAB_SETTING, reminderTextFragment, true, true);
    }


    // get selected time , when user press Done
    private TimePickerDialog.OnTimeSetListener mOnTimeSetListener = new TimePickerDialog.OnTimeSetListener() {
        // Saves the picked time as zero-padded "HH:mm" in 24-hour form, because hourOfDay is 0–23.
        // For example, 7 and 5 become "07:05", and 14 and 30 become "14:30".
        @Override
        public void onTimeSet(TimePicker view,
                              int hourOfDay, int minute) {
            mSelectedHour = hourOfDay;
            mSelectedMinutes = minute;
            String hStr = mSelectedHour > 9 ? mSelectedHour + "" : "0" + mSelectedHour;
            String mStr = mSelectedMinutes > 9 ? mSelectedMinutes + "" : "0" + mSelectedMinutes;

            // Routes to the row whose click handler last set the flag: true writes ETime and
            // updates the every-day notification, false writes LTime and updates the lazy
            // notification.
            if (MyApplication.isSettingForEveryDay) {
                SharedPrefrerenceFactory.getInstant().saveETime(hStr + ":" + mStr);
                MyNotificationManager.getInstant().updateEveryDayNotification(mSelectedHour, mSelectedMinutes, false);
            } else {
                SharedPrefrerenceFactory.getInstant().saveLTime(hStr + ":" + mStr);
                MyNotificationManager.getInstant().updateLazyNotification(mSelectedHour, mSelectedMinutes, false);
            }

            updateUI();
        }
    };

    //Show hour, minutes picker dialog
    private void showTimePickerDialog(int hourOfDay, int minute, boolean is24Hour,
                                      TimePickerDialog.OnTimeSetListener listener) {

        // With is24Hour false the picker shows a 12-hour layout, but the listener still receives a
        // 0–23 hour.
        TimePickerDialog timePickerDialog = new TimePickerDialog(mContext,
                listener, hourOfDay, minute, is24Hour);
        timePickerDialog.show();

    }

    /**
     * setChecked calls the toggle listeners only when the state actually changes, and then they
     * write back the value just read.
     */
    private void updateUI() {
        eTimeTv.setText(SharedPrefrerenceFactory.getInstant().getETime());
        eTextTv.setText(SharedPrefrerenceFactory.getInstant().getEText());

        lTimeTv.setText(SharedPrefrerenceFactory.getInstant().getLTime());
        lTextTv.setText(SharedPrefrerenceFactory.getInstant().getLText());

        eToggleButton.setChecked(SharedPrefrerenceFactory.getInstant().getEOn());
        lToggleButton.setChecked(SharedPrefrerenceFactory.getInstant().getLOn());
    }

}
