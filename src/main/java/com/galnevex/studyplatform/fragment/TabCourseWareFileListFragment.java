/*
 * Lists the non-image course files of one course pack as a paged list and opens each one as a PDF,
 * downloading it first when there is no local copy. loadData and query post to the same paging
 * endpoint with fileGroup 0 and the pack id from the arguments, and pass the parsed items to the
 * base list through addData. A tap builds a local path under downloadCourse/, checks storage
 * permission and hands the download to CourseWareListPresent. The presenter calls back
 * onUpApkOnSuccess to open the viewer, and currentId carries the tapped item's id across that
 * asynchronous download.
 */
package com.galnevex.studyplatform.fragment;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.activity.common.PdfViewActivity;
import com.galnevex.studyplatform.activity.common.PermissionActivity;
import com.galnevex.studyplatform.activity.course.interfaces.ICoursewareFileImageView;
import com.galnevex.studyplatform.activity.course.mode.CourseWareBean;
import com.galnevex.studyplatform.activity.course.mode.CourseWareItemBean;
import com.galnevex.studyplatform.activity.course.present.CourseWareListPresent;
import com.galnevex.studyplatform.permission.CheckPermission;
import com.aldatra.xinling.base.baseadapter.BaseAdapterHelper;
import com.aldatra.xinling.base.baseadapter.QuickAdapter;
import com.aldatra.xinling.base.debug.Debug;
import com.aldatra.xinling.base.net.NetResponseListener;
import com.aldatra.xinling.base.net.ServerNetUtil;
import com.aldatra.xinling.base.util.CommonTools;
import com.aldatra.xinling.base.util.JsonUtil;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.x;

/**
 * 课程相关-普通文件
 */

@ContentView(R.layout.fragment_common_listview)
public class TabCourseWareFileListFragment extends AbstractListFragment<CourseWareItemBean> implements ICoursewareFileImageView {

    /**
     * Paging endpoint shared by loadData and query.
     */
    private String code = "/app/course_file/page";

    private int fileGroupId;

    private int packId;

    /**
     * Current search term, or null when unfiltered; query sets it and loadData reads it, so pages
     * after the first keep the same filter.
     */
    private String searchName = null;

    private static final int REQUEST_CODE = 0;
    /**
     * Storage permissions checked before a download; getPermission passes the same array to
     * PermissionActivity.
     */
    public static final String[] PERMISSION = new String[]{
            "android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.READ_EXTERNAL_STORAGE",
    };

    private CheckPermission checkPermission;

    private File pdfFile;

    private CourseWareListPresent coursewarePresent;

    /**
     * Result of the latest permission check; onItemClick starts a download only when it is true,
     * and onActivityResult updates it when the permission screen returns.
     */
    public boolean isPermission = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Arguments must hold "packId"; a missing key gives 0 from getInt.
        packId = getArguments().getInt("packId");
        // The presenter gets this fragment as its ICoursewareFileImageView, so download results
        // come back through onUpApkOnSuccess.
        coursewarePresent = new CourseWareListPresent(getContext(),this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = x.view().inject(this, inflater, container);
        root_ll.setBackgroundColor(getResources().getColor(R.color.color_F6F6F6));
        return rootView;

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        freshDataOnResume = false;

        // Must exist before any item tap, since getPermission uses it without a null check.
        checkPermission = new CheckPermission(getContext());
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    QuickAdapter getAdapter() {
        return new QuickAdapter<CourseWareItemBean>(getContext(), R.layout.adapter_courseware_file_item,dataList) {
            @Override
            protected void convert(BaseAdapterHelper helper, CourseWareItemBean item) {
                helper.setText(R.id.fileName,item.getFileName());
                helper.setText(R.id.fileNumber,item.getFileSizeStr());
                helper.setText(R.id.fileTime,item.getCreateTime());
                // A downState of 1 shows the marker and any other value hides it; setting both
                // cases also resets views that the adapter reuses.
                if (item.getDownState()==1){
                    helper.setVisible(R.id.downState,true);
                }else {
                    helper.setVisible(R.id.downState,false);
                }
            }
        };
    }


    @Override
    void loadData(int currPage) {
        Map<String, String> map = new HashMap<>();
        map.put("pageNum", currPage + "");
        // Ten items per page; fileGroup 0 selects plain files, while the image tab sends 1.
        map.put("pageSize", "10");
        map.put("fileGroup", 0 + "");
        // An empty term is turned into null, so the request carries no fileName key.
        if (!TextUtils.isEmpty(searchName)) {
            map.put("fileName", searchName);
        } else {
            searchName = null;
        }
        map.put("packId", packId + "");
        ServerNetUtil.request(getActivity(), code, map, new NetResponseListener(getActivity()) {
            @Override
            public void onSuccess(String msg) {
                super.onSuccess(msg);
                CourseWareBean courseWareBean = JsonUtil.getObjFromJsonStr(msg, CourseWareBean.class);
                List<CourseWareItemBean> courseWareItemBeans = courseWareBean.getList();
                addData(courseWareItemBeans);
            }

            @Override
            public void onNoResponseError(String msg) {
                super.onNoResponseError(msg);
                onGetFailed();
            }
        });
    }

    /**
     * 搜索
     *
     * @param numberKey
     */
    public void query(String numberKey) {
        // A new search starts again at page 1, and later pages come from loadData with the stored
        // searchName.
        currPage = 1;
        Map<String, String> map = new HashMap<>();
        map.put("pageNum", "" + currPage);
        map.put("pageSize", "10");
        map.put("fileGroup", 0 + "");
        if (!TextUtils.isEmpty(numberKey)) {
            map.put("fileName", numberKey);
            searchName = numberKey;
            // Changes the empty-state text and icon so that a search with no hits reads
            // differently from an empty pack.
            setEmptyLayout("你搜索的资料名称不存在", R.drawable.search_wujieguo, false);
        } else {
            searchName = null;
            setEmptyLayout("暂无数据...", R.mipmap.ic_empty_img, false);
        }
        map.put("packId", packId + "");
        ServerNetUtil.request(getActivity(), code, map, new NetResponseListener(getActivity()) {
            @Override
            public void onSuccess(String msg) {
                super.onSuccess(msg);
                CourseWareBean courseWareBean = JsonUtil.getObjFromJsonStr(msg, CourseWareBean.class);
                List<CourseWareItemBean> courseWareItemBeans = courseWareBean.getList();
                addData(courseWareItemBeans);
            }

            @Override
            public void onNoResponseError(String msg) {
                super.onNoResponseError(msg);
                onGetFailed();
            }
        });
    }


    /**
     * Id of the item whose PDF is being opened or downloaded, read back in onUpApkOnSuccess once
     * the download finishes.
     */
    private String currentId="";
    @Override
    protected void onItemClick(CourseWareItemBean item, int position) {
        // Cleared first so a tap rejected below leaves no stale id.
        currentId="";
        if (item!=null){
            if (item.getFileName()!=null){
                // Local copies live at <package storage path>downloadCourse/<fileName>.pdf; the
                // same path is rebuilt as the download destination below.
                String path =CommonTools.getSdPackagePath(getContext())+"downloadCourse/";
                File target = new File(path+item.getFileName()+".pdf");
                // Ignores names that resolve outside downloadCourse/; for example, a fileName of
                // "../x" resolves to a sibling of that folder.
                if (!isInsideFolder(new File(path), target)) {
                    return;
                }
                pdfFile = target;
                currentId=item.getId()+"";
                // An existing local copy opens directly, with no permission check or download.
                if (pdfFile.exists()){
                    PdfViewActivity.startWeb(getContext(),pdfFile,"课件预览",item.getId()+"");
                }else {
                    if (item.getFilePath()!=null){
                        // getPermission sets isPermission right away; when it has to open the
                        // permission screen it leaves the flag false, so this tap starts no
                        // download and a later tap after granting does.
                        getPermission();
                        if (isPermission==true){
                            coursewarePresent.upApk(item.getFilePath(),CommonTools.getSdPackagePath(getContext())+"downloadCourse/"+item.getFileName()+".pdf");
                        }
                    }
                }
            }
        }
    }

    /**
     * Compares canonical paths, which resolve "." and ".." segments. The trailing separator keeps
     * a sibling such as downloadCourseX from matching downloadCourse as a prefix.
     */
    private static boolean isInsideFolder(File folder, File file) {
        try {
            String base = folder.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            // A path that cannot be resolved counts as outside the folder.
            return false;
        }
    }

    @Override
    public void onUploadSuccess() {

    }

    @Override
    public void onUploadFailed() {

    }

    @Override
    public void onUpApkOnSuccess(File file) {
        Debug.d("lrf","file="+file.getAbsolutePath());
        Debug.d("lrf","filess="+file);
        // Opens the downloaded file with the id saved by onItemClick.
        PdfViewActivity.startWeb(getContext(),file,"课件预览",currentId);
    }

    public void getPermission(){
        // Below Android 6.0 no runtime check is made and the flag is set directly.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
            // When permissionSet returns true, the request screen is started with code 341 and the
            // flag stays false until onActivityResult reports back.
            if (checkPermission.permissionSet(PERMISSION)){
                PermissionActivity.startActivityForResult(getActivity(), 341, PERMISSION);
                isPermission=false;
            }else{
                isPermission=true;
            }
        }else {
            isPermission=true;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes 0 and 341 are handled the same way: PERMISSIONS_DENIED clears the flag,
        // and any other result sets it.
        if (requestCode == REQUEST_CODE){
            if(resultCode == PermissionActivity.PERMISSIONS_DENIED){
                isPermission=false;
            }else{
                isPermission=true;//通过
            }
        }else if (341 == requestCode){
            if(resultCode == PermissionActivity.PERMISSIONS_DENIED){
                isPermission=false;
            }else{
                isPermission=true;//通过
            }
        }
    }
}
