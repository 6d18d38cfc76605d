package com.talvirio.inkco.core;

public final class BuildConfig {
  public static final String API_BASE_URL = "https://api.service.example";
  public static final String AUTH_BASE_URL = "https://auth.service.example";
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.talvirio.inkco.core";
  public static final String BUILD_TYPE = "release";
}
