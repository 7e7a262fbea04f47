/*
 * An argument-free onPayZfb notice sits beside a callback giving a money string plus a list of
 * IdValue items.
 */
package com.galnevex.studyplatform.syinterface;

import com.galnevex.studyplatform.modelx.IdValue;

import java.util.List;

public interface IMyMoneyActivity {
    void onPayZfb();

    void onGetWallet(String money, List<IdValue> dataList);

}
