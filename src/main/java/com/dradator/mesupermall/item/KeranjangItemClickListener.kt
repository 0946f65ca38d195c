/*
 * Callbacks fired by a KeranjangItem row. Plus and minus also receive that row's quantity, weight
 * and subtotal views so the implementer can update them.
 */
package com.dradator.mesupermall.item

import android.widget.TextView
import com.dradator.mesupermall.model.sub.Belanjaan

interface KeranjangItemClickListener {
    fun onCatatanClicked(data: Belanjaan?)
    fun onDeleteItemClicked(data: Belanjaan?)
    fun onPlusClicked(data: Belanjaan?, tvJumlah: TextView, tvBerat: TextView, tvSubTotal: TextView)
    fun onMinusClicked(data: Belanjaan?, tvJumlah: TextView, tvBerat: TextView, tvSubTotal: TextView)
}
