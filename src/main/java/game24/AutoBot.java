package game24;

import java.util.Random;

public final class AutoBot {

	public static long delay;
	public static short[] buffer;
	public static boolean active;

	public static AutoController2 settings;
	private static long lastMoveTime;
	private static long lastSyncTime;
	private static int lastX;
	private static int lastY;
	public static boolean reversed;
	public static boolean useFixedTarget;
	public static boolean useOriginalTarget;
	public static boolean autoExit;
	private static long exitTimer;
	public static int targetX;
	public static int targetY;
	public static int[] titleCodes;
	public static ObjectList panel;

	public static void init() {

		delay = 0x0fL;
		settings = new AutoController2();
		reversed = false;
		useFixedTarget = false;
		useOriginalTarget = true;
		autoExit = false;
		titleCodes = new int[]{ 0x50, 0x54, 0x4b, 0x20, 0x4D, 0x4F, 0x44, 0x20, 0x76, 0x33, 0x2e, 0x31 };
		panel = new ObjectList();
	}

	public static void initialize() {

		IntegerRegistry.register(0x07);
		init();
	}

	public static boolean isReady() {

		return false;
	}

	public static void sendPosition(final int x, final int y) {

		if (x != lastX || y != lastY) {
			if (System.currentTimeMillis() - lastMoveTime > 235L) {

				writePosition(x, y);
				lastMoveTime = System.currentTimeMillis();
			}
		}
	}

	private static void writePosition(final int x, final int y) {

		MessageSender.getInstance().sendByte((byte) 1);
		try {
			MessageSender.getInstance().sender.getOutput().writeShort(x);
			MessageSender.getInstance().sender.getOutput().writeShort(y);
			lastX = x;
			lastY = y;
			lastSyncTime = System.currentTimeMillis();
		} catch (final Exception e) {
			e.printStackTrace();
		}
		MessageSender.getInstance().flush();
	}

	public static void updatePlayer(final Player player) {

		final int distance = (Character.distanceDelta(player.prevX, player.prevY, player.posX, player.posY));
		if (distance > 50 || player.stepCount > 20 || distance != 0 && System.currentTimeMillis() - lastMoveTime > 235L) {
			player.prevX = player.posX;
			player.prevY = player.posY;
			if (player.stepCount > 20) {
				player.stepCount = -1;
			}
			if (player.targetSlot == 0x00) {
				player.targetSlot = -1;
			}
			if (Player.initialized && !player.hasBlockingStatus() && TileMap.pathMode != 3 && player.pendingSteps == 0) {
				sendPosition(player.posX, player.posY);
			}
		}
		if (System.currentTimeMillis() - lastSyncTime > 15000L) {
			writePosition(player.posX, player.posY);
		}
	}

	public static void tick() {

		if (Game.tickCount % 0x32 == 0 && System.currentTimeMillis() - Position.lastTime > 5000L) {
			Position.lastTime = System.currentTimeMillis();
			if (Position.loaded && Game.localPlayer.mapId != 0x130) {
				MessageSender.getInstance().sendShortBytePair((short) 0xffffffd0, (byte) 0x00, (byte) 1);
			}
			if (Position.ready && Game.localPlayer.mapId != 0x12e) {
				MessageSender.getInstance().sendShortBytePair((short) 0xffffffd0, (byte) 0x00, (byte) 4);
			}
		}
		if (AutoBot.buffer != null && AutoBot.active) {
			GameScene.session.applyAppearance(AutoBot.buffer);
			GameScene.session.refreshAppearance();
		}
		AutoController2.onTick();
		BossFinder.findBoss();
		if (useFixedTarget && !useOriginalTarget) {
			for (int i = 0; i < GameScene.entities.size(); ++i) {
				final Character character;
				if ((character = (Character) GameScene.entities.get(i)) != null && character.state != 4 && !character.hidden && character.hp > 0 && !character.isFree() && character.kind == 1) {
					character.posX = targetX;
					character.renderX = targetX;
					character.serverX = targetX;
					character.posY = targetY;
					character.renderY = targetY;
					character.serverY = targetY;
				}
			}
		}
		if (!useFixedTarget && useOriginalTarget) {
			for (int i = 0; i < GameScene.entities.size(); ++i) {
				final Character character;
				if ((character = (Character) GameScene.entities.get(i)) != null && character.state != 4 && !character.hidden && character.hp > 0 && !character.isFree() && character.kind == 1) {
					character.posX = character.homeX;
					character.renderX = character.homeX;
					character.serverX = character.homeX;
					character.posY = character.homeY;
					character.renderY = character.homeY;
					character.serverY = character.homeY;
				}
			}
		}
		if (GameScene.session.state == 4 && AutoBot.autoExit) {
			if (AutoBot.exitTimer <= 0L) {
				final Random random = new Random();
				final long extra = (1500L + random.nextInt(1000));
				AutoBot.exitTimer = System.currentTimeMillis() + extra;
			}
			if (AutoBot.exitTimer > 0L && System.currentTimeMillis() - AutoBot.exitTimer > 0L) {
				MessageSender.getInstance().sendModeByte((byte) 1);
				AutoBot.exitTimer = 0L;
			}
		} else {
			AutoBot.exitTimer = -1L;
		}
		if (AutoController.active) {
			if (Game.tickCount % 5 == 0) {
				AutoController.runAutomation();
			}
			if (AutoController.moveNeeded) {
				return;
			}
		}
		QuestAutomation.tick();
		if (QuestAutomation.enabled && QuestAutomation.taskActive) {
			return;
		}
		TargetAssist.updateTarget();
	}

	public static ActionButton createSettingTab() {

		final ActionButton dialog = new ActionButton("Setting", 2, 0, AutoBot.settings);
		dialog.setIcon(GameMenu.icons[GameMenu.itemTypes[3][1]]);
		return dialog;
	}

	public static void drawMenu(final Painter g) {

		final String bot = AutoBot.intsToString(AutoBot.titleCodes);
		InterfaceDrawer.drawOutlinedText(g, "Kho Báu Hải Tặc", GameScreen.screenWidth / 2, 0, 2, 0x00, 7);
		AutoLoginPrompt.draw(g);
		if (QuestAutomation.enabled) {
			int menucounts = 100;
			if (Player.countA < 3 && QuestAutomation.findQuestByType(1) == null) {
				Fonts.normalFont.drawText(g, "Hết bánh mì", 5, 100, 0x00);
			} else {
				Npc quest;
				if ((quest = QuestAutomation.findQuestByType(1)) != null) {
					Fonts.normalFont.drawText(g, quest.nameText, 5, 100, 0x00);
					menucounts += 10;
					for (int i = 0; i < quest.actions.size(); i++) {
						final ControlConfig cc = (ControlConfig) quest.actions.get(i);
						Fonts.normalFont.drawText(g, cc.label + " " + cc.duration + "/" + cc.posY, 5, menucounts, 0x00);
						menucounts += 10;
					}
				}
			}

		}

	}

	public static void drawStatus(final Painter g) {

		final int y = GameScreen.screenHeight - 11;
		Fonts.normalFont.drawText(g, GameScene.session.posX + "/" + GameScene.session.posY + "Phạmvi:" + TargetAssist.radius, 1, y, 0x00);
		int line = 90;
		if (TargetAssist.enabled) {
			if (Game.tickCount % 12 < 3) {
				Fonts.brightFont.drawText(g, "Tàn sát " + TileMap.getName(TargetAssist.delay), 1, 90, 0x00);
			} else {
				Fonts.dimFont.drawText(g, "Tàn sát " + TileMap.getName(TargetAssist.delay), 1, 90, 0x00);
			}
			line += 10;
		}
		if (Position.ready) {
			if (Game.tickCount % 12 < 3) {
				Fonts.brightFont.drawText(g, "Auto vào liên tầng", 1, line, 0x00);
			} else {
				Fonts.dimFont.drawText(g, "Auto vào liên tầng", 1, line, 0x00);
			}
			line += 10;
		}
		if (Position.loaded) {
			if (Game.tickCount % 12 < 3) {
				Fonts.brightFont.drawText(g, "Auto vào Timeskip", 1, line, 0x00);
			} else {
				Fonts.dimFont.drawText(g, "Auto vào Timeskip", 1, line, 0x00);
			}
		}
	}

	public static String intsToString(final int[] title) {

		String text = "";
		for (int i = 0; i < title.length; i++) {
			text += (char) title[i];
		}
		return new String(text);
	}

	public static int getMode() {

		if (reversed) {
			return 0;
		}
		return 2;
	}

	public static void handleClick() {

		if (Game.isInArea(MapScreen.buttonX - 6, MapScreen.buttonY - 35 - 6, 34, 34)) {
			if (Game.menuRequested) {
				Game.menuRequested = false;
				AutoController2.showMainMenu();
			}
		}
	}

	public static void clears() {
		delay = 0;
		buffer = null;
		active = false;

		settings = null;
		lastMoveTime = 0;
		lastSyncTime = 0;
		lastX = 0;
		lastY = 0;
		reversed = false;
		useFixedTarget = false;
		useOriginalTarget = false;
		autoExit = false;
		exitTimer = 0;
		targetX = 0;
		targetY = 0;
		titleCodes = null;
		panel = null;
	}

	static {

		Static.regClass(0x3b);
		initialize();
	}
}
