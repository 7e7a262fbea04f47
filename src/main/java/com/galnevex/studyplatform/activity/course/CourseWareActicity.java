/*
 * Lists the courseware PDFs of the pack given by the packId extra and opens a tapped item in
 * PdfViewActivity. A file already in the downloadCourse folder opens directly; otherwise storage
 * permission is checked and CoursewarePresent downloads it, and onUpApkonSuccess opens the result.
 * isPermission is shared between getPermission, which may start a permission request, and
 * onActivityResult, which records its outcome.
 */
package com.galnevex.studyplatform.activity.course;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.widget.ListView;

import com.galnevex.studyplatform.BaseActivity;
import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.activity.common.PdfViewActivity;
import com.galnevex.studyplatform.activity.common.PermissionActivity;
import com.galnevex.studyplatform.activity.course.interfaces.ICoursewareView;
import com.galnevex.studyplatform.activity.course.mode.CoursewareItem;
import com.galnevex.studyplatform.activity.course.present.CoursewarePresent;
import com.galnevex.studyplatform.permission.CheckPermission;
import com.aldatra.xinling.base.baseadapter.BaseAdapterHelper;
import com.aldatra.xinling.base.baseadapter.QuickAdapter;
import com.aldatra.xinling.base.debug.Debug;
import com.aldatra.xinling.base.util.CommonTools;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.acticity_courseware_layout)
public class CourseWareActicity extends BaseActivity implements ICoursewareView {
    String parentId;
    String packId;

    CoursewarePresent coursewarePresent;

    @ViewInject(R.id.listview)
    private ListView listView;

    QuickAdapter<CoursewareItem> coursewareItemQuickAdapter;
    List<CoursewareItem> mList = new ArrayList<>();

    private static final int REQUEST_CODE = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        // Created before any click handler can call getPermission, which depends on it.
        checkPermission = new CheckPermission(this);
        coursewarePresent = new CoursewarePresent(this, this);
        parentId = getIntent().getStringExtra("parentId");
        packId = getIntent().getStringExtra("packId");

        initView();
    }

    private void initView() {
        // currPage is declared further down but is already 1 here, because field initializers run
        // before onCreate.
        coursewarePresent.getCourseWareList(packId, currPage);
    }


    public static void startActivity(Context context, String parentId, String packId) {
        Intent intent = new Intent();
        intent.setClass(context, CourseWareActicity.class);
        intent.putExtra("parentId", parentId);
        intent.putExtra("packId", packId);
        context.startActivity(intent);
    }


    /**
     * 是否具有存储的权限
     */
    public boolean isPermission = false;

    public final static String[] PERMISSION = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE};
    private CheckPermission checkPermission;

    /**
     * When the SDK is 23 or higher and permissionSet reports true, the request screen is started
     * with code 341 and isPermission is false for now. That tap therefore starts no download, and
     * the user must tap again after granting.
     */
    public void getPermission() {
        //如果没有授予该权限，就去提示用户请求
        if (Build.VERSION.SDK_INT >= 23 && checkPermission.permissionSet(PERMISSION)) {
            PermissionActivity.startActivityForResult(this, 341, PERMISSION);
            isPermission = false;
        } else {
            isPermission = true;
        }
    }

    private File pdfFile;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For both request codes, any result other than PERMISSIONS_DENIED counts as granted.
        if (requestCode == REQUEST_CODE) {
            if (resultCode == PermissionActivity.PERMISSIONS_DENIED) {
                isPermission = false;
            } else {
                isPermission = true;
            }
        } else if (341 == requestCode) {
            if (resultCode == PermissionActivity.PERMISSIONS_DENIED) {
                isPermission = false;
            } else {
                isPermission = true;
            }
        }
    }


    private int currPage = 1;


    @Override
    public void onUpApkonSuccess(File file) {
        // Opens the freshly downloaded file under the same preview title used for cached files.
        Debug.d("lrf", "file=" + file.getAbsolutePath());
        Debug.d("lrf", "filess=" + file);
        PdfViewActivity.startWeb(this, file, "课件预览");
    }

    @Override
    public void onLoading(long total, long current, boolean isDownloading) {

    }

    @Override
    public void getCourseWareList(List<CoursewareItem> list) {
        closeWaitDialog();
        // A null list is ignored. The first non-null list builds the adapter, and later lists only
        // trigger a refresh notification.
        if (list == null) {
            return;
        }
        mList = list;
        if(coursewareItemQuickAdapter==null){
            upList(list);
        }else{
            coursewareItemQuickAdapter.notifyDataSetChanged();
        }


    }

    private void upList(List<CoursewareItem> list) {
        coursewareItemQuickAdapter = new QuickAdapter<CoursewareItem>(this, R.layout.item_courseware_layout, mList) {
            @Override
            protected void convert(BaseAdapterHelper helper, CoursewareItem item) {
                helper.setText(R.id.name, item.getV() + ".pdf");
                // The nodata view is shown only on the last row; for example, with 5 items only
                // position 4 shows it.
                if (helper.getPosition() == mList.size() - 1) {
                    helper.setVisible(R.id.nodata, true);
                } else {
                    helper.setVisible(R.id.nodata, false);
                }
            }
        };
        listView.setAdapter(coursewareItemQuickAdapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {

            if (mList==null||mList.get(position).getV() == null) {
                return;
            }
            String dirPath = CommonTools.getSdPackagePath(this) + "downloadCourse/";
            // For example, an item whose v is lesson1 maps to downloadCourse/lesson1.pdf under the
            // package's storage path, the same path later used as the download target.
            pdfFile = new File(dirPath + mList.get(position).getV() + ".pdf");
            if (pdfFile.exists()) {
                PdfViewActivity.startWeb(this, pdfFile, "课件预览");
            } else {
                // A download needs img, passed to upApk as the source, and v, which names the
                // target file.
                if (mList==null||mList.get(position).getImg() == null||mList.get(position).getV() == null) {
                    return;

                }
                getPermission();
                if (isPermission) {
                    coursewarePresent.upApk(mList.get(position).getImg(), CommonTools.getSdPackagePath(this) + "downloadCourse/" + mList.get(position).getV() + ".pdf");
                }
            }
        });
    }

    @Override
    public void onGetFailed() {

    }

}
