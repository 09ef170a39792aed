/*
 * Draws a fixed route of twelve stops as a red polyline on a centred 260 by 215 panel, with a
 * marker, an optional cached icon and a name at each stop, and closes on its one button. The stop
 * coordinates are a static table built by initRoute at class load and set to null by clears.
 * stopNames and stopStates are public and must hold an entry for each of the twelve points before
 * render runs.
 */
package game26;

public final class RoutePanel extends Screen {

    public static RoutePanel instance;
    private int originX;
    private int originY;
    private int width;
    private int height;
    public String label = "";
    /**
     * Offsets from originX and originY, in drawing order; render reads stopNames and stopStates at
     * these indices.
     */
    private static int[][] routePoints;
    private Animation stopIcon;

    static {
        Static.regClass(132);
        cinitclone();
    }

    public static void initRoute() {
        routePoints = new int[][]{
                    {50, 55},
                    {60, 105},
                    {45, 155},
                    {90, 175},
                    {110, 125},
                    {100, 75},
                    {150, 45},
                    {210, 55},
                    {165, 95},
                    {210, 125},
                    {160, 155},
                    {210, 180},
                };
    }

    public static void cinitclone() {
        InitTracker.record(44);
        initRoute();
    }

    private ObjectList widgets = new ObjectList();
    private ActionButton routeButton;
    public String[] stopNames;
    public short[] stopStates;

    public RoutePanel() {
        width = 260;
        height = 215;

        // The panel is centred on the canvas.
        originX = LoopCanvas.centerX - width / 2;
        originY = LoopCanvas.centerY - height / 2;

        // Id -1 is handled by onRelease.
        routeButton = new ActionButton(Strings.closeLabel, -1, this);
        widgets.add(routeButton);
        if (PirateGame.hasPointerEvents) {
            routeButton.setLayout(originX + width - 13, originY + 13, GameScreen.cornerCloseIcon, "");
        } else {
            // Without pointer events the button is registered as the compact close button.
            compactCloseButton = routeButton;
        }
    }

    public final void render(GraphicsWrapper g
    ) {
        if (previousScreen != null) {
            previousScreen.render(g);
        }
        PirateGame.translateGraphics(g);

        InterfaceDrawer.drawPanelB(g, originX, originY, width, height, 0);

        InterfaceDrawer.drawOutlinedText(g, label, LoopCanvas.centerX, originY - 20, 2, 6, 5);

        // Starting at 1 joins each point to the one before it, which gives 11 segments for 12
        // points.
        for (int i = 1; i < routePoints.length; i++) {
            // 0xffff0000 is opaque red in ARGB.
            g.setColor(0xffff0000);
            g.drawLine(originX + routePoints[i][0], originY + routePoints[i][1], originX + routePoints[i - 1][0], originY + routePoints[i - 1][1]);
        }
        for (int i = 0; i < routePoints.length; i++) {
            // The marker sheet is loaded on first use; the stop whose iteration does the loading
            // gets no marker until the next render.
            if (stopIcon == null) {
                stopIcon = new Animation(ImageHolder.loadFromResource("/interface/kham_hanh_trinh.png"), 2);
            } else {
                // State -1 selects marker frame 1, any other value frame 0.
                if (stopStates[i] == -1) {
                    stopIcon.drawFrame(1, originX + routePoints[i][0], originY + routePoints[i][1], 0, 3, g);

                } else {
                    stopIcon.drawFrame(0, originX + routePoints[i][0], originY + routePoints[i][1], 0, 3, g);
                }
            }
            ModelRef model;
            // Other states are also used as keys into the pvpIcons cache, and the image is drawn
            // only once its model is present.
            if ((stopStates[i] != -1) && ((model=Cache.get(stopStates[i],Cache.pvpIcons,(short)2000))!=null) &&( model.model!= null)) {
                g.drawImage(model.model, originX + routePoints[i][0], originY + routePoints[i][1], 3);
            }

            // Stops at y 175 or more (the fourth, at 175, and the last, at 180) get their name 13
            // px below, all others 23 px above.
            if (routePoints[i][1] >= 175) {
                Fonts.labelFont.drawText(g, stopNames[i], originX + routePoints[i][0], originY + routePoints[i][1] + 13, 2);
            } else {
                Fonts.labelFont.drawText(g, stopNames[i], originX + routePoints[i][0], originY + routePoints[i][1] - 23, 2);
            }

        }

        for (int i = 0; i < widgets.size(); i++) {
            ActionButton actionButton = (ActionButton) widgets.get(i);
            actionButton.draw(g, actionButton.x, actionButton.y);
        }
    }

    /**
     * Only id -1 is handled: it returns to the previous screen, or to the main menu when there is
     * none.
     */
    public final void onRelease(int flag, int i1) {
        switch (flag) {
            case -1:
                if (previousScreen != null) {
                    previousScreen.enter(previousScreen.previousScreen);
                } else {
                    PirateGame.mainMenu.activate();
                }
                break;
        }
    }

    public final void updateHover() {
        if (widgets != null) {
            for (int i = 0; i < widgets.size(); i++) {
                ((ActionButton) widgets.get(i)).update();
            }
        }
        // The buttons are updated before the base hover handling.
        super.updateHover();
    }

    /**
     * render needs routePoints, so initRoute must run again after this before the panel is drawn.
     */
    public static void clears() {
        instance = null;
        routePoints = null;
    }
}
