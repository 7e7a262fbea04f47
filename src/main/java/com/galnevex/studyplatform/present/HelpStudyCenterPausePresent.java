/*
 * Supports the course pause screen. It fetches the sub-packs and the pause description for a pack,
 * uploads attachment images, and submits pause applications. Both pause methods post to
 * app/course/pass_apply with operationType "0". The small-course variant parses a SuspendInfo
 * reply. The guide-course variant also sends a sub-pack, a reason and the image list as JSON, and
 * only signals completion.
 */
package com.galnevex.studyplatform.present;

import android.content.Context;

import com.galnevex.studyplatform.modelx.CoursePauseModel;
import com.galnevex.studyplatform.modelx.KVModel;
import com.galnevex.studyplatform.modelx.SuspendInfo;
import com.galnevex.studyplatform.syinterface.HelpStudyCenterPauseView;
import com.aldatra.xinling.base.net.NetResponseListener;
import com.aldatra.xinling.base.net.ServerNetUtil;
import com.aldatra.xinling.base.util.JsonUtil;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HelpStudyCenterPausePresent {
    private Context context;
    private HelpStudyCenterPauseView view;

    public HelpStudyCenterPausePresent( Context context,  HelpStudyCenterPauseView view){
        this.context = context;
        this.view = view;
    }
    /**
     * GET with packId, parsing the reply as a JSON array of KVModel for view.onGetSubPackList.
     */
    public void getSubPackList(String packid){
        Map<String, String> params = new HashMap<>();
        params.put("packId",packid);
        ServerNetUtil.request(context,"app/course/sub_pack",params,new NetResponseListener(context) {
            @Override
            public void onSuccess(String data) {
                super.onSuccess(data);
                List<KVModel> list = JsonUtil.getListObjFromJsonStr(data, KVModel.class);
                view.onGetSubPackList(list);
            }
        });
    }

    /**
     * Posts the file as multipart field "file" and passes the raw response body to the view.
     */
    public void uploadPhoto(File file){
        Map<String, File> params = new HashMap<>();
        params.put("file", file);
        ServerNetUtil.requestPostFilex(context,"app/common/file_upload",file ,"file", null, new NetResponseListener(context) {
            @Override
            public void onSuccess(String data) {
                super.onSuccess(data);
                view.onUploadPhotoSuccess(data);
            }
        });
    }
    /**
     * GET with packId, parsing a single CoursePauseModel object from the reply.
     */
    public void getPauseDesc(String packid){
        Map<String, String> params = new HashMap<>();
        params.put("packId",packid);
        ServerNetUtil.request(context,"app/course/pass_desc",params,new NetResponseListener(context) {
            @Override
            public void onSuccess(String data) {
                super.onSuccess(data);
                CoursePauseModel coursePauseModel = JsonUtil.getObjFromJsonStr(data,CoursePauseModel.class);
                view.onGetPauseDesc(coursePauseModel);
            }
        });
    }
    /**
     * date goes out unchanged as startDateStr, so its format is whatever the caller supplies.
     * pauseDays becomes a decimal string, for example 7 becomes "7".
     */
    public void pauseSmallCourse(String packid,String date,int pauseDays){
        Map<String, String> params = new HashMap<>();
        params.put("packId",packid);
        params.put("startDateStr",date);
        params.put("number",pauseDays+"");
        params.put("operationType","0");
        ServerNetUtil.requestPost(context,"app/course/pass_apply",params,new NetResponseListener(context) {
            @Override
            public void onSuccess(String data) {
                super.onSuccess(data);
                SuspendInfo suspendInfo = JsonUtil.getObjFromJsonStr(data,SuspendInfo.class);
                view.onPauseSmallCourse(suspendInfo);
            }
        });
    }

    public void pauseGuideCourse( String packid, String subPackid, int pauseDays,String date, String desc, List<String> imageList){
        Map<String, String> params = new HashMap<>();
        params.put("packId",packid);
        // Only a null subPackid leaves out pack2Id; an empty string is still sent.
        if(subPackid!=null) {
            params.put("pack2Id", subPackid);
        }
        params.put("number",pauseDays+"");
        //暂停开始日期
        params.put("startDateStr",date);
        //附件JSON数据
        params.put("imgData", JsonUtil.getJsonStrFromComplexObj(imageList));
        //暂停说明
        params.put("reason",desc);
        //用户申请 固定参数值为 0
        params.put("operationType","0");
        ServerNetUtil.requestPost(context,"app/course/pass_apply",params,new NetResponseListener(context) {
            @Override
            public void onSuccess(String data) {
                super.onSuccess(data);
                view.onPauseGuideCourse();
            }
        });
    }
}
