package zenvoza.cloudpick.utils.extend

import zenvoza.cloudpick.utils.ThreadUtil

object LaunchExtend {
    /** Runs the block on the shared background pool. */
    fun launchIO(block: () -> Unit) {
        ThreadUtil.getInstance().execute(block)
    }
}
