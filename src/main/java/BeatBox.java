import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

import javax.sound.midi.MetaEventListener;
import javax.sound.midi.MetaMessage;
import javax.sound.midi.MidiEvent;
import javax.sound.midi.MidiSystem;
import javax.sound.midi.Sequence;
import javax.sound.midi.Sequencer;
import javax.sound.midi.ShortMessage;
import javax.sound.midi.Track;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Drum machine: a 16 by 16 grid where each row is one instrument and each column one step, played
 * as a loop on the MIDI percussion channel.
 */
public class BeatBox {

	// Static variables -----------------
	// ----------------------------------
	public static boolean DEBUG = false;
	// ----------------------------------
	// End Static variables -------------

	/*
	 * Prints a String message to the console
	 * if the debug flag is set to true.
	 */
	public static void debug(String message) {
		if (DEBUG)
			System.out.println(message);
	}

	// Variables ------------------------
	// ----------------------------------
	private JFrame theFrame;
	/**
	 * Row i of the grid uses instrumentNames[i] as its label and instruments[i] as its key, so
	 * both arrays must stay 16 long and in the same order.
	 */
	String[] instrumentNames = { "Bass Drum", "Closed Hi-Hat", "Open Hi-Hat",
			"Acoustic Snare", "Crash Cymbal", "Hand Clap", "High Tom",
			"Hi Bongo", "Maracas", "Whistle", "Low Conga", "Cowbell",
			"Vibraslap", "Low-mid Tom", "High Agogo", "Open Hi Conga" };
	// The actual names of the instruments, ordered by their position on the
	// grid, lowest position first.
	
	int[] instruments = { 35, 42, 46, 38, 49, 39, 50, 60, 70, 72, 64, 56, 58,
			47, 67, 63 };
	// The values of the notes to go with the instrument names
	
	private ArrayList<JCheckBox> checkboxList;

	/**
	 * Set up in setUpMidi; updateText and every listener read it, so setUpMidi must run before any
	 * of them.
	 */
	private Sequencer sequencer;
	private Sequence sequence;
	private Track track;

	public JTextField text;
	public JSlider slider;
	public boolean needToRefresh = false;

	public JPanel mainPanel;
	public Box rightBox;
	public JPanel leftBox;

	// ----------------------------------
	// End Variables --------------------

	// Main and clearing methods --------
	// ----------------------------------
	public static void main (String[] args) {
		BeatBox b = new BeatBox();
		boolean debug = args.length > 0 && args[0].equals("DEBUG");
		// DEBUG is set before buildGUI, so the debug calls made while building the window print.
		if (debug) {
			DEBUG = true;
		}
		b.buildGUI();
		
		// Any other argument shows the setup error dialog with it as the message.
		if (args.length > 0 && !debug) {
			b.doErrorDialog(new Exception(args[0]), 0);
		}
	}

	/*
	 * Unchecks all the
	 * checkboxes in checkboxList.
	 */
	public void clearAll() {
		for (int row = 0; row < 16; row++) {
			for (int column = 0; column < 16; column++) {
				// Row-major layout: the row is the instrument and the column the step, e.g. row 2
				// column 3 is index 35.
				JCheckBox current = checkboxList.get(column + 16 * row);
				if (current.isSelected())
					// If the checkbox is checked, uncheck it. If not, leave it
					// alone.
					current.setSelected(false);
			}
		}
	}

	/*
	 * Fetches the tempo factor,
	 * multiplies it by the tempo
	 * in bpm (f), and writes the
	 * result to text so the user
	 * knows the tempo at which the
	 * sequence is playing.
	 */
	private void updateText() {
		// Effective BPM is the factor times the base tempo, e.g. slider 75 gives 0.75 × 120 = 90;
		// the cast drops any fraction.
		float f = sequencer.getTempoFactor() * sequencer.getTempoInBPM();
		text.setText(String.valueOf((int) f));
	}

	/*
	 * This is the big method.
	 */
	public void buildGUI() {

		// Main UI windows
		theFrame = new JFrame("New Beat");
		theFrame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		BorderLayout layout = new BorderLayout();
		JPanel background = new JPanel(layout);
		background.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

		// Things that display on the screen
		ImageIcon playIcon = new ImageIcon("images/play.jpg", "Play");
		ImageIcon stopIcon = new ImageIcon("images/stop.jpg", "Stop");
		
		File play = new File("images/play.jpg");
		File stopImage = new File("images/stop.jpg");
		
		// Set up the buttons
		boolean icons = true;
		// If either image is missing, both buttons switch to text, so they never mix an icon and a
		// label.
		if (!play.exists() || !stopImage.exists()) {
			icons = false;
				doErrorDialog(new Exception("FileExistsException"), 2, play);
		}

		checkboxList = new ArrayList<JCheckBox>();
		Box buttonBox = new Box(BoxLayout.Y_AXIS); // Start, stop, tempo
		
		buttonBox.setSize(100, 50);

		// Add the start/stop buttons to buttonBox
		Box startStopBox = new Box(BoxLayout.X_AXIS);
		JButton start = new DButton(playIcon, "Play", icons);
		JButton stop = new DButton(stopIcon, "Stop", icons);

		start.addActionListener(new MyStartListener());
		startStopBox.add(start);

		stop.addActionListener(new MyStopListener());
		startStopBox.add(stop);

		buttonBox.add(startStopBox);

		// Add the tempo display and slider to buttonBox
		Box tempoBox = new Box(BoxLayout.X_AXIS);

		// The box that displays the BPM that the sequence is playing in
		text = new JTextField(2);
		text.setEditable(false);
		tempoBox.add(new JLabel("BPM: "));
		tempoBox.add(text);
		buttonBox.add(tempoBox);

		// ---------------
		// The slider that tells the sequencer how quickly it should move through
		// the ticks
		slider = new JSlider(40, 150);
		buttonBox.add(slider);
		// A new slider starts at 95, midway in 40..150, so this change fires stateChanged; the
		// listener is added only afterwards because the sequencer does not exist yet.
		slider.setValue(100);

		slider.setMajorTickSpacing(10);
		slider.setMinorTickSpacing(2);

		// Make the slider listen for change
		slider.addChangeListener(new SliderListener());
		slider.setPaintTicks(true);
		// ---------------
		
		if (DEBUG)
			System.out.println("Tempo slider created");

		// The box to the right of the checkbox grid; holds buttonBox
		rightBox = new Box(BoxLayout.Y_AXIS);
		debug("rightBox created");
		rightBox.add(buttonBox); // Add the start, stop, & tempo rows
		debug("buttonBox added to rightBox");
		// The tall rigid area keeps the controls at the top of the right column.
		rightBox.add(Box.createRigidArea(new Dimension(0, 230)));
		debug("RigidArea added to rightBox");

		mainPanel = new JPanel();
		debug("mainPanel created");
		GridLayout grid = new GridLayout(16, 16);
		mainPanel.setLayout(grid);
		debug("mainPanel layout set to 16x16 grid");

		debug("Creating menus...");

		// -------------------------
		// Create the menu bar for the window
		debug("");
		JMenuBar menuBar = new JMenuBar();
		debug("Menu bar created");
		// Add the File menu
		JMenu fileMenu = new JMenu("File");
		debug("File menu created");
		menuBar.add(fileMenu);
		debug("File menu added");

		JMenuItem newMenuItem = new JMenuItem("New");
		debug("\"New\" menuItem created");
		newMenuItem.addActionListener(new newListener());
		newMenuItem.addActionListener(new MyStopListener());
		debug("Listeners added to \"New\" menuItem");
		fileMenu.add(newMenuItem);
		debug("\"New\" menuItem added to File menu");

		JMenuItem openMenuItem = new JMenuItem("Open");
		debug("\"Open\" menuItem created");
		// Make it listen for a mouse click
		openMenuItem.addActionListener(new loadListener());
		debug("Listener added to \"Open\" menuItem");
		// Add it to the menu
		fileMenu.add(openMenuItem);

		// Let the user save settings to a file
		JMenuItem saveMenuItem = new JMenuItem("Save");
		saveMenuItem.addActionListener(new saveListener());
		// Add it to the menu
		fileMenu.add(saveMenuItem);

		// Let the user exit
		JMenuItem quitMenuItem = new JMenuItem("Quit");
		quitMenuItem.addActionListener(new quitListener());
		// Add it to the menu
		fileMenu.add(quitMenuItem);

		// Create the Edit menu in the menu bar for the program
		JMenu editMenu = new JMenu("Edit");
		menuBar.add(editMenu);

		// Let the user clear all the boxes
		JMenuItem clearMenuItem = new JMenuItem("Clear");
		clearMenuItem.addActionListener(new clearListener());
		clearMenuItem.addActionListener(new MyStopListener());
		editMenu.add(clearMenuItem);

		theFrame.setJMenuBar(menuBar);

		// -------------------------
		// Add the grid of checkboxes
		background.add(BorderLayout.CENTER, mainPanel);

		leftBox = new JPanel();
		GridLayout leftGrid = new GridLayout(16, 1);
		leftBox.setLayout(leftGrid);

		// Must run before updateText, which reads the sequencer's tempo.
		setUpMidi();
		updateText();

		// Creates exactly 256 boxes in row-major order with one label per row; the playback, save
		// and load code index them as column + 16 * row.
		for (int i = 0; i < 16; i++) {
			JLabel instrumentName = new JLabel(this.instrumentNames[i]);
			leftBox.add(instrumentName);

			for (int j = 0; j < 16; j++) {
				JCheckBox c = new JCheckBox();
				c.setSelected(false);
				mainPanel.add(c);
				checkboxList.add(c);
				c.addActionListener(new CBListener());
			}
		}

		background.add(BorderLayout.EAST, rightBox);
		background.add(BorderLayout.WEST, leftBox);

		theFrame.getContentPane().add(background);
		theFrame.setBounds(50, 50, 300, 300);
		// pack replaces the size given above with the preferred size, so only the position 50,50
		// remains.
		theFrame.pack();
		theFrame.setVisible(true);
	}

	/*
	 * Instantiates the sequencer object,
	 * opens it, initializes the Sequence
	 * object with timing settings,
	 * and creates a track.
	 */
	public void setUpMidi() {
		try {
			this.sequencer = MidiSystem.getSequencer();
			this.sequencer.open();
			// Choose any timing resolution for now
			this.sequence = new Sequence(Sequence.PPQ, 4);
			this.track = this.sequence.createTrack();
			this.sequencer.setTempoInBPM(120);

			// Lets the end-of-track event restart the loop; see RefreshListener.
			this.sequencer.addMetaEventListener(new RefreshListener());

		} catch (Exception e) {
			doErrorDialog(e, 0);
		}
	}

	/*
	 * Builds the track, and starts
	 * the sequencer playing.
	 */
	public void buildTrackAndStart() {
		int[] trackList = null;

		// Replacing the track, rather than adding to it, keeps events from earlier builds from
		// piling up.
		this.sequence.deleteTrack(this.track);
		this.track = this.sequence.createTrack();

		// The following loop iterates through each row (instrument),
		// and puts the state of each checkbox (on/off) into an array
		// holding the current instrument.
		// The checkboxes are ordered left to right, top to bottom, so
		// incrementing through the checkboxes each iteration iterates
		// correctly.
		for (int i = 0; i < 16; i++) {
			// One array per row: entry j holds the row's key if step j is checked, 0 otherwise.
			trackList = new int[16];

			int key = this.instruments[i];

			for (int j = 0; j < 16; j++) {

				JCheckBox jc = checkboxList.get(j + (16 * i));
				if (jc.isSelected()) { // Is the checkbox checked?
					trackList[j] = key; // If so, the array being written now
										// gets the current key
				} else {
					trackList[j] = 0; // If not, the array gets 0
				}
			}

			makeTracks(trackList);
		}

		// Make sure there is an event at beat 16 to keep
		// the track going for the correct length of time
		track.add(this.makeEvent(ShortMessage.PROGRAM_CHANGE, 9, 1, 0, 16));

		try {
			// Set up the sequencer to play back this track
			this.sequencer.setSequence(this.sequence);
			this.sequencer.start();
			// Base tempo is set after start; the slider's tempo factor still scales it.
			this.sequencer.setTempoInBPM(120); // arbitrary
		} catch (Exception e) {
			doErrorDialog(e, 0);
		}
	}

	// -----------------------------------------------------------------------------
	// Listeners & associated classes
	// -----------------------------------------------------------------------------

	/*
	 * Unchecks all checkboxes.
	 */
	private class clearListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			clearAll();
		}
	}

	/*
	 * Warns (actionPerformed) the program
	 * that a box has been checked so that
	 * the track can be rebuilt.
	 */
	private class CBListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			// Only flags while playing; the change is applied when the loop reaches its end. When
			// stopped, the next start rebuilds from the grid anyway.
			if (sequencer.isRunning())
				needToRefresh = true;
		}
	}

	/*
	 * When the start button is pressed,
	 * this listener calls the 
	 * buildTrackAndStart method to
	 * set up and start the track.
	 */
	public class MyStartListener implements ActionListener {
		public void actionPerformed(ActionEvent a) {
			buildTrackAndStart();
		}
	}

	private class MyStopListener implements ActionListener {
		public void actionPerformed(ActionEvent a) {
			sequencer.stop();
			// Rewinding makes the next start begin at step 0 rather than where playback stopped.
			sequencer.setTickPosition(0);
		}
	}

	public class newListener implements ActionListener {
		public void actionPerformed(ActionEvent a) {
			sequencer.stop();
			// Factor 1.0 and slider 100 are reset together so display and playback agree; the
			// slider change also fires SliderListener, which sets the same factor.
			sequencer.setTempoFactor(1.0f);
			slider.setValue(100);
			updateText();
			for (int i = 0; i < 256; i++) {
				checkboxList.get(i).setSelected(false);
			}
			theFrame.setTitle("New Beat");
		}
	}

	/*
	 * Gives the sequencer (sequencer)
	 * the new tempo factor when the slider
	 * is changed.
	 */
	private class SliderListener implements ChangeListener {
		public void stateChanged(ChangeEvent e) {
			// Slider values are percent: 40..150 gives a factor of 0.4..1.5, which is 48 to 180
			// BPM at the 120 base.
			sequencer.setTempoFactor((float) slider.getValue() / 100);
			updateText();
		}
	}

	public class RefreshListener implements MetaEventListener {
		public void meta(MetaMessage m) {
			// Meta type 47 is MIDI end-of-track; rewinding and restarting here is what makes the
			// pattern loop.
			if (m.getType() == 47) {
				sequencer.setTickPosition(0);

				// Pending grid edits cause a full rebuild; otherwise the same sequence replays.
				if (needToRefresh)
					buildTrackAndStart();
				else
					sequencer.start();
			}
		}
	}

	/*
	 * Saves the checkbox states and the tempo factor to
	 * a file chosen by the user, and sets the frame title.
	 */
	public class saveListener implements ActionListener {
		public void actionPerformed(ActionEvent a) {
			boolean[] checkboxes = new boolean[256];
			float f = sequencer.getTempoFactor();
			for (int i = 0; i < 256; i++)
				checkboxes[i] = checkboxList.get(i).isSelected();

			JFileChooser fileSave = new JFileChooser();
			fileSave.showSaveDialog(theFrame);

			if (fileSave.getSelectedFile() != null) {
				String name = extractName(fileSave);
				theFrame.setTitle("Beat: \"" + name + "\"");
				// Both streams are closed, also when writing fails.
				try (FileOutputStream fs = new FileOutputStream(fileSave.getSelectedFile());
						ObjectOutputStream os = new ObjectOutputStream(fs)) {
					// The array must be written before the Float, because loadListener reads them
					// back in that order.
					os.writeObject(checkboxes);
					os.writeObject(f);
				} catch (IOException e) {
					doErrorDialog(e, 0, fileSave.getSelectedFile());
				}
			}
		}
	}

	public class loadListener implements ActionListener {
		public void actionPerformed(ActionEvent a) {
			JFileChooser fileOpen = new JFileChooser();
			fileOpen.showOpenDialog(theFrame);
			if (fileOpen.getSelectedFile() != null) {
				// Both streams are closed, also when the file is not a beat.
				try (FileInputStream fs = new FileInputStream(fileOpen.getSelectedFile());
						ObjectInputStream is = new ObjectInputStream(fs)) {
					// The filter admits only boolean arrays, Float and its superclass Number,
					// whose descriptor comes with any Float; "!*" rejects every other class.
					is.setObjectInputFilter(ObjectInputFilter.Config.createFilter(
							"[Z;java.lang.Float;java.lang.Number;!*"));
					boolean[] checkboxes = (boolean[]) is.readObject();
					Float f = (Float) is.readObject();
					// Setting the slider fires SliderListener with the truncated percent, so the
					// exact factor is set after it, e.g. 0.755 gives slider 75, then factor 0.755.
					slider.setValue((int) (f * 100));
					sequencer.setTempoFactor(f);
					updateText();
					// A saved array shorter than 256 throws here and ends in the load error
					// dialog, with the title unchanged.
					for (int i = 0; i < 256; i++) {
						JCheckBox check = checkboxList.get(i);
						check.setSelected(checkboxes[i]);
					}

					// The title changes only after the whole file has been applied.
					String name = extractName(fileOpen);
					theFrame.setTitle("Beat: \"" + name + "\"");
				} catch (IOException e) {
					doErrorDialog(e, 1, fileOpen.getSelectedFile());
				} catch (ClassNotFoundException e) {
					doErrorDialog(e, 1, fileOpen.getSelectedFile());
				} catch (Exception e) {
					doErrorDialog(e, 1, fileOpen.getSelectedFile());
				}
			}
		}
	}

	// -----------------------------------------------------------------------------
	// End Listeners
	// -----------------------------------------------------------------------------

	// Helper methods
	// ---------------------------------------------

	private void makeTracks(int[] list) {

		// Each checked step i becomes a note-on at tick i and a note-off at tick i + 1
		// on channel 9, the General MIDI percussion channel.
		for (int i = 0; i < 16; i++) {
			int key = list[i];

			// Only steps with a note get events
			if (key != 0) {
				this.track.add(this.makeEvent(ShortMessage.NOTE_ON, 9, key, 100, i));
				// Note off one tick later
				this.track.add(this.makeEvent(ShortMessage.NOTE_OFF, 9, key, 100, i + 1));
			}
		}

	}

	/**
	 * Returns null if the message values are rejected, after printing the stack trace.
	 */
	public MidiEvent makeEvent(int comd, int chan, int one, int two, int tick) {
		MidiEvent event = null;

		try {
			ShortMessage a = new ShortMessage();
			a.setMessage(comd, chan, one, two);
			event = new MidiEvent(a, tick);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return event;
	}

	/*
	 * Takes the name of the selected file
	 * and cuts off the extension.
	 */
	private String extractName(JFileChooser fileChooser) {
		String name = fileChooser.getSelectedFile().getName();
		StringBuilder builder = new StringBuilder(name);
		// With no dot, or a dot only at index 0, the whole name is kept: "groove.beat" gives
		// "groove", ".beat" stays ".beat".
		if (!(builder.lastIndexOf(".") <= 0))
			builder.delete(builder.lastIndexOf("."), builder.length());
		return builder.toString();
	}

	// ---------------------------------------------

	// Error dialogs
	private void doErrorDialog(Exception e, int mode, File f) {
		// f must be non-null. Modes: 0 save, 1 load, 2 icon images; any other mode shows nothing.
		if (mode == 0) {
			new ErrorDialog(e, "There was a problem saving the file.", f.getName(), "IOException");
		} else if (mode == 1) {
			new ErrorDialog(e, "There was a problem loading the file.", f.getName(), "IOException");
		} else if (mode == 2) {
			new ErrorDialog(e, "There was a problem accessing icon images.\nBeatBox will use plain buttons.", f.getName(),
					"NullPointerException");
		}
	}

	/**
	 * Only mode 0 shows a dialog, and its type text is the same whatever e is.
	 */
	private void doErrorDialog(Exception e, int mode) {
		if (mode == 0) {
			new ErrorDialog(e, "There was a problem setting up your beat.", "InvalidMidiDataException", mode);
		}
	}

	/**
	 * Building an instance shows the error; the window on screen is the one the option pane
	 * creates, parented to the main frame.
	 */
	private class ErrorDialog extends JDialog {

		public JTextArea tArea = new JTextArea();
		public JOptionPane oPane;

		/*
		 * Used for errors that don't concern a file.
		 */
		public ErrorDialog(Exception e, String message, String exceptionType, int mode) {
			// Other modes build nothing and leave oPane unset.
			if (mode == 0) {
				String stackTrace = "Message: " + e.getMessage() + "\n\nException Type: " + exceptionType + "\n\nCause:"
						+ e.getCause() + "\n\nStack Trace: \n" + makeStackTrace(e);
				doCommon(message, e.getStackTrace(), new int[] { 400, 250 }, stackTrace);
				oPane.setMessage(message);
			}
		}

		/*
		 * Used for errors that concern a file.
		 */
		public ErrorDialog(Exception e, String message, String fileName, String exceptionType) {
			String stackTrace = "File Name: " + fileName + "\n\nMessage: " + e.getMessage() + "\n\nException Type: "
					+ exceptionType + "\n\nCause:" + e.getCause() + "\n\nStack Trace: \n" + makeStackTrace(e);
			doCommon(message, e.getStackTrace(), new int[] { 400, 250 }, stackTrace);

			oPane.setMessage(message);
		}

		/*
		 * Makes a String from the stack trace.
		 */
		private String makeStackTrace(Exception e) {
			StringBuilder stackTrace = new StringBuilder();
			// Each frame becomes "File.java:12 - .method()"; the number is negative when the line
			// is unknown.
			for (StackTraceElement se : e.getStackTrace()) {
				stackTrace.append(se.getFileName());
				stackTrace.append(":");
				stackTrace.append(se.getLineNumber());
				stackTrace.append(" - ");
				stackTrace.append(".");
				stackTrace.append(se.getMethodName());
				stackTrace.append("()\n");
			}

			return stackTrace.toString();
		}

		/*
		 * Builds and shows the error dialog, with the details
		 * text in a scroll pane below the message.
		 */
		public void doCommon(String message, StackTraceElement[] stackTrace, int[] dimensions, String stackTraceString) {
			oPane = new JOptionPane();
			oPane.setMessageType(JOptionPane.ERROR_MESSAGE);
			oPane.setMessage(message);

			// createDialog returns a modal dialog, so setVisible below blocks until the user
			// closes it.
			JDialog dialog = oPane.createDialog(theFrame, "Error");
			Font font = new Font("Times New Roman", Font.PLAIN, 10);

			JPanel box = new JPanel();
			box.setLayout(new BoxLayout(box, BoxLayout.Y_AXIS));

			box.add(new JLabel("Details:"));

			this.tArea.setEditable(false);
			this.tArea.setFont(font);
			this.tArea.setLineWrap(true);
			this.tArea.setWrapStyleWord(true);
			this.tArea.setCaretPosition(0);
			this.tArea.setText(stackTraceString);

			JScrollPane scrollPane = new JScrollPane(this.tArea);
			scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
			scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
			// Width 0 lets the layout choose the width; the height limits the details area to 100
			// pixels before it scrolls.
			scrollPane.setPreferredSize(new Dimension(0, 100));

			box.add(scrollPane);

			dialog.add(BorderLayout.SOUTH, box);

			dialog.setResizable(false);
			dialog.setBounds(20, 20, dimensions[0], dimensions[1]);
			dialog.setAlwaysOnTop(true);
			dialog.setVisible(true);

			this.tArea.setCaretPosition(0);
		}
	}
}
