/*
 * Locates an Aztec symbol in a binarized image and samples it into a module grid. detect first
 * finds the bullseye center, then walks outward ring by ring to count center layers and fix four
 * corners. Next it reads the mode message around the bullseye to learn the rotation, layer count
 * and data block count. Finally it samples a square grid of the derived dimension and expands the
 * corners to the whole symbol. These values are kept in fields between steps, so each step relies
 * on the earlier ones having run in the same detect call.
 */
package unnamed;

import com.google.zxing.NotFoundException;
import com.google.zxing.ResultPoint;
import com.google.zxing.aztec.AztecDetectorResult;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.GridSampler;
import com.google.zxing.common.detector.MathUtils;
import com.google.zxing.common.detector.WhiteRectangleDetector;
import com.google.zxing.common.reedsolomon.GenericGF;
import com.google.zxing.common.reedsolomon.ReedSolomonDecoder;
import com.google.zxing.common.reedsolomon.ReedSolomonException;

public final class AztecDetector {

    /**
     * Expected 12-bit orientation patterns, indexed by the rotation that determineRotation
     * returns. A read pattern matches one when it differs in at most two bits.
     */
    private static final int[] EXPECTED_CORNER_BITS = {3808, 476, 2107, 1799};
    private final BitMatrix image;
    /**
     * Set by findCornerPoints: true when five center layers were counted, false for seven.
     */
    private boolean compact;
    /**
     * nbLayers and nbDataBlocks come from the error-corrected mode message in extractParameters.
     */
    private int nbLayers;
    private int nbDataBlocks;
    /**
     * Counter from findCornerPoints. Each side of the mode message is read as twice this many
     * bits.
     */
    private int nbCenterLayers;
    /**
     * Rotation index from determineRotation. It picks which detected corner becomes the grid's top
     * left.
     */
    private int shift;

    public AztecDetector(BitMatrix image) {
        this.image = image;
    }

    /**
     * Scales the square about its center so that a side of oldSide becomes newSide, treating
     * diagonals 0–2 and 1–3 separately. ratio is newSide/(2·oldSide) because dx spans the whole
     * diagonal while a corner's offset from the center is half of it. For example, oldSide 7 and
     * newSide 10 give a ratio of about 0.714, which moves each corner to about 1.43 times its old
     * distance from the center.
     */
    private static ResultPoint[] expandSquare(ResultPoint[] cornerPoints,
                                              float oldSide,
                                              float newSide) {
        float ratio = newSide / (2 * oldSide);
        float dx = cornerPoints[0].getX() - cornerPoints[2].getX();
        float dy = cornerPoints[0].getY() - cornerPoints[2].getY();
        float centerX = (cornerPoints[0].getX() + cornerPoints[2].getX()) / 2.0f;
        float centerY = (cornerPoints[0].getY() + cornerPoints[2].getY()) / 2.0f;

        ResultPoint result0 = new ResultPoint(centerX + ratio * dx, centerY + ratio * dy);
        ResultPoint result2 = new ResultPoint(centerX - ratio * dx, centerY - ratio * dy);

        dx = cornerPoints[1].getX() - cornerPoints[3].getX();
        dy = cornerPoints[1].getY() - cornerPoints[3].getY();
        centerX = (cornerPoints[1].getX() + cornerPoints[3].getX()) / 2.0f;
        centerY = (cornerPoints[1].getY() + cornerPoints[3].getY()) / 2.0f;
        ResultPoint result1 = new ResultPoint(centerX + ratio * dx, centerY + ratio * dy);
        ResultPoint result3 = new ResultPoint(centerX - ratio * dx, centerY - ratio * dy);

        return new ResultPoint[]{result0, result1, result2, result3};
    }

    /**
     * All four corners must round to points inside the image before any side is sampled.
     */
    private void extractParameters(ResultPoint[] cornerPoints) throws NotFoundException {
        if (!isInImage(cornerPoints[0]) || !isInImage(cornerPoints[1]) ||
                !isInImage(cornerPoints[2]) || !isInImage(cornerPoints[3])) {
            throw NotFoundException.getNotFoundInstance();
        }

        // Each side carries 2·nbCenterLayers bits: 10 for compact, 14 for full.
        int nbCenterLayers2 = 2 * nbCenterLayers;
        int[] sides = {
                readBits(cornerPoints[0], cornerPoints[1], nbCenterLayers2),
                readBits(cornerPoints[1], cornerPoints[2], nbCenterLayers2),
                readBits(cornerPoints[2], cornerPoints[3], nbCenterLayers2),
                readBits(cornerPoints[3], cornerPoints[0], nbCenterLayers2)
        };
        shift = determineRotation(sides, nbCenterLayers2);

        long parameterData = 0;
        // Starting at the rotation shift assembles the sides in the symbol's own order, whichever
        // way it lies in the image.
        for (int i = 0; i < 4; i++) {
            int side = sides[(shift + i) % 4];
            if (compact) {
                // 7 data bits per side
                parameterData <<= 7;
                // Drops the lowest bit and the two highest of the 10. That leaves 7 bits per side,
                // 28 in all, which form seven 4-bit codewords.
                parameterData += (side >> 1) & 0x7F;
            } else {
                // 10 data bits per side, skipping the middle bit
                parameterData <<= 10;
                // Bits 1–5 fill the low five and bits 7–11 the high five; bit 0, bit 6 and the two
                // top bits are dropped. That gives 40 bits in all, ten codewords.
                parameterData += ((side >> 2) & (0x1f << 5)) + ((side >> 1) & 0x1F);
            }
        }

        int correctedData = readCorrectedParams(parameterData, compact);
        // Compact data is 8 bits: the top 2 give layers 1–4 and the low 6 give data blocks 1–64.
        // Full data is 16 bits: the top 5 give layers 1–32 and the low 11 give blocks 1–2048.
        if (compact) {
            nbLayers = (correctedData >> 6) + 1;
            nbDataBlocks = (correctedData & 0x3F) + 1;
        } else {
            nbLayers = (correctedData >> 11) + 1;
            nbDataBlocks = (correctedData & 0x7FF) + 1;
        }
    }

    private ResultPoint[] findCornerPoints(GridPoint center) throws NotFoundException {
        nbCenterLayers = 1;

        // The pins hold the four diagonal end points of the last accepted ring; all of them start
        // at the center.
        GridPoint pinA = center;
        GridPoint pinB = pinA;
        GridPoint pinC = pinB;
        GridPoint pinD = pinC;

        boolean isBlack = true;

        // Each pass traces the next ring along the four diagonals, starting on set pixels and
        // alternating the value. The counter starts at 1 and grows by one per accepted ring.
        while (nbCenterLayers < 9) {

            GridPoint pA = traceEdge(pinA, isBlack, 1, -1);
            GridPoint pB = traceEdge(pinB, isBlack, 1, 1);
            GridPoint pC = traceEdge(pinC, isBlack, -1, 1);
            GridPoint pD = traceEdge(pinD, isBlack, -1, -1);

            // Each ring must grow at the expected rate and keep a uniform color on its sides
            if (nbCenterLayers > 2) {
                // q is 1 when side D–A grew by (n+2)/n. For n = 3 the new side should be about 5/3
                // of the old one, and a q outside 0.75–1.25 ends the search.
                double q = gridDistance(pD, pA) * nbCenterLayers /
                        (gridDistance(pinD, pinA) * (nbCenterLayers + 2));

                if (q < 0.75 || q > 1.25 || !isValidBullseye(pA, pB, pC, pD)) {
                    break;
                }
            }

            pinA = pA;
            pinB = pB;
            pinC = pC;
            pinD = pD;
            isBlack = !isBlack;
            nbCenterLayers++;
        }

        // Only 5 (compact) or 7 (full) are accepted. Reaching 9 also fails.
        if (nbCenterLayers != 5 && nbCenterLayers != 7) {
            throw NotFoundException.getNotFoundInstance();
        }

        compact = nbCenterLayers == 5;


        // Half-pixel offsets push each traced pixel out to its outer corner.
        ResultPoint[] cornerPoints = new ResultPoint[]{
                new ResultPoint(pinA.getX() + 0.5f, pinA.getY() - 0.5f),
                new ResultPoint(pinB.getX() + 0.5f, pinB.getY() + 0.5f),
                new ResultPoint(pinC.getX() - 0.5f, pinC.getY() + 0.5f),
                new ResultPoint(pinD.getX() - 0.5f, pinD.getY() - 0.5f),
        };

        // Growing the traced side from 2n−3 to 2n lets extractParameters read each side as exactly
        // 2n bits; for compact this is 7 → 10.
        return expandSquare(cornerPoints, 2 * nbCenterLayers - 3, 2 * nbCenterLayers);
    }

    /**
     * Returns 1 when the line from p1 to p2 is mostly set pixels and -1 when it is mostly unset.
     * It returns 0 when more than 10% but fewer than 90% of the samples differ from p1.
     */
    private int checkSideTransition(GridPoint p1, GridPoint p2) {
        float distance = gridDistance(p1, p2);
        float dx = (p2.getX() - p1.getX()) / distance;
        float dy = (p2.getY() - p1.getY()) / distance;
        float x = p1.getX();
        float y = p1.getY();

        boolean initialWhite = image.get(p1.getX(), p1.getY());
        int transitions = 0;

        // Takes one sample per unit of length, rounded up; p1 only supplies the reference value.
        for (int i = 0, limit = (int) Math.ceil(distance); i < limit; i++) {
            x += dx;
            y += dy;
            boolean colorAtPoint = image.get(MathUtils.round(x), MathUtils.round(y));
            if (colorAtPoint != initialWhite) {
                transitions++;
            }
        }

        // 0 for a mixed side, otherwise 1 or -1 by the side's color
        float transitionFraction = transitions / distance;
        if (transitionFraction > 0.1f && transitionFraction < 0.9f) {
            return 0;
        }
        // The boolean comparison covers both uniform cases: few changes from a set start, or
        // nearly all changes from an unset start, both give 1.
        return transitionFraction <= 0.1f == initialWhite ? 1 : -1;
    }

    /**
     * Splits the bits into 4-bit words and corrects them with Reed-Solomon over the Aztec
     * parameter field, then joins the leading data words. A failed correction becomes
     * NotFoundException.
     */
    private static int readCorrectedParams(long parameterData, boolean compact) throws NotFoundException {


        int numCodewords;
        int numDataCodewords;
        if (compact) {
            numCodewords = 7;
            numDataCodewords = 2;
        } else {
            numCodewords = 10;
            numDataCodewords = 4;
        }
        int numECCodewords = numCodewords - numDataCodewords;
        int[] parameterWords = new int[numCodewords];
        // Words are filled from the end, so the first word holds the most significant bits: 28
        // bits give 7 words and 40 give 10.
        for (int i = numCodewords - 1; i >= 0; --i) {
            parameterWords[i] = (int) parameterData & 0xF;
            parameterData >>= 4;
        }
        try {
            ReedSolomonDecoder rsDecoder = new ReedSolomonDecoder(GenericGF.AZTEC_PARAM);
            rsDecoder.decode(parameterWords, numECCodewords);
        } catch (ReedSolomonException ignored) {
            throw NotFoundException.getNotFoundInstance();
        }

        int result = 0;
        for (int i = 0; i < numDataCodewords; i++) {
            result = (result << 4) + parameterWords[i];
        }
        return result;
    }

    /**
     * Side length of the whole symbol in modules. Compact grows by 4 per layer, so 1 layer gives
     * 15 and 4 layers give 27.
     */
    private int getDimension() {
        if (compact) {
            return 4 * nbLayers + 11;
        }
        if (nbLayers <= 4) {
            return 4 * nbLayers + 15;
        }
        // Above four layers, 2 more per pair of reference grid lines: 4 layers → 31, 5 → 37,
        // 12 → 67, 27 → 131.
        return 4 * nbLayers + 2 * ((2 * nbLayers + 6) / 15) + 15;
    }

    // Walks diagonally while the color matches, then along x, then along y.
    private GridPoint traceEdge(GridPoint p1,
                                boolean black,
                                int dx,
                                int dy) {
        // Each of the three walks steps one past the last matching pixel, or past the image edge,
        // and then backs up one step.
        int x = p1.getX() + dx;
        int y = p1.getY() + dy;
        while (isInBounds(x, y) && image.get(x, y) == black) {
            x += dx;
            y += dy;
        }
        x -= dx;
        y -= dy;
        while (isInBounds(x, y) && image.get(x, y) == black) {
            x += dx;
        }
        x -= dx;
        while (isInBounds(x, y) && image.get(x, y) == black) {
            y += dy;
        }
        y -= dy;

        return new GridPoint(x, y);
    }

    /**
     * Estimates the center twice: first with the rectangle detector's default search, then with a
     * 15-pixel window around the first estimate, averaging the four corners each time. When the
     * detector fails, corners are traced along unset pixels outward from points 7 pixels
     * diagonally off the current center.
     */
    private GridPoint detectBullseye() {

        ResultPoint pA;
        ResultPoint pB;
        ResultPoint pC;
        ResultPoint pD;
        try {

            ResultPoint[] bullseye = new WhiteRectangleDetector(image).detect();
            pA = bullseye[0];
            pB = bullseye[1];
            pC = bullseye[2];
            pD = bullseye[3];
        } catch (NotFoundException e) {
            int centerX = image.getWidth() / 2;
            int centerY = image.getHeight() / 2;

            pA = traceEdge(new GridPoint(centerX + 7, centerY - 7), false, 1, -1).toResultPoint();
            pB = traceEdge(new GridPoint(centerX + 7, centerY + 7), false, 1, 1).toResultPoint();
            pC = traceEdge(new GridPoint(centerX - 7, centerY + 7), false, -1, 1).toResultPoint();
            pD = traceEdge(new GridPoint(centerX - 7, centerY - 7), false, -1, -1).toResultPoint();
        }

        // Refine the center with a second search around the first estimate
        int cx = MathUtils.round((pA.getX() + pD.getX() + pB.getX() + pC.getX()) / 4.0f);
        int cy = MathUtils.round((pA.getY() + pD.getY() + pB.getY() + pC.getY()) / 4.0f);
        ResultPoint pE;
        ResultPoint pF;
        ResultPoint pG;
        ResultPoint pH;
        try {

            ResultPoint[] bullseye = new WhiteRectangleDetector(image, 15, cx, cy).detect();
            pE = bullseye[0];
            pF = bullseye[1];
            pG = bullseye[2];
            pH = bullseye[3];
        } catch (NotFoundException e) {
            pE = traceEdge(new GridPoint(cx + 7, cy - 7), false, 1, -1).toResultPoint();
            pF = traceEdge(new GridPoint(cx + 7, cy + 7), false, 1, 1).toResultPoint();
            pG = traceEdge(new GridPoint(cx - 7, cy + 7), false, -1, 1).toResultPoint();
            pH = traceEdge(new GridPoint(cx - 7, cy - 7), false, -1, -1).toResultPoint();
        }

        int centerXcrd = MathUtils.round((pE.getX() + pH.getX() + pF.getX() + pG.getX()) / 4.0f);
        int centerYcrd = MathUtils.round((pE.getY() + pH.getY() + pF.getY() + pG.getY()) / 4.0f);
        return new GridPoint(centerXcrd, centerYcrd);

    }

    /**
     * Packs 3 bits per side (its two highest and its lowest) into 12 bits, then rotates right by
     * one within those 12 so that each corner's three bits sit together. The first rotation whose
     * pattern differs in at most two bits wins; if none does, NotFoundException is thrown.
     */
    private static int determineRotation(int[] sides, int sideLen) throws NotFoundException {
        int cornerBits = 0;
        for (int side : sides) {
            // first and last bit of each side
            int t = ((side >> (sideLen - 2)) << 1) + (side & 1);
            cornerBits = (cornerBits << 3) + t;
        }

        cornerBits = ((cornerBits & 1) << 11) + (cornerBits >> 1);
        for (int shift = 0; shift < 4; shift++) {
            if (Integer.bitCount(cornerBits ^ EXPECTED_CORNER_BITS[shift]) <= 2) {
                return shift;
            }
        }
        throw NotFoundException.getNotFoundInstance();
    }

    /**
     * The steps run in a fixed order because each reads fields the previous one set. With
     * isMirror, swapping corners 0 and 2 reverses the order in which the sides are walked.
     */
    public AztecDetectorResult detect(boolean isMirror) throws NotFoundException {

        GridPoint pCenter = detectBullseye();

        ResultPoint[] p = findCornerPoints(pCenter);

        if (isMirror) {
            ResultPoint temp = p[0];
            p[0] = p[2];
            p[2] = temp;
        }

        extractParameters(p);

        // The shift rotates the corner list so that the rotation's corner becomes the grid's top
        // left.
        BitMatrix bits = sampleGrid(image, p[shift % 4], p[(shift + 1) % 4], p[(shift + 2) % 4], p[(shift + 3) % 4]);
        ResultPoint[] corners = computeResultPoints(p);
        return new AztecDetectorResult(bits, corners, compact, nbDataBlocks, nbLayers);
    }

    private static float gridDistance(GridPoint a, GridPoint b) {
        return MathUtils.distance(a.getX(), a.getY(), b.getX(), b.getY());
    }

    private static float pointDistance(ResultPoint a, ResultPoint b) {
        return MathUtils.distance(a.getX(), a.getY(), b.getX(), b.getY());
    }

    /**
     * Expands from the 2·nbCenterLayers square to the whole symbol; compact with one layer goes
     * from side 10 to 15.
     */
    private ResultPoint[] computeResultPoints(ResultPoint[] cornerPoints) {
        int dimension = getDimension();
        float expandBy = nbCenterLayers * 2;


        return expandSquare(cornerPoints, expandBy, dimension);
    }

    private boolean isInImage(ResultPoint p) {
        return isInBounds(MathUtils.round(p.getX()), MathUtils.round(p.getY()));
    }

    private boolean isInBounds(int x, int y) {
        return x >= 0 && x < image.getWidth() &&
                y > 0 && y < image.getHeight();
    }

    /**
     * Moves each corner 3 pixels diagonally toward the center, then requires the four sides
     * between them to be uniform and to share one value.
     */
    private boolean isValidBullseye(GridPoint a, GridPoint b, GridPoint c, GridPoint d) {

        GridPoint pA = new GridPoint(a.getX() - 3, a.getY() + 3);
        GridPoint pB = new GridPoint(b.getX() - 3, b.getY() - 3);
        GridPoint pC = new GridPoint(c.getX() + 3, c.getY() - 3);
        GridPoint pD = new GridPoint(d.getX() + 3, d.getY() + 3);

        int siA = checkSideTransition(pD, pA);
        int siB = checkSideTransition(pA, pB);
        int siC = checkSideTransition(pB, pC);
        int siD = checkSideTransition(pC, pD);


        return siA != 0 && siA == siB && siB == siC && siC == siD;
    }

    /**
     * Maps the bullseye square onto the four image corners, centered in a dimension × dimension
     * grid with nbCenterLayers on each side of the middle. For example, dimension 15 with 5 center
     * layers places it between 2.5 and 12.5.
     */
    private BitMatrix sampleGrid(BitMatrix image,
                                 ResultPoint topLeft,
                                 ResultPoint topRight,
                                 ResultPoint bottomRight,
                                 ResultPoint bottomLeft) throws NotFoundException {
        GridSampler transform = GridSampler.getInstance();

        int dimension = getDimension();

        float low = dimension / 2.0f - nbCenterLayers;
        float high = dimension / 2.0f + nbCenterLayers;

        return transform.sampleGrid(image,
                dimension, dimension,
                low, low,
                high, low,
                high, high,
                low, high,
                topLeft.getX(), topLeft.getY(),
                topRight.getX(), topRight.getY(),
                bottomRight.getX(), bottomRight.getY(),
                bottomLeft.getX(), bottomLeft.getY());
    }

    /**
     * Samples bitsToRead evenly spaced points from p1 toward p2, excluding p2, with the first
     * sample as the most significant bit. A set pixel gives a 1.
     */
    private int readBits(ResultPoint p1,
                         ResultPoint p2,
                         int bitsToRead) {
        int x = 0;

        float distance = pointDistance(p1, p2);
        float numBits = distance / bitsToRead;
        float x0 = p1.getX();
        float y0 = p1.getY();
        float dx = numBits * (p2.getX() - p1.getX()) / distance;
        float dy = numBits * (p2.getY() - p1.getY()) / distance;

        for (int k = 0; k < bitsToRead; k++) {
            if (image.get(MathUtils.round(x0 + k * dx), MathUtils.round(y0 + k * dy))) {
                x |= 1 << (bitsToRead - k - 1);
            }
        }
        return x;
    }

    /**
     * Integer pixel position used while tracing rings; toResultPoint converts it for the
     * float-based steps.
     */
    static final class GridPoint {
        private final int x;
        private final int y;

        GridPoint(int x, int y) {
            this.x = x;
            this.y = y;
        }

        int getX() {
            return x;
        }

        int getY() {
            return y;
        }

        ResultPoint toResultPoint() {
            return new ResultPoint(getX(), getY());
        }

        @Override
        public String toString() {
            return "<" + x + ' ' + y + '>';
        }
    }
}
