/*
 * A pull-to-refresh header for the SmartRefresh layout that inflates its own layout into itself
 * and keeps the image view from it. When a refresh finishes it asks the layout to hold the header
 * for 500 ms, and it ignores state changes.
 */
package zenvoza.cloudpick.utils

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView

import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.scwang.smartrefresh.layout.internal.InternalAbstract

import zenvoza.cloudpick.R

class MyHeaderView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : InternalAbstract(context, attrs, defStyleAttr) {

    /**
     * These are mutable label strings for each header state; nothing in this class reads them.
     */
    companion object {
        var REFRESH_HEADER_PULLING = "下拉可以刷新"
        var REFRESH_HEADER_LOADING = "正在匹配中..."
        var REFRESH_HEADER_RELEASE = "释放立即刷新"
        var REFRESH_HEADER_FINISH = "刷新成功"
        var REFRESH_HEADER_FAILED = "刷新失败"
    }

    private val loadGif: ImageView

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.my_header_view, this)
        // The cast throws if the view with this id is not an ImageView.
        loadGif = view.findViewById<View>(R.id.img_continer) as ImageView
    }

    override fun onFinish(layout: RefreshLayout, success: Boolean): Int {
        super.onFinish(layout, success)
        // The refresh layout waits this many milliseconds before closing the header, whether the
        // refresh succeeded or failed.
        return 500
    }

    override fun onStateChanged(refreshLayout: RefreshLayout, oldState: RefreshState, newState: RefreshState) {
    }
}
