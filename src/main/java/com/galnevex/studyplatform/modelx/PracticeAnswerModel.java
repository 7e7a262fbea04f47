/*
 * Empty class with no fields or methods, so instances carry no data.
 */
package com.galnevex.studyplatform.modelx;

public class PracticeAnswerModel {
}
