/*
 * Pairs a city response and a province response, neither nullable, into one value.
 */
package com.dradator.mesupermall.model

data class PackageData(
    val kotaRes: KotaRes,
    val provinsiRes: ProvinsiRes
)
