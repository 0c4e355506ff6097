package ch.randelshofer.rubik.virtual;

import ch.randelshofer.rubik.AbstractCubeIdx3D;

import javax.swing.JApplet;

/**
 * An applet that shows the cube its subclass creates, filling the applet.
 */
public abstract class AbstractVirtualCubeApplet extends JApplet {

    /**
     * Whether the cube may be taken apart.
     */
    protected abstract boolean canBeDisassembled();

    /**
     * Creates the cube that the applet shows.
     */
    protected abstract AbstractCubeIdx3D createCube3D();

    @Override
    public void init() {
        getContentPane().add(createCube3D());
    }
}
