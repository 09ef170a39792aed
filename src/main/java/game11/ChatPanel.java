/*
 * Keeps a scrolling list of TimeLabel lines in the inherited lines list: configure appends each
 * message as wrapped lines followed by a timestamp line, and draw renders only a window of lines
 * around the scroll position. Key presses move selectedIndex one line at a time and scroll to it,
 * while onUpdate refreshes the timestamp texts every 500 frames.
 */
package game11;

public final class ChatPanel extends PanelBase
{

    public ChatPanel(String s)
    {
        super(s, (byte)5);
    }

    public final void setBounds(int newX, int newY, int newWidth, int newHeight, int newDepth, int newMargin)
    {
        x = newX;
        y = newY;
        width = newWidth;
        height = newHeight;
        depth = newDepth;
        margin = newMargin;
        updateScrollBar(0, (byte)0);
    }

    public final void resetTimer()
    {
        scrollBar.target = 0;
        scrollBar.position = 0;
        selectedIndex = 0;
        updateTimers();
    }

    public final void draw(Painter painter)
    {
        if(inputField != null)
            inputField.draw(painter);
        // With an input field, the clip height shrinks by that field's height. Without one, it
        // grows by depth.
        painter.setClip(x - depth, y - 2, width + (depth << 1), height - (inputField != null ? inputField.height : -depth) + 2);
        painter.translate(0, -scrollBar.target);
        firstLine = scrollBar.target / MainCanvas.lineHeight - 8;
        if(firstLine < 0)
            firstLine = 0;
        lastLine = firstLine + margin + 10;
        for(int i = firstLine; i <= lastLine; i++)
        {
            if(i >= lines.size() || i < 0)
                continue;
            TimeLabel line;
            // A line with a positive state heads a message, and its frame spans state lines to
            // cover the text and its timestamp line. Otherwise a startTime above -1 marks a
            // right-aligned elapsed-time line, and anything else is plain text.
            if((line = (TimeLabel)lines.get(i)).state > 0)
            {
                drawFrame(painter, line.rank, (byte)-1, 0, line.state * MainCanvas.lineHeight - 3, y + i * MainCanvas.lineHeight, false);
                InterfaceDrawer.drawOutlinedText(painter, line.name, x + depth + 2, y + i * MainCanvas.lineHeight + 1, 0, line.kind, 7);
            } else
            if(line.startTime > -1L)
                Fonts.FontRenderer.draw(painter, line.elapsedText, x - depth + width, y + i * MainCanvas.lineHeight - 2, 1);
            else
                Fonts.plainFont.draw(painter, line.name, x + depth + 2, y + i * MainCanvas.lineHeight, 0);
            if(line.detail.length() > 0)
                Fonts.labelFont.draw(painter, line.detail, x + width - depth, y + i * MainCanvas.lineHeight + 1, 1);
        }

    }

    public final void onUpdate()
    {
        scrollBar.step();
        if(inputField != null)
            inputField.onUpdate();
        // Timers refresh only on frames whose counter is a multiple of 500.
        if(MainCanvas.frameCounter % 500 == 0)
            updateTimers();
    }

    private void updateTimers()
    {
        for(int i = 0; i < lines.size(); i++)
        {
            TimeLabel line;
            // Only lines with a positive startTime have their elapsed text refreshed.
            if((line = (TimeLabel)lines.get(i)).startTime > 0L)
                line.updateElapsedText();
        }

    }

    public final void updateHover()
    {
        scrollBar.updatePrimary();
        if(inputField != null)
            inputField.updateHover();
    }

    /**
     * An empty message adds nothing. The sender name s1 goes on its own line above the text, and
     * the whole is wrapped to the background's lines value minus 12.
     */
    public final void configure(short kind, String s, String s1, String s2, byte rank, byte flags, short code, long startTime)
    {
        if(s.length() > 0)
        {
            s = new StringBuffer(String.valueOf(s1)).append("\n").append(s).toString();
            String wrapped[] = Fonts.valueFont.wrap(s, MainCanvas.background.lines - 12);
            TimeLabel labels[];
            if((labels = PanelBase.toLines(wrapped, (byte)0)) != null)
            {
                for(int i = 0; i < labels.length; i++)
                {
                    if(i == 0)
                    {
                        // The head line's state is the wrapped count plus one, to include the
                        // timestamp line appended below; 3 wrapped lines give a state of 4.
                        labels[0].state = (byte)(labels.length + 1);
                        labels[0].rank = rank;
                    }
                    lines.add(labels[i]);
                }

                TimeLabel timeLabel;
                (timeLabel = new TimeLabel("", (byte)0)).startTime = startTime;
                timeLabel.updateElapsedText();
                lines.add(timeLabel);
            }
            updateMaxScroll();
            // The scroll bar is rebuilt only when the content overflows, that is when maxScroll is
            // positive.
            if(maxScroll > 0)
                updateScrollBar(wrapped.length, (byte)1);
        }
    }

    public final void triggerOption()
    {
        int i = selectedIndex;
        if(MainCanvas.keyDown[2])
        {
            MainCanvas.releaseKeyDown(2);
            if(selectedIndex > 0)
                selectedIndex--;
        } else
        if(MainCanvas.keyDown[8])
        {
            MainCanvas.releaseKeyDown(8);
            if(selectedIndex < lines.size() - 1)
                selectedIndex++;
        }
        if(i != selectedIndex)
        {
            int j;
            // Scrolls to the selected line's top; past maxPosition, selectedIndex is set to the
            // last line the scroll range reaches, plus one.
            if((j = this.selectedIndex * MainCanvas.lineHeight) > this.scrollBar.maxPosition)
                this.selectedIndex = this.scrollBar.maxPosition / MainCanvas.lineHeight + 1;
            this.scrollBar.setPosition(j);
        }
        super.triggerOption();
    }

    private int firstLine;
    private int lastLine;
}
