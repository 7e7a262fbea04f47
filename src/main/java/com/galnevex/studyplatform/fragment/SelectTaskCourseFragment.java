/*
 * A full-screen dialog that lets the user pick one course from a list the caller supplies, then
 * hands the pick back through SelectCallback. The caller sets the list, and optionally the
 * starting selection, type and callback, before the dialog is shown, because initView reads them
 * once when the activity is created. A tap on a row makes that model the current selection and
 * refreshes the header that shows its name. Save dismisses the dialog and passes the selection on,
 * or shows a toast when nothing is chosen. The type value decides whether Back also finishes the
 * host activity.
 */
package com.galnevex.studyplatform.fragment;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.activity.exam.viewholder.CourseTaskSelectRecyclerViewAdapter;
import com.galnevex.studyplatform.modelx.TagModel;
import com.galnevex.studyplatform.util.ToastUtils;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 学习任务选择课程
 */
@ContentView(R.layout.fragment_select_course)
public class SelectTaskCourseFragment extends DialogFragment {

    public interface SelectCallback {
        void onSelect(TagModel model);
    }

    /**
     * When no callback is set, save still dismisses the dialog, but the selection is not delivered
     * anywhere.
     */
    private SelectCallback mSelectCallback;
    @ViewInject(R.id.course_select_list)
    private RecyclerView lessonListView;
    //选中的课程
    private TagModel current;
    private SharedPreferences sp;
    /**
     * Starts at -1, and only the value 1 changes Back handling, so callers that never call setType
     * get a plain dismiss.
     */
    private int currentType = -1;//为1时返回键关闭弹窗并结束所在页面

    /**
     * Must be set through setList before initView runs, because the adapter is built from this
     * field at that point and row clicks index into it by position.
     */
    private List<TagModel> questionList;
    private CourseTaskSelectRecyclerViewAdapter mNormalRecyclerViewAdapter;


    @ViewInject(R.id.no_selected_title)
    private TextView noQuestionSelectedTextView;
    @ViewInject(R.id.rl_select)
    private RelativeLayout questionSelectedRelativeLayout;
    @ViewInject(R.id.selected_title)
    private TextView questionSelectedTextView;
    @ViewInject(R.id.selected_number)
    private TextView questionNumberTextView;
    @ViewInject(R.id.close)
    private ImageView closeImage;


    public void setSelectCallback(SelectCallback selectCallback) {
        this.mSelectCallback = selectCallback;
    }

    public void setCurrent(TagModel current) {
        this.current = current;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // xUtils inflates the layout named in @ContentView, fills the @ViewInject fields and binds
        // the @Event methods, so those fields are usable only after this returns.
        return x.view().inject(this, inflater, container);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        sp = PreferenceManager.getDefaultSharedPreferences(getContext());
        initView();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The full-screen style is set here, before the dialog is created, because a style applied
        // later would not affect the window.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.Dialog_FullScreen);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initView() {

        lessonListView.setLayoutManager(new LinearLayoutManager(getContext()));

        mNormalRecyclerViewAdapter = new CourseTaskSelectRecyclerViewAdapter(getContext(), questionList);

        lessonListView.setAdapter(mNormalRecyclerViewAdapter);
        // With a null list a tap leaves the selection unchanged, but the header is still redrawn.
        mNormalRecyclerViewAdapter.setItemClicklistner(new CourseTaskSelectRecyclerViewAdapter.ItemClicklistner() {
            @Override
            public void onItemClick(int position) {
                if (questionList != null) {
                    current = questionList.get(position);
                }
                updateUI();
            }
        });

        // The first render shows any model passed in through setCurrent before the dialog opened.
        updateUI();

        closeImage.setVisibility(View.VISIBLE);

        // Returning false for Back lets the dialog's default handling close it, and type 1 also
        // finishes the host activity. Every other key returns true and is consumed, so it does
        // nothing in this dialog.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {


                    //类型为1时返回键关闭弹窗并结束所在页面
                    if (currentType == 1) {
                        dismiss();
                        if (getActivity() != null) {
                            getActivity().finish();
                        }
                    }
                    return false;
                } else {//不是返回键则拦截
                    return true;
                }
            }
        });
    }


    @Event(R.id.close)
    private void close(View v) {
        dismiss();
    }


    @Event(R.id.tv_save)
    private void save(View v) {


        // The guard keeps the dialog open and warns the user, so the callback only ever receives a
        // non-null model.
        if (current == null) {
            ToastUtils.setToast("请选择课程");
            return;
        }

        // The dialog is dismissed before the callback runs, so the callback can open other screens
        // without this dialog on top.
        dismiss();

        if (mSelectCallback != null) {
            if (current != null) {
                mSelectCallback.onSelect(current);
            }
        }
    }


    public void setList(List<TagModel> questionList) {

        this.questionList = questionList;
    }


    public void setType(int type) {

        this.currentType = type;
    }


    /**
     * INVISIBLE rather than GONE keeps both header views' space reserved, so the layout does not
     * shift when the selection changes.
     */
    private void updateUI() {
        if (current != null) {
            noQuestionSelectedTextView.setVisibility(View.INVISIBLE);
            questionSelectedRelativeLayout.setVisibility(View.VISIBLE);
            questionSelectedTextView.setText(current.getTypeTagName());
        } else {
            noQuestionSelectedTextView.setVisibility(View.VISIBLE);
            questionSelectedRelativeLayout.setVisibility(View.INVISIBLE);
        }
    }


}
