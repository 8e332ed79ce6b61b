// ViewerTest: the 3D viewer driven through its own menus (needs a display: xvfb-run).
package quavilin;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.function.Supplier;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.BeforeClass;
import org.junit.Test;

import morpheus_globals.Morpheus_environmentProbe;
import morpheus_globals.Morpheus_globals;

/**
 * All tests share one window and its globals, built once in start(). Each test therefore first
 * quick-loads its own data file instead of relying on what an earlier test left.
 */
public class ViewerTest {

	static MVis_MainFrame frame;
	static Morpheus_globals globals;
	static MVis_Panel panel;

	@BeforeClass
	public static void start() throws Exception {
		// Built and shown on the event thread; invokeAndWait makes sure the frame exists before
		// its fields are read.
		SwingUtilities.invokeAndWait(() -> {
			frame = new MVis_MainFrame(new String[] {"-debug"}, new Morpheus_environmentProbe());
			frame.setVisible(true);
		});
		globals = (Morpheus_globals) field("globals");
		panel = (MVis_Panel) field("mvis_Panel");
		// QuickLoad opens ./name.mdt from the current directory: the shipped data folder.
		globals.setCurrentDirectory(new File("data").getAbsoluteFile());
	}

	static Object field(String name) throws Exception {
		// getDeclaredField finds only fields declared in MVis_MainFrame itself, and setAccessible
		// lets a private one be read.
		java.lang.reflect.Field f = MVis_MainFrame.class.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(frame);
	}

	static JMenuItem item(Container menu, String text) {
		// A JMenu keeps its items in its popup, reached through getMenuComponents, while the menu
		// bar lists its menus directly. The search is depth-first and returns the first item with
		// exactly that text, or null.
		for (Component c : menu instanceof JMenu ? ((JMenu) menu).getMenuComponents() : menu.getComponents()) {
			if (c instanceof JMenuItem && text.equals(((JMenuItem) c).getText())) return (JMenuItem) c;
			JMenuItem i = c instanceof JMenu ? item((JMenu) c, text) : null;
			if (i != null) return i;
		}
		return null;
	}

	/** Clicks a menu item; later when it opens a modal dialog, which keeps the click from returning. */
	static void click(String text, boolean later) throws Exception {
		JMenuItem i = item(frame.getJMenuBar(), text);
		if (later) SwingUtilities.invokeLater(i::doClick);
		else SwingUtilities.invokeAndWait(i::doClick);
	}

	static <T> T poll(Supplier<T> s) throws Exception {
		// Tries up to 100 times, sleeping 100 ms after each miss, so about 10 seconds. Any
		// non-null value other than Boolean.FALSE counts as found, so it serves both for lookups
		// and for conditions.
		for (int n = 0; n < 100; n++, Thread.sleep(100)) {
			T t = s.get();
			if (t != null && !Boolean.FALSE.equals(t)) return t;
		}
		throw new AssertionError("not found");
	}

	/** A showing component of that class whose button text is text, or whose text holds it. */
	static <T extends Component> T find(Class<T> type, String text) throws Exception {
		// Scans every window, including dialogs and popups, and retries because a dialog opened
		// with invokeLater may not be showing yet.
		return poll(() -> {
			for (Window w : Window.getWindows()) {
				T t = find(w, type, text);
				if (t != null) return t;
			}
			return null;
		});
	}

	static <T extends Component> T find(Component c, Class<T> type, String text) {
		if (!c.isShowing()) return null;
		// && binds tighter than ||, so the type must match and then one of three holds: a null
		// text matches anything, a button's text equals the text, or a text component's text
		// contains it.
		if (type.isInstance(c) && (text == null || c instanceof AbstractButton && text.equals(((AbstractButton) c).getText())
				|| c instanceof JTextComponent && ((JTextComponent) c).getText().contains(text))) return type.cast(c);
		// Depth-first and pre-order: a matching container wins over its children, and earlier
		// children win over later ones.
		if (c instanceof Container) for (Component k : ((Container) c).getComponents()) {
			T t = find(k, type, text);
			if (t != null) return t;
		}
		return null;
	}

	static void edt(Runnable r) throws Exception { SwingUtilities.invokeAndWait(r); }

	static boolean drawn(Color c) {
		BufferedImage img = panel.getScreenShot();
		for (int x = 0; x < img.getWidth(); x++)
			for (int y = 0; y < img.getHeight(); y++) if ((img.getRGB(x, y) & 0xffffff) == (c.getRGB() & 0xffffff)) return true;
		return false;
	}

	@Test(timeout = 120000)
	public void quickLoadDrawsEachFileInGroupColoursAndGpaResetsThePlot() throws Exception {
		MVis_Plotter p = panel.getPlotter();
		for (String q : new String[] {"Cubes", "Squares", "Williams", "Ribs", "2D - two.mdt", "Caiman", "femur100-35.mdt", "Leaves PCA"}) {
			MVis_SymbolSet[] old = p.getGroupSymbolSet();
			click(q, false);
			assertTrue(q, globals.getObjList().hasData());
			MVis_SymbolSet[] sets = p.getGroupSymbolSet();
			assertNotSame(q, old, sets);
			// One symbol set per group of the loaded data.
			assertEquals(q, globals.getObjList().getNGroups(), sets.length);
			// Waits until the last group's point colour appears on the canvas, i.e. until the new
			// file is drawn.
			poll(() -> drawn(sets[sets.length - 1].color[MVis_SymbolSet.POINTS]));
		}
		// Leaves are grouped by their embedded commands, and each group has its own colour.
		assertEquals(2, p.getGroupSymbolSet().length);
		assertNotEquals(p.getGroupSymbolSet()[0].color[0], p.getGroupSymbolSet()[1].color[0]);
		MVis_SymbolSet[] sets = p.getGroupSymbolSet();
		// Cloned so the snapshot stays apart from the point's own array when GPA changes the
		// coordinates.
		double[] xy = globals.getObjList().getObjectI(0).getPointList().get(0).getCoordinates().clone();
		BufferedImage before = panel.getScreenShot();
		click("GPA", false);
		// GPA changes coordinates but keeps the same symbol-set array.
		assertSame(sets, p.getGroupSymbolSet());
		assertNotEquals(xy[0], globals.getObjList().getObjectI(0).getPointList().get(0).getCoordinates()[0], 1e-3);
		poll(() -> {
			BufferedImage now = panel.getScreenShot();
			for (int x = 0; x < now.getWidth(); x++)
				for (int y = 0; y < now.getHeight(); y++) if (now.getRGB(x, y) != before.getRGB(x, y)) return true;
			return false;
		});
	}

	@Test(timeout = 60000)
	public void plotOptionsEditTheSymbolSetsAndCancelRestoresThem() throws Exception {
		click("Cubes", false);
		MVis_Plotter p = panel.getPlotter();
		Component canvas = panel.getComponent(0);
		// A right-button press marked as popup trigger at (20,20) on the canvas opens its context
		// menu. It is sent with invokeLater so this thread can poll for the menu.
		SwingUtilities.invokeLater(() -> canvas.dispatchEvent(new MouseEvent(canvas, MouseEvent.MOUSE_PRESSED, 0,
				InputEvent.BUTTON3_DOWN_MASK, 20, 20, 1, true, MouseEvent.BUTTON3)));
		JMenuItem options = find(JMenuItem.class, "Plot Options...");
		// invokeLater because Plot Options opens a modal dialog, and a blocking click would not
		// return until it closes.
		SwingUtilities.invokeLater(options::doClick);
		AbstractButton ortho = find(AbstractButton.class, "Orthogonal");
		edt(ortho::doClick);
		// Orthogonal sets projection policy 0; the final Cancel must put back 1.
		assertEquals(0, p.universe.getProjectionPolicy());
		JTabbedPane tabs = find(JTabbedPane.class, null);
		edt(() -> tabs.setSelectedIndex(1));
		JComboBox<?> group = find(JComboBox.class, null);
		// Selects the second group, so only its symbol set is edited.
		edt(() -> group.setSelectedIndex(1));
		AbstractButton points = find(AbstractButton.class, "Points...");
		SwingUtilities.invokeLater(points::doClick);
		JSpinner size = find(JSpinner.class, null);
		AbstractButton shown = find(AbstractButton.class, "Shown");
		edt(() -> {
			size.setValue(12.0);
			shown.doClick();
		});
		edt(find(AbstractButton.class, "OK")::doClick);
		// Kept from before the Links sub-dialog, so the Cancel check below reads the same object
		// the OK wrote to.
		MVis_SymbolSet s = p.getGroupSymbolSet()[1];
		assertEquals(12, s.size[MVis_SymbolSet.POINTS], 0);
		assertFalse(s.shown[MVis_SymbolSet.POINTS]);
		assertTrue(p.getGroupSymbolSet()[0].shown[MVis_SymbolSet.POINTS]);
		AbstractButton apply = find(AbstractButton.class, "Apply");
		poll(apply::isEnabled);
		// A sub-dialog's Cancel writes nothing.
		SwingUtilities.invokeLater(find(AbstractButton.class, "Links...")::doClick);
		MVis_SymbolDialog links = find(MVis_SymbolDialog.class, null);
		// Searching inside the links dialog keeps the outer dialog's Shown and Cancel buttons from
		// matching.
		edt(find(links, AbstractButton.class, "Shown")::doClick);
		edt(find(links, AbstractButton.class, "Cancel")::doClick);
		assertTrue(s.shown[MVis_SymbolSet.LINKS]);
		// Cancel of the whole dialog puts back the projection and the symbol sets.
		edt(find(AbstractButton.class, "Cancel")::doClick);
		assertEquals(1, p.universe.getProjectionPolicy());
		// Reads the array afresh after Cancel; size 7 and shown are the values before the edits.
		assertEquals(7, p.getGroupSymbolSet()[1].size[MVis_SymbolSet.POINTS], 0);
		assertTrue(p.getGroupSymbolSet()[1].shown[MVis_SymbolSet.POINTS]);
		assertFalse(tabs.isShowing());
	}

	@Test(timeout = 60000)
	public void screenshotSavesAsPngAndResizeDialogSizesTheWindow() throws Exception {
		click("Caiman", false);
		Color c = panel.getPlotter().getGroupSymbolSet()[0].color[MVis_SymbolSet.POINTS];
		poll(() -> drawn(c));
		File f = File.createTempFile("view", ".png");
		assertTrue(ImageIO.write(panel.getScreenShot(), "png", f));
		BufferedImage back = ImageIO.read(f);
		// The saved screenshot has the canvas's size.
		assertEquals(panel.getComponent(0).getWidth(), back.getWidth());
		assertEquals(panel.getComponent(0).getHeight(), back.getHeight());
		click("Resize Program Window", true);
		JSpinner w = find(JSpinner.class, null);
		Container dlg = w.getParent();
		edt(() -> {
			w.setValue(500);
			((JSpinner) dlg.getComponent(3)).setValue(400);
		});
		edt(find(AbstractButton.class, "OK")::doClick);
		poll(() -> frame.getWidth() == 500 && frame.getHeight() == 400);
	}

	@Test(timeout = 60000)
	public void groupFileReadsTheChosenFolder() throws Exception {
		click("Cubes", false);
		File dir = java.nio.file.Files.createTempDirectory("grp").toFile();
		// Four lines with three distinct labels, x, y and z, give the three groups checked below.
		java.nio.file.Files.write(new File(dir, "g.grp").toPath(), "x\ny\ny\nz\n".getBytes());
		click("File...", true);
		JFileChooser d = find(JFileChooser.class, null);
		edt(() -> {
			d.setSelectedFile(new File(dir, "g.grp"));
			d.approveSelection();
		});
		edt(find(AbstractButton.class, "OK")::doClick);
		assertEquals(3, globals.getObjList().getNGroups());
		// Put back so later quick loads, which read from the current directory, find the data
		// folder again.
		globals.setCurrentDirectory(new File("data").getAbsoluteFile());
	}

	@Test(timeout = 60000)
	public void helpAboutShowsJava3D() throws Exception {
		click("About", true);
		// The About text must name Java3D 1.7 and the OS name that globals reports.
		JTextComponent t = find(JTextComponent.class, "Java3D: 1.7");
		assertTrue(t.getText().contains("OS: " + globals.getOSName()));
		edt(find(AbstractButton.class, "OK")::doClick);
		assertFalse(t.isShowing());
	}
}
