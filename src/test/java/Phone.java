import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts the MIDlet once per test JVM in MicroEmulator's Headless host and drives it as the phone
 * would: commands through commandAction on its event thread, keys through keyPressed, paint where
 * the phone repaints.
 */
class Phone {

    private static PrayerTimesMidlet midlet;

    static PrayerTimesMidlet midlet() {
        if (midlet == null) {
            Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "PrayerTimesMidlet"});
            midlet = (PrayerTimesMidlet) MIDletBridge.getCurrentMIDlet();
        }
        return midlet;
    }

    /** setCurrent lands asynchronously: waits until the display shows d, or two seconds. */
    static Displayable shows(Displayable d) throws InterruptedException {
        Display display = Display.getDisplay(midlet());
        for (int i = 0; i < 200 && display.getCurrent() != d; i++) {
            Thread.sleep(10);
        }
        return display.getCurrent();
    }

    /** The MIDlet's own command in its private field: "view" or "exit". */
    static Command command(String name) throws Exception {
        Field field = PrayerTimesMidlet.class.getDeclaredField(name);
        field.setAccessible(true);
        return (Command) field.get(midlet());
    }

    /** Chooses entry index on the list and presses عرض. */
    static void choose(int index) throws Exception {
        midlet().countrySelect.setSelectedIndex(index, true);
        act(midlet(), command("view"), midlet().countrySelect);
    }

    /**
     * Whether d offers command c, read on the event thread: a shown map repaints again after each
     * paint's removeCommand/addCommand, so a read from another thread can fall between the two.
     */
    static boolean offers(Displayable d, Command c) throws Exception {
        Method commands = Displayable.class.getDeclaredMethod("getCommands");
        commands.setAccessible(true);
        boolean[] offered = new boolean[1];
        onEventThread(() -> {
            try {
                offered[0] = ((Vector) commands.invoke(d)).contains(c);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        });
        return offered[0];
    }

    static void press(int key, int times) {
        for (int i = 0; i < times; i++) {
            PrayerTimesMidlet.map.keyPressed(key);
        }
    }

    static void hold(int key, int times) {
        for (int i = 0; i < times; i++) {
            PrayerTimesMidlet.map.keyRepeated(key);
        }
    }

    /** Runs step on the phone's event thread after the paints it has pending; waits up to two seconds. */
    static void onEventThread(Runnable step) throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        Display.getDisplay(midlet()).callSerially(() -> {
            step.run();
            done.countDown();
        });
        done.await(2, TimeUnit.SECONDS);
    }

    /** Gives command c of d to its listener on the event thread, where the map's paints change commands. */
    static void act(CommandListener listener, Command c, Displayable d) throws InterruptedException {
        onEventThread(() -> listener.commandAction(c, d));
    }

    /** Paints the map on the phone's event thread and returns the picture. */
    static Image paint() throws InterruptedException {
        Map map = PrayerTimesMidlet.map;
        Image screen = Image.createImage(map.getWidth(), map.getHeight());
        onEventThread(() -> map.paint(screen.getGraphics()));
        return screen;
    }

    /** Opens Egypt's map and moves the cursor onto Cairo (40,8). */
    static void cursorOnCairo() throws Exception {
        choose(0);
        shows(PrayerTimesMidlet.map);
        hold(Canvas.KEY_NUM2, 4);
        hold(Canvas.KEY_NUM6, 1);
        press(Canvas.KEY_NUM6, 1);
        paint();
    }

    /** Opens Saudi Arabia's map and moves the cursor onto Riyadh (34,21), the last step diagonal. */
    static void cursorOnRiyadh() throws Exception {
        choose(1);
        shows(PrayerTimesMidlet.map);
        hold(Canvas.KEY_NUM2, 1);
        press(Canvas.KEY_NUM3, 2);
        paint();
    }
}
