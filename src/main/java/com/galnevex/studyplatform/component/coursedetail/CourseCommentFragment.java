/*
 * Lists comments for a course or for one video and lets the user toggle a praise on each comment.
 * initCourseComment or initVideoComment stores the ids and asks CommentPresent at once if it
 * exists. Otherwise onActivityCreated makes the request from the stored ids, preferring video
 * comments. onComment flattens comments and their replies into typed rows for a
 * QuickRecycleAdapter. A praise tap records the comment in currComment, so onPraise can flip its
 * state and count locally.
 */
package com.galnevex.studyplatform.component.coursedetail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.activity.course.CourseDetailActivity;
import com.galnevex.studyplatform.modelx.CommentModel;
import com.galnevex.studyplatform.present.CommentPresent;
import com.galnevex.studyplatform.syinterface.ICommentFragment;
import com.galnevex.studyplatform.util.ImageUtil;
import com.aldatra.xinling.base.baseadapter.recycleview.QuickItem;
import com.aldatra.xinling.base.baseadapter.recycleview.QuickRecycleAdapter;
import com.aldatra.xinling.base.baseadapter.recycleview.QuickViewHolder;
import com.aldatra.xinling.base.eventbus.NotificationEvent;
import com.aldatra.xinling.base.util.DateUtil;
import com.aldatra.xinling.base.util.EventBusUtil;
import com.aldatra.xinling.base.util.ScreenUtil;
import com.aldatra.xinling.base.util.UmengUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.fragment_course_comment)
public class CourseCommentFragment extends SubFragment implements ICommentFragment {
    @ViewInject(R.id.recyclerview)
    private RecyclerView recyclerView;

    @ViewInject(R.id.input_et)
    private EditText inputEdit;
    @ViewInject(R.id.submit)
    private Button submitBtn;
    @ViewInject(R.id.input_layout)
    private LinearLayout inputLayout;

    private CommentPresent present;

    /**
     * Host detail activity; onComment and onPraise close its wait dialog.
     */
    CourseDetailActivity activity;

    private String courseId;
    /**
     * A null videoId means course-level comments are requested.
     */
    private String videoId;
    private String type;
    private String packageName;
    private QuickRecycleAdapter adapter;

    private String packageId;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates the layout and fills the injected fields; initUI relies on recyclerView being
        // set here.
        return x.view().inject(this, inflater, container);
    }

    private void initUI() {

        // Same show-top logic as the chapter list: accumulated dy above half the screen height
        // posts true.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            int scorllDy;
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                scorllDy += dy;
                int screenHeight = ScreenUtil.getScreenHeight(getContext());
                Boolean showTop = scorllDy>screenHeight*0.5;
                EventBusUtil.post(new NotificationEvent("type_show_up_top_btn",showTop));
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The host must be a CourseDetailActivity, or this cast throws.
        activity = (CourseDetailActivity) getActivity();
        initUI();
        present = new CommentPresent(getActivity(), this);
        // When both ids are stored, video comments win; with only a course id, course comments are
        // fetched.
        if (courseId != null && videoId != null) {
            present.getVideoComment(courseId, videoId, 1);
        } else if (courseId != null) {
            present.getCourseComment(courseId);
        }
    }

    /**
     * packageName and packageId are kept only for the praise analytics event.
     */
    public void initCourseComment(String courseId, String packageName, String packageId) {
        this.courseId = courseId;
        this.packageName = packageName;
        this.packageId = packageId;
        if (present != null) {
            present.getCourseComment(courseId);
        }
    }

    /**
     * Leaves packageName and packageId as they were.
     */
    public void initVideoComment(String courseId, String videoId) {
        this.courseId = courseId;
        this.videoId = videoId;
        if (present != null) {
            present.getVideoComment(courseId, videoId, 1);
        }
    }

    @Override
    public void onComment(int result, List<CommentModel> list) {

        activity.closeWaitDialog();
        // On a detached fragment or a null list, the previous rows stay as they were.
        if (getContext() == null || list == null) {
            return;
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setNestedScrollingEnabled(true);
        List<QuickItem> items = new ArrayList<>();
        // A comment with no non-null first reply becomes one "comment_line" row. Otherwise it
        // becomes a "comment" row, then its non-null replies, the last as "response_line".
        // Example: two replies give comment, response, response_line.
        for (CommentModel comment : list) {
            if (comment.getChildes() == null || comment.getChildes().isEmpty() || comment.getChildes().get(0) == null) {
                items.add(new QuickItem("comment_line", comment));
            } else {
                items.add(new QuickItem("comment", comment));
                for (CommentModel commentChild : comment.getChildes()) {
                    if (commentChild == null) continue;
                    if (comment.getChildes().indexOf(commentChild) == comment.getChildes().size() - 1) {
                        items.add(new QuickItem("response_line", commentChild));
                    } else {
                        items.add(new QuickItem("response", commentChild));
                    }
                }
            }
        }
        adapter = new QuickRecycleAdapter(getContext(), items);
        QuickViewHolder.BindView<CommentModel> bindComment = (QuickViewHolder.BindView<CommentModel>) (holder, data) -> {
            x.image().bind((ImageView) holder.getView(R.id.photo), data.getAvatarUrl(), ImageUtil.getUserImageOptions());
            holder.setText(R.id.user_name, data.getNickname());
            holder.setText(R.id.praise, data.getPraiseCount());
            holder.setText(R.id.content, data.getComment());
            Calendar calendar = Calendar.getInstance();
            // createTime is in seconds, so it is scaled to milliseconds.
            calendar.setTimeInMillis(data.getCreateTime() * 1000L);
            Date time = calendar.getTime();
            holder.setText(R.id.date, DateUtil.getSimpDateStr(time));
            TextView count = (TextView) holder.getView(R.id.praise);
            // praiseState 1 shows the red praise icon; any other value shows the plain icon.
            if (data.getPraiseState() == 1) {
                count.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_comment_praise_red, 0);
            } else {
                count.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_comment_praise, 0);
            }

            holder.getView(R.id.praise).setOnClickListener(view -> {
                UmengUtil.eventObjectCourseDetailAllKey(getActivity(), packageName, packageId, data.getId(), "course_detail_favor");
                // Remembered before the request, so onPraise updates this comment.
                currComment = data;
                present.praise(data.getId());
            });
        };
        QuickViewHolder.BindView<CommentModel> bindCommentResponse = (QuickViewHolder.BindView<CommentModel>) (holder, data) -> {
            // Binding errors on reply rows are printed rather than thrown.
            try {
                holder.setVisible(R.id.response_layout, true);
                holder.setText(R.id.response_name, data.getNickname() + "   回复：");
                holder.setText(R.id.response_content, data.getComment());
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(data.getCreateTime() * 1000L);
                Date time = calendar.getTime();
                holder.setText(R.id.response_date, DateUtil.getSimpDateStr(time));
            } catch (Exception e) {
                e.printStackTrace();
            }
        };

        // The _line variants use their own layouts but share the binders of their base types.
        adapter.addViewHolder("comment", R.layout.adapter_list_item_comment, bindComment);
        adapter.addViewHolder("comment_line", R.layout.adapter_list_item_comment_line, bindComment);
        adapter.addViewHolder("response", R.layout.adapter_list_item_comment_response, bindCommentResponse);
        adapter.addViewHolder("response_line", R.layout.adapter_list_item_comment_response_line, bindCommentResponse);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Last comment whose praise was tapped; only the most recent tap is tracked.
     */
    private CommentModel currComment;

    @Override
    public void onGetFailed() {
    }

    @Override
    public void onPraise() {
        activity.closeWaitDialog();
        // Flips locally without refetching. Example: state 0 with count "12" becomes state 1 with
        // "13". The count must be an integer string.
        if (currComment.getPraiseState() == 0) {
            currComment.setPraiseState(1);
            currComment.setPraiseCount(String.valueOf(Integer.valueOf(currComment.getPraiseCount()) + 1));
        } else {
            currComment.setPraiseState(0);
            currComment.setPraiseCount(String.valueOf(Integer.valueOf(currComment.getPraiseCount()) - 1));
        }
        // Full redraw, since the changed row's position is not tracked.
        adapter.notifyDataSetChanged();
    }

    @Override
    public View getNestChildView() {
        return recyclerView;
    }

}
