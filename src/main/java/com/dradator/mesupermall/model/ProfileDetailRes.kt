/*
 * Gson maps this response: the "dtlprofile" array becomes a list of nested Dtlprofile records
 * holding account, contact and address fields, beside a message and success code.
 */
package com.dradator.mesupermall.model

import com.google.gson.annotations.SerializedName

data class ProfileDetailRes(

	@field:SerializedName("dtlprofile")
	var dtlprofile: List<ProfileDetailRes.Dtlprofile>?,

	@field:SerializedName("pesan")
	var pesan: String?,

	@field:SerializedName("sukses")
	var sukses: Int?
) {
	/**
	 * Every field is a nullable String, ids and postal code included, so Gson keeps each value as
	 * text and leaves absent keys null.
	 */
	data class Dtlprofile(

		@field:SerializedName("alamat")
		var alamat: String?,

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

		@field:SerializedName("idkecamatan")
		var idkecamatan: String?,

		@field:SerializedName("namakecamatan")
		var namakecamatan: String?,

		@field:SerializedName("kodepos")
		var kodepos: String?,

		@field:SerializedName("namakota")
		var namakota: String?,

		@field:SerializedName("namaprovinsi")
		var namaprovinsi: String?,

		@field:SerializedName("phone")
		var phone: String?,

		@field:SerializedName("username")
		var username: String?
	)
}
