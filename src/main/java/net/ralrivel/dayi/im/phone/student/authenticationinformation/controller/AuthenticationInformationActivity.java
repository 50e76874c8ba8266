/*
 * Shows the authentication-information screen inside the SubFragmentActivity frame: it sets the
 * title, shows the back button and title, hides the right button and inflates its layout into the
 * frame's content area. Clicks go to the base handler.
 */
package net.ralrivel.dayi.im.phone.student.authenticationinformation.controller;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.qualatia.dayi.R;

import net.ralrivel.dayi.im.phone.student.base.controller.SubFragmentActivity;

public class AuthenticationInformationActivity extends SubFragmentActivity implements View.OnClickListener{
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // super.onCreate must run first, since the title, visibility and content calls below use
        // the frame it builds.
        super.onCreate(savedInstanceState);
        setTitle(R.string.authentication_information);
        setControlVisible(View.VISIBLE, View.VISIBLE, View.INVISIBLE);
        setContentView(R.layout.activity_authentication_information);
    }
    @Override
    public void ListenerNavReceiver(Intent data) {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }
}
