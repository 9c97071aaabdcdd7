/*
 * Builds the settings screen from an inflated layout handed to SK_Act's setContentView, with
 * buttons for the tutorial, the store page and a website, a version label and a three-way
 * font-size choice. The stored size preference preselects one radio button before the change
 * listener is attached. Picking a size saves it under the same preference file and key it was read
 * from, then restarts the whole app.
 */
package com.vallarel.swarakita.warga;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.vallarel.swarakita.view.ListButton;
import com.vallarel.swarakita.warga.function.GeneralFunction;
import com.vallarel.swarakita.warga.function.SharedPrefAccess;

public class SK_Setting_Act extends SK_Act implements RadioGroup.OnCheckedChangeListener{
    protected View view;
    private ListButton btn_tutorial, btn_update, btn_website;
    private RadioButton radioFontS, radioFontM, radioFontL;
    private RadioGroup rgFont;
    private TextView tv_version;
    @Override
    @SuppressLint("NewApi")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The inflated view is kept in a field because onCheckedChanged later uses its context to
        // save the preference.
        view = getLayoutInflater().inflate(R.layout.sk_setting_act, null);
        btn_tutorial = (ListButton) view.findViewById(R.id.btn_tutorial);
        btn_tutorial.setText(R.string.tutorial);
        btn_update = (ListButton) view.findViewById(R.id.btn_update);
        btn_update.setText(R.string.check_updates);
        btn_website = (ListButton) view.findViewById(R.id.btn_website);
        btn_website.setText(R.string.website);

        rgFont = (RadioGroup) view.findViewById(R.id.rgFont);
        radioFontS = (RadioButton) view.findViewById(R.id.radioFontS);
        radioFontM = (RadioButton) view.findViewById(R.id.radioFontM);
        radioFontL = (RadioButton) view.findViewById(R.id.radioFontL);

        tv_version = (TextView) view.findViewById(R.id.tv_version);
        super.setContentView(view);

        // The stored value is matched case-insensitively against the three labels; any other value
        // leaves no radio button checked.
        String size = SharedPrefAccess.getFromXML(this, "File3", "sz");
        if (size.equalsIgnoreCase("Large")){
            radioFontL.setChecked(true);
            radioFontM.setChecked(false);
            radioFontS.setChecked(false);
        }else if (size.equalsIgnoreCase("Medium")){
            radioFontL.setChecked(false);
            radioFontM.setChecked(true);
            radioFontS.setChecked(false);
        }else if (size.equalsIgnoreCase("Small")){
            radioFontL.setChecked(false);
            radioFontM.setChecked(false);
            radioFontS.setChecked(true);
        }
        // Attached only after the preselection above, so those setChecked calls do not save the
        // size and restart the app while the screen opens.
        rgFont.setOnCheckedChangeListener(this);

        // Displays "v. " followed by the text that GeneralFunction.getAppVersion returns for a
        // false flag.
        tv_version.setText("v. "+ GeneralFunction.getAppVersion(this, false));

        btn_tutorial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Ctrl_Page.open_sk_tutorial(SK_Setting_Act.this, false);
            }
        });

        btn_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GeneralFunction.gotoGooglePlay(SK_Setting_Act.this, "com.vallarel.swarakita.warga");
            }
        });

        btn_website.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GeneralFunction.gotoWeb(SK_Setting_Act.this, "http://vendor.example/app-info");
            }
        });
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return super.onCreateView(name, context, attrs);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Only events from rgFont are handled; checkedId is compared with each button's id, and
        // each branch saves the matching label before restarting, so the saved label always
        // corresponds to the checked button.
        if(group.equals(rgFont)){
            if (radioFontL.getId() == checkedId){
                SharedPrefAccess.saveToXML(view.getContext(), "File3", "sz", "Large");
                Ctrl_Page.restartApp(this);
            }else if (radioFontM.getId() == checkedId){
                SharedPrefAccess.saveToXML(view.getContext(), "File3", "sz", "Medium");
                Ctrl_Page.restartApp(this);
            }else if (radioFontS.getId() == checkedId){
                SharedPrefAccess.saveToXML(view.getContext(), "File3", "sz", "Small");
                Ctrl_Page.restartApp(this);
            }
        }
    }
}
