/*
 * An argument-free onPay notice sits beside a callback delivering one WalletModel.
 */
package com.galnevex.studyplatform.syinterface;

import com.galnevex.studyplatform.modelx.WalletModel;

public interface IQRewardPayView {
    void onPay();

    void onGetWallet(WalletModel model);
}
