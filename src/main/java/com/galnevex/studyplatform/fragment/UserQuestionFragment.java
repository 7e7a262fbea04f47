/*
 * Lists the questions posted by one student, page by page from "app/qa/mine_question", using the
 * student id given through `setStuId`. `getAdapter` creates the `QuestionPresent` and builds rows
 * from the inherited `dataList`. Row buttons send hug and delete actions through that presenter
 * and update the row models at once. The presenter reports back through the `IQuestionView`
 * callbacks, which redraw the list with `refreshListUI`. `present` exists only after `getAdapter`
 * has run, so every row action depends on that call having happened first.
 */
package com.galnevex.studyplatform.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.activity.main.LoginActivity;
import com.galnevex.studyplatform.activity.question.QuestionDetailActivity;
import com.galnevex.studyplatform.modelx.QCommentModel;
import com.galnevex.studyplatform.modelx.QuestionModel;
import com.galnevex.studyplatform.present.QuestionPresent;
import com.galnevex.studyplatform.syinterface.IQuestionView;
import com.aldatra.xinling.base.baseadapter.BaseAdapterHelper;
import com.aldatra.xinling.base.baseadapter.QuickAdapter;
import com.aldatra.xinling.base.model.User;
import com.aldatra.xinling.base.net.NetResponseListener;
import com.aldatra.xinling.base.net.ServerNetUtil;
import com.aldatra.xinling.base.util.CommonTools;
import com.aldatra.xinling.base.util.JsonUtil;
import com.aldatra.xinling.base.util.UmengUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.x;

@ContentView(R.layout.fragment_common_listview)
public class UserQuestionFragment extends AbstractListFragment<QuestionModel> implements IQuestionView {
    /**
     * Created inside `getAdapter`; the hug button and the delete dialog both call it.
     */
    private QuestionPresent present;
    /**
     * Sent as the "stuId" request parameter on every page load, so it must be set before the first
     * `loadData`.
     */
    private String stuId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle state) {
        return x.view().inject(this, inflater, parent);
    }

    public void setStuId(String stuId) {
        this.stuId = stuId;
    }

    @Override
    QuickAdapter getAdapter() {
        // The presenter receives this fragment as its `IQuestionView`, which is how `onFlag`,
        // `onDelFlag` and `onDelQuestion` are reached.
        present = new QuestionPresent(getContext(), this);
        return new QuickAdapter<QuestionModel>(getActivity(), R.layout.adpter_question_item_mine1, dataList) {
            @Override
            protected void convert(final BaseAdapterHelper helper, final QuestionModel item) {
                User user = User.getUser(context);
                // The delete button appears only when a user is logged in and their student id
                // equals the question's student id.
                helper.setVisible(R.id.del, user != null && user.getStudentId().equals(item.getStudentId()));
                // A care state of 0 draws the normal hug icon in grey; any other value draws the
                // selected icon in red.
                if (item.getCareState() == 0) {
                    helper.setCompoundDrawables(R.id.baobao, R.mipmap.ic_question_baobao_n, 0, 0, 0);
                    helper.setTextColor(R.id.baobao, 0xFF333333);
                } else {
                    helper.setCompoundDrawables(R.id.baobao, R.mipmap.ic_question_baobao_s, 0, 0, 0);
                    helper.setTextColor(R.id.baobao, 0xFFFE6553);
                }

                helper.setText(R.id.title, item.getQuestionName());
                helper.setText(R.id.time, item.getQuestionTime());
                final String content = item.getQuestionDesc();
                helper.setText(R.id.expandable_text, content);
                helper.setOnClickListener(R.id.expandable_text, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        QuestionDetailActivity.start(context, item.getId());

                    }
                });
                // Tapping anywhere on the row and tapping the description both open the same
                // question detail screen.
                helper.getView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        QuestionDetailActivity.start(context, item.getId());
                    }
                });
                helper.setText(R.id.comment, "写回答" + item.getCommentCount());
                // The hug label shows the model's formatted count string, which the click handler
                // below increments.
                helper.setText(R.id.baobao, "抱抱Ta " + item.getCareCountStr());
                helper.setOnClickListener(R.id.baobao, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A guest is sent to login; a logged-in user can hug only once.
                        if (!User.isLogin(context)) {
                            LoginActivity.start(context);
                        } else {
                            if (item.getCareState() == 0) {
                                present.baobao(item.getId());
                                item.setCareState(1);
                                // The count is kept as a string, so it is parsed, incremented and
                                // stored back, e.g. "5" becomes "6". The change shows once the
                                // list is redrawn, as in `onFlag`.
                                item.setCareCount(String.valueOf(Integer.valueOf(item.getCareCount()) + 1));
                                UmengUtil.event(getContext(), "qa_interactive_hug");
                            } else {
                                // A question already hugged cannot be un-hugged; an error message
                                // is shown instead.
                                CommonTools.alertError(context, "不可取消");
                            }
                        }


                    }
                });
                helper.setOnClickListener(R.id.del, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        delQuestiondialog(context, item);
                    }
                });


            }
        };
    }

    /**
     * Shows a confirmation dialog built from `dialog_question_del`; only the ok button sends the
     * delete.
     */
    private void delQuestiondialog(Context context, final QuestionModel item) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_question_del, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AlertDialogStyle).setView(view);
        builder.setCancelable(true);
        final AlertDialog alertDialog = builder.create();
        // The dialog is shown before the button listeners are attached; the buttons already exist
        // in the inflated view, so the listeners still take effect.
        alertDialog.show();

        TextView cancle = (TextView) view.findViewById(R.id.cancel);
        TextView ok = (TextView) view.findViewById(R.id.ok);
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The delete request is sent and the row is removed from `dataList` at once,
                // without waiting for the server; the list is redrawn when `onDelQuestion` calls
                // `refreshListUI`.
                present.delQuestion(item.getId());
                dataList.remove(item);
                alertDialog.dismiss();
            }
        });
    }

    @Override
    protected void onItemClick(QuestionModel item, int position) {
        // List-level item clicks open the same detail screen as the row click listeners.
        QuestionDetailActivity.start(getContext(), item.getId());
    }

    @Override
    void loadData(int page) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("stuId", this.stuId);
        // The base class supplies the page number, which is sent as a string, e.g. page 2 as "2".
        paramMap.put("page", String.valueOf(page));
        ServerNetUtil.request(getActivity(), "app/qa/mine_question", paramMap, new NetResponseListener(getActivity()) {
            @Override
            public void onSuccess(String resp) {
                super.onSuccess(resp);
                List<QuestionModel> questionModels = JsonUtil.getListObjFromJsonStr(resp,
                        QuestionModel.class);
                // Each parsed page is appended through `addData`; the base class decides whether
                // paging continues.
                addData(questionModels);
            }

            @Override
            public void onNoResponseError(String resp) {
                super.onNoResponseError(resp);
                onGetFailed();
            }
        });
    }

    /**
     * Presenter callbacks ignore their arguments and redraw the list from the models already
     * changed in the click handlers.
     */
    @Override
    public void onFlag(String questionId, String state) {
        refreshListUI();
    }

    @Override
    public void onDelFlag(String questionId, String state) {
        refreshListUI();
    }

    @Override
    public void onGetChildComment(List<QCommentModel> commentList) {

    }

    @Override
    public void onDelQuestion() {
        refreshListUI();
    }
}
