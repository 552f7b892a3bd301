/*
 * Gson fills both nullable parts, the employee record and ulTransactions, and leaves null for any
 * absent key.
 */
package com.app.almawashi.data.network.response.delivery.login

import com.google.gson.annotations.SerializedName

data class Payload(

	@field:SerializedName("employeeUserInfo")
	val employeeUserInfo: EmployeeUserInfo? = null,

	@field:SerializedName("ulTransactions")
	val ulTransactions: UlTransactions? = null
)
