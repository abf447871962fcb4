package com.quamera.nofsdk.request;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.quamera.nofsdk.R;
import com.quamera.nofsdk.card.ByteUtils;
import com.quamera.nofsdk.card.NofLog;

import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.spec.RSAPublicKeySpec;

import javax.crypto.Cipher;

/**
 * PIN entry shown over the registration page. The PIN is put in a PIN block (ISO 9564 format 1:
 * "1", the PIN length, the PIN, random fill), which is encrypted together with the host's server
 * random under the host's RSA key (PKCS#1 v1.5) and handed to the callback as hex, with the PIN
 * length and a header naming the key and the block format; the overlay then closes.
 */
public class PinOverlayFragment extends Fragment {
    public static final String LOG_TAG = "com.quamera.nofsdk.o.i";

    public interface Callback {
        void pinBlockSuccess(String encryptedPinBlock, int pinLength, String pbHeader);

        void pinBlockFailure(String encryptedPinBlock);
    }

    private Callback callback;

    /**
     * @param keyId       id of the host's PIN key, first part of the PIN block header
     * @param blockFormat PIN block format id, second part of the header
     */
    public static PinOverlayFragment getInstance(String modulus, String exponent, String serverRandom, String title,
                                                 String keyId, String blockFormat) {
        Bundle args = new Bundle();
        args.putString("modulus", modulus);
        args.putString("exponent", exponent);
        args.putString("serverRandom", serverRandom);
        args.putString("title", title);
        args.putString("keyId", keyId);
        args.putString("blockFormat", blockFormat);
        PinOverlayFragment fragment = new PinOverlayFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_pin_overlay, container, false);
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        ((TextView) root.findViewById(R.id.tv_pin_title)).setText(args.getString("title"));
        final EditText pinField = root.findViewById(R.id.et_pin);
        root.findViewById(R.id.btn_pin_confirm).setOnClickListener(v -> {
            String pin = pinField.getText().toString();
            if (!pin.matches("[0-9]{4,12}")) {
                pinField.setError(getString(R.string.nof_pin_invalid));
                return;
            }
            pinField.setText("");
            submit(pin, args);
        });
        return root;
    }

    private void submit(String pin, Bundle args) {
        if (callback == null) {
            return;
        }
        try {
            StringBuilder block = new StringBuilder("1").append(Integer.toHexString(pin.length()).toUpperCase()).append(pin);
            SecureRandom random = new SecureRandom();
            while (block.length() < 16) {
                block.append(Integer.toHexString(10 + random.nextInt(6)).toUpperCase());
            }
            String serverRandom = args.getString("serverRandom");
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new RSAPublicKeySpec(
                    new BigInteger(args.getString("modulus"), 16), new BigInteger(args.getString("exponent"), 16)));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            String encrypted = ByteUtils.toHex(cipher.doFinal(ByteUtils.fromHex(block + (serverRandom == null ? "" : serverRandom))));
            if (getFragmentManager() != null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
            callback.pinBlockSuccess(encrypted, pin.length(), args.getString("keyId") + args.getString("blockFormat"));
        } catch (Exception e) {
            NofLog.logException(LOG_TAG, e);
            callback.pinBlockFailure(null);
        }
    }
}
