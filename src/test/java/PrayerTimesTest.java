/*
 * Checks the prayer times and qibla bearing computed for two stored map points against reference
 * times. Each time may be off by two minutes either way after a fixed per-city shift. Times are
 * hours and minutes on a 12-hour clock, so afternoon prayers read 2:48 and 5:07.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The engine on 17 Dec 2026 against the NOAA solar formulas, computed apart from this code.
 */
public class PrayerTimesTest {

    @BeforeClass
    public static void start() {
        Phone.midlet(); // getData reads PrayerTimesMidlet.map
    }

    /**
     * Sets the map's country before computing, copies the point's nine arguments into the engine,
     * and asks for the 17th of the month with the given fajr angle.
     */
    static Output times(int city, int country, String fajrAngle, int month) {
        PrayerTimesMidlet.map.gcountry = country;
        PrayerTimes pt = new PrayerTimes();
        for (int l = 0; l < 9; l++) {
            pt.enva[l] = PrayerTimesMidlet.map.points[city].args[l];
        }
        return pt.getData(17, month, 2026, new Float(fajrAngle));
    }

    static int minutes(String time) {
        int colon = time.indexOf(':');
        return Integer.parseInt(time.substring(0, colon)) * 60 + Integer.parseInt(time.substring(colon + 1));
    }

    static void near(String expected, String actual, int shift) {
        // For Fajr 5:02 with shift 2, the actual time must fall between 5:02 and 5:06.
        int off = minutes(actual) - minutes(expected) - shift;
        assertTrue("expected " + expected + " shifted by " + shift + ", was " + actual, Math.abs(off) <= 2);
    }

    @Test
    public void riyadhUses19Point5AndIshaAnHourAndAHalfAfterMaghrib() {
        Output o = times(8, 1, "19.5", 12);
        near("5:02", o.Fajr, 2);
        near("6:31", o.Shorook, 0);
        near("11:49", o.Zohr, 0);
        near("2:48", o.Asr, 0);
        near("5:07", o.Maghreb, 0);
        // Maghreb 5:07 plus 90 minutes gives Eisha 6:37, and this must match exactly, with no
        // two-minute allowance.
        assertEquals(minutes(o.Maghreb) + 90, minutes(o.Eisha));
        assertEquals("64", o.Kibla);
    }

    @Test
    public void cairoUses18AndEgyptsSummerHourFollowsTheRequestedMonth() {
        int shift = -1; // December: no summer hour
        Output o = times(2, 0, "18.0", 12);
        near("5:19", o.Fajr, shift);
        near("6:45", o.Shorook, shift);
        near("11:51", o.Zohr, shift);
        near("2:39", o.Asr, shift);
        near("4:57", o.Maghreb, shift);
        near("6:23", o.Eisha, shift);
        assertEquals("136", o.Kibla);
        // In July Egypt's times are an hour later than the same place's without Egypt's summer hour.
        assertEquals(minutes(times(2, 1, "18.0", 7).Fajr) + 60, minutes(times(2, 0, "18.0", 7).Fajr));
    }
}
