/*
 * Shows the products of one supplier subcategory as a list of ProdukItem rows and passes every row
 * click on to the hosting activity. newInstance stores the subcategory in the argument bundle
 * under ARG_SUBKAT, and onViewCreated reads it back and fills the adapter. Each row gets this
 * fragment as its listener, so item callbacks arrive here and are forwarded through
 * OnFragmentInteractionListener. onAttach checks that the host implements that interface. Between
 * onDetach and the next onAttach, clicks are dropped.
 */
package com.dradator.mesupermall.activity.detailsupplier.produk

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dradator.mesupermall.R
import com.dradator.mesupermall.item.ProdukItem
import com.dradator.mesupermall.item.ProdukItemClickListener
import com.dradator.mesupermall.model.sub.Product
import com.dradator.mesupermall.model.sub.Supplier
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.kotlinandroidextensions.ViewHolder

private const val ARG_SUBKAT = "subkat"

class SubKategoriProdukFragment : Fragment(), ProdukItemClickListener {
    private var listener: OnFragmentInteractionListener? = null
    private var subKategori: Supplier.Subkategori? = null
    /**
     * Held by the fragment rather than the view, so it outlives a destroyed view and is reused
     * when the view is created again.
     */
    private val groupAdapter = GroupAdapter<ViewHolder>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_produk_supplier, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Without arguments nothing is set up, and the list gets neither an adapter nor a layout
        // manager.
        arguments?.let {
            subKategori = it.getSerializable(ARG_SUBKAT) as Supplier.Subkategori

            val recyclerView: RecyclerView = view.findViewById(R.id.recycler_view)
            recyclerView.layoutManager = LinearLayoutManager(requireActivity())
            recyclerView.adapter = groupAdapter
            // The adapter survives view recreation, so it has to be cleared first. Otherwise each
            // new view would append the same products a second time.
            groupAdapter.clear()

            // A subcategory with a null product list gives an empty page.
            subKategori?.product?.forEach {
                groupAdapter.add(ProdukItem(it, this))
            }
        }
    }

    override fun onShareItemClicked(produk: Product?) {
        // These forwards use a safe call, so a click while detached does nothing.
        listener?.onShareItemClicked(produk)
    }

    override fun onKeranjangClicked(produk: Product?) {
        listener?.onKeranjangClicked(produk)
    }

    override fun onFavoriteClicked(produk: Product?) {
        listener?.onFavoriteClicked(produk)
    }

    override fun onImageClicked(produk: Product?) {
        listener?.onImageClicked(produk)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host without the interface crashes here at attach time instead of silently ignoring
        // every click.
        if (context is OnFragmentInteractionListener) {
            listener = context
        } else {
            throw RuntimeException(context.toString() + " must implement OnFragmentInteractionListener")
        }
    }

    override fun onDetach() {
        super.onDetach()
        // Releases the activity so the fragment does not keep a reference to it after detaching.
        listener = null
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    interface OnFragmentInteractionListener {
        fun onShareItemClicked(produk: Product?)
        fun onKeranjangClicked(produk: Product?)
        fun onFavoriteClicked(produk: Product?)
        fun onImageClicked(produk: Product?)
    }

    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param subKategori The sub category whose products are shown.
         *
         * @return A new instance of fragment SubKategoriProdukFragment.
         */
        @JvmStatic
        fun newInstance(subKategori: Supplier.Subkategori?): SubKategoriProdukFragment {
            // Passing the subcategory through arguments lets the system rebuild the fragment with
            // the same data after recreation.
            return SubKategoriProdukFragment()
                .apply {
                    arguments = Bundle()
                        .apply {
                            putSerializable(ARG_SUBKAT, subKategori)
                        }
                }
        }
    }
}
