package com.fenmelio.appconsent.core.model.reducer

import com.fenmelio.appconsent.core.model.Consentable
import com.fenmelio.appconsent.core.model.reducer.action.AllowAll

/**
 * The consentables with their statuses: a saved choice, or the one being made.
 */
data class State(val consentables: List<Consentable>)

/**
 * Every consentable allowed, but the geolocation one the action carries keeps its status.
 */
fun reduce(state: State, action: AllowAll) =
    State(state.consentables.map { if (it == action.geoloc) it else it.copy(status = true) })
