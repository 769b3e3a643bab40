/*
 * Drives the shared MIDlet's map through Phone. Each test picks a region, moves the cursor with
 * pressed and held keys, paints, and then reads the cursor, the city under it and the show
 * command.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Before;
import org.junit.Test;

public class MapTest {

    PrayerTimesMidlet midlet;
    Map map;

    @Before
    public void start() {
        midlet = Phone.midlet();
        map = PrayerTimesMidlet.map;
    }

    @Test
    public void egyptMapMovesTheCursorOneOrFivePixelsAndOffersTheCityUnderIt() throws Exception {
        Phone.choose(0);
        assertSame(map, Phone.shows(map));
        // Opening a region starts the cursor at the centre of the map image. With no city there,
        // currentCity is -1 and show is withheld.
        assertEquals(map.map.getWidth() / 2, map.xpos);
        assertEquals(map.map.getHeight() / 2, map.ypos);
        Phone.paint();
        assertEquals(-1, map.currentCity);
        assertFalse(Phone.offers(map, map.show));

        Phone.cursorOnCairo();
        // Phone.cursorOnCairo holds 2 four times and 6 once, then presses 6 once. Each held step
        // moves 5 px and the pressed one 1 px, so x = centre + 5 + 1 and y = centre - 20.
        assertEquals(map.map.getWidth() / 2 + 5 + 1, map.xpos);
        assertEquals(map.map.getHeight() / 2 - 4 * 5, map.ypos);
        assertEquals("القاهرة", map.points[map.currentCity].city);
        assertTrue(Phone.offers(map, map.show));
    }

    @Test
    public void saudiMapNamesRiyadh() throws Exception {
        Phone.cursorOnRiyadh();
        assertEquals("الرياض", map.points[map.currentCity].city);
        assertTrue(Phone.offers(map, map.show));
    }

    @Test
    public void worldMapScrollsAtTheEdgeAndShowsTheTimesOfAnyPoint() throws Exception {
        Phone.choose(2);
        assertSame(map, Phone.shows(map));
        assertEquals(8, map.xmap);
        assertEquals(8, map.ymap);
        Phone.hold(Canvas.KEY_NUM4, 18); // the cursor reaches the left edge, then the map scrolls
        assertEquals(5, map.xpos);
        assertEquals(3, map.xmap);
        Phone.paint();
        assertEquals(-1, map.currentCity);
        // Unlike a region map, the world map offers show with no city under the cursor.
        assertTrue(Phone.offers(map, map.show));

        Phone.act(map, map.show, map);
        assertSame(midlet.form, Phone.shows(midlet.form));
        assertEquals("164,16", midlet.form.getTitle()); // x 3+5, y 8+41: 164 W, 16 S
    }
}
