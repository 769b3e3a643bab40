/*
 * Opens Cairo's prayer times before each test, via Phone.cursorOnCairo and the map's show command.
 * The tests then check the times form, the qibla dial on the map canvas, and the back commands
 * between form, map and list. The dial is checked by painting the map off screen and sampling one
 * pixel.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.StringItem;

import org.junit.Before;
import org.junit.Test;

public class ShowPraysTest {

    PrayerTimesMidlet midlet;
    Map map;
    ShowPrays form;

    @Before
    public void showCairo() throws Exception {
        midlet = Phone.midlet();
        map = PrayerTimesMidlet.map;
        form = midlet.form;
        Phone.cursorOnCairo();
        Phone.act(map, map.show, map);
        assertSame(form, Phone.shows(form));
    }

    @Test
    public void cityTimesShowSixPrayersUnderTheCitysName() throws Exception {
        assertEquals("القاهرة", form.getTitle());
        // All six prayers sit in a single StringItem, one per line, in the order of names.
        assertEquals(1, form.size());
        String[] lines = ((StringItem) form.get(0)).getText().split("\n");
        String[] names = {"الفجر", "الشروق", "الظهر", "العصر", "المغرب", "العشاء"};
        assertEquals(names.length, lines.length);
        for (int i = 0; i < names.length; i++) {
            assertTrue(lines[i], lines[i].matches(names[i] + " +\\d{1,2}:\\d{1,2}"));
        }
    }

    @Test
    public void qiblaDialPointsToMeccaAndHideStepsThroughItsParts() throws Exception {
        Phone.act(form, form.qibla, form);
        assertSame(map, Phone.shows(map));
        assertEquals(1, map.type);
        assertTrue(Phone.offers(map, map.hide));
        assertLineTowards(136, Phone.paint()); // Cairo's qibla

        int coun = map.coun;
        Phone.act(map, map.hide, map);
        Phone.act(map, map.hide, map);
        // Each hide command advances coun by one step, so two hides give coun + 2.
        assertEquals(coun + 2, map.coun);

        Phone.act(map, map.back, map);
        assertSame(form, Phone.shows(form));
    }

    @Test
    public void qiblaDialPointsWestOnAScreenTallerThanWide() throws Exception {
        Phone.cursorOnRiyadh();
        Phone.act(map, map.show, map);
        Phone.act(form, form.qibla, form);
        assertSame(map, Phone.shows(map));
        map.setFullScreenMode(true); // the whole 176x220 screen
        assertTrue(map.getHeight() > map.getWidth());
        assertLineTowards(244, Phone.paint()); // Riyadh's qibla, 64° + 180°
    }

    /** The dial has a line 40 px from its centre towards degrees from north. */
    void assertLineTowards(int degrees, Image dial) {
        // For 136 degrees, 40 sin gives 27.8, rounded to 28, and 40 cos gives -28.8, rounded to
        // -29. So the pixel is 28 right of and 29 below the centre; y is subtracted because screen
        // y grows downward.
        int x = map.getWidth() / 2 + (int) Math.round(40 * Math.sin(Math.toRadians(degrees)));
        int y = map.getHeight() / 2 - (int) Math.round(40 * Math.cos(Math.toRadians(degrees)));
        int[] pixel = new int[1];
        dial.getRGB(pixel, 0, 1, x, y, 1, 1);
        // Only the RGB bits are compared, so any non-white colour on the line passes whatever its
        // alpha.
        assertNotEquals(0xFFFFFF, pixel[0] & 0xFFFFFF);
    }

    @Test
    public void backGoesFromTheTimesToTheMapAndFromTheMapToTheList() throws Exception {
        Phone.act(form, form.back, form);
        assertSame(map, Phone.shows(map));
        // Type 0 is the plain map, while the qibla dial showed type 1.
        assertEquals(0, map.type);
        Phone.act(map, map.back, map);
        assertSame(midlet.countrySelect, Phone.shows(midlet.countrySelect));
    }
}
