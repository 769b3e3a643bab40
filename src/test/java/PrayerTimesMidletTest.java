/*
 * Checks the region list shown at start. Also checks that the last-country entry reopens the map
 * at the last city whose times were shown, using the one MIDlet that every test class shares.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.List;
import javax.microedition.rms.RecordStore;

import org.junit.Test;

public class PrayerTimesMidletTest {

    @Test
    public void startShowsTheRegionList() throws Exception {
        List list = Phone.midlet().countrySelect;
        assertSame(list, Phone.shows(list));
        assertEquals("إختيار الدولة", list.getTitle());
        String[] entries = {"مصر", "السعوديه", "دول أخرى", "آخر بلد"};
        assertEquals(entries.length, list.size());
        for (int i = 0; i < entries.length; i++) {
            assertEquals(entries[i], list.getString(i));
        }
        assertTrue(Phone.offers(list, Phone.command("view")));
        assertTrue(Phone.offers(list, Phone.command("exit")));
    }

    @Test
    public void lastCountryReopensTheLastCityShown() throws Exception {
        List list = Phone.midlet().countrySelect;
        Map map = PrayerTimesMidlet.map;
        Phone.choose(3);
        // shows gives up after two seconds and returns the current screen, so this passes only
        // when the map never appears.
        assertSame(list, Phone.shows(map)); // nothing saved: the list stays
        RecordStore.deleteRecordStore("rs2"); // that look made an empty store: save into none

        Phone.cursorOnCairo();
        Phone.act(map, map.show, map);
        Phone.cursorOnRiyadh();
        Phone.act(map, map.show, map);
        // Opening Egypt's map and backing out without showing times must leave Riyadh, the last
        // city shown, as the one reopened.
        Phone.choose(0);
        Phone.act(map, map.back, map);
        Phone.choose(3);
        assertSame(map, Phone.shows(map));
        assertEquals(1, map.gcountry);
        assertEquals(0, map.xmap);
        assertEquals(0, map.ymap);
        // 34,21 is the cursor position that Phone.cursorOnRiyadh reaches, restored with map origin
        // 0,0 and country 1.
        assertEquals(34, map.xpos);
        assertEquals(21, map.ypos);
    }
}
