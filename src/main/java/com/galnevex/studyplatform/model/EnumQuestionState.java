/*
 * Three question result states: none, right and error.
 */
package com.galnevex.studyplatform.model;

public enum EnumQuestionState {
    NONE,
    RIGHT,
    ERROR,
}
