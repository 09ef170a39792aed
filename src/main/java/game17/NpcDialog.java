/*
 * Builds and runs an NPC reward or notice dialog whose look and behaviour are chosen by a numeric
 * type kept in itemCount. initDialog (or initMenu for the floating type 22) sizes the panel, picks
 * the option list and buttons, and resets the animation counters. update then advances the
 * per-frame state the paint methods read: the opening width, one-by-one option reveal, the
 * portrait shake phases or the floating list's rise. useQuickItem and updateWidgets handle input
 * only once that state allows it, and update is what closes type 22 by clearing
 * GameCanvas2.activeDialog.
 */
package game17;

/**
 * The dialog type in itemCount picks each branch: 0 and 3 show every option at once, 1, 2, 10 to
 * 19 and 20 reveal them one by one, 21 plays a portrait intro first, and 22 floats text above a
 * player.
 */
public final class NpcDialog extends Dialog {
    // ================================================================
    // 字段
    // ================================================================

    // 基础状态
        
    private short npcId;  // NPC ID
    /**
     * Rewards listed in the dialog; type 22 also uses each entry's y field as its rise offset.
     */
    private Projectile[] options;  // 选项列表
    /**
     * Player whose position anchors the floating type 22 list; only initMenu sets it.
     */
    private Player3 anchor = null;
    /**
     * Pixels each type 22 option rises per update.
     */
    private int scrollSpeed;
    
    /**
     * Index into the tier colour triples and tierBadges frames; -1 means no tier title.
     */
    private byte tier = -1;  // 层级高亮
    /**
     * Only advanced for type 21, where input stays blocked until phase 2.
     */
    private byte phase = 0; // 0:抖动 1:显示 2:可操作

    // 选项滚动
    private int listTop;
    /**
     * Count of options already drawn; paintOptions records listTop, the y of the first row, which
     * update uses to place the reveal hit marks.
     */
    private int visibleCount;
    /**
     * Label drawn above the option list by paintOptions.
     */
    private String message = "";

    // 弹出动画
    private int frame;
    /**
     * Updates counted after every type 22 option has started rising; 40 of them close the dialog.
     */
    private int closeTimer;    
    /**
     * Stays null until ImageCache returns image data for npcId, so type 21 retries the load while
     * shaking.
     */
    private TiledSprite portrait;
    /**
     * Total updates for type 22, used as a hard 200-update timeout.
     */
    private int age;
    
    /**
     * Card compared by code and type against Player2.itemList to decide whether type 1 gets an
     * open-next button.
     */
    public static Card lastPlayer;
    /**
     * One row per shake frame (38 rows) holding the vertical offsets of the portrait's left,
     * middle and right thirds; its length also sets how long phase 0 lasts.
     */
    private int[][] frames = {
            { -1, 0, 1 }, { -1, 0, 1 }, { 0, 0, 0 }, { 0, 0, 0 },
            { 1, 0, -1 }, { 1, 0, -1 }, { -1, 0, 1 }, { -1, 0, 1 },
            { 0, 0, 0 }, { 0, 0, 0 },
            { 1, 0, -1 }, { 1, 0, -1 }, { -1, 0, 1 }, { -1, 0, 1 },
            { 0, 0, 0 }, { 0, 0, 0 },
            { 1, 0, -1 }, { 1, 0, -1 }, { -1, 0, 1 }, { 0, 0, 0 },
            { 1, 0, -1 }, { -1, 0, 1 }, { 0, 0, 0 },
            { 1, 0, -1 }, { -1, 0, 1 }, { 0, 0, 0 },
            { 1, 0, -1 }, { -1, 0, 1 }, { 0, 0, 0 },
            { 1, 0, -1 }, { 0, 0, 0 },
            { 1, 0, -1 }, { -1, 0, 1 }, { 0, 0, 0 },
            { 1, 0, -1 }, { -1, 0, 1 }, { 0, 0, 0 }, { 1, 0, -1 },
                   };
    
    /**
     * Three colours per tier (border, inner, fill), indexed tier * 3; the 18 values give six
     * tiers.
     */
    private static int[] tierColors;
    /**
     * Indices 0 and 1 are the alternating row borders, 2 and 3 the alternating row fills of the
     * type 20 grid.
     */
    private static int[] buttonColors;  // 按钮配色

    // 生命周期

    public final void initDialog(byte dialogType, String optText, String npcMessage, Projectile[] options, short npcId) {
        // Clears the portrait first so a reused dialog never shows the previous NPC.
        portrait = null;
        this.itemCount = dialogType;
        this.options = options;
        this.title = optText;
        this.npcId = npcId;
        lineSpacing = 22;
        // Pending effects from a previous use are discarded before new markers are added.
        pendingItems.clear();
        this.font = Fonts.FontRenderer;

        this.frame = 0;
        // frame is zeroed before reset() so reveal timing and the shake always start from the
        // first frame.
        reset();

        // 按类型创建动作按钮
        items = new ObjectList();
        // Types 0 and 3 show every option immediately, so update's reveal branch never runs for
        // them.
        if (dialogType == 0 || dialogType == 3) {
            message = UiStrings.bonusLabel;
            visibleCount = this.options.length;
        } else if (dialogType == 1 || dialogType == 2 || dialogType >= 10) {
            lineSpacing = 26;
            message = UiStrings.receivedLabel;
            // Reveal starts empty; update raises visibleCount every 10 frames, so types 20, 21 and
            // 22 also pass through this branch and 21 later overrides it.
            visibleCount = 0; // 逐个亮起各条
            // Only types 10 to 19 map to a tier, e.g. type 13 gives tier 3.
            if (dialogType >= 10 && dialogType < 20) {
                tier = (byte) (dialogType - 10);  // 层级
            }

            // The open-next button (id 11) appears only when the first inventory card matching
            // lastPlayer's code and type has a count above 1; the loop stops at that first match
            // either way.
            if (dialogType == 1) {
                boolean next = false;
                if (lastPlayer != null) {
                    for (int i = 0; i < Player2.itemList.size(); i++) {
                        Card p = (Card) Player2.itemList.get(i);
                        if (p.code == lastPlayer.code && p.type == lastPlayer.type) {
                            if (p.count > 1) {
                                next = true;
                            }
                            break;
                        }
                    }
                }
                if (next) {
                    Widget successOK = new Widget(UiStrings.openNextLabel, 11, this);
                    items.add(successOK);
                }
            } else if (dialogType == 21) {
                portrait = null;
                visibleCount = this.options.length;
                // 加载NPC头像
                AnimationFrame npcFrames = ImageCache.getImageData(this.npcId, ImageCache.cache, (short) 23000);
                // When the image is not cached yet, update keeps retrying every 5 frames during
                // phase 0.
                if (npcFrames != null && npcFrames.image != null) {
                    portrait = new TiledSprite(npcFrames.image, 2);
                }
                // The centre marker is drawn during the portrait intro because paint shows effects
                // with speedLimit -1 only there.
                pendingItems.add(GameScreen.createMarker(TouchGameCanvas.centerX, TouchGameCanvas.centerY));
            }
        }

        // 始终有关闭按钮
        mainButton = new Widget(UiStrings.closeLabel, 10, this);
        // The close button (id 10) is added after any open-next button, so it is always the last
        // item.
        items.add(mainButton);

        // 正文换行
        labels = null;
        // Width starts at 160 and grows to the widest option text plus 60, e.g. a 130 px line
        // makes itemX 190.
        itemX = 160;

        if (options != null) {
            for (int i = 0; i < options.length; i++) {
                String s = options[i].score + " " + options[i].name;
                // Type 3 options show only their name, without the score prefix.
                if (options[i].type == 3) {
                    s = options[i].name;
                }
                int w = Fonts.smallFont.measureWidth(s);
                if (w + 60 > itemX) {
                    itemX = w + 60;
                }
            }
        }
        // The widened panel is capped at the screen width.
        if (itemX > TouchGameCanvas.screenWidth) {
            itemX = TouchGameCanvas.screenWidth;
        }
        // The grid layout ignores the text-based width and uses fixed cell spacing.
        if (dialogType == 20) {
            itemX = 190;  // 固定宽度
            lineSpacing = 44; // 固定间隔
        }
        int msgLineCount = 0;
        if (npcMessage != null && npcMessage.length() > 0) {
            // The body text wraps 20 px narrower than the panel, leaving 10 px margins on each
            // side.
            labels = font.wrapText(npcMessage, itemX - 20);
            msgLineCount = labels.length;
        }

        // Height stacks wrapped text lines, the base frame, one button row, one option gap and the
        // screen margin before the options are added.
        itemY = GameCanvas2.lineHeight * msgLineCount + Dialog.baseHeight + Widget.defaultHeight + lineSpacing;
        itemY += GameCanvas2.screenMargin;
        if (options != null) {
            if (dialogType == 3) {
                // Each type 3 option takes a fixed 50 px row, matching the step in paintOptions.
                itemY += options.length * 50;
                // 设定层级
                if (this.options != null) {
                    for (int i = 0; i < options.length; i++) {
                        Projectile p = options[i];
                        // Every option overwrites tier, so the last option's rank minus 500
                        // decides it.
                        tier = (byte) (p.rank - 500);
                    }
                }
            } else if (dialogType == 20) {
                // The grid height replaces the stacked height: with 9 options and spacing 44 it is
                // (9 / 3 + 1) * 44 = 176 plus one button row.
                itemY = (options.length / 3 + 1) * lineSpacing + Widget.defaultHeight;
            } else {
                // Other list types take one lineSpacing row per option.
                itemY += options.length * lineSpacing;
            }
        }
        if (!GameCanvas2.lowGraphic) {
            // Only the upper end is clamped so tierBadges.draw gets a valid frame; the same
            // lowGraphic test guards tier drawing in paint.
            if (tier >= PanelRenderer.tierBadges.frameCount) {
                tier = (byte) (PanelRenderer.tierBadges.frameCount - 1);
            }
        }

        this.maxWidth = itemX;
        // The scroll panel opens from 5 px wide; growWidth widens it toward maxWidth on each
        // update.
        this.currentWidth = 5;
        // itemWidth and itemHeight hold the panel's left and top coordinates, centring it on
        // screen.
        itemWidth = TouchGameCanvas.centerX - itemX / 2;
        itemHeight = TouchGameCanvas.centerY - itemY / 2 - 5;

        layoutButtons(-2, false);
    }

    /**
     * Sets up the floating type 22 list; options must be non-null because its length is read
     * directly. Each option is also posted to loginScreen as an entry. Nothing here sizes a panel,
     * since paint and update take their own type 22 paths.
     */
    public final void initMenu(byte menuType, String title, String option, Projectile[] options, short npcId, Player3 target) {
        portrait = null;
        this.itemCount = menuType;
        this.options = options;
        this.title = title;
        this.npcId = npcId;
        this.anchor = target;
        
        scrollSpeed = 3;
        // Longer lists rise faster, so five or more options move 4 px per update instead of 3.
        if (this.options.length >= 5) {
            scrollSpeed = 4;
        }

        GameCanvas2.loginScreen.addEntry(UiStrings.superBossLabel, "", "-- " + option + " --", 
            (byte) 1, false, 0);
        for (int i = 0; i < options.length; i++) {
            Projectile proj = options[i];
            // Offsets are staggered 24 px apart, e.g. the third option starts at -48 and appears
            // 16 updates after the first at speed 3.
            proj.y = 0 - i * 24;
            String s = proj.score + " " + proj.name;
            if (proj.type == 3) {
                s = proj.name;
            }
            GameCanvas2.loginScreen.addEntry(UiStrings.superBossLabel, "", s, (byte) 1, false, 5);
        }
    }

    // ================================================================
    // 渲染
    // ================================================================

    public final void paint(GraphicsWrapper g) {
        // Type 22 draws only the options and returns before any panel or button is painted.
        if (itemCount == 22) {
        	for (int i = 0; i < options.length; i++) {
                Projectile proj = options[i];
                // Only options between 0 and 119 px of rise are drawn, so each appears after its
                // stagger delay and vanishes at the top.
                if (proj.y >= 0 && proj.y < 120) {
                    if (proj.type == 99) {
                        // Larger y draws higher, because the offset is subtracted from the
                        // anchor's y.
                        g.drawImage(PanelRenderer.specialItemIcon, anchor.x, anchor.y - 52 - proj.y, 3);
                        PanelRenderer.getFontByStyle(proj.fontStyle).drawAligned(g, " " + proj.score + proj.name, anchor.x + 14, anchor.y - 56 - proj.y, 0);
                    } else {
                        proj.drawAt(g, anchor.x, anchor.y - 52 - proj.y);
                        String s = proj.score + " " + proj.name;
                        if (proj.type == 3) {
                            s = proj.name;
                        }
                        PanelRenderer.drawTextBoxed(g, s, anchor.x + 15, anchor.y - 56 - proj.y, 0, proj.fontStyle);
                    }
                }
            }
            return;
        }
        // 缩放面板渲染

        GameCanvas2.resetTranslation(g);
        // During the shake and show phases only the marker effects and portrait appear; the panel
        // waits for phase 2.
        if (itemCount == 21 && (phase == 0 || phase == 1)) {
            for (int i = 0; i < pendingItems.size(); i++) {
                Steering part = (Steering) pendingItems.get(i);
                // Effects with speedLimit -1 are drawn only here, the rest only in the general
                // effect loop below.
                if (part.speedLimit == -1) {
                    part.drawDebugAt(g, 0, 0);
                }
            }
            paintPortrait(g);
            GameCanvas2.resetTranslation(g);
            return;
        } else if (itemCount == 21) {
            // 背景
            PanelRenderer.drawDialogFrameLarge(g, TouchGameCanvas.centerX - maxWidth / 2 - 4, itemHeight - 4, maxWidth + 8, itemY + 8);
            // Translation is reset after every frame draw so later coordinates are absolute.
            GameCanvas2.resetTranslation(g);
        } else if (itemCount == 2 || itemCount == 3 || (itemCount >= 10 && itemCount <= 19)) {
            // These types use the full maxWidth frame at once, with no opening animation.
            PanelRenderer.drawDialogFrame(g, TouchGameCanvas.centerX - maxWidth / 2, itemHeight, maxWidth, itemY);
            GameCanvas2.resetTranslation(g);
        } else {
            // Types 0, 1 and 20 use the growing currentWidth panel.
            PanelRenderer.drawScrollPanel(g, TouchGameCanvas.centerX - currentWidth / 2, itemHeight, currentWidth, itemY, 0);
            GameCanvas2.resetTranslation(g);
            // Clipping to the current width keeps the contents hidden outside the opening panel;
            // the clip is not cleared later in this method.
            g.setClipArea(TouchGameCanvas.centerX - currentWidth / 2, 0, currentWidth, TouchGameCanvas.screenHeight);
        }

        // 标题栏背景
        GraphicsWrapper painter = g;
        // The title band is 90 px wide for type 21, 120 px for type 20, full width for a tier, or
        // a plain rounded bar otherwise.
        if (itemCount == 21) {
            painter.setColor(-1267638);
            painter.fillRect(this.itemWidth + this.itemX / 2 - 45, this.itemHeight + 13, 90, 16);
            painter.setColor(-6221);
            painter.fillRect(this.itemWidth + this.itemX / 2 - 45, this.itemHeight + 14, 90, 14);
            painter.setColor(-1826);
            painter.fillRect(this.itemWidth + this.itemX / 2 - 45, this.itemHeight + 17, 90, 8);
            painter.drawRegion(PanelRenderer.titleCornerImage, 0, 0, 16, 16, 0, this.itemWidth + this.itemX / 2 - 45 - 15, this.itemHeight + 11 + 2, 0);
            painter.drawRegion(PanelRenderer.titleCornerImage, 0, 0, 16, 16, 2, this.itemWidth + this.itemX / 2 + 45 - 1, this.itemHeight + 11 + 2, 0);
        } else if (this.itemCount == 20) {  // 顶部标题
            if (PanelRenderer.scrollImages == null) {
                // The scroll images are loaded lazily on first use by either the title or the
                // grid.
                loadButtonImages();
            }
            painter.setColor(-6325937);
            painter.fillRect(this.itemWidth + this.itemX / 2 - 60, this.itemHeight + 13, 120, 16);
            painter.setColor(-4418715);
            painter.fillRect(this.itemWidth + this.itemX / 2 - 60, this.itemHeight + 14, 120, 14);
            painter.drawRegion(PanelRenderer.scrollImages[0], 0, 0, 16, 16, 0, this.itemWidth + this.itemX / 2 - 60 - 15, this.itemHeight + 11 + 2, 0);
            painter.drawRegion(PanelRenderer.scrollImages[0], 0, 0, 16, 16, 2, this.itemWidth + this.itemX / 2 + 60 - 1, this.itemHeight + 11 + 2, 0);
        } else if (this.tier >= 0 && !GameCanvas2.lowGraphic) {  // 层级配色
            // Each tier draws three nested bars one pixel apart, using its three colours in order.
            painter.setColor(tierColors[this.tier * 3]);
            painter.fillRect(this.itemWidth + 16, this.itemHeight + 11, this.itemX - 30, 20);
            painter.setColor(tierColors[this.tier * 3 + 1]);
            painter.fillRect(this.itemWidth + 17, this.itemHeight + 12, this.itemX - 32, 18);
            painter.setColor(tierColors[this.tier * 3 + 2]);
            painter.fillRect(this.itemWidth + 18, this.itemHeight + 13, this.itemX - 34, 16);
            // Badge frame tier is drawn at both ends; the right one passes transform 2.
            PanelRenderer.tierBadges.draw(this.tier, this.itemWidth + 15, this.itemHeight + 11 + 10, 0, 3, painter);
            PanelRenderer.tierBadges.draw(this.tier, this.itemWidth + 15 + (this.itemX - 28), this.itemHeight + 11 + 10, 2, 3, painter);
        } else {
            painter.setColor(-805042);
            painter.fillRoundRect(this.itemWidth + 10, this.itemHeight + 12, this.itemX - 20, 16);
        }
        // 绘制标题
        PanelRenderer.drawOutlinedText(g, title, itemWidth + itemX / 2, itemHeight + 15, 2, 6, 5);

        // 绘制正文
        int cy = itemHeight + GameCanvas2.screenMargin + 10;  // 内边距
        // Body lines start 10 px below the margin; in type 0 the first line is centred in the
        // small font.
        if (labels != null) {
            for (int i = 0; i < labels.length; i++) {
                if (i == 0 && itemCount == 0) {
                    Fonts.smallFont.drawAligned(g, labels[i], itemWidth + itemX / 2, cy, 2);
                } else {
                    font.drawText(g, labels[i], itemWidth + 15, cy, 0);
                }
                cy += GameCanvas2.lineHeight;
            }
        }

        if (options != null) {
            // Only type 20 lays options out as a grid; every other type uses the vertical list.
            if (itemCount == 20) {
                paintButtons(g, cy);
            } else {
                paintOptions(g, cy);
            }
        }
        // 特效渲染
        for (int i = 0; i < pendingItems.size(); i++) {
            // Effects already drawn during type 21's intro are skipped here.
            Steering part = (Steering) pendingItems.get(i);
            if (part.speedLimit != -1) {
                part.drawDebug(g);
                part.drawDebugAt(g, 0, 0);
            }
        }
        // 动作按钮
        if (items != null) {
            // Each button is drawn at the anchor position set when the buttons were laid out.
            for (int i = 0; i < items.size(); i++) {
                Widget btn = (Widget) items.get(i);
                btn.draw(g, ((Widget) btn).anchorX, ((Widget) btn).anchorY);
            }
        }
    }

    /**
     * Draws the type 21 portrait: in phase 0 it is split into three vertical strips that shake
     * separately, and in phase 1 tile 1 is drawn whole at screen centre.
     */
    private void paintPortrait(GraphicsWrapper g) {
        // The index check keeps frames from being read past its end.
        if (phase == 0) {
            int index = frame;
            if (portrait != null && index < frames.length) {
                int dx = 0;                  // Random direction
                int dy = 0;
                // Frames 0 to 9 have no jitter; random jitter is added from frame 10, and from
                // frame 24 the horizontal argument rises from 2 to 3.
                if (frame >= 10 && frame < 24) {
                    dx = MathUtil.randomNonZero(2);
                    dy = MathUtil.randomNonZero(2);
                } else if (frame >= 24) {
                    dx = MathUtil.randomNonZero(3);
                    dy = MathUtil.randomNonZero(2);
                }
                // Strip i is the i-th third of the image, shifted vertically by frames[frame][i].
                for (int i = 0; i < 3; i++) {
                    g.drawRegion(portrait.image, i % 3 * portrait.width / 3, 0, portrait.width / 3, portrait.height, 0, TouchGameCanvas.centerX - portrait.width / 2 + i % 3 * (portrait.width / 3) + dx, TouchGameCanvas.centerY - portrait.height / 2 + frames[index][i % 3] + dy, 0);
                    if (i == 1) {
                        // The portrait effect is drawn after the middle strip, so it covers the
                        // first two strips and is covered by the third.
                        PanelRenderer.portraitEffect.draw(frame % PanelRenderer.portraitEffect.frameCount, TouchGameCanvas.centerX + dx, TouchGameCanvas.centerY + dy , 0, 3, g);
                    }
                }
            }
        } else if (phase == 1 && portrait != null) { // Show portrait
            // Phase 1 only lasts three updates before input is enabled.
            portrait.draw(1, TouchGameCanvas.centerX, TouchGameCanvas.centerY, 0, 3, g);
        }
    }

    /**
     * Draws the message label and then the first visibleCount options down the list; rows past the
     * reveal count stay empty inside the already drawn slot frame.
     */
    private void paintOptions(GraphicsWrapper g, int y) {
        font.drawText(g, message, itemWidth + 15, y, 0);

        // Type 3 has no slot frame because its rows are 50 px, not lineSpacing.
        if (itemCount != 3) {
            PanelRenderer.drawSlotFrame(g, itemWidth + 10, y + lineSpacing / 2 + 5, itemX - 20, options.length * lineSpacing, (byte) 0, 4);
        }
        y += lineSpacing;
        // Stored so update can place each reveal hit mark on the row about to appear.
        listTop = y;
        for (int i = 0; i < visibleCount; i++) {
            if (i < options.length) {
                Projectile option = options[i];
                // Type 3 options are centred and stepped 50 px, matching the height added in
                // initDialog.
                if (itemCount == 3) {
                    option.drawAt(g, itemWidth + itemX / 2, y + 16);
                    // Only type 3 steps by 50; the other types step by lineSpacing.
                    y += 50;
                } else {
                    if (option.type == 99) {
                        g.drawImage(PanelRenderer.specialItemIcon, itemWidth + 28, y + lineSpacing / 4 + 1, 3);
                        PanelRenderer.getFontByStyle(option.fontStyle).drawAligned(g, " " + option.score + option.name, itemWidth + 42, y, 0);
                    } else {
                        option.drawAt(g, itemWidth + 28, y + lineSpacing / 4);
                        String s = option.score + " " + option.name;
                        if (option.type == 3) {
                            s = option.name;
                        }
                        PanelRenderer.drawTextBoxed(g, s, itemWidth + 43, y, 0, option.fontStyle);
                    }
                    y += lineSpacing;
                }
            }
        }
    }

    /**
     * Draws the type 20 grid: one background bar per full row of three, then one cell per option,
     * with the reward icon and score shown only once revealed.
     */
    private void paintButtons(GraphicsWrapper g, int y) {
        if (PanelRenderer.scrollImages == null) {
            loadButtonImages();
        }

        // Integer division counts full rows, so a trailing partial row of 1 or 2 cells gets no
        // background bar.
        for (int i = 0; i < options.length / 3; i++) {
            // Row parity alternates the colours, e.g. row 1 uses buttonColors[1] and [3].
            g.setColor(buttonColors[0 + i % 2]);
            g.fillRect(itemWidth + itemX / 2 - 50, y + i * lineSpacing, 100, 36);
            g.setColor(buttonColors[2 + i % 2]);
            g.fillRect(itemWidth + itemX / 2 - 49, y + i * lineSpacing + 1, 98, 34);
            // Left and right caps come from two 36 px slices of the same image, alternating
            // between images 1 and 2.
            g.drawRegion(PanelRenderer.scrollImages[1 + i % 2], 0, 0, 36, 36, 0, itemWidth + itemX / 2 - 80, y + i * lineSpacing, 0);
            g.drawRegion(PanelRenderer.scrollImages[1 + i % 2], 0, 36, 36, 36, 0, itemWidth + itemX / 2 + 80 - 36, y + i * lineSpacing, 0);
            // Each row's label is a 13 by 17 slice of image 4 at offset i * 17.
            g.drawRegion(PanelRenderer.scrollImages[4], 0, i * 17, 13, 17, 0, itemWidth + itemX / 2 - 70, y + i * lineSpacing + lineSpacing / 2 - 5, 3);
        }
        // Every cell frame is drawn even before reveal, so the grid shape shows at once.
        for (int i = 0; i < options.length; i++) { 
            // Columns sit at the centre minus lineSpacing, the centre, and the centre plus
            // lineSpacing, e.g. 44 px apart for type 20.
            int bx = itemWidth + itemX / 2 - lineSpacing + lineSpacing * (i % 3);
            int by = y + lineSpacing / 2 + lineSpacing * (i / 3) - 4;
            // The cell background slice alternates by row parity.
            g.drawRegion(PanelRenderer.scrollImages[3], 0, i / 3 % 2 * 30, 30, 30, 0, bx, by, 3);
            if (i < visibleCount) {
                Projectile option = options[i];
                // Options with a negative rank leave their cell empty even after reveal.
                if (option.rank >= 0) {
                    if (option.type == 99) {
                        g.drawImage(PanelRenderer.specialItemIcon, bx, by - 3, 3);
                    } else {
                        option.drawAt(g, bx, by - 3);
                    }
                    PanelRenderer.getFontByStyle(option.fontStyle).drawAligned(g, option.score + "", bx - 1, by + 3, 0);
                }
            }
        }
    }

    /**
     * Fills the shared PanelRenderer.scrollImages array with five images whose paths differ only
     * by index; callers check for null first, so it runs once until that array is cleared.
     */
    private static void loadButtonImages() {
        // The array is assigned before loading, so a later null check skips reloading even if an
        // image failed.
        PanelRenderer.scrollImages = new Picture[5];
        for (int i = 0; i < PanelRenderer.scrollImages.length; i++) {
            PanelRenderer.scrollImages[i] = Picture.loadFromResource("/interface/diavongquay" + i + ".png");
        }
    }

    // ================================================================
    // Update
    // ================================================================
    public final void update() {
        // Effects advance first; blocked ones are removed and i is stepped back so the next one is
        // not skipped.
        for (int i = 0; i < pendingItems.size(); i++) {
            Steering part = (Steering) pendingItems.get(i);
            part.advance();
            if (part.blocked) {
                pendingItems.remove(part);
                i--;
            }
        }
        // 类型22: 选项上移后关闭
        if (itemCount == 22) {
            // Type 22 ignores dismissal, width animation and input, and only counts up to its
            // close.
            age++;

            if (options != null) {
                boolean done = true;
                // 检查是否有待显示的选项
                for (int i = 0; i < options.length; i++) {
                    Projectile proj = options[i];
                    // Options keep rising every update, including after they have left the 120 px
                    // draw window.
                    proj.y += scrollSpeed;
                    if (proj.y < 0) {
                        done = false;
                    }
                }
                // done holds only once every option has reached y 0, e.g. the last of five at
                // speed 4 starts at -96 and gets there on update 24.
                if (done) {
                    closeTimer++;
                    // Closing clears the active dialog reference, 40 updates after all options
                    // started, e.g. update 63 in the example above.
                    if (closeTimer >= 40) {
                        GameCanvas2.activeDialog = null;
                    }
                }
            } else {
                // A missing option list closes the floating dialog at once.
                GameCanvas2.activeDialog = null;
            }
            // 超时
            if (age >= 200) {
                // The timeout closes the dialog even if a slow list has not finished.
                GameCanvas2.activeDialog = null;
            }
            return;
        }
        // A dismissed dialog only shrinks and takes no input or animation.
        if (dismissed) {
            shrinkWidth();
            return;
        }
        // Widen the opening panel before input so currentWidth catches up with maxWidth.
        growWidth();

        // Key navigation runs only while touch control is reported on.
        if (GameCanvas2.isTouchControlOn()) {
            useQuickItem();
        }

        updateWidgets();

        // frame counts the shake frames in phase 0, then restarts at 0 to time phase 1.
        if (itemCount == 21) {
            frame++;
            if (phase == 0) {
                // Phase 0 ends after all 38 frames rows have played.
                if (frame >= frames.length) {
                    phase = 1;
                    frame = 0;
                }
                // Missing portraits are retried every 5 frames, including the frame reset to 0 at
                // the phase change.
                if (frame % 5 == 0 && portrait == null) {
                    AnimationFrame npcFrames = ImageCache.getImageData(npcId, ImageCache.cache, (short) 23000);
                    if (npcFrames != null && npcFrames.image != null) {
                        portrait = new TiledSprite(npcFrames.image, 2);
                    }
                }
            } else if (phase == 1) { // 显示
                // Three updates after the shake, the dialog becomes interactive.
                if (frame >= 3) {
                    phase = 2;
                }
            }
        } else if (itemCount == 1 || itemCount == 2 || (itemCount >= 10 && itemCount <= 19)) {
            // 逐条亮起各选项（每10帧）
            if (visibleCount < options.length) {
                // One option appears every 10 frames: a hit mark at frame 2 flags the next row,
                // and at frame 10 that row is shown.
                frame++;
                // The mark is placed at the row y computed from listTop as last recorded by
                // paintOptions.
                if (frame % 10 == 2) {
                    pendingItems.add(GameScreen.createHitMark((short) 53, itemWidth + 30, listTop + visibleCount * lineSpacing, (byte) 0));
                }
                // The counter stops once visibleCount reaches the option count.
                if (frame % 10 == 0) {
                    visibleCount++;
                }
            }
        } else if (itemCount == 20) {
            if (visibleCount < options.length) {
                frame++;

                if (frame % 10 == 2) {
                    // Recomputes the grid cell centre with paintButtons' formula for the next
                    // cell, measured from the top of the body text.
                    int bx = itemWidth + itemX / 2 - lineSpacing + lineSpacing * (visibleCount % 3);
                    int by = itemHeight + GameCanvas2.screenMargin + 10 + lineSpacing / 2 + lineSpacing * (visibleCount / 3) - 4;
                    pendingItems.add(GameScreen.createHitMark((short) 53, bx, by, (byte) 0));
                }
                if (frame % 10 == 0) {
                    visibleCount++;
                }
            }
        }
    }

    public final void useQuickItem() {
        // Neither the floating list nor the portrait intro before phase 2 accepts key input.
        if (itemCount == 22) {
            return;
        }
        if (itemCount == 21 && phase != 2) {
            return;
        }
        // The old index is kept so hover flags are only rewritten when the selection moves.
        int oldIndex = selectedIndex;
        int size = items.size();
        // Direction 0 moves up and 2 down; each press is cleared so one press moves one step.
        if (GameCanvas2.isDirectionPressed(0)) {
            selectedIndex--;
            GameCanvas2.clearDirection(0);
        } else if (GameCanvas2.isDirectionPressed(2)) {
            selectedIndex++;
            GameCanvas2.clearDirection(2);
        }
        // Result is passed through PanelRenderer.clampIndex against the last button index.
        selectedIndex = PanelRenderer.clampIndex(selectedIndex, size - 1, false);

        if (oldIndex != selectedIndex && GameCanvas2.isTouchControlOn()) {
            Widget btn = (Widget) items.get(selectedIndex);
            // A button with an empty label is not selectable; the selection jumps back to the
            // first button.
            if (btn.label.length() <= 0) {
                selectedIndex = 0;
            }
            // Only the selected button is marked hovered.
            for (int i = 0; i < size; i++) {
                Widget item = (Widget) items.get(i);
                if (i == selectedIndex) {
                    item.hovered = true;
                } else {
                    item.hovered = false;
                }
            }
        }

        // 选择
        if (GameCanvas2.keyJustPressed[5]) {
            // The key press is consumed before activating, so one press triggers one action.
            GameCanvas2.clearKeyJustPressed(5);
            // The bounds check ignores a selection left beyond a shortened item list.
            if (items != null && selectedIndex < items.size()) {
                ((Widget) items.get(selectedIndex)).activate();
            }
        }
    }

    /**
     * Blocks the inherited widget handling while the floating list runs or the portrait intro is
     * still playing.
     */
    public final void updateWidgets() {
        if (itemCount == 22) {
            return;
        }
        if (itemCount == 21 && phase != 2) {
            return;
        }
        // All other states use the base dialog's widget handling.
        super.updateWidgets();
    }

    static {
        // Class registration and static setup run once when the class is loaded.
        Static.regClass(3);
        initStatics();
    }

    /**
     * clears nulls both tables, so this must run again before a tier title or type 20 grid is
     * painted.
     */
    public static void initColors() {
        tierColors = new int[]{-9426176, -7714290, -7714290, -10158080, -7602176, -4784128, -15400104, -14283131, -12574276, -9947390, -6662127, -3373778, -15727484, -15597386, -13035009, -16513215, -15657359, -15195190};
        buttonColors = new int[]{-1392245, -3563155, -863583, -2968700};
    }

    /**
     * Registers value 59 with Loader and then fills the colour tables.
     */
    public static void initStatics() {
        Loader.addValue(59);
        initColors();
    }
    
    /**
     * Drops the shared card and colour tables; initColors restores the colours, and lastPlayer
     * stays null until set again.
     */
    public static void clears() {
        lastPlayer = null;
        tierColors = null;
        buttonColors = null;
    }
}
