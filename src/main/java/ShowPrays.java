/*
 * Computes today's prayer times for the position chosen on the shared static map and shows them as
 * one text item in this form. The location arguments in pt.enva are copied from the current city's
 * nine args, or are derived from the map offsets when gcountry is 2. The results are written back
 * into map fields: angle, maghreb, shrook and side. The two commands set map.type, add the map's
 * back command and switch the display to the map.
 */
import java.util.Calendar;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;

public class ShowPrays extends Form implements CommandListener {

    private PrayerTimes pt;
    PrayerTimesMidlet midlet;
    Command qibla = new Command("القبلة", Command.SCREEN, 1);
    Command back = new Command("رجوع", Command.BACK, 1);
    Output result;
    /**
     * Index of the text item appended by showCurrentPrays. It stays -1 until the first call.
     */
    int ind = -1;

    /**
     * Builds a plain form from items, without a midlet link or commands.
     */
    public ShowPrays(String title, Item[] items) {
        super(title, items);
    }

    public ShowPrays(String title, PrayerTimesMidlet mid) {
        super(title);
        midlet = mid;
        setCommandListener(this);
        addCommand(back);
        addCommand(qibla);
    }

    public void showCurrentPrays() {
        // PrayerTimes is created once and reused. Its enva entries are overwritten on every call.
        if (pt == null) {
            pt = new PrayerTimes();
        }
        if (PrayerTimesMidlet.map.gcountry != 2) {
            for (int l = 0; l < 9; l++) {
                pt.enva[l] = PrayerTimesMidlet.map.points[PrayerTimesMidlet.map.currentCity].args[l];
            }
        } else {
            // Example: xpos+xmap = 100 gives x = 180-200 = -20. The sign is then flipped to 20 and
            // side "E" is set.
            int x = 180 - 2*(PrayerTimesMidlet.map.xpos+PrayerTimesMidlet.map.xmap);           
            int y = 82 - 2*(PrayerTimesMidlet.map.ypos+PrayerTimesMidlet.map.ymap);
            if (x<0) {
                x *= -1;
                pt.enva[6] = "E"; //X-side
            } else {
                pt.enva[6] = "W";
            }
            if (y<0) {
                y *= -1;
                pt.enva[3] = "S";
            } else {
                pt.enva[3] = "N";
            }
            pt.enva[0] = "---"; // The city
            pt.enva[1] = y+""; //Y-angle
            pt.enva[5] = "00"; //Y-min
            pt.enva[2] = "00";
            pt.enva[4] = x+""; //X-angle
            // Rounds x*4/60 to the nearest whole number. For x = 20 this is (80+30)/60 = 1, giving
            // "1.0", or "-1.0" on the "W" side.
            int hmin = (x*4+30)/60;
            if (pt.enva[6].equals("E")){
                pt.enva[7] = hmin+".0"; //X-hour
            }else
                pt.enva[7] = "-"+hmin+".0";
            pt.enva[8] = "N";
        }
        Calendar cal = Calendar.getInstance();
        Float g;
        // Country 0 passes 18.0 to getData, and every other country passes 19.5.
        if (PrayerTimesMidlet.map.gcountry == 0) {
            g = new Float("18.0");
        } else {
            g = new Float("19.5");
        }
        // Calendar.MONTH counts from zero, hence the +1.
        result = pt.getData(cal.get(Calendar.DATE), cal.get(Calendar.MONTH)+1, cal.get(Calendar.YEAR), g);
        String str = "الفجر    ";
        str += result.Fajr + "\n";
        str += "الشروق  ";
        str += result.Shorook + "\n";
        str += "الظهر    ";
        str += result.Zohr + "\n";
        str += "العصر    ";
        str += result.Asr + "\n";
        str += "المغرب   ";
        str += result.Maghreb + "\n";
        str += "العشاء    ";
        str += result.Eisha + "\n";
        PrayerTimesMidlet.map.angle = Integer.parseInt(result.Kibla);
        // Parses "h:mm" into minutes after adding 12 hours to Maghreb. For example, "6:15" becomes
        // (6+12)*60+15 = 1095. Both strings need a colon, or substring(0, -1) throws.
        PrayerTimesMidlet.map.maghreb = (Integer.parseInt(result.Maghreb.substring(0, result.Maghreb.indexOf(":"))) + 12) * 60 + Integer.parseInt(result.Maghreb.substring(result.Maghreb.indexOf(":") + 1, result.Maghreb.length()));
        PrayerTimesMidlet.map.shrook = Integer.parseInt(result.Shorook.substring(0, result.Shorook.indexOf(":"))) * 60 + Integer.parseInt(result.Shorook.substring(result.Shorook.indexOf(":") + 1, result.Shorook.length()));
        PrayerTimesMidlet.map.side = pt.enva[3];
        if (PrayerTimesMidlet.map.gcountry != 2) {
            setTitle(PrayerTimesMidlet.map.points[PrayerTimesMidlet.map.currentCity].city);
        }
        if (PrayerTimesMidlet.map.gcountry == 2) {
            // Shows the same absolute values as x and y above. With xpos+xmap = 100 the first part
            // is |180-200| = 20.
            setTitle(Math.abs(180 - (PrayerTimesMidlet.map.xpos+PrayerTimesMidlet.map.xmap)*2) +","+Math.abs(82 - (PrayerTimesMidlet.map.ypos+PrayerTimesMidlet.map.ymap)*2));
        }
        // Deletes the previous item before appending, so the form holds only the latest times.
        if (ind != -1) {
            delete(ind);
        }
        ind = append(str);
    }

    public void commandAction(Command comm, Displayable disp) {
        if (comm == back) {
            // Back sets type 0 so that leaving the map returns to the country list. Qibla sets
            // type 1 and adds the hide command that mapFinished later removes.
            PrayerTimesMidlet.map.type = 0;
        }
        if (comm == qibla) {
            PrayerTimesMidlet.map.type = 1;
            PrayerTimesMidlet.map.addCommand(PrayerTimesMidlet.map.hide);
        }
        Display display = Display.getDisplay(midlet);
        PrayerTimesMidlet.map.addCommand(PrayerTimesMidlet.map.back);
        display.setCurrent(PrayerTimesMidlet.map);
    }
}
