/*
 * Names the Api TranslatableText message for the model package.
 */
package com.fenmelio.appconsent.core.model

import ac.Api

typealias TranslatableText = Api.TranslatableText
