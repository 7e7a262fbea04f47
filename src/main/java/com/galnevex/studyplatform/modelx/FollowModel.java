package com.galnevex.studyplatform.modelx;

import java.io.Serializable;

public class FollowModel implements Serializable {

  private String id;
  private String nickname;
  private String followState;
  private String avatarUrl;
  private String resourceId;
  private int inviteState;

  public int getInviteState() {
    return inviteState;
  }

  public void setInviteState(int inviteState) {
    this.inviteState = inviteState;
  }

  public String getId() {
    return id;
  }

  public void setId(String id) {
    this.id = id;
  }

  public String getResourceId() {
    return resourceId;
  }

  public void setResourceId(String resourceId) {
    this.resourceId = resourceId;
  }

  public String getNickname() {
    return nickname;
  }

  public void setNickname(String nickname) {
    this.nickname = nickname;
  }

  public String getFollowState() {
    return followState;
  }

  public void setFollowState(String followState) {
    this.followState = followState;
  }

  public String getAvatarUrl() {
    return avatarUrl;
  }

  public void setAvatarUrl(String avatarUrl) {
    this.avatarUrl = avatarUrl;
  }
}
