/*
 * Holds the notice screen's texts and image URLs. A few texts start from string resources and the
 * rest start empty or null, until applyRemoteTheme replaces them from a server or assets
 * configuration. applyRemoteTheme hands each text setter the theme's list for its key, with one
 * language read from the first locale of contextLocalized, then hands each image setter its URL.
 * Each key string is the name of a property here. Builder makes the theme on the application
 * context.
 */
package com.fenmelio.appconsentv3.ui

import android.content.Context
import com.fenmelio.appconsent.core.model.RemoteTheme
import com.fenmelio.appconsent.core.model.TranslatableText

/**
 * The texts and image URLs of the notice screen: the resources' until a configuration's are
 * applied, in the language of contextLocalized.
 */
class AppConsentTheme private constructor(val contextLocalized: Context) {

    /**
     * These seven are read from string resources once, at construction, in the language of
     * contextLocalized.
     */
    var buttonAcceptAllText: String = contextLocalized.getString(R.string.appconsent_accept_all_button)
    var buttonConfigureText: String = contextLocalized.getString(R.string.appconsent_configure_button)
    var buttonContinueWithoutAcceptingText: String = contextLocalized.getString(R.string.appconsent_continue_without_accepting_button)
    var buttonSaveText: String = contextLocalized.getString(R.string.appconsent_save_button)
    var introductionText: String = contextLocalized.getString(R.string.appconsent_introduction_text)
    var introductionTitleText: String = contextLocalized.getString(R.string.appconsent_introduction_title)
    var noticeActionBarTitle: String = contextLocalized.getString(R.string.appconsent_notice_title)
    /**
     * These start empty and get text only through applyRemoteTheme.
     */
    var buttonClose = ""
    var buttonDenyAllText = ""
    var buttonLearnMoreText = ""
    var buttonOpposeLegint = ""
    var buttonRefineByPartner = ""
    var consentablePolicy = ""
    var finishDescriptionText = ""
    var finishSubtitleText = ""
    var finishTitleText = ""
    var mandatorySectionVendors = ""
    var noticeChoice = ""
    var noticeConsentableDetailLabel1 = ""
    var noticeLabelDataCollectionText = ""
    var noticeLabelOtherUsageText = ""
    var noticeMandatoryFeatureDesc = ""
    var noticeMandatoryFeatureList = ""
    var noticeMandatoryFeatureTitle = ""
    var noticeMandatoryPurposeDesc = ""
    var noticeMandatoryPurposeList = ""
    var noticeMandatoryPurposeTitle = ""
    var noticeStackSwitchTitle = ""
    var vendorCompulsory = ""
    var vendorFeature = ""
    var vendorLegInt = ""
    var vendorLegIntPopover = ""
    var vendorNonLegIntPopover = ""
    var vendorPolicy = ""
    var vendorPurpose = ""
    var vendorTabIabText = ""
    var vendorTabOtherText = ""
    var vendorUnderConsent = ""
    var vendorUnderLegInt = ""
    var vendorsHeader = ""
    /**
     * These three start as null rather than empty, so readers must handle null until a theme sets
     * them.
     */
    var buttonSeeMandatoryFeature: String? = null
    var buttonSeeMandatoryPurpose: String? = null
    var introductionDetailsText: String? = null
    /**
     * Copies the resource value of introductionText once, at construction. It has no key in
     * applyRemoteTheme, so a theme's introductionText never reaches it.
     */
    var noticeInformationListTitleText = introductionText
    /**
     * URLs start empty until the image setters of applyRemoteTheme run.
     */
    var actionBarIconUrl = ""
    var geoAdvertisingIconUrl = ""
    var illustrationFooterImageUrl = ""
    var illustrationHeaderImageUrl = ""
    var illustrationSuccessImageUrl = ""
    var noticeInformationIconUrl = ""

    /**
     * The language code of the first locale in the configuration of contextLocalized, for example
     * "fr" for a French locale; it is read anew at each access.
     */
    internal val language: String
        get() = contextLocalized.resources.configuration.locales[0].language

    /**
     * Calls each setter once, with the theme's texts (none when it lacks the key) or image URL.
     */
    internal fun applyRemoteTheme(theme: RemoteTheme) {
        // Read once, so every setter in this call gets the same language.
        val language = language
        // mapOf keeps the listed order, so the setters run in that order. A key missing from
        // theme.texts gives its setter an empty list, never null.
        mapOf<String, (List<TranslatableText>) -> Unit>(
            "buttonClose" to ButtonCloseTextSetter(this, language),
            "buttonOpposeLegint" to ButtonOpposeLegintTextLoader(this, language),
            "buttonRefineByPartner" to ButtonRefineByPartnerTextSetter(this, language),
            "buttonSaveText" to ButtonSaveTextSetter(this, language),
            "consentablePolicy" to ConsentablePolicyTextSetter(this, language),
            "introductionDetailsText" to IntroductionDetailsTextLoader(this, language),
            "introductionText" to IntroductionTextSetter(this, language),
            "introductionTitleText" to IntroductionTitleTextSetter(this, language),
            "buttonAcceptAllText" to LoadButtonAcceptAllText(this, language),
            "buttonConfigureText" to LoadButtonConfigureText(this, language),
            "buttonDenyAllText" to LoadButtonDenyAllText(this, language),
            "buttonLearnMoreText" to LoadButtonLearnMoreText(this, language),
            "buttonSeeMandatoryFeature" to LoadButtonSeeMandatoryFeature(this, language),
            "buttonSeeMandatoryPurpose" to LoadButtonSeeMandatoryPurpose(this, language),
            "buttonContinueWithoutAcceptingText" to LoadContinueWithoutAcceptingText(this, language),
            "finishDescriptionText" to LoadFinishDescriptionText(this, language),
            "finishSubtitleText" to LoadFinishSubtitleText(this, language),
            "finishTitleText" to LoadFinishTitleText(this, language),
            "vendorsHeader" to LoadVendorsHeader(this, language),
            "mandatorySectionVendors" to MandatorySectionVendorsTextLoader(this, language),
            "noticeActionBarTitle" to NoticeActionBarTitleTextSetter(this, language),
            "noticeChoice" to NoticeChoiceTextSetter(this, language),
            "noticeConsentableDetailLabel1" to NoticeConsentableDetailLabel1TextLoader(this, language),
            "noticeLabelDataCollectionText" to NoticeLabelDataCollectionTextSetter(this, language),
            "noticeLabelOtherUsageText" to NoticeLabelOtherUsageTextSetter(this, language),
            "noticeMandatoryFeatureDesc" to NoticeMandatoryFeatureDescTextSetter(this, language),
            "noticeMandatoryFeatureList" to NoticeMandatoryFeatureListTextLoader(this, language),
            "noticeMandatoryFeatureTitle" to NoticeMandatoryFeatureTitleTextSetter(this, language),
            "noticeMandatoryPurposeDesc" to NoticeMandatoryPurposeDescTextLoader(this, language),
            "noticeMandatoryPurposeList" to NoticeMandatoryPurposeListTextLoader(this, language),
            "noticeMandatoryPurposeTitle" to NoticeMandatoryPurposeTitleTextLoader(this, language),
            "noticeStackSwitchTitle" to NoticeStackSwitchTitleTextLoader(this, language),
            "vendorCompulsory" to VendorCompulsoryTextLoader(this, language),
            "vendorFeature" to VendorFeatureTextLoader(this, language),
            "vendorLegIntPopover" to VendorLegIntPopoverTextLoader(this, language),
            "vendorLegInt" to VendorLegIntTextLoader(this, language),
            "vendorNonLegIntPopover" to VendorNonLegIntPopoverTextLoader(this, language),
            "vendorPolicy" to VendorPolicyTextSetter(this, language),
            "vendorPurpose" to VendorPurposeTextLoader(this, language),
            "vendorTabIabText" to VendorTabIabTextLoader(this, language),
            "vendorTabOtherText" to VendorTabOtherTextLoader(this, language),
            "vendorUnderConsent" to VendorUnderConsentTextLoader(this, language),
            "vendorUnderLegInt" to VendorUnderLegIntTextLoader(this, language)
        ).forEach { (key, setter) -> setter(theme.texts[key].orEmpty()) }
        // Each image setter gets the URL for its key from theme.images, or "" when the key is
        // absent. For example, a theme with only actionBarIconUrl gives the other five setters "".
        mapOf<String, (String) -> Unit>(
            "actionBarIconUrl" to ActionBarIconUrlSetter(this),
            "geoAdvertisingIconUrl" to GeoAdvertisingIconUrlSetter(this),
            "illustrationFooterImageUrl" to IllustrationFooterImageUrlSetter(this),
            "illustrationHeaderImageUrl" to IllustrationHeaderImageUrlSetter(this),
            "illustrationSuccessImageUrl" to IllustrationSuccessImageUrlSetter(this),
            "noticeInformationIconUrl" to NoticeInformationIconUrlSetter(this)
        ).forEach { (key, setter) -> setter(theme.images[key].orEmpty()) }
    }

    /**
     * build passes the application context, so the theme never holds an activity it may have been
     * given.
     */
    class Builder(private val context: Context) {
        fun build() = AppConsentTheme(context.applicationContext)
    }

    /**
     * getTextValue returns the first entry whose language equals the code. With [en:"Accept",
     * fr:"Accepter"], "fr" gives "Accepter" and "de" gives null. A null language matches no entry,
     * because protobuf string fields are never null.
     */
    companion object {
        /**
         * The value of the text in language, or null when there is none.
         */
        fun getTextValue(texts: List<TranslatableText>, language: String?): String? =
            texts.firstOrNull { it.language == language }?.value
    }
}
