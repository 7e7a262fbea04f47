/*
 * Binds the header row of a course detail list to a CoreCourseModel. bindView sets the credit and
 * courseware entries, the cover image, a count line, a media-type badge and the price area, then
 * registers click handlers for the class, task, live, exam, credit and courseware entries. Several
 * views have their visibility written more than once in one bind, so the later write wins and the
 * order of the blocks decides what shows. The holder reads parentId from the hosting
 * CourseDetailActivity, so initViews must run with that activity as context before any bind. Click
 * handlers read the course field when tapped, so they act on the most recently bound model.
 */
package com.galnevex.studyplatform.component.coursedetail.viewholder;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galnevex.studyplatform.BaseActivity;
import com.galnevex.studyplatform.Common.recyclerview.AdapterItem;
import com.galnevex.studyplatform.Common.recyclerview.BaseViewHolder;
import com.galnevex.studyplatform.Common.recyclerview.HolderAnnotation;
import com.galnevex.studyplatform.Common.recyclerview.ViewHelper;
import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.activity.course.CourseCreditActivity;
import com.galnevex.studyplatform.activity.course.CourseDetailActivity;
import com.galnevex.studyplatform.activity.course.CourseWareListActivity;
import com.galnevex.studyplatform.activity.course.LiveListActivity;
import com.galnevex.studyplatform.activity.exam.activity.ExamTotalActivity;
import com.galnevex.studyplatform.modelx.CoreCourseModel;
import com.galnevex.studyplatform.present.SysCourseSaledPresent;
import com.galnevex.studyplatform.util.SPO_Utils;
import com.galnevex.studyplatform.util.XClickUtil;
import com.aldatra.xinling.base.eventbus.NotificationEvent;
import com.aldatra.xinling.base.util.CommonTools;
import com.aldatra.xinling.base.util.EventBusUtil;
import com.aldatra.xinling.base.util.StringUtil;
import com.aldatra.xinling.base.util.UmengUtil;

import java.util.List;

@HolderAnnotation(layoutId = R.layout.activity_course_detail_parent_holder)
public class ParentViewHolder extends BaseViewHolder<CoreCourseModel> {
    /**
     * Same object as mContext, typed as BaseActivity for image loading, navigation and
     * returnToMainTableActivity.
     */
    private BaseActivity context;
    private ViewHelper helper;
    /**
     * Last model bound; bindView compares it by reference, and every click handler reads it when
     * tapped.
     */
    private CoreCourseModel course;
    /**
     * Used only for its parentId field, which selects the price branch in bindView.
     */
    private CourseDetailActivity mContext;

    public ParentViewHolder(View itemView) {
        super(itemView);
        helper = new ViewHelper(itemView);
    }

    @Override
    public void initViews(Context context) {
        // Both casts need the context to be a CourseDetailActivity; any other context makes the
        // second cast throw ClassCastException.
        this.context = (BaseActivity) context;
        mContext = (CourseDetailActivity) context;
    }

    @Override
    public void bindView(List<AdapterItem> datas, CoreCourseModel model, int position) {
        // Binding the very same instance again is skipped, so changes made inside an already bound
        // model object reach the views only once a different object is bound.
        if (this.course == model) {
            return;
        }

        this.course = model;
        // Credit entries show only when scoreState is exactly "1"; any other value hides both.
        if (!course.getScoreState().isEmpty() && "1".equals(course.getScoreState())) {
            helper.setVisible(R.id.myxuefen, true);
            helper.setVisible(R.id.myxf, true);
        } else {
            helper.setVisible(R.id.myxuefen, false);
            helper.setVisible(R.id.myxf, false);
        }
        // pptState 0 hides all three courseware entries; any other value shows the two personal
        // ones and leaves kejian to the checks further down.
        if (course != null && course.getPptState() == 0) {
            helper.setVisible(R.id.mykejian, false);
            helper.setVisible(R.id.mykj, false);
            helper.setVisible(R.id.kejian, false);
        } else {
            helper.setVisible(R.id.mykejian, true);
            helper.setVisible(R.id.mykj, true);
        }

        // The original price is drawn struck through so it reads as the crossed-out price next to
        // actual_price.
        TextView old_price = (TextView) helper.getView(R.id.origin_price);
        old_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中划线

        ImageView img = itemView.findViewById(R.id.course_img);
        // Glide shows the default icon while loading and when the URL is null; without a context
        // no image request is made.
        if (context != null)
            Glide.with(context)
                    .load(this.course.getApppackDetailUrlExt())
                    .placeholder(R.mipmap.ic_common_icon_default)
                    .fallback(R.mipmap.ic_common_icon_default)
                    .into(img);

        helper.setText(R.id.course_name, this.course.getPackageName());
        // Top-level courses (no parentId) show a participant count such as 35人参加. Child courses
        // show their chapter count by media kind: videoState 0 with 12 chapters gives 共有12节视频.
        // Other videoState values leave the text from the previous bind.
        if (StringUtil.isEmpty(this.course.getParentId())) {
            helper.setText(R.id.people_number, this.course.getInitOrderCount() + "人参加");
        } else {
            if (this.course.getVideoState() == 1) {
                helper.setText(R.id.people_number, "共有" + this.course.getChapterCount() + "节音频");
            } else if (this.course.getVideoState() == 0) {
                helper.setText(R.id.people_number, "共有" + this.course.getChapterCount() + "节视频");
            } else if (this.course.getVideoState() == 2) {
                helper.setText(R.id.people_number, "共有" + this.course.getChapterCount() + "节音视频");
            }
        }

        // The badge follows videoState: 1 is blue audio, 0 red video, 2 red audio-video, and 3
        // live, which also hides the function area. Other values keep the previous badge.
        if (this.course.getVideoState() == 1) {
            helper.setBackground(R.id.video_type, R.mipmap.bg_course_round_blue);
            helper.setText(R.id.video_type, "音频");
        } else if (this.course.getVideoState() == 0) {
            helper.setBackground(R.id.video_type, R.mipmap.bg_course_round_red);
            helper.setText(R.id.video_type, "视频");
        } else if (this.course.getVideoState() == 2) {
            helper.setBackground(R.id.video_type, R.mipmap.bg_course_round_red);
            helper.setText(R.id.video_type, "音视频");
        } else if (this.course.getVideoState() == 3) {
            helper.setBackground(R.id.video_type, R.mipmap.label_bg_zhibo);
            helper.setText(R.id.video_type, "直播");
            helper.setVisible(R.id.function_layout, false); //直播隐藏功能区
        }


        // The activity's parentId chooses this branch, not the course's; the child-course block
        // below can still hide actual_price.
        if (!TextUtils.isEmpty(mContext.parentId)) {
            if (this.course.isBuyState()) {
                helper.setText(R.id.origin_price, "");
                helper.setText(R.id.actual_price, "已购买");
            } else {
                //获取对应课程的正常优惠
                if (this.course.isNonPromotionPrice()) {
                    helper.setText(R.id.origin_price, "");
                } else {
                    // feeState 0 means free: the struck price is cleared and actual_price reads
                    // 免费. Example: feeState 1, scribing price 200 and price 99 give 200币 struck
                    // through beside 99币.
                    helper.setText(R.id.origin_price, this.course.getFeeState() != 0 ? this.course.getScribingPrice() + "币" : "");
                }
                Log.i("lrf", "00000course.getPrice()   " + this.course.getPrice());
                helper.setText(R.id.actual_price, this.course.getFeeState() != 0 ? this.course.getPrice() + "币" : "免费");
                // Hiding class_layout here is provisional; the classId check below decides its
                // final visibility.
                helper.setVisible(R.id.class_layout, false);
                helper.setVisible(R.id.function_layout, false);
            }
        } else {
            // packageType 1 blanks both prices whatever the purchase state.
            if (this.course.getPackageType() == 1) {
                helper.setText(R.id.origin_price, "");
                helper.setText(R.id.actual_price, "");
            } else {
                if (this.course.isBuyState()) {
                    helper.setText(R.id.origin_price, "");
                    helper.setText(R.id.actual_price, "已购买");
                } else {
                    //获取对应课程的正常优惠
                    if (this.course.isNonPromotionPrice()) {
                        helper.setText(R.id.origin_price, "");
                    } else {
                        helper.setText(R.id.origin_price, this.course.getFeeState() != 0 ? this.course.getScribingPrice() + "币" : "");
                    }
                    Log.i("lrf", "11111course.getPrice()   " + this.course.getPrice());
                    helper.setText(R.id.actual_price, this.course.getFeeState() != 0 ? this.course.getPrice() + "币" : "免费");
                    helper.setVisible(R.id.class_layout, false);
                    helper.setVisible(R.id.function_layout, false);
                }
            }
        }
        // Runs after the price blocks, so a non-empty classId shows the class layout even where an
        // unbought course hid it above.
        if (StringUtil.isEmpty(this.course.getClassId())) {
            helper.setVisible(R.id.class_layout, false);
        } else {
            helper.setVisible(R.id.class_layout, true);
            helper.setText(R.id.class_name, this.course.getClassName());
        }
        // Child courses hide the class area, the function area and the actual price, and show
        // kejian; this must follow the classId check to override it.
        if (!StringUtil.isEmpty(this.course.getParentId())) {
            helper.setVisible(R.id.class_layout, false);
            helper.setVisible(R.id.function_layout, false);
            helper.setVisible(R.id.kejian, true);
            helper.setVisible(R.id.actual_price, false);
        }

        // Hides kejian again when pptState is 0, undoing the child-course block just above.
        if (course != null) {
            if (course.getPptState() == 0) {
                helper.setVisible(R.id.kejian, false);
            }
        }
        // packageType 2 is checked last, so it hides the function area and kejian over every
        // earlier setting.
        if (course != null && course.getPackageType() == 2) {
            helper.setVisible(R.id.function_layout, false);
            helper.setVisible(R.id.kejian, false);
        }
        //进入班级
        helper.setOnClickListener(R.id.class_enter, mView -> {
            if (!XClickUtil.isValidClick())
                return;
            SysCourseSaledPresent.gotoClassInfo(context, course.getClassId());
        });
        //进入任务
        helper.setOnClickListener(R.id.task, mView -> {
            if (!XClickUtil.isValidClick())
                return;

            // The analytics event is sent before the availability check, so taps on courses
            // without tasks are logged too.
            UmengUtil.eventObjectCourseDetailAllKey(context, course.getPackageName(), course.getPackageId(), "", "course_detail_task");
            if (course != null && course.isTaskState()) {
                // The class id is saved and both events are posted before
                // returnToMainTableActivity is called; the first event carries tab index 3 and the
                // second the same class id.
                SPO_Utils.getInstance().setObject("STUDYTASKSCLASSID", course.getClassId());
                EventBusUtil.post(new NotificationEvent("type_main_table_num", 3));
                EventBusUtil.post(new NotificationEvent("type_task_package", course.getClassId()));
                context.returnToMainTableActivity();

            } else {
                CommonTools.alertError(context, "当前课程无任务");
            }

        });

        //进入直播
        helper.setOnClickListener(R.id.live, mView -> {
            if (!XClickUtil.isValidClick())
                return;
            UmengUtil.eventObjectCourseDetailAllKey(context, course.getPackageName(), course.getPackageId(), "", "course_detail_live");
            // Opens the live list for the package only when isLiveState is true; otherwise
            // alertError reports that the course has no live sessions.
            if (course != null && course.isLiveState()) {
                LiveListActivity.start(context, course.getPackageId());
            } else {
                CommonTools.alertError(context, "当前课程无直播");
            }
        });
        //进入考试
        helper.setOnClickListener(R.id.exam, mView -> {
            if (!XClickUtil.isValidClick())
                return;
            UmengUtil.eventObjectCourseDetailAllKey(context, course.getPackageName(), course.getPackageId(), "", "course_deail_exam");
            // The exam screen needs isExamState and receives the package id and name.
            if (course != null && course.isExamState()) {
                ExamTotalActivity.start(context, course.getPackageId(), course.getPackageName());
            } else {
                CommonTools.alertError(context, "当前课程无考试");

            }

        });

        //学分
        helper.setOnClickListener(R.id.myxuefen, mView -> {
            if (!XClickUtil.isValidClick())
                return;
            UmengUtil.eventObjectCourseDetailAllKey(context, course.getPackageName(), course.getPackageId(), "", "course_deail_myxuefen");
            // No availability check here: the credit screen opens with parentId and packageId for
            // any course whose credit entry is visible.
            CourseCreditActivity.startActivity(context, course.getParentId(), course.getPackageId());
        });

        //我的课件
        helper.setOnClickListener(R.id.mykejian, mView -> {
            if (!XClickUtil.isValidClick())
                return;
            UmengUtil.eventObjectCourseDetailAllKey(context, course.getPackageName(), course.getPackageId(), "", "course_deail_mykejian");
            // mykejian and kejian open the same courseware list with the same event key; they
            // differ only in when bindView shows them.
            CourseWareListActivity.startActivity(context, course.getParentId(), course.getPackageId());
        });

        //课件
        helper.setOnClickListener(R.id.kejian, mView -> {
            if (!XClickUtil.isValidClick())
                return;
            UmengUtil.eventObjectCourseDetailAllKey(context, course.getPackageName(), course.getPackageId(), "", "course_deail_mykejian");
            CourseWareListActivity.startActivity(context, course.getParentId(), course.getPackageId());
        });


    }
}
