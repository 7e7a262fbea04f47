/*
 * Shows a live course's courseware: a header with title, speaker, formatted start time and
 * attendee count, plus a PDF viewer for the course slides. On construction it fills the header
 * from the PubCourseModel and passes the slide URL and a local target path to SettingPresent. As
 * the ISettingView it gets callbacks back, and onUpApkonSuccess renders the file it receives in
 * the PDFView. A download icon, shown only when the model has a slide URL, first runs
 * getPermission and opens FileDownloadActivity only when that call left isPermission true.
 */
package com.galnevex.studyplatform.activity.course.view;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.barteksc.pdfviewer.PDFView;
import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.activity.common.FileDownloadActivity;
import com.galnevex.studyplatform.activity.common.PermissionActivity;
import com.galnevex.studyplatform.model.UpdateAppVersion;
import com.galnevex.studyplatform.modelx.PubCourseModel;
import com.galnevex.studyplatform.permission.CheckPermission;
import com.galnevex.studyplatform.present.SettingPresent;
import com.galnevex.studyplatform.syinterface.ISettingView;
import com.galnevex.studyplatform.view.ScrollViewHandleHorizontalConflict;
import com.aldatra.xinling.base.debug.Debug;
import com.aldatra.xinling.base.util.CommonTools;
import com.aldatra.xinling.base.util.StringUtil;

import java.io.File;

public class LiveCoursewareComponent extends LinearLayout implements ISettingView {
    private Context mContext;
    PDFView pdfViewerWeb;
    private TextView info_course_name;
    TextView info_show_number;
    TextView liveTime_C;
    Mobile mobile;
    TextView info_teacher_name;
    ScrollViewHandleHorizontalConflict content_scroll;
    ViewGroup mLiveInfoLayout;
    ImageView pdf_download;
    private static final int REQUEST_CODE = 0;
    public CheckPermission checkPermission;
    public static final String[] PERMISSION = new String[] {
            "android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.READ_EXTERNAL_STORAGE",
    };
    private SettingPresent present;
    /**
     * Set by getPermission on every call and read by the download click right after, so it
     * reflects only the check made during that click.
     */
    public boolean isPermission=false;
    Activity mActivity;
    public PubCourseModel mLive;

    /**
     * The activity is kept in mActivity, but getPermission casts the context itself to Activity,
     * so the download path needs an Activity passed as context.
     */
    public LiveCoursewareComponent(Context context, PubCourseModel live,Activity activity) {
        super(context);
        this.mContext = context;
        mLive=live;
        mActivity=activity;
        present=new SettingPresent(context, this);
        Log.i("lrf","LiveCoursewareComponent");
        initCoursevareView();
    }



    public void initCoursevareView() {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        inflater.inflate(R.layout.coursevarelayout, this,true);
        pdfViewerWeb = (PDFView) findViewById(R.id.pdfWebviews);
        info_course_name = findViewById(R.id.info_course_names);
        info_teacher_name = findViewById(R.id.info_teacher_names);
        info_show_number = findViewById(R.id.info_show_number);
        mLiveInfoLayout = findViewById(R.id.live_info_layout);
        liveTime_C=findViewById(R.id.liveTime_C);
        pdf_download = (ImageView) findViewById(R.id.pdf_download);
        info_course_name.setText(mLive.getTitle());
        info_teacher_name.setText("主讲人: " + mLive.getTeacherName());
        checkPermission=new CheckPermission(mContext);
        liveTime_C.setText(mLive.getDayOfWeek()+" "+mLive.getStartTime());
        // The plain "day start" text set above stays when either part is empty or the day splits
        // on '-' into something other than two or three parts. Three parts a-b-c become year a,
        // month b, day c plus the start time; two parts a-b become month a, day b.
        if(!TextUtils.isEmpty(mLive.getDayOfWeek())&&!TextUtils.isEmpty(mLive.getStartTime())){
            String[] days = mLive.getDayOfWeek().split("-");
            if(days.length == 3){
                liveTime_C.setText(days[0]+"年"+days[1]+"月"+days[2]+"日 "+mLive.getStartTime());
            }else if(days.length == 2){
                liveTime_C.setText(days[0] +"月"+days[1]+"日 "+mLive.getStartTime());
            }
        }
        info_show_number.setText("已有"+mLive.getAppointmentCount()+"人参加");
        pdf_download.setVisibility(StringUtil.isEmpty(mLive.getPptUrl())? View.GONE : View.VISIBLE);
        pdf_download.setOnClickListener(v -> {
            getPermission();
            if (isPermission){
                if(!StringUtil.isEmpty(mLive.getPptUrl())){
                    String name = mLive.getPptName();
                    FileDownloadActivity.startShareFile(mContext, mLive.getPptUrl(), name);
                }
            }
        });
        mobile=new Mobile();
        // The target path is the app's SD package folder plus downloadCourse/, the course title
        // and .pdf, so courses with the same title share one path.
        present.upApk(mLive.getPptUrl(), CommonTools.getSdPackagePath(mContext) + "downloadCourse/"+mLive.getTitle()+".pdf");
    }

    /**
     * On Android M and later, when CheckPermission.permissionSet reports the storage permissions
     * as needing a request, it opens PermissionActivity with request code 341 and clears the flag,
     * so the triggering tap does not download. In every other case, including all older versions,
     * the flag becomes true.
     */
    public void getPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && checkPermission.permissionSet(PERMISSION)) {
            PermissionActivity.startActivityForResult((Activity) mContext, 341,PERMISSION);
            isPermission=false;
        }else {
            isPermission=true;
        }
    }
    public void setHeight(boolean b){}
    private class Mobile {
        @JavascriptInterface
        public void onGetWebContentHeight(){
            pdfViewerWeb.post(() -> {
                // Measuring with 0,0 passes UNSPECIFIED specs, so the logged value is the view's
                // own desired height; posting runs this on the UI thread rather than the
                // JavaScript bridge thread.
                pdfViewerWeb.measure(0,0);
                int measuredHeight=pdfViewerWeb.getMeasuredHeight();
                Log.i("zzz","measuredHeight="+measuredHeight);
            });
        }
    }

    public ViewGroup getmLiveInfoLayout() {
        return mLiveInfoLayout;
    }

    @Override
    public void onCheckAppUpdate(UpdateAppVersion bean, boolean isUpdating) {

    }

    @Override
    public void onUpApkonSuccess(File file) {
        // Only a null URL is filtered here; the file handed over is loaded as is, opening at the
        // first page.
        if(mLive.getPptUrl()!=null){
            Debug.d("lrf","file="+file.getAbsolutePath());
            Debug.d("lrf","filess="+file);
            pdfViewerWeb.fromFile(file).defaultPage(0).load();
        }
    }

    @Override
    public void onLoading(long total, long current, boolean isUploading) {

    }
    private void displayFromFile1(String path, String name) {
    }
}
