/*
 * Lists the courseware files of one pack ten per page, with an optional file-name filter, and
 * opens a file when it is tapped. loadData and query post the same request to
 * "/app/course_file/page"; query starts again at page 1 and stores the filter in searchName, and
 * later page loads reuse it. Tapping a file of group 1 opens a full-screen zoomable image popup,
 * from which the image can be saved to the gallery. Any other file is treated as a PDF kept in the
 * app's downloadCourse folder: it opens at once if it is already there, and otherwise it is
 * downloaded through the presenter once storage permission is held. currentId carries the tapped
 * item's id from the click to the download callback.
 */
package com.galnevex.studyplatform.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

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
import com.aldatra.xinling.base.view.ZoomImageView;
import com.ixlefen.component.imageloader.YWImageLoader;
import com.ixlefen.component.imageloader.strategy.OnImageListener;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.x;

/**
 * 课件列表
 */
@ContentView(R.layout.fragment_common_listview)
public class TabCourseWareAllListFragment extends AbstractListFragment<CourseWareItemBean> implements ICoursewareFileImageView {
    private CourseWareListPresent coursewarePresent;

    /**
     * The one endpoint used by both query and loadData.
     */
    private String code = "/app/course_file/page";

    /**
     * Read from the fragment arguments in onCreate and sent with every page request; getInt gives
     * 0 when the key is absent.
     */
    private int packId;

    /**
     * Set by getPermission and onActivityResult, and read in onItemClick just after getPermission
     * to decide whether to start a download.
     */
    public boolean isPermission = false;      //应用读写手机权限

    private CheckPermission checkPermission;

    private File pdfFile;

    /**
     * Request code 341, not this one, is what getPermission passes to the permission screen.
     */
    private static final int REQUEST_CODE = 0; // 请求码

    /**
     * Checked as a set by CheckPermission and passed to PermissionActivity when any of them is
     * missing.
     */
    public static final String[] PERMISSION = new String[]{
            "android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.READ_EXTERNAL_STORAGE",

    };

    private Bitmap mBitmap;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // getArguments() must be non-null here, so the fragment has to be created with an
        // arguments bundle.
        packId = getArguments().getInt("packId");
        coursewarePresent = new CourseWareListPresent(getContext(), this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = x.view().inject(this, inflater, container);
        // The background is set once the view is inflated, because root_ll is only usable after
        // injection.
        root_ll.setBackgroundColor(getResources().getColor(R.color.color_F6F6F6));
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Set before the base setup runs so that the base class sees it during onActivityCreated.
        freshDataOnResume = false;
        checkPermission = new CheckPermission(getContext());
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    QuickAdapter getAdapter() {
        return new QuickAdapter<CourseWareItemBean>(getContext(), R.layout.adapter_courseware_file_item, dataList) {
            @Override
            protected void convert(BaseAdapterHelper helper, CourseWareItemBean item) {
                helper.setText(R.id.fileName, item.getFileName());
                helper.setText(R.id.fileNumber, item.getFileSizeStr());
                helper.setText(R.id.fileTime, item.getCreateTime());
                // Group 1 files get a thumbnail loaded from their own path; every other group
                // shows the fixed PDF icon.
                if (item.getFileGroup() == 1) {

                    YWImageLoader.loadImage((ImageView) helper.getView(R.id.pptImage), item.getFilePath());
                } else {
                    ImageView pptImage = helper.getView(R.id.pptImage);
                    pptImage.setImageResource(R.mipmap.icon_kj_pdf);
                }
                //判断是否下载过    如果不下载过就显示下载图标
                if (item.getDownState() == 1) {
                    helper.setVisible(R.id.downState, true);
                } else {
                    helper.setVisible(R.id.downState, false);
                }

            }
        };
    }

    /**
     * Cleared on each click. It holds the tapped PDF item's id only when a download or an open may
     * follow, and onUpApkOnSuccess passes it to the viewer.
     */
    private String currentId = "";

    /**
     * Null means no filter. query sets it, and loadData adds it as fileName on every later page.
     */
    private String searchName = null;

    /**
     * 查询
     *
     * @param query 搜索的资料名称
     */
    public void query(String query) {
        // The page is reset to 1 before the request, so a new search always starts from the first
        // page.
        currPage = 1;
        Map<String, String> params = new HashMap<>();
        params.put("pageNum", "" + currPage);
        params.put("pageSize", "" + 10);
        // A non-empty query is stored and shows the "no such material" empty layout. An empty or
        // null query clears the filter and shows the plain "no data" layout. For example
        // query("abc") sends fileName=abc, and query("") sends no fileName.
        if (!TextUtils.isEmpty(query)) {
            params.put("fileName", query);
            searchName = query;
            setEmptyLayout("你搜索的资料名称不存在", R.drawable.search_wujieguo, false);
        } else {
            searchName = null;
            setEmptyLayout("暂无数据...", R.mipmap.ic_empty_img, false);
        }
        params.put("packId", "" + packId);
        ServerNetUtil.request(getActivity(), code, params, new NetResponseListener(getActivity()) {
            @Override
            public void onSuccess(String responseJson) {
                super.onSuccess(responseJson);
                // The response is an object wrapping the page, and only its list is handed to
                // addData.
                CourseWareBean courseWareBean = JsonUtil.getObjFromJsonStr(responseJson, CourseWareBean.class);
                List<CourseWareItemBean> rfList = courseWareBean.getList();
                addData(rfList);
            }

            @Override
            public void onNoResponseError(String errMsg) {
                super.onNoResponseError(errMsg);
                onGetFailed();
            }
        });
    }

    @Override
    void loadData(int currPage) {
        Map<String, String> params = new HashMap<>();
        params.put("pageNum", "" + currPage);
        params.put("pageSize", "" + 10);
        // The filter from the last query is added here too, so later pages stay inside the same
        // search.
        if (!TextUtils.isEmpty(searchName)) {
            params.put("fileName", searchName);
        }
        params.put("packId", "" + packId);
        ServerNetUtil.request(getActivity(), code, params, new NetResponseListener(getActivity()) {
            @Override
            public void onSuccess(String responseJson) {
                super.onSuccess(responseJson);
                CourseWareBean courseWareBean = JsonUtil.getObjFromJsonStr(responseJson, CourseWareBean.class);
                List<CourseWareItemBean> rfList = courseWareBean.getList();
                addData(rfList);
            }

            @Override
            public void onNoResponseError(String errMsg) {
                super.onNoResponseError(errMsg);
                onGetFailed();
            }
        });
    }

    /**
     * item点击
     *
     * @param item
     * @param position
     */
    @Override
    protected void onItemClick(CourseWareItemBean item, final int position) {
        // Reset first so that an image tap or a rejected name leaves no stale id for the download
        // callback.
        currentId = "";
        if (item != null && item.getFileGroup() == 1) {
            initPopupWindowView(item.getFilePath(), item);
        } else if (item != null && item.getFileName() != null) {
            String fileName = item.getFileName();


            // The local copy lives at the app's package path plus "downloadCourse/<fileName>.pdf";
            // a file named "lesson1" maps to ".../downloadCourse/lesson1.pdf".
            String pdfFileUrl = CommonTools.getSdPackagePath(getContext()) + "downloadCourse/";
            pdfFile = new File(pdfFileUrl + fileName + ".pdf");
            // A name that resolves outside the download folder, such as one that starts with
            // "../", ends the click with nothing done.
            if (!isInsideFolder(pdfFileUrl, pdfFile)) {
                return;
            }

            currentId = item.getId() + "";
            // A copy already on disk opens directly. Otherwise a download starts only when the
            // item has a remote path.
            if (pdfFile.exists()) {
                PdfViewActivity.startWeb(getContext(), pdfFile
                        , "课件预览", item.getId() + "");
            } else if (item.getFilePath() != null) {
                // 获取读取权限
                getPermission();
                // 判断是否有权限，有权限执行下载
                if (isPermission) {
                    // The target path is built the same way as pdfFile. When getPermission has
                    // just opened the permission screen, isPermission is false, so this tap starts
                    // no download.
                    coursewarePresent.upApk(item.getFilePath(), CommonTools.getSdPackagePath(getContext()) + "downloadCourse/" + item.getFileName() + ".pdf");
                }
            }
        }
    }

    private static boolean isInsideFolder(String folder, File file) {
        try {
            // The separator is added so that a sibling folder sharing the prefix does not match.
            // For example ".../downloadCourseX/a.pdf" does not start with ".../downloadCourse/".
            // If the canonical path cannot be resolved, the result is false and the file is
            // rejected.
            String base = new File(folder).getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    public void onUpApkOnSuccess(File upApkfiles) {
        Debug.d("lrf", "file=" + upApkfiles.getAbsolutePath());
        Debug.d("lrf", "filess=" + upApkfiles);
        // The downloaded file opens in the PDF viewer under the id that onItemClick saved.
        PdfViewActivity.startWeb(getContext(), upApkfiles, "课件预览", currentId);
    }

    @Override
    public void onUploadFailed() {

    }

    @Override
    public void onUploadSuccess() {

    }

    /**
     * Below API 23 permission is taken as granted. From API 23 on, a true result from
     * permissionSet opens the permission screen with request code 341 and marks permission as not
     * held for now.
     */
    public void getPermission() {
        // 开启权限判断  sdk版本号小于23跳过权限判断直接执行下载
        if (Build.VERSION.SDK_INT >= 23) {
            // 判断应用是否获取了读写权限
            if (checkPermission.permissionSet(PERMISSION)) {
                // 没有获取读写权限 请求去获取权限
                PermissionActivity.startActivityForResult(getActivity(), 341, PERMISSION);
                isPermission = false;
            } else {
                isPermission = true;
            }
        } else {
            isPermission = true;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than PERMISSIONS_DENIED counts as granted, and the next tap on a PDF
        // can then download.
        switch (requestCode) {
            case REQUEST_CODE:
                if (resultCode == PermissionActivity.PERMISSIONS_DENIED) {
                    isPermission = false;
                } else {
                    isPermission = true;
                }
                // 应用读取本地图片权限
            case 341:
                if (resultCode == PermissionActivity.PERMISSIONS_DENIED) {
                    isPermission = false;
                } else {
                    isPermission = true;
                }
                break;
        }
    }

    PopupWindow popupwindow;

    private BitmapDrawable bitmapDrawable;

    public void initPopupWindowView(String filePath, final CourseWareItemBean item) {
        // Cleared so that saving does nothing until this popup's own image has loaded; onSuccess
        // casts the loaded drawable to BitmapDrawable.
        bitmapDrawable = null;
        // 获取自定义布局文件的视图
        View customView = getLayoutInflater().inflate(R.layout.popview_course_image_item, null, false);
        // 创建全屏的PopupWindow实例
        popupwindow = new PopupWindow(customView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        ZoomImageView zoomImageView = (ZoomImageView) customView.findViewById(R.id.zoomImage1);
        YWImageLoader.loadImage(zoomImageView, filePath, null, new OnImageListener() {
            @Override
            public void onSuccess(Drawable drawable) {
                bitmapDrawable = (BitmapDrawable) drawable;
            }

            @Override
            public void onFail(String message) {

            }
        });
        // Both the save label and a long press on the image save to the gallery, and tapping the
        // popup root closes it.
        TextView downImage = customView.findViewById(R.id.downImage);
        LinearLayout popRoot = customView.findViewById(R.id.popRoot);
        downImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveImageToSysAlbum(getContext(), item);
            }
        });
        popRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupwindow.dismiss();
            }
        });
        zoomImageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                saveImageToSysAlbum(getContext(), item);
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });
        // pop窗口关闭的监听
        popupwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

            }
        });
        // 允许响应窗口外的点击
        popupwindow.setOutsideTouchable(true);
        // 设置PopupWindow的显示的位置
        popupwindow.showAsDropDown(root_ll);
    }


    public void saveImageToSysAlbum(Context context, final CourseWareItemBean item) {
        // Before the image loads this returns silently. A missing bitmap, or a null result from
        // MediaStore's insertImage, shows "save failed" and stops.
        if (bitmapDrawable == null) return;
        mBitmap = bitmapDrawable.getBitmap();
        if (mBitmap == null) {
            Toast.makeText(context, "保存失败", Toast.LENGTH_SHORT).show();
            return;
        }
        //保存到本地图集
        String inserted = android.provider.MediaStore.Images.Media.insertImage(context.getContentResolver(), mBitmap, "HaiGouShareCode", "");
        if (inserted == null) {
            Toast.makeText(context, "保存失败", Toast.LENGTH_SHORT).show();
            return;
        }
        //4.4版本后
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            String name = "siyuanxinli" + System.currentTimeMillis() + ".png";
            File file = new File(name);
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri uri = Uri.fromFile(file);
            intent.setData(uri);
            context.sendBroadcast(intent);
        } else {
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
        }
        Toast.makeText(context, "已保存到相册", Toast.LENGTH_SHORT).show();
        popupwindow.dismiss();
        // The item id goes to the presenter's sendDown only after the image is saved and the popup
        // is dismissed.
        coursewarePresent.sendDown(item.getId() + "");
    }


}
