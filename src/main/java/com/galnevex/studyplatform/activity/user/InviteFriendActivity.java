/*
 * Shows invitation cards in a horizontally scrolling pager, together with a rules dialog, a link
 * to the invite log and a share action. Sharing draws the card currently on screen into an image
 * file and passes its path to ShareActivity. The pager holds four default InviteFriendModel
 * entries, and InviteFriendAdapter decides what each page shows.
 */
package com.galnevex.studyplatform.activity.user;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.galnevex.studyplatform.BaseActivity;
import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.activity.common.ShareActivity;
import com.galnevex.studyplatform.adapter.InviteFriendAdapter;
import com.galnevex.studyplatform.modelx.InviteFriendModel;
import com.galnevex.studyplatform.util.XClickUtil;
import com.galnevex.studyplatform.view.galleryViewPager.ScalePageTransformer;
import com.tmall.ultraviewpager.UltraViewPager;
import com.aldatra.xinling.base.util.CommonTools;
import com.aldatra.xinling.base.util.ImageHelper;
import com.aldatra.xinling.base.view.imp.CommonTitleView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_invite_friend)
public class InviteFriendActivity extends BaseActivity {
    @ViewInject(R.id.title)
    private CommonTitleView titleView;

    @ViewInject(R.id.ultra_viewpager)
    private UltraViewPager ultraViewPager;

    private List<InviteFriendModel> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        initUI();
    }

    private void initUI() {
        // Four empty models give the pager exactly four pages.
        list = new ArrayList<>();
        list.add(new InviteFriendModel());
        list.add(new InviteFriendModel());
        list.add(new InviteFriendModel());
        list.add(new InviteFriendModel());

        ultraViewPager.setScrollMode(UltraViewPager.ScrollMode.HORIZONTAL);
        ultraViewPager.setPageTransformer(true, new ScalePageTransformer());

        InviteFriendAdapter inviteFriendAdapter = new InviteFriendAdapter(this, list);
        ultraViewPager.setAdapter(inviteFriendAdapter);
        // Each page takes 80% of the pager width, so its neighbours show at the sides, and each
        // item uses a ratio of 1.0.
        ultraViewPager.setMultiScreen(0.8f);
        ultraViewPager.setItemRatio(1.0d);
    }

    @Event(R.id.rule)
    private void showRule(View v){
        // Repeated taps are ignored, so only one rules dialog opens.
        if (!XClickUtil.isValidClick()) {
            return;
        }
        View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_invite_friend_rule, null);
        AlertDialog alertDialog = new AlertDialog.Builder(this).setView(contentView).create();
        TextView okBtn = contentView.findViewById(R.id.btn1);
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
    }

    @Event(R.id.more)
    private void more(View v){
        if (!XClickUtil.isValidClick()) {
            return;
        }
        go(InviteLogActivity.class);
    }

    @Event(R.id.submit)
    private void share(View v){
        if(!XClickUtil.isValidClick()){
            return;
        }
        int currentIndex = ultraViewPager.getCurrentItem();
        // The page view is looked up by a tag equal to its position, boxed to an Integer. It is
        // found only if the adapter tags its pages that way, and only among pages the pager
        // currently holds.
        View shareView = ultraViewPager.findViewWithTag(currentIndex);
        String shareImgPath = saveBitmap(shareView);
        ShareActivity.startActivity(this, shareImgPath);
    }

    private String saveBitmap(View v) {
        // Draws the view at its measured size into an ARGB_8888 bitmap and saves it at a fixed
        // .png path, so each share overwrites the previous image. A view that has not been
        // measured has zero width or height, and Bitmap.createBitmap throws for that.
        String saveFile = CommonTools.getSdPackagePath(this) + "/share_img__inviteid.png";
        Bitmap bitmap = Bitmap.createBitmap(v.getMeasuredWidth(), v.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bitmap);
        v.draw(c);
        ImageHelper.saveBitmap2File(bitmap, saveFile, 100);
        return saveFile;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        //App被回收，clear清除Fragment列表
        outState.clear();
    }
}
