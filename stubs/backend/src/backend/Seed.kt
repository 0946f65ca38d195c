// A stand-in for the app's backend, written for this project: the shape of the data file
// (stubs/backend/seed.json) that a Backend starts from. Gson fills these classes; every property
// has a default so that each class has a no-argument constructor, and Seed.load checks the links.
package backend

import com.google.gson.Gson
import java.io.File

class SeedData(
    var provinces: List<SeedProvince>? = null,
    var cities: List<SeedCity>? = null,
    var districts: List<SeedDistrict>? = null,
    var banks: List<SeedBank>? = null,
    var couriers: List<SeedCourier>? = null,
    var categories: List<SeedCategory>? = null,
    var suppliers: List<SeedSupplier>? = null,
    var slides: List<SeedSlide>? = null,
    /** The cash-on-delivery fee in rupiah. */
    var codFee: Long? = null,
    var members: List<SeedMember>? = null
)

class SeedProvince(var id: String? = null, var name: String? = null)

/** x and y place the city on a plane, in kilometres; shipping costs grow with the distance. */
class SeedCity(
    var id: String? = null,
    var name: String? = null,
    var type: String? = null,
    var postalCode: String? = null,
    var province: String? = null,
    var x: Double? = null,
    var y: Double? = null
)

class SeedDistrict(var id: String? = null, var name: String? = null, var city: String? = null)

class SeedBank(
    var id: String? = null,
    var namabank: String? = null,
    var kodebank: String? = null,
    var rekening: String? = null,
    var atasnama: String? = null
)

/**
 * A courier's price per started kilogram is baseRate + ratePerKm × distance, times the service's
 * factor; a service's days are added to the distance-based delivery days.
 */
class SeedCourier(
    var id: String? = null,
    var kode: String? = null,
    var nama: String? = null,
    var baseRate: Long? = null,
    var ratePerKm: Double? = null,
    var services: List<SeedService>? = null
)

class SeedService(
    var service: String? = null,
    var description: String? = null,
    var factor: Double? = null,
    var days: Int? = null
)

class SeedCategory(
    var id: String? = null,
    var name: String? = null,
    var thumb: String? = null,
    var raw: String? = null,
    var sub: List<SeedSubCategory>? = null
)

class SeedSubCategory(
    var id: String? = null,
    var name: String? = null,
    var thumb: String? = null,
    var raw: String? = null
)

/** A supplier's id is a member id too; its products are grouped by sub category. */
class SeedSupplier(
    var id: String? = null,
    var username: String? = null,
    var fullname: String? = null,
    var namausaha: String? = null,
    var email: String? = null,
    var phone: String? = null,
    var alamat: String? = null,
    var city: String? = null,
    var district: String? = null,
    var kodepos: String? = null,
    var buka: String? = null,
    var tutup: String? = null,
    var thumb: String? = null,
    var raw: String? = null,
    var catalogue: List<SeedShelf>? = null
)

class SeedShelf(var sub: String? = null, var products: List<SeedProduct>? = null)

class SeedProduct(
    var id: String? = null,
    var kode: String? = null,
    var nama: String? = null,
    var harga: Long? = null,
    var satuan: String? = null,
    var stok: Int? = null,
    var beratgram: Int? = null,
    var deskripsi: String? = null,
    var thumb: String? = null,
    var raw: String? = null
)

class SeedSlide(var id: String? = null, var thumb: String? = null, var raw: String? = null)

class SeedMember(
    var id: String? = null,
    var username: String? = null,
    var password: String? = null,
    var fullname: String? = null,
    var email: String? = null,
    var phone: String? = null,
    var alamat: String? = null,
    var province: String? = null,
    var city: String? = null,
    var district: String? = null,
    var kodepos: String? = null,
    var orders: List<SeedOrder>? = null,
    var threads: List<SeedThread>? = null
)

/** An order's prices come from the products; its total, unique code and sum are computed. */
class SeedOrder(
    var id: String? = null,
    var supplier: String? = null,
    var bank: String? = null,
    var metode: String? = null,
    var courier: String? = null,
    var paket: String? = null,
    var ongkir: Long? = null,
    var unikcode: Int? = null,
    var progress: String? = null,
    var noresi: String? = null,
    var catatan: String? = null,
    var tanggal: String? = null,
    var items: List<SeedItem>? = null,
    var payment: SeedPayment? = null
)

class SeedItem(var product: String? = null, var jumlah: Int? = null)

class SeedPayment(
    var bankasal: String? = null,
    var nominal: Long? = null,
    var tglwaktu: String? = null
)

/** A message thread between the member and a supplier; "from" is "member" or "supplier". */
class SeedThread(
    var id: String? = null,
    var supplier: String? = null,
    var subject: String? = null,
    var messages: List<SeedMessage>? = null
)

class SeedMessage(var from: String? = null, var text: String? = null, var tanggal: String? = null)

object Seed {
    fun load(file: File): SeedData {
        require(file.isFile) { "seed file not found: $file" }
        return file.reader(Charsets.UTF_8).use { Gson().fromJson(it, SeedData::class.java) }
            ?: throw IllegalArgumentException("seed file is empty: $file")
    }
}
