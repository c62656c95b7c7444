/*
 * Shows the delivery users linked to the stored relation id and lets the user open a screen to add
 * one or open a dialog to link found users. Each time the fragment resumes, it asks
 * C_I_DeliveryUserList_Presenter to load the current relations. The find button builds a dialog
 * whose rows, add button and select-all checkbox all read and change the same mListSerchUser items
 * through their isSelected flags. The dialog registers its listeners first and requests the search
 * results last, passing this fragment to the presenter each time.
 */
package com.ralrelin.fragment

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.TextView

import com.ralrelin.R
import com.ralrelin.activity.Add_Edit_DeliveryUser_Activity
import com.ralrelin.adapter.C_I_DilveryUserList_Adapter
import com.ralrelin.adapter.Search_DeliverUserList_Adapter
import com.ralrelin.application.Utils
import com.ralrelin.pojo.Relation_Current_List
import com.ralrelin.presenter.C_I_DeliveryUserList_Presenter
import com.google.gson.Gson

import java.util.ArrayList

class C_I_DeliveryUserList_Fragment : Fragment(){

    var txt_common_subtitle: TextView?=null
    var btn_add_new_delivery_user: Button?=null
    var btn_find_new_delivery_user: Button?=null
    var rv_common: RecyclerView?=null
    var txt_no_record_common: TextView?=null
    var mAdapter: C_I_DilveryUserList_Adapter?=null
    var mSearchAdapter: Search_DeliverUserList_Adapter?=null
    /**
     * Holds the search results shared by the dialog's adapter, the add button and the select-all
     * checkbox; each item's isSelected flag is the only record of what is chosen.
     */
    var mListSerchUser: ArrayList<Relation_Current_List>?=null
    /**
     * Replaced on every call to searchNewDeliveryUser, so it always refers to the most recently
     * opened dialog.
     */
    var mDialogView: View?=null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        var view: View = inflater.inflate(R.layout.fragment_delivery_user_list, container, false)
        txt_common_subtitle = view.findViewById<View>(R.id.txt_common_subtitle) as TextView
        rv_common = view.findViewById<View>(R.id.rv_common) as RecyclerView
        txt_no_record_common = view.findViewById<View>(R.id.txt_no_record_common) as TextView
        btn_add_new_delivery_user = view.findViewById<View>(R.id.btn_add_new_delivery_user) as Button
        btn_find_new_delivery_user = view.findViewById<View>(R.id.btn_find_new_delivery_user) as Button
        txt_common_subtitle?.setText(getString(R.string.l_delivery_user))
        btn_add_new_delivery_user?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // getActivity()!! throws if the fragment is detached when the click arrives.
                startActivity(Intent(getActivity()!!, Add_Edit_DeliveryUser_Activity::class.java))
            }
        })
        btn_find_new_delivery_user?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                searchNewDeliveryUser()
            }
        })
        return view
    }

    override fun onResume() {
        super.onResume()
        // Reloading on every resume means the list is refreshed after returning from
        // Add_Edit_DeliveryUser_Activity; the presenter receives this fragment along with the
        // fixed codes and the stored relation id.
        C_I_DeliveryUserList_Presenter(getActivity()!!, this).getUserRelations("RTL2DEL", Utils.getRelationID(getActivity()!!), "RU")
    }

    fun searchNewDeliveryUser(){
        try {
            mDialogView = LayoutInflater.from(getActivity()!!).inflate(R.layout.dialog_add_new_delivery_user, null)
            // show() returns the dialog, which is kept so the close button can dismiss it.
            val mAlertDialog = AlertDialog.Builder(getActivity()!!, R.style.yourCustomDialog).setView(mDialogView).show()
            mDialogView?.findViewById<TextView>(R.id.txt_common_subtitle)?.setText(getString(R.string.lsearch_new_delivery_user_to_associate))
            // The adapter is attached only if results already exist when the dialog opens;
            // otherwise the RecyclerView is left without an adapter.
            if(mListSerchUser!=null && mListSerchUser!!.size>0){
                mDialogView?.findViewById<RecyclerView>(R.id.rv_common)?.apply {
                    layoutManager = LinearLayoutManager(getActivity()!!)
                }
                mSearchAdapter = Search_DeliverUserList_Adapter(getActivity()!!,mListSerchUser!!, this)
                mDialogView?.findViewById<RecyclerView>(R.id.rv_common)?.adapter = mSearchAdapter
            }

            mDialogView?.findViewById<Button>(R.id.btn_add_dialog)?.setOnClickListener(object : View.OnClickListener{
                override fun onClick(p0: View?) {
                    // Each id passes through a string template, so the JSON is an array of
                    // strings; for example, selected items with parentRelationID 5 and 9 give
                    // ["5","9"].
                    val mList = ArrayList<String>()
                    if(mListSerchUser!=null && mListSerchUser!!.size>0){

                        // Collect the parent relation ids of all selected users
                        for(x in 0 until mListSerchUser!!.size){
                            if(mListSerchUser?.get(x)?.isSelected?:false){
                                mList.add("${mListSerchUser?.get(x)?.parentRelationID}")
                            }
                        }

                        // Nothing is sent when the result list is null or empty, but a non-empty
                        // list with nothing selected still sends "[]"; the dialog stays open after
                        // the call.
                        C_I_DeliveryUserList_Presenter(getActivity()!!, this@C_I_DeliveryUserList_Fragment).AddCompanyRelation("RTL2DEL", Utils.getRelationID(getActivity()!!), Gson().toJson(mList))
                    }
                }
            })

            mDialogView?.findViewById<Button>(R.id.btn_close_dialog)?.setOnClickListener(object : View.OnClickListener{
                override fun onClick(p0: View?) {
                    mAlertDialog?.dismiss()
                    // Closing also reloads the main list so that any users linked from the dialog
                    // appear without waiting for a resume.
                    C_I_DeliveryUserList_Presenter(getActivity()!!, this@C_I_DeliveryUserList_Fragment).getUserRelations("RTL2DEL", Utils.getRelationID(getActivity()!!), "RU")
                }
            })

            // Select or deselect every user in the search list
            mDialogView?.findViewById<CheckBox>(R.id.chk_all)?.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener{
                override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                    // Both branches of each inner check assign the same value, so every item ends
                    // up matching the checkbox state whatever it was before.
                    if(isChecked){
                        if(mListSerchUser!=null && mListSerchUser!!.size>0){
                            for(x in 0 until mListSerchUser!!.size){
                                if(mListSerchUser?.get(x)?.isSelected?:false){
                                    mListSerchUser?.get(x)?.isSelected = true
                                }else{
                                    mListSerchUser?.get(x)?.isSelected = true
                                }
                            }
                            // Without this notify the rows would keep showing their old checked
                            // state, because only the backing items changed.
                            mSearchAdapter?.notifyDataSetChanged()
                        }
                    } else{
                        if(mListSerchUser!=null && mListSerchUser!!.size>0){
                            for(x in 0 until mListSerchUser!!.size){
                                if(mListSerchUser?.get(x)?.isSelected?:false){
                                    mListSerchUser?.get(x)?.isSelected = false
                                }else{
                                    mListSerchUser?.get(x)?.isSelected = false
                                }
                            }
                            mSearchAdapter?.notifyDataSetChanged()
                        }
                    }
                }
            })
            // The search request is made after every listener is registered, with the "NU" code
            // instead of the "RU" code used for the main list.
            C_I_DeliveryUserList_Presenter(getActivity()!!, this).getUserRelationsForSearch("RTL2DEL", Utils.getRelationID(getActivity()!!), "NU")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
