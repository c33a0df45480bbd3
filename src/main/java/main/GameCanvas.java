/*
 * Full-screen canvas whose own thread asks for a repaint about every 50 ms. Each paint is handed
 * to the ScreenRouter singleton, and the static size fields hold the canvas size for screens to
 * read.
 */
package main;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import unnamed.ScreenRouter;

public class GameCanvas extends Canvas implements Runnable
{
    public static int width;
    public static int height;

    public void d() {
        this.setFullScreenMode(true);
    }

    /**
     * The parameters are ignored; the canvas's own getWidth and getHeight fill the statics that
     * ResourceLoader uses.
     */
    public void sizeChanged(final int w, final int h) {
        GameCanvas.width = this.getWidth();
        GameCanvas.height = this.getHeight();
    }

    public void b() {
        new Thread(this).start();
    }

    /**
     * Runs until the process ends, because the interrupt is swallowed and the loop has no exit.
     */
    public void run() {
        while (true) {
            this.repaint();
            try {
                Thread.sleep(50L);
            }
            catch (InterruptedException ex) {}
        }
    }

    protected void paint(final Graphics g) {
        ScreenRouter.a().paint(g);
    }
}
