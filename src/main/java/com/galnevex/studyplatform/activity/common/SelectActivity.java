/*
 * Shows a list of IdName choices and returns the one tapped to the caller. A launcher calls start,
 * which packs the title, choices and current selection into a Param sent as the "extra_param"
 * extra and opens this screen for a result. onCreate reads the Param back and closes at once if it
 * or its list is missing. Tapping a row returns that item under "result_param" with RESULT_OK,
 * while the back button returns RESULT_CANCELED with no data.
 */
package com.galnevex.studyplatform.activity.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.galnevex.studyplatform.BaseActivity;
import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.util.XClickUtil;
import com.aldatra.xinling.base.abstracts.BaseObject;
import com.aldatra.xinling.base.baseadapter.BaseAdapterHelper;
import com.aldatra.xinling.base.baseadapter.QuickAdapter;
import com.aldatra.xinling.base.model.IdName;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

//
// 选择界面
//
@ContentView(R.layout.form_componnent_select)
public class SelectActivity extends BaseActivity {

    /**
     * Set in onCreate from the launching Intent; initUI and the row listener rely on it and its
     * datas being non-null.
     */
    Param param;

    @ViewInject(R.id.listview)
    private ListView listView;
    @ViewInject(R.id.name)
    private TextView nameText;
    @ViewInject(R.id.selected_layout)
    private View selectedLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.form_componnent_select);
        x.view().inject(this);
        param = (Param) getIntent().getSerializableExtra("extra_param");
        if (param == null || param.datas == null) {
            finish();
            return;
        }

        initUI();
    }

    private void initUI() {
        // The current-selection row is hidden when there is no selection or it has no id;
        // otherwise it shows the selected name.
        if (param.selItem == null || param.selItem.getId() == null) {
            selectedLayout.setVisibility(View.GONE);
        } else {
            nameText.setText(param.selItem.getName());
        }

        // Each row shows only the item's name, bound from param.datas in order, so a row position
        // indexes that same list.
        listView.setAdapter(new QuickAdapter<IdName>(this, R.layout.item_list_component_select, param.datas) {
            @Override
            protected void convert(BaseAdapterHelper helper, IdName item) {
                helper.setText(R.id.name, item.getName());
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // When XClickUtil.isValidClick reports false the tap is dropped and nothing is
                // returned.
                if (!XClickUtil.isValidClick()) {
                    return;
                }

                // position maps straight into param.datas because the adapter was built from that
                // list; for example, tapping the third row returns datas.get(2).
                IdName idName = param.datas.get(position);
                Intent intent = new Intent();
                intent.putExtra("result_param", idName);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    //
    // 点击事件
    //
    @Event(R.id.select_back)
    private void onClick(View button) {
        back();

    }

    /**
     * Used by the select_back button; cancels without a result Intent, so the caller receives null
     * data.
     */
    @Override
    public void back() {
        setResult(RESULT_CANCELED);
        finish();

    }

    /**
     * requestCode comes back in the caller's onActivityResult together with the chosen item.
     */
    public static void start(Activity parent, int requestCode, String title, List<IdName> datas, IdName selItem) {
        Param param = new Param(title, datas, selItem);
        Intent intent = new Intent(parent, SelectActivity.class);
        intent.putExtra("extra_param", param);
        parent.startActivityForResult(intent, requestCode);
    }

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Emptying the bundle drops the saved view state, so a recreated screen rebuilds from its
		// Intent alone.
		outState.clear();
	}

	//
	// 参数
	//
    public static class Param extends BaseObject {
        public String title;
        public List<IdName> datas;
        public IdName selItem;

        public Param(String title, List<IdName> datas, IdName selItem) {
            this.title = title;
            this.datas = datas;
            this.selItem = selItem;
        }
    }

    //
    // 获取数据的回调
    //
    public interface DataSource {
        public void fetchData();
    }

}
