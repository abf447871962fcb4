package zenvoza.cloudpick.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import zenvoza.cloudpick.R;
import zenvoza.cloudpick.utils.ImageLoaderWrapper;
import zenvoza.cloudpick.utils.Tools;

/**
 * Asks for the characters of a captcha picture before an SMS code is sent. Tapping the picture
 * asks for a new one (getCaptcha); confirming hands the typed characters to verifyCaptcha. The
 * owner swaps the picture with setCaptChaUrl and dismisses the dialog once the answer is taken.
 */
public class CaptchaDialog extends Dialog {

    private String url;
    private final DialogOperation operation;
    private ImageView ivCaptcha;
    private EditText etCaptcha;

    public CaptchaDialog(Context context, String url, DialogOperation operation) {
        super(context);
        this.url = url;
        this.operation = operation;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_captcha, null);
        // addContentView rather than setContentView: the owner calls requestWindowFeature before each
        // show, which the window refuses once setContentView has been used.
        addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        ivCaptcha = view.findViewById(R.id.iv_captcha);
        etCaptcha = view.findViewById(R.id.et_captcha);
        ivCaptcha.setOnClickListener(v -> operation.getCaptcha());
        view.findViewById(R.id.tv_captcha_cancel).setOnClickListener(v -> dismiss());
        view.findViewById(R.id.tv_captcha_ok).setOnClickListener(v -> {
            String answer = etCaptcha.getText().toString().trim();
            if (TextUtils.isEmpty(answer))
                Tools.ToastMessage(getContext(), R.string.captcha_hint);
            else
                operation.verifyCaptcha(answer);
        });
        showCaptcha();
    }

    /** Shows a new captcha picture and clears the old answer. */
    public void setCaptChaUrl(String url) {
        this.url = url;
        if (ivCaptcha != null)
            showCaptcha();
    }

    private void showCaptcha() {
        etCaptcha.setText("");
        ImageLoaderWrapper.displayImage(getContext(), ivCaptcha, url);
    }

    public interface DialogOperation {
        /** A new captcha picture is wanted. */
        void getCaptcha();

        /** The user typed these characters. */
        void verifyCaptcha(String code);
    }
}
