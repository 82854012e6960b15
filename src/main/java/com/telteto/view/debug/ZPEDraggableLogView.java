/*
 * A small translucent TextView that keeps the latest log lines in a deque and rebuilds its text on
 * each new line. It can be dragged by touch, following the finger.
 */
package com.telteto.view.debug;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import java.util.ArrayDeque;

/**
 * On-screen log of the last lines, moved by dragging it. Call appendLine on the main thread.
 */
public class ZPEDraggableLogView extends TextView {
    private static final int MAX_LINES = 15;
    private final ArrayDeque<String> lines = new ArrayDeque<>();
    private float dragX, dragY;

    public ZPEDraggableLogView(Context context) {
        this(context, null);
    }

    public ZPEDraggableLogView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0x80000000);
        setTextColor(Color.WHITE);
        setTextSize(10);
    }

    public void appendLine(String line) {
        // When 15 lines are held, the oldest is dropped before the new one is added, so at most 15
        // lines show.
        if (lines.size() == MAX_LINES) {
            lines.removeFirst();
        }
        lines.addLast(line);
        setText(String.join("\n", lines));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Stores the gap between the view and the finger, so the view keeps that offset
                // while moving. E.g. view x 100 and touch raw x 130 give dragX -30, and a move to
                // 200 puts the view at 170.
                dragX = getX() - event.getRawX();
                dragY = getY() - event.getRawY();
                // Returning true on down is what brings the later move events here.
                return true;
            case MotionEvent.ACTION_MOVE:
                setX(event.getRawX() + dragX);
                setY(event.getRawY() + dragY);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
