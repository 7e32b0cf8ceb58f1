/*
 * Ties the chat-list view to the base presenter; start ignores any excluded features passed in,
 * and stop does nothing.
 */
package co.zalvovia.buzzworker.home.chat

import co.zalvovia.utils.bases.BaseMvpPresenter

class ChatListPresenter(val view: ChatListContract.View) : BaseMvpPresenter<ChatListContract.View>(), ChatListContract.Presenter {
    override fun start(vararg featuresExcluded: Int) {}
    override fun stop() {}

}
