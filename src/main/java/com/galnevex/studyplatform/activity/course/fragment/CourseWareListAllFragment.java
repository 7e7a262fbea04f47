/*
 * Lists the courseware folders of one course package and opens a folder's image list when it is
 * tapped. xUtils injects the views from the content layout. onCreate reads packId and parentId
 * from the arguments and builds the presenter, and each onResume asks the presenter for the
 * folders of packId. The presenter answers through getCourseWareFileList, which rebuilds the
 * adapter and keeps the list for looking up taps.
 */
package com.galnevex.studyplatform.activity.course.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.Nullable;

import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.activity.course.CourseWareFileImageListActivity;
import com.galnevex.studyplatform.activity.course.interfaces.ICoursewareFileListView;
import com.galnevex.studyplatform.activity.course.mode.CoursewareFileItem;
import com.galnevex.studyplatform.activity.course.present.CoursewareFileListPresent;
import com.aldatra.xinling.base.abstracts.BaseFragment;
import com.aldatra.xinling.base.baseadapter.BaseAdapterHelper;
import com.aldatra.xinling.base.baseadapter.QuickAdapter;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.acticity_courseware_file_list_layout)
public class CourseWareListAllFragment extends BaseFragment implements ICoursewareFileListView {


    @ViewInject(R.id.listview)
    private ListView listView;

    int packId;
    int parentId;

    private CoursewareFileListPresent coursewarePresent;

    List<CoursewareFileItem> mList = new ArrayList<>();
    QuickAdapter<CoursewareFileItem> coursewareItemQuickAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return x.view().inject(this, inflater, container);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments must be set before the fragment is created. A missing key reads as 0.
        Bundle bundle = getArguments();
        coursewarePresent = new CoursewareFileListPresent(getContext(), this);
        parentId = bundle.getInt("parentId");
        packId = bundle.getInt("packId");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from a folder reloads the list.
        coursewarePresent.getCourseWareFileList(packId);
    }

    @Override
    public void getCourseWareFileList(List<CoursewareFileItem> models) {
        // A null result leaves the current list and adapter in place.
        if (models == null) return;
        upList(models);
        // Stored after upList. The click listener reads mList only when a row is tapped, so the
        // new list is in place by then.
        this.mList = models;
    }

    /**
     * 更新listview
     *
     * @param models
     */

    private void upList(List<CoursewareFileItem> models) {
        // Each result builds a new adapter rather than updating the old one.
        coursewareItemQuickAdapter = new QuickAdapter<CoursewareFileItem>(getContext(), R.layout.item_courseware_files_layout, models) {
            @Override
            protected void convert(BaseAdapterHelper helper, CoursewareFileItem item) {
                helper.setText(R.id.fileName, item.getName());
                // Shows the file count and the update time with Chinese labels; for example, a
                // count of 3 reads 共3个文件.
                helper.setText(R.id.fileNumber, "共" + item.getFileCount() + "个文件");
                helper.setText(R.id.fileTime, "更新时间：" + item.getUpdateTime());
            }
        };

        listView.setAdapter(coursewareItemQuickAdapter);

        listView.setOnItemClickListener((parent, view, position, id) -> {
            if(mList != null){
                CoursewareFileItem tempItem = mList.get(position);
                if(tempItem != null){
                    // Passes the folder id, packId as a string and the folder name to the image
                    // list screen.
                    CourseWareFileImageListActivity.startActivity(getContext(),tempItem.getId(),packId+"",tempItem.getName());
                }
            }
        });

    }

    @Override
    public void onGetFailed() {

    }
}
