/*
 * Full-screen dialog that lets the user pick one course from a list and returns the choice through
 * SelectCallback. The caller must supply the list, the preselected course, a type and the callback
 * through setters before the view is built, because initView reads them once in onActivityCreated.
 * Tapping a row makes it current and refreshes the selected-course banner. Save either asks for a
 * choice, or dismisses the dialog and reports current. With type 1, the back key also finishes the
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
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.activity.exam.viewholder.CourseSelectRecyclerViewAdapter;
import com.galnevex.studyplatform.modelx.CourseBean;
import com.galnevex.studyplatform.util.ToastUtils;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.fragment_select_course)
public class SelectCourseFragment extends DialogFragment {

    private CourseSelectRecyclerViewAdapter mNormalRecyclerViewAdapter;
    @ViewInject(R.id.close)
    private ImageView closeImage;

    @ViewInject(R.id.check_info)
    private CheckBox check_info;

    @ViewInject(R.id.course_select_list)
    private RecyclerView courseListView;

    @ViewInject(R.id.selected_number)
    private TextView questionNumberTextView;

    @ViewInject(R.id.rl_select)
    private RelativeLayout questionSelectedRelativeLayout;

    @ViewInject(R.id.no_selected_title)
    private TextView noQuestionSelectedTextView;
    @ViewInject(R.id.selected_title)
    private TextView questionSelectedTextView;
    private List<CourseBean> questionList;
    /**
     * The selected course; null means nothing is chosen yet. It is handed to the adapter once in
     * initView and replaced on each row tap.
     */
    private CourseBean current;

    /**
     * Only the value 1 changes behavior: the back key then also finishes the host activity.
     */
    private int currentType = -1;
    private SharedPreferences sp;
    private SelectCallback mSelectCallback;

    public void setSelectCallback(SelectCallback mSelectCallback) {
        this.mSelectCallback = mSelectCallback;
    }


    /**
     * Takes effect only if called before the view is created, because initView copies it into the
     * adapter a single time.
     */
    public void setCurrent(CourseBean current) {
        this.current = current;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return x.view().inject(this, inflater, container);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        sp = PreferenceManager.getDefaultSharedPreferences(getContext());
        initView();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Setting the style here, before the dialog is created, is what applies the full-screen
        // theme.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.Dialog_FullScreen);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initView() {

        courseListView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter receives the list reference from setList, which is null if setList was never
        // called.
        mNormalRecyclerViewAdapter = new CourseSelectRecyclerViewAdapter(getContext(), questionList);
        mNormalRecyclerViewAdapter.setCurrent(current);
        courseListView.setAdapter(mNormalRecyclerViewAdapter);
        mNormalRecyclerViewAdapter.setItemClicklistner(new CourseSelectRecyclerViewAdapter.ItemClicklistner() {
            @Override
            public void onItemClick(int position) {

                // Guards against a null list; the banner is refreshed either way.
                if (questionList != null) {
                    current = questionList.get(position);
                }
                updateUI();
            }
        });


        // Draws the banner for the preselected course, or the placeholder when none was given.
        updateUI();

        closeImage.setVisibility(View.VISIBLE);

        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // With type 1, the back key dismisses the dialog and finishes the host activity.
                // Returning false leaves the back event unconsumed, so the dialog's default back
                // handling still runs. Every other key returns true and is consumed here.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (currentType == 1) {
                        dismiss();
                        if (getActivity() != null) {
                            getActivity().finish();
                        }
                    }
                    return false;
                } else {

                    return true;
                }
            }
        });
    }


    @Event(value = R.id.close)
    private void close(View view) {
        dismiss();
    }

    @Event(value = R.id.check_info)
    private void setCheck_info(View view) {
        check_info.isChecked();
    }

    @Event(value = R.id.save)
    private void save(View view) {
        // Save needs a selection. With none it shows a toast and the dialog stays open; otherwise
        // the dialog closes first and current is then passed to the callback, if one was set.
        if (current == null) {
            ToastUtils.setToast("请选择课程");
        } else {
            dismiss();
            if (mSelectCallback != null && current != null) {
                mSelectCallback.onSelect(current);
            }
        }
    }


    public void setList(List<CourseBean> list) {
        questionList = list;

    }

    public void setType(int type) {
        currentType = type;
    }


    /**
     * Shows the selected course's getV text in the banner. When current is null, it hides the
     * banner and shows the no-selection title instead.
     */
    private void updateUI() {

        if (current != null) {
            noQuestionSelectedTextView.setVisibility(View.INVISIBLE);
            questionSelectedRelativeLayout.setVisibility(View.VISIBLE);

            questionSelectedTextView.setText(current.getV());
        } else {
            noQuestionSelectedTextView.setVisibility(View.VISIBLE);
            questionSelectedRelativeLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 选择课程后的回调
     */
    public interface SelectCallback {
        /**
         * Receives the chosen course after the dialog has already been dismissed.
         */
        public void onSelect(CourseBean course);
    }
}
