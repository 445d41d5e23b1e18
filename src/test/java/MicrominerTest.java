/*
 * Drives a Microminer panel from JUnit with its Swing timer stopped, reading and writing its
 * private fields by reflection. Each test gets a fresh panel from setUp. Helpers lay a known map
 * (ground), place the player or creeper (put), send key presses to the panel's key listeners (key)
 * and step the game by calling actionPerformed (tick). Cells are compared as int codes, and
 * positions are pixel x and y divided by the block size. setUp and tearDown delete map.mtf and
 * restore the static volume, so no test sees a save or a mute left by another
 */
import static org.junit.Assert.*;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

import javax.imageio.ImageIO;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * One test for each job of the game, then the rules those jobs rest on
 * The panel's timer is stopped and the ticks are driven by hand; where chance would decide, a known
 * map is laid first
 */
public class MicrominerTest {

	private Microminer mm;
	/**
	 * Relative path, so it is map.mtf in the working directory, the same file the save and load
	 * keys use
	 */
	private File save = new File("map.mtf");

	@Before
	public void setUp() throws Exception {
		// The timer is stopped next so only tick() advances the game; otherwise timer ticks could
		// change state between assertions
		mm = new Microminer();
		((Timer)get("timer")).stop();
		// invokeAndWait returns only after every event queued before its empty task has run on the
		// event thread
		SwingUtilities.invokeAndWait(() -> {});						// Let a tick already under way end
		// A save left over would let the load tests pass or fail on stale data
		save.delete();
	}

	@After
	public void tearDown() {
		save.delete();
		// volume is static and outlives the panel, so a test that mutes and then fails would
		// silence later tests
		SoundEffect.volume = SoundEffect.Volume.LOW;
	}

	private Object get(String name) throws Exception {
		// getDeclaredField finds only fields declared on Microminer itself, and setAccessible
		// opens private ones
		Field f = Microminer.class.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(mm);
	}

	private void set(String name, Object value) throws Exception {
		Field f = Microminer.class.getDeclaredField(name);
		f.setAccessible(true);
		// Boxed values such as set("health", 3) are unboxed by Field.set into the int field
		f.set(mm, value);
	}

	private int num(String name) throws Exception {
		return (Integer)get(name);
	}

	private boolean flag(String name) throws Exception {
		return (Boolean)get(name);
	}

	private int[][] map() throws Exception {
		// The live array, not a copy: writes through it change the game's map directly
		return (int[][])get("map");
	}

	private int[] x() throws Exception {
		return (int[])get("x");
	}

	private int[] y() throws Exception {
		return (int[])get("y");
	}

	/** Sends a key press through the panel's own key listener */
	private void key(int code) {
		KeyEvent e = new KeyEvent(mm, KeyEvent.KEY_PRESSED, 0, 0, code, KeyEvent.CHAR_UNDEFINED);
		// Calls keyPressed directly, skipping focus and the event queue, so each effect can be
		// asserted as soon as key returns
		for(KeyListener l : mm.getKeyListeners()) l.keyPressed(e);
	}

	private void tick(int n) {
		// One call is one game tick; the null event is passed straight to actionPerformed
		for(int i = 0; i < n; i++) mm.actionPerformed(null);
	}

	/** Lays stone from the given row down, bedrock on row 30, air above; play has started with no creeper */
	private void ground(int top) throws Exception {
		int[][] map = map();
		for(int row = 0; row < 31; row++) {
			for(int col = 0; col < 48; col++) {
				// Row 30 is bedrock (8), rows from top down are stone (3) and the rest air (0);
				// ground(20) gives stone on rows 20 to 29
				map[row][col] = row == 30 ? 8 : row >= top ? 3 : 0;
			}
		}
		set("introFinished", true);
		set("enemyCount", 1);
		set("falling", false);
	}

	/** Puts the player (0) or the creeper (1) on a cell */
	private void put(int i, int row, int col) throws Exception {
		int size = mm.getBlockSize();
		// Cell to pixels: row 19 at block size 16 is y 304, at 32 it is y 608
		x()[i] = col * size;
		y()[i] = row * size;
	}

	private int row() throws Exception {
		// Integer division, so a player partway between cells reads as the upper row
		return y()[0] / mm.getBlockSize();
	}

	private int col() throws Exception {
		return x()[0] / mm.getBlockSize();
	}

	private int[][] copy(int[][] map) {
		int[][] c = new int[map.length][];
		// Each row is cloned because cloning the outer array would share the rows
		for(int row = 0; row < map.length; row++) c[row] = map[row].clone();
		return c;
	}

	/** Fills a diamond with air on a copy of the map, within the map and bedrock kept, as the craters should be */
	private int[][] crater(int[][] map, int row, int col) {
		int[][] c = copy(map);
		for(int r = row - 3; r <= Math.min(30, row + 3); r++) {
			// The width at row offset d is 7 - 2d cells, so |r - row| + |k - col| <= 3; for centre
			// (11, 20), row 11 clears columns 17 to 23 and row 8 only column 20. Columns are
			// clamped to 0..47 and rows capped at 30
			for(int k = Math.max(0, col - 3 + Math.abs(r - row)); k <= Math.min(47, col + 3 - Math.abs(r - row)); k++) {
				if(c[r][k] != 8) c[r][k] = 0;
			}
		}
		return c;
	}

	private void assertMap(int[][] expected) throws Exception {
		// Comparing row by row names the first row that differs in the failure message
		for(int row = 0; row < 31; row++) assertArrayEquals("row " + row, expected[row], map()[row]);
	}

	/** Drops the player the given number of blocks onto the ground and returns the health lost */
	private int fallDamage(int blocks) throws Exception {
		ground(20);
		put(0, 19 - blocks, 10);
		int health = num("health");
		// Four ticks per block plus one: a fall of 5 blocks runs 21 ticks before the landing row
		// is checked
		tick(blocks * 4 + 1);
		assertEquals(19, row());
		return health - num("health");
	}

	// Job 1
	@Test
	public void introRunsThreeHundredFiftyTicksAndEscSkipsIt() throws Exception {
		mm.introFinishedToFalse();
		// The logo flag turns on at tick 211 and the intro ends at tick 350 (211 + 138 + 1)
		tick(210);
		assertFalse(flag("trueLogo"));
		tick(1);
		assertTrue(flag("trueLogo"));
		tick(138);
		assertFalse(flag("introFinished"));
		tick(1);
		assertTrue(flag("introFinished"));
		mm.introFinishedToFalse();
		assertFalse(flag("introFinished"));
		// After a restart of the intro, Esc ends it at once with no tick
		key(KeyEvent.VK_ESCAPE);
		assertTrue(flag("introFinished"));
	}

	// Job 2
	@Test
	public void newWorldPutsThePlayerOnGrassAboveStoneAndBedrock() throws Exception {
		set("health", 3);
		set("score", 70);
		// Enter starts a new world and resets the health and score set just before
		key(KeyEvent.VK_ENTER);
		int[][] map = map();
		assertTrue(flag("introFinished"));
		assertEquals(10, num("health"));
		assertEquals(0, num("score"));
		assertEquals(0, y()[0] % 16);
		assertEquals(0, map[row()][col()]);
		assertEquals(2, map[row() + 1][col()]);
		for(int col = 0; col < 48; col++) {
			boolean dirt = false;
			// Every column must hold dirt (1) somewhere in rows 0 to 16, above stone at row 17
			for(int row = 0; row < 17; row++) dirt |= map[row][col] == 1;
			assertTrue(dirt);
			assertEquals(3, map[17][col]);
			assertEquals(8, map[30][col]);
		}
		// The new world may or may not hold a creeper; a count of 1 means none
		assertTrue(num("enemyCount") == 1 || num("enemyCount") == 2);
	}

	// Job 3
	@Test
	public void walkJumpAndDigDown() throws Exception {
		ground(20);
		put(0, 19, 10);
		key(KeyEvent.VK_D);
		// Five ticks carry the player one column
		tick(5);
		assertEquals(11, col());
		key(KeyEvent.VK_2);
		key(KeyEvent.VK_W);
		tick(6);
		assertEquals(18, row());
		// Slot 2 picks type 13, and the jump leaves that block in the cell the player left
		assertEquals(13, map()[19][11]);
		key(KeyEvent.VK_S);
		// S digs the block below at once, without a tick
		assertEquals(0, map()[19][11]);
		tick(12);
		assertEquals(19, row());
	}

	// Job 4
	@Test
	public void sideKeysDigAndPlaceBlocks() throws Exception {
		ground(20);
		put(0, 19, 10);
		map()[19][9] = 3;
		key(KeyEvent.VK_3);
		key(KeyEvent.VK_E);
		// The first E digs the lower right cell and the second fills it with the slot 3 block (4)
		assertEquals(0, map()[20][11]);
		key(KeyEvent.VK_E);
		assertEquals(4, map()[20][11]);
		key(KeyEvent.VK_LEFT);
		assertEquals(0, map()[19][9]);
		key(KeyEvent.VK_Q);
		// Q first digs the lower left cell; once [18][9] is stone, each Q places a block, first at
		// row 20, then at row 19
		assertEquals(0, map()[20][9]);
		map()[18][9] = 3;
		key(KeyEvent.VK_Q);
		assertEquals(4, map()[20][9]);
		key(KeyEvent.VK_Q);
		assertEquals(4, map()[19][9]);
	}

	// Job 5
	@Test
	public void numberKeysChooseTheBlock() throws Exception {
		int[] types = {1, 13, 4, 3, 7, 18, 17, 16, 11};
		for(int k = 0; k < 9; k++) {
			key(KeyEvent.VK_1 + k);
			assertEquals(k + 1, num("slot"));
			assertEquals(types[k], num("blockType"));
			// The hotbar marker moves 18 pixels a slot from 304, so slot 5 sits at 376
			assertEquals(304 + 18 * k, ((int[])get("screenX"))[0]);
		}
	}

	// Job 6
	@Test
	public void sandFallsAndGrassFollowsTheLight() throws Exception {
		ground(20);
		put(0, 19, 40);
		map()[5][3] = 7;
		map()[20][6] = 1;
		map()[21][8] = 2;
		// One tick lets sand (7) drop from row 5 to rest on the stone at row 19, turns lit dirt
		// into grass, and turns grass under stone back to dirt
		tick(1);
		assertEquals(0, map()[5][3]);
		assertEquals(7, map()[19][3]);
		assertEquals(2, map()[20][6]);
		assertEquals(1, map()[21][8]);
	}

	// Job 7
	@Test
	public void dynamiteBlowsADiamondKeepsBedrockAndKillsNearCreepers() throws Exception {
		ground(0);
		put(0, 10, 20);
		map()[10][20] = 0;
		map()[11][20] = 17;
		// Bedrock at distance 1 + 2 = 3 is inside the crater but must survive it
		map()[12][18] = 8;
		set("enemyCount", 2);
		put(1, 10, 23);
		int[][] expected = crater(map(), 11, 20);
		key(KeyEvent.VK_S);
		assertMap(expected);
		// The creeper 3 columns away dies, the count falls to 1 and 50 points are scored
		assertEquals(1, num("enemyCount"));
		assertEquals(50, num("score"));
		// The player drops into the cleared cell below
		assertEquals(11, row());
	}

	// Job 8, at both block sizes and at the outer columns (3 and 45)
	@Test
	public void cavesOpenBesideThePlayerAtEitherBlockSize() throws Exception {
		for(int size = 16; size <= 32; size += 16) {
			// changeBlockSize doubles the size once, so the second pass runs at 32 with the player
			// at outer column 45
			if(size == 32) mm.changeBlockSize();
			int col = size == 16 ? 3 : 45;
			ground(20);
			for(int row = 22; row < 26; row++) {
				for(int c = 2; c < 46; c++) map()[row][c] = 10;
			}
			map()[21][col - 1] = map()[21][col] = 0;
			put(0, 21, col);
			key(KeyEvent.VK_A);
			for(int[] row : map()) {
				// Code 10 marks a cave area; one step with A must open all of it, so no 10 is left
				// anywhere
				for(int cell : row) assertNotEquals(10, cell);
			}
			if(num("enemyCount") == 2) {
				// A creeper placed in a cave must stand in air at row 22 or below
				assertEquals(0, map()[y()[1] / size][x()[1] / size]);
				assertTrue(y()[1] / size >= 22);
			}
		}
	}

	// Job 9
	@Test
	public void creeperFallsChasesAndExplodesOnContact() throws Exception {
		ground(20);
		put(0, 19, 10);
		set("enemyCount", 2);
		put(1, 16, 16);
		tick(12);
		// Twelve ticks drop the creeper from row 16 to row 19, y 304
		assertEquals(19 * 16, y()[1]);
		boolean fuse = false;
		// Up to 200 ticks for the creeper to reach the player and explode
		for(int i = 0; i < 200 && num("enemyCount") == 2; i++) {
			tick(1);
			fuse |= flag("playFuse");
		}
		assertEquals(1, num("enemyCount"));
		assertTrue(fuse);
		// The blast leaves health 3 from 10 and clears the block under the player's column
		assertEquals(3, num("health"));
		assertEquals(18, row());
		assertEquals(0, map()[20][col()]);
		ground(20);
		put(0, 19, 10);
		for(int col = 0; col < 48; col++) if(col < 4 || col > 19) map()[20][col] = 4;	// Of the cells a creeper may spawn on, only column 19 is 8 blocks from column 11
		set("randomEnemySpawn", 1);
		key(KeyEvent.VK_D);
		for(int i = 0; i < 10 && num("enemyCount") < 2; i++) tick(1);
		assertEquals(2, num("enemyCount"));
		assertTrue(Math.abs(x()[1] - x()[0]) >= 8 * 16 - 1 || Math.abs(y()[1] - y()[0]) >= 8 * 16);	// Less the creeper's step in that tick
		// The spawned creeper stands on stone, not on the blocks laid above
		assertEquals(3, map()[y()[1] / 16 + 1][x()[1] / 16]);
		// The spawn chance counter is reset to at least 50 after a spawn
		assertTrue(num("randomEnemySpawn") >= 50);
	}

	// Job 10
	@Test
	public void healthAtZeroEndsTheGameAndEscStartsAnew() throws Exception {
		ground(20);
		put(0, 19, 10);
		set("health", 0);
		tick(1);
		assertTrue(flag("gameOver"));
		key(KeyEvent.VK_D);
		tick(4);
		// Once the game is over, movement keys do nothing
		assertEquals(10, col());
		key(KeyEvent.VK_ESCAPE);
		assertFalse(flag("gameOver"));
		assertEquals(10, num("health"));
	}

	// Job 11
	@Test
	public void godModeTakesNoDamageAndRestoresHealth() throws Exception {
		set("health", 4);
		mm.godMode();
		assertTrue(flag("godMode"));
		// Turning god mode on restores full health, and a 10-block fall then costs nothing
		assertEquals(10, num("health"));
		assertEquals(0, fallDamage(10));
		set("health", 6);
		mm.godMode();
		assertEquals(10, num("health"));
		// Turning it off also restores health to 10, and the same fall then costs 4
		assertEquals(4, fallDamage(10));
	}

	// Job 12
	@Test
	public void saveWritesTwoDigitsACellThenPositionsCountHealthAndScore() throws Exception {
		ground(20);
		map()[0][0] = 18;
		map()[0][1] = 7;
		put(0, 19, 5);
		set("enemyCount", 2);
		put(1, 8, 12);
		set("health", 7);
		set("score", 150);
		key(KeyEvent.VK_F5);
		String saved = new String(Files.readAllBytes(save.toPath()));
		// 31 rows times 48 cells times two digits is 2976, then a 15-character trailer
		assertEquals(2976 + 15, saved.length());
		assertEquals("18070000", saved.substring(0, 8));
		// Offset 1920 is the start of row 20, whose first cells are stone, 03 each
		assertEquals("0303", saved.substring(20 * 48 * 2, 20 * 48 * 2 + 4));
		// Trailer: player column 05 and row 19, creeper column 12 and row 08, count 02, health 07,
		// then score 150 with no fixed width
		assertEquals("0519120802" + "07" + "150", saved.substring(2976));
	}

	// Job 13, at both block sizes, with the saved creeper count of 1 replacing a creeper
	@Test
	public void loadBringsBackWhatSaveWrote() throws Exception {
		ground(20);
		map()[19][30] = 16;
		put(0, 19, 5);
		set("health", 8);
		set("score", 250);
		mm.saveMap();
		int[][] saved = copy(map());
		for(int size = 16; size <= 32; size += 16) {
			if(size == 32) mm.changeBlockSize();
			ground(12);
			put(0, 11, 40);
			set("enemyCount", 2);
			set("health", 2);
			set("score", 0);
			key(KeyEvent.VK_F7);
			assertMap(saved);
			// The save holds cells, so the load scales them by the current size: column 5 is x 80
			// at 16 and x 160 at 32
			assertEquals(5 * size, x()[0]);
			assertEquals(19 * size, y()[0]);
			// The saved count of 1 removes the creeper set just before
			assertEquals(1, num("enemyCount"));
			assertEquals(8, num("health"));
			assertEquals(250, num("score"));
		}
	}

	// Job 14
	@Test
	public void screenShotWritesAPngNamedWithSevenDigits() throws Exception {
		mm.setSize(774, 496);
		File dir = new File(".").getAbsoluteFile();
		File[] before = dir.listFiles((d, n) -> n.matches("\\d{7}\\.png"));
		key(KeyEvent.VK_0);
		File[] after = dir.listFiles((d, n) -> n.matches("\\d{7}\\.png"));
		// Exactly one new 7-digit PNG in the working directory
		assertEquals(before.length + 1, after.length);
		for(File f : after) {
			BufferedImage shot = ImageIO.read(f);
			assertEquals(774, shot.getWidth());
			assertEquals(496, shot.getHeight());
			// Every matching file is deleted, including any that were there before
			f.delete();
		}
	}

	// Job 15
	@Test
	public void controlsShowAndHide() throws Exception {
		set("introFinished", true);
		mm.toggleControls();
		assertTrue(flag("controls"));
		key(KeyEvent.VK_ESCAPE);
		// Esc hides the controls, and a second Esc shows them again
		assertFalse(flag("controls"));
		key(KeyEvent.VK_ESCAPE);
		assertTrue(flag("controls"));
	}

	private int pixel(int px, int py) {
		BufferedImage image = new BufferedImage(774, 496, BufferedImage.TYPE_INT_ARGB);
		mm.setSize(774, 496);
		mm.paint(image.createGraphics());
		// Paints the whole panel into a 774 by 496 ARGB image and reads one pixel as an ARGB int
		return image.getRGB(px, py);
	}

	// Job 16
	@Test
	public void highGraphicsChangesLeavesAndLadders() throws Exception {
		ground(20);
		put(0, 19, 40);
		map()[2][2] = 6;
		map()[2][6] = 18;
		// At size 16, pixel (40, 40) falls in cell [2][2] (leaves) and (104, 40) in cell [2][6]
		// (ladder)
		int sky = pixel(200, 100), leaves = pixel(40, 40), ladder = pixel(104, 40);
		mm.changeGraphics();
		assertNotEquals(sky, pixel(200, 100));
		set("groundShader", new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB));		// Leaves only the tiles to tell apart
		assertNotEquals(leaves, pixel(40, 40));
		assertNotEquals(ladder, pixel(104, 40));
		mm.changeGraphics();
		// Switching graphics back restores the original leaves pixel
		assertEquals(leaves, pixel(40, 40));
	}

	// Job 17
	@Test
	public void customTexturesComeFromTerrainPngInTheWorkingDirectory() throws Exception {
		File custom = new File("terrain.png");
		// An 80 by 64 atlas filled with magenta, so every tile taken from it is magenta
		BufferedImage atlas = new BufferedImage(80, 64, BufferedImage.TYPE_INT_RGB);
		for(int i = 0; i < 80; i++) {
			for(int j = 0; j < 64; j++) atlas.setRGB(i, j, 0xff00ff);
		}
		ImageIO.write(atlas, "png", custom);
		ground(20);
		put(0, 19, 40);
		// Pixel (8, 328) is in row 20, column 0, a stone cell
		int stone = pixel(8, 328);
		mm.addTexturePack();
		// getRGB adds full alpha, so the opaque magenta reads as 0xffff00ff
		assertEquals(0xffff00ff, pixel(8, 328));
		mm.addTexturePack();
		assertEquals(stone, pixel(8, 328));
		custom.delete();
	}

	// Job 18
	@Test
	public void blockSizeDoublesEveryPositionAndPlayGoesOn() throws Exception {
		ground(20);
		put(0, 19, 10);
		set("enemyCount", 2);
		put(1, 19, 30);
		mm.changeBlockSize();
		assertEquals(32, mm.getBlockSize());
		assertEquals(320, x()[0]);
		// Doubling: x 160 becomes 320, y 304 becomes 608, the creeper's x 480 becomes 960
		assertEquals(608, y()[0]);
		assertEquals(960, x()[1]);
		key(KeyEvent.VK_D);
		tick(5);
		// One 32-pixel block to the right, as 5 ticks moved one 16-pixel block before
		assertEquals(352, x()[0]);
		assertEquals(608, y()[0]);
		mm.changeBlockSize();
		assertEquals(16, mm.getBlockSize());
		// Halving: 352 becomes 176 and 960 becomes 480
		assertEquals(176, x()[0]);
		assertEquals(480, x()[1]);
	}

	// Job 19
	@Test
	public void audioOffMutesOnTheFirstClickAndTheSecondTurnsItBack() throws Exception {
		mm.toggleSounds();
		assertEquals(SoundEffect.Volume.MUTE, SoundEffect.volume);
		// getSounds reports false while the volume is MUTE
		assertFalse(mm.getSounds());
		mm.toggleSounds();
		assertEquals(SoundEffect.Volume.LOW, SoundEffect.volume);
		assertTrue(mm.getSounds());
	}

	@Test
	public void fallDamageGrowsWithTheHeight() throws Exception {
		// Indexed by blocks fallen: 3 or fewer cost nothing, 4 costs 1 and 8 costs 4
		int[] damage = {0, 0, 0, 0, 1, 2, 2, 3, 4};
		for(int blocks = 3; blocks < damage.length; blocks++) {
			set("health", 10);
			assertEquals("fall of " + blocks, damage[blocks], fallDamage(blocks));
		}
	}

	@Test
	public void healingWaitsTwoHundredFiftyTicksThenFiftyAHeart() throws Exception {
		ground(20);
		put(0, 19, 10);
		set("health", 5);
		// The first heart comes only on the 250th tick
		tick(249);
		assertEquals(5, num("health"));
		tick(1);
		assertEquals(6, num("health"));
		tick(49);
		assertEquals(6, num("health"));
		tick(1);
		assertEquals(7, num("health"));
		// A 5-block fall takes 7 down to 5
		assertEquals(2, fallDamage(5));
		tick(248);
		// Counting from the landing, the next heart comes 249 ticks later
		assertEquals(5, num("health"));
		tick(1);
		assertEquals(6, num("health"));
		tick(200);
		assertEquals(10, num("health"));
		tick(300);
		// Health stays at 10 however long the ticks run
		assertEquals(10, num("health"));
	}

	@Test
	public void bedrockIsNeverBroken() throws Exception {
		ground(20);
		int[][] map = map();
		for(int row = 17; row < 21; row++) {
			for(int col = 8; col < 13; col++) map[row][col] = 8;
		}
		// The player stands in a one-cell pocket with bedrock on all sides
		map[19][10] = 0;
		put(0, 19, 10);
		int[][] expected = copy(map);
		int[] keys = {KeyEvent.VK_A, KeyEvent.VK_D, KeyEvent.VK_S, KeyEvent.VK_Q, KeyEvent.VK_E};
		for(int k : keys) {
			key(k);
			tick(8);
		}
		// No dig key changes a bedrock cell, and the player does not move
		assertMap(expected);
		assertEquals(19, row());
		assertEquals(10, col());
	}

	@Test
	public void stepUpDigSidewaysAndLadders() throws Exception {
		ground(20);
		put(0, 19, 10);
		map()[19][11] = 3;
		key(KeyEvent.VK_D);
		tick(5);
		// One block ahead: D steps up onto it
		assertEquals(18, row());
		assertEquals(11, col());
		map()[18][12] = 3;
		map()[17][12] = 3;
		key(KeyEvent.VK_D);
		tick(5);
		assertEquals(0, map()[18][12]);
		// Two blocks ahead: D digs the lower one and the player stays
		assertEquals(11, col());
		map()[17][11] = 18;
		key(KeyEvent.VK_W);
		tick(5);
		assertEquals(17, row());
		// Climbing the ladder at [17][11] leaves a ladder (18) in the cell below
		assertEquals(18, map()[18][11]);
		key(KeyEvent.VK_S);
		tick(5);
		assertEquals(18, row());
	}

	@Test
	public void hotbarWrapsAroundBothWays() throws Exception {
		key(KeyEvent.VK_9);
		key(KeyEvent.VK_UP);
		assertEquals(1, num("slot"));
		// Up from slot 9 wraps to slot 1, which then holds type 2, not the 1 that key 1 gives
		assertEquals(2, num("blockType"));
		assertEquals(304, ((int[])get("screenX"))[0]);
		key(KeyEvent.VK_DOWN);
		assertEquals(9, num("slot"));
		assertEquals(11, num("blockType"));
		// Down from slot 1 wraps to slot 9: 304 + 18 * 8 = 448
		assertEquals(448, ((int[])get("screenX"))[0]);
	}

	@Test
	public void cratersStopAtTheMapEdgesAndKeepBedrock() throws Exception {
		ground(20);
		for(int col = 0; col < 48; col += 2) map()[29][col] = 8;
		map()[29][1] = 17;
		put(0, 28, 1);
		map()[28][1] = 0;
		// The crater at [29][1] is clamped at column 0 and capped at bedrock row 30
		int[][] expected = crater(map(), 29, 1);
		key(KeyEvent.VK_S);
		assertMap(expected);
		for(int col = 0; col < 48; col += 47) {
			ground(0);
			put(0, 10, col);
			map()[10][col] = 0;
			set("enemyCount", 2);
			put(1, 10, col);
			expected = crater(map(), 10, col);
			// The creeper on the player's cell at column 0 or 47 blows its crater against either
			// edge
			mm.explodeCreeper();
			assertMap(expected);
		}
	}

	@Test
	public void loadWithoutASaveLeavesTheGameAsItWas() throws Exception {
		ground(20);
		put(0, 19, 10);
		int[][] expected = copy(map());
		key(KeyEvent.VK_L);
		assertMap(expected);
		assertEquals(10, col());
		// With no save file, L changes neither the map, the position nor the health
		assertEquals(10, num("health"));
	}
}
