// Stand-in for FancyAlertDialog (not served by any registry).
package com.shashank.sony.fancydialoglib;

public interface FancyAlertDialogListener {
    void OnClick();
}
