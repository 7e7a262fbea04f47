/*
 * Navigation helpers. The gotoAction overloads pack identifiers and an Intent into a
 * MyMenuPacelData and pass it to ConfigUtil.executeGotoAction. All of them funnel into the
 * Intent-taking form, which uses goto type 1 when none is given. The other methods start or finish
 * activities with slide animations, or copy a value map into intent extras.
 */
package com.aldatra.xinling.base.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.aldatra.xinling.base.R;
import com.aldatra.xinling.base.abstracts.AbBaseActivity;
import com.aldatra.xinling.base.model.MyMenuPacelData;

import java.util.Map;

public class ActionToGoUtil {

    /**
     * classStr is passed to the Intent(String) constructor, so it is an action string, not a class
     * resolved by reflection.
     */
    public static void gotoAction(Context context, String classStr, String navType, String workFlowID, Map<String, String> paramMap, Map<String, String> configDataMap){
        gotoAction(context, navType, workFlowID, paramMap, configDataMap, new Intent(classStr));
    }
    public static void gotoAction(Context context, String classStr, String navType, String workFlowID, Map<String, String> paramMap, Map<String, String> configDataMap,Integer gotoTypeInt){
        gotoAction(context, navType, workFlowID, paramMap, configDataMap, new Intent(classStr),gotoTypeInt);
    }

    public static void gotoAction(Context context, String navType, String workFlowID, Map<String, String> paramMap, Map<String, String> configDataMap, Intent intent){
        gotoAction(context, navType, workFlowID, paramMap, configDataMap, intent, 1);
    }

    public static void gotoAction(Context context, String navType, String workFlowID, Map<String, String> paramMap, Map<String, String> configDataMap, Intent intent,Integer gotoTypeInt){

        MyMenuPacelData data = new MyMenuPacelData();
        // The menu name comes from the intent's "title" extra. An intent built only from an action
        // string yields null here.
        data.name = intent.getStringExtra("title");
        data.featureCode = navType;
        // Falls back to navType when StringUtil.isEmpty reports workFlowID as empty. For example,
        // navType "A" with workFlowID "" gives "A".
        data.configureCode = StringUtil.isEmpty(workFlowID)? navType:workFlowID;
        ConfigUtil.executeGotoAction(context,null, data, intent, paramMap, configDataMap,gotoTypeInt);
    }

    /**
     * Unlike gotoAction, this sets param, leaves name unset, and calls the executeGotoAction
     * overload that takes no goto type.
     */
    public static void gotoWorkflowAction(Context context, String classStr,String navType, String workFlowID,String param, Map<String, String> paramMap, Map<String, String> configDataMap){
        Intent intent = new Intent(classStr);
        MyMenuPacelData data = new MyMenuPacelData();

        data.featureCode = navType;
        data.configureCode = StringUtil.isEmpty(workFlowID)? navType:workFlowID;
        data.param = param;

        ConfigUtil.executeGotoAction(context,null, data, intent, paramMap, configDataMap);

    }


    /**
     * context must be an Activity; any other Context fails the cast with ClassCastException.
     */
    public static void execIntent(Context context, Intent intent) {
        ((Activity)context).startActivity(intent);
        ((Activity)context).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    public static void execIntentForResult(Context context, Intent intent, int code){
        ((Activity)context).startActivityForResult(intent, code);
        ((Activity)context).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    /**
     * AbBaseActivity instances finish with the reverse slide animation. Plain activities just
     * finish, and other contexts are ignored. Exceptions are printed rather than thrown.
     */
    public static void back(Context context){
        try {
            if(context instanceof AbBaseActivity) {
                ((Activity) context).finish();
                ((Activity) context).overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            }else if(context instanceof Activity){
                ((Activity) context).finish();
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }



    /**
     * Null values are skipped. Integer and Boolean values keep their types. Every other value must
     * be a String, since it is cast; a Long, for example, throws ClassCastException.
     */
    public static void initDeliveryDataMap(Intent intent, Map<String,Object> deliveryDataMap) {
        for(String key : deliveryDataMap.keySet()){
            Object val = deliveryDataMap.get(key);
            if(val == null) continue;
            if(val instanceof  Integer){
                intent.putExtra(key,(int)val);
            }else if(val instanceof Boolean){
                intent.putExtra(key,(boolean)val);
            } else {
                intent.putExtra(key,(String) val);
            }
        }
    }
}
