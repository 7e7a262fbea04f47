/*
 * One banner page for the convenientbanner library: initView finds the ImageView, and updateUI
 * fills it for each BannerModel.
 */
package com.galnevex.studyplatform.view;

import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.modelx.BannerModel;
import com.galnevex.studyplatform.util.ImageUtil;

import org.xutils.x;

/**
 * A banner page: the banner's picture, loaded from its URL.
 */
public class NetWorkImageHolderView extends Holder<BannerModel> {
    private ImageView imageView;

    public NetWorkImageHolderView(View itemView) {
        super(itemView);
    }

    @Override
    protected void initView(View itemView) {
        imageView = itemView.findViewById(R.id.banner_img);
    }

    @Override
    public void updateUI(BannerModel data) {
        imageView.setContentDescription(data.getName());
        // xUtils loads the URL into the view with the app's default image options. The banner name
        // becomes the content description read by accessibility services.
        x.image().bind(imageView, data.getImgUrl(), ImageUtil.getDefaultImageOptions());
    }
}
