// Stub API server (a stand-in for the app's backend, written from the app's API in ApiService.kt):
// how an area of the app adds its routes. Each area has one object implementing Routes in its own
// file (StartRoutes, LoginRoutes, CatalogueRoutes, CartRoutes, AccountRoutes, DeliveryRoutes,
// LogisticsRoutes ...), and StubServer.ROUTES names each of them once.
//
//   object CartRoutes : Routes {
//       override fun install(router: Router, shop: ShopState) {
//           router.api("getUserCartItems") { call ->                // an ApiService method name
//               val customer = call.customer(call.pathInt("userId"))
//               UserCartItemsResponse(...)                         // its response class
//           }
//           router.api("addToCart") { call ->
//               val req = call.body<AddToCartRequest>()            // its @Body class
//               ...
//               Reply(AddToCartResponse(...), message = "Item added to cart")
//           }
//       }
//   }
//
// Installing a method that another object already answers fails at start, naming the owner.
package com.app.almawashi.stubserver

interface Routes {
    fun install(router: Router, shop: ShopState)
}
