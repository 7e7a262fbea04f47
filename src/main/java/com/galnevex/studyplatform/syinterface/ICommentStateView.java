/*
 * Declares no methods, so implementing it adds only the type.
 */
package com.galnevex.studyplatform.syinterface;

public interface ICommentStateView {

}
