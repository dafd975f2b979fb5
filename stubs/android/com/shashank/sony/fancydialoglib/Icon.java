// Stand-in for FancyAlertDialog (not served by any registry): whether the icon shows.
package com.shashank.sony.fancydialoglib;

public enum Icon {
    /**
     * The library also has Gone.
     */
    Visible
}
