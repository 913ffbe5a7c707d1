/*
 * Checks the database helper directly, without screens or jobs: per-day tallies adding up, a
 * non-numeric tally failing without harm, and deleting one day's summary rows. setUp drops the
 * helper's shared instance so every test starts from an empty database.
 */
package com.torsalio.mobile.free.database;

import static com.torsalio.mobile.free.TestSupport.db;
import static com.torsalio.mobile.free.TestSupport.freshDatabase;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TorsaLioDBHelperTest {

    @Before
    public void setUp() throws Exception {
        freshDatabase();
    }

    @Test
    public void daysTallyAddsUpAndANewDateStartsItsOwnRow() {
        TorsaLioDBHelper db = db();
        // The two writes for 03/01 add up to 5 + 3 = 8 in one row and keep the location given by
        // the second write. On 03/03 a first tally of "0" leaves 0 + 6 = 6.
        db.updateTallyCountPerDay("03/01/2020", "5", null, null, null, null);
        db.updateTallyCountPerDay("03/01/2020", "3", "Top paddock", null, null, null);
        db.updateTallyCountPerDay("03/02/2020", "4", null, null, null, null);
        db.updateTallyCountPerDay("03/03/2020", "0", null, null, null, null);
        db.updateTallyCountPerDay("03/03/2020", "6", null, null, null, null);
        List<ContentValues> days = db.getTallyCountBetweenDates("03/01/2020", "03/03/2020");
        assertEquals(3, days.size());
        assertEquals("8", days.get(0).getAsString("tally_count"));
        assertEquals("Top paddock", days.get(0).getAsString("location"));
        assertEquals("4", days.get(1).getAsString("tally_count"));
        assertEquals("6", days.get(2).getAsString("tally_count"));
    }

    @Test
    public void aTallyThatIsNoNumberFailsAndLeavesTheDatabaseWritable() {
        TorsaLioDBHelper db = db();
        // "five" makes the call return false. The next write of "5" succeeds and reads back as 5,
        // so the failed write added nothing.
        assertFalse(db.updateTallyCountPerDay("03/01/2020", "five", null, null, null, null));
        assertTrue(db.updateTallyCountPerDay("03/01/2020", "5", null, null, null, null));
        assertEquals("5", db.getTallyCountperDay().get(0).getAsString("tally_count"));
    }

    @Test
    public void deletingADaysSummaryLeavesOtherDays() {
        TorsaLioDBHelper db = db();
        db.insertTallyForSummery("03/01/2020", 10, 30f);
        db.insertTallyForSummery("03/01/2020", 12, 40f);
        db.insertTallyForSummery("03/02/2020", 20, 45f);
        db.deleteSummary("03/01/2020");
        assertEquals(0, db.getTallyForSummery("03/01/2020").size());
        List<ContentValues> other = db.getTallyForSummery("03/02/2020");
        assertEquals(1, other.size());
        // The surviving row's tally is read from its "notes" column, where the helper returns the
        // 20 passed in.
        assertEquals(20, (int) other.get(0).getAsInteger("notes"));
    }
}
