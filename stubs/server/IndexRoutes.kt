// Stub API server (a stand-in for the app's backend, written from the app's API in ApiService.kt):
// GET / lists which ApiService methods the stub answers (and who installed each) and which it
// does not yet; a person running the server by itself can open it in a browser.
package com.app.almawashi.stubserver

import com.google.gson.JsonArray
import com.google.gson.JsonObject

object IndexRoutes : Routes {
    override fun install(router: Router, shop: ShopState) {
        router.raw("GET", "/") { _ ->
            val answered = JsonArray()
            val byMethod = router.routes().flatMap { r -> r.methods.map { it to r.owner } }.toMap()
            for (m in ApiMethod.all) byMethod[m]?.let { owner ->
                answered.add(JsonObject().apply {
                    addProperty("method", m.name)
                    addProperty("http", "${m.verb} /${m.template}")
                    addProperty("routes", owner)
                })
            }
            val missing = JsonArray()
            for (m in ApiMethod.all) if (m !in byMethod) missing.add("${m.name}: ${m.verb} /${m.template}")
            JsonObject().apply {
                addProperty("server", "Almawashi stub API server (a stand-in for the app's backend)")
                addProperty("answered", answered.size())
                addProperty("apiServiceMethods", ApiMethod.all.size)
                add("routes", answered)
                add("notYetAnswered", missing)
            }
        }
    }
}
