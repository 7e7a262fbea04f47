/*
 * Serializable holder that ties a document id and page number to a list of file paths, which
 * starts empty.
 */
package com.bokecc.doc.docsdk.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ReplayCacheDrawData implements Serializable {

  public String docId;
  public int pageNum;
  public List<String> filePaths = new ArrayList<String>();

  public ReplayCacheDrawData() {
  }

}
