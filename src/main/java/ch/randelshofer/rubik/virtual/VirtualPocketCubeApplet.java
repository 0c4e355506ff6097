/*
 * Supplies the abstract virtual cube applet with a pocket cube 3D model, and reports that this
 * cube cannot be disassembled.
 */
package ch.randelshofer.rubik.virtual;

import ch.randelshofer.rubik.AbstractCubeIdx3D;
import ch.randelshofer.rubik.PocketCubeIdx3D;

/**
 * An applet for the PocketCube.
 */
public class VirtualPocketCubeApplet extends AbstractVirtualCubeApplet {

    @Override
    protected boolean canBeDisassembled() {
        return false;
    }

    private void initComponents() {
    }

    @Override
    protected AbstractCubeIdx3D createCube3D() {
        // Each call builds a new model instance.
        return new PocketCubeIdx3D();
    }


}
