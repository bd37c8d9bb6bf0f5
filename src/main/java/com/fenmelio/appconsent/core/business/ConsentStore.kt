package com.fenmelio.appconsent.core.business

import android.content.Context
import com.fenmelio.appconsent.core.model.Consentable
import com.fenmelio.appconsent.core.model.api.proto.HelloReply
import com.fenmelio.appconsent.core.model.reducer.State

/**
 * The SDK's storage: the saved choice with its cmp hash, and the user ID, in SharedPreferences;
 * the choice being made, the last hello reply and the update flag in memory.
 */
class ConsentStore(context: Context) {
    private val preferences = context.getSharedPreferences("appconsent", Context.MODE_PRIVATE)

    @Volatile
    private var temporaryState = State(emptyList())

    @Volatile
    var helloReply: HelloReply? = null

    @Volatile
    var needToUpdate = false

    fun getTemporaryState() = temporaryState

    fun saveTemporaryState(state: State): Boolean {
        temporaryState = state
        return true
    }

    /**
     * Saves the choice with the cmp hash of the last hello reply.
     */
    fun save(state: State): Boolean {
        temporaryState = state
        return preferences.edit()
            .putStringSet(CONSENTS, state.consentables.map { "${it.type}:${it.id}:${it.status}" }.toSet())
            .putString(CMP_HASH, helloReply?.cmpHash.orEmpty())
            .commit()
    }

    /**
     * The saved choice, or null when none is saved.
     */
    fun getSavedState() = preferences.getStringSet(CONSENTS, null)?.let { consents ->
        State(consents.map {
            val (type, id, status) = it.split(":")
            Consentable(id.toInt(), type.toInt(), emptyList(), status.toBoolean(), false)
        })
    }

    fun getSavedCmpHash() = preferences.getString(CMP_HASH, null).orEmpty()

    fun getUserId() = preferences.getString(USER_ID, null).orEmpty()

    fun setUserId(userId: String) {
        preferences.edit().putString(USER_ID, userId).commit()
    }

    fun clearConsents() {
        preferences.edit().remove(CONSENTS).remove(CMP_HASH).commit()
        temporaryState = State(temporaryState.consentables.map { it.copy(status = false) })
    }

    private companion object {
        const val CONSENTS = "consents"
        const val CMP_HASH = "cmp_hash"
        const val USER_ID = "user_id"
    }
}
