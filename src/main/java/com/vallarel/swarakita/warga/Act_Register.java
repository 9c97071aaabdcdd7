/*
 * Runs the sign-up screen: it wires each text field to a floating label and a hidden warning,
 * fills a security-question spinner whose last entry reveals a custom-question field, and adds a
 * sign-up action to the options menu. Tapping that action runs validate(), which resets and
 * re-checks every field. If all checks pass, the values go into a RegisterData that
 * LG_CtrlSend.register sends. A non-cancelable loading dialog stays up until one of the listener
 * callbacks dismisses it on the UI thread. Preset questions are read from the "in" locale
 * resources, whatever language the screen is shown in.
 */
package com.vallarel.swarakita.warga;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.vallarel.loginregister.JSONString;
import com.vallarel.loginregister.LG_CtrlSend;
import com.vallarel.loginregister.RegisterData;
import com.vallarel.swarakita.data.connection.IConnectorRcvListener;
import com.vallarel.swarakita.type.SKSpinnerAdapter;
import com.vallarel.swarakita.view.HintEditText;
import com.vallarel.swarakita.view.LoadingDialog;
import com.vallarel.swarakita.warga.function.GeneralFunction;

import java.util.Locale;

@TargetApi(3)
public class Act_Register extends Act_LoggedOff implements MenuItem.OnMenuItemClickListener, AdapterView.OnItemSelectedListener {

    /**
     * Root of the inflated layout; every view is looked up from it, and its context builds the
     * spinner adapter, the loading dialog, the request and the failure toast.
     */
    private View view;
    /**
     * Rebuilt each time the menu is prepared; onMenuItemClick compares the clicked item against
     * it.
     */
    private MenuItem om_signUp;

    //Field Nama Depan
    private HintEditText et_first;
    /**
     * Label view handed to et_first through setFloatLabel; the same pairing is repeated for every
     * text field.
     */
    private TextView tv_first;
    /**
     * Hidden at start and by every validate() call; shown only when the first-name field is empty.
     */
    private TextView tv_firstWarning;
    //-----------

    //Field Nama Belakang
    private HintEditText et_last;
    private TextView tv_last;
    private TextView tv_lastWarning;
    //-----------

    //Field Email
    private HintEditText et_email;
    private TextView tv_email;
    private TextView tv_emailWarning;
    //-----------

    //Field Sec Question
    private Spinner spn_secQuestion;
    //-----------

    //Field Custom Question
    private HintEditText et_custom;
    private TextView tv_custom;
    private TextView tv_customWarning;
    //-----------

    //Field Answer
    private HintEditText et_answer;
    private TextView tv_answer;
    private TextView tv_answerWarning;
    //-----------

    private LoadingDialog loadingDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarVisibility(View.GONE);

        view = getLayoutInflater().inflate(R.layout.act_register, null);
        setContentView(view);

        //first field----------------------------------------------------------------------
        tv_first = (TextView) view.findViewById(R.id.tv_firstLabel);
        et_first = (HintEditText) view.findViewById(R.id.et_first);
        et_first.setFloatLabel(tv_first);

        tv_firstWarning = (TextView) view.findViewById(R.id.tv_firstWarning);
        // Every warning starts hidden; validate() is the only code that shows them.
        tv_firstWarning.setVisibility(View.GONE);
        //------------

        //last field----------------------------------------------------------------------
        tv_last = (TextView) view.findViewById(R.id.tv_lastLabel);
        et_last = (HintEditText) view.findViewById(R.id.et_last);
        et_last.setFloatLabel(tv_last);

        tv_lastWarning = (TextView) view.findViewById(R.id.tv_lastWarning);
        tv_lastWarning.setVisibility(View.GONE);
        //------------

        //email field--------------------------------------------------------------------
        tv_email = (TextView) view.findViewById(R.id.tv_emailLabel);
        et_email = (HintEditText) view.findViewById(R.id.et_email);
        et_email.setFloatLabel(tv_email);

        tv_emailWarning = (TextView) view.findViewById(R.id.tv_emailWarning);
        tv_emailWarning.setVisibility(View.GONE);
        //--------------------
        String[] question = getResources().getStringArray(R.array.securityQuestion);
        spn_secQuestion = (Spinner) view.findViewById(R.id.spn_question);
        SKSpinnerAdapter adtQuestion = new SKSpinnerAdapter(view.getContext(), question);
        spn_secQuestion.setAdapter(adtQuestion);
        // onItemSelected shows or hides the custom-question field as the selection changes.
        spn_secQuestion.setOnItemSelectedListener(this);

        //custom field-----------------------------------------------------
        tv_custom = (TextView) view.findViewById(R.id.tv_customLabel);
        et_custom = (HintEditText) view.findViewById(R.id.et_custom);
        et_custom.setFloatLabel(tv_custom);

        tv_customWarning = (TextView) view.findViewById(R.id.tv_customWarning);
        tv_customWarning.setVisibility(View.GONE);
        //--------------------------------------------------------

        //answer field--------------------------------------------
        tv_answer = (TextView) view.findViewById(R.id.tv_answerLabel);
        et_answer = (HintEditText) view.findViewById(R.id.et_answer);
        et_answer.setFloatLabel(tv_answer);

        tv_answerWarning = (TextView) view.findViewById(R.id.tv_answerWarning);
        tv_answerWarning.setVisibility(View.GONE);
        //-----------------------------------------------------------
        loadingDialog = new LoadingDialog(view.getContext());
        // Not cancelable, so the user cannot dismiss it mid-request; only the two listener
        // callbacks dismiss it.
        loadingDialog.setCancelable(false);
    }

    /**
     * SHOW_AS_ACTION_ALWAYS needs API 11.
     */
    @TargetApi(11)
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Clearing first keeps a second sign-up item from being added each time the menu is
        // prepared again.
        menu.clear();

        //sign up
        om_signUp = menu.add(Menu.NONE, 1, 1, getString(R.string.signUp));
        om_signUp.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        om_signUp.setOnMenuItemClickListener(this);

        return true;
    }

    /**
     * Hides all warnings, then checks every field without stopping at the first failure, so all
     * problems show at once; returns false if any check fails. Example: first name empty, email
     * filled, answer empty gives first-name and answer warnings and false.
     */
    public boolean validate()
    {
        boolean r = true;

        tv_firstWarning.setVisibility(View.GONE);
        tv_lastWarning.setVisibility(View.GONE);
        tv_emailWarning.setVisibility(View.GONE);
        tv_customWarning.setVisibility(View.GONE);
        tv_answerWarning.setVisibility(View.GONE);

        if(et_first.getText().length() == 0)
        {
            tv_firstWarning.setVisibility(View.VISIBLE);
            r = false;
        }
        else if(!GeneralFunction.verifyUserName(et_first.getText().toString()))
        {
            et_first.setError(getResources().getText(R.string.register_warningUsername));
            r = false;
        }

        if(et_last.getText().length() == 0)
        {
            tv_lastWarning.setVisibility(View.VISIBLE);
            r = false;
        }
        else if(!GeneralFunction.verifyUserName(et_last.getText().toString()))
        {
            et_last.setError(getResources().getText(R.string.register_warningUsername));
            r = false;
        }

        // Email is only checked for being non-empty here.
        if(et_email.getText().length()==0){
            tv_emailWarning.setVisibility(View.VISIBLE);
            r = false;
        }

        // The custom question is required only when the last spinner entry is selected; with a
        // preset question the hidden field may stay empty.
        if(spn_secQuestion.getSelectedItemPosition() == spn_secQuestion.getAdapter().getCount()-1 && et_custom.getText().length() == 0 ){
            tv_customWarning.setVisibility(View.VISIBLE);
            r = false;
        }

        if(et_answer.getText().length()==0){
            tv_answerWarning.setVisibility(View.VISIBLE);
            r = false;
        }

        return r;
    }

    /**
     * Always returns false. The request is sent only for the sign-up item and only when validate()
     * passes; the short-circuit keeps validate() from running for other items.
     */
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if(item.equals(om_signUp) && validate()) {
            String firstName = et_first.getText().toString();
            String lastName = et_last.getText().toString();
            String email = et_email.getText().toString();
            String question = "";

            if(spn_secQuestion.getSelectedItemPosition() == spn_secQuestion.getAdapter().getCount()-1)
            {
                // With the custom entry selected, the typed text is sent as the question exactly
                // as entered.
                question = et_custom.getText().toString();
            }
            else
            {
                //pertanyaan diambil dari resources dengan locale "in"
                try {
                    // Copies the current configuration and only swaps its locale. The new
                    // Resources object reads the question array in "in", indexed by the spinner
                    // position, so the arrays must line up across locales. If this throws,
                    // question stays empty and registration is still sent.
                    Configuration conf = new Configuration(getResources().getConfiguration());
                    conf.locale = new Locale("in");
                    DisplayMetrics metrics = new DisplayMetrics();
                    this.getWindowManager().getDefaultDisplay().getMetrics(metrics);
                    String[] list_quest = new Resources(getAssets(), metrics, conf)
                            .getStringArray(R.array.securityQuestion);
                    question = list_quest[spn_secQuestion.getSelectedItemPosition()];
                }catch (Exception e){
                    e.printStackTrace();
                }finally {
                    // Re-applies the activity's own configuration and metrics, so resources loaded
                    // later use the display locale again rather than "in".
                    getResources().updateConfiguration(getResources().getConfiguration(), getResources().getDisplayMetrics());
                }
            }

            String answer = et_answer.getText().toString();

            RegisterData registerData = new RegisterData();
            registerData.Answer = answer;
            registerData.Email = email;
            registerData.FirstName = firstName;
            registerData.LastName = lastName;
            registerData.Question = question;

            // Shown before sending so it is up before either callback can dismiss it.
            loadingDialog.show();
            IConnectorRcvListener listener = new IConnectorRcvListener() {
                @Override
                public void onConnectorRcvListener(Context context, JSONString data) {
                    // The callbacks are posted with runOnUiThread because the dialog and the toast
                    // must be touched on the UI thread; on success the received data is not read,
                    // only the dialog is closed.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            loadingDialog.dismiss();
                        }
                    });
                }

                @Override
                public void onConnectorFailedListener(Context context) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            loadingDialog.dismiss();
                            // On failure the user also gets the noConnection message.
                            Toast.makeText(view.getContext(), R.string.noConnection, Toast.LENGTH_LONG).show();
                        }
                    });
                }
            };
            LG_CtrlSend.register(view.getContext(), registerData, listener);
        }
        return false;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Reacts only to the security-question spinner.
        if(parent.equals(spn_secQuestion)){
            if(position == spn_secQuestion.getAdapter().getCount()-1){
                tv_custom.setVisibility(View.VISIBLE);
                et_custom.setVisibility(View.VISIBLE);
                // Any change of selection hides the custom-question warning, even when the field
                // stays visible.
                tv_customWarning.setVisibility(View.GONE);
            }else {
                tv_custom.setVisibility(View.GONE);
                et_custom.setVisibility(View.GONE);
                tv_customWarning.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
