package com.umeng.socialize.shareboard;

/**
 * Stand-in for Umeng Share's share-board options.
 */
public class ShareBoardConfig {

    public static final int SHAREBOARD_POSITION_CENTER = 2;

    public static final int BG_SHAPE_CIRCULAR = 1;

    private int position;

    private int menuItemBackgroundShape;

    private boolean cancelButtonVisible = true;

    public ShareBoardConfig setShareboardPostion(int position) {
        this.position = position;
        return this;
    }

    public ShareBoardConfig setMenuItemBackgroundShape(int shape) {
        this.menuItemBackgroundShape = shape;
        return this;
    }

    public ShareBoardConfig setCancelButtonVisibility(boolean visible) {
        this.cancelButtonVisible = visible;
        return this;
    }
}
