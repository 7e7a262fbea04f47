/*
 * Declares one callback delivering the invite log as a List of Strings.
 */
package com.galnevex.studyplatform.syinterface;

import java.util.List;

public interface IInviteLogView {
    void onGetInviteLog(List<String> logList);
}
