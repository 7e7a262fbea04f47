// Stand-in for TIMCommon's ImageSelectActivity (com.tencent.qcloud.tuikit.timcommon.component.activities):
// only its nested GridDecoration is used here, the even spacing of a grid of images.
package com.tencent.qcloud.tuikit.timcommon.component.activities;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ImageSelectActivity {

    /**
     * Spaces the cells of a grid with columnNum columns: columnSpace between columns, rowSpace
     * between rows, none at the outer edges.
     */
    public static class GridDecoration extends RecyclerView.ItemDecoration {
        private final int columnNum;
        private final int columnSpace;
        private final int rowSpace;

        public GridDecoration(int columnNum, int columnSpace, int rowSpace) {
            this.columnNum = columnNum;
            this.columnSpace = columnSpace;
            this.rowSpace = rowSpace;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);
            if (position < 0) {
                return;
            }
            int column = position % columnNum;
            outRect.left = column * columnSpace / columnNum;
            outRect.right = columnSpace - (column + 1) * columnSpace / columnNum;
            if (position >= columnNum) {
                outRect.top = rowSpace;
            }
        }
    }
}
