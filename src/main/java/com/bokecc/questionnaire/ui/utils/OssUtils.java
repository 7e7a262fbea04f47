/*
 * Uploads an image from a content Uri to an object storage bucket and reports its public URL. Each
 * uploadImage call builds a new OSSClient from the given endpoint and STS credentials, keeps it in
 * the oss field, and starts an asynchronous put under the object name. The completion callback
 * then calls the Listener with the URL or with onFailed.
 */
package com.bokecc.questionnaire.ui.utils;

import android.content.Context;
import android.net.Uri;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

/**
 * oss 上传图片
 */
public class OssUtils {

    /**
     * Rebuilt on every upload, so the endpoint and credentials passed to each call reach the
     * client used for that call.
     */
    OSS oss = null;

    public interface Listener{
        void onSuccess(String url);
        void onFailed();
    }

    /**
     * The put runs in the background and this method returns at once; the returned OSSAsyncTask is
     * the caller's handle on that running upload. The Listener may be null, in which case the
     * outcome is dropped.
     */
    public OSSAsyncTask uploadImage(Context context, String ENDPOINT, final String BUCKET_, String id, String secret, String token, String lastFolder, final String name,
                                    Uri uri, final Listener l){
        OSSStsTokenCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(id, secret, token);
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000); // 连接超时
        conf.setSocketTimeout(15 * 1000); // socket超时
        conf.setMaxConcurrentRequest(5); // 最大并发请求数
        conf.setMaxErrorRetry(2); // 失败后最大重试次数
        oss = new OSSClient(context, ENDPOINT, credentialProvider, conf);
        //构造上传请求
        PutObjectRequest put = new PutObjectRequest(BUCKET_, name, uri);

        // 异步上传时可以设置进度回调
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {

            }
        });
        // The callbacks read this final local rather than the field, so a later uploadImage call
        // that replaces oss does not change which client presigns the URL for this upload.
        final OSS client = oss;
        return client.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                if (l!=null){
                    // The URL is derived from bucket and object name alone, not from the put
                    // result, and is only built when there is a listener.
                    String url = client.presignPublicObjectURL(BUCKET_, name);
                    l.onSuccess(url);
                }
            }

            // The listener hears of the failure first; only the client-side exception is printed,
            // and serviceException is left untouched here.
            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // 请求异常
                if (l!=null){
                    l.onFailed();
                }
                if (clientExcepion != null) {
                    // 本地异常如网络异常等
                    clientExcepion.printStackTrace();
                }
            }
        });
    }

    /**
     * Returns the single shared instance.
     */
    public static OssUtils getInstance() {
        return OssUtils.InstanceHolder.instance;
    }

    public static class InstanceHolder {
        public static OssUtils instance = null;

        static {
            instance = new OssUtils();
        }
    }
}
