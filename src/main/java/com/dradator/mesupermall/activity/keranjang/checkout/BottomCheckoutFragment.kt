package com.dradator.mesupermall.activity.keranjang.checkout

/**
 * Argument bundle keys. Reading the arguments back must use the same strings.
 */
private const val ARG_CHECKOUT = "TOKOSUPPLIER"
private const val ARG_TIPE_TUJUAN = "TIPETUJUAN"
private const val ARG_KOTAMEMBER = "KOTAMEMBER"
private const val ARG_IDKOTAMEMBER = "IDKOTAMEMBER"
private const val ARG_IDMEMBER = "IDMEMBER"
