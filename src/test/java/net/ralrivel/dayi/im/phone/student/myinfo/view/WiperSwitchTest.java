package net.ralrivel.dayi.im.phone.student.myinfo.view;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Each tap flips the switch and tells the listener the new state. */
@RunWith(RobolectricTestRunner.class)
public class WiperSwitchTest {

	@Test
	public void tapFlipsAndNotifies() {
		final List<Boolean> states = new ArrayList<Boolean>();
		WiperSwitch s = new WiperSwitch(RuntimeEnvironment.getApplication(), null);
		s.setChecked(true);
		s.setOnChangedListener(new WiperSwitch.OnChangedListener() {
			@Override
			public void OnChanged(WiperSwitch wiperSwitch, boolean checkState) {
				states.add(checkState);
			}
		});
		s.performClick();
		s.performClick();
		assertEquals("[false, true]", states.toString());
	}
}
