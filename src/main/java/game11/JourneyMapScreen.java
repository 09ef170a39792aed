/*
 * Draws a fixed route of twelve stops in a centred 260×215 panel on top of the parent screen, with
 * a line linking each stop to the previous one, a marker, an optional icon and a label per stop.
 * stopNames and stopIds must hold at least one entry per waypoint before draw runs, because draw
 * indexes them by waypoint. The static waypoints table is built when the class loads and nulled by
 * clearStatics. The close button reports id -1 to onClick, which leaves the screen.
 */
package game11;

public final class JourneyMapScreen extends BaseScreen2
{
    public String title = "";
    public static JourneyMapScreen instance;
    private int originX;
    private int originY;
    private int width;
    private int height;
    /**
     * Stop positions in pixels from the panel's top-left corner, in route order; draw links each
     * point to the one before it, so reordering rows changes the drawn path.
     */
    private static int[][] waypoints;
    private Animation stopIcons;
    private Button closeButton;
    private ObjectList children = new ObjectList();
    public String[] stopNames;
    public short[] stopIds;

    /**
     * Rebuilds the table; it has to run again after clearStatics, since draw reads waypoints with
     * no null check.
     */
    public static void initWaypoints()
    {
        waypoints = new int[][]
        {
            {
                50, 55
            },
            {
                60, 105
            },
            {
                45, 155
            },
            {
                90, 175
            },
            {
                110, 125
            },
            {
                100, 75
            },
            {
                150, 45
            },
            {
                210, 55
            },
            {
                165, 95
            },
            {
                210, 125
            },
            {
                160, 155
            },
            {
                210, 180
            }
        };
    }

    public JourneyMapScreen()
    {
        height = 215;
        width = 260;
        // Centres the panel on screen: for example centerX 160 gives originX 160 - 130 = 30.
        originX = GameView.centerX - width / 2;
        originY = GameView.centerY - height / 2;
        closeButton = new Button(GameText.closeLabel, -1, this);
        children.add(closeButton);

        // With pointer input the button sits 13 pixels in from the top-right corner; otherwise it
        // is only registered as fallbackClose.
        if (MainCanvas.hasPointerEvents)
        {
            closeButton.placeWithText(originX + width - 13, originY + 13, InfoPanel.frameTop, "");
        }
        else
        {
            fallbackClose = closeButton;
        }
    }

    public final void draw(Painter painter)
    {
        if (parent != null)
        {
            parent.draw(painter);
        }

        MainCanvas.drawScene(painter);
        InterfaceDrawer.drawPanelFrame(painter, originX, originY, width, height, 0);
        InterfaceDrawer.drawOutlinedText(painter, title, GameView.centerX, originY - 20, 2, 6, 5);

        int i;

        // Starting at 1 draws one segment per consecutive pair, eleven in all.
        for (i = 1; i < waypoints.length; ++i)
        {
            painter.setColor(-65536);
            painter.drawLine(originX + waypoints[i][0], originY + waypoints[i][1], originX + waypoints[i - 1][0], originY + waypoints[i - 1][1]);
        }

        for (i = 0; i < waypoints.length; ++i)
        {
            FrameInfo frameInfo;

            // Frame 1 marks a stop without an id, frame 0 a known one
            if (stopIcons == null)
            {
                // Loaded lazily here; because of the else chain, the pass that loads it draws no
                // marker for that stop.
                stopIcons = new Animation(TileSheet.loadScaled("/interface/kham_hanh_trinh.png"), 2);
            }
            else if (stopIds[i] == -1)
            {
                stopIcons.drawFrame(1, originX + waypoints[i][0], originY + waypoints[i][1], 0, 3, painter);
            }
            else
            {
                stopIcons.drawFrame(0, originX + waypoints[i][0], originY + waypoints[i][1], 0, 3, painter);
            }

            // The icon is drawn only for stops with an id, and only once ImageCache returns a
            // frame whose image is present; otherwise just the marker shows.
            if (stopIds[i] != -1 && (frameInfo = ImageCache.getFrame(stopIds[i], ImageCache.pvpIcons, (short)2000)) != null && frameInfo.frame != null)
            {
                painter.drawImage(frameInfo.frame, originX + waypoints[i][0], originY + waypoints[i][1], 3);
            }

            // Labels of the lowest stops go below the marker, the rest above it
            if (waypoints[i][1] >= 175)
            {
                // With these waypoints only stops 3 (y 175) and 11 (y 180) take this branch, so
                // their labels sit 13 pixels below the marker.
                Fonts.FontRenderer.drawText(painter, stopNames[i], originX + waypoints[i][0], originY + waypoints[i][1] + 13, 2);
            }
            else
            {
                Fonts.FontRenderer.drawText(painter, stopNames[i], originX + waypoints[i][0], originY + waypoints[i][1] - 23, 2);
            }
        }

        for (i = 0; i < children.size(); ++i)
        {
            Button button;
            (button = (Button)children.get(i)).draw(painter, button.posX, button.posY);
        }
    }

    /**
     * Only id -1 from the close button is handled: it reactivates the parent, passing the parent's
     * own parent, or activates the main game state when there is no parent.
     */
    public final void onClick(int id, int param)
    {
        switch (id)
        {
            case -1:
                if (parent != null)
                {
                    parent.activateFrom(parent.parent);
                    return;
                }

                MainCanvas.gameState.activate();
                return;

            default:
        }
    }

    public final void updateHover()
    {
        // Buttons poll their input before the base class handles hover.
        if (children != null)
        {
            for (int i = 0; i < children.size(); ++i)
            {
                ((Button)children.get(i)).updateInput();
            }
        }

        super.updateHover();
    }

    public static void clearStatics()
    {
        instance = null;
        waypoints = null;
    }

    public static void staticInit()
    {
        IntList.add(44);
        initWaypoints();
    }

    /**
     * Runs once on class load, so waypoints exist before any instance draws.
     */
    static
    {
        Static.regClass(132);
        staticInit();
    }
}
