/*
 * Pairs an empty chat-list view role, built on BaseMvpView, with a presenter role.
 */
package co.zalvovia.buzzworker.home.chat

import co.zalvovia.utils.bases.BaseMvpView

interface ChatListContract {
    interface View : BaseMvpView

    interface Presenter

}
