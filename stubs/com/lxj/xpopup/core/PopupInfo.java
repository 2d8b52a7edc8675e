// Stand-in for XPopup's PopupInfo (com.lxj.xpopup), not served: how a popup may be dismissed.
package com.lxj.xpopup.core;

public class PopupInfo {
    public Boolean isDismissOnBackPressed = true;
    public Boolean isDismissOnTouchOutside = true;
}
