/*
 * Runs the consent screen in two modes on a single layout. onCreate wires the four buttons once.
 * show(settings) then rewrites every text and visibility and rebuilds the switch list from the
 * SDK's temporary state. Each switch writes its change straight back into that temporary state, so
 * saving stores exactly what the switches show. A button that saves finishes the activity only
 * when the SDK reports success.
 */
package com.fenmelio.appconsentv3.ui

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.Switch
import android.widget.TextView
import com.fenmelio.appconsent.core.model.reducer.State

/**
 * The notice and its settings, on one screen. The notice accepts all, continues without accepting
 * or opens the settings; the settings show one switch a consentable, an accept-all that only sets
 * the switches, and save.
 */
class NoticeActivity : Activity() {

    companion object {
        /**
         * Boolean intent extra read by onCreate: true opens straight on the switches, and false or
         * absent opens on the notice.
         */
        const val EXTRA_SETTINGS = "com.fenmelio.appconsentv3.ui.SETTINGS"
    }

    /**
     * This is a getter, so each use reads AppConsentSDK.instance afresh rather than keeping the
     * instance found when the activity was built.
     */
    private val sdk get() = AppConsentSDK.instance

    /**
     * Holds the mode show last drew. The accept-all listener reads it to choose between only
     * setting the switches and saving.
     */
    private var settings = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.appconsent_notice)
        title = AppConsentThemeProvider().noticeActionBarTitle
        // In settings mode the SDK sets the consentables temporarily and show(true) redraws the
        // switches from that state; nothing is saved until save is pressed.
        onClick(R.id.appconsent_accept_all) {
            if (settings) {
                sdk.acceptAllTemporarily()
                show(true)
            } else {
                close(sdk.userAcceptAll())
            }
        }
        onClick(R.id.appconsent_continue_without_accepting) {
            // Saves a copy of the temporary state with every status set to false, keeping each
            // consentable's other fields.
            close(sdk.save(State(sdk.mStateDao.getTemporaryState().consentables.map { it.copy(status = false) })))
        }
        onClick(R.id.appconsent_configure) { show(true) }
        // Saves the temporary state as it stands, which the switch listeners have kept in step
        // with the screen.
        onClick(R.id.appconsent_save) { close(sdk.save(sdk.mStateDao.getTemporaryState())) }
        show(intent.getBooleanExtra(EXTRA_SETTINGS, false))
    }

    private fun show(settings: Boolean) {
        this.settings = settings
        val theme = AppConsentThemeProvider()
        text(R.id.appconsent_title, if (settings) theme.noticeInformationListTitleText else theme.introductionTitleText)
        text(R.id.appconsent_text, theme.introductionText, !settings)
        text(R.id.appconsent_accept_all, theme.buttonAcceptAllText)
        text(R.id.appconsent_continue_without_accepting, theme.buttonContinueWithoutAcceptingText, !settings)
        text(R.id.appconsent_configure, theme.buttonConfigureText, !settings)
        text(R.id.appconsent_save, theme.buttonSaveText, settings)
        // The list is emptied in both modes, so redrawing never doubles the switches, and in
        // notice mode it stays empty.
        val list = findViewById<LinearLayout>(R.id.appconsent_consentables)!!
        list.removeAllViews()
        if (!settings) return
        sdk.mStateDao.getTemporaryState().consentables.forEach { consentable ->
            list.addView(Switch(this).apply {
                // The label is the theme's text for the name in the theme language; failing that,
                // the first name entry's value, or null when the name list is empty.
                text = AppConsentTheme.getTextValue(consentable.name, theme.language) ?: consentable.name.firstOrNull()?.value
                isChecked = consentable.status
                // Each toggle re-reads the temporary state and replaces only the entry matching
                // both id and type, because the same id can appear under two types.
                setOnCheckedChangeListener { _, checked ->
                    sdk.mStateDao.saveTemporaryState(State(sdk.mStateDao.getTemporaryState().consentables.map {
                        if (it.id == consentable.id && it.type == consentable.type) it.copy(status = checked) else it
                    }))
                }
            })
        }
    }

    /**
     * GONE rather than INVISIBLE, so a hidden button takes no space. The !! throws if the layout
     * lacks the id.
     */
    private fun text(id: Int, value: String?, visible: Boolean = true) = findViewById<TextView>(id)!!.apply {
        text = value
        visibility = if (visible) View.VISIBLE else View.GONE
    }

    private fun onClick(id: Int, action: () -> Unit) = findViewById<View>(id)!!.setOnClickListener { action() }

    /**
     * The screen closes once the choice is saved.
     */
    private fun close(saved: Boolean) {
        if (saved) finish()
    }
}
