import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.FileNotFoundException;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

/**
 * MMMenu
 * Top level menu class for the game Microminer
 * Builds the frames basic components: panels/menu
 * Also houses the methods (actions) called by the menu items
 */

public class MMMenu extends JFrame {
	private static final long serialVersionUID = 1L;

	private JMenuBar menuBar;				// Main top menu bar
	private JMenu options, visual, audio;	// Top menu categories
	private JMenuItem startMenuItem, 		// NEW/START GAME
	checkBoxItem, checkBoxItem2,			// Graphic options
	save, load, godMode, intro, controls,	// Various menu actions
	sounds, screenShot, textures;			// Change audio/take screenshot
	private Microminer mm;	

	/**
	 * Entry to the game.  creates an instance of this class, then builds the menu
	 * @param args Not used
	 */
	public static void main(String[] args){
		MMMenu mmm = new MMMenu();
		mmm.buildMenuBar();
	}//end main

	/**
	 * First step in loading sequence
	 * Creates and populates menu items
	 */
	public void buildMenuBar(){
		menuBar = new JMenuBar();											// Build the menu bar
		options = new JMenu("Options");										// Build the first menu (Options)
		visual = new JMenu("Graphics"); 									// Build the second menu (Visual)	
		audio = new JMenu("Audio"); 										// Build the third menu (Audio)
		startMenuItem = new JMenuItem("New [Enter]");						// Create New Game selector
		startMenuItem.addActionListener(new ActionListener() {				// Listener for New action
			public void actionPerformed(ActionEvent event) {
				mm.start();													// Start
				SoundEffect.DING.play();									// Play a sound
			}
		});		
		options.add(startMenuItem);											// Add New to Options menu
		options.addSeparator();												// Add one line of separation
		controls = new JMenuItem("Controls [Esc]");							// Controls selector
		controls.addActionListener(new ActionListener() {					// Listener for Controls action
			public void actionPerformed(ActionEvent event) {
				mm.toggleControls();										// Toggle controls
			}
		});																
		options.add(controls);
		options.addSeparator();												// Another line of separation
		checkBoxItem = new JCheckBoxMenuItem("High Graphics");				// Add high graphics item
		checkBoxItem.addActionListener(new ActionListener() {				// Add high graphics listener
			public void actionPerformed(ActionEvent event) {
				mm.changeGraphics();										// Calls change graphics	
				SoundEffect.DING.play();									// Play the sound
			}
		});		
		visual.add(checkBoxItem);											// Add high graphics item to the visual  menu
		textures = new JCheckBoxMenuItem("Custom Textures");				// Add highcolor textures item
		textures.addActionListener(new ActionListener() {					// Add textures listener
			public void actionPerformed(ActionEvent event) {
				mm.addTexturePack();										// Add texture pack (toggle high color textures)
				SoundEffect.DING.play();									// Sound
			}
		});		
		visual.add(textures);												// Add to visual menu
		sounds = new JCheckBoxMenuItem("Audio Off");						// Add turn off sounds command
		sounds.addActionListener(new ActionListener() {						// Add listener to turn off sounds
			public void actionPerformed(ActionEvent event) {
				mm.toggleSounds();											// Toggle sound on and off
				// Sound is toggled first, so the ding plays only when this click has just turned
				// audio back on.
				if(mm.getSounds())	SoundEffect.DING.play();					// Play sound *IF* sound is on						
			}
		});	

		audio.add(sounds);
		// Each click flips the check mark and calls changeBlockSize once, so the mark and the
		// block size only match while both toggle together.
		checkBoxItem2 = new JCheckBoxMenuItem("1080p Mode");
		checkBoxItem2.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				mm.changeBlockSize();
				// The 16 branch restores the 774x542 startup size from buildGame, so the two sizes
				// must be kept in step.
				if(mm.getBlockSize()==16){
					setPreferredSize(new Dimension(774,542));
				}else{
					setPreferredSize(new Dimension(1542,1032));
				}
				// pack applies the new preferred size even though the frame is not user-resizable,
				// and the frame is then centred again.
				pack();
				setLocationRelativeTo(null);
				SoundEffect.DING.play();
			}
		});		
		visual.add(checkBoxItem2);
		visual.addSeparator();
		screenShot = new JMenuItem("Take Screen Shot [0]");
		screenShot.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				mm.snapShot();
			}
		});		
		visual.add(screenShot);		
		save = new JMenuItem("Save [F5]");
		save.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				mm.saveMap();
				SoundEffect.DING.play();
			}
		});	
		options.add(save);
		load = new JMenuItem("Load [F7]");
		load.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				try {
					mm.loadMap();
					SoundEffect.DING.play();
				}catch (FileNotFoundException e) {
					e.printStackTrace();
				}
			}
		});
		options.add(load);
		options.addSeparator();
		godMode = new JCheckBoxMenuItem("God Mode");
		godMode.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				mm.godMode();
				SoundEffect.DING.play();
			}
		});			
		options.add(godMode);
		
		intro = new JMenuItem("Intro");
		intro.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				// Replays the intro without the confirmation sound the other items play.
				mm.introFinishedToFalse();
			}
		});
		options.add(intro);
		menuBar.add(options);
		menuBar.add(visual);
		menuBar.add(audio);
		// Builds the frame and game after the menus so setJMenuBar has a complete bar to attach.
		buildGame();
	}//end buildMenuBar

	/**
	 * Sets characteristics of the Microminer frame and then graphically launches it
	 */
	public void buildGame() {
		// The menu bar is set before pack so its height is included when the frame is sized.
		setJMenuBar(menuBar);													// Add menu bar to frame
		setTitle("Microminer - Example Studios");								// Set Title
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);							// When frame is closed, so is the application
		setPreferredSize(new Dimension(774,542));								// Set the frame size
		pack();																	// Adjust all components to the prefers size
		setLocationRelativeTo(null);											// Position frame in middle of screen
		setResizable(false);													// Make is so screen cannot be resized
		launchGame();															// Graphically start the game
	}// end buildGame

	/**
	 * Creates and launches the game components
	 */
	public void launchGame(){
		// Assigns mm, which every menu listener dereferences; launchGame must stay the last step
		// of buildMenuBar and buildGame so mm exists before the frame is shown and any item can be
		// clicked.
		add(mm = new Microminer());								// Creating the main run loop of the game (JPanel)	
		setVisible(true);													// Render the JFrame		
	}//end launchGame

}// end MMMenu
