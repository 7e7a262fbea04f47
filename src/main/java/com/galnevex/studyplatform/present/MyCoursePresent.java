/*
 * Loads course data for the my-course screen and delivers it through three callback interfaces.
 * IMyCourseFragment gets learning history, chapter videos and course counts, ICourseAgreementView
 * gets the agreement and its acceptance, and IAdListCallBack gets banners; that last one is
 * optional and set after construction. Each method builds a parameter map, sends one request
 * through ServerNetUtil and parses the reply in an anonymous NetResponseListener. The chapter
 * catalog reply is a tree. loopTree walks it depth first and collects the items that carry a video
 * uuid into a flat list, labelling each with a path held in the shared pathName field.
 */
package com.galnevex.studyplatform.present;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.galnevex.studyplatform.BaseActivity;
import com.galnevex.studyplatform.activity.course.interfaces.ICourseAgreementView;
import com.galnevex.studyplatform.activity.course.mode.AgreementMode;
import com.galnevex.studyplatform.modelx.BannerModel;
import com.galnevex.studyplatform.modelx.LastStudyChapter;
import com.galnevex.studyplatform.syinterface.IAdListCallBack;
import com.galnevex.studyplatform.syinterface.IMyCourseFragment;
import com.tencent.liteav.demo.superplayer.ChapterTreeItem;
import com.aldatra.xinling.base.net.NetResponseListener;
import com.aldatra.xinling.base.net.ServerNetUtil;
import com.aldatra.xinling.base.util.CommonTools;
import com.aldatra.xinling.base.util.JsonUtil;
import com.aldatra.xinling.base.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyCoursePresent {
    private Context context;
    private IMyCourseFragment iMyCourseFragment;
    private ICourseAgreementView ICourseAgreementView;
    private IAdListCallBack iAdListCallBack;

    /**
     * Holds the breadcrumb text for the chapter loopTree is visiting. It is instance state carried
     * across recursive calls, so two catalog parses on one presenter write the same field.
     */
    String pathName = "";

    /**
     * Optional: getBannerList delivers its list only when this has been set.
     */
    public void setIAdListCallBack(IAdListCallBack iAdListCallBack) {
        this.iAdListCallBack = iAdListCallBack;
    }

    public MyCoursePresent(Context context, IMyCourseFragment iMyCourseFragment, ICourseAgreementView ICourseAgreementView) {
        this.context = context;
        this.iMyCourseFragment = iMyCourseFragment;
        this.ICourseAgreementView = ICourseAgreementView;
    }

    /**
     * Fetches the agreement, parses it as AgreementMode and passes it to ICourseAgreementView. On
     * error the view is not called.
     */
    public void agreement() {
        ServerNetUtil.request(context, "app/user/agreement", new NetResponseListener(context) {
            @Override
            public void onSuccess(String data) {
                super.onSuccess(data);
                Log.i("lrf", "data  " + data);
                AgreementMode mode = JsonUtil.getObjFromJsonStr(data, AgreementMode.class);
                ICourseAgreementView.onAgreement(mode);
            }

            @Override
            public void onError(String error) {
                super.onError(error);
            }
        });
    }

    /**
     * Records acceptance of the agreement for the given resource id by POST, then calls
     * onAgreementAgree. Errors run only the base handler.
     */
    public void agreementAgree(String id) {
        Map<String, String> map = new HashMap<>(2);
        map.put("resourceId", id);
        map.put("type", "81");
        ServerNetUtil.requestPost(context, "app/user/agreement_agree", map, new NetResponseListener(context) {
            @Override
            public void onSuccess(String data) {
                super.onSuccess(data);
                ICourseAgreementView.onAgreementAgree();

            }

            @Override
            public void onError(String error) {
                super.onError(error);

            }
        });
    }

    /**
     * 学习记录
     */
    public void getLearnHistory() {
        getLearnHistory(null, null);
    }

    /**
     * 学习记录
     */
    public void getLearnHistory(String parentId, String packId) {
        Map<String, String> map = new HashMap<>();
        // Each id is added only when it is non-null, so the server receives only the filters the
        // caller supplied. The no-argument overload therefore sends an empty map.
        if (parentId != null) {
            map.put("parentId", parentId);
        }
        if (packId != null) {
            map.put("packId", packId);
        }
        ServerNetUtil.request(context, "app/user/learn_history", map, new NetResponseListener(context, false) {
            @Override
            public void onSuccess(String data) {
                super.onSuccess(data);
                LastStudyChapter object = JsonUtil.getObjFromJsonStr(data, LastStudyChapter.class);
                iMyCourseFragment.onGetLearnHistory(object);
            }
        });
    }

    /** 章节视频列表 */
    public void getChapterVideoList(String id, String packName, String packId) {
        Map<String, String> map = new HashMap<>(2);
        // packId is put even when it is null, while parentId is added only for a non-null id.
        map.put("packId", packId);
        if (id != null) {
            map.put("parentId", id);
        }
        ServerNetUtil.request(context, "app/common/course_little_catalog", map, new NetResponseListener(context, true, false) {
            @Override
            public void onSuccess(String data) {
                super.onSuccess(data);
            }

            @Override
            public void onSuccessResponse(String response) {
                // The full reply is parsed here because classId sits beside data at the top level,
                // not inside it.
                super.onSuccessResponse(response);
                Map<String, String> map = JsonUtil.parseJsonObject(response);
                String data = map.get("data");
                String classId = map.get("classId");
                // A missing classId becomes an empty string, so the view never receives a null id.
                if (classId == null) {
                    classId = "";
                }

                //视频列表
                List<ChapterTreeItem> orderList = JsonUtil.getListObjFromJsonStr(data, ChapterTreeItem.class);
                List<ChapterTreeItem> orderData = new ArrayList<>();
                /** 递归层级 */
                loopTree(packName, orderList, orderData, packName);
                iMyCourseFragment.onGetChapterVideoList(orderData, classId);
            }

            @Override
            public void onNoResponseError(String error) {
                if (context instanceof BaseActivity) {
                    ((BaseActivity) context).closeWaitDialog();
                }
                // Looper.prepare throws if the thread already has a looper, so it runs only when
                // myLooper is null.
                if (Looper.myLooper() == null) {
                    Looper.prepare();
                }
                CommonTools.alert(context, "网络信号不好, 请稍后再试", 3);
                // Looper.loop blocks this thread until the looper quits, so it runs only on a
                // thread other than the main one, whose looper is already running.
                if (Looper.myLooper() != Looper.getMainLooper()) {
                    Looper.loop();
                }
            }
        });
    }

    /**
     * 递归展开章节树,收集带视频的章节
     */
    private void loopTree(String key, List<ChapterTreeItem> orderList,
                          List<ChapterTreeItem> orderData, String packName) {
        // Items are visited before their children, so orderData lists videos in catalog order. key
        // is the parent level's name and is written into each item's parentName. Example: root
        // chapter A contains section B, which contains video V. At A, pathName is cleared and
        // becomes A. At B, it becomes A 〉 B. V has no childes, so it keeps that path, gets parent
        // name B and is collected. An item with a non-null but empty child list still extends
        // pathName, although nothing is recursed.
        for (ChapterTreeItem item : orderList) {
            if (key != null && TextUtils.equals(key, packName)) {
                pathName = "";
            }
            if (item == null) {
                continue;
            }
            if (item.getChildes() != null) {
                if (pathName.equals("")) {
                    pathName = item.getName();
                } else {
                    // The path is cut back to its first level before appending.
                    // For example, "A 〉 B" plus C gives "A 〉 C", so the path stays two levels
                    // deep.
                    if (pathName.contains(" 〉 ")) {
                        String[] s = pathName.split(" 〉 ");
                        if (s != null && s.length > 0) {
                            pathName = s[0];
                        }
                    }
                    pathName = pathName + " 〉 " + item.getName();
                }
            }

            if (key != null) {
                item.setParentName(key); //放父级名称
            }
            // Only items with either uuid are collected. Each one stores pathName as it stands at
            // this moment.
            if (!StringUtil.isEmpty(item.getTxUuid()) || !StringUtil.isEmpty(item.getCcUuid())) {
                item.setPathName(pathName);
                orderData.add(item);
            }
            // Children are walked with this item's name as their key, so they record it as their
            // parentName.
            if (item.getChildes() != null && item.getChildes().size() > 0) {
                loopTree(item.getName(), item.getChildes(), orderData, packName);
            }
        }
    }

    /**
     * Passes turnCount and liveCount to the fragment as raw strings. Either is null when its key
     * is absent from the reply.
     */
    public void getCourseNumber() {
        ServerNetUtil.request(context, "app/user/course_live_count", new NetResponseListener(context) {
            @Override
            public void onSuccess(String data) {
                super.onSuccess(data);
                Map<String, String> map = JsonUtil.parseJsonObject(data);
                iMyCourseFragment.onGetCourseNumber(map.get("turnCount"), map.get("liveCount"));

            }
        });

    }

    /**
     * 获取轮播图
     *
     * @param bannerType 轮播图类型
     */
    public void getBannerList(String bannerType) {
        Map<String, String> map = new HashMap<>();
        map.put("bannerType", bannerType);
        ServerNetUtil.request(context, "app/common/ad", map, new NetResponseListener(context, false) {
            @Override
            public void onSuccess(String data) {
                super.onSuccess(data);
                List<BannerModel> list = JsonUtil.getListObjFromJsonStr(data, BannerModel.class);
                // Banners are dropped silently when no callback has been registered.
                if (iAdListCallBack != null)
                    iAdListCallBack.onBannerList(list);
            }
        });
    }
}
