package com.galnevex.studyplatform.psychologicalcounseling.model;

/**
 * 监护人信息，与用户信息中的同一结构（见基础库 TalkerGuardianRespVO）。
 */
public class TalkerGuardianRespVO extends com.aldatra.xinling.base.model.TalkerGuardianRespVO {
}
