// Stand-in for AutoCompleteView (not served by any registry): the app only declares a field of it.
package com.mobisys.android.autocompleteview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AutoCompleteTextView;

public class AutoCompleteView extends AutoCompleteTextView {
    public AutoCompleteView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
