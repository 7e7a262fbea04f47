/*
 * Shows a start-up ad for a countdown and then opens MainTableActivity. onCreate reads a cached
 * StartAd and its JSON resource data through SPO_Utils, shows the cached image, and starts a
 * CountDownTimer that lasts the ad's showDuration, or 3 seconds when no ad is cached. Tapping the
 * countdown text cancels the timer and opens the main screen at once. Tapping the image calls
 * present.getClientAd, opens a course, live or web destination by resource type, and finishes the
 * screen two seconds later through the handler. The static gotoCourse methods fetch course details
 * by packId and route on the buy state.
 */
package com.galnevex.studyplatform.activity.main;

import android.Manifest;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galnevex.studyplatform.BaseActivity;
import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.StudyApplication;
import com.galnevex.studyplatform.activity.common.PermissionActivity;
import com.galnevex.studyplatform.activity.common.WebViewX5Activity;
import com.galnevex.studyplatform.activity.course.CourseDetailActivity;
import com.galnevex.studyplatform.activity.course.SysCourseSaledActivity;
import com.galnevex.studyplatform.activity.user.HelpStudyCenterActivity;
import com.galnevex.studyplatform.modelx.BannerModel;
import com.galnevex.studyplatform.modelx.CoreCourseModel;
import com.galnevex.studyplatform.modelx.MsgUnreadModel;
import com.galnevex.studyplatform.modelx.PubCourseModel;
import com.galnevex.studyplatform.modelx.QuestionModel;
import com.galnevex.studyplatform.modelx.ResourceData;
import com.galnevex.studyplatform.modelx.StartAd;
import com.galnevex.studyplatform.modelx.TestModel;
import com.galnevex.studyplatform.permission.CheckPermission;
import com.galnevex.studyplatform.present.MainPresent;
import com.galnevex.studyplatform.present.MainTablePresent;
import com.galnevex.studyplatform.syinterface.IMainFragement;
import com.galnevex.studyplatform.util.SPO_Utils;
import com.aldatra.xinling.base.net.NetResponseListener;
import com.aldatra.xinling.base.net.ServerNetUtil;
import com.aldatra.xinling.base.util.JsonUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_guangaolayout)
public class GuangGaoActivity extends BaseActivity implements IMainFragement {

    @ViewInject(R.id.guangGaoImg)
    private ImageView guangGaoImg;
    @ViewInject(R.id.surplusTime)
    private TextView surplusTime;
    private CountDownTimer time;
    /**
     * Seconds left, 3 by default and replaced by the ad's showDuration. Each tick decrements
     * before writing the label, so a 3-second run first shows 2.
     */
    int ss = 3;

    MainPresent present;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        Log.i("lrf", "广告页");
        present = new MainPresent(this, this);
        // Stores the current time only when no value exists yet, so later launches keep the time
        // from the first run.
        if (SPO_Utils.getInstance().getObject("GGCURRENTTIMEMILLIS") == null)
            SPO_Utils.getInstance().setObject("GGCURRENTTIMEMILLIS", System.currentTimeMillis());

        // startAd and resourceData are fields, so they stay null when nothing is cached, and the
        // image-click handler then does nothing.
        if (SPO_Utils.getInstance().getObject("STARTAD") != null) {
            startAd = (StartAd) SPO_Utils.getInstance().getObject("STARTAD");
        }

        if (startAd != null) {
            if (startAd.getResourceData() != null) {
                String str = startAd.getResourceData();
                Log.i("lrf", "str is " + str);
                // The parsed ResourceData supplies the packId, liveId or exterUrl that the
                // image-click handler uses as the destination.
                resourceData = JsonUtil.getObjFromJsonStr(str, ResourceData.class);
            }
        }

        if (resourceData != null) {
            Log.i("lrf", "resourceData is no null ");
        } else {
            Log.i("lrf", "resourceData is null ");
        }

        if (startAd != null) {
            // The ad type decides how the cached IMGGUANGGAO value is read. Type 0 treats it as
            // Base64 image bytes decoded into a Bitmap, type 1 passes it to Glide to load, and any
            // other type leaves the image view as it is.
            if (startAd.getAdType() == 0) {
                if (SPO_Utils.getInstance().getObject("IMGGUANGGAO") != null) {
                    String str = (String) SPO_Utils.getInstance().getObject("IMGGUANGGAO");
                    if (str != "") {
                        byte[] bytes = Base64.decode(str.getBytes(), Base64.NO_PADDING);//将字符串转换为byte数组
                        // BitmapFactory returns null when the bytes are not a decodable image, and
                        // setImageBitmap(null) then just shows no image.
                        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                        Log.i("lrf", "bitmap not is  null");
                        guangGaoImg.setImageBitmap(bitmap);
                    }
                }
            } else if (startAd.getAdType() == 1) {
                if (SPO_Utils.getInstance().getObject("IMGGUANGGAO") != null) {
                    String str = (String) SPO_Utils.getInstance().getObject("IMGGUANGGAO");
                    Glide.with(this).load(str).into(guangGaoImg);
                }
            } else {
                Log.i("lrf", "bitmap  is  null");
            }
        }


        if (startAd != null) {
            // Any earlier timer is cancelled before a new one is made, so two timers never update
            // the label or launch the main screen twice.
            if (time != null) {
                time.cancel();
                time = null;
            }
            // The duration is in seconds and is multiplied by 1000 for the timer. For example, 5
            // gives a 5000 ms run with 1000 ms ticks. A value of 0 goes straight to onFinish.
            ss = startAd.getShowDuration();

            time = new CountDownTimer(ss * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    ss--;
                    surplusTime.setText("跳过  " + ss);
                }

                @Override
                public void onFinish() {
                    Log.i("lrf", "onFinish");
                    go(MainTableActivity.class);
                    // Finishing after launching keeps the ad screen out of the back stack, so Back
                    // from the main screen does not return here.
                    finish();
                }
            };

            time.start();

        } else {
            // No ad is cached, so the same countdown runs with the default ss of 3.
            time = new CountDownTimer(ss * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    ss--;

                    surplusTime.setText("跳过  " + ss);

                }

                @Override
                public void onFinish() {
                    Log.i("lrf", "onFinish");
                    go(MainTableActivity.class);
                    finish();
                }
            };

            time.start();
        }
    }


    @Event(R.id.surplusTime)
    private void surplusTimeLayout(View view) {
        // The timer is cancelled first so its onFinish cannot open MainTableActivity a second time
        // after this manual skip.
        if (time != null) {
            time.cancel();
            time = null;
        }
        Log.i("lrf", "surplusTimeLayout");
        go(MainTableActivity.class);
        finish();

    }

    private StartAd startAd;
    private ResourceData resourceData;

    @Event(R.id.guangGaoImg)
    private void guangGaoImg(View view) {
        Log.i("lrf", "guangGaoImg");
        if (startAd != null) {
            // The ad id is sent and StudyApplication.isGG is set before any navigation, whatever
            // the resource type.
            present.getClientAd(startAd.getId());
            StudyApplication.isGG = true;
            int res = startAd.getResourceType();
            // Type 1 opens a course by packId, type 2 requests live details through a
            // MainTablePresent that has no view, and type 3 opens a web page only when both the
            // URL and the ad name are present. Other types cancel nothing, so the countdown keeps
            // running and its onFinish can still open the main screen.
            switch (res) {
                case 1://1课程
                    if (time != null) {
                        time.cancel();
                        time = null;
                    }
                    if (resourceData != null) {
                        if (!TextUtils.isEmpty(resourceData.getPackId())) {
                            gotoCourse(this, resourceData.getPackId());
                        }
                    }
                    break;
                case 2://2直播
                    if (time != null) {
                        time.cancel();
                        time = null;
                    }
                    if (resourceData != null && !TextUtils.isEmpty(resourceData.getLiveId())) {
                        new MainTablePresent(this, null).getLiveDetail(resourceData.getLiveId());
                    }

                    break;
                case 3://3网页
                    if (time != null) {
                        time.cancel();
                        time = null;
                    }
                    if (resourceData != null && !TextUtils.isEmpty(resourceData.getExterUrl()) && !TextUtils.isEmpty(startAd.getAdName())) {
                        WebViewX5Activity.startWeb(this, resourceData.getExterUrl(), startAd.getAdName());
                    }
                    break;
            }
            // After 2000 ms the handler finishes this screen, whether or not a destination was
            // opened.
            handler.sendEmptyMessageDelayed(0, 2000);
        }
    }

    /**
     * Built without a Looper argument, so it is bound to the thread that created the activity,
     * here the main thread. Any message it gets finishes the activity.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            finish();
        }
    };

    public static final String[] PERMISSION = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
    };
    public boolean isPermission = false;
    boolean isLive = false;

    private CheckPermission checkPermission;

    /**
     * On API 23 and above, if permissionSet reports that a permission from PERMISSION needs
     * handling, PermissionActivity is started with request code 341 and isPermission stays false.
     * Otherwise isPermission becomes true.
     */
    public void getPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkPermission.permissionSet(PERMISSION)) {
                PermissionActivity.startActivityForResult(this, 341, PERMISSION);
                isPermission = false;
                return;
            }
        }
        isPermission = true;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending delayed finish messages are dropped and the timer is cancelled, so neither
        // finish nor onFinish navigation runs after the activity is destroyed.
        handler.removeMessages(0);
        handler = null;
        if (time != null) {
            time.cancel();
            time = null;
        }
    }

    /**
     * The IMainFragement callbacks are required because MainPresent is given this activity as its
     * view. Each one is empty here.
     */
    @Override
    public void onBannerList(List<BannerModel> models) {

    }

    @Override
    public void onCoreCourseList(List<CoreCourseModel> datas) {

    }

    @Override
    public void onSysCourseList(List<CoreCourseModel> getMyCoreCourseModels) {

    }

    @Override
    public void onTestList(List<TestModel> models) {

    }

    @Override
    public void onQuestionList(List<QuestionModel> models, int type) {

    }

    @Override
    public void onLiveDetail(PubCourseModel models) {
    }

    @Override
    public void onLiveBook() {

    }

    @Override
    public void onGetPromoteLive(List<PubCourseModel> models) {

    }

    @Override
    public void OnGetUnreadMessage(MsgUnreadModel unreadModel) {

    }

    /**
     * 跳转课程详情:根据packId获取课程信息，并根据类型进行跳转
     */
    public static void gotoCourse(Context context, String packId) {
        // The wait dialog appears only when the context is a BaseActivity. Other contexts still
        // get the request.
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).showWaitDialog("加载中...");
        }
        Map<String, Object> params = new HashMap<>(1);
        params.put("packId", packId);
        // On success the response is parsed into a CoreCourseModel and passed to the overload
        // below. A null parse result stops here with no navigation.
        ServerNetUtil.request(context, "app/common/course_details", params, new NetResponseListener(context) {
            @Override
            public void onSuccess(String data) {
                super.onSuccess(data);
                CoreCourseModel model = JsonUtil.getObjFromJsonStr(data, CoreCourseModel.class);
                if (model == null) return;
                gotoCourse(context, model);
            }
        });
    }

    /**
     * Routes on buy state. With 0 the detail page opens with a null parent id. With 1 a parent
     * package opens SysCourseSaledActivity and a child package opens the detail page with its
     * parent id. Values 2 and 4 open the help center with 1 or 2, and any other value, such as 3,
     * does nothing.
     */
    public static void gotoCourse(Context context, CoreCourseModel model) {
        switch (model.getBuyState()) {
            case 0://未购买-课程详情
                CourseDetailActivity.startActivity(context, null, model.getPackageId(), model.isParent(),
                        "首页", model.getPackageName(), model.getPackageId(), "");
                break;
            case 1://已购买
                if (model.isParent()) {
                    SysCourseSaledActivity.startActivity(context, model.getPackageId(), model.getPackageName());
                } else {
                    CourseDetailActivity.startActivity(context, model.getParentId(), model.getPackageId(), model.isParent(),
                            "首页", model.getPackageName(), model.getPackageId(), "");
                }
                break;
            case 2://权限过期
                HelpStudyCenterActivity.startActivity(context, 1);
                break;
            case 4://VIP过期
                HelpStudyCenterActivity.startActivity(context, 2);
                break;
            default:
                break;
        }
    }

    private Bitmap drawableToBitamp(Drawable drawable) {
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        // A non-opaque drawable gets ARGB_8888 so its transparency is kept. An opaque one gets
        // RGB_565, which uses half the bytes per pixel.
        Bitmap bitmap = Bitmap.createBitmap(width, height,
                drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                        : Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        // Setting the bounds to the bitmap size makes the drawable fill the whole canvas. A
        // drawable with no intrinsic size reports -1, and createBitmap above rejects that.
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

}
