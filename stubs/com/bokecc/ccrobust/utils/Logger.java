// Stand-in for the logger of the CC Robust patch loader (com.bokecc.ccrobust.utils.Logger), for
// compiling only (see CCRobust): the questionnaire's HttpRequest takes one as a parameter.
package com.bokecc.ccrobust.utils;

public interface Logger {

    void i(String tag, String msg);

    void d(String tag, String msg);

    void e(String tag, String msg);
}
