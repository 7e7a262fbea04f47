/*
 * Log entry model with five string fields, all empty by default, extending AbstractModel.
 */
package com.aldatra.xinling.base.debug

import com.aldatra.xinling.base.abstracts.AbstractModel

class LogBean : AbstractModel() {

    var lvl: String = ""
    var ts: String = ""
    var biz: String = ""
    var sid: String = ""
    var st: String = ""

}
