/*
 * Drives the filter and list adapters either inside a real RecyclerView hosted by a Robolectric
 * activity or by calling an adapter's create and bind methods on a detached parent. show and
 * relayout give each test a 480 by 800 list laid out at once, so child views sit at fixed indices
 * right after the call. Any data or selection change is followed by relayout before rows are read
 * again. Listeners are anonymous classes that write into one-element arrays, which the enclosing
 * test then asserts on.
 */
package com.velnevia.community.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.velnevia.community.R;
import com.velnevia.community.models.Amusement;
import com.velnevia.community.models.HouseBasicInfo;
import com.velnevia.community.models.StringKeyValue;
import com.velnevia.community.widget.OnItemClickListener;
import com.velnevia.superrecyclerview.adapter.CommonViewHolder;
import com.velnevia.superrecyclerview.adapter.LoadMoreAdapter;
import com.velnevia.superrecyclerview.model.ListItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The filter lists report what the user taps: region and plate rows by position and text, the
 * radio row by index, the check box row by the set of indices, keywords by text. A recycled row
 * of a list shows nothing of its earlier item.
 */
@RunWith(RobolectricTestRunner.class)
public class FilterAdaptersTest {

    /**
     * Builds a fresh activity and hosts the list as its content view with a vertical
     * LinearLayoutManager. It lays the list out once, so the adapter's rows are created and bound
     * before the method returns.
     */
    private RecyclerView show(RecyclerView.Adapter adapter) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list);
        return relayout(list);
    }

    private RecyclerView relayout(RecyclerView list) {
        // Exact measure specs fix the size at 480 by 800 whatever the shadow display is. Calling
        // measure and then layout is what makes the RecyclerView create or rebind its children
        // here.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list;
    }

    @Test
    public void regionAndPlateRowsReportTheTappedItem() {
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final RegionFilterAdapter regions = new RegionFilterAdapter(activity, Arrays.asList("全部", "锦江区", "青羊区"));
        // The one-element array lets the anonymous listener hand a result back to the test; a
        // value still at -1 shows the listener never ran.
        final int[] tapped = {-1};
        regions.setListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                tapped[0] = position;
                // The selection is moved from inside the listener, so getSelectedRegion only
                // reflects the tap because this callback ran.
                regions.setSelectedPosition(position);
            }
        });
        RecyclerView list = show(regions);
        // Child 2 of the laid-out list is the third item, 青羊区, and the click is made on the row's
        // text view rather than on the row itself.
        list.getChildAt(2).findViewById(R.id.text_item_region_filter).performClick();
        // Rows keep the state they were bound with, so they must be rebound after the selection
        // changes before the divider visibility is read.
        relayout(list);
        assertEquals(2, tapped[0]);
        assertEquals("青羊区", regions.getSelectedRegion());
        // The chosen row hides its divider, the others keep it.
        assertEquals(View.GONE, list.getChildAt(2).findViewById(R.id.line_item_region_filter).getVisibility());
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.line_item_region_filter).getVisibility());

        // The plate adapter starts from a resizable copy holding two plates, which replaceItems
        // later changes to three.
        final PlateFilterAdapter plates = new PlateFilterAdapter(activity, new ArrayList<>(Arrays.asList("全部", "春熙路")));
        plates.setListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                plates.setSelectedPosition(position);
            }
        });
        RecyclerView plateList = show(plates);
        // Replacing the items, notifying the adapter and laying out again gives the new third
        // plate a bound row. Here the tap goes to the row view itself, not to a child of it.
        plates.replaceItems(Arrays.asList("全部", "春熙路", "盐市口"));
        plates.notifyDataSetChanged();
        relayout(plateList);
        plateList.getChildAt(2).performClick();
        assertEquals("盐市口", plates.getSelectedDistrict());
    }

    @Test
    public void radioRowReportsTheCheckedIndex() {
        // The listener is set before the list is shown, so a final count of 1 proves that binding
        // the pre-checked first button did not fire it; only the click on index 2 did.
        RadioGroupAdapter adapter = new RadioGroupAdapter(new ArrayList<>(Arrays.asList("不限", "一室", "两室")));
        final int[] reported = {0};
        adapter.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                reported[0]++;
            }
        });
        RecyclerView list = show(adapter);
        // The whole radio group is a single row, child 0 of the list, and its buttons are children
        // of item_radiogroup in item order.
        RadioGroup group = (RadioGroup) list.getChildAt(0).findViewById(R.id.item_radiogroup);
        assertTrue(((RadioButton) group.getChildAt(0)).isChecked());
        ((RadioButton) group.getChildAt(2)).performClick();
        // getSelectedIndex reports the button's position in the group, 2, and not a view id.
        assertEquals(2, adapter.getSelectedIndex());
        assertEquals(1, reported[0]);
    }

    @Test
    public void checkBoxRowKeepsTheCheckedIndicesAndAllStandsAlone() {
        CheckBoxGroupAdapter adapter = new CheckBoxGroupAdapter(new ArrayList<>(Arrays.asList("全部", "春熙路", "盐市口", "天府广场")));
        RecyclerView list = show(adapter);
        // As with the radio row, every box sits in the one row item_layout, whose children are the
        // check boxes in item order.
        ViewGroup row = (ViewGroup) list.getChildAt(0).findViewById(R.id.item_layout);
        row.getChildAt(1).performClick();
        row.getChildAt(3).performClick();
        String checked = adapter.getCheckedPositionsText();
        // The positions text is a comma-joined set whose order is not fixed, so both orders are
        // accepted.
        assertTrue(checked.equals("1,3") || checked.equals("3,1"));
        // 全部 clears every other choice.
        row.getChildAt(0).performClick();
        // Checking index 0 empties the set, so the text is empty rather than "0". The all box
        // stays checked while the others are cleared.
        assertEquals("", adapter.getCheckedPositionsText());
        assertFalse(((CheckBox) row.getChildAt(1)).isChecked());
        assertTrue(((CheckBox) row.getChildAt(0)).isChecked());
    }

    @Test
    public void keywordRowsReportTheTappedKeyword() {
        // The items are replaced before the list is shown, so the rows bind the two new keywords.
        // The listener reads the keyword from the clicked view's tag.
        KeywordAdapter adapter = new KeywordAdapter(new String[]{"春熙路"});
        final String[] tapped = {null};
        adapter.setListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tapped[0] = (String) v.getTag();
            }
        });
        adapter.setItems(new String[]{"春熙路", "天府广场"});
        RecyclerView list = show(adapter);
        TextView label = (TextView) list.getChildAt(1).findViewById(R.id.item_keyword_text);
        label.performClick();
        assertEquals("天府广场", tapped[0]);
    }

    @Test
    public void aRecycledRowShowsNothingOfItsEarlierItem() {
        // Rows are bound on a detached FrameLayout with no RecyclerView, so the same holder can be
        // bound to one item and then another, as a recycled row would be.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout parent = new FrameLayout(activity);
        // An activity that has ended, then one without times, on the same row.
        ArrayList<ListItem> amusements = new ArrayList<>(Arrays.asList(
                new ListItem(0, new Gson().fromJson("{name:'a',startTime:1,stopTime:2}", Amusement.class)),
                new ListItem(0, new Gson().fromJson("{name:'b'}", Amusement.class))));
        // Every adapter here is given the same load-more progress layout, so what a row shows
        // comes only from its items.
        int more = R.layout.layout_list_more_progress;
        AmusementAdapter amusementAdapter = new AmusementAdapter(amusements, more, activity);
        CommonViewHolder row = amusementAdapter.onCreateViewHolder(parent, 0);
        // Item 0 has start and stop times in the past, and item 1 has none. Binding item 1 after
        // item 0 must reset both the overdue marker and the limit text.
        amusementAdapter.onBindViewHolder(row, 0);
        amusementAdapter.onBindViewHolder(row, 1);
        assertEquals(View.GONE, row.getView(R.id.item_amusement_overdue).getVisibility());
        assertEquals("", ((TextView) row.getView(R.id.item_amusement_limit)).getText().toString());

        // A shared house, then one of room type 1, on a row of either house list.
        ArrayList<ListItem> houses = new ArrayList<>();
        for (int type : new int[]{203, 1}) {
            // Prices are strings in this JSON, and Gson maps both houses the same way, so roomType
            // is the only thing that differs between the two binds.
            String house = "{leastPrice:'900.00',roomType:" + type + "}";
            houses.add(new ListItem(0, new Gson().fromJson(house, HouseBasicInfo.class)));
        }
        // Both house adapters are held to the same rule through their LoadMoreAdapter type, using
        // one shared item list.
        for (LoadMoreAdapter adapter : new LoadMoreAdapter[]{new HouseListAdapter(houses, more, activity),
                new MixedHouseListAdapter(houses, more, activity, null)}) {
            row = adapter.onCreateViewHolder(parent, 0);
            adapter.onBindViewHolder(row, 0);
            adapter.onBindViewHolder(row, 1);
            assertNull(((ImageView) row.getView(R.id.houselist_room_type)).getDrawable());
        }

        // A checked box bound to another item.
        SingleSelectionAdapter selection = new SingleSelectionAdapter(new ArrayList<>(Arrays.asList(
                new StringKeyValue("10000", "成都"), new StringKeyValue("10001", "重庆"))), null);
        // createHolder and bindItem are called directly. Checking the box by hand and then
        // rebinding to the second city shows that bindItem sets the box state from the item rather
        // than keeping the old state.
        SingleSelectionViewHolder box = selection.createHolder(parent, 0);
        selection.bindItem(box, 0);
        box.checkBox.setChecked(true);
        selection.bindItem(box, 1);
        assertFalse(box.checkBox.isChecked());
    }
}
