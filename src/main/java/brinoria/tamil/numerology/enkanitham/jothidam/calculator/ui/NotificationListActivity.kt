/*
 * Shows the stored notifications as a list, with a selection mode for deleting some or all of
 * them. Three file-level values are shared by the activity, the nested adapter and the view
 * holder: allnotiList holds every row, notiList holds the selected rows, and checkall marks
 * selection mode. A long press on a row or a tap on the select-all box enters selection mode, and
 * Back leaves it. Delete opens a confirm dialog that calls the ViewModel's delete methods, and
 * each list the getAll LiveData emits refills allnotiList and redraws the rows.
 */
package brinoria.tamil.numerology.enkanitham.jothidam.calculator.ui

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.cardview.widget.CardView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlinx.android.synthetic.main.activity_notificationlist.*
import brinoria.tamil.numerology.enkanitham.jothidam.calculator.ColorGenerator
import brinoria.tamil.numerology.enkanitham.jothidam.calculator.R
import brinoria.tamil.numerology.enkanitham.jothidam.calculator.Utils.Utility
import brinoria.tamil.numerology.enkanitham.jothidam.calculator.room.entity.NotificationEntity
import brinoria.tamil.numerology.enkanitham.jothidam.calculator.viewmodel.NotificationListViewModel
import org.jetbrains.anko.startActivity

/**
 * Holds the selected entries with no duplicates. When its size equals allnotiList's size, every
 * row is selected, so deleteNotification asks once for a delete-all.
 */
val notiList: ArrayList<NotificationEntity>
        = ArrayList()

val allnotiList: ArrayList<NotificationEntity>
        = ArrayList()

/**
 * When true, bind shows each row's checkbox and a row tap toggles that checkbox instead of opening
 * the notification.
 */
var checkall: Boolean
        = false

/**
 * Kept at file level so the adapter's long-click handler can refresh the whole list.
 */
var recyclerAdapter: NotificationListActivity.RecyclerAdapter? = null

class NotificationListActivity : AppCompatActivity() {

    var notificationListViewModel: NotificationListViewModel? = null
    var ads_lay: LinearLayout? = null
    var ads_layview: RelativeLayout? = null
    var allCheckBox: AppCompatCheckBox? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_notificationlist)

        ads_lay = findViewById(R.id.ads_lay)
        ads_layview = findViewById(R.id.ads_layview)

        allCheckBox = findViewById(R.id.allCheckBox)

        // Sets every entry's ischecked to the box's new state and makes notiList either all
        // entries or empty. It enters selection mode even when the box is being unchecked.
        allCheckBox!!.setOnClickListener {
            notiList.clear()

            for (i in 0 until allnotiList.size) {
                allnotiList[i].ischecked = allCheckBox!!.isChecked
            }

            if (allCheckBox!!.isChecked) {
                notiList.addAll(allnotiList)
            }

            checkall = true

            // Posting runs the refresh after the current click has been handled.
            recyclerView.post {
                recyclerAdapter!!.notifyDataSetChanged()
            }

        }

        // Until the first LiveData emission, allnotiList is empty, so the list starts with no
        // rows.
        recyclerAdapter = RecyclerAdapter(this, allnotiList, allCheckBox!!)

        recyclerView.setHasFixedSize(true)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = recyclerAdapter

        notificationListViewModel = ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory(application))[NotificationListViewModel::class.java]

        // Each emission replaces allnotiList and clears the selection, because the old selection
        // may point at rows that no longer exist. checkall is not reset here, so selection mode
        // stays on after a reload.
        notificationListViewModel!!.getAll.observe(this, { list ->

            println("=======noti size:"+list.size)

            notiList.clear()

            allnotiList.clear()
            allnotiList.addAll(list)

            // A non-empty list hides the empty message and shows the delete bar; the ad area is
            // shown only when the network is available.
            if (list!=null && list.size>0) {
                no_listrecord.visibility = View.GONE

                delete_lay.visibility = View.VISIBLE

                if (Utility.isNetworkAvailable(this)) {
                    ads_layview!!.visibility = View.VISIBLE
                }else{
                    ads_layview!!.visibility = View.GONE
                }
            } else {
                no_listrecord.visibility = View.VISIBLE
                delete_lay.visibility = View.GONE
                ads_layview!!.visibility = View.GONE
            }
            recyclerAdapter!!.notifyDataSetChanged()
        })


        // With nothing selected, a toast is shown and no dialog opens.
        delete_img.setOnClickListener {
            if (notiList.size == 0) {
                Utility.toast_normal(this, "\u0b8f\u0ba4\u0bc7\u0ba9\u0bc1\u0bae\u0bcd \u0b92\u0bb0\u0bc1 \u0b85\u0bb1\u0bbf\u0bb5\u0bbf\u0baa\u0bcd\u0baa\u0bc8 \u0ba4\u0bc7\u0bb0\u0bcd\u0ba8\u0bcd\u0ba4\u0bc6\u0b9f\u0bc1\u0b95\u0bcd\u0b95\u0bb5\u0bc1\u0bae\u0bcd")
            } else {
                deleteNotification()
            }
        }

        back_img.setOnClickListener {
            onBackPressed()
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        notificationListViewModel!!.getAll.removeObserver {}
    }

    /**
     * Back first leaves selection mode by clearing the selection and every ischecked flag; only a
     * Back press outside selection mode closes the activity.
     */
    override fun onBackPressed() {
        if (checkall) {
            checkall = false
            notiList.clear()
            for (i in 0 until allnotiList.size) {
                allnotiList[i].ischecked = false
            }
            recyclerAdapter!!.notifyDataSetChanged()
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Picks between two prompt texts by comparing the two sizes. For example, with 5 of 5 rows
     * selected, Yes calls deleteAllNotification once; with 2 of 5, Yes calls delete twice, once
     * per selected entry.
     */
    fun deleteNotification() {
        val dialog = Dialog(this, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar_MinWidth)
        dialog.setContentView(R.layout.dialog_alert)
        dialog.show()

        println("========ss--" + notiList.size)
        println("========ss--" + allnotiList.size)

        // Assigned in both branches and read later by the Yes handler when it runs.
        val isAllDeleted: Boolean
        var msg = ""
        if (notiList.size == allnotiList.size) {
            msg = "\u0b85\u0ba9\u0bc8\u0ba4\u0bcd\u0ba4\u0bc1 \u0b85\u0bb1\u0bbf\u0bb5\u0bbf\u0baa\u0bcd\u0baa\u0bc1\u0b95\u0bb3\u0bc8\u0baf\u0bc1\u0bae\u0bcd \u0ba8\u0bc0\u0b95\u0bcd\u0b95 \u0bb5\u0bc7\u0ba3\u0bcd\u0b9f\u0bc1\u0bae\u0bbe?"
            isAllDeleted = true
        } else {
            msg = "\u0ba4\u0bc7\u0bb0\u0bcd\u0bb5\u0bc1 \u0b9a\u0bc6\u0baf\u0bcd\u0baf\u0baa\u0bcd\u0baa\u0b9f\u0bcd\u0b9f \u0baa\u0ba4\u0bbf\u0bb5\u0bc8 \u0ba8\u0bc0\u0b95\u0bcd\u0b95 \u0bb5\u0bc7\u0ba3\u0bcd\u0b9f\u0bc1\u0bae\u0bbe?"
            isAllDeleted = false
        }

        dialog.findViewById<TextView>(R.id.title_txt).text = msg

        dialog.findViewById<Button>(R.id.yes_btn).setOnClickListener {

            if (isAllDeleted) {
                notificationListViewModel!!.deleteAllNotification()
            } else {
                for (tempd in notiList) {
                    notificationListViewModel!!.delete(tempd)
                }
            }
            allCheckBox!!.isChecked = false
            // Leaves selection mode, so the checkboxes are hidden the next time rows are bound.
            checkall = false

            dialog.dismiss()

        }
        dialog.findViewById<Button>(R.id.no_btn).setOnClickListener {
            dialog.dismiss()
        }

    }


    /**
     * Nested, not inner, so it reaches notiList, checkall and recyclerAdapter without an activity
     * instance.
     */
    class RecyclerAdapter(val context: Context, val notifications: List<NotificationEntity>, val allCheckBox: AppCompatCheckBox) :
            RecyclerView.Adapter<RecyclerViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerViewHolder {

            val v = LayoutInflater.from(parent.context).inflate(R.layout.design_noti_list, parent, false)
            return RecyclerViewHolder(v)
        }

        override fun getItemCount(): Int {
            return notifications.size
        }

        /**
         * Listeners are attached again on every bind and keep the position from that bind; the
         * lint suppression hides the warning about this.
         */
        override fun onBindViewHolder(holder: RecyclerViewHolder, @SuppressLint("RecyclerView") position: Int) {

            // In selection mode a tap flips the row's checkbox, and the check-change listener
            // below then updates notiList. Outside selection mode a tap opens
            // NotificationViewActivity with the entity as "contentData" and "notiList" as "via".
            holder.root_cardview.setOnClickListener(View.OnClickListener {

                if (checkall) {

                    if (notifications[position].ischecked) {
                        holder.checkBox.isChecked = false
                    } else {
                        holder.checkBox.isChecked = true
                    }

                } else {
                    val cd = notifications[position]
                    context.startActivity<NotificationViewActivity>(
                            "contentData" to cd,
                            "via" to "notiList"
                    )
                }

            })

            // Outside selection mode, a long press turns selection mode on and marks this row. The
            // full refresh rebinds every row, and bind then checks this row's box, which runs the
            // check-change listener and adds the row to notiList.
            holder.root_cardview.setOnLongClickListener(object : View.OnLongClickListener {
                override fun onLongClick(p0: View?): Boolean {

                    if (checkall) {

                        if (notifications[position].ischecked) {
                            holder.checkBox.isChecked = false
                        } else {
                            holder.checkBox.isChecked = true
                        }

                    } else {
                        checkall = true
                        notiList.clear()

                        notifications[position].ischecked = true

                        recyclerAdapter!!.notifyDataSetChanged()
                    }

                    return false
                }

            })

            // Unchecking removes the entry first. After that, the rest runs only while notiList is
            // smaller than the full list. For example, with 3 rows and 2 selected, checking the
            // third adds it, notiList reaches 3 and the select-all box becomes checked. Unchecking
            // one of the 3 removes it first, so the sizes differ, the flag is set to false and the
            // select-all box is cleared.
            holder.checkBox.setOnCheckedChangeListener { p0, p1 ->
                println("========ss bef notiList.size" + notiList.size)
                println("========ss bef notifications.size" + notifications.size)

                if (!p1) {
                    notiList.remove(notifications[position])
                }

                if (notiList.size != notifications.size) {
                    if (p1) {
                        // The contains test keeps notiList free of duplicates, so comparing its
                        // size with notifications means "all selected".
                        if (!notiList.contains(notifications[position])) {
                            notiList.add(notifications[position])
                        }
                    }
                    notifications[position].ischecked = p1

                    if (notiList.size == notifications.size) {
                        allCheckBox.isChecked = true
                    } else {
                        allCheckBox.isChecked = false
                    }
                }

                println("========ss aft notiList.size" + notiList.size)
                println("========ss aft notifications.size" + notifications.size)

            }
            // bind runs after the listeners are attached, so the isChecked value set in bind goes
            // through the new check-change listener.
            holder.bind(notifications[position], context)
        }
    }

    class RecyclerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val bm_txt: TextView = itemView.findViewById(R.id.bm_txt)
        val time_txt: TextView = itemView.findViewById(R.id.time_txt)
        val root_cardview: CardView = itemView.findViewById(R.id.root_cardview)
        val count_cardview: CardView = itemView.findViewById(R.id.count_cardview)
        val count_txt: TextView = itemView.findViewById(R.id.count_txt)
        val checkBox: AppCompatCheckBox = itemView.findViewById(R.id.checkBox)

        /**
         * Both date and time must be non-null; the !! operators throw otherwise.
         */
        fun bind(tableData: NotificationEntity, context: Context) {

            val date = Utility.convert_str(tableData.date!!, tableData.time)
            val timeAgo = Utility.getFriendlyTime(date!!, tableData.time!!)

            // Checkbox visibility follows the shared selection-mode flag, so a full refresh shows
            // or hides the checkboxes on every row.
            if (checkall) {
                checkBox.visibility = View.VISIBLE
            } else {
                checkBox.visibility = View.GONE
            }

            println("=======bbb ischecked:" + tableData.ischecked)

            checkBox.isChecked = tableData.ischecked

            bm_txt.text = tableData.bm
            time_txt.text = timeAgo
            // A new random color is picked on each bind, so a row's badge color can change when
            // the list refreshes.
            count_cardview.setCardBackgroundColor(ColorGenerator.getRandomColor())
            // Shows the holder's 0-based position plus one, so the first row shows 1.
            count_txt.text = "" + (position + 1)

            // An isRead value of 1 gives a white card; null or any other value gives litewhite.
            if (tableData.isRead != null && tableData.isRead == 1) {
                root_cardview.setCardBackgroundColor(context.resources.getColor(R.color.white))
            } else {
                root_cardview.setCardBackgroundColor(context.resources.getColor(R.color.litewhite))
            }
        }
    }

    override fun onResume() {
        super.onResume()
        if (Utility.isNetworkAvailable(this)) {
            ads_layview!!.visibility = View.VISIBLE
            // The banner load is started again on every resume while the network is available.
            MainActivity.facebookBannerAd.load_addFromMainfbbanner(ads_lay!!)
        } else {
            ads_layview!!.visibility = View.GONE
        }
    }

}
