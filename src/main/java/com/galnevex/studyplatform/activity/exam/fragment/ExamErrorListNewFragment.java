/*
 * Shows a learner's wrong answers, either as a tree of majors and packs or as a list of counts per
 * question type, and opens the question screen for the chosen item. setType and setPackId only
 * store values, so they must be called before onActivityCreated for the first load to use them;
 * that method runs type(), which picks the presenter request from type, desc and packId. The
 * presenter answers through the IEaxmErrorView callbacks. onGetExamErrorListss picks a major and
 * asks for its errors, onGetExamErrorLists1 fills a TreeListView inside relativeLayout, and
 * onGetExamError fills listView with per-type counts. Each callback switches between those views
 * and the no-data image and tips, and tapping that image runs type() again.
 */
package com.galnevex.studyplatform.activity.exam.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galnevex.studyplatform.Common.treelistview.TreeListView;
import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.activity.exam.activity.ExamErrorNewActivity;
import com.galnevex.studyplatform.activity.exam.activity.ExamQuestionActivity;
import com.galnevex.studyplatform.activity.exam.adapter.ExamTreeRecyclerAdapter;
import com.galnevex.studyplatform.activity.exam.adapter.ExamTreeZOneRecyclerAdapter;
import com.galnevex.studyplatform.activity.exam.model.ExamErrorTypeModel;
import com.galnevex.studyplatform.activity.exam.model.MajorListModels;
import com.galnevex.studyplatform.activity.exam.presenter.ExamErrorNewPresent;
import com.galnevex.studyplatform.activity.exam.question_bank.ExamErrorItemClickListener;
import com.galnevex.studyplatform.component.coursedetail.model.NestedViewModel;
import com.galnevex.studyplatform.modelx.TestStartRequestParm;
import com.galnevex.studyplatform.syinterface.IEaxmErrorView;
import com.galnevex.studyplatform.util.SP_Util;
import com.galnevex.studyplatform.util.ToastUtils;
import com.galnevex.studyplatform.view.tree.model.Node;
import com.aldatra.xinling.base.abstracts.BaseFragment;
import com.aldatra.xinling.base.baseadapter.BaseAdapterHelper;
import com.aldatra.xinling.base.baseadapter.QuickAdapter;
import com.aldatra.xinling.base.debug.Debug;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 错题列表
 */
@ContentView(R.layout.fragment_exam_error)
public class ExamErrorListNewFragment extends BaseFragment implements IEaxmErrorView, ExamErrorItemClickListener {
    /**
     * Holds the per-question-type rows built in onGetExamError; it is hidden whenever the tree or
     * an empty result is shown.
     */
    @ViewInject(R.id.listview)
    private ListView listView;
    private ExamTreeRecyclerAdapter adapter;
    private List<Node> list;
    private TreeListView treeListView;//试卷树
    /**
     * Nodes currently shown by treeListView; after the first load it holds what initNodRoot
     * returns for the new list, not the raw list.
     */
    private List<com.galnevex.studyplatform.Common.treelistview.Node> lists;
    /**
     * Container that receives treeListView; onGetExamError hides it because the type list takes
     * its place.
     */
    @ViewInject(R.id.main_relative_layout)
    private RelativeLayout relativeLayout;
    @ViewInject(R.id.noDateImg)
    private ImageView noDateImg;
    @ViewInject(R.id.noDatetips)
    private TextView noDatetips;
    private ExamTreeZOneRecyclerAdapter zadapter;
    /**
     * Last list received by onGetExamErrorListss; onOneClick passes it to the presenter together
     * with the tapped position.
     */
    private List<MajorListModels> majorListModels;
    /**
     * Major whose errors are requested; it survives reloads, defaults to the first entry and is
     * replaced by the entry whose key matches the saved "major_key".
     */
    private MajorListModels currentMajorListModels;
    /**
     * 0 loads the major or pack list; any other value loads the per-type counts.
     */
    private int type;
    /**
     * Tab value sent with every request built from a major key; it stays 1 unless setType changes
     * it.
     */
    private int currTab=1;
    private ExamErrorNewPresent present;
    private List<ExamErrorTypeModel> examErrorTypeModels= new ArrayList<>();
    private String packId;
    /**
     * Only read when type is 0: true requests the pack list, false the error list.
     */
    private boolean desc = false;
    private ExamErrorNewActivity activity;
    private NestedViewModel viewModel;
    private boolean isTwo=false;
    /**
     * Sum of the five counts from the last onGetExamError; it stays 0 until that callback runs, so
     * jumpExamQuestionActivityType shows a toast until then.
     */
    private int totalType = 0;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // xUtils inflates the @ContentView layout and fills the @ViewInject fields, so those views
        // can be used only after this returns.
        return x.view().inject(this, inflater, container);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The presenter is created once here; type() also creates it when it is still missing.
        if (present == null) {
            present = new ExamErrorNewPresent(getContext(), this);
        }
        if (getActivity() != null && getActivity() instanceof ExamErrorNewActivity) {
            activity = (ExamErrorNewActivity) getActivity();
        }

        type();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
    private void type() {
        if(present==null)  present = new ExamErrorNewPresent(getContext(), this);
        // With type 0 nothing is requested while packId is null; any other type sends packId to
        // the type-count request even when it is null.
        if (type == 0) {
            if (present != null && packId != null) {
                if (desc) {
                    present.getEaxmErrorPackList(packId, String.valueOf(0));
                } else {
                    present.getEaxmErrorList(packId, String.valueOf(0));
                }
            }
        } else {
            present.getEaxmErrorTypeOpt(packId, String.valueOf(0));
        }
    }

    /**
     * Retry: tapping the empty-state image repeats the same request as the first load.
     */
    @Event(R.id.noDateImg)
    private void noDateImg(View view) {
        type();
    }

    /**
     * Stores the values only; they take effect at the next type() call.
     */
    public void setPackId(String packId, boolean desc) {
        this.packId = packId;
        this.desc = desc;
    }

    /**
     * Like setPackId, this only stores values; tab is used by later major-key requests and type by
     * the next type() call.
     */
    public void setType(int type,int tab) {
        this.type = type;
        this.currTab=tab;
    }

    @Override
    public void onGetExamErrorList(List<Node> list) {
    }

    @Override
    public void onGetExamErrorListss(List<MajorListModels> list) {
        majorListModels = list;
        if (getActivity() == null) {
            return;
        }
        if (getActivity() instanceof ExamErrorNewActivity) {
            activity = (ExamErrorNewActivity) getActivity();
        }

        // An empty or null list shows the empty state and returns early, so get(0) below never
        // runs on an empty list.
        if (list != null && list.size() > 0) {
            relativeLayout.setVisibility(View.VISIBLE);
            noDateImg.setVisibility(View.GONE);
            noDatetips.setVisibility(View.GONE);
        } else {
            relativeLayout.setVisibility(View.GONE);
            noDateImg.setVisibility(View.VISIBLE);
            noDatetips.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
            return;
        }
        // The first entry is chosen only when no major was chosen before. For keys A, B, C with
        // saved key B, the loop then selects B; if the saved key is absent, the earlier choice or
        // A stays.
        if (currentMajorListModels == null) {
            currentMajorListModels = majorListModels.get(0);
        }
        // prefer the major saved locally, if it is in the list
        for (MajorListModels model : majorListModels) {
            String modelId = model.getK();
            String locaId = SP_Util.getValue("major_key");
            Debug.d(TAG, "onGetExamErrorListss localId " + locaId + " packId " + modelId);
            if (TextUtils.equals(modelId, locaId)) {
                currentMajorListModels = model;
                break;
            }

        }
        // activity is set only when the host is an ExamErrorNewActivity, which this line relies
        // on; the host receives the full list and the chosen major.
        activity.setPackList(list, currentMajorListModels);
        Debug.d(TAG, "onGetExamErrorListss " + currentMajorListModels.getK());
        if (majorListModels.size() > 0) {
            // Requests the chosen major's errors for the current tab; the result arrives through
            // another callback.
            present.getEaxmErrorList(String.valueOf(currentMajorListModels.getK()),String.valueOf(currTab));
        }
        listView.setVisibility(View.GONE);
    }

    /**
     * Only switches visibility; the list contents are not used.
     */
    @Override
    public void onGetExamErrorLists(List<MajorListModels> list) {
        if (getActivity() == null) {
            return;
        }

        if (list != null && list.size() > 0) {
            relativeLayout.setVisibility(View.VISIBLE);
            noDateImg.setVisibility(View.GONE);
            noDatetips.setVisibility(View.GONE);
        } else {
            relativeLayout.setVisibility(View.GONE);
            noDateImg.setVisibility(View.VISIBLE);
            noDatetips.setVisibility(View.VISIBLE);
        }
        listView.setVisibility(View.GONE);
    }

    @Override
    public void onGetExamErrorLists1(List<com.galnevex.studyplatform.Common.treelistview.Node> list) {
        // The first result creates the tree and sizes it to fill relativeLayout; later results
        // reuse it through initNodRoot and setNode, so the container never gets a second tree.
        if (treeListView==null) {
            treeListView = new TreeListView(getContext(), list);
            lists=list;
            treeListView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
            relativeLayout.addView(treeListView);
        }else {
            lists =treeListView.initNodRoot(list);
            treeListView.setNode(lists,false,-1,-1,0);
        }

            // Set on every result. A leaf, level-0 or level-1 node opens the error-question screen
            // with its id, its packId and type "0"; a non-leaf node at a deeper level does
            // nothing. Each node value must be a MajorListModels for the cast.
            treeListView.setItemCallback(new TreeListView.ItemCallback() {
                @Override
                public void OnItemClick(com.galnevex.studyplatform.Common.treelistview.Node model) {
                    MajorListModels model1 = (MajorListModels) model.getValue();
                    if (model.isLeaf()){
                        ExamQuestionActivity.startErrorCol(getContext(), model1.getId(), "", model1.getPackId(), String.valueOf(0));
                    }else if (model.getLevel()==0){
                        ExamQuestionActivity.startErrorCol(getContext(), model1.getId(), "", model1.getPackId(), String.valueOf(0));
                    }else if (model.getLevel()==1){
                        ExamQuestionActivity.startErrorCol(getContext(), model1.getId(), "", model1.getPackId(), String.valueOf(0));
                    }
                }
            });

        // The tree is already built before this check; it guards only the visibility updates
        // below.
        if (getActivity() == null) {
            return;
        }
        if (list != null && list.size() > 0) {
            relativeLayout.setVisibility(View.VISIBLE);
            noDateImg.setVisibility(View.GONE);
            noDatetips.setVisibility(View.GONE);
        } else {
            relativeLayout.setVisibility(View.GONE);
            noDateImg.setVisibility(View.VISIBLE);
            noDatetips.setVisibility(View.VISIBLE);
        }
        listView.setVisibility(View.GONE);

    }



    @Override
    public void onOneClick(MajorListModels majorListModel, int position) {
        // Sends the tapped major's key and currTab, plus the whole list and the position, to the
        // presenter.
        present.getEaxmErrorLists(String.valueOf(majorListModel.getK()),String.valueOf(currTab),majorListModels,position);
    }

    @Override
    public void onTwoClick(MajorListModels majorListModel) {
        // Opens the question screen for this item's id and packId with type "0"; onThreeClick does
        // the same with the literal "0".
        ExamQuestionActivity.startErrorCol(getContext(), majorListModel.getId(), "", majorListModel.getPackId(), String.valueOf(0));
    }

    @Override
    public void onThreeClick(MajorListModels majorListModel) {
        ExamQuestionActivity.startErrorCol(getContext(), majorListModel.getId(), "", majorListModel.getPackId(), "0");
    }

    @Override
    public void onGetExamError(Map<String, String> map) {
        // A null or empty map shows the empty state instead of the list.
        if (map!=null && map.size()>0){
            if (examErrorTypeModels!=null&&examErrorTypeModels.size()>0){
                // Earlier rows are removed first so repeated results do not stack up in the shared
                // list.
                examErrorTypeModels.clear();
            }



            ExamErrorTypeModel examErrorTypeModel = new ExamErrorTypeModel();

            // Each row shows the map's count followed by " 道", and that count is added to
            // totalType. A missing or non-numeric value makes Integer.valueOf throw.
            examErrorTypeModel.setErrorSize(map.get("Single") + " 道");
            examErrorTypeModel.setTypeName("单项选择题");
            examErrorTypeModel.setIcon(R.mipmap.icon_danxuan);
            examErrorTypeModels.add(examErrorTypeModel);

            // Plain assignment resets the total before the other four are added; counts 3, 0, 2,
            // 0, 1 give totalType 6.
            totalType = Integer.valueOf(map.get("Single"));



            ExamErrorTypeModel examErrorTypeModel1 = new ExamErrorTypeModel();
            examErrorTypeModel1.setErrorSize(map.get("Multiple") + " 道");
            examErrorTypeModel1.setTypeName("多项选择题");
            totalType += Integer.valueOf(map.get("Multiple"));
            examErrorTypeModel1.setIcon(R.mipmap.icon_duoxuan);
            examErrorTypeModels.add(examErrorTypeModel1);

            ExamErrorTypeModel examErrorTypeModel2 = new ExamErrorTypeModel();
            examErrorTypeModel2.setErrorSize(map.get("Judge") + " 道");
             totalType += Integer.valueOf(map.get("Judge"));
            examErrorTypeModel2.setTypeName("判断题");
            examErrorTypeModel2.setIcon(R.mipmap.icon_panduanti);
            examErrorTypeModels.add(examErrorTypeModel2);

            ExamErrorTypeModel examErrorTypeModel3 = new ExamErrorTypeModel();
            examErrorTypeModel3.setErrorSize(map.get("Answer") + " 道");
            examErrorTypeModel3.setTypeName("简答题");
            totalType += Integer.valueOf(map.get("Answer"));
            examErrorTypeModel3.setIcon(R.mipmap.icon_wendati);
            examErrorTypeModels.add(examErrorTypeModel3);

            ExamErrorTypeModel examErrorTypeModel4 = new ExamErrorTypeModel();
            examErrorTypeModel4.setErrorSize(map.get("Example") + " 道");
            totalType += Integer.valueOf(map.get("Example"));
            examErrorTypeModel4.setTypeName("案例题");
            examErrorTypeModel4.setIcon(R.mipmap.icon_anliti);
            examErrorTypeModels.add(examErrorTypeModel4);

            // A new adapter is built on each call over the same examErrorTypeModels list, in the
            // fixed order single, multiple, judge, answer, example.
            listView.setAdapter(new QuickAdapter<ExamErrorTypeModel>(getContext(),R.layout.adapter_list_item_exam_error,examErrorTypeModels) {
                @Override
                protected void convert(BaseAdapterHelper helper, ExamErrorTypeModel item) {
                   helper.setText(R.id.typeName,item.getTypeName());
                   helper.setBackgroundRes(R.id.sign,item.getIcon());
                   helper.setText(R.id.count,item.getErrorSize());
                }
            });

            listView.setOnItemClickListener((parent, view, position, id) -> {
                TextView textView = view.findViewById(R.id.count);
                // Rows whose displayed count is exactly "0 道" ignore taps.
                if (textView.getText().equals("0 道")) return;
                if (!"0".equals(examErrorTypeModels.get(position).getErrorSize())) {
                    // The type name picks the id passed to the question screen: 单项 2, 多项 3, 判断 1,
                    // 简答 4, 案例 5, always with empty ids and this fragment's packId.
                    if (examErrorTypeModels.get(position).getTypeName().contains("单项")) {
                        ExamQuestionActivity.startErrorCol(getContext(), "", "", packId, String.valueOf(2));

                    } else if (examErrorTypeModels.get(position).getTypeName().contains("多项")) {
                        ExamQuestionActivity.startErrorCol(getContext(), "", "", packId, String.valueOf(3));

                    } else if (examErrorTypeModels.get(position).getTypeName().contains("判断")) {
                        ExamQuestionActivity.startErrorCol(getContext(), "", "", packId, String.valueOf(1));

                    } else if (examErrorTypeModels.get(position).getTypeName().contains("简答")) {
                        ExamQuestionActivity.startErrorCol(getContext(), "", "", packId, String.valueOf(4));

                    } else if (examErrorTypeModels.get(position).getTypeName().contains("案例")) {
                        ExamQuestionActivity.startErrorCol(getContext(), "", "", packId, String.valueOf(5));

                    }
                } else {
                    ToastUtils.setToast("暂无该类错题");

                }
            });

            listView.setVisibility(View.VISIBLE);
            noDateImg.setVisibility(View.GONE);
            noDatetips.setVisibility(View.GONE);
        } else {
            listView.setVisibility(View.GONE);
            noDateImg.setVisibility(View.VISIBLE);
            noDatetips.setVisibility(View.VISIBLE);
        }
        // Runs in both branches, so the tree container is hidden whenever type counts arrive.
        relativeLayout.setVisibility(View.GONE);
    }
    public void getPackList(MajorListModels model,int position){
        // Requests errors for a major chosen elsewhere, using its key and currTab;
        // currentMajorListModels is not changed.
        present.getEaxmErrorList(String.valueOf(model.getK()),String.valueOf(currTab));
    }
    public void jumpExamQuestionActivity(String isCommit, String packId) {
        // Opens the error questions of the given pack with type id "0", passing isCommit as the
        // date state.
        TestStartRequestParm request = new TestStartRequestParm();
        request.setPackId(packId);
        request.setQuestionTypesId("0");
        request.setDateState(isCommit);
        ExamQuestionActivity.startErrorCol(getContext(), request);
    }
    public void jumpExamQuestionActivityType(String isCommit, String packId) {
        // Opens the pack with type id "-1" only when the last counts summed above zero; otherwise
        // it shows the no-errors toast.
        if (totalType>0){
            TestStartRequestParm request = new TestStartRequestParm();
            request.setPackId(packId);
            request.setQuestionTypesId("-1");
            request.setDateState(isCommit);
            ExamQuestionActivity.startErrorCol(getContext(), request);
        }else {
            ToastUtils.setToast("暂无该类错题");
        }

    }
}
