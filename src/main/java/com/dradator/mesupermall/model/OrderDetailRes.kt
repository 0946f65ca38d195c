/*
 * Holds the parsed order-detail response, with Gson mapping each JSON key through its
 * SerializedName annotation onto a nullable var. The top-level object wraps a list of Dtlorder
 * records beside pesan and sukses, and each Dtlorder nests lists of Item, Supplier and Tujuan.
 * Since every property is nullable, a key missing from the JSON leaves its property null, so
 * readers must null-check every level.
 */
package com.dradator.mesupermall.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * This wrapper lacks the Serializable marker, so only the nested Dtlorder records, not the whole
 * response, can be written with Java serialization.
 */
data class OrderDetailRes(
    @SerializedName("dtlorder")
    var dtlorder: List<Dtlorder>?,
    @SerializedName("pesan")
    var pesan: String?,
    @SerializedName("sukses")
    var sukses: Int?
) {
    /**
     * Serializing a Dtlorder also serializes its item, supplier and tujuan lists, which works
     * because each nested element type implements Serializable too.
     */
    data class Dtlorder(
        @SerializedName("catatan")
        var catatan: String?,
        @SerializedName("idkonfirmasi")
        var idkonfirmasi: String?,
        @SerializedName("idorder")
        var idorder: String?,
        @SerializedName("item")
        var item: List<Item>?,
        @SerializedName("kurir")
        var kurir: String?,
        @SerializedName("metode")
        var metode: String?,
        @SerializedName("noresi")
        var noresi: String?,
        @SerializedName("ongkir")
        var ongkir: String?,
        @SerializedName("progress")
        var progress: String?,
        @SerializedName("supplier")
        var supplier: List<Supplier>?,
        @SerializedName("total")
        var total: String?,
        @SerializedName("totalbayar")
        var totalbayar: String?,
        @SerializedName("tujuan")
        var tujuan: List<Tujuan>?,
        @SerializedName("unikcode")
        var unikcode: String?
    ) : Serializable {
        /**
         * subtotal is the only numeric property here; harga and jumlah stay strings exactly as the
         * JSON supplies them, so any arithmetic needs an explicit parse first.
         */
        data class Item(
            @SerializedName("harga")
            var harga: String?,
            @SerializedName("idproduk")
            var idproduk: String?,
            @SerializedName("img")
            var img: String?,
            @SerializedName("jumlah")
            var jumlah: String?,
            @SerializedName("namapoduk")
            var namapoduk: String?,
            @SerializedName("satuan")
            var satuan: String?,
            @SerializedName("subtotal")
            var subtotal: Int?
        ) : Serializable

        data class Supplier(
            @SerializedName("alamat")
            var alamat: String?,
            @SerializedName("buka")
            var buka: String?,
            @SerializedName("email")
            var email: String?,
            @SerializedName("fullname")
            var fullname: String?,
            @SerializedName("idkota")
            var idkota: String?,
            @SerializedName("idmember")
            var idmember: String?,
            @SerializedName("idprovinsi")
            var idprovinsi: String?,
            @SerializedName("kodepos")
            var kodepos: String?,
            @SerializedName("namakota")
            var namakota: String?,
            @SerializedName("namaprovinsi")
            var namaprovinsi: String?,
            @SerializedName("namausaha")
            var namausaha: String?,
            @SerializedName("phone")
            var phone: String?,
            @SerializedName("tutup")
            var tutup: String?
        ) : Serializable

        /**
         * Each string is taken straight from the JSON key of the same name, with no format check.
         */
        data class Tujuan(
            @SerializedName("atasnama")
            var atasnama: String?,
            @SerializedName("namabank")
            var namabank: String?,
            @SerializedName("rekening")
            var rekening: String?
        ) : Serializable
    }
}
