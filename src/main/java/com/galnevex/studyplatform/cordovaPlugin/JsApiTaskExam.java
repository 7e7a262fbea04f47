/*
 * Supplies a JavaScript page with the parameters of one exam task. The constructor captures the
 * class and pack ids, the task model and the signed-in student's id once, and getWorkParams later
 * packs them into a JSON string returned through the dsbridge completion handler.
 */
package com.galnevex.studyplatform.cordovaPlugin;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.galnevex.studyplatform.modelx.TaskModel;
import com.aldatra.xinling.base.debug.Debug;
import com.aldatra.xinling.base.model.User;

import org.json.JSONException;
import org.json.JSONObject;

import wendu.dsbridge.CompletionHandler;

public class JsApiTaskExam extends JsApi {
    private final Context context;
    private String classId;
    private String packId;
    private String studentId;
    private TaskModel taskModel;

    public JsApiTaskExam(Context context, String classId, String packId, TaskModel taskModel) {
        super(context);
        this.context = context;
        this.classId = classId;
        this.packId = packId;
        this.taskModel = taskModel;
        // the signed-in student, whose saved profile may be missing (as ServerNetUtil allows)
        User user = User.getUser(context);
        this.studentId = user != null ? user.getStudentId() : null;
    }

    /**
     * Callable from page script; the param argument is ignored, and every call rebuilds the same
     * JSON from the stored fields.
     */
    @JavascriptInterface
    public void getWorkParams(Object param, CompletionHandler<String> handler) {
        try {
            JSONObject result = new JSONObject();
            // The task model must be non-null here, since a NullPointerException is not caught by
            // the JSONException handler below.
            result.put("cacheState", taskModel.getCacheState());
            result.put("classId", classId);
            result.put("doneState", taskModel.getDoneState());
            result.put("examId", taskModel.getResourceId());
            result.put("packId", packId);
            result.put("taskId", taskModel.getTaskId());
            result.put("taskState", taskModel.getTaskState());
            result.put("taskRole", taskModel.getTaskRole());
            result.put("checkRole", taskModel.getCheckRole());
            // With org.json, putting a null value removes the key, so a missing student, classId
            // or packId leaves that field out rather than sending null.
            result.put("studentId", studentId);
            String resultStr = result.toString();
            Debug.d("JsApi", resultStr);
            handler.complete(resultStr);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
