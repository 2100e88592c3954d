/*
 * Checks BeatBox end to end through its own Swing window and MIDI sequencer. Each test builds a
 * fresh window in open, finds controls by walking the component tree with all, and presses them
 * with doClick. The field helper reads the private frame, sequencer and track by reflection. Grid
 * steps map to checkbox index column + 16 * row, and notes renders the track as sorted
 * channel:key@tick strings. Steps that open a modal dialog go through withDialogs, and close
 * resets the sequencer, the windows and the static DEBUG flag so each test starts alike.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import javax.sound.midi.MidiEvent;
import javax.sound.midi.Sequencer;
import javax.sound.midi.ShortMessage;
import javax.sound.midi.Track;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.Timeout;

/**
 * Drives a real BeatBox window, as buildGUI joins it, on the real sequencer: each test clicks what a
 * user clicks and reads what the window shows, or the sequencer and track where nothing shows them.
 */
public class BeatBoxTest {
	/**
	 * Bounds each test, since several poll or wait on other threads and an unanswered dialog could
	 * otherwise hang the run.
	 */
	@Rule
	public Timeout timeout = Timeout.seconds(60);

	private BeatBox box;
	private JFrame frame;
	private Sequencer sequencer;
	/**
	 * All 256 grid checkboxes in depth-first component order, so index column + 16 * row addresses
	 * one step.
	 */
	private List<JCheckBox> boxes;

	@Before
	public void open() throws Exception {
		box = new BeatBox();
		box.buildGUI();
		frame = (JFrame) field("theFrame");
		sequencer = (Sequencer) field("sequencer");
		boxes = all(box.mainPanel, JCheckBox.class);
	}

	@After
	public void close() {
		sequencer.close();
		for (Window w : Window.getWindows())
			w.dispose();
		// DEBUG is static, so a test that turns it on through main would otherwise leave it on for
		// later tests.
		BeatBox.DEBUG = false;
	}

	@Test
	public void startShowsEmptyGridAtBaseTempo() {
		assertEquals("New Beat", frame.getTitle());
		List<String> labels = new ArrayList<String>();
		for (JLabel l : all(box.leftBox, JLabel.class))
			labels.add(l.getText());
		assertEquals(Arrays.asList(box.instrumentNames), labels);
		assertEquals(256, boxes.size());
		assertEquals(0, checked().size());
		for (JButton b : all(box.rightBox, JButton.class)) {
			assertNotNull(b.getIcon());
			assertEquals("", b.getText());
		}
		assertEquals("120", box.text.getText());
	}

	@Test
	public void playPutsEachCheckedStepInTheTrack() throws Exception {
		click(0, 0);
		click(3, 4);
		button(0).doClick();
		assertTrue(sequencer.isRunning());
		// Row 0 column 0 and row 3 column 4 become note-ons on channel 9, keys 35 and 38, at ticks
		// 0 and 4; the column gives the tick.
		assertEquals(new TreeSet<String>(Arrays.asList("9:35@0", "9:38@4")), notes());
	}

	@Test
	public void stopStopsAndRewinds() throws Exception {
		click(0, 0);
		button(0).doClick();
		// Lets the sequencer move past tick 0 so the rewind check below means something.
		Thread.sleep(400);
		button(1).doClick();
		assertFalse(sequencer.isRunning());
		assertEquals(0, sequencer.getTickPosition());
	}

	@Test
	public void sliderSetsTempo() {
		box.slider.setValue(75);
		assertEquals(0.75f, sequencer.getTempoFactor(), 0.001f);
		// Slider 75 gives tempo factor 0.75 and text 120 × 0.75 = 90.
		assertEquals("90", box.text.getText());
	}

	@Test
	public void stepCheckedWhilePlayingIsPlayedFromTheNextLoop() throws Exception {
		click(0, 0);
		button(0).doClick();
		click(1, 2);
		// A box checked while playing is not in the track at once; the loop then polls up to 100 ×
		// 100 ms for it to appear.
		assertFalse(notes().contains("9:42@2"));
		for (int i = 0; i < 100 && !notes().contains("9:42@2"); i++)
			Thread.sleep(100);
		assertTrue(notes().contains("9:42@2"));
		assertTrue(sequencer.isRunning());
	}

	@Test
	public void savedBeatOpensAgain() throws Exception {
		File file = new File(Files.createTempDirectory("beat").toFile(), "groove.beat");
		click(0, 0);
		click(15, 15);
		box.slider.setValue(75);
		// Save opens a modal file chooser, so it runs through withDialogs, which picks the file;
		// the title then drops the .beat extension.
		withDialogs(() -> item("Save").doClick(), choose(file));
		assertEquals("Beat: \"groove\"", frame.getTitle());
		ObjectInputStream in = new ObjectInputStream(new FileInputStream(file));
		// The file holds two serialized objects in order: the 256-step boolean grid, then the
		// tempo factor as a Float.
		assertEquals(256, ((boolean[]) in.readObject()).length);
		assertEquals(0.75f, (Float) in.readObject(), 0.001f);
		in.close();

		item("New").doClick();
		withDialogs(() -> item("Open").doClick(), choose(file));
		// Step (0, 0) is index 0 and step (15, 15) is 15 + 16 × 15 = 255.
		assertEquals(Arrays.asList(0, 255), checked());
		assertEquals(0.75f, sequencer.getTempoFactor(), 0.001f);
		assertEquals("Beat: \"groove\"", frame.getTitle());
	}

	@Test
	public void openingOtherFileShowsErrorAndKeepsBeat() throws Exception {
		File file = File.createTempFile("notabeat", ".txt");
		Files.write(file.toPath(), "not a beat".getBytes());
		click(2, 3);
		// Two dialogs in turn: the chooser, then the error box, which withDialogs hides after the
		// check.
		withDialogs(() -> item("Open").doClick(), choose(file), d -> assertEquals("There was a problem loading the file.",
				all(d, JOptionPane.class).get(0).getMessage()));
		// Row 2, column 3 is index 3 + 32 = 35, still checked after the failed load.
		assertEquals(Arrays.asList(35), checked());
		assertEquals("New Beat", frame.getTitle());
	}

	@Test
	public void newResetsEverything() throws Exception {
		click(0, 0);
		box.slider.setValue(75);
		button(0).doClick();
		// Gives the frame a loaded-beat title so the check below proves New restores it.
		frame.setTitle("Beat: \"old\"");
		item("New").doClick();
		assertFalse(sequencer.isRunning());
		assertEquals(0, checked().size());
		assertEquals(1.0f, sequencer.getTempoFactor(), 0.001f);
		assertEquals(100, box.slider.getValue());
		assertEquals("120", box.text.getText());
		assertEquals("New Beat", frame.getTitle());
	}

	@Test
	public void clearUnchecksAndStops() throws Exception {
		click(0, 0);
		click(9, 7);
		button(0).doClick();
		item("Clear").doClick();
		assertEquals(0, checked().size());
		assertFalse(sequencer.isRunning());
	}

	@Test
	public void quitEndsTheProgram() throws Exception {
		// Quit is expected to end the JVM, so it runs in a child process started from this class's
		// main with the same classpath.
		Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
				System.getProperty("java.class.path"), "BeatBoxTest").inheritIO().start();
		assertTrue(p.waitFor(60, TimeUnit.SECONDS));
		// Exit code 0 means Quit ended the process; main's fallback would give 2.
		assertEquals(0, p.exitValue());
	}

	/** The child JVM of quitEndsTheProgram: exits 2 if Quit does not end it. */
	public static void main(String[] args) throws Exception {
		BeatBoxTest test = new BeatBoxTest();
		test.open();
		test.item("Quit").doClick();
		System.exit(2);
	}

	@Test
	public void argumentsTurnOnDebugOrShowError() throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// An autoflushing stream catches the debug lines; restoring in finally keeps later output
		// on the real stream.
		System.setOut(new PrintStream(printed, true));
		try {
			BeatBox.main(new String[] { "DEBUG" });
		} finally {
			System.setOut(out);
		}
		assertTrue(printed.toString().contains("Tempo slider created"));
		assertTrue(printed.toString().contains("Menu bar created"));
		assertNull(showingDialog());

		// Reset here too, because the DEBUG run above left the static flag on.
		BeatBox.DEBUG = false;
		// An unknown argument makes main show a modal error whose details text begins with
		// "Message: " and the argument.
		withDialogs(() -> BeatBox.main(new String[] { "foo" }), d -> {
			assertEquals("There was a problem setting up your beat.", all(d, JOptionPane.class).get(0).getMessage());
			assertTrue(all(d, JTextArea.class).get(0).getText().startsWith("Message: foo"));
		});
	}

	// Helpers ----------------------------

	private Object field(String name) throws Exception {
		Field f = BeatBox.class.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(box);
	}

	/**
	 * Depth-first in child order; a match that is also a container is added and then searched, so
	 * its nested matches follow it.
	 */
	private static <T> List<T> all(Container c, Class<T> type) {
		List<T> found = new ArrayList<T>();
		for (Component child : c.getComponents()) {
			if (type.isInstance(child))
				found.add(type.cast(child));
			if (child instanceof Container)
				found.addAll(all((Container) child, type));
		}
		return found;
	}

	private void click(int row, int column) {
		// Rows hold 16 checkboxes each, so (3, 4) is 4 + 48 = 52.
		boxes.get(column + 16 * row).doClick();
	}

	private List<Integer> checked() {
		List<Integer> on = new ArrayList<Integer>();
		for (int i = 0; i < boxes.size(); i++)
			if (boxes.get(i).isSelected())
				on.add(i);
		return on;
	}

	/** 0 is Play, 1 is Stop. */
	private JButton button(int index) {
		return all(box.rightBox, JButton.class).get(index);
	}

	private JMenuItem item(String text) {
		// Returns the first item across all menus whose text matches exactly; an absent text fails
		// the test with AssertionError.
		for (int m = 0; m < frame.getJMenuBar().getMenuCount(); m++)
			for (Component i : frame.getJMenuBar().getMenu(m).getMenuComponents())
				if (((JMenuItem) i).getText().equals(text))
					return (JMenuItem) i;
		throw new AssertionError("no menu item " + text);
	}

	/** The note-ons of the track being played, as "channel:key@tick". */
	private Set<String> notes() throws Exception {
		Set<String> found = new TreeSet<String>();
		Track track = (Track) field("track");
		for (int i = 0; i < track.size(); i++) {
			MidiEvent e = track.get(i);
			if (e.getMessage() instanceof ShortMessage) {
				ShortMessage m = (ShortMessage) e.getMessage();
				// Only note-ons count; the TreeSet sorts the strings and drops duplicates.
				if (m.getCommand() == ShortMessage.NOTE_ON)
					found.add(m.getChannel() + ":" + m.getData1() + "@" + e.getTick());
			}
		}
		return found;
	}

	private static JDialog showingDialog() {
		for (Window w : Window.getWindows())
			if (w instanceof JDialog && w.isShowing())
				return (JDialog) w;
		return null;
	}

	/**
	 * Runs action on a thread of its own and, for each answer in turn, waits up to 10 s for the
	 * modal dialog it opens, hands it to answer on the event thread and hides it if answer left it
	 * open; then waits for action to end.
	 */
	@SafeVarargs
	private static void withDialogs(Runnable action, Consumer<JDialog>... answers) throws Exception {
		// The action runs off the test thread because a modal dialog blocks the thread that opened
		// it until it closes.
		Thread t = new Thread(action);
		t.start();
		try {
			for (Consumer<JDialog> answer : answers) {
				JDialog d = showingDialog();
				// Polls every 100 ms, at most 100 times, so about 10 s per dialog.
				for (int i = 0; i < 100 && d == null; i++) {
					Thread.sleep(100);
					d = showingDialog();
				}
				assertNotNull("no dialog showed", d);
				JDialog dialog = d;
				try {
					SwingUtilities.invokeAndWait(() -> answer.accept(dialog));
				} finally {
					// Hiding the dialog in finally releases the action thread even when an
					// answer's assertion fails.
					SwingUtilities.invokeAndWait(() -> dialog.setVisible(false));
				}
			}
		} finally {
			// Joins for up to 10 s even after a failed check; a thread still alive afterwards
			// means the action hung or left a dialog unanswered.
			t.join(10000);
		}
		assertFalse(t.isAlive());
	}

	private static Consumer<JDialog> choose(File file) {
		return d -> {
			// approveSelection confirms the chooser as if the user had picked the file.
			JFileChooser chooser = all(d, JFileChooser.class).get(0);
			chooser.setSelectedFile(file);
			chooser.approveSelection();
		};
	}
}
