/*
 * Supplies ViewPager pages that each show the current user's nickname, avatar and an invite QR
 * code. The user is read once in the constructor and every page shows that same user; the list
 * supplies only the page count. Each page is inflated fresh, added to the container and returned
 * as its own key, which isViewFromObject and destroyItem rely on.
 */
package com.galnevex.studyplatform.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.google.zxing.WriterException;
import com.google.zxing.common.BitmapUtils;
import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.modelx.InviteFriendModel;
import com.galnevex.studyplatform.util.ImageUtil;
import com.aldatra.xinling.base.model.User;

import java.util.List;

import org.xutils.x;

public class InviteFriendAdapter extends PagerAdapter {

    /**
     * Only its size is used; it must be non-null because getCount reads it directly.
     */
    private final List<InviteFriendModel> list;

    private User user;

    private Context context;

    public InviteFriendAdapter(Context context, List<InviteFriendModel> list) {
        this.context = context;
        this.list = list;
        user = User.getUser(context);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Inflated with no parent, so it is not attached yet; addView below attaches it once.
        FrameLayout layout = (FrameLayout) LayoutInflater.from(container.getContext())
                .inflate(R.layout.adapter_list_item_invite_friend, null);
        ImageView inviteImg = layout.findViewById(R.id.invite_img);
        ImageView userPhoto = layout.findViewById(R.id.user_photo);
        TextView userName = layout.findViewById(R.id.user_name);
        ImageView barcode = layout.findViewById(R.id.barcode);

        // 赋予相应的值
        if (user != null && user.getNickname() != null) {
            userName.setText(user.getNickname());
        }
        x.image().bind(userPhoto, user.getAvatarUrlExt(), ImageUtil.getUserImageOptions());

        // 二维码
        try {
            // The generated bitmap is cached as the view's tag, so generation runs only while the
            // tag is empty; if encoding throws, the barcode stays blank and the page is still
            // added.
            if (barcode.getTag() == null) {
                Bitmap bitmap = BitmapUtils.create2DCode(user.getInviteUrl());
                barcode.setImageBitmap(bitmap);
                barcode.setTag(bitmap);
            }
        } catch (WriterException e) {
            e.printStackTrace();
        }

        layout.setTag(position);
        container.addView(layout);
        return layout;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((FrameLayout) object);
    }
}
