/*
 * Shows an exam's wrong-question statistics as a list, either one row per exam or three rows
 * bucketed by how many times a question was answered wrongly, and opens the question screen for a
 * tapped row. onCreate reads the mode and the statistics from the arguments, onCreateView injects
 * the layout, and onActivityCreated builds the list, so both views and data exist before initView
 * uses them. A tapped row becomes a TestStartRequestParm holding the host activity's packId plus
 * either an exam id or an error count.
 */
package com.galnevex.studyplatform.activity.exam.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.activity.exam.activity.ExamErrorNewActivity;
import com.galnevex.studyplatform.activity.exam.activity.ExamQuestionActivity;
import com.galnevex.studyplatform.activity.exam.adapter.ErrorFrequencyTypeListAdapter;
import com.galnevex.studyplatform.activity.exam.model.ErrorCuotiBean;
import com.galnevex.studyplatform.activity.exam.model.ExamErrorIndexModel;
import com.galnevex.studyplatform.activity.exam.model.ExamInfoList;
import com.galnevex.studyplatform.activity.exam.presenter.ExamErrorFrequencyPresent;
import com.galnevex.studyplatform.modelx.TestStartRequestParm;
import com.galnevex.studyplatform.syinterface.IEaxmErrorFrequencyView;
import com.galnevex.studyplatform.util.ToastUtils;
import com.aldatra.xinling.base.abstracts.BaseFragment;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 错题列表展示
 * @see ErrorFrequencyTypeListAdapter
 * type 为 0 时按考试展示考试及错题统计
 * type 为 1 时按答错次数展示固定分类
 */
@ContentView(R.layout.fragment_exam_frequency)
public class ExamErrorAndFrequencyListFragment extends BaseFragment implements IEaxmErrorFrequencyView {
    //0 按考试展示、1 按答错次数展示
    private int type = -1;
    @ViewInject(R.id.exam_frequency_list)
    private RecyclerView listView;
    private ErrorFrequencyTypeListAdapter errorFrequencyTypeListAdapter;
    private ExamErrorFrequencyPresent present;
    private ExamErrorIndexModel examErrorIndexModel;
    @ViewInject(R.id.noDateImg)
    private ImageView noDateImg;//无数据提示
    @ViewInject(R.id.noDatetips)
    private TextView noDatetips;//提示位置
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle b = getArguments();
        type = b.getInt("type");
        // A failed cast of the serialized model is swallowed, leaving examErrorIndexModel null,
        // which initView then treats as having no data.
        try {
            examErrorIndexModel = (ExamErrorIndexModel) b.getSerializable("ExamErrorIndexModel");
        }catch (Exception e){}

    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // xUtils inflates the layout named in @ContentView and fills the @ViewInject fields, so
        // listView and the empty-state views are usable only after this returns.
        return x.view().inject(this, inflater, container);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        present = new ExamErrorFrequencyPresent(getContext(), this);
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initView() {
        errorFrequencyTypeListAdapter = new ErrorFrequencyTypeListAdapter(getContext());
        listView.setLayoutManager(new LinearLayoutManager(getContext()));
        if (type == 0) {
            // In effect, the empty-state hint is hidden only when the model exists and its exam
            // list is non-null and non-empty.
            if (examErrorIndexModel!=null&&examErrorIndexModel.getExamInfoList() != null&&(examErrorIndexModel.getExamInfoList()==null||examErrorIndexModel.getExamInfoList().size()!=0)) {
                noDateImg.setVisibility(View.GONE);
                noDatetips.setVisibility(View.GONE);
            }else {
                noDateImg.setVisibility(View.VISIBLE);
                noDatetips.setVisibility(View.VISIBLE);
            }
        }else {
            // Every type other than 0, including the default -1, judges emptiness by the three
            // error counts; all three being zero shows the hint.
            if (examErrorIndexModel==null||(examErrorIndexModel.getError1Count() ==0
                    && examErrorIndexModel.getError2Count() == 0
                    && examErrorIndexModel.getError3Count() == 0)){
                noDateImg.setVisibility(View.VISIBLE);
                noDatetips.setVisibility(View.VISIBLE);
            }else {
                noDateImg.setVisibility(View.GONE);
                noDatetips.setVisibility(View.GONE);
            }
        }
        // With no model, no adapter or click callback is installed, so the list stays blank behind
        // the empty-state hint.
        if (examErrorIndexModel != null) {
            if (type == 0) {
                errorFrequencyTypeListAdapter.setList(examErrorIndexModel.getExamInfoList());
            } else if (type == 1){
                // The three labels double as keys for the switch in the click callback, so a label
                // changed here must be changed there too, or that bucket maps to error count 0.
                ArrayList<ErrorCuotiBean> arr = new ArrayList<>();
                ErrorCuotiBean b = new ErrorCuotiBean();
                b.setName("答错1次");
                b.setCount(examErrorIndexModel.getError1Count());
                ErrorCuotiBean b2 = new ErrorCuotiBean();
                b2.setName("答错2次");
                b2.setCount(examErrorIndexModel.getError2Count());
                ErrorCuotiBean b3 = new ErrorCuotiBean();
                b3.setName("答错3次及以上");
                b3.setCount(examErrorIndexModel.getError3Count());
                arr.add(b);
                arr.add(b2);
                arr.add(b3);
                errorFrequencyTypeListAdapter.setList(arr);
            }
            errorFrequencyTypeListAdapter.setItemClickCallBack(new ErrorFrequencyTypeListAdapter.ItemClickCallBack() {
                @Override
                public void onItemClick(Object object) {
                    // Rows are ErrorCuotiBean in mode 1; anything else is taken to be an
                    // ExamInfoList from mode 0.
                    if (object instanceof ErrorCuotiBean){
                        ErrorCuotiBean b = (ErrorCuotiBean) object;
                        // A bucket with count 0 stops here with a toast, before any parameter is
                        // built.
                        if (b.getCount()==0){
                            ToastUtils.setToast("暂无该类错题");
                            return;
                        }
                        TestStartRequestParm parm = new TestStartRequestParm();
                        int count = 0;
                        switch (b.getName()){
                            case "答错3次及以上":
                                count = 3;
                                break;
                            case "答错2次":
                                count = 2;
                                break;
                            case "答错1次":
                                count = 1;
                                break;
                            default:
                                break;
                        }
                        // The host must be ExamErrorNewActivity, since packId is read from it by
                        // cast.
                        parm.setPackId(((ExamErrorNewActivity) getActivity()).packId);
                        // The error count travels as a string; for example, the third row gives 3.
                        parm.setErrorCount(count+"");
                        jumpExamQuestionActivity(parm,true);
                    }else {
                        ExamInfoList list = (ExamInfoList) object;
                        if (list.getCount()==0){
                            ToastUtils.setToast("暂无该类错题");
                            return;
                        }
                        TestStartRequestParm parm = new TestStartRequestParm();
                        parm.setPackId(((ExamErrorNewActivity) getActivity()).packId);
                        parm.setExamId(list.getExamId()+"");
                        jumpExamQuestionActivity(parm,false);
                    }
                }
            });
            listView.setAdapter(errorFrequencyTypeListAdapter);
        }
    }

    /**
     * Re-checks the whole model before launching. In error-count mode it blocks only when all
     * three counts are zero; in exam mode it blocks when the exam list is null or empty. Either
     * case shows a toast and returns.
     */
    public void jumpExamQuestionActivity(TestStartRequestParm parm,boolean isErrorType){
        if (isErrorType){
            if (examErrorIndexModel==null||(examErrorIndexModel.getError1Count() ==0
                    && examErrorIndexModel.getError2Count() == 0
                    && examErrorIndexModel.getError3Count() == 0)){
                ToastUtils.setToast("暂无该类错题");
                return;
            }
        }else {
            if (examErrorIndexModel == null ||(examErrorIndexModel!=null&&examErrorIndexModel.getExamInfoList() == null)||examErrorIndexModel.getExamInfoList()!=null&&examErrorIndexModel.getExamInfoList().size()==0){
                ToastUtils.setToast("暂无该类错题");
                return;
            }
        }

        if (!TextUtils.isEmpty(parm.getExamId())) parm.setExamId(parm.getExamId());
        if (!TextUtils.isEmpty(parm.getPackId())) parm.setPackId(parm.getPackId());
        if (!TextUtils.isEmpty(parm.getDateState())) parm.setDateState(parm.getDateState());
        if (!TextUtils.isEmpty(parm.getErrorCount())) parm.setErrorCount(parm.getErrorCount());
        // The parameter reaches the question screen with packId and either errorCount or examId,
        // as set by the caller.
        ExamQuestionActivity.startErrorCol(getContext(), parm);
    }

    @Event(value = {R.id.noDateImg})
    private void noDateImg(View v) {

    }




}
