/*
 * Notice callback that ignores every notice it receives, doing nothing.
 */
package com.fenmelio.appconsent.core.business

import com.fenmelio.appconsent.core.model.Notice

internal object NoticeNoOpHandler : (Notice) -> Unit {
    override fun invoke(notice: Notice) {}
}
