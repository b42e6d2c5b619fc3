/*
 * Shows the details of one recharge transaction, using only the string extras of the Intent that
 * started this Activity. onCreate first colours the status bar and the action bar by the "status"
 * extra, then sets up the toolbar's back navigation and calls inti. inti binds every view and then
 * calls setData, which fills the views from the same extras. The "status" extra is read again at
 * each step and compared exactly against "Success", "Pending" and "Refund". Null or any other
 * value takes the last branch each time.
 */
package com.prisavan.fragment

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.prisavan.R
import com.prisavan.Util

/**
 * Keeps no state beyond the bound views, so every value shown comes from the launching Intent as
 * it is at creation.
 */
class DetailsTransactionReport : AppCompatActivity() {
    /**
     * These lateinit views are only assigned in inti, so reading any of them before inti runs
     * throws an UninitializedPropertyAccessException.
     */
    lateinit var operatorIMG:ImageView
    lateinit var operatorName:TextView
    lateinit var rechargeNumber:TextView
    lateinit var rechargeAmount:TextView
    lateinit var rechargeType:TextView
    lateinit var rechargeStatus:TextView
    lateinit var rechargeDate:TextView
    lateinit var trans_id:TextView
    lateinit var request_id:TextView
    lateinit var operator_id:TextView
    lateinit var repeatAgain:TextView

    /**
     * The balance, discount, amount and TDS views all get a rupee sign prefixed in setData.
     */
    lateinit var aftBalance:TextView
    lateinit var netdiscTxt:TextView
    lateinit var netamtTxt:TextView
    lateinit var tdsTxt:TextView

    /**
     * The order matters here: setContentView must come first so findViewById in the toolbar setup
     * and in inti can find the views.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.details_transaction_report)

        // Sets a default status bar colour on Lollipop and later; the status branch below always
        // runs afterwards and sets the colour again.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val window: Window = window
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.statusBarColor = resources.getColor(R.color.colorCorrectLineD)
        }

        // The comparison is exact and case-sensitive, so "success" or a missing extra (null) falls
        // through to the final else branch.
        if (intent.getStringExtra("status")== "Success"){
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                val window: Window = window
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                window.statusBarColor = resources.getColor(R.color.colorCorrectLineD)
            }
        }else if (intent.getStringExtra("status")== "Pending"){
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                val window: Window = window
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                window.statusBarColor = resources.getColor(R.color.yallowD)
            }
        }else if(intent.getStringExtra("status")== "Refund"){
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                val window: Window = window
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                window.statusBarColor = resources.getColor(R.color.refd)
            }
        }else{
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                val window: Window = window
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                window.statusBarColor = resources.getColor(R.color.redd)
            }
        }

        // setSupportActionBar must run before supportActionBar is read, otherwise the !! calls
        // below would find null.
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        // The action bar background follows the same four-way status split as the status bar, with
        // one fixed colour per case.
        if (intent.getStringExtra("status")== "Success") {
            supportActionBar!!.setBackgroundDrawable(
                ColorDrawable(
                    Color.parseColor(
                        "#008000"
                    )
                )
            )
        }else if (intent.getStringExtra("status")== "Pending") {
            supportActionBar!!.setBackgroundDrawable(
                ColorDrawable(
                    Color.parseColor(
                        "#FFC107"
                    )
                )
            )
        }else if(intent.getStringExtra("status")== "Refund") {
            supportActionBar!!.setBackgroundDrawable(
                ColorDrawable(
                    Color.parseColor(
                        "#3F4757"
                    )
                )
            )
        }else {
            supportActionBar!!.setBackgroundDrawable(
                ColorDrawable(
                    Color.parseColor(
                        "#d32f2f"
                    )
                )
            )
        }

        // The navigation (up) arrow just closes this screen and returns to whatever Activity is
        // beneath it.
        toolbar.setNavigationOnClickListener { finish() }
        // Runs last, after the layout and toolbar are ready.
        inti()
    }

    /**
     * Binds each view by id from details_transaction_report, then fills them through setData.
     * Every id must exist in that layout, or the first use of a missing view fails.
     */
    private fun inti(){
        operatorIMG = findViewById(R.id.iv_img)
        operatorName = findViewById(R.id.textOperator)
        rechargeNumber = findViewById(R.id.textNumber)
        rechargeAmount = findViewById(R.id.textPrice)
        rechargeType = findViewById(R.id.transType)
        rechargeStatus = findViewById(R.id.recharge_status)
        rechargeDate = findViewById(R.id.recharge_date)
        trans_id = findViewById(R.id.transactionID)
        request_id = findViewById(R.id.requestID)
        operator_id = findViewById(R.id.operatorID)
        repeatAgain = findViewById(R.id.repeat_again)
        aftBalance = findViewById(R.id.afterbalance)
        netdiscTxt = findViewById(R.id.netdisc_txt)
        netamtTxt = findViewById(R.id.netamt_txt)
        tdsTxt = findViewById(R.id.tds_txt)

        // Clicking "repeat" does nothing
        repeatAgain.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
            }
        })

        // Called only after every view above is bound, since setData writes to all of them.
        setData()
    }

    /**
     * Picks the status image with the same exact-match chain as onCreate. Unmatched or null status
     * shows the faild image. Then each extra is copied into its view. The "netdis", "netamt" and
     * "tds" extras are required: the !! throws a NullPointerException if any is absent.
     */
    private fun setData(){
        if (intent.getStringExtra("status")== "Success") {
            operatorIMG.setImageResource(R.drawable.ic_success)
        }else if (intent.getStringExtra("status")== "Pending"){
            operatorIMG.setImageResource(R.drawable.pending)
        }else if (intent.getStringExtra("status")== "Refund"){
            operatorIMG.setImageResource(R.drawable.refund)
        }else{
            operatorIMG.setImageResource(R.drawable.faild)
        }

        // The Intent keys here are "operator", "cusmobile", "amount", "trantype", "status",
        // "datetime", "transID", "reqID", "oprID" and "balance"; the sender must use exactly these
        // names.
        operatorName.text = intent.getStringExtra("operator")
        rechargeNumber.text = intent.getStringExtra("cusmobile")
        // The amount is shown as given, with no rounding, unlike the three values formatted by
        // Util below. For example, amount "10" shows as ₹10.
        rechargeAmount.text = "₹"+intent.getStringExtra("amount")
        rechargeType.text = intent.getStringExtra("trantype")
        rechargeStatus.text = intent.getStringExtra("status")
        rechargeDate.text = intent.getStringExtra("datetime")
        trans_id.text = intent.getStringExtra("transID")
        request_id.text = intent.getStringExtra("reqID")
        operator_id.text = intent.getStringExtra("oprID")
        aftBalance.text = "₹"+intent.getStringExtra("balance")

        // Net discount, net amount and TDS, shown with two decimals
        netdiscTxt.text = "₹"+Util.getAfter2decimal(intent.getStringExtra("netdis")!!)
        netamtTxt.text = "₹"+Util.getAfter2decimal(intent.getStringExtra("netamt")!!)
        tdsTxt.text = "₹"+Util.getAfter2decimal(intent.getStringExtra("tds")!!)
    }
}
