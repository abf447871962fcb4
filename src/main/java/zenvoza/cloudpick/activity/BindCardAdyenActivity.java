/*
 * Collects a card number, expiry month and year, and CVV, then links the card through the Adyen
 * checkout SDK. Tapping the bind button checks that no field is empty and starts a checkout setup.
 * BindCardController turns the SDK token into signed session info, and PaymentController turns
 * that into a payment reference. initPay then wires a PaymentHandler's observers and initiates a
 * payment with the encrypted card fields. The session observer fills paymentSession and
 * mAllowedPaymentMethods, which card building and the CVV check read. An AUTHORIZED or RECEIVED
 * result finishes the activity with RESULT_OK, and SDK error callbacks hide the loading indicator
 * and show the message in a popup.
 */
package zenvoza.cloudpick.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.adyen.checkout.base.internal.Objects;
import com.adyen.checkout.core.CheckoutException;
import com.adyen.checkout.core.NetworkingState;
import com.adyen.checkout.core.Observer;
import com.adyen.checkout.core.PaymentController;
import com.adyen.checkout.core.PaymentHandler;
import com.adyen.checkout.core.PaymentReference;
import com.adyen.checkout.core.PaymentResult;
import com.adyen.checkout.core.RedirectDetails;
import com.adyen.checkout.core.StartPaymentParameters;
import com.adyen.checkout.core.card.Card;
import com.adyen.checkout.core.card.CardType;
import com.adyen.checkout.core.card.CardValidator;
import com.adyen.checkout.core.card.Cards;
import com.adyen.checkout.core.card.EncryptedCard;
import com.adyen.checkout.core.card.EncryptionException;
import com.adyen.checkout.core.handler.ErrorHandler;
import com.adyen.checkout.core.handler.RedirectHandler;
import com.adyen.checkout.core.handler.StartPaymentParametersHandler;
import com.adyen.checkout.core.model.CardDetails;
import com.adyen.checkout.core.model.PaymentMethod;
import com.adyen.checkout.core.model.PaymentResultCode;
import com.adyen.checkout.core.model.PaymentSession;
import com.adyen.checkout.ui.CheckoutController;
import com.adyen.checkout.ui.CheckoutSetupParameters;
import com.adyen.checkout.ui.CheckoutSetupParametersHandler;
import com.adyen.checkout.ui.internal.common.util.KeyboardUtil;
import com.adyen.checkout.ui.internal.common.util.PaymentMethodUtil;
import com.coorchice.library.SuperTextView;
import com.jaeger.library.StatusBarUtil;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.CenterPopupView;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import zenvoza.cloudpick.R;
import zenvoza.cloudpick.base.BaseActivity;
import zenvoza.cloudpick.controller.BindCardController;
import zenvoza.cloudpick.model.AdyenSessionResp;
import zenvoza.cloudpick.model.User;
import zenvoza.cloudpick.utils.Constants;
import zenvoza.cloudpick.utils.HeightProvider;
import zenvoza.cloudpick.utils.KeyboardUtils;
import zenvoza.cloudpick.utils.Tools;

/**
 * Screen that links a card. It also lifts its input panel above the soft keyboard and moves focus
 * forward through the expiry fields.
 */
public class BindCardAdyenActivity extends BaseActivity {


    @BindView(R.id.llPannel)
    LinearLayout llPannel;

    @BindView(R.id.etCardNumber)
    EditText mEtCardNumber;
    @BindView(R.id.etExpiry)
    EditText mEtExpiry;
    @BindView(R.id.etCvv)
    EditText mEtCvv;
    @BindView(R.id.etAccountLabel)
    EditText mEtAccountLabel;
    @BindView(R.id.tvBind)
    SuperTextView mTvBind;
    @BindView(R.id.etMonth)
    EditText etMonth;
    @BindView(R.id.etYear)
    EditText etYear;
    /**
     * Stored by the session observer in initPay. While it is null, buildCardDetails returns null
     * and no payment is initiated.
     */
    private PaymentSession paymentSession;
    /**
     * Payment methods of the current session. The first entry's group is passed to
     * initiatePayment, and the list size picks which branch getSecurityCodeValidationResult takes.
     */
    private List<PaymentMethod> mAllowedPaymentMethods;
    /**
     * Set in onPaymentInitialized and used only to obtain mPaymentHandler.
     */
    private PaymentReference paymentReference;

    /**
     * Created in initPay. onNewIntent hands redirect URIs back to it, so a redirect result can
     * only be delivered after initPay has run.
     */
    private PaymentHandler mPaymentHandler;

    BindCardController controller;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_bind_card_adyen;
    }
    /**
     * Request code for the external activity opened for a redirect. The redirect outcome comes
     * back through onNewIntent as a data URI.
     */
    private int REQUEST_CODE_REDIRECT = 10086;

    /**
     * Creates the controller that bindCard needs, installs the keyboard-lift and expiry-field
     * behaviour, and starts the CVV field masked.
     */
    @Override
    protected void initWidget() {
        dismissBackPressed=false;
        dismissTouchOutside=false;
        super.initWidget();
        controller=new BindCardController(this);
        initPanel();
        setupExpiryDateEditText();
        setupCardNumberEditText();
        mEtCvv.setTransformationMethod(PasswordTransformationMethod.getInstance());
    }

    /**
     * Keyboard height from the first callback that reports an open keyboard. Zero means not yet
     * measured, so shouldMove is computed only once.
     */
    int keyboardHeight;
    /**
     * Distance from the panel's bottom edge, margin included, to the visible screen height.
     * Example: screen 1500, panel y 1200, height 400, margin 20 gives 1500 - 1620 = -120, and the
     * panel slides up 120 px. Zero or positive means the panel already fits and never moves.
     */
    int shouldMove;

    /**
     * Listens for keyboard height changes and animates the panel up by shouldMove while the
     * keyboard is open, then back to zero when it closes.
     */
    private void initPanel() {
        HeightProvider heightProvider = new HeightProvider(this).init();
        heightProvider.setHeightListener((keyboardOpen, heightOfScreen) -> {
            boolean isKeyboardShowing = keyboardOpen > 0;
            if (isKeyboardShowing) {
                if (keyboardHeight == 0) {
                    keyboardHeight = keyboardOpen;
                    shouldMove = heightOfScreen - (int) (llPannel.getY() +
                            llPannel.getHeight() +
                            ((RelativeLayout.LayoutParams) llPannel.getLayoutParams()).bottomMargin);
                }
            }
            if (isKeyboardShowing && shouldMove < 0) {
                // Only starts the slide when the panel is still at rest, so repeated keyboard
                // callbacks do not restart the animation.
                if (llPannel.getTranslationY() == 0) {
                    llPannel.animate()
                            .translationY(shouldMove)
                            .setDuration(300)
                            .start();
                }
            } else {
                // Keyboard closed, or the panel fits: slide back only if it was moved up.
                if (llPannel.getTranslationY() < 0) {
                    llPannel.animate()
                            .translationY(0)
                            .setDuration(300)
                            .start();
                }
            }
        });
    }

/**
 * First step of the link flow. Empty input returns without any message; otherwise the keyboard is
 * hidden, a loader shows, and checkout setup begins.
 */
@OnClick(R.id.tvBind)
  void bindCard(View view){
        if(!checkInputEmpty(mEtCardNumber, etMonth, etYear, mEtCvv)){
            return;
        }
  KeyboardUtils.hideSoftInput(this);
  showLoading();
      CheckoutController.startPayment(this, new CheckoutSetupParametersHandler() {

          @Override
          public void onError(CheckoutException exception) {
              exception.printStackTrace();
              hideLoading();
              popErrorMessage(exception.getLocalizedMessage());
          }

          @Override
          public void onRequestPaymentSession(CheckoutSetupParameters parameters) {
              // The SDK token goes to the backend through the controller. The signed session info
              // in the reply continues the flow in handlePaymentSessionResponse.
              controller.bindCardAdyen(parameters.getSdkToken(), new BindCardController.BindCardAdyenAction() {
                  @Override
                  public void ok(AdyenSessionResp resp) {
                      handlePaymentSessionResponse(resp.getData().getSignRequestInfo(),"",true);
                  }
              });
          }

      });
}

/**
 * Returns true only when every given field has text, and stops at the first empty one with false.
 * With no arguments it returns true.
 */
public boolean checkInputEmpty(EditText... editTexts){
        for (EditText editText : editTexts) {
            if(TextUtils.isEmpty(editText.getText())){
                return false;
            }
        }
    return true;
}

    /**
     * Passes the signed session info to the SDK. On success it keeps the payment reference and
     * runs initPay; on failure it hides the loader and shows the error.
     */
    private void handlePaymentSessionResponse(String signRequestInfo, String linkType, boolean tokenize) {
        PaymentController.handlePaymentSessionResponse(this, signRequestInfo, new StartPaymentParametersHandler() {
            @Override
            public void onPaymentInitialized(StartPaymentParameters parameters) {
                paymentReference = parameters.getPaymentReference();
                initPay();
            }

            @Override
            public void onError(CheckoutException exception) {
                hideLoading();
                Log.e("tag",exception.toString());
                popErrorMessage(exception.getLocalizedMessage());
            }
        });
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Intents without data are ignored; a data URI is treated as the redirect result.
        Uri uri = intent.getData();

        if (uri != null) {
            // Give the Uri object to your Payment Handler component
            mPaymentHandler.handleRedirectResult(uri);
        }
    }
    /**
     * Registers the redirect, error, result and session callbacks on a new handler before
     * initiating the payment, so the outcome of initiatePayment reaches them.
     */
    private void initPay(){
        mPaymentHandler = paymentReference.getPaymentHandler(this);
        mPaymentHandler.getNetworkingStateObservable().observe(this, new Observer<NetworkingState>() {
            @Override
            public void onChanged(NetworkingState networkingState) {
                networkingState.isExecutingRequests();
            }
        });
        mPaymentHandler.setRedirectHandler(this, new RedirectHandler() {
            @Override
            public void onRedirectRequired(RedirectDetails redirectDetails) {
                // Opens the redirect URI in whatever activity handles ACTION_VIEW; the flow
                // resumes when onNewIntent receives the return URI.
                Uri url = redirectDetails.getUri();
                Intent intent = new Intent(Intent.ACTION_VIEW,url);
                startActivityForResult(intent, REQUEST_CODE_REDIRECT);
            }

        });
        mPaymentHandler.setErrorHandler(this, new ErrorHandler() {
            @Override
            public void onError(CheckoutException exception) {
                exception.printStackTrace();
                hideLoading();
                popErrorMessage(exception.getLocalizedMessage());
            }
        });

        mPaymentHandler.getPaymentResultObservable().observe(this, new Observer<PaymentResult>() {
            @Override
            public void onChanged(PaymentResult paymentResult) {
                handlePaymentComplete(paymentResult);
            }
        });
        // Stores the session and its payment methods; both feed buildCardDetails and the CVV
        // rules.
        mPaymentHandler.getPaymentSessionObservable().observe(this, new Observer<PaymentSession>() {
            @Override
            public void onChanged(PaymentSession paymentSession) {
                BindCardAdyenActivity.this.paymentSession=paymentSession;
                paymentSession.getOneClickPaymentMethods();
                mAllowedPaymentMethods =paymentSession.getPaymentMethods();

            }
        });
        // Exceptions from building, encrypting or initiating are only printed here. Encryption
        // failures already showed a popup inside buildCardDetails.
        try {
            CardDetails cardDetailsJson = buildCardDetails();
            if (cardDetailsJson != null) {
                mPaymentHandler.initiatePayment(mAllowedPaymentMethods.get(0).getGroup(), cardDetailsJson);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends an asynchronous GET to the verify endpoint with the payload URL-encoded as UTF-8 form
     * data (for example "a b" becomes "a+b"), plus the current user ID and a fixed payType. If
     * encoding throws, the bare endpoint URL is requested. Both callbacks run on an OkHttp thread
     * and only log.
     */
    public void verify(String payload){
        String url = Constants.URL_VERIFY_PAYLOAD;
        try {
            url = url +"?verifyType=sign&payload=" + URLEncoder.encode(payload,"utf-8")+"&userId=" + User.getUser().getUserId()+"&payType=sutd_adyen";
        }catch (Exception e){
            e.printStackTrace();
        }
        Request request = new Request.Builder()
                .url(url)
                .addHeader("x-api-key", "YOUR_API_KEY")
                .get()
                .build();
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .build();
        Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("tag",e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Log.e("tag",response.body().string());
            }
        });
    }

    /**
     * Called by the result observer. It hides the loader and then either finishes with RESULT_OK
     * or shows the failing result code in the error popup.
     */
    private void handlePaymentComplete(PaymentResult paymentResult) {
        hideLoading();
        paymentResult.getPayload();
        PaymentResultCode resultCode = paymentResult.getResultCode();
        // Both AUTHORIZED and RECEIVED count as a successful link; any other code counts as a
        // failure.
        if (PaymentResultCode.AUTHORIZED.equals(resultCode)||PaymentResultCode.RECEIVED.equals(resultCode)) {
            Tools.ToastMessage(getActivity(), R.string.link_payment_success);
            setResult(RESULT_OK);
            finish();
        } else {
            popErrorMessage("Link paymant failed:" + paymentResult.getResultCode());

        }
    }
    /**
     * Encrypts the parsed card with the session's public key and generation time and returns the
     * four encrypted fields. It returns null when there is no session yet, or when encryption
     * throws, after hiding the loader and showing "card info error".
     */
    public CardDetails buildCardDetails() throws EncryptionException {
        final Card card = parseCardFromInput();
        if (paymentSession==null){
            return null;
        }
        final Date generationTime = paymentSession.getGenerationTime();
        final String publicKey = Objects.requireNonNull(paymentSession.getPublicKey(), "Public key for card payments has not been generated.");
        EncryptedCard encryptedCard = null;
        try {
            encryptedCard = Cards.ENCRYPTOR.encryptFields(card, generationTime, publicKey).call();
        } catch ( Exception e) {
            hideLoading();
            popErrorMessage("card info error");
            return null;
        }
        return new CardDetails.Builder()
                .setEncryptedCardNumber(encryptedCard.getEncryptedNumber())
                .setEncryptedExpiryMonth(encryptedCard.getEncryptedExpiryMonth())
                .setEncryptedExpiryYear(encryptedCard.getEncryptedExpiryYear())
                .setEncryptedSecurityCode(encryptedCard.getEncryptedSecurityCode())
                .build();
    }

    /**
     * Validates number, expiry and CVV in that order and returns null at the first invalid one.
     * Expiry is validated as month and year joined by a slash, e.g. "07" and "27" give "07/27".
     */
    private Card parseCardFromInput() {
        final String rawNumber = mEtCardNumber.getText().toString();
        final CardValidator.NumberValidationResult numberValidationResult = Cards.VALIDATOR.validateNumber(rawNumber);
        if (numberValidationResult.getValidity() != CardValidator.Validity.VALID) {
            return null;
        }
        final String expiryDate = etMonth.getText().toString();
        final String expiryYear = etYear.getText().toString();
        final CardValidator.ExpiryDateValidationResult expiryDateValidationResult = Cards.VALIDATOR.validateExpiryDate(expiryDate + "/" + expiryYear);
        if (expiryDateValidationResult.getValidity() != CardValidator.Validity.VALID) {
            return null;
        }
        final CardValidator.SecurityCodeValidationResult securityCodeValidationResult = getSecurityCodeValidationResult();
        if (securityCodeValidationResult.getValidity() != CardValidator.Validity.VALID) {
            return null;
        }
        return new Card.Builder()
                .setNumber(numberValidationResult.getNumber())
                .setExpiryDate(expiryDateValidationResult.getExpiryMonth(), expiryDateValidationResult.getExpiryYear())
                .setSecurityCode(securityCodeValidationResult.getSecurityCode())
                .build();
    }

    /**
     * Decides whether a CVV is required and for which card type, then validates the typed code.
     * With one allowed method, both come from that method. Otherwise an Amex-only estimate forces
     * a required Amex CVV, and any other case uses the combined requirement of all methods with no
     * card type.
     */
    private CardValidator.SecurityCodeValidationResult getSecurityCodeValidationResult() {
        final String rawSecuriyCode = mEtCvv.getText().toString();
        final boolean isRequired;
        final CardType cardType;
        if (mAllowedPaymentMethods.size() == 1) {
            final PaymentMethod paymentMethod = mAllowedPaymentMethods.get(0);
            isRequired = PaymentMethodUtil.getRequirementForInputDetail("encryptedSecurityCode", paymentMethod) == PaymentMethodUtil.Requirement.REQUIRED;
            cardType = CardType.forTxVariantProvider(paymentMethod);
        } else {
            List<CardType> cardTypes = getCardTypesToDisplay();
            if (cardTypes.size() == 1 && cardTypes.get(0) == CardType.AMERICAN_EXPRESS) {
                isRequired = true;
                cardType = CardType.AMERICAN_EXPRESS;
            } else {
                isRequired = PaymentMethodUtil.getRequirementForInputDetail("encryptedSecurityCode", mAllowedPaymentMethods) == PaymentMethodUtil.Requirement.REQUIRED;
                cardType = null;
            }
        }
        return Cards.VALIDATOR.validateSecurityCode(rawSecuriyCode, isRequired, cardType);
    }

    /**
     * Lists the allowed methods' card types that the typed number could belong to. The list is
     * empty when the validator yields no normalised number.
     */
    private List<CardType> getCardTypesToDisplay() {
        final List<CardType> cardTypes = new ArrayList<>();

        final CardValidator.NumberValidationResult numberValidationResult = Cards.VALIDATOR.validateNumber(mEtCardNumber.getText().toString());
        final String cardNumber = numberValidationResult.getNumber();
        if (cardNumber != null) {
            for (PaymentMethod paymentMethod : mAllowedPaymentMethods) {
                final CardType cardType = CardType.forTxVariantProvider(paymentMethod);
                if (cardType != null && cardType.isEstimateFor(cardNumber)) {
                    cardTypes.add(cardType);
                }
            }
        }
        return cardTypes;
    }


    private void setupCardNumberEditText() {
        mEtCardNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Keeps the month within 0–12 and moves focus to the year, then to the CVV once two year
     * digits are typed.
     */
    private void setupExpiryDateEditText() {
        etMonth.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                try{
                    if (!TextUtils.isEmpty(s)&&s!=null) {
                        // Non-numeric text makes parseInt throw, which is caught below. Examples:
                        // "1" keeps focus because 10–12 may follow, "3" jumps to the year, "13" is
                        // cleared.
                        int month = Integer.parseInt(s.toString());
                        // clear an invalid month, otherwise jump to the year once the month can't grow further
                        if (month > 12 || month < 0) {
                            // Clearing the field fires this watcher again with empty text, which
                            // the emptiness check skips.
                            etMonth.setText("");
                        } else if (month > 1) {
                            KeyboardUtil.showAndSelect(etYear);
                        }
                    }

                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        });
        etYear.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Two year characters, e.g. "27", move focus to the CVV field.
                if (!TextUtils.isEmpty(s) && s.toString().length() == 2) {
                    KeyboardUtil.showAndSelect(mEtCvv);
                }
            }
        });
    }

    private void validateExpiryDateEditText() {

    }
/**
 * Hides the keyboard, then shows a confirm popup built from the expiry help layout.
 */
@OnClick(R.id.llDate)
    void showDateDesc(View view){
    KeyboardUtils.hideSoftInput(this);
        new XPopup.Builder(this)
                .asConfirm(null, null,
                        null, null, null, null, true)
                .bindLayout(R.layout.card_date_desc)
                .show();
    }

    /**
     * Same as showDateDesc, but shows the CVV help layout.
     */
    @OnClick(R.id.llCvv)
    void showCvvDesc(View view){
        KeyboardUtils.hideSoftInput(this);
        new XPopup.Builder(this)
                .asConfirm(null, null,
                        null, null, null, null, true)
                .bindLayout(R.layout.card_cvv_desc)
                .show();
    }

/**
 * The last error popup shown. It is kept so a new error dismisses the previous one first, leaving
 * at most one visible.
 */
CenterPopupView errorPop;
    public void popErrorMessage(String error){
if(errorPop!=null){
    errorPop.dismiss();
}
        // The message is set when the popup's view is created. The copy button copies the same
        // text and shows a confirmation, and confirm closes the popup.
        errorPop = new CenterPopupView(this) {
            @Override
            protected void onCreate() {
                super.onCreate();
                ((TextView) findViewById(R.id.tv_content)).setText(error);
                findViewById(R.id.tvCopy).setOnClickListener(v -> Tools.copyText(BindCardAdyenActivity.this.getActivity(), error, getResources().getString(R.string.copy_success)));
                findViewById(R.id.tv_confirm).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });
            }

            @Override
            protected int getImplLayoutId() {
                return R.layout.pop_card_error_msg;
            }
        };
        new XPopup.Builder(this).asCustom(errorPop).show();
    }
    /**
     * Toggles the eye icon's selected state: selected shows the CVV as plain text, unselected
     * masks it. The cursor is then put back at the end of the text.
     */
    @OnClick(R.id.ivOpenClose)
    void openClose(View view){
        view.setSelected(!view.isSelected());
        if(view.isSelected()){
            mEtCvv.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        }else{
            mEtCvv.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        mEtCvv.setSelection( mEtCvv.getText().length());
    }



    @Override
    protected void initStatusBar() {
        // Makes the status bar fully translucent with alpha 0 and no offset view.
        StatusBarUtil.setTranslucentForImageView(this, 0, null);
    }

    /**
     * Builds the intent that opens this screen; no extras are needed.
     */
    public static Intent newIntent(Context context){
        Intent intent = new Intent(context,BindCardAdyenActivity.class);
        return intent;
    }
}
