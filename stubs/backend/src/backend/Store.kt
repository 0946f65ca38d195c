// A stand-in for the app's backend, written for this project: the state (members, catalogue,
// carts, orders, message threads) and the rules of every call. Each public function takes the
// request's parameters and returns the JSON answer as maps and lists; a refused request throws
// Refusal. All of them are synchronized: requests arrive on several threads.
package backend

import java.math.BigDecimal
import java.security.MessageDigest
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.time.format.DateTimeParseException
import kotlin.math.ceil
import kotlin.math.hypot
import kotlin.math.max
import kotlin.math.roundToLong

typealias Json = Map<String, Any?>

/** A request the rules refuse: answered with sukses 0, [message] as pesan and [extra] keys. */
class Refusal(message: String, val extra: Json = emptyMap()) : Exception(message)

/** The request's parameters: the URL's query, then the form body over it. */
class Params(private val values: Map<String, String>) {
    fun opt(name: String): String? = values[name]

    /** The trimmed value; a missing or blank one is refused. */
    fun req(name: String): String =
        values[name]?.trim()?.takeIf { it.isNotEmpty() } ?: throw Refusal("$name wajib diisi")

    fun reqInt(name: String): Int =
        req(name).toIntOrNull() ?: throw Refusal("$name harus bilangan bulat")

    /** A whole rupiah amount, also written as "150000.0" (the app sends Doubles). */
    fun reqAmount(name: String): Long {
        val v = try {
            BigDecimal(req(name))
        } catch (e: NumberFormatException) {
            throw Refusal("$name harus berupa angka")
        }
        if (v.signum() < 0) throw Refusal("$name tidak boleh negatif")
        return try {
            v.stripTrailingZeros().longValueExact()
        } catch (e: ArithmeticException) {
            throw Refusal("$name harus bilangan rupiah bulat")
        }
    }

    /** Optional page (1-based) and limit; when absent the whole list is wanted. */
    fun <T> page(list: List<T>): List<T> {
        val limit = opt("limit")?.takeIf { it.isNotBlank() }?.let {
            it.trim().toIntOrNull()?.takeIf { n -> n > 0 } ?: throw Refusal("limit harus bilangan positif")
        } ?: return list
        val page = opt("page")?.takeIf { it.isNotBlank() }?.let {
            it.trim().toIntOrNull()?.takeIf { n -> n > 0 } ?: throw Refusal("page harus bilangan positif")
        } ?: 1
        val from = (page - 1).toLong() * limit
        if (from >= list.size) return emptyList()
        return list.subList(from.toInt(), minOf(list.size, from.toInt() + limit))
    }
}

class Province(val id: String, val name: String)
class City(val id: String, val name: String, val type: String, val postalCode: String,
           val province: Province, val x: Double, val y: Double)
class District(val id: String, val name: String, val city: City)
class Bank(val id: String, val namabank: String, val kodebank: String, val rekening: String, val atasnama: String)
class Service(val service: String, val description: String, val factor: Double, val days: Int)
class Courier(val id: String, val kode: String, val nama: String, val baseRate: Long,
              val ratePerKm: Double, val services: List<Service>)
class SubCategory(val id: String, val name: String, val thumb: String, val raw: String)
class Category(val id: String, val name: String, val thumb: String, val raw: String, val subs: List<SubCategory>)
class Slide(val id: String, val thumb: String, val raw: String)

class Product(val id: String, val kode: String, val nama: String, val harga: Long, val satuan: String,
              var stok: Int, val beratgram: Int, val deskripsi: String, val thumb: String, val raw: String,
              val sub: SubCategory, val supplier: Supplier)

class Supplier(val id: String, val username: String, val fullname: String, val namausaha: String,
               val email: String, val phone: String, val alamat: String, val district: District,
               val kodepos: String, val buka: String, val tutup: String, val thumb: String, val raw: String) {
    val products = mutableListOf<Product>()
    val city get() = district.city
}

/** A buyer. idkota "0" means no address yet (a new registration). */
class Member(val id: String, val username: String, val password: String, var fullname: String,
             var email: String, var phone: String, val registered: String) {
    var alamat = ""
    var idprovinsi = "0"; var namaprovinsi = ""
    var idkota = "0"; var namakota = ""
    var idkecamatan = "0"; var namakecamatan = ""
    var kodepos = ""
    val level = "member"
    val cart = mutableListOf<CartLine>()
}

class CartLine(val product: Product, var jumlah: Int, var catatan: String = "")

class OrderItem(val product: Product, val nama: String, val img: String, val harga: Long,
                val jumlah: Int, val satuan: String) {
    val subtotal get() = harga * jumlah
}

class Payment(val bankasal: String, val nominal: Long, val tglwaktu: String, val dikirim: String)

class Order(val id: String, val idkonfirmasi: String, val member: Member, val supplier: Supplier,
            val bank: Bank, val metode: String, val kurir: String, val paket: String,
            val ongkir: Long, val unikcode: Int, val tanggal: String, val items: List<OrderItem>) {
    var progress = "Order Masuk"
    var noresi = ""
    var catatan = ""
    var payment: Payment? = null
    val total get() = items.sumOf { it.subtotal }
    val totalbayar get() = total + ongkir + unikcode
}

class Message(val senderId: String, val senderName: String, val text: String, val tanggal: String,
              val fromSupplier: Boolean)

class MessageThread(val id: String, val member: Member, val supplier: Supplier, val subject: String) {
    val messages = mutableListOf<Message>()
    val status get() = if (messages.lastOrNull()?.fromSupplier == true) "Dibalas" else "Terkirim"
}

class Store(seed: SeedData) {
    private val provinces = LinkedHashMap<String, Province>()
    private val cities = LinkedHashMap<String, City>()
    private val districts = LinkedHashMap<String, District>()
    private val banks = LinkedHashMap<String, Bank>()
    private val couriers = LinkedHashMap<String, Courier>()
    private val categories = LinkedHashMap<String, Category>()
    private val subCategories = LinkedHashMap<String, SubCategory>()
    private val suppliers = LinkedHashMap<String, Supplier>()
    private val products = LinkedHashMap<String, Product>()
    private val slides = mutableListOf<Slide>()
    private val members = LinkedHashMap<String, Member>()
    private val orders = LinkedHashMap<String, Order>()
    private val threads = LinkedHashMap<String, MessageThread>()
    private val codFee: Long
    private var nextOrder = 1001
    private var nextThread = 1

    init {
        fun <T> need(v: T?, what: String): T = v ?: throw IllegalArgumentException("seed: $what missing")
        fun <T> add(map: MutableMap<String, T>, id: String, v: T, what: String) {
            require(map.put(id, v) == null) { "seed: duplicate $what id $id" }
        }
        for (p in need(seed.provinces, "provinces"))
            add(provinces, need(p.id, "province id"), Province(p.id!!, need(p.name, "province name")), "province")
        for (c in need(seed.cities, "cities")) {
            val id = need(c.id, "city id")
            val prov = provinces[c.province] ?: throw IllegalArgumentException("seed: city $id: unknown province ${c.province}")
            add(cities, id, City(id, need(c.name, "city name"), need(c.type, "city type"),
                need(c.postalCode, "postal code"), prov, need(c.x, "city x"), need(c.y, "city y")), "city")
        }
        for (d in need(seed.districts, "districts")) {
            val id = need(d.id, "district id")
            val city = cities[d.city] ?: throw IllegalArgumentException("seed: district $id: unknown city ${d.city}")
            add(districts, id, District(id, need(d.name, "district name"), city), "district")
        }
        for (b in need(seed.banks, "banks"))
            add(banks, need(b.id, "bank id"), Bank(b.id!!, need(b.namabank, "namabank"), need(b.kodebank, "kodebank"),
                need(b.rekening, "rekening"), need(b.atasnama, "atasnama")), "bank")
        for (c in need(seed.couriers, "couriers")) {
            val services = need(c.services, "courier services").map {
                Service(need(it.service, "service"), need(it.description, "service description"),
                    need(it.factor, "service factor"), it.days ?: 0)
            }
            require(services.isNotEmpty()) { "seed: courier ${c.id} has no services" }
            add(couriers, need(c.id, "courier id"), Courier(c.id!!, need(c.kode, "courier kode"), need(c.nama, "courier nama"),
                need(c.baseRate, "baseRate"), need(c.ratePerKm, "ratePerKm"), services), "courier")
        }
        for (k in need(seed.categories, "categories")) {
            val subs = need(k.sub, "sub categories").map {
                SubCategory(need(it.id, "sub category id"), need(it.name, "sub category name"),
                    need(it.thumb, "sub category thumb"), need(it.raw, "sub category raw"))
            }
            subs.forEach { add(subCategories, it.id, it, "sub category") }
            add(categories, need(k.id, "category id"), Category(k.id!!, need(k.name, "category name"),
                need(k.thumb, "category thumb"), need(k.raw, "category raw"), subs), "category")
        }
        for (s in need(seed.suppliers, "suppliers")) {
            val id = need(s.id, "supplier id")
            val district = districts[s.district] ?: throw IllegalArgumentException("seed: supplier $id: unknown district ${s.district}")
            require(s.city == null || s.city == district.city.id) { "seed: supplier $id: district ${s.district} is not in city ${s.city}" }
            val sup = Supplier(id, need(s.username, "supplier username"), need(s.fullname, "supplier fullname"),
                need(s.namausaha, "namausaha"), need(s.email, "supplier email"), need(s.phone, "supplier phone"),
                need(s.alamat, "supplier alamat"), district, s.kodepos ?: district.city.postalCode,
                need(s.buka, "buka"), need(s.tutup, "tutup"), need(s.thumb, "supplier thumb"), need(s.raw, "supplier raw"))
            add(suppliers, id, sup, "supplier")
            for (shelf in s.catalogue ?: emptyList()) {
                val sub = subCategories[shelf.sub] ?: throw IllegalArgumentException("seed: supplier $id: unknown sub category ${shelf.sub}")
                for (p in shelf.products ?: emptyList()) {
                    val pid = need(p.id, "product id")
                    val prod = Product(pid, need(p.kode, "kode"), need(p.nama, "product nama"), need(p.harga, "harga"),
                        need(p.satuan, "satuan"), need(p.stok, "stok"), need(p.beratgram, "beratgram"),
                        p.deskripsi ?: "", need(p.thumb, "product thumb"), need(p.raw, "product raw"), sub, sup)
                    add(products, pid, prod, "product")
                    sup.products += prod
                }
            }
        }
        for (s in seed.slides ?: emptyList())
            slides += Slide(need(s.id, "slide id"), need(s.thumb, "slide thumb"), need(s.raw, "slide raw"))
        codFee = need(seed.codFee, "codFee")
        for (m in need(seed.members, "members")) {
            val id = need(m.id, "member id")
            require(id !in suppliers) { "seed: member id $id is a supplier's" }
            val member = Member(id, need(m.username, "username"), need(m.password, "password"),
                need(m.fullname, "fullname"), m.email ?: "", m.phone ?: "", "2024-01-01 08:00:00")
            add(members, id, member, "member")
            if (m.district != null) {
                val d = districts[m.district] ?: throw IllegalArgumentException("seed: member $id: unknown district ${m.district}")
                setAddress(member, d, m.kodepos ?: d.city.postalCode)
            }
            member.alamat = m.alamat ?: ""
            for (o in m.orders ?: emptyList()) seedOrder(member, o)
            for (t in m.threads ?: emptyList()) {
                val tid = need(t.id, "thread id")
                val sup = suppliers[t.supplier] ?: throw IllegalArgumentException("seed: thread $tid: unknown supplier ${t.supplier}")
                val thread = MessageThread(tid, member, sup, need(t.subject, "thread subject"))
                for (msg in need(t.messages, "thread messages")) {
                    val fromSupplier = msg.from == "supplier"
                    thread.messages += Message(if (fromSupplier) sup.id else member.id,
                        if (fromSupplier) sup.namausaha else member.fullname, need(msg.text, "message text"),
                        need(msg.tanggal, "message tanggal"), fromSupplier)
                }
                add(threads, tid, thread, "thread")
                tid.toIntOrNull()?.let { nextThread = max(nextThread, it + 1) }
            }
        }
        val usernames = (members.values.map { it.username } + suppliers.values.map { it.username }).map { it.lowercase() }
        require(usernames.size == usernames.toSet().size) { "seed: duplicate usernames" }
        for (name in imageNames()) require(name.isNotBlank() && !name.contains('/')) { "seed: bad image name '$name'" }
    }

    private fun seedOrder(member: Member, o: SeedOrder) {
        fun <T> need(v: T?, what: String): T = v ?: throw IllegalArgumentException("seed: order ${o.id}: $what missing")
        val id = need(o.id, "id")
        val sup = suppliers[o.supplier] ?: throw IllegalArgumentException("seed: order $id: unknown supplier")
        val bank = banks[o.bank] ?: throw IllegalArgumentException("seed: order $id: unknown bank")
        val metode = need(o.metode, "metode")
        val items = need(o.items, "items").map {
            val p = products[it.product] ?: throw IllegalArgumentException("seed: order $id: unknown product ${it.product}")
            require(p.supplier === sup) { "seed: order $id: product ${p.id} is not the supplier's" }
            OrderItem(p, p.nama, p.thumb, p.harga, need(it.jumlah, "jumlah"), p.satuan)
        }
        val kurir = if (metode == "cod") "COD" else {
            val c = couriers[o.courier] ?: throw IllegalArgumentException("seed: order $id: unknown courier")
            "${c.nama} ${need(o.paket, "paket")}"
        }
        val order = Order(id, "KF$id", member, sup, bank, metode, kurir, o.paket ?: "",
            if (metode == "cod") codFee else need(o.ongkir, "ongkir"), need(o.unikcode, "unikcode"),
            need(o.tanggal, "tanggal"), items)
        order.progress = need(o.progress, "progress")
        order.noresi = o.noresi ?: ""
        order.catatan = o.catatan ?: ""
        o.payment?.let { order.payment = Payment(need(it.bankasal, "bankasal"), need(it.nominal, "nominal"), need(it.tglwaktu, "tglwaktu"), need(it.tglwaktu, "tglwaktu")) }
        require(orders.values.none { it.unikcode == order.unikcode }) { "seed: order $id: unikcode not unique" }
        require(orders.put(id, order) == null) { "seed: duplicate order id $id" }
        id.toIntOrNull()?.let { nextOrder = max(nextOrder, it + 1) }
    }

    /** Every image name the data refers to; only these are served. */
    fun imageNames(): Set<String> {
        val names = LinkedHashSet<String>()
        categories.values.forEach { c -> names += c.thumb; names += c.raw; c.subs.forEach { names += it.thumb; names += it.raw } }
        suppliers.values.forEach { names += it.thumb; names += it.raw }
        products.values.forEach { names += it.thumb; names += it.raw }
        slides.forEach { names += it.thumb; names += it.raw }
        return names
    }

    // ---------------------------------------------------------------- helpers

    private fun now(): String = LocalDateTime.now().format(DATE)

    private fun member(id: String): Member = members[id] ?: throw Refusal("Member tidak ditemukan")
    private fun supplier(id: String): Supplier = suppliers[id] ?: throw Refusal("Supplier tidak ditemukan")

    private fun setAddress(m: Member, d: District, kodepos: String) {
        m.idkecamatan = d.id; m.namakecamatan = d.name
        m.idkota = d.city.id; m.namakota = d.city.name
        m.idprovinsi = d.city.province.id; m.namaprovinsi = d.city.province.name
        m.kodepos = kodepos
    }

    private fun ok(pesan: String, vararg pairs: Pair<String, Any?>): Json =
        linkedMapOf<String, Any?>("sukses" to 1, "pesan" to pesan).apply { putAll(pairs) }

    private fun rajaongkir(query: Any?, results: List<Any?>, code: Int = 200, description: String = "OK",
                           vararg extra: Pair<String, Any?>): Json =
        mapOf("rajaongkir" to linkedMapOf<String, Any?>("query" to query)
            .apply { putAll(extra) }
            .apply { put("status", mapOf("code" to code, "description" to description)); put("results", results) })

    private fun cityJson(c: City): Json = linkedMapOf(
        "city_id" to c.id, "province_id" to c.province.id, "province" to c.province.name,
        "type" to c.type, "city_name" to c.name, "postal_code" to c.postalCode)

    private fun productJson(p: Product): Json = linkedMapOf(
        "id" to p.id, "kode" to p.kode, "nama" to p.nama, "harga" to p.harga.toString(), "satuan" to p.satuan,
        "stok" to p.stok.toString(), "beratgram" to p.beratgram.toString(), "deskripsi" to p.deskripsi,
        "thumb" to p.thumb, "raw" to p.raw, "idkat" to p.sub.id, "kategori" to p.sub.name, "idsupplier" to p.supplier.id)

    /** The supplier as the search results (SupplierTanpaProd) and orders show it. */
    private fun supplierRow(s: Supplier): LinkedHashMap<String, Any?> = linkedMapOf(
        "idmember" to s.id, "username" to s.username, "namausaha" to s.namausaha, "fullname" to s.fullname,
        "email" to s.email, "phone" to s.phone, "alamat" to s.alamat,
        "idkecamatan" to s.district.id, "namakecamatan" to s.district.name,
        "idkota" to s.city.id, "namakota" to s.city.name,
        "idprovinsi" to s.city.province.id, "namaprovinsi" to s.city.province.name,
        "kodepos" to s.kodepos, "buka" to s.buka, "tutup" to s.tutup, "imgthumb" to s.thumb, "imgraw" to s.raw)

    private fun memberJson(m: Member): Json = linkedMapOf(
        "idmember" to m.id, "username" to m.username, "fullname" to m.fullname, "email" to m.email,
        "phone" to m.phone, "alamat" to m.alamat, "idprovinsi" to m.idprovinsi, "namaprovinsi" to m.namaprovinsi,
        "idkota" to m.idkota, "namakota" to m.namakota, "idkecamatan" to m.idkecamatan,
        "namakecamatan" to m.namakecamatan, "kodepos" to m.kodepos)

    private fun orderJson(o: Order): Json = linkedMapOf(
        "idorder" to o.id, "idkonfirmasi" to o.idkonfirmasi, "tanggal" to o.tanggal, "progress" to o.progress,
        "metode" to o.metode, "kurir" to o.kurir, "paket" to o.paket, "noresi" to o.noresi, "catatan" to o.catatan,
        "total" to o.total.toString(), "ongkir" to o.ongkir.toString(), "unikcode" to o.unikcode.toString(),
        "totalbayar" to o.totalbayar.toString(),
        "tujuan" to listOf(linkedMapOf("namabank" to o.bank.namabank, "rekening" to o.bank.rekening, "atasnama" to o.bank.atasnama)),
        "item" to o.items.map {
            linkedMapOf("idproduk" to it.product.id, "namapoduk" to it.nama, "img" to it.img, "harga" to it.harga.toString(),
                "jumlah" to it.jumlah.toString(), "satuan" to it.satuan, "subtotal" to it.subtotal)
        },
        "supplier" to listOf(supplierRow(o.supplier).apply { remove("imgthumb"); remove("imgraw"); remove("username") }),
        "pembayaran" to o.payment?.let {
            linkedMapOf("bankasal" to it.bankasal, "nominal" to it.nominal.toString(), "tglwaktu" to it.tglwaktu, "dikirim" to it.dikirim)
        })

    // ---------------------------------------------------------------- reference data

    @Synchronized fun provinces(): Json =
        rajaongkir(emptyList<Any>(), provinces.values.map { linkedMapOf("province_id" to it.id, "province" to it.name) })

    @Synchronized fun cities(): Json = rajaongkir(emptyList<Any>(), cities.values.map { cityJson(it) })

    @Synchronized fun districts(p: Params): Json {
        val id = p.opt("id_kota")?.trim() ?: ""
        val city = cities[id] ?: return rajaongkir(mapOf("city" to id), emptyList(), 400, "Bad request. Invalid city id")
        return rajaongkir(mapOf("city" to id), districts.values.filter { it.city === city }.map {
            linkedMapOf("subdistrict_id" to it.id, "province_id" to city.province.id, "province" to city.province.name,
                "city_id" to city.id, "city" to city.name, "type" to city.type, "subdistrict_name" to it.name)
        })
    }

    @Synchronized fun banks(): Json = ok("Data bank", "bank" to banks.values.map {
        linkedMapOf("id" to it.id, "namabank" to it.namabank, "kodebank" to it.kodebank, "rekening" to it.rekening, "atasnama" to it.atasnama)
    })

    @Synchronized fun couriers(): Json = ok("Data kurir", "kurir" to couriers.values.map {
        linkedMapOf("id" to it.id, "kode" to it.kode, "nama" to it.nama)
    })

    // ---------------------------------------------------------------- members

    @Synchronized fun login(p: Params): Json {
        val username = p.req("username")
        val password = p.opt("password") ?: ""
        if (password.isEmpty()) throw Refusal("password wajib diisi")
        val m = members.values.firstOrNull { it.username.equals(username, ignoreCase = true) && it.password == password }
            ?: throw Refusal("Username atau password salah")
        return ok("Login berhasil", "datalogin" to listOf(linkedMapOf(
            "idmember" to m.id, "user" to m.username, "nama" to m.fullname, "email" to m.email,
            "phone" to m.phone, "address" to m.alamat, "level" to m.level)))
    }

    @Synchronized fun register(p: Params): Json {
        val nama = p.req("nama")
        val phone = p.req("no_hp").removePrefix("+62").removePrefix("62").removePrefix("0")
        val email = p.req("email")
        val username = p.req("username")
        val password = p.opt("password") ?: ""
        if (password.isBlank()) throw Refusal("password wajib diisi")
        if (phone.isEmpty() || !phone.all { it.isDigit() }) throw Refusal("Nomor HP hanya boleh berisi angka")
        if (!EMAIL.matches(email)) throw Refusal("Format email tidak valid")
        if (!username.all { it.isLetterOrDigit() || it == '_' || it == '.' }) throw Refusal("Username hanya boleh berisi huruf, angka, titik dan garis bawah")
        val taken = members.values.any { it.username.equals(username, true) } || suppliers.values.any { it.username.equals(username, true) }
        if (taken) throw Refusal("Username $username sudah dipakai")
        val id = ((members.keys + suppliers.keys).mapNotNull { it.toIntOrNull() }.maxOrNull() ?: 0) + 1
        val m = Member(id.toString(), username, password, nama, email, phone, now())
        members[m.id] = m
        return ok("Registrasi berhasil.", "idmember" to m.id)
    }

    @Synchronized fun profile(p: Params): Json {
        val m = member(p.req("id_member"))
        return ok("Detail profil", "dtlprofile" to listOf(memberJson(m)))
    }

    @Synchronized fun updateProfile(p: Params): Json {
        val m = member(p.req("id_member"))
        val fullname = p.req("fullname")
        val phone = p.req("phone").removePrefix("+62").removePrefix("62").removePrefix("0")
        val email = p.req("email")
        if (!phone.all { it.isDigit() } || phone.isEmpty()) throw Refusal("Nomor telepon hanya boleh berisi angka")
        if (!EMAIL.matches(email)) throw Refusal("Format email tidak valid")
        val prov = provinces[p.req("idprovinsi")] ?: throw Refusal("Provinsi tidak dikenal")
        val city = cities[p.req("idkota")] ?: throw Refusal("Kota tidak dikenal")
        val district = districts[p.req("idkecamatan")] ?: throw Refusal("Kecamatan tidak dikenal")
        if (city.province !== prov) throw Refusal("Kota ${city.name} tidak berada di provinsi ${prov.name}")
        if (district.city !== city) throw Refusal("Kecamatan ${district.name} tidak berada di ${city.type} ${city.name}")
        val kodepos = p.opt("kodepos")?.trim().orEmpty()
        if (kodepos.isNotEmpty() && !kodepos.all { it.isDigit() }) throw Refusal("Kode pos hanya boleh berisi angka")
        m.fullname = fullname; m.phone = phone; m.email = email
        setAddress(m, district, kodepos.ifEmpty { city.postalCode })
        // The names are stored as the app sent them; blank ones take the reference names.
        p.opt("namaprovinsi")?.trim()?.takeIf { it.isNotEmpty() }?.let { m.namaprovinsi = it }
        p.opt("namakota")?.trim()?.takeIf { it.isNotEmpty() }?.let { m.namakota = it }
        p.opt("namakecamatan")?.trim()?.takeIf { it.isNotEmpty() }?.let { m.namakecamatan = it }
        p.opt("alamat")?.let { m.alamat = it.trim() }
        return ok("Profil berhasil diperbarui")
    }

    // ---------------------------------------------------------------- catalogue

    @Synchronized fun slides(): Json =
        ok("Data slide", "slide" to slides.map { linkedMapOf("id" to it.id, "thumb" to it.thumb, "raw" to it.raw) })

    private fun categoryHead(k: Category): LinkedHashMap<String, Any?> =
        linkedMapOf("idkategori" to k.id, "namakategori" to k.name, "imgthumb" to k.thumb, "imgraw" to k.raw)

    private fun subHead(s: SubCategory): LinkedHashMap<String, Any?> =
        linkedMapOf("id" to s.id, "subnama" to s.name, "imgthumb" to s.thumb, "imgraw" to s.raw)

    @Synchronized fun categories(): Json = ok("Data kategori", "kategori" to categories.values.map { k ->
        categoryHead(k).apply { put("subkategori", k.subs.map { subHead(it) }) }
    })

    @Synchronized fun categorySuppliers(p: Params): Json {
        val k = categories[p.req("idkategori")] ?: throw Refusal("Kategori tidak ditemukan")
        return ok("Supplier kategori ${k.name}", "kategori" to listOf(categoryHead(k).apply {
            put("subkategori", k.subs.map { sub ->
                subHead(sub).apply {
                    put("supplier", suppliers.values.filter { s -> s.products.any { it.sub === sub } }.map { s ->
                        linkedMapOf("idsupplier" to s.id, "usaha" to s.namausaha, "pemilik" to s.fullname,
                            "alamat" to s.alamat, "namakota" to s.city.name, "buka" to s.buka, "tutup" to s.tutup,
                            "thumb" to s.thumb, "raw" to s.raw)
                    })
                }
            })
        }))
    }

    @Synchronized fun searchSuppliers(p: Params): Json {
        val keyword = p.opt("keyword")?.trim() ?: throw Refusal("keyword wajib dikirim")
        val found = suppliers.values.filter { it.namausaha.contains(keyword, ignoreCase = true) }
        val rows = p.page(found).map { supplierRow(it) }
        return ok(if (found.isEmpty()) "Supplier tidak ditemukan" else "${found.size} supplier ditemukan",
            "total" to found.size, "supplier" to rows)
    }

    @Synchronized fun supplierDetail(p: Params): Json {
        val s = supplier(p.req("idsupplier"))
        val shelves = subCategories.values.mapNotNull { sub ->
            val list = s.products.filter { it.sub === sub }
            if (list.isEmpty()) null
            else linkedMapOf("idkat" to sub.id, "kategori" to sub.name, "product" to list.map { productJson(it) })
        }
        val row = supplierRow(s)
        row.remove("idmember")
        val detail = linkedMapOf<String, Any?>("idsupplier" to s.id).apply { putAll(row); put("subkategori", shelves) }
        return ok("Detail supplier", "supplier" to listOf(detail))
    }

    // ---------------------------------------------------------------- cart

    private fun line(m: Member, p: Params): CartLine {
        val idproduk = p.req("idproduk")
        val idsupplier = p.req("idsupplier")
        val line = m.cart.firstOrNull { it.product.id == idproduk } ?: throw Refusal("Produk tidak ada di keranjang")
        if (line.product.supplier.id != idsupplier) throw Refusal("Produk bukan milik supplier $idsupplier")
        return line
    }

    @Synchronized fun cartAdd(p: Params): Json {
        val m = member(p.req("idmember"))
        val s = supplier(p.req("idsupplier"))
        val prod = products[p.req("idproduk")] ?: throw Refusal("Produk tidak ditemukan")
        if (prod.supplier !== s) throw Refusal("Produk bukan milik supplier ${s.namausaha}")
        val jumlah = p.reqInt("jumlah")
        if (jumlah < 1) throw Refusal("jumlah minimal 1")
        val existing = m.cart.firstOrNull { it.product === prod }
        val wanted = (existing?.jumlah ?: 0) + jumlah
        if (wanted > prod.stok) throw Refusal("Stok ${prod.nama} tidak cukup (tersisa ${prod.stok} ${prod.satuan})")
        if (existing != null) existing.jumlah = wanted else m.cart += CartLine(prod, jumlah)
        return ok("${prod.nama} ditambahkan ke keranjang", "jumlah" to wanted.toString())
    }

    @Synchronized fun cartSetQuantity(p: Params): Json {
        val m = member(p.req("idmember"))
        val line = line(m, p)
        val jumlah = p.reqInt("jumlah")
        if (jumlah < 1) throw Refusal("jumlah minimal 1, hapus produk untuk mengeluarkannya")
        if (jumlah > line.product.stok) throw Refusal("Stok ${line.product.nama} tidak cukup (tersisa ${line.product.stok} ${line.product.satuan})")
        line.jumlah = jumlah
        return ok("Jumlah ${line.product.nama} menjadi $jumlah", "jumlah" to jumlah.toString())
    }

    @Synchronized fun cartDelete(p: Params): Json {
        val m = member(p.req("idmember"))
        val line = line(m, p)
        m.cart.remove(line)
        return ok("${line.product.nama} dihapus dari keranjang")
    }

    @Synchronized fun cartNote(p: Params): Json {
        val m = member(p.req("idmember"))
        val line = line(m, p)
        val catatan = p.opt("catatan") ?: throw Refusal("catatan wajib dikirim")
        line.catatan = catatan.trim()
        return ok(if (line.catatan.isEmpty()) "Catatan dihapus" else "Catatan disimpan")
    }

    @Synchronized fun cart(p: Params): Json {
        val m = member(p.req("idmember"))
        val stores = m.cart.groupBy { it.product.supplier }.map { (s, lines) ->
            val rows = lines.mapIndexed { i, l ->
                linkedMapOf("no" to i + 1, "idproduk" to l.product.id, "idsupplier" to s.id, "produk" to l.product.nama,
                    "image" to l.product.thumb, "harga" to l.product.harga.toString(), "jumlah" to l.jumlah.toString(),
                    "satuan" to l.product.satuan, "berat" to l.product.beratgram * l.jumlah,
                    "subtotal" to l.product.harga * l.jumlah, "catatan" to l.catatan.ifEmpty { null },
                    "namausaha" to s.namausaha, "namasupplie" to s.fullname)
            }
            linkedMapOf("idsupplier" to s.id, "toko" to s.namausaha, "namasupplier" to s.fullname, "alamatspl" to s.alamat,
                "buka" to s.buka, "tutup" to s.tutup, "dari" to s.city.id, "idkta" to s.city.id, "typedari" to s.city.type,
                "namakta" to s.city.name, "idprv" to s.city.province.id, "namaprv" to s.city.province.name,
                "idkec" to s.district.id, "namakec" to s.district.name, "kdpos" to s.kodepos,
                "totalberat" to lines.sumOf { it.product.beratgram * it.jumlah }.toString(),
                "totalharga" to lines.sumOf { it.product.harga * it.jumlah }.toString(),
                "belanjaan" to rows)
        }
        val city = cities[m.idkota]
        return ok(if (stores.isEmpty()) "Keranjang kosong" else "Isi keranjang",
            "idmember" to m.id, "namamember" to m.fullname, "notelp" to m.phone, "alamat" to m.alamat,
            "idprovinsi" to m.idprovinsi, "namaprovinsi" to m.namaprovinsi, "idkota" to m.idkota,
            "namakota" to m.namakota, "idkecamatan" to m.idkecamatan, "namakecamatan" to m.namakecamatan,
            "kodepos" to m.kodepos, "tujuan" to (city?.id ?: "0"), "typetujuan" to (city?.type ?: ""),
            "tokosupplier" to stores)
    }

    // ---------------------------------------------------------------- checkout

    @Synchronized fun methods(p: Params): Json {
        val store = cities[p.req("idkta")] ?: throw Refusal("Kota supplier tidak dikenal", mapOf("metode" to listOf("kurir")))
        val memberCity = cities[p.req("idkotamember")]
            ?: throw Refusal("Kota member belum diatur atau tidak dikenal", mapOf("metode" to listOf("kurir")))
        val list = if (memberCity === store) listOf("kurir", "cod") else listOf("kurir")
        return ok(if (list.size == 2) "Kurir atau COD" else "Hanya kurir: COD hanya untuk satu kota", "metode" to list)
    }

    /** The courier's packages for a parcel of [weight] grams from [from] to [to]. */
    private fun costs(c: Courier, from: City, to: City, weight: Int): List<Json> {
        // Costs here come from a formula over the straight-line distance between the seeded city
        // points, unlike the RajaOngkir service, which answers with the couriers' own tariffs. For
        // example, take a distance of 300 km, baseRate 5000, ratePerKm 10, factor 1.0 and 1500 g.
        // The per-kilogram price is (5000 + 3000) × 1.0 / 100 = 80, rounded and times 100, giving
        // 8000. The parcel counts as 2 started kilograms, so the value is 16000. Days are 1 + 300
        // / 250 = 2, plus the service's days.
        val km = if (from === to) 0.0 else hypot(from.x - to.x, from.y - to.y)
        val kg = max(1, ceil(weight / 1000.0).toInt())
        val days = 1 + (km / 250).toInt()
        return c.services.map { s ->
            val perKg = ((c.baseRate + c.ratePerKm * km) * s.factor / 100).roundToLong() * 100
            val lo = max(1, days + s.days)
            linkedMapOf("service" to s.service, "description" to s.description,
                "cost" to listOf(linkedMapOf("value" to perKg * kg, "etd" to "$lo-${lo + 1}", "note" to "")))
        }
    }

    @Synchronized fun shippingCost(p: Params): Json {
        val origin = p.opt("origin")?.trim().orEmpty()
        val destination = p.opt("destination")?.trim().orEmpty()
        val weightText = p.opt("weight")?.trim().orEmpty()
        val code = p.opt("courier")?.trim().orEmpty()
        val query = linkedMapOf<String, Any?>("origin" to origin, "originType" to p.opt("originType"),
            "destination" to destination, "destinationType" to p.opt("destinationType"),
            "weight" to weightText.toIntOrNull(), "courier" to code)
        fun bad(why: String) = rajaongkir(query, emptyList(), 400, "Bad request. $why")
        val from = cities[origin] ?: return bad("Invalid origin city")
        val to = cities[destination] ?: return bad("Invalid destination city")
        val weight = weightText.toIntOrNull()?.takeIf { it > 0 } ?: return bad("Weight must be a positive whole number of grams")
        val courier = couriers.values.firstOrNull { it.kode.equals(code, ignoreCase = true) } ?: return bad("Invalid courier")
        return rajaongkir(query,
            listOf(linkedMapOf("code" to courier.kode, "name" to courier.nama, "costs" to costs(courier, from, to, weight))),
            extra = arrayOf("origin_details" to cityJson(from), "destination_details" to cityJson(to)))
    }

    @Synchronized fun codFee(): Json = ok("Ongkos COD", "ongkos" to codFee.toString())

    @Synchronized fun checkout(p: Params): Json {
        val m = member(p.req("idmember"))
        val s = supplier(p.req("idsupplier"))
        val bank = banks[p.req("idbank")] ?: throw Refusal("Bank tidak dikenal")
        val metode = p.req("metode").lowercase()
        if (metode != "kurir" && metode != "cod") throw Refusal("metode harus kurir atau cod")
        val sent = p.reqAmount("totalharga")
        val memberCity = cities[m.idkota] ?: throw Refusal("Atur kota dan alamat di menu Akun sebelum checkout")
        val lines = m.cart.filter { it.product.supplier === s }
        if (lines.isEmpty()) throw Refusal("Keranjang untuk ${s.namausaha} kosong")
        val total = lines.sumOf { it.product.harga * it.jumlah }
        if (sent != total) throw Refusal("Total harga berubah menjadi $total, muat ulang keranjang")
        lines.firstOrNull { it.jumlah > it.product.stok }?.let {
            throw Refusal("Stok ${it.product.nama} tidak cukup (tersisa ${it.product.stok} ${it.product.satuan})")
        }
        val kurir: String
        val paket: String
        val ongkir: Long
        if (metode == "cod") {
            if (memberCity !== s.city) throw Refusal("COD hanya untuk alamat di ${s.city.type} ${s.city.name}")
            kurir = "COD"; paket = ""; ongkir = codFee
        } else {
            val name = p.req("kurir")
            val courier = couriers.values.firstOrNull { it.nama.equals(name, true) || it.kode.equals(name, true) }
                ?: throw Refusal("Kurir $name tidak dikenal")
            paket = p.req("paket")
            courier.services.firstOrNull { it.service.equals(paket, true) } ?: throw Refusal("Paket $paket tidak ada pada ${courier.nama}")
            ongkir = p.reqAmount("ongkir")
            kurir = "${courier.nama} $paket"
        }
        val used = orders.values.map { it.unikcode }.toSet()
        var unik = 100 + (nextOrder * 37) % 900
        while (unik in used) unik = if (unik == 999) 100 else unik + 1
        val id = (nextOrder++).toString()
        val order = Order(id, "KF$id", m, s, bank, metode, kurir, paket, ongkir, unik, now(),
            lines.map { OrderItem(it.product, it.product.nama, it.product.thumb, it.product.harga, it.jumlah, it.product.satuan) })
        orders[id] = order
        lines.forEach { it.product.stok -= it.jumlah }
        m.cart.removeAll(lines)
        val pesan = if (metode == "cod") "Order #$id dibuat (COD). Bayar ${order.totalbayar} saat barang diterima"
            else "Order #$id dibuat. Transfer ${order.totalbayar} ke ${bank.namabank} ${bank.rekening} a.n. ${bank.atasnama}"
        return ok(pesan,
            "idorder" to id, "idkonfirmasi" to order.idkonfirmasi, "totalbayar" to order.totalbayar.toString())
    }

    // ---------------------------------------------------------------- orders

    @Synchronized fun orderList(p: Params): Json {
        val m = member(p.req("idmember"))
        val list = orders.values.filter { it.member === m }.reversed()
        return ok(if (list.isEmpty()) "Belum ada order" else "Daftar order", "total" to list.size,
            "order" to p.page(list).map { orderJson(it) })
    }

    @Synchronized fun orderDetail(p: Params): Json {
        val m = member(p.req("idmember"))
        val o = orders[p.req("idorder")]?.takeIf { it.member === m } ?: throw Refusal("Order tidak ditemukan")
        return ok("Detail order", "dtlorder" to listOf(orderJson(o)))
    }

    @Synchronized fun confirmPayment(p: Params): Json {
        val idk = p.req("idpesanan")
        val o = orders.values.firstOrNull { it.idkonfirmasi.equals(idk, true) } ?: throw Refusal("ID konfirmasi $idk tidak ditemukan")
        if (o.progress != "Order Masuk") throw Refusal("Order #${o.id} berstatus ${o.progress}, tidak bisa dikonfirmasi")
        // As on the app's form, one of the bank and the amount may stay empty.
        val bankasal = p.opt("bankasal")?.trim().orEmpty()
        val nominal = if (p.opt("nominal").isNullOrBlank()) 0L else p.reqAmount("nominal")
        if (bankasal.isEmpty() && nominal == 0L) throw Refusal("Isi bank asal atau nominal")
        val tgl = p.req("tglwaktu")
        val when_ = listOf("yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm").firstNotNullOfOrNull {
            try { LocalDateTime.parse(tgl, DateTimeFormatter.ofPattern(it)) } catch (e: DateTimeParseException) { null }
        } ?: throw Refusal("tglwaktu harus berformat yyyy-MM-dd HH:mm")
        o.payment = Payment(bankasal, nominal, when_.format(DATE), now())
        o.progress = "Menunggu Verifikasi"
        val note = if (nominal != o.totalbayar) " (tagihan ${o.totalbayar}, dikirim $nominal)" else ""
        return ok("Konfirmasi pembayaran order #${o.id} diterima, menunggu verifikasi$note", "progress" to o.progress)
    }

    @Synchronized fun confirmReceipt(p: Params): Json {
        val id = p.req("idtransaksi")
        val o = orders[id] ?: throw Refusal("Order $id tidak ditemukan")
        if (o.progress != "Terkirim") throw Refusal("Order #$id berstatus ${o.progress}: hanya order Terkirim yang bisa dikonfirmasi diterima")
        o.catatan = p.req("catatan")
        o.progress = "Selesai"
        return ok("Order #$id selesai, terima kasih", "progress" to o.progress)
    }

    // ---------------------------------------------------------------- inbox

    private fun thread(m: Member, id: String): MessageThread =
        threads[id]?.takeIf { it.member === m } ?: throw Refusal("Pesan tidak ditemukan")

    @Synchronized fun newThread(p: Params): Json {
        val m = member(p.req("idmember"))
        val s = supplier(p.req("idsupplier"))
        val subject = p.req("subjek")
        val text = p.req("isi")
        val nama = p.opt("nama")?.trim().orEmpty().ifEmpty { m.fullname }
        val t = MessageThread((nextThread++).toString(), m, s, subject)
        t.messages += Message(m.id, nama, text, now(), false)
        threads[t.id] = t
        return ok("Pesan terkirim ke ${s.namausaha}", "idpesan" to t.id)
    }

    @Synchronized fun inbox(p: Params): Json {
        val m = member(p.req("idmember"))
        val list = threads.values.filter { it.member === m }.sortedWith(
            compareByDescending<MessageThread> { it.messages.last().tanggal }.thenByDescending { it.id.toIntOrNull() ?: 0 })
        return ok(if (list.isEmpty()) "Belum ada pesan" else "Daftar pesan", "total" to list.size,
            "inbox" to p.page(list).map { t ->
                linkedMapOf("id" to t.id, "no" to list.indexOf(t) + 1, "subject" to t.subject, "supplier" to t.supplier.namausaha,
                    "idsupplier" to t.supplier.id, "status" to t.status, "tanggal" to t.messages.last().tanggal)
            })
    }

    @Synchronized fun inboxDetail(p: Params): Json {
        val m = member(p.req("idmember"))
        val t = thread(m, p.req("idpesan"))
        return ok(t.subject, "subject" to t.subject, "dtlinbox" to t.messages.map {
            linkedMapOf("idnama" to it.senderId, "nama" to it.senderName, "supplier" to it.text, "tanggal" to it.tanggal)
        })
    }

    @Synchronized fun reply(p: Params): Json {
        val m = member(p.req("idmember"))
        val t = thread(m, p.req("idpesan"))
        val text = p.req("pesan")
        val nama = p.opt("nama")?.trim().orEmpty().ifEmpty { m.fullname }
        t.messages += Message(m.id, nama, text, now(), false)
        return ok("Balasan terkirim")
    }

    companion object {
        val DATE: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")
        private val EMAIL = Regex("^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$")

        /** A colour for an image name: the first three bytes of its MD5 digest. */
        fun colourOf(name: String): Int {
            val d = MessageDigest.getInstance("MD5").digest(name.toByteArray(Charsets.UTF_8))
            return ((d[0].toInt() and 0xff) shl 16) or ((d[1].toInt() and 0xff) shl 8) or (d[2].toInt() and 0xff)
        }
    }
}
