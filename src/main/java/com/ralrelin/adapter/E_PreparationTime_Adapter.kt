/*
 * Edits a list of PreparationTime entries in place, one row per entry, with quantity-from,
 * quantity-to and required-time fields and a delete button. Each bind fills the three EditTexts
 * from mList and then attaches TextWatchers that copy every change back into the same entry. The
 * holder keeps the watchers it added, so the next bind can detach them before reuse. Deleting
 * removes the entry from mList and rebinds every row, so the positions captured by the listeners
 * stay in step with the list.
 */
package com.ralrelin.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import com.ralrelin.R
import com.ralrelin.activity.E_ProductMaster_AddUpdate_Activity
import com.ralrelin.pojo.PreparationTime

/**
 * mList is changed directly by typing and deleting, so any code holding the same list object sees
 * the edits without a callback.
 */
class E_PreparationTime_Adapter(
    val mContext: Context,
    val mList: ArrayList<PreparationTime>,
    val mView: E_ProductMaster_AddUpdate_Activity
) : RecyclerView.Adapter<E_PreparationTime_Adapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): E_PreparationTime_Adapter.ViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.adapter_preparation_time, parent, false)
        return E_PreparationTime_Adapter.ViewHolder(v)
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    override fun onBindViewHolder(holder: E_PreparationTime_Adapter.ViewHolder, position: Int) {
        try {
            // The watchers of the row this holder showed before are taken off, and the fields are
            // filled before the new watchers are added, so this fill does not write back into mList.
            holder.edt_quantity_from.removeTextChangedListener(holder.fromWatcher)
            holder.edt_quantity_to.removeTextChangedListener(holder.toWatcher)
            holder.edt_required_time.removeTextChangedListener(holder.timeWatcher)
            holder.edt_quantity_from.setText(mList.get(position).quantityFrom)
            holder.edt_quantity_to.setText(mList.get(position).quantityTo)
            holder.edt_required_time.setText(mList.get(position).requiredTime)

            // The watcher captures this bind's position and writes into that mList entry on every
            // keystroke.
            holder.edt_quantity_from.addTextChangedListener(object : TextWatcher {
                override fun onTextChanged(charSequence: CharSequence?, p1: Int, p2: Int, p3: Int) {
                    // Clearing the field stores an empty string, so erasing "10" leaves
                    // quantityFrom as "" in the list.
                    if (charSequence?.toString()!!.length > 0) {
                        mList.get(position).quantityFrom = charSequence?.toString()
                    } else {
                        mList.get(position).quantityFrom = ""
                    }
                }

                override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                }

                override fun afterTextChanged(p0: Editable?) {}
            }.also { holder.fromWatcher = it })

            holder.edt_quantity_to.addTextChangedListener(object : TextWatcher {
                override fun onTextChanged(charSequence: CharSequence?, p1: Int, p2: Int, p3: Int) {
                    if (charSequence?.toString()!!.length > 0) {
                        mList.get(position).quantityTo = charSequence?.toString()
                    } else {
                        mList.get(position).quantityTo = ""
                    }
                }

                override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                }

                override fun afterTextChanged(p0: Editable?) {}
            }.also { holder.toWatcher = it })

            holder.edt_required_time.addTextChangedListener(object : TextWatcher {
                override fun onTextChanged(charSequence: CharSequence?, p1: Int, p2: Int, p3: Int) {
                    if (charSequence?.toString()!!.length > 0) {
                        mList.get(position).requiredTime = charSequence?.toString()
                    } else {
                        mList.get(position).requiredTime = ""
                    }
                }

                override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                }

                override fun afterTextChanged(p0: Editable?) {}
            }.also { holder.timeWatcher = it })

            // Delete uses the position captured at bind time, which stays correct because removeAt
            // rebinds all rows.
            holder.btn_delete.setOnClickListener(object:View.OnClickListener{
                override fun onClick(p0: View?) {
                    removeAt(position)
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * notifyDataSetChanged rebinds every visible row, so the positions captured by the watchers
     * and delete listeners match the shorter list. For example, with three rows, deleting index 0
     * makes the old index 2 rebind as position 1.
     */
    fun removeAt(position: Int) {
        mList.removeAt(position)
        notifyDataSetChanged()
    }


    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val edt_quantity_from = itemView.findViewById<EditText>(R.id.edt_quantity_from)
        val edt_quantity_to = itemView.findViewById<EditText>(R.id.edt_quantity_to)
        val edt_required_time = itemView.findViewById<EditText>(R.id.edt_required_time)
        val btn_delete = itemView.findViewById<Button>(R.id.btn_delete)
        /**
         * These are null until the first bind. After that, each holds the watcher the latest bind
         * added to its field.
         */
        var fromWatcher: TextWatcher? = null
        var toWatcher: TextWatcher? = null
        var timeWatcher: TextWatcher? = null

    }


}
