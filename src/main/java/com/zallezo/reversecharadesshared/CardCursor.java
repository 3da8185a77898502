/*
 * In-memory cursor with one card per row; every value but the row id is stored as a string, so
 * readers parse it back.
 */
package com.zallezo.reversecharadesshared;

import android.database.MatrixCursor;

import java.util.ArrayList;

public class CardCursor extends MatrixCursor
{
    public static final String[] ColumnNames =
    {
        "_id",
        "Card",
        "Color",
        "TextColor",
    };

    private int _id = 0;

    public CardCursor()
    {
        super(ColumnNames);
    }

    public void addCard(String card, CardBackground background, int textColor)
    {
        ArrayList<Object> row = new ArrayList<Object>();

        // Row ids start at 0 and rise by one for each card added to this cursor.
        row.add(_id++);
        row.add(card);
        // Stored by enum name so CardUriIterator can rebuild it with valueOf.
        row.add(background.toString());
        row.add(Integer.toString(textColor));

        super.addRow(row);
    }
}
