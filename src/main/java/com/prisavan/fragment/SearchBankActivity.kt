/*
 * Lets the user pick a bank from a searchable list and returns the choice to the calling activity
 * with result code 111 and the extras bankname and bankcode. On create, initi either fetches the
 * list with the getAePSBank background task, when psh.aepsBankList is empty, or parses that stored
 * JSON in loadData. Both paths end in setdata, which binds dataList to a BankAdapter and wires row
 * clicks. A second toolbar, revealed from the menu with a circular animation, passes typed text to
 * the adapter's filter. Back and up navigation return the same result code with empty strings.
 */
package com.prisavan.fragment

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.app.ProgressDialog
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Color
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewAnimationUtils
import android.widget.AutoCompleteTextView
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.core.view.MenuItemCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.prisavan.CallWebService
import com.prisavan.R
import com.prisavan.Util
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken

import java.lang.reflect.Type

import org.json.JSONArray

/**
 * The activity expects a "tokenID" string extra in its launching intent, which getAePSBank sends
 * to the web service.
 */
class SearchBankActivity : AppCompatActivity() {
    lateinit var recyclerViewCategory: RecyclerView
    lateinit var toolbar: Toolbar
    lateinit var search_menu: Menu
    lateinit var item_search: MenuItem
    lateinit var searchtollbar: Toolbar
    lateinit var allAdapter: BankAdapter
    /**
     * Starts empty, so the search menu does nothing until loadData or the fetch replaces it.
     */
    var dataList: ArrayList<BankDetail> = ArrayList()
    lateinit var progressDialog: ProgressDialog
    lateinit var psh: MyShared
    lateinit var prefs: SharedPreferences
    lateinit var titleText: TextView
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.search_bank_activity)
        toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        // Up navigation ends the screen like onBackPressed: result 111 with empty bankname and
        // bankcode, so the caller always gets both extras.
        toolbar.setNavigationOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val output = Intent()
                output.putExtra("bankname", "")
                output.putExtra("bankcode", "")
                setResult(111, output)
                finish()
            }
        })
        progressDialog = ProgressDialog(this)
        psh = MyShared(this)
        // savedata writes the fetched list into this preferences file under the key "AepsBanks".
        prefs = getSharedPreferences("MY_SHARED_PREFGB", MODE_PRIVATE)

        initi()


    }

    private fun initi() {
        recyclerViewCategory = findViewById<RecyclerView>(R.id.category_rcy_view)
        if (!Util.isConnected(this)) {
            Toast.makeText(
                    this@SearchBankActivity, getString(R.string.no_internet),
                    Toast.LENGTH_SHORT
            ).show()
        } else {
            when {
                // An empty stored list means nothing is cached, so the list is fetched with a
                // blocking, non-cancelable dialog; onPostExecute dismisses it on every outcome,
                // success or failure.
                psh.aepsBankList.equals("") -> {
                    progressDialog = ProgressDialog(this)
                    progressDialog.setCancelable(false)
                    progressDialog.show()
                    getAePSBank().execute()
                }
                else -> loadData()
            }
        }
        // Runs even when offline, so the search toolbar is always set up, but dataList stays
        // empty until a list is loaded.
        setSearchtollbar()
    }



    /**
     * Builds a new adapter on each call, so it runs once per load; it must run before the search
     * field is used, because onQueryTextChange filters allAdapter.
     */
    private fun setdata() {
        allAdapter = BankAdapter(this)
        recyclerViewCategory.layoutManager = LinearLayoutManager(
                this,
                RecyclerView.VERTICAL,
                false
        )
        recyclerViewCategory.adapter = allAdapter

        allAdapter!!.setHistoryListItems(this, dataList)
        // The position comes from the holder's adapter position and is used directly as an index
        // into dataList to build the result.
        addOnItemClickListener(recyclerViewCategory, object : OnItemClickListener {
            override fun onItemClicked(position: Int, view: View) {

                val output = Intent()
                output.putExtra("bankname", dataList.get(position).bankName.toString())
                output.putExtra("bankcode", dataList.get(position).bankCode.toString())
                setResult(111, output)
                finish()
            }
        })
    }

    /**
     * commit writes synchronously on the calling thread, here the main thread, before setdata
     * runs.
     */
    fun savedata() {
        var gson = Gson()
        var jsonText = gson.toJson(dataList)
        var editor = prefs.edit()
        editor.putString("AepsBanks", jsonText)
        editor.commit()
    }

    fun loadData() {
        val gson = Gson()
        val json = psh.aepsBankList

        // The anonymous TypeToken subclass keeps the generic type at runtime, so Gson builds
        // BankDetail objects rather than plain maps.
        val type: Type = object : TypeToken<ArrayList<BankDetail?>?>() {}.getType()

        dataList =  gson.fromJson(json, type)
        setdata()
    }

    /**
     * RecyclerView has no item click callback, so a click listener is set on each row view when it
     * is attached and cleared when it is detached. Recycled views therefore keep no listener while
     * off screen.
     */
    fun addOnItemClickListener(recyclerView: RecyclerView, onClickListener: OnItemClickListener) {

        recyclerView.addOnChildAttachStateChangeListener(object : RecyclerView.OnChildAttachStateChangeListener {
            override fun onChildViewAttachedToWindow(view: View) {
                view.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        // The holder is looked up at click time, not at attach time, so the
                        // reported position matches the row's current binding.
                        val holder: RecyclerView.ViewHolder = recyclerView.getChildViewHolder(view)
                        onClickListener.onItemClicked(holder.adapterPosition, view)
                    }
                })
            }

            override fun onChildViewDetachedFromWindow(view: View) {
                view.setOnClickListener(null)
            }
        })
    }

    interface OnItemClickListener {
        /**
         * Callback method to be invoked when an item in this RecyclerView has
         * been clicked.
         *
         * @param position The position of the view in the adapter.

         * @param view The view that has been clicked.
         */
        fun onItemClicked(position: Int, view: View)
    }

    /**
     * Returns result 111 with empty extras, the same as the up button, instead of relying on the
     * default back behaviour.
     */
    override fun onBackPressed() {
        val output = Intent()
        output.putExtra("bankname", "")
        output.putExtra("bankcode", "")
        setResult(111, output)
        this.finish()
    }


    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_home, menu)

        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_search -> {
                // dataList is empty until the fetch or the cache fills it; an empty list leaves
                // the search toolbar hidden.
                if (dataList.size > 0) {
                    // The circular reveal is only used on Lollipop and later; older versions just
                    // show the search toolbar with no animation.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        circleReveal(
                                R.id.searchtoolbar,
                                1,
                                true,
                                true
                        )
                    } else {
                        searchtollbar.setVisibility(View.VISIBLE)
                    }
                    // Expanding the search item opens its SearchView; the main toolbar is then
                    // hidden so only the search bar shows.
                    item_search.expandActionView()
                    toolbar.setVisibility(View.GONE)
                }
                true
            }

            else -> super.onOptionsItemSelected(item)
        }
    }

    // Setup SearchToolbar
    private fun setSearchtollbar() {
        searchtollbar = findViewById<Toolbar>(R.id.searchtoolbar)

        // findViewById returns a platform type here, so this check is what stops a missing view
        // from failing later when the menu is inflated.
        if (searchtollbar != null) {
            searchtollbar.inflateMenu(R.menu.menu_search)
            search_menu = searchtollbar.getMenu()

            // The search toolbar's navigation icon closes search: the reveal runs in reverse and
            // the main toolbar comes back.
            searchtollbar.setNavigationOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        circleReveal(
                                R.id.searchtoolbar,
                                1,
                                true,
                                false
                        )
                    } else searchtollbar.setVisibility(
                            View.GONE
                    )
                    toolbar.setVisibility(View.VISIBLE)
                }
            })

            item_search = search_menu.findItem(R.id.action_filter_search)
            MenuItemCompat.setOnActionExpandListener(item_search, object : MenuItemCompat.OnActionExpandListener {
                override fun onMenuItemActionExpand(item: MenuItem): Boolean {
                    // Returning true lets the action view expand; returning false would block it.
                    return true
                }

                // Collapsing the search item, for example with the back key, hides the search bar
                // the same way as its navigation icon.
                override fun onMenuItemActionCollapse(item: MenuItem): Boolean {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        circleReveal(
                                R.id.searchtoolbar,
                                1,
                                true,
                                false
                        )
                    } else searchtollbar.setVisibility(View.GONE)
                    toolbar.setVisibility(View.VISIBLE)
                    return true
                }
            })

            initSearchView()
        } else {
            Log.d("toolbar", "setSearchtollbar: NULL")
        }
    }

    fun initSearchView() {
        val searchView: SearchView = search_menu.findItem(R.id.action_filter_search).actionView as SearchView
        searchView.isSubmitButtonEnabled = false
        val closeButton: ImageView = searchView.findViewById<ImageView>(R.id.search_close_btn)
        closeButton.setImageResource(R.drawable.ic_clear_black_24dp)

        val searchEditText = searchView.findViewById<EditText>(R.id.search_src_text)
        searchEditText.hint = "Search Your Bank"
        searchEditText.setHintTextColor(Color.LTGRAY)
        searchEditText.setTextColor(Color.LTGRAY)

        // The same search_src_text view is fetched again as an AutoCompleteTextView, because the
        // cursor field is set on that instance.
        val autoComplete = searchView.findViewById<AutoCompleteTextView>(R.id.search_src_text)
        try {
            // Sets the TextView's private cursor drawable field by reflection. If the field cannot
            // be found or set, the exception is only printed and the default cursor stays.
            val mCursorDrawableRes =
                    TextView::class.java.getDeclaredField("mCursorDrawableRes")
            mCursorDrawableRes.isAccessible = true
            mCursorDrawableRes[autoComplete] = R.drawable.search_cursor
        } catch (e: Exception) {
            e.printStackTrace()
        }

        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(s: String): Boolean {
                // Returning false leaves submit handling to the SearchView, since filtering
                // already happens on every keystroke.
                return false
            }

            override fun onQueryTextChange(s: String): Boolean {
                // Filters on every change, including the empty string when the text is cleared.
                allAdapter!!.filter(s)
                return true
            }
        })
    }


    fun circleReveal(
        viewID: Int,
        posFromRight: Int,
        containsOverflow: Boolean,
        isShow: Boolean
    ) {
        val myView = findViewById<View>(viewID)
        var width = myView.width
        // Moves the reveal's center left from the right edge. The expression subtracts
        // posFromRight times the button width minus half a button width. With a 48 px button,
        // posFromRight 1 and a 1080 px view, width becomes 1080 − (48 − 24) = 1056.
        if (posFromRight > 0) width -= posFromRight * resources.getDimensionPixelSize(R.dimen.abc_action_button_min_width_material) - resources.getDimensionPixelSize(
            R.dimen.abc_action_button_min_width_material
        ) / 2
        // Also skips the overflow button's width, so the circle is centered over the search icon,
        // not the overflow.
        if (containsOverflow) width -= resources.getDimensionPixelSize(R.dimen.abc_action_button_min_width_overflow_material)
        val cx = width
        val cy = myView.height / 2
        val anim: Animator
        // Showing grows the radius from 0 to width; hiding shrinks it from width to 0. The same
        // center (cx, cy) is used in both directions.
        anim = if (isShow) ViewAnimationUtils.createCircularReveal(
            myView,
            cx,
            cy,
            0f,
            width.toFloat()
        ) else ViewAnimationUtils.createCircularReveal(
            myView,
            cx,
            cy,
            width.toFloat(),
            0f
        )
        anim.duration = 330.toLong()

        // make the view invisible when the animation is done
        anim.addListener(object : AnimatorListenerAdapter() {
            // Only a hide ends with the view INVISIBLE; a shown view must stay visible after the
            // animation.
            override fun onAnimationEnd(animation: Animator) {
                if (!isShow) {
                    super.onAnimationEnd(animation)
                    myView.visibility = View.INVISIBLE
                }
            }
        })

        // make the view visible and start the animation
        if (isShow) myView.visibility = View.VISIBLE

        // start the animation
        anim.start()
    }


    /**
     * Runs the bank list request off the main thread, then parses the reply and updates the list
     * on the main thread in onPostExecute.
     */
    inner class getAePSBank : AsyncTask<String, String, String?>() {
        /**
         * If "tokenID" is missing, Kotlin's toString on null sends the text "null" as the token.
         */
        override fun doInBackground(vararg arquments: String): String? {
            var response: String?
            response = CallWebService().AepsBankMaster(
                    Util.METHOD_AEPS_BankMaster,
                    intent.getStringExtra("tokenID").toString()
            )

            Log.v("response", "response==$response")
            return response
        }

        override fun onPostExecute(response: String?) {
            super.onPostExecute(response)

            Log.v("response", "OnPostresponse==$response")
            try {
                // Parsing comes before the null check, so a null or non-JSON response goes to the
                // catch block, which dismisses the dialog and shows "Fail!!".
                val ja = JSONArray(response)
                if (!response.equals(null)) {
                    progressDialog!!.dismiss()
                    // The reply is a JSON array whose first object carries Status; only Status 1
                    // is read as success, and any other value shows that object's "errormessage"
                    // text.
                    if (ja.getJSONObject(0).getInt("Status") == 1) {

                        val BankDetails = ja.getJSONObject(0).getJSONArray("BankDetails")
                        if (BankDetails != null) {
                            // The fetched list replaces dataList instead of adding to it. It is
                            // saved before setdata builds the adapter, so the next launch can load
                            // it without a network call.
                            dataList = ArrayList<BankDetail>()
                            val gson = GsonBuilder().create()
                            // Gson parses into an array type, which needs no TypeToken, and then
                            // converts it to a list.
                            val beanList = gson.fromJson(
                                    BankDetails.toString(),
                                    Array<BankDetail>::class.java
                            ).toList()
                            dataList!!.addAll(beanList)
                            savedata()
                            setdata()
                        }
                    } else {
                        Toast.makeText(
                                applicationContext,
                                ja.getJSONObject(0).getString("errormessage"),
                                Toast.LENGTH_SHORT
                        )
                                .show()
                    }

                } else {
                    progressDialog!!.dismiss()
                    Log.i("onEmptyResponse", "Returned empty response")
                    Toast.makeText(applicationContext, "Fail!!", Toast.LENGTH_SHORT).show()
                }
            } catch (e: Exception) {
                e.printStackTrace()
                progressDialog!!.dismiss()
                Toast.makeText(applicationContext, "Fail!!", Toast.LENGTH_SHORT).show()
            }
        }
    }
}
