/*
 * Builds a full-screen popup whose GridLayout gets one styled button per subject, in array order.
 * Each button is tagged with its SubjectsEnum and shares the caller's click listener, which can
 * read the tag to learn the chosen subject. The passed view must contain grid_layout. clearColor
 * restyles every button.
 */
package net.ralrivel.dayi.im.phone.student.asknew;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.PopupWindow;

import com.qualatia.dayi.R;
import com.wellevio.lib.converter.DpAndPx;

import java.util.ArrayList;
import java.util.List;

import net.ralrivel.dayi.im.phone.student.base.model.dictionary.SubjectsEnum;

public class SubjectPopWindow extends PopupWindow {

    private List<Button> mButtons;
    private GridLayout mGridLayout;

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public SubjectPopWindow(Context context, View.OnClickListener onClickListener, View view, SubjectsEnum[] subjects) {
        mGridLayout = (GridLayout) view.findViewById(R.id.grid_layout);
        mButtons = new ArrayList<Button>();
        int gaps = DpAndPx.dip2px(context, 8);
        int vGaps = DpAndPx.dip2px(context, 15);
        int height = DpAndPx.dip2px(context, 30);
        int textsize = DpAndPx.dip2px(context, 8);
        // Button width is the screen width minus twelve gaps, split three ways: if gaps converts
        // to 24px on a 1080px-wide screen, this gives 1080 - 288 = 792, so each button is 264px
        // wide before its gap-sized side margins.
        int SubjectButtonWidth = context.getResources().getDisplayMetrics().widthPixels - gaps * 12;
        for (int i = 0; i < subjects.length; i++) {
            Button button = new Button(context);
            button.setText(subjects[i].getLabel());
            // textsize is already converted to pixels, so COMPLEX_UNIT_PX keeps it from being
            // scaled again as sp.
            button.setTextSize(TypedValue.COMPLEX_UNIT_PX, textsize);
            button.setTag(subjects[i]);
            GridLayout.LayoutParams lp = new GridLayout.LayoutParams();
            lp.height = height;
            lp.width = SubjectButtonWidth / 3;
            lp.setMargins(gaps, 0, gaps, vGaps);
            button.setLayoutParams(lp);
            button.setBackgroundResource(R.drawable.buttonstyle);
            button.setTextColor(0xff999999);
            button.setOnClickListener(onClickListener);
            mButtons.add(button);
            mGridLayout.addView(button);
        }
        setContentView(view);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setAnimationStyle(R.style.AnimationFada);
    }


    /**
     * Sets every button to text color 0xff333333, unlike the 0xff999999 they start with, and
     * reapplies the default button background.
     */
    public void clearColor() {
        for (Button button : mButtons) {
            button.setTextColor(0xff333333);
            button.setBackgroundResource(R.drawable.buttonstyle);
        }
    }
}
