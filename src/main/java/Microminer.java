/*
 * Runs a small block-mining game inside a Swing panel. A Swing Timer calls actionPerformed every
 * 15 ms, and each tick either steps a short intro animation or advances the world (player and
 * creeper gravity, falling sand, grass, creeper chasing, healing, creeper spawning), then
 * repaints. Key presses reach the inner TAdapter, which sets a direction flag and calls move or a
 * build method; these either change the tile grid at once or set a moveLeft, moveRight, moveUp or
 * moveDown flag that animateCharacter spends over four ticks to travel one tile. All methods share
 * the map grid of tile codes and the parallel x and y pixel arrays, where index 0 is the player
 * and indices 1 to enemyCount-1 are creepers. saveMap and loadMap carry the grid, both positions,
 * creeper count, health and score through a digit string in map.mtf.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.Scanner;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.Timer;

/**
 * Acts as its own timer listener: init builds the Timer with this panel, so actionPerformed is the
 * per-tick game loop and paint draws whatever state it leaves.
 */
public class Microminer extends JPanel implements ActionListener {

	private static final long serialVersionUID = 1L;
	
	//game settings
	private int blockSize = 16;
	/**
	 * Tile size in pixels (blockSize above) and the matching scale factor; changeBlockSize
	 * switches the pair between 16 and 1 and 32 and 2, and the hard-coded screen bounds are
	 * written for the 16-pixel layout and multiplied by pixelSize. The 48 by 31 grid is 768 by 496
	 * pixels at scale 1.
	 */
	private int pixelSize = 1; 
	/**
	 * Timer period in milliseconds; the tick counters below are measured in these steps, so 250
	 * ticks is about 3.75 seconds.
	 */
	private final int DELAY = 15;
	private final int ROWS = 31;
	private final int COLS = 48;
	/**
	 * Length of the x, y, screenX and screenY arrays; x and y use 0 for the player and 1 upward
	 * for creepers, while screenX and screenY use 0 for the hotbar selector and 1 and 2 for the
	 * intro sprites.
	 */
	private final int ALL_DOTS = 512;
	/**
	 * Tile code written into the grid when the player places a block; set by checkSlot and the
	 * digit keys, and forced to the ladder code while the player stands on a ladder.
	 */
	private int blockType = 0;
	/**
	 * Tile codes by [row][column] as paint draws them: 0 air, 1 dirt, 2 grass, 3 stone, 4 planks,
	 * 5 log, 6 leaves, 7 sand, 8 bedrock, 10 unrevealed cave, 11 flowers, 12 bricks, 13
	 * cobblestone, 15 coal, 16 diamond, 17 dynamite, 18 ladder.
	 */
	private int map[][] = new int[ROWS][COLS];
	/**
	 * Pixel positions of each sprite's top-left corner; dividing by blockSize gives column and
	 * row, so x 160, y 96 at scale 1 is column 10, row 6.
	 */
	private int x[] = new int[ALL_DOTS];
	private int y[] = new int[ALL_DOTS];
	/**
	 * Index 0 is the hotbar selector in unscaled pixels, moving in 18-pixel steps from 304 (slot
	 * 1) to 448 (slot 9) and multiplied by pixelSize when drawn; indices 1 and 2 are the intro
	 * creeper and player, kept in already-scaled pixels.
	 */
	private int screenX[] = new int[ALL_DOTS];
	private int screenY[] = new int[ALL_DOTS];
	/**
	 * Counts the four 4-pixel sub-steps of a player move; after the fourth the player has moved 16
	 * pixels at scale 1 (32 at scale 2), exactly one tile.
	 */
	private int tempCount;
	/**
	 * Intro tick counter, capped at 350; the values 130, 210, 220, 230 and 240 trigger the fuse
	 * sound, the explosion and the stages of the player being thrown.
	 */
	private int timeAdded;
	/**
	 * Healing tick counter, reset after each healed point and whenever the player takes damage.
	 */
	private int addHealth; 
	/**
	 * Number of 4-pixel steps fallen since the player was last supported; gravity turns it into
	 * fall damage on landing.
	 */
	private int ouch;
	/**
	 * Ticks spent holding player gravity off after digging straight down.
	 */
	private int timeDelayed = 0;
	/**
	 * Ticks of creeper walking since the last forced gravity check; past 15, animateCreeper sets
	 * creeperGravity.
	 */
	private int tempCreeperCount = 0;
	/**
	 * One more than the number of live creepers, so loops run i from 1 while i < enemyCount; 1
	 * means no creeper, 2 means one.
	 */
	private int enemyCount = 1;
	/**
	 * Selected hotbar slot, 1 to 9, kept in step with screenX[0] and blockType.
	 */
	private int slot; 
	/**
	 * Scale multiplier of the player sprite flung by the intro explosion; paint raises it by one
	 * on each repaint after tick 210.
	 */
	private int resize;
	private int score;
	/**
	 * Completed player moves left before an outside creeper appears; it counts down only while no
	 * creeper exists, and actionPerformed spawns one once it drops below 1.
	 */
	private int randomEnemySpawn;
	/**
	 * Hit points out of 10; damage can push it below zero, and checkHealth ends the game once it
	 * is under 1.
	 */
	private int health;
	/**
	 * Direction asked for by the last movement key; each movement key sets one of these four and
	 * clears the others before calling move.
	 */
	private boolean left;
	private boolean right;
	private boolean up;
	private boolean down;
	/**
	 * Chase direction chosen by checkCreeper; moveCreeper turns it into moveCreeperLeft or
	 * moveCreeperRight when the creeper stands in an air tile.
	 */
	private boolean creeperLeft;
	private boolean creeperRight;
	/**
	 * False while the intro plays; actionPerformed and paint both branch on it.
	 */
	private boolean introFinished;
	/**
	 * Set when a step or fall starts and cleared by gravity once the player is supported; while
	 * set, the walk, jump, dig and build keys are ignored.
	 */
	private boolean falling;
	/**
	 * Shared by all creepers: creeperGravity() sets it while the creeper it checks is unsupported,
	 * and checkCreeper skips chasing while it is set. With several creepers, the last one checked
	 * decides its value.
	 */
	private boolean creeperGravity;
	/**
	 * While false, paint draws unrevealed cave tiles as stone and the movement keys call
	 * checkCave.
	 */
	private boolean showCave;
	/**
	 * Switches the intro logo to its second frame after tick 210 and hides the intro creeper.
	 */
	private boolean trueLogo;
	private boolean godMode;
	private boolean healFast;
	/**
	 * Fancy-graphics toggle: picks the alternate leaf and ladder textures, draws the ground shader
	 * and syncs the toolkit after painting.
	 */
	private boolean graphics;
	private boolean soundsOn = true;
	private boolean originalTextures = true;
	/**
	 * Animation flags read by animateCharacter each tick; each stays set until tempCount completes
	 * one tile of travel.
	 */
	private boolean moveRight;
	private boolean moveLeft;
	private boolean moveUp;
	private boolean moveDown; 
	private boolean moveCreeperRight;
	private boolean moveCreeperLeft;
	/**
	 * Keeps the fuse sound from replaying every tick while a creeper stays within four tiles.
	 */
	private boolean playFuse;
	/**
	 * Set after digging the tile below so actionPerformed skips player gravity until
	 * animateCharacter has counted timeDelayed up to 4.
	 */
	private boolean delayFall;
	private boolean gameOver;
	/**
	 * Whether the controls image is drawn over the game.
	 */
	private boolean controls;
	/**
	 * True while the player's tile is a ladder; it changes which cell a finished upward move
	 * fills.
	 */
	private boolean onLadder;
	private String version = "v0.9_06";
	
	//images
	private Image sky;
	/**
	 * Images drawn by paint: sky and groundShader are stretched over the whole grid, mainLogo
	 * holds two 305 by 18 logo frames stacked vertically, gui holds the hotbar strip, selector and
	 * heart icons, and terrain is an atlas of 16 by 16 tile cells.
	 */
	private Image groundShader;
	private Image mainLogo;
	private Image gui;
	private Image controller;
	private Image terrain;
	
	//saving and timer
	private Writer writer = null;
	/**
	 * Save file, resolved against the working directory and rewritten in full on each save.
	 */
	private File file = new File("map.mtf");
	/**
	 * Calls actionPerformed every DELAY milliseconds once init starts it.
	 */
	private Timer timer;
	
	public Microminer() {
		init();
	}
    /**
     * Loads images and sounds, resets the intro state, starts the timer and then generates the
     * first world; the intro plays over that map because introFinished stays false until the
     * animation ends or a key skips it.
     */
    public void init() {
        addKeyListener(new TAdapter());
        addResources();
        introFinishedToFalse();
        timer = new Timer(DELAY, this);
        timer.start();  
        start();
    }
    /**
     * Starts a new game: selector on slot 1, fresh map, player dropped onto grass, full health,
     * zero score, and sometimes one creeper on the surface away from the player. Called at
     * startup, by Enter or F2, and by Escape after a game over.
     */
    public void start() {
    	// 304, 467 puts the selector over the first hotbar icon.
    	screenX[0] = 304;
		screenY[0] = 467;
		buildMap();
		// spawn reads the new grid, so it must follow buildMap.
		spawn();
		enemyCount = 1;
		gameOver = false;
		health = 10;
		addHealth = 0;
		score = 0;
		healFast = false;
		// r is 0 to 4, so r == 1 gives a 1 in 5 chance of a starting creeper; enemyCount is raised
		// first because spawnCreeperOutside places only indices below it.
		int r = (int)(Math.random()*5);	
		if(r == 1 &&enemyCount < 2) {
			enemyCount++;
			spawnCreeperOutside(); 
		} setFocusable(true);
		
		//for Smarter creeper spawns
		randomEnemySpawn = ((int)(Math.random()*25))+25; //25 to 49
    }
    
	/**
	 * One game tick. In play it applies player gravity unless a move or dig delay is under way,
	 * applies creeper gravity, updates sand, grass, chasing and health, heals and spawns, then
	 * advances the movement animations; in the intro it moves the two intro sprites on a fixed
	 * schedule. Both paths end with repaint.
	 */
	@Override
    public void actionPerformed(ActionEvent e) {
		if(introFinished == true) {
			// Gravity is held off during a sideways or upward step so the player is not pulled
			// down mid-animation; moveDown is not in this test, so gravity still runs while
			// climbing down.
			if(moveLeft == false && moveRight == false && moveUp == false && delayFall == false) {
				gravity(); 
			} for(int i = 1; i<enemyCount; i++) {
				// Creeper gravity runs only when a creeper's x sits on a tile boundary, since
				// creeperGravity reads the single column under x / blockSize.
				if(x[i] % blockSize == 0) {
					creeperGravity();
				}
			}
				checkSand();
				growGrass();	
				checkCreeper();
				checkHealth();
			
			// The first point of healing comes after 250 ticks, then healFast makes each further
			// point take 50 ticks until health is back at 10. From 3 health that is 250 + 6 × 50 =
			// 550 ticks, about 8 seconds.
			if(health < 10 && gameOver == false) {
				addHealth++;
				if(addHealth >= 250 && healFast == false) {
					addHealth = 0;
					health++;
					healFast = true;
				}else if(addHealth >= 50 && healFast == true) {
					addHealth = 0;
					health++;
					if(health >= 10) {
						health = 10;
						healFast = false;
					}
				}
			} if(randomEnemySpawn < 1 && enemyCount < 2) {
				// The countdown has run out with no creeper present, so one creeper is placed on
				// the surface at least eight tiles from the player and the next countdown starts
				// from a higher range.
				enemyCount = 2;
				spawnCreeperOutside();
				//set randomEnemySpawn to a higher range (50 to 74)
				randomEnemySpawn = ((int)(Math.random()*25))+50;
			}
			// Animations run after the checks above, so a step that finishes this tick is first
			// seen by gravity on the next tick.
			animateCharacter();
			animateCreeper();
		}else if(introFinished == false) {
			// Both sprites slide toward the middle by 2 scaled pixels per tick (the creeper from
			// 16 up to 380, the player from 746 down to 400); the fuse sounds at tick 130, the
			// explosion at 210, then the player sprite is thrown up and right in stages until tick
			// 350 ends the intro.
			if(timeAdded < 350) timeAdded++;
			if(screenX[2] > 400*pixelSize) {
				screenX[2] = screenX[2] - (2*pixelSize);
			} if(screenX[1] < 380*pixelSize) {
				screenX[1] = screenX[1] + (2*pixelSize);
			} if(timeAdded == 130) {
				SoundEffect.FUSE.play();
			} if(timeAdded == 210) {
				SoundEffect.EXPLODE.play();
			} if(timeAdded > 210) {
				trueLogo = true;
			} if(timeAdded > 210 && timeAdded <= 220) { //animation
				screenY[2] = screenY[2] - (10*pixelSize);
				screenX[2] = screenX[2] +(6*pixelSize);
			}else if(timeAdded > 220 && timeAdded <= 230) {
				screenY[2] = screenY[2] - (10*pixelSize);
				screenX[2] = screenX[2] +(8*pixelSize);
			}else if(timeAdded > 230 && timeAdded <= 240) {
				screenX[2] = screenX[2] + (10*pixelSize);
			}else if(timeAdded > 240) {
				screenX[2] = screenX[2] + (12*pixelSize);
			} if(timeAdded >= 350) {
				// Parks both intro sprites off screen at -16 scaled pixels before play begins.
				screenY[2] = screenX[2] = -16*pixelSize;
				introFinished = true;
				timeAdded = 0;
			}
		}repaint();
    }
	/**
	 * Draws either the game or the intro. In play it layers sky, every tile from the terrain
	 * atlas, the player (flipped when dead), creepers, the optional shader, the game-over tint,
	 * the controls overlay, the hotbar with its icons and selector, score and version text, and
	 * the heart bar; later drawings cover earlier ones.
	 */
	@Override
    public void paint(Graphics g) {    
        super.paint(g); //clears the panel before redrawing
        if(introFinished == true) {
        	// The sky is stretched to the full grid, 768 by 496 pixels at scale 1.
        	g.drawImage(sky, 0, 0,COLS*blockSize,ROWS*blockSize, this);
            Font small = new Font("Miriam",Font.BOLD, 20);
            for(int row=0; row<ROWS; row++) {
            	for(int col=0; col<COLS; col++) {
            		// Each tile code picks one 16 by 16 atlas cell and scales it to blockSize;
            		// codes with no branch, such as 9 or 14, draw nothing and leave the sky
            		// showing.
            		if(map[row][col] == 0) { //air/sky 
            		}else if (map[row][col] == 1) { //dirt
            			g.drawImage(terrain,col*blockSize,row*blockSize,col*blockSize+blockSize,row*blockSize+blockSize,0,0,16,16,this);
            		}else if(map[row][col] == 2) { //grass
            			g.drawImage(terrain,col*blockSize,row*blockSize,col*blockSize+blockSize,row*blockSize+blockSize,16,0,32,16,this);
            		}else if(map[row][col] == 3) { //stone
            			g.drawImage(terrain,col*blockSize,row*blockSize,col*blockSize+blockSize,row*blockSize+blockSize,32,0,48,16,this);
            		}else if(map[row][col] == 4) { //planks
            			g.drawImage(terrain,col*blockSize,row*blockSize,col*blockSize+blockSize,row*blockSize+blockSize,48,0,64,16,this);
            		}else if(map[row][col] == 5) { //log/wood
            			g.drawImage(terrain,col*blockSize,row*blockSize,col*blockSize+blockSize,row*blockSize+blockSize,64,0,80,16,this);
            		}else if(map[row][col] == 6) { //leaves
            			if(graphics == true) {
                			g.drawImage(terrain,col*blockSize,row*blockSize,col*blockSize+blockSize,row*blockSize+blockSize,0,16,16,32,this);
            			}else {
                			g.drawImage(terrain,col*blockSize,row*blockSize,col*blockSize+blockSize,row*blockSize+blockSize,16,16,32,32,this);
            			}
            		}else if(map[row][col] == 7) { //sand
            			g.drawImage(terrain,col*blockSize,row*blockSize,col*blockSize+blockSize,row*blockSize+blockSize,32,16,48,32,this);
            		}else if(map[row][col] == 8) { //bedrock
            			g.drawImage(terrain,col*blockSize,row*blockSize,col*blockSize+blockSize,row*blockSize+blockSize,48,16,64,32,this);
            		}else if(map[row][col] == 10) { //caves 
            			if(showCave == false) g.drawImage(terrain,col*blockSize,row*blockSize,col*blockSize+blockSize,row*blockSize+blockSize,32,0,48,16,this);
            		}else if(map[row][col] == 11) { //flowers
            			g.drawImage(terrain,col*blockSize,row*blockSize,col*blockSize+blockSize,row*blockSize+blockSize,64,16,80,32,this);
            		}else if(map[row][col] == 12) { //bricks
            			g.drawImage(terrain,col*blockSize,row*blockSize,col*blockSize+blockSize,row*blockSize+blockSize,0,32,16,48,this);
            		}else if(map[row][col] == 13) { //cobblestone
            			g.drawImage(terrain,col*blockSize,row*blockSize,col*blockSize+blockSize,row*blockSize+blockSize,32,32,48,48,this);
            		}else if(map[row][col] == 15) { //coal
            			g.drawImage(terrain,col*blockSize,row*blockSize,col*blockSize+blockSize,row*blockSize+blockSize,16,32,32,48,this); 
            		}else if(map[row][col] == 16) { //diamond with background
            			g.drawImage(terrain,col*blockSize,row*blockSize,col*blockSize+blockSize,row*blockSize+blockSize,48,32,64,48,this);
            		}else if(map[row][col] == 17) { //dynamite
            			g.drawImage(terrain,col*blockSize,row*blockSize,col*blockSize+blockSize,row*blockSize+blockSize,64,32,80,48,this);
            		}else if(map[row][col] == 18) { //ladder
            			if(graphics == true) {
            				g.drawImage(terrain,col*blockSize,row*blockSize,col*blockSize+blockSize,row*blockSize+blockSize,0,48,16,64,this);
            			}else 
            				g.drawImage(terrain,col*blockSize,row*blockSize,col*blockSize+blockSize,row*blockSize+blockSize,16,48,32,64,this);
            		}           		
            	}           		
            } if(!gameOver) {
            	g.drawImage(terrain,x[0],y[0],x[0]+blockSize,y[0]+blockSize,48,48,64,64,this);
            }else if(gameOver) {
            	//dead
            	g.drawImage(terrain,x[0],y[0],x[0]+blockSize,y[0]+blockSize,64,64,48,48,this);
            } for(int i = 1; i<enemyCount; i++) {
            	g.drawImage(terrain,x[i],y[i],x[i]+blockSize,y[i]+blockSize,64,48,80,64,this);
            } if(graphics == true) g.drawImage(groundShader, 0, 0,COLS*blockSize,ROWS*blockSize, this);
            if(gameOver) {
            	// One atlas cell stretched over the whole grid tints the screen behind the Game
            	// Over text.
            	g.drawImage(terrain, 0,0,COLS*blockSize,ROWS*blockSize,32,48,48,64,this);
            	g.setColor(Color.white);
            	g.drawString("Game Over.", 350*pixelSize, 251*pixelSize);
            } if(controls) { 
            	g.drawImage(controller,110*pixelSize,50*pixelSize,135*(pixelSize*4),96*(pixelSize*4), this);
            }
            // Hotbar: a 170 by 26 strip at 302, 465 with icons every 18 pixels from 307, in the
            // same order as slots 1 to 9 in checkSlot.
            g.drawImage(gui, 302*pixelSize,465*pixelSize,302*pixelSize+170*pixelSize,465*pixelSize+26*pixelSize,0,0,170,26,this);
            g.drawImage(terrain, 307*pixelSize,470*pixelSize,307*pixelSize+blockSize,470*pixelSize+blockSize,16,0,32,16,this); //grass
            g.drawImage(terrain, 325*pixelSize,470*pixelSize,325*pixelSize+blockSize,470*pixelSize+blockSize,32,32,48,48,this); //cobblestone
            g.drawImage(terrain, 343*pixelSize,470*pixelSize,343*pixelSize+blockSize,470*pixelSize+blockSize,48,0,64,16,this); //planks
            g.drawImage(terrain, 361*pixelSize,470*pixelSize,361*pixelSize+blockSize,470*pixelSize+blockSize,32,0,48,16,this); //stone
            g.drawImage(terrain, 379*pixelSize,470*pixelSize,379*pixelSize+blockSize,470*pixelSize+blockSize,32,16,48,32,this); //sand
            g.drawImage(terrain, 397*pixelSize,470*pixelSize,397*pixelSize+blockSize,470*pixelSize+blockSize,0,48,16,64,this); //ladder
            g.drawImage(terrain, 415*pixelSize,470*pixelSize,415*pixelSize+blockSize,470*pixelSize+blockSize,64,32,80,48,this); //dynamite
            g.drawImage(terrain, 433*pixelSize,470*pixelSize,433*pixelSize+blockSize,470*pixelSize+blockSize,48,32,64,48,this); //diamond w/ background
            g.drawImage(terrain, 451*pixelSize,470*pixelSize,451*pixelSize+blockSize,470*pixelSize+blockSize,64,16,80,32,this); //flowers
            // The selector frame is drawn at the unscaled screenX[0] multiplied by pixelSize, so
            // it lines up with the icons at either scale.
            g.drawImage(gui, screenX[0]*pixelSize,screenY[0]*pixelSize,screenX[0]*pixelSize+22*pixelSize,screenY[0]*pixelSize+22*pixelSize,0,26,22,48,this);
            g.setFont(small);
            g.setColor(Color.black);
            // Each string is drawn twice, black and then white one pixel lower and to the right,
            // to give it a shadow.
            g.drawString(version, 680*pixelSize, 16+pixelSize);
            g.drawString("Score: " + score, 5*pixelSize, 16+pixelSize);
            g.setColor(Color.white);
            g.drawString(version, 681*pixelSize, 17+pixelSize);
            g.drawString("Score: " + score, 6*pixelSize, 17+pixelSize);
            // Ten empty heart frames at 8-pixel steps (x = 0 to 72), then one filled heart per
            // health point; health 7 fills x = 0 to 48, and health at or below zero fills none.
            for(int x = 0; x < 73; x = x + 8) {
            	g.drawImage(gui, (302+x)*pixelSize,456*pixelSize,(302+x)*pixelSize+10*pixelSize,456*pixelSize+10*pixelSize,22,26,32,36,this);
            } for(int x = 0; x< (health*8); x = x + 8) {
            	g.drawImage(gui, (302+x)*pixelSize,456*pixelSize,(302+x)*pixelSize+10*pixelSize,456*pixelSize+10*pixelSize,32,26,42,36,this);
            }
        }else {
        	// In the intro the logo's first 18-pixel band shows until the explosion and the second
        	// band after it, both scaled to 610 by 36.
        	setBackground(Color.black);
        	if(!trueLogo) {
            	g.drawImage(mainLogo, 80*pixelSize,220*pixelSize,80*pixelSize+610*pixelSize,220*pixelSize+36*pixelSize, 0,0,305,18,this);
        	}else {
        		g.drawImage(mainLogo, 80*pixelSize,220*pixelSize,80*pixelSize+610*pixelSize,220*pixelSize+36*pixelSize, 0,18,305,36,this);
        	} g.drawImage(terrain, screenX[2],screenY[2],screenX[2]+(blockSize*resize),screenY[2]+(blockSize*resize),48,48,64,64,this); //explode
        		// The intro creeper is drawn only before the explosion, while the player sprite
        		// above grows by resize each frame after tick 210.
        		if(!trueLogo) g.drawImage(terrain, screenX[1],screenY[1],screenX[1]+blockSize,screenY[1]+blockSize,64,48,80,64,this); //creeper
        			if(timeAdded > 210) resize++;
        			g.setColor(Color.white);
        			g.drawString("Be sure to buy the real Minecraft at minecraft.net!", 16, 480*pixelSize);
        } if(graphics == true) {
        	//overide for low resolution and refraime rate issues
        	Toolkit.getDefaultToolkit().sync();
        	g.dispose();
        }
    }    
    /**
     * Encodes the game as one digit string: 1488 tiles at two digits each (2976 characters), then
     * player column and row, creeper 1 column and row, enemyCount and health at two digits each,
     * and last the score with no padding, running to the end. A player at column 5, row 12 adds
     * 0512. Positions are stored in tiles, so a save made at one scale loads at the other.
     */
    public void saveMap() {
        String mapString = "";
        for(int row=0; row<ROWS; row++) {
        	for(int col=0; col<COLS; col++) {
        		// Codes up to 9 get a leading zero so every tile takes exactly two characters,
        		// which loadMap's fixed offsets depend on.
        		if (map[row][col] > 9)
        			mapString += map[row][col];
        		else if (map[row][col] <= 9)
        			mapString += "0" + map[row][col];
        	}
        }	if(x[0]/blockSize < 10) {
        	mapString += "0" + x[0]/blockSize;
        }else {
        	mapString += x[0]/blockSize;
        } if(y[0]/blockSize < 10) {
        	mapString += "0" + y[0]/blockSize;
        }else {
        	mapString += y[0]/blockSize;
        } if(x[1]/blockSize < 10) {
        	mapString += "0" + x[1]/blockSize;
        }else {
        	mapString += x[1]/blockSize;
        } if(y[1]/blockSize < 10) {
        	mapString += "0" + y[1]/blockSize;
        }else {
        	mapString += y[1]/blockSize;
        } mapString += "0" + enemyCount;
        // Negative health is written as 00 through Math.max, keeping the field two digits wide.
        if(health < 10) {
        	mapString += "0" + Math.max(health, 0);
        }else {
        	mapString += health;
        } mapString += score;
	   	// FileNotFoundException is caught before IOException because it is a subclass; the finally
	   	// block closes the writer, which flushes the buffered text into the file.
	   	try {
	   		writer = new BufferedWriter(new FileWriter(file));
	   		writer.write(mapString);
	   	}catch (FileNotFoundException e){
	   		e.printStackTrace();
	   	}catch (IOException e){
	   		e.printStackTrace();
	   	}finally{
	   		try {
	   			if (writer != null) writer.close();
	   		}catch (IOException e) {
	   			e.printStackTrace();
	   		}
	   	}
    } 
    /**
     * Reverses saveMap: Scanner.next reads the whole save as one token because the string has no
     * spaces, each pair of characters fills the grid row by row, and the fixed offsets 2976 to
     * 2988 give positions, creeper count and health, with the rest as the score. Positions are
     * multiplied by the current blockSize. A missing file throws FileNotFoundException to the
     * caller, and a short or malformed string makes substring or parseInt throw.
     */
    public void loadMap() throws FileNotFoundException {
    	int r = 0;
        Scanner in = new Scanner(file);
        String mapString = in.next();
        in.close();
        	for(int row=0; row<ROWS; row++) {
        		for(int col=0; col<COLS; col++) {
        			// r advances by 2 for each of the 31 × 48 cells, ending at 2976 where the
        			// position fields start.
        			String tempString = mapString.substring(r, r+2); //2 characters in
					map[row][col] = Integer.parseInt(tempString); //add to map
					r = r + 2; //add another two next load in
        		}
        	} gameOver = false;
        	x[0] = (Integer.parseInt(mapString.substring(2976,2978)))*blockSize; 
        	y[0] = (Integer.parseInt(mapString.substring(2978,2980)))*blockSize;
        		x[1] = (Integer.parseInt(mapString.substring(2980,2982)))*blockSize;
            	y[1] = (Integer.parseInt(mapString.substring(2982,2984)))*blockSize;
            	// The stored creeper count replaces the current one, 1 meaning no creeper.
            	enemyCount = Integer.parseInt(mapString.substring(2984,2986));
            		health = Integer.parseInt(mapString.substring(2986,2988));
            		score = Integer.parseInt(mapString.substring(2988));
    }
    /**
     * Renders the panel into an off-screen ARGB image by calling paint on the image's graphics,
     * plays the ding, and writes a PNG named with seven random digits into the working directory;
     * any exception while saving is caught and ignored.
     */
    public void snapShot() {
    	BufferedImage image = new BufferedImage(this.getSize().width, this.getSize().height, BufferedImage.TYPE_INT_ARGB);
    	Graphics g = image.createGraphics();
    	paint(g);
    	g.dispose();
    	try {
    		SoundEffect.DING.play();
    		String screenShotName = ""; //random name
    		for(int i = 0; i<7; i++) {
    			int r = (int)(Math.random()*10);
    			screenShotName += r;
    		} screenShotName = screenShotName + ".png";
    		ImageIO.write(image, "png", new File(screenShotName));
    		} catch(Exception e) {
    }	
    } 
    /**
     * Resets what the intro animation uses so it can replay from the start: logo, game-over and
     * controls flags, both sprite start points scaled by pixelSize, the tick counter and the
     * explosion scale.
     */
    public void introFinishedToFalse() {
    	if(introFinished == true) introFinished = false;
    	if(trueLogo == true) trueLogo = false; //used for animation and logo
    	if(gameOver == true) gameOver = false; 
    	if(controls == true) controls = false; //toggle controls
    	screenX[1] = 16*pixelSize; //creeper
    	screenX[2] = 746*pixelSize; //player
    	screenY[1] = screenY[2] = 203*pixelSize; //creeper and player
    	timeAdded = 0; //logo and animation
    	resize = 1; //player explosion scale
    } public void changeGraphics() {
     	if(graphics == true) {
    		graphics = false;
    	}else {
    		graphics = true;
    	}
    }
    /**
     * Places the player on the surface: picks a column 0 to 46, drops from row 0 while the tile
     * below is air, and calls itself again until that tile is grass. Row 30 is bedrock in every
     * column, so the drop stops by row 29.
     */
    public void spawn() {
    	//spawn from top
    	x[0] = ((int)(Math.random()*47))*blockSize; //min:0 max:46*16
    	y[0] = 0;		
    	while(map[(y[0]/blockSize)+1][x[0]/blockSize] == 0) {
    		y[0] = y[0]+blockSize;
    	} if(map[(y[0]/blockSize)+1][x[0]/blockSize] != 2) {
    		spawn();
    	}if(y[0]%blockSize != 0) spawn(); //stops gravity repeat
    } public void spawnCreeperInCave() {
    	// Places each creeper in a cave: a random column 0 to 46 and row 0 to 29, retried by
    	// recursion until the cell is an unrevealed cave (10), then lowered to the bottom of that
    	// cave. It needs the 10 tiles, so it only works before checkCave turns caves into air.
    	for(int i = 1; i<enemyCount; i++) {
        	x[i] = ((int)(Math.random()*47))*blockSize; //min:0 max:46*16 (0,1,2,...,45,46)
        	y[i] = ((int)(Math.random()*30))*blockSize; //min:0 max:29*16 
        	if(map[(y[i]/blockSize)][x[i]/blockSize] != 10) { //background in caves
        		spawnCreeperInCave();
        	} while(map[(y[i]/blockSize)+1][x[i]/blockSize] == 10) { //drop to the cave floor
        		y[i] = y[i]+blockSize; 
        	}
    	}
    } public void spawnCreeperOutside() {
    	// Places each creeper on the surface: drops it from row 0 to the first solid tile, then
    	// retries if it lands within eight tiles of the player on both axes (128 pixels at scale
    	// 1) or if the tile under it is neither grass nor stone.
    	for(int i = 1; i<enemyCount; i++) {
        	x[i] = ((int)(Math.random()*47))*blockSize; //min:0 max:46*16 (0,1,2,...,45,46)
        	y[i] = 0;
        	while(map[(y[i]/blockSize)+1][x[i]/blockSize] == 0) { //drop to the ground
        		y[i] = y[i]+blockSize; 
        	} if(Math.abs(x[i]-x[0])<(blockSize*8) && Math.abs(y[i]-y[0])<(blockSize*8)) {
        		spawnCreeperOutside();
        	} if(map[(y[i]/blockSize)+1][x[i]/blockSize] != 2 && map[(y[i]/blockSize)+1][x[i]/blockSize] != 3) {
        		spawnCreeperOutside();
        	}
    	}
    }   
    /**
     * Generates a world in a fixed order: clear, dirt and stone, smoothing, grass, bedrock, eight
     * tree attempts and eight cave attempts at 1 in 5 each, then cave smoothing. Trees follow
     * growGrass because addTree looks for grass with air above; the selection then resets to grass
     * in slot 1.
     */
    public void buildMap() {
    	clearMap();
    	addDirt();
    	smoothLand();
    	growGrass();
    	addBedrock();
    	for(int i = 0; i < 8; i++) {
    	addTree();
    	}
    	for(int i = 0; i < 8; i++) {
    	addCave();
    }
    smoothCave();
    blockType = 2; //default grass
    slot = 1;
    } public void clearMap(){
    	for(int row=0; row<ROWS; row++) {
    		for(int col=0; col<COLS; col++) {
    			map[row][col] = 0;
    		}
    	}
    } public void addDirt() {
    	// Random-walk terrain: the surface row y1 moves by -1, 0 or +1 per column and is clamped
    	// to 5..13; rows y1+1 to y1+3 become dirt and all deeper rows stone, with air above. With
    	// y1 = 8, rows 9 to 11 are dirt and 12 to 30 stone. Since y1 is at least 5, the top dirt
    	// row is at least row 6.
    	int y1 = ((int)(Math.random()*15))+1;
    	for(int col=0; col<COLS; col++) {
    		y1 = y1+((int)(Math.random()*3))-1;
    		if(y1<5) y1 = 5;
    		if(y1>13) y1 = 13;
    		for(int row=0; row<ROWS; row++) {
    			if(row>y1 && row<y1+4) {
    				map[row][col] = 1;
    			} if(row>y1+3) {
    				map[row][col] = 3;
    			}
    		}
    	}
    }
    /**
     * Row 30 is bedrock in every column and row 29 in about half of them, giving an uneven floor;
     * r is 0 or 1.
     */
    public void addBedrock() {
    	for(int col=0; col<COLS; col++) {
    			int r = (int)(Math.random()*2);
    			map[30-r][col] = 8;
    			map[30][col] = 8;
    	}
    }
    /**
     * With a 1 in 5 chance, picks a random column and, at its grass tile with air above, turns the
     * grass to dirt and stacks four log tiles on it. At trunk height 3, leaves fill rows 3 to 6
     * above the ground in the columns beside the trunk and rows 3 to 4 two columns out, skipping a
     * side whose column already has a log at height 3; height 4 adds two leaf tiles on top. The
     * grass row is at least 6, so row - 6 stays inside the grid.
     */
    public void addTree() {
    	int r = (int)(Math.random()*5);
    	if(r == 1) {
    	r = (int)(Math.random()*COLS); //a spot to add a random tree at
    	for(int row=0; row<ROWS; row++) {
    			if(map[row][r] == 2 && map[row-1][r] == 0) {
    				map[row][r] = 1; //reclaim from grass
    				for(int i =1; i<5; i++) {
    					map[row-i][r] = 5;
    					// The r > 0, r < 47, r > 1 and r < 46 tests keep the side columns inside
    					// the 48-column grid.
    					if(i == 3 && r > 0) {
        					for(int j = 3; j<7; j++) {
        						if(map[row-i][r-1] != 5) map[row-j][r-1] = 6;
        					}
    					} if(i == 3 && r < 47) {
        					for(int j = 3; j<7; j++) {
        						if(map[row-i][r+1] != 5) map[row-j][r+1] = 6;
        					}
    					} if(i == 3 && r > 1) {
        					for(int j = 3; j<5; j++) {
        						if(map[row-i][r-2] != 5) map[row-j][r-2] = 6;
        					}
    					} if(i == 3 && r < 46) {
        					for(int j = 3; j<5; j++) {
        						if(map[row-i][r+2] != 5) map[row-j][r+2] = 6;
        					}
    					} if(i == 4) {
        					for(int j = 5; j<7; j++) {
        						map[row-j][r] = 6;
        					}
    					}
    				}
    			}
    	}
    	}
    }public void addCave() {
    	// With a 1 in 5 chance, carves a winding band of cave tiles (10) from a first column of 2
    	// to 11 to a last column of 21 to 44. Its top row y1 walks by -1, 0 or +1 per column, with
    	// out-of-range values pushed back to 18 or 22, so y1 stays 17 to 23; each column gets rows
    	// y1+1 to y1+3 and row y1+4 half the time, so the deepest cave row is 27, above the
    	// bedrock.
    	int r = (int)(Math.random()*5);
    	if(r == 1) {
        	int y1 = ((int)(Math.random()*10))+15;
        	int x1 = ((int)(Math.random()*10))+1;
        	int x2 = ((int)(Math.random()*24))+22;
        	for(int col=0; col<COLS; col++) {
        		y1 = y1+((int)(Math.random()*3))-1;
        		if(y1<17) y1 = 18;
        		if(y1>23) y1 = 22;
        		for(int row=0; row<ROWS; row++) {
        			if(row>y1 && row<y1+5+((int)(Math.random()*2))-1 && col>x1 && col<x2) {
        				map[row][col] = 10;
        			}
        		}
        	}
    	}
    }public void smoothLand() {
    	// Removes one-tile dirt spikes (dirt with air on both sides becomes air) and fills
    	// one-tile dips (air between dirt becomes grass), testing columns 1 to 46 so both
    	// neighbours exist. The scan changes the grid in place from left to right, so a change can
    	// affect the test of the next column.
    	for(int row=0; row<ROWS; row++) {
    		for(int col=0; col<COLS; col++) {
    			if(col>0 && col<47) {
					if(map[row][col-1] == 0 && map[row][col] == 1 && map[row][col+1] == 0) {
						map[row][col] = 0;
					}else if(map[row][col-1] == 1  && map[row][col] == 0 && map[row][col+1] == 1) {
						map[row][col] = 2;
					}
    			}
    		}
    	}
    } public void smoothCave() {
    	// The same one-tile smoothing for caves: stone between two cave tiles joins the cave, and
    	// a cave tile between two stone tiles becomes stone.
    	for(int row=0; row<ROWS; row++) {
    		for(int col=0; col<COLS; col++) {
    			if(col>0 && col<47) {
					if(map[row][col-1] == 10 && map[row][col] == 3 && map[row][col+1] == 10) {
						map[row][col] = 10;
					}else if(map[row][col-1] == 3 && map[row][col] == 10 && map[row][col+1] == 3) {
						map[row][col] = 3;
					}
    			}
    		}
    	}
    } public void growGrass() {
    	// Keeps grass on top: dirt with air directly above becomes grass, and grass with anything
    	// above becomes dirt. It runs during generation and on every tick, so placed dirt and
    	// covered grass change within one tick.
    	for(int row=0; row<ROWS; row++) {
    		for(int col=0; col<COLS; col++) {
    			if(map[row][col] == 1 && map[row-1][col] == 0) {
    				map[row][col] = 2;
    			}else if(map[row][col] == 2 && map[row-1][col] != 0) {
    				map[row][col] = 1;
    			}
    		}
    	}
    } 
    public void checkCave() {
    	// The x range keeps column-1 and column+1 inside the map at either scale. Standing on or
    	// beside a cave cell reveals all caves, and there is a 50% chance of a cave creeper if none
    	// exists.
    	if(x[0] > 32*pixelSize && x[0] < 736*pixelSize &&(map[(y[0]/blockSize)+1][x[0]/blockSize] == 10 || map[y[0]/blockSize][(x[0]/blockSize)-1] == 10 || map[y[0]/blockSize][(x[0]/blockSize)+1] == 10)) {
    		// The creeper is placed before the caves turn to air, because spawnCreeperInCave
    		// searches for cave tiles.
    		int r = (int)(Math.random()*2);
    		if(r == 1 && enemyCount < 2) {
    			enemyCount++;
    			spawnCreeperInCave();	
    		}
    		// Revealing turns every cave tile in the grid into air, not just those near the
    		// player.
    		for(int row=0; row<ROWS; row++) {
        		for(int col=0; col<COLS; col++) {
        			if(map[row][col] == 10) {
        				map[row][col] = 0;
        			}
        		}
        	}
    	}
    } public void checkCreeper(){
    	// For each creeper within ten tiles on both axes and not falling, sets the chase toward
    	// the player's side and calls moveCreeper; out of that range it stops and snaps x to the
    	// tile grid, rounding up to the right of the player and down to the left. Each pass ends
    	// with the touch and fuse checks.
    	for(int i = 1; i<enemyCount; i++) {
        	if(x[i] > x[0] && Math.abs(x[i]-x[0])<(blockSize*10) && Math.abs(y[i]-y[0])<(blockSize*10) && creeperGravity == false) { 
    			creeperLeft = true;
    			creeperRight = false;
    			moveCreeperRight = false;
    			moveCreeper();
    		}else if(x[i] > x[0] && Math.abs(x[i]-x[0])>=(blockSize*10) || Math.abs(y[i]-y[0])>=(blockSize*10) && creeperGravity == false) {
    			//turn off creeper if it runs away
    			moveCreeperRight = false;
    			moveCreeperLeft = false;
    			creeperLeft = false;
    			creeperRight = false;
    			// Because && binds tighter than ||, this branch also runs whenever the vertical
    			// gap alone is ten tiles or more and the creeper is not falling. Snapping keeps x
    			// a multiple of blockSize, so actionPerformed keeps running creeper gravity for
    			// it.
    			if(x[i]%blockSize != 0) x[i] = ((x[i]/blockSize)*blockSize)+blockSize;   			
    		} if(x[i] < x[0] && Math.abs(x[i]-x[0])<(blockSize*10) && Math.abs(y[i]-y[0])<(blockSize*10) && creeperGravity == false) { 
    			// moveCreeperLeft is not cleared here; animateCreeper clears it once the creeper
    			// starts moving right.
    			creeperRight = true;
    			moveCreeper();
    		}else if(x[i] < x[0] && Math.abs(x[i]-x[0])>=(blockSize*10) || Math.abs(y[i]-y[0])>=(blockSize*10) && creeperGravity == false) {
    			//turn off creeper if it runs away
    			moveCreeperRight = false;
    			moveCreeperLeft = false;
    			creeperLeft = false;
    			creeperRight = false;
    			if(x[i]%blockSize != 0) x[i] = (x[i]/blockSize)*blockSize;
    		} checkExplosion();
    		playFuzz();
    	}
    } public void playFuzz() {
    	// Plays the fuse once when a creeper comes within four tiles and rearms after it is
    	// farther than four tiles; at exactly four tiles neither branch runs and the flag keeps
    	// its value.
    	for(int i = 1; i<enemyCount; i++) {
	    	if(Math.abs(x[i]-x[0])<(blockSize*4) && Math.abs(y[i]-y[0])<(blockSize*4)) { 
				if(playFuse == false) {
					SoundEffect.FUSE.play();
					playFuse = true;
				}
			}else if(Math.abs(x[i]-x[0])>(blockSize*4) || Math.abs(y[i]-y[0])>(blockSize*4)) {
				playFuse = false;
			}   
    	}
     } public void checkExplosion() {
    	// A creeper closer than one tile on both axes explodes: the blast is carved, the creeper
    	// count drops by one, the player loses 7 health unless godMode is on (10 falls to 3), and
    	// healing restarts at the slow 250-tick rate.
    	for(int i = 1; i<enemyCount; i++) {
    		if(Math.abs(x[i]-x[0])<(blockSize*1) && Math.abs(y[i]-y[0])<(blockSize*1)) { 
    			explodeCreeper();
    			enemyCount--;
    			if(godMode == false) health = health-7;
    			healFast = false;
    			addHealth = 0;
    		}
    	}
    }
    /**
     * Turns the chase direction into motion flags for a creeper standing in an air tile away from
     * the grid edge: leftward needs x of at least one tile, rightward needs x below 736 scaled
     * pixels, the start of column 46.
     */
    public void moveCreeper() {
    	for(int i = 1; i<enemyCount; i++) {
    		if(creeperLeft == true && x[i] >= blockSize && map[y[i]/blockSize][x[i]/blockSize] == 0) {
    			moveCreeperLeft = true;
    		} if(creeperRight == true && x[i] < 736*pixelSize && map[y[i]/blockSize][x[i]/blockSize] == 0) {
    			moveCreeperRight = true;
    		}
    	}
    }
    /**
     * Advances the player's current move by 4 scaled pixels per tick, so four ticks cover one
     * tile; when a move completes it sets falling so gravity settles the player on the next tick
     * and, with no creeper present, counts down the spawn timer. It also tracks ladders and the
     * post-dig fall delay.
     */
    public void animateCharacter() {
    	// Standing in a ladder tile selects the ladder slot, so a finished upward move leaves a
    	// ladder in the cell below.
    	if(map[y[0]/blockSize][x[0]/blockSize] == 18) {
    		onLadder = true;
    		screenX[0] = 394; slot = 6; blockType = 18;
    	}else{
    		onLadder = false;
    	}
    	// Counts to 4 and clears delayFall on the fifth tick, so gravity resumes on the tick after
    	// that.
    	if(delayFall == true) {
    		if(timeDelayed < 4) {
    			timeDelayed++;
    		}else if(timeDelayed >= 4) {
    			delayFall = false;
    			timeDelayed = 0;
    		}
    	}if(moveRight) {
    		x[0] = x[0]+(4*pixelSize);
    		tempCount++;
    		if(tempCount > 3) {
    			tempCount = 0;	
    			moveRight = false;
    			if(falling == false) falling = true;
    			if(enemyCount < 2) randomEnemySpawn--;
    					//at 0 with enemyCount < 2 an outside creeper spawns
    		}
    	}else if(moveLeft) {
    		x[0] = x[0]-(4*pixelSize);
    		tempCount++;
    		if(tempCount > 3) {
    			tempCount = 0;
    			moveLeft = false;
    			if(falling == false) falling = true;
    			if(enemyCount < 2) randomEnemySpawn--;
    					//at 0 with enemyCount < 2 an outside creeper spawns
    		}
    	}else if(moveUp) {
    		y[0] = y[0]-(4*pixelSize);
    		tempCount++;
    		if(tempCount > 3) {
    			tempCount = 0;
    			moveUp = false;
    			if(falling == false) falling = true;
        		// A finished jump or climb fills the cell the player came from. Off a ladder, move
        		// already lifted the player 4 pixels, so y has dropped 20: from y = 160 (row 10)
        		// to 140, row 8, and row 8 + 2 is row 10. On a ladder there is no pre-shift, y
        		// ends at 144 (row 9), and row 9 + 1 is again row 10. Gravity then settles the
        		// player onto the new block.
        		if(y[0] > 0 && onLadder == false) {
        			map[(y[0]/blockSize)+2][x[0]/blockSize] = blockType;
        			SoundEffect.STONE.play();
        		} else if(y[0] > 0 && onLadder == true){
        			map[(y[0]/blockSize)+1][x[0]/blockSize] = blockType;
        		}else {
        			// At the top of the grid nothing is placed; only the sound plays.
        			SoundEffect.STONE.play();
        		} if(enemyCount < 2) randomEnemySpawn--;
    					//at 0 with enemyCount < 2 an outside creeper spawns
    		}
    	  }else if(moveDown) {
    		y[0] = y[0]+(4*pixelSize);
    		tempCount++;
    		if(tempCount > 3) {
    			tempCount = 0;
    			moveDown = false;
    			if(falling == false) falling = true;
    		}
    	}
    }public void animateCreeper() {	
    	// Moves each creeper one scaled pixel per tick in the current direction. On meeting a
    	// solid tile it climbs one tile if the tile above that is air, and otherwise stops and
    	// snaps to the grid; every 16 ticks of walking it sets creeperGravity, pausing the chase
    	// until creeperGravity() next finds the creeper supported. The direction flags are shared,
    	// so all creepers follow the same flags.
    	for(int i = 1; i<(enemyCount); i++) {
	    	if(moveCreeperRight == true) { 
	    		x[i] = x[i]+(1*pixelSize); 
	    		creeperLeft = false;
	    		moveCreeperLeft = false;
	    		tempCreeperCount++; //pause delay
	    		// The clamp at 736 scaled pixels keeps the column to the right, x / blockSize + 1,
	    		// at most 47.
	    		if(x[i] > 736*pixelSize) {
	    			x[i] = 736*pixelSize;
	    		}
	    		// Moving right, the obstacle test looks one column past x / blockSize, the column
	    		// the creeper's right edge is entering.
	    		if(map[y[i]/blockSize][(x[i]/blockSize)+1] != 0) { //if wall obstructing right
	    			if(map[(y[i]/blockSize)-1][(x[i]/blockSize)+1] != 0) { //up block obstructed
	    				creeperRight = false; 
	    				moveCreeperLeft = false;
	    				creeperRight = false;
	    				moveCreeperRight = false;
	    				x[i] = (x[i]/blockSize)*blockSize;
	    			}else if(map[(y[i]/blockSize)-1][(x[i]/blockSize)+1] == 0) { //walk up block
	    				y[i] = y[i]-blockSize; //go up dirt
	    				if(map[y[i]/blockSize][(x[i]/blockSize)+1] == 0 && x[i]%blockSize == 0) {
	    					// After a step up, the creeper is nudged one more pixel only left of
	    					// 480 scaled pixels; further right it stops.
	    					if(x[i] < 480*pixelSize) {
			    				tempCreeperCount++;
			    				x[i] = x[i] + (1*pixelSize);
	    					}else{
			    				creeperRight = false; 
			    				moveCreeperLeft = false;
			    				creeperRight = false;
			    				moveCreeperRight = false;
	    					}
	    				} 
	    			}
	    		}else if(map[y[i]/blockSize][(x[i]/blockSize)+1] == 0) { //if hole on right
	    			moveCreeperLeft = true; 
	    		} if(tempCreeperCount > 15) {
	    			tempCreeperCount = 0;
	    			if(creeperGravity == false) creeperGravity = true;
	    		}
	    	}else if(moveCreeperLeft == true) { 
	    		x[i] = x[i]-(1*pixelSize);
	    		creeperRight = false;
	    		moveCreeperRight = false;
	    		tempCreeperCount++;
	    		// Moving left, x has already decreased, so x / blockSize is the column being
	    		// entered: from x = 160, one pixel left gives 159, column 9.
	    		if(map[y[i]/blockSize][x[i]/blockSize] != 0) {
	    			if(map[(y[i]/blockSize)-1][x[i]/blockSize] != 0) { //up block obstructed
	    				creeperRight = false; 
	    				moveCreeperLeft = false;
	    				creeperRight = false;
	    				moveCreeperRight = false;
	    				x[i] = (x[i]/blockSize)*blockSize+blockSize; //stop at last available dirt (x position)
	    			}else if(map[(y[i]/blockSize)-1][x[i]/blockSize] == 0) {
	    				y[i] = y[i]-blockSize; //go up dirt
	    				if(map[y[i]/blockSize][x[i]/blockSize] == 0 && x[i]%blockSize == 0) {
	    					moveCreeperLeft = true;
	    				}
	    			}
	    		}else if(map[y[i]/blockSize][x[i]/blockSize] == 0) {
	    			moveCreeperLeft = true;
	    		} if(tempCreeperCount > 15) {
	    			tempCreeperCount = 0;
	    			if(creeperGravity == false) creeperGravity = true;
	    		}
	    	}
    	}
   }   
    /**
     * Turns the requested direction into an immediate grid change or a queued animation. Sideways,
     * air or a ladder beside the player starts a one-tile walk; a solid tile with air above both
     * it and the player is climbed at once by raising y one tile before walking; any other solid
     * tile except bedrock is dug. Up jumps, climbs a ladder or breaks the block overhead; down
     * climbs a ladder, sets off dynamite or digs the tile below.
     */
    public void move() {
    	if(left) { //move left
    		// x of at least one tile keeps column - 1 inside the grid.
    		if(x[0] >= blockSize) {
    			if(map[y[0]/blockSize][(x[0]/blockSize)-1] == 0) {
    				moveLeft = true;
    				moveRight = false;
    			}else if(map[y[0]/blockSize][(x[0]/blockSize)-1] == 18) {
    				moveLeft = true;
    				moveRight = false;
    			}else if(map[y[0]/blockSize][(x[0]/blockSize)-1] != 0 && map[(y[0]/blockSize)-1][(x[0]/blockSize)-1] == 0 && map[(y[0]/blockSize)-1][x[0]/blockSize] == 0){
    				y[0] = y[0]-blockSize;
    				moveLeft = true;
    				moveRight = false;
    			}else if(map[y[0]/blockSize][(x[0]/blockSize)-1] != 0 && map[y[0]/blockSize][(x[0]/blockSize)-1] != 8) {
    				// Sound by material: dirt, grass and leaves use GRASS, stone uses STONE, logs
    				// and cobblestone WOOD, and any other tile STONE.
    				if(map[y[0]/blockSize][(x[0]/blockSize)-1] == 1 || map[y[0]/blockSize][(x[0]/blockSize)-1] == 2 
    					|| map[y[0]/blockSize][(x[0]/blockSize)-1] == 6) {
    					SoundEffect.GRASS.play();
    				}else if(map[y[0]/blockSize][(x[0]/blockSize)-1] == 3){
        				SoundEffect.STONE.play();
            		}else if(map[y[0]/blockSize][(x[0]/blockSize)-1] == 5 || map[y[0]/blockSize][(x[0]/blockSize)-1] == 13) {
        				SoundEffect.WOOD.play();
            		}else {
        				SoundEffect.STONE.play();
        			}
    				map[y[0]/blockSize][(x[0]/blockSize)-1] = 0;
        		}
    	}} if(right) { //move right   	
    		// 736 scaled pixels is the start of column 46, so column + 1 is at most 47.
    		if(x[0] <= 736*pixelSize) {
    			if(map[y[0]/blockSize][(x[0]/blockSize)+1] == 0) {
    				moveRight = true;
    				moveLeft = false;
    			}else if(map[y[0]/blockSize][(x[0]/blockSize)+1] == 18) {
    				moveLeft = false;
    				moveRight = true;
    			}else if(map[y[0]/blockSize][(x[0]/blockSize)+1] != 0 && map[(y[0]/blockSize)-1][(x[0]/blockSize)+1] == 0 && map[(y[0]/blockSize)-1][x[0]/blockSize] == 0){
    				y[0] = y[0]-blockSize;
    				moveRight = true;
    				moveLeft = false;
    			}else if(map[y[0]/blockSize][(x[0]/blockSize)+1] != 0 && map[y[0]/blockSize][(x[0]/blockSize)+1] != 8) {
    				if(map[y[0]/blockSize][(x[0]/blockSize)+1] == 1 || map[y[0]/blockSize][(x[0]/blockSize)+1] == 2 
    					|| map[y[0]/blockSize][(x[0]/blockSize)+1] == 6) {
    					SoundEffect.GRASS.play();
    				}else if(map[y[0]/blockSize][(x[0]/blockSize)+1] == 3){
        				SoundEffect.STONE.play();
            		}else if(map[y[0]/blockSize][(x[0]/blockSize)+1] == 5 || map[y[0]/blockSize][(x[0]/blockSize)+1] == 13) {
        				SoundEffect.WOOD.play();
            		}else {
        				SoundEffect.STONE.play();
        			}
    				map[y[0]/blockSize][(x[0]/blockSize)+1] = 0;
        		}
    	}} if(up) { //climb up
    			// y above 0 keeps row - 1 inside the grid.
    			if(y[0] > 0) {
            		 if (map[(y[0]/blockSize)-1][x[0]/blockSize] == 18) {
            			 moveUp = true; 
            			 moveDown = false;
            		 }else if(map[(y[0]/blockSize)-1][x[0]/blockSize] != 0) {
            			 // The half-tile nudge after breaking the block overhead leaves the player
            			 // off the grid; gravity brings them back to the starting y in two 4-pixel
            			 // ticks, too short for fall damage.
            			 breakUp();
            			 y[0] = y[0]-(8*pixelSize);
            		 }else if(map[(y[0]/blockSize)-1][x[0]/blockSize] == 0){
            			 moveUp = true;         			 
            			 moveDown = false;
            			 // The first 4 pixels of the jump happen here, so with the four animated
            			 // steps the player rises 20 pixels, which animateCharacter counts on when
            			 // it places the block.
            			 y[0] = y[0]-(4*pixelSize);
            		 }
            	}} if(down) { //go down
    			// 464 scaled pixels is row 29, so row + 1 is at most 30; bedrock below cannot be
    			// dug.
    			if(y[0] <= 464*pixelSize && map[(y[0]/blockSize)+1][(x[0]/blockSize)] != 8) {
    				if(!falling) {
        				// Dynamite below goes off first; the checks that follow read the tile as
        				// the blast left it.
        				if(map[y[0]/blockSize+1][(x[0]/blockSize)] == 17) {
        					explodeDynamite();
        				} if(map[y[0]/blockSize+1][(x[0]/blockSize)] == 18) {
        					moveDown = true; 
        					moveUp = false;
        				}else if(map[y[0]/blockSize+1][(x[0]/blockSize)] != 0) {
        					if(map[y[0]/blockSize+1][(x[0]/blockSize)] == 1 || map[y[0]/blockSize+1][(x[0]/blockSize)] == 2 
        						|| map[y[0]/blockSize+1][(x[0]/blockSize)] == 6) {
        						SoundEffect.GRASS.play();
        					}else if(map[y[0]/blockSize+1][(x[0]/blockSize)] == 3){
                				SoundEffect.STONE.play();
                    		}else if(map[y[0]/blockSize+1][(x[0]/blockSize)] == 5 || map[y[0]/blockSize+1][(x[0]/blockSize)] == 13) {
                				SoundEffect.WOOD.play();
                    		}else {
                				SoundEffect.STONE.play();
                			}
            				// delayFall keeps the player standing over the new hole for a few
            				// ticks before gravity takes over.
            				delayFall = true;
            				map[(y[0]/blockSize)+1][(x[0]/blockSize)] = 0;
                		}            		
    			}
    		}
    	}
    }	
    /**
     * Mutes by setting the shared SoundEffect volume to MUTE, and unmutes to LOW, the level set at
     * start-up.
     */
    public void toggleSounds() {
    	if(soundsOn == true) {
    		soundsOn = false;
    		SoundEffect.volume = SoundEffect.Volume.MUTE;
    	}else {
    		soundsOn = true;
    		SoundEffect.volume = SoundEffect.Volume.LOW;
    	}
    }
    public boolean getSounds() {
    	return soundsOn;
    }
    /**
     * Clears a diamond-shaped blast around every creeper, not just the one that touched the
     * player: one tile three rows up, then rows 3, 5, 7, 5 and 3 tiles wide, then one tile three
     * rows down, bedrock included. The y guards skip rows that would leave the grid: above 48
     * scaled pixels means row at least 3, and below 432 means row at most 26.
     */
    public void explodeCreeper() {
    	for(int b=1; b<enemyCount; b++) {
    		if(y[b]>=(3*blockSize)) {
    			map[(y[b]/blockSize)-3][x[b]/blockSize] = 0;
    		} for(int i = -1; i < 2; i++) {
    			// Column guards compare pixel x with 768 scaled pixels, the grid's width, so each
    			// cleared column is 0 to 47.
    			if(x[b]+i*blockSize >= 0 && x[b]+i*blockSize < 768*pixelSize && y[b] > 48*pixelSize) {
    				map[(y[b]/blockSize)-2][(x[b]/blockSize)+i] = 0; 
    			}
    		} for(int i = -2; i < 3; i++) {
    			if(x[b]+i*blockSize >= 0 && x[b]+i*blockSize < 768*pixelSize && y[b] > 48*pixelSize) {
    			map[(y[b]/blockSize)-1][(x[b]/blockSize)+i] = 0;
    			}
    		} for(int i = -3; i < 4; i++) {
    			if(x[b]+i*blockSize >= 0 && x[b]+i*blockSize < 752*pixelSize) {//if pos blows right side, take off right most block
    			map[(y[b]/blockSize)][(x[b]/blockSize)+i] = 0;
    			}
    		} for(int i = -2; i < 3; i++) {
    			if(x[b]+i*blockSize >= 0 && x[b]+i*blockSize < 768*pixelSize && y[b] < 432*pixelSize) {
    				map[(y[b]/blockSize)+1][(x[b]/blockSize)+i] = 0;
    			}
    		} for(int i = -1; i < 2; i++) {
    			if(x[b]+i*blockSize >= 0 && x[b]+i*blockSize < 768*pixelSize && y[b] < 432*pixelSize) {
    				map[(y[b]/blockSize)+2][(x[b]/blockSize)+i] = 0;
    			}
    		}if(y[b] < 400*pixelSize) map[(y[b]/blockSize)+3][x[b]/blockSize] = 0;
    	} 
    	// The player is thrown up one tile; gravity then brings them down and counts the fall.
    	y[0] = y[0] - blockSize;
    	SoundEffect.EXPLODE.play();
    	if(godMode == false)SoundEffect.OUCH.play();
    	playFuse = false;
    }
    /**
     * Blasts a diamond around the player: one tile two rows up, then rows 3, 5, 7, 5 and 3 wide,
     * then one tile four rows down, with the seven-wide row at the dynamite's row. From the
     * player's row down, bedrock survives and cave tiles are left for checkCave instead of being
     * cleared. Each creeper within five tiles adds 50 to the score and one to the removed count,
     * and the player drops a tile if the tile two below is not bedrock.
     */
    public void explodeDynamite() {
    	if(y[0]>(2*blockSize)) {
			map[(y[0]/blockSize)-2][x[0]/blockSize] = 0;
		} for(int i = -1; i < 2; i++) {
			if(x[0]+i*blockSize >= 0 && x[0]+i*blockSize < 768*pixelSize && y[0] > 48*pixelSize) {
				map[(y[0]/blockSize)-1][(x[0]/blockSize)+i] = 0; 
			}
		} for(int i = -2; i < 3; i++) {
			if(x[0]+i*blockSize >= 0 && x[0]+i*blockSize < 768*pixelSize && y[0] > 48*pixelSize) {
				if(map[(y[0]/blockSize)-0][(x[0]/blockSize)+i] == 10) {
					 // Moves y down one tile just for the checkCave call, so checkCave tests the
					 // tiles around the row below the player, then restores it.
					 y[0] = y[0] + blockSize;
					 checkCave();
					 y[0] = y[0] - blockSize;
				}else if(map[(y[0]/blockSize)-0][(x[0]/blockSize)+i] != 8) {
					map[(y[0]/blockSize)-0][(x[0]/blockSize)+i] = 0;
				}
			}
		} for(int i = -3; i < 4; i++) {
			if(x[0]+i*blockSize >= 0 && x[0]+i*blockSize < 768*pixelSize &&
					map[(y[0]/blockSize)+1][x[0]/blockSize+i] != 8) map[y[0]/blockSize+1][(x[0]/blockSize)+i] = 0;
		} for(int i = -2; i < 3; i++) {
			if(x[0]+i*blockSize >= 0 && x[0]+i*blockSize < 768*pixelSize && y[0] < 432*pixelSize) {
				if(map[(y[0]/blockSize)+2][(x[0]/blockSize)+i] == 10) {
					 y[0] = y[0] + blockSize;
					 checkCave();
					 y[0] = y[0] - blockSize;
				}else if(map[(y[0]/blockSize)+2][(x[0]/blockSize)+i] != 8) {
					map[(y[0]/blockSize)+2][(x[0]/blockSize)+i] = 0;
				}
			}
		} for(int i = -1; i < 2; i++) {
			if(x[0]+i*blockSize >= 0 && x[0]+i*blockSize < 768*pixelSize && y[0] < 432*pixelSize) {
				if(map[(y[0]/blockSize)+3][(x[0]/blockSize)+i] == 10) {
					 y[0] = y[0] + blockSize;
					 checkCave();
					 y[0] = y[0] - blockSize;
				}else if(map[(y[0]/blockSize)+3][(x[0]/blockSize)+i] != 8) {
					map[(y[0]/blockSize)+3][(x[0]/blockSize)+i] = 0;
				}				
			}
		} if(y[0] < 400*pixelSize) {
			if(map[(y[0]/blockSize)+4][(x[0]/blockSize)] == 10) {
				 y[0] = y[0] + blockSize;
				 checkCave();
				 y[0] = y[0] - blockSize;
			}else if(map[(y[0]/blockSize)+4][x[0]/blockSize] != 8) {
				map[(y[0]/blockSize)+4][x[0]/blockSize] = 0;
			}
		} for(int i = 1; i < enemyCount; i++) {
			// Only the count shrinks; creeper positions stay where they are, so later loops cover
			// fewer indices.
			if(Math.abs(x[i]-x[0])<(blockSize*5) && Math.abs(y[i]-y[0])<(blockSize*5)) { 
				score = score + 50;
				enemyCount--;
			}
		} if(map[y[0]/blockSize+2][x[0]/blockSize] != 8 && x[0] < 752*pixelSize) {
			y[0] = y[0] + blockSize;
		}
    	SoundEffect.EXPLODE.play();
    }
    /**
     * Toggles immunity to fall and explosion damage; either way health is refilled to 10.
     */
    public void godMode() {
    	if(godMode == false) {
    		godMode = true;	
    	}else {
    		godMode = false;	
    	}health = 10;
    } public void checkHealth() {
    	// Health is not clamped, so a creeper blast at 5 health leaves -2, which still ends the
    	// game here.
    	if(health < 1) {
    		gameOver = true;
    	}
    } public void toggleControls() {
    	// The ding plays only when the controls image is opened.
    	if(controls == false) {
    		controls = true;
    		SoundEffect.DING.play();
    	}else {
    		controls = false;
    	}
    }
    /**
     * Builds or digs on the left, tested in this order: if the cell diagonally below-left and the
     * cell to the left are both air, place the block below-left; if the left cell is air but the
     * cell above it is solid, place it there, hanging from that block; if the left cell is air and
     * the solid cell below it is not bedrock, dig that lower cell; otherwise, if the left cell is
     * solid and not bedrock, dig it. The key handler calls this only when the player is not in
     * column 0.
     */
    public void buildLeft() {
    	if(map[y[0]/blockSize+1][x[0]/blockSize-1] == 0 && map[y[0]/blockSize][x[0]/blockSize-1] == 0) {
    		map[y[0]/blockSize+1][x[0]/blockSize-1] = blockType;
    		SoundEffect.STONE.play();
    	}else if(map[y[0]/blockSize][x[0]/blockSize-1] == 0 && map[y[0]/blockSize-1][x[0]/blockSize-1] != 0) {
    		//can build in mid air
    		map[y[0]/blockSize][x[0]/blockSize-1] = blockType;
    		SoundEffect.STONE.play();
    	}else if(map[y[0]/blockSize][x[0]/blockSize-1] == 0 && map[y[0]/blockSize+1][x[0]/blockSize-1] != 8) {
    		if(map[y[0]/blockSize+1][x[0]/blockSize-1] == 1 || map[y[0]/blockSize+1][x[0]/blockSize-1] == 2 
    			|| map[y[0]/blockSize+1][x[0]/blockSize-1] == 6) {
    			SoundEffect.GRASS.play();
    		}else if(map[y[0]/blockSize+1][x[0]/blockSize-1] == 3){
  				SoundEffect.STONE.play();
        	}else if(map[y[0]/blockSize+1][x[0]/blockSize-1] == 5 || map[y[0]/blockSize+1][x[0]/blockSize-1] == 13) {
  				SoundEffect.WOOD.play();
        	}else {
  				SoundEffect.STONE.play();
  			}
    		map[y[0]/blockSize+1][x[0]/blockSize-1] = 0; //bottom block that can't build sideways
    	}else if(map[y[0]/blockSize][x[0]/blockSize-1] != 0 && map[y[0]/blockSize][x[0]/blockSize-1] != 8 ) {
    		if(map[y[0]/blockSize][x[0]/blockSize-1] == 1 || map[y[0]/blockSize][x[0]/blockSize-1] == 2 
    			|| map[y[0]/blockSize][x[0]/blockSize-1] == 6) {
    			SoundEffect.GRASS.play();
    		}else if(map[y[0]/blockSize][x[0]/blockSize-1] == 3){
  				SoundEffect.STONE.play();
        	}else if(map[y[0]/blockSize][x[0]/blockSize-1] == 5 || map[y[0]/blockSize][x[0]/blockSize-1] == 13) {
  				SoundEffect.WOOD.play();
        	}else {
  				SoundEffect.STONE.play();
  			}
    		map[y[0]/blockSize][x[0]/blockSize-1] = 0;
    	}
    } public void buildRight() {
    	// Mirror of buildLeft for the column to the right; the key handler calls it only below
    	// column 47.
    	if(map[y[0]/blockSize+1][x[0]/blockSize+1] == 0 && map[y[0]/blockSize][x[0]/blockSize+1] == 0) {
    		map[y[0]/blockSize+1][x[0]/blockSize+1] =blockType;
    		SoundEffect.STONE.play();
    	}else if(map[y[0]/blockSize][x[0]/blockSize+1] == 0 && map[y[0]/blockSize-1][x[0]/blockSize+1] != 0) {
    		//can build in mid air
    		map[y[0]/blockSize][x[0]/blockSize+1] =blockType;
    		SoundEffect.STONE.play();
    	}else if(map[y[0]/blockSize][x[0]/blockSize+1] == 0 && map[y[0]/blockSize+1][x[0]/blockSize+1] != 8){ 
    		if(map[y[0]/blockSize+1][x[0]/blockSize+1] == 1 || map[y[0]/blockSize+1][x[0]/blockSize+1] == 2 
    			|| map[y[0]/blockSize+1][x[0]/blockSize+1] == 6) {
    			SoundEffect.GRASS.play();
    		}else if(map[y[0]/blockSize+1][x[0]/blockSize+1] == 3){
  				SoundEffect.STONE.play();
        	}else if(map[y[0]/blockSize+1][x[0]/blockSize+1] == 5 || map[y[0]/blockSize+1][x[0]/blockSize+1] == 13) {
  				SoundEffect.WOOD.play();
        	}else {
  				SoundEffect.STONE.play();
  			}
    		map[y[0]/blockSize+1][x[0]/blockSize+1] = 0; //bottom block that can't build sideways
    	}else if(map[y[0]/blockSize][x[0]/blockSize+1] != 0 && map[y[0]/blockSize][x[0]/blockSize+1] != 8) {
    		if(map[y[0]/blockSize][x[0]/blockSize+1] == 1 || map[y[0]/blockSize][x[0]/blockSize+1] == 2 
    			|| map[y[0]/blockSize][x[0]/blockSize+1] == 6) {
    			SoundEffect.GRASS.play();
    		}else if(map[y[0]/blockSize][x[0]/blockSize+1] == 3){
  				SoundEffect.STONE.play();
        	}else if(map[y[0]/blockSize][x[0]/blockSize+1] == 5 || map[y[0]/blockSize][x[0]/blockSize+1] == 13) {
  				SoundEffect.WOOD.play();
        	}else {
  				SoundEffect.STONE.play();
  			}
    		map[y[0]/blockSize][x[0]/blockSize+1] = 0;
    	}
    } public void breakUp() {
    	// Clears the tile above whatever it is, bedrock included; move calls it only when that
    	// tile is not air.
    	if(map[(y[0]/blockSize)-1][(x[0]/blockSize)] != 0) {
			 map[(y[0]/blockSize)-1][(x[0]/blockSize)] = 0;
		}		
    }
    /**
     * Drops the player 4 scaled pixels per tick while the tile under x / blockSize is air,
     * counting steps in ouch. A tile is four steps at either scale, so on landing 14 to 18 steps
     * (3.5 to 4.5 tiles) cost 1 health, 19 to 26 cost 2, 27 to 31 cost 3 and more cost 4; a
     * five-tile fall is 20 steps and costs 2. Landing in those ranges restarts slow healing even
     * in godMode.
     */
    public void gravity() {
    	if(map[y[0]/blockSize+1][x[0]/blockSize] == 0) {
    		y[0] = y[0]+(4*pixelSize);
    		falling = true;
    		ouch++;
    	}else {
    		if(ouch > 13 && ouch <= 18) { 
    			if(godMode == false) {
    				health--;
        			SoundEffect.OUCH.play();
    			}healFast = false;
    			addHealth = 0;
    		}else if(ouch > 18 && ouch <= 26) {
    			if(godMode == false) {
    				health = health -2;
        			SoundEffect.OUCH.play();
    			}healFast = false;
    			addHealth = 0;
    		}else if(ouch > 26 && ouch <= 31) {
    			if(godMode == false) {
    				health = health -3;
        			SoundEffect.OUCH.play();
    			}healFast = false;
    			addHealth = 0;
    		}else if(ouch > 31) {
    			if(godMode == false) {
    				health = health -4;
        			SoundEffect.OUCH.play();
    			}
    			healFast = false;
    			addHealth = 0;
    		}ouch = 0;
    		falling = false;
    	}
    } 
    /**
     * Drops each unsupported creeper 4 scaled pixels and halts its walking; the shared flag ends
     * up reflecting the last creeper checked.
     */
    public void creeperGravity() {
    	for(int i = 1; i<enemyCount; i++) {
        	if(map[y[i]/blockSize+1][x[i]/blockSize] == 0) {
        		y[i] = y[i]+(4*pixelSize);
        		creeperGravity = true;
        		moveCreeperRight = false;
        		moveCreeperLeft = false;
        	}else {
        		creeperGravity = false;
            }
        }	
    } public void checkSand() {
        // Sand over air moves down one row; the scan runs top to bottom and reaches the moved tile
        // again, so sand drops all the way to its support in a single tick.
        for(int row=0; row<ROWS; row++) {
    		for(int col=0; col<COLS; col++) {
    			if(map[row][col] == 7) { //sand falls into air below
    				if(map[row+1][col] == 0) {
        				map[row][col] = 0;
        				map[row+1][col] = 7;
    				}
    			}
    		}
    	}
     } public void changeBlockSize() { //toggles between normal and double scale
    	 // Changing scale doubles or halves the pixel positions of the player, creepers and intro
    	 // sprites; the grid is in tiles and the selector is scaled when drawn, so neither
    	 // changes. Halving uses integer division, so an odd position rounds down.
    	 if(blockSize == 16) {
	    	blockSize = 32;
	    	pixelSize = 2;
	    	screenX[1] = screenX[1] * pixelSize;
	    	screenY[1] = screenY[1] * pixelSize;
	    	screenX[2] = screenX[2] * pixelSize;
	    	screenY[2] = screenY[2] * pixelSize;
	    	//adjust x and y
	    	for(int i = 0; i<enemyCount; i++) {
		    	y[i] = y[i] * pixelSize;
		    	x[i] = x[i] * pixelSize;
	    	}
    	}else {
    		blockSize = 16;
    		pixelSize = 1;
    		screenX[1] = screenX[1] / 2;
	    	screenY[1] = screenY[1] / 2;
	    	screenX[2] = screenX[2] / 2;
	    	screenY[2] = screenY[2] / 2;
	    	for(int i = 0; i<enemyCount; i++) {
		    	y[i] = y[i] / 2;
		    	x[i] = x[i] / 2;
	    	}	    	
    	}
    } public int getBlockSize() {
    	return blockSize;
    }
    /**
     * Wraps slot to 1..9 and the selector to 304..448 (nine 18-pixel steps), then sets blockType
     * to match the hotbar icons in paint: grass, cobblestone, planks, stone, sand, ladder,
     * dynamite, diamond, flowers.
     */
    public void checkSlot() {
    	if(slot < 1) {
        	slot = 9;
        }else if(slot >9) {
        	slot = 1;
        } if (screenX[0] < 304) { //wrap the selector around
        	screenX[0] = 448;		
    	}else if(screenX[0] >448) {
           	screenX[0] = 304;
           }
    	
    	if(slot == 1) {
        	blockType = 2; //grass
        }else if(slot == 2) {
        	blockType = 13; //cobblestone
        }else if(slot == 3) {
        	blockType = 4; //next plank
        }else if(slot == 4) {
        	blockType = 3; //next stone
        }else if(slot == 5) {
        	blockType = 7; //next sand
        }else if(slot == 6) {
        	blockType = 18; //next ladder
        }else if(slot == 7) {
        	blockType = 17; //next dynamite
        }else if(slot == 8) {
        	blockType = 16; //next diamond
        }else if(slot == 9) {
        	blockType = 11; //next flowers
        }
    }
    /**
     * getResource resolves each image name relative to this class's package; sounds are
     * initialised and set to the low volume that toggleSounds restores.
     */
    public void addResources() {
        ImageIcon skyIcon = new ImageIcon(getClass().getResource("sky.png"));
    	sky = skyIcon.getImage();
    	ImageIcon groundShaderIcon = new ImageIcon(getClass().getResource("groundShader.png"));
    	groundShader = groundShaderIcon.getImage();
    	ImageIcon mainLogoIcon = new ImageIcon(getClass().getResource("mainlogo.png"));
    	mainLogo = mainLogoIcon.getImage();
    	ImageIcon controllerIcon = new ImageIcon(getClass().getResource("controller.png"));
    	controller = controllerIcon.getImage();
    	ImageIcon terrainIcon = new ImageIcon(getClass().getResource("terrain.png"));
    	terrain = terrainIcon.getImage();
    	ImageIcon guiIcon = new ImageIcon(getClass().getResource("gui.png"));
    	gui = guiIcon.getImage();
    	SoundEffect.init();
		SoundEffect.volume=SoundEffect.Volume.LOW;
    } public void addTexturePack() { //switches between terrain.png in the working directory and the bundled one
    	// originalTextures records which atlas is active, so each call loads the other one.
    	if(originalTextures == true) {
    		ImageIcon terrainIcon = new ImageIcon("terrain.png");
        	terrain = terrainIcon.getImage();
        	originalTextures = false;
    	}else {
    		ImageIcon terrainIcon = new ImageIcon(getClass().getResource("terrain.png"));
        	terrain = terrainIcon.getImage();
        	originalTextures = true;
    	}
    }
    /**
     * Maps key presses to actions. Walking, jumping and digging need the player on a tile
     * boundary, not falling and not dead, because move reads neighbours through x / blockSize and
     * a new four-step move must start aligned; S skips the alignment test and also runs
     * checkCreeper. Arrows and digits choose the block, Q and E or the side arrows build, K or F5
     * saves, L or F7 loads, and 0 takes a screenshot.
     */
    private class TAdapter extends KeyAdapter {
        @Override
        public void keyPressed(KeyEvent e) { 
            int key = e.getKeyCode();           
            if (key == KeyEvent.VK_A && !falling && y[0] % blockSize == 0 && x[0] % blockSize == 0 && !moveUp && !gameOver) {
            	left = true;
                down = up = right = false;
                move();
                // A move can expose a cave edge, so the reveal check follows each move while caves
                // are still hidden.
                if(!showCave)checkCave();
            }
            else if (key == KeyEvent.VK_D && !falling && y[0] % blockSize == 0 && x[0] % blockSize == 0 && !moveUp && !gameOver) {
            	right = true;
                down = up = left = false;
                move();
                if(!showCave)checkCave();
            }
            else if (key == KeyEvent.VK_W && !falling && y[0] % blockSize == 0 && x[0] % blockSize == 0 && !gameOver) {
            	up = true;
            	left = right = down = false;
                move();
                if(!showCave)checkCave();
            }
            else if (key == KeyEvent.VK_S && !falling && !gameOver) {
            	down = true;
            	left = right = up = false;
                move();
                checkCreeper();
                if(!showCave)checkCave();
            }
            else if (key == KeyEvent.VK_ENTER || key == KeyEvent.VK_F2) { 
            	// start rebuilds the world, and setting introFinished skips any intro still
            	// playing.
            	start();
            		if(!introFinished) introFinished = true; 
            }
            else if ((key == KeyEvent.VK_LEFT || key == KeyEvent.VK_Q) && !falling && !moveUp && !gameOver) {
            	// A column above 0 keeps column - 1 inside the grid for buildLeft.
            	if(x[0]/blockSize > 0) buildLeft(); 
            }
            else if ((key == KeyEvent.VK_RIGHT || key == KeyEvent.VK_E) && !falling && !moveUp && !gameOver) {
            	if(x[0]/blockSize < 47) buildRight();       	
            }     
                  
            else if (key == KeyEvent.VK_UP && !gameOver) {
            	// One slot is 18 unscaled pixels; checkSlot wraps both the slot number and this
            	// position.
            	screenX[0] = screenX[0]+18; //move the selector one slot
            	slot++; 
            	checkSlot();
			}
            else if (key == KeyEvent.VK_DOWN && !gameOver) {
            	screenX[0] = screenX[0]-18;
            	slot--;
            	checkSlot();
            }
            else if (key == KeyEvent.VK_1 && !gameOver) {
            	screenX[0] = 304;
            	slot = 1;
            	// The 1 key selects dirt (1) rather than the grass slot 1 gives through checkSlot;
            	// growGrass turns dirt with air above into grass on the next tick.
            	blockType = 1;          	
        	}
            else if (key == KeyEvent.VK_2 && !gameOver) {
            	screenX[0] = 322;
            	slot = 2;
            	blockType = 13;
        	}
            else if (key == KeyEvent.VK_3 && !gameOver) {
            	screenX[0] = 340;
            	slot = 3;
            	blockType = 4;
            }
            else if (key == KeyEvent.VK_4 && !gameOver) {
            	screenX[0] = 358;
            	slot = 4;
            	blockType = 3;
            }
            else if (key == KeyEvent.VK_5 && !gameOver) {
            	screenX[0] = 376;
            	slot = 5;
            	blockType = 7;          	
        	}
            else if (key == KeyEvent.VK_6 && !gameOver) {
            	screenX[0] = 394;
            	slot = 6;
            	blockType = 18;      	
        	}
            else if (key == KeyEvent.VK_7 && !gameOver) {
            	screenX[0] = 412;
            	slot = 7;
            	blockType = 17;
        	}
            else if (key == KeyEvent.VK_8 && !gameOver) {
            	screenX[0] = 430;
            	slot = 8;
            	blockType = 16;
            }
            else if (key == KeyEvent.VK_9 && !gameOver) {
            	screenX[0] = 448;
            	slot = 9;
            	blockType = 11;
            }
            else if (key == KeyEvent.VK_K || key == KeyEvent.VK_F5) {
            	saveMap();
        	}	
            else if (key == KeyEvent.VK_L || key == KeyEvent.VK_F7) {
            	try {
					// Loading also ends the intro so the loaded map shows at once; a missing save
					// file only prints the stack trace.
					loadMap();
					if(introFinished == false) introFinished = true;
				} catch (FileNotFoundException e1) {
					e1.printStackTrace();
				}
            	
        	}else if (key == KeyEvent.VK_ESCAPE) {
        		// Escape has three meanings in priority order: skip the intro, restart after a
        		// game over, otherwise show or hide the controls.
        		if(introFinished == false) {
        			introFinished = true;
        			SoundEffect.DING.play();
        		}else if(gameOver) {
        			start();
        		}else {
        			toggleControls();
        		}
        	}else if (key == KeyEvent.VK_0 ) {
            	snapShot();
        	}
        }
    }
}
