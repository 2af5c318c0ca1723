/*
 * Exercises the list screens against the server from StubTest: the activities, enterprise and
 * chamber tabs of MyMainActivity opened through extra a, plus CompanyListActivity, HongActivity
 * and MsgActivity. Paging is driven by clicking an XListView footer or by calling a fragment's
 * paging callback. The main looper is then idled for a second so work posted within that time
 * runs, before waiting on the new row count. Several tests build a screen inside offline so its
 * first request fails, then check that later requests still fill or end the list. Members that no
 * view triggers are reached by reflection.
 */
package com.hj.daily;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.hj.daily.fragment.BusinessFragment;
import com.hj.daily.fragment.EnterpriseFragment;
import com.hj.daily.layout.view.HorizontialListView;
import com.hj.daily.layout.view.MyListView;
import com.hj.daily.layout.view.PullToRefreshView;
import com.hj.daily.layout.view.XListView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The activities, enterprise and chamber tabs, the company list, red and black lists and messages. */
public class ListsTest extends StubTest {
	private MyMainActivity main;

	/**
	 * Extra a chooses the tab: in these tests 3, 4 and 5 open the activities, enterprise and
	 * chamber tabs.
	 */
	private MyMainActivity openTab(int a) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyMainActivity.class).putExtra("a", a);
		main = Robolectric.buildActivity(MyMainActivity.class, intent).setup().get();
		return main;
	}

	/** The page of the tab on show, among the fragments' views. */
	private View page(int id) {
		// Several tab pages can sit in fragment_home at once and ids such as listView1 recur among
		// them, so only a visible page holding the id counts.
		android.view.ViewGroup container = (android.view.ViewGroup) main.findViewById(R.id.fragment_home);
		for (int i = 0; i < container.getChildCount(); i++) {
			View view = container.getChildAt(i);
			if (view.getVisibility() == View.VISIBLE && view.findViewById(id) != null) {
				return view.findViewById(id);
			}
		}
		throw new AssertionError("not shown");
	}

	/**
	 * Counts only data rows; a list with one header, one footer and five items reports seven rows
	 * and returns 5.
	 */
	private static int dataCount(ListView list) {
		return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	private static Object listener(ListView list) throws Exception {
		// Reads the listener field by reflection to reach the fragment behind the list, so its
		// paging callbacks can be called directly.
		Field field = XListView.class.getDeclaredField("mListViewListener");
		field.setAccessible(true);
		return field.get(list);
	}

	@Test
	public void theActivitiesTabListsEventsOpensOneAndLoadsMoreToTheEnd() throws Exception {
		openTab(3);
		XListView list = (XListView) page(R.id.listView1);
		waitFor(() -> list.getAdapter() != null && dataCount(list) == 5);
		// Item positions include the header views, which dataCount leaves out.
		list.performItemClick(null, 1, 0);
		Intent event = shadowOf(main).getNextStartedActivity();
		assertEquals("读书会", event.getStringExtra("id"));
		assertEquals("http://news.example/page/event1.html", event.getStringExtra("url"));
		View footer = list.findViewById(R.id.xlistview_footer_content);
		assertEquals(View.VISIBLE, footer.getVisibility());
		footer.performClick();
		ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
		// The second page adds two events, taking the count from 5 to 7; the third page returns
		// none, which toasts, keeps 7 and hides the footer.
		waitFor(() -> dataCount(list) == 7);
		footer.performClick();
		ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
		waitFor(() -> "没有更多数据。。".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(7, dataCount(list));
		assertEquals(View.GONE, footer.getVisibility());
	}

	@Test
	public void theEnterpriseTabBrowsesIndustriesCoverPeopleAndSearch() throws Exception {
		openTab(4);
		XListView grid = (XListView) page(R.id.list1);
		waitFor(() -> grid.getAdapter() != null && dataCount(grid) == 5);
		// The first data cell comes right after the header views, and the cell is itself the
		// TextView.
		View cell = grid.getAdapter().getView(grid.getHeaderViewsCount(), null, grid);
		assertEquals("制造业", ((TextView) cell).getText().toString());
		cell.performClick();
		Intent industry = shadowOf(main).getNextStartedActivity();
		assertEquals(CompanyListActivity.class.getName(), industry.getComponent().getClassName());
		// The industry id goes out as the string extra id.
		assertEquals("1", industry.getStringExtra("id"));

		// button_2 shows the cover-people list inside the PullToRefreshView; its footer refresh is
		// called on EnterpriseFragment, found through the grid's listener.
		main.findViewById(R.id.button_2).performClick();
		PullToRefreshView pull = (PullToRefreshView) main.findViewById(R.id.pull);
		MyListView covers = (MyListView) main.findViewById(R.id.list2);
		assertEquals(View.VISIBLE, pull.getVisibility());
		waitFor(() -> covers.getAdapter() != null && covers.getAdapter().getCount() == 5);
		((EnterpriseFragment) listener(grid)).onFooterRefresh(pull);
		ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
		// The footer refresh appends the next page, taking the count from 5 to 7.
		waitFor(() -> covers.getAdapter().getCount() == 7);

		main.findViewById(R.id.button_3).performClick();
		GridView hot = (GridView) main.findViewById(R.id.gridView1);
		waitFor(() -> hot.getAdapter() != null && hot.getAdapter().getCount() == 3);
		// The third hot company opens with its short name as id and its page address as url.
		hot.getAdapter().getView(2, null, hot).performClick();
		Intent company = shadowOf(main).getNextStartedActivity();
		assertEquals("蠡湖智能", company.getStringExtra("id"));
		assertEquals("http://company.example/company/14.html?id=14", company.getStringExtra("url"));

		EditText keyword = (EditText) main.findViewById(R.id.editText1);
		keyword.setText("没有这家");
		main.findViewById(R.id.image_View1).performClick();
		// A keyword with no match only toasts, and the grid stays in place.
		waitFor(() -> "当前没有该关键字数据，请谅解。。".equals(ShadowToast.getTextOfLatestToast()));
		keyword.setText("太湖");
		main.findViewById(R.id.image_View1).performClick();
		ListView results = (ListView) main.findViewById(R.id.listView_1);
		// A matching keyword hides lin_grid and shows listView_1 with one result; a broader
		// keyword then replaces these with three rows.
		waitFor(() -> results.getVisibility() == View.VISIBLE && results.getAdapter().getCount() == 1);
		View row = results.getAdapter().getView(0, null, results);
		assertEquals("太湖纺织集团", ((TextView) row.findViewById(R.id.textView22)).getText().toString());
		assertEquals(View.GONE, main.findViewById(R.id.lin_grid).getVisibility());
		keyword.setText("有限公司");
		main.findViewById(R.id.image_View1).performClick();
		waitFor(() -> results.getAdapter().getCount() == 3);
		row = results.getAdapter().getView(0, null, results);
		assertEquals("城市精密机械有限公司", ((TextView) row.findViewById(R.id.textView22)).getText().toString());
	}

	@Test
	public void theCompanyListShowsTheIndustryImageAndItsCompanies() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CompanyListActivity.class)
				.putExtra("id", "1").putExtra("name", "制造业");
		CompanyListActivity activity = Robolectric.buildActivity(CompanyListActivity.class, intent).setup().get();
		assertEquals("制造业", ((TextView) activity.findViewById(R.id.text_title1)).getText().toString());
		XListView list = (XListView) activity.findViewById(R.id.listview1);
		android.widget.ImageView image = (android.widget.ImageView) activity.findViewById(R.id.imageView1);
		// The company list and the industry image load separately, so the test waits for both;
		// width 40 marks the downloaded image.
		waitFor(() -> list.getAdapter() != null && dataCount(list) == 2 && image.getDrawable() != null
				&& image.getDrawable().getIntrinsicWidth() == 40);
		// The + 1 skips the first company, so the second row is checked.
		View row = list.getAdapter().getView(list.getHeaderViewsCount() + 1, null, list);
		assertEquals("太湖纺织集团", ((TextView) row.findViewById(R.id.textView22)).getText().toString());
		row.findViewById(R.id.companylayout).performClick();
		// The intent is read from the application shadow, which records starts made from any
		// context.
		Intent company = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(WebActivity.class.getName(), company.getComponent().getClassName());
		assertEquals("太湖纺织", company.getStringExtra("id"));
		assertEquals("12", company.getStringExtra("companyid"));
		View footer = list.findViewById(R.id.xlistview_footer_content);
		footer.performClick();
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		// Industry 1 has only its two companies, so loading the next page toasts and hides the
		// footer.
		waitFor(() -> "当前没有数据，请谅解。。".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(View.GONE, footer.getVisibility());
	}

	@Test
	public void theChamberTabListsArticlesAndOpensTheRedAndBlackLists() {
		openTab(5);
		XListView list = (XListView) page(R.id.listView1);
		waitFor(() -> list.getAdapter() != null && dataCount(list) == 3);
		View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
		assertEquals("商会举办政策解读会", ((TextView) row.findViewById(R.id.textView1)).getText().toString());
		// button_2 reveals lin_button with the red and black list buttons; the black one sends int
		// id 2, so the red list is built directly with id 1.
		main.findViewById(R.id.button_2).performClick();
		assertEquals(View.VISIBLE, main.findViewById(R.id.lin_button).getVisibility());
		main.findViewById(R.id.button2_hei).performClick();
		Intent black = shadowOf(main).getNextStartedActivity();
		assertEquals(2, black.getIntExtra("id", 0));

		Intent red = new Intent(RuntimeEnvironment.getApplication(), HongActivity.class).putExtra("id", 1);
		HongActivity hong = Robolectric.buildActivity(HongActivity.class, red).setup().get();
		assertEquals("紅榜TOP100", ((TextView) hong.findViewById(R.id.text_title1)).getText().toString());
		XListView companies = (XListView) hong.findViewById(R.id.listView1);
		HorizontialListView areas = (HorizontialListView) hong.findViewById(R.id.HorizontialListView);
		waitFor(() -> companies.getAdapter() != null && dataCount(companies) == 2 && areas.getAdapter() != null);
		// The area strip adds its child views during layout, so the decor view is measured and the
		// looper idled before the three areas are counted.
		hong.getWindow().getDecorView().measure(0, 0);
		shadowOf(hong.getMainLooper()).idle();
		assertEquals(3, areas.getChildCount());
		assertEquals("滨湖区", ((TextView) areas.getChildAt(2)).getText().toString());
		// Choosing the third area narrows the companies from two to one.
		areas.getChildAt(2).performClick();
		waitFor(() -> dataCount(companies) == 1);
		View company = companies.getAdapter().getView(companies.getHeaderViewsCount(), null, companies);
		assertEquals("蠡湖智能科技有限公司", ((TextView) company.findViewById(R.id.textView22)).getText().toString());
	}

	@Test
	public void theChamberTabStartedOfflineReachesTheEndOfItsArticlesOnceOnline() throws Exception {
		// Built offline, the first page fails; the next load-more runs online, reaches the end
		// with no articles and still sets an adapter.
		offline(() -> openTab(5));
		XListView list = (XListView) page(R.id.listView1);
		((BusinessFragment) listener(list)).onLoadMore();
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		waitFor(() -> "没有更多数据。。".equals(ShadowToast.getTextOfLatestToast()) && list.getAdapter() != null);
		// Zero data rows: the adapter exists but the list stays empty.
		assertEquals(0, dataCount(list));
	}

	@Test
	public void theRedListStartedOfflineLoadsMoreAndChangesAreaOnceOnline() throws Exception {
		Intent red = new Intent(RuntimeEnvironment.getApplication(), HongActivity.class).putExtra("id", 1);
		// The one-element array lets the lambda hand the built activity out.
		HongActivity[] hong = new HongActivity[1];
		offline(() -> hong[0] = Robolectric.buildActivity(HongActivity.class, red).setup().get());
		// With no areas yet, loading more asks for the next page of the whole city.
		hong[0].onLoadMore();
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		waitFor(() -> "当前没有该关键字数据，请谅解。。".equals(ShadowToast.getTextOfLatestToast()));
		// The areas answer late, after the list failed; choosing one lists its companies.
		Method areasRequest = HongActivity.class.getDeclaredMethod("Http");
		// No view triggers the areas request again, so the method is invoked by reflection.
		areasRequest.setAccessible(true);
		areasRequest.invoke(hong[0]);
		HorizontialListView areas = (HorizontialListView) hong[0].findViewById(R.id.HorizontialListView);
		waitFor(() -> areas.getAdapter() != null && areas.getAdapter().getCount() > 0);
		// Measured and idled so the strip lays out its children, as in the chamber test.
		hong[0].getWindow().getDecorView().measure(0, 0);
		shadowOf(hong[0].getMainLooper()).idle();
		areas.getChildAt(2).performClick();
		XListView companies = (XListView) hong[0].findViewById(R.id.listView1);
		waitFor(() -> companies.getAdapter() != null && dataCount(companies) == 1);
	}

	@Test
	public void myMessagesStartedOfflineListOnRefreshThenOpenOne() {
		MsgActivity[] started = new MsgActivity[1];
		offline(() -> {
			started[0] = Robolectric.buildActivity(MsgActivity.class).setup().get();
			// The first load fails inside offline with a network-error toast; onRefresh afterwards
			// lists the two messages.
			waitFor(() -> "网络出现错误。。".equals(ShadowToast.getTextOfLatestToast()));
		});
		MsgActivity activity = started[0];
		XListView list = (XListView) activity.findViewById(R.id.listView1);
		activity.onRefresh();
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		waitFor(() -> list.getAdapter() != null && dataCount(list) == 2);
		// The + 1 selects the second message, whose title is checked here and again on the detail
		// screen.
		View row = list.getAdapter().getView(list.getHeaderViewsCount() + 1, null, list);
		assertEquals("绑定手机送云邮箱", ((TextView) row.findViewById(R.id.textView1)).getText().toString());
		row.findViewById(R.id.item).performClick();
		Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// The row's intent is built into ArticledetailActivity, whose body arrives asynchronously
		// and is trimmed before it is compared.
		ArticledetailActivity detail = Robolectric.buildActivity(ArticledetailActivity.class, open).setup().get();
		TextView text = (TextView) detail.findViewById(R.id.text_text);
		waitFor(() -> text.getText().length() > 0);
		assertEquals("绑定手机即可开通云邮箱。", text.getText().toString().trim());
		assertEquals("绑定手机送云邮箱", ((TextView) detail.findViewById(R.id.text_1)).getText().toString());
		assertEquals("2026-12-11 08:00:00", ((TextView) detail.findViewById(R.id.text_time)).getText().toString());
		assertFalse(detail.isFinishing());
	}
}
