/*
 * Loads the user's invite records and shows them in a list, with a count line, or shows an
 * empty-state layout when there are none. onCreate injects the views, creates the presenter with
 * this activity as its view, shows a wait dialog and requests the log. The presenter answers
 * through onGetInviteLog, which closes the dialog and fills the screen, binding each string into
 * the row's phone text view.
 */
package com.galnevex.studyplatform.activity.user;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.galnevex.studyplatform.BaseActivity;
import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.present.InviteLogPresent;
import com.galnevex.studyplatform.syinterface.IInviteLogView;
import com.aldatra.xinling.base.baseadapter.BaseAdapterHelper;
import com.aldatra.xinling.base.baseadapter.QuickAdapter;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_invite_log)
public class InviteLogActivity extends BaseActivity implements IInviteLogView {
    @ViewInject(R.id.listview)
    private ListView listView;
    @ViewInject(R.id.empty_layout)
    private LinearLayout emptyLayout;
    @ViewInject(R.id.invite_count)
    private TextView countText;

    private InviteLogPresent present;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        present = new InviteLogPresent(this,this);
        showWaitDialog("加载中...");
        present.getInviteLog();
    }

    @Override
    public void onGetInviteLog(List<String> logs) {
        closeWaitDialog();
        // logs must be non-null. For an empty list, the adapter and count text are left as they
        // were, so only the empty layout changes.
        if(logs.isEmpty()) {
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            emptyLayout.setVisibility(View.GONE);
            final QuickAdapter<String> quickAdapter = new QuickAdapter<String>(this,
                    R.layout.adapter_list_item_invite_log,
                    logs) {
                @Override
                protected void convert(BaseAdapterHelper helper, String item) {
                    helper.setText(R.id.phone,item);
                }
            };
            listView.setAdapter(quickAdapter);
            // The count comes from the list size: three entries give "你已邀请 3 位好友加入示例平台".
            countText.setText("你已邀请 " + logs.size() + " 位好友加入示例平台");
        }
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.clear();
    }
}
