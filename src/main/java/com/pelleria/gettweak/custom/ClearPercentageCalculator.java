/*
 * Estimates how much of an image has been cleared by splitting it into 5-pixel cells, marking the
 * square of cells each touch covers and returning the fraction marked. Marked cells stay marked
 * until resetAll.
 */
package com.pelleria.gettweak.custom;

public class ClearPercentageCalculator {

    int CELL_SPACING = 5;
    boolean[][] cellMatrix;
    float imageWidth;
    float imageHeight;
    int xCells, yCells;

    public ClearPercentageCalculator(float imageWidth, float imageHeight) {
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
        // Partial cells at the right and bottom edges are dropped, so an image 23 wide gives 4
        // columns.
        xCells = (int) (imageWidth / CELL_SPACING);
        yCells = (int) (imageHeight / CELL_SPACING);
        cellMatrix = new boolean[xCells][yCells];
    }

    public float clearImageAt(float x, float y, float radius) {
        int xCenter, yCenter;
        // The brush is a square of cells, not a circle: radius 12 at x 30 gives centre cell 6 and
        // shapeRadius 2, so columns 4 to 8.
        int shapeRadius = (int) (radius / CELL_SPACING);

        xCenter = (int) (x / CELL_SPACING);
        yCenter = (int) (y / CELL_SPACING);
        for (int i = yCenter - shapeRadius; i <= yCenter + shapeRadius; i++) {
            for (int j = xCenter - shapeRadius; j <= xCenter + shapeRadius; j++) {
                clearCell(j, i);
            }
        }

        return getClearPercentage();
    }

    void clearCell(int x, int y) {
        // Only indices 0..xCells-1 and 0..yCells-1 are marked, and anything else is ignored.
        if (x >= 0 && x < xCells && y >= 0 && y < yCells) {
            cellMatrix[x][y] = true;
        }
    }

    public void resetAll() {
        for (int i = 0; i < yCells; i++) {
            for (int j = 0; j < xCells; j++) {
                cellMatrix[j][i] = false;
            }
        }
    }

    float getClearPercentage() {
        int cnt = 0;
        for (int i = 0; i < yCells; i++) {
            for (int j = 0; j < xCells; j++) {
                if (cellMatrix[j][i]) {
                    cnt++;
                }
            }
        }
        // The result is a 0..1 fraction. An image under 5 pixels on either side has zero cells,
        // and 0f/0 here yields NaN.
        return (float) cnt / (xCells * yCells);
    }
}
