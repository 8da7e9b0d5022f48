// Stand-in for Ntalker's OnCustomButtonListener (cn.ntalker.api.inf.outer): the custom button of
// the chat window.
package cn.ntalker.api.inf.outer;

import android.view.View;

public interface OnCustomButtonListener {
    boolean isHideExitButton();

    int setButtonSrc();

    View.OnClickListener setOnButtonClickListener();
}
