/*
 * Shows a route map over the parent screen: a centred 260 by 215 panel with twelve fixed stops,
 * joined in order by lines, each drawn with a marker, an optional icon and a name. The caller must
 * fill names and icons with at least one entry per stop before the first paint. The close button
 * (action -1) returns to the parent's parent, or to the main screen when there is no parent. Stop
 * positions are static and shared by every instance, and clears drops them, so initNodes has to
 * run again before another paint.
 */
package game24;

public final class RouteMap extends MenuScreen {

    public String title = "";
    public static RouteMap instance;
    private int panelX;
    private int panelY;
    private int panelWidth;
    private int panelHeight;
    // Positions of the route stops, relative to the panel's top-left corner
    private static int[][] nodes;
    private SpriteSheet nodeSprites;
    private ActionButton closeButton;
    private ObjectList buttons = new ObjectList();
    public String[] names;
    public short[] icons;

    static {
        Static.regClass(132);
        cinitclone();
    }

    public static void initNodes() {
        // Order matters: paint joins each stop to the one before it, so reordering these pairs
        // changes the drawn path.
        nodes = new int[][]{new int[]{50, 55}, new int[]{60, 105}, new int[]{45, 155}, new int[]{90, 175}, new int[]{110, 125}, new int[]{100, 75}, new int[]{150, 45}, new int[]{210, 55}, new int[]{165, 95}, new int[]{210, 125}, new int[]{160, 155}, new int[]{210, 180}};
    }

    public static void cinitclone() {
        StaticInit.reserve(44);
        initNodes();
    }

    public RouteMap() {
        this.panelWidth = 260;
        this.panelHeight = 215;
        // Centres the panel, e.g. centerX 160 gives panelX 160 - 130 = 30.
        this.panelX = GameScreen.centerX - (this.panelWidth / 2);
        this.panelY = GameScreen.centerY - (this.panelHeight / 2);
        this.closeButton = new ActionButton(GameTexts.close, -1, this);
        this.buttons.add(this.closeButton);
        if (Game.wideLayout) {
            // The wide layout puts the close button 13 pixels in from the panel's top-right
            // corner; the narrow layout hands it to the screen's own close slot instead.
            this.closeButton.setLabel((this.panelX + this.panelWidth) - 13, this.panelY + 13, InfoPanel.WIDE_MGR, "");
        } else {
            this.narrowCloseWidget = this.closeButton;
        }
    }

    @Override
    public void paint(Painter g2) {
        if (this.parent != null) {
            this.parent.paint(g2);
        }
        Game.resetClip(g2);
        InterfaceDrawer.drawPanelFrame(g2, this.panelX, this.panelY, this.panelWidth, this.panelHeight, 0);
        InterfaceDrawer.drawOutlinedText(g2, this.title, GameScreen.centerX, this.panelY - 20, 2, 15 - 9, 3 + 2);
        // Starting at 1 joins stop i to stop i - 1, giving 11 segments for 12 stops.
        for (int i2 = 1; i2 < nodes.length; i2++) {
            g2.setColor(-65536);
            g2.drawLine(this.panelX + nodes[i2][0], this.panelY + nodes[i2][1], this.panelX + nodes[i2 - 1][0], this.panelY + nodes[i2 - 1][1]);
        }
        for (int i3 = 0; i3 < nodes.length; i3++) {
            SpriteFrame b2 = null;
            if (this.nodeSprites == null) {
                // Loaded on the first paint and then reused; the sheet holds two frames.
                this.nodeSprites = new SpriteSheet(LoadedImage.loadResource("/interface/kham_hanh_trinh.png"), 2);
            }
            // An icon of -1 marks a stop with no icon and uses marker frame 1; any other value
            // uses frame 0 and also tries to draw that icon.
            if (this.icons[i3] == -1) {
                this.nodeSprites.drawFrame(1, this.panelX + nodes[i3][0], this.panelY + nodes[i3][1], 0, 3, g2);
            } else {
                this.nodeSprites.drawFrame(0, this.panelX + nodes[i3][0], this.panelY + nodes[i3][1], 0, 3, g2);
            }
            // The icon is skipped when the lookup returns null or has no image.
            if (this.icons[i3] != -1 && (b2 = Sprites.lookup(this.icons[i3], Sprites.pvpIcons, (short) 2000)) != null && b2.image != null) {
                g2.drawImage(b2.image, this.panelX + nodes[i3][0], this.panelY + nodes[i3][1], 3);
            }
            // Labels sit 23 pixels above the stop, except for the lowest stops (y 175 and 180),
            // whose labels go 13 pixels below.
            if (nodes[i3][1] >= 175) {
                Fonts.small.drawString(g2, this.names[i3], this.panelX + nodes[i3][0], this.panelY + nodes[i3][1] + 13, 2);
            } else {
                Fonts.small.drawString(g2, this.names[i3], this.panelX + nodes[i3][0], (this.panelY + nodes[i3][1]) - 23, 2);
            }
        }
        for (int i4 = 0; i4 < this.buttons.size(); i4++) {
            ActionButton g0 = (ActionButton) this.buttons.get(i4);
            g0.drawAt(g2, g0.posX, g0.posY);
        }
    }

    @Override
    public void onAction(int i2, int i3) {
        switch (i2) {
            case -1:
                if (this.parent != null) {
                    this.parent.openFrom(this.parent.parent);
                    return;
                } else {
                    Game.mainScreen.show();
                    return;
                }
            default:
                return;
        }
    }

    @Override
    public void handleInput() {
        if (this.buttons != null) {
            for (int i2 = 0; i2 < this.buttons.size(); i2++) {
                ((ActionButton) this.buttons.get(i2)).updateInput();
            }
        }
        // Buttons take their input before the inherited handling runs.
        super.handleInput();
    }

    public static void clears() {
        instance = null;
        nodes = null;
    }
}
