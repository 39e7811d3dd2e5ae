/*
 * Click handler for the country row in ChatUserInfo. It creates a c_2 object, passes it a Bundle
 * holding the title through d0, assigns a d_2 callback to its n0 field and hands it the activity's
 * support fragment manager with the tag "COUNTRY_PICKER" through m0. The callback shows the
 * returned flag and name, then stores the upper-cased code in chatUserInfo.country, the field the
 * form's save check reads.
 */
package com.garveto.ultrahd.hdmediaplayer.videoplayer.calling.chatsdata;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import d.o.a.c_2;
import d.o.a.d_2;

public class CountryClickListener implements View.OnClickListener {
    public final ImageView flag;
    public final TextView countryName;
    public final ChatUserInfo chatUserInfo;


    public CountryClickListener(ChatUserInfo chatUserInfo, ImageView flag, TextView countryName) {

        this.chatUserInfo = chatUserInfo;
        this.flag = flag;
        this.countryName = countryName;
    }


    @Override
    public void onClick(View view) {
        // A new object is built on every click, so no state carries over between opens.
        final c_2 picker = new c_2();
        final Bundle bundle = new Bundle();
        bundle.putString("dialogTitle", "Select Country");
        picker.d0(bundle);
        // The callback is assigned before m0 is called.
        picker.n0 = new d_2() {
            @Override
            public void onSelectCountry(String name, String code, String dialCode, int flagDrawableResID) {
                flag.setVisibility(View.VISIBLE);
                flag.setImageResource(flagDrawableResID);
                countryName.setText(name);
                // The code is stored upper-cased, e.g. "in" becomes "IN". The restore loop in
                // ChatUserInfo ignores case when it matches, so it still finds the entry.
                code = code.toUpperCase();
                chatUserInfo.country = code;

                picker.i0();
            }
        };
        picker.m0(chatUserInfo.getSupportFragmentManager(), "COUNTRY_PICKER");

    }
}
