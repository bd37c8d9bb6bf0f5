/*
 * Names the Api hello reply and configuration messages here.
 */
package com.fenmelio.appconsent.core.model.api.proto

import ac.Api

typealias HelloReply = Api.HelloReply
typealias Configuration = Api.Configuration
