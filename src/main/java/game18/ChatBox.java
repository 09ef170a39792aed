/*
 * Shows a scrolling chat log in which each message is a block of rows in the inherited lines list:
 * a header row whose rank counts the block's rows, any further wrapped text rows, and a closing
 * stamp row carrying the timestamp. onEvent builds these blocks, removeMessages and trimMessages
 * drop them, and draw paints only the rows near the scroll position, with a tab behind each
 * header. Selection moves by held keys in activateSelected or by a tap in updateWidgets, snapping
 * back to the nearest header, and updateScroll then keeps the selected block in view. When a
 * selected header has locked equal to 1 in a valid mode, its details go into target, and the four
 * buttons made in layout carry indices 0 to 3 that match the cases of onDrag.
 */
package game18;

public final class ChatBox extends MessagePanel {
    private Button tabAll;
    private Button tabPublic;
    private Button tabPrivate;
    private Button tabGame;
    /**
     * Message used by the popup and payloads in onDrag, copied from a header whose locked is 1;
     * null until one is picked.
     */
    private MessageEntry target;
    /**
     * Header picked by key navigation; updateScroll adds its rank so the whole block scrolls into
     * view.
     */
    private NameEntry selectedEntry;
    /**
     * Row range that draw last iterated over, clamped below at 0 but not above.
     */
    private int firstVisible;
    private int lastVisible;

    public ChatBox( String title )   {
        super( title, (byte)3 );
    }

    @Override
    public final void layout( int x, int y, int w, int h, int pad, int rowsShown )    {
        left                = x;
        top                 = y;
        width               = w;
        height              = h;
        padding             = pad;
        gap                 = rowsShown;
        input          = new Flags( left + 60, top + height - Flags.fieldHeight(), width - 60 );
        input.setLabel( UiText.chatTabLabel );
        input.setFocused( true );
        updateScrollBar( 0, (byte)0 );
        tabAll      = new Button( UiText.viewLabel, 0, this );
        tabPublic   = new Button( UiText.acceptLabel, 1, this );
        tabPrivate  = new Button( UiText.rejectLabel, 2, this );
        tabGame     = new Button( UiText.chatLabel, 3, this );

        // Without pointer events, tabGame, whose index 3 clears the input in onDrag, becomes the
        // center widget.
        if( !MainCanvas.hasPointerEvents )    {
            centerWidget = tabGame;
        }
    }

    @Override
    public final void onDrag( int action, int arg )    {
        switch( action )    {
            case 0:
            {
                // Offers the acceptLabel and rejectLabel buttons in a popup titled with the
                // target's name followed by applyToCrewSuffix.
                if( target != null )    {
                    ObjectList  buttons  = new ObjectList();
                    buttons.add( tabPublic );
                    buttons.add( tabPrivate );
                    MainCanvas.showPopup( (new StringBuffer( String.valueOf( target.name ) )).append( UiText.applyToCrewSuffix ).toString(), buttons, true );
                }
            }
            break;
                case 1:
            {
                // The popup is closed before sending; type 7 here and type 16 in case 2 carry the
                // same target name and sortOrder.
                MainCanvas.closeAll();

                if( target != null )    {
                    OutgoingPackets.getInstance().sendTypedPayload( (byte)7, target.name, (short)target.sortOrder, (byte)0 );
                }
            }
            break;
                case 2:
            {
                MainCanvas.closeAll();

                if( target != null )    {
                    OutgoingPackets.getInstance().sendTypedPayload( (byte)16,  target.name, (short)target.sortOrder, (byte)0 );
                }
            }
            break;
                case 3:
            {
                clearInput();
            }
            break;
                default:
            {
            }
            break;
        }
    }

    @Override
    public final void resetState()    {
        // Starts from the last row and walks back to the newest header; if no row has rank above
        // zero the index stays at lines.size() - 1, which is -1 for an empty log.
        selectedIndex = lines.size() - 1;

        for( int n = selectedIndex; n >= 0; n--)    {
            if( ( (NameEntry)lines.get( n ) ).rank > 0 )   {
                selectedIndex = n;
                break;
            }
        }

        trimMessages();
        updateScroll();
        expireMessages();
    }

    @Override
    public final void draw( Canvas2D g )    {
        if( input != null )    {
            input.draw( g );
        }

        // The framed box, 60 minus padding wide, fills the strip to the left of the input field.
        PanelRenderer.drawFramedBox( g, left, top + height - Flags.fieldHeight(), 60 - padding, Flags.fieldHeight() + 1, (byte)0, 1  );

        // With pointer events the icon and text are centred near x = left + 30; without them they
        // sit side by side, and the icon shifts right when a countdown is shown. While
        // shadowPalette has seconds left, its own draw replaces giftLabel.
        if( MainCanvas.hasPointerEvents )    {
            g.drawImage( PanelRenderer.iconSprite35, left + 30 - padding / 2, top + height - Flags.fieldHeight() + 2 + 7, 3 );

            if( InfoPanel.shadowPalette.seconds <= 0 )    {
                Fonts.labelFont.drawText( g, UiText.giftLabel, left + 30 - padding / 2, top + height - Flags.fieldHeight() + 17, 2 );
            } else    {
                InfoPanel.shadowPalette.draw( g, Fonts.labelFont, left + 18 - padding / 2, top + height - Flags.fieldHeight() + 17 );
            }
        } else if( InfoPanel.shadowPalette.seconds <= 0 )    {
            g.drawImage( PanelRenderer.iconSprite35, left + 10 - padding / 2, top + height - Flags.fieldHeight() + 2 + 10, 3 );
            Fonts.labelFont.drawText( g, UiText.giftLabel, left + 37 - padding / 2, top + height - Flags.fieldHeight() + 17 - 12, 2 );
        } else    {
            g.drawImage( PanelRenderer.iconSprite35, left + 16 - padding / 2, top + height - Flags.fieldHeight() + 2 + 10, 3 );
            InfoPanel.shadowPalette.draw( g, Fonts.labelFont, left + 39 - padding / 2, top + height - Flags.fieldHeight() + 17 - 11 );
        }

        // The clip leaves out the input field at the bottom, or reaches padding further down when
        // there is no input.
        g.setClip( left - padding, top - 2, width + ( padding << 1 ), height - ( input != null ? Flags.fieldHeight() : -padding  ) + 2  );

        // Rows sit at top + n * lineHeight in log space, so shifting by the scroll target brings
        // the scrolled-to rows under the clip.
        g.translate( 0, -scrollBar.target );

        // Starting four rows above the first row in view lets a header whose tab spans several
        // rows still be drawn when its top is scrolled off. Example: target 205 and lineHeight 20
        // give row 10, so drawing starts at row 6.
        firstVisible = scrollBar.target / MainCanvas.lineHeight - 4;

        if( firstVisible < 0 )    {
            firstVisible = 0;
        }

        // gap is used here as the number of rows drawn after the first row in view.
        lastVisible = scrollBar.target / MainCanvas.lineHeight + gap;

        for( int n = firstVisible; n <= lastVisible; n++)    {
            if( n < lines.size() && n >= 0 )     {
                NameEntry e = (NameEntry)lines.get( n );

                if( e.rank > 0 )    {
                    // The tab is rank rows tall minus 2 pixels, which covers the whole message
                    // block, and it is highlighted for the selected header.
                    drawTab( g, e.visible, e.level, padding,  MainCanvas.lineHeight * e.rank - 2, top + n * MainCanvas.lineHeight, n == selectedIndex );

                    if( e.visible == 2 )    {
                        PanelRenderer.fontForColor( e.kind ).drawText( g, e.name, left + padding + 2, top + n * MainCanvas.lineHeight, 0 );
                    } else    {
                        PanelRenderer.drawGlowText( g, e.name, left + padding + 2, top + n * MainCanvas.lineHeight + 1, 0, e.kind, 7 );
                    }

                    // A locked value of 0 or more puts a viewLabel badge on the block's last row,
                    // rank - 1 rows below the header.
                    if( e.locked >= 0 && Unit.isValidMode() )    {
                        PanelRenderer.drawFramedBox( g, left + padding + 2, top + n * MainCanvas.lineHeight + ( e.rank - 1 ) * MainCanvas.lineHeight - 2, 30, MainCanvas.lineHeight - 5, (byte)3, 1 );
                        Fonts.labelFont.drawText( g, UiText.viewLabel, left + padding + 2 + 15, top + n * MainCanvas.lineHeight + ( e.rank - 1 ) * MainCanvas.lineHeight - 2, 2 );
                    }
                } else if( e.timestamp > -1L ) Fonts.FontRenderer.drawText( g, e.timeAgo, left - padding + width, top + n * MainCanvas.lineHeight - 2, 1 );
                else PanelRenderer.fontForColor( e.kind ).drawText( g, e.name, left + padding + 2, top + n * MainCanvas.lineHeight, 0 );
                // Rows with no rank but a timestamp of 0 or more are stamp rows and show timeAgo
                // right-aligned; other rows are plain wrapped text. Any note is drawn
                // right-aligned on the same row.
                if( e.note.length() > 0 )    {
                    Fonts.labelFont.drawText( g, e.note, left + width - padding, top + n * MainCanvas.lineHeight + 1, 1 );
                }
            }
        }

        super.draw( g );
    }

    @Override
    public final void onReset()    {
        // Every 500th tickCounter value refreshes the time labels, and old messages are trimmed
        // only while the view is scrolled fully to the bottom, so no rows are removed while it is
        // scrolled up.
        scrollBar.settle();

        if( input != null )    {
            input.update();
        }

        if( MainCanvas.tickCounter % 500 == 0 )
        {
            expireMessages();

            if( scrollBar.target == scrollBar.maxValue )    {
                trimMessages();
            }
        }
    }

    private void expireMessages()    {
        // Only recomputes the timeAgo text of rows whose timestamp is positive; a stamp row with
        // timestamp 0 keeps the text it was given when added.
        for( int n = 0; n < lines.size(); n++)    {
            NameEntry e;

            if( ( e = (NameEntry)lines.get( n )).timestamp > 0L )    {
                e.updateTimeAgo();
            }
        }
    }

    @Override
    public final void activateSelected()    {
        int index = selectedIndex;

        // Key 2 moves one row toward older rows and key 8 one row toward newer ones; the held key
        // is released, so each press moves only once.
        if( MainCanvas.keyHeld[ 2 ] )    {
            MainCanvas.releaseHeldKey( 2 );

            if(  index > 0 )    {
                --index;
            }
        } else if( MainCanvas.keyHeld[ 8 ] )    {
            MainCanvas.releaseHeldKey( 8 );

            if( index < lines.size() - 1 )    {
                ++index;
            }
        }

        if( index != selectedIndex )    {
            NameEntry e  = null;

            // The step may land inside a block, so the search keeps going the same way to the next
            // header; if none is found, selectedIndex is left unchanged.
            if( index < selectedIndex )  {
                for( ; index >= 0; index--)    {
                    if( ( e = ( NameEntry )lines.get( index ) ).rank > 0 )    {
                        selectedIndex = index;
                        break;
                    }
                }
            } else for( ; index < lines.size(); index++)    {
                if( ( e = (NameEntry)lines.get( index ) ).rank > 0 )    {
                    selectedIndex = index;
                    break;
                }
            }

            // selectedEntry supplies the rank that updateScroll adds.
            selectedEntry   = e;
            // The left button stays hidden unless the header qualifies below.
            leftWidget    = null;

            if( Unit.isValidMode() )    {
                if( selectedIndex >= 0 && selectedIndex < lines.size() )    {
                    // Walks back to the header that owns the selection. A negative locked leaves
                    // no action, while locked 1 copies the block's worldId, sender and sortOrder
                    // into target and shows tabAll, whose index 0 opens the popup in onDrag.
                    for( int n = selectedIndex; n >= 0; n--)   {
                        NameEntry entry;

                        if( ( entry = (NameEntry)lines.get( n ) ).rank > 0 )    {
                            if( entry.locked < 0  )    {
                                break;
                            }

                            if( entry.locked == 1 )    {
                                target          = new MessageEntry( entry.worldId );
                                target.name     = entry.message;
                                target.sortOrder = entry.sortOrder;
                                leftWidget    = tabAll;
                            }

                            break;
                        }
                    }
                }
            }

            updateScroll();
        }

        // The parent's handling runs whether or not the selection moved.
        super.activateSelected();
    }

    private void updateScroll()    {
        // Scrolls so the row just past the selected block sits a quarter of the panel height below
        // the top. Example: a header at 10 with rank 3, lineHeight 20 and height 200 give row 13
        // and offset 260 - 50 = 210. With no selectedEntry, only the header row counts.
        int      row = selectedIndex;

        if( selectedEntry != null )    {
            row += selectedEntry.rank;
        }

        int      offset = row * MainCanvas.lineHeight - height / 4;
        scrollBar.setValue( offset );
    }

    @Override
    public final void updateWidgets()    {
        scrollBar.trackDragPrimary();

        if( input != null )    {
            input.update();
        }


        if( MainCanvas.pointerTapped && lines.size() > 0 && MainCanvas.isPointerIn( left, top, width, height ) )    {
            // The tap flag is cleared here even when the tap falls below the last row.
            MainCanvas.pointerTapped = false;

            int index;

            // Turns the tap into a log row by adding the scroll offset; for example, pointerY -
            // top = 45, target 200 and lineHeight 20 give row 12.
            if( ( index = ( MainCanvas.pointerY - top + scrollBar.target ) / MainCanvas.lineHeight ) >= 0 && index < lines.size() )    {
                selectedIndex = index;

                if( selectedIndex >= 0 && selectedIndex < lines.size() )    {
                    // Snaps back to the header of the tapped block; if no header lies at or above
                    // it, selectedIndex stays on the tapped row.
                    for( int n = selectedIndex; n >= 0; n--)    {
                        NameEntry e;

                        if( ( e = (NameEntry)lines.get( n ) ).rank > 0 )    {
                            selectedIndex = n;

                            // Only a locked-1 header in a valid mode with HeroUnit.gridY of 0, 1
                            // or 2 sets target and triggers tabAll's action; any other tap just
                            // selects.
                            if( e.locked >= 0 && e.locked == 1 && Unit.isValidMode() && ( HeroUnit.gridY == 0 || HeroUnit.gridY == 1 || HeroUnit.gridY == 2 ) )    {
                                target           = new MessageEntry( e.worldId );
                                target.name      = e.message;
                                target.sortOrder = e.sortOrder;
                                tabAll.performAction();
                                return;
                            }

                            return;
                        }
                    }
                }
            }
        }
    }

    @Override
    public final void onEvent( short sortOrder, String text, String sender, String note, byte type, byte locked, short worldId, long timestamp )   {
        // Empty text adds nothing, not even a stamp row.
        if( text.length() > 0 )    {
            // Type 2 joins sender and text on one line with a space; other types put the text on a
            // new line under the sender.
            if( type != 2 )    {
                text = (new StringBuffer( String.valueOf( sender ) )).append( "\n" ).append( text ).toString();
            } else   {
                text = (new StringBuffer( String.valueOf( sender ) )).append( " " ).append( text ).toString();
            }

            String wrapped[] = Fonts.textFont.wrapText( text, MainCanvas.chatPanel.contentWidth - 12 );
            NameEntry entries[];

            // Only the first wrapped row becomes the header. Its rank counts the wrapped rows plus
            // the stamp row added below, so 2 wrapped lines give rank 3.
            if( ( entries = MessagePanel.toEntries( wrapped, (byte)0 )) != null )    {
                for( int n = 0; n < entries.length; n++)    {
                    if( n == 0 )    {
                        if( type != 2 )   {
                            // Types 1 and 0 get tab levels 1 and 2; type 2 gets neither a note nor
                            // a level.
                            entries[ 0 ].note = note;

                            if( type == 1 )    {
                                entries[ 0 ].level = 1;
                            } else if( type == 0 )    {
                                entries[ 0 ].level = 2;
                            }
                        }

                        entries[0].rank        = (byte)( entries.length + 1 );
                        entries[0].visible     = type;
                        entries[0].locked      = locked;
                        entries[0].message     = sender;
                        entries[0].worldId     = worldId;

                        // A first row equal to the local player's name is shown as youLabel in
                        // colour kind 4.
                        if( entries[ 0 ].name.compareTo( GameScene.localPlayer.name ) == 0 )    {
                            entries[0].name = UiText.youLabel;
                            entries[0].kind = 4;
                        }
                    }

                    // Every row of the block, the stamp included, shares sortOrder, which
                    // removeMessages uses to find the block.
                    entries[ n ].sortOrder = sortOrder;
                    lines.add( entries[ n ] );
                }

                NameEntry stamp;

                ( stamp = new NameEntry( "", (byte)0 ) ).timestamp = timestamp;
                stamp.updateTimeAgo();
                stamp.sortOrder = sortOrder;
                lines.add( stamp );
            }

            updateScrollRange();

            // updateScrollBar is given the count of wrapped rows only once the content is taller
            // than the view.
            if( scrollRange > 0 )    {
                updateScrollBar( wrapped.length, (byte)1 );
            }
        }
    }

    public final void removeMessages( short sortOrder )    {
        boolean  found = false;

        // Removes the first run of consecutive rows that share sortOrder, which is one block as
        // onEvent builds it. The loop stops at the first non-matching row after a match, and n--
        // rechecks the row that shifted into the removed slot.
        for( int n = 0; n < lines.size(); n++)    {
            if( ((NameEntry)lines.get( n ) ).sortOrder == sortOrder )    {
                lines.removeAt( n );
                n--;
                found = true;
            } else if( found )   {
                break;
            }
        }


        int      visibleHeight = height;

        if( input != null )    {
            visibleHeight -= Flags.fieldHeight();
        }

        // Example: 12 rows of 20 pixels in a 200-pixel panel with a 40-pixel field give 240 - 160
        // = 80. A range of 0 or less leaves maxValue as it was.
        scrollRange = lines.size() * MainCanvas.lineHeight - visibleHeight;

        if( scrollRange > 0 && scrollRange != scrollBar.maxValue ) {
            scrollBar.maxValue = scrollRange;
        }
    }

    private void trimMessages()   {
        int count = 0;

        // Starts at lines.size(), one past the last row; a row that reads as null is removed just
        // like the trimmed ones.
        for( int n = lines.size(); n >= 0; n--) {
            NameEntry e;

            // Walking from the newest end, once 30 headers are counted every older row is removed.
            if( ( e = ( NameEntry )lines.get( n ) ) == null || count >= 30 )    {
                lines.removeAt( n );
                // Removing a row before the selection moves selectedIndex down one, so it keeps
                // pointing at the same row.
                if( n < selectedIndex ) selectedIndex--;
            } else if( e.rank > 0 ) count++;
        }

        // The scroll range and position are rebuilt only when the cap of 30 headers was reached.
        if( count >= 30 )    {
            updateScrollRange();

            if( scrollRange > 0 )    {
                updateScrollBar( 0, (byte)0 );
            }

            updateScroll();
        }
    }
}
