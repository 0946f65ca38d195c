package com.dradator.mesupermall.api

import com.dradator.mesupermall.model.BankListRes
import com.dradator.mesupermall.model.GeneralRes
import com.dradator.mesupermall.model.HitungOngkirRes
import com.dradator.mesupermall.model.InboxDetailRes
import com.dradator.mesupermall.model.InboxListRes
import com.dradator.mesupermall.model.KategoriDetailRes
import com.dradator.mesupermall.model.KategoriRes
import com.dradator.mesupermall.model.KecamatanRes
import com.dradator.mesupermall.model.KeranjangListRes
import com.dradator.mesupermall.model.KotaRes
import com.dradator.mesupermall.model.KurirRes
import com.dradator.mesupermall.model.LoginRes
import com.dradator.mesupermall.model.MetodeRes
import com.dradator.mesupermall.model.OngkosCODRes
import com.dradator.mesupermall.model.OrderDetailRes
import com.dradator.mesupermall.model.OrderListRes
import com.dradator.mesupermall.model.ProfileDetailRes
import com.dradator.mesupermall.model.ProvinsiRes
import com.dradator.mesupermall.model.SlideRes
import com.dradator.mesupermall.model.SupplierDetailRes
import com.dradator.mesupermall.model.SupplierRes
import io.reactivex.Observable
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.Streaming
import retrofit2.http.Url

/**
 * The backend's calls. Lists take page and limit first; left null, they are not sent and the
 * whole list comes back.
 */
interface MeApiService {

    @GET("provinsi")
    fun getProvinsi(): Observable<ProvinsiRes>

    @GET("kota")
    fun getKota(): Observable<KotaRes>

    @GET("kecamatan")
    fun getKecamatan(@Query("id_kota") id_kota: String): Observable<KecamatanRes>

    @GET("kurir")
    fun getKurir(): Observable<KurirRes>

    @GET("bank")
    fun getBank(): Observable<BankListRes>

    @FormUrlEncoded
    @POST("login")
    fun loginProses(@Field("username") username: String,
                    @Field("password") password: String): Observable<LoginRes>

    @FormUrlEncoded
    @POST("registrasi")
    fun registrasi(@Field("nama") nama: String,
                   @Field("no_hp") no_hp: String,
                   @Field("email") email: String,
                   @Field("username") username: String,
                   @Field("password") password: String): Observable<GeneralRes>

    @GET("profil")
    fun getDetailProfile(@Query("id_member") id_member: String): Observable<ProfileDetailRes>

    @FormUrlEncoded
    @POST("profil/update")
    fun updateProfile(@Field("id_member") id_member: String,
                      @Field("fullname") fullname: String,
                      @Field("phone") phone: String,
                      @Field("email") email: String,
                      @Field("idprovinsi") provinsiId: String,
                      @Field("idkota") kotaId: String,
                      @Field("namaprovinsi") namaProv: String,
                      @Field("namakota") namaKota: String,
                      @Field("kodepos") kodepos: String,
                      @Field("idkecamatan") idKecamatan: String,
                      @Field("namakecamatan") namaKecamatan: String,
                      @Field("alamat") alamat: String): Observable<GeneralRes>

    @GET("slide")
    fun getSlide(): Observable<SlideRes>

    @GET("kategori")
    fun getKategori(): Observable<KategoriRes>

    @GET("kategori/supplier")
    fun getSupplierByKategori(@Query("idkategori") idKat: String): Observable<KategoriDetailRes>

    @GET("supplier/cari")
    fun cariSupplier(@Query("page") page: Int? = null,
                     @Query("limit") limit: Int? = null,
                     @Query("keyword") keyword: String): Observable<SupplierRes>

    @GET("supplier/detail")
    fun getSupplierDetail(@Query("idsupplier") idSupplier: String): Observable<SupplierDetailRes>

    @GET("keranjang")
    fun getKeranjangList(@Query("idmember") idMember: String): Observable<KeranjangListRes>

    @FormUrlEncoded
    @POST("keranjang/tambah")
    fun getKeranjangTambah(@Field("idmember") idMember: String,
                           @Field("idsupplier") idSupplier: String,
                           @Field("idproduk") idProduk: String,
                           @Field("jumlah") jumlah: String,
                           @Field("berat") berat: String): Observable<GeneralRes>

    /** Sets the line's quantity to jumlah. */
    @FormUrlEncoded
    @POST("keranjang/jumlah")
    fun getTambahProdukKeranjang(@Field("idmember") idMember: String,
                                 @Field("idsupplier") idSupplier: String?,
                                 @Field("idproduk") idProduk: String?,
                                 @Field("jumlah") jumlah: String): Observable<GeneralRes>

    @FormUrlEncoded
    @POST("keranjang/hapus")
    fun getHapusProdukKeranjang(@Field("idmember") idMember: String,
                                @Field("idsupplier") idSupplier: String?,
                                @Field("idproduk") idProduk: String?): Observable<GeneralRes>

    @FormUrlEncoded
    @POST("keranjang/catatan")
    fun getUpdateCatatanProdukKeranjang(@Field("idmember") idMember: String,
                                        @Field("idsupplier") idSupplier: String,
                                        @Field("idproduk") idProduk: String?,
                                        @Field("catatan") catatan: String): Observable<GeneralRes>

    @GET("checkout/metode")
    fun getPilihanMetode(@Query("idkotamember") idKotaMember: String,
                         @Query("idkta") idkta: String): Observable<MetodeRes>

    @FormUrlEncoded
    @POST("checkout/ongkir")
    fun getHitungOngkir(@Field("origin") idKotaSupplier: String,
                        @Field("originType") typeDari: String,
                        @Field("destination") idKotaMember: String,
                        @Field("destinationType") typeTujuan: String,
                        @Field("weight") berat: String,
                        @Field("courier") kurir: String): Observable<HitungOngkirRes>

    @GET("checkout/ongkoscod")
    fun getOngkosCOD(): Observable<OngkosCODRes>

    @FormUrlEncoded
    @POST("checkout")
    fun getCheckOutKurir(@Field("idmember") idMember: String,
                         @Field("idsupplier") idSupplier: String,
                         @Field("idbank") idBank: String,
                         @Field("totalharga") totalHarga: String,
                         @Field("kurir") kurir: String,
                         @Field("paket") paket: String,
                         @Field("ongkir") ongkir: String,
                         @Field("metode") metode: String): Observable<GeneralRes>

    @FormUrlEncoded
    @POST("checkout")
    fun getCheckOutCOD(@Field("idmember") idMember: String,
                       @Field("idsupplier") idSupplier: String,
                       @Field("idbank") idBank: String,
                       @Field("totalharga") totalHarga: String,
                       @Field("metode") metode: String): Observable<GeneralRes>

    @GET("order")
    fun getOrderList(@Query("page") page: Int? = null,
                     @Query("limit") limit: Int? = null,
                     @Query("idmember") idMember: String): Observable<OrderListRes>

    @GET("order/detail")
    fun getOrderDetail(@Query("idorder") idOrder: String,
                       @Query("idmember") idMember: String): Observable<OrderDetailRes>

    @FormUrlEncoded
    @POST("order/konfirmasibayar")
    fun getKonfirmasiBayar(@Field("idpesanan") idpesanan: String,
                           @Field("nominal") nominal: String,
                           @Field("bankasal") bankasal: String,
                           @Field("tglwaktu") tglwaktu: String): Observable<GeneralRes>

    @FormUrlEncoded
    @POST("order/konfirmasiterima")
    fun getKonfirmasiTerima(@Field("idtransaksi") idTransaksi: String,
                            @Field("catatan") catatan: String): Observable<GeneralRes>

    @GET("inbox")
    fun getInboxList(@Query("page") page: Int? = null,
                     @Query("limit") limit: Int? = null,
                     @Query("idmember") idmember: String): Observable<InboxListRes>

    @GET("inbox/detail")
    fun getInboxDetail(@Query("idmember") idMember: String,
                       @Query("idpesan") idPesan: String): Observable<InboxDetailRes>

    @FormUrlEncoded
    @POST("inbox/balas")
    fun getInboxReply(@Field("idpesan") idPesan: String,
                      @Field("idmember") idMember: String,
                      @Field("pesan") pesan: String,
                      @Field("nama") nama: String): Observable<GeneralRes>

    @FormUrlEncoded
    @POST("inbox/baru")
    fun getNewChat(@Field("subjek") pesanSubjek: String,
                   @Field("isi") pesanIsi: String,
                   @Field("idsupplier") supplierId: String,
                   @Field("nama") memberNama: String,
                   @Field("idmember") memberId: String): Observable<GeneralRes>

    @Streaming
    @GET
    fun downloadFile(@Url fileUrl: String): Call<ResponseBody>

    companion object {
        /**
         * The backend's address comes from the "mesupermall.api" system property, so a run can
         * point the app at another server.
         */
        fun create(): MeApiService {
            val retrofit = Retrofit.Builder()
                .baseUrl(System.getProperty("mesupermall.api", "https://mall.example/api/"))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build()

            return retrofit.create(MeApiService::class.java)
        }
    }
}
