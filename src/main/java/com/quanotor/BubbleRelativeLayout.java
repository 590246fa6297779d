/*
 * Paints a chat bubble behind the second child of a RelativeLayout that holds one message Packet.
 * The bubble drawables and their paddings are built once in the static initializer, tinted with
 * colors from utils, and shared by every instance. onDraw first calls computeBubbleWidth, which
 * caches the child's top, bottom and width in fields. It then sets the bounds and picks the
 * outgoing or incoming, plain or extended, normal or pressed drawable. The bubble goes on the
 * start or end side depending on fromMe and layout direction.
 */
package com.quanotor;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.wamod.utils;
import com.lanvedor.util.Log;
import com.lanvedor.util.MediaUtils;
import com.lanvedor.util.MirroredInsetDrawable;
import com.quanotor.protocol.Packet;

public class BubbleRelativeLayout extends RelativeLayout
{
  private static final String logPrefix;
  private static final Drawable outgoingDrawable;
  private static final Drawable outgoingExtDrawable;
  private static final Drawable incomingDrawable;
  private static final Drawable incomingExtDrawable;
  /**
   * These are the paddings of the plain outgoing and incoming drawables. The extended variants use
   * the same values when bounds are computed.
   */
  static Rect outgoingPadding;
  static Rect incomingPadding;
  boolean highlighted;
  private int childWidth;
  private int childBottom;
  boolean outgoing;
  private int childTop;
  Rect bubbleBounds = new Rect();
  /**
   * Chooses the variant in onDraw. Values 2 and 3 select the extended bubbles, and any other
   * value, including the default -1, selects the plain ones.
   */
  public int bubbleStyle = -1;
  Packet message;

  static
  {
    // Decodes the log prefix
    char[] chars = "".toCharArray();
    int length = chars.length;
    for (int pos = 0; length > pos; pos++)
    {
      char ch = chars[pos];
      int key;
      switch (pos % 5)
      {
      case 0:
        key = 66;
        break;
      case 1:
        key = 90;
        break;
      case 2:
        key = 40;
        break;
      case 3:
        key = 102;
        break;
      default:
        key = 67;
        break;
      }
      chars[pos] = (char) (key ^ ch);
    }
    logPrefix = jo.yousef.whatsapp.yo.ApplyYou(new String(chars).intern());
    // Drawable slots 2 and 3 give the outgoing plain and extended bubbles, and slots 0 and 1 give
    // the incoming ones. Outgoing bubbles use bubble color 0 and incoming bubbles use color 3,
    // multiplied into the drawable's pixels. Each color is turned into a String for
    // Color.parseColor.
    outgoingDrawable = App.instance.getApplicationContext().getResources().getDrawable(utils.getBubbleDrawableHex(2));
    outgoingDrawable.setColorFilter(Color.parseColor("" + utils.getBubbleColor(0)), PorterDuff.Mode.MULTIPLY);
    outgoingExtDrawable = App.instance.getApplicationContext().getResources().getDrawable(utils.getBubbleDrawableHex(3));
    outgoingExtDrawable.setColorFilter(Color.parseColor("" + utils.getBubbleColor(0)), PorterDuff.Mode.MULTIPLY);
    Drawable incoming = App.instance.getApplicationContext().getResources().getDrawable(utils.getBubbleDrawableHex(0));
    incoming.setColorFilter(Color.parseColor("" + utils.getBubbleColor(3)), PorterDuff.Mode.MULTIPLY);
    incomingDrawable = incoming;
    Drawable incomingExt = App.instance.getApplicationContext().getResources().getDrawable(utils.getBubbleDrawableHex(1));
    incomingExt.setColorFilter(Color.parseColor("" + utils.getBubbleColor(3)), PorterDuff.Mode.MULTIPLY);
    incomingExtDrawable = incomingExt;
    outgoingPadding = new Rect();
    incomingPadding = new Rect();
    // Only the paddings of the plain drawables are read. onDraw grows the bubble past the child by
    // these amounts.
    outgoingDrawable.getPadding(outgoingPadding);
    incomingDrawable.getPadding(incomingPadding);
  }

  public BubbleRelativeLayout(Context context, Packet message)
  {
    super(context);
    this.message = message;
  }

  /**
   * This must run before the bounds are set, because it fills childTop, childBottom and
   * childWidth. The width adds the side paddings for the message's direction to the child's
   * measured width. For example, a 500-pixel child with outgoing padding of 20 left and 30 right
   * gives 550.
   */
  protected float computeBubbleWidth()
  {
    ViewGroup child = (ViewGroup)getChildAt(1);
    this.childTop = child.getTop();
    this.childBottom = child.getBottom();
    this.childWidth = child.getMeasuredWidth();
    this.outgoing = JidUtils.isGroupJid(this.message.connection.remoteJid);
    int width = this.childWidth;
    return (this.message.connection.fromMe ? outgoingPadding.left + outgoingPadding.right : incomingPadding.left + incomingPadding.right) + width;
  }

  @Override
  protected void onDraw(Canvas canvas)
  {
    int debugFlag = App.debugFlag;
    boolean pressed = isSelected() || isPressed() || isFocused();
    DisplayScale density = DisplayScale.getInstance();
    drawing:
    {
      // A message whose size is -1, or whose size is 6 with a level other than 8, gets no bubble,
      // and only super.onDraw runs.
      if (this.message.size == -1)
        break drawing;
      if (this.message.size == 6 && this.message.level != 8)
        break drawing;
      int bubbleWidth = (int)computeBubbleWidth();
      if (this.message.connection.fromMe)
      {
        // Outgoing bubbles sit on the end side. In left-to-right layout they span getWidth() -
        // bubbleWidth to getWidth(); otherwise they span 0 to bubbleWidth. Vertically they extend
        // past the child by the top and bottom padding.
        this.bubbleBounds.set(App.isLeftToRight() ? getWidth() - bubbleWidth : 0, this.childTop - outgoingPadding.top, App.isLeftToRight() ? getWidth() : bubbleWidth, this.childBottom + outgoingPadding.bottom);
        try
        {
          Drawable drawable;
          switch (this.bubbleStyle)
          {
          case 2:
          case 3:
            if (pressed)
              drawable = getContext().getResources().getDrawable(R.drawable.balloon_outgoing_pressed_ext);
            else
              drawable = outgoingExtDrawable;
            // When debugFlag is nonzero, control falls through to default, so the plain outgoing
            // drawable replaces the extended one chosen above.
            if (debugFlag == 0)
              break;
          default:
            if (pressed)
              drawable = getContext().getResources().getDrawable(R.drawable.balloon_outgoing_pressed);
            else
              drawable = outgoingDrawable;
            break;
          }
          // Moves the bubble inward from its edge by thinSpacing. Example: width 1080, bubble 550
          // and thinSpacing 4 in left-to-right layout give 530..1080, which becomes 526..1076.
          this.bubbleBounds.offset(App.isLeftToRight() ? -density.thinSpacing : density.thinSpacing, 0);
          if (drawable != null)
          {
            // Pressed variants are loaded from resources on every draw, while unpressed ones are
            // the shared static drawables. The wrapper takes the dithering and bounds and does the
            // drawing.
            Drawable wrapped = new MirroredInsetDrawable(drawable);
            wrapped.setDither(true);
            wrapped.setBounds(this.bubbleBounds);
            wrapped.draw(canvas);
          }
          break drawing;
        }
        catch (OutOfMemoryError e)
        {
          // The error is logged and the media cache trimmed. With debugFlag 0 drawing stops;
          // otherwise control continues into the incoming-bubble code below.
          Log.e(logPrefix + e);
          MediaUtils.trimCache();
          if (debugFlag == 0)
            break drawing;
        }
      }
      // Reached for messages not from me, or after an outgoing OutOfMemoryError when debugFlag is
      // nonzero. Incoming bubbles take the start side: 0..bubbleWidth in left-to-right layout, and
      // getWidth() - bubbleWidth..getWidth() otherwise.
      this.bubbleBounds.set(App.isLeftToRight() ? 0 : getWidth() - bubbleWidth, this.childTop - incomingPadding.top, !App.isLeftToRight() ? getWidth() : bubbleWidth, this.childBottom + incomingPadding.bottom);
      Drawable drawable;
      switch (this.bubbleStyle)
      {
      case 2:
      case 3:
        if (pressed)
        {
          drawable = getContext().getResources().getDrawable(R.drawable.balloon_incoming_pressed_ext);
          break;
        }
        drawable = incomingExtDrawable;
        break;
      default:
        if (pressed)
        {
          drawable = getContext().getResources().getDrawable(R.drawable.balloon_incoming_pressed);
          break;
        }
        drawable = incomingDrawable;
        break;
      }
      // Mirrors the outgoing shift, moving the bubble inward from the start edge by thinSpacing.
      this.bubbleBounds.offset(App.isLeftToRight() ? density.thinSpacing : -density.thinSpacing, 0);
      if (drawable != null)
      {
        Drawable wrapped = new MirroredInsetDrawable(drawable);
        wrapped.setBounds(this.bubbleBounds);
        wrapped.setDither(true);
        wrapped.draw(canvas);
      }
    }
    // Runs whether or not a bubble was painted, and always after it.
    super.onDraw(canvas);
  }
}
