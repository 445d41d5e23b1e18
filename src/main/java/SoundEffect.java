import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;

/**
 * SoundEffect
 * The sounds of the game, each a WAV resource loaded into a clip by init
 * A sound whose clip could not be opened (no audio device) stays silent
 */
public enum SoundEffect {
	DING("ding.wav"), FUSE("fuse.wav"), EXPLODE("explode.wav"), OUCH("ouch.wav"),
	STONE("stone.wav"), GRASS("grass.wav"), WOOD("wood.wav");

	public static enum Volume {
		MUTE, LOW
	}
	public static Volume volume = Volume.LOW;		// MUTE silences every sound

	private String fileName;
	private Clip clip;

	SoundEffect(String fileName) {
		this.fileName = fileName;
	}

	/**
	 * Plays the sound from the start unless the volume is MUTE
	 */
	public void play() {
		if(volume != Volume.MUTE && clip != null) {
			if(clip.isRunning()) clip.stop();
			clip.setFramePosition(0);
			clip.start();
		}
	}//end play

	/**
	 * Loads every clip up front so a sound starts without delay
	 */
	static void init() {
		for(SoundEffect sound : values()) {
			if(sound.clip != null) continue;								// Already loaded
			try {
				AudioInputStream in = AudioSystem.getAudioInputStream(SoundEffect.class.getResource(sound.fileName));
				sound.clip = AudioSystem.getClip();
				sound.clip.open(in);
			}catch(Exception e) {
				sound.clip = null;											// No audio line: this sound stays silent
			}
		}
	}//end init
}// end SoundEffect
