/*
 * Gives the exit command to the MIDlet and polls, 10 ms at a time for up to two seconds, until the
 * emulator reports another current MIDlet.
 */
import static org.junit.Assert.assertNotSame;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class ExitTest {

    @Test
    public void exitEndsTheMidlet() throws Exception {
        PrayerTimesMidlet midlet = Phone.midlet();
        midlet.commandAction(Phone.command("exit"), midlet.countrySelect);
        for (int i = 0; i < 200 && MIDletBridge.getCurrentMIDlet() == midlet; i++) {
            Thread.sleep(10);
        }
        assertNotSame(midlet, MIDletBridge.getCurrentMIDlet());
    }
}
