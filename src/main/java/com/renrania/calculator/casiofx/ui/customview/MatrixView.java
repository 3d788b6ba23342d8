/*
 * Shows a matrix of doubles through a fixed window of 3 rows by 4 columns of cells, scrolling the
 * window so the selected cell stays inside it. setMatrix keeps the given array and the header
 * mode, then selects cell (0, 0). The move methods, cell touches and setMatrix all pass through
 * selectCell, which adjusts the window offsets, notifies the listener and redraws. refresh blanks
 * the whole grid, writes formatted values for the part of the matrix inside the window, highlights
 * the selected cell and fills the headers. setValue writes into the shared array, so
 * getMatrixArray returns the edited values.
 */
package com.renrania.calculator.casiofx.ui.customview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.renrania.calculator.casiofx.R;
import com.renrania.calculator.casiofx.expression.CalcMode;
import com.renrania.calculator.casiofx.expression.constants.ResultFormatter;
import com.renrania.calculator.casiofx.util.ExpressionFormatter;

public class MatrixView extends FrameLayout {
    private MatrixMode mode;
    private TextView titleCell;

    /**
     * Cell views are indexed by window position, not matrix position: matrix cell (r, c) appears
     * in cellViews[r - viewRowOffset][c - viewColumnOffset].
     */
    private TextView[][] cellViews = new TextView[3][4];
    private TextView[] columnTitles = new TextView[4];
    private TextView[] rowTitles = new TextView[3];
    private int currentRow = 0;
    private int currentColumn = 0;

    /**
     * Largest valid indexes of the current matrix; a 2x5 matrix gives lastRow 1 and lastColumn 4.
     */
    private int lastRow = 0;
    private int lastColumn = 0;

    /**
     * Matrix indexes shown in the window's top-left cell. selectCell moves them just far enough
     * that the selected cell lies in rows offset to offset+2 and columns offset to offset+3.
     */
    private int viewRowOffset = 0;
    private int viewColumnOffset = 0;

    private double[][] values;
    private ResultFormatter formatter;
    private OnCellSelectedListener cellListener;

    public MatrixView(Context context) {
        super(context);
        init();
    }

    public MatrixView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MatrixView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.matrix_view, this);
        titleCell = (TextView) findViewById(R.id.titleCell0);
        findCells();
        initFormatter();
    }

    /**
     * One formatter serves every cell: refresh sets its input and reads its result once per
     * visible value.
     */
    private void initFormatter() {
        formatter = new ResultFormatter(CalcMode.MATRIX, CalcMode.NULL);
        formatter.setUpperLimitExponent(7);
        formatter.setNormalPrecision(5);
        formatter.setScientificPrecision(1);
    }

    /**
     * The column count comes from the first row, so the matrix needs at least one row and is
     * treated as rectangular. The array is kept, not copied, and the window is reset to the
     * top-left before (0, 0) is selected.
     */
    public void setMatrix(double[][] matrix, MatrixMode mode) {
        int rows = matrix.length;
        int cols = matrix[0].length;

        lastRow = rows - 1;
        lastColumn = cols - 1;
        viewColumnOffset = 0;
        viewRowOffset = 0;
        values = matrix;
        this.mode = mode;
        selectCell(0, 0);
    }

    public void setTitle(String title) {
        titleCell.setText(title);
    }

    public void moveUp() {
        int row = currentRow;
        int col = currentColumn;

        if (row > 0) {
            selectCell(--row, col);
        }
    }

    public void moveDown() {
        int row = currentRow;
        int col = currentColumn;

        if (row < lastRow) {
            selectCell(++row, col);
        }
    }

    public void moveLeft() {
        int row = currentRow;
        int col = currentColumn;

        // At the first column, moving left wraps to the last column of the previous row; at (0, 0)
        // nothing happens.
        if (col > 0) {
            selectCell(row, --col);
        } else if (row > 0) {
            selectCell(--row, lastColumn);
        }
    }

    public void moveRight() {
        int row = currentRow;
        int col = currentColumn;

        // At the last column, moving right wraps to column 0 of the next row; at the last cell
        // nothing happens.
        if (col < lastColumn) {
            selectCell(row, ++col);
        } else if (row < lastRow) {
            selectCell(++row, 0);
        }
    }

    private void selectCell(int row, int col) {
        currentRow = row;
        currentColumn = col;

        // The window scrolls only as far as needed. With viewRowOffset 0, selecting row 4 gives an
        // offset of 4 - 2 = 2, showing rows 2 to 4. Selecting row 1 afterward sets the offset back
        // to 1.
        if (currentRow < viewRowOffset) {
            viewRowOffset = currentRow;
        } else if (currentRow > viewRowOffset + 2) {
            viewRowOffset = currentRow - 2;
        }

        if (currentColumn < viewColumnOffset) {
            viewColumnOffset = currentColumn;
        } else if (currentColumn > viewColumnOffset + 3) {
            viewColumnOffset = currentColumn - 3;
        }

        // The listener fires before the redraw, including for the initial (0, 0) selection made by
        // setMatrix.
        if (cellListener != null) {
            cellListener.onCellSelected(currentRow, currentColumn, values[currentRow][currentColumn]);
        }
        refresh();
    }

    public double[][] getMatrixArray() {
        return values;
    }

    public int getCurrentRow() {
        return currentRow;
    }

    public int getCurrentColumn() {
        return currentColumn;
    }

    public void setValue(double value) {
        // Writes into the array passed to setMatrix, so the caller's array changes too; no
        // listener is notified.
        values[currentRow][currentColumn] = value;
        refresh();
    }

    public void setOnMatrixCellSelectedListener(OnCellSelectedListener cellSelectedListener) {
        cellListener = cellSelectedListener;
    }

    /**
     * Every cell is blanked first so that cells past the matrix edge stay empty; for a 2x2 matrix,
     * only the top-left 2x2 of the window is filled.
     */
    private void refresh() {
        clearCells();
        for (int row = 0; row <= 2; row++) {
            if (viewRowOffset + row > lastRow) {
                break;
            }
            for (int col = 0; col <= 3; col++) {
                if (viewColumnOffset + col > lastColumn) {
                    break;
                }

                double value = values[viewRowOffset + row][viewColumnOffset + col];
                formatter.setInput(value);
                cellViews[row][col].setText(ExpressionFormatter.format(formatter.getResult()));

                final int cellRow = row;
                final int cellColumn = col;

                // Touch listeners go only on filled cells. The offsets are read when the touch
                // happens; they match this refresh, because every selection change calls refresh
                // again.
                cellViews[row][col].setOnTouchListener(new OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        selectCell(viewRowOffset + cellRow, viewColumnOffset + cellColumn);
                        return true;
                    }
                });
            }
        }

        // selectCell has already moved the offsets so that this index falls inside the 3x4 window.
        TextView view = cellViews[currentRow - viewRowOffset][currentColumn - viewColumnOffset];
        view.setBackgroundColor(Color.parseColor("#3399ff"));
        view.setTextColor(Color.WHITE);
        updateHeaders();
    }

    /**
     * Headers depend on mode. MATRIX numbers columns and rows from 1. EQUATION_LINEAR labels the
     * matrix's last column with R.string.C and earlier columns with R.string.x plus a 1-based
     * index, so a 3x4 matrix gets three such labels and then C. EQUATION_POLYNOMIAL numbers
     * columns from 0 after the lowercased R.string.A and sets no row titles.
     */
    private void updateHeaders() {
        if (mode == MatrixMode.MATRIX) {
            for (int col = 0; col < 4; col++) {
                if (viewColumnOffset + col > lastColumn) {
                    break;
                }
                columnTitles[col].setText(String.valueOf(col + 1 + viewColumnOffset));
            }

            for (int row = 0; row < 3; row++) {
                if (viewRowOffset + row > lastRow) {
                    break;
                }
                rowTitles[row].setText(String.valueOf(row + 1 + viewRowOffset));
            }
        } else if (mode == MatrixMode.EQUATION_LINEAR) {
            for (int col = 0; col < 4; col++) {
                if (viewColumnOffset + col > lastColumn) {
                    break;
                }

                // True for every column before the matrix's last one.
                if (col + 1 + viewColumnOffset <= lastColumn) {
                    columnTitles[col].setText(getContext().getString(R.string.x) + (col + 1 + viewColumnOffset));
                } else {
                    columnTitles[col].setText(getContext().getString(R.string.C));
                }
            }
            for (int row = 0; row < 3; row++) {
                if (viewRowOffset + row > lastRow) {
                    break;
                }
                rowTitles[row].setText(String.valueOf(row + 1 + viewRowOffset));
            }
        } else if (mode == MatrixMode.EQUATION_POLYNOMIAL) {
            for (int col = 0; col < 4; col++) {
                if (viewColumnOffset + col > lastColumn) {
                    break;
                }
                columnTitles[col].setText(getContext().getString(R.string.A).toLowerCase() + (viewColumnOffset + col));
            }
        }
    }

    private void clearCells() {
        for (int row = 0; row <= 2; row++) {
            for (int col = 0; col <= 3; col++) {
                cellViews[row][col].setText("");
                cellViews[row][col].setTextColor(Color.parseColor("#eeeeee"));
                cellViews[row][col].setBackgroundColor(Color.TRANSPARENT);
                cellViews[row][col].setOnTouchListener(null);
            }
        }

        // Headers are blanked as well, so header cells past the matrix edge stay empty after
        // updateHeaders.
        for (int row = 0; row <= 3; row++) {
            columnTitles[row].setText("");
        }

        for (int row = 0; row <= 2; row++) {
            rowTitles[row].setText("");
        }
    }

    private void findCells() {
        TextView[][] cells = {
                {(TextView) findViewById(R.id.r0c0), (TextView) findViewById(R.id.r0c1), (TextView) findViewById(R.id.r0c2), (TextView) findViewById(R.id.r0c3)},
                {(TextView) findViewById(R.id.r1c0), (TextView) findViewById(R.id.r1c1), (TextView) findViewById(R.id.r1c2), (TextView) findViewById(R.id.r1c3)},
                {(TextView) findViewById(R.id.r2c0), (TextView) findViewById(R.id.r2c1), (TextView) findViewById(R.id.r2c2), (TextView) findViewById(R.id.r2c3)}
        };

        for (int i = 0; i < cells.length; i++) {
            // Copies each row of four views into the preallocated 3x4 array.
            System.arraycopy(cells[i], 0, cellViews[i], 0, cells[0].length);
        }

        TextView[] titleArray = {
                (TextView) findViewById(R.id.titleCell1),
                (TextView) findViewById(R.id.titleCell2),
                (TextView) findViewById(R.id.titleCell3),
                (TextView) findViewById(R.id.titleCell4)
        };
        System.arraycopy(titleArray, 0, columnTitles, 0, titleArray.length);

        TextView[] titleArray2 = {
                (TextView) findViewById(R.id.r0title),
                (TextView) findViewById(R.id.r1title),
                (TextView) findViewById(R.id.r2title)
        };
        System.arraycopy(titleArray2, 0, rowTitles, 0, titleArray2.length);
    }

    public enum MatrixMode {
        MATRIX,
        EQUATION_LINEAR,
        EQUATION_POLYNOMIAL
    }

    public interface OnCellSelectedListener {
        void onCellSelected(int row, int col, double value);
    }
}
