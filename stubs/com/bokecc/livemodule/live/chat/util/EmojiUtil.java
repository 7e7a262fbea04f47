// Stand-in for com.bokecc.livemodule.live.chat.util.EmojiUtil (CC live UI module, not served): the
// emoji panel's entries as Unicode code points (the last one is the delete key) and their editing.
package com.bokecc.livemodule.live.chat.util;

import android.content.Context;
import android.view.KeyEvent;
import android.widget.EditText;

public class EmojiUtil {
    public static int[] imgs = {0x1F600, 0x1F602, 0x1F60D, 0x1F44D, 0x1F44F, 0x1F339, 0x2764, 0x232B};

    public static void addEmoji(Context context, EditText input, int position) {
        int start = Math.max(input.getSelectionStart(), 0);
        input.getText().insert(start, new String(Character.toChars(imgs[position])));
    }

    public static void deleteInputOne(EditText input) {
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
    }
}
