/*
 * Holds two lists of strings, indexes and resources, and both start out empty. The getters return
 * the lists themselves, so a caller that edits them changes this object. The setters replace a
 * list with whatever reference is passed. toString prints both lists.
 */
package com.bokecc.sdk.mobile.live.common.network.model;

import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 回放资源信息
 */
public class CCReplayMetaDataRuleAddress {
  public static ChangeQuickRedirect changeQuickRedirect;
  private List<String> indexes = new ArrayList<>();
  private List<String> resources = new ArrayList<>();

  public List<String> getIndexes() {
    return indexes;
  }

  public List<String> getResources() {
    return resources;
  }

  public void setIndexes(List<String> indexes) {
    this.indexes = indexes;
  }

  public void setResources(List<String> resources) {
    this.resources = resources;
  }

  @Override
  public String toString() {
    // When PatchProxy reports the call as supported, its result string is returned. Otherwise the
    // text is built below under the label "CCReplayMetaDataRule".
    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 244, new Class[0],
            String.class);
    if (result.isSupported) {
      return (String) result.result;
    } else {
      return "CCReplayMetaDataRule{" +
              "indexes=" + indexes +
              ", resources=" + resources +
              '}';
    }
  }
}
