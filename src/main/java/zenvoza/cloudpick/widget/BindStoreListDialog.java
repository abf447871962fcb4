package zenvoza.cloudpick.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import zenvoza.cloudpick.R;
import zenvoza.cloudpick.adapter.SelectStoretAdapter;
import zenvoza.cloudpick.model.FaceStoreListBean;

/**
 * Bottom dialog listing stores a face can still be bound to. A tap ticks or unticks a store; the
 * button hands the whole list (with its ticks) to the bind listener, which dismisses the dialog.
 */
public class BindStoreListDialog extends Dialog {

    private BindListener bindListener;

    public BindStoreListDialog(Context context, List<FaceStoreListBean.StoreListBean> stores) {
        super(context, R.style.MyDialog);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_bind_store_list, null);
        setContentView(view);
        Window window = getWindow();
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialogWindowAnim);

        SelectStoretAdapter adapter = new SelectStoretAdapter(stores);
        adapter.setOnItemClickListener((a, v, position) -> {
            FaceStoreListBean.StoreListBean bean = stores.get(position);
            bean.setSelected(!bean.isSelected());
            a.notifyItemChanged(position);
        });
        RecyclerView rv = view.findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        rv.setAdapter(adapter);
        view.findViewById(R.id.tvConfirm).setOnClickListener(v -> {
            if (bindListener != null)
                bindListener.bind(stores);
        });
    }

    public void setBindListener(BindListener bindListener) {
        this.bindListener = bindListener;
    }

    public interface BindListener {
        void bind(List<FaceStoreListBean.StoreListBean> list);
    }
}
