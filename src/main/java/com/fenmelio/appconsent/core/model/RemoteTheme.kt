package com.fenmelio.appconsent.core.model

/**
 * The texts and image URLs of a configuration, keyed by the theme's property names.
 */
data class RemoteTheme(val texts: Map<String, List<TranslatableText>>, val images: Map<String, String>)
