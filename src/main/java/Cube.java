/*
 * Holds a scramble cube of size × size × size outer cubies plus a core block, and turns mouse
 * input and move nodes into cube turns. The constructor places the cubies, sets the kind of each
 * cubie face from the core face whose plane it lies in, subdivides, and collects the visible
 * stickers. Whole-cube rotations (rotate) move every cubie, the core and the turn axis. Layer
 * turns first need lock to select cubies and set axis, and only then rotateSelected. Methods that
 * touch shared geometry are synchronized and call notifyAll so threads waiting on this cube wake
 * after each change.
 */
import java.awt.Graphics2D;
import java.util.Arrays;
import java.util.Random;

/**
 * The central model controlling a scramble cube:
 *   all vertex and face attributes reside here.
 */
class Cube {
    /**
     * Holds only surface cubies: size³ − (size−2)³ of them, e.g. 27 − 1 = 26 for size 3.
     */
    CubeModel[] cubies;
    int size;
    int width; // outerwall size = 2 * width
    /**
     * Central block whose six face centroids serve as the reference normals returned by
     * getStickerNormal.
     */
    CubeModel core;
    /**
     * Turn axis for the selected layer; lock sets it, and whole-cube rotations carry it along with
     * the cubies.
     */
    Vector3 axis; // rotation axis of current selection

    /**
     * Running product of every whole-cube rotation applied so far, starting from the identity
     * quaternion.
     */
    Quaternion currentRotation = null;

    DLList seq_list;

    /**
     * Six face codes searched in this order by the normal-matching loops; randomNode also picks
     * from it by index.
     */
    static int[] primes = {CubeFaces.U, CubeFaces.D, CubeFaces.R, CubeFaces.L, CubeFaces.F, CubeFaces.B};
    /**
     * Faces whose kind is above 3, in cubie order; the kind-config string maps onto this order one
     * character per entry.
     */
    Face[] visibleStickers;
    Mapping mapping;
    CubeColors cubeColors;

    /**
     * Flat array of cubie faces that draw re-sorts every frame.
     */
    Face[] stickers;

    public Cube(int size, int width, Mapping mapping, CubeColors cubeColors) {
        this.size = size;
        this.width = width;
        this.mapping = mapping;
        this.cubeColors = cubeColors;
        currentRotation = new Quaternion(1, 0, 0, 0);
        seq_list = new DLList();
        // Surface count: the full cube minus the hidden (size−2)³ interior.
        cubies = new CubeModel[size * size * size - (size - 2) * (size - 2) * (size - 2)];
        int offset = 1;
        core = new CubeModel(new Vector3(0, 0, 0), size * width - offset);
        axis = new Vector3(1, 0, 0);

        initCubies(size, width, offset);
        // Runs on each cubie's first six faces before subdivide is called; it relies on the core
        // faces already carrying face codes, because getStickerNormal looks them up by kind.
        assignPrimes();

        // Shrink factor passed to subdivide per size: 0.87 for sizes 2 and 3, 0.85 for 4, 0.82 for
        // 5, and 0.8 otherwise.
        if (size == 2) {
            for (int k = 0; k < cubies.length; k++) {
                cubies[k].subdivide(0.87);
            }
        } else if (size == 3) {
            for (int k = 0; k < cubies.length; k++) {
                cubies[k].subdivide(0.87);
            }
        } else if (size == 4) {
            for (int k = 0; k < cubies.length; k++) {
                cubies[k].subdivide(0.85);
            }
        } else if (size == 5) {
            for (int k = 0; k < cubies.length; k++) {
                cubies[k].subdivide(0.82);
            }
        } else {
            for (int k = 0; k < cubies.length; k++) {
                cubies[k].subdivide(0.8);
            }
        }
        // Must follow subdivide and assignPrimes, since it reads the face kinds they leave.
        collectVisibleStickers();
        stickers = new Face[26 * cubies.length];
        int stickerIndex = 0;
        for (int c = 0; c < cubies.length; c++) {
            Face[] cubieFaces = cubies[c].faces;
            for (int f = 0; f < cubieFaces.length; f++) {
                stickers[stickerIndex++] = cubieFaces[f];
            }
        }
    }

    public void initCubies(int size, int width, int offset) {
        int xLow, xHigh, yLow, yHigh, zLow, zHigh;
        xLow = CubeFaces.U;
        xHigh = CubeFaces.D;
        yLow = CubeFaces.F;
        yHigh = CubeFaces.B;
        zLow = CubeFaces.R;
        zHigh = CubeFaces.L;
        int count = 0;
        int side = size;
        for (int x = 1; x <= size; x++)
            for (int y = 1; y <= size; y++)
                for (int z = 1; z <= size; z++) {
                    if ((x == 1) || (x == size) ||
                            (y == 1) || (y == size) ||
                            (z == 1) || (z == size)) {

                        // Grid index maps to coordinates symmetric about the origin; with size 3
                        // and width 10, z = 1, 2, 3 gives x = 20, 0, −20. The axes are permuted,
                        // so grid x drives world y.
                        Vector3 position = new Vector3(-(2 * z - 1) * width + size * width,
                                (2 * x - 1) * width - size * width,
                                (2 * y - 1) * width - size * width);
                        CubeModel cubie = new CubeModel(position, width - offset);

                        cubies[count++] = cubie;
                        // Each axis is folded at the middle: depth is counted from the nearer
                        // face. For size 3, x = 1 and 2 give U at depths 1 and 2, and x = 3 gives
                        // D at depth 1.
                        if (x <= (side + 1) / 2) {
                            cubie.colors[0] = xLow;
                            cubie.positions[0] = x;
                        } else {
                            cubie.colors[0] = xHigh;
                            cubie.positions[0] = side + 1 - x;
                        }

                        if (y <= (side + 1) / 2) {
                            cubie.colors[1] = yLow;
                            cubie.positions[1] = y;
                        } else {
                            cubie.colors[1] = yHigh;
                            cubie.positions[1] = side + 1 - y;
                        }

                        if (z <= (side + 1) / 2) {
                            cubie.colors[2] = zLow;
                            cubie.positions[2] = z;
                        } else {
                            cubie.colors[2] = zHigh;
                            cubie.positions[2] = side + 1 - z;
                        }
                        // Outer-layer axes take the face code as weight, and inner axes take 1.
                        // findMove(CubeModel, …) and updateFaceKind rely on this split.
                        for (int k = 0; k < 3; k++) {
                            if (cubie.positions[k] == 1)
                                cubie.weights[k] = cubie.colors[k];
                            else
                                cubie.weights[k] = 1;
                        }
                        cubie.updateType();
                    }
                }
    }

    public void collectVisibleStickers() {
        // Visible sticker total is 24 + 24(size−2) + 6(size−2)², which equals 6·size²; for size 3
        // that is 54.
        visibleStickers = new Face[24 + 12 * (size - 2) * 2 + 6 * (size - 2) * (size - 2)];
        int count = 0;
        for (int c = 0; c < cubies.length; c++) {
            Face[] cubieFaces = cubies[c].faces;
            for (int f = 0; f < cubieFaces.length; f++) {
                Face face = cubieFaces[f];
                // Only faces with kind above 3 are kept; the array is sized for exactly 6·size² of
                // them.
                if (face.kind > 3) {
                    visibleStickers[count++] = face;
                }
            }
        }
    }

    /*
    assign primes to cubie faces based on the core face they point towards
     */
    public void assignPrimes() {
        for (int c = 0; c < cubies.length; c++) {
            CubeModel cubie = cubies[c];
            for (int f = 0; f < 6; f++) {
                Face face = cubie.faces[f];
                Vector3 center = face.centroid();
                int prime = 0;
                for (int p = 0; p < primes.length; p++) {
                    int candidate = primes[p];
                    Vector3 target = getStickerNormal(candidate);
                    // A face belongs to a core face when its centroid lies in that face's plane,
                    // meaning the offset from the core centroid is perpendicular to the core
                    // normal.
                    if (Vector3.perpendicular(Vector3.minus(center, target), target)) {
                        prime = candidate;
                        break;
                    }
                }
                switch (prime) {
                case CubeFaces.D:
                    face.kind = CubeFaces.D;
                    break;
                case CubeFaces.R:
                    face.kind = CubeFaces.R;
                    break;
                case CubeFaces.U:
                    face.kind = CubeFaces.U;
                    break;
                case CubeFaces.F:
                    face.kind = CubeFaces.F;
                    break;
                case CubeFaces.L:
                    face.kind = CubeFaces.L;
                    break;
                case CubeFaces.B:
                    face.kind = CubeFaces.B;
                    break;
                default:
                    // No core plane contains this face, so it gets kind 1.
                    face.kind = 1;
                    break;
                }
            }
        }
    }


    public void clear_outline() {
        for (int i = 0; i < cubies.length; i++) {
            cubies[i].showOutline = false;
        }
    }

    /**
     * Returns the centroid of the core face with the given kind, so its length matches the core's
     * half-extent rather than 1. Returns null if no core face has that kind.
     */
    public Vector3 getStickerNormal(int letter) {
        for (int f = 0; f < 6; f++) {
            Face face = core.faces[f];
            if (face.kind == letter)
                return face.centroid();
        }
        return null;
    }

    public synchronized void rotate(Quaternion q) {
        Vector3 xAxis = new Vector3(1, 0, 0);
        Vector3 yAxis = new Vector3(0, 1, 0);
        Vector3 zAxis = new Vector3(0, 0, 1);

        xAxis.rotate(q);
        yAxis.rotate(q);
        zAxis.rotate(q);
        for (int i = 0; i < cubies.length; i++) {
            cubies[i].transform(xAxis, yAxis, zAxis);
        }
        // The core and axis are transformed together with the cubies so later normal lookups and
        // layer turns use the rotated frame.
        core.transform(xAxis, yAxis, zAxis);
        axis.transform(xAxis, yAxis, zAxis);

        // The new rotation is multiplied in on the left, so it is applied after everything
        // accumulated before it.
        currentRotation = q.multiply(currentRotation);
        notifyAll();
    }

    public synchronized void rotate(Vector3 axis, double angle) {
        rotate(Vector3.quaternionFromAxisAngle(axis, angle));
        for (int i = 0; i < cubies.length; i++) {
            // Unlike rotate(Quaternion), this overload also refreshes each cubie's faces through
            // the mapping.
            cubies[i].updateFaces(mapping);
        }
    }

    public void spinSelected(Node node) {
        for (int i = 0; i < cubies.length; i++) {
            CubeModel cubie = cubies[i];
            if (cubie.selected) {
                cubie.spin(node, size);
            }
        }
    }

    public synchronized void rotateSelected(double angle) {
        Vector3 xAxis = new Vector3(1, 0, 0);
        Vector3 yAxis = new Vector3(0, 1, 0);
        Vector3 zAxis = new Vector3(0, 0, 1);
        // axis is the normal set by lock. Only selected cubies turn, and the core is left in
        // place.
        Quaternion rotation = Vector3.quaternionFromAxisAngle(axis, angle);
        xAxis.rotate(rotation);
        yAxis.rotate(rotation);
        zAxis.rotate(rotation);

        for (int i = 0; i < cubies.length; i++) {
            // Only cubies selected by lock move. The core is left in place, and axis is not
            // transformed, so the turn stays about the same axis across repeated calls.
            if (cubies[i].selected) {
                cubies[i].transform(xAxis, yAxis, zAxis);
                cubies[i].updateFaces(mapping);
            }
        }
        notifyAll();
    }

    /*
     * selection sort of cubie indices based on pairwise comparison
     */

    public int[] sort() {
        // Builds an n×n table of compareTo results first, so each pair is compared only once per
        // sort call.
        int length = cubies.length;
        int[][] cmp = new int[length][length];
        for (int i = 0; i < length; i++) {
            for (int i1 = 0; i1 < length; i1++) {
                CubeModel cubie = cubies[i];
                CubeModel other = cubies[i1];
                if (i == i1)
                    cmp[i][i1] = 0;
                else
                    cmp[i][i1] = cubie.compareTo(other);
            }
        }
        int[] order = new int[length];
        for (int i = 0; i < length; i++) {
            order[i] = i;
        }
        // Each pass scans the unsorted prefix order[0..length−1−i]. It moves best forward whenever
        // the current best compares −1 against a later entry, then swaps the winner to the end of
        // that prefix.
        for (int i = 0; i <= length - 1; i++) {
            int best = 0;
            for (int j = 1; j <= (length - 1) - i; j++) {
                if (cmp[order[best]][order[j]] == -1)
                    best = j;
            }
            int tmp = order[best];
            order[best] = order[(length - 1) - i];
            order[(length - 1) - i] = tmp;
        }
        return order;
    }

    public synchronized void draw(Graphics2D g) {
        // Uses Face's own ordering. Drawing from the last index to the first means stickers
        // earlier in the sorted array are painted last and cover the ones drawn before them.
        Arrays.sort(stickers);
        for (int i = stickers.length - 1; i >= 0; i--) {
            if (stickers[i].visible)
                stickers[i].draw(g, mapping, cubeColors);
        }
    }

    public void updateStickerNormals() {
        for (int i = 0; i < cubies.length; i++) {
            Face[] cubieFaces = cubies[i].faces;
            for (int f = 0; f < cubieFaces.length; f++) {
                Face face = cubieFaces[f];
                face.updateVisibility(mapping);
            }
        }
    }

    /**
     * First-hit scan in cubie order; findCubie uses the same order, so the two always agree on
     * which cubie is hit.
     */
    public boolean hasCubie(int x, int y) {
        for (int k = 0; k < cubies.length; k++) {
            if (cubies[k].hitTest(x, y, mapping))
                return true;
        }
        return false;
    }

    public boolean isSolvedAt(int x, int y) {
        CubeModel cubie = findCubie(x, y);
        if (cubie == null)
            return false;
        // The cubie counts as solved at this point when firstDividingFace of its face-code product
        // returns that product unchanged.
        int k = cubie.getFaceCodeProduct();
        return CubeConstants.firstDividingFace(k) == k;
    }

    /* find the cubie hit at the given point */
    public CubeModel findCubie(int x, int y) {
        for (int k = 0; k < cubies.length; k++) {
            if (cubies[k].hitTest(x, y, mapping))
                return cubies[k];
        }
        return null;
    }

    public int getPrimeAt(int x, int y) {
        CubeModel cubie = findCubie(x, y);
        if (cubie == null)
            return 0;
        Vector3 center = cubie.findHitFace(x, y, mapping).centroid();
        for (int k = 0; k < 6; k++) {
            Vector3 normal = getStickerNormal(primes[k]);
            // Matches the core face whose plane contains the hit sticker's centroid, or whose
            // centroid equals it exactly. Returns 0 when no cubie is hit or nothing matches.
            if (Vector3.perpendicular(Vector3.minus(center, normal), normal) ||
                    center.equals(normal))
                return primes[k];
        }
        return 0;
    }


    /* selects the cubies of the layers turned by the node */
    public synchronized void lock(Node node) {
        int letter = node.letter;
        int start = node.start;
        int end = node.end;
        // Every cubie's selection is reset first, so cubies from an earlier lock do not stay
        // selected.
        for (int c = 0; c < cubies.length; c++) {
            CubeModel cubie = cubies[c];
            cubie.selected = false;
            for (int k = 0; k < 3; k++) {
                if (cubie.colors[k] == letter
                        && cubie.positions[k] >= start && cubie.positions[k] <= end) {
                    cubie.selected = true;
                    break;
                } else if (cubie.colors[k] == CubeConstants.oppositeFace(letter) &&
                        (cubie.positions[k] >= size + 1 - end) && (cubie.positions[k] <= size + 1 - start)) {
                    cubie.selected = true;
                    break;
                }
            }
        }
        // Sets the axis that rotateSelected turns about.
        axis = getStickerNormal(letter);
        core.selected = true;
    }

    /*
     * the big function - turn a motion vector into a cube move
     * returns null for error condition
     */

    public Node findMove(int x, int y, int x2, int y2) {
        CubeModel cubie = findCubie(x, y);
        if (cubie == null)
            return null;
        Face face = cubie.findHitFace(x, y, mapping);

        CubeModel other = findCubie(x2, y2);
        if (other == null)
            return null;
        Face otherFace = other.findHitFace(x2, y2, mapping);
        // A drag that starts and ends on the same cubie gives no direction, so it yields no move.
        if (cubie == other)
            return null;

        // find vector from first to second sticker
        Vector3 dir = Vector3.minus(otherFace.centroid(), face.centroid());

        // find normal vector to sticker
        Vector3 normal = Vector3.minus(face.centroid(), cubie.getCenter());

        // the motion must lie in the sticker plane
        if (Math.abs(normal.dot(dir)) > CubeConstants.eta)
            return null;
        // turn the motion a quarter turn about the normal to get the rotation vector
        dir.rotate(normal, Math.PI / 2);

        // find closest wall normal
        int found = 0;
        for (int k = 0; k < 6; k++) {
            Vector3 candidate = getStickerNormal(primes[k]);
            // Accepts a core normal only if its cosine with the rotated drag is within eta of 1,
            // so the drag must run nearly along a cube axis. Diagonal drags return null.
            if (Math.abs(1 - (dir.dot(candidate) /
                    (dir.length() * candidate.length()))) < CubeConstants.eta) {
                found = primes[k];
                break;
            }
        }
        if (found == 0)
            return null;

        Vector3 axisVec = getStickerNormal(found);

        // find cube depth along the orthogonal axis
        Vector3 cubieCenter = cubie.getCenter();
        double angle = Vector3.angleBetween(cubieCenter, axisVec);
        // Projects the cubie centre onto the turn axis and divides by width. For size 3 and width
        // 10, projections 20, 0 and −20 give layers 2, 0 and −2, and then pos 1, 2 and 3.
        int layer = (int) Math.round(cubieCenter.length() * Math.cos(angle) / width);
        int pos = (size - layer + 1) / 2;

        return new Node(found, pos, 1);
    }

    public Node findMove(CubeModel cubie, int x, int y) {
        // Only cubies of type 2 are handled; others give null.
        if (cubie.type != 2)
            return null;
        int kind = cubie.findHitFace(x, y, mapping).kind;
        int first = 1;
        int match = 1;
        int other = 1;
        int face = 1;
        int pos = 0;
        int spare = 0;
        // Face and pos come from the last axis whose depth is not 1. Match is the colour whose
        // weight equals the hit kind, and other is any remaining outer colour; getTurnAmount turns
        // these three into the turn amount.
        for (int k = 0; k < 3; k++) {
            if (cubie.positions[k] != 1) {
                face = cubie.colors[k];
                pos = cubie.positions[k];
            }
            if (cubie.weights[k] == kind) {
                match = cubie.colors[k];
            }
            if (cubie.weights[k] != kind && cubie.weights[k] != 1) {
                other = cubie.colors[k];
            }
        }
        int turn = CubeFaces.getTurnAmount(face, match, other);

        return new Node(face, pos, turn);
    }

    /*
    * Creates a Node with a random face, depth and turn amount.
    */
    public Node randomNode(Random random) {
        int half = size / 2;

        int letter;
        int letterRaw;
        int depth = 1;
        int depthRaw = 1;
        int amount = 1;
        int amountRaw = 1;

        // Negative raw values are flipped before the modulo so the remainder is not negative.
        letterRaw = random.nextInt();
        if (letterRaw < 0) {
            letterRaw = -letterRaw;
        }
        letterRaw = letterRaw % 6;
        letter = primes[letterRaw];
        depthRaw = random.nextInt();
        if (depthRaw < 0) {
            depthRaw = depthRaw * (-1);
        }
        // Depth falls in 1..size/2; for size 3 it is always 1.
        depth = (Math.abs(depthRaw) % half) + 1;
        amountRaw = random.nextInt();
        if (amountRaw < 0) {
            amountRaw = amountRaw * (-1);
        }
        // amountRaw % 4 − 1 gives −1, 0, 1 or 2. Non-positive values are lowered by one, so the
        // amounts are −2, −1, 1 or 2 and never 0.
        amount = amountRaw % 4 - 1;
        if (amount <= 0) {
            amount--;
        }
        return new Node(letter, depth, amount);
    }


    /**
     * Clears outline and moved flags on all cubies before marking, so only this node's targets
     * stay outlined.
     */
    public void markTargets(Node node) {
        for (int k = 0; k < cubies.length; k++) {
            cubies[k].showOutline = false;
            cubies[k].moved = false;
        }
        if (node.targets != null) {
            for (int k = 0; k < node.targets.length; k++) {
                ((CubeModel) node.targets[k]).showOutline = true;
            }
        }

        Tray t = node.tray;
        while (t != null) {
            CubeModel cubie = t.item;
            // Stops at the first cubie already marked, so a tray chain that loops back on itself
            // ends instead of running forever.
            if (cubie.moved)
                return;
            cubie.moved = true;
            t = t.down;
        }
    }

    public void updateFaceKind(CubeModel cubie, Face face, int kind) {
        face.kind = kind;
        Vector3 center = face.centroid();
        // find dividing axis of stickers
        for (int k = 0; k < 3; k++) {
            Vector3 normal = getStickerNormal(cubie.colors[k]);
            if (Vector3.perpendicular(normal, Vector3.minus(center, normal))) {
                cubie.weights[k] = kind;
                break;
            }
        }
    }

    public String printKindConfig() {
        String config = "";
        for (int i = 0; i < visibleStickers.length; i++) {
            config += CubeConstants.faceName(visibleStickers[i].kind);
        }
        // Prints the raw string and the block length before splitting it.
        System.out.println(config);
        int n = size * size;
        System.out.println(n);
        // The string is cut into six blocks of size² characters, so each face name must be exactly
        // one character long. For size 3 that is six blocks of 9 out of 54.
        String block0 = config.substring(0, n);
        String block1 = config.substring(n, 2 * n);
        String block2 = config.substring(2 * n, 3 * n);
        String block3 = config.substring(3 * n, 4 * n);
        String block4 = config.substring(4 * n, 5 * n);
        String block5 = config.substring(5 * n);
        String ret = "<param name=\"color_0\" value=\"" + block0 + "\">\n";
        ret += "<param name=\"color_1\" value=\"" + block1 + "\">\n";
        ret += "<param name=\"color_2\" value=\"" + block2 + "\">\n";
        ret += "<param name=\"color_3\" value=\"" + block3 + "\">\n";
        ret += "<param name=\"color_4\" value=\"" + block4 + "\">\n";
        ret += "<param name=\"color_5\" value=\"" + block5 + "\">\n";
        return ret;
    }

    public void initKindConfig(String config) {
        // Reads one character per visible sticker in collection order. A string longer than
        // visibleStickers throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < config.length(); i++) {
            String letter = config.substring(i, i + 1);
            visibleStickers[i].kind = CubeConstants.faceValueByName(letter);

        }
    }
}
//end of Cube Class
