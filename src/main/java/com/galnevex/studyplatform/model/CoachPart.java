package com.galnevex.studyplatform.model;

/**
 * 辅导课的节（CoachCapter.partList）。
 */
public class CoachPart extends AbstractModel {
}
