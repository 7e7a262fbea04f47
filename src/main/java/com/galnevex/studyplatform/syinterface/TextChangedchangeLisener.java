/*
 * Three callbacks each receive the new text length of one named field as an int.
 */
package com.galnevex.studyplatform.syinterface;

public interface TextChangedchangeLisener {

    void onDistributorNameTextChanged(int length);

    void onRealNameTextChanged(int length);

    void onPhoneTextChanged(int length);


}
