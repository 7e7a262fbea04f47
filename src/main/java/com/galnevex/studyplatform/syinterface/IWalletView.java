/*
 * One callback delivers a single WalletModel, matching the method declared in IQRewardPayView and
 * IWalletOutputView.
 */
package com.galnevex.studyplatform.syinterface;

import com.galnevex.studyplatform.modelx.WalletModel;

public interface IWalletView {

    void onGetWallet(WalletModel mData);
}
