package zenvoza.cloudpick.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Loads images into views with Glide.
 */
public class ImageLoaderWrapper {

    public static void displayImage(Context context, ImageView imageView, String url) {
        displayImage(context, imageView, url, 0);
    }

    /** placeholder: the drawable the view holds from the start of the load until the picture comes (0: none). */
    public static void displayImage(Context context, ImageView imageView, String url, int placeholder) {
        if (context == null || imageView == null) return;
        // Glide refuses to start a load for an activity that is already gone.
        if (context instanceof Activity && (((Activity) context).isFinishing() || ((Activity) context).isDestroyed()))
            return;
        Glide.with(context).load(url).placeholder(placeholder).into(imageView);
    }

    /**
     * Goods pictures live on the image host from the server configuration (AppData "img") as
     * goods/&lt;goodsId&gt;.jpg.
     */
    public static void displayImageByGoodsId(Context context, ImageView imageView, String goodsId) {
        if (TextUtils.isEmpty(goodsId)) return;
        String host = AppData.getAppData().getAsString("img");
        if (host == null) host = "";
        if (!host.isEmpty() && !host.endsWith("/")) host += "/";
        displayImage(context, imageView, host + "goods/" + goodsId + ".jpg");
    }
}
