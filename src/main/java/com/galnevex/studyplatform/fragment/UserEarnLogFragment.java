/*
 * Shows the user's earnings log. loadData fetches app/user/wallet_detailed_log once, with no
 * parameters, parses the reply into EarnLogModel objects and gives them to addData. Each row shows
 * the question answered, the time and the amount earned. The log comes as a single page: a request
 * for page 2 or later calls addData(null) without contacting the server. Tapping a row does
 * nothing.
 */
package com.galnevex.studyplatform.fragment;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galnevex.studyplatform.R;
import com.galnevex.studyplatform.modelx.EarnLogModel;
import com.galnevex.studyplatform.modelx.QAnswerModel;
import com.aldatra.xinling.base.baseadapter.BaseAdapterHelper;
import com.aldatra.xinling.base.baseadapter.QuickAdapter;
import com.aldatra.xinling.base.net.NetResponseListener;
import com.aldatra.xinling.base.net.ServerNetUtil;
import com.aldatra.xinling.base.util.CommonTools;
import com.aldatra.xinling.base.util.JsonUtil;

import java.util.Date;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.x;

@ContentView ( R.layout.fragment_common_listview )
public class UserEarnLogFragment extends AbstractListFragment<EarnLogModel> {

    private QAnswerModel currRAnswer;

    public UserEarnLogFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return x.view ().inject ( this, inflater, container );
    }

    @Override
    QuickAdapter getAdapter() {

        return new QuickAdapter<EarnLogModel> ( getContext (), R.layout.adapter_list_item_earn_log, dataList ) {
            @Override
            protected void convert(BaseAdapterHelper helper, EarnLogModel item) {
                // The content line is built as HTML so the question name can appear bold and
                // black, in quotes, between two fixed phrases.
                TextView textView = (TextView) helper.getView ( R.id.content );

                textView.setText ( Html.fromHtml ( "\u56de\u7b54\u95ee\u9898 <font size=\"4\" color=\"#000000\"> <b>" + "\"" + item.getQuestionName () + "\"" + "</b></font>" + "\u83b7\u5f97\u8d4f\u91d1" ) );
                // The creation time is in seconds and is scaled to milliseconds.
                helper.setText ( R.id.time, CommonTools.formatDate2 ( new Date ( item.getCreateTime () * 1000 ) ) );
                // The amount gets a leading plus and a currency suffix, e.g. an account of 5 shows
                // as "+5元".
                helper.setText ( R.id.money, "+" + item.getAccount () + "元" );
            }
        };
    }

    @Override
    protected void onItemClick(EarnLogModel item, int position) {
    }

    @Override
    void loadData(int currPageNo) {
        // Page 1 is the only page fetched; later pages add nothing.
        if (currPageNo > 1) {
            addData ( null );
            return;
        }
        ServerNetUtil.request ( getContext (), "app/user/wallet_detailed_log", new NetResponseListener ( getContext () ) {

            @Override
            public void onSuccess(String res) {
                super.onSuccess ( res );
                List<EarnLogModel> list = JsonUtil.getListObjFromJsonStr ( res, EarnLogModel.class );

                addData ( list );
            }

            @Override
            public void onError(String err) {
                super.onError ( err );
                onGetFailed ();
            }
        } );
    }


}
