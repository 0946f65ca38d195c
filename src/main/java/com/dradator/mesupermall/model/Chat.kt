/*
 * Immutable message record of four strings, marked Serializable for Java object serialization.
 */
package com.dradator.mesupermall.model

import java.io.Serializable

data class Chat(
    val idPesan: String,
    val idMember: String,
    val nama: String,
    val message: String
) : Serializable
