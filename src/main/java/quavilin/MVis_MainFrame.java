/*
 * Builds and runs the main application window, a Swing frame whose menus turn user choices into
 * text commands, pass them to a command processor, and then refresh the central plot panel. The
 * constructor reads command-line flags, switches menus to heavyweight popups, and calls
 * initialize, which creates the shared globals object, the analysis and command-processor objects,
 * the menu bar and the content pane, in that order. Each menu and item is built lazily by its own
 * getter and cached in a field. Its listener opens a file chooser or input dialog, then calls
 * processCommand with a string such as OPEN, IMPORT, EXPORT, GROUP or SET. processCommand then
 * reads flags on the shared globals to choose between a full init and a reset of the panel, and a
 * debug flag adds a sample-loading menu and a direct superimposition command.
 */
package quavilin;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import javax.imageio.ImageIO;
import javax.imageio.ImageWriter;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.filechooser.FileFilter;

import quatania.Quatania;

import prirodex.Prirodex;

import morpheus_globals.Morpheus_environmentProbe;
import morpheus_globals.Morpheus_globals;

import morpheus_io.Morpheus_fileFilterGRP;
import morpheus_io.Morpheus_fileFilterMDT;
import morpheus_io.Morpheus_fileFilterNTS;
import morpheus_io.Morpheus_fileFilterRAW;
import morpheus_io.Morpheus_fileFilterRData;
import morpheus_io.Morpheus_fileFilterTPS;
import morpheus_io.Morpheus_fileFilterTXT;

import morpheus_obj.Morpheus_obj;

import morpheus_superimposition.Morpheus_superimposition;

/**
 * This is the main JFrame
 */
public class MVis_MainFrame extends JFrame {

	private static final long serialVersionUID = 1L;

	/*==========================================================
	 * DECLARE fields
	 *========================================================*/

	private boolean FLAG_DEBUG = false;
	/**
	 * Never set on its own: setFlags turns it on only when the debug switch is present, and
	 * getM_vis_MainMenu_File_Import reads it to add one extra Import item.
	 */
	private boolean FLAG_SHANNA = false;

	/**
	 * Replacement content pane built by getM_vis_ContentPane; it holds the plot panel in its
	 * CENTER region.
	 */
	private JPanel m_vis_ContentPane = null;
	private JMenuBar m_vis_MainMenuBar = null;
	private JMenu m_vis_MainMenu_File = null;
	private JMenuItem m_vis_MainMenu_File_Open = null;
	private JMenuItem m_vis_MainMenu_File_Exit = null;

	/**
	 * Shared program state handed to the display, the analysis object, the command processor, the
	 * plot panel and every dialog; it carries the current directory, display settings and the
	 * init/reset flags that processCommand checks.
	 */
	private Morpheus_globals globals = null;
	private Quatania analyses = null;
	private Morpheus_globals3D globals3D = null;
	/**
	 * Receives every text command built by the menu listeners; its process method returns whether
	 * the command succeeded.
	 */
	private Prirodex cmdProcessor = null;

	/**
	 * The plot panel that processCommand initialises or resets after each command; saveGraphic
	 * takes its screenshot and the GPA item resets it directly.
	 */
	private MVis_Panel mvis_Panel = null;

	private JMenu m_vis_MainMenu_QuickLoad = null;
	private JMenuItem m_vis_MainMenu_QuickLoad_Williams = null;
	private JMenuItem m_vis_MainMenu_QuickLoad_Ribs = null;
	private JMenuItem m_vis_MainMenu_QuickLoad_2D = null;
	private JMenu m_vis_MainMenu_Objects = null;
	private JMenu m_vis_MainMenu_Objects_Group = null;
	private JMenuItem m_vis_MainMenu_Objects_Group_Count = null;
	private JMenuItem m_vis_MainMenu_Objects_Group_File = null;
	private JMenuItem m_vis_MainMenu_Objects_Group_Label = null;
	private JMenuItem m_vis_MainMenu_Objects_Group_Ungroup = null;
	/**
	 * Holds this frame so it can be passed as the owner frame when the plot panel is built; set in
	 * the constructor before initialize runs.
	 */
	private MVis_MainFrame mainProgramFrame = null;
	private JMenuItem m_vis_MainMenu_QuickLoad_Caiman = null;
	private JMenuItem m_vis_MainMenu_QuickLoad_Squares = null;
	private JMenuItem m_vis_MainMenu_QuickLoad_Cubes = null;
	private JMenuItem m_vis_MainMenu_QuickLoad_Leaves = null;
	private JMenu m_vis_MainMenu_Graphics = null;
	private JMenu m_vis_MainMenu_Graphics_SaveAs = null;
	/**
	 * Filled once when the class loads, before any frame exists, by asking ImageIO for its
	 * writers; writers registered with ImageIO after that are not listed, and the Graphics menu is
	 * built from this set.
	 */
	private static Set<String> writerFormats = getWriterFormats();
	private JMenu m_vis_MainMenu_Import = null;
	private JMenuItem m_vis_MainMenu_Import_Matrix = null;
	private JMenuItem m_vis_MainMenu_Import_Morphologika = null;
	private JMenuItem m_vis_MainMenu_Import_NTSYS = null;
	private JMenuItem m_vis_MainMenu_Import_R = null;
	private JMenuItem m_vis_MainMenu_Import_RAW = null;
	private JMenuItem m_vis_MainMenu_Import_TPS = null;
	private JMenuItem m_vis_MainMenu_Import_Williams = null;
	private JMenu m_vis_MainMenu_Help = null;
	private JMenuItem m_vis_MainMenu_Help_About = null;
	private JMenuItem m_vis_MainMenu_QuickLoad_Femur = null;
	private JMenuItem m_vis_MainMenu_Graphics_ResizeWindow = null;
	private JMenuItem m_vis_MainMenu_Save_As = null;
	private JMenu m_vis_MainMenu_Export = null;
	private JMenuItem m_vis_MainMenu_Export_Matrix = null;
	private JMenuItem m_vis_MainMenu_Export_Morphologika = null;
	private JMenuItem m_vis_MainMenu_Export_NTSYS = null;
	private JMenuItem m_vis_MainMenu_Export_R = null;
	private JMenuItem m_vis_MainMenu_Export_RAW = null;
	private JMenuItem m_vis_MainMenu_Export_TPS = null;
	private JMenu m_vis_MainMenu_Edit = null;
	private JMenu m_vis_MainMenu_Edit_Preferences = null;
	private JMenuItem m_vis_MainMenu_Edit_Preferences_DecimalPlaces = null;
	private JMenuItem m_vis_MainMenu_Edit_Preferences_FieldWidth = null;
	private JMenu m_vis_MainMenu_Points = null;
	private JMenuItem m_vis_MainMenu_Points_GPA = null;
	
	/**
	 * This is the constructor.
	 */
	public MVis_MainFrame(String[] args, Morpheus_environmentProbe environ) {
		// Order matters below: flags must be set before initialize builds the menus that read
		// them, and globals exists only after initialize, so setOS must come last.
		super();
		this.setFlags(args);
		this.mainProgramFrame = this;
		// use heavyweight popups for menus
		JPopupMenu.setDefaultLightWeightPopupEnabled(false); 
		this.initialize();
		this.globals.setOS(environ.osType, environ.osNameString);
	}
	
	/*============================================================
	 * initialize()
	 * 		General 'constructor'
	 * 		Instantiates some global variables
	 * 		Instantiates GUI components
	 *===========================================================*/
	private void initialize() {
		// globals is created first because the analysis object, the command processor and the plot
		// panel all take it. The display is given the frame's default content pane as it is at
		// this moment, before setContentPane below swaps in the new pane.
		this.globals = new Morpheus_globals(
				this,
				"m_vis - morphometric visualization",
				"ALPHA",
				new MVis_Display(this,this.getContentPane())
				);
		this.globals3D = new Morpheus_globals3D();
		this.analyses = new Quatania(this.globals);
		// The command processor receives both the shared globals and the analysis object, so those
		// two must already exist.
		this.cmdProcessor = new Prirodex(this.globals,this.analyses);
		// Debug runs point globals at its default directory, so the relative paths of the
		// sample-loading items are resolved from there.
		if (this.FLAG_DEBUG) {
			this.globals.setDefaultMVisDirectory();
		}
		this.setSize(300, 200);
	    // The menu bar is installed before the content pane; getM_vis_ContentPane is where
	    // mvis_Panel is assigned, so no listener can run against a null panel once the frame is
	    // shown.
	    this.setJMenuBar(this.getM_vis_MainMenuBar());
		this.setContentPane(this.getM_vis_ContentPane());
		this.setTitle(this.globals.getProgramTitle());
		// next 3 statements determine the size of the main program window.
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		// Window sits an eighth of the screen in from the top-left corner; on a 1920x1080 screen
		// it is placed at (240, 135).
		this.setLocation(dim.width/8, dim.height/8);
		// Integer division runs left to right, so the width is the quarter rounded down and then
		// doubled, and the height is the eighth rounded down times six; for 1366x768 this gives
		// 341*2 = 682 by 96*6 = 576.
		this.setSize(dim.width/4*2, dim.height/8*6);
		// behavior of main frame when user clicks 'close'
		this.addWindowListener(new WindowAdapter() {
			// Closing the window ends the whole JVM rather than only disposing of the frame.
			public void windowClosing(WindowEvent e) {
				System.exit(0);
			}
		});
	}

	/**
	 * This method initializes the content pane
	 * Puts a MVis_Panel in the Center of the content pane.
	 *  
	 * @return javax.swing.JPanel
	 */
	private JPanel getM_vis_ContentPane() {
		// Builds the plot panel with this frame, the shared globals and the object list taken from
		// globals. In the shown class this method is called once, from initialize, and the panel
		// is stored in mvis_Panel for processCommand, saveGraphic and the GPA item.
		this.mvis_Panel = new MVis_Panel(
				this.mainProgramFrame,
				this.globals,
				this.globals.getObjList()
				);
		
		// The pane is created only on the first call; BorderLayout.CENTER lets the plot panel take
		// all the space the frame gives it.
		if (this.m_vis_ContentPane == null) {
			this.m_vis_ContentPane = new JPanel();
			this.m_vis_ContentPane.setLayout(new BorderLayout());
			this.m_vis_ContentPane.add(this.mvis_Panel, BorderLayout.CENTER);
		}
		return this.m_vis_ContentPane;
	}

	/**
	 * This method initializes the main menu bar
	 * 
	 * @return javax.swing.JMenuBar
	 */
	private JMenuBar getM_vis_MainMenuBar() {
		// Menus appear left to right in the order they are added; in debug mode the sample-loading
		// and Points menus follow Help.
		if (this.m_vis_MainMenuBar == null) {
			this.m_vis_MainMenuBar = new JMenuBar();
			this.m_vis_MainMenuBar.add(this.getM_vis_MainMenu_File());
			this.m_vis_MainMenuBar.add(this.getM_vis_MainMenu_Edit());
			this.m_vis_MainMenuBar.add(this.getM_vis_MainMenu_Graphics());
			this.m_vis_MainMenuBar.add(this.getM_vis_MainMenu_Objects());
			this.m_vis_MainMenuBar.add(this.getM_vis_MainMenu_Help());
			if (this.FLAG_DEBUG) {
				this.m_vis_MainMenuBar.add(this.getM_vis_MainMenu_QuickLoad());
				this.m_vis_MainMenuBar.add(this.getM_vis_MainMenu_Points());
			}
		}
		return this.m_vis_MainMenuBar;
	}

	/**
	 * This method initializes the File menu
	 * 		Open
	 * 		Save As
	 * 		Import >
	 * 		Export >
	 * 		Exit
	 * @return javax.swing.JMenu
	 */
	private JMenu getM_vis_MainMenu_File() {
		// Separators split the menu into three groups: open and save, the Import and Export
		// submenus, and Exit.
		if (this.m_vis_MainMenu_File == null) {
			this.m_vis_MainMenu_File = new JMenu();
			this.m_vis_MainMenu_File.setText("File");
			this.m_vis_MainMenu_File.setMnemonic(KeyEvent.VK_F);
			this.m_vis_MainMenu_File.add(this.getM_vis_MainMenu_File_Open());
			this.m_vis_MainMenu_File.add(this.getM_vis_MainMenu_Save_As());
			this.m_vis_MainMenu_File.addSeparator();
			this.m_vis_MainMenu_File.add(this.getM_vis_MainMenu_File_Import());
			this.m_vis_MainMenu_File.add(this.getM_vis_MainMenu_File_Export());
			this.m_vis_MainMenu_File.addSeparator();
			this.m_vis_MainMenu_File.add(this.getM_vis_MainMenu_File_Exit());
		}
		return this.m_vis_MainMenu_File;
	}

	/**
	* This method initializes the File>Open menu item
	* 
	* @return javax.swing.JMenuItem
	*/
	private JMenuItem getM_vis_MainMenu_File_Open() {
		// Each getter of this form builds its item once and caches it in the field, so repeated
		// calls return the same item with one listener attached.
		if (this.m_vis_MainMenu_File_Open == null) {
			this.m_vis_MainMenu_File_Open = new JMenuItem();
			this.m_vis_MainMenu_File_Open.setText("Open");
			this.m_vis_MainMenu_File_Open.setMnemonic(KeyEvent.VK_O);
			this.m_vis_MainMenu_File_Open.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// A fresh chooser is made on each click; it starts in the directory remembered
					// in globals and shows only files accepted by the mdt filter.
					JFileChooser d = new JFileChooser();
					d.setCurrentDirectory(MVis_MainFrame.this.globals.getCurrentDirectory());
					d.setFileFilter(new Morpheus_fileFilterMDT());
					int result = d.showOpenDialog(MVis_MainFrame.this.getContentPane());
					if (result == JFileChooser.APPROVE_OPTION) {
						// On approval the chooser's directory is saved into globals before the
						// command runs; the command itself carries only the bare file name, so the
						// directory travels separately through globals. Cancelling leaves both the
						// directory and the data unchanged.
						MVis_MainFrame.this.globals.setCurrentDirectory(d.getCurrentDirectory());
						MVis_MainFrame.this.processCommand("OPEN "+d.getSelectedFile().getName());			
					}
				}
			});
		}
		return this.m_vis_MainMenu_File_Open;
	}
	
	/**
	 * This method initializes the File>Exit menu item
	 * 
	 * @return javax.swing.JMenuItem
	 */
	private JMenuItem getM_vis_MainMenu_File_Exit() {
		if (this.m_vis_MainMenu_File_Exit == null) {
			this.m_vis_MainMenu_File_Exit = new JMenuItem();
			this.m_vis_MainMenu_File_Exit.setText("Exit");
			this.m_vis_MainMenu_File_Exit.setMnemonic(KeyEvent.VK_X);
			this.m_vis_MainMenu_File_Exit.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Same exit path as closing the window.
					System.exit(0);	
				}
			});
		}
		return this.m_vis_MainMenu_File_Exit;
	}

	/**
	 * Central entry point for every menu command: the processor runs the text command, then the
	 * plot is refreshed according to flags the command left in globals. A needed init wins over a
	 * reset and clears both flags, so the panel is never initialised and reset for the same
	 * command; otherwise a pending reset triggers only reset. The processor's success value is
	 * returned unchanged, and callers use it to decide whether to show a confirmation dialog.
	 */
	private boolean processCommand(String cmd) {
		boolean success = this.cmdProcessor.process(cmd);
		if (this.globals.plotNeedsInit()) {
			this.mvis_Panel.init();
			this.globals.clearPlotNeedsInit();
			this.globals.clearPlotNeedsReset();
		} else if (this.globals.plotNeedsReset()) {
			this.mvis_Panel.reset();
			this.globals.clearPlotNeedsReset();
		}
		return success;
	}
	
	
	// **********************************************************************
	// * Next set are all QuickLoad items
	// **********************************************************************

	
	/**
	 * This method initializes the QuickLoad menu
	 *   leaves
	 *   cubes
	 *   ribs
	 * @return javax.swing.JMenu
	 */
	private JMenu getM_vis_MainMenu_QuickLoad() {
		// Debug-only menu whose items each send OPEN with a fixed relative path to a sample file.
		if (this.m_vis_MainMenu_QuickLoad == null) {
			this.m_vis_MainMenu_QuickLoad = new JMenu();
			this.m_vis_MainMenu_QuickLoad.setText("QuickLoad");
			this.m_vis_MainMenu_QuickLoad.setMnemonic(KeyEvent.VK_Q);
			this.m_vis_MainMenu_QuickLoad.add(this.getM_vis_MainMenu_QuickLoad_Cubes());
			this.m_vis_MainMenu_QuickLoad.add(this.getM_vis_MainMenu_QuickLoad_Squares());
			this.m_vis_MainMenu_QuickLoad.add(this.getM_vis_MainMenu_QuickLoad_Williams());
			this.m_vis_MainMenu_QuickLoad.add(this.getM_vis_MainMenu_QuickLoad_Ribs());
			this.m_vis_MainMenu_QuickLoad.add(this.getM_vis_MainMenu_QuickLoad_2D());
			this.m_vis_MainMenu_QuickLoad.add(this.getM_vis_MainMenu_QuickLoad_Caiman());
			this.m_vis_MainMenu_QuickLoad.add(this.getM_vis_MainMenu_QuickLoad_Leaves());
			this.m_vis_MainMenu_QuickLoad.add(this.getM_vis_MainMenu_QuickLoad_Femur());
			this.m_vis_MainMenu_QuickLoad.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {}
			});
		}
		return this.m_vis_MainMenu_QuickLoad;
	}

	/**
	 * This method initializes the QuickLoad>Williams menu item
	 * 
	 * @return javax.swing.JMenuItem
	 */
	private JMenuItem getM_vis_MainMenu_QuickLoad_Williams() {
		if (this.m_vis_MainMenu_QuickLoad_Williams == null) {
			this.m_vis_MainMenu_QuickLoad_Williams = new JMenuItem();
			this.m_vis_MainMenu_QuickLoad_Williams.setText("Williams");
			this.m_vis_MainMenu_QuickLoad_Williams.setMnemonic(KeyEvent.VK_W);
			this.m_vis_MainMenu_QuickLoad_Williams.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Sends a fixed relative path; it resolves against whatever directory the
					// command processor uses, and success or failure is reported only through the
					// processor's own output.
					MVis_MainFrame.this.processCommand("OPEN ./m3d-demo1.mdt");
				}
			});
		}
		return this.m_vis_MainMenu_QuickLoad_Williams;
	}

	/**
	 * This method initializes the QuickLoad>Ribs menu item
	 * 
	 * @return javax.swing.JMenuItem
	 */
	private JMenuItem getM_vis_MainMenu_QuickLoad_Ribs() {
		if (this.m_vis_MainMenu_QuickLoad_Ribs == null) {
			this.m_vis_MainMenu_QuickLoad_Ribs = new JMenuItem();
			this.m_vis_MainMenu_QuickLoad_Ribs.setText("Ribs");
			this.m_vis_MainMenu_QuickLoad_Ribs.setMnemonic(KeyEvent.VK_R);
			this.m_vis_MainMenu_QuickLoad_Ribs.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					MVis_MainFrame.this.processCommand("OPEN ./ribs.mdt");
				}
			});
		}
		return this.m_vis_MainMenu_QuickLoad_Ribs;
	}
	
	/**
	 * This method initializes the QuickLoad>2D menu item
	 * 
	 * @return javax.swing.JMenuItem
	 */
	private JMenuItem getM_vis_MainMenu_QuickLoad_2D() {
		if (this.m_vis_MainMenu_QuickLoad_2D == null) {
			this.m_vis_MainMenu_QuickLoad_2D = new JMenuItem();
			// The item text names the file it opens, and the mnemonic is the digit 2.
			this.m_vis_MainMenu_QuickLoad_2D.setText("2D - two.mdt");
			this.m_vis_MainMenu_QuickLoad_2D.setMnemonic(KeyEvent.VK_2);
			this.m_vis_MainMenu_QuickLoad_2D.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					MVis_MainFrame.this.processCommand("OPEN ./two.mdt");
				}
			});
		}
		return this.m_vis_MainMenu_QuickLoad_2D;
	}
      
	// **********************************************************************
	// * Next set are all Objects menu items
	// **********************************************************************

	/**
	 * This method initializes the Objects menu
	 *   Group > count
	 *   Group > file
	 *   Group > label
	 *   Group > ungroup
	 * 
	 * @return javax.swing.JMenu
	 */
	private JMenu getM_vis_MainMenu_Objects() {
		// Holds only the Group submenu; every item beneath it first calls checkObjList, so nothing
		// runs while no data is loaded.
		if (this.m_vis_MainMenu_Objects == null) {
			this.m_vis_MainMenu_Objects = new JMenu();
			this.m_vis_MainMenu_Objects.setMnemonic(KeyEvent.VK_O);
			this.m_vis_MainMenu_Objects.setText("Objects");
			this.m_vis_MainMenu_Objects.add(this.getM_vis_MainMenu_Objects_Group());
		}
		return this.m_vis_MainMenu_Objects;
	}

	/**
	 * This method initializes the Objects>Group menu item
	 * 
	 * @return javax.swing.JMenu
	 */
	private JMenu getM_vis_MainMenu_Objects_Group() {
		if (this.m_vis_MainMenu_Objects_Group == null) {
			this.m_vis_MainMenu_Objects_Group = new JMenu();
			this.m_vis_MainMenu_Objects_Group.setMnemonic(KeyEvent.VK_G);
			this.m_vis_MainMenu_Objects_Group.setText("Group");
			this.m_vis_MainMenu_Objects_Group.add(this.getM_vis_MainMenu_Objects_Group_Count());
			this.m_vis_MainMenu_Objects_Group.add(this.getM_vis_MainMenu_Objects_Group_File());
			this.m_vis_MainMenu_Objects_Group.add(this.getM_vis_MainMenu_Objects_Group_Label());
			this.m_vis_MainMenu_Objects_Group.add(this.getM_vis_MainMenu_Objects_Group_Ungroup());
		}
		return this.m_vis_MainMenu_Objects_Group;
	}

	/**
	 * This method initializes the Objects>Group>Count menu item
	 * 
	 * @return javax.swing.JMenuItem
	 */
	private JMenuItem getM_vis_MainMenu_Objects_Group_Count() {
		// Opens a dialog for group counts and sends whatever text is typed after GROUP.
		if (this.m_vis_MainMenu_Objects_Group_Count == null) {
			this.m_vis_MainMenu_Objects_Group_Count = new JMenuItem();
			this.m_vis_MainMenu_Objects_Group_Count.setMnemonic(KeyEvent.VK_C);
			this.m_vis_MainMenu_Objects_Group_Count.setText("By Count...");
			this.m_vis_MainMenu_Objects_Group_Count.setVisible(true);
			this.m_vis_MainMenu_Objects_Group_Count.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// With no data loaded, checkObjList writes an error block to the display and the
				// dialog never opens.
				if ( ! MVis_MainFrame.this.checkObjList("GROUP","No objects.")) return;
				String inputValue = JOptionPane.showInputDialog(
						MVis_MainFrame.this.globals.getMainFrame(),	"Counts:");
				// showInputDialog returns null on Cancel, so only a confirmed entry is sent; an
				// empty entry still sends GROUP with nothing after it, and typing 5 5 10 sends
				// GROUP 5 5 10.
				if (inputValue != null)
					MVis_MainFrame.this.processCommand("GROUP "+inputValue);
				}
			});
		}
	    return this.m_vis_MainMenu_Objects_Group_Count;
	}

	/**
	 * This method initializes the Objects>Group>File menu item
	 * 
	 * @return javax.swing.JMenuItem
	 */
	private JMenuItem getM_vis_MainMenu_Objects_Group_File() {
		// Groups objects from a file picked with the grp filter.
		if (this.m_vis_MainMenu_Objects_Group_File == null) {
			this.m_vis_MainMenu_Objects_Group_File = new JMenuItem();
			this.m_vis_MainMenu_Objects_Group_File.setMnemonic(KeyEvent.VK_F);
			this.m_vis_MainMenu_Objects_Group_File.setText("File...");
			this.m_vis_MainMenu_Objects_Group_File.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					if ( ! MVis_MainFrame.this.checkObjList("GROUP","No objects.")) return;
					JFileChooser d = new JFileChooser();
					d.setCurrentDirectory(MVis_MainFrame.this.globals.getCurrentDirectory());
					d.setFileFilter(new Morpheus_fileFilterGRP());
					int result = d.showOpenDialog(MVis_MainFrame.this.getContentPane());
					if (result == JFileChooser.APPROVE_OPTION) {
						MVis_MainFrame.this.globals.setCurrentDirectory(d.getCurrentDirectory());
						// The confirmation shows the full path, built from the chooser's
						// directory, the platform separator and the file name, and appears only
						// when the command reports success.
						if (MVis_MainFrame.this.processCommand("GROUP "+d.getSelectedFile().getName())) {
							JOptionPane.showMessageDialog(MVis_MainFrame.this.globals.getMainFrame(),
									"Objects grouped from "+d.getCurrentDirectory()+File.separator+d.getSelectedFile().getName(),
									"Objects|Group|File",JOptionPane.PLAIN_MESSAGE);
						}
					}
				}
			});
		}
		return this.m_vis_MainMenu_Objects_Group_File;
	}

	/**
	 * This method initializes the Objects>Group>Label menu item
	 * 
	 * @return javax.swing.JMenuItem
	 */
	private JMenuItem getM_vis_MainMenu_Objects_Group_Label() {
		// Label assignment needs both loaded data and existing groups; each check stops before the
		// dialog opens.
		if (this.m_vis_MainMenu_Objects_Group_Label == null) {
			this.m_vis_MainMenu_Objects_Group_Label = new JMenuItem();
			this.m_vis_MainMenu_Objects_Group_Label.setMnemonic(KeyEvent.VK_L);
			this.m_vis_MainMenu_Objects_Group_Label.setText("Label...");
			this.m_vis_MainMenu_Objects_Group_Label.setVisible(true);
			this.m_vis_MainMenu_Objects_Group_Label.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					if ( ! MVis_MainFrame.this.checkObjList("LABEL","No objects.")) return;
					// When objects have no groups, this writes the same four-line block as
					// checkObjList (command line, error, blank line, separator), labelled as the
					// LABEL GROUPS command, so the output matches a command the processor
					// rejected.
					if ( ! MVis_MainFrame.this.globals.getObjList().hasGroups() ) {
						MVis_MainFrame.this.globals.getDisplay().text(
								"Command: LABEL GROUPS");
						MVis_MainFrame.this.globals.getDisplay().error(
								"Objects are ungrouped."
								);
						MVis_MainFrame.this.globals.getDisplay().text("");
						MVis_MainFrame.this.globals.getDisplay().text(MVis_MainFrame.this.globals.getCmdSeparator());
						return;
					}
					String inputValue = JOptionPane.showInputDialog(
							MVis_MainFrame.this.globals.getMainFrame(),	"Labels:");
					// Cancel returns null and sends nothing; otherwise the typed labels follow
					// LABEL GROUPS as entered.
					if (inputValue != null) {
						MVis_MainFrame.this.processCommand(
								"LABEL GROUPS "+
								inputValue
								);
					}
				}
			});
		}
		return this.m_vis_MainMenu_Objects_Group_Label;
	}

	/**
	 * This method initializes the Objects>Group>Ungroup menu item
	 * 
	 * @return javax.swing.JMenuItem
	 */
	private JMenuItem getM_vis_MainMenu_Objects_Group_Ungroup() {
		// Removes grouping via the UNGROUP command after the data check.
		if (this.m_vis_MainMenu_Objects_Group_Ungroup == null) {
			this.m_vis_MainMenu_Objects_Group_Ungroup = new JMenuItem();
			this.m_vis_MainMenu_Objects_Group_Ungroup.setMnemonic(KeyEvent.VK_U);
			this.m_vis_MainMenu_Objects_Group_Ungroup.setText("Ungroup");
			this.m_vis_MainMenu_Objects_Group_Ungroup.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					if ( ! MVis_MainFrame.this.checkObjList("UNGROUP","No objects.")) return;
					// The dialog confirming the ungroup is shown only if the processor returns
					// true.
					if (MVis_MainFrame.this.processCommand("UNGROUP")) {
						JOptionPane.showMessageDialog(MVis_MainFrame.this.globals.getMainFrame(),
								"Objects ungrouped.",
								"Objects|Group|Ungroup",JOptionPane.PLAIN_MESSAGE);
					}
				}
			});
		}
		return this.m_vis_MainMenu_Objects_Group_Ungroup;
	}
	
	/**
	 * Guard used before commands that need loaded objects. If the shared object list has no data
	 * it writes a block to the display: a line naming the command, the given error text, a blank
	 * line and the separator from globals, then returns false so the caller can return at once. It
	 * returns true when data exists and writes nothing.
	 */
	public boolean checkObjList(String cmdString, String errString) {
		if ( ! this.globals.getObjList().hasData() ) {
			this.globals.getDisplay().text("Command: "+cmdString);
			this.globals.getDisplay().error(errString);
			this.globals.getDisplay().text("");
			this.globals.getDisplay().text(this.globals.getCmdSeparator());
			return false;
		}
		return true;
	}
	
	/**
	 * This method initializes the QuickLoad>Caiman menu item
	 * 
	 * @return javax.swing.JMenuItem
	 */
	private JMenuItem getM_vis_MainMenu_QuickLoad_Caiman() {
		// Sample-loading item for a fixed relative mdt file.
		if (this.m_vis_MainMenu_QuickLoad_Caiman == null) {
			this.m_vis_MainMenu_QuickLoad_Caiman = new JMenuItem();
			this.m_vis_MainMenu_QuickLoad_Caiman.setMnemonic(KeyEvent.VK_C);
			this.m_vis_MainMenu_QuickLoad_Caiman.setText("Caiman");
			this.m_vis_MainMenu_QuickLoad_Caiman.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					MVis_MainFrame.this.processCommand("OPEN ./caiman.mdt");
				}
			});
		}
		return this.m_vis_MainMenu_QuickLoad_Caiman;
	}

	/**
	 * This method initializes the QuickLoad>Squares menu item
	 * 
	 * @return javax.swing.JMenuItem
	 */
	private JMenuItem getM_vis_MainMenu_QuickLoad_Squares() {
		// Sample-loading item for a fixed relative mdt file.
		if (this.m_vis_MainMenu_QuickLoad_Squares == null) {
			this.m_vis_MainMenu_QuickLoad_Squares = new JMenuItem();
			this.m_vis_MainMenu_QuickLoad_Squares.setText("Squares");
			this.m_vis_MainMenu_QuickLoad_Squares.setMnemonic(KeyEvent.VK_S);
			this.m_vis_MainMenu_QuickLoad_Squares.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					MVis_MainFrame.this.processCommand("OPEN ./squares.mdt");
				}
			});
		}
		return this.m_vis_MainMenu_QuickLoad_Squares;
	}

	/**
	 * This method initializes the QuickLoad>Cubes menu item
	 * 
	 * @return javax.swing.JMenuItem
	 */
	private JMenuItem getM_vis_MainMenu_QuickLoad_Cubes() {
		// Sample-loading item for a fixed relative mdt file.
		if (this.m_vis_MainMenu_QuickLoad_Cubes == null) {
			this.m_vis_MainMenu_QuickLoad_Cubes = new JMenuItem();
			this.m_vis_MainMenu_QuickLoad_Cubes.setText("Cubes");
			this.m_vis_MainMenu_QuickLoad_Cubes.setMnemonic(KeyEvent.VK_C);
			this.m_vis_MainMenu_QuickLoad_Cubes.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					MVis_MainFrame.this.processCommand("OPEN ./cubes.mdt");
				}
			});
		}
		return this.m_vis_MainMenu_QuickLoad_Cubes;
		}

	/**
	 * This method initializes the QuickLoad>Leaves menu item
	 * 
	 * @return javax.swing.JMenuItem
	 */
	private JMenuItem getM_vis_MainMenu_QuickLoad_Leaves() {
		// Sample-loading item for a fixed relative mdt file; the item text differs from the file
		// name it opens.
		if (this.m_vis_MainMenu_QuickLoad_Leaves == null) {
			this.m_vis_MainMenu_QuickLoad_Leaves = new JMenuItem();
			this.m_vis_MainMenu_QuickLoad_Leaves.setText("Leaves PCA");
			this.m_vis_MainMenu_QuickLoad_Leaves.setMnemonic(KeyEvent.VK_L);
			this.m_vis_MainMenu_QuickLoad_Leaves.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					MVis_MainFrame.this.processCommand("OPEN ./leaves.mdt");
				}
			});
		}
		return this.m_vis_MainMenu_QuickLoad_Leaves;
	}

	/**
	 * Builds the Graphics menu: the Save As submenu, then the resize item. It then adds one Save
	 * As entry for each writer format named PNG in any letter case. The entry's text is the format
	 * name as stored in writerFormats, and that same name is passed to saveGraphic.
	 */
	private JMenu getM_vis_MainMenu_Graphics() {
		if (this.m_vis_MainMenu_Graphics == null) {
			this.m_vis_MainMenu_Graphics = new JMenu();
			this.m_vis_MainMenu_Graphics.setText("Graphics");
			this.m_vis_MainMenu_Graphics.setMnemonic(KeyEvent.VK_G);
			this.m_vis_MainMenu_Graphics.add(this.getM_vis_MainMenu_Graphics_SaveAs());
			this.m_vis_MainMenu_Graphics.add(this.getM_vis_MainMenu_Graphics_ResizeWindow());
			for (Iterator<String> iter = writerFormats.iterator(); iter.hasNext();) {
				// The name is copied into a final local so each anonymous listener keeps its own
				// format name.
				final String formatName = iter.next();
				if (formatName.toUpperCase().equals("PNG")) {
					JMenuItem formatItem = new JMenuItem(formatName);
					this.m_vis_MainMenu_Graphics_SaveAs.add(formatItem);
					formatItem.addActionListener(new ActionListener() {
						public void actionPerformed(ActionEvent event) {
							MVis_MainFrame.this.saveGraphic(formatName);
						}
					});
				}
			}
		}
		return this.m_vis_MainMenu_Graphics;
	}
	
	/**
	 * Saves a screenshot of the plot panel in the given ImageIO format. It takes the first writer
	 * registered for the name and uses that writer's provider to learn which file suffixes to show
	 * in the chooser. After the user approves a file, the extension is checked and ".formatName"
	 * is appended when it is missing or different. The panel's screenshot is then written; a null
	 * screenshot or an IOException is reported instead of written.
	 */
	public void saveGraphic(String formatName) {
		Iterator<ImageWriter> iter = ImageIO.getImageWritersByFormatName(formatName);
		// Only the first writer for this format is used; its provider supplies the suffix list,
		// kept final so the anonymous filter below can read it.
		ImageWriter writer = iter.next();
		final List writerSuffixes = Arrays.asList(writer.getOriginatingProvider().getFileSuffixes());
		JFileChooser chooser = new JFileChooser();
		chooser.setCurrentDirectory(this.globals.getCurrentDirectory());
		chooser.setFileFilter(new FileFilter() {
			public boolean accept(File f) {
				// Directories stay visible so the user can navigate; a file is listed only when
				// the text after its last dot, lower-cased, is one of the writer's suffixes, and
				// names with no dot are hidden.
				if (f.isDirectory())
					return true;
				String name = f.getName();
				int p = name.lastIndexOf('.');
				if (p == -1)
					return false;
				String suffix = name.substring(p + 1).toLowerCase();
				return writerSuffixes.contains(suffix);
			}
			public String getDescription() {
				return formatName + " files";
			}
		});
		// Any result other than approval, such as Cancel or a dialog error, abandons the save.
		int r = chooser.showSaveDialog(this);
		if (r != JFileChooser.APPROVE_OPTION)
			return;
		File f = chooser.getSelectedFile();
		String filename = f.getName();
		boolean needsSuffix = false;
		int p = filename.lastIndexOf('.');
		// A dot at position 0 means the name is only an extension, such as ".png"; this is
		// rejected on the display and nothing is written.
		if (p == 0) {
			this.globals.getDisplay().error("Filenames must not begin with '.'");
			return;
		}
		// Suffix check, with formatName png: "plot" has no dot and becomes "plot.png"; "plot.PNG"
		// lower-cases to ".png" and is kept; "plot.jpg" becomes "plot.jpg.png".
		if (p < 0)
			needsSuffix = true;
		else {
			String suffix = filename.substring(p);
			if (!suffix.toLowerCase().equals("." + formatName))
				needsSuffix = true;
		}
		// The suffix is appended to the full path, so the chosen directory is kept.
		if (needsSuffix)
			f = new File(f.getPath() + "." + formatName);
		try {
			// The screenshot comes from the panel at the moment of saving; a null image means
			// nothing could be captured.
			BufferedImage bImage = this.mvis_Panel.getScreenShot();
			if (bImage != null) {
				ImageIO.write(bImage, formatName, f);
			} else {
				this.globals.getDisplay().error("Unable to get screenshot.");
			}
		} catch (IOException exception) {
			// Write failures are shown to the user in a dialog rather than thrown.
			JOptionPane.showMessageDialog(this.globals.getMainFrame(), exception);
		}
	}
	
	/**
	 * Submenu filled by getM_vis_MainMenu_Graphics with one entry per matching writer format.
	 */
	private JMenu getM_vis_MainMenu_Graphics_SaveAs() {
		if (this.m_vis_MainMenu_Graphics_SaveAs == null) {
			this.m_vis_MainMenu_Graphics_SaveAs = new JMenu();
			this.m_vis_MainMenu_Graphics_SaveAs.setText("Save As");
			this.m_vis_MainMenu_Graphics_SaveAs.setMnemonic(KeyEvent.VK_A);
			// Index 5 of "Save As" is the capital A of "As"; without this, Swing would underline
			// the first 'a', at index 1.
			this.m_vis_MainMenu_Graphics_SaveAs.setDisplayedMnemonicIndex(5);
		}
		return this.m_vis_MainMenu_Graphics_SaveAs;
	}
	
	/**
	 * Collapses ImageIO's writer format names into one name per writer provider. On each pass it
	 * takes the alphabetically first remaining name and finds that name's first writer. It adds
	 * the first name its provider lists, then removes all of that provider's names from the
	 * working set. So aliases such as "jpg" and "JPEG" for one provider give a single entry. The
	 * loop shrinks only because the provider's list contains the name it was looked up by, and a
	 * TreeSet returns the result in sorted order.
	 */
	public static Set<String> getWriterFormats() {
		TreeSet<String> localWriterFormats = new TreeSet<String>();
		TreeSet<String> formatNames = new TreeSet<String>(Arrays.asList(ImageIO.getWriterFormatNames()));
		while (formatNames.size() > 0) {
			// A TreeSet's iterator yields the smallest name, so providers are visited in
			// alphabetical order of their remaining names.
			String name = formatNames.iterator().next();
			Iterator<ImageWriter> iter = ImageIO.getImageWritersByFormatName(name);
			ImageWriter writer = iter.next();
			String[] names = writer.getOriginatingProvider().getFormatNames();
			// The provider's first format name is the one stored, so it may differ from the name
			// used to look it up.
			localWriterFormats.add(names[0]);
			formatNames.removeAll(Arrays.asList(names));
		}
		return localWriterFormats;
		}

	/**
	 * Scans every argument, ignoring case, so "-debug" and "-DEBUG" both enable debug mode; any
	 * other argument is ignored. Debug mode also enables the flag that adds the extra Import item,
	 * so neither flag can be set without the debug switch.
	 */
	private void setFlags(String[] args) {
		for (int i = 0; i < args.length; i++) {
			String s = args[i].toUpperCase();
			if (s.equals("-DEBUG")) {
				this.FLAG_DEBUG = true;
				continue;
			}
		}
		if (this.FLAG_DEBUG) { 
			this.FLAG_SHANNA = true;
		}
	}
	
	/**
	 * This method initializes the File>Import menu
	 *   matrix
	 *   morphologika
	 *   ntsys
	 *   R
	 *   raw
	 *   tps
	 *   williams (in special debugging releases)
	 * @return javax.swing.JMenu
	 */
	private JMenu getM_vis_MainMenu_File_Import() {
		// Items are added in menu order; several are placeholders that setEnabled(false) greys
		// out, and the last item is added only when the extra flag is on.
		if (this.m_vis_MainMenu_Import == null) {
			this.m_vis_MainMenu_Import = new JMenu();
			this.m_vis_MainMenu_Import.setMnemonic(KeyEvent.VK_I);
			this.m_vis_MainMenu_Import.setText("Import");
			this.m_vis_MainMenu_Import.add(this.getM_vis_MainMenu_File_Import_Matrix());
			this.m_vis_MainMenu_Import.add(this.getM_vis_MainMenu_File_Import_Morphologika());
			this.m_vis_MainMenu_Import.add(this.getM_vis_MainMenu_File_Import_NTSYS());
			this.m_vis_MainMenu_Import.add(this.getM_vis_MainMenu_File_Import_R());
			this.m_vis_MainMenu_Import.add(this.getM_vis_MainMenu_File_Import_RAW());
			this.m_vis_MainMenu_Import.add(this.getM_vis_MainMenu_File_Import_TPS());
			if (this.FLAG_SHANNA) {
				// this will only be visible for FLAG_SHANNA
				this.m_vis_MainMenu_Import.add(this.getM_vis_MainMenu_File_Import_Williams());
			}
		}
		return this.m_vis_MainMenu_Import;
	}

	/**
	 * This method initializes the File>Import>Matrix menu item
	 * 
	 * @return javax.swing.JMenuItem
	 */
	private JMenuItem getM_vis_MainMenu_File_Import_Matrix() {
		// Shown greyed out and has no listener, so selecting it does nothing.
		if (this.m_vis_MainMenu_Import_Matrix == null) {
			this.m_vis_MainMenu_Import_Matrix = new JMenuItem();
			this.m_vis_MainMenu_Import_Matrix.setMnemonic(KeyEvent.VK_X);
			this.m_vis_MainMenu_Import_Matrix.setEnabled(false);
			this.m_vis_MainMenu_Import_Matrix.setText("matrix (morpheus)");
		}
		return this.m_vis_MainMenu_Import_Matrix;
	}

	/**
	 * This method initializes the File>Import>Morphologika menu item
	 * 
	 * @return javax.swing.JMenuItem
	 */
	private JMenuItem getM_vis_MainMenu_File_Import_Morphologika() {
		// Opens a txt-filtered chooser and sends IMPORT with a format keyword and the bare file
		// name, after storing the chosen directory in globals.
		if (this.m_vis_MainMenu_Import_Morphologika == null) {
			this.m_vis_MainMenu_Import_Morphologika = new JMenuItem();
			this.m_vis_MainMenu_Import_Morphologika.setMnemonic(KeyEvent.VK_K);
			this.m_vis_MainMenu_Import_Morphologika.setText("morphologika");
			this.m_vis_MainMenu_Import_Morphologika.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					JFileChooser d = new JFileChooser();
					d.setCurrentDirectory(MVis_MainFrame.this.globals.getCurrentDirectory());
					d.setFileFilter(new Morpheus_fileFilterTXT());
					int result = d.showOpenDialog(MVis_MainFrame.this.getContentPane());
					if (result == JFileChooser.APPROVE_OPTION) {
						MVis_MainFrame.this.globals.setCurrentDirectory(d.getCurrentDirectory());
						MVis_MainFrame.this.processCommand("IMPORT MORPHOLOGIKA "+d.getSelectedFile().getName());
					}
				}
			});
		}
		return this.m_vis_MainMenu_Import_Morphologika;
	}

	/**
	 * This method initializes the File>Import>NTSYS menu item
	 * 
	 * @return javax.swing.JMenuItem
	 */
	private JMenuItem getM_vis_MainMenu_File_Import_NTSYS() {
		// Same pattern as the item above with the nts filter; unlike the export items, imports do
		// not call checkObjList, since they load data rather than need it.
		if (this.m_vis_MainMenu_Import_NTSYS == null) {
			this.m_vis_MainMenu_Import_NTSYS = new JMenuItem();
			this.m_vis_MainMenu_Import_NTSYS.setMnemonic(KeyEvent.VK_N);
			this.m_vis_MainMenu_Import_NTSYS.setEnabled(true);
			this.m_vis_MainMenu_Import_NTSYS.setText("ntsys");
			this.m_vis_MainMenu_Import_NTSYS.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					JFileChooser d = new JFileChooser();
					d.setCurrentDirectory(MVis_MainFrame.this.globals.getCurrentDirectory());
					d.setFileFilter(new Morpheus_fileFilterNTS());
					int result = d.showOpenDialog(MVis_MainFrame.this.getContentPane());
					if (result == JFileChooser.APPROVE_OPTION) {
						MVis_MainFrame.this.globals.setCurrentDirectory(d.getCurrentDirectory());
						MVis_MainFrame.this.processCommand("IMPORT NTSYS "+d.getSelectedFile().getName());
					}
				}
			});
		}
		return this.m_vis_MainMenu_Import_NTSYS;
	}
	
	/**
	 * This method initializes the File>Import>R menu item
	 * 
	 * @return javax.swing.JMenuItem
	 */
	private JMenuItem getM_vis_MainMenu_File_Import_R() {
		// Disabled placeholder with no listener.
		if (this.m_vis_MainMenu_Import_R == null) {
			this.m_vis_MainMenu_Import_R = new JMenuItem();
			this.m_vis_MainMenu_Import_R.setMnemonic(KeyEvent.VK_R);
			this.m_vis_MainMenu_Import_R.setEnabled(false);
			this.m_vis_MainMenu_Import_R.setText("R table");
		}
		return this.m_vis_MainMenu_Import_R;
	}

	/**
	 * This method initializes the File>Import>RAW menu item
	 * 
	 * @return javax.swing.JMenuItem
	 */
	private JMenuItem getM_vis_MainMenu_File_Import_RAW() {
		// Disabled placeholder with no listener.
		if (this.m_vis_MainMenu_Import_RAW == null) {
			this.m_vis_MainMenu_Import_RAW = new JMenuItem();
			this.m_vis_MainMenu_Import_RAW.setMnemonic(KeyEvent.VK_W);
			this.m_vis_MainMenu_Import_RAW.setEnabled(false);
			this.m_vis_MainMenu_Import_RAW.setText("raw (RxC)");
		}
		return this.m_vis_MainMenu_Import_RAW;
	}
	
	/**
	 * This method initializes the File>Import>TPS menu item
	 * 
	 * @return javax.swing.JMenuItem
	 */
	private JMenuItem getM_vis_MainMenu_File_Import_TPS() {
		// Opens a tps-filtered chooser and sends IMPORT with the format keyword and bare file
		// name.
		if (this.m_vis_MainMenu_Import_TPS == null) {
			this.m_vis_MainMenu_Import_TPS = new JMenuItem();
			this.m_vis_MainMenu_Import_TPS.setMnemonic(KeyEvent.VK_T);
			this.m_vis_MainMenu_Import_TPS.setText("tps");
			this.m_vis_MainMenu_Import_TPS.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					JFileChooser d = new JFileChooser();
					d.setCurrentDirectory(MVis_MainFrame.this.globals.getCurrentDirectory());
					d.setFileFilter(new Morpheus_fileFilterTPS());
					int result = d.showOpenDialog(MVis_MainFrame.this.getContentPane());
					if (result == JFileChooser.APPROVE_OPTION) {
						MVis_MainFrame.this.globals.setCurrentDirectory(d.getCurrentDirectory());
						MVis_MainFrame.this.processCommand("IMPORT TPS "+d.getSelectedFile().getName());
					}
				}
			});
		}
		return this.m_vis_MainMenu_Import_TPS;
	}

	/**
	 * Extra import item, present only when the flag checked in getM_vis_MainMenu_File_Import is
	 * on. It first asks for the text that marks missing values, pre-filled with the current value
	 * from globals. Cancel stops the import, and any other answer, even empty, is stored in
	 * globals before the file is chosen.
	 */
	private JMenuItem getM_vis_MainMenu_File_Import_Williams() {
		if (this.m_vis_MainMenu_Import_Williams == null) {
			this.m_vis_MainMenu_Import_Williams = new JMenuItem();
			this.m_vis_MainMenu_Import_Williams.setMnemonic(KeyEvent.VK_W);
			this.m_vis_MainMenu_Import_Williams.setText("williams");
			this.m_vis_MainMenu_Import_Williams.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					String mString = JOptionPane.showInputDialog(
							MVis_MainFrame.this.globals.getMainFrame(),
							"Missing value string:",
							MVis_MainFrame.this.globals.getMissingString());
					if (mString == null) {
						return;
					} else {
						MVis_MainFrame.this.globals.setMissingString(mString);
					}
					if (mString == null) {
						return;
					} else {
						MVis_MainFrame.this.globals.setMissingString(mString);
					}
					// This chooser has no file filter, so every file is listed.
					JFileChooser d = new JFileChooser();
					d.setCurrentDirectory(MVis_MainFrame.this.globals.getCurrentDirectory());
					int result = d.showOpenDialog(MVis_MainFrame.this.getContentPane());
					if (result == JFileChooser.APPROVE_OPTION) {
						MVis_MainFrame.this.globals.setCurrentDirectory(d.getCurrentDirectory());
						MVis_MainFrame.this.processCommand("IMPORT WILLIAMS "+d.getSelectedFile().getName());
					}
				}
			});
		}
		return this.m_vis_MainMenu_Import_Williams;
	}

	/**
	 * This method initializes the Help menu
	 * 
	 * @return javax.swing.JMenu
	 */
	private JMenu getM_vis_MainMenu_Help() {
		// Holds only the About item.
		if (this.m_vis_MainMenu_Help == null) {
			this.m_vis_MainMenu_Help = new JMenu();
			this.m_vis_MainMenu_Help.setMnemonic(KeyEvent.VK_H);
			this.m_vis_MainMenu_Help.setText("Help");
			this.m_vis_MainMenu_Help.add(this.getM_vis_MainMenu_Help_About());
		}
		return this.m_vis_MainMenu_Help;
	}

	/**
	 * This method initializes the Help>About menu item
	 * 
	 * @return javax.swing.JMenuItem
	 */
	private JMenuItem getM_vis_MainMenu_Help_About() {
		if (this.m_vis_MainMenu_Help_About == null) {
			this.m_vis_MainMenu_Help_About = new JMenuItem();
			this.m_vis_MainMenu_Help_About.setMnemonic(KeyEvent.VK_A);
			this.m_vis_MainMenu_Help_About.setText("About");
			this.m_vis_MainMenu_Help_About.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// The About dialog is built from the shared globals and the 3D globals; no
					// reference to it is kept here.
					new MVis_HelpAbout(
							MVis_MainFrame.this.globals,
							MVis_MainFrame.this.globals3D
							);
				}
			});
		}
		return this.m_vis_MainMenu_Help_About;
	}

	/**
	 * This method initializes the QuickLoad>Femur menu item
	 * 
	 * @return javax.swing.JMenuItem
	 */
	private JMenuItem getM_vis_MainMenu_QuickLoad_Femur() {
		// Debug-only sample item; the command uses a bare relative file name.
		if (this.m_vis_MainMenu_QuickLoad_Femur == null) {
			this.m_vis_MainMenu_QuickLoad_Femur = new JMenuItem();
			this.m_vis_MainMenu_QuickLoad_Femur.setText("femur100-35.mdt");
			this.m_vis_MainMenu_QuickLoad_Femur.setMnemonic(KeyEvent.VK_F);
			this.m_vis_MainMenu_QuickLoad_Femur.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					MVis_MainFrame.this.processCommand("OPEN femur100-35.mdt");
				}
			});
		}
		return this.m_vis_MainMenu_QuickLoad_Femur;
	}

	/**
	 * This method initializes the Graphics>Resize Window menu item
	 * 
	 * @return javax.swing.JMenuItem
	 */
	private JMenuItem getM_vis_MainMenu_Graphics_ResizeWindow() {
		// Lets the user pick a new frame size within the screen's bounds.
		if (this.m_vis_MainMenu_Graphics_ResizeWindow == null) {
			this.m_vis_MainMenu_Graphics_ResizeWindow = new JMenuItem();
			this.m_vis_MainMenu_Graphics_ResizeWindow.setText("Resize Program Window");
			this.m_vis_MainMenu_Graphics_ResizeWindow.setMnemonic(KeyEvent.VK_R);
			this.m_vis_MainMenu_Graphics_ResizeWindow.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// The screen size is read on each click, so it reflects the current screen.
					Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
					// Arguments go in the order current height, screen height, current width,
					// screen width; keep that order if the dialog's constructor changes.
					MVis_WindowResizeDialog dlg = new MVis_WindowResizeDialog(
							MVis_MainFrame.this.globals.getMainFrame(),
							MVis_MainFrame.this.getHeight(),
							dim.height,
							MVis_MainFrame.this.getWidth(),
							dim.width);
					// The size is applied only when the dialog reports OK; otherwise the frame
					// keeps its size.
					if (dlg.isOK) {
						MVis_MainFrame.this.setSize(dlg.getWidth(), dlg.getHeight());
					}
				}
			});
		}
		return this.m_vis_MainMenu_Graphics_ResizeWindow;
	}
	
	/**
	 * This method initializes the File>Save As menu item
	 * 
	 * @return javax.swing.JMenuItem
	 */
	private JMenuItem getM_vis_MainMenu_Save_As() {
		// Saves the loaded data in the program's own mdt format; disabled in effect when nothing
		// is loaded, because checkObjList stops the listener first.
		if (this.m_vis_MainMenu_Save_As == null) {
			this.m_vis_MainMenu_Save_As = new JMenuItem();
			this.m_vis_MainMenu_Save_As.setMnemonic(KeyEvent.VK_A);
			this.m_vis_MainMenu_Save_As.setText("Save As");
			this.m_vis_MainMenu_Save_As.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					if ( ! MVis_MainFrame.this.checkObjList("SAVEAS","Nothing to save.")) return;
					JFileChooser d = new JFileChooser();
					d.setCurrentDirectory(MVis_MainFrame.this.globals.getCurrentDirectory());
					d.setFileFilter(new Morpheus_fileFilterMDT());
					// A save dialog, not an open dialog, so the user may type a new file name;
					// only that name goes into the SAVEAS command.
					int result = d.showSaveDialog(MVis_MainFrame.this.getContentPane());
					if (result == JFileChooser.APPROVE_OPTION) {
						MVis_MainFrame.this.globals.setCurrentDirectory(d.getCurrentDirectory());
						MVis_MainFrame.this.processCommand("SAVEAS "+d.getSelectedFile().getName());			
					}
				}
			});
		}
		return this.m_vis_MainMenu_Save_As;
	}
	
	/**
	 * This method initializes the File>Export menu
	 *   matrix
	 *   morphologika
	 *   ntsys
	 *   R
	 *   raw
	 *   tps
	 * @return javax.swing.JMenu
	 */
	private JMenu getM_vis_MainMenu_File_Export() {
		// All export items except the matrix placeholder run the same sequence: data check,
		// filtered save dialog, store the directory in globals, send EXPORT with a format keyword
		// and the bare file name.
		if (this.m_vis_MainMenu_Export == null) {
			this.m_vis_MainMenu_Export = new JMenu();
			this.m_vis_MainMenu_Export.setMnemonic(KeyEvent.VK_X);
			this.m_vis_MainMenu_Export.setText("Export");
			this.m_vis_MainMenu_Export.add(this.getM_vis_MainMenu_File_Export_Matrix());
			this.m_vis_MainMenu_Export.add(this.getM_vis_MainMenu_File_Export_Morphologika());
			this.m_vis_MainMenu_Export.add(this.getM_vis_MainMenu_File_Export_NTSYS());
			this.m_vis_MainMenu_Export.add(this.getM_vis_MainMenu_File_Export_R());
			this.m_vis_MainMenu_Export.add(this.getM_vis_MainMenu_File_Export_RAW());
			this.m_vis_MainMenu_Export.add(this.getM_vis_MainMenu_File_Export_TPS());
		}
		return this.m_vis_MainMenu_Export;
	}

	/**
	 * This method initializes the File>Export>Matrix menu item
	 * 
	 * @return javax.swing.JMenuItem
	 */
	private JMenuItem getM_vis_MainMenu_File_Export_Matrix() {
		// Disabled placeholder with no listener.
		if (this.m_vis_MainMenu_Export_Matrix == null) {
			this.m_vis_MainMenu_Export_Matrix = new JMenuItem();
			this.m_vis_MainMenu_Export_Matrix.setMnemonic(KeyEvent.VK_R);
			this.m_vis_MainMenu_Export_Matrix.setEnabled(false);
			this.m_vis_MainMenu_Export_Matrix.setText("matrix (morpheus)");
		}
		return this.m_vis_MainMenu_Export_Matrix;
	}

	/**
	 * This method initializes the File>Export>Morphologika menu item
	 * 
	 * @return javax.swing.JMenuItem
	 */
	private JMenuItem getM_vis_MainMenu_File_Export_Morphologika() {
		if (this.m_vis_MainMenu_Export_Morphologika == null) {
			this.m_vis_MainMenu_Export_Morphologika = new JMenuItem();
			this.m_vis_MainMenu_Export_Morphologika.setMnemonic(KeyEvent.VK_K);
			this.m_vis_MainMenu_Export_Morphologika.setEnabled(true);
			this.m_vis_MainMenu_Export_Morphologika.setText("morphologika");
			this.m_vis_MainMenu_Export_Morphologika.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Export stops here with an EXPORT error block when no objects are loaded.
					if ( ! MVis_MainFrame.this.checkObjList("EXPORT","Nothing to export.")) return;
					JFileChooser d = new JFileChooser();
					d.setCurrentDirectory(MVis_MainFrame.this.globals.getCurrentDirectory());
					d.setFileFilter(new Morpheus_fileFilterTXT());
					int result = d.showSaveDialog(MVis_MainFrame.this.getContentPane());
					if (result == JFileChooser.APPROVE_OPTION) {
						MVis_MainFrame.this.globals.setCurrentDirectory(d.getCurrentDirectory());
						MVis_MainFrame.this.processCommand(
								"EXPORT MORPHOLOGIKA "+d.getSelectedFile().getName());
					}
				}
			});
		}
		return this.m_vis_MainMenu_Export_Morphologika;
	}

	/**
	 * This method initializes the File>Export>NTSYS menu item
	 * 
	 * @return javax.swing.JMenuItem
	 */
	private JMenuItem getM_vis_MainMenu_File_Export_NTSYS() {
		if (this.m_vis_MainMenu_Export_NTSYS == null) {
			this.m_vis_MainMenu_Export_NTSYS = new JMenuItem();
			this.m_vis_MainMenu_Export_NTSYS.setMnemonic(KeyEvent.VK_N);
			this.m_vis_MainMenu_Export_NTSYS.setEnabled(true);
			this.m_vis_MainMenu_Export_NTSYS.setText("ntsys");
			this.m_vis_MainMenu_Export_NTSYS.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Same data check as the other exports, reported under the EXPORT command
					// name.
					if ( ! MVis_MainFrame.this.checkObjList("EXPORT","Nothing to export.")) return;
					JFileChooser d = new JFileChooser();
					d.setCurrentDirectory(MVis_MainFrame.this.globals.getCurrentDirectory());
					d.setFileFilter(new Morpheus_fileFilterNTS());
					int result = d.showSaveDialog(MVis_MainFrame.this.getContentPane());
					if (result == JFileChooser.APPROVE_OPTION) {
						MVis_MainFrame.this.globals.setCurrentDirectory(d.getCurrentDirectory());
						MVis_MainFrame.this.processCommand(
								"EXPORT NTSYS "+d.getSelectedFile().getName());
					}
				}
			});
		}
		return this.m_vis_MainMenu_Export_NTSYS;
	}

	/**
	 * This method initializes the File>Export>R menu item
	 * 
	 * @return javax.swing.JMenuItem
	 */
	private JMenuItem getM_vis_MainMenu_File_Export_R() {
		if (this.m_vis_MainMenu_Export_R == null) {
			this.m_vis_MainMenu_Export_R = new JMenuItem();
			this.m_vis_MainMenu_Export_R.setMnemonic(KeyEvent.VK_R);
			this.m_vis_MainMenu_Export_R.setEnabled(true);
			this.m_vis_MainMenu_Export_R.setText("R");
			this.m_vis_MainMenu_Export_R.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Same data check; this export's chooser uses the RData filter.
					if ( ! MVis_MainFrame.this.checkObjList("EXPORT","Nothing to export.")) return;
					JFileChooser d = new JFileChooser();
					d.setCurrentDirectory(MVis_MainFrame.this.globals.getCurrentDirectory());
					d.setFileFilter(new Morpheus_fileFilterRData());
					int result = d.showSaveDialog(MVis_MainFrame.this.getContentPane());
					if (result == JFileChooser.APPROVE_OPTION) {
						MVis_MainFrame.this.globals.setCurrentDirectory(d.getCurrentDirectory());
						MVis_MainFrame.this.processCommand(
								"EXPORT R "+d.getSelectedFile().getName());
					}
				}
			});
		}
		return this.m_vis_MainMenu_Export_R;
	}

	/**
	 * This method initializes the File>Export>RAW menu item
	 * 
	 * @return javax.swing.JMenuItem
	 */
	private JMenuItem getM_vis_MainMenu_File_Export_RAW() {
		if (this.m_vis_MainMenu_Export_RAW == null) {
			this.m_vis_MainMenu_Export_RAW = new JMenuItem();
			this.m_vis_MainMenu_Export_RAW.setMnemonic(KeyEvent.VK_W);
			this.m_vis_MainMenu_Export_RAW.setEnabled(true);
			this.m_vis_MainMenu_Export_RAW.setText("raw (RxC)");
			this.m_vis_MainMenu_Export_RAW.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Same data check; this export's chooser uses the raw-file filter.
					if ( ! MVis_MainFrame.this.checkObjList("EXPORT","Nothing to export.")) return;
					JFileChooser d = new JFileChooser();
					d.setCurrentDirectory(MVis_MainFrame.this.globals.getCurrentDirectory());
					d.setFileFilter(new Morpheus_fileFilterRAW());
					int result = d.showSaveDialog(MVis_MainFrame.this.getContentPane());
					if (result == JFileChooser.APPROVE_OPTION) {
						MVis_MainFrame.this.globals.setCurrentDirectory(d.getCurrentDirectory());
						MVis_MainFrame.this.processCommand(
								"EXPORT RAW "+d.getSelectedFile().getName());
					}
				}
			});
		}
		return this.m_vis_MainMenu_Export_RAW;
	}

	/**
	 * This method initializes the File>Export>TPS menu item
	 * 
	 * @return javax.swing.JMenuItem
	 */
	private JMenuItem getM_vis_MainMenu_File_Export_TPS() {
		if (this.m_vis_MainMenu_Export_TPS == null) {
			this.m_vis_MainMenu_Export_TPS = new JMenuItem();
			this.m_vis_MainMenu_Export_TPS.setMnemonic(KeyEvent.VK_T);
			this.m_vis_MainMenu_Export_TPS.setEnabled(true);
			this.m_vis_MainMenu_Export_TPS.setText("tps");
			this.m_vis_MainMenu_Export_TPS.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Same data check; this export's chooser uses the tps filter.
					if ( ! MVis_MainFrame.this.checkObjList("EXPORT","Nothing to export.")) return;
					JFileChooser d = new JFileChooser();
					d.setCurrentDirectory(MVis_MainFrame.this.globals.getCurrentDirectory());
					d.setFileFilter(new Morpheus_fileFilterTPS());
					int result = d.showSaveDialog(MVis_MainFrame.this.getContentPane());
					if (result == JFileChooser.APPROVE_OPTION) {
						MVis_MainFrame.this.globals.setCurrentDirectory(d.getCurrentDirectory());
						MVis_MainFrame.this.processCommand(
								"EXPORT TPS "+d.getSelectedFile().getName());
					}
				}
			});
		}
		return this.m_vis_MainMenu_Export_TPS;
	}
	
	/**
	 * Holds only the Preferences submenu.
	 */
	private JMenu getM_vis_MainMenu_Edit() {
		if (this.m_vis_MainMenu_Edit == null) {
			this.m_vis_MainMenu_Edit = new JMenu();
			this.m_vis_MainMenu_Edit.setMnemonic(KeyEvent.VK_E);
			this.m_vis_MainMenu_Edit.setText("Edit");
			this.m_vis_MainMenu_Edit.add(this.getM_vis_MainMenu_Edit_Preferences());
		}
		return this.m_vis_MainMenu_Edit;
	}

	/**
	 * Both items edit output-formatting settings held in globals through SET commands.
	 */
	private JMenu getM_vis_MainMenu_Edit_Preferences() {
		if (this.m_vis_MainMenu_Edit_Preferences == null) {
			this.m_vis_MainMenu_Edit_Preferences = new JMenu();
			this.m_vis_MainMenu_Edit_Preferences.setMnemonic(KeyEvent.VK_P);
			this.m_vis_MainMenu_Edit_Preferences.setText("Preferences");
			this.m_vis_MainMenu_Edit_Preferences.add(this.getM_vis_MainMenu_Edit_Preferences_DecimalPlaces());
			this.m_vis_MainMenu_Edit_Preferences.add(this.getM_vis_MainMenu_Edit_Preferences_FieldWidth());
		}
		return this.m_vis_MainMenu_Edit_Preferences;
	}

	/**
	 * Shows the current decimal-place setting from globals as the dialog's starting value.
	 */
	private JMenuItem getM_vis_MainMenu_Edit_Preferences_DecimalPlaces() {
		if (this.m_vis_MainMenu_Edit_Preferences_DecimalPlaces == null) {
			this.m_vis_MainMenu_Edit_Preferences_DecimalPlaces = new JMenuItem();
			this.m_vis_MainMenu_Edit_Preferences_DecimalPlaces.setMnemonic(KeyEvent.VK_D);
			this.m_vis_MainMenu_Edit_Preferences_DecimalPlaces.setText("Decimal Places");
			this.m_vis_MainMenu_Edit_Preferences_DecimalPlaces.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					String inputValue = JOptionPane.showInputDialog(
							MVis_MainFrame.this.globals.getMainFrame(),
							"Decimal places:",
							MVis_MainFrame.this.globals.getDecimalPlaces()
							);
					// The text is passed as typed, with no check here; entering 4 sends SET
					// DECIMALPLACES 4, and Cancel sends nothing.
					if (inputValue != null)
						MVis_MainFrame.this.processCommand(
								"SET DECIMALPLACES "+inputValue);
				}
			});
		}
		return this.m_vis_MainMenu_Edit_Preferences_DecimalPlaces;
	}

	/**
	 * Shows the current field width from globals as the dialog's starting value.
	 */
	private JMenuItem getM_vis_MainMenu_Edit_Preferences_FieldWidth() {
		if (this.m_vis_MainMenu_Edit_Preferences_FieldWidth == null) {
			this.m_vis_MainMenu_Edit_Preferences_FieldWidth = new JMenuItem();
			this.m_vis_MainMenu_Edit_Preferences_FieldWidth.setMnemonic(KeyEvent.VK_F);
			this.m_vis_MainMenu_Edit_Preferences_FieldWidth.setText("Field Width");
			this.m_vis_MainMenu_Edit_Preferences_FieldWidth.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					String inputValue = JOptionPane.showInputDialog(
							MVis_MainFrame.this.globals.getMainFrame(),
							"Field width:",
							MVis_MainFrame.this.globals.getFieldWidth()
							);
					// Typed text goes straight into the command; entering 10 sends SET FIELDWIDTH
					// 10.
					if (inputValue != null)
						MVis_MainFrame.this.processCommand(
								"SET FIELDWIDTH "+inputValue);
				}
			});
		}
		return this.m_vis_MainMenu_Edit_Preferences_FieldWidth;
	}

	/**
	 * Debug-only menu holding the GPA item.
	 */
	private JMenu getM_vis_MainMenu_Points() {
		if (this.m_vis_MainMenu_Points == null) {
			this.m_vis_MainMenu_Points = new JMenu();
			this.m_vis_MainMenu_Points.setText("Points");
			this.m_vis_MainMenu_Points.setMnemonic(KeyEvent.VK_P);
			this.m_vis_MainMenu_Points.add(this.getM_vis_MainMenu_Points_GPA());
		}
		return this.m_vis_MainMenu_Points;
	}

	/**
	 * Runs a superimposition directly instead of through the command processor. The reference is a
	 * points-only copy of the first object in the shared list; basicGPA fits the whole list to it,
	 * with true as the final argument. The panel is then reset directly, because processCommand's
	 * flag check is bypassed.
	 */
	private JMenuItem getM_vis_MainMenu_Points_GPA() {
		if (this.m_vis_MainMenu_Points_GPA == null) {
			this.m_vis_MainMenu_Points_GPA = new JMenuItem();
			this.m_vis_MainMenu_Points_GPA.setText("GPA");
			this.m_vis_MainMenu_Points_GPA.setMnemonic(KeyEvent.VK_G);
			this.m_vis_MainMenu_Points_GPA.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Runs only after checkObjList confirms the list has data, before the first
					// object is read.
					if ( ! MVis_MainFrame.this.checkObjList("GPA","No objects.")) return;
					Morpheus_superimposition superimposition = new Morpheus_superimposition(
							MVis_MainFrame.this.globals,
							MVis_MainFrame.this.globals.getDisplay(),
							"3D_ID",
							MVis_MainFrame.this.globals.getObjList()
							);
					// The reference object is built from index 0, so the list order decides which
					// object anchors the fit.
					Morpheus_obj refObj = Morpheus_obj.newInstance_PointsOnly(MVis_MainFrame.this.globals.getObjList().getObjectI(0));
					superimposition.basicGPA(refObj, MVis_MainFrame.this.globals.getObjList(), true);
					// Reset is called directly, because processCommand, which normally refreshes
					// the panel, is not used on this path.
					MVis_MainFrame.this.mvis_Panel.reset();
				}
			});
		}
		return this.m_vis_MainMenu_Points_GPA;
	}
	
}
