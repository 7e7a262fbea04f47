/*
 * Callbacks deliver a WalletModel, AliPayInfo and an alipayNo string. Argument-free notices cover
 * SMS sending, money output, onUpdateWx and save success or failure.
 */
package com.galnevex.studyplatform.syinterface;

import com.galnevex.studyplatform.activity.user.model.AliPayInfo;
import com.galnevex.studyplatform.modelx.WalletModel;

public interface IWalletOutputView {

    void onGetWallet(WalletModel model);

    void onSmsSend();

    void onOutputMoney();

    void onUpdateWx();

    void onVerify(String alipayNo);

    void onGetAlipay(AliPayInfo data);

    void onSaveFail();

    void onSaveSuccess();
}
