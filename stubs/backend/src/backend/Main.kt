// A stand-in for the app's backend, written for this project: the command line. It starts the
// API over HTTP on the given port and the same handler over HTTPS on 443 (the image hosts), prints
// the addresses and the seeded member's login, and runs until killed.
// Arguments: [httpPort] [seedFile] [keyStore]; defaults 8080, stubs/backend/seed.json,
// target/backend/server.p12 (password "changeit").
package backend

import java.io.File

fun main(args: Array<String>) {
    val port = args.getOrNull(0)?.toIntOrNull() ?: 8080
    val seed = File(args.getOrNull(1) ?: "stubs/backend/seed.json")
    val keyStore = File(args.getOrNull(2) ?: "target/backend/server.p12")

    val backend = Backend(seed)
    val httpPort = backend.start(port)
    println("backend stand-in: API at http://localhost:$httpPort/api/ (images at http://localhost:$httpPort/ecommerce/<name>)")
    try {
        val httpsPort = backend.startHttps(443, keyStore, "changeit")
        println("backend stand-in: HTTPS on port $httpsPort for https://shop.example/ https://store.example/ https://mall.example/ (API under /api/)")
    } catch (e: Exception) {
        println("backend stand-in: no HTTPS on 443 (${e.javaClass.simpleName}: ${e.message}); images only over http://localhost:$httpPort/")
    }
    Seed.load(seed).members?.firstOrNull()?.let {
        println("backend stand-in: seeded member login: username ${it.username}, password ${it.password} (id ${it.id})")
    }
    Runtime.getRuntime().addShutdownHook(Thread { backend.stop() })
    Thread.currentThread().join()
}
