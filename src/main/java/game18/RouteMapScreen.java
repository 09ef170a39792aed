/*
 * Draws a fixed route of twelve points on a 260x215 panel. Red lines join consecutive points, and
 * each point gets an icon frame, an optional marker sprite and a label; a close button returns to
 * the previous screen. Point positions are static and shared by all instances. title, labels and
 * markers are public fields that draw reads by point index, so labels and markers each need at
 * least one entry per point.
 */
package game18;

public final class RouteMapScreen extends Screen {

    public String title = "";

    public static RouteMapScreen instance;

    /**
     * Top-left corner of the panel; every route coordinate is an offset from it.
     */
    private int originX;
    private int originY;
    private int width;
    private int height;

    /**
     * Twelve {x, y} offsets in route order, set at class initialization and nulled by clears; draw
     * needs them to be set.
     */
    private static int[][] routePoints;

    /**
     * Two-frame icon sheet, loaded on the first draw and kept afterwards.
     */
    private FrameSequence mapIcon;

    private Button closeButton;

    private ObjectList buttons = new ObjectList();

    public String[] labels;
    /**
     * Sprite id per point: -1 selects icon frame 1 and no sprite, any other value selects frame 0
     * plus a sprite from the 2000 cache.
     */
    public short[] markers;

    // ---------------------- Instance initializer block -----------------------
    {
        // The panel is centred on screen: with width 260, originX is centerX - 130.
        height = 215;
        width = 260;
        originX = GameCanvas.centerX - width / 2;
        originY = GameCanvas.centerY - height / 2;

        // -1 is the only action onDrag handles.
        closeButton = new Button(UiText.closeLabel, -1, this);
        buttons.add(closeButton);

        // With pointer input the button sits 13 pixels in from the panel's top-right corner;
        // otherwise it is assigned as rightWidget.
        if (MainCanvas.hasPointerEvents) {
            closeButton.configure(originX + width - 13, originY + 13,
                    InfoPanel.fontSmall, "");
        } else {
            rightWidget = closeButton;
        }
    }

    // ---------------------- draw -----------------------
    public final void draw(Canvas2D g) {
        if (this.parent != null) {
            this.parent.draw(g);
        }

        MainCanvas.resetClipToScreen(g);

        PanelRenderer.drawPanelFrame(g, this.originX, this.originY,
                this.width, this.height, 0);

        PanelRenderer.drawGlowText(g, this.title, GameCanvas.centerX,
                this.originY - 20, 2, 6, 5);

        // Route lines
        for (int i = 1; i < routePoints.length; i++) {
            // Each line joins point i to point i-1, so 12 points give 11 lines; the low 24 bits of
            // -65536 are 0xFF0000, red.
            g.setColor(-65536);
            g.drawLine(this.originX + routePoints[i][0],
                    this.originY + routePoints[i][1],
                    this.originX + routePoints[i - 1][0],
                    this.originY + routePoints[i - 1][1]);
        }

        // Icons and labels
        for (int i = 0; i < routePoints.length; i++) {
            // The icon sheet loads on the first pass through this loop.
            if (this.mapIcon == null) {
                this.mapIcon = new FrameSequence(
                        ScalableImage.loadResource(
                                "/interface/kham_hanh_trinh.png"), 2);
            }
            if (this.markers[i] == -1) {
                this.mapIcon.drawFrame(1,
                        this.originX + routePoints[i][0],
                        this.originY + routePoints[i][1],
                        0, 3, g);
            } else {
                this.mapIcon.drawFrame(0,
                        this.originX + routePoints[i][0],
                        this.originY + routePoints[i][1],
                        0, 3, g);
            }

            SpriteFrame sprite;
            // The sprite is drawn only when a marker is set and the cache returns a sprite with a
            // loaded image; otherwise only the icon shows.
            if (this.markers[i] != -1
                    && (sprite = SpriteCache.getSprite(this.markers[i],
                            SpriteCache.sprites2000, (short) 2000)) != null
                    && sprite.image != null) {
                g.drawImage(sprite.image,
                        this.originX + routePoints[i][0],
                        this.originY + routePoints[i][1],
                        3);
            }

            // Labels go 13 pixels below points with y 175 or more and 23 above the rest; of the
            // twelve points, only (90, 175) and (210, 180) get their label below.
            if (routePoints[i][1] >= 175) {
                Fonts.FontRenderer.drawText(g, this.labels[i],
                        this.originX + routePoints[i][0],
                        this.originY + routePoints[i][1] + 13,
                        2);
            } else {
                int labelY = this.originY + routePoints[i][1] - 23;
                String label = this.labels[i];
                int labelX = this.originX + routePoints[i][0];
                Fonts.FontRenderer.drawText(g, label, labelX, labelY, 2);
            }
        }

        for (int i = 0; i < this.buttons.size(); i++) {
            Button b = (Button) this.buttons.get(i);
            b.draw(g, b.posX, b.posY);
        }
    }

    // ---------------------- updateWidgets -----------------------
    public final void updateWidgets() {
        // Buttons handle input before the base class update runs.
        if (this.buttons != null) {
            for (int i = 0; i < this.buttons.size(); i++) {
                Button b = (Button) this.buttons.get(i);
                b.handleInput();
            }
        }
        super.updateWidgets();
    }

    // ---------------------- onDrag -----------------------
    public final void onDrag(int action, int param) {
        // Action -1 calls openFrom on the parent, passing the parent's parent, or activates
        // gameState when there is no parent.
        switch (action) {
        case -1:
            if (this.parent != null) {
                this.parent.openFrom(this.parent.parent);
            } else {
                MainCanvas.gameState.activate();
            }
            break;
        default:
            break;
        }
    }

    /**
     * After clears, initRoutePoints must run again before draw, which indexes routePoints.
     */
    public static void clears() {
        instance = null;
        routePoints = null;
    }

    public static void initRoutePoints() {
        routePoints = new int[][]{
                { 50,  55},
                { 60, 105},
                { 45, 155},
                { 90, 175},
                {110, 125},
                {100,  75},
                {150,  45},
                {210,  55},
                {165,  95},
                {210, 125},
                {160, 155},
                {210, 180}
        };
    }

    /**
     * During class initialization, registers 44 with Class229 and builds the route table.
     */
    public static void cinitclone() {
        Class229.add(44);
        initRoutePoints();
    }

    static {
        Static.regClass(132);
        cinitclone();
    }

}
