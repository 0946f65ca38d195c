/*
 * Describes the order-list response that Gson builds from JSON, with each SerializedName key
 * binding one JSON field to a property. The outer result holds a list of orders, a message string
 * and an integer flag, and each order nests item, supplier and tujuan lists. Every property is a
 * nullable var, so any of these values may be null once parsed. The order types all implement
 * Serializable, while the outer wrapper does not.
 */
package com.dradator.mesupermall.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class OrderListRes(
	@field:SerializedName("order")
	var order: List<Order>?,

	@field:SerializedName("pesan")
	var pesan: String?,

	@field:SerializedName("sukses")
	var sukses: Int?
) {
	/**
	 * Amounts such as ongkir, total and totalbayar stay strings as received; nothing here parses
	 * or checks them.
	 */
	data class Order(

		@field:SerializedName("catatan")
		var catatan: String?,

		@field:SerializedName("idkonfirmasi")
		var idkonfirmasi: String?,

		@field:SerializedName("idorder")
		var idorder: String?,

		@field:SerializedName("item")
		var item: List<Item>?,

		@field:SerializedName("kurir")
		var kurir: String?,

		@field:SerializedName("metode")
		var metode: String?,

		@field:SerializedName("noresi")

		var noresi: String?,

		@field:SerializedName("ongkir")
		var ongkir: String?,

		@field:SerializedName("progress")
		var progress: String?,

		@field:SerializedName("supplier")
		var supplier: List<Supplier>?,

		@field:SerializedName("total")
		var total: String?,

		@field:SerializedName("totalbayar")
		var totalbayar: String?,

		@field:SerializedName("tujuan")
		var tujuan: List<Tujuan>?,

		@field:SerializedName("unikcode")
		var unikcode: String?
	):Serializable {
		/**
		 * subtotal is the only Int here, while harga and jumlah are strings, so any arithmetic on
		 * them needs a conversion first. The key "namapoduk" must match the JSON exactly as
		 * written.
		 */
		data class Item(

			@field:SerializedName("harga")
			var harga: String?,

			@field:SerializedName("idproduk")
			var idproduk: String?,

			@field:SerializedName("img")
			var img: String?,

			@field:SerializedName("jumlah")
			var jumlah: String?,

			@field:SerializedName("namapoduk")
			var namapoduk: String?,

			@field:SerializedName("satuan")
			var satuan: String?,

			@field:SerializedName("subtotal")
			var subtotal: Int?
		):Serializable

		data class Tujuan(

			@field:SerializedName("atasnama")
			var atasnama: String?,

			@field:SerializedName("namabank")
			var namabank: String?,

			@field:SerializedName("rekening")
			var rekening: String?
		):Serializable

		/**
		 * buka and tutup are plain strings, so whatever format the JSON uses is kept unchanged.
		 */
		data class Supplier(

			@field:SerializedName("alamat")
			var alamat: String?,

			@field:SerializedName("buka")
			var buka: String?,

			@field:SerializedName("email")
			var email: String?,

			@field:SerializedName("fullname")
			var fullname: String?,

			@field:SerializedName("idkota")
			var idkota: String?,

			@field:SerializedName("idmember")
			var idmember: String?,

			@field:SerializedName("idprovinsi")
			var idprovinsi: String?,

			@field:SerializedName("kodepos")
			var kodepos: String?,

			@field:SerializedName("namakota")
			var namakota: String?,

			@field:SerializedName("namaprovinsi")
			var namaprovinsi: String?,

			@field:SerializedName("namausaha")
			var namausaha: String?,

			@field:SerializedName("phone")
			var phone: String?,

			@field:SerializedName("tutup")
			var tutup: String?
		):Serializable

	}

}
