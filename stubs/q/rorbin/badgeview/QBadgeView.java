// Stand-in for BadgeView (q.rorbin.badgeview, not served): a small round number shown over the
// top-right corner of its target view (the target is wrapped in a FrameLayout in its parent).
package q.rorbin.badgeview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class QBadgeView extends TextView implements Badge {

    private final GradientDrawable background = new GradientDrawable();

    public QBadgeView(Context context) {
        super(context);
        setTextColor(Color.WHITE);
        setTextSize(10);
        setGravity(Gravity.CENTER);
        setPadding(8, 0, 8, 0);
        setMinWidth(36);
        background.setShape(GradientDrawable.RECTANGLE);
        background.setCornerRadius(18);
        background.setColor(Color.RED);
        setBackground(background);
        setVisibility(GONE);
    }

    public Badge bindTarget(View targetView) {
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null && parent.indexOfChild(targetView) >= 0) {
            return this;
        }
        if (parent != null) {
            parent.removeView(this);
        }
        ViewGroup targetParent = (ViewGroup) targetView.getParent();
        if (targetParent != null) {
            int index = targetParent.indexOfChild(targetView);
            ViewGroup.LayoutParams lp = targetView.getLayoutParams();
            targetParent.removeView(targetView);
            FrameLayout container = new FrameLayout(getContext());
            container.addView(targetView, new FrameLayout.LayoutParams(lp.width == ViewGroup.LayoutParams.MATCH_PARENT
                    ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT,
                    lp.height == ViewGroup.LayoutParams.MATCH_PARENT ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT));
            container.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 36, Gravity.TOP | Gravity.END));
            targetParent.addView(container, index, lp);
        }
        return this;
    }

    @Override
    public Badge setBadgeNumber(int badgeNumber) {
        setText(badgeNumber > 99 ? "99+" : String.valueOf(badgeNumber));
        setVisibility(badgeNumber > 0 ? VISIBLE : GONE);
        return this;
    }

    /**
     * The animate argument is ignored here and the badge simply goes GONE, whereas BadgeView's
     * hide(true) first plays its dismiss animation.
     */
    public void hide(boolean animate) {
        setVisibility(GONE);
    }

    public Badge setBadgeBackgroundColor(int color) {
        background.setColor(color);
        return this;
    }

    public Badge stroke(int color, float width, boolean isDpValue) {
        int px = (int) (isDpValue ? width * getResources().getDisplayMetrics().density : width);
        background.setStroke(px, color);
        return this;
    }
}
