/*
 * Shows a list of course packages tied to one live session and sends taps either to purchase or to
 * a course screen. The constructor stores the live model and buy listener, inflates the layout,
 * then asks LiveSelectedCurriculumPresent for the list keyed by the live id. The presenter answers
 * through getListData(List), which builds a fresh adapter. Each row's button hands an unbought
 * package to BuyCourseListener and opens a bought one, and tapping the row itself also opens the
 * package. Opening goes through the static gotoCourse pair: the String form fetches course details
 * from the server, and the CoreCourseModel form picks the screen from the buy state.
 */
package com.galnevex.studyplatform.activity.course.view;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.galnevex.studyplatform.BaseActivity;
import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.activity.course.CourseDetailActivity;
import com.galnevex.studyplatform.activity.course.SysCourseSaledActivity;
import com.galnevex.studyplatform.activity.course.interfaces.BuyCourseListener;
import com.galnevex.studyplatform.activity.course.interfaces.LiveSelectedCurriculumView;
import com.galnevex.studyplatform.activity.course.mode.SelectedCurriculumModel;
import com.galnevex.studyplatform.activity.course.present.LiveSelectedCurriculumPresent;
import com.galnevex.studyplatform.activity.user.HelpStudyCenterActivity;
import com.galnevex.studyplatform.modelx.CoreCourseModel;
import com.galnevex.studyplatform.modelx.PubCourseModel;
import com.galnevex.studyplatform.util.ImageUtil;
import com.galnevex.studyplatform.util.NumberUtil;
import com.galnevex.studyplatform.util.XClickUtil;
import com.aldatra.xinling.base.baseadapter.BaseAdapterHelper;
import com.aldatra.xinling.base.baseadapter.QuickAdapter;
import com.aldatra.xinling.base.net.NetResponseListener;
import com.aldatra.xinling.base.net.ServerNetUtil;
import com.aldatra.xinling.base.util.JsonUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.x;

/**
 * 精选课程列表
 */
public class LiveSelectedCurriculumComponent extends LinearLayout implements LiveSelectedCurriculumView {
    private Context mContext;
    /**
     * Only its id is read, as the key for the list request.
     */
    PubCourseModel mLive;
    /**
     * Receives the package when the button on an unbought row is tapped, so it must be non-null by
     * then.
     */
    BuyCourseListener mListener;
    private ListView jingxuan_listview;
    LiveSelectedCurriculumPresent selectedCurriculumPresent;

    public LiveSelectedCurriculumComponent(Context context, PubCourseModel mLive, BuyCourseListener mListener) {
        super(context);
        this.mContext = context;
        this.mLive = mLive;
        this.mListener = mListener;
        // The presenter gets this view as its callback target, and the layout is inflated before
        // getListData runs, so jingxuan_listview exists when results arrive.
        selectedCurriculumPresent = new LiveSelectedCurriculumPresent(mContext,this);
        initSelectedCurriculumView();
        getListData();
    }

    public void getListData() {
        selectedCurriculumPresent.getListDataRequest(String.valueOf(mLive.getId()));
    }

    private void initSelectedCurriculumView(){
        LayoutInflater.from(mContext).inflate(R.layout.selectedcurricuiumlayout, this, true);
        jingxuan_listview=(ListView)findViewById(R.id.jingxuan_listview);
    }

    /**
     * A null list leaves the current adapter in place. Otherwise each call replaces the old
     * adapter with a new one.
     */
    private void upListData(final List<SelectedCurriculumModel> list) { //刷新列表
        if (list != null) {
            QuickAdapter quickAdapter = new QuickAdapter<SelectedCurriculumModel>(mContext, R.layout.item_selectedcurricuiumlayout, list) {
                @Override
                protected void convert(BaseAdapterHelper helper, SelectedCurriculumModel item) {
                    // Only the first row shows the titlesle header. Both branches are needed
                    // because ListView reuses row views, and a reused first row would otherwise
                    // keep the header visible.
                    if (helper.getPosition()==0){
                        helper.setVisible(R.id.titlesle, true);
                    }else {
                        helper.setVisible(R.id.titlesle, false);
                    }
                    x.image().bind((ImageView) helper.getView(R.id.livecourse_img), item.getDiagramUrl(), ImageUtil.getDefaultImageOptions());
                    helper.setText(R.id.course_name, item.getPackageName());

                    // A fee without a dot is shown as given. A fee with a dot is parsed as a
                    // double, and a non-numeric one throws NumberFormatException. It is then
                    // passed through NumberUtil.getNumberTwoDecimalo, and trailing zeros are
                    // trimmed by string checks. A result of "12.00" shows "¥12". "12.0" splits to
                    // ["12","0"] and shows "¥12". "12.05" splits to ["12","05"] and stays
                    // "¥12.05". "12.50" contains no ".0" and stays "¥12.50".
                    if(item.getPackFee().contains(".")){
                        if(NumberUtil.getNumberTwoDecimalo(Double.valueOf(item.getPackFee())).contains(".00")){
                            helper.setText(R.id.packFree, "¥"+NumberUtil.getNumberTwoDecimalo(Double.valueOf(item.getPackFee())).replace(".00",""));
                        }else if(NumberUtil.getNumberTwoDecimalo(Double.valueOf(item.getPackFee())).contains(".0")){

                            // The dot is replaced with "#" before splitting because split takes a
                            // regex, in which "." matches any character. str[0] holds the integer
                            // part and str[1] the fraction.
                            String[] str = NumberUtil.getNumberTwoDecimalo(Double.valueOf(item.getPackFee())).replace(".","#").split("#");

                            Log.i("lrf","str[0]  "+str[0]);
                            Log.i("lrf","str[1]  "+str[1]);

                            if (null != str & str.length > 0){
                                if (str[1].equals("0")){
                                    helper.setText(R.id.packFree, "¥"+NumberUtil.getNumberTwoDecimalo(Double.valueOf(item.getPackFee())).replace(".0",""));
                                }else {
                                    helper.setText(R.id.packFree, "¥"+NumberUtil.getNumberTwoDecimalo(Double.valueOf(item.getPackFee())));
                                }
                            }
                         }else{
                            helper.setText(R.id.packFree, "¥"+NumberUtil.getNumberTwoDecimalo(Double.valueOf(item.getPackFee())));
                        }
                    }else{
                        helper.setText(R.id.packFree, "¥"+item.getPackFee());
                    }
                    // Bought rows get an opaque grey label and unbought rows an opaque white one,
                    // each on its own drawable. Both branches set all three properties so a reused
                    // row never keeps the other state.
                    if (item.isBuyState()){
                        helper.setText(R.id.origin_price, "已购买");
                        helper.setTextColor(R.id.origin_price,0xFF999999);
                        helper.setBackgroundRes(R.id.origin_price, R.drawable.bg_efefef_16_shape);
                    }else {
                        helper.setText(R.id.origin_price, "购买");
                        helper.setTextColor(R.id.origin_price,0xFFFFFFFF);
                        helper.setBackgroundRes(R.id.origin_price, R.drawable.bg_fb7c74_f54640_16_shape);
                    }
                    // The handler reads the item's buy state at tap time, so a bought row opens
                    // the course instead of starting another purchase.
                    helper.setOnClickListener(R.id.origin_price, (view) -> {
                        if (!item.isBuyState()){
                            mListener.buyCourse(item);
                        }else {
                            gotoCourse(mContext,item.getPackId());
                        }

                    });

                }

            };
            jingxuan_listview.setAdapter(quickAdapter);
            // A row tap is dropped when XClickUtil.isValidClick rejects it. Otherwise the position
            // indexes the list captured for this adapter.
            jingxuan_listview.setOnItemClickListener((parent, view, position, id) -> {
                if (!XClickUtil.isValidClick()){
                    return;
                }
                SelectedCurriculumModel model =list.get(position);
                gotoCourse(mContext,model.getPackId());
            });
        }
    }

    /**
     * Shows the wait dialog only when the context is a BaseActivity. The value passed in is sent
     * as packId to app/common/course_details, and a parsed reply goes to the CoreCourseModel
     * overload.
     */
    public static void gotoCourse(Context mContext,String packaegName){
        if (mContext instanceof BaseActivity){
            ((BaseActivity)mContext).showWaitDialog("加载中...");
        }

        Map<String, String> params = new HashMap<>(1);
        params.put("packId", packaegName);
        ServerNetUtil.request(mContext, "app/common/course_details", params, new NetResponseListener(mContext) {
            @Override
            public void onSuccess(String data) {
                super.onSuccess(data);

                // An unparseable response gives a null model, which opens nothing.
                CoreCourseModel coreCourseModel = JsonUtil.getObjFromJsonStr(data, CoreCourseModel.class);
                if (coreCourseModel == null) return;
                gotoCourse(mContext,coreCourseModel);
            }
        });
    }

    /**
     * Buy state 0 opens CourseDetailActivity with no parent id. State 1 opens
     * SysCourseSaledActivity for a parent package, and CourseDetailActivity with the parent id for
     * a child. States 2 and 4 open HelpStudyCenterActivity with 1 and 2 respectively.
     */
    public static void gotoCourse(Context mContext,CoreCourseModel coreCourseModel){
        switch (coreCourseModel.getBuyState()) {
            /*
             * {@link com.galnevex.studyplatform.modelx.CoreCourseModel#getBuyState()}
             * 其他状态不做处理
             * */
            case 0:
                CourseDetailActivity.startActivity(mContext,null, coreCourseModel.getPackageId(), coreCourseModel.isParent(), "直播页", coreCourseModel.getPackageName(),coreCourseModel.getPackageId(),"");
                break;
            case 1:
                if (coreCourseModel.isParent()) {
                    SysCourseSaledActivity.startActivity(mContext, coreCourseModel.getPackageId(), coreCourseModel.getPackageName());
                } else {
                    CourseDetailActivity.startActivity(mContext, coreCourseModel.getParentId(), coreCourseModel.getPackageId(), coreCourseModel.isParent(), "直播页", coreCourseModel.getPackageName(),coreCourseModel.getPackageId(),"");
                }
                break;
            case 2:
                HelpStudyCenterActivity.startActivity(mContext, 1);
                break;
            case 4:
                HelpStudyCenterActivity.startActivity(mContext, 2);
                break;
        }
    }

    /**
     * Presenter callback. It forwards to upListData, which ignores a null list.
     */
    @Override
    public void getListData(List<SelectedCurriculumModel> modelList) {
        upListData(modelList);
    }
}
