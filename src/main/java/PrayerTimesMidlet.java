/*
 * Runs the application: it shows a four-entry country list and, on the view command, hands control
 * to the static map screen that it shares with ShowPrays. The fourth entry restores a position
 * saved in record store "rs2". The other entries pass their index to map.SetCountry and reset the
 * map offsets. mapFinished takes a screen code. Code 0 returns to the list or the prayer form.
 * Code 1 saves the map position as five bytes and shows freshly computed prayer times.
 */
import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreNotFoundException;

public class PrayerTimesMidlet extends MIDlet  implements CommandListener {

    private Display display;
    private String text;
    List countrySelect;
    /**
     * The form gets this midlet so its commands can fetch the Display and switch back to the map.
     */
    ShowPrays form = new ShowPrays("", this);
    private Command view, exit;

    /**
     * Static so that ShowPrays can read and write the map through PrayerTimesMidlet.map without
     * holding a reference.
     */
    static Map map;
    RecordStore rs;
    /** Creates a new instance of PrayerTimesMidlet */
    public PrayerTimesMidlet() {

        countrySelect = new List("إختيار الدولة", Choice.IMPLICIT);
        map = new Map(this);
        countrySelect.append("مصر", null);
        countrySelect.append("السعوديه", null);
        countrySelect.append("دول أخرى", null);
        countrySelect.append("آخر بلد", null);
        view = new Command("عرض", Command.SCREEN, 2);
        exit = new Command("خروج", Command.BACK, 1);
        countrySelect.setCommandListener(this);
        countrySelect.addCommand(view);
        countrySelect.addCommand(exit);
    }

    /**
     * Start Creates and displays the start screen.
     */
    protected void startApp() throws MIDletStateChangeException {
        display = Display.getDisplay(this);
        display.setCurrent(countrySelect);
    }

    protected void pauseApp() {
    }

    /**
     * Destroy must cleanup everything not handled by the garbage collector.
     * In this case there is nothing to clean up.
     * @param unconditional
     * @throws javax.microedition.midlet.MIDletStateChangeException
     */
    protected void destroyApp(boolean unconditional) throws
            MIDletStateChangeException {
    } 

    /**
     * The two commands are distinct objects, so at most one branch runs per event.
     */
    public void commandAction(Command comm, Displayable disp) {
        if (comm == view) {
            listFinished();
        }
        if (comm == exit) {
            notifyDestroyed();
        }
    }

    public void listFinished() {
        // Index 3 is the fourth entry. It restores the last saved state instead of passing 3 to
        // SetCountry as a country number.
        if (countrySelect.getSelectedIndex() == 3){
            RecordEnumeration re=null;
		try{
                    rs = RecordStore.openRecordStore("rs2", true);

            re=rs.enumerateRecords(null, null, false);

		// With no saved record, the store is only closed and the list stays on screen.
		if(re.hasNextElement()){
				byte[] b = re.nextRecord(); // saved map position and country
                            System.out.println(b[0]+","+b[1]+","+b[2]+","+b[3]+","+b[4]);
                            rs.closeRecordStore();
		

		// The record layout is b[0..3] = xmap, ymap, xpos, ypos and b[4] = gcountry, as written by
		// mapFinished.
		map.SetCountry(b[4]);
		map.type = 0;
		
		map.xmap = b[0]; 
		map.ymap = b[1];
		map.xpos = b[2]; 
		map.ypos = b[3];
		
		display.setCurrent(map);

		}
		else
			rs.closeRecordStore();

		}catch(Exception e) {e.printStackTrace();}

    
        }else {
            this.map.SetCountry(countrySelect.getSelectedIndex());
            
            this.map.type = 0;
            // Country 2 starts with both map offsets at 8, and every other country starts at 0.
            if (this.map.gcountry == 2) {
                this.map.ymap = this.map.xmap = 8;
            } else {
                this.map.ymap = this.map.xmap = 0;
            }

            display.setCurrent(this.map);
        }
    }

    /**
     * Screen 0 leaves the map without saving and screen 1 confirms a position. The hide command,
     * added only on the qibla path, is removed in both cases.
     */
    public void mapFinished(int screen) {
        map.removeCommand(map.hide);
        if (screen == 0) {
            // Type 1 is set by ShowPrays' qibla command. This path reads form.result, so
            // showCurrentPrays must already have run.
            if (map.type == 1) {
                map.angle = Integer.parseInt(form.result.Kibla);
                System.out.println("map.angle = "+map.angle);
                display.setCurrent(form);
            } else {
                display.setCurrent(countrySelect);
            }
        }
        if (screen == 1) {
            try{
                // Deleting the store before recreating it leaves exactly one record, the one
                // listFinished reads back. Before the first save there is none to delete.
                try { RecordStore.deleteRecordStore("rs2"); } catch (RecordStoreNotFoundException e) { }
                rs = RecordStore.openRecordStore("rs2", true);
                System.out.println((byte)(map).xmap+","+(byte)(map).ymap+","+(byte)(map).xpos+","+(byte)(map).ypos+","+(byte)(map).gcountry);
                byte[] b = new byte[5];
                // Each value is stored as one byte, so only values in -128..127 come back
                // unchanged when listFinished reads them.
                b[0] = (byte)map.xmap;
                b[1] = (byte)map.ymap;
                b[2] = (byte)map.xpos;
                b[3] = (byte)map.ypos;
                b[4] = (byte)map.gcountry;
                 rs.addRecord(b, 0 , b.length);

                rs.closeRecordStore();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The map's show and back commands are removed before the map is left. ShowPrays adds
            // back again the next time it opens the map.
            map.removeCommand(map.show);
            map.removeCommand(map.back);
            // The times are recomputed from the map position just saved, before the form is
            // displayed.
            form.showCurrentPrays();
            display.setCurrent(form);
        }
    }
}
