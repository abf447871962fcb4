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
     * One goods type; its goods are loaded with it.
     */
    public static class TypeListBean {

        private String typeId;
        private String typeName;

        public String getTypeId() {
            return typeId;
        }

        public String getTypeName() {
            return typeName;
        }
    }
}
