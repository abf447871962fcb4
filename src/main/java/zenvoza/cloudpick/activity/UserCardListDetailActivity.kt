/*
 * Shows one card's balance and a paged list of its flow records. Pull-to-refresh resets pageNum to
 * 1 and load-more increments it; both then call initData, which asks the controller for that page.
 * On success, page 1 sets the balance and replaces the list, and any later page is appended. On
 * failure the page number is rolled back. Callers start the screen through newIntent, which
 * supplies the card id.
 */
package zenvoza.cloudpick.activity

import android.content.Context
import android.content.Intent
import androidx.recyclerview.widget.LinearLayoutManager
import kotlinx.android.synthetic.main.activity_user_card_list_detail.*
import zenvoza.cloudpick.R
import zenvoza.cloudpick.adapter.CashBackCardAdapter
import zenvoza.cloudpick.base.BaseActivity
import zenvoza.cloudpick.controller.UserCardDetailController
import zenvoza.cloudpick.model.CardFlowBean
import zenvoza.cloudpick.utils.clickWithTrigger

class UserCardListDetailActivity : BaseActivity() {

    private val cardRecordAdapter: CashBackCardAdapter by lazy { CashBackCardAdapter(this, mutableListOf()) }
    /**
     * Read once on first use. A missing extra becomes an empty string, which is still sent with
     * each request.
     */
    private val cardId by lazy { intent.getStringExtra("cardId") ?: "" }
    private val userCardDetailController by lazy { UserCardDetailController(this) }
    /**
     * Shared by both listeners and the callback, which reads it to tell a refresh from an append.
     */
    private var pageNum = 1

    override fun getLayoutId() = R.layout.activity_user_card_list_detail

    override fun initWidget() {
        super.initWidget()
        initCommonToolbar(R.string.card_detail_title, true)

        mRecyclerView.layoutManager = LinearLayoutManager(this)
        mRecyclerView.adapter = cardRecordAdapter

        mSmartRefreshLayout.setOnRefreshListener {
            pageNum = 1
            initData()
        }

        mSmartRefreshLayout.setOnLoadMoreListener {
            // Raised before the request so the callback sees the page it asked for.
            pageNum++
            initData()
        }
        iv_back.clickWithTrigger { finish() }
    }

    override fun initData() {
        super.initData()
        userCardDetailController.flow(cardId, pageNum, true, object : UserCardDetailController.CardFlowAction {
            override fun ok(cardFlowBean: CardFlowBean?) {
                if (pageNum == 1) {
                    val uint = resources.getString(R.string.yuan)
                    tvCardDetailPrice.text = "$uint${cardFlowBean?.spareAmount}"
                    cardRecordAdapter.refreshDatas(cardFlowBean?.cardFlows)
                    mSmartRefreshLayout.finishRefresh()
                } else {
                    cardRecordAdapter.addDatas(cardFlowBean?.cardFlows ?: mutableListOf())
                    mSmartRefreshLayout.finishLoadMore()
                }
            }

            override fun fail() {
                // Stepping back lets the next load-more retry the same page: a failed page 3
                // resets to 2, and the next pull asks for 3 again. Both finish calls stop
                // whichever indicator is running.
                if (pageNum > 1) pageNum--
                mSmartRefreshLayout.finishRefresh()
                mSmartRefreshLayout.finishLoadMore()
            }
        })
    }


    companion object {
        // 新建意图（上下文，业务id）
        fun newIntent(context: Context?, cardId: String) =
                Intent(context, UserCardListDetailActivity::class.java).apply {
                    // The key must match the one read in cardId.
                    putExtra("cardId", cardId)
                }
    }

}
