/*
 * Lists either the users the current user follows or the users who follow them, as chosen by
 * setType, using the paging of AbstractListFragment. setType sets both the endpoint that loadData
 * requests and the flag the adapter reads for icons and button actions. Each page from the
 * endpoint is parsed and handed to addData, and onGetFailed runs when there is no response. The
 * follow button calls QuestionPresent.followUser and updates the row at once, without waiting for
 * the server. The IQuestionView callbacks have empty bodies.
 */
package com.galnevex.studyplatform.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.activity.user.UserPubActivity;
import com.galnevex.studyplatform.modelx.FollowModel;
import com.galnevex.studyplatform.modelx.QCommentModel;
import com.galnevex.studyplatform.present.QuestionPresent;
import com.galnevex.studyplatform.syinterface.IQuestionView;
import com.galnevex.studyplatform.util.ImageUtil;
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

@ContentView(R.layout.fragment_common_listview)
public class FollowFragment extends AbstractListFragment<FollowModel> implements IQuestionView {

    /**
     * Endpoint read on every loadData call; it starts as the me_follow path, and setType can
     * change it.
     */
    private String code = "app/user/me_follow";

    private QuestionPresent questionPresent;

    /**
     * True after setType(true); each row's icon and button behaviour depend on it.
     */
    private boolean isFanList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return x.view().inject(this, inflater, container);
    }


    @Override
    QuickAdapter getAdapter() {
        // The presenter and the empty layout are set up here, so they exist only once the base
        // class asks for the adapter.
        questionPresent = new QuestionPresent(getContext(), this);

        setEmptyLayout("还没有人关注我啊~", R.mipmap.follow_empty_data, true);

        QuickAdapter adapter = new QuickAdapter<FollowModel>(getContext(), R.layout.adpter_item_follow, dataList) {
            @Override
            protected void convert(BaseAdapterHelper helper, FollowModel item) {
                x.image().bind((ImageView) helper.getView(R.id.user_photo), item.getAvatarUrl(), ImageUtil.getUserImageOptions());
                // A followState of "1" shows the same icon in both modes; any other value shows an
                // icon that depends on isFanList.
                if ("1".equals(item.getFollowState())) {
                    helper.setImageResource(R.id.state, R.mipmap.ic_follow_2);
                } else {
                    if (isFanList) {
                        helper.setImageResource(R.id.state, R.mipmap.ic_follow);
                    } else {
                        helper.setImageResource(R.id.state, R.mipmap.ic_follow3);
                    }
                }
                helper.setText(R.id.user_name, item.getNickname());
                // In follower mode the button toggles: it sends follow or unfollow and flips
                // followState locally. In the other mode it always unfollows and removes the row,
                // then the fragment's adapter is told to redraw.
                helper.setOnClickListener(R.id.state, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (isFanList) {
                            if ("1".equals(item.getFollowState())) {
                                questionPresent.followUser(item.getResourceId(), false);
                                item.setFollowState("0");
                            } else {
                                questionPresent.followUser(item.getResourceId(), true);
                                item.setFollowState("1");
                            }
                        } else {
                            questionPresent.followUser(item.getResourceId(), false);
                            dataList.remove(item);
                        }
                        FollowFragment.this.adapter.notifyDataSetChanged();
                    }
                });
            }
        };

        return adapter;
    }

    /**
     * Opens the tapped user's public page, passing 0 and the row's resource id.
     */
    @Override
    protected void onItemClick(FollowModel item, int position) {
        UserPubActivity.start(getActivity(), 0, item.getResourceId());
    }

    @Override
    void loadData(int page) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("page", String.valueOf(page));

        ServerNetUtil.request(getActivity(), code, paramMap, new NetResponseListener(getActivity()) {
            @Override
            public void onSuccess(String json) {
                super.onSuccess(json);
                List<FollowModel> list = JsonUtil.getListObjFromJsonStr(json, FollowModel.class);
                addData(list);
            }

            @Override
            public void onNoResponseError(String json) {
                super.onNoResponseError(json);
                onGetFailed();
            }
        });
    }

    /**
     * The endpoint is read when each request is built, so this should be called before the first
     * load; calling it later changes only the pages requested afterwards.
     */
    public void setType(boolean isFanList) {
        this.isFanList = isFanList;
        if (isFanList) {
            code = "app/user/follow_me";
        } else {
            code = "app/user/me_follow";
        }
    }

    /**
     * The question-related callbacks of IQuestionView have empty bodies, since only followUser is
     * used here.
     */
    @Override
    public void onGetChildComment(List<QCommentModel> list) {

    }

    @Override
    public void onDelQuestion() {

    }

    @Override
    public void onFlag(String commentId, String bodyId) {

    }

    @Override
    public void onDelFlag(String commentId, String bodyId) {

    }
}
