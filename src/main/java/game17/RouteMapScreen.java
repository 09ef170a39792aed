/*
 * Draws a fixed 260 by 215 route map panel centred on the canvas, over whatever the parent screen
 * paints, with a close button. The map has twelve static points joined in order by lines. Each
 * point gets a marker, an optional PvP icon and a label. The static point table is filled when the
 * class loads and emptied by clearStatics. Each paint reads the public labels and routeIds arrays
 * index for index against that table. Closing returns to the parent's parent or, with no parent,
 * reactivates the game state.
 */
package game17;

public final class RouteMapScreen
        extends Screen {
    public String title = "";
    public static RouteMapScreen instance;

    private int left;
    private int top;
    private int width;
    private int height;

    /**
     * Offsets of each point from the panel's top-left corner, in drawing order; paint joins every
     * point to the one before it, so reordering entries reshapes the drawn route.
     */
    private static int[][] routePoints;

    private TiledSprite mapIcon;
    private Widget closeButton;
    private ObjectList buttons = new ObjectList();
    /**
     * labels and routeIds must each hold at least routePoints.length (twelve) entries, or paint
     * throws an index exception.
     */
    public String[] labels;
    public short[] routeIds;

    public static void initRoutePoints() {
        routePoints = new int[][] {
                        new int[] { 50, 55 }, new int[] { 60, 105 }, new int[] { 45, 155 },
                        new int[] { 90, 175 }, new int[] { 110, 125 }, new int[] { 100, 75 },
                        new int[] { 150, 45 }, new int[] { 210, 55 }, new int[] { 165, 95 },
                        new int[] { 210, 125 }, new int[] { 160, 155 }, new int[] { 210, 180 }
        };
    }

    public static void initStatics() {
        Loader.addValue(44);
        initRoutePoints();
    }

    public RouteMapScreen() {
        width = 260;
        height = 215;
        // Centring by half size: with a centerX of 160, left is 160 - 130 = 30.
        left = TouchGameCanvas.centerX - width / 2;
        top = TouchGameCanvas.centerY - height / 2;
        closeButton = new Widget(UiStrings.closeLabel, -1, this);
        buttons.add(closeButton);
        if (GameCanvas2.touchEnabled) {
            closeButton.setup(left + width - 13, top + 13, HudPanel.frameTop, "");
        } else {
            // Without touch input the close widget gets no on-screen position here and is stored
            // in the inherited fireImages field instead.
            fireImages = closeButton;
        }
    }

    public final void paint(GraphicsWrapper g) {
        if (parent != null) {
            parent.paint(g);
        }
        GameCanvas2.resetTranslation(g);
        PanelRenderer.drawPanelFrame(g, left, top, width, height, 0);
        PanelRenderer.drawOutlinedText(g, title, TouchGameCanvas.centerX, top - 20, 2, 6, 5);
        // Starting at 1 makes each segment run from point i-1 to point i, giving eleven segments
        // for twelve points.
        for (int i = 1; i < routePoints.length; i++) {
            g.setColor(-65536);
            g.drawLine(left + routePoints[i][0], top + routePoints[i][1],
                    left + routePoints[i - 1][0], top + routePoints[i - 1][1]);
        }
        for (int i = 0; i < routePoints.length; i++) {
            // The two-frame icon sheet is loaded on the first paint and reused afterwards.
            if (mapIcon == null) {
                mapIcon = new TiledSprite(Picture.loadFromResource("/interface/kham_hanh_trinh.png"), 2);
            }
            // A routeId of -1 selects marker frame 1; any other id selects frame 0.
            if (routeIds[i] == -1) {
                mapIcon.draw(1, left + routePoints[i][0], top + routePoints[i][1], 0, 3, g);
            } else {
                mapIcon.draw(0, left + routePoints[i][0], top + routePoints[i][1], 0, 3, g);
            }
            AnimationFrame frame;
            // The PvP icon is drawn over the marker only when the id is set and the cache returns
            // a frame whose image is loaded; otherwise the point shows just its marker.
            if (routeIds[i] != -1 && (frame = ImageCache.getFrame(routeIds[i], ImageCache.pvpIcons, (short)2000)) != null &&
                    frame.image != null) {
                g.drawImage(frame.image, left + routePoints[i][0], top + routePoints[i][1], 3);
            }
            // Points at y 175 or more ({90,175} and {210,180}) put their label 13 pixels below the
            // point; the rest put it 23 pixels above.
            if (routePoints[i][1] >= 175) {
                Fonts.FontRenderer.drawString(g, labels[i],
                        left + routePoints[i][0], top + routePoints[i][1] + 13, 2);
            } else {
                Fonts.FontRenderer.drawString(g, labels[i],
                        left + routePoints[i][0], top + routePoints[i][1] - 23, 2);
            }
        }
        for (int i = 0; i < buttons.size(); i++) {
            Widget btn;
            (btn = (Widget)buttons.get(i)).draw(g, btn.anchorX, btn.anchorY);
        }
    }

    /**
     * Only the close widget's id -1 is handled; any other id is ignored.
     */
    public final void onAction(int widgetId, int type) {
        switch (widgetId) {
            case -1:
                if (parent != null) {
                    parent.open(parent.parent);
                } else {
                    GameCanvas2.gameState.activate();
                }
                break;
        }
    }

    public final void updateWidgets() {
        if (buttons != null) {
            for (int i = 0; i < buttons.size(); i++) {
                ((Widget)buttons.get(i)).updateHover();
            }
        }
        // This screen's own buttons get their hover state refreshed before the inherited widget
        // update runs.
        super.updateWidgets();
    }

    /**
     * After this, paint fails on the null routePoints until initRoutePoints runs again.
     */
    public static void clearStatics() {
        instance = null;
        routePoints = null;
    }

    static {
        // Loading the class runs initStatics, so routePoints is filled before any instance can be
        // painted.
        Static.regClass(132);
        initStatics();
    }
}
