/*
 * Lists the user's test records page by page. loadData fetches page currPageNo from
 * app/test_core/test_record, parses it into TestRecordModel objects and passes them to addData.
 * getAdapter draws each record with its image and name plus two buttons. The remark button opens
 * the remark screen, and the record button opens the result screen for that record's resultId. A
 * tap elsewhere on the row opens the test's detail screen. Unlike the category list, the request
 * carries no filter besides the page number.
 */
package com.galnevex.studyplatform.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.activity.test.TestDetailActivity;
import com.galnevex.studyplatform.activity.test.TestRemarkActvity;
import com.galnevex.studyplatform.activity.test.TestResultActivity;
import com.galnevex.studyplatform.modelx.TestRecordModel;
import com.galnevex.studyplatform.util.ImageUtil;
import com.aldatra.xinling.base.baseadapter.BaseAdapterHelper;
import com.aldatra.xinling.base.baseadapter.QuickAdapter;
import com.aldatra.xinling.base.net.NetResponseListener;
import com.aldatra.xinling.base.net.ServerNetUtil;
import com.aldatra.xinling.base.util.JsonUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.x;

@ContentView ( R.layout.fragment_common_listview )
public class TestRecordListFragment extends AbstractListFragment<TestRecordModel> {

    public TestRecordListFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return x.view ().inject ( this, inflater, container );
    }


    @Override
    QuickAdapter getAdapter() {

        return new QuickAdapter<TestRecordModel> ( getContext (), R.layout.adpter_test_record_item, dataList ) {
            @Override
            protected void convert(BaseAdapterHelper helper, final TestRecordModel item) {
                x.image ().bind ( (ImageView) helper.getView ( R.id.test_img ), item.getImgUrl (), ImageUtil.getDefaultImageOptions () );
                helper.setText ( R.id.test_name, item.getTestName () );

                // The free marker is made visible on every record row, whatever the record holds.
                helper.setVisible ( R.id.free, true );
                // Each bind installs fresh listeners that capture this row's item, so a reused row
                // opens the screens of the item it now shows.
                helper.setOnClickListener ( R.id.test_remark, new View.OnClickListener () {
                    @Override
                    public void onClick(View v) {
                        TestRemarkActvity.start ( context, item.getTestId (), item.getTestName () );
                    }
                } );
                helper.setOnClickListener ( R.id.test_record, new View.OnClickListener () {
                    @Override
                    public void onClick(View v) {

                        // Opens the saved result of this record, identified by its resultId
                        // together with the test id and name.
                        TestResultActivity.start ( context, item.getTestId (), item.getTestName (), item.getResultId () );
                    }
                } );
            }
        };
    }

    @Override
    protected void onItemClick(final TestRecordModel item, int position) {

        // The row tap goes to the test itself, by its testId, not to the record.
        TestDetailActivity.start ( getContext (), item.getTestId () );


    }

    @Override
    void loadData(int currPageNo) {
        Map<String, String> param = new HashMap<> ( 2 );
        param.put ( "page", String.valueOf ( currPageNo ) );
        // Failure reaches the list through onGetFailed only on the no-response path.
        ServerNetUtil.request ( getContext (), "app/test_core/test_record", param, new NetResponseListener ( getActivity () ) {

            @Override
            public void onSuccess(String res) {
                super.onSuccess ( res );
                List<TestRecordModel> list = JsonUtil.getListObjFromJsonStr ( res, TestRecordModel.class );

                addData ( list );
            }

            @Override
            public void onNoResponseError(String res) {
                super.onNoResponseError ( res );
                onGetFailed ();
            }
        } );
    }


}
