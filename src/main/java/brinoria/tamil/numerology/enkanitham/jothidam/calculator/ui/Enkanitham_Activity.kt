/*
 * Shows a list of numerology entries loaded through ResultViewmodel and opens Result_Activity for
 * the one tapped. onCreate sets up the toolbar and list, then observes the content query; each
 * emission replaces contents_array, builds a new Content_Adapter and installs a click listener. A
 * click maps the row index 0 to 7 onto an enkanitham_type of "1" to "8", stores it with fixed
 * flags through sp, and starts Result_Activity with a plain Intent. onResume shows the ad
 * container and loads an ad only when a network is available, otherwise hides it.
 */
package brinoria.tamil.numerology.enkanitham.jothidam.calculator.ui

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.RelativeLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import brinoria.tamil.numerology.enkanitham.jothidam.calculator.R
import brinoria.tamil.numerology.enkanitham.jothidam.calculator.Utils.Utility
import brinoria.tamil.numerology.enkanitham.jothidam.calculator.Utils.sp
import brinoria.tamil.numerology.enkanitham.jothidam.calculator.room.entity.NumerologyTable
import brinoria.tamil.numerology.enkanitham.jothidam.calculator.viewmodel.ResultViewmodel

class Enkanitham_Activity : AppCompatActivity() {
    var listView: ListView? = null
    var toolbar: Toolbar? = null
    var ads_lay: LinearLayout? = null
    var resultViewmodel: ResultViewmodel? = null
    /**
     * Assigned only inside the observer, so reading it before the first emission throws
     * UninitializedPropertyAccessException.
     */
    lateinit var  contents_array: List<NumerologyTable>
    var ads_layview: RelativeLayout? = null
    var ads_layRel: RelativeLayout? = null
    /**
     * Replaced by a new adapter on every emission of the query.
     */
    var content_adapter: Content_Adapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.enkanitham_layout_numlib)
        toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        toolbar!!.setBackgroundColor(Color.parseColor("#ce1212"))
        // An empty title leaves only the navigation icon on the toolbar.
        supportActionBar!!.title = ""
        supportActionBar!!.setHomeAsUpIndicator(R.drawable.back_numlib)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        // Tapping the navigation icon calls onBackPressed, so the up arrow behaves like the back
        // key instead of navigating to a parent activity.
        toolbar!!.setNavigationOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                onBackPressed()
            }
        })


        listView = findViewById<ListView>(R.id.listview)
        // A null divider removes the separator lines between the card rows.
        listView!!.setDivider(null)

        // ads_layRel and ads_layview are both looked up with R.id.ads_layview, so they refer to
        // the same view.
        ads_layRel = findViewById<RelativeLayout>(R.id.ads_layview)
        ads_lay = findViewById<LinearLayout>(R.id.ads_lay)
        ads_layview = findViewById<RelativeLayout>(R.id.ads_layview)

        // The provider returns the ResultViewmodel instance kept for this activity, which survives
        // configuration changes, so the observer above is attached to that instance again after a
        // rotation.
        resultViewmodel = ViewModelProvider(
            this,
            ViewModelProvider.AndroidViewModelFactory(application)
        ).get(ResultViewmodel::class.java)

        // The query is keyed by the Tamil heading string; observing with this activity as owner
        // means onChanged runs only while the activity is at least started, and the observer is
        // removed when it is destroyed.
        resultViewmodel!!.getEnganithamContent("எண்கணிதம் என்றால் என்ன?").observe(this,
            object : Observer<List<NumerologyTable>> {
                override fun onChanged(filterList: List<NumerologyTable>?) {
                    // The !! throws a NullPointerException if the LiveData ever delivers null, so
                    // an empty result has to arrive as an empty list, which simply gives a list
                    // with no rows.
                    println("========" + filterList!!.size)
                    this@Enkanitham_Activity.contents_array = filterList!!
                    // A fresh adapter is built for each emission rather than updating the old one,
                    // so the list always shows the latest query result.
                    content_adapter = Content_Adapter(this@Enkanitham_Activity, contents_array);
                    listView!!.adapter = content_adapter
                    // The listener is set again on each emission, and only the most recent one is
                    // kept by the ListView.
                    listView!!.setOnItemClickListener(object : AdapterView.OnItemClickListener {
                        override fun onItemClick(
                            myAdapter: AdapterView<*>?,
                            myView: View?,
                            myItemInt: Int,
                            mylng: Long
                        ) {
                            // The adapter's items are their positions, so this is the row index as text
                            var selectedItem = listView!!.getItemAtPosition(myItemInt).toString()
                            println("Array position===" +selectedItem)
                            // Example: tapping the third row gives position 2, selectedItem "2",
                            // and the "2" branch stores enkanitham_type "3"; a position above 7
                            // matches no branch and the tap does nothing.
                            when (selectedItem) {
                                "0" -> {
                                    // Each branch writes the same share_hide, button and
                                    // title_tamil values and differs only in enkanitham_type,
                                    // which is always the row index plus one.
                                    sp.putInt(this@Enkanitham_Activity, "share_hide", 1)
                                    sp.putString(this@Enkanitham_Activity, "button", "other")
                                    sp.putString(this@Enkanitham_Activity, "enkanitham_type", "1")
                                    sp.putString(this@Enkanitham_Activity, "title_tamil", "எண்கணிதம் என்றால் என்ன?")
                                    // The Intent carries no extras, so the chosen entry reaches
                                    // the next screen only through the values just stored with sp.
                                    this@Enkanitham_Activity.startActivity(
                                        Intent(
                                            this@Enkanitham_Activity,
                                            Result_Activity::class.java
                                        )
                                    )
                                }
                                "1" -> {
                                    sp.putInt(this@Enkanitham_Activity, "share_hide", 1)
                                    sp.putString(this@Enkanitham_Activity, "button", "other")
                                    // Second row, position 1, maps to type "2".
                                    sp.putString(this@Enkanitham_Activity, "enkanitham_type", "2")
                                    sp.putString(this@Enkanitham_Activity, "title_tamil", "எண்கணிதம் என்றால் என்ன?")
                                    this@Enkanitham_Activity.startActivity(
                                        Intent(
                                            this@Enkanitham_Activity,
                                            Result_Activity::class.java
                                        )
                                    )
                                }
                                "2" -> {
                                    sp.putInt(this@Enkanitham_Activity, "share_hide", 1)
                                    sp.putString(this@Enkanitham_Activity, "button", "other")
                                    sp.putString(this@Enkanitham_Activity, "enkanitham_type", "3")
                                    sp.putString(this@Enkanitham_Activity, "title_tamil", "எண்கணிதம் என்றால் என்ன?")
                                    this@Enkanitham_Activity.startActivity(
                                        Intent(
                                            this@Enkanitham_Activity,
                                            Result_Activity::class.java
                                        )
                                    )
                                }

                                "3" -> {
                                    sp.putInt(this@Enkanitham_Activity, "share_hide", 1)
                                    sp.putString(this@Enkanitham_Activity, "button", "other")
                                    // Fourth row, position 3, maps to type "4".
                                    sp.putString(this@Enkanitham_Activity, "enkanitham_type", "4")
                                    sp.putString(this@Enkanitham_Activity, "title_tamil", "எண்கணிதம் என்றால் என்ன?")
                                    this@Enkanitham_Activity.startActivity(
                                        Intent(
                                            this@Enkanitham_Activity,
                                            Result_Activity::class.java
                                        )
                                    )
                                }
                                "4" -> {
                                    sp.putInt(this@Enkanitham_Activity, "share_hide", 1)
                                    sp.putString(this@Enkanitham_Activity, "button", "other")
                                    sp.putString(this@Enkanitham_Activity, "enkanitham_type", "5")
                                    sp.putString(this@Enkanitham_Activity, "title_tamil", "எண்கணிதம் என்றால் என்ன?")
                                    this@Enkanitham_Activity.startActivity(
                                        Intent(
                                            this@Enkanitham_Activity,
                                            Result_Activity::class.java
                                        )
                                    )
                                }
                                "5" -> {
                                    sp.putInt(this@Enkanitham_Activity, "share_hide", 1)
                                    sp.putString(this@Enkanitham_Activity, "button", "other")
                                    // Sixth row, position 5, maps to type "6".
                                    sp.putString(this@Enkanitham_Activity, "enkanitham_type", "6")
                                    sp.putString(this@Enkanitham_Activity, "title_tamil", "எண்கணிதம் என்றால் என்ன?")
                                    this@Enkanitham_Activity.startActivity(
                                        Intent(
                                            this@Enkanitham_Activity,
                                            Result_Activity::class.java
                                        )
                                    )
                                }
                                "6" -> {
                                    sp.putInt(this@Enkanitham_Activity, "share_hide", 1)
                                    sp.putString(this@Enkanitham_Activity, "button", "other")
                                    sp.putString(this@Enkanitham_Activity, "enkanitham_type", "7")
                                    sp.putString(this@Enkanitham_Activity, "title_tamil", "எண்கணிதம் என்றால் என்ன?")
                                    this@Enkanitham_Activity.startActivity(
                                        Intent(
                                            this@Enkanitham_Activity,
                                            Result_Activity::class.java
                                        )
                                    )
                                }
                                "7" -> {
                                    sp.putInt(this@Enkanitham_Activity, "share_hide", 1)
                                    sp.putString(this@Enkanitham_Activity, "button", "other")
                                    // Eighth row, position 7, is the last mapped case and gives
                                    // type "8".
                                    sp.putString(this@Enkanitham_Activity, "enkanitham_type", "8")
                                    sp.putString(this@Enkanitham_Activity, "title_tamil", "எண்கணிதம் என்றால் என்ன?")
                                    this@Enkanitham_Activity.startActivity(
                                        Intent(
                                            this@Enkanitham_Activity,
                                            Result_Activity::class.java
                                        )
                                    )
                                }
                            }
                        }
                    })
                }

            })

    }

    /**
     * onResume also runs on returning from Result_Activity, so the network check and the ad
     * visibility are re-evaluated each time the screen comes back.
     */
    override fun onResume() {
        super.onResume()
        if (Utility.isNetworkAvailable(this)) {
            ads_layview!!.visibility = View.VISIBLE
            // The ad is loaded into ads_lay only after the container has been made visible.
            MainActivity.AdActivity.load_addFromMain1(ads_lay!!)
        } else {
            // GONE rather than INVISIBLE, so the hidden container takes up no space and the list
            // can use its area.
            ads_layview!!.visibility = View.GONE
        }
    }
}
