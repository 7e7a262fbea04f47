/*
 * Fills a credit card from intent extras: score, completion percentage and last update time. On
 * the share button it draws that card into a bitmap, saves it as a PNG under the app's storage
 * path and hands the file path to ShareActivity.
 */
package com.galnevex.studyplatform.activity.course;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aldatra.xinling.base.util.CommonTools;
import com.aldatra.xinling.base.util.ImageHelper;
import com.galnevex.studyplatform.BaseActivity;
import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.activity.common.ShareActivity;
import com.galnevex.studyplatform.util.TimeUtil;
import com.galnevex.studyplatform.util.XClickUtil;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * desc   : 分享学分 - 学分卡片存为图片后分享
 */
@ContentView(R.layout.activity_course_credit_share)
public class CourseCreditShareActivity extends BaseActivity {

    @ViewInject(R.id.credit_card)
    private LinearLayout cardLayout;
    @ViewInject(R.id.credit_score)
    private TextView scoreText;
    @ViewInject(R.id.credit_percent)
    private TextView percentText;
    @ViewInject(R.id.credit_time)
    private TextView timeText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        scoreText.setText(getIntent().getStringExtra("score") + "分");
        // The float is truncated, not rounded: 87.9 shows as 完成度 87%, and a missing extra shows
        // 0%.
        percentText.setText("完成度 " + (int) getIntent().getFloatExtra("zhanbi", 0) + "%");
        // The update time is in seconds, as on the credit screen.
        String lastUpdateTime = getIntent().getStringExtra("lastUpdateTime");
        if (!TextUtils.isEmpty(lastUpdateTime)) {
            // Seconds are turned into milliseconds for TimeUtil, so "120" becomes 120000. The text
            // must parse as a whole number, or Long.valueOf throws.
            timeText.setText("最近更新：" + TimeUtil.getDateYMDHMSss(Long.valueOf(lastUpdateTime) * 1000));
        }
    }

    @Event(R.id.credit_share)
    private void share(View v) {
        // Returns early when XClickUtil rejects the click, so nothing is drawn or shared for it.
        if (!XClickUtil.isValidClick()) {
            return;
        }
        String saveFile = CommonTools.getSdPackagePath(this) + "/share_img_credit.png";
        // The bitmap takes the card's current laid-out size, so the card must already have been
        // measured; a zero width or height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(cardLayout.getWidth(), cardLayout.getHeight(), Bitmap.Config.ARGB_8888);
        cardLayout.draw(new Canvas(bitmap));
        // Saved at quality 100. The file name is fixed, so each share overwrites the previous
        // image.
        ImageHelper.saveBitmap2File(bitmap, saveFile, 100);
        ShareActivity.startActivity(this, saveFile);
    }

    /**
     * The card shows the score, its share of the course total and the update time; the course ids
     * are not needed on it.
     */
    public static void startActivity(Context context, String parentId, String packId, String lastUpdateTime, float zhanbi, String score) {
        Intent intent = new Intent(context, CourseCreditShareActivity.class);
        intent.putExtra("lastUpdateTime", lastUpdateTime);
        intent.putExtra("zhanbi", zhanbi);
        intent.putExtra("score", score);
        context.startActivity(intent);
    }
}
