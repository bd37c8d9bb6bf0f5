package com.fenmelio.appconsentv3.ui

/**
 * Stores the URL unchecked; even an empty string replaces the current value.
 */
internal class NoticeInformationIconUrlSetter(private val thisApply: AppConsentTheme)
    : (String) -> Unit {
    override fun invoke(it: String) {
        thisApply.noticeInformationIconUrl = it
    }
}
