/*
 * Shows a scrollable clan sheet in four stacked sections and turns selections and taps into server
 * packets. The sections are basic stats with an animated icon, level figures, skill bars with
 * point buttons, and a wrapped description. setBounds must run first, because it sets the fonts,
 * label widths, description lines and scroller range that drawOverlay and handleSlotClicks use.
 * Keys move selectedIndex between sections and selectedSkill within the skill bars. activateSlot
 * binds the matching Button, and the Buttons call back into onPress, which sends packets through
 * PacketSender2 or opens a text prompt whose Close button comes back as action 4.
 */
package game14;

public final class ClanInfoPanel extends SpeechBubble2
{
  /**
   * Pixel width of each StatNames label in labelFont, so that each value starts just after its
   * label.
   */
  private int[] columnOffsets;
  /**
   * Static and shared by every panel; setBounds sets it and clears nulls it, so setBounds must run
   * again after clears and before drawing.
   */
  private static Fonts labelFont;
  private static Fonts valueFont;
  public SpriteInfo clanInfo;
  /**
   * Description wrapped to width - 6; it stays null until setDescription runs, and while null
   * drawOverlay skips the description rows.
   */
  private String[] descriptionLines;
  private Button exitButton;
  private Button pointsButton;
  private Button levelUpButton;
  /**
   * Index into GuildInfoLabels of the skill that pointsButton spends a point on; keys move it only
   * while section 2 is selected and points are pending.
   */
  private int selectedSkill = 0;
  private PromptDialog dialog;
  /**
   * Holds the number of rows kept for the description: the wrapped line count, never below 2. It
   * sizes the scroll range, the last section's background and the tap area of exitButton.
   */
  private int buttonMode = 2;
  /**
   * frameCount at the last icon frame change; blinkIndex below is the frame now shown.
   */
  private int lastBlinkFrame = 0;
  private int blinkIndex = 0;
  /**
   * Scroll targets in rows for each selectedIndex, used by updateScroll, which overrides the
   * entries for 0 and 3.
   */
  private int[] rowFactors = { 0, 4, 8, 16, 20, 20 };

  static
  {
    // Runs once when the class loads and registers it with Static before cinitclone.
    Static.regClass(93);
    cinitclone();
  }

  public ClanInfoPanel(String title, SpriteInfo info)
  {
    super(title, (byte)5);
    this.clanInfo = info;
  }

  /**
   * Receives the action numbers given to this panel's Buttons: 1 is pointsButton, 2 exitButton, 3
   * levelUpButton, and 4 the Close button of the prompt that action 2 opens.
   */
  public final void onPress(int action, int value)
  {
    switch (action)
    {
    case 1:
      // Spends a pending point on the skill chosen with the keys; handleSlotClicks sends the same
      // packet type with a tapped row index.
      PacketSender2.getInstance().sendMixed((byte)6, "", 1, (byte)this.selectedSkill);
      break;
    case 3:
      PacketSender2.getInstance().sendMixed((byte)13, "", 0, (byte)0);
      break;
    case 2:
      this.dialog = new PromptDialog();
      this.dialog.initTextPrompt(TextResources.ReviveChoiceMessage, new Button(TextResources.Close, 4, this), false, TextResources.DescriptionTitle);
      GameCanvas.setPopup(this.dialog);
      break;
    case 4:
      String str;
      // Empty input sends nothing, but the popup still closes.
      if ((str = this.dialog.inputField.getText()).length() > 0)
        PacketSender2.getInstance().sendMixed((byte)5, str, 0, (byte)0);
      GameCanvas.closePopups();
    }
  }

  public final void setBounds(int x, int y, int width, int height, int margin, int textHeight)
  {
    this.x = x;
    this.y = y;
    this.width = width;
    this.height = height;
    this.margin = margin;
    this.textHeight = textHeight;
    // Adds four pixels of padding to the font line height; every section offset used in drawing,
    // tapping and scrolling is a multiple of this.
    this.rowHeight = (GameCanvas.lineHeight + 4);
    labelFont = Fonts.boldFont;
    valueFont = Fonts.wrapFont;
    this.columnOffsets = new int[TextResources.StatNames.length];
    for (int i = 0; i < TextResources.StatNames.length; i++)
      this.columnOffsets[i] = labelFont.measure(TextResources.StatNames[i]);
    this.descriptionLines = null;
    if (this.clanInfo != null)
      setDescription(this.clanInfo.label, width - 6);
    // Total content rows: with 8 stat names, 5 skill labels and 3 description lines this is 8 + 3
    // + 5 + 3 = 19, so the scroll range is 19 * rowHeight + 5 - height.
    int j = TextResources.StatNames.length + 3 + TextResources.GuildInfoLabels.length;
    this.buttonMode = 2;
    if (this.descriptionLines != null)
      this.buttonMode = this.descriptionLines.length;
    if (this.buttonMode < 2)
      this.buttonMode = 2;
    j += this.buttonMode;
    this.scroller = new Scroller(x, y, width, height, j * this.rowHeight + 5 - height, true);
    this.selectedIndex = 0;
    // The Buttons are rebuilt on every layout, and their action numbers are the cases in onPress.
    this.pointsButton = new Button(TextResources.AddPointsTitle, 1, this);
    this.exitButton = new Button(TextResources.Close, 2, this);
    this.levelUpButton = new Button(TextResources.UpgradeLabel, 3, this);
  }

  public final void setDescription(String text, int maxWidth)
  {
    this.descriptionLines = valueFont.wrap(text, maxWidth);
  }

  public final void drawOverlay(Painter painter)
  {
    // The clip widens by margin on both sides and starts 2 pixels higher; all content is then
    // shifted up by the scroll position.
    painter.setClip(this.x - this.margin, this.y - 2, this.width + (this.margin << 1), this.height + 2);
    painter.translate(0, -this.scroller.position);
    int k = this.y;
    int i = this.x + 2;
    // Each section starts with a drawButton background, highlighted when selectedIndex is that
    // section (0 to 3). Its header is one 51-pixel strip of headerSprite, drawn left of centre and
    // again right of centre with transform 2.
    drawButton(painter, (byte)3, (byte)-1, 0, this.rowHeight << 2, k, this.selectedIndex == 0);
    painter.drawRegion(WidgetRenderer.headerSprite, 0, 0, 51, 20, 0, this.x + this.width / 2 - 51, k + 1, 0);
    painter.drawRegion(WidgetRenderer.headerSprite, 0, 0, 51, 20, 2, this.x + this.width / 2, k + 1, 0);
    Fonts.bodyFont.drawText(painter, TextResources.Stats, i + this.width / 2, k + 3, 2);
    int m = k + (this.rowHeight + 2);
    SpriteFrame frame;
    // Stat rows 0 to 2 show leader name, owner name and clan icon, each placed after its label
    // width.
    for (int j = 0; j < 3; j++)
    {
      labelFont.drawText(painter, TextResources.StatNames[j], i, m, 0);
      if (j == 0)
        valueFont.drawText(painter, this.clanInfo.leaderName, i + this.columnOffsets[j], m, 0);
      else if (j == 1)
        valueFont.drawText(painter, this.clanInfo.ownerName, i + this.columnOffsets[j], m, 0);
      else if ((j == 2) && ((frame = Item2.findSlot(this.clanInfo.iconId)) != null) && (frame.image != null))
      {
        // scale holds the icon's frame count; -1 means it has not been worked out yet, so it is
        // computed on first draw.
        if (frame.scale == -1)
          frame.refreshScale();
        if (frame.scale <= 1)
        {
          painter.drawImage(frame.image, i + this.columnOffsets[j] + 11, m + 4, 3);
        }
        else
        {
          // animated icon: hold the last frame longer before looping
          int n;
          // With 4 frames, frames 0 to 2 advance after more than 3 frames have passed, and frame 3
          // after more than 15. absValue keeps this working if frameCount runs backwards.
          if (this.blinkIndex >= frame.scale - 1)
            n = 15;
          else
            n = 3;
          if (TrigMath.absValue(GameCanvas.frameCount - this.lastBlinkFrame) > n)
          {
            this.blinkIndex += 1;
            if (this.blinkIndex >= frame.scale)
              this.blinkIndex = 0;
            this.lastBlinkFrame = GameCanvas.frameCount;
          }
          // Frames are stacked vertically as squares of frameWidth, so blinkIndex picks the y
          // offset.
          painter.drawRegion(frame.image, 0, this.blinkIndex * frame.frameWidth, frame.frameWidth, frame.frameWidth, 0, i + this.columnOffsets[j] + 11, m + 4, 3);
        }
      }
      m += this.rowHeight;
    }
    drawButton(painter, (byte)0, (byte)-1, 0, this.rowHeight * 5, m, this.selectedIndex == 1);
    painter.drawRegion(WidgetRenderer.headerSprite, 0, 20, 51, 20, 0, this.x + this.width / 2 - 51, m + 1, 0);
    painter.drawRegion(WidgetRenderer.headerSprite, 0, 20, 51, 20, 2, this.x + this.width / 2, m + 1, 0);
    Fonts.bodyFont.drawText(painter, TextResources.LevelTitle, i + this.width / 2, m + 3, 2);
    m += this.rowHeight + 2;
    // Shown only with pending level-ups and speedStep 0. The image is loaded once into a static
    // field on WidgetRenderer and cycles every 3 frames, with frameHeight used as the frame count.
    if ((this.clanInfo.pendingLevelUps > 0) && (LocalPlayer.speedStep == 0))
    {
      if (WidgetRenderer.clanLevelUpAnim == null)
      {
        WidgetRenderer.clanLevelUpAnim = Effect.load("/interface/clanlevelup.png", 12, 12);
      }
      WidgetRenderer.clanLevelUpAnim.draw(GameCanvas.frameCount / 3 % WidgetRenderer.clanLevelUpAnim.frameHeight, i + ((this.width / 5) << 1) - 8, m + 5, 0, 3, painter);
    }
    int n = 0;
    // Stat rows 3 to 6 have two columns: the value after the label, and a second label with its
    // value starting at two fifths of the width.
    for (int j = 3; j < 7; j++)
    {
      labelFont.drawText(painter, TextResources.StatNames[j], i, m, 0);
      if (j == 3)
      {
        // When pendingLevelUps is exactly 2, the second column shows the Reincarnate text instead
        // of points/pointsMax.
        if ((this.clanInfo.pendingLevelUps == 2) && (LocalPlayer.speedStep == 0))
        {
          valueFont.drawText(painter, TextResources.Reincarnate, i + ((this.width / 5) << 1), m, 0);
        }
        else
        {
          labelFont.drawText(painter, TextResources.XpPrefix, i + ((this.width / 5) << 1), m, 0);
          n = labelFont.measure(TextResources.XpPrefix);
          valueFont.drawText(painter, new StringBuffer(String.valueOf(this.clanInfo.points)).append("/").append(this.clanInfo.pointsMax).toString(), i + ((this.width / 5) << 1) + n, m, 0);
        }
        valueFont.drawText(painter, new StringBuffer().append(this.clanInfo.level).toString(), i + this.columnOffsets[j], m, 0);
      }
      else if (j == 4)
      {
        valueFont.drawText(painter, new StringBuffer(String.valueOf(this.clanInfo.exp)).append("/").append(this.clanInfo.expMax).toString(), i + this.columnOffsets[j], m, 0);
        labelFont.drawText(painter, TextResources.ActivityLabel, i + ((this.width / 5) << 1), m, 0);
        n = labelFont.measure(TextResources.ActivityLabel);
        valueFont.drawText(painter, new StringBuffer(String.valueOf(this.clanInfo.members)).toString(), i + ((this.width / 5) << 1) + n, m, 0);
      }
      else if (j == 5)
      {
        labelFont.drawText(painter, TextResources.ReincarnateLabel, i + ((this.width / 5) << 1), m, 0);
        n = labelFont.measure(TextResources.ReincarnateLabel);
        valueFont.drawText(painter, new StringBuffer(String.valueOf(this.clanInfo.rebirths)).toString(), i + ((this.width / 5) << 1) + n, m, 0);
        valueFont.drawText(painter, new StringBuffer().append(this.clanInfo.rank).toString(), i + this.columnOffsets[j], m, 0);
      }
      else if (j == 6)
      {
        valueFont.drawText(painter, new StringBuffer(String.valueOf(this.clanInfo.reward)).toString(), i + this.columnOffsets[j], m, 0);
        labelFont.drawText(painter, new StringBuffer(String.valueOf(TextResources.Beri)).append(": ").toString(), i + ((this.width / 5) << 1), m, 0);
        n = labelFont.measure(new StringBuffer(String.valueOf(TextResources.Beri)).append(": ").toString());
        valueFont.drawText(painter, new StringBuffer(String.valueOf(this.clanInfo.rewardCount)).toString(), i + ((this.width / 5) << 1) + n, m, 0);
      }
      m += this.rowHeight;
    }
    drawButton(painter, (byte)0, (byte)-1, 0, this.rowHeight * (TextResources.GuildInfoLabels.length + 1), m, this.selectedIndex == 2);
    painter.drawRegion(WidgetRenderer.headerSprite, 0, 20, 51, 20, 0, this.x + this.width / 2 - 51, m + 1, 0);
    painter.drawRegion(WidgetRenderer.headerSprite, 0, 20, 51, 20, 2, this.x + this.width / 2, m + 1, 0);
    Fonts.bodyFont.drawText(painter, TextResources.Potential, i + this.width / 2, m + 3, 2);
    int i1 = 0;
    // i1 picks the 12-pixel row of pointButtonSprite used on every skill row: row 1 when points
    // are pending, otherwise row 0.
    if (this.clanInfo.pendingPoints > 0)
    {
      Fonts.fontSmallRight.drawText(painter, new StringBuffer("+").append(this.clanInfo.pendingPoints).toString(), i + this.width - 2, m + 3, 1);
      i1 = 1;
    }
    m += this.rowHeight + 2;
    int i2;
    for (int j = 0; j < TextResources.GuildInfoLabels.length; j++)
    {
      labelFont.drawText(painter, TextResources.GuildInfoLabels[j], i + 55, m, 1);
      GameScreen.paintBar(painter, (byte)103, this.clanInfo.skillValues[j], this.clanInfo.skillBars, i + 59, m + 1, 0, 10, this.width - 80, 0, false, 0, false, 0);
      if (LocalPlayer.speedStep == 0)
      {
        painter.drawRegion(WidgetRenderer.pointButtonSprite, 0, i1 * 12, 12, 12, 0, i + this.width - 10, m + 6, 3);
        // While section 2 is selected, the chosen skill's button flashes to row 0 on 3 of every 10
        // frames (frameCount % 10 of 7, 8 or 9).
        if ((this.selectedIndex == 2) && (GameCanvas.frameCount % 10 > 6) && (j == this.selectedSkill))
          painter.drawRegion(WidgetRenderer.pointButtonSprite, 0, 0, 12, 12, 0, i + this.width - 10, m + 6, 3);
      }
      m += this.rowHeight;
    }
    // The description section is buttonMode rows plus the header, so its background covers at
    // least two rows even when the text is shorter.
    drawButton(painter, (byte)1, (byte)-1, 0, this.rowHeight * (this.buttonMode + 1), m, this.selectedIndex == 3);
    painter.drawRegion(WidgetRenderer.headerSprite, 0, 40, 51, 20, 0, this.x + this.width / 2 - 51, m + 1, 0);
    painter.drawRegion(WidgetRenderer.headerSprite, 0, 40, 51, 20, 2, this.x + this.width / 2, m + 1, 0);
    Fonts.bodyFont.drawText(painter, TextResources.StatNames[7], i + this.width / 2, m + 3, 2);
    m += this.rowHeight + 3;
    if (this.descriptionLines != null)
      for (i2 = 0; i2 < this.descriptionLines.length; i2++)
      {
        valueFont.drawText(painter, this.descriptionLines[i2], i + 2, m, 0);
        m += this.rowHeight;
      }
    super.drawOverlay(painter);
  }

  public final void clearState()
  {
    // Only lets the scroller keep its momentum; the selection is untouched.
    this.scroller.applyInertia();
  }

  /**
   * Finds the section under a tap from row offsets in content coordinates minus the scroll
   * position. Each hit clears pointerMoved so one tap acts once.
   */
  public final void handleSlotClicks()
  {
    this.scroller.updateDrag();
    if ((GameCanvas.pointerMoved) && (GameCanvas.isPointerIn(this.x, this.y, this.width, this.height)))
    {
      // Top of the description section, after the rows for stat names, skill labels and two
      // headers; a tap there runs exitButton, which opens the text prompt.
      int k = (TextResources.StatNames.length + 1 + TextResources.GuildInfoLabels.length + 1) * this.rowHeight;
      if ((GameCanvas.isPointerHeldIn(this.x, k - this.scroller.position + this.y, this.width, (this.buttonMode + 1) * this.rowHeight)) && ((LocalPlayer.speedStep == 0) || (LocalPlayer.speedStep == 1)))
      {
        this.exitButton.activateSlot();
        GameCanvas.pointerMoved = false;
      }
      k = 4 * this.rowHeight;
      int i = 5 * this.rowHeight;
      // Level section, 5 rows starting at row 4. This test and the skill test check the session's
      // playerClan for pending values, not clanInfo.
      if ((GameCanvas.isPointerHeldIn(this.x, k - this.scroller.position + this.y, this.width, i)) && (LocalPlayer.speedStep == 0) && (GameScene2.session.playerClan.pendingLevelUps > 0))
      {
        this.levelUpButton.activateSlot();
        GameCanvas.pointerMoved = false;
      }
      k = (TextResources.StatNames.length + 2) * this.rowHeight;
      i = TextResources.GuildInfoLabels.length;
      int j = i * this.rowHeight;
      if ((GameCanvas.isPointerHeldIn(this.x, k - this.scroller.position + this.y, this.width, j)) && (GameScene2.session.playerClan.pendingPoints > 0) && (LocalPlayer.speedStep == 0))
      {
        // Row under the pointer by integer division: a point 2.5 rows below the top picks skill 2,
        // and rows out of range send nothing.
        i = (GameCanvas.pointerY - (k - this.scroller.position + this.y)) / this.rowHeight;
        if ((i >= 0) && (i < TextResources.GuildInfoLabels.length))
          PacketSender2.getInstance().sendMixed((byte)6, "", 1, (byte)i);
        GameCanvas.pointerMoved = false;
      }
    }
  }

  public final void activateSlot()
  {
    int i = this.selectedIndex;
    // In the skill section with points pending, the keys move selectedSkill first and leave the
    // section only past the first or last skill. Key index 2 moves back and key index 8 moves
    // forward, and each key state is cleared so a press acts once.
    if ((this.selectedIndex == 2) && (LocalPlayer.speedStep == 0) && (this.clanInfo.pendingPoints > 0))
    {
      if (GameCanvas.heldKeys[2])
      {
        GameCanvas.clearKeyState(2);
        if (this.selectedSkill > 0)
          this.selectedSkill -= 1;
        else
        {
          this.selectedIndex -= 1;
          updateScroll();
        }
      }
      else if (GameCanvas.heldKeys[8])
      {
        GameCanvas.clearKeyState(8);
        if (this.selectedSkill < TextResources.GuildInfoLabels.length - 1)
          this.selectedSkill += 1;
        else
        {
          this.selectedIndex += 1;
          updateScroll();
        }
      }
    }
    else
    {
      if (GameCanvas.heldKeys[2])
      {
        GameCanvas.clearKeyState(2);
        if (this.selectedIndex > 0)
          this.selectedIndex -= 1;
      }
      else if (GameCanvas.heldKeys[8])
      {
        GameCanvas.clearKeyState(8);
        // Sections run 0 to 3, and the selection stops at both ends.
        if (this.selectedIndex < 3)
          this.selectedIndex += 1;
      }
      if (i != this.selectedIndex)
        updateScroll();
    }
    // On a section change the bound button is replaced: pointsButton, levelUpButton or exitButton
    // when its condition holds, otherwise none.
    if (i != this.selectedIndex)
    {
      this.pressedButton = null;
      if ((this.selectedIndex == 2) && (GameScene2.session.playerClan.pendingPoints > 0) && (LocalPlayer.speedStep == 0))
        this.pressedButton = this.pointsButton;
      else if ((this.selectedIndex == 1) && (GameScene2.session.playerClan.pendingLevelUps > 0) && (LocalPlayer.speedStep == 0))
        this.pressedButton = this.levelUpButton;
      else if ((this.selectedIndex == 3) && ((LocalPlayer.speedStep == 0) || (LocalPlayer.speedStep == 1)))
        this.pressedButton = this.exitButton;
    }
    super.activateSlot();
  }

  // scrolls so that the selected section comes into view
  private void updateScroll()
  {
    int i = 0;
    if ((this.selectedIndex >= 0) && (this.selectedIndex < this.rowFactors.length))
      i = this.rowFactors[this.selectedIndex] * this.rowHeight - this.textHeight / 4;
    if (this.selectedIndex == 0)
      i = 0;
    // The last section jumps to the end of the scroll range.
    if (this.selectedIndex == 3)
      i = this.scroller.maxPosition;
    this.scroller.setPosition(i);
  }

  public static void initStatics()
  {
  }

  public static void cinitclone()
  {
    Loader.add(90);
    initStatics();
  }

  public static void clears()
  {
    labelFont = null;
    valueFont = null;
  }
}
