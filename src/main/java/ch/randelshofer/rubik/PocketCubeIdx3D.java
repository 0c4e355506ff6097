/*
 * Builds the cube drawing with two layers, giving two by two stickers per face.
 */
package ch.randelshofer.rubik;

/**
 * The 2×2×2 cube.
 */
public class PocketCubeIdx3D extends AbstractCubeIdx3D {

    public PocketCubeIdx3D() {
        super(2);
    }
}
