/*
 * Draws a fixed twelve-stop route as a panel over the previous screen and closes back to it. The
 * static routePoints table is filled at class initialization and holds each stop's offset from the
 * panel origin. paint joins the stops with red lines and draws a marker, an optional icon and a
 * name at each one. stopNames and stopIds must hold at least twelve entries before the first
 * paint, because paint indexes both by route point.
 */
package game21;

public final class RouteMap extends BaseScreen {

    public static RouteMap instance;
    public String title = "";
    private int originX;
    private int originY;
    private int width;
    private int height;
    /**
     * Holds x and y offsets from the panel's top-left corner. The array order is the order in
     * which stops are joined by lines.
     */
    private static int[][] routePoints;
    private AnimatedSprite routeIcon;
    private Widget closeButton;
    private ObjectList buttons = new ObjectList();
    public String[] stopNames;
    public short[] stopIds;

    static {
        Static.regClass(132);
        initClass();
    }

    public static void initRoutePoints() {
        int[][] points;
        (points = new int[12][])[0] = new int[]{50, 55};
        points[1] = new int[]{60, 105};
        points[2] = new int[]{45, 155};
        points[3] = new int[]{90, 175};
        points[4] = new int[]{110, 125};
        points[5] = new int[]{100, 75};
        points[6] = new int[]{150, 45};
        points[7] = new int[]{210, 55};
        points[8] = new int[]{165, 95};
        points[9] = new int[]{210, 125};
        points[10] = new int[]{160, 155};
        points[11] = new int[]{210, 180};
        routePoints = points;
    }

    public static void initClass() {
        Loader.load(44);
        initRoutePoints();
    }

    /**
     * Centers the panel on the canvas. With centerX 160 and centerY 120, originX is 160 - 130 = 30
     * and originY is 120 - 107 = 13.
     */
    public RouteMap() {
        this.height = 215;
        this.width = 260;
        originX = GameCanvas.centerX - this.width / 2;
        originY = GameCanvas.centerY - this.height / 2;
        closeButton = new Widget(TextResources.CloseLabel, -1, this);
        buttons.add(closeButton);
        // Pointer devices get the button 13 px in from the panel's top-right corner. Otherwise the
        // button goes, unpositioned, into the inherited fireImages field.
        if (MainCanvas.hasPointerEvents) {
            closeButton.configure(originX + this.width - 13, originY + 13, CardPanel.titleFont, "");
            return;
        }
        fireImages = closeButton;
    }

    @Override
    public final void paint(Painter painter) {
        if (previous != null) {
            previous.paint(painter);
        }
        MainCanvas.resetClip(painter);
        PanelRenderer.drawFramedPanel(painter, originX, originY, width, height, 0);
        PanelRenderer.drawOutlinedText(painter, title, GameCanvas.centerX, originY - 20, 2, 6, 5);
        // Starting at 1 links each stop to the one before it, so twelve stops give eleven
        // segments. -65536 is 0xFFFF0000, opaque red.
        for (int i = 1; i < routePoints.length; i++) {
            painter.setColor(-65536);
            painter.drawLine(originX + routePoints[i][0], originY + routePoints[i][1], originX + routePoints[i - 1][0], originY + routePoints[i - 1][1]);
        }
        for (int i = 0; i < routePoints.length; i++) {
            // The sprite is created lazily. On the paint that creates it, the marker for stop 0 is
            // drawn right after it is created.
            if (routeIcon == null) {
                routeIcon = new AnimatedSprite(SpriteImage.loadFromResource("/interface/kham_hanh_trinh.png"), 2);
            }
            if (stopIds[i] == -1) {
                routeIcon.draw(1, originX + routePoints[i][0], originY + routePoints[i][1], 0, 3, painter);
            } else {
                routeIcon.draw(0, originX + routePoints[i][0], originY + routePoints[i][1], 0, 3, painter);
            }
            ImageRef imageRef;
            // No icon is drawn while the cache returns null or an image that is not loaded yet, so
            // the icon may appear only on a later paint.
            if (stopIds[i] != -1 && (imageRef = SpriteCache.get(stopIds[i], SpriteCache.pvpIcons, (short) 2000)) != null && imageRef.image != null) {
                painter.drawImage(imageRef.image, originX + routePoints[i][0], originY + routePoints[i][1], 3);
            }
            // Labels of the lowest stops go below the marker, the rest above it
            if (routePoints[i][1] >= 175) {
                // Only the stops at indices 3 (y 175) and 11 (y 180) pass this test, so their
                // names sit 13 px below the point.
                Fonts.fontRenderer.draw(painter, stopNames[i], originX + routePoints[i][0], originY + routePoints[i][1] + 13, 2);
            } else {
                Fonts.fontRenderer.draw(painter, stopNames[i], originX + routePoints[i][0], originY + routePoints[i][1] - 23, 2);
            }
        }
        for (int i = 0; i < buttons.size(); i++) {
            Widget button;
            (button = (Widget) buttons.get(i)).draw(painter, button.posX, button.posY);
        }
    }

    @Override
    public final void onRelease(int actionKey, int posX) {
        // Action -1 comes from the close button. It re-enters the previous screen with that
        // screen's own back link, or activates the game state when there is no previous screen.
        switch (actionKey) {
            case -1:
                if (previous != null) {
                    previous.enter(previous.previous);
                    return;
                }
                MainCanvas.gameState.activate();
            default:
        }
    }

    @Override
    public final void handleHover() {
        if (buttons != null) {
            for (int i = 0; i < buttons.size(); i++) {
                ((Widget) buttons.get(i)).updateInput();
            }
        }
        super.handleHover();
    }

    /**
     * paint reads routePoints without a null check, so initRoutePoints must run again before the
     * next paint.
     */
    public static void clearStatics() {
        instance = null;
        routePoints = null;
    }
}
