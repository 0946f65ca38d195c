// A stand-in for the app's backend, written for this project: the HTTP(S) side. It serves the
// calls of the app's MeApiService under /api/ (query parameters for GET, form fields for POST)
// and the catalogue's images under /ecommerce/<name> and /<name>, on the JDK's own server.
package backend

import com.google.gson.GsonBuilder
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import com.sun.net.httpserver.HttpsConfigurator
import com.sun.net.httpserver.HttpsServer
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.KeyStore
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicInteger
import javax.imageio.ImageIO
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext

class Backend(seed: File) {
    private val store = Store(Seed.load(seed))
    private val imageNames = store.imageNames()
    private val pngs = ConcurrentHashMap<String, ByteArray>()
    private val gson = GsonBuilder().disableHtmlEscaping().create()
    private val servers = mutableListOf<Pair<HttpServer, ExecutorService>>()

    private class Route(val method: String, val listKey: String?, val call: (Params) -> Json)

    private val routes: Map<String, Route> = mapOf(
        "provinsi" to Route("GET", null) { store.provinces() },
        "kota" to Route("GET", null) { store.cities() },
        "kecamatan" to Route("GET", null) { store.districts(it) },
        "kurir" to Route("GET", "kurir") { store.couriers() },
        "bank" to Route("GET", "bank") { store.banks() },
        "login" to Route("POST", null) { store.login(it) },
        "registrasi" to Route("POST", null) { store.register(it) },
        "profil" to Route("GET", "dtlprofile") { store.profile(it) },
        "profil/update" to Route("POST", null) { store.updateProfile(it) },
        "slide" to Route("GET", "slide") { store.slides() },
        "kategori" to Route("GET", "kategori") { store.categories() },
        "kategori/supplier" to Route("GET", "kategori") { store.categorySuppliers(it) },
        "supplier/cari" to Route("GET", "supplier") { store.searchSuppliers(it) },
        "supplier/detail" to Route("GET", "supplier") { store.supplierDetail(it) },
        "keranjang" to Route("GET", "tokosupplier") { store.cart(it) },
        "keranjang/tambah" to Route("POST", null) { store.cartAdd(it) },
        "keranjang/jumlah" to Route("POST", null) { store.cartSetQuantity(it) },
        "keranjang/hapus" to Route("POST", null) { store.cartDelete(it) },
        "keranjang/catatan" to Route("POST", null) { store.cartNote(it) },
        "checkout/metode" to Route("GET", "metode") { store.methods(it) },
        "checkout/ongkir" to Route("POST", null) { store.shippingCost(it) },
        "checkout/ongkoscod" to Route("GET", null) { store.codFee() },
        "checkout" to Route("POST", null) { store.checkout(it) },
        "order" to Route("GET", "order") { store.orderList(it) },
        "order/detail" to Route("GET", "dtlorder") { store.orderDetail(it) },
        "order/konfirmasibayar" to Route("POST", null) { store.confirmPayment(it) },
        "order/konfirmasiterima" to Route("POST", null) { store.confirmReceipt(it) },
        "inbox" to Route("GET", "inbox") { store.inbox(it) },
        "inbox/detail" to Route("GET", "dtlinbox") { store.inboxDetail(it) },
        "inbox/balas" to Route("POST", null) { store.reply(it) },
        "inbox/baru" to Route("POST", null) { store.newThread(it) }
    )

    /** Starts plain HTTP on localhost; port 0 takes a free port. Returns the port. */
    fun start(port: Int): Int = listen(HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0), "http")

    /** Starts HTTPS on localhost with the key pair in [keyStore] (PKCS12). Returns the port. */
    fun startHttps(port: Int, keyStore: File, password: String): Int {
        val ks = KeyStore.getInstance("PKCS12")
        keyStore.inputStream().use { ks.load(it, password.toCharArray()) }
        val kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm())
        kmf.init(ks, password.toCharArray())
        val ssl = SSLContext.getInstance("TLS")
        ssl.init(kmf.keyManagers, null, null)
        val server = HttpsServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
        server.httpsConfigurator = HttpsConfigurator(ssl)
        return listen(server, "https")
    }

    private fun listen(server: HttpServer, name: String): Int {
        val count = AtomicInteger()
        val executor = Executors.newFixedThreadPool(6) { r ->
            Thread(r, "backend-$name-${count.incrementAndGet()}").apply { isDaemon = true }
        }
        server.executor = executor
        server.createContext("/") { ex -> ex.use { handle(it) } }
        server.start()
        synchronized(servers) { servers += server to executor }
        return server.address.port
    }

    /** Stops every listener of this Backend. */
    fun stop() {
        val all = synchronized(servers) { servers.toList().also { servers.clear() } }
        for ((server, executor) in all) {
            server.stop(0)
            executor.shutdownNow()
        }
    }

    private fun handle(ex: HttpExchange) {
        try {
            val path = ex.requestURI.rawPath ?: "/"
            when {
                path.startsWith("/api/") -> api(ex, path.removePrefix("/api/").trimEnd('/'))
                else -> image(ex, path)
            }
        } catch (e: Exception) {
            json(ex, 500, mapOf("sukses" to 0, "pesan" to "Kesalahan server: ${e.javaClass.simpleName}: ${e.message}"))
        }
    }

    private fun api(ex: HttpExchange, name: String) {
        val route = routes[name] ?: return json(ex, 404, mapOf("sukses" to 0, "pesan" to "Alamat /api/$name tidak dikenal"))
        if (ex.requestMethod != route.method)
            return json(ex, 405, mapOf("sukses" to 0, "pesan" to "/api/$name hanya menerima ${route.method}"))
        val params = LinkedHashMap<String, String>()
        decodeForm(ex.requestURI.rawQuery, params)
        if (ex.requestMethod == "POST") {
            val type = ex.requestHeaders.getFirst("Content-Type") ?: ""
            val body = ex.requestBody.readBytes().toString(Charsets.UTF_8)
            if (type.isEmpty() || type.startsWith("application/x-www-form-urlencoded")) decodeForm(body, params)
        }
        val answer = try {
            route.call(Params(params))
        } catch (r: Refusal) {
            linkedMapOf<String, Any?>("sukses" to 0, "pesan" to r.message).apply {
                route.listKey?.let { put(it, emptyList<Any>()) }
                putAll(r.extra)
            }
        }
        json(ex, 200, answer)
    }

    private fun decodeForm(text: String?, into: MutableMap<String, String>) {
        if (text.isNullOrEmpty()) return
        for (pair in text.split('&')) {
            if (pair.isEmpty()) continue
            val i = pair.indexOf('=')
            val key = URLDecoder.decode(if (i < 0) pair else pair.substring(0, i), "UTF-8")
            val value = if (i < 0) "" else URLDecoder.decode(pair.substring(i + 1), "UTF-8")
            into[key] = value
        }
    }

    private fun json(ex: HttpExchange, status: Int, body: Any) {
        val bytes = gson.toJson(body).toByteArray(Charsets.UTF_8)
        ex.responseHeaders.set("Content-Type", "application/json; charset=UTF-8")
        send(ex, status, bytes)
    }

    private fun send(ex: HttpExchange, status: Int, bytes: ByteArray) {
        if (ex.requestMethod == "HEAD") {
            ex.sendResponseHeaders(status, -1)
        } else {
            ex.sendResponseHeaders(status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
            ex.responseBody.write(bytes)
        }
    }

    /** /ecommerce/<name> or /<name>: a PNG square of one colour derived from the name. */
    private fun image(ex: HttpExchange, rawPath: String) {
        val name = URLDecoder.decode(rawPath.removePrefix("/ecommerce/").removePrefix("/"), "UTF-8")
        if (name !in imageNames) return json(ex, 404, mapOf("sukses" to 0, "pesan" to "Gambar $name tidak ada"))
        if (ex.requestMethod != "GET" && ex.requestMethod != "HEAD")
            return json(ex, 405, mapOf("sukses" to 0, "pesan" to "Gambar hanya bisa diambil dengan GET"))
        val png = pngs.getOrPut(name) { square(Store.colourOf(name)) }
        ex.responseHeaders.set("Content-Type", "image/png")
        ex.responseHeaders.set("Cache-Control", "max-age=3600")
        send(ex, 200, png)
    }

    private fun square(rgb: Int): ByteArray {
        val size = 96
        val img = BufferedImage(size, size, BufferedImage.TYPE_INT_RGB)
        img.setRGB(0, 0, size, size, IntArray(size * size) { rgb }, 0, size)
        return ByteArrayOutputStream().also { ImageIO.write(img, "png", it) }.toByteArray()
    }
}

private inline fun HttpExchange.use(block: (HttpExchange) -> Unit) {
    try {
        block(this)
    } finally {
        close()
    }
}
