/*
 * Drives category browsing from the home grid. An item opens either ClassifyDetailsActivity for
 * one category's stores or ClassifyActivity with every category, and each screen is started from
 * the intent the previous one asked for. choose() opens a wheel dialog, checks its entries in
 * order, selects one and confirms it; the store list is then compared with rows() name by name.
 * SUBS and FOOD_BY_SALES hold the expected wheel entries and the food category's first store
 * order.
 */
package com.bm.guake.home;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.bm.guake.AppTestBase;
import com.bm.guake.R;
import com.bm.guake.bean.home.HomeDataBean;
import com.bm.guake.ui.activity.home.ClassifyActivity;
import com.bm.guake.ui.activity.home.ClassifyDetailsActivity;
import com.bm.guake.ui.activity.home.HomePageActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The category screens and a category's store list (category and sort wheels, paging). */
public class ClassifyDetailsActivityTest extends AppTestBase {
    /**
     * The category wheel's entries, space-separated in the form choose() builds, with 全部 last.
     */
    private static final String SUBS = "火锅 小吃快餐 西餐 烧烤 全部";
    /**
     * The food category's stores in their first order; widening back to 全部 must give this order
     * again.
     */
    private static final String FOOD_BY_SALES = "老城根肉夹馍 夜猫子烧烤 川味坊老火锅(小寨店) 米兰西餐厅(高新店)";

    @Test
    public void homeCategoryListsItsStoresNarrowsSortsAndPages() throws Exception {
        HomePageActivity home = home();
        ((GridView) home.findViewById(R.id.my_gridview_class)).performItemClick(null, 0, 0);
        ClassifyDetailsActivity a = start(ClassifyDetailsActivity.class, nextStarted(home)).get();
        ListView stores = a.findViewById(R.id.my_listview_near);
        TextView category = a.findViewById(R.id.tv_classify_name);
        waitFor(() -> rows(stores).equals(FOOD_BY_SALES));
        assertEquals("全部", category.getText().toString());
        // The banner's ViewPager is the first child of bannerView; this category shows two banner
        // pages.
        assertEquals(2, ((ViewPager) ((ViewGroup) a.findViewById(R.id.bannerView)).getChildAt(0)).getAdapter().getCount());

        choose(a.findViewById(R.id.ll_classify), SUBS, "西餐");
        waitFor(() -> rows(stores).equals("米兰西餐厅(高新店)"));
        assertEquals("西餐", category.getText().toString());
        choose(a.findViewById(R.id.ll_classify), SUBS, "全部");
        // Back at 全部, waiting on the row count is enough: all four stores return.
        waitFor(() -> stores.getChildCount() == 4);
        // nearest to the home screen's default place first
        choose(a.findViewById(R.id.ll_sort), "智能排序 离我最近 好评优先", "离我最近");
        // Sorted by distance from the default place, the order differs from the first order.
        waitFor(() -> rows(stores).equals("夜猫子烧烤 老城根肉夹馍 米兰西餐厅(高新店) 川味坊老火锅(小寨店)"));
        ((SmartRefreshLayout) a.findViewById(R.id.pull_refresh_view)).autoLoadMore();
        // Loading more finds no further page: the 到底了 toast shows and the list keeps its four
        // rows.
        waitFor(() -> "到底了".equals(lastToast()));
        assertEquals(4, stores.getChildCount());

        a.findViewById(R.id.iv_map).performClick();
        Intent map = nextStarted(a);
        // The map screen receives all four listed stores in the storeList extra.
        assertEquals(4, ((HomeDataBean) map.getSerializableExtra("storeList")).getShopJSONArray().size());
        stores.performItemClick(null, 0, 0);
        Intent store = nextStarted(a);
        assertEquals("s4", store.getStringExtra("shopId"));
        // With no fix, the store screen gets the default latitude 34.341568 as a string.
        assertEquals("34.341568", store.getStringExtra("latitudeApp"));
    }

    @Test
    public void subCategoryFromTheFullListWidensToItsParentWithAll() throws Exception {
        HomePageActivity home = home();
        ((GridView) home.findViewById(R.id.my_gridview_class)).performItemClick(null, 5, 0);
        ClassifyActivity all = start(ClassifyActivity.class, nextStarted(home)).get();
        ListView rows = all.findViewById(R.id.listview);
        settle();
        assertEquals("美食 休闲娱乐 丽人 生活服务 酒店住宿", rows(rows));
        ((AdapterView<?>) rows.getChildAt(0).findViewById(R.id.my_gridview_classify_tag)).performItemClick(null, 0, 0);

        ClassifyDetailsActivity a = start(ClassifyDetailsActivity.class, nextStarted(all)).get();
        ListView stores = a.findViewById(R.id.my_listview_near);
        waitFor(() -> rows(stores).equals("川味坊老火锅(小寨店)"));
        assertEquals("火锅", ((TextView) a.findViewById(R.id.tv_classify_name)).getText().toString());
        choose(a.findViewById(R.id.ll_classify), SUBS, "全部");
        // Choosing 全部 from a sub-category widens to the parent's whole list, the same as opening
        // 美食 from home.
        waitFor(() -> rows(stores).equals(FOOD_BY_SALES));
    }

    private static HomePageActivity home() throws Exception {
        HomePageActivity home = start(HomePageActivity.class, null).get();
        waitFor(() -> ((ListView) home.findViewById(R.id.my_listview_near)).getAdapter() != null);
        return home;
    }

    /** Opens the wheel behind the view, checks what it offers and confirms one entry. */
    private static void choose(View opener, String offered, String pick) {
        opener.performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ListView wheel = d.findViewById(R.id.wv);
        StringBuilder names = new StringBuilder();
        // Every entry is gathered for the check below, and the matching one is selected on the
        // wheel before tv_qd confirms the choice.
        for (int i = 0; i < wheel.getAdapter().getCount(); i++) {
            names.append(wheel.getAdapter().getItem(i)).append(' ');
            if (pick.equals(wheel.getAdapter().getItem(i))) wheel.performItemClick(null, i, 0);
        }
        assertEquals(offered, names.toString().trim());
        d.findViewById(R.id.tv_qd).performClick();
    }
}
