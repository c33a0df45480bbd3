/*
 * Singleton screen that fills the whole canvas with one solid color, sized by GameCanvas's static
 * width and height.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import main.GameCanvas;

public class ResourceLoader
{
    private static final ResourceLoader instance = new ResourceLoader();

    public static ResourceLoader a() {
        return ResourceLoader.instance;
    }

    public void paint(final Graphics g) {
        g.setColor(0x103050);
        // Both sizes are 0 until sizeChanged sets them, so this fills nothing before then.
        g.fillRect(0, 0, GameCanvas.width, GameCanvas.height);
    }
}
