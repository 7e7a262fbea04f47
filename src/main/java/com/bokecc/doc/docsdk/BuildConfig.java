package com.bokecc.doc.docsdk;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.bokecc.doc.docsdk";
  /**
   * @deprecated 请用 BuildConfig#APPLICATION_ID 替代.
   **/
  @Deprecated
  public static final String LIBRARY_PACKAGE_NAME = "com.bokecc.doc.docsdk";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 40800;
  public static final String VERSION_NAME = "4.8.0";
}
