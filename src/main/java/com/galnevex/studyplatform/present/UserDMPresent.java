/*
 * Loads the dictionaries a profile editor needs (provinces with their cities, industries, work
 * types), saves edited profile fields and uploads a new avatar, reporting each outcome through
 * IUserDMView callbacks. Each method starts its own request and returns at once; results arrive in
 * listener callbacks, which also keep the loaded lists in fields so the getters can return them
 * later. updateUser and uploadPhoto both write the server's user data into local storage before
 * the view hears about it.
 */
package com.galnevex.studyplatform.present;

import com.galnevex.studyplatform.BaseActivity;
import com.galnevex.studyplatform.modelx.CityModel;
import com.galnevex.studyplatform.modelx.IdNameDict;
import com.galnevex.studyplatform.modelx.UpdateUser;
import com.galnevex.studyplatform.syinterface.IUserDMView;
import com.aldatra.xinling.base.abstracts.BaseObject;
import com.aldatra.xinling.base.debug.LogUtils;
import com.aldatra.xinling.base.model.User;
import com.aldatra.xinling.base.net.NetResponseListener;
import com.aldatra.xinling.base.net.ServerNetUtil;
import com.aldatra.xinling.base.util.JsonUtil;
import com.aldatra.xinling.base.util.MMKVUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserDMPresent extends BaseObject {
    BaseActivity activity;
    IUserDMView view;

    /**
     * Replaced with a new list by each successful loadAddress.
     */
    List<CityModel> provinceBeanList = new ArrayList<>();
    /**
     * loadAddress appends one entry per province, in province order, so after a single load index
     * i holds the cities of province i.
     */
    ArrayList<List<CityModel>> cityList = new ArrayList<>();

    /**
     * Null until loadIndustry succeeds, and workList likewise until loadWorkList succeeds, so the
     * getters can return null.
     */
    List<IdNameDict> insdustryList;
    List<IdNameDict> workList;

    public UserDMPresent(BaseActivity activity, IUserDMView view) {
        this.activity = activity;
        this.view = view;
    }

    public void loadAddress() {

        ServerNetUtil.request(activity, "app/dic/city", new NetResponseListener(activity) {
            @Override
            public void onSuccess(String jsonResponse) {
                super.onSuccess(jsonResponse);

                provinceBeanList = JsonUtil.getListObjFromJsonStr(jsonResponse, CityModel.class);
                for (CityModel pro : provinceBeanList) {

                    //获取城市信息

                    if (pro.getChildes() != null) {
                        cityList.add(pro.getChildes());
                    } else {
                        // A province without children still gets an empty list, which keeps city
                        // lists aligned by index with the provinces.
                        cityList.add(new ArrayList<>());
                    }
                }
                view.onLoadAdress(provinceBeanList, cityList);
            }
        });
    }

    public void loadIndustry(){
        Map<String, Object> map = new HashMap<>();
        // Same dictionary endpoint as loadWorkList; only the type code differs.
        map.put("type", "11");
        ServerNetUtil.request(activity, "app/dic", map, new NetResponseListener(activity) {
            @Override
            public void onSuccess(String jsonResponse) {
                super.onSuccess(jsonResponse);

                insdustryList = JsonUtil.getListObjFromJsonStr(jsonResponse, IdNameDict.class);
                view.setOnLoadIndustry(insdustryList);
            }
        });
    }

    public void loadWorkList(){
        Map<String, Object> map = new HashMap<>();
        map.put("type", "12");
        ServerNetUtil.request(activity, "app/dic", map, new NetResponseListener(activity) {
            @Override
            public void onSuccess(String jsonResponse) {
                super.onSuccess(jsonResponse);

                workList = JsonUtil.getListObjFromJsonStr(jsonResponse, IdNameDict.class);

                view.onWorkList(workList);
            }
        });
    }

    public void updateUser(UpdateUser user) {

        Map<String, Object> map = new HashMap<>();
        map.put("province", user.getProvince());
        map.put("city", user.getCity());
        map.put("nickname", user.getNickname());
        map.put("personalDesc", user.getPersonalDesc());
        map.put("sex", user.getSex());
        map.put("dateOfBirth", user.getDateOfBirth());
        // industry and profession are sent as their String.valueOf text, while the other fields go
        // in as the getters return them.
        map.put("industry", String.valueOf(user.getIndustry()));
        map.put("profession", String.valueOf(user.getProfession()));

        activity.showWaitDialog("更新数据中...");
        ServerNetUtil.requestPost(activity, "app/user/info_s", map, new NetResponseListener(activity) {
            @Override
            public void onSuccess(String jsonResponse) {
                super.onSuccess(jsonResponse);

                User user = JsonUtil.getObjFromJsonStr(jsonResponse, User.class);
                // Saving the returned user, then copying its studentId into MMKV and, when a
                // logging session with a user exists, into that session, leaves the same id in all
                // three places.
                user.save(activity);
                MMKVUtils.putString("userId", user.getStudentId());
                if (LogUtils.INSTANCE.getSession()!=null&&LogUtils.INSTANCE.getSession().getUser()!=null){
                    LogUtils.INSTANCE.getSession().getUser().setUser_id(user.getStudentId());
                }
                if (view != null) {
                    // The view update is posted to the UI thread, so it runs there whichever
                    // thread delivered this callback; when view is null nothing is posted.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            view.onUpdateUser();
                        }
                    });
                }
            }
        });
    }

    public void uploadPhoto(File file) {
        Map<String, Object> map = new HashMap<>();
        map.put("opt", "1");
        map.put("file", file);

        ServerNetUtil.requestPostFilex(activity, "app/common/file_upload", file, "file", map, new NetResponseListener(activity) {
            @Override
            public void onSuccess(String jsonResponse) {
                super.onSuccess(jsonResponse);

                // The reply is read as a flat string map, and its filePath becomes the avatar URL
                // of the locally stored user, saved before the view is told.
                Map<String, String> response = JsonUtil.parseJsonObject(jsonResponse);

                User user = User.getUser(activity);
                user.setAvatarUrlExt(response.get("filePath"));
                user.save(activity);
                view.onUploadPhotoSuccess(user.getAvatarUrlExt());
            }

            // All three failure overrides call the base handler first and then onUploadPhotoFail,
            // so the view gets one failure signal however the request fails.
            @Override
            public void onError(String errMsg) {
                super.onError(errMsg);
                view.onUploadPhotoFail();
            }

            @Override
            public void onNoResponseError(String errMsg) {
                super.onNoResponseError(errMsg);
                view.onUploadPhotoFail();
            }

            @Override
            public void onDialogError(String errMsg) {
                super.onDialogError(errMsg);
                view.onUploadPhotoFail();
            }
        });
    }

    /**
     * The getters return the field references themselves, not copies.
     */
    public List<CityModel> getProvinceBeanList() {
        return provinceBeanList;
    }

    public ArrayList<List<CityModel>> getCityList() {
        return cityList;
    }

    public List<IdNameDict> getInsdustryList() {
        return insdustryList;
    }

    public List<IdNameDict> getWorkList() {
        return workList;
    }
}
