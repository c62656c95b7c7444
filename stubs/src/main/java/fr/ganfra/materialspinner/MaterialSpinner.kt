// Stand-in for the MaterialSpinner library: a plain Spinner whose position 0 is a hint row
// (app:ms_hint). Spinner positions (setSelection, getSelectedItemPosition) count the hint row,
// so adapter item i sits at position i + 1; the item-selected listener is told position - 1,
// so it sees adapter indexes and -1 for the hint.
package fr.ganfra.materialspinner

import android.content.Context
import android.database.DataSetObserver
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.BaseAdapter
import android.widget.Spinner
import android.widget.SpinnerAdapter
import android.widget.TextView

class MaterialSpinner : Spinner {

    private var hint: CharSequence? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        hint = readHint(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        hint = readHint(context, attrs)
    }

    override fun setAdapter(adapter: SpinnerAdapter?) {
        super.setAdapter(if (adapter == null) null else HintAdapter(adapter))
    }

    override fun setOnItemSelectedListener(listener: AdapterView.OnItemSelectedListener?) {
        if (listener == null) {
            super.setOnItemSelectedListener(null)
            return
        }
        super.setOnItemSelectedListener(object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                listener.onItemSelected(parent, view, position - 1, id)
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
                listener.onNothingSelected(parent)
            }
        })
    }

    // Wraps the caller's adapter with the hint row in front. Spinner allows one view type only,
    // so hint rows are tagged and never handed to the caller's adapter for reuse.
    private inner class HintAdapter(private val items: SpinnerAdapter) : BaseAdapter() {

        init {
            items.registerDataSetObserver(object : DataSetObserver() {
                override fun onChanged() = notifyDataSetChanged()
                override fun onInvalidated() = notifyDataSetInvalidated()
            })
        }

        override fun getCount(): Int = items.count + 1

        override fun getItem(position: Int): Any? = if (position == 0) hint else items.getItem(position - 1)

        override fun getItemId(position: Int): Long = if (position == 0) -1L else items.getItemId(position - 1)

        override fun hasStableIds(): Boolean = items.hasStableIds()

        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View =
            if (position == 0) hintView(android.R.layout.simple_spinner_item, parent)
            else items.getView(position - 1, reusable(convertView), parent)

        override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View =
            if (position == 0) hintView(android.R.layout.simple_spinner_dropdown_item, parent)
            else items.getDropDownView(position - 1, reusable(convertView), parent)

        private fun reusable(convertView: View?): View? = if (convertView?.tag === HINT_TAG) null else convertView

        private fun hintView(layout: Int, parent: ViewGroup): View {
            val view = LayoutInflater.from(parent.context).inflate(layout, parent, false) as TextView
            view.text = hint ?: ""
            view.hintTextColors?.let { view.setTextColor(it) }
            view.tag = HINT_TAG
            return view
        }
    }

    companion object {
        private val HINT_TAG = Any()

        // Reads app:ms_hint (declared in res/values/attrs.xml) by name, as a string resource or
        // as literal text.
        private fun readHint(context: Context, attrs: AttributeSet?): CharSequence? {
            if (attrs == null) return null
            for (i in 0 until attrs.attributeCount) {
                if (attrs.getAttributeName(i) == "ms_hint") {
                    val resId = attrs.getAttributeResourceValue(i, 0)
                    return if (resId != 0) context.getText(resId) else attrs.getAttributeValue(i)
                }
            }
            return null
        }
    }
}
