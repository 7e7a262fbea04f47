package com.galnevex.studyplatform.activity.exam.view;

/**
 * Whether the drag handle of a case question may be moved (only while the case material shows).
 */
public class DragViewUtil {
    /**
     * Static and shared by every handle. It defaults to false and is changed only through
     * isCanMove.
     */
    static boolean canMove;

    public static void isCanMove(boolean canMove) {
        DragViewUtil.canMove = canMove;
    }
}
