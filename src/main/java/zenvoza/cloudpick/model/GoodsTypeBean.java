package zenvoza.cloudpick.model;

import java.util.List;

/**
 * The goods types of one store.
 */
public class GoodsTypeBean {

    private List<TypeListBean> typeList;

    public List<TypeListBean> getTypeList() {
        return typeList;
    }

    /**
     * One goods type; its goods are loaded with it. No member is read yet.
     */
    public static class TypeListBean {
    }
}
