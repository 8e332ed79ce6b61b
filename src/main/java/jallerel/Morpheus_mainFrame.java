// Main window of the command-driven program: console, command line and data plot.
package jallerel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

import lordalix.Morpheus_dataPlotFrame;

import morpheus_display.Morpheus_display;
import morpheus_globals.Morpheus_environmentProbe;
import morpheus_globals.Morpheus_globals;

import obdaDex.Morpheus_curveSamplingDialog;

import prirodex.Prirodex;

import quatania.Quatania;

/**
 * The main JFrame: a desktop with the console (output text and command line) and the data plot.
 */
public class Morpheus_mainFrame extends JFrame {

	private static final long serialVersionUID = 1L;

	private JDesktopPane desktop = null;
	private JInternalFrame consoleFrame = null;
	private JTextField commandField = null;
	private Morpheus_dataPlotFrame dataPlotFrame = null;
	private JMenuBar mainMenuBar = null;
	private JMenu mainMenu_Tools = null;
	private JMenuItem mainMenu_Tools_CurveSampling = null;

	private Morpheus_globals globals = null;
	private Quatania analyses = null;
	private Prirodex cmdProcessor = null;

	public Morpheus_mainFrame(String[] args, Morpheus_environmentProbe environ) {
		super();
		initialize();
		// globals is created inside initialize, so the OS can only be recorded after it.
		globals.setOS(environ.osType, environ.osNameString);
		setVisible(true);
		commandField.requestFocusInWindow();
	}

	/**
	 * Builds globals, the analyses and the command processor, then the window.
	 */
	private void initialize() {
		globals = new Morpheus_globals(this, "morphometric data - command window", "ALPHA",
				new Morpheus_display());
		analyses = new Quatania(globals);
		cmdProcessor = new Prirodex(globals, analyses);
		setJMenuBar(getMainMenuBar());
		setContentPane(getDesktop());
		setTitle(globals.getProgramTitle());
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		setLocation(dim.width / 8, dim.height / 8);
		setSize(dim.width / 4 * 2, dim.height / 8 * 6);
		// The console takes the top of the desktop, the data plot the rest below it.
		int w = getWidth() - 10, h = getHeight() - 60;
		getConsoleFrame().setBounds(0, 0, w, h * 3 / 5);
		getDataPlotFrame().setBounds(0, h * 3 / 5, w, h - h * 3 / 5);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				System.exit(0);
			}
		});
	}

	private JDesktopPane getDesktop() {
		if (desktop == null) {
			desktop = new JDesktopPane();
			desktop.add(getConsoleFrame());
			desktop.add(getDataPlotFrame());
		}
		return desktop;
	}

	/**
	 * The console: the display's text area above the command line.
	 */
	private JInternalFrame getConsoleFrame() {
		if (consoleFrame == null) {
			consoleFrame = new JInternalFrame("Console", true, false, true, true);
			consoleFrame.getContentPane().setLayout(new BorderLayout());
			consoleFrame.getContentPane().add(new JScrollPane(globals.getDisplay().getTextArea()),
					BorderLayout.CENTER);
			consoleFrame.getContentPane().add(getCommandField(), BorderLayout.SOUTH);
			consoleFrame.setVisible(true);
		}
		return consoleFrame;
	}

	/**
	 * Enter sends the typed line to the command processor and clears the field.
	 */
	private JTextField getCommandField() {
		if (commandField == null) {
			commandField = new JTextField();
			commandField.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					String cmd = commandField.getText();
					commandField.setText("");
					processCommand(cmd);
				}
			});
		}
		return commandField;
	}

	private Morpheus_dataPlotFrame getDataPlotFrame() {
		if (dataPlotFrame == null) {
			dataPlotFrame = new Morpheus_dataPlotFrame(globals.getObjList(), globals.getTempObjList());
		}
		return dataPlotFrame;
	}

	private JMenuBar getMainMenuBar() {
		if (mainMenuBar == null) {
			mainMenuBar = new JMenuBar();
			mainMenuBar.add(getMainMenu_Tools());
		}
		return mainMenuBar;
	}

	private JMenu getMainMenu_Tools() {
		if (mainMenu_Tools == null) {
			mainMenu_Tools = new JMenu();
			mainMenu_Tools.setText("Tools");
			mainMenu_Tools.setMnemonic(KeyEvent.VK_T);
			mainMenu_Tools.add(getMainMenu_Tools_CurveSampling());
		}
		return mainMenu_Tools;
	}

	/**
	 * Tools>Curve Sampling: the modal dialog's choices are sent as a SAMPLE command on OK.
	 */
	private JMenuItem getMainMenu_Tools_CurveSampling() {
		if (mainMenu_Tools_CurveSampling == null) {
			mainMenu_Tools_CurveSampling = new JMenuItem();
			mainMenu_Tools_CurveSampling.setText("Curve Sampling...");
			mainMenu_Tools_CurveSampling.setMnemonic(KeyEvent.VK_S);
			mainMenu_Tools_CurveSampling.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					Morpheus_curveSamplingDialog dlg = new Morpheus_curveSamplingDialog(Morpheus_mainFrame.this);
					dlg.setLocationRelativeTo(Morpheus_mainFrame.this);
					dlg.setVisible(true);
					if (dlg.getIsOK()) {
						processCommand("SAMPLE " + dlg.getCurveID() + " " + dlg.getNPoints()
								+ (dlg.getIsOpenCurve() ? " OPEN" : " CLOSED"));
					}
					dlg.dispose();
				}
			});
		}
		return mainMenu_Tools_CurveSampling;
	}

	/**
	 * Every command goes through here so the data plot is rebuilt or redrawn when the command
	 * processor flags it. Init takes precedence and also clears the reset flag.
	 */
	private boolean processCommand(String cmd) {
		boolean success = cmdProcessor.process(cmd);
		if (globals.plotNeedsInit()) {
			dataPlotFrame.init(globals.getObjList(), globals.getTempObjList());
			globals.clearPlotNeedsInit();
			globals.clearPlotNeedsReset();
		} else if (globals.plotNeedsReset()) {
			dataPlotFrame.reset();
			globals.clearPlotNeedsReset();
		}
		return success;
	}
}
