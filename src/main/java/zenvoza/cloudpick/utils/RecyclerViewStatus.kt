package zenvoza.cloudpick.utils

/**
 * 判断 对象状态
 */

enum class RecyclerViewStatus private constructor(var KEY: Int) {
    /**
     * Each entry has a distinct KEY, 1 to 3.
     */
    LOADING(0x00000001),//加载

    SECOND_LIST(0x00000002),//二级列表

    VIEWPAGE(0x00000003)//viewPage
}
