/*
 * Blank custom View that adds nothing beyond the plain Context constructor.
 */
package net.ralrivel.dayi.im.phone.student.welcome.view;

import android.content.Context;
import android.view.View;

public class WelcomeView extends View{

    public WelcomeView(Context context) {
        super(context);
    }
}
