package game23;

import java.util.Random;

public final class GameHud {
	public static long pingInterval;
	public static short[] shortBuffer;
	public static boolean active;
	public static AutoChest settings;
	private static long lastSendTime;
	private static long lastPingTime;
	private static int lastX;
	private static int lastY;
	public static boolean hidden;
	public static boolean useStaticPos;
	public static boolean useOwnPos;
	public static boolean autoFlag;
	private static long autoTriggerTime;
	public static int targetX;
	public static int targetY;
	// Character codes, joined into text by intsToString
	public static int[] titleChars;
	public static ObjectList menuState;

	static {
		Static.regClass(59);
		initAll();
	}

	public static void init() {
		pingInterval = 15L;
		settings = new AutoChest();
		hidden = false;
		useStaticPos = false;
		useOwnPos = true;
		autoFlag = false;
		titleChars = new int[]{80, 84, 75, 32, 77, 79, 68, 32, 118, 51, 46,
				49};
		menuState = new ObjectList();
	}

	public static void initAll() {
		IntCollector.add(7);
		init();
	}

	public static boolean isEnabled() {
		return false;
	}

	public static void sendPosition(int x, int y) {
		if ((x != lastX || y != lastY)
				&& System.currentTimeMillis() - lastSendTime > 235L) {
			writePosition(x, y);
			lastSendTime = System.currentTimeMillis();
			return;
		}
	}

	private static void writePosition(int x, int y) {
		GameMessageSender.getInstance().sendType((byte) 1);

		try {
			GameMessageSender.getInstance().outStream.getOutput()
					.writeShort(x);
			GameMessageSender.getInstance().outStream.getOutput()
					.writeShort(y);
			lastX = x;
			lastY = y;
			lastPingTime = System.currentTimeMillis();
		} catch (Exception caught) {
			Exception e = caught;
			e.printStackTrace();
		}

		GameMessageSender.getInstance().flush();
	}

	public static void updatePlayer(Player2 p) {
		int distance;
		if ((distance = Character2.calcDistance(p.prevX, p.prevY, p.x, p.y)) > 50
				|| p.stepCount > 20
				|| distance != 0
				&& System.currentTimeMillis() - lastSendTime > 235L) {
			p.prevX = p.x;
			p.prevY = p.y;
			if (p.stepCount > 20) {
				p.stepCount = -1;
			}

			if (p.moveMarker == 0) {
				p.moveMarker = -1;
			}

			if (Player2.moveEnabled && !p.isBusy()
					&& TileMap.pathMode != 3 && p.stateFlag == 0) {
				sendPosition(p.x, p.y);
			}
		}

		// Keep-alive: resend the position if nothing was sent for 15 seconds
		if (System.currentTimeMillis() - lastPingTime > 15000L) {
			writePosition(p.x, p.y);
		}

	}

	public static void tick() {
		if (GameCanvas.frameCount % 50 == 0
				&& System.currentTimeMillis() - Position3D.lastTime > 5000L) {
			Position3D.lastTime = System.currentTimeMillis();
			if (Position3D.ready
					&& GameCanvas.loginScreen.loginState != 304) {
				GameMessageSender.getInstance().sendShortByteByte(
						(short) -48, (byte) 0, (byte) 1);
			}

			if (Position3D.paused
					&& GameCanvas.loginScreen.loginState != 302) {
				GameMessageSender.getInstance().sendShortByteByte(
						(short) -48, (byte) 0, (byte) 4);
			}
		}

		if (shortBuffer != null && active) {
			GameScreen2.localPlayer.applyWearingDiff(shortBuffer);
			GameScreen2.localPlayer.refreshAppearance();
		}

		AutoChest.updateAutoOpen();
		BossFinder.findBoss();
		Character2 entity;
		int i;
		if (useStaticPos && !useOwnPos) {
			for (i = 0; i < GameScreen2.entities.size(); ++i) {
				if ((entity = (Character2) GameScreen2.entities
						.get(i)) != null
						&& entity.state != 4
						&& !entity.dead
						&& entity.hp > 0
						&& !entity.isActive()
						&& entity.type == 1) {
					entity.x = targetX;
					entity.targetX = targetX;
					entity.smoothX = targetX;
					entity.y = targetY;
					entity.targetY = targetY;
					entity.smoothY = targetY;
				}
			}
		}

		if (!useStaticPos && useOwnPos) {
			for (i = 0; i < GameScreen2.entities.size(); ++i) {
				if ((entity = (Character2) GameScreen2.entities
						.get(i)) != null
						&& entity.state != 4
						&& !entity.dead
						&& entity.hp > 0
						&& !entity.isActive()
						&& entity.type == 1) {
					entity.x = entity.homeX;
					entity.targetX = entity.homeX;
					entity.smoothX = entity.homeX;
					entity.y = entity.homeY;
					entity.targetY = entity.homeY;
					entity.smoothY = entity.homeY;
				}
			}
		}

		if (GameScreen2.localPlayer.state == 4 && autoFlag) {
			if (autoTriggerTime <= 0L) {
				Random random = new Random();
				autoTriggerTime = System.currentTimeMillis()
						+ random.nextInt(1000) + 1500L;
			}

			if (autoTriggerTime > 0L
					&& System.currentTimeMillis() - autoTriggerTime > 0L) {
				GameMessageSender.getInstance().sendByteAction((byte) 1);
				autoTriggerTime = 0L;
			}
		} else {
			autoTriggerTime = -1L;
		}

		if (AutoOrder.enabled) {
			if (GameCanvas.frameCount % 5 == 0) {
				AutoOrder.runAutoStep();
			}

			if (AutoOrder.needsSwitch) {
				return;
			}
		}

		AutoQuestManager.tick();
		if (AutoQuestManager.autoEnabled && AutoQuestManager.hunting) {
			return;
		}

		TargetAssist.updateAssist();
	}

	public static Widget createSettingTab() {
		Widget tab;
		(tab = new Widget("Setting", 2, 0, settings))
				.setSprite(MenuScreen3.tiles[MenuScreen3.layout[3][1]]);
		return tab;
	}

	public static void drawStatus(ScaledGraphics g) {
		String title = intsToString(titleChars);
		int x = 0;
		int y = 80;
		int offset = 3;
		String text = title;
		ScaledGraphics g_ = g;
		PanelRenderer.drawOutlinedText(g, "Kho Báu Hải Tặc",
				GameScreen.screenWidth / 2, 0, 2, 0, 7);
		AutoLoginHelper.drawHint(g);

		Npc npc;
		if (AutoQuestManager.autoEnabled) {
			y = 100;
			if (Player2.foodCount < 3
					&& AutoQuestManager.findQuest(1) == null) {
				Fonts.normalFont.drawText(g, "Hết bánh mì", 5, 100, 0);
				return;
			}

			if ((npc = AutoQuestManager.findQuest(1)) != null) {
				Fonts.normalFont.drawText(g, npc.nameText, 5, 100, 0);

				for (offset = 0; offset < npc.options.size(); ++offset) {
					KeyBinding binding = (KeyBinding) npc.options
							.get(offset);
					Fonts.normalFont.drawText(g, binding.label + " "
							+ binding.extra + "/" + binding.rangeMax, 5,
							y += 10, 0);
				}

				return;
			}
		}

	}

	public static void drawInfo(ScaledGraphics g) {
		int y = GameScreen.screenHeight - 11;
		Fonts.normalFont.drawText(g, GameScreen2.localPlayer.x + "/"
				+ GameScreen2.localPlayer.y + "Phạm vi:"
				+ TargetAssist.assistRadius, 1, y, 0);
		y = 90;
		if (TargetAssist.active) {
			if (GameCanvas.frameCount % 12 < 3) {
				Fonts.brightFont.drawText(g,
						"Tàn sát "
								+ TileMap.getName(TargetAssist.pendingClicks),
						1, 90, 0);
			} else {
				Fonts.dimFont.drawText(g,
						"Tàn sát "
								+ TileMap.getName(TargetAssist.pendingClicks),
						1, 90, 0);
			}

			y += 10;
		}

		if (Position3D.paused) {
			if (GameCanvas.frameCount % 12 < 3) {
				Fonts.brightFont.drawText(g, "Auto vào liên tầng", 1, y, 0);
			} else {
				Fonts.dimFont.drawText(g, "Auto vào liên tầng", 1, y, 0);
			}

			y += 10;
		}

		if (Position3D.ready) {
			if (GameCanvas.frameCount % 12 < 3) {
				Fonts.brightFont.drawText(g, "Auto vào Timeskip", 1, y, 0);
			} else {
				Fonts.dimFont.drawText(g, "Auto vào Timeskip", 1, y, 0);
			}

		}
	}

	public static String intsToString(int[] codes) {
		String result = "";

		for (int i = 0; i < codes.length; ++i) {
			result = result + (char) codes[i];
		}

		return new String(result);
	}

	public static int getOffset() {
		return hidden ? 0 : 2;
	}

	public static void handleClick() {
		if (GameCanvas.isPointerInside(PvpScreen.iconX - 6,
				PvpScreen.iconY - 35 - 6, 34, 34)
				&& GameCanvas.releaseActive) {
			GameCanvas.releaseActive = false;
			AutoChest.showMainMenu();
		}
	}

	public static void clears() {
		pingInterval = 0L;
		shortBuffer = null;
		active = false;
		settings = null;
		lastSendTime = 0L;
		lastPingTime = 0L;
		lastX = 0;
		lastY = 0;
		hidden = false;
		useStaticPos = false;
		useOwnPos = false;
		autoFlag = false;
		autoTriggerTime = 0L;
		targetX = 0;
		targetY = 0;
		titleChars = null;
		menuState = null;
	}
}
