package app.wisdom.school.host;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String BUILD_TYPE = "release";
  public static final boolean LOG_DEBUG = false;
  public static final String APPLICATION_ID = "app.wisdom.school.host";
  public static final int VERSION_CODE = 941;
  public static final String VERSION_NAME = "0.941";
}
