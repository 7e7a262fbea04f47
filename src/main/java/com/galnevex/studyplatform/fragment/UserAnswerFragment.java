/*
 * Shows the answers one student has written, page by page, from app/qa/mine_answer, and lets the
 * reader praise an answer, open its comments and reply. Tapping the comment count either toggles
 * the nested comment list and reloads it through getChildComment or, when there are no comments,
 * opens the reply screen. The input box and taps on nested comments open the reply screen too.
 * Before any reply screen starts, currRAnswer records the answer, so that onActivityResult can
 * expand and reload that answer's comments once a reply comes back with RESULT_OK. Praise changes
 * go to QuestionPresent, and its flag callbacks redraw the list.
 */
package com.galnevex.studyplatform.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.activity.main.LoginActivity;
import com.galnevex.studyplatform.activity.question.QuestionDetailActivity;
import com.galnevex.studyplatform.activity.question.QuestionResponseActivity;
import com.galnevex.studyplatform.modelx.QAnswerModel;
import com.galnevex.studyplatform.modelx.QCommentModel;
import com.galnevex.studyplatform.modelx.TagShowModel;
import com.galnevex.studyplatform.present.QuestionPresent;
import com.galnevex.studyplatform.syinterface.IQuestionView;
import com.galnevex.studyplatform.util.ImageUtil;
import com.aldatra.xinling.base.baseadapter.BaseAdapterHelper;
import com.aldatra.xinling.base.baseadapter.QuickAdapter;
import com.aldatra.xinling.base.model.User;
import com.aldatra.xinling.base.net.NetResponseListener;
import com.aldatra.xinling.base.net.ServerNetUtil;
import com.aldatra.xinling.base.util.JsonUtil;
import com.aldatra.xinling.base.util.StringUtil;
import com.aldatra.xinling.base.util.UmengUtil;
import com.aldatra.xinling.base.view.ListViewNoScroll;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.x;

/**
 * 用户的回答列表
 */
@ContentView ( R.layout.fragment_common_listview )
public class UserAnswerFragment extends AbstractListFragment<QAnswerModel> implements IQuestionView {
    // The answer whose reply screen was opened last, read in onActivityResult to know whose
    // comments to reload; it stays null until a reply screen has been started.
    private QAnswerModel currRAnswer;
    // Request code passed to every reply screen and matched in onActivityResult; any other code
    // arriving with RESULT_OK throws.
    private final int Request_Add_Comment = 0;
    // Passed to QuestionResponseActivity.startRComment for every reply screen; it stays null until
    // setActivity is called.
    private Activity activity;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated ( savedInstanceState );
        // Set after the superclass's own setup has run, so this list ends up with the value false.
        freshDataOnResume=false;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        return x.view ().inject ( this, inflater, container );
    }

    // Id of the student whose answers are listed; every page request sends it as stuId, so
    // setStuId has to be called before the first load.
    String stuId;

    public void setStuId(String stuId) {
        this.stuId = stuId;
    }

    QuestionPresent present;

    @Override
    QuickAdapter getAdapter() {
        // The presenter is created together with the adapter, so it exists only after getAdapter
        // has run; the praise handler in each row uses it.
        present = new QuestionPresent ( getContext (), this );
        return new QuickAdapter<QAnswerModel> ( getContext (), R.layout.adapter_user_answer_item, dataList ) {
            @Override
            protected void convert(BaseAdapterHelper helper, final QAnswerModel item) {
                helper.setVisible ( R.id.follow, false );
                helper.setText ( R.id.title, item.getQuestionName () );
                //显示星标
                helper.setVisible ( R.id.star, item.getStarState () == 1 );
                // All three tag slots are cleared first, so a reused row keeps no tags from the
                // item it showed before.
                helper.setText ( R.id.mark1, null );
                helper.setText ( R.id.mark2, null );
                helper.setText ( R.id.mark3, null );
                if (item.getTags () != null) {
                    // The cases fall through with no break: with two tags "a" and "b", mark2 gets
                    // "#b", then mark1 gets "#a", and mark3 stays blank from the clearing above.
                    switch (item.getTags ().size ()) {
                        case 3:
                            helper.setText ( R.id.mark3, "#" + item.getTags ().get ( 2 ).getTagName () );
                        case 2:
                            helper.setText ( R.id.mark2, "#" + item.getTags ().get ( 1 ).getTagName () );
                        case 1:
                            helper.setText ( R.id.mark1, "#" + item.getTags ().get ( 0 ).getTagName () );
                    }
                }
                // The nested comment list is built only while the answer is expanded; a collapsed
                // row just hides the layout.
                helper.setVisible ( R.id.comment_layout, item.isCommentExpand () );
                if (item.isCommentExpand ()) {
                    helper.setAdapter ( R.id.comment_listview, new QuickAdapter<QCommentModel> ( context, R.layout.adapter_question_comment, item.getCommentList () ) {
                        @Override
                        protected void convert(BaseAdapterHelper helper, QCommentModel item) {
                            //替换回车换行 空格
                            String commentStr = item.getComment ().replace ( "\n", "<br/>" ).replace ( " ", "&emsp;" );
                            // The line is built as HTML for Html.fromHtml. The nickname is bold
                            // orange, or with nickname2 set it becomes the reply form "nickname,
                            // black reply label, nickname2:". The comment text follows in black.
                            StringBuffer buffer = new StringBuffer ();
                            if (!StringUtil.isEmpty ( item.getNickname2 () )) {
                                buffer.append ( "<strong><font color=\"#FE6026\">" + item.getNickname () + "</font></strong>" ).append ( "<font color=\"#000000\">回复</font>" ).append ( "<strong><font color=\"#FE6026\">" ).append (
                                        item.getNickname2 () + ":" ).append (
                                        "</font></strong>" );
                            } else {
                                buffer.append ( "<strong><font color=\"#FE6026\">" + item.getNickname () + ":</font></strong>" );
                            }
                            buffer.append ( "<font color=\"#000000\">" ).append ( commentStr ).append ( "</font>" );

                            ( (TextView) helper.getView ( R.id.comment ) ).setText ( Html.fromHtml ( buffer.toString () ) );
                        }
                    } );

                    ( (ListViewNoScroll) helper.getView ( R.id.comment_listview ) ).setOnItemClickListener ( new AdapterView.OnItemClickListener () {


                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // Replying to a nested comment requires login; without it only the
                            // login screen opens.
                            if (!User.isLogin ( context )) {
                                LoginActivity.start ( context );
                                return;
                            }
                            // The position indexes the answer's own comment list, which is the
                            // list this nested adapter was given, so the tapped row is the comment
                            // replied to.
                            QCommentModel mModel = item.getCommentList ().get ( position );
                            // The parent answer, not the comment, is remembered, because reloading
                            // works per answer.
                            currRAnswer = item;
                            QuestionResponseActivity.startRComment ( activity, Request_Add_Comment, mModel.getId (), mModel.getComment (), mModel.getNickname () );

                        }
                    } );
                }


                helper.setOnClickListener ( R.id.comment_count, new View.OnClickListener () {
                    @Override
                    public void onClick(View v) {
                        // With comments present, a tap flips the expanded state and fetches the
                        // comments again, even when collapsing; with none, it opens the reply
                        // screen for the answer itself.
                        if (item.getCommentCountInt () > 0) {
                            item.setCommentExpand ( !item.isCommentExpand () );
                            getChildComment ( item );
                        } else {
                            if (!User.isLogin ( context )) {
                                LoginActivity.start ( context );
                                return;
                            }

                            currRAnswer = item;
                            // Here the quoted text is the question name, while the input box below
                            // passes the answer's own text.
                            QuestionResponseActivity.startRComment ( activity, Request_Add_Comment, item.getId (), item.getQuestionName (), item.getNickname () );
                        }
                    }
                } );
                // The input box always opens the reply screen addressed to the answer, whatever
                // its comment count.
                helper.setOnClickListener ( R.id.input, new View.OnClickListener () {
                    @Override
                    public void onClick(View v) {
                        if (!User.isLogin ( context )) {
                            LoginActivity.start ( context );
                            return;
                        }
                        currRAnswer = item;
                        QuestionResponseActivity.startRComment ( activity, Request_Add_Comment, item.getId (), item.getComment (), item.getNickname () );
                    }
                } );
                x.image ().bind ( (ImageView) helper.getView ( R.id.user_photo ), item.getAvatarUrl (), ImageUtil.getUserImageOptions () );
                helper.setText ( R.id.user_name, item.getNickname () );
                // State 0 draws the plain icon with dark text; any other state draws the red icon
                // with red text.
                if (item.getPraiseState () == 0) {
                    helper.setCompoundDrawables ( R.id.praise, R.mipmap.ic_question_zan, 0, 0, 0 );
                    helper.setTextColor ( R.id.praise, 0xFF333333 );//黑色
                } else {
                    helper.setCompoundDrawables ( R.id.praise, R.mipmap.ic_question_zan_red, 0, 0, 0 );
                    helper.setTextColor ( R.id.praise, 0xFFF65948 );//红色
                }
                helper.setText ( R.id.praise, "认同 " + item.getPraiseCount () );
                helper.setText ( R.id.comment_count, "评论 " + item.getCommentCount () );
                helper.setText ( R.id.time, item.getCommentTime () );
                helper.setText ( R.id.expandable_text, item.getComment () );
                helper.setOnClickListener ( R.id.praise, new View.OnClickListener () {
                    @Override
                    public void onClick(View v) {
                        if (!User.isLogin ( context )) {
                            LoginActivity.start ( context );
                            return;
                        }
                        // Only the in-memory item changes here: the state flips and the count
                        // moves by one, e.g. "12" becomes "13" on praise and back to "12" on
                        // withdrawal. The row shows the change when it is next bound.
                        if (item.getPraiseState () == 0) {
                            present.praiseAnswer ( item.getId (), true );
                            item.setPraiseState ( 1 );
                            item.setPraiseCount ( String.valueOf ( item.getPraiseCountInt () + 1 ) );
                            // Only giving praise is logged as an analytics event; withdrawing it
                            // is not.
                            UmengUtil.event ( UserAnswerFragment.this.getContext (), "qa_interactive_like" );
                        } else {
                            present.praiseAnswer ( item.getId (), false );
                            item.setPraiseState ( 0 );
                            item.setPraiseCount ( String.valueOf ( item.getPraiseCountInt () - 1 ) );
                        }
                    }
                } );
            }

        };
    }

    @Override
    protected void onItemClick(QAnswerModel item, int position) {

        // A row tap opens the question the answer belongs to, not the answer.
        QuestionDetailActivity.start ( getContext (), item.getQuestionId () );
    }

    @Override
    void loadData(int currPageNo) {

        Map<String, String> param = new HashMap<> ();
        param.put ( "stuId", stuId );
        param.put ( "page", String.valueOf ( currPageNo ) );
        // Failure reaches onGetFailed only through onNoResponseError.
        ServerNetUtil.request ( getActivity (), "app/qa/mine_answer", param, new NetResponseListener ( getActivity () ) {

            @Override
            public void onSuccess(String res) {
                super.onSuccess ( res );
                List<QAnswerModel> list = JsonUtil.getListObjFromJsonStr ( res, QAnswerModel.class );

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
        // A flag change reported by the presenter only redraws the list.
        refreshListUI ();
    }

    @Override
    public void onDelFlag(String result, String flag) {
        refreshListUI ();
    }

    public void getChildComment(QAnswerModel item) {
        // Fetches all comments under the answer, with its id as parentId and no paging. There is
        // no error override, so on failure this code leaves the answer unchanged.
        Map<String, String> param = new HashMap<> ( 1 );
        param.put ( "parentId", item.getId () );
        ServerNetUtil.request ( getContext (), "app/qa/comment", param, new NetResponseListener ( getContext () ) {

            @Override
            public void onSuccess(String res) {

                super.onSuccess ( res );

                List<QCommentModel> list = JsonUtil.getListObjFromJsonStr ( res, QCommentModel.class );
                // The fetched comments replace the answer's list and count, and onGetChildComment
                // redraws the list.
                item.setCommentList ( list );
                // The count is replaced by the number fetched, e.g. a label of 5 becomes "4" if
                // four comments come back.
                item.setCommentCount ( String.valueOf ( list.size () ) );
                onGetChildComment ( list );
            }
        } );
    }

    @Override
    public void onGetChildComment(List<QCommentModel> list) {
        // The count is already written to the answer whose comments were loaded; this redraws the
        // list.
        adapter.notifyDataSetChanged ();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult ( requestCode, resultCode, data );
        // Only a successful return is handled; a cancelled reply screen changes nothing.
        if (resultCode == Activity.RESULT_OK) {//留言回来了

            switch (requestCode) {
                case Request_Add_Comment:
                    if (currRAnswer != null) {
                        // The answer is forced open rather than toggled, so the new comment is
                        // visible after the reload.
                        currRAnswer.setCommentExpand ( true );
                        getChildComment ( currRAnswer );
                    }
                    break;
                default:
                    throw new IllegalStateException ( "Unexpected value: " + requestCode );
            }
        }
    }
}
