/*
 * Backs the welcome screen and rebuilds its local database cache from a JSON response.
 * parseLoginData reads four top-level keys, course, banners, recommendPack and live, and turns
 * each into a model list; live itself holds todayLive and futureLive arrays. It then drops the
 * PullDataCache, CourseMenu, Article and LiveModel tables and saves the fresh rows, so the cache
 * holds only the latest response. login just asks the view to refresh, and no network call happens
 * here.
 */
package com.galnevex.studyplatform.present;

import com.galnevex.studyplatform.BaseActivity;
import com.galnevex.studyplatform.model.Article;
import com.galnevex.studyplatform.model.LiveModel;
import com.galnevex.studyplatform.syinterface.IWelcomeFragment;
import com.aldatra.xinling.base.model.CourseMenu;
import com.aldatra.xinling.base.model.PullDataCache;
import com.aldatra.xinling.base.util.DbHelper;
import com.aldatra.xinling.base.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.xutils.DbManager;
import org.xutils.ex.DbException;

public class WelcomePresent {
    BaseActivity context;
    IWelcomeFragment view;

    public WelcomePresent(BaseActivity context,IWelcomeFragment view) {
        this.context = context;
        this.view = view;
    }
    /**
     * A DbException while dropping PullDataCache is printed and swallowed, so parseLoginData
     * carries on with the other tables.
     */
    private void clearDb() {
        try {
            DbHelper.getInstance(context).db().dropTable(PullDataCache.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }
    public void login() {
        view.refreshUI();
    }


    private void parseLoginData(String xml) {

        List<LiveModel> listLive = new ArrayList<>();
        Map<String, String> rs = JsonUtil.parseJsonObject(xml);
        final String course = rs.get("course");
        final String banners = rs.get("banners");
        final String recommendPack = rs.get("recommendPack");
        final String live = rs.get("live");


        //先把一级菜单解析出来
        final List<CourseMenu> submenus = course != null ? JsonUtil.getListObjFromJsonStr(course, CourseMenu.class) : new ArrayList<>();
        // A missing key gives an empty list rather than null, so the save loops below simply skip
        // it and the dropped table stays empty.
        final List<Article> listbanners = banners != null ? JsonUtil.getListObjFromJsonStr(banners, Article.class) : new ArrayList<>();
        final List<CourseMenu> recommendPackLiat = recommendPack != null ? JsonUtil.getListObjFromJsonStr(recommendPack, CourseMenu.class) : new ArrayList<>();

        if (live != null) {
            final Map<String, String> live2 = JsonUtil.parseJsonObject(rs.get("live"));
            final String todayLive = live2.get("todayLive");
            final String futureLive = live2.get("futureLive");


            // Today's entries are added before future ones, and each is tagged with its source key
            // in liveType so that both kinds can share one LiveModel table.
            if (todayLive != null) {//今天的直播
                List<LiveModel> liveList = JsonUtil.getListObjFromJsonStr(todayLive, LiveModel.class);
                for (LiveModel liveModel : liveList) {
                    liveModel.setLiveType("todayLive");
                    listLive.add(liveModel);
                }
            }
            if (futureLive != null) {
                List<LiveModel> liveList = JsonUtil.getListObjFromJsonStr(futureLive, LiveModel.class);
                for (LiveModel liveModel : liveList) {
                    liveModel.setLiveType("futureLive");
                    listLive.add(liveModel);
                }
            }

        }


        // Everything runs in one try block, so an exception after the drops stops the remaining
        // saves and leaves the tables only partly refilled.
        try {
            clearDb();

            final DbManager db = DbHelper.getInstance(context).db();
            db.dropTable(CourseMenu.class);
            db.dropTable(Article.class);
            db.dropTable(LiveModel.class);

            //一级菜单记为分类0,推荐课程包记为分类1
            for (CourseMenu c : submenus) {
                c.setCategory(0);
                db.save(c);

            }
            for (Article banner : listbanners) {
                db.save(banner);
            }
            for (CourseMenu c : recommendPackLiat) {
                c.setCategory(1);
                db.save(c);

            }
            for (LiveModel liveModel : listLive) {
                db.save(liveModel);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
