/*
 * Adds nothing to EditText: both constructors pass straight through, and the (Context,
 * AttributeSet) one is what layout inflation calls.
 */
package vn.zenvodor.free.pushupworkout.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The app's EditText, usable in layouts.
 */
public class MyCustomEditText extends EditText {

    public MyCustomEditText(Context context) {
        super(context);
    }

    public MyCustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
