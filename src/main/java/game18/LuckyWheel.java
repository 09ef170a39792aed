/*
 * Runs a lucky-wheel window drawn over its parent screen. The constructor lays out the wheel,
 * loads the shared images and builds four buttons, and each tick onReset steps the effect agents
 * and then calls advanceState. advanceState moves through states 1 to 4 on stateTimer, changing
 * spinIndex, litCount and rotation; paintWheel reads these to pick sprite frames and to choose
 * which wheel items to show. State 4 hands the prizes array to a DialogBox and returns to state 0.
 * Buttons take input only in state 0, where onDrag sends requests through OutgoingPackets; images,
 * wheelItems and luckyDirty are static and shared by every instance.
 */
package game18;

/**
 * Lucky wheel window: draws the wheel and its spin buttons, runs the spin
 * animation and opens the prize dialog once the spin finishes.
 */
public class LuckyWheel extends Screen {
	public static LuckyWheel instance;
	/**
	 * Holds infoButton, playButton, autoButton and closeButton at indexes 0 to 3, the order that
	 * selectedButton indexes into.
	 */
	public ObjectList buttons = new ObjectList();
	/**
	 * Agents and floating labels stepped in onReset and drawn in paintEffects; addEffect reuses
	 * inactive slots here.
	 */
	public ObjectList effects = new ObjectList((byte) 0);
	protected int wheelX;
	protected int wheelY;
	protected int width;
	protected int height;
	/**
	 * -1 means no keypad selection, so activateSelected's confirm key does nothing until a move
	 * sets a value; keypad mode starts it at 1, the play button.
	 */
	protected int selectedButton = -1;
	/**
	 * Frame counter for the current animation, indexing stageFrames in state 2 and flashFrames and
	 * highlightFrames in state 3; it is clamped to the last index of the array in use.
	 */
	protected int spinIndex;
	protected int centerX;
	protected int centerY;
	protected int infoX;
	protected int infoY;
	protected int rowHeight;
	/**
	 * In state 3, the wheelItems index drawn at the centre; it wraps to 0 once it reaches the list
	 * size.
	 */
	protected int rotation = 0;
	/**
	 * Incremented at the start of every advanceState call; state changes set it negative so that
	 * frame stepping waits that many ticks.
	 */
	public int stateTimer;
	/**
	 * Chooses which button the state-1 effect starts from: 0 uses playButton, any other value uses
	 * autoButton.
	 */
	public int bonusFlag;
	/**
	 * 0 is idle and accepts input; 1 to 4 are the spin stages that advanceState steps through;
	 * state 4 ends back at 0.
	 */
	public int state;
	// close/back
	protected Button closeButton;
	protected Button playButton;
	protected Button autoButton;
	private Button infoButton;
	protected FrameSequence lucky8Image;
	protected FrameSequence lucky6Image;
	protected FrameSequence lucky7Image;
	public static ScalableImage[] images;
	/**
	 * One entry per state-2 tick; paintWheel uses the value as the row (times 33 px) of images[2]
	 * for the hub while stateTimer is 23 or less.
	 */
	protected int[] stageFrames;
	/**
	 * One entry per state-3 tick; the value picks the 95-px-wide column of images[0] for both
	 * wheel halves.
	 */
	protected int[] flashFrames;
	/**
	 * One entry per state-3 tick; the value picks the 99-px-high row of images[1] drawn over the
	 * wheel centre.
	 */
	protected int[] highlightFrames;
	public static ObjectList wheelItems;
	/**
	 * The first litCount entries of wheelItems are skipped when items are drawn in states 0 to 2,
	 * so raising it hides items one by one.
	 */
	public int litCount;
	private Item luckyItem;
	/**
	 * Static, so setting it makes the next getLuckyValue call on any instance rescan the player's
	 * items.
	 */
	public static boolean luckyDirty;

	static {
		Static.regClass(133);

		// Runs resetStatics so that wheelItems starts null and luckyDirty false when the class
		// loads.
		initClassState();
}

public static void resetStatics() {
	  wheelItems = null;
	  luckyDirty = false;
}

/**
 * Leaves instance and images as they are; only clears resets those as well.
 */
public static void initClassState() {
	Class229.add(96);
	resetStatics();
}
	/**
	 * Geometry for a 260x215 window centred on the canvas: rowHeight is (215-25)/5+5 = 43, centerX
	 * is wheelX+100, centerY is wheelY+119, infoX is wheelX+220 and infoY is wheelY+58. The info,
	 * play and auto buttons stack below infoY at +48, +86 and +129.
	 */
	public LuckyWheel() {
		stageFrames = new int[38];
		stageFrames[5] = 1;
		stageFrames[6] = 1;
		stageFrames[12] = 1;
		stageFrames[13] = 1;
		stageFrames[17] = 1;
		stageFrames[18] = 1;
		stageFrames[19] = 1;
		stageFrames[22] = 1;
		stageFrames[23] = 1;
		flashFrames = new int[139];
		flashFrames[3] = 1;
		flashFrames[4] = 1;
		flashFrames[5] = 1;
		flashFrames[8] = 1;
		flashFrames[9] = 1;
		flashFrames[12] = 1;
		flashFrames[13] = 1;
		flashFrames[16] = 1;
		flashFrames[17] = 1;
		flashFrames[20] = 1;
		flashFrames[21] = 1;
		flashFrames[24] = 1;
		flashFrames[25] = 1;
		flashFrames[29] = 1;
		flashFrames[31] = 1;
		flashFrames[33] = 1;
		flashFrames[35] = 1;
		flashFrames[37] = 1;
		flashFrames[39] = 1;
		flashFrames[41] = 1;
		flashFrames[43] = 1;
		flashFrames[45] = 1;
		flashFrames[47] = 1;
		flashFrames[49] = 1;
		flashFrames[51] = 1;
		flashFrames[53] = 1;
		flashFrames[55] = 1;
		flashFrames[57] = 1;
		flashFrames[59] = 1;
		flashFrames[61] = 1;
		flashFrames[63] = 1;
		flashFrames[65] = 1;
		flashFrames[67] = 1;
		flashFrames[69] = 1;
		flashFrames[71] = 1;
		flashFrames[73] = 1;
		flashFrames[75] = 1;
		flashFrames[77] = 1;
		flashFrames[79] = 1;
		flashFrames[81] = 1;
		flashFrames[83] = 1;
		flashFrames[85] = 1;
		flashFrames[87] = 1;
		flashFrames[89] = 1;
		flashFrames[91] = 1;
		flashFrames[93] = 1;
		flashFrames[95] = 1;
		flashFrames[97] = 1;
		flashFrames[99] = 1;
		flashFrames[101] = 1;
		flashFrames[103] = 1;
		flashFrames[105] = 1;
		flashFrames[107] = 1;
		flashFrames[109] = 1;
		flashFrames[111] = 1;
		flashFrames[113] = 1;
		flashFrames[115] = 1;
		flashFrames[117] = 1;
		flashFrames[119] = 1;
		flashFrames[121] = 1;
		flashFrames[123] = 1;
		flashFrames[125] = 1;
		flashFrames[127] = 1;
		flashFrames[129] = 1;
		flashFrames[131] = 1;
		flashFrames[133] = 1;
		flashFrames[135] = 1;
		flashFrames[137] = 1;
		highlightFrames = new int[186];
		highlightFrames[3] = 1;
		highlightFrames[4] = 1;
		highlightFrames[5] = 1;
		highlightFrames[8] = 1;
		highlightFrames[9] = 1;
		highlightFrames[12] = 1;
		highlightFrames[13] = 1;
		highlightFrames[16] = 1;
		highlightFrames[17] = 1;
		highlightFrames[20] = 1;
		highlightFrames[21] = 1;
		highlightFrames[24] = 1;
		highlightFrames[25] = 1;
		highlightFrames[28] = 1;
		highlightFrames[29] = 1;
		highlightFrames[32] = 1;
		highlightFrames[33] = 1;
		highlightFrames[36] = 1;
		highlightFrames[37] = 1;
		highlightFrames[40] = 1;
		highlightFrames[41] = 1;
		highlightFrames[44] = 1;
		highlightFrames[45] = 1;
		highlightFrames[48] = 1;
		highlightFrames[49] = 1;
		highlightFrames[52] = 1;
		highlightFrames[53] = 1;
		highlightFrames[56] = 1;
		highlightFrames[57] = 1;
		highlightFrames[60] = 1;
		highlightFrames[61] = 1;
		highlightFrames[64] = 1;
		highlightFrames[65] = 1;
		highlightFrames[68] = 1;
		highlightFrames[69] = 1;
		highlightFrames[72] = 1;
		highlightFrames[73] = 1;
		highlightFrames[76] = 1;
		highlightFrames[77] = 1;
		highlightFrames[80] = 1;
		highlightFrames[81] = 1;
		highlightFrames[84] = 1;
		highlightFrames[85] = 1;
		highlightFrames[88] = 1;
		highlightFrames[89] = 1;
		highlightFrames[92] = 1;
		highlightFrames[93] = 1;
		highlightFrames[96] = 1;
		highlightFrames[97] = 1;
		highlightFrames[100] = 1;
		highlightFrames[101] = 1;
		highlightFrames[104] = 1;
		highlightFrames[105] = 1;
		highlightFrames[108] = 1;
		highlightFrames[109] = 1;
		highlightFrames[112] = 1;
		highlightFrames[113] = 1;
		highlightFrames[116] = 1;
		highlightFrames[117] = 1;
		highlightFrames[120] = 1;
		highlightFrames[121] = 1;
		highlightFrames[124] = 1;
		highlightFrames[125] = 1;
		highlightFrames[128] = 1;
		highlightFrames[129] = 1;
		highlightFrames[132] = 1;
		highlightFrames[133] = 1;
		highlightFrames[136] = 1;
		highlightFrames[137] = 1;
		highlightFrames[140] = 1;
		highlightFrames[141] = 1;
		highlightFrames[144] = 1;
		highlightFrames[145] = 1;
		highlightFrames[148] = 1;
		highlightFrames[149] = 1;
		highlightFrames[152] = 1;
		highlightFrames[153] = 1;
		highlightFrames[156] = 1;
		highlightFrames[157] = 1;
		highlightFrames[160] = 1;
		highlightFrames[161] = 1;
		highlightFrames[164] = 1;
		highlightFrames[165] = 1;
		highlightFrames[168] = 1;
		highlightFrames[169] = 1;
		highlightFrames[172] = 1;
		highlightFrames[173] = 1;
		highlightFrames[176] = 1;
		highlightFrames[177] = 1;
		highlightFrames[180] = 1;
		highlightFrames[181] = 1;
		highlightFrames[184] = 1;
		highlightFrames[185] = 1;
		litCount = 0;
		state = 0;
		height = 215;
		width = 260;
		wheelX = GameCanvas.centerX - width / 2;
		wheelY = GameCanvas.centerY - height / 2;
		centerX = wheelX + 100;
		centerY = wheelY + height / 2 + 12;
		rowHeight = (height - 25) / 5 + 5;
		infoX = wheelX + width - 40;
		infoY = wheelY + 15 + rowHeight;
		// Clearing the static array first makes loadImages fetch all six wheel images again for
		// each new window.
		images = null;
		loadImages();
		closeButton = new Button(UiText.closeLabel, -1, this);
		infoButton = new Button("", 1, this);
		playButton = new Button("", 2, 1, this);
		autoButton = new Button("", 2, 2, this);
		infoButton.configure(infoX, infoY + rowHeight + 5, lucky8Image, "");
		playButton.configure(infoX, infoY + (rowHeight << 1), lucky6Image, "");
		autoButton.configure(infoX, infoY + rowHeight * 3, lucky7Image, "");
		buttons = new ObjectList();
		buttons.add(infoButton);
		buttons.add(playButton);
		buttons.add(autoButton);
		buttons.add(closeButton);
		// In pointer mode the close button sits near the top-right corner, clamped to 9 px from
		// the screen edge. Otherwise it is placed by PanelRenderer as the right widget, and the
		// play button starts highlighted.
		if (MainCanvas.hasPointerEvents) {
			int closeX;
			if ((closeX = wheelX + width - 13) > GameCanvas.screenWidth - 9) {
				closeX = GameCanvas.screenWidth - 9;
			}
			closeButton.configure(closeX, wheelY + 13, InfoPanel.fontSmall, "");
		} else {
			PanelRenderer.positionWidget(closeButton, 2);
			rightWidget = closeButton;
			selectedButton = 1;
			playButton.animInLobby = true;
		}
		scanLuckyItems();
		// prizes is cleared here, so a state-4 dialog receives only what setPrizes stored after
		// construction, or null.
		prizes = null;
	}

	/**
	 * The action values match the ids given to the buttons in the constructor: -1 for close, 1 for
	 * info, and 2 for play and auto, which pass 1 or 2 as requestCode. A request is sent only
	 * while state is 0, so a running spin cannot start a second one.
	 */
	public void onDrag(int action, int requestCode) {
		switch (action) {
			case -1 -> {
				if (parent != null) {
					// Closing returns to the screen below the parent, or to the game state when
					// this window has no parent.
					parent.openFrom(parent.parent);
					return;
				}
				MainCanvas.gameState.activate();
				return;
			}
			case 1 -> {
				OutgoingPackets.getInstance().sendByteTwelve((byte) 4);
				return;
			}
			case 2 -> {
				if (state == 0) {
					OutgoingPackets.getInstance().sendByteTwelve((byte) requestCode);
				}
			}
			default -> {}
		}
	}

	public static void scanLuckyItems() {
		for (int i = 0; i < HeroUnit.playerUnits.size(); i++) {
			Item item;
			if ((item = (Item) HeroUnit.playerUnits.get(i)).category == 4 && item.code == 0) {
				return;
			}
		}
	}

	/**
	 * Uses each item's rank and power fields as its x and y. wheelItems must be set first. Trig
	 * values are divided by 1000, so they act as fixed-point sines and cosines. The first 8 items
	 * sit on a radius-66 ring at 45-degree steps, so item 2 is at angle 90. Any later item sits on
	 * a radius-32 ring at 60-degree steps offset by 30 degrees, shifted 1 px right.
	 */
	public void layoutWheelItems() {
		for (int i = 0; i < wheelItems.size(); i++) {
			Item item = (Item) wheelItems.get(i);
			if (i < 8) {
				item.rank = centerX + Trig.cos(Trig.normalizeAngle(i * 360 / 8)) * 66 / 1000;
				item.power = centerY + Trig.sin(Trig.normalizeAngle(i * 360 / 8)) * 66 / 1000;
			} else {
				item.rank = centerX + 1 + (Trig.cos(Trig.normalizeAngle(30 + i * 360 / 6)) << 5) / 1000;
				item.power = centerY + (Trig.sin(Trig.normalizeAngle(30 + i * 360 / 6)) << 5) / 1000;
			}
		}
	}

	/**
	 * The parent is painted first so the wheel overlays it; the window frame is skipped on small
	 * screens.
	 */
	public void draw(Canvas2D canvas) {
		if (parent != null) {
			parent.draw(canvas);
		}
		MainCanvas.resetClipToScreen(canvas);
		if (!MainCanvas.smallScreen) {
			PanelRenderer.drawWindow(canvas, wheelX, wheelY, width, height);
		}
		paintWheel(canvas);
		for (int i = 0; i < buttons.size(); i++) {
			Button button;
			(button = (Button) buttons.get(i)).draw(canvas, button.posX, button.posY);
		}
		paintEffects(canvas);
	}

	/**
	 * When images is null this call only loads them and skips the frame, so painting resumes on
	 * the next call.
	 */
	public void paintWheel(Canvas2D canvas) {
		if (images == null) {
			loadImages();
			return;
		}
		// The bonus wheel's slot 5 is its icon from the sprite cache, there once the server named it and sent it.
		if (images[5] != null)
			canvas.drawImage(images[5], infoX, infoY, 3);
		PanelRenderer.drawStringWithBorder(canvas, new StringBuffer().append(getLuckyValue()).toString(), infoX, infoY + 12, 2, 5);
		if (state == 3 && wheelItems != null) {
			// Draws three items stacked around the centre: rotation+1 sits 14 px above and
			// rotation-1 sits 14 px below. Indexes wrap, so with rotation 0 and 12 items, i = -1
			// draws item 11.
			for (int i = -1; i < 2; i++) {
				int index = rotation + i;
				int count = wheelItems.size();
				if (index < 0) {
					index = count + index;
				} else if (index >= count) {
					index -= count;
				}
				((Item) wheelItems.get(index)).drawItemLevel(canvas, centerX, centerY - i * 14, 24, (byte) 0);
			}
		}
		// Frame 0 is used for both layers outside state 3.
		int flashFrame = 0;
		int highlightFrame = 0;
		if (state == 3) {
			flashFrame = flashFrames[spinIndex];
			highlightFrame = highlightFrames[spinIndex];
		}
		// One 95x190 strip, chosen by column flashFrame, forms the left half. The same strip drawn with
		// transform 2 at centerX forms the right half.
		canvas.drawRegion(images[0], flashFrame * 95, 0, 95, 190, 0, centerX - 94, centerY - 94, 0);
		// Transform 2 mirrors the same strip, so one image supplies both halves.
		canvas.drawRegion(images[0], flashFrame * 95, 0, 95, 190, 2, centerX, centerY - 94, 0);
		canvas.drawRegion(images[1], 0, highlightFrame * 99, 99, 99, 0, centerX, centerY, 3);
		// States 0 and 1 show hub images[3]. State 2 shows the animated images[2] hub until
		// stateTimer passes 23 and then two layered images[4] frames. States 3 and 4 show the top
		// frame of images[4].
		if (state != 1 && state != 0) {
			if (state == 2) {
				int hubY = centerY;
				if (stateTimer <= 23) {
					canvas.drawRegion(images[2], 0, stageFrames[spinIndex] * 33, 33, 33, 0, centerX, hubY, 3);
				} else {
					canvas.drawRegion(images[4], 0, 33, 33, 33, 0, centerX, centerY + 1, 3);
					canvas.drawRegion(images[4], 0, 0, 33, 33, 0, centerX, centerY, 3);
				}
			} else {
				canvas.drawRegion(images[4], 0, 0, 33, 33, 0, centerX, centerY, 3);
			}
		} else {
			canvas.drawRegion(images[3], 0, 0, 33, 33, 0, centerX, centerY, 3);
		}
		// Items appear at their layoutWheelItems positions only before the spin reaches state 3,
		// where the carousel above replaces them.
		if (state == 2 || state == 0 || state == 1) {
			for (int index = 0; index < wheelItems.size(); index++) {
				Item item = (Item) wheelItems.get(index);
				if (index >= litCount) {
					item.drawItemLevel(canvas, item.rank, item.power, 24, (byte) 0);
				}
			}
			return;
		}
	}

	/**
	 * Agents with pauseTicks below -1 are not drawn.
	 */
	public final void paintEffects(Canvas2D canvas) {
		for (int i = 0; i < effects.size(); i++) {
			SteeringAgent agent;
			if ((agent = (SteeringAgent) effects.get(i)).pauseTicks >= 0) {
				agent.paint(canvas);
			} else if (agent.pauseTicks == -1) {
				agent.paint(canvas);
			}
		}
	}

	public void loadImages() {
		if (images == null) {
			images = new ScalableImage[6];
			for (int i = 0; i < images.length; i++) {
				images[i] = ScalableImage.loadResource(new StringBuffer("/interface/lucky").append(i).append(".png").toString());
			}
		}
		if (lucky8Image == null) {
			lucky8Image = new FrameSequence(ScalableImage.loadResource("/interface/lucky8.png"), 37, 27);
			lucky6Image = new FrameSequence(ScalableImage.loadResource("/interface/lucky6.png"), 40, 42);
			lucky7Image = new FrameSequence(ScalableImage.loadResource("/interface/lucky7.png"), 40, 42);
		}
	}

	/**
	 * The effect list is stepped before advanceState, so an effect added during a state change is
	 * first stepped on the next tick.
	 */
	public void onReset() {
		if (parent != null) {
			parent.onReset();
		}
		for (int i = 0; i < effects.size(); i++) {
			SteeringAgent agent;
			(agent = (SteeringAgent) effects.get(i)).step();
			if (agent.arrived) {
				effects.remove(agent);
				// Stepping the index back keeps the element that shifted into this slot from being
				// skipped.
				i--;
			}
		}
		advanceState();
	}
	/**
	 * Called once per onReset. State 1 launches the flying effect at tick 5 and enters state 2 at
	 * tick 33. State 2 waits 10 ticks, then runs 30 ticks and hides items at timer values 0, 5, 6,
	 * 9, 12, 15 and every even value from 16 to 28, which is 13 items in all. State 3 waits 5
	 * ticks, spins for 100 and then passes to state 4, which opens the prize dialog 5 ticks later.
	 */
	public void advanceState() {
		stateTimer++;
		if (state == 1) {
			if (stateTimer == 5) {
				if (bonusFlag == 0) {
					effects.add(GameScene.createEffect((short) 78, 1, playButton.posX, playButton.posY, centerX - 5, centerY - 5));
				} else {
					effects.add(GameScene.createEffect((short) 78, 2, autoButton.posX, autoButton.posY, centerX - 5, centerY - 5));
				}
			}
			if (stateTimer == 33) {
				state = 2;
				stateTimer = -10;
				spinIndex = 0;
				effects.add(GameScene.createEffect((short) 53, 0, centerX, centerY, centerX, centerY));
				litCount = 0;
			}
			if (stateTimer >= 100) {
				state = 2;
				stateTimer = -10;
				spinIndex = 0;
				effects.add(GameScene.createEffect((short) 53, 0, centerX, centerY, centerX, centerY));
				litCount = 0;
			}
		} else if (state == 2) {
			if (stateTimer >= 0) {
				spinIndex++;
			}
			if (spinIndex >= stageFrames.length) {
				spinIndex = stageFrames.length - 1;
			}
			// The switch to state 3 sets stateTimer to -5 before the lighting block below, so that
			// block is skipped on this tick.
			if (stateTimer >= 30) {
				state = 3;
				stateTimer = -5;
				spinIndex = 0;
			}
			if (stateTimer >= 0) {
				int litBefore = litCount;
				if (stateTimer < 6) {
					if (stateTimer % 5 == 0) {
						litCount++;
					}
				} else if (stateTimer < 16) {
					if (stateTimer % 3 == 0) {
						litCount++;
					}
				} else if (stateTimer % 2 == 0) {
					litCount++;
				}
				if (litCount != litBefore) {
					return;
				}
			}
		} else if (state == 3) {
			// Rotation follows the global tick counter, so the carousel advances on every second
			// frame, not on every advanceState call.
			if (MainCanvas.tickCounter % 2 == 0) {
				rotation++;
			}
			if (wheelItems != null && rotation >= wheelItems.size()) {
				rotation = 0;
			}
			if (stateTimer >= 0) {
				spinIndex++;
			}
			if (spinIndex >= flashFrames.length) {
				spinIndex = flashFrames.length - 1;
			}
			if (stateTimer >= 100) {
				state = 4;
				stateTimer = 0;
				return;
			}
		} else if (state == 4) {
			litCount = 0;
			if (stateTimer >= 5) {
				state = 0;
				stateTimer = 0;
				DialogBox box;
				(box = new DialogBox()).init((byte) 20, UiText.treasureLabel, "", prizes, (short) -1);
				MainCanvas.setScreen(box);
			}
		}
	}

	/**
	 * Action 1 moves the selection toward index 0 and action 3 toward index 2, so close at index 3
	 * cannot be reached this way. From -1, action 3 gives 0, while action 1 leaves it at -1. Key 5
	 * runs the selected button, and highlights are refreshed only after a move.
	 */
	public final void activateSelected() {
		int moved = 0;
		if (MainCanvas.isActionHeld(1)) {
			if (selectedButton > 0) {
				selectedButton--;
			}
			MainCanvas.releaseAction(1);
			moved = 1;
		} else if (MainCanvas.isActionHeld(3)) {
			if (selectedButton < 2) {
				selectedButton++;
			}
			MainCanvas.releaseAction(3);
			moved = 1;
		}
		if (MainCanvas.keyHeld[5] && selectedButton != -1) {
			MainCanvas.releaseHeldKey(5);
			((Button) buttons.get(selectedButton)).performAction();
		}
		if (moved != 0) {
			for (int index = 0; index < buttons.size(); index++) {
				Button button = (Button) buttons.get(index);
				if (index == selectedButton) {
					button.animInLobby = true;
				} else {
					button.animInLobby = false;
				}
			}
		}
		super.activateSelected();
	}

	/**
	 * While a spin runs, neither the buttons nor the superclass widgets receive input.
	 */
	public void updateWidgets() {
		if (state != 0) {
			return;
		}
		if (buttons != null) {
			for (int i = 0; i < buttons.size(); i++) {
				((Button) buttons.get(i)).handleInput();
			}
		}
		super.updateWidgets();
	}

	public int getLuckyValue() {
		// Rescans when nothing is cached or luckyDirty is set. If no category-4 item with code 232
		// exists, nothing is cached and 0 is shown.
		if (luckyItem == null || luckyDirty) {
			luckyItem = null;
			luckyDirty = false;
			for (int i = 0; i < HeroUnit.playerUnits.size(); i++) {
				Item item;
				if ((item = (Item) HeroUnit.playerUnits.get(i)).category == 4 && item.code == 232) {
					luckyItem = item;
					break;
				}
			}
		}
		if (luckyItem != null) {
			return luckyItem.stack;
		}
		return 0;
	}

	/**
	 * Kept until a new setPrizes call or the next construction; it is passed to the dialog as is.
	 */
	public Character2[] prizes;
	/**
	 * A null array throws on newPrizes.length. The array is kept and later handed to the prize dialog in
	 * state 4.
	 */
	public final void setPrizes(Character2[] newPrizes) {
		new StringBuffer("itemLucky ").append(newPrizes.length);
		prizes = null;
		prizes = newPrizes;
	}


	/**
	 * A firstInactiveIndex result equal to the list size means no slot can be reused, so the label
	 * is appended; otherwise it replaces the inactive entry.
	 */
	public final void addEffect(String text, int x, int y, byte kind, FrameSequence icon, int frame) {
		FloatingLabel label = new FloatingLabel(text, x, y, kind, icon, frame);
		int slot;
		if ((slot = GameScene.firstInactiveIndex(effects)) == effects.size()) {
			effects.add(label);
		} else {
			effects.set(label, slot);
		}
	}

	/**
	 * Unlike resetStatics, this also drops the shared instance and the loaded images, so the next
	 * window reloads them.
	 */
	public static void clears() {
		instance = null;
		images = null;
		wheelItems = null;
		luckyDirty = false;
	}
}
