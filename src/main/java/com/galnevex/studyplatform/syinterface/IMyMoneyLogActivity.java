/*
 * One callback delivers a list of WalletLogModel entries to the implementer.
 */
package com.galnevex.studyplatform.syinterface;

import com.galnevex.studyplatform.modelx.WalletLogModel;

import java.util.List;

public interface IMyMoneyLogActivity {

    void onGetWalletLog(List<WalletLogModel> logList);

}
