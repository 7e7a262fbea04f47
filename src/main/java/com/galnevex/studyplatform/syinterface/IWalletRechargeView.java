/*
 * One callback delivers a list of WalletRechargeModel records to the implementer.
 */
package com.galnevex.studyplatform.syinterface;

import com.galnevex.studyplatform.modelx.WalletRechargeModel;

import java.util.List;

public interface IWalletRechargeView {

    void onGetRechargeLog(List<WalletRechargeModel> data);
}
