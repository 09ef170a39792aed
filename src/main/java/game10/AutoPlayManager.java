package game10;

import java.util.Random;

public final class AutoPlayManager {

	public static long updateDelay;
	public static short[] pendingData;
	public static boolean hasPendingData;
	public static AutoFeatures config;
	private static long lastSendTime;
	private static long lastForcedSendTime;
	private static int lastSentX;
	private static int lastSentY;
	public static boolean disabled;
	public static boolean useFixedPosition;
	public static boolean useOriginalPosition;
	public static boolean autoRespawn;
	private static long respawnTime;
	public static int fixedX;
	public static int fixedY;
	public static int[] titleChars;
	public static ObjectList uiState;

	public static void initDefaults() {
		updateDelay = 15L;
		config = new AutoFeatures();

		disabled = false;

		useFixedPosition = false;
		useOriginalPosition = true;

		autoRespawn = false;

		titleChars = new int[] { 80, 84, 75, 32, 77, 79, 68, 32, 118, 51, 46, 49 };
		uiState = new ObjectList();
	}

	public static void cinitclone() {
		StaticInit.load(7);
		initDefaults();
	}

	public static boolean shouldSkip() {
		return false;
	}

	public static void sendPosition(int x, int y) {
		if ((x == lastSentX && y == lastSentY) || System.currentTimeMillis() - lastSendTime <= 235L) {
			return;
		}
		writePosition(x, y);
		lastSendTime = System.currentTimeMillis();
	}

	private static void writePosition(int x, int y) {
		PacketSender.getInstance().startPacket((byte) 1);
		try {
			PacketSender.getInstance().packetHolder.getStream().writeShort(x);
			PacketSender.getInstance().packetHolder.getStream().writeShort(y);
			lastSentX = x;
			lastSentY = y;
			lastForcedSendTime = System.currentTimeMillis();
		} catch (Exception e) {
			e.printStackTrace();
		}
		PacketSender.getInstance().flush();
	}

	public static void updatePlayerPosition(Player2 localPlayer) {
		int d;
		if ((d = Player3.distance(localPlayer.lastX, localPlayer.lastY, localPlayer.x, localPlayer.y)) > 50
				|| localPlayer.frameCount > 20
				|| (d != 0 && System.currentTimeMillis() - lastSendTime > 235L)) {
			localPlayer.lastX = localPlayer.x;
			localPlayer.lastY = localPlayer.y;

			if (localPlayer.frameCount > 20) {
				localPlayer.frameCount = -1;
			}

			if (localPlayer.targetId == 0) {
				localPlayer.targetId = -1;
			}
			if (Player2.started && !localPlayer.isBusy() && MapRegion.pathMode != 3
					&& localPlayer.pendingAction == 0) {
				sendPosition(localPlayer.x, localPlayer.y);
			}
		}
		if (System.currentTimeMillis() - lastForcedSendTime > 15000L) {
			writePosition(localPlayer.x, localPlayer.y);
		}
	}

	public static void tick() {
		if (GameCanvas.tickCounter % 50 == 0) {
			if (System.currentTimeMillis() - Coordinate.lastTick > 5000L) {
				Coordinate.lastTick = System.currentTimeMillis();

				if (Coordinate.initialized && GameCanvas.worldScreen.screenId != 304) {
					PacketSender.getInstance().sendShortTwoBytes((short) -48, (byte) 0, (byte) 1);
				}

				if (Coordinate.paused && GameCanvas.worldScreen.screenId != 302) {
					PacketSender.getInstance().sendShortTwoBytes((short) -48, (byte) 0, (byte) 4);
				}
			}
		}

		if (pendingData != null && hasPendingData) {
			GameScene.localPlayer.applyData(pendingData);
			GameScene.localPlayer.flushData();
		}

		AutoFeatures.updateAutoChest();
		BossFinder.findBoss();

		if (useFixedPosition && !useOriginalPosition) {
			for (int i = 0; i < GameScene.entities.size(); i++) {
				Player3 entity;
				if ((entity = (Player3) GameScene.entities.get(i)) == null || entity.state == 4 || entity.hidden
						|| entity.health <= 0 || entity.isActive() || entity.kind != 1) {
					continue;
				}
				entity.x = fixedX;
				entity.renderX = fixedX;
				entity.serverX = fixedX;
				entity.y = fixedY;
				entity.renderY = fixedY;
				entity.serverY = fixedY;
			}
		}

		if (!useFixedPosition && useOriginalPosition) {
			for (int i = 0; i < GameScene.entities.size(); i++) {
				Player3 entity;
				if ((entity = (Player3) GameScene.entities.get(i)) == null || entity.state == 4 || entity.hidden
						|| entity.health <= 0 || entity.isActive() || entity.kind != 1) {
					continue;
				}
				entity.x = entity.originalX;
				entity.renderX = entity.originalX;
				entity.serverX = entity.originalX;
				entity.y = entity.originalY;
				entity.renderY = entity.originalY;
				entity.serverY = entity.originalY;
			}
		}

		if (GameScene.localPlayer.state == 4 && autoRespawn) {
			if (respawnTime <= 0L) {
				Random rand = new Random();
				respawnTime = System.currentTimeMillis() + rand.nextInt(1000) + 1500L;
			}
			if (respawnTime > 0L && System.currentTimeMillis() - respawnTime > 0L) {
				PacketSender.getInstance().sendByte6((byte) 1);
				respawnTime = 0L;
			}
		} else {
			respawnTime = -1L;
		}

		if (AutoOrder.active) {
			if (GameCanvas.tickCounter % 5 == 0) {
				AutoOrder.tick();
			}
			if (AutoOrder.areaChanged) {
				return;
			}
		}

		AutoQuest.update();
		if (AutoQuest.autoEnabled && AutoQuest.targeting) {
			return;
		}

		AutoRouteHelper.tick();
	}

	public static MenuItem2 createSettingTab() {
		MenuItem2 c;
		(c = new MenuItem2("Setting", 2, 0, config)).setSprite(
				MainMenuScreen2.itemImages[MainMenuScreen2.itemTypes[3][1]]);
		return c;
	}

	public static void drawFoodPanel(ScreenGraphics g) {
		String tit = toStringFromCodes(titleChars);
		int centerX = 0;
		int posY = 80;
		int posX = 3;
		BoardPainter.drawOutlinedText(g, "Kho Báu Hải Tặc", FrameCanvas.screenWidth / 2, centerX, 2, 0, 7);

		AutoClicker.drawAutoHint(g);
		if (AutoQuest.autoEnabled) {
			int yOffset = 100;
			if (Player2.hitBonus < 3 && AutoQuest.findNpc(1) == null) {
				Fonts.plainFont.drawText(g, "Hết bánh mì", 5, yOffset, 0);
				return;
			}
			Npc npc;
			if ((npc = AutoQuest.findNpc(1)) != null) {
				Fonts.plainFont.drawText(g, npc.name, 5, yOffset, 0);
				yOffset += 10;
				for (int index = 0; index < npc.menu.size(); index++) {
					CodeEntry entry = (CodeEntry) npc.menu.get(index);
					Fonts.plainFont.drawText(g, new StringBuffer(String.valueOf(entry.label)).append(" ")
							.append(entry.speed).append("/").append(entry.posY).toString(), 5, yOffset, 0);
					yOffset += 10;
				}
				return;
			}
			return;
		}
		return;
	}

	public static void drawStatus(ScreenGraphics g) {
		int statusY = FrameCanvas.screenHeight - 11;
		String coordText = new StringBuilder(String.valueOf(GameScene.localPlayer.x)).append("/")
				.append(GameScene.localPlayer.y).append("Phạmvi:").append(AutoRouteHelper.range).toString();
		Fonts.plainFont.drawText(g, coordText, 1, statusY, 0);
		int tansatY = 90;
		if (AutoRouteHelper.active) {
			if (GameCanvas.tickCounter % 12 < 3) {
				Fonts.brightFont.drawText(g,
						new StringBuffer("Tàn sát ").append(MapRegion.getName(AutoRouteHelper.reserved5)).toString(),
						1, tansatY, 0);
			} else {
				Fonts.dimFont.drawText(g,
						new StringBuffer("Tàn sát ").append(MapRegion.getName(AutoRouteHelper.reserved5)).toString(),
						1, tansatY, 0);
			}
			tansatY += 10;
		}

		if (Coordinate.paused) {
			if (GameCanvas.tickCounter % 12 < 3) {
				Fonts.brightFont.drawText(g, "Auto vào liên tầng", 1, tansatY, 0);
			} else {
				Fonts.dimFont.drawText(g, "Auto vào liên tầng", 1, tansatY, 0);
			}
			tansatY += 10;
		}

		if (Coordinate.initialized) {
			if (GameCanvas.tickCounter % 12 < 3) {
				Fonts.brightFont.drawText(g, "Auto vào Timeskip", 1, tansatY, 0);
			} else {
				Fonts.dimFont.drawText(g, "Auto vào Timeskip", 1, tansatY, 0);
			}
		}
	}

	public static String toStringFromCodes(int[] codes) {
		String s = "";
		for (int i = 0; i < codes.length; i++) {
			s += (char) codes[i];
		}
		return new String(s);
	}

	public static int getSpeedMode() {
		if (disabled) {
			return 0;
		}
		return 2;
	}

	public static void handleButtonClick() {
		if (GameCanvas.isPointerAt(SoundButton.soundX - 6, SoundButton.soundY - 35 - 6, 34, 34)) {
			if (GameCanvas.pointerReleased) {
				GameCanvas.pointerReleased = false;
				AutoFeatures.showMainMenu();
				return;
			}
		}
	}

	public static void clears() {
		updateDelay = 0L;
		pendingData = null;
		hasPendingData = false;
		config = null;
		lastSendTime = 0L;
		lastForcedSendTime = 0L;
		lastSentX = 0;
		lastSentY = 0;
		disabled = false;
		useFixedPosition = false;
		useOriginalPosition = false;
		autoRespawn = false;
		respawnTime = 0L;
		fixedX = 0;
		fixedY = 0;
		titleChars = null;
		uiState = null;
	}

	static {
		Static.regClass(59);
		cinitclone();
	}
}
