/*
 * Shows one store's details from a StoreInfo.Info passed in the serializable "StoreInfo" extra.
 * When the widgets are set up, the store name is split in two. The text before the first "("
 * becomes the title, and the text between the first "(" and the last ")" becomes a label whose
 * layout is hidden when that text is empty. Tapping the maps view opens a map intent aimed at one
 * maps app if that package is installed, or otherwise the store's map URL if it has one. The back
 * view finishes the screen.
 */
package zenvoza.cloudpick.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jaeger.library.StatusBarUtil;

import zenvoza.cloudpick.R;
import zenvoza.cloudpick.base.BaseActivity;
import zenvoza.cloudpick.model.StoreInfo;
import zenvoza.cloudpick.utils.ImageLoaderWrapper;

public class StoresDetailActivity extends BaseActivity {

    @BindView(R.id.iv_head_bg)
    ImageView ivHeadBg;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_maps)
    TextView tv_maps;
    @BindView(R.id.tv_label)
    TextView tvLabel;
    /**
     * Set in initWidget. The click handler relies on it, since it calls getLatitude and
     * getAddressMapUrl on it.
     */
    private StoreInfo.Info info;

    @Override
    protected void initStatusBar() {
        super.initStatusBar();

        StatusBarUtil.setTranslucentForImageViewInFragment(this, 0, null);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_stores_detail;
    }

    @OnClick({com.cloudpick.zenvoza.sg.R.id.iv_back, R.id.tv_maps})
    void onClick(View view) {
        switch (view.getId()) {
            case com.cloudpick.zenvoza.sg.R.id.iv_back:
                finish();
                break;
            case R.id.tv_maps:

                if (checkAppInstalled(mActivity,"com.google.android.apps.maps")){
                    // Latitude and then longitude fill the two %s slots, in that order.
                    String uri = String.format("http://ditu.google.cn/maps?hl=zh&mrt=loc&q=%s,%s",info.getLatitude(),info.getLongitude());
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
                    intent.addFlags(0);
                    intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
                    startActivity(intent);
                }else {
                    // With the app missing and no map URL, the click does nothing.
                    if (info.getAddressMapUrl()!=null)
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(info.getAddressMapUrl())));
                }
                break;
        }
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        info = (StoreInfo.Info) getIntent().getSerializableExtra("StoreInfo");
        tvName.setText(getStoresName(info.getName()));
        // getAbbreviation runs twice, once to choose the visibility and once for the text, and
        // gives the same result both times for the same name.
        if (TextUtils.isEmpty(getAbbreviation(info.getName())))
            gone(new int[]{R.id.layout_abbreviation});
        else {
            visible(new int[]{R.id.layout_abbreviation});
            tvLabel.setText(getAbbreviation(info.getName()));
        }
        ImageLoaderWrapper.displayImage(mActivity, ivHeadBg, info.getImageUrl());
        tvAddress.setText(info.getAddress());

    }

    @Override
    protected void initData() {
        super.initData();

    }

    private String getAbbreviation(String name)
    {
        String abb = "";
        int firIndex = name.indexOf("(");
        int lastIndex = name.lastIndexOf(")");
        if (firIndex>-1&&lastIndex>-1&&lastIndex>firIndex)
        {
            // The pre-increment skips the "(" itself. For "Shop A (Orchard)" the indices are 7 and
            // 15, so substring(8, 15) gives "Orchard". A name with no ")" after its "(" gives an
            // empty string.
            abb = name.substring(++firIndex,lastIndex);
        }
        return abb;
    }

    /**
     * Keeps the text before the first "(", without surrounding spaces. "Shop A (Orchard)" gives
     * "Shop A". A name without "(" is returned whole.
     */
    private String getStoresName(String name)
    {
        String s = name;
        int firIndex = name.indexOf("(");
        if (firIndex>-1)
         s = name.substring(0,firIndex).trim();
        return s;
    }

    private boolean checkAppInstalled(Context context, String pkgName) {
        if (pkgName == null || pkgName.isEmpty()) {
            return false;
        }
        PackageInfo packageInfo = null;
        try {
            // getPackageInfo throws NameNotFoundException for a package that is not installed. The
            // exception is caught and printed, packageInfo stays null, and the method returns
            // false.
            packageInfo = context.getPackageManager().getPackageInfo(pkgName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (packageInfo == null) {
            return false;
        } else
            return true;
    }

    /**
     * initWidget reads this back with getSerializableExtra under the same "StoreInfo" key.
     */
    public static Intent newIntent(Context context, StoreInfo.Info info) {
        Intent intent = new Intent(context, StoresDetailActivity.class);
        intent.putExtra("StoreInfo", info);
        return intent;
    }
}
