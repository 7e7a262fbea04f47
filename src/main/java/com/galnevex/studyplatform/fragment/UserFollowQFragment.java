/*
 * Lists the questions a student follows, page by page. loadData sends stuId and the page number to
 * app/qa/mine_follow, parses the reply into QuestionModel objects and passes them to addData. Each
 * row shows the question title, comment count and view count. Tapping a row opens that question's
 * detail screen. As an IQuestionView it redraws the list on flag and unflag callbacks and does
 * nothing on the question-delete and child-comment callbacks.
 */
package com.galnevex.studyplatform.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.activity.question.QuestionDetailActivity;
import com.galnevex.studyplatform.modelx.QCommentModel;
import com.galnevex.studyplatform.modelx.QuestionModel;
import com.galnevex.studyplatform.present.QuestionPresent;
import com.galnevex.studyplatform.syinterface.IQuestionView;
import com.aldatra.xinling.base.baseadapter.BaseAdapterHelper;
import com.aldatra.xinling.base.baseadapter.QuickAdapter;
import com.aldatra.xinling.base.net.NetResponseListener;
import com.aldatra.xinling.base.net.ServerNetUtil;
import com.aldatra.xinling.base.util.JsonUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.x;

@ContentView ( R.layout.fragment_common_listview )
public class UserFollowQFragment extends AbstractListFragment<QuestionModel> implements IQuestionView {
    private QuestionPresent present;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return x.view ().inject ( this, inflater, container );
    }

    // Has to be set through setStuId before the first load, since every page request sends it as
    // stuId.
    private String stuId;

    public void setStuId(String stuId) {
        this.stuId = stuId;
    }

    @Override
    QuickAdapter getAdapter() {
        return new QuickAdapter<QuestionModel> ( getContext (), R.layout.adapter_user_question_hot_item, dataList ) {
            @Override
            protected void convert(BaseAdapterHelper helper, final QuestionModel item) {
                helper.setText ( R.id.title, item.getQuestionName () );
                // Both counts are shown as the server sent them, after fixed labels, e.g. "评论 3".
                helper.setText ( R.id.comment_count, "评论 " + item.getCommentCount () );
                helper.setText ( R.id.hot, "访问量 " + item.getViewCount () );
            }
        };
    }

    @Override
    protected void onItemClick(QuestionModel item, int position) {
        // Opens the question by its own id, since each item in this list is a question rather than
        // an answer.
        QuestionDetailActivity.start ( getContext (), item.getId () );
    }

    @Override
    void loadData(int currPageNo) {

        Map<String, String> param = new HashMap<> ();
        param.put ( "stuId", stuId );
        param.put ( "page", String.valueOf ( currPageNo ) );
        // Only the no-response path reports failure to the list through onGetFailed.
        ServerNetUtil.request ( getActivity (), "app/qa/mine_follow", param, new NetResponseListener ( getActivity () ) {

            @Override
            public void onSuccess(String res) {
                super.onSuccess ( res );
                List<QuestionModel> list = JsonUtil.getListObjFromJsonStr ( res, QuestionModel.class );

                addData ( list );
            }

            @Override
            public void onNoResponseError(String res) {
                super.onNoResponseError ( res );
                onGetFailed ();
            }
        } );
    }

    @Override
    public void onDelQuestion() {

    }

    @Override
    public void onFlag(String result, String flag) {
        // This callback fetches nothing itself; it only redraws the list.
        refreshListUI ();
    }

    @Override
    public void onDelFlag(String result, String flag) {
        refreshListUI ();
    }


    @Override
    public void onGetChildComment(List<QCommentModel> list) {

    }
}
