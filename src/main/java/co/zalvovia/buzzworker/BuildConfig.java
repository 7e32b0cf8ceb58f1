package co.zalvovia.buzzworker;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "co.zalvovia.buzzworker.whitelabel";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "whitelabel";
  public static final int VERSION_CODE = 280;
  public static final String VERSION_NAME = "3.13.3";
  public static final boolean IS_WHITELABEL = true;
}
