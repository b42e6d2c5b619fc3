package com.prisavan.fragment

/** One mini-statement row; debitCredit is "D" or "C". */
class DataList(
    val date: String,
    val debitCredit: String,
    val amount: String,
    val modeOfTxn: String,
    val refNo: String,
    val type: String
)
