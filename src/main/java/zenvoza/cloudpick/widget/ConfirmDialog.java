package zenvoza.cloudpick.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import zenvoza.cloudpick.R;

/**
 * Asks the user to confirm an action: shows the message with Cancel and Confirm. Confirm closes
 * the dialog and calls the listener; Cancel only closes it.
 */
public class ConfirmDialog extends Dialog {

    private final String message;
    private final ConfirmListener listener;

    public ConfirmDialog(Context context, String message, ConfirmListener listener) {
        super(context, R.style.MyDialog);
        this.message = message;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_confirm, null);
        setContentView(view);
        ((TextView) view.findViewById(R.id.tv_confirm_message)).setText(message);
        view.findViewById(R.id.tv_confirm_cancel).setOnClickListener(v -> dismiss());
        view.findViewById(R.id.tv_confirm_ok).setOnClickListener(v -> {
            dismiss();
            if (listener != null)
                listener.confirm();
        });
    }

    public interface ConfirmListener {
        void confirm();
    }
}
