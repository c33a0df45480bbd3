/*
 * Singleton that holds the current screen and forwards GameCanvas paints to it; a(screen) swaps
 * the screen that later repaints draw.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class ScreenRouter
{
    private static final ScreenRouter instance = new ScreenRouter();
    private ResourceLoader current;

    public static ScreenRouter a() {
        return ScreenRouter.instance;
    }

    public void a(final ResourceLoader screen) {
        this.current = screen;
    }

    public void paint(final Graphics g) {
        // Before any screen is set, a paint draws nothing.
        if (this.current != null) {
            this.current.paint(g);
        }
    }
}
