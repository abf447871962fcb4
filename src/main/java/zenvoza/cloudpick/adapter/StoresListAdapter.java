/*
 * Binds stores into list rows, splitting each store name into a display name and an optional
 * label. The part before the first "(" becomes the name. The part inside the brackets becomes a
 * label, which is hidden when empty.
 */
package zenvoza.cloudpick.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.lwkandroid.rcvadapter.RcvSingleAdapter;
import com.lwkandroid.rcvadapter.holder.RcvHolder;

import java.util.List;

import zenvoza.cloudpick.R;
import zenvoza.cloudpick.model.StoreInfo;

public class StoresListAdapter extends RcvSingleAdapter<StoreInfo.Info> {

    private Context context;

    public StoresListAdapter(Context context, List<StoreInfo.Info> list){
        super(context, R.layout.stores_list_item,list);
        this.context = context;
    }

    @Override
    public void onBindView(RcvHolder holder, StoreInfo.Info info, int i) {


        holder.setTvText(R.id.tv_name,getStoresName(info.getName()))
                .setTvText(R.id.tv_address,info.getAddress());

        // INVISIBLE keeps the label's space in the layout, so rows stay aligned whether or not
        // they have a label. A name like "Store ()" gives an empty label and is hidden too.
        if(TextUtils.isEmpty(getAbbreviation(info.getName()))){
            holder.setVisibility(R.id.tv_label,View.INVISIBLE);
        }else {
            holder.setVisibility(R.id.tv_label,View.VISIBLE);
            holder.setTvText(R.id.tv_label,getAbbreviation(info.getName()));
        }

    }

    /**
     * Returns the text between the first "(" and the last ")". For "Downtown (DT)" it returns
     * "DT". It returns "" when either bracket is missing or ")" comes before "(".
     */
    private String getAbbreviation(String name){
        int index1 = name.indexOf("(");
        int index2 = name.lastIndexOf(")");
        if(index1 > -1 && index2 > -1 && index2 > index1){
            String str=  name.substring(index1 + 1,index2);
            return str;
        }
        return "";
    }

    /**
     * Returns the text before the first "(", trimmed, so "Downtown (DT)" becomes "Downtown". A
     * name with no "(" is returned whole.
     */
    private String getStoresName(String name){
        int index = name.indexOf("(");
        if(index >-1){
            String str=  name.substring(0,index).trim();
            return str;
        }
        return name;

    }


}
