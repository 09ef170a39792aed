package game26;

import java.util.Random;

public final class HudOverlay
{
    public static long cooldownSeconds;
    public static short pendingPacket[];
    public static boolean hasPendingPacket;
    public static AutoMenu stateHolder;
    private static long lastSendTime;
    private static long lastRefreshTime;
    private static int lastX;
    private static int lastY;
    public static boolean hidden;
    public static boolean useFixedPosition;
    public static boolean useDefaultPosition;
    public static boolean autoActionEnabled;
    private static long autoActionTime;
    public static int fixedX;
    public static int fixedY;
    public static int encodedTag[];
    public static ObjectList panel;

    
    public static void init()
    {
        cooldownSeconds = 15L;
        stateHolder = new AutoMenu();
        hidden = false;
        useFixedPosition = false;
        useDefaultPosition = true;
        autoActionEnabled = false;
        encodedTag = (new int[] {
            80, 84, 75, 32, 77, 79, 68, 32, 118, 51, 
            46, 49
        });
        panel = new ObjectList();
    }

    public static boolean isEnabled()
    {
        return false;
    }

    public static void sendPosition(int x, int y)
    {
        if ((x != lastX || y != lastY) && System.currentTimeMillis() - lastSendTime > 235L)
        {
            writePosition(x, y);
            lastSendTime = System.currentTimeMillis();
        }
    }

    private static void writePosition(int x, int y)
    {
        Network.getInstance().sendMarker((byte)1);
        try
        {
            Network.getInstance().output.getStream().writeShort(x);
            Network.getInstance().output.getStream().writeShort(y);
            lastX = x;
            lastY = y;
            lastRefreshTime = System.currentTimeMillis();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        Network.getInstance().flush();
    }

    public static void updatePosition(Player player)
    {
        int distance;
        if ((distance = Character2.distance(player.lastX, player.lastY, player.x, player.y)) > 50 || player.animFrame > 20 || distance != 0 && System.currentTimeMillis() - lastSendTime > 235L)
        {
            player.lastX = player.x;
            player.lastY = player.y;
            if (player.animFrame > 20)
            {
                player.animFrame = -1;
            }
            if (player.autoCommand == 0)
            {
                player.autoCommand = -1;
            }
            if (Player.started && !player.isBusy() && WorldMap.modeB != 3 && player.actionState == 0)
            {
                sendPosition(player.x, player.y);
            }
        }
        // resend the position periodically even when it has not changed
        if (System.currentTimeMillis() - lastRefreshTime > 15000L)
        {
            writePosition(player.x, player.y);
        }
    }

    public static void tick()
    {
        if (PirateGame.frameCounter % 50 == 0 && System.currentTimeMillis() - Coordinate.lastUpdate > 5000L)
        {
            Coordinate.lastUpdate = System.currentTimeMillis();
            if (Coordinate.initialized && PirateGame.screen.screenId != 304)
            {
                Network.getInstance().sendShortByteByte((short)-48, (byte)0, (byte)1);
            }
            if (Coordinate.loaded && PirateGame.screen.screenId != 302)
            {
                Network.getInstance().sendShortByteByte((short)-48, (byte)0, (byte)4);
            }
        }
        if (pendingPacket != null && hasPendingPacket)
        {
            GameScene2.session.applyPendingData(pendingPacket);
            GameScene2.session.refreshState();
        }
        AutoMenu.tickAutoChest();
        BossFinder.findBossTarget();
        if (useFixedPosition && !useDefaultPosition)
        {
            Character2 c;
            for (int i = 0; i < GameScene2.entities.size(); i++)
            {
                if ((c = (Character2)GameScene2.entities.get(i)) != null && c.state != 4 && !c.removed && c.health > 0 && !c.isOnScreen() && c.type == 1)
                {
                    c.x = fixedX;
                    c.targetX = fixedX;
                    c.renderX = fixedX;
                    c.y = fixedY;
                    c.targetY = fixedY;
                    c.renderY = fixedY;
                }
            }

        }
        if (!useFixedPosition && useDefaultPosition)
        {
            Character2 c;
            for (int i = 0; i < GameScene2.entities.size(); i++)
            {
                if ((c = (Character2)GameScene2.entities.get(i)) != null && c.state != 4 && !c.removed && c.health > 0 && !c.isOnScreen() && c.type == 1)
                {
                    c.x = c.homeX;
                    c.targetX = c.homeX;
                    c.renderX = c.homeX;
                    c.y = c.homeY;
                    c.targetY = c.homeY;
                    c.renderY = c.homeY;
                }
            }

        }
        if (GameScene2.session.state == 4 && autoActionEnabled)
        {
            if (autoActionTime <= 0L)
            {
                Random random = new Random();
                autoActionTime = System.currentTimeMillis() + (long)random.nextInt(1000) + 1500L;
            }
            if (autoActionTime > 0L && System.currentTimeMillis() - autoActionTime > 0L)
            {
                Network.getInstance().sendByte9((byte)1);
                autoActionTime = 0L;
            }
        } else
        {
            autoActionTime = -1L;
        }
        if (AutoShopper.enabled)
        {
            if (PirateGame.frameCounter % 5 == 0)
            {
                AutoShopper.tick();
            }
            if (AutoShopper.mapChanged)
            {
                return;
            }
        }
        AutoBot.update();
        if (AutoBot.enabled && AutoBot.questActive)
        {
            return;
        } else
        {
            RadarController.update();
            return;
        }
    }

    public static ActionButton createSettingTab()
    {
        ActionButton button;
        (button = new ActionButton("Setting", 2, 0, stateHolder)).setSprite(MenuScreen2.sprites[MenuScreen2.menuTable[3][1]]);
        return button;
    }

    public static void drawInventory(GraphicsWrapper g)
    {
        String tag = decodeChars(encodedTag);
        int tagX = 0;
        int tagY = 80;
        int spacing = 3;
        String tagCopy = tag;
        GraphicsWrapper gCopy = g;
        InterfaceDrawer.drawOutlinedText(g, "Kho Báu Hải Tặc", LoopCanvas.screenWidth / 2, 0, 2, 0, 7);
        AutoLoginHint.drawAutoLoginHint(g);
        if (AutoBot.enabled)
        {
            DialogOption option;
            int y = 100;

            if (Player.bonusA < 3 && AutoBot.findQuest(1) == null)
            {
                Fonts.boldFont.drawText(g, "Hết bánh mì", 5, 100, 0);
            } else
            if ((option = AutoBot.findQuest(1)) != null)
            {
                Fonts.boldFont.drawText(g, option.name, 5, 100, 0);
                y += 10;
                for (int i = 0; i < option.panel.size(); i++)
                {
                    Marker marker = (Marker)option.panel.get(i);
                    Fonts.boldFont.drawText(g, (new StringBuffer(String.valueOf(marker.label))).append(" ").append(marker.size).append("/").append(marker.posY).toString(), 5, y, 0);
                    y += 10;
                }

                return;
            }
        }
    }

    public static void drawStatus(GraphicsWrapper g)
    {
        int y = LoopCanvas.screenHeight - 11;
        Fonts.boldFont.drawText(g, (new StringBuffer(String.valueOf(GameScene2.session.x))).append("/").append(GameScene2.session.y).append("Phạmvi:").append(RadarController.range).toString(), 1, y, 0);
        y = 90;
        if (RadarController.active)
        {
            if (PirateGame.frameCounter % 12 < 3)
            {
                Fonts.highlightFont.drawText(g, (new StringBuffer("Tàn sát ")).append(WorldMap.getName(RadarController.unusedValue)).toString(), 1, 90, 0);
            } else
            {
                Fonts.normalFont.drawText(g, (new StringBuffer("Tàn sát ")).append(WorldMap.getName(RadarController.unusedValue)).toString(), 1, 90, 0);
            }
            y += 10;
        }
        if (Coordinate.loaded)
        {
            if (PirateGame.frameCounter % 12 < 3)
            {
                Fonts.highlightFont.drawText(g, "Auto vào liên tầng", 1, y, 0);
            } else
            {
                Fonts.normalFont.drawText(g, "Auto vào liên tầng", 1, y, 0);
            }
            y += 10;
        }
        if (Coordinate.initialized)
        {
            if (PirateGame.frameCounter % 12 < 3)
            {
                Fonts.highlightFont.drawText(g, "Auto vào Timeskip", 1, y, 0);
            } else
            {
                Fonts.normalFont.drawText(g, "Auto vào Timeskip", 1, y, 0);
            }
        }
    }

    public static String decodeChars(int nums[])
    {
        String nums2 = "";
        for (int i = 0; i < nums.length; i++)
        {
            nums2 = (new StringBuffer(String.valueOf(nums2))).append((char)nums[i]).toString();
        }

        return new String(nums2);
    }

    public static int getMode()
    {
        if (hidden)
        {
            return 0;
        }
        return 2;
    }

    public static void handleClick()
    {
        if (PirateGame.isPointerAt(PlayScreen.closeButtonX - 6, (PlayScreen.closeButtonY - 35) - 6, 34, 34) && PirateGame.pointerReleased)
        {
            PirateGame.pointerReleased = false;
            AutoMenu.showMainMenu();
        }
    }

    public static void clears()
    {
        cooldownSeconds = 0L;
        pendingPacket = null;
        hasPendingPacket = false;
        stateHolder = null;
        lastSendTime = 0L;
        lastRefreshTime = 0L;
        lastX = 0;
        lastY = 0;
        hidden = false;
        useFixedPosition = false;
        useDefaultPosition = false;
        autoActionEnabled = false;
        autoActionTime = 0L;
        fixedX = 0;
        fixedY = 0;
        encodedTag = null;
        panel = null;
    }

    static
    {
        Static.regClass(59);
        cinitclone();
    }
    
    public static void cinitclone()
    {
        Loader.addValue(7);
        init();
    }
}
