package zenvoza.cloudpick.controller;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import zenvoza.cloudpick.base.BaseActivity;
import zenvoza.cloudpick.base.BaseController;
import zenvoza.cloudpick.controller.integral.IntegralShopController;
import zenvoza.cloudpick.model.BannerItemBean;
import zenvoza.cloudpick.model.CardBean;
import zenvoza.cloudpick.model.DailyBonusBean;
import zenvoza.cloudpick.model.IntegralRequest;
import zenvoza.cloudpick.model.User;
import zenvoza.cloudpick.utils.Constants;
import zenvoza.cloudpick.utils.Constants2;
import zenvoza.cloudpick.utils.http.Callback;
import zenvoza.cloudpick.utils.http.Dao;
import zenvoza.cloudpick.utils.http.Requests;
import zenvoza.cloudpick.utils.http.Response;

/**
 * Home tab: the store-entry QR code, the home banner, points, the cash card and the daily bonus of
 * a scanned store code.
 */
public class QRCodeController extends BaseController {

    /** The session token is no longer valid: the user has to log in again. */
    public static final String CODE_TOKEN_INVALID = "UCS0010001";
    /** No payment method is bound, so no entry code is given. */
    public static final String CODE_NO_PAYMENT = "ENT0010001";
    /** An earlier order is still unpaid. */
    public static final String CODE_ORDER_NOT_PAID = "ENT0010002";
    /** The bound NETS card has no pre-authorisation (CFA) yet. */
    public static final String CODE_NETS_CFA_NOT_EXIST = "ENT0010003";

    /** Edge of the QR code bitmap in pixels. */
    private static final int QR_SIZE = 600;

    public QRCodeController(BaseActivity context) {
        super(context);
    }

    /**
     * Asks the server for the user's entry code and draws it as a QR code. The reply's data is the
     * code's text. Results are posted to the main thread.
     */
    public void refreshQrCode(final refreshQrCodeAction action) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", User.getUser().getUserId());
        params.put("channel", Constants2.CHANNEL);
        Requests.getAsync(Constants.URL_QRCODE, params, new Callback<Response<String>>() {
            @Override
            public void ok(Response<String> response) {
                String code = response.getCode();
                if ("0000".equals(code)) {
                    Bitmap qr = createQrCode(response.getData());
                    if (qr == null)
                        handler.post(() -> action.failure(response.getMessage(), QRCodeError.UNKNOW));
                    else
                        handler.post(() -> action.ok(qr));
                } else if (CODE_TOKEN_INVALID.equals(code)) {
                    handler.post(action::relogin);
                } else {
                    QRCodeError error;
                    if (CODE_NO_PAYMENT.equals(code))
                        error = QRCodeError.NOTBINDING_PAYMENT;
                    else if (CODE_ORDER_NOT_PAID.equals(code))
                        error = QRCodeError.ORDER_NOT_PAID;
                    else if (CODE_NETS_CFA_NOT_EXIST.equals(code))
                        error = QRCodeError.NETS_CFA_NOT_EXIST;
                    else
                        error = QRCodeError.UNKNOW;
                    handler.post(() -> action.failure(response.getMessage(), error));
                }
            }

            @Override
            public void error(Exception e) {
                handler.post(action::networkError);
            }
        });
    }

    /**
     * Draws text as a black-on-white QR code, or returns null when it cannot be encoded.
     */
    private Bitmap createQrCode(String content) {
        if (content == null || content.isEmpty())
            return null;
        try {
            Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
            hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
            hints.put(EncodeHintType.MARGIN, 1);
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, QR_SIZE, QR_SIZE, hints);
            int width = matrix.getWidth();
            int height = matrix.getHeight();
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;
        } catch (WriterException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Home banner from the content slot Constants2.banner_id. The result's "data" holds the items
     * and "delayTime" the time each one stays, in milliseconds.
     */
    public void banner(final BannerAction action) {
        Map<String, String> params = new HashMap<>();
        params.put("cmsAdvId", Constants2.banner_id);
        params.put("channel", Constants2.CHANNEL);
        Requests.postAsync(Constants.URL_BANNER, params, new Callback<Response>() {
            @Override
            public void error(Exception e) {
                handler.post(action::fail);
            }

            @Override
            public void ok(Response response) {
                if (!"0000".equals(response.getCode())) {
                    handler.post(action::fail);
                    return;
                }
                try {
                    JSONObject result = new JSONObject(response.getResult());
                    List<BannerItemBean> items = new Gson().fromJson(result.getString("data"),
                            new TypeToken<ArrayList<BannerItemBean>>() {
                            }.getType());
                    String delayTime = result.optString("delayTime", "");
                    handler.post(() -> action.ok(items, delayTime));
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.post(action::fail);
                }
            }
        });
    }

    /**
     * The user's points, delivered on the main thread.
     */
    public void getIntegral(final IntegralShopController.IntegralAction action) {
        Map<String, String> params = new HashMap<>();
        params.put("channel", Constants2.CHANNEL);
        Dao.getInstance().get(Constants.URL_USER_INTEGRAL, params, IntegralRequest.class)
                .compose(context.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(request -> {
                    if ("0000".equals(request.getCode()))
                        action.ok(request.getScore());
                    else
                        action.fail(request.getMessage());
                }, throwable -> action.fail(throwable.getMessage()));
    }

    /**
     * The user's cards (the home screen looks for the cash card), delivered on the main thread.
     */
    public void getCardInfo(final CardAction action) {
        String url = String.format(Constants.URL_GET_CARD, User.getUser().getUserId());
        Dao.getInstance().get(url, null, WalletController.CardRequest.class)
                .compose(context.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(request -> {
                    if (request.isSuccess() && request.getData() != null)
                        action.ok(request.getData());
                    else
                        action.fail(request.getMessage());
                }, throwable -> action.fail(throwable.getMessage()));
    }

    /**
     * Sends the text of a scanned store QR code to the server, which answers with the daily bonus
     * it grants (or where to go).
     */
    public void getDailyBonus(String url, final DailyBonusAction action) {
        showLoading();
        Map<String, String> params = new HashMap<>();
        params.put("userId", User.getUser().getUserId());
        params.put("qrCode", url);
        params.put("channel", Constants2.CHANNEL);
        Requests.postAsync(Constants.URL_DAILY_BONUS, params, new Callback<Response<DailyBonusBean>>() {
            @Override
            public void ok(Response<DailyBonusBean> response) {
                hideLoading();
                if ("0000".equals(response.getCode()) && response.getData() != null)
                    handler.post(() -> action.ok(response.getData()));
                else
                    handler.post(() -> action.fail(response.getMessage()));
            }

            @Override
            public void error(Exception e) {
                hideLoading();
                handler.post(() -> action.fail(null));
            }
        });
    }

    /**
     * Why no entry code could be shown. The home screen keeps it in a view tag and compares with ==.
     */
    public enum QRCodeError {
        NOTBINDING_PAYMENT, ORDER_NOT_PAID, UNKNOW, NETS_CFA_NOT_EXIST, NETWORK_ERROR
    }

    public interface refreshQrCodeAction {
        void networkError();

        void failure(String message, QRCodeError e);

        void ok(Bitmap qrcode);

        void relogin();
    }

    public interface BannerAction {
        void ok(List<BannerItemBean> items, String delayTime);

        void fail();
    }

    public interface CardAction {
        void ok(ArrayList<CardBean> data);

        void fail(String message);
    }

    public interface DailyBonusAction {
        void ok(DailyBonusBean bean);

        void fail(String message);
    }
}
