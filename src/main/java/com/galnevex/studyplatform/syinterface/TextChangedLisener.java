/*
 * Text-length and focus callbacks are declared. The two onFocusChange overloads differ only by the
 * boolean, so implementers must supply both.
 */
package com.galnevex.studyplatform.syinterface;

public interface TextChangedLisener {

    void onApproved_AmountTextChanged(int length);

    void onGuide_PriceTextChanged(int length);

    void onFocusChange(boolean hasFocus, String tel);

    void onFocusChange(String tel);

}
