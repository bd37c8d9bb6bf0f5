/*
 * Function object that writes each string it receives, without checking it, into the theme's
 * noticeInformationIconUrl.
 */
package com.fenmelio.appconsentv3.ui

internal class NoticeInformationIconUrlSetter(private val theme: AppConsentTheme)
    : (String) -> Unit {
    override fun invoke(it: String) {
        theme.noticeInformationIconUrl = it
    }
}
