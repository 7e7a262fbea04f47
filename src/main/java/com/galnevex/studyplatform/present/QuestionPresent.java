/*
 * Handles actions on questions and answers for IQuestionView. Most actions are flags: addFlag or
 * delFlag posts a resourceId plus a type code to the save_flag or del_flag endpoint. The wrapper
 * methods only choose the code, and for the toggles, add or delete based on the boolean. The view
 * gets the same resourceId and type back, so it can update the matching item. Loading child
 * comments and deleting a question are separate requests.
 */
package com.galnevex.studyplatform.present;

import android.content.Context;

import com.galnevex.studyplatform.modelx.QAnswerModel;
import com.galnevex.studyplatform.modelx.QCommentModel;
import com.galnevex.studyplatform.syinterface.IQuestionView;
import com.aldatra.xinling.base.net.NetResponseListener;
import com.aldatra.xinling.base.net.ServerNetUtil;
import com.aldatra.xinling.base.util.JsonUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QuestionPresent {
    Context context;
    IQuestionView view;

    public QuestionPresent(Context context, IQuestionView view) {
        this.context = context;
        this.view = view;
    }

    public void baobao(final String resourceId) {
        addFlag(resourceId, "12");
    }

    public void empathy(final String resourceId) {
        addFlag(resourceId, "15");
    }

    public void unEmpathy(final String resourceId) {
        delFlag(resourceId, "15");
    }
    /**
     * Both values are final because the success callback hands them to onFlag.
     */
    public void addFlag(final String resourceId, final String type) {
        Map<String, String> params = new HashMap<>();
        params.put("resourceId", resourceId);
        params.put("type", type);
        ServerNetUtil.requestPost(context, "app/qa_core/save_flag", params, new NetResponseListener(context) {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);

                view.onFlag(resourceId, type);
            }
        });
    }

    /**
     * The reverse of addFlag, on the del_flag endpoint. The view is notified through onDelFlag
     * with the same pair.
     */
    public void delFlag(final String resourceId, final String type) {
        Map<String, String> params = new HashMap<>();
        params.put("resourceId", resourceId);
        params.put("type", type);
        ServerNetUtil.requestPost(context, "app/qa_core/del_flag", params, new NetResponseListener(context) {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);

                view.onDelFlag(resourceId, type);
            }
        });
    }

    /**
     * The boolean picks the endpoint. For example, praiseAnswer(id, false) becomes delFlag(id,
     * "22"), which posts to del_flag and then calls onDelFlag(id, "22").
     */
    public void praiseAnswer(final String resourceId, boolean yes) {
        if (yes) {
            addFlag(resourceId, "22");
        } else {
            delFlag(resourceId, "22");
        }
    }

    public void followUser(final String resourceId, boolean yes) {
        if (yes) {
            addFlag(resourceId, "31");
        } else {
            delFlag(resourceId, "31");
        }
    }

    public void followQuestion(final String resourceId, boolean yes) {
        if (yes) {
            addFlag(resourceId, "11");
        } else {
            delFlag(resourceId, "11");
        }
    }

    /**
     * Uses the same save_flag endpoint with its own type code and an added inviterId. So the view
     * sees success through onFlag, just like other flags.
     */
    public void inviteQuestion(final String questionId, String inviteUserId) {
        Map<String, String> params = new HashMap<>();
        params.put("resourceId", questionId);
        params.put("inviterId", inviteUserId);
        params.put("type", "13");
        ServerNetUtil.requestPost(context, "app/qa_core/save_flag", params, new NetResponseListener(context) {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);

                view.onFlag(questionId, "13");
            }
        });
    }

    /**
     * Stores the loaded comments on the answer item, then notifies the view. This is the same flow
     * as in the question detail presenter.
     */
    public void getChildComment(final QAnswerModel item) {
        Map<String, String> params = new HashMap<>(1);
        params.put("parentId", item.getId());
        ServerNetUtil.request(context, "app/qa/comment", params, new NetResponseListener(context) {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                List<QCommentModel> list = JsonUtil.getListObjFromJsonStr(response, QCommentModel.class);
                item.setCommentList(list);
                view.onGetChildComment(list);
            }
        });
    }

    /**
     * Removes the question on the server and calls onDelQuestion only on success.
     */
    public void delQuestion(String questionId) {
        Map<String, String> params = new HashMap<>(1);
        params.put("questionId", questionId);
        ServerNetUtil.requestPost(context, "app/qa_core/remove", params, new NetResponseListener(context) {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                view.onDelQuestion();
            }
        });
    }
}
