/*
 * Drives a full-screen MIDP canvas as a state machine held in the static `state` byte. A
 * background thread ticks through loading steps, builds `GamePlay`, then keeps requesting
 * repaints. `paint` draws according to `state`, and the key and pointer handlers move between
 * states or pass keys to `GamePlay`'s static methods. In state 2 (gameplay), both drawing and most
 * keys go to `GamePlay`. The pause, settings, help and about screens are drawn here. Key codes for
 * up, down and the soft keys are picked once, in the constructor, from the platform property.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

final public class GameCanvas extends Canvas implements Runnable {

	/**
	 * Counts the loader's ticks while `state` is 0: step 3 constructs `GamePlay` and step 10
	 * switches `state` to 2.
	 */
	private byte loadStep;

	/**
	 * Written by the loader thread and by the UI event handlers, and read by `paint`, `keyPressed`
	 * and `keyReleased`.
	 */
	private static byte state = 0;

	private Thread thread;

	private long frameStart;

	private long frameEnd;

	private long elapsedMillis;

	private boolean running;

	/**
	 * 0 means off and any other value means on; settings row 0 toggles it and shows it as " off"
	 * or " on ".
	 */
	private static byte soundOn = 0;

	private static byte vibrationOn = 0;

	private GamePlay gameScreen;

	static CalendarMidlet midlet;

	static int screenWidth;

	static int screenHeight;

	private Font plainFont = Font.getFont(Font.FACE_SYSTEM,
			Font.STYLE_PLAIN, Font.SIZE_SMALL);

	static Font boldFont = Font.getFont(Font.FACE_SYSTEM,
			Font.STYLE_BOLD, Font.SIZE_SMALL);

	/**
	 * Indexes into `mainMenuItems` used as screen titles: 2 gives "Settings" and 3 gives
	 * "Instructions".
	 */
	private byte settingsTitleIndex = 2;

	private byte helpTitleIndex = 3;

	private String[] pauseMenuItems = { "Resume", "Main menu" };

	private String[] mainMenuItems = { "Resume", "New Game", "Settings",
			"Instructions", "High scores", "Exit" };

	private String aboutLines[] = { "Acme Game V111", "for information",
			"and feedback, email at", "support@acme.example", "\ufffd Acme 2004",
			"All rights reserved" };

	private String helpLines[] = { "This is the help page",
			"The help and the story", "will be shown to the user",
			"on this page of", "the menu.This has to be",
			"readable and scrollable", "It can be scrolled ",
			"across multiple pages", "so as to make sure",
			"everything is", "aligned and displayed", "in a readable form" };

	private String settingsItems[] = { "Sound is ", "Vibration is",
			"Reset scores", "Menu" };

	private boolean showSplash;

	private static String platform = "";

	public static int upKeyCode;

	public static int downKeyCode;

	public static int leftSoftKeyCode;

	public static int rightSoftKeyCode;

	/*
	 * 0:loading 1:paused 2:gameplay 3:pause menu 4:settings 5:reset scores
	 * 6:help 7:about
	 */

	private byte selectedIndex;

	/**
	 * `scrollOffset` is the x of the clip window that sweeps across the selected settings row,
	 * `frameCounter` counts pause-screen paints, and `helpPage` is the seven-line page of
	 * `helpLines` shown.
	 */
	private int scrollOffset, frameCounter, helpPage;

	private int creditsFrame = 0;

	/**
	 * The loop thread starts before `state` is set to 0, so `run` begins in the loading branch.
	 */
	public GameCanvas(CalendarMidlet m) {
		midlet = m;
		this.setFullScreenMode(true);
		screenWidth = this.getWidth();
		screenHeight = this.getHeight();
		platform = System.getProperty("microedition.platform");
		// On platforms that report "MOTOROLA", the soft keys use codes 21 and 22 and the down
		// key uses 6. Every other platform uses 6 and 7 for the soft keys.
		if ("MOTOROLA".equals(platform)) {
			upKeyCode = 1;
			downKeyCode = 6;
			leftSoftKeyCode = 21;
			rightSoftKeyCode = 22;
		} else {
			upKeyCode = 1;
			downKeyCode = 2;
			leftSoftKeyCode = 6;
			rightSoftKeyCode = 7;
		}
		// Must be true before the thread starts, or `run`'s loop would end at once.
		running = true;
		thread = new Thread(this);
		thread.start();
		state = 0;
	}

	public final void paint(Graphics g) {
		switch (state) {
		case 0:

			break;
		case 1:
			g.setFont(plainFont);
			break;
		case 2:
			// `showSplash` is set by the star key and cleared on key release, so the background
			// image shows only while star is held.
			if (showSplash) {
				g.setColor(0);
				g.fillRect(0, 0, screenWidth, screenHeight);
				g.drawImage(Theme.backgroundImage, 0, 22, Graphics.TOP
						| Graphics.LEFT);
			} else {

				GamePlay.paint(g);

			}
			break;
		case 3: // pause screen
			frameCounter++;
			if (frameCounter > 500)
				frameCounter = 0;
			g.setColor(0);
			// The 68x30 box fits the two items, drawn 12 px apart from y=54.
			g.fillRect(30, 49, 68, 30);
			g.setColor(255, 255, 255);
			g.drawRect(30, 49, 68, 30);

			g.setFont(plainFont);

			for (int i = 0; i < pauseMenuItems.length; i++) { // pause menu
				// items
				g.setColor(255, 255, 255);
				if (i == selectedIndex) {
					g.setColor(255, 255, 0);
				}
				g.drawString(pauseMenuItems[i], (screenWidth / 2), 54 + i * 12,
						Graphics.TOP | Graphics.HCENTER);

			}
			break;
		case 4: // settings
			g.setColor(0);
			g.fillRect(0, 0, screenWidth, screenHeight); // rectangle with
			// black
			// background colour
			g.setColor(255, 255, 255);
			g.drawString(mainMenuItems[settingsTitleIndex], screenWidth / 2, 5,
					Graphics.TOP | Graphics.HCENTER); // "Settings" title

			g.setColor(255, 0, 0);
			g.setFont(plainFont);

			for (int i = 0; i < settingsItems.length; i++) {

				g.setColor(255, 0, 0);
				String buffer = settingsItems[i];
				// Rows 0 and 1 get their current on/off value appended; rows 2 and 3 draw only the
				// label.
				if (i == 0) {
					if (soundOn == 0) {
						buffer += " off";
					} else {
						buffer += " on ";
					}
				} else if (i == 1) {
					if (vibrationOn == 0) {
						buffer += " off";
					} else {
						buffer += " on ";
					}
				}

				g.drawString(buffer, screenWidth / 2, 35 + i * 13, Graphics.TOP
						| Graphics.HCENTER);

				// Redraws the selected row in yellow through an 8x10 clip whose left edge moves
				// one pixel per paint; on a 128-px screen it reaches 108, then the next step gives
				// 109 > 108, which resets it to 20.
				if (selectedIndex == i) {
					g.setClip(scrollOffset, (35 + i * 13) - 1, 8, 10);
					g.setColor(255, 255, 0);
					g.drawString(buffer, screenWidth / 2, 35 + i * 13,
							Graphics.TOP | Graphics.HCENTER);
					// Restores the full clip so the rows after it draw unclipped.
					g.setClip(0, 0, screenWidth, screenHeight);
					scrollOffset = scrollOffset + 1;
					if (scrollOffset > screenWidth - 20) {
						scrollOffset = 20;
					}
				}
			}
			break;

		case 5:
			break;

		case 6:
			drawHelp(g); // help screen
			break;
		case 7:
			drawAbout(g); // about screen
			break;
		case 8:
			break;

		}
	}

	private void drawHelp(Graphics g) {
		g.setColor(0);
		g.fillRect(0, 0, screenWidth, screenHeight); // rectangle with black
		// background colour
		g.setColor(255, 255, 255);
		g.drawString(mainMenuItems[helpTitleIndex], screenWidth / 2, 5,
				Graphics.TOP | Graphics.HCENTER); // "Instructions" title

		g.setColor(255, 0, 0);
		g.setFont(boldFont);

		int last = 0;

		if (helpPage * 7 + 7 < helpLines.length) {
			last = helpPage + 7;
		} else {
			last = helpLines.length;
		}
		int index = 0;
		for (int i = helpPage * 7; i < last; i++) {
			g.drawString(helpLines[i], screenWidth / 2, 30 + index * 11,
					Graphics.TOP | Graphics.HCENTER);
			index += 1;
		}

		// "^" marks that the last line is on screen and "v" that more lines follow.
		if (last == helpLines.length)
			g.drawString("^", screenWidth / 2, screenHeight - 10, Graphics.TOP
					| Graphics.HCENTER);
		else
			g.drawString("v", screenWidth / 2, screenHeight - 10, Graphics.TOP
					| Graphics.HCENTER);
	}

	private void drawAbout(Graphics g) {
		int i;
		creditsFrame++;
		exitGame();
		// Once more than 40 paints have passed, it returns without drawing.
		if (creditsFrame > 40) {
			exitGame();
			return;
		}
		String buff = "";
		g.setColor(0);
		g.fillRect(0, 0, screenWidth, screenHeight); // rectangle with black
		// background colour
		g.setColor(255, 0, 0);
		g.setFont(boldFont);

		for (i = 0; i < aboutLines.length; i++) {
			buff = aboutLines[i];

			// Each line is drawn with the current frame count appended.
			buff += creditsFrame;

			g.drawString(buff, screenWidth / 2, 30 + i * 12, Graphics.TOP
					| Graphics.HCENTER);

		}

	}

	/**
	 * Clearing `running` lets `run`'s loop end after its current pass; the thread reference is
	 * then dropped, garbage collection is requested, and the midlet is asked to exit.
	 */
	private void exitGame() {
		running = false;
		Thread.yield();
		thread = null;

		collectGarbage();
		midlet.exitMIDlet();
	}

	private static void collectGarbage() {

		Runtime.getRuntime().gc();
		System.gc();

	}

	protected final void keyPressed(int k) {

		int gameAction = this.getGameAction(k);
		// `Math.abs` turns negative key codes positive so they can match the positive soft-key
		// constants.
		int code = Math.abs(k);

		// Keys are ignored until loading finishes.
		if (state == 0)
			return;

		switch (state) {
		case 1:
			// FIRE or the left soft key returns to gameplay, recomputes the month and resets the
			// selection.
			if ((gameAction == Canvas.FIRE) || code == leftSoftKeyCode) {
				// resume gameplay for pause screen
				collectGarbage();

				state = 2;
				GamePlay.mainScreen.recomputeMonth();
				selectedIndex = 0;
				return;
			}
			break;
		case 2:

			if (code == Canvas.KEY_STAR) {
				// The class name is compared as a bare string. The splash is shown unless the
				// current screen is the help screen.
				if (GamePlay.currentScreen.getClass().getName().equals("HelpScreen")) {
				} else {
					showSplash = true;
					return;
				}
			} else {
				// Every key other than star is handed to `GamePlay` together with its game action.
				GamePlay.handleKey(code, gameAction);
				return;
			}
			break;
		case 3:
			// Up and down wrap between the two pause items (0 to 1 and back); confirm is consumed
			// without changing state.
			if ((gameAction == Canvas.UP) || (code == Canvas.KEY_NUM2)) {
				if (selectedIndex > 0) {
					selectedIndex -= 1;
				} else {
					selectedIndex = 1;
				}
				return;
			} else if ((gameAction == Canvas.DOWN) || (code == Canvas.KEY_NUM8)) {
				if (selectedIndex <= 0) {
					selectedIndex += 1;
				} else {
					selectedIndex = 0;
				}
				return;
			} else if ((gameAction == Canvas.FIRE) || (code == Canvas.KEY_NUM5)
					|| (code == leftSoftKeyCode)) {
				return;
			}
			break;
		case 4: // settings
			// Up and down wrap among the four settings rows, 0 to 3.
			if ((gameAction == Canvas.UP) || (code == Canvas.KEY_NUM2)) {
				if (selectedIndex > 0) {
					selectedIndex -= 1;
				} else {
					selectedIndex = 3;
				}
				return;

			} else if ((gameAction == Canvas.DOWN) || (code == Canvas.KEY_NUM8)) {
				if (selectedIndex < 3) {
					selectedIndex += 1;
				} else {
					selectedIndex = 0;
				}
				return;

			} else if ((gameAction == Canvas.FIRE) || (code == Canvas.KEY_NUM5)
					|| (code == leftSoftKeyCode)) {
				// Rows 0 and 1 toggle their flag, row 2 opens state 5, and row 3 recomputes the
				// month and returns to gameplay.
				switch (selectedIndex) {
				case 0:
					if (soundOn == 0) {
						soundOn = 1;
					} else {
						soundOn = 0;
					}
					break;
				case 1:
					if (vibrationOn == 0) {
						vibrationOn = 1;
					} else {
						vibrationOn = 0;
					}
					break;

				case 2:
					state = 5;
					break;

				case 3:
					GamePlay.mainScreen.recomputeMonth();
					state = 2;
					break;

				}
				return;
			}

			break;

		case 5:
			// Any confirm key leaves state 5 for gameplay.
			if ((gameAction == Canvas.FIRE) || (code == Canvas.KEY_NUM5)
					|| (code == leftSoftKeyCode)) {
				state = 2;
				return;
			}
			break;
		case 6: // help screen pressed
			if ((gameAction == Canvas.UP) || (code == Canvas.KEY_NUM2)) {
				if (helpPage > 0) {
					helpPage--;
				}
				return;
			} else if ((gameAction == Canvas.DOWN) || (code == Canvas.KEY_NUM8)) {
				// With 12 help lines, 12/7 gives 1, so only pages 0 and 1 can be reached.
				if (helpPage < (helpLines.length / 7)) {
					helpPage++;
				}
				return;
			} else if ((gameAction == Canvas.FIRE) || (code == Canvas.KEY_NUM5)
					|| (code == leftSoftKeyCode)) {
				state = 2;
				break;
			}
			break;
		case 8:

			break;

		}

	}

	public final void pointerPressed(int x, int y) {
		// A tap in the bottom-right corner, sized by the width of " Exit ", sends code 7, which
		// equals `rightSoftKeyCode` on platforms other than "MOTOROLA"; a tap in the bottom-left,
		// sized by "About", sends the left soft key.
		if (x >= (getWidth() - Font.getDefaultFont().stringWidth(" Exit ") - 2)
				&& y >= (getHeight() - Font.getDefaultFont().getHeight() - 2)) {
			keyPressed(7);

		} else if ((x >= 0 && x < Font.getDefaultFont().stringWidth("About") - 2)
				&& y >= (getHeight() - Font.getDefaultFont().getHeight())) {
			keyPressed(leftSoftKeyCode);
		}
	}

	protected final void keyReleased(int code) {
		code = Math.abs(code);
		// In gameplay a release only ends the splash; in every other state the release is passed
		// to `keyPressed` as well.
		if (state == 2) {
			if (showSplash) {
				showSplash = false;
			}
		} else {
			keyPressed(code);
		}
	}

	public final void run() {
		try {

			while (running) {
				// Each pass sleeps 1 ms and advances one loading step, so loading finishes after
				// about eleven passes.
				if (state == 0) {
					try {
						Thread.sleep(1);
						if (loadStep == 0) {
							loadStep++;
						} else if (loadStep == 1) {
							loadStep++;
						} else if (loadStep == 2) {
							loadStep++;
						} else if (loadStep == 3) {
							gameScreen = new GamePlay();
							loadStep++;
						} else if (loadStep == 4) {
							loadStep++;
						} else if (loadStep == 5) {
							loadStep++;
						} else if (loadStep == 6) {
							loadStep++;
						} else if (loadStep == 7) {
							loadStep++;
						} else if (loadStep == 8) {
							loadStep++;
						} else if (loadStep == 9) {
							loadStep++;
						} else if (loadStep == 10) {
							state = 2;
						}

					} catch (Exception error) {
						System.out.println("error loading resource at : "
								+ loadStep + "\n" + error);
					}
				}

				// Both timestamps are read before `repaint`, so `elapsedMillis` is 0 unless the
				// clock ticks between them; 0 gives `wait(1)`, and a larger value gives a yield.
				frameStart = System.currentTimeMillis();

				frameEnd = System.currentTimeMillis();
				repaint();
				elapsedMillis = frameEnd - frameStart;

				if (elapsedMillis < 1) {
					synchronized (this) {
						this.wait(1 - elapsedMillis);
					}
				} else {
					Thread.yield();
				}
			}
		} catch (Exception e) {
		}
	}

}
