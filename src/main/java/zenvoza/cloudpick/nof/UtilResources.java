/*
 * Reads the app_list resource, whose items each point to a string array, into AppConfig objects by
 * fixed position. The result is cached in a static array, which getAppConfig later searches by
 * title. getAppConfigList must run before getAppConfig, because the lookup loops over that cached
 * array.
 */
package zenvoza.cloudpick.nof;

import android.content.res.Resources;
import android.content.res.TypedArray;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import zenvoza.cloudpick.R;

public class UtilResources {

    /**
     * Replaced on every getAppConfigList call. Its length equals the number of items in app_list.
     */
    private static AppConfig appConfigList[];

    public static AppConfig[] getAppConfigList(Resources resources) {

        List<String> tAppConfigList = new ArrayList<>();

        // each entry refers to a string array holding one app config
        TypedArray appList = resources.obtainTypedArray(R.array.app_list);

        int size = appList.length();

        String arr[][] = new String[size][];
        appConfigList = new AppConfig[size];


        for (int i = 0; i < size; i++) {
            // A resource id of 0 means the item is not a reference. That index is then skipped and
            // stays null in the returned array.
            int id = appList.getResourceId(i, 0);

            if (id > 0) {

                // Each inner array needs at least 15 items, read as positions 0 to 14. With fewer,
                // list.get throws IndexOutOfBoundsException.
                arr[i] = resources.getStringArray(id);

                List<String> list = Arrays.asList(arr[i]);
                System.out.println(">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>" + list.toString());

                AppConfig appConfig = new AppConfig();
                appConfigList[i] = appConfig;

                tAppConfigList.add(list.get(0));
                appConfigList[i].setAPP_TTTLE(list.get(0));
                appConfigList[i].setAPP_TYPE(list.get(1));

                appConfigList[i].setENV_TYPE(list.get(2));

                appConfigList[i].setAPP_ID(list.get(3));
                appConfigList[i].setAPP_SECRET(list.get(4));

                appConfigList[i].setMAP_PUB_KEY_ID(list.get(5));
                appConfigList[i].setMAP_PUB_KEY_EXP(list.get(6));
                appConfigList[i].setMAP_PUB_KEY_MODULUS(list.get(7));
                appConfigList[i].setMAP_SERVER_CERT(list.get(8));

                appConfigList[i].setMID(list.get(9));
                appConfigList[i].setTID(list.get(10));

                appConfigList[i].setMAP_URL(list.get(11));
                appConfigList[i].setPNBLOCK_URL(list.get(12));

                appConfigList[i].setMHOST_TYPE(list.get(13));
                appConfigList[i].setMHOST_URL(list.get(14));
            }
        }
        // Releases the TypedArray after every id has been read; appList must not be used after
        // this call.
        appList.recycle();

        return appConfigList;
    }

    /**
     * Case-insensitive linear search by title. When titles repeat, the first match in resource
     * order wins, and the method returns null when none matches.
     */
    public static AppConfig getAppConfig(String title) {
        AppConfig appConfig = null;

        System.out.println(">>>>>>>>>"+title+"<<<<<<<<<<<<<");

        for ( AppConfig ac: appConfigList ) {
            System.out.println(">>>>>>>>>" + ac.getAPP_TTTLE() );
            if(ac.getAPP_TTTLE().equalsIgnoreCase ( title )){
                return ac;
            }
        }

        return appConfig;
    }
}
