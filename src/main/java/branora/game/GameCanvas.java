/*
 * Hosts the current Scene on a Nokia full-screen canvas and runs the game loop when started as a
 * Runnable. Each pass measures the milliseconds since the last pass, updates the scene and asks
 * for a repaint while the canvas is shown. It then waits up to 10 ms on the canvas monitor, the
 * same lock setScene takes. Until setScene runs, switching stays true and the loop only calls
 * onSwitching, and each call reads currentScene once, so a null scene is never called.
 */
package branora.game;

import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Graphics;

public class GameCanvas extends FullCanvas implements Runnable {
    public Scene currentScene;
    public boolean hasScene;
    public boolean switching;
    public boolean stopped;

    public GameCanvas() {
        this.switching = false;
        this.stopped = false;
        this.switching = true;
        this.hasScene = false;
    }

    public void setScene(Scene scene) {
        this.switching = true;
        synchronized (this) {
            this.currentScene = scene;
            if (scene != null) {
                this.hasScene = true;
            } else {
                this.hasScene = false;
            }
        }
        this.switching = false;
    }

    public void update(long delta) {
        Scene scene = this.currentScene;
        if (scene != null) {
            scene.update(delta);
        }
    }

    public void paint(Graphics graphics) {
        Scene scene = this.currentScene;
        if (scene != null) {
            scene.render(graphics);
        }
    }

    public void keyPressed(int keyCode) {
        Scene scene = this.currentScene;
        if (scene != null) {
            scene.keyPressed(keyCode);
        }
    }

    public void keyReleased(int keyCode) {
        Scene scene = this.currentScene;
        if (scene != null) {
            scene.keyReleased(keyCode);
        }
    }

    public void keyRepeated(int keyCode) {
        Scene scene = this.currentScene;
        if (scene != null) {
            scene.keyRepeated(keyCode);
        }
    }

    public void onSwitching() {
    }

    public void run() {
        long deltaTime;
        long timeMillis = System.currentTimeMillis();
        while (!this.stopped) {
            long currentTime = System.currentTimeMillis();
            deltaTime = currentTime - timeMillis;
            timeMillis = currentTime;
            try {
                if (this.switching) {
                    onSwitching();
                } else {
                    update(deltaTime);
                    // The stopped check is repeated because update may have stopped the loop
                    // during this pass.
                    if (!this.stopped && isShown()) {
                        repaint();
                    }
                }
                synchronized (this) {
                    wait(10);
                }
            } catch (InterruptedException e) {
                System.out.println(getClass().getName());
            }
        }
    }
}
