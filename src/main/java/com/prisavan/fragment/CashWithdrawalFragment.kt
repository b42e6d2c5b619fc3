/*
 * Runs one biometric payment from a fragment: the user enters an Aadhaar number, mobile number,
 * amount, bank and fingerprint device, the input is validated, and a fingerprint is captured
 * through an external RD service app. onCreateView calls init, which wires the views and watchers,
 * adds the device radio buttons and records location, IP address and device id. The capture button
 * runs validation, which launches the capture with request code 2, 3 or 4, and onActivityResult
 * parses the returned PID XML. A good capture leads to showDetails, then generateCheckSum, then
 * the callAepsTxn background task, whose JSON reply is shown by showStatus. The steps share state
 * through the fragment's fields, and subclasses override serviceId, withAmount and the dialog
 * methods.
 */
package com.prisavan.fragment

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.Activity.RESULT_OK
import android.app.ProgressDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.graphics.Color
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.net.Uri
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.telephony.TelephonyManager
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.prisavan.CallWebService
import com.prisavan.GFG
import com.prisavan.R
import com.prisavan.Util
import com.prisavan.aes.CryptoHandler
import com.prisavan.maskedittext.MaskedEditText
import com.prisavan.model.Opts
import com.prisavan.model.PidData
import com.prisavan.model.PidOptions
import com.google.android.material.textfield.TextInputEditText

import java.io.StringWriter
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import org.simpleframework.xml.Serializer
import org.simpleframework.xml.core.Persister

/**
 * The three constructor values are stored as given: token goes to the bank search screen and the
 * web call, MerchantID goes into the encrypted payload and the web call, and retailerIDD goes only
 * into the web call.
 */
open class CashWithdrawalFragment(var MerchantID: String = "", var retailerIDD: String = "", var token: String = "") : Fragment(), View.OnClickListener {
    /** ServiceId sent with DoAepsTxn: "160" is cash withdrawal. */
    protected open val serviceId = "160"
    /** Whether the amount row shows and is checked; the balance and statement tabs set false. */
    protected open val withAmount = true
    /**
     * getPIDOptions reads these spinners by selected position. The count spinner's position plus
     * one becomes fCount, while the type and format positions are sent as they are, so the order
     * of the spinner entries decides the values sent.
     */
    var spinnerTotalFingerCount: Spinner? = null
    var spinnerTotalFingerType: Spinner? = null
    var spinnerTotalFingerFormat: Spinner? = null
    var btnCapture: Button? = null

    /**
     * Maps the disabled state to white and the enabled state to gray; addBankButtons sets it as
     * the button tint of each device radio button.
     */
    internal var colorStateList: ColorStateList = ColorStateList(
            arrayOf(intArrayOf(-android.R.attr.state_enabled), intArrayOf(android.R.attr.state_enabled)),
            intArrayOf(Color.WHITE, Color.GRAY))

    /**
     * These masked fields may contain spaces; every length check strips them first, so the digit
     * count is what matters.
     */
    var edtxAdharNo: MaskedEditText? = null
    var edtxMobileNo: MaskedEditText? = null
    var edtxAmount: EditText? = null

    /**
     * Their text goes verbatim into the pidVer and timeout attributes of the PID options XML, with
     * no check, so an empty field sends empty attributes.
     */
    var edtxTimeOut: EditText? = null
    var edtxPidVer: EditText? = null
    var btnDeviceInfo: Button? = null
    var txtOutput: TextView? = null
    var spinnerEnv: Spinner? = null

    /**
     * Holds the last PID response parsed in onActivityResult; only its _Resp.errCode and
     * _Resp.errInfo are read to pick the message or the success path.
     */
    private var pidData: PidData? = null
    private var fingerCount: Int = 0
    /**
     * init creates it empty; when it is still empty, getPIDOptions sends "UNKNOWN" as the finger
     * position.
     */
    private var positions: ArrayList<String>? = null

    /**
     * Set only by the device radio listener, and only when the matching RD service package is
     * installed; validation rejects it when empty and uses it to choose the capture intent and
     * request code.
     */
    private var DeviceType: String = ""
    /**
     * AmountW, AadharNoW and MobileNumberW are filled by validation with spaces removed and then
     * read by showDetails, generateCheckSum and the background web call, so validation must run
     * before any of those.
     */
    private var AmountW: String = ""
    protected var AadharNoW: String = ""
    protected var MobileNumberW: String = ""
    /**
     * IPAddress and IMEINo are set once in init. LATSTR and LONGSTR stay empty until the location
     * listener delivers its first fix, and validation treats empty or "0.0" as no location.
     */
    private var IPAddress: String = ""
    private var IMEINo: String = ""
    private var LATSTR: String = ""
    private var LONGSTR: String = ""
    /**
     * Both are rebuilt on each generateCheckSum call, so each confirmed transaction gets a fresh
     * request id taken from the clock.
     */
    private var RequestID: String = ""
    private var CHECKSUM: String = ""
    /**
     * These two values open the pipe-separated payload built in generateCheckSum, in this order.
     */
    private var MessageCode: String = "A02005"
    private var Authcode: String = "YOUR_AUTH_CODE"
    /**
     * Both come from the bank search result under request code 111; validation blocks the capture
     * while BankName is empty.
     */
    private var BankName: String = ""
    private var BankCode: String = ""
    /**
     * Set in generateCheckSum to the base64 text of the captured PID XML and sent to the web call.
     */
    private var PIDDATA: String = ""
    lateinit var radioGroupDevice: RadioGroup
    lateinit var rbnDevice: RadioButton
    lateinit var searchbank: TextInputEditText
    /**
     * init creates this Persister, and onActivityResult uses it to read PidData; getPIDOptions
     * builds its own local Persister for writing.
     */
    lateinit var serializer: Serializer
    /**
     * "Y" only while the amount watcher has seen a number above 100; validation reads this flag
     * rather than parsing the amount again.
     */
    private var amountStatus: String = "N"

    /**
     * Shown just before the web task starts and dismissed in every branch of onPostExecute,
     * including its catch, so the non-cancelable dialog does not stay on screen.
     */
    lateinit var progressDialog: ProgressDialog
    /**
     * Its file is cleared in onCreateView and receives "return_response" after each server reply.
     */
    lateinit var prefs: SharedPreferences
    lateinit var prefs2: SharedPreferences
    lateinit var psh: MyShared
    lateinit var spinnerBank: Spinner
    lateinit var amountLay: LinearLayout
    /**
     * Assigned in getLocation, which init calls from onCreateView, so it is set before
     * onDestroyView removes it.
     */
    private lateinit var locationListener: LocationListener

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        val view = inflater.inflate(
                R.layout.aeps_payment_activity,
                container,
                false
        )
        progressDialog = ProgressDialog(context)
        prefs = requireContext().getSharedPreferences("MY_RESPONSE_PREF", Context.MODE_PRIVATE)
        prefs2 = requireContext().getSharedPreferences("MY_SHARED_PREFGB", Context.MODE_PRIVATE)
        psh = MyShared(context)

        // Clears any "return_response" left in this file before the new view is used, so that
        // value reflects only replies received after this point.
        val editor = requireContext().getSharedPreferences("MY_RESPONSE_PREF", Context.MODE_PRIVATE).edit()
        editor.clear()
        editor.apply()
        // init receives the root view because requireView() is not available until onCreateView
        // has returned. The watchers call requireView() only when text changes, and by then the
        // view is set.
        init(view)
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The listener that getLocation added for this view goes with it; the next view adds its own.
        (requireContext().getSystemService(Context.LOCATION_SERVICE) as LocationManager).removeUpdates(locationListener)
    }

    /**
     * Order matters here: the views are looked up before listeners and buttons are attached, and
     * getLocation must run before onDestroyView can remove its listener.
     */
    private fun init(root: View){
        positions = ArrayList()
        serializer = Persister()

        radioGroupDevice = root.findViewById(R.id.radiogroup_device)
        amountLay = root.findViewById(R.id.linearAmount)
        amountLay.visibility = if (withAmount) View.VISIBLE else View.GONE

        edtxAdharNo = root.findViewById(R.id.edtxAdharNo)
        // The fields are cleared before the watchers are added below, so this setText does not
        // trigger any error messages.
        edtxAdharNo!!.setText("")

        edtxMobileNo = root.findViewById(R.id.edtxCusNo)
        edtxMobileNo!!.setText("")

        edtxAmount = root.findViewById(R.id.edtxAmount)
        edtxAmount!!.setText("")

        btnCapture = root.findViewById(R.id.btnCapture)
        spinnerTotalFingerCount = root.findViewById(R.id.spinnerTotalFingerCount)
        spinnerTotalFingerType = root.findViewById(R.id.spinnerTotalFingerType)
        spinnerTotalFingerFormat = root.findViewById(R.id.spinnerTotalFingerFormat)
        edtxTimeOut = root.findViewById(R.id.edtxTimeOut)
        edtxPidVer = root.findViewById(R.id.edtxPidVer)
        spinnerEnv = root.findViewById(R.id.spinnerEnv)
        btnDeviceInfo = root.findViewById(R.id.btnDeviceInfo)
        txtOutput = root.findViewById(R.id.txtOutput)
        searchbank = root.findViewById(R.id.search_bank)

        btnCapture!!.setOnClickListener(this)
        btnDeviceInfo!!.setOnClickListener(this)
        searchbank.setOnClickListener(this)

        // Adds the three device radio buttons and the listener that sets DeviceType.
        addBankButtons(radioGroupDevice)

        getLocation()
        NetwordDetect()
        IMEINo = getDeviceId()

        // Shows a live hint only. With spaces removed, 12 or more characters clear the error, 1 to
        // 11 show it, and empty clears it. For example, "1234 5678 901" is 11 characters and shows
        // the hint.
        edtxAdharNo!!.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                if (s.isNotEmpty()) {
                    val aadharNo = edtxAdharNo!!.text.toString().replace(" ", "")
                    if (aadharNo.length > 11) {
                        val text = requireView().findViewById<TextView>(R.id.aadhar_error)
                        text.text = ""
                    } else {
                        val text = requireView().findViewById<TextView>(R.id.aadhar_error)
                        text.text = "Please enter your 12-Digit Aadhar Number"
                    }

                } else {
                    val text = requireView().findViewById<TextView>(R.id.aadhar_error)
                    text.text = ""
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        })

        // With spaces removed, 10 or more characters clear the error and 1 to 9 show it.
        // Validation applies the same 10-character minimum later.
        edtxMobileNo!!.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {

                if (s.isNotEmpty()) {
                    val mobileNo = edtxMobileNo!!.text.toString().replace(" ", "")
                    if (mobileNo.length > 9) {
                        val text = requireView().findViewById<TextView>(R.id.cus_no_error)
                        text.text = ""
                    } else {
                        val text = requireView().findViewById<TextView>(R.id.cus_no_error)
                        text.text = "Please enter valid Mobile Number"
                    }

                } else {
                    val text = requireView().findViewById<TextView>(R.id.cus_no_error)
                    text.text = ""
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        })

        edtxAmount!!.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                if (s.isNotEmpty()) {
                    // Text that does not parse as a number becomes 0.0 and so falls under the 100
                    // limit. For example, "100" sets "N" and shows the error, while "100.5" sets
                    // "Y".
                    val amt = edtxAmount!!.text.toString().toDoubleOrNull() ?: 0.0

                    // amountStatus "Y" is the only way validation accepts the amount, so it must
                    // stay in step with this 100 limit.
                    if (amt <= 100) {
                        val text = requireView().findViewById<TextView>(R.id.amt_error)
                        text.text = "Amount should be greater then 100"
                        amountStatus = "N"

                    } else {
                        val text = requireView().findViewById<TextView>(R.id.amt_error)
                        text.text = ""
                        amountStatus = "Y"
                    }
                } else {
                    val text = requireView().findViewById<TextView>(R.id.amt_error)
                    text.text = "Please Enter Amount"
                    amountStatus = "N"
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        })
    }

    /**
     * On Android 10 and later this returns ANDROID_ID. On older versions it tries
     * TelephonyManager.deviceId and falls back to ANDROID_ID when that is null. The result becomes
     * IMEINo, which validation requires to be non-empty.
     */
    @SuppressLint("MissingPermission")
    fun getDeviceId(): String {
        val deviceId: String

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            deviceId = Settings.Secure.getString(requireContext().contentResolver, Settings.Secure.ANDROID_ID)
        } else {
            val tm = requireContext().getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            ActivityCompat.checkSelfPermission(requireContext(), Manifest.permission.READ_PHONE_STATE)

            if (tm.deviceId !== null) {
                deviceId = tm.deviceId
            } else {
                deviceId = Settings.Secure.getString(requireContext().contentResolver, Settings.Secure.ANDROID_ID)
            }
        }
        return deviceId


    }

    /**
     * Buttons are added in the order of devices, each with a fixed text size, a background
     * drawable and a 10-pixel left margin. The tint is set before the button drawable is removed,
     * so only the background and the text colour selector show the checked state.
     */
    private fun addBankButtons(radioGroup: RadioGroup) {
        val devices = arrayOf("Mantra", "Morpho", "Tatvik")
        // Each button id is its index in devices, which the checked-change listener relies on to
        // look up devices[checkedId]; ids must stay 0, 1, 2.
        for (i in 0..devices.size - 1) {
            rbnDevice = RadioButton(context)
            rbnDevice.id = i
            rbnDevice.text = devices[i]
            rbnDevice.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f)
            rbnDevice.setTextColor(ContextCompat.getColorStateList(requireContext(), R.color.text_selector))
            rbnDevice.buttonTintList = colorStateList
            rbnDevice.setButtonDrawable(null)
            rbnDevice.setBackgroundResource(R.drawable.buttonbackground)
            rbnDevice.setPadding(20, 10, 20, 10)

            val params = RadioGroup.LayoutParams(
                    RadioGroup.LayoutParams.MATCH_PARENT,
                    RadioGroup.LayoutParams.WRAP_CONTENT)
            params.setMargins(10, 0, 0, 0)
            rbnDevice.layoutParams = params
            radioGroupDevice.addView(rbnDevice)
        }

        radioGroup.setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener {
            override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
                val selectedId = radioGroup.checkedRadioButtonId.toString()
                val text = requireView().findViewById<TextView>(R.id.devicetype_error)
                text.text = ""
                // DeviceType is cleared first so that choosing a device whose app is missing also
                // drops any earlier valid choice.
                DeviceType = ""

                // DeviceType is set only when the matching RD service package is installed;
                // otherwise the store page opens and DeviceType stays empty.
                if (devices[checkedId] == "Mantra") {
                    if (appInstalledOrNot("com.mantra.rdservice")) {
                        DeviceType = devices[checkedId]
                    } else {
                        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.mantra.rdservice")))
                    }
                } else if (devices[checkedId] == "Morpho") {
                    if (appInstalledOrNot("com.scl.rdservice")) {
                        DeviceType = devices[checkedId]
                    } else {
                        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.scl.rdservice")))
                    }
                } else if (devices[checkedId] == "Tatvik") {
                    if (appInstalledOrNot("com.tatvik.bio.tmf20")) {
                        DeviceType = devices[checkedId]
                    } else {
                        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.tatvik.bio.tmf20")))
                    }

                }
            }
        })

    }

    /**
     * Any installed package returns true; a NameNotFoundException from the package manager means
     * it is not installed.
     */
    private fun appInstalledOrNot(packageName: String): Boolean {
        val pm = requireContext().packageManager
        return try {
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

    /**
     * Listens on the network provider with a minimum time and distance of zero, so every update
     * overwrites LATSTR and LONGSTR. If the location permission is missing, requestLocationUpdates
     * throws a SecurityException, a toast appears, and the coordinates stay empty, which makes
     * validation fail.
     */
    fun getLocation() {
        var locationManager = requireContext().getSystemService(Context.LOCATION_SERVICE) as LocationManager
        locationListener = object : LocationListener {
            override fun onLocationChanged(location: Location) {
                Log.i("test", "Latitute: " + location.latitude + " ; Longitute: " + location.longitude)
                LATSTR = location.latitude.toString()
                LONGSTR = location.longitude.toString()
            }

            override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {}

            override fun onProviderEnabled(provider: String?) {}

            override fun onProviderDisabled(provider: String?) {}
        }

        try {
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0f, locationListener)
        } catch (ex: SecurityException) {
            Toast.makeText(context, "Fehler bei der Erfassung!", Toast.LENGTH_SHORT).show()
        }
    }

    @SuppressLint("MissingPermission")
    private fun getIMEI() {
        val manager = requireContext().getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        ActivityCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.READ_PHONE_STATE
        )
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Log.i("imei", "Single or Dual Sim " + manager.phoneCount)

            Log.i("imei", "Default device ID " + manager.deviceId) // For default sim

            Log.i("imei", "Single 1 " + manager.getDeviceId(0)) // For 1st sim

            Log.i("imei", "Single 2 " + manager.getDeviceId(1)) // For 2nd sim

            IMEINo = manager.deviceId.toString()
        } else {
            val imei = manager.deviceId
            Log.i("imei", "IMEI NUMBER: $imei ")
            IMEINo = imei
        }
    }

    /**
     * The IP address comes from Util.getLocalIpAddress and is converted to text. It is used for
     * the validation check, the payload and the web call.
     */
    private fun NetwordDetect() {
        val context = requireContext()
        Log.i("IP ADDRESS", "device IP Address " + Util.NetwordDetect(context))
        IPAddress = Util.getLocalIpAddress().toString()

    }

    /**
     * The bank field opens SearchBankActivity with the token, and its result returns under request
     * code 111. The capture button starts validation, which may launch a capture.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.search_bank -> try {
                val intent = Intent(context, SearchBankActivity::class.java)
                intent.putExtra("tokenID", token)
                startActivityForResult(intent, 111)
            } catch (e: Exception) {
                Log.e("Error", e.toString())
            }

            R.id.btnCapture -> validation()
        }
    }

    /**
     * Builds the PID options XML sent with the capture intent. Iris and face counts are fixed at
     * "0" and env at "P". Joining positions strips the brackets and then every whitespace or '+'
     * character. For example, [LEFT_INDEX, RIGHT_INDEX] becomes "LEFT_INDEX,RIGHT_INDEX". Any
     * exception is logged and null is returned.
     */
    private fun getPIDOptions(): String? {
        try {
            val fingerCount = spinnerTotalFingerCount!!.selectedItemPosition + 1
            val fingerType = spinnerTotalFingerType!!.selectedItemPosition
            val fingerFormat = spinnerTotalFingerFormat!!.selectedItemPosition
            val pidVer = edtxPidVer!!.text.toString()
            val timeOut = edtxTimeOut!!.text.toString()
            var fpPos: String? = "UNKNOWN"

            if (positions!!.isNotEmpty()) {
                fpPos = positions!!.toString().replace("[", "").replace("]", "").replace("[\\s+]".toRegex(), "")
            }

            val opts = Opts()
            opts.fCount = fingerCount.toString()
            opts.fType = fingerType.toString()
            opts.iCount = "0"
            opts.iType = "0"
            opts.pCount = "0"
            opts.pType = "0"
            opts.format = fingerFormat.toString()
            opts.pidVer = pidVer
            opts.timeout = timeOut
            opts.posh = fpPos
            opts.env = "P"

            val pidOptions = PidOptions()
            pidOptions.ver = "1.0"
            pidOptions.Opts = opts

            val serializer = Persister()
            val writer = StringWriter()
            serializer.write(pidOptions, writer)
            return writer.toString()
        } catch (e: Exception) {
            Log.e("Error", e.toString())
        }

        return null
    }

    /**
     * Request code 1 carries device info, codes 2, 3 and 4 carry the PID captures started by
     * validation for each device, and 111 carries the bank search result. A result that is not OK
     * in codes 1 to 4 is ignored without any message.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        var capturedXmlData: String?
        var integrityError: String
        var ErrorInfo: String
        when (requestCode) {
            //info
            1 -> if (resultCode == RESULT_OK && data != null) {
                try {
                    val rdServiceInfo = data.getStringExtra("RD_SERVICE_INFO")
                    val deviceInfo = data.getStringExtra("DEVICE_INFO")

                    var info = ""
                    if (rdServiceInfo != null) {
                        info += "RD Service Info :\n$rdServiceInfo\n\n"
                    }

                    // setText runs only inside this branch, so RD service info arriving without
                    // device info is never displayed.
                    if (deviceInfo != null) {
                        info += "Device Info :\n$deviceInfo"
                        setText(info)
                    }

                } catch (ex: Exception) {
                    Log.e("Error", "Error while deserialze device info", ex)
                }
            }
            //capture
            2 -> if (resultCode == RESULT_OK) {
                try {
                    if (data != null) {
                        var res = data!!.getStringExtra("PID_DATA")
                        if (res != null) {
                            // The raw XML is parsed to read errCode. Only "0" counts as a capture,
                            // and in that case the raw XML, not the parsed object, is
                            // base64-encoded and passed to showDetails. The named codes get fixed
                            // messages; any other code shows the device's own errInfo.
                            pidData = serializer.read(PidData::class.java, res)
                            if (pidData!!._Resp.errCode == "720") {
                                showErrors("Attach device first!!")
                            } else if (pidData!!._Resp.errCode == "700") {
                                showErrors("Fingerprint captured times out!!")
                            } else if (pidData!!._Resp.errCode == "DNR") {
                                ErrorInfo = pidData!!._Resp.errInfo
                                showErrors(ErrorInfo)
                            } else if (pidData!!._Resp.errCode == "0") {
                                var encodedPid = CryptoHandler.myBase64encode(res)
                                showDetails(encodedPid)
                            } else {
                                ErrorInfo = pidData!!._Resp.errInfo
                                showErrors(ErrorInfo)
                            }
                        }
                    } else {
                        Toast.makeText(context, "Capture Again!!", Toast.LENGTH_SHORT).show()
                    }
                } catch (ex: Exception) {
                    Log.e("Error", "Error while deserialze pid data", ex)
                }

            }
            3 -> if (resultCode == RESULT_OK) {
                try {
                    if (data != null) {
                        var res = data!!.getStringExtra("PID_DATA")
                        // For this device the raw XML is first checked by text for "Device not
                        // ready" and for errCode="999", and only then parsed. A missing PID_DATA
                        // extra makes res!! throw, which ends in the catch below with only a log
                        // entry.
                        val extras: Bundle? = data.getExtras()
                        if (extras != null) {
                            var res: String? = extras.getString("PID_DATA")
                            var DNC: String? = extras.getString("DNC", "")
                            var DNR: String? = extras.getString("DNR", "")
                            // response xml
                            capturedXmlData = res
                            if (res!!.contains("Device not ready")) {
                                ErrorInfo = "Attach Device First"
                                showErrors(ErrorInfo)
                            } else if (res.contains("errCode=\"999\"")) {
                                integrityError = "SafetyNet Integrity not passed so please refresh RD Service manually."
                                showErrors(integrityError)
                            } else {
                                // Here "730" has its own message, in addition to the codes handled
                                // for request 2.
                                pidData = serializer.read(PidData::class.java, capturedXmlData)

                                if (pidData!!._Resp.errCode == "DNR") {
                                    ErrorInfo = pidData!!._Resp.errInfo
                                    showErrors(ErrorInfo)
                                } else if (pidData!!._Resp.errCode == "700") {
                                    showErrors("Fingerprint captured times out!!")
                                } else if (pidData!!._Resp.errCode == "730") {
                                    showErrors("Fingerprint captured failed!!")
                                } else if (pidData!!._Resp.errCode == "0") {
                                    var encodedPid = CryptoHandler.myBase64encode(res)
                                    showDetails(encodedPid)

                                } else {
                                    ErrorInfo = pidData!!._Resp.errInfo
                                    showErrors(ErrorInfo)
                                }
                            }
                        }
                    } else {
                        Toast.makeText(context, "Capture Again!!", Toast.LENGTH_SHORT).show()
                    }
                } catch (ex: Exception) {
                    Log.e("Error", "Error while deserialze pid data", ex)
                }

            }
            4 -> if (resultCode == RESULT_OK) {
                try {
                    if (data != null) {
                        var res = data!!.getStringExtra("PID_DATA")
                        val extras: Bundle? = data.getExtras()
                        if (extras != null) {
                            // Same handling as request 3: raw-text checks first, then parsing,
                            // with errCode "0" leading to the base64 PID and showDetails.
                            res = extras.getString("PID_DATA")
                            var DNC: String? = extras.getString("DNC", "")
                            var DNR: String? = extras.getString("DNR", "")
                            // response xml
                            capturedXmlData = res
                            if (res!!.contains("Device not ready")) {
                                ErrorInfo = "Attach Device First"
                                showErrors(ErrorInfo)
                            } else if (res.contains("errCode=\"999\"")) {
                                integrityError = "SafetyNet Integrity not passed so please refresh RD Service manually."
                                showErrors(integrityError)
                            } else {
                                pidData = serializer.read(PidData::class.java, capturedXmlData)

                                if (pidData!!._Resp.errCode == "DNR") {
                                    ErrorInfo = pidData!!._Resp.errInfo
                                    showErrors(ErrorInfo)
                                } else if (pidData!!._Resp.errCode == "700") {
                                    showErrors("Fingerprint captured times out!!")
                                } else if (pidData!!._Resp.errCode == "730") {
                                    showErrors("Fingerprint captured failed!!")
                                } else if (pidData!!._Resp.errCode == "0") {
                                    var encodedPid = CryptoHandler.myBase64encode(res)
                                    showDetails(encodedPid)

                                } else {
                                    ErrorInfo = pidData!!._Resp.errInfo
                                    showErrors(ErrorInfo)
                                }
                            }
                        }
                    } else {
                        Toast.makeText(context, "Capture Again!!", Toast.LENGTH_SHORT).show()
                    }
                } catch (ex: Exception) {
                    Log.e("Error", "Error while deserialze pid data", ex)
                }

            }
            // Only a result code of 111 is accepted. An empty bank name leaves the previous
            // selection unchanged; otherwise the name and code are stored and the name is shown in
            // the search field.
            111 -> if (resultCode === 111) {
                if (data!!.getStringExtra("bankname") != "") {
                    BankName = data!!.getStringExtra("bankname")!!
                    BankCode = data!!.getStringExtra("bankcode")!!
                    searchbank.setText(data!!.getStringExtra("bankname")!!)
                    val text = requireView().findViewById<TextView>(R.id.search_bank_error)
                    text.text = ""
                }
            }
        }
    }

    /**
     * Posts the update to the UI thread, so it may be called from a thread other than the main
     * one.
     */
    private  fun setText(message: String) {
        requireActivity().runOnUiThread {
            txtOutput!!.text = message
        }
    }

    /**
     * Runs every check without returning early, so all error messages are refreshed at once.
     * focusView ends on the last failing check in this order; for example, a short Aadhaar number
     * plus a missing device puts focus on the radio group. Only when every check passes and the
     * network is connected is a capture intent started.
     */
    private fun validation() {
        val adhar = edtxAdharNo!!.text.toString().trim().replace(" ", "")
        AadharNoW = adhar
        val phone = edtxMobileNo!!.text.toString().replace(" ", "")
        MobileNumberW = phone
        val amount = edtxAmount!!.text.toString()
        AmountW = amount.trim().replace(" ", "")

        var focusView: View? = null
        var cancel = false

        // The location check runs first but does not stop the later checks; it only marks the
        // request as cancelled.
        if (LATSTR.toString() == "" || LATSTR == "0.0") {
            cancel = true
            getView()!!.findViewById<TextView>(R.id.latlong_error).text = "Please Check Location Permission!!"

            focusView = edtxAdharNo
        } else {
            getView()!!.findViewById<TextView>(R.id.latlong_error).text = ""
        }

        if (IMEINo == "") {
            cancel = true
            getView()!!.findViewById<TextView>(R.id.imei_error).visibility = View.VISIBLE
            getView()!!.findViewById<TextView>(R.id.imei_error).text = "Empty IMEI NO!!"

            focusView = edtxAdharNo
        } else {
            getView()!!.findViewById<TextView>(R.id.imei_error).visibility = View.GONE
            getView()!!.findViewById<TextView>(R.id.imei_error).text = ""
        }

        if (IPAddress == "") {
            cancel = true
            getView()!!.findViewById<TextView>(R.id.ip_error).visibility = View.VISIBLE
            getView()!!.findViewById<TextView>(R.id.ip_error).text = "Empty IP Address!!"

            focusView = edtxAdharNo
        } else {
            getView()!!.findViewById<TextView>(R.id.ip_error).visibility = View.GONE
            getView()!!.findViewById<TextView>(R.id.ip_error).text = ""
        }

        // amountStatus is set by the amount watcher, so an amount of 100 or less fails here even
        // when the field is not empty.
        if (withAmount && amountStatus == "N") {
            focusView = edtxAmount
            cancel = true
            getView()!!.findViewById<TextView>(R.id.amt_error).text = "Please Enter valid amount!!"

        } else {
            getView()!!.findViewById<TextView>(R.id.amt_error).text = ""
        }

        // BankName is set only by the bank search result, so typing in the search field alone does
        // not pass this check.
        if (BankName == "") {
            cancel = true
            getView()!!.findViewById<TextView>(R.id.search_bank_error).text = "Please select your bank"

            focusView = edtxAdharNo
        } else {
            getView()!!.findViewById<TextView>(R.id.search_bank_error).text = ""
        }

        // The empty-amount check comes after the amountStatus check and writes the same error view,
        // so its message is the one left shown.
        if (withAmount && AmountW == "") {
            cancel = true
            getView()!!.findViewById<TextView>(R.id.amt_error).text = "Please Enter Amount"

            focusView = edtxAmount
        }

        // Spaces were removed above, so a 12-digit Aadhaar number entered as "1234 5678 9012"
        // passes.
        if (AadharNoW == "" || AadharNoW.length < 12) {
            cancel = true
            getView()!!.findViewById<TextView>(R.id.aadhar_error).text = "Please Enter Aadhar Number"

            focusView = edtxAdharNo
        } else {
            getView()!!.findViewById<TextView>(R.id.aadhar_error).text = ""
        }

        // Ten digits are needed, as the live watcher asks.
        if (MobileNumberW == "" || MobileNumberW.length < 10) {
            cancel = true
            getView()!!.findViewById<TextView>(R.id.cus_no_error).text = "Please Enter Valid Mobile Number"

            focusView = getView()!!.findViewById<MaskedEditText>(R.id.edtxCusNo)
        } else {
            getView()!!.findViewById<TextView>(R.id.cus_no_error).text = ""
        }

        if (TextUtils.isEmpty(DeviceType)) {
            cancel = true
            getView()!!.findViewById<TextView>(R.id.devicetype_error).text = "You need to select device type!!"

            focusView = radioGroupDevice
        } else {
            getView()!!.findViewById<TextView>(R.id.devicetype_error).text = ""
        }

        // Every branch that sets cancel also sets focusView, so focusView is not null when cancel
        // is true.
        if (cancel) {
            focusView!!.requestFocus()
        } else {
            val inputManager = requireContext().getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
            inputManager.hideSoftInputFromWindow((getView()!!.findViewById<MaskedEditText>(R.id.edtxCusNo)).windowToken, 0)
            val context = requireContext()
            if (!Util.isConnected(context)) {
                Toast.makeText(requireContext(), getString(R.string.no_internet), Toast.LENGTH_SHORT).show()
            } else {
                // The first device's intent has no package, so the system picks the app that
                // handles the capture action. The other two are bound to their RD service package.
                // Each uses its own request code so onActivityResult can tell them apart.
                if (DeviceType == "Mantra") {
                    try {
                        // A null from getPIDOptions makes the !! throw, which the catch below
                        // logs, so no capture is launched.
                        val pidOptions = getPIDOptions()!!
                        if (pidOptions != null) {
                            Log.e("PidOptions", pidOptions)

                            val intent = Intent()
                            intent.action = "in.gov.uidai.rdservice.fp.CAPTURE"
                            intent.putExtra("PID_OPTIONS", pidOptions)
                            startActivityForResult(intent, 2)
                        }
                    } catch (e: Exception) {
                        Log.e("Error", e.toString())
                    }
                } else if (DeviceType == "Morpho") {
                    try {
                        val pidOptions = getPIDOptions()!!
                        if (pidOptions != null) {
                            Log.e("PidOptions", pidOptions)

                            val intent = Intent()
                            intent.action = "in.gov.uidai.rdservice.fp.CAPTURE"
                            intent.setPackage("com.scl.rdservice")
                            intent.putExtra("PID_OPTIONS", pidOptions)
                            startActivityForResult(intent, 3)
                        }
                    } catch (e: Exception) {
                        Log.e("Error", e.toString())
                    }
                } else if (DeviceType == "Tatvik") {
                    try {
                        val pidOptions = getPIDOptions()!!
                        if (pidOptions != null) {
                            Log.e("PidOptions", pidOptions)

                            val intent = Intent()
                            intent.action = "in.gov.uidai.rdservice.fp.CAPTURE"
                            intent.setPackage("com.tatvik.bio.tmf20")
                            intent.putExtra("PID_OPTIONS", pidOptions)
                            startActivityForResult(intent, 4)
                        }
                    } catch (e: Exception) {
                        Log.e("Error", e.toString())
                    }

                }
            }
        }
    }

    private fun showToastLong(message: String) {
        Toast.makeText(context, message.toString()+"", Toast.LENGTH_LONG).show()
    }

    /**
     * Open so that subclasses can present errors their own way; here it shows a dismiss-only alert
     * with the message padded by blank lines.
     */
    protected open fun showErrors(res: String) {
        val builder = AlertDialog.Builder(requireContext())
        builder.setMessage("\n$res\n").setNegativeButton("OK") { dialog, _ -> dialog.dismiss() }
        val alert = builder.create()
        alert.setTitle("Alert")
        alert.show()
    }

    /**
     * The "Cash Withdrawal" label is fixed text here; a subclass that overrides showDetails
     * supplies its own. YES builds the checksum input from a fixed number, the amount and the
     * Aadhaar number, joined by "~". For example, amount "500" gives "9000000000~500~" followed by
     * the 12 digits.
     */
    protected open fun showDetails(res: String) {
        val builder = AlertDialog.Builder(requireContext())
        builder.setMessage("\nFingerprint Captured Successfully" +
                "\nCash Withdrawal" +
                "\nAmount : " + AmountW +
                "\nAadhar Number : " + AadharNoW +
                "\nMobile Numeber : " + MobileNumberW + "\n")
                .setPositiveButton(getString(R.string.YES), object : DialogInterface.OnClickListener {
                    override fun onClick(di: DialogInterface, i: Int) {
                        generateCheckSum("9000000000" + "~" + AmountW + "~" + AadharNoW, res)
                    }

                })
                .setNegativeButton(getString(R.string.NO)) { dialog, _ -> dialog.dismiss() }
        val alert = builder.create()
        alert.setTitle("Confirmation")
        alert.show()
    }

    /**
     * Must run after a successful capture and after validation, because it reads AmountW,
     * MobileNumberW and AadharNoW and sets PIDDATA, CHECKSUM and RequestID, which the background
     * task reads later. The checksum is the hex string that GFG.toHexString returns for GFG.getSHA
     * of the input.
     */
    protected fun generateCheckSum(checksumInput: String, pidstr: String) {
        println("\nIPAddress : $IPAddress")
        println("\nLat : $LATSTR")
        println("\nLong : $LONGSTR")

        PIDDATA = pidstr
        CHECKSUM = GFG.toHexString(GFG.getSHA(checksumInput))
        // The pattern gives a 17-digit request id down to the millisecond, formatted in the
        // device's default locale and time zone.
        val timeStamp = SimpleDateFormat("yyyyMMddHHmmssSSS").format(Date())
        RequestID = timeStamp.toString()
        // The payload joins 17 fields with "|" in this order, ending with two literal "Na" fields
        // and the checksum.
        var encryptedPayload = CryptoHandler.encrypt(MessageCode + "|" + Authcode + "|" + RequestID + "|" + MerchantID + "|" +
                        AmountW + "|" + MobileNumberW + "|" + AadharNoW + "|" + BankName + "|" + PIDDATA + "|" + BankCode + "|" + IPAddress + "|" + LATSTR + "|" + LONGSTR + "" +
                        "|" + IMEINo + "|Na|Na|" + CHECKSUM)

        val context = requireContext()
        if (!Util.isConnected(context)) {
            Toast.makeText(requireContext(), getString(R.string.no_internet), Toast.LENGTH_SHORT).show()
        } else {
            progressDialog.setMessage(getString(R.string.plasewait))
            progressDialog.setCancelable(false)
            progressDialog.show()
            // A new task object is created for each send, because an AsyncTask instance can
            // execute only once.
            callAepsTxn().execute()
        }


    }

    /**
     * Used when the reply has no ExtraDetails or is empty. The colour is chosen by substring: text
     * containing "SUCCESS" is green, "PENDING" is amber, and anything else is red. The id,
     * reference, number and amount rows are hidden.
     */
    protected open fun showStatus(msg: String) {
        val viewGroup = requireView().findViewById<ViewGroup>(android.R.id.content)
        @SuppressLint("InflateParams") val dialogView: View = layoutInflater.inflate(R.layout.my_dialog, viewGroup, false)
        val builder = AlertDialog.Builder(requireContext())

        builder.setView(dialogView)
        val statustxt = dialogView.findViewById<TextView>(R.id.status_txt)
        val requestID = dialogView.findViewById<TextView>(R.id.request_id)
        val oprefID = dialogView.findViewById<TextView>(R.id.opref_id)
        val number = dialogView.findViewById<TextView>(R.id.number_txt)
        val amounttxt = dialogView.findViewById<TextView>(R.id.amount_txt)
        val msgtxt = dialogView.findViewById<TextView>(R.id.msg_txt)
        val topbg = dialogView.findViewById<RelativeLayout>(R.id.top_bg)
        val topimg = dialogView.findViewById<ImageView>(R.id.top_img)
        val buttonOk = dialogView.findViewById<Button>(R.id.buttonOk)
        val printimg = dialogView.findViewById<ImageView>(R.id.iv_print)
        val shareimg = dialogView.findViewById<ImageView>(R.id.iv_share)

        val alertDialog = builder.create()
        alertDialog.show()
        statustxt.text = ""
        requestID.visibility = View.GONE
        oprefID.visibility = View.GONE
        number.visibility = View.GONE
        amounttxt.visibility = View.GONE
        msgtxt.text = msg

        if (msg.contains("SUCCESS")) {
            topbg.setBackgroundColor(Color.parseColor("#008000"))
            topimg.setBackgroundResource(R.drawable.ic_check_circle_black_24dp)
        } else if (msg.contains("PENDING")) {
            topbg.setBackgroundColor(Color.parseColor("#F1C232"))
            topimg.setBackgroundResource(R.drawable.ic_access_time_black_24dp)
        } else {
            topbg.setBackgroundColor(Color.parseColor("#d32f2f"))
            topimg.setBackgroundResource(R.drawable.cancle)
        }

        buttonOk.setOnClickListener { alertDialog.dismiss() }
    }

    /**
     * Reads only the first element of jsonArray; a missing key throws JSONException, which
     * onPostExecute catches. Status 1 shows Success, 100 shows Pending, and any other value shows
     * Fail.
     */
    @Throws(JSONException::class)
    protected open fun showStatus(status: Int, msg: String, jsonArray: JSONArray) {
        val viewGroup = requireView().findViewById<ViewGroup>(android.R.id.content)
        @SuppressLint("InflateParams") val dialogView: View = layoutInflater.inflate(R.layout.my_dialog, viewGroup, false)
        val builder = AlertDialog.Builder(requireContext())

        builder.setView(dialogView)
        val statustxt = dialogView.findViewById<TextView>(R.id.status_txt)
        val requestID = dialogView.findViewById<TextView>(R.id.request_id)
        val oprefID = dialogView.findViewById<TextView>(R.id.opref_id)
        val number = dialogView.findViewById<TextView>(R.id.number_txt)
        val amounttxt = dialogView.findViewById<TextView>(R.id.amount_txt)
        val msgtxt = dialogView.findViewById<TextView>(R.id.msg_txt)
        val topbg = dialogView.findViewById<RelativeLayout>(R.id.top_bg)
        val topimg = dialogView.findViewById<ImageView>(R.id.top_img)
        val buttonOk = dialogView.findViewById<Button>(R.id.buttonOk)
        val printimg = dialogView.findViewById<ImageView>(R.id.iv_print)
        val shareimg = dialogView.findViewById<ImageView>(R.id.iv_share)

        val alertDialog = builder.create()
        alertDialog.show()
        requestID.text = "Order ID : " + jsonArray.getJSONObject(0).getString("RequestId")
        oprefID.text = "Operator Ref. ID : " + jsonArray.getJSONObject(0).getString("OprefID")
        number.text = "Transaction ID : " + jsonArray.getJSONObject(0).getString("Mobile")
        amounttxt.text = "Amount : ₹" + jsonArray.getJSONObject(0).getString("Amount")
        msgtxt.text = msg

        if (status == 1) {
            statustxt.text = "Success"
            topbg.setBackgroundColor(Color.parseColor("#008000"))
            topimg.setBackgroundResource(R.drawable.ic_check_circle_black_24dp)
        } else if (status == 100) {
            statustxt.text = "Pending"
            topbg.setBackgroundColor(Color.parseColor("#F1C232"))
            topimg.setBackgroundResource(R.drawable.ic_access_time_black_24dp)
        } else {
            statustxt.text = "Fail"
            topbg.setBackgroundColor(Color.parseColor("#d32f2f"))
            topimg.setBackgroundResource(R.drawable.cancle)
        }

        buttonOk.setOnClickListener { alertDialog.dismiss() }
    }

    /**
     * Inner class, so it reads the fragment's current fields when doInBackground runs; those
     * fields must not change between generateCheckSum and the end of the call.
     */
    inner class callAepsTxn() : AsyncTask<String, String, String>() {


        override fun doInBackground(vararg params: String?): String {
            val result: String
            val wb = CallWebService()
            // Every argument comes from fragment fields set by validation, generateCheckSum and
            // onActivityResult; serviceId ("160" here) is passed through unchanged.
            result = wb.DoAepsTxn(Util.METHOD_AEPS, token, retailerIDD, serviceId, MerchantID, RequestID, MobileNumberW, AadharNoW, AmountW, PIDDATA, BankName, BankCode, LONGSTR, LATSTR, IMEINo, IPAddress)
            Log.v("response", "response==" + result)
            return result
        }

        /**
         * Runs on the main thread. An empty reply asks the user to retry, a null reply shows a
         * toast, and anything else is parsed as JSON. A parse error or a missing "errormessage" or
         * "Status" key falls into the catch, which only dismisses the progress dialog.
         */
        override fun onPostExecute(response: String?) {
            super.onPostExecute(response)

            try {
                if (response == "") {
                    progressDialog.dismiss()
                    showStatus("Please Try Again!!")
                } else if (response != null) {
                    val jsonObj = JSONObject(response)
                    progressDialog.dismiss()
                    val editor = prefs.edit()
                    // commit writes the reply message synchronously, so it is stored before either
                    // status dialog appears.
                    editor.putString("return_response", jsonObj.getString("errormessage"))
                    editor.commit()
                    // Any status may arrive without ExtraDetails rows, so the short dialog is used
                    // when the array is empty or missing; otherwise the detailed dialog.
                    val details = jsonObj.optJSONArray("ExtraDetails")
                    if (details != null && details.length() > 0) {
                        showStatus(jsonObj.getInt("Status"), jsonObj.getString("errormessage"), details)
                    } else {
                        showStatus(jsonObj.getString("errormessage"))
                    }


                } else {
                    progressDialog.dismiss()
                    Log.i("onEmptyResponse", "Returned empty response")
                    Toast.makeText(context, "Fail...!", Toast.LENGTH_SHORT).show()
                }
            } catch (e: Exception) {
                e.printStackTrace()
                progressDialog.dismiss()

            }
        }
    }

}
