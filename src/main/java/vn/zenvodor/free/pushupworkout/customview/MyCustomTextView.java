/*
 * Adds nothing to TextView: both constructors pass straight through, and the (Context,
 * AttributeSet) one is what layout inflation calls.
 */
package vn.zenvodor.free.pushupworkout.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The app's TextView, usable in layouts.
 */
public class MyCustomTextView extends TextView {

    public MyCustomTextView(Context context) {
        super(context);
    }

    public MyCustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
