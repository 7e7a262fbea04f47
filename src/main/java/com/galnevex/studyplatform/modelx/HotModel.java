package com.galnevex.studyplatform.modelx;

import java.io.Serializable;

public class HotModel implements Serializable {

  private String id;
  private int anonymState;
  private String questionName;
  private String questionDesc;
  private String questionTime;
  private String followCount;
  private String commentCount;
  private String careCount;
  private String viewCount;
  private int followState;
  private int careState;
  private String nickname;
  private String avatarUrl;

  public String getId() {
    return id;
  }

  public void setId(String id) {
    this.id = id;
  }

  public int getAnonymState() {
    return anonymState;
  }

  public void setAnonymState(int anonymState) {
    this.anonymState = anonymState;
  }

  public String getQuestionName() {
    return questionName;
  }

  public void setQuestionName(String questionName) {
    this.questionName = questionName;
  }

  public String getQuestionDesc() {
    return questionDesc;
  }

  public void setQuestionDesc(String questionDesc) {
    this.questionDesc = questionDesc;
  }

  public String getFollowCount() {
    return followCount;
  }

  public void setFollowCount(String followCount) {
    this.followCount = followCount;
  }

  public String getCommentCount() {
    return commentCount;
  }

  public void setCommentCount(String commentCount) {
    this.commentCount = commentCount;
  }

  public String getCareCount() {
    if(careCount == null) {
      return "0";
    }
    return careCount;
  }

  public String getCareCountStr() {
    return (careCount==null || careCount.equals("0")) ? "" : careCount;
  }

  public void setCareCount(String careCount) {
    this.careCount = careCount;
  }

  public String getViewCount() {
    return viewCount;
  }

  public void setViewCount(String viewCount) {
    this.viewCount = viewCount;
  }

  public int getFollowState() {
    return followState;
  }

  public void setFollowState(int followState) {
    this.followState = followState;
  }

  public int getCareState() {
    return careState;
  }

  public void setCareState(int careState) {
    this.careState = careState;
  }

  public String getNickname() {
    return nickname;
  }

  public void setNickname(String nickname) {
    this.nickname = nickname;
  }

  public String getAvatarUrl() {
    return avatarUrl;
  }

  public void setAvatarUrl(String avatarUrl) {
    this.avatarUrl = avatarUrl;
  }

  public String getQuestionTime() {
    return questionTime;
  }

  public void setQuestionTime(String questionTime) {
    this.questionTime = questionTime;
  }
}
