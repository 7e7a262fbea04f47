// Stand-in for com.bokecc.livemodule.live.chat.OnKeyBoardChangeListener (CC live UI module, not
// served): the chat input tells its host when the soft keyboard opens and closes.
package com.bokecc.livemodule.live.chat;

public interface OnKeyBoardChangeListener {
    void keyBoardShow();

    void keyBoardHide();

    void keyBoardHides();
}
