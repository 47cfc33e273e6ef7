package com.nokia.mid.ui;

import javax.microedition.lcdui.Canvas;

/**
 * Stand-in for the Nokia UI API's full-screen canvas, which no registry serves and the host lacks:
 * a Canvas that takes the whole screen. Only the constructor is given; the rest is Canvas's.
 */
public abstract class FullCanvas extends Canvas {

    /**
     * Nokia's FullCanvas defines soft-key constants; this one defines none.
     */
    protected FullCanvas() {
        setFullScreenMode(true);
    }
}
