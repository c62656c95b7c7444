/*
 * Shows the login screen: it checks that user name and password are filled in and passes them to
 * B_LoginPresenter, either from a click on login or from the keyboard's send action on the
 * password field. Two image buttons set the app language to English or Chinese through
 * Utils.setLanguageDefault.
 */
package com.ralrelin.activity

import android.os.Bundle
import android.support.design.widget.TextInputEditText
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.ImageButton
import android.widget.TextView
import com.ralrelin.R
import com.ralrelin.application.Constants
import com.ralrelin.application.Utils
import com.ralrelin.presenter.B_LoginPresenter

class B_LoginActivity : C_BaseActivity(){

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)

        passwordSendButton()

        (findViewById(R.id.btn_america) as ImageButton).setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(v : View) {
                    Utils.setLanguageDefault(Constants.language_English, false, this@B_LoginActivity)
                }
            }
        )

        (findViewById(R.id.btn_china) as ImageButton).setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(v : View) {
                    Utils.setLanguageDefault(Constants.language_China, false, this@B_LoginActivity)
                }
            }
        )
    }

    /**
     * Reads both fields only after validate passes, so the presenter never receives an empty user
     * name or password.
     */
    fun login(v: View){
        if(validate()){
            B_LoginPresenter(this, this).login((findViewById(R.id.edt_username) as TextInputEditText).getText().toString(),
                (findViewById(R.id.edt_password) as TextInputEditText).getText().toString())
        }
    }

    /**
     * Makes the send key on the password keyboard start login. The action is consumed by returning
     * true even when validation fails, and other actions return false so the default handling
     * runs. Because login validates again, valid input is checked twice.
     */
    fun passwordSendButton(){
        (findViewById(R.id.edt_password) as TextInputEditText).setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v : TextView, actionId : Int, event : KeyEvent?) : Boolean {
                if (actionId == EditorInfo.IME_ACTION_SEND){
                    if(validate()){
                        login(v)
                    }

                    return true;
                }
                return false;
            }
        })
    }

    /**
     * Checks the user name before the password and shows a message for the first empty one only; a
     * null text counts as empty.
     */
    fun validate(): Boolean{
        if(TextUtils.isEmpty((findViewById(R.id.edt_username) as TextInputEditText).getText())){
            Utils.showMessage(this, getString(R.string.e_username))
        }
        else if(TextUtils.isEmpty((findViewById(R.id.edt_password) as TextInputEditText).getText())){
            Utils.showMessage(this, getString(R.string.e_password))
        }
        else
            return true

        return false
    }

}
