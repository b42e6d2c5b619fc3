/*
 * Hosts a four-tab payment screen that opens only after a session token is fetched. Four
 * credentials arrive as intent extras, and if any is empty the activity finishes at once.
 * Otherwise Dexter asks for location, phone-state and storage permissions, and once they are
 * granted and the device is online, getToken runs the web call. A successful reply stores TOKEN
 * and then calls inti, which builds the pager, so the fragments are always created with the token
 * already set. Each exit sends result code 111 back to the caller with a message under the same
 * extra key.
 */
package com.prisavan

import android.Manifest
import android.app.ProgressDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.AsyncTask
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager

import com.zalsavio.activity.aeps.fragment.MiniStatementFragment
import com.prisavan.fragment.BalanceInquiryFragment
import com.prisavan.fragment.BankDetail
import com.prisavan.fragment.CashWithdrawalFragment
import com.prisavan.fragment.TransactionReport
import com.prisavan.global.SettingShared
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.material.tabs.TabLayout
import com.karumi.dexter.Dexter
import com.karumi.dexter.MultiplePermissionsReport
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.multi.MultiplePermissionsListener

import org.json.JSONObject

class AEPSPayment : AppCompatActivity() {
    /**
     * Replaced by a new dialog before each token request, so the dismiss calls in getToken close
     * the most recent one.
     */
    lateinit var progressDialog: ProgressDialog

    var viewPager: ViewPager? = null
    private var tabLayout: TabLayout? = null

    lateinit var cmpLOGO: ImageView
    lateinit var cmpNAME: TextView
    lateinit var psh: SettingShared
    var bankList: ArrayList<BankDetail>? = null
    var MarchentIDD = ""
    var RetailerIDD = ""
    var AuthCODE = ""
    var MPIN = ""
    /**
     * Stays empty until getToken reads SessionID from a reply with Status 1; setupViewPager must
     * not run before that.
     */
    var TOKEN = ""
    private var googleApiClient: GoogleApiClient? = null
    /**
     * Matched in onRequestPermissionsResult; openSettings also starts its activity with the number
     * 101.
     */
    val REQUEST_CODE_PERMISSIONS = 101
    private var LATSTR = ""
    private var LONGSTR = ""
    val REQUEST_CHECK_SETTINGS = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_aeps)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        this.supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        this.supportActionBar!!.setDisplayShowHomeEnabled(true)
        toolbar.setNavigationOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                onBackPressed()
            }
        })

        progressDialog = ProgressDialog(this)
        psh = SettingShared(this)
        val intent = intent
        val bundle = intent.extras
        if (bundle != null) {
            // A missing key gives "", so an absent extra fails the emptiness check below.
            MarchentIDD = bundle.getString("Merchantid", "")

            RetailerIDD = bundle.getString("Retailerid", "")
            AuthCODE = bundle.getString("Authcode", "")
            MPIN = bundle.getString("Mpin", "")

        }
        // All four values must be non-empty; the token call needs each of them, so there is no
        // partial mode.
        if(!MPIN.equals("")&&!AuthCODE.equals("")&&!RetailerIDD.equals("")&&!MarchentIDD.equals("")){
            requestPermission()
        }else{
            val returnIntent = Intent()

            returnIntent.putExtra("zalsavio_response_inner","Please provide all required values!!")
            // The caller tells outcomes apart by the message text, since every exit uses this same
            // code 111.
            setResult(111, returnIntent)
            this@AEPSPayment.finish()
        }

    }

    /**
     * Runs only from a successful token reply. The extras carry an int resource id under "picture"
     * and a display name under "cmp_name".
     */
    private fun inti() {
        viewPager = findViewById<ViewPager>(R.id.viewpager)
        tabLayout = findViewById<TabLayout>(R.id.tabs)
        cmpLOGO = findViewById(R.id.cmplogo);
        cmpNAME = findViewById(R.id.cmpName);
        val intent = intent
        val bundle = intent.extras
        if (bundle != null) {
            val image = bundle.getInt("picture")
            cmpLOGO.setImageResource(image)
            cmpNAME.setText(bundle.getString("cmp_name"))
        }


        // The adapter must be attached before setupWithViewPager, because the tabs take their
        // labels from the adapter's getPageTitle.
        setupViewPager(viewPager!!)


        tabLayout!!.setupWithViewPager(viewPager)



    }

    /**
     * Requests all five permissions in one batch. Only a fully granted report starts the token
     * call. A partial denial that is not permanent ends here with no further action, and the
     * screen stays empty.
     */
    private fun requestPermission() {
        Dexter.withActivity(this)
            .withPermissions(
                android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.ACCESS_COARSE_LOCATION,
                android.Manifest.permission.READ_PHONE_STATE,
                android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
            .withListener(object : MultiplePermissionsListener {
                override fun onPermissionsChecked(report: MultiplePermissionsReport) {
                    if (report.areAllPermissionsGranted()) {
                        // When offline, only a toast is shown; no dialog is opened and no token is
                        // requested.
                        if (!Util.isConnected(this@AEPSPayment)) {
                            Toast.makeText(this@AEPSPayment, "Please Check internet", Toast.LENGTH_SHORT).show()
                        } else {
                            progressDialog = ProgressDialog(this@AEPSPayment)
                            progressDialog.setMessage("Please wait....")
                            progressDialog.setCancelable(false)
                            progressDialog.show()

                           // A new task instance is made for each request, because an AsyncTask
                           // can be executed only once.
                           getToken().execute()
                        }
                    }
                    // This is checked on its own, not as an else branch, so the settings dialog
                    // shows whenever at least one permission is permanently denied.
                    if (report.isAnyPermissionPermanentlyDenied) {
                        showSettingsDialog()
                    }
                }

                override fun onPermissionRationaleShouldBeShown(permissions: List<PermissionRequest>, token: PermissionToken) {
                    // Lets the system dialog appear again without first showing a custom
                    // rationale.
                    token.continuePermissionRequest()
                }
            }).withErrorListener { error -> Toast.makeText(applicationContext, "Error occurred! $error", Toast.LENGTH_SHORT).show() }
            .onSameThread()
            .check()
    }

    private fun showSettingsDialog() {
        val builder = AlertDialog.Builder(this)
        builder.setTitle("Need Permissions")
        builder.setMessage("This app needs permission to use this feature. You can grant them in app settings.")
        builder.setPositiveButton("GOTO SETTINGS") { dialog, which ->
            dialog.dismiss()
            openSettings()
        }
        builder.setNegativeButton("Cancel") { dialog, which -> dialog.dismiss() }
        builder.show()

    }

    // navigating user to app settings
    private fun openSettings() {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        val uri = Uri.fromParts("package", packageName, null)
        intent.data = uri
        startActivityForResult(intent, 101)
    }


    /**
     * The toolbar's up button and the denied-location path also end here. It finishes with result
     * 111 instead of calling super, so the caller always gets a result.
     */
    override fun onBackPressed() {

        val pref = getSharedPreferences("MY_SHARED_PREFGB", MODE_PRIVATE)
        val editor = pref.edit()
        // clear removes every key in that preferences file, and apply writes the change in the
        // background.
        editor.clear()
        editor.apply()
        // An empty stored response is sent as an empty string; any other value is passed through
        // unchanged.
        if(psh.getResponse()==""){
            val returnIntent = Intent()

            returnIntent.putExtra("zalsavio_response_inner","")
            setResult(111, returnIntent)
            this@AEPSPayment.finish()
        }else{
            val returnIntent = Intent()

            returnIntent.putExtra("zalsavio_response_inner",psh.getResponse())
            setResult(111, returnIntent)
            this@AEPSPayment.finish()
        }
    }


    /**
     * Tab order follows the add order: 0 is Balance Inquiry, 1 is Cash Withdrawals, 2 is Mini
     * Statement and 3 is Transaction Report. Each fragment gets the IDs and token as constructor
     * arguments, so a later change to TOKEN does not reach fragments that already exist.
     */
    private fun setupViewPager(viewPager: ViewPager) {
        val viewPagerAdapter: AEPSPayment.ViewPagerAdapter = ViewPagerAdapter(supportFragmentManager)
        viewPagerAdapter.addFragment(BalanceInquiryFragment(MarchentIDD, RetailerIDD, TOKEN), "Balance Inquiry")
        viewPagerAdapter.addFragment(CashWithdrawalFragment(MarchentIDD, RetailerIDD, TOKEN), "Cash Withdrawals")
        viewPagerAdapter.addFragment(
            MiniStatementFragment(MarchentIDD, RetailerIDD, TOKEN),
            "Mini Statement"
        )
        viewPagerAdapter.addFragment(TransactionReport(TOKEN), "Transaction Report")


        viewPager.setAdapter(viewPagerAdapter)

    }

    /**
     * Keeps two parallel lists that only addFragment fills, always one entry at a time, so a
     * fragment and its title share the same index.
     */
    inner class ViewPagerAdapter(manager: FragmentManager) :
        FragmentPagerAdapter(manager) {
        private val mFragmentList: MutableList<Fragment> = java.util.ArrayList()
        private val mFragmentTitleList: MutableList<String> = java.util.ArrayList()
        override fun getItem(position: Int): Fragment {
            return mFragmentList[position]
        }

        override fun getCount(): Int {
            // The count comes from the fragment list alone; the title list stays the same length
            // because both lists grow together.
            return mFragmentList.size
        }

        fun addFragment(fragment: Fragment, title: String) {
            mFragmentList.add(fragment)
            mFragmentTitleList.add(title)
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return mFragmentTitleList[position]
        }
    }

    /**
     * doInBackground makes the network call off the main thread, and onPostExecute handles the
     * reply on the main thread, where it can touch views and finish the activity.
     */
    inner class getToken : AsyncTask<String?, String?, String?>() {

        override fun doInBackground(vararg params: String?): String? {
            return CallWebService().callGenerateSdkSessionID(
                Util.METHOD_Token,
                AuthCODE,
                MPIN,
                RetailerIDD,
                MarchentIDD
            )
        }

        override fun onPostExecute(result: String?) {
            super.onPostExecute(result)
            try {
                // The reply is expected to be a JSON object with an int Status, plus either an
                // ExtraInfo array or an errormessage string.
                val obj = JSONObject(result)
                if (result != null) {
                    progressDialog.dismiss()
                    // Status 1 means success. Any other value finishes the activity, passing the
                    // server's errormessage to the caller and also showing it as a toast.
                    if (obj.getInt("Status") == 1) {
                        val extrainfo_jsonArray = obj.getJSONArray("ExtraInfo")
                        if (extrainfo_jsonArray != null) {

                            // Only the first ExtraInfo element is read. An empty array makes
                            // getJSONObject(0) throw, which sends control to the catch block.
                            TOKEN = extrainfo_jsonArray.getJSONObject(0).getString("SessionID")
                            inti()
                        }
                    } else {
                        val returnIntent = Intent()

                        returnIntent.putExtra("zalsavio_response_inner",obj.getString("errormessage"))
                        setResult(111, returnIntent)
                        this@AEPSPayment.finish()
                        Toast.makeText(applicationContext, obj.getString("errormessage"), Toast.LENGTH_SHORT).show()
                    }
                } else {
                    progressDialog.dismiss()
                    Toast.makeText(applicationContext, "Fail!!", Toast.LENGTH_SHORT).show()
                    val returnIntent = Intent()

                    returnIntent.putExtra("zalsavio_response_inner","Fail!!")
                    setResult(111, returnIntent)
                    this@AEPSPayment.finish()
                }
            } catch (e: Exception) {
                // Any parse error, missing key or other exception thrown in this block is reported
                // to the caller as "Server Down!!".
                e.printStackTrace()
                progressDialog.dismiss()
                val returnIntent = Intent()

                returnIntent.putExtra("zalsavio_response_inner","Server Down!!")
                setResult(111, returnIntent)
                this@AEPSPayment.finish()
            }
        }
    }





    private  fun showToastLong(message: String) {

        Toast.makeText(applicationContext,message,Toast.LENGTH_SHORT).show()
    }

    /**
     * If coarse location is already granted, only background location is requested when it is
     * missing, and if both are granted updates start directly. If coarse location is missing, both
     * are requested together.
     */
    private fun requestLocationPermission() {
        val permissions = arrayOf<String>(
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_BACKGROUND_LOCATION)
        if (ActivityCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.checkSelfPermission(this,
                    Manifest.permission.ACCESS_BACKGROUND_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
                handleLocationUpdates()
            } else {
                ActivityCompat.requestPermissions(this,
                    arrayOf<String>(Manifest.permission.ACCESS_BACKGROUND_LOCATION),
                    REQUEST_CODE_PERMISSIONS)
            }
        } else {
            // Permission to access the location is missing.
            ActivityCompat.requestPermissions(this, permissions, REQUEST_CODE_PERMISSIONS)
        }
    }
    /**
     * grantResults is read by the same index as permissions. Denied entries are negative
     * (PERMISSION_DENIED is -1), and granted entries are 0.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>,
                                            grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == REQUEST_CODE_PERMISSIONS) {
            var isLocationAccessGranted = false
            var isBackgroundAccessGranted = false

            for (i in permissions.indices) {
                val permission = permissions[i]
                val grantResult = grantResults[i]
                if (permission.equals(Manifest.permission.ACCESS_COARSE_LOCATION, ignoreCase = true)) {
                    // A denied coarse location sends the user back through onBackPressed and stops
                    // the loop. Any background entry that comes after it is then ignored.
                    if (grantResult < 0) {
                        Toast.makeText(applicationContext, "Location Permission denied", Toast.LENGTH_SHORT).show()
                        this@AEPSPayment.onBackPressed()
                        break
                    } else {
                        isLocationAccessGranted = true
                    }
                } else if (permission.equals(Manifest.permission.ACCESS_BACKGROUND_LOCATION, ignoreCase = true) && grantResult >= 0
                ) {
                    isLocationAccessGranted = true
                    isBackgroundAccessGranted = true
                }
            }
            if (isLocationAccessGranted) {
                if (isBackgroundAccessGranted) {
                    handleLocationUpdates()
                } else {
                    handleForegroundLocationUpdates()
                }
            }
        }
    }


    /**
     * Uses the same connectivity check, dialog setup and token call as the Dexter path in
     * requestPermission.
     */
    private fun handleLocationUpdates() {
        // Handle location updates
        if (!Util.isConnected(this)) {
            Toast.makeText(this, "Please Check internet", Toast.LENGTH_SHORT).show()
        } else {
            progressDialog = ProgressDialog(this)
            progressDialog.setMessage("Please wait....")
            progressDialog.setCancelable(false)
            progressDialog.show()

            getToken().execute()
        }
    }

    /**
     * Only shows a toast here; it starts no request and builds no pager.
     */
    private fun handleForegroundLocationUpdates() {
        // Handle foreground location updates
        Toast.makeText(applicationContext, "Start foreground location updates", Toast.LENGTH_SHORT).show()
    }
}
