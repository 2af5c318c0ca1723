/*
 * Checks the four bottom tabs of MyMainActivity: clicking a tab or starting with extra a must give
 * only that tab a hover icon and a blue label, and must leave one visible fragment page,
 * recognised by a view that only that page holds. The arrays TABS, ICONS, LABELS, HOVER and PAGES
 * run in parallel by tab index: 0 home, 1 activities, 2 enterprise, 3 chamber. Their order must
 * therefore match.
 */
package com.hj.daily;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;


import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class MainTabsTest extends StubTest {
	private static final int[] TABS = { R.id.lin_home, R.id.lin_huodong, R.id.lin_qiye, R.id.lin_shanghe };
	private static final int[] ICONS = { R.id.home, R.id.huodong, R.id.qiye, R.id.shanghe };
	private static final int[] LABELS = { R.id.text_home, R.id.text_huodong, R.id.text_qiye, R.id.text_shanghe };
	private static final int[] HOVER = { R.drawable.home_hover2x, R.drawable.activity_hover2x,
			R.drawable.cblog_hover2x, R.drawable.chambe_hover2x };
	/** A view that only that tab's fragment holds; the activities tab is the list without lin_list. */
	private static final int[] PAGES = { R.id.list__View1, R.id.listView1, R.id.pull, R.id.lin_list };

	private static void assertMarked(MyMainActivity main, int tab) {
		int blue = RuntimeEnvironment.getApplication().getResources().getColor(R.color.blue);
		for (int i = 0; i < TABS.length; i++) {
			ImageView icon = (ImageView) main.findViewById(ICONS[i]);
			// Robolectric records the resource id a drawable was created from, so the hover state
			// is compared by id rather than by pixels.
			boolean hover = shadowOf(icon.getDrawable()).getCreatedFromResId() == HOVER[i];
			assertEquals(i == tab, hover);
			assertEquals(i == tab, ((TextView) main.findViewById(LABELS[i])).getCurrentTextColor() == blue);
		}
		ViewGroup container = (ViewGroup) main.findViewById(R.id.fragment_home);
		int visible = 0;
		for (int i = 0; i < container.getChildCount(); i++) {
			View page = container.getChildAt(i);
			if (page.getVisibility() == View.VISIBLE) {
				visible++;
				assertNotNull(page.findViewById(PAGES[tab]));
				// The activities and chamber pages both hold listView1, and only the chamber page
				// also holds lin_list, so the activities page is told apart by lacking it.
				assertEquals(tab == 1, page.findViewById(R.id.lin_list) == null && page.findViewById(R.id.listView1) != null);
			}
		}
		// Hidden fragment views stay in the container, so exactly one of them may be visible.
		assertEquals(1, visible);
	}

	@Test
	public void eachTabShowsItsFragmentAndMarksItsIconAndLabel() {
		MyMainActivity main = Robolectric.buildActivity(MyMainActivity.class).setup().get();
		assertMarked(main, 0);
		// Visits each other tab and then returns home, checking the marks after every switch.
		for (int tab : new int[] { 1, 2, 3, 0 }) {
			main.findViewById(TABS[tab]).performClick();
			waitFor(() -> true);
			assertMarked(main, tab);
		}
	}

	@Test
	public void theExtraAOpensItsTab() {
		for (int a = 3; a <= 5; a++) {
			Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyMainActivity.class).putExtra("a", a);
			MyMainActivity main = Robolectric.buildActivity(MyMainActivity.class, intent).setup().get();
			waitFor(() -> true);
			// Extra a from 3 to 5 maps to tabs 1 to 3 as a - 2; for example, a = 4 marks the
			// enterprise tab.
			assertMarked(main, a - 2);
		}
	}

	@Test
	public void theFirstBackOnlyWarns() {
		MyMainActivity main = Robolectric.buildActivity(MyMainActivity.class).setup().get();
		// onKeyDown is called directly with a back key-down event; the first press must toast and
		// must not finish the activity.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
	}
}
