/*
 * Shows a centered 260 by 215 panel that plots a fixed route of twelve points, joins each point to
 * the previous one with a line, and marks every point with a tile, an optional icon looked up by
 * its step id, and a label. Callers fill stepIds and stepLabels before painting; paint indexes
 * both by route point, so each needs at least as many entries as routePoints. The route table is
 * static: the class initializer builds it and clears drops it. The close button, with id -1, is
 * handled in onRelease.
 */
package game15;

public final class JourneyMapScreen extends BaseScreen {
    public String title;
    public static JourneyMapScreen instance;
    private int left;
    private int top;
    private int width;
    private int height;
    /**
     * Offsets (x, y) from the panel's top-left corner; order matters because paint joins each
     * point to the one before it.
     */
    private static int[][] routePoints;
    private TileSprite mapImage;
    private Widget closeButton;
    private ObjectList buttons;
    public String[] stepLabels;
    public short[] stepIds;

    static {
        Static.regClass(132);
        cinitclone();
    }

    public JourneyMapScreen() {
        this.title = "";
        this.buttons = new ObjectList();
        this.width = 260;
        this.height = 215;
        // Centers the panel on screen, e.g. centerX 160 gives left = 160 - 130 = 30.
        this.left = GameScreen2.centerX - this.width / 2;
        this.top = GameScreen2.centerY - this.height / 2;
        this.closeButton = new Widget(GameStrings.closeLabel, -1, this);
        this.buttons.add(this.closeButton);
        // On touch screens the close button sits 13 pixels in from the panel's top-right corner;
        // otherwise it becomes the key-driven close widget.
        if (GameMain.touchEnabled) {
            this.closeButton.configure(this.left + this.width - 13, this.top + 13, ItemPanel.headerFont, "");
        } else {
            this.closeWidget = this.closeButton;
        }
    }

    public final void paint(final Painter g) {
        // The screen underneath is painted first so this panel appears over it.
        if (this.next != null) {
            this.next.paint(g);
        }
        GameMain.applyCamera(g);
        PanelRenderer.drawPanel(g, this.left, this.top, this.width, this.height, 0);
        PanelRenderer.drawOutlinedText(g, this.title, GameScreen2.centerX, this.top - 20, 2, 6, 5);
        for (int i = 1; i < JourneyMapScreen.routePoints.length; ++i) {
            g.setColor(-65536);
            g.drawLine(this.left + JourneyMapScreen.routePoints[i][0], this.top + JourneyMapScreen.routePoints[i][1], this.left + JourneyMapScreen.routePoints[i - 1][0], this.top + JourneyMapScreen.routePoints[i - 1][1]);
        }
        for (int i = 0; i < JourneyMapScreen.routePoints.length; ++i) {
            // The tile sheet is loaded on first use; on that pass the point gets no tile, only its
            // icon and label.
            if (this.mapImage == null) {
                this.mapImage = new TileSprite(ScaledImage.loadResource("/interface/kham_hanh_trinh.png"), 2);
            } else if (this.stepIds[i] == -1) {
                this.mapImage.drawTile(1, this.left + JourneyMapScreen.routePoints[i][0], this.top + JourneyMapScreen.routePoints[i][1], 0, 3, g);
            } else {
                this.mapImage.drawTile(0, this.left + JourneyMapScreen.routePoints[i][0], this.top + JourneyMapScreen.routePoints[i][1], 0, 3, g);
            }
            SpriteHandle cacheValue;
            // The icon is drawn only when the step has an id and the cache returns a handle whose
            // image is ready; otherwise the point shows just its tile.
            if (this.stepIds[i] != -1 && (cacheValue = ImageLoader.get(this.stepIds[i], ImageLoader.pvpIcons, (short) 2000)) != null && cacheValue.image != null) {
                g.drawImage(cacheValue.image, this.left + JourneyMapScreen.routePoints[i][0], this.top + JourneyMapScreen.routePoints[i][1], 3);
            }
            // Points with y of 175 or more (the two lowest, at 175 and 180) put their label 13
            // pixels below the point; all others put it 23 pixels above.
            if (JourneyMapScreen.routePoints[i][1] >= 175) {
                Fonts.FontRenderer.drawTextAligned(g, this.stepLabels[i], this.left + JourneyMapScreen.routePoints[i][0], this.top + JourneyMapScreen.routePoints[i][1] + 13, 2);
            } else {
                Fonts.FontRenderer.drawTextAligned(g, this.stepLabels[i], this.left + JourneyMapScreen.routePoints[i][0], this.top + JourneyMapScreen.routePoints[i][1] - 23, 2);
            }
        }
        for (int i = 0; i < this.buttons.size(); ++i) {
            final Widget b;
            (b = (Widget) this.buttons.get(i)).drawAt(g, b.posX, b.posY);
        }
    }

    public final void onRelease(final int id, final int n) {
        switch (id) {
            case -1: {
                // With a screen underneath, that screen is relinked to its own successor;
                // otherwise the HUD goes back one step.
                if (this.next != null) {
                    this.next.linkTo(this.next.next);
                } else {
                    GameMain.hud.goBack();
                }
            }
        }
    }

    public final void updateHover() {
        if (this.buttons != null) {
            for (int i = 0; i < this.buttons.size(); ++i) {
                ((Widget) this.buttons.get(i)).updateInput();
            }
        }
        super.updateHover();
    }

    public static void initRoutePoints(){routePoints = new int[][] {{50, 55}, {60, 105}, {45, 155}, {90, 175}, {110, 125}, {100, 75}, {150, 45}, {210, 55}, {165, 95}, {210, 125}, {160, 155}, {210, 180}};}

    /**
     * paint reads routePoints, so after clears sets it to null, initRoutePoints must run again
     * before this screen is drawn.
     */
    public static void cinitclone(){IntList.add((int)44);initRoutePoints();}

    public static void clears(){instance=null;routePoints=null;}}
