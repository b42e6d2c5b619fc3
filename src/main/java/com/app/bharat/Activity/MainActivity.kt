/*
 * Runs the dashboard home screen. onCreate wires the bottom bar, starts an app version check,
 * fills a three-column grid of fifteen service tiles, hooks up the search box and then requests
 * the card summary. Tile taps come back through onItemClick, which routes on the tile text to
 * other screens or launches AEPSPayment for a result. onActivityResult turns that result into a
 * toast or a success or error dialog. Both network calls are asynchronous Retrofit requests keyed
 * by "LoginId" in the "bharat" preferences, so shPref must be set before either runs. Each logout
 * path clears the "LogIn" flag and returns to Login.
 */
package com.app.bharat.Activity

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.app.bharat.Activity.AepsWallet.aepswallet
import com.app.bharat.Activity.BankDetails.BankDetailActivity
import com.app.bharat.Adapter.DashboardAdapter
import com.app.bharat.Interface.ItemListener
import com.app.bharat.Model.CardSummaryModel
import com.app.bharat.Model.DashboardModel
import com.app.bharat.Model.VersionUpdateModel
import com.app.bharat.Network.RetrofitApiClient
import com.app.bharat.R
import com.app.bharat.Utils.StringUtils
import com.prisavan.AEPSPayment
import com.google.android.material.bottomnavigation.BottomNavigationView

import java.util.ArrayList

import org.json.JSONException
import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Acts as the grid's ItemListener, the bottom bar listener and the click listener for the search
 * icon.
 */
class  MainActivity : BaseActivity(), ItemListener,
    BottomNavigationView.OnNavigationItemSelectedListener, View.OnClickListener {
    /**
     * Assigned in onCreate; onResume dereferences it with !!, which works because onCreate always
     * runs first.
     */
    private var navigation: BottomNavigationView? = null
    /**
     * Returning true lets the bar show the tapped item as selected. Home does nothing and info
     * falls through to the final return true, while an unknown id returns false and is not
     * selected.
     */
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.navigation_home ->
            {
            }



            R.id.navigation_info ->
            {
                   // Reuses the shared i field that onItemClick also overwrites.
                   i = Intent(this,BankDetailActivity :: class.java)
                startActivity(i)
            }
            R.id.navigation_profile ->
            {
                startActivity(Intent(this,ProActivity :: class.java))
                return true
            }
            R.id.navigation_chng_pass ->
            {
                startActivity(Intent(this, ChangePassword::class.java))
                return true
            }
            R.id.navigation_logout ->
            {
                // The flag is only cleared once the user confirms in the dialog, but the item
                // still reports as handled right away.
                logoutAlert()
                return true
            }
            else -> return false
        }
        return true
    }
    /**
     * Cancel and a tap outside only dismiss. OK writes LogIn=false into LOGIN_PREF, opens Login
     * and finishes this activity, so Back does not return to the dashboard.
     */
    private fun logoutAlert() {
        val dialog = Dialog(this)
        dialog.window!!.setBackgroundDrawableResource(R.color.transparent)
        dialog.setContentView(R.layout.alert_logout)
        val TxtCancel = dialog.findViewById<TextView>(R.id.txt_Cancel)
        dialog.setCancelable(true)
        TxtCancel.setOnClickListener { dialog.dismiss() }
        val txtOk = dialog.findViewById<TextView>(R.id.txt_OK)
        txtOk.setOnClickListener {
            getSharedPreferences(LOGIN_PREF, MODE_PRIVATE).edit()
                .putBoolean("LogIn", false).apply()
            val intent = Intent(this,Login :: class.java)
            startActivity(intent)
            finish()
        }
        dialog.show()
    }
    /**
     * A missing result Intent makes data!! throw, and the outer catch swallows it, so the method
     * ends silently. For request 111 the toast runs first; the same result then also reaches the
     * RESULT_OK or RESULT_CANCELED branch below.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        try {
            if (requestCode==111){
                val msg = data!!.getStringExtra("zalsavio_response_inner")
                // Only an exact empty string takes the else branch; a missing extra is null and
                // goes to the first branch.
                if (msg != ""){
                    Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
                }else{
                    Toast.makeText(this, "No Transaction Done Yet!!", Toast.LENGTH_SHORT).show()
                }
            }
            // Read for every request code, not only 111, and used by both branches below.
            val message = data!!.getStringExtra("message")
            // The success dialog is shown for a RESULT_OK result when the request code is not 300;
            // a RESULT_CANCELED result takes the else-if below.
            if (requestCode != 300 && resultCode == RESULT_OK) {
                try {
                    // A missing "data" extra makes !! throw a NullPointerException, which the
                    // outer catch handles. optString yields "" for absent keys, so missing fields
                    // leave runs of spaces. Because message is nullable, a missing "message" is
                    // concatenated as the text "null". For example, message "Done" with only
                    // transactionAmount "100" gives "Done" followed by four spaces, "100", then
                    // three more spaces.
                    val jsonObject = JSONObject(data.getStringExtra("data")!!)
                    success("Success",
                        message
                            + jsonObject.optString("bankName").toString() + " "
                            + jsonObject.optString("bankrefrenceNo").toString() + " "
                            + jsonObject.optString("service").toString() + " "
                            + jsonObject.optString("stanNo").toString() + " "
                            + jsonObject.optString("transactionAmount").toString() + " "
                            + jsonObject.optString("transactionId").toString() + " "
                            + jsonObject.optString("transactionNO").toString() + " "
                            + jsonObject.optString("uidNo"),
                        this
                    )
                } catch (ex: JSONException) {
                    // Malformed JSON only logs a trace, and no dialog appears.
                    ex.printStackTrace()
                }
            } else if (resultCode == RESULT_CANCELED) {
                // A cancelled result with no message shows nothing.
                if (!StringUtils.isNullOrEmpty(message)) {
                    error("Error", message, this)
                    Log.i("Message", "" + message)
                }
            }
        }catch (ex: NullPointerException){
            // Catches failures from data!! and from the "data" extra's !!.
            ex.printStackTrace()
        }
    }



    override fun onResume() {
        super.onResume()
        // Resets the bar to home each time the user returns, for example from the profile or
        // password screens.
        navigation!!.selectedItemId = R.id.navigation_home
    }
    private var vAdapter: Dmr1.ViewPagerAdapter? = null

    var recyclerView: RecyclerView? = null
    /**
     * List order sets grid position. onItemClick matches tiles by text, not by id, so each text
     * here must match a when label there exactly.
     */
    var dashboardTiles: ArrayList<DashboardModel>? = null
    /**
     * Replaced by the text watcher once the query reaches three characters.
     */
    var searchResults: ArrayList<DashboardModel>? = null
    /**
     * Set by the first Back press and cleared 2000 ms later by a posted runnable.
     */
    var doublePressToExit = false
    lateinit var tvbalance: TextView
    lateinit var editsearch: EditText
    lateinit var tvname: TextView
    lateinit var imgsearch: ImageView
    lateinit var search: RelativeLayout

    /**
     * Opened on LOGIN_PREF in onCreate. The version check, card summary and AEPS launch all read
     * "LoginId" or "Merchantid" from it.
     */
    private var shPref: SharedPreferences? = null
    /**
     * Shared by several navigation branches; each branch overwrites it before use.
     */
    private var i: Intent? = null
    var aepsWalletBalance: String = ""



    /**
     * Example: a first press at 0 ms sets the flag and shows the toast. A second press before 2000
     * ms exits through super. After 2000 ms the runnable clears the flag, and the next press
     * starts over. The no-argument Handler posts to the current thread's looper, here the main
     * thread.
     */
    override fun onBackPressed() {
        if (doublePressToExit) {
            super.onBackPressed()
            return
        }
        this.doublePressToExit = true
        Toast.makeText(this@MainActivity, "Press BACK again to exit", Toast.LENGTH_SHORT).show()

        Handler().postDelayed({ doublePressToExit = false }, 2000)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        navigation = findViewById<BottomNavigationView>(R.id.navigation)
        navigation!!.setOnNavigationItemSelectedListener(this)
        // Must come before checkversion and getCardDetails, since both read it with !!.
        shPref = getSharedPreferences(LOGIN_PREF, MODE_PRIVATE)
        // Only the update dialog is touched in its callback, so it can start before the grid and
        // the text views exist.
        checkversion()
        recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        dashboardTiles = ArrayList()

        // Ids run 1 to 15, and every tile shares the same background colour string.
        dashboardTiles!!.add(
            DashboardModel(
                1,
                "Recharge",
                R.drawable.rechdash,
                "#E4E2DF"
            )
        )

        dashboardTiles!!.add(
            DashboardModel(
                2,
                "DTH",
                R.drawable.satellite_tv,
                "#E4E2DF"
            )
        )

        dashboardTiles!!.add(
            DashboardModel(
                3,
                "Utility",
                R.drawable.utility,
                "#E4E2DF"
            )
        )

        dashboardTiles!!.add(
            DashboardModel(
                4,
                "DMR",
                R.drawable.dmr,
                "#E4E2DF"
            )
        )

        dashboardTiles!!.add(
            DashboardModel(
                5,
                "MPOS",
                R.drawable.mpos,
                "#E4E2DF"
            )
        )

        dashboardTiles!!.add(
            DashboardModel(
                6,
                "AEPS",
                R.drawable.aeps,
                "#E4E2DF"
            )
        )

        dashboardTiles!!.add(
            DashboardModel(
                7,
                "Fund Request",
                R.drawable.fundtransfer,
                "#E4E2DF"
            )
        )

        dashboardTiles!!.add(
            DashboardModel(
                8,
                "Paytm Wallet",
                R.drawable.paytmwallet,
                "#E4E2DF"
            )
        )


        dashboardTiles!!.add(
            DashboardModel(
                9,
                "Reports",
                R.drawable.reports,
                "#E4E2DF"
            )
        )

        dashboardTiles!!.add(
            DashboardModel(
                10,
                "Aeps Wallet",
                R.drawable.aeps,
                "#E4E2DF"
            )
        )

        dashboardTiles!!.add(
            DashboardModel(
                11,
                "Gift Card",
                R.drawable.gift_card,
                "#E4E2DF"
            )
        )

        dashboardTiles!!.add(
            DashboardModel(
                12,
                "BMLoan",
                R.drawable.loan,
                "#E4E2DF"
            )
        )

        dashboardTiles!!.add(
            DashboardModel(
                13,
                "Flight",
                R.drawable.flight,
                "#E4E2DF"
            )
        )
        dashboardTiles!!.add(
            DashboardModel(
                14,
                "Hotels",
                R.drawable.hotel,
                "#E4E2DF"
            )
        )


        dashboardTiles!!.add(
            DashboardModel(
                15,
                "Holiday",
                R.drawable.holiday,
                "#E4E2DF"
            )
        )


        // This activity is passed twice, as the context and as the ItemListener that receives
        // taps.
        var adapter = DashboardAdapter(this, dashboardTiles!!, this)
        recyclerView!!.adapter = adapter
        // Three columns give five full rows for the fifteen tiles.
        val mLayoutManager = GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false)
        recyclerView!!.layoutManager = mLayoutManager
        // These lateinit views must be assigned before getCardDetails, whose callbacks write to
        // tvbalance and tvname; that is why the call comes last.
        tvbalance = findViewById<TextView>(R.id.tvbalance)
        tvname = findViewById<TextView>(R.id.tvname)
        imgsearch = findViewById<ImageView>(R.id.imgsearch)
        imgsearch.setOnClickListener(this)
        search = findViewById<RelativeLayout>(R.id.search)
        editsearch = findViewById(R.id.editsearch)
        // Only onTextChanged has a body; it reads editsearch directly rather than the s argument.
        editsearch.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // At three or more characters a new empty list replaces searchResults on each change;
                // shorter non-blank text takes the empty branch and has no effect.
                if (editsearch.text.length >= 3) {
                    searchResults = ArrayList()
                } else if (!StringUtils.isNullOrEmpty( editsearch.text.toString().trim())) {
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun afterTextChanged(s: Editable) {
            }
        })
        // Started last so the balance and name views already exist when the response arrives.
        getCardDetails()
    }


    /**
     * The when has no else, so a tile whose text matches no label does nothing.
     */
    override fun onItemClick(item: DashboardModel) {
        when (item.text) {
            "Reports" -> {
                i = Intent(this@MainActivity, ReportsActivity::class.java)
                startActivity(i)
            }
            "Fund Request" -> {
                i = Intent(this@MainActivity, FundRequestActivity::class.java)
                startActivity(i)
            }
            "Recharge" -> {
                i = Intent(this@MainActivity, Recharge::class.java)
                startActivity(i)
            }
            "Paytm Wallet" -> {
                i = Intent(this@MainActivity, paytmwalletActivity::class.java)
                startActivity(i)
            }
            "Aeps Wallet" -> {
                i = Intent(this@MainActivity, aepswallet::class.java)
                startActivity(i)
            }
            "DMR" -> {
                i = Intent(this@MainActivity, SearchCustomerActivity::class.java)
                startActivity(i)
            }
            "DTH" -> {
                i = Intent(this@MainActivity, DTH::class.java)
                startActivity(i)
            }
            "AEPS" -> {
                // Falls back to "" when absent, which isNullOrEmpty treats like a missing id.
                val merchantId = shPref!!.getString("Merchantid","")
                // Without a merchant id the user is logged out and sent back to login
                if (StringUtils.isNullOrEmpty(merchantId)){
                    // The literal "bharat" is the same file as LOGIN_PREF, so this clears the same
                    // flag that logoutAlert clears.
                    getSharedPreferences("bharat", MODE_PRIVATE).edit().putBoolean("LogIn",  false).apply()
                    val i = Intent(this@MainActivity, Login::class.java)
                    startActivity(i)
                    finish()

                }else{
                        // Merchantid and the LoginId (sent as Retrofitid) come from preferences
                        // with "" as their default. The mipmap id is passed as an int extra.
                        val launchIntent = Intent(this@MainActivity, AEPSPayment::class.java)
                        launchIntent.putExtra("picture",(R.mipmap.ic_launcher))
                        launchIntent.putExtra("cmp_name","Acme Pay")
                        launchIntent.putExtra("Merchantid", shPref!!.getString("Merchantid", ""))
                        launchIntent.putExtra("Retailerid", shPref!!.getString("LoginId", ""))
                        launchIntent.putExtra("Authcode","YOUR_AUTH_CODE")
                        launchIntent.putExtra("Mpin", "YOUR_MPIN")
                        // Request code 111 must match the check in onActivityResult that reads
                        // "zalsavio_response_inner".
                        startActivityForResult(launchIntent, 111)
                }
            }
            "MPOS" -> {
                i = Intent(this@MainActivity, Mpos::class.java)
                startActivity(i)
            }
            "Utility" -> {
                i = Intent(this@MainActivity, Utility::class.java)
                startActivity(i)
            }
            "BMLoan" -> {
                i = Intent(this@MainActivity, BmloanActivity::class.java)
                startActivity(i)
            }
            "Hotels" ->
                Toast.makeText(this, "Service  Not Active", Toast.LENGTH_SHORT).show()
            "Flight" ->
                Toast.makeText(this, "Service  Not Active", Toast.LENGTH_SHORT).show()
            "Gift Card" ->
                Toast.makeText(this, "Service  Not Active", Toast.LENGTH_SHORT).show()
            "Holiday" ->
                Toast.makeText(this, "Service  Not Active", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Holds the preference file name and helpers that check another package before launching it.
     */
    companion object {

        const val LOGIN_PREF = "bharat"

        /**
         * If the package is installed and enabled, its launch intent is started. If it is
         * installed but disabled, a toast names appName. If it is not installed, a store page
         * opens with ACTION_VIEW; should starting that throw any Exception, a second ACTION_VIEW
         * with a different store address is tried.
         */
        fun openApp(context: Context, appName: String, packageName: String) {
            if (isAppInstalled(context, packageName)) {
                if (isAppEnabled(context, packageName))
                    context.startActivity(context.packageManager.getLaunchIntentForPackage(packageName))
                else
                    Toast.makeText(context, "$appName app is Not enabled.", Toast.LENGTH_SHORT).show()
            } else {
                try {
                    val i = Intent(Intent.ACTION_VIEW)
                    i.data = Uri.parse("https://play.google.com/store/apps/details?id=aepsapp.paisanikal.com.aepsandroid&hl=en")
                    context.startActivity(i)

                } catch (e: Exception) {
                    val i = Intent(Intent.ACTION_VIEW)
                    i.data = Uri.parse("https://play.google.com/store/apps/details?id=com.example")
                    context.startActivity(i)
                }
            }
        }

        /**
         * getPackageInfo throws NameNotFoundException for an absent package, which becomes false.
         */
        private fun isAppInstalled(context: Context, packageName: String): Boolean {
            val pm = context.packageManager
            return try {
                pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES)
                true
            } catch (e: PackageManager.NameNotFoundException) {
                false
            }

        }

        /**
         * Returns false when the package is missing or its ApplicationInfo reports it disabled.
         */
        private fun isAppEnabled(context: Context, packageName: String): Boolean {
            val pm = context.packageManager
            var appStatus = false
            try {
                val ai = pm.getApplicationInfo(packageName, 0)
                if (ai != null) {
                    appStatus = ai.enabled
                }
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
            }

            return appStatus
        }
    }


    /**
     * When offline it shows a toast and sends no request. Otherwise it sends the stored LoginId,
     * defaulting to "", with the fixed value "11". Only a 200 or 202 status is examined further.
     */
    private fun checkversion() {
        if (!StringUtils.isConnectingToInternet(this)){
            StringUtils.toast(this, "NO INTERNET")
            return
        } else {
            val call = RetrofitApiClient.getClient().getversionstatus(shPref!!.getString(
                "LoginId",""
            ), "11")
            call.enqueue(object : Callback<VersionUpdateModel> {
                override fun onResponse(call: Call<VersionUpdateModel>, response: Response<VersionUpdateModel>) {
                    // Any other status, successful or not, gets the generic toast.
                    if (response.code() == 202 || response.code() == 200) {
                        if (response.isSuccessful) {
                            // body()!! throws if a 200/202 response has no body. UpdateType 0
                            // means no dialog; any other value opens versionCheck.
                            if (response.body()!!.UpdateType != 0) {
                                versionCheck(response.body()!!.UpdateType, this@MainActivity)
                            }
                        }
                    } else {
                        Toast.makeText(this@MainActivity, "Something went wrong", Toast.LENGTH_LONG).show()
                    }
                }

                // Covers network or conversion failures; no dialog is shown.
                override fun onFailure(call: Call<VersionUpdateModel>, t: Throwable) {
                    Toast.makeText(this@MainActivity, "Check Your Internet Connection", Toast.LENGTH_LONG).show()
                }
            })
        }
    }

    /**
     * Opens the store listing for this app's own package name. NEW_TASK, CLEAR_TOP and
     * NO_ANIMATION are combined with a bitwise or.
     */
    fun store() {
        val appPackageName = packageName
        val url = "https://play.google.com/store/apps/details?id=$appPackageName"
        val i = Intent(Intent.ACTION_VIEW)
        i.data = Uri.parse(url)
        i.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NO_ANIMATION

        startActivity(i)
    }

    /**
     * Type 1 leaves Cancel visible and the dialog dismissable. Type 2 hides Cancel and the divider
     * and blocks dismissal, so only OK remains. OK opens the store without dismissing, so a type-2
     * dialog is still there on return. Any other value, for example 3, keeps Cancel and the
     * default cancelable setting.
     */
    fun versionCheck(updateType: Int, context: Context) {
        val dialog = Dialog(context)
        dialog.window!!.setBackgroundDrawableResource(R.color.transparent)
        dialog.setContentView(R.layout.alert_version)
        val TxtCancel = dialog.findViewById<TextView>(R.id.txt_Cancel)
        val viewcenter = dialog.findViewById<View>(R.id.viewcenter)
        when (updateType) {
            1 -> dialog.setCancelable(true)
            2 -> {
                TxtCancel.visibility = View.GONE
                dialog.setCancelable(false)
                viewcenter.visibility = View.GONE
            }
        }
        TxtCancel.setOnClickListener { dialog.dismiss() }
        val txtOk = dialog.findViewById<TextView>(R.id.txt_OK)
        txtOk.setOnClickListener { store() }
        dialog.show()
    }

    /**
     * Only the first summary in the list is used. Its balance and name fill the header, and
     * aepsWalletBalance is saved to preferences as "AEPSWalletBalance" rather than to the field of
     * the same name.
     */
    private fun getCardDetails() {
        val call = RetrofitApiClient.getClient().getCardSummary(shPref!!.getString("LoginId",""))
        call.enqueue(object : Callback<List<CardSummaryModel>> {
            override fun onResponse(call: Call<List<CardSummaryModel>>, response: Response<List<CardSummaryModel>>) {
                // isNullOrEmpty covers both a null body and an empty list, so index 0 always
                // exists inside this branch.
                if ((response.code() == 202 || response.code() == 200) && !response.body().isNullOrEmpty()) {
                    val cardSummaryModel = response.body()!![0]
                    // Example: balance "250.00" shows as "₹ 250.00".
                    tvbalance.text = "₹ " + cardSummaryModel.balance
                    shPref!!.edit().putString(
                        "AEPSWalletBalance",
                        cardSummaryModel.aepsWalletBalance
                    ).apply()
                    tvname.text = cardSummaryModel.name

                } else {

                    // Masked values replace the name and balance on any non-200/202 status or an
                    // empty summary.
                    tvbalance.text = "*******"
                    tvname.text = "*******"
                }

            }

            // Masks the same two views as a bad response, and also shows a connection toast.
            override fun onFailure(call: Call<List<CardSummaryModel>>, t: Throwable) {

                tvbalance.text = "*******"
                tvname.text = "*******"
                Toast.makeText(this@MainActivity, "Check Your Internet Connection", Toast.LENGTH_SHORT).show()
            }
        })
    }

    /**
     * The search icon is the only view registered with this listener. Tapping it shows the search
     * bar; nothing shown here hides it again.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.imgsearch -> search.visibility = View.VISIBLE
        }
    }


}
