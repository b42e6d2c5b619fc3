package com.prisavan.fragment

/** One bank of the AepsBankMaster list (read and cached with Gson). */
class BankDetail(var bankName: String = "", var bankCode: String = "")
