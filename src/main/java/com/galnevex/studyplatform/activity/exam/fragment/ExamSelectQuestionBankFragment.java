/*
 * Full-screen dialog for picking one MajorListModel and passing it to a SelectCallback. The caller
 * has to call setList, setCurrent, setType and setSelectCallback before the dialog is shown,
 * because initView reads them once in onActivityCreated. A row tap replaces current and refreshes
 * the summary header. save dismisses the dialog, then reports the selection. Type 1 hides the
 * close button and makes the back key also finish the host activity.
 */
package com.galnevex.studyplatform.activity.exam.fragment;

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

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.activity.exam.model.MajorListModel;
import com.galnevex.studyplatform.activity.exam.viewholder.NormalRecyclerViewAdapter;
import com.galnevex.studyplatform.util.ToastUtils;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.fragment_exam_select_question_bank)
public class ExamSelectQuestionBankFragment extends DialogFragment {

    @ViewInject(R.id.question_select_list)
    private RecyclerView questionListView;
    @ViewInject(R.id.no_selected_title)
    private TextView noQuestionSelectedTextView;
    @ViewInject(R.id.selected_title)
    private TextView questionSelectedTextView;
    @ViewInject(R.id.selected_number)
    private TextView questionNumberTextView;
    @ViewInject(R.id.rl_select)
    private RelativeLayout questionSelectedRelativeLayout;
    @ViewInject(R.id.close)
    private ImageView closeImage;

    private SharedPreferences sp;

    private NormalRecyclerViewAdapter mNormalRecyclerViewAdapter;
    private List<MajorListModel> questionList;
    /**
     * Either preselected through setCurrent or replaced by a row tap. While it is null, save only
     * shows a toast.
     */
    private MajorListModel current;
    private SelectCallback mSelectCallback;
    /**
     * Stays -1 unless setType is called. Only the value 1 changes behaviour, in initView and in
     * the back-key handling.
     */
    private int currentType = -1;

    public void setSelectCallback(SelectCallback selectCallback) {
        mSelectCallback = selectCallback;
    }

    public void setCurrent(MajorListModel current) {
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
        // Set in onCreate so the full-screen style is in place before the dialog is created.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.Dialog_FullScreen);

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    // 初始化界面
    private void initView() {
        questionListView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter receives whatever questionList holds at this point, so setList has to be
        // called before the dialog is shown.
        mNormalRecyclerViewAdapter = new NormalRecyclerViewAdapter(getContext(), questionList);
        questionListView.setAdapter(mNormalRecyclerViewAdapter);

        mNormalRecyclerViewAdapter.setItemClicklistner(new NormalRecyclerViewAdapter.ItemClicklistner() {
            @Override
            public void onItemClick(int position) {
                // Guards against a null list. The position comes from the adapter built over the
                // same list.
                if (questionList != null) {
                    current = questionList.get(position);
                }

                updateUI();
            }
        });

        // Shows the preselected item, or the "no selection" title when current is null.
        updateUI();

        if (currentType == 1) {
            closeImage.setVisibility(View.GONE);
        } else {
            closeImage.setVisibility(View.VISIBLE);
        }
        // Back returns false, so the dialog's normal back handling still runs. For type 1 the
        // dialog is also dismissed and the host activity finished. Every other key returns true
        // and is swallowed.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (currentType == 1) {
                        dismiss();
                        if (getActivity() != null)
                            getActivity().finish();
                    }
                    return false;
                } else {
                    return true;
                }
            }
        });
    }

    @Event({R.id.close})
    private void close(View view) {
        dismiss();
    }

    @Event({R.id.save})
    private void save(View view) {
        // Nothing is dismissed without a selection. The user gets a toast and the dialog stays
        // open.
        if (current == null) {
            ToastUtils.setToast("请选择题库");
            return;
        }
        dismiss();

        if (mSelectCallback != null && current != null) {
            mSelectCallback.onSelect(current);
        }
    }


    public void setList(List<MajorListModel> list) {
        questionList = list;
    }

    public void setType(int type) {
        currentType = type;
    }

    /**
     * INVISIBLE rather than GONE, so both header variants keep their space and the list below does
     * not shift. For example, a desc2 of "120" renders as "共120题".
     */
    private void updateUI() {
        if (current != null) {
            noQuestionSelectedTextView.setVisibility(View.INVISIBLE);
            questionSelectedRelativeLayout.setVisibility(View.VISIBLE);
            questionSelectedTextView.setText(current.getV());
            questionNumberTextView.setText("共" + current.getDesc2() + "题");
        } else {
            noQuestionSelectedTextView.setVisibility(View.VISIBLE);
            questionSelectedRelativeLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Receives the chosen item after the dialog has already been dismissed.
     */
    public interface SelectCallback {
        void onSelect(MajorListModel bean);
    }
}
