/*
 * Shows one sub-category's suppliers as a vertical list and opens the supplier detail screen for a
 * tapped row. newInstance stores the SubKategoriSupplier in the arguments Bundle as a
 * Serializable. onViewCreated reads it back, attaches the Groupie adapter to the RecyclerView and
 * adds one SubKategoriItem per supplier, with this fragment as the click listener. Row clicks
 * return through onSubKategoriItemClicked, which starts SupplierDetailActivity.
 */
package com.dradator.mesupermall.activity.kategori

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dradator.mesupermall.R
import com.dradator.mesupermall.activity.detailsupplier.SupplierDetailActivity
import com.dradator.mesupermall.item.SubKategoriItem
import com.dradator.mesupermall.item.SubKategoriItemListener
import com.dradator.mesupermall.model.sub.SubKategoriSupplier
import com.dradator.mesupermall.model.sub.SupplierKategori
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.kotlinandroidextensions.ViewHolder

/**
 * Bundle key that newInstance writes and onViewCreated reads, so both must use this same constant.
 */
private const val ARG_SUPPLIERS = "suppliers"

class SubKategoriFragment : Fragment(), SubKategoriItemListener {

    private var subKategori : SubKategoriSupplier? = null

    /**
     * Kept on the fragment instance, so it outlives a destroyed and recreated view.
     */
    private var groupAdapter = GroupAdapter<ViewHolder>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_sub_kategori, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Without arguments nothing is bound and the list stays empty.
        arguments?.let {
            subKategori = it.getSerializable(ARG_SUPPLIERS) as SubKategoriSupplier
            val recyclerView = view.findViewById<RecyclerView>(R.id.recycler_view)
            recyclerView.layoutManager = LinearLayoutManager(requireActivity())
            recyclerView.adapter = groupAdapter
            // onViewCreated runs again whenever the view is recreated while groupAdapter keeps its
            // old rows, so clearing first prevents duplicated suppliers.
            groupAdapter.clear()

            // A null supplier list adds no rows.
            subKategori?.supplier?.forEach {
                groupAdapter.add(SubKategoriItem(it, this))
            }
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(subKategori: SubKategoriSupplier?) =
            SubKategoriFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(ARG_SUPPLIERS, subKategori)
                }
            }
    }

    override fun onSubKategoriItemClicked(katSupplier: SupplierKategori?) {
        val intent = Intent(activity, SupplierDetailActivity::class.java)
        // The detail screen gets the id under "idSupplier"; a null item sends a null extra.
        intent.putExtra("idSupplier", katSupplier?.idsupplier)
        activity?.startActivity(intent)
    }
}
