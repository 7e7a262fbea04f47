/*
 * View callbacks for a wallet screen: a PsychoWalletModel list, or a failure with no details.
 */
package com.galnevex.studyplatform.psychologicalcounseling.present;

import com.galnevex.studyplatform.psychologicalcounseling.model.PsychoWalletModel;

import java.util.List;

public interface IPsychoConsultMyWallet {
    void onGetFailed();
    void onObtainBalance(List<PsychoWalletModel> list);
}
