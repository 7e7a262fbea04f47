/*
 * Update prompt dialog that shows the new version string and a list of change lines, built
 * entirely in the constructor. The confirm button switches the dialog into a progress view and
 * tells the UpApkLinstener to start downloading. The cancel button only notifies the listener.
 * forceUpdate removes the cancel option. setProgress then updates the progress text while the
 * dialog stays open.
 */
package com.galnevex.studyplatform.activity.user.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.activity.user.interfaces.UpApkLinstener;
import com.aldatra.xinling.base.baseadapter.BaseAdapterHelper;
import com.aldatra.xinling.base.baseadapter.QuickAdapter;
import com.aldatra.xinling.base.util.WidgetController;

import java.util.List;

public class UpApkDialog extends Dialog {

    TextView concal,enter;
    ListView contentList;
    Context context;
    TextView version;
    TextView progressText;//下载进度
    LinearLayout progresslayout;
    /**
     * Bound to the dialog's title view; its text becomes a waiting message once the download
     * starts.
     */
    TextView versionup;
    /**
     * 是否强制下载
     */
    boolean forceUpdate;
    /**
     * 确定和取消的点击事务处理。
     */
    UpApkLinstener enterCancelClickLinstener;
    /**
     * 更新内容信息
     */
    List<String> contents;

    String newVersion;
    String msg;


    public UpApkDialog(Context context, int theme, UpApkLinstener enterCancelClickLinstener, boolean
            forceUpdate, String newVersion, List<String> contents) {
        super(context, theme);
        this.context=context;
        this.contents = contents;
        this.enterCancelClickLinstener = enterCancelClickLinstener;
        this.forceUpdate = forceUpdate;
        this.newVersion = newVersion;
        // initView reads newVersion, contents and forceUpdate, so it has to run after they are
        // assigned.
        initView();
    }

    private void initView() {
        setContentView(R.layout.dialog_main_update_app2);
        version = (TextView) findViewById(R.id.version);
        version.setText(newVersion);
        progresslayout = (LinearLayout) findViewById(R.id.progresslayout);
        progressText = (TextView) findViewById(R.id.progressText);
        versionup = (TextView) findViewById(R.id.title);
        concal = (TextView) findViewById(R.id.btn2);
        enter = (TextView) findViewById(R.id.btn1);
        contentList = (ListView) findViewById(R.id.listview);
        contentList.setAdapter(new QuickAdapter<String>(context, R.layout.adapter_list_item_main_update_app,contents) {
            @Override
            protected void convert(BaseAdapterHelper helper, String s) {
                helper.setText(R.id.info,s);
            }
        });
        WidgetController.setListViewHeightBasedOnChildren(contentList);
        // INVISIBLE rather than GONE keeps the cancel button's space in the layout while hiding
        // it, and disabling it blocks clicks.
        if (forceUpdate) {
            concal.setVisibility(View.INVISIBLE);
            concal.setEnabled(false);
        }

        // After confirm, no button remains visible, so the dialog can only be left through the
        // listener or other code closing it.
        enter.setOnClickListener(view -> {
            enter.setVisibility(View.GONE);
            contentList.setVisibility(View.GONE);
            concal.setVisibility(View.GONE);
            versionup.setText("请您耐心等待…");
            progresslayout.setVisibility(View.VISIBLE);
            version.setVisibility(View.GONE);
            enterCancelClickLinstener.onDownClickLinstener(forceUpdate);
        });

        // Cancel does not dismiss the dialog here; closing it is left to the listener, which also
        // receives the forceUpdate flag.
        concal.setOnClickListener(view -> enterCancelClickLinstener.onNoDownClickLinstener(forceUpdate));
    }
    public void setProgress(float fileSize, long persent){
        // The first argument is the numerator, e.g. setProgress(250, 1000) shows "25" with no
        // percent sign; a second argument of 0 gives a float infinity, which the cast turns into
        // 2147483647.
        progressText.setText("" + (int) (fileSize * 100 / persent));
    }
}
