/*
 * Holds a LoginResponse given at construction in a read-only property.
 */
package com.app.almawashi.utils

import com.app.almawashi.data.network.response.individual.login.LoginResponse

class LoginStatusChangedHelper(loginResponse: LoginResponse) {
    val loginResponse = loginResponse
}
