// Stub API server (a stand-in for the app's backend, written from the app's API in ApiService.kt):
// the images its answers name. The seed names each image by a path, img/<kind>/<name>.png;
// answers carry it as an absolute https URL on the server's image address (ShopState.image: the
// app's ImageView.loadImage fetches an https URL as given and puts anything else under the
// storefront's address), and GET of a path the shop hands out answers a small generated PNG, a
// plain placeholder: one solid disc in a colour per kind of image.
package com.app.almawashi.stubserver

import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.util.concurrent.ConcurrentHashMap
import javax.imageio.ImageIO

/** [path] as an absolute URL on the server's image address (a blank path stays blank). */
fun ShopState.image(path: String): String = if (path.isBlank()) path else imageBaseUrl + path

/** Every image path the shop's records name, so every one its answers hand out. */
fun ShopState.imagePaths(): Set<String> = (items.map { it.photo } + vendors.map { it.logo } +
    vendors.flatMap { v -> v.specialCategories.map { it.image } } + recipes.map { it.image } + banners.map { it.image } +
    announcements.map { it.image } + restaurants.map { it.image } + partners.map { it.image } +
    categories.map { it.image } + meatTypes.map { it.image } + cutTypes.map { it.image } + originCountries.map { it.flag }).toSet()

object ImageRoutes : Routes {

    /** Colour (ARGB) of each kind of image, the folder of its path. */
    private val COLOURS = mapOf(
        "items" to 0xFFC62828, "banners" to 0xFF1565C0, "announcements" to 0xFF6A1B9A, "vendors" to 0xFF2E7D32,
        "special" to 0xFFEF6C00, "recipes" to 0xFF6D4C41, "categories" to 0xFF00838F, "cuts" to 0xFFAD1457,
        "flags" to 0xFF455A64, "partners" to 0xFF9E9D24, "restaurants" to 0xFF283593,
    )

    private val pngs = ConcurrentHashMap<String, ByteArray>()

    override fun install(router: Router, shop: ShopState) {
        router.raw("GET", "img/{kind}/{file}") { call ->
            val kind = call.path("kind")
            val path = "img/$kind/${call.path("file")}"
            val colour = COLOURS[kind]?.takeIf { path in shop.imagePaths() } ?: throw ApiError(404, "No image $path")
            StubResponse(200, pngs.getOrPut(kind) { disc(colour.toInt()) }, "image/png")
        }
    }

    /** A 96 x 96 PNG: a disc of [argb] on a transparent ground. */
    private fun disc(argb: Int): ByteArray {
        val size = 96
        val image = BufferedImage(size, size, BufferedImage.TYPE_INT_ARGB)
        val r = size / 2
        for (x in 0 until size) for (y in 0 until size)
            if ((x - r) * (x - r) + (y - r) * (y - r) < r * r) image.setRGB(x, y, argb)
        return ByteArrayOutputStream().also { ImageIO.write(image, "png", it) }.toByteArray()
    }
}
