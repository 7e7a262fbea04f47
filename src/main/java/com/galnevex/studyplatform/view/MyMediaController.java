/*
 * Extends the platform media controller with an image that switches the host activity between
 * portrait and landscape. setAnchorView lets the superclass build its controls, reads its private
 * mRoot field by reflection, finds the parent of the first ImageButton depth-first and appends the
 * image there, beside the built-in playback buttons.
 */
package com.galnevex.studyplatform.view;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;

import com.galnevex.studyplatform.R;
import com.aldatra.xinling.base.debug.Debug;

import java.lang.reflect.Field;

public class MyMediaController extends MediaController {

    private Activity mActivity;
    private ImageView imageView;

    public MyMediaController(Activity activity, boolean useFastForward) {
        super(activity, useFastForward);
        mActivity = activity;
        imageView = new ImageView(activity);
        imageView.setImageResource(R.drawable.fullscreen_expand);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Debug.d("tag", "onClick");
                // The choice follows the current configuration, not the last request: a tap while
                // in landscape asks for portrait and shows the expand icon, and any other
                // orientation asks for landscape and shows the close icon.
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    imageView.setImageResource(R.drawable.fullscreen_expand);
                } else {
                    mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    imageView.setImageResource(R.drawable.fullscreen_close);
                }
            }
        });
    }

    @Override
    public void setAnchorView(View view) {
        super.setAnchorView(view);
        // mRoot is a private field of MediaController; if reflection returns null, the search
        // below also returns null and no image is added.
        ViewGroup mRoot = (ViewGroup) getObject(MediaController.class, "mRoot", this);
        ViewGroup buttonParentView = findImageButtonParent(mRoot);
        if (buttonParentView != null) {
            // The image is detached from any earlier parent first, because setAnchorView can run
            // more than once and addView throws when the child already has a parent.
            if (imageView.getParent() instanceof ViewGroup) {
                ((ViewGroup) imageView.getParent()).removeView(imageView);
            }
            buttonParentView.removeView(imageView);
            removeView(imageView);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            buttonParentView.addView(imageView,layoutParams);
        }
    }

    public void setFullScreenRes(int resid){
        imageView.setImageResource(resid);
    }

    /**
     * Searches depth-first and returns the parent of the first ImageButton it finds, stopping at
     * the first non-null result from any child subtree.
     */
    private ViewGroup findImageButtonParent(ViewGroup group) {
        ViewGroup viewGroup = null;
        if(group == null)return null;
        for (int i = 0; i < group.getChildCount(); i++) {
            View view = group.getChildAt(i);
            if (view instanceof ImageButton) {//由于播放按钮、快进、快退都是用ImageButton这个控件，所以找到这个控件所属的LinearLayout即可
                viewGroup = (ViewGroup) view.getParent();
            } else if (view instanceof ViewGroup) {
                viewGroup = findImageButtonParent((ViewGroup) view);
            }
            if (viewGroup != null) break;
        }
        return viewGroup;
    }

    private Object getObject(Class<?> claz, String name, Object obj) {
        //name:“MediaController”的内部变量 obj：需要修改的“MediaController”
        try {
            Field field = claz.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(obj);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return null;
    }

}
