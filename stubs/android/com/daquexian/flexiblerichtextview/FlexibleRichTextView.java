// Stand-in for FlexibleRichTextView (not served by any registry): the app only finds it by id.
package com.daquexian.flexiblerichtextview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class FlexibleRichTextView extends LinearLayout {
    public FlexibleRichTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
