package co.zalvovia.utils.bases

/**
 * Base interface for MVP views
 */
interface BaseMvpView
