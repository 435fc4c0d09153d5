/*
 * Base class for screens: it reads the canvas size from AppController.runner once, with the centre
 * at half width and height by shift. Its hooks do nothing until a subclass overrides them.
 */
package branora.game;

import javax.microedition.lcdui.Graphics;

public class Scene {
    public GameCanvas canvas;
    public int width, height, centerX, centerY;

    public Scene() {
        canvas = AppController.runner;
        width = canvas.getWidth();
        height = canvas.getHeight();
        centerX = width >> 1;
        centerY = height >> 1;
    }

    public void update(long delta) {
    }

    public void render(Graphics graphics) {
    }

    public void keyPressed(int keyCode) {
    }

    public void keyRepeated(int keyCode) {
    }

    public void keyReleased(int keyCode) {

    }

    public void onEnter() {

    }

    public final void requestRepaint() {
        this.canvas.repaint();
    }
}
