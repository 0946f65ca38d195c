/*
 * Shows and edits a member's profile, with cascading province, city and subdistrict spinners for
 * the address. At startup the fragment asks AkunPresenter to load the profile, and the presenter
 * answers through the AkunView callbacks: showProfile fills the fields and the province and city
 * spinners, and setSpinnerKecamatan fills the subdistrict spinner. Choosing a province reloads the
 * cities, and choosing a city asks the presenter for that city's subdistricts, so the three
 * spinners fill in that order. The spinner lists are kept beside their adapters so the update
 * button can turn selected positions back into ids and names.
 */
package com.dradator.mesupermall.activity.fragment.akun

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.Spinner
import android.widget.TextView

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment

import com.github.midatro.shapetextdrawable.ShapeForm
import com.github.midatro.shapetextdrawable.ShapeTextDrawable
import com.dradator.mesupermall.R
import com.dradator.mesupermall.activity.login.LoginActivity
import com.dradator.mesupermall.model.KecamatanRes
import com.dradator.mesupermall.model.ProfileDetailRes
import com.dradator.mesupermall.realm.KotaRealm
import com.dradator.mesupermall.realm.ProvinsiRealm
import com.dradator.mesupermall.util.invisible
import com.dradator.mesupermall.util.snackbar
import com.dradator.mesupermall.util.visible
import com.pixplicity.easyprefs.library.Prefs

import io.realm.Realm
import io.realm.RealmResults

class AkunFragment : Fragment(), AkunView {

    /**
     * Assigned in onActivityCreated; every callback and onDestroyView depends on it being set
     * first.
     */
    private lateinit var presenter: AkunPresenter
    /**
     * Hold the objects behind each spinner, in adapter order. They start empty, so an update
     * pressed before loading finishes sends empty ids.
     */
    private var kotaList = mutableListOf<KotaRealm>()
    private var provList = mutableListOf<ProvinsiRealm>()
    private var kecamatanList = mutableListOf<KecamatanRes.Rajaongkir.Result>()
    /**
     * One Realm instance is opened when the fragment is constructed and held until onDestroy
     * closes it.
     */
    private var realm: Realm = Realm.getDefaultInstance()

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        presenter = AkunPresenter(this)

        // With no stored id the empty string is passed on, and the presenter decides how to handle
        // it.
        val idmember = Prefs.getString("idmember", "")
        presenter.loadProfile(idmember)


        requireView().findViewById<Button>(R.id.btn_update).setOnClickListener {
            val nama = requireView().findViewById<EditText>(R.id.et_nama_lengkap).text.toString()
            // The member id is read back from the label that showProfile filled, not from Prefs.
            val id_member = requireView().findViewById<TextView>(R.id.tv_id_member).text.toString()
            val email = requireView().findViewById<EditText>(R.id.et_email).text.toString()
            val alamat = requireView().findViewById<EditText>(R.id.et_alamat).text.toString()
            val kode_pos = requireView().findViewById<EditText>(R.id.et_kode_pos).text.toString()
            // strip the country code or the leading zero, the number is stored without it
            val telp = requireView().findViewById<EditText>(R.id.et_telepon).text.toString()
                .removePrefix("+62").removePrefix("62").removePrefix("0")
            // Each spinner position indexes the list that was filled together with that spinner's
            // adapter, so kotaList, provList and kecamatanList must keep the same order as their
            // adapters. A list that has not loaded gives empty values.
            val id_kota = kotaList.getOrNull(requireView().findViewById<Spinner>(R.id.et_kota).selectedItemPosition)?.cityId
            val kota = kotaList.getOrNull(requireView().findViewById<Spinner>(R.id.et_kota).selectedItemPosition)?.cityName
            val id_kec = kecamatanList.getOrNull(requireView().findViewById<Spinner>(R.id.et_kecamatan).selectedItemPosition)?.subdistrictId
            val kecamatan = kecamatanList.getOrNull(requireView().findViewById<Spinner>(R.id.et_kecamatan).selectedItemPosition)?.subdistrictName
            val id_prov = provList.getOrNull(requireView().findViewById<Spinner>(R.id.et_provinsi).selectedItemPosition)?.provinceId
            val provinsi = provList.getOrNull(requireView().findViewById<Spinner>(R.id.et_provinsi).selectedItemPosition)?.province
            // Any selection that cannot be resolved is sent as an empty string rather than null.
            presenter.updateProfile(id_member, nama, telp, email, id_prov ?: "", id_kota ?: "",
                provinsi ?: "", kota ?: "", kode_pos, id_kec ?: "", kecamatan ?: "", alamat)
        }

        requireView().findViewById<Button>(R.id.btn_logout).setOnClickListener {
            // Clearing the login flag and finishing the host activity leaves LoginActivity as the
            // screen the user returns to.
            Prefs.putBoolean("isLogin", false)
            val mIntent = Intent(activity, LoginActivity::class.java)
            activity?.startActivity(mIntent)
            activity?.finish()
        }


    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This screen adds no items to the options menu.
        setHasOptionsMenu(false)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_akun, container, false)
    }


    /**
     * Fills the form from the loaded profile and sets up the province and city spinners. The ids
     * it compares against come from the same profile, and its listeners keep a reference to it for
     * reselection after each reload.
     */
    override fun showProfile(
        profileDetailRes: ProfileDetailRes.Dtlprofile,
        kotaRealm: RealmResults<KotaRealm>,
        provinsiRealm: RealmResults<ProvinsiRealm>
    ) {

        requireView().findViewById<ImageView>(R.id.img_profile).setImageDrawable(
            ShapeTextDrawable(
                ShapeForm.ROUND,
                resources.getColor(R.color.colorAccent),
                10f,
                profileDetailRes.fullname.toString()[0].toString()
            )
        )

        requireView().findViewById<TextView>(R.id.tv_nama).text = profileDetailRes.fullname

        requireView().findViewById<TextView>(R.id.tv_id_member).text = profileDetailRes.idmember

        // The adapter gets detached copies made by copyFromRealm, while kotaList keeps the results
        // themselves, in the same order.
        val cityAdapter = ArrayAdapter(activity!!, android.R.layout.simple_spinner_item, realm.copyFromRealm(kotaRealm))
        cityAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        requireView().findViewById<Spinner>(R.id.et_kota).adapter = cityAdapter
        kotaList.clear()
        kotaList.addAll(kotaRealm)

        val provinsiAdapter = ArrayAdapter(activity!!, android.R.layout.simple_spinner_item, realm.copyFromRealm(provinsiRealm))
        provinsiAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        requireView().findViewById<Spinner>(R.id.et_provinsi).adapter = provinsiAdapter
        provList.clear()
        provList.addAll(provinsiRealm)

        requireView().findViewById<EditText>(R.id.et_nama_lengkap).setText(profileDetailRes.fullname)
        requireView().findViewById<EditText>(R.id.et_email).setText(profileDetailRes.email)
        requireView().findViewById<EditText>(R.id.et_alamat).setText(profileDetailRes.alamat)
        requireView().findViewById<EditText>(R.id.et_kode_pos).setText(profileDetailRes.kodepos)
        // The phone is stored without its leading zero and is shown with one added. For example, a
        // stored 81234 shows as 081234, and the update button strips the 0 again before sending
        // 81234.
        requireView().findViewById<EditText>(R.id.et_telepon).setText("0" + profileDetailRes.phone)


        // Selects the profile's city by matching its id. If no city matches, the spinner keeps its
        // default first item.
        kotaRealm.forEachIndexed { index, item ->
            if (item.cityId == profileDetailRes.idkota) {
                requireView().findViewById<Spinner>(R.id.et_kota).setSelection(index)
            }
        }

        provinsiRealm.forEachIndexed { index, item ->
            if (item.provinceId == profileDetailRes.idprovinsi) {
                requireView().findViewById<Spinner>(R.id.et_provinsi).setSelection(index)
            }
        }

        // Installed after the initial selections. When a province is selected, this listener
        // rebuilds the city spinner for that province and then installs the city listener. That
        // listener loads the subdistricts.
        requireView().findViewById<Spinner>(R.id.et_provinsi).onItemSelectedListener = object :
            AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parentView: AdapterView<*>, selectedItemView: View, position: Int, id: Long) {
                // A province with a null id falls back to "1" in the next step.
                val idProvinsi = provList[requireView().findViewById<Spinner>(R.id.et_provinsi).selectedItemPosition].provinceId

                val kota = presenter.kotaByProv(idProvinsi ?: "1")
                // The existing city adapter is reused and refilled, and kotaList is refilled in
                // the same order.
                cityAdapter.clear()
                cityAdapter.addAll(realm.copyFromRealm(kota))
                requireView().findViewById<Spinner>(R.id.et_kota).adapter = cityAdapter
                kotaList.clear()
                kotaList.addAll(kota)

                // The profile's city is reselected only if it belongs to the newly chosen
                // province.
                kota.forEachIndexed { index, item ->
                    if (item.cityId == profileDetailRes.idkota) {
                        requireView().findViewById<Spinner>(R.id.et_kota).setSelection(index)
                    }
                }

                // A new city listener replaces the old one each time a province is chosen. Every
                // city selection calls getKecamatan, and the result comes back through
                // setSpinnerKecamatan with the same profile.
                requireView().findViewById<Spinner>(R.id.et_kota).onItemSelectedListener =
                    object : AdapterView.OnItemSelectedListener {
                        override fun onItemSelected(parentView: AdapterView<*>, selectedItemView: View, position: Int, id: Long) {
                            val idKota = kotaList[requireView().findViewById<Spinner>(R.id.et_kota).selectedItemPosition].cityId
                            presenter.getKecamatan(idKota ?: "1", profileDetailRes)
                        }

                        override fun onNothingSelected(parentView: AdapterView<*>) {

                        }
                    }

            }

            override fun onNothingSelected(parentView: AdapterView<*>) {
            }
        }

    }

    /**
     * A null result list leaves the subdistrict spinner empty, and null entries are skipped.
     */
    override fun setSpinnerKecamatan(results: List<KecamatanRes.Rajaongkir.Result?>?, profilRes: ProfileDetailRes.Dtlprofile) {
        kecamatanList.clear()
        results?.forEach {
            it?.let { result -> kecamatanList.add(result) }
        }
        // The adapter wraps kecamatanList itself, so spinner positions and list indices always
        // refer to the same subdistricts.
        val kecamatanAdapter = ArrayAdapter(activity!!, android.R.layout.simple_spinner_item, kecamatanList)
        kecamatanAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        requireView().findViewById<Spinner>(R.id.et_kecamatan).adapter = kecamatanAdapter


        // Preselects the profile's subdistrict if it is in the list just loaded.
        kecamatanList.forEachIndexed { index, item ->
            if (item.subdistrictId == profilRes.idkecamatan) {
                requireView().findViewById<Spinner>(R.id.et_kecamatan).setSelection(index)
            }
        }
    }

    /**
     * Shows the not-found label, and tvInfoHide below hides it. Each call only toggles visibility.
     */
    override fun tvInfoShow() {
        requireView().findViewById<TextView>(R.id.tv_not_found).visible()
    }

    override fun tvInfoHide() {
        requireView().findViewById<TextView>(R.id.tv_not_found).invisible()
    }

    override fun showSnackbar(message: String?) {
        // A null message shows nothing.
        message?.let { requireView().findViewById<CoordinatorLayout>(R.id.root_layout).snackbar(it) }
    }

    /**
     * While loading, the progress bar replaces the form. hideLoading reverses both views.
     */
    override fun showLoading() {
        requireView().findViewById<ProgressBar>(R.id.progress_bar).visible()
        requireView().findViewById<LinearLayout>(R.id.akun_menu).invisible()
    }

    override fun hideLoading() {
        requireView().findViewById<ProgressBar>(R.id.progress_bar).invisible()
        requireView().findViewById<LinearLayout>(R.id.akun_menu).visible()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Presenter work is released with the view, whose creation started it.
        presenter.pauseDispose()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Closed here, matching the instance opened at construction.
        realm.close()
    }
}
