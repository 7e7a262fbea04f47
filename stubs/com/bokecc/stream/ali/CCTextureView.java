// Stand-in for the CC SDK's player surface view (com.bokecc.stream.ali.CCTextureView): the TextureView
// a CCBasePlayer renders into.
package com.bokecc.stream.ali;

import android.content.Context;
import android.view.TextureView;

public class CCTextureView extends TextureView {

    public CCTextureView(Context context) {
        super(context);
    }
}
