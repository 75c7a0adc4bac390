/*
 * One list row of the image grid, drawn from the cache's RowBuffer for its row index. onDraw
 * copies the buffer and paints placeholders over cells not yet drawn. When no buffer exists, it
 * draws a black row of placeholders instead. Drawing the adapter's last visible row pushes the
 * adapter's visible range into the cache, which starts loading.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.widget.ImageView;

public final class GridRowView extends ImageView
{

    public GridRowView(GridRowCache gridrowcache, Context context)
    {
        super(context);
        owner = gridrowcache;
    }

    protected final void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        RowBuffer rowbuffer = (RowBuffer)owner.bitmapCache.get(Integer.valueOf(row));
        if (rowbuffer == null)
        {
            drawRow(canvas, row);
        } else
        {
            int i = Math.min(rowbuffer.owner.columnCount, rowbuffer.owner.items.size() - rowbuffer.owner.columnCount * rowbuffer.row);
            // A full row copies the whole buffer. A short last row clears to black and copies only
            // the width of its cells: 2 cells of width 100 copy 1+2*102 = 205 pixels.
            if (i == rowbuffer.owner.columnCount)
            {
                canvas.drawBitmap(rowbuffer.bitmap, 0.0F, 0.0F, null);
            } else
            {
                canvas.drawRect(0.0F, 0.0F, 0 + rowbuffer.owner.rowWidth, 0 + rowbuffer.owner.rowHeight, rowbuffer.owner.paint);
                Rect rect = new Rect(0, 0, 1 + i * (2 + DisplayHelper.getGridItemWidth()), rowbuffer.owner.rowHeight);
                Rect rect1 = new Rect(rect);
                rect1.offset(0, 0);
                canvas.drawBitmap(rowbuffer.bitmap, rect, rect1, null);
            }
            // Every cell not yet drawn, whether queued or not, shows the placeholder.
            int missing = (1 << i) - 1 & ~rowbuffer.drawnMask;
            if (missing != 0)
            {
                int j = 1;
                int k = 0;
                while (k < i) 
                {
                    if ((missing & 1 << k) != 0)
                    {
                        canvas.drawBitmap(rowbuffer.owner.placeholder, j, 1.0F, null);
                    }
                    j += 2 + DisplayHelper.getGridItemWidth();
                    k++;
                }
            }
        }
        // lastVisibleRow+1 is passed as the last row, undoing the minus one that
        // updateVisibleWindow applies.
        if (row == owner.adapter.lastVisibleRow)
        {
            owner.adapter.setVisibleRange(owner.adapter.firstVisibleRow, 1 + owner.adapter.lastVisibleRow, owner.adapter.visibleRowCount);
        }
    }

    private void drawRow(Canvas canvas, int row)
    {
        canvas.drawRect(0.0F, 0.0F, 0 + owner.rowWidth, 0 + owner.rowHeight, owner.paint);
        int k = 1;
        int cells = Math.min(owner.columnCount, owner.items.size() - owner.columnCount * row);
        for (int j = 0; j < cells; j++)
        {
            canvas.drawBitmap(owner.placeholder, k, 1.0F, null);
            k += 2 + DisplayHelper.getGridItemWidth();
        }

    }

    /**
     * The adapter sets this on each getView, so a recycled view draws its new row.
     */
    public final void setRow(int i)
    {
        row = i;
    }

    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        MeasureSpec.getSize(widthMeasureSpec);
        MeasureSpec.getMode(widthMeasureSpec);
        // The incoming spec is ignored. Height is always item height plus 3, equal to the cache's
        // rowHeight.
        setMeasuredDimension(DisplayHelper.getScreenWidthPx(), 3 + DisplayHelper.getGridItemHeight());
    }

    final GridRowCache owner;
    private int row;
}
