/*
 * Shows a centred pop-up that lists item rows or a three-column grid and reveals them one at a
 * time, or, in state 22, floats the rows upward above a creature and then closes itself. init or
 * initList sets the byte state, and drawInfo, reset and activateCurrent use it to pick the layout,
 * the banner style, the reveal and the input rules. reset is the per-frame step: it advances
 * effects, the row reveal, the state-21 opening animation and the floating rows, and drawInfo
 * paints from the same fields. paintList records listTop so that reset can place reveal effects
 * beside the next row. The colour tables and the lazily loaded grid images are static and shared
 * by every instance, and clears drops the tables.
 */
package game22;

// Pop-up dialog that lists items, with an animated reveal and a floating-row variant.
public final class MenuDialog extends PopupPanel {
    /**
     * Rows shown by the dialog, in display order; state 20 lays them out three per grid row.
     */
    private Projectile[] items35;
    /**
     * Caption painted just above the rows. init sets it for states 0 to 3 and 10 upward, so states
     * 4 to 9 keep the earlier text.
     */
    private String message = "";
    private Creature4 anchor = null; // Creature above which the floating rows are drawn.
    private int visibleCount = 0;    // Number of rows revealed so far.
    /**
     * Frame counter shared by the reveal, which shows one row every 10 frames, and by the state-21
     * opening animation, where it also indexes offsets.
     */
    private int frame;
    /**
     * Y of the first row as last painted by paintList; reset uses it to place the reveal effect
     * beside the next row.
     */
    private int listTop;
    /**
     * Pixels each floating row rises per frame in state 22: 3, or 4 when there are five or more
     * rows.
     */
    private int scrollStep;
    /**
     * Frames counted after every floating row has reached posY 0; at 40 the dialog closes.
     */
    private int settledFrames;
    /**
     * Frames since state 22 began; at 200 the dialog closes whatever the rows are doing.
     */
    private int age;
    /**
     * Sprite key passed to ImageCache.getSprite for the state-21 animation.
     */
    private short npcId;
    /**
     * Sprite strip for the state-21 animation; it stays null until the sprite is available, and
     * reset retries the load every five frames.
     */
    private FrameSequence animation3;
    /**
     * Item checked in state 1 to decide whether a continue button is added; shared by every
     * instance and cleared by clears.
     */
    public static Item lastChoice;
    private byte colorIndex = -1;  // Optional style/background index for decorated dialog screens.
    private byte phase = 0;       // Phase of the opening animation in state 21.
    /**
     * Three colours per banner style, from outer to inner, indexed as colorIndex * 3, + 1 and + 2.
     */
    private static int[] colors;
    /**
     * Grid strip colours: entries 0 and 1 are the outer fill for even and odd rows, and entries 2
     * and 3 are the inner fill.
     */
    private static int[] frameColors;
    /**
     * Vertical offsets for the three slices of the state-21 sprite, with one row of three values
     * per animation frame.
     */
    private int[][] offsets;

    static {
        // Runs once when the class loads, so the colour tables exist before any dialog is painted.
        Static.regClass(3);
        cinitclone();
    }

    /**
     * Rebuilds both colour tables; this must run again after clears has set them to null.
     */
    public static void initColorTables() {
        colors = new int[]{-9426176, -7714290, -7714290, -10158080, -7602176, -4784128, -15400104, -14283131, -12574276, -9947390, -6662127, -3373778, -15727484, -15597386, -13035009, -16513215, -15657359, -15195190};
        frameColors = new int[]{-1392245, -3563155, -863583, -2968700};
    }

    /**
     * Class-load setup: adds 59 to IntList, then fills the colour tables.
     */
    public static void cinitclone() {
        IntList.add(59);
        initColorTables();
    }

    /**
     * Builds the 38 rows of offsets. Every row keeps the middle slice at 0 and moves the outer
     * slices in opposite directions, as [-1,0,1], [0,0,0] or [1,0,-1], so the sprite rocks like a
     * seesaw. Rows 0 to 17 change every two frames and later rows almost every frame, so the
     * rocking speeds up. The row count also sets how many frames phase 0 of state 21 lasts.
     */
    public MenuDialog() {
        int[][] array = new int[38][];
        int[] array2 = new int[3];
        array2[0] = -1;
        array2[2] = 1;
        array[0] = array2;
        int[] array3 = new int[3];
        array3[0] = -1;
        array3[2] = 1;
        array[1] = array3;
        array[2] = new int[3];
        array[3] = new int[3];
        int[] array4 = new int[3];
        array4[0] = 1;
        array4[2] = -1;
        array[4] = array4;
        int[] array5 = new int[3];
        array5[0] = 1;
        array5[2] = -1;
        array[5] = array5;
        int[] array6 = new int[3];
        array6[0] = -1;
        array6[2] = 1;
        array[6] = array6;
        int[] array7 = new int[3];
        array7[0] = -1;
        array7[2] = 1;
        array[7] = array7;
        array[8] = new int[3];
        array[9] = new int[3];
        int[] array8 = new int[3];
        array8[0] = 1;
        array8[2] = -1;
        array[10] = array8;
        int[] array9 = new int[3];
        array9[0] = 1;
        array9[2] = -1;
        array[11] = array9;
        int[] array10 = new int[3];
        array10[0] = -1;
        array10[2] = 1;
        array[12] = array10;
        int[] array11 = new int[3];
        array11[0] = -1;
        array11[2] = 1;
        array[13] = array11;
        array[14] = new int[3];
        array[15] = new int[3];
        int[] array12 = new int[3];
        array12[0] = 1;
        array12[2] = -1;
        array[16] = array12;
        int[] array13 = new int[3];
        array13[0] = 1;
        array13[2] = -1;
        array[17] = array13;
        int[] array14 = new int[3];
        array14[0] = -1;
        array14[2] = 1;
        array[18] = array14;
        array[19] = new int[3];
        int[] array15 = new int[3];
        array15[0] = 1;
        array15[2] = -1;
        array[20] = array15;
        int[] array16 = new int[3];
        array16[0] = -1;
        array16[2] = 1;
        array[21] = array16;
        array[22] = new int[3];
        int[] array17 = new int[3];
        array17[0] = 1;
        array17[2] = -1;
        array[23] = array17;
        int[] array18 = new int[3];
        array18[0] = -1;
        array18[2] = 1;
        array[24] = array18;
        array[25] = new int[3];
        int[] array19 = new int[3];
        array19[0] = 1;
        array19[2] = -1;
        array[26] = array19;
        int[] array20 = new int[3];
        array20[0] = -1;
        array20[2] = 1;
        array[27] = array20;
        array[28] = new int[3];
        int[] array21 = new int[3];
        array21[0] = 1;
        array21[2] = -1;
        array[29] = array21;
        array[30] = new int[3];
        int[] array22 = new int[3];
        array22[0] = 1;
        array22[2] = -1;
        array[31] = array22;
        int[] array23 = new int[3];
        array23[0] = -1;
        array23[2] = 1;
        array[32] = array23;
        array[33] = new int[3];
        int[] array24 = new int[3];
        array24[0] = 1;
        array24[2] = -1;
        array[34] = array24;
        int[] array25 = new int[3];
        array25[0] = -1;
        array25[2] = 1;
        array[35] = array25;
        array[36] = new int[3];
        int[] array26 = new int[3];
        array26[0] = 1;
        array26[2] = -1;
        array[37] = array26;
        this.offsets = array;
    }

    // Opens the dialog for the given type, laying out the item rows and buttons.
    public final void init(byte b, String s, String s2, Projectile[] varSlotArray, short c) {
        // Clears any animation left from an earlier use of this instance before the state decides
        // whether to load a new one.
        this.animation3 = null;
        this.state = b;
        this.items35 = varSlotArray;
        this.title = s;
        this.npcId = c;
        this.rowHeight = 22;
        this.spareItems.clear();
        this.font = Fonts.FontRenderer;
        // Restarts the shared counter; visibleCount is set per state below.
        this.frame = 0;
        super.reset22();
        this.items = new ObjectList();
        // States 0 and 3 show every row at once under the bonus caption. States 1, 2 and 10 upward
        // start with no rows revealed, and reset then reveals them one by one. States 4 to 9 take
        // neither branch.
        if (b != 0 && b != 3) {
            if (b == 1 || b == 2 || b >= 10) {
                this.rowHeight = 26;
                this.message = GameTextTable.receivedLabel;
                this.visibleCount = 0;
                // States 10 to 19 pick banner style b - 10; for example, state 12 uses colors[6]
                // to colors[8].
                if (b >= 10 && b < 20) {
                    this.colorIndex = (byte) (b - 10);
                }
                // State 1 offers continue only when the hero still holds more than one of the last
                // chosen item, matched on both itemId and type; the first match decides.
                if (b == 1) {
                    boolean b2 = false;
                    if (MenuDialog.lastChoice != null) {
                        for (int i = 0; i < Hero.allUnits.size(); ++i) {
                            final Item itemFromHero;
                            if ((itemFromHero = (Item) Hero.allUnits.get(i)).itemId == MenuDialog.lastChoice.itemId && itemFromHero.type == MenuDialog.lastChoice.type) {
                                b2 = itemFromHero.quantity > 1;
                                break;
                            }
                        }
                    }
                    if (b2) {
                        final ButtonWidget button2 = new ButtonWidget(GameTextTable.continueLabel, 11, this);
                        this.items.add(button2);
                    }
                } else if (b == 21) {
                    this.animation3 = null;
                    this.visibleCount = this.items35.length;
                    SpriteFrame spriteFrame;
                    if ((spriteFrame = ImageCache.getSprite(this.npcId, ImageCache.defaultSet, (short) 23000)) != null && spriteFrame.image != null) {
                        this.animation3 = new FrameSequence(spriteFrame.image, 2);
                    }
                    this.spareItems.add(WorldScreen.createCenterEffect(GameCanvas.centerX, GameCanvas.centerY));
                }
            }
        } else {
            this.message = GameTextTable.bonusLabel;
            this.visibleCount = this.items35.length;
        }
        // Every state gets a close button with action id 10, added after any continue button.
        this.closeButton = new ButtonWidget(GameTextTable.closeLabel, 10, this);
        this.items.add(this.closeButton);
        this.labels = null;
        // Width starts at 160 and grows to fit the widest row text plus 60, then is capped at the
        // screen width. Example: a row 130 pixels wide needs 190, so width becomes 190.
        this.width = 160;
        if (varSlotArray != null) {
            for (int i = 0; i < varSlotArray.length; ++i) {
                String string = varSlotArray[i].slot + " " + varSlotArray[i].name;
                // Kind 3 rows show only the name, without the slot prefix, matching how the rows
                // are painted.
                if (varSlotArray[i].kind == 3) {
                    string = varSlotArray[i].name;
                }
                final int stringWidth;
                if ((stringWidth = Fonts.labelFont.stringWidth(string)) + 60 > this.width) {
                    this.width = stringWidth + 60;
                }
            }
        }
        if (this.width > GameCanvas.screenWidth) {
            this.width = GameCanvas.screenWidth;
        }
        // The grid state uses a fixed width and 44-pixel cells, overriding the width computed
        // above.
        if (b == 20) {
            this.width = 190;
            this.rowHeight = 44;
        }
        int n = 0;
        // Description text wraps to the inner width, and each wrapped line adds one line height.
        if (s2 != null && s2.length() > 0) {
            this.labels = this.font.wrapText(s2, this.width - 20);
            n = this.labels.length;
        }
        // Base height covers the text lines, the spacing, one button row, one row of caption space
        // and the footer; the rows are added below.
        this.height = MainCanvas.lineHeight * n + PopupPanel.extraSpacing + (ButtonWidget.defaultHeight + this.rowHeight);
        this.height += MainCanvas.footerHeight;
        if (this.items35 != null) {
            // State 3 rows are 50 pixels tall. colorIndex ends as regionId - 500 of the last row,
            // because each pass overwrites it.
            if (b == 3) {
                this.height += this.items35.length * 50;
                if (this.items35 != null) {
                    for (int j = 0; j < this.items35.length; ++j) {
                        this.colorIndex = (byte) (this.items35[j].regionId - 500);
                    }
                }
            } else if (b == 20) {
                // The grid height replaces the total computed so far: one rowHeight for every
                // three items plus one more, then a button row. Example: 9 items give (3 + 1) * 44
                // = 176 plus the button height, and 7 items give 3 * 44 = 132.
                this.height = (this.items35.length / 3 + 1) * this.rowHeight + ButtonWidget.defaultHeight;
            } else {
                this.height += this.items35.length * this.rowHeight;
            }
        }
        // Keeps the style index within the frames of labelSlot105 when decorated banners are
        // drawn.
        if (!MainCanvas.lowGraphics && this.colorIndex >= InterfaceDrawer.labelSlot105.frameCount) {
            this.colorIndex = (byte) (InterfaceDrawer.labelSlot105.frameCount - 1);
        }
        // maxWidth keeps the target width while currentWidth starts at 5; the plain-frame branch
        // of drawInfo draws and clips to currentWidth.
        this.maxWidth = this.width;
        this.currentWidth = 5;
        // Centres the panel on screen, raised by 5 pixels.
        this.x = GameCanvas.centerX - this.width / 2;
        this.y = GameCanvas.centerY - this.height / 2 - 5;
        super.layoutButtons(-2, false);
    }

    // Shows the items as rows floating up above a creature and adds them to the message log.
    public final void initList(byte b, String s, String s2, Projectile[] items36, short c, final Creature4 npc) {
        // Sets up state 22, which has no panel: drawInfo draws the rows above the anchor, and
        // reset moves them and closes the dialog.
        this.animation3 = null;
        this.state = b;
        this.items35 = items36;
        this.title = s;
        this.npcId = c;
        this.anchor = npc;
        this.scrollStep = 3;
        if (this.items35.length >= 5) {
            this.scrollStep = 4;
        }
        // Logs a header row, then one row per item using the same text rules as the painted rows.
        MainCanvas.messageLog.addRow(GameTextTable.superStunLabel, "", "-- " + s2 + " --", (byte) 1, false, 0);
        for (int i = 0; i < this.items35.length; ++i) {
            // Staggers the rows 24 pixels apart below the start line, so row i appears after i *
            // 24 / scrollStep frames. Example: five rows at step 4 start at 0, -24, -48, -72 and
            // -96, and row 4 appears on frame 24.
            this.items35[i].posY = 0 - i * 24;
            String string = this.items35[i].slot + " " + this.items35[i].name;
            if (this.items35[i].kind == 3) {
                string = this.items35[i].name;
            }
            MainCanvas.messageLog.addRow(GameTextTable.superStunLabel, "", string, (byte) 1, false, 5);
        }
    }

    /**
     * Paints the current state. State 22 paints only the floating rows, and state 21 in phases 0
     * and 1 paints only the opening animation. All other cases paint the background, banner,
     * title, wrapped text, rows or grid, effects and buttons, in that order.
     */
    public final void drawInfo(final Painter painter) {
        if (this.state == 22) {
            for (int i = 0; i < this.items35.length; ++i) {
                final Projectile projectile;
                // posY counts up from 0 as the row rises, so the drawn y moves upward; rows
                // outside 0 to 119 are not drawn.
                if ((projectile = this.items35[i]).posY >= 0 && projectile.posY < 120) {
                    // Kind 99 rows use a fixed icon and join slot and name without a space.
                    if (projectile.kind == 99) {
                        painter.drawImage(InterfaceDrawer.spriteSlot15, this.anchor.posX, this.anchor.posY - 52 - projectile.posY, 3);
                        InterfaceDrawer.fontForStyle(projectile.style).drawString(painter, " " + projectile.slot + projectile.name, this.anchor.posX + 14, this.anchor.posY - 56 - projectile.posY, 0);
                    } else {
                        projectile.paintAt(painter, this.anchor.posX, this.anchor.posY - 52 - projectile.posY);
                        String string = projectile.slot + " " + projectile.name;
                        if (projectile.kind == 3) {
                            string = projectile.name;
                        }
                        InterfaceDrawer.drawTextBox(painter, string, this.anchor.posX + 15, this.anchor.posY - 56 - projectile.posY, 0, projectile.style);
                    }
                }
            }
            return;
        }
        MainCanvas.resetClip(painter);
        // In phases 0 and 1 of state 21, only effects whose frameDelay is -1 and the animation are
        // drawn; the method returns before the panel.
        if (this.state == 21 && (this.phase == 0 || this.phase == 1)) {
            for (int j = 0; j < this.spareItems.size(); ++j) {
                final PathSteerer steerer;
                if ((steerer = (PathSteerer) this.spareItems.get(j)).frameDelay == -1) {
                    steerer.drawAt(painter, 0, 0);
                }
            }
            this.paintAnimation(painter);
            MainCanvas.resetClip(painter);
            return;
        }
        if (this.state == 21) {
            InterfaceDrawer.drawBackgroundC(painter, GameCanvas.centerX - this.maxWidth / 2 - 4, this.y - 4, this.maxWidth + 8, this.height + 8);
            MainCanvas.resetClip(painter);
        } else if (this.state == 2 || this.state == 3 || (this.state >= 10 && this.state <= 19)) {
            InterfaceDrawer.drawBackgroundB(painter, GameCanvas.centerX - this.maxWidth / 2, this.y, this.maxWidth, this.height);
            MainCanvas.resetClip(painter);
        } else {
            InterfaceDrawer.drawPanelFrame(painter, GameCanvas.centerX - this.currentWidth / 2, this.y, this.currentWidth, this.height, 0);
            MainCanvas.resetClip(painter);
            painter.setClip(GameCanvas.centerX - this.currentWidth / 2, 0, this.currentWidth, GameCanvas.screenHeight);
        }
        final Painter g = painter;
        if (this.state == 21) {
            g.setColor(-1267638);
            g.fillRect(this.x + this.width / 2 - 45, this.y + 13, 90, 16);
            g.setColor(-6221);
            g.fillRect(this.x + this.width / 2 - 45, this.y + 14, 90, 14);
            g.setColor(-1826);
            g.fillRect(this.x + this.width / 2 - 45, this.y + 17, 90, 8);
            // The corner sprite is drawn at the left end of the bar and again, mirrored with
            // transform 2, at the right end.
            g.drawRegion(InterfaceDrawer.spriteSlot53, 0, 0, 16, 16, 0, this.x + this.width / 2 - 45 - 15, this.y + 11 + 2, 0);
            g.drawRegion(InterfaceDrawer.spriteSlot53, 0, 0, 16, 16, 2, this.x + this.width / 2 + 45 - 1, this.y + 11 + 2, 0);
        } else if (this.state == 20) {
            if (InterfaceDrawer.spriteArray62 == null) {
                loadButtonImages();
            }
            g.setColor(-6325937);
            g.fillRect(this.x + this.width / 2 - 60, this.y + 13, 120, 16);
            g.setColor(-4418715);
            g.fillRect(this.x + this.width / 2 - 60, this.y + 14, 120, 14);
            g.drawRegion(InterfaceDrawer.spriteArray62[0], 0, 0, 16, 16, 0, this.x + this.width / 2 - 60 - 15, this.y + 11 + 2, 0);
            g.drawRegion(InterfaceDrawer.spriteArray62[0], 0, 0, 16, 16, 2, this.x + this.width / 2 + 60 - 1, this.y + 11 + 2, 0);
        } else if (this.colorIndex < 0 || MainCanvas.lowGraphics) {
            g.setColor(-805042);
            g.fillRoundRect(this.x + 10, this.y + 12, this.width - 20, 16);
        } else {
            // Three nested rectangles, each one pixel inside the last, use the three colours of
            // the chosen style, with the style frame drawn at both ends.
            g.setColor(MenuDialog.colors[this.colorIndex * 3]);
            g.fillRect(this.x + 16, this.y + 11, this.width - 30, 20);
            g.setColor(MenuDialog.colors[this.colorIndex * 3 + 1]);
            g.fillRect(this.x + 17, this.y + 12, this.width - 32, 18);
            g.setColor(MenuDialog.colors[this.colorIndex * 3 + 2]);
            g.fillRect(this.x + 18, this.y + 13, this.width - 34, 16);
            InterfaceDrawer.labelSlot105.drawFrame(this.colorIndex, this.x + 15, this.y + 11 + 10, 0, 3, g);
            InterfaceDrawer.labelSlot105.drawFrame(this.colorIndex, this.x + 15 + this.width - 28, this.y + 11 + 10, 2, 3, g);
        }
        InterfaceDrawer.drawTextShadow8(painter, this.title, this.x + this.width / 2, this.y + 15, 2, 6, 5);
        // n2 is the running y: the wrapped text lines come first, then the rows or the grid below
        // them.
        int n2 = this.y + MainCanvas.footerHeight + 10;
        if (this.labels != null) {
            for (int k = 0; k < this.labels.length; ++k) {
                // In state 0 the first wrapped line is centred in labelFont as a heading; the
                // other lines are left aligned.
                if (k != 0 || this.state != 0) {
                    this.font.drawString(painter, this.labels[k], this.x + 15, n2, 0);
                } else {
                    Fonts.labelFont.drawString(painter, this.labels[k], this.x + this.width / 2, n2, 2);
                }
                n2 += MainCanvas.lineHeight;
            }
        }
        if (this.items35 != null) {
            if (this.state == 20) {
                this.paintGrid(painter, n2);
            } else {
                this.paintList(painter, n2);
            }
        }
        // Effects whose frameDelay is -1 are drawn only during the state-21 opening; the rest are
        // drawn here, over the contents.
        for (int l = 0; l < this.spareItems.size(); ++l) {
            final PathSteerer steerer2;
            if ((steerer2 = (PathSteerer) this.spareItems.get(l)).frameDelay != -1) {
                steerer2.draw(painter);
                steerer2.drawAt(painter, 0, 0);
            }
        }
        // Buttons draw last, at the positions set by layoutButtons.
        if (this.items != null) {
            for (int n3 = 0; n3 < this.items.size(); ++n3) {
                final ButtonWidget button2;
                (button2 = (ButtonWidget) this.items.get(n3)).drawButton(painter, button2.posX, button2.posY);
            }
            return;
        }
    }

    /**
     * In phase 0, while frame is below the 38 rows of offsets, draws the sprite as three vertical
     * slices, each shifted by its offsets entry. A random shake from MathUtils.randomSigned is
     * added: none before frame 10, range 2 on both axes for frames 10 to 23, and range 3
     * horizontally from frame 24. In phase 1 it draws frame 1 of the sequence, centred. Nothing is
     * drawn without a sprite.
     */
    private void paintAnimation(final Painter painter) {
        if (this.phase == 0) {
            if (this.animation3 != null) {
                final int frame;
                if ((frame = this.frame) < this.offsets.length) {
                    int n = 0;
                    int n2 = 0;
                    if (this.frame >= 10 && this.frame < 24) {
                        n = MathUtils.randomSigned(2);
                        n2 = MathUtils.randomSigned(2);
                    } else if (this.frame >= 24) {
                        n = MathUtils.randomSigned(3);
                        n2 = MathUtils.randomSigned(2);
                    }
                    for (int i = 0; i < 3; ++i) {
                        painter.drawRegion(this.animation3.image, i % 3 * this.animation3.tileWidth / 3, 0, this.animation3.tileWidth / 3, this.animation3.tileHeight, 0, GameCanvas.centerX - this.animation3.tileWidth / 2 + i % 3 * (this.animation3.tileWidth / 3) + n, GameCanvas.centerY - this.animation3.tileHeight / 2 + this.offsets[frame][i % 3] + n2, 0);
                        // The labelSlot114 overlay goes after the middle slice, so it covers that
                        // slice but sits under the right one; it advances one frame per tick.
                        if (i == 1) {
                            InterfaceDrawer.labelSlot114.drawFrame(this.frame % InterfaceDrawer.labelSlot114.frameCount, GameCanvas.centerX + n, GameCanvas.centerY + n2, 0, 3, painter);
                        }
                    }
                    return;
                }
            }
        } else if (this.phase == 1 && this.animation3 != null) {
            this.animation3.drawFrame(1, GameCanvas.centerX, GameCanvas.centerY, 0, 3, painter);
        }
    }

    /**
     * Paints the caption, then the first visibleCount rows starting one rowHeight lower. The slot
     * frame behind the rows is sized for all rows, so hidden rows keep their space. State 3
     * instead draws each row centred, 50 pixels apart, with no frame and no text.
     */
    private void paintList(final Painter painter, int i) {
        this.font.drawString(painter, this.message, this.x + 15, i, 0);
        if (this.state != 3) {
            InterfaceDrawer.drawSlotFrame(painter, this.x + 10, i + this.rowHeight / 2 + 5, this.width - 20, this.items35.length * this.rowHeight, (byte) 0, 4);
        }
        i += this.rowHeight;
        // Saved for reset, which places the reveal effect at listTop + visibleCount * rowHeight.
        this.listTop = i;
        for (int j = 0; j < this.visibleCount; ++j) {
            // Guards against visibleCount passing the row count.
            if (j < this.items35.length) {
                final Projectile projectile = this.items35[j];
                if (this.state == 3) {
                    projectile.paintAt(painter, this.x + this.width / 2, i + 16);
                    i += 50;
                } else {
                    if (projectile.kind == 99) {
                        painter.drawImage(InterfaceDrawer.spriteSlot15, this.x + 28, i + this.rowHeight / 4 + 1, 3);
                        InterfaceDrawer.fontForStyle(projectile.style).drawString(painter, " " + projectile.slot + projectile.name, this.x + 42, i, 0);
                    } else {
                        projectile.paintAt(painter, this.x + 28, i + this.rowHeight / 4);
                        String string = projectile.slot + " " + projectile.name;
                        if (projectile.kind == 3) {
                            string = projectile.name;
                        }
                        InterfaceDrawer.drawTextBox(painter, string, this.x + 43, i, 0, projectile.style);
                    }
                    i += this.rowHeight;
                }
            }
        }
    }

    /**
     * Draws the grid in two passes: first a decorated strip for each full row of three, then, for
     * each item, a slot background and, once the item is revealed, its icon and slot number.
     */
    private void paintGrid(final Painter painter, final int n) {
        if (InterfaceDrawer.spriteArray62 == null) {
            loadButtonImages();
        }
        // Only full rows get a strip, because items35.length / 3 truncates; for example, 8 items
        // get 2 strips. Strips alternate colours and side sprites by row parity, and the row
        // marker takes the i-th 17-pixel band of spriteArray62[4].
        for (int i = 0; i < this.items35.length / 3; ++i) {
            painter.setColor(MenuDialog.frameColors[0 + i % 2]);
            painter.fillRect(this.x + this.width / 2 - 50, n + i * this.rowHeight, 100, 36);
            painter.setColor(MenuDialog.frameColors[2 + i % 2]);
            painter.fillRect(this.x + this.width / 2 - 49, n + i * this.rowHeight + 1, 98, 34);
            painter.drawRegion(InterfaceDrawer.spriteArray62[1 + i % 2], 0, 0, 36, 36, 0, this.x + this.width / 2 - 80, n + i * this.rowHeight, 0);
            painter.drawRegion(InterfaceDrawer.spriteArray62[1 + i % 2], 0, 36, 36, 36, 0, this.x + this.width / 2 + 80 - 36, n + i * this.rowHeight, 0);
            painter.drawRegion(InterfaceDrawer.spriteArray62[4], 0, i * 17, 13, 17, 0, this.x + this.width / 2 - 70, n + i * this.rowHeight + this.rowHeight / 2 - 5, 3);
        }
        for (int j = 0; j < this.items35.length; ++j) {
            // Cell centres sit one rowHeight apart around the panel centre: with rowHeight 44 the
            // columns are at centre - 44, centre and centre + 44, and item j goes in column j % 3
            // and row j / 3.
            final int n2 = this.x + this.width / 2 - this.rowHeight + this.rowHeight * (j % 3);
            final int n3 = n + this.rowHeight / 2 + this.rowHeight * (j / 3) - 4;
            painter.drawRegion(InterfaceDrawer.spriteArray62[3], 0, j / 3 % 2 * 30, 30, 30, 0, n2, n3, 3);
            if (j < this.visibleCount) {
                final Projectile projectile;
                // Revealed cells with a negative regionId keep only the empty slot background.
                if ((projectile = this.items35[j]).regionId >= 0) {
                    if (projectile.kind == 99) {
                        painter.drawImage(InterfaceDrawer.spriteSlot15, n2, n3 - 3, 3);
                    } else {
                        projectile.paintAt(painter, n2, n3 - 3);
                    }
                    InterfaceDrawer.fontForStyle(projectile.style).drawString(painter, String.valueOf(projectile.slot), n2 - 1, n3 + 3, 0);
                }
            }
        }
    }

    /**
     * Loads the five grid images once into the shared InterfaceDrawer array; both callers check it
     * for null first.
     */
    private static void loadButtonImages() {
        InterfaceDrawer.spriteArray62 = new Picture[5];
        for (int i = 0; i < InterfaceDrawer.spriteArray62.length; ++i) {
            InterfaceDrawer.spriteArray62[i] = Picture.loadFromResource("/interface/diavongquay" + i + ".png");
        }
    }

    // Animates open/close, advances the row reveal and handles input and widgets.
    public final void reset() {
        // Steps every effect and drops those that report blocked. The index steps back after a
        // removal, so the effect that shifts into this slot is not skipped.
        for (int i = 0; i < this.spareItems.size(); ++i) {
            final PathSteerer steerer;
            (steerer = (PathSteerer) this.spareItems.get(i)).step();
            if (steerer.blocked) {
                this.spareItems.remove(steerer);
                --i;
            }
        }
        // State 22 only moves the floating rows, and it closes the dialog by clearing
        // MainCanvas.dialogScreen. That happens 40 frames after every row has reached posY 0, at
        // once when there are no rows, or after 200 frames. Example: five rows at step 4 all reach
        // 0 on frame 24, and the dialog closes on frame 63.
        if (this.state == 22) {
            ++this.age;
            if (this.items35 != null) {
                boolean b = true;
                for (int j = 0; j < this.items35.length; ++j) {
                    final Projectile projectile;
                    (projectile = this.items35[j]).posY += this.scrollStep;
                    if (projectile.posY < 0) {
                        b = false;
                    }
                }
                if (b && ++this.settledFrames >= 40) {
                    MainCanvas.dialogScreen = null;
                }
            } else {
                MainCanvas.dialogScreen = null;
            }
            if (this.age >= 200) {
                MainCanvas.dialogScreen = null;
            }
            return;
        }
        // While closing, only the close animation runs; input and the reveal stop.
        if (this.closing) {
            super.animateClose();
            return;
        }
        super.animateOpen();
        // Keyboard navigation runs only when soft keys are shown; the widgets update every frame.
        if (MainCanvas.shouldShowSoftKeys()) {
            this.activateCurrent();
        }
        this.updateWidgets();
        // Phase 0 of state 21 lasts 38 frames, one per offsets row. Phase 1 then shows the still
        // frame for 3 frames. Phase 2 unlocks input and the normal panel.
        if (this.state == 21) {
            ++this.frame;
            if (this.phase == 0) {
                if (this.frame >= this.offsets.length) {
                    this.phase = 1;
                    this.frame = 0;
                }
                SpriteFrame spriteFrame;
                // Retries the sprite load every fifth frame while it is still missing.
                if (this.frame % 5 == 0 && this.animation3 == null && (spriteFrame = ImageCache.getSprite(this.npcId, ImageCache.defaultSet, (short) 23000)) != null && spriteFrame.image != null) {
                    this.animation3 = new FrameSequence(spriteFrame.image, 2);
                }
            } else if (this.phase == 1 && this.frame >= 3) {
                this.phase = 2;
            }
        } else if (this.state != 1 && this.state != 2 && (this.state < 10 || this.state > 19)) {
            if (this.state == 20 && this.visibleCount < this.items35.length) {
                ++this.frame;
                // Each item takes 10 frames: the effect spawns on frame 2 at the next cell, 8
                // frames before the item appears on frame 10. The cell coordinates repeat the
                // formula in paintGrid, with the text starting at y + footerHeight + 10.
                if (this.frame % 10 == 2) {
                    final int n = this.x + this.width / 2 - this.rowHeight + this.rowHeight * (this.visibleCount % 3);
                    final int n2 = this.y + MainCanvas.footerHeight + 10 + this.rowHeight / 2 + this.rowHeight * (this.visibleCount / 3) - 4;
                    this.spareItems.add(WorldScreen.createEffect((short) 53, n, n2, (byte) 0));
                }
                if (this.frame % 10 == 0) {
                    ++this.visibleCount;
                }
            }
        } else if (this.visibleCount < this.items35.length) {
            ++this.frame;
            if (this.frame % 10 == 2) {
                // The list effect lands at the left of the next row, using listTop from the last
                // paint.
                this.spareItems.add(WorldScreen.createEffect((short) 53, this.x + 30, this.listTop + this.visibleCount * this.rowHeight, (byte) 0));
            }
            if (this.frame % 10 == 0) {
                ++this.visibleCount;
            }
        }
    }

    /**
     * Moves the button selection with groups 0 and 2, clamps it to the button count and activates
     * the selected button on key 5. Input is locked in state 22, and in state 21 until phase 2.
     */
    public final void activateCurrent() {
        if (this.state == 22) {
            return;
        }
        if (this.state == 21 && this.phase != 2) {
            return;
        }
        final int selectedIndex = this.selectedIndex;
        final int size = this.items.size();
        if (MainCanvas.isGroupPressed(0)) {
            --this.selectedIndex;
            MainCanvas.clearGroup(0);
        } else if (MainCanvas.isGroupPressed(2)) {
            ++this.selectedIndex;
            MainCanvas.clearGroup(2);
        }
        // Clamps against the last button index through InterfaceDrawer.clamp.
        this.selectedIndex = InterfaceDrawer.clamp(this.selectedIndex, size - 1, false);
        if (selectedIndex != this.selectedIndex && MainCanvas.shouldShowSoftKeys()) {
            // A button with an empty label cannot hold the selection, which then falls back to the
            // first button.
            if (((ButtonWidget) this.items.get(this.selectedIndex)).label.length() <= 0) {
                this.selectedIndex = 0;
            }
            // Only the selected button is marked hovered; every other button is cleared.
            for (int i = 0; i < size; ++i) {
                final ButtonWidget button = (ButtonWidget) this.items.get(i);
                if (i == this.selectedIndex) {
                    button.hovered = true;
                } else {
                    button.hovered = false;
                }
            }
        }
        // Key 5 is cleared before activation, so a single press fires once.
        if (MainCanvas.keyPressed[5]) {
            MainCanvas.clearKeyPressedAt(5);
            if (this.items != null && this.selectedIndex < this.items.size()) {
                ((ButtonWidget) this.items.get(this.selectedIndex)).activate();
            }
        }
    }

    /**
     * Widgets stay inert in the same cases where activateCurrent ignores input.
     */
    public final void updateWidgets() {
        if (this.state == 22) {
            return;
        }
        if (this.state == 21 && this.phase != 2) {
            return;
        }
        super.updateWidgets();
    }

    /**
     * Drops the shared last choice and both colour tables; initColorTables must run again before a
     * styled banner or the grid is painted.
     */
    public static void clears() {
        MenuDialog.lastChoice = null;
        MenuDialog.colors = null;
        MenuDialog.frameColors = null;
    }
}
