/*
 * Shows the image course files of one pack in a four-column grid, opens any image in a full-screen
 * popup and can save it to the system gallery. loadData and query use the same paging endpoint as
 * the file tab but with fileGroup 1, and append the parsed items through the base list's addData.
 * Tapping a thumbnail builds a new popup whose loader stores the decoded drawable in
 * bitmapDrawable. The save button and a long press both call saveImageToSysAlbum, which needs that
 * drawable; it writes the image through MediaStore, dismisses the popup and reports the download
 * to CourseWareListPresent. popupwindow and bitmapDrawable are shared fields, so only the most
 * recently opened popup can be saved.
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
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.activity.course.interfaces.ICoursewareFileImageView;
import com.galnevex.studyplatform.activity.course.mode.CourseWareBean;
import com.galnevex.studyplatform.activity.course.mode.CourseWareItemBean;
import com.galnevex.studyplatform.activity.course.present.CourseWareListPresent;
import com.tencent.qcloud.tuikit.timcommon.component.activities.ImageSelectActivity;
import com.warkiz.widget.SizeUtils;
import com.aldatra.xinling.base.net.NetResponseListener;
import com.aldatra.xinling.base.net.ServerNetUtil;
import com.aldatra.xinling.base.util.JsonUtil;
import com.aldatra.xinling.base.view.ZoomImageView;
import com.ixlefen.component.imageloader.YWImageLoader;
import com.ixlefen.component.imageloader.strategy.OnImageListener;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.x;

/**
 * 课程相关课件-图片
 */
@ContentView(R.layout.fragment_common_rv_listview)
public class TabCourseWareImageListFragment extends AbstractRecyclerViewListFragment<CourseWareItemBean, BaseViewHolder>implements ICoursewareFileImageView {


    private String code = "/app/course_file/page";
    /**
     * Search term kept between pages; null when unfiltered.
     */
    private String searchName ;
    private int fileGroupId;
    /**
     * Bitmap taken from bitmapDrawable at save time.
     */
    private Bitmap mBitmap;
    private CourseWareListPresent coursewarePresent;
    /**
     * Drawable of the image in the open popup; it is reset each time a popup opens and stays null
     * until that image loads.
     */
    private BitmapDrawable bitmapDrawable;

    private int packId;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Arguments must hold "packId"; the presenter gets this fragment as its view for
        // callbacks.
        packId = getArguments().getInt("packId");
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

        // Four-column grid with 8dp spacing values, using the grid decoration class from
        // ImageSelectActivity; set up before the base class's onActivityCreated runs.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 4);
        listView.addItemDecoration(new ImageSelectActivity.GridDecoration(4, SizeUtils.dp2px(getContext(), 8), SizeUtils.dp2px(getContext(), 8)));
        listView.setLayoutManager(layoutManager);
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    /**
     * The popup currently shown; each thumbnail tap replaces it, and saveImageToSysAlbum dismisses
     * it.
     */
    PopupWindow popupwindow;


    @Override
    BaseQuickAdapter getAdapter() {
        return new BaseQuickAdapter<CourseWareItemBean, BaseViewHolder>(R.layout.adapter_courseware_image_item) {
            @Override
            protected void convert(BaseViewHolder helper, CourseWareItemBean item) {
                // The click listener sits on the image view rather than on the row, which is why
                // onItemClick does nothing.
                YWImageLoader.loadImage(helper.getView(R.id.courseImage), item.getFilePath());
                helper.getView(R.id.courseImage).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        initPopupWindowView(item.getFilePath(),item);
                    }
                });

            }
        };
    }

    public void initPopupWindowView(String imgPath,CourseWareItemBean item) {
        View customView = getLayoutInflater().inflate(R.layout.popview_course_image_item, null, false);
        // Full-screen and focusable, so it takes touch input until it is dismissed.
        popupwindow = new PopupWindow(customView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

        ZoomImageView zoomImageView = (ZoomImageView) customView.findViewById(R.id.zoomImage1);
        // Cleared so that a save pressed before this image loads does nothing, rather than saving
        // the previous popup's picture.
        bitmapDrawable = null;
        YWImageLoader.loadImage(zoomImageView, imgPath, null, new OnImageListener() {
            @Override
            public void onSuccess(Drawable resource) {
                // Keeps the result only if the field still holds this popup. For example, tap A
                // and then B before A has loaded: A's callback sees B's content view and drops its
                // drawable.
                if (popupwindow != null && popupwindow.getContentView() == customView) {
                    bitmapDrawable = (BitmapDrawable) resource;
                }
            }

            @Override
            public void onFail(String errMsg) {
            }
        });
        TextView textView = (TextView) customView.findViewById(R.id.downImage);
        LinearLayout popRoot = (LinearLayout)customView.findViewById(R.id.popRoot);

        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Saving uses the drawable loaded for this popup; nothing is saved until it has
                // loaded.
                saveImageToSysAlbum(getContext(),item);
            }
        });
        // A tap anywhere on the popup's root closes it.
        popRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupwindow.dismiss();
            }
        });

        // A long press saves the same way as the button; returning false leaves the event
        // unconsumed.
        zoomImageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                saveImageToSysAlbum(getContext(),item);
                return false;
            }
        });
        popupwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

            }
        });
        popupwindow.setOutsideTouchable(true);
        popupwindow.showAsDropDown(root_ll);
    }


    @Override
    void loadData(int currPage) {

        Map<String, String> map = new HashMap<>();
        map.put("pageNum", currPage + "");
        map.put("pageSize", "10");
        // fileGroup 1 selects images; ten items per page, and an empty search term is turned into
        // null so no fileName is sent.
        map.put("fileGroup", 1 + "");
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

    public void query(String numberKey) {
        Map<String, String> map = new HashMap<>();
        // A search restarts at page 1 and sets empty-state text that tells a search with no hits
        // apart from an empty pack.
        currPage = 1;
        map.put("pageNum", "1");
        map.put("pageSize", "10");
        map.put("fileGroup", 1 + "");
        if (!TextUtils.isEmpty(numberKey)) {
                searchName = numberKey;
                map.put("fileName", searchName);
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

    @Override
    protected void onItemClick(CourseWareItemBean item, int position) {

    }

    /**
     * Returns silently if the popup's image has not loaded, and shows a failure toast if there is
     * no bitmap or the insert fails. Otherwise it broadcasts a gallery refresh, confirms with a
     * toast, dismisses the popup and reports the item's id to the presenter.
     */
    public void saveImageToSysAlbum(Context context,CourseWareItemBean item) {
        if (bitmapDrawable==null){
            return;
        }

        mBitmap = bitmapDrawable.getBitmap();
        if (mBitmap == null) {
            Toast.makeText(context, "保存失败", Toast.LENGTH_SHORT).show();
            return;
        }
        // insertImage returns the new content URI as a string, or null when the insert fails.
        if (MediaStore.Images.Media.insertImage(context.getContentResolver(), mBitmap, "HaiGouShareCode", "") == null) {
            Toast.makeText(context, "保存失败", Toast.LENGTH_SHORT).show();
            return;
        }
        // 最后通知图库更新 更新至相册
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            String str = "siyuanxinli" + System.currentTimeMillis() + ".png";
            File file = new File(str);
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri uri = Uri.fromFile(file);
            intent.setData(uri);
            context.sendBroadcast(intent);
        } else {
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
        }
        Toast.makeText(context, "已保存到相册", Toast.LENGTH_SHORT).show();

        // Uses the shared field, so it closes whichever popup is currently open.
        popupwindow.dismiss();

        // Records the download through the presenter; this is reached only after a successful
        // save.
        coursewarePresent.sendDown(item.getId()+"");
    }


    @Override
    public void onUploadSuccess() {

    }

    @Override
    public void onUploadFailed() {

    }

    @Override
    public void onUpApkOnSuccess(File file) {

    }
}
