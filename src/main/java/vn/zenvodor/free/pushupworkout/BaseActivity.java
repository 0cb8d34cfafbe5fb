/*
 * Base activity that builds a custom action bar from actionbar_layout in onCreate and keeps its
 * views in protected fields. Subclasses use helpers to show, hide, relabel and wire those views. A
 * view flipper holds several bar variants: setActionBarType picks one, and the type-2 and type-3
 * helpers attach click handlers to the matching variant. The class also provides progress dialogs,
 * toasts, alert and confirm dialogs, shared typefaces, and an image-loading listener that fades
 * each image in the first time its URI is shown. The bar helpers depend on fields that are
 * assigned only in onCreate, so they must not be called before it runs.
 */
package vn.zenvodor.free.pushupworkout;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import vn.zenvodor.free.pushupworkout.customview.MyCustomTextView;

/**
 * The basic class activity has the ActionBar calling with customize layout
 * <p/>
 * A custom activity can pass a stringId as Title through the constructor
 * <pre>
 *     public YourCustomActivity(){
 *         super(R.string.aCustomLabel);
 *     }
 * </pre>
 * also here is some method you should know
 * {@link BaseActivity#setActionBarHidden(boolean)}
 * {@link BaseActivity#showRightButton(boolean)}
 * {@link BaseActivity#showRefreshButton(boolean)}
 * {@link BaseActivity#setRefreshButtonAction(View.OnClickListener)}
 * {@link BaseActivity#setRightButtonAction(View.OnClickListener)}
 */
public class BaseActivity extends ActionBarActivity {
    /**
     * These values are child indexes into actionbarFlipper, used by setActionBarType. The order of
     * the flipper's children in actionbar_layout must match them: SCREEN is the bar of every
     * fragment's screen, WORKOUT the Workout tab's first screen.
     */
    public static int ACTIONBAR_TYPE_NORMAL = 0;
    public static int ACTIONBAR_TYPE_SCREEN = 1;
    public static int ACTIONBAR_TYPE_WORKOUT = 2;

    /**
     * These are created once, when the class is first loaded, so the context returned by
     * MyApplication.getAppContext() must already be available then. All activities share these
     * four typefaces rather than each loading the font files again.
     */
    public static Typeface sTypefaceRoboto = Typeface.createFromAsset(MyApplication.getAppContext().getAssets(), "fonts/Roboto-Regular.ttf");
    public static Typeface sTypefaceRobotoLight = Typeface.createFromAsset(MyApplication.getAppContext().getAssets(), "fonts/Roboto-Light.ttf");
    public static Typeface sTypefaceRobotoBold = Typeface.createFromAsset(MyApplication.getAppContext().getAssets(), "fonts/Roboto-Bold.ttf");
    public static Typeface sTypefaceRobotoMedium = Typeface.createFromAsset(MyApplication.getAppContext().getAssets(), "fonts/Roboto-Medium.ttf");

    /**
     * This is the bar's right-hand text button; showRightButton and setRightButtonAction act on
     * it.
     */
    protected MyCustomTextView doneBtn;
    /**
     * The common used variable
     */
    protected Animation mAnimShake;
    /**
     * onCreate sets this to the activity itself. The back handler, the progress dialogs and the
     * toast use it as their context, so they need onCreate to have run.
     */
    protected BaseActivity mActivity;

    protected LinearLayout backLayout;
    /**
     * setActionBarIconRight also changes this view's image, so the right-hand icon and the refresh
     * button are the same view.
     */
    protected ImageView refreshButton;
    protected ImageView actionbarLeftIcon;
    protected ImageView actionbarRightIcon;
    protected TextView actionbarTitle;
    protected ViewFlipper actionbarFlipper;

    //Second ActionBar layout
    protected TextView actionBarLeft2;
    protected TextView actionBarRight2;
    protected Button actionBarButton2All;
    protected Button actionBarButton2Missing;

    //Third ActionBar layout
    protected LinearLayout backLayout3;
    protected ImageView actionbarLeft3;
    protected View LeftLayout3;
    protected TextView actionbarTitle3;
    protected TextView actionbarSubTitle3;
    protected TextView actionbarRight3;

    protected ImageView actionbarImgRight2;

    /**
     * The utils used of Image Cache by ImageLoader
     */
    public ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
    public DisplayImageOptions circleDisplayImageOptions;

    /**
     * This is app_name unless the int constructor replaces it. onCreate reads it once, so a later
     * title change has to go through setActionbarTitle.
     */
    private int mTitleRes = R.string.app_name;
    /**
     * Holds the dialog from the most recent showProgress so that hideProgress can dismiss it; it
     * is null until showProgress is first called.
     */
    ProgressDialog mProgress;

    public BaseActivity() {

    }

    /**
     * Subclasses pass their title string id here; it only takes effect when onCreate sets the bar
     * title.
     */
    public BaseActivity(int titleRes) {
        mTitleRes = titleRes;
    }

    /**
     * Set the actionbar appear or be hidden but still show
     *
     * @param isHidden true if you want to be hidden, false if do opposite
     */
    public void setActionBarHidden(boolean isHidden) {
        // INVISIBLE keeps the flipper's space in the layout. hideActionBar, by contrast, hides the
        // whole support action bar.
        if (isHidden) actionbarFlipper.setVisibility(View.INVISIBLE);
        else actionbarFlipper.setVisibility(View.VISIBLE);
    }

    /**
     * Show the right button
     * @see BaseActivity#setRightButtonAction(View.OnClickListener)
     *
     * @param isShow true to show, false to make it invisible
     */
    public void showRightButton(boolean isShow) {
        if (isShow) {
            doneBtn.setVisibility(View.VISIBLE);
        } else {
            doneBtn.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Set visible the refresh button
     * @param isShow true to show, false to make it invisible
     */
    public void showRefreshButton(boolean isShow) {
        if (isShow) {
            refreshButton.setVisibility(View.VISIBLE);
        } else {
            refreshButton.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Set the action performs when you click the refresh button
     * @see BaseActivity#showRefreshButton(boolean)
     * @param refreshClick the action to run on click
     */
    public void setRefreshButtonAction(final View.OnClickListener refreshClick) {
        // refreshClick must not be null, because the wrapper calls it directly each time the
        // button is clicked.
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshClick.onClick(v);
            }
        });
    }

    /**
     * Set the action will perform when click the right button
     * @param doneClick the action to run on click
     */
    public void setRightButtonAction(final View.OnClickListener doneClick) {
        // doneClick must not be null for the same reason: the wrapper calls it on every click.
        doneBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doneClick.onClick(v);
            }
        });
    }

    /**
     * Set the icon left of actionbar
     *
     * @param resId the drawable resource id
     */
    public void setActionBarIconLeft(int resId) {
        actionbarLeftIcon.setImageResource(resId);
        // The left icon is updated on both the normal variant and the third variant, so the icon
        // matches whichever bar the flipper is showing.
        actionbarLeft3.setImageResource(resId);
    }

    /**
     * Set the icon right of actionbar
     * @see BaseActivity#refreshButton
     * @param resId the drawable resource id
     */
    public void setActionBarIconRight(int resId) {
        // Changes the image of refreshButton, the same view that showRefreshButton and
        // setRefreshButtonAction control.
        refreshButton.setImageResource(resId);
    }

    private void setActionBarIconLeftOnClick(View.OnClickListener onClick) {
        // The listener goes on backLayout rather than on the icon view itself.
        backLayout.setOnClickListener(onClick);
    }

    /**
     * Passing true shows the left icon and makes a tap on backLayout act as back. Passing false
     * only hides the icon.
     */
    public void setBackAction(boolean isHasBackAction) {
        if (isHasBackAction) {
            actionbarLeftIcon.setVisibility(View.VISIBLE);
            setActionBarIconLeftOnClick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tap plays the shared scale animation on the tapped view. If this
                    // activity is a MainTabActivity, back is routed to the overridable onBackClick
                    // hook; any other activity is simply finished.
                    v.startAnimation(MyApplication.scaleAnim);
                    if (mActivity instanceof MainTabActivity) {
                        onBackClick();
                    } else {
                        finish();
                    }
                }
            });
        } else {
            actionbarLeftIcon.setVisibility(View.INVISIBLE);
        }
    }

    public void setBackAction() {
        setBackAction(true);
    }

    /**
     * Hook that the MainTabActivity branch of setBackAction calls. It does nothing here, so
     * subclasses override it to handle back themselves.
     */
    protected void onBackClick() {
    }

    @SuppressLint("NewApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        ActionBar actionBar = getSupportActionBar();
        // The layout is inflated with no parent, and every view lookup below runs on it before it
        // is attached to the bar.
        View customView = LayoutInflater.from(this).inflate(R.layout.actionbar_layout, null);
        backLayout = (LinearLayout) customView.findViewById(R.id.menu_back);
        actionbarLeftIcon = (ImageView) customView.findViewById(R.id.left_icon);
        doneBtn = (MyCustomTextView) customView.findViewById(R.id.right_icon);
        refreshButton = (ImageView) customView.findViewById(R.id.refreshBtn);
        actionbarFlipper = (ViewFlipper) customView.findViewById(R.id.flipperActionbar);
        actionbarTitle = (MyCustomTextView) customView.findViewById(R.id.actionbar_title);
        actionBarLeft2 = (TextView) customView.findViewById(R.id.actionbar_left2);
        actionBarRight2 = (TextView) customView.findViewById(R.id.actionbar_right2);
        actionBarButton2All = (Button) customView.findViewById(R.id.actionbar_button2_all);
        actionBarButton2Missing = (Button) customView.findViewById(R.id.actionbar_button2_missing);
        actionbarImgRight2 = (ImageView) customView.findViewById(R.id.actionbar_img_right2);
        actionbarLeft3 = (ImageView) customView.findViewById(R.id.actionbar_left3);
        actionbarRight3 = (TextView) customView.findViewById(R.id.actionbar_right3);
        // Applies the title id chosen in the constructor, in bold.
        actionbarTitle.setText(mTitleRes);
        actionbarTitle.setTypeface(BaseActivity.sTypefaceRobotoBold);

        // Only the custom view is shown, so the bar displays no built-in title or home icon of its
        // own.
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(customView);
        actionBar.setDisplayShowCustomEnabled(true);
        // The cast depends on setCustomView having just attached customView under the support
        // Toolbar. Setting its content insets to 0 lets the custom bar reach both edges.
        Toolbar parent = (Toolbar) customView.getParent();
        parent.setContentInsetsAbsolute(0, 0);
    }

    public void setActionbarTitle(int titleId) {
        actionbarTitle.setText(titleId);
    }

    public void setActionbarTitle(String title) {
        actionbarTitle.setText(title);
    }

    public void showProgress() {
        // Shows an indeterminate dialog with no title and stores it in mProgress, replacing any
        // earlier reference.
        mProgress = ProgressDialog.show(mActivity, null, getString(R.string.waiting), true);
    }

    public void showProgress(int stringId) {
        mProgress = ProgressDialog.show(mActivity, null, getString(stringId), true);
    }

    public void hideProgress() {
        // The null check makes hideProgress a no-op if showProgress was never called.
        if (mProgress != null) {
            mProgress.dismiss();
        }
    }

    public void notifyToast(int stringId) {
        // Short toast whose text comes from a string resource id.
        Toast.makeText(mActivity, getString(stringId), Toast.LENGTH_SHORT).show();
    }

    /**
     * Show a Confirm Dialog with 2 button YES or NO
     * eg when you want to confirm about downloading something
     *
     * @param title the title string id
     * @param content the message string id
     * @param acceptedAction run when YES is clicked
     */
    public void showConfirmDialog(int title, int content, final Runnable acceptedAction) {
        // Only the YES button runs acceptedAction, so acceptedAction must be non-null; NO just
        // cancels the dialog. YES is placed in the builder's negative slot and NO in its positive
        // slot, and these slots decide where each button appears.
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        // Setting Dialog Title
        alertDialog.setTitle(getString(title));

        // Setting Dialog Message
        alertDialog.setMessage(getString(content));

        // Setting "NO" Button
        alertDialog.setPositiveButton(getString(R.string.no), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        // Setting "YES" Button
        alertDialog.setNegativeButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                acceptedAction.run();
            }
        });
        // Showing Alert Message
        alertDialog.show();
    }

    public void showAlert(int title, int content) {
        // Shows a single OK button that only cancels the dialog; no callback runs.
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        // Setting Dialog Title
        alertDialog.setTitle(getString(title));

        // Setting Dialog Message
        alertDialog.setMessage(getString(content));

        // Setting "OK" Button
        alertDialog.setNegativeButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        // Showing Alert Message
        alertDialog.show();
    }

    public void showAlert(String title, String content) {
        // Same as the id-based overload above, but it takes ready-made strings for the title and
        // message.
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        // Setting Dialog Title
        alertDialog.setTitle(title);

        // Setting Dialog Message
        alertDialog.setMessage(content);

        // Setting "OK" Button
        alertDialog.setNegativeButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        // Showing Alert Message
        alertDialog.show();
    }

    public void bindQilexService() {

    }
    /**
     * Fades an image in over 500 ms only the first time its URI finishes loading. For example, the
     * first load of URI A animates and records A, and a later load of A shows without animation.
     * The list is static and synchronized, so every activity shares it and loader callbacks on any
     * thread can update it.
     */
    private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

        static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            // A failed load delivers no bitmap, and its URI is not recorded, so a later successful
            // load still fades in.
            if (loadedImage != null) {
                // The cast assumes this listener is only used with ImageView targets.
                ImageView imageView = (ImageView) view;
                boolean firstDisplay = !displayedImages.contains(imageUri);
                if (firstDisplay) {
                    FadeInBitmapDisplayer.animate(imageView, 500);
                    displayedImages.add(imageUri);
                }
            }
        }
    }

    public void hideActionBar() {
        // Hides the whole support action bar, not just the flipper that setActionBarHidden
        // toggles.
        ActionBar actionBar = getSupportActionBar();
        actionBar.hide();
    }

    public void setActionBarType(int actionbarType) {
        // actionbarType is a child index into the flipper. For example, ACTIONBAR_TYPE_WORKOUT (2)
        // shows the flipper's third child.
        actionbarFlipper.setDisplayedChild(actionbarType);
    }

    public void setActionBarType2Action(View.OnClickListener actionCenterButtonLeft, View.OnClickListener actionCenterButtonRight, View.OnClickListener actionRight, int imageRes) {
        // This overload has no left action. If imageRes is positive, the image replaces both text
        // labels; if it is 0, the left label is left with no listener.
        setActionBarType2Action(null, actionCenterButtonLeft, actionCenterButtonRight, actionRight, imageRes);
    }

    public void setActionBarType2Action(View.OnClickListener actionLeft, View.OnClickListener actionCenterButtonLeft, View.OnClickListener actionCenterButtonRight, View.OnClickListener actionRight) {
        // Always passes 0 for imageRes, so the text-label version of the bar is used with both
        // side actions.
        setActionBarType2Action(actionLeft, actionCenterButtonLeft, actionCenterButtonRight, actionRight, 0);
    }

    private void setActionBarType2Action(final View.OnClickListener actionLeft, final View.OnClickListener actionCenterButtonLeft, final View.OnClickListener actionCenterButtonRight, final View.OnClickListener actionRight, int imageRes) {
        // Both colours are read once here and captured by the two toggle listeners below.
        final int colorSelected = getResources().getColor(R.color.hard_blue);
        final int colorUnselected = getResources().getColor(R.color.white);

        // A positive imageRes swaps the two text labels for the image button. With 0, both labels
        // show, with actionLeft on the left and actionRight on the right. With a drawable id, the
        // labels are hidden, actionRight goes on the image, and actionLeft is unused.
        if (imageRes > 0) {
            actionBarRight2.setVisibility(View.GONE);
            actionBarLeft2.setVisibility(View.GONE);
            actionbarImgRight2.setVisibility(View.VISIBLE);
            actionbarImgRight2.setImageResource(imageRes);
            actionbarImgRight2.setOnClickListener(actionRight);
        } else {
            actionBarRight2.setVisibility(View.VISIBLE);
            actionBarLeft2.setVisibility(View.VISIBLE);
            actionbarImgRight2.setVisibility(View.GONE);
            actionBarLeft2.setOnClickListener(actionLeft);
            actionBarRight2.setOnClickListener(actionRight);
        }

        // The two centre buttons act as a toggle whose state lives in each button's tag. A null
        // tag counts as unselected. Starting from null tags: tapping All sets All=true and
        // Missing=false, restyles both buttons and fires the left callback. Tapping All again does
        // nothing. Tapping Missing swaps the tags and fires the right callback.
        actionBarButton2All.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tags stay on the buttons across calls to this method. If All was already
                // selected before new listeners were set, tapping All will not fire the new left
                // callback until Missing has been chosen.
                if (actionBarButton2All.getTag() == null || (!(Boolean) actionBarButton2All.getTag())) {
                    actionBarButton2All.setTag(true);
                    actionBarButton2Missing.setTag(false);
                    actionBarButton2All.setBackgroundResource(R.drawable.bg_actionbar_call_missing_left_selected);
                    actionBarButton2All.setTextColor(colorSelected);
                    actionBarButton2Missing.setBackgroundResource(R.drawable.bg_actionbar_call_missing_right);
                    actionBarButton2Missing.setTextColor(colorUnselected);

                    // The callback is optional; passing null only updates the toggle's look.
                    if (actionCenterButtonLeft != null) {
                        actionCenterButtonLeft.onClick(v);
                    }
                }
            }
        });

        actionBarButton2Missing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This mirrors the All handler: it runs only when Missing is not already selected,
                // and the styles and tags are swapped the other way.
                if (actionBarButton2Missing.getTag() == null || (!(Boolean) actionBarButton2Missing.getTag())) {
                    actionBarButton2All.setTag(false);
                    actionBarButton2Missing.setTag(true);
                    actionBarButton2All.setBackgroundResource(R.drawable.bg_actionbar_call_missing_left);
                    actionBarButton2All.setTextColor(colorUnselected);
                    actionBarButton2Missing.setBackgroundResource(R.drawable.bg_actionbar_call_missing_right_selected);
                    actionBarButton2Missing.setTextColor(colorSelected);

                    // The right centre callback is optional in the same way.
                    if (actionCenterButtonRight != null) {
                        actionCenterButtonRight.onClick(v);
                    }
                }
            }
        });
    }

    public void setActionBarType3Action(View.OnClickListener actionLeft, View.OnClickListener actionRight) {
        // Listeners go straight onto the third variant's views, and passing null removes any
        // earlier one.
        actionbarLeft3.setOnClickListener(actionLeft);
        actionbarRight3.setOnClickListener(actionRight);
    }
}
