package zenvoza.cloudpick.controller;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.IOException;
import java.util.ArrayList;

import zenvoza.cloudpick.base.BaseActivity;
import zenvoza.cloudpick.base.BaseController;
import zenvoza.cloudpick.model.Coupon;
import zenvoza.cloudpick.model.User;
import zenvoza.cloudpick.utils.Constants;
import zenvoza.cloudpick.utils.http.Requests;

/**
 * Loads the user's past coupons for the coupon list fragments. It is handed to them as a
 * Parcelable argument ("CouponController"); it holds no state of its own, so a copy read back
 * from a parcel is a new controller without a screen (getCoupons does not need one).
 */
public class CouponController extends BaseController implements Parcelable {

    public CouponController(BaseActivity context) {
        super(context);
    }

    /**
     * Blocking: call it off the main thread. type is "used" or "outoftime". Gives the coupons, or
     * null when the request fails.
     */
    public ArrayList<Coupon> getCoupons(String type) {
        String url = String.format(Constants.URL_GET_COUPON, User.getUser().getUserId(), type);
        try {
            MyRewardsController.CouponRequest request = Requests.get(url, null, MyRewardsController.CouponRequest.class);
            if (request.isSuccess())
                return request.getData() == null ? new ArrayList<>() : request.getData();
            return null;
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Creator<CouponController> CREATOR = new Creator<CouponController>() {
        @Override
        public CouponController createFromParcel(Parcel source) {
            return new CouponController(null);
        }

        @Override
        public CouponController[] newArray(int size) {
            return new CouponController[size];
        }
    };
}
