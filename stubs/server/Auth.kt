// Stub API server (a stand-in for the app's backend, written from the app's API in ApiService.kt):
// the token store. A login issues an access token and a refresh token (the app stores
// payload.ulTransactions.token and sends it back as "Authorization: Bearer <token>");
// User/RefreshToken swaps a {token, refreshToken} pair for a new one. Tokens are opaque random
// strings; an expired or revoked access token answers 401, which is what makes the app refresh.
// A refused refresh answers 400, not 401: the app's OkHttp Authenticator runs on every 401,
// the refresh call's own included, so a 401 there would make it refresh again and again.
package com.app.almawashi.stubserver

import com.app.almawashi.data.model.login.UlTransactions
import java.security.SecureRandom
import java.time.LocalDateTime
import java.util.Base64

enum class UserKind { CUSTOMER, EMPLOYEE }

class Session(
    val id: Int,
    val token: String,
    val refreshToken: String,
    val kind: UserKind,
    /** ShopCustomer id (CUSTOMER) or ShopEmployee id (EMPLOYEE). */
    val userId: Int,
    val deviceName: String?,
    val created: LocalDateTime,
    var tokenExpires: LocalDateTime,
    var refreshExpires: LocalDateTime,
    var revoked: Boolean = false,
)

class TokenStore(private val shop: ShopState) {
    private val sessions = mutableListOf<Session>()
    private val random = SecureRandom()
    private var lastId = 0

    /** A new session for a user who just logged in (or registered). */
    fun issue(kind: UserKind, userId: Int, deviceName: String? = null): Session {
        val now = shop.now()
        val session = Session(
            id = ++lastId,
            token = newToken("at"),
            refreshToken = newToken("rt"),
            kind = kind,
            userId = userId,
            deviceName = deviceName,
            created = now,
            tokenExpires = now.plusMinutes(shop.settings.tokenMinutes),
            refreshExpires = now.plusDays(shop.settings.refreshTokenDays),
        )
        sessions += session
        return session
    }

    /** The session of [token] whatever its state, or null for a token never issued. */
    fun find(token: String?): Session? = if (token.isNullOrBlank()) null else sessions.firstOrNull { it.token == token }

    /** The session of [token] if it is live: issued, not revoked, not expired. */
    fun valid(token: String?): Session? =
        find(token)?.takeIf { !it.revoked && shop.now().isBefore(it.tokenExpires) }

    /**
     * User/RefreshToken: the pair must belong together, and the refresh token must be neither
     * revoked nor expired (the access token may have expired: that is why the app refreshes).
     * The old pair is revoked and a new one issued. Refusals are 400 (see the file comment).
     */
    fun refresh(token: String?, refreshToken: String?): Session {
        if (token.isNullOrBlank() || refreshToken.isNullOrBlank())
            throw ApiError(400, "token and refreshToken are required")
        val old = find(token)
        if (old == null || old.refreshToken != refreshToken) throw ApiError(400, "Invalid token or refresh token")
        if (old.revoked) throw ApiError(400, "Refresh token has already been used or revoked")
        if (!shop.now().isBefore(old.refreshExpires)) throw ApiError(400, "Refresh token has expired; please log in again")
        old.revoked = true
        return issue(old.kind, old.userId, old.deviceName)
    }

    fun revoke(token: String?) { find(token)?.revoked = true }

    /** Log a user out everywhere (e.g. account deleted, password changed). */
    fun revokeAll(kind: UserKind, userId: Int) {
        sessions.filter { it.kind == kind && it.userId == userId }.forEach { it.revoked = true }
    }

    /** Test helper: every access token expires now (refresh tokens stay good). */
    fun expireAccessTokens() {
        val past = shop.now().minusSeconds(1)
        sessions.forEach { it.tokenExpires = past }
    }

    fun all(): List<Session> = sessions.toList()

    private fun newToken(prefix: String): String {
        val bytes = ByteArray(24).also { random.nextBytes(it) }
        return "stub-$prefix-" + Base64.getUrlEncoder().withoutPadding().encodeToString(bytes)
    }
}

fun Session.tokenExpiresText(): String = tokenExpires.withNano(0).format(ShopState.DATE_TIME)
fun Session.refreshExpiresText(): String = refreshExpires.withNano(0).format(ShopState.DATE_TIME)
fun Session.createdText(): String = created.withNano(0).format(ShopState.DATE_TIME)

/** The login answer's payload.ulTransactions for a customer (LoginResponse). */
fun Session.individualTransactions(): UlTransactions = UlTransactions(
    refreshTokenExpiration = refreshExpiresText(),
    isActive = !revoked,
    creationDate = createdText(),
    userId = userId,
    deviceName = deviceName,
    token = token,
    tokenExpiration = tokenExpiresText(),
    createdBy = "stub",
    id = id,
    individualRegistrationId = if (kind == UserKind.CUSTOMER) userId else null,
    refreshToken = refreshToken,
)

/** The login answer's payload.ulTransactions for a driver or logistics user (DeliveryLoginResponse). */
fun Session.employeeTransactions(): com.app.almawashi.data.network.response.delivery.login.UlTransactions =
    com.app.almawashi.data.network.response.delivery.login.UlTransactions(
        refreshTokenExpiration = refreshExpiresText(),
        isActive = !revoked,
        creationDate = createdText(),
        userId = userId,
        deviceName = deviceName,
        token = token,
        tokenExpiration = tokenExpiresText(),
        createdBy = "stub",
        id = id,
        refreshToken = refreshToken,
    )
