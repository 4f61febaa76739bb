/*
 * Holds one shared blocklist for the app. The singleton instance keeps it in a StateFlow,
 * BlocklistViewModel reads it as LiveData, and each refresh replaces the value when the server
 * answers with a body.
 */
package com.sydato.attendees.blocklist

import com.sydato.persistence.BaseSessionState
import com.sydato.rest.rest.RetrofitProvider
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class BlocklistRepository private constructor() {

    private val api = RetrofitProvider.newBuilderApi(BlocklistApi::class.java)
    private val state = MutableStateFlow(BlocklistInfo())

    /** The latest blocklist: empty until one is loaded. */
    val blocklistInfo: StateFlow<BlocklistInfo> = state

    /** Reloads the signed-in user's blocklist into [blocklistInfo]; signed out, nothing changes. */
    fun refreshBlocklistInfo() {
        val token = BaseSessionState.getInstance().data ?: return
        api.getBlocklistInfo(token).enqueue(object : Callback<BlocklistInfo> {
            override fun onResponse(call: Call<BlocklistInfo>, response: Response<BlocklistInfo>) {
                // A response without a body, such as an error, keeps the previous value.
                response.body()?.let { state.value = it }
            }

            // Failures change nothing, so the old value stays.
            override fun onFailure(call: Call<BlocklistInfo>, t: Throwable) = Unit
        })
    }

    companion object {
        @JvmStatic
        val instance = BlocklistRepository()
    }
}
