/*
 * One callback delivers an OrderModel list, paired with a status string passed alongside it.
 */
package com.galnevex.studyplatform.syinterface;

import com.galnevex.studyplatform.modelx.OrderModel;

import java.util.List;

public interface IOrderListActivity {

    void onGetOrderList(List<OrderModel> dataList, String status);

}
