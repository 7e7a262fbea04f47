/*
 * Shows one course's exams of one type as a three-level tree inside ExamFragment. A course id
 * arrives through showExam, either called directly or via a "type_refresh_exam" EventBus event, or
 * is restored from saved state; ExamClassFragmentPresent then builds the Node list and returns it
 * through onShowExam. onShowExam shows the empty layout or fills TreeListView with a per-level
 * adapter. Pull-to-refresh asks the parent ExamFragment to refreshExam, and isRefreshing lets the
 * next showExam close the refresh header. A tapped node is turned into an exam id and kind for
 * ExamFragment.gotoExamHtml, and onStartExam opens WebViewActivity with the returned HTML.
 */
package com.galnevex.studyplatform.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.activity.WebViewActivity;
import com.galnevex.studyplatform.model.ExamCapter;
import com.galnevex.studyplatform.model.ExamPart;
import com.galnevex.studyplatform.model.ExamSeries;
import com.galnevex.studyplatform.present.ExamClassFragmentPresent;
import com.galnevex.studyplatform.syinterface.IExamClassFragment;
import com.galnevex.studyplatform.util.ImageUtil;
import com.galnevex.studyplatform.view.ColorTextView;
import com.galnevex.studyplatform.view.tree.AbstractTreeAdapter;
import com.galnevex.studyplatform.view.tree.TreeListView;
import com.galnevex.studyplatform.view.tree.model.Node;
import com.aldatra.xinling.base.abstracts.BaseFragment;
import com.aldatra.xinling.base.debug.Debug;
import com.aldatra.xinling.base.eventbus.NotificationEvent;
import com.aldatra.xinling.base.util.EventBusUtil;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 课程下拉树形选择界面
 */
@ContentView(R.layout.fragment_exam_class)
public class ExamClassFragment extends BaseFragment implements IExamClassFragment {
    /**
     * initUI looks these views up again from the view inflated in onCreateView.
     */
    @ViewInject(R.id.tree)
    private TreeListView treeListView;

    @ViewInject(R.id.empty_layout)
    private View emptyLayout;

    @ViewInject(R.id.ptr_layout)
    PtrClassicFrameLayout ptrClassicFrameLayout;
    @ViewInject(R.id.empty_img)
    private ImageView emptyImage;

    private ExamFragment parentFragment;
    private ExamClassFragmentPresent present;
    /**
     * Holds a number as text, which startExam parses; 6, 2 and 3 select Homework, Chapter and
     * Simulation.
     */
    private String type;
    private String courseId;
    /**
     * Starts true so that the very first showExam also calls refreshComplete.
     */
    private boolean isRefreshing = true;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Debug.d(TAG,"onCreateView");
        // Registration here is paired with unRegister in onDestroy, and lets onEventMainThread
        // receive refresh events.
        EventBusUtil.register(this);
        View view = inflater.inflate(R.layout.fragment_exam_class, null);
        initUI(view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Debug.d(TAG,"onActivityCreated");

        present = new ExamClassFragmentPresent(getActivity(),this);
        // A recreated fragment gets its course and type back, so it reloads without waiting for
        // another showExam.
        if(savedInstanceState!= null){
            courseId = savedInstanceState.getString("courseid");
            type = savedInstanceState.getString("type");
        }

        if(courseId != null) {
            present.showClassExam(type, courseId);
        }


    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString("courseid",courseId);
        outState.putString("type",type);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtil.unRegister(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only logs the change; visibility does not trigger a reload.
        Debug.d(TAG,hidden+"visible type:"+type);
    }

    private void initUI(View view){
        treeListView = (TreeListView)view.findViewById(R.id.tree);
        emptyLayout = (View)view.findViewById(R.id.empty_layout);
        ptrClassicFrameLayout = (PtrClassicFrameLayout)view.findViewById(R.id.ptr_layout);
        emptyImage = (ImageView)view.findViewById(R.id.empty_img);

        ptrClassicFrameLayout.setLastUpdateTimeRelateObject(this);
        ptrClassicFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull is only accepted when the tree list can't scroll further up.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, treeListView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Refresh is delegated only when the parent is an ExamFragment. Setting
                // isRefreshing then lets the next showExam call complete the header.
                Fragment fragment = getParentFragment();
                if(fragment instanceof ExamFragment){
                    ((ExamFragment)fragment).refreshExam();
                    isRefreshing = true;
                    Debug.d(TAG,"onRefreshBegin:type="+type+",fragment="+hashCode()+",ptrClassicFrameLayout is "+ptrClassicFrameLayout+"isRefreshing="+isRefreshing);
                }
            }
        });
    }

    public void setType(String type){
        this.type = type;
    }

    public void setParentFragment(ExamFragment fragment){
        parentFragment = fragment;
    }

    /**
     * Closes a pending pull-to-refresh first, then stores the id. It loads through the presenter,
     * or shows the empty state when the id is null or the presenter does not exist yet, which is
     * the case before onActivityCreated.
     */
    public void showExam(String couseId){
        Debug.d(TAG,"showExam start type="+type+",fragment="+ExamClassFragment.this.hashCode()+",ptrClassicFrameLayout is "+ptrClassicFrameLayout+", refreshing="+isRefreshing);

            if (ptrClassicFrameLayout != null && isRefreshing) {
                isRefreshing = false;
                ptrClassicFrameLayout.refreshComplete();
                Debug.d(TAG, "ptrClassicFrameLayout.refreshComplete");
            }
        this.courseId = couseId;
        if(couseId != null && present != null){
            present.showClassExam(type,couseId);
        }else{
            onShowExam(null);
        }
    }

    public void onEventMainThread(NotificationEvent event) {
        // Other event types are ignored; the event value is taken as the course id.
        if(event.getType().equals("type_refresh_exam")){
            showExam((String)event.getValue());
        }

    }

    @Override
    public void onShowExam(List<Node> list) {
        // A result arriving after the fragment is detached is dropped.
        if(getActivity()!=null) {
            if (list == null) {
                emptyLayout.setVisibility(View.VISIBLE);
                treeListView.setVisibility(View.GONE);
            } else {
                emptyLayout.setVisibility(View.GONE);
                treeListView.setVisibility(View.VISIBLE);
                treeListView.setDataRootList(list);
                // Expand level 3 opens the tree down to its third-level nodes.
                treeListView.getTreeModel().setExpandLevel(3);
                // Views are inflated fresh for each node, chosen by level: level 0 shows an
                // ExamSeries title with its picture, level 1 passes a 0 to 4 range and an opaque
                // colour to ColorTextView, and deeper levels show the plain title.
                treeListView.setAdapter(new AbstractTreeAdapter(getContext()) {
                    @Override
                    public View getView(Node node, View view) {
                        View v;
                        View divide;
                        if(node.getLevel() == 0){
                            v = LayoutInflater.from(ExamClassFragment.this.getContext()).inflate(R.layout.adapter_tree_item_exam_root,null);
                            TextView title = (TextView)v.findViewById(R.id.title);
                            ImageView icon = (ImageView)v.findViewById(R.id.icon);
                            title.setText(node.getTitle());
                            if(node.getTag() instanceof ExamSeries){
                                ExamSeries series = (ExamSeries)node.getTag();
                                x.image().bind(icon,series.getPicUrl(), ImageUtil.getDefaultImageOptions());
                            }
                        }else if(node.getLevel() == 1){
                            v = LayoutInflater.from(ExamClassFragment.this.getContext()).inflate(R.layout.adapter_tree_item_exam_second,null);
                            ColorTextView title = (ColorTextView)v.findViewById(R.id.title);
                            divide = v.findViewById(R.id.divide);
                            title.setText(node.getTitle(),0,4,0xffd9674c);
                            // The divider under a second-level row is hidden when the next
                            // displayed node is an ExamSeries, that is, when a new root follows.
                            if(getDivideVisible(treeListView,node,ExamSeries.class)){
                                divide.setVisibility(View.VISIBLE);
                            }else{
                                divide.setVisibility(View.GONE);
                            }
                        }else{
                            v= LayoutInflater.from(ExamClassFragment.this.getContext()).inflate(R.layout.adapter_tree_item_exam_third,null);
                            TextView title = (TextView)v.findViewById(R.id.title);
                            divide = v.findViewById(R.id.divide);
                            title.setText(node.getTitle());
                        }
                        return v;
                    }
                });

                treeListView.setOnItemClickListener(new TreeListView.OnTreeItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, Node node, long id) {
                        Debug.d("tag","on item click");
                        // The click uses the courseId and type fields current at click time, not
                        // those at the time the tree was built.
                        startExam(courseId,type,node);
                    }
                });
            }
        }
    }

    /**
     * Returns true for the last displayed node. Otherwise it returns false only when the next
     * node's tag has exactly parentClass, so subclasses don't match. For a display list [SeriesA,
     * chapter1, SeriesB], chapter1 gets false and SeriesB gets true.
     */
    private boolean getDivideVisible(TreeListView treeListView,Node node,Class parentClass){
        boolean visible = true;
        List<Node> diaplayList = treeListView.getDisplayListNode();
        if(diaplayList.indexOf(node) != diaplayList.size()-1){
            Node nextNode = diaplayList.get(diaplayList.indexOf(node)+1);

            if(nextNode.getTag().getClass().equals(parentClass)){
                visible = false;
            }
        }
        return visible;
    }

    public void startExam(String courseId,String type,Node node){
        String examType = null;
        String examId = null;
        String examName=null;
        // A chapter is only startable when it has no parts; a chapter with parts leaves examId
        // null, so only the log line runs.
        if(node.getTag() instanceof ExamCapter){
            ExamCapter capter = (ExamCapter)node.getTag();
            if(capter.getExamPart()==null||capter.getExamPart().isEmpty()) {
                examId = capter.getEntityId();
                examName = capter.getName();
            }
        }else if(node.getTag() instanceof ExamPart){
            examId = ((ExamPart)node.getTag()).getEntityId();
            examName = ((ExamPart)node.getTag()).getName();
        }

        // For example, type "2" gives "Chapter", while a value such as "1" leaves examType null
        // and the exam is not opened.
        switch (Integer.valueOf(type)){
            case 6:
                examType="Homework";
                break;
            case 2:
                examType="Chapter";
                break;
            case 3:
                examType="Simulation";
                break;
            default:
                break;
        }
        if(examId!=null&&examType!=null){
            ExamFragment.gotoExamHtml(getContext(),courseId,examType,examId,examName);
        }else {
            Debug.d(TAG,"startExam error examType:"+examType+"|examId:"+examId);
        }
    }

    @Override
    public void onStartExam(String data) {
        // The HTML is wrapped in WebViewActivity.Param and passed under "extra_param", the key
        // this intent uses for it.
        WebViewActivity.Param param = new WebViewActivity.Param();
        param.setHtmlData(data);
        Intent intent = new Intent(getContext(), WebViewActivity.class);
        intent.putExtra("extra_param",param);
        getContext().startActivity(intent);
    }


}
