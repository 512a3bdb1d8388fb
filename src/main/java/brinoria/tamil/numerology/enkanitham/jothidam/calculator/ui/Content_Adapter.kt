/*
 * Feeds a ListView from a list of NumerologyTable records, showing each record's subtitle in an
 * inflated card row. The row count is the list size, and both getItem and getItemId return the
 * position itself, so callers get an index rather than a record. Every getView call inflates a new
 * row and points the shared widget fields at that row's views.
 */
package brinoria.tamil.numerology.enkanitham.jothidam.calculator.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView

import androidx.cardview.widget.CardView

import com.makeramen.roundedimageview.RoundedImageView

import brinoria.tamil.numerology.enkanitham.jothidam.calculator.R
import brinoria.tamil.numerology.enkanitham.jothidam.calculator.room.entity.NumerologyTable

class Content_Adapter(contxt: Context, contents_array: List<NumerologyTable>) : BaseAdapter() {
    var context: Context? = null
    val mInflater: LayoutInflater
    var contents_array: List<NumerologyTable>
    var cardView2: CardView? = null
    var roundedImageView: RoundedImageView? = null
    var cardview_txt2: TextView? = null

    init {
        context = contxt
        this.contents_array = contents_array
        // The inflater is taken from the constructor context once and reused by every getView
        // call.
        mInflater = contxt.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    }

    override fun getCount(): Int {
        return contents_array.size
    }

    // The item is its own position; the activity's click handler relies on this.
    override fun getItem(position: Int): Any {
        return position
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        // Passing parent with attachToRoot false lets the layout's params resolve against the
        // ListView while leaving the ListView to add the row itself.
        val view = mInflater.inflate(R.layout.enkanitham_adapterlayout_numlib, parent, false)
        // These fields only ever hold the widgets of the most recently built row, because each
        // call overwrites them.
        cardView2 = view.findViewById(R.id.cardview2)
        roundedImageView = view.findViewById(R.id.iv_look)
        cardview_txt2 = view.findViewById(R.id.cardview_txt2)
        // Prefixing an empty string turns the subtitle into text, so a null subtitle is displayed
        // as the word null.
        cardview_txt2!!.setText("" +contents_array[position].subtitle)

        return view
    }
}
