/*
 * Loads the list of invited users' phone numbers from app/user/invite and passes it to
 * IInviteLogView.onGetInviteLog.
 */
package com.galnevex.studyplatform.present;

import android.content.Context;

import com.galnevex.studyplatform.syinterface.IInviteLogView;
import com.aldatra.xinling.base.net.NetResponseListener;
import com.aldatra.xinling.base.net.ServerNetUtil;
import com.aldatra.xinling.base.util.JsonUtil;

import java.util.List;
import java.util.Map;

public class InviteLogPresent {
    private Context context;
    private IInviteLogView iInviteLogView;
    public InviteLogPresent( Context context,IInviteLogView iInviteLogView){
        this.context = context;
        this.iInviteLogView = iInviteLogView;
    }
    public void getInviteLog(){
        ServerNetUtil.request(context,"app/user/invite",new NetResponseListener(context) {
            @Override
            public void onSuccess(String data) {
                super.onSuccess(data);
                // Parsing takes two steps: the top-level object becomes a map of strings, then its
                // "phones" value is parsed again as a string list. For example,
                // {"phones":["a","b"]} yields ["a","b"].
                Map<String,String> map = JsonUtil.parseJsonObject(data);
                List<String> strings= JsonUtil.getListObjFromJsonStr(map.get("phones"),String.class);
                iInviteLogView.onGetInviteLog(strings);
            }
        });
    }
}
