/*
 * A profile form for a name, a gender and a country, which restores and saves values through
 * AppUtils under the keys "nm", "gndr" and "ctr". The gender tiles flip the gender field and swap
 * the selected images. Country selection goes through CountryClickListener, which writes straight
 * into the public country field. Saving requires a non-empty name and country and then closes the
 * screen; an empty field shows a dialog and saves nothing.
 */
package com.garveto.ultrahd.hdmediaplayer.videoplayer.calling.chatsdata;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.garveto.ultrahd.hdmediaplayer.videoplayer.R;

import app.call.AppController;
import app.util.AppUtils;
import studio.carbonylgroup.textfieldboxes.ExtendedEditText;
import studio.carbonylgroup.textfieldboxes.TextFieldBoxes;

public class ChatUserInfo extends AppCompatActivity {

    public TextFieldBoxes textFieldBoxes;
    public ExtendedEditText nameEditText;
    public ConstraintLayout maleLayout, femaleLayout;
    public ImageView maleImage, femaleImage;
    public Button saveButton;
    /**
     * 1 when the male tile is selected, 0 for female; saved as the string "1" or "0".
     */
    public int gender = 1;
    /**
     * Filled from storage in onCreate and replaced by CountryClickListener; empty blocks saving.
     */
    public String country = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chatuserinfo);
        nameEditText = findViewById(R.id.user_name);
        maleLayout = findViewById(R.id.maletch);
        femaleLayout = findViewById(R.id.femaletch);
        maleImage = findViewById(R.id.maleimg);
        femaleImage = findViewById(R.id.femaleimg);
        saveButton = findViewById(R.id.save_profile);
        textFieldBoxes = findViewById(R.id.text_field_boxes);
        textFieldBoxes.requestFocus();

        maleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Tapping the tile that is already selected changes nothing.
                if (gender != 1) {
                    gender = 1;
                    maleImage.setImageResource(R.drawable.ic_genderselected);
                    femaleImage.setImageResource(R.drawable.ic_gendernotselected);
                }

            }
        });

        femaleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (gender != 0) {
                    gender = 0;
                    femaleImage.setImageResource(R.drawable.ic_genderselected);
                    maleImage.setImageResource(R.drawable.ic_gendernotselected);
                }

            }
        });

        String xname = AppUtils.getString(this, "nm", "");
        String xgender = AppUtils.getString(this, "gndr", "1");
        country = AppUtils.getString(this, "ctr", "");

        // Any stored value other than "1" restores the female selection; a missing value defaults
        // to "1".
        if (xgender.equals("1")) {
            gender = 1;
            maleImage.setImageResource(R.drawable.ic_genderselected);
            femaleImage.setImageResource(R.drawable.ic_gendernotselected);
        } else {
            gender = 0;
            femaleImage.setImageResource(R.drawable.ic_genderselected);
            maleImage.setImageResource(R.drawable.ic_gendernotselected);
        }

        try {
            if (!TextUtils.isEmpty(xname)) {
                nameEditText.setText(xname);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Checks run in order, name first, so only one dialog appears per tap.
                String name = nameEditText.getText().toString();
                if (TextUtils.isEmpty(name)) {
                    AppController.instance.showDialog(ChatUserInfo.this,
                            "Enter Name",
                            "Enter your original Name to create profile", "Ok");
                    return;
                }
                if (TextUtils.isEmpty(country)) {
                    AppController.instance.showDialog(ChatUserInfo.this,
                            "Select Country",
                            "Select your country where do you belong in", "Ok");
                    return;
                }
                // Nothing is written unless both checks pass; finish() then closes the form.
                AppUtils.putString(ChatUserInfo.this, "nm", name);
                AppUtils.putString(ChatUserInfo.this, "gndr", gender + "");
                AppUtils.putString(ChatUserInfo.this, "ctr", country + "");
                finish();

            }
        });


        //Country Picker

        LinearLayout ccPickerLayout = findViewById(R.id.country);
        ImageView flag = findViewById(R.id.flag);
        TextView countryText = findViewById(R.id.counrty);

        // Restores the flag and label for the stored code by checking each entry from
        // d.o.a.a_2.a() against its field a, ignoring case. The loop does not stop at a match, so
        // the last matching entry's d_4 image and b text remain.
        try {
            if (!TextUtils.isEmpty(country)) {
                for (d.o.a.a_2 item : d.o.a.a_2.a()) {
                    String code = item.a;

                    if (country.equalsIgnoreCase(code)) {
                        flag.setVisibility(View.VISIBLE);
                        flag.setImageResource(item.d_4);
                        countryText.setText(item.b);
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        // The listener gets this activity along with the flag and label views so it can update
        // them and set country.
        ccPickerLayout.setOnClickListener(new CountryClickListener(ChatUserInfo.this, flag, countryText));


        textFieldBoxes.getEndIconImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The end icon of the text field box clears the name.
                nameEditText.setText("");
            }
        });

        nameEditText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // Enter on key-down hides the keyboard and is consumed by returning true. Other
                // keys return false and are handled normally.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_ENTER:
                            InputMethodManager imm = (InputMethodManager) getSystemService(
                                    Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(nameEditText.getWindowToken(), 0);
                            return true;
                        default:
                            break;
                    }
                }
                return false;
            }
        });
    }


    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onPause() {
        super.onPause();

    }
}
