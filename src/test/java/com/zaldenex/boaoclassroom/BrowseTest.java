/*
 * Browses the main screen against the StubServer: the home tab's grid, labels, banner and buttons,
 * search with its history and paged results, and the select-class menus leading to a shop list.
 * setUp gives each test a started app, a stored token and an open MainActivity. Data arrives
 * asynchronously, so each check polls through TestApp.await with a condition.
 */
package com.zaldenex.boaoclassroom;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calsalia.baseproject.view.CustomSlidingTabLayout;
import com.calsalia.baseproject.view.web.WebCommoActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zaldenex.TestApp;
import com.zaldenex.baseservicemodel.CrashDataSaveUtil;
import com.zaldenex.baseservicemodel.main.bean.ShopBean;
import com.zaldenex.boaoclassroom.mvp.view.fragment.MainPageFragment;
import com.zaldenex.boaoclassroom.mvp.view.fragment.SelectClassFragment;
import com.zaldenex.boaoclassroom.search.SearchActivity;
import com.zaldenex.boaoclassroom.search.SearchResultActivity;
import com.zaldenex.boaoclassroom.seclectclass.ShopListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.Callable;

import static com.zaldenex.TestApp.await;
import static com.zaldenex.TestApp.awaitToast;
import static com.zaldenex.TestApp.click;
import static com.zaldenex.TestApp.next;
import static com.zaldenex.TestApp.routed;
import static com.zaldenex.TestApp.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BrowseTest {
    private MainActivity main;

    @Before
    public void setUp() {
        TestApp.start();
        TestApp.token();
        main = TestApp.open(MainActivity.class, new Intent());
    }

    /**
     * A missing adapter counts as not loaded yet, and the count must match exactly, so a partly
     * filled list keeps the wait going.
     */
    private static Callable<Boolean> rows(final RecyclerView list, final int count) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getItemCount() == count;
            }
        };
    }

    /**
     * Reads the first entry of the adapter's data list, which holds only shops; the list must be
     * loaded and non-empty.
     */
    private static long firstShop(RecyclerView grid) {
        return ((ShopBean) ((BaseQuickAdapter) grid.getAdapter()).getData().get(0)).getShopid();
    }

    @Test
    public void homeShowsBannersLabelsAndShopsAndOpensWhatIsTapped() throws Exception {
        MainPageFragment home = TestApp.fragment(main, MainPageFragment.class);
        final RecyclerView grid = home.rootView.findViewById(R.id.main_page_rc_recycler);
        // The item count includes one header row besides the four shops in the data list, hence 1
        // + 4.
        await(rows(grid, 1 + 4));
        assertEquals(101, firstShop(grid));
        CustomSlidingTabLayout labels = home.rootView.findViewById(R.id.main_page_stcky_tablayout);
        // The tab layout's first child is the strip with one view per label: three here, the first
        // being the recommended one.
        LinearLayout strip = (LinearLayout) labels.getChildAt(0);
        assertEquals("推荐", ((TextView) strip.getChildAt(0)).getText().toString());
        assertEquals(3, strip.getChildCount());
        // The banner container's first child is its ViewPager, which has two pages.
        ViewPager banner = (ViewPager) ((ViewGroup) home.rootView.findViewById(R.id.main_page_convenientBanner)).getChildAt(0);
        assertEquals(2, banner.getAdapter().getCount());

        // Tapping the third label reloads the grid; shop 103 arriving first marks the new data,
        // then one header plus three shops.
        strip.getChildAt(2).performClick();
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return firstShop(grid) == 103;
            }
        });
        assertEquals(1 + 3, grid.getAdapter().getItemCount());

        TestApp.pull(home.rootView.findViewById(R.id.main_page_refreshLayout), false);
        // A pull down refreshes the selected label, so the grid must still show 103 first and four
        // rows.
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return firstShop(grid) == 103 && grid.getAdapter().getItemCount() == 4;
            }
        });

        // Position 1 is the first shop after the header; routed checks the target's @RouteNode
        // path, and the id travels as the string "103".
        tapRow(grid, 1);
        Intent shop = routed(main, "/live_shop_detail");
        assertEquals("103", shop.getStringExtra("shop_detail_act_start_param_shop_id_key"));

        banner.getChildAt(0).performClick();
        WebCommoActivity page = next(main, WebCommoActivity.class);
        assertTrue(page.getIntent().getStringExtra("url_key").endsWith("/files/page/1.html"));
        // click clears earlier toasts and then taps the consult button, which opens a web page
        // carrying its title.
        click(main, R.id.main_page_img_consult_btn);
        assertEquals("在线咨询", next(main, WebCommoActivity.class).getIntent().getStringExtra("title_key"));
        click(main, R.id.main_ll_page_search_btn);
        next(main, SearchActivity.class);
    }

    @Test
    public void searchKeepsHistoryPagesResultsAndOpensAShop() throws Exception {
        // History is seeded before the screen is built, so it shows one row when created.
        CrashDataSaveUtil.saveSearchRecord(RuntimeEnvironment.getApplication(), "建造师");
        // The controller is kept so the screen can be paused and resumed later, which reloads the
        // history.
        ActivityController<SearchActivity> searchScreen = Robolectric.buildActivity(SearchActivity.class).setup();
        SearchActivity search = searchScreen.get();
        final RecyclerView hot = search.findViewById(R.id.search_hot_rv_recyclerview);
        RecyclerView history = search.findViewById(R.id.search_record_rv_recyclerview);
        await(rows(hot, 5));
        assertEquals(1, history.getAdapter().getItemCount());

        EditText input = search.findViewById(R.id.search_edt_search_txt);
        input.setText("级");
        // The IME search action saves the term newest first and opens the results screen.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        SearchResultActivity results = next(search, SearchResultActivity.class);
        assertEquals("[级, 建造师]", CrashDataSaveUtil.getSearchRecord(RuntimeEnvironment.getApplication()).toString());

        final RecyclerView list = results.findViewById(R.id.search_result_rv_recyclerview);
        await(rows(list, 4));
        View refresh = results.findViewById(R.id.search_result_refreshLayout);
        // Pulls up to load page two: 4 rows plus 3 makes 7; a second pull finds nothing, shows the
        // no-more-data toast and leaves 7.
        TestApp.pull(refresh, true);
        await(rows(list, 7));
        TestApp.pull(refresh, true);
        awaitToast(results.getString(R.string.base_no_more_data));
        assertEquals(7, list.getAdapter().getItemCount());

        tapRow(list, 0);
        assertTrue(routed(results, "/live_shop_detail").hasExtra("shop_detail_act_start_param_shop_id_key"));

        // Resuming reloads history, now two terms; the clear button empties both the list and the
        // stored record.
        searchScreen.pause().resume();
        assertEquals(2, history.getAdapter().getItemCount());
        click(search, R.id.search_hot_img_clear_record_btn);
        assertEquals(0, history.getAdapter().getItemCount());
        assertTrue(CrashDataSaveUtil.getSearchRecord(RuntimeEnvironment.getApplication()).isEmpty());
    }

    @Test
    public void selectClassShowsMenusThenTheMenusShops() throws Exception {
        ((ViewPager) main.findViewById(R.id.vp_main_viewpager)).setCurrentItem(1);
        SelectClassFragment select = TestApp.fragment(main, SelectClassFragment.class);
        final RecyclerView first = select.rootView.findViewById(R.id.select_class_rv_first_menu);
        final RecyclerView second = select.rootView.findViewById(R.id.select_class_rv_secondary_menu);
        // Three first-level menus load; tapping the first fills the second-level list with two
        // rows.
        await(rows(first, 3));
        TestApp.tapRow(first, 0);
        await(rows(second, 2));

        TestApp.tapRow(first, 1);
        // The second first-level menu also has two children, so the count alone cannot show the
        // reload; row 0's title must change too.
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return second.getAdapter().getItemCount() == 2
                        && "一级建造师".equals(((TextView) second.getLayoutManager().findViewByPosition(0)
                        .findViewById(R.id.secondary_menu_tv_title)).getText().toString());
            }
        });
        tapRow(second, 0);
        // The shop list screen is titled with the tapped menu's name and lists two shops, and a
        // tap routes to the shop detail.
        ShopListActivity shops = next(main, ShopListActivity.class);
        assertEquals("一级建造师", ((TextView) shops.findViewById(R.id.base_tv_title)).getText().toString());
        RecyclerView list = shops.findViewById(R.id.shop_list_rv_recyclerview);
        await(rows(list, 2));
        tapRow(list, 0);
        assertTrue(routed(shops, "/live_shop_detail").hasExtra("shop_detail_act_start_param_shop_id_key"));
    }
}
