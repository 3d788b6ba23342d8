/*
 * Inserts 52 history rows and reads them back to check their order and the cap of fifty rows.
 */
package com.renrania.calculator.casiofx.preferences.database;

import com.renrania.calculator.casiofx.AppDatabaseHolder;
import com.renrania.calculator.casiofx.expression.AngleUnit;
import com.renrania.calculator.casiofx.expression.CalcMode;
import com.renrania.calculator.casiofx.pojo.HistoryItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class HistoryTableTest {

    @Test
    public void rowsReadBackNewestFirstKeepingTheNewestFifty() {
        HistoryTable history = new HistoryTable(AppDatabaseHolder.getInstance().getDatabase());
        for (int i = 1; i <= 52; i++) {
            // Row i stores "i+1" with the result i + 1, so row 52 is "52+1" with the result "53".
            history.insert(new HistoryItem(i + "+1", String.valueOf(i + 1), CalcMode.NORMAL, CalcMode.NULL, AngleUnit.RADIAN));
        }

        List<HistoryItem> items = history.getAll();

        // Rows come back newest first: index 0 is row 52 and index 49 is row 3, so rows 1 and 2
        // were dropped. The angle unit comes back through getFormat.
        assertEquals(50, items.size());
        assertEquals("52+1", items.get(0).getExpression());
        assertEquals("53", items.get(0).getResult());
        assertEquals(AngleUnit.RADIAN, items.get(0).getFormat());
        assertEquals("3+1", items.get(49).getExpression());
    }
}
