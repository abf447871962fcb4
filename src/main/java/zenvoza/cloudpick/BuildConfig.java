package zenvoza.cloudpick;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.cloudpick.zenvoza.sg";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "n4_sg";
    public static final int VERSION_CODE = 202005;
    public static final String VERSION_NAME = "2.2.5";

    public static final Boolean isDebug =  false;

}
