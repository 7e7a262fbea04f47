package com.galnevex.studyplatform.Common;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * An item decoration for lists drawn without dividers: it adds no line and no offset in the given
 * orientation (0 vertical, 1 horizontal).
 */
public class NoneDividerItemDecoration extends RecyclerView.ItemDecoration {
    private final int orientation;

    public NoneDividerItemDecoration(Context context, int orientation) {
        this.orientation = orientation;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Zero on every side for either orientation, so items sit edge to edge. Nothing is drawn
        // either.
        outRect.set(0, 0, 0, 0);
    }
}
