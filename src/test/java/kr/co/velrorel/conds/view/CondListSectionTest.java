package kr.co.velrorel.conds.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.norsania.mi.ocr.CondItem;
import com.norsania.mi.ocr.CondSection;
import com.norsania.mi.ocr.ConditionUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;

import kr.co.velrorel.conds.comp.DRComboBox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The condition list's section grid: a group chosen in one section's first combo, then another
 * section tapped in the grid, fills the combos from the new section alone; a group tapped in the
 * grid lists its children alone.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class CondListSectionTest {

    @Test
    public void anotherSectionTappedDropsTheGroupChosenBefore() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ConditionUtil.setActivity(activity);
        CondItem trend = item("추세", item("이동평균", item("골든크로스")));
        CondSection technical = new CondSection("0", "기술적분석", "1", new ArrayList<CondItem>(Arrays.asList(trend)));
        CondSection price = new CondSection("0", "시세", "1", new ArrayList<CondItem>(Arrays.asList(item("주가 범위"))));
        CondListViewController list = new CondListViewController(activity, new RelativeLayout(activity),
                Arrays.asList(technical, price), new ArrayList<CondItem>());

        list.selectTreeRow(technical, false);
        // the first combo's choice of the group 추세, whose subgroup enables the second combo
        Field listener = DRComboBox.class.getDeclaredField("onChangeValueListener");
        listener.setAccessible(true);
        ((DRComboBox.ValueChangeListener) listener.get(list.group1Combo)).comboBoxValueChanged("1", "추세", list.group1Combo);
        // the grid's cell of 시세, a section without groups
        list.selectTreeRow(price, false);

        assertFalse("second combo holds the other section's group", list.group2Combo.isEnabled());
    }

    @Test
    public void groupTappedListsItsChildren() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ConditionUtil.setActivity(activity);
        CondItem trend = item("추세", item("골든크로스"), item("데드크로스"));
        CondSection technical = new CondSection("0", "기술적분석", "1", new ArrayList<CondItem>(Arrays.asList(trend)));
        CondListViewController list = new CondListViewController(activity, new RelativeLayout(activity),
                Arrays.asList(technical), new ArrayList<CondItem>());

        list.selectTreeRow(trend, false);

        assertEquals(2, list.sectionGrid.getAdapter().getCount());
    }

    private static CondItem item(String title, CondItem... children) {
        CondItem item = new CondItem();
        item.title = title;
        item.items = new ArrayList<CondItem>(Arrays.asList(children));
        return item;
    }
}
