/*
 * Lets the user pick one of their classes from a list cached by SPO_Utils under "MYCLASSMODES".
 * onCreate finds the current class by the id passed in the intent, then shows every cached class
 * through MyAdapter, which highlights the row whose id matches that id. A tap stores the tapped
 * class and posts a delayed message; the handler then asks MyClassActivity to reload with that
 * class's id and closes this screen. onDestroy drops any pending message so the reload cannot fire
 * after the screen is gone.
 */
package com.galnevex.studyplatform.activity.user;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.galnevex.studyplatform.BaseActivity;
import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.modelx.MyClassModel;
import com.galnevex.studyplatform.util.SPO_Utils;
import com.aldatra.xinling.base.util.DateUtil;

import java.util.ArrayList;

//切换班级页面
public class MyClassListActivity extends BaseActivity {

    MyClassModel myClassModel;
    private ListView listviewclass;
    ArrayList<MyClassModel> myClassModels;
    private String myClassID = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myclasslist);
        // Without this extra the id is null; equals then never matches, so no row is highlighted
        // and the selection field stays null until a tap.
        myClassID = getIntent().getStringExtra("MYCLASSMODECLASSID");
        myClassModels = (ArrayList<MyClassModel>) SPO_Utils.getInstance().getObject("MYCLASSMODES");
        // If several cached classes share the id, the last one found wins.
        for (MyClassModel myClassModel : myClassModels) {
            if (myClassModel.getId().equals(myClassID)) {
                this.myClassModel = myClassModel;
            }
        }
        myAdapter = new MyAdapter(this);
        listviewclass = (ListView) findViewById(R.id.listviewclass);
        listviewclass.setAdapter(myAdapter);
        listviewclass.setOnItemClickListener((AdapterView.OnItemClickListener) (parent, view, position, id) -> {
            myAdapter.notifyDataSetChanged();
            myClassModel = myClassModels.get(position);
            // The message is delivered after 500 ms, and the handler reads myClassModel at
            // delivery time, so it uses the most recently tapped class.
            handler.sendEmptyMessageDelayed(0, 500);
        });
    }

    MyAdapter myAdapter;

    /**
     * Built on the main thread with the no-argument constructor, so it binds to the main looper
     * and handleMessage runs on the UI thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            //重新获取班级信息
            MyClassActivity.reStart(myClassModel.getId());
            finish();
        }
    };

    class MyAdapter extends BaseAdapter {

        private LayoutInflater mLayoutInflater;
        ViewHolder viewHolder;

        public MyAdapter(Context context) {
            mLayoutInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // A null list and an empty list both give 0 rows.
            return myClassModels != null && myClassModels.size() > 0 ? myClassModels.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            // getItem and getItemId return placeholders; the click listener indexes myClassModels
            // by position instead.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            if (view == null) {
                // A fresh holder is built only for a new row; recycled rows carry their holder in
                // the view tag.
                viewHolder = new ViewHolder();
                view = mLayoutInflater.inflate(R.layout.adapter_list_item_myclass, null);
                viewHolder.myclassItemBg = (ConstraintLayout) view.findViewById(R.id.myclassItemBg);
                viewHolder.kb_Time = (TextView) view.findViewById(R.id.kb_Time);
                viewHolder.nameText = (TextView) view.findViewById(R.id.course_name);
                viewHolder.selectImg = (ImageView) view.findViewById(R.id.selectImg);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            MyClassModel myClassModel = myClassModels.get(position);
            viewHolder.nameText.setText(myClassModel.getName());
            viewHolder.kb_Time.setText("开班时间：" + DateUtil.formatYear(myClassModel.getStartDate()));

            // Both branches set background and check mark because rows are recycled; setting only
            // one would leave a reused row with the previous row's look.
            if (myClassModel.getId().equals(myClassID)) {
                viewHolder.myclassItemBg.setBackgroundColor(getResources().getColor(R.color.color_FFF7F7));
                viewHolder.selectImg.setVisibility(View.VISIBLE);
            } else {
                viewHolder.myclassItemBg.setBackgroundColor(getResources().getColor(R.color.white));
                viewHolder.selectImg.setVisibility(View.GONE);
            }
            return view;
        }

        private class ViewHolder {
            public ConstraintLayout myclassItemBg;
            public ImageView selectImg;
            public TextView kb_Time;
            public TextView nameText;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Message code 0 is the only one posted, so removing it cancels any pending reload.
        handler.removeMessages(0);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Clearing after super drops the state the framework just saved, so a recreated screen
        // reloads the cached list and intent from scratch.
        outState.clear();
    }
}
