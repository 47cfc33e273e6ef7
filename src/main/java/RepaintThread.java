import javax.microedition.lcdui.Canvas;

// repaint the screen
public class RepaintThread implements Runnable {

    Canvas canvas;
    int running = 0;
    int delay = 10;

    public RepaintThread(Canvas canvas) {
        this.canvas = canvas;
    }

    public void run() {
        // The loop never ends on its own; only an interrupt during sleep makes it return.
        while (true) {
            // repaints only while the flag is 0, otherwise keeps spinning
            if (running == 0) {
                try {
                    Thread.sleep(delay);
                } catch (Exception e) {
                    return;
                }
                // Asks for a repaint of a fixed 640x320 area from the origin, whatever the canvas
                // size.
                canvas.repaint(0, 0, 640, 320);
            }
        }
    }
}
