// Stand-in for AutoCompleteView's annotation (not served by any registry): names the view a getter fills.
package com.mobisys.android.autocompleteview.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface ViewId {
    int id();
}
