/*
 * ListView subclass that adds only a Context-only constructor.
 */
package net.ralrivel.dayi.im.phone.student.question.view;

import android.content.Context;
import android.widget.ListView;

public class TaolunListView extends ListView{ 

	public TaolunListView(Context context) {
		super(context);
	}
}
