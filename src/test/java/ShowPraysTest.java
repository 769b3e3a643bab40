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
        map.commandAction(map.show, map);
        assertSame(form, Phone.shows(form));
    }

    @Test
    public void cityTimesShowSixPrayersUnderTheCitysName() throws Exception {
        assertEquals("القاهرة", form.getTitle());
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
        form.commandAction(form.qibla, form);
        assertSame(map, Phone.shows(map));
        assertEquals(1, map.type);
        assertTrue(Phone.offers(map, map.hide));
        Image dial = Phone.paint();
        // 40 px from the centre towards 136° from north, Cairo's qibla
        int x = map.getWidth() / 2 + (int) Math.round(40 * Math.sin(Math.toRadians(136)));
        int y = map.getHeight() / 2 - (int) Math.round(40 * Math.cos(Math.toRadians(136)));
        int[] pixel = new int[1];
        dial.getRGB(pixel, 0, 1, x, y, 1, 1);
        assertNotEquals(0xFFFFFF, pixel[0] & 0xFFFFFF);

        int coun = map.coun;
        map.commandAction(map.hide, map);
        map.commandAction(map.hide, map);
        assertEquals(coun + 2, map.coun);

        map.commandAction(map.back, map);
        assertSame(form, Phone.shows(form));
    }

    @Test
    public void backGoesFromTheTimesToTheMapAndFromTheMapToTheList() throws Exception {
        form.commandAction(form.back, form);
        assertSame(map, Phone.shows(map));
        assertEquals(0, map.type);
        map.commandAction(map.back, map);
        assertSame(midlet.countrySelect, Phone.shows(midlet.countrySelect));
    }
}
