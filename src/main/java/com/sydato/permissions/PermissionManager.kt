/*
 * One shared manager asks the server which permissions the signed-in user has in a guide. It tells
 * each listener whether it holds the permission it asked for. Each listener is mapped to the last
 * permission it asked about, and an answer reaches it only while that mapping still holds.
 */
package com.sydato.permissions

import com.sydato.models.GBPermission
import com.sydato.persistence.BaseSessionState
import com.sydato.rest.rest.RetrofitProvider
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Path

class PermissionManager private constructor() {

    interface PermissionListener {
        fun onPermissionChanged(permission: GBPermission, granted: Boolean)
    }

    private interface PermissionApi {
        @GET("guides/{productIdentifier}/permissions")
        fun getPermissions(@Header("Authorization") authorization: String?,
                           @Path("productIdentifier") productIdentifier: String): Call<List<String>>
    }

    private val api = RetrofitProvider.newBuilderApi(PermissionApi::class.java)
    /**
     * One permission per listener; a new call for the same listener replaces the permission it
     * asked about before.
     */
    private val listeners = HashMap<PermissionListener, GBPermission>()

    /** Asks the server for the user's permissions in the guide and tells the listener whether it holds [permission] (signed out, not). */
    fun addPermissionListener(listener: PermissionListener, productIdentifier: String, permission: GBPermission) {
        listeners[listener] = permission
        // The session token goes as the Authorization header and is null when signed out.
        api.getPermissions(BaseSessionState.getInstance().data, productIdentifier).enqueue(object : Callback<List<String>> {
            override fun onResponse(call: Call<List<String>>, response: Response<List<String>>) {
                // For example, after removePermissionListener, or after a newer call for another
                // permission, the late answer is dropped. A missing body counts as no permissions,
                // so granted comes out false.
                if (listeners[listener] == permission) listener.onPermissionChanged(permission, response.body().orEmpty().contains(permission.name))
            }

            // A failed request tells the listener nothing.
            override fun onFailure(call: Call<List<String>>, t: Throwable) {}
        })
    }

    fun removePermissionListener(listener: PermissionListener) {
        listeners.remove(listener)
    }

    companion object {
        /**
         * Made on first use.
         */
        private val INSTANCE by lazy { PermissionManager() }

        @JvmStatic
        fun getInstance(): PermissionManager = INSTANCE
    }
}
