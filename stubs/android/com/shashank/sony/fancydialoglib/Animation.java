// Stand-in for FancyAlertDialog (not served by any registry): the dialog's entry animation.
package com.shashank.sony.fancydialoglib;

public enum Animation {
    /**
     * The library also has SIDE and SLIDE.
     */
    POP
}
