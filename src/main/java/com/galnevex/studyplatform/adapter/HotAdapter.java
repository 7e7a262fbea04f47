/*
 * Binds HotModel items into ranked rows: a badge for the top three positions, then the title,
 * comment count and view count.
 */
package com.galnevex.studyplatform.adapter;

import android.content.Context;

import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.modelx.HotModel;
import com.aldatra.xinling.base.baseadapter.BaseAdapterHelper;
import com.aldatra.xinling.base.baseadapter.QuickAdapter;

import java.util.List;

public class HotAdapter extends QuickAdapter<HotModel> {

    public HotAdapter(Context context, List<HotModel> list) {
        super(context, R.layout.adapter_question_hot_item, list);
    }

    @Override
    protected void convert(BaseAdapterHelper helper, HotModel item) {
        // Reset to visible first, because the default branch hides the badge and a reused row
        // would otherwise stay hidden.
        helper.setVisible(R.id.mark_num, true);
        //序号
        switch (helper.getPosition()) {
            case 0:
                helper.setBackgroundRes(R.id.mark_num, R.mipmap.bg_question_rank1);//图片
                break;
            case 1:
                helper.setBackgroundRes(R.id.mark_num, R.mipmap.bg_question_rank2);
                break;
            case 2:
                helper.setBackgroundRes(R.id.mark_num, R.mipmap.bg_question_rank3);
                break;
            // Positions 3 and beyond get no badge; for example the fourth item, at position 3,
            // hides it.
            default:
                helper.setVisible(R.id.mark_num, false);
                break;
        }
        //标题
        helper.setText(R.id.title, item.getQuestionName());
        //评论数
        helper.setText(R.id.comment_count, "评论 " + item.getCommentCount());
        //访问量
        helper.setText(R.id.hot, "访问量 " + item.getViewCount());

    }
}
