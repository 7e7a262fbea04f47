/*
 * No methods are declared, so implementing this adds no obligations and only gives classes a type
 * to share.
 */
package com.galnevex.studyplatform.syinterface;

public interface ISaledActivity {
}
