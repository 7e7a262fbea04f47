/*
 * Shows one category of tests as a paged list. loadData asks app/test/list_category for page
 * currPageNo of the chosen category, parses the JSON reply into TestModel objects and hands them
 * to addData. getAdapter binds each one to a row with its image, tester count, name and
 * description. Tapping a row logs an analytics event and then opens the test's detail screen.
 * setCategoryId has to be called before the first load, because both the request and the event
 * read the fields it sets.
 */
package com.galnevex.studyplatform.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.activity.test.TestDetailActivity;
import com.galnevex.studyplatform.modelx.TestModel;
import com.galnevex.studyplatform.util.ImageUtil;
import com.aldatra.xinling.base.baseadapter.BaseAdapterHelper;
import com.aldatra.xinling.base.baseadapter.QuickAdapter;
import com.aldatra.xinling.base.net.NetResponseListener;
import com.aldatra.xinling.base.net.ServerNetUtil;
import com.aldatra.xinling.base.util.JsonUtil;
import com.aldatra.xinling.base.util.UmengUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.x;

@ContentView ( R.layout.fragment_common_listview )
public class TestListFragment extends AbstractListFragment<TestModel> {

    // Empty until setCategoryId runs; it is sent as the categoryId request parameter on every
    // page.
    private String categoryId = "";
    // Read only as the category label of the analytics event in onItemClick.
    private String categoryName = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // xUtils inflates the layout named in @ContentView and injects its views into this
        // fragment.
        return x.view ().inject ( this, inflater, container );
    }

    @Override
    QuickAdapter getAdapter() {
        return new QuickAdapter<TestModel> ( getActivity (), R.layout.adapter_main_item_test, dataList ) {
            @Override
            protected void convert(BaseAdapterHelper helper, final TestModel item) {
                x.image ().bind ( (ImageView) helper.getView ( R.id.test_img ), item.getHorizontalImgUrl(), ImageUtil.getDefaultImageOptions () );
                // The count gets a fixed suffix, e.g. a count of 120 shows as "120人已测".
                helper.setText ( R.id.test_count, item.getTestCount () + "人已测" );
                helper.setText ( R.id.test_name, item.getTestName () );
                helper.setText ( R.id.test_desc, item.getTestDesc () );
            }
        };
    }

    @Override
    protected void onItemClick(TestModel item, int position) {
        // The event is recorded before the detail screen starts, with the test's name and id and
        // the current category name.
        UmengUtil.eventObjectTestDetail ( getActivity (), item.getTestName (), item.getId (), categoryName );
        TestDetailActivity.start ( getActivity (), item.getId () );

    }

    @Override
    void loadData(int currPageNo) {

        Map<String, String> param = new HashMap<> ();

        param.put ( "page", String.valueOf ( currPageNo ) );
        param.put ( "categoryId", categoryId );

        // Only onNoResponseError is overridden to call onGetFailed, so this is the only path on
        // which the list is told of a failure.
        ServerNetUtil.request ( getActivity (), "app/test/list_category", param, new NetResponseListener ( getActivity () ) {

            @Override
            public void onSuccess(String res) {
                super.onSuccess ( res );

                List<TestModel> list = JsonUtil.getListObjFromJsonStr ( res, TestModel.class );
                addData ( list );
            }

            @Override
            public void onNoResponseError(String res) {
                super.onNoResponseError ( res );
                onGetFailed ();
            }
        } );
    }

    public void setCategoryId(String categoryId, String categoryName) {
        this.categoryId = categoryId;
        this.categoryName = categoryName;
    }
}
