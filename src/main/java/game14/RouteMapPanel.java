/*
 * Draws a centred 260×215 route map of twelve markers at fixed offsets, joined in array order by
 * lines, each with a name and, when its id is set, an icon. Callers must fill title, pointNames
 * and pointIds before drawing; both arrays are indexed by marker index, so they need at least as
 * many entries as pointCoords. The single button closes the map, returning to the parent's parent
 * or to the game state.
 */
package game14;

public final class RouteMapPanel extends MenuScreen {
    public String title = "";
    private int originX;
    private int originY;
    private int width;
    private int height;
    /**
     * Offsets from originX/originY, shared by all instances; initPointCoords rebuilds them and
     * clears sets them to null.
     */
    private static int[][] pointCoords;
    public String[] pointNames;
    /**
     * -1 means an empty point: marker frame 1 and no icon; any other id uses frame 0 and an icon
     * lookup.
     */
    public short[] pointIds;
    public static RouteMapPanel instance;
    private Animation mapIcon;
    private Button closeButton;

    private ObjectList buttons = new ObjectList();

    static {
        Static.regClass(132);
        cinitclone();
    }

    public static void initPointCoords() {
        pointCoords = new int[][] { { 50, 55 }, { 60, 105 }, { 45, 155 }, { 90, 175 },
                { 110, 125 }, { 100, 75 }, { 150, 45 }, { 210, 55 }, { 165, 95 }, { 210, 125 }, { 160, 155 },
                { 210, 180 } };
    }

    public static void cinitclone() {
        ClassInitializer.init(44);
        initPointCoords();
    }

    /**
     * The close button uses id -1, which onPress expects; on touch screens it sits 13 px inside
     * the top-right corner.
     */
    public RouteMapPanel() {
        this.width = 260;
        this.height = 215;
        this.originX = GameLoopCanvas.centerX - this.width / 2;
        this.originY = GameLoopCanvas.centerY - this.height / 2;
        this.closeButton = new Button(TextResources.Close, -1, this);
        this.buttons.add(this.closeButton);

        if (GameCanvas.touchScreen) {
            this.closeButton.setLayout(this.originX + this.width - 13, this.originY + 13, InfoPanel.buttonA,
                    "");
        } else {
            this.fireImages = this.closeButton;
        }
    }

    @Override
    public void drawOverlay(final Painter painter) {
        if (this.parent != null) {
            this.parent.drawOverlay(painter);
        }

        GameCanvas.applyCamera(painter);
        WidgetRenderer.drawBackgroundB(painter, this.originX, this.originY, this.width, this.height, 0);
        WidgetRenderer.drawOutlinedText(painter, this.title, GameLoopCanvas.centerX, this.originY - 20, 2, 6, 5);

        // Each point from index 1 is joined to the one before it, so the path follows array order;
        // -65536 equals 0xFFFF0000.
        for (int i = 1; i < pointCoords.length; ++i) {
            painter.setColor(-65536);
            painter.drawLine(this.originX + pointCoords[i][0],
                    this.originY + pointCoords[i][1],
                    this.originX + pointCoords[i - 1][0],
                    this.originY + pointCoords[i - 1][1]);
        }

        for (int i = 0; i < pointCoords.length; ++i) {
            // The marker image is loaded on the first pass through this loop and reused
            // afterwards.
            if (this.mapIcon == null) {
                this.mapIcon = new Animation(
                        SpriteImage.loadResource("/interface" + '/' + "kham_hanh_trinh.png"), 2);
            } else if (this.pointIds[i] == -1) {
                this.mapIcon.draw(1,
                        this.originX + pointCoords[i][0],
                        this.originY + pointCoords[i][1],
                        0,
                        3,
                        painter);
            } else {
                this.mapIcon.draw(0,
                        this.originX + pointCoords[i][0],
                        this.originY + pointCoords[i][1],
                        0,
                        3,
                        painter);
            }

            SpriteFrame frame;
            // An icon is drawn only when the id is set and findFrame returns a frame that has an
            // image; 2000 is passed as given.
            if (this.pointIds[i] != -1 && (frame = SpriteLoader.findFrame(this.pointIds[i],
                    SpriteLoader.pvpIcons, (short) 2000)) != null && frame.image != null) {
                painter.drawImage(frame.image,
                        this.originX + pointCoords[i][0],
                        this.originY + pointCoords[i][1],
                        3);
            }

            // names of the lowest points go below the marker
            if (pointCoords[i][1] >= 175) {
                // Points with y ≥ 175 (indexes 3 and 11) put their name 13 px below the marker;
                // all others put it 23 px above.
                Fonts.FontRenderer.drawText(painter,
                        this.pointNames[i],
                        this.originX + pointCoords[i][0],
                        this.originY + pointCoords[i][1] + 13,
                        2);
            } else {
                Fonts.FontRenderer.drawText(painter,
                        this.pointNames[i],
                        this.originX + pointCoords[i][0],
                        this.originY + pointCoords[i][1] - 23,
                        2);
            }
        }

        for (int i = 0; i < this.buttons.size(); ++i) {
            Button b;
            (b = (Button) this.buttons.get(i)).draw(painter, b.x, b.y);
        }
    }

    @Override
    public void onPress(final int button, final int unused) {
        switch (button) {
            case -1:
                if (this.parent != null) {
                    this.parent.show(this.parent.parent);
                } else {
                    GameCanvas.gameState.enter();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void handleSlotClicks() {
        // Button input is handled before the inherited slot handling.
        if (this.buttons != null) {
            for (int i = 0; i < this.buttons.size(); ++i) {
                ((Button) this.buttons.get(i)).updateMouse();
            }
        }

        super.handleSlotClicks();
    }

    /**
     * Also drops the shared coordinates; initPointCoords must run again before any drawing.
     */
    public static void clears() {
        RouteMapPanel.instance = null;
        RouteMapPanel.pointCoords = null;
    }
}
