package com.velretro;

import protection.StringDecryptor;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = null;
  public static final String BUILD_TYPE = null;
  public static final String FLAVOR = null;
  public static final int VERSION_CODE = 0;
  public static final String VERSION_NAME = null;
  public static final String apiUrl = null;
  public static final String env = null;
  public static final String protocol = null;
  public static final String CODEPUSH_KEY = null;
  public static final boolean ENABLE_CODE_PUSH = false;
  public static final boolean DISABLE_ROOT_CHECK = false;

  // field values are loaded when the class is initialized
  static {
    StringDecryptor.initStatics(BuildConfig.class, 5);
  }
}
